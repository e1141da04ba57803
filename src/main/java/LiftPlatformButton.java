/**
 * Button that sends its lift to its floor. It can be used (by the player or an AI) only while
 * the lift stands still at another floor.
 */
public class LiftPlatformButton extends LiftPlatformBase
{
	public LiftPlatform			cLift	= null;
	public LiftPlatformFloor	cFloor	= null;

	public LiftPlatformButton()
	{
	}

	/**
	 * Null until the lift is assigned; IsActive then answers false.
	 */
	LiftPlatform GetLift()
	{
		return cLift;
	}

	LiftPlatformFloor GetFloor()
	{
		return cFloor;
	}

	/**
	 * False while the trigger is off, either link is missing, the lift moves, or it already stands
	 * at this floor.
	 */
	public boolean IsActive(ControlObject Activator)
	{
		if (!bActiveTrigger || cLift == null || cFloor == null)
			return false;
		return !cLift.IsMoving() && cLift.GetCurrentFloor() != cFloor;
	}

	void Execute(Actor executor)
	{
		// Checked again so a direct call cannot send a moving lift or one already at this floor.
		if (!IsActive(executor))
			return;
		// The base handling runs before the lift is sent.
		super.Execute(executor);
		cLift.SendToFloor(cFloor);
	}
}
