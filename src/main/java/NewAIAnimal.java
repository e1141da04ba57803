/**
 * Runs an animal creature on top of NewAI: it picks looped animations from its motion state, plays
 * step sounds on a timer tied to animation length, bites nearby pawns while biting is on, and
 * reacts to hits by freezing its controller for the length of one animation. CM_Move, CM_Rotate
 * and CM_Speed write into m_Motion, then UpdateMotion compares it with m_OldMotion to decide
 * whether anything must change, and afterwards stores a copy as the new old state. Dying sets
 * m_bPlayAnimDisabled, which turns the guarded animation overrides into no-ops. Aggression, hit
 * and bite timers and the animation lock are saved and loaded in chunk 1305 in one fixed order.
 */
public class NewAIAnimal extends NewAI implements ipar_SightRange, ipar_SightAngle
{
	public float fSightRange = 2000.0f;
	public float fSightRangeRecognitionMult = 0.5f;
	public float fSightAngle = 230.0f;
	public float fMaxEnemyRecognitionTime = 3.0f;
	public float fMaxEnemyKeepingDistance = 2000.0f;

	public float fBiteDamage = 100.0f;
	public float fBiteAttackRange;
	public float fJawSize;
	public String sJawElementName;
	int nJawElement;
	float fBiteAnimDelay;

	public String sDeathSound = null;
	public String sHitSound = null;
	public String sStepSoundNormal = null;
	public String sStepSoundAttack = null;
	public String sAttackSound = null;
	public float fStepSoundMin = 500.0f;
	public float fStepSoundMax = 2000.0f;
	public float[] m_aAggressiveMotionVelocity = null;
	public float[] m_aAggressiveMotionAngularVelocity = null;

	public boolean bAggressive = false;

	/**
	 * Starting at -100 puts the last reaction far in the past, so the first hit at game start is
	 * not held back by the one-second spacing.
	 */
	float m_fLastHitReactionTime = -100.0f;
	float _MIN_BTW_HITS_REACTION_TIME = 1.0f;

	boolean bIsBiting;
	float m_fStartBitingTime;
	float m_fLastBiteTime = -100.0f;
	float m_fTimeBtwBites = 1.0f;

	boolean m_bPlayAnimDisabled = false;

	/**
	 * Holds the id that RegisterCallMethod returns in OnCreate; it is 0 until then, so StepDone
	 * scheduling needs OnCreate to have run.
	 */
	int METHOD_StepDone = 0;

	/**
	 * Resolves the controller class once through the static controllerClass, then keeps its name;
	 * all six strafe multipliers start at 1.
	 */
	NewAIAnimal(){
		super();
		if ( controllerClass == null )
		{
			try {
				// A missing class is rethrown as NoClassDefFoundError, so construction fails
				// instead of going on without a controller.
				Class c0 = Class.forName("AIControllerAnimal");
				controllerClass = c0;
			} catch (ClassNotFoundException classnotfoundexception) { throw new NoClassDefFoundError(classnotfoundexception.getMessage()); }
		}
		Class cControllerClass = controllerClass;
		m_sControllerClassName = cControllerClass.getName();
		cAIWeapon = null;
		sDefaultItems = null;
		m_fMinTurnAngleToUpdateMotion = 30.0f;
		m_aMotionVelocityStrafeMultiplier = new float[6];
		m_aMotionVelocityStrafeMultiplier[0] = 1.0f;
		m_aMotionVelocityStrafeMultiplier[1] = 1.0f;
		m_aMotionVelocityStrafeMultiplier[2] = 1.0f;
		m_aMotionVelocityStrafeMultiplier[3] = 1.0f;
		m_aMotionVelocityStrafeMultiplier[4] = 1.0f;
		m_aMotionVelocityStrafeMultiplier[5] = 1.0f;
		bUsePhysicsToDeathFall = false;
		bHitReactionAllowed = true;
		bCanTurnWhileMoving = false;
		bBlobHasFixedOrientation = false;
	}

	public void OnCreate()
	{
		super.OnCreate();
		// A value of -1 or lower makes TryToBiteActor play the sound but skip the damage.
		nJawElement = GetElementID(sJawElementName);
		METHOD_StepDone = RegisterCallMethod("StepDone");
		return;
	}

