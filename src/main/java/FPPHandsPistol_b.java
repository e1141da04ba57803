/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsPistol_b extends FPPHands
{
  FPPHandsPistol_b()
	{                                            
	    MeshName = "Data/Meshes/Weapons/Colt 945 FPP.3DA";      
	}
}
