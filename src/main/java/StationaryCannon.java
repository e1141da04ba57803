/**
 * A mounted gun actor with a single seat that a player or an AI pawn occupies to aim and fire it.
 * OnCreate loads the mesh, builds the cannon controller through InitCannon (only when Role equals
 * 4), registers at most one seat and prebuilds a hidden wreck. PawnGotIn and PawnGotOut hand the
 * controller to a player (manual aiming with a camera) or to an AI (autonomous hunting), and
 * m_bIsBeingControlled and m_Owner track who holds it. FireStarted and FireStopped set an
 * acceleration that OnFrame integrates each frame to spin the "lufa_obrotowa" element, and real
 * firing begins through SuperStartFire only once that spin reaches _MAX_ANGLE_SPEED. Die hands off
 * the occupant, plays the blow effects and swaps in the wreck, while SGSaveChunk and SGLoadChunk
 * write and read the same field sequence under chunk ID 1138.
 */
public class StationaryCannon extends ChromeActor implements ICannonMesh, ISeatVehicle, iact_EnableDisable {
	public StationaryCannon()
	{
		fDamageThreshold = 100.0f;
		fHealth = 500.0f;
		bIsAITarget = true;
	}

	/**
	 * Optional external controller. When it is still null after creation, OnPostCreate clears
	 * m_bIsCameraCannon. Die hands destruction to it instead of dealing with the occupant itself.
	 */
	StationaryCannonController m_Controller = null;
	public boolean bMountAnim = false;
	public boolean bVisibleCrew = true;
	/**
	 * When false, OnTakeDamage drops every hit, including the attacker notification.
	 */
	boolean m_bDestroyable = true;
	public boolean m_bInfiniteAmmo = true;
	public int m_nClipSize = 100;
	/**
	 * Reassigned from m_nClipSize at the end of OnCreate, so a clip size changed after
	 * construction still takes effect. CanFire reads it only when m_bInfiniteAmmo is false.
	 */
	int m_nAmmo = m_nClipSize;

	
		/**
		 * Targeting and firing controller. It is set by InitCannonController or restored by
		 * SGLoadChunk. Enable, Disable, IsEnabled and the control methods call it directly, so
		 * they expect it to exist.
		 */
		ICannonController m_Cannon = null;
		public ICannonController GetCannonController(){return m_Cannon;}
		
		
	
	/**
	 * The fire parameters below reach the controller only once, in InitCannonController. Changing
	 * them later has no effect unless SetFireParams is called.
	 */
	public int nRoundShots					= 12;
	public float fRateOfFire				= 600;
	public float fLongDelay					= 0.33f;
	public float fFireRange					= 5000.0f;
	public float fFireDamage				= 100.0f;
	public static float _DEFAULT_SHAKE_IMPULSE	= 1000.0f;
	/**
	 * Copied into CannonController.fShakeImpulseForce each time a player starts control, and only
	 * when the controller is a CannonController.
	 */
	public float m_fShakeForce				= _DEFAULT_SHAKE_IMPULSE;
	public float m_fBaseAccuracy			= 3.5f;
	public float m_fAimAccuracy				= 2.0f;
	public float m_fMaxHAngle				= 45.0f;					// horizontal: left or right from rotation axis
	public float m_fMinVAngle				= -30.0f;					// vertical: down from cannon axis
	public float m_fMaxVAngle				= 30.0f;					// vertical: up from cannon axis
	public float fMaxShotSpreadAngle		= 45.0f;					// angle to next shots
	public float fMinShotSpreadCoef			= 0.1f;						// impulseForce*coef
	public float fMaxShotSpreadCoef			= 0.11f;					// impulseForce*coef
	public float m_fShootVisibleDelay		= 0.5f;						// delay between visible fired projectiles in seconds
	
	/**
	 * While true, IsActive always reports false.
	 */
	boolean m_bIsCameraCannon				= true;
			
	public boolean m_bIsBeingControlled		= false;
	public Pawn m_Owner						= null;
	public String m_sSeatElement			= "operator";
	Vector m_vStartPosition					= null;
	Vector m_vStartDir						= null;
	
	/** Ballistic trajectory, insert tracers */
	public boolean m_bTracerAmmo			= false;
	/** Ballistic trajectory, insert a tracer every m_iTracerFreq rounds */
	public int m_iTracerFreq				= 5;
	/** Ballistic trajectory, particle system to spawn for each tracer */
	public String m_sTracerParticleSystem 	= "fxnTracer1";

	/**
	 * Copies the tracer settings onto the controller through a cast. Whenever m_Cannon is set
	 * here, it must therefore be a WeaponBullet.
	 */
	void initTracerAmmo() {
		if (m_Cannon == null)
			return;
		((WeaponBullet)m_Cannon).m_bTracerAmmo = m_bTracerAmmo;
		((WeaponBullet)m_Cannon).m_iTracerFreq = m_iTracerFreq;
		((WeaponBullet)m_Cannon).m_sTracerParticleSystem = m_sTracerParticleSystem;
	}	
	
