/**
 * Camera that watches a target (a mesh, optionally one of its elements). In state Rotating it
 * circles the target at fDistance and fHeight, fRotationSpeed degrees per second of module time,
 * always looking at it; it starts in front of the target.
 */
public class CameraTracking extends Camera
{
	public float	fDistance		= 250.0f;
	public float	fHeight			= 50.0f;
	public float	fRotationSpeed	= 20.0f;

	MeshObject	m_cTarget			= null;
	String		m_sTargetElement	= null;
	int			m_nTargetElement	= -1;

	/**
	 * Current angle around the target in degrees, measured in the XZ plane from +Z.
	 */
	float		m_fAngle			= 0;
	float		m_fLastTime			= 0;

	public CameraTracking()
	{
	}

	/**
	 * A null or unknown element watches the target's own position.
	 */
	void ChangeTarget(MeshObject cTarget, String sElement)
	{
		m_cTarget = cTarget;
		m_sTargetElement = sElement;
		// Reset before looking the element up, so a new target never keeps the old target's
		// element index.
		m_nTargetElement = -1;
		if (m_cTarget == null)
			return;
		if (sElement != null && sElement.length() > 0)
			m_nTargetElement = m_cTarget.GetElementID(sElement);

		Vector vFwd = m_cTarget.GetForwardVector();
		// atan2(x, z) gives degrees from +Z toward +X, the same measure UpdatePosition uses with
		// sin and cos, so the camera starts on the target's forward side. For example, forward
		// (0,0,1) gives 0, which puts the camera at target + (0, fHeight, fDistance).
		m_fAngle = (float)Math.toDegrees(Math.atan2(vFwd.fX, vFwd.fZ));
	}

	Vector GetTargetPoint()
	{
		// A negative index (no element, or one not found) falls back to the target's own position.
		if (m_nTargetElement >= 0)
			return m_cTarget.GetElementPos(m_nTargetElement);
		return m_cTarget.GetPosition();
	}

	void UpdatePosition()
	{
		Vector vTarget = GetTargetPoint();
		float fRad = (float)Math.toRadians(m_fAngle);

		// The offsets go into a new vector because vTarget is still needed, unchanged, for the
		// forward vector below.
		Vector vPos = new Vector(vTarget);
		vPos.fX += (float)Math.sin(fRad) * fDistance;
		vPos.fZ += (float)Math.cos(fRad) * fDistance;
		vPos.fY += fHeight;

		// A camera's forward vector points back from what it looks at (as FreeCamera and
		// CameraPlayer set it), so it runs from the target to the camera.
		Vector vFwd = vPos.Sub2(vTarget);
		vFwd.Normalize();

		FromForwardUpPos(vFwd, Vector.Up, vPos);
	}

	public class Rotating extends State
	{
		public void OnEnter()
		{
			// Restarting the clock here keeps time spent outside this state from turning the
			// camera in one jump.
			m_fLastTime = GetTime();
			if (m_cTarget != null)
				UpdatePosition();
		}

		public void OnPostUpdate()
		{
			float fTime = GetTime();
			// Degrees per second times elapsed seconds; for example, 20 * 0.5 s turns the camera
			// 10 degrees.
			m_fAngle += fRotationSpeed * (fTime - m_fLastTime);
			if (m_fAngle >= 360)
				m_fAngle -= 360;
			m_fLastTime = fTime;

			if (m_cTarget != null)
				UpdatePosition();
		}

		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[CameraTracking$Rotating] : SGLoad\n");
			FileChunk cFC = GameObject.LoadChunk(cParentFC);
			// The ID must match the one SGSave writes. A chunk with another ID is skipped, leaving
			// m_fLastTime as it was.
			if (cFC.GetID() == 1657)
			{
				super.SGLoad(cFC);
				m_fLastTime = cFC.LoadFloat();
			}
			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[CameraTracking$Rotating] : SGSave\n");
			FileChunk cFC = NewChunk(1657, cParentFC);
			super.SGSave(cFC);
			cFC.SaveFloat(m_fLastTime);
			cFC.delete();
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CameraTracking.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// The ID must match SGSaveChunk. The reads below must keep the exact order of the saves
		// there.
		if (cFC.GetID() == 1656)
		{
			super.SGLoadChunk(cFC);
			fDistance = cFC.LoadFloat();
			fHeight = cFC.LoadFloat();
			fRotationSpeed = cFC.LoadFloat();
			m_cTarget = (MeshObject)cFC.LoadObjectRef();
			m_sTargetElement = cFC.LoadString();
			m_nTargetElement = cFC.LoadInt();
			m_fAngle = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CameraTracking.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1656, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fDistance);
		cFC.SaveFloat(fHeight);
		cFC.SaveFloat(fRotationSpeed);
		cFC.SaveObjectRef(m_cTarget);
		cFC.SaveString(m_sTargetElement);
		cFC.SaveInt(m_nTargetElement);
		cFC.SaveFloat(m_fAngle);
		cFC.delete();
	}
}
