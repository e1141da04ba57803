/**
 * Energy ammo that starts with 100 of a 300 capacity and keeps the base cap of 1000. Its OnCreate
 * runs the base setup, then shows a debug message box naming the object and its owner.
 */
public class AmmoEnergy extends Ammo
{
    AmmoEnergy()
	{
		super();
		eAmmoType    = 4;
		sName        = "&A_N_ENERGY&"; 
		sInfo        = "&A_D_ENERGY&"; 
		sTexFileName = null;
		MeshName     = "Data/Meshes/Weapons/ammo_electro.3DA";
		nOnTexPosX   = 60.0f;
		nOnTexPosY   = 80.0f;
		nTexSizeX    = 256.0f;
		nTexSizeY    = 256.0f;
		nCount       = 100;
		nCapacity    = 300;
	}

    public void OnCreate()
    {
        super.OnCreate();
        GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
