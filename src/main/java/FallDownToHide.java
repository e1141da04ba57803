/**
 * Queues stop-fire, stop-tracking and TaskPlayAnim(50), then cleanup tasks that change motion
 * state and wait two to five seconds.
 */
public class FallDownToHide extends Scenario
{
	/**
	 * Taken from the shared counter at class initialization.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	
	void PrepareScenario( AIController ai ) {
        ai.AddTask( new TaskStopFire() );
		ai.AddTask ( new TaskTrackingStop() );
		ai.AddTask ( new TaskPlayAnim(50) );
		ai.AddCleaningTask(new TaskMotionStateChange((byte)2, false) );
		ai.AddCleaningTask(new TaskWait(GameObject.RandomFloat( 2.0f, 5.0f )));
        super.PrepareScenario( ai );
	    }
	
	public String toString() {
        return "Fall Down To Hide";
    }

	int GetID() {
        return _ID;
    }

}
