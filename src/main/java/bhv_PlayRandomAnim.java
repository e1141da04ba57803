/**
 * Waypoint behaviour of playing animations picked at random, one after another, from aAnims.
 */
public class bhv_PlayRandomAnim extends ChromeBehavior
{
	/**
	 * Null until set; each entry is one AnimsSet to pick from.
	 */
	public AnimsSet[] aAnims = null;

	public bhv_PlayRandomAnim()
	{
		m_ValidScenarios.SetBit(EditorPlayRandomAnims._ID);
	}
}
