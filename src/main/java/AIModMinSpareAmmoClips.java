/**
 * Difficulty modifier: sets the least spare ammo an AI gets, in magazines.
 */
public class AIModMinSpareAmmoClips extends AIParamsMod
{
	float m_fValue;

	AIModMinSpareAmmoClips(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fMinSpareAmmoClips = m_fValue;
	}
}
