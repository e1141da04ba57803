/**
 * Examines a comrade's body: the AI wonders over it (plays animation A_WONDERING once), then
 * reacts to the death, turning on the killer, and forgets the body as the one to check.
 */
public class TaskCheckBody extends TaskPlayAnim
{
	ChromeActor m_cBody = null;

	public TaskCheckBody()
	{
	}

	public TaskCheckBody(ChromeActor cBody)
	{
		// The animation is always A_WONDERING; only the body varies.
		super(AIAnimationsHuman.A_WONDERING);
		m_cBody = cBody;
	}

	/**
	 * When the animation is over the AI reacts, before TaskPlayAnim ends the task.
	 */
	public void ServeNotice(int nNotice)
	{
		switch (nNotice)
		{
		case 101:
		case 110:
			m_cAI.ReactOnDeath(m_cBody, true);
			// The body is cleared only if it is still this one, so a body spotted in the meantime
			// is kept to be checked.
			if (m_cAI.m_LastBodySpotted == m_cBody)
				m_cAI.m_LastBodySpotted = null;
			break;
		}
		super.ServeNotice(nNotice);
	}

	public String toString()
	{
		return "CheckBody(" + (m_cBody != null ? m_cBody.GetName() : "null") + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskCheckBody.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_CHECK_BODY)
		{
			super.SGLoadChunk(cFC);
			m_cBody = (ChromeActor) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskCheckBody.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_CHECK_BODY, cFCParent);
		super.SGSaveChunk(cFC);
		// A null body is written as a null ref; toString already allows for it.
		cFC.SaveObjectRef(m_cBody);
		cFC.delete();
	}
}