	/**
	 * Camera offsets passed twice to StartManualControl. m_fOldFOV holds the player's FOV so
	 * StopControllingCannonByPlayer can restore it, and it keeps 82 if the player has no camera.
	 */
	float m_fCameraOverGunHeight			= 40.0f;
	float m_fCameraOverGunBack				= 100.0f;
	float m_fAimFOV							= 60.0f;
	float m_fOldFOV							= 82.0f;
	/**
	 * Element ID of "lufa_obrotowa", or -1 when the mesh lacks it. Without that element,
	 * UpdateRotationBarrel neither spins nor starts fire.
	 */
	int m_iRevolvingBarrel					= -1;
	String m_cMeshName						= "Data/Meshes/Weapons/M60.3DA";
	String m_cAnimSeqFile					= "Data/Meshes/Weapons/M60.scr";
	/**
	 * Spin cap and acceleration in GetTime units. With the defaults, the cap is reached after 1080
	 * / 300000 = 0.0036 time units of acceleration.
	 */
	float _MAX_ANGLE_SPEED					= 1080.0f;
	float _ANGLE_ACCEL						= 300000.0f;
	float m_fCurrAngle						= 0.0f;
	float m_fCurrAngleAccel					= 0.0f;
	float m_fCurrAngleSpeed					= 0.0f;
	float m_fLastUpdateTime					= 0.0f;
	/**
	 * Becomes true only after spin-up reaches the cap and SuperStartFire has been called.
	 */
	boolean m_bFiring						= false;
	/**
	 * Mode remembered from FireStarted and passed to SuperStartFire once the barrel is at speed.
	 */
	byte m_iMode							= 0;
	public String sBlowFX 					= "FXBlowEnergy";
	/**
	 * Blocks Execute, ActionExecute and StartExecution.
	 */
	boolean m_bDisabled						= false;
	
	public String m_sWreckMeshName			= "Data/Meshes/Weapons/M60_destro.3da ";	
	MeshObject m_Wreck						= null;
	/**
	 * Saved with the game, so SGUpdate can show the wreck again after a load.
	 */
	boolean m_bWreckVisible					= false;
	
	/**
	 * Instantiated by class name in InitCannon. Changing it before OnCreate changes which
	 * controller is created.
	 */
	Class m_cCannonControllerClass			= CannonController.class;
	/**
	 * The only seat. AddSeatInfo replaces it, and it stays null if the mesh has none of the seat
	 * elements checked in OnCreate.
	 */
	SeatInfo m_SeatInfo						= null;
	/**
	 * Distance pushed outward from the mesh bounding box sides for exit candidates in
	 * GetCheckedPosToGetOut.
	 */
	float _CORRECTION						= 25.0f;
	/**
	 * A horizontal exit move is accepted if it covers at least (1 - 0.2) = 80% of the wanted
	 * distance.
	 */
	float _GET_OUT_TOLERANCE				= 0.2f;
	/**
	 * Length of the downward probe in CanGetOutToPos. It is negative so the vector points down.
	 */
	float m_fDownTestVectorLen				= -300.0f;
	String m_CannonSoundName 				= "Data/Sounds/others/notused";
	/**
	 * Zero means no looping sound is attached.
	 */
	int m_iSoundLoopId 						= 0;
	
	/**
	 * Range of sound frequency that UpdateCannonSounds maps linearly from the spin speed.
	 */
	float m_fMinCannonFreq 					= 0.7f;
	float m_fMaxCannonFreq 					= 1.6f;
	
	/**
	 * Makes OnFrame play the stop animation only once after each burst.
	 */
	boolean m_bStopFiring					= true;
	
	void OnCreate()
	{
		// The mesh and animation sequence are loaded before super.OnCreate runs, and the
		// controller is created after it.
		MeshPreloader.RegisterMeshForPreload(m_sWreckMeshName);
		LoadMesh(m_cMeshName);
		if(m_cAnimSeqFile != null)
			InitAnimSeqFile(m_cAnimSeqFile);
		super.OnCreate();
		bSG = true;

		InitCannon();
		
		// Runs after InitCannon and casts m_Cannon to WeaponBullet; it does nothing while no
		// controller has been created.
		initTracerAmmo();
				
		// Seat elements are checked in priority order Driver, Passenger, operator. Only the first
		// one found gets a seat.
		DeleteAllSeatsInfos();
		SeatInfo seatInfo = null;
		if( GetElementID("Driver") > -1 )
		{
			seatInfo = new SeatInfo(this, "Driver", 0 , EGetInOutAnimType._UNKNOWN , new Vector(-50.0f, -260.0f, 0.0f));
			seatInfo.m_fBeginPosRadius = 300.0f;
			AddSeatInfo(seatInfo);
		}
		else if( GetElementID("Passenger") > -1 )
		{
			seatInfo = new SeatInfo(this, "Passenger", 1 , EGetInOutAnimType._UNKNOWN , new Vector(50.0f, -260.0f, 0.0f));
			seatInfo.m_fBeginPosRadius = 300.0f;
			AddSeatInfo(seatInfo);
		}
		else if( GetElementID("operator") > -1 )
		{
			seatInfo = new SeatInfo(this, "operator", 1 , EGetInOutAnimType._UNKNOWN , new Vector(50.0f, -260.0f, 0.0f));
			seatInfo.m_fBeginPosRadius = 300.0f;
			AddSeatInfo(seatInfo);
		}

		SetTraceCollType(5);
		SetCollType(2);		
		SetFlag(8);
		ClearFlag(256);
		SetFlag(32);
		ClearFlag(16777216);
		ClearFlag(8192);
		ClearFlag(4);
		ClearFlag(2);
		// When the element exists, its animation type is set and its morph time zeroed so it can
		// be rotated each frame.
		m_iRevolvingBarrel = GetElementID("lufa_obrotowa");
		if (m_iRevolvingBarrel != -1) {
			SetElementAnimType(m_iRevolvingBarrel, (byte) 3, false);
			SetAnimMorphTime("lufa_obrotowa", 0.0f);
		}
		SetLighting(true);
		bExtendedExecutionMode = true;
		// The wreck is built hidden now, so Die only has to place and show it.
		CreateWreck();
		
		// Plays the same "Unmount" sequence used when control ends.
		if(bMountAnim )
			PlayAnim("Unmount", 1);
		m_nAmmo = m_nClipSize;
	}
	

	public void OnPostCreate()
	{
		// No external controller means this is not a camera cannon, which allows IsActive to
		// return true.
		if (m_Controller == null)
			m_bIsCameraCannon = false;
	}
	
