/**
 * Target of the start/stop action: something that runs and stops (emitters, radios, traps).
 */
public interface iact_StartStop
{
	/**
	 * act_StartStop calls Start when bStart is set, otherwise Stop.
	 */
	public void Start();

	public void Stop();
}
