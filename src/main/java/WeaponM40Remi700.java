/**
 * Sets up a bolt-style sniper rifle with single fire only, a five-round magazine and stepped scope
 * zoom. The constructor fills mesh, inventory, accuracy, sound and AI aiming fields and calls
 * SetParams, which copies the mutable static ballistic defaults into the instance.
 * InitializeZoomer hands the zoom factor array to a ZoomerSniperStep, and OnRemoveFromInventory
 * leaves the scoped view before the base removal runs. Direct creation through OnCreate is
 * reported in a debug message box.
 */
public class WeaponM40Remi700 extends WeaponBulletSniper {

	private static float  sm_fDefaultDamage				= 60.0f;
    /**
     * Evaluated once at class initialisation as 60 × 10 = 600; a later SetDamage does not change
     * it.
     */
    private static float  sm_fDefaultPhysicsSimDamage	= sm_fDefaultDamage * 10.0f;
	private static float  sm_fDefaultRange				= 75000.0f;
    private static float  sm_fDefaultBulletSpeed		= 90000.0f;
    private static float  sm_fDefaultRateOfFire			= 90;
	private static int    sm_nDefaultCapacity			= 5;
    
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
	
    public int m_nCoKtoryTrafia = 1;
	/**
	 * Passed to the zoomer by reference, so editing these entries after InitializeZoomer changes
	 * the zoom steps the zoomer sees.
	 */
	public float[] aSniperZoomFactors				= { 5.0f, 8.0f, 13.0f, 16.0f };
    WeaponM40Remi700(){
        m_nFireMode = 1;
        m_bCanSwitchFireMode							= false;
        MeshName = "Data/Meshes/Weapons/M40.3DA";
		nType 											= 2;
		nWeaponSlot 									= 3;
        nCategoryIndex									= 0;
        m_bAimCrossEnabled								= false;
        nInvIndex 										= 9;
		sName 											= "&W_N_SNIPER&";
        sTexFileName 									= null;
        nOnTexPosX 										= 0.0f;
        nOnTexPosY 										= 60.0f;
        nTexSizeX 										= 256.0f;
        nTexSizeY 										= 256.0f;
        nCellsHeight 									= 3;
        nCellsWidth 									= 9;
        SetBaseAcc(7.0f);
        // An aim accuracy of 0 means aiming fully removes the spread term that this value
        // controls.
        SetAimAcc(0.0f);
        SetRecoilAccChange(3.5f);
        SetAccuracyChangeSpeed(8.0f);
        // Nothing after this call overwrites the noise fields, so the rifle keeps 9000 and 1500
        // from SetParams.
        SetParams();
        sFPPHandsClass = "FPPHandsM40Remi700";
		sSoundShoot 									= "Data/Sounds/weapons/R05_Fire";
		sSoundShootPlayer 								= "Data/Sounds/weapons/R05p_Fire";
        sSoundReload 									= "Data/Sounds/weapons/R05_Reload";
        sSoundEmpty 									= "Data/Sounds/weapons/R05_Click";
        fMinShootSound 									= 500.0f;
        fMaxShootSound 									= 40000.0f;
        sFXCombName = "FXGrzebienPistol";
        sFXCombNamePlayer = "FXGrzebienPistol";
        

        nAIFireModes									= 1;
        nAIMinSingleFireBullets							= 1;
        nAIMaxSingleFireBullets							= 1;
        // Together with a stop value of 0, the AI is set to almost always aim and never to stop
        // aiming by this readiness check.
        nAIReadinessToAim								= 99;
        nAIReadinessToStopAiming						= 0;
        
        fAIEffectiveRange        						= 25000.0f;
        fAIMinDesiredHitRatio    						= 5.0f;
        fAIMaxDesiredHitRatio    						= 85.0f;
        
        fAISingleBulletDelay							= 1.0f;
        fAIRandomSingleBulletDelay						= 0.7f;
        
        fShootLightScale	= 500;
    }
    
    
    
    // Creating this weapon object directly is reported as illegal
    public void OnCreate() {
		super.OnCreate();
		// The base OnCreate runs first, then the object and its Owner are reported.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }
    
	/**
	 * Creates the step zoomer and links its owner and factor array before calling Reset, so Reset
	 * works on a fully wired zoomer.
	 */
	void InitializeZoomer() {
		ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
		cZoomerSniper.cOwner = this;
		cZoomerSniper.aZoomFactors = aSniperZoomFactors;
		cZoomer = cZoomerSniper;
		cZoomer.Reset();

	}
	
	// Jesli broń jest wyrzucana z ekwipunku gdy jesteśmy w trybie zooma
    public void OnRemoveFromInventory()
    {
    	// Sprawdz czy jesteśmy w trybie zooma
    	if (Owner!=null && Owner instanceof PlayerHUD)
    	{
    		// The owner must be a PlayerHUD that has a HUD before the sniper overlay can be
    		// checked; otherwise removal goes straight to the base class.
    		if (((PlayerHUD) Owner).HUD!=null){

    			HUDSniper cHud = ((PlayerHUD) Owner).HUD.GetHUDSniper();
    			// The view is restored only while the sniper overlay is both present and active.
    			if (cHud!=null && cHud.bActiveFlag)
    			{
    				// Jesli tak to wyjdz z niego
    				((Player) Owner).RestoreViewAfterAiming();
    			}
    		}
    	}
    	
    	// Runs last, so the player's view is restored while the weapon is still in the inventory.
    	super.OnRemoveFromInventory();
    }   
    
    /**
     * Ammo updates for this rifle are sent to clients in reliable mode.
     */
    void SetSendClientAmmoMode() { bSendClientAmmoReliable = true;	}
    void MessageNewServerFire() { MessageNew( 100 ); }
    
    
    protected void SetParams(){
		fRecoilShiftChange								= 0.06f;
		fDamage											= sm_fDefaultDamage;
		fPhysicsSimDamage 								= sm_fDefaultPhysicsSimDamage;
        fRange 											= sm_fDefaultRange;
        fBulletSpeed 									= sm_fDefaultBulletSpeed;
        fRateOfFire 									= sm_fDefaultRateOfFire;
        // Bullet type 34 is what gets assigned here, and it is not one of the shared defaults, so
        // no static setter changes it.
        eBulletType 									= 34;
		nCapacity 										= sm_nDefaultCapacity;
		bMountable 										= true;
        m_fEffectiveRange								= sm_fDefaultEffectiveRange;
        m_fDamageDropRatio								= sm_fDefaultDamageDropRatio; 
        fNoiseShot 										= 9000.0f;
        fNoiseHit 										= 1500.0f;
    }

}
