/**
 * Ammo subtype with 30 rounds and a cap of 500, named through EAmmoType and using the same mesh as
 * AmmoAK74Granat. Its OnCreate also shows a debug message box.
 */
public class AmmoClaymore extends Ammo
{
	AmmoClaymore()
	{
		MeshName        = "Data/Meshes/Weapons/mag_mgl140.3da";
		eAmmoType       = 38;
		sName           = EAmmoType.GetAmmoName(eAmmoType);
		sTexFileName    = null;
		nCount          = 30;
		nCapacity       = 30;
		nMaxAmmo        = 500;
	}

    public void OnCreate()
    {
        super.OnCreate();
        GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
