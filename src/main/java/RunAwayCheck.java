/**
 * Generator that offers running away right after a dangerous object (a grenade, a vehicle
 * heading this way) was heard, while that object still exists.
 */
public class RunAwayCheck extends Generator
{
	RunAwayCheck(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(RunAway._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		ChromeActor cDanger = m_Controller.m_LastDangerousObject;
		if (m_Controller.JustHeardDangerousObject() && cDanger != null && !cDanger.bDeletedInEngine)
			m_CurrScenarios.SetBit(RunAway._ID);
	}
}
