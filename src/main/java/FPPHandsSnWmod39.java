/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsSnWmod39 extends FPPHands
{
   FPPHandsSnWmod39()
	{                                            
	    MeshName = "Data/Meshes/Weapons/SWmod39FPP.3DA";      
	}
}
