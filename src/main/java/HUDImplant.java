/**
 * Implant HUD panel built from a layout script, with its own cursor and mouse input, whose opening
 * is arbitrated by the HUD manager under the value 10. OnCreate loads the script unless the
 * net-game switch is set, and OnInit looks up the named elements and registers for key and
 * mouse-button input. InitHUDImplant defers cursor creation to DelayedInitHUDImplant at frame end.
 * Activate asks cHUDManager.CanActivate(10) before showing and then reports HudMenuActivated(10).
 * Deactivate hides the cursor and mouse and reports HudMenuDeactivated(10). Both are guarded by
 * bActiveFlag so the two reports stay paired. UI commands from elements named ID_IMPLANT_<n> are
 * translated to index n and routed to OnButton.
 */
public class HUDImplant extends HUDComponent 
{
	static float _UPDATE_INTERVAL = 0.1f;
	
	static final int ID_IMPLANT_0 	= 0;
	static final int ID_IMPLANT_1 	= 1;
	static final int ID_IMPLANT_2 	= 2;
	static final int ID_IMPLANT_3 	= 3;
	static final int ID_IMPLANT_4 	= 4;
	static final int ID_IMPLANT_5 	= 5;
	static final int ID_IMPLANT_6 	= 6;
	
	static final int BTN_STATE_ON 			= 0;
	static final int BTN_STATE_OFF 			= 1;
	static final int BTN_STATE_DISABLED 	= 2;
	
	static float _DEACTIVATE_TIME = 1.0f;
	
	//------------------------------------------------------
	//						CONTROL
	//------------------------------------------------------
	UIWindow m_cModuleWindow = null;
	UIStatic m_cCurImplantName = null;
	
	UIButton [] m_tImplantButtons = null;	
	UIStatic [] m_tImplantButtonTexts = null;
	UIWindow [] m_tImplantButtonIcons = null;
	UIWindow m_cAssimilationTitle = null;
	UIWindow m_cAssimilationProgress = null;
	UIControlObject m_cAssimilation = null;	
	
	ImplantDescriptionWindow m_cDescriptionWindow = null;
	
	java.util.Vector m_vThresholdIndicators = null;
	
	boolean m_bImplantModuleActive = false;
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cModuleWindow = (UIWindow)GetElem("ID_IMPLANT_MODULE");
		
		m_cDescriptionWindow = (ImplantDescriptionWindow)GetElem("ID_IMPLANT_DESC");
		m_cCurImplantName = (UIStatic)GetElem("ID_IMPLANT_NAME");		
		
		m_cAssimilationProgress = (UIWindow)GetElem("ID_PROGRESS");
		m_cAssimilation = (UIControlObject)GetElem("ID_ASSIMILATION");
		// The assimilation widgets start hidden.
		m_cAssimilation.Hide();
		m_cAssimilationTitle = (UIWindow)GetElem("ID_ASSIMILATION_TITLE");
		m_cAssimilationTitle.Hide();
		
