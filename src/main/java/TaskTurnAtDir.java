/**
 * Turns the AI to face a direction; done when the mesh reports the turn finished. TaskTurnAtPos
 * and TaskTurnAtObject turn the same way, towards a point.
 */
public class TaskTurnAtDir extends Task
{
	Vector m_vDir = null;

	public TaskTurnAtDir()
	{
	}

	public TaskTurnAtDir(Vector vDir)
	{
		m_vDir = new Vector(vDir);
		// The turn is kept flat: height is dropped from the stored direction.
		m_vDir.fY = 0.0f;
	}

	public void Perform()
	{
		super.Perform();
		// Subclasses override GetDir to compute the direction here, at task start. Later moves of
		// the target are not followed.
		m_cAI.GetMesh().Turn(GetDir());
	}

	/**
	 * The direction to turn to, taken when the task starts.
	 */
	Vector GetDir()
	{
		return m_vDir;
	}

	/**
	 * The turn is stopped on cancel so the mesh does not keep turning for a task that is gone.
	 */
	public void Cancel(boolean bFast)
	{
		m_cAI.GetMesh().StopTurn();
		super.Cancel(bFast);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		// 102: the turn is done.
		if (nNotice == 102)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "TurnAtDir(" + m_vDir + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskTurnAtDir.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_TURN_AT_DIR)
		{
			super.SGLoadChunk(cFC);
			m_vDir = cFC.LoadVector();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskTurnAtDir.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_TURN_AT_DIR, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveVector(m_vDir);
		cFC.delete();
	}
}
