/**
 * Spreads the AI's answers to what it heard over the frames, as CalcManager does: a controller
 * asks with Request and the event it heard, and each frame passes as many of the waiting events
 * on (RequestEvent) as needed for every one to be passed within the time period. A controller
 * waits once, with the last event it asked for.
 */
public class NoiseManager extends CalcManager
{
	/**
	 * Parallel to aRequests: index i holds the event of controller i, so both are always added to
	 * and removed from together.
	 */
	java.util.Vector	aEvents = new java.util.Vector();

	void Request(AIController cController, int nEvent)
	{
		// A repeated request replaces the event but keeps the controller's place in the queue.
		int nIndex = aRequests.indexOf(cController);
		if (nIndex == -1)
		{
			aRequests.addElement(cController);
			aEvents.addElement(Integer.valueOf(nEvent));
		}
		else
			aEvents.setElementAt(Integer.valueOf(nEvent), nIndex);
	}

	void ServeFirst()
	{
		// Expects at least one waiting request.
		AIController cController = (AIController)aRequests.elementAt(0);
		int nEvent = ((Integer)aEvents.elementAt(0)).intValue();
		// Removed before RequestEvent, so the controller can ask again from inside it.
		aRequests.removeElementAt(0);
		aEvents.removeElementAt(0);
		// Deleted controllers drop out without an answer.
		if (!cController.bDeletedInEngine)
			cController.RequestEvent(nEvent);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NoiseManager.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1690)
		{
			super.SGLoadChunk(cFC);
			aEvents.removeAllElements();
			int nCount = cFC.LoadInt();
			for (int i = 0; i < nCount; i++)
			{
				AIController cController = (AIController)cFC.LoadObjectRef();
				int nEvent = cFC.LoadInt();
				// An entry whose controller no longer loads is dropped with its event.
				if (cController != null)
					Request(cController, nEvent);
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NoiseManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1690, cFCParent);
		super.SGSaveChunk(cFC);
		// Pairs of controller and event, in queue order.
		cFC.SaveInt(aRequests.size());
		for (int i = 0; i < aRequests.size(); i++)
		{
			cFC.SaveObjectRef(aRequests.elementAt(i));
			cFC.SaveInt(((Integer)aEvents.elementAt(i)).intValue());
		}
		cFC.delete();
	}
}
