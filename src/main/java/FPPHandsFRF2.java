/**
 * FRF2 first-person hands; the OnCreate, DeactivateOnModule and EnableRendering overrides only
 * call the superclass versions.
 */
public class FPPHandsFRF2 extends FPPHands
{
	FPPHandsFRF2()
	{
		MeshName = "Data/Meshes/Weapons/FRF2FPP.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();

	}

	public void DeactivateOnModule()
	{
		super.DeactivateOnModule();
		
	}

	public void EnableRendering( boolean b )
	{
		super.EnableRendering( b );
		
	}
}
