/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsPistol extends FPPHands
{
	FPPHandsPistol()
	{                                            
	    MeshName = "Data/Meshes/player/pistol.3DA";      
	}
}
