/**
 * Makes a destroyable radio that plays music either as an attached positional sound loop
 * (sMusicWave, which takes precedence) or as a played wave (sMusicWave_wav). Execute, Start, Stop
 * and ToggleStartStop all route through Play and StopPlaying, which use the bPlaying flag and
 * nSoundId. The radio also stops for in-game movies and restarts afterwards, and a save records
 * whether a sound was playing so it can be replayed after loading.
 */
public class Radio extends Destroyable implements iact_StartStop {

	boolean bPlaying		= false;
	// dzwiek wybuchu
	public String sExplosionWave = null;
	public String sMusicWave_wav = null;
	public String sMusicWave = null;
	// zasiêg s³yszenia (max i min)
	public float m_fMinDistance = 500;
	public float m_fMaxDistance = 1500;
	// id odtwarzanego dzwieku
	int	nSoundId = -1;

	public void OnCreate() {
		super.OnCreate();
		sTip = "&Turn Radio On&";
	}

	// wybuch
	void Explode() {
		PlayWave(sExplosionWave);
		bActiveTrigger = false;
	}

	public void Die() {
		super.Die();
		bActiveTrigger = false;
	}

	// gramy!
	public void Play() {
		// The bPlaying check prevents starting a second sound; if neither name is set, bPlaying
		// still becomes true with nSoundId left at -1.
		if (bPlaying == false) {
			if (sMusicWave != null) {
				// jesli przekazano sMusicWave to zaic³ pêtlê
				nSoundId = AttachSound(sMusicWave, m_fMinDistance, m_fMaxDistance);
				SetSoundVolume(nSoundId, Music.fMusicVolume);
			} else if (sMusicWave_wav != null) {
				// zagraj plik wav i zapisz jego id
				nSoundId = PlayWave(sMusicWave_wav);
			}
			CrashLog("Playing: " + nSoundId + "   vol: " + Music.fMusicVolume);
			bPlaying = true;
		}
	}

	public void Start() { Play(); }
	public void Stop() { StopPlaying(); }

	public void ToggleStartStop() {
		if (bPlaying == true)
			StopPlaying();
		else
			Play();
	}

	// stops playback
	public void StopPlaying() {
		// The same precedence as Play is used, so the stop call matches how the ID was obtained.
		if (sMusicWave != null)
			DetachSound(nSoundId);
		else if (sMusicWave_wav != null)
			StopWave(nSoundId);
		nSoundId = -1;
		bPlaying = false;
	}

	/**
	 * Only the loop variant follows the music volume.
	 */
	public void UpdateMusicVolume() {
		if (bPlaying && nSoundId != -1 && sMusicWave != null)
			SetSoundVolume(nSoundId, Music.fMusicVolume);
	}

	public void Unacquire() {
		StopPlaying();
		_bPlayingBeforeMovie = false; // do not remember this
	}

	boolean _bPlayingBeforeMovie = false;
	/**
	 * The pre-movie state is recorded before stopping, because StopPlaying clears bPlaying.
	 */
	void InGameMovieStart() {
		_bPlayingBeforeMovie = bPlaying;
		StopPlaying();
	}
	void InGameMovieEnd() {
		if (_bPlayingBeforeMovie)
			Play();
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[PortablePlayer.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 0x0651)
		{

			super.SGLoadChunk(cFC);

			// Any current sound is stopped, and Play is scheduled 0.1 s later when the saved flag
			// is true; an ID of 0 or -1 was saved as not playing.
			StopPlaying();
			if (cFC.LoadBool())
				CallMethodIn("Play", 0.1f);
		}
		bActiveTrigger								= cFC.LoadBool();
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[PortablePlayer.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(0x0651, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveBool(nSoundId > 0);
		cFC.SaveBool(bActiveTrigger);
		cFC.delete();
	}

	/**
	 * Sound IDs are lost on audio reinit, so a playing radio re-creates its sound without changing
	 * bPlaying.
	 */
	public void OnAudioReinitialize() {
		if (bPlaying)
		{
			if (sMusicWave != null) {
				nSoundId = AttachSound(sMusicWave, m_fMinDistance, m_fMaxDistance);
				SetSoundVolume(nSoundId, Music.fMusicVolume);
			} else if (sMusicWave_wav != null) {
				nSoundId = PlayWave(sMusicWave_wav);
			}
		}
	}

	// executor - aktor wywolujacy
	void Execute(Actor executor) {
		Module cModule = GetModule();
		if(cModule != null)
			cModule.TriggerExecuted(this, executor);

		InvokeActionChain(aOnExecute);

		if (bPlaying) {
			StopPlaying();
			sTip = "&Turn Radio On&";
		} else {
			Play();
			sTip = "&Turn Radio Off&";
		}
	}
}
