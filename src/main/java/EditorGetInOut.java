/**
 * Queues the tasks that take an AI into or out of a seat on a vehicle or stationary cannon. If the
 * AI is already inside, it queues the get-out steps: an optional wait for an external notice, a
 * motion state change, extended execution on the occupied object (skipped for cannons),
 * re-enabling hit reactions and ending the editor activity. Otherwise it reads the get-in data
 * from the current waypoint's motion. Within range it queues get-in tasks, and out of range it
 * walks to the seat's start position. The early returns for a null seat and a dead target skip the
 * base PrepareScenario call.
 */
public class EditorGetInOut extends Scenario
{	
	/**
	 * Takes the current value of the shared scenario counter and increments it, so each scenario
	 * class gets its own ID during class initialization.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	/**
	 * Initialized by calling SetBit with this class's ID on the editor scenario set when the class
	 * is initialized.
	 */
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	//--------------------------------------------------------------
	//	Getin/GetOut Scenario
	//--------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		//--------------------------------------------------------------
		if (ai.InsideVehicle() || ai.InsideCannon())
		{
			// The seat is checked for null before each use. The notice wait goes into the regular
			// task list, while the get-out steps below are added as cleaning tasks.
			if (ai.GetSeat() != null
				&& ai.GetSeat().WaitForNoticeBeforeGetOut())
				ai.AddTask(new TaskWaitForExternalNotice());
			// Motion state 4 is the same value EditorLead uses in place of 5 while looking at an
			// object.
			ai.AddCleaningTask(new TaskMotionStateChange((byte)4));
			// Stationary cannons are excluded here, so a cannon gets no extended-execute step when
			// leaving.
			if (ai.GetSeat() != null
				&& !(ai.GetSeat().m_ObjectToOccupy instanceof StationaryCannon))
				ai.AddCleaningTask(new TaskExecuteExtended(ai.GetSeat().m_ObjectToOccupy));
			ai.AddCleaningTask(new TaskEnableHitReaction(true));
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		//--------------------------------------------------------------
		else
		{
			// If the current waypoint's motion is not a get-in, the activity is simply ended and
			// the method returns after the base call.
			if (!(ai.GetCurrWaypoint().cMotion instanceof mt_GetIn))
			{
				ai.AddCleaningTask(new TaskEditorActivityEnd());
				super.PrepareScenario(ai);
				return;
			}
			mt_GetIn getInData = (mt_GetIn)ai.GetCurrWaypoint().cMotion;
			// A missing seat is logged and the method returns without calling the base
			// PrepareScenario.
			if (ai.GetSeat() == null)
			{
				GameObject.CrashLog("[ERROR]Null seat info stored in AI");
				return;
			}
			// If the vehicle to enter is dead, the get-in action chain runs (when present) instead
			// of any get-in tasks.
			if (ai.GetSeat().m_ObjectToOccupy instanceof Vehicle
				&& ((Vehicle)ai.GetSeat().m_ObjectToOccupy).bDead)
			{
				if (getInData.aActions != null)
					ai.InvokeActionChain(getInData.aActions);
				return;
			}
			// Dead stationary cannons are handled the same way as dead vehicles.
			if (ai.GetSeat().m_ObjectToOccupy instanceof StationaryCannon
				&& ((StationaryCannon)ai.GetSeat().m_ObjectToOccupy).bDead)
			{
				if (getInData.aActions != null)
					ai.InvokeActionChain(getInData.aActions);
				return;
			}
			//--------------------------------------------------------------
			if (ai.GetSeat() != null)
			{
				//--------------------------------------------------------------
				if (getInData.bImmediate
					|| ai.GetSeat().GetStartPos().Distance(ai.GetMesh().GetPosition())
						<= ai.GetSeat().GetMoveInRadius())
				{
					// This branch is reached when bImmediate is set or the mesh is within the
					// move-in radius of the seat's start position. For example, a distance of 2
					// with a radius of 3 gets in here, while a distance of 4 walks there first.
					ai.AddCleaningTask(new TaskEnableHitReaction(false));
					// An immediate get-in skips the motion state change, and the same flag is
					// passed to the extended execution.
					if (!getInData.bImmediate)
						ai.AddCleaningTask(new TaskMotionStateChange((byte)4));
					if (!(ai.GetSeat().m_ObjectToOccupy instanceof StationaryCannon))
						ai.AddCleaningTask(new TaskExecuteExtended(ai.GetSeat().m_ObjectToOccupy, getInData.bImmediate));
					if (ai.GetSeat().m_ObjectToOccupy instanceof StationaryCannon)
					{
						// For a cannon, the active weapon is cleared and the Mount animation is
						// queued. Mount() is then called directly during preparation rather than
						// as a task, followed by immediate extended execution and marking the AI
						// as in the cannon.
						ai.GetMesh().UseWeapon((Weapon)null);
						
						ai.AddCleaningTask(new TaskPlayAnim("Mount", 1));

						((StationaryCannon)ai.GetSeat().m_ObjectToOccupy).Mount();
						
						ai.AddCleaningTask(new TaskExecuteExtended(ai.GetSeat().m_ObjectToOccupy, true));
						ai.AddCleaningTask(new TaskSetInCannon(true));
					}
					ai.AddCleaningTask(new TaskEditorActivityEnd());
				}
				else
				{
					// Only the walk is queued on this pass; the get-in tasks are not added until a
					// pass finds the AI within the move-in radius.
					ai.AddTask(new TaskGotoPos(ai.GetSeat().GetStartPos(), 5.0f));
				}
			}
			else
			{
				ai.AddTask(new TaskWait(5.0f));
			}
		}
		//--------------------------------------------------------------
		super.PrepareScenario(ai);
	}	
	
	public String toString()
	{
		return "Editor GetInOut";
	} 
	int GetID() {return _ID;}
}
