/**
 * Difficulty modifier: sets how many grenades an AI may get at most.
 */
public class AIModMaxGrenadesNumber extends AIParamsMod
{
	int m_nValue;

	AIModMaxGrenadesNumber(int nValue)
	{
		m_nValue = nValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_nMaxGrenadesNumber = m_nValue;
	}
}
