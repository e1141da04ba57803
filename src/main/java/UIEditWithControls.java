/**
 * An edit field that rebinds a control key: while active and checked it captures keyboard keys,
 * three mouse button codes and vertical wheel motion, and writes the code into
 * ControlLoadSave.KeyId at the row selected in the list box three parents up. Any other row
 * holding the same code is reset to 0 and its button refreshed. A forbidden key released in
 * OnInputKey ends editing through OnKeyEscape. The key is shown either by key code or as localized
 * text from Text.Get.
 */
public class UIEditWithControls extends UIEdit
{

    public UIEditWithControls()
    {
    }

    public void OnInit()
    {
        super.OnInit();
        RegisterMouseButtonRequest();
        RegisterMouseAxisRequest();
        // Clicks outside are not treated as Enter; OnInputMouseButton turns them into an escape
        // instead.
        m_bMouseBtnOutAsEnter = false;
    }

    boolean IsKeyForbiden(int iKey)
    {
        for(int i = 0; i < m_iForbidenKeysIndex.length; i++)
            if(m_iForbidenKeysIndex[i] == iKey)
                return true;

        return false;
    }

    void SetCheck(boolean bCheck)
    {
        if(!m_bActive) return;
        // Entering edit mode clears the field; m_sOldText is set after super.SetCheck to the text
        // from before clearing, replacing whatever the base class stored.
        String sOldText = m_sEditText;
        if(bCheck && !m_bChecked)
        {
            SetText("");
            m_nDisplayingKey = -1;
        }
        super.SetCheck(bCheck);
        m_sOldText = sOldText;
    }

    public void OnInputMouseButton(int nButton, int nState)
    {
        if(m_bActive && m_bChecked)
        {
            if(IsCursorInUIWindow())
            {
                int nKey = 0;
                // Only three button codes map to a key; any other leaves nKey at 0, which is still
                // passed to ProcessKey.
                switch(nButton)
                {
                case 61440: 
                    LogLine("Wcisnieto przycisk myszki Button1");
                    nKey = 61440;
                    break;

                case 61441: 
                    LogLine("Wcisnieto przycisk myszki Button2");
                    nKey = 61441;
                    break;

                case 61442: 
                    LogLine("Wcisnieto przycisk myszki Button3");
                    nKey = 61442;
                    break;

                default:
                    break;
                }
                ProcessKey(nKey);
                // For the first button code Enter is deferred to frame end and only when nState is
                // 0; the others confirm at once.
                if(nButton != 61440) OnKeyEnter();
                else
                if(nState == 0) CallOnFrameEnd("OnKeyEnter");
            } else
            {
                OnKeyEscape();
            }
        }
    }

    void OnKeyEnter()
    {
        super.OnKeyEnter();
    }

    void OnInputMouseAxis(int nAxis, int nDelta)
    {
        if(m_bActive && m_bChecked)
        {
            int nKey = -1;
            // Only axis 2 counts: positive delta gives 242, negative gives 241, zero does nothing.
            if(nAxis == 2)
                if(nDelta > 0) nKey = 242;
                else
                if(nDelta < 0) nKey = 241;
            if(nKey != -1)
            {
                ProcessKey(nKey);
                OnKeyEnter();
            }
        }
    }

    void ProcessKey(int nKey)
    {
        if(IsKeyForbiden(nKey)) return;
        // A selection of -1 means no row is chosen, so nothing is stored.
        int select = ((UIListBox)m_wndParent.m_wndParent.m_wndParent).GetSelection();
        if(select == -1) return;
        // If row 3 holds the code and row 5 is selected, KeyId[3] becomes 0 and row 3's button
        // redisplays it, then KeyId[5] gets the code.
        for(int index = 0; index < ControlLoadSave.KeyId.length; index++)
            if(ControlLoadSave.KeyId[index] == nKey && select != index)
            {
                ControlLoadSave.KeyId[index] = 0;
                MenuButtonDouble btn = (MenuButtonDouble)((UIListBox)m_wndParent.m_wndParent.m_wndParent).vItems.elementAt(index);
                btn.SetEditText(ControlLoadSave.KeyId[index]);
            }

        ControlLoadSave.KeyId[select] = nKey;
        DisplayText(nKey);
    }

    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
        super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
        if(m_bActive && m_bChecked)
        {
            // Only the release acts; the press is just shown by OnKeyPressed.
            if(!bKeyState)
                if(!IsKeyForbiden(nKeyCode)) OnKeyEnter();
                else
                    OnKeyEscape();
        }
    }

    void OnKeyPressed(int nKey, char nAsci)
    {
        if(m_bActive && m_bChecked)
        {
            LogLine((new StringBuffer("nKey: ")).append(nKey).append(" nAsci: ").append(nAsci).toString());
            // The pressed key is displayed but not stored; storing happens on release.
            if(!IsKeyForbiden(nKey)) DisplayText(nKey);
        }
    }

    void OnKeyReleased(int nKey, char nAsci)
    {
        if(!m_bActive || !m_bChecked)
            return;
        if(IsKeyForbiden(nKey))
            return;
        // The same binding update as ProcessKey, made before the base class handles the release.
        int select = ((UIListBox)m_wndParent.m_wndParent.m_wndParent).GetSelection();
        if(select == -1)
            return;
        for(int index = 0; index < ControlLoadSave.KeyId.length; index++)
            if(ControlLoadSave.KeyId[index] == nKey && select != index)
            {
                ControlLoadSave.KeyId[index] = 0;
                MenuButtonDouble btn = (MenuButtonDouble)((UIListBox)m_wndParent.m_wndParent.m_wndParent).vItems.elementAt(index);
                btn.SetEditText(ControlLoadSave.KeyId[index]);
            }

        ControlLoadSave.KeyId[select] = nKey;
        super.OnKeyReleased(nKey, nAsci);
    }

    /**
     * -1 means plain text is shown; otherwise the key code whose name DisplayText(String) redraws
     * instead of its argument.
     */
    int m_nDisplayingKey = -1;

    public void DisplayText(String sText)
    {
        if(m_nDisplayingKey == -1) super.DisplayText(sText);
        else DisplayTextFromKeyCode(m_nDisplayingKey);
    }

    public void DisplayTextFromKeyCode(int nKey)
    {
        m_nDisplayingKey = nKey;
        super.DisplayTextFromKeyCode(m_nDisplayingKey);
    }

    void DisplayText(int nKey)
    {
        // Simple names are shown by code; others go through Text.Get with a leading space, and
        // m_nDisplayingKey is cleared so that text is not replaced.
        if(ControlLoadSave.IsSimpleKeyName(nKey))
        {
            DisplayTextFromKeyCode(nKey);
            String sKeyName = ControlLoadSave.GetKeyName(nKey);
            SetText(sKeyName);
        } else
        {
            String sKeyName = ControlLoadSave.GetKeyName(nKey);
            String sKeyNameFull = (new StringBuffer(" ")).append(Text.Get(sKeyName)).toString();
            m_nDisplayingKey = -1;
            SetText(sKeyNameFull);
        }
    }

    public void OnDestroy()
    {
        super.OnDestroy();
    }

    /**
     * Codes that can never be bound.
     */
    private static int m_iForbidenKeysIndex[] = {
        1
    };
}
