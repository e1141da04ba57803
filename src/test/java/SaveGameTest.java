import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The save game: what a level saves and what a load gives back, and the
 * rules of the save files. Levels are started as the map would place their objects (spawn lines);
 * quick save is F5 (63), quick load F9 (67).
 */
class SaveGameTest
{
	static final int F5 = 63, F9 = 67;

	@BeforeEach
	void easy()
	{
		ChromeGame.SetDiffLevel(ChromeGame.DIFF_EASY);
		noQuickSaves();
	}

	@AfterEach
	void noQuickSaves()
	{
		GameRun.deleteQuickSaves();
	}

	/** Level 0 with the given map objects, started with Space, then a second and a half of play. */
	static GameRun start(String... map)
	{
		return new GameRun("level", "0").in(map).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 45");
	}

	static boolean exists(String file)
	{
		return new File(file).exists();
	}

	/** Quick load (F9), then Space on the loading screen. */
	static String[] quickLoad()
	{
		return new String[] { "key " + F9 + " down", "wait 1", "key " + F9 + " up", "wait 5", "key 57 down", "wait 1", "key 57 up", "wait 5" };
	}

	static String at(Vector v)
	{
		return Math.round(v.fX) + "," + Math.round(v.fY) + "," + Math.round(v.fZ);
	}

	static String item(InvObject o)
	{
		if (o == null)
			return "none";
		String s = o.getClass().getName() + " state " + o.nInvState;
		if (o instanceof Weapon)
			s += " ammo " + ((Weapon) o).nAmmo + " mode " + ((Weapon) o).nCurrentMode;
		if (o instanceof Ammo)
			s += " count " + ((Ammo) o).nCount;
		return s;
	}

	static String objective(int no, int sub)
	{
		SingleObjective o = GameRun.level().m_ObjectivesManager.FindObjective(no, sub);
		return "objective " + no + "." + sub + (o == null ? " none" : " enabled " + o.IsEnabled() + " accomplished " + o.IsAccomplished());
	}

	/** What the jobs rest on, one line a thing. */
	static List<String> state()
	{
		List<String> s = new ArrayList<>();
		PlayerSingle p = GameRun.player();
		s.add("player at " + at(p.GetPosition()) + " health " + p.fHealth + " armour " + p.fBPJacketHealth + " dead " + p.bDead + " in hands " + item(p.ActiveWeapon));
		for (Object o : p.cInventory.aInvObjects)
			s.add("player carries " + item((InvObject) o) + " owned " + (((InvObject) o).Owner == p));
		InvObject luger = GameRun.named("luger");
		s.add("luger " + item(luger) + " at " + at(luger.GetPosition()) + " owner " + luger.Owner + " active " + luger.IsActiveOnModule());
		NewAI dead = GameRun.named("dead");
		Weapon dropped = dead.m_cPersonalWeapon;
		s.add("dead soldier dead " + dead.bDead + " health " + dead.fHealth + " carries " + dead.cInventory.GetInvObjSize() + " active " + dead.IsActiveOnModule());
		s.add("his weapon " + item(dropped) + " at " + at(dropped.GetPosition()) + " carried " + dead.cInventory.aInvObjects.contains(dropped));
		NewAI alive = GameRun.named("alive");
		s.add("soldier dead " + alive.bDead + " health " + alive.fHealth + " active " + alive.IsActiveOnModule() + " rendered " + alive.IsRenderable() + " in hands "
				+ item(alive.ActiveWeapon) + " owned " + (alive.ActiveWeapon.Owner == alive) + " carries " + alive.cInventory.GetInvObjSize());
		for (String name : new String[] { "box", "crate" })
		{
			Destroyable d = GameRun.named(name);
			s.add(name + " dead " + d.bDead + " health " + d.fHealth + " mesh " + d.MeshName);
		}
		DoorsObject doors = GameRun.named("doors");
		s.add("doors locked " + doors.bLocked + " opened " + doors.bOpened + " kept open " + doors.bLockedOpened);
		s.add(objective(1, 0));
		s.add(objective(2, 0));
		s.add(objective(2, 1));
		s.add(objective(2, 2));
		s.add("used chain " + ((Action) GameRun.named("used")).bAlreadyInvoked + " unused chain " + ((Action) GameRun.named("unused")).bAlreadyInvoked);
		// every item of the level and whose inventory holds it: none more, none less
		List<String> items = new ArrayList<>();
		for (GameObject o : GameObject.GetObjectsFromClassModule("InvObject", GameRun.level()))
		{
			if (o.bDeletedInEngine)
				continue;
			String holder = "nobody";
			for (Pawn pawn : new Pawn[] { p, dead, alive })
				if (pawn.cInventory.aInvObjects.contains(o))
					holder = pawn.GetName();
			items.add(o.getClass().getName() + " held by " + holder);
		}
		items.sort(null);
		s.add("items " + items);
		sensor_Track sensor = GameRun.named("sensor");
		s.add("sensor entered " + sensor.bEnteredOnce + " enabled " + sensor.bEnabled + " enter times left " + sensor.nOnEnterTimes);
		return s;
	}

