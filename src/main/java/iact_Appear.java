/**
 * Target of the appear action: an object that disappears from the level and appears again,
 * optionally at the place of another object.
 */
public interface iact_Appear
{
	/**
	 * cDestinationObj may be null, since act_Appear passes it unchanged.
	 */
	public void Appear(ControlObject cDestinationObj);

	public void Disappear(ControlObject cDestinationObj);
}
