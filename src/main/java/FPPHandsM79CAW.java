/**
 * First-person M79 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsM79CAW extends FPPHands
{
	FPPHandsM79CAW()
	{
		MeshName = "Data/Meshes/Weapons/M79FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

	}
}
