/**
 * The keys of the player's actions (DirectInput scan codes; 61440-61442 are mouse buttons 1-3).
 * These are the defaults; ControlLoadSave.SetGameControls sets the keys the player chose.
 */
public class EGameControl
{
	/**
	 * These fields are not final, so every read gets the key that was set last.
	 */
	static int FORWARD			= 17;		// W
	static int BACKWARD			= 31;		// S
	static int STRAFE_LEFT		= 30;		// A
	static int STRAFE_RIGHT		= 32;		// D
	static int LEAN_LEFT		= 16;		// Q
	static int LEAN_RIGHT		= 18;		// E
	static int JUMP				= 57;		// Space
	static int SPRINT			= 42;		// Left Shift
	static int DUCK				= 29;		// Left Ctrl
	static int DUCK_TOGGLE		= 46;		// C
	static int CRAWL			= 44;		// Z
	static int CRAWL_TOGGLE		= 45;		// X
	/**
	 * 61440 is 0xF000. Mouse codes lie above every scan code here (the highest is 78), so they
	 * never clash with keys.
	 */
	static int FIRE				= 61440;	// mouse button 1
	static int MELEE_ATTACK		= 47;		// V
	static int AIM				= 61441;	// mouse button 2
	static int AIM_TOGGLE		= 61442;	// mouse button 3
	static int RELOAD			= 19;		// R
	static int ACTION			= 33;		// F
	static int ZOOM_IN			= 78;		// Numpad +
	static int ZOOM_OUT			= 74;		// Numpad -
	static int MAP				= 50;		// M
	static int LOGS				= 38;		// L
	/**
	 * Weapon slots 1-6 are scan codes 2-7, the keys of the number row.
	 */
	static int WEAPON_MELEE		= 2;		// 1
	static int WEAPON_PISTOL	= 3;		// 2
	static int WEAPON_RIFLE		= 4;		// 3
	static int WEAPON_HEAVY		= 5;		// 4
	static int WEAPON_GRENADE	= 6;		// 5
	static int WEAPON_SLOT6		= 7;		// 6
	static int WEAPON_NEXT		= 27;		// ]
	static int WEAPON_PREV		= 26;		// [
	static int THROW_GRENADE	= 34;		// G
	static int QUICKSAVE		= 63;		// F5
	static int QUICKLOAD		= 67;		// F9
	static int SETFIREMODE		= 48;		// B
	static int USE_ITEM			= 23;		// I
	static int NEXT_ITEM		= 24;		// O
	static int PREV_ITEM		= 22;		// U

	/**
	 * Not a key: the code an aim toggle passes on as aiming, so that it is told apart from AIM.
	 */
	static int AIM_BY_TOGGLE	= 0xF100;

	/**
	 * 0 switches the automatic quick saves (sensor_autosave, act_QuickSave) off.
	 */
	static int s_nAutoQuickSave	= 1;
}
