/**
 * First-person Famas hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsFamas extends FPPHands
{
	FPPHandsFamas()
	{
		MeshName = "Data/Meshes/Weapons/Famas FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}
}
