/**
 * Difficulty modifier: sets the multiplier of the AI firing time.
 */
public class AIModfFiringTimeMult extends AIParamsMod
{
	float m_fValue;

	AIModfFiringTimeMult(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fFiringTimeMult = m_fValue;
	}
}
