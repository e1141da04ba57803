/**
 * A scrolling list of button items that shows only m_nCapacity rows at a time, starting at
 * nFirstVisible. Each item is stored in vItems and is also added as a child of the list control;
 * text items are cloned from the hidden template button m_btnMember, which OnInit looks up along
 * with the optional up, down, thumb and track parts. Adding, removing and scrolling do not redraw
 * at once; they schedule UpdateList through CallOnFrameEnd. Capacity changes and Reload raise
 * m_bCapacityUpdated, so the next OnFrame sets the box height to capacity times the template
 * height. The selection is simply whichever item button is checked.
 */
public class UIListBox extends UIControlObject
{
    UIButton	m_btnUp		    		= null;
    UIButton	m_btnDown	    		= null;
    UIButton	m_btnThumb	    		= null;
    UIButton	m_btnMember     		= null;
    UIControlObject m_ctrlList	    	= null;
    UIControlObject m_ctrlScroll    	= null;
    
    /**
     * Item buttons in display order; nItemCount is reset to its size after every add or remove.
     */
    java.util.Vector vItems 			= new java.util.Vector();   	
    /**
     * Index of the top shown row; the scroll methods keep it between 0 and nItemCount -
     * m_nCapacity.
     */
    int			nFirstVisible			= 0;    	
    int			m_nCapacity				= 3;
    Vector      vElemSize				= new Vector();   
    Vector      vClientSize 			= new Vector();   	
    int			nItemCount				= 0;
    boolean 	bAutoShowScroll 	    = false;
    /**
     * Relative position of the first visible row; UpdateList copies it and stacks the following
     * rows below it.
     */
    Vector   	vItemsFirstPos 			= new Vector();   	
    
    boolean 	m_bNoScroll 			= false;
    boolean 	m_bResizeOnHideScroll 	= true;
    boolean		m_bCapacityUpdated		= false;
    
    void SetAutoShowScroll(boolean bAuto) { bAutoShowScroll = bAuto; }
    
    int GetItemCount() { return nItemCount; }
    
    /**
     * Only stores the value and raises the flag; the height changes on the next initialised
     * OnFrame through OnSetCapacity.
     */
    void SetCapacity(int nNewCapacity)
    { 
    	m_nCapacity = nNewCapacity;		
    	m_bCapacityUpdated = true; 
    }
    
    /**
     * The new height is capacity times the template row height, and the width is kept; for
     * example, capacity 3 with 20-unit rows gives 60.
     */
    void OnSetCapacity()
    {
	    if (!WasLoadedOk()) return;
	
	    Vector vNewSize = GetSize();
	    vNewSize.fY = m_nCapacity * m_btnMember.GetSize().fY;
	    
	    UpdateLogicSizeAndPos(vNewSize, GetPos());
    }

	public void OnCreate()
	{
		ActivateOnModule();
		super.OnCreate();
	}
	
    public void OnFrame()
    {
    	// Frames before initialisation are skipped entirely, and any pending capacity change waits
    	// with them.
    	if(!m_bInited) return;
    	
    	super.OnFrame();
    	
        if (m_bCapacityUpdated) OnSetCapacity();
        // The flag is cleared after each pass, whether or not OnSetCapacity changed the size.
        m_bCapacityUpdated = false;
    }
    
