/**
 * <p>Title: EditorPatrol </p>
 *
 */
public class EditorPatrol extends Scenario
{
    /**
     * The ID is the shared counter's value when this class is initialised.
     */
    static int _ID = _NUM_OF_SCENARIOS++;
	/**
	 * Kept only so SetBit runs at class load.
	 */
	static int init = _EDITOR_SCENARIOS.SetBit( _ID );
    //------------------------------------------------------------------------------
    void PrepareScenario( AIController ai )
    {
    }
	//------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Patrol";
	}
    int GetID()
	{
		return _ID;
	}
}
