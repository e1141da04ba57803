/**
 * Waits a given time. Stop conditions can end the wait early: _STOP_CND_RELOAD when the active
 * weapon's magazine is empty, _STOP_CND_TAKE_DAMAGE when an enemy hits the AI during the wait.
 * The controller also breaks a wait when a burst of fire ends.
 */
public class TaskWait extends Task
{
	public static final int _STOP_CND_NONE = 0;
	public static final int _STOP_CND_RELOAD = 1;
	/**
	 * Stop conditions are bit flags and can be combined: 3 checks both.
	 */
	public static final int _STOP_CND_TAKE_DAMAGE = 2;

	/**
	 * How often the stop conditions are checked, in seconds.
	 */
	static final float _STOP_CND_CHECK_TIME = 0.2f;

	float m_fTime = 0.0f;
	int m_nStopCnd = _STOP_CND_NONE;
	float m_fStartTime = 0.0f;

	public TaskWait()
	{
	}

	public TaskWait(float fTime)
	{
		this(fTime, _STOP_CND_NONE);
	}

	public TaskWait(float fTime, int nStopCnd)
	{
		m_fTime = fTime;
		m_nStopCnd = nStopCnd;
		// Without a stop condition nothing is polled, and only the timer ends the wait.
		if (nStopCnd != _STOP_CND_NONE)
			SetUpdating(_STOP_CND_CHECK_TIME);
	}

	public void Perform()
	{
		super.Perform();
		// Marks the start of the wait. Only shots after it count as damage during the wait.
		m_fStartTime = m_cAI.GetTime();
		m_cAI.StartTaskTime(m_fTime);
	}

	void Update()
	{
		if (StopConditionMet())
			m_cAI.Notify(100);
	}

	boolean StopConditionMet()
	{
		// An AI with no active weapon never meets the reload condition.
		if ((m_nStopCnd & _STOP_CND_RELOAD) != 0 && m_cAI.GetActiveWeapon() != null && m_cAI.GetActiveWeaponAmmo() == 0)
			return true;
		if ((m_nStopCnd & _STOP_CND_TAKE_DAMAGE) != 0 && m_cAI.m_fLastGotShotTime > m_fStartTime)
			return true;
		return false;
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		switch (nNotice)
		{
		case 105:
			m_cAI.Notify(100);
			break;
		// The weapon changed its state, for example it ran empty.
		case 109:
			if (StopConditionMet())
				m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		return "Wait(" + m_fTime + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskWait.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_WAIT)
		{
			super.SGLoadChunk(cFC);
			m_fTime = cFC.LoadFloat();
			m_nStopCnd = cFC.LoadInt();
			// The start time is saved so the damage check keeps the same starting point after a
			// load.
			m_fStartTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskWait.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_WAIT, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(m_fTime);
		cFC.SaveInt(m_nStopCnd);
		cFC.SaveFloat(m_fStartTime);
		cFC.delete();
	}
}
