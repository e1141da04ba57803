/**
 * Fills a loading-screen window with level text and a background texture. Four text blocks are
 * stacked upward from the bottom of the screen. SetDescriptionB anchors its text near the bottom
 * edge. Objectives, description and title then each place themselves above the block before them
 * by reading that block's current real Y, so they must be called in that order for the stack to
 * line up. Passing null to any of these setters hides that block's container instead of
 * positioning it. Backgrounds are swapped by building a UITexture and handing it to
 * SetNormalTexture.
 */
public class ChromeLoadingScreen extends ChromeMenuWindow
{
	void SetDescriptionB(String sDescription)
	{
		if (sDescription != null)
		{
			// The description
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION_B")).Show();
			UIStatic cText = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TEXT_B");
			cText.SetText(sDescription);

			// Align it at the bottom of the screen
			UIStatic cThis = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TEXT_B");
			
			// With no argument, GetTextExtent measures the whole text just set, so SetText has to
			// run before this.
			Vector vTextSize = cThis.GetTextExtent();			
			
			// The new Y is the screen height, less 4 percent of it, less the element's own X, less
			// its text height; for example height 600, X 20 and text height 50 give 600 - 24 - 20
			// - 50 = 506, while X stays unchanged and Z is 0.
			cThis.SetRealPos( new Vector(cThis.GetRealX(), 
				                             GetScreenHeightAspect() - GetScreenHeightAspect()*0.04f - cThis.GetRealX() - vTextSize.fY, 
													    0));
			// Runs after SetRealPos so it sees the new position.
			cText.OnSizeAndPos();
			
		}
		else
		{
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION_B")).Hide();			
		}
	}

	void SetDescriptionObjectives(String sDescription)
	{
		if (sDescription != null)
		{
			// The description
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION_OBJECTIVES")).Show();
			UIStatic cText = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_OBJECTIVES_TEXT");
			cText.SetText(sDescription);
			cText.SetFontCharactersShiftV(-4.0f);

			// Align the objectives above the previous text
			UIStatic cPrev = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TEXT_B");
			UIStatic cThis = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_OBJECTIVES_TEXT");
			
			Vector vTextSize = cThis.GetTextExtent();			
			// The height of a single space serves as a one-line gap between blocks.
			float fLineRealHeight = cThis.GetTextExtent(" ").fY;
			
			// With previous Y 506, text height 80 and line height 20, the objectives land at 506 -
			// 80 - 20 = 406, one blank line above the previous block.
			cThis.SetRealPos( new Vector(cThis.GetRealX(), 
				                             cPrev.GetRealY() - vTextSize.fY - fLineRealHeight,
													    0));
			cText.OnSizeAndPos();
		}
		else
		{
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION_OBJECTIVES")).Hide();			
		}
	}

	void SetDescription(String sDescription)
	{
		if (sDescription != null)
		{
			// The description
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION")).Show();
			UIStatic cText = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TEXT");
			cText.SetText(sDescription);

			// Position it
			cText.SetLogicPos(new Vector(cText.GetLogicPos().fX, cText.GetLogicPos().fY + ((ChromeMenuModule)GetModule()).cGameInitInfo.cLevels.GetCurrent().fDescriptionY, cText.GetLogicPos().fZ));

			// Align the description above the objectives
			UIStatic cPrev = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_OBJECTIVES_TEXT");
			// Before this point the logic Y was shifted by the current level's fDescriptionY,
			// taken from the menu module's cGameInitInfo, and each call adds that offset again to
			// whatever logic Y is current.
			UIStatic cThis = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TEXT");
			
			Vector vTextSize = cThis.GetTextExtent();			
			float fLineRealHeight = cThis.GetTextExtent(" ").fY;
			
			cThis.SetRealPos( new Vector(cThis.GetRealX(), 
				                             cPrev.GetRealY() - vTextSize.fY - fLineRealHeight,
													    0));
			cText.OnSizeAndPos();
		}
		else
		{
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION")).Hide();			
		}
	}

	void SetDescriptionTitle(String sDescription)
	{
		if (sDescription != null)
		{
			// The description
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TITLE")).Show();
			UIStatic cText = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TITLE_TEXT");
			cText.SetText(sDescription);

			// Position it
			cText.SetLogicPos(new Vector(cText.GetLogicPos().fX, cText.GetLogicPos().fY + ((ChromeMenuModule)GetModule()).cGameInitInfo.cLevels.GetCurrent().fDescriptionY, cText.GetLogicPos().fZ));

			// Align the title above the description
			UIStatic cPrev = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TEXT");
			UIStatic cThis = (UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TITLE_TEXT");
			
			Vector vTextSize = cThis.GetTextExtent();			
			// Unlike the other blocks, the gap comes from the description's line height scaled by
			// 0.7, so a 20-unit line gives a 14-unit gap.
			float fLineRealHeight = cPrev.GetTextExtent(" ").fY;
			
			cThis.SetRealPos( new Vector(cThis.GetRealX(), 
				                             cPrev.GetRealY() - vTextSize.fY - fLineRealHeight*0.7f,
													    0));
			cText.OnSizeAndPos();
		}
		else
		{
			((UIStatic)GetElem("ID_LEVEL_DESCRIPTION_TITLE")).Hide();			
		}
	}

	public void SetLoadingText(String sDescription)
	{
		if (sDescription != null)
		{
			((UIStatic)GetElem("ID_PLEASE_WAIT")).Show();
			((UIStatic)GetElem("ID_PLEASE_WAIT")).SetText(sDescription);
		}
		else
		{
			((UIStatic)GetElem("ID_PLEASE_WAIT")).Hide();
		}
	}

	public void HideBack()
	{
		GetElem("ID_BACK").Hide();
	}

	void SetScreenShot(String sTex)
	{
	}

	void SetPreFilmBackground()
	{	
		// The texture is declared as 1024 by 1024, and only the region from 0,0 to 800,600 is
		// used, in the same size then left, top, right, bottom order that SetBackground passes.
		UITexture cTexture = new UITexture("Data/HUD/Background_loading.png", 1024, 1024, 0, 0, 800, 600);

		SetNormalTexture(cTexture);		
	}

	// Fill a straight background
	void SetBackground(String s, Vector vSize, Rect coords)
	{
		UITexture cTexture = new UITexture(s, vSize.fX, vSize.fY, coords.fLeft, coords.fTop, coords.fRight, coords.fBottom);

		SetNormalTexture(cTexture);
	}

	// Show the definitions for the keys
	void ShowKeysDefinitions()
	{
		// No description
		SetDescription(null);		
		// Each setter given null only hides its container, so the order of these three calls does
		// not matter here.
		SetDescriptionTitle(null);		
		SetDescriptionObjectives(null);		

		// No screenshot
		SetScreenShot(null);

		// No back
		HideBack();

		// Fill the background in with the keys description
		UITexture cTexture = new UITexture(HUDDefKeys._FILE_NAME, HUDDefKeys._TEXTURE_SIZE.fX, HUDDefKeys._TEXTURE_SIZE.fY, HUDDefKeys._TEXTURE_COORDS.fLeft, HUDDefKeys._TEXTURE_COORDS.fTop, HUDDefKeys._TEXTURE_COORDS.fRight, HUDDefKeys._TEXTURE_COORDS.fBottom);

		// Replaces whatever background texture was set before, such as the pre-film one.
		SetNormalTexture(cTexture);		
	}

	public void OnInit()
	{
		super.OnInit();
	}
}
