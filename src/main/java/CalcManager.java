/**
 * Spreads the AI's reckoning of its situation (ObjectsSense.DoUpdateObjectsInformation) over the
 * frames: the senses ask with Request, and each frame serves as many of the waiting ones
 * as needed for every one to be served within the time period. GridManager and NoiseManager
 * spread their own work the same way.
 */
public class CalcManager extends GameObject
{
	java.util.Vector	aRequests = new java.util.Vector();
	float				fTimePeriod = 1.0f;
	float				fLastTime = -1.0f;

	void SetTimePeriod(float fPeriod)
	{
		fTimePeriod = fPeriod;
	}

	void Request(ObjectsSense cSense)
	{
		// A sense already waiting keeps its place in the queue and is not added twice.
		if (!aRequests.contains(cSense))
			aRequests.addElement(cSense);
	}

	void Remove(ObjectsSense cSense)
	{
		aRequests.removeElement(cSense);
	}

	void OnFrame()
	{
		float fTime = GetTime();
		// The first frame after creation or loading only records the time.
		float fDelta = fLastTime < 0.0f ? 0.0f : fTime - fLastTime;
		fLastTime = fTime;
		if (fDelta <= 0.0f || aRequests.isEmpty())
			return;

		// Serves enough each frame to go through the queue once per period: 30 waiting, a 0.05 s
		// frame and a 1 s period give ceil(1.5) = 2.
		int nServe = (int)Math.ceil(aRequests.size() * fDelta / fTimePeriod);
		for (int i = 0; i < nServe && !aRequests.isEmpty(); i++)
			ServeFirst();
	}

	/**
	 * Takes the first waiting request off the queue and serves it, unless its sense was deleted
	 * meanwhile.
	 */
	void ServeFirst()
	{
		ObjectsSense cSense = (ObjectsSense)aRequests.elementAt(0);
		// Removed before serving, so a sense that asks again during its update goes to the back.
		aRequests.removeElementAt(0);
		if (!cSense.bDeletedInEngine)
			Serve(cSense);
	}

	void Serve(ObjectsSense cSense)
	{
		cSense.DoUpdateObjectsInformation();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CalcManager.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1688)
		{
			super.SGLoadChunk(cFC);
			fTimePeriod = cFC.LoadFloat();
			// the senses ask again by themselves
			aRequests.removeAllElements();
			fLastTime = -1.0f;
			ActivateOnModule();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CalcManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1688, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fTimePeriod);
		cFC.delete();
	}
}
