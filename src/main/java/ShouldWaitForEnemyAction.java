/**
 * Generator that offers waiting for the enemy's next move while the active enemy cannot be
 * traced from here.
 */
public class ShouldWaitForEnemyAction extends Generator
{
	ShouldWaitForEnemyAction(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(WaitForEnemyAction._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Both this and ShouldLookForEnemy test that the enemy cannot be traced, so both may be
		// offered at once.
		if (m_Controller.GetActiveEnemy() != null && !m_Controller.ActiveEnemyCanBeTraced())
			m_CurrScenarios.SetBit(WaitForEnemyAction._ID);
	}
}
