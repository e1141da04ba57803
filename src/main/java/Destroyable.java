/*
 * An actor that takes damage, switches to a demolished mesh once its health drops past a
 * threshold, and on death can spawn effects, a sound and delayed blast damage. OnCreate settles
 * the starting health and checks that the demolished mesh file exists. OnTakeDamage records the
 * attacker and whether the hit was large for the length of one Damage call. Damage runs Demolish
 * on the hit that crosses fDemolishThreshold, then hands on to the base class. Die demolishes and
 * schedules DelayedBlow, which calls Blast. Saving stores the mesh name and health in chunk 1103,
 * and loading reapplies demolition.
 */
import java.io.File;

public class Destroyable extends ChromeActor {

	// --------------------------------------------------------------
	//	Destroyable parameters
	// --------------------------------------------------------------
	public final boolean DEFAULT_BLOWS_UP = true;
	/**
	 * Read in Die, which schedules the blast only when this is set, and in SpawnFX, which shakes
	 * the camera only when this is set.
	 */
	public 	boolean	bBlowsUp = DEFAULT_BLOWS_UP;				// On death makes blast damage
	public final boolean DEFAULT_DELETE_AFTER_DESTROY = false;
	/**
	 * When set, Die demolishes and blasts even without a great hit; DieAllDestroyableChildren sets
	 * it on each Destroyable child before calling that child's Die.
	 */
	public 	boolean bDeleteAfterDestroy = DEFAULT_DELETE_AFTER_DESTROY;
	public final float DEFAULT_BLAST_RANGE = 0;
	/**
	 * Passed to MakeBlastDamage as the radius, and squared into fBlastRadius2 for the HUD distance
	 * test.
	 */
	public 	float fBlastRange = DEFAULT_BLAST_RANGE;
	/**
	 * Only OnCreate computes this, and only for the meshes that start ReportToHUD; for every other
	 * mesh it stays 0.
	 */
	public	float fBlastRadius2 = 0;
	/**
	 * Empty means GetDemolishedMesh derives the name from MeshName, so "crate.3da" gives
	 * "crateDem00.3da".
	 */
	public String sDemolishedMesh = "";
	public final float DEFAULT_BLAST_DAMAGE = 0;
	public 	float fBlastDamage = DEFAULT_BLAST_DAMAGE;
	public final String DEFAULT_FLOW_FX = "FXDemolishCrate";
	public String sBlowFX = DEFAULT_FLOW_FX;
	public final String DEFAULT_BLOW_SOUND = "Data/Sounds/explosions/box";
	public String sBlowSound = DEFAULT_BLOW_SOUND;
	public final int DEFAULT_RANDOM_SOUNDS_NO = 3;
	/**
	 * When positive, SpawnFX appends 1+RandomInt(n) and ".wav" to sBlowSound; zero or less plays
	 * sBlowSound plus ".wav" with no number.
	 */
	public int nRandomSoundsNo = DEFAULT_RANDOM_SOUNDS_NO;
	
	/**
	 * -1 means unset, and SpawnFX then calls the one-argument PlaySound; any other value sends
	 * both ranges.
	 */
	float fMinSoundRange = -1;
	float fMaxSoundRange = -1;
	
	public final float DEFAULT_BLOW_UP_SHAKE_STRENGTH = 400.0f;
	public float fBlowUpShakeStrength = DEFAULT_BLOW_UP_SHAKE_STRENGTH;
	public final float DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MIN = 50.0f;
	public float fBlowUpShakeDistMin = DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MIN;
	public final float DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MAX = 800.0f;
	public float fBlowUpShakeDistMax = DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MAX;
	
	public final float DEFAULT_DELAY_TIME = 0.2f;
	/**
	 * Die waits this long plus RandomFloat of a tenth of it, so 0.2 becomes 0.2 plus up to
	 * RandomFloat(0.02); zero or less blows at once.
	 */
	public float fDelayTime = DEFAULT_DELAY_TIME;

	public final float DEFAULT_BLOW_THRESHOLD = 50.0f;		// Min hit damage value which will blow up the object
	/**
	 * OnTakeDamage compares with strict greater-than, so a hit of exactly 50 is not a great hit.
	 */
	public float fBlowThreshold = DEFAULT_BLOW_THRESHOLD;
	public final float DEFAULT_DEMOLISH_THRESHOLD = 50.0f;		// Min hp threshold which changes object mesh to a demolished variation
	/**
	 * Zero turns demolition off in Damage; OnCreate forces zero when there is no demolished mesh
	 * file.
	 */
	public float fDemolishThreshold = DEFAULT_DEMOLISH_THRESHOLD;
	
