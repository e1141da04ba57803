/**
 * Drives the audio options screen: Init fills the API and quality combo boxes, and SetButton
 * copies the current audio state into the controls. On OK, SetSetings pushes the control values
 * into the audio system and SaveSetings persists them; the menu then either resumes the game or
 * returns to the options menu. Default resets only the controls, so nothing reaches the audio
 * system until OK. bDirtyFlag is shared by SetSetings and ChangeQuality and is rebuilt on each
 * SetSetings call.
 */
public class ChromeAudioMenu extends ChromeMenuWindow
{
	UIComboBox	ComboBox_API = null;
	UIComboBox	ComboBox_Quality = null;
	UIButton		Button_Eax = null;
	UIButton		Button_DisplayDialogs = null;

	/**
	 * Entry i holds the API value for combo entry i (0 gives 0, 1 gives 3, 2 gives 4), as filled
	 * in the constructor and read by SetSetings and API2APIMode.
	 */
	int[] aiAPI;	// combo box index -> audio API
	boolean bDirtyFlag;

	public ChromeAudioMenu()
	{
		int[] is = new int[3];
		is[1] = 3;
		is[2] = 4;
		aiAPI = is;
		bDirtyFlag = false;
	}
	
	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();

		ComboBox_API		= (UIComboBox)	GetElem("ID_COMBOBOX_SOUND_MODE");
		ComboBox_API.AddItem("&NOSOUND&", null);
		ComboBox_API.AddItem("&DSOUND3D&", null);
		ComboBox_Quality	= (UIComboBox)	GetElem("ID_COMBOBOX_SOUND_Q");
		ComboBox_Quality.AddItem("&low&", null);
		ComboBox_Quality.AddItem("&medium&", null);
		ComboBox_Quality.AddItem("&high&", null);
		Button_Eax			= (UIButton)	GetElem("ID_EAX_CHECK");
		Button_DisplayDialogs= (UIButton)	GetElem("ID_DIALOG_CHECK");

		Button_DisplayDialogs.Hide();
		
		// In the in-game menu the dialog checkbox is also disabled, and OnDefaultButton then
		// leaves the EAX check untouched.
		if(MenuModule.bInGameMenuAct)
			Button_DisplayDialogs.SetDisabled(true);

