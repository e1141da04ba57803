/**
 * A speaker of the chat scenes (ChromeModuleSingle.PlayScene), found by the initial letter that
 * starts each scenario line.
 */
public class CharacterDescription
{
	/**
	 * Letter that begins this speaker's lines in a scene script.
	 */
	char				chInitial					= ' ';
	String				sName						= null;
	AnimActor			cActor						= null;
	int					nTexture					= 0;		// portrait texture number, 0 = none
	String				sTalkingHeadModuleClassName	= null;
	TalkingHeadModule	cTalkingHeadModule			= null;
}
