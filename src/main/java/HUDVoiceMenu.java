/**
 * Slot of the voice command menu (HUDManager._HUD_VOICE_MENU); the single player game creates
 * none.
 */
public class HUDVoiceMenu extends HUDComponent
{
}
