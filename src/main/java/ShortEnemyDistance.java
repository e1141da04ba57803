/**
 * Generator that offers the melee charge only while the enemy is very close
 * (under AIController._VERY_CLOSE_TO_ENEMY_DIST).
 */
public class ShortEnemyDistance extends Generator
{
	ShortEnemyDistance(AIControllerHuman controller)
	{
		super(controller);
		// Every scenario but the melee charge is set here; UpdateScenarios sets the charge only
		// when the enemy is very close.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(RunStraightAheadMelee._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if (m_Controller.GetActiveEnemy() != null && m_Controller.IsVeryCloseToActiveEnemy())
			m_CurrScenarios.SetBit(RunStraightAheadMelee._ID);
	}
}
