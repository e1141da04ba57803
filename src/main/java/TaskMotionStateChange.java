/**
 * Changes the posture speed of the AI (2 crawl, 3 duck, 4 walk, 5 run) and waits for the
 * transition animation, if one plays. Without bTransition the AI takes the new posture at once
 * (it is already there, e.g. after falling down); bForce refreshes the posture animation even when
 * the speed does not change.
 */
public class TaskMotionStateChange extends Task
{
	byte m_nSpeed = 4;
	boolean m_bTransition = true;
	boolean m_bForce = false;

	public TaskMotionStateChange()
	{
	}

	public TaskMotionStateChange(byte nSpeed)
	{
		this(nSpeed, true, false);
	}

	public TaskMotionStateChange(byte nSpeed, boolean bTransition)
	{
		this(nSpeed, bTransition, false);
	}

	public TaskMotionStateChange(byte nSpeed, boolean bTransition, boolean bForce)
	{
		m_nSpeed = nSpeed;
		m_bTransition = bTransition;
		m_bForce = bForce;
	}

	public void Perform()
	{
		super.Perform();
		NewAI cMesh = m_cAI.GetMesh();
		// Already at this speed: nothing to do unless bForce asks for a refresh.
		if (cMesh.m_Motion.GetSpeed() == m_nSpeed && !m_bForce)
		{
			m_cAI.Notify(100);
			return;
		}
		cMesh.m_Motion.SetSpeed(m_nSpeed);
		// The old motion is set as well, so the AI counts as already in the new posture.
		if (!m_bTransition)
			cMesh.m_OldMotion.SetSpeed(m_nSpeed);
		// A playing animation would keep the old posture; it is stopped so the motion update
		// chooses the new one.
		if (!m_bTransition || m_bForce)
			cMesh.StopAIAnim(false);
		// UpdateMotion returns the transition time. With none (0 or less) the task ends at once
		// instead of waiting.
		float fTime = cMesh.UpdateMotion();
		if (fTime > 0.0f)
			m_cAI.StartTaskTime(fTime);
		else
			m_cAI.Notify(100);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		if (nNotice == 105)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "MotionStateChange(" + m_nSpeed + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskMotionStateChange.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_MOTION_STATE_CHANGE)
		{
			super.SGLoadChunk(cFC);
			// The speed is saved as an int and narrowed back to a byte.
			m_nSpeed = (byte) cFC.LoadInt();
			m_bTransition = cFC.LoadBool();
			m_bForce = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskMotionStateChange.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_MOTION_STATE_CHANGE, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt((int) m_nSpeed);
		cFC.SaveBool(m_bTransition);
		cFC.SaveBool(m_bForce);
		cFC.delete();
	}
}
