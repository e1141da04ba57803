/**
 * An inventory item that only sets its mesh, inventory index and type, name key, and icon cells
 * within a texture sheet.
 */
public class MP3Player extends PortablePlayer
{

	MP3Player()
	{
		// Mesh
		MeshName			= "Data/Meshes/Weapons/DiscManA.3DA";

		// Inventory
		nInvIndex			= 513;
		nInvType			= 3;

		// Name
		sName				= "&E_N_MP3_PLAYER&";

		// Tex files
		sTexFileName		= "Data/Textures/CH_I_Weapons2.png";
		nCellsWidth			= 2;
		nCellsHeight		= 2;

		// Inventory
		nOnTexPosX			= 200;
		nOnTexPosY			= 140;
		nTexSizeX			= 256;
		nTexSizeY			= 256;
	}

}
