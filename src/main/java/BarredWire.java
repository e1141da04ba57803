/**
 * Collects every BarredWireFence and switches all of them on or off together, keeping bEnabled as
 * the group's state. Saving stores that flag, loading puts it in bEnabledSG, and SGUpdate applies
 * it again through a zero-delay call.
 */
public class BarredWire extends GameObject implements iact_EnableDisable
{
	public boolean          bEnabled = false;
	public BarredWireFence[] aFence = null;

	public void OnCreate()
	{
		// Fences are gathered only once. If the lookup returns null, the array has length 0, so
		// Enable and Disable just change the flag.
		if (aFence == null) {
			GameObject[] aObjs = GetObjectsFromClass("BarredWireFence");
			aFence = new BarredWireFence[aObjs != null ? aObjs.length : 0];
			if (aObjs != null) {
				for (int i = 0; i < aFence.length; i++) {
					aFence[i] = (BarredWireFence)aObjs[i];
				}
			}
		}
		if (bEnabled) Enable();
		else Disable();
	}

	public void Enable() {
		bEnabled = true;
		for (int i = 0; i < aFence.length; i++)
			aFence[i].Enable();
	}

	public void Disable() {
		bEnabled = false;
		for (int i = 0; i < aFence.length; i++)
			aFence[i].Disable();
	}

	public boolean IsEnabled() {
		return bEnabled;
	}

	boolean bEnabledSG = false;

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[BarredWire.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1663)
		{
			super.SGLoadChunk(cFC);
			// The loaded value goes to bEnabledSG, not bEnabled, and takes effect only when
			// SGUpdate schedules Enable or Disable.
			bEnabledSG = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[BarredWire.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1663, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bEnabled);
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[BarredWireFence.SGUpdate]\n");
		if (bEnabledSG) CallMethodIn("Enable", 0.0f);
		else CallMethodIn("Disable", 0.0f);
	}

}
