/**
 * Defines ammo of type 5 with fixed localisation keys and a texture cell layout, starting at 16 of
 * a capacity of 25. OnCreate shows a debug message box naming the object and its Owner.
 */
public class AmmoHEX extends Ammo
{
	AmmoHEX()
	{
		eAmmoType = 5;
		sName = "&A_N_HEX&";
		sInfo = "&A_D_HEX&";
		sTexFileName = null;
		nOnTexPosX = 160;
		nOnTexPosY = 0;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsWidth = 3;
		nCellsHeight = 2;
		nCount = 16;
		nCapacity = 25;
	}

	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal ammo object: " + this + "    Owner: " + Owner);
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
