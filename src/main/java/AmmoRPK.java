/**
 * Defines ammo of type 36, named by a lookup on that type, so eAmmoType comes first. It starts
 * full at 100 of 100 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoRPK extends Ammo
{
	AmmoRPK()
	{
		MeshName = "Data/Meshes/Weapons/mag_m60.3da";
		eAmmoType = 36;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		sTexFileName = null;
		nCount = 100;
		nCapacity = 100;
		nMaxAmmo = 500;
	}

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
