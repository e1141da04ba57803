import java.io.File;

/**
 * Custom levels, opened from the main menu when Data/LevelsCustom exists: one button for each
 * folder Data/LevelsCustom/<Name> that holds the level script <Name>.scr (the first 16 in name
 * order). ID_OK goes to the difficulty picker with the chosen script, which plays a level that the
 * campaign does not have from its own script; ID_BACK and Esc go back.
 */
public class ChromMenuCustomLevels extends ChromeMenuLevelSelection
{
	static final String s_sCustomLevelsPath = "Data/LevelsCustom/";

	void FillLevelsButtons()
	{
		File[] aDirs = new File(s_sCustomLevelsPath).listFiles();
		// listFiles gives null when the folder is missing or unreadable; then no buttons are made.
		if(aDirs == null)
			return;
		// Sorting by path puts the buttons in name order.
		java.util.Arrays.sort(aDirs);

		for(int i = 0; i < aDirs.length; i++)
		{
			String sLevelName = aDirs[i].getName();
			String sScript = new StringBuffer().append(s_sCustomLevelsPath).append(sLevelName).append("/").append(sLevelName).append(".scr").toString();
			// For example, folder Bridge needs Data/LevelsCustom/Bridge/Bridge.scr. Plain files
			// and folders without the script are skipped.
			if(aDirs[i].isDirectory() && new File(sScript).exists())
				ActivateNewButton(sLevelName, sScript);
		}
	}
}
