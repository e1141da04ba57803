/**
 * Target of the open/close action (gates).
 */
public interface iact_OpenClose
{
	public void Open();

	public void Close();

	/**
	 * act_OpenClose calls only Open and Close; IsOpened is for other callers.
	 */
	public boolean IsOpened();
}
