/**
 * Configures an armored car with a 17-degree cannon elevation limit, engine position 3, and a
 * player model that is hidden while the player is inside. The constructor sets sounds, meshes and
 * cannon limits. OnCreate replaces the seats with a driver and a passenger and sets the cannon
 * shot range and blow-up effects. Manual cannon control picks camera offsets by drive-and-shoot
 * mode. A looping "strzal" firing animation is reset once, through m_bStopFiring, when firing
 * ends.
 */
public class VehicleVBL extends ArmoredTransporter
{		
	
	public float	m_fShakeForce			= StationaryCannon._DEFAULT_SHAKE_IMPULSE;
	String			m_cAnimSeqFile			= null;

	/**
	 * True once the firing animation has been reset after firing stopped; cleared whenever
	 * m_bFiring is seen again.
	 */
	boolean			m_bStopFiring			= false;


	VehicleVBL( )
	{
		super( );
		m_sSoundStartName			= "Data/Sounds/vehicles/ArmoredEngineStart";
        m_sSoundLoopName			= "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName			= "Data/Sounds/vehicles/ArmoredEngineStop";

		m_fAIControlledCannonHAngle = 180.0f;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30.0f;
		m_fCannonMaxVAngle = 17.0f;

        MeshName					= "Data/Meshes/Vehicles/vbl_testowy.3DA";
        m_sWreckMeshName			= "Data/Meshes/Vehicles/vbl_destro.3DA";

		m_fCannonHorizAngSpeed		= 200.0f;

        SetEnginePos(3);
	}

	void OnCreate()
	{
		super.OnCreate( );
		
		DeleteAllSeatsInfos();
		
		SeatInfo	cSeatIA = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140.0f, 0.0f, 0.0f) );
		cSeatIA.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(cSeatIA);			
	
 		SeatInfo	cSeatIB = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-140.0f, 0.0f, 0.0f) );
		cSeatIB.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(cSeatIB);

		if (m_Physics != null)
		{
			m_Physics.m_Params._MAX_TURN_ANGLE				= 50.0f;
		}

		m_fAIControlledCannonVMaxAngle = 2.0f;

	
		if(cCannon!=null){
			cCannon.SetShotSoundRange(1000.0f, 15000.0f);
		}
		sBlowUpFX = "FXBlowArmoredTransporter";
		sBlowUpSound="Data/Sounds/explosions/TruckExplosion";
		
	}

	public void	PawnGotIn(SeatInfo cSeat, Pawn cPawn) // called after pawn was placed in driver/cannon seat
	{
		super.PawnGotIn(cSeat, cPawn);
		// Only Player pawns are hidden, and only after the base class has seated them; other pawns
		// stay visible.
		if(cPawn instanceof Player){
			((Player)cPawn).ShowPlayer(false);
		}		
	}

	public void	PawnGotOut(SeatInfo cSeat, Pawn cPawn) // called after pawn was moved from driver/cannon seat
	{
		super.PawnGotOut(cSeat, cPawn);
		// Undoes the hiding done in PawnGotIn by forcing the player's first-person view to show
		// again.
		if(cPawn instanceof Player){
			((Player)cPawn).ForceShowPlayerFPP(true);
		}		
	}
	
	
	void StartControllingCannonByPlayer(boolean bDriveAndShootMode)
	{
		super.StartControllingCannonByPlayer(bDriveAndShootMode);
		if(cCannon instanceof CannonController){
			((CannonController)cCannon).fShakeImpulseForce = m_fShakeForce;
		}
	}

	void StartControllingCannonByPlayerDo()
	{
		if( cCannon != null )
		{
			// Drive-and-shoot passes the drive offsets first and false; plain shooting passes the
			// shoot offsets twice and true, then hides the controller.
			if (m_bDriveAndShootMode)
			{
				cCannon.StartManualControl(m_CannonController, m_fOverCannonHeightDrive, m_fFromCannonBackDrive,
					m_fOverCannonHeightShoot, m_fFromCannonBackShoot, m_fOverCannonFOV, m_fOverCannonAimFOV, false);
			}
			else
			{
				cCannon.StartManualControl(m_CannonController, m_fOverCannonHeightShoot, m_fFromCannonBackShoot,
					m_fOverCannonHeightShoot, m_fFromCannonBackShoot, m_fOverCannonFOV, m_fOverCannonAimFOV, true);
				m_CannonController.EnableRendering(false);
			}
		}
	}
	public void	UpdateRotationBarrel()
	{
		if(!bDead) UpdateCannonSounds(m_fCurrAngleSpeed);
		
		if(m_bFiring)
		{
			PlayAnim("root", "strzal", 1000);
			m_bStopFiring = false;
		}
		else if(!m_bStopFiring)
		{
			// First update after firing stops: restart with 1 rather than 1000. The flag keeps
			// this from repeating on every frame.
			StopAnim("root");
			PlayAnim("root", "strzal", 1);
			m_bStopFiring = true;
		}
	}
	public void SGUpdate(){
		super.SGUpdate();
		StopAnim("root");
	}


}
