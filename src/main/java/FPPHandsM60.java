/**
 * First-person M60 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsM60 extends FPPHands
{
	FPPHandsM60()
	{
		MeshName = "Data/Meshes/Weapons/M60FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

	}
}
