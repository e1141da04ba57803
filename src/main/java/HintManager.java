/**
 * Shows the queued gameplay hints one at a time on the HUD: the first hint after
 * _TIME_START_DELAY, each for _HINT_DISPLAY_TIME, the next one _TIME_BETWEEN_HINTS later. A hint
 * whose message arrives (IncomingMessage) is dropped, and hidden at once if it is on screen.
 * While the manager is deactivated (HUD hidden, movie) nothing is shown.
 */
public class HintManager extends GameObject
{
	static float	_TIME_START_DELAY	= 60.0f;
	static float	_TIME_BETWEEN_HINTS	= 30.0f;
	static float	_HINT_DISPLAY_TIME	= 8.0f;
	static float	_RETRY_TIME			= 1.0f;

	java.util.Vector	m_vHints		= new java.util.Vector();
	Hint				m_cActiveHint	= null;		// the hint on screen
	boolean				m_bActive		= false;
	boolean				m_bStarted		= false;

	Sprite				m_cText			= null;
	Sprite				m_cTextBkg		= null;

	void OnCreate()
	{
		m_cTextBkg = (Sprite)CreateObject("Sprite");
		m_cTextBkg.SetTexture(m_cTextBkg.AddTexture("er_t_black.png"), new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_cTextBkg.SetAlpha(0.4f);
		m_cTextBkg.ProcessMouse(false);
		m_cTextBkg.SetSize(new Vector(GetScreenWidth() - 20.0f, 60.0f, 0.0f));
		m_cTextBkg.SetPos(new Vector(10.0f, GetScreenHeight() - 150.0f, 0.0f));
		AddSprite(m_cTextBkg);
		m_cTextBkg.Hide();

		m_cText = (Sprite)CreateObject("Sprite");
		m_cText.SetNoTexture();
		m_cText.ProcessMouse(false);
		m_cText.SetFont(ChromeFonts.FONT_VERDANA_18);
		m_cText.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
		m_cText.SetTextPosFlags(ESpriteText.MULTILINE | ESpriteText.CENTER);
		m_cText.SetSize(new Vector(GetScreenWidth() - 20.0f, 60.0f, 0.0f));
		m_cText.SetPos(new Vector(10.0f, GetScreenHeight() - 150.0f, 0.0f));
		AddSprite(m_cText);
		m_cText.Hide();
	}

	void OnDestroy()
	{
		// Pending ShowNextHint and HintTimeOut calls are dropped before the sprites go.
		DisableCallMethods();

		if (m_cText != null)
		{
			RemoveSprite(m_cText);
			m_cText.delete();
			m_cText = null;
		}
		if (m_cTextBkg != null)
		{
			RemoveSprite(m_cTextBkg);
			m_cTextBkg.delete();
			m_cTextBkg = null;
		}
	}

	void AddHint(Hint cHint)
	{
		m_vHints.addElement(cHint);
	}

	/**
	 * Starts the hint cycle: the first hint comes at once or after _TIME_START_DELAY.
	 */
	void Start(boolean bNow)
	{
		m_bStarted = true;
		// A restart replaces a pending call instead of adding a second one.
		DisableCallMethod("ShowNextHint");
		CallMethodIn("ShowNextHint", bNow ? 0.0f : _TIME_START_DELAY);
	}

	/**
	 * Shows the first hint still needed. While the manager is inactive or a movie or scene plays,
	 * it tries again every _RETRY_TIME.
	 */
	public void ShowNextHint()
	{
		// This removes duplicates; each path below schedules at most one further call.
		DisableCallMethod("ShowNextHint");
		// Done hints are dropped first, so the first hint in the queue is still needed.
		RemoveDoneHints();

		// In these cases no retry is scheduled; only Start, HintTimeOut or SGUpdate schedules the
		// cycle again.
		if (!m_bStarted || m_cActiveHint != null || m_vHints.size() == 0)
			return;

		if (!m_bActive || !CanShow())
		{
			CallMethodIn("ShowNextHint", _RETRY_TIME);
			return;
		}

		// The hint stays in the queue while shown; HintTimeOut removes it.
		m_cActiveHint = (Hint)m_vHints.elementAt(0);
		ShowText();
		CallMethodIn("HintTimeOut", _HINT_DISPLAY_TIME);
	}

	boolean CanShow()
	{
		// Outside the single player module, nothing blocks a hint.
		if (!(GetModule() instanceof ChromeModuleSingle))
			return true;
		ChromeModuleSingle cModule = (ChromeModuleSingle)GetModule();
		return cModule.cMoviePlaying == null && !cModule.m_bPlayingScene;
	}

	/**
	 * The shown hint has had its time: it leaves the queue and the next one is due later.
	 */
	public void HintTimeOut()
	{
		DisableCallMethod("HintTimeOut");
		if (m_cActiveHint != null)
		{
			// The hint is removed whether it is done or just timed out, so each hint shows only
			// once.
			m_vHints.removeElement(m_cActiveHint);
			m_cActiveHint = null;
		}
		HideText();

		// Next in 30 s. Without retries, the second hint appears at 60 + 8 + 30 = 98 s after
		// Start(false).
		if (m_bStarted && m_vHints.size() > 0)
			CallMethodIn("ShowNextHint", _TIME_BETWEEN_HINTS);
	}

	void IncomingMessage(int nId)
	{
		for (int i = 0; i < m_vHints.size(); i++)
			((Hint)m_vHints.elementAt(i)).OnMessage(nId);
		CheckHints();
	}

	/**
	 * Drops the hints that are done; the one on screen is hidden at once.
	 */
	void CheckHints()
	{
		// The hint on screen is hidden now, and the next one is due after _TIME_BETWEEN_HINTS.
		if (m_cActiveHint != null && m_cActiveHint.IsDone())
			HintTimeOut();
		RemoveDoneHints();
	}

	void RemoveDoneHints()
	{
		for (int i = m_vHints.size() - 1; i >= 0; i--)
		{
			Hint cHint = (Hint)m_vHints.elementAt(i);
			// The hint on screen is kept here; HintTimeOut takes it out.
			if (cHint.IsDone() && cHint != m_cActiveHint)
				m_vHints.removeElementAt(i);
		}
	}

	void Activate()
	{
		if (m_bActive)
			return;
		m_bActive = true;
		// Deactivate does not cancel HintTimeOut, so the display time keeps running while the hint
		// is hidden.
		if (m_cActiveHint != null)
			ShowText();
	}

	void Deactivate()
	{
		if (!m_bActive)
			return;
		m_bActive = false;
		HideText();
	}

	void ShowText()
	{
		// This does nothing while inactive; Activate calls it again to bring the hint back.
		if (m_cText == null || m_cActiveHint == null || !m_bActive)
			return;
		m_cText.DisplayText(Text.Get(m_cActiveHint.GetText()));
		m_cTextBkg.Show();
		m_cText.Show();
		MoveTop();
	}

	void HideText()
	{
		if (m_cText == null)
			return;
		m_cTextBkg.Hide();
		m_cText.Hide();
	}

	void MoveTop()
	{
		if (m_cText == null)
			return;
		m_cTextBkg.MoveTop();
		m_cText.MoveTop();
	}

	/**
	 * The saved active flag is applied in SGUpdate, not while loading.
	 */
	boolean m_bActiveSG = false;

	/**
	 * Field order as in SGSaveChunk: active flag, started flag, then each queued hint as class
	 * name, number and done flag.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HintManager.SGLoadChunk]\n");
		// Loading starts hidden and inactive; SGUpdate activates again if the save was active.
		Deactivate();
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1905)
		{
			super.SGLoadChunk(cFC);
			m_bActiveSG = cFC.LoadBool();
			m_bStarted = cFC.LoadBool();
			m_vHints.removeAllElements();
			// No hint is on screen after a load; the one that was stays in the queue and comes
			// back in the cycle.
			m_cActiveHint = null;
			int nHints = cFC.LoadInt();
			for (int i = 0; i < nHints; i++)
			{
				String sClass = cFC.LoadString();
				int nParam = cFC.LoadInt();
				boolean bDone = cFC.LoadBool();
				// An unknown class name is skipped, but its number and flag are still read so the
				// following fields stay aligned.
				Hint cHint = Hint.Create(sClass, nParam);
				if (cHint != null)
				{
					cHint.m_bDone = bDone;
					m_vHints.addElement(cHint);
				}
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HintManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1905, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bActive);
		cFC.SaveBool(m_bStarted);
		cFC.SaveInt(m_vHints.size());
		for (int i = 0; i < m_vHints.size(); i++)
		{
			Hint cHint = (Hint)m_vHints.elementAt(i);
			// Only class names that Hint.Create knows survive a load.
			cFC.SaveString(cHint.getClass().getName());
			cFC.SaveInt(cHint.GetParam());
			cFC.SaveBool(cHint.IsDone());
		}
		cFC.delete();
	}

	/**
	 * The hint that was on screen is shown again from the start of the cycle.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();
		// Calls restored from the save are dropped, and the cycle restarts with a single
		// ShowNextHint after 1 s.
		DisableCallMethods();
		HideText();
		if (m_bActiveSG)
			Activate();
		if (m_bStarted && m_vHints.size() > 0)
			CallMethodIn("ShowNextHint", _RETRY_TIME);
	}
}
