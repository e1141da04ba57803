/**
 * Sets up a single-round launcher that fires a projectile of class GrenadeProjectile instead of
 * plain bullets. The constructor writes weapon, sound and AI fields directly, taking only the rate
 * of fire from a static default. When CreateRocket runs with Role 4, it spawns the projectile,
 * initialises it with this weapon and then copies the static damage and blast defaults into it
 * through SetHEXBulletParams. Because that copy happens for each new projectile, static setter
 * changes apply to the next shot fired. Direct creation through OnCreate is reported in a debug
 * message box.
 */
public class WeaponM79CAW extends WeaponHEX {

	private static float  sm_fDefaultBulletDamage				= 10.0f;
	/**
	 * With a direct-hit damage of 0 by default, the projectile's harm comes from its base damage
	 * and blast values.
	 */
	private static float  sm_fDefaultBulletDirectHitDamage		= 0.0f;
	private static float  sm_fDefaultBulletPhysicsSimDamage		= sm_fDefaultBulletDamage;
	private static float  sm_fDefaultBulletBlastDamage			= 1000.0f;
	/**
	 * Computed once at class initialisation as 1000 / 2 = 500; a later SetBulletBlastDamage does
	 * not halve into it.
	 */
	private static float  sm_fDefaultBulletPhysicsSimBlastDamage= sm_fDefaultBulletBlastDamage / 2.0f;
	private static float  sm_fDefaultBulletBlastRadius			= 1500.0f;
	private static float  sm_fDefaultRateOfFire					= 90.0f;
	
	public static void SetBulletDamage(float fVal) { sm_fDefaultBulletDamage = fVal; }
	public static void SetBulletDirectHitDamage(float fVal) { sm_fDefaultBulletDirectHitDamage = fVal; }
	public static void SetBulletPhysicsSimDamage(float fVal) { sm_fDefaultBulletPhysicsSimDamage = fVal; }
	public static void SetBulletBlastDamage(float fVal) { sm_fDefaultBulletBlastDamage = fVal; }
	public static void SetBulletPhysicsSimBlastDamage(float fVal) { sm_fDefaultBulletPhysicsSimBlastDamage = fVal; }
	public static void SetBulletBlastRadius(float fVal) { sm_fDefaultBulletBlastRadius = fVal; }
	
    WeaponM79CAW(){
        MeshName 										= "Data/Meshes/Weapons/M79.3DA";
    	m_nFireMode 									= 1;
        m_bCanSwitchFireMode							= false;
        nType 											= 2;
        nWeaponSlot 									= 4;
        nCategoryIndex                                  = 3;
        sRocketClassName 								= "GrenadeProjectile";
        m_bAimCrossEnabled								= false;
        nInvIndex 										= 14;
		sName 											= "&W_N_M79CAW&";
        SetBaseAcc(2.0f);
        SetRecoilAccChange(4.0f);
        SetAccuracyChangeSpeed(7.0f);
        fRecoilShiftChange								= 0.08f;
        vRecoilShift									= new Vector( 0.0f, 0.5f, 0.0f );
        // This 100 belongs to the weapon object; the projectile itself receives the separate
        // static bullet damage (10 by default) in SetHEXBulletParams.
        fDamage 										= 100.0f;
        fPhysicsSimDamage 								= fDamage;
        fRange 											= 30000.0f;
        fBulletSpeed 									= 10000.0f;
        // The constructor assigns the rate directly instead of calling SetParams, and it reads the
        // same static value.
        fRateOfFire 									= sm_fDefaultRateOfFire;
        eBulletType 									= 37;
        // One round per load, so every shot is followed by a reload.
        nCapacity 										= 1;
        fNoiseShot 										= 10000.0f;
        fNoiseHit 										= 500.0f;
        sSoundShoot 									= "Data/Sounds/weapons/MRG_Fire";
        sSoundShootPlayer 								= "Data/Sounds/weapons/MRGp_Fire";
        sSoundReload 									= "Data/Sounds/weapons/MRG_Reload";
        sSoundEmpty 									= "Data/Sounds/weapons/MRG_Click";
        fMinShootSound 									= 1000.0f;
        fMaxShootSound 									= 9000.0f;
        sFXCombName = null;
        sFPPHandsClass = "FPPHandsM79CAW";
        nAIFireModes									= 1;
        fAISingleFireDelay								= 0.5f;
        // Each AI shot waits 0.5 plus up to 2.0 more, and at most one bullet goes out per
        // single-fire turn.
        fAIRandomSingleFireDelay							= 2.0f;
        nAIMaxSingleFireBullets							= 1;
        nAIReadinessToAim								= 0;
        nAIReadinessToStopAiming						= 100;

		
		fShootLightScale	= 800;
        
    }
    
    // Creating this weapon object directly is reported as illegal
    public void OnCreate() {
		super.OnCreate();
		// The base OnCreate runs first, then the object and its Owner are reported.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }
    
   
    void CreateRocket () {   // creates the projectile of class sRocketClassName, only when Role is 4
    	
    	if( Role == 4 ) {
	        // The created object must be a Bullet for this cast, and a GrenadeProjectile for the
	        // cast at the parameter call below.
	        cBullet = (Bullet)CreateObject( sRocketClassName );
	        if( cBullet != null) {
	        	cBullet.Init( this );
	        	// Runs after Init, so these projectile values are the last ones this method
	        	// writes; cBullet stays assigned even when Role is not 4, because no branch clears
	        	// it.
	        	SetHEXBulletParams( (GrenadeProjectile)cBullet );
	        } else {
	        	// Only the failure to create the projectile is logged; cBullet is left null in
	        	// that case.
	        	LogD( "ERROR:Rocket not created\n" );
	        }
    	}
    }
    
    protected void SetParams(){
    	// Resets only the rate of fire; the other weapon values set in the constructor are not
    	// refreshed here.
    	fRateOfFire 									= sm_fDefaultRateOfFire;
    }
    
    public String GetBulletClassName() {
    	// Reports the projectile class name in place of a bullet class, so callers get
    	// GrenadeProjectile.
    	return sRocketClassName; 
    }
    
    /**
     * Copies all six static projectile defaults onto the given projectile; for example, after
     * SetBulletBlastRadius(2000) the next created grenade gets radius 2000.
     */
    public void SetHEXBulletParams( GrenadeProjectile cProjectile ) {
    	
      	cProjectile.fDamage = sm_fDefaultBulletDamage;
      	cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
      	cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
      	cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
      	cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
      	cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
    }
    
}
