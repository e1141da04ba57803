/**
 * Stops tracking and firing, then hands the current bhv_PlayRandomAnim behaviour's aAnims list to
 * a single TaskPlayRandomAnims.
 */
public class EditorPlayRandomAnims extends Scenario
{
	static int _ID											 = _NUM_OF_SCENARIOS++;
	static int init=_EDITOR_SCENARIOS.SetBit( _ID );
	//------------------------------------------------------------------------------
	void 						PrepareScenario( AIController ai )
	{
		// With no current behaviour this logs and returns without queuing anything or calling
		// super.
		if( ai.GetCurrBehavior() == null )
		{
            GameObject.CrashLog( "EditorPlayAnim: ai.GetCurrBehavior() == null !!!\n" );
			return;
		}

        ai.AddTask( new TaskTrackingStop() );
        ai.AddTask( new TaskStopFire() );

		// The behaviour must be a bhv_PlayRandomAnim.
		ai.AddTask( new TaskPlayRandomAnims(((bhv_PlayRandomAnim)ai.GetCurrBehavior()).aAnims) );
		super.PrepareScenario( ai );
	}
	//------------------------------------------------------------------------------
	public String 				toString()
	{
		return "Editor Play Random Anim";
	}
	//------------------------------------------------------------------------------
	int 						GetID()
	{
		return _ID;
	}
	//------------------------------------------------------------------------------
}
