/**
 * Defines ammo of type 47, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 50 of 50 with nMaxAmmo 500.
 */
public class AmmoPanzerfaust extends Ammo
{
	AmmoPanzerfaust()
	{
		MeshName = "Data/Meshes/Weapons/AmmoPanzerfaust.3da";
		eAmmoType = 47;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		
		nCount = 50;
		nCapacity = 50;
		nMaxAmmo = 500;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
