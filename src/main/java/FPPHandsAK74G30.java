/**
 * First-person AK74G30 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsAK74G30 extends FPPHands
{
	FPPHandsAK74G30()
	{
		MeshName = "Data/Meshes/Weapons/AK74G30FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}
}
