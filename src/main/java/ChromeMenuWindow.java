/*
 * Base menu window: on creation it loads a script whose path is built from the runtime class name
 * under Data/menu, so each subclass picks up its own .scr file, and Dump writes a stub script to
 * that same path. Show and Hide keep the shared menu background and cursor in step with the
 * window, and Show registers for keys after a short delay. The Show*Dialog methods borrow one
 * dialog from the module into m_cYesNoDlg and switch off this window's mouse and keyboard input.
 * ReleaseYesNoDialog hands the dialog back and turns input on again.
 */
import java.io.File;

public class ChromeMenuWindow extends UserInterface
{

    static final String _DIGITS_ONLY = "0123456789";
    int nMovieIn = -1;
    int nMovieLoop = -1;
    int nMovieOut = -1;
    MenuYesNoDialog m_cYesNoDlg = null;
    ChromeMenuModule MenuModule = null;
    /**
     * Holds whatever list SetParams was last given.
     */
    java.util.Vector vParams = null;

    void SetModule(Module cModule)
    {
    }

    void SetParams(java.util.Vector vlocalParams)
    {
        vParams = vlocalParams;
    }

    public void OnDestroy()
    {
        // Order matters here: the window is deactivated and removed before the module drops it as
        // a sprite.
        super.OnDestroy();
        DeactivateOnModuleAlways();
        Remove();
        GetModule().RemoveSprite(this);
    }

    void Init(MenuBackground cBack)
    {
        ProcessKb(true);
        Log("[ChromeMenuWindow.Init] called\n");
    }

    public void OnCreate()
    {
        super.OnCreate();
        // The base GetScriptName never returns null, so this check only lets an override that
        // returns null skip script loading.
        if(GetScriptName() == null)
            return;
        File scrFile = new File(GetScriptName());
        // A missing file is logged with a stack trace, but Load is still called with the same
        // path.
        if(!scrFile.exists())
        {
            Tools.CrashLogError((new StringBuffer()).append("Unable to find file ").append(GetScriptName()).toString());
            Thread.dumpStack();
        }
        Load(GetModule(), GetScriptName(), true);
    }

    String GetScriptName()
    {
        // Example: the class ChromeVideoMenu resolves to Data/menu/ChromeVideoMenu.scr.
        return (new StringBuffer()).append("Data/menu/").append(getClass().getName()).append(".scr").toString();
    }

    void Discard()
    {
        Log("[ChromeMenuWindow.Discard] called\n");
    }

    boolean CanDiscard()
    {
        // Discard is refused while GetKeyState(61440) reports true.
        if(GetKeyState(61440))
            return false;
        else
            return true;
    }

    public void Dump()
    {
        ScriptWriter cScriptWriter = new ScriptWriter();
        // This is the same path GetScriptName builds, so Dump replaces the script OnCreate loads
        // with one holding only the include line.
        String sFileName = (new StringBuffer()).append("Data/menu/").append(getClass().getName()).append(".scr").toString();
        cScriptWriter.Open(sFileName);
        cScriptWriter.Write("!include(\"ui.def\")");
        cScriptWriter.NewLine();
        cScriptWriter.Close();
    }

    public void DumpHeader(ScriptWriter cWriter)
    {
        cWriter.Write((new StringBuffer()).append("Interface(\"").append(getClass().getName()).append("\")").toString());
    }

    int GetButtonId(String sId)
    {
        // Parses the digits after an "ID_" prefix, so "ID_42" gives 42, while null, a missing
        // prefix or a bare "ID_" give 0. A non-numeric tail such as "ID_OK" makes Integer.parseInt
        // throw NumberFormatException.
        String sNumber = "";
        if(sId != null && sId.startsWith("ID_"))
            sNumber = sId.substring(3, sId.length());
        int nID = 0;
        if(sNumber.length() > 0)
            nID = Integer.parseInt(sNumber);
        return nID;
    }

    public void Hide()
    {
        super.Hide();
        // MenuModule stays null unless a subclass assigns it, as ChromeVideoMenu does in Init, and
        // then the background and cursor are left alone.
        if(MenuModule != null && MenuModule.cMenuBackground != null)
        {
            MenuModule.cMenuBackground.FullView(true);
            ChromeMenuModule.cCursor.Hide();
        }
        UnregisterKeyRequest();
    }

