/**
 * First-person hands using the player pistol mesh; all behaviour is inherited from FPPHands.
 */
public class FPPHandsBurbot extends FPPHands
{
	FPPHandsBurbot()
	{
		MeshName = "Data/Meshes/player/pistol.3DA";
	}

}
