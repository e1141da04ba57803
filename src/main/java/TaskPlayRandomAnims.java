/**
 * Plays one animation picked at random from a list of animation choices.
 */
public class TaskPlayRandomAnims extends Task
{
	AnimsSet[] m_aAnims = null;

	/**
	 * The AI animation being played; -1 before one is picked.
	 */
	int m_nAnimID = -1;

	public TaskPlayRandomAnims()
	{
	}

	public TaskPlayRandomAnims(AnimsSet[] aAnims)
	{
		m_aAnims = aAnims;
	}

	public void Perform()
	{
		super.Perform();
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
		{
			m_cAI.Notify(100);
			return;
		}
		m_nAnimID = ((AnimsSet) aChoices.get(GameObject.RandomInt(aChoices.size()))).GetSelectedAnimID();
		m_cAI.GetMesh().RemoveUpdateMotion();
		m_cAI.GetMesh().PlayAIAnim(m_nAnimID, 1);
	}

	public void Cancel(boolean bFast)
	{
		super.Cancel(bFast);
		m_cAI.GetMesh().StopAIAnim(false);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		switch (nNotice)
		{
		case 101:
		case 110:
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		return "PlayRandomAnims(" + m_nAnimID + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskPlayRandomAnims.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_PLAY_RANDOM_ANIMS)
		{
			super.SGLoadChunk(cFC);
			m_nAnimID = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskPlayRandomAnims.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_PLAY_RANDOM_ANIMS, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nAnimID);
		cFC.delete();
	}
}
