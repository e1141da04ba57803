/**
 * Motion type of boarding a lift at the waypoint: the AI waits within fRadius of the waypoint
 * until the lift of cButton stands at the button's floor, calling it with the button if
 * bCanCallLift.
 */
public class mt_UseLift extends ChromeMotionType
{
	public LiftPlatformButton cButton = null;

	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);

	/**
	 * True by default; when cleared, the AI waits for the lift without calling it.
	 */
	public boolean bCanCallLift = true;

	public float fRadius = 100.0f;

	public mt_UseLift()
	{
		m_ValidScenarios.SetBit(EditorUseLift._ID);
	}
}
