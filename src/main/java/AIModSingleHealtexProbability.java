/**
 * Difficulty modifier: sets the chance, in percent, of each medkit an AI may carry.
 */
public class AIModSingleHealtexProbability extends AIParamsMod
{
	int m_nValue;

	AIModSingleHealtexProbability(int nValue)
	{
		m_nValue = nValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_nSingleHealtexProbability = m_nValue;
	}
}
