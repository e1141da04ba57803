/**
 * A drop-down selector built from three child elements looked up by id: a list box, a trigger
 * button and a static text that shows the current choice. Pressing the trigger schedules Expand,
 * which activates and shows the list against the right edge, grows the control to the list's
 * height and captures the mouse. Picking a list button, or pressing outside the list, schedules
 * Collapse, which saves the list's selection, hides the list and shrinks the control back to the
 * text's size. The chosen button is kept as the text element's data, so the selection is still
 * readable while the list is hidden.
 */
public class UIComboBox extends UIControlObject
{	
    UIListBox m_cList			=	null;
    UIButton	m_cTrigger 	= null;
    UIStatic 	m_cText 		= null;
    boolean 		m_bExpanded = false;
    
    public void OnInit()
    {
    	super.OnInit();
    	// The list starts hidden and inactive with capacity one; AddItem raises the capacity as
    	// items arrive.
    	m_cList	 = (UIListBox) GetElem("ID_COMBO_LIST");
    	m_cList.Reload();
    	m_cList.ShowScroll(false);
    	m_cList.SetCapacity(1);
    	m_cList.Hide();
    	m_cList.SetActive(false);
    	m_cTrigger = (UIButton) GetElem("ID_COMBO_TRIGGER");
    	m_cText = (UIStatic) GetElem("ID_COMBO_TEXT");
    	
    	// The same case setting is copied to all three children so they render text alike.
    	m_cText.m_nForceTextUpperLowerCase = m_nForceTextUpperLowerCase;
    	m_cTrigger.m_nForceTextUpperLowerCase = m_nForceTextUpperLowerCase;
    	m_cList.m_nForceTextUpperLowerCase = m_nForceTextUpperLowerCase;
    	
    	ProcessKb(true);
    }

    
    /**
     * Last size applied; a repeated call with an equal vector returns before any relayout.
     */
    Vector vPrevSize = null;
    public void SetSize(Vector vSize)
    {
        if(!m_bInited) return;
    	if((vPrevSize!=null)&&(vPrevSize.IsEqual(vSize))) return;
        vPrevSize = new Vector(vSize);
        super.SetSize(vSize);
        // While expanded, the trigger and text keep their collapsed layout and only the outer size
        // changes.
        if((!m_bExpanded)&&(m_cTrigger!=null))
        {
            Vector vTriggerSize = m_cTrigger.GetSize();
            // A zero-length size means the trigger has not been laid out yet, so layout is forced
            // before its size is read.
            if(vTriggerSize.Len()==0)
            {
                m_cTrigger.OnSizeAndPos();
            	vTriggerSize = m_cTrigger.GetSize();
            }
            // Right-aligned and vertically centred: a 200x30 control with a 20x20 trigger puts it
            // at (180,5).
            Vector vTriggerPos = new Vector(vSize.fX-vTriggerSize.fX,0.5f*(vSize.fY-vTriggerSize.fY),0.0f);
            m_cTrigger.SetRelativePos(vTriggerPos);
            m_cTrigger.UpdateLogicSizeAndPos(m_cTrigger.GetSize(),m_cTrigger.GetPos());
            
            
            m_cText.SetSize(vSize);
            m_cText.SetRelativePos(new Vector());
            m_cText.UpdateLogicSizeAndPos(vSize,m_cText.GetPos());
        }
        
    }
    void Expand()
    {
    	if(!m_bExpanded) 
    	{
            m_cList.SetActive(true);
    		m_bExpanded = true;
            
            Vector vSize = GetSize();
       		if(vSize.Len()==0)
            {
                OnSizeAndPos();
            	vSize = GetSize();
            }
    		Vector vListSize = m_cList.GetSize();
            if(vListSize.Len()==0)
            {
                m_cList.OnSizeAndPos();
            	vListSize = m_cList.GetSize();
            }
            // Aligns the list's right edge with the control's: control width 200 and list width
            // 150 give x = 50.
            Vector vListPos = new Vector(vSize.fX - vListSize.fX,0.0f,0.0f);
            
            m_cList.SetRelativePos(vListPos);
    		m_cList.UpdateLogicSizeAndPos(vListSize,m_cList.GetPos());
    		
    		m_cList.OnSizeAndPos();
            vListPos = m_cList.GetPos();
            vListPos.Sub(GetPos());
            
    		// Keeps the current width but takes the list's height.
    		Vector vNewSize = new Vector(GetSize().fX,vListSize.fY,0.0f);
            m_cList.Show();
            
    		SetSize(vNewSize);
    		
            m_cList.UpdateList();
            m_cTrigger.SetFocus(false);
            m_cTrigger.SetActive(false);
            CaptureMouse();
            
    		m_cList.MoveTopWithChildren();
    		
    		// Re-applying the stored selection marks it in the list that was just shown.
    		SetSelection(GetSelection());
    		
            MoveTop();
    	}
    }
    /**
     * List selection saved at the last Collapse; -1 until the first one.
     */
    int m_nSelected = -1;
    final static int ID_TRIGGER = 17;
    final static int ID_LIST_BUTTON = 18;
    void Collapse()
    {
    	if(m_bExpanded)
    	{
    		m_nSelected = m_cList.GetSelection();
    		m_bExpanded = false;
    		m_cList.Hide();
    		ClearCaptureMouse();
    		// m_bExpanded is already false here, so SetSize also re-lays out the trigger and text;
    		// reversing the two steps would skip that layout.
    		SetSize(m_cText.GetSize());
    		UpdateLogicSizeAndPos(GetSize(),GetPos());
            m_cList.SetActive(false);
    		m_cTrigger.SetActive(true);
    		
    	}
    }
    void OnUICommand(UIWindow cSender,int nCommand)
    {
    	// Only command 0 is routed by sender id; every command still reaches the base class.
    	if(nCommand==0)
        {
            int nID = -1;
    	
            if(cSender.m_sId.equals("ID_COMBO_TRIGGER")) nID = ID_TRIGGER;
            if(cSender.m_sId.equals("ID_BUTTON")) nID = ID_LIST_BUTTON;
            switch(nID)
            {
            case ID_TRIGGER:
                    OnTrigger();
                    break;
            case ID_LIST_BUTTON:
                    m_cList.SetSelection((UIButton) cSender);
                    OnSelection((UIButton)cSender);
                    break;

            }
        }
        super.OnUICommand(cSender, nCommand);
    }
    void SetDisabled(boolean bDisabled)
    {
        if(m_bExpanded)   Collapse();
        m_cTrigger.SetDisabled(bDisabled);
    }
    void OnTrigger()
    {
    	CallMethodIn("Expand",0.0f);
    }
    void OnLBDownOut(float fX,float fY)
    {
    	if(m_bExpanded) Collapse();
    }
    void OnLBDown(float fX,float fY)
    {
    	// A press that misses the list collapses it; presses on the list are left to its buttons.
    	if(!m_cList.HitTest(new Vector(fX,fY,0.0f))) CallMethodIn("Collapse",0.0f);
    }
    int AddItem(String sText,Object data)
    {
    	// When the list is full its capacity grows by exactly one before the add.
    	if(m_cList.m_nCapacity<=m_cList.GetItemCount())
        {
            m_cList.SetCapacity(m_cList.GetItemCount()+1);
            m_cList.OnSetCapacity();
        }
        int nRet =  m_cList.AddItem(sText, data);
        return nRet;
        
    }
    int InsertItem(int nIndex,String sText,Object data)
    {
    	return -1;
    }
    int GetItemCount()
    {
    	return m_cList.GetItemCount();
    }
    UIButton GetItem(int nIndex)
    {
    	return m_cList.GetItem(nIndex);
    }
    void OnSelection(UIButton btnSelected)
    {
    	// Collapse is deferred, and the button stored as data here is what GetSelected returns.
    	CallMethodIn("Collapse",0.0f);
    	m_cText.m_cData = btnSelected;
        m_cText.SetText(btnSelected.m_sText);
    }
    int GetSelection()
    {
    	return m_cList.GetIndexOf(GetSelected());
    }
    UIButton GetSelected() 
    {
        return (UIButton)m_cText.m_cData;
    }
    void SetSelected(UIButton btnSel)
    {
    	if(btnSel==null) return;
    	m_cList.SetSelection(btnSel);
    	m_cText.m_cData = btnSel;
    	m_cText.SetText(btnSel.m_sText);
    }
    void SetSelection(int nIndex)
    {
    	SetSelected(m_cList.GetItem(nIndex));
    }
    
}
