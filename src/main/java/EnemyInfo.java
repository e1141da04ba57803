/**
 * What an AI controller knows about one enemy: recognition, visibility checks, last known
 * position, damage received from it and its priority. Sorting puts the highest priority first.
 */
public class EnemyInfo implements ISaveGame, Comparable
{
	ChromeActor m_Reference = null;

	/**
	 * Vehicle the enemy (a player) sits in, added as an enemy of its own.
	 */
	ChromeActor m_Vehicle = null;

	boolean m_bEditorEnemy = false;

	boolean m_bRecognized = false;

	boolean m_bTraceVisible = false;

	float m_fPriority = 0.0f;

	float m_fDamageFromThis = 0.0f;

	float m_fLastDamageFromThisTime = AIController._INIT_TIME;

	Vector m_vLastKnownPos = null;

	float m_fLastKnownPosTime = AIController._INIT_TIME;

	float m_fLastTraceTimeCheck = AIController._INIT_TIME;

	float m_fLastTraceVisibilityTime = AIController._INIT_TIME;

	float m_fLastVisibleCheckTime = AIController._INIT_TIME;

	float m_fLastVisibleTime = AIController._INIT_TIME;

	float m_fLastReallyVisibleTime = AIController._INIT_TIME;

	/**
	 * -1 is the lowest a cosine can be, the value for an angle of 180 degrees.
	 */
	float m_fLastAngleCos = -1.0f;

	/**
	 * -1 when no recognition is in progress or stopped yet.
	 */
	float m_fRecognitionStartTime = -1.0f;

	/**
	 * Also -1 until set, as for m_fRecognitionStartTime.
	 */
	float m_fRecognitionStopTime = -1.0f;

	/**
	 * Leaves m_Reference null; SGLoadChunk fills it from the save.
	 */
	public EnemyInfo()
	{
	}

	public EnemyInfo(ChromeActor cReference)
	{
		m_Reference = cReference;
	}

	/**
	 * Higher priority sorts first.
	 */
	public int compareTo(Object cOther)
	{
		// The arguments are swapped so the order is descending: with this at 3.0 and the other at
		// 1.0, Float.compare(1.0, 3.0) is negative and this sorts first. Float.compare orders NaN
		// above every number, so a NaN priority sorts ahead of all.
		return Float.compare(((EnemyInfo) cOther).m_fPriority, m_fPriority);
	}

	public String toString()
	{
		// String concatenation prints null for a missing reference instead of throwing.
		return "EnemyInfo(" + m_Reference + ", " + m_fPriority + ")";
	}

	/**
	 * Reads the fields in exactly the order SGSaveChunk writes them; when the chunk has another ID
	 * nothing is read and every field keeps its value, and the chunk is deleted in both cases.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[EnemyInfo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_ENEMY_INFO)
		{
			m_Reference = (ChromeActor) cFC.LoadObjectRef();
			m_Vehicle = (ChromeActor) cFC.LoadObjectRef();
			m_bEditorEnemy = cFC.LoadBool();
			m_bRecognized = cFC.LoadBool();
			m_bTraceVisible = cFC.LoadBool();
			m_fPriority = cFC.LoadFloat();
			m_fDamageFromThis = cFC.LoadFloat();
			m_fLastDamageFromThisTime = cFC.LoadFloat();
			m_vLastKnownPos = cFC.LoadVector();
			m_fLastKnownPosTime = cFC.LoadFloat();
			m_fLastTraceTimeCheck = cFC.LoadFloat();
			m_fLastTraceVisibilityTime = cFC.LoadFloat();
			m_fLastVisibleCheckTime = cFC.LoadFloat();
			m_fLastVisibleTime = cFC.LoadFloat();
			m_fLastReallyVisibleTime = cFC.LoadFloat();
			m_fLastAngleCos = cFC.LoadFloat();
			m_fRecognitionStartTime = cFC.LoadFloat();
			m_fRecognitionStopTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[EnemyInfo.SGSaveChunk]\n");
		// A field added here must be loaded at the same position in SGLoadChunk, or every later
		// value is read into the wrong field.
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_ENEMY_INFO, cFCParent);
		cFC.SaveObjectRef(m_Reference);
		cFC.SaveObjectRef(m_Vehicle);
		cFC.SaveBool(m_bEditorEnemy);
		cFC.SaveBool(m_bRecognized);
		cFC.SaveBool(m_bTraceVisible);
		cFC.SaveFloat(m_fPriority);
		cFC.SaveFloat(m_fDamageFromThis);
		cFC.SaveFloat(m_fLastDamageFromThisTime);
		cFC.SaveVector(m_vLastKnownPos);
		cFC.SaveFloat(m_fLastKnownPosTime);
		cFC.SaveFloat(m_fLastTraceTimeCheck);
		cFC.SaveFloat(m_fLastTraceVisibilityTime);
		cFC.SaveFloat(m_fLastVisibleCheckTime);
		cFC.SaveFloat(m_fLastVisibleTime);
		cFC.SaveFloat(m_fLastReallyVisibleTime);
		cFC.SaveFloat(m_fLastAngleCos);
		cFC.SaveFloat(m_fRecognitionStartTime);
		cFC.SaveFloat(m_fRecognitionStopTime);
		cFC.delete();
	}

	/**
	 * Empty: SGLoadChunk restores every field directly, so nothing is rebuilt afterwards.
	 */
	public void SGUpdate()
	{
	}
}
