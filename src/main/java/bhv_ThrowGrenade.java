/**
 * Waypoint behaviour of throwing one grenade at cTarget (an actor or any object), along a
 * trajectory fHeight high.
 */
public class bhv_ThrowGrenade extends ChromeBehavior
{
	public ControlObject cTarget = null;

	/**
	 * Height of the throw's trajectory, 300 by default.
	 */
	public float fHeight = 300.0f;

	public bhv_ThrowGrenade()
	{
		m_ValidScenarios.SetBit(EditorThrowGrenade._ID);
	}
}
