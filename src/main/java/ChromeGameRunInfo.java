import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * How this run of the game goes, read from run.ini at start: lines "name=value", the names being
 * those of the fields below (for example s_bLoadMenu3dScene=true). A missing file or entry keeps
 * the default: the plain main menu, nothing for testing.
 */
public class ChromeGameRunInfo
{
	static boolean	s_bLoadMenu3dScene			= false;	// intro films and the 3D menu scene
	static boolean	s_bUIEditor					= false;	// the menu editor instead of the menu
	static boolean	s_bShowCheatLevelsMenu		= false;	// Shift+click opens the level list
	static boolean	s_bSkipCutscenes			= false;
	static boolean	s_bAutoReloadingLevels		= false;	// memory test: load the level again and again
	static int		s_iHowManyTimesPreloadLevel	= 0;		// how many times, for that test

	static void LoadRunInfo(String sFileName)
	{
		BufferedReader cReader;
		try
		{
			cReader = new BufferedReader(new FileReader(sFileName));
		}
		catch (IOException e)
		{
			// A missing file keeps every default (FileNotFoundException is an IOException).
			return;
		}

		try
		{
			String sLine;
			while ((sLine = cReader.readLine()) != null)
			{
				int nEquals = sLine.indexOf('=');
				// Lines without '=' or with an empty name (starting with '=') are skipped.
				if (nEquals > 0)
					SetValue(sLine.substring(0, nEquals).trim(), sLine.substring(nEquals + 1).trim());
			}
			cReader.close();
		}
		catch (IOException e)
		{
			// A read error keeps the values set so far.
			GameObject.LogR("[ChromeGameRunInfo] Error reading " + sFileName + ": " + e.getMessage() + "\n");
		}
	}

	static void SetValue(String sName, String sValue)
	{
		try
		{
			// The name must match a field exactly, case included. An unknown name throws and is
			// logged, and nothing changes.
			Field cField = ChromeGameRunInfo.class.getDeclaredField(sName);
			if (cField.getType() == boolean.class)
				cField.setBoolean(null, sValue.equalsIgnoreCase("true") || sValue.equals("1"));
			else
				cField.setInt(null, Integer.parseInt(sValue));
		}
		catch (Exception e)
		{
			GameObject.LogR("[ChromeGameRunInfo] Bad entry <" + sName + "=" + sValue + ">\n");
		}
	}
}
