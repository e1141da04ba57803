/*
 * Runs one AI agent: it walks the mesh through its editor waypoints and their behaviors, turns
 * game events into a scenario choice, feeds that scenario's tasks one at a time, and keeps records
 * of enemies, allies and heard noises. Sense callbacks and recurring engine calls (NoiseMsg,
 * PainMsg, UpdateObjectsInformation and the recognition polls) update EnemyInfo and FriendInfo
 * records, the alarm level and the active enemy, and then raise events through RequestEvent.
 * RequestEvent intersects the generators' allowed scenarios, picks one by priority and weighted
 * chance, and lets it fill the task list that PerformNextTask drains and Notify steers. OnCreate
 * registers the scheduled method ids and InitController binds the mesh that most methods read; the
 * scenario table, the noise manager and a few cosines are static and shared by all controllers.
 * SGSaveChunk and SGLoadChunk move the state in one fixed order, and SGUpdate reconnects it
 * afterwards.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Left abstract for vehicle, seat, cannon and hideout handling and for Refresh; the IFreezable
 * contract is met by Freeze, Unfreeze and IsFrozen, which pause the senses and the scheduled calls
 * but keep the appear poll running.
 */
public abstract class AIController extends GameObject implements IFreezable {
    /**
     * Engine creation hook. The METHOD_ ids stay 0 until it registers them, so any call that
     * schedules or disables by id needs OnCreate to have run first. It then makes sure the module
     * has a NoiseManager and starts the three recurring polls that drive enemy recognition and the
     * vehicle check.
     */
    public void OnCreate() {
        bSG = false;

    int i;
    METHOD_CheckCurrWaypointCnd = RegisterCallMethod("CheckCurrWaypointCnd");
    
    METHOD_WaitingForAppear = RegisterCallMethod("WaitingForAppear");
    METHOD_OnTaskUpdate = RegisterCallMethod("OnTaskUpdate");
    METHOD_OnTaskTimePassed = RegisterCallMethod("OnTaskTimePassed");
    METHOD_HackNextTask = RegisterCallMethod("HackNextTask");
    
                // m_NoiseManager is static, so one manager serves every controller; a new one is
                // made when none exists, when the old one was deleted in the engine, or when it
                // belongs to another module, and it then gets a period of one second.
                if (m_NoiseManager == null || m_NoiseManager.bDeletedInEngine || m_NoiseManager.GetModule() != GetModule()) {
                        m_NoiseManager = (NoiseManager) CreateObject("NoiseManager");
                        m_NoiseManager.ActivateOnModule();
                        m_NoiseManager.SetTimePeriod(1.0f);
                }
                
        // Recognition runs on its own timers rather than per frame: the non-player list between
        // 0.1 and 4 seconds apart, the player list and the vehicle check between 0.1 and 1 second.
        CallMethodEveryMinMax("UpdateNpcEnemiesRecognition", _MIN_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL);
        CallMethodEveryMinMax("UpdatePlayerEnemiesRecognition", _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL);
        CallMethodEveryMinMax("CheckForEditorEnemyInVehicle", _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL);

    // Each of the ten slots starts as an empty string, so CreateDebugText prints blank lines
    // rather than the word null for slots nobody has set.
    for (i = 0; i < m_DebugStrings.length; i++) {
        m_DebugStrings[i] = new String();
    }

    // m_bDebugTip is static, so the sprite is built here only for controllers created while tips
    // were already on; ForceShowDebugTip builds it later on demand.
    if (m_bDebugTip) {
        InitDebugTips();
    }
    }

    /**
     * Builds the text-only overlay sprite that shows m_DebugStrings next to the agent, then keeps
     * it placed by scheduling UpdateDebugTipPos every 0.1 seconds.
     */
    private void InitDebugTips() {

        m_DebugTip = (Sprite)CreateObject("Sprite");
        
        m_DebugTip.SetNoTexture();
        m_DebugTip.ProcessMouse(false);
        m_DebugTip.MoveTop();
        m_DebugTip.SetTextColor(_TIP_COL.fX, _TIP_COL.fY, _TIP_COL.fZ, 0.75f);
        
        m_DebugTip.SetSize(m_DebugTip.GetTextExtent());
        m_DebugTip.SetTextPosFlags(273);
        
        AddSprite(m_DebugTip);
        
        CallMethodEvery("UpdateDebugTipPos",0.1f);

    }

    /**
     * Draws the debug text at the left-upper corner of the mesh's screen extents. Outside forced
     * mode the tip needs both the static flag and screenshot mode; otherwise it is hidden and
     * nothing is laid out.
     */
    public void ShowDebugTip() {

        if (m_DebugTip == null) return;

        if (! sm_bForcedTips && (! m_bDebugTip || ! Game.cSingleton.IsScreenShotMode())) {
            if (m_DebugTip != null) m_DebugTip.Hide();
            return;
        }
        
        // Of the two corner fields handed to GetScreenExtents, only the left-upper one is used for
        // placement; the camera follows the current screenshot setting.
        GetMesh().GetScreenExtents((Game._bScreenshotMode ? Game.cSingleton.GetScreenshotCamera() : Game.cSingleton.GetOriginalCamera()), m_vTriggerLU, m_vTriggerRD);
        
        m_DebugTip.SetPos(new Vector(m_vTriggerLU.fX, m_vTriggerLU.fY, 0.f));
        
        m_DebugTip.SetFont(Module.fonts.GetProperFont(ChromeFonts.FONT_TRIGGER_TIP));

        String sTmp = CreateDebugText();
        m_DebugTip.DisplayText(sTmp);
        m_DebugTip.SetSize(new Vector(200,200,200));
        m_DebugTip.Show();
    }

    /**
     * Concatenates all ten slots, each followed by a newline, so the text always has ten lines;
     * with only slot 0 set to "Idle" the result is "Idle" followed by ten newlines.
     */
    private String CreateDebugText() {
        String sRet = new String();
        for (int i = 0; i < m_DebugStrings.length; i++) {
            sRet += m_DebugStrings[i] + "\n";
        }

        return sRet;
    }

    /**
     * Like ShowDebugTip but without the flag and screenshot-mode test, and it builds the sprite
     * first when none exists, so it can show a tip on a controller created with tips off.
     */
    public void ForceShowDebugTip() {
        if (m_DebugTip == null) InitDebugTips();

        GetMesh().GetScreenExtents((Game._bScreenshotMode ? Game.cSingleton.GetScreenshotCamera() : Game.cSingleton.GetOriginalCamera()), m_vTriggerLU, m_vTriggerRD);

        m_DebugTip.SetPos(new Vector(m_vTriggerLU.fX, m_vTriggerLU.fY, 0.f));
        
        m_DebugTip.SetFont(Module.fonts.GetProperFont(ChromeFonts.FONT_TRIGGER_TIP));

        String sTmp = CreateDebugText();
        m_DebugTip.DisplayText(sTmp);
        m_DebugTip.SetSize(new Vector(200,200,200));
        m_DebugTip.Show();
    }

    /**
     * The flag is static, so this switches tips for every controller, while only this one is
     * redrawn now.
     */
    public void Tips(boolean bBool) {
        m_bDebugTip = bBool;
        ShowDebugTip();
    }

    /**
     * Sets both static flags together; forced mode skips the whole visibility test in ShowDebugTip
     * and UpdateDebugTipPos for all controllers.
     */
    public void ForceTips(boolean bBool) {
        m_bDebugTip = bBool;
        sm_bForcedTips = bBool;
        ForceShowDebugTip();
    }

    /**
     * Stores text in one of the ten slots and redraws. nIndex must lie in 0 to 9 or the array
     * access throws; calls are silently dropped while there is no sprite or tips are off.
     * RequestEvent writes the scenario to slot 0 and the waypoint to slot 1, and SetActiveEnemy
     * overwrites slot 1 with the enemy name.
     */
    public void SetDebugTip(int nIndex, String sText) {

        if (m_DebugTip == null) return;

        if (! m_bDebugTip) return;

        m_DebugStrings[nIndex] = new String(sText);

        ShowDebugTip();

        String sTmp = CreateDebugText();
        m_DebugTip.DisplayText(sTmp);

    }

    /**
     * Runs every 0.1 seconds once InitDebugTips has scheduled it. It applies the same visibility
     * test as ShowDebugTip but only moves and shows the sprite, leaving its text as last set.
     */
    public void UpdateDebugTipPos() {

        if (! sm_bForcedTips && (! m_bDebugTip || ! Game.cSingleton.IsScreenShotMode())) {
            if (m_bDebugTip && m_DebugTip != null) m_DebugTip.Hide();
            return;
        }
        
        GetMesh().GetScreenExtents(Game.cSingleton.GetScreenshotCamera(), m_vTriggerLU, m_vTriggerRD);
        
        m_DebugTip.SetPos(new Vector(m_vTriggerLU.fX, m_vTriggerLU.fY, 0.f));
        m_DebugTip.Show();
    }

    /**
     * Deletes the sprite only while the static flag is on; afterwards m_DebugTip is null, which
     * turns ShowDebugTip and SetDebugTip into no-ops until ForceShowDebugTip builds a new one.
     */
    public void RemoveDebugTip() {
        if (m_bDebugTip && m_DebugTip != null) {
            RemoveSprite(m_DebugTip);
            m_DebugTip.delete();
            m_DebugTip = null;
        }
    }

    static boolean m_bDebugTip = false;

    static boolean sm_bForcedTips = false;

    Sprite m_DebugTip = null;

    /**
     * Ten text lines shown in the tip, indexed by SetDebugTip.
     */
    String[] m_DebugStrings = new String[10];

    static Vector _TIP_COL = new Vector(1.0f, 1.0f, 1.0f);

    /**
     * Screen-space corners for the tip; kept as fields so each redraw reuses the same two vectors.
     */
    Vector m_vTriggerLU = new Vector(0.0f, 0.0f, 0.0f);

    Vector m_vTriggerRD = new Vector(0.0f, 0.0f, 0.0f);

    /**
     * Scheduled 0.1 seconds after InitController. It caches the main player only on a
     * single-player module, starts the waypoint chain when the mesh has no current waypoint yet,
     * and raises event 1 so a first scenario gets chosen.
     */
    void StartEvent() {

    if (GetModule() instanceof ChromeModuleSingle) m_Player = ((ChromeModuleSingle)GetModule()).MainPlayer;

    if (GetCurrWaypoint() == null)
        ServeNextWaypointActivity();

    RequestEvent(1);
    }

    public boolean CanThrowGrenadeToPlayer(ChromeActor cEnemy) {
        return false;
    }

    public float GetHealthPercentage() {
        return m_MeshAI.GetHealthPercentage();
    }

    /**
     * Binds the controller to its mesh and must come before anything that calls GetMesh.
     * Generators are added before scenarios, and the first event is deferred so both exist when
     * StartEvent runs. The sharp-angle cosine is static but recomputed by each instance; for 10
     * degrees it is about 0.985.
     */
    public void InitController(NewAI MeshAI) {
        m_MeshAI = MeshAI;

        SetName("Controller of " + MeshAI.GetName());
        AddGenerators();
        InitScenarios();
        CallMethodIn("StartEvent", 0.1f);

        _SHARP_ANGLE_TO_TARGET_COS = (float) Math.cos(_SHARP_ANGLE_TO_TARGET * Math.PI/180.0);

        // The cone is shared by all controllers, so only the first instance computes it
        if (m_MeshAI.m_nInstanceNumber == 0) {
            // For the 5 degree cone this is about 0.9962; NoiseMsg compares vehicle noise
            // directions against it.
            m_fVehicleNoiseConeDot = (float) Math.cos(m_fVehicleNoiseConeAngle*Math.PI/180.0);
        }
    }

    public abstract void Refresh(NewAI MeshAI);

    /**
     * Fills the static m_aScenarios once, using reflection to read each Scenario subclass's static
     * _ID as its slot. The first class with a given _ID wins and later ones are logged; an _ID
     * outside the array, a missing field or a failed no-argument construction all land in the
     * catch and only log, leaving that slot null.
     */
    public void InitScenarios() {

        int i;

        // Scenarios are shared by all controllers, so only the first instance creates them
        if (m_MeshAI.m_nInstanceNumber == 0) {

            LogLine(" I will create Scenarios " + Scenario._NUM_OF_SCENARIOS);

            Class[] aScenariosClasses = GetClassesFromClass("Scenario");

            m_aScenarios = new Scenario[Scenario._NUM_OF_SCENARIOS];

            for (i=0; i<aScenariosClasses.length; i++) {

                // The base class has no slot of its own, so it is skipped.
                if (aScenariosClasses[i] == Scenario.class) continue;

                try {
                    Field fieldId = aScenariosClasses[i].getDeclaredField("_ID");
                    int id = fieldId.getInt(null);

                    if (m_aScenarios[id] == null) {
                        m_aScenarios[id] = (Scenario) aScenariosClasses[i].newInstance();
                        m_aScenarios[id].Initialize();
                    } else CrashLog("ERROR: Duplicated _ID field value in: " + aScenariosClasses[i].getName() + " and " + m_aScenarios[id].getClass().getName() + "!!!\n");

                } catch (Exception e) {
                    CrashLog("ERROR accessing field _ID in scenario " + aScenariosClasses[i].getName() + "\n");
                }

            }
        }

    }

    /**
     * Hook for subclasses to fill m_aGenerators, which RecalcGenerators walks on every event.
     */
    public void AddGenerators() {
    }

    public final NewAI GetMesh() {
        return m_MeshAI;
    }

    public AIMotionState GetMotionState() {
        return m_MeshAI.m_Motion;
    }

    /**
     * Disabling first makes repeated calls restart the delay instead of queuing several pending
     * calls.
     */
    void CallMethodOnceIn(int iMethodID, float fTime) {
        DisableCallMethod(iMethodID);
        CallMethodIn(iMethodID, fTime);
    }

    /**
     * Strictly greater: with start 10 and interval 3 it is false at 13 and true at 13.1. Time
     * fields that start at -100 therefore count as long passed early in a level.
     */
    public static final boolean TimePassed(float fStartTime, float fTimeInterval, float fCurrTime) {
        if (fCurrTime - fStartTime > fTimeInterval) return true;
        else return false;
    }

    /**
     * An activated mesh stops the appear poll; a deactivated one starts it so the agent can come
     * back when its waypoint says it should appear.
     */
    public void NotifyMeshActivation(boolean bActivate) {
        if (bActivate)
            DisableCallMethod(METHOD_WaitingForAppear);
        else {
            StartWaitingForAppear();
        }
    }

    /**
     * Polls every 0.1 seconds with the mesh's time deviation, and is unfrozen right after
     * scheduling, as Freeze also does after freezing the other calls.
     */
    void StartWaitingForAppear() {
        CallMethodEvery(METHOD_WaitingForAppear, 0.1f, 0.1f*GetMesh().GetTimeDeviation());
        UnfreezeCallMethod(METHOD_WaitingForAppear);
    }

    /**
     * While frozen it waits for an mt_Appear motion whose bAppear flag is set: on the first
     * waypoint when there is no player and no current waypoint, otherwise on the current waypoint.
     * A set flag advances or checks the condition, and the poll keeps going until
     * m_bPerformCurrActivity shows the activity started. When not frozen the poll just stops.
     */
    void WaitingForAppear() {
        
        if (IsFrozen()) {

            MotionType mt;

            if (m_Player == null && GetCurrWaypoint() == null && GetMesh().cFirstWaypoint != null && (mt = GetMesh().cFirstWaypoint.cMotion) instanceof mt_Appear) {
                if (((mt_Appear)mt).bAppear) ServeNextWaypointActivity();
                else return;
            } else if (GetCurrWaypoint() != null && (mt = GetCurrWaypoint().cMotion) instanceof mt_Appear) {
                if (((mt_Appear)mt).bAppear) CheckCurrWaypointCnd();
                else return;
            } else return;

            if (! m_bPerformCurrActivity) return;

        }

        DisableCallMethod(METHOD_WaitingForAppear);

    }

    /**
     * Does nothing when already frozen. Senses and the scheduled calls are paused through
     * FreezeCallMethods, then the appear poll is re-enabled so a frozen agent can still wake up
     * from its waypoint.
     */
    public void Freeze() {
        if (! IsFrozen()) {

            if (m_HearingSense != null) ((Sense)m_HearingSense).Freeze();
            if (m_PainSense != null) ((Sense)m_PainSense).Freeze();
            if (m_ObjectsSense != null) m_ObjectsSense.Freeze();

            FreezeCallMethods();
            UnfreezeCallMethod(METHOD_WaitingForAppear);

            m_bIsFrozen = true;
        }
    }

    /**
     * Reverses Freeze in the same order, then runs the task start that PerformNextTask deferred
     * while frozen, so no task start is lost.
     */
    public void Unfreeze() {
        if (IsFrozen()) {
            if (m_HearingSense != null) ((Sense)m_HearingSense).Unfreeze();
            if (m_PainSense != null) ((Sense)m_PainSense).Unfreeze();
            if (m_ObjectsSense != null) m_ObjectsSense.Unfreeze();

            UnfreezeCallMethods();
            m_bIsFrozen = false;

            if (m_bPerformNextTaskOnUnfreeze) PerformNextTask();

        }
    }

    public boolean IsFrozen() {
        return m_bIsFrozen;
    }

    private boolean m_bDead = false;

    /**
     * Runs once; later calls see IsDead and return. The named timers are disabled, and
     * RequestEvent also ignores events once the flag is set.
     */
    public void Die() {
        if (! IsDead()) {
            if (m_HearingSense != null) ((Sense)m_HearingSense).Die();
            if (m_PainSense != null) ((Sense)m_PainSense).Die();
            if (m_ObjectsSense != null) m_ObjectsSense.Die();

            DisableCallMethod("StartEvent");
            DisableCallMethod(METHOD_WaitingForAppear);
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            DisableCallMethod("ServeNextWaypointActivity");
            DisableCallMethod("OnGlobalTimePassed");
            DisableCallMethod(METHOD_OnTaskTimePassed);
            DisableCallMethod(METHOD_OnTaskUpdate);
            DisableCallMethod("SetLowAlarmLevel");
            DisableCallMethod("CheckForAnyDying");
            DisableCallMethod("UpdateNpcEnemiesRecognition");
            DisableCallMethod("UpdatePlayerEnemiesRecognition");
            DisableCallMethod("CheckForEditorEnemyInVehicle");
            
            m_bDead = true;
        }
    }

    /**
     * Clears the dead flag and the node-fight-point state back to their initial values and
     * respawns the senses. The calls that Die disabled are not rescheduled here.
     */
    public void Respawn() {
        m_bDead = false;
        
        m_fBestWeight = -1f;
        m_nBestNode = -1;
        m_bEnemyClose = false;
        m_CurrNodeFightPointIndex = -1;
        m_CurrNodeFightPoint = null;
        fHoldPositionUntil = -1f;
        
        if (m_HearingSense != null) ((Sense)m_HearingSense).Respawn();
        if (m_PainSense != null) ((Sense)m_PainSense).Respawn();
        if (m_ObjectsSense != null) m_ObjectsSense.Respawn();
    }

    public boolean IsDead() {
        return m_bDead;
    }

    public float FireBurstOf(int nCount) {
        return 1.0f;
    }
    
    /**
     * The last task the Kookay state machine queued; saved and loaded with the rest.
     */
    Task cCurrentTmpTask = null;

