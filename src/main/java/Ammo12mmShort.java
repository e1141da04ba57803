/**
 * Ammo subtype with 12 rounds and a cap of 200. Its OnCreate runs the base setup, then shows a
 * debug message box naming the object and its owner.
 */
public class Ammo12mmShort extends Ammo
{
	Ammo12mmShort()
	{
		super();
		MeshName        = "Data/Meshes/Weapons/mag_desert.3da";
		eAmmoType       = 1;
		sName           = "&A_N_12MM_SHORT&"; 
		sInfo           = "&A_D_12MM_SHORT&"; 
		sTexFileName    = null;
		nOnTexPosX      = 0.0f;
		nOnTexPosY      = 40.0f;
		nCount          = 12;
		nCapacity       = 12;
		nMaxAmmo        = 200;
	}

    public void OnCreate()
    {
        super.OnCreate();
    	GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
