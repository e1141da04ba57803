import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs of the AI (notes/jobs.md, J35-J38). The soldiers stand on waypoints as the map places them
 * (an AI serves scenarios only on a waypoint activity); the stand-in moves and turns no one, so
 * they keep facing +z, and where the engine would have walked one somewhere the test puts him
 * there.
 */
class AIJobsTest
{
	static AIController ctl(String name)
	{
		return ((NewAI) GameRun.named(name)).m_Controller;
	}

	// the player at the origin, looking along +z (the map's player is named lodzian by PlayerSingle)
	static final String PLAYER = "spawn PlayerSingle 0 0 0";

	/** A soldier at x 0 y 0 z, looking along +z, starting at the given waypoint; fields added as field=value. */
	static String soldier(String name, float z, String waypoint, String fields)
	{
		return "spawn NewAIHuman 0 0 " + z + " MeshName=Soldier.3da fHealth=100 name=" + name + " cWaypoint=" + waypoint + " " + fields;
	}

	/** J35: the soldier sees the player, recognises him, raises the alarm and runs the alarm and detection chains. */
	@Test
	void aiPerceivesPlayerAndRaisesAlarm()
	{
		Object[] seen = new Object[6];
		List<String> order = new ArrayList<>();
		// a soldier walking to a waypoint at his side, 1000 in front of the player; he never
		// arrives (the stand-in moves no one)
		GameRun r = GameRun.level0(PLAYER, GameRun.message("ALARM"), GameRun.message("DETECTED"), "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 1000 0 -1000 name=WP1 cMotion=MV",
				soldier("AI1", -1000, "WP1", "aOnAlarmed=ALARM aOnEnemyDetected=DETECTED fDetectionDelay=1")).press(57, 0).then(() -> {
			AIController c = ctl("AI1");
			seen[0] = c.GetAlarmLevel();
			seen[1] = c.m_bEnemyPresenceStated;
		});
		for (int i = 0; i < 330; i++)
			r.in("wait 1").then(() -> {
				AIController c = ctl("AI1");
				if (GameRun.invoked("ALARM") && !order.contains("alarm"))
					order.add("alarm");
				if (GameRun.invoked("DETECTED") && !order.contains("detected"))
				{
					order.add("detected");
					seen[5] = GameRun.level().GetTime() - c.m_fLastEnemySpottedTime;
				}
			});
		String log = r.then(() -> {
			AIController c = ctl("AI1");
			seen[2] = c.GetAlarmLevel();
			seen[3] = c.GetActiveEnemy() == GameRun.player() && c.m_bEnemyPresenceStated;
			seen[4] = c.m_nPlayerDamageState;
		}).run();
		assertEquals(AIController._ALARM_LEVEL_LOW, seen[0], log);
		assertEquals(false, seen[1], log);
		assertEquals(AIController._ALARM_LEVEL_HIGH, seen[2], log);
		assertEquals(true, seen[3], log);
		assertEquals(AIController._PLAYER_NOTICED, seen[4], log);
		// the alarm chain when the player is recognised, the detection chain fDetectionDelay
		// (1 s, times 1.0 on Easy) later
		assertEquals(List.of("alarm", "detected"), order, log);
		assertEquals(1.0f, (Float) seen[5], 0.1f, log);
		GameRun.noException(log);
	}

	static final List<String> SHOOTING = List.of("Stand Shoot", "Strafe Shoot", "Duck Shot", "Retreat Shoot", "Attack from Hideout", "Goto Hideout Shoot", "Fall Down To Shoot");

