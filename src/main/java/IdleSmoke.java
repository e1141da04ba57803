/**
 * Idle scenario that only supplies its display name and scenario ID.
 */
public class IdleSmoke extends Scenario {

    static int _ID = _NUM_OF_SCENARIOS++;

    @Override
    public String toString() {
        return "Idle Smoke";
    }

    @Override
    int GetID() {
        return _ID;
    }
}
