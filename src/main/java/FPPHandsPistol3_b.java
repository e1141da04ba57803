/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsPistol3_b extends FPPHands
{
  FPPHandsPistol3_b()
	{                                            
	    MeshName = "Data/Meshes/player/pistol3_b.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
