/**
 * Generator that offers the reaction to a freshly spotted enemy; the controller reports a new
 * sighting at most once per reaction period.
 */
public class EnemySpotted extends Generator
{
	EnemySpotted(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		// The reaction is left out here and is set during an update only when a new sighting is
		// reported.
		m_GenScenarios.ClearBit(ReactOnEnemyPresence._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if (m_Controller.GetActiveEnemy() != null && m_Controller.JustSpottedEnemyOnce())
			m_CurrScenarios.SetBit(ReactOnEnemyPresence._ID);
	}
}
