//------------------------------------------------------------------------------------------------
class RocketRPG7 extends Rocket
{
	float			fFXFireUpdateTime = 0.05f;
  
  
	/**
	 * Handle set by RegisterCallMethod in OnCreate; 0 until then.
	 */
	int 				METHOD_UpdateDir = 0;
	int					METHOD_UpdateFire = 0;

	// parametry rakiety

	float				m_fProximityDistance = 500.f;		

	//---------------------------------------------------------------------
	RocketRPG7()	
	{
		MeshName = "Data/Meshes/Weapons/luger.3DA";
		fFXUpdateTime = 0.02f;
	}
	
	//---------------------------------------------------------------------
	public void OnCreate()
	{
		super.OnCreate();
		
		METHOD_UpdateDir = RegisterCallMethod("UpdateDir");
		METHOD_UpdateFire = RegisterCallMethod("UpdateFire");
	}	
	
	//------------------------------------------------------------------------------------------------

	boolean			bArmed = false;


	boolean			m_bFollowers = false;
	/**
	 * UpdateDir reads this without a null check; it must be set whenever m_bFollowers is true.
	 */
	MeshObject 		m_cTarget = null;
	
	public void StartFlight(RocketPod cPod)	
	{
		fRange = 10000000;

		sFXSmokeName = cPod.sFXSmokeName;
		RegisterInInteractionMap();
		SetOwner(null);

		sFXHitName = cPod.sFXHitName;
		
		Vector vDir = new Vector(Vector.Zero);
		
		if(cPod.m_bFollowers == true)
		{
			vDir.Set(cPod.GetForwardVectorVolatile());
		}
		else
		{
			vDir.Set(cPod.GetForwardVectorVolatile());
		}
		
		Vector vPos = new Vector(cPod.GetPosition());
				
		// Random vertical spread of RandomFloat(40) minus 20 around the pod's height.
		vPos.fY = vPos.fY + RandomFloat(40)-20f;
		
		ActionStart(null, 0.f, vPos, vDir);
	
		if (cPod.sShootFX != null)
			ExecuteFX(cPod.sShootFX, cPod.GetPosition());

		// Set at launch and cleared by Armed.
		SetCollFlags(28672);

		m_bFollowers = cPod.m_bFollowers;
		m_cTarget = cPod.m_cCurrTarget;

		// Armed here clears the flags on its first run, so they hold only for this 0.01 second
		// delay.
		CallMethodIn("Armed", 0.01f);
		
		if(cPod.m_bFollowers)
		{
			CallMethodIn(METHOD_UpdateDir, 0.02f);
		}
		//Exploduj po jakimsc losowym czasie 
		
		DisableCallMethod("Explode");
		// Cancelling first leaves one pending Explode, after 6 plus RandomFloat(5) seconds.
		CallMethodIn("Explode", 6 + RandomFloat(5));

		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	
	
	public void StartFlight(WeaponHEX cLauncher)	
	{
		fRange = 10000000;

		sFXSmokeName = "FXRocketSmoke";
		// Launcher rockets get a 1000 radius and a fixed 4 second fuse below.
		m_fProximityDistance = 1000.f;
		fStartSpeed = 15000;		
	
		RegisterInInteractionMap();
		SetOwner(cLauncher);

		sFXHitName = "FXBlowGrenade";
		
		Vector vDir = new Vector(Vector.Zero);
		
		vDir.Set(cLauncher.GetForwardVectorVolatile());
		
		Vector vPos = new Vector(cLauncher.GetPosition());
				
		ActionStart(cLauncher, 0.f, vPos, cLauncher.GetOwnerFireDir());
	
		SetCollFlags(28672);

		ChromeModuleSingle cModule = (ChromeModuleSingle)GetModule();
		Player cPlayer = cModule.GetMainPlayer();
		// A temporary target in this HUD tracker slot turns homing on and becomes the target.
		HUDVehicleTracker cTracker = (HUDVehicleTracker) ((PlayerHUD)cPlayer).HUD.
			aHUDComponent[26];
		
		if(cTracker.m_TemporaryTarget != null)
		{
			m_bFollowers = true;
			m_cTarget = cTracker.m_TemporaryTarget;
		}
		else
		{
			m_bFollowers = false;
			m_cTarget = null;
		}
		// With no distance check in Armed, the flags last only this 0.02 seconds.
		CallMethodIn("Armed", 0.02f);

		if(m_bFollowers) 
		{
			CallMethodIn(METHOD_UpdateDir, 0.02f);
		}
		DisableCallMethod("Explode");
		CallMethodIn("Explode", 4);

		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}	

	//------------------------------------------------------------------------------------------------
	
	public void UpdateFire()
	{
		DisableCallMethod(METHOD_UpdateFire);
		// Trail FX attached at offset (0,0,-100); the loop below repeats until StopMakeFire
		// cancels it and deletes attached FX.
		ExecuteFX(this, "FXGrzebienM60", new Vector(0,0,-100), new Vector(0,0,-1));

		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	/**
	 * Scratch vectors for UpdateDir, overwritten on every call.
	 */
	Vector vTmpDir = new Vector();
	Vector vDestDir = new Vector();
	Vector vTmpDir1 = new Vector();
	Vector vTmpDir2 = new Vector();
	/**
	 * Previous distance; -1 lets the first check count as growing. Not saved.
	 */
	float	m_fLastDistance = -1.f;
	
	
	public void UpdateDir()
	{
		DisableCallMethod(METHOD_UpdateDir);
				
		float fDist2 = (m_cTarget.GetPosition().Sub2(GetPosition())).Len();
						
		vDestDir.Set( (m_cTarget.GetPosition().Sub2(GetPosition())).Normalize2() );				
		// Heading scaled to length 10, so a unit-length addition turns it only slightly, e.g.
		// (10,0,0) plus (0,0,1) normalizes to about a 5.7 degree turn.
		vTmpDir.Set(GetSpeed().Normalize2().Mul2(10f));
				
		vTmpDir1.Set(GetSpeed().fX, 0f, GetSpeed().fZ);
		vTmpDir2.Set(vDestDir.fX, 0f, vDestDir.fZ);
				
		float fDot=vTmpDir1.Dot(vTmpDir2);
				
		// A dot of 0 or less means the target is beside or behind horizontally; the cross
		// product's Y sign then chooses plus or minus the right vector.
		if(fDot<=0f)
		{	// szybki sposób
			Vector sth=vTmpDir1.Cross(vTmpDir2);
			if(sth.fY<0f)
			{
			  vTmpDir.Add(GetRightVector().Mul2(-1f));
			}
  		    else
			{
			  vTmpDir.Add(GetRightVector());
			}
		}
		else 
		{
 		   vTmpDir.Add(vDestDir);
		}

		vTmpDir.Normalize();
		
		SetSpeedDir(vTmpDir);
		SetDir(vTmpDir);
				
		// Explodes inside the radius once the distance starts growing: with radius 500, 450 then
		// 480 explodes.
		if (fDist2 < m_fProximityDistance && m_fLastDistance < fDist2)
		{
   		StopMakeFire();
    	Explode();
    	// Skips the re-request, so steering stops.
    	return;
		}

		m_fLastDistance = fDist2;
		
		CallMethodIn(METHOD_UpdateDir, 0.02f);

	}
	

	//------------------------------------------------------------------------------------------------
	
	public void StopMakeFire()
	{
		DisableCallMethod(METHOD_UpdateFire);
		
		DeleteAttachedFXes();
	}
	
	//------------------------------------------------------------------------------------------------

	public void Armed()
	{
		// Arms on the first call, with no minimum flight distance.
		ClearCollFlags(28672);
		bArmed = true;
	}

	//------------------------------------------------------------------------------------------------

	public void Report()
	{
		CrashLog("RP frop RPR: " + GetPosition().toString());
	}	
	
	
  	//---------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[RocketRPG7.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// Other chunk IDs are skipped, leaving constructed values.
		if (cFC.GetID() == 1674)
		{
			super.SGLoadChunk(cFC);

			// Order must match SGSaveChunk: base data, bArmed, m_bFollowers, target.
			bArmed = cFC.LoadBool();
			
			m_bFollowers = cFC.LoadBool();
		
			m_cTarget = (MeshObject)cFC.LoadObjectRef();
		}
		cFC.delete();
	
	}

  	//---------------------------------------------------------------------
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[RocketRPG7.SGSaveChunk]\n");

		// ID 1674 must match the check in SGLoadChunk.
		FileChunk cFC = NewChunk(1674, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(bArmed);
		
		cFC.SaveBool(m_bFollowers);
		
		cFC.SaveObjectRef(m_cTarget);
				
		cFC.delete();

	}

	//-------------------------------------------------------------------------------------------------------------
	public void SGUpdate()
	{
		FileChunk.Log("[RocketRPG7.SGUpdate]\n");

		// Restores the collision flags after loading; an unarmed rocket gets Armed again after 0.1
		// seconds.
		if (bArmed)
		{
			ClearCollFlags(28672);
		}
		else
		{
			SetCollFlags(28672);
			CallMethodIn("Armed", 0.1f);
		}
		
		// Resumes steering with the target restored by SGLoadChunk.
		if(m_bFollowers)
		{
			CallMethodIn(METHOD_UpdateDir, 0.02f);
		}
		
		DetachAllSounds();
		super.SGUpdate();
	}


}
