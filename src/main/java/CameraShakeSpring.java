/**
 * One damped spring of the camera shake: a Spring stepped in fixed steps, whose offset is handed
 * to the camera as a position shake and as an angle shake (in degrees), each scaled by its own
 * weight. Impulses set or add velocity.
 */
public class CameraShakeSpring extends Spring
{
	/**
	 * The spring is integrated in fixed steps of this length (seconds); the attenuation is the
	 * fraction of the velocity kept per step.
	 */
	static final float _STEP = 0.01f;

	float	m_fPosWeight	= 0;
	float	m_fAngleWeight	= 0;

	/**
	 * Time not yet integrated because it was shorter than one step.
	 */
	float	m_fTimeLeft		= 0;

	Vector	m_vShakePos		= new Vector();
	Vector	m_vShakeAngle	= new Vector();

	public CameraShakeSpring()
	{
		// 90% of the velocity is kept per 0.01 s step, about 0.9^100, or 0.00003, per second, so a
		// shake dies out quickly.
		vAttenuation.Set(0.9f, 0.9f, 0.9f);
		vForceFactor.Set(1000f, 1000f, 1000f);
	}

	CameraShakeSpring(float fPosWeight, float fAngleWeight)
	{
		this();
		m_fPosWeight = fPosWeight;
		m_fAngleWeight = fAngleWeight;
	}

	void SetVelocity(Vector vVel)
	{
		// Replaces the velocity, dropping any motion already under way.
		vVelocity.Set(vVel);
	}

	void SetVelocity(float fX, float fY, float fZ)
	{
		vVelocity.Set(fX, fY, fZ);
	}

	void AddVelocity(Vector vVel)
	{
		// Adds to the current velocity, so impulses stack.
		vVelocity.Add(vVel);
	}

	/**
	 * Advances the spring by fDeltaTime seconds in whole steps of _STEP (Spring.Calculate); the
	 * rest is carried to the next call.
	 */
	void Update(float fDeltaTime)
	{
		if (fDeltaTime <= 0)
			return;

		m_fTimeLeft += fDeltaTime;
		// Fixed steps keep the spring the same at any frame rate: 0.025 s runs two steps and
		// carries 0.005 s on.
		while (m_fTimeLeft >= _STEP)
		{
			m_fTimeLeft -= _STEP;
			Step();
		}
	}

	void Step()
	{
		Calculate(_STEP);
	}

	/**
	 * The offset scaled by the position weight. The returned vector is reused by the next call.
	 */
	Vector GetShakePos()
	{
		m_vShakePos.Set(vPosition);
		m_vShakePos.Mul(m_fPosWeight);
		return m_vShakePos;
	}

	/**
	 * The offset scaled by the angle weight; X turns about the up axis and Y tilts. The returned
	 * vector is reused by the next call, and callers may scale it.
	 */
	Vector GetShakeAngle()
	{
		m_vShakeAngle.Set(vPosition);
		m_vShakeAngle.Mul(m_fAngleWeight);
		return m_vShakeAngle;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CameraShakeSpring.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1653)
		{
			super.SGLoadChunk(cFC);
			m_fPosWeight = cFC.LoadFloat();
			m_fAngleWeight = cFC.LoadFloat();
			// The leftover time is saved too, so after loading the steps fall where they would
			// have.
			m_fTimeLeft = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CameraShakeSpring.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1653, cFCParent);
		// Order must match SGLoadChunk under chunk ID 1653.
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(m_fPosWeight);
		cFC.SaveFloat(m_fAngleWeight);
		cFC.SaveFloat(m_fTimeLeft);
		cFC.delete();
	}
}
