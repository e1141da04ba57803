import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Jobs of the developer tools: weapon tuning from Weapons.scr, cheats and debug keys, the path-graph editor and AI debugging. */
class DevToolsJobsTest
{
	static final String WEAPONS = "Data/Levels/Weapons.scr", MISSION = "Data/Levels/Mission_01/Mission_01.scr";

	/** Runs the game with Data/Levels/Weapons.scr holding the text (none for null), then puts the file back as it was; returns the log. */
	static String withWeaponsScr(String sText, GameRun run)
	{
		String[] log = new String[1];
		GameRun.restoring(() -> {
			if (sText == null)
				new File(WEAPONS).delete();
			else
				GameRun.write(WEAPONS, sText);
			log[0] = run.run();
		}, WEAPONS);
		return log[0];
	}

	static Object staticField(Class<?> c, String sName)
	{
		try
		{
			java.lang.reflect.Field f = c.getDeclaredField(sName);
			f.setAccessible(true);
			return f.get(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	// ---------------------------------------------------------------- weapon tuning from Weapons.scr

	@Test
	void loadWeaponTuningFromWeaponsScr()
	{
		WeaponLuger[] made = new WeaponLuger[1];
		// the shipped file with the Luger's entry changed
		String log = withWeaponsScr(
			GameRun.read(WEAPONS).replace("\tSetDamage(40.0)\n\tSetMagCapacity(12)\n", "\tSetDamage(55.5)\n\tSetMagCapacity(8)\n\tSetAIBurstTime(3.5)\n\tSetDefaultRecoilAccChangeSPAim(0.25)\n"),
			new GameRun().in("wait 2").then(() -> made[0] = (WeaponLuger) Game.cSingleton.CreateObject("WeaponLuger")).in("wait 1"));
		assertEquals(55.5f, (Float) staticField(WeaponLuger.class, "sm_fDefaultDamage"), log);
		assertEquals(8, staticField(WeaponLuger.class, "sm_nDefaultCapacity"));
		assertEquals(3.5f, (Float) staticField(WeaponLuger.class, "sm_fAIBurstTimeDefault"));
		assertEquals(0.25f, (Float) staticField(WeaponLuger.class, "sm_fDefaultRecoilAccChangeSPAim"));
		// a weapon made afterwards takes the tuned values
		assertEquals(55.5f, made[0].fDamage);
		assertEquals(8, made[0].nCapacity);
		assertEquals(3.5f, made[0].fAIBurstTime);
		assertFalse(log.contains("Problem z plikiem") || log.contains("Exception during"), log);

		// a level script's own Weapon entries retune for that level
		GameRun.restoring(() -> {
			GameRun.write(MISSION, GameRun.read(MISSION) + "\nWeapon(\"WeaponLuger\") { SetMagCapacity(6) }\n");
			GameRun.level0().run();
		}, MISSION);
		assertEquals(6, staticField(WeaponLuger.class, "sm_nDefaultCapacity"));
	}

	@Test
	void weaponsScrRejectsBadEntries()
	{
		String log = withWeaponsScr(null, new GameRun().in("wait 1"));
		assertTrue(log.contains("Problem z plikiem konfiguracyjnym broni."), log);

		log = withWeaponsScr(
			"Weapon(\"WeaponLuger\") { SetDamage(41.0) SetBulletDamage(9.0) SetColour(3) }\n"
			+ "Weapon(\"WeaponNope\") { SetDamage(99.0) }\n"
			+ "Weapon(\"LaserPointer\") { SetRange(10.0) }\n"
			+ "Armour(\"WeaponLuger\") { SetDamage(77.0) }\n",
			new GameRun().in("wait 1"));
		// the entries of an unknown class reach no other class, other keywords are not weapon entries
		assertEquals(41.0f, (Float) staticField(WeaponLuger.class, "sm_fDefaultDamage"), log);
		assertTrue(log.contains("Exception during finding method by name: java.lang.NoSuchMethodException: WeaponLuger.SetBulletDamage(float)"), log);
		assertTrue(log.contains("LoadWeaponParams: unable to find class: java.lang.ClassNotFoundException: WeaponNope"), log);
		// a setter that is no static method fails when called
		assertTrue(log.contains("Exception during method call: method: public void LaserPointer.SetRange(float)"), log);
		assertFalse(log.contains("SetColour") || log.contains("Problem z plikiem"), log);
	}

	// ---------------------------------------------------------------- cheats, debug keys, screenshots and AVI capture

	static int countInInventory(String sClass)
	{
		Inventory inv = GameRun.player().cInventory;
		int n = 0;
		for (int i = 0; i < inv.GetInvObjSize(); i++)
			if (inv.GetInvObject(i).getClass().getName().equals(sClass))
				n++;
		return n;
	}

	@Test
	void cheatConsole()
	{
		Object[] r = new Object[10];
		// the host's console lines call the cheats of the unnamed Cheat, the level module and the player
		String log = GameRun.level0().press(57, 45).in("console \"\" NoSuchCheat", "console \"\" GodMode", "wait 1").then(() -> {
			r[1] = Player.sm_bImmortal && GameRun.player().m_bInfiniteStamina;
		}).in("console \"\" JestemCieniasem", "console player SetHealth 7", "wait 1").then(() -> {
			r[3] = Player.sm_bImmortal || GameRun.player().m_bInfiniteStamina;
			r[0] = GameRun.player().fHealth;
		}).in("console \"\" FullHealth", "console \"\" GiveWeaponLuger", "console \"\" GiveAllWeapons", "console \"\" AddAmmo", "wait 1").then(() -> {
			r[4] = GameRun.player().fHealth == GameRun.player().fMaxHealth;
			r[5] = countInInventory("WeaponLuger");
			r[6] = countInInventory("WeaponGranatStiHgr24");
			r[7] = ((Weapon) GameRun.level().GetObjectsFromClass("WeaponLuger")[0]).nAmmo;
		}).in("console \"\" Tune", "console level SpawnObject Barrel", "console \"\" NextMission", "wait 1").then(() -> {
			r[8] = GameRun.player().ActiveWeapon.nCapacity;
			r[9] = GameRun.player().ActiveWeapon.fRateOfFire;
			r[2] = GameRun.level().m_bMissionEnded;
		}).in("wait 1").run();
		// no such method: logged, and the lines after it run
		assertTrue(log.contains("[engine] console: no method NoSuchCheat with 0 arguments in <>"), log);
		assertTrue(log.contains("[engine] console: Cheat.GodMode() returned GodMode 1"), log);
		assertEquals(true, r[1]);
		assertTrue(log.contains("[engine] console: Cheat.JestemCieniasem() returned GodMode 0"), log);
		assertEquals(false, r[3]);
		assertEquals(7.0f, r[0]);
		assertEquals(true, r[4]);
		assertEquals(1, r[5]);
		assertEquals(5, r[6]);
		assertEquals(500, r[7]);
		assertEquals(99, r[8]);
		assertEquals(500.0f, r[9]);
		assertEquals(true, r[2]);
		assertTrue(log.contains("[engine] console: ChromeModuleSingle.SpawnObject(Barrel) returned Object of class <Barrel> spawned!\n"), log);
		assertTrue(log.contains("CHEAT: FullHealth") && log.contains("CHEAT: Give WeaponLuger") && log.contains("CHEAT: AddAmmo") && log.contains("CHEAT: NextMission"), log);
	}

	@Test
	void cheatsRefuseWithoutLevelAndBadGifts()
	{
		Object[] r = new Object[4];
		String log = new GameRun().in("wait 2").then(() -> {
			Cheat c = GameRun.game().s_cCheat;
			r[0] = c.GodMode();
			c.FullHealth();
			c.AddAmmo();
			c.GiveAllAmmo();
			c.GiveGranatStiHgr24();
			c.NextMission();
		}).in("wait 1").run();
		assertEquals("", r[0]);
		assertFalse(log.contains("CHEAT:"), log);

		log = GameRun.level0().press(57, 45).then(() -> {
			Cheat c = GameRun.game().s_cCheat;
			ChromeModuleSingle m = GameRun.level();
			r[1] = countInInventory("WeaponMauser98K");
			c.GiveWeaponMauser98K();
			r[2] = countInInventory("WeaponMauser98K");
			c.GiveM16();
			r[3] = m.SpawnObject("Nope");
		}).in("wait 2").run();
		// the start item is held already: not given twice
		assertEquals(1, r[1]);
		assertEquals(1, r[2]);
		assertTrue(log.contains("WeaponMauser98K juz jest."), log);
		assertTrue(log.contains("Illegal weapon object"), log);
		assertEquals("Incorrect class name!", r[3]);
	}

	static void press(GameRun run, int... codes)
	{
		for (int code : codes)
			run.press(code, 1);
	}

	@Test
	void debugKeysAndScreenshotMode()
	{
		Object[] r = new Object[9];
		float[] t = new float[7];
		GameRun run = GameRun.level0().press(57, 45).then(() -> {
			Player.sm_bImmortal = false;
			ChromeModuleSingle m = GameRun.level();
			act_Damage hit = (act_Damage) m.CreateObject("act_Damage");
			hit.cTarget = GameRun.player();
			hit.fDamage = 10.0f;
			m.aOnF2 = new Action[] { hit };
			r[0] = GameRun.player().fHealth;
		});
		// with the cheat switch off no debug key does anything
		run.in("key 29 down", "key 60 down", "key 60 up", "key 29 up", "wait 1");
		press(run, 197, 199);
		run.then(() -> {
			r[1] = GameRun.player().fHealth;
			r[2] = Game._bScreenshotMode;
		});
		run.in("cheats on", "key 29 down", "key 60 down", "key 60 up", "key 29 up", "wait 1");
		press(run, 199, 197);
		run.then(() -> {
			r[3] = GameRun.player().fHealth;
			r[4] = Game._bScreenshotMode;
			t[0] = GameRun.level().GetTime();
		}).in("wait 5").then(() -> t[1] = GameRun.level().GetTime());
		// F9 starts the stopped clocks (Game acts on the release; the press is also the quick-load key), F9 again stops them
		run.in("key 67 up", "wait 1").then(() -> t[4] = GameRun.level().GetTime());
		run.in("wait 3", "key 67 up", "wait 1").then(() -> t[5] = GameRun.level().GetTime());
		run.in("wait 3").then(() -> t[6] = GameRun.level().GetTime());
		run.then(() -> r[8] = GameRun.player().GetPosition().Distance(GameRun.game().GetScreenshotCamera().GetPosition()));
		// F2 speeds the stopped clock up to 110 %, F1 twelve times slows it down to a stop and no further
		press(run, 60);
		press(run, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59);
		// F1 also brings the player to the screenshot camera
		run.then(() -> r[7] = GameRun.player().GetPosition().Distance(GameRun.game().GetScreenshotCamera().GetPosition()));
		// Pause again: back to the player's camera, clocks running
		press(run, 197);
		run.then(() -> {
			r[6] = Game._bScreenshotMode;
			t[2] = GameRun.level().GetTime();
		}).in("wait 5").then(() -> t[3] = GameRun.level().GetTime());
		String log = run.run();
		assertEquals(r[0], r[1]);
		assertEquals(false, r[2]);
		assertTrue((Float) r[3] < (Float) r[1], "Ctrl+F2 runs aOnF2");
		assertEquals(true, r[4]);
		// Home shows FPS= once: only the press with the cheat switch on
		assertEquals(1, log.split("AddConsText FPS=", -1).length - 1, log);
		assertEquals(t[0], t[1], "screenshot mode stops the clocks");
		assertTrue(t[5] > t[4], "F9 starts them");
		assertEquals(t[5], t[6], "F9 stops them again");
		assertTrue(log.contains("TimerStep: 110 %%") && log.contains("TimerStep: 10 %%") && log.contains("TimerStep: Stopped"), log);
		assertFalse(log.contains("TimerStep: -"), log);
		assertTrue((Float) r[8] > 100.0f);
		assertEquals(0.0f, (Float) r[7], 0.01f);
		assertEquals(false, r[6]);
		assertTrue(t[3] > t[2], "leaving screenshot mode starts the clocks");
	}

	@Test
	void aviCaptureMode() throws Exception
	{
		Object[] r = new Object[3];
		float[] t = new float[4];
		// without ssrec F11 records nothing
		GameRun run = GameRun.level0().press(57, 45).in("cheats on");
		press(run, 197, 87);
		run.then(() -> r[2] = GameRun.game().IsAviRecording());
		press(run, 197);
		run.run();
		assertEquals(false, r[2]);

		run = new GameRun("level", "0", "ssrec", "shot.avi").in("wait 5").press(57, 45).in("cheats on");
		press(run, 197, 87);
		run.then(() -> {
			r[0] = GameRun.game().IsAviRecording();
			t[0] = GameRun.level().GetTime();
		});
		// F9 cannot stop the clock while recording (Game acts on the release; the press is also the quick-load key)
		run.in("key 67 up", "wait 1");
		run.in("wait 3").then(() -> t[1] = GameRun.level().GetTime());
		press(run, 87);
		run.then(() -> {
			r[1] = GameRun.game().IsAviRecording();
			t[2] = GameRun.level().GetTime();
		}).in("wait 3").then(() -> t[3] = GameRun.level().GetTime());
		press(run, 197);
		String log = run.run();
		assertTrue(log.contains("avi recording enabled!"), log);
		assertEquals(true, r[0]);
		assertTrue(t[1] > t[0], "the clock runs while recording");
		assertEquals(false, r[1]);
		assertEquals(t[2], t[3], "the clock stops again when the recording ends");

		// in a fresh process (the flag as the start leaves it), F11 twice in play, no screenshot mode: the clock keeps running
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-javaagent:target/scripts-1.0-engine.jar", "-cp", "target/classes",
			"engine.Host", "level", "0", "ssrec").redirectErrorStream(true).start();
		p.getOutputStream().write(("wait 5\nkey 57 down\nwait 1\nkey 57 up\nwait 45\ncheats on\nkey 87 down\nwait 1\nkey 87 up\nwait 3\n"
			+ "key 87 down\nwait 1\nkey 87 up\nwait 1\nconsole level GetTime\nwait 3\nconsole level GetTime\nquit\n").getBytes());
		p.getOutputStream().close();
		log = new String(p.getInputStream().readAllBytes());
		String[] times = log.split("GetTime\\(\\) returned ");
		assertEquals(3, times.length, log);
		assertTrue(Float.parseFloat(times[2].split("\n")[0]) > Float.parseFloat(times[1].split("\n")[0]), log);
	}

	@Test
	void screenshotSidecar()
	{
		File menuShot = new File("save/devtools_menu.tga.txt"), levelShot = new File("save/devtools_level.tga.txt");
		menuShot.delete();
		levelShot.delete();
		// the engine calls OnTakeScreenShot after each screenshot (Game.TakeScreenshot, from the console); with no level the notes are empty
		String log = new GameRun().in("wait 2", "console \"\" TakeScreenshot save/devtools_menu.tga", "wait 1").run();
		assertTrue(log.contains("ScreenShot save/devtools_menu.tga Taken"), log);
		assertEquals(0, menuShot.length());
		assertTrue(menuShot.delete());

		float[] health = new float[1];
		GameRun.level0().press(57, 45).then(() -> health[0] = GameRun.player().fHealth).in("console \"\" TakeScreenshot save/devtools_level.tga", "wait 1").run();
		String notes = GameRun.read(levelShot.getPath());
		assertTrue(levelShot.delete());
		assertTrue(notes.contains("SingleLevelMap : <Data/Levels/Mission_01/Mission_01.map>"), notes);
		assertTrue(notes.contains("Save game : <"), notes);
		assertTrue(notes.contains("PLAYER : "), notes);
		assertTrue(notes.contains("health     " + health[0]), notes);
		assertTrue(notes.contains("weapon     WeaponMauser98K"), notes);
	}

	@Test
	void consoleFreeCameraAndFpsDisplay()
	{
		Object[] r = new Object[2];
		GameRun run = GameRun.level0().press(57, 45).in("console level ToggleFreeCamera", "wait 1").then(() -> {
			ChromeModuleSingle m = GameRun.level();
			r[0] = m.GetViewCamera(m.iViewID) instanceof FreeCamera && !GameRun.player().IsRegisteredKeyRequest();
		}).in("console level ToggleFreeCamera", "wait 1").then(() -> {
			ChromeModuleSingle m = GameRun.level();
			r[1] = m.GetViewCamera(m.iViewID) == GameRun.player().Camera && GameRun.player().IsRegisteredKeyRequest();
		}).in("console player EnableFPSShow true", "wait 8");
		String log = run.run();
		assertEquals(true, r[0]);
		assertEquals(true, r[1]);
		assertTrue(log.contains("AddConsText FPS = "), log);
	}

	// ---------------------------------------------------------------- path-graph editor and AI debugging

	static GAIMDebug debugger()
	{
		return GameRun.level().s_cGAIMDebugger;
	}

	static HUDManager hud()
	{
		return GameRun.player().HUD;
	}

	static String message()
	{
		return hud().GetHUDPGEdit().m_cMessageBox.GetText();
	}

	@Test
	void pathGraphEditor()
	{
		Object[] r = new Object[12];
		float[] t = new float[6];
		GameRun run = GameRun.level0().press(57, 45).in("console \"\" StartPathEdit", "wait 1").then(() -> {
			HUDPGEdit pg = hud().GetHUDPGEdit();
			r[0] = pg.bActiveFlag;
			r[1] = hud().m_InputHandler == pg;
			ChromeModule m = GameRun.level();
			r[2] = m.GetViewCamera(m.iViewID) == GameRun.game().GetScreenshotCamera();
			t[0] = m.GetTime();
			r[3] = GAIMDebug.vWaypoints.size();
		}).in("wait 3").then(() -> t[1] = GameRun.level().GetTime());
		// 1 twice: time runs at (2*2)/9
		press(run, 2, 2);
		run.then(() -> {
			r[4] = message();
			r[5] = GAIMDebug.GetTimeSpeed();
			t[2] = GameRun.level().GetTime();
		}).in("wait 9").then(() -> t[3] = GameRun.level().GetTime());
		// Insert puts a node at the crosshair
		press(run, 210);
		run.then(() -> r[6] = GAIMDebug.vWaypoints.size());
		run.in("key 29 down", "key 31 down", "key 31 up", "wait 1").then(() -> r[7] = message());
		run.in("key 44 down", "key 44 up", "key 29 up", "wait 1").then(() -> r[8] = message());
		run.then(() -> {
			HUDPGEdit pg = hud().GetHUDPGEdit();
			pg.OnUICommand(pg.m_cExit, 0);
			r[9] = pg.bActiveFlag;
			r[10] = hud().m_InputHandler;
			ChromeModule m = GameRun.level();
			r[11] = m.GetViewCamera(m.iViewID) == GameRun.game().GetScreenshotCamera();
			t[4] = m.GetTime();
		}).in("wait 3").then(() -> t[5] = GameRun.level().GetTime());
		String log = run.run();
		assertEquals(true, r[0]);
		assertEquals(true, r[1]);
		assertEquals(true, r[2]);
		assertEquals(t[0], t[1], "editing pauses the level");
		assertEquals("Time speed: " + (4 / 9.0f), r[4]);
		assertEquals(4 / 9.0f, (Float) r[5]);
		assertEquals(9 / 30.0f * 4 / 9.0f, t[3] - t[2], 0.001f);
		assertEquals((Integer) r[3] + 1, r[6]);
		assertEquals("Save done", r[7]);
		assertEquals("Undo", r[8]);
		assertEquals(false, r[9]);
		assertNull(r[10]);
		assertEquals(false, r[11]);
		assertTrue(t[5] > t[4], "leaving the editor starts the clock");
	}

	@Test
	void aiDebugAndLevelValidation()
	{
		Object[] r = new Object[5];
		GameRun run = GameRun.level0(
			"spawn Waypoint 100 -50 100 name=wp_low",
			"spawn Waypoint 300 0 100 name=wp_ok",
			"spawn FightPoint 500 0 100 name=fp_a",
			"spawn FightPoint 700 0 100 name=fp_b").press(57, 45);
		run.then(() -> {
			ChromeModule m = GameRun.level();
			FightPoint a = (FightPoint) m.GetObjectByName("fp_a"), b = (FightPoint) m.GetObjectByName("fp_b");
			a.aNeighbours = new FightPoint[] { null, b, null };
			b.aNeighbours = new FightPoint[] { a };
			GameObject.CrashLog("<<console>>");
			debugger().ValidityCheck();
			r[0] = a.aNeighbours.length == 1 && a.aNeighbours[0] == b;
			r[1] = b.aNeighbours.length == 1 && b.aNeighbours[0] == a;
			debugger().RaportPlayer();
			debugger().Raport();
			debugger().StartAIDebug();
			r[2] = AIController.m_bDebugTip;
			r[3] = hud().GetHUDAIDebug().bActiveFlag;
			r[4] = hud().m_InputHandler == hud().GetHUDAIDebug();
		}).in("wait 1");
		String log = run.run();
		String start = log.substring(0, log.indexOf("<<console>>")), console = log.substring(log.indexOf("<<console>>"));
		// the check at the level's start reports the waypoint under the ground, not the other
		assertTrue(start.contains("--> Found 2 waypoints"), start);
		String under = start.substring(start.indexOf("--> Raporting nav-points bellow ground:"), start.indexOf("--> Raporting nav-points end"));
		assertTrue(under.contains("wp_low") && !under.contains("wp_ok"), under);
		// the console check prunes null neighbours of fight points
		assertTrue(console.contains("fp_a has 2 invalid neighbours.") && !console.contains("fp_b has"), console);
		assertEquals(true, r[0]);
		assertEquals(true, r[1]);
		assertTrue(console.contains("--> Player raport:"), console);
		// no node of the path graph is near the fight points
		assertTrue(console.contains("Object with no nodes near:") && console.contains("fp_a, pos: (500.0, 0.0, 100.0)"), console);
		assertEquals(true, r[2]);
		assertEquals(true, r[3]);
		assertEquals(true, r[4]);

		// the action chains are checked only for a level whose script asks for it
		assertFalse(log.contains("'DA BIG OBJECTS VALIDATION"), log);
		String[] checked = new String[1];
		GameRun.restoring(() -> {
			GameRun.write(MISSION, GameRun.read(MISSION).replaceFirst("(?m)^\\{", "{\n\tDebugActions"));
			checked[0] = GameRun.level0().press(57, 45).run();
		}, MISSION);
		DebugTool.m_bDebugActions = false;
		assertTrue(checked[0].contains("'DA BIG OBJECTS VALIDATION") && checked[0].contains("--@@--> Checking"), checked[0]);
	}

	@Test
	void pathGraphEditorRejects()
	{
		Object[] r = new Object[11];
		float[] t = new float[4];
		GameRun run = GameRun.level0().press(57, 45).then(() -> {
			// a second start is ignored
			debugger().StartPathEdit();
			debugger().StartPathEdit();
			HUDPGEdit pg = hud().GetHUDPGEdit();
			pg.m_cStepEdit.SetText("150");
			pg.m_cMinDistEdit.SetText("60");
			r[0] = GAIMDebug.vWaypoints.size();
			t[0] = GameRun.level().GetTime();
		});
		// 2 slows the paused clock down no further: still paused at step 0
		press(run, 3);
		run.in("wait 3").then(() -> {
			t[1] = GameRun.level().GetTime();
			r[1] = message();
			// the edits took effect with the key
			r[2] = GAIMDebug.STEP;
			r[3] = GAIMDebug.MIN_DIST_TO_OBSTACLE;
			r[4] = hud().GetHUDPGEdit().m_cStepEdit.m_sEditText;
			// a step field emptied to type a new number: the keys below still work
			hud().GetHUDPGEdit().m_cStepEdit.SetText("");
		});
		// Ctrl+A and Delete with no nodes selected change nothing
		run.in("key 29 down", "key 30 down", "key 30 up", "key 29 up", "key 211 down", "key 211 up", "wait 1");
		run.then(() -> {
			r[5] = message();
			r[6] = GAIMDebug.vWaypoints.size();
			r[7] = GAIMDebug.m_aSelectedNodes;
			HUDPGEdit pg = hud().GetHUDPGEdit();
			pg.OnUICommand(pg.m_cExit, 0);
			r[8] = hud().m_InputHandler;
			r[9] = GAIMDebug.GetTimeSpeed();
		});
		// the editor's keys are gone with it
		press(run, 2);
		run.then(() -> r[10] = GAIMDebug.GetTimeSpeed());
		String log = run.run();
		assertEquals(t[0], t[1]);
		assertEquals("Time speed: 0.0", r[1]);
		assertEquals(150.0f, (Float) r[2]);
		assertEquals(60.0f, (Float) r[3]);
		assertEquals("150.0", r[4]);
		assertEquals("Finished deleting nodes", r[5]);
		assertEquals(r[0], r[6]);
		assertNull(r[7]);
		assertNull(r[8], "the handler from before the first start is back");
		assertEquals(1.0f, (Float) r[9]);
		assertEquals(1.0f, (Float) r[10]);
		assertFalse(log.contains("[engine] exception"), log);
	}

	@Test
	void selectionBoxOrdersItsCorners()
	{
		new GameRun().in("wait 1").then(() -> {
			// the editor's drag box: any two opposite corners give start = minimum, end = maximum on each axis
			GAIMDebug.SetSelection(new Vector(10, 5, 30), new Vector(0, 8, -4));
			assertEquals("(0.0, 5.0, -4.0)", GAIMDebug.m_SelectionStart.toString());
			assertEquals("(10.0, 8.0, 30.0)", GAIMDebug.m_SelectionEnd.toString());
			// a missing corner leaves the box as it was
			GAIMDebug.SetSelection(new Vector(1, 1, 1), (Vector) null);
			assertEquals("(10.0, 8.0, 30.0)", GAIMDebug.m_SelectionEnd.toString());
			// a click without a drag clears it
			GAIMDebug.SetSelection((SelectionNode) null, (SelectionNode) null);
			assertNull(GAIMDebug.m_SelectionStart);
			assertNull(GAIMDebug.m_SelectionEnd);
		}).run();
	}
}
