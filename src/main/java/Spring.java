/**
 * A damped spring in three axes, one independent spring per axis: each axis is pulled back to
 * rest with its force factor and keeps the attenuation's fraction of its velocity on every step
 * (the vehicle bounce of the player camera, CameraPlayer.UpdateCameraY).
 */
public class Spring implements ISaveGame
{
	Vector vPosition = new Vector();
	Vector vVelocity = new Vector();
	/**
	 * An attenuation of 1 means no damping and a force factor of 0 means no pull, so a new spring
	 * keeps whatever velocity it is given.
	 */
	Vector vAttenuation = new Vector(1.0f, 1.0f, 1.0f);
	Vector vForceFactor = new Vector();

	public Spring()
	{
	}

	void SetPosition(Vector vPos)
	{
		vPosition.Set(vPos);
	}

	/**
	 * The spring's own vector: read it, do not keep or change it.
	 */
	Vector GetPosition()
	{
		return vPosition;
	}

	void SetAttenuation(Vector vAtt)
	{
		vAttenuation.Set(vAtt);
	}

	void SetForceFactor(Vector vForce)
	{
		vForceFactor.Set(vForce);
	}

	void AddVelocity(float fX, float fY, float fZ)
	{
		vVelocity.fX += fX;
		vVelocity.fY += fY;
		vVelocity.fZ += fZ;
	}

	/**
	 * One step of fDeltaTime seconds: the pull changes the velocity, the attenuation damps it,
	 * and the new velocity moves the position.
	 */
	void Calculate(float fDeltaTime)
	{
		// Attenuation applies per step, not per second, so damping depends on the step rate: 0.9
		// at 10 steps a second keeps about 0.35 of the speed per second. Example: x 1, v 0, force
		// 10, attenuation 0.9, dt 0.1 gives v -0.9 and x 0.91.
		vVelocity.fX = (vVelocity.fX - vPosition.fX * vForceFactor.fX * fDeltaTime) * vAttenuation.fX;
		vVelocity.fY = (vVelocity.fY - vPosition.fY * vForceFactor.fY * fDeltaTime) * vAttenuation.fY;
		vVelocity.fZ = (vVelocity.fZ - vPosition.fZ * vForceFactor.fZ * fDeltaTime) * vAttenuation.fZ;
		// The position moves with the new velocity, so the velocity lines must stay first.
		vPosition.fX += vVelocity.fX * fDeltaTime;
		vPosition.fY += vVelocity.fY * fDeltaTime;
		vPosition.fZ += vVelocity.fZ * fDeltaTime;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Spring.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1691)
		{
			// Loading replaces the vectors, so a Vector taken from GetPosition before the load is
			// no longer the spring's.
			vPosition = cFC.LoadVector();
			vVelocity = cFC.LoadVector();
			vAttenuation = cFC.LoadVector();
			vForceFactor = cFC.LoadVector();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Spring.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1691, cFCParent);
		// The save order must match the load order: position, velocity, attenuation, force factor.
		cFC.SaveVector(vPosition);
		cFC.SaveVector(vVelocity);
		cFC.SaveVector(vAttenuation);
		cFC.SaveVector(vForceFactor);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
