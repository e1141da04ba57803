/**
 * Runs an AI human through a repeating blind-fire cycle. StartActivity chooses a target mode from
 * which arrays are set, fills the magazine and starts aiming. Each time the task held in
 * m_CurrTask ends, OnEndTask calls BlindShoootingUpdate, which queues the next tasks and moves
 * m_nState through wait, show, shoot and hide. A scheduled BreakFireAnimo call cuts the firing
 * animation short after the expected burst time. StopActivity returns the state to _INIT and
 * cancels that call. UpdateAdditionalData rebinds the controller references and call id, which the
 * save methods do not store.
 */
public class bhv_ShootAtDir extends ChromeBehavior {
    public ChromeActor[] aObjects = null;
    public Waypoint[] aWaypoints = null;
    /**
     * Style 1 reloads when fewer than m_nBulletsMax rounds remain, 2 fires a random count, 3
     * always reloads first, and 4 picks one of 1..3 for each cycle.
     */
    public EnumBlindSootingStyle m_nShootingStyle = null;
    /**
     * Shared instance, so every behavior left on the default points at this same object.
     */
    protected static EnumBlindSootingStyle sm_nDefaultBSStyle = new EnumBlindSootingStyle(2);

    /**
     * Motion state restored after each reload; walk or run also turns on the kneel-to-reload path.
     */
    public EnumMotionSpeeds m_nPose = new EnumMotionSpeeds(EnumMotionSpeeds._RUN);

    /**
     * The cycle goes _INIT, then _WAIT, _SHOW, _SHOOT, _HIDE and back to _WAIT; _INIT is only
     * reached again through StopActivity.
     */
    protected final static int _INIT = 0;
    protected final static int _WAIT = 1;
    protected final static int _SHOW = 2;
    protected final static int _SHOOT = 3;
    protected final static int _HIDE = 4;

    public int m_nState = _INIT;

    /**
     * Set in StartActivity: waypoints win over objects, and with neither the weapon fires along
     * its own forward vector.
     */
    protected final static int SHOOT_AT_DIRECTION = 0;
    protected final static int SHOOT_AT_OBJECT = 1;
    protected final static int SHOOT_TOTALLY_BLIND = 2;

    protected int m_nShootAtMode = -1;

    public float m_fWaitTimeMin = 1.f;
    public float m_fWaitTimeMax = 3.f;

    public Condition cEndCondition = null;

    protected boolean m_bOver = false;

    /**
     * Last task queued by a state step; only its end advances the cycle, so ends of the other
     * queued tasks are ignored.
     */
    protected Task m_CurrTask = null;

    int METHOD_BreakFireAnimo = 0;

    NewAIHuman m_MeshAI = null;
    AIControllerHuman m_AI = null;

    public int m_nBulletsMin = 3;
    public int m_nBulletsMax = 10;

    /**
     * Full cone in degrees; half goes to the weapon, so 10 gives 5 either side.
     */
    public float m_fSpreadAngle = 10;

    public boolean m_bFakeShooting = false;
    /**
     * Mesh flag captured at setup and put back whenever a task ends or firing is broken.
     */
    private boolean m_bStartingFakeShooting = false;

    private boolean m_bKneeToReload = false;

    /**
     * Drawn in _WAIT for style 2 and used in _SHOW, so it is saved between the two steps.
     */
    private int m_nBulletsToFire = -1;

    /**
     * Resolved style for the current cycle, kept so _SHOW uses the same value _WAIT chose.
     */
    private int nShootingStyle = -1;

    /**
     * Chosen at random in _WAIT and read in _SHOW to build the fire direction.
     */
    protected ChromeActor  m_currObject = null;
    protected Waypoint     m_currWaypoint = null;

    protected final static float AFTER_RELOAD_DELAY = 1.1f;

    /**
     * The field initializer has just set m_nShootingStyle to null, so this always installs the
     * shared default; a later assignment can replace it.
     */
    public bhv_ShootAtDir() {
        m_ValidScenarios.SetBit(EditorShootAtDir._ID);
        if (m_nShootingStyle == null || m_nShootingStyle.nValue == 0) {
            m_nShootingStyle = sm_nDefaultBSStyle;
        }
    }

