/**
 * Heavy-weapon first-person hands; only sets the mesh, everything else is inherited.
 */
public class FPPHandsHeavy extends FPPHands
{
	FPPHandsHeavy()
	{
		MeshName = "Data/Meshes/player/heavy.3DA";
	}

}
