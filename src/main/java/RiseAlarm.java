/**
 * Scenario that has its own ID and name and does not override PrepareScenario.
 */
public class RiseAlarm extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	public String toString()
	{
		return "Rise Alarm";
	}
	int GetID()
	{
		return _ID;
	}
}
