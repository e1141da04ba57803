/**
 * Shows a dialog with a title, a question and either a left/right pair of buttons or a single
 * center button. One of the four Init variants chooses the visible buttons, tags each with an ID
 * string and texts, then calls Init to store and apply the title and question. When a shown button
 * sends command 0, OnUICommand matches its ID and reports the press with m_nID to the owner
 * window, or, if no owner is set, queues the positive or negative callback method on the callback
 * object. OnInit must run before any Init variant, since it fetches the widgets they all use.
 */
public class MenuYesNoDialog extends ChromeMenuWindow
{
	/**
	 * Passed unchanged to the owner's handlers; stays -1 until an Init variant runs.
	 */
	int		m_nID							= -1;
	String	m_sTitle						= null;
	String	m_sQuestion						= null;
	String	m_sBtnLeftText					= null;
	String	m_sBtnRightText					= null;
	String	m_sBtnCenterText				= null;
	
	ChromeMenuWindow  m_cWndOwner			= null;
	/**
	 * Read only in OnInit, so changing it later has no effect on the widgets.
	 */
	boolean			m_bForceUpercase		= true;
	
	UIButton	m_cBtnLeft					= null;
	UIButton	m_cBtnRight					= null;
	UIButton	m_cBtnCenter				= null;
	UIStatic	m_cQuestion					= null;
	UIStatic	m_cTitle					= null;
	
	/**
	 * Used only while m_cWndOwner is null; method 1 answers YES/OK and method 2 answers NO/CANCEL.
	 */
	GameObject	m_cCallbackObj				= null;
	String		m_sCallbackMethod1			= null;
	String		m_sCallbackMethod2			= null;
	
	/**
	 * These strings are written into the buttons' m_sId and compared in OnUICommand, so both sides
	 * must use the same constants.
	 */
	static final String  _ID_YES			= "ID_YES";
	static final String  _ID_NO				= "ID_NO";
	static final String  _ID_OK				= "ID_OK";
	static final String  _ID_CANCEL			= "ID_CANCEL";
	
	public void OnInit()
	{
		super.OnInit();
		
		// Until these lookups run, the widget fields are null and every Init variant, ApplyTexts
		// and SetQuestionText would throw.
		m_cBtnLeft  = (UIButton)GetElem("ID_LEFT");
		m_cBtnRight = (UIButton)GetElem("ID_RIGHT");
		m_cBtnCenter= (UIButton)GetElem("ID_CENTER");
		m_cTitle    = (UIStatic)GetElem("ID_FRAME_TITLE");
		m_cQuestion    = (UIStatic)GetElem("ID_QUESTION");
		if( m_bForceUpercase )
		{
			// 1 forces upper case text
			m_cTitle.m_nForceTextUpperLowerCase = 1;
			m_cQuestion.m_nForceTextUpperLowerCase = 1;
		}
		// Starts hidden; the caller configures it with an Init variant and then calls Show.
		Hide();
	}
	
	void SetOwner(ChromeMenuWindow cNewOwner)
	{
		m_cWndOwner = cNewOwner;
	}
	
	ChromeMenuWindow GetOwner()
	{
		return m_cWndOwner;
	}
	
	void Init(int nID, String sTitle, String sQuestion)
	{
		m_nID        = nID;
		m_sTitle	 = sTitle;
		m_sQuestion  = sQuestion;
		
		ApplyTexts();
	}
	
	void InitYesNo(int nID, String sTitle, String sQuestion, String sYesBtn, String sNoBtn)
	{
		// The same left/right widgets report YES/NO here but OK/CANCEL after InitOkCancel, so the
		// last Init variant called decides what a press means.
		m_cBtnLeft.m_sId	   = new String(_ID_YES);
		m_cBtnRight.m_sId	   = new String(_ID_NO);
		
		m_cBtnLeft.m_bCanFocus = true;
		m_cBtnLeft.Show();
		
		m_cBtnRight.m_bCanFocus = true;
		m_cBtnRight.Show();
		
		// Hide the center
		m_cBtnCenter.Hide();
		m_cBtnCenter.m_bCanFocus = false;
		
		// A null label falls back to the localized default text.
		if( sYesBtn != null )
			m_sBtnLeftText = sYesBtn;
		else
			m_sBtnLeftText = Text.Get("&BtnYes&");
		
		if( sNoBtn != null )
			m_sBtnRightText = sNoBtn;
		else
			m_sBtnRightText = Text.Get("&BtnNo&");
		
		Init(nID, sTitle, sQuestion);
	}
	
	void InitOkCancel(int nID, String sTitle, String sQuestion, String sOkBtn, String sCancelBtn)
	{
		m_cBtnLeft.m_sId	   = new String(_ID_OK);
		m_cBtnRight.m_sId	   = new String(_ID_CANCEL);
		
		m_cBtnLeft.m_bCanFocus = true;
		m_cBtnLeft.Show();
		
		m_cBtnRight.m_bCanFocus = true;
		m_cBtnRight.Show();
		
		// Hide the center
		m_cBtnCenter.Hide();
		m_cBtnCenter.m_bCanFocus = false;
		
		if( sOkBtn != null )
			m_sBtnLeftText = sOkBtn;
		else
			m_sBtnLeftText = Text.Get("&OK&");
		
		if( sCancelBtn != null )
			m_sBtnRightText = sCancelBtn;
		else
			m_sBtnRightText = Text.Get("&CANCEL&");
		
		Init(nID, sTitle, sQuestion);
	}
	
