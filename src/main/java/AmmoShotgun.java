/**
 * Defines ammo of type 6 with fixed localisation keys and a texture offset of 120, 80. It starts
 * full at 8 of 8 with nMaxAmmo 100, and each OnCreate shows a debug message box naming the object
 * and its Owner.
 */
public class AmmoShotgun extends Ammo
{
	AmmoShotgun()
	{
		eAmmoType = 6;
		sName = "&A_N_SHOTGUN&";
		sInfo = "&A_D_SHOTGUN&";
		MeshName = "Data/Meshes/Weapons/Mag_SPAS 12.3DA";
		sTexFileName = null;
		nOnTexPosX = 120;
		nOnTexPosY = 80;
		nCount = 8;
		nCapacity = 8;
		nMaxAmmo = 100;
	}

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
