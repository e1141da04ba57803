/**
 * Defines ammo of type 46, named by a lookup on that type, so eAmmoType comes first. It starts
 * full at 8 of 8 with nMaxAmmo 100.
 */
public class AmmoTrenchGun extends Ammo
{
	AmmoTrenchGun()
	{
		MeshName = "Data/Meshes/Weapons/AmmoTrenchGun.3da";
		eAmmoType = 46;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		
		nCount = 8;
		nCapacity = 8;
		nMaxAmmo = 100;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
