/**
 * Claymore first-person hands; only replaces the mesh path of FPPHandsGrenade.
 */
public class FPPHandsClaymore extends FPPHandsGrenade
{
	FPPHandsClaymore()
	{
		MeshName = "Data/Meshes/Weapons/M18ClaymoreFPP.3DA";
	}
}
