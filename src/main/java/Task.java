/**
 * Base AI task; subclasses override Perform and usually call super first to get the debug tip and
 * periodic updates.
 */
public class Task implements ISaveGame
{
	AIController m_cAI = null;
	/**
	 * Not saved, unlike m_bScenarioCleaning.
	 */
	boolean m_bScenarioCleaning = false;		// Task must be performed during cleaning scenario event
	boolean m_bUnbreakable = false;

	boolean m_bUpdating = false;
	float m_fUpdateTime = 0.0f;

	public void SetAIController(AIController cAI)
	{
		m_cAI = cAI;
	}

	void SetScenarioCleaning()				// Task must be performed during cleaning scenario event
	{
		m_bScenarioCleaning = true;
	}

	void SetScenarioUnbreakable()
	{
		m_bUnbreakable = true;
	}

	void SetUpdating(float fTime)			// Method Update() will be called at fTime intervals
	{
		m_bUpdating = true;
		m_fUpdateTime = fTime;
	}

	boolean IsScenarioCleaning()
	{
		return m_bScenarioCleaning;
	}

	boolean IsScenarioUnbreakable()
	{
		return m_bUnbreakable;
	}

	/**
	 * Update is scheduled only when SetUpdating has been called before.
	 */
	public void Perform()
	{
		m_cAI.SetDebugTip(2, this + "");

		if (m_bUpdating == true)
		{
			m_cAI.StartTaskUpdate(m_fUpdateTime);
		}
	}

	void Update()
	{
	}

	/**
	 * bFast is ignored here; both paths clear the task timers.
	 */
	public void Cancel(boolean bFast)
	{
		OnEndTask();
	}
	
	public void ServeNotice(int nNotice)
	{
	}

	void OnEndTask()
	{
		m_cAI.ClearTaskTime();
		m_cAI.ClearTaskUpdate();
	}
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Task.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// An unknown chunk ID leaves the fields at their defaults; the layout must match
		// SGSaveChunk.
		if(cFC.GetID() == 0x5DC)
		{
			m_bScenarioCleaning = cFC.LoadBool();	// Task must be performed during cleaning scenario event
			m_bUpdating = cFC.LoadBool();
			m_fUpdateTime = cFC.LoadFloat();
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Task.SGSaveChunk]\n");
		// Field order must match SGLoadChunk: cleaning flag, updating flag, then update time.
		FileChunk cFC = GameObject.NewChunk(0x5DC,cFCParent);
		cFC.SaveBool(m_bScenarioCleaning);	// Task must be performed during cleaning scenario event
		cFC.SaveBool(m_bUpdating);
		cFC.SaveFloat(m_fUpdateTime);
		cFC.delete();
	}
	public void SGUpdate()
	{
		FileChunk.Log("[Task.SGUpdate]\n");
	}
}
