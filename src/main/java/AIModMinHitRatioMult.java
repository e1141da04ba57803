/**
 * Difficulty modifier: sets the multiplier of the minimum AI hit ratio.
 */
public class AIModMinHitRatioMult extends AIParamsMod
{
	float m_fValue;

	AIModMinHitRatioMult(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fMinHitRatioMult = m_fValue;
	}
}
