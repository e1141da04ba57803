/**
 * Turns the AI to face a position, seen from where the AI stands when the task starts.
 */
public class TaskTurnAtPos extends TaskTurnAtDir
{
	Vector m_vPos = null;

	public TaskTurnAtPos()
	{
	}

	public TaskTurnAtPos(Vector vPos)
	{
		m_vPos = new Vector(vPos);
	}

	/**
	 * The flat direction from the AI to the position.
	 */
	Vector GetDir()
	{
		Vector vDir = GetPos();
		vDir.Sub(m_cAI.GetMesh().GetPositionVectorVolatile());
		// The height difference is dropped so the AI turns only about the vertical axis.
		vDir.fY = 0.0f;
		return vDir;
	}

	/**
	 * Overridden by TaskTurnAtObject. GetDir changes the returned vector in place.
	 */
	Vector GetPos()
	{
		return new Vector(m_vPos);
	}

	public String toString()
	{
		return "TurnAtPos(" + m_vPos + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskTurnAtPos.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_TURN_AT_POS)
		{
			// Loads TaskTurnAtDir's fields first, matching SGSaveChunk's order.
			super.SGLoadChunk(cFC);
			m_vPos = cFC.LoadVector();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskTurnAtPos.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_TURN_AT_POS, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveVector(m_vPos);
		cFC.delete();
	}
}
