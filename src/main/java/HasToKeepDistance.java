/**
 * Generator for an enemy that came very close: the AI may then back off while shooting, and it
 * no longer runs towards the enemy.
 */
public class HasToKeepDistance extends Generator
{
	HasToKeepDistance(AIControllerHuman controller)
	{
		super(controller);
		// Every bit is set except RetreatShoot, which only UpdateScenarios below sets.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(RetreatShoot._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Both conditions must hold; otherwise the bits stay as super set them.
		if (m_Controller.GetActiveEnemy() != null && m_Controller.IsVeryCloseToActiveEnemy())
		{
			m_CurrScenarios.SetBit(RetreatShoot._ID);
			m_CurrScenarios.ClearBit(RunStraightAhead._ID);
			m_CurrScenarios.ClearBit(RunZigZag._ID);
		}
	}
}