	/** J36: a soldier told to destroy the player fights: shoots him, runs his magazine dry, reloads and shoots on. */
	@Test
	void aiFightsShootsAndReloads()
	{
		List<String> scenarios = new ArrayList<>();
		List<Integer> ammo = new ArrayList<>();
		float[] health = new float[2];
		GameRun r = GameRun.level0(PLAYER, "spawn mt_Destroy 0 0 0 name=KILL fTime=-1 cTarget=lodzian", "spawn Waypoint 0 0 -1000 name=WP1 cMotion=KILL",
				soldier("AI1", -1000, "WP1", "")).then(() -> {
					// a player who lives through the fight
					GameRun.player().fMaxHealth = GameRun.player().fHealth = health[0] = 100000;
				}).press(57, 0);
		for (int i = 0; i < 240; i++)
			r.in("wait 1").then(() -> {
				NewAI a = GameRun.named("AI1");
				String sc = String.valueOf(a.m_Controller.GetCurrScenario());
				if (scenarios.isEmpty() || !scenarios.get(scenarios.size() - 1).equals(sc))
					scenarios.add(sc);
				if (ammo.isEmpty() || ammo.get(ammo.size() - 1) != a.ActiveWeapon.nAmmo)
					ammo.add(a.ActiveWeapon.nAmmo);
			});
		String log = r.then(() -> health[1] = GameRun.player().fHealth).run();
		int capacity = ammo.get(0);
		assertEquals(30, capacity, log);
		// shots hit the player
		assertTrue(health[1] < health[0], log);
		// on Easy he fires 20 shots, then the magazine is emptied; a Reload scenario fills it and he
		// shoots on
		int empty = ammo.indexOf(0);
		assertEquals(capacity - 20, (int) ammo.get(empty - 1), ammo + " " + log);
		assertTrue(ammo.get(empty + 1) >= capacity - 1, ammo + " " + log);
		assertTrue(ammo.get(ammo.size() - 1) < ammo.get(empty + 1), ammo + " " + log);
		assertTrue(scenarios.contains("Reload"), scenarios + " " + log);
		assertTrue(scenarios.stream().anyMatch(SHOOTING::contains), scenarios + " " + log);
		GameRun.noException(log);
	}

	/** J37: a soldier follows his waypoints: moves, invokes their actions, performs a behaviour, and takes a new route from act_ChangeWaypoint. */
	@Test
	void aiFollowsWaypointActivities()
	{
		List<Object> seen = new ArrayList<>();
		// WP1 (where he stands) -> WP2 (1000 ahead) -> WP3 (2000 ahead, a behaviour); the player
		// far behind him
		GameRun r = GameRun.level0("spawn PlayerSingle 0 0 -9000", GameRun.message("LEFT1"), GameRun.message("AT3"), "spawn mt_Move 0 0 0 name=MV",
				"spawn bhv_PlayAnimation 0 0 0 name=ANIM sAnimName=salute nCount=2",
				"spawn Waypoint 0 0 1000 name=WP3 aBehaviors=ANIM aActions=AT3",
				"spawn Waypoint 0 0 0 name=WP2 cMotion=MV cNext=WP3",
				"spawn Waypoint 0 0 -1000 name=WP1 cMotion=MV cNext=WP2 aActions=LEFT1",
				"spawn Waypoint 3000 0 -1000 name=WPX cMotion=MV",
				soldier("AI1", -1000, "WP1", "")).press(57, 30).then(() -> {
					NewAI a = GameRun.named("AI1");
					// at WP1 already: its actions ran as he left it for WP2
					seen.add(a.GetWaypoint().GetName());
					seen.add(GameRun.invoked("LEFT1"));
					seen.add(String.valueOf(a.m_Controller.GetCurrScenario()));
					seen.add(a.m_Controller.GetCurrTask().toString());
					// the engine moves him onto WP2
					a.SetPosition(new Vector(0, 0, 0));
				}).in("wait 45").then(() -> {
					NewAI a = GameRun.named("AI1");
					seen.add(a.GetWaypoint().GetName());
					seen.add(GameRun.invoked("AT3"));
					a.SetPosition(new Vector(0, 0, 1000));
				}).in("wait 45").then(() -> {
					NewAI a = GameRun.named("AI1");
					// at WP3 its actions ran with its first behaviour, the animation; the route ended
					seen.add(GameRun.invoked("AT3"));
					seen.add(String.valueOf(a.m_Controller.GetCurrScenario()));
					seen.add(a.GetWaypoint());
					seen.add(a.bEditorMode);
					act_ChangeWaypoint act = (act_ChangeWaypoint) GameRun.level().CreateObject("act_ChangeWaypoint");
					act.cTarget = a;
					act.cNewWaypoint = GameRun.named("WPX");
					GameRun.level().InvokeActionChain(new Action[] { act });
				}).in("wait 10");
		String log = r.then(() -> {
			NewAI a = GameRun.named("AI1");
			seen.add(a.GetWaypoint().GetName());
			seen.add(a.cHandlerWaypoint);
			seen.add(String.valueOf(a.m_Controller.GetCurrScenario()));
			seen.add(a.m_Controller.GetCurrTask().toString());
		}).run();
		assertEquals(List.of("WP2", true, "Editor Move", "GoToObject(WP2,5.0,100.0)", "WP3", false, true, "Editor Play Anim", "null", false,
				"WPX", "null", "Editor Move", "GoToObject(WPX,5.0,100.0)"), seen.stream().map(o -> o instanceof Boolean ? o : String.valueOf(o)).toList(), log);
		GameRun.noException(log);
	}

