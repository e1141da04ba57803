/**
 * Ammo subtype with 30 rounds and a cap of 500, with its own mesh and texture offset. Its OnCreate
 * adds nothing to the base setup.
 */
public class Ammo8mmLong extends Ammo
{
	Ammo8mmLong()
	{
		super();
		MeshName        = "Data/Meshes/Weapons/ammo_8long.3DA"; 
		eAmmoType       = 2;
		sName           = "&A_N_8MM_LONG&"; 
		sInfo           = "&A_D_8MM_LONG&"; 
		sTexFileName    = null;
		nOnTexPosX      = 0.0f;
		nOnTexPosY      = 80.0f;
		nCount          = 30;
		nCapacity       = 30;
		nMaxAmmo        = 500;
	}

    public void OnCreate()
    {
        super.OnCreate();
    }
}
