/**
 * Defines ammo of type 44, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 20 of 20 with nMaxAmmo 300.
 */
public class AmmoMauser98KS extends Ammo
{
	AmmoMauser98KS()
	{
		MeshName = "Data/Meshes/Weapons/AmmoMauser98KS.3da";
		eAmmoType = 44;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		
		nCount = 20;
		nCapacity = 20;
		nMaxAmmo = 300;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
