/**
 * Defines ammo of type 41, named by a lookup on that type, so eAmmoType is set before sName. It
 * starts full at 30 of 30 with nMaxAmmo 500.
 */
public class AmmoSchmeisserMP40 extends Ammo
{
	AmmoSchmeisserMP40()
	{
		MeshName = "Data/Meshes/Weapons/AmmoSchmeisserMP40.3da";
		eAmmoType = 41;
		sName = EAmmoType.GetAmmoName(eAmmoType);
		
		
		nCount = 30;
		nCapacity = 30;
		nMaxAmmo = 500;
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
