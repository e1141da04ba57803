/**
 * Wraps a cannon controller in an actor that hunts and fires on its own. OnCreate builds the
 * controller from the template fields in InitCannon and starts or stops hunting. It then reads
 * sound and FX settings from a script file and passes them to the controller. FireStarted stores a
 * fire mode and a positive barrel acceleration, and the next OnFrame turns that into a
 * SuperStartFire call. A looped sound's pitch follows m_fCurrAngleSpeed. Save and load write the
 * same fields in the same order, and SGUpdate reapplies the enabled state afterwards.
 */
public class InvisibleCannon extends ChromeActor implements ISecuritySystemComponent, ICannonMesh
{
////////////////////////////////////////////////////////////////////
//  TEMPLATE PARAMS
////////////////////////////////////////////////////////////////////
public boolean		bEnabledOnStart	= true;		//if false, the cannon starts disabled

//params passed to the cannon controller's SetFireParams
public int			nRoundShots			= 30;
public float		fRateOfFire			= 600;		//rounds per minute - 600 fires every 0.1 sec
public float		fLongDelay			= 0.5f;		//seconds
public float		fFireRange			= 2000.0f;
public float		fFireDamage			= 60.0f;
public float		m_fMaxHAngle			= 45.0f;
public float 	m_fMinVAngle			= -30.0f;
public float		m_fMaxVAngle			= 30.0f;
public float		m_fRotationSpeedVert = 500.0f;	//angular speed
public float		m_fRotationSpeedHoriz = 500.0f;	//angular speed
public float		m_fRandomFireDirAngle= 30.0f;
public float		m_fShootVisibleDelay	= 0.5f;

/**
 * Stays null until InitCannon runs in OnCreate; GetCannonController returns it without a null
 * check.
 */
protected ICannonController	m_Cannon			= null;
public ICannonController GetCannonController() { return m_Cannon; }

/**
 * Holds the last Enable/Disable choice, so ChangeConflictSide and SGUpdate can reapply it.
 */
protected boolean				m_bIsEnabled	= false;


////////////////////////////////////////////////////////////////////
//  INITIALIZATION
////////////////////////////////////////////////////////////////////
void OnCreate()
{
  super.OnCreate();
  
  bSG		= true;

	// Must come before Enable/Disable, which call m_Cannon without a null check.
	InitCannon();
	
  SetTraceCollType(5);
  SetCollType(2);
	SetFlag(4358);
	SetFlag(40);
	SetLighting(true);
	
	if (bEnabledOnStart)
		Enable();
	else
		Disable();
	
	// Fills the m_sInitial* and distance fields; the setters below would otherwise pass "" and 0.
	LoadSoundAndFXParams();
	GetCannonController().SetShotSound(m_sInitialShotSound);
	// An empty player sound reuses the normal fire sound; loop and loop end follow the same rule.
	// The casts rely on InitCannon having created an InvisibleCannonController.
	if (m_sInitialShotSoundPlayer.equalsIgnoreCase(""))
		GetCannonController().SetShotSoundPlayer(m_sInitialShotSound);
	else
		GetCannonController().SetShotSoundPlayer(m_sInitialShotSoundPlayer);
	((InvisibleCannonController)GetCannonController()).SetShotSoundLoop(m_sInitialShotSoundLoop);
	if (m_sInitialShotSoundLoopPlayer.equalsIgnoreCase(""))
		((InvisibleCannonController)GetCannonController()).SetShotSoundLoopPlayer(m_sInitialShotSoundLoop);
	else
		((InvisibleCannonController)GetCannonController()).SetShotSoundLoopPlayer(m_sInitialShotSoundLoopPlayer);
	((InvisibleCannonController)GetCannonController()).SetShotSoundLoopEnd(m_sInitialShotSoundLoopEnd);
	if (m_sInitialShotSoundLoopEndPlayer.equalsIgnoreCase(""))
		((InvisibleCannonController)GetCannonController()).SetShotSoundLoopEndPlayer(m_sInitialShotSoundLoopEnd);
	else
		((InvisibleCannonController)GetCannonController()).SetShotSoundLoopEndPlayer(m_sInitialShotSoundLoopEndPlayer);
	
	// These distances were already multiplied by 100 when loaded.
	GetCannonController().SetShotSoundRange(m_fMinDistance, m_fMaxDistance);
	GetCannonController().SetCombFX(m_sFXCombName);
	GetCannonController().SetCombFXPlayer(m_sFXCombNamePlayer);
}

/**
 * These keep their "" or 0 defaults when the file or a key is absent.
 */
String			m_sInitialShotSound					= "";
String			m_sInitialShotSoundPlayer			= "";
String			m_sInitialShotSoundLoop				= "";
String			m_sInitialShotSoundLoopPlayer		= "";
String			m_sInitialShotSoundLoopEnd			= "";
String			m_sInitialShotSoundLoopEndPlayer	= "";
String			m_sInitialOverHeatSound				= "";
String			m_sInitialReloadSound				= "";	
String			m_sInitialEmptySound				= "";
float			m_fMinDistance						= 0.0f;
float			m_fMaxDistance						= 0.0f;
String			m_sFXCombName						= "";  
String			m_sFXCombNamePlayer					= "";  
/**
 * Each sound key's first string parameter becomes a path, e.g. FireSound Shot gives
 * "Data/Sounds/weapons/Shot.wav". If a key appears twice, the later entry overwrites the earlier.
 */
void LoadSoundAndFXParams()
{
	ParseKeyword Root=ParseFile("Data/Sounds/weapons/InvisibleCannon.scr");
	if (Root==null)
	{
		// With no file, every field keeps its default and OnCreate passes empty sounds and a 0..0
		// range to the controller.
		CrashLog("No sound params file for InvisibleCannon.\n");
		return;
	}

	// On the level named "level02" (any case), only the Level02 distance keys apply; on every
	// other level, only the plain MinDistance/MaxDistance keys apply.
	boolean bLevel02 = ((ChromeModuleSingle) GetModule()).sLevelName.equalsIgnoreCase("level02");
	for (ParseKeyword Key=Root; Key!=null; Key=Key.GetNext())
	{
		if (Key.Equals("FireSound")) 
		{
			m_sInitialShotSound = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("FireSoundPlayer"))
		{
			m_sInitialShotSoundPlayer = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("FireSoundLoop")) 
		{
			m_sInitialShotSoundLoop = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("FireSoundLoopPlayer")) 
		{
			m_sInitialShotSoundLoopPlayer = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("FireSoundLoopEnd")) 
		{
			m_sInitialShotSoundLoopEnd = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("FireSoundLoopEndPlayer")) 
		{
			m_sInitialShotSoundLoopEndPlayer = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("OverHeatSound")) 
		{
			m_sInitialOverHeatSound = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("ReloadSound")) 
		{
			m_sInitialReloadSound = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("EmptySound")) 
		{
			m_sInitialEmptySound = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).append(".wav").toString();
		} else if (Key.Equals("MinDistance") && !bLevel02)
		{
			// File values are multiplied by 100, e.g. 10 becomes 1000.
			m_fMinDistance = Key.GetFParam(0) * 100.0f;
		} else if (Key.Equals("MaxDistance") && !bLevel02)
		{
			m_fMaxDistance = Key.GetFParam(0) * 100.0f;
		} else if (Key.Equals("MinDistanceLevel02") && bLevel02)
		{
			m_fMinDistance = Key.GetFParam(0) * 100.0f;
		} else if (Key.Equals("MaxDistanceLevel02") && bLevel02)
		{
			m_fMaxDistance = Key.GetFParam(0) * 100.0f;
		} else if (Key.Equals("FXCombName") )
		{
			// FX names are kept as given, with no path or extension added.
			m_sFXCombName = Key.GetSParam(0);
		} else if (Key.Equals("FXCombNamePlayer"))
		{
			m_sFXCombNamePlayer = Key.GetSParam(0);
		}
	}	
	// Root is released only after the loop, because Key walks the same list.
	Root.delete();
}

