/**
 * Controls a stationary anti-tank gun that fires along the player's camera. RotateGunVert and
 * RotateGunHoriz turn the "pak" part with a morph time equal to the absolute angle, and the
 * vertical turn places the m_cLufa object in front of the camera. FireBullet plays the shot,
 * replaces the given barrel position and direction with camera-based ones, and traces at a fixed
 * range against terrain, trees, objects and the main player. It continues through glass, shows the
 * impact effect and passes the hit to Hit. There is no turning sound, spread or tracer handling
 * here.
 */
public class ControllerPak38 extends CannonController 
{	
	/**
	 * Name of the effect attach point on m_cLufa used by ExecuteFXBarrel.
	 */
	String m_sBarrel = "";
	
	//============================================================================================
	ControllerPak38()
	{		
	}
	//============================================================================================
	public void InitController(ICannonMesh cOwnerMesh)
	{
		// All five element names refer to the single part "pak".
		m_sElementH = "pak";
		m_sElementV = "pak";
		m_sElementCenterOld = "pak";
		m_sElementBarrel = "pak";
		m_sElementBarrelExit = "pak";		
		m_sBarrel = "barrel";		

		super.InitController(cOwnerMesh);
		
		// Set after the base initialisation, so these turn speeds replace any values it assigned.
		m_fHorizAngSpeed = 0.001F;
		m_fVertAngSpeed = 0.001F;		
	}

	protected float GetDamageModiffier(int nBodyPart)
	{
		// Every body part gets a damage factor of 1.
		return 1.0F;
	}
	
	float RotateGunVert(float fAngle, boolean bUltraFast)
	{		
		float fTime = 0;
				
		// An angle of 0.5 gives a morph time of 0.5, in either direction.
		fTime = (Math.abs(fAngle) / 1.0F);
		
		m_OwnerMesh.SetAnimMorphTime(m_nElementV, fTime, false);
		m_OwnerMesh.RotateElementWithAnim(m_nElementV, Vector.Right, fAngle);		
		
		m_fLastVertAngle = fAngle;
		
		//ruch lufy w kamerze obrotowej
		StationaryPak38 cPak = (StationaryPak38)m_OwnerMesh;
		// The m_cLufa object sits 30 units below the camera, 30 right and 70 along the fire
		// direction. This needs owners on both the mesh and the controller.
		if(cPak.m_cLufa != null)
			if (cPak.m_Owner!=null && Owner != null)
			{
				Vector vCamForw = new Vector(GetFireDir());
				Vector vCamRigh = new Vector(Owner.GetCamera().GetRightVector());
				Vector vCamPosi = new Vector(Owner.GetCamera().GetPosition());
				cPak.m_cLufa.FromUpForwardPos(Owner.GetCamera().GetUpVector(), vCamForw, 
						new Vector(vCamPosi.fX, vCamPosi.fY-30, vCamPosi.fZ)
							.Add2(vCamRigh.Mul2(30))
							.Add2(vCamForw.Mul2(70)));
			}
		return fTime;
	}
	//============================================================================================
	float RotateGunHoriz(float fAngle, boolean bUltraFast)
	{		
		float fTime = 0;
								
		// Horizontal turns use the same morph rule and rotate about m_vVectorUp.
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
		// Always uses the player effect name, whoever fires. It fires at the single m_sBarrel
		// point and is skipped if the name is null or empty.
		if (sFXCombNamePlayer != null && sFXCombNamePlayer.length() != 0)
			m_OwnerMesh.ExecuteFX(((StationaryPak38)m_OwnerMesh).m_cLufa, m_sBarrel, sFXCombNamePlayer, new Vector(0,0,0));
	}
	//============================================================================================
	float FireBullet(Vector vBarrelPos, Vector vDir)
	{
		if (cFBMesh == null)
			cFBMesh = this;
												
		((StationaryPak38)m_OwnerMesh).m_cLufa.PlayAnim("Lufa", "Fire", 1);			
		ExecuteFXBarrel();
		
		// The shake is stronger than the flak gun's: 1300 on each axis.
		Owner.GetCamera().ShakeImpulse(1300, 1300, 1300, 7, false);
		
		// Fixed range, independent of any cannon setting.
		fRange = 107000f;
		
		// The caller's vectors are overwritten in place with the camera-based origin and
		// direction. This requires a cannon user, because GetFireOrigin uses it.
		vBarrelPos.Set(GetFireOrigin());
		vDir.Set(GetFireDir());
		
		float fDist = 10000000000.0F;
		
		l_vStart.Set(vBarrelPos);
		l_vEnd.Set(vDir);
		l_vEnd.Mul(fRange);
		l_vEnd.Add(vBarrelPos);
		l_vEndOriginal.Set(l_vEnd);
		
		// Not normalised: the glass step is 0.1 times vDir's own length.
		l_vFireDir.Set(vDir);
		l_vFireDir.Mul(0.1F);
				
		Vector vNormal = null;
		ControlObject cObstacle = null;
		int nObstacleElement = 0;
		Collision stCollObjects = null;
		int nMaterial = -1;
		int nMaterialFlags = 0;
		boolean bCollision = false;
		boolean bWaterCollision = false;
		
		int nCollisions = 0;
		// Each pass traces start to end. Another pass follows only a glass hit (material 4), with
		// at most 100 passes.
		do
		{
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
			int nFaceSkipFlags = 1;
			// Flag 8 joins the always-set flag 1 with probability SHOT_THRU_FENCE_CHANCE.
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
			// The main player is checked unless already hit, and their collision replaces the
			// object result.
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
					// Same water rule as elsewhere: a barrel at 100, water at 0 and an end at -300
					// puts the splash a quarter of the way along.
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
				}  else
				{					
					vNormal = (stCollTrees != null ? stCollTrees.vNormal : stCollTerrain.vNormal);
					nMaterial = (stCollTrees != null ? stCollTrees.nMaterial : stCollTerrain.nMaterial);
					nMaterialFlags = (stCollTrees != null ? stCollTrees.nMaterialFlags : stCollTerrain.nMaterialFlags);
				}
				
			    // Every hit shows the sFXHitName effect and particles at l_vEnd, facing up.
			    cFBMesh.ExecuteFX(sFXHitName, l_vEnd, Vector.Up);				
				cFBMesh.ExecuteParticleSystem(sFXHitName, l_vEnd, Vector.Up);					
			} else //no collision
				bCollision = false;
																												
