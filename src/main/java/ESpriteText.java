/**
 * Text placement flags for Sprite.SetTextPosFlags; one horizontal and one vertical flag may be
 * or-ed together, and MULTILINE with either.
 */
public class ESpriteText
{
	public static final int HORIZ_LEFT		= 0x01;
	public static final int HORIZ_MIDDLE	= 0x02;
	public static final int HORIZ_RIGHT		= 0x04;
	public static final int VERT_TOP		= 0x08;
	public static final int VERT_MIDDLE		= 0x10;
	public static final int VERT_BOTTOM		= 0x20;
	public static final int MULTILINE		= 0x40;
	/**
	 * CENTER is 0x12. MULTILINE (0x40) can still be or-ed in.
	 */
	public static final int CENTER			= HORIZ_MIDDLE | VERT_MIDDLE;
}
