/**
 * Defines ammo of type 40, named by a lookup on that type, so eAmmoType comes first. It starts
 * full at 30 of 30 with nMaxAmmo 500.
 */
public class AmmoSten extends Ammo
{
	AmmoSten()
	{
		MeshName = "Data/Meshes/Weapons/AmmoSten.3da";
		eAmmoType = 40;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		
		nCount = 30;
		nCapacity = 30;
		nMaxAmmo = 500;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
