/**
 * Clickable control. A press (left button down and up over it, or Enter while it has the focus)
 * raises OnUICommand(this, 0) on its supervisor, and the second click of a double click also
 * OnUICommand(this, 1). ButtonType(n) in the layout: 0 push (checked only while its command
 * runs), 1 check box (a press toggles the check), 2 radio (a press checks it; the owner unchecks
 * the others). Further keywords: Disabled(n), CanFocus(n), HighlightTexture("file"),
 * CheckedTexture("file"), DisabledTexture("file").
 */
public class UIButton extends UIStatic
{
	static final int _TYPE_PUSH = 0;
	static final int _TYPE_CHECK = 1;
	static final int _TYPE_RADIO = 2;

	static final int _COMMAND_PUSH = 0;
	static final int _COMMAND_ENTER = 1;

	static final int _NOTIFY_FOCUS_LOST = 0;
	static final int _NOTIFY_FOCUS_GAINED = 1;

	// two clicks closer than this make a double click
	static final float _DOUBLE_CLICK_TIME = 0.3f;

	/**
	 * Only 1 and 2 have their own branch in Press; any other value acts as a push button.
	 */
	int m_nButtonType = _TYPE_PUSH;

	boolean m_bChecked = false;
	boolean m_bDisabled = false;
	boolean m_bFocus = false;
	boolean m_bCanFocus = true;
	// list items tell their supervisor about focus changes
	boolean m_bProcessNotify = false;

	boolean m_bPressed = false;
	boolean m_bHighlighted = false;
	/**
	 * -1 means there is no earlier click to pair with.
	 */
	float m_fLastClickTime = -1.0f;

	UITexture m_cHighlightTexture = null;
	UITexture m_cCheckedTexture = null;
	UITexture m_cDisabledTexture = null;

	boolean Load(ParseKeyword wndKey)
	{
		for(ParseKeyword paramKey = wndKey.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
			if(paramKey.Equals("ButtonType"))
				m_nButtonType = paramKey.GetIParam(0);
			if(paramKey.Equals("Disabled"))
				m_bDisabled = (paramKey.GetIParam(0) == 1);
			if(paramKey.Equals("CanFocus"))
				m_bCanFocus = (paramKey.GetIParam(0) == 1);
			if(paramKey.Equals("HighlightTexture"))
				m_cHighlightTexture = LoadStateTexture(paramKey.GetSParam(0));
			if(paramKey.Equals("CheckedTexture"))
				m_cCheckedTexture = LoadStateTexture(paramKey.GetSParam(0));
			if(paramKey.Equals("DisabledTexture"))
				m_cDisabledTexture = LoadStateTexture(paramKey.GetSParam(0));
		}
		return super.Load(wndKey);
	}

	UITexture LoadStateTexture(String sFileName)
	{
		// This button loads the texture and releases it again in ReleaseTextures.
		UITexture cTexture = new UITexture(this);
		cTexture.m_sFileName = sFileName;
		LoadTexture(cTexture);
		return cTexture;
	}

	/**
	 * Shows the texture of the current state: disabled, checked (or pressed), highlighted (or
	 * focused), else the normal one. A state without its own texture uses the normal one.
	 */
	public void OnTextureChange()
	{
		UITexture cTexture = null;
		if(m_bDisabled)
			cTexture = m_cDisabledTexture;
		else if(m_bChecked || m_bPressed)
			cTexture = m_cCheckedTexture;
		else if(m_bHighlighted || m_bFocus)
			cTexture = m_cHighlightTexture;

		// A texture that failed to load keeps id 0 and falls back to the normal one, like a
		// missing one.
		if(cTexture != null && cTexture.m_nId != 0)
			SetTexture(cTexture);
		else
			super.OnTextureChange();
	}

	boolean CanBeUsed()
	{
		return m_bActive && !m_bDisabled && m_bVisible;
	}

	void OnMouseEnter(float fMouseX, float fMouseY)
	{
		super.OnMouseEnter(fMouseX, fMouseY);
		// A disabled, inactive or hidden button neither highlights nor takes the focus.
		if(!CanBeUsed())
			return;
		m_bHighlighted = true;
		if(m_bCanFocus)
			SetFocus(true);
		OnTextureChange();
	}

	void OnMouseLeave(float fMouseX, float fMouseY)
	{
		super.OnMouseLeave(fMouseX, fMouseY);
		m_bHighlighted = false;
		// Leaving while the button is held cancels the press, so a release outside it is no click.
		m_bPressed = false;
		OnTextureChange();
	}

