/**
 * Text edit field. A click (or Enter while focused) starts editing: the field is checked and takes
 * the keys, typed characters are added to m_sEditText and Backspace removes the last one. Enter
 * ends editing and raises OnUICommand(this, 1); Esc ends it and restores the text from before. A
 * click outside ends editing as Enter (m_bMouseBtnOutAsEnter) or as Esc.
 */
public class UIEdit extends UIButton
{
	String m_sEditText = "";
	String m_sOldText = "";
	boolean m_bMouseBtnOutAsEnter = true;

	void SetText(String sText)
	{
		if(sText == null)
			m_sEditText = "";
		else
			m_sEditText = sText;
		// The base gets the text as given, null included; FormatText shows null as empty.
		super.SetText(sText);
	}

	/**
	 * What the user types is shown as typed, not looked up with Text.Get.
	 */
	String FormatText(String sText)
	{
		if(sText == null)
			return "";
		return ForceCase(sText);
	}

	void Press()
	{
		// A press while editing does nothing, so a second click keeps the text being typed.
		if(m_bChecked)
			return;
		SetCheck(true);
		Command(_COMMAND_PUSH);
	}

	/**
	 * Checking starts editing (the text is kept for Esc and the keys are taken), unchecking ends
	 * it.
	 */
	void SetCheck(boolean bCheck)
	{
		if(bCheck && !m_bChecked)
		{
			// Saved only when editing starts, so Esc restores the text from before this edit.
			m_sOldText = m_sEditText;
			RegisterKeyRequest();
			ProcessKb(true);
		}
		else if(!bCheck && m_bChecked)
		{
			UnregisterKeyRequest();
			ProcessKb(m_bProcessingKb);
		}
		// Runs after the checks above, which compare against the old m_bChecked.
		super.SetCheck(bCheck);
	}

	void OnKeyPressed(int nKey, char nAsci)
	{
		// When not editing, keys act as on a plain button: Enter starts editing and the arrows
		// move the focus.
		if(!m_bActive || !m_bChecked)
		{
			super.OnKeyPressed(nKey, nAsci);
			return;
		}
		switch(nKey)
		{
			case 1 :	// Esc, handled in OnInputKey
				break;
			case 28 :	// Enter
			case 156 :	// numpad Enter
				OnKeyEnter();
				break;
			case 14 :	// Backspace
				if(m_sEditText.length() > 0)
					SetText(m_sEditText.substring(0, m_sEditText.length() - 1));
				break;
			default :
				// Control characters below space are ignored.
				if(nAsci >= ' ')
					SetText(new StringBuffer().append(m_sEditText).append(nAsci).toString());
				break;
		}
	}

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		if(m_bActive && m_bChecked && bKeyState && nKeyCode == 1)
			OnKeyEscape();
	}

	void OnKeyEnter()
	{
		if(!m_bChecked)
			return;
		// Editing ends before the command, so the handler sees the field unchecked.
		SetCheck(false);
		Command(_COMMAND_ENTER);
	}

	void OnKeyEscape()
	{
		if(!m_bChecked)
			return;
		// The text is restored before unchecking; Esc raises no command.
		SetText(m_sOldText);
		SetCheck(false);
	}

	void OnLBDownOut(float fMouseX, float fMouseY)
	{
		if(!m_bChecked)
			return;
		if(m_bMouseBtnOutAsEnter)
			OnKeyEnter();
		else
			OnKeyEscape();
	}
}
