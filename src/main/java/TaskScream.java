/**
 * Makes the AI scream (NewAI scream types: 3 enemy spotted, ...). With nWait other than 0 the
 * next task starts only when the scream is over.
 */
public class TaskScream extends Task
{
	int m_nScreamType = 0;
	/**
	 * Any nonzero value makes the task wait. It is a flag, not a length of time.
	 */
	int m_nWait = 0;

	public TaskScream()
	{
	}

	public TaskScream(int nScreamType)
	{
		this(nScreamType, 0);
	}

	public TaskScream(int nScreamType, int nWait)
	{
		m_nScreamType = nScreamType;
		m_nWait = nWait;
	}

	public void Perform()
	{
		super.Perform();
		// Scream returns how long the scream lasts. Zero or less means there is nothing to wait
		// for.
		float fDuration = m_cAI.GetMesh().Scream(m_nScreamType);
		// Waiting needs both nWait and a positive duration, so a scream with no length ends the
		// task at once even when nWait is set.
		if (m_nWait != 0 && fDuration > 0.0f)
			m_cAI.StartTaskTime(fDuration);
		else
			m_cAI.Notify(100);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		// 105 arrives when the time started in Perform runs out, which ends the task after the
		// scream.
		if (nNotice == 105)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "Scream(" + m_nScreamType + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskScream.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only the two settings are stored, in the same order SGSaveChunk writes them.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_SCREAM)
		{
			super.SGLoadChunk(cFC);
			m_nScreamType = cFC.LoadInt();
			m_nWait = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskScream.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_SCREAM, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nScreamType);
		cFC.SaveInt(m_nWait);
		cFC.delete();
	}
}
