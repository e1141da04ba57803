/**
 * Generator that offers running away right after a dangerous object (a grenade, a vehicle
 * heading this way) was heard, while that object still exists. An AI that may run does nothing
 * else then: whatever it was doing gives way at once (an AI keeps its scenario while that is
 * allowed).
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
		// The danger must still exist; a deleted one offers nothing.
		if (m_Controller.JustHeardDangerousObject() && cDanger != null && !cDanger.bDeletedInEngine)
		{
			// one who may run (on foot, and not on a waypoint activity that leaves running out)
			// drops the rest
			IAIActivity cActivity = m_Controller.GetCurrActivity();
			// An AI in a vehicle, a cannon or on a seat, or on an editor activity whose scenarios
			// leave out RunAway, keeps its other scenarios; RunAway is only added.
			if (!(m_Controller.InsideVehicle() || m_Controller.InsideCannon() || m_Controller.m_bSitsInVehicleOnSeat)
				&& (!m_Controller.ShouldPerformEditorActivity() || cActivity == null || cActivity.GetScenariosVector().IsBitSet(RunAway._ID)))
				m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(RunAway._ID);
		}
	}
}
