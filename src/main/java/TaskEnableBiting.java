/**
 * Starts an animal's biting after a delay (the moment the jaws close in the attack animation), or
 * stops it.
 */
public class TaskEnableBiting extends Task
{
	/**
	 * False by default, so a task built with the no-argument constructor asks for biting to stop
	 * unless loading sets the flag.
	 */
	boolean m_bEnable = false;
	float m_fDelay = 0.0f;

	public TaskEnableBiting()
	{
	}

	public TaskEnableBiting(boolean bEnable)
	{
		m_bEnable = bEnable;
	}

	/**
	 * A delay always goes with enabling, so the delay has an effect only when biting starts.
	 */
	public TaskEnableBiting(float fDelay)
	{
		m_bEnable = true;
		m_fDelay = fDelay;
	}

	public void Perform()
	{
		super.Perform();
		((NewAIAnimal) m_cAI.GetMesh()).StartBitig(m_bEnable, m_fDelay);
		// Biting is started or stopped without waiting, so the task ends at once and the queue
		// moves on.
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "EnableBiting(" + m_bEnable + "," + m_fDelay + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskEnableBiting.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with any other ID leaves both fields at their defaults, and the chunk is still
		// deleted below.
		if (cFC.GetID() == 1545)
		{
			super.SGLoadChunk(cFC);
			m_bEnable = cFC.LoadBool();
			m_fDelay = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskEnableBiting.SGSaveChunk]\n");
		// The base task goes first, then the flag, then the delay, the order SGLoadChunk reads
		// them in.
		FileChunk cFC = GameObject.NewChunk(1545, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bEnable);
		cFC.SaveFloat(m_fDelay);
		cFC.delete();
	}
}
