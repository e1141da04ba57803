/**
 * Ammo subtype with 30 rounds and a cap of 500, whose display name EAmmoType looks up from its
 * type code. Its OnCreate also shows a debug message box.
 */
public class AmmoAATModF1 extends Ammo
{
	AmmoAATModF1()
	{
		MeshName        = "Data/Meshes/Weapons/mag_aat.3da";
		eAmmoType       = 15;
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
