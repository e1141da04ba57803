/**
 * Map marker for a lens flare. The module starts the effect named by sFX at the marker's place
 * (in its parent's space when it has one) and then deletes the marker.
 */
public class Flare extends ControlObject
{
	/**
	 * The marker's only setting; its place and parent come from the marker itself.
	 */
	public String	sFX	= null;
}
