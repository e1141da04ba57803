/**
 * First-person M16A1 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsM16A1 extends FPPHands
{
	FPPHandsM16A1()
	{
		MeshName = "Data/Meshes/Weapons/M16A1FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}
}
