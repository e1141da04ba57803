/**
 * Camera fixed to an element of a mesh (e.g. the sight of a weapon rack): every frame it takes
 * the element's position and orientation. Its field of view follows a zoom factor.
 */
public class CameraAttachedSlave extends Camera
{
	/**
	 * Field of view at zoom 1, in degrees.
	 */
	public float	fBaseFOV	= 60.0f;

	MeshObject	Target		= null;
	/**
	 * Element of Target the camera sits on; below 0 the camera takes Target's own pose.
	 */
	int			nElement	= -1;
	float		m_fZoom		= 1.0f;

	public CameraAttachedSlave()
	{
	}

	/**
	 * The field of view is 2 * atan(tan(fBaseFOV / 2) / fZoom); at 60 degrees, zoom 2 gives about
	 * 32.2 degrees.
	 */
	void SetZoom(float fZoom)
	{
		m_fZoom = fZoom;
		// Zoom 1 gives fBaseFOV exactly; a larger zoom narrows the view.
		float fFOV = 2.0f * (float)Math.toDegrees(Math.atan(Math.tan(Math.toRadians(fBaseFOV / 2.0f)) / fZoom));
		SetFOV(fFOV);
		SetFarZoom(fZoom);
	}

	void OnPostUpdate()
	{
		// With no Target the camera stays where it was last placed.
		if (Target == null)
			return;

		if (nElement >= 0)
			FromForwardUpPos(Target.GetElementForwardVector(nElement), Target.GetElementUpVector(nElement), Target.GetElementPos(nElement));
		else
			FromForwardUpPos(Target.GetForwardVector(), Target.GetUpVector(), Target.GetPosition());
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CameraAttachedSlave.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1687)
		{
			super.SGLoadChunk(cFC);
			// Order must match SGSaveChunk under chunk ID 1687.
			Target = (MeshObject)cFC.LoadObjectRef();
			nElement = cFC.LoadInt();
			m_fZoom = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CameraAttachedSlave.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1687, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(Target);
		cFC.SaveInt(nElement);
		cFC.SaveFloat(m_fZoom);
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		// Only m_fZoom is saved, so the field of view is worked out again from it.
		SetZoom(m_fZoom);
	}
}
