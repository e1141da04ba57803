/*
 * Builds a level-selection menu. It reads the level order and the unlocked levels from script
 * files, then fills up to sixteen preset buttons, each paired with a level script and a background
 * bitmap. Choosing a button checks only that button and shows its bitmap. OK either starts the
 * level at once or opens the new-game menu with the script path. SaveMision unlocks every level up
 * to a finished one and rewrites the availability file. The static vectors s_aLevelsNamesNew and
 * s_aMissionAvalNew are shared and index-aligned, so LoadMissionOrder must run before
 * LoadMissions, which sizes its result from the names list.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ChromeMenuLevelSelection extends ChromeMenuWindow {
	/**
	 * Count of filled buttons, and also the slot the next ActivateNewButton fills, since slots
	 * fill from 0 upward.
	 */
	int m_iNumberOfActiveButtons = 0;
	/**
	 * -1 means nothing is selected yet, so the first activated button becomes the selection.
	 */
	int m_iActiveButton = -1;

	static final String sFalse = "False";
	static final String sTrue = "True";

	static final int _MAX_NR_OF_BUTTONS = 16;

	UIMenu m_cUIButtonsMenu = null;

	/**
	 * Parallel arrays indexed by button slot: the widget, its screenshot bitmap and its level
	 * script.
	 */
	UIMenuButton m_cMenuButtons[] = new UIMenuButton[_MAX_NR_OF_BUTTONS];
	String m_cBitmapsFile[] = new String[_MAX_NR_OF_BUTTONS];
	String m_cLevelSriptFile[] = new String[_MAX_NR_OF_BUTTONS];

	void Init(MenuBackground cBack) {
		MenuModule = (ChromeMenuModule) GetModule();

		m_cUIButtonsMenu = (UIMenu) GetElem("ID_MENU_LEVELS");

		// hide buttons
		for (int i = 0; i < _MAX_NR_OF_BUTTONS; i++) {
			int iButtonID = i + 1;
			// Buttons ID_1..ID_16 map to slots 0..15, and each starts hidden and disabled so only
			// levels that pass the filters appear.
			m_cMenuButtons[i] = (UIMenuButton) m_cUIButtonsMenu.GetElem("ID_" + iButtonID);
			m_cMenuButtons[i].Hide();
			m_cMenuButtons[i].SetDisabled(true);
		}

		// hide screnshot
		GetElem("ID_SCREENSHOT").Hide();

		FillLevelsButtons();
	}

	static boolean s_bCheatLevelsMenu = false;

	static final String s_sLevelsPath = "Data/Levels/";

	boolean CheckFile(String sFile) {
		// With the cheat flag set, availability is ignored and only the file's existence on disk
		// counts.
		if (s_bCheatLevelsMenu) {
			File cFile = new File(sFile);

			if (cFile.exists()) {
				return true;
			} else {
				return false;
			}
		}
		// Otherwise the static flag, the module flag or the single-player availability check can
		// each let the level through.
		if (m_bAllMissions || MenuModule.m_bAllMissions || (ChromeModuleSingle.IsMissionAvailable(sFile))) {
			return true;
		} else {
			return false;
		}

	}

	static public boolean m_bAllMissions = false;

	void FillLevelsButtons() {
		LoadMissionOrder();
		LoadMissions();

		for (int i = 0; i < s_aLevelsNamesNew.size(); i++) {
			String sLevelName = (String) s_aLevelsNamesNew.get(i);

			// A level needs both "True" in the aligned availability list and a passing CheckFile
			// on Data/Levels/<name>/<name>.map.
			if (((String) s_aMissionAvalNew.get(i)).equals(sTrue) && (CheckFile(s_sLevelsPath + sLevelName + "/"
					+ sLevelName + ".map"))) {

				String sMenuName = new String(Text.Get("&" + sLevelName + "&"));

				// Only the first line of the localized name is kept; nIndex > 0 leaves text that
				// starts with a newline whole.
				int nIndex = sMenuName.indexOf('\n');
				if (nIndex > 0)
					sMenuName = sMenuName.substring(0, nIndex);

				ActivateNewButton(sMenuName,
						s_sLevelsPath + sLevelName + "/" + sLevelName + ".scr");
			}
		}
	}

	static java.util.Vector s_aLevelsNamesNew = new java.util.Vector();
	static java.util.Vector s_aMissionAvalNew = new java.util.Vector();

	static void LoadMissions() {
		ParseKeyword cKey, Root;
		Root = ParseFile("Data/MissionsAval.scr");
		// With no file, every level is marked unavailable, which keeps both lists the same length.
		if (Root == null) {
			s_aMissionAvalNew.clear();
			for (int i = 0; i < s_aLevelsNamesNew.size(); i++)
				s_aMissionAvalNew.add(sFalse);
			return;
		}

		boolean[] bMisAval = new boolean[60];

		for (int i = 0; i < s_aLevelsNamesNew.size(); i++)
			bMisAval[i] = false;

		s_aMissionAvalNew.clear();
		// Each Aval keyword whose first parameter matches a level name marks that index, and
		// keywords naming other levels are ignored.
		for (cKey = Root; cKey != null; cKey = cKey.GetNext()) {
			for (int i = 0; i < s_aLevelsNamesNew.size(); i++) {
				if (cKey.Equals("Aval") && cKey.GetSParam(0).equals(s_aLevelsNamesNew.get(i))) {
					bMisAval[i] = true;
					break;
				}
			}
		}

		Root.delete();
		for (int i = 0; i < s_aLevelsNamesNew.size(); i++) {
			if (bMisAval[i])
				s_aMissionAvalNew.add(sTrue);
			else
				s_aMissionAvalNew.add(sFalse);
		}

	}

	static void LoadMissionOrder() {
		ParseKeyword cKey, Root;
		Root = ParseFile("Data/Levels/Levels.scr");
		if (Root == null) {
			// Logs and returns without clearing, so the previously loaded lists stay as they were.
			CrashLog("Nie ma pliku z lewel orderem.");
			return;
		}

		s_aLevelsNamesNew.clear();
		s_aMissionAvalNew.clear();
		for (cKey = Root; cKey != null; cKey = cKey.GetNext()) {
			if (cKey.Equals("AddLevel")) {
				s_aLevelsNamesNew.add(cKey.GetSParam(0));
			}
		}

		Root.delete();
	}

	static void SaveMision(String sName) {
		LoadMissionOrder();
		LoadMissions();

		int nBest = 0;

		int nSlashPos = sName.lastIndexOf("/");
		int nExtPos = sName.lastIndexOf(".map");

		// Strips the directory and extension, e.g. "Data/Levels/L3/L3.map" becomes "L3"; without
		// ".map" the name is compared unchanged.
		if (nExtPos >= 1)
			sName = sName.substring(nSlashPos + 1, nExtPos);

		// If no level matches, nBest stays 0 and only the first level is unlocked.
		for (int i = 0; i < s_aLevelsNamesNew.size(); i++) {
			if (sName.equals(s_aLevelsNamesNew.get(i))) {
				nBest = i;
				break;
			}
		}

		// Sets indices 0..nBest to True by replacing in place, e.g. nBest 2 marks indices 0, 1 and
		// 2 while later entries keep their loaded state.
		for (int i = 0; i < s_aLevelsNamesNew.size(); i++) {
			if (nBest >= i) {
				s_aMissionAvalNew.remove(i);
				s_aMissionAvalNew.add(i, sTrue);
			}
		}

		CameraPlayer.bVDUpdateNeeded = true;

		File cFile = new File("Data/MissionsAval.scr");
		// An existing read-only file is deleted first so FileWriter can create it again.
		if (cFile.exists() && !cFile.canWrite()) {
			cFile.delete();
		}

		try {
			BufferedWriter Buff = new BufferedWriter(new FileWriter("Data/MissionsAval.scr"));

			// Writes a header line, then one Aval("name") line per unlocked level, the format
			// LoadMissions reads back.
			String sBuffor = "!Aval(s)";
			Buff.write(sBuffor, 0, sBuffor.length());
			Buff.newLine();

			for (int i = 0; i < s_aLevelsNamesNew.size(); i++) {
				if (((String) s_aMissionAvalNew.get(i)).equals(sTrue)) {
					sBuffor = "Aval(\"" + (String) s_aLevelsNamesNew.get(i) + "\")";
					Buff.write(sBuffor, 0, sBuffor.length());
					Buff.newLine();
				}

			}

			Buff.newLine();
			Buff.newLine();
			Buff.close();

		} catch (IOException e) {
			Log("ERROR defining sequences" + e.getMessage());
		}

	}

	void ActivateNewButton(String sText, String sLevelScriptFile) {
		sText = TextToUpperCase(Text.Get(sText));

		// Once all sixteen slots are used, further levels are dropped.
		if (m_iNumberOfActiveButtons == _MAX_NR_OF_BUTTONS)
			return;

		int iButtonID = m_iNumberOfActiveButtons;

		m_cLevelSriptFile[iButtonID] = new String(sLevelScriptFile);

		if (MenuModule.cGameInitInfo == null) {
			MenuModule.cGameInitInfo = new GameInitInfoSingle();
		}

		{
			// Loads the level script into the module's shared level list only to read its first
			// background for the screenshot.
			MenuModule.cGameInitInfo.cLevels.Init(sLevelScriptFile);
			MenuModule.cGameInitInfo.cLevels.Restart();
			String sBitmapToShow = MenuModule.cGameInitInfo.cLevels.GetNextLevelBackground();
			m_cBitmapsFile[iButtonID] = new String(sBitmapToShow);
		}

		// activate button
		m_cMenuButtons[iButtonID].SetDisabled(false);
		m_cMenuButtons[iButtonID].DisplayTextFitSizeWithMargin(sText, new Vector(2, 1, 0));
		m_cMenuButtons[iButtonID].Show();

		m_iNumberOfActiveButtons++;
		FitMenuSize();

		// set as current
		if (m_iActiveButton == -1) {
			OnSetButton(iButtonID);
			m_cMenuButtons[iButtonID].SetCheck(true);
		}
	}

	void FitMenuSize() {
		Vector vMenuSize = m_cUIButtonsMenu.GetSize();
		Vector vButtonSize = m_cMenuButtons[0].GetSize();
		// Menu height is two button heights plus one per active button, e.g. 3 buttons of height
		// 20 give 100.
		m_cUIButtonsMenu.SetSize(new Vector(
				vMenuSize.fX,
				(2 + m_iNumberOfActiveButtons) * vButtonSize.fY,
				vMenuSize.fZ));
		m_cUIButtonsMenu.OnSizeAndPos();
		m_cUIButtonsMenu.OnSizeAndPos();
	}

	void ShowBitmap(String sTex) {
		if (sTex != null) {
			GetElem("ID_SCREENSHOT").Show();
			UITexture cTexture = new UITexture(sTex, 512.0f, 256.0f, 0, 0, 512, 256);
			GetElem("ID_SCREENSHOT").SetNormalTexture(cTexture);
		} else {
			GetElem("ID_SCREENSHOT").Hide();
		}
	}

	void OnSetButton(int nID) {
		// update checked buttons
		for (int i = 0; i < _MAX_NR_OF_BUTTONS; i++) {
			if (nID != i) {
				m_cMenuButtons[i].SetCheck(false);
			} else {
				m_cMenuButtons[i].SetCheck(true);
			}
		}
		m_iActiveButton = nID;

		// A null bitmap hides the screenshot.
		ShowBitmap(m_cBitmapsFile[nID]);
	}

	void LoadLevel() {
		GameInitInfoSingle game = new GameInitInfoSingle(m_cLevelSriptFile[m_iActiveButton]);

		if (!s_bCheatLevelsMenu) {
			// Without the cheat flag, only the map name is kept, and the game is rebuilt from the
			// single-missions script, advanced to that map so later levels follow that list.
			String sMap = game.cLevels.GetCurrent().sLevelName;
			game = new GameInitInfoSingle("Data/LevelsSingleMissions.scr");

			while (game.cLevels.GetCurrent() != null) {
				LevelContent c = game.cLevels.GetCurrent();
				if (c.sLevelName != null && c.sLevelName.equals(sMap))
					break;
				game.cLevels.NextLevel();
			}
		}

		MenuModule.NewGame(game);
		MenuModule.StartGame();
		LogR("LoadLevel " + m_cLevelSriptFile[m_iActiveButton] + "\n");
	}

	void Discard() {
		if (!CanDiscard()) {
			return;
		}

		MenuModule.SetMenu(MenuModule.sMenuBackName);
	}

	// commands from menu
	void OnUICommand(UIWindow cSender, int nCommand) {
		super.OnUICommand(cSender, nCommand);

		// Commands 0 and 1 are handled alike, as activation.
		if (nCommand == 0 || nCommand == 1) {

			if (cSender.m_sId.equals("ID_BACK")) {
				Discard();
				return;
			} else if (cSender.m_sId.equals("ID_OK")) {
				if (m_iActiveButton < 0)
					return;
				// set level
				if (s_bCheatLevelsMenu) {
					LoadLevel();
				} else {
					java.util.Vector vlocalParams = new java.util.Vector();
					// The new-game menu receives the selected script path as its only parameter.
					vlocalParams.addElement(new String(m_cLevelSriptFile[m_iActiveButton]));
					MenuModule.SetMenu("ChromeNewGameMenu", vlocalParams);
				}
				return;
			}
			// menu level
			else {

				// take id
				int nID = GetButtonId(cSender.m_sId);
				// Ids outside 1..16 are ignored, and the rest map to slot id-1.
				if (nID <= 0 || nID > _MAX_NR_OF_BUTTONS)
					return;

				OnSetButton(nID - 1);
			}
		}
	}
}
