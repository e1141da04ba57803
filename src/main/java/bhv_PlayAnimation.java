/**
 * Behavior allowing to play animation from any set on a NewAI.
 */

public class bhv_PlayAnimation extends ChromeBehavior
{
	/*
	 * Set posted by user.
	 */
	public AnimsSet				cAnimFromSet			= null;

	/*
	 * Anim posted by user.
	 */
	public String				sAnimName				= null;

	/*
	 * Count parameter of the animation.
	 */
	public int					nCount					= 1;

	/*
	 * Direction waypoint.
	 */
	public Waypoint				cDirection				= null;

	
	/**
	 * Public constructor for the class
	 */
	public bhv_PlayAnimation()
	{
		// Marks this behavior as valid only for the play-animation scenario.
		m_ValidScenarios.SetBit(EditorPlayAnim._ID);
	}

}
