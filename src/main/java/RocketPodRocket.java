//------------------------------------------------------------------------------------------------
class RocketPodRocket extends Rocket
{
	/**
	 * Seconds between trail FX spawns, about 20 per second.
	 */
	float			fFXFireUpdateTime = 0.05f;
  
  
	/**
	 * Handle from RegisterCallMethod in OnCreate; it stays 0 until OnCreate runs, so flights must
	 * start after it.
	 */
	int 				METHOD_UpdateDir = 0;
	int					METHOD_UpdateFire = 0;
 
	// wczytywanie i inicjalizacja
	
	//---------------------------------------------------------------------
	RocketPodRocket()	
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
	
	//mechanika 
	
	// parametry rakiety

	float				m_fProximityDistance = 500.f;		
	
	static
	{
		MeshPreloader.RegisterMeshForPreload("Data/Meshes/Weapons/luger.3DA");
	}

	/**
	 * Launch point set in StartFlight; Armed measures flight distance from it, and it is saved.
	 */
	Vector 			m_vStartPosition = new Vector(Vector.Zero);

	boolean			bArmed = false;


	boolean			m_bFollowers = false;
	/**
	 * Read by UpdateDir without a null check, so it must be set whenever m_bFollowers is true.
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
				
		// Adds RandomFloat(40) minus 20 to the launch height, spreading rockets above and below
		// the pod.
		vPos.fY = vPos.fY + RandomFloat(40)-20f;
		
		ActionStart(null, 0.f, vPos, vDir);
		m_vStartPosition.Set(vPos);
	
		if (cPod.sShootFX != null)
			ExecuteFX(cPod.sShootFX, cPod.GetPosition());

		SetCollFlags(28672);

		m_bFollowers = cPod.m_bFollowers;
		m_cTarget = cPod.m_cCurrTarget;

		CallMethodIn("Armed", 0.01f);
		
		if(cPod.m_bFollowers)
		{
			CallMethodIn(METHOD_UpdateDir, 0.02f);
		}
		//Exploduj po jakimsc losowym czasie 
		
		DisableCallMethod("Explode");
		// Cancelling first leaves one pending Explode; the fuse is 6 plus RandomFloat(5) seconds.
		CallMethodIn("Explode", 6 + RandomFloat(5));

		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	
	
	public void StartFlight(WeaponHEX cLauncher)	
	{
		fRange = 10000000;

		sFXSmokeName = "FXRocketSmoke";
		// This path overrides the proximity radius and start speed.
		m_fProximityDistance = 1000.f;
		fStartSpeed = 15000;		
	
		RegisterInInteractionMap();
		SetOwner(cLauncher);

		sFXHitName = "FXBlowGrenade";
		
		Vector vDir = new Vector(Vector.Zero);
		
		vDir.Set(cLauncher.GetForwardVectorVolatile());
		
		Vector vPos = new Vector(cLauncher.GetPosition());
				
		ActionStart(cLauncher, 0.f, vPos, cLauncher.GetOwnerFireDir());
		m_vStartPosition.Set(vPos);
	
		SetCollFlags(28672);

		ChromeModuleSingle cModule = (ChromeModuleSingle)GetModule();
		Player cPlayer = cModule.GetMainPlayer();
		// A temporary target in the main player's HUD tracker at this slot turns homing on and
		// becomes m_cTarget.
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
		CallMethodIn("Armed", 0.02f);

		if(m_bFollowers) 
		{
			CallMethodIn(METHOD_UpdateDir, 0.02f);
		}
		DisableCallMethod("Explode");
		// Fixed 4 second fuse for launcher rockets.
		CallMethodIn("Explode", 4);

		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}	

	//------------------------------------------------------------------------------------------------
	
	public void UpdateFire()
	{
		DisableCallMethod(METHOD_UpdateFire);
		// FX attached to this rocket at offset (0,0,-100); StopMakeFire deletes attached FX and
		// cancels this loop.
		ExecuteFX(this, "FXGrzebienM60", new Vector(0,0,-100), new Vector(0,0,-1));

		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	/**
	 * Scratch vectors reused by each UpdateDir call; their values carry no meaning between calls.
	 */
	Vector vTmpDir = new Vector();
	Vector vDestDir = new Vector();
	Vector vTmpDir1 = new Vector();
	Vector vTmpDir2 = new Vector();
	/**
	 * Distance at the previous UpdateDir; -1 makes the first check count the distance as growing.
	 * It is not saved.
	 */
	float	m_fLastDistance = -1.f;
	
	
	public void UpdateDir()
	{
		DisableCallMethod(METHOD_UpdateDir);
				
		float fDist2 = (m_cTarget.GetPosition().Sub2(GetPosition())).Len();
						
		vDestDir.Set( (m_cTarget.GetPosition().Sub2(GetPosition())).Normalize2() );				
		// Heading scaled to length 10, so adding a unit direction only nudges it.
		vTmpDir.Set(GetSpeed().Normalize2().Mul2(10f));
				
		vTmpDir1.Set(GetSpeed().fX, 0f, GetSpeed().fZ);
		vTmpDir2.Set(vDestDir.fX, 0f, vDestDir.fZ);
				
		float fDot=vTmpDir1.Dot(vTmpDir2);
				
		// Target beside or behind in the horizontal plane: the cross product's Y sign picks
		// whether to add the right vector or its negation.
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
 		   // Example: (10,0,0) plus target direction (0,0,1) is (10,0,1), normalized about
 		   // (0.995,0,0.0995), a turn of about 5.7 degrees per tick.
 		   vTmpDir.Add(vDestDir);
		}

