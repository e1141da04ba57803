/**
 * Difficulty modifier: sets the chance, in percent, of each grenade an AI may get.
 */
public class AIModSingleGrenadeProbability extends AIParamsMod
{
	int m_nValue;

	AIModSingleGrenadeProbability(int nValue)
	{
		m_nValue = nValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_nSingleGrenadeProbability = m_nValue;
	}
}
