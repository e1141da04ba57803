/**
 * Ammo subtype with a 4-by-2 inventory footprint that keeps the base cap of 1000. Its OnCreate
 * runs the base setup, then shows a debug message box naming the object and its owner.
 */
public class AmmoBolt extends Ammo
{
	AmmoBolt()
	{
		super();
		eAmmoType       = 12;
		sName           = "&A_N_BOLT&"; 
		sInfo           = "&A_D_BOLT&"; 
		MeshName        = "Data/Meshes/Weapons/DragoonAmmo.3da"; 
		sTexFileName    = null;
		nOnTexPosX      = 160.0f;
		nOnTexPosY      = 0.0f;
		nTexSizeX       =
		nTexSizeY       = 256.0f;
		nCellsWidth     = 4;
		nCellsHeight    = 2;
		// This chained assignment gives count and capacity the same value, 8.
		nCount          =
		nCapacity       = 8;
	}

    public void OnCreate()
    {
        super.OnCreate();
    	GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
    }
}
