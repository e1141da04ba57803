/**
 * Full-screen information page of a level (ChromeModule.ShowInfoScreen): a title and a text over
 * the fade; Black puts a black background behind them once the fade is done, DeleteScreen removes
 * it all.
 */
public class InfoScreen
{
	ChromeModule m_cModule = null;
	Sprite m_cBackground = null;
	Sprite m_cTitle = null;
	Sprite m_cText = null;
	int m_nBlackTexture = 0;

	void DisplayScreen(ChromeModule cModule, String sTitle, String sText)
	{
		m_cModule = cModule;
		float fScreenWidth = GameObject.GetScreenWidth();
		float fScreenHeight = GameObject.GetScreenHeight();

		// The full-screen background is created hidden; only Black shows it.
		m_cBackground = CreateSprite(new Vector(0.0f, 0.0f, 0.0f), new Vector(fScreenWidth, fScreenHeight, 0.0f));
		m_cBackground.Hide();

		// title in the upper fifth, text below it with a 10% margin at each side
		m_cTitle = CreateSprite(new Vector(0.1f * fScreenWidth, 0.1f * fScreenHeight, 0.0f), new Vector(0.8f * fScreenWidth, 0.1f * fScreenHeight, 0.0f));
		m_cTitle.SetFont(ChromeFonts.FONT_BOLD_36);
		m_cTitle.SetTextPosFlags(ESpriteText.CENTER);
		m_cTitle.DisplayText(Text.Get(sTitle));

		// The text box starts a quarter down and is 0.65 of the height tall, so it ends at 0.9 of
		// the screen height.
		m_cText = CreateSprite(new Vector(0.1f * fScreenWidth, 0.25f * fScreenHeight, 0.0f), new Vector(0.8f * fScreenWidth, 0.65f * fScreenHeight, 0.0f));
		m_cText.SetFont(ChromeFonts.FONT_VERDANA_18);
		m_cText.SetTextPosFlags(ESpriteText.MULTILINE);
		m_cText.DisplayText(Text.Get(sText));
	}

	Sprite CreateSprite(Vector vPos, Vector vSize)
	{
		Sprite cSprite = (Sprite)m_cModule.CreateObject("Sprite");
		m_cModule.AddSprite(cSprite);
		// Without a texture only the sprite's text is drawn.
		cSprite.SetNoTexture();
		cSprite.ProcessMouse(false);
		cSprite.SetPos(vPos);
		cSprite.SetSize(vSize);
		cSprite.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
		cSprite.MoveTop();
		cSprite.Show();
		return cSprite;
	}

	void Black()
	{
		// Needs DisplayScreen first; the handle is kept so DeleteScreen can release the texture.
		m_nBlackTexture = m_cBackground.AddTexture("er_t_black.png");
		m_cBackground.SetTexture(m_nBlackTexture, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_cBackground.Show();
		// The background goes to the top first, then title and text are moved above it, so the
		// words stay visible.
		m_cBackground.MoveTop();
		m_cTitle.MoveTop();
		m_cText.MoveTop();
	}

	void DeleteScreen()
	{
		// A handle of 0 means Black never ran and there is no texture to release.
		if(m_nBlackTexture != 0)
			m_cBackground.ReleaseTexture(m_nBlackTexture);
		// Needs DisplayScreen first; the sprite fields are null afterwards.
		DeleteSprite(m_cBackground);
		DeleteSprite(m_cTitle);
		DeleteSprite(m_cText);
		m_cBackground = null;
		m_cTitle = null;
		m_cText = null;
	}

	void DeleteSprite(Sprite cSprite)
	{
		m_cModule.RemoveSprite(cSprite);
		cSprite.delete();
	}
}
