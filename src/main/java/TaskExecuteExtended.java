// Task for the entity to execute a trigger object step by step
public class TaskExecuteExtended extends Task
{
	/**
	 * Factor applied to the mesh's current motion speed when interpolating toward a step position.
	 */
	static float									_INTERP_MULT = 2.0f;
	
	TriggerObject									m_Trigger = null;
	boolean											m_bWasUsingPathfinder = false;
	boolean											m_bWasMotionTypeCritical = false;
	Vector											m_vStartPos = null;
	boolean											m_bFastExec = false;
	boolean											m_bExecutionStarted = false;
	
	// constructor
	public TaskExecuteExtended(){}

	public TaskExecuteExtended( TriggerObject cTrigger )
	{
		this( cTrigger, false );
	}

	// constructor
	public TaskExecuteExtended( TriggerObject cTrigger, boolean bFast )
	{
		super();
		
		m_Trigger = cTrigger;
		m_bFastExec = bFast;
	}
	
	// perform the task
	public void Perform()
	{
		super.Perform();

		// remember the start position (modes 3 and 6 read it)
		m_vStartPos = m_cAI.GetMesh().GetPosition();
		m_bWasUsingPathfinder = m_cAI.GetMesh().m_bUsePathfinder;
		m_cAI.GetMesh().UsePathfinder( false );
		m_cAI.GetMesh().StopInterpolatePosition( false );
		m_cAI.GetMesh().StopGoTo();
		m_cAI.GetMesh().StopTurn();
		m_cAI.GetMesh().StopTrackingObject();
		m_cAI.GetMesh().CallOrRemoveUpdateMotion();
		// Fast execution starts the trigger at once; otherwise the first 105 notice from the zero
		// timer starts it.
		m_bExecutionStarted = m_bFastExec;
		if( m_bFastExec )
		{
			m_Trigger.StartExecution( m_cAI.GetMesh() );
		}
		m_cAI.StartTaskTime( 0 );
	}
	
