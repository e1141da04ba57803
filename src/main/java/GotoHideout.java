/**
 * An AI scenario that sends the AI to its destination hideout. It screams only when the previous
 * scenario was a different one, changes motion state, turns toward the hideout, stops tracking and
 * firing, then moves there.
 */
public class GotoHideout extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	GotoHideout()
	{
		m_fProbability = 5.0f;
	}

	void PrepareScenario(AIController ai)
	{
		// Horizontal direction towards the hideout
		Vector vDestDir = new Vector(ai.GetDestHideoutPos());
		vDestDir.Sub(ai.GetMesh().GetPosition());
		vDestDir.fY =0.0f;
		vDestDir.Normalize();
		if( ai.m_nLastPreparedScenario != GetID() )
		{
			ai.AddTask( new TaskScream(2,1) );
		}
		ai.AddTask( new TaskMotionStateChange((byte) 5) );
		ai.AddTask( new TaskTurnAtDir(vDestDir) );
		ai.AddTask( new TaskTrackingStop() );
		ai.AddTask( new TaskStopFire() );
		ai.AddTask( new TaskGotoPos(ai.GetDestHideoutPos(),10.0f) );
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Goto Hideout";
	}

	int GetID()
	{
		return _ID;
	}
}
