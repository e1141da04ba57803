/**
 * Difficulty modifier: sets the multiplier of the maximum AI hit ratio.
 */
public class AIModMaxHitRatioMult extends AIParamsMod
{
	float m_fValue;

	AIModMaxHitRatioMult(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fMaxHitRatioMult = m_fValue;
	}
}