	void OnRBUp(float fMouseX, float fMouseY)                                                             {   }
    void OnRBDown(float fMouseX, float fMouseY)                                     	{   }
    /**
     * Returns -1 for null; otherwise returns the index from indexOf, which is the first occurrence
     * if the same button is added twice. Reload raises the capacity flag, so the height is
     * refitted on the next frame.
     */
    int AddItem(UIButton btnItem)
    {
    	if(btnItem == null) return -1;
    	vItems.addElement(btnItem);
    	m_ctrlList.AddElement(btnItem);
    	Reload();
    	nItemCount = vItems.size();
    	CallOnFrameEnd("UpdateList");
    	return vItems.indexOf(btnItem);
    }
	/**
	 * Builds an item from the template and then overrides its id, supervisor, notification,
	 * activity, text, data, visibility and case setting. The id "ID_BUTTON" is how OnUICommand
	 * recognises item clicks.
	 */
	int AddItem(String sText, Object data)
	{
	    UIMenuButton btnNew = CreateButton();
	    btnNew.m_sId 			= "ID_BUTTON";
	    m_btnMember.Copy(btnNew, m_btnMember);
	    btnNew.m_cSupervisor 		= m_btnMember.m_cSupervisor;
	    // OnInit turns notification off on the template, so each clone switches it back on in
	    // order to report clicks.
	    btnNew.m_bProcessNotify 	= true;
	    btnNew.SetActive(true);
	    btnNew.SetText(sText);
	    btnNew.m_cData = data;
	    btnNew.m_bVisible = true;
        btnNew.m_nForceTextUpperLowerCase = m_nForceTextUpperLowerCase;
        return AddItem(btnNew);
	}

	UIMenuButton  CreateButton()                                                   { return (UIMenuButton)CreateObject("UIMenuButton"); }

	/**
	 * A negative index returns -1. An index past the end makes Vector.insertElementAt throw. The
	 * list control only gains a child, so display order comes from vItems alone.
	 */
	int InsertItem(UIButton btnItem, int nIndex)
	{
        if(btnItem == null) return -1;
    	if(nIndex < 0) return -1;
        vItems.insertElementAt(btnItem, nIndex);
	    m_ctrlList.AddElement(btnItem);
    	Reload();
    	nItemCount = vItems.size();
    	CallOnFrameEnd("UpdateList");
    	return vItems.indexOf(btnItem);
	}

	int InsertItem(String sText, Object data, int nIndex)
	{
		UIMenuButton btnNew = CreateButton();
	    btnNew.m_sId 			= "ID_BUTTON";
	    m_btnMember.Copy(btnNew, m_btnMember);
	    btnNew.m_cSupervisor 		= m_btnMember.m_cSupervisor;
	    btnNew.m_bProcessNotify 	= true;
	    btnNew.SetActive(true);
	    btnNew.SetText(sText);
	    btnNew.m_cData = data;
	    btnNew.m_bVisible  =true;
	    return InsertItem(btnNew, nIndex);
	}

    /**
     * Out-of-range indices are ignored. The button is hidden, detached from the list control and
     * removed from vItems before its "delete" method is scheduled.
     */
    void RemoveItem(int nIndex)
    {
    	if(nIndex < 0 ||
    	   nIndex >= nItemCount) return;
    	UIWindow wnd = (UIWindow)vItems.elementAt(nIndex);
    	wnd.Hide();
    	m_ctrlList.RemoveChild(wnd);
    	wnd.Remove();
    	vItems.removeElementAt(nIndex);
    	nItemCount = vItems.size();
    	
        wnd.CallMethodIn("delete", 0.0f);

        // The window steps back one row if the removed item was the top row or if the window now
        // runs past the end, and it never goes below 0. For example, with 10 items, capacity 3 and
        // top row 7, removing index 9 leaves 9 items and a last top row of 6, so the top row
        // becomes 6.
        int nLastFirstVisible = nItemCount - m_nCapacity;
    	if(((nIndex == nFirstVisible) ||
    		(nFirstVisible > nLastFirstVisible)) &&
    		nFirstVisible > 0) nFirstVisible--;
    	CallOnFrameEnd("UpdateList");
    }
	/**
	 * Every item is unchecked first, so an out-of-range index such as -1 clears the selection.
	 */
	void SetSelection(int nIndex)
	{
	    int i;
	    for(i = 0; i < nItemCount; i++)
	        SetButtonCheck((UIButton)vItems.elementAt(i), false);
	    if(nIndex <= -1 ||
            nIndex >= nItemCount) return;
	    SetButtonCheck((UIButton)vItems.elementAt(nIndex), true);
	}