	public float UpdateMotion()
	{
		// Any pending scheduled call of this method is cancelled because it is running now.
		DisableCallMethod(METHOD_CallUpdateMotion);
		float fTime = 0.0f;
		if(IsFrozen() || IsDead())
			return 0.0f;
		boolean bNeedSetAnim = false;
		// The animation is reset when the motion changed or when nothing is playing, so a one-shot
		// animation that has finished falls back to a loop.
		if(!m_Motion.IsEqual(m_OldMotion))
			bNeedSetAnim = true;
		if(!IsPlaying(""))
			bNeedSetAnim = true;
		int nAnimToPlay = -1;
		if(bNeedSetAnim)
		{
			if(m_Motion.IsMoving())
			{
				// Example: standing still and turning with iTurn > 0 gives 5, or 10 when
				// aggressive; speed 5 gives 11 whatever bAggressive is; other moves give 3 or 8;
				// no motion gives 0 or 6. Moving with no move axes and iTurn 0 leaves -1 and is
				// logged.
				if(m_Motion.iMoveZ == 0 && m_Motion.iMoveX == 0)
				{
					if(m_Motion.iTurn > 0)
						nAnimToPlay = bAggressive ? 10 : 5;
					else
					if(m_Motion.iTurn < 0)
						nAnimToPlay = bAggressive ? 9 : 4;
				} else
				if(m_Motion.GetSpeed() == 5)
					nAnimToPlay = 11;
				else
					nAnimToPlay = bAggressive ? 8 : 3;
			} else
			{
				nAnimToPlay = bAggressive ? 6 : 0;
			}
			if(nAnimToPlay >= 0)
			{
				PlayAIAnimLoop(nAnimToPlay);
				if(m_Motion.IsMoving())
				{
					// The step timer restarts only when an axis, the speed or the turn changed.
					// Example: an animation 1.2 s long gives StepDone now and then every 0.6 s;
					// animations of 0.1 s or less get no steps.
					if(m_OldMotion.iMoveX != m_Motion.iMoveX || m_OldMotion.iMoveZ != m_Motion.iMoveZ || m_OldMotion.GetSpeed() != m_Motion.GetSpeed() || m_OldMotion.iTurn != m_Motion.iTurn)
					{
						float fAnimLength = GetAIAnimLength(nAnimToPlay);
						if(fAnimLength > 0.1f)
						{
							CallMethodOnceIn(METHOD_StepDone, 0.0f);
							CallMethodEvery(METHOD_StepDone, fAnimLength / 2.0f);
						}
					}
				} else
				{
					DisableCallMethod(METHOD_StepDone);
				}
			} else
			{
				CrashLog("[NewAIAnimal.UpdateMotion] nAnimToPlay == -1!!!\n");
			}
			// A copy is stored so that later CM_ writes into m_Motion do not also change the
			// remembered state.
			m_OldMotion = new AIMotionState(m_Motion);
			m_Controller.MotionStateChanged();
		}
		return 0.0f;
	}

	void StepDone()
	{
		if(SoundEmitter.bListenerInsideBuilding)
			return;
		if(m_Motion.GetSpeed() == 5)
		{
			if(sStepSoundAttack != null)
				PlaySound((new StringBuffer(String.valueOf(sStepSoundAttack))).append(Game.RandomInt(4)).append(1).toString(), fStepSoundMin, fStepSoundMax);
		} else
		if(sStepSoundNormal != null)
			PlaySound(sStepSoundNormal, fStepSoundMin, fStepSoundMax);
		if(bInWater && !bSinkingDisabled)
		{
			float fWaterLevel = GetModule().GetWaterLevel();
			Vector vWaterFXPos = GetPositionVectorVolatile();
			// The water effect is placed at the water surface straight above the animal, not at
			// its feet.
			vWaterFXPos.fY = fWaterLevel;
			ExecuteFX("FXWaterStep", vWaterFXPos, Vector.Up);
		}
	}

	/**
	 * Speed 5 always reads the aggressive table and other speeds read it only when bAggressive is
	 * set, so both tables need at least six entries.
	 */
	float GetSpeedValueForActualMotion()
	{
		int iSpeed = m_Motion.GetSpeed();
		if(!bAggressive && iSpeed != 5)
			return m_aMotionVelocity[iSpeed];
		else
			return m_aAggressiveMotionVelocity[iSpeed];
	}

	float GetAngSpeedForMotion(AIMotionState motion)
	{
		int iSpeed = motion.GetSpeed();
		if(!bAggressive && iSpeed != 5)
			return m_aMotionAngularVelocity[iSpeed];
		else
			return m_aAggressiveMotionAngularVelocity[iSpeed];
	}

	private Vector m_vUTODir = new Vector();

