/**
 * An AI scenario that moves the AI to its destination hideout. It tracks and fires at the active
 * enemy on the way, unless there is no enemy or m_sNoShootWhileMove is set, in which case firing
 * is stopped.
 */
public class GotoHideoutShoot extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	GotoHideoutShoot()
	{
		m_fProbability = 5.0f;
	}

	void PrepareScenario(AIController ai)
	{
		// Y is zeroed before normalizing so the turn is horizontal only, taken from the current
		// position.
		Vector vDestDir = new Vector(ai.GetDestHideoutPos());
		vDestDir.Sub(ai.GetMesh().GetPosition());
		vDestDir.fY =0.0f;
		vDestDir.Normalize();

		ChromeActor enemy = ai.GetActiveEnemy();
		if( enemy != null && !m_sNoShootWhileMove )
		{
			ai.AddTask( new TaskTrackingStart( enemy ));	// start tracking
			ai.AddTask( new TaskStartFire() );			// start firing at enemy
		}
		else
		{
			ai.AddTask( new TaskStopFire() );
		}
		ai.AddTask( new TaskTurnAtDir(vDestDir) );
		ai.AddTask( new TaskMotionStateChange((byte) 5) );
		ai.AddTask( new TaskGotoPos(ai.GetDestHideoutPos(),10.0f) );
		// Repeating this scenario after a failed go-to adds a one-second wait, cut short by damage
		// or a reload.
		if(ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().WasLastGoToSuccessfull() )
			ai.AddTask( new TaskWait(1.0f, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));

		// just for sure we clean tracking and shooting
		if(enemy != null)
		{
			// These are added whenever an enemy exists, even if shooting was suppressed above.
			ai.AddCleaningTask( new TaskTrackingStop()  );
			ai.AddCleaningTask( new TaskStopFire() );
		}
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Goto Hideout Shoot";
	}

	int GetID()
	{
		return _ID;
	}
}
