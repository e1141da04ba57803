/**
 * Editor-placed ambient sound: a looping sound attached at the emitter's position while it is
 * enabled. The static flag says whether the listener (the main player) stands inside a building;
 * Pawn keeps it up to date and AI step and scream sounds read it.
 */
public class SoundEmitter extends EditorRenderableObject implements iact_EnableDisable
{
	static boolean	bListenerInsideBuilding	= false;

	public FileName	sSound			= null;		// the looping sound
	public float	fVolume			= 1.0f;
	public float	fRepFreq		= 1.0f;
	public boolean	bEnableOnStart	= true;

	boolean			bEnabled		= false;
	int				nSoundID		= 0;		// attached sound, 0 = none

	SoundEmitter()
	{
		iRenderType = 0;
		EditorMeshName = "Data/interface/dot.3da";
	}

	void OnPostCreate()
	{
		if (bEnableOnStart)
			Enable();
	}

	public void Enable()
	{
		bEnabled = true;
		StartSound();
	}

	public void Disable()
	{
		bEnabled = false;
		StopSoundNow();
	}

	public boolean IsEnabled()
	{
		return bEnabled;
	}

	/**
	 * Attached sounds do not survive a load, so an enabled emitter attaches its sound again.
	 */
	void Reinitialize()
	{
		// Stop first, because a stale non-zero id would make StartSound return without attaching
		// anything.
		StopSoundNow();
		if (bEnabled)
			StartSound();
	}

	void StartSound()
	{
		// The id test keeps Enable on an already enabled emitter from attaching a second copy of
		// the sound.
		if (nSoundID != 0 || sSound == null || sSound.sName == null)
			return;
		nSoundID = AttachSound(sSound.sName, fVolume, fRepFreq);
	}

	void StopSoundNow()
	{
		if (nSoundID != 0)
		{
			DetachSound(nSoundID);
			// Resetting to 0 lets StartSound attach the sound again later.
			nSoundID = 0;
		}
	}

	void OnDestroy()
	{
		StopSoundNow();
	}
}
