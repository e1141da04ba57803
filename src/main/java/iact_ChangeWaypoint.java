/**
 * Target of act_ChangeWaypoint: sends an AI or a plane along another waypoint route.
 */
public interface iact_ChangeWaypoint
{
	/**
	 * With bStopCurrActivity false, the new waypoint comes after the current activity.
	 */
	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity);
}
