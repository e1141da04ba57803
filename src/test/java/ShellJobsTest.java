import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Jobs of the shell: the start, the menus and the options (notes/jobs.md, A). */
class ShellJobsTest
{
	@Test
	void startShowsMainMenu()
	{
		String log = new GameRun().in("wait 5").run();
		ChromeGame game = (ChromeGame) Game.cSingleton;
		assertNotNull(game.Menu);
		assertEquals("ChromeMainMenu", game.Menu.sMenuWindowName);
		assertTrue(game.Menu.Menu instanceof ChromeMainMenu);
		assertFalse(log.contains("[engine] exception"), log);
	}
}
