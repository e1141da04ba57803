/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsSniper2 extends FPPHands
{
  FPPHandsSniper2()
	{                                            
	    MeshName = "Data/Meshes/player/sniper2.3DA";      
	}
}