	public String toString()
	{
		return "TaskExecuteExtended";
	}

	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );
		switch( nNotice )
		{
		case 105:
			// the first notice starts the execution, the following ones end the current step
			if( m_bExecutionStarted == false )
			{
				m_bExecutionStarted = true;
				m_Trigger.StartExecution( m_cAI.GetMesh() );
			}
			else
			{
				PerformNextExecutionStep();
			}
			break;
		case 108:
			ServeTriggerObjectNotice();
			break;
		}
	}
	
	void ServeTriggerObjectNotice()
	{
		ExecutionInfo execInfo = m_cAI.GetCurrentExecutionInfo();
		NewAI mesh = m_cAI.GetMesh();
		//no more execution info = end of execution
		if( execInfo != null )
		{
			int nAnimToPlay = -1;
			boolean bLoopedAnim = false;
			Vector vDestPos = execInfo.vDestPos;
			// The direction is stored local to the trigger and converted to world space here; the
			// position is converted later.
			Vector vDestDir = execInfo.vDestDir != null ? m_Trigger.VectorLocalToWorld( execInfo.vDestDir ) : null;

			// these soldier meshes face the other way in the Scigacz vehicle
			if(vDestDir != null && mesh != null && mesh.MeshName != null && m_Trigger instanceof Vehicle)
			{
				String meshName = mesh.MeshName.toLowerCase();
				String vehicleMeshName = m_Trigger.MeshName.toLowerCase();
				if((meshName.endsWith("lsoldier.3da") || meshName.endsWith("lsoldiermask.3da")) && vehicleMeshName.endsWith("scigacz.3da"))
				{
					vDestDir.Negate();
				}
			}

			// perform the specified execution
			switch( execInfo.iExecutionMode )
			{
			case 1:
				nAnimToPlay = 81;
				break;
			case 2:
				nAnimToPlay = 61;
				break;
			case 3:
				nAnimToPlay = 1;
				bLoopedAnim = true;
				break;
			// Mode 4 places the mesh immediately, with no animation or time, and moves straight to
			// the next step.
			case 4:
				if( vDestPos != null )
				{
					mesh.SetPositionWorld( m_Trigger.PointLocalToWorld( vDestPos ) );
				}
				if( vDestDir != null )
				{
					mesh.SetDir( vDestDir );
				}
				PerformNextExecutionStep();
				return;
			case 5: 
				nAnimToPlay = 5;
				bLoopedAnim = true;
				break;
			case 6:
				nAnimToPlay = 1;
				bLoopedAnim = true;
				// Mode 6 walks back to the remembered start, converted into trigger-local space so
				// the shared code below converts it back.
				vDestPos = m_Trigger.PointWorldToLocal( m_vStartPos );	// move to where I was
				break;
			case 7:
				nAnimToPlay = 13;
				break;
			case 8:
				nAnimToPlay = 15;
				break;
			}
			
			// check whether local/world default position/direction should be used
			float fTime = 0.0f;
			if( vDestDir != null )
			{
				if( m_bFastExec )
				{
					mesh.SetDir( vDestDir );
				}
				else if( execInfo.iExecutionMode == 5 )
				{
					fTime = Math.max( fTime, mesh.Turn( vDestDir ) );
					nAnimToPlay = -1;
				}
				else
				{
					// The dot product is clamped to [-1, 1] so rounding cannot make acos return
					// NaN; the time is angle over angular speed, e.g. 1.57 rad at 3.14 rad/s is
					// 0.5 s.
					float fAngle = (float)Math.acos( MathUtils.crop( MathUtils.dot2D( mesh.GetForwardVectorVolatile() , vDestDir ), -1.0f, 1.0f ) );
					float fAngSpeed = mesh.m_aMotionAngularVelocity[mesh.m_Motion.GetSpeed()];
					fTime = Math.max( fTime, Math.abs( fAngle ) / fAngSpeed );
					mesh.SetMaxAngSpeed( fAngSpeed );
					mesh.SetDestDir( vDestDir );
				}
			}
			if( vDestPos != null )
			{
				Vector vWorldDestPos = m_Trigger.PointLocalToWorld( vDestPos );

				// The last frame is posed briefly to measure the pelvis offset, so the mesh ends
				// where the animation leaves the body rather than where it started.
				if( execInfo.iExecutionMode == 7 && nAnimToPlay != -1 )
				{
					int nNonAIAnimID = m_cAI.GetMesh().m_Anims.m_aAnims[ nAnimToPlay ];
					int iFirstFrame = m_cAI.GetMesh().GetFirstFrame( nNonAIAnimID );
					int iLastFrame = m_cAI.GetMesh().GetLastFrame( nNonAIAnimID );
					m_cAI.GetMesh().SetFrame( nNonAIAnimID, iLastFrame, 0 );		// set the last frame of the animation on this mesh
					
					// compensate for the difference between the mesh position
					// and its pelvis at the end of the animation
					Vector vDiff = m_cAI.GetMesh().GetPosition();
					int iElemID = m_cAI.GetMesh().GetElementID( "Bip01 Pelvis" );
					vDiff.Sub( m_cAI.GetMesh().GetElementPos( iElemID ) );
					vWorldDestPos.Add( vDiff );

					// return the beginning mesh position
					m_cAI.GetMesh().SetFrame( nNonAIAnimID, iFirstFrame, 0 );
				}

				if( execInfo.iExecutionMode == 8 )
				{
					// Probes the ground by dropping an ellipsoid 150 units from 100 above the
					// current height, then puts the target 5 units above where it stopped.
					Vector vInCarPos = m_cAI.GetMesh().GetPosition();
					
					// we will use the normalized down vector multiplied by the constant
					Vector vMove = new Vector( Vector.Up );
					vMove.Negate();
					vMove.Mul( 150.0f );

					// other basic settings
					Vector vStart = new Vector( vWorldDestPos );	//+100 in y direction
					vStart.fY = vInCarPos.fY + 100.0f;
					m_cAI.GetMesh().SetPositionWorld( vStart );
					m_cAI.GetMesh().MoveByEllipsoid( vMove );
					vWorldDestPos.fY = vStart.fY + vMove.fY + 5.0f;

					// return the previous position
					m_cAI.GetMesh().SetPositionWorld( vInCarPos );
				}
				
				if( execInfo.iExecutionMode == 3 )
				{
					// Mode 3 keeps the start height and needs m_vStartPos set in Perform.
					vWorldDestPos.fY = m_vStartPos.fY;
				}

				if( m_bFastExec )
				{
					mesh.SetPositionWorld( vWorldDestPos );
				}
				else
				{
					fTime = Math.max( fTime, mesh.InterpolatePositionTo( vWorldDestPos, vDestDir, mesh.GetSpeedValueForActualMotion() * _INTERP_MULT, true ) );
				}
			}
			
			if( !m_bFastExec )
			{
				if( nAnimToPlay != -1 )
				{
					if( bLoopedAnim )
					{
						mesh.PlayAIAnimLoop( nAnimToPlay );
					}
					else
					{
						mesh.PlayAIAnim( nAnimToPlay );
						fTime = Math.max( fTime, mesh.GetAIAnimLength( nAnimToPlay ) );
					}
				}
				
				// The timer covers the longer of turn, interpolation and non-looped animation;
				// looped animations add no time.
				m_cAI.StartTaskTime( fTime );	// execution time covers the interpolation motion
				// and the animation
			}
			else
			{
				if( nAnimToPlay != -1 )
				{
					// Fast mode jumps to the final pose and stops the animation instead of playing
					// it.
					int nNonAIAnimID = m_cAI.GetMesh().m_Anims.m_aAnims[ nAnimToPlay ];
					int iLastFrame = m_cAI.GetMesh().GetLastFrame( nNonAIAnimID );
					m_cAI.GetMesh().SetFrame( nNonAIAnimID, iLastFrame, 0 );
					m_cAI.GetMesh().StopAIAnim( false );
				}
				
				PerformNextExecutionStep();	// make the next step in the group, if there is any
			}
		}
		else
		{
			PerformNextExecutionStep();	// make the next step in the group, if there is any
		}
	}
	
	void PerformNextExecutionStep()
	{
		ExecutionInfo execInfo = m_cAI.GetCurrentExecutionInfo();
		
		// The trigger is told even when the info is null; a null info means the whole execution is
		// over.
		m_Trigger.ExecutionStepDone( m_cAI.GetMesh(), execInfo );	// inform the trigger object
		// that the execution step has finished
		if( execInfo == null ) //here is the final execution
		{
			// The pathfinder is turned back on only if it was on before Perform.
			if( m_bWasUsingPathfinder )
				m_cAI.GetMesh().UsePathfinder( true );

			m_cAI.Notify( 100 );
		}
	}
	
