/*
 * Lays charges and detonates them later. Fire schedules LayOut while ammo is left, or Detonate in
 * grenade mode once charges exist. LayOut takes a ground point from GetLayingOutPos, starts the
 * current bullet there, adds it to the claymores list and prepares another bullet with
 * CreateRocket. SetHEXBulletParams copies each new charge's damage from the static defaults.
 * Detonate explodes every listed charge and empties the list, and nAmmoGrenades follows the list's
 * size.
 */
import java.util.ArrayList;

public class WeaponClaymore extends Weapon
{
    //------------------------------------------------------------
    //  Charge Claymore static params
    private static float sm_fDefaultBulletDamage = 10;
    private static float sm_fDefaultBulletDirectHitDamage = 0;
    /**
     * This is taken from the damage default once, at class load. SetBulletDamage does not update
     * it, so both setters are needed to keep the two equal.
     */
    private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;
    private static float sm_fDefaultBulletBlastDamage = 1000;
    /**
     * This is half the blast default at class load, 500 with the shown 1000. SetBulletBlastDamage
     * does not recompute it.
     */
    private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage / 2;
    private static float sm_fDefaultBulletBlastRadius = 1500;
    private static float sm_fDefaultRateOfFire = 90;

    private static float sm_fLayingOutTime = 1; // Time in seconds need for laying claymore out
    private static float sm_fDetonationTime = 0.5f; // Time in seconds need for detonating claymore
    private static float sm_fArmRange = 200; // Distance from the player where claymore can be armed

    /**
     * These setters change defaults shared by every instance. Damage values reach a charge only
     * when SetHEXBulletParams copies them. Timing and range values are read on the next Fire or
     * GetLayingOutPos.
     */
    public static void SetBulletDamage(float fVal) { sm_fDefaultBulletDamage = fVal; }
    public static void SetBulletDirectHitDamage(float fVal){ sm_fDefaultBulletDirectHitDamage = fVal; }
    public static void SetBulletPhysicsSimDamage(float fVal) { sm_fDefaultBulletPhysicsSimDamage = fVal; }
    public static void SetBulletBlastDamage(float fVal) { sm_fDefaultBulletBlastDamage = fVal; }
    public static void SetBulletPhysicsSimBlastDamage(float fVal) { sm_fDefaultBulletPhysicsSimBlastDamage = fVal; }
    public static void SetBulletBlastRadius(float fVal) {sm_fDefaultBulletBlastRadius = fVal; }
    public static void SetLayingOutTime(float fVal) { sm_fLayingOutTime = fVal; }
    public static void SetDetonationTime(float fVal) { sm_fDetonationTime = fVal; }
    public static void SetArmRange(float fVal) { sm_fArmRange = fVal; }

    //------------------------------------------------------------
    //  Charge Claymore params
    ArrayList claymores = new ArrayList();

    public String sBulletClassName = "Claymore";
    public String GetBulletClassName()
    {
        return sBulletClassName;
    }

