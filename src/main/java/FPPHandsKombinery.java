/**
 * Kombinery hands using the same luger.3DA mesh as FPPHands' default.
 */
public class FPPHandsKombinery extends FPPHands
{
	FPPHandsKombinery()
	{
		MeshName = "Data/Meshes/Weapons/luger.3DA";
	}

}