	// --------------------------------------------------------------
	//	End of editor parameters
	// --------------------------------------------------------------
	
	GameObject		cAssassin = null;
	/**
	 * SpawnFX adds a second particle system named sBlowFX plus "2" when this is set;
	 * m_bNoParticleSystem skips both particle systems.
	 */
	boolean			m_bSecondParticleSystem = false;
	boolean			m_bNoParticleSystem = false;


	/**
	 * Field initializers have already run, so this copies -1 and fHealth stays negative until
	 * OnCreate settles it.
	 */
	Destroyable()
	{
		// force this parameters to leveldealers
		fHealth = m_fDestroyableHealth;
	}
	
	// Negative health falls back to the default value in OnCreate:
	public final float DEFAULT_DESTROYABLE_HEALTH = -1;
	public float m_fDestroyableHealth = DEFAULT_DESTROYABLE_HEALTH;
	
	public void OnCreate()
	{
		super.OnCreate();
		
		bSG = true;
		if (MeshName.toLowerCase().endsWith("granat_zaczepny.3da") || MeshName.toLowerCase().endsWith("granat_zaczepny_fly.3da"))
		{
			// Set HUD reporting callMethod:
			CallMethodEvery("ReportToHUD", 0.1f);
			// Squared so that ReportToHUD can divide Distance2 by it; a range of 10 gives 100.
			fBlastRadius2 = fBlastRange*fBlastRange;
		}
		// Apply the editor health, then fall back to the default health:
		if(m_fDestroyableHealth>=0) fHealth = m_fDestroyableHealth;
		// An editor value of 0 is kept; when both values are negative, health becomes 300.
		if(fHealth<0) fHealth = 300;
		
		sDemolishedMesh = GetDemolishedMesh();
		// A missing file clears the name and zeroes the threshold, so Damage never tries to load
		// that mesh.
		if (sDemolishedMesh != "")
		{
			File cCheckFile = new File(sDemolishedMesh);
			if (!cCheckFile.exists())
			{
				fDemolishThreshold = 0;
				sDemolishedMesh = "";
			}
			else Precache.AddMeshToPrecache(sDemolishedMesh);
		}
		else fDemolishThreshold = 0;
	}
	
	/**
	 * Runs every 0.1s. The squared-distance ratio is at most 1 only inside fBlastRange. A player 5
	 * units away with range 10 gives 25/100 = 0.25, which passes, and the pointer gets the linear
	 * ratio 0.5.
	 */
	public void ReportToHUD()
	{
		PlayerHUD cPlayer = (PlayerHUD)((ChromeModuleSingle)GetModule()).GetMainPlayer();
		float fDistance = cPlayer.GetPosition().Distance2(GetPosition()) / fBlastRadius2;
		if (fDistance <= 1) 
		{
			HUDCompPlayer cHUD = cPlayer.HUD.GetHUDPlayer();
			cHUD.AddGrenadePointer(GetPosition(), cPlayer.GetPosition().Distance(GetPosition()) / fBlastRange);
		}
	}
	
	boolean bGreatHit=false;
	/**
	 * Dead objects ignore hits. bGreatHit is true only during this Damage call, so a Die reached
	 * outside it keeps the object alive.
	 */
	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		if (bDead)
			return;
		bGreatHit = fDamage>fBlowThreshold;
		
