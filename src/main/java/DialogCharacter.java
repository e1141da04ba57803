/**
 * A speaker of dialog lines: the actor who speaks, and how the line is shown on the HUD
 * communicator, either as a portrait texture (sTextureName) or as a rendered talking head (mesh,
 * skin, background, camera and light). With bSimpleText the actor only shows the text.
 */
public class DialogCharacter extends GameObject
{
	public String		sName				= "";
	public AnimActor	cActor				= null;
	/**
	 * When set, neither the portrait nor the talking head is used, and the actor only shows the
	 * text.
	 */
	public boolean		bSimpleText			= false;

	public String		sTextureName		= null;		// portrait texture
	int					nTexture			= 0;		// portrait texture number in the communicator, 0 = none
	TalkingHeadModule	cTalkingHeadModule	= null;

	// talking head
	public String		sTHMeshName			= null;
	public String		sTHAnimSeqFile		= null;
	public String		sTHHeadAnimName		= null;
	public String		sTHSkin				= null;
	public String		sBackMeshName		= null;
	/**
	 * These vectors place the talking head scene: the background mesh, the camera, its target and
	 * the light.
	 */
	public Vector		vBackPos			= new Vector();
	public float		fCameraFOV			= 45.0f;
	public Vector		vCamPos				= new Vector();
	public Vector		vCamLookAt			= new Vector();
	public Vector		vLightPos			= new Vector();

	public DialogCharacter()
	{
	}
}
