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
		float fOldX = vPosition.fX;
		float fOldY = vPosition.fY;
		float fOldZ = vPosition.fZ;

		super.Step();

		// A sign change means the axis crossed rest, so its position and velocity snap to 0. An
		// axis that started at 0 is left alone.
		if (fOldX * vPosition.fX < 0)
		{
			vPosition.fX = 0;
			vVelocity.fX = 0;
		}
		if (fOldY * vPosition.fY < 0)
		{
			vPosition.fY = 0;
			vVelocity.fY = 0;
		}
		if (fOldZ * vPosition.fZ < 0)
		{
			vPosition.fZ = 0;
			vVelocity.fZ = 0;
		}
	}
}
