/**
 * Ammo subtype with 30 rounds and a cap of 500, named through EAmmoType. It keeps the base
 * OnCreate.
 */
public class AmmoBren extends Ammo
{
	AmmoBren()
	{
		MeshName        = "Data/Meshes/Weapons/AmmoBren.3da"; 
		eAmmoType       = 43;
        sName           = EAmmoType.GetAmmoName(eAmmoType);
		nCount          = 30;
		nCapacity       = 30;
		nMaxAmmo        = 500;
	}

}
