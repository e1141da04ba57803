/**
 * Knife hands using the same luger.3DA mesh as FPPHands' default.
 */
public class FPPHandsKnife extends FPPHands
{
	FPPHandsKnife()
	{
		MeshName = "Data/Meshes/Weapons/luger.3DA";
	}

}
