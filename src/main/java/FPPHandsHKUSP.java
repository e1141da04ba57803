/**
 * First-person HK USP hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsHKUSP extends FPPHands
{
	FPPHandsHKUSP()
	{
		MeshName = "Data/Meshes/Weapons/HK USP FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
		
		
	}
}
