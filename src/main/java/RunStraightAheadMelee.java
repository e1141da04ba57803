/**
 * Queues a melee rush at the active enemy: tracking and firing start, then it runs at 1.5 times
 * the motion-state-5 speed to within the 150 limit and does a butt hit. The speed is then reset,
 * and cleaning tasks stop tracking and firing.
 */
public class RunStraightAheadMelee extends Scenario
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
		// The speed is read before the boost so the task at the end can restore it. For example,
		// 200 becomes 300 for the run and goes back to 200.
		float fSpeed = ai.GetMesh().GetMotionSpeedValue(5);
		ai.AddTask(new TaskChangeMotionSpeed(5, fSpeed * 1.5F));
		ai.AddTask(new TaskMotionStateChange((byte)5));
		ai.AddTask(new TaskTurnAtPos(vDestPos));
		ai.AddTask(new TaskGoToObject(cEnemy, 10F, 150F));
		ai.AddTask(new TaskButtHit(-1));
		// Only after a failed go-to in a repeat of this same scenario; unlike the ranged versions,
		// only damage is a stop condition.
		if(ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().WasLastGoToSuccessfull())
			ai.AddTask(new TaskWait(1.0F, TaskWait._STOP_CND_TAKE_DAMAGE));
		// Only NewAIHuman meshes scream.
		if(ai.GetMesh() instanceof NewAIHuman)
			((NewAIHuman)ai.GetMesh()).PlayRandomScreem(1);
		ai.AddTask(new TaskChangeMotionSpeed(5, fSpeed));
		ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask(new TaskStopFire());
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Run Straight Ahead Melee";
	}

	int GetID()
	{
		return _ID;
	}
}
