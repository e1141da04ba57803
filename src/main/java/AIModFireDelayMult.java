/**
 * Difficulty modifier: sets the multiplier of the delay between AI shots.
 */
public class AIModFireDelayMult extends AIParamsMod
{
	float m_fValue;

	AIModFireDelayMult(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fFireDelayMult = m_fValue;
	}
}
