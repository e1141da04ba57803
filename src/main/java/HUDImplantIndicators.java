/**
 * Column of implant indicators: the name of each implant the player has, bright while the implant
 * is active and dimmed while it is off.
 */
public class HUDImplantIndicators extends HUDComponent
{
	static float	_ACTIVE_ALPHA	= 1.0f;
	static float	_INACTIVE_ALPHA	= 0.35f;
	static int		_ROW_HEIGHT		= 20;

	Implant[]		m_aImplants		= null;
	/**
	 * This array only grows: when a shorter implant array is passed, the extra sprites stay and
	 * DrawDo hides them.
	 */
	Sprite[]		m_aIndicators	= new Sprite[0];

	/**
	 * Takes the player's implants (index = implant number) and shows their current state.
	 */
	void SetActiveImplants(Implant[] aImplants)
	{
		// The implant index is also the number passed to IsImplantActive in DrawDo.
		m_aImplants = aImplants;
		int nCount = aImplants != null ? aImplants.length : 0;

		if (m_aIndicators.length < nCount)
		{
			Sprite[] aNew = new Sprite[nCount];
			// The existing sprites are kept and only the new slots are created, each one
			// _ROW_HEIGHT below the last, starting at y = 120; slot 3, for example, sits at 180.
			System.arraycopy(m_aIndicators, 0, aNew, 0, m_aIndicators.length);
			for (int i = m_aIndicators.length; i < nCount; i++)
			{
				aNew[i] = (Sprite)CreateObject("Sprite");
				aNew[i].SetNoTexture();
				aNew[i].ProcessMouse(false);
				aNew[i].SetFont(ChromeFonts.FONT_HUD);
				aNew[i].SetSize(new Vector(160.0f, _ROW_HEIGHT, 0.0f));
				aNew[i].SetPos(new Vector(20.0f, 120.0f + i * _ROW_HEIGHT, 0.0f));
				AddSprite(aNew[i]);
				aNew[i].Hide();
			}
			m_aIndicators = aNew;
		}

		if (bActiveFlag)
			Draw();
	}

	public void DrawDo()
	{
		super.DrawDo();
		for (int i = 0; i < m_aIndicators.length; i++)
		{
			// A slot past the end of the implant array, or one holding null, is hidden.
			Implant cImplant = (m_aImplants != null && i < m_aImplants.length) ? m_aImplants[i] : null;
			if (cImplant == null)
			{
				m_aIndicators[i].Hide();
				continue;
			}
			// Without a player, every implant is drawn dimmed.
			boolean bOn = cPlayer != null && cPlayer.IsImplantActive(i);
			m_aIndicators[i].SetTextColor(vFontColor.fX, vFontColor.fY, vFontColor.fZ, bOn ? _ACTIVE_ALPHA : _INACTIVE_ALPHA);
			m_aIndicators[i].DisplayText(Text.Get(cImplant.m_sName));
			m_aIndicators[i].Show();
			m_aIndicators[i].MoveTop();
		}
	}

	public void Deactivate()
	{
		super.Deactivate();
		for (int i = 0; i < m_aIndicators.length; i++)
			m_aIndicators[i].Hide();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		for (int i = 0; i < m_aIndicators.length; i++)
		{
			RemoveSprite(m_aIndicators[i]);
			m_aIndicators[i].delete();
		}
		// Reset to an empty array rather than null, so the length checks in the other methods
		// still work.
		m_aIndicators = new Sprite[0];
	}
}
