/**
 * Acts as an inventory item that deploys a WeaponRackPawn in the world and gives the player a
 * WeaponRackController in its place. OnCreate builds the pawn and controller and links them. Use
 * drops the pawn at the owner's dropping position, swaps this item for the controller and puts the
 * pawn into AssembledState. Execute removes the controller again once this item is back in the
 * same owner's inventory.
 */
public class WeaponRack extends InvObjectInst
{
    WeaponRackController controller = null;
    WeaponRackPawn rack = null;

    WeaponRack()
    {
        MeshName = "Data/Meshes/Weapons/stojak.3DA";
        
        nInvIndex = 520;
        nInvType = 3;
        
        sName = "Weapon Rack";
        sTexFileName = "Data/Textures/CH_I_Weapons2.png";
        
        nCellsWidth = 1;
        nCellsHeight = 1;
        nOnTexPosX = 200;
        nOnTexPosY = 180;
        nTexSizeX = 256;
        nTexSizeY = 256;
    }
    
    public void OnCreate()
    {
        super.OnCreate();
        
        fHealth = 50;
        
        SetPhysicsType(0);
        
        // The pawn keeps a back reference to this item for its Wrap step, and the controller keeps
        // one to the pawn for its Use.
        rack = (WeaponRackPawn)(CreateObject("WeaponRackPawn"));
        rack.rack = this;
        
        controller = (WeaponRackController)(CreateObject("WeaponRackController"));
        controller.weaponRack = rack;
    }

    public void Use()
    {
        LogD("Used\n");
        if(Owner != null)
        {
            if(Owner instanceof PlayerHUD)
            {
                rack.ActivateOnModule();
                rack.SetPosition(Owner.ComputeDroppingPosition());
                rack.AlignToGround();
                rack.user = (PlayerHUD)Owner;
                Owner.cInventory.RemoveInvObject(this);
                rack.user.cInventory.AddInvObject(controller);
                controller.ChangeInvState(Owner, 1);
                rack.SetState("AssembledState");
            }
        }
    }
    
    void Execute(Actor executor)
    {
    	super.Execute(executor);
    	
    	// The controller is removed only when this item is in state 1, the controller is held by
    	// the same owner in state 1, and it still points to this rack's pawn.
    	if(this.nInvState == 1)
    	{
    		if(controller.Owner == this.Owner)
    		{
    			if(controller.nInvState == 1)
    			{
    				if(controller.weaponRack == rack)
    				{
    					Owner.cInventory.RemoveInvObject(controller);
    				}
    			}
    		}
    	}
    }
}
