/**
 * Configures a dialog character: name key, head animation, background mesh and its offset, plus
 * camera field of view, camera, look-at and light positions.
 */
public class chr_Carrie extends DialogCharacter
{
	public chr_Carrie()
	{
		sName="&CHR_NAME_CARRIE&";
		sTHMeshName=null;
		sTHAnimSeqFile=null;
		sTHHeadAnimName="gadanie";
		sBackMeshName="Data/Meshes/Objects/Niunia_tlo.3DA";
		vBackPos = new Vector(0.f,160.f,-70.f);
		fCameraFOV = 17.f;
		vCamPos = new Vector(-14.f,175.f,103.f);
		vCamLookAt = new Vector(2.f,160.f,0.f);
		vLightPos = new Vector(-50.f,-10.f,-400.f);
	}
}
