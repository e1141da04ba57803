/**
 * First-person AK47 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsAK47 extends FPPHands
{
	FPPHandsAK47()
	{
		MeshName = "Data/Meshes/Weapons/AK47FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

		
		
	}

	
}
