/**
 * Base of the lift parts the player can use: the moving platform and its call buttons. Standing
 * on a lift counts as indoors unless bOutdoorLift is set; after using a lift part the player's
 * active trigger is cleared.
 */
public class LiftPlatformBase extends TriggerObject
{
	/**
	 * False by default, so standing on a lift counts as indoors unless this is set.
	 */
	public boolean bOutdoorLift = false;

	public LiftPlatformBase()
	{
	}
}
