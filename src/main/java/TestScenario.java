/**
 * Queues a test sequence for an AI: start firing, a cleaning lean 0 toward the main player's
 * position, wait 3, a cleaning lean 1 toward a re-read player position, wait 3, then the base
 * scenario's tasks.
 */
public class TestScenario extends Scenario {
	static int _ID = _NUM_OF_SCENARIOS++;
	void PrepareScenario(AIController ai) {
		Vector vPos = ((ChromeModuleSingle)ai.GetModule()).MainPlayer.GetPosition();	
		ai.AddTask(new TaskStartFire());	
		ai.AddCleaningTask(new TaskLean(0, vPos, 30.0f, true, true));		
		ai.AddTask(new TaskWait(3.0f));	
		vPos = ((ChromeModuleSingle)ai.GetModule()).MainPlayer.GetPosition();	
		ai.AddCleaningTask(new TaskLean(1, vPos, 30.0f, true, true));		
		ai.AddTask(new TaskWait(3.0f));	
		super.PrepareScenario(ai);
	}
	public String toString() { return "Test Scenario"; }
	int GetID(){ return _ID; }
};
