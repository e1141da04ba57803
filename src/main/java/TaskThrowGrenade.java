/**
 * Makes a human AI throw a grenade in timed phases. Perform creates a hidden grenade in the left
 * hand, plays animation 20 and starts a timer of 0.2 of its length; the first notice 105 shows the
 * grenade and starts a second interval, and a later 105 detaches it and calls ThrowGrenade toward
 * a chosen point. Cancel deletes an unarmed grenade, and save chunk 1521 holds the phase flags and
 * intervals.
 */
public class TaskThrowGrenade extends Task {
    public static final float _SHOW_PHASE_TIME_PART = 0.2f;
    public static final float _THROW_PHASE_TIME_PART = 0.7f;

    /**
     * Left null by both constructors; when set, the throw first asks checkIfMoving for a
     * destination.
     */
    ChromeActor m_cTarget = null;

    Vector m_vDest = null;
    float m_fMaxHeight = 0.0f;
    Grenade m_cGrenade;
    boolean m_bGrenadeVisible = false;
    boolean m_bGrenadeThrown = false;
    float m_fShowThrowInterval;

    boolean m_bAlreadyCancelled = false;

    /**
     * Game time after which a throw is allowed; set to the current time on construction and in
     * SGUpdate, and moved m_fPermitThrowDelay ahead after each throw.
     */
    private float m_fPermitThrow;

    public TaskThrowGrenade() {
    }

    public TaskThrowGrenade(Vector vDest, float fMaxHeight) {
        m_vDest = new Vector(vDest);
        m_fMaxHeight = fMaxHeight;
        m_cTarget = null;

        m_fPermitThrow = Player.sm_cPlayer.GetModule().GetTime();
    }

    public TaskThrowGrenade(ChromeActor cTarget, float fMaxHeight) {
        if (cTarget != null) {
            m_cTarget = null;
            m_vDest = new Vector(cTarget.GetPosition());
            // RandomFloat(0, 200) - 100 offsets X and Z; a draw of 150 gives +50 and a draw of 0
            // gives -100, while Y keeps the target's value.
            m_vDest.fX += GameObject.RandomFloat(0.0f, 200.0f) - 100.0f;
            m_vDest.fZ += GameObject.RandomFloat(0.0f, 200.0f) - 100.0f;
        }
        m_fMaxHeight = fMaxHeight;

        m_fPermitThrow = Player.sm_cPlayer.GetModule().GetTime();
    }

    public void Perform() {
        super.Perform();
        m_cAI.GetMesh().CallOrRemoveUpdateMotion();
        if (((NewAI) m_cAI.GetMesh()).ActiveWeapon != null)
            ((NewAI) m_cAI.GetMesh()).ActiveWeapon.StopFire();

        m_cGrenade = (Grenade) m_cAI.CreateObject("Grenade");
        m_cGrenade.EnableRendering(false);
        m_cGrenade.SetPhysicsActive(false);
        m_cGrenade.ClearFlag(1);
        m_cGrenade.Init(null);
        m_cGrenade.Owner = m_cAI.GetMesh();
        m_cGrenade.ChangeConflictSide(m_cAI.GetMesh().GetConflictSide());
        NewAIHuman cThrower = (NewAIHuman) m_cAI.GetMesh();
        cThrower.AttachChild(m_cGrenade, cThrower.m_nLeftHandID);

        cThrower.CallOrRemoveUpdateMotion();
        cThrower.PlayAIAnim(20);
        float fThrowAnimTime = cThrower.GetAIAnimLength(20);

        float fStartShowInterval = fThrowAnimTime * _SHOW_PHASE_TIME_PART;
        // For an animation of length 2.0 the first interval is 0.4 and this one 1.4 - 0.4 = 1.0,
        // so together they reach 0.7 of the animation.
        m_fShowThrowInterval = fThrowAnimTime * _THROW_PHASE_TIME_PART
                - fStartShowInterval;

        m_cAI.StartTaskTime(fStartShowInterval);
    }

