/**
 * Editor-placed path point that carries motion, behavior, action and event-handler settings, links
 * to the next waypoint through cNext, and can follow a parent object. OnCreate attaches it to
 * m_cParrent when one is set. The editor hooks link newly selected objects to it. IsOneOfTargets
 * filters actors against cTarget and aTargets.
 */
public class Waypoint extends EditorRenderableObject
{
	public Condition		cEnterCondition				= null;
	public boolean			m_bDefaultHandlersEnabled	= true;
	public boolean			m_bFakeShooting				= false;
	public MotionType		cMotion						= null;
	public Behavior[]		aBehaviors					= null;
	public Action[]			aActions					= null;
	public Waypoint			cNext						= null;
	public ControlObject	m_cParrent					= null;
	public boolean			m_bInverseTracking			= false;

	public Actor			cTarget						= null;
	public Actor[]			aTargets					= null;	
	public Action[]			aOnAlarmed					= null;
	public Action[]			aOnDamageFromEnemy			= null;
	public Action[]			aOnDamageFromFriend			= null;
	public Action[]			aOnDamageFromPlayer			= null;
	public Action[]			aOnEnemyDetected			= null;
	public Action[]			aOnGrenadeSpotted			= null;
	public Action[]			aOnRespawned				= null;

	public Waypoint			cFallDirection				= null;	
	public float		 	fFallForce					= 1.0f;

	// with no targets set, every actor counts as a target
	public boolean IsOneOfTargets(Actor cActor)
	{
		// Set when any non-null target exists. An actor that then matched none of the targets is
		// rejected.
		boolean		bAnyTargets = false;

		// Also true when cTarget and cActor are both null. For example, with cTarget = A and
		// aTargets = {null, B}, A or B returns true and C returns false; with cTarget null and
		// aTargets = {null}, C returns true.
		if (cTarget == cActor)
			return true;
		else if (cTarget != null)
			bAnyTargets = true;


		if (aTargets != null)
		for(int i = 0; i < aTargets.length; i++)
		{
			if (aTargets[i] == null)
				continue;

			if (aTargets[i] == cActor)
				return true;
			else if (aTargets[i] != null)
				bAnyTargets = true;
		}

		if (bAnyTargets)
			return false;
		
		return true;
	}

	Waypoint()
	{
		bSG = false;
		iRenderType = 0;
		EditorMeshName = "Data/interface/choragiewka.3da";
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		
		// Flag bit 1048576 is set only while the waypoint is attached to a parent and is cleared
		// otherwise. The world position is kept when attaching.
		if( m_cParrent != null )
		{
			SetFlag(1048576);
			AttachAsChildToAndKeepWorldPos(m_cParrent);
		}
		else
			ClearFlag(1048576);
	}
	public void DumpPos()
	{
		// Logs the current position and reschedules itself one second later, so once started it
		// logs every second.
		DisableCallMethod("DumpPos");

		CrashLog(GetPosition().toString() + "  vol:"+ GetPositionVectorVolatile());
		
		CallMethodIn("DumpPos", 1.0f);
	}

	
	public void OnEditorObjectAdd(ControlObject[] aSelectedObject)
	{
		if( aSelectedObject == null )
			return;

		for(int i = 0; i < aSelectedObject.length; i++)
		{
			ControlObject cObj = aSelectedObject[i];
			
			if( cObj != null )
			{
				// One object can get more than one link: waypoints get cNext pointed here, while
				// NewAI and FlyingTransporter objects get cWaypoint. A null array or null entries
				// are skipped.
				if(cObj.IsAssignable("Waypoint"))
					cObj.SetEditorAttribute("cNext", this);
				if(cObj.IsAssignable("NewAI"))
					cObj.SetEditorAttribute("cWaypoint", this);
				if(cObj.IsAssignable("FlyingTransporter"))
					cObj.SetEditorAttribute("cWaypoint", this);
			}
		}
	}

	public void OnEditorObjectDel(){}

	public boolean UpdateDataByMatrix() { return false; }
	public boolean UpdateMatrixByData() { return false; }


	public static void DefineVisualisation()
	{
		// Draws a debug arrow along the cNext link, so the chain of waypoints shows in the editor.
		DefineDebugArrow("cNext", new Vector(1.0f, 0.0f, 0.0f), true);
	}

	public Vector GetPosition()
	{
		return super.GetPosition();
	}
	public void GetPosition(Vector cVec) 
	{
		super.GetPosition(cVec);
	}
	public Vector GetPositionVectorVolatile()
	{
		return super.GetPositionVectorVolatile();
	}
	public String GetPositionString()
	{
		return super.GetPositionString();
	}
	
	public void SuckPlayer()
	{
		// Moves every PlayerSingle object onto this waypoint's position; when none are found, the
		// loop does nothing.
		GameObject[] aPlayers = GetObjectsOfClass("PlayerSingle");
		for(int i = 0; i < aPlayers.length; i++)
		{
			ControlObject cObj = (ControlObject)aPlayers[i];
			cObj.SetPosition(GetPositionVectorVolatile());
		}
	}
	
}
