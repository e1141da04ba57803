import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SaveGameTest
{
	static ChromeModuleSingle level() { return (ChromeModuleSingle) ((ChromeGame) Game.cSingleton).Menu.ActiveLevelModule; }
	static PlayerSingle player() { return level().MainPlayer; }
	@SuppressWarnings("unchecked") static <T> T named(String n) { return (T) level().GetObjectByName(n); }

	static String v(Vector p) { return p == null ? "null" : Math.round(p.fX) + "," + Math.round(p.fY) + "," + Math.round(p.fZ); }
	static String inv(InvObject o)
	{
		if (o == null) return "null";
		String s = o.getClass().getName() + "#" + o.GetUniqueID() + " st" + o.nInvState;
		if (o instanceof Weapon) { Weapon w = (Weapon) o; s += " ammo" + w.nAmmo + " mode" + w.m_nFireMode + "/" + w.nCurrentMode + " owner" + (w.Owner == null ? null : w.Owner.GetName()); }
		if (o instanceof Ammo) s += " n" + ((Ammo) o).nCount;
		s += " par" + (o.GetParent() == null ? null : o.GetParent().GetName()) + " at" + v(o.GetPosition()) + " act" + o.IsActiveOnModule() + " del" + o.bDeletedInEngine;
		return s;
	}
	static String snapshot()
	{
		StringBuilder b = new StringBuilder();
		PlayerSingle p = player();
		b.append("player ").append(v(p.GetPosition())).append(" h").append(p.fHealth).append(" bp").append(p.fBPJacketHealth).append(" aw ").append(inv(p.ActiveWeapon)).append('\n');
		for (Object o : p.cInventory.aInvObjects) b.append("  inv ").append(inv((InvObject) o)).append('\n');
		b.append("ground ").append(inv(named("gun"))).append('\n');
		NewAI a1 = named("AI1");
		b.append("AI1 dead").append(a1.bDead).append(" h").append(a1.fHealth).append(" aw ").append(inv(a1.ActiveWeapon)).append(" pw ").append(inv(a1.m_cPersonalWeapon)).append(" inv").append(a1.cInventory.GetInvObjSize()).append(" act").append(a1.IsActiveOnModule()).append('\n');
		NewAI a2 = named("AI2");
		b.append("AI2 dead").append(a2.bDead).append(" h").append(a2.fHealth).append(" at").append(v(a2.GetPosition())).append(" aw ").append(inv(a2.ActiveWeapon)).append(" inv").append(a2.cInventory.GetInvObjSize()).append(" alarm").append(a2.m_Controller.GetAlarmLevel()).append('\n');
		Destroyable box = named("box");
		b.append("box dead").append(box.bDead).append(" h").append(box.fHealth).append(" mesh").append(box.MeshName).append('\n');
		DoorsObject d = named("doors");
		b.append("doors locked").append(d.bLocked).append(" opened").append(d.bOpened).append('\n');
		ObjectivesManager om = level().m_ObjectivesManager;
		for (Object o : om.m_Objectives) { SingleObjective so = (SingleObjective) o; b.append("obj ").append(so.m_iObjectiveNo).append(" acc").append(so.m_bAccomplished).append(" en").append(so.IsEnabled()).append('\n'); }
		b.append("used ").append(((Action) named("used")).bAlreadyInvoked).append(" fresh ").append(((Action) named("fresh")).bAlreadyInvoked).append('\n');
		sensor_Track s = named("sens");
		b.append("sens entered").append(s.bEnteredOnce).append(" en").append(s.bEnabled).append(" times").append(s.nOnEnterTimes).append('\n');
		for (GameObject o : GameObject.GetObjectsFromClass("Weapon")) if (!o.bDeletedInEngine) b.append("W ").append(inv((InvObject) o)).append('\n');
		for (Object o : a1.cInventory.aInvObjects) b.append("  AI1inv ").append(inv((InvObject) o)).append('\n');
		return b.toString();
	}

	@Test
	void scratch() throws IOException
	{
		AIJobsTest.deleteQuickSaves();
		Path script = Files.createTempFile("savegame", ".scr");
		Files.write(script, String.join("\n",
				"LevelMap(\"Data/Levels/Mission_01/Mission_01.map\")",
				"{",
				"	SaveName(\"Mission_01\")",
				"	StartItem(\"WeaponMauser98K\")",
				"	StartLevelWithWeapon(\"WeaponMauser98K\")",
				"	AObjective(1, \"&OBJ_1&\")",
				"	AObjective(2, \"&OBJ_2&\")",
				"}", "").getBytes());
		String[] before = new String[3];
		GameRun r = new GameRun("level", "0").in(AIJobsTest.PLAYER,
				"spawn WeaponLuger 300 0 300 name=gun nAmmo=3",
				"spawn AmmoSchmeisserMP40 100 0 100 name=ammo nCount=20",
				"spawn mt_Move 0 0 0 name=MV",
				"spawn Waypoint 0 0 3000 name=WP1 cMotion=MV",
				"spawn Waypoint 500 0 3000 name=WP2 cMotion=MV",
				AIJobsTest.soldier("AI1", 3000, "WP1", ""),
				"spawn NewAIHuman 500 0 3000 MeshName=Soldier.3da fHealth=100 name=AI2 cWaypoint=WP2",
				"spawn Destroyable 0 0 -400 name=box",
				"spawn DoorsObject 0 0 -2000 name=doors bLocked=1",
				"spawn act_DisplayMessage 0 0 0 name=used sText=&USED&",
				"spawn act_DisplayMessage 0 0 0 name=fresh sText=&FRESH&",
				"spawn act_DisplayMessage 0 0 0 name=entered sText=&ENTERED&",
				"spawn sensor_Track 0 0 1000 name=sens cOnEnter=entered nOnEnterTimes=2")
			.then(() -> {
				((ChromeGame) Game.cSingleton).Menu.NewGame(new GameInitInfoSingle(script.toString()));
				((ChromeGame) Game.cSingleton).Menu.StartGame();
			}).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 45").then(() -> {
				PlayerSingle p = player();
				// the player walks through the sensor and back
				p.SetPositionWorld(new Vector(0, 0, 1000));
			}).in("wait 10").then(() -> {
				PlayerSingle p = player();
				p.SetPositionWorld(new Vector(100, 0, 50));
				p.TakeDamage(30, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
				p.ActiveWeapon.Owner = p;
				((Destroyable) named("box")).TakeDamage(1000, 0, p, new Vector(0, 0, -400), new Vector(0, 0, -1), -1, 0);
				((DoorsObject) named("doors")).Unlock();
				level().m_ObjectivesManager.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_ACCOMPLISHED, 1, 0, true);
				level().InvokeActionChain(new Action[] { named("used") });
			}).in("wait 10").then(() -> before[0] = snapshot()).in(AIJobsTest.key(63)).in("wait 5").then(() -> {
				before[1] = snapshot();
				// things change after the save
				PlayerSingle p = player();
				p.SetPositionWorld(new Vector(-700, 0, -50));
				p.TakeDamage(20, 0, null, p.GetPosition(), new Vector(0, 0, 1), -1, 0);
				p.ActiveWeapon.nAmmo = 1;
				level().m_ObjectivesManager.ObjectiveUpdated(ObjectivesManager._OBJECTIVE_ACCOMPLISHED, 2, 0, true);
				level().InvokeActionChain(new Action[] { named("fresh") });
				((DoorsObject) named("doors")).Lock();
				NewAI a1 = named("AI1");
				a1.TakeDamage(1000, 0, p, a1.GetPosition(), new Vector(0, 0, -1), -1, EnumDamageType._BULLET);
				NewAI a = named("AI2");
				a.TakeDamage(1000, 0, p, a.GetPosition(), new Vector(0, 0, -1), -1, EnumDamageType._BULLET);
			}).in("wait 60").then(() -> before[1] += "DEATH\n" + snapshot()).in(AIJobsTest.key(67)).in("wait 5").in(AIJobsTest.key(57)).in("wait 400").then(() -> before[2] = snapshot());
		String log = r.run();
		String[] fresh = new String[1];
		String log2 = new GameRun().in("wait 5").in(AIJobsTest.key(67)).in("wait 5").in(AIJobsTest.key(57)).in("wait 5").then(() -> fresh[0] = snapshot()).in("wait 100").then(() -> fresh[0] += "LATER\n" + snapshot()).run();
		System.err.println("FRESH\n" + fresh[0]);
		System.err.println("BEFORE\n" + before[0] + "SAVED\n" + before[1] + "AFTER\n" + before[2]);
		System.err.println(log);
	}
}
