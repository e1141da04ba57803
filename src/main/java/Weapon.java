public abstract class Weapon extends InvObjectInst implements ipar_WeaponParams {
	public int nPickupPriority = 0;

	public static final int SHOTS_PER_SNIPE = 20;

	public static final int AMMO_HUD_TYPE_STANDARD = 0;
	public static final int AMMO_HUD_TYPE_3 = 1;
	public static final int AMMO_HUD_TYPE_LAST = 2;

	public int m_nAmmoHudType = AMMO_HUD_TYPE_STANDARD;
	public int m_nCoKtoryTrafia = 2;

	static final byte _NO_FIRING = 0;
	static final byte _FIRING_PRIMARY = 1;
	static final byte _FIRING_SECONDARY = 2;

	//
	// Single fire delay:
	//    Delay between two shots in single fire mode
	//
	// Random single fire delay:
	//    Maximal additional delay
	//

	// Min single fire bullets: 
	// Minimal number of single shots in single shots mode
	//
	public int nAIFireModes = 3;

	public float fAISingleFireDelay = 0.5f;
	public float fAIRandomSingleFireDelay = 2.0f;

	public float fAISingleBulletDelay = 0.1f;
	public float fAIRandomSingleBulletDelay = 0.3f;

	public float fAIBurstFireDelay = 0.5f;
	public float fAIRandomBurstFireDelay = 1.5f;

	public int nAIMinSingleFireBullets = 2;
	public int nAIMaxSingleFireBullets = 5;

	public float fAIBurstTime = 0.4f;
	public float fAIRandomBurstTime = 1.0f;
	public float fAIMaxBurstDistance = 2500.0f; // 25m

	public int nAIReadinessToAim = 99;
	public int nAIReadinessToStopAiming = 100;

	public float fAINearTargetDistance = 300.0f; // 3m
	public float fAIMaxAimingChanceDistance = 1000.0f; // 10m
	public float fAIFarTargetDistance = 3000.0f; // 30m
	public float fAIEffectiveRange = 6000.0f; // 60m

	public float fAIMinDesiredHitRatio =5.0f;
	public float fAIMaxDesiredHitRatio = 99.0f;

	public float fAIAimingAccAdd = 0.1f;
	public float fAISingleFireAccAdd = 0.1f;

	//
	// Average deviation of bullet hits from aiming point that the AI wants to have
	//
	public float fAIAimingDeviation = 0.1f;
	public float fAIBurstAimingDeviation = 0.5f;

	//
	// Time the AI spends in hiding and firing positions
	//
	public float fAIHidingPosTime = 1.1f;
	public float fAIRandomHidingPosTime = 0.5f;
	public float fAIFiringPosTime = 1.1f;
	public float fAIRandomFiringPosTime = 0.5f;

	public static void setaisinglefiredelay( float fVal ) { }
	public static void setairandomsinglefiredelay( float fVal ) { }
	public static void setaisinglebulletdelay( float fVal ) { }
	public static void setairandomsinglebulletdelay( float fVal ) { }
	public static void setaiburstfiredelay( float fVal ) { }
	public static void setairandomburstfiredelay( float fVal ) { }

	public static void setaiminsinglefirebullets( int nVal ) { }
	public static void setaimaxsinglefirebullets( int nVal ) { }

	public static void setaibursttime( float fVal ) { }
	public static void setairandombursttime( float fVal ) { }
	public static void setaimaxburstdistance( float fVal ) { }
	public static void setaireadinesstoaim( int nVal ) { }


	boolean bShowFireTrace = false;
	boolean m_bCanSwitchFireMode = true;

	boolean _bShowTestBeam = false;
	LaserPointer _cTestLaser = null;
	boolean _bTestBeamSingle = false;

	boolean m_bShowFXBeam = true;

	boolean m_bFireModeSingle = false;

	protected boolean m_bFireEnabled = true;
	protected boolean m_bAimEnabled = true;
	boolean m_bAimCrossEnabled = true;
	protected boolean m_bReloadEnabled = true;
	protected boolean m_bCanSecondaryFire = false;

	boolean IsFireEnabled() {
		return m_bFireEnabled;
	}

	boolean IsAimEnabled() {
		return m_bAimEnabled;
	}

	boolean IsReloadEnabled() {
		return m_bReloadEnabled;
	}
    boolean CanSecondaryFire()
    {
        return m_bCanSecondaryFire;
    }
	boolean CanSwitchFireMode() {
		return m_bCanSwitchFireMode;
	}

	boolean m_bIsNetModule = false;
	// set while an automatic series of shots is in progress
	boolean m_bSeriadochuja = false;
	float m_fLastShotTime = -1;
	// when set, this direction is used instead of the owner's fire direction
	Vector m_vForcedFireDir = null;

	public void ForceFireDir(Vector vDir) {
		m_vForcedFireDir = vDir;
	}

	public boolean HasTreeBulletBurst() {
		return false;
	}

	boolean IsReloadRequired() {
		if((IsReloadEnabled() && GetState() == STATE_NO_AMMO))
			return true;

		return false;
	}

	//weapon bobbing amplitude on X and Y axes and frequency for walking & running
	float fBobAmplitudeX = 2.0f;
	float fBobAmplitudeY = 5.0f;
	float fBobAmplitudeGunX = 2.2f;
	float fBobAmplitudeGunY = 5.3f;
	float fBobAmplitudeAimX = 0.8f;
	float fBobAmplitudeAimY = 2.0f;
	float fBobAmplitudeAimGunX = 0.9f;
	float fBobAmplitudeAimGunY = 1.75f;
	float fBobPeriod = 0.5f;

	//*_SP variables are for singleplayer mode which differ from multiplayer mode in accuracy values 
	//
	//base accuracy state
	private float fBaseAcc = 3.5f;
	//base accuracy aim state
	private float fAimAcc = 1.5f;

	//base accuracy state in SP mode
	private float fBaseAccSP = -1f;
	//base accuracy aim state in SP mode
	private float fAimAccSP = -1f;

	//accuracy change for jumping and running
	public float fRunJumpAccChange = -0.4f;
	//accuracy change for ducking 	
	public float fDuckSnakeAccChange = 0.05f;
	//accuracy change for walking	
	public float fWalkSnakeAccChange = -0.2f;

	//accuracy change for every shot 
	private float fRecoilAccChange = 0.5f;
	//accuracy change for every shot in SP mode
	private float fRecoilAccChangeSP = -1f;
	//accuracy change for every shot in SP mode if player is aiming
	private float fRecoilAccChangeSPAim = 0.5f;

	//speed at which the variable fCurrentAccuracy changes its value
	private float fAccuracyChangeSpeed = 20f;
	//speed at which the variable fCurrentAccuracy changes its value in SP mode
	private float fAccuracyChangeSpeedSP = -1f;
	//speed at which the variable fCurrentAccuracy changes its value in SP mode if player is aiming
	private float fAccuracyChangeSpeedSPAim = 20f;

	//camera shift on Y and R axes for each shot
	public Vector vRecoilShift = new Vector(0.25f, 1.0f, 0.0f);
	//camera shift change for each shot
	public float fRecoilShiftChange = 0.0f;

	public Vector vBarrelElementPos = new Vector(0.0f, 0.0f, 0.0f);

	//
	// Weapon parameters
	//
	public byte nType = 4;

    protected byte nWeaponSubType = 0;

	public byte nWeaponSlot = 0;
	public String sVisibleSlot = "";
    public int nCategoryIndex = 0;
	public boolean bPumpAction = false;
	public boolean bSingleBulletReload = false;
	public float fDamage = 10;
	public float fPhysicsSimDamage = 10;
	public float fDamageMult = 1.0f;
	public float fRange = 10000.0f;

	public float fBulletSpeed = 100.0f;

	public float fRateOfFire = 10;

	public byte eBulletType = 0;
	public byte eBulletType2 = 48;

	public int nCapacity = 60;
	public int nRoundShots = 0; // 0 = no end of round
	public boolean bAutoReload = true;
    public float fShootLightScale = 400.0f;
    public Vector vShootLightColor = new Vector(0.43529412f, 0.28627452f, 0.08235294f);

	public boolean bMountable = false;

	public boolean bCutBodyParts = false;
	/**
	 * These copy bCutBodyParts only when the object is created. Changing bCutBodyParts later does
	 * not update them.
	 */
	public boolean bCutBodyPartsBlood = bCutBodyParts;
	public boolean bCutBodyPartsCutPart = bCutBodyParts;

	//
	// Noise
	//
	public float fNoiseShot = 4000.0f;
	public float fNoiseHit = 1000.0f;

	//
	// Standard special effects
	//
    public String sFXCombName = "FXGrzebien";
    public String sFXCombNamePlayer = "FXGrzebien";
	public String sFXBulletExplosionName = "";
	public String sFXHitName = null;
	public String sFXHitWater = null;

	//
	// Weapon sounds
	//
	int nSoundShoot = 1;

	// Sound parameters
	public float fMinShootSound = 400.0f;
	public float fMaxShootSound = 1000.0f;
	public float fMinReloadSound = 200.0f;
	public float fMaxReloadSound = 500.0f;
	public float fMinEmptySound = 100.0f;
	public float fMaxEmptySound = 400.0f;

	public String sSoundShoot = "Data/Sounds/weapons/R04_Fire";
	public String sSoundShootPlayer = "";
	public boolean bSoundLastGrenade = false;
	public String sSoundEmpty = "Data/Sounds/Menu/Out_gren";
	public String sSoundReload = "Data/Sounds/ai/sgshot";
	public String sSoundShoot2 = "Data/Sounds/weapons/R04_Fire";
	public String sSoundShootPlayer2 = "";
	public String sSoundEmpty2 = "Data/Sounds/Menu/Out_gren";
	public String sSoundReload2 = "Data/Sounds/ai/sgshot";
	public String sSoundZoomIn = "Data/Sounds/Weapon/zoomIn";
	public String sSoundZoomOut = "Data/Sounds/Weapon/zoomOut";

	public String sSoundHitWater = "Data/Sounds/weapons/RicWaterRifle.wav";

	static final int _FIREMODE_NONE = 0;
	static final int _FIREMODE_SINGLE = 1;
	static final int _FIREMODE_BURST = 2;

	public int m_nFireMode = _FIREMODE_SINGLE;

	ControlObject oLastHit;
	String sFPPHandsClass = "FPPHands";

	int METHOD_CheckSendClientAmmo = 0;
	int METHOD_DelayedStartFire = 0;
	int METHOD_FireModeAuto = 0;
	int METHOD_AIAmnesia = 0;

	int nAmmo;
	int nAmmoGrenades;
	int nAmmoSent;
	static float sm_fMinUpdateClientAmmoTime = 0.5f;

	static final int STATE_SHOT = 0x01;
	static final int STATE_END_OF_ROUND = 0x04;
	static final int STATE_NO_AMMO = 0x02;
	static final int STATE_STUCK = 0x10;
	static final int STATE_OVERHEAT = 0x80;

	static final int STATE_READY = 0x20;
	static final int STATE_ERROR = 0x40;

	static final byte MODE_IDLE = 0;
	static final byte MODE_SINGLE = 1;
	static final byte MODE_AUTO = 2;
	static final byte MODE_FAST_AUTO = 3;

	static final byte MODE_ALT = 4;

	public byte nCurrentMode;

	boolean bSecondaryMode = false;
	boolean bGrenadeMode = false;

	public int nShots = 0;
	protected float fLastShotT = 0;
	protected float fLastShotOnServerTime;
	protected float fDelay;

	public Zoomer cZoomer = null;
	public Bullet cBullet = null;

	public void ClearBulletRef() {
		cBullet = null;
	}

	public void OnReplicateServer() {
		super.OnReplicateServer();
	}

	boolean m_bNetModule = false;

	Weapon() {
		nInvType = 0;
		sName = "Generic Weapon";
		sTexFileName = "Data/Textures/gun1_tex.png";
		vUpOnGround = new Vector(1.0f, 0.0f, 0.0f);
	}

	String GetInfoString() {
		if (cBullet != null) {
			// The displayed range is the bullet's start speed times its time to live, divided by
			// 100 for centimeters to meters.
			return Text.Get("&W_D_AMMO&") + EAmmoType.GetAmmoName(eBulletType) + "\n" + Text.Get("&W_D_CAPACITY&") + nCapacity + "\n" + Text.Get("&W_D_DAMAGE&") + (int)cBullet.fBlastDamage + "\n" + Text.Get("&W_D_RANGE&") + (int)(cBullet.fStartSpeed * cBullet.fTimeToLive / 100.0f) + "m";
		} else {
			return Text.Get("&W_D_AMMO&") + EAmmoType.GetAmmoName(eBulletType) + "\n" + Text.Get("&W_D_CAPACITY&") + nCapacity + "\n" + Text.Get("&W_D_DAMAGE&") + (int)fDamage + "\n" + Text.Get("&W_D_RANGE&") + (int)(fRange / 100.0f) + "m";
		}
	}


	public void OnCreate() {
		// Call methods are registered before super.OnCreate so that their ids are valid for any
		// timed calls.
		RegisterCallMethods();

		super.OnCreate();
		bSG = true;

		Owner = null;
		oLastHit = null;

		// The fire delay is derived from the rate of fire. With the default rate of 10 it is 6 s.
		fDelay = 60f / fRateOfFire;
		// The weapon starts with a full magazine, and the sent count matches it so that no ammo
		// update goes out.
		nAmmoSent = nAmmo = nCapacity;
		nAmmoGrenades = 0;

		nCurrentMode = MODE_IDLE;

		InitializeZoomer();

		SetLighting(true);

		if (_bShowTestBeam) {
			CreateTestBeamLaser();
		}

		ActivateOnModule();
		int nBarrelElem = GetElementID("Barrel");
		// A value of -1 means the mesh has no "Barrel" element, and the position then stays
		// unchanged.
		if (nBarrelElem > -1) {
			vBarrelElementPos.Set(GetElementPos(nBarrelElem));
		}

		// Set the default state for the net module flag
		m_bNetModule = false;

		sFXHitWater = EAmmoType.GetFXHitWater(eBulletType);
	}

	abstract void ApplyNetParams ();

	public void OnDestroy() {
		super.OnDestroy();

		if (cBullet != null) {
			cBullet.ScheduleDeleteOnWeaponDelete();
		}

		Owner = null;
		oLastHit = null;

		nAmmoSent = nAmmo = nCapacity;
	}

	void Clean() {
		if (Owner instanceof Player){
			CrashLog("Clean"); 
		}
		super.Clean();

		Owner = null;
		oLastHit = null;

		nAmmoSent = nAmmo = nCapacity;
		nAmmoGrenades = 0;

		bSendingAmmo = false;

		DisableCallMethod(METHOD_CheckSendClientAmmo);
		DisableCallMethod(METHOD_DelayedStartFire);
		DisableCallMethod(METHOD_FireModeAuto);
		DisableCallMethod(METHOD_AIAmnesia);

		FromUpForwardPos(Vector.Up, Vector.Forward, GetPosition());
	}

	/////////////////////////////////////////////////////////////////////
	// Overrides
	////////////////////////////////////////////////////////////////////

	void RegisterCallMethods() {
		METHOD_CheckSendClientAmmo = RegisterCallMethod("CheckSendClientAmmo");
		METHOD_DelayedStartFire = RegisterCallMethod("DelayedStartFire");
		METHOD_FireModeAuto = RegisterCallMethod("FireModeAuto");
		METHOD_AIAmnesia = RegisterCallMethod("AIAmnesia");
	}

	void CreateTestBeamLaser() {
		if (_cTestLaser == null) {
			_cTestLaser = Tools.CreateLaserPointer(GetModule(), "LaserBeamRed", 1, fRange, _bTestBeamSingle);
		}
	}

	void UpdateTestBeamParams() {
		_cTestLaser.SetRange(fRange);
		_cTestLaser.m_bSingleBeam = _bTestBeamSingle;
	}

	void InitializeZoomer() {
	}

	void Acquire(Module mod, Pawn owner) {
		super.Acquire(mod, owner);
		if (cZoomer != null) {
			mod.AcquireObjectModule(cZoomer);
		}
		// With no owner, the weapon is detached from its parent.
		if (owner == null) {
			DetachFromParent();
		}
		RegisterCallMethods();
		// The last shot time is reset on acquire, so a new owner waits the full delay before the
		// first shot.
		fLastShotT = GetTime();
		oLastHit = null;
	}
	/////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////

	/*!
	Fire - fires in a given direction from the owner's fire origin.
	Optionally draws a trace laser (bShowFireTrace).
	*/
	void Fire(Vector v) {
		if (Owner == null) {
			LogR(" " + this + " Fire() Owner == null! (bNetIsOwner:" + bNetIsOwner + ")\n");
			CancelFire();
			return;
		}

		Vector vBarrelLocal = GetOwnerFireOrigin();
		Vector vDir = new Vector(v);
		vDir.Normalize();

		//fire made here!
		if (bShowFireTrace) {
			if (cFireTraceLaser == null) {
				cFireTraceLaser = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
			}
			Vector vEnd = new Vector(vDir);
			vEnd.Mul(10000.0f);
			vEnd.Add(vBarrelLocal);
			cFireTraceLaser.PointFromTo(vBarrelLocal, vEnd);
		}

		Fire(vBarrelLocal, vDir);
	}

	// Like Fire(Vector), but without the owner check
	void FireFake(Vector v) {
		Vector vBarrelLocal = GetOwnerFireOrigin();
		Vector vDir = new Vector(v);
		vDir.Normalize();

		//fire made here!
		if (bShowFireTrace) {
			if (cFireTraceLaser == null) {
				cFireTraceLaser = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
			}
			Vector vEnd = new Vector(vDir);
			vEnd.Mul(10000.0f);
			vEnd.Add(vBarrelLocal);
			cFireTraceLaser.PointFromTo(vBarrelLocal, vEnd);
		}

		Fire(vBarrelLocal, vDir);
	}

	boolean CheckIfCanLocalFire(ChromeActor cUser, Vector vBarrelLocal, Vector vDir) {
		boolean bReturn = true;
		if (cUser == null) {
			return false;
		}
		if (cUser.bDead)
		{
			return false;
		}
		if (cUser instanceof NewAI) {
			if (!((NewAI) cUser).m_bIsActive) {
				return false;
			}
		}
		return bReturn;
	}

	LaserPointer cFireTraceLaser = null;

	static final int MSG_SERVER_FIRE = 100;
	static final int MSG_CLIENT_FIRE = 101;
	static final int MSG_CLIENT_AMMO = 102;

	void MsgSendServerFire(Vector vBarrel, Vector vDir) {
		MessageNewServerFire();
		MessagePackVector(vBarrel);
		MessagePackVector(vDir);
		MessageSend();
	}

	void MessageNewServerFire() {
		MessageNewUnreliable(MSG_SERVER_FIRE);
	}

	/*!
	Receives information that the owner pawn has fired.
	This is a server side call.
	*/
	void MsgRecvServerFire() {
		Vector vBarrel = MessageUnPackVector();
		Vector vDir = MessageUnPackVector();
		MessageEnd();

		// Requests are dropped while the weapon must be fired from hands but nInvState is not 2,
		// when there is no owner, or when the weapon is deleted.
		if (m_bFireOnlyFromHands && nInvState != 2 || Owner == null || bDeleted) {
			return;
		}

		if (!ServerVerifyFire(vBarrel)) {
			return;
		}

		// A fire request that arrives with an empty weapon fires nothing on the server and only
		// resyncs the client's ammo display.
		if (GetState() == STATE_NO_AMMO) {
			// Resetting nAmmoSent to one above nAmmo guarantees the two differ, so the next ammo
			// check sends the real count back to the client.
			nAmmoSent = nAmmo + 1;
			StartCheckSendClientAmmo();
			return;
		}

		Owner.WeaponFireOnServer();
		PerformIncomingFire(vBarrel, vDir);
	}

	void PerformIncomingFire(Vector vBarrel, Vector vDir) {
		// The server-side shot must not move fLastShotT. The shot time goes to
		// fLastShotOnServerTime and the previous fLastShotT is put back afterwards.
		float fTemp = fLastShotT;
		Fire(vBarrel, vDir);
		fLastShotOnServerTime = fLastShotT;
		fLastShotT = fTemp;
	}

	int m_nReceivedAmmoCounter = 0;
	int m_nReceivedAmmo = 0;

	void AIAmnesia() {
		NewAI.s_bIKnowWhereYouAre = false;
	}

	boolean m_bFireOnlyFromHands = true;

	void Fire(Vector vBarrelPos, Vector vDir) {

		// Grenade mode never uses nAmmo. When the counter for the current mode is already zero,
		// the shot still updates fLastShotT but uses up nothing.
		if (nAmmo > 0 && !bGrenadeMode) {
            --nAmmo;
            if (Owner instanceof Player)
            {
            	NewAI.s_bIKnowWhereYouAre = true; // only after fire those bots have an information about players location.
            }

			// Each shot restarts a 3 second timer. AIAmnesia clears the shared flag only once 3
			// seconds pass with no further shot.
			DisableCallMethod(METHOD_AIAmnesia);
			CallMethodIn(METHOD_AIAmnesia, 3.0f);
        } else if (bGrenadeMode && nAmmoGrenades > 0) {
	        --nAmmoGrenades;
			java.util.Vector ammoVec = cInventory.GetInvObjects(1);
			// Only the first Ammo entry of type eBulletType2 that still has a count loses one
			// round. Setting i to the size ends the loop.
			for (int i=0; i<ammoVec.size(); i++) { 
				if (((Ammo)ammoVec.elementAt(i)).eAmmoType==eBulletType2 && ((Ammo)ammoVec.elementAt(i)).nCount>0) {
					--((Ammo)ammoVec.elementAt(i)).nCount;

					i=ammoVec.size();
				}
			}
			SetGrenadesCounter();
		}
		fLastShotT = GetTime();
	}

	void FxAndSoundManager(MeshObject obj, int iMaterialType, Vector vPos, Vector vNormal,
			Vector vSpeed, ControlObject cObstacle, int ObstacleElement, int elocalBulletType, String slocalFXHitName, boolean bNoTrace)
	{
		if (obj == null)
		{
			LogD(" ERROR: "+this+" nInvState:" + nInvState + " cInventory:" + cInventory + "\n");
			return;
		}
		
		ChromeModule cModule = (ChromeModule)GetModule();
		float fCameraDistance = cModule.GetCameraDistance(vPos);
		// The main player's own shots are treated as being at the camera, so their hit sound and
		// effects are never cut by distance.
		if (Owner == cModule.GetMainPlayer()){
			fCameraDistance = 0.0f;
		}

		// Cannon bullet explosion sound
		if (obj != null && fCameraDistance < fMaxHitSound && this instanceof CannonController) {
			CannonController cCannon = (CannonController)this;
			if( !cCannon.m_sBulletExplosionSound.equalsIgnoreCase("") ) {
				String sSoundName = "Data/Sounds/weapons/" + cCannon.m_sBulletExplosionSound;
				sSoundName += ("1.wav");
				obj.PlaySound(sSoundName, vPos, fMinHitSound, fMaxHitSound);			
			}
		}
		
		StaticFxAndSoundManager( obj, iMaterialType, vPos, vNormal, vSpeed, cObstacle, ObstacleElement, elocalBulletType, slocalFXHitName, bNoTrace, fCameraDistance);
	}

	static float fMinHitSound = 1500.0f;
	static float fMaxHitSound = 4000.0f;
	static float fMaxDistanceToCamera = 3500.0f;
	static float fMinGlassSound = 1000.0f;
	static float fMaxGlassSound = 5000.0f;

	// Breaks the hit glass element if possible and plays the shatter sound
	static void StaticExecBreakGlass( Vector vPos, Vector vNormal, Vector vSpeed, ControlObject cObstacle, int ObstacleElement ) {
		if( cObstacle != null && ObstacleElement != -1 && cObstacle instanceof MeshObject ) {
			MeshObject mo = (MeshObject)cObstacle;
			float fVelocity = 1000.0f;
			float fRadius = 40.0f;
			// This normalises the caller's speed vector in place.
			vSpeed.Normalize();
			if( mo.FXBrokenGlass_ShotABulletToElement(ObstacleElement, vPos, vSpeed, fVelocity, fRadius) ) {
				mo.PlaySound( "Data/Sounds/GlassShatter.wav", vPos, fMinGlassSound, fMaxGlassSound );
			}
		}		
	}

	static void StaticFxAndSoundManager(MeshObject obj, int iMaterialType, Vector vPos, Vector vNormal,
				Vector vSpeed, ControlObject cObstacle, int ObstacleElement, int eBulletType, String sFXHitName, boolean bNoTrace, float fCameraDistance) {

		if (obj == null) {
			return;
		}

		if( fCameraDistance < fMaxHitSound )
		{
			obj.PlaySound(EAmmoType.GetSoundName(eBulletType, iMaterialType), vPos, fMinHitSound, fMaxHitSound);
		}
		// The sound is played within fMaxHitSound. Visual effects stop beyond
		// fMaxDistanceToCamera, which is the smaller limit.
		if( fCameraDistance > fMaxDistanceToCamera){
			return;
		}

		if (sFXHitName != null) {
			obj.ExecuteFX(sFXHitName, vPos);
		}

		// Only an obstacle whose exact class is MeshObject counts as world geometry. Subclasses
		// take the object branch.
		if (cObstacle != null && cObstacle.getClass() != MeshObject.class) {

			//don't give an effect on NPcs only on trace and sparks objects
			if (cObstacle instanceof Pawn && !(cObstacle instanceof NewAI)) { // exclude pawns but not bots/ai
				return;
			//likewise for individual
			} else if (cObstacle instanceof Individual) {
				return;
			}
            if( cObstacle instanceof NewAI ) {
                iMaterialType = ((NewAI)cObstacle).GetHitMaterial(iMaterialType, ObstacleElement);
            }

			Vector vPosInObstacle = null;
			Vector vNormalInObstacle = null;

			// Hits on NewAI get their material remapped above, but they still receive no trace
			// effect.
			if (bNoTrace || iMaterialType < 0 || cObstacle instanceof StationaryCannon || cObstacle instanceof NewAI) {
				return;
			}

			if (ObstacleElement == -1) {
				vPosInObstacle = cObstacle.PointWorldToLocal(vPos);
				vNormalInObstacle = cObstacle.VectorWorldToLocal(vNormal);
				obj.ExecuteFXTrace(cObstacle, EAmmoType.GetFXName(eBulletType, iMaterialType), vPosInObstacle, vNormalInObstacle);
			} else {
				vPosInObstacle = ((MeshObject)cObstacle).PointWorldToLocal(ObstacleElement, vPos);
				vNormalInObstacle = ((MeshObject)cObstacle).VectorWorldToLocal(ObstacleElement, vNormal);
				obj.ExecuteFXTrace(cObstacle, ObstacleElement, EAmmoType.GetFXName(eBulletType, iMaterialType), vPosInObstacle, vNormalInObstacle);
			}

		} else {

			// collision only with world
				obj.ExecuteFX(EAmmoType.GetFXName(eBulletType, iMaterialType), vPos, vNormal);
				
				// particles on ammo detonation
				obj.ExecuteParticleSystem(EAmmoType.GetFXName(eBulletType, iMaterialType), vPos, vNormal);
				if (!bNoTrace) {
					obj.ExecuteFXTrace(EAmmoType.GetFXName(eBulletType, iMaterialType), vPos, vNormal);
				}
		}
	}

	/**
	Tries to cut off a body part of the hit object.
	@param obj hit object
	@param iElement hit mesh element
	@param vSpeed bullet speed
	*/
	public void CutBodyPart(MeshObject obj, int iElement, Vector vSpeed)
	{
		//is it pawn?
		if (!(obj instanceof Pawn)) {
		        return;
		}

		//determ which bone it was and check if pawn can lose it
		byte eBone = obj.GetBoneIDFromMeshElem(iElement);
		if (eBone == -1) {
			return;
		}

		if(!((Pawn)obj).CanCutBodyPart(eBone, fDamage * fDamageMult) ) {
			return;
		}

		if( bCutBodyPartsCutPart ) {
			// This scales the caller's speed vector in place and adds 400 upward before it is used
			// for the cut-off part.
			vSpeed.Mul(0.001f);
			vSpeed.fY += 400.0f;
			obj.ExecuteFXMeshPart( obj, iElement, vSpeed, 1.0f, "CutBodyPartMeshPart", new Vector(0.0f,0.0f,0.0f), new Vector(0.0f,0.0f,1.0f) );
		}

		boolean bCut = false;
	
		if( bCutBodyParts ) {
			bCut = ((Pawn)obj).CutBodyPart(eBone, fDamage*fDamageMult);
		}

		// Blood is spawned only when the cut actually happened, which needs bCutBodyParts and a
		// cut the pawn accepted.
		if( !bCut ) {
			return;
		}

		if( bCutBodyPartsBlood ) {
			//check if sCutBodyPartsBlood is defined
			if( ((Pawn)obj).sCutBodyPartsBlood[eBone].length() != 0 ) {
				//spawn some blood FX
				Vector vPos = obj.PointWorldToLocal(iElement, obj.GetBoneJointPos(eBone));
				Vector vNormal = obj.VectorWorldToLocal(iElement, obj.GetBoneDirVector(eBone));
				obj.ExecuteParticleSystem( obj, iElement, ((Pawn)obj).sCutBodyPartsBlood[eBone], vPos, vNormal );
			}
		}		

	}

	boolean CanFire() {
		if (nAmmo <= 0) {
			return false;
		}
		
		// Is it possible to use a weapon so fast?
		if (GetTime() - fLastShotT >= 1.0f/fRateOfFire)
			return true;
		
		return false;
	}
	
	/*!
	Returns the weapon state:
	STATE_NO_AMMO when out of ammo (or grenades in grenade mode),
	STATE_READY when the fire delay has passed, otherwise STATE_OVERHEAT.
	*/
    int GetState() {
		if (nAmmo <= 0 && !bGrenadeMode)
			return STATE_NO_AMMO;
        if (nAmmoGrenades <=0 && bGrenadeMode)
            return STATE_NO_AMMO;
		// fDelay is in seconds per shot because it is computed from fRateOfFire as 60 divided by
		// the rate. For example, 10 gives 6 s and 600 gives 0.1 s.
		if (GetTime()-fLastShotT >= fDelay)
			return STATE_READY;
		else
			return STATE_OVERHEAT;
	}

	/*!
	Starts fire in a given mode.
	*/	
	public void StartFire(byte nMode) {
		// Any pending delayed start or auto repeat is cancelled first, so two fire sequences never
		// overlap.
		StopFire();

		//set current fire mode
		nCurrentMode = nMode;
		nShots = 0;
		
		//check weapon state and only when READY tell it to fire
		//otherwise tell it to fire a bit later or don't fire at all
		int iWeaponState = GetState();

		if (iWeaponState == STATE_READY) {	
			DelayedStartFire();
		} else if (iWeaponState == STATE_OVERHEAT && nMode == MODE_AUTO) {
			float fCoolDownTime = fDelay - (GetTime()-fLastShotT);
			// The value is clamped at zero because the time can have moved past fDelay since
			// GetState was read.
			if( fCoolDownTime < 0.0f ) {
				fCoolDownTime = 0.0f;
			}
			CallMethodIn(METHOD_DelayedStartFire, fCoolDownTime);
		} else {
 			SendWeaponMessage(iWeaponState);
		}
	}
	
	/*!
	Starts fire in a given secondary mode.
    */
	public void StartFire(byte nMode, boolean bSecondary) {
		// Set flag here for processing in other methods
		bSecondaryMode = bSecondary;

		StartFire(nMode);
	}

	boolean m_bFirstFireModeAuto = false;
	
	/**
	Should be called when the weapon is ready to fire.
	In MODE_SINGLE requests a single shot, in MODE_AUTO calls
	FireModeAuto() and, for stationary weapons, repeats it every fDelay.
	*/
	protected void DelayedStartFire() {
		switch (nCurrentMode) {

		case MODE_SINGLE:
			SetFireModeSingle();
			break;

		case MODE_AUTO:
			m_bFirstFireModeAuto = true;
			FireModeAuto();			
			// A stationary weapon repeats through the timed call every fDelay. Other weapons
			// continue the series in OnPostUpdate through m_bSeriadochuja.
			if (m_bIsThisStationary)
				 CallMethodEvery (METHOD_FireModeAuto, fDelay);
			break;

		default:
			break;
		}		
	}

	boolean m_bIsThisStationary = false;


	/**
	Performs a pending single shot and continues an automatic series
	when the fire delay has passed.
	*/
	void OnPostUpdate() {
		// The shot requested by SetFireModeSingle happens here, once per update, and the flag is
		// cleared only after it fires.
		if (m_bFireModeSingle) {
			FireModeSingle();

			m_bFireModeSingle = false;
		}
		
		m_bFirstFireModeAuto = false;

		// The first auto shot records m_fLastShotTime. A new shot follows only once more than
		// fDelay has passed since then.
		if(m_bSeriadochuja && !m_bIsThisStationary)	{
			float fTime = GetModule().GetTime();
			if(m_fLastShotTime + fDelay < fTime)
			{
				FireModeAuto();
				m_fLastShotTime = fTime;
			}
		}
	}

	boolean m_bSetSendClientStateOnPlayerGotInHands = false;
	
	// Sets a flag so that the whole state is sent when the weapon gets into the player's hands
	void SetSendClientStateOnPlayerGotInHands()
	{
		m_bSetSendClientStateOnPlayerGotInHands = true;		
	}

	// Server side. Sends the whole state if it was requested
	void OnPlayerGotInHands() {
		if (m_bSetSendClientStateOnPlayerGotInHands) {
			m_bSetSendClientStateOnPlayerGotInHands = false;

			if (Role < 4){
				return;
			}
			MsgSendClientState();
		}
	}

	public int m_nAIShotsOnEasy = 0;
	private boolean m_bBeingReloaded = false;

	protected void FireModeAuto() {
		if (nCurrentMode == MODE_AUTO) {
			int nState = GetState();
			// AI on the easy difficulty level stops after a limited number of shots
			if (Owner != null && Owner instanceof NewAIHuman && ChromeGame.GetDiffLevel() == 1) {
				if (m_nAIShotsOnEasy < 20 && (nState & STATE_NO_AMMO) == 0) {
					SetFireModeSingle();
					if (m_bIsThisStationary) {
						CallMethodIn("FireModeAuto", fDelay);
					} else {
						m_bSeriadochuja = true;
						// A value of -1 marks that no series is running. The first shot sets the
						// start time only when it is not already set.
						if (m_fLastShotTime == -1) {
							m_fLastShotTime = GetModule().GetTime();
						}
					}
				} else {
					m_nAIShotsOnEasy = 0;
					nAmmo = 0;
					nState = GetState();
					StopFire();
					SendWeaponMessage(nState);
					m_bSeriadochuja = false;
					m_fLastShotTime = -1;
				}
			} else if ((nState & STATE_NO_AMMO) == 0 && (nRoundShots == 0 || nShots < nRoundShots)) {
				SetFireModeSingle();
				if (m_bIsThisStationary) {
					CallMethodIn("FireModeAuto", fDelay);
				} else {
					m_bSeriadochuja = true;
					if (m_fLastShotTime == -1) {
						m_fLastShotTime = GetModule().GetTime();
					}
				}
			} else {
				StopFire();
				SendWeaponMessage(nState);
				m_bSeriadochuja = false;
				m_fLastShotTime = -1;
			}
		}
	}

	protected void SetFireModeSingle() {
		m_bFireModeSingle = true;
	}

	protected void FireModeSingle() {
		// When the player has a friend on target, the shot is skipped. Secondary fire is also
		// cancelled so that it does not keep retrying.
		if (Owner != null && Owner instanceof Player && ((Player)Owner).bIsFriendOnTarget) {
			if (CanSecondaryFire() && ((Player)Owner).nFiring == _FIRING_SECONDARY) {
				CancelFire();
			}
			return;
		}
		Player cPlayer = ((ChromeModule)GetModule()).GetMainPlayer();
		if (this instanceof WeaponClaymore) {
			WeaponClaymore cClaymore = (WeaponClaymore)this;
			if (bGrenadeMode && cClaymore.claymores.size() > 0) {
				cPlayer.nFiring = _FIRING_SECONDARY;
				Fire(GetOwnerFireDir());
				SendWeaponMessage(STATE_SHOT);
				if (cClaymore.nAmmo <= 0) {
					SendWeaponMessage(STATE_NO_AMMO);
				} else {
					float t = cPlayer.HandsAnims.GetLength(BaseAnimations.A_WEA_FIRE2);
					cPlayer.SetHideWeapon(false);
					cPlayer.CallMethodIn("HideWeapon2", t);
				}
			} else if (!bGrenadeMode && nAmmo > 0 && ((WeaponClaymore)this).GetLayingOutPos() != null) {
				((ChromeModule)GetModule()).GetMainPlayer().nFiring = _FIRING_PRIMARY;
				Fire(GetOwnerFireDir());
				SendWeaponMessage(STATE_SHOT);
				if (cClaymore.nAmmo <= 0) {
					float t = cPlayer.Anims.GetLength(BaseAnimations.A_WEA_FIRE);
					cPlayer.SetHideWeapon(true);
					cPlayer.CallMethodIn("ShowDetonator", t);
				}
			}
		} else {
			if (Owner instanceof Player) {
				cPlayer.Anims.RandomFireAnim();
				if (cPlayer.ActiveWeapon != null) {
					if (cPlayer.nCurrentState == 1) {
						// An nCurrentState of 1 takes the aiming recoil value. Any other state
						// takes the mode-dependent value.
						cPlayer.fCurrentAccuracy += cPlayer.ActiveWeapon.GetRecoilAccChangeAim();
					} else {
						cPlayer.fCurrentAccuracy += cPlayer.ActiveWeapon.GetRecoilAccChange();
					}
				}
			}
			Fire(GetOwnerFireDir());
			SendWeaponMessage(STATE_SHOT);
		}
		nShots++;
		// This counts every shot, not only AI ones. FireModeAuto resets it only in the easy-level
		// branch.
		m_nAIShotsOnEasy++;
	}

	public void StopFire() {
		CancelFire();
	}

	public void CancelFire() {
		// This resets every part of a firing sequence: the mode, the shot count, the pending calls
		// and the auto series state.
		nCurrentMode = MODE_IDLE;
		nShots = 0;
		DisableCallMethod(METHOD_DelayedStartFire);
		DisableCallMethod(METHOD_FireModeAuto);
		m_bSeriadochuja = false;
		m_fLastShotTime = -1;
	}

	void Reload(Ammo ammo) {
		if (ammo.eAmmoType == eBulletType) {
			// The magazine is filled up to nCapacity and the rest stays in the Ammo object. For
			// example, with a count of 100 and a capacity of 60, the magazine holds 60 and 40 are
			// left.
			if (ammo.nCount >= nCapacity) {
				nAmmo = nCapacity;
			} else {
				nAmmo = ammo.nCount;
			}
			ammo.nCount -= nAmmo;
			nAmmoSent = nAmmo;
			Log("[Weapon.Reload] Weapon reloaded!\n");
		} else {
			Log("[Weapon.Reload] Attempt to reload with wrong bullet type!\n");
		}
	}

	void Reload(int nCount) {
		// A count above nCapacity is refused and changes nothing, including m_bBeingReloaded.
		if (nCount <= nCapacity) {
			nAmmo = nCount;
			nAmmoSent = nAmmo;
			Log("[Weapon.Reload] Weapon reloaded!\n");
			m_bBeingReloaded = false;
		} else {
			Log("[Weapon.Reaload] Attempt to reload with too many bullets!\n");
		}
	}

	void Execute(Actor executor) {
		super.Execute(executor);
	}

	Vector GetOwnerFireOrigin() {
		if (Owner == null) {
			CancelFire();
			// Without an owner any fire is cancelled, and a zero origin is returned so that
			// callers still receive a vector.
			return Vector.Zero;
		}
		return Owner.GetFireOrigin();
	}

	Vector GetOwnerFireDir() {
		// A forced direction overrides the owner and is used even when there is no owner.
		if (m_vForcedFireDir == null) {
			if (Owner == null) {
				CancelFire();
				return Vector.Forward;
			}
			return Owner.GetFireDir();
		}
		return m_vForcedFireDir;
	}

	void SendWeaponMessage(int nState) {
		if (Owner == null) {
			CancelFire();
			return;
		}
		Owner.MessageWeapon(nState);
	}

	private int nWeaponID = 0;

	void SetWeaponID(int nID) {
		nWeaponID = nID;
	}

	int GetWeaponID() {
		return nWeaponID;
	}

	void JustAddedToInventory() {
	}

	ControlObject[] l_aTmpObject = new ControlObject[1];

	ControlObject GetObjectInSight() {
		if (Owner == null) {
			return null;
		}
		Vector vDir = Owner.GetAimDir();
		Vector vOrigin = Owner.GetFireOrigin();
		Vector vEnd = new Vector(vDir);
		vEnd.Mul(fRange);
		vEnd.Add(vOrigin);
		// The trace excludes the owner, so it cannot report its own pawn as the target.
		l_aTmpObject[0] = GetObjectDamageExclude();
		Collision stCollObjects = NewAI.AITrace(this, vOrigin, vEnd, NewAI._AITRACE_IGNORE_GLASS, l_aTmpObject);
		if (stCollObjects != null) {
			return stCollObjects.Obstacle;
		}
		return null;
	}

	// Negative values in params leave the current value unchanged
	public void SetWeaponParams(ParamWeaponParams params) {
		if (params.fAIEffectiveRange >= 0.0f) {
			fAIEffectiveRange = params.fAIEffectiveRange;
		}
		if (params.fAIBurstTime >= 0.0f) {
			fAIBurstTime = params.fAIBurstTime;
		}
		if (params.fAIRandomBurstTime >= 0.0f) {
			fAIRandomBurstTime = params.fAIRandomBurstTime;
		}
		if (params.fAIMaxBurstDistance >= 0.0f) {
			fAIMaxBurstDistance = params.fAIMaxBurstDistance;
		}
		if (params.fAIBurstFireDelay >= 0.0f) {
			fAIBurstFireDelay = params.fAIBurstFireDelay;
		}
		if (params.fAIRandomBurstFireDelay >= 0.0f) {
			fAIRandomBurstFireDelay = params.fAIRandomBurstFireDelay;
		}
		if (params.fDamageMult >= 0.0f) {
			fDamageMult = params.fDamageMult;
		}
		if (params.nAIReadinessToAim >= 0) {
			nAIReadinessToAim = params.nAIReadinessToAim;
		}
		if (params.nAIReadinessToStopAiming >= 0) {
			nAIReadinessToStopAiming = params.nAIReadinessToStopAiming;
		}
		if (params.fAISingleFireDelay >= 0.0f) {
			fAISingleFireDelay = params.fAISingleFireDelay;
		}
		if (params.fAIRandomSingleFireDelay >= 0.0f) {
			fAIRandomSingleFireDelay = params.fAIRandomSingleFireDelay;
		}
		if (params.fAISingleBulletDelay >= 0.0f) {
			fAISingleBulletDelay = params.fAISingleBulletDelay;
		}
		if (params.fAIRandomSingleBulletDelay >= 0.0f) {
			fAIRandomSingleBulletDelay = params.fAIRandomSingleBulletDelay;
		}
		if (params.nAIMinSingleFireBullets >= 0) {
			nAIMinSingleFireBullets = params.nAIMinSingleFireBullets;
		}
		if (params.nAIMaxSingleFireBullets >= 0) {
			nAIMaxSingleFireBullets = params.nAIMaxSingleFireBullets;
		}
		if (params.fAIMinDesiredHitRatio >= 0.0f) {
			fAIMinDesiredHitRatio = params.fAIMinDesiredHitRatio;
		}
		if (params.fAIMaxDesiredHitRatio >= 0.0f) {
			fAIMaxDesiredHitRatio = params.fAIMaxDesiredHitRatio;
		}
		if (params.fAIAimingAccAdd >= 0.0f) {
			fAIAimingAccAdd = params.fAIAimingAccAdd;
		}
		if (params.fAISingleFireAccAdd >= 0.0f) {
			fAISingleFireAccAdd = params.fAISingleFireAccAdd;
		}
	}

	void StartFire() {
	}

	ChromeActor GetObjectDamageExclude() {
		return Owner;
	}

	void SetBullet(Bullet bullet) {
		cBullet = bullet;
		UpdateBullet();
	}

	private void UpdateBullet() {
		if (cBullet != null) {
			cBullet.Init(this, null);
		}
	}

	boolean AddToInventory(Actor executor, boolean bLoud) {
		if (super.AddToInventory(executor, bLoud)) {
			ChangeNetOwner(executor);
			if (cBullet != null) {
				cBullet.SetOwner(this);
				cBullet.Init(this);
			}
			return true;
		}
		return false;
	}

	public String GetBulletClassName() {
		return null;
	}

	/**
	 Loads the save game data of the weapon.
	*/
	public void SGLoadChunk(FileChunk cParentFC){
		FileChunk.Log("[Weapon.SGLoadChunk]\n");
		// Every field must be read in exactly the order SGSaveChunk writes it. Chunk id 1134 must
		// match on both sides.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == 1134){
			super.SGLoadChunk(cFC);
			 m_bFireModeSingle = cFC.LoadBool();
			nAmmo = cFC.LoadInt();

			oLastHit = (ControlObject)cFC.LoadObjectRef();
			
			nCurrentMode = (byte)cFC.LoadInt();
			nShots = cFC.LoadInt();
			
			fLastShotT = cFC.LoadFloat();
			fLastShotOnServerTime = cFC.LoadFloat();
			fDelay = cFC.LoadFloat();

			nWeaponID = cFC.LoadInt();

			boolean bBullet = cFC.LoadBool(); // whether bullet data follows
			if (bBullet) {
				if (cBullet == null) {
					CrashLog("(HACK)ERROR! Bullet in save but no bullet in weapon <" + GetName() + ":" + GetUniqueID() + "> \n");
					// Bullet data that has no bullet to go into is still read as a chunk and
					// thrown away, so that the fields after it stay aligned.
					FileChunk cFCDumpChunk = GameObject.LoadChunk(cFC);
					cFCDumpChunk.delete();
				} else {
					FileChunk.Log("[Weapon.SGLoadChunk] Bullet -> Name = <" + cBullet.GetName() + "> ClassName = <" + cBullet.getClass().getName() + "> \n");
					cBullet.SGLoadChunk(cFC);
                }
			} else {
				// The saved game had no bullet, so the existing bullet is hidden and the reference
				// dropped.
				if (cBullet != null) {
					cBullet.DeactivateOnModuleAlways();
					cBullet.EnableRendering(false);
					ClearBulletRef(); 
				}	
			}		

			boolean bZoomer = cFC.LoadBool();
			if (bZoomer) {
				if (cZoomer == null) {
					cZoomer = (Zoomer)CreateObject("Zoomer");
					cZoomer.cOwner = this;
				}
				cZoomer.SGLoadChunk(cFC);
			}

			fAIEffectiveRange = cFC.LoadFloat();

			fAIBurstTime = cFC.LoadFloat();
			fAIRandomBurstTime = cFC.LoadFloat();
			fAIMaxBurstDistance = cFC.LoadFloat();
			fAIBurstFireDelay = cFC.LoadFloat();
			fAIRandomBurstFireDelay = cFC.LoadFloat();

			fDamageMult = cFC.LoadFloat();
			nAIReadinessToAim = cFC.LoadInt();
			nAIReadinessToStopAiming = cFC.LoadInt();
			m_bFireOnlyFromHands = cFC.LoadBool();

		  nRoundShots = cFC.LoadInt();


			fRateOfFire = cFC.LoadFloat();
			fRange = cFC.LoadFloat();
			fDamage = cFC.LoadFloat();
			fPhysicsSimDamage = cFC.LoadFloat();

			m_bBeingReloaded = cFC.LoadBool();

		}

		cFC.delete();

	}

	public void SGSaveChunk(FileChunk cFCParent){
		FileChunk.Log("[Weapon.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1134,cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bFireModeSingle);
		cFC.SaveInt(nAmmo);
		cFC.SaveObjectRef(oLastHit);

		cFC.SaveInt(nCurrentMode);
		cFC.SaveInt(nShots);

		cFC.SaveFloat(fLastShotT);
		cFC.SaveFloat(fLastShotOnServerTime);
		cFC.SaveFloat(fDelay);

		cFC.SaveInt(nWeaponID);

	 // Bullet data is saved only for WeaponGranatStiHgr24 bullets whose bSG is false. Loading
	 // relies on the bool written here.
	 if (cBullet != null && !cBullet.bSG && this instanceof WeaponGranatStiHgr24){ 
			cFC.SaveBool(true); // information about bullet , so on LOAD we can know whether we should load bullet or not
		    FileChunk.Log("[Weapon.SGSaveChunk] Bullet -> Name = <" + cBullet.GetName() + "> ClassName = <" + cBullet.getClass().getName() + "> \n");
		    cBullet.SGSaveChunk(cFC);
		} else{
			cFC.SaveBool(false);
		}


		// save the data stored in a Zoomer class if it exists
		cFC.SaveBool(cZoomer != null);
		if (cZoomer != null) {
			cZoomer.SGSaveChunk(cFC);
		}

		cFC.SaveFloat(fAIEffectiveRange);

		cFC.SaveFloat(fAIBurstTime);
		cFC.SaveFloat(fAIRandomBurstTime);
		cFC.SaveFloat(fAIMaxBurstDistance);
		cFC.SaveFloat(fAIBurstFireDelay);
		cFC.SaveFloat(fAIRandomBurstFireDelay);

		cFC.SaveFloat(fDamageMult);
		cFC.SaveInt(nAIReadinessToAim);
		cFC.SaveInt(nAIReadinessToStopAiming);
		cFC.SaveBool(m_bFireOnlyFromHands);

    cFC.SaveInt(nRoundShots);
		cFC.SaveFloat(fRateOfFire);
		cFC.SaveFloat(fRange);
		cFC.SaveFloat(fDamage);
		cFC.SaveFloat(fPhysicsSimDamage);

        cFC.SaveBool(m_bBeingReloaded);

		cFC.delete();

	}

	public void SGUpdate(){
		FileChunk.Log("[Weapon.SGUpdate]\n");
		super.SGUpdate();
		if (cBullet != null) {
			cBullet.SGUpdate();
		}
	}

	boolean bSendingAmmo = false;

	void StartCheckSendClientAmmo(){
	}

	void CheckSendClientAmmo() {
		// While the count keeps changing, this reschedules itself every
		// sm_fMinUpdateClientAmmoTime seconds and stops once a check finds no change.
		if (nAmmoSent != nAmmo) {
			nAmmoSent = nAmmo;
			bSendingAmmo = true;
			CallMethodIn( METHOD_CheckSendClientAmmo, sm_fMinUpdateClientAmmoTime);
		} else {
			bSendingAmmo = false;
			DisableCallMethod(METHOD_CheckSendClientAmmo);
		}
	}

	boolean bSendClientAmmoReliable = false;
	boolean bSendClientNotOwnerAmmo = false;
	int		nSendClientNotOwnerAmmoCnt = 0;

	// Server side. Sets flags for sending ammo
	void SetSendClientAmmoMode() {
		// Sending is reliable for an empty or full magazine, for the first send, and during net
		// initialisation.
		bSendClientAmmoReliable = nAmmo <= 0 || nAmmo == nCapacity || !bSendingAmmo || bNetInit;
		// Clients that do not own the weapon receive the count on every sixth call, and always
		// when the magazine is empty or full.
		bSendClientNotOwnerAmmo = nAmmo <= 0 || nAmmo == nCapacity || (nSendClientNotOwnerAmmoCnt % 6) == 0;
		nSendClientNotOwnerAmmoCnt++;
	}
    
	void CheatGiveAmmo(){

		if (Owner instanceof PlayerSingle) {
		nAmmo = 500;
	}
	}	

    void SetGrenadesCounter() 
    {
		Player MainPlayer = ((ChromeModuleSingle)GetModule()).GetMainPlayer();
	    ((PlayerHUD)MainPlayer).HUD.GetHUDPlayer().m_cSecondCounter.SetText( String.valueOf(nAmmoGrenades) );
    }
	void CheatTune(){
		if (Owner instanceof PlayerSingle) {
			SetBaseAcc(0.8f);
			SetAimAcc(0.6f);
			fRunJumpAccChange = 0.0f;

			fWalkSnakeAccChange = 0.0f;
			fRecoilShiftChange = 0.0f;

            fRecoilAccChange = 0.0f;
			if(fDamage < 500){
				fDamage = 500f;
			}
			if(fDelay > 0.5f){
				fDelay = 0.5f;
	}
		}

	}		


	boolean CanBeUsedByPlayer(){
		if (nType != 6){
			return true;
	}
		return false;
	}

 	public void SetPositionOnGroundDrop(Vector vPos, Vector vDroppingPawnPos)
	{
		Vector vDir = Vector.Forward;
		vUpOnGround.fX = -1.0f;
		vUpOnGround.fY = 0.0f;
		// The up vector gets a random Z between -1 and 1 before normalising, which tilts the
		// weapon randomly on the ground.
		vUpOnGround.fZ = 1.0f-RandomFloat(2.0f);
		vUpOnGround.Normalize();
		
		FromUpForwardPos(vUpOnGround, vDir, vPos);

		Vector vMin = new Vector();
		Vector vMax = new Vector();
		GetMeshExtents(vMin,vMax);
		// The position is raised by the depth of the mesh below its origin so that the weapon
		// rests on the ground instead of in it.
		vPos.fY += Math.abs(vMin.fY);

		super.SetPositionOnGroundDrop(vPos, vDroppingPawnPos);
	}


    //=======================================================
    // Weapon state packing/unpacking method
    //=======================================================
    Vector m_vReqUpOnGround = null;
    //used for melee attack
    public float m_fMeleeAttackRadius = 200.0f;
    public boolean m_bCanMeleeAttack = false;
	void ApplyPosition()
	{
		// This applies the position and up vector received by UnPackStateOnGround and keeps the up
		// vector for later packing.
		FromUpForwardPos(m_vReqUpOnGround, Vector.Forward, m_vReqPos);
		vUpOnGround = m_vReqUpOnGround;
	}

	void PackStateOnGround()
	{
		MessagePackVector(GetPosition());
		MessagePackVector(vUpOnGround);
	}

	void UnPackStateOnGround()
	{
		m_vReqPos = MessageUnPackVector();
		m_vReqUpOnGround = MessageUnPackVector();
	}

	private static float sm_fMaxDistance2ToVerifyFire = 302500.0f; // 5.5m squared
	static void SetMaxDistanceToVerifyFire(float fDist) {
		// The limit is stored squared so that ServerVerifyFire can compare it directly with
		// Distance2. For example, 5.5 m passed as 550 is stored as 302500.
		sm_fMaxDistance2ToVerifyFire = fDist*fDist;
	}

	static boolean sm_bUseAxisYToVerifyFire = false;

	static Vector sm_vCurrentOwnerPos = new Vector();


	// Check if the "fire" message coming from client can be trusted, i.e. the player 
	// who has sent the message is really near to the position where the shot was made.
	boolean ServerVerifyFire(Vector vBarrel) {
		if (Owner != null && !Owner.bDead) {
			if (m_bFireOnlyFromHands){
				// While firing is limited to hands, a request is rejected unless this weapon is
				// the owner's active weapon.
				if (((Pawn)Owner).ActiveWeapon != this){
					return false;
				}
			}
			Owner.GetPosition(sm_vCurrentOwnerPos);
			// With the Y axis ignored, only the horizontal distance counts, so a barrel above or
			// below the owner still passes.
			if (!sm_bUseAxisYToVerifyFire){
				sm_vCurrentOwnerPos.fY = vBarrel.fY; // ignore differences in height
			}

			// The comparison is between squared distances, so no square root is taken. The default
			// 302500 is 550 squared, which is 5.5 m in the 1 unit = 1 cm scale used here.
			if( vBarrel.Distance2( sm_vCurrentOwnerPos ) < sm_fMaxDistance2ToVerifyFire) {
				return true;
            }
		}
		return false;
	}

	/**
	*Empties the magazine.
	*/
	void EmptyClip() {
		nAmmo = 0;
	}

	/**
	*Returns the base accuracy - so the accuracy of the not-aiming guy.
	*/
	float GetBaseAcc()	{
		if( m_bIsNetModule )
			return fBaseAcc;
		else	
			if (fBaseAccSP != -1f) // there is singleplayer specific accuracy value
				return fBaseAccSP;
			else
				return fBaseAcc;	
	}

	/**
	*Returns the aim accuracy
	*/
	float GetAimAcc()	{
		if( m_bIsNetModule )
			return fAimAcc;
		else
			if (fAimAccSP != -1f) // there is singleplayer specific accuracy value
				return fAimAccSP;
			else
				return fAimAcc;
	}

	/**
	*Sets the non-aiming accuracy (for multiplayer)
	*@param fNewAcc New value of fBaseAcc
	*/
	void SetBaseAcc(float fNewAcc)	{
		fBaseAcc = fNewAcc;
	}

	/**
	*Sets the aiming accuracy (for multiplayer)
	*@param fNewAcc New value of fAimAcc
	*/
	void SetAimAcc(float fNewAcc) {
		fAimAcc = fNewAcc;
	}


	/**
	*Sets the non-aiming accuracy (for singleplayer)
	*@param fNewAcc New value of fBaseAccSP
	*/
	void SetBaseAccSP(float fNewAcc)	{
		fBaseAccSP = fNewAcc;
	}

	/**
	*Sets the aiming accuracy (for singleplayer)
	*@param fNewAcc New value of fAimAccSP
	*/
	void SetAimAccSP(float fNewAcc) {
		fAimAccSP = fNewAcc;
	}

	/**
	*Returns a value by which accuracy recoil increases for each shot.
	*/
	float GetRecoilAccChange()	{
		if( m_bIsNetModule )
			return fRecoilAccChange;
		else
			if (fRecoilAccChangeSP != -1f) // there is singleplayer specific accuracy value
				return fRecoilAccChangeSP;
			else
				return fRecoilAccChange;
	}

	float GetRecoilAccChangeAim(){
			// This returns the aiming recoil in every mode, without the multiplayer or -1 fallback
			// that GetRecoilAccChange has.
			return fRecoilAccChangeSPAim;
	}


	/**
	*Sets the recoil accuracy change for each shot
	*@param fNewRecoilAccChange New value of fRecoilAccChange
	*/
	void SetRecoilAccChange(float fNewRecoilAccChange) {
			fRecoilAccChange = fNewRecoilAccChange;
	}

	/*
	*Sets the recoil velocity for single player shots
	*@param fNewRecoilAccChange New value of fRecoilAccChangeSP
	*/
	void SetRecoilAccChangeSP(float fNewRecoilAccChange)	{
			fRecoilAccChangeSP = fNewRecoilAccChange;
	}

	/**
	*Sets the speed of recoil
	*@param fNewSpeed New value of fAccuracyChangeSpeed
	*/
	void SetAccuracyChangeSpeed(float fNewSpeed) {
		fAccuracyChangeSpeed = fNewSpeed;
	}

	/**
	*Sets the speed of recoil for single player shots
	*@param fNewSpeed New value of fAccuracyChangeSpeedSP
	*/
	void SetAccuracyChangeSpeedSP(float fNewSpeed) {
		fAccuracyChangeSpeedSP = fNewSpeed;
	}

	/**
	*Sets the speed of aiming recoil for single player shots
	*@param fNewSpeed New value of fAccuracyChangeSpeedSPAim
	*/
	void SetAccuracyChangeSpeedSPAim(float fNewSpeed) {
		fAccuracyChangeSpeedSPAim = fNewSpeed;
	}
	/**
	*Sets the recoil velocity during aiming for single player shots
	*@param fNewRecoilAccChange New value of fRecoilAccChangeSPAim
	*/
    void SetRecoilAccChangeSPAim(float fNewRecoilAccChange) {
			fRecoilAccChangeSPAim = fNewRecoilAccChange;
	}

	float GetAccuracyChangeSpeedAim() {
		return fAccuracyChangeSpeedSPAim;
	}

	/**
	*Returns the speed at which accuracy changes
	*/
	float GetAccuracyChangeSpeed()	{
		if(m_bIsNetModule)
			return fAccuracyChangeSpeed;
		else
			if (fAccuracyChangeSpeedSP != -1f) // there is singleplayer specific accuracy value
				return fAccuracyChangeSpeedSP;
			else
				return fAccuracyChangeSpeed;
	}
	/**
	Switch the mode of weapon from single shot to burst and backward. Defined only in weapons with nAIFireModes == 3
	*/
	void SwitchMode() {
		if(nAIFireModes == 3){
			// This toggles between mode 2 (burst) and mode 1 (single). Any other value switches to
			// burst.
			if(m_nFireMode == 2){
				m_nFireMode = 1;
				Owner.TextMessage(Text.Get("&FIREMODE_SINGLE&"));	
				

			}else{
				m_nFireMode = 2;
				Owner.TextMessage(Text.Get("&FIREMODE_BURST&"));	

			}
		}
	}

	// this function is called to give degrading weapons info that they can reset their
	// forced behavior if they have such
	public void ResetForcedParams() {	
	}

	/**
	Returns a random shot delay.
	*/
	public float GetRandomShotDelay() {

		return 1.0f;
	}

	void OwnerExecuteFXBarrel(String sFXName)	{
	}

    /**
     * @return By default the AI is not interested in shooting to its friends.
     */ 
    public boolean CanShootToFriends() {

		return false;
	}

	protected float m_fDefaultDamageModdifier=0.34f;
	protected float m_fPlayerDamage=0.2f;

	public float GetDamageModiffier(boolean bIsPlayer,int nBodyPart){
		// Players always get m_fPlayerDamage. A negative body part gets the default modifier, and
		// any other index must be below the table length of 4.
		return bIsPlayer?m_fPlayerDamage:nBodyPart >= 0?GetDamageModiffier(nBodyPart): m_fDefaultDamageModdifier;
	}

	static float[] sm_aDammageMods = new float[]{1f,2f,0.5f,0.5f};

	protected float GetDamageModiffier(int nBodyPart){
		return sm_aDammageMods[nBodyPart];
	}

	protected void SetParams(){

	}	
	/**
	* Re-applies the parameters and recomputes the fire delay
	*/
	public void ResetParams(){
	  SetParams();
	  // fDelay is recomputed after SetParams so that a changed fRateOfFire takes effect. For
	  // example, a rate of 20 gives 3 s.
	  fDelay = 60f / fRateOfFire;
	}
	
	/**
	* Returns the complex type ID built from the weapon type and subtype
	*/
	public byte GetComplexWeaponType(){
		return EWeaponType.CreateTypeID(nType,nWeaponSubType);
	}	

	void LoadSoundAndFXParams()	{
		ParseKeyword Root = ParseFile("Data/Sounds/weapons/"+getClass().getName()+".scr");
		
		if(Root == null){
			CrashLog("No sound params file for "+ getClass().getName() +".\n");
			return;
		}

		for(ParseKeyword Key = Root; Key != null; Key = Key.GetNext() ) {
			// These keys are independent ifs. A repeated key overrides the earlier one, and
			// unknown keys are ignored.
			if( Key.Equals("NumOfFireSounds") )
				nSoundShoot = Key.GetIParam(0);
			if( Key.Equals("FireSound") )
				sSoundShoot = "Data/Sounds/weapons/" + Key.GetSParam(0);
			if( Key.Equals("FireSoundPlayer") )
				sSoundShootPlayer = "Data/Sounds/weapons/" + Key.GetSParam(0);
			if( Key.Equals("ReloadSound") )
				sSoundReload = "Data/Sounds/weapons/" + Key.GetSParam(0);
			if( Key.Equals("EmptySound") )
				sSoundEmpty = "Data/Sounds/weapons/" + Key.GetSParam(0);
			if( Key.Equals("MinDistance") )
				fMinShootSound = 100f * Key.GetFParam(0); // parameter is in 1m units
			if( Key.Equals("MaxDistance") )
				fMaxShootSound = 100f * Key.GetFParam(0); // parameter is in 1m units
			if( Key.Equals("FXCombName") )
				sFXCombName = Key.GetSParam(0); 
			if( Key.Equals("FXCombNamePlayer") )
				sFXCombNamePlayer = Key.GetSParam(0); 
		}
		Root.delete();

	}

}
