/**
 * A static front end to the native pathfinding library, which is loaded and initialised once when
 * the class is first used. Each wrapper turns a NewAI agent and its Vectors into the agent's
 * numeric ID and separate float coordinates for the matching native call. An agent must be
 * registered first, so that m_nAgentID holds the ID the native side knows. The class also has
 * plain geometry helpers: point-in-box tests and horizontal angles between directions.
 */
public class GameAIManager
{
	public static float sm_fCellSize = 1.0f;
	
	//
	// Static fields and methods
	//
	
	static
	{
		// The library must be loaded before Init runs, because Init is itself native; a static
		// block runs once, before any other static member of the class is used.
		System.loadLibrary("GAIM");
		Init();
	}

	
	static GameAIManager sm_Instance = null;
	
	/**
	 * Created lazily on first call without synchronization; all other members are static, so the
	 * instance holds no state of its own.
	 */
	static GameAIManager GetInstance()
	{
		if( sm_Instance == null )
		{
			sm_Instance = new GameAIManager();
		}
		
		return sm_Instance;
	}
	
	public static final native void Init();
	public static final native void Reset();
	public static final native void Update();
	
	protected static final native int 
		RegisterAIAgent( NewAI ai );
	protected static final native void 
	RegisterAIAgentWithID( NewAI ai, int Id);
	protected static final native void 
		UnRegisterAIAgent( int id );
	public static final native boolean 
		FindPath( int id, float startX, float startY, float startZ, 
				float endX, float endY, float endZ );
	
	/**
	 * The path starts at the agent's current position, and the agent must already be registered so
	 * that its ID is valid on the native side.
	 */
	public static boolean FindPath( NewAI agent, Vector vEnd )
	{
		Vector vStart = agent.GetPosition();
		return FindPath( agent.m_nAgentID,
				vStart.fX, vStart.fY, vStart.fZ, 
				vEnd.fX,   vEnd.fY,   vEnd.fZ );
	}
	
	public static final native boolean
		FindPathExcluding( int Id, 
		                   float startX,   float startY,   float startZ, 
		                   float endX,     float endY,     float endZ,
		                   float ExludeX0, float ExludeY0, float ExludeZ0,
		                   float ExludeX1, float ExludeY1, float ExludeZ1);
	
	public static boolean FindPathExcluding( NewAI agent, Vector vEnd, 
			Vector vExludeStart, Vector vExcludeEnd )
	{
		Vector vStart = agent.GetPosition();
		return FindPathExcluding( agent.m_nAgentID,
				vStart.fX, vStart.fY, vStart.fZ, 
				vEnd.fX,   vEnd.fY,   vEnd.fZ, 
				vExludeStart.fX,  vExludeStart.fY, vExludeStart.fZ, 
				vExcludeEnd.fX,   vExcludeEnd.fY,  vExcludeEnd.fZ );
	}
	
	public static final native void DoPriorityPath(int Id); 

	public static final native boolean LoadMap(String sMapName);

	public static final native float[] FindClosestNode( float fX, float fY, float fZ );
	
	public static final native boolean OnAgentStepDone( int nId );

	public static final native void AgentAlarmed( int nId, float fRadius );
	
	public static final void UnRegisterAIAgent( NewAI ai )
	{
		UnRegisterAIAgent( ai.m_nAgentID );
		Raport( ai.GetName() + "(" + ai.m_nAgentID + ") " + "unregistered " );
	}
	
	public static final void DoPriorityPath( NewAI agent )
	{
		DoPriorityPath( agent.m_nAgentID );
	}
	
	/**
	 * A negative m_nAgentID means no ID has been given yet, so the native side assigns one;
	 * otherwise the agent is registered again under the ID it already holds. In both cases the
	 * result is written back to the agent and returned.
	 */
	public static int RegisterAIAgentByID( NewAI newAI )
	{
		int nID = -1;
		if( newAI.m_nAgentID < 0 )
		{
			nID = RegisterAIAgent( newAI );
		}
		else
		{
			RegisterAIAgentWithID( newAI, newAI.m_nAgentID );
			nID = newAI.m_nAgentID;
		}
		
		newAI.m_nAgentID = nID;
		
		Raport( newAI.GetName() + " registered as " + newAI.m_nAgentID );

		return nID;
	}
	
