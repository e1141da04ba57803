/**
 * A dynamic point light, e.g. the glow carried by a flying rocket or bullet; its range follows
 * its scale.
 */
public class LightObject extends ControlObject
{
	/**
	 * Done by the engine; the three values are red, green and blue.
	 */
	public native void SetColor(float fR, float fG, float fB);
}
