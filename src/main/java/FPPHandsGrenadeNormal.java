/**
 * Standard grenade first-person hands; only replaces the mesh path of FPPHandsGrenade.
 */
public class FPPHandsGrenadeNormal extends FPPHandsGrenade
{
	FPPHandsGrenadeNormal()
	{
		MeshName = "Data/Meshes/Weapons/M61FPP.3DA";
	}
}
