/**
 * Ammo subtype with 2 rounds and a cap of 10, whose display name EAmmoType looks up from its type
 * code. Its OnCreate also shows a debug message box.
 */
public class AmmoAK74Granat extends Ammo
{
	AmmoAK74Granat()
	{
		MeshName        = "Data/Meshes/Weapons/mag_mgl140.3da";
		eAmmoType       = 27;
		sName           = EAmmoType.GetAmmoName(eAmmoType);
		sTexFileName    = null;
		nCount          = 2;
		nCapacity       = 2;
		nMaxAmmo        = 10;
	}

    public void OnCreate()
    {
        super.OnCreate();
        GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
