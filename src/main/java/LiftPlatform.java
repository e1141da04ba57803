/**
 * Lift platform moving between its floors (aFloors) at fSpeed units per second. It stands at a
 * floor (the one nearest to it at start) or moves to one; while it moves it has no current floor.
 * Using the platform itself sends it to its next floor. Arriving runs aOnArrive.
 */
public class LiftPlatform extends LiftPlatformBase
{
	public LiftPlatformFloor[]	aFloors			= null;
	public float				fSpeed			= 200.0f;
	public Action[]				aOnArrive		= null;

	public String				sMoveSound		= null;
	public String				sStopSound		= null;
	public float				fMinSound		= 1000.0f;
	public float				fMaxSound		= 4000.0f;

	LiftPlatformFloor	m_cCurrentFloor		= null;
	LiftPlatformFloor	m_cDestFloor		= null;
	float				m_fLastTime			= 0;
	int					m_nMoveSound		= 0;

	public LiftPlatform()
	{
	}

	void OnCreate()
	{
		super.OnCreate();
		bSG = true;

		// The nearest floor counts as current even when the platform does not stand exactly on it.
		m_cCurrentFloor = GetNearestFloor();
	}

	LiftPlatformFloor GetNearestFloor()
	{
		if (aFloors == null)
			return null;
		LiftPlatformFloor cNearest = null;
		// Not read until the first floor has set it, since cNearest starts null.
		float fMinDist = 0;
		Vector vPos = GetPosition();
		for (int i = 0; i < aFloors.length; i++)
		{
			// Squared distance is enough to compare which floor is nearer.
			float fDist = vPos.Distance2(aFloors[i].GetPosition());
			if (cNearest == null || fDist < fMinDist)
			{
				cNearest = aFloors[i];
				fMinDist = fDist;
			}
		}
		return cNearest;
	}

	/**
	 * The floor the lift stands at, or null while it moves.
	 */
	LiftPlatformFloor GetCurrentFloor()
	{
		return m_cCurrentFloor;
	}

	boolean IsMoving()
	{
		return m_cDestFloor != null;
	}

	/**
	 * True when cObj stands on the platform: a trace from just above its feet down to 100 below
	 * hits the platform first.
	 */
	boolean IsPlayerAbove(ControlObject cObj)
	{
		Vector vStart = cObj.GetPosition();
		// The end point is copied before the start is raised, so it stays 100 below the feet.
		Vector vEnd = new Vector(vStart);
		vStart.fY += 25.0f;
		vEnd.fY -= 100.0f;
		Collision stCollInfo = GetModule().TraceObjectsExclude(vStart, vEnd, cObj);
		// No hit, or anything other than the platform hit first, gives false.
		return stCollInfo != null && stCollInfo.Obstacle == this;
	}

	/**
	 * Starts the move to cFloor; ignored while moving or when already there.
	 */
	void SendToFloor(LiftPlatformFloor cFloor)
	{
		if (cFloor == null || IsMoving() || cFloor == m_cCurrentFloor)
			return;

		m_cDestFloor = cFloor;
		// The current floor is cleared for the whole move, so GetCurrentFloor gives null until
		// Arrived.
		m_cCurrentFloor = null;
		SetState("Moving");
	}

	/**
	 * The floor after the current one in aFloors, wrapping to the first.
	 */
	LiftPlatformFloor GetNextFloor()
	{
		if (aFloors == null || aFloors.length == 0)
			return null;
		// While moving, or when the current floor is not in aFloors, this falls through to the
		// first floor.
		for (int i = 0; i < aFloors.length; i++)
		{
			if (aFloors[i] == m_cCurrentFloor)
				return aFloors[(i + 1) % aFloors.length];
		}
		return aFloors[0];
	}

	public boolean IsActive(ControlObject Activator)
	{
		// At least two floors are needed; with one the next floor would be the current one.
		return bActiveTrigger && !IsMoving() && aFloors != null && aFloors.length > 1;
	}

	void Execute(Actor executor)
	{
		if (!IsActive(executor))
			return;
		super.Execute(executor);
		SendToFloor(GetNextFloor());
	}

	void AttachMoveSound()
	{
		// Attaches only once; a second call keeps the existing sound.
		if (m_nMoveSound == 0 && sMoveSound != null)
			m_nMoveSound = AttachSound(sMoveSound, fMinSound, fMaxSound);
	}

	void DetachMoveSound()
	{
		if (m_nMoveSound != 0)
		{
			DetachSound(m_nMoveSound);
			m_nMoveSound = 0;
		}
	}

	void Arrived()
	{
		// Snaps exactly onto the floor, closing any gap smaller than the last step.
		SetPosition(m_cDestFloor.GetPosition());
		m_cCurrentFloor = m_cDestFloor;
		m_cDestFloor = null;

		DetachMoveSound();
		if (sStopSound != null)
			PlaySound(sStopSound, fMinSound, fMaxSound);

		SetState("Idle");
		// The actions run after the platform is back in Idle with its current floor set.
		InvokeActionChain(aOnArrive);
	}

	public class Idle extends State
	{
	}

	/**
	 * Each frame the platform goes fSpeed * dt straight towards the destination floor; the step
	 * that would reach or pass it ends the move.
	 */
	public class Moving extends State
	{
		public void OnEnter()
		{
			// Restarts the clock so the first step counts no time from before the move.
			m_fLastTime = GetTime();
			AttachMoveSound();
		}

		public void OnFrame()
		{
			float fTime = GetTime();
			// With fSpeed 200 and a 0.05-second frame, the step is 10 units.
			float fStep = fSpeed * (fTime - m_fLastTime);
			m_fLastTime = fTime;

			Vector vPos = GetPosition();
			Vector vDir = m_cDestFloor.GetPosition();
			vDir.Sub(vPos);
			float fDist = vDir.Len();
			// A destination already reached, distance 0, also arrives here.
			if (fDist <= fStep)
			{
				Arrived();
				return;
			}
			// Scales the direction to exactly the step length.
			vDir.Mul(fStep / fDist);
			vPos.Add(vDir);
			SetPosition(vPos);
		}

		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[LiftPlatform$Moving] : SGLoad\n");
			FileChunk cFC = GameObject.LoadChunk(cParentFC);
			// Chunk ID 1677 must match SGSave.
			if (cFC.GetID() == 1677)
			{
				super.SGLoad(cFC);
				m_fLastTime = cFC.LoadFloat();
			}
			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[LiftPlatform$Moving] : SGSave\n");
			FileChunk cFC = NewChunk(1677, cParentFC);
			super.SGSave(cFC);
			cFC.SaveFloat(m_fLastTime);
			cFC.delete();
		}

		public void SGUpdate()
		{
			// The sound handle is not saved; zeroing it keeps AttachMoveSound from skipping the
			// attach.
			m_nMoveSound = 0;
			AttachMoveSound();
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[LiftPlatform.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// Chunk ID 1676 must match SGSaveChunk.
		if (cFC.GetID() == 1676)
		{
			super.SGLoadChunk(cFC);
			// Read in the same order SaveObjectRef wrote them: current floor, then destination.
			m_cCurrentFloor = (LiftPlatformFloor)cFC.LoadObjectRef();
			m_cDestFloor = (LiftPlatformFloor)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[LiftPlatform.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1676, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cCurrentFloor);
		cFC.SaveObjectRef(m_cDestFloor);
		cFC.delete();
	}
}
