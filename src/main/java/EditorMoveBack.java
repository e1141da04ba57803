//-----------------------------------------------------------
//	MoveBack Scenario
//-----------------------------------------------------------
public class EditorMoveBack extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	void PrepareScenario(AIController ai)
	{
	    //--------------------------------------------------------------
		if (ai.InsideVehicle())
		{
	        // Driving in reverse stops tracking and fire first. Cleaning then stops the drive and
	        // ends the activity.
	        ai.AddTask(new TaskTrackingStop());
	        ai.AddTask(new TaskStopFire());
	        ai.AddTask(new TaskDriveBack());
	        ai.AddCleaningTask(new TaskDriveStop());
	        ai.AddCleaningTask(new TaskEditorActivityEnd());
	        // The base PrepareScenario is called only in the vehicle branch.
	        super.PrepareScenario(ai);
		}
		else
		{
			// Outside a vehicle, the error is logged and no tasks are queued and no base call is
			// made.
			Pawn.CrashLog("!--> ERROR: EditorMoveBack used for NewAI not in vehicle! Name: "+ai.m_MeshAI.GetName());
		}
	}
	
	public String toString()
	{
		return "Editor Move Back";
	}
	int GetID() {return _ID;}
}
