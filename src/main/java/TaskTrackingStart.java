/**
 * Makes the AI keep facing an actor or a waypoint: with bLookOnly only the head and torso follow,
 * with bCanTurn the body may turn as well.
 */
public class TaskTrackingStart extends Task
{
	ChromeActor m_cTarget = null;
	/**
	 * When set, this is used instead of the actor. The waypoint constructor leaves the actor null,
	 * and the actor constructors leave this field null.
	 */
	Waypoint m_cTargetWaypoint = null;
	/**
	 * When true, only the head and torso follow the target.
	 */
	boolean m_bLookOnly = false;
	/**
	 * Whether the body may turn to follow. It is true in the two shorter actor constructors.
	 */
	boolean m_bCanTurn = true;

	public TaskTrackingStart()
	{
	}

	public TaskTrackingStart(ChromeActor cTarget)
	{
		// By default the AI tracks fully: not look-only, and turning is allowed.
		this(cTarget, false, true);
	}

	public TaskTrackingStart(ChromeActor cTarget, boolean bLookOnly)
	{
		this(cTarget, bLookOnly, true);
	}

	public TaskTrackingStart(ChromeActor cTarget, boolean bLookOnly, boolean bCanTurn)
	{
		m_cTarget = cTarget;
		m_bLookOnly = bLookOnly;
		m_bCanTurn = bCanTurn;
	}

	public TaskTrackingStart(Waypoint cTarget, boolean bLookOnly, boolean bCanTurn)
	{
		m_cTargetWaypoint = cTarget;
		m_bLookOnly = bLookOnly;
		m_bCanTurn = bCanTurn;
	}

	public void Perform()
	{
		super.Perform();
		// The waypoint is checked first, so it wins if both are set. With neither set, the actor
		// call receives null.
		if (m_cTargetWaypoint != null)
			m_cAI.GetMesh().StartTrackingObject(m_cTargetWaypoint, m_bLookOnly, m_bCanTurn);
		else
			m_cAI.GetMesh().StartTrackingObject(m_cTarget, m_bLookOnly, m_bCanTurn);
		// The task only starts tracking and ends at once. The mesh goes on tracking until
		// StopTrackingObject, which TaskTrackingStop calls.
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "TrackingStart(" + (m_cTargetWaypoint != null ? m_cTargetWaypoint.GetName() : (m_cTarget != null ? m_cTarget.GetName() : "null")) + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskTrackingStart.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_TRACKING_START)
		{
			super.SGLoadChunk(cFC);
			// The actor is read before the waypoint, matching SGSaveChunk, and both slots are
			// always present in the chunk even when one is null.
			m_cTarget = (ChromeActor) cFC.LoadObjectRef();
			m_cTargetWaypoint = (Waypoint) cFC.LoadObjectRef();
			m_bLookOnly = cFC.LoadBool();
			m_bCanTurn = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskTrackingStart.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_TRACKING_START, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cTarget);
		cFC.SaveObjectRef(m_cTargetWaypoint);
		cFC.SaveBool(m_bLookOnly);
		cFC.SaveBool(m_bCanTurn);
		cFC.delete();
	}
}