////////////////////////////////////////////////////////////////////
//  INTERACTION
////////////////////////////////////////////////////////////////////
public void Enable()
{
	m_bIsEnabled = true;
	// Called again on a side change to restart hunting with this actor as the user.
	m_Cannon.StartAutonomicHuntingByUser(this);
}
public void Disable()
{
	m_bIsEnabled = false;
	m_Cannon.StopAutonomicHunting();
}
public void ChangeConflictSide(int nNewConflictSide)
{
	// Only a cannon that is already enabled restarts hunting after the side change; a disabled one
	// stays stopped.
	super.ChangeConflictSide(nNewConflictSide);
	
	if (m_bIsEnabled)
	{
		Enable();
	}
}

////////////////////////////////////////////////////////////////////
//  DEBUG
////////////////////////////////////////////////////////////////////
public void LogState()
{
	CrashLog(new StringBuffer(String.valueOf(GetName())).append(" enabled: ").append(m_bIsEnabled).append(" side: ").append(cConflictSide.GetValue()).append("\n").toString()); 
}

////////////////////////////////////////////////////////////////////
//  CANNON
////////////////////////////////////////////////////////////////////
void InitCannon()
{
	// OnCreate later casts this object to InvisibleCannonController for the loop-sound setters.
	m_Cannon = (ICannonController) CreateObject("InvisibleCannonController");
	m_Cannon.InitController(this);
	m_Cannon.SetIsSecurity();
	m_Cannon.SetHorizAngSpeed(m_fRotationSpeedHoriz);
	m_Cannon.SetVertAngSpeed(m_fRotationSpeedVert);
	m_Cannon.SetFireParams(nRoundShots, fRateOfFire, fLongDelay, fFireRange, fFireDamage);
	// Accuracy is fixed here rather than taken from a template field.
	m_Cannon.SetAccuracy(1.5f, 1.5f);
	// The search arc equals the horizontal turn limit, so targets are looked for only where the
	// cannon can turn.
	m_Cannon.SetTargetFindingAngle(m_fMaxHAngle);
	m_Cannon.SetMaxHorizAngle(m_fMaxHAngle);
	m_Cannon.SetMinVertAngle(m_fMinVAngle);
	m_Cannon.SetMaxVertAngle(m_fMaxVAngle);
	// m_fShootVisibleDelay becomes the delay before the first shot.
	m_Cannon.SetInitialFireDelay(m_fShootVisibleDelay);
}

