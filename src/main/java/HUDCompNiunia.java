/**
 * Shows timed dialog text, a timed location label and an optional frame, and keeps a list of
 * talking-head modules of which at most one is current. Each Message call shows its text,
 * activates the matching head, and restarts one pending HideNiunia call, which deactivates the
 * component and silences every head. Heads are created into aTalkingHeads and deleted through
 * DeleteTalkingHead, which also clears the current reference. Save and load write the head count,
 * a presence flag and chunk per slot, the index of the current head and the single-mode flag, in
 * the same order.
 */
public class HUDCompNiunia extends HUDComponent {
	TalkingHeadModule			cTalkingHead = null;
	UIStatic					cNiuniaTxtSpr = null;

	/**
	 * Owns every created head; list order matters because save and load refer to heads by index.
	 */
	java.util.Vector			aTalkingHeads = new java.util.Vector(1); // list of all talking heads
			
	public int GetTextureNumber(String sTexture) {
		int nTexture = 0;
		
		return nTexture;
	}

	
	/**
	 * Passed to each new head through SetParams before its InitObject call.
	 */
	int							nHeadPosX = 0;
	int							nHeadPosY = 0;
	int							nHeadSizeX = 0;
	int							nHeadSizeY = 0;
	
	public void OnInit() {
		super.OnInit();
		
		// Message and MoveTop use this sprite, so OnInit must run before them.
		cNiuniaTxtSpr = (UIStatic)GetElem("ID_TEXT");
		cNiuniaTxtSpr.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);

