/**
 * Difficulty modifier: sets the chance, in percent, that an AI gets spare ammo.
 */
public class AIModSpareAmmoProbability extends AIParamsMod
{
	int m_nValue;

	AIModSpareAmmoProbability(int nValue)
	{
		m_nValue = nValue;
	}

	void Apply(NewAI ai)
	{
		// Overwrites the field; of several such modifiers, the last applied wins.
		ai.mod_nSpareAmmoProbability = m_nValue;
	}
}
