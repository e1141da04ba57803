//
// animated object - Doesn't trigger anything. The animation is played once, fTimeDelay seconds after creation.
//                   A sound is started together with the sequence and stopped when the sequence ends.
//
public class AnimatedOnceObject extends MeshObject
{
	// The sound to be played
	public String sSound	= "Data/Sounds/others/notused.wav";
	
	// The delay before starting the animation
	float fTimeDelay		= 4.0f;

	// The name of the animation to be played (if null - the whole frame range is played as "all")
	String sSequenceName	= null;
	int nAnim				= -1;
	int nSound				= 0;

	AnimatedOnceObject()
	{
		sSequenceName = "Start";
	}
	
	public void OnCreate()
	{
		super.OnCreate();

		// turn bSG ON so that the one-time playing animation is reset on loading a saved game
		bSG = true;
		// OnCreate resets bSG so a loaded game replays the one-time animation.
		ClearFlag(4);
		ClearFlag(2);
		if(sSequenceName==null)
		{
			InitAnimSeq("all", 0, (int)GetNumFrames() - 1);
			sSequenceName = "all";
		}
		SetLighting(true);
		ActivateOnModuleGridIndependent();

		// Set large dummy extents for the object
		Vector vP1 = new Vector(-10000.0f, 0.0f, -10000.0f);
		Vector vP2 = new Vector(10000.0f, 0.0f, 10000.0f);
		SetExtents(vP1, vP2);

		// The animation starts only after fTimeDelay seconds, not on creation.
		CallMethodIn("StartAnimOnce", fTimeDelay);
	}

	void End()
	{
		if (nSound != 0)
			StopWave(nSound);

		EnableRendering(false);
		DeactivateOnModuleAlways();
	}
	
	void StartAnimOnce()
	{
		SetAnimFreq(sSequenceName, 15.0f);
		PlayAnim(sSequenceName, 1);
		// End is scheduled for the sequence length, so the sound stops and the object hides when
		// the animation finishes.
		CallMethodIn("End", GetAnimLength(sSequenceName));
// A (relatively short) sound will be played
		nSound = PlayWave(sSound);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AnimatedOnceObject.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1619)
		{
			super.SGLoadChunk(cFC);
			if (nSound != 0) StopWave(nSound);
			// -1 marks that no sound was playing when saved. Any other value resumes the wave from
			// that position.
			long nWavePos = cFC.LoadLong();
			if (nWavePos != -1)
				nSound = PlayWaveFromPos(sSound, nWavePos);
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[AnimatedOnceObject.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1619, cFCParent);
		super.SGSaveChunk(cFC);
		if (nSound != 0) {
			// Stores the playback position so a load can restart the sound where it was.
			cFC.SaveLong(GetPlayingWavePos(nSound));
		}
		else {
			cFC.SaveLong(-1L);
		}
		cFC.delete();
	}

	long l_nWavePos = -1;

	public void OnAudioPreReinitialize()
	{
		if ((nSound != 0) && IsPlayingWave(nSound))
		{
			// Remembers the position only for a sound still playing, so OnAudioReinitialize can
			// restart it.
			l_nWavePos = GetPlayingWavePos(nSound);
		}
	}

	public void OnAudioReinitialize()
	{
		if (l_nWavePos != -1)
		{
			nSound = PlayWaveFromPos(sSound, l_nWavePos);
		}
		// Reset so the restore runs once per reinitialisation.
		l_nWavePos = -1;
	}
}
