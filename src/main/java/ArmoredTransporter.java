/**
 * Turns the jeep base into an armored transporter: the constructor sets its engine sounds, camera
 * offsets, speed table, health and explosion values, and OnCreate tunes the physics parameters
 * after the parent has built them. Seats are added only for the driver and passenger elements the
 * mesh actually has. Occupants are shielded from any damage that is not environmental, firing is
 * handed straight to the cannon, and an AI driver's weapon is hidden on entry and shown again on
 * exit.
 */
public class ArmoredTransporter extends Jeep
{
	ArmoredTransporter()
	{
		m_sSoundStartName			= "Data/Sounds/vehicles/ArmoredEngineStart";
		m_sSoundLoopName			= "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName			= "Data/Sounds/vehicles/ArmoredEngineStop";
		fBlobMapSize				= 420.0f;
		sBlobMaterial				= "blob_pancer.mat";
		m_fObservedSightVAngle		= 20;
		m_fOverObservedHeight		= 500;			// side camera
		m_fOverObservedBack			= 800;			// side camera

		m_fOverCannonHeightDrive	= 100;
		m_fFromCannonBackDrive		= 100;

		m_fOverCannonHeightShoot	= 100;
		m_fFromCannonBackShoot		= 100;
		
		// === vehicle control data
		m_fAIControlledCannonHAngle	= 40;

		// === sides:
		m_sSoundSlideName	= null;

		// === speeds:
		m_aSpeeds = new float[]{0.0f, 100.0f, 300.0f, 600.0f, 900.0f, 1200.0f};

		// These named speeds repeat the six m_aSpeeds entries one for one, so change both
		// together; OnCreate takes the maximum speed from m_aSpeeds[5], which is 1200.
		fSpeed0Still		= 0.0f;
		fSpeed1Swim			= 100.0f;
		fSpeed2Crawl		= 300.0f;
		fSpeed3Duck			= 600.0f;
		fSpeed4Walk			= 900.0f;
		fSpeed5Run			= 1200.0f;

	// === various params:
		bActiveTrigger		= true;

	// === SITREP/SPOTREP parameters:
		m_iStampSize        = 17;

	// === Health parameters:
		fMaxHealth				= 12000.0f;
		fHealth					= 12000.0f;
		fDamageThreshold		= 1100.0f;
		fFireDamage				= 100.0f;
		fRateOfFire				= 400.0f;
		m_sWreckMeshName		= null;
			
	// === Explosion parameters:		
		fBlowUpShakeStrength	= 1100.0f;
		fBlowUpShakeDistMin		= 700.0f;
		fBlowUpShakeDistMax		= 4000.0f;

		m_vFXDir				= new Vector(Vector.Forward);
		m_vPositionModifier		= new Vector(0, 120, 0);
	}

	void OnCreate()
	{
		super.OnCreate();

		// When there is no physics object, all of this tuning is skipped, but the blow-up effect
		// and damping values below are still set.
		if (m_Physics != null)
		{
			m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS	= 0.15f;
			m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS	= 0.1f;
			// Reads index 5, so m_aSpeeds must keep at least six entries or this throws.
			m_Physics.m_Params.SetMaxSpeed					(m_aSpeeds[5]);

			m_Physics.m_Params._SLIDE_COEF			= 0;
			m_Physics.m_Params._SLIDE_SUPRESS		= 0;
			m_Physics.m_Params._ACCELERATION_COEF	= 300.0f;
			m_Physics.m_Params._TREE_HIT_SUPR		= 0.2f;		// small changes in speed when hitting the trees

			m_Physics.m_Params._TURNING_SPEED		= 1000.0f;
			m_Physics.m_Params._MAX_TURN_ANGLE		= 70.0f;
			m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF	= 0.6f;	// wheel turn speed relative to base turn speed
			
			m_Physics.m_Params._MAX_VERT_DEV = 0.0f;
			m_Physics.m_Params._HORIZ_DEV_ACCEL = 10.0f;
		}			
		
		// These are assigned after super.OnCreate, so they replace any values the parent set
		// during creation.
		sBlowUpFX		= "FXBlowArmoredTransporter";
		sBlowUpSound	= "Data/Sounds/explosions/ArmoredTransporterExplosion";
			
		m_fAttenuation		= 0.92f;
		m_fForceFactor		= 100.0f;
		m_fAmplitudeCoeff	= 0.1f;
	}

	public void CreateSeats()
	{
		DeleteAllSeatsInfos();
		// An element id above -1 means the mesh has that element; a mesh without "Passenger" gets
		// only the driver seat (index 0), and the two seats mirror each other on X at -50 and 50.
		if (GetElementID("Driver") > -1) {
			AddSeatInfo(new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(-50,-260,0)));
		}
		if (GetElementID("Passenger") > -1) {
			AddSeatInfo(new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(50,-260,0)));
		}
	}

	void OccupantsDamage(float fDamage, GameObject Assassin, boolean bEnvironment)
	{
		// Non-environmental damage still goes through the parent but with an amount of 0, so the
		// parent's handling runs while occupants take no harm.
		if (bEnvironment) {
			super.OccupantsDamage(fDamage, Assassin, bEnvironment);
		}
		else super.OccupantsDamage(0, Assassin, bEnvironment);
	}

	public void FireStarted(byte iMode)
	{
		// The fire mode is passed unchanged to the cannon; FireStopped only clears m_bFiring and
		// makes no cannon call.
		cCannon.SuperStartFire(iMode);
		m_bFiring = true;
	}

	public void FireStopped()
	{
		m_bFiring = false;
	}

	public Vector GetPointToLookAt(int nPoint)
	{
		// nPoint is ignored: every point is the vehicle position raised 200 units on Y.
		Vector vReturn = GetPosition();
		vReturn.fY = vReturn.fY + 200;
		
		return vReturn;
	}

	public void PawnGotIn(SeatInfo info, Pawn pawn)
	{
		super.PawnGotIn(info, pawn);
		
		// Hide the weapon only of an AI driver, not of players
		if (!m_bModuleNet && (pawn.ActiveWeapon != null) && (pawn instanceof NewAIHuman) && (((NewAIHuman)pawn).cGetInAs.GetValue() == EnumGetInType._DRIVER))
		{
			pawn.ActiveWeapon.EnableRendering(false);
		}
	}

	public void PawnGotOut(SeatInfo info, Pawn pawn)
	{
		super.PawnGotOut(info, pawn);
		// Outside network mode, an AI's weapon is shown again and flags 1, 8 and 32 are set on the
		// pawn.
		if (	!m_bModuleNet )
		{
			if ((pawn instanceof NewAI) && (pawn.ActiveWeapon != null))
			{
				pawn.ActiveWeapon.EnableRendering(true);
			}

			pawn.SetFlag(1);
			pawn.SetFlag(8);
			pawn.SetFlag(32);
		}		
		
		// This runs in every mode, so every pawn that leaves has its damage threshold reset to 0.
		pawn.fDamageThreshold = 0;
	}

	void VehicleCrashed()
	{
		super.VehicleCrashed();

		// Child objects are deactivated only after the parent's crash handling has run.
		DeactivateChildren();
	}

	/**
	 * Empty override, so this hook makes no physics change when a pawn takes a seat.
	 */
	void ModifyPhysics(SeatInfo info, Pawn pawn)
	{
	}
}
