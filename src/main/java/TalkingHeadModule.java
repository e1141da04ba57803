/**
 * Small 3D scene of a dialog portrait, rendered in its own view over the communicator HUD: the
 * speaker's head mesh (with its skin and talking animation), a background mesh, a light and a
 * camera. The m_* fields come from the DialogCharacter and must be set before InitObject.
 * ActivateAndSpeak shows it and makes the head speak a wave; Deactivate hides it.
 */
public class TalkingHeadModule extends Module
{
	String m_sTHMeshName = null;
	String m_sTHHeadAnimName = null;
	String m_sTHSkin = null;
	String m_sBackMeshName = null;
	Vector m_vBackPos = null;
	float m_fCameraFOV = 17.0f;
	Vector m_vCamPos = null;
	Vector m_vCamLookAt = null;
	Vector m_vLightPos = null;

	int m_nViewPosX = 0;
	int m_nViewPosY = 0;
	int m_nViewSizeX = 0;
	int m_nViewSizeY = 0;

	TalkingHead m_cHead = null;
	MeshObject m_cBack = null;
	LightObject m_cLight = null;
	CameraExtended m_cCamera = null;
	int m_nViewID = -1;

	void SetParams(HUDCompNiunia cHUD, int nPosX, int nPosY, int nSizeX, int nSizeY)
	{
		m_nViewPosX = nPosX;
		m_nViewPosY = nPosY;
		m_nViewSizeX = nSizeX;
		m_nViewSizeY = nSizeY;
	}

	void OnCreate()
	{
		super.OnCreate();

		if(m_sTHMeshName != null)
		{
			// CreateObjectNoInit lets the mesh name and animation be set before InitObject uses
			// them.
			m_cHead = (TalkingHead)CreateObjectNoInit("TalkingHead");
			m_cHead.MeshName = m_sTHMeshName;
			m_cHead.sHeadAnimName = m_sTHHeadAnimName;
			m_cHead.InitObject();
			// The skin is set only after InitObject.
			if(m_sTHSkin != null)
				m_cHead.SetSkin(m_sTHSkin);
		}

		if(m_sBackMeshName != null)
		{
			m_cBack = (MeshObject)CreateObjectNoInit("MeshObject");
			m_cBack.MeshName = m_sBackMeshName;
			m_cBack.InitObject();
			if(m_vBackPos != null)
				m_cBack.SetPosition(m_vBackPos);
		}

		if(m_vLightPos != null)
		{
			m_cLight = (LightObject)CreateObject("LightObject");
			AddControlObject(m_cLight);
			m_cLight.SetPosition(m_vLightPos);
		}

		m_cCamera = (CameraExtended)CreateObject("CameraExtended");
		m_cCamera.SetFOV(m_fCameraFOV);
		if(m_vCamPos != null && m_vCamLookAt != null)
		{
			// m_vCamLookAt must differ from m_vCamPos and must not lie straight above or below it,
			// since world Y is the up vector. For example, a camera at (0,0,-5) looking at (0,0,0)
			// faces (0,0,1).
			Vector vForward = new Vector(m_vCamLookAt);
			vForward.Sub(m_vCamPos);
			vForward.Normalize();
			m_cCamera.FromForwardUpPos(vForward, new Vector(0.0f, 1.0f, 0.0f), m_vCamPos);
		}

		// The view takes the sizes from SetParams, which must run before OnCreate. The view starts
		// hidden until ActivateAndSpeak.
		m_nViewID = AddView(m_cCamera, m_nViewPosX, m_nViewPosY, m_nViewSizeX, m_nViewSizeY);
		DeactivateView(m_nViewID);
	}

	void ActivateAndSpeak(String sWave, int nPlayingWave)
	{
		Activate();
		ActivateView(m_nViewID);
		// m_cHead is null when no head mesh name was set, and then only the view is shown.
		if(m_cHead != null)
			m_cHead.StartSpeaking(sWave, nPlayingWave);
	}

	void Deactivate()
	{
		if(m_cHead != null)
			m_cHead.StopSpeaking();
		// m_nViewID stays -1 when OnCreate never ran.
		if(m_nViewID != -1)
			DeactivateView(m_nViewID);
		super.Deactivate();
	}

	CameraExtended GetCamera()
	{
		return m_cCamera;
	}
}