    /**
     * Forces the button active around the check change and reload, then restores its earlier
     * active state, so rows outside the window stay inactive.
     */
    void SetButtonCheck(UIButton cBtn, boolean bCheck)
    {
        boolean bActive = cBtn.m_bActive;
        cBtn.SetActive(true);
        cBtn.SetCheck(bCheck);
        cBtn.Reload();
        cBtn.SetActive(bActive);
    }

    /**
     * Only buttons whose state changes are touched; a button that is not in the list leaves every
     * item unchecked.
     */
    void SetSelection(UIButton btnSel)
    {
        int i;
        UIButton btn;
        for(i = 0; i < nItemCount; i++)
        {
            btn = (UIButton)vItems.elementAt(i);
            if(btn == btnSel)
            {
                if(btn.GetCheck()) continue;
                SetButtonCheck(btn, true);
            }
            else
            {
                if(btn.GetCheck()) SetButtonCheck(btn, false);
            }
        }
    }

    /**
     * Returns the first checked index, or -1 if none is checked; SetSelection keeps at most one
     * item checked.
     */
    int GetSelection()
    {
        int i;
        boolean bCheck = false;
        for(i = 0; i < nItemCount; i++)
	    {
	        bCheck = ((UIButton)vItems.elementAt(i)).m_bChecked;
	        if(bCheck) return i;
	    }
    	return -1;
    }

    UIButton GetSelected()
    {
        int i;
        boolean bCheck = false;
        for(i = 0; i < nItemCount; i++)
	    {
	        bCheck = ((UIButton)vItems.elementAt(i)).m_bChecked;
	        if(bCheck) return (UIButton)vItems.elementAt(i);
	    }
    	return null;
    }

    int FindItem(UIButton btnToFind)
    { return vItems.indexOf(btnToFind); }

    /**
     * Command 1 from an item selects it. For command 0, the sender id is mapped to an ID_ code,
     * and item buttons are handled inline through OnListButton. The command is always passed on to
     * super afterwards.
     */
    void OnUICommand(UIWindow cSender, int nCommand)
    {
        if(nCommand == 1)
        {
            if(cSender.m_sId.equals("ID_BUTTON"))
                    SetSelection(GetIndexOf((UIButton)cSender));
        }

        if(nCommand == 0)
        {
            int nID = -1;
    	    if(cSender.m_sId.equals("ID_UP"))		    	nID = ID_UP;
            if(cSender.m_sId.equals("ID_DOWN"))			nID = ID_DOWN;
    	    if(cSender.m_sId.equals("ID_THUMB"))		nID = ID_THUMB;
    	    if(cSender.m_sId.equals("ID_BUTTON")) { nID = ID_BUTTON; OnListButton((UIButton)cSender); }

    		switch(nID)
    		{
    			case ID_UP:		    OnScrollUp();	    break;
			    case ID_DOWN:		OnScrollDown();	    break;
			    case ID_THUMB:		OnThumb();	        break;
            }
        }

        super.OnUICommand(cSender, nCommand);
    }

    void OnThumb() { }
    void OnListButton(UIButton button) { SetSelection(GetIndexOf(button)); }
	/**
	 * Resets the drag accumulator and advances only while the top row is below nItemCount -
	 * m_nCapacity; when every item fits, that bound is zero or negative, so nothing scrolls.
	 */
	void OnScrollDown()
	{
		m_fMouseAxisDelta = 0.0f;
		
	    int nLastFirstVisible = nItemCount - m_nCapacity;
	    if(nFirstVisible < nLastFirstVisible)
	    {
	    	nFirstVisible++;
	        CallOnFrameEnd("UpdateList");
	    }
	}
	void OnScrollUp()
	{
		m_fMouseAxisDelta = 0.0f;
		
		if(nFirstVisible > 0)
	    {
	    	nFirstVisible--;
	       	CallOnFrameEnd("UpdateList");
	    }
	}
	
