/**
 * Generator that stops a badly hurt AI from charging its enemy: while the enemy is stronger the
 * running and strafing attacks are forbidden.
 */
public class EnemyStronger extends Generator
{
	EnemyStronger(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Only the charging and strafing attacks are removed; every other scenario stays as the
		// base update left it.
		if (m_Controller.EnemyStronger())
		{
			m_CurrScenarios.ClearBit(RunStraightAhead._ID);
			m_CurrScenarios.ClearBit(RunZigZag._ID);
			m_CurrScenarios.ClearBit(RunStraightAheadMelee._ID);
			m_CurrScenarios.ClearBit(StrafeShoot._ID);
		}
	}
}
