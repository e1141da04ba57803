/**
 * Waypoint behaviour of riding a lift: the AI calls the lift of cFloorButton to the button's
 * floor and, depending on cType (EnumGoByLiftType flags), waits until it is there.
 */
public class bhv_GoByLift extends ChromeBehavior
{
	public LiftPlatformButton cFloorButton = null;

	/**
	 * Both flags are set by default: start the lift and wait for the floor.
	 */
	public EnumGoByLiftType cType = new EnumGoByLiftType(EnumGoByLiftType._START_LIFT | EnumGoByLiftType._WAIT_FOR_FLOOR);

	public bhv_GoByLift()
	{
		m_ValidScenarios.SetBit(EditorGoByLift._ID);
	}
}
