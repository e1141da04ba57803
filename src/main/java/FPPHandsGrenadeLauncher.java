/**
 * Grenade-launcher first-person hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsGrenadeLauncher extends FPPHands
{
	FPPHandsGrenadeLauncher()
	{
		MeshName = "Data/Meshes/Weapons/MGL140FPP.3DA";			
	}

	public void OnCreate()
	{
		super.OnCreate();

	}
}
