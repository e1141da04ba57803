/**
 * Runs a stored Action once and then finishes at once: Perform invokes the action when one is set
 * and notifies the AI with 100 either way. The action is saved and restored as an object reference
 * in chunk 1522.
 */
public class TaskPerformAction extends Task {

    protected Action m_cActionToPerform = null;

    public TaskPerformAction() {
    }

    public TaskPerformAction(Action cAction) {
        m_cActionToPerform = cAction;
    }

    public void Perform() {
        super.Perform();

        if (m_cActionToPerform != null) {
            m_cActionToPerform.InvokeAction();
        }

        // Reached whether or not an action was set; nothing in this task waits for a later notice.
        m_cAI.Notify(100);
    }

    public void Cancel(boolean bQuick) {
        super.Cancel(bQuick);
    }

    public String toString() {
        return "PerformAction";
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[TaskAddEnemy.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 1522) {
            super.SGLoadChunk(cFC);
            m_cActionToPerform = (Action) cFC.LoadObjectRef();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[TaskAddEnemy.SGSaveChunk]\n");
        FileChunk cFC = GameObject.NewChunk(
                1522, cFCParent);
        super.SGSaveChunk(cFC);

        cFC.SaveObjectRef(m_cActionToPerform);
        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[TaskTrackingStart.SGUpdate]\n");
        super.SGUpdate();
    }

}
