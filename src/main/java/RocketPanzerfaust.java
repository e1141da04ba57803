/**
 * Defines a rocket launched from either a RocketPod or a WeaponHEX. Each StartFlight path sets a
 * very long range, starts the flight, sets collision flags that Armed clears shortly afterwards,
 * optionally starts homing through UpdateDir, schedules a timed explosion and begins the repeating
 * UpdateFire effect. UpdateDir steers toward m_cTarget every 0.02 s and explodes the rocket once
 * it is inside m_fProximityDistance and the distance starts to grow. The explosion sound and hit
 * FX come from a script at OnCreate. bArmed, m_bFollowers and m_cTarget are saved, and SGUpdate
 * re-creates the scheduled calls after a load.
 */
public class RocketPanzerfaust extends Rocket
{
	void LoadSoundParams()
	{
		// ExplodeSound values get the weapons sound directory prefixed, while FXExplosion is used
		// as written. If the file is missing, an error is logged and the defaults remain.
		ParseKeyword Root = ParseFile("Data/Sounds/weapons/WeaponPanzerfaust.scr");
		if (Root == null)
		{
			CrashLog("No sound params file for WeaponPanzerfaust.\n");
			return;
		}
		ParseKeyword Key = Root;
		while (Key != null)
		{
			if(Key.Equals("ExplodeSound"))		sSoundExplodeName = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).toString();
			if(Key.Equals("FXExplosion"))		sFXHitName = Key.GetSParam(0);
			Key = Key.GetNext();
		}
		Root.delete();
	}

	RocketPanzerfaust()
	{  
		super(); 

		MeshName			= "Data/Meshes/Weapons/RocketPanzerfaust.3da";
		
		fFXUpdateTime = 0.02f; 
	}

	public void OnCreate()
	{
		super.OnCreate();
		// StartFlight and SGUpdate schedule calls through these IDs, so OnCreate must run before
		// them.
		METHOD_UpdateDir = RegisterCallMethod("UpdateDir");
		METHOD_UpdateFire = RegisterCallMethod("UpdateFire");

		LoadSoundParams();
	}
	
	public void StartFlight(RocketPod cPod)
	{
		// Time to live override
		fRange = 10000000.0f;
		sFXSmokeName = cPod.sFXSmokeName;

		RegisterInInteractionMap();
		SetOwner(null);

		// The pod's hit FX replaces the one loaded from the script.
		sFXHitName = cPod.sFXHitName;

		// Flight direction
		Vector vDir = new Vector(Vector.Zero);
		if (cPod.m_bFollowers) vDir.Set(cPod.GetForwardVectorVolatile());
		else vDir.Set(cPod.GetForwardVectorVolatile());
		
		Vector vPos = new Vector(cPod.GetPosition());
		vPos.fY+=RandomFloat(40.0f)-20.0f;
		
		ActionStart(null, 0, vPos, vDir);

		if (cPod.sShootFX != null) 
			ExecuteFX(cPod.sShootFX, cPod.GetPosition());

	 
	  // The flags stay set until Armed clears them 0.01 s later.
	  SetCollFlags(28672);
		m_bFollowers = cPod.m_bFollowers;
		m_cTarget = cPod.m_cCurrTarget;
		
		CallMethodIn("Armed", 0.01f);
		if (cPod.m_bFollowers) CallMethodIn(METHOD_UpdateDir, 0.02f);

		// Cancels any Explode already scheduled, so only this timer applies: 6 s plus
		// RandomFloat(5) after launch.
		DisableCallMethod("Explode");
		CallMethodIn("Explode", 6.f+RandomFloat(5.0f));
		
		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	public void Report(){ CrashLog(new StringBuffer("RP frop RPR: ").append(GetPosition().toString()).toString());}
	
	public void StartFlight(WeaponHEX cLauncher)
	{
		// Time to live override
		fRange = 10000000.0f;
		sFXSmokeName = "FXRocketSmoke";

		// Proximity is raised from the default 500 to 1000, and the launch speed is set to 15000.
		m_fProximityDistance = 1000.0f;
		fStartSpeed = 15000.0f;

		RegisterInInteractionMap();

		SetOwner(cLauncher);

		// Flight direction
		Vector vDir = new Vector(Vector.Zero);
		vDir.Set(cLauncher.GetForwardVectorVolatile());
		
		Vector vPos = new Vector(cLauncher.GetPosition());
		ActionStart(cLauncher, 0, vPos, cLauncher.GetOwnerFireDir());

	  SetCollFlags(28672);
		
		Player cPlayer = ((ChromeModuleSingle)GetModule()).GetMainPlayer();
		// Homing is enabled only when the main player's HUD tracker holds a temporary target.
		HUDVehicleTracker cTracker = (HUDVehicleTracker)((PlayerHUD)cPlayer).HUD.aHUDComponent[26];
		if (cTracker.m_TemporaryTarget != null) 
		{
			m_bFollowers = true;
			m_cTarget = cTracker.m_TemporaryTarget;
		} else 
		{
			m_bFollowers = false;
			m_cTarget = null;
		}
		
		CallMethodIn("Armed", 0.02f);
		if (m_bFollowers) CallMethodIn(METHOD_UpdateDir, 0.02f);

		DisableCallMethod("Explode");
		CallMethodIn("Explode", 4.0f);
		
		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	float fFXFireUpdateTime = 0.05f;
	public void UpdateFire()
	{
		DisableCallMethod(METHOD_UpdateFire);
		
		// Spawns the effect 100 units back along -Z, pointing backwards; StopMakeFire later
		// removes it with DeleteAttachedFXes.
		ExecuteFX(this, "FXGrzebienM60", new Vector(0.0f,0.0f,-100.0f), new Vector(0.0f,0.0f,-1.0f));
		
		CallMethodIn(METHOD_UpdateFire, fFXFireUpdateTime);
	}
	
	Vector vTmpDir = new Vector();
	Vector vDestDir = new Vector();
	Vector vTmpDir1 = new Vector();
	Vector vTmpDir2 = new Vector();

	/**
	 * Starts at -1, so on the first UpdateDir tick a rocket already inside the proximity distance
	 * explodes at once.
	 */
	float m_fLastDistance = -1.0f; 

	public void UpdateDir()
	{
		DisableCallMethod(METHOD_UpdateDir);
		
		float fDist2 = m_cTarget.GetPosition().Sub2(GetPosition()).Len();
		vDestDir.Set(m_cTarget.GetPosition().Sub2(GetPosition()).Normalize2());

		// Blends the current velocity direction, scaled by 10, with a unit correction, so each
		// tick turns the rocket only partway.
		vTmpDir.Set(GetSpeed().Normalize2().Mul2(10.0f));
		
		vTmpDir1.Set(GetSpeed().fX,0.0f,GetSpeed().fZ);
		vTmpDir2.Set(vDestDir.fX,0.0f,vDestDir.fZ);
		
		// Only the horizontal components are compared, so height difference does not count as a
		// wrong direction. Example: heading (0,0,1) and target direction (1,0,0) give dot 0, and
		// the cross product (0,1,0) has positive Y, so the right vector is added.
		float fDot = vTmpDir1.Dot(vTmpDir2);
		if (fDot <= 0.0f)
		{//wrong dir
			Vector vCross = vTmpDir1.Cross(vTmpDir2);
			if (vCross.fY < 0.0f)
			{
				vTmpDir.Add(GetRightVector().Mul2(-1.0f));
			} else 
			{
				vTmpDir.Add(GetRightVector());
			}
		} else vTmpDir.Add(vDestDir);
		
		vTmpDir.Normalize();
		
		SetSpeedDir(vTmpDir);
		SetDir(vTmpDir);
		
		
		
		// Example: the last distance is 800 and the current one is 820, inside 1000, so the rocket
		// is moving away and explodes.
		if (fDist2 < m_fProximityDistance)
		{
			if (m_fLastDistance < fDist2)
			{
				StopMakeFire();
				Explode();
				return;
			}
		}
		m_fLastDistance = fDist2;
		
		CallMethodIn(METHOD_UpdateDir, 0.02f);
	}

	public void StopMakeFire()
	{
		DisableCallMethod(METHOD_UpdateFire);
		DeleteAttachedFXes();	
	}

	boolean bArmed = false;
	boolean m_bFollowers = false;
	MeshObject m_cTarget = null;

	public void Armed()
	{
		// Clears the flags set at launch, ending the short unarmed window.
		ClearCollFlags(28672);
		
		bArmed = true;
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
 	 FileChunk.Log("[RocketPANZERFAUST.SGLoadChunk]\n");
	 FileChunk cFC =  GameObject.LoadChunk(cParentFC);

	 // Loads only a chunk with the ID written by SGSaveChunk, in the same order: parent data, then
	 // the two flags, then the target.
	 if(cFC.GetID()==1684)
	 {
		super.SGLoadChunk(cFC);
		bArmed =  cFC.LoadBool();
		m_bFollowers =  cFC.LoadBool();
	 	m_cTarget = (MeshObject)cFC.LoadObjectRef();
	 }

  cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[RocketPANZERFAUST.SGSaveChunk]\n");
	FileChunk cFC = NewChunk(1684,cFCParent);

	super.SGSaveChunk(cFC);

	 cFC.SaveBool(bArmed);
	 cFC.SaveBool(m_bFollowers);
	 cFC.SaveObjectRef(m_cTarget);

  cFC.delete();
	}

	public void SGUpdate()
	{
		 FileChunk.Log("[RocketPANZERFAUST.SGUpdate]\n");
		 // An unarmed rocket gets its flags back and Armed is scheduled again 0.1 s later.
		 if(bArmed)
		 	ClearCollFlags(28672);
		 else
		 {
		 	SetCollFlags(28672);
			CallMethodIn("Armed", 0.1f);
		 }
		 
		 if (m_bFollowers) CallMethodIn(METHOD_UpdateDir, 0.02f);

		// Sounds are detached before the parent restore runs.
		DetachAllSounds();

		super.SGUpdate();
	}

	int  METHOD_UpdateDir = 0;
	int  METHOD_UpdateFire = 0;

	float m_fProximityDistance = 500.0f;

}
