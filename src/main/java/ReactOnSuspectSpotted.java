/**
 * Scenario that, when a suspect is referenced, turns the AI toward it, tracks it and waits 0.5 to
 * 1 s. If MathUtils.CanHappen(30) passes, it changes motion state and walks to the suspect;
 * otherwise it waits 5 s. A short random wait follows, and stopping tracking is added as a
 * cleaning task.
 */
public class ReactOnSuspectSpotted extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	void PrepareScenario(AIController ai)
	{
		ChromeActor cSuspect = ai.m_cSuspectInfo.m_Reference; 
		if (cSuspect != null)
		{			
			ai.AddTask(new TaskTurnAtObject(cSuspect));
			ai.AddTask(new TaskTrackingStart(cSuspect, false));
			ai.AddTask(new TaskWait(GameObject.RandomFloat(0.5f, 1.0f)));
			if (MathUtils.CanHappen(30))
			{
				ai.AddTask(new TaskMotionStateChange((byte) 4));
				ai.AddTask(new TaskGoToObject(cSuspect, 5.0f, 500.0f, true));
			}
			else
			{
				ai.AddTask(new TaskWait( 5.0f ));				
			}
		}
		ai.AddTask(new TaskWait(GameObject.RandomFloat(0.1f, 1.0f)));
		ai.AddCleaningTask(new TaskTrackingStop());
		super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "React On Suspect Spotted";
	}
	int GetID()
	{
		return _ID;
	}
}
