/**
 * Texture of a UI window: the file, the texture size in pixels, the pixel rectangle used from it
 * and the engine texture id (0 while not loaded). The window that loads it (UIWindow.LoadTexture)
 * owns the id.
 */
public class UITexture
{
	String m_sFileName = null;
	int m_nId = 0;

	float m_fWidth = 0.0f;
	float m_fHeight = 0.0f;
	// pixel rectangle; null means the whole texture
	Rect m_rRect = null;

	UIWindow m_cOwner = null;

	UITexture(UIWindow cOwner)
	{
		m_cOwner = cOwner;
	}

	/**
	 * A texture fWidth x fHeight pixels of which the rectangle fLeft,fTop - fRight,fBottom is used,
	 * e.g. ("a.png", 1024, 1024, 0, 0, 800, 600) takes the upper left 800x600 pixels.
	 */
	UITexture(String sFileName, float fWidth, float fHeight, float fLeft, float fTop, float fRight, float fBottom)
	{
		m_sFileName = sFileName;
		SetRect(fWidth, fHeight, fLeft, fTop, fRight, fBottom);
	}

	void SetRect(float fWidth, float fHeight, float fLeft, float fTop, float fRight, float fBottom)
	{
		m_fWidth = fWidth;
		m_fHeight = fHeight;
		m_rRect = new Rect(fLeft, fTop, fRight, fBottom);
	}

	/**
	 * The used rectangle in 0..1 texture coordinates, e.g. 0,0 - 800,600 of a 1024x1024 texture
	 * gives 0,0 - 0.78,0.59. Null when the whole texture is used or the size is unknown.
	 */
	Rect GetLogicRect()
	{
		// A zero width or height gives null rather than a scaled rectangle.
		if(m_rRect == null || m_fWidth == 0.0f || m_fHeight == 0.0f)
			return null;
		// Scaled on a copy, so m_rRect stays in pixels.
		Rect cRect = new Rect(m_rRect);
		cRect.ToTextureSize(m_fWidth, m_fHeight);
		return cRect;
	}

	/**
	 * Takes the description of cSrc. The engine id is not shared: the copy is loaded again by its
	 * own window, so releasing one never releases the other.
	 */
	void CopyTexture(UITexture cSrc)
	{
		m_sFileName = cSrc.m_sFileName;
		m_fWidth = cSrc.m_fWidth;
		m_fHeight = cSrc.m_fHeight;
		if(cSrc.m_rRect != null)
			m_rRect = new Rect(cSrc.m_rRect);
		else
			m_rRect = null;
		// Reset first, so the copy never holds the engine id of cSrc, even when it is not loaded
		// again.
		m_nId = 0;
		// Without an owner or a file, the copy stays unloaded with id 0.
		if(m_cOwner != null && m_sFileName != null)
			m_cOwner.LoadTexture(this);
	}
}
