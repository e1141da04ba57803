/**
 * Sets up time bomb inventory data: mesh path, inventory index and type, name key, and a 2x2 icon
 * cell in a 256x256 texture.
 */
public class TimeBomb extends InvObjectInst {

	public String MeshName = null;
	TimeBomb(){
		MeshName = "Data/Meshes/Weapons/bomba_zdalna.3DA";
		nInvIndex = 517;
		nInvType = 3;

		sName = "&E_N_TIMEBOMB&";
		
		sTexFileName = "Data/Textures/CH_I_Weapons2.png";
		nCellsWidth = 2; nCellsHeight = 2;
		nOnTexPosX = 160; nOnTexPosY = 180;
		nTexSizeX = 256; nTexSizeY = 256;
	}

	public float fDamage = 100.0f;
	
	void Explode(){
		
	}
}
