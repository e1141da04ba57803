/**
 * Basic patrol behavior which moves the AI along a list of waypoints and plays
 * idle animations on the spot between them.
 */
public class bhv_Patrol extends ChromeBehavior
{
	/**
	 * NewAI of this behavior.
	 */
	public NewAI			m_MeshAI	= null;

	/**
	 * Array of waypoints (set from editor)
	 */
	public Waypoint			aWaypoints[]					= null;

	/**
	 * If true alternates between normal and reverse path.
	 */
	public boolean			m_bCanChangeDirection			= false;

	/**
	 * If true, the current waypoint is passed to the AI as its handler waypoint.
	 */
	public boolean	m_bUseWaypointsData			= false;

	/**
	 * Waypoint the AI stood at when the activity started.
	 */
	private Waypoint		m_startingWaypoint		= null;
	/**
	 * Pointer to current waypoint we moving to.
	 */
	private Waypoint		m_CurrWaypoint			= null;
	private int				m_nNextWaypoint			= 0;
	private int				m_nPrevWaypoint			= 0;

	private MeshObject		m_AttachedMesh			= null;				// Prop held in the hand during an idle animation

	/**
	 * Link to AIController, which passed StartActivity() to behavior.
	 */
	private AIController	m_AI					= null;

	private TaskGotoPos		m_gotoTask				= null;				// Task of moving to waypoint
	private TaskPlayAnim	m_animTask				= null;				// Task to play an animation
	private TaskPlayAnim	m_animTask0				= null;				// Task to play an animation
	private TaskPlayAnim	m_animTask1				= null;				// Task to play an animation
	private int				m_nWaypointsCount		= 0;				// Number of waypoints
	private int				m_nDir					= 1;				// Moving direction (1 - in ord. order, -1 - reverse)
	private int				m_nWaypointsCountToChangeDir = 0;			// Num of waypoints left to attain before direction change
	private int				m_nCurrIdle;
	
	
	/// <summary>  Registers the meshes that the behavior will use for preloading
	/// 
	/// </summary>
	static
	{
		MeshPreloader.RegisterMeshForPreload("Data/Meshes/Weapons/luger.3DA");
		MeshPreloader.RegisterMeshForPreload("Data/Meshes/Weapons/luger.3DA");
	}
	

	/// <summary>  Public constructor for the class
	/// 
	/// </summary>
	public bhv_Patrol()
	{
		m_nNextWaypoint = 0;			// The next waypoint is set to the first in the list
		m_ValidScenarios.SetBit(EditorPatrol._ID);
	}

	/**
	 * Returns next waypoint to go.
	 * @return	Next NewWaypoint to go to.
	 */
	public Waypoint GetNextWaypoint()
	{
		// With no waypoints the AI patrols back to the spot it started from, so callers always get
		// a waypoint once StartActivity has run.
		return (m_nWaypointsCount > 0 ? aWaypoints[m_nNextWaypoint] : m_startingWaypoint);
	}

	/**
	 * Called when activity begins. AI starts new task moving to first NewWaypoint.
	 */
	public void StartActivity(AIController ai)
	{
		m_AI = ai;
		m_MeshAI = m_AI.GetMesh();
		m_startingWaypoint = m_MeshAI.GetWaypoint();

		// Sets the motion state before the first walk task is queued, so movement uses that state.
		m_AI.AddTask(new TaskMotionStateChange((byte) 4));
		m_nNextWaypoint = 0;
		if( aWaypoints != null ) 
		{
			m_nWaypointsCount = aWaypoints.length;
			if (m_bCanChangeDirection)
				SetNewDirChangeWaypointCount();
			GoToNextWaypoint();
		}
		else {
			m_nWaypointsCount = 0;
		}

	}



	/**
	 * Called when activity ends. Removes all tasks.
	 */
	public void StopActivity(AIController ai)
	{
		m_AI.m_CurrentTask = null;
		m_AI.m_TaskList.ClearAll();
	}



