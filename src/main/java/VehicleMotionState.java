/**
 * Driving input of a vehicle: throttle iAcc (1 forward, 0 none, -1 brake or reverse) and steering
 * fTurn (-1 full left, 1 full right). Key presses and releases add and take back one step each,
 * so holding both opposite keys cancels out.
 */
public class VehicleMotionState implements ISaveGame
{
	byte	iAcc	= 0;
	float	fTurn	= 0;

	public VehicleMotionState()
	{
	}

	/**
	 * Moves one step toward forward and stops at 1, so after a brake press (-1) it lands on 0.
	 */
	void Accelerate()
	{
		if (iAcc < 1)
			iAcc++;
	}

	void Decelerate()
	{
		if (iAcc > -1)
			iAcc--;
	}

	void TurnLeft()
	{
		// Clamped at -1; with right held (1), a left press gives 0.
		fTurn -= 1;
		if (fTurn < -1)
			fTurn = -1;
	}

	void TurnRight()
	{
		fTurn += 1;
		if (fTurn > 1)
			fTurn = 1;
	}

	void Stop()
	{
		iAcc = 0;
		fTurn = 0;
	}

	/**
	 * Rebuilds the input from the keys held now, e.g. forward and right held gives iAcc 1 and
	 * fTurn 1.
	 */
	void SetMoveFromKeysState(boolean bForward, boolean bBackward, boolean bRight, boolean bLeft)
	{
		iAcc = (byte)((bForward ? 1 : 0) - (bBackward ? 1 : 0));
		fTurn = (bRight ? 1 : 0) - (bLeft ? 1 : 0);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[VehicleMotionState.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// 1651 must match the ID SGSaveChunk writes; any other chunk leaves the input as it was.
		if (cFC.GetID() == 1651)
		{
			iAcc = (byte)cFC.LoadInt();
			fTurn = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[VehicleMotionState.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1651, cFCParent);
		cFC.SaveInt(iAcc);
		cFC.SaveFloat(fTurn);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
