/**
 * A point of a Path: its position, the distance within which it counts as reached, its flags
 * (for a vehicle, which of its speeds to drive at from there) and its text (a method to call on
 * reaching it, or "RandomWait min, max").
 */
public class PathPoint
{
	Vector	vPosition;
	float	fRadius;
	int		nFlags;
	/**
	 * Null until the loader sets it; PathsManager.LoadPath always does, right after construction.
	 */
	String	sTextField = null;

	PathPoint(Vector vPos, float fPointRadius, int nPointFlags)
	{
		vPosition = vPos;
		fRadius = fPointRadius;
		nFlags = nPointFlags;
	}
}
