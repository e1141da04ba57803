import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs of the level: start-up, difficulty, objectives, mission end, player death. */
class LevelJobsTest
{
	// the difficulty of a level started from the command line; tests set others
	@BeforeEach
	void easy()
	{
		// ChromeGame keeps the difficulty in static state across tests, so each test starts from
		// Easy. levelStartUp checks for "Difficulty Level: Easy", and a test that switches to Hard
		// would otherwise carry it into the next one.
		ChromeGame.SetDiffLevel(ChromeGame.DIFF_EASY);
	}

	/**
	 * This is the file of available missions, which the level start rewrites. Every run that
	 * touches it goes through GameRun.restoring with this path.
	 */
	static final String AVAL = "Data/MissionsAval.scr";

	@Test
	void levelStartUp() throws IOException
	{
		// It is deleted first so the check further down proves this start wrote the restart save,
		// not an earlier test.
		Files.deleteIfExists(Paths.get(SGController._SG_RESTARTSAVELOAD_FILE));
		act_DisplayMessage[] act = new act_DisplayMessage[1];
		// log[0] keeps the run's log and log[1] the text of AVAL read back after the run.
		String[] log = new String[2];
		GameRun.restoring(() -> {
			// Only Mission_99 is listed beforehand, so finding Mission_01 in the file afterwards
			// shows that this level's start added it.
			GameRun.write(AVAL, "!Aval(s)\nAval(\"Mission_99\")\n");
			log[0] = GameRun.level0().then(() -> {
				// an action chain of the level, as the map would give it
				act[0] = (act_DisplayMessage) GameRun.level().CreateObject("act_DisplayMessage");
				act[0].sText = "&START&";
				GameRun.level().cStartAction = new Action[] { act[0] };
				// This step runs before Space starts the level, so the in-game menu is still off
				// and the start chain has not run. Both flip once the start actions have run.
				assertFalse(GameRun.level().bCanShowInGameMenu);
				assertFalse(act[0].bAlreadyInvoked);
			}).press(57, 60).run();
			log[1] = GameRun.read(AVAL);
		}, AVAL);
		ChromeModuleSingle level = GameRun.level();
		PlayerSingle player = level.MainPlayer;
		assertNotNull(player);
		assertNotNull(player.spawnPoint);
		assertTrue(player.cInventory.aInvObjects.stream().anyMatch(o -> o instanceof WeaponMauser98K));
		assertTrue(player.ActiveWeapon instanceof WeaponMauser98K);
		assertTrue(level.bCanShowInGameMenu);
		assertTrue(act[0].bAlreadyInvoked);
		// The log is the failure message here and below, so a failed check shows what the game
		// printed.
		assertTrue(Files.exists(Paths.get(SGController._SG_RESTARTSAVELOAD_FILE)), log[0]);
		assertTrue(log[1].contains("Aval(\"Mission_01\")"), log[1]);
		// LevelContent.bDisableDetector starts true, so the detector is off on every level
		assertFalse(HUDManager._DETECTOR_IS_AVAILABLE);
		assertTrue(log[0].contains("No player on level! Creating new one!"), log[0]);
		assertTrue(log[0].contains("Difficulty Level: Easy"), log[0]);
		// More than 1 s on the level clock shows the level went on running after the start, not
		// only that it loaded.
		assertTrue(level.GetTime() > 1.0f);
		GameRun.noException(log[0]);
		// first run, with no Data/MissionsAval.scr yet: the level starts and writes it
		GameRun.restoring(() -> {
			new File(AVAL).delete();
			log[0] = GameRun.level0().press(57, 30).run();
			log[1] = GameRun.read(AVAL);
		}, AVAL);
		GameRun.noException(log[0]);
		// The null check comes first, so a file that was never written fails the assertion instead
		// of throwing from contains.
		assertTrue(log[1] != null && log[1].contains("Aval(\"Mission_01\")"), log[0]);
	}

