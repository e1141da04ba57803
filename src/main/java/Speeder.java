/**
 * Hover vehicle built on VehicleCar. The constructor sets sound, camera, blob, shake and speed
 * tuning, and OnCreate sets up one driver seat, the physics parameters and 18 engine exhaust
 * points. Exhaust effects follow the m_bEnginesOn flag, which TurnEngines sets. Boarding, leaving,
 * death, activation changes, cutscene mode and save-game restore all call it, and while the flag
 * is on BurnEngines fires the exhaust on every engine element every 0.1 s. The flag, its value
 * from before a cutscene and the cutscene mark are written to and read from one save chunk.
 */
public class Speeder extends VehicleCar
{
// CONSTANTS
float _UPDATE_ENGINE_TIME = 0.1f;
static String _ENGINES_EXHAUST = "FXFlyerEngine";
int _NOF_ENGINES = 18;

// CONTROL VARIABLES
int[] aEngines					= null;
int[] aEnginesRunTimeFXes		= null;
boolean m_bEnginesOn = false;

float m_fOldTurningValue = 0;

Speeder()
	{
	m_sSoundAccelName = null;
	m_sSoundBrakeName = null;
	m_sSoundSlideName = null;
	m_sSoundStartName = null;
	m_sSoundLoopName = "Data/Sounds/vehicles/shuttle2";
	m_sSoundStopName = null;
	
	m_fSoundLoopMin = 2000;
	m_fSoundLoopMax = 5000;
	
	fBlobMapSize = 275;
	sBlobMaterial = "blobs_speeder.mat";
	
	m_fObservedSightVAngle			= 15;
	m_fOverObservedHeight			= 200f;
	m_fOverObservedBack				= 650;
	
	// These six values match the fSpeed0Still to fSpeed5Run fields below, in the same order.
	// OnCreate takes the top speed from this array through EnumMotionSpeeds._RUN, so a change here
	// must also be made in the fields.
	m_aSpeeds = new float[] {0f, 300f, 900f, 1500f, 2600f, 3800f};
	
	fSpeed0Still = 0;
	fSpeed1Swim = 300f;
	fSpeed2Crawl = 900f;
	fSpeed3Duck = 1500f;
	fSpeed4Walk = 2600f;
	fSpeed5Run = 3800f;

	m_iStampSize = 13;
	
	fBlowUpShakeStrength			= 300f;
	fBlowUpShakeDistMin				= 500f;
	fBlowUpShakeDistMax				= 2000.0f;
	}


	public   boolean IsArmed()
	{
	return false;
	}

	
// *****************************************************************************
// *	CREATION / DESTROYING HANDLERS
// ******************************************************************************
SeatInfo m_cSeatInfo = null;
void OnCreate()
	{
	super.OnCreate();
	SetUnImportanceFactor(0);
	
	// Seat infos are deleted before the driver seat is added, so m_cSeatInfo is the seat this
	// object keeps and that subclasses such as SpeederNet adjust again.
	DeleteAllSeatsInfos();
	m_cSeatInfo = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(250, 0, 0));
	m_cSeatInfo.m_fBeginPosRadius = 1000;
	AddSeatInfo(m_cSeatInfo);
	
	// The physics tuning is applied only when a physics object exists. CreatePhysics makes a
	// PhysicsSpeeder for that field.
	if (m_Physics != null)
		{
		m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS = 0.15f;
		m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS = 0.1f;
		m_Physics.m_Params._SLIDE_SUPRESS = 700;
		m_Physics.m_Params._ACCELERATION_COEF			= 1500f;
		m_Physics.m_Params._TREE_HIT_SUPR = 0.2f;
		m_Physics.m_Params._TURNING_SPEED				= 2000;
		m_Physics.m_Params._MAX_TURN_ANGLE = 90;
		m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF		= 1.0f;
		m_Physics.m_Params.SetMaxSpeed(m_aSpeeds[EnumMotionSpeeds._RUN]);
		m_Physics._HEIGHT_OVER_GROUND = 100f;
		m_Physics.m_Params._MAX_HORIZ_DEV = 20f;
		m_Physics.m_Params._HORIZ_DEV_ACCEL = 60f;
		m_Physics.m_bFlyOverWater = true;
		}
		
	SetFlag(256);

	SetBlobMaterial(sBlobMaterial);
	SetBlobMapSize(fBlobMapSize);
	
	SetTraceCollType(5);
	SetCollType(2);
	// This must run before any TurnEngines call: StopEngineFXes walks aEnginesRunTimeFXes, which
	// stays null until SetUpEngines allocates it.
	SetUpEngines();
	
	sBlowUpFX = "FXBlowBarrel";
	
