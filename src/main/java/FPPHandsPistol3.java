/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsPistol3 extends FPPHands
{
  FPPHandsPistol3()
	{                                            
	    MeshName = "Data/Meshes/player/pistol3.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
