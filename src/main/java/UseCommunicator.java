/**
 * Scenario that queues an animation task for the AI before the base preparation runs, identified
 * by an ID drawn once from the shared scenario counter.
 */
public class UseCommunicator extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;

    void PrepareScenario(AIController ai)
    {
        ai.AddTask(new TaskPlayAnim(48));
        super.PrepareScenario(ai);
    }

    public String toString() { return "Use Communicator"; }

   	int GetID()   { return _ID; }
};
