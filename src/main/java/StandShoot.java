// *********************************************************************
public class StandShoot extends Scenario 
{
/**
 * Takes the current value of the scenario counter as this class's id, then increments the counter.
 */
static int _ID = StandShoot._NUM_OF_SCENARIOS++;

void PrepareScenario(AIController ai)
	{
	// najpierw namierz
	ChromeActor cEnemy = null;
	cEnemy = ai.GetActiveEnemy();
	// Tracking starts only when the AI has an active enemy.
	if (cEnemy != null) ai.AddTask(new TaskTrackingStart(cEnemy));
	
	// ustaw pozycjê
	ai.AddTask(new TaskMotionStateChange((byte) 5));
	
	// jezeli znamy wrogó!!!
	if (cEnemy != null)
		{
		// rozpocznij strzelanie
		ai.AddTask(new TaskStartFire());
		//czekaj randomowo czas!!!!
		ai.AddTask(new TaskWait(GameObject.RandomFloat(1, 3)));
		
		// sprz¹tanie
		ai.AddCleaningTask(new TaskStopFire());
		// Firing and tracking are stopped through cleaning tasks, and these are only registered
		// when firing was started.
		ai.AddCleaningTask(new TaskTrackingStop());
		}
	else
		{
		// With no enemy, the scenario only changes stance and waits 1 to 2 seconds.
		ai.AddTask(new TaskWait(GameObject.RandomFloat(1, 2)));
		}
	// The base setup runs after all of this scenario's tasks are queued.
	super.PrepareScenario(ai);
	}

public String toString() { return "Stand Shoot"; }

int GetID() { return _ID; }
}
// *********************************************************************
