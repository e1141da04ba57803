//--------------------------------------------------------------
//--------------------------------------------------------------
public class EditorKookay extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	static final float _CHECK_COND_INTERVAL = 0.5f;

	void PrepareScenario(AIController ai)
	{
		bhv_Kookay KookayData = (bhv_Kookay)ai.GetCurrBehavior();
		// A dead mesh or missing behavior data breaks the scenario and returns before the base
		// call.
		if (ai.m_MeshAI.IsDead() || KookayData == null)
		{
			ai.BreakScenario(true);
			return;
		}
		// A null end condition counts as met, so tracking stops and the activity ends at once.
		if (KookayData.cEndCondition == null || KookayData.cEndCondition.Evaluate())
		{
	        ai.AddCleaningTask(new TaskTrackingStop());
	        ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
		{
			// While the condition is unmet, the Kookay mode flag is cleared before Kookay(0) is
			// called on every preparation.
			ai.m_bKookayMode = false;
			ai.Kookay(0);
		}
		//--------------------------------------------------------------
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Editor Kookay";
	}
	int GetID() {return _ID;}
}