		m_vThresholdIndicators = new java.util.Vector();
		// Mouse buttons received through this registration are forwarded as key events by
		// OnInputMouseButton.
		RegisterKeyRequest();
		RegisterMouseButtonRequest();
	}
		
	public void OnCreate()
	{
		super.OnCreate();
		
		// In a net game the layout is never loaded, and InitHUDImplant also skips the cursor
		// setup.
		if (!m_bDisableInNetGame)
			Load(GetModule(),"Data/HUD/HUDImplants.scr",false);
		
	}
	
	/**
	 * Runs at the end of the frame. It creates the cursor that MoveTop calls without a
	 * null check.
	 */
	void DelayedInitHUDImplant()
	{
		GetModule().RemoveSprite(m_cDescriptionWindow);
		
		// The cursor uses the base texture path and stays hidden until DrawDo shows it.
		cCursor = (Cursor)(CreateObject("Cursor"));
	    cCursor.SetCursorTex(GetModule(),sCursorTex);
		cCursor.Hide();	    	
		
		InitButtons();
		
		PositionHUDComponent(0,0);
	}
	
	void InitButtons()
	{
		KillFocus();
	}
	
	public void Show()
	{
		// Clears button focus before each show, so no implant button keeps focus from an earlier
		// opening.
		KillFocus();
		super.Show();
	}
	
	void KillFocus()
	{
		int nFocus = FindFocus();
		// -1 means no button has focus, which includes the case where the button array is unset.
		if (nFocus != -1)
		{
			GetButton(nFocus).SetFocus(false);
		}
	}
		
			
	public void InitHUDImplant(ImplantSystem cImpSystem)
	{
		if (!m_bDisableInNetGame)
		{
			// With no method caller and a singleton that is not a ChromeGame, nothing is queued
			// and cCursor stays null.
			if (MethodCaller.cThis == null && !(ChromeGame.cSingleton instanceof ChromeGame))
				return;
			
			CallOnFrameEnd("DelayedInitHUDImplant");
		}
	}
	
	public void OnDestroy()
	{
		super.OnDestroy();

		if (cCursor != null)
		{
			cCursor.Destroy();
			cCursor.delete();	
			cCursor = null;
		}
	}
	
	public void Activate()
	{		
		// This guard stops HudMenuActivated(10) from being reported twice for one opening.
		if (bActiveFlag) return;
		
		// On refusal from the manager, no state changes.
		if (cHUDManager.CanActivate(10))
		{
			super.Activate();		
			Draw();
			
			cHUDManager.HudMenuActivated(10);
		}
		else return;

	}
	
	public void ActivateSlow()
	{
		// The slow variants route to the full versions, so the manager's activate and deactivate
		// reports are never skipped.
		Activate();
	}
	
	public void ComponentMoved()
	{
		// Acts only when a move finishes while the panel is inactive. It marks the user HUD
		// inactive, puts each weapon-hand mesh back on top, and drops the cursor and mouse.
		if (!bActiveFlag)
		{
			cHUDManager.m_bIsUserHUDActive = false;
			
			for (int i = 0; i < cPlayer.aWeaponHands.length; i++)
			{
				// Null hands and null meshes are skipped; each remaining mesh is cast to FPPHands.
				if (cPlayer.aWeaponHands[i] != null && cPlayer.aWeaponHands[i].cMesh != null)
					((FPPHands)cPlayer.aWeaponHands[i].cMesh).SetHandsOnTop(true); 
			}
			
			HideAll();
			return;
		}
	}
	
	/**
	 * Replaces the base HideAll: it hides only the cursor and stops mouse processing, without
	 * hiding the panel or cancelling a pending Draw.
	 */
	public void HideAll()
	{
		if (cCursor != null)
			cCursor.Hide();	
		
		StopUpdateSystemInfo();
		ProcessMouse(false);
	}
		
	public void DrawDo()
	{
		// Checks the flag again, so a Draw that runs while the panel is inactive shows nothing.
		if( bActiveFlag)
		{
			Show();
			
			if(cCursor != null)
				cCursor.Show();
			
			StartUpdateSystemInfo();
			ProcessMouse(true);
		}	
	}
	
	
	public void Deactivate()
	{
		// Paired guard: HudMenuDeactivated(10) is reported only for an open panel.
		if (!bActiveFlag) return;
		
		super.Deactivate();
		HideAll();
		
		cHUDManager.HudMenuDeactivated(10);
	}
	
	public void DeactivateSlow()
	{
		Deactivate();
	}
		
	public void PositionHUDComponent(int relX,int relY)
	{
		super.PositionHUDComponent(relX,relY);
	}
	
	//**************************************************************
	//**************************************************************
	//							INFO
	//**************************************************************
	//**************************************************************
	public void StartUpdateSystemInfo()
	{
		
	}
	
	public void StopUpdateSystemInfo()
	{
		// Cancels any repeating UpdateInfo call.
		DisableCallMethod("UpdateInfo");
	}
	
	
	public void UpdateInfo()
	{	
		UpdateImplantsStates();	
	}
	
	void UpdateImplantsStates()
	{
		
	}

	void DisplayInfo(int iNofImplant)
	{		
		
	}
	
	void HideInfo()
	{		
		m_cAssimilation.Hide();
		m_cAssimilationTitle.Hide();
		m_cDescriptionWindow.HideWindow();
		m_cCurImplantName.SetText("");
	}
	
	
	//*****************************************************************************************
	//*****************************************************************************************
	//									==[CLICKING]==
	//*****************************************************************************************
	//*****************************************************************************************
	
	
	int TranslateSIdToId(String sId)
	{
		String sImplant = "ID_IMPLANT_";
		int nImpLen  = sImplant.length();
		String sNum = "";
		int nRet;
		
		// For example, "ID_IMPLANT_3" gives 0 + 3 = 3. The suffix must be a decimal integer, or
		// Integer.valueOf throws NumberFormatException. Ids without the prefix return -1.
		if (sId.startsWith(sImplant))
		{
			nRet = ID_IMPLANT_0;

			sNum = sId.substring(nImpLen, sId.length());
			Integer cNum = Integer.valueOf(sNum);
			
			nRet += (int)cNum;

			return nRet;
		}
		
		return -1;
		
	}
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender,nCommand);
		
		int nId = -1;
		nId = TranslateSIdToId(cSender.m_sId);
		
		// Senders outside the ID_IMPLANT_ family get only the base handling.
		if (nId == -1)
			return;
		
		// Commands 1 and 0 both go to OnButton; other command values are ignored.
		if(nCommand == 1 )
			OnButton(nId);
		
		if (nCommand == 0)
			OnButton(nId);
		
	}
	
	void OnButton(int nId)
	{
		
	}
	
	void OnUINotify(UIWindow cSender, int nEvent)
	{
			
	}
	
	void OnFocus(int nFocus)
	{
		
	}
	
	int FindFocus()
	{
		if ( m_tImplantButtons == null )
			return -1;
	
		for( int i=0 ; i<m_tImplantButtons.length ; i++ )
		{
			UIButton cBtn = GetButton (i);
			// Null entries are skipped; the first focused button's index is returned.
			if ( cBtn != null && cBtn.m_bFocus )
				return i;
		}
	
		return -1;
	}
	
	void SetImplantButtonState(int nButton,int nState)
	{

	}	

	
	//**************************************************************************************************************
	//**************************************************************************************************************
	//											BINDINGS(BUTTONS)
	//**************************************************************************************************************
	//**************************************************************************************************************

	
	UIButton GetButton(int i)
	{
		// No bounds check, so i must be a valid index into m_tImplantButtons.
		return m_tImplantButtons[i];
	}
	
	UIStatic GetButtonText(int i)
	{
		return m_tImplantButtonTexts[i];
	}
	
	UIWindow GetButtonIcon(int i)
	{
		return m_tImplantButtonIcons[i];
	}
	
	
	//-----------------------------------------------------------------------
	//									MoveTop
	//-----------------------------------------------------------------------
	public void MoveTop()
	{
		super.MoveTop();
		
		cCursor.MoveTop();
		
	}
	
	public void OnInputMouseButton(int nButton, int nState )
	{
		// Button code 61440 is dropped while the player's mouse is unacquired. Every other button
		// is converted with Player.ConvertMouseButtonToKey and passed on as a key event.
		if ( cHUDManager.player.bMouseUnacquired && nButton == 61440 )
			return;
		
		CallOnInputKey( Player.ConvertMouseButtonToKey(nButton),nState,(char)0x30 );
	}

	void OnInputMouseAxis(int nAxis,int nDelta)
	{
		// Wheel input goes to the shared static HUDManager handler with this component as the
		// target.
		HUDManager.ProcessMouseWheel(this,nAxis,nDelta);
	}
	
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		
	}
	
	void Bind(int nBind)
	{	
		// A binding change is announced and written to the user controls file only while the panel
		// is open.
		if (!bActiveFlag)
			return;

		cHUDManager.AddConsText("&HUD_IMPLANT_BINDING_CHANGED&");
		ControlLoadSave.SaveControls("Data/UserControls.scr");
		
	}
	
	void ActivateBind(int nBind)
	{
		// In a single-player module, returns early when implants are unavailable.
		if (((Module)GetModule()) instanceof ChromeModuleSingle)
			if (!((ChromeModuleSingle)(GetModule())).m_bImplantsAvailable)
				return;
		
	}
	
	boolean IsBindActivated()
	{
		return false;
	}
	
	
	public void SGUpdate()
	{
		FileChunk.Log("[HUDImplant.SGUpdate]\n");
		
		
		// The base SGUpdate is not called. The reconciling Deactivate or Activate is queued with
		// zero delay instead of being run directly, and it still passes through their manager
		// checks.
		if (bActiveFlag == true && bActiveFlagSG == false)
			CallMethodIn("Deactivate",0.0f);
		
		if (bActiveFlag == false && bActiveFlagSG == true)
			CallMethodIn("Activate",0.0f);
		
	}

}
