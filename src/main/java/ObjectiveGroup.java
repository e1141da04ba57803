/**
 * A sub-objective: an objective listed under the objective m_iObjectiveNo, with its own number in
 * m_iObjectiveGroupNo. It is enabled only while its parent is enabled (SingleObjective.Enable).
 */
public class ObjectiveGroup extends SingleObjective
{
	ObjectiveGroup(int iObjectiveNo, int iSubObjectiveNo, String sInfo)
	{
		super(iObjectiveNo, sInfo, false);
		// Set after super, whose constructor takes no sub-objective number.
		m_iObjectiveGroupNo = iSubObjectiveNo;
		m_bIsSubObjective = true;
	}
}
