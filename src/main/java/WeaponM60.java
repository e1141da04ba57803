/**
 * Sets up a belt-fed machine gun with a fixed fire mode, a 100-round capacity and melee enabled.
 * The constructor sets mesh, inventory, multiplayer and singleplayer accuracy, sounds and effects.
 * It then calls SetParams, which copies mutable static ballistic defaults, and SetAIParams, which
 * copies static AI burst timing defaults. Static setters affect an instance only if the matching
 * copy method runs after them. Direct creation through OnCreate is reported in a debug message
 * box.
 */
public class WeaponM60 extends WeaponBullet {
	
    // Creating this weapon object directly is reported as illegal
    public void OnCreate() {
		super.OnCreate();
		// The base OnCreate runs before the object and its Owner are reported.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }
    
    private static float  sm_fDefaultDamage				= 55.0f;
    /**
     * Copied once at class initialisation, so it stays 55 after SetDamage unless
     * SetPhysicsSimDamage is called too.
     */
    private static float  sm_fDefaultPhysicsSimDamage	= sm_fDefaultDamage;
    private static float  sm_fDefaultRange				= 20000.0f;
    private static float  sm_fDefaultBulletSpeed		= 100000.0f;
    private static float  sm_fDefaultRateOfFire			= 500.0f;
    private static int    sm_nDefaultCapacity			= 100;
    
	/**
	 * Fixed to 20000 when the class initialises and independent of later SetRange calls.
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

    /**
     * Burst timing defaults for AI shooters, read only by SetAIParams; for example, a burst lasts
     * 1.2 with up to 0.3 random extra, then waits 1.1 with up to 0.5 random extra.
     */
    private static float  sm_fAIBurstFireDelayDefault		    = 1.1f;
	private static float  sm_fAIRandomBurstFireDelayDefault		= 0.5f;
	private static float  sm_fAIBurstTimeDefault			    = 1.2f;
	private static float  sm_fAIRandomBurstTimeDefault			= 0.3f;
	
	/**
	 * Like the ballistic setters, these change only instances whose SetAIParams runs afterwards.
	 */
	public static void setaiburstfiredelay(float fVal) {sm_fAIBurstFireDelayDefault = fVal; }
	public static void setairandomburstfiredelay(float fVal) {sm_fAIRandomBurstFireDelayDefault = fVal; }
	public static void setaibursttime(float fVal) {sm_fAIBurstTimeDefault = fVal; }
	public static void setairandombursttime(float fVal) {sm_fAIRandomBurstTimeDefault = fVal; }

    
    WeaponM60(){
    	MeshName = "Data/Meshes/Weapons/M60TPP.3DA";
    	
        // The fire mode is set to 2 and cannot be switched, because of the flag below.
        m_nFireMode = 2;
        m_bCanSwitchFireMode							= false;
    	nType 											= 2;
        nWeaponSlot 									= 4;
        nCategoryIndex                                  = 0;
        m_bAimCrossEnabled								= false;
        nInvIndex 										= 8;
		sName 											= "&W_N_M60&";
        sTexFileName 									= null;
        nOnTexPosX 										= 0.0f;
        nOnTexPosY 										= 60.0f;
        nTexSizeX 										= 256.0f;
        nTexSizeY 										= 256.0f;
        nCellsHeight 									= 3;
        nCellsWidth 									= 7;
        SetBaseAcc( 1.8f );
        SetAimAcc( 0.8f );
        SetRecoilAccChange( 0.6f );
        SetAccuracyChangeSpeed( 3.6f );
        // Singleplayer accuracy
        SetBaseAccSP( 1.2f );
        SetAimAccSP( 0.4f );
        SetRecoilAccChangeSP( 1.0f );
        SetAccuracyChangeSpeedSP( 6.0f );
        // Runs before the sound and effect fields and before SetAIParams; no later line here
        // overwrites the noise values it sets.
        SetParams();
        sFPPHandsClass = "FPPHandsM60";
		nSoundShoot 									= 4;
		sSoundShoot 									= "Data/Sounds/weapons/R04_Fire";
		sSoundShootPlayer 								= "Data/Sounds/weapons/R04p_Fire";
        sSoundReload 									= "Data/Sounds/weapons/R04_Reload";
        sSoundEmpty 									= "Data/Sounds/weapons/R04_Click";
        fMinShootSound 									= 400.0f;
        fMaxShootSound 									= 20000.0f;
        sFXCombName = "FXGrzebienRifle";
        sFXCombNamePlayer = "FXGrzebienRiflePlayer";
        
        m_bCanMeleeAttack								= true;
        // Must follow the AI defaults being configured, because it copies the current static burst
        // timings into this instance.
        SetAIParams();
		fShootLightScale	= 450;
    }
    

    
    protected void SetParams(){
		fRecoilShiftChange								= 0.0125f;
		// A new Vector is built on each call, so every instance gets its own recoil shift object.
		vRecoilShift									= new Vector( 1.0f, 0.7f, 0.0f );
        fDamage 										= sm_fDefaultDamage;
        fPhysicsSimDamage 								= sm_fDefaultPhysicsSimDamage;
        fRange 											= sm_fDefaultRange;
        fBulletSpeed 									= sm_fDefaultBulletSpeed;
		fRateOfFire 									= sm_fDefaultRateOfFire;
		eBulletType 									= 29;
		// Takes the static capacity default of 100, or whatever SetMagCapacity set before this
		// call.
		nCapacity 										= sm_nDefaultCapacity;
		bMountable										= true;
		m_fEffectiveRange								= sm_fDefaultEffectiveRange;
		m_fDamageDropRatio								= sm_fDefaultDamageDropRatio; 
		fNoiseShot										= 7000.0f;
		fNoiseHit										= 1000.0f;
		
    }
    
    /**
     * Copies the four static burst timings together with the AI fire mode value into the instance.
     */
    void SetAIParams() {

		nAIFireModes									= 3;
		fAIBurstFireDelay								= sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay							= sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime									= sm_fAIBurstTimeDefault;
		fAIRandomBurstTime								= sm_fAIRandomBurstTimeDefault;
		
    }

}
