/**
 * Objects detector: while on, it shows the distance (in metres) to the nearest item lying on the
 * ground within _DETECTION_RANGE of the player, checked every _UPDATE_TIME.
 */
public class HUDObjectsDetector extends HUDComponent
{
	static float	_DETECTION_RANGE	= 3000.0f;
	static float	_UPDATE_TIME		= 0.5f;

	Sprite			m_cText				= null;
	float			m_fNearestDist		= -1.0f;	// -1: nothing found

	public void OnCreate()
	{
		super.OnCreate();

		m_cText = (Sprite)CreateObject("Sprite");
		m_cText.SetNoTexture();
		m_cText.ProcessMouse(false);
		m_cText.SetFont(ChromeFonts.FONT_HUD_BIGGER);
		m_cText.SetTextColor(vFontColor.fX, vFontColor.fY, vFontColor.fZ, 1.0f);
		m_cText.SetSize(new Vector(160.0f, 24.0f, 0.0f));
		m_cText.SetPos(new Vector(GetScreenWidth() / 2.0f - 80.0f, 20.0f, 0.0f));
		AddSprite(m_cText);
		m_cText.Hide();
	}

	public void Activate()
	{
		super.Activate();
		// Any earlier repeating call is cancelled first so that two activations do not run Detect
		// twice per period; Detect also runs once now, so the distance shows without waiting
		// _UPDATE_TIME.
		DisableCallMethod("Detect");
		Detect();
		CallMethodEvery("Detect", _UPDATE_TIME);
	}

	public void ActivateSlow()
	{
		Activate();
	}

	public void Deactivate()
	{
		super.Deactivate();
		DisableCallMethod("Detect");
		m_cText.Hide();
	}

	/**
	 * Finds the nearest item that nobody holds, not hidden, inside the range.
	 */
	public void Detect()
	{
		m_fNearestDist = -1.0f;
		if (cPlayer != null)
		{
			// The class filter is checked again with instanceof below, before the cast.
			ControlObject[] aObjs = cPlayer.GetObjectsInRadiusFromClass(_DETECTION_RANGE, "InvObject");
			if (aObjs != null)
			{
				for (int i = 0; i < aObjs.length; i++)
				{
					if (!(aObjs[i] instanceof InvObject))
						continue;
					InvObject cObj = (InvObject)aObjs[i];
					// Items that someone holds, or that are hidden, are skipped.
					if (cObj.Owner != null || cObj.bHidden)
						continue;
					float fDist = cObj.GetPosition().Distance(cPlayer.GetPosition());
					// The first match is taken while the value is still -1; after that only a
					// closer item replaces it.
					if (m_fNearestDist < 0.0f || fDist < m_fNearestDist)
						m_fNearestDist = fDist;
				}
			}
		}
		// Draws even when nothing is found, so that DrawDo hides the text.
		Draw();
	}

	public void DrawDo()
	{
		super.DrawDo();
		if (m_fNearestDist < 0.0f)
		{
			m_cText.Hide();
			return;
		}
		// The distance is divided by 100 and cut to a whole number, so 2549 shows as 25 m.
		m_cText.DisplayText((int)(m_fNearestDist * 0.01f) + " m");
		m_cText.Show();
		m_cText.MoveTop();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		// After a saved game is loaded, the repeating Detect of a closed detector is cancelled.
		if (!bActiveFlag)
			DisableCallMethod("Detect");
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		if (m_cText != null)
		{
			RemoveSprite(m_cText);
			m_cText.delete();
			m_cText = null;
		}
	}
}
