/**
 * First-person Bren hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsBren extends FPPHands
{
	FPPHandsBren()
	{
		MeshName = "Data/Meshes/Weapons/BrenFPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}
}