    /**
     * State machine driven by nMode: 0 starts the mode, 1 advances one phase, 2 leaves it. Phase 0
     * hides; from there it cycles 1, 2, 3 back to 0 to look out, or 4, 5, 6 back to 0 to attack
     * when an enemy presence is stated. Each phase clears the whole task list and queues a single
     * animation or wait task.
     */
    public void Kookay(int nMode) {
        // Advancing outside the mode and starting it twice are both ignored.
        if (!m_bKookayMode && nMode != 0) return;
        if (m_bKookayMode && nMode == 0) return;

        // Advancing needs the current activity to be a bhv_Kookay; otherwise the mode is dropped.
        if (!(m_CurrActivity instanceof bhv_Kookay) && nMode != 0) {
            m_bKookayMode = false;
            return;
        }
        bhv_Kookay cKookay = (bhv_Kookay) m_CurrActivity;

        m_bKookayLeft = cKookay.m_nKookayDirection.nValue == 1;
        int nRepeats = 0;
        switch (nMode) {
            case 0:
                cKookay.m_cLookDirection.m_bInverseTracking = true;
                m_bKookayMode = true;
                m_nKookayPhase = 0;
                m_TaskList.ClearAll();
                cCurrentTmpTask = new TaskPlayAnim(93, 1);
                AddTask(cCurrentTmpTask);
                // A shoot target on the behavior counts as an enemy presence, so the first pass
                // after hiding goes straight to the attack phases.
                if (cKookay.m_cShootAtDirection != null || cKookay.m_cShootAtObject != null)
                    m_bEnemyPresenceStated = true;
                break;
            case 2:
                m_bKookayMode = false;
                break;
            case 1:
                switch (m_nKookayPhase) {
                    case 0:
                        if (GetMesh().GetWaypoint() != null)
                            GetMesh().SetPosition(GetMesh().GetWaypoint().GetPosition());
                        // The direction is own position minus the look target, so the mesh faces
                        // away from what it will later look at.
                        GetMesh().SetDir(GetMesh().GetPosition().Sub2(cKookay.m_cLookDirection.GetPosition()));
                        m_TaskList.ClearAll();
                        cCurrentTmpTask = new TaskWait(cKookay.GetHideTime());
                        // A cleaning task survives BreakScenario, so the hide wait is not cut
                        // short by a scenario change.
                        AddCleaningTask(cCurrentTmpTask);
                        if (m_bEnemyPresenceStated)
                            m_nKookayPhase = 4;
                        else
                            m_nKookayPhase = 1;
                        break;
                    case 1:
                        m_TaskList.ClearAll();
                        cCurrentTmpTask = new TaskPlayAnim(cKookay.GetProperAnim(m_nKookayPhase), 1);
                        AddTask(cCurrentTmpTask);
                        m_nKookayPhase = 2;
                        break;
                    case 2:
                        // Look time over one animation length, truncated and at least 1: 5 seconds
                        // over a 2 second clip gives 2 repeats, while 1.5 seconds gives 0 and is
                        // raised to 1.
                        nRepeats = (int) (cKookay.GetLookTime() / GetMesh().GetAnimLength(cKookay.GetProperAnim(m_nKookayPhase)));
                        nRepeats = nRepeats > 0 ? nRepeats : 1;
                        m_TaskList.ClearAll();
                        cCurrentTmpTask = new TaskPlayAnim(cKookay.GetProperAnim(m_nKookayPhase), nRepeats);
                        AddTask(cCurrentTmpTask);
                        m_nKookayPhase = 3;
                        break;
                    case 3:
                        m_TaskList.ClearAll();
                        cCurrentTmpTask = new TaskPlayAnim(cKookay.GetProperAnim(m_nKookayPhase), 1);
                        AddTask(cCurrentTmpTask);
                        m_nKookayPhase = 0;
                        break;
                    case 4:
                        m_TaskList.ClearAll();
                        cCurrentTmpTask = new TaskPlayAnim(cKookay.GetProperAnim(m_nKookayPhase), 1);
                        AddTask(cCurrentTmpTask);
                        m_nKookayPhase = 5;
                        break;
                    case 5:
                        // Repeats for the attack time, computed the same way as for the look
                        // phase.
                        nRepeats = (int) (cKookay.GetAttackTime() / GetMesh().GetAnimLength(cKookay.GetProperAnim(m_nKookayPhase)));
                        nRepeats = nRepeats > 0 ? nRepeats : 1;
                        m_bCanFire = true;
                        if (GetMesh() != null && ((NewAI) GetMesh()).ActiveWeapon != null) {
                            Weapon cWeapon = ((NewAI) GetMesh()).ActiveWeapon;
                            Vector vDir = null;
                            cWeapon.FireModeAuto();
                            // The fire direction points toward the shoot-at direction object, else
                            // toward the shoot-at object; with neither, the mesh's own fire
                            // direction is used and the player damage state goes to damaging.
                            if (cKookay.m_cShootAtDirection != null) {
                                vDir = new Vector(cKookay.m_cShootAtDirection.GetPosition());
                                vDir.Sub(m_MeshAI.GetPosition());
                            } else if (cKookay.m_cShootAtObject != null) {
                                vDir = new Vector(cKookay.m_cShootAtObject.GetPosition());
                                vDir.Sub(m_MeshAI.GetPosition());
                            } else {
                                vDir = GetMesh().GetFireDir();
                                StartDamagingPlayer();
                            }

                            cWeapon.ForceFireDir(vDir);

                            // An extra burst only when the active enemy lies within about 25
                            // degrees of the look direction.
                            if (m_cActiveEnemy != null && AngleCosToObj(m_cActiveEnemy) > sm_fMaxKookayFireAngleCos)
                                FireBurstOf(-1);
                            m_TaskList.ClearAll();
                            cCurrentTmpTask = new TaskPlayAnim(cKookay.GetProperAnim(m_nKookayPhase), nRepeats);
                            AddTask(cCurrentTmpTask);
                            m_nKookayPhase = 6;
                            break;
                        } else {
                            m_bKookayMode = false;
                            return;
                        }
                    case 6:
                        // Firing permission is withdrawn before the weapon stops; the cycle then
                        // returns to the hide phase.
                        m_bCanFire = false;
                        if (GetMesh() != null && ((NewAI) GetMesh()).ActiveWeapon != null) {
                            ((NewAI) GetMesh()).ActiveWeapon.StopFire();
                            m_TaskList.ClearAll();
                            cCurrentTmpTask = new TaskPlayAnim(cKookay.GetProperAnim(m_nKookayPhase), 1);
                            AddTask(cCurrentTmpTask);
                            m_nKookayPhase = 0;
                            break;
                        } else {
                            m_bKookayMode = false;
                            return;
                        }
                }
        }
    }

    /**
     * About 0.906, the cosine of 25 degrees.
     */
    static float sm_fMaxKookayFireAngleCos = (float) Math.cos(25. / 180. * Math.PI);