	/**
	 * A tracked waypoint wins over a tracked object. Linear motion steers through the maximum turn
	 * speed and facing direction, while any other motion turns on the spot.
	 */
	protected void UpdateTrackingObject()
	{
		if(m_TrackedWaypoint != null)
			m_TrackedWaypoint.GetPosition(m_vUTODir);
		else
			m_TrackedObject.GetPosition(m_vUTODir);
		m_vUTODir.Sub(GetPositionVectorVolatile());
		if(m_Motion.IsMovingLinear())
		{
			TryToVerticalize();
			SetMaxAngSpeed(GetAngSpeedForMotion(m_Motion));
			SetFacingDestDir(m_vUTODir);
		} else
		{
			Turn(m_vUTODir);
		}
	}

	public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
	{
		super.OnCollisionFullInfo(Col, vPoint, vNormal);
		// Bumping into an Actor during a linear move ends the current go-to as failed.
		if((Col instanceof Actor) && m_ActualMotion.IsMovingLinear())
		{
			m_bLastGoToSuccessfull = false;
			GoToFinished();
		}
	}

	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		super.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
		Bleed(fDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
	}

	public void HitReaction(Vector vHitDir)
	{
		float fTime = GetTime();
		if(IsFrozen() || IsDead())
			return;
		if(m_bPlayAnimDisabled)
			return;
		if(!AIController.TimePassed(m_fLastHitReactionTime, _MIN_BTW_HITS_REACTION_TIME, fTime))
			return;
		m_fLastHitReactionTime = fTime;
		if(!m_Controller.IsFrozen())
			m_Controller.Freeze();
		if(m_Motion.IsMoving())
			StopGoTo();
		// Stops the current animation, plays 14 and cancels any pending HitReactionEnd, so a new
		// hit gets a full animation length before the controller unfreezes.
		StopAIAnim(true);
		CallUpdateMotion();
		m_Anims.Play(14);
		if(sHitSound != null)
			PlaySound(sHitSound);
		DisableCallMethod("HitReactionEnd");
		CallMethodIn("HitReactionEnd", GetAIAnimLength(14));
	}

	/**
	 * Undoes HitReaction: releases the animation, unfreezes the controller and requests event 6.
	 */
	public void HitReactionEnd()
	{
		StopAIAnim(false);
		CallUpdateMotion();
		m_Controller.Unfreeze();
		m_Controller.RequestEvent(6, true);
	}

	public void Die()
	{
		if(IsDead())
		{
			return;
		} else
		{
			super.Die();
			if(sDeathSound != null)
				PlaySound(sDeathSound);
			DisableCallMethod(METHOD_StepDone);
			SetCollType(2);
			UpdatePathMap(false);
			PlayAIAnim(15);
			// The flag is set only after PlayAIAnim(15), so the death animation starts before the
			// guarded overrides begin ignoring calls.
			m_bPlayAnimDisabled = true;
			return;
		}
	}

	public void PlayAIAnim(int nID, int nTimes)
	{
		if(!m_bPlayAnimDisabled)
			super.PlayAIAnim(nID, nTimes);
	}

	public void PlayAIAnimLoop(int nID)
	{
		if(!m_bPlayAnimDisabled)
			super.PlayAIAnimLoop(nID);
	}

	public void StopAnim(String elem)
	{
		if(!m_bPlayAnimDisabled)
			super.StopAnim(elem);
	}

	public boolean IsActive(ControlObject Activator)
	{
		return false;
	}

	public Vector GetLookFromPoint()
	{
		return GetBoneJointPos((byte)5);
	}

	public Vector GetLookDir()
	{
		return GetBonePerpVector((byte)5);
	}

	/**
	 * Biting starts fDelay seconds from now; OnFrame checks this time on each frame before calling
	 * TryToBiteActor.
	 */
	public void StartBitig(boolean bStart, float fDelay)
	{
		bIsBiting = bStart;
		m_fStartBitingTime = GetTime() + fDelay;
	}

	public void OnFrame()
	{
		super.OnFrame();
		CheckIfSwimming();
		if(bIsBiting && !IsDead() && !IsFrozen() && GetTime() >= m_fStartBitingTime)
			TryToBiteActor();
	}

	void CheckIfSwimming()
	{
		Vector vPos = GetPositionVectorVolatile();
		float fWaterLevel = GetModule().GetWaterLevel();
		// Example: with water level 0 and a minimum swim depth of 100, the animal counts as in
		// water only when its Y lies strictly between -120 and 0.
		float fWaterBottom = fWaterLevel - Player._MIN_DEEP_TO_START_SWIMMING - 20F;
		bInWater = fWaterLevel > vPos.fY && fWaterBottom < vPos.fY;
	}

	/**
	 * These scratch vectors are static, so all animals share them for each bite check.
	 */
	private static Vector m_vBiteMinExt = new Vector();
	private static Vector m_vBiteMaxExt = new Vector();
	private static Vector m_vJawOrigin = new Vector();
	static Class controllerClass;