////////////////////////////////////////////////////////////////////
//  ACTOR
////////////////////////////////////////////////////////////////////
public void Die()
{
  super.Die();
	ExecuteFX("FXBlowBarrel", GetPosition());
	PlaySound("Data/Sounds/Weapon/GrenadeExplosion");
  DetachFromParentAndKeepWorldPos();
  // Hunting stops before rendering is turned off and calls are frozen; the loop sound is detached
  // last so it does not keep playing.
  Disable();
  EnableRendering(false);
  DeactivateOnModuleAlways();
  FreezeCallMethods();
  m_Cannon.Die();
  DetachCannonSound();
}

public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
{
	// An Assassin that is null, as from TakeDamage, fails instanceof and gets no notification.
	if (Assassin instanceof ChromeActor)
	{
		((ChromeActor)Assassin).NotifyHit(this, nDamageType);
	}
	
	Damage(fDamage, nDamageType);
}
/**
 * Applies bullet damage with no attacker, hit position or speed.
 */
void TakeDamage(float fDamage) { OnTakeDamage(fDamage,fDamage,null,null,null,0,EnumDamageType._BULLET); }

public void SetFXSizeX(float fSizeX) { fFXSizeX = fSizeX; }
public void SetFXSizeY(float fSizeY) { fFXSizeY = fSizeY; }
public void SetFXZero(float fZero) { fFXZero = fZero; }
public void SetFXPosY(float fPosY) { fFXPosY = fPosY; }