	float m_fMouseAxisDelta = 0;
	boolean	m_bScrolingInProgress = false;
	/**
	 * Drag movement is accumulated until it exceeds the thumb height divided by capacity, then the
	 * list steps one row and the accumulator resets. For example, with a 30-unit thumb and
	 * capacity 3 the threshold is 10, so deltas of 4, 4 and 4 reach 12 on the third and scroll
	 * once.
	 */
	void	OnScrollUp(float fDelta)
	{
		m_fMouseAxisDelta += fDelta;
		
		Vector vThumbSize = m_btnThumb.GetSize();
		if(vThumbSize.fY / m_nCapacity < m_fMouseAxisDelta) OnScrollUp();
	}
	
	/**
	 * Downward drags arrive as negative deltas, so the negated sum is compared with the same
	 * threshold.
	 */
	void	OnScrollDown(float fDelta)
	{
		m_fMouseAxisDelta += fDelta;
		
		Vector vThumbSize = m_btnThumb.GetSize();
		if(vThumbSize.fY / m_nCapacity < -m_fMouseAxisDelta) OnScrollDown();
	}
	
	/**
	 * Hides rows outside the window, toggles the scrollbar when auto mode is on, moves the thumb,
	 * and then lays out the visible rows by stacking their heights. Visible rows are shown and
	 * activated only while the list box itself is visible.
	 */
	void UpdateList()
	{
	    int i;
	    UIWindow wndTmp;
	    // hide items above the visible range
	    for(i = 0; i < nFirstVisible; i++)
	    {
	    	wndTmp = (UIWindow)vItems.elementAt(i);
	    	wndTmp.Hide();
		    wndTmp.SetActive(false);
	    }
	
	    for(i = nFirstVisible + m_nCapacity; i < nItemCount; i++)
	    {
	        wndTmp = (UIWindow)vItems.elementAt(i);
	        wndTmp.Hide();
		    wndTmp.SetActive(false);
	    }
	    if(bAutoShowScroll)
	    {
	        if(nItemCount <= m_nCapacity) ShowScroll(false);
	        else ShowScroll(true);
	    }
	
	    ChangeScrollBarPos();
	
	    Vector pos = new Vector(vItemsFirstPos);
	    int ii = 0;
	    // The scrollbar is already updated at this point, so an empty list still gets a full-range
	    // thumb.
	    if (nItemCount == 0) return;
	    
	    for(i = nFirstVisible; i <  nFirstVisible + m_nCapacity; i++, ii++)
	    {
	        // Stops when the window reaches past the last item.
	        if(i == nItemCount) break;
	        wndTmp = (UIWindow)vItems.elementAt(i);
	        wndTmp.SetRelativePos(pos);
	        wndTmp.UpdateLogicSizeAndPos(wndTmp.GetSize(), wndTmp.GetPos());
			wndTmp.ReloadSizeAndPos();
	        wndTmp.Reload();
	        pos.fY += wndTmp.GetSize().fY;
	        
	        if (IsVisible())
	        {
		        wndTmp.Show();
			    wndTmp.SetActive(true);
			}
			else
		    {
		        wndTmp.Hide();
			    wndTmp.SetActive(false);
		    }
	    }
	}
	
