/**
 * Acts as an inventory item that, when used by a PlayerHUD owner, switches its linked
 * WeaponRackPawn into ControlledState.
 */
public class WeaponRackController extends InvObjectInst
{ 
    WeaponRackPawn weaponRack = null;

    WeaponRackController()
    {
        MeshName = "Data/Meshes/Weapons/lornetka1.3DA";
        
        nInvIndex = 521;
        nInvType = 3;
        
        sName = "&E_N_WEAPONRACK_CONTROLLER&";
        sTexFileName = "Data/Textures/CH_I_Weapons2.png";
        
        nCellsWidth = 1;
        nCellsHeight = 1;
        nOnTexPosX = 200;
        nOnTexPosY = 180;
        nTexSizeX = 256;
        nTexSizeY = 256;
    }
    
    public void Use()
    {
    	LogD("Used\n");
    	if(Owner != null)
        {
        	if(Owner instanceof PlayerHUD)
            {
        		// A missing rack, a dead one, or one whose assembly has not finished (bSet false)
        		// is reported through CrashLog instead of being controlled.
        		if((weaponRack == null) || (weaponRack.bDead) || (!weaponRack.bSet))
        		{
        			CrashLog("ERROR: WeaponRackController with no weapon rack!\n");
        		}
        		else
        		{
    	        	weaponRack.SetState("ControlledState");
        		}
            }
        }
    }
}
