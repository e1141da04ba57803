import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs of vehicles, guns and air power. */
class VehicleJobsTest
{
	// DirectInput scan codes of the default controls (EGameControl)
	static final int F = 33, W = 17, A = 30;

	/** A level action whose invocation is seen through bAlreadyInvoked. */
	static Action[] chain()
	{
		act_DisplayMessage act = (act_DisplayMessage) GameRun.level().CreateObject("act_DisplayMessage");
		act.sText = "&TEST&";
		return new Action[] { act };
	}

	// a Kubelwagen 200 in front of the player's eyes, its seats as its mesh gives them
	static final String KUBEL = "spawn VehicleKubelwagen 0 120 200 name=kubel elements=Driver,Passenger";

	/** The player looks at a vehicle, gets in with ACTION, drives with the motion keys and gets out with ACTION. */
	@Test
	void enterDriveAndLeaveVehicle()
	{
		Action[][] chains = new Action[2][];
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0(KUBEL + " bAllowPlayerAsDriver=1").then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			v.aOnGotInDriver = chains[0] = chain();
			v.aOnGetOutDriver = chains[1] = chain();
		}).press(57, 45).then(() -> {
			seen.add(GameRun.player().ActiveTrigger);
		}).press(F, 2).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			PlayerSingle p = GameRun.player();
			seen.addAll(Arrays.asList(p.sCurrentState, p.cSeatInfo, p.cSeatInfo.GetRole(), v.GetFirstOccupant(0), p.m_Vehicle, v.m_bPlayerWasIn,
					v.CurrentState instanceof Vehicle.DrivenState, chains[0][0].bAlreadyInvoked, chains[1][0].bAlreadyInvoked));
		}).in("wait 35", "key " + W + " down", "wait 10").then(() -> {
			// the engine runs once its start sound has played (1.1 s): the physics accelerates
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(v.motion.iAcc, v.m_bEngineOn, v.m_Physics.m_fCurrSpeed > 0));
		}).in("key " + A + " down", "wait 1").then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.add(v.motion.fTurn);
		}).in("key " + A + " up", "key " + W + " up", "wait 1").then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(v.motion.iAcc, v.motion.fTurn));
		}).press(F, 62).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			PlayerSingle p = GameRun.player();
			seen.addAll(Arrays.asList(p.sCurrentState, p.cSeatInfo, v.GetFirstOccupant(0), p.m_Vehicle, chains[1][0].bAlreadyInvoked,
					v.CurrentState instanceof Vehicle.StillState, v.GetSeats()[0].GetReserver()));
		}).run();
		VehicleKubelwagen v = GameRun.named("kubel");
		PlayerSingle p = GameRun.player();
		SeatInfo driver = v.GetSeats()[0];
		assertEquals(Arrays.asList(v,
				"CarDriveState", driver, 0, p, v, true, true, true, false,
				(byte) 1, true, true, -1.0f,
				(byte) 0, 0.0f,
				"FreehandState", null, null, null, true, true, null), seen, log);
		GameRun.noException(log);
	}

	static void hit(Actor target, float damage)
	{
		target.TakeDamage(damage, damage, null, target.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
	}

	/**
	 * Hits under the vehicle's threshold do nothing; an armoured transporter keeps its crew
	 * unhurt; below a fifth of its health with the player inside it cannot drive and throws him
	 * out; at 0 it crashes. An empty vehicle only smokes until 0.
	 */
	@Test
	void vehicleDamageAndDestruction()
	{
		Action[][] chains = new Action[1][];
		List<Object> seen = new ArrayList<>();
		// lighter than the armoured transporter's defaults (12000 health, hits under 1100 ignored)
		String armour = " fHealth=200 fMaxHealth=200 fDamageThreshold=50";
		String log = GameRun.level0(KUBEL + " bAllowPlayerAsDriver=1" + armour,
				"spawn VehicleKubelwagen 3000 120 3000 name=empty elements=Driver,Passenger" + armour).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			v.aOnCantDrive = chains[0] = chain();
		}).press(57, 45).press(F, 2).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().fHealth));
			hit(v, 40);
			seen.add(v.fHealth);
			hit(v, 170);
			seen.addAll(Arrays.asList(v.fHealth, v.m_bCanDrive, v.m_nState, chains[0][0].bAlreadyInvoked, v.m_bSmokeSpawned,
					GameRun.player().sCurrentState, GameRun.player().cSeatInfo, GameRun.player().fHealth));
		}).in("wait 5").then(() -> {
			// an undrivable vehicle is no trigger any more
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(GameRun.player().ActiveTrigger, v.IsActive(GameRun.player())));
			// out of the blast of the crash
			GameRun.player().SetPositionWorld(new Vector(0, 0, -3000));
			hit(v, 100);
			seen.addAll(Arrays.asList(v.fHealth, v.bDead, v.m_nState, v.CurrentState instanceof Vehicle.CrashedState, v.bActiveTrigger));
			VehicleKubelwagen empty = GameRun.named("empty");
			hit(empty, 170);
			seen.addAll(Arrays.asList(empty.m_bSmokeSpawned, empty.m_bCanDrive));
			hit(empty, 100);
			seen.addAll(Arrays.asList(empty.m_bCanDrive, empty.CurrentState instanceof Vehicle.CrashedState));
		}).in("wait 5").run();
		assertEquals(Arrays.asList("CarDriveState", 100.0f, 200.0f,
				30.0f, false, Vehicle._CANNOTDRIVE, true, true, "FreehandState", null, 100.0f,
				null, false,
				0.0f, true, Vehicle._CRASHED, true, false,
				true, true,
				false, true), seen, log);
		GameRun.noException(log);
	}

	static act_SetPlayerInOut inOut(boolean bEnable)
	{
		act_SetPlayerInOut act = (act_SetPlayerInOut) GameRun.level().CreateObject("act_SetPlayerInOut");
		act.bEnable = bEnable;
		return act;
	}

	/**
	 * Rules of getting in and out: a seat whose role the player may not take is never offered;
	 * act_SetPlayerInOut bars getting in and out; only a pawn near a seat can be let in.
	 */
	@Test
	void vehicleGetInOutRules()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0(KUBEL).press(57, 45).press(F, 2).then(() -> {
			// the Kubelwagen's driver seat (the nearest offered) is barred to the player by default
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(GameRun.player().ActiveTrigger, GameRun.player().sCurrentState, v.GetSeats()[0].GetReserver()));
			v.bAllowPlayerAsDriver = true;
			inOut(false).InvokeAction();
		}).in("wait 3").press(F, 2).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.addAll(Arrays.asList(GameRun.player().ActiveTrigger, GameRun.player().sCurrentState, v.GetSeats()[0].GetReserver()));
			inOut(true).InvokeAction();
		}).press(F, 2).then(() -> {
			seen.add(GameRun.player().sCurrentState);
			inOut(false).InvokeAction();
		}).press(F, 2).then(() -> {
			seen.add(GameRun.player().sCurrentState);
			inOut(true).InvokeAction();
		}).press(F, 2).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			seen.add(GameRun.player().sCurrentState);
			// only a pawn may get in, and only from near a seat
			v.Execute(v);
			GameRun.player().SetPositionWorld(new Vector(0, 0, -3000));
			v.Execute(GameRun.player());
			seen.addAll(Arrays.asList(GameRun.player().cSeatInfo, v.GetSeats()[0].GetReserver(), v.IsActive(GameRun.player())));
		}).run();
		VehicleKubelwagen v = GameRun.named("kubel");
		assertEquals(Arrays.asList(null, "FreehandState", null,
				v, "FreehandState", null,
				"CarDriveState",
				"CarDriveState",
				"FreehandState",
				null, null, false), seen, log);
		assertTrue(log.contains("[Vehicle.ActionExecute]: Vehicle can be executed only by Pawn"), log);
		assertTrue(log.contains("Vehicle.Execute(): seat == null"), log);
		GameRun.noException(log);
	}

	// an MG42 200 in front of the player's eyes, with the elements of its mesh
	static final String MG42 = "spawn WeaponMG42 0 120 200 name=mg elements=operator,Gun_podstawa,Gun_lufy,Barrel,lufa_obrotowa";

	/**
	 * The player takes a stationary MG42 with ACTION, fires it with FIRE (a counted belt here)
	 * into a crate down its barrel, and leaves it with ACTION.
	 */
	@Test
	void operateStationaryGun()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0(MG42 + " m_bInfiniteAmmo=0", "spawn Destroyable 0 120 800 name=crate fHealth=100000").press(57, 45).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			seen.addAll(Arrays.asList(GameRun.player().ActiveTrigger == g, g.m_bIsBeingControlled, g.m_nAmmo));
		}).press(F, 2).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			CannonController c = (CannonController) g.m_Cannon;
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().cSeatInfo == g.m_SeatInfo, g.m_bIsBeingControlled, g.m_Owner == GameRun.player(),
					c.GetStateName(), c.m_CannonUser == GameRun.player()));
		}).in("mouse 0 down", "wait 20", "mouse 0 up", "wait 2").then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			Destroyable crate = GameRun.named("crate");
			seen.addAll(Arrays.asList(g.m_nAmmo < 100, g.m_fWeaponHeat > 0, crate.fHealth < 100000));
		}).press(F, 2).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			CannonController c = (CannonController) g.m_Cannon;
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().cSeatInfo, g.m_bIsBeingControlled, g.m_Owner, c.GetStateName(), c.m_CannonUser,
					g.m_SeatInfo.GetReserver()));
		}).run();
		assertEquals(Arrays.asList(true, false, 100,
				"HeavyGunState", true, true, true, "ManualControlState", true,
				true, true, true,
				"FreehandState", null, false, null, "IdleState", null, null), seen, log);
		GameRun.noException(log);
	}

	/**
	 * Rules: a disabled gun or one reserved for another pawn does not take the player; a manned
	 * gun is no trigger and refuses a second controller; FIRE does nothing while the in-game menu is
	 * up; destroyed with the player at it, the gun kills him and shows its wreck.
	 */
	@Test
	void stationaryGunRules()
	{
		List<Object> seen = new ArrayList<>();
		Pawn[] other = new Pawn[1];
		String log = GameRun.level0(MG42 + " m_bDisabled=1").press(57, 45).press(F, 2).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, g.m_bIsBeingControlled));
			g.m_bDisabled = false;
			other[0] = (Pawn) GameRun.level().CreateObject("WeaponRackPawn");
			g.m_SeatInfo.Reserve(other[0]);
		}).press(F, 2).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, g.m_bIsBeingControlled));
			g.m_SeatInfo.Reserve(null);
		}).press(F, 2).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, g.IsActive(GameRun.player()), g.StartControllingCannonByPlayer(other[0]), g.m_Owner == GameRun.player()));
			GameRun.game().Menu.bInGameMenuAct = true;
		}).in("mouse 0 down", "wait 10", "mouse 0 up").then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			GameRun.game().Menu.bInGameMenuAct = false;
			seen.addAll(Arrays.asList(g.m_fWeaponHeat, g.m_bFiring));
			Action[] died = g.aOnDie = chain();
			g.TakeDamage(1000, 1000, null, g.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
			seen.addAll(Arrays.asList(g.bDead, GameRun.player().bDead, g.m_bIsBeingControlled, g.m_Owner, GameRun.player().cSeatInfo, g.m_bWreckVisible));
			// a hit on the wreck does not run its death chain again
			died[0].bAlreadyInvoked = false;
			g.TakeDamage(1000, 1000, null, g.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
			seen.add(died[0].bAlreadyInvoked);
		}).in("wait 5").run();
		assertEquals(Arrays.asList("FreehandState", false,
				"FreehandState", false,
				"HeavyGunState", false, false, true,
				0.0f, false,
				true, true, false, null, null, true, false), seen, log);
		assertTrue(log.contains("[StationaryCannon.Execute] Seat not reserved for executor!"), log);
		GameRun.noException(log);
	}

	/**
	 * A weapon rack picked up into the inventory is deployed with the use key (its controller
	 * takes its place in the inventory); the player selects the controller with the next-item key
	 * and takes control of the rack with the use key; destroyed under him, the rack hands control
	 * back, and the controller refuses the dead rack.
	 */
	@Test
	void deployWeaponRack()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0("spawn WeaponRack 0 120 200 name=rack").press(57, 45).press(F, 2).then(() -> {
			WeaponRack r = GameRun.named("rack");
			seen.addAll(Arrays.asList(r.nInvState, r.Owner == GameRun.player()));
			// the use key uses the inventory's usable object, the rack
		}).press(EGameControl.USE_ITEM, 2).then(() -> {
			WeaponRack r = GameRun.named("rack");
			WeaponRackPawn pawn = r.rack;
			seen.addAll(Arrays.asList(GameRun.player().cInventory.aInvObjects.contains(r), GameRun.player().cInventory.aInvObjects.contains(r.controller),
					pawn.CurrentState instanceof WeaponRackPawn.AssembledState, pawn.bSet, pawn.user == GameRun.player(), pawn.IsActiveOnModule()));
			// the next usable object is the controller, which the use key uses
		}).press(EGameControl.NEXT_ITEM, 2).press(EGameControl.USE_ITEM, 2).then(() -> {
			WeaponRackPawn pawn = ((WeaponRack) GameRun.named("rack")).rack;
			seen.addAll(Arrays.asList(pawn.bControlled, GameRun.player().bInMovie));
			hit(pawn, 100);
			seen.addAll(Arrays.asList(pawn.bDead, pawn.bControlled, GameRun.player().bInMovie, GameRun.player().HUD.GetHudRack().bActiveFlag,
					GameRun.player().GetModule().GetActiveCamera() == GameRun.player().Camera));
		}).press(EGameControl.USE_ITEM, 2).then(() -> {
			WeaponRackPawn pawn = ((WeaponRack) GameRun.named("rack")).rack;
			seen.addAll(Arrays.asList(pawn.bControlled, GameRun.player().bInMovie));
		}).run();
		assertEquals(Arrays.asList(1, true,
				false, true, true, true, true, true,
				true, true,
				true, false, false, false, true,
				false, false), seen, log);
		assertTrue(log.contains("ERROR: WeaponRackController with no weapon rack!"), log);
		// the rack on the map, and its pawn, are in the restart save
		assertTrue(log.contains("ClassName = <WeaponRackPawn>"), log);
		GameRun.noException(log);
	}

	/**
	 * The player deploys a weapon rack, mounts his rifle on it with ACTION, takes control of
	 * it with its controller (the rack's camera and health display), fires the rifle from it at a
	 * crate ahead, zooms with the wheel, gets out with ACTION and packs the rack up again with
	 * ACTION, which gives him back his rifle and the rack.
	 */
	@Test
	void controlWeaponRack()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0("spawn WeaponRack 0 120 200 name=rack", "spawn Destroyable 1000 7.5 400 name=crate fHealth=100000").press(57, 45)
				.press(F, 2).then(() -> {
			// (away from the start spot and turned round, so that nothing else is near the rack)
			GameRun.player().SetPositionWorld(new Vector(1000, 0, 1000));
		}).in("axis 0 3142", "wait 2").then(() -> {
			GameRun.player().UseInvObject(GameRun.named("rack"));
		}).in("wait 2", "axis 1 1200", "wait 10").then(() -> {
			// looking down at the rack
			seen.add(GameRun.player().ActiveTrigger == ((WeaponRack) GameRun.named("rack")).rack);
		}).press(F, 2).then(() -> {
			WeaponRack r = GameRun.named("rack");
			WeaponRackPawn pawn = r.rack;
			seen.addAll(Arrays.asList(pawn.ActiveWeapon instanceof WeaponMauser98K, pawn.ActiveWeapon.Owner == pawn, GameRun.player().ActiveWeapon instanceof WeaponHands,
					GameRun.carried(WeaponMauser98K.class), pawn.ActiveWeapon.nAmmo));
			GameRun.player().UseInvObject(r.controller);
		}).in("wait 2").then(() -> {
			WeaponRackPawn pawn = ((WeaponRack) GameRun.named("rack")).rack;
			HUDCompRack hud = GameRun.player().HUD.GetHudRack();
			seen.addAll(Arrays.asList(pawn.bControlled, GameRun.player().bInMovie, GameRun.player().GetModule().GetActiveCamera() == pawn.camera, hud.bActiveFlag, hud.cRack == pawn,
					hud.m_fDamage));
		}).in("mouse 0 down", "wait 20", "mouse 0 up", "wait 2", "axis 2 -1", "wait 2").then(() -> {
			WeaponRackPawn pawn = ((WeaponRack) GameRun.named("rack")).rack;
			seen.addAll(Arrays.asList(pawn.ActiveWeapon.nAmmo, health("crate") < 100000, GameRun.player().fHealth, pawn.cZoomer.GetZoom() > 1));
			hit(pawn, 20);
			seen.add(GameRun.player().HUD.GetHudRack().m_fDamage);
		}).press(F, 2).then(() -> {
			WeaponRackPawn pawn = ((WeaponRack) GameRun.named("rack")).rack;
			HUDCompRack hud = GameRun.player().HUD.GetHudRack();
			seen.addAll(Arrays.asList(pawn.bControlled, GameRun.player().bInMovie, GameRun.player().GetModule().GetActiveCamera() == GameRun.player().Camera, hud.bActiveFlag, hud.cRack,
					GameRun.player().sCurrentState, GameRun.player().ActiveTrigger == pawn));
		}).press(F, 5).then(() -> {
			WeaponRack r = GameRun.named("rack");
			WeaponRackPawn pawn = r.rack;
			Weapon rifle = GameRun.carried(WeaponMauser98K.class);
			seen.addAll(Arrays.asList(pawn.ActiveWeapon, rifle != null && rifle.Owner == GameRun.player(), GameRun.player().ActiveWeapon == rifle, pawn.bSet, pawn.IsActiveOnModule(),
					r.nInvState, GameRun.player().cInventory.aInvObjects.contains(r), GameRun.player().cInventory.aInvObjects.contains(r.controller)));
		}).run();
		assertEquals(Arrays.asList(true,
				true, true, true, null, 5,
				true, true, true, true, true, 50.0f,
				4, true, 100.0f, true, 30.0f,
				false, false, true, false, null, "FreehandState", true,
				null, true, true, false, false, 1, true, false), seen, log);
		GameRun.noException(log);
	}

	/**
	 * A security gun of the enemy side, switched on by a level's chain (act_EnableDisable),
	 * finds the player in its cone, turns to him, fires bursts that hurt him, and stops when the
	 * chain switches it off.
	 */
	@Test
	void securityGunHuntsThePlayer()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0(
				"spawn SecurityCannon 0 145 -1000 name=sec cConflictSide=3 bEnabledOnStart=0 fFireDamage=10 elements=Gun_podstawa,Gun_lufy,Barrel,lufy",
				"spawn act_EnableDisable 0 0 0 name=on cTarget=sec cType=1",
				"spawn act_EnableDisable 0 0 0 name=off aTargets=sec cType=0").press(57, 45).then(() -> {
			SecurityCannon g = GameRun.named("sec");
			CannonController c = (CannonController) g.GetCannonController();
			seen.addAll(Arrays.asList(g.m_bIsEnabled, c.GetStateName(), c.GetTarget()));
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("on") });
		}).in("wait 45").then(() -> {
			SecurityCannon g = GameRun.named("sec");
			CannonController c = (CannonController) g.GetCannonController();
			seen.addAll(Arrays.asList(g.m_bIsEnabled, c.GetStateName(), c.GetTarget() == GameRun.player(), c.m_CannonUser == g, GameRun.player().fHealth < 100));
			GameRun.level().InvokeActionChain(new Action[] { GameRun.named("off") });
			seen.addAll(Arrays.asList(c.GetStateName(), c.GetTarget()));
			seen.add(GameRun.player().fHealth);
		}).in("wait 30").then(() -> {
			seen.add(GameRun.player().fHealth);
		}).run();
		assertEquals(Arrays.asList(false, "IdleState", null,
				true, "AutonomicHuntingState", true, true, true,
				"IdleState", null), seen.subList(0, 10), log);
		// nothing more once it is off
		assertEquals(seen.get(10), seen.get(11));
		GameRun.noException(log);
	}

	/**
	 * J32: an invisible gun of the enemy side hunts a soldier of the player's side in its cone;
	 * each shot fires one bullet, so the soldier loses the gun's damage once a shot.
	 */
	@Test
	void invisibleGunHitsOnceAShot()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0("spawn InvisibleCannon 3000 145 -1000 name=inv cConflictSide=3 fFireDamage=10",
				"spawn NewAIHuman 3000 145 -800 MeshName=Soldier.3da fHealth=1000 name=T cConflictSide=1").press(57, 45).in("wait 120").then(() -> {
			InvisibleCannonController c = (InvisibleCannonController) ((InvisibleCannon) GameRun.named("inv")).GetCannonController();
			int shots = Integer.MAX_VALUE - c.nAmmo;
			seen.addAll(Arrays.asList(c.m_Target == GameRun.named("T"), shots > 0, ((NewAIHuman) GameRun.named("T")).fHealth, 1000.0f - 10 * shots));
		}).run();
		assertEquals(Arrays.asList(true, true), seen.subList(0, 2), log);
		assertEquals(seen.get(3), seen.get(2), log);
		GameRun.noException(log);
	}

	static String gunner(String name, String cannon, String fields)
	{
		return "spawn mt_GetIn 0 0 0 name=GETIN" + name + " cObjectToGetIn=" + cannon + " bImmediate=1\n"
				+ "spawn Waypoint 0 0 0 name=WP" + name + " cMotion=GETIN" + name + "\n"
				+ "spawn NewAIHuman 0 0 0 MeshName=Soldier.3da fHealth=100 name=" + name + " cWaypoint=WP" + name + " " + fields;
	}

	/**
	 * AI gunners man an MG42 (facing away from the player) and a tank's gun; act_MG42ShootAt
	 * turns the MG42's fire on a waypoint and, with no direction, holds it; act_TankControll makes
	 * the tank's gun fire at a given target. Without a weapon or a tank the actions do nothing.
	 */
	@Test
	void aiGunnersAndScriptedFire()
	{
		List<Object> seen = new ArrayList<>();
		float[] health = new float[4];
		String map = String.join("\n", "spawn WeaponMG42 0 145 -1000 name=mg dir=0:0:-1 elements=operator,Gun_podstawa,Gun_lufy,Barrel,lufa_obrotowa",
				"spawn VehiclePanzerIV 0 145 1000 name=tank elements=Driver,Passenger,Gun_podstawa,Gun_lufy,Barrel",
				gunner("MGUNNER", "mg", ""), gunner("TGUNNER", "tank", "cGetInAs=1"),
				"spawn Waypoint 0 145 -3000 name=AIM", "spawn Destroyable 0 145 -3000 name=crate fHealth=100000",
				"spawn Destroyable 0 145 3000 name=crate2 fHealth=100000",
				"spawn act_MG42ShootAt 0 0 0 name=SHOOT cWeapon=mg cWaypointDirection=AIM",
				"spawn act_MG42ShootAt 0 0 0 name=HOLD cWeapon=mg",
				"spawn act_MG42ShootAt 0 0 0 name=NOGUN cWaypointDirection=AIM",
				"spawn act_TankControll 0 0 0 name=TC cTargetTank=tank cAngleTarget=crate2 bFire=1",
				"spawn act_TankControll 0 0 0 name=NOTANK cAngleTarget=crate2 bFire=1");
		String log = GameRun.level0(map.split("\n")).press(57, 45).then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			VehiclePanzerIV t = GameRun.named("tank");
			CannonControllerMG42 c = (CannonControllerMG42) g.GetCannonController();
			seen.addAll(Arrays.asList(g.m_Owner == GameRun.named("MGUNNER"), c.GetStateName(), c.GetTarget(), t.m_CannonController == GameRun.named("TGUNNER"),
					((CannonController) t.GetCannonController()).GetStateName()));
			((Action) GameRun.named("NOGUN")).InvokeAction();
			((Action) GameRun.named("NOTANK")).InvokeAction();
			seen.addAll(Arrays.asList(c.m_TargetWaypoint, ((CannonController) t.GetCannonController()).GetStateName()));
			((Action) GameRun.named("SHOOT")).InvokeAction();
			((Action) GameRun.named("TC")).InvokeAction();
		}).in("wait 45").then(() -> {
			WeaponMG42 g = GameRun.named("mg");
			VehiclePanzerIV t = GameRun.named("tank");
			CannonControllerMG42 c = (CannonControllerMG42) g.GetCannonController();
			CannonController tc = (CannonController) t.GetCannonController();
			seen.addAll(Arrays.asList(c.m_TargetWaypoint == GameRun.named("AIM"), tc.GetStateName(), tc.GetTarget() == GameRun.named("crate2")));
			health[0] = ((Destroyable) GameRun.named("crate")).fHealth;
			health[1] = ((Destroyable) GameRun.named("crate2")).fHealth;
			((Action) GameRun.named("HOLD")).InvokeAction();
			seen.add(c.m_TargetWaypoint);
		}).in("wait 30").then(() -> {
			health[2] = ((Destroyable) GameRun.named("crate")).fHealth;
		}).in("wait 30").then(() -> {
			health[3] = ((Destroyable) GameRun.named("crate")).fHealth;
			seen.add(GameRun.player().fHealth);
		}).run();
		assertEquals(Arrays.asList(true, "AutonomicHuntingState", null, true, "AutonomicHuntingState",
				null, "AutonomicHuntingState",
				true, "EditorControllingState", true,
				null,
				100.0f), seen, log);
		assertTrue(health[0] < 100000 && health[1] < 100000, Arrays.toString(health));
		// held: what was on its way lands, then nothing more
		assertEquals(health[2], health[3], Arrays.toString(health));
		GameRun.noException(log);
	}

	/**
	 * A Bf109 flies its waypoint route (each waypoint's actions run as it is passed); hits from
	 * the player run its player and enemy chains, it smokes at a tenth of its health and dies at 0.
	 */
	@Test
	void aircraftFliesWaypointsAndIsShotDown()
	{
		List<Object> seen = new ArrayList<>();
		String map = String.join("\n", GameRun.message("AT1"), GameRun.message("AT2"), GameRun.message("HITP"), GameRun.message("HITE"), GameRun.message("HITF"),
				"spawn mt_Fly 0 0 0 name=FLY fSpeed=3000 fRadius=300",
				"spawn Waypoint 0 2000 12000 name=WP2 cMotion=FLY aActions=AT2",
				"spawn Waypoint 0 2000 6000 name=WP1 cMotion=FLY cNext=WP2 aActions=AT1",
				"spawn FlyingBf109 0 2000 0 name=jet cWaypoint=WP1 cConflictSide=3 aOnDamageFromPlayer=HITP aOnDamageFromEnemy=HITE aOnDamageFromFriend=HITF");
		String log = GameRun.level0(map.split("\n")).press(57, 10).then(() -> {
			FlyingBf109 j = GameRun.named("jet");
			seen.addAll(Arrays.asList(j.GetCurrWaypoint() == GameRun.named("WP1"), j.GetCurrActivity() == GameRun.named("FLY"), j.m_bVehicleActive,
					j.m_Physics.CurrentState instanceof FlyingVehiclePhysics.GotoPointState));
		}).in("wait 60").then(() -> {
			// 3000 a second towards WP1, 6000 away
			FlyingBf109 j = GameRun.named("jet");
			seen.addAll(Arrays.asList(j.GetCurrWaypoint() == GameRun.named("WP2"), GameRun.invoked("AT1"), GameRun.invoked("AT2"), j.GetPosition().fZ > 6000));
		}).in("wait 120").then(() -> {
			FlyingBf109 j = GameRun.named("jet");
			seen.addAll(Arrays.asList(j.GetCurrWaypoint(), j.GetCurrActivity(), GameRun.invoked("AT2"), j.GetPosition().fZ > 12000));
			j.TakeDamage(4600, 4600, GameRun.player(), j.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
			seen.addAll(Arrays.asList(j.fHealth, GameRun.invoked("HITP"), GameRun.invoked("HITE"), GameRun.invoked("HITF"), j.m_bSmokeSpawned, j.bDead));
			j.TakeDamage(400, 400, GameRun.player(), j.GetPosition(), new Vector(0, 0, 1), -1, EnumDamageType._BULLET);
			seen.addAll(Arrays.asList(j.fHealth, j.bDead, j.m_Physics.m_bPhysicsActive));
		}).in("wait 5").run();
		assertEquals(Arrays.asList(true, true, true, true,
				true, true, false, true,
				null, null, true, true,
				400.0f, true, true, false, true, false,
				0.0f, true, false), seen, log);
		GameRun.noException(log);
	}

	/**
	 * A Huey on the ground takes off (doors shut) to its first waypoint's height, flies to the
	 * next, lands at the last (doors open), and its waypoints' actions run as each is done. It
	 * carries the player, who has taken its door gun with ACTION, to the landing zone: he cannot
	 * get off in flight, and the landing waypoint's actions put him out at the Huey's get-out point.
	 */
	@Test
	void transporterTakesOffFliesAndLands()
	{
		List<Object> seen = new ArrayList<>();
		String map = String.join("\n", GameRun.message("AT1"), GameRun.message("AT2"), GameRun.message("AT3"),
				"spawn act_SetPlayerInOut 0 0 0 name=LOCK bEnable=0", "spawn act_SetPlayerInOut 0 0 0 name=UNLOCK bEnable=1",
				"spawn act_SetPlayerInOut 0 0 0 name=DROP bEnable=1 bForceGetOut=1",
				"spawn mt_Appear 0 0 0 name=APPEAR", "spawn mt_StartFlying 0 0 0 name=UP fSpeedUpDown=1000", "spawn mt_Fly 0 0 0 name=FLY fSpeed=2000 fRadius=300",
				"spawn mt_Land 0 0 0 name=DOWN",
				"spawn Waypoint 0 0 3000 name=WP3 cMotion=DOWN aActions=AT3,UNLOCK,DROP",
				"spawn Waypoint 0 1000 3000 name=WP2 cMotion=FLY cNext=WP3 aActions=AT2",
				"spawn Waypoint 0 1000 200 name=WP1 cMotion=UP cNext=WP2 aActions=AT1",
				// the Huey waits on the ground, out of play, until the level sends it on its route
				"spawn Waypoint 0 120 200 name=WP0 cMotion=APPEAR cNext=WP1 aActions=LOCK",
				"spawn Huey 0 120 200 name=huey elements=Passenger,get_out_pos:300:-10:0",
				"spawn MountedM60_Huey 0 120 260 name=m60 parent=huey elements=operator,Gun_podstawa,Gun_lufy,Barrel,lufa_obrotowa",
				"spawn act_ChangeWaypoint 0 0 0 name=TAKEOFF cTarget=huey cNewWaypoint=WP0");
		String log = GameRun.level0(map.split("\n")).press(57, 45).then(() -> {
			Huey h = GameRun.named("huey");
			seen.addAll(Arrays.asList(h.m_bVehicleActive, GameRun.player().ActiveTrigger == h));
		}).press(F, 2).then(() -> {
			MountedM60_Huey g = GameRun.named("m60");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().cSeatInfo == g.m_SeatInfo));
			((Action) GameRun.named("TAKEOFF")).InvokeAction();
		}).in("wait 30").then(() -> {
			Huey h = GameRun.named("huey");
			// the player rides at the gun, where he was when he took it
			seen.addAll(Arrays.asList(h.m_nState, h.m_bClosed, h.GetPosition().fY > 120, h.GetCurrWaypoint() == GameRun.named("WP1"), GameRun.invoked("AT1"),
					GameRun.player().GetPosition().Sub2(h.GetPosition()).toString()));
		}).press(F, 2).then(() -> {
			// ACTION in flight: the door gunner stays
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().m_bIsGetInOutEnabled));
		}).in("wait 60").then(() -> {
			Huey h = GameRun.named("huey");
			seen.addAll(Arrays.asList(h.m_nState, h.GetCurrWaypoint() == GameRun.named("WP2"), GameRun.invoked("AT1"), GameRun.invoked("AT2"), Math.round(h.GetPosition().fY / 100)));
		}).in("wait 180").then(() -> {
			Huey h = GameRun.named("huey");
			MountedM60_Huey g = GameRun.named("m60");
			PlayerSingle p = GameRun.player();
			seen.addAll(Arrays.asList(h.m_nState, h.m_bLanded, h.m_bClosed, h.GetCurrWaypoint(), GameRun.invoked("AT2"), GameRun.invoked("AT3"), h.GetPosition().fY,
					Math.round(h.GetPosition().fZ / 100),
					p.sCurrentState, p.cSeatInfo, p.GetParent(), p.GetPosition().Sub2(h.GetPosition()).toString(), g.m_bIsBeingControlled, g.m_Owner, p.m_bIsGetInOutEnabled));
		}).run();
		assertEquals(Arrays.asList(false, true,
				"HeavyGunState", true,
				FlyingTransporter._STATE_STARTING, true, true, true, false, new Vector(0, -130, -200).toString(),
				"HeavyGunState", false,
				FlyingTransporter._STATE_FLYING, true, true, false, 10,
				FlyingTransporter._STATE_ONGROUND, true, false, null, true, true, 0.0f, 30,
				"FreehandState", null, null, new Vector(300, -10, 0).toString(), false, null, true), seen, log);
		GameRun.noException(log);
	}

	/** A scripted transporter's engines burn the normal effect, switch to the small one and back. */
	@Test
	void fakeTransporterEngineEffects()
	{
		List<Object> seen = new ArrayList<>();
		Runnable effect = () -> seen.add(((FlyingTransporterSmallFake) GameRun.named("fake")).sFXEngine);
		String log = GameRun.level0("spawn FlyingTransporterSmallFake 0 2000 3000 name=fake bAutoStart=1 elements=Engine01").press(57, 10)
				.in("console fake FXNormal", "wait 2").then(effect).in("console fake FXSmall", "wait 2").then(effect)
				.in("console fake FXNormal", "wait 2").then(effect).run();
		assertEquals(Arrays.asList("FXFlyingEngine", "FXFlyingEngineSmaller10Times", "FXFlyingEngine"), seen, log);
		GameRun.noException(log);
	}

	/**
	 * Rules: a later waypoint without a motion gets mt_Move, which an aircraft does not
	 * support; act_ChangeWaypoint sends it on another route; with no target it does nothing; an
	 * aircraft that disappears on start does not start its route.
	 */
	@Test
	void aircraftRouteRules()
	{
		List<Object> seen = new ArrayList<>();
		String map = String.join("\n", GameRun.message("AT3"),
				"spawn mt_Fly 0 0 0 name=FLY fSpeed=3000 fRadius=300",
				"spawn Waypoint 0 2000 3000 name=WP2",
				"spawn Waypoint 0 2000 1500 name=WP1 cMotion=FLY cNext=WP2",
				"spawn Waypoint 0 2000 12000 name=WP3 cMotion=FLY aActions=AT3",
				"spawn FlyingBf109 0 2000 0 name=jet cWaypoint=WP1",
				"spawn FlyingJu88 3000 2000 0 name=hidden cWaypoint=WP1 bDisappearOnStart=1",
				"spawn act_ChangeWaypoint 0 0 0 name=CHANGE cTarget=jet cNewWaypoint=WP3",
				"spawn act_ChangeWaypoint 0 0 0 name=NOBODY cNewWaypoint=WP3");
		String log = GameRun.level0(map.split("\n")).press(57, 45).then(() -> {
			FlyingBf109 j = GameRun.named("jet");
			FlyingJu88 h = GameRun.named("hidden");
			seen.addAll(Arrays.asList(j.GetCurrWaypoint() == GameRun.named("WP2"), j.GetCurrActivity() instanceof mt_Move,
					h.m_bVehicleActive, h.GetCurrWaypoint(), h.GetPosition().fX));
			((Action) GameRun.named("NOBODY")).InvokeAction();
			seen.add(j.GetCurrWaypoint() == GameRun.named("WP2"));
			((Action) GameRun.named("CHANGE")).InvokeAction();
			seen.addAll(Arrays.asList(j.GetCurrWaypoint() == GameRun.named("WP3"), j.GetCurrActivity() == GameRun.named("FLY")));
		}).in("wait 120").then(() -> {
			FlyingBf109 j = GameRun.named("jet");
			seen.addAll(Arrays.asList(GameRun.invoked("AT3"), j.GetCurrWaypoint()));
		}).run();
		assertEquals(Arrays.asList(true, true, false, null, 3000.0f,
				true,
				true, true,
				true, null), seen, log);
		assertTrue(log.contains("This vehicle doesn't support this kind of activity"), log);
		GameRun.noException(log);
	}
	static float health(String name)
	{
		return ((Actor) GameRun.named(name)).fHealth;
	}

	// a map with terrain: 20000 square (flat)
	static final String TERRAIN = "terrain 20000 2000 20000";

	/**
	 * act_Bombardment drops its bombs (3 here, one every 0.5 s) within the bomb radius of its
	 * centre; each blast hurts actors in the blast radius, falling off with distance.
	 */
	@Test
	void artilleryBombardment()
	{
		float[] health = new float[4];
		String log = GameRun.level0(TERRAIN, "spawn Waypoint 10000 0 10000 name=CENTER",
				"spawn Destroyable 10000 0 10000 name=near fHealth=100000", "spawn Destroyable 10000 0 12500 name=far fHealth=100000",
				"spawn act_Bombardment 0 0 0 name=BOMB center_waypoint=CENTER fFrequency=0.5 fFrequencyDev=0 iQuantity=3 iQuantityDev=0 fBombRadius=10 fBlastRadius=1000 fBlastDamage=1000").press(57, 45).then(() -> {
			// with the explosion lights shown
			BombardmentManager.BombMgr(GameRun.player()).bNoLight = false;
			((Action) GameRun.named("BOMB")).InvokeAction();
		}).in("wait 1").then(() -> health[0] = health("near")).in("wait 20").then(() -> health[1] = health("near")).in("wait 60").then(() -> {
			health[2] = health("near");
			health[3] = health("far");
			BombardmentManager.BombMgr(null).bNoLight = true;
		}).run();
		// a blast within 10 of the crate: 990..1000 each
		assertEquals(100000 - 1000, health[0], 10, Arrays.toString(health));
		assertEquals(100000 - 2000, health[1], 20, Arrays.toString(health));
		assertEquals(100000 - 3000, health[2], 30, Arrays.toString(health));
		assertEquals(100000, health[3], Arrays.toString(health));
		assertFalse(log.contains("Bombing failed."), log);
		GameRun.noException(log);
	}

	/**
	 * act_BombWithNapalm drops bombs along the line between its two waypoints over its
	 * bombing time; a bomb hurts actors within its damage radius and sets soldiers within its flame
	 * radius on fire.
	 */
	@Test
	void napalmStrike()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0(TERRAIN, "spawn Waypoint 10000 0 9000 name=START", "spawn Waypoint 10000 0 11000 name=END",
				"spawn Destroyable 10000 0 11000 name=near fHealth=100000", "spawn Destroyable 13000 0 11000 name=far fHealth=100000",
				"spawn NewAIHuman 10500 0 11000 MeshName=Soldier.3da fHealth=100 name=SOLDIER",
				"spawn act_BombWithNapalm 0 0 0 name=NAPALM m_pBombingAreaStart=START m_pBombingAreaEnd=END m_fWidth=1 m_fBombingTime=1 m_fInterval=0.25 m_fIntervalDeviation=0").press(57, 45).then(() -> {
			((Action) GameRun.named("NAPALM")).InvokeAction();
		}).in("wait 60").then(() -> {
			NewAIHuman ai = GameRun.named("SOLDIER");
			seen.addAll(Arrays.asList(health("near") < 100000, health("far"), ai.m_fBurningDamagePerSec, ai.fHealth < 100));
		}).run();
		assertEquals(Arrays.asList(true, 100000.0f, 15.0f, true), seen, log);
		assertFalse(log.contains("Bombing failed."), log);
		GameRun.noException(log);
	}

	/**
	 * Rejects: without terrain under its centre a bombardment fails, as napalm does without its
	 * two waypoints; a bomb that can only fall near the player misfires and hurts nobody.
	 */
	@Test
	void bombingRejects()
	{
		List<Object> seen = new ArrayList<>();
		String common = " fFrequency=0.5 fFrequencyDev=0 iQuantity=2 iQuantityDev=0 fBombRadius=10 fBlastRadius=1000 fBlastDamage=1000";
		String log = GameRun.level0("spawn Waypoint 10000 0 10000 name=CENTER",
				"spawn Destroyable 10000 0 10000 name=near fHealth=100000",
				"spawn act_Bombardment 0 0 0 name=BOMB center_waypoint=CENTER" + common,
				"spawn act_Bombardment 0 0 0 name=CLOSE center_waypoint=CENTER fDistanceFromPlayer=5000" + common,
				"spawn act_BombWithNapalm 0 0 0 name=NAPALM m_pBombingAreaStart=CENTER").press(57, 45).then(() -> {
			// no terrain on this map
			((Action) GameRun.named("BOMB")).InvokeAction();
			((Action) GameRun.named("NAPALM")).InvokeAction();
		}).in("wait 40", TERRAIN, "wait 1").then(() -> {
			seen.add(health("near"));
			GameRun.player().SetPositionWorld(new Vector(10000, 0, 10000));
			((Action) GameRun.named("CLOSE")).InvokeAction();
		}).in("wait 40").then(() -> {
			seen.addAll(Arrays.asList(health("near"), GameRun.player().fHealth));
		}).run();
		assertEquals(Arrays.asList(100000.0f, 100000.0f, 100.0f), seen, log);
		assertEquals(2, log.split("Bombing failed\\.", -1).length - 1, log);
		GameRun.noException(log);
	}
	/** The rocket HUD's tracker identifies tracked ground vehicles only within its vehicle range. */
	@Test
	void trackerVehicleRange()
	{
		List<Object> seen = new ArrayList<>();
		// ahead of the player's camera (it looks along -z), within the vehicle range and beyond it
		String log = GameRun.level0("spawn VehicleKubelwagen 0 120 -10000 name=near bIsTrackedObject=1",
				"spawn VehicleKubelwagen 0 120 -30000 name=far bIsTrackedObject=1").press(57, 45).then(() -> {
			java.util.Vector found = GameRun.player().HUD.GetHUDVehicleTracker().GetTrackerObject().GetIdentifiedObjects();
			seen.addAll(Arrays.asList(found.contains(GameRun.named("near")), found.contains(GameRun.named("far"))));
		}).run();
		assertEquals(Arrays.asList(true, false), seen, log);
		GameRun.noException(log);
	}

	/**
	 * Rules: a security gun takes as targets only enemies of its side, in its cone and within
	 * its range: the player behind a gun, a friendly or neutral gun, or one out of range is left
	 * alone.
	 */
	@Test
	void turretTargetRules()
	{
		List<Object> seen = new ArrayList<>();
		String gun = "spawn SecurityCannon %s name=%s fFireDamage=10 elements=Gun_podstawa,Gun_lufy,Barrel,lufy %s";
		String log = GameRun.level0(String.format(gun, "0 145 -1000", "BEHIND", "dir=0:0:-1 m_fMaxHAngle=45 cConflictSide=3"),
				String.format(gun, "1000 145 0", "FRIEND", "dir=-1:0:0 m_fMaxHAngle=30 cConflictSide=1"),
				String.format(gun, "-1000 145 0", "NEUTRAL", "dir=1:0:0"),
				String.format(gun, "0 145 1000", "FAR", "dir=0:0:-1 fFireRange=500 cConflictSide=3")).press(57, 90).then(() -> {
			for (String name : new String[] { "BEHIND", "FRIEND", "NEUTRAL", "FAR" })
			{
				SecurityCannon g = GameRun.named(name);
				CannonController c = (CannonController) g.GetCannonController();
				seen.addAll(Arrays.asList(name, g.m_bIsEnabled, c.GetStateName(), c.GetTarget()));
			}
			seen.add(GameRun.player().fHealth);
		}).run();
		assertEquals(Arrays.asList("BEHIND", true, "AutonomicHuntingState", null, "FRIEND", true, "AutonomicHuntingState", null,
				"NEUTRAL", true, "AutonomicHuntingState", null, "FAR", true, "AutonomicHuntingState", null, 100.0f), seen, log);
		GameRun.noException(log);
	}
	/**
	 * In a vehicle's gunner seat the player takes its cannon: AIM switches the cannon to its
	 * aimed accuracy, FIRE fires it at a crate ahead, and getting out gives the cannon back.
	 */
	@Test
	void rideAsVehicleGunner()
	{
		List<Object> seen = new ArrayList<>();
		// the driver's door far off: the gunner's seat is the one in reach
		String log = GameRun.level0("spawn VehicleKubelwagen 0 120 200 name=kubel elements=Driver:0:0:5000,Passenger,Gun_podstawa,Gun_lufy,Barrel",
				"spawn Destroyable 0 120 1500 name=crate fHealth=100000").press(57, 45).press(F, 2).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			CannonController c = (CannonController) v.GetCannonController();
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().cSeatInfo.GetRole(), v.m_CannonController == GameRun.player(), c.GetStateName(),
					c.m_CannonUser == GameRun.player(), c.fAimMultiplier == c.GetBaseAccuracy()));
		}).in("mouse 1 down", "wait 2").then(() -> {
			CannonController c = (CannonController) ((VehicleKubelwagen) GameRun.named("kubel")).GetCannonController();
			seen.add(c.fAimMultiplier == c.GetAimAccChange());
		}).in("mouse 1 up", "wait 2", "mouse 0 down", "wait 30", "mouse 0 up", "wait 2").then(() -> {
			CannonController c = (CannonController) ((VehicleKubelwagen) GameRun.named("kubel")).GetCannonController();
			seen.addAll(Arrays.asList(c.fAimMultiplier == c.GetBaseAccuracy(), health("crate") < 100000));
		}).press(F, 2).then(() -> {
			VehicleKubelwagen v = GameRun.named("kubel");
			CannonController c = (CannonController) v.GetCannonController();
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, v.m_CannonController, c.m_CannonUser, c.GetStateName()));
		}).run();
		assertEquals(Arrays.asList("CarDriveState", 1, true, "ManualControlState", true, true,
				true,
				true, true,
				"FreehandState", null, null, "IdleState"), seen, log);
		GameRun.noException(log);
	}
	/**
	 * ACTION at a Huey hands the player to its free door gun (a MountedM60_Huey on it),
	 * which he fires and leaves again with ACTION.
	 */
	@Test
	void hueyDoorGun()
	{
		List<Object> seen = new ArrayList<>();
		String log = GameRun.level0("spawn Huey 0 120 200 name=huey elements=Passenger",
				"spawn MountedM60_Huey 0 120 260 name=m60 parent=huey elements=operator,Gun_podstawa,Gun_lufy,Barrel,lufa_obrotowa").press(57, 45).then(() -> {
			seen.add(GameRun.player().ActiveTrigger == GameRun.named("huey"));
		}).press(F, 2).then(() -> {
			MountedM60_Huey g = GameRun.named("m60");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().cSeatInfo == g.m_SeatInfo, g.m_Owner == GameRun.player(),
					((CannonController) g.GetCannonController()).GetStateName(), ((Huey) GameRun.named("huey")).GetFirstOccupant(1)));
		}).in("mouse 0 down", "wait 20", "mouse 0 up", "wait 2").then(() -> {
			MountedM60_Huey g = GameRun.named("m60");
			// a round from the controller's (endless) belt for each shot
			seen.add(((CannonController) g.GetCannonController()).nAmmo < Integer.MAX_VALUE);
		}).press(F, 2).then(() -> {
			MountedM60_Huey g = GameRun.named("m60");
			seen.addAll(Arrays.asList(GameRun.player().sCurrentState, GameRun.player().cSeatInfo, g.m_Owner, g.m_bIsBeingControlled));
		}).run();
		assertEquals(Arrays.asList(true,
				"HeavyGunState", true, true, "ManualControlState", null,
				true,
				"FreehandState", null, null, false), seen, log);
		GameRun.noException(log);
	}
}
