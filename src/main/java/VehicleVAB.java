/**
 * Configures an armored transporter that uses the default shake impulse and plays a firing
 * animation on its cannon. The constructor sets sounds, meshes and cannon limits. OnCreate
 * replaces the seats with a driver and a passenger and sets the cannon shot range and blow-up
 * effects. Manual cannon control picks camera offsets by drive-and-shoot mode.
 * UpdateRotationBarrel loops the "strzal" animation while firing and uses m_bStopFiring so the
 * reset runs only once after firing ends.
 */
public class VehicleVAB extends ArmoredTransporter
{		
	
	public float	m_fShakeForce			= StationaryCannon._DEFAULT_SHAKE_IMPULSE;
	String			m_cAnimSeqFile			= null;

	/**
	 * True once the firing animation has been reset after firing stopped; cleared again whenever
	 * firing resumes.
	 */
	boolean			m_bStopFiring			= false;


	VehicleVAB( )
	{
		super( );
		m_sSoundStartName			= "Data/Sounds/vehicles/ArmoredEngineStart";
        m_sSoundLoopName			= "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName			= "Data/Sounds/vehicles/ArmoredEngineStop";

		m_fAIControlledCannonHAngle = 180.0f;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30.0f;
		m_fCannonMaxVAngle = 7.0f;

        MeshName					= "Data/Meshes/Vehicles/vab_testowy.3DA";
        m_sWreckMeshName			= "Data/Meshes/Vehicles/vab_destro.3DA";

		m_fCannonHorizAngSpeed		= 200.0f;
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
			// In drive-and-shoot mode the first camera pair uses the drive offsets and the last
			// argument is false. Otherwise both pairs use the shoot offsets, the last argument is
			// true and the controller stops rendering.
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
			// Runs on the first update after firing ends: restarts the animation with 1 instead of
			// 1000. The flag then skips this branch until m_bFiring is set again.
			StopAnim("root");
			PlayAnim("root", "strzal", 1);
			m_bStopFiring = true;
		}
	}
	public void SGUpdate(){
		super.SGUpdate();
		// The root animation is stopped after the base update has run.
		StopAnim("root");
	}


}