	//--- ICannonMesh functions begin -------------------------------------------------------------------

	public Vector GetPointToLookAt(int nPoint) {
		// nPoint is ignored. The result is the actor position raised by 100 on Y.
		Vector vReturn = GetPosition();
		vReturn.fY += 100.0f;
		return vReturn;
	}
	
	//--- ICannonMesh functions end ---------------------------------------------------------------------

	
	
	void InitCannon() {
		// With any other Role no controller is created, and m_Cannon stays null until a save is
		// loaded.
		if (Role == 4) {
			ICannonController cNewCannon = (ICannonController) CreateObject(m_cCannonControllerClass.getName());
			InitCannonController(cNewCannon);
		}
	}

	void InitCannonController(ICannonController cNewCannon) {
		m_Cannon = cNewCannon;
		// The controller is initialised first, then given fixed turn speeds of 500. The horizontal
		// limit also serves as its target-finding angle.
		m_Cannon.InitController(this);
		// set proper parameters for controller
		m_Cannon.SetHorizAngSpeed( 500.0f );
		m_Cannon.SetVertAngSpeed( 500.0f );
		m_Cannon.SetFireParams( nRoundShots, fRateOfFire, fLongDelay, fFireRange, fFireDamage);
		m_Cannon.SetAccuracy( m_fBaseAccuracy, m_fAimAccuracy );
		m_Cannon.SetTargetFindingAngle( m_fMaxHAngle );
		m_Cannon.SetMaxHorizAngle( m_fMaxHAngle );
		m_Cannon.SetMinVertAngle( m_fMinVAngle );
		m_Cannon.SetMaxVertAngle( m_fMaxVAngle );
		m_Cannon.SetInitialFireDelay( m_fShootVisibleDelay );
		SetAnimMorphTime("lufa_obrotowa", 0.0f);
	}

	/**
	 * Returns false without taking over when another pawn already controls the gun. The shake
	 * force is still copied before that check.
	 */
	boolean StartControllingCannonByPlayer(Pawn newOwner) {
		if ( m_Cannon instanceof CannonController)
			((CannonController)m_Cannon).fShakeImpulseForce = m_fShakeForce;
		if (m_bIsBeingControlled)
			return false;
		m_bIsBeingControlled = true;
		m_Owner = newOwner;
		if (newOwner instanceof Player) {
			Player player = (Player) newOwner;
			if (player.Camera != null)
				m_fOldFOV = player.Camera.GetStandardFOV();
		}
		m_Cannon.StartManualControl( newOwner, m_fCameraOverGunHeight, m_fCameraOverGunBack, m_fCameraOverGunHeight, m_fCameraOverGunBack, m_fOldFOV, m_fAimFOV, false);
		if (newOwner instanceof Player) {
			((Player)newOwner).ShowPlayer(false);
		}
		if(bMountAnim )
		{
			CrashLog("Mount");
			// With mount animation on, control starts from frame 0.
			SetFrame(0.0f, 0);
		}
		return true;
	}

	/**
	 * For a player owner, true stops manual control and false restarts it with the stored camera
	 * settings. AI owners and a missing owner are left as they are.
	 */
	void PauseControllingCannonByPlayer(boolean _pause) {
		if (m_Owner == null)
			return;
		if (m_Owner instanceof Player) {
			if(_pause)
				m_Cannon.StopManualControl();
			else
				m_Cannon.StartManualControl( m_Owner, m_fCameraOverGunHeight, m_fCameraOverGunBack, m_fCameraOverGunHeight, m_fCameraOverGunBack, m_fOldFOV, m_fAimFOV, false);
		}
	}
	
	public void Execute(Actor executor) {
		if(m_bDisabled)return;
		super.Execute(executor);
		if (executor instanceof Pawn)
		{
			Pawn pawn = (Pawn)executor;
			// GetIn follows only if, after PrepareToGetIn, the seat's reserver is this pawn.
			// Otherwise the attempt is just logged. m_SeatInfo must exist.
			pawn.PrepareToGetIn(m_SeatInfo);
			if(m_SeatInfo.GetReserver() == pawn)
				pawn.GetIn(m_SeatInfo);
			else
				CrashLog("[StationaryCannon.Execute] Seat not reserved for executor!\n");
		}
	}
	
	void ActionExecute(Actor executor) {
		if(m_bDisabled)return;
		// Unlike Execute, no reservation is made here. The pawn may get in if the seat is
		// unreserved or already reserved by it.
		super.Execute(executor);
		if (executor instanceof Pawn)
		{
			Pawn pawn = (Pawn)executor;
			if((m_SeatInfo.GetReserver() != null)&&(m_SeatInfo.GetReserver() != pawn))
				CrashLog("[StationaryCannon.Execute] Seat not reserved for executor!\n");
			else
				pawn.ActionGetIn(m_SeatInfo);
		}
	}
	
