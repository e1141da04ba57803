/**
 * One step of a trigger object's extended execution: how the executor performs it
 * (iExecutionMode), whether the trigger's actions run when it ends (iInternalExecutionMode), and
 * the position and direction, local to the trigger, to reach. Steps are chained through cNext.
 */
public class ExecutionInfo implements ISaveGame
{
	public int iExecutionMode = 0;

	public int iInternalExecutionMode = 0;

	public Vector vDestPos = null;

	public Vector vDestDir = null;

	public ExecutionInfo cNext = null;

	public ExecutionInfo()
	{
	}

	public ExecutionInfo(int iMode, int iInternalMode, Vector vPos, Vector vDir)
	{
		iExecutionMode = iMode;
		iInternalExecutionMode = iInternalMode;
		vDestPos = vPos;
		vDestDir = vDir;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[ExecutionInfo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The id 1546 must match SGSaveChunk; with any other id every field keeps its value.
		if (cFC.GetID() == 1546)
		{
			iExecutionMode = cFC.LoadInt();
			iInternalExecutionMode = cFC.LoadInt();
			// A vector saved as null loads back as null.
			vDestPos = cFC.LoadVector();
			vDestDir = cFC.LoadVector();
			// cNext goes by reference through SGObjectsRepository, which saves the next step as
			// well, so the whole chain is kept.
			cNext = (ExecutionInfo) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[ExecutionInfo.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1546, cFCParent);
		cFC.SaveInt(iExecutionMode);
		cFC.SaveInt(iInternalExecutionMode);
		cFC.SaveVector(vDestPos);
		cFC.SaveVector(vDestDir);
		cFC.SaveObjectRef(cNext);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
