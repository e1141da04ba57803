/**
 * Defines ammo of type 28, named by a lookup on that type, so eAmmoType comes first. It starts
 * full at 30 of 30 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoM16 extends Ammo
{
	AmmoM16()
	{
		MeshName = "Data/Meshes/Weapons/mag_m16.3da";
		eAmmoType = 28;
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