    public void StartActivity(AIController ai) {
        METHOD_BreakFireAnimo = RegisterCallMethod("BreakFireAnimo");

        // When the end condition already holds, a cleaning task ends the activity and setup is
        // skipped, leaving m_AI null.
        if ((cEndCondition != null) && cEndCondition.Evaluate()) {
            m_bOver = true;
            ai.AddCleaningTask(new TaskEditorActivityEnd());
            return;
        }

        m_bOver = false;

        ai.m_nPlayerDamageState = 3;

        // Setup runs only from _INIT, so a start in any other state keeps the stored progress.
        if (m_nState == _INIT) {
            if (null != aWaypoints) {
                m_nShootAtMode = SHOOT_AT_DIRECTION;
            } else {
                if (null != aObjects) {
                    m_nShootAtMode = SHOOT_AT_OBJECT;
                } else {
                    m_nShootAtMode = SHOOT_TOTALLY_BLIND;
                }
            }
            m_MeshAI = (NewAIHuman) ai.GetMesh();
            m_AI = (AIControllerHuman) ai;
            m_bKneeToReload = m_nPose.GetValue() == EnumMotionSpeeds._WALK || m_nPose.GetValue() == EnumMotionSpeeds._RUN;
            m_bStartingFakeShooting = m_MeshAI.m_bFakeShooting;
            m_AI.Force_StartAiming();

            // Fills the magazine so the first cycle's ammo check starts from full capacity.
            if (((NewAIHuman)m_MeshAI).ActiveWeapon != null) {
                ((NewAIHuman)m_MeshAI).ActiveWeapon.nAmmo = ((NewAIHuman)m_MeshAI).ActiveWeapon.nCapacity;
            }
        }
    }

    public void StopActivity(AIController ai) {
        // Cancels a pending break so it cannot stop a task after the behavior ends.
        DisableCallMethod(METHOD_BreakFireAnimo);
        m_nState = _INIT;
        m_bOver = true;

        // Null when StartActivity returned early on the end condition.
        if (m_AI != null) {
            Weapon pWeapon = m_AI.GetActiveWeapon();
            if (null != pWeapon) {
                // Clears the forced direction and spread set in _SHOW.
                pWeapon.ResetForcedParams();
            }
            m_AI.BreakWaitTask();
        }
    }

