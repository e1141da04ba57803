/**
 * Audio state shared with the audio options menu.
 */
public class EChromeAudioMenuUI
{
	/**
	 * What ChromeGame.OnInitialize got from SetDefaultSoundRanges.
	 */
	static boolean bNoDefSound = false;
}
