/**
 * Invisible wall placed in a level. While enabled it blocks pawns and vehicles (vehicles hit it
 * without damage or hit sound); bullets pass through it unless bBlockAllByDefault is set.
 */
public class Barrier extends MeshObject implements iact_EnableDisable
{
	public boolean	bEnabled			= true;
	public boolean	bBlockAllByDefault	= false;

	public Barrier()
	{
	}

	void OnCreate()
	{
		super.OnCreate();
		bSG = true;

		// Never rendered, whether enabled or not.
		EnableRendering(false);
		// Applies the editor value of bEnabled to the engine flag at creation.
		if (bEnabled)
			Enable();
		else
			Disable();
	}

	public void Enable()
	{
		bEnabled = true;
		SetFlag(1);
	}

	public void Disable()
	{
		bEnabled = false;
		ClearFlag(1);
	}

	public boolean IsEnabled()
	{
		return bEnabled;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Barrier.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1661)
		{
			super.SGLoadChunk(cFC);
			// Order must match SGSaveChunk under chunk ID 1661.
			bEnabled = cFC.LoadBool();
			bBlockAllByDefault = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Barrier.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1661, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bEnabled);
		cFC.SaveBool(bBlockAllByDefault);
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		// Loading restores only the field, so the engine flag is set again from it here.
		if (bEnabled)
			Enable();
		else
			Disable();
	}
}
