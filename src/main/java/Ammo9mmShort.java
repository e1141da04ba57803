/**
 * Ammo subtype that starts with 50 rounds of a 200 capacity and keeps the base cap of 1000. Its
 * OnCreate runs the base setup, then shows a debug message box naming the object and its owner.
 */
public class Ammo9mmShort extends Ammo
{
    public void OnCreate()
    {
        super.OnCreate();
        GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }

    Ammo9mmShort()
	{
		MeshName        = "Data/Meshes/Weapons/mag_colt.3da";
		eAmmoType       = 0;
		sName           = "&A_N_9MM_SHORT&"; 
		sInfo           = "&A_D_9MM_SHORT&"; 
		sTexFileName    = null;
		nOnTexPosX      = 60.0f;
		nOnTexPosY      = 40.0f;
		nCount          = 50;
		nCapacity       = 200;
	}
}