	static final String[] LEVEL = {
			"spawn PlayerSingle 0 0 0",
			"spawn WeaponSchmeisserMP40 0 145 150 name=gun",
			"spawn AmmoSchmeisserMP40 100 0 100 name=ammo nCount=20",
			"spawn WeaponLuger 300 0 300 name=luger",
			// two soldiers far ahead, looking away from the player
			"spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 0 0 3000 name=WP1 cMotion=MV", "spawn Waypoint 500 0 3000 name=WP2 cMotion=MV",
			"spawn NewAIHuman 0 0 3000 MeshName=Soldier.3da fHealth=100 name=dead cWaypoint=WP1",
			"spawn NewAIHuman 500 0 3000 MeshName=Soldier.3da fHealth=100 name=alive cWaypoint=WP2",
			"spawn Destroyable 0 0 -400 name=box MeshName=Data/Meshes/Tank.3da fHealth=150",
			"spawn Destroyable 200 0 -400 name=crate MeshName=Data/Meshes/Tank.3da fHealth=150",
			"spawn DoorsObject 0 0 -2000 name=doors bLocked=1",
			"spawn Objective 0 0 0 name=o1 iObjectiveOrderNumber=1 sTextID=&OBJ_1&",
			"spawn Objective 0 0 0 name=o2 iObjectiveOrderNumber=2 sTextID=&OBJ_2&",
			"spawn SubObjective 0 0 0 name=o21 iObjectiveOrderNumber=1 sTextID=&OBJ_2_1& cParent=o2",
			"spawn SubObjective 0 0 0 name=o22 iObjectiveOrderNumber=2 sTextID=&OBJ_2_2& cParent=o2",
			"spawn act_DisplayMessage 0 0 0 name=used sText=&USED&",
			"spawn act_DisplayMessage 0 0 0 name=unused sText=&UNUSED&",
			"spawn act_DisplayMessage 0 0 0 name=entered sText=&ENTERED&",
			"spawn sensor_Track 0 0 1000 name=sensor cOnEnter=entered nOnEnterTimes=2" };

