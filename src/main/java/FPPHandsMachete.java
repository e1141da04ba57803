/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsMachete extends FPPHands
{
  FPPHandsMachete()
	{                                            
	    MeshName = "Data/Meshes/Weapons/MaczetaFPP.3DA";      
	}
}
