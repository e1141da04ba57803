/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsRifleAK extends FPPHands
{
  FPPHandsRifleAK()
	{                                            
	    MeshName = "Data/Meshes/Weapons/AK47FPP.3DA";      
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
