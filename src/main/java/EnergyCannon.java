/**
 * Stationary energy gun. Unlike other guns, its shots are drawn as beams also for the player who
 * mans it (CannonController.CanExecuteBeam).
 */
public class EnergyCannon extends StationaryCannon
{
	/**
	 * Adds nothing to StationaryCannon; the class type alone selects the beam drawing.
	 */
	public EnergyCannon()
	{
	}
}
