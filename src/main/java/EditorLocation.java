//======================================================================
//	LOCATION IN GAME EDITOR
//----------------------------------------------------------------------
public class EditorLocation extends EditorRenderableObject implements iact_EnableDisable, iact_Accomplish
{	
	//---------------------------------------------------------	
	public String sTipID = "";

	public EnumLocPicture cPicture = new EnumLocPicture(EnumLocPicture._1);

	/**
	 * When set, GetTrackedPosition follows this object instead of the location's own position.
	 */
	public ControlObject cTrackedObject=null;
	
	public boolean bTrackDynamic=false;

	EditorObjective cObjective = null;
    /**
     * Zero means no number is assigned. Every objectives-manager call below is skipped while it is
     * zero.
     */
    int m_iAutoNumber = 0;       //Automatsko dodeljivanje br lokacija

    public boolean bEnableOnStart = true;
    
    public boolean bEnable2DPointer = true;
		//---------------------------------------------------------	
 	//---------------------------------------------------------	
	EditorLocation()
	{
		// Gives the editor marker render type 0 and the orbit-point mesh.
		iRenderType=0;
		EditorMeshName="Data/interface/OrbitPoint.3DA";
	}
	
	public void OnCreate()
	{
		// bSG is set before the base OnCreate runs.
		bSG=true;
		super.OnCreate();
	}
	/**
	 * Both matrix/data syncs return false and copy nothing.
	 */
	public boolean UpdateDataByMatrix() {return false;}
	public boolean UpdateMatrixByData() {return false;}
	public void OnPostCreate()
	{
		// A number is drawn from the objectives manager only when no objective is attached.
		// Otherwise the field keeps its current value.
		if ( cObjective == null)
			m_iAutoNumber = ObjectivesManager.GetNextAutoNumber();
	}


	    //---------------------------------------------------------
    //	The next 6 functions implement the enable/disable and accomplish actions
    //---------------------------------------------------------
    public void Enable()
    {
        // Enabled and accomplished state live in the module's objectives manager, keyed by the
        // auto number. Outside a ChromeModule this does nothing.
        if (!(GetModule() instanceof ChromeModule)) return;
		ChromeModule module = (ChromeModule)GetModule();

        if( m_iAutoNumber != 0 )
            module.m_ObjectivesManager.EnableLocation(m_iAutoNumber) ;
    }
    public void Disable()
    {
        if (!(GetModule() instanceof ChromeModule)) return;
		ChromeModule module = (ChromeModule)GetModule();
        if( m_iAutoNumber != 0 )
            module.m_ObjectivesManager.DisableLocation(m_iAutoNumber) ;
    }
    public boolean IsEnabled()
    {
        // Reports false outside a ChromeModule or when no number is assigned.
        if (!(GetModule() instanceof ChromeModule)) return false;
		ChromeModule module = (ChromeModule)GetModule();
        if( m_iAutoNumber != 0 )
            return module.m_ObjectivesManager.IsEnabledLocation(m_iAutoNumber) ;
        return false;
    }
    public void Accomplish()
    {
        if (!(GetModule() instanceof ChromeModule)) return;
		ChromeModule module = (ChromeModule)GetModule();
        if( m_iAutoNumber != 0 )
            module.m_ObjectivesManager.AccomplishedLocation(m_iAutoNumber) ;
    }
    public void Unaccomplish()
    {
        if (!(GetModule() instanceof ChromeModule)) return;
		ChromeModule module = (ChromeModule)GetModule();
        if( m_iAutoNumber != 0 )
            module.m_ObjectivesManager.UnaccomplishedLocation(m_iAutoNumber) ;
    }
    public boolean IsAccomplished()
    {
        // Like IsEnabled, this is false when there is no ChromeModule or the number is zero.
        if (!(GetModule() instanceof ChromeModule)) return false;
		ChromeModule module = (ChromeModule)GetModule();
        if( m_iAutoNumber != 0 )
            return module.m_ObjectivesManager.IsAccomplishedLocation(m_iAutoNumber) ;
        return false;
    }

	    //---------------------------------------------------------
	//	Get tracked position
	//---------------------------------------------------------
    public Vector GetTrackedPosition()
    {
        // An actor gives its look-at point 0, any other object gives its position, and with no
        // tracked object the location's own position is used.
        if( cTrackedObject != null )
        {
            if (cTrackedObject instanceof ChromeActor)
            {
                return ((ChromeActor)cTrackedObject).GetPointToLookAt(0);
            }
            else
            {
                return cTrackedObject.GetPosition();                
            }                       
        }
        return GetPosition();
    }
    
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[EditorLocation.SGLoadChunk]\n");
		FileChunk cFC=GameObject.LoadChunk(cParentFC);
		// ID 1610 must match the one written by SGSaveChunk. A chunk with any other ID is skipped
		// but still deleted.
		if(cFC.GetID()==1610)
		{
            super.SGLoadChunk(cFC);

            ChromeModule module = (ChromeModule)GetModule();
            // Objective messages are switched off while the saved flags are re-applied, then
            // switched back on at the end.
            module.m_ObjectivesManager.SetMessagesActive( false );

            // The flags are read in the order they were saved: enabled first, then accomplished.
            if( cFC.LoadBool() )
                Enable() ;
            else
                Disable() ;

            if( cFC.LoadBool() )
                Accomplish() ;
            else
                Unaccomplish() ;

            module.m_ObjectivesManager.SetMessagesActive( true );
		}
		cFC.delete();
	}
	
	//---------------------------------------------------------
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[DefLocation.SGSaveChunk]\n");
		FileChunk cFC=NewChunk(1610,cFCParent);
        super.SGSaveChunk(cFC);

        // The state is queried from the objectives manager, so a location with auto number zero
        // saves false for both flags.
        cFC.SaveBool( IsEnabled() );
        cFC.SaveBool( IsAccomplished() );

		cFC.delete();
	}
}
