/**
 * Plays an AI animation on the mesh a given number of times, chosen either by numeric ID or by
 * sequence name. Perform starts it, notices 101 and 110 each forward notice 100 to the AI and set
 * debug tip 3, and Cancel stops the animation. The ID, repeat count and name are saved in chunk
 * 1514.
 */
public class TaskPlayAnim extends Task {

    /**
     * -1 means no ID, so Perform and toString use m_sSequenceName instead; the string constructors
     * leave it at -1.
     */
    protected int m_nAnimID = -1;
    /**
     * The default of zero, from the no-argument constructor, makes Perform skip playback and
     * notify 100 at once.
     */
    protected int m_nTimes = 0;
    protected String m_sSequenceName = null;

    public TaskPlayAnim() {
    }

    public TaskPlayAnim(int nAnimID) {
        this(nAnimID, 1);
    }

    public TaskPlayAnim(String sAnim) {
        this(sAnim, 1);
    }

    public TaskPlayAnim(int nAnimID, int nTimes) {
        m_nAnimID = nAnimID;
        m_nTimes = nTimes;
    }

    public TaskPlayAnim(String sAnim, int nTimes) {
        m_sSequenceName = sAnim;
        m_nTimes = nTimes;
    }

    public void Perform() {
        super.Perform();
        if (m_nTimes > 0) {
            m_cAI.GetMesh().RemoveUpdateMotion();
            // For example, new TaskPlayAnim("x") keeps ID -1 and times 1, so the name overload
            // runs once.
            if (m_nAnimID != -1)
                m_cAI.GetMesh().PlayAIAnim(m_nAnimID, m_nTimes);
            else
                m_cAI.GetMesh().PlayAIAnim(m_sSequenceName, m_nTimes);
        } else
            m_cAI.Notify(100);
    }

    public void Cancel(boolean bQuick) {
        super.Cancel(bQuick);

        m_cAI.GetMesh().StopAIAnim(false);
        m_cAI.SetDebugTip(3, "cancel");
    }

    public void ServeNotice(int nNotice) {
        super.ServeNotice(nNotice);
        switch (nNotice) {
            case 101:
                m_cAI.Notify(100);
                m_cAI.SetDebugTip(3, "end");
                break;
            case 110:
                m_cAI.Notify(100);
                m_cAI.SetDebugTip(3, "stop");
                break;
        }
    }

    public String toString() {
        if (m_nAnimID != -1) {
            // Without an AI, mesh or animation table the name can't be looked up, so the raw ID is
            // printed.
            if (m_cAI == null || m_cAI.GetMesh() == null
                    || m_cAI.GetMesh().m_Anims == null) {
                return new StringBuffer("PlayAnim(").append(m_nAnimID)
                        .append(",").append(m_nTimes).append(")").toString();
            }

            return new StringBuffer("PlayAnim(")
                    .append(m_cAI.GetMesh().m_Anims.GetNameForID(m_nAnimID))
                    .append(",").append(m_nTimes).append(")").toString();
        } else
            return new StringBuffer("PlayAnim(").append(m_sSequenceName)
                    .append(",").append(m_nTimes).append(")").toString();
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[TaskPlayAnim.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 1514) {
            super.SGLoadChunk(cFC);
            // Read order must match SGSaveChunk: ID, count, then name.
            m_nAnimID = cFC.LoadInt();
            m_nTimes = cFC.LoadInt();
            m_sSequenceName = cFC.LoadString();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[TaskPlayAnim.SGSaveChunk]\n");
        FileChunk cFC = GameObject.NewChunk(1514,
                cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveInt(m_nAnimID);
        cFC.SaveInt(m_nTimes);
        cFC.SaveString(m_sSequenceName);
        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[TaskPlayAnim.SGUpdate]\n");
        super.SGUpdate();
    }
}
