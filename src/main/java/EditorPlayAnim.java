/**
 * Prepares a play-animation editor behaviour. It stops tracking and firing, turns toward the
 * optional direction object, queues one animation for the requested count, and ends the activity
 * in a cleaning task. An animation from a set takes precedence over sAnimName.
 */
public class EditorPlayAnim extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	//------------------------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		bhv_PlayAnimation playAnimationData = (bhv_PlayAnimation) ai.GetCurrBehavior();
		ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskStopFire());

		if (playAnimationData.cDirection != null)
			ai.AddTask(new TaskTurnAtDir(playAnimationData.cDirection.GetPosition().Sub2(ai.GetMesh().GetPosition())));

		int iPlayCount = playAnimationData.nCount;
		// A negative count, e.g. -1, becomes Integer.MAX_VALUE plays.
		if (iPlayCount < 0)
			iPlayCount = Integer.MAX_VALUE;
		if (playAnimationData.cAnimFromSet != null)
		{
			ai.AddTask(new TaskPlayAnim(playAnimationData.cAnimFromSet.GetSelectedAnimID(), iPlayCount));
		}
		else
		{
			ai.AddTask(new TaskPlayAnim(playAnimationData.sAnimName, iPlayCount));
		}
		ai.AddCleaningTask(new TaskEditorActivityEnd());

		super.PrepareScenario(ai);
	}

	//------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Play Anim";
	}
	//------------------------------------------------------------------------------
	int GetID()
	{
		return _ID;
	}
	//------------------------------------------------------------------------------
}
