/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsStrzelba extends FPPHands
{
  FPPHandsStrzelba()
	{                                            
	    MeshName = "Data/Meshes/player/strzelba.3DA";      
	}
}
