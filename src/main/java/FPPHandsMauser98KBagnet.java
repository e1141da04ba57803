/**
 * Gives FPPHands its own hands mesh path; its OnCreate only runs the inherited setup.
 */
public class FPPHandsMauser98KBagnet extends FPPHands
{
    FPPHandsMauser98KBagnet()
	{                                                            
	    MeshName = "Data/Meshes/Weapons/Mauser98bagnetFPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