	m_fAttenuation = 0.92f;
	m_fForceFactor = 100.0f;
	m_fAmplitudeCoeff = 0.3f;
	
	m_fDownTestVectorLen = -350;
	}

void OnDestroy()
	{
	super.OnDestroy();
	m_cSeatInfo = null;
	}


// *****************************************************************************
// *	PHYSICS HANDLERS
// ******************************************************************************
protected void CreatePhysics()						{ m_Physics = new PhysicsSpeeder(this); m_Physics.Init(); }
													
	
// *****************************************************************************
// == camera cooperation ======================================================================
// ******************************************************************************
public Vector GetPointToLookAt(int nPoint)
	{
	// The look-at point is the vehicle position raised by 100 on Y for every nPoint.
	Vector vPoint = GetPosition();
	vPoint.fY += 100;
	return vPoint;
	}


// ******************************************************************************
// ******************************************************************************
void CheckRadiuses()
	{
	if (m_VehiclePath != null)
		{
		// Each path point with a zero radius gets a radius of 300. Points with any other radius
		// are left unchanged.
		for (int i=0; i < m_VehiclePath.GetPointsNum(); ++i)
			if (m_VehiclePath.GetPoint(i).fRadius == 0)
				m_VehiclePath.GetPoint(i).fRadius = 300;
		return;
		}
	}
	
// ******************************************************************************
// ******************************************************************************
void GetTriggerExtents(Camera cam, Vector vMinExtent, Vector vMaxExtent)
	{
	GetScreenExtents(cam, vMinExtent, vMaxExtent);
	}

	
// *****************************************************************************
// *	ENGINE FX HANDLERS
// ******************************************************************************
void SetUpEngines()
	{
	aEngines = new int[_NOF_ENGINES];
	aEnginesRunTimeFXes = new int[_NOF_ENGINES];
	// The engine loops are fixed at 9 per side, so _NOF_ENGINES must stay 18. Left engines fill
	// indexes 0 to 8 ("LEngine01" to "LEngine09"), and right engines fill indexes 9 to 17 (i=0
	// gives index 9, "REngine01"). The "0" prefix only gives two digits up to 9: i+1=10 would
	// build "LEngine010".
	for( int i = 0 ; i < 9 ; i++ )
		{
		aEngines[i] = GetElementID(new StringBuffer("LEngine0").append(Integer.toString(i+1)).toString());
		}
	for( int i = 0 ; i < 9 ; i++ )
		{	
		aEngines[i+9] = GetElementID(new StringBuffer("REngine0").append(Integer.toString(i+1)).toString());
		}
		
	// A zero entry marks an engine with no running FX sequence, and StopEngineFXes skips it.
	for( int i=0 ; i<aEnginesRunTimeFXes.length ; i++)
		{
		aEnginesRunTimeFXes[i] = 0;
		}
	}

// ******************************************************************************
// ******************************************************************************
void TurnEngines(boolean bTurn)
	{
	m_bEnginesOn = bTurn;
	// Effects are always stopped first, so a repeated TurnEngines(true) starts from a cleared
	// state rather than adding a second BurnEngines schedule on top of the first.
	StopEngineFXes();
	if (bTurn)
		CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
	}

// ******************************************************************************
// ******************************************************************************
void StopEngineFXes()
	{
	DeleteAttachedFXes();
	DisableCallMethod("BurnEngines");
	for( int i=0 ; i<aEnginesRunTimeFXes.length ; i++)
		{
		if( aEnginesRunTimeFXes[i] != 0 )
			{
			// Only the sequence ids stored by the latest BurnEngines tick are deleted here.
			DeleteFXSequence(aEnginesRunTimeFXes[i]);
			}
		}	
	}

// ******************************************************************************
// ******************************************************************************
void BurnEngines()
	{
	for (int i=0; i < _NOF_ENGINES; ++i)
		{
		// Each tick overwrites the stored id, so the array holds only the newest exhaust sequence
		// for each engine.
		aEnginesRunTimeFXes[i] = ExecuteFX(this, aEngines[i], _ENGINES_EXHAUST, new Vector());	
		}
	}

// ******************************************************************************
// ******************************************************************************
public void PawnGotIn(SeatInfo info, Pawn pawn)
	{
	super.PawnGotIn(info, pawn);
	TurnEngines(true);
	}

// ******************************************************************************
// ******************************************************************************
public void PawnGotOut(SeatInfo info, Pawn pawn)
	{
	super.PawnGotOut(info, pawn);
	TurnEngines(false);
	}

