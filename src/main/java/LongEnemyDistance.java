/**
 * Generator that offers closing in on the enemy only while the enemy is not near
 * (AIController._CLOSE_TO_ENEMY_DIST or farther).
 */
public class LongEnemyDistance extends Generator
{
	LongEnemyDistance(AIControllerHuman controller)
	{
		super(controller);
		// Everything but the two running scenarios is always offered. UpdateScenarios adds those
		// back only when an active enemy exists and is not near.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(RunStraightAhead._ID);
		m_GenScenarios.ClearBit(RunZigZag._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if (m_Controller.GetActiveEnemy() != null && !m_Controller.IsNearToActiveEnemy())
		{
			m_CurrScenarios.SetBit(RunStraightAhead._ID);
			m_CurrScenarios.SetBit(RunZigZag._ID);
		}
	}
}
