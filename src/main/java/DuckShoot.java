/**
 * An AI scenario that always queues cleaning tasks to switch to motion state 3 and wait one
 * second. If there is an active enemy, it tracks it and fires at it for 4 seconds, with cleaning
 * tasks to stop firing and tracking.
 */
public class DuckShoot extends Scenario 
{
	static int _ID = _NUM_OF_SCENARIOS ++;

	void PrepareScenario(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();

		ai.AddCleaningTask(new TaskMotionStateChange((byte)3));
		ai.AddCleaningTask(new TaskWait(1));
		// Without an enemy, only the state-change cleaning tasks are queued.
		if (cEnemy != null)
		{
			ai.AddTask(new TaskTrackingStart(cEnemy));
			ai.AddTask(new TaskStartFire());
			ai.AddTask(new TaskWait(4));
			ai.AddCleaningTask(new TaskStopFire());
			ai.AddCleaningTask(new TaskTrackingStop());
		}
		super.PrepareScenario(ai);
	}


	public String toString()
	{
		return "Duck Shot";
	}

	int GetID()
	{ 
		return _ID;
	}
}
