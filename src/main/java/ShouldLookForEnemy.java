/**
 * Generator that offers searching: for an active enemy that has been out of sight for a while and
 * whose last known position is far enough away, or, with no enemy, for an alarmed AI that has
 * just heard shots, steps, a ricochet, an explosion or a scream.
 */
public class ShouldLookForEnemy extends Generator
{
	ShouldLookForEnemy(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(LookForEnemy._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		boolean bLook;
		if (m_Controller.GetActiveEnemy() != null)
		{
			Vector vLastPos = m_Controller.GetLastEnemyKnownPos();
			// The null test keeps GetDistanceTo from receiving null. The position must be strictly
			// farther than _MIN_DIST_TO_LAST_ENEMY_POS.
			bLook = vLastPos != null && !m_Controller.ActiveEnemyCanBeTraced()
				&& m_Controller.ActiveEnemyVisibilityLostMoreThanShort()
				&& m_Controller.GetMesh().GetDistanceTo(vLastPos) > LookForEnemy._MIN_DIST_TO_LAST_ENEMY_POS;
		}
		else
		{
			// With no enemy, a search needs an alarm level of at least medium and at least one
			// fresh sound.
			bLook = m_Controller.GetAlarmLevel() >= AIController._ALARM_LEVEL_MEDIUM
				&& (m_Controller.JustHeardEnemyShot() || m_Controller.JustHeardEnemySteps()
					|| m_Controller.JustHeardRicochet() || m_Controller.JustHeardExplosion()
					|| m_Controller.JustHeardScream());
		}
		if (bLook)
			m_CurrScenarios.SetBit(LookForEnemy._ID);
	}
}