    /**
     * Advances the agent along its waypoint chain and picks the next activity. With no waypoint it
     * starts at the first one and its motion. Otherwise it serves the waypoint's behaviors one per
     * call, then its action chain, then moves to the next waypoint's motion; past the last
     * waypoint the activity is cleared. Either way it rearms the condition poll and checks the
     * condition at once.
     */
    public void ServeNextWaypointActivity() {
        if (m_CurrActivity != null) m_CurrActivity.StopActivity(this);

        m_bPerformCurrActivity = false;

        if (GetCurrWaypoint() == null) {

            // mt_Move is the default motion for a waypoint without one, and it is written back so
            // later calls find it.
            GetMesh().SetWaypoint(GetMesh().cFirstWaypoint);

            m_bActivityInWaypoint = false;
            m_iCurrWaypointBehavior = 0;

            if (GetCurrWaypoint() != null) {
                if (GetCurrWaypoint().cMotion == null)
                    GetCurrWaypoint().cMotion = new mt_Move();

                m_CurrActivity = (IAIActivity) GetCurrWaypoint().cMotion;
                m_CurrCondition = GetCurrWaypoint().cEnterCondition;

            }

        } else {


            // Hide points switch the motion state straight away, replacing any queued tasks.
            if (GetCurrWaypoint() instanceof HidePoint) {
                HidePoint hp = (HidePoint) GetCurrWaypoint();
                GetTaskList().ClearAll();
                AddTask(new TaskMotionStateChange(hp.GetMotionState())); PerformNextTask();
            }


            boolean bHasBehaviors = ((GetCurrWaypoint().aBehaviors != null) &&
                                                            (GetCurrWaypoint().aBehaviors.length > 0));

            GetMesh().cHandlerWaypoint = GetCurrWaypoint();

                    // Behaviors of the waypoint are served one by one before moving on
                    if (bHasBehaviors && (!m_bActivityInWaypoint || m_bActivityInWaypoint && m_iCurrWaypointBehavior > 0 && m_iCurrWaypointBehavior < GetCurrWaypoint().aBehaviors.length)) {

                            m_bActivityInWaypoint = true;

                            if (GetCurrWaypoint().aBehaviors != null && m_iCurrWaypointBehavior < GetCurrWaypoint().aBehaviors.length) {

                                m_CurrActivity = (IAIActivity) GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior];
                                if (m_CurrActivity != null)
                                        m_CurrCondition = GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior].cCondition;
                            
                                // The action chain runs only once per visit, just before the first
                                // behavior.
                                if (m_iCurrWaypointBehavior == 0) InvokeActionChain(GetCurrWaypoint().aActions);
                            
                                m_iCurrWaypointBehavior++;
                            } else return;

                    } else {

                        Waypoint actionChainWaypoint;

                        // A waypoint without behaviors runs its actions here, on leaving, instead.
                        if (!bHasBehaviors) {
                            actionChainWaypoint = GetCurrWaypoint();
                            InvokeActionChain(actionChainWaypoint.aActions);
                            // The action chain may have moved the mesh to another waypoint
                            if (actionChainWaypoint != GetCurrWaypoint()) return;
                        }
            
                            GetMesh().SetWaypoint(GetMesh().GetNextWaypoint());
            
                            if (GetCurrWaypoint() != null) {
            
                                    // Behavior counter and in-waypoint flag start over for the new
                                    // waypoint.
                                    m_bActivityInWaypoint = false;
                                    m_iCurrWaypointBehavior = 0;
                        
                                    if (GetCurrWaypoint().cMotion == null)
                                            GetCurrWaypoint().cMotion = new mt_Move();

                                    m_CurrActivity = (IAIActivity) GetCurrWaypoint().cMotion;
                                    m_CurrCondition = GetCurrWaypoint().cEnterCondition;
                        
                            } else {
                        
                                    // Past the end of the chain nothing is left to run;
                                    // CheckCurrWaypointCnd then sees no waypoint and stops its own
                                    // poll.
                                    m_bPerformCurrActivity = false;
                        
                                    m_CurrActivity = null;
                                    m_CurrCondition = null;
                            }
                    }
        }

        // The condition poll is rearmed on every call, with the mesh's time deviation, and the
        // immediate check starts the activity in this same call when its condition already holds.
        CallMethodEvery(METHOD_CheckCurrWaypointCnd, 0.1f, 0.1f * GetMesh().GetTimeDeviation());
        CheckCurrWaypointCnd();
    }

    /**
     * The counter points one past the behavior in progress, so this returns entry counter minus 1:
     * once behavior 0 has started the counter is 1 and entry 0 comes back. It is null outside a
     * waypoint's behaviors or before the first one.
     */
    public Behavior GetCurrBehavior() {
        if ((GetCurrWaypoint() != null) && m_bActivityInWaypoint && (GetCurrWaypoint().aBehaviors != null) && (GetCurrWaypoint().aBehaviors.length > m_iCurrWaypointBehavior-1) && (GetCurrWaypoint().aBehaviors.length > 0) && m_iCurrWaypointBehavior > 0) return GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior-1];
        else return null;
        }

    /**
     * Polled every 0.1 seconds. Starts the current activity once, when its condition is missing or
     * evaluates true, and raises event 17; with no waypoint left the poll switches itself off.
     */
    public void CheckCurrWaypointCnd() {

        if (GetCurrWaypoint() == null) {
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            return;
        }

        if (!m_bPerformCurrActivity && (m_CurrCondition == null || m_CurrCondition.Evaluate()))
        {

            m_bPerformCurrActivity = true;

            // Polling stops once the activity has started; ServeNextWaypointActivity arms it
            // again (also when the activity ends at once, within its start).
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);

            // The in-cannon flag is reset before any waypoint activity starts.
            SetInCannon(false);

            m_CurrActivity.StartActivity(this);

            RequestEvent(17);
        }
    }

    /**
     * Moves on to the next waypoint activity; RecalcEnemiesPriority uses it once every target of
     * an mt_Destroy activity is dead.
     */
    public void EditorActivityEnded() {
        ServeNextWaypointActivity();
    }

    public boolean IsEditorEnemy(EnemyInfo info) {
        if (info == null) return false;
        return info.m_bEditorEnemy;
    }

    /**
     * True while a waypoint activity has been started and not yet replaced.
     */
    public boolean ShouldPerformEditorActivity() {

        if ((GetCurrWaypoint() != null && m_bPerformCurrActivity))
            return true;
        else return false;

    }

    /**
     * True after 60 seconds without any heard noise, scream, death or passage enemy;
     * m_fLastImpulseTime starts at -100, so it holds early in a level.
     */
    public boolean TimeFromImpulsePassed() {
        if (GetTime() - m_fLastImpulseTime > _MAX_IMPULSE_TIME) return true;
        else return false;
    }

    void C() {
    }

    /**
     * Null until InitController sets the mesh.
     */
    public Waypoint GetCurrWaypoint() {
        if (m_MeshAI == null) {
                return null;
        } else {
                return m_MeshAI.GetWaypoint();
        }
    }

    public IAIActivity GetCurrActivity() {
        return m_CurrActivity;
    }

    /**
     * Vehicle, seat and cannon handling is left to subclasses; InsideVehicle gates RequestEvent
     * outside editor mode, and SetInCannon(false) runs before each waypoint activity.
     */
    abstract void SetObjectToGetIn(ISeatVehicle seat, EnumGetInType type);

    abstract SeatInfo GetSeat();

    public abstract void GotIn();

    public abstract void GotOut();

    abstract boolean InsideVehicle();

    abstract void SetObjectToDrive(IDrivenVehicle vehicle);

    abstract IDrivenVehicle GetDrivenVehicle();

    abstract void Drive();

    abstract void DriveBack();

    public abstract void Checkpoint();

    public abstract void MovingEnd();

    abstract boolean InsideCannon();

    abstract void SetInCannon(boolean inCannon);

    public void VehicleDestroyed(Vector vCollPoint, Vector vNormal) {
    }

    /**
     * One reused vector: RecalcGenerators returns this same instance, so a caller must not keep
     * the result across another call.
     */
    private BitVector m_bv = new BitVector();

    /**
     * Starts from all bits set and intersects each generator's current set, leaving the scenarios
     * every generator allows: {1, 3, 5} and {3, 5, 7} give {3, 5}. With no generators in the array
     * every bit stays set.
     */
    public BitVector RecalcGenerators() {

        m_bv.SetAllBits();

        for (int i=0; i<m_aGenerators.length; i++) {
            m_aGenerators[i].UpdateScenarios();
            m_bv.CalcIntersectionWith(m_aGenerators[i].m_CurrScenarios);
        }

        return m_bv;
    }

    /**
     * Picks among the allowed scenarios with the highest priority, weighted by probability.
     * Example: scenarios 2 and 6 tie with probabilities 0.2 and 0.6, sum 0.8; a draw of 0.5 is not
     * below 0.2 after scenario 2 but is below 0.8 after scenario 6, so 6 is returned. It returns
     * -1 when no bit is set or the draw is not below the full sum, as with all-zero probabilities.
     */
    public int GetTheBestScenario(BitVector bv) {

        int n = bv.GetFirstBitSet();
        if (n == -1) return -1;

        float fMaxPriority = -1;
        BitVector bestScenarios = new BitVector();
        int iMaxPriorityScenarios = 0;
        float fProbabSum = 0;

        int i;
        // Collect the scenarios with the highest priority
        for (i=n; n != -1; n = bv.GetNextBitSet(n+1)) {
            // A strictly higher priority discards the tie set collected so far and restarts its
            // count and sum.
            if (fMaxPriority < m_aScenarios[n].m_fPriority) {
                fMaxPriority = m_aScenarios[n].m_fPriority;
                bestScenarios.ClearAllBits();
                iMaxPriorityScenarios = 0;
                fProbabSum = 0;
            }

            if (m_aScenarios[n].m_fPriority == fMaxPriority) {
                bestScenarios.SetBit(n);
                iMaxPriorityScenarios++;
                fProbabSum += GetScenario(n).GetProbability();
            }
        }

        // Pick one of them at random, weighted by probability
        float fChoice = RandomFloat(fProbabSum);
        // The walk visits the tied scenarios in bit order, adding each probability until the draw
        // falls below the running sum.
        float fChoiceSum = 0;
        int nSize = iMaxPriorityScenarios;

        n = bestScenarios.GetFirstBitSet();

        fChoiceSum += GetScenario(n).GetProbability();

        if (fChoice < fChoiceSum) {
            return n;
        }

        for (i=1; i<nSize; i++) {
            n = bestScenarios.GetNextBitSet(n+1);

            fChoiceSum += GetScenario(n).GetProbability();
            if (fChoice < fChoiceSum) {
                return n;
            }
        }

        return -1;

    }

    TasksList GetTaskList() {
            return m_TaskList;
    }

    TasksList m_TaskList = new TasksList();

    /**
     * Animation callbacks become notices 101 and 110, which Notify passes on to the running task.
     */
    public void AnimationEnd(int nID) {
        Notify(101);
    }

    public void AnimationStopped(int nID) {
        Notify(110);
    }

    /**
     * Public entry that raises event 0 without forcing a new choice.
     */
    public void CallRequestEvent() {
        RequestEvent(0, false);
    }

    void RequestEvent(int nEvent) {
        RequestEvent(nEvent, false);
    }

    /**
     * The event pipeline. It drops events outside editor mode unless in a vehicle, when dead, or
     * when FilterEvent rejects them. Otherwise it recalculates state and generators, lets
     * ServiceEvent react, keeps the running scenario if it is still allowed, and else selects,
     * prepares and starts a new one. bForceRegenerate skips both the filter and the keep test.
     */
    void RequestEvent(int nEvent, boolean bForceRegenerate) {

            GetMesh().ProfileBegin(NewAI.PROFILE_RequestEvent);
            
            if (!GetMesh().bEditorMode && !InsideVehicle()) {
                SetDebugTip(0, "Not Editor Mode");
                return;
            }
        
        if (IsDead()) return;

        if (!bForceRegenerate && FilterEvent(nEvent)) return;

        RecalcState();
        BitVector bv = RecalcGenerators();

        ServiceEvent(nEvent);

        // Keep the current scenario while it is still allowed
        if (!bForceRegenerate && nEvent != 8 && m_nCurrScenario != -1 && bv.IsBitSet(m_nCurrScenario)) {
            return;
        }

        int nSelectedScenario = GetTheBestScenario(bv);
        // When no scenario can be chosen, WaitForEnemyAction serves as the fallback.
        if (nSelectedScenario < 0) nSelectedScenario = WaitForEnemyAction._ID;

        // Breaking first removes the old scenario's ordinary tasks, while its cleaning tasks stay
        // queued ahead of whatever the new scenario adds.
        BreakScenario(false);

        m_nLastEvent = nEvent;
        m_nCurrScenario = nSelectedScenario;

        Scenario cScenario = GetScenario(nSelectedScenario);

        SetDebugTip(0, cScenario.toString());
        SetDebugTip(1, (GetMesh().cWaypoint != null ? new StringBuffer().append(GetMesh().cWaypoint.GetName()).toString() : "null"));

        cScenario.PrepareScenario(this);
        m_nLastPreparedScenario = nSelectedScenario;

        // A task that survived the break, such as a cleaning or unbreakable one, keeps running;
        // the new scenario's tasks start when it ends.
        if (m_CurrentTask == null) PerformNextTask();

        GetMesh().ProfileEnd(NewAI.PROFILE_RequestEvent);

    }

    void RecalcState() {
    }

    /**
     * Returning true drops the event unless the caller forces regeneration; the base filter keeps
     * every event.
     */
    boolean FilterEvent(int nEvent) {
        return false;
    }

    /**
     * Runs after generators are recalculated and before the keep-or-switch test; empty in this
     * class.
     */
    void ServiceEvent(int nEvent) {
    }

    int m_nLastEvent = -1;

    /**
     * Stops the update and timeout timers of the running task before cancelling it. With bNotify,
     * notice 100 then moves on to the next task.
     */
    public void StopCurrTask(boolean bNotify) {

        DisableCallMethod(METHOD_OnTaskUpdate);
        DisableCallMethod(METHOD_OnTaskTimePassed);

        if (m_CurrentTask != null) {
            m_CurrentTask.Cancel(false);
        }

        if (bNotify) Notify(100);
    }

    /**
     * Routes a notice code. 100 lets the current behavior claim the end of a task, else starts the
     * next task, and returns at once. 109 refills a kookay agent's magazine when its weapon state
     * is 2. 111 and 112 alarm the game's AI manager and then, like 113 and 114, reach the current
     * behavior. Every code except 100 is finally passed to the running task.
     */
    void Notify(int nNotice) {

        switch (nNotice) {
            case 100:
            {
                Behavior beh = GetCurrBehavior();
                if (beh == null || ! beh.OnEndTask()) PerformNextTask();

                return;
            }
            
            case 109:
                    
                    if ((m_bKookayMode) && (((NewAI) GetMesh()).ActiveWeapon != null) && (((NewAI) GetMesh()).ActiveWeapon.GetState() == 2)) ((NewAI) GetMesh()).ActiveWeapon.nAmmo = ((NewAI) GetMesh()).ActiveWeapon.nCapacity;
                    
                    break;
                case 111:
                case 112:
                    
                    GameAIManager.AgentAlarmed(m_MeshAI);
                    // falls through: the behavior is notified as well
                case 113:
                    Behavior beh = GetCurrBehavior();
                    if (beh != null) ((ChromeBehavior)beh).Notify(this, nNotice);
                    break;
                case 114:
                    beh = GetCurrBehavior();
                    if (beh != null) ((ChromeBehavior)beh).Notify(this, nNotice); 
                    break;   
        }

        if (m_CurrentTask != null) m_CurrentTask.ServeNotice(nNotice);
    }

    /**
     * Null for -1 or any out-of-range id, so callers can use it before the first scenario is
     * chosen.
     */
    Scenario GetCurrScenario() {
        if (m_nCurrScenario >= 0 && m_nCurrScenario < Scenario._NUM_OF_SCENARIOS)
            return m_aScenarios[m_nCurrScenario];
        else
            return null;
    }

    void OutputCurrScenario() {
        if (m_nCurrScenario >= 0 && m_nCurrScenario < Scenario._NUM_OF_SCENARIOS)
            CrashLog("Current Scenario: " + m_aScenarios[m_nCurrScenario] + "\n");
    }

    Task GetCurrTask() {
        return m_CurrentTask;
    }

    Scenario GetScenario(int nId) {
        if (nId >= 0 && nId < Scenario._NUM_OF_SCENARIOS)
            return m_aScenarios[nId];
        else return null;
    }

    /**
     * One-shot timers: the global one ends as notice 104 and the task one as notice 105, and both
     * reach the running task through Notify.
     */
    void StartGlobalTime(float fTime) {
        CallMethodIn("OnGlobalTimePassed", fTime);
    }

    void ClearGlobalTime() {
        DisableCallMethod("OnGlobalTimePassed");
    }

    public void OnGlobalTimePassed() {
        Notify(104);
    }

    void StartTaskTime(float fTime) {
        CallMethodIn(METHOD_OnTaskTimePassed, fTime);
    }

    void ClearTaskTime() {
        DisableCallMethod(METHOD_OnTaskTimePassed);
    }

    /**
     * Calls Update on the running task every fTime seconds with the mesh's deviation until
     * cleared; StopCurrTask clears it too.
     */
    void StartTaskUpdate(float fTime) {
        CallMethodEvery(METHOD_OnTaskUpdate, fTime, fTime * GetMesh().GetTimeDeviation());
    }

    void ClearTaskUpdate() {
        DisableCallMethod(METHOD_OnTaskUpdate);
    }

    void OnTaskUpdate() {
        if (m_CurrentTask != null)
            m_CurrentTask.Update();
    }

    public void OnTaskTimePassed() {
        Notify(105);
    }

    /**
     * Tasks learn their controller before being queued; the false flag marks an ordinary task that
     * BreakScenario may drop.
     */
    void AddTask(Task cTask) {
        cTask.SetAIController(this);
        m_TaskList.AddTask(cTask, false);
    }

    /**
     * A cleaning task is kept by BreakScenario as long as it sits before the first terminator.
     */
    void AddCleaningTask(Task cTask) {
        cTask.SetAIController(this);
        m_TaskList.AddTask(cTask, true);
    }

    /**
     * Threshold for the per-frame task count in PerformNextTask; past it a warning and the task
     * list are logged.
     */
    public int _MAX_ALLOWED_TASKS_PER_FRAME = 20;

    protected float m_fLastPerformTaskTime = 0.0f;

    protected int m_nTasksPerCurrFrame = 0;

    boolean bLog = false;

    /**
     * Firing positions are distinct bits, 1, 2, 4 and 8, so several can share one int mask like
     * the one GetValidFiringPositions returns.
     */
    public static final int _FIRINGPOS_STAND = 1;

    public static final int _FIRINGPOS_STAND_AIMING = 2;

    public static final int _FIRINGPOS_DUCK = 4;

    public static final int _FIRINGPOS_DUCK_AIMING = 8;

    /**
     * Ends the running task and starts the first queued one. While frozen it only sets a flag for
     * Unfreeze. An empty list makes the current scenario prepare again and leaves m_CurrentTask
     * null, returning false. Each call restarts the watchdog.
     */
    boolean PerformNextTask() {

        if (IsFrozen()) {
            m_bPerformNextTaskOnUnfreeze = true;
            return false;
        }
        m_bPerformNextTaskOnUnfreeze = false;

            HackPerformingNextTask();

                // Calls within 0.001 seconds of each other count as one frame. The first call
                // resets the count without incrementing and later ones compare before
                // incrementing, so the warning fires once, on the 22nd task start in the same
                // frame.
                float fTime = GetTime();
                
                    // Count tasks started within the same frame to catch endless task loops
                    if (Math.abs(m_fLastPerformTaskTime - fTime)>0.001f) {
                        m_fLastPerformTaskTime = fTime;
                        m_nTasksPerCurrFrame = 0;
                    } else {
                        if (m_nTasksPerCurrFrame++ == _MAX_ALLOWED_TASKS_PER_FRAME) {
                            LogR("WARNING: Max allowed tasks per frame reached in " + GetName() + "\n");
                            CrashLog("--> list " + GetTaskList());
                        }
                    }

        if (m_CurrentTask != null) m_CurrentTask.OnEndTask();

        Task cNextTask = null;

        cNextTask = GetTaskList().GetFirstTask();

        m_CurrentTask = cNextTask;

        if (cNextTask == null) {
            // With m_CurrentTask left null, tasks the scenario queues here are picked up by the
            // 1.5 second watchdog or by the next call.
            if (GetCurrScenario() != null)
                GetCurrScenario().PrepareScenario(this);

            return false;
        }

        m_CurrentTask.Perform();

        return true;

    }

    // Watchdog that restarts task processing if it stalls
    public void HackPerformingNextTask() {
        // Restarting the 1.5 second timer on each task start means HackNextTask fires only after
        // that long without a new start, and it only acts when no task is running.
        DisableCallMethod(METHOD_HackNextTask);
    CallMethodEvery(METHOD_HackNextTask, 1.5f);
    }

    public void HackNextTask() {
        if (m_CurrentTask == null) PerformNextTask();
    }

    /**
     * Only a running TaskWait is cut short; it gets neither Cancel nor OnEndTask, because
     * m_CurrentTask is cleared before PerformNextTask.
     */
    public void BreakWaitTask() {
        if (m_CurrentTask instanceof TaskWait) {
            m_CurrentTask = null;
            PerformNextTask();
        }
    }

    /**
     * Stops the scenario's work but keeps its cleanup. The running task is cancelled unless it is
     * cleaning or unbreakable. In the list, the first terminator and everything after it are
     * removed, and before it only cleaning tasks stay: [C1, N1, C2, T, C3] becomes [C1, C2]. The
     * index only advances past kept tasks because a removal shifts the rest down.
     */
    public void BreakScenario(boolean bFast) {

        if (m_CurrentTask != null && !m_CurrentTask.IsScenarioCleaning() && !m_CurrentTask.IsScenarioUnbreakable()) {
            m_CurrentTask.Cancel(bFast);
            m_CurrentTask = null;
        }

    // Keep cleaning tasks up to the first terminator, drop everything else
    boolean bRemoveAllTheRest = false;
    for(int nId = 0; nId < m_TaskList.GetTasksNum();)
    {
            Task cTask = m_TaskList.GetTask(nId);
            if (cTask instanceof TaskTerminator) {
            
                m_TaskList.RemoveTask(nId);
                bRemoveAllTheRest = true;
            } else if (bRemoveAllTheRest || ! cTask.IsScenarioCleaning())
                    m_TaskList.RemoveTask(nId);
            else
                   nId++;
        }
    }

    /**
     * Base controllers report no valid firing positions; subclasses supply the mask.
     */
    public int GetValidFiringPositions() {
        return 0;
    }

    public boolean IsValidFiringPosition(int nFiringPos) {
        return false;
    }

    /**
     * Kookay state: whether the mode is on, the current phase from 0 to 6, and which side the
     * behavior chose.
     */
    boolean m_bKookayMode = false;

    int m_nKookayPhase = 0;

    boolean m_bKookayLeft = false;

    public boolean m_bEnemyClose = false;

    /**
     * The trigger and execution info are stored before notice 108 so the task or behavior handling
     * it can read them through the getters below.
     */
    public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo) {
        
            m_CurrentTriggerObject = trigger;
            m_CurrentExecutionInfo = currentExecutionInfo;
        
            Notify(108);
    }
    
    public final TriggerObject GetCurrentTrigger() {
        return m_CurrentTriggerObject;
    }
    
    public final ExecutionInfo GetCurrentExecutionInfo() {
        return m_CurrentExecutionInfo;
    }
    
    protected TriggerObject m_CurrentTriggerObject = null;
    
    protected ExecutionInfo m_CurrentExecutionInfo = null;

    /**
     * Static scratch vector shared by every controller; the trace helpers copy their end point
     * into it.
     */
    static Vector l_vEnd = new Vector();

    /**
     * Battlefield states used by ObserveDynamicBattlefield: far, close and very close.
     */
    public static final int BAT_STATE_ENEMY_FAR = 0;

    public static final int BAT_STATE_ENEMY_CLOSE = 1;

    public static final int BAT_STATE_ENEMY_VERY_CLOSE = 2;

    /**
     * Restarts the 0.6 second distance check, dropping any pending call so only one chain runs.
     */
    public void EnableCyclicEnemyDistCheck() {
    DisableCallMethod("CyclicEnemyDistanceCheck");
    CallMethodIn("CyclicEnemyDistanceCheck", 0.6f);
    }

    /**
     * Every 0.6 seconds while a scenario is current, tells it when the active enemy is within 750
     * units. With no current scenario the chain ends without rescheduling.
     */
    public void CyclicEnemyDistanceCheck() {
    DisableCallMethod("CyclicEnemyDistanceCheck");
            
    Scenario scenario = GetCurrScenario();
    if (scenario == null) return;

    if (m_cActiveEnemy != null) {
        float fDist = m_MeshAI.GetDistanceTo(m_cActiveEnemy);
        if (fDist < SAFE_DIST_TO_ENEMY) scenario.OnEnemyClose(this);
    }
    
    CallMethodIn("CyclicEnemyDistanceCheck", 0.6f);
    }

    /**
     * Any heard noise, scream, death or passage enemy stamps it; TimeFromImpulsePassed reads it.
     */
    float m_fLastImpulseTime = -100.0f;

    /**
     * Needs a current node fight point. Strictly past the node's minimum time it may be left, and
     * past its maximum it must be: with 3 and 10 seconds, 5 seconds in the node allows leaving but
     * does not force it.
     */
    public boolean CanLeaveFightPoint() {
        UpdateTimeSpentInNode();
        if (m_CurrNodeFightPoint.fMinTimeInNode < m_fTimeSpentInNode)
            return true;

        return false;
    }

    public boolean HasToLeaveFightPoint() {
        UpdateTimeSpentInNode();
        if (m_CurrNodeFightPoint.fMaxTimeInNode < m_fTimeSpentInNode)
            return true;

        return false;
    }

    /**
     * Time in the node is measured from the moment SetCurrNodeFightPoint chose it.
     */
    private void UpdateTimeSpentInNode() {
        m_fTimeSpentInNode = GetTime() - m_fCurrNodeStartTime;
    }

    /**
     * Also marks the new node busy or free.
     */
    public void SetCurrNodeFightPoint(NodeFightPoint firstNodeFightPoint, boolean bBusy) {
        SetCurrNodeFightPoint(firstNodeFightPoint);
        m_CurrNodeFightPoint.bBusy = bBusy;
    }

    /**
     * Moves the previous node into the discard buffer unless the new node is itself a discarded
     * one, then restarts the timing for the new node.
     */
    public void SetCurrNodeFightPoint(NodeFightPoint firstNodeFightPoint) {

        if (! IsFightNodeDiscarded(firstNodeFightPoint)) DiscardFightNode(m_CurrNodeFightPoint);
        m_CurrNodeFightPoint = firstNodeFightPoint;
        m_fTimeSpentInNode = 0;
        m_fCurrNodeStartTime = GetTime();
    }

    // Remembers the last nodes left, in a small ring buffer
    public void DiscardFightNode(NodeFightPoint nodeFightPoint) {
        // Two slots: discarding A, B, then C leaves [C, B] with the index back at 1, so the oldest
        // entry is overwritten.
        m_aDiscardedNodes[m_nDiscardNodeCurrIndex] = nodeFightPoint;
        m_nDiscardNodeCurrIndex = (m_nDiscardNodeCurrIndex+1) % m_aDiscardedNodes.length;
    }

    /**
     * Checks both slots; while a slot is still empty, a null node also counts as discarded.
     */
    public boolean IsFightNodeDiscarded(NodeFightPoint nodeFightPoint) {
        if (m_aDiscardedNodes[0] == nodeFightPoint || m_aDiscardedNodes[1] == nodeFightPoint) return true;
        return false;
    }

    public int m_CurrNodeFightPointIndex = -1;

    private NodeFightPoint m_CurrNodeFightPoint = null;

    public sResultWeigthsData[] NFPWeights = null;

    /**
     * Reset to -1 by Respawn, like the best weight and the node index.
     */
    public float fHoldPositionUntil = -1;

    public float m_fTimeSpentInNode = 0.0f;

    protected float m_fCurrNodeStartTime = 0.0f;

    protected NodeFightPoint[] m_aDiscardedNodes = new NodeFightPoint[2];

    protected int m_nDiscardNodeCurrIndex = 0;

    public NodeFightPoint GetCurrNodeFightPoint() {
        return m_CurrNodeFightPoint;
    }

    public void DiscardCurrFightNode() {
        DiscardFightNode(m_CurrNodeFightPoint);
    }

    /**
     * Shows a text through the module's message manager; the module must be a ChromeModuleSingle
     * or the cast fails.
     */
    public void display(String s) {
        MessagesManager m = ((ChromeModuleSingle)GetModule()).GetMessagesManager();
        if (m != null) m.DisplayText(s, 3, true);
    }
    
    /**
     * Floors to two decimals: 1.239 becomes 1.23 and -1.231 becomes -1.24.
     */
    private String costam(float f) {
            double d = f;
            d = Math.floor(d*100.0)/100.0;
            return Double.toString(d);
    }

    /**
     * Same flooring on each axis, written as (x,y,z).
     */
    private String costam(Vector v) {
            double x = v.fX;
            double y = v.fY;
            double z = v.fZ;
            x = Math.floor(x*100.0)/100.0;
            y = Math.floor(y*100.0)/100.0;
            z = Math.floor(z*100.0)/100.0;
            return "(" + Double.toString(x) + "," + Double.toString(y) + "," + Double.toString(z) + ")";
    }

    /**
     * Overloads that format name=value pairs, two pairs joined by ", ".
     */
    public void display(String s, Vector v) {
            display(s + "=" + costam(v));
    }

    public void display(String s, float f) {
            display(s + "=" + costam(f));
    }

    public void display(String s1, Vector v1, String s2, Vector v2) {
            display(s1 + "=" + costam(v1) + ", " + s2 + "=" + costam(v2));
    }

    public void display(String s1, float f1, String s2, float f2) {
            display(s1 + "=" + costam(f1) + ", " + s2 + "=" + costam(f2));
    }

    public void display(String s1, Vector v, String s2, float f) {
            display(s1 + "=" + costam(v) + ", " + s2 + "=" + costam(f));
    }

    /**
     * Last state ObserveDynamicBattlefield acted on; a change is what triggers a new
     * PrepareScenario.
     */
    public int m_nCurrentBattlefieldState = 0;

    /**
     * Starts a fresh one-second observation, dropping any pending one.
     */
    public void StartDynamicBattlefieldObservation() {
        DisableCallMethod("ObserveDynamicBattlefield");
        CallMethodIn("ObserveDynamicBattlefield", 1.f);
    }

    /**
     * Runs only while the current scenario is an EditorNodeFight and the mesh lives. Close means
     * the enemy is under 750 but at least 200 away, the agent is more than 375 from its fight
     * point and the gun has a clear line; under 200 is very close; else far. An enemy at 500 with
     * the fight point 100 away stays far.
     */
    public void ObserveDynamicBattlefield() {

        DisableCallMethod("ObserveDynamicBattlefield");

        Scenario cScenario = GetCurrScenario();

        if (! (cScenario instanceof EditorNodeFight)) return;

        if (GetMesh().IsDead()) return;

        ChromeActor cEnemy = GetActiveEnemy();
        if (cEnemy != null && ! cEnemy.IsDead()) {

            int nState = BAT_STATE_ENEMY_FAR;
            NodeFightPoint fightPoint = GetCurrNodeFightPoint();

            float fDistToFightpoint = GetMesh().GetDistanceTo(fightPoint);

            float fDistToEnemy = GetMesh().GetDistanceTo(cEnemy);

            if (fDistToEnemy < SAFE_DIST_TO_ENEMY && fDistToEnemy >= MELEE_DIST_TO_ENEMY && fDistToFightpoint > SAFE_DIST_TO_ENEMY_HALF && ActiveEnemyVisibleFromGun()) nState = BAT_STATE_ENEMY_CLOSE;
            else if (fDistToEnemy < MELEE_DIST_TO_ENEMY) nState = BAT_STATE_ENEMY_VERY_CLOSE;

            // A new state re-prepares the scenario, which restarts the observation itself
            if (m_nCurrentBattlefieldState != nState) {

                m_nCurrentBattlefieldState = nState;
                cScenario.PrepareScenario(this);
                return;

            }
        }

        // No change, no enemy or a dead enemy all keep polling once per second.
        CallMethodIn("ObserveDynamicBattlefield", 1.f);

    }

    /**
     * Matches by fully qualified class name against the running task and every queued one. An
     * unknown class name prints a stack trace and yields false.
     */
    public boolean HasTaskOfType(String sClassName) {
        
        try {
            
                if (Class.forName(sClassName).isInstance(m_CurrentTask)) return true;
                
                for (int i=0; i<m_TaskList.GetTasksNum(); i++) {
                        if (Class.forName(sClassName).isInstance(m_TaskList.GetTask(i))) return true;
                }
                
        } catch (ClassNotFoundException e) {
                e.printStackTrace();
        }
        
        return false;
        
    }

    /**
     * Static and shared: filled once by the first controller's InitScenarios and reinitialized in
     * SGUpdate.
     */
    static Scenario m_aScenarios[] = null;

    Generator m_aGenerators[] = null;

    /**
     * Allies keyed by actor with their FriendInfo; m_aAlliesList is a scratch copy of the values
     * that CheckForAnyDying walks.
     */
    HashMap m_aAllies = new HashMap(7);

    ArrayList m_aAlliesList = new ArrayList();

    /**
     * Enemies keyed by actor. m_aPriorityEnemies is a sorted copy rebuilt by
     * RecalculateEnemiesVector, and the two recognition lists hold the same actors, split by
     * whether they were recognized as player when added.
     */
    HashMap m_aEnemies = new HashMap(3);

    ArrayList m_aPriorityEnemies = new ArrayList();

    ArrayList m_RecognitionListNonPlayer = new ArrayList();
    ArrayList m_RecognitionListPlayer = new ArrayList();

    boolean m_bCanFire = false;

    boolean m_bCanAim = false;

    /**
     * Null without a mesh; GetActiveWeaponAmmo then reports 0.
     */
    Weapon GetActiveWeapon() {
        if (m_MeshAI == null) return null;
        return ((NewAI) m_MeshAI).ActiveWeapon;
    }

    int GetActiveWeaponAmmo() {
        if (GetActiveWeapon() == null) return 0;
        return GetActiveWeapon().nAmmo;
    }

    /**
     * Reserve ammo held by the mesh, separate from the magazine count GetActiveWeaponAmmo reads.
     */
    int GetAmmoLeftForActiveWeapon() {
        return GetMesh().m_nAmmoForActiveWeapon;
    }

    /**
     * Always allows firing; the argument only decides whether aiming is started or reset.
     */
    void SetCanFire(boolean bCanAim) {
        m_bCanFire = true;
        if (bCanAim)
            SetCanAim();
        else
            ResetCanAim();
    }

    /**
     * Aiming is reset too unless the current scenario says to keep it during a fire reset.
     */
    void ResetCanFire() {
        m_bCanFire = false;
        Scenario scenario = GetCurrScenario();
        if (scenario == null || scenario.CanResetAimDuringFireReset())
            ResetCanAim();
    }

    /**
     * The aiming flag on the motion is set later by StartAiming, after the delay UpdateMotion
     * returns.
     */
    void SetCanAim() {
        m_bCanAim = true;
        CallMethodIn("StartAiming", m_MeshAI.UpdateMotion());
    }

    public void StartAiming() {
        DisableCallMethod("StartAiming");
        m_MeshAI.m_Motion.bAiming = true;
    }

    /**
     * Speed below 5 re-arms aiming instead of clearing it; at 5 or more both aiming flags are
     * cleared and the motion is updated.
     */
    void ResetCanAim() {
        // Slow motion keeps aiming
        if (m_MeshAI.m_Motion.iSpeed < 5) {
            SetCanAim();
        } else {
        
        AIMotionState m_Motion = m_MeshAI.m_Motion;
        m_Motion.bAiming = m_bCanAim = false;
        
        m_MeshAI.UpdateMotion();
        }
    }

    void MessageWeapon(int nState) {
    }

    void TargetHitNotification(ChromeActor victim, int damageType) {
    }

    /**
     * Weapon and motion changes both recompute accuracy through the ComputeAccuracy hook, which is
     * empty in this class.
     */
    public void ActiveWeaponChanged() {

        ComputeAccuracy();
        
    }

    public void MotionStateChanged() {
        ComputeAccuracy();
    }

    public void ComputeAccuracy() {}

    float m_fMorale = 1;

    float m_fCurrAccuracy = 1;

    /**
     * Accuracy 0.8 gives a deviation of 0.2; at the default accuracy 1 there is none.
     */
    public float GetAimingDeviation() {
        return 1 - m_fCurrAccuracy;
    }

    /**
     * Rebuilt from 1 on every call. Fewer than 10 rounds in the magazine multiply it by 0.8;
     * IsMoraleLow needs a value under 0.4.
     */
    void CalculateMorale() {

        m_fMorale = 1;

        if (GetHealth() < 0.3f * GetMaxHealth())
            m_fMorale = Math.max(m_fMorale, 0.5f);

        if (GetActiveWeaponAmmo() < 10)
            m_fMorale *= 0.8f;

    }

    /**
     * Alarm levels 0 to 2; GetReactTime indexes _REACTION_TIME with the level, so the level must
     * stay in that range.
     */
    public static final int _ALARM_LEVEL_LOW = 0;

    public static final int _ALARM_LEVEL_MEDIUM = 1;

    public static final int _ALARM_LEVEL_HIGH = 2;

    int m_iCurrAlarmLevel = _ALARM_LEVEL_LOW;

    int GetAlarmLevel() {
        return m_iCurrAlarmLevel;
    }

    /**
     * Dropping from a higher level to low records the calm-down time. Any request for low also
     * clears the enemy presence flag, so EnemyPresenceStated can fire again, and sends notice 113.
     * Values outside 0 to 2 leave the level as it was: 5 changes nothing.
     */
    void SetAlarmLevel(int iAlarmLevel) {

        if (m_iCurrAlarmLevel != _ALARM_LEVEL_LOW && iAlarmLevel == _ALARM_LEVEL_LOW)
            m_fLastAlarmedTime = GetTime();

        if (iAlarmLevel == _ALARM_LEVEL_LOW) {
            
            m_bEnemyPresenceStated = false;
            Notify(113);
        }

        if (iAlarmLevel >= _ALARM_LEVEL_LOW && iAlarmLevel <= _ALARM_LEVEL_HIGH)
            m_iCurrAlarmLevel = iAlarmLevel;
    }

    /**
     * True when never alarmed, or more than 60 seconds after the alarm last dropped to low.
     */
    boolean CanPlayCalmIdleAnims() {
        if (m_fLastAlarmedTime == -100) return true;
        if (GetTime() - m_fLastAlarmedTime > _TIME_TO_PLAY_CALM_IDLE_ANIM) return true;
        else return false;
    }

    /**
     * Clamps instead of rejecting: high plus 1 stays high and low minus 3 stays low. Unlike
     * SetAlarmLevel it records no time and sends no notice.
     */
    void ChangeAlarmLevel(int iValueToAdd) {
        m_iCurrAlarmLevel += iValueToAdd;
        if (m_iCurrAlarmLevel < _ALARM_LEVEL_LOW)
            m_iCurrAlarmLevel = _ALARM_LEVEL_LOW;

        if (m_iCurrAlarmLevel > _ALARM_LEVEL_HIGH)
            m_iCurrAlarmLevel = _ALARM_LEVEL_HIGH;
    }

    /**
     * Reaction times in seconds for low, medium and high alarm: 0.75, 1.0 and 1.5.
     */
    float[] _REACTION_TIME = {0.75f, 1.00f, 1.50f};

    float GetReactTime() {
        return _REACTION_TIME[m_iCurrAlarmLevel];
    }

    void SetObjectToFollow(ChromeActor object) {
        m_ObjectToFollow = object;
    }

    ChromeActor GetObjectToFollow() {
        return m_ObjectToFollow;
    }

    ChromeActor m_ObjectToFollow = null;

    /**
     * Window within which an enemy's last damage counts as an attack in AttackedByManyEnemies.
     */
    static float _ENEMY_ATTACK_IMPORTANCE_TIME = 5.0f;

    /**
     * The heard-noise queries compare the time since the last event with fixed windows: 2 seconds
     * short, 5 long, 10 very long, and 30 before a heard position is invalid. They use a strict
     * less-than, so at exactly 5 seconds this returns false.
     */
    public boolean JustHeardEnemyShot() {
        if (GetTime() - m_fLastHeardEnemyShotTime < _LONG_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }

    public Vector GetLastHeardEnemyShotPos() {
        return m_vLastHeardEnemyShotPos;
    }

    public boolean LastHeardEnemyShot() {
        if (GetTime() - m_fLastHeardEnemyShotTime < _VERY_LONG_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }
    
    public boolean IsValidLastHeardEnemyShotPos() {
        if (GetTime() - m_fLastHeardEnemyShotTime < _TIME_TO_INVALIDATE_HEARD_SHOT) return true;
        else return false;
    }

    public boolean JustHeardFriendShot() {
        if (GetTime() - m_fLastHeardFriendShotTime < _LONG_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }

    public boolean IsValidLastHeardFriendShotPos() {
        if (GetTime() - m_fLastHeardFriendShotTime < _TIME_TO_INVALIDATE_HEARD_SHOT) return true;
        else return false;
    }

    /**
     * Built on TimePassed, so at exactly 5 seconds a ricochet or explosion still counts as just
     * heard, unlike the strict tests around it.
     */
    public boolean JustHeardRicochet() {
            return !TimePassed(m_fLastHeardRicochetTime, _LONG_SOUND_IMPORTANCE_TIME, GetTime());
    }

    public boolean JustHeardExplosion() {
            return !TimePassed(m_fLastHeardExplosionTime, _LONG_SOUND_IMPORTANCE_TIME, GetTime());
    }

    public boolean JustHeardDangerousObject() {
        if (GetTime() - m_fLastHeardDObjectTime < _SHORT_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }

    public boolean JustHeardEnemySteps() {
        if (GetTime() - m_fLastHeardEnemyStepsTime < _LONG_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }

    public boolean JustHeardScream() {
        if (GetTime() - m_fLastHeardScreamTime < _LONG_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }

    /**
     * Null until ReactOnDeath has recorded a body or scream source.
     */
    public Vector GetLastDyingScreamPos() {
        if (m_LastDyingAISpotted == null) return null;
        return m_LastDyingAISpotted.GetPosition();
    }

    public ChromeActor GetLastDyingAISpotted() {
        return m_LastDyingAISpotted;
    }

    public boolean JustGotDamageFromEnemy() {
        if (GetTime() - m_fLastGotShotTime < _LONG_SOUND_IMPORTANCE_TIME) return true;
        else return false;
    }

    public float GetLastRicochetMakerDist() {
        return m_fLastRicochetDist;
    }

    public Vector GetLastRicochetMakerPos() {
        return m_vLastHeardRicochetMakerPos;
    }

    public float GetLastExplosionMakerDist() {
        return m_fLastExplosionDist;
    }

    public Vector GetLastExplosionMakerPos() {
        return m_vLastHeardExplosionMakerPos;
    }

    public float GetLastEnemyShotMakerDist() {
        return m_fLastEnemyShotDist;
    }

    // True only once per reaction period after an enemy was spotted
    public boolean JustSpottedEnemyOnce() {

        // Needs a sighting less than 1 second ago and no positive answer in the last 60 seconds.
        // Spotted at 100 and asked at 100.5 gives true and stores 100.5; asking again at 100.8
        // gives false.
        float fTime = GetTime();
        boolean bRet = false;

        if (m_fLastEnemySpottedTime > -100) {
            bRet = (fTime - m_fLastEnemySpottedTime < _SHORT_OBJECT_SPOTTED_TIME && fTime - m_fLastEnemySpottedReactionTime > _OBJECT_SPOTTED_REACTION_TIME);
            if (bRet) m_fLastEnemySpottedReactionTime = fTime;
        }

        return bRet;

    }

    /**
     * True within 5 seconds of hearing a type 3 scream, which NoiseMsg stamps.
     */
    public boolean HeardScreamLately() {
        if (m_fLastEnemySpottedScreamHeardTime > -100)
            return ! TimePassed(m_fLastEnemySpottedScreamHeardTime, _MIN_TIME_BTW_SUBSEQUENT_SCREAMS, GetTime());
        else return false;
    }

    /**
     * Accumulates damage from this enemy and stamps the damage time, the agent's last hit time and
     * the enemy's known position with one shared time. Then high alarm, presence, and event 6 for
     * a possible scenario change.
     */
    void GotShotFromEnemy(EnemyInfo info, float fDamage) {
        info.m_fDamageFromThis += fDamage;
        info.m_fLastDamageFromThisTime = GetTime();
        m_fLastGotShotTime = info.m_fLastDamageFromThisTime;

        info.m_fLastKnownPosTime = info.m_fLastDamageFromThisTime;
        info.m_vLastKnownPos = info.m_Reference.GetPosition();

        SetAlarmLevel(_ALARM_LEVEL_HIGH);
        EnemyPresenceStated();

        RequestEvent(6);
    }

    /**
     * Raises the alarm to high and states enemy presence without naming any enemy.
     */
    public void SetAlarmed() {
        SetAlarmLevel(_ALARM_LEVEL_HIGH);
        EnemyPresenceStated();
    }

    /**
     * Distance bands to the active enemy: beyond 4000 is far, under 1500 near, under 800 very
     * close.
     */
    public static final int _FAR_AWAY_FROM_ENEMY_DIST = 1000*4;

    public static final int _CLOSE_TO_ENEMY_DIST = 1500;

    public static final int _VERY_CLOSE_TO_ENEMY_DIST = 800;

    boolean IsFarAwayFromActiveEnemy() {
        if (GetMesh().GetDistanceTo(m_cActiveEnemy) > _FAR_AWAY_FROM_ENEMY_DIST)
            return true;

            return false;
    }

    boolean IsNearToActiveEnemy() {
        if (GetMesh().GetDistanceTo(m_cActiveEnemy) < _CLOSE_TO_ENEMY_DIST)
            return true;

            return false;
    }

    boolean IsVeryCloseToActiveEnemy() {
        if (GetMesh().GetDistanceTo(m_cActiveEnemy) < _VERY_CLOSE_TO_ENEMY_DIST)
            return true;

        return false;
    }

    // The count is cached between checks
    public boolean AttackedByManyEnemies() {

        // Recounts at most every 3 seconds and otherwise reuses the cached count. It counts
        // priority enemies that damaged the agent within the last 5 seconds, so it is only as
        // fresh as the last RecalculateEnemiesVector; 2 or more counts as many.
        float fTime = GetTime();

        if (! TimePassed(m_fAttackByManyEnemiesCheckTime, _TIME_BTW_MANY_ENEMIES_CHECK, fTime)) {
            if (m_iAttackingEnemies >= _MANY_ATTACKING_ENEMIES) return true;
            else return false;
        }

        m_fAttackByManyEnemiesCheckTime = fTime;
        m_iAttackingEnemies = 0;

        EnemyInfo enemy = null;
        for (int i=0; i<m_aPriorityEnemies.size(); i++) {
            enemy = (EnemyInfo) m_aPriorityEnemies.get(i);
            if (! TimePassed(enemy.m_fLastDamageFromThisTime, _ENEMY_ATTACK_IMPORTANCE_TIME, fTime)) m_iAttackingEnemies++;
        }

        if (m_iAttackingEnemies >= _MANY_ATTACKING_ENEMIES) return true;
        else return false;

    }

    float m_fAttackByManyEnemiesCheckTime = 0.0f;

    int m_iAttackingEnemies = 0;

    static float _TIME_BTW_MANY_ENEMIES_CHECK = 3.0f;

    /**
     * Set only by Freeze and Unfreeze, and saved with the controller.
     */
    boolean m_bIsFrozen = false;

    /**
     * Timing constants in seconds, plus squared player distances: 200 squared and 2000 squared
     * bound the recognition interval.
     */
    static float _TIME_BTW_ANGLE_CHECK = 0.1f;

    static float _MIN_TIME_BTW_TRACE_CHECK = 0.05f;

    static float _MAX_TIME_BTW_TRACE_CHECK = 0.4f;

    static float _MIN_TIME_BTW_GUN_TRACE_CHECK = 0.05f;

    static float _MAX_TIME_BTW_GUN_TRACE_CHECK = 1.0f;

    static float _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK = 2.f;

    static float _MIN_DIST_TO_PLAYER_RECOGNIZE2 = 200f*200f;

    static float _MAX_DIST_TO_PLAYER_RECOGNIZE2 = 2000f*2000f;

    static float _MIN_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL = 0.1f;

    static float _MAX_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL = 4.f;

    static float _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL = 0.1f;

    static float _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL = 1.f;

    /**
     * Each wraps one recognition list with its own round-robin index.
     */
    RecognitionListInfo m_NonPlayerListInfo = new RecognitionListInfo(m_RecognitionListNonPlayer);

    RecognitionListInfo m_PlayerListInfo = new RecognitionListInfo(m_RecognitionListPlayer);

    /**
     * Set in StartEvent and SGUpdate; null keeps the recognition interval at its 2 second maximum.
     */
    Player m_Player = null;

    /**
     * Guards EnemyPresenceStated so its actions run once per alarm; SetAlarmLevel to low clears
     * it.
     */
    boolean m_bEnemyPresenceStated = false;

    /**
     * Cache for the gun trace: last check time, last time the result changed, and the result
     * itself.
     */
    float m_fLastTraceFromGunTimeCheck = 0.f;

    float m_fLastFromGunVisibilityChangeTime = 0.f;

    boolean m_bActiveEnemyTraceFromGun = false;

    /**
     * Answers from the cached gun trace, retracing only when the distance-based interval has
     * passed. A change of result stamps the change time, which CheckEnemiesEvent compares with the
     * current time to raise event 16. A blocked gun sets m_bRenewTarget.
     */
    boolean ActiveEnemyVisibleFromGun() {

        if (GetActiveEnemy() == null) return false;

        float fTime = GetTime();
        if (TimePassed(m_fLastTraceFromGunTimeCheck, GetTimeBtwGunTraceCheck(), fTime)) {
            m_fLastTraceFromGunTimeCheck = fTime;

            boolean bLastVisibility = m_bActiveEnemyTraceFromGun;
            m_bActiveEnemyTraceFromGun = AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(), GetActiveEnemy().GetPointToLookAt(0), GetMesh().GetVisibilityCheckFireOrigin());
            if (m_bActiveEnemyTraceFromGun != bLastVisibility) m_fLastFromGunVisibilityChangeTime = fTime;

        }

        if (! m_bActiveEnemyTraceFromGun) {
                        m_bRenewTarget = true;
        }

        return m_bActiveEnemyTraceFromGun;

    }

    /**
     * Forces the cached gun result to blocked without tracing. Only a real change from clear to
     * blocked stamps the time, and that fresh stamp raises event 16.
     */
    void SetEnemyNotVisibleFromGun() {

        if (GetActiveEnemy() == null) return;
        m_fLastTraceFromGunTimeCheck = GetTime();

        boolean bLastVisibility = m_bActiveEnemyTraceFromGun;
        m_bActiveEnemyTraceFromGun = false;
        if (m_bActiveEnemyTraceFromGun != bLastVisibility) m_fLastFromGunVisibilityChangeTime = m_fLastTraceFromGunTimeCheck;

        if (m_fLastFromGunVisibilityChangeTime == GetTime()) RequestEvent(16);

    }

    Vector m_vLastHeardRicochetMakerPos = null;

    Vector m_vLastHeardExplosionMakerPos = null;

    float m_fLastRicochetDist = 0;

    float m_fLastExplosionDist = 0;

    int _MANY_ATTACKING_ENEMIES = 2;

    /**
     * False when the active enemy has no record.
     */
    boolean ActiveEnemyCanBeTraced() {

        if (GetActiveEnemy() == null) return false;
        return EnemyCanBeTraced((EnemyInfo) m_aEnemies.get(GetActiveEnemy()));

    }

    /**
     * Cached line check between the enemy's look-at point and the agent's look point, redone only
     * after the distance-based interval. The visibility time advances only on a clear trace, so it
     * marks the last time the enemy was actually seen.
     */
    boolean EnemyCanBeTraced(EnemyInfo info) {
        if (info == null) return false;

        float fTime = GetTime();
        if (TimePassed(info.m_fLastTraceTimeCheck, GetTimeBtwTraceCheck(), fTime)) {

            info.m_fLastTraceTimeCheck = fTime;
            if (AICheckTraceAbsoluteVehicleCheck(info.m_Reference, info.m_Reference.GetPointToLookAt(0), GetLookFromPoint())) {

                info.m_fLastTraceVisibilityTime = fTime;
                info.m_bTraceVisible = true;

            } else info.m_bTraceVisible = false;

        }

        return info.m_bTraceVisible;
    }

    float m_fEnemyLostTime = -100.0f;

    /**
     * With no weapon the id stays -2, and any id below 0 logs an error and returns Vector.Zero.
     */
    Vector GetLookFromPoint() {
        // While peeking out in kookay mode the agent looks from the weapon barrel
        if (m_bKookayMode && (m_nKookayPhase == 2 || m_nKookayPhase == 5)) {
            int nBarrelElem = -2;
            if (((NewAI) GetMesh()).ActiveWeapon != null) nBarrelElem = ((NewAI) GetMesh()).ActiveWeapon.GetElementID("Barrel");
            if (nBarrelElem > -1)
                return ((NewAI) GetMesh()).ActiveWeapon.GetElementPos(nBarrelElem);
            else {
                CrashLog("ERROR: aktywna bron agenta nie ma elementu o nazwie Barrel");
                return Vector.Zero;
            }
        } else
            return GetMesh().GetLookFromPoint();
    }

    /**
     * Same trace as EnemyCanBeTraced but on the recognition interval. Both share
     * m_fLastTraceTimeCheck, so a check by either one resets the wait of the other.
     */
    boolean EnemyCanBeTracedToRecognize(EnemyInfo info) {

        float fTime = GetTime();
        if (TimePassed(info.m_fLastTraceTimeCheck, GetTimeBtwRecognize(), fTime)) {

            info.m_fLastTraceTimeCheck = fTime;
            if (AICheckTraceAbsoluteVehicleCheck(info.m_Reference, info.m_Reference.GetPointToLookAt(0), GetLookFromPoint())) {

                info.m_fLastTraceVisibilityTime = fTime;
                info.m_bTraceVisible = true;

            } else info.m_bTraceVisible = false;

        }

        return info.m_bTraceVisible;

    }

    /**
     * No known player gives the 2 second maximum, and kookay mode gives 0, retracing on every
     * call. Otherwise 2 seconds is scaled by Tools.InterpLinear of the squared distance to the
     * player between 200 squared and 2000 squared.
     */
    float GetTimeBtwRecognize() {

        if (m_Player == null) return _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK;

        if (m_bKookayMode) return (0);

        return (_MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK * Tools.InterpLinear(_MIN_DIST_TO_PLAYER_RECOGNIZE2, _MAX_DIST_TO_PLAYER_RECOGNIZE2, GetMesh().GetDistance2To(m_Player)));

    }

    // Closer enemies are traced more often
    float GetTimeBtwTraceCheck() {
        // The interpolated factor maps onto 0.05 to 0.4 seconds: a factor of 0.5 gives 0.225. No
        // active enemy gives the 0.4 maximum.
        if (m_cActiveEnemy != null)
            return (Tools.InterpLinear(0.0f, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_MAX_TIME_BTW_TRACE_CHECK - _MIN_TIME_BTW_TRACE_CHECK) + _MIN_TIME_BTW_TRACE_CHECK);
        else return _MAX_TIME_BTW_TRACE_CHECK;
    }

    /**
     * Same scheme for the gun trace over 0.05 to 1.0 seconds; a factor of 0.5 gives 0.525.
     */
    float GetTimeBtwGunTraceCheck() {
        if (m_cActiveEnemy != null)
            return (Tools.InterpLinear(0.0f, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_MAX_TIME_BTW_GUN_TRACE_CHECK - _MIN_TIME_BTW_GUN_TRACE_CHECK) + _MIN_TIME_BTW_GUN_TRACE_CHECK);
        else return _MAX_TIME_BTW_GUN_TRACE_CHECK;
    }

    public boolean IsFighting() {
        if (GetActiveEnemy() != null) return true;
        else return false;
    }

    public boolean IsMoraleLow() {
        if (m_fMorale < 0.4f) return true;
        else return false;
    }

    /**
     * Cancels a pending SetLowAlarmLevel call first. Losing the enemy records the time and lowers
     * high alarm to medium; a new enemy raises it to high. A change of target sets m_bNewTarget,
     * and notice 114 reaches the current behavior and task.
     */
    void SetActiveEnemy(ChromeActor cEnemy) {

        DisableCallMethod("SetLowAlarmLevel");

        if (cEnemy == null) {
            m_fEnemyLostTime = GetTime();
            if (GetAlarmLevel() >= _ALARM_LEVEL_HIGH) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);
        } else SetAlarmLevel(_ALARM_LEVEL_HIGH);

        if (m_cActiveEnemy != cEnemy) m_bNewTarget = true;

        m_cActiveEnemy = cEnemy;

        if (cEnemy != null) SetDebugTip(1, cEnemy.GetName());
        else SetDebugTip(1, "---");

        CheckPlayer(cEnemy);

        Notify(114);
    }

    /**
     * Acts on the stored active enemy; the argument is only used for the scream distance. When
     * that enemy is a Player visible from the gun, and it is still unseen or a human agent has not
     * screamed yet, the agent may scream within 2000 units and then notices the player.
     */
    public void CheckPlayer(ChromeActor cEnemy) {

        if (m_cActiveEnemy != null && m_cActiveEnemy instanceof Player) {

            if (ActiveEnemyVisibleFromGun() && (m_nPlayerDamageState == _PLAYER_UNSEENBEFORE || m_MeshAI instanceof NewAIHuman && ! ((NewAIHuman) m_MeshAI).m_bHaveScreemed)) {

                if (m_MeshAI instanceof NewAIHuman && ! ((NewAIHuman) m_MeshAI).m_bIsScreeming && m_MeshAI.GetPosition().Distance2(cEnemy.GetPosition()) < _SCREEM_ONPLAYERNOTICE_DIST_MAX)
                    ((NewAIHuman) m_MeshAI).PlayRandomScreemOnPlayer();

                NoticePlayer();
            }

        }

    }

    /**
     * Moves only from unseen to noticed, so it never lowers the damaging state.
     */
    public void NoticePlayer() {
        if (m_nPlayerDamageState == _PLAYER_UNSEENBEFORE) m_nPlayerDamageState = _PLAYER_NOTICED;
    }

    public void StartDamagingPlayer() {
        m_nPlayerDamageState = _PLAYER_DAMAGING;
    }

    public void CheckToStartPlayerDamaging() {}

    ChromeActor GetActiveEnemy() {
        return m_cActiveEnemy;
    }

    /**
     * -1 without an active enemy; the interval and window helpers test for the enemy before
     * calling it.
     */
    float GetActiveEnemyDistance2() {
        if (m_cActiveEnemy != null) return GetMesh().GetDistance2To(m_cActiveEnemy);
        else return -1;
    }

    /**
     * Sense callback for a noise of a given type. Each handled type stamps its time and maker
     * position, raises the alarm to at least medium and asks the NoiseManager for a reaction at
     * most every 3 seconds per kind. Types 3, 7 and 8 return at once; the rest need a ChromeActor
     * maker. The agent's own noises are ignored.
     */
    public void NoiseMsg(Actor Noisy, float fNoiseLevel, int nNoiseType) {

        if (Noisy == GetMesh()) return;

        int i;

        // Type 3: a null maker records the agent's own position as the source, and the noise level
        // is stored as the distance.
        if (nNoiseType == 3) {

            m_fLastHeardRicochetTime = GetTime();
            m_fLastImpulseTime = m_fLastHeardRicochetTime;
            if (Noisy != null) m_vLastHeardRicochetMakerPos = Noisy.GetPosition();
            else {
                m_vLastHeardRicochetMakerPos = GetMesh().GetPosition();
            }
            m_fLastRicochetDist = fNoiseLevel;
            if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

            if (TimePassed(m_fLastHeardBulletAcceptTime, _HEARD_BULLET_ACCEPT_TIME, GetTime())) {
                m_NoiseManager.Request(this, 2);
                m_fLastHeardBulletAcceptTime = GetTime();
            }

            return;

        } else if (nNoiseType == 7) {

            // Type 7 is handled the same way, and also states enemy presence when an enemy maker
            // is detected on noise.
            m_fLastHeardExplosionTime = GetTime();
            m_fLastImpulseTime = m_fLastHeardExplosionTime;
            if (Noisy != null) m_vLastHeardExplosionMakerPos = Noisy.GetPosition();
            else {
                m_vLastHeardExplosionMakerPos = GetMesh().GetPosition();
            }
            m_fLastExplosionDist = fNoiseLevel;

            if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

            if (TimePassed(m_fLastHeardExplosionAcceptTime, _HEARD_EXPLOSION_ACCEPT_TIME, GetTime())) {
                m_NoiseManager.Request(this, 18);
                m_fLastHeardExplosionAcceptTime = GetTime();
            }

            if (Noisy instanceof ChromeActor && GetMesh().DetectEnemyOnNoise() && GetMesh().IsEnemy((ChromeActor) Noisy)) {
                    EnemyPresenceStated();
            }

            return;

        } else if (nNoiseType == 8 && Noisy != null) {

            // Type 8 is throttled twice, 0.5 seconds between checks and 1 second after the last
            // enemy found. It grows the maker's world box by 200 on every side, so x from -50 to
            // 50 becomes -250 to 250, and takes the first living enemy inside.
            float fTime = GetTime();

            if (TimePassed(m_fLastPassageNoiseTime, _PASSAGE_NOISE_UPDATE_TIME, fTime)) {

                if (TimePassed(m_fLastPassageEnemyNoiseTime, _PASSAGE_ENEMY_ACCEPT_TIME, fTime)) {

                    m_fLastPassageNoiseTime = fTime;

                    // Look for enemies around the passage
                    Noisy.GetMeshExtentsInWorld(m_vMinNoiseExt, m_vMaxNoiseExt);
                    m_vMinNoiseExt.fX -= _NOISE_EXT_ADD; m_vMinNoiseExt.fY -= _NOISE_EXT_ADD; m_vMinNoiseExt.fZ -= _NOISE_EXT_ADD;
                    m_vMaxNoiseExt.fX += _NOISE_EXT_ADD; m_vMaxNoiseExt.fY += _NOISE_EXT_ADD; m_vMaxNoiseExt.fZ += _NOISE_EXT_ADD;

                    ControlObject [] aObjs = GetObjectsInExtents(m_vMinNoiseExt, m_vMaxNoiseExt);

                    if (aObjs != null) {

                        for (i=0; i<aObjs.length; i++) {

                            if (aObjs[i] instanceof ChromeActor) {

                                ChromeActor actorObj = (ChromeActor) (aObjs[i]);
                                if (! actorObj.IsDead() && m_MeshAI.IsEnemy(actorObj)) {

                                    if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

                                    EnemyInfo info = AddEnemy(actorObj);
                                    if (info != null) {
                                        info.m_fLastKnownPosTime = fTime;
                                        info.m_vLastKnownPos = info.m_Reference.GetPosition();
                                    }

                                    m_fLastImpulseTime = fTime;

                                    m_fLastPassageEnemyNoiseTime = fTime;
                                    m_vLastPassageEnemyNoisePos = Noisy.GetPosition();
                                    m_NoiseManager.Request(this, 15);
                                    break;

                                }

                            }

                        }

                    }

                }

            }

            return;

        }

        // Every remaining type needs an actor as maker; other makers are ignored.
        if (Noisy instanceof ChromeActor) {

            ChromeActor actor = (ChromeActor) Noisy;

            boolean reactOnScream = false;

            // Screams, types 4 and 6 from an AI: scream type 2 or noise type 6 reacts as to a
            // death, type 1 just counts as a scream, and type 3 also shares a friend's active
            // enemy.
            if ((nNoiseType == 4 || nNoiseType == 6) && Noisy instanceof NewAI) {

                NewAI ai = (NewAI) Noisy;
                int screamType;
                screamType = ai.GetLastScreamType();

                if (screamType == 2 || nNoiseType == 6) {

                    ReactOnDeath(actor, false);
                    reactOnScream = true;

                } else if (screamType == 1) {

                    reactOnScream = true;

                } else if (screamType == 3) {

                    reactOnScream = true;
                    m_fLastEnemySpottedScreamHeardTime = GetTime();

                    // A friend shouting about an enemy shares that enemy
                    if (GetMesh().IsFriend(ai)) {

                        ChromeActor spottedEnemy = ai.GetController().GetActiveEnemy();
                        if (spottedEnemy != null && GetMesh().IsEnemy(spottedEnemy)) {

                            EnemyInfo info = AddEnemy(spottedEnemy);
                            if (info != null) {

                                if (! info.m_bRecognized) {

                                    float fTime = GetTime();

                                    // An unrecognized shared enemy is only recognized when a trace
                                    // to the shouting friend is clear, checked at most every 3
                                    // seconds; a known one is refreshed at once.
                                    if (TimePassed(m_fLastHearNoiseTraceCheckTime, _TIME_BTW_HEAR_NOISE_TRACE_CHECK, fTime)) {

                                        m_fLastHearNoiseTraceCheckTime = fTime;

                                        if (AICheckTraceAbsolute(ai, ai.GetPointToLookAt(0), GetMesh().GetLookFromPoint())) {

                                            RecognizeEnemy(info);

                                        }

                                    }

                                } else RecognizeEnemy(info);

                            }

                        }

                    }

                }

                // Any accepted scream stamps the scream time and returns before the enemy-noise
                // handling below.
                if (reactOnScream) {

                    m_fLastHeardScreamTime = GetTime();
                    m_fLastImpulseTime = m_fLastHeardScreamTime;
                    if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

                    if (TimePassed(m_fLastHeardScreamAcceptTime, _HEARD_SCREAM_ACCEPT_TIME, GetTime())) {
                        m_NoiseManager.Request(this, 12);
                        m_fLastHeardScreamAcceptTime = GetTime();
                    }

                    return;

                }

            }

            // An enemy AI, vehicle, player or cannon is registered with its current position
            // whatever the noise type.
            boolean bMadeByEnemy;

            bMadeByEnemy = GetMesh().IsEnemy(actor);

            if (bMadeByEnemy && (Noisy instanceof NewAI || Noisy instanceof Vehicle || Noisy instanceof Player || Noisy instanceof StationaryCannon)) {

                    EnemyInfo info = AddEnemy(actor);
                    if (info != null) {

                            info.m_fLastKnownPosTime = GetTime();
                            info.m_vLastKnownPos = info.m_Reference.GetPosition();
                    }

            }

            // Type 1 from an enemy is handled as steps.
            if (bMadeByEnemy && (nNoiseType == 1)) {

                m_fLastHeardEnemyStepsTime = GetTime();
                m_fLastImpulseTime = m_fLastHeardEnemyStepsTime;
                m_vLastHeardEnemyStepsPos = Noisy.GetPosition();

                if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

                if (TimePassed(m_fLastHeardEnemyStepsAcceptTime, _HEARD_STEPS_ACCEPT_TIME, GetTime())) {
                    m_NoiseManager.Request(this, 14);
                    m_fLastHeardEnemyStepsAcceptTime = GetTime();
                }

                return;

            }

            // Type 2 from an enemy records an enemy shot; from anyone else it records a friendly
            // shot together with the target of a shooting AI friend.
            if (nNoiseType == 2) {

                if (bMadeByEnemy) {

                    m_fLastHeardEnemyShotTime = GetTime();
                    m_fLastImpulseTime = m_fLastHeardEnemyShotTime;
                    m_vLastHeardEnemyShotPos = Noisy.GetPosition();
                    m_fLastEnemyShotDist = fNoiseLevel;

                    if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

                    if (TimePassed(m_fLastHeardEnemyShotAcceptTime, _HEARD_SHOOT_ACCEPT_TIME, GetTime())) {
                        m_NoiseManager.Request(this, 10);
                        m_fLastHeardEnemyShotAcceptTime = GetTime();
                    }

                    if (GetMesh().DetectEnemyOnNoise()) EnemyPresenceStated();

                    return;

                } else {

                        m_fLastHeardFriendShotTime = GetTime();
                        m_vLastHeardFriendShotPos = Noisy.GetPosition();
                        // Reset first, so a friend without an active enemy leaves no stale target.
                        m_vLastFriendsTargetPos = null;

                        if (Noisy instanceof NewAI) {

                                ChromeActor cFriendsEnemy = ((NewAI)Noisy).GetController().GetActiveEnemy();

                                if (cFriendsEnemy != null) m_vLastFriendsTargetPos = cFriendsEnemy.GetPosition();

                        }

                        m_fLastImpulseTime = m_fLastHeardFriendShotTime;

                        if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

                        if (TimePassed(m_fLastHeardFriendShotAcceptTime, _HEARD_SHOOT_ACCEPT_TIME, GetTime())) {
                            m_NoiseManager.Request(this, 11);
                            m_fLastHeardFriendShotAcceptTime = GetTime();
                        }

                    return;

                }

            }

            // Type 5, a dangerous object. An enemy grenade within 400 vertically whose predicted
            // landing lies inside its blast radius makes the agent radio, note the grenade and
            // maybe run its grenade actions; any other grenade, while the agent is on foot, is
            // ignored.
            if (nNoiseType == 5) {

                if (Noisy instanceof Grenade && (! InsideVehicle()) && (! InsideCannon())) {

                    float fGrenOverAI = Math.abs(Noisy.GetPositionVectorVolatile().fY - GetMesh().GetPositionVectorVolatile().fY);

                    if (! bMadeByEnemy || fGrenOverAI > 400.f) return;

                    Vector vTarget = PredictGrenadeTarget((Grenade) Noisy);

                    float fDist2 = vTarget.Distance2(GetMesh().GetPosition());

                    if (fDist2 > ((Grenade)Noisy).fBlastRadius2) return;

                    if (m_MeshAI.bCanUseRadioCommunication) m_MeshAI.SendRadioMessage(1);

                    m_MeshAI.SetNearbyGrenade((Grenade) Noisy);

                    if (m_MeshAI.IsGrenadeSpotted((Grenade)Noisy)) {
                        Action [] aOnGrenadeSpotted = m_MeshAI.GetOnGrenadeSpotted();
                        if (aOnGrenadeSpotted != null) InvokeActionChain(aOnGrenadeSpotted);
                    }

                }

                // Dangerous noises also count as enemy steps at the maker's position.
                m_fLastImpulseTime = GetTime();
                m_fLastHeardDObjectTime = m_fLastImpulseTime;
                m_fLastHeardEnemyStepsTime = m_fLastImpulseTime;
                m_vLastHeardEnemyStepsPos = Noisy.GetPosition();

                if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);

                if (Noisy instanceof Vehicle) {

                    Vehicle vehicle = (Vehicle)(Noisy);

                    // Vehicles are only heard inside a cone in front of them
                    Vector vFromJeepToAI = vehicle.GetForwardVector();
                    // The vector runs from a point 500 units behind the vehicle to the agent,
                    // flattened; the agent hears it only within about 5 degrees of the vehicle's
                    // heading from there. An agent 1000 ahead and 100 aside is 3.8 degrees off and
                    // heard; 200 aside is 7.6 degrees and ignored.
                    vFromJeepToAI.Mul(-500.f);
                    vFromJeepToAI.Add(m_vLastHeardEnemyStepsPos);
                    vFromJeepToAI.Negate();
                    vFromJeepToAI.Add(GetMesh().GetPositionVectorVolatile());
                    vFromJeepToAI.fY = 0.0f;
                    vFromJeepToAI.Normalize();

                    Vector vVehicleForward = vehicle.GetForwardVectorVolatile();
                    vVehicleForward.fY = 0.0f;
                    vVehicleForward.Normalize();

                    if (vFromJeepToAI.Dot(vVehicleForward) < m_fVehicleNoiseConeDot) return;
                    
                }
                
                // The throttle is measured against the stamp just taken; the object is stored only
                // when a request is sent.
                if (TimePassed(m_fLastHeardDangerousAcceptTime, _HEARD_DANGEROUS_ACCEPT_TIME, m_fLastImpulseTime)) {
                    m_NoiseManager.Request(this, 13);
                    m_fLastHeardDangerousAcceptTime = m_fLastImpulseTime;
                    m_LastDangerousObject = (ChromeActor) Noisy;
                }

                return;

            }

        }

    }

    Vector m_vLastHeardEnemyShotPos = null;

    Vector m_vLastHeardFriendShotPos = null;

    Vector m_vLastFriendsTargetPos = null;

    float m_fLastEnemyShotDist = 0;

    static float _LONG_SOUND_IMPORTANCE_TIME = 5.0f;

    static float _VERY_LONG_SOUND_IMPORTANCE_TIME = 10.0f;

    static float _SHORT_SOUND_IMPORTANCE_TIME = 2.0f;

    // Predicts where a thrown grenade lands on the terrain
    private Vector PredictGrenadeTarget(Grenade cGrenade) {

        // Takes the positive root of g·t² + vy·t + h = 0 with g = -981 and h the height above
        // terrain. With vy 0 and h 981 the roots are -1 and 1, so t is 1 and the landing point is
        // the start plus one second of horizontal speed. A grenade within 10 of the ground, or a
        // time under 0.5, returns the agent's own position.
        Vector vp = cGrenade.GetSpeed();
        float g = -981.f;
        Vector sp = cGrenade.GetPosition();
        float terrain_y = GetModule().TerrainHeight(sp.fX, sp.fZ);

        if (sp.fY <= terrain_y + 10) return new Vector(GetMesh().GetPosition());
        float hp = sp.fY-terrain_y;

        float t;

        float delta = vp.fY*vp.fY - 4*g*hp;
        if(Math.abs(delta)>0.1)
        {
                float t1 = (-vp.fY + (float) Math.sqrt(delta))/(2*g);
                float t2 = (-vp.fY - (float) Math.sqrt(delta))/(2*g);
                t = (t1 > 0) ? t1 : t2;
        }
        else t = -vp.fY/(2*g);

        if (t < 0.5f) return new Vector(GetMesh().GetPosition());

        Vector sk = new Vector();
        sk.fX = sp.fX + vp.fX * t;
        sk.fZ = sp.fZ + vp.fZ * t;
        sk.fY = GetModule().TerrainHeight(sk.fX, sk.fZ);
        return sk;
    }

    /**
     * Passes the sensed objects to RedistributeObjects, which is empty in this class.
     */
    public void ObjectsListMsg(ControlObject [] aObjs) {

        RedistributeObjects(aObjs);

    }

    /**
     * Order matters: dead allies are checked, then enemy priorities are rebuilt and sorted, and
     * only then does CheckEnemiesEvent read the first entry as the best enemy.
     */
    public void UpdateObjectsInformation() {

        CheckForAnyDying();

        RecalculateEnemiesVector();

        CheckObjectSenseEvent();

    }

    /**
     * Always records the damage amount. Hits from a non-enemy only log; hits from an enemy
     * register and recognize it and go through GotShotFromEnemy. A dead agent or a non-actor
     * source changes nothing else.
     */
    public void PainMsg(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType) {
        
        m_fLastDamageTaken = fDamage;

        if (!IsDead() && Assassin instanceof ChromeActor) {

            ChromeActor actor = (ChromeActor) Assassin;
            EnemyInfo info;
            if (!m_MeshAI.IsEnemy(actor)) {

                    Log("Przestan do mnie strzelac, idioto !!!\n");

            }
            else {

                    info = AddEnemy(actor);
                    if (info == null) return;

                    MarkAsRecognized(info);

                    GotShotFromEnemy(info, fDamage);

            }

        }

    }

    public void CollisionMsg(ControlObject obstacle, Vector point, Vector normal) {
    }

    void RedistributeObjects(ControlObject [] aObjs) {
    }

    /**
     * Returns the one record per actor, creating it on first sight; grenades are never enemies. A
     * new actor joins one recognition list, chosen by its player flag at that moment.
     */
    EnemyInfo AddEnemy(ChromeActor actor) {
        
        if (actor == null) return null;
        
        if (actor instanceof Grenade) {
                    return null;
        }

        EnemyInfo info = (EnemyInfo) m_aEnemies.get(actor);
        if (info == null) {
                
                info = new EnemyInfo(actor);
                m_aEnemies.put(actor, info);
                
                if (actor.m_bRecognizedAsPlayer) m_RecognitionListPlayer.add(actor);
                else m_RecognitionListNonPlayer.add(actor);

        }

        return info;

    }

    /**
     * Also sets the editor flag, overwriting it on an existing record.
     */
    EnemyInfo AddEnemy(ChromeActor actor, boolean bEditorEnemy) {
        EnemyInfo info = AddEnemy(actor);
        if (info != null) info.m_bEditorEnemy = bEditorEnemy;
        return info;
    }

    /**
     * A start time of -1 means no recognition is running; the stop time feeds IsSuspectValid. A
     * suspect that got recognized stops being the suspect.
     */
    void MarkAsRecognized(EnemyInfo info) {
            
            info.m_bRecognized = true;
            info.m_fRecognitionStartTime = -1.f;
            info.m_fRecognitionStopTime = GetTime();
            
            if (info == m_cSuspectInfo) m_cSuspectInfo = null;
            
    }

    /**
     * Scratch list reused by CheckForEditorEnemyInVehicle.
     */
    ArrayList m_TempArray = new ArrayList(10);

    public static final float _SCREEM_ONPLAYERNOTICE_DIST_MAX = 2000f*2000f;

    // A player enemy sitting in a vehicle makes the vehicle an editor enemy too
    public void CheckForEditorEnemyInVehicle() {

        // Keys are copied to m_TempArray first because AddEnemy and RemoveEnemy change the map in
        // the second loop. When the editor-enemy player sits in a seat, the occupied actor becomes
        // an editor enemy and is recognized; once the seat is empty it is removed again.
        Set enemiesSet = m_aEnemies.keySet();
        Iterator enemiesIter = enemiesSet.iterator();

        ChromeActor enemy = null;
        EnemyInfo info;
        Player player;

        m_TempArray.clear();

        while (enemiesIter.hasNext()) {
            
        		try {
        			enemy = (ChromeActor)enemiesIter.next();
        		} catch (Exception e) {
        			CrashLog("[AIController.CheckForEditorEnemyInVehicle] <" + m_MeshAI.GetName() + ":" + m_MeshAI.GetUniqueID() + "> exception:\n");
        	    CrashLog("[AIController.CheckForEditorEnemyInVehicle] " + e.toString() + "\n");
        		}
        		
                m_TempArray.add(enemy);
            
        }

        for (int i=0; i<m_TempArray.size(); i++) {
                
                enemy = (ChromeActor) m_TempArray.get(i);
            info = GetEnemy(enemy);

            if (info != null && info.m_bEditorEnemy) {

                if (info.m_Vehicle != null) {

                    if (info.m_Reference instanceof Player) {

                        player = (Player) info.m_Reference;

                        if (player.cSeatInfo == null) {
                            RemoveEnemy(info.m_Vehicle);
                            info.m_Vehicle = null;
                        }

                    }

                } else {

                    if (info.m_Reference instanceof Player) {

                            player = (Player) info.m_Reference;

                        if (player.cSeatInfo != null && player.cSeatInfo.GetOccupiedObject() instanceof ChromeActor) {

                            info.m_Vehicle = (ChromeActor) (player.cSeatInfo.GetOccupiedObject());

                            EnemyInfo vehicle = AddEnemy(info.m_Vehicle, true);

                            RecognizeEnemy(vehicle);

                        }

                    }

                }

            }

        }

    }

    /**
     * The known position is refreshed only while the actor is active on the module.
     */
    void RecognizeEnemy(EnemyInfo info) {
        
        MarkAsRecognized(info);
        if (info.m_Reference.IsActiveOnModule()) {

            info.m_fLastKnownPosTime = GetTime();
            info.m_vLastKnownPos = info.m_Reference.GetPosition();

        }

    }

    /**
     * An actor joins only one list in AddEnemy, so the non-player list is searched only when the
     * player list lacks it.
     */
    void RemoveEnemy(ChromeActor actor) {

        m_aEnemies.remove(actor);

        int iInd = m_RecognitionListPlayer.indexOf(actor);

        if (iInd != -1) m_RecognitionListPlayer.remove(iInd);
        else {

            iInd = m_RecognitionListNonPlayer.indexOf(actor);
            if (iInd != -1) m_RecognitionListNonPlayer.remove(iInd);

        }

    }

    /**
     * With true, editor enemies are removed; with false they stay as ordinary enemies with the
     * flag cleared.
     */
    void RemoveAllEditorEnemies(boolean bReallyRemove) {

        Set enemiesSet = m_aEnemies.keySet();
        // Iterate over a copy, since removing enemies changes the map
        Iterator enemiesIter = new ArrayList(enemiesSet).iterator();

        while (enemiesIter.hasNext()) {

            ChromeActor enemy = (ChromeActor) enemiesIter.next();
            EnemyInfo info = GetEnemy(enemy);

            if (info != null && info.m_bEditorEnemy) {
                if (bReallyRemove) RemoveEnemy(enemy);
                else info.m_bEditorEnemy = false;
            }

        }

    }

    EnemyInfo GetEnemy(ChromeActor actor) {
        EnemyInfo info = (EnemyInfo) m_aEnemies.get(actor);
        return info;
    }

    /**
     * Anyone neither friend nor neutral becomes an enemy and leaves the allies; otherwise it
     * becomes an ally, keeping any existing FriendInfo, and leaves the enemies.
     */
    void AddToProperList(ChromeActor actor, float fTime) {
        
        if (!m_MeshAI.IsFriend(actor) && !m_MeshAI.IsNeutral(actor)) {

            AddEnemy(actor);
            m_aAllies.remove(actor);

        } else {

            FriendInfo info = (FriendInfo) m_aAllies.get(actor);
            if (info == null) {
                info = new FriendInfo(actor);
                m_aAllies.put(actor, info);
            }

            RemoveEnemy(actor);

        }

    }

    public void UpdateNpcEnemiesRecognition() {
        UpdateEnemiesRecognition(m_NonPlayerListInfo);
    }

    public void UpdatePlayerEnemiesRecognition() {
        UpdateEnemiesRecognition(m_PlayerListInfo);
    }

    // Checks at most one enemy per call, continuing round-robin through the list
    void UpdateEnemiesRecognition(RecognitionListInfo listInfo) {

        // Starting at the saved index, it skips enemies that are dead, deleted, inactive, already
        // recognized or traced too recently, and tests only the first eligible one, leaving the
        // index after it. With [A, B, C], index 1, B recognized and C eligible, C is tested and
        // the index becomes 3, wrapping to 0 on the next call. A full lap with no candidate tests
        // nothing. A controller without a mesh freezes itself.
        if (GetMesh()==null) {
            Freeze();
            CrashLog("[AIController.UpdateEnemiesRecognition] Jest kontroller nie ma mesha !!!!");
            return;
        }

        GetMesh().ProfileBegin(NewAI.PROFILE_Recognition);

        ObjectsSense senseObjects = m_ObjectsSense;
        if (senseObjects == null) return;

        int iListSize = listInfo.m_List.size();
        if (iListSize == 0) return;

        float fTime = GetTime();
        float fTimeBtwTraceCheck = GetTimeBtwTraceCheck();

        if (listInfo.m_iListNdx >= iListSize) listInfo.m_iListNdx = 0;

        EnemyInfo info = null;

        int iLastNdx = listInfo.m_iListNdx;

        do {

            info = GetEnemy((ChromeActor)listInfo.m_List.get(listInfo.m_iListNdx));

            if (! info.m_Reference.bDead && ! info.m_Reference.bDeletedInEngine && info.m_Reference.IsActiveOnModule()
                    && fTime - info.m_fLastTraceTimeCheck > fTimeBtwTraceCheck && ! info.m_bRecognized) {

            boolean bRecognized = false;

            if (info.m_Reference == m_Player) {
                // The player counts as recognized once checked, whatever the result
                CanRecognize(info, senseObjects._AI_RECOGNIZE_RANGE);
                bRecognized = true;

            } else if (CanRecognize(info, senseObjects._AI_SIGHT_RANGE)) bRecognized = true;
            
            if (bRecognized) {

                MarkAsRecognized(info);
                m_fLastEnemySpottedTime = fTime;
                // In kookay mode presence is only flagged; during the look phase the running task
                // is ended, the phase jumps to 4 and notice 100 moves to the next task.
                if (!m_bKookayMode)
                    EnemyPresenceStated();
                else {
                    m_bEnemyPresenceStated = true;
                    if (m_nKookayPhase == 2) {
                        TaskListtoString();
                        m_CurrentTask.OnEndTask();
                        m_nKookayPhase = 4;
                        Notify(100);
                        TaskListtoString();
                    }
                }

            }

            listInfo.m_iListNdx++;
            break;
            }

            if (++listInfo.m_iListNdx >= iListSize) listInfo.m_iListNdx = 0;

        } while (listInfo.m_iListNdx != iLastNdx);

        GetMesh().ProfileEnd(NewAI.PROFILE_Recognition);

    }

    EnemyInfo m_cSuspectInfo = null;

    /**
     * Valid while recognition of the suspect is running, while its stop time is negative, or
     * within 5 seconds of it: stopped at 20, valid at 24, not at 26.
     */
    boolean IsSuspectValid() {

        if (m_cSuspectInfo != null && 
                ((m_cSuspectInfo.m_fRecognitionStartTime > 0) || (m_cSuspectInfo.m_fRecognitionStopTime < 0) || ! TimePassed(m_cSuspectInfo.m_fRecognitionStopTime, _SUSPECT_HOLDING_TIME, GetTime())))
            return true;
        else return false;

    }

    static final float _SUSPECT_HOLDING_TIME = 5.0f;

    float fMaxEnemyRecognitionTime = 0;

    float fMaxEnemyRecognitionTimeAlarmed = 0;

    /**
     * Smallest of the base range times the level factor, the level cap, the base range times the
     * target's factor and the target's cap: base 3000 with level factor 0.5 and cap 2000, target
     * factor 1 and cap 5000, gives 1500.
     */
    protected float CalcVisibilityRangeForObject(float fBaseSightRange, ChromeActor cTarget)
        {
          ChromeModuleSingle module = (ChromeModuleSingle)GetModule();
      float fMaxDistanceLvl = Math.min(fBaseSightRange * module.GetVisibilityRangeFactor(), module.GetVisibilityRangeThreshold());
      float fMaxDistanceTgt = Math.min(fBaseSightRange * cTarget.GetVisibilityRangeFactor(GetMesh()), cTarget.GetVisibilityRangeThreshold(GetMesh()));
      float fMaxDistance = Math.min(fMaxDistanceLvl, fMaxDistanceTgt);

      return fMaxDistance;
        }

    /**
     * Compares squared distances. The costly trace runs only after range and view angle pass,
     * through short-circuit evaluation.
     */
    boolean CanRecognize(EnemyInfo info, float fRecognitionDistance) {

        if (info.m_bRecognized) return true;

        ChromeActor target = info.m_Reference;
        float fDistance2 = m_MeshAI.GetDistance2To(target);

        float fVisRange = CalcVisibilityRangeForObject(fRecognitionDistance, target);

        if (fDistance2 < fVisRange * fVisRange
                && EnemyVisible(info) && EnemyCanBeTracedToRecognize(info))
            return true;
        else return false;

    }

    /**
     * The short lost-enemy window runs from 0.5 to 5 seconds; the default works out to 2.25.
     */
    static float _ENEMY_NOTICED_SHORT_TIME_MIN = 0.5f;

    static float _ENEMY_NOTICED_SHORT_TIME_MAX = 5.0f;

    static float _ENEMY_NOTICED_SHORT_TIME_DEFAULT = (_ENEMY_NOTICED_SHORT_TIME_MAX - _ENEMY_NOTICED_SHORT_TIME_MIN)/2.0f;

    /**
     * Windows in seconds: 60 before an enemy is forgotten, 10 to calm down after losing one, 20
     * before a noise stops blocking the calm-down.
     */
    static float _ENEMY_NOTICED_LONG_TIME = 60.0f;

    static float _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST = 10.0f;

    static float _TIME_TO_INVALIDATE_NOISE = 20.0f;

    float m_fLastAlarmedTime = -100;

    static float _TIME_TO_PLAY_CALM_IDLE_ANIM = 60.0f;

    public float m_fLastDamageTaken = 0;

    /**
     * At most once per second, looks for dead allies whose bodies were not yet spotted, within
     * 3000 units, inside the sight angle and each traced at most once per second. A clear trace
     * marks the body seen, keeps the nearest spotted body, raises the alarm, reacts to the death
     * and states presence.
     */
    void CheckForAnyDying() {

        ObjectsSense senseObjects = m_ObjectsSense;
        if (senseObjects == null) return;

        float fTime = GetTime();

        if (! TimePassed(m_fLastDyingCheckTime, _TIME_BTW_DYING_CHECK, fTime)) return;
        m_fLastDyingCheckTime = fTime;

        FriendInfo friendInfo;

        m_aAlliesList.clear();
        m_aAlliesList.addAll(m_aAllies.values());

        for (int i=0; i<m_aAlliesList.size(); i++) {

            friendInfo = (FriendInfo) m_aAlliesList.get(i);

            if (! friendInfo.m_Reference.IsActiveOnModule() || ! friendInfo.m_Reference.bDead || friendInfo.WasBodySpotted()) continue;

            Vector vFriendPos = friendInfo.m_Reference.GetPositionVectorVolatile();
            Vector vThisPos = m_MeshAI.GetPositionVectorVolatile();

            if (vFriendPos.Distance2(vThisPos) > _MAX_DIST_TO_SEE_DEAD_BODY2) continue;

            vFriendPos.Sub(vThisPos);
            vFriendPos.Normalize();

            Vector vLookDir = GetMesh().GetLookDir();

            if (vLookDir.Dot(vFriendPos) < senseObjects._AI_SIGHT_ANGLE_COS || ! TimePassed(friendInfo.m_fLastDeadBodyTraceTimeCheck, _TIME_BTW_DYING_CHECK, fTime)) continue;
            friendInfo.m_fLastDeadBodyTraceTimeCheck = fTime;

            if (AICheckTraceAbsoluteVehicleCheck(friendInfo.m_Reference, friendInfo.m_Reference.GetPointToLookAt(0), GetLookFromPoint())) {

                friendInfo.m_fDeadBodySeeTime = fTime;

                // Remember the nearest spotted body
                if (m_LastBodySpotted == null) m_LastBodySpotted = friendInfo.m_Reference;
                else if (m_LastBodySpotted.IsActiveOnModule() && friendInfo.m_Reference.IsActiveOnModule() && GetMesh().GetDistance2To(m_LastBodySpotted) > GetMesh().GetDistance2To(friendInfo.m_Reference)) m_LastBodySpotted = friendInfo.m_Reference;

                if (GetAlarmLevel() < _ALARM_LEVEL_MEDIUM) SetAlarmLevel(_ALARM_LEVEL_MEDIUM);
                ReactOnDeath(friendInfo.m_Reference, false);
                EnemyPresenceStated();

            }

        }

    }

    /**
     * Records the body as the last dying agent and stamps the scream time. An enemy killer of an
     * AI is added; only with bDestroyEnemy and an active killer is it also recognized with its
     * position. NoiseMsg and CheckForAnyDying pass false.
     */
    public void ReactOnDeath(ChromeActor body, boolean bDestroyEnemy) {

        m_fLastHeardScreamTime = GetTime();
        m_fLastImpulseTime = m_fLastHeardScreamTime;
        m_LastDyingAISpotted = body;

        if (m_LastDyingAISpotted instanceof NewAI) {

            NewAI killed = (NewAI) m_LastDyingAISpotted;

            if (killed.m_Killer != null && GetMesh().IsEnemy(killed.m_Killer)) {

                EnemyInfo info = AddEnemy(killed.m_Killer);
                if (info != null && killed.m_Killer.IsActiveOnModule() && bDestroyEnemy) {

                    MarkAsRecognized(info);
                    info.m_vLastKnownPos = info.m_Reference.GetPosition();
                    info.m_fLastKnownPosTime = m_fLastHeardScreamTime;

                }

            }

        }

    }

    static float _MAX_IMPULSE_TIME = 60.0f;

    /**
     * GetBestEnemy and CheckEnemiesEvent take the first element as the best, relying on
     * EnemyInfo's ordering after the sort.
     */
    void RecalculateEnemiesVector() {

        m_aPriorityEnemies.clear();
        m_aPriorityEnemies.addAll(m_aEnemies.values());

        RecalcEnemiesPriority();

        Collections.sort(m_aPriorityEnemies);

    }

    /**
     * Rebuilds each priority from 0. Invalid enemies and unrecognized non-editor ones stay 0.
     * Then: editor +10, health under 10% +0.5, active +0.5, closeness up to +5, visibility +4,
     * sharp angle +1, importance up to +5, and twice the fraction of max health it dealt; 60
     * seconds unseen resets to 0. A recognized visible enemy at half sight range, head-on, half
     * importance, no damage: 2.5+4+1+2.5 = 10.
     */
    void RecalcEnemiesPriority() {

        float fTime = GetTime();
        EnemyInfo enemyInfo = null;
        for (int i=0; i<m_aPriorityEnemies.size(); i++) {

            enemyInfo = (EnemyInfo) m_aPriorityEnemies.get(i);

            enemyInfo.m_fPriority = 0;

            if (enemyInfo.m_Reference.bDeletedInEngine || ! enemyInfo.m_Reference.IsActiveOnModule() || ! GetMesh().IsEnemy(enemyInfo.m_Reference) || enemyInfo.m_Reference.bDead) continue;

            if (IsEditorEnemy(enemyInfo)) {
                
                enemyInfo.m_fPriority += _EDITOR_ENEMY_WEIGHT;
                enemyInfo.m_vLastKnownPos = enemyInfo.m_Reference.GetPosition();
                enemyInfo.m_fLastKnownPosTime = fTime;

            } else if (! enemyInfo.m_bRecognized) continue;

            if (enemyInfo.m_Reference.fHealth < enemyInfo.m_Reference.fMaxHealth * _LOW_HEALTH_COEFF)
                    enemyInfo.m_fPriority += _LOW_HEALTH_WEIGHT;

            if (enemyInfo.m_Reference == m_cActiveEnemy)
                    enemyInfo.m_fPriority += _ACTIVE_ENEMY_WEIGHT;

            if (m_ObjectsSense != null) {

                    float fDist = enemyInfo.m_Reference.GetDistanceTo(m_MeshAI);
                    float fDistanceCoeff = fDist / m_ObjectsSense._AI_SIGHT_RANGE;

                    if (fDistanceCoeff < 0) fDistanceCoeff = 0;
                    if (fDistanceCoeff > 1) fDistanceCoeff = 1;

                    enemyInfo.m_fPriority += (1.f - fDistanceCoeff) * _DISTANCE_WEIGHT;

                    if (enemyInfo.m_Reference == GetActiveEnemy()) {

                            // The active enemy only needs a clear trace for the visibility bonus;
                            // others need the angle and trace of EnemyReallyVisible.
                            if (EnemyCanBeTraced(enemyInfo)) {

                                    if (EnemyVisible(enemyInfo)) EnemyPresenceStated();

                                    enemyInfo.m_fPriority += _VISIBILITY_WEIGHT;

                                    enemyInfo.m_fLastKnownPosTime = fTime;
                                    enemyInfo.m_vLastKnownPos = enemyInfo.m_Reference.GetPosition();

                            }

                    } else if (EnemyReallyVisible(enemyInfo, fTime)) {
                            enemyInfo.m_fPriority += _VISIBILITY_WEIGHT;
                            EnemyPresenceStated();
                    }

                    // Enemies not seen for long are forgotten
                    if (TimePassed(enemyInfo.m_fLastKnownPosTime, _ENEMY_NOTICED_LONG_TIME, fTime)) {
                            enemyInfo.m_fPriority = 0;
                            continue;
                    }
            }

            if (enemyInfo.m_fLastAngleCos > _SHARP_ANGLE_TO_TARGET_COS)
                    enemyInfo.m_fPriority += _SHARP_ANGLE_TO_TARGET_WEIGHT;

            enemyInfo.m_fPriority += enemyInfo.m_Reference.fTargetImportance / ChromeActor.fMaxTargetImportance * _TARGET_IMPORTANCE_WEIGHT;
            enemyInfo.m_fPriority += (enemyInfo.m_fDamageFromThis / GetMaxHealth()) * _ENEMY_ATTACK_WEIGHT;

        }

        // After scoring, a running mt_Destroy activity whose targets are all dead ends through
        // EditorActivityEnded.
        if (GetCurrWaypoint() != null) {

            if (m_bPerformCurrActivity && m_CurrActivity instanceof mt_Destroy) {

                mt_Destroy destroy = (mt_Destroy) m_CurrActivity;

                boolean bAllDead = true;
                for (int i=0; i<destroy.allTargets.size(); i++) {
                    if (! ((IDestroyTarget)destroy.allTargets.get(i)).IsDead()) {
                        bAllDead = false;
                        break;
                    }
                }

                if (bAllDead) EditorActivityEnded();
                else return;

            }

        }

    }

    void CheckObjectSenseEvent() {

        CheckEnemiesEvent();

        TryToReduceAlarmLevel();

    }

    /**
     * Switches through TryToChangeEnemy when there is no valid active enemy, or it is inactive,
     * dead, unscored or outscored by the first entry. Equal priority keeps the current one. A
     * gun-visibility change in this tick also raises event 16.
     */
    void CheckEnemiesEvent() {

        if (m_cActiveEnemy == null || ! GetMesh().IsEnemy(m_cActiveEnemy)) TryToChangeEnemy();
        else
        {

            if (! m_cActiveEnemy.IsActiveOnModule()) {
                TryToChangeEnemy();
                return;
            }

            ActiveEnemyVisibleFromGun();
            if (m_fLastFromGunVisibilityChangeTime == GetTime()) RequestEvent(16);

            if (m_cActiveEnemy.bDead) {
                TryToChangeEnemy();
                return;
            }

            EnemyInfo cInfoMaxPriority = (EnemyInfo) m_aPriorityEnemies.get(0);
            EnemyInfo cInfoCurrent = (EnemyInfo) m_aEnemies.get(m_cActiveEnemy);

            if (cInfoCurrent == null || cInfoCurrent.m_fPriority == 0.0f) {
                TryToChangeEnemy();
                return;
            }

            if (cInfoCurrent.m_Reference != cInfoMaxPriority.m_Reference && cInfoCurrent.m_fPriority < cInfoMaxPriority.m_fPriority) {
                TryToChangeEnemy();
                return;
            }

        }

    }

    // Calms down from medium alarm once the enemy is gone and nothing was heard for a while
    void TryToReduceAlarmLevel() {

        // Only acts at medium; drops to low once the enemy has been gone 10 seconds and every
        // noise kind is over 20 seconds old.
        if (GetAlarmLevel() != _ALARM_LEVEL_MEDIUM) return;

        float fTime = GetTime();

        if (GetActiveEnemy() == null && TimePassed(m_fEnemyLostTime, _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST, fTime)
                && TimePassed(m_fLastHeardEnemyShotTime, _TIME_TO_INVALIDATE_NOISE, fTime)
                && TimePassed(m_fLastHeardFriendShotTime, _TIME_TO_INVALIDATE_NOISE, fTime)
                && TimePassed(m_fLastHeardRicochetTime, _TIME_TO_INVALIDATE_NOISE, fTime)
                && TimePassed(m_fLastHeardExplosionTime, _TIME_TO_INVALIDATE_NOISE, fTime)
                && TimePassed(m_fLastHeardDObjectTime, _TIME_TO_INVALIDATE_NOISE, fTime)
                && TimePassed(m_fLastHeardEnemyStepsTime, _TIME_TO_INVALIDATE_NOISE, fTime)
                && TimePassed(m_fLastHeardScreamTime, _TIME_TO_INVALIDATE_NOISE, fTime))
            SetAlarmLevel(_ALARM_LEVEL_LOW);

    }

    /**
     * A different best enemy is taken with event 4; none left and a mesh that can forget clears
     * the enemy with event 7; otherwise nothing changes.
     */
    void TryToChangeEnemy() {

        EnemyInfo cInfo = GetBestEnemy();
        if (cInfo != null && m_cActiveEnemy != cInfo.m_Reference) {
            
                SetActiveEnemy(cInfo.m_Reference);
                RequestEvent(4);
                
            return;

        } else if (cInfo == null && m_cActiveEnemy != null && GetMesh().bCanForgetAboutEnemy) {
            SetActiveEnemy(null);
            RequestEvent(7);
            return;

        }

        return;

    }

    /**
     * Null when the list is empty or its first entry scores 0.
     */
    EnemyInfo GetBestEnemy() {

        if (m_aPriorityEnemies.size() > 0) {

            EnemyInfo enemy = (EnemyInfo) m_aPriorityEnemies.get(0);

            if (enemy.m_fPriority == 0.f) return null;
            else return enemy;

        } else {
            return null;
        }

    }

    /**
     * Result of the last EnemyVisible call, for whichever enemy it checked.
     */
    boolean m_bCurrentEnemyIsVisible = false;

    boolean EnemyVisible() {
        return m_bCurrentEnemyIsVisible;
    }

    /**
     * 10 degrees; its cosine is filled in by InitController.
     */
    static float _SHARP_ANGLE_TO_TARGET = 10.0f;

    static float _SHARP_ANGLE_TO_TARGET_COS = 0.0f;

    static float _SHARP_ANGLE_TO_TARGET_WEIGHT = 1.f;

    // Checks only the view angle; the angle is recomputed at most every _TIME_BTW_ANGLE_CHECK
    boolean EnemyVisible(EnemyInfo info) {

        // False for a dead agent, a player in a safe spot or a missing objects sense. After 0.1
        // seconds it recomputes the angle; kookay mode first accepts a 10 degree cone, then falls
        // back to the sight angle. Between rechecks the cached cosine decides the same way.
        if (info == null) {

            m_bCurrentEnemyIsVisible = false;
            return false;

        }

        if (m_bDead) {
            m_bCurrentEnemyIsVisible = false;
            return false;
        }

        if( info.m_Reference instanceof PlayerSingle && ((PlayerSingle)(info.m_Reference)).IsInSafeSpot(m_MeshAI))
        {
                m_bCurrentEnemyIsVisible = false;
                return false;
        }

        ObjectsSense objectSense = m_ObjectsSense;
        if (objectSense == null) {
                m_bCurrentEnemyIsVisible = false;
                return false;
        }

        float fTime = GetTime();

        if (fTime - info.m_fLastVisibleCheckTime > _TIME_BTW_ANGLE_CHECK) {

            info.m_fLastVisibleCheckTime = fTime;
            info.m_fLastAngleCos = AngleCosToObj(info.m_Reference);

            if (m_bKookayMode) {
                if (info.m_fLastAngleCos > (float) Math.cos(10f / 180f * Math.PI)) {
                    info.m_fLastVisibleTime = fTime;
                    m_bCurrentEnemyIsVisible = true;
                    return true;
                }
            } else info.m_fLastAngleCos = AngleCosToObj(info.m_Reference);

            if (info.m_fLastAngleCos > objectSense._AI_SIGHT_ANGLE_COS) {
                info.m_fLastVisibleTime = fTime;
                m_bCurrentEnemyIsVisible = true;
                return true;
            }

        }

        if (! (info.m_fLastAngleCos > objectSense._AI_SIGHT_ANGLE_COS) && (! m_bKookayMode || ! (info.m_fLastAngleCos > (float) Math.cos(10f / 180f * Math.PI)))) {
            m_bCurrentEnemyIsVisible = false;
            return false;
        }

        m_bCurrentEnemyIsVisible = true;
        return true;

    }

    /**
     * Runs once until a low alarm clears the flag: the on-alarmed actions and notice 112 fire only
     * for a living mesh, while the on-detected actions are scheduled after the detection delay
     * times the difficulty multiplier.
     */
    void EnemyPresenceStated() {

            if (!m_bEnemyPresenceStated) {

                    m_bEnemyPresenceStated = true;

                    if (! GetMesh().bDead) {

                    InvokeActionChain(GetMesh().GetOnAlarmed());
                    Notify(112);

                }

            CallMethodIn("CallOnEnemyDetectedActions", GetMesh().fDetectionDelay*ChromeGame.GetAIDetectionDelayDiffLevelMult());

        }

    }

    /**
     * Checks death again, since the mesh may have died during the delay.
     */
    public void CallOnEnemyDetectedActions() {

        DisableCallMethod("CallOnEnemyDetectedActions");

        if (! GetMesh().bDead) InvokeActionChain(GetMesh().GetOnEnemyDetected());

    }

    boolean ActiveEnemyReallyVisible() {
        if (GetActiveEnemy() != null)
            return EnemyReallyVisible(GetActiveEnemy(), GetTime());
        else return false;

    }

    boolean EnemyReallyVisible(ChromeActor actor, float fTime) {
        EnemyInfo info = (EnemyInfo) m_aEnemies.get(actor);
        if (info == null) return false;

        return EnemyReallyVisible(info, fTime);

    }

    // Visible within the view angle and not blocked by obstacles
    boolean EnemyReallyVisible(EnemyInfo info, float fTime) {

        // Needs the view angle first and then a clear trace; success stamps the really-visible
        // time and the known position.
        if (info == null) return false;

        if (! info.m_Reference.IsActiveOnModule()) return false;

        if (EnemyVisible(info)) {

                if (EnemyCanBeTraced(info)) {

                info.m_fLastReallyVisibleTime = fTime;
                info.m_fLastKnownPosTime = fTime;
                info.m_vLastKnownPos = info.m_Reference.GetPosition();

                return true;

                } else return false;

        } else return false;

    }

    /**
     * The dot product uses the normalized direction to the object, so the result does not grow
     * with distance.
     */
    float AngleCosToObj(ControlObject obj) {
        // 1 means straight along the look direction; ObjInSightAngle and EnemyVisible compare it
        // with the sight-angle cosine.
        Vector vObjDir = obj.GetPosition();
        vObjDir.Sub(GetMesh().GetPosition());
        vObjDir.Normalize();
        Vector vLookDir = m_MeshAI.GetLookDir();
        return MathUtils.dot2D(vLookDir, vObjDir);
    }

    /**
     * Uses the weapon's aim direction and leaves the direction to the object unnormalized, so the
     * value is not a plain cosine and grows with distance.
     */
    float AngleCosToObjKookayReverse(ControlObject obj) {
        Vector vObjDir = obj.GetPosition();
        vObjDir.Sub(GetMesh().GetPosition());
        if (((NewAI) m_MeshAI).ActiveWeapon == null)
            CrashLog("--> AngleCosToObjKookayReverse " + m_MeshAI.GetName() + ", " + m_MeshAI.m_nAgentID);
        Vector vLookDir = ((NewAI) m_MeshAI).ActiveWeapon.GetAimDir();
        return MathUtils.dot2D(vLookDir, vObjDir);
    }

    /**
     * Both sides use the same reverse measure.
     */
    float AngleCosToObjKookayLeft(ControlObject obj) {
        return AngleCosToObjKookayReverse(obj);
    }

    float AngleCosToObjKookayRight(ControlObject obj) {
        return AngleCosToObjKookayReverse(obj);
    }

    boolean ObjInSightAngle(ControlObject obj) {
        ObjectsSense objectSense = m_ObjectsSense;
        if (objectSense == null) return false;

        if (AngleCosToObj(obj) > objectSense._AI_SIGHT_ANGLE_COS) return true;
        else return false;
    }

    /**
     * -100 without an active enemy, the same value the time fields start with.
     */
    float GetLastTraceVisibilityTime() {
        if (GetActiveEnemy() == null) return -100;
        EnemyInfo info = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
        return info.m_fLastTraceVisibilityTime;
    }

    /**
     * True once the last known position is older than the distance-based short window.
     */
    boolean ActiveEnemyLostMoreThanShort() {
        if (GetActiveEnemy() == null) return false;
        EnemyInfo enemyInfo = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
        if (enemyInfo == null) return false;
        if (TimePassed(enemyInfo.m_fLastKnownPosTime, GetEnemyNoticedShortTime(), GetTime())) return true;
        else return false;
    }

    boolean ActiveEnemyLostMoreThanLong() {
        if (GetActiveEnemy() == null) return false;
        EnemyInfo enemyInfo = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
        if (TimePassed(enemyInfo.m_fLastKnownPosTime, _ENEMY_NOTICED_LONG_TIME, GetTime())) return true;
        else return false;
    }

    // Grows with the distance to the active enemy
    float GetEnemyNoticedShortTime() {
        // 0.5 plus 4.5 times the interpolated factor; with no active enemy the 2.25 default.
        if (GetActiveEnemy() != null) {
            ObjectsSense senseObjects = m_ObjectsSense;
            return Tools.InterpLinear(0.0f, senseObjects._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_ENEMY_NOTICED_SHORT_TIME_MAX - _ENEMY_NOTICED_SHORT_TIME_MIN) + _ENEMY_NOTICED_SHORT_TIME_MIN;
        }
        return _ENEMY_NOTICED_SHORT_TIME_DEFAULT;
    }

    /**
     * Measures from the last clear trace rather than the last known position.
     */
    boolean ActiveEnemyVisibilityLostMoreThanLong() {
        if (GetActiveEnemy() == null) return false;
        EnemyInfo enemyInfo = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
        return TimePassed(enemyInfo.m_fLastTraceVisibilityTime, _ENEMY_NOTICED_LONG_TIME, GetTime());
    }

    boolean ActiveEnemyVisibilityLostMoreThanShort() {
        if (GetActiveEnemy() == null) return false;
        EnemyInfo enemyInfo = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
        if (enemyInfo == null) return false;
        return TimePassed(enemyInfo.m_fLastTraceVisibilityTime, GetEnemyNoticedShortTime(), GetTime());
    }

    /**
     * True when the gun has been blocked for longer than the short window.
     */
    boolean ActiveEnemyGunTraceLostMoreThanShort() {
        if (GetActiveEnemy() == null) return false;
        if (! m_bActiveEnemyTraceFromGun && TimePassed(m_fLastFromGunVisibilityChangeTime, GetEnemyNoticedShortTime(), GetTime())) return true;
        else return false;
    }

    /**
     * True when the AI trace hits nothing. The target and the agent are excluded; slot 2 is not
     * touched here, so it keeps any cannon that AICheckTraceAbsoluteVehicleCheck stored. Callers
     * pass the target's point as start and the agent's point as end.
     */
    boolean AICheckTraceAbsolute(ControlObject cTarget, Vector vStart, Vector vEnd) {

        l_vEnd.Set(vEnd);

        m_aTraceExcludeObjects[0] = cTarget;
        m_aTraceExcludeObjects[1] = m_MeshAI;

        if (m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects) == null)
            return true;
        else return false;

    }

    ControlObject[] m_aTraceExcludeObjects = new ControlObject[3];

    /**
     * Also excludes a stationary cannon the agent is parented to. For a vehicle the passengers'
     * collisions are off only for the trace and are turned back on before returning.
     */
    boolean AICheckTraceAbsoluteVehicleCheck(ControlObject cTarget, Vector vStart, Vector vEnd) {

        l_vEnd.Set(vEnd);

        m_aTraceExcludeObjects[0] = cTarget;
        m_aTraceExcludeObjects[1] = m_MeshAI;
        if (GetMesh().GetParent() != null && GetMesh().GetParent() instanceof StationaryCannon)
            m_aTraceExcludeObjects[2] = GetMesh().GetParent();

        if (cTarget instanceof Vehicle) {

            Vehicle vehicle = (Vehicle) cTarget;

            // Passengers must not block the trace to their own vehicle
            vehicle.TurnOffPassengersCollisions();
            boolean bTraceReturn = (m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects) == null ? true : false);
            vehicle.TurnOnPassengersCollisions();

            return bTraceReturn;

        } else if (m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects) == null)
            return true;
        else return false;

    }

    /**
     * Hideout queries are left to subclasses.
     */
    public abstract boolean CanAttackFromCurrentHideout();

    public abstract ChromeActor HideoutsNear();

    public abstract Vector GetDestHideoutPos();

    public abstract boolean IsHidingBehindHideout();

    public abstract boolean IsBehindHideout();

    public abstract boolean CanHitActiveEnemyFromHideout();

    /**
     * Health under 20% of max and a last hit smaller than all damage taken: max 100, health 15,
     * last hit 10 gives 85 lost and true.
     */
    public boolean EnemyStronger() {
        if (GetActiveEnemy() == null) return false;
        if (GetHealth() < GetMaxHealth() * 0.2f && m_fLastDamageTaken < GetMaxHealth() - GetHealth()) return true;
        else return false;
    }

    public Vector GetLastEnemyKnownPos() {
        if (GetActiveEnemy() == null) return null;
        EnemyInfo info = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
        if (info == null) return null;
        return info.m_vLastKnownPos;
    }

    public ChromeActor GetLastDeadBodySpotted() {
        return m_LastBodySpotted;
    }

    /**
     * Null when no body was spotted or it is not among the allies.
     */
    public FriendInfo GetDeadBodyFriendInfo() {
        if (m_LastBodySpotted == null) return null;
        return (FriendInfo) m_aAllies.get(m_LastBodySpotted);
    }

    public Vector GetLastDeadBodySpottedPos() {
        if (m_LastBodySpotted == null) return null;
        return m_LastBodySpotted.GetPosition();
    }

    // A negative count means unlimited grenades
    public int Grenades() {
        // -1 or any other negative count comes back as Integer.MAX_VALUE.
        if (GetMesh().m_nGrenadesLeft >= 0) return GetMesh().m_nGrenadesLeft;
        else return Integer.MAX_VALUE;
    }

    public boolean CanThrowGrenade() {
        return false;
    }

    float GetHealth() {
        return m_MeshAI.fHealth;
    }

    float GetMaxHealth() {
        return m_MeshAI.fMaxHealth;
    }

    /**
     * Unit vector pointing from the object to the agent, the way to move away from it.
     */
    Vector GetOppositeDir(ControlObject cObject) {
        Vector vDir = GetMesh().GetPosition();
        vDir.Sub(cObject.GetPositionVectorVolatile());
        vDir.Normalize();
        return vDir;
    }

    /**
     * HasAmmo looks at the magazine, CanReload at the reserve.
     */
    boolean HasAmmo() {
        if (GetActiveWeaponAmmo() > 0) return true;
        else return false;
    }

    boolean CanShoot() {
        if (GetActiveWeapon() != null && HasAmmo()) return true;
        else return false;
    }

    boolean CanReload() {
        if (GetMesh().m_nAmmoForActiveWeapon > 0) return true;
        else return false;
    }

    void ReloadWeapon() {
        GetMesh().WeaponReload();
    }

    /**
     * Assumes every slot was filled by InitScenarios.
     */
    void ShowScenarios() {
        for (int i=0; i<Scenario._NUM_OF_SCENARIOS; i++) {
            GameObject.LogLine(" Sc: - " + m_aScenarios[i].GetID());
        }
    }

    void ShowEnemies() {
        if (m_aPriorityEnemies == null) return;

        LogLine(" Show enemies: ");
        for (int i=0; i<m_aPriorityEnemies.size(); i++) {
            EnemyInfo cInfo = (EnemyInfo) m_aPriorityEnemies.get(i);
            LogLine("   enem " + cInfo.m_Reference + " vis " + ObjInSightAngle(cInfo.m_Reference));
        }
    }

    String TaskListtoString() {
        return "<curr: " + m_CurrentTask + "> " + m_TaskList;
    }

    void Debug(boolean bEnable) {
        DebugUtils.m_bDebug = bEnable;
    }

    /**
     * Reads the chunk only when its id is 1400; any other id reads nothing. Values come back in
     * exactly the order SGSaveChunk writes them, so a field added to one must be added at the same
     * place in the other.
     */
    public void SGLoadChunk(FileChunk cParentFC) {

        FileChunk.Log("[AIController.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        if (cFC.GetID() == 1400) {

            super.SGLoadChunk(cFC);

            m_TaskList = (TasksList) cFC.LoadObjectRef();
            m_CurrentTask = (Task) cFC.LoadObjectRef();
            cCurrentTmpTask = (Task) cFC.LoadObjectRef();
            m_bPerformNextTaskOnUnfreeze = cFC.LoadBool();

            m_HearingSense = (IAIHearingSense) cFC.LoadObject((ISaveGame) m_HearingSense, this);
            m_PainSense = (IAIPainSense) cFC.LoadObject((ISaveGame) m_PainSense, this);
            m_ObjectsSense = (ObjectsSense) cFC.LoadObject(m_ObjectsSense, this);

            m_nCurrScenario = cFC.LoadInt();
            m_nLastPreparedScenario = cFC.LoadInt();
            m_nHelperScenariosInt = cFC.LoadInt();
            m_nLastEvent = cFC.LoadInt();

            m_bKookayMode = cFC.LoadBool();
            m_nKookayPhase = cFC.LoadInt();
            m_bKookayLeft = cFC.LoadBool();

            // Maps are rebuilt from the saved records, keyed by each record's own reference actor.
            m_aAllies.clear();
            int size = cFC.LoadInt();
            for (int i=0; i<size; i++) {
                FriendInfo friendInfo = (FriendInfo) cFC.LoadObjectRef();
                m_aAllies.put(friendInfo.m_Reference, friendInfo);
            }

            m_aEnemies.clear();
            size = cFC.LoadInt();
            for (int i=0; i<size; i++) {
                EnemyInfo enemyInfo = (EnemyInfo) cFC.LoadObjectRef();
                m_aEnemies.put(enemyInfo.m_Reference, enemyInfo);
            }

            m_RecognitionListNonPlayer.clear();
            size = cFC.LoadInt();
            for (int i=0; i<size; i++) {
                ChromeActor actor = (ChromeActor) cFC.LoadObjectRef();
                m_RecognitionListNonPlayer.add(actor);
            }

            m_RecognitionListPlayer.clear();
            size = cFC.LoadInt();
            for (int i=0; i<size; i++) {
                ChromeActor actor = (ChromeActor) cFC.LoadObjectRef();
                m_RecognitionListPlayer.add(actor);
            }

            m_bCanFire = cFC.LoadBool();
            m_bCanAim = cFC.LoadBool();
            m_fCurrAccuracy = cFC.LoadFloat();
            m_cActiveEnemy = (ChromeActor) cFC.LoadObjectRef();
            m_cSuspectInfo = (EnemyInfo) cFC.LoadObjectRef();

            m_fLastHeardEnemyShotAcceptTime = cFC.LoadFloat();
            m_fLastHeardFriendShotAcceptTime = cFC.LoadFloat();
            m_fLastHeardBulletAcceptTime = cFC.LoadFloat();
            m_fLastHeardExplosionAcceptTime = cFC.LoadFloat();
            m_fLastHeardEnemyStepsAcceptTime = cFC.LoadFloat();
            m_fLastHeardScreamAcceptTime = cFC.LoadFloat();
            m_fLastHeardDangerousAcceptTime = cFC.LoadFloat();
            m_fLastDyingCheckTime = cFC.LoadFloat();
            m_LastBodySpotted = (ChromeActor) cFC.LoadObjectRef();

            m_fLastHeardEnemyShotTime = cFC.LoadFloat();
            m_fLastHeardFriendShotTime = cFC.LoadFloat();
            m_fLastHeardRicochetTime = cFC.LoadFloat();
            m_fLastHeardExplosionTime = cFC.LoadFloat();
            m_fLastHeardDObjectTime = cFC.LoadFloat();
            m_fLastHeardEnemyStepsTime = cFC.LoadFloat();
            m_vLastHeardEnemyStepsPos = cFC.LoadVector();
            m_fLastHeardScreamTime = cFC.LoadFloat();
            m_fLastGotShotTime = cFC.LoadFloat();
            m_vLastHeardEnemyShotPos = cFC.LoadVector();
            m_fLastEnemyShotDist = cFC.LoadFloat();
            m_vLastHeardFriendShotPos = cFC.LoadVector();
            m_vLastFriendsTargetPos = cFC.LoadVector();
            m_LastDyingAISpotted = (ChromeActor) cFC.LoadObjectRef();
            m_LastDangerousObject = (ChromeActor) cFC.LoadObjectRef();

            m_fMorale = cFC.LoadFloat();
            m_iCurrAlarmLevel = cFC.LoadInt();
            m_fLastAlarmedTime = cFC.LoadFloat();
            m_ObjectToFollow = (ChromeActor) cFC.LoadObjectRef();
            m_fAttackByManyEnemiesCheckTime = cFC.LoadFloat();
            m_iAttackingEnemies = cFC.LoadInt();
            m_bIsFrozen = cFC.LoadBool();

            m_NonPlayerListInfo.m_iListNdx = cFC.LoadInt();
            m_PlayerListInfo.m_iListNdx = cFC.LoadInt();

            m_bEnemyPresenceStated = cFC.LoadBool();
            m_fLastTraceFromGunTimeCheck = cFC.LoadFloat();
            m_fLastFromGunVisibilityChangeTime = cFC.LoadFloat();
            m_bActiveEnemyTraceFromGun = cFC.LoadBool();
            m_vLastHeardRicochetMakerPos = cFC.LoadVector();
            m_vLastHeardExplosionMakerPos = cFC.LoadVector();
            m_fLastRicochetDist = cFC.LoadFloat();
            m_fLastExplosionDist = cFC.LoadFloat();
            m_fEnemyLostTime = cFC.LoadFloat();
            m_fLastImpulseTime = cFC.LoadFloat();
            m_fLastPassageNoiseTime = cFC.LoadFloat();
            m_fLastPassageEnemyNoiseTime = cFC.LoadFloat();
            m_vLastPassageEnemyNoisePos = cFC.LoadVector();

            m_CurrActivity = (IAIActivity) cFC.LoadObjectRef();
            m_CurrCondition = (Condition) cFC.LoadObjectRef();
            m_iCurrWaypointBehavior = cFC.LoadInt();
            m_bPerformCurrActivity = cFC.LoadBool();
            m_bActivityInWaypoint = cFC.LoadBool();
            m_CurrFightPoint = (FightPoint) cFC.LoadObjectRef();
            m_fFightPointLeaveTime = cFC.LoadFloat();

            m_fLastEnemySpottedTime = cFC.LoadFloat();
            m_fLastEnemySpottedReactionTime = cFC.LoadFloat();
            m_fLastEnemySpottedScreamHeardTime = cFC.LoadFloat();
            m_fLastHearNoiseTraceCheckTime = cFC.LoadFloat();

            // m_bDead is read before the closing test, so IsDead matches the state the save used
            // when deciding to write the extra data.
            m_bDead = cFC.LoadBool();
            m_CurrentTriggerObject = (TriggerObject) cFC.LoadObjectRef();
            m_CurrentExecutionInfo = (ExecutionInfo) cFC.LoadObjectRef();
            m_fLastDamageTaken = cFC.LoadFloat();
            m_bSitsInVehicleOnSeat = cFC.LoadBool();
            m_nPlayerDamageState = cFC.LoadInt();

            m_fBestWeight = cFC.LoadFloat();
            m_nBestNode = cFC.LoadInt();
            m_bEnemyClose = cFC.LoadBool();
            m_CurrNodeFightPointIndex = cFC.LoadInt();
            m_CurrNodeFightPoint = (NodeFightPoint) cFC.LoadObjectRef();
            fHoldPositionUntil = cFC.LoadFloat();
            m_nCurrentBattlefieldState = cFC.LoadInt();

            // Extra behavior data exists only for a living controller whose activity is a
            // ChromeBehavior, the same test SGSaveChunk applies.
            if (m_CurrActivity != null && m_CurrActivity instanceof ChromeBehavior && ! IsDead())
                ((ChromeBehavior) m_CurrActivity).LoadAdditionalData(cFC);

        }

        cFC.delete();

    }

    /**
     * Writes chunk 1400: the parent data, tasks, senses, scenario ids, kookay state, maps as a
     * count followed by references, then the flat fields in the order SGLoadChunk reads them.
     */
    public void SGSaveChunk(FileChunk cFCParent) {

        FileChunk.Log("[AIController.SGSaveChunk]\n");

        FileChunk cFC = NewChunk(1400, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveObjectRef(m_TaskList);
        cFC.SaveObjectRef(m_CurrentTask);
        cFC.SaveObjectRef(cCurrentTmpTask);
        cFC.SaveBool(m_bPerformNextTaskOnUnfreeze);

        cFC.SaveObject((ISaveGame) m_HearingSense);
        cFC.SaveObject((ISaveGame) m_PainSense);
        cFC.SaveObject(m_ObjectsSense);

        cFC.SaveInt(m_nCurrScenario);
        cFC.SaveInt(m_nLastPreparedScenario);
        cFC.SaveInt(m_nHelperScenariosInt);
        cFC.SaveInt(m_nLastEvent);

        cFC.SaveBool(m_bKookayMode);
        cFC.SaveInt(m_nKookayPhase);
        cFC.SaveBool(m_bKookayLeft);

        cFC.SaveInt(m_aAllies.size());
        Collection alliesCollection = m_aAllies.values();
        Iterator alliesIterator = alliesCollection.iterator();
        while (alliesIterator.hasNext()) {
            cFC.SaveObjectRef((FriendInfo) alliesIterator.next());
        }

        cFC.SaveInt(m_aEnemies.size());
        Collection enemiesCollection = m_aEnemies.values();
        Iterator enemiesIterator = enemiesCollection.iterator();
        while (enemiesIterator.hasNext()) {
            cFC.SaveObjectRef((EnemyInfo) enemiesIterator.next());
        }

        if (m_RecognitionListNonPlayer == null) GameObject.CrashLog("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListNonPlayer = null\n");
        cFC.SaveInt(m_RecognitionListNonPlayer.size());
        for (int i=0; i<m_RecognitionListNonPlayer.size(); i++) {
            if (m_RecognitionListNonPlayer == null) GameObject.CrashLog("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListNonPlayer = null\n");
            cFC.SaveObjectRef((ChromeActor) m_RecognitionListNonPlayer.get(i));
        }

        if (m_RecognitionListPlayer == null) GameObject.CrashLog("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListPlayer = null\n");
        cFC.SaveInt(m_RecognitionListPlayer.size());
        for (int i=0; i<m_RecognitionListPlayer.size(); i++) {
            if (m_RecognitionListPlayer == null) GameObject.CrashLog("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListPlayer = null\n");
            cFC.SaveObjectRef((ChromeActor) m_RecognitionListPlayer.get(i));
        }

        cFC.SaveBool(m_bCanFire);
        cFC.SaveBool(m_bCanAim);
        cFC.SaveFloat(m_fCurrAccuracy);
        cFC.SaveObjectRef(m_cActiveEnemy);
        cFC.SaveObjectRef(m_cSuspectInfo);

        cFC.SaveFloat(m_fLastHeardEnemyShotAcceptTime);
        cFC.SaveFloat(m_fLastHeardFriendShotAcceptTime);
        cFC.SaveFloat(m_fLastHeardBulletAcceptTime);
        cFC.SaveFloat(m_fLastHeardExplosionAcceptTime);
        cFC.SaveFloat(m_fLastHeardEnemyStepsAcceptTime);
        cFC.SaveFloat(m_fLastHeardScreamAcceptTime);
        cFC.SaveFloat(m_fLastHeardDangerousAcceptTime);
        cFC.SaveFloat(m_fLastDyingCheckTime);
        cFC.SaveObjectRef(m_LastBodySpotted);

        cFC.SaveFloat(m_fLastHeardEnemyShotTime);
        cFC.SaveFloat(m_fLastHeardFriendShotTime);
        cFC.SaveFloat(m_fLastHeardRicochetTime);
        cFC.SaveFloat(m_fLastHeardExplosionTime);
        cFC.SaveFloat(m_fLastHeardDObjectTime);
        cFC.SaveFloat(m_fLastHeardEnemyStepsTime);
        cFC.SaveVector(m_vLastHeardEnemyStepsPos);
        cFC.SaveFloat(m_fLastHeardScreamTime);
        cFC.SaveFloat(m_fLastGotShotTime);
        cFC.SaveVector(m_vLastHeardEnemyShotPos);
        cFC.SaveFloat(m_fLastEnemyShotDist);
        cFC.SaveVector(m_vLastHeardFriendShotPos);
        cFC.SaveVector(m_vLastFriendsTargetPos);
        cFC.SaveObjectRef(m_LastDyingAISpotted);
        cFC.SaveObjectRef(m_LastDangerousObject);

        cFC.SaveFloat(m_fMorale);
        cFC.SaveInt(m_iCurrAlarmLevel);
        cFC.SaveFloat(m_fLastAlarmedTime);
        cFC.SaveObjectRef(m_ObjectToFollow);
        cFC.SaveFloat(m_fAttackByManyEnemiesCheckTime);
        cFC.SaveInt(m_iAttackingEnemies);
        cFC.SaveBool(m_bIsFrozen);

        cFC.SaveInt(m_NonPlayerListInfo.m_iListNdx);
        cFC.SaveInt(m_PlayerListInfo.m_iListNdx);

        cFC.SaveBool(m_bEnemyPresenceStated);
        cFC.SaveFloat(m_fLastTraceFromGunTimeCheck);
        cFC.SaveFloat(m_fLastFromGunVisibilityChangeTime);
        cFC.SaveBool(m_bActiveEnemyTraceFromGun);
        cFC.SaveVector(m_vLastHeardRicochetMakerPos);
        cFC.SaveVector(m_vLastHeardExplosionMakerPos);
        cFC.SaveFloat(m_fLastRicochetDist);
        cFC.SaveFloat(m_fLastExplosionDist);
        cFC.SaveFloat(m_fEnemyLostTime);
        cFC.SaveFloat(m_fLastImpulseTime);
        cFC.SaveFloat(m_fLastPassageNoiseTime);
        cFC.SaveFloat(m_fLastPassageEnemyNoiseTime);
        cFC.SaveVector(m_vLastPassageEnemyNoisePos);

        cFC.SaveObjectRef((ISaveGame) m_CurrActivity);
        cFC.SaveObjectRef(m_CurrCondition);
        cFC.SaveInt(m_iCurrWaypointBehavior);
        cFC.SaveBool(m_bPerformCurrActivity);
        cFC.SaveBool(m_bActivityInWaypoint);
        cFC.SaveObjectRef(m_CurrFightPoint);
        cFC.SaveFloat(m_fFightPointLeaveTime);

        cFC.SaveFloat(m_fLastEnemySpottedTime);
        cFC.SaveFloat(m_fLastEnemySpottedReactionTime);
        cFC.SaveFloat(m_fLastEnemySpottedScreamHeardTime);
        cFC.SaveFloat(m_fLastHearNoiseTraceCheckTime);

        cFC.SaveBool(m_bDead);
        cFC.SaveObjectRef(m_CurrentTriggerObject);
        cFC.SaveObjectRef(m_CurrentExecutionInfo);
        cFC.SaveFloat(m_fLastDamageTaken);
        cFC.SaveBool(m_bSitsInVehicleOnSeat);
        cFC.SaveInt(m_nPlayerDamageState);

        cFC.SaveFloat(m_fBestWeight);
        cFC.SaveInt(m_nBestNode);
        cFC.SaveBool(m_bEnemyClose);
        cFC.SaveInt(m_CurrNodeFightPointIndex);
        cFC.SaveObjectRef(m_CurrNodeFightPoint);
        cFC.SaveFloat(fHoldPositionUntil);
        cFC.SaveInt(m_nCurrentBattlefieldState);

        if (m_CurrActivity != null && m_CurrActivity instanceof ChromeBehavior && ! IsDead())
            ((ChromeBehavior) m_CurrActivity).SaveAdditionalData(cFC);

        cFC.delete();

    }

    /**
     * Runs after loading: senses and tasks are pointed back at this controller, the player is
     * fetched again (the module must be a ChromeModuleSingle), shared scenarios are reinitialized
     * and the unsaved priority list is rebuilt. The per-frame task counter restarts from zero.
     */
    public void SGUpdate() {

        FileChunk.Log("[AIController.SGUpdate]\n");

        super.SGUpdate();

        if (m_HearingSense != null) {
            m_HearingSense.Init(this);
            ((ISaveGame) m_HearingSense).SGUpdate();
        }

        if (m_PainSense != null) {
            m_PainSense.Init(this);
            ((ISaveGame) m_PainSense).SGUpdate();
        }

        if (m_ObjectsSense != null) {
            m_ObjectsSense.Init(this);
            m_ObjectsSense.SGUpdate();
        }

        if (m_TaskList != null) m_TaskList.SetAIControllerInTasks(this);

        if (m_CurrentTask != null) m_CurrentTask.SetAIController(this);

        m_Player = ((ChromeModuleSingle) GetModule()).MainPlayer;

        if (m_aScenarios != null) {
            for (int i=0; i<m_aScenarios.length; i++) {
                if (m_aScenarios[i] != null) m_aScenarios[i].Initialize();
            }
        }

        RecalculateEnemiesVector();

        m_fLastPerformTaskTime = 0.0f;
        m_nTasksPerCurrFrame = 0;

    }

    /**
     * Accept times throttle NoiseManager requests to one per 3 seconds per noise kind; -100 lets
     * the first one through.
     */
    float m_fLastHeardEnemyShotAcceptTime = -100;

    float m_fLastHeardFriendShotAcceptTime = -100;

    float m_fLastHeardBulletAcceptTime = -100;

    float m_fLastHeardExplosionAcceptTime = -100;

    /**
     * Windows in seconds: 30 for a heard shot position to stay valid, 3 between accepted requests
     * of each kind.
     */
    static final float _TIME_TO_INVALIDATE_HEARD_SHOT = 30.0f;

    static final float _HEARD_SHOOT_ACCEPT_TIME = 3.0f;

    static final float _HEARD_BULLET_ACCEPT_TIME = 3.0f;

    static final float _HEARD_EXPLOSION_ACCEPT_TIME = 3.0f;

    static final float _HEARD_STEPS_ACCEPT_TIME = 3.0f;

    static final float _HEARD_SCREAM_ACCEPT_TIME = 3.0f;

    static final float _HEARD_DANGEROUS_ACCEPT_TIME = 3.0f;

    float m_fLastHeardEnemyStepsAcceptTime = -100;

    float m_fLastHeardScreamAcceptTime = -100;

    float m_fLastHeardDangerousAcceptTime = -100;

    /**
     * Starts at -100 so the first dying check runs at once.
     */
    float m_fLastDyingCheckTime = -100;

    ChromeActor m_LastBodySpotted = null;

    static final float _TIME_BTW_DYING_CHECK = 1.0f;

    /**
     * A body is seen up to 3000 units away; the squared value avoids a square root.
     */
    static final float _MAX_DIST_TO_SEE_DEAD_BODY = 3000.f;

    static final float _MAX_DIST_TO_SEE_DEAD_BODY2 = _MAX_DIST_TO_SEE_DEAD_BODY*_MAX_DIST_TO_SEE_DEAD_BODY;

    static final float _MAX_DIST_TO_CHECK_BODY = 2000.0f;

    /**
     * Last heard times start at -100 so the heard-recently windows begin closed.
     */
    float m_fLastHeardEnemyShotTime = -100;

    float m_fLastHeardFriendShotTime = -100;

    float m_fLastHeardRicochetTime = -100;

    float m_fLastHeardExplosionTime = -100;

    float m_fLastHeardDObjectTime = -100;

    float m_fLastHeardEnemyStepsTime = -100;

    Vector m_vLastHeardEnemyStepsPos = null;

    float m_fLastHeardScreamTime = -100;

    float m_fLastGotShotTime = -100;

    ChromeActor m_LastDyingAISpotted = null;

    ChromeActor m_LastDangerousObject = null;

    /**
     * Static and shared by all controllers on the module; OnCreate creates or replaces it.
     */
    static NoiseManager m_NoiseManager = null;

    static float m_fVehicleNoiseConeBack = 800.0f;

    /**
     * Cone half-angle in degrees for hearing vehicles; its cosine is computed by the first
     * controller.
     */
    static float m_fVehicleNoiseConeAngle = 5.0f;

    static float m_fVehicleNoiseConeDot = 0.0f;

    /**
     * Changed only through SetActiveEnemy, and restored by load.
     */
    ChromeActor m_cActiveEnemy = null;

    /**
     * Set true when SetActiveEnemy changes the target; m_bRenewTarget is set when the gun loses
     * sight.
     */
    protected boolean m_bNewTarget = true;

    protected boolean m_bRenewTarget = false;

    /**
     * Throttles for passage noise, and below them the margin added around the maker's box.
     */
    public float _PASSAGE_NOISE_UPDATE_TIME = 0.5f;

    public float _PASSAGE_ENEMY_ACCEPT_TIME = 1.0f;

    float m_fLastPassageNoiseTime = -100;

    float m_fLastPassageEnemyNoiseTime = -100;

    Vector m_vLastPassageEnemyNoisePos = null;

    /**
     * Set by InitController; most methods read it through GetMesh.
     */
    NewAI m_MeshAI = null;

    /**
     * The running task; null means nothing runs and the watchdog may start the next one.
     */
    Task m_CurrentTask = null;

    /**
     * Set by PerformNextTask while frozen and consumed by Unfreeze.
     */
    boolean m_bPerformNextTaskOnUnfreeze = false;

    IAIHearingSense m_HearingSense = null;

    IAIPainSense m_PainSense = null;

    ObjectsSense m_ObjectsSense = null;

    /**
     * -1 until a scenario is chosen; GetCurrScenario returns null for it.
     */
    int m_nCurrScenario = -1;

    int m_nLastPreparedScenario = -1;

    int m_nHelperScenariosInt = 0;

    IAIActivity m_CurrActivity = null;

    Condition m_CurrCondition = null;

    /**
     * One past the behavior being served; 0 before the first.
     */
    int m_iCurrWaypointBehavior = 0;

    /**
     * True from the moment the activity starts until ServeNextWaypointActivity picks the next one.
     */
    boolean m_bPerformCurrActivity = false;

    boolean m_bActivityInWaypoint = false;

    public FightPoint m_CurrFightPoint = null;

    public float m_fFightPointLeaveTime = 0;

    protected float m_fLastEnemySpottedTime = -100;

    protected float m_fLastEnemySpottedReactionTime = -100;

    protected float m_fLastEnemySpottedScreamHeardTime = -100;

    protected float m_fLastHearNoiseTraceCheckTime = -100;

    public static final float _TIME_BTW_HEAR_NOISE_TRACE_CHECK = 3.f;

    public static final float _SHORT_OBJECT_SPOTTED_TIME = 1.0f;

    public static final float _OBJECT_SPOTTED_REACTION_TIME = 60.0f;

    public static final float _MIN_TIME_BTW_SUBSEQUENT_SCREAMS = 5.f;

    public float m_fBestWeight = 0.0f;

    public int m_nBestNode = -1;

    /**
     * Ids from RegisterCallMethod; 0 until OnCreate.
     */
    int METHOD_CheckCurrWaypointCnd = 0;

    int METHOD_WaitingForAppear = 0;

    int METHOD_OnTaskUpdate = 0;

    int METHOD_OnTaskTimePassed = 0;

    int METHOD_HackNextTask = 0;

    /**
     * Static scratch boxes shared by every controller and rewritten by each type 8 noise.
     */
    private static Vector m_vMinNoiseExt = new Vector();

    private static Vector m_vMaxNoiseExt = new Vector();

    public float _NOISE_EXT_ADD = 200.0f;

    boolean m_bSitsInVehicleOnSeat = false;

    /**
     * Weights and the low-health threshold used by RecalcEnemiesPriority.
     */
    static float _DISTANCE_WEIGHT = 5;

    static float _LOW_HEALTH_WEIGHT = 0.5f;

    static float _TARGET_IMPORTANCE_WEIGHT = 5.f;

    static float _ENEMY_ATTACK_WEIGHT = 2.f;

    static float _VISIBILITY_WEIGHT = 4f;

    static float _ACTIVE_ENEMY_WEIGHT = 0.5f;

    static float _LOW_HEALTH_COEFF = 0.1f;

    static float _EDITOR_ENEMY_WEIGHT = 10.0f;

    /**
     * Distances for the battlefield states and the cyclic check: 200 melee, 750 safe, 375 half of
     * it.
     */
    protected static final float MELEE_DIST_TO_ENEMY = 200.0f;

    protected static final float SAFE_DIST_TO_ENEMY = 750.0f;

    protected static final float SAFE_DIST_TO_ENEMY_HALF = 375.0f;

    static final float _INIT_TIME = -100.0f;

    /**
     * Mode values Kookay accepts: start, next phase, end.
     */
    static final int _KOOKAY_INIT = 0;

    static final int _KOOKAY_NEXT = 1;

    static final int _KOOKAY_END = 2;

    /**
     * Player notice state: unseen, then noticed through NoticePlayer, then damaging through
     * StartDamagingPlayer.
     */
    public int m_nPlayerDamageState = _PLAYER_UNSEENBEFORE;

    public static final int _PLAYER_UNSEENBEFORE = 0;

    public static final int _PLAYER_NOTICED = 1;

    public static final int _PLAYER_NOTDAMAGING = 2;

    public static final int _PLAYER_DAMAGING = 3;
}
