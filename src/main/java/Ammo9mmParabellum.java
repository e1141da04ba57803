/**
 * Ammo subtype with 50 rounds and a cap of 500. Its OnCreate runs the base setup, then shows a
 * debug message box naming the object and its owner.
 */
public class Ammo9mmParabellum extends Ammo
{
    public void OnCreate()
    {
        super.OnCreate();
        GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }

    Ammo9mmParabellum()
	{
		MeshName        = "Data/Meshes/Weapons/mag_mp5.3da";
		eAmmoType       = 13;
        sName           = "&A_N_9MM_PARABELLUM&"; 
		nCount          = 50;
		nCapacity       = 50;
		nMaxAmmo        = 500;
	}
}
