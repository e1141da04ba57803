/**
 * Editor scenario that runs one blind-shooting update per call while the current behaviour's end
 * condition exists and is false. Otherwise it queues a cleaning task that ends the editor
 * activity.
 */
public class EditorBlindShooting extends Scenario{
    static int _ID = _NUM_OF_SCENARIOS++;
    static int init = _EDITOR_SCENARIOS.SetBit(_ID);

    void PrepareScenario( AIController ai )
    {
        bhv_BlindShooting cPtr = (bhv_BlindShooting)ai.GetCurrBehavior();
        if (cPtr==null) return ;
        if ((cPtr.cEndCondition!=null) && (cPtr.cEndCondition.Evaluate()==false))
        {
        	cPtr.BlindShoootingUpdate();
        }
        else
        {
        	ai.AddCleaningTask(new TaskEditorActivityEnd());

        }
    }

    public String toString()
    {
        return "Editor Blind Shooting";
    }

	int GetID() {
		return _ID;
	}
}
