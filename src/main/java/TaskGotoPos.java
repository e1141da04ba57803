/**
 * Sends the AI's mesh toward a stored destination and starts a task timer for the move. Cancel and
 * notices 103 and 105 stop or finish the move, and the SG methods store the destination and end
 * time in a chunk with ID 1510. When Scenario.m_sNoShootWhileMove is set, Perform resets the AI's
 * fire permission, and Cancel and both notices set it back to true.
 */
public class TaskGotoPos extends Task {
    static final float _SPEED = 500.f;
    Vector m_vDestPos = null;
    /**
     * A negative value makes Perform derive the time from the distance; the default of zero is
     * passed to StartTaskTime unchanged.
     */
    float m_fEndTime = 0.f;

    float m_fSpeed = _SPEED;

    public TaskGotoPos() {
    }

    public TaskGotoPos(Vector vDestPos) {
        this(vDestPos, -1.f);
    }

    public TaskGotoPos(Vector vDestPos, float fEndTime) {
        m_vDestPos = new Vector(vDestPos);
        m_fEndTime = fEndTime;
    }

    public void SetSpeed(float fSpeed) {
        m_fSpeed = fSpeed;
    }

    public void Perform() {
        super.Perform();
        m_cAI.GetMesh().GoToPosition(m_vDestPos);
        float fDist = m_cAI.GetMesh().GetDistanceTo(m_vDestPos);
        // negative end time: derive it from the distance, with some margin
        if (m_fEndTime < 0.f)
            m_fEndTime = (fDist / m_fSpeed) * 1.2f;
        // For example, 1000 units at speed 500 gives 2.0 * 1.2 = 2.4; the result overwrites
        // m_fEndTime, so a repeated Perform reuses it instead of recomputing.
        m_cAI.StartTaskTime(m_fEndTime);
        if (Scenario.m_sNoShootWhileMove)
            m_cAI.ResetCanFire();
    }

    public void Cancel(boolean bFast) {
        m_cAI.GetMesh().StopGoTo();
        super.Cancel(bFast);
        if (Scenario.m_sNoShootWhileMove)
            m_cAI.SetCanFire(true);
    }

    public void ServeNotice(int nNotice) {
        super.ServeNotice(nNotice);
        switch (nNotice) {
            case 103:
                if (Scenario.m_sNoShootWhileMove)
                    m_cAI.SetCanFire(true);
                m_cAI.Notify(100);
                break;
            case 105:
                if (Scenario.m_sNoShootWhileMove)
                    m_cAI.SetCanFire(true);
                m_cAI.GetMesh().StopGoTo();
                m_cAI.Notify(100);
                break;
        }
    }

    public String toString() {
        return new StringBuffer("GotoPos(").append(m_fEndTime).append(", ")
                .append(m_vDestPos).append(")").toString();
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[TaskGotoPos.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // Fields are read in the order SGSaveChunk writes them; a chunk with another ID is deleted
        // unread.
        if (cFC.GetID() == 1510) {
            super.SGLoadChunk(cFC);

            m_vDestPos = cFC.LoadVector();
            m_fEndTime = cFC.LoadFloat();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[TaskGotoPos.SGSaveChunk]\n");
        FileChunk cFC = GameObject.NewChunk(1510,
                cFCParent);
        super.SGSaveChunk(cFC);

        cFC.SaveVector(m_vDestPos);
        cFC.SaveFloat(m_fEndTime);
        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[TaskGotoPos.SGUpdate]\n");
        super.SGUpdate();
    }
}
