/**
 * Rocket projectile built on Bullet. Start launches it at fStartSpeed toward a target speed of
 * fMaxSpeed and enters Flying. There its time to live is fRange / fStartSpeed (10000 / 7000 ≈ 1.43
 * s). FXUpdate drops smoke every fFXUpdateDist units flown and turns rendering on at the first
 * puff. It stops rescheduling once the rocket has exploded. Hitting anything except its owners or
 * launcher types sets the direct victim and explodes at frame end, with other effects below water
 * level. Blast damage falls from 1 within a quarter radius to 0.51, then 0.21, then 0 outside the
 * radius, and players take 0.5 of it.
 */
public class Rocket extends Bullet
{
	int METHOD_FXUpdate = 0;
	float fExplosionNoiseDistance = 3000.0f;
	float fFXUpdateTime = 0.1f;
	float fFXUpdateDist = 100.0f;
	Vector vLastUpdatePos = new Vector();
	float fRange = 10000.0f; // flight distance used to compute the time to live

	float fSpeedUpdateTimer = 0.1f;

	protected Vector m_vStartPos = null;

	int METHOD_SpeedUpdate = 0;

	Rocket()
	{
		MeshName 		= "Data/Meshes/Weapons/rakieta.3DA";
		fHealth 		= 1.0f;
		fStartSpeed 	= 7000.0f;
		fDamage 		= 100.0f;
		fPhysicsSimDamage = fDamage;
		fBlastDamage	= 1250.0f;
		fDirectHitDamage = fBlastDamage;
		fPhysicsSimBlastDamage = fBlastDamage / 10.0f;
		fBlastRadius 	= 800.0f;
		sFXHitName		= "FXBlowRocket";
		sSoundExplodeName = "Data/Sounds/weapons/RocketExplosion.wav";
	}

	public float fMaxSpeed			= 10000.0f;
	public float fAccelerate		= 3400.0f;

	public String sFXSmokeName 		= "FXRocketSmoke";
	public String sSoundFlyName 	= "Data/Sounds/others/notused.wav";

	public void OnCreate()
	{
		super.OnCreate();
		SetPhysicsType(6);
		SetPosition(GetPosition());
		SetMass(0.0f);
		METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
		METHOD_SpeedUpdate = RegisterCallMethod("SpeedUpdate");
	}

	void SetLightColor(float fR, float fG, float fB)
	{
		if (cDynLight != null)
			cDynLight.SetColor(fR, fG, fB);
	}

	void Start(float fForce, Vector vPos, Vector vDir,float fTime)
	{
		bSG = true;

		SetStarted();
		SetOwner();

		if(m_bSetPositionWorld)
			SetPositionWorld(vPos);
		else
			SetPosition(vPos);
		SetDir(vDir);
		Vector vSpeed = new Vector(vDir);
		vSpeed.Normalize();
		vSpeed.Mul(fStartSpeed);

		SetDir(vSpeed);
		SetSpeed(vSpeed);
		SetDestSpeedValue(fMaxSpeed);
		SetPhysicsActive(fTime);
		ActivateOnModule();

		SetCorrectPosOnRender(true);

		SetState("Flying");
	}

	public class Flying extends Bullet.Flying
	{
		public Flying()
		{
			super();
		}

		public void OnEnter()
		{
			fTimeToLive = fRange/fStartSpeed;
			super.OnEnter();
			CallMethodIn(METHOD_FXUpdate, 0.0f);
			AttachSound(sSoundFlyName);
			vLastUpdatePos = GetPosition();
			EnableRendering(false);
		}


		void SpeedUpdate()
		{
			CallMethodIn(METHOD_SpeedUpdate, fSpeedUpdateTimer);
		}

