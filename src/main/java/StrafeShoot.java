/**
 * Turns the AI toward its active enemy, starts tracking and firing, then strafes it, while the
 * cleaning tasks stop tracking and firing. PrepareScenario needs m_cActiveEnemy to be non-null.
 */
public class StrafeShoot extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	void PrepareScenario(AIController ai)
	{
		Vector vDestPos = null;
		ChromeActor cEnemy = null;

		vDestPos = ai.m_cActiveEnemy.GetPosition();
		cEnemy = ai.m_cActiveEnemy;

		ai.AddTask(new TaskMotionStateChange((byte)5));
		ai.AddTask(new TaskTurnAtPos(vDestPos));
		ai.AddTask(new TaskTrackingStart(cEnemy));
		ai.AddTask(new TaskStartFire());
		ai.AddTask(new TaskStrafeObject(cEnemy, 10.0f, 1.0f));
		
		ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask(new TaskStopFire());

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Strafe Shoot";
	}

	int GetID()
	{
		return _ID;
	}
}
