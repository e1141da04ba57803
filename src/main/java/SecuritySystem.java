/**
 * Security system placed in a level: the automatic guns linked to it register themselves, and it
 * switches them all on and off together. A gun registering is at once put into the system's
 * current state.
 */
public class SecuritySystem extends GameObject implements iact_EnableDisable
{
	public boolean bEnabled = true;

	java.util.Vector aComponents = new java.util.Vector();

	public SecuritySystem()
	{
	}

	void OnCreate()
	{
		super.OnCreate();
		bSG = true;
	}

	void RegisterComponent(ISecuritySystemComponent cComponent)
	{
		// A gun that registers twice is listed once but is still set to the current state again.
		if (!aComponents.contains(cComponent))
			aComponents.addElement(cComponent);

		if (bEnabled)
			cComponent.Enable();
		else
			cComponent.Disable();
	}

	public void Enable()
	{
		// The flag is set before the loop, so a gun that registers later takes this state.
		bEnabled = true;
		for (int i = 0; i < aComponents.size(); i++)
			((ISecuritySystemComponent)aComponents.elementAt(i)).Enable();
	}

	public void Disable()
	{
		bEnabled = false;
		for (int i = 0; i < aComponents.size(); i++)
			((ISecuritySystemComponent)aComponents.elementAt(i)).Disable();
	}

	public boolean IsEnabled()
	{
		return bEnabled;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[SecuritySystem.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1680)
		{
			super.SGLoadChunk(cFC);
			bEnabled = cFC.LoadBool();
			int nCount = cFC.LoadInt();
			// The loaded list replaces the current one, so components registered before the load
			// are kept only if the save holds them.
			aComponents = new java.util.Vector(nCount);
			for (int i = 0; i < nCount; i++)
				aComponents.addElement(cFC.LoadObjectRef());
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[SecuritySystem.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1680, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bEnabled);
		// The count goes before the refs because SGLoadChunk reads it first to size the list.
		cFC.SaveInt(aComponents.size());
		for (int i = 0; i < aComponents.size(); i++)
			cFC.SaveObjectRef((ISaveGame)aComponents.elementAt(i));
		cFC.delete();
	}
}
