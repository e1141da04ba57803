/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsPistol2 extends FPPHands
{
  FPPHandsPistol2()
	{                                            
	    MeshName = "Data/Meshes/Weapons/Desert EagleFPP.3DA";      
	}
}
