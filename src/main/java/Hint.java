/**
 * One gameplay hint of the HintManager queue: a text id, and the hint message
 * (ChromeModuleSingle.MessageToHints) after which the player no longer needs it.
 */
public class Hint
{
	String	m_sText			= "";
	int		m_nDoneMessage	= -1;		// -1: no message ends the hint, only its display
	boolean	m_bDone			= false;

	String GetText()
	{
		return m_sText;
	}

	boolean IsDone()
	{
		return m_bDone;
	}

	void OnMessage(int nId)
	{
		// Once done, a hint stays done; no message sets it back.
		if (nId == m_nDoneMessage)
			m_bDone = true;
	}

	/**
	 * The number the hint was made with (saved with the hint); 0 for hints without one.
	 */
	int GetParam()
	{
		return 0;
	}

	/**
	 * Makes a hint again from its saved class name and number.
	 */
	static Hint Create(String sClass, int nParam)
	{
		// Names must match getClass().getName() as saved by HintManager.SGSaveChunk. An unknown
		// name gives null, and the loader drops that hint.
		if (sClass.equals("HintImplant"))
			return new HintImplant(nParam);
		if (sClass.equals("HintJeepAvailable"))
			return new HintJeepAvailable();
		return null;
	}
}
