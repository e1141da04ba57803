/**
 * Drives a stationary anti-aircraft gun with four barrel positions. RotateGunVert and
 * RotateGunHoriz turn the mesh with an animation whose morph time is the absolute angle. The
 * vertical turn also starts or stops a turning sound and places the m_cLufa object in front of the
 * camera. FireBullet plays the shot animation and muzzle effects, then traces from the barrel
 * against terrain, trees, objects and the main player, and repeats the trace past glass. It ends
 * by passing the result to Hit and the whistle sound. GetFireDir and GetFireOrigin aim from the
 * player's camera while a user is on the gun.
 */
public class ControllerFLAK35 extends CannonController 
{	
	/**
	 * Element ID looked up on the owner mesh in InitController; it holds -1 until that call.
	 */
	int m_nRurka = -1;
	int m_nCelownik = -1;
	
	String m_sBarrel = "";
	
	//============================================================================================
	ControllerFLAK35()
	{		
	}
	//============================================================================================
	public void InitController(ICannonMesh cOwnerMesh)
	{		
		// Every element name refers to the same part, "objflak". The names are set before
		// super.InitController so the base call sees these values.
		m_sElementH = "objflak";
		m_sElementV = "objflak";
		m_sElementCenterOld = "objflak";
		m_sElementBarrel = "objflak";
		m_sElementBarrelExit = "objflak";		
		m_sBarrel = "barrel";				
				
		super.InitController(cOwnerMesh);
			
		// These lookups run after the base initialisation and use the same owner mesh.
		m_nCelownik = cOwnerMesh.GetElementID("celownikROT");
		m_nRurka = cOwnerMesh.GetElementID("rurkaROT");
	}

	protected float GetDamageModiffier(int nBodyPart)
	{
		// Damage is never scaled: every body part gets a factor of 1.
		return 1.0F;
	}
	
	/**
	 * Previous vertical angle and time, kept between RotateGunVert calls to estimate how fast the
	 * gun is turning. A time of 0 means no call has happened yet.
	 */
	float fLastVAngle = 0;
	float fLastTime = 0;
	
	/**
	 * Callback that CallMethodIn schedules for when the turning sound ends. It clears bSound so
	 * the next movement can start the sound again, and disables itself so it runs once per sound.
	 */
	public void EnableNextSound()
	{
		bSound = false;
		DisableCallMethod("EnableNextSound");
	}
	
	/**
	 * Set while the turning sound plays, so a new sound does not start on top of it. nSoundID
	 * stays -1 until the first PlayWave.
	 */
	boolean bSound = false;
	int nSoundID = -1;
	
	float RotateGunVert(float fAngle, boolean bUltraFast)
	{		
		float fTime = 0;
				
		// Morph time equals the absolute angle, so an angle of -0.3 animates over 0.3.
		fTime = (Math.abs(fAngle) / 1.0F);
		
		float fCurrTime = GetTime();
		// On the first call the previous time is seeded with the current time.
		if (fLastTime == 0)
			fLastTime = fCurrTime;
		
		// Turn rate is the angle change over the elapsed time, times 180/PI. For example, 0.01
		// over 0.1 gives about 5.7, above 0.02, so the sound starts. EnableNextSound then re-arms
		// it after the wave's duration.
		if ((Math.abs(fAngle - fLastVAngle) / (fCurrTime-fLastTime)*180/Math.PI) > 0.02f && !bSound) 
		{
			nSoundID = PlayWave("Data/Sounds/vehicles/dzialo_przeciwlotnicze.wav");
			bSound = true;			
			CallMethodIn("EnableNextSound", GetWaveDuration(nSoundID));
		} else
		if ((Math.abs(fAngle - fLastVAngle) / (fCurrTime-fLastTime)*180/Math.PI) == 0 && bSound && nSoundID != -1) 
			StopTurnSound();
		
		fLastVAngle = fAngle;
		fLastTime = fCurrTime;
		
		m_OwnerMesh.SetAnimMorphTime(m_nElementV, fTime, false);
		// Vertical turns rotate about Vector.Right; horizontal turns use m_vVectorUp instead.
		m_OwnerMesh.RotateElementWithAnim(m_nElementV, Vector.Right, fAngle);		
		
		m_fLastVertAngle = fAngle;
		
		//ruch lufy w kamerze obrotowej
		StationaryFLAK35 cFlak = (StationaryFLAK35)m_OwnerMesh;
		// The m_cLufa object is placed 200 units below the camera, 30 to its right and 70 along
		// the fire direction, facing with the camera's up vector. This only happens when the mesh
		// and the controller both have an owner.
		if(cFlak.m_cLufa != null)
			if (cFlak.m_Owner!=null && Owner != null)
			{
				Vector vCamForw = new Vector(GetFireDir());
				Vector vCamRigh = new Vector(Owner.GetCamera().GetRightVector());
				Vector vCamPosi = new Vector(Owner.GetCamera().GetPosition());
				cFlak.m_cLufa.FromUpForwardPos(Owner.GetCamera().GetUpVector(), vCamForw, 
						new Vector(vCamPosi.fX, vCamPosi.fY-200, vCamPosi.fZ)
							.Add2(vCamRigh.Mul2(30))
							.Add2(vCamForw.Mul2(70)));
			}
		return fTime;
	}
	//============================================================================================
	float RotateGunHoriz(float fAngle, boolean bUltraFast)
	{		
		float fTime = 0;
								
		// Same timing rule as the vertical turn: the morph time is the absolute angle.
		fTime = (Math.abs(fAngle) / 1.0F);
		
		//ustawiamy morph time
		m_OwnerMesh.SetAnimMorphTime(m_nElementH, fTime, false);
		m_OwnerMesh.RotateElementWithAnim(m_nElementH, m_vVectorUp, fAngle);
		
		m_fLastHorizAngle = fAngle;
		
		return fTime;
	}

