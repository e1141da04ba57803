/**
 * Runs a sniping behaviour each time it is prepared. It sets the stance and reloads if needed. It
 * picks what to face in a fixed order: the active enemy, then the latest enemy noise, then the
 * observed point. With an enemy and a met or absent start condition, it throws a grenade, strikes
 * a close player, or fires. It then waits _WAIT_TIME while the end condition stays false, or ends
 * the activity.
 */
public class EditorSnipe extends Scenario
{
	static int	_ID					  = _NUM_OF_SCENARIOS++;
    static int init=_EDITOR_SCENARIOS.SetBit(_ID);

	/**
	 * Seconds to wait per preparation; the wait stops early on reload or damage.
	 */
	static float _WAIT_TIME			 = 1.0f;

	//------------------------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		if( ai.GetCurrBehavior() == null )
		{
            GameObject.CrashLog( "EditorSnipe: ai.GetCurrBehavior() == null !!!\n" );
			return;
        }

		bhv_Snipe snipeData = (bhv_Snipe) ai.GetCurrBehavior();

        // The stance value is cast to a byte motion state.
        ai.AddTask(new TaskMotionStateChange((byte)snipeData.cStance.GetValue()));

		// Reserve ammo is read from the mesh field here, not from GetAmmoLeftForActiveWeapon.
		if( ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetMesh().m_nAmmoForActiveWeapon > 0 )
			ai.AddTask( new TaskReload() );

		ChromeActor trackedObject = null;
		ChromeActor enemy = ai.GetActiveEnemy();
        // Without an enemy, a heard noise is turned toward but not tracked.
        if( enemy == null )
		{//if a noise was heard -> look at the noise position
			Vector noisePos = GetLastNoisePos(ai);
			if (noisePos == null)
			{
				//if there was no sound -> look at the observed point (if it's an object or turn the mesh towards the observed position)
				ControlObject observedPoint = snipeData.cObservedPoint;
				// An observed actor is tracked; any other observed object is only turned toward.
				if (observedPoint instanceof ChromeActor)
					trackedObject = (ChromeActor) observedPoint;
				else if (observedPoint != null)
					ai.AddTask(new TaskTurnAtObject(observedPoint));
			}
			else
			{
				ai.AddTask(new TaskTurnAtPos(new Vector(noisePos)));
			}
        }
        else
		{
			trackedObject = enemy;
        }

		//track the object and shoot
		if (trackedObject != null)
			ai.AddTask(new TaskTrackingStart(trackedObject));
		// Attacking needs an enemy, and a start condition that is either null or true.
		if (enemy != null && (snipeData.cStartFireCondition == null || snipeData.cStartFireCondition.Evaluate()))
		{
			// A grenade throw is tried first. Hit reactions are off during the throw and restored
			// as a cleaning task. The controller must be an AIControllerHuman for the cast.
			if (snipeData.bCanThrowGrenades && enemy != null && ai.CanThrowGrenadeToPlayer(enemy))
            {
				ai.AddTask(new TaskEnableHitReaction(false));
                ai.AddTask( new TaskStopFire() );
				ai.AddTask(new TaskThrowGrenade( enemy, ((AIControllerHuman) ai).GetLastCheckedGrenadeTrajectoryHeight() ) );
				ai.AddCleaningTask(new TaskEnableHitReaction(true));
				// The wait length is random between the two bounds and stops on reload.
				ai.AddTask(new TaskWait(GameObject.RandomFloat(0.5f, 2.0f), TaskWait._STOP_CND_RELOAD));
			}
			else if (enemy instanceof Player && enemy.GetPosition().Distance(ai.GetMesh().GetPosition()) < 200)
			{
				// A player less than 200 units away, e.g. 150, gets TaskButtHit instead of
				// gunfire.
				ai.AddTask(new TaskEnableHitReaction(false));
				ai.AddTask(new TaskStopFire());
				ai.AddTask(new TaskButtHit(-1));
				ai.AddCleaningTask(new TaskEnableHitReaction(true));
			}
			else
			{
				ai.AddTask(new TaskStartFire());
			}
		}

		// A null end condition finishes the activity on this pass.
		if (snipeData.cEndCondition != null && !snipeData.cEndCondition.Evaluate())
		{
			//wait, stopping early on reload or when taking damage
			ai.AddTask( new TaskWait(_WAIT_TIME, TaskWait._STOP_CND_RELOAD | TaskWait._STOP_CND_TAKE_DAMAGE) );
			// Both branches stop firing and tracking in cleaning tasks; only the second ends the
			// activity.
			ai.AddCleaningTask(new TaskStopFire());
			ai.AddCleaningTask(new TaskTrackingStop());
		}
		else
		{
			ai.AddCleaningTask(new TaskStopFire());
			ai.AddCleaningTask(new TaskTrackingStop());
            ai.AddCleaningTask(new TaskEditorActivityEnd());
		}

		super.PrepareScenario(ai);
    }
    //------------------------------------------------------------------------------
    public static Vector GetLastNoisePos(AIController ai)
    {
    	Vector vPos = null;
		// Checks three sources in order: enemy steps just heard, then passage noise still within
		// _VERY_LONG_SOUND_IMPORTANCE_TIME, then a valid shot position. It returns the stored
		// vector itself, or null when none applies.
		if (ai.JustHeardEnemySteps() && ai.m_vLastHeardEnemyStepsPos != null)
			vPos = ai.m_vLastHeardEnemyStepsPos;
		else if (ai.m_vLastPassageEnemyNoisePos != null && !AIController.TimePassed(ai.m_fLastPassageEnemyNoiseTime, AIController._VERY_LONG_SOUND_IMPORTANCE_TIME, ai.GetTime()))
			vPos = ai.m_vLastPassageEnemyNoisePos;
		else if (ai.IsValidLastHeardEnemyShotPos() && ai.GetLastHeardEnemyShotPos() != null)
			vPos = ai.GetLastHeardEnemyShotPos();
		return vPos;
    }
    //------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Snipe";
	} //------------------------------------------------------------------------------

	int GetID()
	{
		return _ID;
	} //------------------------------------------------------------------------------
}
