/**
 * Window that shows a text. Layout keywords (besides those of UIWindow): Text("&KEY&"),
 * Font("Verdana14"), FontScale(f), TextAlign("Center"|"Left"|"Right"|"Multiline"|"CenterMultiline"),
 * TextFlags(n), TextColor(r,g,b,a), TextCase(n). Texts go through Text.Get, so "&KEY&" ids are
 * shown localised; m_nForceTextUpperLowerCase 1 shows them upper case, 2 lower case.
 */
public class UIStatic extends UIWindow
{
	int m_nForceTextUpperLowerCase = 0;

	String m_sText = null;
	String m_sFont = null;
	/**
	 * -1 means not set; ApplyTextParams then leaves the sprite's own scale.
	 */
	float m_fFontScale = -1.0f;
	/**
	 * -1 means not set; ApplyTextParams then leaves the sprite's own flags.
	 */
	int m_nTextFlags = -1;
	Vector m_vTextColor = null;
	float m_fTextColorAlpha = 1.0f;

	boolean Load(ParseKeyword wndKey)
	{
		for(ParseKeyword paramKey = wndKey.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
			if(paramKey.Equals("Text"))
				m_sText = paramKey.GetSParam(0);
			if(paramKey.Equals("Font"))
				m_sFont = paramKey.GetSParam(0);
			if(paramKey.Equals("FontScale"))
				m_fFontScale = paramKey.GetFParam(0);
			if(paramKey.Equals("TextFlags"))
				m_nTextFlags = paramKey.GetIParam(0);
			// TextFlags and TextAlign write the same field, so the later keyword in the layout
			// wins.
			if(paramKey.Equals("TextAlign"))
				m_nTextFlags = GetTextFlagFromName(paramKey.GetSParam(0));
			if(paramKey.Equals("TextColor"))
			{
				m_vTextColor = new Vector(paramKey.GetFParam(0), paramKey.GetFParam(1), paramKey.GetFParam(2));
				// The fourth parameter is the alpha, kept apart from the RGB vector.
				m_fTextColorAlpha = paramKey.GetFParam(3);
			}
			if(paramKey.Equals("TextCase"))
				m_nForceTextUpperLowerCase = paramKey.GetIParam(0);
		}
		// The window keywords load first, and then the text settings go to the sprite.
		super.Load(wndKey);
		ApplyTextParams();
		return true;
	}

	/**
	 * Unknown names give centred text.
	 */
	int GetTextFlagFromName(String sName)
	{
		if(sName.equals("Left"))
			return (ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_LEFT);
		if(sName.equals("Right"))
			return (ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_RIGHT);
		if(sName.equals("Multiline"))
			return (ESpriteText.MULTILINE);
		if(sName.equals("CenterMultiline"))
			return (ESpriteText.CENTER | ESpriteText.MULTILINE);
		// "Center" itself also ends here.
		return (ESpriteText.CENTER);
	}

	/**
	 * Font, scale, flags and colour go to the sprite before the text, so the text is laid out with
	 * them. The font goes through the module's font manager, which picks the proper size.
	 */
	void ApplyTextParams()
	{
		if(m_sFont != null)
		{
			if(Module.fonts != null)
				Module.fonts.UIStaticSetFont(this, m_sFont);
			else
				_SetFont(m_sFont);
		}
		if(m_fFontScale > 0.0f)
			SetFontScale(m_fFontScale);
		if(m_nTextFlags >= 0)
			SetTextPosFlags(m_nTextFlags);
		if(m_vTextColor != null)
			SetTextColor(m_vTextColor.fX, m_vTextColor.fY, m_vTextColor.fZ, m_fTextColorAlpha);
		// The text comes last, after the layout settings it depends on.
		if(m_sText != null)
			SetText(m_sText);
	}

	void _SetFont(String sFont)
	{
		SetFont(sFont);
	}

	void SetText(String sText)
	{
		m_sText = sText;
		DisplayText(FormatText(sText));
	}

	String GetText()
	{
		return m_sText;
	}

	/**
	 * Null shows nothing; other texts are looked up with Text.Get and then put in the forced case.
	 */
	String FormatText(String sText)
	{
		// Empty text skips the lookup as well.
		if(sText == null || sText.length() == 0)
			return "";
		return ForceCase(Text.Get(sText));
	}

	String ForceCase(String sText)
	{
		// Any value other than 1 or 2 keeps the case.
		if(m_nForceTextUpperLowerCase == 1)
			return sText.toUpperCase();
		if(m_nForceTextUpperLowerCase == 2)
			return sText.toLowerCase();
		return sText;
	}

	/**
	 * Besides the window data, copies the text settings. The text itself is copied only when the
	 * destination has none yet, as UIWindow.Copy does with the id.
	 */
	void Copy(UIWindow cDest, UIWindow cSrc)
	{
		super.Copy(cDest, cSrc);
		if(!(cDest instanceof UIStatic) || !(cSrc instanceof UIStatic))
			return;
		UIStatic cDestStatic = (UIStatic)cDest;
		UIStatic cSrcStatic = (UIStatic)cSrc;
		cDestStatic.m_nForceTextUpperLowerCase = cSrcStatic.m_nForceTextUpperLowerCase;
		cDestStatic.m_sFont = cSrcStatic.m_sFont;
		cDestStatic.m_fFontScale = cSrcStatic.m_fFontScale;
		cDestStatic.m_nTextFlags = cSrcStatic.m_nTextFlags;
		if(cSrcStatic.m_vTextColor != null)
			cDestStatic.m_vTextColor = new Vector(cSrcStatic.m_vTextColor);
		else
			cDestStatic.m_vTextColor = null;
		cDestStatic.m_fTextColorAlpha = cSrcStatic.m_fTextColorAlpha;
		if(cDestStatic.m_sText == null)
			cDestStatic.m_sText = cSrcStatic.m_sText;
		cDestStatic.ApplyTextParams();
	}
}
