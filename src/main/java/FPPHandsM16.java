/**
 * M16 hands that reuse the Famas FPP mesh; OnCreate only calls FPPHands.OnCreate.
 */
public class FPPHandsM16 extends FPPHands
{
	FPPHandsM16()
	{
		MeshName = "Data/Meshes/Weapons/Famas FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

		
		
	}

}
