/**
 * One objective line as read from the level script (AObjective, AObjectiveGroup): the data that
 * ObjectivesManager.Init turns into a SingleObjective or an ObjectiveGroup.
 */
public class ObjectiveDescription
{
	int		m_iObjectiveNo		= 0;		// number of the objective (group number for a sub-objective)
	int		m_iObjectiveGroupNo	= 0;		// 0 for a top-level objective, else the sub-objective number
	boolean	m_bIsGroup			= false;	// a group heading with sub-objectives under it
	/**
	 * Starts as "", but the constructor can set it to null.
	 */
	String	m_ObjectiveInfo		= "";		// text id

	ObjectiveDescription(int iObjectiveNo, int iObjectiveGroupNo, boolean bIsGroup, String sInfo)
	{
		// Example: objective 3 is (3, 0); its sub-objective 2 is (3, 2).
		m_iObjectiveNo = iObjectiveNo;
		m_iObjectiveGroupNo = iObjectiveGroupNo;
		m_bIsGroup = bIsGroup;
		m_ObjectiveInfo = sInfo;
	}
}
