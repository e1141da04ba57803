/**
 * Target of the enable/disable action.
 */
public interface iact_EnableDisable
{
	public void Enable();

	public void Disable();

	/**
	 * act_EnableDisable calls only Enable and Disable; IsEnabled is for other callers.
	 */
	public boolean IsEnabled();
}
