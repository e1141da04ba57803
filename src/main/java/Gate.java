/**
 * A lockable gate that moves between open and closed by playing one of two frame ranges, with a
 * sound, and runs an action chain once each animation's length has passed. OnCreate derives the
 * frame ranges, registers the "open" and "close" sequences, finds up to two nearby indicator
 * objects and sets their skins. Execute rejects use while locked; otherwise it plays the accept
 * sound and schedules Open or Close to run after that sound ends. Lock and Unlock re-skin the
 * indicators. The save and load methods write and read the same chunk in a fixed field order.
 */
public class Gate extends TriggerObject implements iact_OpenClose, iact_LockUnlock, iact_LockOpened
{
	public boolean bCanAIOpenIt = true;			// can AI automatically open this gate?
	public boolean bFenceGateType = false;		// is this gate a fence gate?
	// Drzwi
	public float fMinSound = 2000;
	public float fMaxSound = 5000;
	public String sOpenSound = "Data/Sounds/others/gate_fence_open";
	public String sCloseSound = "Data/Sounds/others/gate_fence_close";
	public String sLockSystemAccept = "Data/Sounds/doors/LockSystemAccept";
	public String sLockSystemReject = "Data/Sounds/others/gate_fence_locked";
	
	/**
	 * Stays null until GetNearestDoorsIndicators finds at least one indicator; it then holds one
	 * or two objects, nearest first.
	 */
	TriggerObject[] aIndicatorsFound = null;	// Indicators of locked/unlocked state
	/**
	 * An object counts as an indicator if it has any one of these elements.
	 */
	String[] m_sIndicatorElems =
	{
		"TerminalA",
		"Terminal"
	};	
	
	// Drzwi
	public boolean bMultipleUse = true;		// Czy mo¿na u¿ywaæ drzwi wielokrotnie ?
	public boolean bOpened = false;
	public boolean bLocked = false;
	public Action[] aOnOpen = null;
	public Action[] aOnClose = null;
	
	// Animacja
	int nOpenStartFrame = 0;
	int nOpenEndFrame = 0;
	int nCloseStartFrame = 0;
	int nCloseEndFrame = 0;
	
	/**
	 * Both stay -1 until OnCreate looks them up by sequence name.
	 */
	int nAnimOpenID = -1;
	int nAnimCloseID = -1;
	
	Gate()
	{
		ActiveElement = "zamek_elektroniczny";
	}

	void OnCreate()
	{
		bSG = true;
		
		super.OnCreate();
		
		// Each pair of frames is replaced only when both its ends are zero. Example: with 100
		// frames and no ranges set, open plays 0–50 and close 50–100, so both share frame 50.
		int nLastFrame = (int) GetNumFrames();

		// Jak starty i konce sa zerowe i sie rowna to zakladamy ze polowa animacji to open a druga polowa to close
		if (nOpenStartFrame == nOpenEndFrame && nOpenStartFrame == 0)
		{
			nOpenStartFrame = 0;
			nOpenEndFrame = nLastFrame/ 2;
		}
		if (nCloseStartFrame == nCloseEndFrame && nCloseStartFrame == 0)
		{
			nCloseStartFrame = nLastFrame / 2;
			nCloseEndFrame = nLastFrame;
		}
		// Set anim sequences and their IDs and speeds
		InitAnimSeq("open", nOpenStartFrame, nOpenEndFrame);
		InitAnimSeq("close", nCloseStartFrame, nCloseEndFrame);
		// The IDs can only be looked up after InitAnimSeq has created the named sequences.
		nAnimOpenID = GetAnimID(0, "open");
		nAnimCloseID = GetAnimID(0, "close");
		SetAnimFreq(nAnimOpenID, 30);
		SetAnimFreq(nAnimCloseID, 30);
		SetAnimMorphTime(0);
		SetFlag(8);
		ClearFlag(6);
		if ( bFenceGateType )
			ClearFlag(8);
			
		// A gate placed already open starts on its last open frame, with no animation played.
		if ( bOpened )
			SetFrame(nOpenEndFrame, 0);
			
		// Must run before UpdateIndicators, which does nothing while aIndicatorsFound is null.
		GetNearestDoorsIndicators();
		UpdateIndicators();
	}
	
