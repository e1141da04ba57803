/**
 * The menus' mouse cursor (ChromeMenuModule.cCursor).
 */
public class CursorChrome extends Cursor
{
	static String _CURSOR_TEXTURE = "Data/menu/cursor.png";

	void Init(ChromeMenuModule cMenu)
	{
		SetCursorTex(cMenu, _CURSOR_TEXTURE);
	}

	/**
	 * The texture's size in pixels is set again for the new screen.
	 */
	void OnChangeResolution()
	{
		// The size is read from the texture again, and the position from the pointer.
		SetTextureSize();
		FollowPointer();
	}
}
