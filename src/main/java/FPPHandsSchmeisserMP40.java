/**
 * Gives FPPHands its own hands mesh path; its OnCreate only runs the inherited setup.
 */
public class FPPHandsSchmeisserMP40 extends FPPHands
{
    FPPHandsSchmeisserMP40()
	{                                                            
	    MeshName = "Data/Meshes/Weapons/SchmeisserMP40FPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
