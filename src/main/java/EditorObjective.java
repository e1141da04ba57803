/**
 * Base of the objectives placed in the level editor (Objective, SubObjective): the order number,
 * the text id and whether the objective is shown from the start. A save game holds the state of
 * the objective that ObjectivesManager made of it (enabled, accomplished), as EditorLocation does
 * for a location.
 */
public class EditorObjective extends GameObject
{
	public int		iObjectiveOrderNumber	= 0;
	public String	sTextID					= "";
	public boolean	bEnableOnStart			= true;

	boolean			bEnabledSG				= false;
	boolean			bAccomplishedSG			= false;

	void OnCreate()
	{
		// Set before super.OnCreate, as in DoorsObject.
		bSG = true;
		super.OnCreate();
	}

	int GetObjectiveNo()
	{
		return iObjectiveOrderNumber;
	}

	int GetSubObjectiveNo()
	{
		// 0 in this class. The pair of numbers finds the objective in ObjectivesManager.
		return 0;
	}

	ObjectivesManager GetObjectivesManager()
	{
		// Outside a ChromeModule there is no manager: SGApply does nothing, and saving writes
		// false twice.
		if (!(GetModule() instanceof ChromeModule))
			return null;
		return ((ChromeModule)GetModule()).m_ObjectivesManager;
	}

	/**
	 * Gives the objective the loaded state, with the objective messages muted.
	 */
	void SGApply()
	{
		ObjectivesManager cManager = GetObjectivesManager();
		if (cManager == null)
			return;
		// Messages are muted so that restoring the state makes no announcement, and the earlier
		// setting comes back after.
		boolean bMessagesActive = cManager.m_bMesssagesActive;
		cManager.SetMessagesActive(false);
		if (bEnabledSG)
			cManager.EnableObjective(GetObjectiveNo(), GetSubObjectiveNo());
		else
			cManager.DisableObjective(GetObjectiveNo(), GetSubObjectiveNo());
		if (bAccomplishedSG)
			cManager.SetAccomplished(GetObjectiveNo(), GetSubObjectiveNo());
		else
			cManager.SetUnaccomplished(GetObjectiveNo(), GetSubObjectiveNo());
		cManager.SetMessagesActive(bMessagesActive);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[EditorObjective.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_OBJECTIVE)
		{
			// The state is only read from a chunk with the objective's id.
			super.SGLoadChunk(cFC);
			bEnabledSG = cFC.LoadBool();
			bAccomplishedSG = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[EditorObjective.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(ESGChunksChrome._CHK_OBJECTIVE, cFCParent);
		super.SGSaveChunk(cFC);
		ObjectivesManager cManager = GetObjectivesManager();
		SingleObjective cObjective = cManager == null ? null : cManager.FindObjective(GetObjectiveNo(), GetSubObjectiveNo());
		// Saves the manager's current state, not the loaded fields. An objective that is not found
		// saves false.
		cFC.SaveBool(cObjective != null && cObjective.IsEnabled());
		cFC.SaveBool(cObjective != null && cObjective.IsAccomplished());
		cFC.delete();
	}
}
