/**
 * Portable player item set up with its mesh, inventory slot, 2x2 footprint and an icon at
 * (200,100) inside a 256x256 texture.
 */
public class CDPlayer extends PortablePlayer
{
	CDPlayer()
	{
		MeshName = "Data/Meshes/Weapons/DiscMan.3DA";
		nInvIndex = 506;
		nInvType = 3;
		sName = "&E_N_CD_PLAYER&";
		sTexFileName = "Data/Textures/CH_I_Weapons2.png";
		nCellsWidth = 2;
		nCellsHeight = 2;
		nOnTexPosX=200;
		nOnTexPosY=100;
		nTexSizeX = 256;
		nTexSizeY = 256;
	}
}
