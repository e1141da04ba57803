/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsRocket extends FPPHands
{
  FPPHandsRocket()
	{                                            
	    MeshName = "Data/Meshes/Weapons/M136 FPP.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
