/**
 * Generator that offers reacting to a suspect while there is no active enemy and the controller
 * still holds a valid suspect.
 */
public class SuspectSpotted extends Generator
{
	SuspectSpotted(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(ReactOnSuspectSpotted._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// m_cSuspectInfo is tested first, so IsSuspectValid runs only while suspect info is held.
		if (m_Controller.GetActiveEnemy() == null && m_Controller.m_cSuspectInfo != null && m_Controller.IsSuspectValid())
			m_CurrScenarios.SetBit(ReactOnSuspectSpotted._ID);
	}
}
