/**
 * A piece of music the level plays (set in the editor, or made by the level for the mission's
 * end). Only one plays at a time (cPlayingMusic), at the player's music volume (fMusicVolume)
 * times its own fade.
 */
public class Music extends GameObject
{
	static Music	cPlayingMusic = null;
	static float	fMusicVolume = 1.0f;

	static float	_CHECK_PERIOD = 0.5f;

	public FileName	sMusic = null;
	/**
	 * How many more times it is played after the first; -1 for ever.
	 */
	public int		nLoops = 0;

	int				nWaveID = 0;
	int				nLoopsLeft = 0;
	float			fFade = 1.0f;
	boolean			bPlayingSG = false;

	void OnCreate()
	{
		super.OnCreate();
		bSG = true;
	}

	/**
	 * The music volume as the player set it (0-10), applied to the music playing.
	 */
	static void UpdateVolume()
	{
		// Example: a setting of 7 gives 0.7; the playing piece is set to 0.7 times its fade.
		fMusicVolume = GetAudioCDVolume() * 0.1f;
		if (cPlayingMusic != null)
			cPlayingMusic.Fade(cPlayingMusic.fFade);
	}

	/**
	 * Plays from the beginning, in place of the music playing.
	 */
	void Start()
	{
		// The other piece is stopped first so only one is ever playing.
		if (cPlayingMusic != null && cPlayingMusic != this)
			cPlayingMusic.ForceStop();
		StopPlaying();
		cPlayingMusic = this;
		// Loops and fade are reset here; Play alone keeps them.
		nLoopsLeft = nLoops;
		fFade = 1.0f;
		Play();
	}

	void Play()
	{
		nWaveID = PlayWave(sMusic.sName);
		SetWaveVolume(nWaveID, fMusicVolume * fFade);
		// Cancelled first, so repeated Play calls never stack periodic checks.
		DisableCallMethod("CheckPlaying");
		// An ended piece is noticed up to _CHECK_PERIOD (0.5 s) late, so loops may have a short
		// gap.
		CallMethodEvery("CheckPlaying", _CHECK_PERIOD);
	}

	/**
	 * When the piece has ended: played again while loops are left, stopped otherwise.
	 */
	void CheckPlaying()
	{
		if (IsPlayingWave(nWaveID))
			return;
		// With nLoops 2 the piece plays three times. With -1, nLoopsLeft never reaches 0 and it
		// loops for ever.
		if (nLoopsLeft == 0)
		{
			Stop();
			return;
		}
		if (nLoopsLeft > 0)
			nLoopsLeft--;
		nWaveID = PlayWave(sMusic.sName);
		SetWaveVolume(nWaveID, fMusicVolume * fFade);
	}

	void Stop()
	{
		StopPlaying();
		// Another piece that has taken over stays registered.
		if (cPlayingMusic == this)
			cPlayingMusic = null;
	}

	void ForceStop()
	{
		Stop();
	}

	void StopPlaying()
	{
		DisableCallMethod("CheckPlaying");
		if (nWaveID != 0)
			StopWave(nWaveID);
		nWaveID = 0;
	}

	/**
	 * fFadeVolume (0-1) of the music volume.
	 */
	void Fade(float fFadeVolume)
	{
		// Kept even with no wave, so the next Play uses it.
		fFade = fFadeVolume;
		if (nWaveID != 0)
			SetWaveVolume(nWaveID, fMusicVolume * fFade);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Music.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1686)
		{
			super.SGLoadChunk(cFC);
			// Any wave of this object ends before the saved state is taken over.
			StopPlaying();
			nLoops = cFC.LoadInt();
			nLoopsLeft = cFC.LoadInt();
			fFade = cFC.LoadFloat();
			bPlayingSG = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Music.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1686, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(nLoops);
		cFC.SaveInt(nLoopsLeft);
		cFC.SaveFloat(fFade);
		// Saved as "was playing"; SGUpdate starts the wave again from this.
		cFC.SaveBool(nWaveID != 0);
		cFC.delete();
	}

	/**
	 * Music that was playing when the game was saved plays again.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();
		if (bPlayingSG)
		{
			bPlayingSG = false;
			cPlayingMusic = this;
			// Play, not Start, so the loaded loops left and fade are kept.
			Play();
		}
	}
}