	public void StartExecution(Actor executor) {
		CrashLog("StartExecution: " + executor.GetName());
		if(m_bDisabled)return;
		// Without extended execution mode, the plain Execute path is used.
		if(!bExtendedExecutionMode)
		{
			Execute(executor);
			return;
		}
		
		Pawn pawn = null;
		if (executor instanceof Pawn)
		{
			pawn = (Pawn)executor;
			
			// An empty seat reserved by the executor gets two steps, the start pose then the seat
			// pose. An executor already sitting gets one step back to the start pose. In any other
			// case aExecutionSteps keeps its previous value.
			if(pawn.GetSeat().GetOccupant() == null)
			{
				if(pawn.GetSeat().GetReserver() == executor)
				{
					Vector vLocalStartPos = pawn.GetSeat().GetStartLocalPos();
					Vector vLocalStartDir = pawn.GetSeat().GetStartLocalDir();
					Vector vLocalEndPos = pawn.GetSeat().GetSeatLocalPos();
					Vector vLocalEndDir = pawn.GetSeat().GetSeatLocalDir();
					aExecutionSteps = new ExecutionInfo[]{	new ExecutionInfo(3, 1, vLocalStartPos, vLocalStartDir),
																											new ExecutionInfo(7, 0, vLocalEndPos, vLocalEndDir)
																									};
					InitExecutionActions();
				}
			}
			else if(pawn.GetSeat().GetOccupant() == executor)
			{
				Vector vLocalStartPos = pawn.GetSeat().GetStartLocalPos();
				Vector vLocalStartDir = pawn.GetSeat().GetStartLocalDir();
				aExecutionSteps = new ExecutionInfo[]{	new ExecutionInfo(8, 0, vLocalStartPos, vLocalStartDir) };
				InitExecutionActions();
			}
			ExecutionInfo currentExecutionInfo = null;
			if(aExecutionSteps != null && aExecutionSteps.length > 0) 
				currentExecutionInfo = GetFirstValidExecutionInfo(aExecutionSteps[0]);
			// The executor is notified with the first valid step, or null when there are no steps.
			// Executors that are not pawns get no notification.
			executor.TriggerObjectNotification(this, currentExecutionInfo);
			return;
		}
	}

	String GetTip()
	{
		return "";
	}
	
	/**
	 * Returns at once without an owner, so a second call is harmless. The player is shown again
	 * only if alive, the saved FOV is restored, and the owner is cleared last.
	 */
	void StopControllingCannonByPlayer() {
		if (m_Owner == null)
			return;
		//unregister input
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		if (m_Owner instanceof Player) {
			if(!m_Owner.bDead)
				((Player) m_Owner).ShowPlayer(true);
			if ( ((Player) m_Owner).Camera != null )
				((Player) m_Owner).Camera.SetFOV(m_fOldFOV);
		}
		m_Cannon.StopManualControl();
		if(bMountAnim )
		{
			CrashLog("Unmount");
			PlayAnim("Unmount", 1);
		}
		m_bIsBeingControlled = false;
		m_Owner = null;
	}
	
	public void Die()
	{
		if( m_Controller!=null )
		{
			m_Controller.StopControllingByPlayer();
			m_Controller.CannonDestroyed();
		}
		else
		{
			
			// Blast normal is the forward vector with Y lowered by 0.2, then negated. For forward
			// (0,0,1) this gives (0,0.2,-1), pointing back and up.
			Vector vNormal = GetForwardVector();
			vNormal.fY -= 0.2f;
			vNormal.Negate();
			Vector vCollPoint = GetPosition();
			vCollPoint.fY += 100.0f;
		
			if (m_Owner == null)
			{
				// Without an owner, a dead NewAI occupant is told about the destruction, and AI
				// control is released if still held.
				if( (m_SeatInfo.GetOccupant() != null)&&(m_SeatInfo.GetOccupant().bDead)&&(m_SeatInfo.GetOccupant() instanceof NewAI))
				{
					((NewAI)m_SeatInfo.GetOccupant()).GetController().VehicleDestroyed(vCollPoint, vNormal);
				}
				if (m_bIsBeingControlled)
					StopControllingByAI();
			}
			else
			{
				// A player on a MountedM60_Huey is only detached. Any other owner takes damage
				// equal to its full health as a blast and is then released.
				if (((this instanceof MountedM60_Huey)&&(m_Owner instanceof Player)))
				{
					((Player)m_Owner).DeactivateAsChild();
				}
				else
				{
			
					m_Owner.TakeDamage(m_Owner.fHealth, 1000.0f, m_Owner, vCollPoint, vNormal, -1, EnumDamageType._BLAST);
					if (m_Owner instanceof Player) {
						m_Owner.GetOut();
						StopControllingCannonByPlayer();
					}
					else
						StopControllingByAI();
				}
			}
		}
		
		
		super.Die();
		// Effects, particles and the explosion sound are skipped when sBlowFX is empty.
		if(!"".equals(sBlowFX)){
			ExecuteFX(sBlowFX, GetPosition(), Vector.Up);
			ExecuteParticleSystem(sBlowFX, GetPosition(), Vector.Up);
			PlaySound("Data/Sounds/weapons/WeaponExplosion");
		}
		DeactivateOnModuleAlways();
		EnableRendering(false);
		if (m_Cannon != null)
			m_Cannon.Die();
		DetachCannonSound();
		// Give FXes 10s to finish their lifetime
		CallMethodIn("DetachFXes", 10.0f);
		// The wreck takes this actor's up, forward and position.
		ShowWreck();
	}

	/**
	 * Called by name through CallMethodIn from Die, so its name and signature must stay as they
	 * are.
	 */
	public void DetachFXes() {
		DeleteAttachedFXes();
	}

	/**
	 * Refuses with false when already controlled. Otherwise it records the pawn and starts
	 * autonomous hunting for it.
	 */
	public boolean StartControllingByAI(Pawn ai) {
		if (m_bIsBeingControlled)
			return false;
		m_bIsBeingControlled = true;
		m_Owner = ai;
		m_Cannon.StartAutonomicHuntingByUser( ai );
		return true;
	}
	
	public void Mount()
	{
		if(bMountAnim )
			PlayAnim("Mount", 1);
	}
	
	/**
	 * Has no ownership check, so it always stops hunting and clears the owner.
	 */
	public void StopControllingByAI() {
		m_Cannon.StopAutonomicHunting();
		if(bMountAnim )
			PlayAnim("Unmount", 1);
		m_bIsBeingControlled = false;
		m_Owner = null;
	}

	//--- iact_EnableDisable functions begin ------------------------------------------------------------

