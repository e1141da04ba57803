/**
 * Defines ammo of type 20, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 30 of 30 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoHKUSP extends Ammo
{
	AmmoHKUSP()
	{
		MeshName = "Data/Meshes/Weapons/mag_hk_usp.3da";
		eAmmoType = 20;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		sTexFileName = null;
		nCount = 30;
		nCapacity = 30;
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
