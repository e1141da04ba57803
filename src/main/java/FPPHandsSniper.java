/**
 * Gives FPPHands its own hands mesh path. Its OnCreate, DeactivateOnModule and EnableRendering
 * overrides pass straight through to FPPHands.
 */
public class FPPHandsSniper extends FPPHands
{
  FPPHandsSniper()
	{                                            
	    MeshName = "Data/Meshes/Weapons/HK PSG-1FPP.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}

    public void  DeactivateOnModule()
	{
	    super.DeactivateOnModule();
	}
 
    public void  EnableRendering(boolean bEnable)
	{
	    super.EnableRendering(bEnable);
	}
}
