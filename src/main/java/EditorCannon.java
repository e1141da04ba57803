/**
 * Queues a cannon-control task, then runs the base preparation; this class never calls
 * _EDITOR_SCENARIOS.SetBit.
 */
public class EditorCannon extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;
    

    void PrepareScenario( AIController ai )
    {
        ai.AddTask( new TaskCannonControl());
        super.PrepareScenario( ai );
    }

    public String toString()
    {
        return "Editor Cannon";
    }

	int GetID() {
		return _ID;
	}
}