public int   GetRole() { return Role; }
int m_iRevolvingBarrel = -1;

/**
 * Divisor in the pitch mapping of UpdateCannonSounds; a speed equal to it gives m_fMaxCannonFreq.
 */
float _MAX_ANGLE_SPEED = 1080.0f;
float _ANGLE_ACCEL     = 3000.0f;
float m_fCurrAngle     = 0.0f;
float m_fCurrAngleAccel= 0.0f;
float m_fCurrAngleSpeed= 0.0f;
float m_fLastUpdateTime= 0.0f;
boolean m_bFiring = false;
byte m_iMode= 0;

/**
 * Does not fire at once: it clears m_bFiring and sets a positive acceleration, and the next
 * UpdateRotationBarrel starts the fire.
 */
public void FireStarted(byte iMode)
{
	m_iMode          = iMode;
	m_bFiring        = false;
	m_fCurrAngleAccel= _ANGLE_ACCEL;
	m_fLastUpdateTime= GetTime();
}
public void FireStopped()
{
	m_bFiring = false;
	// With a non-positive acceleration, UpdateRotationBarrel will not start firing again until
	// FireStarted is called.
	m_fCurrAngleAccel = -_ANGLE_ACCEL;
}
public void UpdateRotationBarrel()
{
	// Dead cannons skip the sound update, so Die's detached loop is not attached again.
	if (!bDead)
		UpdateCannonSounds(m_fCurrAngleSpeed);
		
	// start the actual firing once the barrel has begun accelerating
	if (!m_bFiring && m_fCurrAngleAccel > 0)
	{
		// m_bFiring is set first, so SuperStartFire runs once for each FireStarted.
		m_bFiring = true;
		m_Cannon.SuperStartFire(m_iMode);
		
		m_fCurrAngleAccel = _ANGLE_ACCEL;
	}
	
}

	String m_CannonSoundName     = "Data/Sounds/weapons/TankKMFire";
	/**
	 * 0 means no loop is attached; every attach and detach path tests this value.
	 */
	int    m_iSoundLoopId        = 0;
	float  m_fMinCannonFreq      = 0.7f;
	float  m_fMaxCannonFreq      = 1.6f;
	
	void AttachCannonSound()
	{
		// Prevents attaching a second loop while one is active.
		if (m_CannonSoundName != null && m_iSoundLoopId == 0)
		{
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 1000.0f, 5000.0f);
		}
	}
	
	void DetachCannonSound()
	{
		if (m_iSoundLoopId != 0)
		{
			DetachSound(m_iSoundLoopId);
			m_iSoundLoopId = 0;
		}
	}
	
	void UpdateCannonSounds(float fSpeed)
	{
		// Speed 0 detaches any active loop; otherwise a loop is attached if needed and its
		// frequency is set.
		if (fSpeed == 0.0f && m_iSoundLoopId == 0)
			return;
			
		if (fSpeed == 0.0f)
		{
			DetachCannonSound();
			return;
		}
		
		if (m_iSoundLoopId == 0)
			AttachCannonSound();
			
		// If AttachSound returned 0, no frequency is set.
		if (m_iSoundLoopId != 0)
		{
			// Linear pitch mapping, e.g. speed 540 gives 0.7 + 0.9*540/1080 = 1.15, and speed 1080
			// gives 1.6.
			float fFreq = m_fMinCannonFreq + (m_fMaxCannonFreq - m_fMinCannonFreq)*fSpeed/_MAX_ANGLE_SPEED;
			SetSoundFreq(m_iSoundLoopId, fFreq);
		}
	}
	
	
public void OnFrame()
{
	UpdateRotationBarrel();
}

/**
 * Always reports that firing is possible.
 */
public boolean CanFire()
{
	return true;
}

