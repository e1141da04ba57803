/**
 * Waypoint behaviour of a staged fight in a movie: the listed elements (sAnimatedElements,
 * separated by ';') play sAnimName while the AI fires at cTarget (tracked if bTrackTarget) or at
 * its enemy, until cEndCondition holds.
 */
public class bhv_MovieFight extends ChromeBehavior
{
	public ChromeActor cTarget = null;

	/**
	 * True by default; when cleared, the fire does not follow cTarget as it moves.
	 */
	public boolean bTrackTarget = true;

	public String sAnimName = null;

	public String sAnimatedElements = null;

	public Condition cEndCondition = null;

	public bhv_MovieFight()
	{
		m_ValidScenarios.SetBit(EditorMovieFight._ID);
	}
}
