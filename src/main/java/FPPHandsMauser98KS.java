/**
 * Gives FPPHands its own hands mesh path; its OnCreate only runs the inherited setup.
 */
public class FPPHandsMauser98KS extends FPPHands
{
    FPPHandsMauser98KS()
	{                                                        
	    MeshName = "Data/Meshes/Weapons/Mauser98KSFPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