    public void Show()
    {
        super.Show();
        if(MenuModule != null && MenuModule.cMenuBackground != null)
        {
            MenuModule.cMenuBackground.Show();
            ChromeMenuModule.cCursor.Show();
            // These five menu classes show the background in full view, and every other window
            // gets the reduced view.
            if((this instanceof ChromeMainMenu) || (this instanceof InGameMenu) || (this instanceof ChromeOptionsMenu) || (this instanceof ChromeNewGameMenu) || (this instanceof ChromeNewGameMenuTest))
                MenuModule.cMenuBackground.FullView(true);
            else
                MenuModule.cMenuBackground.FullView(false);
        }
        // Registration runs after a 0.01 delay through CallMethodIn, while Hide unregisters at
        // once.
        CallMethodIn("RegisterKeyRequest", 0.01F);
    }

    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
        // Only the press of key code 1 (bKeyState true) triggers Discard, and releases are
        // ignored.
        if(nKeyCode == 1 && bKeyState)
            Discard();
    }

    void ShowYesNoDialog(int nID, String sTitle, String sQuestion, String sYesBtn, String sNoBtn)
    {
        // The dialog is only fetched when the module is a ChromeMenuModule. Otherwise m_cYesNoDlg
        // keeps its earlier value, and if that is null nothing happens.
        if(GetModule() instanceof ChromeMenuModule)
            m_cYesNoDlg = ((ChromeMenuModule)GetModule()).GetYesNoDlg(this);
        if(m_cYesNoDlg != null)
        {
            m_cYesNoDlg.InitYesNo(nID, sTitle, sQuestion, sYesBtn, sNoBtn);
            // This variant defers showing to the end of the frame, while the other dialog variants
            // call Show at once.
            m_cYesNoDlg.CallOnFrameEnd("Show");
            // While the dialog is up, this window ignores mouse and keyboard, and
            // ReleaseYesNoDialog restores both.
            ProcessMouse(false);
            ProcessKb(false);
        }
    }

    void ShowOKCancelDialog(int nID, String sTitle, String sQuestion, String sOKBtn, String sCancelBtn)
    {
        if(GetModule() instanceof ChromeMenuModule)
            m_cYesNoDlg = ((ChromeMenuModule)GetModule()).GetYesNoDlg(this);
        if(m_cYesNoDlg != null)
        {
            m_cYesNoDlg.InitOkCancel(nID, sTitle, sQuestion, sOKBtn, sCancelBtn);
            m_cYesNoDlg.Show();
            ProcessMouse(false);
            ProcessKb(false);
        }
    }

    void ShowOKDialog(int nID, String sTitle, String sQuestion, String sOKBtn)
    {
        if(GetModule() instanceof ChromeMenuModule)
            m_cYesNoDlg = ((ChromeMenuModule)GetModule()).GetYesNoDlg(this);
        if(m_cYesNoDlg != null)
        {
            m_cYesNoDlg.InitOk(nID, sTitle, sQuestion, sOKBtn);
            m_cYesNoDlg.Show();
            ProcessMouse(false);
            ProcessKb(false);
        }
    }

    void ShowCancelDialog(int nID, String sTitle, String sQuestion, String sCancelBtn)
    {
        if(GetModule() instanceof ChromeMenuModule)
            m_cYesNoDlg = ((ChromeMenuModule)GetModule()).GetYesNoDlg(this);
        if(m_cYesNoDlg != null)
        {
            m_cYesNoDlg.InitCancel(nID, sTitle, sQuestion, sCancelBtn);
            m_cYesNoDlg.Show();
            ProcessMouse(false);
            ProcessKb(false);
        }
    }

    void OnYesFromDlg(int nID)
    {
        // Each answer handler here only logs and releases the dialog; subclasses override them to
        // act on nID.
        LogR("YES FROM DIALOG");
        ReleaseYesNoDialog();
    }

    void OnNoFromDlg(int nID)
    {
        LogR("NO FROM DIALOG");
        ReleaseYesNoDialog();
    }

    void OnOKFromDlg(int nID)
    {
        LogR("OK FROM DIALOG");
        ReleaseYesNoDialog();
    }

    void OnCancelFromDlg(int nID)
    {
        LogR("CANCEL FROM DIALOG");
        ReleaseYesNoDialog();
    }

    void ReleaseYesNoDialog()
    {
        // The null guard makes a second release do nothing, so handlers may call it more than
        // once.
        if(m_cYesNoDlg == null)
            return;
        m_cYesNoDlg.Hide();
        if(GetModule() instanceof ChromeMenuModule)
            ((ChromeMenuModule)GetModule()).ReleaseYesNoDlg(this);
        ProcessMouse(true);
        ProcessKb(true);
        // This is cleared last, so GetYesNoDialogOwner returns null after a release.
        m_cYesNoDlg = null;
    }

    ChromeMenuWindow GetYesNoDialogOwner()
    {
        if(m_cYesNoDlg == null)
            return null;
        else
            return m_cYesNoDlg.GetOwner();
    }

    void InfoText(String sText)
    {
        SetFont("Verdana36");
        SetTextPosFlags(ESpriteText.HORIZ_MIDDLE);
        SetText(sText);
        Vector vTextPos = GetTextPos();
        // Puts the text one tenth of the height above the bottom edge; for a height of 600, y
        // becomes 600 - 60 = 540.
        vTextPos.fY = GetSize().fY - GetSize().fY / 10F;
        SetTextPos(vTextPos.fX, vTextPos.fY);
    }

    public void MoveTop()
    {
        super.MoveTop();
        // Raises the cursor again right after this window so it stays on top.
        ChromeMenuModule.cCursor.CallMethodIn("MoveTop", 0.0F);
    }

}
