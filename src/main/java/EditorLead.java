/**
 * Makes an AI lead an object to its current waypoint, pausing whenever the object falls behind.
 * Each PrepareScenario waits only if the object is farther than fMaxDistance and
 * ShouldWaitForObject agrees. That check caches the result of GetObjectsNearestWaypoint, which
 * walks the path from the mesh's waypoint to find the waypoint nearest the object, and refreshes
 * it once the cache is older than _BEFORE_AFTER_CHECK_INTERVAL. When moving, the AI sets its
 * speed, shoots an enemy or turns toward the destination, then either goes to the waypoint or ends
 * the activity. When waiting, it may look at the object and waits _UPDATE_INTERVAL.
 */
public class EditorLead extends Scenario
{	
	static int _ID = _NUM_OF_SCENARIOS++;

	//---------------------------------------------
	public static final float _UPDATE_INTERVAL = 1.0f;
	/**
	 * The slack added to leadData.fRadius when deciding that the waypoint has been reached.
	 */
	public static final float _DESTINATION_EPSILON = 5.0f;
	/**
	 * The maximum age of the cached path position before GetObjectsNearestWaypoint is called
	 * again.
	 */
	public static final float _BEFORE_AFTER_CHECK_INTERVAL = 2.0f;
	
	static int init = _EDITOR_SCENARIOS.SetBit(_ID); 	

    //---------------------------------------------
	public EditorLead()
	{
	}
	
	/**
	 * Clears the path-position cache so that the next ShouldWaitForObject call recomputes it.
	 */
	void Initialize()
	{
		m_LastPathPosInfo = null;						
		m_fLastPathPosUpdateTime = 0.0f;				
	}

