/**
 * Difficulty modifier: sets the AI accuracy multiplier.
 */
public class AIModAccuracyMult extends AIParamsMod
{
	float m_fValue;

	AIModAccuracyMult(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fAccuracyMult = m_fValue;
	}
}
