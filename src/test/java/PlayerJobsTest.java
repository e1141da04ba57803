import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerJobsTest
{
	@BeforeEach
	void easy()
	{
		ChromeGame.SetDiffLevel(ChromeGame.DIFF_EASY);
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

	static void dump(PlayerSingle p, String what)
	{
		StringBuilder b = new StringBuilder(what + ": ");
		for (Object o : p.cInventory.aInvObjects)
		{
			InvObject i = (InvObject) o;
			b.append(o.getClass().getName()).append("[st=").append(i.nInvState).append(" g=").append(i.nGrid).append(" ").append(i.nCellX).append(",").append(i.nCellY);
			if (o instanceof Ammo) b.append(" n=").append(((Ammo) o).nCount);
			b.append("] ");
		}
		b.append(" active=" + p.ActiveWeapon + " trig=" + p.ActiveTrigger + " total=" + p.nTotalAmmo + " hp=" + p.fHealth);
		System.err.println(b);
	}

	/** Starts level 0 with the map objects given as spawn lines, presses Space and plays on for a second. */
	static GameRun start(String... spawns)
	{
		return new GameRun("level", "0").in(spawns).in("wait 5", "key 57 down", "wait 1", "key 57 up", "wait 30");
	}

	/** The ACTION key pressed and let go, then a few frames. */
	static String[] action()
	{
		return new String[] { "key " + EGameControl.ACTION + " down", "wait 1", "key " + EGameControl.ACTION + " up", "wait 10" };
	}

	@Test
	void explore()
	{
		Object[] seen = new Object[10];
		GameRun r = start("spawn NewAIHuman 0 0 150 MeshName=Soldier.mesh fHealth=100 name=enemy bNoBodySearch=0 m_bZombie=1 sDefaultItems=DrugHealthex").then(() -> {
			NewAIHuman e = named("enemy");
			e.TakeDamage(1000, 0, player(), e.GetPosition(), new Vector(0, 0, 1), -1, 0);
		}).in("wait 30", "axis 1 770", "wait 5").in(action());
		r.then(() -> {
			NewAIHuman e = named("enemy");
			HUDCompInvPl inv = player().HUD.GetHudCompInvPl();
			System.err.println("corpse " + e.bIsCorpseActive + " panel " + inv.bActiveFlag + " ai " + inv.AIActive + " items " + e.cInventory.aInvObjects + " unacq " + player().bMouseUnacquired + " ammo " + player().ActiveWeapon.nAmmo);
			InvObject gun = (InvObject) e.cInventory.aInvObjects.elementAt(0);
			seen[0] = gun;
			Vector p = gun.cInvObjSprite.GetPos();
			r.in("move " + (int) (p.fX + 10) + " " + (int) (p.fY + 10), "wait 1", "mouse 0 down", "wait 1");
			r.then(() -> System.err.println("drag " + ((InvObject) seen[0]).cInvObjSprite.bDrag + " vis " + ((InvObject) seen[0]).cInvObjSprite.IsActuallyVisible() + " pm " + ((InvObject) seen[0]).cInvObjSprite.ProcessingMouse() + " grid vis " + inv.cInvGridSprite.IsActuallyVisible()));
			r.in("move 500 150", "wait 1", "mouse 0 up", "wait 3");
			r.then(() -> {
				InvObject g = (InvObject) seen[0];
				System.err.println("gun owner " + g.Owner + " st " + g.nInvState + " " + g.nGrid + " " + g.nCellX + "," + g.nCellY + " corpse items " + e.cInventory.aInvObjects + " player " + player().cInventory.aInvObjects + " ammo " + player().ActiveWeapon.nAmmo);
			}).in("key 17 down", "wait 1", "key 17 up", "wait 3").then(() -> {
				System.err.println("closed corpse " + e.bIsCorpseActive + " panel " + inv.bActiveFlag + " trig " + player().ActiveTrigger);
			});
		});
		String log = r.run();
		int i = log.indexOf("exception");
		if (i >= 0) System.err.println(log.substring(Math.max(0, i - 200), Math.min(log.length(), i + 2500)));
	}
}
