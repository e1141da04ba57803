/**
 * Makes the AI throw a grenade at the behaviour's target. It first turns toward the target, and
 * also tracks it when it is a ChromeActor. The cleaning tasks then run in order: disable hit
 * reactions, throw, re-enable, end the activity. With no behaviour or no target, only the
 * hit-reaction toggles and the activity end are queued.
 */
public class EditorThrowGrenade extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;
	static int init=_EDITOR_SCENARIOS.SetBit( _ID );
	
    //------------------------------------------------------------------------------
    void 						PrepareScenario( AIController ai )
	{
    	bhv_ThrowGrenade throwGrenadeData = (bhv_ThrowGrenade)ai.GetCurrBehavior();

		// The turn and tracking are only added when a behaviour is set.
		if (throwGrenadeData != null)
		{
			// The turn is queued even when cTarget is null.
			ai.AddTask(new TaskTurnAtObject(throwGrenadeData.cTarget));
			if (throwGrenadeData.cTarget instanceof ChromeActor)
				ai.AddTask(new TaskTrackingStart( (ChromeActor)throwGrenadeData.cTarget ));
		}
		ai.AddCleaningTask(new TaskEnableHitReaction(false));
		if (throwGrenadeData != null && throwGrenadeData.cTarget != null)
		{
			// An actor target is passed as the actor; any other target is thrown at its position
			// vector, both using fHeight.
			if (throwGrenadeData.cTarget instanceof ChromeActor)
				ai.AddCleaningTask(new TaskThrowGrenade((ChromeActor)throwGrenadeData.cTarget, throwGrenadeData.fHeight));
			else
				ai.AddCleaningTask(new TaskThrowGrenade(throwGrenadeData.cTarget.GetPositionVectorVolatile(), throwGrenadeData.fHeight));
		}
		ai.AddCleaningTask(new TaskEnableHitReaction(true));
		ai.AddCleaningTask(new TaskEditorActivityEnd());
        super.PrepareScenario( ai );
    }
    //------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Throw Grenade";
	}
//------------------------------------------------------------------------------
	int GetID()
	{
	return _ID;
	}
	//------------------------------------------------------------------------------
}
