/**
 * Defines ammo of type 26, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 8 of 8 with nMaxAmmo 100, and OnCreate shows a debug message box.
 */
public class AmmoSPAS12 extends Ammo
{
	AmmoSPAS12()
	{
		MeshName = "Data/Meshes/Weapons/Mag_SPAS 12.3DA";
		eAmmoType = 26;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		sTexFileName = null;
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
