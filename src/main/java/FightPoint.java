/**
 * Editor-placed point of a DType fight (bhv_DTypeFight). The AI runs to it, stays within fRadius
 * for a random overall time, hides behind cHideout and fires or throws grenades as allowed, then
 * moves on to a random neighbour.
 */
public class FightPoint extends ControlObject
{
	public FightPoint[] aNeighbours = null;

	/**
	 * The AI keeps within this many world units of the point.
	 */
	public float fRadius = 100.0f;

	public ChromeActor cHideout = null;

	public ChromeActor cObjectToLoogAt = null;

	public boolean bCanFire = true;

	public boolean bCanThrowGrenades = true;

	/**
	 * The stay is random between min and max; hide and shoot times are picked the same way.
	 */
	public float fOverallTimeMin = 10.0f;

	public float fOverallTimeMax = 20.0f;

	public float fHideTimeMin = 1.0f;

	public float fHideTimeMax = 3.0f;

	public float fShootTimeMin = 1.0f;

	public float fShootTimeMax = 4.0f;
}
