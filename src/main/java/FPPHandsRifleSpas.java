/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsRifleSpas extends FPPHands
{
  FPPHandsRifleSpas()
	{                                                        
	    MeshName = "Data/Meshes/Weapons/SPAS 12FPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