	public void OnDestroy()
	{
	}

	void Execute(Actor executor)
	{
		// While locked, use only plays the reject sound; the parent Execute does not run and the
		// state does not change.
		if ( bLocked )
		{
			PlaySound(sLockSystemReject, fMinSound, fMaxSound);
			return;
		}
		
		super.Execute(executor);

		if (!bOpened)
		{
			// bOpened is read now, so the direction is fixed at the moment of use; the move begins
			// once the accept sound's duration has passed.
			float fTime = GetWaveDuration(sLockSystemAccept);
			PlaySound(sLockSystemAccept, GetElementPos(GetElementID(ActiveElement)), fMinSound, fMaxSound);
			CallMethodIn("Open", fTime);
		}
		else
		{
			float fTime = GetWaveDuration(sLockSystemAccept);
			PlaySound(sLockSystemAccept, GetElementPos(GetElementID(ActiveElement)), fMinSound, fMaxSound);
			CallMethodIn("Close", fTime);
		}
	}

	String GetTip()
	{
		return "";
	}
	
	public void Open()
	{
		// This check also blocks a delayed call if the gate was locked after Execute scheduled it.
		if ( bLocked )
			return;
		
		// A single-use gate turns its trigger off on its first open or close.
		if (!bMultipleUse)
			bActiveTrigger = false;
					
		// Set before the animation plays, so IsOpened reports the target state while the gate is
		// still moving.
		bOpened = true;
		
		PlayAnim(nAnimOpenID, 1);
		// aOnOpen fires only after the full open animation length.
		CallMethodIn("AfterOpen", GetAnimLength(nAnimOpenID));
		PlaySound(sOpenSound, fMinSound, fMaxSound);
	}
	
	void AfterOpen()
	{
		InvokeActionChain(aOnOpen);	
	}
	
	public void Close()
	{
		if ( bLocked )
			return;
		
		if (!bMultipleUse)
			bActiveTrigger = false;
			
		bOpened = false;
	
		PlayAnim(nAnimCloseID, 1);
		CallMethodIn("AfterClose", GetAnimLength(nAnimCloseID));
		PlaySound(sCloseSound, fMinSound, fMaxSound);
	}

	public void ToggleOpenClose()
	{
		if ( bOpened )
			Close();
		else
			Open();
	}
	
	void AfterClose()
	{
		InvokeActionChain(aOnClose);	
	}
	
	public void Lock()
	{
		bLocked = true;
		UpdateIndicators();		
	}
	
	public void Unlock()
	{
		bLocked = false;
		UpdateIndicators();
	}
	
	public void ToggleLockUnlock()
	{
		if (bLocked)
			Unlock();
		else
			Lock();
	}
	
	public boolean IsLocked()
	{
		return bLocked;
	}
	
	public boolean IsOpened()
	{
		return bOpened;
	}
	
	public void LockOpened()
	{
		// The lock is cleared first because Open returns early while locked. The gate ends up open
		// and locked, and its indicators show Unlocked.
		bLocked = false;
		Open();
		Lock();		
	}
	
