/**
 * Same charge as the plain straight-ahead run with firing added: firing starts right after
 * tracking and continues during the approach. Cleaning tasks stop both tracking and firing.
 */
public class RunStraightAheadShoot extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	void PrepareScenario(AIController ai)
	{
		Vector vDestPos = null;
		ChromeActor cEnemy = null;
		vDestPos = ai.m_cActiveEnemy.GetPosition();
		cEnemy = ai.m_cActiveEnemy;
		ai.AddTask(new TaskTrackingStart(cEnemy));
		ai.AddTask(new TaskStartFire());
		ai.AddTask(new TaskMotionStateChange((byte)5));
		ai.AddTask(new TaskTurnAtPos(vDestPos));
		ai.AddTask(new TaskGoToObject(cEnemy, 10F, 600F));
		// A repeat after a failed go-to inserts a 1-second wait with damage and reload stop
		// conditions before the terminator.
		if(ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().WasLastGoToSuccessfull())
			ai.AddTask(new TaskWait(1.0F, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
		ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask(new TaskStopFire());
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Run Straight Ahead Shoot";
	}

	int GetID()
	{
		return _ID;
	}
}
