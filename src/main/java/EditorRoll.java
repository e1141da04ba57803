/**
 * <p>Title: Editor Roll</p>
 *
 */
public class EditorRoll extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	//------------------------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		bhv_Roll behRoll = (bhv_Roll)ai.GetCurrBehavior();
		// A missing behaviour, or one that reports it cannot perform, ends the activity at once,
		// but super is still called.
		if (behRoll == null || !behRoll.CanPerform(ai))
			{
			ai.AddTask(new TaskEditorActivityEnd());
		}
		else
		{
			behRoll.SetAI(ai);

			// A configured side of 2 picks GameObject.RandomInt(2); any other value is copied
			// unchanged into nRollSide.
			if (behRoll.m_nRollSide.nValue == 2)
			{
				//random roll side
				behRoll.nRollSide = GameObject.RandomInt(2);
			}
			else
			{
				behRoll.nRollSide = behRoll.m_nRollSide.nValue;
			}

			// Both values are read only after nRollSide has been assigned.
			byte nMotion = behRoll.GetExpectedMotionSpeed();
			int nAnim = behRoll.GetProperAnim();

			// Earlier tasks are cleared so only the roll sequence runs.
			ai.m_TaskList.ClearAll();

			ai.AddTask(new TaskTrackingStop());
			ai.AddTask(new TaskStopFire());

			// The motion and animation tasks are kept in the behaviour's fields as well as being
			// queued.
			behRoll.m_MotionTask = new TaskMotionStateChange(nMotion);
			ai.AddTask(behRoll.m_MotionTask);
			// cDirection must be non-null here.
			ai.AddTask(new TaskTurnAtDir(behRoll.cDirection.GetPosition().Sub2(ai.GetMesh().GetPosition())));
			behRoll.m_AnimTask = new TaskPlayAnim(nAnim, 1);
			ai.AddTask(behRoll.m_AnimTask);
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		super.PrepareScenario(ai);
	}
	//------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Roll";
	}
//------------------------------------------------------------------------------
	int GetID()
	{
		return _ID;
	}
	//------------------------------------------------------------------------------
}