		vTmpDir.Normalize();
		
		SetSpeedDir(vTmpDir);
		SetDir(vTmpDir);
				
		// Fires just past the closest approach inside the radius: with radius 500, going from 450
		// to 480 explodes, while 480 to 450 keeps flying.
		if (fDist2 < m_fProximityDistance && m_fLastDistance < fDist2)
		{
   		// Returning skips the re-request below, ending steering.
   		StopMakeFire();
    	Explode();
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
		// Polls every 0.02 seconds until 500 units from the start, then clears the launch
		// collision flags.
		if (m_vStartPosition.Distance(GetPosition()) < 500)
		{
			CallMethodIn("Armed", 0.02f);
		}
		else
		{
			ClearCollFlags(28672);
			bArmed = true;
		}	
	}

	//------------------------------------------------------------------------------------------------

	public void Report()
	{
		CrashLog("RP frop RPR: " + GetPosition().toString());
	}	
	
	
  	//---------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[RocketPodRocket.SGLoadChunk]\n");

		// Chunks with another ID are skipped, leaving fields at their constructed values.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == 1662)
		{
			super.SGLoadChunk(cFC);

			// Read order must match SGSaveChunk: base data, bArmed, m_bFollowers, target, then
			// start X, Y, Z.
			bArmed = cFC.LoadBool();
			
			m_bFollowers = cFC.LoadBool();
		
			m_cTarget = (MeshObject)cFC.LoadObjectRef();
			
			m_vStartPosition.fX = cFC.LoadFloat();
			m_vStartPosition.fY = cFC.LoadFloat();
			m_vStartPosition.fZ = cFC.LoadFloat();

		}
		cFC.delete();
	
	}

  	//---------------------------------------------------------------------
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[RocketPodRocket.SGSaveChunk]\n");

		// Must equal the ID checked in SGLoadChunk.
		FileChunk cFC = NewChunk(1662, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(bArmed);
		
		cFC.SaveBool(m_bFollowers);
		
		cFC.SaveObjectRef(m_cTarget);
		
		cFC.SaveFloat(m_vStartPosition.fX);
		cFC.SaveFloat(m_vStartPosition.fY);
		cFC.SaveFloat(m_vStartPosition.fZ);

		
		cFC.delete();

	}

	//-------------------------------------------------------------------------------------------------------------
	public void SGUpdate()
	{
		FileChunk.Log("[RocketPodRocket.SGUpdate]\n");

		// Reapplies the collision flags from bArmed and, if unarmed, polls Armed again after 0.1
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
		
		// Resumes steering using the m_cTarget restored by SGLoadChunk.
		if(m_bFollowers)
		{
			CallMethodIn(METHOD_UpdateDir, 0.02f);
		}
		
		DetachAllSounds();
		super.SGUpdate();
	}


}
