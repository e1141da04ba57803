/**
 * Column of running digits at the edge of the binoculars view: nRows lines of nColumns random
 * digits, renewed by each UpdateText, in a text sprite at fPosX of the screen width.
 */
public class Digits
{
	Module m_cModule = null;
	Sprite m_cSprite = null;
	int m_nColumns = 0;
	int m_nRows = 0;

	Digits(Module cModule, int nColumns, int nRows, float fPosX)
	{
		m_cModule = cModule;
		m_nColumns = nColumns;
		m_nRows = nRows;

		m_cSprite = (Sprite)cModule.CreateObject("Sprite");
		cModule.AddSprite(m_cSprite);
		m_cSprite.SetNoTexture();
		m_cSprite.ProcessMouse(false);
		m_cSprite.SetFont(ChromeFonts.FONT_HUD);
		m_cSprite.SetTextPosFlags(ESpriteText.MULTILINE);
		m_cSprite.SetTextColor(Sprite._FORCED_TEXT_COLOR_R, Sprite._FORCED_TEXT_COLOR_G, Sprite._FORCED_TEXT_COLOR_B, 1.0f);
		// the column runs from 10% to 90% of the screen height
		float fScreenWidth = GameObject.GetScreenWidth();
		float fScreenHeight = GameObject.GetScreenHeight();
		// On a 1024x768 screen with fPosX 0.9, the column is at (921.6, 76.8) and is 102.4 x
		// 614.4.
		m_cSprite.SetPos(new Vector(fPosX * fScreenWidth, 0.1f * fScreenHeight, 0.0f));
		m_cSprite.SetSize(new Vector(0.1f * fScreenWidth, 0.8f * fScreenHeight, 0.0f));
	}

	void UpdateText()
	{
		StringBuffer cText = new StringBuffer();
		// With 0 rows or columns the text is empty.
		for(int nRow = 0; nRow < m_nRows; nRow++)
		{
			// Newlines go only between rows, never at the end.
			if(nRow > 0)
				cText.append('\n');
			for(int nColumn = 0; nColumn < m_nColumns; nColumn++)
				cText.append((char)('0' + GameObject.RandomInt(10)));
		}
		m_cSprite.DisplayText(cText.toString());
		m_cSprite.Show();
	}

	void HideAll()
	{
		m_cSprite.Hide();
	}

	/**
	 * The sprite is null afterwards, so UpdateText and HideAll must not follow.
	 */
	void Destroy()
	{
		m_cModule.RemoveSprite(m_cSprite);
		m_cSprite.delete();
		m_cSprite = null;
	}
}
