/*
 * Drives a human AI character's combat and cover behaviour on top of AIController. OnCreate
 * registers the callback indices that the later scheduling calls use, and InitController builds
 * the senses and starts the periodic hideout update. Shooting runs as a loop: SetCanFire starts a
 * 0.5-second UpdateShootDecision poll, which queues Fire when an enemy is in range, inside the
 * firing cone and visible from the gun; Fire picks single shots or a burst and computes accuracy,
 * and FireDone ends the volley and sets the earliest time for the next one. Grenade checks gate
 * throws by time, distance, chance and traced trajectories before ThrowGrenade launches one, while
 * the hideout code picks the nearest free hideout, finds a spot behind it away from the enemy and
 * claims it through the hideout's cHideoutInvader. Many answers are cached with timestamps and
 * saved, with the rest of the state, in chunk 1401.
 */
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Fields are declared next to the methods that use them. The scheduled-call indices and the
 * weapon-derived tuning values are gathered at the end of the class.
 */
public class AIControllerHuman extends AIController
{
    /**
     * Sets the inherited _MANY_ATTACKING_ENEMIES value to 2; all other setup happens later, in
     * OnCreate and InitController.
     */
    AIControllerHuman()
    {
        _MANY_ATTACKING_ENEMIES = 2;
    }

    /**
     * Initialization of METHOD indexes etc.
     */
    public void OnCreate()
    {
        // The hideout update callback is registered before the base OnCreate runs and the
        // remaining callbacks after it. Each METHOD_ field holds 0 until its registration line
        // runs, so no scheduling call that uses one may come before OnCreate.
        METHOD_UpdateCurrHideout = RegisterCallMethod("UpdateCurrHideout");
        super.OnCreate();

        METHOD_FireOneBullet = RegisterCallMethod("FireOneBullet");
        METHOD_FireDone = RegisterCallMethod("FireDone");
        METHOD_Fire = RegisterCallMethod("Fire");
        METHOD_UpdateShootDecision = RegisterCallMethod("UpdateShootDecision");
        METHOD_TryToStartFiring = RegisterCallMethod("TryToStartFiring");
        METHOD_CleanFirstTimeShootingModifiers = RegisterCallMethod("CleanFirstTimeShootingModifiers");
        METHOD_SniperAimingEnd = RegisterCallMethod("SniperAimingEnd");
        // Converts the 25-degree firing cone to its cosine, about 0.906, for SharpAngleToShoot.
        // Until this line runs the cosine field is 0, so any forward dot product above zero would
        // pass the cone test.
        _SHARP_ANGLE_TO_SHOOT_COS = (float)Math.cos(_SHARP_ANGLE_TO_SHOOT * Math.PI / 180.0);
        METHOD_RocketLauncherFire = RegisterCallMethod("RocketLauncherFire");
        METHOD_StartDamagingPlayer = RegisterCallMethod("StartDamagingPlayer");
    }

    public void InitController(NewAI cMeshAI)
    {
        super.InitController(cMeshAI);
        // The hideout state is computed once at once, then repeated on a schedule bounded by 1 and
        // 4 seconds, with the mesh's time deviation passed as the deviation argument.
        UpdateCurrHideout();
        CallMethodEveryMinMax(METHOD_UpdateCurrHideout, 1.0f, 4.0f, 1.0f * GetMesh().GetTimeDeviation());

        // The hearing and pain senses are created once here; the objects sense is built in
        // Refresh, so it can be rebuilt with new sight values.
        m_HearingSense = (HearingSense) CreateObject("HearingSense");
        m_HearingSense.Init(this);
        m_PainSense = (PainSense) CreateObject("PainSense");
        m_PainSense.Init(this);
        Refresh(cMeshAI);
    }

    public void Refresh(NewAI cMeshAI)
    {
        // A fresh ObjectsSense is created without initialization, so the sight range, recognition
        // range and sight angle are already written into it when InitObject and Init run.
        m_ObjectsSense = (ObjectsSense) CreateObjectNoInit("ObjectsSense");
        m_ObjectsSense._AI_SIGHT_RANGE = ((NewAIHuman)cMeshAI).fSightRange;
        // The recognition range is the sight range scaled by fSightRangeRecognitionMult; for
        // example, 4000 times 0.5 gives 2000.
        m_ObjectsSense._AI_RECOGNIZE_RANGE = ((NewAIHuman)cMeshAI).fSightRange * ((NewAIHuman)cMeshAI).fSightRangeRecognitionMult;
        m_ObjectsSense._AI_SIGHT_ANGLE = ((NewAIHuman)cMeshAI).fSightAngle;
        m_ObjectsSense.InitObject();
        m_ObjectsSense.Init(this);

        // The recognition times are read from m_MeshAI rather than from the argument, so m_MeshAI
        // must also be a NewAIHuman.
        fMaxEnemyRecognitionTime = ((NewAIHuman)m_MeshAI).fMaxEnemyRecognitionTime;
        fMaxEnemyRecognitionTimeAlarmed = ((NewAIHuman)m_MeshAI).fMaxEnemyRecognitionTimeAlarmed;
    }

    public void AddGenerators()
    {
        // Whatever generator array the base call leaves in m_aGenerators is replaced by the list
        // below, so every generator this controller needs must appear in that list.
        super.AddGenerators();

        m_aGenerators = new Generator[] {
            new CanMove(this),
            new CanShoot(this),
            new CanThrowGrenade(this),
            new EnemySpotted(this),
            new EnemyStronger(this),
            new FallDownCheck(this),
            new HasToKeepDistance(this),
            new HasToReload(this),
            new HideoutsCheck(this),
            new IdleAllowed(this),
            new InVehicle(this),
            new IsUnarmed(this),
            new LongEnemyDistance(this),
            new NoiseShotEnemy(this),
            new PerformEditorActivity(this),
            new RunAwayCheck(this),
            new ScenariosFilterHuman(this),
            new ShortEnemyDistance(this),
            new ShouldAttackFromHideout(this),
            new ShouldCheckBody(this),
            new ShouldLookForEnemy(this),
            new ShouldWaitForEnemyAction(this),
            new SilenceBroken(this),
            new SuspectSpotted(this),
            new CanCharge(this) };
    }

    // ******************************************************************************************* //
    // Events

    public void Die()
    {
        super.Die();

        // Stops the periodic hideout update and ends any volley through FireDone, which also
        // cancels pending Fire, FireDone and FireOneBullet calls. It then stops the shooting
        // decision poll.
        DisableCallMethod(METHOD_UpdateCurrHideout);
        FireDone();
        DisableCallMethod(METHOD_UpdateShootDecision);
    }

    public void Respawn()
    {
        super.Respawn();
        // After a respawn the hideout update is rescheduled at a fixed 1-second period, instead of
        // the 1-to-4-second range used at initialization.
        UpdateCurrHideout();
        CallMethodEvery(METHOD_UpdateCurrHideout, 1.0f, 1.0f * GetMesh().GetTimeDeviation());
    }

    // ******************************************************************************************* //
    // Updating object information

    /**
     * Recalculates the nearest hideout, then updates the base object information.
     */
    public void UpdateObjectsInformation()
    {
        // The nearest hideout is chosen before the base information update runs.
        RecalculateHideouts();

        super.UpdateObjectsInformation();
    }

    // ******************************************************************************************* //
    // Redistribution/update information
    public boolean ShouldPerformEditorActivity()
    {
        // Requires a current waypoint and m_bPerformCurrActivity, then any one of three cases: an
        // activity is already set; there is no enemy, the impulse time has passed and no suspect
        // is valid; or the mesh sits in a vehicle while the current activity is an mt_Move.
        if( GetCurrWaypoint() != null && m_bPerformCurrActivity &&
            ( m_CurrActivity != null ||
              ( GetActiveEnemy() == null && TimeFromImpulsePassed() && !IsSuspectValid() ) ||
              ( m_bSitsInVehicle && (m_CurrActivity instanceof mt_Move) ) ) )
        { return true; }

        return false;
    }

    /**
     * @param aObjs All character meshes in current game.
     */
    void RedistributeObjects(ControlObject[] aObjs)
    {
        // The hideout list is rebuilt from scratch on each call, so hideouts missing from aObjs
        // drop out of it.
        m_aHideouts.clear();
        // A single timestamp is taken for the whole pass and handed to each AddToProperList call.
        float fTime = GetTime();

        for( int i = 0; i < aObjs.length; i++ )
        {
            if( aObjs[i] == m_MeshAI ) continue;
            // Every entry other than the mesh itself is cast to ChromeActor, so aObjs may only
            // hold ChromeActor instances.
            ChromeActor actor = (ChromeActor)aObjs[i];
            // Hideout objects are recorded only as hideouts and are never considered as
            // characters.
            if( actor.bIsHideout ) { m_aHideouts.add(actor); continue; }
            // Only NewAI characters, vehicles and players are sorted into lists; other actor types
            // are ignored.
            if( (actor instanceof NewAI) || (actor instanceof Vehicle) || 
                (actor instanceof Player) )
            {
                AddToProperList(actor, fTime);
            }
        }
    }

    // ******************************************************************************************* //
    // Reactions

    /**
     * Recognizes the colliding object as an enemy, if it can be one.
     * @param obstacle Another colliding object.
     */
    public void CollisionMsg(ControlObject obstacle, Vector vCollPoint, Vector vObstacleNormal)
    {
        super.CollisionMsg(obstacle, vCollPoint, vObstacleNormal);
        // Obstacles that are not ChromeActor are ignored. For an actor, AddEnemy returns null when
        // it cannot be an enemy; otherwise the returned EnemyInfo is recognized at once.
        if( obstacle instanceof ChromeActor )
        {
            ChromeActor actor = (ChromeActor)obstacle;
            EnemyInfo info = AddEnemy(actor);
            if( info != null )
            {
                RecognizeEnemy(info);
            }
        }
    }

    /**
     * Reacts on the hit - may send a radio message.
     */
    public void PainMsg( float fDamage, float fSimulDamage, GameObject Assassin, Vector vHitLocation,
        Vector vHitNormal, int nMeshElementorBoneID, int nDamageType )
    {
        super.PainMsg( fDamage, fSimulDamage, Assassin, vHitLocation, vHitNormal, nMeshElementorBoneID,
            nDamageType );

        // Radio message 5 is sent only when the mesh may use the radio and the chance check with
        // _WOUNDED_MSG_CHANCE passes. The base PainMsg runs first either way.
        boolean bMaySendRadioMsg = m_MeshAI.bCanUseRadioCommunication && MathUtils.CanHappen( _WOUNDED_MSG_CHANCE );

        // Sending radiomessage
        if( bMaySendRadioMsg )
            m_MeshAI.SendRadioMessage( 5 );
    }

    void SetActiveEnemy( ChromeActor cEnemy )
    {
        // No active enemy any more
        if( m_MeshAI.bCanUseRadioCommunication
            && GetAlarmLevel() >= 2
            && cEnemy == null )
        {
            // Radio message 6 is sent only when the enemy is being cleared at alarm level 2 or
            // more. The check runs before the base call applies the change.
            m_MeshAI.SendRadioMessage( 6 );
        }

        super.SetActiveEnemy( cEnemy );
    }

    // ******************************************************************************************* //
    // State recalculation

    // Lie down check check variables
    protected float   m_fLastLieDownCheckTime = -100.0f;
    /**
     * Cached lie-down answer and the time it was computed; the start time of -100 lies far before
     * any real check.
     */
    protected boolean m_bLastLieDownCheckResult = false;

    // Lie down check constants
    public static final float _LIE_DOWN_CHECK_INTERVAL = 0.5f;
    /**
     * The check box spans 250 units each way on X and Z around the mesh, and from 15 to 200 units
     * above its position on Y.
     */
    public static final float _LIE_DOWN_CHECK_RADIUS = 250.0f;
    public static final float _LIE_DOWN_MIN_Y = 15.0f;
    public static final float _LIE_DOWN_MAX_Y = 200.0f;

    // Lie down check temps
    private Vector    m_vCLDMinExt = new Vector();
    /**
     * Reused extent vectors, so CanLieDown allocates nothing per call.
     */
    private Vector    m_vCLDMaxExt = new Vector();

    public boolean CanLieDown()
    {
        // The full check runs at most every _LIE_DOWN_CHECK_INTERVAL (0.5 s); between checks the
        // previous result is returned unchanged.
        float fTime = GetTime();
        if( TimePassed(m_fLastLieDownCheckTime, _LIE_DOWN_CHECK_INTERVAL, fTime) )
        {
            // Remember the time this check was started
            m_fLastLieDownCheckTime = fTime;

            // Both extents start at the mesh position. For a mesh at (100, 0, 50) the box runs
            // from (-150, 15, -200) to (350, 200, 300).
            m_MeshAI.GetPosition(m_vCLDMinExt);
            m_vCLDMaxExt.Set(m_vCLDMinExt);

            // Inicjacja vCheckExtent na extent sprawdzanego obszaru
            m_vCLDMinExt.fX -= _LIE_DOWN_CHECK_RADIUS;
            m_vCLDMinExt.fY += _LIE_DOWN_MIN_Y;
            m_vCLDMinExt.fZ -= _LIE_DOWN_CHECK_RADIUS;
            m_vCLDMaxExt.fX += _LIE_DOWN_CHECK_RADIUS;
            m_vCLDMaxExt.fY += _LIE_DOWN_MAX_Y;
            m_vCLDMaxExt.fZ += _LIE_DOWN_CHECK_RADIUS;

            // Najpierw sprawdzanie kolizji ze terenem
            m_bLastLieDownCheckResult = ! AreTerrainFacesInExtents( m_vCLDMinExt, m_vCLDMaxExt );

            // Przejscie do kolejnego sprawdzenia
            if( m_bLastLieDownCheckResult )
            {
                // Wywolanie sprawdzajacej funkcji
                ControlObject[] aObjs = GetObjectsInExtents( m_vCLDMinExt, m_vCLDMaxExt );

                // The terrain is clear, so the result starts as true and is cleared only by a
                // blocking object found below.
                m_bLastLieDownCheckResult = true;

                // A null object array means nothing is in the box, which keeps the result true.
                if( aObjs != null )
                {
                    // Any object other than the mesh itself or an inventory item makes the spot
                    // unsuitable, and the first such object ends the scan.
                    for( int i = 0; i < aObjs.length; i++ )
                    {
                        ControlObject cInObject = aObjs[ i ];

                        // Jestem ja nie licze
                        if( cInObject == m_MeshAI )
                            continue;

                        // Przedmioty (w szczegolnosci granaty) sa akceptowane
                        if( cInObject instanceof InvObject )
                            continue;

                        // Podejrzewam cos innego
                        m_bLastLieDownCheckResult = false;
                        break;
                    }
                }
            }
        }

        return m_bLastLieDownCheckResult;
    }

    // ******************************************************************************************* //
    // Weapon use

    float   m_fLastAimChangeTime = 0.0f;
    /**
     * Aiming can be switched on or off only when more than this many seconds have passed since
     * m_fLastAimChangeTime.
     */
    float   MIN_TIME_BETWEEN_AIM_CHANGE = 1.0f;