	/**
	 * Called when current task ends. Depending on the type of task, ai will be given next task.
	 */
	public boolean OnEndTask()
	{
		if( m_AI == null ) 
		{
				return false;
		}

		if( m_AI.GetCurrTask() == m_gotoTask ) 
		{
				PlayIdleMenu();
		} 
		else 
			if( m_AI.GetCurrTask() == m_animTask ) 
			{
				m_animTask = null;
				// Idle 121 is the only one that attaches a prop before its animation starts, so
				// only it detaches one here.
				switch (m_nCurrIdle) {
				case 121:
					if (m_AttachedMesh != null) {
						m_AttachedMesh.DetachFromParent();
						m_AttachedMesh = null;
					}
					break;
				}
				// A single waypoint leaves nowhere else to go, so the AI keeps playing idles on
				// the spot instead of walking.
				if( m_nWaypointsCount > 1 )
					GoToNextWaypoint();
				else
					PlayIdleMenu();
			}
			else if (m_AI.GetCurrTask() == m_animTask0) {
				// End of the first part of the three-part idle: the prop is attached here so it
				// appears in the hand for the middle part.
				m_animTask0 = null;
				NewAIHuman aiHuman = (NewAIHuman)m_AI.GetMesh();
				m_AttachedMesh = (MeshObject)GetModule().CreateObject("MeshObject");
				m_AttachedMesh.LoadMesh("Data/Meshes/Handmade/piersiowka.3da");
				int nID = aiHuman.GetElementID("Bip01 L Finger1");
				Vector vUp = aiHuman.GetElementUpVector(nID);
				// The finger's up vector is flipped on Y before placing the prop, so it is not
				// placed with the same orientation as the other prop.
				vUp.fY *= -1;
				m_AttachedMesh.FromUpForwardPos(vUp,	aiHuman.GetElementForwardVector(nID), 
					aiHuman.GetElementPos(nID));
				aiHuman.AttachChildAndKeepWorldPos(m_AttachedMesh, nID);
			}
			else if (m_AI.GetCurrTask() == m_animTask1) {
				// End of the middle part: the prop is removed before the final part plays.
				m_animTask1 = null;
				if (m_AttachedMesh != null) {
					m_AttachedMesh.DetachFromParent();
					m_AttachedMesh = null;
				}
			}

		return false;
	}


	/**
	 * Checks if behavior can be attached to given mesh - behavior can be attached to mesh
	 * if it is not already bound to another mesh
	 */
	public boolean CanPerform(AIController ai)
	{
		// Check if this behavior is already bound to another mesh
		if (m_MeshAI != null && m_MeshAI != ai.GetMesh())
			return false;
		return true;
	}
	
	
	/**
	 * Save all data that cannot be stored in paramtab...
	 */
	public void SaveAdditionalData(FileChunk cFC)
	{
		// The prop is removed before saving, so a loaded game starts with no prop attached.
		if (m_AttachedMesh != null) {
			m_AttachedMesh.DetachFromParent();
			m_AttachedMesh.DeactivateOnModuleAlways();
			m_AttachedMesh.EnableRendering(false);
			m_AttachedMesh = null;
		}
		cFC.SaveObjectRef(m_gotoTask);
		cFC.SaveObjectRef(m_animTask);
		cFC.SaveObjectRef(m_MeshAI);
		cFC.SaveInt(m_nWaypointsCount);
		// The count written here sets how many waypoint references LoadAdditionalData reads back,
		// so both loops must use the same number.
		for( int i = 0; i < m_nWaypointsCount; i++ )
		{
			cFC.SaveObjectRef(aWaypoints[i]);
		}

		cFC.SaveBool(m_bCanChangeDirection);
		cFC.SaveInt(m_nNextWaypoint);
		cFC.SaveInt(m_nPrevWaypoint);
		cFC.SaveObjectRef(m_AI);
		cFC.SaveInt(m_nDir);
		
	}



	/**
	 * Load all additional data.
	 */
	public void LoadAdditionalData(FileChunk cFC)
	{
		m_gotoTask = (TaskGotoPos) cFC.LoadObjectRef();
		m_animTask = (TaskPlayAnim) cFC.LoadObjectRef();
		m_MeshAI = (NewAI) cFC.LoadObjectRef();
		m_nWaypointsCount = cFC.LoadInt();
		for( int i = 0; i < m_nWaypointsCount; i++ )
		{
			// Writes into the existing editor-set array, so it must already hold at least the
			// saved number of entries.
			aWaypoints[i] = (Waypoint) cFC.LoadObjectRef();
		}
		m_bCanChangeDirection = cFC.LoadBool();
		m_nNextWaypoint = cFC.LoadInt();
		m_nPrevWaypoint = cFC.LoadInt();
		m_AI = (AIController) cFC.LoadObjectRef();
		m_nDir = cFC.LoadInt();
	}


	/**
	 * Recomputes the direction change counter after loading.
	 */
	public void UpdateAdditionalData(AIControllerHuman ai)
	{
		if (m_bCanChangeDirection)
			SetNewDirChangeWaypointCount();		
	}


	/////// PRIVATE ////////////////////////////////////////////////////////////


	/**
	 * Use a new waypoint as a destination point. Used when an AI has reached current waypoint.
	 */
	private void GoToNextWaypoint()
	{
		// The direction flip must happen before the next index is read, so the first step after a
		// flip already uses the new direction.
		TryToChangeWaypoint();	// First try to change direction (if there's such an option)
		
		m_CurrWaypoint = GetNextWaypoint();
		m_gotoTask = new TaskGotoPos(m_CurrWaypoint.GetPosition());
		m_gotoTask.SetSpeed(m_AI.GetMesh().GetSpeedValue());
		m_AI.AddTask(m_gotoTask);
		if (m_bUseWaypointsData)
			m_MeshAI.cHandlerWaypoint = m_CurrWaypoint;
		m_nPrevWaypoint = m_nNextWaypoint;
		// Adding the count keeps the index non-negative when walking in reverse: with 5 waypoints,
		// index 0 and direction -1 gives (0 - 1 + 5) % 5 = 4.
		m_nNextWaypoint = (m_nNextWaypoint + 1 * m_nDir + m_nWaypointsCount)
				% m_nWaypointsCount;
	}


