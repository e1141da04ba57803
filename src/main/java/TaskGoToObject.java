public class TaskGoToObject extends Task
{
	/**
	 * Assumed movement speed, in units per second, for estimating the end time.
	 */
	static final float _SPEED = 500.0f;
	
	ControlObject									m_Object = null;
	float											m_fEndTime = 0.0f;
	float											m_fMinDist = 0.0f;
	boolean											m_bTrackObjectPos;
	final float										_UPDATE_TIME = 1.0f;

	Vector											m_vLastObjPos = null;
	boolean											m_bDestSet = false;

	NewAI	 agent = null;

//-------------------------------------------------------------------------------------------------
	
	// constructor
	public TaskGoToObject() {}

	public TaskGoToObject( ControlObject cObject, float fEndTime, float fMinDist )
	{
		this( cObject, fEndTime, fMinDist, false );
	}

	public TaskGoToObject( ControlObject cObject, float fEndTime, float fMinDist, boolean bTrackObjectPos )
	{
		super();

		m_Object = cObject;
		m_fEndTime = fEndTime;
		m_fMinDist = fMinDist;
		m_bTrackObjectPos = bTrackObjectPos;
		SetUpdating( _UPDATE_TIME );
	}
	
	// perform the task
	public void Perform()
	{
		super.Perform();
		
		agent = m_cAI.GetMesh();

		if( agent.m_bUseGAIMPathFinding )
		{ 
			Vector vPos = m_Object.GetPosition();
			m_vLastObjPos = new Vector( vPos );
			agent.GoToPosition( vPos, m_Object instanceof Waypoint );
		}
		else
		{
			// A non-positive end time is estimated: 1000 units gives 1000 / 500 * 1.5 = 3 s,
			// padded for detours around obstacles.
			if( m_fEndTime <= 0 )
			{
				// we adjust a bit the end time, since length to destination
				// is actually greater due to obstacles, so this way we
				// have much more chances of being in distance when this task is done
				float fDist = Float.MAX_VALUE;
				if( agent.GetAIGroup() != null )
				{
					// take the formation position, this will give more accurate predicted time
					// due to collisions with other members in the group
					// that can slowdown the movement process
					fDist = agent.GetDistanceTo( agent.GetInFormationPosition( 
							m_Object.GetPositionVectorVolatile(), null ) );
				}
				else
				{
					fDist = agent.GetDistanceTo( m_Object );
				}
				m_fEndTime = fDist / _SPEED * 1.5f;
			}
			m_cAI.StartTaskTime( m_fEndTime );

			Update();
		}

		// In no-shoot-while-moving mode firing is blocked until arrival, cancel or notice 105.
		if( Scenario.m_sNoShootWhileMove )
			m_cAI.ResetCanFire();
	}
	
//-------------------------------------------------------------------------------------------------

	// update properly the object position (in case the object is moving)
	public void Update()
	{
		if( m_Object != null )
		{
			Vector vPos = m_Object.GetPosition();

		    if(  !agent.m_bUseGAIMPathFinding )
			{
				if( vPos == null )
				{
					Cancel( false );
					return;
				}
				else
					vPos = m_cAI.GetMesh().GetInFormationPosition( vPos, null );

				boolean bMove = m_cAI.GetMesh().m_Motion.IsMovingLinear();
				if( m_cAI.GetMesh().GetDistanceTo( vPos ) > m_fMinDist )
				{
					// a new destination is set only when the object has moved
					// since the last update
					if( m_bDestSet )
						return;
					// A change of more than 1 in squared distance, about one unit, counts as
					// movement.
					if( m_vLastObjPos == null || ( m_vLastObjPos != null && vPos.Distance2( m_vLastObjPos ) > 1.0f ) )
					{
						m_cAI.GetMesh().GoToPosition( vPos );
					}
				}
				else if( bMove )
				{
					m_cAI.GetMesh().StopGoTo();
					ServeNotice( 103 );
				}
				if( m_vLastObjPos == null )
					m_vLastObjPos = new Vector( vPos );
				else
					m_vLastObjPos.Set( vPos );
			}
			else
			{
				// Pathfinding mode compares squared distance, so 2500 means the object moved more
				// than 50 units since its position was last recorded.
				if( vPos.Distance2( m_vLastObjPos ) > 2500 )
				{
					m_cAI.GetMesh().GoToPosition( vPos, false );
					m_vLastObjPos.Set( vPos );
				}
				else if( m_cAI.GetMesh().GetDistanceTo( vPos ) <= m_fMinDist )
				{
					m_cAI.GetMesh().StopGoTo();
					ServeNotice( 103 );
				}
			}
		}
	}
	
//-------------------------------------------------------------------------------------------------

	// cancel the task
	public void Cancel( boolean bFast )
	{
		if( Scenario.m_sNoShootWhileMove )
			m_cAI.SetCanFire( true );
		m_cAI.GetMesh().StopGoTo();
		super.Cancel( bFast );
	}
	
//-------------------------------------------------------------------------------------------------

	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );

		switch( nNotice )
		{
		case 103:
			if( Scenario.m_sNoShootWhileMove )
				m_cAI.SetCanFire( true );
			// A tracking task keeps running after arrival so it can follow the object again.
			if( m_bTrackObjectPos == false )
				m_cAI.Notify( 100 );
			break;
		case 105:
			if( Scenario.m_sNoShootWhileMove )
				m_cAI.SetCanFire( true );
			m_cAI.GetMesh().StopGoTo();
			// Notice 105 comes from the task timer and ends the task whether or not the agent
			// arrived.
			m_cAI.Notify( 100 );	// we decided that task is done
			break;
		}
	}
	
	public String toString()
	{
		return new StringBuffer( "GoToObject(" ).append( m_Object.GetName() ).append( "," ).append( m_fEndTime ).append( "," ).append( m_fMinDist ).append( ")" ).toString();
	}
	
//-------------------------------------------------------------------------------------------------

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskGoToObject.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );		

		// Another chunk ID leaves the fields as constructed; the read order must match
		// SGSaveChunk.
		if( cFC.GetID() == 1508 )
		{
			super.SGLoadChunk( cFC );
			m_Object = (ControlObject)cFC.LoadObjectRef();
			m_fEndTime = cFC.LoadFloat();
			m_fMinDist = cFC.LoadFloat();
			m_bTrackObjectPos = cFC.LoadBool();
			m_vLastObjPos = cFC.LoadVector();
			agent = (NewAI)cFC.LoadObjectRef();
		}

		cFC.delete();
	}
	
	public void SGSaveChunk( FileChunk cFCParent ) 
	{
		FileChunk.Log( "[TaskGoToObject.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk( 1508, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( m_Object );
		cFC.SaveFloat( m_fEndTime );
		cFC.SaveFloat( m_fMinDist );
		cFC.SaveBool( m_bTrackObjectPos );
		cFC.SaveVector( m_vLastObjPos );
		cFC.SaveObjectRef( agent );
		cFC.delete();
	}

//-------------------------------------------------------------------------------------------------

	public void SGUpdate()
	{
		FileChunk.Log( "[TaskGoToObject.SGUpdate]\n" );
		super.SGUpdate();
	}

//-------------------------------------------------------------------------------------------------
}
