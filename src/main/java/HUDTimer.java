/**
 * Timer window of a remote bomb (Explosive.RetrieveTimeToExplode): the player sets the delay with
 * the arrow keys or the mouse wheel (in _TIME_STEP steps between _MIN_TIME and _MAX_TIME) and
 * confirms with Enter, Space or fire, which starts the bomb's countdown. Closing the window
 * without confirming (Esc) takes the bomb back.
 */
public class HUDTimer extends HUDComponent
{
	static float	_MIN_TIME	= 5.0f;
	static float	_MAX_TIME	= 300.0f;
	static float	_TIME_STEP	= 5.0f;

	Explosive		m_cExplosive	= null;
	float			m_fTime			= 20.0f;	// seconds set

	Sprite			m_cTitle		= null;
	Sprite			m_cTime			= null;

	public void OnCreate()
	{
		super.OnCreate();

		m_cTitle = CreateText(ChromeFonts.FONT_TIMER_TITLE, GetScreenHeight() / 2.0f - 40.0f);
		m_cTime = CreateText(ChromeFonts.FONT_HUD_BIGGER, GetScreenHeight() / 2.0f);
	}

	Sprite CreateText(String sFont, float fY)
	{
		Sprite cSpr = (Sprite)CreateObject("Sprite");
		cSpr.SetNoTexture();
		cSpr.ProcessMouse(false);
		cSpr.SetFont(sFont);
		cSpr.SetTextPosFlags(ESpriteText.CENTER);
		cSpr.SetTextColor(vFontColor.fX, vFontColor.fY, vFontColor.fZ, 1.0f);
		cSpr.SetSize(new Vector(300.0f, 32.0f, 0.0f));
		cSpr.SetPos(new Vector(GetScreenWidth() / 2.0f - 150.0f, fY, 0.0f));
		AddSprite(cSpr);
		cSpr.Hide();
		return cSpr;
	}

	void SetExplosive(Explosive cExplosive)
	{
		m_cExplosive = cExplosive;
		if (cExplosive != null)
			m_fTime = ClampTime(cExplosive.fDetonationDelay);
	}

	static float ClampTime(float fTime)
	{
		return Math.max(_MIN_TIME, Math.min(_MAX_TIME, fTime));
	}

	/**
	 * Opens as a HUD menu that takes the keys, if the HUD allows it.
	 */
	public void Activate()
	{
		// Without a bomb there is nothing to set, and a second Activate while open does nothing.
		if (bActiveFlag || m_cExplosive == null)
			return;
		if (!cHUDManager.CanActivate(HUDManager._HUD_TIMER))
			return;

		super.Activate();
		cHUDManager.HudMenuActivated(HUDManager._HUD_TIMER);
		// While the window is open, keys go to OnInputKey; Deactivate passes null to give input
		// back.
		cHUDManager.SetInputHandler(this);
	}

	public void ActivateSlow()
	{
		Activate();
	}

	public void Deactivate()
	{
		// This guard keeps a closed window from disarming a bomb a second time.
		if (!bActiveFlag)
			return;

		super.Deactivate();
		m_cTitle.Hide();
		m_cTime.Hide();
		cHUDManager.SetInputHandler(null);
		// The HUD menu is ended only if the timer is still the active one, so a menu opened
		// meanwhile stays open.
		if (cHUDManager.GetActiveHudMenu() == HUDManager._HUD_TIMER)
			cHUDManager.HudMenuDeactivated(HUDManager._HUD_TIMER);

		// not confirmed: the bomb placed for the window goes back to the inventory only
		if (m_cExplosive != null)
		{
			m_cExplosive.Disarm();
			m_cExplosive.EnableRendering(false);
			m_cExplosive = null;
		}
	}

	public void DeactivateSlow()
	{
		Deactivate();
	}

	public void DrawDo()
	{
		super.DrawDo();
		int nSeconds = (int)m_fTime;
		// Shown as m:ss with the fraction dropped: 125 s shows as "2:05".
		String sSeconds = String.valueOf(nSeconds % 60);
		if (sSeconds.length() < 2)
			sSeconds = "0" + sSeconds;
		m_cTitle.DisplayText(Text.Get("&HUD_TIMER_TITLE&"));
		m_cTime.DisplayText((nSeconds / 60) + ":" + sSeconds);
		m_cTitle.Show();
		m_cTime.Show();
		m_cTitle.MoveTop();
		m_cTime.MoveTop();
	}

	void ChangeTime(float fDelta)
	{
		// One step is 5 s; stepping past 300 or below 5 keeps the limit.
		m_fTime = ClampTime(m_fTime + fDelta);
		Draw();
	}

	/**
	 * Starts the countdown with the time set and closes the window.
	 */
	void Confirm()
	{
		Explosive cExplosive = m_cExplosive;
		// This must be cleared before Deactivate, or Deactivate would disarm and hide the bomb
		// being confirmed.
		m_cExplosive = null;
		Deactivate();
		if (cExplosive != null)
			cExplosive.SetTimer(m_fTime);
	}

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Only key presses act; releases and keys while closed are ignored.
		if (!bKeyState || !bActiveFlag)
			return;

		if (nKeyCode == 200 || nKeyCode == 78 || nKeyCode == 242)			// up, numpad +, wheel up
			ChangeTime(_TIME_STEP);
		else if (nKeyCode == 208 || nKeyCode == 74 || nKeyCode == 241)		// down, numpad -, wheel down
			ChangeTime(-_TIME_STEP);
		else if (nKeyCode == 28 || nKeyCode == 156 || nKeyCode == 57 || nKeyCode == EGameControl.FIRE)	// Enter, numpad Enter, Space, fire
			Confirm();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		if (m_cTitle != null)
		{
			RemoveSprite(m_cTitle);
			m_cTitle.delete();
			m_cTitle = null;
		}
		if (m_cTime != null)
		{
			RemoveSprite(m_cTime);
			m_cTime.delete();
			m_cTime = null;
		}
	}
}
