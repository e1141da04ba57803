/**
 * Gauss hands; sets nDigitSet to Precache._PREMAT_DIGIT_YELLOW for ChangedAmmoQuantity's digit
 * textures.
 */
public class FPPHandsGauss extends FPPHands
{
	FPPHandsGauss()
	{
		MeshName = "Data/Meshes/player/NLC13AssaultRiffle.3DA";

		nDigitSet = Precache._PREMAT_DIGIT_YELLOW;
	}

	public void OnCreate()
	{
		super.OnCreate();

	}
}