    //---------------------------------------------
	void PrepareScenario(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();		
		mt_Lead leadData = (mt_Lead)ai.GetCurrActivity();	
		Vector vDestPos = ai.GetCurrWaypoint().GetPosition();
		
	    //--------------------------------------------------------------
	    if (leadData.cObject == null)
	    {
	    	GameObject.CrashLog("ERROR: Object to lead is null in mt_Lead (Waypoint: "+ai.GetCurrWaypoint().GetName()+")\n");
	    }
	    else
	    {
		    //--------------------------------------------------------------
	    	if (ai.m_nLastPreparedScenario != _ID)
		    {
		    	// On entering from another scenario, the cache is cleared and the helper int is
		    	// set to 1. That arms the one-shot look-at action chain.
		    	Initialize();
		    	ai.m_nHelperScenariosInt = 1;
		    }
			// Squared distances are compared, so fMaxDistance 10 gives a threshold of 100. Because
			// of short-circuiting, ShouldWaitForObject (and its cache refresh) runs only when the
			// object is beyond that range.
			boolean bShouldWait = leadData.cObject.GetDistance2To(ai.GetMesh()) 
									> leadData.fMaxDistance*leadData.fMaxDistance
								&& ShouldWaitForObject(ai, leadData.cObject);
			// The ChromeActor test here is what allows the cast when tracking starts below.
			boolean bShouldLook = bShouldWait											
									&& leadData.bLookAtObjectWhileWaiting											
									&& leadData.cObject instanceof ChromeActor;												
	
	        //--------------------------------------------------------------
			if (!bShouldWait)	
				ai.AddTask(new TaskMotionStateChange((byte)leadData.cSpeed.GetValue()));
			// An enemy plus bCanShoot takes precedence over looking at the object and over
			// turning.
			if (cEnemy != null && leadData.bCanShoot)
			{
				ai.AddTask(new TaskTrackingStart(cEnemy));
				ai.AddTask(new TaskStartFire());
			}
			else if (bShouldLook)
			{
				// if looking at some object and running it is a nonsense!
				if (leadData.cSpeed.GetValue() == 5)
					ai.AddTask(new TaskMotionStateChange((byte)4));

				//--------------------------------------------------------------
				if (bShouldLook
					&& leadData.aOnLookAtObject != null
					&& ai.m_nHelperScenariosInt == 1)
				{
					// Do the looking at object action chain!
					ai.m_nHelperScenariosInt = 0;
					// The helper int is cleared here, so the chain runs once per waiting period.
					// It is set back to 1 when leading resumes below.
					ai.AddTask(new TaskInvokeActionChain(leadData.aOnLookAtObject));
				}
				
				// The second argument passed to tracking is true.
				ai.AddTask(new TaskTrackingStart((ChromeActor)leadData.cObject,true));
			}
			else 
			{
				// The direction from the mesh to the waypoint. A turn is queued while waiting, or
				// when its dot product with the forward vector falls below the cosine limit,
				// meaning the angle is too wide to turn while moving.
				Vector vDir = new Vector(vDestPos);
				vDir.Sub(ai.GetMesh().GetPositionVectorVolatile());
				vDir.Normalize();				
				if (bShouldWait
					|| vDir.Dot(ai.GetMesh().GetForwardVectorVolatile()) 
									< ai.GetMesh().m_fMinAngleToTurnWhileMovingCos)
				ai.AddTask(new TaskTurnAtDir(vDir));
			}
			
	        //--------------------------------------------------------------
			if (!bShouldWait)
			{
				// Re-arms the look-at action chain for the next time the AI has to wait.
				ai.m_nHelperScenariosInt = 1;
				
				// With fRadius 3, fDestDist is 8, which is compared against a squared distance of
				// 64.
				float fDestDist = _DESTINATION_EPSILON + leadData.fRadius; 
				if (ai.GetMesh().GetDistance2To(ai.GetCurrWaypoint())
						> fDestDist*fDestDist)
				{
					ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), 1.0f, leadData.fRadius));
				}
				else
				{
					ai.AddTask(new TaskEditorActivityEnd());
				}
			}
			else				
				ai.AddTask(new TaskWait(_UPDATE_INTERVAL));
	                
	        //--------------------------------------------------------------
			ai.AddCleaningTask(new TaskTrackingStop());
	        // Both tracking and firing are stopped as cleaning, whether the AI moved or waited.
	        ai.AddCleaningTask(new TaskStopFire());
		}
	            
	    //--------------------------------------------------------------
	    super.PrepareScenario(ai);
	}
	
	//---------------------------------------------
	private PathPosInfo m_LastPathPosInfo = null;						
	/**
	 * The time of the last cache refresh, measured in ai.GetTime() units.
	 */
	private float m_fLastPathPosUpdateTime = 0.0f;						
            
    //---------------------------------------------
	protected boolean ShouldWaitForObject(AIController ai, ControlObject cLeadObject)
	{
		float fTime = ai.GetTime();		
		// The cache is rebuilt when it is empty or older than the check interval. Otherwise the
		// last result is reused, even if the object has moved since.
		if (m_LastPathPosInfo == null
			|| fTime - m_fLastPathPosUpdateTime > _BEFORE_AFTER_CHECK_INTERVAL)
		{
			m_fLastPathPosUpdateTime = fTime;
			m_LastPathPosInfo = GetObjectsNearestWaypoint(cLeadObject, ai.GetCurrWaypoint(), ai.GetMesh().GetWaypoint());
		}
		
		// The object is nearest to a waypoint the AI has already passed, so it is behind and the
		// AI waits.
		if (m_LastPathPosInfo.bIsBeforeCurrent)
		{
			return true;
		}
		
		Waypoint cCurrWpt = ai.GetCurrWaypoint();
		// The object is nearest the current waypoint itself, but the AI is closer to that waypoint
		// than the object is, so the AI is ahead and waits. This case does not apply to the final
		// waypoint.
		if (cCurrWpt == m_LastPathPosInfo.cWaypoint
			&& cCurrWpt.cNext != null
			&& ai.GetMesh().GetDistance2To(cCurrWpt) < m_LastPathPosInfo.fDistance2)
		{
			return true;
		}
		
		return false;
	}
            
    //---------------------------------------------
	protected class PathPosInfo 
	{
		public Waypoint cWaypoint;
		public float fDistance2;
		public boolean bIsBeforeCurrent;		
		
		public PathPosInfo(Waypoint cWaypoint, float fDistance2, boolean bIsBeforeCurrent)
		{
			Set(cWaypoint, fDistance2, bIsBeforeCurrent);
		}
		
		public void Set(Waypoint clocalWaypoint, float flocalDistance2, boolean blocalIsBeforeCurrent)
		{
			cWaypoint = clocalWaypoint;
			fDistance2 = flocalDistance2;
			bIsBeforeCurrent = blocalIsBeforeCurrent;
		}										
	}
            
    //---------------------------------------------
	protected PathPosInfo GetObjectsNearestWaypoint(ControlObject cObject, Waypoint cTestedWaypoint, Waypoint cPathStart)
	{
		// Walks the cNext chain from cPathStart to its end and keeps the waypoint strictly nearest
		// the object, so ties keep the earlier one. For the path A→B→C with B tested and the
		// object nearest A, the result is A with bIsBeforeCurrent true. If the tested waypoint is
		// never reached, every candidate is flagged as before. cPathStart must not be null.
		Waypoint cCurrWpt = cPathStart;
		boolean bCurrBeforeTested = (cTestedWaypoint != cPathStart);
		PathPosInfo cNearest = new PathPosInfo(cCurrWpt, cCurrWpt.GetDistance2To(cObject), bCurrBeforeTested);
		
		//--------------------------------------------------------------
		while (cCurrWpt != null)
		{
			// From the tested waypoint onward, waypoints no longer count as lying before it.
			if (cCurrWpt == cTestedWaypoint)
				bCurrBeforeTested = false;
			float fDistance2 = cCurrWpt.GetDistance2To(cObject);
			if (fDistance2 < cNearest.fDistance2)
			{
				cNearest.Set(cCurrWpt, fDistance2, bCurrBeforeTested);
			}
			cCurrWpt = cCurrWpt.cNext;
		}
		return cNearest;
	}
	
	//-----------------------------------------------------------
	public String toString()
	{
		return "Editor Lead";
	}
	int GetID() {return _ID;}
}
