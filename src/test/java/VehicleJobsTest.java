import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Jobs of vehicles, guns and air power (notes/jobs.md, J30-J34). */
class VehicleJobsTest
{
	static ChromeGame game()
	{
		return (ChromeGame) Game.cSingleton;
	}

	static ChromeModuleSingle level()
	{
		return (ChromeModuleSingle) game().Menu.ActiveLevelModule;
	}

	@Test
	void probe2()
	{
		String log = new GameRun("level", "0").in("spawn WeaponMG42 0 120 200 name=mg elements=operator,Gun_podstawa,Gun_lufy,Barrel,lufa_obrotowa", "wait 5", "key 57 down", "wait 1", "key 57 up", "wait 45").then(() -> {
			PlayerSingle p = level().MainPlayer;
			WeaponMG42 g = (WeaponMG42) level().GetObjectByName("mg");
			System.err.println("trigger " + p.ActiveTrigger + " state " + p.sCurrentState + " g " + g + " seat " + g.m_SeatInfo + " act " + g.IsActive(p) + " cc " + g.m_bIsCameraCannon);
		}).in("key 33 down", "wait 1", "key 33 up", "wait 5").then(() -> {
			PlayerSingle p = level().MainPlayer;
			WeaponMG42 g = (WeaponMG42) level().GetObjectByName("mg");
			CannonController c = (CannonController) g.m_Cannon;
			System.err.println("in: state " + p.sCurrentState + " seat " + p.cSeatInfo + " ctl " + g.m_bIsBeingControlled + " owner " + g.m_Owner + " cstate " + c.GetStateName() + " ammo " + c.nAmmo + " " + g.m_nAmmo);
		}).in("mouse 0 down", "wait 12").then(() -> {
			WeaponMG42 g = (WeaponMG42) level().GetObjectByName("mg");
			CannonController c = (CannonController) g.m_Cannon;
			System.err.println("firing: pre " + c.m_bPreFiring + " f " + c.m_bFiring + " gf " + g.m_bFiring + " spd " + g.m_fCurrAngleSpeed + " acc " + g.m_fCurrAngleAccel + " rb " + g.m_iRevolvingBarrel + " ammo " + c.nAmmo + " state " + c.GetState() + " mode " + c.nCurrentMode + " shots " + c.nShots + " heat " + g.m_fWeaponHeat + " single " + c.m_bFireModeSingle);
		}).in("wait 15", "mouse 0 up", "wait 5").then(() -> {
			PlayerSingle p = level().MainPlayer;
			WeaponMG42 g = (WeaponMG42) level().GetObjectByName("mg");
			CannonController c = (CannonController) g.m_Cannon;
			System.err.println("fired: cstate " + c.GetStateName() + " ammo " + c.nAmmo + " " + g.m_nAmmo + " shots " + c.nShots);
		}).in("key 33 down", "wait 1", "key 33 up", "wait 5").then(() -> {
			PlayerSingle p = level().MainPlayer;
			WeaponMG42 g = (WeaponMG42) level().GetObjectByName("mg");
			CannonController c = (CannonController) g.m_Cannon;
			System.err.println("out: state " + p.sCurrentState + " seat " + p.cSeatInfo + " ctl " + g.m_bIsBeingControlled + " owner " + g.m_Owner + " cstate " + c.GetStateName());
		}).run();
	}

	@Test
	void probe()
	{
		String log = new GameRun("level", "0").in("spawn VehicleKubelwagen 0 120 200 name=kubel elements=Driver,Passenger bAllowPlayerAsDriver=1", "wait 5", "key 57 down", "wait 1", "key 57 up", "wait 45").then(() -> {
			PlayerSingle p = level().MainPlayer;
			System.err.println("player " + p.GetPosition() + " cam " + p.Camera.GetPosition() + " fwd " + p.Camera.GetForwardVector() + " pfwd " + p.GetForwardVector());
			System.err.println("trigger " + p.ActiveTrigger + " state " + p.sCurrentState);
			VehicleKubelwagen v = (VehicleKubelwagen) level().GetObjectByName("kubel");
			System.err.println("v " + v + " pos " + v.GetPosition() + " seats " + v.aSeatsInfo.size() + " free " + v.GetFirstFreeSeat(3) + " h " + v.fHealth + " cd " + v.m_bCanDrive + " at " + v.bActiveTrigger + " pointed " + v.GetCurrentPointedSeat(p) + " active " + v.IsActive(p));
			Vector end = p.Camera.GetForwardVector(); end.Mul(-250); end.Add(p.Camera.GetPosition());
			Collision c = p.TraceObjectsExclude(p.Camera.GetPosition(), end, p);
			System.err.println("coll " + (c == null ? null : c.Obstacle) + " gat " + p.GetActiveTrigger(p.Camera.GetPosition(), p.Camera.GetForwardVector(), -250));
		}).in("key 33 down", "wait 1", "key 33 up", "wait 5").then(() -> {
			PlayerSingle p = level().MainPlayer;
			System.err.println("trigger " + p.ActiveTrigger + " state " + p.sCurrentState + " seat " + p.cSeatInfo);
			VehicleKubelwagen v = (VehicleKubelwagen) level().GetObjectByName("kubel");
			System.err.println("vstate " + v.CurrentState + " pos " + v.GetPosition());
		}).in("key 17 down", "wait 30").then(() -> {
			VehicleKubelwagen v = (VehicleKubelwagen) level().GetObjectByName("kubel");
			System.err.println("vstate " + v.CurrentState + " pos " + v.GetPosition() + " speed " + v.m_Physics.m_fCurrSpeed + " acc " + v.motion.iAcc + " eng " + v.m_bEngineOn);
		}).in("key 17 up", "wait 30").then(() -> {
			VehicleKubelwagen v = (VehicleKubelwagen) level().GetObjectByName("kubel");
			System.err.println("vstate " + v.CurrentState + " pos " + v.GetPosition() + " speed " + v.m_Physics.m_fCurrSpeed + " acc " + v.motion.iAcc);
		}).in("key 33 down", "wait 1", "key 33 up", "wait 60").then(() -> {
			PlayerSingle p = level().MainPlayer;
			VehicleKubelwagen v = (VehicleKubelwagen) level().GetObjectByName("kubel");
			System.err.println("out: state " + p.sCurrentState + " seat " + p.cSeatInfo + " ppos " + p.GetPosition() + " vstate " + v.CurrentState + " pos " + v.GetPosition() + " speed " + v.m_Physics.m_fCurrSpeed);
		}).run();
		System.err.println(log.replaceAll("(?m)^.*(SGSave|SGObjectsRepository|SG-WARN|SGSaveState|MeshElement).*\n", "").replaceAll("\n\\s*\n", "\n"));
	}
}
