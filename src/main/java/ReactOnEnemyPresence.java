/**
 * Scenario that starts tracking the active enemy if there is one. It screams when
 * MathUtils.CanHappen(_SCREAM_CHANCE) passes, then stops tracking, and its ID comes from the
 * shared scenario counter.
 */
public class ReactOnEnemyPresence extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	public static int _SCREAM_CHANCE	= 0;
	
	void PrepareScenario(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();
		if (cEnemy != null)
			ai.AddTask(new TaskTrackingStart(cEnemy));			
		if(MathUtils.CanHappen(_SCREAM_CHANCE))
			ai.AddTask(new TaskScream(3));
		ai.AddTask(new TaskTrackingStop());
		super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "React On Enemy Presence";
	}
	int GetID()
	{
		return _ID;
	}
}
