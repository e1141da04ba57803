import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Jobs of the AI (notes/jobs.md, J35-J38). */
class AIJobsTest
{
	static ChromeGame game()
	{
		return (ChromeGame) Game.cSingleton;
	}

	static ChromeModuleSingle level()
	{
		return (ChromeModuleSingle) game().Menu.ActiveLevelModule;
	}

	static NewAIHuman ai(String name)
	{
		return (NewAIHuman) level().GetObjectByName(name);
	}

	static String state(NewAIHuman a)
	{
		AIController c = a.m_Controller;
		return "pos=" + a.GetPosition() + " hp=" + a.fHealth + " dead=" + a.bDead + " alarm=" + c.GetAlarmLevel() + " enemy=" + c.GetActiveEnemy()
				+ " scen=" + c.GetCurrScenario() + " task=" + c.GetCurrTask() + " tasks=" + c.TaskListtoString() + " presence=" + c.m_bEnemyPresenceStated
				+ " wp=" + a.GetWaypoint() + " first=" + a.cFirstWaypoint + " ed=" + a.bEditorMode + " en=" + c.m_aEnemies.values() + " pl=" + c.m_RecognitionListPlayer + " allies=" + c.m_aAllies.keySet() + " perf=" + c.m_bPerformCurrActivity + " act=" + c.m_CurrActivity + " pdead=" + level().MainPlayer.bDead + " player=" + level().MainPlayer.GetPosition() + " php=" + level().MainPlayer.fHealth;
	}

	@Test
	void scratch()
	{
		StringBuilder b = new StringBuilder();
		GameRun r = new GameRun("level", "0").in("spawn PlayerSingle 0 0 0", "spawn mt_Destroy 0 0 0 name=MD fTime=-1 cTarget=lodzian", "spawn Waypoint 0 0 -1000 name=WP1 cMotion=MD", "spawn NewAIHuman 0 0 -1000 MeshName=Soldier.mesh fHealth=100 name=AI1 cWaypoint=WP1", "wait 5", "key 57 down", "wait 1", "key 57 up");
		for (int i = 0; i < 40; i++)
			r.in("wait 5").then(() -> b.append(level().GetTime()).append(' ').append(state(ai("AI1"))).append('\n'));
		String log = r.run();
		System.err.println(log);
		System.err.println(b);
	}
}
