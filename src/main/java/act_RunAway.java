/**
 * Sets the AI's destination speed to 400, sends it to m_vDestination and triggers its run-away
 * behaviour; a null AI does nothing.
 */
public class act_RunAway extends Action{
    public NewAI                    m_cAI;
    public Vector                   m_vDestination;

    public act_RunAway()
    {
            sEditorComment = "Action running away";

            m_cAI = null;
            m_vDestination = null;
    }
    
    void InvokeAction()
    {
        if (m_cAI == null)
        {
            return;
        }
        m_cAI.SetDestSpeedValue(400.0f);
        m_cAI.GoToPosition(m_vDestination, false);
        m_cAI.RunAwayAction();
    }
}
