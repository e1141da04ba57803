/**
 * Switches the AI's reaction to hits on or off (off e.g. while throwing a grenade or using an
 * object).
 */
public class TaskEnableHitReaction extends Task
{
	/**
	 * Defaults to on, so a task from the no-argument constructor turns hit reactions back on
	 * unless loading sets the flag.
	 */
	boolean m_bEnable = true;

	public TaskEnableHitReaction()
	{
	}

	public TaskEnableHitReaction(boolean bEnable)
	{
		m_bEnable = bEnable;
	}

	public void Perform()
	{
		super.Perform();
		// Only the mesh's state is set. The task does not wait for anything and reports itself
		// done on the next line.
		m_cAI.GetMesh().ForceEnableHitReaction(m_bEnable);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "EnableHitReaction(" + m_bEnable + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskEnableHitReaction.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The base task data is read before the flag, matching the write order in SGSaveChunk. Any
		// other chunk ID leaves the flag unchanged.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_ENABLE_HIT_REACTION)
		{
			super.SGLoadChunk(cFC);
			m_bEnable = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskEnableHitReaction.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_ENABLE_HIT_REACTION, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bEnable);
		cFC.delete();
	}
}
