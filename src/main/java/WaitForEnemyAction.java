/**
 * Scenario that queues a 0.1-second wait before base setup; its ID comes from the shared scenario
 * counter.
 */
public class WaitForEnemyAction extends Scenario
{
	static int		_ID = _NUM_OF_SCENARIOS++;

	void	PrepareScenario(AIController ai)
	{   
		ai.AddTask(new TaskWait(0.1f));
		super.PrepareScenario(ai);
	}
	public String toString()
	{
		return "Wait for Enemy Action";
	}

	int				GetID()
	{
		return _ID;
	}
}
