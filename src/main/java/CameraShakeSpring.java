/**
 * One damped spring of the camera shake. Its offset is pulled back to rest with a per-axis force
 * factor, its velocity is damped by a per-axis attenuation, and the offset is handed to the
 * camera as a position shake and as an angle shake (in degrees), each scaled by its own weight.
 * Impulses set or add velocity.
 */
public class CameraShakeSpring implements ISaveGame
{
	/**
	 * The spring is integrated in fixed steps of this length (seconds); the attenuation is the
	 * fraction of the velocity kept per step.
	 */
	static final float _STEP = 0.01f;

	float	m_fPosWeight	= 0;
	float	m_fAngleWeight	= 0;

	Vector	m_vPosition		= new Vector();
	Vector	m_vVelocity		= new Vector();
	Vector	m_vAttenuation	= new Vector(0.9f, 0.9f, 0.9f);
	Vector	m_vForceFactor	= new Vector(1000f, 1000f, 1000f);

	/**
	 * Time not yet integrated because it was shorter than one step.
	 */
	float	m_fTimeLeft		= 0;

	Vector	m_vShakePos		= new Vector();
	Vector	m_vShakeAngle	= new Vector();

	public CameraShakeSpring()
	{
	}

	CameraShakeSpring(float fPosWeight, float fAngleWeight)
	{
		m_fPosWeight = fPosWeight;
		m_fAngleWeight = fAngleWeight;
	}

	void SetAttenuation(Vector vAttenuation)
	{
		m_vAttenuation.Set(vAttenuation);
	}

	void SetForceFactor(Vector vForceFactor)
	{
		m_vForceFactor.Set(vForceFactor);
	}

	void SetPosition(Vector vPosition)
	{
		m_vPosition.Set(vPosition);
	}

	void SetVelocity(Vector vVelocity)
	{
		m_vVelocity.Set(vVelocity);
	}

	void SetVelocity(float fX, float fY, float fZ)
	{
		m_vVelocity.Set(fX, fY, fZ);
	}

	void AddVelocity(Vector vVelocity)
	{
		m_vVelocity.Add(vVelocity);
	}

	void AddVelocity(float fX, float fY, float fZ)
	{
		m_vVelocity.fX += fX;
		m_vVelocity.fY += fY;
		m_vVelocity.fZ += fZ;
	}

	/**
	 * Advances the spring by fDeltaTime seconds in whole steps; the rest is carried to the next
	 * call. Each step: velocity += -force * offset * step, velocity *= attenuation, offset +=
	 * velocity * step.
	 */
	void Update(float fDeltaTime)
	{
		if (fDeltaTime <= 0)
			return;

		m_fTimeLeft += fDeltaTime;
		while (m_fTimeLeft >= _STEP)
		{
			m_fTimeLeft -= _STEP;
			Step();
		}
	}

	void Step()
	{
		m_vVelocity.fX = (m_vVelocity.fX - m_vForceFactor.fX * m_vPosition.fX * _STEP) * m_vAttenuation.fX;
		m_vVelocity.fY = (m_vVelocity.fY - m_vForceFactor.fY * m_vPosition.fY * _STEP) * m_vAttenuation.fY;
		m_vVelocity.fZ = (m_vVelocity.fZ - m_vForceFactor.fZ * m_vPosition.fZ * _STEP) * m_vAttenuation.fZ;

		m_vPosition.fX += m_vVelocity.fX * _STEP;
		m_vPosition.fY += m_vVelocity.fY * _STEP;
		m_vPosition.fZ += m_vVelocity.fZ * _STEP;
	}

	/**
	 * The offset scaled by the position weight. The returned vector is reused by the next call.
	 */
	Vector GetShakePos()
	{
		m_vShakePos.Set(m_vPosition);
		m_vShakePos.Mul(m_fPosWeight);
		return m_vShakePos;
	}

	/**
	 * The offset scaled by the angle weight; X turns about the up axis and Y tilts. The returned
	 * vector is reused by the next call, and callers may scale it.
	 */
	Vector GetShakeAngle()
	{
		m_vShakeAngle.Set(m_vPosition);
		m_vShakeAngle.Mul(m_fAngleWeight);
		return m_vShakeAngle;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CameraShakeSpring.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1653)
		{
			m_fPosWeight = cFC.LoadFloat();
			m_fAngleWeight = cFC.LoadFloat();
			m_vPosition = cFC.LoadVector();
			m_vVelocity = cFC.LoadVector();
			m_vAttenuation = cFC.LoadVector();
			m_vForceFactor = cFC.LoadVector();
			m_fTimeLeft = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CameraShakeSpring.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1653, cFCParent);
		cFC.SaveFloat(m_fPosWeight);
		cFC.SaveFloat(m_fAngleWeight);
		cFC.SaveVector(m_vPosition);
		cFC.SaveVector(m_vVelocity);
		cFC.SaveVector(m_vAttenuation);
		cFC.SaveVector(m_vForceFactor);
		cFC.SaveFloat(m_fTimeLeft);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
