/**
 * Side-steps left and right of the line to a target for fTime seconds, taking a new step every
 * fStepTime seconds; the step length is what the current motion covers in that time.
 */
public class TaskStrafeObject extends Task
{
	static final float _MIN_STEP_DIST = 100.0f;

	ChromeActor m_cTarget = null;
	float m_fTime = 0.0f;
	float m_fStepTime = 1.0f;
	/**
	 * Side of the last step, 1 right, -1 left.
	 */
	int m_nSide = 1;

	public TaskStrafeObject()
	{
	}

	public TaskStrafeObject(ChromeActor cTarget, float fTime, float fStepTime)
	{
		m_cTarget = cTarget;
		m_fTime = fTime;
		m_fStepTime = fStepTime;
		// Update calls Step every fStepTime seconds, on top of the first step taken in Perform.
		SetUpdating(fStepTime);
	}

	public void Perform()
	{
		super.Perform();
		m_cAI.StartTaskTime(m_fTime);
		m_nSide = GameObject.RandomInt(2) == 0 ? 1 : -1;
		Step();
	}

	void Update()
	{
		Step();
	}

	/**
	 * Steps to the other side of the line to the target; a dead or removed target ends the task.
	 */
	void Step()
	{
		NewAI cMesh = m_cAI.GetMesh();
		if (m_cTarget == null || m_cTarget.bDeletedInEngine || m_cTarget.IsDead())
		{
			cMesh.StopGoTo();
			m_cAI.Notify(100);
			return;
		}
		Vector vDir = m_cTarget.GetPosition();
		vDir.Sub(cMesh.GetPositionVectorVolatile());
		vDir.fY = 0.0f;
		// Height is dropped so that the side step stays level.
		vDir.Normalize();
		Vector vSide = vDir.Cross(Vector.Up);
		vSide.Normalize();
		// Step length is speed times step time, but at least _MIN_STEP_DIST. Example: speed 50
		// with 1-second steps still steps 100.
		float fDist = Math.max(cMesh.GetSpeedValueForActualMotion() * m_fStepTime, _MIN_STEP_DIST);
		// Flipped before each step so steps alternate sides. The random start in Perform decides
		// the first one.
		m_nSide = -m_nSide;
		vSide.Mul(m_nSide * fDist);
		vSide.Add(cMesh.GetPositionVectorVolatile());
		cMesh.GoToPosition(vSide);
	}

	public void Cancel(boolean bFast)
	{
		m_cAI.GetMesh().StopGoTo();
		super.Cancel(bFast);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		// 105: fTime is up. The current go-to is stopped before the task ends.
		if (nNotice == 105)
		{
			m_cAI.GetMesh().StopGoTo();
			m_cAI.Notify(100);
		}
	}

	public String toString()
	{
		return "StrafeObject(" + (m_cTarget != null ? m_cTarget.GetName() : "null") + "," + m_fTime + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskStrafeObject.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_STRAFE_OBJECT)
		{
			super.SGLoadChunk(cFC);
			m_cTarget = (ChromeActor) cFC.LoadObjectRef();
			m_fTime = cFC.LoadFloat();
			m_fStepTime = cFC.LoadFloat();
			// m_nSide is saved so that steps keep alternating after a load.
			m_nSide = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskStrafeObject.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_STRAFE_OBJECT, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cTarget);
		cFC.SaveFloat(m_fTime);
		cFC.SaveFloat(m_fStepTime);
		cFC.SaveInt(m_nSide);
		cFC.delete();
	}
}