	/**
	 * The thumb height is the track range times capacity divided by item count, where the range is
	 * the track height minus the arrow heights. For example, a 100-unit track with 10-unit arrows
	 * gives a range of 80, so 8 items at capacity 4 give a 40-unit thumb. The thumb then travels
	 * from 10 to 100 - 10 - 40 = 50, and top row 2 of a possible 4 places it at 10 + 2 * 40 / 4 =
	 * 30.
	 */
	void ChangeScrollBarPos()
	{
		if (m_bNoScroll) return;
	
	    Vector vThumbSize = m_btnThumb.GetSize();
	    float fScrollRange = m_ctrlScroll.GetSize().fY - m_btnDown.GetSize().fY - m_btnUp.GetSize().fY;
	    if (GetItemCount() < m_nCapacity) vThumbSize.fY = fScrollRange;
	    else 
	    {
	    	float	fItemCount	= GetItemCount();
	    	// Float division, so the thumb height is not truncated.
	    	vThumbSize.fY = fScrollRange * m_nCapacity / fItemCount;
	    }
	    m_btnThumb.SetSize(vThumbSize);
	    
	    Vector vScrollSize 	= m_ctrlScroll.GetSize();
	    Vector vUpSize		= m_btnUp.GetSize();
	    Vector vDownSize	= m_btnDown.GetSize();
	    Vector vThumbPos	= new Vector();
	    float    fThumbMinPos = vUpSize.fY;
	    float    fThumbMaxPos = (vScrollSize.fY - vDownSize.fY) - vThumbSize.fY;
	    
	    vThumbPos.fX = vScrollSize.fX / 2 - vThumbSize.fX / 2;
	    // This guard avoids dividing by zero when every item fits.
	    if(nItemCount - m_nCapacity > 0) vThumbPos.fY = fThumbMinPos + nFirstVisible * (fThumbMaxPos - fThumbMinPos) / (nItemCount - m_nCapacity);
	    else vThumbPos.fY = fThumbMinPos;
	    
	    m_btnThumb.SetRelativePos(vThumbPos);
	    m_btnThumb.UpdateLogicSizeAndPos(m_btnThumb.GetSize(), m_btnThumb.GetPos());
	    m_btnThumb.OnSizeAndPos();
	}
	
    /**
     * Scrolls only when nPos is outside the window. An item below the window becomes the top row,
     * clamped to the last valid top row; for example, with 10 items and capacity 3, nPos 8 clamps
     * to 7, which shows rows 7 to 9.
     */
    void EnsureVisible(int nPos)
    {
	    if(nPos < 0 || nPos >= nItemCount) return;
	    int nLastFirstVisible = nItemCount - m_nCapacity;
	    if(nPos < nFirstVisible)
	    {
	        nFirstVisible = nPos;
	       	CallOnFrameEnd("UpdateList");
	    }
		else if(nPos >= nFirstVisible + m_nCapacity)
	    {
	        if(nPos > nLastFirstVisible) nFirstVisible = nLastFirstVisible;
			else nFirstVisible = nPos;
	       	CallOnFrameEnd("UpdateList");
	    }
	}
	
	/**
	 * SetSize reads this to decide whether the list keeps the scrollbar's width.
	 */
	boolean bScrollVisible = true;
	/**
	 * Does nothing without scroll parts. After toggling, it re-lays out the control when
	 * m_bResizeOnHideScroll is set.
	 */
	void ShowScroll(boolean bShow)
	{
	    if (m_bNoScroll) return;
	
	    if (bShow)
	    {
	    	bScrollVisible = true;
	        if (m_btnUp != null ) 
	        {
	        	m_btnUp.SetActive(true);
	        	m_btnUp.Show();
	        }
	        if (m_btnDown != null ) 
	        {
	        	m_btnDown.SetActive(true);
	        	m_btnDown.Show();
	        }
	        if (m_ctrlScroll != null ) 
	        {
	        	// When shown, the track and thumb are activated and made visible, like the arrow
	        	// buttons.
	        	m_ctrlScroll.Show();
	        	m_ctrlScroll.SetActive(true);
	        }
	        if (m_btnThumb != null ) 
	        {
	        	m_btnThumb.Show();
	        	m_btnThumb.SetActive(true);
	        }
	    }
	    else
	    {
	    	bScrollVisible = false;
	        if (m_btnUp != null ) 
	        {
	        	m_btnUp.SetActive(false);
	        	m_btnUp.Hide();
	        }
	        if (m_btnDown != null ) 
	        {
	        	m_btnDown.SetActive(false);
	        	m_btnDown.Hide();
	        }
	        if (m_ctrlScroll != null ) 
	        {
	        	m_ctrlScroll.SetActive(false);
	        	m_ctrlScroll.Hide();
	        }
	        if (m_btnThumb != null ) 
	        {
	        	m_btnThumb.SetActive(false);
	        	m_btnThumb.Hide();
	        }
	        
	    }

        if(m_bResizeOnHideScroll) ForceUpdateSize();
	}
	
