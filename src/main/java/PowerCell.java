//====================================================================
// Item do doladowywania broni
//====================================================================
public class PowerCell extends InvObjectInst
{
	/**
	 * Sets the mesh and the inventory data, with name and info as localization keys and the icon
	 * taken from a 256x256 texture atlas.
	 */
	PowerCell()
	{
		MeshName		= "Data/Meshes/Weapons/Bateria.3DA";
		
		nInvIndex = 515;
		nInvType = 3;
		sName		= "&E_N_POWERCELL&";
		sInfo 	= "&E_D_POWERCELL&";

		sTexFileName = "Data/Textures/CH_I_Weapons4.png";
		nCellsWidth  = 8;
		nCellsHeight = 2;
		nOnTexPosX	 =  0.0f;
		nOnTexPosY	 =  0.0f;
		nTexSizeX		 =  256.0f;
		nTexSizeY		 =  256.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();

		// Two flags are set after base creation; their meaning lies in the base class.
		SetFlag(32);
		SetFlag(8);
	}
}
