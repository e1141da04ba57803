/**
 * Defines ammo of type 19, whose name is looked up from that type, so eAmmoType must be set first.
 * It starts full at 20 of 20 with nMaxAmmo 50, and OnCreate shows a debug message box.
 */
public class AmmoHKPSG1 extends Ammo
{
	AmmoHKPSG1()
	{
		MeshName = "Data/Meshes/Weapons/Mag_HK PSG-1.3DA";
		eAmmoType = 19;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		sTexFileName = null;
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
