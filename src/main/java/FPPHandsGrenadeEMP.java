/**
 * EMP grenade first-person hands; only replaces the mesh path of FPPHandsGrenade.
 */
public class FPPHandsGrenadeEMP extends FPPHandsGrenade
{
	FPPHandsGrenadeEMP()
	{
		MeshName = "Data/Meshes/player/GrenadeEMP.3DA";
	}
}
