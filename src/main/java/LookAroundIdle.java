/**
 * Queues anim 55, repeated RandomInt(_MAX_LOOKS) plus one times, then runs the base scenario
 * setup.
 */
public class LookAroundIdle extends Scenario
{
	// IDs
	static int			_ID = _NUM_OF_SCENARIOS++;

	// Looks num
	static int			_MAX_LOOKS = 2;

	void PrepareScenario(AIController ai)
	{
		// Play anim
		ai.AddTask(new TaskPlayAnim(55, GameObject.RandomInt(_MAX_LOOKS) + 1));

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Look Around Idle";
	}

	int GetID()
	{
		return _ID;
	}

}