		// Function retrieves two nearest door indicators
	void GetNearestDoorsIndicators()
	{	
		Vector vPos = GetPosition();
		
		// Only TriggerObjects within 750 units are examined; the large starting distances let the
		// first indicator found always become the nearest.
		GameObject[] aLampkas = GetObjectsInRadiusFromClass(vPos, 750, "TriggerObject");
		float fMinDist = 100000000000.0f;
		float fMinDist2 = 100000000000.0f;
		int nMinLampka = -1;
		int nMinLampka2 = -1;

		for (int i=0; i<aLampkas.length; i++)
		{
			if ( IsIndicator((MeshObject)aLampkas[i]) )
			{
				float fDist = vPos.Distance2( ((ControlObject)aLampkas[i]).GetPosition() );
					
				// Keeps the two smallest distances. Example: distances 9, 4, 6 give best 9; then
				// best 4 and second 9; then second 6.
				if (fDist < fMinDist)
				{
					// previous nearest becomes the second nearest
					fMinDist2 = fMinDist;
					nMinLampka2 = nMinLampka;
					fMinDist = fDist;
					nMinLampka = i;
				}
				else if (fDist < fMinDist2)
				{
					fMinDist2 = fDist;
					nMinLampka2 = i;
				}
			}
		}
				
		// If no indicator is found, aIndicatorsFound keeps its previous value.
		if (nMinLampka != -1 && nMinLampka2 != -1)
		{
			aIndicatorsFound = new TriggerObject[2];
			aIndicatorsFound[0] = (TriggerObject) aLampkas[nMinLampka];
			aIndicatorsFound[1] = (TriggerObject) aLampkas[nMinLampka2];
		}
		else if (nMinLampka != -1)
		{
			aIndicatorsFound = new TriggerObject[1];
			aIndicatorsFound[0] = (TriggerObject) aLampkas[nMinLampka];
		}
		else if (nMinLampka2 != -1)
		{
			aIndicatorsFound = new TriggerObject[1];
			aIndicatorsFound[0] = (TriggerObject) aLampkas[nMinLampka2];
		}
	}
	
	boolean IsIndicator(MeshObject cObj)
	{
		for (int i=0; i<m_sIndicatorElems.length; i++)
		{
			// GetElementID returns -1 when the object lacks that element.
			if (cObj.GetElementID ( m_sIndicatorElems[i] ) != -1)
				return true;
		}
		return false;
	}		
	
	void UpdateIndicators()
	{
		if ( aIndicatorsFound == null )
			return;
		
		for (int i=0; i<aIndicatorsFound.length; i++)
		{
			// Only a gate that is locked and closed shows "Locked"; a gate locked while open shows
			// "Unlocked".
			if ( IsLocked() && !IsOpened() )
				aIndicatorsFound[i].SetSkin("Locked");
			else
				aIndicatorsFound[i].SetSkin("Unlocked");
		}
	}		
	
	//------------------------------------------------------------------------------------------//
	// SAVE GAME
	//------------------------------------------------------------------------------------------//
	
	public void SGLoadChunk(FileChunk cParentFC)
	{			
		FileChunk.Log("[Gate.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// The body is read only when the chunk ID matches the one SGSaveChunk writes. Reads must
		// follow the save order: the two playing flags, then bLocked, then bOpened. The chunk is
		// deleted in either case.
		if(cFC.GetID() == 1163)
		{
			super.SGLoadChunk(cFC);

			boolean bPlayingAnim = false;
			if(cFC.LoadBool())
			{
				bPlayingAnim = true;
			}
			if(cFC.LoadBool())
			{
				bPlayingAnim = true;
			}

			bLocked = cFC.LoadBool();
			bOpened = cFC.LoadBool();
			
			// The gate snaps to the final frame of the sequence matching bOpened only when neither
			// animation was playing at save time.
			if(!bPlayingAnim)
			{
				if(bOpened)
				{
					SetFrame(GetLastFrame(nAnimOpenID), -1);
				}
				else
				{
					SetFrame(GetLastFrame(nAnimCloseID), -1);
				}
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{			
		FileChunk.Log("[Gate.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1163, cFCParent);
		super.SGSaveChunk(cFC);

		// Written in the exact order SGLoadChunk reads these values.
		cFC.SaveBool(IsPlaying(nAnimOpenID));
		cFC.SaveBool(IsPlaying(nAnimCloseID));

		cFC.SaveBool(bLocked);
		cFC.SaveBool(bOpened);
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Gate.SGUpdate]\n");
		super.SGUpdate();

		// Re-skins the indicators from the restored lock and open flags.
		UpdateIndicators();
	}
	
}
