/**
 * Automatic doors. The level's DoorControler reports pawns that come within fOpenDistance; the
 * doors then open (unless locked) and close again fCloseDelay seconds after the last report.
 * Doors locked open stay open. The open and close animations are the first and second half of
 * the mesh's frames.
 */
public class DoorsObject extends MeshObject implements iact_LockUnlock, iact_LockOpened
{
	public float	fOpenDistance	= 250.0f;
	public float	fCloseDelay		= 2.0f;
	public boolean	bLocked			= false;

	public float	fMinSound		= 1000.0f;
	public float	fMaxSound		= 4000.0f;
	public String	sOpenSound		= "Data/Sounds/DoorD_Open";
	public String	sCloseSound		= "Data/Sounds/DoorD_Close";

	static final float _CLOSE_CHECK_TIME = 0.5f;

	boolean	bOpened			= false;
	boolean	bLockedOpened	= false;
	float	fLastNearTime	= 0;

	int		nAnimOpenID		= -1;
	int		nAnimCloseID	= -1;

	public DoorsObject()
	{
	}

	void OnCreate()
	{
		// Marks the doors for the save game methods below. It is set before super.OnCreate.
		bSG = true;
		super.OnCreate();

		int nLastFrame = (int)GetNumFrames();
		// Integer halves: 40 frames give open 0-20 and close 20-40, and 41 frames give 0-20 and
		// 20-41.
		InitAnimSeq("open", 0, nLastFrame / 2);
		InitAnimSeq("close", nLastFrame / 2, nLastFrame);
		nAnimOpenID = GetAnimID(0, "open");
		nAnimCloseID = GetAnimID(0, "close");
	}

	boolean IsNear(ControlObject cObj)
	{
		return GetPosition().Distance(cObj.GetPosition()) < fOpenDistance;
	}

	/**
	 * Called by the DoorControler for a pawn near the doors.
	 */
	void SomeoneNear(ControlObject cObj)
	{
		fLastNearTime = GetTime();
		// For locked doors and doors already open, only the close time is renewed.
		if (!bLocked && !bOpened)
			Open();
	}

	void Open()
	{
		bOpened = true;
		PlayAnim(nAnimOpenID, 1);
		PlaySound(sOpenSound, fMinSound, fMaxSound);

		// Any running check is stopped first so that only one runs. Doors locked open get none.
		DisableCallMethod("CheckClose");
		if (!bLockedOpened)
			CallMethodEvery("CheckClose", _CLOSE_CHECK_TIME);
	}

	void Close()
	{
		bOpened = false;
		DisableCallMethod("CheckClose");
		PlayAnim(nAnimCloseID, 1);
		PlaySound(sCloseSound, fMinSound, fMaxSound);
	}

	public void CheckClose()
	{
		// With a 2 s delay and checks every 0.5 s, the doors close 2 to 2.5 s after the last
		// report.
		if (bOpened && !bLockedOpened && GetTime() - fLastNearTime > fCloseDelay)
			Close();
	}

	/**
	 * Open doors are shut when locked.
	 */
	public void Lock()
	{
		bLocked = true;
		// Clears the locked-open state, so doors locked open close as well.
		bLockedOpened = false;
		if (bOpened)
			Close();
	}

	public void Unlock()
	{
		bLocked = false;
		if (bLockedOpened)
		{
			bLockedOpened = false;
			// The close delay counts from the unlock, so the doors stay open fCloseDelay seconds
			// even with no one near.
			fLastNearTime = GetTime();
			CallMethodEvery("CheckClose", _CLOSE_CHECK_TIME);
		}
	}

	public boolean IsLocked()
	{
		return bLocked;
	}

	/**
	 * Unlocks the doors, opens them and keeps them open.
	 */
	public void LockOpened()
	{
		bLocked = false;
		bLockedOpened = true;
		if (!bOpened)
			Open();
		else
			DisableCallMethod("CheckClose");
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[DoorsObject.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// A chunk with another id leaves the state as it was and is only freed.
		if (cFC.GetID() == ESGChunksChrome._CHK_DOORS_OBJECT)
		{
			super.SGLoadChunk(cFC);
			bLocked = cFC.LoadBool();
			bOpened = cFC.LoadBool();
			bLockedOpened = cFC.LoadBool();
			fLastNearTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[DoorsObject.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(ESGChunksChrome._CHK_DOORS_OBJECT, cFCParent);
		super.SGSaveChunk(cFC);
		// The order must match SGLoadChunk.
		cFC.SaveBool(bLocked);
		cFC.SaveBool(bOpened);
		cFC.SaveBool(bLockedOpened);
		cFC.SaveFloat(fLastNearTime);
		cFC.delete();
	}

	/**
	 * The doors are snapped to the end of their current animation, and open doors that may close
	 * start waiting for it again.
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[DoorsObject.SGUpdate]\n");
		super.SGUpdate();

		// Snaps to the last frame of the animation for the saved state, with no sound.
		SetFrame(GetLastFrame(bOpened ? nAnimOpenID : nAnimCloseID), -1);
		DisableCallMethod("CheckClose");
		if (bOpened && !bLockedOpened)
			CallMethodEvery("CheckClose", _CLOSE_CHECK_TIME);
	}
}
