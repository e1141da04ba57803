import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Jobs of the shell: the start, the menus and the options. */
class ShellJobsTest
{
	// ------------------------------------------------------------------ start, intro films, main menu

	@Test
	void introFilmsThenMainMenu()
	{
		GameRun.restoring(() -> runIni("s_bLoadMenu3dScene=true").in("wait 5")
			.then(() -> {
				assertNull(GameRun.game().Menu);
				assertNotNull(ChromeGame.movieModule);
				assertEquals(0, ChromeGame.movieModule.currentVideo);
				// the key bindings are read before the intro
				assertEquals(63, EGameControl.QUICKSAVE);
				assertEquals(61440, ControlLoadSave.KeyId[12]);
			})
			// only the release of Esc or Space skips a film
			.in(key(28)).then(() -> assertEquals(0, ChromeGame.movieModule.currentVideo))
			.in(key(57)).then(() -> assertEquals(1, ChromeGame.movieModule.currentVideo))
			.in(key(1)).in(key(1)).then(() -> assertEquals(3, ChromeGame.movieModule.currentVideo))
			// after the last film the menu comes
			.in(key(57)).in("wait 2")
			.then(() -> {
				assertNull(ChromeGame.movieModule);
				assertFalse(ChromeMainMenu.m_bFirstTime);
			})
			.then(shows("ChromeMainMenu"))
			.run(), "run.ini");
		// run.ini as it was: no intro, the main menu at once
		String log = new GameRun().in("wait 5").then(shows("ChromeMainMenu")).run();
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ helpers

	/** Screen of the stand-in: layouts place windows in logic units of 1024 x 768. */
	static final int W = 1024, H = 768;

	/** A left click at the middle of the layout rectangle LogicPos(x, y) LogicSize(w, h). */
	static String[] click(double x, double y, double w, double h)
	{
		int px = (int) Math.round((x + w / 2) * W), py = (int) Math.round((y + h / 2) * H);
		return new String[] { "wait 2", "move " + px + " " + py, "wait 1", "mouse 0 down", "wait 1", "mouse 0 up", "wait 1" };
	}

	/** A key pressed and let go, as click does it: the menu settles first. */
	static String[] key(int code)
	{
		return new String[] { "wait 2", "key " + code + " down", "wait 1", "key " + code + " up", "wait 1" };
	}

	// main menu (Data/menu/ChromeMainMenu.scr): every button is LogicSize(0.3, 0.065) at x 0.35
	static final String[] NEW_GAME = click(0.35, 0.32, 0.3, 0.065);
	static final String[] LOAD_GAME = click(0.35, 0.4, 0.3, 0.065);
	static final String[] OPTIONS = click(0.35, 0.48, 0.3, 0.065);
	static final String[] CUSTOM_LEVELS = click(0.35, 0.56, 0.3, 0.065);
	static final String[] CREDITS = click(0.35, 0.64, 0.3, 0.065);
	static final String[] EXIT = click(0.35, 0.72, 0.3, 0.065);

	static ChromeMenuModule menu()
	{
		return GameRun.game().Menu;
	}

	/** Steps that check the window the menu shows now. */
	static Runnable shows(String window)
	{
		return () -> {
			assertEquals(window, menu().sMenuWindowName);
			assertEquals(window, menu().Menu.getClass().getName());
			assertTrue(menu().Menu.IsActuallyVisible(), window + " hidden");
		};
	}

	/** Adds lines to run.ini, read at the next start (restore it with GameRun.restoring(..., "run.ini")). */
	static void addRunIni(String... lines)
	{
		GameRun.write("run.ini", GameRun.read("run.ini") + "\n" + String.join("\n", lines) + "\n");
	}

	static GameRun runIni(String... lines)
	{
		addRunIni(lines);
		return new GameRun();
	}

	static void deleteTree(String path)
	{
		try (Stream<Path> s = Files.walk(Paths.get(path)))
		{
			s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		catch (IOException e)
		{
			// nothing to delete
		}
	}

	// difficulty picker (Data/menu/ChromeNewGameMenu.scr)
	static final String[] NEW_GAME_OK = click(0.3, 0.76, 0.18, 0.065);
	// in-game menu (Data/menu/InGameMenu.scr)
	static final String[] RESUME = click(0.35, 0.28, 0.3, 0.065);
	static final String[] SAVE_LOAD = click(0.35, 0.36, 0.3, 0.065);
	static final String[] IN_GAME_OPTIONS = click(0.35, 0.44, 0.3, 0.065);

	/** New game, OK on the difficulty, Space on the loading screen, 2 s of play (the start save made). */
	static GameRun inLevel()
	{
		return new GameRun().in("wait 5").in(NEW_GAME).in(NEW_GAME_OK).in("wait 5").in(key(57)).in("wait 60");
	}

	// ------------------------------------------------------------------ main-menu navigation and exit

	@Test
	void mainMenuNavigationAndExit()
	{
		boolean[] after = { false };
		new GameRun().in("wait 5")
			.in(OPTIONS).then(shows("ChromeOptionsMenu"))
			.then(() -> assertEquals("ChromeMainMenu", menu().sMenuBackName))
			.in(key(1)).then(shows("ChromeMainMenu"))
			.in(LOAD_GAME).then(shows("ChromeMenuLoad"))
			.in(key(1)).then(shows("ChromeMainMenu"))
			// Shift opens the full mission list only with cheats on
			.in("key 42 down").in(NEW_GAME).in("key 42 up").then(shows("ChromeNewGameMenu"))
			.in(click(0.52, 0.76, 0.18, 0.065)).then(shows("ChromeMainMenu"))
			.in(CREDITS).then(shows("ChromeCredits"))
			.in(click(0.41, 0.88, 0.18, 0.065)).then(shows("ChromeMainMenu"))
			// without Data/LevelsCustom the custom levels button is disabled and a click does nothing
			.then(() -> assertTrue(((UIButton) menu().Menu.GetElem("ID_125")).m_bDisabled))
			.in(CUSTOM_LEVELS).then(shows("ChromeMainMenu"))
			.in(EXIT).then(shows("ChromeMenuExit"))
			.in(click(0.52, 0.5, 0.18, 0.065)).then(shows("ChromeMainMenu"))
			.in(EXIT).in(click(0.3, 0.5, 0.18, 0.065))
			.in("wait 5").then(() -> after[0] = true)
			.run();
		assertFalse(after[0], "the game did not exit");
	}

	// ------------------------------------------------------------------ remapping the controls

	// options (Data/menu/ChromeOptionsMenu.scr)
	static final String[] AUDIO = click(0.35, 0.32, 0.3, 0.065);
	static final String[] VIDEO = click(0.35, 0.4, 0.3, 0.065);
	static final String[] CONTROLS = click(0.35, 0.48, 0.3, 0.065);
	// OK, Cancel and Default of the controls, audio and video menus
	static final String[] CONTROLS_OK = click(0.2, 0.86, 0.18, 0.065);
	static final String[] OPTIONS_OK = click(0.2, 0.82, 0.18, 0.065);
	static final String[] OPTIONS_DEFAULT = click(0.62, 0.82, 0.18, 0.065);

	/**
	 * The key field of row n of the controls list (ID_CONTROLS_LIST at 0.15, 0.17): rows 0.04 high,
	 * the field ID_EDIT on the right of the row, from 541 to 799 pixels.
	 */
	static String[] keyField(int row)
	{
		return new String[] { "wait 2", "move 670 " + (146 + 31 * row), "wait 1", "mouse 0 down", "wait 1", "mouse 0 up", "wait 1" };
	}

	@Test
	void remapControlsAndSave()
	{
		GameRun.restoring(() -> {
			new GameRun().in("wait 5").in(OPTIONS).in(CONTROLS).then(shows("ChromeControlsMenu"))
				.then(() -> assertEquals(17, ControlLoadSave.KeyId[0]))
				// FORWARD: click its key field, press P
				.in(keyField(0)).then(() -> assertTrue(row(0).GetEdit().m_bChecked, "the field takes the next key"))
				.in(key(25)).then(() -> {
					assertEquals(25, ControlLoadSave.KeyId[0]);
					assertFalse(row(0).GetEdit().m_bChecked);
					assertEquals("P", row(0).GetEdit().m_sEditText);
				})
				// BACKWARD takes the key of STRAFE LEFT (A), which loses it
				.in(keyField(1)).in(key(30)).then(() -> {
					assertEquals(30, ControlLoadSave.KeyId[1]);
					assertEquals(0, ControlLoadSave.KeyId[2]);
					assertEquals("", row(2).GetEdit().m_sEditText);
				})
				// Esc is never bound: it cancels the capture and the row keeps its key
				.in(keyField(3)).in(key(1)).then(() -> {
					assertEquals(32, ControlLoadSave.KeyId[3]);
					assertFalse(row(3).GetEdit().m_bChecked);
				})
				// a click in the field binds the mouse button
				.in(keyField(4)).in(keyField(4)).in("wait 1").then(() -> assertEquals(61440, ControlLoadSave.KeyId[4]))
				.in(CONTROLS_OK).then(shows("ChromeOptionsMenu"))
				.then(() -> {
					assertEquals(25, EGameControl.FORWARD);
					assertEquals(30, EGameControl.BACKWARD);
					assertEquals(0, EGameControl.STRAFE_LEFT);
					assertEquals(61440, EGameControl.LEAN_LEFT);
				})
				.run();
			String file = GameRun.read("Data/UserControls.scr");
			assertTrue(file.startsWith("!ActionKey(s,i,i)"), file);
			assertTrue(file.contains("ActionKey(\"FORWARD\",25,0)//P"), file);
			assertTrue(file.contains("ActionKey(\"STRAFE LEFT\",0,0)"), file);
			assertTrue(file.contains("ActionKey(\"LEAN LEFT\",61440,0)"), file);

			// the next start reads them back; Default and OK put back the default keys
			new GameRun().in("wait 2")
				.then(() -> {
					assertEquals(25, EGameControl.FORWARD);
					assertEquals(61440, ControlLoadSave.KeyId[4]);
				})
				.in(OPTIONS).in(CONTROLS).in(click(0.62, 0.86, 0.18, 0.065)).in(CONTROLS_OK)
				.run();
			assertEquals(17, EGameControl.FORWARD);
			assertTrue(GameRun.read("Data/UserControls.scr").contains("ActionKey(\"FORWARD\",17,0)//W"));
		}, "Data/UserControls.scr");
	}

	static MenuButtonDouble row(int n)
	{
		return (MenuButtonDouble) ((ChromeControlsMenu) menu().Menu).m_cList.GetItem(n);
	}

	// ------------------------------------------------------------------ audio and video options

	@Test
	void audioAndVideoOptions()
	{
		ChromeAudioMenu[] audio = { null };
		GameRun.restoring(() -> {
			String log = new GameRun().in("wait 5").in(OPTIONS)
				// video: auto quick save off, level of detail LOW
				.in(VIDEO).then(shows("ChromeVideoMenu"))
				.then(() -> {
					ChromeVideoMenu video = (ChromeVideoMenu) menu().Menu;
					assertTrue(video.Button_Invert.GetCheck());
					assertEquals(ChromeVideoSettingsMenu.nLvlOfDetail, video.Button_GameLevelOfDetail.GetSelection());
				})
				.in(click(0.15, 0.4, 0.4, 0.05))
				// the combo ID_COMBOBOX_LOD (0.5, 0.3, 0.3 x 0.05): its trigger on the right, then the
				// second item of the list that opens under its top, one combo height each
				.in(click(0.755, 0.3, 0.045, 0.05)).in(click(0.5, 0.35, 0.3, 0.05))
				.then(() -> assertEquals(1, ((ChromeVideoMenu) menu().Menu).Button_GameLevelOfDetail.GetSelection(), "LOW chosen"))
				.in(OPTIONS_OK).then(shows("ChromeOptionsMenu"))
				.then(() -> {
					assertEquals(0, ControlLoadSave.s_nAutoQuickSave);
					assertEquals(1, ChromeVideoSettingsMenu.nLvlOfDetail);
					assertEquals(25.0f, ChromeVideoSettingsMenu.fViewRange);
				})
				// both come back when the menu opens again
				.in(VIDEO).then(() -> {
					ChromeVideoMenu video = (ChromeVideoMenu) menu().Menu;
					assertFalse(video.Button_Invert.GetCheck());
					assertEquals(1, video.Button_GameLevelOfDetail.GetSelection(), "LOW again");
				})
				// Default turns auto quick save on and the level of detail to custom, which only
				// records the choice: the view range stays
				.in(OPTIONS_DEFAULT).in(OPTIONS_OK)
				.then(() -> {
					assertEquals(1, ControlLoadSave.s_nAutoQuickSave);
					assertEquals(4, ChromeVideoSettingsMenu.nLvlOfDetail);
					assertEquals(25.0f, ChromeVideoSettingsMenu.fViewRange);
				})
				// audio, from the main menu (no level, so no VolumeMaster yet): Default (3D sound,
				// high quality, EAX off outside a game), then OK keeps them and goes back
				.then(() -> ChromeVideoSettingsMenu.nLvlOfDetail = 2)
				.in(AUDIO).then(shows("ChromeAudioMenu")).then(() -> audio[0] = (ChromeAudioMenu) menu().Menu)
				.in(OPTIONS_DEFAULT).then(() -> {
					assertEquals(1, audio[0].ComboBox_API.GetSelection());
					assertEquals(2, audio[0].ComboBox_Quality.GetSelection());
					assertFalse(audio[0].Button_Eax.GetCheck());
				})
				.in(OPTIONS_OK).then(shows("ChromeOptionsMenu"))
				.then(() -> {
					assertTrue(audio[0].bDirtyFlag);
					assertEquals(4, ChromeVideoSettingsMenu.nLvlOfDetail);
				})
				.run();
			GameRun.noException(log);
			assertTrue(GameRun.read("Data/UserControls.scr").contains("AutoQuickSave(1)"));
			assertTrue(GameRun.read("Data/ViewDistance.scr").contains("LevelOfDetail(4)"));

			// audio, from the in-game menu
			inLevel().in(key(1)).in(IN_GAME_OPTIONS).in(AUDIO).then(shows("ChromeAudioMenu"))
				.then(() -> {
					audio[0] = (ChromeAudioMenu) menu().Menu;
					// the engine reports no API and no mix frequency, shown as the first items
					assertEquals(0, audio[0].ComboBox_API.GetSelection());
					assertEquals(0, audio[0].ComboBox_Quality.GetSelection());
					assertFalse(audio[0].Button_DisplayDialogs.IsVisible());
					assertTrue(audio[0].Button_DisplayDialogs.m_bDisabled);
				})
				// Esc first closes an open drop-down, the next one leaves
				.in(click(0.755, 0.38, 0.045, 0.05)).then(() -> assertTrue(audio[0].ComboBox_Quality.m_bExpanded))
				.in(key(1)).then(shows("ChromeAudioMenu"))
				.then(() -> assertFalse(audio[0].ComboBox_Quality.m_bExpanded))
				.in(key(1)).then(shows("ChromeOptionsMenu"))
				// EAX on; Default (3D sound, high quality) keeps it in a game; OK: a change, so the
				// level of detail becomes custom
				.then(() -> ChromeVideoSettingsMenu.nLvlOfDetail = 2)
				.in(AUDIO).then(() -> audio[0] = (ChromeAudioMenu) menu().Menu)
				.in(click(0.15, 0.48, 0.4, 0.05)).in(OPTIONS_DEFAULT).then(() -> {
					assertEquals(1, audio[0].ComboBox_API.GetSelection());
					assertEquals(2, audio[0].ComboBox_Quality.GetSelection());
					assertTrue(audio[0].Button_Eax.GetCheck());
				})
				.in(OPTIONS_OK).then(shows("ChromeOptionsMenu"))
				.then(() -> {
					assertTrue(audio[0].bDirtyFlag);
					assertEquals(4, ChromeVideoSettingsMenu.nLvlOfDetail);
				})
				// back goes to the in-game menu
				.in(click(0.35, 0.6, 0.3, 0.065)).then(shows("InGameMenu"))
				.run();
			assertTrue(GameRun.read("Data/ViewDistance.scr").contains("LevelOfDetail(4)"));
		}, "Data/UserControls.scr", "Data/ViewDistance.scr");
	}

	// ------------------------------------------------------------------ credits

	@Test
	void creditsFromMenu()
	{
		ChromeCredits[] credits = { null };
		new GameRun().in("wait 5").in(CREDITS).then(shows("ChromeCredits"))
			.then(() -> {
				credits[0] = (ChromeCredits) menu().Menu;
				assertEquals(4, credits[0].m_vElements.size());
				assertNull(credits[0].m_cCurrentEntry);
			})
			// the first entry 2 s after the start, for its own LifeTime(2)
			.in("wait 70").then(() -> {
				assertEquals(3, credits[0].m_vElements.size());
				assertEquals("&CREDITS_DEVELOPED_BY&", credits[0].m_cCurrentEntry.m_sTitle);
				assertEquals(1, credits[0].m_cCurrentEntry.m_vNames.size());
				assertTrue(credits[0].m_cCurrentEntry.m_cWindow.IsVisible());
			})
			// then hidden, and after the window's BlendTime(1) the next one, with the defaults
			.in("wait 90").then(() -> {
				assertEquals(2, credits[0].m_vElements.size());
				assertEquals("&CREDITS_PROGRAMMING&", credits[0].m_cCurrentEntry.m_sTitle);
				assertEquals(3.0f, credits[0].m_cCurrentEntry.m_fLifeTime);
				assertEquals(2, credits[0].m_cCurrentEntry.m_vNames.size());
			})
			// 5 s after the last one the list is read again and the credits loop
			.in("wait 510").then(() -> {
				assertEquals(4, credits[0].m_vElements.size());
				assertNull(credits[0].m_cCurrentEntry);
			})
			.in(key(1)).then(shows("ChromeMainMenu"))
			.run();
	}

	@Test
	void endCreditsEndTheMission()
	{
		inLevel()
			// what the last level calls at the end of the game
			.then(() -> GameRun.level().ShowEndCredits())
			.then(() -> {
				assertTrue(GameRun.level().m_cCredits instanceof EndCredits);
				assertEquals("&CREDITS_DEVELOPED_BY&", GameRun.level().m_cCredits.m_cCurrentEntry.m_sTitle);
				assertEquals(3, GameRun.level().m_cCredits.m_vElements.size());
			})
			// Esc does not pause the end credits
			.in(key(1)).then(state("DuringGame"))
			// when they are over (5 s after the last entry) the mission is won
			.in("wait 560").then(() -> assertFalse(GameRun.level().m_bMissionEnded))
			.in("wait 60").then(() -> {
				assertTrue(GameRun.level().m_bMissionEnded);
				assertTrue(GameRun.level().bMissionSuccessful);
				assertEquals(2, menu().ActiveLevelReturnValue);
			})
			.then(shows("ChromeMenuMissionSummary"))
			.run();
	}

	// ------------------------------------------------------------------ pause into the in-game menu

	static Runnable state(String name)
	{
		return () -> assertEquals(name, menu().CurrentState.getClass().getSimpleName());
	}

	@Test
	void escPausesIntoInGameMenuAndBack()
	{
		float[] t = { 0 };
		new GameRun().in("wait 5").in(NEW_GAME).in(NEW_GAME_OK).in("wait 5").in(key(57)).then(state("DuringGame"))
			// refused while the level is starting (before its start actions)
			.in(key(1)).then(state("DuringGame"))
			.then(() -> assertNotEquals(1, menu().ActiveLevelReturnValue))
			.in("wait 60").in(key(1)).then(shows("InGameMenu"))
			.then(() -> {
				assertEquals(1, menu().ActiveLevelReturnValue);
				assertTrue(menu().bInGameMenuAct);
				assertFalse(GameRun.level().GetMainPlayer().IsRegisteredKeyRequest());
				assertFalse(GameRun.level().IsRegisteredKeyRequest());
				t[0] = GameRun.level().GetTime();
			})
			// the level stands still behind the menu
			.in("wait 30").then(() -> assertEquals(t[0], GameRun.level().GetTime()))
			.in(RESUME).in("wait 2").then(state("DuringGame"))
			.then(() -> {
				assertTrue(GameRun.level().GetTime() > t[0]);
				assertTrue(GameRun.level().IsRegisteredKeyRequest());
				assertTrue(GameRun.level().GetMainPlayer().IsRegisteredKeyRequest(), "the player takes keys again");
			})
			// Esc in the in-game menu resumes too
			.in(key(1)).then(shows("InGameMenu"))
			.in(key(1)).in("wait 2").then(state("DuringGame"))
			.then(() -> assertTrue(GameRun.level().IsRegisteredKeyRequest()))
			.run();
	}

	// ------------------------------------------------------------------ choosing a mission and starting it

	/**
	 * Level lists (Data/menu/ChromeMenuLevelSelection.scr, TestMainMenu.scr,
	 * ChromMenuCustomLevels.scr): button ID_n at (0.08, 0.14 + 0.04 n), fitted to its text, so a
	 * click at the start of the text.
	 */
	static String[] levelButton(int n)
	{
		return click(0.08, 0.14 + 0.04 * n, 0.02, 0.024);
	}

	static final String[] LEVELS_OK = click(0.56, 0.8, 0.17, 0.065);

	@Test
	void chooseMissionAndStartWithSpace()
	{
		String log = new GameRun().in("wait 5").in(LOAD_GAME)
			// Missions in the save/load menu
			.in(click(0.6, 0.73, 0.3, 0.06)).then(shows("ChromeMenuLevelSelection"))
			.then(() -> {
				ChromeMenuLevelSelection list = (ChromeMenuLevelSelection) menu().Menu;
				assertEquals(1, list.m_iNumberOfActiveButtons);
				assertEquals(0, list.m_iActiveButton);
				assertEquals("Data/Levels/Mission_01/Mission_01.scr", list.m_cLevelSriptFile[0]);
				assertTrue(list.m_cMenuButtons[0].IsVisible());
				assertFalse(list.m_cMenuButtons[1].IsVisible());
			})
			.in(levelButton(1)).in(LEVELS_OK).then(shows("ChromeNewGameMenu"))
			// hard, then OK
			.in(click(0.35, 0.52, 0.3, 0.065)).in(NEW_GAME_OK).then(shows("ChromeLoadingScreen"))
			.then(state("LoadLevel"))
			.then(() -> {
				assertEquals(ChromeGame.DIFF_HARD, ChromeGame.GetDiffLevel());
				assertEquals("Data/Levels/Mission_01/Mission_01.map", menu().cGameInitInfo.cLevels.GetCurrent().sLevelName);
				assertNotNull(GameRun.level());
				assertEquals(0.0f, GameRun.level().GetTime(), "the level waits for Space");
			})
			// keys other than Space are ignored while the level waits
			.in(key(28)).then(state("LoadLevel"))
			.in(key(57)).then(state("DuringGame"))
			.in("wait 30").then(() -> assertTrue(GameRun.level().GetTime() > 0.5f))
			.run();
		GameRun.noException(log);
	}

	@Test
	void cheatLevelsAndCustomLevels()
	{
		String[] log = { null };
		GameRun.restoring(() -> log[0] = runIni("s_bShowCheatLevelsMenu=true").in("wait 5")
			// Shift and a click anywhere open the test build's level list
			.in("key 42 down", "wait 1").in(click(0.05, 0.9, 0.0, 0.0)).in("key 42 up").then(shows("TestMainMenu"))
			.then(() -> {
				TestMainMenu list = (TestMainMenu) menu().Menu;
				assertTrue(ChromeMenuLevelSelection.s_bCheatLevelsMenu);
				assertEquals(1, list.m_iNumberOfActiveButtons);
			})
			// OK starts the level from its own script, with no difficulty asked
			.in(LEVELS_OK).then(shows("ChromeLoadingScreen"))
			.then(() -> {
				assertFalse(ChromeMenuLevelSelection.s_bCheatLevelsMenu);
				assertEquals("Data/Levels/Mission_01/Mission_01.map", menu().cGameInitInfo.cLevels.GetCurrent().sLevelName);
			})
			.in(key(57)).then(state("DuringGame"))
			.run(), "run.ini");
		// run.ini as it was: Shift and a click leave the main menu as it is
		new GameRun().in("wait 5").in("key 42 down", "wait 1").in(click(0.05, 0.9, 0.0, 0.0)).in("key 42 up", "wait 3").then(shows("ChromeMainMenu")).run();
		assertTrue(log[0].contains("LoadLevel Data/Levels/Mission_01/Mission_01.scr"), log[0]);

		// custom levels: a folder of Data/LevelsCustom each, listed in name order
		try
		{
			Files.createDirectories(Paths.get("Data/LevelsCustom/Custom_01"));
			Files.createDirectories(Paths.get("Data/LevelsCustom/Broken"));
			Files.write(Paths.get("Data/LevelsCustom/Custom_01/Custom_01.scr"), "LevelMap(\"Data/LevelsCustom/Custom_01/Custom_01.map\")\n{\n\tSaveName(\"Custom_01\")\n}\n".getBytes());
			Files.write(Paths.get("Data/LevelsCustom/Custom_01/Custom_01.map"), new byte[0]);
			Files.write(Paths.get("Data/LevelsCustom/Broken/Broken.scr"), "LevelMap(\"Data/LevelsCustom/Broken/Broken.map\")\n".getBytes());
			new GameRun().in("wait 5")
				.then(() -> assertFalse(((UIButton) menu().Menu.GetElem("ID_125")).m_bDisabled))
				.in(CUSTOM_LEVELS).then(shows("ChromMenuCustomLevels"))
				.then(() -> {
					ChromMenuCustomLevels list = (ChromMenuCustomLevels) menu().Menu;
					assertEquals(2, list.m_iNumberOfActiveButtons);
					assertEquals("Data/LevelsCustom/Custom_01/Custom_01.scr", list.m_cLevelSriptFile[1]);
				})
				.in(levelButton(2)).in(LEVELS_OK).then(shows("ChromeNewGameMenu"))
				.in(NEW_GAME_OK).then(shows("ChromeLoadingScreen"))
				.then(() -> assertEquals("Data/LevelsCustom/Custom_01/Custom_01.map", menu().cGameInitInfo.cLevels.GetCurrent().sLevelName))
				.in(key(57)).then(state("DuringGame"))
				.run();
			// a level whose map is missing goes back to the main menu
			String broken = new GameRun().in("wait 5").in(CUSTOM_LEVELS).in(levelButton(1)).in(LEVELS_OK).in(NEW_GAME_OK)
				.in("wait 2").then(shows("ChromeMainMenu"))
				.run();
			assertTrue(broken.contains("[ChromeMenuModule$LoadLevel.InitializeState] Couldn't load level."), broken);
			GameRun.noException(broken);
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
		finally
		{
			deleteTree("Data/LevelsCustom");
		}
	}

	// ------------------------------------------------------------------ command line

	@Test
	void commandLineLoadsLevelAndRecordsInput()
	{
		try
		{
			new GameRun("fps=50", "levelbyname", "MISSION_01", "record", "input=rec.txt").in("wait 2")
				.then(() -> {
					assertEquals(0, GameRun.game().m_iAutoloadLevel);
					assertEquals(1, GameRun.game().bNoMenu);
					assertTrue(GameRun.game().bRecordingInputs);
					assertFalse(GameRun.game().bPlayingInputs);
					assertTrue(ChromeGame.bFilms);
					assertEquals("rec.txt", GameRun.game().sInputFile);
					assertEquals(50.0f, GameRun.game().fFPS);
				})
				// straight to the loading screen of Levels.scr's first level, no menu
				.then(shows("ChromeLoadingScreen")).then(state("LoadLevel"))
				.then(() -> assertEquals("Data/Levels/Mission_01/Mission_01.map", menu().cGameInitInfo.cLevels.GetCurrent().sLevelName))
				.in(key(57)).then(state("DuringGame"))
				.run();
		}
		finally
		{
			ChromeGame.bFilms = false; // set by record or play for the rest of the process
		}
	}

	@Test
	void commandLineArgumentRules()
	{
		// level is clamped to 0..15; given last it clamps the value it had
		new GameRun("level", "-3").in("wait 1").then(() -> assertEquals(0, GameRun.game().m_iAutoloadLevel)).run();
		new GameRun("level", "99").in("wait 1").then(() -> {
			assertEquals(15, GameRun.game().m_iAutoloadLevel);
			assertEquals(1, GameRun.game().bNoMenu);
		}).run();
		new GameRun("level").in("wait 1").then(() -> assertEquals(0, GameRun.game().m_iAutoloadLevel)).run();
		// sssize without a number is passed over: the parameters after it still count
		new GameRun("sssize", "x", "safemode", "level", "99").in("wait 1").then(() -> {
			assertTrue(Game._bSafeMode);
			assertEquals(15, GameRun.game().m_iAutoloadLevel);
		}).run();
		new GameRun("level", "99", "sssize").in("wait 1").then(() -> assertEquals(15, GameRun.game().m_iAutoloadLevel)).run();
		// an unknown or missing level name leaves the normal menu
		for (String[] args : new String[][] { { "levelbyname", "Nope" }, { "levelbyname" } })
			new GameRun(args).in("wait 2")
				.then(() -> {
					assertEquals(-1, GameRun.game().m_iAutoloadLevel);
					assertEquals(0, GameRun.game().bNoMenu);
				})
				.then(shows("ChromeMainMenu")).run();
		// the order of the settings does not matter; play films with them
		try
		{
			new GameRun("play", "fps=12.5", "avi=out.avi", "input=demo2.rec", "level", "0").in("wait 1")
				.then(() -> {
					assertTrue(GameRun.game().bPlayingInputs);
					assertEquals("out.avi", GameRun.game().sAVIFile);
					assertEquals("demo2.rec", GameRun.game().sInputFile);
					assertEquals(12.5f, GameRun.game().fFPS);
					assertTrue(ChromeGame.bFilms);
				}).run();
		}
		finally
		{
			ChromeGame.bFilms = false;
		}
	}

	@Test
	void memoryTestReloadLoop()
	{
		boolean[] after = { false };
		String[] log = { null };
		GameRun.restoring(() -> {
			addRunIni("s_bAutoReloadingLevels=true", "s_iHowManyTimesPreloadLevel=2");
			log[0] = GameRun.level0().in(key(57)).in("wait 60")
				// the level ends itself at its start; Space on the summary (1 s of music fade), the menu
				// loads it again
				.then(shows("ChromeMenuMissionSummary"))
				.then(() -> assertEquals(1, ChromeGameRunInfo.s_iHowManyTimesPreloadLevel))
				.in(key(57)).in("wait 45").then(shows("ChromeLoadingScreen"))
				.in(key(57)).in("wait 60").then(shows("ChromeMenuMissionSummary"))
				.then(() -> assertEquals(0, ChromeGameRunInfo.s_iHowManyTimesPreloadLevel))
				// back in the menu with no passes left, the game ends
				.in(key(57)).in("wait 60").then(() -> after[0] = true)
				.run();
		}, "run.ini");
		new GameRun().in("wait 1").run(); // run.ini as it was: no reloading
		assertFalse(after[0], "the game did not exit");
		assertTrue(log[0].contains("Memory allocated for level: ChromeModuleSingle(DumpLevelMemory0_2.txt)"), log[0]);
		assertTrue(log[0].contains("Memory allocated in menu (DumpMenuMemory0_2.txt)"), log[0]);
		assertTrue(log[0].contains("Memory allocated for level: ChromeModuleSingle(DumpLevelMemory0_1.txt)"), log[0]);
		assertTrue(log[0].contains("Memory allocated in menu (DumpMenuMemory0_1.txt)"), log[0]);
	}

	// ------------------------------------------------------------------ the Save/Load menu

	// save/load menu (Data/menu/ChromeMenuLoad.scr): ten slots from 0.2, four quick slots from 0.66
	static String[] saveSlot(int n)
	{
		return click(0.08, 0.2 + 0.04 * n, 0.45, 0.04);
	}

	static String[] quickSlot(int n)
	{
		return click(0.08, 0.66 + 0.04 * n, 0.45, 0.04);
	}

	static final String[] BTN_LOAD = click(0.6, 0.52, 0.3, 0.06);
	static final String[] BTN_SAVE = click(0.6, 0.59, 0.3, 0.06);
	static final String[] BTN_DELETE = click(0.6, 0.66, 0.3, 0.06);
	// the yes/no dialog (Data/menu/MenuYesNoDialog.scr)
	static final String[] YES = click(0.29, 0.57, 0.18, 0.06);
	static final String[] NO = click(0.53, 0.57, 0.18, 0.06);

	static ChromeMenuLoad saves()
	{
		return (ChromeMenuLoad) menu().Menu;
	}

	/** Disabled flags of Save, Load and Delete. */
	static Runnable buttons(boolean save, boolean load, boolean delete)
	{
		return () -> {
			String at = saves().lbMenuSaves.GetSelection() + " " + saves().lbQuickSaves.GetSelection() + " " + menu().bInGameMenuAct;
			assertEquals(!save, saves().btnSave.m_bDisabled, "save " + at);
			assertEquals(!load, saves().btnLoad.m_bDisabled, "load " + at);
			assertEquals(!delete, saves().btnDelete.m_bDisabled, "delete " + at);
		};
	}

	@Test
	void saveLoadDeleteInSaveLoadMenu()
	{
		String[] slot = { "Save/Save03.sav", "Save/Save03.sav.lev" };
		for (String f : slot)
			new File(f).delete();
		long[] time = { 0 };
		String log = inLevel().in(key(1)).in(SAVE_LOAD).then(shows("ChromeMenuLoad"))
			.then(buttons(false, false, false))
			// an empty slot can be saved to, not loaded or deleted
			.in(saveSlot(3)).then(buttons(true, false, false))
			.then(() -> assertNull(saves().lbMenuSaves.GetItem(3).GetData()))
			.in(BTN_SAVE).then(state("DuringGame"))
			.then(() -> {
				assertTrue(new File(slot[0]).exists());
				assertEquals("Mission_01", GameRun.read(slot[1]));
				time[0] = new File(slot[0]).lastModified();
			})
			// a filled slot asks before it is written again; No keeps the file
			.in(key(1)).in(SAVE_LOAD)
			.then(() -> assertEquals("Save\\Save03.sav", saves().lbMenuSaves.GetItem(3).GetData()))
			.in(saveSlot(3)).then(buttons(true, true, true))
			.in(BTN_SAVE).then(() -> assertNotNull(saves().m_cYesNoDlg))
			.in(NO).in("wait 5").then(shows("ChromeMenuLoad"))
			.then(() -> {
				assertFalse(saves().bOverwrite);
				assertEquals(time[0], new File(slot[0]).lastModified());
			})
			// loading over the running game asks first
			.in(BTN_LOAD).then(() -> assertNotNull(saves().m_cYesNoDlg))
			.in(YES).then(state("LoadLevel"))
			.then(() -> assertEquals("Save\\Save03.sav", GameRun.level().sSaveGameName))
			.in(key(57)).then(state("DuringGame"))
			.run();
		// in the main menu the save can be loaded or deleted, not written; deleted after a Yes
		new GameRun().in("wait 5").in(LOAD_GAME).in(saveSlot(3)).then(buttons(false, true, true))
			.in(BTN_DELETE).in(NO).in("wait 5")
			.then(() -> {
				assertFalse(saves().bRemove);
				assertTrue(new File(slot[0]).exists());
			})
			.in(BTN_DELETE).in(YES).in("wait 5")
			.then(() -> {
				assertFalse(new File(slot[0]).exists());
				assertFalse(new File(slot[1]).exists());
				assertNull(saves().lbMenuSaves.GetItem(3).GetData());
			})
			.then(buttons(false, false, false))
			.run();
		assertTrue(log.contains("Loading <Save\\Save03.sav>"), log);
	}

	@Test
	void saveLoadMenuRejectsBadSaves()
	{
		String[] files = { "Save/Save05.sav", "Save/Save05.sav.lev", "Save/Save06.sav", "Save/Save06.sav.lev" };
		GameRun.restoring(() -> {
			// slot 5: not a save file; slot 6: a save of another version
			GameRun.write(files[0], "not a save");
			GameRun.write(files[1], "Mission_01");
			FileChunk cRoot = FileChunk.NewFile(files[2]);
			FileChunk cHeader = FileChunk.NewChunk(SGController._CHUNK_HEADER, cRoot);
			cHeader.SaveLong(ChromeModuleSingle._SAVE_VERSION_NUMBER - 1);
			cRoot.delete();
			GameRun.write(files[3], "Mission_01");
			new GameRun().in("wait 5").in(LOAD_GAME)
				.in(saveSlot(5)).in(BTN_LOAD).then(shows("ChromeMenuLoad"))
				.then(() -> assertEquals("&ERROR&", saves().m_cYesNoDlg.m_sTitle))
				.then(state("MenuState"))
				// OK closes the dialog; the menu stays
				.in(click(0.41, 0.57, 0.18, 0.06)).then(() -> assertNull(saves().m_cYesNoDlg))
				.in(saveSlot(6)).in(BTN_LOAD).then(shows("ChromeMenuLoad"))
				.then(() -> assertEquals("&SAVE_INVALID_VERSION_NUMBER&", saves().m_cYesNoDlg.m_sTitle))
				.then(state("MenuState"))
				.run();
		}, files);
	}

	// ------------------------------------------------------------------ quick save, quick load and autosave

	static final int F5 = 63, F9 = 67;

	@Test
	void quickSaveQuickLoadAndAutosave()
	{
		GameRun.deleteQuickSaves();
		String log = inLevel()
			// no quick save yet: F9 does nothing
			.in(key(F9)).in("wait 5").then(state("DuringGame"))
			.then(() -> assertNotEquals(7, menu().ActiveLevelReturnValue))
			// F5 twice: the first two quick slots
			.in(key(F5)).then(() -> assertTrue(new File("Save/Quick00.sav").exists()))
			.then(() -> assertEquals("Mission_01", GameRun.read("Save/Quick00.sav.lev")))
			.in("wait 10").in(key(F5)).then(() -> assertTrue(new File("Save/Quick01.sav").exists()))
			// the menu lists them in its quick slots
			.in(key(1)).in(SAVE_LOAD)
			.then(() -> {
				assertEquals("Save\\Quick00.sav", saves().lbQuickSaves.GetItem(0).GetData());
				assertEquals("Save\\Quick01.sav", saves().lbQuickSaves.GetItem(1).GetData());
				assertNull(saves().lbQuickSaves.GetItem(2).GetData());
			})
			// quick slots cannot be saved to
			.in(quickSlot(0)).then(buttons(false, true, true))
			.in(key(1)).in(key(1)).in("wait 2").then(state("DuringGame"))
			// F9 loads the newest
			.in(key(F9)).in("wait 2")
			.then(() -> {
				assertEquals(7, menu().ActiveLevelReturnValue);
				assertFalse(GameRun.level().m_bQuickloading);
			})
			.then(state("LoadLevel"))
			.in(key(57)).then(state("DuringGame"))
			// a sensor_autosave where the player stands (the origin) saves once, into the next free slot
			.in("spawn sensor_autosave 0 0 0 name=autosave").in("wait 10")
			.then(() -> {
				sensor_autosave sensor = (sensor_autosave) GameRun.level().GetObjectByName("autosave");
				assertTrue(sensor.bEnteredOnce);
				assertFalse(sensor.bEnabled);
				assertTrue(new File("Save/Quick02.sav").exists());
			})
			.run();
		assertTrue(log.contains("&MENU_SAVE_SAVING&"), log);
		assertTrue(log.contains("&INFO_QUICKSAVE_OK&"), log);
		assertTrue(log.contains("Loading <save/Quick01.sav>"), log);
		assertTrue(log.contains("&INFO_QUICKLOAD_OK&"), log);

		// in the main menu F9 loads the newest quick save too
		new GameRun().in("wait 5").in(key(F9)).in("wait 2").then(state("LoadLevel"))
			.then(() -> assertEquals("save/Quick02.sav", GameRun.level().sSaveGameName))
			.in(key(57)).then(state("DuringGame"))
			.run();
		GameRun.deleteQuickSaves();
	}
}
