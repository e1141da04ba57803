/**
 * Queues a zig-zag approach to the active enemy while tracking it in motion state 5, passing
 * limits 3 and 600 and factors 0.3 and 0.2 to the zig-zag task. It ends by turning to face the
 * enemy before the base terminator.
 */
public class RunZigZag extends Scenario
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
		ai.AddTask(new TaskGoToObjectZigZag(cEnemy, 3F, 600F, 0.3F, 0.2F));
		// A repeat after a failed go-to adds a 1-second wait with damage and reload stop
		// conditions.
		if(ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().WasLastGoToSuccessfull())
			ai.AddTask(new TaskWait(1.0F, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
		ai.AddCleaningTask(new TaskTrackingStop());
		// Queued after the optional wait, so the final turn toward the enemy happens once the
		// approach and any pause are over.
		ai.AddTask(new TaskTurnAtObject(cEnemy));
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Run ZigZag";
	}

	int GetID()
	{
		return _ID;
	}
}
