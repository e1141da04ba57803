/**
 * Text panel shown with the binoculars view: a static line (e.g. the weather) and the data of the
 * object in focus (distance, size).
 */
public class HUDAdditionalCompass extends HUDComponent
{
	/**
	 * Both text sprites stay null when the component is disabled in a net game; the later methods
	 * test only the static one and assume the object one matches it.
	 */
	Sprite	m_StaticTextInfo	= null;
	Sprite	m_ObjectTextInfo	= null;

	/**
	 * The height also spaces the two texts: the object text starts 80 below the static one, at y
	 * 100.
	 */
	int		m_nTextWidth		= 220;
	int		m_nTextHeight		= 80;

	public void OnCreate()
	{
		super.OnCreate();

		// No sprites are made here, so DrawDo, HideAll and OnDestroy find null and skip.
		if (m_bDisableInNetGame)
			return;

		m_StaticTextInfo = CreateTextSprite();
		m_ObjectTextInfo = CreateTextSprite();
		// The sniper subclass overrides PlaceTexts, so placing must wait until both sprites exist.
		PlaceTexts();
		// The texts start hidden; only DrawDo shows them.
		HideAll();
	}

	Sprite CreateTextSprite()
	{
		Sprite cSpr = (Sprite)CreateObject("Sprite");
		cSpr.SetNoTexture();
		cSpr.ProcessMouse(false);
		cSpr.SetFont(ChromeFonts.FONT_HUD_BIGGER);
		cSpr.SetTextPosFlags(ESpriteText.MULTILINE);
		cSpr.SetTextColor(vFontColor.fX, vFontColor.fY, vFontColor.fZ, 1.0f);
		cSpr.SetSize(new Vector(m_nTextWidth, m_nTextHeight, 0.0f));
		AddSprite(cSpr);
		return cSpr;
	}

	/**
	 * Static text at the top left, object data under it.
	 */
	void PlaceTexts()
	{
		m_StaticTextInfo.SetPos(new Vector(20.0f, 20.0f, 0.0f));
		m_ObjectTextInfo.SetPos(new Vector(20.0f, 20.0f + m_nTextHeight, 0.0f));
	}

	public void DrawDo()
	{
		super.DrawDo();
		if (m_StaticTextInfo == null)
			return;
		m_StaticTextInfo.Show();
		m_ObjectTextInfo.Show();
		m_StaticTextInfo.MoveTop();
		m_ObjectTextInfo.MoveTop();
	}

	public void Deactivate()
	{
		super.Deactivate();
		HideAll();
	}

	public void HideAll()
	{
		super.HideAll();
		if (m_StaticTextInfo == null)
			return;
		m_StaticTextInfo.Hide();
		m_ObjectTextInfo.Hide();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		// Each sprite is unregistered before it is deleted, then nulled so a repeated call skips
		// it.
		if (m_StaticTextInfo != null)
		{
			RemoveSprite(m_StaticTextInfo);
			m_StaticTextInfo.delete();
			m_StaticTextInfo = null;
		}
		if (m_ObjectTextInfo != null)
		{
			RemoveSprite(m_ObjectTextInfo);
			m_ObjectTextInfo.delete();
			m_ObjectTextInfo = null;
		}
	}
}
