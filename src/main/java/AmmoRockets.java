/**
 * Defines ammo of type 7 with fixed localisation keys, a mesh, a texture cell layout and a full
 * load of 8 of 8. Each OnCreate shows a debug message box naming the object and its Owner.
 */
public class AmmoRockets extends Ammo
{
	AmmoRockets()
	{
		eAmmoType = 7;
		sName = "&A_N_ROCKET&";
		sInfo = "&A_D_ROCKET&";
		MeshName = "Data/Meshes/Weapons/Rakieta.3da";
		sTexFileName = null;
		nOnTexPosX = 160;
		nOnTexPosY = 0;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsWidth = 4;
		nCellsHeight = 2;
		nCount = 8;
		nCapacity = 8;
	}

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
