/**
 * Difficulty modifier: sets how many medkits an AI may carry at most.
 */
public class AIModMaxHealtexesNumber extends AIParamsMod
{
	int m_nValue;

	AIModMaxHealtexesNumber(int nValue)
	{
		m_nValue = nValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_nMaxHealtexesNumber = m_nValue;
	}
}
