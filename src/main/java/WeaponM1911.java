/**
 * Sets up a single-fire pistol by filling inherited weapon fields in the constructor: mesh,
 * inventory cell, multiplayer and singleplayer accuracy, sounds, effects and AI fire mode.
 * Ballistic values live in mutable static defaults that SetParams copies into the instance, and
 * the constructor calls it partway through. A static setter therefore reaches an instance only if
 * SetParams runs after the change. Incoming damage is scaled per body part through a fixed
 * four-entry lookup table. Creating the object directly through OnCreate reports it in a debug
 * message box.
 */
public class WeaponM1911 extends WeaponBullet {

    private static float  sm_fDefaultDamage				= 40.0f;
    /**
     * Copied once when the class initialises, so SetDamage(50) later still leaves this at 40
     * unless SetPhysicsSimDamage is also called.
     */
    private static float  sm_fDefaultPhysicsSimDamage	= sm_fDefaultDamage;
    private static float  sm_fDefaultRange				= 15000f;
    private static float  sm_fDefaultBulletSpeed		= 100000f;
    private static float  sm_fDefaultRateOfFire			= 400.0f;
    private static int    sm_nDefaultCapacity			= 12;

    /**
     * Also fixed at class initialisation to 15000, so changing the range through SetRange does not
     * move the effective range.
     */
    private static float  sm_fDefaultEffectiveRange		= sm_fDefaultRange;
    private static float  sm_fDefaultDamageDropRatio	= 1.0f;

    public static void SetDamage(float fVal) { sm_fDefaultDamage = fVal; }
    public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage = fVal; }
    public static void SetRange(float fVal) { sm_fDefaultRange = fVal; }
    public static void SetBulletSpeed(float fVal) { sm_fDefaultBulletSpeed = fVal; }
    public static void SetFireRate(float fVal)  { sm_fDefaultRateOfFire = fVal; }
    public static void SetMagCapacity(int nVal) { sm_nDefaultCapacity = nVal; }
    public static void SetEffectiveRange(float fVal)  { sm_fDefaultEffectiveRange = fVal; }
    public static void SetDamageDropRatio(float fVal)  { sm_fDefaultDamageDropRatio = fVal; }

    WeaponM1911(){
        m_nFireMode = 1;
        bCutBodyParts									= false;
        MeshName 										= "Data/Meshes/Weapons/Colt 945.3DA";
        nType 											= 1;
        nWeaponSlot 									= 1;
        nCategoryIndex									= 1;
        m_bAimCrossEnabled								= false;
        nInvIndex 										= 2;
        sName 											= "&W_N_M1911&";
        sTexFileName 									= null;
        nOnTexPosX 										= 0.0f;
        nOnTexPosY 										= 0.0f;
        nTexSizeX 										= 256.0f;
        nTexSizeY 										= 256.0f;
        nCellsHeight 									= 2;
        nCellsWidth 									= 3;
        SetBaseAcc(2.8f);
        SetAimAcc(1.4f);
        SetRecoilAccChange(1.6f);
        SetAccuracyChangeSpeed(7.0f);

        //Singleplayer accuracy
        SetBaseAccSP		( 2.f );
        SetAimAccSP			( 0.7f );
        SetRecoilAccChangeSP( 2.f );
        SetAccuracyChangeSpeedSP( 8.f );
        // Runs after the accuracy setters, and before the sound and noise fields below, which
        // depend on this order.
        SetParams();
        nSoundShoot 									= 1;
        sSoundShoot 									= "Data/Sounds/weapons/P01_Fire";
        sSoundShootPlayer 								= "Data/Sounds/weapons/P01p_Fire";
        sSoundReload 									= "Data/Sounds/weapons/P01_Reload";
        sSoundEmpty 									= "Data/Sounds/weapons/P01_Click";
        fMinShootSound 									= 200.0f;
        fMaxShootSound 									= 7500.0f;
        // These assignments come after SetParams, so a new pistol ends with 300 and 200, not the
        // 9000 and 1500 that SetParams writes; calling SetParams again later would put those
        // values back.
        fNoiseShot 										= 300.0f;
        fNoiseHit 										= 200.0f;
        sFPPHandsClass = "FPPHandsPistol_b";
        sFXCombName = "FXGrzebienPistol";
        sFXCombNamePlayer = "FXGrzebienPistol";
        
        nAIFireModes									= 1;
		fShootLightScale	= 200;
    }

    // Creating this weapon object directly is reported as illegal
    public void OnCreate() {
		super.OnCreate();
		// The base OnCreate runs first, then the object and its Owner are shown in the message.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    protected void SetParams(){
        fRecoilShiftChange								= 0.06f;
        // Reads the current static default, so a SetDamage call made before construction shows up
        // here.
        fDamage 										= sm_fDefaultDamage;
        fPhysicsSimDamage 								= sm_fDefaultPhysicsSimDamage;
        fRange 											= sm_fDefaultRange;
        fBulletSpeed 									= sm_fDefaultBulletSpeed;
        fRateOfFire 									= sm_fDefaultRateOfFire;
        eBulletType 									= 22;
        nCapacity 										= sm_nDefaultCapacity;
        bMountable 										= true;
        nRoundShots										= 1;        
        m_fEffectiveRange								= sm_fDefaultEffectiveRange;
        m_fDamageDropRatio								= sm_fDefaultDamageDropRatio;
        fNoiseShot 										= 9000.0f;
        fNoiseHit 										= 1500.0f;
    }
    
	// Damage multipliers indexed by body part
	static private float[]		sm_aDammageMods				= { 0.49f,  1.0f,   0.26f,  0.26f };
    
    /**
     * Valid only for body parts 0 to 3; any other index throws ArrayIndexOutOfBoundsException. For
     * example, part 1 returns 1.0 (full damage) and part 2 returns 0.26.
     */
    protected float GetDamageModiffier( int nBodyPart ) {
    	return sm_aDammageMods[ nBodyPart ];
    }
}
