/**
 * Runs an action chain with the AI's controller as its default target.
 */
public class TaskInvokeActionChain extends Task
{
	/**
	 * Null and an empty array are kept apart in saves: SGSaveChunk writes -1 for null and 0 for
	 * empty, and SGLoadChunk turns those back into null and an empty array.
	 */
	Action[] m_aChain = null;

	public TaskInvokeActionChain()
	{
	}

	public TaskInvokeActionChain(Action[] aChain)
	{
		m_aChain = aChain;
	}

	public void Perform()
	{
		super.Perform();
		// The chain is handed to the controller, and the task reports itself done right after the
		// handover.
		m_cAI.InvokeActionChain(m_aChain);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "InvokeActionChain";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskInvokeActionChain.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_INVOKE_ACTION_CHAIN)
		{
			super.SGLoadChunk(cFC);
			int nSize = cFC.LoadInt();
			// A negative size stands for a null chain. The loop below then does not run, because i
			// < nSize fails at once.
			m_aChain = nSize < 0 ? null : new Action[nSize];
			for (int i = 0; i < nSize; i++)
				m_aChain[i] = (Action) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskInvokeActionChain.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_INVOKE_ACTION_CHAIN, cFCParent);
		super.SGSaveChunk(cFC);
		// The length is written first, so the loader knows how many references follow.
		cFC.SaveInt(m_aChain == null ? -1 : m_aChain.length);
		if (m_aChain != null)
		{
			for (int i = 0; i < m_aChain.length; i++)
				cFC.SaveObjectRef(m_aChain[i]);
		}
		cFC.delete();
	}
}
