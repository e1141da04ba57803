/**
 * Configures a Jeep-derived vehicle: the constructor sets engine sounds, meshes, health and damage
 * limits, camera offsets and a six-entry speed table mirrored in the named speed fields. OnCreate
 * replaces all seats with one driver seat and, when physics exists, tunes it with top speed
 * m_aSpeeds[5] (1200). Occupants take environment damage unchanged; any other damage reaches them
 * as 0. FireStarted starts cCannon and sets m_bFiring, which FireStopped clears. Boarding hides
 * the pawn's active weapon while m_bModuleNet is false; leaving re-shows it only for NewAI pawns
 * and zeroes the pawn's damage threshold in every case.
 */
public class Truck extends Jeep
{
	Truck()
	{
		m_sSoundStartName = "Data/Sounds/vehicles/BlitzEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/BlitzEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/BlitzEngineStop";
		LoadSoundParams( "Data/Sounds/vehicles/Blitz.scr" );
		

		fBlobMapSize = 420.0f;
	
		sBlobMaterial = "blob_pancer.mat";
		
		m_fObservedSightVAngle	= 20;
		m_fOverObservedHeight	= 500;
		m_fOverObservedBack		= 800;
		
		m_sSoundSlideName = null;
		
		m_aSpeeds = new float[] { 0, 100, 300, 600, 900, 1200, };
		fSpeed0Still	= 0;
		fSpeed1Swim		= 100;
		fSpeed2Crawl	= 300;
		fSpeed3Duck		= 600;
		fSpeed4Walk		= 900;
		fSpeed5Run		= 1200;

		bActiveTrigger			= true;
		m_iStampSize			= 17;
		fMaxHealth				= 12000.0f;
		fHealth					= 12000.0f;
		fDamageThreshold		= 1100.0f;
		fFireDamage				= 100.0f;
		fRateOfFire				= 400.0f;	//colpi al minuto
		MeshName				= "Data/Meshes/Vehicles/blitz.3da";
		m_sWreckMeshName		= "Data/Meshes/Vehicles/blitz_destro.3da";

		fBlowUpShakeStrength	= 1100;
		fBlowUpShakeDistMin		= 700;
		fBlowUpShakeDistMax		= 4000;

		m_vFXDir = new Vector( Vector.Forward );
		m_vPositionModifier = new Vector(0,120,0);
		
		SetEnginePos( 1 );
	}
	
	void OnCreate()
	{
		super.OnCreate();

		DeleteAllSeatsInfos();
		SeatInfo seat;
		seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140, 50, 40));
		seat.m_fBeginPosRadius = 1000;
		AddSeatInfo(seat);
		
		if ( m_Physics != null )
		{
			m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS	= 0.15f;
			m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS	= 0.1f;
			m_Physics.m_Params.SetMaxSpeed(m_aSpeeds[ 5 ]);
			 
			m_Physics.m_Params._SLIDE_COEF				= 0.0f;
			m_Physics.m_Params._SLIDE_SUPRESS			= 0.0f;
			m_Physics.m_Params._ACCELERATION_COEF		= 300.0f;		
			m_Physics.m_Params._TREE_HIT_SUPR			= 0.2f;							
			m_Physics.m_Params._TURNING_SPEED			= 1000.0f;			
			m_Physics.m_Params._MAX_TURN_ANGLE			= 70.0f;			
			m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF	= 0.6f;
			m_Physics.m_Params._MAX_VERT_DEV			= 0;
			m_Physics.m_Params._HORIZ_DEV_ACCEL			= 10.0f;
		}
		
		sBlowUpFX = "FXBlowArmoredTransporter";
		sBlowUpSound = "Data/Sounds/explosions/TruckExplosion";
		
		m_fAttenuation		= 0.92f;
		m_fForceFactor		= 100.0f;
		m_fAmplitudeCoeff	= 0.10f;
	}
	
	//---------------------------------------------------------------------------------------------------
	void OccupantsDamage(float fDamage, GameObject Assassin, boolean bEnvironment)
	{
		if(bEnvironment)
			super.OccupantsDamage(fDamage, Assassin , bEnvironment);
		else
			super.OccupantsDamage(0, Assassin , bEnvironment);
	}
	
	public void	FireStarted( byte iMode )
	{
		cCannon.SuperStartFire(iMode);
		
		m_bFiring = true;
	}
	
	public void	FireStopped()
	{
		m_bFiring = false;
	}
	
	public Vector GetPointToLookAt( int nPoint )
	{
		Vector vReturn = GetPosition();
		vReturn.fY += 200;
		return vReturn;
	}
	
	public void PawnGotIn(SeatInfo info,Pawn pawn)
	{
		super.PawnGotIn(info,pawn);
		if(!m_bModuleNet && pawn.ActiveWeapon!=null)
			pawn.ActiveWeapon.EnableRendering(false);
	}
	
	public void PawnGotOut(SeatInfo info, Pawn pawn)
	{
		super.PawnGotOut(info,pawn);
		if(!m_bModuleNet)
		{
			if ( (pawn instanceof NewAI) && pawn.ActiveWeapon!=null)
				pawn.ActiveWeapon.EnableRendering(true);
			pawn.SetFlag( 1 );
			pawn.SetFlag( 8 );
			pawn.SetFlag( 32 );
		}
		pawn.fDamageThreshold	= 0.0f;
	}
	
	void ModifyPhysics(SeatInfo info,Pawn pawn)
	{
	}

	void VehicleCrashed()
	{
		super.VehicleCrashed();
	}
	
}
