/**
 * Defines ammo of type 34 with fixed localisation keys and a texture offset of 180, 80. It starts
 * full at 20 of 20 with nMaxAmmo 50, and each OnCreate shows a debug message box naming the object
 * and its Owner.
 */
public class AmmoM40Remi700 extends Ammo
{
	AmmoM40Remi700()
	{
		MeshName = "Data/Meshes/Weapons/ammo_14long.3DA";
		eAmmoType = 34;
		sName = "&A_N_M40Remi700&";
		sInfo = "&A_D_M40Remi700&";
		sTexFileName = null;
		nOnTexPosX = 180;
		nOnTexPosY = 80;
		nCount = 20;
		nCapacity = 20;
		nMaxAmmo = 50;
	}

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