	/** J38: the player kills a soldier: score, death chain, dropped weapon, body removed later; his comrade finds the body. */
	@Test
	void aiDiesAndComradesReact()
	{
		List<Object> seen = new ArrayList<>();
		int[] score = new int[1];
		GameRun r = GameRun.level0(PLAYER, GameRun.message("DIED"), GameRun.message("ALARM2"), "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 1000 0 -1000 name=WP1 cMotion=MV",
				"spawn Waypoint 1000 0 -1500 name=WP2 cMotion=MV", soldier("AI1", -1000, "WP1", "aOnDie=DIED"),
				// his comrade 500 behind him, looking his way
				soldier("AI2", -1500, "WP2", "aOnAlarmed=ALARM2")).press(57, 30).then(() -> {
					NewAI a = GameRun.named("AI1");
					score[0] = Player.nScore;
					Weapon w = a.ActiveWeapon;
					GameRun.player().ActiveWeapon.Owner = GameRun.player();
					// a shot of the player's
					a.TakeDamage(1000, 0, GameRun.player(), a.GetPosition(), new Vector(0, 0, -1), -1, EnumDamageType._BULLET);
					seen.add(a.bDead);
					seen.add(Player.nScore - score[0]);
					seen.add(GameRun.invoked("DIED"));
					// the weapon lies on the ground, out of his inventory and hands
					// his weapon leaves his inventory: it stays in the dead hand until the body goes
					seen.add(a.m_cPersonalWeapon == w && w.nInvState == 0 && a.cInventory.GetInvObjSize() == 0);
					// a second death counts nothing
					a.Die();
					seen.add(Player.nScore - score[0]);
				}).in("wait 30");
		String log = r.then(() -> {
			NewAI a = GameRun.named("AI1");
			seen.add(a.IsActiveOnModule());
		}).in("wait 300").then(() -> {
			NewAI a = GameRun.named("AI1");
			AIController c2 = ctl("AI2");
			// 10 s later, off screen, the body is gone and the weapon lies on the ground where he fell
			seen.add(a.IsActiveOnModule());
			Weapon w = a.m_cPersonalWeapon;
			seen.add(w.GetParent() == null && w.GetPosition().fX == 0 && w.GetPosition().fZ == -1000);
			// the comrade heard him die, then saw the body
			seen.add(c2.GetLastDeadBodySpotted() == a);
			seen.add(c2.GetAlarmLevel() >= AIController._ALARM_LEVEL_MEDIUM && c2.m_bEnemyPresenceStated);
			seen.add(GameRun.invoked("ALARM2"));
		}).run();
		assertEquals(List.of(true, 1, true, true, 1, true, false, true, true, true, true), seen, log);
		GameRun.noException(log);
	}

