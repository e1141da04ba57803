/**
 * Waypoint behaviour of watching an actor (cTarget) or, when none is set, a waypoint
 * (cTargetWaypoint) until cEndCondition holds; with bLookCanTurn the body turns along.
 */
public class bhv_LookAt extends ChromeBehavior
{
	public ChromeActor cTarget = null;

	public Waypoint cTargetWaypoint = null;

	/**
	 * True by default, so the body turns with the look unless cleared.
	 */
	public boolean bLookCanTurn = true;

	public Condition cEndCondition = null;

	public bhv_LookAt()
	{
		m_ValidScenarios.SetBit(EditorLookAt._ID);
	}
}