	//============================================================================================
	public void ExecuteFXBarrel()
	{		
		// The main player gets the sFXCombNamePlayer effect and everyone else gets sFXCombName.
		// The effect fires at the four points fire1 to fire4 on m_cLufa. It is skipped when the
		// chosen name is null or empty.
		if (Owner == ((ChromeModuleSingle)GetModule()).GetMainPlayer())
		{
			if (sFXCombNamePlayer != null && sFXCombNamePlayer.length() != 0)
			{					
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire1", sFXCombNamePlayer, new Vector(0,0,0));
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire2", sFXCombNamePlayer, new Vector(0,0,0));
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire3", sFXCombNamePlayer, new Vector(0,0,0));
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire4", sFXCombNamePlayer, new Vector(0,0,0));
			}			
		} else
		{
			if (sFXCombName != null && sFXCombName.length() != 0)
			{
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire1", sFXCombName, new Vector(0,0,0));
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire2", sFXCombName, new Vector(0,0,0));
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire3", sFXCombName, new Vector(0,0,0));
				m_OwnerMesh.ExecuteFX(((StationaryFLAK35)m_OwnerMesh).m_cLufa, "fire4", sFXCombName, new Vector(0,0,0));
			}			
		}
	}
	//============================================================================================
	//FLAK	
	float FireBullet(Vector vBarrelPos, Vector vDir)
	{
		// When no mesh is set, traces, effects and sounds go through the controller itself.
		if (cFBMesh == null)
			cFBMesh = this;
												
		((StationaryFLAK35)m_OwnerMesh).m_cLufa.PlayAnim("", "strzal", 1);			
		ExecuteFXBarrel();
		
		Owner.GetCamera().ShakeImpulse(300, 300, 300, 7, false);
		
		StationaryFLAK35 cCan = (StationaryFLAK35)(Object)m_OwnerMesh;
		// The range comes from the cannon mesh on every shot.
		fRange = cCan.fRange;
				
		// A very large starting distance stands for "nothing hit". It is also what the method
		// returns on a clean miss.
		float fDist = 10000000000.0F;
		
		l_vStart.Set(vBarrelPos);
		// Spread rotates the direction about Up and then about Forward. Each offset is
		// RandomFloat(2a) - a, so a = 1.5 gives RandomFloat(3) - 1.5.
		if (m_bRandomizeFireDir)
		{
			l_vEnd.Set(RotateVector(vDir, RandomFloat(2 * m_fRandomizeFireDirAngle)-m_fRandomizeFireDirAngle, Vector.Up));
			l_vEnd.Set(RotateVector(l_vEnd, RandomFloat(2 * m_fRandomizeFireDirAngle)-m_fRandomizeFireDirAngle, Vector.Forward));
			m_vLastRandDir.Set(l_vEnd);
		} else
			l_vEnd.Set(vDir);
		// vDir is not normalised here, so its length scales the reach: the end point is barrel +
		// vDir * fRange.
		l_vEnd.Mul(fRange);
		l_vEnd.Add(vBarrelPos);
		// A normalised step of length 0.1. It moves the start past glass and offsets the tracers.
		l_vFireDir.Set(vDir);
		l_vFireDir.Normalize();
		l_vFireDir.Mul(0.1F);
		// The untouched end point is kept so each pass after glass traces the full original
		// length.
		l_vEndOriginal.Set(l_vEnd);
		
		if (m_bTracerAmmo)
		{
			// With m_iTracerFreq 3 and the counter at 3, every third shot shows tracers.
			m_iTracerCounter--;
			if (m_iTracerCounter == 0)
			{
				m_iTracerCounter = m_iTracerFreq;
				
				if (m_sTracerParticleSystem != null)
				{
					StationaryFLAK35 cCannon = (StationaryFLAK35)(Object)m_OwnerMesh;
					Vector vBarrel = new Vector(Vector.Zero);
					for (int xxx=0;xxx<4;xxx++)
					{
						vBarrel.Set(cCannon.GetBarrelPos(xxx));
						// Offset is the 0.1-long step times m_fTracerDisplaceForward * 10, i.e.
						// exactly m_fTracerDisplaceForward units forward of each barrel. A second
						// system with the suffix "b" spawns at the same point.
						ExecuteParticleSystem(m_sTracerParticleSystem, vBarrel.Add2(l_vFireDir.Mul2(m_fTracerDisplaceForward * 10.0F)), l_vFireDir);
						ExecuteParticleSystem(m_sTracerParticleSystem + "b", vBarrel.Add2(l_vFireDir.Mul2(m_fTracerDisplaceForward * 10.0F)), l_vFireDir);
					}
				}
			}			
		}
		
		Vector vNormal = null;
		ControlObject cObstacle = null;
		int nObstacleElement = 0;
		Collision stCollObjects = null;
		int nMaterial = -1;
		int nMaterialFlags = 0;
		boolean bCollision = false;
		boolean bWaterCollision = false;

		int nCollisions = 0;
		// Each pass traces from l_vStart to l_vEnd. Only a glass hit (material 4) causes another
		// pass, up to 100 passes.
		do
		{
			// Reset so material 4 from a previous pass cannot keep the loop running.
			nMaterial = -1;
			nMaterialFlags = 0;
			
			//Skanuj teren
			Collision stCollTerrain = cFBMesh.TraceTerrain(l_vStart, l_vEnd);
			if (stCollTerrain != null)
			{
				fDist = stCollTerrain.fDistance;				
			}				
			
			Collision stCollTrees = cFBMesh.TraceTrees(l_vStart, l_vEnd);
			if (stCollTrees!=null)
			{
				if (stCollTrees.fDistance < fDist)
					fDist = stCollTrees.fDistance;
			}						
			
			//Skanuj obiekty					
			stCollObjects = new Collision();			
			// Face flag 1 is always skipped. Flag 8 is added with probability
			// SHOT_THRU_FENCE_CHANCE.
			int nFaceSkipFlags = 1;
			if (RandomFloat(1.0F) < SHOT_THRU_FENCE_CHANCE)
				nFaceSkipFlags |= 8;
			
			if (TraceObjectsWithFaceFlags(stCollObjects, l_vStart, l_vEnd, GetObjectDamageExclude(), 0, nFaceSkipFlags))
			{
				if (stCollObjects.fDistance < fDist)
					fDist = stCollObjects.fDistance;
				oLastHit = stCollObjects.Obstacle;
			}	else
			{
				stCollObjects = null;
				oLastHit = null;
			}
									
			//SPRAWDZA CZY GRACZ JEST NA TRAJEKTORII
			Player player = (Player)(((ChromeModule)GetModule()).GetMainPlayer());
			// The main player is tested separately unless the object trace already hit them. A hit
			// replaces the object collision and can shorten fDist.
			if (player != null && oLastHit != player)
			{
				Collision camColl = player.CheckBulletTrajectory(this, l_vStart, l_vEnd);
				if (camColl != null)
				{
					stCollObjects = camColl;
					if (stCollObjects.fDistance < fDist)
						fDist = stCollObjects.fDistance;
					oLastHit = stCollObjects.Obstacle;
				}
			}									
						
			//Sprawdz czy jest woda
			if (sFXHitWater != null)
			{
				float fWaterLevel = GetModule().GetWaterLevel();
				if ( fWaterLevel != -1.0F )
				{							
					// Water is hit only when the barrel is above the water and the end is at or
					// below it. The fraction is (barrelY - water) / (barrelY - endY). For example,
					// 100, 0 and -300 give 0.25 of the way.
					if (vBarrelPos.fY > fWaterLevel && l_vEnd.fY <= fWaterLevel)
					{	//powinien uderzyc w wode				
						float fDistWater = (vBarrelPos.fY - fWaterLevel)/(vBarrelPos.fY - l_vEnd.fY);
						
						Vector vWaterHit = new Vector(l_vEnd); vWaterHit.Sub(vBarrelPos);
						vWaterHit.Mul(fDistWater); vWaterHit.Add(vBarrelPos);
						
						cFBMesh.ExecuteFX(sFXHitWater, vWaterHit, Vector.Up);				
						cFBMesh.ExecuteParticleSystem(sFXHitWater, vWaterHit, Vector.Up);												
						cFBMesh.PlaySound(sSoundHitWater, vWaterHit);
						bWaterCollision = true;						
					}		
				}
			}
						
			// An object or player hit takes priority for obstacle, normal and material. Otherwise
			// trees come before terrain.
			if (stCollTerrain != null || stCollObjects != null || stCollTrees != null)
			{		
				bCollision = true;                            
				if (stCollObjects != null)
				{					
					cObstacle = stCollObjects.Obstacle;
					nObstacleElement = stCollObjects.ObstacleElement;
					vNormal = stCollObjects.vNormal;
					nMaterial = stCollObjects.nMaterial;
					nMaterialFlags = stCollObjects.nMaterialFlags;
					
					// The flak burst sits along vDir at fFXRange, clamped to the barrel-to-end
					// distance. For example, a range of 5000 with an end 3000 away puts it at
					// 3000.
					float fRan = cCan.fFXRange;					
					float fHitDist = l_vEnd.Sub2(vBarrelPos).Len();
					if (fRan > fHitDist)
						fRan=fHitDist;
					Vector vFX = new Vector(vDir);
					vFX.Mul(fRan);
					vFX.Add(vBarrelPos);
					cFBMesh.ExecuteFX("FXBlowFLAKBullet", vFX, vNormal);					
				}  else
				{					
					vNormal = (stCollTrees != null ? stCollTrees.vNormal : stCollTerrain.vNormal);
					nMaterial = (stCollTrees != null ? stCollTrees.nMaterial : stCollTerrain.nMaterial);
					nMaterialFlags = (stCollTrees != null ? stCollTrees.nMaterialFlags : stCollTerrain.nMaterialFlags);
				}
			} else //no collision
			{
				// On a miss the burst still appears at the full fFXRange, facing up.
				Vector vFX = new Vector(vDir);
				vFX.Mul(cCan.fFXRange);
				vFX.Add(vBarrelPos);
				cFBMesh.ExecuteFX("FXBlowFLAKBullet", vFX, Vector.Up);
				bCollision = false;
			}
																												
			// glass: break it and continue the trace behind it
			if (nMaterial == 4)
			{
				StaticExecBreakGlass(l_vEnd, vNormal,
						vDir, cObstacle, nObstacleElement);

				// The next pass starts one 0.1 step beyond l_vEnd and runs to the saved original
				// end.
				l_vStart.Set(l_vEnd);
				l_vStart.Add(l_vFireDir);
				l_vEnd.Set(l_vEndOriginal);
			}
			nCollisions++;
		} while (nMaterial == 4 && nCollisions < 100);
		
		// Noise and Hit run only if the last pass hit something. The water flag is passed along.
		if (bCollision)
		{
			cFBMesh.MakeNoiseOnPosition(l_vEnd, fNoiseHit, 3);		
			Hit(fDist, cObstacle, nObstacleElement, 
				l_vEnd, vDir, vNormal, nMaterial, nMaterialFlags, bWaterCollision);		
		}
		
		// The whistle sound is computed for every shot, hit or miss.
		CalculateWhistleSound(l_vStart, l_vEnd, cObstacle, ((ChromeModule)GetModule()), Owner, GetTime());
								
		return fDist;
	}		

	public Vector GetFireDir()
	{				
		// Without a user the gun fires along the mesh's forward vector. Otherwise it fires along a
		// new vector equal to the negated camera forward.
		if (m_CannonUser==null)		
		{
			return m_OwnerMesh.GetForwardVector();
		}
		
		Player cPlayer = (Player)(Object)m_CannonUser;
		
		Vector vTarget = new Vector(cPlayer.GetCamera().GetForwardVector().Mul2(-1.0f));

		return vTarget;
	}
	
	public Vector GetFireOrigin()
	{
		// Requires a cannon user. The origin is the camera position moved 200 units along the fire
		// direction.
		Player cPlayer = (Player)(Object)m_CannonUser;
		Vector vTarget = new Vector(cPlayer.GetCameraPos().Add2(GetFireDir().Mul2(200.0F)));
		return vTarget;
	}
	
	void StopTurnSound()
	{
		// Besides stopping the wave, this cancels the pending EnableNextSound so the cleared flag
		// is not reset twice.
		StopWave(nSoundID);		
		bSound = false;
		DisableCallMethod("EnableNextSound");		
	}
}
