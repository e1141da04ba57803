/**
 * Defines ammo of type 24, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 50 of 50 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoMP5sd6 extends Ammo
{
	AmmoMP5sd6()
	{
		MeshName = "Data/Meshes/Weapons/mag_mp5.3da";
		eAmmoType = 24;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		sTexFileName = null;
		nCount = 50;
		nCapacity = 50;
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
