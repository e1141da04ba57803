import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Jobs of the weapons: fire, switch, reload, grenade, rocket, melee, explosives. */
class WeaponJobsTest
{
	/**
	 * Starts level 0 with these start items besides the level script's (as StartItem lines would
	 * give them), places the map objects of the spawn lines, presses Space and plays on for 3 s: the
	 * weapon in hands is ready to fire (a Mauser shot needs 2 s since the level's clock started).
	 */
	static GameRun inLevel(String[] items, String... spawns)
	{
		return new GameRun("level", "0").then(() -> {
			for (String s : items)
				GameRun.game().Menu.cGameInitInfo.cLevels.GetCurrent().aStartItems.add(s);
		}).in(spawns).in("wait 5").press(57, 90);
	}

	static String[] items(String... items)
	{
		return items;
	}

	static GameRun click(GameRun run, int frames)
	{
		return run.in("mouse 0 down", "wait 1", "mouse 0 up", "wait " + frames);
	}

	@Test
	void fireHitscanFirearmAndDamageTarget()
	{
		Object[] seen = new Object[16];
		GameRun run = inLevel(items(), "spawn Barrel 0 145 1200 name=target", GameRun.message("onDamage"),
				GameRun.message("onDie")).then(() -> {
					Barrel b = GameRun.named("target");
					b.aOnDamage = new Action[] { GameRun.named("onDamage") };
					b.aOnDie = new Action[] { GameRun.named("onDie") };
					seen[0] = GameRun.player().ActiveWeapon.GetState();
				});
		// FIRE is mouse button 0: one shot of the Mauser (55 damage) into the barrel ahead
		run.in("mouse 0 down", "wait 1").then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			Barrel b = GameRun.named("target");
			seen[1] = w.nAmmo;
			seen[2] = w.fLastShotT;
			seen[3] = GameRun.level().GetTime();
			seen[4] = b.fHealth;
			seen[5] = GameRun.invoked("onDamage") && !GameRun.invoked("onDie");
			seen[6] = NewAI.s_bIKnowWhereYouAre;
			seen[7] = GameRun.player().GetAmmoText(w);
			seen[8] = w.GetState();
		// still held: the Mauser fires in series (MODE_AUTO), the next shot after the fire delay of 2 s
		}).in("wait 30").then(() -> seen[9] = GameRun.player().ActiveWeapon.nAmmo).in("wait 35", "mouse 0 up", "wait 1").then(() -> {
			Barrel b = GameRun.named("target");
			seen[10] = GameRun.player().ActiveWeapon.nAmmo;
			seen[11] = b.fHealth == 0 && b.bDead && GameRun.invoked("onDie");
			seen[12] = GameRun.player().ActiveWeapon.nCurrentMode;
		// 3 s after the last shot the AI forget where the player is
		}).in("wait 95").then(() -> { seen[13] = NewAI.s_bIKnowWhereYouAre; });
		String log = run.run();
		assertEquals(Weapon.STATE_READY, seen[0], log);
		assertEquals(4, seen[1], log);
		assertEquals((Float) seen[3], (Float) seen[2], 0.04f);
		assertEquals(88.0f - 55.0f, (Float) seen[4], 0.001f);
		assertEquals(true, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals("4/0", seen[7]);
		assertEquals(Weapon.STATE_OVERHEAT, seen[8]);
		assertEquals(4, seen[9]);
		assertEquals(3, seen[10]);
		assertEquals(true, seen[11], log);
		assertEquals(Weapon.MODE_IDLE, seen[12]);
		assertEquals(false, seen[13]);
		GameRun.noException(log);
	}

	static String held()
	{
		Weapon w = GameRun.player().ActiveWeapon;
		return w == null ? null : w.getClass().getName();
	}

	@Test
	void selectOrSwitchWeaponAndFireMode()
	{
		Object[] seen = new Object[16];
		GameRun run = inLevel(items("WeaponLuger", "WeaponSchmeisserMP40")).then(() -> seen[0] = GameRun.player().ActiveWeapon);
		// the pistol key (2): the Mauser is put away and the Luger taken
		run.press(3, 44).then(() -> {
			PlayerSingle p = GameRun.player();
			Weapon w = p.ActiveWeapon;
			Weapon old = (Weapon) seen[0];
			seen[1] = held();
			seen[2] = p.PreviousActiveWeapon == old && w.nInvState == 2 && old.nInvState == 1;
			seen[3] = p.nActiveWeaponId == w.GetNetId() && p.nCurrentState == Player._STATE_FREEHAND;
			seen[4] = p.GetAmmoText(w);
		});
		// the rifle key (3) twice: the rifles in turn
		run.press(4, 44).then(() -> seen[5] = held());
		run.press(4, 44).then(() -> seen[6] = held());
		// next weapon (]) goes on in inventory order
		run.press(27, 44).then(() -> seen[7] = held());
		// the fire mode key (B): the MP40 is not switched by the player
		run.then(() -> GameRun.player().UseWeapon(GameRun.carried(WeaponSchmeisserMP40.class))).in("wait 1");
		run.press(48, 1).then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			seen[8] = w.m_nFireMode;
			// the switch itself (SwitchMode): the MP40 has the three fire modes, so it toggles
			w.SwitchMode();
			seen[9] = w.m_nFireMode;
			w.SwitchMode();
			seen[10] = w.m_nFireMode;
		});
		String log = run.run();
		assertTrue(seen[0] instanceof WeaponMauser98K, log);
		assertEquals("WeaponLuger", seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals("12/0", seen[4]);
		assertEquals("WeaponSchmeisserMP40", seen[5]);
		assertEquals("WeaponMauser98K", seen[6]);
		// copies of the rifle slot (same inventory index) are skipped
		assertEquals("WeaponLuger", seen[7]);
		assertEquals(Weapon._FIREMODE_BURST, seen[8]);
		assertEquals(Weapon._FIREMODE_SINGLE, seen[9]);
		assertEquals(Weapon._FIREMODE_BURST, seen[10]);
		assertTrue(log.contains("AddConsText &FIREMODE_BURST&") && log.contains("AddConsText &FIREMODE_SINGLE&"), log);
		GameRun.noException(log);
	}

	@Test
	void reloadFromInventoryAmmo()
	{
		Object[] seen = new Object[8];
		GameRun run = click(inLevel(items("AmmoMauser98K")), 5).then(() -> {
			seen[0] = GameRun.player().ActiveWeapon.nAmmo;
			seen[1] = GameRun.carried(AmmoMauser98K.class).nCount;
		});
		// R: the reload state, then the magazine is filled from the 30 rounds carried
		run.press(19, 9).then(() -> {
			PlayerSingle p = GameRun.player();
			Ammo a = GameRun.carried(AmmoMauser98K.class);
			seen[2] = p.ActiveWeapon.nAmmo;
			seen[3] = a == null ? null : a.nCount;
			seen[4] = p.nTotalAmmo;
			seen[5] = p.GetAmmoText(p.ActiveWeapon);
			seen[6] = p.nCurrentState;
		});
		String log = run.run();
		assertEquals(4, seen[0], log);
		assertEquals(30, seen[1]);
		assertEquals(5, seen[2]);
		assertEquals(29, seen[3]);
		assertEquals(29, seen[4]);
		assertEquals("5/29", seen[5]);
		assertEquals(Player._STATE_FREEHAND, seen[6]);
		assertTrue(log.contains("[Weapon.Reload] Weapon reloaded!"), log);
		GameRun.noException(log);
	}

	@Test
	void throwGrenadeThatExplodesWithRadiusDamage()
	{
		Object[] seen = new Object[10];
		Grenade[] g = new Grenade[1];
		GameRun run = inLevel(items("WeaponGranatStiHgr24"), "spawn Barrel 0 0 1500 name=near", "spawn Destroyable 0 0 1900 name=mid MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000", "spawn Barrel 400 0 2500 name=far")
				.then(() -> g[0] = (Grenade) GameRun.carried(WeaponGranatStiHgr24.class).cBullet);
		// G: the grenade is taken, thrown when the throw animation has run (0.75 s), and the
		// Mauser comes back
		run.press(34, 44).then(() -> {
			PlayerSingle p = GameRun.player();
			seen[0] = GameRun.carried(WeaponGranatStiHgr24.class) == null && g[0].IsStarted() && !g[0].bExploded;
			seen[1] = held();
			// the stand-in has no physics: the grenade is put where its flight ends, 1450 ahead
			g[0].SetPosition(new Vector(0, -80, 1450));
		// the fuse: 3 s from the throw
		}).in("wait 75").then(() -> {
			seen[2] = g[0].bExploded;
			seen[3] = ((Barrel) GameRun.named("near")).bDead;
			// the blast centre is raised 30 + 50 to the floor level: 450 from "mid", which takes
			// 0.55 of the blast's 1000 (linear falloff)
			seen[4] = ((Destroyable) GameRun.named("mid")).fHealth;
			seen[5] = ((Barrel) GameRun.named("far")).fHealth;
			seen[6] = GameRun.player().fHealth;
		});
		String log = run.run();
		assertEquals(true, seen[0], log);
		assertEquals("WeaponMauser98K", seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(1000.0f - 550.0f, (Float) seen[4], 0.01f);
		// beyond the blast radius
		assertEquals(88.0f, seen[5]);
		assertEquals(100.0f, seen[6]);
		GameRun.noException(log);
	}

	@Test
	void firePanzerfaustRocket()
	{
		Object[] seen = new Object[10];
		RocketPanzerfaust[] r = new RocketPanzerfaust[1];
		GameRun run = inLevel(items("WeaponPanzerfaust"), "spawn Barrel 0 145 3000 name=hit",
				"spawn Destroyable 400 145 3000 name=side MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000");
		// the heavy weapon key (4), then FIRE
		run.press(5, 44).then(() -> seen[0] = held());
		click(run, 2).then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			GameObject[] rockets = GameRun.level().GetObjectsFromClass("RocketPanzerfaust");
			r[0] = (RocketPanzerfaust) rockets[rockets.length - 1];
			seen[1] = w.nAmmo;
			seen[2] = r[0].IsStarted() && r[0].Owner == GameRun.player() && !r[0].bExploded;
			seen[3] = w.GetState();
			// the stand-in has no physics: the rocket is put where it meets the barrel, and the
			// collision comes as the engine gives it, to the flying state
			r[0].SetPosition(new Vector(0, 145, 2950));
			((Bullet.Flying) r[0].CurrentState).OnCollisionFullInfo(GameRun.named("hit"), new Vector(0, 145, 2950), new Vector(0, 0, -1));
			seen[4] = r[0].bExploded;
		}).in("wait 1").then(() -> {
			seen[5] = r[0].bExploded;
			seen[6] = ((Barrel) GameRun.named("hit")).bDead;
			// 403 from the blast: (800 - 403) / 800 of 1250
			seen[7] = ((Destroyable) GameRun.named("side")).fHealth;
			seen[8] = GameRun.player().fHealth;
		});
		String log = run.run();
		assertEquals("WeaponPanzerfaust", seen[0], log);
		assertEquals(0, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(Weapon.STATE_NO_AMMO, seen[3]);
		// the explosion comes at the end of the frame of the collision
		assertEquals(false, seen[4]);
		assertEquals(true, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals(1000.0f - 1250.0f * (800.0f - (float) Math.hypot(400, 50)) / 800.0f, (Float) seen[7], 0.1f);
		assertEquals(100.0f, seen[8]);
		GameRun.noException(log);
	}

	@Test
	void meleeAttack()
	{
		Object[] seen = new Object[10];
		GameRun run = inLevel(items("WeaponKnife"), "spawn NewAIHuman 0 -10 120 MeshName=Soldier.mesh fHealth=400 name=victim",
				"spawn NewAIHuman 300 -10 0 MeshName=Soldier.mesh fHealth=400 name=aside");
		// the melee weapon key (1), then FIRE: the knife strikes what is in a flat 20 degree cone ahead
		run.press(2, 44).then(() -> seen[0] = held());
		click(run, 10).then(() -> {
			WeaponKnife k = (WeaponKnife) GameRun.player().ActiveWeapon;
			seen[1] = ((NewAIHuman) GameRun.named("victim")).fHealth;
			seen[2] = ((NewAIHuman) GameRun.named("aside")).fHealth;
			seen[3] = k.nDamageTrial;
		});
		String log = run.run();
		assertEquals("WeaponKnife", seen[0], log);
		assertEquals(400.0f - 150.0f, seen[1], log);
		assertEquals(400.0f, seen[2]);
		// struck on the first try (0.1 s after the swing)
		assertEquals(1, seen[3]);
		GameRun.noException(log);
	}

	@Test
	void plantBombAndMinesGoOff()
	{
		Object[] seen = new Object[16];
		Explosive[] bomb = new Explosive[1];
		GameRun run = inLevel(items("ExplosiveSpecial"), "spawn ExplosiveSpecialPlace 0 145 300 name=place", GameRun.message("planted"),
				"spawn Destroyable 0 145 600 name=wall MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000",
				// a mine far off, and a soldier who walks into its sensor
				"spawn Mine 3000 -10 0 name=mine", GameRun.message("triggered"),
				"spawn NewAIHuman 3000 -10 2000 MeshName=Soldier.mesh fHealth=400 name=soldier",
				// a laser mine armed on the map, its beam across a passage to the wall 400 ahead (the
				// wall is loaded first: the mine looks for it when it is created), and a soldier
				// who walks into the beam
				"spawn Destroyable -3000 20 800 name=farWall MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000",
				"spawn LaserMine -3000 20 400 name=laser m_bArmOnCreate=1 dir=0:0:1",
				"spawn NewAIHuman -3000 -10 3000 MeshName=Soldier.mesh fHealth=400 name=intruder").then(() -> {
					((ExplosiveSpecialPlace) GameRun.named("place")).OnBombPlanted = new Action[] { GameRun.named("planted") };
					((Mine) GameRun.named("mine")).aOnTriggered = new Action[] { GameRun.named("triggered") };
					bomb[0] = (Explosive) GameRun.player().cInventory.GetSpecificInvObject(511);
					seen[0] = ((Mine) GameRun.named("mine")).bTriggered;
					// the beam ends on the wall's surface, 350 off, where the mine's checks see it
					LaserMine m = GameRun.named("laser");
					seen[11] = !m.bDead && !m.bActiveTrigger && Math.round(m.m_cLaser.m_fRange) == 350 && Math.round(m.fLastCollDistance) == 350
							&& m.m_cLaserCollision.IsActiveOnModule();
				});
		// F at the place (the trigger the player looks at): the timer window opens at 20 s; the down
		// arrow three times makes it 5 s, and Enter plants the bomb
		run.press(33, 1).then(() -> seen[1] = GameRun.player().HUD.GetHUDTimer().bActiveFlag && GameRun.player().cInventory.GetSpecificInvObject(511) == bomb[0]);
		run.press(208, 0);
		run.press(208, 0);
		run.press(208, 0);
		run.press(28, 1).then(() -> {
			seen[2] = GameRun.player().cInventory.GetSpecificInvObject(511) == null && !bomb[0].bActiveTrigger && bomb[0].fDetonationDelay == 5.0f;
			seen[3] = GameRun.invoked("planted") && !GameRun.player().HUD.GetHUDTimer().bActiveFlag;
			// the stand-in moves no one: the soldier is put where his walk takes him
			((NewAIHuman) GameRun.named("soldier")).SetPosition(new Vector(3000, -10, 250));
			((NewAIHuman) GameRun.named("intruder")).SetPosition(new Vector(-3000, -10, 600));
		}).in("wait 5").then(() -> {
			seen[4] = ((Mine) GameRun.named("mine")).bTriggered && GameRun.invoked("triggered") && !((Mine) GameRun.named("mine")).bDead;
		}).in("wait 130").then(() -> {
			seen[5] = ((Destroyable) GameRun.named("wall")).fHealth;
			seen[6] = ((Mine) GameRun.named("mine")).bDead;
			seen[7] = ((NewAIHuman) GameRun.named("soldier")).fHealth;
			LaserMine m = GameRun.named("laser");
			seen[12] = m.bDead && m.m_cLaser == null && m.m_cLaserCollision == null;
			seen[13] = ((NewAIHuman) GameRun.named("intruder")).fHealth;
			seen[14] = ((Destroyable) GameRun.named("farWall")).fHealth;
		}).in("wait 20").then(() -> {
			seen[8] = bomb[0].bDead;
			seen[9] = ((Destroyable) GameRun.named("wall")).fHealth;
			seen[10] = GameRun.player().fHealth;
		});
		String log = run.run();
		assertEquals(false, seen[0], log);
		assertEquals(true, seen[1], log);
		assertEquals(true, seen[2], log);
		assertEquals(true, seen[3]);
		assertTrue(log.contains("AddConsText &BOMB_PLANTED&"), log);
		// the mine: the soldier within 300 sets it off, it blows up 2 s later (350 range, 1000 damage)
		assertEquals(true, seen[4]);
		assertEquals(true, seen[6]);
		assertEquals(400.0f - 1000.0f * (350 - 250) / 350, (Float) seen[7], 0.01f);
		// the laser mine: the soldier in the beam cuts it at 160, and the next check (within 2 s)
		// sets it off: 500 range, up to 300 damage
		assertEquals(true, seen[11]);
		assertEquals(true, seen[12]);
		assertEquals(400.0f - 300.0f * (1 - (float) Math.hypot(30, 200) / 500), (Float) seen[13], 0.01f);
		assertEquals(1000.0f - 300.0f * (1 - 400.0f / 500), (Float) seen[14], 0.01f);
		// the bomb, planted 350 ahead of the eyes, blows up after 5 s: 500 range, up to 300 damage
		assertEquals(1000.0f, seen[5]);
		assertEquals(true, seen[8]);
		assertEquals(1000.0f - 150.0f, (Float) seen[9], 0.01f);
		assertEquals(100.0f - 300.0f * (1 - (float) Math.hypot(155, 350) / 500), (Float) seen[10], 0.01f);
		GameRun.noException(log);
	}

	@Test
	void singleShotRulesRateFriendEmptyAndDamageDrop()
	{
		Object[] seen = new Object[16];
		GameRun run = inLevel(items("WeaponLuger"), "spawn Destroyable 0 145 1000 name=t MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000",
				"spawn NewAIHuman 0 -10 3000 MeshName=Soldier.mesh fHealth=400 name=friend");
		run.press(3, 44).then(() -> ((NewAIHuman) GameRun.named("friend")).SetPosition(new Vector(0, -10, 40000)));
		// the Luger fires single shots: a second press within its fire delay (0.15 s) is refused
		run.in("mouse 0 down", "wait 1", "mouse 0 up", "wait 1", "mouse 0 down", "wait 1", "mouse 0 up", "wait 1").then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			seen[0] = w.nAmmo;
			seen[1] = ((Destroyable) GameRun.named("t")).fHealth;
			seen[2] = w.fLastShotT;
		}).in("wait 10");
		// damage falls off past the effective range: 950 to the target's surface, 450 past it
		run.then(() -> {
			WeaponBullet w = (WeaponBullet) GameRun.player().ActiveWeapon;
			w.m_fEffectiveRange = 500;
			w.m_fDamageDropRatio = 0.001f;
		});
		click(run, 10).then(() -> {
			seen[3] = ((Destroyable) GameRun.named("t")).fHealth;
			WeaponBullet w = (WeaponBullet) GameRun.player().ActiveWeapon;
			w.m_fDamageDropRatio = 1;
		});
		// fallen to nothing: no damage at all, though the round is spent
		click(run, 10).then(() -> {
			seen[4] = ((Destroyable) GameRun.named("t")).fHealth;
			seen[5] = GameRun.player().ActiveWeapon.nAmmo;
			// a friend (conflict side 1) comes into the line of fire
			NewAIHuman f = GameRun.named("friend");
			f.ChangeConflictSide(1);
			f.SetPosition(new Vector(0, 145, 500));
		}).in("wait 2");
		click(run, 10).then(() -> {
			seen[6] = GameRun.player().bIsFriendOnTarget;
			seen[7] = GameRun.player().ActiveWeapon.nAmmo;
			seen[8] = ((NewAIHuman) GameRun.named("friend")).fHealth;
			((NewAIHuman) GameRun.named("friend")).SetPosition(new Vector(0, -10, 40000));
			GameRun.player().ActiveWeapon.nAmmo = 0;
		}).in("wait 12");
		// an empty magazine with no ammo to reload: no shot
		click(run, 10).then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			seen[9] = w.GetState();
			seen[10] = w.fLastShotT < GameRun.player().GetTime() - 0.5f && w.nAmmo == 0;
			seen[11] = GameRun.player().nCurrentState;
		});
		String log = run.run();
		assertEquals(11, seen[0], log);
		assertEquals(960.0f, seen[1]);
		assertEquals(960.0f - 40.0f * (1 - 450 * 0.001f), (Float) seen[3], 0.01f);
		assertEquals(seen[3], seen[4]);
		assertEquals(9, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals(9, seen[7]);
		assertEquals(400.0f, seen[8]);
		assertEquals(Weapon.STATE_NO_AMMO, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(Player._STATE_FREEHAND, seen[11]);
		GameRun.noException(log);
	}

	/**
	 * A soldier's shotgun hits harder within its strong distance (500), by its multiplier (1.5);
	 * its pellets spread as far as the spray it was given.
	 */
	@Test
	void shotgunHitsHarderWithinItsStrongDistance()
	{
		float[] seen = new float[3];
		String log = inLevel(items(), "spawn WeaponTrenchGun 3000 -10 3000 name=tg fShotSpray=0", "spawn NewAIHuman 3000 -10 3000 MeshName=Soldier.mesh fHealth=400 name=shooter cAIWeapon=tg",
				"spawn NewAIHuman 3000 -10 3400 MeshName=Soldier.mesh fHealth=400 name=near", "spawn NewAIHuman 3000 -10 4000 MeshName=Soldier.mesh fHealth=400 name=far").then(() -> {
					String[] victims = { "near", "far" };
					for (int i = 0; i < 2; i++)
					{
						NewAIHuman v = GameRun.named(victims[i]);
						v.ChangeConflictSide(1);
						// a pellet's hit as the soldier's shot gives it
						v.TakeDamage(10, 0, GameRun.named("shooter"), v.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
						seen[i] = 400 - v.fHealth;
					}
					seen[2] = (float) ((WeaponTrenchGun) GameRun.named("tg")).fShotSprayTan;
				}).run();
		assertTrue(seen[1] > 0, log);
		assertEquals(1.5f * seen[1], seen[0], 0.001f, log);
		assertEquals(0.0f, seen[2]);
		GameRun.noException(log);
	}

	@Test
	void autoFireSeriesEndsOnReleaseOrEmptyMagazine()
	{
		Object[] seen = new Object[16];
		GameRun run = inLevel(items("WeaponSchmeisserMP40", "AmmoSchmeisserMP40"));
		// the MP40 (the first rifle) is in burst mode: held, it fires every fire delay (0.12 s)
		run.press(4, 44).in("mouse 0 down", "wait 30").then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			seen[0] = held();
			seen[1] = w.nAmmo;
			seen[2] = w.m_bSeriadochuja && w.nCurrentMode == Weapon.MODE_AUTO;
		}).in("mouse 0 up", "wait 10").then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			seen[3] = w.nAmmo;
			seen[4] = !w.m_bSeriadochuja && w.nCurrentMode == Weapon.MODE_IDLE;
			w.nAmmo = 3;
		});
		// three rounds left: the series ends with the magazine, and the empty weapon reloads itself
		run.in("mouse 0 down", "wait 30").then(() -> {
			Weapon w = GameRun.player().ActiveWeapon;
			seen[5] = w.nAmmo;
			seen[6] = w.m_bSeriadochuja;
			seen[7] = GameRun.carried(AmmoSchmeisserMP40.class); seen[8] = GameRun.player().nTotalAmmo;
		}).in("mouse 0 up", "wait 5");
		String log = run.run();
		assertEquals("WeaponSchmeisserMP40", seen[0], log);
		// shots on the frames 0, 4, 8 ... 28 of the second held
		assertEquals(22, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(22, seen[3]);
		assertEquals(true, seen[4]);
		// the whole stack of 30 went into the magazine
		assertEquals(30, seen[5]);
		assertEquals(false, seen[6]);
		assertNull(seen[7]);
		assertEquals(0, seen[8]);
		GameRun.noException(log);
	}

	@Test
	void reloadRulesStacksSingleRoundsAndRefusals()
	{
		Object[] seen = new Object[20];
		Ammo[] stacks = new Ammo[2];
		GameRun run = inLevel(items("AmmoMauser98K", "AmmoMauser98K", "WeaponTrenchGun", "AmmoTrenchGun", "WeaponLuger")).then(() -> {
			java.util.List<Ammo> list = new java.util.ArrayList<>();
			for (Object o : GameRun.player().cInventory.aInvObjects)
				if (o instanceof AmmoMauser98K)
					list.add((Ammo) o);
			stacks[0] = list.get(0);
			stacks[1] = list.get(1);
			// a stack used before down to 2 rounds
			stacks[0].nCount = 2;
			GameRun.player().ActiveWeapon.nAmmo = 1;
			GameRun.player().CountAmmo();
			seen[0] = GameRun.player().nTotalAmmo;
		});
		// R: 4 rounds wanted: the stack of 2 is used up (and deleted), 2 come from the next
		run.press(19, 4).then(() -> {
			PlayerSingle p = GameRun.player();
			Weapon w = p.ActiveWeapon;
			seen[1] = w.nAmmo;
			seen[2] = p.cInventory.GetIndex(stacks[0]) == -1 && stacks[0].bDeletedInEngine;
			seen[3] = stacks[1].nCount;
			seen[4] = p.nTotalAmmo;
			// the wrong ammo, and more rounds than the magazine takes, change nothing
			w.nAmmo = 2;
			w.Reload(GameRun.carried(AmmoTrenchGun.class));
			w.Reload(6);
			seen[5] = w.nAmmo;
			seen[6] = GameRun.carried(AmmoTrenchGun.class).nCount;
			// the shotgun takes one round at a time
			p.UseWeapon(GameRun.carried(WeaponTrenchGun.class));
			p.ActiveWeapon.nAmmo = 0;
		}).in("wait 1");
		run.press(19, 4).then(() -> {
			PlayerSingle p = GameRun.player();
			seen[7] = p.ActiveWeapon.nAmmo;
			seen[8] = GameRun.carried(AmmoTrenchGun.class).nCount;
			// no Luger rounds: R does nothing, and a reload finds nothing
			p.UseWeapon(GameRun.carried(WeaponLuger.class));
			p.ActiveWeapon.nAmmo = 0;
		}).in("wait 1");
		run.press(19, 4).then(() -> {
			PlayerSingle p = GameRun.player();
			seen[9] = p.nCurrentState;
			seen[10] = p.WeaponReload();
			seen[11] = p.ActiveWeapon.nAmmo;
			// a copy without authority (Role below 4) leaves the ammo to the server
			p.UseWeapon(GameRun.carried(WeaponMauser98K.class));
			p.ActiveWeapon.nAmmo = 0;
			p.Role = 3;
			seen[12] = p.WeaponReload();
			seen[13] = p.ActiveWeapon.nAmmo + " " + stacks[1].nCount;
			p.Role = 4;
			// nothing in hands
			p.UseWeapon((Weapon) null);
			seen[14] = p.WeaponReload();
		});
		String log = run.run();
		assertEquals(32, seen[0], log);
		assertEquals(5, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(28, seen[3]);
		assertEquals(28, seen[4]);
		assertEquals(2, seen[5]);
		assertEquals(8, seen[6]);
		assertTrue(log.contains("[Weapon.Reload] Attempt to reload with wrong bullet type!"), log);
		assertTrue(log.contains("Attempt to reload with too many bullets!"), log);
		assertEquals(1, seen[7]);
		assertEquals(7, seen[8]);
		assertEquals(Player._STATE_FREEHAND, seen[9]);
		assertEquals(false, seen[10]);
		assertEquals(0, seen[11]);
		assertEquals(true, seen[12]);
		assertEquals("0 28", seen[13]);
		assertEquals(false, seen[14]);
		GameRun.noException(log);
	}

	@Test
	void useWeaponRulesOwnerNameAndBestWeapon()
	{
		Object[] seen = new Object[12];
		String log = inLevel(items("WeaponLuger"), "spawn WeaponLuger 500 0 500 name=loose").then(() -> {
			PlayerSingle p = GameRun.player();
			Weapon mauser = p.ActiveWeapon;
			// a weapon the player does not own leaves the hands empty
			p.UseWeapon((Weapon) GameRun.named("loose"));
			seen[0] = p.ActiveWeapon == null && p.nActiveWeaponId == -1 && p.PreviousActiveWeapon == mauser;
			// by name: a string equal to the weapon's name
			p.UseWeapon(new String(mauser.sName));
			seen[1] = p.ActiveWeapon == mauser;
			p.UseWeapon(mauser.sName);
			seen[2] = p.ActiveWeapon == mauser && mauser.nInvState == 2;
			// the empty name puts the weapon away
			p.UseWeapon("");
			seen[3] = p.ActiveWeapon == null && mauser.nInvState == 1;
			// the best weapon: rifles before pistols, but only one with rounds
			seen[4] = p.GetBestWeapon() == mauser;
			mauser.nAmmo = 0;
			seen[5] = p.GetBestWeapon() == GameRun.carried(WeaponLuger.class);
			seen[6] = p.GetBestWeapon(GameRun.carried(WeaponLuger.class));
		}).in("wait 1").run();
		assertEquals(true, seen[0], log);
		assertTrue(log.contains("ma ownera null zatem nie moze byc ActiveWeapon!"), log);
		assertEquals(true, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(true, seen[4]);
		assertEquals(true, seen[5]);
		// the inborn hands are the last choice
		assertTrue(seen[6] instanceof WeaponHands, String.valueOf(seen[6]));
		GameRun.noException(log);
	}

	@Test
	void grenadeRulesEarlyReleaseNextGrenadeMovieAndAIBlast()
	{
		Object[] seen = new Object[16];
		Weapon[] w = new Weapon[2];
		Grenade[] g = new Grenade[1];
		GameRun run = inLevel(items("WeaponGranatStiHgr24", "WeaponGranatStiHgr24"), "spawn NewAIHuman 3000 -10 3000 MeshName=Soldier.mesh fHealth=400 name=soldier");
		run.press(6, 44).then(() -> {
			w[0] = GameRun.player().ActiveWeapon;
			g[0] = (Grenade) w[0].cBullet;
		// FIRE pressed and let go at once: the release is kept until the throw animation has run
		}).in("mouse 0 down", "wait 1", "mouse 0 up", "wait 14").then(() -> {
			seen[0] = w[0] instanceof WeaponGranatStiHgr24 && !((WeaponGranatStiHgr24) w[0]).bGrenadeStarted && !g[0].IsStarted();
		}).in("wait 15").then(() -> {
			PlayerSingle p = GameRun.player();
			seen[1] = g[0].IsStarted() && p.cInventory.GetIndex(w[0]) == -1;
			// the other grenade (the same inventory index) comes into the hands
			w[1] = p.ActiveWeapon;
			seen[2] = w[1] instanceof WeaponGranatStiHgr24 && w[1] != w[0];
			// a soldier who has seen the grenade; it lies 400 from him (the stand-in has no physics)
			NewAIHuman ai = GameRun.named("soldier");
			ai.m_cGrenadeNearby = g[0];
			g[0].AddAwareOf(ai);
			g[0].SetPosition(new Vector(3000, -90, 2600));
		});
		// a film starting cancels a throw under way
		run.in("mouse 0 down", "wait 1", "mouse 0 up", "wait 2").then(() -> w[1].InGameMovieStart()).in("wait 30").then(() -> {
			seen[3] = GameRun.player().ActiveWeapon == w[1] && !((WeaponGranatStiHgr24) w[1]).bGrenadeStarted;
			w[1].InGameMovieEnd();
		// the fuse of the first: 3 s from its throw
		}).in("wait 55").then(() -> {
			NewAIHuman ai = GameRun.named("soldier");
			seen[4] = g[0].bExploded && ai.m_cGrenadeNearby == null;
			seen[5] = ai.fHealth;
		});
		String log = run.run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(true, seen[4]);
		// linear falloff (600 of 1000 at 400), times the grenade's step for 300 to 600 (0.51)
		assertEquals(400.0f - 1000.0f * 0.6f * 0.51f, (Float) seen[5], 0.01f);
		GameRun.noException(log);
	}

	@Test
	void meleeRulesConeRetriesAndButtStroke()
	{
		Object[] seen = new Object[12];
		GameRun run = inLevel(items("WeaponKnife"), "spawn NewAIHuman 150 -10 0 MeshName=Soldier.mesh fHealth=400 name=aside",
				"spawn Destroyable 0 145 150 name=crate MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000");
		// the butt of the Mauser (V) strikes the object ahead within its reach
		run.press(47, 1).then(() -> seen[0] = ((Destroyable) GameRun.named("crate")).fHealth);
		// the knife: a soldier beside the player is outside the 20 degree cone; the swing retries
		// five times, 0.1 s apart, then gives up
		run.press(2, 44).then(() -> seen[1] = held());
		click(run, 30).then(() -> {
			WeaponKnife k = (WeaponKnife) GameRun.player().ActiveWeapon;
			seen[2] = ((NewAIHuman) GameRun.named("aside")).fHealth;
			seen[3] = k.nDamageTrial;
		});
		// a second swing (after the knife's fire delay of 1.2 s): the soldier steps into the cone
		// while the knife still tries
		run.in("wait 10");
		click(run, 0).in("wait 5").then(() -> ((NewAIHuman) GameRun.named("aside")).SetPosition(new Vector(20, -10, 150))).in("wait 10").then(() -> {
			WeaponKnife k = (WeaponKnife) GameRun.player().ActiveWeapon;
			seen[4] = ((NewAIHuman) GameRun.named("aside")).fHealth;
			seen[5] = k.nDamageTrial;
			// the knife has no butt stroke
			((Destroyable) GameRun.named("crate")).fHealth = 1000;
		});
		run.press(47, 1).then(() -> seen[6] = ((Destroyable) GameRun.named("crate")).fHealth);
		String log = run.run();
		assertEquals(1000.0f - 50.0f, seen[0], log);
		assertEquals("WeaponKnife", seen[1]);
		assertEquals(400.0f, seen[2]);
		assertEquals(6, seen[3]);
		// missed on the first try, struck on the second
		assertEquals(400.0f - 150.0f, seen[4]);
		assertEquals(2, seen[5]);
		assertEquals(1000.0f, seen[6]);
		GameRun.noException(log);
	}

	@Test
	void bombPlantingRefusedPlacesAndCancelledTimer()
	{
		Object[] seen = new Object[12];
		Explosive[] bomb = new Explosive[1];
		GameRun run = inLevel(items("ExplosiveSpecial"), "spawn Barrel 0 145 300 name=barrel", "spawn ExplosiveSpecialPlace 2000 145 300 name=place").then(() -> {
			bomb[0] = (Explosive) GameRun.player().cInventory.GetSpecificInvObject(511);
			// used on a barrel: not a place for it
			bomb[0].Use();
			seen[0] = GameRun.player().cInventory.GetSpecificInvObject(511) == bomb[0] && bomb[0].bActiveTrigger;
			// used with nothing ahead
			((Barrel) GameRun.named("barrel")).SetPosition(new Vector(0, 145, -3000));
			bomb[0].Use();
			seen[1] = GameRun.player().cInventory.GetSpecificInvObject(511) == bomb[0] && !GameRun.player().HUD.GetHUDTimer().bActiveFlag;
			((ExplosiveSpecialPlace) GameRun.named("place")).SetPosition(new Vector(0, 145, 300));
		}).in("wait 4").then(() -> seen[2] = GameRun.player().ActiveTrigger == GameRun.named("place"));
		// the timer window closed with Esc: the bomb is not planted and stays in the inventory, and
		// no pause menu opens
		run.press(33, 1).then(() -> seen[3] = GameRun.player().HUD.GetHUDTimer().bActiveFlag);
		run.press(1, 1).then(() -> {
			seen[4] = !GameRun.player().HUD.GetHUDTimer().bActiveFlag && GameRun.player().cInventory.GetSpecificInvObject(511) == bomb[0] && bomb[0].bActiveTrigger;
			seen[6] = GameRun.game().Menu.bInGameMenuAct;
			// without the bomb the place is not a trigger
			GameRun.player().cInventory.RemoveInvObject(bomb[0]);
			seen[5] = ((ExplosiveSpecialPlace) GameRun.named("place")).IsActive(GameRun.player());
		});
		String log = run.run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(2, count(log, "AddConsText &BOMB_CANNOT_PLANTED_POSITION&"));
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(true, seen[4]);
		assertEquals(false, seen[5]);
		assertEquals(false, seen[6]);
		assertFalse(log.contains("OnInit: InGameMenu"), log);
		assertFalse(log.contains("&BOMB_PLANTED&"), log);
		GameRun.noException(log);
	}

	static int count(String s, String part)
	{
		int n = 0;
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1))
			n++;
		return n;
	}

	@Test
	void minesAndBoobyTrapsRules()
	{
		Object[] seen = new Object[16];
		LaserMineCollision[] coll = new LaserMineCollision[1];
		GameRun run = inLevel(items(),
				// a mine shot before anything comes near it
				"spawn Mine 0 145 1500 name=shot", GameRun.message("onShot"),
				// a mine for the player only, with a soldier beside it
				"spawn Mine 3000 -10 0 name=playerOnly bDetectAI=0", "spawn NewAIHuman 3100 -10 0 MeshName=Soldier.mesh fHealth=400 name=soldier",
				// booby traps: a plain one (put ahead later), one that can be disarmed only once, one off
				"spawn BoobyTrap 0 145 -5000 name=trap", GameRun.message("danger"), GameRun.message("boom"),
				"spawn BoobyTrap -2000 145 0 name=once bCantArm=1", "spawn BoobyTrap 2000 145 0 name=off bArmed=0 bExplodeOnCollision=1",
				// laser mines armed on the map: one with nothing within its beam's range, and two
				// whose beams end on posts 350 ahead
				"spawn LaserMine -8000 20 400 name=bare m_bArmOnCreate=1 dir=0:0:1",
				"spawn Destroyable 8000 20 800 name=post MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000",
				"spawn LaserMine 8000 20 400 name=watch m_bArmOnCreate=1 dir=0:0:1",
				"spawn Destroyable 8000 20 -2600 name=post2 MeshName=Data/Meshes/Dummy.3da fHealth=1000 fBlowThreshold=100000",
				"spawn LaserMine 8000 20 -3000 name=beam m_bArmOnCreate=1 dir=0:0:1").then(() -> {
					((Mine) GameRun.named("shot")).aOnTriggered = new Action[] { GameRun.named("onShot") };
					BoobyTrap t = GameRun.named("trap");
					t.aOnDanger = new Action[] { GameRun.named("danger") };
					t.aOnExplosion = new Action[] { GameRun.named("boom") };
					t.SetPosition(new Vector(0, 145, 100));
				}).in("wait 6").then(() -> {
					BoobyTrap t = GameRun.named("trap");
					// within 200 of the player: the trap counts down 2 s
					seen[0] = t.fTriggerTime > 0 && GameRun.invoked("danger") && GameRun.player().ActiveTrigger == t;
				});
		// F disarms it, which stops the countdown
		run.press(33, 74).then(() -> {
			BoobyTrap t = GameRun.named("trap");
			seen[1] = !t.bArmed && t.fTriggerTime == -1.0f && !t.bDead;
			seen[2] = ((Mine) GameRun.named("playerOnly")).bTriggered;
			// the one-time trap: disarmed for good, no longer a trigger
			BoobyTrap once = GameRun.named("once");
			once.Execute(GameRun.player());
			seen[3] = !once.bArmed && !once.IsActive(GameRun.player());
			// the trap that is off ignores a collision
			BoobyTrap off = GameRun.named("off");
			off.OnCollisionFullInfo(GameRun.player(), off.GetPosition(), new Vector(0, 0, 1));
			seen[4] = off.bDead;
			t.SetPosition(new Vector(0, 145, -5000));
		}).in("wait 4");
		// the mine shot: its chain runs once, on the hit, and it goes off
		click(run, 10).then(() -> {
			Mine m = GameRun.named("shot");
			seen[5] = m.bTriggered && m.bDead && GameRun.invoked("onShot");
			((Action) GameRun.named("onShot")).bAlreadyInvoked = false;
			m.Check();
			seen[6] = GameRun.invoked("onShot");
			seen[7] = ((BoobyTrap) GameRun.named("trap")).bDead;
			((BoobyTrap) GameRun.named("trap")).SetPosition(new Vector(0, 145, 200));
		}).in("wait 4");
		// F arms it again; a collision with the player sets it off at once: the damage is half the
		// player's health, cut by the Normal level's damage multiplier (1.25)
		run.press(33, 0).then(() -> {
			BoobyTrap t = GameRun.named("trap");
			seen[8] = t.bArmed;
			t.OnCollisionFullInfo(GameRun.player(), t.GetPosition(), new Vector(0, 0, 1));
		}).in("wait 10").then(() -> {
			seen[9] = ((BoobyTrap) GameRun.named("trap")).bDead && GameRun.invoked("boom");
			seen[10] = GameRun.player().fHealth;
			// no surface within the beam's range: the mine is not armed and can be picked up
			LaserMine bare = GameRun.named("bare");
			seen[11] = bare.bActiveTrigger && !bare.m_bArmOnCreate && bare.m_vLaserTarget == null && !bare.m_cLaserCollision.IsActiveOnModule() && !bare.bDead;
			// something crosses a beam: the collision the engine reports on the beam sets it off at once
			LaserMine beam = GameRun.named("beam");
			coll[0] = beam.m_cLaserCollision;
			coll[0].OnCollisionFullInfo(GameRun.player(), new Vector(8000, 20, -2800), new Vector(0, 0, -1));
			seen[12] = beam.bDead && beam.m_cLaserCollision == null;
			// the post shifts by 5: within the tolerance of 10
			((Destroyable) GameRun.named("post")).SetPosition(new Vector(8000, 20, 805));
		}).in("wait 70").then(() -> {
			LaserMine watch = GameRun.named("watch");
			seen[13] = !watch.bDead && Math.round(watch.fLastCollDistance) == 355;
			// the beam's collision went with the mine that went off
			seen[15] = coll[0].bDeletedInEngine;
			// the post taken away: the beam hits nothing
			((Destroyable) GameRun.named("post")).SetPosition(new Vector(8000, 20, 5000));
		}).in("wait 70").then(() -> seen[14] = ((LaserMine) GameRun.named("watch")).bDead);
		String log = run.run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(false, seen[4]);
		assertEquals(true, seen[5]);
		assertEquals(false, seen[6]);
		assertEquals(false, seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(true, seen[9]);
		assertEquals(100.0f - 100.0f * 0.5f / 1.25f, (Float) seen[10], 0.01f);
		assertEquals(true, seen[11]);
		assertEquals(true, seen[12]);
		assertEquals(true, seen[13]);
		assertEquals(true, seen[14]);
		assertEquals(true, seen[15]);
		GameRun.noException(log);
	}

	@Test
	void rocketIgnoresItsShooterAndBlowsUpOnItsTimer()
	{
		Object[] seen = new Object[8];
		RocketPanzerfaust[] r = new RocketPanzerfaust[1];
		GameRun run = inLevel(items("WeaponPanzerfaust"), "spawn Barrel 0 145 5100 name=barrel");
		run.press(5, 44);
		click(run, 2).then(() -> {
			GameObject[] rockets = GameRun.level().GetObjectsFromClass("RocketPanzerfaust");
			r[0] = (RocketPanzerfaust) rockets[rockets.length - 1];
			// touching the shooter at the launch does nothing
			((Bullet.Flying) r[0].CurrentState).OnCollisionFullInfo(GameRun.player(), GameRun.player().GetPosition(), new Vector(0, 0, -1));
		}).in("wait 1").then(() -> {
			seen[0] = r[0].bExploded;
			// the stand-in has no physics: the rocket is put where its flight has taken it
			r[0].SetPosition(new Vector(0, 145, 5000));
		// a rocket that hits nothing blows up where it is after 4 s
		}).in("wait 100").then(() -> seen[1] = r[0].bExploded).in("wait 25").then(() -> {
			seen[2] = r[0].bExploded;
			seen[3] = ((Barrel) GameRun.named("barrel")).bDead;
			seen[4] = GameRun.player().fHealth;
		});
		String log = run.run();
		assertEquals(false, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(100.0f, seen[4]);
		GameRun.noException(log);
	}
}
