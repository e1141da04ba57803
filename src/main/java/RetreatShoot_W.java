/**
 * Scenario ID by which the filters and motion types refer to RetreatShoot.
 */
public class RetreatShoot_W
{
	/**
	 * Same value as RetreatShoot._ID, copied when this class is initialised.
	 */
	static int _ID = RetreatShoot._ID;
}
