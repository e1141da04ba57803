/**
 * Leans out to one side (0 left, 1 right) towards a target position, or back in. If the target
 * lies more than fMaxAngle degrees off the facing direction, the AI turns to it first. With
 * bWaitForEnd the task lasts until the lean animation ends.
 */
public class TaskLean extends Task
{
	/**
	 * 0 picks the left-side animations in Lean, and any other value picks the right-side ones.
	 */
	int m_nSide = 0;
	Vector m_vTarget = null;
	float m_fMaxAngle = 0.0f;
	boolean m_bLeanOut = true;
	boolean m_bWaitForEnd = true;
	/**
	 * True while the AI turns before leaning. ServeNotice uses it to tell the end of the turn from
	 * the end of the lean, and Cancel uses it to stop the turn.
	 */
	boolean m_bTurning = false;

	public TaskLean()
	{
	}

	public TaskLean(int nSide, Vector vTarget, float fMaxAngle, boolean bLeanOut, boolean bWaitForEnd)
	{
		m_nSide = nSide;
		m_vTarget = new Vector(vTarget);
		m_fMaxAngle = fMaxAngle;
		m_bLeanOut = bLeanOut;
		m_bWaitForEnd = bWaitForEnd;
	}

	public void Perform()
	{
		super.Perform();
		NewAI cMesh = m_cAI.GetMesh();
		Vector vDir = new Vector(m_vTarget);
		vDir.Sub(cMesh.GetPositionVectorVolatile());
		// Only the horizontal direction counts for the angle check.
		vDir.fY = 0.0f;
		Vector vLocalDir = cMesh.VectorWorldToLocal(vDir);
		// atan2 of local x and z gives the signed angle in degrees away from local z. A local
		// direction of (1, 0, 1) gives 45, so with fMaxAngle 60 the AI leans at once, and with 30
		// it turns first.
		float fAngle = (float) (Math.atan2(vLocalDir.fX, vLocalDir.fZ) * 180.0 / Math.PI);
		if (Math.abs(fAngle) > m_fMaxAngle)
		{
			m_bTurning = true;
			cMesh.Turn(vDir);
		}
		else
			Lean();
	}

	void Lean()
	{
		m_bTurning = false;
		int nAnim;
		if (m_nSide == 0)
			nAnim = m_bLeanOut ? AIAnimationsHuman.A_LEAN_LEFT : AIAnimationsHuman.A_LEAN_LEFT_RET;
		else
			nAnim = m_bLeanOut ? AIAnimationsHuman.A_LEAN_RIGHT : AIAnimationsHuman.A_LEAN_RIGHT_RET;
		m_cAI.GetMesh().RemoveUpdateMotion();
		m_cAI.GetMesh().PlayAIAnim(nAnim);
		// Without waiting, the task ends as soon as the animation starts. Otherwise ServeNotice
		// ends it on notice 101 or 110.
		if (!m_bWaitForEnd)
			m_cAI.Notify(100);
	}

	public void Cancel(boolean bFast)
	{
		if (m_bTurning)
			m_cAI.GetMesh().StopTurn();
		super.Cancel(bFast);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		switch (nNotice)
		{
		case 102:
			// The lean starts only after a turn begun in Perform, and only once, because Lean
			// clears the flag.
			if (m_bTurning)
				Lean();
			break;
		case 101:
		case 110:
			// These notices end the task only after the lean animation has started, so they are
			// ignored while the AI is still turning.
			if (!m_bTurning && m_bWaitForEnd)
				m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		return "Lean(" + m_nSide + "," + m_bLeanOut + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskLean.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_LEAN)
		{
			super.SGLoadChunk(cFC);
			m_nSide = cFC.LoadInt();
			m_vTarget = cFC.LoadVector();
			m_fMaxAngle = cFC.LoadFloat();
			m_bLeanOut = cFC.LoadBool();
			m_bWaitForEnd = cFC.LoadBool();
			// The turning flag is saved too, so a game loaded in the middle of the turn still
			// starts the lean on notice 102.
			m_bTurning = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskLean.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_LEAN, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nSide);
		cFC.SaveVector(m_vTarget);
		cFC.SaveFloat(m_fMaxAngle);
		cFC.SaveBool(m_bLeanOut);
		cFC.SaveBool(m_bWaitForEnd);
		cFC.SaveBool(m_bTurning);
		cFC.delete();
	}
}
