import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** scratch */
class WeaponJobsTest
{
	static ChromeModuleSingle level()
	{
		return (ChromeModuleSingle) ((ChromeGame) Game.cSingleton).Menu.ActiveLevelModule;
	}

	static PlayerSingle player()
	{
		return level().MainPlayer;
	}

	static GameRun inLevel(String... items)
	{
		return new GameRun("level", "0").then(() -> {
			for (String s : items)
				((ChromeGame) Game.cSingleton).Menu.cGameInitInfo.cLevels.GetCurrent().aStartItems.add(s);
		}).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 90");
	}

	static void p(String s) { System.err.println(s); }

	static String inv()
	{
		StringBuilder b = new StringBuilder();
		for (Object o : player().cInventory.aInvObjects)
			b.append(o.getClass().getName()).append(o instanceof Ammo ? "(" + ((Ammo) o).nCount + ")" : "").append(' ');
		return b.toString() + " active=" + player().ActiveWeapon + " state=" + player().nCurrentState;
	}

	@Test
	void grenade()
	{
		Grenade[] g = new Grenade[1];
		String log = inLevel("WeaponGranatStiHgr24").in("spawn Barrel 0 145 120 name=B1", "key 6 down", "key 6 up", "wait 60").then(() -> {
			p("after key 5(grenade): " + inv() + " health " + player().fHealth);
			g[0] = (Grenade) player().ActiveWeapon.cBullet;
		}).in("mouse 0 down", "wait 1", "mouse 0 up", "wait 30").then(() -> {
			p("after 1s: " + inv() + " g " + g[0] + " pos " + g[0].GetPosition() + " state " + g[0].CurrentState + " expl " + g[0].bExploded + " del " + g[0].bDeletedInEngine + " armed " + g[0].m_bArmed + " t " + g[0].GetTime() + " wcb " + g[0].cWeaponOwner);
		}).in("wait 120").then(() -> {
			p("after throw: " + inv() + " barrel " + ((Destroyable) level().GetObjectByName("B1")).fHealth + " expl " + g[0].bExploded + " health " + player().fHealth);
		}).run();
		try { java.nio.file.Files.writeString(java.nio.file.Paths.get("/tmp/wx/log.txt"), log); } catch (java.io.IOException e) {}
	}

	@Test
	void explore()
	{
		String log = inLevel("WeaponLuger", "AmmoMauser98K", "WeaponGranatStiHgr24", "WeaponPanzerfaust", "WeaponKnife").then(() -> {
			p("inv " + inv());
		}).in("key 3 down", "key 3 up", "wait 60").then(() -> {
			p("after key 2(pistol): " + inv() + " prev " + player().PreviousActiveWeapon);
		}).in("key 4 down", "key 4 up", "wait 60").then(() -> {
			p("after key 3(rifle): " + inv() + " ammo " + player().ActiveWeapon.nAmmo + " total " + player().nTotalAmmo);
			player().ActiveWeapon.nAmmo = 1;
		}).in("key 19 down", "key 19 up", "wait 90").then(() -> {
			p("after reload: " + inv() + " ammo " + player().ActiveWeapon.nAmmo + " total " + player().nTotalAmmo);
		}).in("key 2 down", "key 2 up", "wait 60").then(() -> {
			p("after key 1(melee): " + inv());
		}).in("spawn Barrel 0 145 120 name=B1", "wait 1", "key 47 down", "key 47 up", "wait 30").then(() -> {
			p("after V: barrel " + ((Destroyable) level().GetObjectByName("B1")).fHealth);
		}).in("mouse 0 down", "wait 1", "mouse 0 up", "wait 30").then(() -> {
			p("after knife fire: barrel " + ((Destroyable) level().GetObjectByName("B1")).fHealth);
		}).in("key 6 down", "key 6 up", "wait 60").then(() -> {
			p("after key 5(grenade): " + inv());
		}).in("mouse 0 down", "wait 1", "mouse 0 up", "wait 150").then(() -> {
			p("after throw: " + inv() + " barrel " + ((Destroyable) level().GetObjectByName("B1")).fHealth);
		}).in("key 5 down", "key 5 up", "wait 60").then(() -> {
			p("after key 4(heavy): " + inv() + " ammo " + player().ActiveWeapon.nAmmo);
		}).in("spawn Barrel 0 145 1500 name=B2", "wait 1", "mouse 0 down", "wait 1", "mouse 0 up", "wait 150").then(() -> {
			p("after rocket: " + inv() + " barrel2 " + ((Destroyable) level().GetObjectByName("B2")).fHealth);
		}).run();
		try { java.nio.file.Files.writeString(java.nio.file.Paths.get("/tmp/wx/log.txt"), log); } catch (java.io.IOException e) {}
	}
}
