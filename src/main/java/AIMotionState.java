/**
 * Motion of an AI agent: posture speed (0 still .. 5 run, as in MotionState), move directions
 * along Z and X and turn direction (each -1, 0 or 1), and the aiming and firing flags.
 */
public class AIMotionState implements ISaveGame
{
	byte iSpeed = 0;

	byte iMoveX = 0;

	byte iMoveZ = 0;

	byte iTurn = 0;

	boolean bAiming = false;

	boolean bFiring = false;

	public AIMotionState()
	{
	}

	public AIMotionState(AIMotionState cMotion)
	{
		iSpeed = cMotion.iSpeed;
		iMoveX = cMotion.iMoveX;
		iMoveZ = cMotion.iMoveZ;
		iTurn = cMotion.iTurn;
		bAiming = cMotion.bAiming;
		bFiring = cMotion.bFiring;
	}

	byte GetSpeed()
	{
		return iSpeed;
	}

	void SetSpeed(byte nSpeed)
	{
		iSpeed = nSpeed;
	}

	/**
	 * The posture speed, whether the agent moves or not.
	 */
	int GetMotionSpeed()
	{
		return iSpeed;
	}

	boolean IsEqual(AIMotionState cMotion)
	{
		// Compares all six fields; a new field must be added here, in the copy constructor and in
		// the save chunk.
		return cMotion.iSpeed == iSpeed && cMotion.iMoveX == iMoveX && cMotion.iMoveZ == iMoveZ
			&& cMotion.iTurn == iTurn && cMotion.bAiming == bAiming && cMotion.bFiring == bFiring;
	}

	/**
	 * Moving along a line or turning.
	 */
	boolean IsMoving()
	{
		return iMoveX != 0 || iMoveZ != 0 || iTurn != 0;
	}

	boolean IsMovingLinear()
	{
		// Turning in place does not count here, unlike in IsMoving.
		return iMoveX != 0 || iMoveZ != 0;
	}

	/**
	 * Stops moving and turning; speed and flags stay.
	 */
	void StopMove()
	{
		iMoveX = 0;
		iMoveZ = 0;
		iTurn = 0;
	}

	public String toString()
	{
		return "X:" + iMoveX + " Z:" + iMoveZ + " turn:" + iTurn + " speed:" + iSpeed + " aim:" + bAiming + " fire:" + bFiring;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AIMotionState.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with another ID leaves the state unchanged, but the chunk is still released.
		if (cFC.GetID() == 1203)
		{
			// Saved as ints and cast back to byte; the ranges -1..1 and 0..5 fit a byte without
			// loss.
			iSpeed = (byte) cFC.LoadInt();
			iMoveX = (byte) cFC.LoadInt();
			iMoveZ = (byte) cFC.LoadInt();
			iTurn = (byte) cFC.LoadInt();
			bAiming = cFC.LoadBool();
			bFiring = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[AIMotionState.SGSaveChunk]\n");
		// Field order must match SGLoadChunk under chunk ID 1203.
		FileChunk cFC = GameObject.NewChunk(1203, cFCParent);
		cFC.SaveInt((int) iSpeed);
		cFC.SaveInt((int) iMoveX);
		cFC.SaveInt((int) iMoveZ);
		cFC.SaveInt((int) iTurn);
		cFC.SaveBool(bAiming);
		cFC.SaveBool(bFiring);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
