/**
 * Defines ammo of type 14 with fixed localisation keys, a mesh, a texture cell layout and a full
 * load of 12 of 12. Each OnCreate shows a debug message box naming the object and its Owner.
 */
public class AmmoGrenadeLauncher extends Ammo
{
	AmmoGrenadeLauncher()
	{
		eAmmoType = 14;
		sName = "&A_N_BOLT&";
		sInfo = "&A_D_BOLT&";
		MeshName = "Data/Meshes/Weapons/DragoonAmmo.3da";
		sTexFileName = null;
		nOnTexPosX = 160;
		nOnTexPosY = 0;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsWidth = 4;
		nCellsHeight = 2;
		nCount = 12;
		nCapacity = 12;
	}

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
