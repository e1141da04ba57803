/**
 * An AI scenario that faces the object the AI follows, then approaches it for a random 3–10
 * seconds to within 500 units. If there is an active enemy, the AI tracks and fires at it while
 * moving.
 */
public class GoAfterObjectShoot extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static float _MIN_FOLLOW_TIME = 3.0f;
	static float _MAX_FOLLOW_TIME = 10.0f;
	static float _MIN_DISTANCE = 500.0f;

	void PrepareScenario(AIController ai)
	{
		// With no object to follow, it logs and returns before super.PrepareScenario, so no tasks
		// are queued.
		if( ai.GetObjectToFollow() == null)
		{
			GameObject.CrashLog("Scenario GoAfterObjectShoot ERROR: no object to follow" );
			return;
		}

		ChromeActor enemy = ai.GetActiveEnemy();

		// Turn at position
		Vector vDestPos = ai.GetObjectToFollow().GetPosition();
		ai.AddTask( new TaskTurnAtPos(vDestPos) );

		if(enemy != null)
		{
			ai.AddTask( new TaskTrackingStart( enemy ));	// start tracking
			ai.AddTask( new TaskStartFire() );			// start firing at enemy
		}

		ai.AddTask( new TaskGoToObject(ai.GetObjectToFollow(),GameObject.RandomFloat(_MIN_FOLLOW_TIME, _MAX_FOLLOW_TIME),_MIN_DISTANCE) );

		// When this scenario was also the previous one and the last go-to failed, a one-second
		// wait is added, cut short by damage or a reload.
		if(ai.m_nLastPreparedScenario == _ID  && !ai.GetMesh().WasLastGoToSuccessfull() )
			ai.AddTask( new TaskWait(1.0f, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));


		// just for sure we clean tracking and shooting
		if(enemy != null)
		{
			// Cleaning tasks end the tracking and firing started above.
			ai.AddCleaningTask( new TaskTrackingStop()  );
			ai.AddCleaningTask( new TaskStopFire() );
		}

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Go After Object Shoot";
	}

	int GetID()
	{
		return _ID;
	}
}
