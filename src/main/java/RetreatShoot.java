/**
 * Scenario where the AI backs away from its active enemy while firing. The destination is the
 * current position plus the direction away from the enemy, scaled by a random 400 to 800. It
 * turns, tracks, fires and moves there. It adds a one-second wait, cut short by damage or reload,
 * only when this scenario was last prepared and the last go-to succeeded. Cleaning tasks stop
 * tracking and firing.
 */
public class RetreatShoot extends Scenario
{
	static final float _MIN_RETREAT_DIST 	= 400.0f;
	static final float _MAX_RETREAT_DIST 	= 800.0f;	
	
	static int _ID = _NUM_OF_SCENARIOS++;
	
	public RetreatShoot()
	{
		m_fProbability = 4.0f;
	}

	void PrepareScenario(AIController ai)
	{
		ChromeActor cEnemy = null;
		cEnemy = ai.m_cActiveEnemy;
		
		Vector vDestPos = ai.GetMesh().GetPosition();
		float fDist = GameObject.RandomFloat(_MIN_RETREAT_DIST, _MAX_RETREAT_DIST);
		Vector vDir = ai.GetOppositeDir(cEnemy);
		vDir.Mul(fDist);		
		
		vDestPos.Add(vDir);
		
		ai.AddTask(new TaskMotionStateChange((byte) 5));
		
		ai.AddTask(new TaskTurnAtPos(cEnemy.GetPosition()));
		ai.AddTask(new TaskTrackingStart(cEnemy));
		ai.AddTask(new TaskStartFire());
		ai.AddTask(new TaskGotoPos(vDestPos, 4.0f));
		if ( (ai.m_nLastPreparedScenario == _ID) &&(ai.GetMesh().WasLastGoToSuccessfull()) )
		{
			ai.AddTask(new TaskWait(1.0f, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
		}
		ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask(new TaskStopFire());
		super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "Retreat Shoot";
	}
	int GetID()
	{
		return _ID;
	}
}
