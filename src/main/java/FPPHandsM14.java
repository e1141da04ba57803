/**
 * First-person M14 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsM14 extends FPPHands
{
	FPPHandsM14()
	{
		MeshName = "Data/Meshes/Weapons/M14FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}
}
