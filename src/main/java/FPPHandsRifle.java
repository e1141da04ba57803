/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsRifle extends FPPHands
{
  FPPHandsRifle()
	{                                            
	    MeshName = "Data/Meshes/Weapons/M-16 FPP.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