    public void BlindShoootingUpdate() {

        float fSecsToUpdate = 0.2f;

        switch (m_nState) {
            // No break: after queueing stop-fire, aim and pose tasks it falls into _WAIT, whose
            // task replaces m_CurrTask.
            case _INIT:
                m_AI.ResetCanFire();
                m_AI.AddTask(new TaskStopFire());
                m_AI.AddTask(new TaskAimStart());
                CrashLog("--> " + m_nPose.GetValue());
                m_CurrTask = new TaskMotionStateChange((byte)m_nPose.GetValue());
                m_AI.AddTask(m_CurrTask);
                m_nState = _WAIT;
            case _WAIT:

                m_nState = _SHOW;

                // -1 without a weapon makes styles 1 and 2 reload.
                int nAmmo = ((NewAIHuman)m_MeshAI).ActiveWeapon == null ? -1 :((NewAIHuman)m_MeshAI).ActiveWeapon.nAmmo;
                boolean bReload = false;

                nShootingStyle = m_nShootingStyle.nValue;

                // style 4 picks one of the styles 1..3 at random
                if (nShootingStyle == 4) {
                    nShootingStyle = RandomInt(3) + 1;
                }

                // Example: with 7 rounds and m_nBulletsMax 10, style 1 gives 7 - 10 = -3 and
                // reloads; style 2 drawing 6 does not. Other values leave bReload false.
                switch (nShootingStyle) {
                    case 1:
                            if (nAmmo - m_nBulletsMax < 0) {
                                bReload = true;
                            }
                        break;
                    case 2:
                            m_nBulletsToFire = RandomInt(m_nBulletsMin, m_nBulletsMax);
                            if (nAmmo - m_nBulletsToFire < 0) {
                                bReload = true;
                            }
                        break;
                    case 3:
                        bReload = true;
                        break;
                }


                switch (m_nShootAtMode) {
                    case SHOOT_AT_DIRECTION:
                        m_MeshAI.StartTrackingObject(GetTargetPoint(), false, true);
                        break;
                    case SHOOT_AT_OBJECT:
                        m_MeshAI.StartTrackingObject(GetTargetObject(), false, true);
                        break;
                    case SHOOT_TOTALLY_BLIND:
                        break;
                }

                // Kneeling path queues the motion change, reload animation, delay and pose
                // restore, tracking the last; the other path reloads the weapon immediately, then
                // queues delay and animation.
                if (bReload) {
                    if (m_bKneeToReload) {
                        m_AI.AddTask(new TaskMotionStateChange((byte) 3));
                        m_AI.AddTask(PerformReload());
                        m_AI.AddTask(new TaskWait(AFTER_RELOAD_DELAY));
                        m_CurrTask = new TaskMotionStateChange((byte)m_nPose.GetValue());
                        m_AI.AddTask(m_CurrTask);
                    }
                    else {
                        m_CurrTask = PerformReload();
                        m_AI.AddTask(new TaskWait(AFTER_RELOAD_DELAY));
                        m_AI.AddTask(m_CurrTask);
                    }
                } else {
                    m_CurrTask = new TaskWait(0.3f);
                    m_AI.AddTask(m_CurrTask);
                }
            break;

            case _SHOW:

                m_nState = _SHOOT;

                m_AI.Force_StartAiming();
                m_MeshAI.m_bFakeShooting = m_bFakeShooting;

                int nRepeats = 10;

                // Without a weapon it returns with m_nState already at _SHOOT and no new task
                // tracked.
                if (((NewAIHuman)m_MeshAI).ActiveWeapon == null) {
                    return;
                }

                ((NewAIHuman)m_MeshAI).ActiveWeapon.FireModeAuto();

                WeaponBullet weapon = (WeaponBullet)m_AI.GetActiveWeapon();
                weapon.nCurrentMode = 2;

                // Unnormalized vector from the actor to the target chosen in _WAIT.
                Vector vDir = null;

                switch (m_nShootAtMode) {
                    case SHOOT_AT_DIRECTION:
                        vDir = new Vector(m_currWaypoint.GetPosition());
                        vDir.Sub(m_MeshAI.GetPosition());
                        break;
                    case SHOOT_AT_OBJECT:
                        vDir = new Vector(m_currObject.GetPosition());
                        vDir.Sub(m_MeshAI.GetPosition());
                        break;
                    case SHOOT_TOTALLY_BLIND:
                        vDir = new Vector(weapon.GetForwardVector());
                        break;
                }

                weapon.m_bRandomizeFireDir = true;
                weapon.m_fRandomizeFireDirAngle = m_fSpreadAngle / 2.f;
                weapon.ForceFireDir(vDir);

                // Style 1: 8 bullets gives a break after 2.4 s and 4 animation repeats. Style 2:
                // break after FireBurstOf's returned time, repeats = count / 4, so 6 gives 1.
                // Style 3 keeps 10 repeats.
                switch (nShootingStyle) {

                    case 1:
                        m_AI.m_nMaxBulletsToFire = m_nBulletsMax;
                        m_AI.m_nMinBulletsToFire = m_nBulletsMin;
                        m_AI.FireSingle();
                        CallMethodIn(METHOD_BreakFireAnimo, m_AI.m_nBulletsToFire * 0.3f);
                        nRepeats = m_AI.m_nBulletsToFire / 2;
                        break;

                    case 2:
                        CallMethodIn(METHOD_BreakFireAnimo, m_AI.FireBurstOf(m_nBulletsToFire));
                        nRepeats = m_nBulletsToFire/4;
                        break;

                    case 3:
                        CallMethodIn(METHOD_BreakFireAnimo, m_AI.FireBurstOf(-1));
                        break;
                }

                m_AI.AddTask(new TaskAimStart());
                m_AI.AddTask(new TaskWait(0.7f));
                // The animation task is tracked, so BreakFireAnimo can stop it while it is still
                // current.
                m_CurrTask = new TaskPlayAnim(16, nRepeats);
                m_AI.AddTask(m_CurrTask);

                break;
            case _SHOOT:
                m_nState = _HIDE;

                m_AI.AddTask(new TaskStopFire());
                m_CurrTask = new TaskWait(0.3f);
                m_AI.AddTask(m_CurrTask);

                break;
            case _HIDE:
                m_nState = _WAIT;

                // Random pause before the next cycle, between m_fWaitTimeMin and m_fWaitTimeMax.
                fSecsToUpdate = RandomFloat(m_fWaitTimeMin, m_fWaitTimeMax);

                m_CurrTask = new TaskWait(fSecsToUpdate, 1);
                m_AI.AddTask(m_CurrTask);

                break;
            default:
                break;
        }
    }

