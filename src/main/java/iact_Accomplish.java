/**
 * Target of the accomplish action: marks something (a map location) accomplished or not.
 */
public interface iact_Accomplish
{
	public void Accomplish();

	public void Unaccomplish();

	/**
	 * act_Accomplish calls only the two setters; this query is for other callers.
	 */
	public boolean IsAccomplished();
}
