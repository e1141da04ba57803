/**
 * Runs towards a target in zigzag legs until within fMinDist of it or for at most fEndTime
 * seconds. Each leg covers fStepPart of the remaining distance and swerves fSidePart of it to the
 * side opposite the previous leg.
 */
public class TaskGoToObjectZigZag extends Task
{
	ChromeActor m_cTarget = null;
	float m_fEndTime = 0.0f;
	float m_fMinDist = 0.0f;
	float m_fStepPart = 0.3f;
	float m_fSidePart = 0.2f;
	/**
	 * Sign of the last leg's side, 1 or -1. NextLeg flips it before each leg, so the legs
	 * alternate sides.
	 */
	int m_nSide = 1;
	/**
	 * Whether the AI could fire when the task began. Finish and Cancel give firing back only if it
	 * could.
	 */
	boolean m_bCouldFire = false;

	public TaskGoToObjectZigZag()
	{
	}

	public TaskGoToObjectZigZag(ChromeActor cTarget, float fEndTime, float fMinDist, float fStepPart, float fSidePart)
	{
		m_cTarget = cTarget;
		m_fEndTime = fEndTime;
		m_fMinDist = fMinDist;
		m_fStepPart = fStepPart;
		m_fSidePart = fSidePart;
	}

	public void Perform()
	{
		super.Perform();
		// Starts the overall time limit. When it runs out, notice 105 arrives and ServeNotice
		// calls Finish.
		m_cAI.StartTaskTime(m_fEndTime);
		// Picks a random side. NextLeg flips it first, so the first leg goes to the side opposite
		// this value.
		m_nSide = GameObject.RandomInt(2) == 0 ? 1 : -1;
		// As in TaskGoToObject, no firing while running unless the scenarios allow it.
		m_bCouldFire = m_cAI.m_bCanFire;
		if (Scenario.m_sNoShootWhileMove)
			m_cAI.ResetCanFire();
		NextLeg();
	}

	void NextLeg()
	{
		NewAI cMesh = m_cAI.GetMesh();
		// A missing or removed target ends the task instead of steering the AI to a stale
		// position.
		if (m_cTarget == null || m_cTarget.bDeletedInEngine)
		{
			Finish();
			return;
		}
		Vector vDir = m_cTarget.GetPosition();
		vDir.Sub(cMesh.GetPositionVectorVolatile());
		// The height is dropped, so the distance and the legs are measured on the ground plane.
		vDir.fY = 0.0f;
		float fDist = vDir.Len();
		if (fDist <= m_fMinDist)
		{
			Finish();
			return;
		}
		vDir.Normalize();
		// The cross product with the up vector gives a horizontal vector at right angles to the
		// line to the target.
		Vector vSide = vDir.Cross(Vector.Up);
		vSide.Normalize();
		m_nSide = -m_nSide;
		vSide.Mul(m_nSide * fDist * m_fSidePart);
		// The forward part is the smaller of what lies beyond fMinDist and fStepPart of the
		// distance. With fDist 1000, fMinDist 200 and fStepPart 0.3 it is min(800, 300) = 300
		// forward, plus 0.2 * 1000 = 200 to the side.
		vDir.Mul(Math.min(fDist - m_fMinDist, fDist * m_fStepPart));
		vDir.Add(vSide);
		// The offset becomes an absolute goal when the AI's position is added to it.
		vDir.Add(cMesh.GetPositionVectorVolatile());
		cMesh.GoToPosition(vDir);
	}

	void Finish()
	{
		// Finish is reached from the target check, the distance check or the time limit. It stops
		// the movement, restores firing and reports the task done.
		m_cAI.GetMesh().StopGoTo();
		if (Scenario.m_sNoShootWhileMove && m_bCouldFire)
			m_cAI.SetCanFire(true);
		m_cAI.Notify(100);
	}

	public void Cancel(boolean bFast)
	{
		m_cAI.GetMesh().StopGoTo();
		if (Scenario.m_sNoShootWhileMove && m_bCouldFire)
			m_cAI.SetCanFire(true);
		// Cancel undoes the same movement and firing state as Finish, but leaves ending the task
		// to the base class instead of notifying.
		super.Cancel(bFast);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		switch (nNotice)
		{
		// a leg is done
		case 103:
			NextLeg();
			break;
		case 105:
			Finish();
			break;
		}
	}

	public String toString()
	{
		return "GoToObjectZigZag(" + (m_cTarget != null ? m_cTarget.GetName() : "null") + "," + m_fEndTime + "," + m_fMinDist + ")";
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskGoToObjectZigZag.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_TASK_GO_TO_OBJECT_ZIG_ZAG)
		{
			super.SGLoadChunk(cFC);
			m_cTarget = (ChromeActor) cFC.LoadObjectRef();
			m_fEndTime = cFC.LoadFloat();
			m_fMinDist = cFC.LoadFloat();
			m_fStepPart = cFC.LoadFloat();
			m_fSidePart = cFC.LoadFloat();
			m_nSide = cFC.LoadInt();
			m_bCouldFire = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskGoToObjectZigZag.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_TASK_GO_TO_OBJECT_ZIG_ZAG, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cTarget);
		cFC.SaveFloat(m_fEndTime);
		cFC.SaveFloat(m_fMinDist);
		cFC.SaveFloat(m_fStepPart);
		cFC.SaveFloat(m_fSidePart);
		cFC.SaveInt(m_nSide);
		cFC.SaveBool(m_bCouldFire);
		cFC.delete();
	}
}