	void ForceUpdateSize()
	{
		// Clearing the cache keeps SetSize from skipping an unchanged size.
		vPrevSize = null;
		SetSize(GetSize());
	}
	
	/**
	 * Each pass removes the current first item and schedules UpdateList.
	 */
	void Clear()
	{
	    while(nItemCount > 0) RemoveItem(0);
	}

    UIButton GetItem(int nIndex)
    {
    	if(nIndex < 0 ||
    	   nIndex >= vItems.size()) return null;
    	return (UIButton)vItems.elementAt(nIndex);
    }

    int GetIndexOf(UIButton cButton)
    { return vItems.indexOf(cButton); }

	     /**
	      * Local codes that OnUICommand maps sender ids to before its switch.
	      */
	     final static int ID_UP             = 0;
	     final static int ID_DOWN           = 1;
	     final static int ID_THUMB          = 2;
	     final static int ID_BUTTON         = 3;
	
	/**
	 * Reads the first integer of ListBoxCapacity before the base class loads the rest; it always
	 * reports success.
	 */
	boolean Load(ParseKeyword key)
	{
	    for(ParseKeyword paramKey = key.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
	    {
	    	if(paramKey.Equals("ListBoxCapacity")) m_nCapacity = paramKey.GetIParam(0);
	    }
	    
	    super.Load(key);
	    
	    return true;
	}
	
	/**
	 * If required parts are missing, it logs a warning and returns before super.OnInit. Otherwise
	 * it hides and deactivates the template, sets no-scroll mode when the track is absent, and
	 * ends by queueing the capacity resize.
	 */
	public void OnInit()
	{
		m_btnUp			= (UIButton)GetElem("ID_UP");
		m_btnDown		= (UIButton)GetElem("ID_DOWN");
		m_btnThumb		= (UIButton)GetElem("ID_THUMB");
		m_btnMember		= (UIButton)GetElem("ID_BUTTON");
		m_ctrlList		= (UIControlObject)GetElem("ID_LIST");
		m_ctrlScroll	= (UIControlObject)GetElem("ID_SCROLL");
	
		if(!WasLoadedOk())
		{
			Tools.CrashLogWarning("" + this + " nie zaladowano wszystkich komponentow!!!");
			return;
		}
		m_btnMember.SetVisible(false);
		m_btnMember.SetActive(false);
		m_btnMember.m_bProcessNotify = false;
		
	    m_bNoScroll = (m_ctrlScroll == null) ? true : false;
	    
	    super.OnInit();
	    
		SetCapacity(m_nCapacity);
	}
	
	/**
	 * The template and list control are required, and the four scroll parts must be either all
	 * present or all absent.
	 */
	boolean WasLoadedOk()
	{
	    if(    m_btnMember    == null ||
	           m_ctrlList     == null) return false;
	    // scroll parts must be either all present or all missing
	    if((m_btnUp         != null ||
	       m_btnDown        != null ||
	       m_btnThumb       != null ||
	       m_ctrlScroll     != null) &&
	      (m_btnUp          == null ||
	       m_btnDown        == null ||
	       m_btnThumb       == null ||
	       m_ctrlScroll     == null)) return false;
	    return true;
	}
	
	/**
	 * Raises the capacity flag so the next frame refits the height, then drops focus.
	 */
	public void Reload()
	{
		m_bCapacityUpdated = true;
		super.Reload();
		SetFocus(false);
	}
	
	/**
	 * The last size applied; SetSize skips an equal size, and SetPos and ForceUpdateSize clear it.
	 */
	Vector vPrevSize = null;
	public void SuperSetSize(Vector vSize) { super.SetSize(vSize); }
	/**
	 * Lays out the parts. The list takes the full width minus the scroll width, the track sits to
	 * its right at full height, and the template is stretched to the list width. The up arrow goes
	 * at the top, the thumb just below it, and the down arrow at the bottom.
	 */
	public void SetSize(Vector vSize)
	{
		if (!m_bInited) return;
		if (vPrevSize != null && vPrevSize.IsEqual(vSize)) return;
		
		// The size is cached before the parts check, so a repeat call with the same size is
		// skipped even if layout stopped there.
		vPrevSize = new Vector(vSize);
		
	    super.SetSize(vSize);
	    if(!WasLoadedOk()) return;
	    
	    Vector vScrollSize = null;
	    if (!m_bNoScroll) 
	    {
	    	vScrollSize = m_ctrlScroll.GetSize();
	    	// A zero-length size means the part has not been measured yet, so OnSizeAndPos
	    	// computes it.
	    	if(vScrollSize.Len() == 0.0f)
	    	{
	    		m_ctrlScroll.OnSizeAndPos();
				vScrollSize = m_ctrlScroll.GetSize();
		    }
	    }
	    else  vScrollSize	= new Vector();
	    
        vScrollSize.fY	= vSize.fY;
	    Vector vListSize	= new Vector(vSize);
	    if (m_bResizeOnHideScroll && !bScrollVisible) vListSize.fX -= 0.0f;     
	    else vListSize.fX -= vScrollSize.fX;

	    Vector vBtnSize		= m_btnMember.GetSize();
	    if(vBtnSize.Len() == 0.0f)
	    {
	    	m_btnMember.OnSizeAndPos();
			vBtnSize = m_btnMember.GetSize();
	    }
	    vBtnSize.fX			= vListSize.fX;
	    
	    m_ctrlList.SetSize(vListSize); 	    
	    m_ctrlList.SetRelativePos(new Vector());
	    m_ctrlList.UpdateLogicSizeAndPos(vListSize, m_ctrlList.GetPos());

	    if (!m_bNoScroll)
	    {
	    	m_ctrlScroll.SetSize(vScrollSize);
	    	m_ctrlScroll.SetRelativePos(new Vector(vListSize.fX, 0.0f, 0.0f));
	    	m_ctrlScroll.UpdateLogicSizeAndPos(vScrollSize, m_ctrlScroll.GetPos());
	    }
	    
	    m_btnMember.SetSize(vBtnSize);
	    m_btnMember.SetRelativePos(new Vector());
	    m_btnMember.UpdateLogicSizeAndPos(vBtnSize, m_btnMember.GetPos());

	    if(!m_bNoScroll)
	    {
	    	if (m_btnUp.GetSize().Len() == 0.0f) m_btnUp.OnSizeAndPos();
	    	m_btnUp.SetRelativePos(new Vector());
	        m_btnUp.UpdateLogicSizeAndPos(m_btnUp.GetSize(), m_btnUp.GetPos());
	        m_btnUp.OnSizeAndPos();
	        
	        if (m_btnThumb.GetSize().Len() == 0.0f) m_btnThumb.OnSizeAndPos();
	        m_btnThumb.SetRelativePos(new Vector(0.0f, m_btnUp.GetSize().fY, 0.0f));
	        m_btnThumb.UpdateLogicSizeAndPos(m_btnThumb.GetSize(), m_btnThumb.GetPos());
	        
	        if (m_btnDown.GetSize().Len() == 0.0f) m_btnDown.OnSizeAndPos();
	        m_btnDown.SetRelativePos(new Vector(0.0f, vScrollSize.fY - m_btnDown.GetSize().fY, 0.0f));
	        m_btnDown.UpdateLogicSizeAndPos(m_btnDown.GetSize(), m_btnDown.GetPos());
		}
		
		CallOnFrameEnd("UpdateList");
	}
	
	public void SetPos(Vector v)	{ vPrevSize = null; super.SetPos(v); }
	void ConfirmEdit()
	{
		super.ConfirmEdit();
	    m_ctrlList.ConfirmEdit();
	    m_btnMember.ConfirmEdit();
	    if (!m_bNoScroll)
	    {
	    	m_ctrlScroll.ConfirmEdit();
	        m_btnUp.ConfirmEdit();
            m_btnThumb.ConfirmEdit();
            m_btnDown.ConfirmEdit();
        }
	}
	
	/**
	 * Keeps the template inactive whenever the box is activated.
	 */
	void SetActive(boolean bActive)
	{
		super.SetActive(bActive);
	    if(!WasLoadedOk()) return;
	    if(bActive)
	    {
	    	m_btnMember.SetActive(false);
	    }
	}
	
    public void OnInputMouseButton(int nButton, int nState)
    {
    	// Releasing a button (state 0) ends a thumb drag.
    	if(nState == 0) m_bScrolingInProgress = false;
    }
	
    /**
     * Input is ignored unless the cursor is over the box and the box is visible. On axis 1, a drag
     * starts on the checked thumb under the cursor and continues even off the thumb until the
     * button is released; a positive delta scrolls up. On axis 2 (the wheel), a negative delta
     * scrolls up.
     */
    void OnInputMouseAxis(int nAxis, int nDelta)
	{		
		if(!IsCursorInUIWindow()|| !IsActuallyVisible()) return;
		
        switch (nAxis)
        {
            case 1:
            	// dragging the thumb
            	if(!m_bNoScroll && 
            	  ((m_btnThumb.IsCursorInUIWindow() && m_btnThumb.GetCheck()) ||
            		m_bScrolingInProgress))
	    		{
					m_bScrolingInProgress = true;
					if (nDelta > 0) OnScrollUp(nDelta);
					else 			OnScrollDown(nDelta);
                } 	
			break;
        	case 2:
        		// mouse wheel
	    		if(nDelta < 0)   OnScrollUp();
	    		else 			 OnScrollDown();
                break;
        }
	}

    /**
     * Swaps text and data with the next item instead of moving the button objects, then moves the
     * selection to follow them; on the last item nothing changes.
     */
    void MoveSelectedDown()
    {
    	int nSelect = GetSelection();
    	if(nSelect < 0) return;
    	UIButton cItem = GetItem(nSelect);
    	UIButton cNextItem = GetItem(nSelect + 1);
    	if(cNextItem == null) return;
    	
    	String sTempString = cItem.GetText();
    	Object cTempObject = cItem.m_cData;
    	cItem.SetText(cNextItem.GetText());
    	cItem.m_cData = cNextItem.m_cData;
    	cNextItem.SetText(sTempString);
    	cNextItem.m_cData = cTempObject;
    	
    	SetSelection(nSelect + 1);
    }

    void MoveSelectedUp()
    {
    	int nSelect = GetSelection();
    	// The first item cannot move up, and with no selection nothing happens.
    	if(nSelect <= 0) return;
    	UIButton cItem = GetItem(nSelect);
    	UIButton cPrevItem = GetItem(nSelect - 1);
    	if(cPrevItem == null) return;
    	
    	String sTempString = cItem.GetText();
    	Object cTempObject = cItem.m_cData;
    	cItem.SetText(cPrevItem.GetText());
    	cItem.m_cData = cPrevItem.m_cData;
    	cPrevItem.SetText(sTempString);
    	cPrevItem.m_cData = cTempObject;
    	
    	SetSelection(nSelect - 1);
    }
}
