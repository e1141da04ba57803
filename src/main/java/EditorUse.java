/**
 * Drives an AI to a usable object and then executes it. Each preparation sets the motion speed and
 * measures the horizontal distance to the object's execution origin. Outside the radius it walks
 * there, shooting the active enemy if allowed, or else turning toward the origin. Inside, extended
 * objects run TaskExecuteExtended. Other objects first turn to the execution direction, then play
 * a mode-chosen animation and execute. Hit reactions are disabled around execution.
 */
public class EditorUse extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;
	static int init=_EDITOR_SCENARIOS.SetBit( _ID );
    //------------------------------------------------------------------------------
    void 						PrepareScenario( AIController ai )
    {
    	// The current waypoint's motion must be an mt_Use.
    	mt_Use useData = (mt_Use)ai.GetCurrWaypoint().cMotion;

		Vector vDestPos = useData.cObject.GetExecutionOrigin();
		Vector vDestDir = useData.cObject.GetExecutionDir();
		vDestDir.Normalize();

		int iSpeed = useData.cSpeed.GetValue();
		// A negative speed falls back to motion state 5.
		if( iSpeed < 0 )
        {
        	iSpeed = 5;
        }

        ai.AddTask( new TaskMotionStateChange( (byte)iSpeed ) );

		//calculate distance to destination
		Vector vMeshPos = ai.GetMesh().GetPosition();
		// Subtracting the destination and zeroing Y gives a horizontal offset. With fRadius 10, an
		// offset of (6, 0, 8) has Len2 100, which is not greater than 100, so the AI counts as in
		// range.
		vMeshPos.Sub(vDestPos);
		vMeshPos.fY = 0; //2D
		if (vMeshPos.Len2() > useData.fRadius * useData.fRadius)
		{
			//if not close enough go toward it
			if( ai.GetActiveEnemy() != null && useData.bCanShoot )
			{
				ai.AddTask( new TaskTrackingStart( ai.GetActiveEnemy() ) );
				ai.AddTask( new TaskStartFire() );
			}
			else
			{
				ai.AddTask( new TaskTurnAtPos( vDestPos ) );
			}
			// The goto task stops within 5 units, independent of fRadius.
			ai.AddTask( new TaskGotoPos( vDestPos,/*fRadius*/5.0f ) );
			ai.AddCleaningTask( new TaskTrackingStop() );
			ai.AddCleaningTask( new TaskStopFire() );
        }
        else
        {
			//close enough, stop and execute object
			if (useData.cObject.bExtendedExecutionMode)
			{
            	ai.AddCleaningTask( new TaskMotionStateChange( (byte) 4 ) );
				ai.AddCleaningTask(new TaskEnableHitReaction(false));
				ai.AddCleaningTask(new TaskExecuteExtended(useData.cObject));
				ai.AddCleaningTask( new TaskEditorActivityEnd() );
			}
			else
			{
				//turn at object
				if (vDestDir.Dot(ai.GetMesh().GetForwardVector()) < 0.99f)
					ai.AddTask(new TaskTurnAtDir(vDestDir));
				else
				{
					ai.AddCleaningTask(new TaskEnableHitReaction(false));
					int iMode = useData.cObject.cExecuteMode.GetValue();
					// Execute modes 1 and 2 pick their own animation IDs; any other mode uses the
					// third.
					if (iMode == 1)
						ai.AddTask(new TaskPlayAnim(81));
					else if (iMode == 2)
						ai.AddTask(new TaskPlayAnim(61));
					else
						ai.AddTask(new TaskPlayAnim(56));
					ai.AddTask(new TaskExecute(useData.cObject));
					ai.AddCleaningTask( new TaskEditorActivityEnd() );
				}
			}
			// Hit reactions are re-enabled in every in-range branch, including the turn-only one.
			ai.AddCleaningTask(new TaskEnableHitReaction(true));
        }

        super.PrepareScenario( ai );
    }
    //------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Use";
	}
//------------------------------------------------------------------------------
	int GetID()
	{
	return _ID;
	}
	//------------------------------------------------------------------------------
}
