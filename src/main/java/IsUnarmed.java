/**
 * Generator for an AI without a weapon: it offers the frightened Unarmed scenario against an
 * enemy and forbids running at the enemy.
 */
public class IsUnarmed extends Generator
{
	IsUnarmed(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		// Unarmed is left out of the generated set; UpdateScenarios adds it only for an AI without
		// a weapon facing an enemy.
		m_GenScenarios.ClearBit(Unarmed._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Without a weapon the run-at-enemy scenarios are removed even when there is no enemy.
		if (m_Controller.GetActiveWeapon() == null)
		{
			if (m_Controller.GetActiveEnemy() != null)
				m_CurrScenarios.SetBit(Unarmed._ID);
			m_CurrScenarios.ClearBit(RunStraightAhead._ID);
			m_CurrScenarios.ClearBit(RunZigZag._ID);
			m_CurrScenarios.ClearBit(RunStraightAheadMelee._ID);
		}
	}
}
