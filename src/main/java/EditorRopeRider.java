/**
 * On each preparation it ends the rope-riding activity once its end condition is null or true.
 * Otherwise it resets the behaviour's state to 0 and lets RopeRiderUpdate drive it.
 */
public class EditorRopeRider extends Scenario
{
	static int	_ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	{
		// The instance initialiser sets this scenario's priority to 30.
		m_fPriority = 30.0f;
	}

	EditorRopeRider()
	{

	}
	//------------------------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		bhv_RopeRider behRopeRider = (bhv_RopeRider)ai.GetCurrBehavior();
		if (behRopeRider == null)
			return;

		// A null end condition ends the behaviour immediately.
		if (behRopeRider.cEndCondition == null || behRopeRider.cEndCondition.Evaluate())
		{
			//end of behavior
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
			{

				// The state is reset to 0 before every update.
				behRopeRider.m_nState = 0;
				behRopeRider.RopeRiderUpdate();
			}
	}
	//------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Rope Rider";
	}
//------------------------------------------------------------------------------
	int GetID()
	{
		return _ID;
	}
	//------------------------------------------------------------------------------
}
