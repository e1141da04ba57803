/*
 * Drives whole levels through scripted runs and checks the scripting and HUD behaviour that
 * results. Each test passes spawn and movie lines to GameRun.level0 and gets back a run. It then
 * queues key presses, waits and callbacks on that run, and run() plays them all and returns the
 * log, which the asserts print when they fail. The callbacks store what they observe, and the
 * assertions check it only after run() returns. The helpers taken(), chain() and walk() read a
 * dummy's lost health, fire actions directly and move the player. walk() treats 45 waits as a
 * second and a half, so 30 waits make one real second.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** Jobs of scripting and presentation: chains, sensors, triggers, movies, texts, props, HUD. */
class ScriptJobsTest
{
	/**
	 * Fires a three-action chain from a sensor and runs a 0.5 s cyclic trigger whose end condition
	 * is the sensor's IsAlreadyLeft. The player walks in, walks out and walks in again, and each
	 * observation is taken at a fixed wait.
	 */
	@Test
	void actionChainsSensorsAndCyclicTriggers()
	{
		// The callbacks run inside run(), after this method has queued them. Lambdas cannot assign
		// locals, so each callback writes what it sees into a slot of this array for the asserts
		// that follow.
		Object[] seen = new Object[8];
		// Nothing plays until run(). press(key, n) queues a key press and lets n waits pass;
		// then/in queue a callback and a wait.
		String log = GameRun.level0(
				"spawn act_DisplayMessage 0 0 0 name=aEnter sText=&SENSOR_ENTER& bBlink=0",
				"spawn act_Wait 0 0 0 name=aWait fDelay=1",
				"spawn act_DisplayMessage 0 0 0 name=aAfter sText=&AFTER_WAIT& bBlink=0",
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aEnter,aWait,aAfter nOnEnterTimes=1",
				"spawn Condition 0 0 0 name=left cTarget=sens sMethod=IsAlreadyLeft",
				"spawn act_Slomo 0 0 0 name=aSlow fProcenty=50",
				"spawn act_Wait 0 0 0 name=aTick",
				"spawn TriggerCyclic 0 0 0 name=cyc aCyclicActions=aTick fMinCycleTime=0.5 fMaxCycleTime=0.5 nCyclicTimes=100 cEndCondition=left aEndActions=aSlow").press(57, 45)
				.then(() -> {
					// Read before the player moves, so the sensor has not been entered yet.
					seen[0] = ((sensor_Track) GameRun.named("sens")).bEnteredOnce;
					// Two cycles have run by now, so the count that started at 100 stands at 98.
					seen[1] = ((TriggerCyclic) GameRun.named("cyc")).nTimes;
					// the player walks into the sensor
					GameRun.player().SetPositionWorld(new Vector(0, 0, 1000));
				}).in("wait 6").then(() -> {
					// Six waits after entering, the first action has shown its text at once, while
					// act_Wait still holds back the third action.
					seen[2] = GameRun.level().GetMessagesManager().sTextToDisplay;
				}).in("wait 40").then(() -> {
					// Forty more waits is about 1.5 s after entry. By then act_Wait's 1 s delay is
					// over and the third action's text has replaced the first.
					seen[3] = GameRun.level().GetMessagesManager().sTextToDisplay;
					// Leaving makes the condition 'left' true, so the cyclic trigger ends and runs
					// its end chain, act_Slomo at 50 per cent.
					GameRun.player().SetPositionWorld(new Vector(0, 0, 0));
				}).in("wait 10").then(() -> {
					// The count is stored here so the asserts can show it no longer moves once the
					// trigger has stopped.
					seen[4] = ((TriggerCyclic) GameRun.named("cyc")).bEnabled;
					seen[5] = ((TriggerCyclic) GameRun.named("cyc")).nTimes;
					// Level time at this moment; its difference after 30 more waits shows the
					// slow-down.
					seen[6] = GameRun.level().GetTime();
					// the text cleared, the player walks in again: the sensor is spent
					GameRun.level().GetMessagesManager().DisplayText("", 0);
					// nOnEnterTimes=1 was used up by the first entry, so this second entry must
					// leave the cleared text empty.
					GameRun.player().SetPositionWorld(new Vector(0, 0, 1000));
				}).in("wait 30").then(() -> {
					// 30 waits are one real second; at act_Slomo's 50 per cent that is 0.5 s of
					// level time, the value asserted below.
					seen[7] = GameRun.level().GetTime() - (Float) seen[6];
				}).run();
		sensor_Track sens = GameRun.named("sens");
		TriggerCyclic cyc = GameRun.named("cyc");
		// cycles every 0.5 s of level time since the start
		assertEquals(false, seen[0], log);
		assertEquals(98, seen[1]);
		// enter: the first action at once, the third one after act_Wait's second
		assertEquals("&SENSOR_ENTER&", seen[2]);
		assertEquals("&AFTER_WAIT&", seen[3]);
		assertSame(GameRun.named("aWait"), ((Action) GameRun.named("aEnter")).cNext);
		// leave: the trigger's end condition holds, its end chain slows the level down
		assertTrue(sens.bEnteredOnce && sens.bLeftOnce);
		assertEquals(false, seen[4]);
		assertEquals(seen[5], cyc.nTimes);
		// The cycles kept counting down between the start and the leave. The exact count depends
		// on timing, so only a range below 98 is checked.
		assertTrue((Integer) seen[5] < 98 && (Integer) seen[5] > 90);
		assertEquals(0.5f, (Float) seen[7], 0.02f);
		// entered once only
		assertEquals(0, sens.nOnEnterTimes);
		assertEquals("", GameRun.level().GetMessagesManager().sTextToDisplay);
		GameRun.noException(log);
	}

