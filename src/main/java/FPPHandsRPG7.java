/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsRPG7 extends FPPHands
{
  FPPHandsRPG7()
	{                                            
	    MeshName = "Data/Meshes/Weapons/RPG7FPP.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
