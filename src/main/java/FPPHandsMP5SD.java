/**
 * First-person MP5SD hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsMP5SD extends FPPHands
{
	FPPHandsMP5SD()
	{
		MeshName = "Data/Meshes/Weapons/HK MP5SD FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

		
		
	}

}
