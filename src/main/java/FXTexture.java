/**
 * Builder of the effect textures: the engine creates each FXTex* class once, and its constructor
 * names textures (Texture), gives each its file and the pixel rectangle used from it (Rect), or a
 * sheet of animation frames (MultiRect: frame size, then sheet size). Loading them is the
 * engine's work.
 */
public class FXTexture
{
	native void Texture(String sName);

	native void File(String sFileName);

	native void Rect(int nLeft, int nTop, int nRight, int nBottom);

	/**
	 * Frames are cut from nLeft, nTop; the frame size comes before the size of the whole sheet.
	 */
	native void MultiRect(int nLeft, int nTop, int nFrameWidth, int nFrameHeight, int nSheetWidth, int nSheetHeight);
}
