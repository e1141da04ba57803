/**
 * First-person AK74 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsAK74 extends FPPHands
{
	FPPHandsAK74()
	{
		MeshName = "Data/Meshes/Weapons/AK74FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();



	}

	
}
