/**
 * Builds a firing routine against the AI's active enemy: it switches motion state, starts
 * tracking, fires for a random time, drops to motion state 3 for a short second burst, and may
 * throw a grenade or fire once more. Cleaning tasks stop the fire and the tracking. With no enemy,
 * it only queues a one-second wait.
 */
public class AttackFromHideout extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	AttackFromHideout()
	{
		m_fPriority		= 20.0f;
		m_fProbability	= 4.0f;
	}	

	void PrepareScenario(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();
		
		if (cEnemy != null)
		{
			ai.AddTask(new TaskMotionStateChange((byte)5));
			ai.AddTask(new TaskTrackingStart(cEnemy));
			ai.AddTask(new TaskStartFire());

			int nAttackStopCnd = TaskWait._STOP_CND_RELOAD;
			float fAttackTime;

			// When this 75 check passes, the first burst lasts 1–4 s and also ends on taking
			// damage; otherwise it lasts 2–4 s and ends only on reload.
			if (MathUtils.CanHappen(75))
			{
				nAttackStopCnd |= TaskWait._STOP_CND_TAKE_DAMAGE;
				fAttackTime = GameObject.RandomFloat(1.0f, 4.0f);
			}
			else
				fAttackTime = GameObject.RandomFloat(2.0f, 4.0f);

			ai.AddTask(new TaskWait(fAttackTime, nAttackStopCnd));
			ai.AddTask(new TaskStopFire());

			ai.AddTask(new TaskMotionStateChange((byte)3));
				// shoot again
				ai.AddTask(new TaskStartFire());
				ai.AddTask(new TaskWait(GameObject.RandomFloat(0.5f, 2.0f), TaskWait._STOP_CND_RELOAD));

			// This needs more than two grenades, so at least three. The cast means the controller
			// must be an AIControllerHuman. Hit reactions stay off during the throw and are turned
			// back on by a cleaning task.
			if (MathUtils.CanHappen(70) && ai.Grenades() > 2 && ai.CanThrowGrenade())
			{
				ai.AddTask(new TaskEnableHitReaction(false));
				ai.AddTask(new TaskStopFire());
				ai.AddTask(new TaskScream(0, 1));
				ai.AddTask(new TaskThrowGrenade(cEnemy, ((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
				ai.AddCleaningTask(new TaskEnableHitReaction(true));
				ai.AddTask(new TaskWait(GameObject.RandomFloat(0.5f, 2.0f), TaskWait._STOP_CND_RELOAD));
			}

			if (MathUtils.CanHappen(90))
			{
				// shoot once again
				ai.AddTask(new TaskWaitFire(GameObject.RandomFloat(1.0f, 2.0f)));
			}
			
			ai.AddCleaningTask(new TaskStopFire());			
			ai.AddCleaningTask(new TaskTrackingStop());
		}
		else
			ai.AddTask(new TaskWait(1.0f));			

		super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "Attack from Hideout";
	}
	
	int GetID() 
	{
		return _ID;
	}
}
