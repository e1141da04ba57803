/**
 * Reloads the AI's active weapon by playing reload animation 17, then on notice 101 or 110 calls
 * ReloadWeapon, notifies 100 and breaks the AI's wait task. The constructor marks the task
 * scenario-unbreakable, and the force flag is saved in chunk 1516.
 */
public class TaskReload extends Task {
    /**
     * When true, Perform plays the reload without checking weapon or ammo.
     */
    boolean m_bForce;

    public TaskReload() {
        this(false);
    }

    public TaskReload(boolean bForce) {
        this.SetScenarioUnbreakable();
        m_bForce = bForce;
    }

    public void SetAIController(AIController cAI) {
        super.SetAIController(cAI);
    }

    public void Perform() {
        super.Perform();

        // Without force, the reload runs only with an active weapon, zero from GetActiveWeaponAmmo
        // and a positive m_nAmmoForActiveWeapon; for example 0 and 30 play the animation, while 0
        // and 0 notify 100 at once.
        if (m_bForce
                || ((m_cAI.GetActiveWeapon() != null)
                && m_cAI.GetActiveWeaponAmmo() == 0 && m_cAI
                .GetMesh().m_nAmmoForActiveWeapon > 0)) {
            m_cAI.GetMesh().CallOrRemoveUpdateMotion();
            m_cAI.GetMesh().PlayAIAnim(17 /* reload */, 1);
        } else {
            m_cAI.Notify(100);
        }
    }

    public void Cancel(boolean bQuick) {
        super.Cancel(bQuick);
        m_cAI.GetMesh().StopAIAnim(false);
    }

    public void ServeNotice(int nNotice) {
        super.ServeNotice(nNotice);
        switch (nNotice) {
            case 101:
                m_cAI.ReloadWeapon();
                m_cAI.Notify(100);
                m_cAI.BreakWaitTask();
                break;
            case 110:
                m_cAI.ReloadWeapon();
                m_cAI.Notify(100);
                m_cAI.BreakWaitTask();
                break;
        }
    }

    public String toString() {
        return "Reload";
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[TaskReload.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 1516) {
            super.SGLoadChunk(cFC);
            m_bForce = cFC.LoadBool();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[TaskReload.SGSaveChunk]\n");
        FileChunk cFC = GameObject.NewChunk(1516,
                cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveBool(m_bForce);
        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[TaskReload.SGUpdate]\n");
        super.SGUpdate();
    }

}
