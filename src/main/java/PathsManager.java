import java.io.IOException;

/**
 * The paths of a level's map, by id. The map loader hands each path's chunk to LoadPath: the id,
 * the name, the flags, then the points (position, radius, flags, text).
 */
public class PathsManager
{
	/**
	 * Keyed by the Integer id; a later path with the same id replaces the earlier one.
	 */
	java.util.Hashtable aPaths = new java.util.Hashtable();

	PathsManager()
	{
	}

	/**
	 * Null for an id no path has.
	 */
	Path GetPathById(Integer nID)
	{
		return (Path)aPaths.get(nID);
	}

	void LoadPath(MapInputStream cStream)
	{
		try
		{
			Path cPath = new Path();
			cPath.nID = cStream.readInt();
			cPath.sPathName = cStream.readString();
			cPath.nFlags = cStream.readInt();
			int nPoints = cStream.readInt();
			for (int i = 0; i < nPoints; i++)
			{
				Vector vPos = new Vector(cStream);
				float fRadius = cStream.readFloat();
				PathPoint cPoint = new PathPoint(vPos, fRadius, cStream.readInt());
				cPoint.sTextField = cStream.readString();
				cPath.AddPathPoint(cPoint);
			}
			// Stored only after every point has been read, so a read error leaves no partly read
			// path in the table.
			aPaths.put(Integer.valueOf(cPath.nID), cPath);
		}
		catch (IOException e)
		{
			GameObject.LogD("File error while reading map data (path)\n");
		}
	}
}
