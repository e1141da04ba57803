/**
 * M40 sniper hands on FPPHandsSniper; the OnCreate, DeactivateOnModule and EnableRendering
 * overrides only call the superclass versions.
 */
public class FPPHandsM40Remi700 extends FPPHandsSniper
{
	FPPHandsM40Remi700()
	{
		MeshName = "Data/Meshes/Weapons/M40FPP.3DA";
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
