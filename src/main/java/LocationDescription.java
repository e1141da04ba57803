/**
 * One map location as read from the level script (DefLocation, DefLocationTrack, AddToolTip): a
 * fixed world point or the name of a tracked object, with its picture id and tool tip.
 */
public class LocationDescription
{
	int		m_iLocationGroupNo	= 0;		// objective number the location belongs to
	int		m_iLocationNo		= 0;		// 0 for the objective itself, else the sub-objective number
	String	m_TextStringID		= null;		// picture / text id of the location
	Vector	m_vWorldPos			= null;		// fixed position (DefLocation)
	String	m_TrackedName		= null;		// name of the tracked object (DefLocationTrack)
	String	m_ToolTip			= null;

	/**
	 * Fixed-point location: m_TrackedName stays null.
	 */
	LocationDescription(int iGroupNo, int iLocationNo, String sTextStringID, Vector vWorldPos)
	{
		m_iLocationGroupNo = iGroupNo;
		m_iLocationNo = iLocationNo;
		m_TextStringID = sTextStringID;
		m_vWorldPos = vWorldPos;
	}

	/**
	 * Tracked location: m_vWorldPos stays null, so at most one of the two is set.
	 */
	LocationDescription(int iGroupNo, int iLocationNo, String sTextStringID, String sTrackedName)
	{
		m_iLocationGroupNo = iGroupNo;
		m_iLocationNo = iLocationNo;
		m_TextStringID = sTextStringID;
		m_TrackedName = sTrackedName;
	}

	void SetToolTip(String sToolTip)
	{
		m_ToolTip = sToolTip;
	}

	/**
	 * The first location of the list with this group and number, or null.
	 */
	static LocationDescription FindLocation(int iGroupNo, int iLocationNo, java.util.Vector vLocations)
	{
		for (int i = 0; i < vLocations.size(); i++)
		{
			LocationDescription cLoc = (LocationDescription)vLocations.elementAt(i);
			if (cLoc.m_iLocationGroupNo == iGroupNo && cLoc.m_iLocationNo == iLocationNo)
				return cLoc;
		}
		return null;
	}
}