public void SetFireParams(int nShots, float flocalRateOfFire, float flocalLongDelay, float fRange, float fDamage) 
{
	// Calls made before InitCannon are ignored.
	if (m_Cannon == null) return;
	m_Cannon.SetFireParams(nShots, flocalRateOfFire, flocalLongDelay, fRange, fDamage);
}

////////////////////////////////////////////////////////////////////
//  SAVEGAME
////////////////////////////////////////////////////////////////////
public void SGLoadChunk(FileChunk cParentFC)
{
	FileChunk.Log("[InvisibleCannon.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);
	// Fields are read only from a chunk with this ID, in exactly the order SGSaveChunk writes
	// them. Any other chunk loads nothing but is still deleted.
	if (cFC.GetID()==1667)
	{
		super.SGLoadChunk(cFC);
		bEnabledOnStart    		  = cFC.LoadBool();
		nRoundShots						  = cFC.LoadInt();
		fRateOfFire						  = cFC.LoadFloat();
		fLongDelay						  = cFC.LoadFloat();
		fFireRange						  = cFC.LoadFloat();
		fFireDamage						  = cFC.LoadFloat();
		m_fMaxHAngle   					= cFC.LoadFloat();
		m_fMinVAngle					  = cFC.LoadFloat();
		m_fMaxVAngle  					= cFC.LoadFloat();
		m_fShootVisibleDelay		= cFC.LoadFloat();
		// The existing controller and this actor are passed so LoadObject can restore into them.
		m_Cannon               	= (ICannonController)cFC.LoadObject(m_Cannon, this);
		m_bIsEnabled        		= cFC.LoadBool();
		m_fCurrAngle            = cFC.LoadFloat();
		m_fCurrAngleAccel       = cFC.LoadFloat();
		m_fCurrAngleSpeed       = cFC.LoadFloat();
		m_fLastUpdateTime       = cFC.LoadFloat();
		m_bFiring               = cFC.LoadBool();
		m_iMode                 = cFC.LoadByte();
	}
	cFC.delete();
}

public void SGSaveChunk(FileChunk cFCParent)
{
	FileChunk.Log("[InvisibleCannon.SGSaveChunk]\n");
	// The ID and field order must stay in step with SGLoadChunk.
	FileChunk cFC = NewChunk(1667, cFCParent);
	super.SGSaveChunk(cFC);
	cFC.SaveBool(bEnabledOnStart);
	cFC.SaveInt(nRoundShots);
	cFC.SaveFloat(fRateOfFire);
	cFC.SaveFloat(fLongDelay);
	cFC.SaveFloat(fFireRange);
	cFC.SaveFloat(fFireDamage);
	cFC.SaveFloat(m_fMaxHAngle);
	cFC.SaveFloat(m_fMinVAngle);
	cFC.SaveFloat(m_fMaxVAngle);
	cFC.SaveFloat(m_fShootVisibleDelay);
	cFC.SaveObject(m_Cannon);
	cFC.SaveBool(m_bIsEnabled);
	cFC.SaveFloat(m_fCurrAngle);
	cFC.SaveFloat(m_fCurrAngleAccel);
	cFC.SaveFloat(m_fCurrAngleSpeed);
	cFC.SaveFloat(m_fLastUpdateTime);
	cFC.SaveBool(m_bFiring);
	cFC.SaveByte(m_iMode);
	cFC.delete();
}

public void SGUpdate()
{
  super.SGUpdate();
  
  // A loop ID restored from before the load is dropped, and hunting is restarted from the loaded
  // enabled flag.
  DetachCannonSound();
	
	if (m_bIsEnabled)
		Enable();
	else
		Disable();
	
	m_iSoundLoopId         = 0;
} 

/**
 * A nonzero ID means a loop was playing; the old ID is cleared so AttachCannonSound's guard lets
 * it attach a new one.
 */
public void OnAudioReinitialize()
{
	// we must attach the sound play loop again
	if (m_iSoundLoopId != 0)
	{
		m_iSoundLoopId         = 0;
		AttachCannonSound();
	}
}
}
