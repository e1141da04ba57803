/**
 * Hearing of the human and animal AI: every noise heard while the sense works goes to the
 * controller's noise handling.
 */
public class HearingSense extends IAIHearingSense
{
	public void OnHearNoise(Actor Noisy, float fNoiseLevel, int nNoiseType)
	{
		// Noises heard while the sense is off are dropped, not kept for later.
		if (IsSensing())
			m_Controller.NoiseMsg(Noisy, fNoiseLevel, nNoiseType);
	}
}
