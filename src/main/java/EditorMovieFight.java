/*
 * Runs an editor-scripted fight while a set of mesh elements plays an animation. PrepareScenario
 * reads the current bhv_MovieFight activity, starts the animation only when the previous prepared
 * scenario was a different one, then queues tracking and firing at a target. It queues a
 * half-second wait while an end condition exists and is still false; otherwise it stops the
 * animations and ends the activity. StartMovieFight and StopMovieFight both go through
 * PlayElementsAnim; a null animation name means stop.
 */
import java.util.StringTokenizer;

/**
 * <p>Editor Movie Fight</p>
 *
 */
public class EditorMovieFight extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit( _ID );
	//------------------------------------------------------------------------------
	void PrepareScenario( AIController ai )
	{
		// The current activity must be a bhv_MovieFight, or the cast fails.
		bhv_MovieFight fightData = (bhv_MovieFight)ai.GetCurrActivity();

		// Comparing against this scenario's ID keeps repeated preparations from restarting the
		// animation.
		if( ai.m_nLastPreparedScenario != GetID() )
		{
			StartMovieFight( ai, fightData );
		}

		ChromeActor objectToTrack = null;
		if( fightData.bTrackTarget ) objectToTrack = fightData.cTarget;
		// The chosen target is used only when bTrackTarget is set and it is alive; otherwise the
		// active enemy is used, and if that is null too, nothing is tracked.
		if( objectToTrack == null || objectToTrack.IsDead() )
		{
			objectToTrack = ai.GetActiveEnemy();
		}
		if( objectToTrack != null )
		{
			ai.AddCleaningTask( new TaskTrackingStart( objectToTrack, false, false ) );
			ai.AddCleaningTask( new TaskStartFire( true ) );
		}

        // Reloads only with an empty magazine and reserve ammo left, e.g. 0 loaded and 30 left.
        if( ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetAmmoLeftForActiveWeapon() > 0 )
            ai.AddTask( new TaskReload() );

        // A null end condition ends the fight at once.
        if( fightData.cEndCondition != null && !fightData.cEndCondition.Evaluate() )
        {
            ai.AddTask( new TaskWait( 0.5f ) );
        }
        else
        {//terminate this activity
            StopMovieFight( ai, fightData );
        }

		super.PrepareScenario( ai );
	}
	//------------------------------------------------------------------------------
	protected void StartMovieFight( AIController ai, bhv_MovieFight fightData )
	{
		PlayElementsAnim( ai, fightData.sAnimName, fightData.sAnimatedElements );
	}
	//------------------------------------------------------------------------------
	protected void StopMovieFight( AIController ai, bhv_MovieFight fightData )
	{
		PlayElementsAnim( ai, null, fightData.sAnimatedElements );
		ai.AddCleaningTask( new TaskTrackingStop() );
        ai.AddCleaningTask( new TaskStopFire() );
		ai.AddCleaningTask( new TaskEditorActivityEnd() );
	}
	//------------------------------------------------------------------------------
	protected void PlayElementsAnim( AIController ai, String animName, String elementsList )
	{
		// Elements are separated by semicolons: "a;b" plays or stops "a" then "b". StringTokenizer
		// skips empty tokens, so "a;;b" still gives two elements.
		if (elementsList != null)
  		{
	    	StringTokenizer st = new StringTokenizer(elementsList, ";");
	    	while (st.hasMoreTokens())
	    	{
	    		String elemName = st.nextToken();
	    		if (animName != null)
	    		{
	    			//play the same anim in each element
					ai.GetMesh().PlayAnim(elemName, animName, -1);
	    		}
	    		else
	    		{
	    			//just stop elements
					ai.GetMesh().StopAnim(elemName);
	    		}
	    	}
		}
		else if (animName != null)
		{
			// With no element list, a null animation name does nothing.
			ai.GetMesh().PlayAnim(animName, -1);
			//all animated elements/peds will play this anim
		}
	}
	//------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Movie Fight";
	}
	int GetID()
	{
	return _ID;
	}
}
