/**
 * Button of a menu: plays the menu's highlight sound when the mouse comes over it and the click
 * sound when it is pressed. List boxes make their items of this class.
 */
public class UIMenuButton extends UIButton
{
	void OnMouseEnter(float fMouseX, float fMouseY)
	{
		boolean bWasHighlighted = m_bHighlighted;
		super.OnMouseEnter(fMouseX, fMouseY);
		// Plays only when this entry turned the highlight on, not for an unusable button or one
		// already highlighted.
		if(m_bHighlighted && !bWasHighlighted)
			PlayMenuSound(ChromeMenuModule.SoundHighlight);
	}

	void Press()
	{
		// The click sound starts before the button's command runs.
		PlayMenuSound(ChromeMenuModule.SoundButtonClicked);
		super.Press();
	}

	/**
	 * The menu sound names carry no extension.
	 */
	void PlayMenuSound(String sSound)
	{
		PlayWave(new StringBuffer().append(sSound).append(".wav").toString());
	}
}
