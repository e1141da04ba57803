/**
 * Ammo subtype with 20 rounds and a cap of 50. Its OnCreate runs the base setup, then shows a
 * debug message box naming the object and its owner.
 */
public class Ammo14mmLong extends Ammo
{
	Ammo14mmLong()
	{
		super();
		MeshName        = "Data/Meshes/Weapons/ammo_14long.3DA";
		eAmmoType       = 3;
		sName           = "&A_N_14MM_LONG&"; 
		sInfo           = "&A_D_14MM_LONG&"; 
		sTexFileName    = null;
		nOnTexPosX      = 180.0f;
		nOnTexPosY      = 80.0f;
		nCount          = 20;
		nCapacity       = 20;
		nMaxAmmo        = 50;
	}

    public void OnCreate()
    {
        super.OnCreate();
    	GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
