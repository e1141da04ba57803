/**
 * Ammo subtype with 30 rounds and a cap of 500, whose display name EAmmoType looks up from its
 * type code. Its OnCreate also shows a debug message box.
 */
public class AmmoFamas extends Ammo
{
	AmmoFamas()
	{
		MeshName        = "Data/Meshes/Weapons/mag_famas.3da";
		eAmmoType       = 17;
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