//-------------------------------------------------------------------------------------------------

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskExecuteExtended.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );		

		if( cFC.GetID() == 1506 )
		{
			super.SGLoadChunk( cFC );
			m_Trigger = (TriggerObject)cFC.LoadObjectRef();
			m_bWasUsingPathfinder = cFC.LoadBool();
			m_bWasMotionTypeCritical = cFC.LoadBool();
			m_vStartPos = cFC.LoadVector();
			m_bFastExec = cFC.LoadBool();
			m_bExecutionStarted = cFC.LoadBool();
		}

		cFC.delete();
	}
	
	public void SGSaveChunk( FileChunk cFCParent ) 
	{
		FileChunk.Log( "[TaskExecuteExtended.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk( 1506, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( m_Trigger );
		cFC.SaveBool( m_bWasUsingPathfinder );
		cFC.SaveBool( m_bWasMotionTypeCritical );
		cFC.SaveVector( m_vStartPos );
		cFC.SaveBool( m_bFastExec );
		cFC.SaveBool( m_bExecutionStarted );
		cFC.delete();
	}

//-------------------------------------------------------------------------------------------------
		
	public void SGUpdate()
	{
		FileChunk.Log( "[TaskExecuteExtended.SGUpdate]\n" );
		super.SGUpdate();
	}
	
//-------------------------------------------------------------------------------------------------
}