	void OnLBDown(float fMouseX, float fMouseY)
	{
		if(!CanBeUsed())
			return;
		m_bPressed = true;
		OnTextureChange();
	}

	/**
	 * A release over the button that was pressed over it is a click.
	 */
	void OnLBUp(float fMouseX, float fMouseY)
	{
		// A release without a press on this button is ignored.
		if(!m_bPressed)
			return;
		// Cleared before the checks, so a press never outlives the release.
		m_bPressed = false;
		if(!CanBeUsed())
		{
			OnTextureChange();
			return;
		}
		float fNow = GetAbsoluteTime();
		// E.g. clicks at 1.00 s and 1.25 s make a double click. A third click at 1.40 s does not,
		// because the first pair reset the time.
		boolean bDoubleClick = (m_fLastClickTime >= 0.0f && fNow - m_fLastClickTime <= _DOUBLE_CLICK_TIME);
		// the click that completes a double click does not start the next one
		m_fLastClickTime = bDoubleClick ? -1.0f : fNow;

		// Press runs first, so a double click raises push and then enter.
		Press();
		if(bDoubleClick)
			Command(_COMMAND_ENTER);
	}

	/**
	 * Enter presses the focused button; the arrow keys move the focus to the previous (left, up)
	 * or next (right, down) button beside it.
	 */
	void OnKeyPressed(int nKey, char nAsci)
	{
		// SetFocus keeps one focused button per layout, so a key reaches one button only.
		if(!m_bFocus || !CanBeUsed())
			return;
		switch(nKey)
		{
			case 28 :	// Enter
			case 156 :	// numpad Enter
				Press();
				break;
			case 203 :	// left
			case 200 :	// up
				MoveFocus(-1);
				break;
			case 205 :	// right
			case 208 :	// down
				MoveFocus(1);
				break;
		}
	}

	void Press()
	{
		switch(m_nButtonType)
		{
			case _TYPE_CHECK :
				m_bChecked = !m_bChecked;
				OnTextureChange();
				Command(_COMMAND_PUSH);
				break;
			case _TYPE_RADIO :
				m_bChecked = true;
				OnTextureChange();
				Command(_COMMAND_PUSH);
				break;
			default :
				// the handler sees GetCheck() true for the button that was pushed
				m_bChecked = true;
				Command(_COMMAND_PUSH);
				// Unchecked right after the command, so a push button never stays checked.
				m_bChecked = false;
				OnTextureChange();
				break;
		}
	}

	void Command(int nCommand)
	{
		UIControlObject cTarget = GetCommandTarget();
		if(cTarget != null)
			cTarget.OnUICommand(this, nCommand);
	}

	void Notify(int nNotify)
	{
		// Only buttons with m_bProcessNotify pass focus changes on.
		if(!m_bProcessNotify)
			return;
		UIControlObject cTarget = GetCommandTarget();
		if(cTarget != null)
			cTarget.OnUINotify(this, nNotify);
	}

	/**
	 * The supervisor, or for a button made at run time without one, the nearest control object
	 * above it.
	 */
	UIControlObject GetCommandTarget()
	{
		if(m_cSupervisor != null)
			return m_cSupervisor;
		// Walks up the parents and stops at the first control object.
		for(UIWindow cWnd = m_wndParent; cWnd != null; cWnd = cWnd.m_wndParent)
		{
			if(cWnd instanceof UIControlObject)
				return (UIControlObject)cWnd;
		}
		return null;
	}

	void SetCheck(boolean bCheck)
	{
		m_bChecked = bCheck;
		OnTextureChange();
	}

	boolean GetCheck()
	{
		return m_bChecked;
	}

	void SetDisabled(boolean bDisabled)
	{
		m_bDisabled = bDisabled;
		if(bDisabled)
		{
			// Disabling drops a held press, the highlight and the focus, so no stale state is
			// shown.
			m_bPressed = false;
			m_bHighlighted = false;
			SetFocus(false);
		}
		OnTextureChange();
	}