	void TryToBiteActor()
	{
		float fTime = GetTime();
		// Bites are spaced by m_fTimeBtwBites.
		if(!AIController.TimePassed(m_fLastBiteTime, m_fTimeBtwBites, fTime))
			return;
		m_fLastBiteTime = fTime;
		if(sAttackSound != null)
			PlaySound(sAttackSound);
		if(nJawElement <= -1)
			return;
		GetElementPos(nJawElement, m_vJawOrigin);
		m_vBiteMinExt.Set(m_vJawOrigin);
		m_vBiteMaxExt.Set(m_vJawOrigin);
		// The search box is a cube around the jaw; a fJawSize of 80 gives a box 160 units wide.
		m_vBiteMinExt.fX -= fJawSize;
		m_vBiteMinExt.fY -= fJawSize;
		m_vBiteMinExt.fZ -= fJawSize;
		m_vBiteMaxExt.fX += fJawSize;
		m_vBiteMaxExt.fY += fJawSize;
		m_vBiteMaxExt.fZ += fJawSize;
		ControlObject aObjs[] = GetObjectsInExtents(m_vBiteMinExt, m_vBiteMaxExt);
		if(aObjs != null)
		{
			for(int i = 0; i < aObjs.length; i++)
			{
				// After the search, the min-extent vector is reused to hold the forward direction
				// passed as the hit speed.
				GetForwardVector(m_vBiteMinExt);
				// Only Pawns other than this animal are hit, with fBiteDamage for both damage
				// values and the knife damage type.
				if(aObjs[i] != this && (aObjs[i] instanceof Pawn))
					aObjs[i].TakeDamage(fBiteDamage, fBiteDamage, this, m_vJawOrigin, m_vBiteMinExt, -1, EnumDamageType._KNIFE);
			}

		}
	}

	public void CM_Move(int iMoveZ, int iMoveX)
	{
		m_Motion.iMoveZ = (byte)iMoveZ;
		m_Motion.iMoveX = (byte)iMoveX;
		UpdateMotion();
	}

	public void CM_Rotate(int iTurn)
	{
		m_Motion.iTurn = (byte)iTurn;
		UpdateMotion();
	}

	public void CM_Speed(int iSpeed)
	{
		m_Motion.SetSpeed((byte)iSpeed);
		UpdateMotion();
	}

	/**
	 * track and go aim at the main player, so they need the module to be a ChromeModuleSingle.
	 */
	public void track()
	{
		Vector vDir = ((ChromeModuleSingle)GetModule()).MainPlayer.GetPosition();
		vDir.Sub(GetPosition());
		Turn(vDir);
	}

	public void go()
	{
		GoToPosition(((ChromeModuleSingle)GetModule()).MainPlayer.GetPosition());
	}

	public void resetspeed()
	{
		SetSpeedDir(GetForwardVector());
		SetSpeedValue(0.0f);
	}

	/**
	 * Sets every speed level to one value in both the normal and aggressive tables.
	 */
	public void spd(float speed)
	{
		for(int i = 0; i < m_aMotionVelocity.length; i++)
		{
			m_aMotionVelocity[i] = speed;
			m_aAggressiveMotionVelocity[i] = speed;
		}

	}

	public int GetHitMaterial(int iMaterialType, int iObstacleElem)
	{
		return 7;
	}

	/**
	 * Fields must be read in the order SGSaveChunk writes them; a chunk with another ID is skipped
	 * but still deleted.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NewAIAnimal.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 1305)
		{
			super.SGLoadChunk(cFC);
			bAggressive = cFC.LoadBool();
			m_fLastHitReactionTime = cFC.LoadFloat();
			bIsBiting = cFC.LoadBool();
			m_fStartBitingTime = cFC.LoadFloat();
			m_fLastBiteTime = cFC.LoadFloat();
			m_bPlayAnimDisabled = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NewAIAnimal.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1305, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bAggressive);
		cFC.SaveFloat(m_fLastHitReactionTime);
		cFC.SaveBool(bIsBiting);
		cFC.SaveFloat(m_fStartBitingTime);
		cFC.SaveFloat(m_fLastBiteTime);
		cFC.SaveBool(m_bPlayAnimDisabled);
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[NewAIAnimal.SGUpdate]\n");
		super.SGUpdate();
	}

	/**
	 * Each change is pushed to the controller through Refresh.
	 */
	public void ChangeSightRange(float fVal)
	{
		fSightRange = fVal;
		m_Controller.Refresh(this);
	}

	public void ChangeSightAngle(float fVal)
	{
		fSightAngle = fVal;
		m_Controller.Refresh(this);
	}

	public void Respawn(Vector vPos)
	{
		UnRegister();
		Respawn();
	}
}
