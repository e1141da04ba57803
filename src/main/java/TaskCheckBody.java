/**
 * Examines a comrade's body: the AI wonders over it (animation A_WONDERING), then reacts to the
 * death, turning on the killer, and forgets the body as the one to check.
 */
public class TaskCheckBody extends Task
{
	ChromeActor m_cBody = null;

	public TaskCheckBody()
	{
	}

	public TaskCheckBody(ChromeActor cBody)
	{
		m_cBody = cBody;
	}

	public void Perform()
	{
		super.Perform();
		m_cAI.GetMesh().RemoveUpdateMotion();
		m_cAI.GetMesh().PlayAIAnim(AIAnimationsHuman.A_WONDERING);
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
			m_cAI.ReactOnDeath(m_cBody, true);
			if (m_cAI.m_LastBodySpotted == m_cBody)
				m_cAI.m_LastBodySpotted = null;
			m_cAI.Notify(100);
			break;
		}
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
		cFC.SaveObjectRef(m_cBody);
		cFC.delete();
	}
}
