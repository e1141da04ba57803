/**
 * The zig-zag approach with firing: firing starts after tracking. Cleaning tasks stop tracking and
 * firing, and a final turn to the enemy is queued after the approach.
 */
public class RunZigZagShoot extends Scenario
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
		ai.AddTask(new TaskGoToObjectZigZag(cEnemy, 3F, 600F, 0.3F, 0.2F));
		// A repeat after a failed go-to adds a 1-second wait with damage and reload stop
		// conditions before the final turn.
		if(ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().WasLastGoToSuccessfull())
			ai.AddTask(new TaskWait(1.0F, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
		ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask(new TaskStopFire());
		ai.AddTask(new TaskTurnAtObject(cEnemy));
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Run ZigZag Shoot";
	}

	int GetID()
	{
		return _ID;
	}
}
