/**
 * Queue of the tasks an AI controller performs one after another. Cleaning tasks are marked as
 * such and stay queued when a scenario is broken off, up to the scenario's terminator.
 */
public class TasksList implements ISaveGame
{
	java.util.Vector aTasksList = new java.util.Vector();

	public TasksList()
	{
	}

	void AddTask(Task cTask, boolean bCleaning)
	{
		if (bCleaning)
			cTask.SetScenarioCleaning();
		aTasksList.add(cTask);
	}

	void ClearAll()
	{
		aTasksList.clear();
	}

	/**
	 * Takes the first task off the queue; null when the queue is empty.
	 */
	Task GetFirstTask()
	{
		if (aTasksList.isEmpty())
			return null;
		// Taking index 0 shifts the rest forward, so tasks run in the order they were added.
		return (Task) aTasksList.remove(0);
	}

	Task GetTask(int nIndex)
	{
		return (Task) aTasksList.get(nIndex);
	}

	int GetTasksNum()
	{
		return aTasksList.size();
	}

	void RemoveTask(int nIndex)
	{
		aTasksList.remove(nIndex);
	}

	void SetAIControllerInTasks(AIController cAI)
	{
		for (int i = 0; i < aTasksList.size(); i++)
			((Task) aTasksList.get(i)).SetAIController(cAI);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < aTasksList.size(); i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(aTasksList.get(i));
		}
		return sb.append("]").toString();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TasksList.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only a tasks-list chunk replaces the queue; a chunk with another id leaves the queue as
		// it was.
		if (cFC.GetID() == ESGChunksChrome._CHK_TASKS_LIST)
		{
			aTasksList.clear();
			int nSize = cFC.LoadInt();
			for (int i = 0; i < nSize; i++)
				aTasksList.add(cFC.LoadObjectRef());
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TasksList.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASKS_LIST, cFCParent);
		// The count comes first, and SGLoadChunk reads exactly that many references.
		cFC.SaveInt(aTasksList.size());
		for (int i = 0; i < aTasksList.size(); i++)
			cFC.SaveObjectRef((Task) aTasksList.get(i));
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
