/**
 * While the end condition exists and is false, each preparation calls the behaviour's
 * BlindShoootingUpdate. A null or satisfied condition ends the activity. With no current behaviour
 * it does nothing.
 */
public class EditorShootAtDir extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	//------------------------------------------------------------------------------
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	//------------------------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		// The behaviour must be a bhv_ShootAtDir.
		bhv_ShootAtDir behShootAtDir = (bhv_ShootAtDir) ai.GetCurrBehavior();
		if (behShootAtDir == null)
			return;
		//check our end conditions
		if (behShootAtDir.cEndCondition == null || behShootAtDir.cEndCondition.Evaluate())
		{
			//end of behavior
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
		{
			//stand still and shoot
			behShootAtDir.BlindShoootingUpdate();
		}
	}
	//------------------------------------------------------------------------------
	public String toString()
	{
	return "Editor ShootingAtDir";
	}
	//------------------------------------------------------------------------------
	int GetID()
	{
	return _ID;
	}
}
