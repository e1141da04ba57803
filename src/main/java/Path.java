/**
 * A path that vehicles drive along: its points in order, and how it goes on at its end (nFlags):
 * it stops (one way), starts again from the first point (looped) or comes back (two ways).
 */
public class Path
{
	/**
	 * Flag bits; nFlags may hold more than one, and each Is method tests only its own bit.
	 */
	static final int _PATH_ONE_WAY = 1;
	static final int _PATH_LOOPED = 2;
	static final int _PATH_TWO_WAYS = 4;

	int					nID = 0;
	String				sPathName = null;
	int					nFlags = _PATH_ONE_WAY;
	java.util.Vector	aPoints = new java.util.Vector();

	Path()
	{
	}

	void AddPathPoint(PathPoint cPoint)
	{
		// Points are kept in the order they are added.
		aPoints.addElement(cPoint);
	}

	/**
	 * Null for a point the path does not have.
	 */
	PathPoint GetPoint(int nPoint)
	{
		if (nPoint < 0 || nPoint >= aPoints.size())
			return null;
		return (PathPoint)aPoints.elementAt(nPoint);
	}

	int GetPointsNum()
	{
		return aPoints.size();
	}

	String GetPathName()
	{
		return sPathName;
	}

	void SetPathOneWay()
	{
		// Replaces all flags, so looped and two-way are cleared.
		nFlags = _PATH_ONE_WAY;
	}

	boolean IsPathOneWay()
	{
		return (nFlags & _PATH_ONE_WAY) != 0;
	}

	boolean IsPathLooped()
	{
		return (nFlags & _PATH_LOOPED) != 0;
	}

	boolean IsPathTwoWays()
	{
		return (nFlags & _PATH_TWO_WAYS) != 0;
	}
}
