/**
 * Options screen for the auto quick-save toggle and a level-of-detail preset. Init binds elements
 * from the loaded script, fills the combo box with five entries, loads the saved settings and
 * selects the stored level. OK saves the toggle, returns to the options menu and applies the
 * preset only if the selection changed. Cancel reloads the saved settings, writes them back and
 * leaves.
 */
public class ChromeVideoMenu extends ChromeMenuWindow
{

    public ChromeVideoMenu()
    {
        aiGameLevelOfDetail = (new int[] {
            0, 1, 2, 3, 4
        });
    }

    UIButton Button_Settings;
    /**
     * Holds the ID_AUTO_QUICK_SAVE checkbox.
     */
    UIButton Button_Invert;
    UIComboBox Button_GameLevelOfDetail;
    int aiGameLevelOfDetail[];

    void Init(MenuBackground cBack)
    {
        // The cast throws ClassCastException if the module is not a ChromeMenuModule.
        MenuModule = (ChromeMenuModule)GetModule();
        Button_Invert = (UIButton)GetElem("ID_AUTO_QUICK_SAVE");
        Button_GameLevelOfDetail = (UIComboBox)GetElem("ID_COMBOBOX_LOD");
        Button_GameLevelOfDetail.AddItem("&VERYLOW&", null);
        Button_GameLevelOfDetail.AddItem("&LOW&", null);
        Button_GameLevelOfDetail.AddItem("&NORMAL&", null);
        Button_GameLevelOfDetail.AddItem("&HIGH&", null);
        // The item order sets indices 0 to 4. ApplyLOD has cases only for 0 to 3, so selecting
        // index 4 changes no setting beyond saving the view distance.
        Button_GameLevelOfDetail.AddItem("&CUSTOM&", null);
        Button_Settings = (UIButton)GetElem("ID_VIDEOSETTINGS");
        ChromeMenuModule.cCursor.OnChangeResolution();
        LoadActual();
        Button_Invert.SetCheck(ControlLoadSave.s_nAutoQuickSave != 0);
        ChromeVideoSettingsMenu.LoadViewDistance();
        // The selection comes from the static level held by ChromeVideoSettingsMenu, read after
        // LoadViewDistance.
        Button_GameLevelOfDetail.SetSelection(ChromeVideoSettingsMenu.nLvlOfDetail);
    }

    void LoadActual()
    {
        ControlLoadSave.LoadSettingsAndApply(ControlLoadSave.sm_sUserControlsFile);
        Button_Invert.SetCheck(ControlLoadSave.s_nAutoQuickSave != 0);
    }

    void OnUICommand(UIWindow cSender, int nCommand)
    {
        super.OnUICommand(cSender, nCommand);
        // Commands 0 and 1 are handled alike, and any other command is ignored here.
        if(nCommand == 0 || nCommand == 1)
        {
            if(cSender.m_sId.equals("ID_OK"))
            {
                ControlLoadSave.s_nAutoQuickSave = Button_Invert.GetCheck() ? 1 : 0;
                ControlLoadSave.SaveControls(ChromeControlsMenu.sm_sCurrentControlsFile);
                MenuModule.SetMenu("ChromeOptionsMenu");
                // The compare must come before ApplyLOD, because ApplyLOD overwrites nLvlOfDetail
                // with the current selection.
                if(ChromeVideoSettingsMenu.nLvlOfDetail != Button_GameLevelOfDetail.GetSelection())
                    ApplyLOD();
            } else
            if(cSender.m_sId.equals("ID_CANCEL"))
            {
                // Re-reading the settings file throws away unsaved checkbox edits before they are
                // saved back.
                LoadActual();
                ControlLoadSave.SaveControls(ChromeControlsMenu.sm_sCurrentControlsFile);
                Discard();
            } else
            if(cSender.m_sId.equals("ID_DEFAULT"))
            {
                // Default only changes the controls, checking the toggle and selecting index 4;
                // nothing is saved until OK.
                Button_Invert.SetCheck(true);
                Button_GameLevelOfDetail.SetSelection(4);
            }
            // This is a separate if rather than an else-if, but only an ID_VIDEOSETTINGS sender
            // can match it.
            if(cSender.m_sId.equals("ID_VIDEOSETTINGS"))
                MenuModule.SetMenu("ChromeVideoSettingsMenu");
        }
    }

    void SetServerWindow(ChromeControlsMenu cChromeControlsMenu, ChromeMenuModule cMenuModule)
    {
        MenuModule = cMenuModule;
    }

    void Discard()
    {
        if(!CanDiscard())
        {
            return;
        } else
        {
            MenuModule.SetMenu("ChromeOptionsMenu");
            return;
        }
    }

    void ApplyLOD()
    {
        ChromeVideoSettingsMenu.nLvlOfDetail = Button_GameLevelOfDetail.GetSelection();
        // Moving from index 0 up to 3 raises material, FX and texture quality, filtering, mix
        // frequency and channels, and view range goes 0, 25, 50, 100. Only case 0 turns off EAX
        // and applies and saves audio settings.
        switch(ChromeVideoSettingsMenu.nLvlOfDetail)
        {
        case 3:
            SetTextureFiltering(129);
            SetMaterialQuality(5);
            SetFXQuality(1);
            SetTextureQuality(4);
            ChromeVideoSettingsMenu.fViewRange = 100F;
            ApplyVideoSettings();
            SaveVideoSettings("");
            SetAudioMixFrequency(44100);
            SetAudioChannels(16);
            SetShadows(2);
            break;

        case 2:
            SetTextureFiltering(129);
            SetMaterialQuality(4);
            SetFXQuality(1);
            SetTextureQuality(4);
            ChromeVideoSettingsMenu.fViewRange = 50F;
            ApplyVideoSettings();
            SaveVideoSettings("");
            SetAudioMixFrequency(44100);
            SetAudioChannels(16);
            SetShadows(2);
            break;

        case 1:
            SetTextureFiltering(128);
            SetMaterialQuality(4);
            SetFXQuality(0);
            SetTextureQuality(3);
            ChromeVideoSettingsMenu.fViewRange = 25F;
            ApplyVideoSettings();
            SaveVideoSettings("");
            SetAudioMixFrequency(22050);
            SetAudioChannels(8);
            SetShadows(0);
            break;

        case 0:
            SetTextureFiltering(128);
            SetMaterialQuality(3);
            SetFXQuality(0);
            SetTextureQuality(3);
            ChromeVideoSettingsMenu.fViewRange = 0.0F;
            ApplyVideoSettings();
            SaveVideoSettings("");
            SetAudioMixFrequency(11025);
            SetAudioChannels(8);
            AudioUseEAX(false);
            ApplyAudioSettings();
            SaveAudioSettings("");
            SetShadows(0);
            break;
        }
        // This runs for every selection, including index 4, which has no case.
        ChromeVideoSettingsMenu.SaveViewDistance();
    }
}