		cAssassin = Assassin;
		Damage(fDamage,nDamageType);
		cAssassin = null;
		bGreatHit = false;
	}
	
	public void Damage(float fDamage, int nDamageType)
	{
		if (!GetsDamageIfType(nDamageType))
			return;
		// Demolishes only on the hit that crosses the threshold going down. With threshold 50,
		// health 60 and damage 20, health after the hit is 40 < 50 and health before was 60 >= 50,
		// so Demolish runs. A later hit from 40 does not run it again.
		if (fDemolishThreshold!=0.0f && fHealth-fDamage<fDemolishThreshold && fHealth>=fDemolishThreshold)
			Demolish();
		// Runs after Demolish, so the mesh is already swapped before the base class applies the
		// damage.
		super.Damage(fDamage,nDamageType); 
	}
	
	/**
	 * An explicit name gets ".3da" appended when it lacks one; otherwise the name is derived from
	 * MeshName.
	 */
	String GetDemolishedMesh()
    {
    	if (sDemolishedMesh != "") 
    	{
    		String sLowerName = sDemolishedMesh.toLowerCase();
    		int nExt = sLowerName.indexOf(".3da");
    		if (nExt<0) return sDemolishedMesh+".3da";
    		return sDemolishedMesh;
    	}
    	if (MeshName.length()<=0)
    	{
    		// An empty MeshName is logged and returned, and OnCreate then treats the result as no
    		// demolished mesh.
    		CrashLog("->Destroyable::GetDemolishedMesh: MeshName:"+MeshName);
    		return MeshName;
    	}
    	else
    	{
    		String sLowerName = MeshName.toLowerCase();
	    	int nExt = sLowerName.indexOf(".3da");
	    	String sBaseMesh = MeshName.substring(0, nExt);
	    	// A mesh that is already a Dem00 variant is returned unchanged, so the suffix is never
	    	// doubled.
	    	if (sLowerName.indexOf("dem00.3da")!=-1) return MeshName;
	    	return sBaseMesh+"Dem00.3da";
    	}
    }
    
    /**
     * When bLoadingSG is set, the cleanup calls and effects are skipped and only the mesh state is
     * restored.
     */
    public void Demolish()
    {
    	// Spawn effects and clean up unless loading a save:
    	if (!bLoadingSG)
    	{
    		// A zero-delay CallMethodIn defers removal of attached effects instead of doing it
    		// inline.
    		CallMethodIn("DeleteAttachedFXes", 0);
    	}
    	
    	if (!bLoadingSG)
    	{
    		CallMethodIn("DieAllDestroyableChildren", 0);
    		SpawnFX();
    	}

    	if (sDemolishedMesh !="")
       	{
       		// Load demolished mesh:
       		MeshName = sDemolishedMesh;
    		LoadMesh();
        	// Darkens the demolished mesh to 30% on each colour channel.
        	SetMeshColor(new Vector(0.3f,0.3f,0.3f));
       	}
       	else
       	{
       		/// DIE ALSO from destroyable childern
        	DeleteAttachedFXes();
        	// Without a demolished mesh, the object is detached, deactivated and its Destroyable
        	// children are killed right away.
        	DetachFromParentAndKeepWorldPos();
    		DeactivateOnModuleAlways();
        	DieAllDestroyableChildren();
       	}
    }
    
    public void Die()
	{
		// Only a great hit or bDeleteAfterDestroy leads to demolition. Otherwise bDead goes back
		// to false, so the object can take further hits.
		super.Die();
		if (bGreatHit || bDeleteAfterDestroy) 
		{
			// Set before Demolish, so OnTakeDamage ignores any hits from here on.
			bDead = true;
			
			Demolish();
			
			if(bBlowsUp)
			{
				if(fDelayTime>0.0f)
					CallMethodIn("DelayedBlow", fDelayTime+RandomFloat(fDelayTime/10.0f));
				else 
					DelayedBlow();
			}
		}
		else bDead = false;
	}
    
    void DieAllDestroyableChildren()
    {
    	// A null child array means nothing to kill.
    	GameObject[] aChildren = GetChildren();
    	if (aChildren==null) return;
    	for(int i=0; i<aChildren.length; ++i)
    	{
    		if (aChildren[i] instanceof Destroyable)
    		{
    			Destroyable cDestroyable = (Destroyable)aChildren[i];
    			cDestroyable.bDeleteAfterDestroy = true;
    			cDestroyable.Die();
    		}
    	}
    }
    
    void DelayedBlow()
    {
    	// Skips the blast when both range and damage are zero or less, but the HUD reporting stops
    	// in every case.
    	if(fBlastRange>0 || fBlastDamage>0) Blast();
      
    	// Quit from HUD reporting:
        DisableCallMethod("ReportToHUD");
    }

	public void SpawnFX()
	{
		if(sBlowFX!=null)
		{
			// The effect and the camera shake depend only on sBlowFX being non-null; the sound is
			// handled separately below.
			ExecuteFX(sBlowFX, GetPosition(),Vector.Up);
			if(!m_bNoParticleSystem)
			{
				ExecuteParticleSystem(sBlowFX, GetPosition(),Vector.Up);
				if(m_bSecondParticleSystem )
					ExecuteParticleSystem(sBlowFX+"2", GetPosition(),Vector.Up);
			}
			// Blast player camera:
			if (bBlowsUp && fBlowUpShakeStrength>0)
			{
				ShakePlayersCamera(fBlowUpShakeStrength, fBlowUpShakeDistMin, fBlowUpShakeDistMax);
			}
		}
		if(sBlowSound!=null)
		{
			String sSound;
			if (nRandomSoundsNo>0)
				sSound = sBlowSound + ( 1+RandomInt(nRandomSoundsNo) ) + ".wav";
			else
				sSound = sBlowSound + ".wav";
			if (fMinSoundRange!=-1)
				PlaySound( sSound, fMinSoundRange, fMaxSoundRange );
			else
				PlaySound(sSound);
		}
	}
	
	void Blast()
	{
		// fBlastDamage goes into both damage arguments; the attacker is passed only when it is an
		// Actor.
		MakeBlastDamage(fBlastDamage, fBlastDamage, GetPosition(), fBlastRange, true, (cAssassin instanceof Actor) ? (Actor)cAssassin:null, EnumDamageType._BLAST);
	}

	public Vector GetPointToLookAt(int nPoint) 
	{
		if (nPoint == 0)
		{
			Vector vRet = GetPosition();
			// Point 0 is the position raised by half the mesh size; GetPosition's vector is
			// changed in place before it is returned.
			vRet.fY += GetMeshSize()* 0.5f;
			return vRet;
		}
		// Any nonzero point index has no look-at point.
		return null;
	}

	// ----------------------------------------------------------------------
	// ----------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Destroyable.SGLoadChunk]\n");
		// Reads the chunk this object's SGSaveChunk wrote, in the same order: base data, mesh
		// name, then health.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if( cFC.GetID()== 1103)
		{
			super.SGLoadChunk(cFC);
			String sMeshName = cFC.LoadString();
			if (sMeshName==null) 
				GameObject.CrashLog("[Destroyable.SGLoadChunk] ERROR! MeshName = NULL for <"+GetName()+"> \n");

			// The mesh is reloaded only when the saved name differs, as it does after a demolition
			// swap.
			if (sMeshName!=null && sMeshName.compareTo(MeshName)!=0)
			{
				FileChunk.Log("[LoadMesh] : "+sMeshName+" from "+MeshName +" Name = <" +GetName()+"> ID = <"+GetUniqueID()+">\n");
				LoadMesh(sMeshName);
			}
			fHealth = cFC.LoadFloat();
			// Restores demolition from the saved health; effects stay suppressed while bLoadingSG
			// is set.
			if (fHealth<fDemolishThreshold)
				Demolish();
		}
		// The chunk is released even when its ID does not match.
		cFC.delete();

	}
	// ----------------------------------------------------------------------
	// ----------------------------------------------------------------------
    public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Destroyable.SGSaveChunk]\n");
		// The write order here must match the read order in SGLoadChunk.
		FileChunk cFC = NewChunk(1103, cFCParent);		
		super.SGSaveChunk(cFC);
		if (MeshName == null) 
			FileChunk.Log("[Destroyable.SGSaveChunk] MeshName = NULL for <"+GetName()+"> \n");
		cFC.SaveString(MeshName);
		cFC.SaveFloat(fHealth);
		cFC.delete();
	}
	
	// ----------------------------------------------------------------------
	// ----------------------------------------------------------------------
	public void RaportStats()
	{
		// Dumps every editor parameter and internal flag to the crash log.
		CrashLog("--- Stats raport: ["+this+"]");
		CrashLog("--- Editor params: MESH");
		CrashLog("--- MeshName: " + this.MeshName);
		CrashLog("--- Editor params: DESTROYABLE");
		CrashLog("--- bBlowsUp: " + this.bBlowsUp);
		CrashLog("--- bDeleteAfterDestroy: " + this.bDeleteAfterDestroy);
		CrashLog("--- fBlastRange: " + this.fBlastRange);
		CrashLog("--- fBlastDamage: " + this.fBlastDamage);
		CrashLog("--- sBlowFX: " + this.sBlowFX);
		CrashLog("--- sBlowSound: " + this.sBlowSound);
		CrashLog("--- nRandomSoundsNo: " + this.nRandomSoundsNo);
		CrashLog("--- fBlowUpShakeStrength: " + this.fBlowUpShakeStrength);
		CrashLog("--- fBlowUpShakeDistMin: " + this.fBlowUpShakeDistMin);
		CrashLog("--- fBlowUpShakeDistMax: " + this.fBlowUpShakeDistMax);
		CrashLog("--- fDelayTime: " + this.fDelayTime);
		CrashLog("--- fBlowThreshold: " + this.fBlowThreshold);
		CrashLog("--- fDemolishThreshold: " + this.fDemolishThreshold);
		CrashLog("--- m_fDestroyableHealth: " + this.m_fDestroyableHealth);
		CrashLog("--- other:");
		CrashLog("--- fMinSoundRange: " + this.fMinSoundRange);
		CrashLog("--- fMaxSoundRange: " + this.fMaxSoundRange);
		CrashLog("--- m_bSecondParticleSystem: " + this.m_bSecondParticleSystem);
		CrashLog("--- m_bNoParticleSystem: " + this.m_bNoParticleSystem);
	}
   
}
