/**
 * Sets the object the AI guards and the radius it stays within (no object: guards nothing).
 */
public class TaskGuard extends Task
{
	/**
	 * May be null, and GuardObject then receives null, which means guarding nothing.
	 */
	ControlObject m_cObject = null;
	float m_fRadius = 0.0f;
	/**
	 * Passed to GuardObject together with the object and the radius. This class never reads it
	 * itself.
	 */
	boolean m_bCritical = false;

	public TaskGuard()
	{
	}

	public TaskGuard(ControlObject cObject, float fRadius, boolean bCritical)
	{
		m_cObject = cObject;
		m_fRadius = fRadius;
		m_bCritical = bCritical;
	}

	public void Perform()
	{
		super.Perform();
		// Guarding is only set up here. The task ends at once, and the mesh keeps the guard
		// settings from then on.
		m_cAI.GetMesh().GuardObject(m_cObject, m_fRadius, m_bCritical);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "Guard(" + (m_cObject != null ? m_cObject.GetName() : "null") + "," + m_fRadius + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskGuard.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Fields are read in the order object, radius, flag, the same order SGSaveChunk writes
		// them.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_GUARD)
		{
			super.SGLoadChunk(cFC);
			m_cObject = (ControlObject) cFC.LoadObjectRef();
			m_fRadius = cFC.LoadFloat();
			m_bCritical = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskGuard.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_GUARD, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cObject);
		cFC.SaveFloat(m_fRadius);
		cFC.SaveBool(m_bCritical);
		cFC.delete();
	}
}
