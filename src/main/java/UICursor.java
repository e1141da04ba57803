/**
 * A UI window's cursor (UIWindow.m_currCursor): the cursor sprite, and a tool tip shown beside the
 * pointer.
 */
public class UICursor extends Cursor
{
	static float _TOOLTIP_OFFSET = 16.0f;

	Sprite	cToolTip = null;
	int		nToolTipTex = -1;
	private Module	cToolTipModule = null;

	void SetCursorTex(String sTexture)
	{
		// Falls back to GetModule() while no cursor module is set.
		SetCursorTex(cCursorModule != null ? cCursorModule : GetModule(), sTexture);
	}

	/**
	 * The sprite keeps no texture, until SetCursorTex gives it one again.
	 */
	void ClearTexture()
	{
		// With no sprite or no loaded texture (-1) there is nothing to release.
		if (cursorTex == null || nTexture == -1)
			return;
		// The sprite lets go of the texture before the texture is released.
		cursorTex.SetNoTexture();
		cursorTex.ReleaseTexture(nTexture);
		nTexture = -1;
	}

	Vector GetPos()
	{
		return GetPointerPos();
	}

	/**
	 * Makes the tool tip sprite the first time: its background texture sTexture (rCoords of it),
	 * its font and text colour.
	 */
	void InitToolTip(Module cModule, String sTexture, Rect rCoords, String sFont, float fR, float fG, float fB, float fA)
	{
		// Later calls change nothing; the first settings stay.
		if (cToolTip != null)
			return;
		cToolTip = (Sprite)cModule.CreateObject("Sprite");
		cModule.AddSprite(cToolTip);
		cToolTipModule = cModule;
		nToolTipTex = cToolTip.AddTexture(sTexture);
		cToolTip.SetTexture(nToolTipTex, rCoords);
		cToolTip.SetFont(sFont);
		cToolTip.SetTextColor(fR, fG, fB, fA);
		cToolTip.Hide();
		// The tool tip's module also serves the cursor when none is set yet.
		if (cCursorModule == null)
			cCursorModule = cModule;
	}

	/**
	 * An empty text hides the tool tip.
	 */
	void DisplayToolTip(String sText)
	{
		if (cToolTip == null)
			return;
		if (sText == null || sText.length() == 0)
		{
			cToolTip.Hide();
			return;
		}
		cToolTip.DisplayTextFitSize(sText);
		Vector vPos = GetPointerPos();
		// E.g. a pointer at 100,200 puts the tool tip at 116,216, beside the pointer rather than
		// under it.
		vPos.fX += _TOOLTIP_OFFSET;
		vPos.fY += _TOOLTIP_OFFSET;
		cToolTip.SetPos(vPos);
		cToolTip.Show();
		// Raised above the other sprites so the tool tip is not covered.
		cToolTip.MoveTop();
	}

	void Hide()
	{
		super.Hide();
		if (cToolTip != null)
			cToolTip.Hide();
	}

	void MoveTop()
	{
		super.MoveTop();
		if (cToolTip != null)
			cToolTip.MoveTop();
	}

	void Destroy()
	{
		if (cToolTip != null)
		{
			// The texture is released and the sprite taken off its module before the sprite is
			// deleted.
			cToolTip.ReleaseTexture(nToolTipTex);
			cToolTipModule.RemoveSprite(cToolTip);
			cToolTipModule = null;
			cToolTip.delete();
			cToolTip = null;
		}
		super.Destroy();
	}
}
