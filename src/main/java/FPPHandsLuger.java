/**
 * First-person Luger hands: sets the mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsLuger extends FPPHands
{
	FPPHandsLuger()
	{
		MeshName = "Data/Meshes/Weapons/LugerFPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

		

	}

}
