/**
 * Plays one animation picked at random from a list of animation choices, once, as TaskPlayAnim
 * plays it; with no choice it plays nothing.
 */
public class TaskPlayRandomAnims extends TaskPlayAnim
{
	AnimsSet[] m_aAnims = null;

	public TaskPlayRandomAnims()
	{
	}

	public TaskPlayRandomAnims(AnimsSet[] aAnims)
	{
		m_aAnims = aAnims;
	}

	public void Perform()
	{
		// Null entries are skipped so they can never be picked. A null or all-null list counts as
		// empty, and m_nTimes 0 plays nothing.
		java.util.ArrayList aChoices = new java.util.ArrayList();
		if (m_aAnims != null)
		{
			for (int i = 0; i < m_aAnims.length; i++)
			{
				if (m_aAnims[i] != null)
					aChoices.add(m_aAnims[i]);
			}
		}
		if (aChoices.isEmpty())
			m_nTimes = 0;
		else
		{
			m_nAnimID = ((AnimsSet) aChoices.get(GameObject.RandomInt(aChoices.size()))).GetSelectedAnimID();
			m_nTimes = 1;
		}
		super.Perform();
	}

	public String toString()
	{
		return "PlayRandomAnims(" + m_nAnimID + ")";
	}
}
