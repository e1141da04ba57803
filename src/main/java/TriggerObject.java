/*
**********************************************************************************************************************************
CLASS TRIGGEROBJECT
**********************************************************************************************************************************
*/

public class TriggerObject extends MeshObject
	implements iact_EnableDisable
{
	public String		ActiveElement	= null;
	// Defines Elements which can be used to activate trigger. "ActiveElement" is Mask. If mask is null
	//	trigger can be activated by everything.
	
	public boolean		m_bIsAttached	= false;
	public boolean		m_bAlreadyPlaced = false;
	
	/**
	 * Action chain run by Execute after the module, if any, has been told of the execution.
	 */
	public Action[]		aOnExecute	= null;
	public boolean		bActiveTrigger = true;
	
	public boolean		bForceWholeObjectCollision = false;
	//  allow collision with whole object, if ActiveElement is not NULL but collision is disabled for all active elements
	
	public String		sTip = "";
	public String		sAdditionalTip = "";
	
	/**
	 * Element ids matched by the ActiveElement mask in OnCreate; stays null when there is no mask
	 * or nothing matches, and CanActivate then accepts a hit on any element.
	 */
	java.util.Vector	aActiveElements = null;
	/**
	 * Element chosen by the last successful CanActivate, or -1 for the whole object;
	 * GetTriggerExtents reads it, so the extents follow the most recent activation check.
	 */
	int					nActiveElement = -1;
	/**
	 * Handle from RegisterCallMethod in OnCreate; TryToExecute uses it to reschedule itself and to
	 * cancel a pending retry.
	 */
	int					METHOD_TryToExecute = 0;
	/**
	 * Set in OnDestroy so that a server execute request arriving afterwards is refused by
	 * CanExecuteRequestFromClient.
	 */
	boolean				bDeleted = false;
	
	public static final int	_IEM_NONE		= 0;
	public static final int _IEM_EXECUTE	= 1;
	
	public EnumExecuteMode cExecuteMode = new EnumExecuteMode( _IEM_NONE );		// 0 -> no actions, 1 -> execute trigger, ...
	
	protected int			nExecutorRole = 0;				// index of the origin dummy used for the current executor
	public String			ExecutorOriginDummy = null;		// mask of the dummies defining the execution origin for each executor role
	/**
	 * Element ids matched by ExecutorOriginDummy, indexed by nExecutorRole in GetExecutionOrigin
	 * and GetExecutionDir; null when no mask is given.
	 */
	protected java.util.Vector aExecutorOriginDummies = null;
	/**
	 * Distance from the trigger position at which GetExecutionOrigin places the origin when the
	 * current role has no usable origin dummy.
	 */
	public float			fDefExecutionDistance = 70.0f;
	public float			fDefAutoPickupDistance = 250.0f;
	
	//--------------------------------------------------------------------------------------------------------------------------------
	// CONSTRUCTOR METHODS
	//--------------------------------------------------------------------------------------------------------------------------------		
	
	void OnCreate()
	{
		bSG = true;
		super.OnCreate();
		
		// The id is kept so TryToExecute can retry itself after 0.1 s and cancel that retry once
		// it runs.
		METHOD_TryToExecute = RegisterCallMethod("TryToExecute");
		// Initilize collision check
		nActiveElement		= -1;
		// The mask is resolved once here; a mask that matches nothing leaves aActiveElements null,
		// so later hits on any element are accepted.
		if ( ActiveElement != null )
		{
			aActiveElements = GetElementsWithMask( ActiveElement );
			if ( aActiveElements == null )
			{
				LogD( new StringBuffer().append("Any of active elements with mask <").append(ActiveElement).append("> not found!\n").toString() );
				SetTraceCollType( 5 );
			}
			else
				SetTraceCollType( 3 );
		}
		if ( ExecutorOriginDummy != null )
			aExecutorOriginDummies = GetElementsWithMask( ExecutorOriginDummy );
		
		SetFlag( 1 );
		SetFlag( 8 );
	}
		
	void OnDestroy()
	{
		super.OnDestroy();
		
		bDeleted = true;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	// EXECUTE METHODS
	//--------------------------------------------------------------------------------------------------------------------------------
	
	int GetExecutorRolesCount()
	{	return 1;	}

	/**
	 * Accepts roles in [0, GetExecutorRolesCount()); with the count of 1 returned here only role 0
	 * passes, and a rejected role leaves nExecutorRole unchanged.
	 */
	boolean SetExecutorRole( int nRole )
	{
		if ( nRole < 0 || nRole >= GetExecutorRolesCount() )
			return false;
		
		nExecutorRole = nRole;
		return true;
	}
	
	void Execute( Actor executor )
	{
		Module cModule = GetModule();
		if ( cModule != null )
			cModule.TriggerExecuted( this, executor );
	    InvokeActionChain( aOnExecute );
	}
	
	/**
	 * With an origin dummy for the current role, that element's position converted to world space
	 * is the origin. Otherwise the direction from GetExecutionDir is reversed, scaled to
	 * fDefExecutionDistance and added to the trigger position: with no dummy, forward (0,0,1)
	 * gives direction (0,0,-1), times -70/1 gives (0,0,70) ahead of the trigger. A direction
	 * shorter than 1e-3 is added unscaled.
	 */
	Vector	GetExecutionOrigin()
	{
		Vector vPos = null;
		if ( nExecutorRole >= 0 &&
			 aExecutorOriginDummies != null && nExecutorRole < aExecutorOriginDummies.size() )
			vPos = GetElementPos( ((Integer)aExecutorOriginDummies.elementAt( nExecutorRole )).intValue()  );
		if ( vPos != null ) vPos = PointLocalToWorld( vPos );
		else {
			vPos	= GetExecutionDir();
			float fLen = vPos.Len();
			if ( fLen > 1e-3 ) vPos.Mul( -fDefExecutionDistance / fLen );
			vPos.Add( GetPositionVectorVolatile() );
		}
		
		return	vPos;
	}
	
	/**
	 * Uses the current role's dummy forward vector turned to world space; otherwise the negated
	 * trigger forward, so by default the direction points from the origin in front of the trigger
	 * back towards it.
	 */
	Vector	GetExecutionDir()
	{
		Vector vDir	= null;
		if ( nExecutorRole >= 0 &&
			 aExecutorOriginDummies != null && nExecutorRole < aExecutorOriginDummies.size() )
			vDir = GetElementForwardVector( (Integer)aExecutorOriginDummies.elementAt( nExecutorRole ) );
		if ( vDir != null ) vDir = VectorLocalToWorld( vDir );
		else {
			vDir	= GetForwardVector();
			vDir.Negate();
		}
		return	vDir;
	}
	
	int		GetTriggerExecutionMode()	{return cExecuteMode.GetValue();}
	void	SetTriggerExecutionMode( int iMode )	{cExecuteMode = new EnumExecuteMode( iMode );}
	
	//------------------------------------------------
	//Extended execution mode
	public boolean	bExtendedExecutionMode = false;
	public ExecutionInfo[]	aExecutionSteps = null;

	/**
	 * Must run before StartExecution for steps to be used: it chains aExecutionSteps through cNext
	 * in array order, ends the chain with null, and turns extended mode on only for a non-empty
	 * array.
	 */
	public void InitExecutionActions()
	{	
		if(aExecutionSteps != null && aExecutionSteps.length != 0)
		{
			bExtendedExecutionMode = true;			
			for(int i = 0; i < aExecutionSteps.length-1; i++)
				aExecutionSteps[i].cNext = aExecutionSteps[i+1]; //build linked list	
			aExecutionSteps[aExecutionSteps.length-1].cNext = null; //list end
		}
		else
			bExtendedExecutionMode = false;
	}
	
	/**
	 * Without extended mode the trigger executes at once. Otherwise executor must be non-null and
	 * drives the steps: for A, B, C where only B has _IEM_EXECUTE, starting hands over A,
	 * finishing A hands over B, finishing B runs Execute then hands over C, and finishing C hands
	 * over null.
	 */
	public void StartExecution(Actor executor)
	{
	    if(!bExtendedExecutionMode) {		
			Execute(executor);
	    	return;
	    }
		
		ExecutionInfo currentExecutionInfo = null;
		
		if(aExecutionSteps != null && aExecutionSteps.length > 0)			
			currentExecutionInfo = GetFirstValidExecutionInfo(aExecutionSteps[0]);
			
		executor.TriggerObjectNotification(this, currentExecutionInfo);
	}

	public void ExecutionStepDone(Actor executor, ExecutionInfo finishedStep)
	{
		if(finishedStep == null)
			return;
					
		if(finishedStep.iInternalExecutionMode == _IEM_EXECUTE)
			Execute(executor);	

		executor.TriggerObjectNotification(this, GetNextValidExecutionInfo(finishedStep));
	}

	/**
	 * Hooks for skipping steps; these defaults accept the given step and follow cNext, so the step
	 * after the last one is null.
	 */
	public ExecutionInfo GetFirstValidExecutionInfo(ExecutionInfo currentInfo)
	{
	    return currentInfo; //by default all steps are valid
	}

	public ExecutionInfo GetNextValidExecutionInfo(ExecutionInfo currentInfo)
	{
		return currentInfo.cNext;
	}

	String	GetTip()
	{	return "";	}
	
	String	GetAdditionalTip()
	{	return "";	}

	byte	GetExecuteMethod()
	{	return	0;	}

	/**
	 * Relies on the element recorded by the last CanActivate, so call that first to get one
	 * element's extents instead of the whole object's.
	 */
	void GetTriggerExtents( Camera cam, Vector vMinExtent, Vector vMaxExtent )
	{
		if ( nActiveElement > -1 )	GetScreenExtents( cam, vMinExtent, vMaxExtent, nActiveElement );
		else		GetScreenExtents( cam, vMinExtent, vMaxExtent );
	}
	
	/**
	 * Reflects only bActiveTrigger, which Enable, Disable and the save chunk control; the overload
	 * taking an element accepts every call.
	 */
	public boolean IsActive( ControlObject Activator )
	{
		return ( bActiveTrigger );
	}

	public boolean IsActive( ControlObject Activator, int nCheckingElement )
	{
		return true;
	}

	/**
	 * Records the element that counts as hit. With list [4, 9], hit 9 sets nActiveElement to 9;
	 * hit 2 fails unless bForceWholeObjectCollision, which substitutes the first listed element,
	 * 4. With no list any hit passes and -1 marks the whole object.
	 */
	boolean	CanActivate( int nHitElement )
	{
		if ( aActiveElements != null )
		{
			for ( int i=0; i<aActiveElements.size(); i++ )
			{
				int nElementID = ((Integer)aActiveElements.elementAt(i)).intValue();
				if ( nElementID == nHitElement )
				{
					nActiveElement		= nElementID;
					return true;
				}
			}
			if ( bForceWholeObjectCollision )	//CASO: solo alcuni elementi sono abilitati alla collisione
			{	//	Elemento colpito non abilitato ma e' abilitata la collisione totale dell'oggetto
				nActiveElement		= ((Integer)aActiveElements.elementAt(0)).intValue();
				return true;
			}
			
			return false;
		}
		
		nActiveElement		= -1;
		return true;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	// BACKUP METHODS
	//--------------------------------------------------------------------------------------------------------------------------------
	
	public void				SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TriggerObject.SGLoadChunk]\n");
		
		FileChunk cFC = LoadChunk( cParentFC );
		// Fields are read in exactly the order SGSaveChunk writes them; a chunk with another id is
		// skipped unread and the fields keep their values.
		if( cFC.GetID() == 114 )
		{
			super.SGLoadChunk( cFC ); 
			
			ActiveElement	= cFC.LoadString();
			nActiveElement	= cFC.LoadInt();
			bActiveTrigger	= cFC.LoadBool();
			bForceWholeObjectCollision = cFC.LoadBool();
			nExecutorRole = cFC.LoadInt();
			
			// A size of -1, written for a null array, restores null; 0 gives an empty array.
			int arraySize = cFC.LoadInt();
			if(arraySize >= 0)
			{
				aExecutionSteps = new ExecutionInfo[arraySize];
				for(int i = 0; i < arraySize; i++)
					aExecutionSteps[i] = (ExecutionInfo)cFC.LoadObjectRef();
			}
			else
				aExecutionSteps = null;
			
			m_bAlreadyPlaced = cFC.LoadBool();
		}
		// The chunk is released whether or not its id matched.
		cFC.delete();
	}
	public void				SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TriggerObject.SGSaveChunk]\n"); 
		
		FileChunk cFC = NewChunk( 114, cFCParent );
		// Base data goes first into the same chunk so the load side can read it back in the same
		// order.
		super.SGSaveChunk( cFC );
		
		cFC.SaveString(ActiveElement);
		cFC.SaveInt(nActiveElement);
		cFC.SaveBool(bActiveTrigger);
		cFC.SaveBool(bForceWholeObjectCollision);
		cFC.SaveInt(nExecutorRole);
		
		if(aExecutionSteps != null)
		{
			cFC.SaveInt(aExecutionSteps.length);
			for(int i = 0; i < aExecutionSteps.length; i++)
				cFC.SaveObjectRef(aExecutionSteps[i]);
		}
		else
			cFC.SaveInt(-1);
		
		cFC.SaveBool(m_bAlreadyPlaced);
		cFC.delete();
	}

    // Enabling interface
    public void Enable()    {bActiveTrigger = true;}
    public void Disable()   {bActiveTrigger = false;}
    public boolean IsEnabled()  {return bActiveTrigger;}

	//--------------------------------------------------------------------------------------------------------------------------------
    // MULTIPLAYER METHODS AND CONST
	//--------------------------------------------------------------------------------------------------------------------------------	
	Actor	m_cActionExecutor = null;
	int		m_nActionExecutorId = -1;
	float	m_fExecuteTime = -1;	
	
	/**
	 * Accepts a time newer than the stored one. A stale or equal time first pulls the stored value
	 * to fTime - 0.01 so the second check accepts it: stored 5.0, received 4.0 makes it 3.99, then
	 * 4.0 is stored and waiting methods are disabled.
	 */
	boolean CheckExecuteTime( float fTime )
	{
		if ( m_fExecuteTime >= fTime )
		{	// received time is not newer than the stored one: force it to be accepted
			LogD(" HACK: FALSE(m_fExecuteTime "+m_fExecuteTime+",fTime "+fTime+") -> TRUE\n");
			m_fExecuteTime = fTime - (float)0.01;
		}
		if ( m_fExecuteTime < fTime )
		{
			m_fExecuteTime = fTime;
			DisableAllWaitingMethod();
			return	true;
		}
		return	false;
	}
	
	void	DisableAllWaitingMethod()
	{
	
	}
	/**
	 * Keeps the executor and its net id (-1 for none); with Role 4 it executes, stamps the time
	 * and sends state, otherwise it asks the server, sending only that id.
	 */
	void	ActionExecute( Actor executor )
	{
		m_cActionExecutor = executor;
		m_nActionExecutorId = executor != null ? executor.GetNetId() : -1;
		if ( Role == 4 )	// Execute now
		{
			ExecuteDo();
			m_fExecuteTime = GetTime();			
			MsgSendClientState( );
		}
		else MsgSendServerExecuteRequest();
	}
		
	/**
	 * Inclusive check: a distance exactly equal to fMaxDistance passes.
	 */
	boolean ServerVerifyActionExecute( Actor cExecutor, float fMaxDistance )
	{
		Vector vPos = GetPositionVectorVolatile();
		if ( vPos.Distance(cExecutor.GetPosition()) <= fMaxDistance )
			return true;
		return false;
	}
	
	void	ServerExecuteRequestFromClient()
	{
		if ( CanExecuteRequestFromClient() )
		{
			ExecuteDo();
			MsgSendClientState( );
		}
	}
	
	boolean	CanExecuteRequestFromClient()
	{		
		if ( bDeleted ) {
			CrashLog( new StringBuffer().append("ERROR: ").append(this).append(" deleted! ExecuteRequest cancelled\n").toString() );
			return false;
		}
		
		// Id -1 means no executor and is allowed; any other id must still resolve to an Actor, or
		// the request is dropped.
		m_cActionExecutor = ( m_nActionExecutorId == -1 ) ? null : GetActorByNetId( m_nActionExecutorId );
		if ( m_nActionExecutorId != -1 && m_cActionExecutor == null )
		{
			LogR( new StringBuffer().append("Executor id ").append(m_nActionExecutorId).append(" not found for ").append(this).append(" ExecuteRequest cancelled\n").toString() );
			return false;
		}
		
		// The executor's own check of this trigger decides whether it may execute.
		if ( m_cActionExecutor != null && !m_cActionExecutor.ServerVerifyActionExecute( this ) )
		{
			LogR( new StringBuffer().append(m_cActionExecutor).append(" cant execute ").append(this).append(" ExecuteRequest cancelled\n").toString() );
			return false;
		}
		return true;
	}
	
	void	ExecuteDo()
	{
		Execute( m_cActionExecutor );
	}

	/**
	 * Runs on a client execute message: if the executor id does not resolve yet, it retries in 0.1
	 * s instead of executing without that executor.
	 */
	void	TryToExecute()
	{
		if ( m_nActionExecutorId == -1 ) m_cActionExecutor = null;
		else {
			m_cActionExecutor = GetActorByNetId( m_nActionExecutorId );
			if ( m_cActionExecutor == null )
				{CallMethodIn(METHOD_TryToExecute,0.1f);return;}
		}
		DisableCallMethod(METHOD_TryToExecute);
		ExecuteDo();
	}
	
	public void 	ReplicationInit()
	{ 		
	}
		
	public float	GetRelevantLevel()
	{
		return 1;
	}
		
	public void		OnReplicateServer()
    {	
    	// State is sent only once bNetInit is set.
    	if ( bNetInit )
    		MsgSendClientState();
    }
    
   	final int		MSG_SERVER_EXECUTE_REQUEST	= 0;
	final int		MSG_CLIENT_EXECUTE			= 1;
	final int		MSG_CLIENT_STATE 			= 2;
	
	public void 	OnMessage()
	{
		switch ( MessageGetId() )
		{
		case MSG_SERVER_EXECUTE_REQUEST:	LogD(" MSG_SERVER_EXECUTE_REQUEST\n");	MsgRecvServerExecuteRequest();break;
		case MSG_CLIENT_EXECUTE:			LogD(" MSG_CLIENT_EXECUTE\n");			MsgRecvClientExecute();break;
		case MSG_CLIENT_STATE:				LogD(" MSG_CLIENT_STATE\n");			MsgRecvClientState();break;
		// Unknown message ids are cancelled rather than read.
		default:							MessageCancel();
		}
	}
					
	/**
	 * Empty here, so sending and receiving client state do nothing in this class.
	 */
	void	MsgSendClientState()
	{}
	
	void	MsgRecvClientState()
	{}

	void	PackExecuteTime()
	{
		MessagePackFloat( m_fExecuteTime );
	}

	float	UnPackExecuteTime()
	{
		float fTime = MessageUnPackFloat();
		return fTime;
	}
	
	void	MsgSendServerExecuteRequest()
	{
		// Both outgoing messages carry only the executor id from MessagePackData, which the
		// receiver reads back with MessageUnPackData before acting.
		MessageNew( MSG_SERVER_EXECUTE_REQUEST );
		MessagePackData();
		MessageSend();
	}
	
	void	MsgRecvServerExecuteRequest()
	{
		MessageUnPackData();
		MessageEnd();
		
		ServerExecuteRequestFromClient();
	}	
	
	void	MsgSendClientExecute()
	{
		MessageNew( MSG_CLIENT_EXECUTE );
		MessagePackData();
		MessageSend();
	}

	void	MsgRecvClientExecute()
	{
		MessageUnPackData();
		MessageEnd();
		
		TryToExecute();
	}
	
	void	MessagePackData()
	{
		// Packs the stored executor id; -1 stands for no executor.
		MessagePackInt( m_nActionExecutorId );
	}

	void	MessageUnPackData()
	{
		m_nActionExecutorId  = MessageUnPackInt();
	}
	
	Actor GetActorByNetId( int nNetId )
	{
		// A null object casts to null; an object of another type is logged and also yields null.
		GameObject object = GetObjectByNetId( nNetId );
		try {	Actor actor = (Actor) object;	return actor;	}
		catch ( ClassCastException ex )
		{
			LogD( ": Object " + object + " (id " + nNetId + ") should have been inherited from Actor\n" );
		}
		return null;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	// DRAW VIRTUALIZATION
	//--------------------------------------------------------------------------------------------------------------------------------	 
	
	public void GetRenderPosition( Vector vPos, Vector vDir, Vector vRight )
	{
		// Each output vector is filled only when supplied, so callers pass null for parts they
		// don't need.
		if ( vPos != null )	GetPosition( vPos );
		if ( vDir != null )	GetForwardVector( vDir );
		if ( vRight != null )GetRightVector( vRight );
	}
	
	int GetNumOfAliveOccupants()	{return 0;}
}
