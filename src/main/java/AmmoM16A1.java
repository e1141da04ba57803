/**
 * Defines ammo of type 31, named by a lookup on that type, so eAmmoType comes first. It starts
 * full at 20 of 20 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoM16A1 extends Ammo
{
	AmmoM16A1()
	{
		MeshName = "Data/Meshes/Weapons/mag_m16.3da";
		eAmmoType = 31;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		sTexFileName = null;
		nCount = 20;
		nCapacity = 20;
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