		cNiuniaTxtSpr.SetFontCharactersShiftV(-4.0f);
		cNiuniaTxtSpr.SetFontScale(0.867f);
	}

	/**
	 * Each call schedules its own HideLocal after fTime seconds; unlike Message, it does not
	 * cancel an earlier pending hide.
	 */
	public void ShowLocal(String sText, float fTime, float fX, float fY) {
		UIStatic cLoc = (UIStatic)GetElem("ID_LOCALISATION");
		cLoc.SetText(sText);
		cLoc.SetLogicPos(new Vector(fX, fY, 0.0f));								
		cLoc.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE);
		cLoc.Show();

		CallMethodIn("HideLocal", fTime);
	}

	public void HideLocal() {
		UIStatic cLoc = (UIStatic)GetElem("ID_LOCALISATION");
		cLoc.Hide();
	}
	
	public void UpdateHeadSizeAndPos() {
	}

	/**
	 * Only the texture alpha of the centre frame changes; the element itself is not hidden.
	 */
	public void ShowFrame(boolean bShow) {
		if ( bShow ) {			
			GetElem("ID_FRAME_CENTER").SetTextureAlpha(0.9999f);
		} else {	
			GetElem("ID_FRAME_CENTER").SetTextureAlpha(0.0f);
		}
	}
	
	/**
	 * A texture number of 0 means there is nothing to release; a null head is ignored by
	 * DeleteTalkingHead.
	 */
	public void ReleaseCharacter(CharacterDescription cDesc) {
		if (cDesc == null) {
			LogD(" cDesc == null\n");	
			return;
		}
		
		if (cDesc.nTexture != 0) {
			ReleaseTextureNumber(cDesc.nTexture);
		}
		
		DeleteTalkingHead(cDesc.cTalkingHeadModule);
	}
	
	public void ReleaseTextureNumber(int nTexture) {
	}
	
	public void OnCreate() {
		super.OnCreate();
		Load(GetModule(), "Data/HUD/HUDCommunicator.scr", false);
		cTalkingHead = null;
		
		PositionHUDComponent(0, 0);
	}

	/**
	 * Detaches from the module first, then deactivates and deletes every owned head.
	 */
	public void OnDestroy() {
		super.OnDestroy();
		Remove();
		GetModule().RemoveSprite(this);
		
		DeleteAllTalkingHeads();
	}
	
	public void MoveTop() {
		super.MoveTop();
		// Keeps the text sprite above the component after it is raised.
		cNiuniaTxtSpr.MoveTop();
	}
	
	/**
	 * Does nothing once a single-player mission has ended.
	 */
	public void Message(int nTexture, String sMessage, float fDelayTime) {
		if (((GetModule() instanceof ChromeModuleSingle))) {
			if (((ChromeModuleSingle)GetModule()).m_bMissionEnded) {
				return;
			}
		}
		
		if (!bActiveFlag) {
			Activate();
		}
		
		cNiuniaTxtSpr.DisplayText(sMessage);
		
		// Cancelling the pending hide restarts the timer: a 5 s message at t=0 and another 5 s
		// message at t=3 hide at t=8, not t=5.
		DisableCallMethod("HideNiunia");
		CallMethodIn("HideNiunia", fDelayTime);
	}

	public void Message(String sWave, String sMessage, float fDelayTime, TalkingHeadModule cTalkingModule, int nPlayingWave) 
	{
		if ((GetModule() instanceof ChromeModuleSingle)) {
			if (((ChromeModuleSingle)GetModule()).m_bMissionEnded) {
				return;
			}
		}
		
		// With dialogs turned off, the component is hidden and its text cleared, but the head
		// still speaks and the hide is still scheduled.
		if (Module.sm_bDisplayDialogs) {
			if (!bActiveFlag) {
				Activate();
			}
			cNiuniaTxtSpr.DisplayText(sMessage);
		} else {
			// clear
			HideNiunia();
			cNiuniaTxtSpr.SetText("");
		}
		
		// Runs after HideNiunia, so the head deactivated by the hide is reactivated here.
		ActivateTalkingHead(cTalkingModule, sWave, nPlayingWave);
		
		DisableCallMethod("HideNiunia");
		CallMethodIn("HideNiunia", fDelayTime);		
	}
	
	void HideNiunia() {
		Deactivate();
	}
	
	public void Activate() {
		// The guard makes repeated calls no-ops, so super.Activate runs once per activation.
		if (bActiveFlag) {
			return;
		}
		super.Activate();
	}
	
	public void Deactivate() {
		if (!bActiveFlag) {
			return;
		}
		super.Deactivate();
		// Besides the base deactivation, hides the sprite and silences every head.
		HideAll();		
	}
	
	public void HideAll() {
		Hide();
		DeactivateTalkingHeads();		
	}
	
	
	TalkingHeadModule CreateTalkingHead(String sClassName) {
		// the given class name is ignored, the base module class is always used
		sClassName = "TalkingHeadModule";
		
		if (aTalkingHeads == null) {
			LogD("ERROR aTalkingHeads == null\n");
			return null;
		}
		
		if (sClassName == null) {
			LogD("ERROR: sTalkingHeadModuleClassName == null\n");
			return null;
		}
		
		// create one and add
		TalkingHeadModule cHead = (TalkingHeadModule)CreateObjectNoInit(sClassName);
		
		// update pos height for max talking head		
		UpdateHeadSizeAndPos();
		
		cHead.SetParams(this, nHeadPosX, nHeadPosY, nHeadSizeX, nHeadSizeY);
		cHead.InitObject();
				
		aTalkingHeads.addElement(cHead);
		return cHead;
	}

	TalkingHeadModule CreateTalkingHead(DialogCharacter cCharacter) {
		if (aTalkingHeads == null) {
			return null;
		}

		// create one and add
		TalkingHeadModule cHead = (TalkingHeadModule)CreateObjectNoInit("TalkingHeadModule");
				
		// update pos height for max talking head		
		UpdateHeadSizeAndPos();
		
		cHead.SetParams(this, nHeadPosX, nHeadPosY, nHeadSizeX, nHeadSizeY);
		
		// The character's mesh, camera and light settings must be copied before InitObject reads
		// them.
		cHead.m_sTHMeshName = cCharacter.sTHMeshName;
		cHead.m_sTHHeadAnimName = cCharacter.sTHHeadAnimName;
		cHead.m_sTHSkin = cCharacter.sTHSkin;
		cHead.m_sBackMeshName = cCharacter.sBackMeshName;
		cHead.m_vBackPos = cCharacter.vBackPos;
		cHead.m_fCameraFOV = cCharacter.fCameraFOV;
		cHead.m_vCamPos = cCharacter.vCamPos;
		cHead.m_vCamLookAt = cCharacter.vCamLookAt;
		cHead.m_vLightPos = cCharacter.vLightPos;
		
		cHead.InitObject();
				
		aTalkingHeads.addElement(cHead);
		return cHead;
	}
	
	void ActivateTalkingHead(TalkingHeadModule cNewModule, String sWave, int nPlayingWave) {
		// All heads are silenced first, so only the new one speaks; a null module logs an error
		// and leaves no current head.
		DeactivateTalkingHeads();
		cTalkingHead = cNewModule;
		
		if (cTalkingHead != null) {
			cTalkingHead.ActivateAndSpeak(sWave, nPlayingWave);
		} else {
			LogD("ERROR: Talking head for wave '" + sWave + "' not found\n");
		}
	}

	void ActivateTalkingHead(TalkingHead cHead, String sWave) {
	}
		
	void DeactivateTalkingHeads() {
		if (cTalkingHead != null ) {
			cTalkingHead.Deactivate();
			cTalkingHead = null;
		}
		
		if (aTalkingHeads == null) {
			LogD("ERROR aTalkingHeads == null\n");
			return;
		}
				
		// Also silences listed heads that are not current.
		for (int i = 0; i < aTalkingHeads.size(); i++) {
			TalkingHeadModule cMod = (TalkingHeadModule)aTalkingHeads.elementAt(i);
			if (cMod != null) {
				cMod.Deactivate();
			}
		}
	}
	
	TalkingHeadModule GetTalkingHead(int i) {
		if (aTalkingHeads == null) {
			LogD("ERROR aTalkingHeads == null\n");
			return null;
		}
		
		// Valid range is 0 to size-1; any other index logs and returns null.
		if ((i >= 0) && (i < aTalkingHeads.size())) {
			return (TalkingHeadModule)aTalkingHeads.elementAt(i);			
		}

		LogD("ERROR i " + i + " out of rande (0.." + aTalkingHeads.size() + "\n");
		return null;
	}
	
	void RemoveTalkingHead(TalkingHeadModule cHeadToRemove) {
		if (cHeadToRemove == null) {
			return;
		}
		if (aTalkingHeads == null) {
			return;
		}
		
		// Only unlinks the head, without deactivating or deleting it; a head not in the list is
		// ignored.
		aTalkingHeads.remove(cHeadToRemove);
	}
	
	TalkingHeadModule RemoveTalkingHead(int i) {
		TalkingHeadModule cHeadToRemove = GetTalkingHead(i);
		if (cHeadToRemove == null) {
			return null;
		}
		if (aTalkingHeads == null) {
			return null;
		}
		
		aTalkingHeads.remove(cHeadToRemove);
		return cHeadToRemove;
	}
	
	
	/**
	 * Order: unlink, clear the current reference, deactivate, then delete, so no reference to a
	 * deleted head remains in this class.
	 */
	void DeleteTalkingHead(TalkingHeadModule cHeadToDelete) {
		if (cHeadToDelete == null) {
			return;
		}
		
		RemoveTalkingHead(cHeadToDelete);
		if (cTalkingHead == cHeadToDelete) {
			cTalkingHead = null;
		}
		cHeadToDelete.Deactivate();	
		
		cHeadToDelete.delete();
		cHeadToDelete = null;				
	}
	
	void DeleteAllTalkingHeads() {
		if (aTalkingHeads == null) {
			LogD("ERROR aTalkingHeads == null\n");
			return;
		}
				
		// Each pass removes index 0, so the list shrinks by one; the second removal inside
		// DeleteTalkingHead then finds nothing.
		while (aTalkingHeads.size() > 0) {
			TalkingHeadModule cHeadToDelete = (TalkingHeadModule)RemoveTalkingHead(0);
			
			DeleteTalkingHead(cHeadToDelete);					
		}
	}

	void PropagatedFlash(int nId, float fDuration, float fValue, float fMaxValue) {
		// Heads or cameras that are null are skipped.
		for (int i = 0; i < aTalkingHeads.size(); i++) {
			TalkingHeadModule cMod = (TalkingHeadModule)aTalkingHeads.elementAt(i);
			if (cMod != null) {
				CameraExtended camera = cMod.GetCamera();
				if (camera != null) {
					// propagate to camera
					camera.PropagatedFlash(nId, fDuration, fValue, fMaxValue);					
				}
			}
		}
	}
	
	
	boolean			m_bActiveModuleSingle = false;
		
	void SetActiveModuleSingle(boolean bActive) {
		// Repeating the current value changes nothing; heads created later do not get the setting
		// from here.
		if (m_bActiveModuleSingle == bActive) {
			return;
		}
		
		// if bActive set render after sprite for all talking heads.
		for (int i = 0; i < aTalkingHeads.size(); i++) {
			TalkingHeadModule cMod = (TalkingHeadModule)aTalkingHeads.elementAt(i);
			if (cMod != null) {
				cMod.SetRenderAfterSprites(bActive);
			}
		}
		
		m_bActiveModuleSingle = bActive;
	}
	
	boolean GetActiveModuleSingle() {
		return m_bActiveModuleSingle;
	}
	
	/**
	 * Filled by SGLoadChunk: the saved single-mode flag and the head that was current, held here
	 * rather than applied.
	 */
	boolean	m_bActiveModuleSingleSG = false;
	TalkingHeadModule cTalkingHeadSG = null;
	
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[HUDCompNiunia.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// 1174 is the ID written by SGSaveChunk; with any other ID nothing is read and the chunk
		// is only freed.
		if (cFC.GetID() == 1174) {
			super.SGLoadChunk(cFC);
			
			// talking heads
			int nHeads = cFC.LoadInt();
			// If the count differs from the live list, the load stops: everything is hidden and
			// the chunk is freed.
			if (nHeads != aTalkingHeads.size()) {
				CrashLog("[HUDCompNiunia.SGLoadChunk] Error! Number of talking heads is diffrent than saved !\n");
				HideAll();
				DeactivateTalkingHeads();				
				cFC.delete();
				return;
			}
			
			for (int i = 0; i < aTalkingHeads.size(); i++) {
				TalkingHeadModule cMod = (TalkingHeadModule)aTalkingHeads.elementAt(i);				
				boolean b = cFC.LoadBool();
				// The saved presence flag must match whether the slot holds a head; for example,
				// true with a null slot aborts the same way.
				if (((cMod == null) && (b)) || (!b && (cMod != null))) {
					CrashLog("[HUDCompNiunia.SGLoadChunk] Error! Number of talking heads is diffrent than saved !\n");
					HideAll();
					DeactivateTalkingHeads();					
					cFC.delete();
					return;
				}
				
				if (b) {
					cMod.SGLoadChunk(cFC);
				}
			}
			
			// The live current head is dropped; the saved one goes to cTalkingHeadSG instead of
			// being reactivated.
			if (cTalkingHead != null) {
				cTalkingHead.Deactivate();
				cTalkingHead = null;
			}
						
			int nTalkingHead = cFC.LoadInt();
			// -1 means no head was current.
			if (nTalkingHead != -1) {
				cTalkingHeadSG = (TalkingHeadModule)aTalkingHeads.elementAt(nTalkingHead);
			}
			
			m_bActiveModuleSingleSG = cFC.LoadBool();			
		}
		cFC.delete();		
	}
	
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[HUDCompNiunia.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1174, cFCParent);
		
		// loadable data
		super.SGSaveChunk(cFC);	
		
		// talking heads
		cFC.SaveInt(aTalkingHeads.size());
		// Stays -1 when the current head is not in the list; if several slots match, the last
		// index wins.
		int nTalkingHead = -1;
		for (int i = 0; i < aTalkingHeads.size(); i++) {
			TalkingHeadModule cMod = (TalkingHeadModule)aTalkingHeads.elementAt(i);
			cFC.SaveBool(cMod != null);
			if (cMod != null) {
				cMod.SGSaveChunk(cFC);
			}
			
			if (cTalkingHead == cMod) {
				nTalkingHead = i;
			}							
		}
		
		cFC.SaveInt(nTalkingHead);	
		
		// Written from the live flag and read back into m_bActiveModuleSingleSG.
		cFC.SaveBool(m_bActiveModuleSingle);	
		
		cFC.delete();
	}
	
	public void SGUpdate() {
		FileChunk.Log("[HUDCompNiunia.SGUpdate]\n");
		
		super.SGUpdate();
	}
}
