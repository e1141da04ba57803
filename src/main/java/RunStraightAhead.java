/**
 * Queues a charge at the active enemy: start tracking it, switch to motion state 5, turn toward
 * it, then go to it with limits 10 and 600. It may pause a second before the base terminator, and
 * it registers a cleaning task that stops tracking.
 */
public class RunStraightAhead extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	void PrepareScenario(AIController ai)
	{
		Vector vDestPos = null;
		ChromeActor cEnemy = null;
		vDestPos = ai.m_cActiveEnemy.GetPosition();
		cEnemy = ai.m_cActiveEnemy;
		ai.AddTask(new TaskTrackingStart(cEnemy));
		ai.AddTask(new TaskMotionStateChange((byte)5));
		ai.AddTask(new TaskTurnAtPos(vDestPos));
		ai.AddTask(new TaskGoToObject(cEnemy, 10F, 600F));
		// When the previous prepared scenario was this one and its go-to failed, a 1-second wait
		// with damage and reload stop conditions is added before the terminator.
		if(ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().WasLastGoToSuccessfull())
			ai.AddTask(new TaskWait(1.0F, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
		ai.AddCleaningTask(new TaskTrackingStop());
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Run Straight Ahead";
	}

	int GetID()
	{
		return _ID;
	}
}
