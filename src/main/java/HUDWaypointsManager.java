/**
 * The waypoints that the compass points at: named points and map locations (DefLocation). The
 * position of a location waypoint follows the location's tracked object or its fixed world
 * position.
 */
public class HUDWaypointsManager
{
	/**
	 * One compass waypoint.
	 */
	class HUDWaypoint
	{
		String		sName		= null;
		Vector		vPos		= null;
		boolean		bActive		= false;
		DefLocation	cLocation	= null;
		int			nRotorIdx	= 0;		// which rotor (pointer) of the compass shows it

		HUDWaypoint(String sName, Vector vPos, boolean bActive, DefLocation cLocation)
		{
			this.sName = sName;
			// A null vPos means no set position, and GetPos then falls back to the location.
			this.vPos = vPos != null ? new Vector(vPos) : null;
			this.bActive = bActive;
			this.cLocation = cLocation;
		}

		/**
		 * A tracked object gives its current position; otherwise the set position, or the fixed
		 * world position of the location.
		 */
		Vector GetPos()
		{
			// A tracked object wins over a set position and is read on every call, so the waypoint
			// follows it.
			if (cLocation != null && cLocation.m_TrackedObject != null)
				return cLocation.m_TrackedObject.GetPosition();
			if (vPos != null)
				return vPos;
			if (cLocation != null && cLocation.m_vWorldPos != null)
				return new Vector(cLocation.m_vWorldPos);
			// This is null when nothing gives a position; callers of GetPos and GetWaypointPos
			// must allow for that.
			return null;
		}
	}

	java.util.Vector m_cWaypoints = new java.util.Vector();

	HUDWaypointsManager()
	{
	}

	/**
	 * Adds a waypoint and returns its index.
	 */
	int AddWaypoint(String sName, Vector vPos, boolean bActive, DefLocation cLocation)
	{
		// A waypoint with a location is always active, whatever bActive says.
		m_cWaypoints.addElement(new HUDWaypoint(sName, vPos, bActive || cLocation != null, cLocation));
		// The index holds only until a waypoint is removed, because RemoveWaypoint shifts all
		// later indices down by one.
		return m_cWaypoints.size() - 1;
	}

	/**
	 * The waypoint of this location; null for a null location or one without a waypoint.
	 */
	HUDWaypoint FindWaypoint(DefLocation cLocation)
	{
		if (cLocation == null)
			return null;
		for (int i = 0; i < m_cWaypoints.size(); i++)
		{
			HUDWaypoint cPoint = (HUDWaypoint)m_cWaypoints.elementAt(i);
			// This compares by identity and returns the first match, so RemoveWaypoint drops only
			// one waypoint per location.
			if (cPoint.cLocation == cLocation)
				return cPoint;
		}
		return null;
	}

	void RemoveWaypoint(DefLocation cLocation)
	{
		HUDWaypoint cPoint = FindWaypoint(cLocation);
		if (cPoint != null)
			m_cWaypoints.removeElement(cPoint);
	}

	HUDWaypoint GetWaypoint(int nIndex)
	{
		// An out-of-range index gives null, and the setters then do nothing.
		if (nIndex < 0 || nIndex >= m_cWaypoints.size())
			return null;
		return (HUDWaypoint)m_cWaypoints.elementAt(nIndex);
	}

	String GetWaypointName(int nIndex)
	{
		HUDWaypoint cPoint = GetWaypoint(nIndex);
		if (cPoint == null)
			return null;
		// An unnamed location waypoint takes the location's text.
		if (cPoint.sName == null && cPoint.cLocation != null)
			return cPoint.cLocation.m_sText;
		return cPoint.sName;
	}

	Vector GetWaypointPos(int nIndex)
	{
		HUDWaypoint cPoint = GetWaypoint(nIndex);
		return cPoint != null ? cPoint.GetPos() : null;
	}

	void SetWaypointPos(int nIndex, Vector vPos)
	{
		HUDWaypoint cPoint = GetWaypoint(nIndex);
		if (cPoint != null)
			cPoint.vPos = vPos != null ? new Vector(vPos) : null;
	}

	boolean IsWaypointActive(int nIndex)
	{
		HUDWaypoint cPoint = GetWaypoint(nIndex);
		return cPoint != null && cPoint.bActive;
	}

	void SetWaypointRotorIdx(int nIndex, int nRotorIdx)
	{
		HUDWaypoint cPoint = GetWaypoint(nIndex);
		if (cPoint != null)
			cPoint.nRotorIdx = nRotorIdx;
	}
}
