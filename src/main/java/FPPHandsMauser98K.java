/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsMauser98K extends FPPHands
{
    FPPHandsMauser98K()
	{                                                        
	    MeshName = "Data/Meshes/Weapons/Mauser98KFPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
