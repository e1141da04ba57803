/**
 * An editor-placed point that, when started, fires at its own position and up vector a named FX, a
 * particle system, a sound and an optional camera shake for nearby actors. Start runs ExecuteFXs
 * once, or schedules it repeatedly through the call-method ID registered in OnCreate. Stop cancels
 * that schedule. m_bIsStarted tracks the state for ToggleStartStop and is saved in its own chunk.
 */
public class FXEmitter extends EditorRenderableObject implements iact_StartStop
{
	/**
	 * If null, no FX runs; sParticleSystemName is also skipped when empty.
	 */
	public String      sFXName           = null;
	public String      sParticleSystemName = null;
       	/**
       	 * If set, it is attached as a looping or one-shot sound on each execution, with fMinSound
       	 * and fMaxSound as the range arguments.
       	 */
       	public FileName    sSound            = null;
	public float       fMinSound         = 10000f;
	public float       fMaxSound         = 15000f;
	public boolean     bLoopedSound      = false;
	
	/**
	 * A negative value (the default is -1) means one immediate run; zero or more makes Start
	 * repeat ExecuteFXs at this interval.
	 */
	public float       fUpdateInterval   = -1;
       	
	protected boolean  m_bIsStarted      = false;
	public    boolean  m_bAutoStart      = false;
	/**
	 * If set, OnCreate attaches this emitter to it as a child while keeping its world position.
	 */
	public    ControlObject m_cParrent   = null;
       	
	public final float DEFAULT_BLOW_UP_SHAKE_STRENGTH     = 0f;
	/**
	 * At 0, the default, ExecuteFXs skips the shake entirely; DistMax is also the radius used to
	 * search for actors.
	 */
	public        float fBlowUpShakeStrength     = DEFAULT_BLOW_UP_SHAKE_STRENGTH;
	public final float DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MIN = 0f;
	public        float fBlowUpShakeDistMin      = DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MIN;
	public final float DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MAX = 0f;
	public        float fBlowUpShakeDistMax      = DEFAULT_DEFAULT_BLOW_UP_SHAKE_DIST_MAX;

	int         METHOD_ExecuteFXs  = 0;


	FXEmitter()
	{
		iRenderType  = 0;
		EditorMeshName = "Data/interface/Glow.3DA";
	}

       	public void   OnCreate()
	{
		// Registered before the auto start below, because Start schedules by this ID.
		METHOD_ExecuteFXs = RegisterCallMethod("ExecuteFXs"); 
		bSG = true;

		if(m_bAutoStart) Start(); // atomatyczny start
		if(m_cParrent!=null) AttachAsChildToAndKeepWorldPos(m_cParrent);
	}

	// EditorRenderableObject
	public void    OnEditorObjectAdd(ControlObject[] aObj)
	{
	}

	// EditorRenderableObject
	public void    OnEditorObjectDel()
	{
	}

	public boolean UpdateDataByMatrix()
	{
		return false;
	}

	public boolean UpdateMatrixByData()
	{
		return false;
	}

	public void   Start()
	{
	    // One-shot mode schedules nothing, so a later Stop only clears the flag.
	    if(fUpdateInterval<0)
		{
			ExecuteFXs();
	    }
		else
		{
			// The first run is immediate (delay 0), and the later runs follow every
			// fUpdateInterval.
			CallMethodIn   (METHOD_ExecuteFXs,  0   );
	        CallMethodEvery(METHOD_ExecuteFXs,  fUpdateInterval);
	    }

		m_bIsStarted = true;
	}

	public void   Stop()
	{
		DisableCallMethod(METHOD_ExecuteFXs);
		m_bIsStarted = false;
	}

	public void   ToggleStartStop()
	{
		if(m_bIsStarted)
			Stop();
		else
			Start();
	}

	protected void ExecuteFXs()
	{
		Vector vPos = GetPosition();
		Vector vUp  = GetUpVector();
		if(sFXName!=null)
			ExecuteFX(sFXName,vPos,vUp);

		// A return of zero or less means the named system was not found, and it is logged instead
		// of thrown.
		if( (sParticleSystemName!=null) && !sParticleSystemName.equalsIgnoreCase("") )
		{
			if (ExecuteParticleSystem(sParticleSystemName,vPos,vUp)<=0)
				CrashLog("No particle system:"+sParticleSystemName);
		}

		if(sSound!=null)
		{
		    if(bLoopedSound)
			AttachSound(sSound.toString(), fMinSound, fMaxSound);
		    else
			AttachOneShotSound(sSound.toString(),fMinSound,fMaxSound);
		}

		if(fBlowUpShakeStrength>0)
		{
		    // Finds objects of class Actor within fBlowUpShakeDistMax of the emitter; entries that
		    // are null or have no camera are skipped.
		    ControlObject[] aActors = GetModule().GetObjectsInRadiusFromClass(vPos,fBlowUpShakeDistMax,"Actor");
		    for(int i=0;i<aActors.length;i++)
		    {
			Actor cActor = (Actor) aActors[i];
			if(cActor!=null && cActor.GetCamera()!=null)
			    ShakeCamera(cActor.GetCamera(),fBlowUpShakeStrength,fBlowUpShakeDistMin,fBlowUpShakeDistMax);
		    }
		}
	}

	public void ShakeCamera(Camera cCamera, float fStrength, float fMinDistance, float fMaxDistance)
	{
		// Distances are compared squared, so the min and max bounds are squared to match before
		// interpolation.
		float dist2    = GetDistance2To(cCamera.GetPosition());
		float minDist2 = fMinDistance*fMinDistance;
		float maxDist2 = fMaxDistance*fMaxDistance;
		// The strength is scaled down by the interpolated position of the camera distance between
		// the two bounds. Only a result above 1 gives an impulse, so a strength of 1 or less never
		// shakes.
		float shakeVal = fStrength * (1.0f-Tools.InterpLinear(minDist2,maxDist2,dist2));
		if(shakeVal>1.0f)
			cCamera.ShakeImpulse(shakeVal,shakeVal,shakeVal, 2);
	}
	

        // GameObject
        public void SGLoadChunk(FileChunk cParentFC)
        {
	    // Reads a chunk with ID 134, which SGSaveChunk writes: the base data, then the started
	    // flag. A chunk with another ID is deleted without being read.
	    FileChunk.Log("[FXEmitter.SGLoadChunk]\n");
            FileChunk cFC = GameObject.LoadChunk(cParentFC);
            if (cFC.GetID() == 134)
            {
                super.SGLoadChunk(cFC);
	        m_bIsStarted = cFC.LoadBool();
            }
            cFC.delete();
        }

	// GameObject
        public void SGSaveChunk(FileChunk cFCParent)
        {
	    FileChunk.Log("[FXEmitter.SGSaveChunk]\n");
            FileChunk cFC = NewChunk(134,cFCParent);
            super.SGSaveChunk(cFC);
	    // Must follow super.SGSaveChunk, because SGLoadChunk reads the flag after the base data.
	    cFC.SaveBool(m_bIsStarted);
            cFC.delete();
        }
}