			// glass: break it and continue the trace behind it
			if (nMaterial == 4)
			{
				StaticExecBreakGlass(l_vEnd, vNormal,
						vDir, cObstacle, nObstacleElement);

				// The trace restarts one step past l_vEnd and runs to the saved original end.
				l_vStart.Set(l_vEnd);
				l_vStart.Add(l_vFireDir);
				l_vEnd.Set(l_vEndOriginal);
			}
			nCollisions++;
		} while (nMaterial == 4 && nCollisions < 100);
		
		if (bCollision)
		{
			// Only a final collision makes noise and calls Hit.
			cFBMesh.MakeNoiseOnPosition(l_vEnd, fNoiseHit, 3);					
			Hit(fDist, cObstacle, nObstacleElement, 
				l_vEnd, vDir, vNormal, nMaterial, nMaterialFlags, bWaterCollision);		
		}
		
		CalculateWhistleSound(l_vStart, l_vEnd, cObstacle, ((ChromeModule)GetModule()), Owner, GetTime());
								
		// Returns the nearest hit distance, or the large starting value when nothing was hit.
		return fDist;
	}		
	
	public Vector GetFireDir()
	{				
		// Without a user the mesh's forward vector is used. Otherwise the result is a new vector
		// opposite the camera forward.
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
		Player cPlayer = (Player)(Object)m_CannonUser;
		// The origin is 200 units from the camera along the fire direction.
		Vector vTarget = new Vector(cPlayer.GetCameraPos().Add2(GetFireDir().Mul2(200.0F)));
		return vTarget;
	}
}
