//-----------------------------------------------------------
//	Move Scenario
//-----------------------------------------------------------
public class EditorMove extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	//---------------------------------------------
	public EditorMove(){}
	
	//---------------------------------------------
	void PrepareScenario(AIController ai)
	{
	    //--------------------------------------------------------------
		if (ai.InsideVehicle())
		{
			// Move to Drive
			ai.AddTask(new TaskTrackingStop());
			// In a vehicle, tracking and fire are stopped before driving. The cleaning tasks then
			// stop the drive and end the activity.
			ai.AddTask(new TaskStopFire());
			ai.AddTask(new TaskDrive());
	        ai.AddCleaningTask(new TaskDriveStop());
	        ai.AddCleaningTask(new TaskEditorActivityEnd());

		}
		else
		{
			Vector vDestPos = ai.GetCurrWaypoint().GetPosition();
			ChromeActor cEnemy = ai.GetActiveEnemy();		
			//--------------------------------------------------------------
			Vector vDist = ai.GetMesh().GetPosition();
			// The offset from the AI's formation slot at the destination to the mesh, with Y
			// zeroed next so only horizontal distance counts.
			vDist.Sub(ai.GetMesh().GetInFormationPosition(vDestPos, null));
			vDist.fY = 0;
			mt_Move moveData = (mt_Move)ai.GetCurrWaypoint().cMotion;
			// With fRadius 2, any horizontal offset whose squared length is under 4 ends the
			// activity without moving.
			if (vDist.Len2() < moveData.fRadius * moveData.fRadius)
			{
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
			else
			{		
				int iSpeed = moveData.cSpeed.GetValue();
				// A negative speed value falls back to motion state 5.
				if (iSpeed < 0)
					iSpeed = 5;	
			    //--------------------------------------------------------------
				if (cEnemy != null
					&& moveData.bCanShoot)
				{
					ai.AddTask(new TaskTrackingStart(cEnemy));
					// TaskStartFire gets false only at speed 5.
					ai.AddTask(new TaskStartFire(iSpeed != 5));	
					// A reload is queued when the active weapon's ammo is zero but the mesh still
					// holds reserve ammo for it.
					if (ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetMesh().m_nAmmoForActiveWeapon > 0)
					{
						ai.AddTask(new TaskReload()); 
					}
				}
				else 
				{
					// vDestPos is reused as the unit direction to the waypoint. A turn is queued
					// only when the angle is wider than the turn-while-moving limit.
					vDestPos.Sub(ai.GetMesh().GetPositionVectorVolatile());
					vDestPos.Normalize();
					
					if (vDestPos.Dot(ai.GetMesh().GetForwardVectorVolatile()) 
									< ai.GetMesh().m_fMinAngleToTurnWhileMovingCos)
					ai.AddTask(new TaskTurnAtDir(vDestPos));
				}
		
				//--------------------------------------------------------------
				ai.AddTask(new TaskMotionStateChange((byte)iSpeed));
				
				//--------------------------------------------------------------
				boolean bLastGotoWrong = ai.m_nLastPreparedScenario == _ID
										 && !ai.GetMesh().WasLastGoToSuccessfull();
				// A failed go-to on the previous pass of this scenario marks the goal as suspect.
				// The go-to is then retried only if the mesh can stand at the waypoint, and a
				// one-second wait is added that stops on damage or reload.
				if (!bLastGotoWrong
					|| ai.GetMesh().CanStandAtPos(ai.GetCurrWaypoint().GetPositionVectorVolatile()))	
					ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), 5.0f, moveData.fRadius));
	
				if (bLastGotoWrong)	
				{
					// wait and do nothing
					ai.AddTask(new TaskWait(1.0f,TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
				}
					
		        //--------------------------------------------------------------
				ai.AddCleaningTask(new TaskTrackingStop());
		        // Tracking and fire are stopped as cleaning after either outcome.
		        ai.AddCleaningTask(new TaskStopFire());
			}
		}
	            
	    //--------------------------------------------------------------
	    super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "Editor Move";
	}
	int GetID() {return _ID;}
}
