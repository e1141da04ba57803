/**
 * Calls a lift to a floor.
 */
public class TaskSendLiftToFloor extends Task
{
	/**
	 * The lift and the floor are set together by the constructor and saved as object references.
	 */
	LiftPlatform m_cLift = null;
	LiftPlatformFloor m_cFloor = null;

	public TaskSendLiftToFloor()
	{
	}

	public TaskSendLiftToFloor(LiftPlatform cLift, LiftPlatformFloor cFloor)
	{
		m_cLift = cLift;
		m_cFloor = cFloor;
	}

	public void Perform()
	{
		super.Perform();
		// The task only sends the lift and ends at once. It does not wait for the lift to arrive,
		// so any waiting has to come from later tasks.
		m_cLift.SendToFloor(m_cFloor);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "SendLiftToFloor";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskSendLiftToFloor.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The lift is read before the floor, the order SGSaveChunk writes them in.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_SEND_LIFT_TO_FLOOR)
		{
			super.SGLoadChunk(cFC);
			m_cLift = (LiftPlatform) cFC.LoadObjectRef();
			m_cFloor = (LiftPlatformFloor) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskSendLiftToFloor.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_SEND_LIFT_TO_FLOOR, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cLift);
		cFC.SaveObjectRef(m_cFloor);
		cFC.delete();
	}
}
