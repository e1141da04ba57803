//===========================================================
//===========================================================
public class EditorLookAt extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	/**
	 * The wait in seconds between end-condition checks.
	 */
	static final float _CHECK_COND_INTERVAL = 0.5f;
	
	//---------------------------------------------
	void PrepareScenario(AIController ai)
	{
	    //--------------------------------------------------------------
	    // bhvLookAt
	    //--------------------------------------------------------------
		bhv_LookAt lookAtData = (bhv_LookAt)ai.GetCurrBehavior();
		// Looking continues only while an end condition exists and is false. A null condition ends
		// the activity at once.
		if (lookAtData.cEndCondition != null && !lookAtData.cEndCondition.Evaluate())
		{
			ai.AddTask(new TaskStopFire());
			// An actor target takes precedence over the target waypoint. Both are tracked with
			// true and bLookCanTurn.
			if (lookAtData.cTarget != null)
		        ai.AddTask(new TaskTrackingStart(lookAtData.cTarget, true, lookAtData.bLookCanTurn));
			else
			    ai.AddTask(new TaskTrackingStart(lookAtData.cTargetWaypoint, true, lookAtData.bLookCanTurn));
	        // The wait makes the condition be evaluated again after _CHECK_COND_INTERVAL.
	        ai.AddTask(new TaskWait(_CHECK_COND_INTERVAL));
		}
		else
		{
	        // When the condition is met, tracking stops and the activity ends as cleaning tasks.
	        ai.AddCleaningTask(new TaskTrackingStop());
	        ai.AddCleaningTask(new TaskEditorActivityEnd());
		}

	    //--------------------------------------------------------------
	    super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "Editor Look At";
	}
	int GetID() {return _ID;}
}
