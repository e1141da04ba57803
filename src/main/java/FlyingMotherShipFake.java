/**
 * Four-engine variant with no take-off sound and a wider fly sound range; engine one gets the full
 * effect, the others a smaller one.
 */
public class FlyingMotherShipFake extends FlyingTransporterSmallFake
{
	/**
	 * Hides the parent's field; only this class's BurnEngines reads it.
	 */
	String sFXEngineSmall = "FXFlyingEngineMothershipSmall";

	FlyingMotherShipFake()
	{
		sFXEngine = "FXFlyingEngineMothership";
		sTakeOffSound = null;
		sFlySound = "Data/Sounds/vehicles/MotherShipEngine.wav";
		fFlySoundMin = 10000;
		fFlySoundMax = 100000;
		fUpdateFXTime = 1.0f;
	}
	
	public void OnCreate()
	{
		// Set before super.OnCreate, which sizes aEngineElements from this array.
		aEngineElementsNames = new String[]{ "Engine01", "Engine02", "Engine03", "Engine04" };
		super.OnCreate();
	}

	void BurnEngines()
	{
		if ( aEngineElements[0] != -1 )
			ExecuteFX( this, aEngineElements[0], sFXEngine, Vector.Zero );
		for ( int i = 1; i < aEngineElements.length; i++ )
			if ( aEngineElements[i] != -1 )
				ExecuteFX( this, aEngineElements[i], sFXEngineSmall, Vector.Zero );
	}
}
