/**
 * Uses (executes) a trigger object such as a switch or a lift button, as the player would.
 */
public class TaskExecute extends Task
{
	TriggerObject m_Trigger = null;

	public TaskExecute()
	{
	}

	public TaskExecute(TriggerObject cTrigger)
	{
		m_Trigger = cTrigger;
	}

	public void Perform()
	{
		super.Perform();
		// The AI's own mesh is passed as the one using the trigger.
		m_Trigger.Execute(m_cAI.GetMesh());
		// The task does not wait for whatever the trigger starts. It is done as soon as Execute
		// returns.
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "Execute(" + (m_Trigger != null ? m_Trigger.GetName() : "null") + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskExecute.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_EXECUTE)
		{
			super.SGLoadChunk(cFC);
			// The trigger is read as an object reference, from the same place in the chunk where
			// SGSaveChunk writes it.
			m_Trigger = (TriggerObject) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskExecute.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_EXECUTE, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_Trigger);
		cFC.delete();
	}
}
