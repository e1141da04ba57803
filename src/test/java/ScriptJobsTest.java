import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs of scripting and presentation: chains, sensors, triggers, movies, texts, props, HUD (notes/jobs.md, J39-J43). */
class ScriptJobsTest
{
	static final Path AVAL = Paths.get("Data/MissionsAval.scr");
	byte[] aval;

	@BeforeEach
	void keepAval() throws IOException
	{
		aval = Files.readAllBytes(AVAL);
		ChromeGame.SetDiffLevel(ChromeGame.DIFF_EASY);
	}

	@AfterEach
	void restoreAval() throws IOException
	{
		Files.write(AVAL, aval);
	}

	static ChromeModuleSingle level()
	{
		return (ChromeModuleSingle) ((ChromeGame) Game.cSingleton).Menu.ActiveLevelModule;
	}

	static PlayerSingle player()
	{
		return level().MainPlayer;
	}

	@SuppressWarnings("unchecked")
	static <T> T named(String name)
	{
		return (T) GameObject.GetObjectByName(name);
	}

	/** Level 0 with the map objects of the spawn lines, played for a second and a half (the start actions have run). */
	static GameRun play(String... spawns)
	{
		return new GameRun("level", "0").in(spawns).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 45");
	}

	@Test
	void actionChainsSensorsAndCyclicTriggers()
	{
		Object[] seen = new Object[8];
		String log = play(
				"spawn act_DisplayMessage 0 0 0 name=aEnter sText=&SENSOR_ENTER& bBlink=0",
				"spawn act_Wait 0 0 0 name=aWait fDelay=1",
				"spawn act_DisplayMessage 0 0 0 name=aAfter sText=&AFTER_WAIT& bBlink=0",
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aEnter,aWait,aAfter nOnEnterTimes=1",
				"spawn Condition 0 0 0 name=left cTarget=sens sMethod=IsAlreadyLeft",
				"spawn act_Slomo 0 0 0 name=aSlow fProcenty=50",
				"spawn act_Wait 0 0 0 name=aTick",
				"spawn TriggerCyclic 0 0 0 name=cyc aCyclicActions=aTick fMinCycleTime=0.5 fMaxCycleTime=0.5 nCyclicTimes=100 cEndCondition=left aEndActions=aSlow")
				.then(() -> {
					seen[0] = ((sensor_Track) named("sens")).bEnteredOnce;
					seen[1] = ((TriggerCyclic) named("cyc")).nTimes;
					// the player walks into the sensor
					player().SetPositionWorld(new Vector(0, 0, 1000));
				}).in("wait 6").then(() -> {
					seen[2] = level().GetMessagesManager().sTextToDisplay;
				}).in("wait 40").then(() -> {
					seen[3] = level().GetMessagesManager().sTextToDisplay;
					player().SetPositionWorld(new Vector(0, 0, 0));
				}).in("wait 10").then(() -> {
					seen[4] = ((TriggerCyclic) named("cyc")).bEnabled;
					seen[5] = ((TriggerCyclic) named("cyc")).nTimes;
					seen[6] = level().GetTime();
					level().GetMessagesManager().DisplayText("", 0);
					player().SetPositionWorld(new Vector(0, 0, 1000));
				}).in("wait 30").then(() -> {
					seen[7] = level().GetTime() - (Float) seen[6];
				}).run();
		sensor_Track sens = named("sens");
		TriggerCyclic cyc = named("cyc");
		// cycles every 0.5 s of level time since the start
		assertEquals(false, seen[0], log);
		assertEquals(98, seen[1]);
		// enter: the first action at once, the third one after act_Wait's second
		assertEquals("&SENSOR_ENTER&", seen[2]);
		assertEquals("&AFTER_WAIT&", seen[3]);
		assertSame(named("aWait"), ((Action) named("aEnter")).cNext);
		// leave: the trigger's end condition holds, its end chain slows the level down
		assertTrue(sens.bEnteredOnce && sens.bLeftOnce);
		assertEquals(false, seen[4]);
		assertEquals(seen[5], cyc.nTimes);
		assertTrue((Integer) seen[5] < 98 && (Integer) seen[5] > 90);
		assertEquals(0.5f, (Float) seen[7], 0.02f);
		// entered once only
		assertEquals(0, sens.nOnEnterTimes);
		assertEquals("", level().GetMessagesManager().sTextToDisplay);
		assertFalse(log.contains("[engine] exception"), log);
	}