    // ******************************************************************************************* //
    // Attack!
    void SetCanFire(boolean bCanAim)
    {
        // Clearing m_bIsShooting and zeroing m_fNextShootTime lets the immediate
        // UpdateShootDecision call start firing without waiting out an earlier fire delay. The
        // decision is then polled every 0.5 seconds until ResetCanFire or Die disables the poll.
        super.SetCanFire(bCanAim);
        m_bIsShooting = false;
        m_fNextShootTime = 0.0f;
        UpdateShootDecision();
        CallMethodEvery(METHOD_UpdateShootDecision, 0.5f, 0.5f * GetMesh().GetTimeDeviation());
    }

    void ResetCanFire()
    {
        super.ResetCanFire();
        // Stops the 0.5-second decision poll that SetCanFire started.
        DisableCallMethod(METHOD_UpdateShootDecision);
    }

    float TryToStartAiming()
    {
        boolean bHasToAim = true;
        // Aiming starts only when all of these hold: aiming is allowed, the mesh is not already
        // aiming, more than MIN_TIME_BETWEEN_AIM_CHANGE has passed since the last switch, and the
        // m_nReadinessToStartAiming chance passes. The return value is whatever UpdateMotion
        // yields, or 0 when nothing changed.
        if( m_bCanAim && ! GetMesh().m_Motion.bAiming && (bHasToAim || ChooseBestAimingStrategy()) &&
            GetTime() - m_fLastAimChangeTime > MIN_TIME_BETWEEN_AIM_CHANGE &&
            MathUtils.CanHappen(m_nReadinessToStartAiming) )
        {
            GetMesh().m_Motion.bAiming = true;
            m_fLastAimChangeTime = GetTime();
            return GetMesh().UpdateMotion();
        }

        return 0.0f;
    }

    public void Force_StartAiming()
    {
        // Skips the checks of TryToStartAiming but still stamps the change time, so
        // TryToStopAiming cannot lower the weapon during the next second.
        GetMesh().m_Motion.bAiming = true;
        m_fLastAimChangeTime = GetTime();
        GetMesh().UpdateMotion();
    }

    /**
     * @return 0 jesli blisko, 1 jesli daleko. Wartosci posrednie kiedy posrodku.
     */
    float CalcActiveEnemyDistCoef(float fNearDistance2, float fFarDistance2)
    {
        // Works on squared distances, so the coefficient is not linear in real distance. With near
        // and far ranges of 1000 and 2000 units (squares 1e6 and 4e6), an enemy at 1500 units
        // gives (2.25e6 - 1e6) / 3e6, about 0.42, not 0.5.
        return Tools.InterpLinear(fNearDistance2, fFarDistance2, GetActiveEnemyDistance2());
    }

    boolean ChooseBestAimingStrategy()
    {
        // A readiness of 100 or more always chooses to aim. Below that, the chance is the distance
        // coefficient, cut to 70% while the mesh moves linearly at speed 5.
        if( m_nReadinessToStartAiming < 100 )
        {
            float fDistCoef = CalcActiveEnemyDistCoef(m_fNearTargetDistance2,
                m_fMaxAimingChanceDistance2);

            // Moze do mnie podejsc?
            AIMotionState cMotion = GetMesh().m_Motion;
            float fMotionCoef;
            if( cMotion.IsMovingLinear() && cMotion.GetSpeed() == 5 )
                fMotionCoef = 0.7f;
            else
                fMotionCoef = 1.0f;

            // Example: a coefficient of 0.5 while moving linearly at speed 5 gives 0.7 × 0.5 =
            // 0.35, so the draw must be at most 0.35 for the mesh to aim.
            if( RandomFloat(1.0f) <= (fMotionCoef * fDistCoef) )
                return true;
            else
                return false;
        }
        else
            return true;
    }

    float  TryToStopAiming()
    {
        // Mirrors TryToStartAiming: aiming stops only if the mesh is aiming now, the
        // m_nReadinessToStopAiming chance passes and the one-second switch interval has elapsed.
        if( GetMesh().m_Motion.bAiming && MathUtils.CanHappen(m_nReadinessToStopAiming) &&
            GetTime() - m_fLastAimChangeTime > MIN_TIME_BETWEEN_AIM_CHANGE )
        {
            GetMesh().m_Motion.bAiming = false;
            m_fLastAimChangeTime = GetTime();
            return GetMesh().UpdateMotion();
        }
        return 0.0f;
    }

    /**
     * Updates the long range shooting decision.
     */
    public void UpdateShootDecision()
    {
        // During a screaming pause no shooting decision is taken at all, not even stopping a
        // running volley.
        if( ((NewAIHuman)m_MeshAI).m_bIsScreeming && ((NewAIHuman)m_MeshAI).m_bScreemActionPause )
            return;

        if( ! IsDead() )
        {
            // When not shooting, a volley may begin only once three conditions hold: the delay set
            // by FireDone has expired, an enemy exists, and its squared distance lies inside the
            // squared effective range from ActiveWeaponChanged.
            if( ! m_bIsShooting )
            {
                if( GetTime() > m_fNextShootTime &&
                    m_cActiveEnemy != null &&
                    GetActiveEnemyDistance2() < m_fWeaponEffectiveRange2 )
                {
                    // The target point must exist, lie inside the cone of SharpAngleToShoot and be
                    // visible from the gun before aiming is tried and Fire is queued.
                    Vector vTargetPos = m_cActiveEnemy.GetPointToLookAt(0);

                    // Only if looking in sharp direction.
                    if( vTargetPos != null &&
                        SharpAngleToShoot(vTargetPos) &&
                        ActiveEnemyVisibleFromGun() )
                    {
                        float fDelayTime = 0;

                        // Zaczecie celowania
                        TryToStartAiming();

                        // TryToStartAiming may decline, but Fire is queued regardless, with zero
                        // delay.
                        CallMethodOnceIn(METHOD_Fire, fDelayTime);
                    }
                }
            }
            else
            {
                // Sprawdzenie, czy dalej ma strzelac
                if( m_cActiveEnemy != null )
                {
                    // While shooting, the volley continues as long as the target stays inside the
                    // cone and a trace from the fire origin reaches it. A missing enemy or target
                    // point leaves the volley running.
                    Vector vTargetPos = m_cActiveEnemy.GetPointToLookAt(0);

                    if( vTargetPos != null )
                    {
                        boolean bStopShooting = false;

                        if( ! SharpAngleToShoot(vTargetPos) )
                        {
                            bStopShooting = true;
                        }
                        else
                        {
                            // The line of fire is traced only when the angle is still sharp, so a
                            // failed angle test skips the trace.
                            if( ! AICheckTraceAbsoluteVehicleCheck(m_cActiveEnemy, vTargetPos, m_MeshAI.GetFireOrigin()) )
                            {
                                bStopShooting = true;
                            }
                        }

                        if( bStopShooting )
                        {
                            // FireDone ends the volley and sets m_fNextShootTime before any
                            // attempt to lower the weapon.
                            FireDone();
                            // Now stop aiming
                            TryToStopAiming();
                        }
                    }
                }
            }
        }
        else
        {
            // Stop shooting.
            if( GetActiveWeapon() != null )
                GetActiveWeapon().StopFire();
        }
    }

    public void TryToStartFiring()
    {
        // Fires only when ActiveEnemyVisibleFromGun reports a clear line; a blocked line also
        // marks the target for renewal.
        if( ActiveEnemyVisibleFromGun() )
        {
            Fire();
        }
    }

    boolean ActiveEnemyVisibleFromGun()
    {
        // Without an active enemy the method logs and reports not visible, leaving the cached
        // visibility untouched.
        if( GetActiveEnemy() == null )
        {
            CrashLog("bo nie ma wroga...");
            return false;
        }

        float fTime = GetTime();
        // Traces are repeated at most every 0.1 seconds; calls in between reuse
        // m_bActiveEnemyTraceFromGun.
        if( TimePassed(m_fLastTraceFromGunTimeCheck, 0.1f, fTime) )
        {
            m_fLastTraceFromGunTimeCheck = fTime;
            boolean bLastVisibility = m_bActiveEnemyTraceFromGun;

            // A non-player target gets the five-ray check from its look-at point to the mesh's
            // element 5 and, if that fails, a second try from its own element 5. A player gets a
            // single trace to the visibility fire origin.
            if( ! (m_cActiveEnemy instanceof Player) )
            {
                // Check visibility from the weapon element
                m_bActiveEnemyTraceFromGun = AICheckTraceAbsoluteVehicleCheckRocket(GetActiveEnemy(), GetActiveEnemy().GetPointToLookAt(0), GetMesh().GetElementPos(5));

                if( ! m_bActiveEnemyTraceFromGun )
                {
                    m_bActiveEnemyTraceFromGun = AICheckTraceAbsoluteVehicleCheckRocket(GetActiveEnemy(), GetActiveEnemy().GetElementPos(5), GetMesh().GetElementPos(5));
                }
            }
            else
            {
                m_bActiveEnemyTraceFromGun = AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(), GetActiveEnemy().GetPointToLookAt(0), GetMesh().GetVisibilityCheckFireOrigin());
            }

            // m_fLastFromGunVisibilityChangeTime is stamped only when the visibility flips, not on
            // every trace.
            if( m_bActiveEnemyTraceFromGun != bLastVisibility )
            {
                m_fLastFromGunVisibilityChangeTime = fTime;
            }
        }

        // When enemy is not visible, target has to be renewed
        if( ! m_bActiveEnemyTraceFromGun )
        {
            // Every call that finds the enemy hidden sets m_bRenewTarget, which makes a sniper
            // rifle wait again in Fire before its next shot.
            m_bRenewTarget = true;
        }