	public void Enable() {
		// Turns the controller's autonomous mode on. Disable turns it off and IsEnabled reports
		// it.
		m_Cannon.ActivateInAutoMode(true);
	}

	public void Disable() {
		m_Cannon.ActivateInAutoMode(false);
	}

	public boolean IsEnabled() {
		return m_Cannon.IsActiveInAutoMode();
	}

	//--- iact_EnableDisable functions end --------------------------------------------------------------

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
		// Only presses count. The ACTION key makes the current owner get out, which then leads to
		// PawnGotOut.
		if(	bKeyState )
		{
			if (	(nKeyCode ==  EGameControl.ACTION)&&
					(m_Owner!=null))
				m_Owner.GetOut();
		}
	}
	
	public void OnInputMouseButton(int nButton, int nState)
	{
		// Mouse buttons are fed through the same key handler.
		CallOnInputKey(nButton, nState, (char)0x30);
	}
	
	public boolean IsActive(ControlObject Activator) {
		// Only a non-camera cannon with an empty seat and no controller holder can be activated.
		// m_SeatInfo must exist.
		if (m_bIsCameraCannon)
			return false;
		if(m_SeatInfo.GetOccupant() != null)
			return false;
		return !m_bIsBeingControlled;
	}
	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin , Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType) {
		// Only fDamage is applied. The physics damage and hit location are not used.
		if(m_bDestroyable)
		{

			if (Assassin instanceof ChromeActor)
				((ChromeActor) Assassin).NotifyHit( this, nDamageType);

			Damage(fDamage, nDamageType);
		}
	}

	void TakeDamage(float fDamage) {
		// Applies the damage as a bullet hit with no attacker.
		OnTakeDamage(fDamage, fDamage, null, null, null, 0, EnumDamageType._BULLET);
	}

	public void AddSeatInfo(SeatInfo info) {
		if (info != null){
			m_SeatInfo	= info;
		}
	}

	public void DeleteAllSeatsInfos() {
		m_SeatInfo = null;
	}

	public SeatInfo GetFirstFreeSeat(int nPassengerRole) {
		// nPassengerRole is ignored. The seat counts as free only if it is neither occupied nor
		// reserved.
		if ((m_SeatInfo!=null)&&(!m_SeatInfo.IsOccupied())&&(m_SeatInfo.GetReserver() == null))
			return m_SeatInfo;
		return null;
	}
	
	int GetFreeSeatsNum()
	{
		// Count helpers return 0 or 1 because there is one seat, and they require m_SeatInfo to
		// exist.
		if((!m_SeatInfo.IsOccupied())&&(m_SeatInfo.GetReserver() == null))
			return 1;
		return 0;
	}
	
	int GetNumOfAliveOccupants()
	{
		if(m_SeatInfo.IsOccupied()&&(!m_SeatInfo.GetOccupant().IsDead()))
			return 1;
		return 0;
	}

	public SeatInfo[] GetFreeSeats() {
		// Unlike GetFirstFreeSeat, reservation is not checked here, only occupancy.
		if ((m_SeatInfo!=null)&&(!m_SeatInfo.IsOccupied()))
		{
			SeatInfo tab [] = {m_SeatInfo};
			return tab;
		}
		return null;
	}
	
	public SeatInfo[] GetSeats()
	{
		if(m_SeatInfo == null)
			return null;
		SeatInfo tab [] = {m_SeatInfo};
		return tab;
	}

	public Pawn GetFirstOccupant(int nPassengerRole) {
		// Every role maps to the single seat's occupant, which may be null.
		return m_SeatInfo.GetOccupant();
	}

	int GetOccupantsNum(int nPassengerRole)
	{
		if(m_SeatInfo.IsOccupied())
			return 1;
		return 0;
	}

	int GetAllOccupantsNum()
	{
		if(m_SeatInfo.IsOccupied())
			return 1;
		return 0;
	}
	
	public Pawn[] GetOccupants(int nPassengerRole)
	{
		if(m_SeatInfo.IsOccupied()){
			Pawn tab [] = {m_SeatInfo.GetOccupant()};
			return tab;
		}
		return null;
	}

	public Pawn[] GetAllOccupants() {
		if(m_SeatInfo.IsOccupied()){
			Pawn tab [] = {m_SeatInfo.GetOccupant()};
			return tab;
		}
		return null;
	}

	public SeatInfo GetSeatOccupiedBy(Pawn actor) {
		if (m_SeatInfo.GetOccupant() == actor) { return m_SeatInfo; }
		return null;
	}

	public SeatInfo GetSeatReservedBy(Pawn actor) {
		if (m_SeatInfo.GetReserver() == actor) { return m_SeatInfo; }
		return null;
	}

	public Vector GetCheckedPosToGetOut(SeatInfo info) {
		// An empty seat simply returns its start position.
		if(info.GetOccupant() == null)
			return info.GetStartPos();

		int iFlags = GetFlags();
		// Flag 32 is cleared during the probe moves and the saved flags are restored on every
		// return path.
		ClearFlag(32);

		Vector vPos = null;

		if (vPos != null) {
			SetFlags(iFlags);
			return vPos;
		}

		// try places next to the bounding box sides
		Vector[] vExtents = {new Vector(),new Vector(),new Vector(),new Vector()};
		GetMeshExtents(vExtents[0], vExtents[1]);
		// test in axial directions
		vExtents[2].Set(vExtents[0]);
		vExtents[2].fZ = ( vExtents[1].fZ + vExtents[0].fZ ) / 2;
		vExtents[2].fX -= _CORRECTION;
		vExtents[3].Set(vExtents[1]);
		vExtents[3].fZ = vExtents[2].fZ;
		vExtents[3].fX += _CORRECTION;
		vExtents[0].fX = ( vExtents[3].fX + vExtents[2].fX ) / 2;
		vExtents[0].fZ -= _CORRECTION;
		vExtents[1].fX = vExtents[0].fX;
		vExtents[1].fZ += _CORRECTION;
		for (int i = 0; i < vExtents.length; ++i) {
			// Converted to world space, then set to seat height. They are tried in array order:
			// -Z, +Z, -X, +X.
			vExtents[i] = PointLocalToWorld(vExtents[i]);
			vExtents[i].fY = info.GetSeatPos().fY;
		}
		for (int i = 0; i < vExtents.length; ++i) {
			vPos = CanGetOutToPos(info, vExtents[i]);
			if (vPos != null) {
				SetFlags(iFlags);
				return vPos;
			}
		}
		SetFlags(iFlags);

		// at last I'll place him on bounding box top
		Vector vMin = new Vector();
		Vector vMax = new Vector();
		GetMeshExtentsInWorld(vMin, vMax); // bounding box corners are in
											// global coordinates

		vPos = GetPosition();
		// Fallback places the occupant above the actor at bounding box height plus 10.
		vPos.fY += Math.abs( vMax.fY - vMin.fY ) + 10;

		return vPos;
	}

	// test if a player can leave from truck to vPos point on ground
	// return null on fail, vPos if the player can leave on this pos
	Vector CanGetOutToPos(SeatInfo info, Vector vPos) {
		// Positions with terrain type 0 are rejected outright.
		if (GetTerrainType(vPos.fX, vPos.fZ) == 0)
			return null;

		Vector vMove = new Vector(vPos);
		vMove.Sub(info.GetSeatPos());
		vMove.fY = 0.0f;
		float fMoveLen = vMove.Len();
		Vector vOldOccupantPos = info.GetOccupant().GetPosition();
		info.GetOccupant().SetPositionWorld(info.GetSeatPos());
		// The occupant is moved by ellipsoid from the seat. vMove is read again afterwards as the
		// distance actually covered, so 100 wanted and under 80 covered fails.
		info.GetOccupant().MoveByEllipsoid(vMove );
		if (vMove.Len() < (fMoveLen * (1.0f - _GET_OUT_TOLERANCE)) ) {
			// can't even move to vPos
			info.GetOccupant().SetPositionWorld(vOldOccupantPos);
			return null;
		}

		// try move player down
		Vector vStart = new Vector(info.GetSeatPos());
		vStart.Add(vMove); // beginning position
		vMove = new Vector(0.0f, m_fDownTestVectorLen, 0.0f);
		info.GetOccupant().SetPositionWorld(vStart);
		// Drops the occupant up to 300 downward. A true result rejects the spot.
		if (info.GetOccupant().MoveByEllipsoid( vMove )) {
			// can't move down, we're probably in a hole
			info.GetOccupant().SetPositionWorld(vOldOccupantPos);
			return null;
		}

		// The occupant goes back to where it was on every path. Only the computed point is
		// returned.
		info.GetOccupant().SetPositionWorld(vOldOccupantPos);

		// The exit point is the horizontal end plus whatever the downward move left in vMove.
		vStart.Add(vMove);
		return vStart;
	}
	
	public void TurnOffPassengersCollisions()
	{
		if(m_SeatInfo == null)
			return;
		// Toggles flag 1 on the occupant, if any. TurnOnPassengersCollisions sets it back.
		if(m_SeatInfo.IsOccupied())
			m_SeatInfo.GetOccupant().ClearFlag(1);
	}

	public void TurnOnPassengersCollisions()
	{
		if(m_SeatInfo == null)
			return;
		if(m_SeatInfo.IsOccupied())
			m_SeatInfo.GetOccupant().SetFlag(1);	
	}

	// make a collision check from vStart to vEnd, return new vEnd after
	// collisions
	Vector Collision(Vector vStart, Vector vEnd, MeshObject objExclude) {
		Vector vCollPoint = new Vector(vEnd);
		// Each trace works on vCollPoint, so objects, terrain and trees can each pull the end
		// point closer.
		TraceObjectsExclude(vStart, vCollPoint, objExclude);
		TraceTerrain(vStart, vCollPoint);
		TraceTrees(vStart, vCollPoint);

		return vCollPoint;
	}

	public boolean CanGetOut(SeatInfo info)
	{
		return true;
	}
	
	public void StartControllingCannonByPlayerDo()
	{
		CrashLog("ale grzybnia");
	}
	
	public void PawnGotIn(SeatInfo cSeatInfo, Pawn pawn) {
		if (pawn instanceof Player) {
			// A refused takeover returns before input registration and the side change. Input is
			// registered only on the network owner's side.
			if (!StartControllingCannonByPlayer(pawn)) {
				return;
			}
			if (pawn.bNetIsOwner) {
				RegisterKeyRequest();
				RegisterMouseButtonRequest();
			}
		} else if (pawn instanceof NewAI) {
			StartControllingByAI(pawn);
			// After AI control starts, the AI's m_Pain receives 1 damage with the main player as
			// source.
			Player cPlayer = ((ChromeModuleSingle)GetModule()).GetMainPlayer();
			((NewAI)pawn).m_Pain.OnTakeDamage(1.0f, 1.0f, cPlayer, Vector.Zero, Vector.Zero, 0, EnumDamageType._BULLET);
		}
		// The gun adopts the owner's conflict side only if this pawn really became the owner.
		if (m_Owner == pawn)
			ChangeConflictSide( pawn.GetConflictSide() );
		
	}
	
	public void PawnGotOut(SeatInfo cSeatInfo, Pawn pawn) {
		if (pawn instanceof Player) {
			StopControllingCannonByPlayer();
		} else if (pawn instanceof NewAI) {
			StopControllingByAI();
		}
		// Side 2 is applied whoever got out.
		ChangeConflictSide( 2 );
	}
	
	public int GetRole() { return Role; }
	public void SetFXSizeX(float fSizeX) {fFXSizeX = fSizeX;};
	public void SetFXSizeY(float fSizeY) {fFXSizeY = fSizeY;};
	public void SetFXZero(float fZero) {fFXZero = fZero;};
	public void SetFXPosY(float fPosY) {fFXPosY = fPosY;};

	/**
	 * Does not fire. It starts the spin-up and stamps the time, and UpdateRotationBarrel calls
	 * SuperStartFire once the cap is reached.
	 */
	public void FireStarted(byte iMode) {
		m_iMode = iMode;
		m_bFiring = false;
		m_fCurrAngleAccel = _ANGLE_ACCEL;
		m_fLastUpdateTime = GetTime();
	}
	public void FireStopped() {
		m_bFiring = false;
		// A negative acceleration spins the barrel down until UpdateRotationBarrel clamps the
		// speed to 0 and stops.
		m_fCurrAngleAccel = -_ANGLE_ACCEL;
	}
	public void UpdateRotationBarrel() {
		// Sound follows the speed from before this frame's integration.
		UpdateCannonSounds(m_fCurrAngleSpeed);

		if ((m_fCurrAngleAccel != 0.0f) && (m_iRevolvingBarrel != -1)) {
			float fT = GetTime();
			// Example: dt 0.002 at 300000 gives speed 600. A second such frame gives 1200, which
			// exceeds 1080, so fire starts and the speed is clamped to 1080.
			m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
			if (m_fCurrAngleSpeed < 0.0f) {
				m_fCurrAngleAccel = 0.0f;
				m_fCurrAngleSpeed = 0.0f;
			}

			if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED) {
				if (! m_bFiring) {
					// barrel is at full speed, start the actual firing
					m_bFiring = true;
					m_Cannon.SuperStartFire(m_iMode);
					m_fCurrAngleAccel = _ANGLE_ACCEL;
				}

				m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
			}

			// The angle grows without wrapping while the barrel spins.
			m_fCurrAngle = m_fCurrAngle + ((fT - m_fLastUpdateTime) * m_fCurrAngleSpeed);

			RotateElementWithAnim(m_iRevolvingBarrel, Vector.Forward, m_fCurrAngle);

			// The time is only advanced while accelerating, which is why FireStarted restamps it
			// before the next spin-up.
			m_fLastUpdateTime = fT;
		}
	}
	
	void AttachCannonSound() {
		// Attaches at most one loop, and only when a sound name is set.
		if (( m_CannonSoundName != null )&&( m_iSoundLoopId == 0 ))
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 1000.0f, 5000.0f);
	}
	
	void DetachCannonSound() {
		if (( m_iSoundLoopId != 0 )) {
			DetachSound(m_iSoundLoopId);
			m_iSoundLoopId = 0;
		}
	}
	
	void UpdateCannonSounds(float fSpeed) {
		if ((fSpeed == 0)&&( m_iSoundLoopId == 0 ))
			return;

		if (fSpeed == 0) {
			DetachCannonSound();
			return;
		}

		if (( m_iSoundLoopId == 0 ))
			AttachCannonSound();

		if (m_iSoundLoopId != 0) {
			// Linear map, for example speed 540 gives 0.7 + 0.9 × 540 / 1080 = 1.15.
			float fFreq = m_fMinCannonFreq + (m_fMaxCannonFreq - m_fMinCannonFreq)*fSpeed/_MAX_ANGLE_SPEED;
			SetSoundFreq(m_iSoundLoopId, fFreq );
		}
	}
	
	public void OnFrame() {
		// While alive, the controller is not consulted. After death, only its OverrideOnFrame
		// keeps barrel and animation updates going.
		if (!bDead || m_Cannon.OverrideOnFrame())
		{
			UpdateRotationBarrel();

			if( m_bFiring)
			{
				PlayAnim("strzal",1000);
				m_bStopFiring = false;
			}
			else
			{
				// The stop animation plays once, on the first frame after firing ends.
				if(!m_bStopFiring)
				{
					StopAnim(0);
					PlayAnim("strzal",1);
					m_bStopFiring = true;
				}	
			}
		}
	}
	
	public void ReInit()
	{
		// Element IDs are not saved, so they are looked up again on load.
		m_iRevolvingBarrel = GetElementID("lufa_obrotowa");
	}
	
	void CreateWreck() {
		// Runs only once per actor, and only when a wreck mesh name is set. The wreck starts
		// hidden and without rendering.
		if( m_Wreck != null )
			return;
		if( m_sWreckMeshName == null )
			return;
		m_Wreck = (MeshObject)CreateObject("MeshObject");
		m_Wreck.LoadMesh(m_sWreckMeshName);
		m_Wreck.SetFlag(14);
		m_Wreck.ClearFlag(32);
		m_Wreck.ClearFlag(1);
		
		m_Wreck.ClearFlag(16777216);
		m_Wreck.SetCollType(2);
		m_Wreck.SetCollHandler(0);
		m_Wreck.SetTraceCollType(5);
	
	
		m_Wreck.SetLighting(true);
		m_Wreck.ClearFlag(256);
		m_Wreck.EnableRendering(false);
	}
	void ShowWreck() {
		if( m_Wreck == null )
			return;
		m_Wreck.ActivateOnModule();
		m_Wreck.SetFlag(1);
		m_Wreck.EnableRendering(true);
		
		m_Wreck.FromUpForwardPos(Vector.Up, GetForwardVector(), GetPosition() );
		m_bWreckVisible = true;

		// If this actor has a parent, the wreck is attached to it with its world pose kept.
		ControlObject parent = GetParent();
		if(parent!=null)
			m_Wreck.AttachAsChildToAndKeepWorldPos( parent );
	}
	void HideWreck() {
		if( m_Wreck == null )
			return;
		m_Wreck.DeactivateOnModuleAlways();
		m_Wreck.ClearFlag(1);
		m_Wreck.EnableRendering(false);
		
		m_bWreckVisible = false;
	}
	
	public void SetFireParams(int nShots, float flocalRateOfFire, float flocalLongDelay, float fRange, float fDamage){
		// Forwards to the controller only. This actor's own fire fields are not updated.
		if(m_Cannon == null)
			return;
		m_Cannon.SetFireParams(nShots, flocalRateOfFire, flocalLongDelay, fRange, fDamage);
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk cFC;
		FileChunk.Log("[StationaryCannon.SGLoadChunk]\n");

		cFC = GameObject.LoadChunk(cParentFC);
		// Only a chunk with ID 1138 is read, in exactly the order SGSaveChunk writes. A new field
		// has to be added at the same spot in both.
		if (cFC.GetID() == 1138) {

			super.SGLoadChunk(cFC);

			ReInit();
			
			m_fOldFOV = cFC.LoadFloat();
			m_bIsBeingControlled = cFC.LoadBool();
			m_Owner = (Pawn)cFC.LoadObjectRef();
			m_SeatInfo = (SeatInfo)cFC.LoadObjectRef();
			m_vStartPosition = cFC.LoadVector();
			m_vStartDir = cFC.LoadVector();
			m_Cannon = (ICannonController)cFC.LoadObjectRef();
			m_fCurrAngle = cFC.LoadFloat();
			m_fCurrAngleAccel = cFC.LoadFloat();
			m_fCurrAngleSpeed = cFC.LoadFloat();
			m_fLastUpdateTime = cFC.LoadFloat();
			m_bFiring = cFC.LoadBool();
			m_iMode = (byte)cFC.LoadInt();
			
			m_fMaxHAngle = cFC.LoadFloat();
			m_fMaxVAngle = cFC.LoadFloat();
			m_fMinVAngle = cFC.LoadFloat();
			
			m_fCameraOverGunHeight = cFC.LoadFloat();
			m_fCameraOverGunBack = cFC.LoadFloat();
			m_fAimFOV = cFC.LoadFloat();
		
			_MAX_ANGLE_SPEED = cFC.LoadFloat();
			_ANGLE_ACCEL = cFC.LoadFloat();
			m_fMinCannonFreq = cFC.LoadFloat();
			m_fMaxCannonFreq = cFC.LoadFloat();
			
			if(cFC.LoadBool())
				m_Wreck = (MeshObject)cFC.LoadObject(m_Wreck, this);
			
			m_bWreckVisible = cFC.LoadBool();
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[StationaryCannon.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1138, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveFloat(m_fOldFOV);
		cFC.SaveBool(m_bIsBeingControlled);
		cFC.SaveObjectRef(m_Owner);
		cFC.SaveObjectRef(m_SeatInfo);
		cFC.SaveVector(m_vStartPosition);
		cFC.SaveVector(m_vStartDir);
		cFC.SaveObjectRef(m_Cannon);
		cFC.SaveFloat(m_fCurrAngle);
		cFC.SaveFloat(m_fCurrAngleAccel);
		cFC.SaveFloat(m_fCurrAngleSpeed);
		cFC.SaveFloat(m_fLastUpdateTime);
		cFC.SaveBool(m_bFiring);
		cFC.SaveInt(m_iMode);
		
		cFC.SaveFloat(m_fMaxHAngle);
		cFC.SaveFloat(m_fMaxVAngle);
		cFC.SaveFloat(m_fMinVAngle);
		
		cFC.SaveFloat(m_fCameraOverGunHeight);
		cFC.SaveFloat(m_fCameraOverGunBack);
		cFC.SaveFloat(m_fAimFOV);
	
		cFC.SaveFloat(_MAX_ANGLE_SPEED);
		cFC.SaveFloat(_ANGLE_ACCEL);
		cFC.SaveFloat(m_fMinCannonFreq);
		cFC.SaveFloat(m_fMaxCannonFreq);

		// Presence flag written first, so the loader knows whether a wreck object follows.
		cFC.SaveBool(m_Wreck != null );
		if(m_Wreck != null )
			cFC.SaveObject(m_Wreck);
		
		cFC.SaveBool( m_bWreckVisible );
		
		cFC.delete();
	}

	public void SGUpdate() {
		FileChunk.Log("[StationaryCannon.SGUpdate]\n");
		super.SGUpdate();
		m_Cannon.SGUpdate();
		// A player owner's keys, mouse buttons and mouse axis go to the cannon instead of the
		// player. With no player owner, the cannon takes no input.
		if ( m_Owner instanceof Player) {
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
			m_Owner.UnregisterKeyRequest();
			m_Owner.UnregisterMouseAxisRequest();
			m_Owner.UnregisterMouseButtonRequest();
		} else {
			UnregisterKeyRequest();
			UnregisterMouseButtonRequest();
		}
		// The loop ID is not saved, so it is cleared here. UpdateCannonSounds reattaches the loop
		// on the next nonzero spin.
		m_iSoundLoopId = 0;
		
		if(m_bWreckVisible)
			ShowWreck();
	}
	
	public void OnAudioReinitialize() {
		// Reattaches the loop only if one was playing, then refreshes its frequency through
		// UpdateRotationBarrel.
		if (m_iSoundLoopId != 0) {
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 1000.0f, 5000.0f);
			UpdateRotationBarrel();
		}
	}
	
	public void ReplicationInit() {
		super.ReplicationInit();
	}
	
	// ammo functions for gunner
	public boolean CanFire() {
		// With infinite ammo this is always true. Otherwise it is true while m_nAmmo is above 0.
		if((!m_bInfiniteAmmo)&&(m_nAmmo <= 0))
			return false;
		else
			return true;
	}

	
}