    /**
     * The weapon reloads to capacity at call time; the returned animation task is for the caller
     * to queue and is returned even without a weapon.
     */
    private Task PerformReload() {
        Weapon weapon = m_AI.GetActiveWeapon();

        if (null != weapon) {
            weapon.StopFire();
            weapon.Reload(weapon.nCapacity);
        }

        return new TaskPlayAnim(17, 1);
    }

    /**
     * Returns false on every path; the cycle advances only when the ending task is the tracked
     * one.
     */
    public boolean OnEndTask() {
        if (m_AI == null || m_MeshAI == null) {
            return false;
        }

        m_MeshAI.m_bFakeShooting = m_bStartingFakeShooting;

        if (m_AI.m_CurrentTask == m_CurrTask) {
            BlindShoootingUpdate();
        }

        return false;
    }


    /**
     * The scheduled call acts only if the tracked task is still current, so a late call after the
     * cycle has moved on does nothing.
     */
    public void BreakFireAnimo() {
        if (m_AI.m_CurrentTask == m_CurrTask) {
            Force_BreakFireAnimo();
        }
    }

    public void Force_BreakFireAnimo() {
        m_MeshAI.StopAIAnim(true);
        m_AI.StopCurrTask(true);
        m_MeshAI.m_bFakeShooting = m_bStartingFakeShooting;
    }

    ChromeActor GetTargetObject() {
        // Picks a random element and records it for the direction computed in _SHOW.
        m_currObject = aObjects[RandomInt(aObjects.length)];
        return m_currObject;
    }

    Waypoint GetTargetPoint() {
        m_currWaypoint = aWaypoints[RandomInt(aWaypoints.length)];
        return m_currWaypoint;
    }


    /**
     * Field order must match LoadAdditionalData; controller references and the kneel flag are not
     * stored but rebuilt by UpdateAdditionalData.
     */
    public void SaveAdditionalData(FileChunk cFC) {
        cFC.SaveInt(m_nState);
        cFC.SaveInt(m_nShootAtMode);
        cFC.SaveInt(m_nBulletsToFire);
        cFC.SaveInt(nShootingStyle);
        cFC.SaveBool(m_bOver);      
        cFC.SaveObjectRef(m_CurrTask);
        cFC.SaveObjectRef(m_currObject);
        cFC.SaveObjectRef(m_currWaypoint);
        cFC.SaveBool(m_bStartingFakeShooting);
    }

    public void LoadAdditionalData(FileChunk cFC) {
        m_nState = cFC.LoadInt();
        m_nShootAtMode = cFC.LoadInt();
        m_nBulletsToFire = cFC.LoadInt();
        nShootingStyle = cFC.LoadInt();
        m_bOver = cFC.LoadBool();        
        m_CurrTask = (Task) cFC.LoadObjectRef();
        m_currObject = (ChromeActor) cFC.LoadObjectRef();
        m_currWaypoint = (Waypoint) cFC.LoadObjectRef();
        m_bStartingFakeShooting = cFC.LoadBool();
    }

    public void UpdateAdditionalData(AIControllerHuman ai) {
        m_AI = ai;
        m_MeshAI = (NewAIHuman) ai.GetMesh();
        METHOD_BreakFireAnimo = RegisterCallMethod("BreakFireAnimo");
        m_bKneeToReload = m_nPose.GetValue() == EnumMotionSpeeds._WALK || m_nPose.GetValue() == EnumMotionSpeeds._RUN;
    }
}
