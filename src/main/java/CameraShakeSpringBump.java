/**
 * Camera spring for a single bump (a landing jolt): the camera dips with the kick and eases back,
 * but does not swing past the rest position; an axis that crosses rest stops there.
 */
public class CameraShakeSpringBump extends CameraShakeSpring
{
	public CameraShakeSpringBump()
	{
	}

	CameraShakeSpringBump(float fPosWeight, float fAngleWeight)
	{
		super(fPosWeight, fAngleWeight);
	}

	void Step()
	{
		float fOldX = m_vPosition.fX;
		float fOldY = m_vPosition.fY;
		float fOldZ = m_vPosition.fZ;

		super.Step();

		if (fOldX * m_vPosition.fX < 0)
		{
			m_vPosition.fX = 0;
			m_vVelocity.fX = 0;
		}
		if (fOldY * m_vPosition.fY < 0)
		{
			m_vPosition.fY = 0;
			m_vVelocity.fY = 0;
		}
		if (fOldZ * m_vPosition.fZ < 0)
		{
			m_vPosition.fZ = 0;
			m_vVelocity.fZ = 0;
		}
	}
}
