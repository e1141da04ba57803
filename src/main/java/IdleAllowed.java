/**
 * Generator for the calm state: with a low alarm level and no enemy the idle scenarios are
 * offered; random walking only if the AI may walk around.
 */
public class IdleAllowed extends Generator
{
	IdleAllowed(AIControllerHuman controller)
	{
		super(controller);
		// Every scenario but the three idle ones is generated; UpdateScenarios adds those only
		// when calm.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(LookAroundIdle._ID);
		m_GenScenarios.ClearBit(IdleWalk._ID);
		m_GenScenarios.ClearBit(IdlePlayAnim._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Calm means a low alarm level and no active enemy; otherwise this method adds no idle
		// scenario.
		if (m_Controller.GetAlarmLevel() == AIController._ALARM_LEVEL_LOW && m_Controller.GetActiveEnemy() == null)
		{
			m_CurrScenarios.SetBit(LookAroundIdle._ID);
			m_CurrScenarios.SetBit(IdlePlayAnim._ID);
			// IdleWalk also needs the mesh to allow random walking.
			if (m_Controller.GetMesh().bRandomWalkAllowed)
				m_CurrScenarios.SetBit(IdleWalk._ID);
		}
	}
}
