/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsRPK extends FPPHands
{
    FPPHandsRPK()
	{                                                    
	    MeshName = "Data/Meshes/Weapons/RpkFPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
