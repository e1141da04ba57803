/**
 * Turns the AI to face an object (an actor, a waypoint), taking the object's position when the
 * task starts.
 */
public class TaskTurnAtObject extends TaskTurnAtPos
{
	/**
	 * The object to face. Its position is read through GetPos when the inherited GetDir runs at
	 * task start.
	 */
	ControlObject m_cObject = null;

	public TaskTurnAtObject()
	{
	}

	public TaskTurnAtObject(ControlObject cObject)
	{
		m_cObject = cObject;
	}

	Vector GetPos()
	{
		// Overrides TaskTurnAtPos.GetPos, so the inherited GetDir aims at the object's position
		// instead of m_vPos, which this class never sets.
		return m_cObject.GetPosition();
	}

	public String toString()
	{
		return "TurnAtObject(" + (m_cObject != null ? m_cObject.GetName() : "null") + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskTurnAtObject.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_TURN_AT_OBJECT)
		{
			// The base chunk holds the TaskTurnAtPos data, and the object reference follows it.
			super.SGLoadChunk(cFC);
			m_cObject = (ControlObject) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskTurnAtObject.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_TURN_AT_OBJECT, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cObject);
		cFC.delete();
	}
}