		SetButton();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// Command 7 only refreshes volumes; commands 0 and 1 dispatch on the sender's id.
		if(nCommand == 7)
		{
			UpdateVolumes();
		}
		else if(nCommand == 0 || nCommand == 1)
		{
			if(cSender.m_sId.equals("ID_OK"))
			{
				boolean bSoundReinited = SetSetings();
				SaveSetings();

				// Resumes play only if ApplyAudioSettings reported a reinitialisation and
				// CanReturnToGame allows it; otherwise it goes back to the options menu.
				if(bSoundReinited && CanReturnToGame())
					ReturnToGame();
				else
					MenuModule.SetMenu("ChromeOptionsMenu");
			}
			else if(cSender.m_sId.equals("ID_CANCEL"))
			{
				Discard();
			}
			else if(cSender.m_sId.equals("ID_DEFAULT"))
			{
				OnDefaultButton();
			}
		}
	}

	void OnDefaultButton()
	{
		ComboBox_API.SetSelection(1);
		if(!MenuModule.bInGameMenuAct)
			Button_Eax.SetCheck(false);
		Button_DisplayDialogs.SetCheck(Module.sm_bDisplayDialogs);
		ComboBox_Quality.SetSelection(2);

		UpdateVolumes();
	}

	void SetButton()
	{
		ComboBox_API.SetSelection(API2APIMode(GetAudioAPI()));
		Button_Eax.SetCheck(IsAudioUsingEAX());
		Button_DisplayDialogs.SetCheck(Module.sm_bDisplayDialogs);

		int iMixFreq = GetAudioMixFrequency();
		int iChannels = GetAudioChannels();
		
		// Quality is derived from the current state: 44100 Hz with more than 8 channels gives 2,
		// exactly 22050 Hz gives 1, and anything else gives 0. For example, 44100 Hz with 8
		// channels gives 0.
		if(iMixFreq >= 44100 && iChannels > 8)
			ComboBox_Quality.SetSelection(2);
		else if(iMixFreq == 22050)
			ComboBox_Quality.SetSelection(1);
		else
			ComboBox_Quality.SetSelection(0);
	}

	void SaveSetings()
	{
		SaveAudioSettings("");
	}

	boolean SetSetings()
	{
		// Cleared first so only changes found in this call count: a quality frequency change, an
		// EAX toggle, or the dialog checkbox differing from Module.sm_bDisplayDialogs.
		bDirtyFlag = false;
		ChangeQuality();	// ustawia bDirtyFlag, jesli jedna z wartosci jest inna
		SetAudioAPI(aiAPI[ComboBox_API.GetSelection()]);
		if(Button_Eax.GetCheck() != IsAudioUsingEAX())
			bDirtyFlag = true;
		AudioUseEAX(Button_Eax.GetCheck());
		if(!bDirtyFlag)
			bDirtyFlag = Module.sm_bDisplayDialogs ^ Button_DisplayDialogs.GetCheck();
		
		boolean bAudioReinitialized = ApplyAudioSettings();
		UpdateVolumes();

		// After any such change, the stored view distance is reloaded, its level of detail is set
		// to 4 and it is saved again.
		if(bDirtyFlag)
		{
			ChromeVideoSettingsMenu.LoadViewDistance();
			ChromeVideoSettingsMenu.nLvlOfDetail = 4;
			ChromeVideoSettingsMenu.SaveViewDistance();
		}

		return bAudioReinitialized;
	}

	void ReturnToGame()
	{
		MenuModule.SetState("DuringGame");
		UnregisterKeyRequest();
		MenuModule.ActiveLevelModule.CallMethodIn("ReturnFromMenu", 0.01f);
	}

	boolean CanReturnToGame()
	{
		// Network games can always resume; otherwise the in-game menu must be active and the
		// mission not ended. The cast is reached only when bInGameMenuAct is true, because ||
		// short-circuits.
		if(!MenuModule.bMenuNetInGame)
			if(!MenuModule.bInGameMenuAct
				|| ((ChromeModuleSingle)MenuModule.ActiveLevelModule).m_bMissionEnded)
				return false;

		return (true);
	}

	void UpdateVolumes()
	{
		ChangeVolume_FX();
		ChangeVolume_Music();
		MenuModule.UpdateMenuMusicVolume();
		VolumeMaster.UpdateVolumesFromMenu();
	}

	void ChangeVolume_FX()
	{
	}

	void ChangeVolume_Music()
	{
	}

	void Discard()
	{
		if(!CanDiscard())
			return;

		// An expanded combo box is collapsed and the menu stays, so leaving takes a further
		// cancel.
		if(ComboBox_API.m_bExpanded)
		{
			ComboBox_API.Collapse();
			return;
		}

		if(ComboBox_Quality.m_bExpanded)
		{
			ComboBox_Quality.Collapse();
			return;
		}

		MenuModule.SetMenu("ChromeOptionsMenu");  
	}

	int API2APIMode(int iAPI)
	{
		// Returns the first combo index whose mapped API equals iAPI, or 0 when none does; for
		// example, 4 gives 2 and 7 gives 0.
		for(int i=0; i < aiAPI.length; ++i)
		{
			if(aiAPI[i] == iAPI)
				return i;
		}
		return 0;
	}

	void ChangeQuality()
	{
		switch(ComboBox_Quality.GetSelection())
		{
			case 0:
				// Only a frequency change marks the settings dirty; the channel count is written
				// without comparison, and a selection outside 0 to 2 changes nothing.
				if(GetAudioMixFrequency() != 11025)
					bDirtyFlag = true;
				SetAudioMixFrequency(11025);
				SetAudioChannels(8);
				break;
			case 1:
				if(GetAudioMixFrequency() != 22050)
					bDirtyFlag = true;
				SetAudioMixFrequency(22050);
				SetAudioChannels(8);
				break;
			case 2:
				if(GetAudioMixFrequency() != 44100)
					bDirtyFlag = true;
				SetAudioMixFrequency(44100);
				SetAudioChannels(16);
				break;
		}
	}
}
