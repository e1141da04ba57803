/**
 * DirectInput scan codes of the keys that the debug HUDs test in OnInputKey.
 */
public class Keys
{
	/**
	 * DirectInput scan codes follow the physical keyboard layout, so the digit row starts at 0x02,
	 * not at the character value.
	 */
	public static final int DIK_1				= 0x02;
	public static final int DIK_2				= 0x03;
	public static final int DIK_3				= 0x04;
	public static final int DIK_MINUS			= 0x0C;
	public static final int DIK_EQUALS			= 0x0D;
	public static final int DIK_LCONTROL		= 0x1D;
	public static final int DIK_A				= 0x1E;
	public static final int DIK_S				= 0x1F;
	public static final int DIK_LSHIFT			= 0x2A;
	public static final int DIK_Z				= 0x2C;
	public static final int DIK_SPACE			= 0x39;
	public static final int DIK_SUBTRACT		= 0x4A;
	public static final int DIK_ADD				= 0x4E;
	/**
	 * Codes from 0x9C up are extended keys, such as numpad Enter and the arrow and editing keys.
	 */
	public static final int DIK_NUMPADENTER		= 0x9C;
	public static final int DIK_UP				= 0xC8;
	public static final int DIK_LEFT			= 0xCB;
	public static final int DIK_RIGHT			= 0xCD;
	public static final int DIK_DOWN			= 0xD0;
	public static final int DIK_INSERT			= 0xD2;
	public static final int DIK_DELETE			= 0xD3;
}
