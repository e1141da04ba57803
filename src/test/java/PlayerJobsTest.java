import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the player (notes/jobs.md, J16-J21): using the object under the crosshair, picking up and
 * dropping items, medkits and body armour, looting corpses, doors and other usable objects,
 * binoculars and scopes. The objects are placed as the map would place them (spawn lines); the
 * player starts at (0, -10, 0) looking along +z with his eyes at (0, 145, 0).
 */
class PlayerJobsTest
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

	static ChromeGame game()
	{
		return (ChromeGame) Game.cSingleton;
	}

	static ChromeModuleSingle level()
	{
		return (ChromeModuleSingle) game().Menu.ActiveLevelModule;
	}

	static PlayerSingle player()
	{
		return level().MainPlayer;
	}

	static <T> T named(String name)
	{
		@SuppressWarnings("unchecked")
		T o = (T) level().GetObjectByName(name);
		return o;
	}

	static boolean invoked(String action)
	{
		return ((Action) named(action)).bAlreadyInvoked;
	}

	static boolean carries(InvObject o)
	{
		return player().cInventory.aInvObjects.contains(o);
	}

	/** Level 0 with the map objects of the spawn lines; Space starts it, then a second of play. */
	static GameRun start(String... spawns)
	{
		return new GameRun("level", "0").in(spawns).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 30");
	}

	/** The ACTION key pressed and let go, then a few frames. */
	static String[] action()
	{
		return new String[] { "key " + EGameControl.ACTION + " down", "wait 1", "key " + EGameControl.ACTION + " up", "wait 5" };
	}

	/** The mouse turning the player by the given degrees to his right, then a few frames. */
	static String[] turn(int degrees)
	{
		return new String[] { "axis 0 " + Math.round(-Math.toRadians(degrees) / ControlLoadSave.fMouseSensitivity), "wait 5" };
	}

	/** The mouse tilting the view down by the given degrees, then a few frames. */
	static String[] lookDown(int degrees)
	{
		return new String[] { "axis 1 " + Math.round(Math.toRadians(degrees) / ControlLoadSave.fMouseSensitivity), "wait 5" };
	}

	static void noException(String log)
	{
		int i = log.indexOf("[engine] exception");
		assertTrue(i < 0, () -> log.substring(i, Math.min(log.length(), i + 3000)));
	}

	// ------------------------------------------------------------------ J16

	@Test
	void useObjectUnderCrosshair()
	{
		Object[] seen = new Object[5];
		String log = start("spawn act_DisplayMessage 0 0 0 name=used sText=&USED&", "spawn TriggerObject 0 145 150 name=switch aOnExecute=used").then(() -> {
			seen[0] = player().ActiveTrigger == named("switch");
			seen[1] = invoked("used");
		}).in(action()).then(() -> {
			seen[2] = invoked("used");
			seen[3] = player().m_bExecutingTrigger;
			// other triggers stay active after use
			seen[4] = player().ActiveTrigger == named("switch");
		}).run();
		assertEquals(true, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(false, seen[3]);
		assertEquals(true, seen[4]);
		noException(log);
	}

	@Test
	void triggerDetectionRules()
	{
		Object[] seen = new Object[10];
		String log = start("spawn act_DisplayMessage 0 0 0 name=off sText=&OFF&", "spawn act_DisplayMessage 0 0 0 name=far sText=&FAR&",
				"spawn TriggerObject 0 145 150 name=inactive bActiveTrigger=0 aOnExecute=off", "spawn TriggerObject 247 145 247 name=faraway aOnExecute=far",
				"spawn TriggerObject 150 145 0 name=masked ActiveElement=button").then(() -> {
			// a trigger switched off is not picked, and ACTION runs nothing
			seen[0] = player().ActiveTrigger;
		}).in(action()).then(() -> seen[1] = invoked("off")).in(turn(45)).then(() -> {
			// 350 units away (300 to its surface): out of the 250 reach
			seen[2] = player().ActiveTrigger;
		}).in(action()).then(() -> {
			seen[3] = invoked("far");
			// the player's HUD off (as in a film): no detection
			player().HUD.GetHUDPlayer().Deactivate();
		}).in(turn(45)).then(() -> {
			seen[4] = player().ActiveTrigger;
			player().HUD.GetHUDPlayer().Activate();
		}).in("wait 5").then(() -> {
			// an active-element mask that matches no element: the whole object is used
			seen[5] = player().ActiveTrigger == named("masked");
			TriggerObject t = named("masked");
			seen[6] = t.SetExecutorRole(1) || t.SetExecutorRole(-1);
			seen[7] = t.SetExecutorRole(0);
		}).run();
		assertNull(seen[0], log);
		assertEquals(false, seen[1]);
		assertNull(seen[2]);
		assertEquals(false, seen[3]);
		assertNull(seen[4]);
		assertEquals(true, seen[5]);
		assertEquals(false, seen[6]);
		assertEquals(true, seen[7]);
		assertTrue(log.contains("Any of active elements with mask <button> not found!"), log);
		noException(log);
	}

	// ------------------------------------------------------------------ J17

	@Test
	void pickUpItemsIntoInventoryAndDropThem()
	{
		Object[] seen = new Object[16];
		String log = start("spawn WeaponSchmeisserMP40 0 145 150 name=gun", "spawn WeaponSchmeisserMP40 0 145 400 name=gun2",
				"spawn AmmoSchmeisserMP40 100 0 100 name=a1 nCount=20", "spawn AmmoSchmeisserMP40 -100 0 100 name=a2 nCount=25").then(() -> {
			PlayerSingle p = player();
			seen[0] = p.ActiveTrigger == named("gun");
			// walking over ammo: the engine's collision with the player picks it up
			p.OnCollisionObject(named("a1"));
			p.OnCollisionObject(named("a2"));
			Ammo a1 = named("a1"), a2 = named("a2");
			// merged into the first stack up to its capacity of 30, the rest is a stack of its own
			seen[1] = a1.nCount + "/" + a2.nCount + " " + carries(a1) + " " + carries(a2) + " " + a2.Owner.getClass().getName() + " " + a2.nInvState;
		}).in(action()).in("wait 20").then(() -> {
			PlayerSingle p = player();
			InvObject gun = named("gun");
			seen[2] = gun.Owner == p && carries(gun) && gun.nInvState == 2;
			seen[3] = p.ActiveWeapon == gun;
			seen[4] = p.nTotalAmmo;
			seen[5] = gun.nGrid >= 0 && gun.nCellX >= 0 && gun.nCellY >= 0;
			// the rifle of another slot stays, put away
			seen[6] = p.cInventory.aInvObjects.stream().anyMatch(o -> o instanceof WeaponMauser98K && ((InvObject) o).nInvState == 1);
			// the second gun of the same kind lies where the first was
			((InvObject) named("gun2")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").in(action()).in("wait 20").then(() -> {
			PlayerSingle p = player();
			InvObject gun = named("gun"), gun2 = named("gun2");
			// the gun of the same slot and category is thrown away for the new one
			seen[7] = gun.Owner == null && gun.nInvState == 0 && !carries(gun);
			seen[8] = gun2.Owner == p && p.ActiveWeapon == gun2;
			// dropping: out of the inventory, on the ground, the ammo total counted again
			Ammo a2 = named("a2");
			a2.ActionThrowAway();
			seen[9] = a2.Owner == null && a2.nInvState == 0 && !carries(a2) && a2.IsActiveOnModule();
			seen[10] = p.nTotalAmmo;
			// something not held can't be removed
			seen[11] = p.cInventory.RemoveInvObject(gun);
		}).run();
		assertEquals(true, seen[0], log);
		assertEquals("30/15 true true PlayerSingle 1", seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(45, seen[4]);
		assertEquals(true, seen[5]);
		assertEquals(true, seen[6]);
		assertEquals(true, seen[7]);
		assertEquals(true, seen[8]);
		assertEquals(true, seen[9]);
		assertEquals(30, seen[10]);
		assertEquals(false, seen[11]);
		assertTrue(log.contains("ActionThrowAway"), log);
		noException(log);
	}

	@Test
	void pickupRulesAndRejects()
	{
		Object[] seen = new Object[16];
		String log = start("spawn AmmoSchmeisserMP40 100 0 100 name=a1 nCount=20 nMaxAmmo=40", "spawn AmmoSchmeisserMP40 -100 0 100 name=a2 nCount=25 nMaxAmmo=40",
				"spawn AmmoSchmeisserMP40 0 0 -100 name=a3 nCount=30 nMaxAmmo=40", "spawn DrugHealthex 100 0 -100 name=kit",
				"spawn BulletProofJacket -100 0 -100 name=jacket1", "spawn BulletProofJacket -150 0 0 name=jacket2",
				"spawn WeaponMauser98K 150 0 0 name=mauser nAmmo=5", "spawn AmmoMauser98K 300 0 0 name=hidden", "spawn TriggerObject 150 72 0 name=wall",
				"spawn Destroyable 0 0 -400 name=box").then(() -> {
			PlayerSingle p = player();
			// ammo near the cap: only the remainder is taken; at the cap the pickup disappears
			p.OnCollisionObject(named("a1"));
			p.OnCollisionObject(named("a2"));
			p.OnCollisionObject(named("a3"));
			Ammo a2 = named("a2"), a3 = named("a3");
			seen[0] = p.GetAmmoCount(a2.eAmmoType) + " " + a2.nCount + " " + carries(a3) + " " + a3.Owner + " " + a3.IsActiveOnModule();
			// walking over: a medkit at full health stays
			InvObject kit = named("kit");
			p.OnCollisionObject(kit);
			seen[1] = kit.Owner == null && !kit.bDeletedInEngine && p.fHealth == p.fMaxHealth;
			// armour is put on at once, a second one stays while the first is whole
			p.OnCollisionObject(named("jacket1"));
			p.OnCollisionObject(named("jacket2"));
			seen[2] = p.fBPJacketHealth + " " + (((InvObject) named("jacket1")).Owner == p) + " " + ((InvObject) named("jacket2")).Owner;
			// a gun of a kind already carried gives its ammo and stays, empty, on the ground
			Weapon mauser = named("mauser");
			int before = p.cInventory.GetInvObjects(1).size();
			p.OnCollisionObject(mauser);
			seen[3] = mauser.Owner + " " + mauser.nAmmo + " " + (p.cInventory.GetInvObjects(1).size() - before);
			// ammo behind something between it and the player's eyes is not taken
			InvObject hidden = named("hidden");
			p.OnCollisionObject(hidden);
			seen[4] = hidden.Owner;
			// rejected executors
			kit.Execute(null);
			((InvObject) named("jacket2")).AddToInventory((Actor) named("box"));
			kit.delete();
			kit.Execute(p);
		}).run();
		assertEquals("40 10 false null false", seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals("1.0 true null", seen[2]);
		assertEquals("null 0 1", seen[3]);
		assertNull(seen[4]);
		assertTrue(log.contains(" executor == null"), log);
		assertTrue(log.contains(" is not instanceof Pawn"), log);
		assertTrue(log.contains(" deleted!"), log);
		noException(log);
	}

	// ------------------------------------------------------------------ J18

	@Test
	void useHealthKitAndBodyArmour()
	{
		Object[] seen = new Object[10];
		String log = start("spawn DrugHealthex 0 145 150 name=kit", "spawn BulletProofJacket 0 145 400 name=jacket").then(() -> {
			PlayerSingle p = player();
			p.TakeDamage(50, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			seen[0] = p.fHealth;
		}).in(action()).then(() -> {
			PlayerSingle p = player();
			InvObject kit = named("kit");
			// Easy: MediKitHealth(30), 30 % of the maximum
			seen[1] = p.fHealth;
			seen[2] = kit == null && !p.cInventory.aInvObjects.stream().anyMatch(o -> o instanceof DrugHealthex);
			((InvObject) named("jacket")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").in(action()).then(() -> {
			PlayerSingle p = player();
			seen[3] = p.fBPJacketHealth;
			// gone from the world once put on
			seen[4] = ((InvObject) named("jacket")).IsActiveOnModule() || p.ActiveTrigger != null;
			// the jacket takes half of a hit and wears down by what it took
			p.TakeDamage(20, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			seen[5] = p.fHealth + " " + p.fBPJacketHealth;
		}).run();
		assertEquals(50.0f, seen[0], log);
		assertEquals(80.0f, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(1.0f, seen[3]);
		assertEquals(false, seen[4]);
		assertEquals("70.0 0.9", seen[5]);
		noException(log);
	}

	@Test
	void healingRules()
	{
		Object[] seen = new Object[10];
		String log = start("spawn DrugHealthex 0 145 150 name=kit", "spawn DrugHealthex 0 0 -300 name=loose", "spawn BulletProofJacket 0 0 -600 name=jacket",
				"spawn Destroyable 0 0 -900 name=box").then(() -> {
			PlayerSingle p = player();
			p.TakeDamage(10, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
		}).in(action()).then(() -> {
			PlayerSingle p = player();
			// healing stops at the maximum
			seen[0] = p.fHealth;
			// a kit nobody holds does nothing
			InvObject loose = named("loose");
			p.TakeDamage(10, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			loose.Use();
			seen[1] = p.fHealth + " " + loose.bDeletedInEngine;
			// the slow heal of the player stops at the maximum too
			p.AddHealthUnit();
			seen[2] = p.fHealth;
			// only a player can wear the jacket
			seen[3] = ((BulletProofJacket) named("jacket")).UseOnGet((Actor) named("box"));
		}).run();
		assertEquals(100.0f, seen[0], log);
		assertEquals("90.0 false", seen[1]);
		assertEquals(100.0f, seen[2]);
		assertEquals(false, seen[3]);
		noException(log);
	}

	// ------------------------------------------------------------------ J19

	/** A dead enemy left lying with his kit (a map "zombie" whose body can be searched). */
	static final String CORPSE = "spawn NewAIHuman 0 0 150 MeshName=Soldier.mesh fHealth=100 name=enemy bNoBodySearch=0 m_bZombie=1 sDefaultItems=DrugHealthex";

	static void kill(String name)
	{
		NewAIHuman e = named(name);
		e.TakeDamage(1000, 0, player(), e.GetPosition(), new Vector(0, 0, 1), -1, 0);
	}

	@Test
	void lootDeadEnemy()
	{
		Object[] seen = new Object[10];
		GameRun run = start(CORPSE).then(() -> kill("enemy")).in(lookDown(44));
		run.then(() -> seen[0] = player().ActiveTrigger == named("enemy")).in(action()).then(() -> {
			NewAIHuman e = named("enemy");
			HUDCompInvPl panel = player().HUD.GetHudCompInvPl();
			seen[1] = e.bIsCorpseActive && panel.bActiveFlag && panel.AIActive && panel.cAIInventory == e.cInventory;
			// his gun is dragged with the mouse from his grid into the grid of the player's rifle
			Weapon gun = (Weapon) e.cInventory.aInvObjects.stream().filter(o -> o instanceof WeaponSchmeisserMP40).findFirst().get();
			seen[2] = gun;
			Vector from = gun.cInvObjSprite.GetPos().Add2(new Vector(10, 10, 0));
			InvGrid grid = player().cInventory.aInvGrids[player().ActiveWeapon.nGrid];
			Vector to = new Vector(grid.nGridPosX + 100, grid.nGridPosY + 50, 0);
			run.in("move " + (int) from.fX + " " + (int) from.fY, "wait 1", "mouse 0 down", "wait 1");
			for (int k = 1; k <= 40; k++)
				run.in("move " + (int) (from.fX + (to.fX - from.fX) * k / 40) + " " + (int) (from.fY + (to.fY - from.fY) * k / 40));
			run.in("wait 1", "mouse 0 up", "wait 3").then(() -> {
				seen[3] = gun.Owner == player() && carries(gun) && !e.cInventory.aInvObjects.contains(gun) && gun.nInvState == 1;
				// the player's gun did not fire at the click: the panel has the mouse
				seen[4] = player().ActiveWeapon.nAmmo;
			}).in("key " + EGameControl.FORWARD + " down", "wait 1", "key " + EGameControl.FORWARD + " up").then(() -> {
				// moving closes the panel
				seen[5] = !e.bIsCorpseActive && !panel.bActiveFlag && !panel.AIActive && !player().bMouseUnacquired;
			});
		});
		String log = run.run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1]);
		assertNotNull(seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(5, seen[4]);
		assertEquals(true, seen[5]);
		noException(log);
	}

	@Test
	void corpseRules()
	{
		Object[] seen = new Object[10];
		String log = start(CORPSE, "spawn NewAIHuman 0 0 -300 MeshName=Soldier.mesh fHealth=100 name=guard",
				"spawn NewAIHuman 300 0 0 MeshName=Soldier.mesh fHealth=100 name=other bNoBodySearch=0 m_bZombie=1").then(() -> {
			NewAIHuman guard = named("guard");
			// the living can't be searched, nor a body the map did not mark as searchable
			seen[0] = ((NewAIHuman) named("enemy")).IsActive(player()) || guard.IsActive(player());
			kill("guard");
			kill("enemy");
			kill("other");
			seen[1] = guard.IsActive(player());
			// the living player is no corpse
			seen[2] = player().IsActive(guard);
			// only the player's HUD can show a corpse
			((NewAIHuman) named("other")).Execute(guard);
		}).in("wait 2").then(() -> seen[3] = ((NewAIHuman) named("other")).bIsCorpseActive).in(lookDown(44)).in(action()).then(() -> {
			// with one corpse open, another can't be
			NewAIHuman other = named("other");
			other.Execute(player());
		}).in("wait 2").then(() -> {
			seen[4] = ((NewAIHuman) named("enemy")).bIsCorpseActive;
			seen[5] = ((NewAIHuman) named("other")).bIsCorpseActive;
		}).in(action()).then(() -> {
			// ACTION closes the panel
			seen[7] = ((NewAIHuman) named("enemy")).bIsCorpseActive || player().HUD.GetHudCompInvPl().bActiveFlag;
		}).run();
		assertEquals(false, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(false, seen[3]);
		assertTrue(log.contains("[NewAI.Execute]: NewAI corpse can be executed only by PlayerHUD"), log);
		assertEquals(true, seen[4]);
		assertEquals(false, seen[5]);
		assertEquals(false, seen[7]);
		noException(log);
	}

	// ------------------------------------------------------------------ J20

	@Test
	void doorsGatesLockersContainersTerminalLadderMovableObjects()
	{
		Object[] seen = new Object[20];
		// around the player, one every 45 degrees to his right
		String log = start("spawn act_DisplayMessage 0 0 0 name=opened sText=&OPENED&", "spawn act_DisplayMessage 0 0 0 name=placed sText=&PLACED&",
				"spawn act_DisplayMessage 0 0 0 name=dropped sText=&DROPPED&", "spawn act_DisplayMessage 0 0 0 name=picked sText=&PICKED&",
				"spawn Gate 0 145 150 name=gate aOnOpen=opened",
				"spawn DoorsObject 0 0 -2000 name=doors",
				"spawn DoorsObjectButton 106 145 106 name=button cControlledDoors=doors",
				"spawn Container 150 145 0 name=box",
				"spawn SecurityTerminal 106 145 -106 name=terminal",
				"spawn Radio 0 145 -150 name=radio bActiveTrigger=1",
				"spawn Locker -106 145 -106 name=locker MeshName=Data/Meshes/locker.3da elements=Drzwi00,Place00:0:-40:0 sDefaultItems=DrugHealthex%100 nItemsChance=100",
				"spawn MovableObject -150 145 0 name=crate m_nPlatformID=3 cOnPlaceOnPlatform=placed cOnDrop=dropped cOnPickup=picked",
				"spawn MovableObjectPlatform -600 0 0 name=platform m_nID=3",
				"spawn Ladder -106 145 106 name=ladder elements=GetIn_Up:0:300:0,GetIn_Down:0:-155:0").then(() -> {
			seen[0] = ((DoorsObject) named("doors")).bLocked;
		}).in(action()).then(() -> {
			Gate g = named("gate");
			seen[1] = g.bOpened && invoked("opened");
		}).in(action()).then(() -> seen[2] = ((Gate) named("gate")).bOpened).in(turn(45)).in(action()).then(() -> {
			// the button unlocks its doors, once
			seen[3] = !((DoorsObject) named("doors")).bLocked && !((TriggerObject) named("button")).bActiveTrigger;
		}).in(turn(45)).in(action()).then(() -> {
			Container c = named("box");
			seen[4] = c.nState + " " + c.bActiveTrigger;
		}).in(turn(45)).in(action()).then(() -> seen[5] = ((SecurityTerminal) named("terminal")).bIsLocked).in(turn(45)).in(action()).then(() -> {
			Radio r = named("radio");
			seen[6] = r.sTip + " " + r.bPlaying;
		}).in(action()).then(() -> {
			Radio r = named("radio");
			seen[7] = r.sTip + " " + r.bPlaying;
		}).in(turn(45)).in(action()).then(() -> {
			Locker l = named("locker");
			// the door starts opening; a random item from the list fills the place
			seen[8] = ((LockerDoorState) l.m_aDoorState.get(0)).nState;
			seen[9] = Arrays.stream(l.GetChildren()).anyMatch(o -> o instanceof DrugHealthex);
		}).in(turn(45)).in(action()).then(() -> {
			MovableObject m = named("crate");
			seen[10] = player().m_cMovableObject == m && m.GetParent() == player() && invoked("picked");
		}).in(action()).then(() -> {
			MovableObject m = named("crate");
			seen[11] = player().m_cMovableObject == null && m.GetParent() == null && invoked("dropped");
			// it lands on its platform (the engine's collision)
			MovableObjectPlatform pl = named("platform");
			m.OnCollisionFullInfo(pl, pl.GetPosition().Add2(new Vector(0, 55, 0)), new Vector(0, -1, 0));
			seen[12] = m.m_bAlreadyPlaced && invoked("placed");
		}).in(turn(45)).in(action()).then(() -> {
			// on the ladder at its lower end
			seen[13] = player().nCurrentState + " " + player().GetPosition();
		}).in(action()).then(() -> seen[14] = player().nCurrentState).run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(true, seen[3]);
		assertEquals("1 false", seen[4]);
		assertEquals(false, seen[5]);
		assertEquals("&Turn Radio Off& true", seen[6]);
		assertEquals("&Turn Radio On& false", seen[7]);
		assertEquals(2, seen[8]);
		assertEquals(true, seen[9]);
		assertEquals(true, seen[10]);
		assertEquals(true, seen[11]);
		assertEquals(true, seen[12]);
		assertEquals(Player._STATE_LADDER + " (-106.0, -10.0, 106.0)", seen[13]);
		assertEquals(Player._STATE_FREEHAND, seen[14]);
		noException(log);
	}

	@Test
	void doorAndLockerRules()
	{
		Object[] seen = new Object[20];
		String log = start("spawn act_DisplayMessage 0 0 0 name=opened sText=&OPENED&", "spawn act_DisplayMessage 0 0 0 name=wrong sText=&WRONG&",
				"spawn Gate 0 145 150 name=locked bLocked=1 aOnOpen=opened",
				"spawn Gate 150 145 0 name=once bMultipleUse=0",
				"spawn Locker -150 145 0 name=locker MeshName=Data/Meshes/locker.3da elements=Drzwi00",
				"spawn Locker 0 0 -1000 name=badmesh MeshName=locker elements=Place00 sDefaultItems=DrugHealthex%x,Radio",
				"spawn Locker 0 0 -2000 name=trailing MeshName=locker.3da sDefaultItems=DrugHealthex%",
				"spawn DoorsObjectButton 0 0 -3000 name=lonely",
				"spawn Ladder 0 0 -4000 name=ladder",
				"spawn MovableObject 0 145 -150 name=crate m_nPlatformID=3 cOnPlaceOnPlatform=wrong",
				"spawn MovableObjectPlatform -600 0 0 name=platform m_nID=4").then(() -> {
			seen[0] = player().ActiveTrigger == named("locked");
		}).in(action()).then(() -> {
			// locked: it does not open
			Gate g = named("locked");
			seen[1] = g.bOpened || invoked("opened");
			g.Unlock();
		}).in(action()).then(() -> {
			seen[2] = ((Gate) named("locked")).bOpened && invoked("opened");
		}).in(turn(90)).in(action()).then(() -> {
			// single use: off after the first use, no longer picked
			seen[3] = ((Gate) named("once")).bOpened && !((Gate) named("once")).bActiveTrigger;
		}).in("wait 5").then(() -> seen[4] = player().ActiveTrigger).in(turn(90)).in(turn(90)).then(() -> {
			seen[5] = player().ActiveTrigger == named("locker");
		}).in(action()).then(() -> {
			// a door on its way is not usable until its animation ends
			Locker l = named("locker");
			LockerDoorState door = (LockerDoorState) l.m_aDoorState.get(0);
			seen[6] = door.nState + " " + l.IsActive(player(), 0);
			l.OnAnimEnd(door.nOpenAnimID);
			seen[7] = door.nState + " " + l.IsActive(player(), 0);
			// a button with no doors does nothing
			TriggerObject lonely = named("lonely");
			lonely.Execute(player());
			seen[8] = lonely.bActiveTrigger;
			// only a player climbs
			seen[9] = ((Ladder) named("ladder")).IsActive(player()) + " " + ((Ladder) named("ladder")).IsActive(lonely);
			// items can't be carried after act_SetPlayerMagicPower took the power
			act_SetPlayerMagicPower power = (act_SetPlayerMagicPower) level().CreateObject("act_SetPlayerMagicPower");
			level().InvokeActionChain(new Action[] { power });
			seen[10] = player().m_bCanPickUpItems;
		}).in(turn(-90)).in(action()).then(() -> {
			MovableObject m = named("crate");
			seen[11] = player().ActiveTrigger == m && player().m_cMovableObject == null;
			// a platform of another number fires nothing
			MovableObjectPlatform pl = named("platform");
			m.OnCollisionFullInfo(pl, pl.GetPosition().Add2(new Vector(0, 55, 0)), new Vector(0, -1, 0));
			seen[12] = m.m_bAlreadyPlaced || invoked("wrong");
		}).run();
		assertEquals(true, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(true, seen[3]);
		assertNull(seen[4]);
		assertEquals(true, seen[5]);
		assertEquals("2 false", seen[6]);
		assertEquals("1 true", seen[7]);
		assertEquals(true, seen[8]);
		assertEquals("true false", seen[9]);
		assertEquals(false, seen[10]);
		assertEquals(true, seen[11]);
		assertEquals(false, seen[12]);
		assertTrue(log.contains("[Locker.OnCreate] ERROR: Incorrect mesh name (locker)"), log);
		assertTrue(log.contains("Incorrect probability value!"), log);
		assertTrue(log.contains("Default items names parsing error!"), log);
		assertTrue(log.contains("> has no places!"), log);
		assertTrue(log.contains("[DoorsObjectButton.OnCreate] No controlled doors selected"), log);
		noException(log);
	}

	// ------------------------------------------------------------------ J21

	static String quickSaves()
	{
		StringBuilder b = new StringBuilder();
		for (String dir : new String[] { "save", "Save" })
			if (Files.isDirectory(Paths.get(dir)))
				try (java.util.stream.Stream<Path> files = Files.list(Paths.get(dir)))
				{
					files.filter(f -> f.getFileName().toString().startsWith("Quick")).sorted().forEach(f -> {
						try
						{
							b.append(f).append(Files.getLastModifiedTime(f)).append('\n');
						}
						catch (IOException e)
						{
							throw new java.io.UncheckedIOException(e);
						}
					});
				}
				catch (IOException e)
				{
					throw new java.io.UncheckedIOException(e);
				}
		return b.toString();
	}

	@Test
	void binocularsAndWeaponScopes()
	{
		Object[] seen = new Object[20];
		String log = start("spawn Binoculars 0 145 150 name=bino", "spawn WeaponMauser98KS 0 145 400 name=sniper").in(action()).then(() -> {
			Binoculars b = named("bino");
			seen[0] = b.Owner == player() && carries(b);
			// the player's use of the item (the inventory's entry)
			player().UseInvObject(b);
		}).in("wait 5").then(() -> {
			Binoculars b = named("bino");
			PlayerSingle p = player();
			seen[1] = b.m_bUsing + " " + p.HUD.GetHUDBinoculars().bActiveFlag + " " + p.nCurrentState + " " + p.Camera.GetMode() + " " + p.cZoomer.GetZoom();
			// no quick save while looking through them
			seen[2] = game().IsLoadSaveEnabled();
			seen[9] = quickSaves();
		}).in("key " + EGameControl.QUICKSAVE + " down", "wait 1", "key " + EGameControl.QUICKSAVE + " up", "wait 5").then(() -> {
			seen[10] = quickSaves();
			// the wheel zooms in (2 to 10)
			seen[3] = player().cZoomer.GetZoom();
		}).in("axis 2 120", "wait 5").then(() -> {
			seen[4] = player().cZoomer.GetZoom() > (Float) seen[3];
		}).in("mouse 0 down", "wait 1", "mouse 0 up", "wait 5").then(() -> {
			// FIRE puts them down
			Binoculars b = named("bino");
			PlayerSingle p = player();
			seen[5] = b.m_bUsing + " " + p.HUD.GetHUDBinoculars().bActiveFlag + " " + p.nCurrentState + " " + p.Camera.GetMode() + " " + p.cZoomer + " " + game().IsLoadSaveEnabled();
		}).in("key " + EGameControl.QUICKSAVE + " down", "wait 1", "key " + EGameControl.QUICKSAVE + " up", "wait 5").then(() -> {
			// with them down, the quick save is made
			seen[11] = quickSaves();
			((InvObject) named("sniper")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").in(action()).in("wait 30").then(() -> seen[6] = player().ActiveWeapon == named("sniper"))
				.in("mouse 1 down", "wait 10").then(() -> {
					// aiming through the scope: the sniper view and its HUD
					PlayerSingle p = player();
					seen[7] = p.nCurrentState + " " + p.HUD.GetHUDSniper().bActiveFlag + " " + p.Camera.GetMode() + " " + p.cZoomer.GetZoom();
				}).in("mouse 1 up", "wait 10").then(() -> {
					PlayerSingle p = player();
					seen[8] = p.nCurrentState + " " + p.HUD.GetHUDSniper().bActiveFlag + " " + p.Camera.GetMode() + " " + p.cZoomer;
				}).run();
		assertEquals(true, seen[0], log);
		assertEquals("true true " + Player._STATE_BINOCULARS + " " + CameraPlayer.CMODE_BINOCULARS + " 2.0", seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(seen[9], seen[10]);
		assertNotEquals(seen[10], seen[11]);
		assertEquals(true, seen[4]);
		assertEquals("false false " + Player._STATE_FREEHAND + " " + CameraPlayer.CMODE_FPP + " null true", seen[5]);
		assertEquals(true, seen[6]);
		// the scope of the Mauser 98K S magnifies 10.5 times
		assertEquals(Player._STATE_AIMING + " true " + CameraPlayer.CMODE_SNIPER + " 10.5", seen[7]);
		assertEquals(Player._STATE_FREEHAND + " false " + CameraPlayer.CMODE_FPP + " null", seen[8]);
		noException(log);
	}

	@Test
	void binocularsRules()
	{
		Object[] seen = new Object[10];
		String log = start("spawn Binoculars 0 145 150 name=bino", "spawn WeaponMauser98KS 0 145 400 name=sniper").in(action()).then(() -> {
			((InvObject) named("sniper")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").in(action()).in("wait 30", "mouse 1 down", "wait 10").then(() -> {
			PlayerSingle p = player();
			Binoculars b = named("bino");
			// not while aiming
			p.UseInvObject(b);
			seen[0] = b.m_bUsing || p.cBinoculars != null;
			// nor while the scope's HUD is up
			b.Use();
			seen[1] = b.m_bUsing || p.cBinoculars != null || p.HUD.GetHUDBinoculars().bActiveFlag;
		}).in("mouse 1 up", "wait 10").then(() -> player().UseInvObject(named("bino"))).in("wait 5").then(() -> {
			seen[2] = ((Binoculars) named("bino")).m_bUsing;
			// a loaded game never starts with them up
			((Binoculars) named("bino")).SGUpdate();
		}).in("wait 5").then(() -> {
			PlayerSingle p = player();
			seen[3] = ((Binoculars) named("bino")).m_bUsing + " " + p.HUD.GetHUDBinoculars().bActiveFlag + " " + game().IsLoadSaveEnabled();
		}).run();
		assertEquals(false, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals("false false true", seen[3]);
		noException(log);
	}
}