	/**
	 * If AI has arrived at certain waypoints, maybe it's time to change direction of patrol.
	 */
	private void TryToChangeWaypoint()
	{
		if (!m_bCanChangeDirection)
			return;
		// Counts down once per waypoint reached; at zero the direction is reversed and a new count
		// is drawn.
		m_nWaypointsCountToChangeDir --;
		if (m_nWaypointsCountToChangeDir <= 0) {
			m_nDir *= -1;
			SetNewDirChangeWaypointCount();
		}
	}


	/**
	 * Plays random idle animation menu on spot.
	 */
	private void PlayIdleMenu()
	{
		// Only values 118 to 123 are handled; any other value queues no task, and nothing then
		// calls OnEndTask to continue the patrol.
		m_nCurrIdle = RandomInt(118, 124);
		switch( m_nCurrIdle ) 
		{
		case 118:
			m_animTask = new TaskPlayAnim(118, RandomInt(1, 4));
			m_AI.AddTask(m_animTask);
			break;
		case 119:
			m_animTask = new TaskPlayAnim(119, RandomInt(1, 4));
			m_AI.AddTask(m_animTask);
			break;
		case 120:
			m_animTask = new TaskPlayAnim(120, RandomInt(1, 3));
			m_AI.AddTask(m_animTask);
			break;
		case 121:
			{ 
				NewAIHuman aiHuman = (NewAIHuman)m_AI.GetMesh();
				m_AttachedMesh = (MeshObject)GetModule().CreateObject("MeshObject");
				m_AttachedMesh.LoadMesh("Data/Meshes/Handmade/cygaro.3da");
				int nID = aiHuman.GetElementID("Bip01 L Finger1");
				m_AttachedMesh.FromUpForwardPos(aiHuman.GetElementUpVector(nID), 
					aiHuman.GetElementForwardVector(nID), aiHuman.GetElementPos(nID));
				aiHuman.AttachChildAndKeepWorldPos(m_AttachedMesh, nID);
			}
			m_animTask = new TaskPlayAnim(121, RandomInt(4, 8));
			m_AI.AddTask(m_animTask);
			break;
		case 122:
			// The three parts are queued together; m_animTask is the last, so reaching it in
			// OnEndTask means the whole idle has finished.
			m_animTask0 = new TaskPlayAnim(125,1);
			m_animTask1 = new TaskPlayAnim(126,1);
			m_animTask = new TaskPlayAnim(127,1);
			m_AI.AddTask(m_animTask0);
			m_AI.AddTask(m_animTask1);
			m_AI.AddTask(m_animTask);
			break;
		case 123:
			m_animTask = new TaskPlayAnim(123,1);
			m_AI.AddTask(m_animTask);
			break;
		}
	}


	/**
	 * Determining how many waypoints with reverse direction to apply.
	 */
	private void SetNewDirChangeWaypointCount()
	{
		// The run length before the next flip is drawn relative to the path size: with 4 waypoints
		// it is drawn between 2 and 6.
		m_nWaypointsCountToChangeDir = RandomInt((int)(m_nWaypointsCount * 0.5f), (int)(m_nWaypointsCount * 1.5f));
	}


	/**
	 *  Handles editor notices sent to this behavior.
	 */
	public void Notify(AIController ai, int notice)
	{
		m_AI = ai;
		m_MeshAI = ai.GetMesh();
		switch( notice ) 
		{
		case 111:
			StopCurIdleAnim();
			m_AI.EditorActivityEnded();
			break;

		case 112:
			StopCurIdleAnim();
			m_AI.EditorActivityEnded();
			break;

		case 113:	// Go to waypoint!
			// Drops queued tasks so the motion-state change and the walk run next, aimed at the
			// waypoint GetNextWaypoint returns.
			m_AI.m_TaskList.ClearAll();
			m_MeshAI.SetWaypoint(m_startingWaypoint);
			Waypoint waypoint = GetNextWaypoint();
			m_gotoTask = new TaskGotoPos(waypoint.GetPosition());
			m_gotoTask.SetSpeed(m_AI.GetMesh().GetSpeedValue());
			m_AI.AddTask(new TaskMotionStateChange((byte) 4));
			m_AI.AddTask(m_gotoTask);
			break;
 		}
	}
	
	private void StopCurIdleAnim() {
		// Only acts while an idle animation is queued or playing, so the prop and the running
		// animation are cleared together.
		if (m_animTask != null || m_animTask0 != null || m_animTask1 != null) {
			if (m_AttachedMesh != null) {
				m_AttachedMesh.DetachFromParent();
				m_AttachedMesh = null;
			}
			m_animTask1 = null;
			m_animTask0 = null;
			m_animTask = null;
			m_MeshAI.StopAnim("");
		}
	}
}