	@Test
	void difficultyScalesDamageAndHealth()
	{
		float[] health = new float[5];
		// Hard is set after the level object exists but before Space starts it, so the start reads
		// the Hard block of the mission script.
		String log = new GameRun("level", "0").then(() -> ChromeGame.SetDiffLevel(ChromeGame.DIFF_HARD)).in("wait 5").press(57, 45).then(() -> {
			PlayerSingle p = GameRun.player();
			health[0] = p.fMaxHealth;
			health[1] = p.fHealth;
			// On Hard TakeDamageMult is 1.5, so 10 points of damage cost 15 health and take it
			// from 100 down to 85.
			p.TakeDamage(10, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			health[2] = p.fHealth;
			// a bullet from beyond the full-damage distance (2000 on Hard): a ducking player takes less
			WeaponBullet w = (WeaponBullet) p.ActiveWeapon;
			// This range lies far above both distances used, so the two hits at 2001 and 2000
			// differ only by the full-damage distance.
			w.m_fEffectiveRange = 100000;
			float fDist = 2001;
			// Health is reset before each hit so each difference is the damage of that one hit.
			p.fHealth = p.fMaxHealth;
			w.Hit(fDist, p, -1, p.GetPosition(), new Vector(0, 0, 1), new Vector(0, 0, -1), 0, 0, false);
			float fStanding = p.fMaxHealth - p.fHealth;
			p.fHealth = p.fMaxHealth;
			// bDucking is static on Player, so it is cleared right after each hit; left on, it
			// would carry into the next hit and the next test.
			Player.bDucking = true;
			w.Hit(fDist, p, -1, p.GetPosition(), new Vector(0, 0, 1), new Vector(0, 0, -1), 0, 0, false);
			Player.bDucking = false;
			// This is the ratio of the ducking hit to the standing one; 0.75 is
			// s_fDuckDamageMultiplier for Hard.
			health[3] = (p.fMaxHealth - p.fHealth) / fStanding;
			p.fHealth = p.fMaxHealth;
			Player.bDucking = true;
			// At exactly 2000, which is not beyond the full-damage distance, ducking takes the
			// same damage as standing, giving a ratio of 1.0.
			w.Hit(2000, p, -1, p.GetPosition(), new Vector(0, 0, 1), new Vector(0, 0, -1), 0, 0, false);
			Player.bDucking = false;
			health[4] = (p.fMaxHealth - p.fHealth) / fStanding;
		}).in("wait 2").run();
		assertEquals(ChromeGame.DIFF_HARD, ChromeGame.GetDiffLevel());
		// the Hard block of Mission_01.scr
		assertEquals(1.5f, ChromeGame.GetTakeDamageDiffLevelMult());
		assertEquals(0.6f, ChromeGame.GetAIDetectionDelayDiffLevelMult());
		assertEquals(0.6f, ChromeGame.GetCannonAimingDiffLevelMult());
		assertEquals(20.0f, DrugHealthex.fHealthPercentage[ChromeGame.DIFF_HARD]);
		assertEquals(120, NewAIHuman.m_nDefaultHealth[ChromeGame.DIFF_HARD]);
		assertEquals(0.75f, NewAIHuman.s_fDuckDamageMultiplier[ChromeGame.DIFF_HARD]);
		assertEquals(2000.0f, NewAIHuman.s_fFullDamageDistance[ChromeGame.DIFF_HARD]);
		// Mission_01's Hard block has two modifiers and the Easy block has none.
		assertEquals(2, LevelsManager.GetDiffModifiers(ChromeGame.DIFF_HARD).size());
		assertEquals(0, LevelsManager.GetDiffModifiers(ChromeGame.DIFF_EASY).size());
		assertEquals(100.0f, health[0]);
		assertEquals(health[0], health[1]);
		// The expected value is 100 - 10 × 1.5 = 85.
		assertEquals(health[1] - 15.0f, health[2], 0.001f);
		assertEquals(0.75f, health[3], 0.001f);
		assertEquals(1.0f, health[4], 0.001f);
		GameRun.noException(log);
	}

	@Test
	void playerDiesAndRestartsFromLastSave()
	{
		boolean[] seen = new boolean[5];
		String log = GameRun.level0().press(57, 45).then(() -> {
			PlayerSingle p = GameRun.player();
			// the player's damage and death chains, as the map would give them
			Action onDamage = (Action) GameRun.level().CreateObject("act_DisplayMessage"), onDie = (Action) GameRun.level().CreateObject("act_DisplayMessage");
			p.aOnDamage = new Action[] { onDamage };
			p.aOnDie = new Action[] { onDie };
			// 1000 is far over the maximum of 100, yet health ends at exactly 0, not below.
			p.TakeDamage(1000, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			seen[0] = p.bDead && p.fHealth == 0 && onDamage.bAlreadyInvoked && onDie.bAlreadyInvoked;
			// This is read in the same step as the death, so the mission is marked ended at once,
			// before the fade.
			seen[1] = GameRun.level().m_bMissionEnded;
		// the stats screen comes at the end of the 3 s fade, 0.6 s of the slowed level clock
		}).in("wait 100").then(() -> seen[2] = GameRun.level().cHUDStats.bActiveFlag)
				.press(57, 10).then(() -> seen[3] = GameRun.game().Menu.ActiveLevelReturnValue == 0)
				// the restart save is loaded: Space starts the level again
				.press(57, 45).then(() -> {
					PlayerSingle p = GameRun.player();
					// After the reload the player is alive at full health and the mission runs
					// again. The level came from Save/Restart.sav, the name missionEndFailureRules
					// finds in SGController._SG_RESTARTSAVELOAD_FILE.
					seen[4] = !p.bDead && p.fHealth == p.fMaxHealth && !GameRun.level().m_bMissionEnded
							&& "Save/Restart.sav".equals(GameRun.level().sSaveGameName) && GameRun.level().GetTime() > 1.0f;
				}).run();
		assertTrue(seen[0], log);
		assertTrue(seen[1], log);
		assertTrue(seen[2], log);
		assertTrue(seen[3], log);
		assertTrue(log.contains("Loading <Save/Restart.sav>"), log);
		assertTrue(seen[4], log);
		GameRun.noException(log);
	}

	/** A level script of the given lines, written to a temporary file. */
	static Path script(String... lines) throws IOException
	{
		// The calling test deletes the file once its run is over.
		Path script = Files.createTempFile("level", ".scr");
		// Lines are joined with newlines, and the last one is terminated too.
		Files.write(script, (String.join("\n", lines) + "\n").getBytes());
		return script;
	}

	/** Starts a level script written to a temporary file, chosen as the level selection does. */
	static GameRun startScript(Path script, int frames)
	{
		return new GameRun("level", "0").then(() -> {
			// The level started from "0" is replaced: NewGame takes the script and StartGame loads
			// its first level.
			GameRun.game().Menu.NewGame(new GameInitInfoSingle(script.toString()));
			GameRun.game().Menu.StartGame();
		}).in("wait 5").press(57, frames);
	}

	/** An act_MissionEnd of the level, as the map would place it, run through an action chain. */
	static act_MissionEnd endMission(boolean bSuccess, boolean bFadeout)
	{
		act_MissionEnd act = (act_MissionEnd) GameRun.level().CreateObject("act_MissionEnd");
		act.bSuccess = bSuccess;
		act.bFadeout = bFadeout;
		// The action runs through an action chain, as the map would run it, rather than by a
		// direct call on the level.
		GameRun.level().InvokeActionChain(new Action[] { act });
		return act;
	}

	@Test
	void missionSuccessGoesToSummaryThenNextLevelThenMenu() throws IOException
	{
		// a campaign of two levels (the test level twice), chosen as the level selection does
		String include = "!include(\"" + Paths.get("Data/Levels/Mission_01/Mission_01.scr").toAbsolutePath() + "\")";
		// Two includes make two levels, so nCurrent goes from 0 to 1.
		Path campaign = script(include, include);
		Object[] seen = new Object[8];
		String log = startScript(campaign, 45).then(() -> {
			seen[0] = GameRun.game().Menu.cGameInitInfo.cLevels.nCurrent;
			endMission(true, true);
			// the mission ends when the 1 s fade is over
			seen[1] = GameRun.level().CurrentState instanceof ChromeModuleSingle.FadeSceneBeforeMissionEnd && !GameRun.level().m_bMissionEnded;
		}).in("wait 40").then(() -> {
			// The return value is 2 after a success; a failure or a death gives 0.
			seen[2] = GameRun.level().bMissionSuccessful && GameRun.game().Menu.ActiveLevelReturnValue == 2;
			// When the summary is not up, the menu itself is stored so the failed assertion names
			// what came instead.
			seen[3] = GameRun.game().Menu.Menu instanceof ChromeMenuMissionSummary ? ((UIStatic) GameRun.game().Menu.Menu.GetElem("ID_SUCC")).GetText() : GameRun.game().Menu.Menu;
		}).press(57, 45).then(() -> seen[4] = GameRun.game().Menu.cGameInitInfo.cLevels.nCurrent)
				.press(57, 45).then(() -> {
					seen[5] = GameRun.level().MainPlayer != null && !GameRun.level().m_bMissionEnded;
					// The second level is the last one; ending it without a fade leads back to the
					// main menu.
					endMission(true, false);
				}).in("wait 5").press(57, 45).then(() -> seen[6] = GameRun.game().Menu.sMenuWindowName).run();
		Files.delete(campaign);
		assertEquals(0, seen[0], log);
		assertEquals(true, seen[1], log);
		assertEquals(true, seen[2], log);
		assertEquals("&MISSION_SUCCESS&", seen[3], log);
		assertEquals(1, seen[4], log);
		assertEquals(true, seen[5], log);
		// after the last level the game goes back to the main menu
		assertEquals("ChromeMainMenu", seen[6], log);
		GameRun.noException(log);
	}

	@Test
	void objectivesAreGivenUpdatedAndAccomplished() throws IOException
	{
		// The tool tip of location 1 comes after its DefLocation, while the tool tip of location 3
		// comes before it.
		Path script = script(
				"LevelMap(\"Data/Levels/Mission_01/Mission_01.map\")",
				"{",
				"	SaveName(\"Mission_01\")",
				"	StartItem(\"WeaponMauser98K\")",
				"	AObjective(1, \"&OBJ_1&\")",
				"	DefLocation(1, \"1\", 100, 0, 500)",
				"	AddToolTip(1, 0, \"&TIP_1&\")",
				"	AddToolTip(3, 0, \"&TIP_3&\")",
				"	DefLocation(3, \"2a\", 0, 0, 0)",
				"	AObjectiveGroup(2, \"&OBJ_2&\")",
				"	{",
				"		AObjective(1, \"&OBJ_2_1&\")",
				"		AObjective(2, \"&OBJ_2_2&\")",
				"	}",
				"}");
		Object[] seen = new Object[20];
		// the level's chains that update the objectives, as the map would place them
		String log = startScript(script, 45).in(
				"spawn act_UpdateObjective 0 0 0 name=acc1 nUpdate=" + ObjectivesManager._OBJECTIVE_ACCOMPLISHED + " iGroupNo=1",
				"spawn act_UpdateObjective 0 0 0 name=off2 nUpdate=" + ObjectivesManager._OBJECTIVE_DISABLED + " iGroupNo=2 bForceMessagesActive=0",
				"spawn act_UpdateObjective 0 0 0 name=on2 nUpdate=" + ObjectivesManager._OBJECTIVE_ENABLED + " iGroupNo=2 bForceMessagesActive=0",
				"spawn act_UpdateObjective 0 0 0 name=offLoc1 nUpdate=" + ObjectivesManager._LOCATION_DISABLED + " iGroupNo=1 bForceMessagesActive=0",
				"spawn act_UpdateObjective 0 0 0 name=unknown nUpdate=99 iGroupNo=1", "wait 1").then(() -> {
			ObjectivesManager om = GameRun.level().m_ObjectivesManager;
			PlayerHUD player = GameRun.level().MainPlayer;
			// given on start
			seen[0] = om.FindObjective(1, 0).IsEnabled() && om.FindObjective(2, 1).IsEnabled() && om.IsEnabledLocation(1);
			// String concatenation turns the missing tool tip of location 3 into "null".
			seen[1] = om.FindLocation(1, 0).m_ToolTip + " " + om.FindLocation(3, 0).m_ToolTip;
			// accomplished
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("acc1") });
			seen[2] = om.FindObjective(1, 0).m_bAccomplished && om.IsAccomplished(1) && !om.IsAccomplished(2);
			seen[3] = om.m_sLastMessage;
			// The accomplished message adds one HUD log line.
			seen[4] = player.HUD.GetHUDLogs().m_vLines.size();
			// the same message again at the same time is shown once
			om.SetAccomplished(2, 1);
			seen[5] = player.HUD.GetHUDLogs().m_vLines.size();
			// This undoes group 1, which the final check for unknown updates relies on.
			om.SetUnaccomplished(1);
			seen[6] = om.m_sLastMessage + " " + om.IsAccomplished(1);
			// a disabled group disables its sub-objectives, which can't be enabled without it
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("off2") });
			// Enabling a sub-objective while its group is disabled has no effect.
			om.EnableObjective(2, 2);
			seen[7] = om.IsEnabledObjective(2) || om.IsEnabledObjective(2, 1) || om.IsEnabledObjective(2, 2);
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("on2") });
			seen[8] = om.IsEnabledObjective(2) && om.IsEnabledObjective(2, 1) && om.IsEnabledObjective(2, 2);
			// an accomplished group accomplishes its sub-objectives
			om.SetAccomplished(2);
			seen[9] = om.IsAccomplished(2, 2);
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("offLoc1") });
			seen[10] = om.IsEnabledLocation(1);
			// unknown objective and unknown update: nothing changes
			om.SetAccomplished(7);
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("unknown") });
			seen[11] = om.FindObjective(7, 0) == null && !om.IsAccomplished(1) && om.IsEnabledObjective(1);
		}).run();
		Files.delete(script);
		assertEquals(true, seen[0], log);
		// a tool tip before its location is dropped
		assertEquals("&TIP_1& null", seen[1]);
		assertEquals(true, seen[2]);
		assertEquals("&OBJECTIVE_ACCOMPLISHED&", seen[3]);
		assertEquals(1, seen[4]);
		assertEquals(seen[4], seen[5]);
		assertEquals("&OBJECTIVE_UNACCOMPLISHED& false", seen[6]);
		assertEquals(false, seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(true, seen[9]);
		assertEquals(false, seen[10]);
		assertEquals(true, seen[11]);
		GameRun.noException(log);
	}

	@Test
	void missionEndFailureRules()
	{
		Object[] seen = new Object[18];
		java.io.File restart = new File(SGController._SG_RESTARTSAVELOAD_FILE);
		String log = GameRun.level0().press(57, 45).then(() -> {
			ChromeModuleSingle l = GameRun.level();
			// This is the restart save's time stamp before anything happens; reloading that save
			// must leave it unchanged.
			seen[15] = restart.lastModified();
			// Texts are read through Text.Get so the checks don't depend on the wording of the
			// text files.
			seen[11] = Text.Get("&MISSION_FAILED_COMMENT&");
			seen[12] = Text.Get("&LOST&");
			// a failure with no fade and no comment
			endMission(false, false);
			HUDStatistics st = l.cHUDStats;
			seen[0] = l.m_bMissionEnded && !l.bMissionSuccessful && st.bActiveFlag;
			// With no comment given, the stats screen shows the text of &MISSION_FAILED_COMMENT&.
			seen[1] = st.m_cInfo.GetText();
			// With no picture given, the stats screen shows Data/Hud/screen_out.png.
			seen[2] = st.m_cNormalTexture.m_sFileName;
			// any second end is ignored
			l.MissionSuccess("");
			l.PlayerDied();
			seen[3] = l.bMissionSuccessful || l.MainPlayer.bDead || st.bPlayerDied;
			// Only the map of an available mission counts: Mission_01's map does, while
			// Mission_02's map and Mission_01's script do not.
			seen[4] = ChromeModuleSingle.IsMissionAvailable("Data/Levels/Mission_01/Mission_01.map") + " "
					+ ChromeModuleSingle.IsMissionAvailable("Data/Levels/Mission_02/Mission_02.map") + " "
					+ ChromeModuleSingle.IsMissionAvailable("Data/Levels/Mission_01/Mission_01.scr");
		// the level clock stops 1 s after the end
		}).in("wait 35").then(() -> seen[13] = GameRun.level().GetTime()).in("wait 10").then(() -> seen[14] = GameRun.level().GetTime())
				// Space on the stats screen: the failed level restarts from its restart save
				.press(57, 10).then(() -> seen[5] = GameRun.game().Menu.ActiveLevelReturnValue)
				.press(57, 45).then(() -> {
					ChromeModuleSingle l = GameRun.level();
					seen[6] = l.m_bMissionEnded;
					// a loaded save skips the start actions and the restart save
					seen[16] = l.sSaveGameName;
					seen[17] = restart.lastModified();
					// a failure with a picture and forced titles
					act_MissionEnd act = (act_MissionEnd) l.CreateObject("act_MissionEnd");
					act.bFadeout = false;
					// This is a bare file name; both the stats screen and the forced texture end
					// up with Data/Hud/end.png.
					act.sPictureToShow = "end.png";
					act.sForceTitle0 = "&LOST&";
					act.sForceTitle1 = "&BRIDGE_LOST&";
					l.InvokeActionChain(new Action[] { act });
					seen[7] = l.m_bMissionEnded && !l.bMissionSuccessful && l.cHUDStats.bActiveFlag;
					seen[8] = l.cHUDStats.m_cNormalTexture.m_sFileName + " " + l.cForceTexture.m_sFileName;
					// The level keeps the two keys, while the stats screen's title holds the text
					// of &LOST&.
					seen[9] = l.sForceMissionResult + " " + l.sForceMissionResultComment + " " + l.cHUDStats.sForceTitle0;
					// The test never sets sComment, yet after the chain it holds the text of
					// &MISSION_FAILED_COMMENT&.
					seen[10] = act.sComment;
				}).run();
		assertEquals(true, seen[0], log);
		assertEquals(seen[11], seen[1]);
		assertEquals("Data/Hud/screen_out.png", seen[2]);
		assertEquals(false, seen[3]);
		assertEquals("true false false", seen[4]);
		assertEquals(seen[13], seen[14]);
		assertEquals(0, seen[5], log);
		assertEquals(false, seen[6], log);
		assertEquals(SGController._SG_RESTARTSAVELOAD_FILE, seen[16], log);
		assertEquals(seen[15], seen[17]);
		assertEquals(true, seen[7], log);
		assertEquals("Data/Hud/end.png Data/Hud/end.png", seen[8]);
		assertEquals("&LOST& &BRIDGE_LOST& " + seen[12], seen[9]);
		assertEquals(seen[11], seen[10]);
		GameRun.noException(log);
	}

	@Test
	void damageRules()
	{
		Object[] seen = new Object[12];
		String log = GameRun.level0().press(57, 45).then(() -> {
			ChromeModuleSingle l = GameRun.level();
			PlayerSingle p = l.MainPlayer;
			// h is the full health, and every figure below is the total lost since then.
			float h = p.fHealth;
			// below the threshold nothing, at it the full hit
			p.fDamageThreshold = 5;
			// With a threshold of 5, a hit of 4.9 takes nothing and a hit of 5 takes the full 5.
			p.Damage(4.9f);
			seen[0] = h - p.fHealth;
			p.Damage(5);
			seen[1] = h - p.fHealth;
			p.fDamageThreshold = 0;
			// a damage type other than the one the actor takes is ignored
			p.cDamagingType = new EnumDamageType(EnumDamageType._HEAT);
			// Only HEAT counts: the 10 of BULLET is ignored, and the 10 of HEAT brings the total
			// to 15.
			p.Damage(10, EnumDamageType._BULLET);
			seen[2] = h - p.fHealth;
			p.Damage(10, EnumDamageType._HEAT);
			seen[3] = h - p.fHealth;
			// The type goes back to all so the later hits count.
			p.cDamagingType = new EnumDamageType(EnumDamageType._ALL);
			// the scripted route: no target, nothing; the player as target
			act_Damage act = (act_Damage) l.CreateObject("act_Damage");
			act.fDamage = 20;
			// With no cTarget nothing happens and the total stays 15; with the player as target
			// the 20 bring it to 35.
			l.InvokeActionChain(new Action[] { act });
			seen[4] = h - p.fHealth;
			act.cTarget = p;
			l.InvokeActionChain(new Action[] { act });
			seen[5] = h - p.fHealth;
			// god mode: no death
			p.SetImmortal();
			// While immortal, even 1000 does not kill.
			p.TakeDamage(1000, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			seen[6] = p.bDead;
			// It is cleared here; the burbot check below needs a player who can die.
			p.ClearImmortal();
			// a death in burbot mode doesn't end the mission; Die again is a no-op
			p.bBurbotMode = true;
			// The player is dead with health 0, yet the mission goes on.
			p.TakeDamage(1000, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			seen[7] = p.bDead + " " + p.fHealth + " " + l.m_bMissionEnded;
			p.bBurbotMode = false;
			// Die on a player already dead does not end the mission either.
			p.Die();
			seen[8] = l.m_bMissionEnded;
		}).run();
		assertEquals(0.0f, seen[0]);
		assertEquals(5.0f, seen[1]);
		assertEquals(5.0f, seen[2]);
		assertEquals(15.0f, seen[3]);
		assertEquals(15.0f, seen[4]);
		assertEquals(35.0f, seen[5]);
		assertEquals(false, seen[6]);
		assertEquals("true 0.0 false", seen[7]);
		assertEquals(false, seen[8]);
		GameRun.noException(log);
	}

	@Test
	void difficultyTableRules() throws IOException
	{
		Path script = script(
				"LevelMap(\"Data/Levels/Mission_01/Mission_01.map\")",
				"Hard",
				"{",
				"	TakeDamageMult(3.0)",
				"	AccuracyMult(1.2)",
				"	FireDelayMult(0.9)",
				"	MaxGrenadesNumber(2)",
				"}",
				"Hard",
				"{",
				"	TakeDamageMult(2.5)",
				"	MediKitHealth(12.0)",
				"	AccuracyMult(1.3)",
				"}");
		Object[] seen = new Object[5];
		String log = new GameRun("level", "0").then(() -> {
			// Building GameInitInfoSingle parses the script without starting it.
			LevelsManager levels = new GameInitInfoSingle(script.toString()).cLevels;
			seen[0] = levels.GetCurrent().sLevelName;
			ChromeGame.SetDiffLevel(ChromeGame.DIFF_HARD);
			// the later block replaces the earlier one
			seen[1] = ChromeGame.GetTakeDamageDiffLevelMult();
			// The count is 1, not the earlier block's entries added to the later block's.
			seen[2] = LevelsManager.GetDiffModifiers(ChromeGame.DIFF_HARD).size();
			seen[3] = DrugHealthex.fHealthPercentage[ChromeGame.DIFF_HARD];
			// only 0..4 are difficulties
			seen[4] = LevelsManager.GetDiffModifiers(5);
			// SetDiffLevel accepts 5 and -1; only the getters then throw.
			ChromeGame.SetDiffLevel(5);
			assertThrows(ArrayIndexOutOfBoundsException.class, ChromeGame::GetTakeDamageDiffLevelMult);
			ChromeGame.SetDiffLevel(-1);
			assertThrows(ArrayIndexOutOfBoundsException.class, ChromeGame::GetAIDetectionDelayDiffLevelMult);
			// The difficulty goes back to Easy so the rest of the run reads a valid level.
			ChromeGame.SetDiffLevel(ChromeGame.DIFF_EASY);
		}).in("wait 1").run();
		Files.delete(script);
		assertEquals("Data/Levels/Mission_01/Mission_01.map", seen[0], log);
		assertEquals(2.5f, seen[1]);
		assertEquals(1, seen[2]);
		assertEquals(12.0f, seen[3]);
		assertNull(seen[4]);
	}

	@Test
	void levelStartRules()
	{
		Object[] seen = new Object[2];
		// the start items are read as the level loads
		String log = new GameRun("level", "0").then(() -> GameRun.game().Menu.cGameInitInfo.cLevels.GetCurrent().aStartItems.add("NoSuchItem"))
				.in("wait 5").press(57, 45).then(() -> {
			PlayerSingle p = GameRun.player();
			// the inborn weapon and the one known start item
			seen[0] = p.cInventory.aInvObjects.size();
			seen[1] = p.ActiveWeapon.getClass().getName();
		}).run();
		// An unknown start item is logged and skipped, and the level still starts.
		assertTrue(log.contains("[PlayerSingle.InitInventory] <NoSuchItem> no such class!"), log);
		assertEquals(2, seen[0]);
		assertEquals("WeaponMauser98K", seen[1]);
		GameRun.noException(log);
	}

	@Test
	void infoScreenWaitsForEscThenFadesIn()
	{
		// Quick saves are removed before and after, so Quick00.sav exists only if this run wrote
		// it.
		GameRun.deleteQuickSaves();
		float[] t = new float[4];
		// the screen shown by a chain at the start; K and F5 are ignored once it is black, Esc closes it
		String log = GameRun.level0("spawn act_InfoScreen 0 0 0 name=info sTitle=&INFO_TITLE& sText=&INFO_TEXT&",
				"spawn sensor_Track 0 0 0 name=start cOnEnter=info nOnEnterTimes=1")
				.press(57, 150).then(() -> t[0] = GameRun.level().GetTime())
				.press(37, 2).press(63, 10).then(() -> t[1] = GameRun.level().GetTime())
				.then(() -> assertFalse(new File("Save/Quick00.sav").exists()))
				.press(1, 90).then(() -> t[2] = GameRun.level().GetTime())
				.press(63, 5).then(() -> assertTrue(new File("Save/Quick00.sav").exists()))
				// Esc during the fade-out closes it too
				.then(() -> GameRun.level().InvokeActionChain(new Action[] { GameRun.named("info") }))
				.press(1, 90).then(() -> t[3] = GameRun.level().GetTime()).in("wait 30")
				.then(() -> assertTrue(GameRun.level().GetTime() > t[3]))
				.run();
		GameRun.deleteQuickSaves();
		// Equal times show the level clock stood still while the screen was up.
		assertEquals(t[0], t[1]);
		// After Esc the clock runs again.
		assertTrue(t[2] > t[1]);
		// Esc closed the screen without opening the in-game menu.
		assertFalse(log.contains("OnInit: InGameMenu"), log);
		GameRun.noException(log);
	}
}
