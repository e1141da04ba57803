public class WeaponCannon extends GameObject
{
    // Represents weapon on GamePawns.
    // The basic firing actions (like the shot,
    // repeated shots or auto) are separated from weapons that may be
    // connected with player query (hud, calc. etc.).
    // Part of logic not connected directly with the player
    // may be simulated by GamePawns too.

    public byte nCurrentMode;                                       // cur. shooting mode
    public int nShots = 0;
    protected float fLastShotT = 0;
    protected float fDelay;                                       // Delay between shots
    public float fDamage = 10;                                    // Damage
    public float fPhysicsSimDamage = 10;                          // Damage for physics simulation (cloth etc.)
    public float fRange = 10000;                                  // Maximum range.
    public float fBulletSpeed = 100;                              // Speed of the bullet
    public float fRateOfFire = 100;                               // Rate of fire.
    public byte eBulletType = 10;                                 // Describes this bullet.
    public int nCapacity = 1000;                                  // Capacity of the mag.
    public int nRoundShots = 0;                                   // How many rounds per run
    public float fLongDelay = 1.0f;                               // Long delay after run.

    String sElementBarrelExit = "Barrel";                   // Barrel exit element's name.
    int nElementBarrelExit = -1;                         // Barrel exit id.

    //-------------------------------------------------------
    // Sounds params:
    // Minimum Noise radius for shooting sound
    float fMinShootSound = 1000;
    // Maximum Noise radius for shooting sound
    float fMaxShootSound = 15000;
    // Minimum Noise radius for hammer clicking when out of ammo.
    float fMinEmptySound = 100;
    // Maximum Noise radius for hammer clicking when out of ammo.
    float fMaxEmptySound = 400;
    //-------------------------------------------------------
    //  Body part cutting switches
    public boolean bCutBodyParts = false;
    public boolean bCutBodyPartsBlood = bCutBodyParts;
    public boolean bCutBodyPartsCutPart = bCutBodyParts;

    //-------------------------------------------------------
    //  Method shortcuts
    int METHOD_DelayedStartFire = 0;
    int METHOD_FireModeAuto = 0;

    int nAmmo;                                           // Ammo left in the mag.
    float fMinBeamDistance = 100;                        // Minimum distance for the laser beam fx
    public float fNoiseShot = 5000;
    boolean m_bAimCrossEnabled = true;
    public float fNoiseHit = 1000;
    public String sFXCombName = "FXGrzebienRifle";
    public String sFXHitName = null;
    public String sSoundShoot = "Data/Sounds/Weapon/C01_Fire";
    public String sSoundEmpty = "Data/Sounds/Menu/Out_gren";
    public String sSoundReload = "Data/Sounds/ai/sgshot";
    ChromeActor cOwner = null;                           // Actor carrying this weapon

    //-------------------------------------------------------
    //  Initialization
    public void OnCreate()
    {
        // This logs a null owner but does not return, so the next line still dereferences cOwner.
        if ( cOwner == null )GameObject.CrashLog("[WeaponCannon.OnCreate] Got null owner!!!!!\n");
        //----------------------------------------------------
        //  Barrel exit id
        nElementBarrelExit = cOwner.GetElementID(sElementBarrelExit);
        //  Set method shortcuts
        METHOD_DelayedStartFire = RegisterCallMethod("DelayedStartFire");
        METHOD_FireModeAuto = RegisterCallMethod("FireModeAuto");
        //  Init vars (sets i.e. rate of fire and delay)
        SetRateOfFire(fRateOfFire);
        // Creation starts with a full magazine. SetRateOfFire must run first so fDelay is valid
        // before any shot.
        nAmmo = nCapacity;
        //----------------------------------------------------
        //  Default mode is idle
        nCurrentMode = MODE_IDLE;
    }

    //  Tests if we can fire at the mom.
    boolean CanFire()
    {
        // Firing needs ammo left and at least fDelay seconds since the last shot.
        return (nAmmo > 0) && ( (GetTime() - fLastShotT) >= fDelay);
    }

    //  For visual confirm in DummyWeapon
    int GetState()
    {
        // The order sets priority: an empty magazine reports NO_AMMO even while the cooldown is
        // still running.
        if (nAmmo <= 0) return STATE_NO_AMMO;
        if ((GetTime() - fLastShotT) >= fDelay) return STATE_READY;
        return STATE_OVERHEAT;
    }

    //----------------------------------------------------------
    // Function: StartFire,StopFire
    // Purpose : call FireMode
    // Params  : nMode is firing mode we have switch too
    //----------------------------------------------------------
    static final int STATE_SHOT = 1;
    static final int STATE_END_OF_ROUND = 4;
    static final int STATE_NO_AMMO = 2;
    static final int STATE_OVERHEAT = 128;
    static final int STATE_READY = 32;
    static final byte MODE_IDLE = 0;
    static final byte MODE_SINGLE = 1;
    static final byte MODE_AUTO = 2;
    /**-------------------------------------------------------
     * Case where player wants to start shooting: SHOOT !
     * @param nMode Initial firing mode.
     */
    public void StartFire(byte nMode)
    {
        // StopFire first cancels any pending delayed start or auto timer, so a new press never
        // leaves a second schedule running.
        StopFire();
        nCurrentMode = nMode;
        nShots = 0;
        int iWeaponState = GetState();
        if (iWeaponState != STATE_READY)
        {
            if (iWeaponState == STATE_NO_AMMO)
                cOwner.AttachOneShotSound(sSoundEmpty, fMinEmptySound, fMaxEmptySound);
            // Only auto mode queues a retry once the cooldown ends. A single-mode press during
            // overheat just reports the state and is dropped.
            if (iWeaponState == STATE_OVERHEAT && nMode == MODE_AUTO)
            {
                // Remaining cooldown is clamped at zero, so the delayed start is never scheduled
                // in the past.
                float fCoolDownTime = fDelay - (GetTime() - fLastShotT);
                if (fCoolDownTime < 0) fCoolDownTime = 0;
                CallMethodIn(METHOD_DelayedStartFire, fCoolDownTime);
            }
            else    // For visual confirm in DummyWeapon
                WeaponMessage(iWeaponState);
        }
        else DelayedStartFire();
    }

    /**-------------------------------------------------------
     * Waiting for debounce is over :
     * shoot according to weapon mode.
     */
    protected void DelayedStartFire()
    {
        //  Fire according to shooting mode
        switch (nCurrentMode)
        {
            case MODE_SINGLE:
                FireModeSingle();
                break;
            case MODE_AUTO:
                FireModeAuto();
                // FireModeAuto fires the first shot at once, then repeats every fDelay until
                // StopFire cancels the timer.
                CallMethodEvery(METHOD_FireModeAuto, fDelay);
                break;
        }
    }

    /**-------------------------------------------------------
     * Shoot one shot and increment number of shots fired.
     */
    protected void FireModeSingle()
    {
        Fire(GetFireDir());
        WeaponMessage(STATE_SHOT);
        nShots++;
    }

    /**-------------------------------------------------------
     * Function: FireModeAuto
     */
    protected void FireModeAuto()
    {
        //  Safety check
        if (nCurrentMode != MODE_AUTO) return;
        //  Get weapon state
        int nState = GetState();
        //  If there is ammo left and shots left in the round (0 means no limit):
        if (((nState & STATE_NO_AMMO) == 0)
                && (nRoundShots == 0 || nShots < nRoundShots))
        {
            //  Shot !
            FireModeSingle();
            //  If we now finished the round add long delay to the next shot:
            if (nShots == nRoundShots)
            {
                //  Update next rate of fire
                fLastShotT += fLongDelay - fDelay;
                //  Long delay message
                MessageLongDelay(fLongDelay);
            }
        }
        else
        {
            StopFire();                 // Stop shooting
            WeaponMessage(nState);      // Confirm
        }
    }

    /**-------------------------------------------------------
     * Function: StopFire
     */
    public void StopFire()
    {
        //  Stop firing mode
        nCurrentMode = MODE_IDLE;
        //  Reset shot number
        nShots = 0;
        //  Disable auto-shooting.
        DisableCallMethod(METHOD_DelayedStartFire);
        DisableCallMethod(METHOD_FireModeAuto);
    }

    //----------------------------------------------------------
    // BULLET TRACING
    //----------------------------------------------------------
    /**-------------------------------------------------------
     * Function: Fire
     * Purpose : Fire a bullet from the fire origin.
     *
     * Called :  FireModeSingle()
     * @param v the direction vector of fire
     */
    void Fire(Vector v)
    {
        // Get barrel position and shooting direction
        Vector vBarrel = GetFireOrigin();
        Vector vDir = v;
        // Decrease ammo and trace
        Fire(vBarrel, vDir);
    }

    /**-------------------------------------------------------
     * Function: Fire
     * Purpose : Fire a bullet
     * Params  : vBarrel - world position of gun barrel end
     * vDir = unit firing direction vector
     * @param vBarrel the world position of bullet origin
     * @param vDir the direction vector of fire
     */
    void Fire(Vector vBarrel, Vector vDir)
    {
        // decrease ammo
        if (cOwner.Role == 4) nAmmo--;
        // Save last shooting time.
        fLastShotT = GetTime();
        // Fire bullet
        float fDist = FireBullet(vBarrel, vDir);
        if(sFXCombName != null)
            cOwner.ExecuteFX(cOwner, sElementBarrelExit, sFXCombName,
                    new Vector(0,0,0));
        // The beam is drawn for about one shot in ten, and only when the hit is farther than the
        // minimum beam distance.
        if (RandomFloat(1.0f) < m_fExecuteBeamProbability && fDist > fMinBeamDistance)
        {
            cOwner.fFXSizeX = 2;
            cOwner.fFXZero = 0;
            // The beam starts fMinBeamDistance from the barrel and stops at the hit or at fRange.
            // With fDist 1100 and min 100, size is 1000 centred at 600.
            if (fDist <= fRange)
            {
                cOwner.fFXSizeY = fDist-fMinBeamDistance;
                cOwner.fFXPosY = fDist/2+fMinBeamDistance/2;
            }
            else
            {
                cOwner.fFXSizeY = fRange-fMinBeamDistance;
                cOwner.fFXPosY  = fRange/2+fMinBeamDistance/2;
            }
            cOwner.ExecuteFX("LaserBeamRed", vBarrel, vDir);
        }
        cOwner.AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
        cOwner.MakeNoise(fNoiseShot, 2);
    }

    /**-------------------------------------------------------
     * Function: FireBullet
     * Purpose : A bullet is fired in a given direction.
     * First find the closest object that is hit.  If
     * a hit is found, make the proper noises and displays.
     * NOTE: currently we only apply one affect to only one object.
     * Params : vBarrel = start point from which the shot was fired.
     * vDir = the unit vector of the shooting direction.
     * @param vBarrel the world position of bullet origin
     * @param vDir the direction vector of fire
     * @return distance from origin to the place where bullet stopped
     */
    float m_fExecuteBeamProbability = 0.1f;
    ControlObject oLastHit = null;
    float FireBullet(Vector vBarrel, Vector vDir)
    {
        // Set the initial distance to infinity.
        float fDistance = 10000000000f;
        // Calculate the maxiumum distance bullet can fly
        Vector vEnd = new Vector(vDir);
        // vEnd is the full-range end point, barrel + dir * fRange. It is also passed as the hit
        // and noise position even when the hit is closer.
        vEnd.Mul(fRange);
        vEnd.Add(vBarrel);
        // Now TRACE!
        Collision stCollTerrain = cOwner.TraceTerrain(vBarrel, vEnd);
        if (stCollTerrain != null) fDistance = stCollTerrain.fDistance;
        Collision stCollTrees = cOwner.TraceTrees(vBarrel, vEnd);
        // A tree hit overwrites the terrain distance even when it is farther. Only the object
        // trace compares distances.
        if (stCollTrees != null) fDistance = stCollTrees.fDistance;
        //*****IMLEMENTACJA DLA OBIEKTOW*******************
        Collision stCollObjects = cOwner.TraceObjectsExclude(vBarrel, vEnd, cOwner);   // take owner out
        if (stCollObjects != null)
        {
            if (stCollObjects.fDistance < fDistance) fDistance = stCollObjects.fDistance;
            //**************ISTOTNA FUNKCJONALNOSC – DAMAGE!!!!*************************
            //------------------------------------------------------
            //  Damage meshes
            if (stCollObjects.Obstacle != null)
            {
                Vector vSpeed = new Vector(vDir);
                vSpeed.Mul(fBulletSpeed);
                // A separate copy is kept because TakeDamage receives vSpeed and CutBodyPart
                // scales its own vector in place.
                Vector vSpeedTmp = new Vector(vSpeed);
                int iBoneId = ((MeshObject)stCollObjects.Obstacle).GetBoneIDFromMeshElem(stCollObjects.ObstacleElement);
                stCollObjects.Obstacle.TakeDamage(fDamage, fPhysicsSimDamage, cOwner, vEnd, vSpeed, iBoneId, EnumDamageType._BULLET);
                CutBodyPart((MeshObject)stCollObjects.Obstacle, stCollObjects.ObstacleElement, vSpeedTmp);
            }//if
            oLastHit = stCollObjects.Obstacle;
        }//if
        else
        {
            oLastHit = null;
        }
        if (stCollTerrain != null || stCollObjects != null/*hit*/ || stCollTrees != null)
        {
            cOwner.MakeNoiseOnPosition(vEnd, fNoiseHit, 3);
            //-----------------------------------------------------
            //  FX and Sounds playing manager
            ChromeModule cModule = (ChromeModule)GetModule();
            float fCameraDistance =  cModule.GetCameraDistance(vEnd);
            // Effects use priority objects, then trees, then terrain, whatever the distances.
            if (stCollObjects != null)
            {
                int iMaterial = stCollObjects.nMaterial;
                // A negative material id is clamped to 0 before it goes to the FX manager.
                if (iMaterial < 0)
                {
                    iMaterial = 0;
                }
                // Material flag bit 8 turns off the trace FX for this hit.
                boolean bNoTraceFX = (stCollObjects.nMaterialFlags & 8) != 0;
                Weapon.StaticFxAndSoundManager(cOwner, iMaterial, vEnd, stCollObjects.vNormal, vDir,
                        stCollObjects.Obstacle,
                        stCollObjects.ObstacleElement, eBulletType,
                        sFXHitName, bNoTraceFX, fCameraDistance);
            }//if have hit insect
            else if (stCollTrees != null)
            {
                boolean bNoTraceFX = (stCollTrees.nMaterialFlags & 8) != 0;
                Weapon.StaticFxAndSoundManager(cOwner, 0, vEnd, stCollTrees.vNormal, vDir,
                        null,
                        1, eBulletType, sFXHitName, bNoTraceFX, fCameraDistance);
            }//else if have hit tree
            else
            {
                boolean bNoTraceFX = (stCollTerrain.nMaterialFlags & 8) != 0;
                Weapon.StaticFxAndSoundManager(cOwner, 0, vEnd, stCollTerrain.vNormal, vDir,
                        null,
                        0, eBulletType, sFXHitName, bNoTraceFX, fCameraDistance);
            }//else have hit terrain
        }//if have hit
        return fDistance;
    }

    //------------------------------------------------------
    //  Cutting bodypart
    public void CutBodyPart(MeshObject obj, int iElement, Vector vSpeed)
    {
        if(!(obj instanceof Pawn))
            return;
        //  Get boneid
        byte eBone = obj.GetBoneIDFromMeshElem(iElement);
        // A -1 bone means the hit element maps to no bone, so there is nothing to cut.
        if(eBone == -1)
            return;
        //  If this weapon can cut bodypart

        if (!((Pawn)obj).CanCutBodyPart(eBone, fDamage))
            return;
        //------------------------------------------------------
        //  Play special fx 'CutBodyPartMeshPart'
        if (bCutBodyPartsCutPart)
        {
            // The bullet speed is scaled down to 0.1% and lifted by 400 on Y, so the severed part
            // flies upward.
            vSpeed.Mul(0.001f); vSpeed.fY += 400;
            obj.ExecuteFXMeshPart(obj, iElement, vSpeed, 1.f, "CutBodyPartMeshPart",
                    new Vector(0,0,0), new Vector(0,0,1));
        }//if
        //------------------------------------------------------
        //  Cut bodypart
        boolean bCut = false;
        if (bCutBodyParts)
            bCut = ((Pawn)obj).CutBodyPart(eBone, fDamage);
        // Blood plays only after a real cut. When bCutBodyParts is off, bCut stays false and the
        // method returns here.
        if (!bCut) return;
        //------------------------------------------------------
        //  Play blood particle system
        if (bCutBodyPartsBlood && ((Pawn)obj).sCutBodyPartsBlood[eBone].length() != 0)
        {
            // Joint position and bone direction are converted into the element's local space for
            // the particle system.
            Vector vPos = obj.PointWorldToLocal(iElement, obj.GetBoneJointPos(eBone));
            Vector vNormal = obj.VectorWorldToLocal(iElement, obj.GetBoneDirVector(eBone));
            obj.ExecuteParticleSystem(obj, iElement, ((Pawn)obj).sCutBodyPartsBlood[eBone],
                    vPos, vNormal);
        }//if
    }

    //----------------------------------------------------------
    // SEMI SCRIPTED FUNCTIONS
    //----------------------------------------------------------
    /**-------------------------------------------------------
     * @return position of the bullet origin, ie. the barrel end.
     */
    Vector GetFireOrigin()
    {
        return new Vector();
    }

    /**-------------------------------------------------------
     * @return the direction vector of fire
     */
    Vector GetFireDir()
    {
        return new Vector();
    }

    /**-------------------------------------------------------
     * Feed back from Game Logic (DummyWeapon) on weapon state:
     * not ready: what kind? (reloading, overheating etc.)
     * shot sent: ready to fire.
     * end of round: have to reload.
     * No ammo: start to stop owner's firing anim.
     */
    void WeaponMessage(int msg)
    {
    }

    void MessageLongDelay(float fTime)
    {
    }

    /**-------------------------------------------------------
     * Set many parameter to the weapon.
     * @param nlocalShots Number of shots per run for automatic assault rifles.
     * @param fRate Rate of fire (rpm)
     * @param fLongDel Delay when end of run (assault rifles)
     * @param fRan Range of fire
     * @param fDam Damage of the bullet
     */
    public void SetFireParams(int nlocalShots, float fRate, float fLongDel, float fRan, float fDam)
    {
        //  Number of shot per round
        nRoundShots = nlocalShots;
        //  Cadence
        SetRateOfFire(fRate);
        //  Long delay
        fLongDelay = fLongDel;
        //  Weapon range
        fRange = fRan;
        //  Weapon Damage
        fDamage = fDam;
        // Physics damage is kept equal to the new bullet damage.
        fPhysicsSimDamage = fDamage;
    }

    /**-------------------------------------------------------
     * Function: SetRateOfFire
     * Purpose : Set rate of fire of the weapon (rpm)
     * PRECISION: Delay between is converted in seconds
     * Called  : OnCreate() & SetFireParams()
     * @param fRate Rate of fire of the weapon (rpm)
     */
    void SetRateOfFire(float fRate)
    {
        // Set rate of fire
        fRateOfFire = fRate;
        // Convert to delay between shots in seconds
        fDelay = 60 / fRateOfFire;
    }
}
