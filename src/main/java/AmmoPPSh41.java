/**
 * Defines ammo of type 35, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 71 of 71 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoPPSh41 extends Ammo
{
	AmmoPPSh41()
	{
		MeshName = "Data/Meshes/Weapons/mag_kalasz.3da";
		eAmmoType = 35;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		sTexFileName = null;
		nCount = 71;
		nCapacity = 71;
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