    public void Cancel(boolean bFast) {
        // guard against being cancelled more than once
        if (m_bAlreadyCancelled)
            return;
        else
            m_bAlreadyCancelled = true;

        // Only an unarmed grenade is removed; an armed one stays as it is. The guard above keeps a
        // second Cancel, such as from notice 110, from touching the nulled grenade.
        if (!m_cGrenade.m_bArmed) {
            m_cGrenade.DetachFromParent();
            m_cGrenade.DeactivateOnModuleAlways();
            m_cGrenade.delete();
            m_cGrenade = null;
        }
        super.Cancel(bFast);

    }

    /**
     * Minimum game time between two throws by this task; saved and restored with the chunk.
     */
    private float m_fPermitThrowDelay = 5;

    public void ServeNotice(int nNotice) {
        super.ServeNotice(nNotice);

        // Once the mesh is dead, notices get only the base handling.
        if (m_cAI.GetMesh().bDead)
            return;

        switch (nNotice) {
            case 110:
                // Falls through to 101, so cancelling is followed by notify 100.
                Cancel(false);
            case 101:
                m_cAI.Notify(100);
                break;
            case 105:
                if (m_bGrenadeVisible == false) {
                    m_bGrenadeVisible = true;
                    m_cGrenade.EnableRendering(true);
                    m_cAI.StartTaskTime(m_fShowThrowInterval);
                } else {
                    // A repeat 105 within the delay after a throw is ignored; the first throw
                    // passes once game time moves past the construction time.
                    if (m_fPermitThrow < Player.sm_cPlayer.GetModule()
                            .GetTime()) {
                        Vector vStartPos = m_cGrenade.GetPosition();
                        m_cGrenade.DetachFromParentAndKeepWorldPos();
                        m_cGrenade.SetPhysicsActive(true);

                        Vector vDest = null;
                        if (m_cTarget != null) {
                            vDest = ((AIControllerHuman) m_cAI)
                                    .checkIfMoving(m_cTarget);
                        }
                        // A moving-target result equal to m_vDest in X and Z counts as no new
                        // point, so checkIfHiding is asked instead; m_vDest is the final fallback.
                        if (vDest == null
                                || (vDest.fX == m_vDest.fX && vDest.fZ == m_vDest.fZ)) {
                            vDest = ((AIControllerHuman) m_cAI)
                                    .checkIfHiding(m_vDest);
                        }
                        ((AIControllerHuman) m_cAI).ThrowGrenade(m_cGrenade,
                                vStartPos, vDest != null ? vDest : m_vDest, m_fMaxHeight);
                        m_bGrenadeThrown = true;
                        m_fPermitThrow = Player.sm_cPlayer.GetModule()
                                .GetTime()
                                + m_fPermitThrowDelay;
                    }
                }
                break;
            default:
                break;
        }
    }

    public String toString() {
        return "ThrowGrenade";
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[TaskThrowGrenade.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 1521) {
            super.SGLoadChunk(cFC);
            m_vDest = cFC.LoadVector();
            m_fMaxHeight = cFC.LoadFloat();
            m_cGrenade = (Grenade) cFC.LoadObjectRef();
            m_bGrenadeVisible = cFC.LoadBool();
            m_bGrenadeThrown = cFC.LoadBool();
            m_fShowThrowInterval = cFC.LoadFloat();

            m_bAlreadyCancelled = cFC.LoadBool();
            m_fPermitThrowDelay = cFC.LoadFloat();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[TaskThrowGrenade.SGSaveChunk]\n");
        FileChunk cFC = GameObject.NewChunk(
                1521, cFCParent);
        super.SGSaveChunk(cFC);

        cFC.SaveVector(m_vDest);
        cFC.SaveFloat(m_fMaxHeight);
        cFC.SaveObjectRef(m_cGrenade);
        cFC.SaveBool(m_bGrenadeVisible);
        cFC.SaveBool(m_bGrenadeThrown);
        cFC.SaveFloat(m_fShowThrowInterval);

        cFC.SaveBool(m_bAlreadyCancelled);
        cFC.SaveFloat(m_fPermitThrowDelay);

        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[TaskThrowGrenade.SGUpdate]\n");
        super.SGUpdate();
        // m_fPermitThrow isn't in the chunk, so a loaded task restarts its wait from the current
        // time.
        m_fPermitThrow = Player.sm_cPlayer.GetModule().GetTime();
    }
}