	/**
	 * Only one button of a layout has the focus: focusing this one takes it from the others.
	 * Disabled buttons and those with m_bCanFocus false cannot take it.
	 */
	void SetFocus(boolean bFocus)
	{
		if(bFocus && (!m_bCanFocus || m_bDisabled))
			return;
		// Without a change nothing is notified, so the supervisor hears only real focus changes.
		if(bFocus == m_bFocus)
			return;
		if(bFocus)
		{
			UIWindow cRoot = this;
			// Clearing starts from the topmost window, so a focused button in any branch of the
			// layout loses the focus.
			while(cRoot.m_wndParent != null)
				cRoot = cRoot.m_wndParent;
			ClearFocusIn(cRoot, this);
		}
		m_bFocus = bFocus;
		OnTextureChange();
		Notify(bFocus ? _NOTIFY_FOCUS_GAINED : _NOTIFY_FOCUS_LOST);
	}

	/**
	 * Moves the focus by nStep among the buttons of the same parent that can take it, wrapping
	 * round at the ends.
	 */
	void MoveFocus(int nStep)
	{
		if(m_wndParent == null)
			return;
		java.util.Vector vButtons = new java.util.Vector();
		int cnt = m_wndParent.m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow cWnd = (UIWindow)m_wndParent.m_vChildWindows.elementAt(i);
			// This button is always kept, even when it cannot take the focus, so indexOf never
			// gives -1 and nCount is at least 1.
			if(cWnd == this || (cWnd instanceof UIButton && ((UIButton)cWnd).CanTakeFocus()))
				vButtons.addElement(cWnd);
		}
		int nCount = vButtons.size();
		// Adding nCount keeps the value non-negative before %. E.g. with 4 buttons, this one at 0
		// and step -1, (0 - 1 + 4) % 4 = 3, the last button.
		int nIndex = (vButtons.indexOf(this) + nStep + nCount) % nCount;
		((UIButton)vButtons.elementAt(nIndex)).SetFocus(true);
	}

	boolean CanTakeFocus()
	{
		return m_bCanFocus && CanBeUsed();
	}

	static void ClearFocusIn(UIWindow cWnd, UIButton cExcept)
	{
		int cnt = cWnd.m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow cChild = (UIWindow)cWnd.m_vChildWindows.elementAt(i);
			if(cChild instanceof UIButton && cChild != cExcept && ((UIButton)cChild).m_bFocus)
				((UIButton)cChild).SetFocus(false);
			// Recurses into every child, buttons included, to reach nested windows.
			ClearFocusIn(cChild, cExcept);
		}
	}

	static UIButton FindFocusable(UIWindow cWnd)
	{
		int cnt = cWnd.m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow cChild = (UIWindow)cWnd.m_vChildWindows.elementAt(i);
			// Depth first in child order: the first match found is returned.
			if(cChild instanceof UIButton && ((UIButton)cChild).CanTakeFocus())
				return (UIButton)cChild;
			UIButton cFound = FindFocusable(cChild);
			if(cFound != null)
				return cFound;
		}
		return null;
	}

	/**
	 * Besides the text data, copies the button type, the flags and the state textures (loaded
	 * again for the copy).
	 */
	void Copy(UIWindow cDest, UIWindow cSrc)
	{
		super.Copy(cDest, cSrc);
		// The button fields are copied only between two buttons; otherwise only the text data is
		// copied.
		if(!(cDest instanceof UIButton) || !(cSrc instanceof UIButton))
			return;
		UIButton cDestButton = (UIButton)cDest;
		UIButton cSrcButton = (UIButton)cSrc;
		cDestButton.m_nButtonType = cSrcButton.m_nButtonType;
		cDestButton.m_bDisabled = cSrcButton.m_bDisabled;
		cDestButton.m_bCanFocus = cSrcButton.m_bCanFocus;
		cDestButton.m_cHighlightTexture = CopyStateTexture(cDestButton, cSrcButton.m_cHighlightTexture);
		cDestButton.m_cCheckedTexture = CopyStateTexture(cDestButton, cSrcButton.m_cCheckedTexture);
		cDestButton.m_cDisabledTexture = CopyStateTexture(cDestButton, cSrcButton.m_cDisabledTexture);
		// Shows the copied state at once.
		cDestButton.OnTextureChange();
	}

	static UITexture CopyStateTexture(UIButton cOwner, UITexture cSrc)
	{
		// A state without its own texture stays without one in the copy.
		if(cSrc == null)
			return null;
		UITexture cTexture = new UITexture(cOwner);
		cTexture.CopyTexture(cSrc);
		return cTexture;
	}

	public void ReleaseTextures()
	{
		super.ReleaseTextures();
		ReleaseTexture(m_cHighlightTexture);
		ReleaseTexture(m_cCheckedTexture);
		ReleaseTexture(m_cDisabledTexture);
	}
}
