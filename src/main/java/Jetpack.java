/**
 * Inventory item that, while started, keeps engine and glow effects and an engine sound playing on
 * its mesh. OnCreate resolves the named dummy elements to IDs and registers two timed callbacks.
 * Start and Stop, chosen by ToggleStartStop from m_bIsStarted, switch those callbacks on or off
 * through EnableEngineFXs and attach or detach the sound. On each tick an engine effect is fired
 * anew at every engine dummy, while the glow at each glow dummy is replaced, with its sequence ID
 * kept per dummy. The started flag is saved, and after a load SGUpdate drops stale sound and glow
 * IDs and restarts if needed.
 */
public class Jetpack extends InvObjectInst implements iact_StartStop
{
	/**
	 * Seconds between engine-effect bursts; each burst starts a fresh effect at every engine
	 * dummy.
	 */
	public float _ENGINE_FX_UPDATE_TIME			= 0.2f;
	/**
	 * Seconds between glow refreshes; each refresh deletes and replaces the glow at every glow
	 * dummy.
	 */
	public float _GLOW_FX_UPDATE_TIME			= 60f;	
	public String _ENGINE_FX_NAME					= "FXJetpackEngine";
	public String _GLOW_FX_NAME					= "FXJetpackGlow";
	public String _ENGINES_SOUND					= "Data/Sounds/vehicles/Jetpack";
	
	String[] m_aEnginieDummies 					= { "Engine01", "Engine02", "Engine03", "Engine04" };
	String[] m_aGlowDummies 						= { "Glow01", "Glow02" };
	int[] m_aEngineDummiesIDs	 					= null;
	int[] m_aGlowDummiesIDs	 					= null;
	
	int m_nEngineSoundID							= 0;
	
	/**
	 * One slot per glow dummy; OnCreate sets each to -1 to mark that no glow sequence is live yet.
	 */
	int[]	m_aGlowFXsIDs						= null;
	
	int METHOD_UpdateEngineFXs						= 0;
	int METHOD_UpdateGlowFXs						= 0;

    Jetpack() 
    {
    	MeshName 	= "Data/Meshes/Weapons/jetpack.3da";
    	nInvIndex 	= 666;
        nInvType	= 3;
        sName 		= "&JETPACK&";
        sTexFileName= "Data/Textures/CH_I_Weapons4.png";
        nCellsWidth = 1;
        nCellsHeight= 1;
        nOnTexPosX	= 200;
        nOnTexPosY	= 60;
        nTexSizeX	= 256;
        nTexSizeY	= 256;
    }
    
	public void OnCreate()
	{
		super.OnCreate();
		bSG = true;
		
		// These handles feed CallMethodEvery and DisableCallMethod, so they must be registered
		// here before Start runs.
		METHOD_UpdateEngineFXs		= RegisterCallMethod("UpdateEngineFXs");
		METHOD_UpdateGlowFXs		= RegisterCallMethod("UpdateGlowFXs");
		
		m_aEngineDummiesIDs			=	new int[m_aEnginieDummies.length];
		for (int i =0; i < m_aEnginieDummies.length; i++)
		{
			m_aEngineDummiesIDs[i] 	= GetElementID(m_aEnginieDummies[i]);
		}
		
		m_aGlowDummiesIDs			=	new int[m_aGlowDummies.length];
		for (int i =0; i < m_aGlowDummies.length; i++)
		{
			m_aGlowDummiesIDs[i] 		= GetElementID(m_aGlowDummies[i]);
		}
		
		m_aGlowFXsIDs			=	new int[m_aGlowDummiesIDs.length];
		for (int i =0; i < m_aGlowFXsIDs.length; i++)
			m_aGlowFXsIDs[i] 		= -1;
	}
	
	public boolean IsActive(ControlObject activator)
	{
		if (bActiveTrigger && super.IsActive(activator))
		{
			return true;
		}
		return false;
	}
	
	private boolean m_bIsStarted = false;
	
