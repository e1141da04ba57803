//-----------------------------------------------------------
//	GoByLift Scenario
//-----------------------------------------------------------
public class EditorGoByLift extends Scenario
{
	/**
	 * The ID is drawn from the shared counter and registered in the editor scenario set on the
	 * next line.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	/**
	 * The delay in seconds before the lift state is checked again while the lift is moving or this
	 * AI does not start it.
	 */
	public static final float _UPDATE_INTERVAL = 0.5f;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	//---------------------------------------------
	public EditorGoByLift(){}
	void PrepareScenario(AIController ai)
	{		
		//----------------------------------
		bhv_GoByLift bhvData = (bhv_GoByLift)ai.GetCurrActivity();		
		// nType is a bit set that is tested against _START_LIFT and _WAIT_FOR_FLOOR.
		int nType = bhvData.cType.GetValue();
		LiftPlatform cLift = null;
		LiftPlatformFloor cDestFloor = null;
		LiftPlatformButton cButton = bhvData.cFloorButton;
		if (cButton != null)
		{
			// The lift and the destination floor both come from the button chosen in the behavior
			// data.
			cLift = cButton.GetLift();
			cDestFloor = cButton.GetFloor();
			if (cLift != null && cDestFloor != null)
			{
				LiftPlatformFloor cCurrFloor = cLift.GetCurrentFloor();
				if (cCurrFloor != null)
				{
					// When the lift already stands at the destination floor, nothing is queued
					// except ending the activity.
					if (cCurrFloor != cDestFloor)
					{
						// When this AI starts the lift, it turns to the waypoint's facing, plays
						// animation 61 and turns back to the facing it had at preparation time.
						// vLastDir is read before any turn task runs.
						if ((nType & EnumGoByLiftType._START_LIFT) != 0)
						{
							//---------------------------
							//	turn at button
							Vector vLastDir = ai.GetMesh().GetForwardVector();
							ai.AddTask(new TaskTurnAtDir(ai.GetCurrWaypoint().GetForwardVector()));
							ai.AddTask(new TaskPlayAnim(61));
							ai.AddTask(new TaskTurnAtDir(vLastDir));
							//---------------------------
							//	call up lift
							ai.AddTask(new TaskSendLiftToFloor(cLift, cDestFloor));
							// With only _START_LIFT set, the activity ends once the lift is sent.
							// With _WAIT_FOR_FLOOR also set, no end task is queued here, and the
							// activity ends on a pass that finds the lift at the destination
							// floor.
							if ((nType & EnumGoByLiftType._WAIT_FOR_FLOOR) == 0)
	                    		ai.AddCleaningTask(new TaskEditorActivityEnd());
						}
						else
						{
							// Without _START_LIFT, the AI only waits one interval and checks the
							// floors again.
							ai.AddTask(new TaskWait(_UPDATE_INTERVAL));
						}
					}
					else
		                ai.AddCleaningTask(new TaskEditorActivityEnd());
				}
				else
				{
					//---------------------------
					//	the lift is probably moving
					ai.AddTask(new TaskWait(_UPDATE_INTERVAL));
				}
			}
			else			
				GameObject.CrashLog("ERROR: Lift or Floor is null in LiftPlatformButton "+cButton.GetName()+"\n");
		}
		//---------------------------
		//	should not happen
		else
		{
			// A missing button is logged, but the base PrepareScenario is still called below.
			GameObject.CrashLog("ERROR: cButton == null in bhvGoByLift (Waypoint: "+ai.GetCurrWaypoint()+")\n");
		}
	        
	    //--------------------------------------------------------------
	    super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "Editor GoByLift";
	}	
	int GetID() {return _ID;}
}