	// Checks if point is in box specified by min and max.
	public static boolean IsPointInBox( Vector point, Vector boxStart, 
			Vector boxEnd )
	{
		// The comparisons are strict, so a point lying exactly on a face counts as outside; for
		// the box (0,0,0)-(1,1,1) the point (1,0.5,0.5) gives false.
		if( (boxStart.fX < point.fX && point.fX < boxEnd.fX) 
		 && (boxStart.fY < point.fY && point.fY < boxEnd.fY) 
		 && (boxStart.fZ < point.fZ && point.fZ < boxEnd.fZ) )
		{
			return true;
		}

		return false;
	}

	public static boolean IsPointInActorBox( Vector vPoint, ChromeActor collidingAgent )
	{
		Vector vStart = new Vector();
		Vector vEnd = new Vector();
		// These extents are already in world coordinates, so no local conversion is needed, unlike
		// IsPointInMeshBox.
		collidingAgent.GetMeshExtentsInWorld( vStart, vEnd );
		return GameAIManager.IsPointInBox( vPoint, vStart, vEnd );
	}
	
	// Checks if point is in box extents of object. 
	// Point is given in world coordinates and converted to model coordinates.
	public static boolean IsPointInMeshBox( Vector point, MeshObject object )
	{
		// The mesh extents are in model space, so the world point is converted before the test.
		point = object.PointWorldToLocal(point);

		Vector vStart = new Vector();
		Vector vEnd = new Vector();
		
		object.GetMeshExtents( vStart, vEnd );
		
		return IsPointInBox( point, vStart, vEnd );
	}
	
	public static void FindClosestNode( Vector destPos )
	{
		if( destPos != null )
		{
			// A null result means no node was found and destPos is left as it was; otherwise
			// destPos is overwritten in place with the node's coordinates.
			float [] afCoords = FindClosestNode( destPos.fX, 
					destPos.fY, destPos.fZ );
			
			if( afCoords != null )
			{
				destPos.Set( afCoords[0], afCoords[1], afCoords[2] );
			}
		}
	}
	
	public static void AgentAlarmed( NewAI agent )
	{
		// A radius of zero or less skips the native call entirely.
		if( agent.m_fAlarmRadius > 0 )
			AgentAlarmed( agent.m_nAgentID, agent.m_fAlarmRadius );
	}
	
	public static void Raport( String msg )
	{
		Pawn.CrashLog("@@> GAIM: " + msg);
	}
	
	/**
	 * Clamps into [fMin, fMax]; for example Crop(1.0000001f, -1, 1) returns 1.
	 */
	static float Crop( float fValue, float fMin, float fMax )
	{
		if( fValue < fMin )
			return fMin;
		
		if( fValue > fMax )
			return fMax;
		
		return fValue;
	}
	
	// Signed horizontal angle (degrees) between the spot's forward vector and vDir
	static float Dir2HorizAngleQuick( ControlObject spot, Vector vDir )
	{
		float fAngle;
		if( spot == null )
			return 0.0f;

		Vector vDirH = new Vector( vDir );
		Vector vTmpForward = new Vector( spot.GetForwardVector() );
		vDirH.fY = 0.0f;
		vTmpForward.fY = 0.0f;
		vDirH.Normalize();
		vTmpForward.Normalize();
		
		// Rounding after normalization can push the dot product slightly past ±1, where Math.acos
		// returns NaN; clamping keeps the angle defined.
		float vDot = Crop( vDirH.DotXZ( vTmpForward ), -1.0f, 1.0f );
		fAngle = (float) (Math.acos( vDot ) * 180 / Math.PI );
		// The side comes from the right vector. With forward (0,0,1), right (1,0,0) and vDir
		// (-1,0,0), the dot with forward is 0, giving 90, and the dot with right is -1, so the
		// result is -90.
		if( vDirH.DotXZ( spot.GetRightVector() ) < 0 ) 
		{
			return -fAngle;
		}
		else
		{
			return fAngle;
		}
	}
	
	static float Dir2HorizAngleQuick( Vector vDir0, Vector vDir1 )
	{
		float fAngle;
		Vector vDirH = new Vector( vDir1 );
		Vector vTmpForward = new Vector( vDir0 );
		vDirH.fY = 0.0f;
		vTmpForward.fY = 0.0f;
		vDirH.Normalize();
		vTmpForward.Normalize();
		
		float vDot = Crop( vDirH.DotXZ( vTmpForward ), -1.0f, 1.0f );
		fAngle = (float) (Math.acos( vDot ) * 180 / Math.PI );
		
		// The result is unsigned, from 0 to 180 degrees, and does not tell which side vDir1 lies
		// on.
		return Math.abs(fAngle);
	}
}
