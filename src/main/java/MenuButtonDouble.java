/**
 * Row of the controls list: the action name as its own text and, in its child edit ID_EDIT (a
 * UIEditWithControls), the key bound to the action.
 */
public class MenuButtonDouble extends UIMenuButton
{
	UIEditWithControls GetEdit()
	{
		return (UIEditWithControls)GetElem("ID_EDIT");
	}

	/**
	 * Shows the name of key nKey in the edit; 0 (no key) shows nothing.
	 */
	void SetEditText(int nKey)
	{
		UIEditWithControls cEdit = GetEdit();
		// A row without an ID_EDIT child is left as it is.
		if(cEdit == null)
			return;
		// Reset to -1 before either branch, so a cleared row and a shown key start alike.
		cEdit.m_nDisplayingKey = -1;
		if(nKey == 0)
			cEdit.SetText("");
		else
			cEdit.DisplayText(nKey);
	}
}