	/** What an AI knows after a noise or a hit: alarm level, stated presence, the player as a known/recognised enemy. */
	static String knows(String name)
	{
		AIController c = ctl(name);
		EnemyInfo e = c.GetEnemy(GameRun.player());
		return c.GetAlarmLevel() + (c.m_bEnemyPresenceStated ? " presence" : "") + (e == null ? "" : e.m_bRecognized ? " recognised" : " known");
	}

	/** J35 rules: who hears a noise and what it raises; pain from an enemy, from a neutral; the alarm chain runs once until the alarm drops. */
	@Test
	void hearingAndPainRaiseTheAlarmByTheirRules()
	{
		List<String> seen = new ArrayList<>();
		String wp = "spawn mt_Move 0 0 0 name=MV";
		GameRun r = GameRun.level0(PLAYER, GameRun.message("ALARM"), wp,
				// soldiers walking off to waypoints they never reach; the player is behind them
				"spawn Waypoint 0 0 9000 name=WP cMotion=MV",
				soldier("EAR", 1000, "WP", ""), soldier("FAR", 4000, "WP", ""), soldier("ICE", 1500, "WP", ""),
				soldier("RIC", 6000, "WP", ""), soldier("HURT", 8000, "WP", "aOnAlarmed=ALARM"),
				"spawn NewAIHuman 500 0 8000 MeshName=Soldier.3da fHealth=100 name=NEUTRAL cWaypoint=WP cConflictSide=2").press(57, 40).then(() -> {
					NewAI ice = GameRun.named("ICE");
					ice.Freeze();
					// the player fires (his shots are heard at most once a second): a shot heard 2000 around him
					GameRun.player().MakeNoise(2000, 2);
				}).in("wait 2").then(() -> {
					seen.add(knows("EAR"));
					seen.add(knows("FAR"));
					seen.add(knows("ICE"));
					// his bullet whizzes by near RIC: a ricochet
					GameRun.player().MakeNoiseOnPosition(new Vector(0, 0, 5900), 500, 3);
					// a soldier's own noise is nothing to him
					NewAI far = GameRun.named("FAR");
					far.m_Controller.NoiseMsg(far, 0, 2);
				}).in("wait 2").then(() -> {
					seen.add(knows("RIC"));
					seen.add(knows("FAR"));
					// a neutral soldier's shot hits HURT
					NewAI hurt = GameRun.named("HURT");
					hurt.TakeDamage(1, 0, GameRun.named("NEUTRAL"), hurt.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
				}).in("wait 2").then(() -> {
					NewAI hurt = GameRun.named("HURT");
					seen.add(knows("HURT") + " " + GameRun.invoked("ALARM"));
					// the player's shot hits him
					hurt.TakeDamage(1, 0, GameRun.player(), hurt.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
					seen.add(knows("HURT") + " " + GameRun.invoked("ALARM") + " " + hurt.m_Controller.GetEnemy(GameRun.player()).m_fDamageFromThis);
					((Action) GameRun.named("ALARM")).bAlreadyInvoked = false;
				}).in("wait 15").then(() -> {
					NewAI hurt = GameRun.named("HURT");
					hurt.TakeDamage(1, 0, GameRun.player(), hurt.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
					seen.add(knows("HURT") + " " + GameRun.invoked("ALARM"));
					// calmed down: the next hit raises the alarm chain again
					hurt.m_Controller.SetAlarmLevel(AIController._ALARM_LEVEL_LOW);
				}).in("wait 15").then(() -> {
					NewAI hurt = GameRun.named("HURT");
					hurt.TakeDamage(1, 0, GameRun.player(), hurt.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
					seen.add(knows("HURT") + " " + GameRun.invoked("ALARM"));
				});
		String log = r.run();
		assertEquals(List.of("1 presence known", "0", "0", "1", "0", "0 false", "2 presence recognised true 1.0", "2 presence recognised false",
				"2 presence recognised true"), seen, log);
		assertTrue(log.contains("Przestan do mnie strzelac, idioto !!!"), log);
		GameRun.noException(log);
	}

	/** J36 rules: a soldier with no ammo left neither shoots nor reloads; a frozen soldier does nothing until unfrozen. */
	@Test
	void aiWithoutAmmoOrFrozenDoesNotShoot()
	{
		List<String> dry = new ArrayList<>();
		float[] health = new float[3];
		GameRun r = GameRun.level0(PLAYER, "spawn mt_Destroy 0 0 0 name=KILL fTime=-1 cTarget=lodzian",
				"spawn Waypoint 0 0 -1000 name=WP1 cMotion=KILL", "spawn Waypoint 200 0 -1000 name=WP2 cMotion=KILL",
				soldier("DRY", -1000, "WP1", ""), "spawn NewAIHuman 200 0 -1000 MeshName=Soldier.3da fHealth=100 name=ICE cWaypoint=WP2").then(() -> {
					GameRun.player().fMaxHealth = GameRun.player().fHealth = health[0] = 100000;
					NewAI a = GameRun.named("DRY");
					a.ActiveWeapon.nAmmo = 0;
					a.m_nAmmoForActiveWeapon = 0;
					((NewAI) GameRun.named("ICE")).Freeze();
				}).press(57, 0);
		for (int i = 0; i < 150; i++)
			r.in("wait 1").then(() -> {
				String sc = String.valueOf(ctl("DRY").GetCurrScenario());
				if (!dry.contains(sc))
					dry.add(sc);
			});
		String log = r.then(() -> {
			health[1] = GameRun.player().fHealth;
			((NewAI) GameRun.named("ICE")).Unfreeze();
		}).in("wait 60").then(() -> health[2] = GameRun.player().fHealth).run();
		NewAI a = GameRun.named("DRY");
		// DRY knows his enemy but has nothing to shoot with
		assertEquals(GameRun.player(), a.m_Controller.GetActiveEnemy(), log);
		assertEquals(0, a.ActiveWeapon.nAmmo, log);
		assertFalse(dry.stream().anyMatch(SHOOTING::contains) || dry.contains("Reload"), dry + " " + log);
		// ICE did nothing while frozen, and fights once unfrozen
		assertEquals(health[0], health[1], log);
		assertTrue(health[2] < health[1], log);
		GameRun.noException(log);
	}

	static String waypointOf(String name)
	{
		Waypoint w = ((NewAI) GameRun.named(name)).GetWaypoint();
		return w == null ? "none" : w.GetName();
	}

	/**
	 * J37 rules: a waypoint's enter condition holds its activity back; act_ChangeWaypoint without
	 * targets acts on the AI whose chain runs it, and on nothing for another owner; without
	 * stopping the current activity the new waypoint comes after it.
	 */
	@Test
	void waypointRules()
	{
		List<String> seen = new ArrayList<>();
		GameRun r = GameRun.level0(PLAYER, "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 9000 0 9000 name=WPX cMotion=MV",
				"spawn Waypoint 0 0 9000 name=AWAY cMotion=MV", "spawn Waypoint -9000 0 9000 name=WPY cMotion=MV",
				// WAIT goes only once VIP is dead
				soldier("VIP", 5000, "AWAY", ""), "spawn Condition 0 0 0 name=VIPDEAD cTarget=VIP sMethod=IsDead",
				"spawn Waypoint 0 0 3000 name=WPC cMotion=MV cEnterCondition=VIPDEAD", soldier("WAIT", 1000, "WPC", ""),
				// ORD's alarm chain sends him to WPX
				"spawn act_ChangeWaypoint 0 0 0 name=TOX cNewWaypoint=WPX", soldier("ORD", 2000, "AWAY", "aOnAlarmed=TOX"),
				"spawn act_ChangeWaypoint 0 0 0 name=TOY cNewWaypoint=WPY bStopCurrActivity=0", "spawn Waypoint 0 0 4000 name=WPL cMotion=MV cNext=AWAY",
				soldier("LATE", 3000, "WPL", "")).press(57, 15).then(() -> {
					// meanwhile he does what a free soldier does, no waypoint activity
					AIController wait = ctl("WAIT");
					seen.add(waypointOf("WAIT") + " " + wait.m_bPerformCurrActivity + " " + Scenario._EDITOR_SCENARIOS.IsBitSet(wait.m_nCurrScenario));
					NewAI vip = GameRun.named("VIP");
					vip.TakeDamage(1000, 0, GameRun.player(), vip.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
					NewAI ord = GameRun.named("ORD");
					ord.TakeDamage(1, 0, GameRun.player(), ord.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
					// a chain of the level's with no targets: no AI is its owner
					act_ChangeWaypoint toy = GameRun.named("TOY");
					GameRun.level().InvokeActionChain(new Action[] { toy });
					seen.add(waypointOf("LATE"));
					toy.cTarget = GameRun.named("LATE");
					GameRun.level().InvokeActionChain(new Action[] { toy });
				}).in("wait 10").then(() -> {
					seen.add(waypointOf("WAIT") + " " + ctl("WAIT").m_bPerformCurrActivity + " " + ctl("WAIT").GetCurrScenario());
					seen.add(waypointOf("ORD") + " " + ((NewAI) GameRun.named("ORD")).cHandlerWaypoint);
					seen.add(waypointOf("LATE"));
					// the engine brings LATE to WPL: his next waypoint is WPY, not WPL's next
					((NewAI) GameRun.named("LATE")).SetPosition(new Vector(0, 0, 4000));
				}).in("wait 45").then(() -> seen.add(waypointOf("LATE")));
		String log = r.run();
		assertEquals(List.of("WPC false false", "WPL", "WPC true Editor Move", "WPX null", "WPL", "WPY"), seen, log);
		GameRun.noException(log);
	}

	/** J38 rule: a zombie runs his zombie death chain, keeps his inventory and his body stays. */
	@Test
	void zombieKeepsInventoryAndBody()
	{
		List<Object> seen = new ArrayList<>();
		GameRun r = GameRun.level0(PLAYER, GameRun.message("DIED"), GameRun.message("ZDIED"), "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 1000 0 -1000 name=WP1 cMotion=MV",
				soldier("Z", -1000, "WP1", "aOnDie=DIED aOnZombieDie=ZDIED m_bZombie=1")).press(57, 30).then(() -> {
					NewAI z = GameRun.named("Z");
					z.TakeDamage(1000, 0, GameRun.player(), z.GetPosition(), new Vector(0, 0, -1), -1, EnumDamageType._BULLET);
					seen.add(z.bDead);
					seen.add(GameRun.invoked("ZDIED"));
					seen.add(GameRun.invoked("DIED"));
					seen.add(z.cInventory.GetInvObjSize() > 0 && z.m_cPersonalWeapon == null);
				}).in("wait 330");
		String log = r.then(() -> seen.add(((NewAI) GameRun.named("Z")).IsActiveOnModule())).run();
		assertEquals(List.of(true, true, false, true, true), seen, log);
		GameRun.noException(log);
	}

	/** J36, animals: a wolf that sees the player attacks (AnimalAttack); with biting on, his jaw bites whoever it reaches, once a second. */
	@Test
	void animalAttacksAndBites()
	{
		List<Object> seen = new ArrayList<>();
		float[] health = new float[1];
		// the wolf 100 in front of the player, his jaw 60 ahead of him
		GameRun r = GameRun.level0(PLAYER, "spawn mt_Destroy 0 0 0 name=KILL fTime=-1 cTarget=lodzian", "spawn Waypoint 0 0 -100 name=WP1 cMotion=KILL",
				"spawn NewAIWolfBeast 0 0 -100 fHealth=100 name=W cWaypoint=WP1 elements=\"Bip01 PonyTail1:0:0:60\"").press(57, 45).then(() -> {
					AIController c = ctl("W");
					seen.add(c.GetActiveEnemy() == GameRun.player());
					seen.add(String.valueOf(c.GetCurrScenario()));
					health[0] = GameRun.player().fHealth;
					// what TaskEnableBiting does: the next frame bites
					((NewAIAnimal) GameRun.named("W")).StartBitig(true, 0);
				}).in("wait 2").then(() -> {
					seen.add(health[0] - GameRun.player().fHealth);
					// not again within a second
					((NewAIAnimal) GameRun.named("W")).StartBitig(true, 0);
				}).in("wait 2").then(() -> seen.add(health[0] - GameRun.player().fHealth)).in("wait 30").then(() -> ((NewAIAnimal) GameRun.named("W")).StartBitig(true, 0)).in("wait 2");
		String log = r.then(() -> seen.add(health[0] - GameRun.player().fHealth)).run();
		// 10 a bite (NewAIWolfBeast.fBiteDamage), the second one a second after the first
		assertEquals(List.of(true, "AA", 10.0f, 10.0f, 20.0f), seen, log);
		GameRun.noException(log);
	}

	/** What a soldier knows and does, as saved: alarm, enemy, his knowledge of the player, waypoint, tasks. */
	static String brief(String name)
	{
		NewAI a = GameRun.named(name);
		AIController c = a.m_Controller;
		EnemyInfo e = c.GetEnemy(GameRun.player());
		return a.fHealth + " " + c.GetAlarmLevel() + " " + c.m_bEnemyPresenceStated + " " + (c.GetActiveEnemy() == GameRun.player()) + " "
				+ (e == null ? null : e.m_bRecognized + "/" + e.m_fDamageFromThis) + " " + waypointOf(name) + " " + c.GetCurrScenario() + " "
				+ c.TaskListtoString() + " " + a.IsFrozen();
	}

	/** J35/J37 with the quick save: an alarmed soldier's state comes back as it was saved (F5, F9). */
	@Test
	void alarmedSoldierComesBackFromQuickSave()
	{
		GameRun.deleteQuickSaves();
		String[] seen = new String[2];
		GameRun r = GameRun.level0(PLAYER, "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 1000 0 -1000 name=WP1 cMotion=MV",
				"spawn Waypoint -1000 0 -1000 name=WPX cMotion=MV", soldier("AI1", -1000, "WP1", "")).press(57, 45).then(() -> {
					NewAI a = GameRun.named("AI1");
					a.TakeDamage(10, 0, GameRun.player(), a.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
				}).in("wait 30").then(() -> seen[0] = brief("AI1")).press(63, 12).then(() -> {
					// after the save he calms down and takes another route
					NewAI a = GameRun.named("AI1");
					a.m_Controller.SetAlarmLevel(AIController._ALARM_LEVEL_LOW);
					a.ChangeWaypoint(GameRun.named("WPX"), true);
				}).press(67, 7).press(57, 12);
		String log = r.then(() -> seen[1] = brief("AI1")).run();
		GameRun.deleteQuickSaves();
		assertEquals("90.0 2 true true true/10.0 WP1 Editor Move <curr: GoToObject(WP1,5.0,100.0)> [TrackingStop, StopFire, Terminator] false", seen[0], log);
		assertEquals(seen[0], seen[1], log);
		assertTrue(log.contains("Loading <save/Quick00.sav>"), log);
		GameRun.noException(log);
	}
}