    //----------------------------------------------------------
    void ApplyNetParams()
    {

    }//ApplyNetParams
    //-----------------------------------------------------------------------
    WeaponClaymore()
    {
        MeshName = "Data/Meshes/Weapons/m18_claymore.3DA";
        m_nFireMode = 1;
        m_bCanSwitchFireMode = false;
        nType = 2;
        nWeaponSlot = 5;
        nCategoryIndex = 1;
        m_bAimCrossEnabled = false;

        //  Charge Claymore
        sBulletClassName = "Claymore";
        nInvIndex = 14;
        sName = "&W_N_CLAYMORE&";
        SetBaseAcc(2);
        SetAimAcc(1.2f);
        SetRecoilAccChange(4);
        SetAccuracyChangeSpeed(7);
        fRecoilShiftChange = 0.08f;
        vRecoilShift = new Vector(0,0.5f,0);
        fDamage = 100;
        fPhysicsSimDamage = fDamage;
        fRange = 30000;
        fBulletSpeed = 10000;
        fRateOfFire = sm_fDefaultRateOfFire;
        eBulletType = 38;
        nCapacity = 12;
        fNoiseShot = 10000;
        fNoiseHit = 500;
        sSoundShoot = "Data/Sounds/weapons/MRG_Fire";
        sSoundShootPlayer = "Data/Sounds/weapons/MRGp_Fire";
        sSoundReload = "Data/Sounds/weapons/MRG_Reload";
        sSoundEmpty = "Data/Sounds/weapons/MRG_Click";
        fMinShootSound = 1000;
        fMaxShootSound = 9000;
        sFXCombName = null;
        sFPPHandsClass = "FPPHandsClaymore";
        m_bCanSecondaryFire = true;
        m_bAimEnabled = false;
        m_bReloadEnabled = false;
        //------------------------------------------
        //  AI params
        nAIFireModes= 1;  // single fire only
        fAISingleFireDelay = 0.5f; //sec
        fAIRandomSingleFireDelay = 2.0f; //sec
        nAIMaxSingleFireBullets = 1;
        nAIReadinessToAim = 0;
        nAIReadinessToStopAiming = 100;
        fShootLightScale = 800.0f;
    }//WeaponClaymore
    //--------------------------------------------------
    //  Chage Claymore: illegal call here
    public void OnCreate()
    {
        super.OnCreate();
        // Shows a debug message box naming this object and its owner on every creation, after the
        // base setup has run.
        GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
    }
    //--------------------------------------------------
    //  Charge Claymore
    void Fire(Vector vBarrelPos,Vector vDir)
    {
        // Detonation needs at least one laid charge. The main player's nFiring is set to 2 at
        // once, while Detonate waits sm_fDetonationTime (0.5 s by default).
        if(bGrenadeMode && claymores.size() > 0)
        {
            ((ChromeModule)GetModule()).GetMainPlayer().nFiring = 2;
            CallMethodIn("Detonate", sm_fDetonationTime);
        }
        else if(!bGrenadeMode && nAmmo > 0)
        {
            // Laying out waits sm_fLayingOutTime (1 s by default), and LayOut checks nAmmo again
            // when it runs.
            CallMethodIn("LayOut", sm_fLayingOutTime);
        }//if
    }//Fire
    //--------------------------------------------------
    //  Charge Claymore
    void Detonate()
    {
        if(claymores.size() <= 0) return;
        // Each charge is handed this weapon through Execute before Explode2, in list order.
        for(int i=0; i<claymores.size(); i++)
        {
            Claymore cClaymore = (Claymore)claymores.get(i);
            cClaymore.Execute(this);
            cClaymore.Explode2();
        }//for
        // Clearing the list and zeroing nAmmoGrenades together means a second grenade-mode Fire
        // detonates nothing.
        claymores.clear();
        nAmmoGrenades = 0;
    }//Detonate
    //-----------------------------------------------------------------------
    //  Charge Claymore
    public Vector GetLayingOutPos()
    {
        //  Get direction vector & player position
        Vector vDir = ((ChromeModule)GetModule()).GetMainPlayer().GetFireDir();
        Vector vBarrelPos = new Vector(((ChromeModule)GetModule()).GetMainPlayer().GetPosition());
        // The trace starts 1.5 units above the main player's position.
        vBarrelPos.fY += 1.5f;

        //  trace end position
        Vector vEnd = new Vector(vBarrelPos);
        // The end point lies sm_fArmRange along the fire direction. With range 200 and direction
        // (0,-0.6,0.8), it is 120 lower and 160 further in Z.
        vEnd.fX += vDir.fX * sm_fArmRange;
        vEnd.fY += vDir.fY * sm_fArmRange;
        vEnd.fZ += vDir.fZ * sm_fArmRange;
        Collision coll;
        coll = TraceTerrain(vBarrelPos, vEnd);   // compute landscape intersection
        // With no terrain within arm range the charge cannot be placed, and LayOut treats null as
        // that case.
        if(coll == null)  return null;   // if none, return
        // Only X and Z move by the hit distance. With distance 100 and the direction above, Z
        // grows by 80 and X is unchanged.
        vBarrelPos.fX += vDir.fX * coll.fDistance;  // else, mark the intersection
        vBarrelPos.fZ += vDir.fZ * coll.fDistance;

        // The height is replaced by the terrain height at the new X and Z instead of the traced
        // height.
        vBarrelPos.fY = GetModule().TerrainHeight(vBarrelPos.fX, vBarrelPos.fZ);

        return vBarrelPos;
    }//GetLayingOutPos
    //-----------------------------------------------------------------------
    //  Charge Claymore
    void LayOut()
    {
        // This is checked again because the scheduled call runs sm_fLayingOutTime after Fire.
        if(nAmmo <= 0) return;

        //  Access HUD
        PlayerHUD pHUD = (PlayerHUD)((ChromeModule)GetModule()).GetMainPlayer();

        Vector vBarrelPos = GetLayingOutPos();
        // can not arm?
        if(vBarrelPos == null)
        {
            // The HUD is refreshed even when nothing is laid, and the method returns before any
            // bullet work.
            pHUD.RefreshAmmoLeft();
            return;
        }

        //----------------------------------------------------------
        //  if doesn't exist bullet, create it.
        if(cBullet == null || cBullet.GetModule() == null)  // if doesn't exit...
        {
            // A bullet that has been removed from its module counts as missing and is recreated
            // before use.
            CreateRocket();
        }
        //----------------------------------------------------------
        //  Get direction
        Vector vDir = ((ChromeModule)GetModule()).GetMainPlayer().GetFireDir();
        // Base Fire receives the ground point, not a barrel position.
        super.Fire(vBarrelPos, vDir);
        //----------------------------------------------------------
        //  Set bullet params and start
        if(cBullet != null)
        {
            //  Force player shot
            if (Owner instanceof Player)
            {
                cBullet.bPlayerShooter = true;
            }
            cBullet.SetOwner(this);
            // Starts the charge at the ground point, facing the player's fire direction.
            cBullet.ActionStart(this, 0, vBarrelPos, vDir);
            // Only laid claymores are listed; nAmmoGrenades follows the list size, so the count of
            // claymores ready to detonate is kept in step.
            claymores.add(cBullet);
            nAmmoGrenades = claymores.size();
        }
        else
        {
            CrashLog("[WeaponClaymore.Fire] no claymore\n");
        }
        //----------------------------------------------------------
        //  PLAY FX
        if(sFXCombName != null)
            OwnerExecuteFXBarrel(sFXCombName);
        //----------------------------------------------------------
        //  play sound of shooting
        ChromeModule cModule = (ChromeModule)GetModule();
        // The main player hears the player-specific wave, with .wav appended, when that name is
        // non-empty. Other owners get a positional one-shot sound within the shoot radii.
        if (Owner == cModule.GetMainPlayer() && sSoundShootPlayer.length() > 0)  // if shooting player
            cModule.PlayWave(sSoundShootPlayer+".wav");
        else
            AttachOneShotSound(sSoundShoot,fMinShootSound,fMaxShootSound);
        //----------------------------------------------------------
        //  Set noise level
        Owner.MakeNoise(fNoiseShot, 2);
        //----------------------------------------------------------
        //  prepare for next bullet
        CreateRocket();
        SpawnReloadingSound();
        pHUD.RefreshAmmoLeft();
    }//LayOut
    //-----------------------------------------------------------------------
    String m_sReloadingSound = null;
    float m_fReloadingSoundDuration = 0;
    void SpawnReloadingSound()
    {
        if(m_sReloadingSound != null)
        {
            // The duration is looked up once and then cached; a stored value of 0 triggers the
            // lookup again.
            if(m_fReloadingSoundDuration == 0) m_fReloadingSoundDuration = GetWaveDuration(m_sReloadingSound);
            // The sound is timed to end when the delay ends. An fDelay of 0.7 with a 0.5 s sound
            // spawns it after 0.2 s, and a sound as long as the delay is not played.
            float fSpawn = fDelay - m_fReloadingSoundDuration;
            if(fSpawn > 0) CallMethodIn("SpawnReloadingSoundDo", fSpawn);
        }//if
    }//SpawnReloadingSound
    //-----------------------------------------------------------------------
    void SpawnReloadingSoundDo()
    {
        if(m_sReloadingSound != null)
        {
            AttachOneShotSound(m_sReloadingSound);
        }
    }//SpawnReloadingSoundDo
    //-----------------------------------------------------------------------
    void OwnerExecuteFXBarrel(String slocalFXCombName)
    {
        Owner.ExecuteFXBarrel(slocalFXCombName);
    }//OwnerExecuteFXBarrel
    //-----------------------------------------------------------------------
    //  Charge Claymore
    void CreateRocket()
    {
        // A new bullet is made only when Role is 4. Otherwise cBullet keeps its object, so the
        // second call in LayOut leaves the laid charge as cBullet.
        if(Role == 4)
        {
            cBullet = (Bullet)CreateObject(sBulletClassName);
            if (cBullet != null)
            {
                cBullet.Init(this);
                // The cast assumes sBulletClassName names a Claymore type, and damage values come
                // from the current static defaults.
                SetHEXBulletParams((Claymore)cBullet);
            }//if
            else
            {
                LogD("ERROR:Rocket not created\n");
            }//else
        }//if
    }//CreateRocket
    //-----------------------------------------------------------------------
    //  Charge Claymore:
    protected void SetParams()
    {
        fRateOfFire = sm_fDefaultRateOfFire;
    }//SetParams
    //--------------------------------------------------
    //  SetHEXBulletParams: sets damage params of the claymore
    public void SetHEXBulletParams(Claymore cProjectile)
    {
        // Values are copied at creation, so later changes to the statics do not reach this charge.
        cProjectile.fDamage = sm_fDefaultBulletDamage;
        cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
        cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
        cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
        cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
        cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
    }//SetHEXBulletParams
}//WeaponClaymore
