/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsPPSh41 extends FPPHands
{
    FPPHandsPPSh41()
	{                                                    
	    MeshName = "Data/Meshes/Weapons/PPSH41FPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
