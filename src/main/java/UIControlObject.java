/**
 * Window that supervises its elements: it keeps the patterns (templates) defined inside it and
 * receives the commands and notifications of its buttons. What it does not handle itself goes on
 * to its own supervisor, up to the root interface (a menu window or HUD component).
 */
public class UIControlObject extends UIStatic
{
	java.util.Vector m_vPatterns = new java.util.Vector();

	void AddPattern(UIWindow cPattern)
	{
		m_vPatterns.addElement(cPattern);
	}

	/**
	 * Patterns are found by id ("Button", "Static", ... or the name of a "Pattern" definition);
	 * one not defined here is asked of the supervisor.
	 */
	UIWindow GetPattern(String sName)
	{
		int cnt = m_vPatterns.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow cPattern = (UIWindow)m_vPatterns.elementAt(i);
			// The first pattern with the id wins, so a pattern here hides one with the same id
			// higher up.
			if(sName.equals(cPattern.m_sId))
				return cPattern;
		}
		if(m_cSupervisor != null)
			return m_cSupervisor.GetPattern(sName);
		return null;
	}

	/**
	 * Adds an element created at run time (a list item). An element without a supervisor gets
	 * this control.
	 */
	void AddElement(UIButton cElement)
	{
		AddChild(cElement);
		// A supervisor that was set beforehand is kept.
		if(cElement.m_cSupervisor == null)
			cElement.m_cSupervisor = this;
	}

	/**
	 * 0 = push, 1 = enter (double click / return). Passed on to the supervisor.
	 */
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		if(m_cSupervisor != null)
			m_cSupervisor.OnUICommand(cSender, nCommand);
	}

	void OnUINotify(UIWindow cSender, int nNotify)
	{
		if(m_cSupervisor != null)
			m_cSupervisor.OnUINotify(cSender, nNotify);
	}

	/**
	 * True focuses the first button inside that can take the focus; false takes the focus from
	 * every button inside.
	 */
	void SetFocus(boolean bFocus)
	{
		if(bFocus)
		{
			UIButton cButton = UIButton.FindFocusable(this);
			if(cButton != null)
				cButton.SetFocus(true);
		}
		else
			UIButton.ClearFocusIn(this, null);
	}

	void Remove()
	{
		super.Remove();
		while(m_vPatterns.size() > 0)
		{
			// Each pattern leaves the list before it is removed and deleted, so the list never
			// holds a deleted window.
			UIWindow cPattern = (UIWindow)m_vPatterns.elementAt(0);
			m_vPatterns.removeElementAt(0);
			cPattern.Remove();
			cPattern.delete();
		}
	}
}
