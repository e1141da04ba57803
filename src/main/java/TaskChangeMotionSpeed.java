/**
 * Sets the velocity of one motion speed of the AI (e.g. a faster run for a charge).
 */
public class TaskChangeMotionSpeed extends Task
{
	int m_nMotionSpeed = 0;
	float m_fSpeedValue = 0.0f;

	public TaskChangeMotionSpeed()
	{
	}

	public TaskChangeMotionSpeed(int nMotionSpeed, float fSpeedValue)
	{
		m_nMotionSpeed = nMotionSpeed;
		m_fSpeedValue = fSpeedValue;
	}

	/**
	 * Instant task: it sets the speed on the AI's mesh and at once notifies 100, so the queue
	 * moves on within this same Perform.
	 */
	public void Perform()
	{
		super.Perform();
		m_cAI.GetMesh().SetMotionSpeedValue(m_nMotionSpeed, m_fSpeedValue);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "ChangeMotionSpeed(" + m_nMotionSpeed + "," + m_fSpeedValue + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskChangeMotionSpeed.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// If the chunk has another id, nothing is read and both fields keep their constructor
		// values; the chunk is still deleted.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_CHANGEMOTIONSPEED)
		{
			super.SGLoadChunk(cFC);
			m_nMotionSpeed = cFC.LoadInt();
			m_fSpeedValue = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskChangeMotionSpeed.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_CHANGEMOTIONSPEED, cFCParent);
		// The order here (the base task's chunk, then the int, then the float) must match the
		// reads in SGLoadChunk.
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nMotionSpeed);
		cFC.SaveFloat(m_fSpeedValue);
		cFC.delete();
	}
}
