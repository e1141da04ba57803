/**
 * Generator of an animal: once a noise raised its alarm and no enemy is known, the animal stays
 * alert instead of wandering about.
 */
public class SilenceBroken_Animal extends Generator
{
	SilenceBroken_Animal(AIControllerAnimal controller)
	{
		super(controller);
		// Nothing is cleared at creation; UpdateScenarios removes only IdleWalk, and only while
		// alarmed with no enemy.
		m_GenScenarios.SetAllBits();
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if (m_Controller.GetActiveEnemy() == null && m_Controller.GetAlarmLevel() >= AIController._ALARM_LEVEL_MEDIUM)
			m_CurrScenarios.ClearBit(IdleWalk._ID);
	}
}
