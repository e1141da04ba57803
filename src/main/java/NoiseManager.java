/**
 * Spreads the AI's answers to what it heard over the frames: a controller asks with Request and
 * the event it heard, and each frame passes as many of the waiting events on (RequestEvent) as
 * needed for every one to be passed within the time period. A controller waits once, with the
 * last event it asked for.
 */
public class NoiseManager extends GameObject
{
	java.util.Vector	aControllers = new java.util.Vector();
	java.util.Vector	aEvents = new java.util.Vector();
	float				fTimePeriod = 1.0f;
	float				fLastTime = -1.0f;

	void SetTimePeriod(float fPeriod)
	{
		fTimePeriod = fPeriod;
	}

	void Request(AIController cController, int nEvent)
	{
		int nIndex = aControllers.indexOf(cController);
		if (nIndex == -1)
		{
			aControllers.addElement(cController);
			aEvents.addElement(Integer.valueOf(nEvent));
		}
		else
			aEvents.setElementAt(Integer.valueOf(nEvent), nIndex);
	}

	void OnFrame()
	{
		float fTime = GetTime();
		float fDelta = fLastTime < 0.0f ? 0.0f : fTime - fLastTime;
		fLastTime = fTime;
		if (fDelta <= 0.0f || aControllers.isEmpty())
			return;

		int nServe = (int)Math.ceil(aControllers.size() * fDelta / fTimePeriod);
		for (int i = 0; i < nServe && !aControllers.isEmpty(); i++)
		{
			AIController cController = (AIController)aControllers.elementAt(0);
			int nEvent = ((Integer)aEvents.elementAt(0)).intValue();
			aControllers.removeElementAt(0);
			aEvents.removeElementAt(0);
			if (!cController.bDeletedInEngine)
				cController.RequestEvent(nEvent);
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NoiseManager.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1690)
		{
			super.SGLoadChunk(cFC);
			fTimePeriod = cFC.LoadFloat();
			aControllers.removeAllElements();
			aEvents.removeAllElements();
			int nCount = cFC.LoadInt();
			for (int i = 0; i < nCount; i++)
			{
				AIController cController = (AIController)cFC.LoadObjectRef();
				int nEvent = cFC.LoadInt();
				if (cController != null)
					Request(cController, nEvent);
			}
			fLastTime = -1.0f;
			ActivateOnModule();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NoiseManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1690, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fTimePeriod);
		cFC.SaveInt(aControllers.size());
		for (int i = 0; i < aControllers.size(); i++)
		{
			cFC.SaveObjectRef(aControllers.elementAt(i));
			cFC.SaveInt(((Integer)aEvents.elementAt(i)).intValue());
		}
		cFC.delete();
	}
}
