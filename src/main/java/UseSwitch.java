/**
 * Scenario with no extra preparation, identified by an ID drawn once from the shared scenario
 * counter.
 */
public class UseSwitch extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;

    public String toString() { return "Use Switch"; }

    int GetID()   { return _ID; }
};
