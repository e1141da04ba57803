/**
 * Marks the AI as seated at (or gone from) a mounted gun.
 */
public class TaskSetInCannon extends Task
{
	/**
	 * False by default, so a task from the no-argument constructor marks the AI as away from the
	 * gun unless loading sets the flag.
	 */
	boolean m_bInCannon = false;

	public TaskSetInCannon()
	{
	}

	public TaskSetInCannon(boolean bInCannon)
	{
		m_bInCannon = bInCannon;
	}

	public void Perform()
	{
		super.Perform();
		// Only the controller's flag is set. The task ends right after it.
		m_cAI.SetInCannon(m_bInCannon);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "SetInCannon(" + m_bInCannon + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskSetInCannon.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with any other ID leaves the flag at its default.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_SET_IN_CANNON)
		{
			super.SGLoadChunk(cFC);
			m_bInCannon = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskSetInCannon.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_SET_IN_CANNON, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bInCannon);
		cFC.delete();
	}
}
