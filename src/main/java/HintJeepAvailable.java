/**
 * Hint that a jeep can be driven; it is no longer needed once the player gets into a jeep
 * (message 2).
 */
public class HintJeepAvailable extends Hint
{
	/**
	 * There is no number to save: GetParam stays 0 and Hint.Create ignores it.
	 */
	HintJeepAvailable()
	{
		m_sText = "&HINT_JEEP_AVAILABLE&";
		m_nDoneMessage = 2;
	}
}