		float fLastFxTime = 0.0f;
		void FXUpdate()
		{
			float fTime = GetTime();

			if(fLastFxTime == fTime)
				return;

			fLastFxTime = fTime;
			// emit smoke at regular distance steps along the path flown since the last update
			Vector vPos = GetPosition();
			Vector vDir = new Vector(vPos);
			vDir.Sub(vLastUpdatePos);
			float fLen = vDir.Len();
			vDir.Normalize();
			vDir.Mul(fFXUpdateDist);
			while(fLen > fFXUpdateDist)
			{
				EnableRendering(true);
				if(sFXSmokeName != null)
					ExecuteFX(sFXSmokeName, vLastUpdatePos);
				vLastUpdatePos.Add(vDir);
				fLen -= fFXUpdateDist;
			}
			if(!bExploded)
				CallMethodIn(METHOD_FXUpdate, fFXUpdateTime);
		}

		public void OnTakeDamage(float flocalDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
		{
			super.OnTakeDamage(flocalDamage, fPhSimDamage,Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
		}

		public void OnCollisionFullInfo(ControlObject Col, Vector v1, Vector v2)
		{
			if(
			    Col != null && (
			        (Col == Owner) ||
			        (Col == cWeaponOwner) ||
			        (Col instanceof RocketCannon) ||
			        (Col instanceof WeaponHeavyRocketLauncher)))
			    {
				return;
			    }
			m_DirectVictim = Col;
			CallOnFrameEnd("Explode");
		}



		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[Rocket$Flying] : SGLoad\n");

			FileChunk cFC = LoadChunk(cParentFC);
			{
				if (cFC.GetID() == 0x666)
				{
					super.SGLoad(cFC);

					fLastFxTime = cFC.LoadFloat();
					vLastUpdatePos = cFC.LoadVector();
				}
				cFC.delete();
			}
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[Rocket$Flying] : SGSave\n");

			FileChunk cFC = NewChunk(0x666, cParentFC);
			{
				super.SGSave(cFC);
				cFC.SaveFloat(fLastFxTime);
				cFC.SaveVector(vLastUpdatePos);
			}

			cFC.delete();
		}


		public void SGUpdate()
		{
			FileChunk.Log("[Rocket$Flying] : SGUpdate\n");
			DetachAllSounds();
			AttachSound(sSoundFlyName);
			super.SGUpdate();
		}
	}

	void RemoveForMovie()
	{
		super.RemoveForMovie();
		DetachAllSounds();
	}

	void Explode()
	{
		if(!bExploded)
		{
			MakeNoise(fExplosionNoiseDistance, 3);
			DetachAllSounds();


			if (this instanceof RocketPodRocket)
				((RocketPodRocket)this).StopMakeFire();

			if (this instanceof RocketRPG7)
				((RocketRPG7)this).StopMakeFire();

			if (this instanceof RocketPanzerfaust)
				((RocketPanzerfaust)this).StopMakeFire();

			float fGroundHeight = GetModule().GetWaterLevel();
			if(GetPosition().fY < fGroundHeight)
			{
				sFXHitName = "FXBlowGrenadeNew";
				sFXHitName2 = "FXBlowGrenadeNew2";
				m_bSecondEmiter = true;
			}
			super.Explode();
		}
	}

	public void delete()
	{
		super.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Rocket.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		{
			if (cFC.GetID() == 0x47A)
			{
				super.SGLoadChunk(cFC);

				m_vStartPos = cFC.LoadVector();
			}
			cFC.delete();
		}

	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Rocket.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(0x47A, cFCParent);
		{
			super.SGSaveChunk(cFC);

			cFC.SaveVector(m_vStartPos);
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Rocket.SGUpdate]\n");

		DetachAllSounds();

		super.SGUpdate();
	}

	protected float m_fPlayerDamage = 0.5f;
	public float GetDamageModiffier(boolean bIsPlayer, int nBodyPart)
	{
		return bIsPlayer ? m_fPlayerDamage : 1.0f;
	}

	public boolean HasDistanceDamageModiffiers()
	{
		return true;
	}

	protected float GetDamageDistanceModiffier(float fDistance)
	{
		if (fDistance < fBlastRadius * 0.25f )
			return 1.0f;

		if (fDistance < fBlastRadius * 0.5f )
			return 0.51f;

		if (fDistance < fBlastRadius )
			return 0.21f;

		return 0;

	}


};
