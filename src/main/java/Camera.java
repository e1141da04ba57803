/**
 * Camera game object whose projection, orientation and position calls are native; it adds a
 * screen-to-view-direction conversion, a reusable position vector for allocation-free queries, and
 * save-game handling under chunk ID 116. Every ICameraShakeable method here has an empty body, so
 * shake requests on this class have no effect.
 */
class Camera extends GameObject implements ICameraShakeable
{
	native void FromForwardUpPos(Vector vForward, Vector vUp, Vector vPos);
	native void SetPosition(Vector vPos);

	//! the camera clipping near
	native void SetClipNear(float fNearClip);
	native float GetClipNear();

	//! the camera clipping far
	native void SetClipFar(float fFarClip);
	native float GetClipFar();

	//! camera field of view
	native void SetFOV(float fFOV);
	native float GetFOV();
	native public void SetFarZoom(float fFOV);
	native void SetBaseFOV(float fFOV);
	
	native Vector GetRightVector();
	native Vector GetUpVector();
	native Vector GetForwardVector();
	native Vector GetPosition();
	native void GetPosition(Vector vPosition);
	
	//! rotates camera
	native void Rotate(float x, float y, float z, float fAngle);

	// projects 3d point to screen space
	public final native Vector PointToScreenClampToFrustum(Vector vPoint);
  
    private Vector m_vVolPosition = new Vector();
	/**
	 * Returns the same m_vVolPosition instance on every call, and the next call overwrites it, so
	 * callers must copy it to keep the value.
	 */
	public Vector GetPositionVolatile()
	{
		GetPosition(m_vVolPosition);
		return m_vVolPosition;
	}

	/**
	 * Turns a pixel into a view-space direction with z = 1: coordinates are mapped to -1..1 with y
	 * flipped, then divided by 1/tan(FOV/2); with an FOV of pi/2 the scale is 1, so the screen
	 * centre gives (0, 0, 1).
	 */
	public Vector ScreenToPoint(Vector vPoint)
	{
		float fScaleY = 1.0f/(float)Math.tan(GetFOV()/2);
		float fScaleX = fScaleY/1.0f;
		
		Vector v = new Vector(	(2.0f*vPoint.fX/Game.GetScreenWidth()-1.0f)/fScaleY,
								-(2.0f*vPoint.fY/Game.GetScreenHeight()-1.0f)/fScaleX,
								1.0f);
		return v;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Camera.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);

		if (cFC.GetID() == 116)
		{
			super.SGLoadChunk(cFC);
			m_vVolPosition = cFC.LoadVector();
		}

		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Camera.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(116,cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveVector(m_vVolPosition);
		cFC.delete();
	}

	public void ShakeImpulse(Vector vImpulse, int nShakeType){};
	public void ShakeImpulse(Vector vImpulse, int nShakeType, boolean bAddImpulse){};
	
	public void ShakeImpulse(float fImpulseX, float fImpulseY, float fImpulseZ, int nShakeType){};
	public void ShakeImpulse(float fImpulseX, float fImpulseY, float fImpulseZ, int nShakeType, boolean bAddImpulse){};

	public void SetShakeAttenuationValue(float fValue, int nShakeType){};
	public void SetShakeAttenuation(float fX, float fY, float fZ, int nShakeType){};

	public void SetShakeForceFactorValue(float fValue, int nShakeType){};
	public void SetShakeForceFactor(float fX, float fY, float fZ, int nShakeType){};	

}
