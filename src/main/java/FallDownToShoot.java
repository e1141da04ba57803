/**
 * Queues a motion state change, then, with an active enemy, turning toward it, tracking and five
 * seconds of fire, with cleanup that stops fire and tracking.
 */
public class FallDownToShoot extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	void PrepareScenario( AIController ai ) 
	{
        ChromeActor cEnemy = ai.GetActiveEnemy();
        ai.AddTask( new TaskMotionStateChange((byte)2) );
		// With no enemy only the motion state change is queued.
		if ( cEnemy != null )
		{
			ai.AddTask( new TaskTurnAtPos(cEnemy.GetPosition()));
			ai.AddTask( new TaskTrackingStart(cEnemy));
			ai.AddTask ( new TaskStartFire() );
			ai.AddTask( new TaskWait(5.0f) );
			ai.AddCleaningTask (new TaskStopFire());
			ai.AddCleaningTask (new TaskTrackingStop());
		}
        super.PrepareScenario( ai );
	    }
	
	public String toString() {
        return "Fall Down To Shoot";
    }

	int GetID() {
        return _ID;
    }

}
