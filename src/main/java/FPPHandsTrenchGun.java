/**
 * Gives FPPHands its own hands mesh path; OnCreate runs the inherited setup.
 */
public class FPPHandsTrenchGun extends FPPHands
{
    FPPHandsTrenchGun()
	{                                                        
	    MeshName = "Data/Meshes/Weapons/TrenchGunFPP.3DA";
	}

    public void  OnCreate()
	{
	    super.OnCreate();
	}
}
