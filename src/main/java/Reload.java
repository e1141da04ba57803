/**
 * Scenario, built with super(20.0f), that switches to motion state 3 and then reloads.
 * _CHANCE_TO_RELOAD_WHILE_HIT is a shared setting of 50.
 */
public class Reload extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	static int _CHANCE_TO_RELOAD_WHILE_HIT = 50;
	
	Reload()
	{
		super(20.0f);		
	}
	
	void PrepareScenario(AIController ai)
	{				
		ai.AddTask(new TaskMotionStateChange((byte) 3));		
		ai.AddTask(new TaskReload());
		super.PrepareScenario(ai);
	}	

	public String toString()
	{
		return "Reload";
	}
	int GetID()
	{
		return _ID;
	}
}
