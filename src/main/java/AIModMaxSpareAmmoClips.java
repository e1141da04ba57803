/**
 * Difficulty modifier: sets the most spare ammo an AI gets, in magazines.
 */
public class AIModMaxSpareAmmoClips extends AIParamsMod
{
	float m_fValue;

	AIModMaxSpareAmmoClips(float fValue)
	{
		m_fValue = fValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_fMaxSpareAmmoClips = m_fValue;
	}
}
