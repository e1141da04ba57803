import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Jobs of the player: using the object under the crosshair, picking up and
 * dropping items, medkits and body armour, looting corpses, doors and other usable objects,
 * binoculars and scopes. The objects are placed as the map would place them (spawn lines); the
 * player starts at (0, -10, 0) looking along +z with his eyes at (0, 145, 0).
 */
class PlayerJobsTest
{
	static boolean carries(InvObject o)
	{
		return GameRun.player().cInventory.aInvObjects.contains(o);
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

	// ------------------------------------------------------------------ using the object under the crosshair

	@Test
	void useObjectUnderCrosshair()
	{
		Object[] seen = new Object[5];
		String log = GameRun.level0("spawn act_DisplayMessage 0 0 0 name=used sText=&USED&", "spawn TriggerObject 0 145 150 name=switch aOnExecute=used").press(57, 30).then(() -> {
			seen[0] = GameRun.player().ActiveTrigger == GameRun.named("switch");
			seen[1] = GameRun.invoked("used");
		}).press(EGameControl.ACTION, 5).then(() -> {
			seen[2] = GameRun.invoked("used");
			seen[3] = GameRun.player().m_bExecutingTrigger;
			// other triggers stay active after use
			seen[4] = GameRun.player().ActiveTrigger == GameRun.named("switch");
		}).run();
		assertEquals(true, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals(false, seen[3]);
		assertEquals(true, seen[4]);
		GameRun.noException(log);
	}

	@Test
	void triggerDetectionRules()
	{
		Object[] seen = new Object[10];
		String log = GameRun.level0("spawn act_DisplayMessage 0 0 0 name=off sText=&OFF&", "spawn act_DisplayMessage 0 0 0 name=far sText=&FAR&",
				"spawn TriggerObject 0 145 150 name=inactive bActiveTrigger=0 aOnExecute=off", "spawn TriggerObject 247 145 247 name=faraway aOnExecute=far",
				"spawn TriggerObject 150 145 0 name=masked ActiveElement=button").press(57, 30).then(() -> {
			// a trigger switched off is not picked, and ACTION runs nothing
			seen[0] = GameRun.player().ActiveTrigger;
		}).press(EGameControl.ACTION, 5).then(() -> seen[1] = GameRun.invoked("off")).in(turn(45)).then(() -> {
			// 350 units away (300 to its surface): out of the 250 reach
			seen[2] = GameRun.player().ActiveTrigger;
		}).press(EGameControl.ACTION, 5).then(() -> {
			seen[3] = GameRun.invoked("far");
			// the player's HUD off (as in a film): no detection
			GameRun.player().HUD.GetHUDPlayer().Deactivate();
		}).in(turn(45)).then(() -> {
			seen[4] = GameRun.player().ActiveTrigger;
			GameRun.player().HUD.GetHUDPlayer().Activate();
		}).in("wait 5").then(() -> {
			// an active-element mask that matches no element: the whole object is used
			seen[5] = GameRun.player().ActiveTrigger == GameRun.named("masked");
			TriggerObject t = GameRun.named("masked");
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
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ picking up and dropping items

	@Test
	void pickUpItemsIntoInventoryAndDropThem()
	{
		Object[] seen = new Object[16];
		String log = GameRun.level0("spawn WeaponSchmeisserMP40 0 145 150 name=gun", "spawn WeaponSchmeisserMP40 0 145 400 name=gun2",
				"spawn AmmoSchmeisserMP40 100 0 100 name=a1 nCount=20", "spawn AmmoSchmeisserMP40 -100 0 100 name=a2 nCount=25").press(57, 30).then(() -> {
			PlayerSingle p = GameRun.player();
			seen[0] = p.ActiveTrigger == GameRun.named("gun");
			// walking over ammo: the engine's collision with the player picks it up
			p.OnCollisionObject(GameRun.named("a1"));
			p.OnCollisionObject(GameRun.named("a2"));
			Ammo a1 = GameRun.named("a1"), a2 = GameRun.named("a2");
			// merged into the first stack up to its capacity of 30, the rest is a stack of its own
			seen[1] = a1.nCount + "/" + a2.nCount + " " + carries(a1) + " " + carries(a2) + " " + a2.Owner.getClass().getName() + " " + a2.nInvState;
		}).press(EGameControl.ACTION, 25).then(() -> {
			PlayerSingle p = GameRun.player();
			InvObject gun = GameRun.named("gun");
			seen[2] = gun.Owner == p && carries(gun) && gun.nInvState == 2;
			seen[3] = p.ActiveWeapon == gun;
			seen[4] = p.nTotalAmmo;
			seen[5] = gun.nGrid >= 0 && gun.nCellX >= 0 && gun.nCellY >= 0;
			// the rifle of another slot stays, put away
			seen[6] = p.cInventory.aInvObjects.stream().anyMatch(o -> o instanceof WeaponMauser98K && ((InvObject) o).nInvState == 1);
			// the second gun of the same kind lies where the first was
			((InvObject) GameRun.named("gun2")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").press(EGameControl.ACTION, 25).then(() -> {
			PlayerSingle p = GameRun.player();
			InvObject gun = GameRun.named("gun"), gun2 = GameRun.named("gun2");
			// the gun of the same slot and category is thrown away for the new one
			seen[7] = gun.Owner == null && gun.nInvState == 0 && !carries(gun);
			seen[8] = gun2.Owner == p && p.ActiveWeapon == gun2;
			// dropping: out of the inventory, on the ground, the ammo total counted again
			Ammo a2 = GameRun.named("a2");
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
		GameRun.noException(log);
	}

	@Test
	void pickupRulesAndRejects()
	{
		Object[] seen = new Object[16];
		String log = GameRun.level0("spawn AmmoSchmeisserMP40 100 0 100 name=a1 nCount=20 nMaxAmmo=40", "spawn AmmoSchmeisserMP40 -100 0 100 name=a2 nCount=25 nMaxAmmo=40",
				"spawn AmmoSchmeisserMP40 0 0 -100 name=a3 nCount=30 nMaxAmmo=40", "spawn DrugHealthex 100 0 -100 name=kit",
				"spawn BulletProofJacket -100 0 -100 name=jacket1", "spawn BulletProofJacket -150 0 0 name=jacket2",
				"spawn WeaponMauser98K 150 0 0 name=mauser nAmmo=5", "spawn AmmoMauser98K 300 0 0 name=hidden", "spawn TriggerObject 150 72 0 name=wall",
				"spawn Destroyable 0 0 -400 name=box").press(57, 30).then(() -> {
			PlayerSingle p = GameRun.player();
			// ammo near the cap: only the remainder is taken; at the cap the pickup disappears
			p.OnCollisionObject(GameRun.named("a1"));
			p.OnCollisionObject(GameRun.named("a2"));
			p.OnCollisionObject(GameRun.named("a3"));
			Ammo a2 = GameRun.named("a2"), a3 = GameRun.named("a3");
			seen[0] = p.GetAmmoCount(a2.eAmmoType) + " " + a2.nCount + " " + carries(a3) + " " + a3.Owner + " " + a3.IsActiveOnModule();
			// walking over: a medkit at full health stays
			InvObject kit = GameRun.named("kit");
			p.OnCollisionObject(kit);
			seen[1] = kit.Owner == null && !kit.bDeletedInEngine && p.fHealth == p.fMaxHealth;
			// armour is put on at once, a second one stays while the first is whole
			p.OnCollisionObject(GameRun.named("jacket1"));
			p.OnCollisionObject(GameRun.named("jacket2"));
			seen[2] = p.fBPJacketHealth + " " + (((InvObject) GameRun.named("jacket1")).Owner == p) + " " + ((InvObject) GameRun.named("jacket2")).Owner;
			// a gun of a kind already carried gives its ammo and stays, empty, on the ground
			Weapon mauser = GameRun.named("mauser");
			int before = p.cInventory.GetInvObjects(1).size();
			p.OnCollisionObject(mauser);
			seen[3] = mauser.Owner + " " + mauser.nAmmo + " " + (p.cInventory.GetInvObjects(1).size() - before);
			// ammo behind something between it and the player's eyes is not taken
			InvObject hidden = GameRun.named("hidden");
			p.OnCollisionObject(hidden);
			seen[4] = hidden.Owner;
			// rejected executors
			kit.Execute(null);
			((InvObject) GameRun.named("jacket2")).AddToInventory((Actor) GameRun.named("box"));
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
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ health kits and body armour

	@Test
	void useHealthKitAndBodyArmour()
	{
		Object[] seen = new Object[10];
		String log = GameRun.level0("spawn DrugHealthex 0 145 150 name=kit", "spawn BulletProofJacket 0 145 400 name=jacket").press(57, 30).then(() -> {
			PlayerSingle p = GameRun.player();
			p.TakeDamage(50, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			seen[0] = p.fHealth;
		}).press(EGameControl.ACTION, 5).then(() -> {
			PlayerSingle p = GameRun.player();
			InvObject kit = GameRun.named("kit");
			// Easy: MediKitHealth(30), 30 % of the maximum
			seen[1] = p.fHealth;
			seen[2] = kit == null && !p.cInventory.aInvObjects.stream().anyMatch(o -> o instanceof DrugHealthex);
			((InvObject) GameRun.named("jacket")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").press(EGameControl.ACTION, 5).then(() -> {
			PlayerSingle p = GameRun.player();
			seen[3] = p.fBPJacketHealth;
			// gone from the world once put on
			seen[4] = ((InvObject) GameRun.named("jacket")).IsActiveOnModule() || p.ActiveTrigger != null;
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
		GameRun.noException(log);
	}

	@Test
	void healingRules()
	{
		Object[] seen = new Object[10];
		String log = GameRun.level0("spawn DrugHealthex 0 145 150 name=kit", "spawn DrugHealthex 0 0 -300 name=loose", "spawn BulletProofJacket 0 0 -600 name=jacket",
				"spawn Destroyable 0 0 -900 name=box").press(57, 30).then(() -> {
			PlayerSingle p = GameRun.player();
			p.TakeDamage(10, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
		}).press(EGameControl.ACTION, 5).then(() -> {
			PlayerSingle p = GameRun.player();
			// healing stops at the maximum
			seen[0] = p.fHealth;
			// a kit nobody holds does nothing
			InvObject loose = GameRun.named("loose");
			p.TakeDamage(10, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
			loose.Use();
			seen[1] = p.fHealth + " " + loose.bDeletedInEngine;
			// the slow heal of the player stops at the maximum too
			p.AddHealthUnit();
			seen[2] = p.fHealth;
			// only a player can wear the jacket
			seen[3] = ((BulletProofJacket) GameRun.named("jacket")).UseOnGet((Actor) GameRun.named("box"));
		}).run();
		assertEquals(100.0f, seen[0], log);
		assertEquals("90.0 false", seen[1]);
		assertEquals(100.0f, seen[2]);
		assertEquals(false, seen[3]);
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ looting a dead enemy

	/** A dead enemy left lying with his kit (a map "zombie" whose body can be searched). */
	static final String CORPSE = "spawn NewAIHuman 0 0 150 MeshName=Soldier.mesh fHealth=100 name=enemy bNoBodySearch=0 m_bZombie=1 sDefaultItems=DrugHealthex";

	static void kill(String name)
	{
		NewAIHuman e = GameRun.named(name);
		e.TakeDamage(1000, 0, GameRun.player(), e.GetPosition(), new Vector(0, 0, 1), -1, 0);
	}

	@Test
	void lootDeadEnemy()
	{
		Object[] seen = new Object[10];
		// he carries a medkit besides his gun and its ammo; the player takes a few rounds for that gun
		GameRun run = GameRun.level0(CORPSE + " m_nIloscKurwaApteczek=1", "spawn AmmoSchmeisserMP40 0 145 150 name=pile nCount=3").press(57, 30).press(EGameControl.ACTION, 5).then(() -> {
			kill("enemy");
			NewAIHuman e = GameRun.named("enemy");
			seen[6] = e.cInventory.aInvObjects.stream().filter(o -> o instanceof AmmoSchmeisserMP40).findFirst().get();
			seen[7] = e.cInventory.aInvObjects.stream().filter(o -> o instanceof DrugHealthex).findFirst().get();
		}).in(lookDown(44));
		run.then(() -> seen[0] = GameRun.player().ActiveTrigger == GameRun.named("enemy")).press(EGameControl.ACTION, 5).then(() -> {
			NewAIHuman e = GameRun.named("enemy");
			HUDCompInvPl panel = GameRun.player().HUD.GetHudCompInvPl();
			seen[1] = e.bIsCorpseActive && panel.bActiveFlag && panel.AIActive && panel.cAIInventory == e.cInventory;
			// his ammo and medkit have no picture to drag: they came over as the body was opened, the
			// ammo into the player's rounds
			InvObject ammo = (InvObject) seen[6], kit = (InvObject) seen[7];
			seen[8] = ((Ammo) GameRun.named("pile")).nCount + " " + (carries(ammo) || e.cInventory.aInvObjects.contains(ammo)) + " " + carries(kit) + " "
					+ e.cInventory.aInvObjects.contains(kit);
			// his gun is dragged with the mouse from his grid into the grid of the player's rifle
			Weapon gun = (Weapon) e.cInventory.aInvObjects.stream().filter(o -> o instanceof WeaponSchmeisserMP40).findFirst().get();
			seen[2] = gun;
			Vector from = gun.cInvObjSprite.GetPos().Add2(new Vector(10, 10, 0));
			InvGrid grid = GameRun.player().cInventory.aInvGrids[GameRun.player().ActiveWeapon.nGrid];
			Vector to = new Vector(grid.nGridPosX + 100, grid.nGridPosY + 50, 0);
			run.in("move " + (int) from.fX + " " + (int) from.fY, "wait 1", "mouse 0 down", "wait 1");
			for (int k = 1; k <= 40; k++)
				run.in("move " + (int) (from.fX + (to.fX - from.fX) * k / 40) + " " + (int) (from.fY + (to.fY - from.fY) * k / 40));
			run.in("wait 1", "mouse 0 up", "wait 3").then(() -> {
				seen[3] = gun.Owner == GameRun.player() && carries(gun) && !e.cInventory.aInvObjects.contains(gun) && gun.nInvState == 1;
				// the player's gun did not fire at the click: the panel has the mouse
				seen[4] = GameRun.player().ActiveWeapon.nAmmo;
			}).in("key " + EGameControl.FORWARD + " down", "wait 1", "key " + EGameControl.FORWARD + " up").then(() -> {
				// moving closes the panel
				seen[5] = !e.bIsCorpseActive && !panel.bActiveFlag && !panel.AIActive && !GameRun.player().bMouseUnacquired;
			});
		});
		String log = run.run();
		assertEquals(true, seen[0], log);
		assertEquals(true, seen[1]);
		assertNotNull(seen[2]);
		assertEquals(true, seen[3]);
		assertEquals(5, seen[4]);
		assertEquals(true, seen[5]);
		assertEquals("30 false true false", seen[8]);
		GameRun.noException(log);
	}

	@Test
	void corpseRules()
	{
		Object[] seen = new Object[10];
		String log = GameRun.level0(CORPSE, "spawn NewAIHuman 0 0 -300 MeshName=Soldier.mesh fHealth=100 name=guard",
				"spawn NewAIHuman 300 0 0 MeshName=Soldier.mesh fHealth=100 name=other bNoBodySearch=0 m_bZombie=1").press(57, 30).then(() -> {
			NewAIHuman guard = GameRun.named("guard");
			// the living can't be searched, nor a body the map did not mark as searchable
			seen[0] = ((NewAIHuman) GameRun.named("enemy")).IsActive(GameRun.player()) || guard.IsActive(GameRun.player());
			kill("guard");
			kill("enemy");
			kill("other");
			seen[1] = guard.IsActive(GameRun.player());
			// the living player is no corpse
			seen[2] = GameRun.player().IsActive(guard);
			// only the player's HUD can show a corpse
			((NewAIHuman) GameRun.named("other")).Execute(guard);
		}).in("wait 2").then(() -> seen[3] = ((NewAIHuman) GameRun.named("other")).bIsCorpseActive).in(lookDown(44)).press(EGameControl.ACTION, 5).then(() -> {
			// with one corpse open, another can't be
			NewAIHuman other = GameRun.named("other");
			other.Execute(GameRun.player());
		}).in("wait 2").then(() -> {
			seen[4] = ((NewAIHuman) GameRun.named("enemy")).bIsCorpseActive;
			seen[5] = ((NewAIHuman) GameRun.named("other")).bIsCorpseActive;
		}).press(EGameControl.ACTION, 5).then(() -> {
			// ACTION closes the panel
			seen[7] = ((NewAIHuman) GameRun.named("enemy")).bIsCorpseActive || GameRun.player().HUD.GetHudCompInvPl().bActiveFlag;
		}).run();
		assertEquals(false, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(false, seen[3]);
		assertTrue(log.contains("[NewAI.Execute]: NewAI corpse can be executed only by PlayerHUD"), log);
		assertEquals(true, seen[4]);
		assertEquals(false, seen[5]);
		assertEquals(false, seen[7]);
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ doors, gates, lockers, containers, terminal, ladder, movable objects

	@Test
	void doorsGatesLockersContainersTerminalLadderMovableObjects()
	{
		Object[] seen = new Object[20];
		// around the player, one every 45 degrees to his right
		String log = GameRun.level0("spawn act_DisplayMessage 0 0 0 name=opened sText=&OPENED&", "spawn act_DisplayMessage 0 0 0 name=placed sText=&PLACED&",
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
				"spawn Ladder -106 145 106 name=ladder elements=GetIn_Up:0:300:0,GetIn_Down:0:-155:0").press(57, 30).then(() -> {
			seen[0] = ((DoorsObject) GameRun.named("doors")).bLocked;
		}).press(EGameControl.ACTION, 5).then(() -> {
			Gate g = GameRun.named("gate");
			seen[1] = g.bOpened && GameRun.invoked("opened");
		}).press(EGameControl.ACTION, 5).then(() -> seen[2] = ((Gate) GameRun.named("gate")).bOpened).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> {
			// the button unlocks its doors, once
			seen[3] = !((DoorsObject) GameRun.named("doors")).bLocked && !((TriggerObject) GameRun.named("button")).bActiveTrigger;
		}).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> {
			Container c = GameRun.named("box");
			seen[4] = c.nState + " " + c.bActiveTrigger;
		}).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> seen[5] = ((SecurityTerminal) GameRun.named("terminal")).bIsLocked).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> {
			Radio r = GameRun.named("radio");
			seen[6] = r.sTip + " " + r.bPlaying;
		}).press(EGameControl.ACTION, 5).then(() -> {
			Radio r = GameRun.named("radio");
			seen[7] = r.sTip + " " + r.bPlaying;
		}).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> {
			Locker l = GameRun.named("locker");
			// the door starts opening; a random item from the list fills the place
			seen[8] = ((LockerDoorState) l.m_aDoorState.get(0)).nState;
			seen[9] = Arrays.stream(l.GetChildren()).anyMatch(o -> o instanceof DrugHealthex);
		}).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> {
			MovableObject m = GameRun.named("crate");
			seen[10] = GameRun.player().m_cMovableObject == m && m.GetParent() == GameRun.player() && GameRun.invoked("picked");
		}).press(EGameControl.ACTION, 5).then(() -> {
			MovableObject m = GameRun.named("crate");
			seen[11] = GameRun.player().m_cMovableObject == null && m.GetParent() == null && GameRun.invoked("dropped");
			// it lands on its platform (the engine's collision)
			MovableObjectPlatform pl = GameRun.named("platform");
			m.OnCollisionFullInfo(pl, pl.GetPosition().Add2(new Vector(0, 55, 0)), new Vector(0, -1, 0));
			seen[12] = m.m_bAlreadyPlaced && GameRun.invoked("placed");
		}).in(turn(45)).press(EGameControl.ACTION, 5).then(() -> {
			// on the ladder at its lower end
			seen[13] = GameRun.player().nCurrentState + " " + GameRun.player().GetPosition();
		}).press(EGameControl.ACTION, 5).then(() -> seen[14] = GameRun.player().nCurrentState).run();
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
		GameRun.noException(log);
	}

	@Test
	void doorAndLockerRules()
	{
		Object[] seen = new Object[20];
		String log = GameRun.level0("spawn act_DisplayMessage 0 0 0 name=opened sText=&OPENED&", "spawn act_DisplayMessage 0 0 0 name=wrong sText=&WRONG&",
				"spawn Gate 0 145 150 name=locked bLocked=1 aOnOpen=opened",
				"spawn Gate 150 145 0 name=once bMultipleUse=0",
				"spawn Locker -150 145 0 name=locker MeshName=Data/Meshes/locker.3da elements=Drzwi00",
				"spawn Locker 0 0 -1000 name=badmesh MeshName=locker elements=Place00 sDefaultItems=DrugHealthex%x,Radio",
				"spawn Locker 0 0 -2000 name=trailing MeshName=locker.3da sDefaultItems=DrugHealthex%",
				"spawn DoorsObjectButton 0 0 -3000 name=lonely",
				"spawn Ladder 0 0 -4000 name=ladder",
				"spawn MovableObject 0 145 -150 name=crate m_nPlatformID=3 cOnPlaceOnPlatform=wrong",
				"spawn MovableObjectPlatform -600 0 0 name=platform m_nID=4").press(57, 30).then(() -> {
			seen[0] = GameRun.player().ActiveTrigger == GameRun.named("locked");
		}).press(EGameControl.ACTION, 5).then(() -> {
			// locked: it does not open
			Gate g = GameRun.named("locked");
			seen[1] = g.bOpened || GameRun.invoked("opened");
			g.Unlock();
		}).press(EGameControl.ACTION, 5).then(() -> {
			seen[2] = ((Gate) GameRun.named("locked")).bOpened && GameRun.invoked("opened");
		}).in(turn(90)).press(EGameControl.ACTION, 5).then(() -> {
			// single use: off after the first use, no longer picked
			seen[3] = ((Gate) GameRun.named("once")).bOpened && !((Gate) GameRun.named("once")).bActiveTrigger;
		}).in("wait 5").then(() -> seen[4] = GameRun.player().ActiveTrigger).in(turn(90)).in(turn(90)).then(() -> {
			seen[5] = GameRun.player().ActiveTrigger == GameRun.named("locker");
		}).press(EGameControl.ACTION, 5).then(() -> {
			// a door on its way is not usable until its animation ends
			Locker l = GameRun.named("locker");
			LockerDoorState door = (LockerDoorState) l.m_aDoorState.get(0);
			seen[6] = door.nState + " " + l.IsActive(GameRun.player(), 0);
			l.OnAnimEnd(door.nOpenAnimID);
			seen[7] = door.nState + " " + l.IsActive(GameRun.player(), 0);
			// a button with no doors does nothing
			TriggerObject lonely = GameRun.named("lonely");
			lonely.Execute(GameRun.player());
			seen[8] = lonely.bActiveTrigger;
			// only a player climbs
			seen[9] = ((Ladder) GameRun.named("ladder")).IsActive(GameRun.player()) + " " + ((Ladder) GameRun.named("ladder")).IsActive(lonely);
			// items can't be carried after act_SetPlayerMagicPower took the power
			act_SetPlayerMagicPower power = (act_SetPlayerMagicPower) GameRun.level().CreateObject("act_SetPlayerMagicPower");
			GameRun.level().InvokeActionChain(new Action[] { power });
			seen[10] = GameRun.player().m_bCanPickUpItems;
		}).in(turn(-90)).press(EGameControl.ACTION, 5).then(() -> {
			MovableObject m = GameRun.named("crate");
			seen[11] = GameRun.player().ActiveTrigger == m && GameRun.player().m_cMovableObject == null;
			// a platform of another number fires nothing
			MovableObjectPlatform pl = GameRun.named("platform");
			m.OnCollisionFullInfo(pl, pl.GetPosition().Add2(new Vector(0, 55, 0)), new Vector(0, -1, 0));
			seen[12] = m.m_bAlreadyPlaced || GameRun.invoked("wrong");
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
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ binoculars and weapon scopes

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
		String log = GameRun.level0("spawn Binoculars 0 145 150 name=bino", "spawn WeaponMauser98KS 0 145 400 name=sniper",
				// a tank ahead, a crate hiding it from the trace of the focus (the stand-in projects nothing to the screen)
				"spawn VehiclePanzerIV 0 -10 -3000 name=tank elements=Driver,Passenger,Gun_podstawa,Gun_lufy,Barrel", "spawn Destroyable 0 180 -1500 fHealth=100000").press(57, 30).press(EGameControl.ACTION, 5).then(() -> {
			Binoculars b = GameRun.named("bino");
			seen[0] = b.Owner == GameRun.player() && carries(b);
			// the slot-6 key raises them
		}).press(EGameControl.WEAPON_SLOT6, 5).then(() -> {
			Binoculars b = GameRun.named("bino");
			PlayerSingle p = GameRun.player();
			seen[1] = b.m_bUsing + " " + p.HUD.GetHUDBinoculars().bActiveFlag + " " + p.nCurrentState + " " + p.Camera.GetMode() + " " + p.cZoomer.GetZoom();
			// no quick save while looking through them
			seen[2] = GameRun.game().IsLoadSaveEnabled();
			seen[9] = quickSaves();
		}).in("key " + EGameControl.QUICKSAVE + " down", "wait 1", "key " + EGameControl.QUICKSAVE + " up", "wait 5").then(() -> {
			seen[10] = quickSaves();
			// the wheel zooms in (2 to 10)
			seen[3] = GameRun.player().cZoomer.GetZoom();
		}).in("axis 2 120", "wait 5").then(() -> {
			seen[4] = GameRun.player().cZoomer.GetZoom() > (Float) seen[3];
			// the tank ahead is identified
			seen[12] = ((Binoculars) GameRun.named("bino")).GetIdentifiedObjects().contains(GameRun.named("tank"));
		}).in("mouse 0 down", "wait 1", "mouse 0 up", "wait 5").then(() -> {
			// FIRE puts them down
			Binoculars b = GameRun.named("bino");
			PlayerSingle p = GameRun.player();
			seen[5] = b.m_bUsing + " " + p.HUD.GetHUDBinoculars().bActiveFlag + " " + p.nCurrentState + " " + p.Camera.GetMode() + " " + p.cZoomer + " " + GameRun.game().IsLoadSaveEnabled();
		}).in("key " + EGameControl.QUICKSAVE + " down", "wait 1", "key " + EGameControl.QUICKSAVE + " up", "wait 5").then(() -> {
			// with them down, the quick save is made
			seen[11] = quickSaves();
			((InvObject) GameRun.named("sniper")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").press(EGameControl.ACTION, 35).then(() -> seen[6] = GameRun.player().ActiveWeapon == GameRun.named("sniper"))
				.in("mouse 1 down", "wait 10").then(() -> {
					// aiming through the scope: the sniper view and its HUD
					PlayerSingle p = GameRun.player();
					seen[7] = p.nCurrentState + " " + p.HUD.GetHUDSniper().bActiveFlag + " " + p.Camera.GetMode() + " " + p.cZoomer.GetZoom();
				}).in("mouse 1 up", "wait 10").then(() -> {
					PlayerSingle p = GameRun.player();
					seen[8] = p.nCurrentState + " " + p.HUD.GetHUDSniper().bActiveFlag + " " + p.Camera.GetMode() + " " + p.cZoomer;
					// the scope's weapon cleared
					p.HUD.GetHUDSniper().SetWeapon(null);
					seen[13] = p.HUD.GetHUDSniper().m_cWeaponSniper;
				}).in("wait 5").run();
		assertEquals(true, seen[0], log);
		assertEquals("true true " + Player._STATE_BINOCULARS + " " + CameraPlayer.CMODE_BINOCULARS + " 2.0", seen[1]);
		assertEquals(false, seen[2]);
		assertEquals(seen[9], seen[10]);
		assertNotEquals(seen[10], seen[11]);
		assertEquals(true, seen[4]);
		assertEquals(true, seen[12]);
		assertEquals("false false " + Player._STATE_FREEHAND + " " + CameraPlayer.CMODE_FPP + " null true", seen[5]);
		assertEquals(true, seen[6]);
		// the scope of the Mauser 98K S magnifies 10.5 times
		assertEquals(Player._STATE_AIMING + " true " + CameraPlayer.CMODE_SNIPER + " 10.5", seen[7]);
		assertEquals(Player._STATE_FREEHAND + " false " + CameraPlayer.CMODE_FPP + " null", seen[8]);
		assertNull(seen[13]);
		GameRun.noException(log);
	}

	@Test
	void binocularsRules()
	{
		Object[] seen = new Object[10];
		String log = GameRun.level0("spawn Binoculars 0 145 150 name=bino", "spawn WeaponMauser98KS 0 145 400 name=sniper").press(57, 30).press(EGameControl.ACTION, 5).then(() -> {
			((InvObject) GameRun.named("sniper")).SetPosition(new Vector(0, 145, 150));
		}).in("wait 5").press(EGameControl.ACTION, 5).in("wait 30", "mouse 1 down", "wait 10").then(() -> {
			PlayerSingle p = GameRun.player();
			Binoculars b = GameRun.named("bino");
			// not while aiming
			p.UseInvObject(b);
			seen[0] = b.m_bUsing || p.cBinoculars != null;
			// nor while the scope's HUD is up
			b.Use();
			seen[1] = b.m_bUsing || p.cBinoculars != null || p.HUD.GetHUDBinoculars().bActiveFlag;
		}).in("mouse 1 up", "wait 10").then(() -> GameRun.player().UseInvObject(GameRun.named("bino"))).in("wait 5").then(() -> {
			seen[2] = ((Binoculars) GameRun.named("bino")).m_bUsing;
			// a loaded game never starts with them up
			((Binoculars) GameRun.named("bino")).SGUpdate();
		}).in("wait 5").then(() -> {
			PlayerSingle p = GameRun.player();
			seen[3] = ((Binoculars) GameRun.named("bino")).m_bUsing + " " + p.HUD.GetHUDBinoculars().bActiveFlag + " " + GameRun.game().IsLoadSaveEnabled();
		}).run();
		assertEquals(false, seen[0], log);
		assertEquals(false, seen[1]);
		assertEquals(true, seen[2]);
		assertEquals("false false true", seen[3]);
		GameRun.noException(log);
	}

	// ------------------------------------------------------------------ the player's states

	@Test
	void weaponKeyAgainDuringAChangeKeepsTheStateToReturnTo()
	{
		Object[] seen = new Object[1];
		String rifle = "key " + EGameControl.WEAPON_RIFLE;
		// the pistol taken into hands, then the rifle's key twice: the change starts again
		String log = GameRun.level0("spawn WeaponLuger 0 145 150").press(57, 30).press(EGameControl.ACTION, 25)
				.in(rifle + " down", rifle + " up", rifle + " down", "wait 1", rifle + " up").then(() -> {
					PlayerSingle p = GameRun.player();
					seen[0] = p.sCurrentState + " " + p.sLastOtherState;
				}).run();
		assertEquals("ChangeWeaponState FreehandState", seen[0], log);
		GameRun.noException(log);
	}
}