	void InitOk(int nID, String sTitle, String sQuestion, String sOkBtn)
	{
		// With only the center button visible, the left/right texts from an earlier two-button
		// setup stay stored and are reapplied to the hidden buttons.
		m_cBtnCenter.m_sId	   = new String(_ID_OK);
		
		m_cBtnLeft.Hide();
		m_cBtnLeft.m_bCanFocus = false;
		
		m_cBtnRight.Hide();
		m_cBtnRight.m_bCanFocus = false;
		
		// Show the center one
		m_cBtnCenter.m_bCanFocus = true;
		m_cBtnCenter.Show();
		
		if( sOkBtn != null )
			m_sBtnCenterText = sOkBtn;
		else
			m_sBtnCenterText = Text.Get("&OK&");
		
		Init(nID, sTitle, sQuestion);
	}
	
	void InitCancel(int nID, String sTitle, String sQuestion, String sCancelBtn)
	{
		m_cBtnCenter.m_sId	   = new String(_ID_CANCEL);
		
		m_cBtnLeft.Hide();
		m_cBtnLeft.m_bCanFocus = false;
		
		m_cBtnRight.Hide();
		m_cBtnRight.m_bCanFocus = false;
		
		// Show the center one
		m_cBtnCenter.m_bCanFocus = true;
		m_cBtnCenter.Show();
		
		if( sCancelBtn != null )
			m_sBtnCenterText = sCancelBtn;
		else
			m_sBtnCenterText = Text.Get("&CANCEL&");
		
		Init(nID, sTitle, sQuestion);
	}
		
	/** 
	 *	cObject: is the Object that will handle the callback when any of the buttons is pressed. 
	 *	sMethod1: is the method that will be called if any of the positive buttons is pressed. OK or YES.
	 *	sMethod2: is the method that will be called if any of the negative buttons is pressed. CANCEL or NO.
	 * */
	void SetCallback(GameObject cObject, String sMethod1, String sMethod2)
	{
		m_cCallbackObj = cObject;
		// A null argument clears any method set by an earlier call.
		if( sMethod1 != null )	m_sCallbackMethod1 = new String(sMethod1);
		else					m_sCallbackMethod1 = null;
		
		if( sMethod2 != null )	m_sCallbackMethod2 = new String(sMethod2);
		else					m_sCallbackMethod2 = null;
	}
	
	void SetQuestionText(String sText)
	{
		// Only the widget changes, not m_sQuestion, so the next Init variant restores the stored
		// question.
		m_cQuestion.SetText(sText);
	}
	
	void ApplyTexts()
	{
		m_cQuestion.SetText( m_sQuestion );
		
		// A null label skips SetText and leaves whatever text the widget already had.
		if( m_sBtnLeftText!= null )
			m_cBtnLeft.SetText( m_sBtnLeftText );
		if( m_sBtnRightText!= null )
			m_cBtnRight.SetText( m_sBtnRightText );
		if( m_sBtnCenterText!= null )
			m_cBtnCenter.SetText( m_sBtnCenterText );
			
		m_cTitle.SetText(m_sTitle);
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		// Only command 0 counts as a press; other commands go only to the base class.
		if(nCommand == 0)
		{
			// The four IDs differ, so at most one branch matches; the owner wins, so with both
			// owner and callback set, pressing YES calls only OnYesFromDlg.
			if(cSender.m_sId.equals(_ID_YES))
			{
				if( m_cWndOwner != null) 
					m_cWndOwner.OnYesFromDlg(m_nID);
				else if( m_cCallbackObj != null )
					m_cCallbackObj.CallOnFrameEnd(m_sCallbackMethod1);
			}
			
			if(cSender.m_sId.equals(_ID_NO))
			{
				if( m_cWndOwner != null) 
					m_cWndOwner.OnNoFromDlg(m_nID);
				else if( m_cCallbackObj != null )
					m_cCallbackObj.CallOnFrameEnd(m_sCallbackMethod2);
			}
			
			if(cSender.m_sId.equals(_ID_OK))
			{
				if( m_cWndOwner != null) 
					m_cWndOwner.OnOKFromDlg(m_nID);
				else if( m_cCallbackObj != null )
					m_cCallbackObj.CallOnFrameEnd(m_sCallbackMethod1);
			}
			
			if(cSender.m_sId.equals(_ID_CANCEL))
			{
				if( m_cWndOwner != null) 
					m_cWndOwner.OnCancelFromDlg(m_nID);
				else if( m_cCallbackObj != null )
					m_cCallbackObj.CallOnFrameEnd(m_sCallbackMethod2);
			}
		}
	}
	
	public void Show()
	{
		// Raised before showing, and the cursor is raised after, so the cursor stays above the
		// dialog.
		MoveTop();
		super.Show();
		// Focus goes to the left button in two-button modes, else to the center one; the whole
		// step is skipped while widgets are not yet fetched.
		if( m_cBtnLeft != null )
		{
			if( m_cBtnLeft.IsActuallyVisible() )
				m_cBtnLeft.SetFocus(true);
			else if( m_cBtnCenter.IsActuallyVisible() )
				m_cBtnCenter.SetFocus(true);
		}
		
		ChromeMenuModule.cCursor.Show();
		ChromeMenuModule.cCursor.MoveTop();
		
	}
	
	public void Hide()
	{
		super.Hide();
	}
}
