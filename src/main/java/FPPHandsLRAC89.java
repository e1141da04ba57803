/**
 * First-person LRAC89 hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsLRAC89 extends FPPHands
{
	FPPHandsLRAC89()
	{
		MeshName = "Data/Meshes/Weapons/LracFPP.3DA";			
	}

	public void OnCreate()
	{
		super.OnCreate();

	}
}
