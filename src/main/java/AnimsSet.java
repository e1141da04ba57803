/**
 * Editor choice of one AI animation out of the animation set of the AI's kind; nValue holds the
 * AI animation ID chosen (AIAnimationsHuman.A_... for humans).
 */
public class AnimsSet
{
	public int nValue = 0;

	public AnimsSet()
	{
	}

	/**
	 * Unchecked against the animation table size of the AI's kind.
	 */
	int GetSelectedAnimID()
	{
		return nValue;
	}
}