	/**
	 * A sensor chain plays two films back to back, then slows the level, fades out, fades in after
	 * 1.5 s and starts a 1 s simple cutscene after 2 s. Esc cuts the second film short.
	 */
	@Test
	void cutscenesMoviesFadesAndSlowMotion()
	{
		Object[] seen = new Object[16];
		// The movie lines give Film03 a length of 2 s and Film04 a length of 30 s, and the Movie
		// objects refer to them by their nMovie number.
		String log = GameRun.level0(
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
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aFilm3,aAfter3,aFilm4,aSlow,aFade,aFadeIn,aCut").press(57, 45)
				.then(() -> GameRun.player().SetPositionWorld(new Vector(0, 0, 1000))).in("wait 6").then(() -> {
					// Six waits after entry the first film plays. The in-game menu is blocked,
					// there is no text yet because aAfter3 waits for the film, and the player is
					// in movie mode.
					seen[0] = GameRun.level().cMoviePlaying;
					seen[1] = GameRun.level().IsMoviePlaying();
					seen[2] = GameRun.level().bCanShowInGameMenu;
					seen[3] = GameRun.level().GetMessagesManager().sTextToDisplay;
					seen[4] = GameRun.player().bInMovie;
				}).in("wait 60").then(() -> {
					// Film03 has played its 2 s: the chain went on to Film04
					seen[5] = GameRun.level().GetMessagesManager().sTextToDisplay;
					seen[6] = GameRun.level().cMoviePlaying;
				// Esc breaks the film off
				}).press(1, 2).then(() -> {
					seen[7] = GameRun.level().cMoviePlaying;
					seen[8] = GameRun.level().bCanShowInGameMenu;
					seen[9] = GameRun.player().bInMovie;
					// Breaking the film lets the chain go on at once, so aFade's fade out has
					// already begun.
					seen[10] = GameRun.level().bInFadeState;
					seen[11] = GameRun.level().GetTime();
				}).in("wait 30").then(() -> {
					// With aSlow at 50 per cent, 30 waits give 0.5 s of level time.
					seen[12] = GameRun.level().GetTime() - (Float) seen[11];
				}).in("wait 100").then(() -> {
					// 1.5 s of the slowed level clock after the fade out: faded in again, the short cutscene runs
					seen[13] = GameRun.level().bInFadeState;
					// 130 waits after the break are about 4.3 s of real time, or about 2.2 s of
					// the halved clock, so aCut's 2 s delay is over and the cutscene runs. 90
					// waits later, 1.5 s of level time, its 1 s has run out.
					seen[14] = GameRun.player().nCurrentState;
				}).in("wait 90").then(() -> seen[15] = GameRun.player().nCurrentState).run();
		assertSame(GameRun.named("film3"), seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(false, seen[2]);
		assertNull(seen[3]);
		assertEquals(true, seen[4]);
		assertEquals("&AFTER_FILM3&", seen[5]);
		assertSame(GameRun.named("film4"), seen[6]);
		assertNull(seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(false, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(0.5f, (Float) seen[12], 0.02f);
		assertEquals(false, seen[13]);
		assertEquals(Player._STATE_SIMPLE_CUTSCENE, seen[14]);
		assertNotEquals(Player._STATE_SIMPLE_CUTSCENE, seen[15]);
		GameRun.noException(log);
	}

	/**
	 * The HUD log's line list, read live. Callers compare its size or last element before and
	 * after an action to see which lines were written.
	 */
	static java.util.Vector logLines()
	{
		return GameRun.player().HUD.GetHUDLogs().m_vLines;
	}

	/**
	 * A two-line dialog played through act_DialogWait must show each line on the communicator and
	 * in the log. It must also keep Dialog.cPlayingDialog set and hold the chain's act_Damage
	 * until both lines are over.
	 */
	@Test
	void dialogPlaysItsLinesInOrderThenTheChainGoesOn()
	{
		Object[] seen = new Object[14];
		// Holds the log's length before the dialog, so the lines the dialog adds can be cut out at
		// the end.
		int[] logged = new int[1];
		String log;
		try
		{
			// DUMMY + "dummy" spawns the damage sink that taken() reads.
			log = GameRun.level0(
					DUMMY + "dummy",
					"spawn DialogTextLine 0 0 0 name=hello sTextID=&DLG_HELLO&",
					"spawn DialogTextLine 0 0 0 name=bye sTextID=&DLG_BYE&",
					"spawn Dialog 0 0 0 name=talk aLines=hello,bye",
					"spawn act_DialogWait 0 0 0 name=aTalk cDialog=talk",
					"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
					"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aTalk,d1").press(57, 45)
					.then(() -> {
						// the "display dialogs" option on
						Module.sm_bDisplayDialogs = true;
						logged[0] = logLines().size();
						GameRun.player().SetPositionWorld(new Vector(0, 0, 1000));
					}).in("wait 10").then(() -> {
						// Ten waits after entry the first line is up. GetPlayDuration gives 3 s
						// for each of the two lines plus the 0.5 s pause, 6.5 s in all, and
						// nothing has reached the dummy yet.
						Dialog talk = GameRun.named("talk");
						seen[12] = GameRun.player().HUD.GetHUDNiunia().cTalkingHead;
						seen[0] = Dialog.cPlayingDialog;
						seen[1] = talk.nCurrentLine;
						seen[2] = logLines().lastElement() + " " + GameRun.player().HUD.GetHUDNiunia().bActiveFlag;
						seen[3] = talk.GetPlayDuration();
						seen[4] = taken();
					}).in("wait 100").then(() -> {
						seen[5] = ((Dialog) GameRun.named("talk")).nCurrentLine;
						seen[6] = logLines().lastElement() + " " + GameRun.player().HUD.GetHUDNiunia().bActiveFlag;
						// 110 waits, about 3.7 s, after entry the second line plays and the chain
						// still waits.
						seen[7] = taken();
					}).in("wait 80").then(() -> {
						seen[8] = Dialog.cPlayingDialog;
						// 190 waits, about 6.3 s, is still inside the 6.5 s, so the dialog plays
						// on and d1 has not fired.
						seen[9] = taken();
					}).in("wait 25").then(() -> {
						seen[10] = Dialog.cPlayingDialog;
						// At 215 waits, about 7.2 s, the dialog is over, cPlayingDialog is cleared
						// and d1 has dealt its 1.
						seen[11] = taken();
						java.util.Vector lines = logLines();
						// subList is a view backed by the vector, so it is copied into a new list
						// before later log lines can change what it shows.
						seen[13] = new java.util.ArrayList<Object>(lines.subList(logged[0], lines.size()));
					}).run();
		}
		finally
		{
			// The option is static, so it is reset in finally even when the run throws.
			Module.sm_bDisplayDialogs = false;
		}
		Dialog talk = GameRun.named("talk");
		// the line without a wave stays 3 s on screen, both lines with the pause between them 6.5 s
		assertSame(talk, seen[0], log);
		assertEquals(0, seen[1]);
		// shown on the communicator and written to the log
		assertEquals("&DLG_HELLO& true", seen[2]);
		assertEquals(6.5f, seen[3]);
		assertEquals(0f, seen[4]);
		// the speaker's talking head speaks the line
		assertNotNull(talk.aLines[0].cCharacter.cTalkingHeadModule);
		assertSame(talk.aLines[0].cCharacter.cTalkingHeadModule, seen[12]);
		assertEquals(1, seen[5]);
		assertEquals("&DLG_BYE& true", seen[6]);
		assertEquals(0f, seen[7]);
		// the chain waits for the whole dialog
		assertSame(talk, seen[8]);
		assertEquals(0f, seen[9]);
		assertNull(seen[10]);
		assertEquals(1f, seen[11]);
		assertEquals(-1, talk.nCurrentLine);
		assertSame(talk.aLines[0].cCharacter, talk.aLines[1].cCharacter);
		assertEquals(java.util.Arrays.asList("&DLG_HELLO&", "&DLG_BYE&"), seen[13]);
		GameRun.noException(log);
	}

	@Test
	void tutorialTextsKeyPromptsHelpScreenAndCounters()
	{
		Object[] seen = new Object[20];
		// fDisplayTime=-1 keeps the tutor text up until key 28 is pressed. m_Actions then runs
		// aDone, whose text replaces the tutor text and lasts 2 s.
		String log = GameRun.level0(
				"spawn act_DisplayMessage 0 0 0 name=aDone sText=&WELL_DONE& fDisplayTime=2 bBlink=0",
				"spawn act_DisplayTutorText 0 0 0 name=aTutor sText=&TUTOR_ENTER& fDisplayTime=-1 m_nKeyToPress=28 m_Actions=aDone",
				"spawn act_UpdateTargetIcon 0 0 0 name=aIcon nNumber=3 bTank=1",
				"spawn act_Wait 0 0 0 name=aBoom",
				"spawn act_AtomBombTimer 0 0 0 name=aBomb nSecsToCount=2 aOnCountingEnd=aBoom",
				"spawn act_HelpScreen 0 0 0 name=aHelp cType=1",
				"spawn Destroyable 0 0 5000 name=tank MeshName=Data/Meshes/Tank.3da fHealth=150 fMaxHealth=300",
				"spawn act_DisplayDamageStatus 0 0 0 name=aStatus cActor=tank",
				"spawn act_ShowLocalization 0 0 0 name=aWhere sText=&NORMANDY& fTime=2",
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=aTutor,aIcon,aBomb,aHelp,aStatus,aWhere").press(57, 45)
				.then(() -> GameRun.player().SetPositionWorld(new Vector(0, 0, 1000))).in("wait 10").then(() -> {
					HUDCompPlayer hud = GameRun.player().GetHud();
					seen[0] = GameRun.level().GetMessagesManager().sTextToDisplay;
					seen[1] = GameRun.player().m_bKeyExpecting;
					seen[2] = GameRun.player().nNumber;
					// act_UpdateTargetIcon with nNumber=3 and bTank=1 sets these player fields,
					// and the HUD shows the number as two digits, "03".
					seen[3] = GameRun.player().bTank && GameRun.player().bShowIcon;
					seen[4] = ((UIStatic) hud.GetElem("ID_TARGET_TEXT")).GetText();
					seen[5] = hud.GetElem("ID_HELP_SCREEN").m_bVisible;
					seen[6] = hud.GetElem("ID_STOPER").m_bVisible;
					seen[7] = ((UIStatic) hud.GetElem("ID_MINUTNIK")).GetText();
					// the damage status of the tank: its bar at half the width
					seen[15] = hud.GetElem("ID_VEHICLE_ENERGY").m_bVisible && hud.GetElem("ID_VEHICLE_BKG").m_bVisible;
					// The tank has 150 of 300 health, so the energy bar's width over its original
					// width is 0.5.
					seen[16] = hud.cIdVehicleEnergy.GetLogicSizeX() / hud.orgXVeh;
					seen[17] = ((UIStatic) hud.cHUDManager.GetHUDNiunia().GetElem("ID_LOCALISATION")).GetText();
					seen[18] = hud.cHUDManager.GetHUDNiunia().GetElem("ID_LOCALISATION").m_bVisible;
				}).in("wait 90").then(() -> {
					// 100 waits, 3.3 s, after entry, the 2 s location text is hidden again.
					seen[19] = GameRun.player().GetHud().cHUDManager.GetHUDNiunia().GetElem("ID_LOCALISATION").m_bVisible;
					HUDCompPlayer hud = GameRun.player().GetHud();
					// By now the 2 s countdown has ended, so aBoom ran and the stopwatch is
					// hidden. The tutor text has no time limit and is still on screen.
					seen[8] = GameRun.level().GetMessagesManager().sTextToDisplay;
					seen[9] = GameRun.level().GetMessagesManager().m_cText.IsVisible();
					seen[10] = ((Action) GameRun.named("aBoom")).bAlreadyInvoked;
					seen[11] = hud.GetElem("ID_STOPER").m_bVisible;
				}).press(28, 2).then(() -> {
					seen[12] = GameRun.level().GetMessagesManager().sTextToDisplay;
					seen[13] = GameRun.player().m_bKeyExpecting;
				}).in("wait 80").then(() -> {
					// 80 waits, about 2.7 s, outlast aDone's 2 s display.
					seen[14] = GameRun.level().GetMessagesManager().m_cText.IsVisible();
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
		assertEquals(true, seen[15]);
		assertEquals(0.5f, (Float) seen[16], 0.0001f);
		assertEquals("&NORMANDY&", seen[17]);
		assertEquals(true, seen[18]);
		assertEquals(false, seen[19]);
		GameRun.noException(log);
	}

	/**
	 * Shoots a barrel through a sensor chain and checks its death and the delayed blast on a
	 * bottle and a crate. It also checks the crate's switch to its demolished mesh, that a far
	 * player is untouched, and the radio's use toggle.
	 */
	@Test
	void destroyProps() throws IOException
	{
		// the demolished variant of the crate's mesh (a mesh of the game's data)
		Path dem = Paths.get("Data/Meshes/CrateDem00.3da");
		// Records whether the directory is new, so the cleanup removes it only in that case and
		// leaves an existing folder alone.
		boolean made = !Files.exists(dem.getParent());
		Files.createDirectories(dem.getParent());
		// Written empty; only the file at this path is needed, as the crate is expected to take
		// this mesh name once demolished.
		Files.write(dem, new byte[0]);
		Object[] seen = new Object[12];
		String log;
		try
		{
			log = GameRun.level0(
					"spawn act_DisplayMessage 0 0 0 name=aBlown sText=&BARREL_BLOWN& bBlink=0",
					"spawn Barrel 0 0 1500 name=barrel MeshName=Data/Meshes/Barrel.3da aOnDie=aBlown",
					"spawn Bottle 200 0 1500 name=bottle",
					"spawn Destroyable 0 0 2200 name=crate MeshName=Data/Meshes/Crate.3da fDemolishThreshold=200",
					"spawn Radio -300 0 -1000 name=radio MeshName=Data/Meshes/Radio.3da sMusicWave_wav=Data/Sounds/radio.wav",
					"spawn act_Damage 0 0 0 name=aShot cTarget=barrel fDamage=100",
					"spawn sensor_Track 0 0 -1000 name=sens cOnEnter=aShot").press(57, 45)
					.then(() -> {
						// The crate's mesh name before the blast.
						seen[0] = ((Destroyable) GameRun.named("crate")).MeshName;
						GameRun.player().SetPositionWorld(new Vector(0, 0, -1000));
					}).in("wait 4").then(() -> {
						seen[1] = ((Barrel) GameRun.named("barrel")).bDead;
						// Four waits after the shot the barrel is dead. The bottle is read as
						// well, to show the blast has not reached it yet.
						seen[2] = ((Bottle) GameRun.named("bottle")).bDead;
					}).in("wait 20").then(() -> {
						// the use key's entry on the radio
						((Radio) GameRun.named("radio")).Execute(GameRun.player());
						// Execute is what the use key calls. The first call starts the music and
						// sets the tip to the turn-off text, and the second call stops the music.
						seen[3] = ((Radio) GameRun.named("radio")).bPlaying;
						seen[4] = ((Radio) GameRun.named("radio")).sTip;
						((Radio) GameRun.named("radio")).Execute(GameRun.player());
						seen[5] = ((Radio) GameRun.named("radio")).bPlaying;
					}).run();
		}
		finally
		{
			// Removed in finally, so the created file does not outlive a failed run.
			Files.delete(dem);
			if (made)
				Files.delete(dem.getParent());
		}
		Barrel barrel = GameRun.named("barrel");
		Bottle bottle = GameRun.named("bottle");
		Destroyable crate = GameRun.named("crate");
		assertEquals("Data/Meshes/Crate.3da", seen[0]);
		assertEquals(true, seen[1], log);
		// the blast comes fDelayTime after the death
		assertEquals(false, seen[2]);
		assertTrue(barrel.bDead && barrel.fHealth <= 0);
		assertEquals("&BARREL_BLOWN&", GameRun.level().GetMessagesManager().sTextToDisplay);
		assertTrue(bottle.bDead);
		// 700 from the barrel: 1000 * 100/800 damage, below the demolish threshold: the mesh is the demolished one
		assertEquals(175.0f, crate.fHealth, 0.01f);
		assertFalse(crate.bDead);
		assertEquals("Data/Meshes/CrateDem00.3da", crate.MeshName);
		// 2500 from the barrel: out of the blast
		assertEquals(GameRun.player().fMaxHealth, GameRun.player().fHealth);
		assertEquals(true, seen[3]);
		assertEquals("&Turn Radio Off&", seen[4]);
		assertEquals(false, seen[5]);
		GameRun.noException(log);
	}

	/**
	 * One flag per hit-indicator sprite, taken at the moment of the call, so the results of two
	 * calls can be compared.
	 */
	static boolean[] marks()
	{
		Sprite[] marks = GameRun.player().HUD.m_HitIndicators.m_aMarks;
		boolean[] shown = new boolean[marks.length];
		for (int i = 0; i < marks.length; i++)
			shown[i] = marks[i].IsVisible();
		return shown;
	}

	/**
	 * Checks the ammo counters, the objectives tracker, the energy bar and the hit marks after a
	 * nearby blast. It also toggles the map, logs and key-help panels with their keys.
	 */
	@Test
	void hudShowsPlayerStateAndTogglesMapLogsAndKeyHelp()
	{
		Object[] seen = new Object[16];
		String log = GameRun.level0(
				"spawn Destroyable 500 0 -1000 name=crate MeshName=Data/Meshes/Crate.3da fHealth=10 fBlastRange=800 fBlastDamage=80",
				"spawn act_Damage 0 0 0 name=aShot cTarget=crate fDamage=100",
				"spawn sensor_Track 0 0 -1000 name=sens cOnEnter=aShot",
				"spawn EditorLocation 0 0 3000 name=behind bEnable2DPointer=0", "spawn EditorLocation 0 0 -3000 name=ahead bEnable2DPointer=0").press(57, 45)
				.then(() -> {
					// the objectives tracker finds the open location the player looks at, not the one behind him
					java.util.Vector locs = GameRun.player().HUD.GetHUDObjectivesTracker().m_TrackerObjectives.GetIdentifiedObjects();
					// Only 'ahead' at z -3000 must be identified; 'behind' at z 3000 must not be.
					seen[14] = locs.size() == 1 && locs.contains(GameRun.named("ahead"));
					HUDCompPlayer hud = GameRun.player().GetHud();
					seen[0] = GameRun.player().GetAmmoText(GameRun.player().ActiveWeapon);
					seen[1] = ((UIStatic) hud.GetElem("ID_AMMO_COUNTER_CLIP")).GetText();
					seen[2] = ((UIStatic) hud.GetElem("ID_AMMO_COUNTER")).GetText();
					// The bar's full width at full health, the base for the 70 per cent check.
					seen[3] = hud.cIdEnergy.GetLogicSizeX();
					// the key help may be shown now that the level runs
					ChromeMenuModule.sm_bShowKeysAfterLoading = true;
					// the player walks up to the crate, which blows up on his right
					GameRun.player().SetPositionWorld(new Vector(0, 0, -1000));
				}).in("wait 20").then(() -> {
					seen[4] = GameRun.player().fHealth;
					seen[5] = GameRun.player().GetHud().cIdEnergy.GetLogicSizeX();
					// Twenty waits after the walk the crate has blown up and one hit mark is lit.
					seen[6] = marks();
				}).press(50, 30).then(() -> {
					// Key 50, the map key, opens the map and makes it the active HUD menu; the
					// second press closes it.
					seen[7] = GameRun.player().HUD.aHUDComponent[HUDManager._HUD_MAP].bActiveFlag;
					seen[8] = GameRun.player().HUD.m_nActiveHudMenu;
				}).press(50, 30).then(() -> {
					seen[9] = GameRun.player().HUD.aHUDComponent[HUDManager._HUD_MAP].bActiveFlag;
				}).press(38, 30).then(() -> {
					// Key 38 opens the logs panel, and key 59 toggles the key help on and then
					// off.
					seen[10] = GameRun.player().HUD.aHUDComponent[HUDManager._HUD_LOGS].bActiveFlag;
				}).press(59, 5).then(() -> {
					seen[11] = GameRun.player().HUD.aHUDComponent[HUDManager._HUD_DEF_KEYS].bActiveFlag;
				}).press(59, 5).then(() -> {
					seen[12] = GameRun.player().HUD.aHUDComponent[HUDManager._HUD_DEF_KEYS].bActiveFlag;
					seen[13] = marks();
				}).run();
		// Reset after run() because the flag is static and shared with other tests.
		ChromeMenuModule.sm_bShowKeysAfterLoading = false;
		// the Mauser's clip of 5, no spare rounds
		assertEquals("5/0", seen[0], log);
		assertEquals("05", seen[1]);
		assertEquals("000", seen[2]);
		// 80 * 300/800 blast damage: 70 of 100, the bar at 70 % of its width
		assertEquals(70.0f, seen[4]);
		assertEquals((Float) seen[3] * 0.7f, (Float) seen[5], 0.0001f);
		// Of the four marks only the second lights, the one for the blast on the player's right.
		assertArrayEquals(new boolean[] { false, true, false, false }, (boolean[]) seen[6]);
		assertEquals(true, seen[7]);
		assertEquals((int) HUDManager._HUD_MAP, seen[8]);
		assertEquals(false, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(true, seen[11]);
		assertEquals(false, seen[12]);
		assertEquals(true, seen[14]);
		// the hit mark goes after its second
		assertArrayEquals(new boolean[4], (boolean[]) seen[13]);
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ rules the jobs rest on

	/** The damage that the actions did to the dummy so far (act_Damage of 1, 2, 4 ... tell them apart). */
	static float taken()
	{
		return taken("dummy");
	}

	static float taken(String dummy)
	{
		// Every dummy starts at 10000 health, with thresholds that keep it from blowing up, so the
		// health it has lost is the sum of the damages dealt. With powers of two, each sum names
		// its actions; for example, 13 is 8 + 4 + 1.
		return 10000 - ((Destroyable) GameRun.named(dummy)).fHealth;
	}

	/**
	 * The line ends in name=, so the caller appends the object's name.
	 */
	static final String DUMMY = "spawn Destroyable 0 0 5000 MeshName=Data/Meshes/Dummy.3da fHealth=10000 fBlowThreshold=100000 bBlowsUp=0 name=";

	static void chain(String... names)
	{
		// Looks up each named action, keeps null entries as null, and invokes them at once as one
		// chain, with no sensor involved.
		Action[] chain = new Action[names.length];
		for (int i = 0; i < names.length; i++)
			chain[i] = names[i] == null ? null : GameRun.named(names[i]);
		GameRun.level().InvokeActionChain(chain);
	}

	/**
	 * Fires chains by hand against a dummy. It checks negated, nested, non-boolean and remembering
	 * conditions, one-shot actions, delays that do or do not hold the chain, conditions checked
	 * when a delay ends, and act_Wait's condition.
	 */
	@Test
	void actionRulesConditionsDelaysAndOneShots()
	{
		Object[] seen = new Object[16];
		// The sensor 'flag' sits far off at z 90000 and is never entered. Its enabled state is
		// toggled by hand to drive every Condition here.
		String log = GameRun.level0(
				DUMMY + "dummy",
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
				"spawn act_Damage 0 0 0 name=d512 cTarget=dummy fDamage=512 cCondition=once").press(57, 45)
				.then(() -> {
					// A null chain must be taken without an exception, as noException checks at
					// the end.
					GameRun.level().InvokeActionChain(null);
					// nulls in a chain are skipped; the chain goes on past an action whose condition fails
					chain(null, "d1", null, "d2");
					seen[0] = taken();
					seen[1] = ((Action) GameRun.named("d1")).cNext;
					// With flag enabled, d8 fails 'off' but is spent anyway because bRepeatable=0.
					// d4 fires, d16 fails its sub-condition, d32 fails and logs, and d1 fires, for
					// a total of 3 + 4 + 1 = 8.
					chain("d8", "d4", "d16", "d32", "d1");
					seen[2] = taken();
					seen[3] = ((Action) GameRun.named("d8")).bAlreadyInvoked;
					// the condition changes: the one-shot that failed stays spent
					((sensor_Track) GameRun.named("flag")).Disable();
					// With flag now disabled, d8 is already spent, d4 fails 'on' and d1 fires, for
					// a total of 9.
					chain("d8", "d4", "d1");
					seen[4] = taken();
					// a delayed action lets the chain go on at once, unless its delay waits
					chain("d64", "d1", "d128", "d2");
					seen[5] = taken();
				}).in("wait 15").then(() -> seen[6] = taken()).in("wait 30").then(() -> {
					seen[7] = taken();
					// the condition is checked at the end of the delay
					chain("d256");
					((sensor_Track) GameRun.named("flag")).Enable();
					// d256's condition 'off' is false again by the end of its delay, so d256 never
					// fires and the total stays 204 after 45 waits.
					seen[8] = taken();
				}).in("wait 45").then(() -> {
					seen[9] = taken();
					// This time the flag is disabled right after the call, so 'off' holds when the
					// delay ends and 256 is added, for 460.
					chain("d256");
					((sensor_Track) GameRun.named("flag")).Disable();
				}).in("wait 45").then(() -> {
					seen[10] = taken();
					((sensor_Track) GameRun.named("flag")).Enable();
					// act_Wait holds the chain only while its condition holds
					chain("wOn", "d1");
					// wOn's condition holds, so it holds d1 back for its 1 s and the total stays
					// 460.
					seen[11] = taken();
					// wOff's condition fails, so it holds nothing and d2 fires at once, for 462.
					// d1 lands 45 waits later, for 463.
					chain("wOff", "d2");
					seen[12] = taken();
				}).in("wait 45").then(() -> {
					seen[13] = taken();
					// a remembering condition stays met
					chain("d512");
					((sensor_Track) GameRun.named("flag")).Disable();
					// 'once' remembers that it was met, so d512 fires again after the flag is
					// disabled: 463 + 2 * 512.
					chain("d512");
					seen[14] = taken();
				}).run();
		assertEquals(3.0f, seen[0], log);
		assertSame(GameRun.named("d2"), seen[1]);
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
		GameRun.noException(log);
	}

	/** The player walks to x, z and stays there a second and a half (a far sensor checks less often). */
	static GameRun walk(GameRun run, float x, float z)
	{
		// The steps are queued on run itself: sensorAndCyclicTriggerRules discards the returned
		// value and keeps using run.
		return run.then(() -> GameRun.player().SetPositionWorld(new Vector(x, 0, z))).in("wait 45");
	}

	/**
	 * Checks disabled and counted sensors, safe-spot sensors, the cyclic triggers' edge cases and
	 * the sensor shapes. The triggers hit a second dummy, so their damage stays apart from the
	 * sensors' damage.
	 */
	@Test
	void sensorAndCyclicTriggerRules()
	{
		Object[] seen = new Object[16];
		GameRun run = GameRun.level0(
				DUMMY + "dummy",
				DUMMY + "dummy2",
				"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
				"spawn act_Damage 0 0 0 name=d2 cTarget=dummy fDamage=2",
				"spawn act_Damage 0 0 0 name=d4 cTarget=dummy fDamage=4",
				"spawn sensor_Track 0 0 1000 name=sOff bEnabled=0 cOnEnter=d1",
				"spawn sensor_Track 1000 0 0 name=sTwice nOnEnterTimes=2 cOnEnter=d2 cOnLeave=d4",
				"spawn sensor_Track -1000 0 0 name=sSafe m_eSensorType=1",
				"spawn act_Damage 0 0 0 name=t8 cTarget=dummy2 fDamage=8",
				"spawn act_Damage 0 0 0 name=t16 cTarget=dummy2 fDamage=16",
				"spawn act_Damage 0 0 0 name=t32 cTarget=dummy2 fDamage=32",
				"spawn act_Damage 0 0 0 name=t64 cTarget=dummy2 fDamage=64",
				"spawn TriggerCyclic 0 0 0 name=cZero nCyclicTimes=0 aCyclicActions=t8 aEndActions=t16",
				"spawn TriggerCyclic 0 0 0 name=cThree nCyclicTimes=3 fMinCycleTime=0.2 fMaxCycleTime=0.2 aCyclicActions=t32 aEndActions=t64",
				"spawn TriggerCyclic 0 0 0 name=cNone nCyclicTimes=3 aEndActions=t64",
				"spawn sensor_Track 10000 0 0 name=shape").press(57, 45)
				.then(() -> {
					seen[0] = taken("dummy2");
					seen[1] = ((TriggerCyclic) GameRun.named("cZero")).bEnabled || ((TriggerCyclic) GameRun.named("cThree")).bEnabled || ((TriggerCyclic) GameRun.named("cNone")).bEnabled;
					// the shapes: a circle of scale * 100, with or without the height; an ellipse
					sensor_Track shape = GameRun.named("shape");
					boolean[] in = new boolean[6];
					// At the default scale the circle has a radius of 100. Height 90 is inside and
					// height 150 is not, unless m_bExcludeHeight leaves the height out.
					in[0] = shape.IsIn(new Vector(10000, 90, 0));
					in[1] = shape.IsIn(new Vector(10000, 150, 0));
					shape.m_bExcludeHeight = true;
					in[2] = shape.IsIn(new Vector(10000, 150, 0));
					shape.m_bExcludeHeight = false;
					shape.SetScale(new Vector(3, 1, 1.8f));
					shape.m_bElipsoid = true;
					// Called after the scale and shape change, before IsIn is asked again.
					shape.RecalculateSensorData();
					// Reading the ellipse's half-axes as 300 along x and 180 along z, an x offset
					// of 290 and a z offset of 170 fall inside. The point (250, 150) gives
					// (250/300)^2 + (150/180)^2, about 1.39, so it lies outside.
					in[3] = shape.IsIn(new Vector(10290, 0, 0));
					in[4] = shape.IsIn(new Vector(10000, 0, 170));
					in[5] = shape.IsIn(new Vector(10250, 0, 150));
					seen[2] = in;
				});
		// a disabled sensor does not fire; enabled again, it checks at once
		walk(run, 0, 1000).then(() -> {
			seen[3] = taken();
			((sensor_Track) GameRun.named("sOff")).Enable();
			seen[4] = taken();
		});
		walk(run, 0, 0);
		// in and out three times: two enters, three leaves
		for (int i = 0; i < 3; i++)
			walk(walk(run, 1000, 0), 0, 0);
		// sOff fired once (1). sTwice's two entries fired d2 twice and its three leaves fired d4
		// three times, for 1 + 4 + 12 = 17, and its nOnEnterTimes is used up.
		run.then(() -> {
			seen[5] = taken();
			seen[6] = ((sensor_Track) GameRun.named("sTwice")).nOnEnterTimes;
		});
		// a safe spot counts the player in it
		walk(run, -1000, 0).then(() -> seen[7] = GameRun.player().m_nInSafespots);
		walk(run, 0, 0).then(() -> seen[8] = GameRun.player().m_nInSafespots);
		// The walks and callbacks queued above play only now.
		String log = run.run();
		// cZero ends at once, cThree after three cycles, cNone has nothing to cycle
		assertEquals(16 + 3 * 32 + 64f, seen[0], log);
		assertEquals(false, seen[1]);
		assertArrayEquals(new boolean[] { true, false, true, true, true, false }, (boolean[]) seen[2]);
		assertEquals(0f, seen[3]);
		assertEquals(1f, seen[4]);
		assertEquals(1 + 2 * 2 + 3 * 4f, seen[5]);
		assertEquals(0, seen[6]);
		assertEquals(1, seen[7]);
		assertEquals(0, seen[8]);
		GameRun.noException(log);
	}

	/**
	 * Checks film waits: unbreakable, broken off to the end, with no film, the non-waiting
	 * act_Movie and world fades. It also checks dialog and sound waits with nothing to wait for,
	 * and fainting.
	 */
	@Test
	void movieDialogAndSoundWaitRules()
	{
		Object[] seen = new Object[22];
		String log = GameRun.level0(
				DUMMY + "dummy",
				"movie Film05 2",
				"movie Film06 30",
				"movie Film07 30",
				"movie Film08 1",
				"spawn Movie 0 0 0 name=locked nMovie=5 bBreakable=0",
				"spawn Movie 0 0 0 name=toEnd nMovie=6 bUpdateToEndOnBreak=1",
				"spawn Movie 0 0 0 name=free nMovie=7",
				"spawn Movie 0 0 0 name=faded nMovie=8 fWorldFadeOut=0.5 fWorldFadeIn=0.5",
				"spawn act_MovieWait 0 0 0 name=mLocked cMovie=locked",
				"spawn act_MovieWait 0 0 0 name=mToEnd cMovie=toEnd",
				"spawn act_Movie 0 0 0 name=mFree cMovie=free",
				"spawn act_MovieWait 0 0 0 name=mNone",
				"spawn act_MovieWait 0 0 0 name=mFaded cMovie=faded",
				"spawn act_DialogWait 0 0 0 name=noDialog",
				"spawn act_PlaySoundWait 0 0 0 name=noSound",
				"spawn act_PlaySoundWait 0 0 0 name=sound sSoundFile=Data/Sounds/beep.wav",
				"spawn act_PlayerLoseConsciousness 0 0 0 name=faint fadeoutTime=1",
				"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
				"spawn act_Damage 0 0 0 name=d2 cTarget=dummy fDamage=2",
				"spawn act_Damage 0 0 0 name=d4 cTarget=dummy fDamage=4",
				"spawn act_Damage 0 0 0 name=d8 cTarget=dummy fDamage=8",
				"spawn act_Damage 0 0 0 name=d16 cTarget=dummy fDamage=16",
				"spawn act_Damage 0 0 0 name=d32 cTarget=dummy fDamage=32",
				"spawn act_Damage 0 0 0 name=d64 cTarget=dummy fDamage=64",
				"spawn act_Damage 0 0 0 name=d128 cTarget=dummy fDamage=128").press(57, 45)
				// a film the player may not break off: Esc neither stops it nor opens the menu
				.then(() -> chain("mLocked", "d1")).in("wait 10").press(1, 5).then(() -> {
					// An unbreakable film keeps playing through Esc, the in-game menu stays closed
					// and d1 waits.
					seen[0] = GameRun.level().cMoviePlaying;
					seen[1] = GameRun.game().Menu.bInGameMenuAct;
					seen[2] = taken();
				}).in("wait 60").then(() -> {
					// 70 waits, about 2.3 s, outlast Film05's 2 s, so d1 has fired.
					seen[3] = taken();
					// broken off to its end
					chain("mToEnd", "d2");
				}).in("wait 10").press(1, 2).then(() -> {
					// With bUpdateToEndOnBreak, Esc ends the 30 s film and the chain goes on, d2
					// bringing the total to 3.
					seen[4] = GameRun.level().cMoviePlaying;
					seen[5] = taken();
					// act_Movie does not wait for its film; act_MovieWait without a film goes on at once
					chain("mFree", "d4");
					// act_Movie starts its film and lets d4 fire right away, for 7. With no film,
					// mNone lets d8 through too, for 15.
					seen[6] = GameRun.level().cMoviePlaying;
					seen[7] = taken();
					GameRun.level().StopMovie();
					chain("mNone", "d8");
					seen[8] = taken();
					// a film with world fades: the world fades out, the film plays, the world fades in
					chain("mFaded", "d16");
				}).in("wait 5").then(() -> {
					// Five waits in, the world is still fading out: the level is in MovieState but
					// the film is not playing yet.
					seen[9] = GameRun.level().IsMoviePlaying();
					seen[10] = GameRun.level().bInFadeState;
					seen[11] = GameRun.level().CurrentState.getClass().getSimpleName();
				}).in("wait 15").then(() -> {
					// 20 waits, about 0.67 s, in, the 0.5 s fade out is past, the 1 s film plays
					// and d16 still waits.
					seen[12] = GameRun.level().IsMoviePlaying();
					seen[13] = taken();
				}).in("wait 30").then(() -> {
					// At 50 waits, about 1.67 s, the film is over and d16 has fired (31) while the
					// world fades back in. 45 waits later the fade is done and the level state is
					// Idle.
					seen[14] = taken();
					seen[15] = GameRun.level().bInFadeState;
				}).in("wait 45").then(() -> {
					seen[16] = GameRun.level().bInFadeState;
					seen[17] = GameRun.level().CurrentState.getClass().getSimpleName();
					// waiting for no dialog or no sound ends the chain; a sound holds it for its length
					chain("noDialog", "d32");
					chain("noSound", "d64");
					chain("sound", "d128");
				}).in("wait 30").then(() -> {
					seen[18] = taken();
					// the player faints: no control, the screen goes black
					chain("faint");
				}).press(50, 45).then(() -> {
					// Fainting puts the player, crawling, in the losing-consciousness state under
					// a fade to black, and the map key press is ignored.
					seen[19] = GameRun.player().nCurrentState == Player._STATE_LOSING_CONSCIOUSNESS && GameRun.player().bCrawling;
					seen[20] = GameRun.level().CurrentState.getClass().getSimpleName();
					seen[21] = GameRun.player().HUD.aHUDComponent[HUDManager._HUD_MAP].bActiveFlag;
				}).run();
		assertSame(GameRun.named("locked"), seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(0f, seen[2]);
		assertEquals(1f, seen[3]);
		assertNull(seen[4]);
		assertEquals(3f, seen[5]);
		assertSame(GameRun.named("free"), seen[6]);
		assertEquals(7f, seen[7]);
		assertEquals(15f, seen[8]);
		assertEquals(false, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals("MovieState", seen[11]);
		assertEquals(true, seen[12]);
		assertEquals(15f, seen[13]);
		assertEquals(31f, seen[14]);
		assertEquals(true, seen[15]);
		assertEquals(false, seen[16]);
		assertEquals("Idle", seen[17]);
		assertEquals(31 + 128f, seen[18]);
		assertEquals(true, seen[19]);
		assertEquals("FadeSceneFadeOutBlack", seen[20]);
		assertEquals(false, seen[21]);
		GameRun.noException(log);
	}

	/**
	 * Checks a chat scene with an unknown speaker letter and the dialog queue, queued against
	 * dropped. It also checks that ending the mission stops the playing dialog and keeps a later
	 * dialog from playing.
	 */
	@Test
	void dialogQueueDropMissionEndAndChatSceneRules()
	{
		Object[] seen = new Object[16];
		String log = GameRun.level0(
				DUMMY + "dummy",
				"spawn DialogTextLine 0 0 0 name=la sTextID=&DLG_A&",
				"spawn DialogTextLine 0 0 0 name=lb sTextID=&DLG_B&",
				"spawn DialogTextLine 0 0 0 name=lc sTextID=&DLG_C&",
				"spawn Dialog 0 0 0 name=first aLines=la",
				"spawn Dialog 0 0 0 name=queued aLines=lb",
				"spawn Dialog 0 0 0 name=dropped aLines=lc bQueuing=0",
				"spawn Dialog 0 0 0 name=late aLines=lc",
				"spawn act_DialogWait 0 0 0 name=wFirst cDialog=first",
				"spawn act_Dialog 0 0 0 name=aQueued cDialog=queued",
				"spawn act_Dialog 0 0 0 name=aDropped cDialog=dropped",
				"spawn act_DialogWait 0 0 0 name=wLate cDialog=late",
				"spawn act_MissionEnd 0 0 0 name=end bFadeout=0",
				"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
				"spawn act_Damage 0 0 0 name=d2 cTarget=dummy fDamage=2").press(57, 45)
				.then(() -> {
					// a chat scene: a line of a known speaker, then one of an unknown initial
					GameRun.level().aChatScenario = new String[][] { { "L_SCENE_HELLO", "X_SCENE_WHO" } };
					// The known entry's log line reads as a name, a colon and the text. The 'X'
					// entry is reported as an unrecognized character.
					GameRun.level().PlayScene(0);
					seen[0] = logLines().lastElement();
				}).in("wait 15").then(() -> {
					// 15 waits later the scene is over and nScenePlaying is back to -1.
					seen[1] = GameRun.level().nScenePlaying;
					seen[2] = logLines().size();
					chain("wFirst", "d1");
				}).in("wait 2").then(() -> {
					// while one dialog plays, a queuing one waits and another is dropped
					chain("aQueued");
					// Because 'dropped' has bQueuing=0, it is dropped rather than queued while
					// 'first' plays, so its line never reaches the log.
					chain("aDropped");
					seen[3] = Dialog.cPlayingDialog;
					seen[4] = logLines().lastElement();
				}).in("wait 95").then(() -> {
					// 95 waits, about 3.2 s, later 'first' is over and 'queued' plays its line. d1
					// fired as soon as wFirst finished.
					seen[5] = Dialog.cPlayingDialog;
					seen[6] = logLines().lastElement();
					seen[7] = taken();
				}).in("wait 95").then(() -> {
					seen[8] = Dialog.cPlayingDialog;
					java.util.Vector lines = logLines();
					// Only the two played lines were added since the scene, in order.
					seen[9] = new java.util.ArrayList<Object>(lines.subList((Integer) seen[2], lines.size()));
					// the mission ends while a dialog plays: it stops; a dialog after the end is not played
					chain("wFirst");
				}).in("wait 2").then(() -> {
					// act_MissionEnd with bFadeout=0 stops the dialog that started two waits ago.
					chain("end");
					seen[10] = Dialog.cPlayingDialog;
					seen[11] = logLines().size();
					// 'late' is not played after the end, so its line index stays -1, the log
					// gains nothing, and d2 fires with no delay.
					chain("wLate", "d2");
				}).in("wait 3").then(() -> {
					seen[12] = Dialog.cPlayingDialog;
					seen[13] = ((Dialog) GameRun.named("late")).nCurrentLine;
					seen[14] = logLines().size();
					seen[15] = taken();
				}).run();
		assertEquals("Logan: &SCENE_HELLO&", seen[0], log);
		assertTrue(log.contains("[ChromeModuleSingle.PlayScene] Unrecognized character 'X' in dialog [0,1]"), log);
		assertEquals(-1, seen[1]);
		assertSame(GameRun.named("first"), seen[3]);
		assertEquals("&DLG_A&", seen[4]);
		assertSame(GameRun.named("queued"), seen[5]);
		assertEquals("&DLG_B&", seen[6]);
		assertEquals(1f, seen[7]);
		assertNull(seen[8]);
		assertEquals(java.util.Arrays.asList("&DLG_A&", "&DLG_B&"), seen[9]);
		assertNull(seen[10]);
		assertNull(seen[12]);
		assertEquals(-1, seen[13]);
		assertEquals(seen[11], seen[14]);
		// the ignored dialog holds the chain for no time
		assertEquals(3f, seen[15]);
		GameRun.noException(log);
	}

	static boolean textShown()
	{
		return GameRun.level().GetMessagesManager().m_cText.IsVisible();
	}

	/**
	 * Checks that a key prompt needs both a key and actions and is answered once, and that key
	 * waiting can be switched off. It also checks text timing and hiding, a text held back by a
	 * film, a countdown's break condition and the target counter's format.
	 */
	@Test
	void messageKeyPromptAndCounterRules()
	{
		Object[] seen = new Object[24];
		String log = GameRun.level0(
				DUMMY + "dummy",
				"movie Film09 2",
				"spawn Movie 0 0 0 name=film nMovie=9",
				"spawn act_Movie 0 0 0 name=mFilm cMovie=film",
				"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
				"spawn act_Damage 0 0 0 name=d2 cTarget=dummy fDamage=2",
				"spawn act_Damage 0 0 0 name=d4 cTarget=dummy fDamage=4",
				"spawn act_ExpectKeyPress 0 0 0 name=kNoKey m_Actions=d1",
				"spawn act_ExpectKeyPress 0 0 0 name=kNoActions m_nKeyToPress=28",
				"spawn act_ExpectKeyPress 0 0 0 name=kEnter m_nKeyToPress=28 m_Actions=d2",
				"spawn act_EnableDisableWaitingForKey 0 0 0 name=kOff",
				"spawn act_DisplayMessage 0 0 0 name=tShort sText=&SHORT& fDisplayTime=1 bBlink=0",
				"spawn act_DisplayMessage 0 0 0 name=tEmpty bBlink=0",
				"spawn sensor_Track 0 0 90000 name=flag",
				"spawn Condition 0 0 0 name=off cTarget=flag sMethod=IsEnabled bNot=1",
				"spawn act_AtomBombTimer 0 0 0 name=bomb nSecsToCount=5 cBreakCondition=off aOnCountingBreak=d4",
				"spawn act_UpdateTargetIcon 0 0 0 name=i12 nNumber=12",
				"spawn act_UpdateTargetIcon 0 0 0 name=iNeg nNumber=-3 bTNT=1",
				"spawn act_UpdateTargetIcon 0 0 0 name=iHide bShow=0").press(57, 45)
				.then(() -> {
					// a key prompt needs both a key and actions
					chain("kNoKey");
					chain("kNoActions");
					// Neither incomplete prompt sets the player waiting for a key.
					seen[0] = GameRun.player().m_bKeyExpecting;
					chain("kEnter");
					seen[1] = GameRun.player().m_bKeyExpecting;
				// another key does not answer the prompt; the key answers it once
				}).press(30, 1).then(() -> seen[2] = taken())
				.press(28, 1).press(28, 1).then(() -> {
					// Key 30 did nothing, and of the two presses of key 28 only the first ran d2.
					seen[3] = taken();
					seen[4] = GameRun.player().m_bKeyExpecting;
					// waiting for keys switched off
					chain("kEnter", "kOff");
				}).press(28, 1).then(() -> {
					// kOff switched key waiting off, so this press of key 28 runs nothing and the
					// total stays 2.
					seen[5] = taken();
					// a text for a second goes after its second
					chain("tShort");
					// Shown at once; 35 waits, about 1.2 s, outlast its 1 s.
					seen[6] = textShown();
				}).in("wait 35").then(() -> {
					seen[7] = textShown();
					// an empty text hides the one on screen
					GameRun.level().GetMessagesManager().DisplayText("&LONG&", -1, false);
					// An fDisplayTime of -1 gives a text with no time limit, and tEmpty, which has
					// no text, hides it.
					seen[8] = textShown();
					chain("tEmpty");
					seen[9] = textShown();
					// while a film plays a text waits for its end
					chain("mFilm", "tShort");
					// Film09 plays for 2 s, so tShort is still held back after 45 waits (1.5 s)
					// and is on screen once the film has ended, by 65 waits.
					seen[10] = textShown();
				}).in("wait 45").then(() -> seen[11] = textShown()).in("wait 20").then(() -> {
					seen[12] = GameRun.level().cMoviePlaying;
					seen[13] = textShown();
					seen[14] = GameRun.level().GetMessagesManager().sTextToDisplay;
					// the countdown breaks off when its break condition holds
					chain("bomb");
				}).in("wait 15").then(() -> {
					// The 5 s countdown shows its stopwatch. Disabling flag makes 'off' true,
					// which breaks the countdown off and runs d4: 2 + 4 = 6.
					seen[15] = GameRun.player().GetHud().GetElem("ID_STOPER").m_bVisible;
					((sensor_Track) GameRun.named("flag")).Disable();
				}).in("wait 6").then(() -> {
					seen[16] = GameRun.player().GetHud().GetElem("ID_STOPER").m_bVisible;
					seen[17] = taken();
					// the target counter: two digits, none below 0; hidden on request
					HUDCompPlayer hud = GameRun.player().GetHud();
					chain("i12");
					seen[18] = ((UIStatic) hud.GetElem("ID_TARGET_TEXT")).GetText();
					// bTNT=1 on this icon sets the player's TNT flag together with the icon.
					chain("iNeg");
					seen[19] = ((UIStatic) hud.GetElem("ID_TARGET_TEXT")).GetText();
					seen[20] = GameRun.player().bTNT && GameRun.player().bShowIcon;
					chain("iHide");
					seen[21] = hud.GetElem("ID_TARGET_ICON").m_bVisible;
					seen[22] = GameRun.player().bShowIcon;
				}).run();
		assertEquals(false, seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(0f, seen[2]);
		assertEquals(2f, seen[3]);
		assertEquals(false, seen[4]);
		assertEquals(2f, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals(false, seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(false, seen[9]);
		assertEquals(false, seen[10]);
		assertEquals(false, seen[11]);
		assertNull(seen[12]);
		assertEquals(true, seen[13]);
		assertEquals("&SHORT&", seen[14]);
		assertEquals(true, seen[15]);
		assertEquals(false, seen[16]);
		assertEquals(6f, seen[17]);
		assertEquals("12", seen[18]);
		assertEquals("00", seen[19]);
		assertEquals(true, seen[20]);
		assertEquals(false, seen[21]);
		assertEquals(false, seen[22]);
		GameRun.noException(log);
	}

	/**
	 * Checks a prop's death rules: health at zero without death, the deletion flag, the
	 * damage-type filter, children dying with their parent, and the logged mesh lookup of a prop
	 * spawned with an empty MeshName.
	 */
	@Test
	void destroyableRules()
	{
		Object[] seen = new Object[12];
		String log = GameRun.level0(
				DUMMY + "dummy",
				"spawn act_Damage 0 0 0 name=d1 cTarget=dummy fDamage=1",
				"spawn Destroyable 0 0 3000 name=weak MeshName=Data/Meshes/Crate.3da fHealth=30 aOnDie=d1",
				"spawn Destroyable 0 0 3500 name=flagged MeshName=Data/Meshes/Crate.3da fHealth=30 bDeleteAfterDestroy=1",
				"spawn Destroyable 0 0 4000 name=bulletsOnly MeshName=Data/Meshes/Crate.3da fHealth=30 cDamagingType=1",
				"spawn Destroyable 0 0 4500 name=parent MeshName=Data/Meshes/Crate.3da fHealth=30 bBlowsUp=0",
				"spawn Destroyable 0 0 4500 name=child MeshName=Data/Meshes/Crate.3da",
				"spawn Destroyable 0 0 6000 name=noMesh MeshName=",
				"spawn act_Damage 0 0 0 name=hit40 cTarget=weak fDamage=40",
				"spawn act_Damage 0 0 0 name=hit60 cTarget=weak fDamage=60",
				"spawn act_Damage 0 0 0 name=flag40 cTarget=flagged fDamage=40",
				"spawn act_Damage 0 0 0 name=blast100 cTarget=bulletsOnly fDamage=100 cDamageType=5",
				"spawn act_Damage 0 0 0 name=bullet100 cTarget=bulletsOnly fDamage=100 cDamageType=1",
				"spawn act_Damage 0 0 0 name=parent100 cTarget=parent fDamage=100").press(57, 45)
				.then(() -> {
					Destroyable weak = GameRun.named("weak");
					// a hit that empties the health but is no great hit: the prop stays
					chain("hit40");
					// hit40 takes the 30 health to 0, yet the prop lives. Its aOnDie chain still
					// runs d1, and the later hit60 kills it.
					seen[0] = weak.bDead;
					seen[1] = weak.fHealth;
					seen[2] = taken();
					chain("hit60");
					seen[3] = weak.bDead;
					// flagged to go: a weak hit is enough
					chain("flag40");
					seen[4] = ((Destroyable) GameRun.named("flagged")).bDead;
					// the damage type filter
					chain("blast100");
					// cDamagingType=1 ignores damage of type 5, so health stays 30; damage of type
					// 1 then kills the prop.
					seen[5] = ((Destroyable) GameRun.named("bulletsOnly")).fHealth;
					chain("bullet100");
					seen[6] = ((Destroyable) GameRun.named("bulletsOnly")).bDead;
					// the children of a prop go with it
					((Destroyable) GameRun.named("parent")).AttachChild((Destroyable) GameRun.named("child"));
					// The child dies in the same call as its parent, and it is still dead two
					// waits later.
					chain("parent100");
					seen[7] = ((Destroyable) GameRun.named("parent")).bDead;
					seen[8] = ((Destroyable) GameRun.named("child")).bDead;
				}).in("wait 2").then(() -> seen[9] = ((Destroyable) GameRun.named("child")).bDead).run();
		assertEquals(false, seen[0], log);
		assertEquals(0f, seen[1]);
		// its death chain ran all the same
		assertEquals(1f, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(true, seen[4]);
		assertEquals(30f, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals(true, seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(true, seen[9]);
		// This message comes from the demolished-mesh lookup of the noMesh prop.
		assertTrue(log.contains("->Destroyable::GetDemolishedMesh: MeshName:"), log);
		GameRun.noException(log);
	}

	static boolean mapShown()
	{
		return GameRun.player().HUD.aHUDComponent[HUDManager._HUD_MAP].bActiveFlag;
	}

	/**
	 * Checks when the map key is ignored: during a film, during a simple cutscene and during any
	 * fade. Once each of these is over, the key works again.
	 */
	@Test
	void hudKeyRules()
	{
		Object[] seen = new Object[12];
		// the map key (M)
		int map = 50;
		String log = GameRun.level0(
				"movie Film10 30",
				"spawn Movie 0 0 0 name=film nMovie=10",
				"spawn act_Movie 0 0 0 name=mFilm cMovie=film",
				"spawn act_SimpleCutscene 0 0 0 name=cut cutscene_time=1",
				"spawn act_Fade 0 0 0 name=fOut m_fTime=0.5",
				"spawn act_Fade 0 0 0 name=fIn m_fTime=2 m_nFade=0").press(57, 45)
				.then(() -> {
					// With no weapon the ammo text is "--".
					seen[0] = GameRun.player().GetAmmoText(null);
					// during a film the HUD may not be activated
					chain("mFilm");
				}).press(map, 5).then(() -> {
					seen[1] = mapShown();
					GameRun.level().StopMovie();
					// nor in a short cutscene (player state 11)
					chain("cut");
				}).press(map, 5).then(() -> {
					seen[2] = mapShown();
				}).in("wait 30").press(map, 30).then(() -> {
					seen[3] = mapShown();
				}).press(map, 30).then(() -> {
					seen[4] = mapShown();
					// nor while the screen fades, the first fade or a later one
					chain("fOut");
				}).press(map, 30).then(() -> {
					seen[5] = mapShown();
					chain("fIn");
				}).press(map, 70).then(() -> {
					seen[6] = mapShown();
					seen[7] = GameRun.level().bInFadeState;
				}).press(map, 5).then(() -> seen[8] = mapShown()).run();
		assertEquals("--", seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(false, seen[4]);
		assertEquals(false, seen[5]);
		assertEquals(false, seen[6]);
		assertEquals(false, seen[7]);
		assertEquals(true, seen[8]);
		GameRun.noException(log);
	}
}
