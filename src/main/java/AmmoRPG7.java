/**
 * Defines ammo of type 25, named by a lookup on that type, so eAmmoType comes first. It starts
 * full at 50 of 50 with nMaxAmmo 500, and OnCreate shows a debug message box.
 */
public class AmmoRPG7 extends Ammo
{
	AmmoRPG7()
	{
		MeshName = "Data/Meshes/Weapons/mag_RPG7.3da";
		eAmmoType = 25;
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
