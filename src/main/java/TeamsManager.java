/**
 * Keeps the AIBase bots grouped into teams by their conflict side.
 */
public class TeamsManager
{
	/**
	 * Conflict side to the list of its members.
	 */
	java.util.HashMap m_Teams = new java.util.HashMap();

	TeamsManager()
	{
	}

	/**
	 * A bot already in its team is not added again.
	 */
	void AddTeamMember(AIBase cMember)
	{
		// Equal sides give equal keys, so bots of one side share one list.
		Integer nSide = Integer.valueOf(cMember.GetConflictSide());
		java.util.ArrayList aTeam = (java.util.ArrayList) m_Teams.get(nSide);
		// The first member of a side creates its list.
		if (aTeam == null)
		{
			aTeam = new java.util.ArrayList();
			m_Teams.put(nSide, aTeam);
		}
		if (!aTeam.contains(cMember))
			aTeam.add(cMember);
	}
}
