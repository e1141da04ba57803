/**
 * Gives FPPHands its own hands mesh path; all behaviour is inherited.
 */
public class FPPHandsShotgun extends FPPHands
{
  FPPHandsShotgun()
	{     
	    MeshName = "Data/Meshes/player/MK12Shotgun.3DA";
	}
}
