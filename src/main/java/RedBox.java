/**
 * Locked, mission-critical 2×2 inventory item whose icon sits at (80, 120) on a 256×256 texture
 * sheet.
 */
public class RedBox extends InvObjectInst
{
	RedBox()
	{
		MeshName = "Data/Meshes/Weapons/RedBox.3DA";
		nInvIndex = 516;
		nInvType = 3;
		sName = "&REDBOX&";
		sTexFileName = "Data/Textures/CH_I_weapons4.png";
		nCellsWidth=2;
		nCellsHeight=2;
		nOnTexPosX = 80.0f;
		nOnTexPosY = 120.0f;
		nTexSizeX = 256.0f;
		nTexSizeY = 256.0f;
		bLocked = true;	
		bMissionCritical = true;
	}	
}
