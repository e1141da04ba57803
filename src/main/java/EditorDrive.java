/**
 * Editor scenario that queues a drive task and then lets the base Scenario preparation run after
 * it.
 */
public class EditorDrive extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;
    static int init = _EDITOR_SCENARIOS.SetBit(_ID);


    void PrepareScenario( AIController ai )
    {
        ai.AddTask( new TaskDrive());
        super.PrepareScenario( ai );

    }

    public String toString()
    {
        return "Editor Drive";
    }

	int GetID() {
		return _ID;
	}
}
