/**
 * Takes the next shared scenario number at class load, passes it to SetBit, and prepares nothing.
 */
public class EditorAppear extends Scenario{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
    void PrepareScenario( AIController ai )
    {
    }

    public String toString()
    {
        return "Editor Appear";
    }

	int GetID() {
		return _ID;
	}
}
