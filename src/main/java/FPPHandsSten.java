/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsSten extends FPPHands
{
    FPPHandsSten()
	{                                                    
	    MeshName = "Data/Meshes/Weapons/StenFPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
