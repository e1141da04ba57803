/**
 * Defines a locked, mission-critical inventory item with index 666. It reports itself active only
 * for a pawn whose inventory does not already hold an item with index 666.
 */
public class PilotUniform extends InvObjectInst
{
	PilotUniform()
	{
        MeshName = "Data/Meshes/Weapons/bomba_zdalna.3DA";
        nInvIndex = 666;
        nInvType = 3;
        sName = "&E_N_PILOT_UNIFORM&";
        sTexFileName = "Data/Textures/CH_I_Weapons4.png";
        nCellsWidth = 4;
        nCellsHeight = 2;
        nOnTexPosX = 0;
        nOnTexPosY = 120;
        // 32 times 8 gives a texture size of 256 on each axis.
        nTexSizeX = 32 * 8;
        nTexSizeY = 32 * 8;
        bLocked = true;
        bMissionCritical = true;
	 }
	public boolean IsActive(ControlObject Activator)
	{
	    if(Activator instanceof Pawn)
	    {
	    	Pawn Plr;
	    	Plr = (Pawn)Activator;

	    	Inventory cPawnInventory = Plr.cInventory;
	        if(cPawnInventory.GetSpecificInvObject(666) != null)
	            return false;
	        else
	            return true;
	    }
	    else
	        return false;
	}
}