	/**
	 * A quick save, the level changed in every part, a quick load: the level comes back as
	 * it was saved, in the running level and in one loaded anew from the main menu.
	 */
	@Test
	void quickSaveAndQuickLoadGiveBackTheLevel()
	{
		List<List<String>> seen = new ArrayList<>();
		boolean[] later = new boolean[2];
		GameRun r = start(LEVEL)
			// the player takes the gun before him (ACTION) and walks over the ammo
			.in(ShellJobsTest.key(EGameControl.ACTION)).in("wait 20").then(() -> {
				PlayerSingle p = GameRun.player();
				p.OnCollisionObject(GameRun.named("ammo"));
				// through the sensor and back
				p.SetPositionWorld(new Vector(0, 0, 1000));
			}).in("wait 10").then(() -> {
				PlayerSingle p = GameRun.player();
				p.SetPositionWorld(new Vector(100, 0, 50));
				p.SetBPJacketLevel(0.8f);
				p.TakeDamage(30, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
				p.ActiveWeapon.nAmmo = 17;
				NewAI dead = GameRun.named("dead");
				dead.TakeDamage(1000, 0, p, dead.GetPosition(), new Vector(0, 0, -1), -1, EnumDamageType._BULLET);
				((Destroyable) GameRun.named("box")).TakeDamage(1000, 0, p, new Vector(0, 0, -400), new Vector(0, 0, -1), -1, 0);
				((DoorsObject) GameRun.named("doors")).LockOpened();
				ObjectivesManager om = GameRun.level().m_ObjectivesManager;
				om.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_ACCOMPLISHED, 1, 0, true);
				om.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_ACCOMPLISHED, 2, 1, true);
				om.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_DISABLED, 2, 2, true);
				GameRun.level().InvokeActionChain(new Action[] { GameRun.named("used") });
			}).in("wait 10").then(() -> seen.add(state())).in(ShellJobsTest.key(F5)).in("wait 10").then(() -> {
				// everything changes after the save
				PlayerSingle p = GameRun.player();
				p.SetPositionWorld(new Vector(-700, 0, -50));
				p.TakeDamage(20, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
				p.SetBPJacketLevel(0.1f);
				p.ActiveWeapon.nAmmo = 3;
				((Ammo) GameRun.named("ammo")).nCount = 5;
				for (Object o : p.cInventory.aInvObjects)
					if (o instanceof WeaponMauser98K)
						p.UseWeapon((Weapon) o);
				((InvObject) GameRun.named("luger")).AddToInventory(p);
				NewAI alive = GameRun.named("alive");
				alive.TakeDamage(1000, 0, p, alive.GetPosition(), new Vector(0, 0, -1), -1, EnumDamageType._BULLET);
				((Destroyable) GameRun.named("crate")).TakeDamage(1000, 0, p, new Vector(200, 0, -400), new Vector(0, 0, -1), -1, 0);
				((DoorsObject) GameRun.named("doors")).Lock();
				ObjectivesManager om = GameRun.level().m_ObjectivesManager;
				om.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_UNACCOMPLISHED, 1, 0, true);
				om.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_ACCOMPLISHED, 2, 0, true);
				om.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_DISABLED, 2, 0, true);
				GameRun.level().InvokeActionChain(new Action[] { GameRun.named("unused") });
				p.SetPositionWorld(new Vector(0, 0, 1000));
			}).in("wait 60").in(quickLoad()).then(() -> seen.add(state()))
			// 11 s on: the soldier killed after the save is not taken away as a body, the one
			// killed before it is
			.in("wait 330").then(() -> {
				NewAI alive = GameRun.named("alive"), dead = GameRun.named("dead");
				later[0] = !alive.bDead && alive.IsActiveOnModule() && alive.ActiveWeapon.GetParent() == alive;
				later[1] = dead.IsActiveOnModule();
			});
		String log = r.run();
		// the quick save loaded from the main menu: the level is loaded anew, its objects made
		// anew as saved (the editor's objectives, which the map gives the level before its start,
		// aside: the stand-in places no map objects on a load)
		String log2 = new GameRun().in("wait 5").in(quickLoad()).then(() -> seen.add(state())).run();
		assertEquals(String.join("\n", seen.get(0)), String.join("\n", seen.get(1)), log);
		assertTrue(later[0], log);
		assertFalse(later[1], log);
		assertTrue(log.contains("Loading <save/Quick00.sav>"), log);
		assertEquals(withoutObjectives(seen.get(0)), withoutObjectives(seen.get(2)), log2);
		GameRun.noException(log);
		GameRun.noException(log2);
	}

	static String withoutObjectives(List<String> state)
	{
		return state.stream().filter(l -> !l.startsWith("objective")).collect(Collectors.joining("\n"));
	}

	/**
	 * A save made in one level, loaded from the Save/Load menu while another level runs: the
	 * saved level is loaded again (its script, its map, a new module) with the saved objects, and
	 * the save's difficulty comes back.
	 */
	@Test
	void saveOfAnotherLevelLoadsItsOwnLevel() throws IOException
	{
		String[] slot = { "Save/Save07.sav", "Save/Save07.sav.lev", "Save/Save07.sav.tga" };
		for (String f : slot)
			new File(f).delete();
		// the other level: a map and a script of its own
		Path dir = Files.createTempDirectory("other");
		Path map = Files.write(dir.resolve("Other.map"), new byte[0]);
		Path script = Files.write(dir.resolve("Other.scr"),
				("LevelMap(\"" + map + "\")\n{\n\tSaveName(\"Other\")\n\tStartItem(\"WeaponLuger\")\n}\n").getBytes());
		String[] saved = new String[1];
		Object[] seen = new Object[8];
		try
		{
			String log = start("spawn Destroyable 0 0 -400 name=box MeshName=Data/Meshes/Tank.3da fHealth=150").then(() -> {
				GameRun.player().SetPositionWorld(new Vector(300, 0, 0));
				((Destroyable) GameRun.named("box")).TakeDamage(40, 0, GameRun.player(), new Vector(0, 0, -400), new Vector(0, 0, -1), -1, 0);
				saved[0] = GameRun.game().Menu.cGameInitInfo.cLevels.sConfigFileName;
			}).in(ShellJobsTest.key(1)).in(ShellJobsTest.SAVE_LOAD).in(ShellJobsTest.saveSlot(7)).in(ShellJobsTest.BTN_SAVE)
				.then(ShellJobsTest.state("DuringGame")).then(() -> assertTrue(exists(slot[0]))).run();
			Module[] other = new Module[1];
			String log2 = new GameRun("level", "0").then(() -> {
				GameRun.game().Menu.NewGame(new GameInitInfoSingle(script.toString()));
				GameRun.game().Menu.StartGame();
			}).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 45").then(() -> {
				other[0] = GameRun.level();
				seen[0] = GameRun.level().GetObjectByName("box") == null && GameRun.player().ActiveWeapon instanceof WeaponLuger;
				ChromeGame.SetDiffLevel(ChromeGame.DIFF_HARD);
			}).in(ShellJobsTest.key(1)).in(ShellJobsTest.SAVE_LOAD).in(ShellJobsTest.saveSlot(7)).in(ShellJobsTest.BTN_LOAD).in(ShellJobsTest.YES)
				.then(ShellJobsTest.state("LoadLevel")).in("key 57 down", "wait 1", "key 57 up", "wait 5").then(() -> {
					LevelsManager levels = GameRun.game().Menu.cGameInitInfo.cLevels;
					seen[1] = levels.sConfigFileName;
					seen[2] = levels.GetCurrent().sLevelName;
					seen[3] = GameRun.level() != other[0] && !GameRun.level().bDeletedInEngine;
					seen[4] = ((Destroyable) GameRun.named("box")).fHealth;
					seen[5] = at(GameRun.player().GetPosition());
					seen[6] = GameRun.player().cInventory.aInvObjects.stream().map(o -> o.getClass().getName()).sorted().collect(Collectors.joining(" "));
					seen[7] = ChromeGame.GetDiffLevel();
				}).run();
			assertEquals(true, seen[0], log2);
			assertEquals(saved[0], seen[1], log2);
			assertEquals("Data/Levels/Mission_01/Mission_01.map", seen[2], log2);
			assertEquals(true, seen[3], log2);
			assertEquals(110.0f, seen[4], log2);
			assertEquals("300,0,0", seen[5], log2);
			assertEquals("WeaponHands WeaponMauser98K", seen[6], log2);
			assertEquals(ChromeGame.DIFF_EASY, seen[7], log2);
			GameRun.noException(log);
			GameRun.noException(log2);
		}
		finally
		{
			for (String f : slot)
				new File(f).delete();
			Files.delete(script);
			Files.delete(map);
			Files.delete(dir);
		}
	}

	/**
	 * References in a save: one to an object deleted before the save is saved as none; an object
	 * deleted after the save is made anew by the load, with its state, and references lead to it;
	 * an object of the saved kind made after the save is deleted by the load, one of a kind that
	 * is not saved stays.
	 */
	@Test
	void objectReferencesAcrossTheSave()
	{
		Object[] seen = new Object[6];
		String log = start(GameRun.message("a1"), GameRun.message("a2"), GameRun.message("a3")).then(() -> {
			// the chain links each action to the next
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("a1"), GameRun.named("a2"), GameRun.named("a3") });
			((Action) GameRun.named("a3")).delete();
		}).in(ShellJobsTest.key(F5)).in("wait 5").then(() -> {
			((Action) GameRun.named("a2")).delete();
			GameRun.level().CreateObject("act_DisplayMessage").SetName("late");
			GameRun.level().CreateObject("Waypoint").SetName("spot");
		}).in(quickLoad()).then(() -> {
			Action a1 = GameRun.named("a1"), a2 = GameRun.named("a2");
			seen[0] = a2 != null && !a2.bDeletedInEngine && a2.bAlreadyInvoked;
			seen[1] = a1.cNext == a2;
			seen[2] = a2 == null ? "no a2" : a2.cNext;
			seen[3] = GameRun.named("late");
			seen[4] = GameRun.named("spot") != null;
			seen[5] = a1.bAlreadyInvoked;
		}).run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1], log);
		assertNull(seen[2], log);
		assertNull(seen[3], log);
		assertEquals(true, seen[4], log);
		assertEquals(true, seen[5], log);
		assertTrue(log.contains("Not in the save, deleted: <late>"), log);
		GameRun.noException(log);
	}

	/**
	 * With autosave switched off (AutoQuickSave(0)) act_QuickSave makes no save and a
	 * sensor_autosave is used up without one; switched on, act_QuickSave saves; after the
	 * mission's end F5 saves nothing.
	 */
	@Test
	void autosaveSwitchAndMissionEndStopQuickSaves()
	{
		int autosave = EGameControl.s_nAutoQuickSave;
		Object[] seen = new Object[5];
		try
		{
			String log = start(GameRun.message("dummy")).then(() -> {
				EGameControl.s_nAutoQuickSave = 0;
				GameRun.level().InvokeActionChain(new Action[] { (Action) GameRun.level().CreateObject("act_QuickSave") });
				// no health left: the sensor gives him a third back
				GameRun.player().fHealth = 0;
			}).in("spawn sensor_autosave 0 0 0 name=auto", "wait 10").then(() -> {
				sensor_autosave auto = GameRun.named("auto");
				seen[0] = auto.bEnteredOnce + " " + auto.bEnabled + " " + (GameRun.player().fHealth == GameRun.player().fMaxHealth / 3);
				seen[1] = exists("Save/Quick00.sav");
				EGameControl.s_nAutoQuickSave = 1;
				GameRun.level().InvokeActionChain(new Action[] { (Action) GameRun.level().CreateObject("act_QuickSave") });
			}).in("wait 5").then(() -> {
				seen[2] = exists("Save/Quick00.sav");
				GameRun.level().MissionFailed("");
				seen[3] = GameRun.level().m_bMissionEnded;
			}).in(ShellJobsTest.key(F5)).in("wait 5").then(() -> seen[4] = exists("Save/Quick01.sav")).run();
			assertEquals("true false true", seen[0], log);
			assertEquals(false, seen[1], log);
			assertEquals(true, seen[2], log);
			assertEquals(true, seen[3], log);
			assertEquals(false, seen[4], log);
			GameRun.noException(log);
		}
		finally
		{
			EGameControl.s_nAutoQuickSave = autosave;
		}
	}

	/** A grenade thrown before a quick save flies on after the quick load as it was thrown. */
	@Test
	void grenadeInFlightKeepsItsThrowAcrossTheSave()
	{
		String[] seen = new String[2];
		String log = start("spawn AmmoGrenadeFree 0 0 500 name=g fExplodeTime=100").then(() -> {
			AmmoGrenadeFree g = GameRun.named("g");
			g.Start(2, new Vector(0, 0, 1));
			seen[0] = at(g.vDir);
		}).in(ShellJobsTest.key(F5)).in("wait 5").in(quickLoad()).then(() -> seen[1] = at(((AmmoGrenadeFree) GameRun.named("g")).vDir)).run();
		assertEquals(seen[0], seen[1], log);
		GameRun.noException(log);
	}

	/**
	 * A failed mission is played again from the newer of the restart save (made at the level's
	 * start) and the newest quick save.
	 */
	@Test
	void failedMissionRestartsFromTheNewerSave()
	{
		Object[] seen = new Object[4];
		String[] failAndRestart = { "key 57 down", "wait 1", "key 57 up", "wait 10", "key 57 down", "wait 1", "key 57 up", "wait 10" };
		// a quick save made in the level is newer than its restart save
		String log = start().then(() -> GameRun.player().SetPositionWorld(new Vector(400, 0, 0))).in(ShellJobsTest.key(F5)).in("wait 5").then(() -> {
			GameRun.player().SetPositionWorld(new Vector(-400, 0, 0));
			GameRun.level().MissionFailed("");
		}).in(failAndRestart).then(() -> {
			seen[0] = GameRun.level().sSaveGameName;
			seen[1] = at(GameRun.player().GetPosition());
		}).run();
		// the level started again: its new restart save is newer than the quick save left before
		String log2 = start().then(() -> {
			GameRun.player().SetPositionWorld(new Vector(-400, 0, 0));
			GameRun.level().MissionFailed("");
		}).in(failAndRestart).then(() -> {
			seen[2] = GameRun.level().sSaveGameName;
			seen[3] = at(GameRun.player().GetPosition());
		}).run();
		assertEquals("save/Quick00.sav", seen[0], log);
		assertEquals("400,0,0", seen[1], log);
		assertEquals(SGController._SG_RESTARTSAVELOAD_FILE, seen[2], log2);
		assertEquals("0,-10,0", seen[3], log2);
		GameRun.noException(log);
		GameRun.noException(log2);
	}

	/**
	 * The map of a soldier S with fake shots on the waypoint WP, whose behaviour (the given class
	 * and target field, under the given name) shoots at the waypoint AIM and never ends.
	 */
	static String[] shooterMap(String name, String behaviour)
	{
		return new String[] { "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 0 0 5000 name=AIM", "spawn Condition 0 0 0 name=NEVER bNot=1",
				"spawn " + behaviour + " name=" + name + " cEndCondition=NEVER", "spawn Waypoint 0 0 3000 name=WP cMotion=MV aBehaviors=" + name,
				"spawn NewAIHuman 0 0 3000 MeshName=Soldier.3da fHealth=100 name=S cWaypoint=WP m_bFakeShooting=1" };
	}

	/**
	 * A soldier shooting at a waypoint (bhv_ShootAtDir), saved while he waits to show himself and
	 * loaded from the main menu into the level loaded anew: he shows himself and shoots at the
	 * waypoint chosen before the save; his fake shooting comes back after the shots.
	 */
	@Test
	void shootingAtAWaypointGoesOnAfterALoad()
	{
		String[] map = shooterMap("SHOOT", "bhv_ShootAtDir 0 0 0 aWaypoints=AIM");
		Object[] seen = new Object[3];
		String log = start(map).in("wait 2").then(() -> seen[0] = ((bhv_ShootAtDir) GameRun.named("SHOOT")).m_nState).in(ShellJobsTest.key(F5)).run();
		String log2 = new GameRun().in(map).in("wait 5").in(quickLoad()).in("wait 10").then(() -> {
			bhv_ShootAtDir b = GameRun.named("SHOOT");
			seen[1] = b.m_nState + " " + (b.m_currWaypoint == GameRun.named("AIM"));
		}).in("wait 20").then(() -> seen[2] = ((bhv_ShootAtDir) GameRun.named("SHOOT")).m_nState + " " + ((NewAIHuman) GameRun.named("S")).m_bFakeShooting).run();
		assertEquals(bhv_ShootAtDir._SHOW, seen[0], log);
		assertEquals(bhv_ShootAtDir._SHOOT + " true", seen[1], log2);
		assertEquals(bhv_ShootAtDir._WAIT + " true", seen[2], log2);
		GameRun.noException(log);
		GameRun.noException(log2);
	}

	/**
	 * A soldier shooting blind at a waypoint (bhv_BlindShooting), saved while he waits, loaded
	 * from the main menu into the level loaded anew: he goes on shooting at that waypoint, and his
	 * fake shooting comes back after the shots.
	 */
	@Test
	void blindShootingGoesOnAfterALoad()
	{
		String[] map = shooterMap("BLIND", "bhv_BlindShooting 0 0 0 m_cShootAtDirection=AIM");
		Object[] seen = new Object[1];
		List<String> after = new ArrayList<>();
		String log = start(map).in("wait 60").then(() -> seen[0] = ((bhv_BlindShooting) GameRun.named("BLIND")).m_nState).in(ShellJobsTest.key(F5)).run();
		GameRun r = new GameRun().in(map).in("wait 5").in(quickLoad());
		for (int i = 0; i < 90; i++)
			r.in("wait 1").then(() -> {
				bhv_BlindShooting b = GameRun.named("BLIND");
				String s = b.m_nState + " " + b.m_nShootAtMode + (b.m_nState == bhv_BlindShooting._WAIT ? " " + ((NewAIHuman) GameRun.named("S")).m_bFakeShooting : "");
				if (!after.contains(s))
					after.add(s);
			});
		String log2 = r.run();
		assertEquals(bhv_BlindShooting._SHOW, seen[0], log);
		// the show, shoot, hide and wait steps in turn, at the waypoint (mode 0)
		assertEquals(List.of("2 0", "3 0", "4 0", "1 0 true"), after, log2);
		GameRun.noException(log);
		GameRun.noException(log2);
	}
}
