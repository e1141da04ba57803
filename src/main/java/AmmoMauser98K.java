/**
 * Defines ammo of type 45, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 30 of 30 with nMaxAmmo 500.
 */
public class AmmoMauser98K extends Ammo
{
	AmmoMauser98K()
	{
		MeshName = "Data/Meshes/Weapons/AmmoMauser98K.3da";
		eAmmoType = 45;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		
		nCount = 30;
		nCapacity = 30;
		nMaxAmmo = 500;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
