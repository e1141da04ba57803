/**
 * Defines a guided rocket that does no direct damage and relies on its blast. Start places it,
 * adds the owner's speed to its launch velocity and enters Flying. In Flying, SpeedUpdate
 * repeatedly steers toward cTarget and LifeTimer explodes the rocket after fRocketLifeTimer
 * seconds. SetTarget chooses between a Pawn's look-at point and a plain object position. The
 * target and point index go into the save chunk, and SGUpdate restores the acceleration boost
 * after a load.
 */
public class RocketFF extends Rocket
{
	RocketFF()
	{
		super();

		// Bullet properties
    MeshName        = "Data/Meshes/Weapons/rakieta.3DA";
    fStartSpeed     = 4000.0f;
    fMaxSpeed       = 8000.0f;
    fAccelerate     = 2000.0f;

    fDamage         = 0.000f;
		// The physics-sim damages mirror the values set just above them.
		fPhysicsSimDamage = fDamage;
    fBlastDamage    = 1150.0f;
		fPhysicsSimBlastDamage = fBlastDamage;
    fBlastRadius    = 100.0f;

		// Visible properties

    fFXUpdateTime = 0.05f;
   
    sFXHitName    = "FXBlowBarrelSmall";
    sFXSmokeName  = "FXRocketFFSmoke";
		sSoundExplodeName = "Data/Sounds/others/notused.wav";

		fLightScaleFlight    = 250.0f;
		fLightScaleExplosion = 1500.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();

		SetPhysicsType(6);
		SetMaxAngSpeed(fMaxAngSpeed);
		SetMass(0.0f);
	}


	MeshObject cTarget 			= null;
	/**
	 * -1 aims at the object's position; 0 or more selects a look-at point on a Pawn.
	 */
	int nTargetPointIdx = -1;

	void SetTarget(MeshObject cTgt, int nTgtPointIdx)
	{
		cTarget = cTgt;
		nTargetPointIdx = nTgtPointIdx;
	}

	void SetTarget(MeshObject cTgt)
	{
	 // Pawns start at point 0; any other object gets -1, so SpeedUpdate uses GetPosition.
	 if(cTgt instanceof Pawn)SetTarget(cTgt, 0);
	 else SetTarget(cTgt, -1);
	}

	float fMaxAngSpeed = 200.0f;

	void Start(float fForce, Vector vPos, Vector vDir, float fTime)
	{
		bSG = true;

		ActivateOnModuleGridIndependent();
		SetUnImportanceFactor(0.0f);
		
		((ChromeModule)GetModule()).BulletStarted(this);

		if (m_bSetPositionWorld) SetPositionWorld(vPos); 
		else SetPosition(vPos);

		SetDir(vDir);

		Vector vParentSpeed = new Vector();

		if (Owner != null)
		{
			// There may be no Owner
			Vector vSp = Owner.GetAbsoluteSpeed();
			if (vSp != null)
				vParentSpeed = new Vector(vSp);
		}

		// Example: vDir (0,0,2) normalizes to (0,0,1), times 4000 gives (0,0,4000), and adding an
		// owner speed of (0,0,100) gives (0,0,4100). The destination direction stays vDir, with a
		// target speed of 8000.
		Vector vStartSpeed = new Vector(vDir); 
		vStartSpeed.Normalize();
		vStartSpeed.Mul(fStartSpeed);
		vStartSpeed.Add(vParentSpeed);
		SetDir(vStartSpeed);
		SetSpeed(vStartSpeed);
		SetDestSpeedDir(vDir); 
		SetDestSpeedValue(fMaxSpeed);

		SetPhysicsActive(fTime);

		SetCorrectPosOnRender(true);

		SetState("Flying");
	}

	public class Flying extends Rocket.Flying
	{
		public void OnEnter()
		{
			super.OnEnter();

			// Boost to max
			SetMaxAcceleration(fAccelerate);
			SetDestSpeedValue(fMaxSpeed);

			// Timers
			CallMethodIn("LifeTimer", fRocketLifeTimer);
		}
		void LifeTimer()
		{
			if (!bExploded) Explode();
		}
		void SpeedUpdate()
		{
			// Without a target the heading is left unchanged, but the method still reschedules
			// itself.
			if (cTarget != null)
			{
				Vector vDir;
				if (nTargetPointIdx > -1)
				{
					vDir = ((Pawn)cTarget).GetPointToLookAt(nTargetPointIdx);
					// If the requested point is not found, point 0 is used instead.
					if (vDir == null)
					{
						//couldnt find point, look to point 0 as default
						vDir = ((Pawn)cTarget).GetPointToLookAt(0);
					}
				}
				else
					vDir = cTarget.GetPosition();

				if (vDir != null)
				{
						// Turns the target point into a unit direction from the rocket, which sets
						// both facing and desired velocity.
						vDir.Sub(GetPosition());
						vDir.Normalize();
					
						SetDir(vDir);
						SetDestSpeedDir(vDir);
				}
			}

			// Repeats every fSpeedUpdateTime (0.1 s) for as long as the state is active.
			CallMethodIn("SpeedUpdate", fSpeedUpdateTime);
		}

		public void SGUpdate()
    {
			FileChunk.Log("[RocketFF$Flying] : SGUpdate\n");
			super.SGUpdate();

			// Boost to max
			SetMaxAcceleration(fAccelerate);
			SetDestSpeedValue(fMaxSpeed);
    }

	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
 	 FileChunk.Log("[Bullet.SGLoadChunk]\n");
	 FileChunk cFC =  GameObject.LoadChunk(cParentFC);

	 // Fields are read only when the chunk ID matches the one SGSaveChunk writes; otherwise the
	 // chunk is just discarded.
	 if(cFC.GetID()==1147)
	 {
		super.SGLoadChunk(cFC);
		cTarget = (MeshObject)cFC.LoadObjectRef();
		nTargetPointIdx = cFC.LoadInt();
	 }

  cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[Bullet.SGSaveChunk]\n");
	FileChunk cFC = NewChunk(1147,cFCParent);

	  // The write order (parent data, target reference, point index) must match the read order in
	  // SGLoadChunk.
	  super.SGSaveChunk(cFC);
	  cFC.SaveObjectRef(cTarget);
		cFC.SaveInt(nTargetPointIdx);

  cFC.delete();
	}

	float fRocketLifeTimer = 10.0f;
	public	float fSpeedUpdateTime = 0.1f;
}
