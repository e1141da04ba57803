import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs of the AI. The soldiers stand on waypoints as the map places them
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

	/** The soldier sees the player, recognises him, raises the alarm and runs the alarm and detection chains. */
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

	/** A soldier told to destroy the player fights: shoots him, runs his magazine dry, reloads and shoots on. */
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

	/** A soldier follows his waypoints: moves, invokes their actions, performs a behaviour, and takes a new route from act_ChangeWaypoint. */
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

	/** A soldier (without the GAIM path finder) who can't reach his waypoint gives his move up after its end time (5 s) and starts it again. */
	@Test
	void aiGivesUpAMoveAfterItsEndTime()
	{
		List<Task> moves = new ArrayList<>();
		List<Float> times = new ArrayList<>();
		GameRun r = GameRun.level0(PLAYER, "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 1000 0 -1000 name=WP1 cMotion=MV",
				soldier("AI1", -1000, "WP1", "m_bUseGAIMPathFinding=0")).press(57, 0);
		for (int i = 0; i < 360; i++)
			r.in("wait 1").then(() -> {
				Task t = ctl("AI1").GetCurrTask();
				if (t instanceof TaskGoToObject && !moves.contains(t))
				{
					moves.add(t);
					times.add(GameRun.level().GetTime());
				}
			});
		String log = r.run();
		assertTrue(moves.size() >= 2, moves + " " + log);
		assertEquals(5.0f, times.get(1) - times.get(0), 0.5f, times.toString());
		GameRun.noException(log);
	}

	/** The player kills a soldier: score, death chain, dropped weapon, body removed later; his comrade finds the body. */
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

	/** Rules: who hears a noise and what it raises; pain from an enemy, from a neutral; the alarm chain runs once until the alarm drops. */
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

	/** Rules: a soldier with no ammo left neither shoots nor reloads; a frozen soldier does nothing until unfrozen. */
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
	 * Rules: a waypoint's enter condition holds its activity back; act_ChangeWaypoint without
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

	/** Rule: a zombie runs his zombie death chain, keeps his inventory and his body stays. */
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

	/** Animals: a wolf that sees the player attacks (AnimalAttack); with biting on, his jaw bites whoever it reaches, once a second. */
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

	/** With the quick save: an alarmed soldier's state comes back as it was saved (F5, F9). */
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

	/** The map's lines: spawn lines and groups of them. */
	static String[] map(Object... parts)
	{
		List<String> lines = new ArrayList<>();
		for (Object p : parts)
			lines.addAll(p instanceof String[] ? Arrays.asList((String[]) p) : List.of((String) p));
		return lines.toArray(new String[0]);
	}

	/** A soldier at x 0 z on a waypoint whose activity is to destroy the player; fields added as field=value. */
	static String[] fighter(String name, float x, float z, String fields)
	{
		return new String[] { "spawn mt_Destroy 0 0 0 name=KILL" + name + " fTime=-1 cTarget=lodzian", "spawn Waypoint " + x + " 0 " + z + " name=WP" + name + " cMotion=KILL" + name,
				"spawn NewAIHuman " + x + " 0 " + z + " MeshName=Soldier.3da fHealth=100 name=" + name + " cWaypoint=WP" + name + " " + fields };
	}

	/** His gun empty and no spare clips: he can't shoot. */
	static void dry(String name)
	{
		NewAI a = GameRun.named(name);
		a.ActiveWeapon.nAmmo = 0;
		a.m_nAmmoForActiveWeapon = 0;
	}

	/**
	 * The engine's part for an AI in a frame, which the stand-in leaves undone: it walks him to
	 * where his move task goes (a position, reported when he is there, or within reach of an
	 * object) and turns him as his turn task turns him.
	 */
	static void walkAndTurn(NewAI a)
	{
		Task t = a.m_Controller.GetCurrTask();
		if (t instanceof TaskGotoPos)
		{
			a.SetPosition(((TaskGotoPos) t).m_vDestPos);
			a.GoToFinished();
		}
		else if (t instanceof TaskGoToObject)
		{
			TaskGoToObject g = (TaskGoToObject) t;
			Vector p = g.m_Object.GetPosition(), back = a.GetPosition();
			back.Sub(p);
			back.fY = 0;
			back.Normalize();
			back.Mul(g.m_fMinDist / 2);
			p.Add(back);
			a.SetPosition(p);
		}
		else if (t instanceof TaskTurnAtDir)
			a.SetDir(((TaskTurnAtDir) t).GetDir());
	}

	/**
	 * The stand-in has no animation data, so an animation ends as it starts, before the timed
	 * steps of a task that waits for parts of it (the show and throw of a grenade, the swing of
	 * a butt hit). The engine ends the animation once it has played: here its end is held back
	 * until the task has done its steps.
	 */
	static void playOutAnimation(NewAI a)
	{
		Task t = a.m_Controller.GetCurrTask();
		boolean bDone;
		if (t instanceof TaskThrowGrenade)
			bDone = ((TaskThrowGrenade) t).m_bGrenadeThrown;
		else if (t instanceof TaskButtHit)
			bDone = ((TaskButtHit) t).m_bGrenadeThrown;
		else
			return;
		if (bDone)
			a.AnimationFinished();
		else
			a.DisableCallMethod(a.METHOD_AnimationFinished);
	}

	/**
	 * A soldier out of ammo, 1400 from the player, throws a grenade at him: it is in his
	 * hand, then goes off 3 s after the throw where it lands by the player and hurts him; the
	 * next throw waits the 5 s between throws. One 950 from the player throws none (too close).
	 */
	@Test
	void aiThrowsGrenades()
	{
		List<Object> seen = new ArrayList<>();
		List<String> close = new ArrayList<>();
		List<TaskThrowGrenade> shown = new ArrayList<>(), thrown = new ArrayList<>();
		float[] throwTime = new float[2];
		float[] health = new float[3];
		GameRun r = GameRun.level0(map(PLAYER, fighter("T", 0, -1400, "nGrenades=2 fGrenadeChanceWhenEnemyVisible=100"),
				fighter("C", 300, -900, "nGrenades=2 fGrenadeChanceWhenEnemyVisible=100"))).then(() -> {
					GameRun.player().fMaxHealth = GameRun.player().fHealth = 1000;
					dry("T");
					dry("C");
				}).press(57, 0);
		for (int i = 0; i < 220; i++)
			r.in("wait 1").then(() -> {
				NewAI t = GameRun.named("T");
				float now = GameRun.level().GetTime();
				Task task = t.m_Controller.GetCurrTask();
				if (task instanceof TaskThrowGrenade && !thrown.contains(task))
				{
					TaskThrowGrenade tg = (TaskThrowGrenade) task;
					if (!tg.m_bGrenadeThrown && !shown.contains(tg))
					{
						shown.add(tg);
						seen.add(t.m_Controller.GetCurrScenario() + " " + (tg.m_cGrenade.GetParent() == t) + " " + t.m_nGrenadesLeft);
					}
					else if (tg.m_bGrenadeThrown)
					{
						thrown.add(tg);
						throwTime[thrown.size() - 1] = now;
						health[thrown.size() - 1] = GameRun.player().fHealth;
						// off his hand, at the player (the stand-in has no physics: the grenade is
						// put where it lands)
						seen.add((tg.m_cGrenade.GetParent() == null) + " " + t.m_nGrenadesLeft + " " + (tg.m_vDest.Distance(GameRun.player().GetPosition()) < 150));
						tg.m_cGrenade.SetPosition(tg.m_vDest);
					}
				}
				if (thrown.size() == 1 && health[2] == 0 && GameRun.player().fHealth < health[0])
				{
					health[2] = GameRun.player().fHealth;
					seen.add(Math.round((now - throwTime[0]) * 10) / 10.0f);
				}
				String c = String.valueOf(ctl("C").GetCurrScenario());
				if (!close.contains(c))
					close.add(c);
				playOutAnimation(t);
			});
		String log = r.run();
		assertEquals(List.of("Throw Grenade true 2", "true 1 true", 3.0f, "Throw Grenade true 1", "true 0 true"), seen, log);
		assertTrue(throwTime[1] - throwTime[0] >= 5.0f, throwTime[0] + " " + throwTime[1]);
		assertTrue(health[2] < health[0] && health[1] == health[2], health[0] + " " + health[1] + " " + health[2]);
		assertFalse(close.contains("Throw Grenade"), close.toString());
		assertEquals(2, ((NewAI) GameRun.named("C")).m_nGrenadesLeft);
		GameRun.noException(log);
	}

	/**
	 * The player's grenade lands by a soldier who is charging him: he drops that and runs
	 * away from it at once; a comrade on his patrol route keeps to his route. A soldier out of
	 * ammo waits while the player is 1200 away; when the player comes within 800 he charges and
	 * hits him with the butt of his gun, a quarter of his health.
	 */
	@Test
	void aiFleesGrenadeAndFightsHandToHand()
	{
		List<Object> seen = new ArrayList<>();
		List<String> patrol = new ArrayList<>(), before = new ArrayList<>(), after = new ArrayList<>();
		Grenade[] g = new Grenade[1];
		Vector[] run = new Vector[2];
		float[] landed = new float[1];
		float[] health = new float[2];
		Vector where = new Vector(100, 0, 2100);
		GameRun r = new GameRun("level", "0").then(() -> GameRun.game().Menu.cGameInitInfo.cLevels.GetCurrent().aStartItems.add("WeaponGranatStiHgr24"))
				.in(map(PLAYER, fighter("F", 0, 2000, ""), fighter("M", 0, -1200, ""), "spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 9000 0 2000 name=FAR cMotion=MV",
						"spawn NewAIHuman -200 0 2000 MeshName=Soldier.3da fHealth=100 name=P cWaypoint=FAR"))
				.in("wait 5").then(() -> {
					GameRun.player().fMaxHealth = GameRun.player().fHealth = 1000;
					dry("F");
					dry("M");
				}).press(57, 30).then(() -> g[0] = (Grenade) GameRun.carried(WeaponGranatStiHgr24.class).cBullet).press(34, 0);
		for (int i = 0; i < 200; i++)
		{
			int frame = i;
			r.in("wait 1").then(() -> {
				NewAI f = GameRun.named("F"), m = GameRun.named("M");
				if (g[0].IsStarted() && run[0] == null)
				{
					// thrown: it lands 150 from him (the stand-in has no physics)
					g[0].SetPosition(where);
					run[0] = f.GetPosition();
					landed[0] = GameRun.level().GetTime();
					// he is running at the player
					seen.add((f.m_Controller.GetActiveEnemy() == GameRun.player()) + " " + String.valueOf(f.m_Controller.GetCurrScenario()).startsWith("Run ") + " "
							+ f.m_Controller.GetCurrScenario().toString().equals("Run Away"));
				}
				String sp = String.valueOf(ctl("P").GetCurrScenario());
				if (g[0].IsStarted() && !g[0].bExploded && !patrol.contains(sp))
					patrol.add(sp);
				Task t = f.m_Controller.GetCurrTask();
				if (run[0] != null && run[1] == null && t instanceof TaskGotoPos)
				{
					// within the half second between the grenade's noises
					seen.add(f.m_Controller.GetCurrScenario() + " " + (f.m_Controller.m_LastDangerousObject == g[0]) + " " + (GameRun.level().GetTime() - landed[0] < 0.6f));
					run[1] = ((TaskGotoPos) t).m_vDestPos;
					walkAndTurn(f);
				}
				if (frame == 150)
				{
					seen.add(g[0].bExploded + " " + f.bDead);
					health[0] = GameRun.player().fHealth;
					// the player walks up to M
					GameRun.player().SetPosition(new Vector(0, 0, -600));
				}
				String sm = String.valueOf(m.m_Controller.GetCurrScenario());
				List<String> l = frame <= 150 ? before : after;
				if (!l.contains(sm))
					l.add(sm);
				if (frame > 150)
				{
					walkAndTurn(m);
					playOutAnimation(m);
					if (health[1] == 0 && GameRun.player().fHealth < health[0])
						health[1] = GameRun.player().fHealth;
				}
			});
		}
		String log = r.run();
		assertEquals(List.of("true true false", "Run Away true true", "true false"), seen, log);
		// 500 to 1000 away from it, from where he stood
		float fled = run[1].Distance(where) - run[0].Distance(where);
		assertTrue(fled >= 500 - 150 && fled <= 1000 + 150, run[0] + " " + run[1]);
		assertEquals(List.of("Editor Move"), patrol, log);
		assertFalse(before.contains("Run Straight Ahead Melee"), before.toString());
		assertEquals("Run Straight Ahead Melee", after.get(0), after.toString());
		assertEquals(750.0f, health[1], 0.01f);
		GameRun.noException(log);
	}

	/**
	 * The player steps behind a wall, out of sight of a soldier out of ammo, who soon goes
	 * to look for him, to 200 short of where he saw him last. Another one, who has noticed a
	 * hideout (a crate), runs behind it, away from the player, and holds it; it is free again
	 * when he leaves it.
	 */
	@Test
	void aiSearchesForLostEnemyAndTakesCover()
	{
		List<Object> seen = new ArrayList<>();
		List<String> search = new ArrayList<>();
		float[] lost = new float[1];
		Vector[] cover = new Vector[1];
		int[] left = new int[1];
		Vector hidden = new Vector(600, 0, 0);
		GameRun r = GameRun.level0(map(PLAYER, "spawn ChromeActor 300 40 -500 name=WALL", "spawn ChromeActor 400 0 -1200 name=CRATE bIsHideout=1",
				fighter("S", 0, -1000, ""), fighter("H", 0, -1300, ""))).then(() -> {
					GameRun.player().fMaxHealth = GameRun.player().fHealth = 1000;
					dry("S");
					dry("H");
				}).press(57, 30).then(() -> {
					seen.add(ctl("S").ActiveEnemyCanBeTraced());
					GameRun.player().SetPosition(hidden);
				});
		for (int i = 0; i < 360; i++)
			r.in("wait 1").then(() -> {
				float now = GameRun.level().GetTime();
				AIController s = ctl("S");
				if (lost[0] == 0 && !s.ActiveEnemyCanBeTraced())
					lost[0] = now;
				String sc = String.valueOf(s.GetCurrScenario());
				if (!search.contains(sc))
					search.add(sc);
				if (sc.equals("Look For Enemy") && s.GetCurrTask() instanceof TaskGotoPos && lost[0] > 0)
				{
					seen.add(Math.round(((TaskGotoPos) s.GetCurrTask()).m_vDestPos.Distance(hidden)));
					seen.add(now - lost[0] > 0.5f && now - lost[0] < 3.0f);
					lost[0] = -1;
				}
				NewAI h = GameRun.named("H");
				ChromeActor crate = GameRun.named("CRATE");
				if (cover[0] == null && h.m_Controller.GetCurrTask() instanceof TaskGotoPos)
				{
					cover[0] = ((TaskGotoPos) h.m_Controller.GetCurrTask()).m_vDestPos;
					// 150 behind the crate, seen from the player (on the ground plan: the stand-in
					// has no ground to put it on)
					seen.add(h.m_Controller.GetCurrScenario() + " " + Math.round(MathUtils.dist2D(cover[0], crate.GetPosition())) + " "
							+ (cover[0].Distance(hidden) > crate.GetPosition().Distance(hidden) + 100));
					walkAndTurn(h);
				}
				if (cover[0] != null && left[0] == 0 && crate.cHideoutInvader == h)
				{
					seen.add(((AIControllerHuman) h.m_Controller).IsBehindHideout());
					// the engine takes him away from it
					h.SetPosition(new Vector(-2000, 0, -1300));
					left[0] = 1;
				}
				else if (left[0] > 0 && left[0]++ == 45)
					seen.add(crate.cHideoutInvader);
			});
		String log = r.run();
		assertEquals(List.of("Wait for Enemy Action", "Look For Enemy"), search, log);
		assertEquals(Arrays.asList(true, 200, true, "Goto Hideout 150 true", true, null), seen, log);
		GameRun.noException(log);
	}

	/** The engine drives a vehicle on its patrol to the next point of its path (the stand-in moves nothing). */
	static void drive(Vehicle v)
	{
		PathPoint p = v.CurrentState instanceof Vehicle.PatrolPathState ? v.m_VehiclePath.GetPoint(v.m_iCurrPatrolPoint) : null;
		if (p != null)
		{
			v.SetPosition(p.vPosition);
			v.m_Physics.m_vVehiclePosition.Set(p.vPosition);
		}
	}

	/**
	 * A soldier walks to an MG42's seat, mans the gun and fires it at the player until his
	 * next waypoint's enter condition holds (VIP dead); then he leaves it, takes his gun again and
	 * walks on. Another gets into a Kubelwagen as its driver and drives it along his next
	 * waypoints, a passenger beside him: the passenger's waypoint to get out (on VIP's death)
	 * waits until the car has stopped at the end of the drive; both get out.
	 */
	@Test
	void aiMansGunAndDrivesCar()
	{
		List<Object> seen = new ArrayList<>();
		float[] health = new float[2];
		GameRun r = GameRun.level0(PLAYER, "spawn WeaponMG42 0 145 -1500 name=mg elements=operator,Gun_podstawa,Gun_lufy,Barrel,lufa_obrotowa",
				"spawn mt_Move 0 0 0 name=MV", "spawn Waypoint 2000 0 -3000 name=AWAY cMotion=MV", soldier("VIP", -5000, "AWAY", ""),
				"spawn Condition 0 0 0 name=VIPDEAD cTarget=VIP sMethod=IsDead", "spawn mt_GetIn 0 0 0 name=GETIN cObjectToGetIn=mg",
				"spawn mt_GetOut 0 0 0 name=GETOUT", "spawn Waypoint 600 0 -2500 name=WP3 cMotion=MV",
				"spawn Waypoint 0 0 -1500 name=WP2 cMotion=GETOUT cEnterCondition=VIPDEAD cNext=WP3", "spawn Waypoint 0 0 -1500 name=WP1 cMotion=GETIN cNext=WP2",
				"spawn NewAIHuman 600 0 -2000 MeshName=Soldier.3da fHealth=100 name=G cWaypoint=WP1",
				"spawn VehicleKubelwagen 5000 120 0 name=kubel elements=Driver,Passenger", "spawn mt_GetIn 0 0 0 name=INKUBEL cObjectToGetIn=kubel bImmediate=1",
				"spawn Waypoint 5000 0 4000 name=DW4 cMotion=GETOUT", "spawn Waypoint 5000 120 4000 name=DW3 cMotion=MV cNext=DW4",
				"spawn Waypoint 5000 120 2000 name=DW2 cMotion=MV cNext=DW3", "spawn Waypoint 5000 0 -200 name=DW1 cMotion=INKUBEL cNext=DW2",
				"spawn NewAIHuman 5000 0 -200 MeshName=Soldier.3da fHealth=100 name=D cWaypoint=DW1",
				"spawn Waypoint 5000 0 -200 name=QW2 cMotion=GETOUT cEnterCondition=VIPDEAD", "spawn Waypoint 5000 0 -200 name=QW1 cMotion=INKUBEL cNext=QW2",
				"spawn NewAIHuman 5000 0 -200 MeshName=Soldier.3da fHealth=100 name=Q cWaypoint=QW1 cGetInAs=1").then(() -> {
					GameRun.player().fMaxHealth = GameRun.player().fHealth = health[0] = 100000;
				}).press(57, 0);
		for (int i = 0; i < 10; i++)
			r.in("wait 1").then(() -> {
				NewAI g = GameRun.named("G");
				Task t = g.m_Controller.GetCurrTask();
				if (t instanceof TaskGotoPos)
					seen.add(g.m_Controller.GetCurrScenario() + " " + Math.round(((TaskGotoPos) t).m_vDestPos.Distance(((WeaponMG42) GameRun.named("mg")).m_SeatInfo.GetStartPos())));
				walkAndTurn(g);
			});
		r.in("wait 50").then(() -> {
			NewAI g = GameRun.named("G");
			AIControllerHuman c = (AIControllerHuman) g.m_Controller;
			seen.addAll(Arrays.asList(c.GetCurrScenario(), ((WeaponMG42) GameRun.named("mg")).m_Owner == g, c.InsideCannon(), g.ActiveWeapon, waypointOf("G")));
			health[1] = GameRun.player().fHealth;
			NewAI vip = GameRun.named("VIP");
			vip.TakeDamage(1000, 0, GameRun.player(), vip.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
		}).in("wait 30").then(() -> {
			NewAI g = GameRun.named("G");
			AIControllerHuman c = (AIControllerHuman) g.m_Controller;
			seen.addAll(Arrays.asList(waypointOf("G"), ((WeaponMG42) GameRun.named("mg")).m_Owner, c.InsideCannon(), c.InsideVehicle(), g.ActiveWeapon != null));
			// the car stands where it started
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(v.GetFirstOccupant(0) == GameRun.named("D"), v.GetFirstOccupant(1) == GameRun.named("Q"), waypointOf("D"), ctl("D").GetCurrTask(),
					waypointOf("Q"), ctl("Q").GetCurrTask(), v.m_bEditorAction));
		});
		for (int i = 0; i < 30; i++)
			r.in("wait 1").then(() -> {
				String w = waypointOf("D");
				if (!seen.contains(w))
					seen.add(w);
				drive(GameRun.named("kubel"));
			});
		String log = r.then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(v.m_bEditorAction, v.GetFirstOccupant(0), v.GetFirstOccupant(1), ((NewAI) GameRun.named("D")).cSeatInfo,
					((NewAI) GameRun.named("Q")).cSeatInfo, ctl("D").InsideVehicle(), ctl("Q").InsideVehicle()));
		}).run();
		// he fired at the player
		assertTrue(health[1] < health[0], log);
		assertEquals(Arrays.asList("Editor GetInOut 0", "Editor Cannon", true, true, null, "WP2", "WP3", null, false, false, true,
				true, true, "DW2", "Drive", "QW2", "WaitForExternalNotice", true, "DW3", "DW4", "none", false, null, null, null, null, false, false),
				seen.stream().map(o -> o instanceof Scenario || o instanceof Task ? o.toString() : o).toList(), log);
		GameRun.noException(log);
	}

	/**
	 * A soldier calls a lift down with its button, boards it, sends it up with the upper
	 * floor's button, rides it up and walks on. Another slides down a rope from 1000 up: it hangs
	 * from his hand as he goes down, he lands once he stops going down and the rope is left to
	 * the level; one whose end condition already holds takes no rope and goes on.
	 */
	@Test
	void aiRidesLiftAndSlidesDownRope()
	{
		List<String> lift = new ArrayList<>();
		List<Object> rope = new ArrayList<>();
		int[] landed = new int[1];
		GameRun r = GameRun.level0("spawn PlayerSingle 0 0 -9000", "spawn LiftPlatformFloor 0 0 500 name=LOW", "spawn LiftPlatformFloor 0 1000 500 name=HIGH",
				"spawn LiftPlatform 0 1000 500 name=LIFT aFloors=LOW,HIGH fSpeed=500", "spawn LiftPlatformButton 100 0 300 name=BLOW cLift=LIFT cFloor=LOW",
				"spawn LiftPlatformButton 100 1000 300 name=BHIGH cLift=LIFT cFloor=HIGH", "spawn mt_Move 0 0 0 name=MV", "spawn mt_UseLift 0 0 0 name=USE cButton=BLOW",
				"spawn bhv_GoByLift 0 0 0 name=UP cFloorButton=BHIGH", "spawn Waypoint 0 1000 1000 name=WPC cMotion=MV",
				"spawn Waypoint 0 0 500 name=WPB cMotion=MV aBehaviors=UP cNext=WPC", "spawn Waypoint 0 0 400 name=WPA cMotion=USE cNext=WPB",
				"spawn NewAIHuman 0 0 0 MeshName=Soldier.3da fHealth=100 name=L cWaypoint=WPA",
				// R slides until VIP is dead (he isn't), R2's end condition holds (it has no test)
				"spawn Waypoint 2000 0 -3000 name=AWAY cMotion=MV", soldier("VIP", -5000, "AWAY", ""), "spawn Condition 0 0 0 name=VIPDEAD cTarget=VIP sMethod=IsDead",
				"spawn Condition 0 0 0 name=ALWAYS", "spawn bhv_RopeRider 0 0 0 name=ROPE cEndCondition=VIPDEAD", "spawn bhv_RopeRider 0 0 0 name=ROPE2 cEndCondition=ALWAYS",
				"spawn Waypoint 3000 0 1000 name=RW2 cMotion=MV", "spawn Waypoint 3000 1000 0 name=RW1 cMotion=MV aBehaviors=ROPE cNext=RW2",
				"spawn NewAIHuman 3000 1000 0 MeshName=Soldier.3da fHealth=100 name=R cWaypoint=RW1", "spawn Waypoint 4000 0 1000 name=QW2 cMotion=MV",
				"spawn Waypoint 4000 1000 0 name=QW1 cMotion=MV aBehaviors=ROPE2 cNext=QW2", "spawn NewAIHuman 4000 1000 0 MeshName=Soldier.3da fHealth=100 name=R2 cWaypoint=QW1")
				.press(57, 0);
		for (int i = 0; i < 300; i++)
			r.in("wait 1").then(() -> {
				NewAI l = GameRun.named("L");
				LiftPlatform p = GameRun.named("LIFT");
				// on the platform he goes with it
				if (p.IsMoving() && MathUtils.dist2D(l.GetPosition(), p.GetPosition()) < 100)
					l.SetPosition(p.GetPosition());
				walkAndTurn(l);
				float y = l.GetPosition().fY;
				String s = waypointOf("L") + " " + l.m_Controller.GetCurrScenario() + " " + (p.IsMoving() ? "moving" : p.GetCurrentFloor().GetName()) + " "
						+ (y == 0 ? "down" : y == 1000 ? "up" : "riding");
				if (!lift.contains(s))
					lift.add(s);
				NewAI a = GameRun.named("R");
				bhv_RopeRider b = GameRun.named("ROPE");
				if (b.m_nState == 2 && a.m_Controller.GetCurrTask() == b.m_CurrTask && a.GetPosition().fY > 0)
				{
					// the slide: the engine plays it for as long as it takes him down, 50 a frame
					a.DisableCallMethod(a.METHOD_AnimationFinished);
					Vector pos = a.GetPosition();
					if (pos.fY == 500)
						// the rope reaches from the anchor (1000) down to him: 1000 - (500 - 160) of its 1200
						rope.addAll(Arrays.asList(Math.abs(b.m_cRopeFull.GetPosition().fY - (500 - 160)) <= 50, Math.abs(b.m_cRopeFull.GetScale().fY * 1200 - 660) <= 100,
								a.m_Controller.GetCurrScenario().toString(), waypointOf("R")));
					pos.fY = Math.max(0, pos.fY - 50);
					a.SetPosition(pos);
				}
				if (a.GetPosition().fY == 0 && landed[0] == 0)
					landed[0] = 1;
				else if (landed[0] > 0 && landed[0]++ == 3)
					// down, but on the rope yet: he lands once he has stopped going down for 0.1 s
					rope.addAll(Arrays.asList(b.m_nState, waypointOf("R")));
			});
		String log = r.run();
		bhv_RopeRider b = GameRun.named("ROPE");
		rope.addAll(Arrays.asList(waypointOf("R"), b.m_cRopeFull.GetPosition().fY, b.m_cRopeFull.GetParent(), GameRun.level().m_aObjectsToRemoveOnRestart.contains(b.m_cRopeFull),
				waypointOf("R2"), ((bhv_RopeRider) GameRun.named("ROPE2")).m_cRopeFull));
		assertEquals(List.of("none null HIGH down", "WPA Editor Use Lift HIGH down", "WPA Editor Use Lift moving down", "WPA Editor Use Lift LOW down",
				"WPB Editor Move LOW down", "WPB Editor GoByLift LOW down", "WPB Editor GoByLift moving down", "WPB Editor GoByLift moving riding",
				"WPB Editor GoByLift HIGH riding", "WPC Editor Move HIGH up", "none Editor Move HIGH up"), lift, log);
		assertEquals(Arrays.asList(true, true, "Editor Rope Rider", "RW1", 2, "RW1", "RW2", -160.0f, null, true, "QW2", null), rope, log);
		GameRun.noException(log);
	}
}
