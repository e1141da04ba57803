/**
 * Hearing sense of an AI: the mesh passes every noise it hears to it. Initialising it on a
 * controller makes it the hearing of the controller's mesh.
 */
public abstract class IAIHearingSense extends Sense
{
	public void Init(AIController controller)
	{
		super.Init(controller);
		// With no mesh the sense is initialised but no mesh passes it noises.
		if (controller.GetMesh() != null)
			controller.GetMesh().SetHearing(this);
	}

	public abstract void OnHearNoise(Actor Noisy, float fNoiseLevel, int nNoiseType);
}
