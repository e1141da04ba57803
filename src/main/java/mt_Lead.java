/**
 * Motion type of leading an object (e.g. a prisoner or a comrade) to the waypoint at cSpeed. When
 * the object falls more than fMaxDistance behind, the AI waits, looking at it if
 * bLookAtObjectWhileWaiting and running aOnLookAtObject once per wait. Arrival is within fRadius.
 */
public class mt_Lead extends ChromeMotionType
{
	public ControlObject cObject = null;

	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);

	public boolean bCanShoot = true;

	public boolean bLookAtObjectWhileWaiting = true;

	public Action[] aOnLookAtObject = null;

	/**
	 * 500 by default; a larger value lets the led object fall further behind before the AI stops
	 * to wait.
	 */
	public float fMaxDistance = 500.0f;

	public float fRadius = 100.0f;

	public mt_Lead()
	{
		m_ValidScenarios.SetBit(EditorLead._ID);
	}
}
