/**
 * Key bindings (options). The list ID_CONTROLS_LIST holds one MenuButtonDouble row per action of
 * ControlLoadSave.ControlsName; clicking a row's key field and pressing a key (or mouse button, or
 * turning the wheel) binds it (UIEditWithControls). ID_INVERT_MOUSE and ID_COMBOBOX_MOUSE_SENS set
 * the mouse. OK saves the controls to sm_sCurrentControlsFile and applies them, Cancel reloads that
 * file, Default puts back the default keys.
 */
public class ChromeControlsMenu extends ChromeMenuWindow
{
	static String sm_sCurrentControlsFile = ControlLoadSave.sm_sUserControlsFile;

	UIListBox m_cList = null;
	UIButton m_cInvertMouse = null;
	UIComboBox m_cMouseSensitivity = null;

	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();

		m_cList = (UIListBox)GetElem("ID_CONTROLS_LIST");
		m_cInvertMouse = (UIButton)GetElem("ID_INVERT_MOUSE");
		m_cMouseSensitivity = (UIComboBox)GetElem("ID_COMBOBOX_MOUSE_SENS");
		// Items "0" to Max inclusive, so an item's index equals the sensitivity value that
		// SetSelection and SetMouseSens pass.
		for(int i = 0; i <= ControlLoadSave.Mouse_Sensitiviti_Max; i++)
			m_cMouseSensitivity.AddItem(String.valueOf(i), null);

		// The action names and keys must be loaded before the rows are built from them.
		if(!ControlLoadSave.s_bControlsInited)
			ControlLoadSave.InitControls();
		// Row i belongs to action i. SetButtons and the row lookup in OnUICommand depend on this
		// order.
		for(int i = 0; i < ControlLoadSave.ControlsName.length; i++)
			m_cList.AddItem(CreateRow(i));

		SetButtons();
	}

	/**
	 * A row is a copy of the list's template button ID_BUTTON, made as UIListBox.AddItem makes its
	 * items, with the action's localised name.
	 */
	MenuButtonDouble CreateRow(int nAction)
	{
		MenuButtonDouble cRow = (MenuButtonDouble)CreateObject("MenuButtonDouble");
		cRow.m_sId = "ID_BUTTON";
		// Takes the template's settings; the supervisor is set so the row's notifications reach
		// the same handler as the template's.
		m_cList.m_btnMember.Copy(cRow, m_cList.m_btnMember);
		cRow.m_cSupervisor = m_cList.m_btnMember.m_cSupervisor;
		cRow.m_bProcessNotify = true;
		cRow.OnInit();
		cRow.SetActive(true);
		cRow.SetText(ControlLoadSave.ControlsLocalizedName[nAction]);
		cRow.m_bVisible = true;
		return cRow;
	}

	/**
	 * Shows the bindings and mouse settings now in ControlLoadSave.
	 */
	void SetButtons()
	{
		for(int i = 0; i < ControlLoadSave.ControlsName.length; i++)
			((MenuButtonDouble)m_cList.GetItem(i)).SetEditText(ControlLoadSave.KeyId[i]);
		m_cInvertMouse.SetCheck(ControlLoadSave.Invert_Mouse);
		m_cMouseSensitivity.SetSelection(ControlLoadSave.Mouse_Sensitiviti);
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		// Only commands 0 and 1 act here.
		if(nCommand != 0 && nCommand != 1)
			return;

		// a click on a row's key field selects that row, which the binding goes to
		if(cSender instanceof UIEditWithControls)
		{
			// The key field's parent is its row; -1 when the row is not in the list.
			int nRow = m_cList.GetIndexOf((UIButton)cSender.m_wndParent);
			if(nRow != -1)
				m_cList.SetSelection(nRow);
			return;
		}

		if(cSender.m_sId.equals("ID_OK"))
		{
			ControlLoadSave.Invert_Mouse = m_cInvertMouse.GetCheck();
			int nSensitivity = m_cMouseSensitivity.GetSelection();
			// With nothing selected (-1), the sensitivity is kept.
			if(nSensitivity >= 0)
				ControlLoadSave.SetMouseSens(nSensitivity);
			// Saved first and then read back, so what is applied is exactly what the file holds.
			ControlLoadSave.SaveControls(sm_sCurrentControlsFile);
			ControlLoadSave.LoadSettingsAndApply(sm_sCurrentControlsFile);
			LogR("Controls saved");
			MenuModule.SetMenu("ChromeOptionsMenu");
		}
		else if(cSender.m_sId.equals("ID_CANCEL"))
			Discard();
		else if(cSender.m_sId.equals("ID_DEFAULT"))
		{
			// Only changes the bindings in memory; they are written on OK, or dropped by Cancel.
			for(int i = 0; i < ControlLoadSave.KeyId.length; i++)
				ControlLoadSave.KeyId[i] = ControlLoadSave.KeyIdDefaults[i];
			SetButtons();
		}
	}

	/**
	 * Leaves without saving: the bindings changed here are read back from the file.
	 */
	void Discard()
	{
		if(!CanDiscard())
			return;
		// Esc with the drop-down open only closes it and stays in the menu.
		if(m_cMouseSensitivity.m_bExpanded)
		{
			m_cMouseSensitivity.Collapse();
			return;
		}
		// Esc while a key field waits for its key only ends that capture (the field takes it)
		for(int i = 0; i < m_cList.GetItemCount(); i++)
			if(((MenuButtonDouble)m_cList.GetItem(i)).GetEdit().m_bChecked)
				return;
		// Reading the file back undoes every unsaved change, Default included.
		ControlLoadSave.LoadSettingsAndApply(sm_sCurrentControlsFile);
		MenuModule.SetMenu("ChromeOptionsMenu");
	}
}
