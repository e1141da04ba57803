/**
 * One hot spot as an actor watches it (Actor.CheckHotSpots): the spot, its id, and the squared
 * distance at the last check, so that crossing its radius can be told.
 */
public class CheckHotSpot
{
	HotSpot cHotSpot = null;
	/**
	 * Kept squared, so it is compared with a squared radius.
	 */
	float fLastDistance2 = 0.0f;
	int nHotSpotID = -1;
}