	@Test
	void cutscenesMoviesFadesAndSlowMotion()
	{
		Object[] seen = new Object[16];
		String log = play(
				"movie Film03 2",
				"movie Film04 30",
				"spawn Movie 0 0 0 name=film3 nMovie=3",
				"spawn Movie 0 0 0 name=film4 nMovie=4",
				"spawn act_MovieWait 0 0 0 name=aFilm3 cMovie=film3",
				"spawn act_DisplayMessage 0 0 0 name=aAfter3 sText=&AFTER_FILM3& bBlink=0",
				"spawn act_MovieWait 0 0 0 name=aFilm4 cMovie=film4",
				"spawn act_Slomo 0 0 0 name=aSlow fProcenty=50",
				"spawn act_Fade 0 0 0 name=aFade m_fTime=1",
				"spawn act_Fade 0 0 0 name=aFadeIn m_fTime=0.5 m_nFade=0 fDelay=1.5",
				"spawn act_SimpleCutscene 0 0 0 name=aCut cutscene_time=1 fDelay=2",
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aFilm3,aAfter3,aFilm4,aSlow,aFade,aFadeIn,aCut")
				.then(() -> player().SetPositionWorld(new Vector(0, 0, 1000))).in("wait 6").then(() -> {
					seen[0] = level().cMoviePlaying;
					seen[1] = level().IsMoviePlaying();
					seen[2] = level().bCanShowInGameMenu;
					seen[3] = level().GetMessagesManager().sTextToDisplay;
					seen[4] = player().bInMovie;
				}).in("wait 60").then(() -> {
					// Film03 has played its 2 s: the chain went on to Film04
					seen[5] = level().GetMessagesManager().sTextToDisplay;
					seen[6] = level().cMoviePlaying;
				// Esc breaks the film off
				}).in("key 1 down", "wait 1", "key 1 up", "wait 2").then(() -> {
					seen[7] = level().cMoviePlaying;
					seen[8] = level().bCanShowInGameMenu;
					seen[9] = player().bInMovie;
					seen[10] = level().bInFadeState;
					seen[11] = level().GetTime();
				}).in("wait 30").then(() -> {
					seen[12] = level().GetTime() - (Float) seen[11];
				}).in("wait 100").then(() -> {
					// 1.5 s of the slowed level clock after the fade out: faded in again, the short cutscene runs
					seen[13] = level().bInFadeState;
					seen[14] = player().nCurrentState;
				}).in("wait 90").then(() -> seen[15] = player().nCurrentState).run();
		assertSame(named("film3"), seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(false, seen[2]);
		assertNull(seen[3]);
		assertEquals(true, seen[4]);
		assertEquals("&AFTER_FILM3&", seen[5]);
		assertSame(named("film4"), seen[6]);
		assertNull(seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(false, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(0.5f, (Float) seen[12], 0.02f);
		assertEquals(false, seen[13]);
		assertEquals(Player._STATE_SIMPLE_CUTSCENE, seen[14]);
		assertNotEquals(Player._STATE_SIMPLE_CUTSCENE, seen[15]);
		assertFalse(log.contains("[engine] exception"), log);
	}

	@Test
	void tutorialTextsKeyPromptsHelpScreenAndCounters()
	{
		Object[] seen = new Object[16];
		String log = play(
				"spawn act_DisplayMessage 0 0 0 name=aDone sText=&WELL_DONE& fDisplayTime=2 bBlink=0",
				"spawn act_DisplayTutorText 0 0 0 name=aTutor sText=&TUTOR_ENTER& fDisplayTime=-1 m_nKeyToPress=28 m_Actions=aDone",
				"spawn act_UpdateTargetIcon 0 0 0 name=aIcon nNumber=3 bTank=1",
				"spawn act_Wait 0 0 0 name=aBoom",
				"spawn act_AtomBombTimer 0 0 0 name=aBomb nSecsToCount=2 aOnCountingEnd=aBoom",
				"spawn act_HelpScreen 0 0 0 name=aHelp cType=1",
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aTutor,aIcon,aBomb,aHelp")
				.then(() -> player().SetPositionWorld(new Vector(0, 0, 1000))).in("wait 10").then(() -> {
					HUDCompPlayer hud = player().GetHud();
					seen[0] = level().GetMessagesManager().sTextToDisplay;
					seen[1] = player().m_bKeyExpecting;
					seen[2] = player().nNumber;
					seen[3] = player().bTank && player().bShowIcon;
					seen[4] = ((UIStatic) hud.GetElem("ID_TARGET_TEXT")).GetText();
					seen[5] = hud.GetElem("ID_HELP_SCREEN").m_bVisible;
					seen[6] = hud.GetElem("ID_STOPER").m_bVisible;
					seen[7] = ((UIStatic) hud.GetElem("ID_MINUTNIK")).GetText();
				}).in("wait 90").then(() -> {
					HUDCompPlayer hud = player().GetHud();
					seen[8] = level().GetMessagesManager().sTextToDisplay;
					seen[9] = ((Sprite) level().GetMessagesManager().m_cText).IsVisible();
					seen[10] = ((Action) named("aBoom")).bAlreadyInvoked;
					seen[11] = hud.GetElem("ID_STOPER").m_bVisible;
				}).in("key 28 down", "wait 1", "key 28 up", "wait 2").then(() -> {
					seen[12] = level().GetMessagesManager().sTextToDisplay;
					seen[13] = player().m_bKeyExpecting;
				}).in("wait 80").then(() -> {
					seen[14] = ((Sprite) level().GetMessagesManager().m_cText).IsVisible();
				}).run();
		assertEquals("&TUTOR_ENTER&", seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(3, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals("03", seen[4]);
		assertEquals(true, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals("&TUTOR_ENTER&", seen[8]);
		assertEquals(true, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(false, seen[11]);
		assertEquals("&WELL_DONE&", seen[12]);
		assertEquals(false, seen[13]);
		assertEquals(false, seen[14]);
		assertFalse(log.contains("[engine] exception"), log);
	}

	@Test
	void destroyProps() throws IOException
	{
		// the demolished variant of the crate's mesh (a mesh of the game's data)
		Path dem = Paths.get("Data/Meshes/CrateDem00.3da");
		Files.createDirectories(dem.getParent());
		Files.write(dem, new byte[0]);
		Object[] seen = new Object[12];
		String log;
		try
		{
			log = play(
					"spawn act_DisplayMessage 0 0 0 name=aBlown sText=&BARREL_BLOWN& bBlink=0",
					"spawn Barrel 0 0 1500 name=barrel MeshName=Data/Meshes/Barrel.3da aOnDie=aBlown",
					"spawn Bottle 200 0 1500 name=bottle",
					"spawn Destroyable 0 0 2200 name=crate MeshName=Data/Meshes/Crate.3da fDemolishThreshold=200",
					"spawn Radio -300 0 -1000 name=radio MeshName=Data/Meshes/Radio.3da sMusicWave_wav=Data/Sounds/radio.wav",
					"spawn act_Damage 0 0 0 name=aShot cTarget=barrel fDamage=100",
					"spawn sensor_Track 0 0 -1000 name=sens cOnEnter=aShot")
					.then(() -> {
						seen[0] = ((Destroyable) named("crate")).MeshName;
						player().SetPositionWorld(new Vector(0, 0, -1000));
					}).in("wait 4").then(() -> {
						seen[1] = ((Barrel) named("barrel")).bDead;
						seen[2] = ((Bottle) named("bottle")).bDead;
					}).in("wait 20").then(() -> {
						// the use key's entry on the radio
						((Radio) named("radio")).Execute(player());
						seen[3] = ((Radio) named("radio")).bPlaying;
						seen[4] = ((Radio) named("radio")).sTip;
						((Radio) named("radio")).Execute(player());
						seen[5] = ((Radio) named("radio")).bPlaying;
					}).run();
		}
		finally
		{
			Files.delete(dem);
			Files.delete(dem.getParent());
		}
		Barrel barrel = named("barrel");
		Bottle bottle = named("bottle");
		Destroyable crate = named("crate");
		assertEquals("Data/Meshes/Crate.3da", seen[0]);
		assertEquals(true, seen[1], log);
		// the blast comes fDelayTime after the death
		assertEquals(false, seen[2]);
		assertTrue(barrel.bDead && barrel.fHealth <= 0);
		assertEquals("&BARREL_BLOWN&", level().GetMessagesManager().sTextToDisplay);
		assertTrue(bottle.bDead);
		// 700 from the barrel: 1000 * 100/800 damage, below the demolish threshold: the mesh is the demolished one
		assertEquals(175.0f, crate.fHealth, 0.01f);
		assertFalse(crate.bDead);
		assertEquals("Data/Meshes/CrateDem00.3da", crate.MeshName);
		// 2500 from the barrel: out of the blast
		assertEquals(player().fMaxHealth, player().fHealth);
		assertEquals(true, seen[3]);
		assertEquals("&Turn Radio Off&", seen[4]);
		assertEquals(false, seen[5]);
		assertFalse(log.contains("[engine] exception"), log);
	}

	static boolean[] marks()
	{
		Sprite[] marks = player().HUD.m_HitIndicators.m_aMarks;
		boolean[] shown = new boolean[marks.length];
		for (int i = 0; i < marks.length; i++)
			shown[i] = marks[i].IsVisible();
		return shown;
	}

	@Test
	void hudShowsPlayerStateAndTogglesMapLogsAndKeyHelp()
	{
		Object[] seen = new Object[16];
		String log = play(
				"spawn Destroyable 500 0 -1000 name=crate MeshName=Data/Meshes/Crate.3da fHealth=10 fBlastRange=800 fBlastDamage=80",
				"spawn act_Damage 0 0 0 name=aShot cTarget=crate fDamage=100",
				"spawn sensor_Track 0 0 -1000 name=sens cOnEnter=aShot")
				.then(() -> {
					HUDCompPlayer hud = player().GetHud();
					seen[0] = player().GetAmmoText(player().ActiveWeapon);
					seen[1] = ((UIStatic) hud.GetElem("ID_AMMO_COUNTER_CLIP")).GetText();
					seen[2] = ((UIStatic) hud.GetElem("ID_AMMO_COUNTER")).GetText();
					seen[3] = hud.cIdEnergy.GetLogicSizeX();
					// the key help may be shown now that the level runs
					ChromeMenuModule.sm_bShowKeysAfterLoading = true;
					// the player walks up to the crate, which blows up on his right
					player().SetPositionWorld(new Vector(0, 0, -1000));
				}).in("wait 20").then(() -> {
					seen[4] = player().fHealth;
					seen[5] = player().GetHud().cIdEnergy.GetLogicSizeX();
					seen[6] = marks();
				}).in("key 50 down", "wait 1", "key 50 up", "wait 30").then(() -> {
					seen[7] = player().HUD.aHUDComponent[HUDManager._HUD_MAP].bActiveFlag;
					seen[8] = player().HUD.m_nActiveHudMenu;
				}).in("key 50 down", "wait 1", "key 50 up", "wait 30").then(() -> {
					seen[9] = player().HUD.aHUDComponent[HUDManager._HUD_MAP].bActiveFlag;
				}).in("key 38 down", "wait 1", "key 38 up", "wait 30").then(() -> {
					seen[10] = player().HUD.aHUDComponent[HUDManager._HUD_LOGS].bActiveFlag;
				}).in("key 59 down", "wait 1", "key 59 up", "wait 5").then(() -> {
					seen[11] = player().HUD.aHUDComponent[HUDManager._HUD_DEF_KEYS].bActiveFlag;
				}).in("key 59 down", "wait 1", "key 59 up", "wait 5").then(() -> {
					seen[12] = player().HUD.aHUDComponent[HUDManager._HUD_DEF_KEYS].bActiveFlag;
					seen[13] = marks();
				}).run();
		ChromeMenuModule.sm_bShowKeysAfterLoading = false;
		// the Mauser's clip of 5, no spare rounds
		assertEquals("5/0", seen[0], log);
		assertEquals("05", seen[1]);
		assertEquals("000", seen[2]);
		// 80 * 300/800 blast damage: 70 of 100, the bar at 70 % of its width
		assertEquals(70.0f, seen[4]);
		assertEquals((Float) seen[3] * 0.7f, (Float) seen[5], 0.0001f);
		assertArrayEquals(new boolean[] { false, true, false, false }, (boolean[]) seen[6]);
		assertEquals(true, seen[7]);
		assertEquals((int) HUDManager._HUD_MAP, seen[8]);
		assertEquals(false, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(true, seen[11]);
		assertEquals(false, seen[12]);
		// the hit mark goes after its second
		assertArrayEquals(new boolean[4], (boolean[]) seen[13]);
		assertFalse(log.contains("[engine] exception"), log);
	}

	// ------------------------------------------------------------------ rules the jobs rest on

	/** Damage this action did to the dummy so far (act_Damage of 1, 10, 100 ... tell the actions apart). */
	static float taken()
	{
		return 1000 - ((Destroyable) named("dummy")).fHealth;
	}

	static void chain(String... names)
	{
		Action[] chain = new Action[names.length];
		for (int i = 0; i < names.length; i++)
			chain[i] = names[i] == null ? null : named(names[i]);
		level().InvokeActionChain(chain);
	}

	@Test
	void actionRulesConditionsDelaysAndOneShots()
	{
		Object[] seen = new Object[16];
		String log = play(
				"spawn Destroyable 0 0 5000 name=dummy MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000 bBlowsUp=0",
				// the condition holds while the far sensor "flag" is enabled
				"spawn sensor_Track 0 0 90000 name=flag",
				"spawn Condition 0 0 0 name=on cTarget=flag sMethod=IsEnabled",
				"spawn Condition 0 0 0 name=off cTarget=flag sMethod=IsEnabled bNot=1",
				"spawn Condition 0 0 0 name=both cTarget=flag sMethod=IsEnabled aConditions=off",
				"spawn Condition 0 0 0 name=bad cTarget=flag sMethod=GetPosition",
				"spawn Condition 0 0 0 name=once cTarget=flag sMethod=IsEnabled bRemember=1",
				"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
				"spawn act_Damage 0 0 0 name=d2 cTarget=dummy fDamage=2",
				"spawn act_Damage 0 0 0 name=d4 cTarget=dummy fDamage=4 cCondition=on",
				"spawn act_Damage 0 0 0 name=d8 cTarget=dummy fDamage=8 cCondition=off bRepeatable=0",
				"spawn act_Damage 0 0 0 name=d16 cTarget=dummy fDamage=16 cCondition=both",
				"spawn act_Damage 0 0 0 name=d32 cTarget=dummy fDamage=32 cCondition=bad",
				"spawn act_Damage 0 0 0 name=d64 cTarget=dummy fDamage=64 fDelay=1",
				"spawn act_Damage 0 0 0 name=d128 cTarget=dummy fDamage=128 fDelay=1 bDelayWaits=1",
				"spawn act_Damage 0 0 0 name=d256 cTarget=dummy fDamage=256 fDelay=1 bDelayCheckCondition=1 cCondition=off",
				"spawn act_Wait 0 0 0 name=wOn fDelay=1 cCondition=on",
				"spawn act_Wait 0 0 0 name=wOff fDelay=1 cCondition=off",
				"spawn act_Damage 0 0 0 name=d512 cTarget=dummy fDamage=512 cCondition=once")
				.then(() -> {
					level().InvokeActionChain(null);
					// nulls in a chain are skipped; the chain goes on past an action whose condition fails
					chain(null, "d1", null, "d2");
					seen[0] = taken();
					seen[1] = ((Action) named("d1")).cNext;
					chain("d8", "d4", "d16", "d32", "d1");
					seen[2] = taken();
					seen[3] = ((Action) named("d8")).bAlreadyInvoked;
					// the condition changes: the one-shot that failed stays spent
					((sensor_Track) named("flag")).Disable();
					chain("d8", "d4", "d1");
					seen[4] = taken();
					// a delayed action lets the chain go on at once, unless its delay waits
					chain("d64", "d1", "d128", "d2");
					seen[5] = taken();
				}).in("wait 15").then(() -> seen[6] = taken()).in("wait 30").then(() -> {
					seen[7] = taken();
					// the condition is checked at the end of the delay
					chain("d256");
					((sensor_Track) named("flag")).Enable();
					seen[8] = taken();
				}).in("wait 45").then(() -> {
					seen[9] = taken();
					((sensor_Track) named("flag")).Disable();
					chain("d256");
					((sensor_Track) named("flag")).Enable();
				}).in("wait 45").then(() -> {
					seen[10] = taken();
					// act_Wait holds the chain only while its condition holds
					chain("wOn", "d1");
					seen[11] = taken();
					chain("wOff", "d2");
					seen[12] = taken();
				}).in("wait 45").then(() -> {
					seen[13] = taken();
					// a remembering condition stays met
					chain("d512");
					((sensor_Track) named("flag")).Disable();
					chain("d512");
					seen[14] = taken();
				}).run();
		assertEquals(3.0f, seen[0], log);
		assertSame(named("d2"), seen[1]);
		// d8 (not met) and d16 (its sub-condition fails) and d32 (no boolean method) skipped
		assertEquals(3 + 4 + 1f, seen[2]);
		assertEquals(true, seen[3]);
		assertTrue(log.contains("[Condition.Evaluate] no boolean method GetPosition()"), log);
		assertEquals(8 + 1f, seen[4]);
		assertEquals(9 + 1f, seen[5]);
		// nothing of the delayed ones before their second; d2 came after d128's delay
		assertEquals(10f, seen[6]);
		assertEquals(10 + 64 + 128 + 2f, seen[7]);
		assertEquals(204f, seen[8]);
		assertEquals(204f, seen[9]);
		assertEquals(204 + 256f, seen[10]);
		assertEquals(460f, seen[11]);
		assertEquals(460 + 2f, seen[12]);
		assertEquals(462 + 1f, seen[13]);
		assertEquals(463 + 1024f, seen[14]);
		assertFalse(log.contains("[engine] exception"), log);
	}
}