        return m_bActiveEnemyTraceFromGun;
    }

    /**
     * Trace check with four additional parallel rays.
     */
    boolean AICheckTraceAbsoluteVehicleCheckRocket(ControlObject cTarget, Vector vStart, Vector vEnd)
    {
        // Copies vEnd into l_vEnd, and the traces below use that copy rather than the caller's
        // vector.
        l_vEnd.Set(vEnd);
        // The target and the mesh are excluded so that neither blocks the line. The shared
        // m_aTraceExcludeObjects array is overwritten for every later user.
        m_aTraceExcludeObjects[0] = cTarget;
        m_aTraceExcludeObjects[1] = m_MeshAI;

        Vehicle vehicle = null;
        if( cTarget instanceof Vehicle ) vehicle = (Vehicle)cTarget;
        // A vehicle target has its passengers' collisions turned off during both traces and back
        // on afterwards, so seated passengers do not block the line to the vehicle.
        if( vehicle != null ) vehicle.TurnOffPassengersCollisions();

        // A null AITrace result means nothing was hit. Only then are the four parallel rays
        // traced, and all of them must be clear too.
        boolean bTraceReturn = (m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects) == null);

        if( bTraceReturn )
            bTraceReturn = bTraceReturn &&
                Calc4RaysColl(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);

        if( vehicle != null ) vehicle.TurnOnPassengersCollisions();

        return bTraceReturn;
    }

    // 4 rays, TEST_LEN long, offset around the start point
    static float[] _DEV_X = { 10, 10, -10, -10 };
    /**
     * Offsets of the four parallel rays, in units along the right and up axes: the rays pass 10
     * units to each side of the main line, and each is _TEST_LEN (500) units long.
     */
    static float[] _DEV_Y = { 10, -10, 10, -10 };
    static float _TEST_LEN = 500;

    // Variables
    Vector m_vTraceDevRight = new Vector();
    /**
     * Scratch vectors reused by every Calc4RaysColl call, so it allocates nothing.
     */
    Vector m_vTraceDevUp = new Vector();
    Vector m_vNewEnd = new Vector();
    Vector m_vTempStart = new Vector();
    Vector m_vTempEnd = new Vector();
    Vector m_vTempDev = new Vector();

    boolean Calc4RaysColl(Vector vEnd, Vector vStart,
        int nAITraceFlags, ControlObject[] aExcludeObjects)
    {
        // The direction runs from the second argument toward the first.
        // AICheckTraceAbsoluteVehicleCheckRocket passes its start first and l_vEnd second, so the
        // rays begin at l_vEnd and head toward that start.
        m_vTraceDevUp.Set(vEnd);
        m_vTraceDevUp.Sub(vStart);
        m_vTraceDevUp.Normalize();

        // The ray end is the second argument plus 500 units along that direction, whatever the
        // real distance. With the points 2000 units apart, the rays cover only the first 500 units
        // from the second argument.
        m_vNewEnd.Set(m_vTraceDevUp);
        m_vNewEnd.Mul(_TEST_LEN);
        m_vNewEnd.Add(vStart);

        // Teraz, vUp staje sie normalnym wektorem do tego, a vRight normalnym do obu
        m_vTraceDevUp.CrossStatic(Vector.Up, m_vTraceDevRight);
        // Two cross products build the right and up offset axes, each normalized and perpendicular
        // to the trace direction.
        m_vTraceDevRight.Normalize();
        m_vTraceDevRight.CrossStatic(m_vTraceDevUp, m_vTraceDevUp);
        m_vTraceDevUp.Normalize();

        boolean bNoCollision = true;

        // Each ray starts and ends shifted by the same offset, so it runs parallel to the main
        // line. The && short-circuits, so once one ray hits, the later rays are not traced.
        for( int i = 0; i < _DEV_X.length; i++ )
        {
            m_vTempStart.Set(vStart);
            m_vTempEnd.Set(m_vNewEnd);
            
            m_vTempDev.Set(m_vTraceDevRight);
            m_vTempDev.Mul(_DEV_X[ i ]);
            m_vTempStart.Add(m_vTempDev);
            m_vTempEnd.Add(m_vTempDev);

            m_vTempDev.Set(m_vTraceDevUp);
            m_vTempDev.Mul(_DEV_Y[ i ]);
            m_vTempStart.Add(m_vTempDev);
            m_vTempEnd.Add(m_vTempDev);

            bNoCollision = bNoCollision && (m_MeshAI.AITrace(
                m_vTempStart, m_vTempEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects) == null);
        }

        return bNoCollision;
    }

    /**
     * Set while a sniper waits before shooting at a new target; Fire returns early until
     * SniperAimingEnd clears it.
     */
    protected boolean m_bSniperNewTargetAiming = false;

    public void Fire()
    {
        // Sprawdz czy gracz
        CheckPlayer(m_cActiveEnemy);

        // A screaming pause suppresses the shot; CheckPlayer above still runs first.
        if( ((NewAIHuman)m_MeshAI).m_bIsScreeming && ((NewAIHuman)m_MeshAI).m_bScreemActionPause )
            return;

        if( m_bSniperNewTargetAiming )
            return;

        // Check for sniper effect delay
        if( GetActiveWeapon() instanceof WeaponRifleSniper &&
            ( m_bNewTarget || m_bRenewTarget ) )
        {
            // If sniper and target is new, wait a while then fire
            m_bNewTarget = false;
            // Both target flags are cleared here. After SniperAimingEnd, the next Fire call shoots
            // unless ActiveEnemyVisibleFromGun has set m_bRenewTarget again.
            m_bRenewTarget = false;
            m_bSniperNewTargetAiming = true;

            // The wait is a random time between AI_SNIPER_AIMING_TIME_MIN and
            // AI_SNIPER_AIMING_TIME_MAX (1 to 2 s). This path leaves m_bIsShooting false, so
            // UpdateShootDecision keeps queuing Fire, which returns early until the wait ends.
            CallMethodIn(METHOD_SniperAimingEnd,
                RandomFloat( AI_SNIPER_AIMING_TIME_MIN, AI_SNIPER_AIMING_TIME_MAX ) );

            return;
        }

        // Preparing first-time shooting modifiers
        if( bFirstShot )
        {
            // The first Fire while bFirstShot is set clears it and applies the 0.001 accuracy
            // factor. CleanFirstTimeShootingModifiers removes the factor after
            // m_fFirstTimeShootingDisadvantageTime (1 s).
            bFirstShot = false;
            m_fFirstTimeAccuracyModifier = FIRST_TIME_SHOOTING_ACCURACY_MODIFIER;

            CallMethodIn(METHOD_CleanFirstTimeShootingModifiers, m_fFirstTimeShootingDisadvantageTime);
        }

        // Is it time to start player damage?
        CheckToStartPlayerDamaging();

        // Compute hit strength
        ComputeAccuracy();

        // Mode 1 fires a counted series of single shots and mode 2 a timed burst. Mode 0 fires
        // nothing, yet m_bIsShooting is still set below.
        switch( ChooseBestFireMode() )
        {
        case 1:
            FireSingle();
            break;

        case 2:
            FireAuto();
            break;
        }

        // m_bIsShooting switches UpdateShootDecision into its keep-or-stop branch until FireDone
        // clears it.
        m_bIsShooting = true;
    }

    public void CheckToStartPlayerDamaging()
    {
        // Runs only from damage state 1 with an enemy. For a Player it moves the state to 2, so
        // the delay is scheduled once; other enemies leave the state at 1.
        if( m_nPlayerDamageState == 1 && m_cActiveEnemy != null )
        {
            float fDistance;
            float fTime;

            if( m_cActiveEnemy instanceof Player )
            {
                m_nPlayerDamageState = 2;

                // Time to start player damage, compute delay
                fDistance = m_cActiveEnemy.GetPosition().Distance( m_MeshAI.GetPosition() );
                // The delay band depends on the real, not squared, distance: below 1000 units,
                // below 5000 units, or beyond. Each band interpolates between its min and max on
                // the mesh in steps of 1/10, 1/20 or 1/30. Example: min 2, max 4 and RandomInt(10)
                // returning 5 give 2 + 2 × 0.5 = 3 seconds.
                fTime = 1.0f;

                // Use various ranges depending on distance to player
                if( fDistance < 1000.0f )
                {
                    fTime = GetMesh().fPonizej10mMin + ( GetMesh().fPonizej10mMax - GetMesh().fPonizej10mMin ) * ( RandomInt(10) / 10.0f );
                }
                else if( fDistance < 5000.0f )
                {
                    fTime = GetMesh().fPomiedzy10a50mMin + ( GetMesh().fPomiedzy10a50mMax - GetMesh().fPomiedzy10a50mMin ) * ( RandomInt(20) / 20.0f );
                }
                else
                {
                    fTime = GetMesh().fPowyzej50mMin + ( GetMesh().fPowyzej50mMax - GetMesh().fPowyzej50mMin ) * ( RandomInt(30) / 30.0f );
                }

                // Starting appropriate message
                CallMethodIn(METHOD_StartDamagingPlayer, fTime);
            }
        }
    }

    int ChooseBestFireMode()
    {
        // Fire mode bits come from nAIFireModes: bit value 2 allows bursts and bit value 1 allows
        // single shots. The returned 1 or 2 matches the byte passed to StartFire and the
        // nCurrentMode cases in FireDone.
        if( GetActiveWeapon() == null ) return 0;

        int nWeaponFireModes = GetActiveWeapon().nAIFireModes;
        // Bursts win when the single mode is missing or the enemy is nearer than
        // m_fMaxBurstFireDistance2. With both bits set (3) and the enemy beyond burst range, the
        // result is 1.
        if( ((nWeaponFireModes & 2) != 0) &&
            (((nWeaponFireModes & 1) == 0) ||
              (GetActiveEnemyDistance2() < m_fMaxBurstFireDistance2)) )
        {
            return 2;
        }

        if( (nWeaponFireModes & 1) != 0 )
        {
            return 1;
        }

        // No weapon, or neither bit set, gives 0, and Fire then fires nothing.
        return 0;
    }

    void FireSingle()
    {
        // The flag feeds the single-fire bonus in ComputeAccuracy.
        m_bFireModeSingle = true;

        ((NewAIHuman)m_MeshAI).StartFiring();
        // The bullet count shrinks with distance: min plus RandomFloat(max - min), times one minus
        // the coefficient between burst range and far range, truncated to int. Example: min 1, max
        // 5, an enemy at burst range (coefficient 0) and RandomFloat returning 3.4 give 4 bullets;
        // at the far range the count is 1.
        FireBullets(m_nMinBulletsToFire + (int)(RandomFloat(m_nMaxBulletsToFire -
            m_nMinBulletsToFire) * (1.0f - CalcActiveEnemyDistCoef(m_fMaxBurstFireDistance2,
            m_fFarTargetDistance2))));
    }

    void FireBullets(int nBullets)
    {
        // The remaining count sits in m_nBulletsToFire, and each scheduled FireOneBullet call
        // consumes one bullet.
        m_nBulletsToFire = nBullets;
        FireOneBullet();
    }

    public void FireOneBullet()
    {
        // Each call fires one bullet and schedules itself again after m_fSingleBulletDelay plus
        // RandomFloat of the random delay. A count of zero, or a weapon with state bit 2 set, ends
        // the series through FireDone.
        if( m_nBulletsToFire > 0 )
        {
            Weapon weapon = GetActiveWeapon();
            if( (weapon.GetState() & 2) == 0 )
            {
                m_nBulletsToFire--;
                // Notification 109 is raised only when the weapon's mode actually changes, not for
                // each bullet.
                int nPrevMode = weapon.nCurrentMode;
                weapon.StartFire((byte) 1);
                if( nPrevMode != 1 )
                {
                    Notify(109);
                }
                CallMethodOnceIn(METHOD_FireOneBullet, m_fSingleBulletDelay +
                    RandomFloat(m_fRandomSingleBulletDelay));
            }
            else
            {
                FireDone();
            }
        }
        else
        {
            FireDone();
        }
    }

    void FireAuto()
    {
        m_bFireModeSingle = false;
        ((NewAIHuman)m_MeshAI).StartFiring();

        // Abort shooting if weapon busy e.g. reloading
        Weapon weapon = GetActiveWeapon();
        // State bit 2 on the weapon aborts the burst through FireDone.
        if( (weapon.GetState() & 2) == 0 )
        {
            // The burst length is the minimum plus a random part scaled by one minus the
            // coefficient between near range and burst range, so nearer enemies can get longer
            // bursts. FireDone is scheduled to end the burst.
            float fFiringTime = m_fMinBurstFiringTime + RandomFloat(m_fRandomBurstFiringTime) *
                (1.0f - CalcActiveEnemyDistCoef(m_fNearTargetDistance2, m_fMaxBurstFireDistance2));
            int nPrevMode = weapon.nCurrentMode;
            weapon.StartFire((byte) 2);
            if( nPrevMode != 2 )
            {
                Notify(109);
            }
            CallMethodOnceIn(METHOD_FireDone, fFiringTime);
        }
        else
        {
            FireDone();
        }
    }

    /**
     * Fires a burst of given bullet count (whole magazine if the count is out of range).
     */
    public float FireBurstOf(int nCount)
    {
        // Unlike FireAuto, the burst length comes from the bullet count rather than from
        // distance-based timing.
        m_bFireModeSingle = false;
        ((NewAIHuman)m_MeshAI).StartFiring();

        Weapon weapon = GetActiveWeapon();
        if( (weapon.GetState() & 2) == 0 )
        {
            // A negative count, or one above nCapacity, becomes the full capacity.
            if( nCount < 0 || nCount > weapon.nCapacity )
            {
                nCount = weapon.nCapacity;
            }
            // fRateOfFire counts shots per minute. 10 rounds at 600 per minute give 60 × 10 / 600
            // = 1 second, after which FireDone is scheduled.
            float fFiringTime = 60.0f * nCount / weapon.fRateOfFire;
            int nPrevMode = weapon.nCurrentMode;
            weapon.StartFire((byte) 2);
            if( nPrevMode != 2 )
            {
                Notify(109);
            }
            CallMethodOnceIn(METHOD_FireDone, fFiringTime);
            return fFiringTime;
        }
        else
        {
            FireDone();
            // Returns 0 when the weapon was busy, after FireDone has run.
            return 0.0f;
        }
    }

    public void FireDone()
    {
        // The three volley callbacks are cancelled first, so no stray bullet or burst end can
        // follow a FireDone, whichever path led here.
        DisableCallMethod(METHOD_Fire);
        DisableCallMethod(METHOD_FireDone);
        DisableCallMethod(METHOD_FireOneBullet);
        m_nBulletsToFire = 0;
        // The 1-second default applies when there is no weapon or its current mode is neither 1
        // nor 2.
        float fFireDelay = 1.0f;

        Weapon weapon = GetActiveWeapon();
        if( weapon != null )
        {
            // The mode is read before StopFire, so the delay matches the volley just finished;
            // farther enemies get longer delays through the distance coefficient. Example: single
            // delay 0.5, coefficient 0.6 and RandomFloat returning 0.5 give 0.5 + 0.5 × 0.6 = 0.8
            // s.
            switch( weapon.nCurrentMode )
            {
            case 1:
                fFireDelay = m_fMinSingleFireDelay + RandomFloat(m_fRandomSingleFireDelay) *
                    CalcActiveEnemyDistCoef(m_fNearTargetDistance2, m_fFarTargetDistance2);
                break;

            case 2:
                fFireDelay = m_fMinBurstFireDelay + RandomFloat(m_fRandomBurstFireDelay) *
                    CalcActiveEnemyDistCoef(m_fNearTargetDistance2, m_fFarTargetDistance2);
                break;
            }

            int nPrevMode = weapon.nCurrentMode;
            weapon.StopFire();
            if( nPrevMode != 0 )
            {
                Notify(109);
            }
        }

        // Clearing m_bIsShooting and setting m_fNextShootTime hand control back to
        // UpdateShootDecision, which starts no new volley before that time.
        m_bIsShooting = false;
        m_fNextShootTime = GetTime() + fFireDelay;
        BreakWaitTask();
    }

    /*
     * Message received - reloading.
     */
    void MessageWeapon(int nState)
    {
        // Only the no-ammo bit is acted on: it raises notification 109 when a weapon is held, and
        // it always requests event 9.
        if( (nState & Weapon.STATE_NO_AMMO) != 0 )
        {
            if( GetActiveWeapon() != null )
            {
                Notify(109);
            }
            RequestEvent(9);
        }
    }

    /**
     * Reacts to hurting another character, communicates this with others.
     */
    void TargetHitNotification(ChromeActor victim, int damageType)
    {
        super.TargetHitNotification(victim, damageType);
        // Radio message 4 follows a chance check with _ENEMY_HIT_MSG_CHANCE, after the base
        // notification has run.
        if( m_MeshAI.bCanUseRadioCommunication && MathUtils.CanHappen(_ENEMY_HIT_MSG_CHANCE) )
        {
            m_MeshAI.SendRadioMessage(4);
        }
    }

    public void ReloadWeapon()
    {
        super.ReloadWeapon();
        // Clearing m_bIsShooting returns UpdateShootDecision to its start-a-volley branch.
        m_bIsShooting = false;
    }

    /**
     * Temporary.
     */
    private static Vector    l_SATS_vDir = new Vector();
    /**
     * Static scratch vectors, shared by every instance of this class, for SharpAngleToShoot.
     */
    private static Vector    l_SATS_vWpn = new Vector();

    /**
     * Length of the short obstacle trace in CheckTraceFromBarrelPosToActiveEnemy.
     */
    public static final float _NEARBY_OBSTACLE_DISTANCE = 500.0f;
    /**
     * Bit set of firing stances that have a clear line to the enemy, rebuilt by
     * RecalcValidFiringPositions.
     */
    int m_nValidFiringPositions;

    boolean SharpAngleToShoot(Vector vPointToShoot)
    {
        boolean bIsSharp = false;

        // Check angle
        l_SATS_vDir.Set(vPointToShoot);
        // The direction from the fire origin to the point is divided by its own length, fDist,
        // which also sets the vertical tolerance.
        l_SATS_vDir.Sub(m_MeshAI.GetFireOrigin());
        // The vertical tolerance grows from 0.4 at zero distance to 2.0 at
        // _MIN_DIST_TO_START_INC_Y_DIFF_ALLOWED (300 units). At 150 units it is 0.4 + 1.6 × 0.5 =
        // 1.2.
        float fDist = l_SATS_vDir.Len();
        l_SATS_vDir.Mul(1.0f / fDist);

        // Compute maximum Y difference used for angle check
        float fMaxYDiff = _SHARP_Y_DIFF_TO_SHOOT + (2.0f - _SHARP_Y_DIFF_TO_SHOOT) *
            Tools.InterpLinear(0.0f, _MIN_DIST_TO_START_INC_Y_DIFF_ALLOWED, fDist);

        Weapon activeWeapon = GetActiveWeapon();
        if( activeWeapon != null )
        {
            // Weapon type 3 is aimed along the mesh's look direction; other weapons use their own
            // forward vector.
            if( activeWeapon.nType == 3 )
            {
                l_SATS_vWpn.Set( GetMesh().GetLookDir() );
            }
            else
            {
                GetActiveWeapon().GetForwardVector(l_SATS_vWpn);
            }

            l_SATS_vWpn.Normalize();

            // The horizontal dot product must exceed cos 25° (about 0.906), and the vertical
            // components must differ by less than the tolerance. Without a weapon the result is
            // false.
            bIsSharp = (MathUtils.dot2D(l_SATS_vWpn, l_SATS_vDir) > _SHARP_ANGLE_TO_SHOOT_COS) &&
                (Math.abs(l_SATS_vWpn.fY - l_SATS_vDir.fY) < fMaxYDiff );
        }

        return bIsSharp;
    }

    public void ActiveWeaponChanged()
    {
        // Copies the new weapon's AI tuning into controller fields. Distances are squared here, so
        // they compare directly with GetActiveEnemyDistance2.
        super.ActiveWeaponChanged();
        Weapon weapon = GetActiveWeapon();
        if( weapon != null )
        {
            m_nReadinessToStartAiming = weapon.nAIReadinessToAim;
            m_nReadinessToStopAiming = weapon.nAIReadinessToStopAiming;
            m_fNearTargetDistance2 = weapon.fAINearTargetDistance * weapon.fAINearTargetDistance;
            m_fMaxAimingChanceDistance2 = weapon.fAIMaxAimingChanceDistance * weapon.fAIMaxAimingChanceDistance;
            m_fFarTargetDistance2 = weapon.fAIFarTargetDistance * weapon.fAIFarTargetDistance;
            // The burst range is capped at the far range; burst 3000 and far 2000 units give 4e6.
            m_fMaxBurstFireDistance2 = Math.min(weapon.fAIMaxBurstDistance * weapon.fAIMaxBurstDistance, m_fFarTargetDistance2);
            // The bullet counts scale with mod_fFiringTimeMult and are truncated. The minimum is
            // at least 1 and the maximum at least the minimum; for example, 3 × 0.5 = 1.5 gives 1.
            m_nMinBulletsToFire = (int)Math.max(1.0f, weapon.nAIMinSingleFireBullets * m_MeshAI.mod_fFiringTimeMult);
            m_nMaxBulletsToFire = (int)Math.max(m_nMinBulletsToFire, weapon.nAIMaxSingleFireBullets * m_MeshAI.mod_fFiringTimeMult);
            // Burst times scale with mod_fFiringTimeMult and fire delays with mod_fFireDelayMult,
            // while the single-bullet delays and accuracy bonuses are copied unscaled.
            m_fMinBurstFiringTime = weapon.fAIBurstTime * m_MeshAI.mod_fFiringTimeMult;
            m_fRandomBurstFiringTime = weapon.fAIRandomBurstTime * m_MeshAI.mod_fFiringTimeMult;
            m_fMinSingleFireDelay = weapon.fAISingleFireDelay * m_MeshAI.mod_fFireDelayMult;
            m_fRandomSingleFireDelay = weapon.fAIRandomSingleFireDelay * m_MeshAI.mod_fFireDelayMult;
            m_fSingleBulletDelay = weapon.fAISingleBulletDelay;
            m_fRandomSingleBulletDelay = weapon.fAIRandomSingleBulletDelay;
            m_fSingleFireAccAdd = weapon.fAISingleFireAccAdd;
            m_fAimingAccAdd = weapon.fAIAimingAccAdd;
            m_fMinBurstFireDelay = weapon.fAIBurstFireDelay * m_MeshAI.mod_fFireDelayMult;
            m_fRandomBurstFireDelay = weapon.fAIRandomBurstFireDelay * m_MeshAI.mod_fFireDelayMult;
            m_fWeaponEffectiveRange2 = weapon.fAIEffectiveRange * weapon.fAIEffectiveRange;
            // The hit ratios come in percent. They are scaled by the mesh modifiers, divided by
            // 100 and clamped: the minimum to 0..1 and the maximum to min..1. For example, 30 ×
            // 1.0 gives 0.3.
            m_fMinDesiredHitRatio = MathUtils.crop(weapon.fAIMinDesiredHitRatio *
                m_MeshAI.mod_fMinHitRatioMult / 100.0f, 0.0f, 1.0f); // in percent
            m_fMaxDesiredHitRatio = MathUtils.crop(weapon.fAIMaxDesiredHitRatio *
                m_MeshAI.mod_fMaxHitRatioMult / 100.0f, m_fMinDesiredHitRatio, 1.0f); // in percent
        }
    }

    public void ComputeAccuracy()
    {
        // Builds a 0..1 accuracy from distance, visibility, stance and fire mode, then maps it
        // into the desired hit-ratio window stored on the mesh.
        Weapon weapon = GetActiveWeapon();
        NewAIHuman mesh = (NewAIHuman)GetMesh();
        float fIntLin = 0.0f;

        if( weapon != null )
        {
            ChromeActor enemy = GetActiveEnemy();
            if( enemy != null )
            {
                // The real distance is interpolated between fAINearTargetDistance and
                // fAIEffectiveRange. With 500 and 4500, an enemy at 2500 units gives 0.5.
                fIntLin = Tools.InterpLinear( weapon.fAINearTargetDistance,
                                              weapon.fAIEffectiveRange,
                                              mesh.GetDistanceTo( enemy ) );

                // Accuracy is one minus that value. The enemy's shoot-visibility factor then
                // shifts it by m_fTargetShootVisibilityFactorImportance per unit away from 1; a
                // factor of 0.5 takes 0.1 off.
                m_fCurrAccuracy = 1.0f - fIntLin;

                // Add Am I visible factor - enemy may use this to affect hit efficiency a bit
                m_fCurrAccuracy += m_fTargetShootVisibilityFactorImportance * ( enemy.GetShootVisibilityFactor( mesh ) - 1.0f );
            }
            else
            {
                m_fCurrAccuracy = 0.0f; // no target
            }

            // Accuracy add
            AIMotionState motion = mesh.m_ActualMotion;

            // Speeds 2 and 3 add the duck/crawl bonus, any movement adds the -0.2 penalty, and
            // aiming and single fire add the weapon's bonuses. These flags are read from
            // m_ActualMotion, while the aiming code writes m_Motion.
            if( motion.GetSpeed() == 2 || motion.GetSpeed() == 3 )
            {
                m_fCurrAccuracy += m_fDuckCrawlAccAdd;
            }
            if( motion.IsMoving() )
            {
                m_fCurrAccuracy += m_fMoveAccAdd;
            }
            if( motion.bAiming )
            {
                m_fCurrAccuracy += m_fAimingAccAdd;
            }
            if( m_bFireModeSingle )
            {
                m_fCurrAccuracy += m_fSingleFireAccAdd;
            }
            // The multipliers apply before the clamp to 0..1, so even a large multiplier cannot
            // push accuracy above 1.
            m_fCurrAccuracy *= mesh.fOverallAIAccMult * mesh.mod_fAccuracyMult;

            if( enemy != null )
                m_fCurrAccuracy *= enemy.GetHitChanceMult(mesh);

            if( m_fCurrAccuracy > 1.0f )
            {
                m_fCurrAccuracy = 1.0f;
            }
            else if( m_fCurrAccuracy < 0 )
            {
                m_fCurrAccuracy = 0;
            }

            // The first-shot factor applies after the clamp, so during the first-shot window
            // accuracy is at most 0.001.
            m_fCurrAccuracy *= m_fFirstTimeAccuracyModifier;

            // Example: accuracy 0.8 with a 0.2..0.6 window gives 0.2 + 0.8 × 0.4 = 0.52; accuracy
            // 0 gives exactly the minimum ratio.
            mesh.m_fDesiredHitRatio = m_fMinDesiredHitRatio + m_fCurrAccuracy * (m_fMaxDesiredHitRatio - m_fMinDesiredHitRatio);
        }
        else
        {
            // With no weapon, both the accuracy and the desired hit ratio drop to 0.
            m_fCurrAccuracy = 0.0f;
            mesh.m_fDesiredHitRatio = 0.0f;
        }
    }

    // ******************************************************************************************* //

    void RecalcState()
    {
        super.RecalcState();
        // The firing positions are recomputed after the base state on every state recalculation.
        RecalcValidFiringPositions();
    }

    public int GetValidFiringPositions()
    {
        return m_nValidFiringPositions;
    }

    public boolean IsValidFiringPosition(int nFiringPos)
    {
        // True when any bit of nFiringPos is valid, so a mask of several stances asks whether at
        // least one of them can be used.
        if( (m_nValidFiringPositions & nFiringPos) != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The stance bits are 1 standing, 2 standing aimed, 4 crouching and 8 crouching aimed; the
     * values 4 and 3 passed to GetBarrelPos select standing and crouching.
     */
    void RecalcValidFiringPositions()
    {
        // Default
        m_nValidFiringPositions = 0;

        // With no enemy the mask stays 0. Aimed stances are tested only when
        // m_nReadinessToStartAiming is above 0, and unaimed ones only below 100, so a readiness
        // strictly between tests all four.
        if( m_cActiveEnemy != null )
        {
            // Positions with aimed weapon
            if( m_nReadinessToStartAiming > 0 )
            {
                // Standing, aiming
                if( CheckTraceFromBarrelPosToActiveEnemy((byte) 4, true) )
                {
                    m_nValidFiringPositions |= 2;
                }

                // Crouching, aiming
                if( CheckTraceFromBarrelPosToActiveEnemy((byte) 3, true) )
                {
                    m_nValidFiringPositions |= 8;
                }
            }

            // Positions without aiming
            if( m_nReadinessToStartAiming < 100 )
            {
                // Standing position
                if( CheckTraceFromBarrelPosToActiveEnemy((byte) 4, false) )
                {
                    m_nValidFiringPositions |= 1;
                }

                // Crouching position
                if( CheckTraceFromBarrelPosToActiveEnemy((byte) 3, false) )
                {
                    m_nValidFiringPositions |= 4;
                }
            }
         }
    }

    /**
     * @return Shooter -> Enemy line is free.
     */
    boolean CheckTraceFromBarrelPosToActiveEnemy(byte iSpeed, boolean bAim)
    {
        // Only the first _NEARBY_OBSTACLE_DISTANCE (500) units from the barrel are traced, so
        // distant cover does not count. A hit on the enemy itself counts as clear.
        Vector vEnd = m_cActiveEnemy.GetPointToLookAt(0);
        Collision coll = ShortTraceForCollision(m_MeshAI.GetBarrelPos(iSpeed, bAim),
            vEnd, _NEARBY_OBSTACLE_DISTANCE, m_MeshAI);

        return (coll == null || coll.Obstacle == m_cActiveEnemy);
    }

    // **************************** Collisions ********************************

    private static Vector m_vSTFC_Dir = new Vector();

    static final  float MIN_MOD = 0.5f;
    static final  float MAX_MOD = 1.0f;

    /**
     * Trace of given length from start towards end. Moves vEnd to the trace end.
     */
    Collision ShortTraceForCollision(Vector vStart, Vector vEnd,
        float fTraceLenFromStart, ControlObject cExclude)
    {
        // Rescales the start-to-end vector to fTraceLenFromStart and writes the new end back into
        // the caller's vEnd. A nearer target is therefore traced past, and a farther one only
        // partly.
        m_vSTFC_Dir.Set(vEnd);
        m_vSTFC_Dir.Sub(vStart); // A - B, vector from B to A
        float len = m_vSTFC_Dir.Len();
        // A start and end closer than 1e-6 return null without any trace, and callers read that as
        // no collision.
        if( len < 1E-6 ) { return null; }
        // Example: start (0,0,0), end (1000,0,0) and length 500 leave vEnd at (500,0,0).
        m_vSTFC_Dir.Mul(fTraceLenFromStart / len);
        m_vSTFC_Dir.Add(vStart);
        vEnd.Set(m_vSTFC_Dir);

        // Only the given object is excluded
        m_aTraceExcludeObjects[0] = cExclude;
        // Clears the second exclusion slot, which other traces fill with the mesh, so only
        // cExclude is skipped.
        m_aTraceExcludeObjects[1] = null;

        return m_MeshAI.AITrace( vStart, vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects );
    }

    /**
     * @return an array containing total flight time and time to reach max height.
     */
    public float[] computeGrenadeTimes(float fGrenadeMass, float fMaxHeight, float fHeightDiff)
    {
        // The code uses 10 × mass as the downward acceleration, so each phase takes sqrt(2h / g).
        // With mass 1 and a 500-unit apex, the rise takes sqrt(1000 / 10) = 10.
        float fMaxHeightTime = (float)Math.sqrt(2.0f * fMaxHeight / (10 * fGrenadeMass));
        float fDiffTime = 0.0f;
        float fAllTime = 0.0f;
        // The target is higher or level: total time is the rise plus the fall from the apex down
        // to the target height (none for a target above the apex), that is tMax + tDiff.
        if( fHeightDiff >= 0.0f )
        {
            // Example: apex 500 and a target 300 higher give a fall of sqrt(2 × 200 / 10) ≈ 6.3,
            // total ≈ 16.3. The max() turns a target above the apex into a zero fall.
            fDiffTime =
                (float)Math.sqrt(2.0f * Math.max(0.0f, fMaxHeight - fHeightDiff) / (10 * fGrenadeMass));
            fAllTime = fMaxHeightTime + fDiffTime;
        }
        else
        {
            // A lower target adds its depth to the fall: apex 500 and a target 300 lower give
            // sqrt(2 × 800 / 10) ≈ 12.6, total ≈ 22.6.
            fDiffTime =
                (float)Math.sqrt(2.0f * (fMaxHeight - fHeightDiff) / (10 * fGrenadeMass));
            fAllTime = fMaxHeightTime + fDiffTime;
        }
        // Index 0 holds the total flight time and index 1 the rise time.
        return new float[] { fAllTime, fMaxHeightTime };
    }

    public void ThrowGrenade(Grenade cGrenade, Vector vStart, Vector vDest, float fMaxHeight)
    {
        // The throw time is stamped first; the grenade checks refuse new throws for
        // _MIN_TIME_BTW_GRENADES_THROW (5 s) after it.
        m_fLastGrenadeThrow = GetTime();

        // Teleport to source point - just in case
        cGrenade.SetPosition(vStart);

            // The horizontal distance uses X and Z only, while the vertical difference goes into
            // the flight-time calculation.
            float fHeightDiff = vDest.fY - vStart.fY;
            Vector vTemp = new Vector(vDest);
            vTemp.Sub(vStart);
            vTemp.fY = 0;
            float fDist = vTemp.Len();

            float[] times = computeGrenadeTimes(cGrenade.GetMass(), fMaxHeight, fHeightDiff);
            float fAllTime = times[0];
            float fMaxHeightTime = times[1];

            // The horizontal speed covers the distance in the total flight time, and the vertical
            // speed is 10 × mass times the rise time. Example: 2000 units in 20 s with mass 1 and
            // a 10 s rise give (100, 100), length about 141, force 1.41.
            float fSpeedX = fDist / fAllTime;
            float fSpeedY = 10 * cGrenade.GetMass() * fMaxHeightTime;

            vTemp.Normalize();
            vTemp.Mul(fSpeedX);
            vTemp.fY += fSpeedY;

            float fForce = vTemp.Len() / 100.0f; // 100 is a magic number... ugh!

        // Only the direction is passed to Start; the speed's magnitude went into fForce.
        vTemp.Normalize();

        // Height modificator
        float fYDiff = ( vDest.fY - vStart.fY ) / 100.0f; // Expressed in meters
        float fMod = 0.75f;

        // The height difference, in metres, is clamped to -5..5 and mapped to a force factor of
        // 0.5..1.0. A target 2 m higher gives 0.5 + 0.5 × 7 / 10 = 0.85; one 5 m or more lower
        // gives 0.5.
        if( fYDiff < -5.0f )
        {
            fYDiff = -5.0f;
        }

        if( fYDiff > 5.0f )
        {
            fYDiff = 5.0f;
        }

        fYDiff += 5.0f;
        fMod = 0.5f + 0.5f * ( fYDiff / 10.0f );

        cGrenade.Start(fForce * fMod, vTemp);
        // The grenade count on the mesh is decremented only while Grenades() reports more than
        // zero.
        if( Grenades() > 0 )
            GetMesh().m_nGrenadesLeft--;
    }

    /**
     * Result of CheckGrenadeTrajectory: the apex height to use, the point the path was checked to,
     * and whether the path is blocked by something other than a ceiling.
     */
    protected class TrajectoryInfo
    {
        public float fMaxHeight;
        public Vector vEndPoint;
        public boolean bToLow;
    }

    /**
     * Cosine of 45 degrees.
     */
    final public static float _COS_1_PI_BY_4 = (float)Math.cos(Math.PI / 4.0d);

    /**
     * One result object and two scratch vectors are reused by every CheckGrenadeTrajectory call. A
     * returned TrajectoryInfo is therefore overwritten by the next call, and its vEndPoint refers
     * to one of these vectors.
     */
    private TrajectoryInfo    m_cCGTRet = new TrajectoryInfo();
    private Vector    m_vCGTMiddle = new Vector();
    private Vector    m_vCGTEnd = new Vector();

    public TrajectoryInfo CheckGrenadeTrajectory(Vector vStart, Vector vDest, float fMaxHeight)
    {
        m_cCGTRet.fMaxHeight = fMaxHeight;
        m_cCGTRet.bToLow = false;
        // The middle point lies halfway between start and destination horizontally, raised to the
        // apex height above the start.
        m_vCGTMiddle.Set(vDest);
        m_vCGTMiddle.Sub(vStart);
        m_vCGTMiddle.Mul(0.5f);
        m_vCGTMiddle.Add(vStart);
        m_vCGTMiddle.fY = vStart.fY + fMaxHeight;
        m_vCGTEnd.Set(vDest);

        // trace for collision up to half of the way
        Collision col = GetMesh().TraceForCollision(vStart, m_vCGTMiddle, GetMesh());

        // A hit on the way up ends the check at the middle point. A surface whose normal is within
        // 45° of straight down counts as a ceiling and sets fMaxHeight from the middle point; any
        // other surface marks the path too low.
        if( col != null )
        {
            // we hit something going up
            m_cCGTRet.vEndPoint = m_vCGTMiddle;
            Vector vNormal = col.vNormal;
            vNormal.Normalize();
            if( vNormal.Dot(Vector.Down) > _COS_1_PI_BY_4 )
            {
                m_cCGTRet.fMaxHeight = m_vCGTMiddle.fY - vStart.fY;
            }
            else
            {
                // collision not from above - trajectory too low
                m_cCGTRet.bToLow = true;
            }
        }
        else
        {
            // With the rising half clear, the falling half is traced and the end point becomes the
            // destination copy; this second trace's collision does not change the result.
            col = GetMesh().TraceForCollision(m_vCGTMiddle, m_vCGTEnd, GetMesh());

            m_cCGTRet.vEndPoint = m_vCGTEnd;
        }

        return m_cCGTRet;
    }

    /**
     * Height of the last grenade trajectory that passed the check.
     */
    public float GetLastCheckedGrenadeTrajectoryHeight()
    {
        // Starts at _MAX_GRENADE_TRAJECTORY_HEIGHT and changes only when a trajectory is accepted
        // in CanThrowGrenade or CanThrowGrenadeToPlayer.
        return m_fLastCheckedGrenadeTrajectoryHeight;
    }

    // Grenade throw check constants
    static float _MIN_DIST_TO_THROW_GRENADE = 1000.0f;
    /**
     * Grenades are considered only for targets between 1000 and 2500 units away. Between 1-second
     * samples, a target must move more than 10 units to count as moved.
     */
    static float _MAX_DIST_TO_THROW_GRENADE = 2500.0f;
    public static float _GRENADE_TARGET_STILL_TIME = 1.0f;
    public static float _GRENADE_TARGET_POS_TOLERANCE = 10.0f;
    /**
     * Instance tuning: at least 5 s between throws, 1 s between trajectory checks, an apex at half
     * the distance up to 500 units, and an accepted landing error below 200 units.
     */
    public float _MIN_TIME_BTW_GRENADES_THROW = 5.0f;
    public float _MIN_TIME_BTW_GRENADES_CHECK = 1.0f;
    public float _MAX_GRENADE_TRAJECTORY_HEIGHT = 500.0f;
    public float _DEF_GRENAGE_TRAJECTORY_TAN = 0.5f;
    public float _MAX_GRENADE_TRAJECTORY_END_DISTANCE = 200.0f;

    // Grenade throw check variables
    protected float m_fLastGrenadeCheck = -100.0f;
    /**
     * Start values of -100 put the last check and the last throw well before any real one.
     */
    protected float m_fLastGrenadeThrow = -100.0f;
    protected float m_fLastCheckedGrenadeTrajectoryHeight = _MAX_GRENADE_TRAJECTORY_HEIGHT;
    protected boolean m_bLastGrenadeTrajectoryCheckResult = false;

    // Grenade target position check variables
    protected Vector m_vLastGrenadeTargetPos = new Vector();
    /**
     * -1 means no sample yet. GrenadeTargetPosChanged treats any time not above 0 as that state,
     * and the grenade checks reset it to force a new sample.
     */
    protected float  m_fLastGrenadeTargetPosTime = -1.0f;
    protected boolean m_bLastGrenadeTargetPosChangedResult = false;

    /**
     * Checks, at most every _GRENADE_TARGET_STILL_TIME, whether the target has moved.
     */
    protected boolean GrenadeTargetPosChanged(ChromeActor cTarget, float fTime)
    {
        // Resamples at most every _GRENADE_TARGET_STILL_TIME (1 s) and returns the cached answer
        // in between.
        if( TimePassed(m_fLastGrenadeTargetPosTime, _GRENADE_TARGET_STILL_TIME, fTime) )
        {
            boolean bPositionChanged = false;

            // The first sample always reports movement. Later samples report it when the target is
            // more than 10 units (100 squared) from the previous sample.
            if( m_fLastGrenadeTargetPosTime > 0.0f )
            {
                if( cTarget.GetDistance2To(m_vLastGrenadeTargetPos)
                    > _GRENADE_TARGET_POS_TOLERANCE * _GRENADE_TARGET_POS_TOLERANCE )
                {
                    bPositionChanged = true;
                }
            }
            else
            {
                bPositionChanged = true;
            }

            // Time, position and answer are stored together, so the next comparison is made
            // against this sample.
            m_fLastGrenadeTargetPosTime = fTime;
            cTarget.GetPosition(m_vLastGrenadeTargetPos);
            m_bLastGrenadeTargetPosChangedResult = bPositionChanged;
        }

        return m_bLastGrenadeTargetPosChangedResult;
    }

    /**
     * Sprawdzenie, czy AI ucieknie, jesli cel rzucajacy granat jest za rogiem w pewnej odleglosci
     */
    public Vector checkIfHiding(Vector vDest)
    {
        // wyjściowy punkt
        Vector vStart = GetMesh().GetPosition();
        // koniec ruchu
        Vector vEnd = new Vector(vDest);
        // The probe starts one unit from the mesh toward the destination, since the X and Z deltas
        // are divided by the full distance, and 150 units above the terrain there.
        float fDist = vEnd.Distance(vStart);

        // pierwszy ruch
        Vector vNewStart = new Vector();
        vNewStart.fX = vStart.fX + ((vEnd.fX - vStart.fX)/ fDist);
        vNewStart.fZ = vStart.fZ + ((vEnd.fZ - vStart.fZ)/ fDist);
        vNewStart.fY = ((ChromeModule)GetModule()).TerrainHeight(vNewStart.fX, vNewStart.fZ) + 150.0f;

        // sprawdzenie, czy cos mi stoi na drodze ucieczki
        Collision coll = TraceForCollision(vNewStart, vEnd, null);
        // A clear line returns the destination itself; a blocked one tries the two side points of
        // checkIfHiding(vStart, vEnd).
        if(coll == null)
            // nie ma kolizji - ucieknie
        {
            return vEnd;
        }
        else
            // jezeli jest, to sprawdzamy punkty z boku
        {
            return checkIfHiding(vStart, vEnd);
        }
    }

    /**
     * Sprawdzenie, czy AI ucieknie, jesli cel rzucajacy granat jest za rogiem wprost na nas
     */
    public Vector checkIfHiding(Vector vStart, Vector vEnd)
    {
        // kierunek od punktu startowego do koncowego
        Vector vDir = new Vector(vEnd.fX - vStart.fX, 0.0f, vEnd.fZ -vStart.fZ).Normalize2();
        // wektory prostopadle do vDir (najpierw 1 punkt, potem 2)
        Vector vSide1 = new Vector( - vDir.fZ, 0.0f, vDir.fX);
        // The side directions are the horizontal travel direction turned 90° each way. Each
        // candidate end is moved sideways by half of Grenade._GRENADE_BLAST_RADIUS.
        Vector vSide2 = new Vector(vDir.fZ, 0.0f, - vDir.fX);
        float fBlastRadius = Grenade._GRENADE_BLAST_RADIUS;
        Vector vEnd1 = new Vector(vEnd);

        //test 1
        // przesuwam punkt koncowy w bok o polowe promienia efektu wybuchu
        vEnd1.fX += vSide1.fX * fBlastRadius * 0.5f;
        vEnd1.fZ += vSide1.fZ * fBlastRadius * 0.5f;

        // wyznaczam nowy punkt startowy o 1 jednostke do przodu
        float fDist = vEnd1.Distance(vStart);
        Vector vNewStart = new Vector();
        // As in the one-argument version, the trace starts one unit from vStart toward the shifted
        // end, 150 units above the terrain there.
        vNewStart.fX = vStart.fX + ((vEnd1.fX - vStart.fX)/ fDist);
        vNewStart.fZ = vStart.fZ + ((vEnd1.fZ - vStart.fZ)/ fDist);
        vNewStart.fY = ((ChromeModule)GetModule()).TerrainHeight(vNewStart.fX, vNewStart.fZ) + 150.0f;

        // sprawdzenie, czy cos mi stoi na drodze ucieczki
        Collision coll = TraceForCollision(vNewStart, vEnd1, null);
        // The first clear side point wins. The second side is tried only when the first is
        // blocked, and null means both are blocked.
        if(coll == null)
        {
            return vEnd1;
        }

        //test2
        Vector vEnd2 = new Vector(vEnd);
        // przesuwam punkt koncowy w druga strone o polowe promienia efektu wybuchu
        vEnd2.fX += vSide2.fX * fBlastRadius * 0.5f;
        vEnd2.fZ += vSide2.fZ * fBlastRadius * 0.5f;

        // wyznaczam nowy punkt startowy o 1 jednostke do przodu
        fDist = vEnd2.Distance(vStart);
        vNewStart.fX = vStart.fX + ((vEnd2.fX - vStart.fX)/ fDist);
        vNewStart.fZ = vStart.fZ + ((vEnd2.fZ - vStart.fZ)/ fDist);
        vNewStart.fY = ((ChromeModule)GetModule()).TerrainHeight(vNewStart.fX, vNewStart.fZ) + 150.0f;

        // sprawdzenie, czy cos mi stoi na drodze ucieczki
        coll = TraceForCollision(vNewStart, vEnd2, null);
        if(coll == null)
            // nie ma kolizji - ucieknie
        {
            return vEnd2;
        }

        // z obu bokow kolizja - brak drogi
        else
        {
            return null;
        }
    }

    public boolean CanThrowGrenade()
    {
        ChromeActor cTarget = GetActiveEnemy();

        // An active target on the module is required; otherwise the target sample time is reset to
        // -1.
        if( cTarget != null && cTarget.IsActiveOnModule() )
        {
            float fTime = GetTime();
            // A target nearer than 1000 units is refused, both at its current position and at the
            // position predicted for a moving target.
            Vector vTargetPos = cTarget.GetPosition();

            // It's sooo close!
            if( vTargetPos.Distance(GetMesh().GetPosition()) < 1000 )
                return false;

            // Requires decition, check target position at first
            if( GrenadeTargetPosChanged(cTarget, fTime) )
            {
                // When the target has moved, the aim point becomes the position it is predicted to
                // reach during the grenade's flight.
                vTargetPos = checkIfMoving(cTarget);
                if(vTargetPos.Distance(GetMesh().GetPosition()) < 1000 )
                    return false;
            }

            // The remaining checks run only 5 s or more after the last throw, and only for a
            // distance strictly between _MIN_DIST_TO_THROW_GRENADE and _MAX_DIST_TO_THROW_GRENADE.
            if( TimePassed(m_fLastGrenadeThrow, _MIN_TIME_BTW_GRENADES_THROW, fTime) )
            {
                float fDist = GetMesh().GetDistanceTo(vTargetPos);
                if( fDist > _MIN_DIST_TO_THROW_GRENADE &&
                    fDist < _MAX_DIST_TO_THROW_GRENADE )
                {
                    // Calculating chance
                    if( ActiveEnemyCanBeTraced() )
                    {
                        // Enemy is visible
                        if( ! MathUtils.CanHappen( ((NewAIHuman)GetMesh()).fGrenadeChanceWhenEnemyVisible ) )
                            return false;
                    }
                    else
                    {
                        // A hidden enemy qualifies only while it is in m_aEnemies and was last
                        // traced less than _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST ago. It then faces
                        // a separate chance from the visible case.
                        EnemyInfo enemyInfo = (EnemyInfo)m_aEnemies.get( cTarget );
                        // Is enemy still not totally lost?
                        if( enemyInfo == null ||
                            TimePassed( enemyInfo.m_fLastTraceVisibilityTime, _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST, fTime ) )
                            return false;
                        // Enemy not visible
                        if( ! MathUtils.CanHappen( ((NewAIHuman)GetMesh()).fGrenadeChanceWhenEnemyNotVisible ) )
                        {
                            return false;
                        }
                    }

                    // Trajectory checks run at most once per _MIN_TIME_BTW_GRENADES_CHECK. Between
                    // them the last trajectory answer is returned, though the chance checks above
                    // are drawn on each call that reaches them.
                    if( TimePassed(m_fLastGrenadeCheck, _MIN_TIME_BTW_GRENADES_CHECK, fTime) )
                    {
                        m_fLastGrenadeCheck = fTime;
                        // here we try to compute height of grenade throwing parabola
                        float fHeight = getGrenadeThrowHeight(fDist);

                        // wyjściowy punkt
                        Vector vStartPos = GetMesh().GetPosition();
                        // Throws start 150 units above the mesh position.
                        vStartPos.fY = vStartPos.fY + 150;

                        // koniec ruchu
                        Vector vEndPos = vTargetPos;
                        // The apex height comes from getGrenadeThrowHeight. A non-ceiling hit
                        // retries at a height of _MAX_GRENADE_TRAJECTORY_END_DISTANCE (200), and a
                        // ceiling retries 50 units below the height found there. The result is
                        // accepted when its end point lies within 200 units of the aim point.
                        TrajectoryInfo info = CheckGrenadeTrajectory(vStartPos, vEndPos, fHeight);
                        if( info.bToLow )
                        {
                            info = CheckGrenadeTrajectory(vStartPos, vEndPos, _MAX_GRENADE_TRAJECTORY_END_DISTANCE);
                        }
                        else if( info.fMaxHeight < fHeight )
                        {
                            info = CheckGrenadeTrajectory(vStartPos, vEndPos, info.fMaxHeight - 50);
                        }

                        if( info.vEndPoint.Distance(vEndPos) < _MAX_GRENADE_TRAJECTORY_END_DISTANCE )
                        {
                            // Remember the height of the accepted trajectory
                            m_fLastCheckedGrenadeTrajectoryHeight = info.fMaxHeight;
                            m_bLastGrenadeTrajectoryCheckResult = true;
                        }
                        else
                        {
                            m_bLastGrenadeTrajectoryCheckResult = false;
                        }
                        // jesli trajektoria granatu blokujaca, to sprawdz, czy potwor nie bedzie mogl za rogiem zwiac
                        if( ! m_bLastGrenadeTrajectoryCheckResult )
                        {
                            // A rejected trajectory is still accepted when checkIfHiding finds a
                            // clear line from the throw start to a point beside the aim point,
                            // shifted by half the blast radius.
                            Vector dest = checkIfHiding(vStartPos, vEndPos);
                            if(dest != null) m_bLastGrenadeTrajectoryCheckResult = true;
                        }
                    }

                    return m_bLastGrenadeTrajectoryCheckResult;
                }
            }
        }
        else
        {
            // This will force recalc
            m_fLastGrenadeTargetPosTime = -1.0f;
        }
        
        // Failing any distance, time or target gate gives false without touching the cached
        // trajectory answer.
        return false;
    }

    public Vector checkIfMoving(ChromeActor cTarget)
    {
        return checkIfMoving(cTarget, 1);
    }

    public Vector checkIfMoving(ChromeActor cTarget, int iPrecision)
    {
        // pobranie aktualnej predkosci celu
        Vector vTargetSpeed = cTarget.GetSpeed();
        // A squared speed of 0.1 or less counts as standing still, and the current position is
        // returned.
        if(vTargetSpeed.Len2() <= 0.1f)
            // jesli predkosc zerowa, to gracz stoi, zwracam aktualna pozycje
        {
            return cTarget.GetPosition();
        }
        GetMesh().GetPosition();

            // Uses the grenade mass constant of the Grenade class, not the mass of a specific
            // grenade.
            float fGrenadeMass = Grenade._GRENADE_MASS;

                float[] aGrenadeTimes = null;

            // pierwsza proba - dla nieruchomego gracza:
            Vector vTargetPos = new Vector(cTarget.GetPosition());

                // Each pass refines the predicted target position
                for( ; iPrecision > 0; iPrecision-- )
                {
            // Each pass recomputes the flight from the previous prediction: the distance sets the
            // apex height, and the height argument is the predicted Y minus the mesh Y plus 150.
            // The target's current X and Z then advance by its speed times the total flight time;
            // speed (100, 0, 0) and a 2 s flight move the point 200 units along X.
            float fDistance = GetMesh().GetPosition().Distance(vTargetPos);
            float fThrowHeight = getGrenadeThrowHeight(fDistance);
            aGrenadeTimes = computeGrenadeTimes(fGrenadeMass,
                fThrowHeight, vTargetPos.fY - GetMesh().GetPosition().fY + 150);

            // pozycja celu po czasie lotu granatu
            vTargetPos.fX = cTarget.GetPosition().fX + vTargetSpeed.fX * aGrenadeTimes[0];
            vTargetPos.fZ = cTarget.GetPosition().fZ + vTargetSpeed.fZ * aGrenadeTimes[0];
                vTargetPos.fY = GetModule().TerrainHeight(vTargetPos.fX, vTargetPos.fZ) + 150;
                }

        // With iPrecision at 0 or less the loop does not run, and a copy of the current position
        // is returned.
        return vTargetPos;
    }

    public float getGrenadeThrowHeight(float fDist)
    {
        // here we try to compute height of grenade throwing parabola
        float fHeight = fDist * _DEF_GRENAGE_TRAJECTORY_TAN;

        // The apex is half the distance, capped at 500: 800 units give 400, and 1200 give 500.
        if( fHeight > _MAX_GRENADE_TRAJECTORY_HEIGHT )
            fHeight = _MAX_GRENADE_TRAJECTORY_HEIGHT;

        return fHeight;
    }

    public boolean CanThrowGrenadeToPlayer(ChromeActor cEnemy)
    {
        // Outside the editor the argument is replaced by the level's main player; in the editor
        // cEnemy is used as given.
        ChromeActor cTarget = cEnemy;

        if( ! Game.IsGameInEditor() )
        {
            cTarget = ((ChromeGame)ChromeGame.cSingleton)
                .Menu.ActiveLevelModule.GetMainPlayer();
        }

        if( cTarget != null && cTarget.IsActiveOnModule() )
        {
            float fTime = GetTime();
            Vector vTargetPos = cTarget.GetPosition();

            // Requires decition, check target position at first
            if( GrenadeTargetPosChanged(cTarget, fTime) )
            {
                // Unlike CanThrowGrenade, there is no 1000-unit refusal here; the other gates and
                // the trajectory test are the same.
                vTargetPos = checkIfMoving(cTarget);
            }

            if( TimePassed(m_fLastGrenadeThrow, _MIN_TIME_BTW_GRENADES_THROW, fTime) )
            {
                float fDist = GetMesh().GetDistanceTo(vTargetPos);
                if( fDist > _MIN_DIST_TO_THROW_GRENADE &&
                    fDist < _MAX_DIST_TO_THROW_GRENADE )
                {
                    // Calculating chance
                    if( ActiveEnemyCanBeTraced() )
                    {
                        // Enemy is visible
                        if( ! MathUtils.CanHappen( ((NewAIHuman)GetMesh()).fGrenadeChanceWhenEnemyVisible ) )
                            return false;
                    }
                    else
                    {
                        // The visibility chance follows ActiveEnemyCanBeTraced, which concerns the
                        // active enemy, while this lost-enemy test looks up cTarget.
                        EnemyInfo enemyInfo = (EnemyInfo)m_aEnemies.get( cTarget );
                        // Is enemy still not totally lost?
                        if( enemyInfo == null ||
                            TimePassed( enemyInfo.m_fLastTraceVisibilityTime, _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST, fTime ) )
                            return false;
                        // Enemy not visible
                        if( ! MathUtils.CanHappen( ((NewAIHuman)GetMesh()).fGrenadeChanceWhenEnemyNotVisible ) )
                            return false;
                    }

                    if( TimePassed(m_fLastGrenadeCheck, _MIN_TIME_BTW_GRENADES_CHECK, fTime) )
                    {
                        m_fLastGrenadeCheck = fTime;
                        // here we try to compute height of grenade throwing parabola
                        float fHeight = getGrenadeThrowHeight(fDist);

                        // wyjściowy punkt
                        Vector vStartPos = GetMesh().GetPosition();
                        vStartPos.fY = vStartPos.fY + 150;

                        // koniec ruchu
                        Vector vEndPos = vTargetPos;
                        TrajectoryInfo info = CheckGrenadeTrajectory(vStartPos, vEndPos, fHeight);
                        if( info.bToLow )
                        {
                            info = CheckGrenadeTrajectory(vStartPos, vEndPos, _MAX_GRENADE_TRAJECTORY_END_DISTANCE);
                        }
                        else if( info.fMaxHeight < fHeight )
                        {
                            info = CheckGrenadeTrajectory(vStartPos, vEndPos, info.fMaxHeight - 50);
                        }

                        if( info.vEndPoint.Distance(vEndPos) < _MAX_GRENADE_TRAJECTORY_END_DISTANCE )
                        {
                            // Remember the height of the accepted trajectory
                            m_fLastCheckedGrenadeTrajectoryHeight = info.fMaxHeight;
                            m_bLastGrenadeTrajectoryCheckResult = true;
                        }
                        else
                        {
                            m_bLastGrenadeTrajectoryCheckResult = false;
                        }
                        
                        //jesli trajektoria granatu blokujaca, to sprawdz, czy potwor nie bedzie mogl za rogiem zwiac
                        if( ! m_bLastGrenadeTrajectoryCheckResult )
                        {
                            Vector dest = checkIfHiding(vStartPos, vEndPos);
                            if(dest != null) m_bLastGrenadeTrajectoryCheckResult = true;
                        }
                    }
                    
                    return m_bLastGrenadeTrajectoryCheckResult;
                }
            }
        }
        else
        {
            // This will force recalc
            m_fLastGrenadeTargetPosTime = -1.0f;
        }

        return false;
    }

    // ******************************************************************************************* //
    // Hideouts

    public ChromeActor HideoutsNear()
    {
        // The current hideout counts as near when it is closer than _SHORT_HIDEOUT_DIST (2000
        // units).
        if(m_CurrentHideout != null &&
            m_CurrentHideout.GetDistanceTo(GetMesh()) < _SHORT_HIDEOUT_DIST)
        {
            return m_CurrentHideout;
        }
        else
        {
            return null;
        }
    }
    /**
     * List of known hideout static objects.
     */
    ArrayList    m_aHideouts = new ArrayList();

    /**
     * Current used hideout.
     */
    ChromeActor    m_CurrentHideout = null;

    /**
     * Destination point behind m_CurrentHideout, on the side away from the enemy.
     */
    Vector    m_vCurrHideout = null;

    /**
     * Can the AI hit its enemy from m_vCurrHideout?
     */
    boolean m_bCanHitActiveEnemyFromHideout = false;

    /**
     * Time of last calculations of m_bCanHitActiveEnemyFromHideout.
     */
    float m_fHideoutHitCalcTime = -100.0f;

    /**
     * Hideout timing and distances: the destination is recomputed at most every 3 s and the hit
     * line every 1 s. The destination lies 150 units behind the far edge, and being within 100
     * units of it counts as inside.
     */
    static float _MIN_TIME_BTW_HIDEOUT_POS_CALC = 3.0f;
    static float _MIN_TIME_BTW_HIDEOUT_HIT_CALC = 1.0f;
    static float _HIDEOUT_HIDE_DIST = 150.0f;
    static float _BEHIND_HIDEOUT_FREEDOM = 100.0f;
    static float _SHORT_HIDEOUT_DIST = 2000.0f;

    /**
     * Time of last calculations of m_vCurrHideout.
     */
    float m_fHideoutPosCalcTime = -_MIN_TIME_BTW_HIDEOUT_POS_CALC;

    // AICheckTraceAbsoluteVehicleCheck checking from hideout
    ChromeActor m_LastTrackedHideout = null;
    /**
     * Cached answer of CanAttackFromCurrentHideout, tied to the hideout it was computed for.
     */
    boolean m_bCanAttackFromCurrHideout = false;

    /**
     * How long till AI will run to hide after ricochet.
     */
    static float _TIME_AFTER_RICOCHET_TO_GO_TO_HIDEOUT = 20.0f;

    /**
     * Prepares hideout pos out of current information.
     */
    protected void CalcDestHideoutPos()
    {
        // Without a hideout the destination is cleared. Without an enemy it is also cleared,
        // unless a ricochet was heard within the last 20 seconds.
        if( m_CurrentHideout == null ) { m_vCurrHideout = null; return; }
        float fTime = GetTime();
        if( GetActiveEnemy() == null &&
            ( m_vLastHeardRicochetMakerPos == null ||
              TimePassed(m_fLastHeardRicochetTime,
                _TIME_AFTER_RICOCHET_TO_GO_TO_HIDEOUT, fTime) ) )
        {
            // Neither enemy present nor heard a recent ricochet
            m_vCurrHideout = null;
            return;
        }
        // Between recalculations the previous destination is kept, even if the enemy has moved.
        if( ! TimePassed(m_fHideoutPosCalcTime, _MIN_TIME_BTW_HIDEOUT_POS_CALC, fTime) ) { return; }
        m_fHideoutPosCalcTime = fTime;
        // The four footprint corners are min, max and the two mixed corners; they are moved to
        // world space and flattened to Y = 0.
        Vector[] vTmp = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector() };

        m_CurrentHideout.GetMeshExtents(vTmp[0], vTmp[1]);
        vTmp[2].Set(vTmp[0]); vTmp[2].fZ = vTmp[1].fZ;
        vTmp[3].Set(vTmp[0]); vTmp[3].fX = vTmp[1].fX;

        for( int i = 0; i < vTmp.length; i++ )
        {
            vTmp[i] = m_CurrentHideout.PointLocalToWorld(vTmp[i]);
            vTmp[i].fY = 0.0f;
        }

        // The centre is the midpoint of the min and max corners, which lie diagonally opposite
        // each other.
        Vector vHideoutCenter = new Vector(vTmp[1]);
        vHideoutCenter.Sub(vTmp[0]);
        float fTmp = vHideoutCenter.Len() / 2.0f;
        vHideoutCenter.Normalize();
        vHideoutCenter.Mul(fTmp);
        vHideoutCenter.Add(vTmp[0]);

        Vector vEnemyPos = null;
        if( GetActiveEnemy() != null )
            vEnemyPos = GetActiveEnemy().GetPositionVectorVolatile();
        else
        {
            // Heard recently a ricochet from this position
            vEnemyPos = m_vLastHeardRicochetMakerPos;
        }

        if( vEnemyPos == null ) { CrashLog("ERROR: AI nie ma ani przeciwnika ani nie slyszalo rykoszetu\n"); }

        Vector vHideoutToEnemyDir = new Vector(vEnemyPos);
        vHideoutToEnemyDir.Sub(vHideoutCenter);
        float fMaxDist = vHideoutToEnemyDir.Len();
        vHideoutToEnemyDir.Normalize();
        int iFarNdx = 0;

        // Each corner is projected onto the line through the centre toward the enemy. The corner
        // farthest from the enemy is chosen only if it is farther than the centre; otherwise
        // corner 0 stays chosen.
        for( int i = 0; i < vTmp.length; i++ )
        {
            vTmp[i] = MathUtils.ProjVector(vHideoutCenter, vTmp[i], vHideoutToEnemyDir);
            fTmp = vTmp[i].Distance(vEnemyPos);
            if( fMaxDist < fTmp ) { fMaxDist = fTmp; iFarNdx = i; }
        }

        // The destination is that point moved 150 units further away from the enemy. With the
        // enemy due east of the centre and the far projected corner 80 units west of it, the
        // destination lies 230 units west of the centre.
        vHideoutToEnemyDir.Negate();
        vHideoutToEnemyDir.Mul(_HIDEOUT_HIDE_DIST);
        m_vCurrHideout = new Vector(vTmp[iFarNdx]);
        m_vCurrHideout.Add(vHideoutToEnemyDir);

        // Fix hideout pos Y
        Vector vTraceStart = new Vector(m_vCurrHideout);
        // A vertical trace from 150 units above the hideout's origin to 150 units below it
        // supplies the height; the destination takes vTraceEnd's Y after the AITrace call.
        Vector vTraceEnd = new Vector(m_vCurrHideout);

        // Trace parameters
        vTraceStart.fY = m_CurrentHideout.GetPositionVectorVolatile().fY + 150.0f;
        vTraceEnd.fY = vTraceStart.fY - 300.0f;

        // Exclusions
        m_aTraceExcludeObjects[ 0 ] = m_MeshAI;
        m_aTraceExcludeObjects[ 1 ] = null;

        // Trace for collision
        m_MeshAI.AITrace(vTraceStart, vTraceEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);

        m_vCurrHideout.fY = vTraceEnd.fY;

        // Adjust hideout position by pathmap check
        if( GetMesh().IsUpdatingPathMap() )
        {
            // The stand check runs between path-map updates with false and with true. A position
            // the mesh cannot stand at clears the destination.
            GetMesh().UpdatePathMap(false);
            if( ! GetMesh().CanStandAtPos(m_vCurrHideout) )
                m_vCurrHideout = null;
            GetMesh().UpdatePathMap(true);
        }
    }

    void CalcCanHitActiveEnemyFromHideout()
    {
        // Needs both a destination and an enemy, and is refreshed at most once per second.
        if( m_vCurrHideout != null && GetActiveEnemy() != null)
        {
            float fTime = GetTime();
            if( ! TimePassed(m_fHideoutHitCalcTime, _MIN_TIME_BTW_HIDEOUT_HIT_CALC, fTime) ) { return; }
            m_fHideoutHitCalcTime = fTime;
            // The test point is the destination raised to the standing barrel height, aimed when
            // the readiness to aim is above 0.
            Vector vTemp = new Vector(m_vCurrHideout);
            vTemp.fY += GetMesh().GetBarrelHeightOverGround((byte)4, m_nReadinessToStartAiming > 0);
            m_aTraceExcludeObjects[0] = GetActiveEnemy();
            m_aTraceExcludeObjects[1] = m_MeshAI;
            m_bCanHitActiveEnemyFromHideout = AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(),
                    vTemp,
                    GetActiveEnemy().GetPointToLookAt(0));
        }
        else
        {
            m_bCanHitActiveEnemyFromHideout = false;
        }
    }

    public boolean CanHitActiveEnemyFromHideout() { return m_bCanHitActiveEnemyFromHideout; }

    /**
     * Finds nearest hideout.
     */
    void RecalculateHideouts()
    {
        // Cleared first, so the result is null when no hideout is known or every one is claimed by
        // another mesh.
        m_CurrentHideout = null;

        // Hideouts 10,000,000 units or farther away are never chosen.
        float fMinDist = 10000000.0f;
        float fDistance;
        ChromeActor actor = null;

        for( int i = 0; i < m_aHideouts.size(); i++ )
        {
            actor = (ChromeActor)m_aHideouts.get( i );

            // A hideout is available when it is unclaimed or claimed by this mesh.
            if( actor.cHideoutInvader == null ||
                actor.cHideoutInvader == GetMesh() )
            {
                if( ( fDistance = GetMesh().GetDistanceTo( actor ) ) < fMinDist )
                {
                    fMinDist = fDistance;
                    m_CurrentHideout = actor;
                }
            }
        }
    }

    /**
     * Just checks what is going on in hideout.
     */
    public void UpdateCurrHideout()
    {
        // Is there valid hideout near?
        if( m_CurrentHideout == null ) { return; }
        // Is there valid destination hideout position?
        Vector vDestHideoutPos = GetDestHideoutPos();
        // Both the hideout and a destination behind it are needed, and GetDestHideoutPos may
        // recompute that destination here.
        if( vDestHideoutPos == null ) { return; }
        // Is hideout free?
        if( m_CurrentHideout.cHideoutInvader == null )
        {
            // I'm inside now?
            if( GetMesh().GetPosition().Distance(vDestHideoutPos) <= _BEHIND_HIDEOUT_FREEDOM )
            {
                // The claim in cHideoutInvader is shared by all controllers that use the hideout.
                // A free hideout is claimed when the mesh is within _BEHIND_HIDEOUT_FREEDOM (100
                // units) of the destination and released when it is farther, and other
                // controllers' RecalculateHideouts skip it meanwhile.
                m_CurrentHideout.cHideoutInvader = GetMesh();
            }
        }
        else if( m_CurrentHideout.cHideoutInvader == GetMesh() )
        {
            // In the hideout currently. Yet away?
            if( GetMesh().GetDistanceTo(vDestHideoutPos) > _BEHIND_HIDEOUT_FREEDOM )
            {
                m_CurrentHideout.cHideoutInvader = null;
            }
        }

    }

    public boolean IsBehindHideout()
    {
        // The claim is refreshed first, so the answer reflects the current position.
        UpdateCurrHideout();
        if( GetDestHideoutPos() != null &&
            m_CurrentHideout.cHideoutInvader == GetMesh() )
            return true;
        else
            return false;
    }

    public boolean IsHidingBehindHideout()
    {
        // Being behind the hideout counts as hiding only at motion speeds 2 or 3.
        if( IsBehindHideout() &&
            ( GetMotionState().GetSpeed() == 2 ||
              GetMotionState().GetSpeed() == 3 ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The cached answer is reused until m_CurrentHideout changes; a change of enemy or position
     * alone does not refresh it.
     */
    public boolean CanAttackFromCurrentHideout()
    {
        // Must be behind a hideout
        if( ! IsBehindHideout() ) return false;
        // Do we have an enemy?
        if( GetActiveEnemy() == null ) return false;
        // Calculate trace not frequently
        if( m_LastTrackedHideout == m_CurrentHideout )
        {
            return m_bCanAttackFromCurrHideout;
        }
        else
        {
            m_LastTrackedHideout = m_CurrentHideout;
            // An attack is possible when the standing barrel has a clear line to the enemy and the
            // crouched topmost point does not: the mesh can shoot standing and is covered when
            // crouched.
            m_bCanAttackFromCurrHideout =
                AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(), GetActiveEnemy().GetPointToLookAt(0),
                    m_MeshAI.GetBarrelPos((byte)4, m_nReadinessToStartAiming > 0 ) ) &&
                ! AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(), GetActiveEnemy().GetPointToLookAt(0),
                    m_MeshAI.GetTopmostPoint((byte)3, false));
            return m_bCanAttackFromCurrHideout;
        }
    }

    public Vector GetDestHideoutPos()
    {
        // Recomputes the destination and the hit line, both throttled, before returning the
        // destination.
        CalcDestHideoutPos();
        CalcCanHitActiveEnemyFromHideout();
        return m_vCurrHideout;
    }

    public void SniperAimingEnd()
    {
        // Lets the next Fire proceed and disables the scheduled call.
        m_bSniperNewTargetAiming = false;
        DisableCallMethod(METHOD_SniperAimingEnd);
    }

    // ******************************************************************************************* //
    // Seats and vehicle support

    boolean InsideVehicle()
    {
        return m_bSitsInVehicle;
    }

    /**
     * @return true, if the bot sits in a mounted weapon.
     */
    public boolean InsideCannon()
    {
        return m_bSitsInCannon;
    }

    void SetInCannon(boolean bInCannon)
    {
        m_bSitsInCannon = bInCannon;
    }

    void SetObjectToDrive(IDrivenVehicle cObjectToDrive)
    {
        // Only stores the vehicle; Drive and DriveBack hand it the current waypoint and the mesh.
        m_DrivenVehicle = cObjectToDrive;
    }

    IDrivenVehicle GetDrivenVehicle()
    {
        return m_DrivenVehicle;
    }

    void Drive()
    {
        if( GetDrivenVehicle() != null ) GetDrivenVehicle().EditorPatrol(
            GetCurrWaypoint(), m_MeshAI);
    }

    void DriveBack()
    {
        if( GetDrivenVehicle() != null ) GetDrivenVehicle().EditorDriveBack(
            GetCurrWaypoint(), m_MeshAI);
    }

    public void Checkpoint()
    {
        // A dead controller ignores checkpoints. Otherwise the driven vehicle's patrol is paused
        // and notification 106 is raised.
        if(IsDead()) return;
        if(GetDrivenVehicle() != null) GetDrivenVehicle().PatrolBreak();
        Notify(106);
    }

    public void MovingEnd()
    {
        // When driving, the vehicle's patrol is resumed and the drive finished before notification
        // 107.
        if(GetDrivenVehicle() != null) {
            GetDrivenVehicle().PatrolResume();
            GetDrivenVehicle().FinishDrive();
        }
        Notify(107);
    }

    void SetObjectToGetIn(ISeatVehicle cObjectToGetIn, EnumGetInType cGetInAs)
    {
        // Null cancels boarding by clearing the seat. Otherwise the first free seat of the
        // requested type is taken and reserved for this mesh; if no seat is free, cSeatInfo stays
        // null and nothing is reserved.
        if( cObjectToGetIn == null )
        {
            // Rezygnujemy z wsiadania
            GetMesh().cSeatInfo = null;
        }
        else
        {
            GetMesh().cSeatInfo = cObjectToGetIn.GetFirstFreeSeat(cGetInAs.GetValue());

            if( GetMesh().cSeatInfo == null ) { return; }

            // Rezerwacja miejsca
            GetMesh().cSeatInfo.Reserve(GetMesh());
        }
    }

    SeatInfo GetSeat()
    {
        return GetMesh().cSeatInfo;
    }

    public void GotIn()
    {
        // The seated flag is set even when no seat is found and only an error is logged.
        m_bSitsInVehicle = true;

        if( GetMesh().cSeatInfo != null &&
            (GetMesh().cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle) )
        {
            ISeatVehicle vehicle = (ISeatVehicle)GetMesh().cSeatInfo.GetOccupiedObject();

            vehicle.PawnGotIn(GetMesh().cSeatInfo, GetMesh());

            if( GetActiveWeapon() != null )
            {
                // A role-1 seat in a VehicleKubelwagen keeps the weapon and fires it on a timer of
                // 60 / fRateOfFire seconds, 0.1 s at 600 per minute. The timer is disabled before
                // it is started, so boarding again does not stack calls. Other seats hide the
                // weapon.
                if( (GetMesh().cSeatInfo.GetRole() == 1) &&
                    (GetMesh().cSeatInfo.GetOccupiedObject() instanceof VehicleKubelwagen) )
                {
                    GetMesh().PlayAnim(GetMesh().GetAnimID("", "ride"), 10000000);
                    DisableCallMethod("FireWeapon");
                    CallMethodEvery( "FireWeapon", 60.0f / ((NewAI)GetMesh()).ActiveWeapon.fRateOfFire );
                }
                else
                {
                    GetActiveWeapon().EnableRendering(false);
                }
            }

            // Physics and hit reactions stay off while the mesh is seated.
            GetMesh().SetPhysicsActive(false);
            GetMesh().m_bHitReactionDisabled = true;
        }
        else
        {
            CrashLog("Error in AIController: GotIn()\n");
        }
    }

    public void FireWeapon()
    {
        // The timer stops itself once the mesh is dead.
        if( GetMesh().bDead )
        {
            DisableCallMethod("FireWeapon");
            return;
        }

        ((NewAI)GetMesh()).ActiveWeapon.Fire(((NewAI)GetMesh()).ActiveWeapon.GetAimDir());
    }

    public void GotOut()
    {
        m_bSitsInVehicle = false;

        if( GetMesh().cSeatInfo != null &&
            (GetMesh().cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle) )
        {
            ISeatVehicle vehicle = (ISeatVehicle)GetMesh().cSeatInfo.GetOccupiedObject();
            vehicle.PawnGotOut(GetMesh().cSeatInfo, GetMesh());

            // A held weapon is shown again. With none, the mesh's cAIWeapon is created on demand
            // as a WeaponSchmeisserMP40 and equipped.
            if( GetActiveWeapon() != null )
            {
                GetActiveWeapon().EnableRendering(true);
            }
            else
            {
                if( m_MeshAI.cAIWeapon == null )
                {
                    m_MeshAI.cAIWeapon = new WeaponSchmeisserMP40();
                }
                ((NewAI)m_MeshAI).ActiveWeapon = m_MeshAI.cAIWeapon;
                m_MeshAI.UseWeapon(((NewAI)m_MeshAI).ActiveWeapon);
            }

            // Physics is restored and the turning state cleared before the mesh is set upright.
            GetMesh().SetPhysicsActive(true);
            GetMesh().ClearDestinationDir();
            GetMesh().SetAngSpeed(0.0f);
            GetMesh().TryToVerticalize();
        }
        else
        {
            CrashLog("Error in AIController: GotOut()\n");
        }
    }

    // ******************************************************************************************* //
    // Additional movement commands

    public void DumpPos()
    {
        CrashLog( GetMesh().GetPosition().toString() );
    }

    // ******************************************************************************************* //
    // Seat activities

    public void VehicleDestroyed(Vector vCollPoint, Vector vNormal)
    {
        super.VehicleDestroyed(vCollPoint, vNormal);

        // The mesh falls with physics from the collision point, and its seat is released as both
        // occupied and reserved before cSeatInfo is cleared, so cSeatInfo must be non-null here.
        GetMesh().bUsePhysicsToDeathFall = true;
        Physics.Simulate(GetMesh(), vCollPoint, vNormal, 1.0f, 4, true);
        GetMesh().cSeatInfo.Occupy(null);
        GetMesh().cSeatInfo.Reserve(null);
        GetMesh().cSeatInfo = null;
        m_bSitsInVehicleOnSeat = false;

        // The mesh reattaches to its parent's parent, keeping its world position, or detaches when
        // there is none.
        ControlObject newParent = GetMesh().GetParent();

        if( newParent != null) { newParent = newParent.GetParent(); }

        if( newParent == null )
            GetMesh().DetachFromParentAndKeepWorldPos();
        else
            GetMesh().AttachAsChildToAndKeepWorldPos(newParent);
    }

    // ******************************************************************************************* //
    // Cover

    public final int m_nMaxNearbyTrees = 10;
    /**
     * Up to m_nMaxNearbyTrees indices within m_fMaxNearbyTreeDistance are kept in m_aNearbyTrees,
     * and m_nNearbyTrees says how many are valid.
     */
    public float m_fMaxNearbyTreeDistance = 5000.0f;
    protected int[] m_aNearbyTrees = new int[ m_nMaxNearbyTrees ];
    protected int m_nNearbyTrees;

    protected void FindNearbyTrees()
    {
        m_nNearbyTrees = GetNearestTreesInRadius(
            GetMesh().GetPositionVectorVolatile(), 
            m_fMaxNearbyTreeDistance,
            m_aNearbyTrees, 
            m_nMaxNearbyTrees );

        LogR("  m_nNearbyTrees = " + m_nNearbyTrees + "\n");
    }

    private Vector m_vGNNTI_TreeDir = new Vector();

    /**
     * Get next valid tree index.
     * @param vSearchDir If null then every tree is valid
     */
    protected int GetNextNearbyTreeIndex(int nStartIndex, Vector vSearchDir)
    {
        // Scans from nStartIndex and returns the first tree whose offset from the mesh has a
        // positive dot product with vSearchDir, that is, a tree in the half-space ahead. Returns
        // -1 when there is none.
        for( int iNdx = nStartIndex; iNdx < m_nNearbyTrees; iNdx++ )
        {
            GetTreePos(m_aNearbyTrees[ iNdx ], m_vGNNTI_TreeDir);

            // Calculating direction
            m_vGNNTI_TreeDir.Sub( GetMesh().GetPositionVectorVolatile() );

            if( vSearchDir == null || vSearchDir.Dot(m_vGNNTI_TreeDir) > 0.0f )
                return iNdx;
        }

        return -1;
    }

    // UI
    LinkedList aTracesList = new LinkedList();

    /**
     * Debug beams are kept in aTracesList until RemoveAllTraces deletes them.
     */
    private void ShowTrace(Vector vFrom, Vector vTo, String sType)
    {
        LaserPointer lazer = Tools.CreateLaserPointer( GetModule(), sType );
        lazer.PointFromTo(vFrom, vTo);

        aTracesList.add(lazer);
    }

    private void RemoveAllTraces()
    {
        while( aTracesList.size() > 0 )
        {
            LaserPointer lazer = (LaserPointer)aTracesList.removeFirst();
            lazer.delete();
        }
    }

    /**
     * Minimal distance of a tree hideout position behind the tree.
     */
    public float _MIN_STATIC_HIDEOUT_DIST = 200.0f;

    /**
     * Calculates hideout position behind given tree, as seen from the target.
     */
    protected boolean CalcTreeHideoutData(int nTree, Vector vTarget)
    {
        // DEBUG
        RemoveAllTraces();

        // The tree's footprint corners come from its extents, all brought to the minimum Y, so the
        // midpoint lies at the tree's base height.
        Vector[] aExtents = { new Vector(), new Vector(), new Vector(), new Vector() };

        // Fetching extents
        GetTreeExtents(nTree, aExtents[ 0 ], aExtents[ 1 ]);

        // Setting extents Y
        aExtents[ 1 ].fY = aExtents[ 0 ].fY;
        aExtents[ 2 ].Set( aExtents[ 0 ] );
        aExtents[ 2 ].fZ = aExtents[ 1 ].fZ;
        aExtents[ 3 ].Set( aExtents[ 0 ] );
        aExtents[ 3 ].fX = aExtents[ 1 ].fX;

        // Tree mid-point
        Vector vMid = new Vector();
        vMid.Set(aExtents[ 0 ]);
        vMid.Add(aExtents[ 1 ]);
        vMid.Mul(0.5f);

        // DEBUG
        MeshObject cHelper;

        // Helper markers are attached at the four corners and the midpoint on each call.
        for( int i = 0; i < 4; i++ )
        {
            cHelper = Tools.AddHelperMesh( GetMesh(), "Data/interface/choragiewka.3da" );
            cHelper.SetPositionWorld( aExtents[ i ] );
        }

        cHelper = Tools.AddHelperMesh( GetMesh(), "Data/interface/choragiewka.3da" );
        cHelper.SetPositionWorld( vMid );

        //////////////////////////////////////////////////////////////////////
        // Initial trace position

        // Calculate distance to farther from target tree corner

        float fMaxDist = MathUtils.dist2D2( aExtents[ 0 ], vTarget );

        // The farthest corner from the target, measured in 2D, sets where the search starts behind
        // the tree. A corner 300 units away gives a start 500 units from the target, along the
        // target-to-midpoint line.
        for( int i = 1; i < 4; i++ )
        {
            float fDist = MathUtils.dist2D2( aExtents[ i ], vTarget );

            if( fDist > fMaxDist )
                fMaxDist = fDist;
        }

        fMaxDist = (float)Math.sqrt(fMaxDist);

        LogR("fMaxDist = " + fMaxDist + "\n");

        // Start point will be used to trace, position and adjust
        float fStartDist = fMaxDist + _MIN_STATIC_HIDEOUT_DIST;

        LogR("fStartDist 1 = " + fStartDist + "\n");

        Vector vFromTgtDir = new Vector();
        vFromTgtDir.Set( vMid );
        vFromTgtDir.Sub( vTarget );
        vFromTgtDir.Normalize();

        Vector vStartPos = new Vector();
        vStartPos.Set( vFromTgtDir );
        vStartPos.Mul( fStartDist );
        vStartPos.Add( vTarget );

        //////////////////////////////////////////////////////////////////////
        // First RaytraceTree for start

        Vector vTraceEnd = new Vector();
        // The trace toward the tree midpoint runs 70 units above the terrain at the start point.
        vTraceEnd.Set( vMid );

        // Adjust position to ground
        float fDuckHeadHeight = 70.0f + TerrainHeight(vStartPos.fX, vStartPos.fZ);
            
        vStartPos.fY = fDuckHeadHeight;
        vTraceEnd.fY = fDuckHeadHeight;

        // DEBUG ignore shot passing
        GetMesh().SetPositionWorld( vStartPos );

        // The mesh itself is moved to each candidate point. A failed tree trace rejects the tree;
        // on success the start moves to 200 units beyond the 2D distance from the target to
        // vTraceEnd after the call.
        if( ! RaytraceTree(nTree, vStartPos, vTraceEnd, null) )
        {
            // Trace failed

            /* Show failure */
            ShowTrace( vStartPos, vTraceEnd, "LaserBeamYellowNDT" );

            LogR("Odpadl przez 1 RaytraceTree!\n");
            
            return false;
        }
        else
        {
            // Trace succeded

            /* Show result */
            ShowTrace( vStartPos, vTraceEnd, "LaserBeamYellowNDT" );

            /* Adjust */
            fStartDist = MathUtils.dist2D( vTarget, vTraceEnd ) + _MIN_STATIC_HIDEOUT_DIST;

            vStartPos.Set( vFromTgtDir );
            vStartPos.Mul( fStartDist );
            vStartPos.Add( vTarget );
        }

        // Adjust position to ground

        int nStampSize = GetMesh().m_iPathFinderStampSize;

        // The final candidate sits 5 units above the terrain and must pass IsPlaceMoveable with
        // the mesh's path-finder stamp size, after the path map was updated with false.
        vStartPos.fY = 5.0f + TerrainHeight(vStartPos.fX, vStartPos.fZ);

        //////////////////////////////////////////////////////////////////////
        // First PathMap try

        GetMesh().SetPositionWorld( vStartPos );

        GetMesh().UpdatePathMap(false);

        if( ! IsPlaceMoveable( vStartPos, nStampSize ) )
        {
            LogR("Odpadl przez 1 pathmap test!\n");

            return false;
        }

        LogR("Pozycja OK!\n");

        // Only a passing position turns the path-map update back on with the stamp size.
        GetMesh().UpdatePathMap(true, nStampSize);

        return true;
    }

    /**
     * Test found tree trace for enemy.
     */
    void Test()
    {
        FindNearbyTrees();

        // Debug entry: uses the first nearby tree, with the module's main player as the target.
        CalcTreeHideoutData(m_aNearbyTrees[ 0 ],
            ( ( ChromeModuleSingle )GetModule() ).MainPlayer.GetPosition() );
    }

    // ******************************************************************************************* //
    // First time shooting cheating

    /**
     * Used after AI char. has just begun shooting.
     */
    public void CleanFirstTimeShootingModifiers()
    {
        // Restores full accuracy when the first-shot window ends, then disables its own call.
        m_fFirstTimeAccuracyModifier = 1.0f;

        DisableCallMethod( METHOD_CleanFirstTimeShootingModifiers );
    }

    // ******************************************************************************************* //
    // Savegame related
    public void SGLoadChunk(FileChunk cParentFC)
    {
        // Loading expects the nested chunk 1401. Any other ID deletes the chunk and returns
        // without loading the base state either.
        FileChunk.Log("[AIControllerHuman.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        if( cFC.GetID() != 1401 ) { cFC.delete(); return; }

        // The base state is read from inside this chunk, so the fields below must follow in
        // exactly the order SGSaveChunk writes them.
        super.SGLoadChunk(cFC);

        m_aHideouts.clear();
        // The hideout list is stored as a count followed by object references.
        int size = cFC.LoadInt();

        for( int i = 0; i < size; i++ ) { m_aHideouts.add(cFC.LoadObjectRef()); }

        m_CurrentHideout = (ChromeActor)cFC.LoadObjectRef();
        m_vCurrHideout = cFC.LoadVector();
        m_bCanHitActiveEnemyFromHideout = cFC.LoadBool();
        m_fHideoutHitCalcTime = cFC.LoadFloat();
        m_fHideoutPosCalcTime = cFC.LoadFloat();
        m_LastTrackedHideout = (ChromeActor)cFC.LoadObjectRef();
        m_bCanAttackFromCurrHideout = cFC.LoadBool();
        m_nBulletsToFire = cFC.LoadInt();
        m_bFireModeSingle = cFC.LoadBool();
        m_bIsShooting = cFC.LoadBool();
        m_fNextShootTime = cFC.LoadFloat();
        m_DrivenVehicle = (IDrivenVehicle)cFC.LoadObjectRef();
        m_bSitsInVehicle = cFC.LoadBool();
		m_bSitsInCannon = cFC.LoadBool();

        m_vLastGrenadeTargetPos = cFC.LoadVector();
        m_fLastGrenadeTargetPosTime = cFC.LoadFloat();
        m_bLastGrenadeTargetPosChangedResult = cFC.LoadBool();
        m_fLastGrenadeCheck = cFC.LoadFloat();
        m_fLastGrenadeThrow = cFC.LoadFloat();
        m_fLastCheckedGrenadeTrajectoryHeight = cFC.LoadFloat();
        m_bLastGrenadeTrajectoryCheckResult = cFC.LoadBool();

        // Recalculated data
        m_nValidFiringPositions = cFC.LoadInt();

        // The lie-down cache is restored together with its timestamp, so CanLieDown keeps its
        // interval across a load.
        m_fLastLieDownCheckTime = cFC.LoadFloat();
        m_bLastLieDownCheckResult = cFC.LoadBool();

        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[AIControllerHuman.SGSaveChunk]\n");

        // Writes chunk 1401: the base state first, then each field in the order SGLoadChunk reads
        // it. A new field must be added at the same place in both methods.
        FileChunk cFC = NewChunk(1401, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveInt(m_aHideouts.size());

        for( int i = 0; i < m_aHideouts.size(); i++ )
        {
            cFC.SaveObjectRef((ChromeActor)m_aHideouts.get(i));
        }

        cFC.SaveObjectRef(m_CurrentHideout);
        cFC.SaveVector(m_vCurrHideout);
        cFC.SaveBool(m_bCanHitActiveEnemyFromHideout);
        cFC.SaveFloat(m_fHideoutHitCalcTime);
        cFC.SaveFloat(m_fHideoutPosCalcTime);
        cFC.SaveObjectRef(m_LastTrackedHideout);
        cFC.SaveBool(m_bCanAttackFromCurrHideout);
        cFC.SaveInt(m_nBulletsToFire);
        cFC.SaveBool(m_bFireModeSingle);
        cFC.SaveBool(m_bIsShooting);
        cFC.SaveFloat(m_fNextShootTime);
        // The driven vehicle is stored as a GameObject reference, so whatever is set there must be
        // a GameObject.
        cFC.SaveObjectRef((GameObject)m_DrivenVehicle);
        cFC.SaveBool(m_bSitsInVehicle);
        cFC.SaveBool(m_bSitsInCannon);

        cFC.SaveVector(m_vLastGrenadeTargetPos);
        cFC.SaveFloat(m_fLastGrenadeTargetPosTime);
        cFC.SaveBool(m_bLastGrenadeTargetPosChangedResult);
        cFC.SaveFloat(m_fLastGrenadeCheck);
        cFC.SaveFloat(m_fLastGrenadeThrow);
        cFC.SaveFloat(m_fLastCheckedGrenadeTrajectoryHeight);
        cFC.SaveBool(m_bLastGrenadeTrajectoryCheckResult);

        // Recalculated data
        cFC.SaveInt(m_nValidFiringPositions);

        cFC.SaveFloat(m_fLastLieDownCheckTime);
        cFC.SaveBool(m_bLastLieDownCheckResult);

        cFC.delete();
    }

    public void SGUpdate()
    {
        FileChunk.Log("[AIControllerHuman.SGUpdate]\n");
        // Update base stuff
        super.SGUpdate();

        // The weapon-derived tuning is not saved; ActiveWeaponChanged rebuilds it from the loaded
        // weapon.
        if( GetMesh() != null )
        {
            // Synchronize weapon related data
            ActiveWeaponChanged();
        }

        // A ChromeBehavior activity also gets its additional data refreshed after loading.
        if( m_CurrActivity != null && m_CurrActivity instanceof ChromeBehavior )
        {
            ((ChromeBehavior)m_CurrActivity).UpdateAdditionalData(this);
        }
    }

    // ******************************************************************************************* //
    // Rocket launcher support
    public void RocketLauncherFire()
    {
        // The cycle reschedules itself only while a WeaponHeavyRocketLauncher is active, so
        // switching weapons ends it. Each shot still needs a clear line through TryToStartFiring.
        if( GetActiveWeapon() instanceof WeaponHeavyRocketLauncher )
        {
            // Try to fire
            TryToStartFiring();

            // Scheduling next shot
            CallMethodIn(METHOD_RocketLauncherFire,
                GetActiveWeapon().GetRandomShotDelay());
        }
    }

    /**
     * Starts periodic rocket launcher firing.
     */
    public void StartRocketLauncherHack()
    {
        // Starts the cycle after the weapon's random shot delay; an active weapon is needed when
        // this is called.
        CallMethodIn(METHOD_RocketLauncherFire,
            GetActiveWeapon().GetRandomShotDelay());
    }

    /**
     * Sniper wait range in seconds, used by Fire for a new or renewed target.
     */
    public static float AI_SNIPER_AIMING_TIME_MIN = 1.0f;
    public static float AI_SNIPER_AIMING_TIME_MAX = 2.0f;
    public static float AI_FIRST_TIME_SHOOTING_DELAY = 1.0f;
    /**
     * Scheduled-call indices, 0 until OnCreate registers them.
     */
    int METHOD_UpdateCurrHideout = 0;
    /**
     * Chance values for the radio messages in TargetHitNotification and PainMsg.
     */
    public static int _ENEMY_HIT_MSG_CHANCE = 20;
    public static int _WOUNDED_MSG_CHANCE = 20;
    int METHOD_FireOneBullet = 0;
    int METHOD_FireDone = 0;
    int METHOD_Fire = 0;
    int METHOD_UpdateShootDecision = 0;
    int METHOD_TryToStartFiring = 0;
    int METHOD_CleanFirstTimeShootingModifiers = 0;
    int METHOD_SniperAimingEnd = 0;
    int METHOD_RocketLauncherFire = 0;
    int METHOD_StartDamagingPlayer = 0;
    /**
     * Bullets left in the current single-shot series; FireDone sets it to zero.
     */
    int m_nBulletsToFire = 0;
    boolean m_bFireModeSingle;
    /**
     * First-shot handicap: accuracy is multiplied by 0.001 for
     * m_fFirstTimeShootingDisadvantageTime seconds after the first Fire.
     */
    boolean bFirstShot = true;
    float m_fFirstTimeShootingDisadvantageTime = AIControllerHuman.AI_FIRST_TIME_SHOOTING_DELAY;
    final static float FIRST_TIME_SHOOTING_ACCURACY_MODIFIER = 0.001f;
    public float m_fFirstTimeAccuracyModifier = 1.0f;
    /**
     * Firing-cone half-angle in degrees and the vertical tolerance settings for SharpAngleToShoot.
     */
    float _SHARP_ANGLE_TO_SHOOT = 25.0f;
    float _SHARP_Y_DIFF_TO_SHOOT = 0.4f;
    float _MIN_DIST_TO_START_INC_Y_DIFF_ALLOWED = 300.0f;
    float _SHARP_ANGLE_TO_SHOOT_COS = 0.0f;
    /**
     * Volley flag, and the game time before which UpdateShootDecision starts no new volley.
     */
    boolean m_bIsShooting = false;
    float m_fNextShootTime = 0.0f;
    /**
     * Accuracy adjustments added in ComputeAccuracy before the multipliers.
     */
    float m_fDuckCrawlAccAdd = 0.1f;
    float m_fMoveAccAdd = -0.2f;
    float m_fTargetShootVisibilityFactorImportance = 0.2f;

    // Aiming
    int m_nReadinessToStartAiming = 100;
    int m_nReadinessToStopAiming = 100;
    /**
     * Squared distances; these small defaults hold until ActiveWeaponChanged writes the squared
     * weapon values.
     */
    float m_fNearTargetDistance2 = 1.0f;
    float m_fMaxAimingChanceDistance2 = 2.0f;
    float m_fFarTargetDistance2 = 3.0f;
    float m_fMaxBurstFireDistance2 = 1000000.0f;
    /**
     * Weapon-derived volley tuning, filled by ActiveWeaponChanged and rebuilt by SGUpdate after a
     * load.
     */
    int m_nMinBulletsToFire;
    int m_nMaxBulletsToFire;
    float m_fMinBurstFiringTime;
    float m_fRandomBurstFiringTime;
    float m_fMinSingleFireDelay;
    float m_fRandomSingleFireDelay;
    float m_fSingleBulletDelay;
    float m_fRandomSingleBulletDelay;
    float m_fAimingAccAdd;
    float m_fSingleFireAccAdd;
    float m_fMinBurstFireDelay;
    float m_fRandomBurstFireDelay;
    float m_fWeaponEffectiveRange2;
    /**
     * Desired hit-ratio window within 0..1, with the maximum never below the minimum.
     */
    public float m_fMinDesiredHitRatio;
    public float m_fMaxDesiredHitRatio;

    // Vehicle support
    IDrivenVehicle m_DrivenVehicle = null;
    /**
     * Seating flags, saved and loaded with the controller state.
     */
    boolean m_bSitsInVehicle = false;
	boolean	m_bSitsInCannon = false;
}