	public void Start()
	{		
		EnableEngineFXs(true);
		// Sound ID 0 means no sound is attached, so a repeated Start keeps one sound instead of
		// attaching a second.
		if (m_nEngineSoundID == 0)
			m_nEngineSoundID	=	AttachSound(_ENGINES_SOUND);
		m_bIsStarted = true;
	}
	
	public void Stop()
	{
		EnableEngineFXs(false);
		if (m_nEngineSoundID != 0)
		{
			DetachSound(m_nEngineSoundID);
			m_nEngineSoundID	= 0;
		}

		m_bIsStarted = false;
	}

	public void ToggleStartStop()
	{
		if (m_bIsStarted)
			Stop();
		else
			Start();
	}
	
	public void EnableEngineFXs(boolean bEnable)
	{
		if (bEnable == false)
		{
			DisableCallMethod(METHOD_UpdateEngineFXs);
			DisableCallMethod(METHOD_UpdateGlowFXs);
			for(int i = 0; i < m_aGlowDummiesIDs.length; i++)
			{
				if (m_aGlowFXsIDs[i] >= 0)
					this.DeleteFXSequence(m_aGlowFXsIDs[i]);
			}
		}
		else
		{
			this.CallMethodEvery(METHOD_UpdateEngineFXs,	_ENGINE_FX_UPDATE_TIME);
			this.CallMethodEvery(METHOD_UpdateGlowFXs,		_GLOW_FX_UPDATE_TIME);
			// Both updates also run once at once, so effects appear without waiting for the first
			// tick, which for the glow is 60 s away.
			this.UpdateEngineFXs();
			this.UpdateGlowFXs();
		}
	}
	
	void UpdateEngineFXs()
	{
		for(int i = 0; i < m_aEngineDummiesIDs.length; i++)
			this.ExecuteFX(this, m_aEngineDummiesIDs[i], _ENGINE_FX_NAME, new Vector());
	}
	
	void UpdateGlowFXs()
	{
		for(int i = 0; i < m_aGlowDummiesIDs.length; i++)
		{
			// The previous glow is deleted before a new one starts, so each dummy holds at most
			// one glow at a time.
			if (m_aGlowFXsIDs[i] >= 0)
				this.DeleteFXSequence(m_aGlowFXsIDs[i]);
			
			m_aGlowFXsIDs[i] = this.ExecuteFX(this, m_aGlowDummiesIDs[i], _GLOW_FX_NAME, new Vector());
		}
	}
	
	
	public void SGLoadChunk(FileChunk cParentFC)				
	{
		FileChunk.Log("[Jetpack.SGLoadChunk]\n");
		FileChunk cFC	=	GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1608)
		{
			super.SGLoadChunk(cFC);
			m_bIsStarted	= cFC.LoadBool();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)				
	{
		FileChunk.Log("[Jetpack.SGSaveChunk]\n");
		FileChunk cFC 	= GameObject.NewChunk(1608, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bIsStarted);
		cFC.delete();
	}
	
	public void SGUpdate()						
	{	
		FileChunk.Log("[Jetpack.SGUpdate]\n");
		super.SGUpdate();
		// Sound IDs from before the load are dropped, so Start below attaches the sound again.
		m_nEngineSoundID	    = 0;
		
		if (m_aGlowFXsIDs != null)
		{
			for(int i = 0; i < m_aGlowFXsIDs.length; i++)
			{
				if (m_aGlowFXsIDs[i] > 0)
					this.DeleteFXSequence(m_aGlowFXsIDs[i]);
				m_aGlowFXsIDs[i] 	= 0;
			}
		}
		
		// A jetpack saved while running restarts here, which registers its timers and effects
		// again.
		if (m_bIsStarted)
		{
			Start();
		}
	}
	
	/**
	 * After an audio reset the sound is reattached only if one was attached before.
	 */
	public void OnAudioReinitialize()
	{
		if (m_nEngineSoundID != 0)
			m_nEngineSoundID	=	AttachSound(_ENGINES_SOUND);
	}
}