// ******************************************************************************
// ******************************************************************************
public boolean IsActive(ControlObject Activator)
	{
	if (!bActiveTrigger) return false;

	// An actor already in the driver seat can't activate the vehicle again. Otherwise it can be
	// activated only when the seat is empty, health is above zero and m_bCanDrive is set.
	if (Activator == GetFirstOccupant(0)) return false;
	
	if((GetFirstOccupant(0) == null) && (fHealth > 0.0f) && m_bCanDrive)
		return true;
		
	return false;
	}

// ******************************************************************************
// deactivate/activate engine fxes
// ******************************************************************************
public void ActivateVehicle(boolean bActivate, boolean bGridIndependent, boolean bActivatePhysics)
	{
	super.ActivateVehicle(bActivate, bGridIndependent, bActivatePhysics);

	// Deactivation stops the effects but keeps m_bEnginesOn true, so the next activation can
	// restart them. A vehicle whose engines were off stays off either way.
	if (m_bEnginesOn)
		{
		if (bActivate)
			TurnEngines(true);
		else
			StopEngineFXes();
		}
	}

private boolean bWereEnginesOn = false;
private boolean bIsInMovie = false;

// ******************************************************************************
// ******************************************************************************
public void SetVehicleForMovie(boolean blocalIsInMovie, boolean bPlayEngineStartStopSound)
	{
	super.SetVehicleForMovie(blocalIsInMovie, bPlayEngineStartStopSound);
	bIsInMovie = blocalIsInMovie;
	if (blocalIsInMovie)
		{
		// The engine state from before the cutscene is kept here and restored on exit. Entering
		// movie mode twice in a row stores true the second time, because the first entry already
		// turned the engines on.
		bWereEnginesOn = m_bEnginesOn;
		TurnEngines(true);
		}
	else
		{
		TurnEngines(bWereEnginesOn);
		}
	}

// ******************************************************************************
// ******************************************************************************
public void Die()
	{
	super.Die();
	TurnEngines(false);
	}

// ******************************************************************************
// ******************************************************************************
void SetVehicleParamsForPatrol()
	{
	super.SetVehicleParamsForPatrol();

	// The current turn angle is saved before patrol widens it to 120. If
	// RestoreVehicleParamsBeforePatrol runs without a prior call here, it writes back 0, the
	// field's initial value.
	m_fOldTurningValue = m_Physics.m_Params._MAX_TURN_ANGLE;
	m_Physics.m_Params._MAX_TURN_ANGLE = 120;
	}

// ******************************************************************************
// ******************************************************************************
void RestoreVehicleParamsBeforePatrol()
	{
	super.RestoreVehicleParamsBeforePatrol();
	// The angle written back is the one stored by SetVehicleParamsForPatrol.
	m_Physics.m_Params._MAX_TURN_ANGLE = m_fOldTurningValue;
	}

// *****************************************************************************
// * SAVING GAME STATE
// *****************************************************************************
public void SGLoadChunk(FileChunk cParentFC)
	{
	FileChunk.Log("[Speeder.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);

	// Fields are read only from a chunk whose id matches the one SGSaveChunk writes. For any other
	// id they keep their current values, and the chunk is deleted in both cases.
	if( cFC.GetID() == 1612 )
		{
		super.SGLoadChunk(cFC);
		m_bEnginesOn = cFC.LoadBool();
		bWereEnginesOn = cFC.LoadBool();
		bIsInMovie = cFC.LoadBool();
		}

	cFC.delete();
	}

// *****************************************************************************
// * 
// *****************************************************************************
public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[Speeder.SGSaveChunk]\n");
	FileChunk cFC = NewChunk(1612, cFCParent);
	super.SGSaveChunk(cFC);
	// These three booleans must stay in the same order as the reads in SGLoadChunk.
	cFC.SaveBool(m_bEnginesOn);
	cFC.SaveBool(bWereEnginesOn);
	cFC.SaveBool(bIsInMovie);
	cFC.delete();
	}

// *****************************************************************************
// * UPDATE AFTER LOADING
// *****************************************************************************
public void SGUpdate()
	{
	FileChunk.Log("[Speeder.SGSaveChunk]\n");
	super.SGUpdate();

	// The loaded flag is copied before TurnEngines(false) clears it. Engines restart if they were
	// on or if the vehicle is in the movie simulate state.
	boolean bEnginesOn = m_bEnginesOn;
	TurnEngines(false);

	if(CurrentState instanceof Vehicle.MovieSimulateState ||
		bEnginesOn)
	   TurnEngines(true);

	// In a cutscene TurnEngines(true) has just set the flag to true, so it is reset to the
	// pre-cutscene value that leaving movie mode will restore. For example, with engines off
	// before the cutscene, the effects run but m_bEnginesOn reads false.
	if(bIsInMovie)
	   m_bEnginesOn = bWereEnginesOn;
	}


}	// class Speeder
