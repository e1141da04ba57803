/**
 * Generator for broken silence: an alarmed AI with no enemy that had an impulse (a noise, a hit,
 * a body) not long ago may look around alarmed.
 */
public class SilenceBroken extends Generator
{
	SilenceBroken(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(LookAroundAlarmed._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// All three must hold: no enemy, an alarm level of at least medium, and the impulse time
		// not yet passed.
		if (m_Controller.GetActiveEnemy() == null && m_Controller.GetAlarmLevel() >= AIController._ALARM_LEVEL_MEDIUM
			&& !m_Controller.TimeFromImpulsePassed())
			m_CurrScenarios.SetBit(LookAroundAlarmed._ID);
	}
}
