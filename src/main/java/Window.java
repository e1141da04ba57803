/**
 * A sprite window that belongs to a module (tooltips, the movie screen of the intro modules).
 */
public class Window extends Sprite
{
	/**
	 * Null until SetModule is called.
	 */
	Module module = null;

	void SetModule(Module cModule)
	{
		module = cModule;
	}

	public native void ReleaseTextures();
}
