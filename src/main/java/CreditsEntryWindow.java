/**
 * Window of the credits that shows one entry: the title as its own text and the names below it,
 * one line each in the name's font, spaced by the name's line spacing. Showing and hiding fade in
 * and out over m_fBlendTime seconds (layout keyword BlendTime(f)).
 */
public class CreditsEntryWindow extends UIStatic
{
	float m_fBlendTime = 1.0f;
	// alpha of the shown window, the target of the fade-in
	float m_fShownAlpha = 1.0f;

	java.util.Vector m_vNames = new java.util.Vector();
	// pixels from the window top to the next name line
	float m_fNextLineY = 0.0f;

	public void OnCreate()
	{
		// the fades run in OnFrame
		ActivateOnModule();
		super.OnCreate();
	}

	boolean Load(ParseKeyword wndKey)
	{
		for(ParseKeyword paramKey = wndKey.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
			// BlendTime of 0 or less turns both fades off: Show and Hide then act at once.
			if(paramKey.Equals("BlendTime"))
				m_fBlendTime = paramKey.GetFParam(0);
		}
		super.Load(wndKey);
		// Read after super.Load, so the fade-in goes back to the alpha the layout gave.
		m_fShownAlpha = m_fTextureAlpha;
		return true;
	}

	/**
	 * Removes the names; the first name line comes under the title.
	 */
	void Clear()
	{
		// Each name is taken off the list, detached and freed until none are left.
		while(m_vNames.size() > 0)
		{
			UIStatic cName = (UIStatic)m_vNames.elementAt(0);
			m_vNames.removeElementAt(0);
			RemoveChild(cName);
			cName.Remove();
			cName.delete();
		}
		// Set to 0 so that the next SetText puts the first name line under the new title.
		m_fNextLineY = 0.0f;
	}

	void SetText(String sText)
	{
		super.SetText(sText);
		// Only while there are no names, so a new title text does not move lines that are already
		// placed.
		if(m_vNames.size() == 0)
			m_fNextLineY = GetTextExtent().fY;
	}

	void AddName(ChromeCredits.CreditName cName)
	{
		UIStatic cStatic = (UIStatic)CreateObject("UIStatic");
		cStatic.m_sClassName = "UIStatic";
		// Ids count up per window, for example "<id>_NAME_0", then "<id>_NAME_1".
		cStatic.m_sId = new StringBuffer().append(m_sId).append("_NAME_").append(m_vNames.size()).toString();
		cStatic.m_sFont = cName.m_sFontName;
		cStatic.m_fFontScale = cName.m_fFontScale;
		cStatic.m_nTextFlags = cName.m_nFontFlags;
		cStatic.m_sText = cName.m_sName;
		AddChild(cStatic);
		cStatic.ApplyTextParams();

		float fLineHeight = cStatic.GetTextExtent().fY;
		Vector vPos = GetPos();
		cStatic.SetSize(new Vector(GetSize().fX, fLineHeight, 0.0f));
		// Title 20 px high, names 16 px with spacing 4: the first name goes at 20 and the second
		// at 40.
		cStatic.SetPos(new Vector(vPos.fX, vPos.fY + m_fNextLineY, 0.0f));
		cStatic.m_bInited = true;
		// A new name takes the window's current alpha, so it joins a fade that is already running.
		cStatic.SetAlpha(m_fTextureAlpha);
		m_fNextLineY += fLineHeight + cName.m_fLineSpacing;

		m_vNames.addElement(cStatic);
	}

	/**
	 * The window and its names fade together.
	 */
	void SetTextureAlpha(float fTextureAlpha)
	{
		super.SetTextureAlpha(fTextureAlpha);
		for(int i = 0; i < m_vNames.size(); i++)
			((UIStatic)m_vNames.elementAt(i)).SetAlpha(fTextureAlpha);
	}

	public void Show()
	{
		super.Show();
		ShowChilds();
		if(m_fBlendTime > 0.0f && m_bInited)
		{
			// Clears the fade-out state that Hide set, so a Show during a fade-out fades back in.
			m_bAlphaHidingState = false;
			SetTextureAlpha(0.0f);
			SetEffectDestAlpha(m_fShownAlpha, m_fBlendTime);
		}
	}

	/**
	 * A shown window fades out first and hides at the end of the fade (UIWindow.OnEffectAlphaEnd,
	 * which calls Hide again).
	 */
	public void Hide()
	{
		// The second Hide, which comes at the end of the fade, and windows without a fade hide at
		// once.
		if(m_bAlphaHidingState || m_fBlendTime <= 0.0f || !m_bVisible || !m_bInited)
		{
			super.Hide();
			for(int i = 0; i < m_vNames.size(); i++)
				((UIStatic)m_vNames.elementAt(i)).Hide();
			return;
		}
		m_bAlphaHidingState = true;
		m_fEffectHideAlphaAfter = m_fShownAlpha;
		SetEffectDestAlpha(0.0f, m_fBlendTime);
	}
}
