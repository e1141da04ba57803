/**
 * Defines ammo of type 33 with fixed localisation keys and a texture offset of 60, 40, starting at
 * 14 of a capacity of 200. Each OnCreate shows a debug message box naming the object and its
 * Owner.
 */
public class AmmoSnWmod39 extends Ammo
{
	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

	AmmoSnWmod39()
	{
		MeshName = "Data/Meshes/Weapons/mag_colt.3da";
		eAmmoType = 33;
		sName = "&A_N_SNW_MOD39&";
		sInfo = "&A_D_SNW_MOD39&";
		sTexFileName = null;
		nOnTexPosX = 60;
		nOnTexPosY = 40;
		nCount = 14;
		nCapacity = 200;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
