/**
 * Crossbow first-person hands; the OnCreate, DeactivateOnModule and EnableRendering overrides only
 * call the superclass versions.
 */
public class FPPHandsCrossbow extends FPPHands
{
	FPPHandsCrossbow()
	{
		MeshName = "Data/Meshes/Weapons/CrossbowFPP.3DA";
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
