/**
 * Allows the AI to fire at its active enemy (and to aim, if bCanAim); the controller then decides
 * each shot itself.
 */
public class TaskStartFire extends Task
{
	boolean m_bCanAim = true;

	public TaskStartFire()
	{
	}

	public TaskStartFire(boolean bCanAim)
	{
		m_bCanAim = bCanAim;
	}

	/**
	 * Instant task: it only grants permission, and the controller decides each shot afterwards.
	 */
	public void Perform()
	{
		super.Perform();
		m_cAI.SetCanFire(m_bCanAim);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "StartFire";
	}

	/**
	 * Reads the flag in SGSaveChunk's order. A wrong chunk ID leaves the default, true.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskStartFire.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_START_FIRE)
		{
			super.SGLoadChunk(cFC);
			m_bCanAim = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskStartFire.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_START_FIRE, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bCanAim);
		cFC.delete();
	}
}
