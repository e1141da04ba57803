/**
 * Editor enumeration: how an AI shoots blind (behaviours bhv_BlindShooting, bhv_RopeRider,
 * bhv_ShootAtDir, whose default style is 2).
 */
public class EnumBlindSootingStyle extends Enum
{
	/**
	 * Any int is accepted; no constants name the styles here.
	 */
	EnumBlindSootingStyle(int v)
	{
		super(v);
	}
}
