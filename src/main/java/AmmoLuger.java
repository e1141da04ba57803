/**
 * Defines ammo of type 39, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 30 of 30 with nMaxAmmo 500.
 */
public class AmmoLuger extends Ammo
{
	AmmoLuger()
	{
		MeshName = "Data/Meshes/Weapons/AmmoLuger.3da";
		eAmmoType = 39;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		nCount = 30;
		nCapacity = 30;
		nMaxAmmo = 500;
	}
}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
