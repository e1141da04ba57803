/**
 * Editor parameter: puts a vehicle under the control of a movie, or gives it back.
 */
public interface ipar_MovieVehicle
{
	/**
	 * bPlayEngineStartStopSound chooses whether the switch plays the engine sound.
	 */
	public void SetVehicleForMovie(boolean bIsInMovie, boolean bPlayEngineStartStopSound);
}
