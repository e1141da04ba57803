/**
 * An AI scenario. Unless the mesh's motion speed is already 3, it queues cleaning tasks that
 * switch to motion state 3 and wait one second. It then waits a random 2–3 seconds before the base
 * preparation runs.
 */
public class DuckHide extends Scenario 
{
	/**
	 * Assigned once at class initialization from the shared counter, so each scenario class gets
	 * its own number, which depends on load order.
	 */
	static int _ID = _NUM_OF_SCENARIOS ++;

	void PrepareScenario(AIController ai)
	{
		if (ai.GetMesh().m_ActualMotion.GetSpeed() != 3)
		{
			ai.AddCleaningTask(new TaskMotionStateChange((byte)3));
			ai.AddCleaningTask(new TaskWait(1));
		}
		ai.AddTask(new TaskWait(GameObject.RandomFloat(2,3)));
		super.PrepareScenario(ai);
	}


	public String toString()
	{
		return "Duck Hide";
	}

	int GetID()
	{ 
		return _ID;
	}
}
