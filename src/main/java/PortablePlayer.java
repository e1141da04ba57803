/**
 * Plays a looping music track from an inventory item, toggled by Use, attaching the sound to the
 * owner while the item is held and to the item itself otherwise. bPlaying and nSoundId together
 * describe the active loop: Play and StopPlaying set both, and the inventory, movie and
 * audio-reinitialize handlers move or re-attach the handle as conditions change. The loop's volume
 * follows Music.fMusicVolume when it starts and whenever UpdateMusicVolume is called. Saving
 * stores whether a sound id was active, and loading restarts playback through a delayed call.
 */
public class PortablePlayer extends InvObjectInst
{
	boolean	bPlaying = false;

	public String sExplosionWave = "Data/Sounds/ai/sgshot";
	public String sMusicWave = "Data/Sounds/Equipment/mp3_loop1";
	public String sMusicWaveOut = "Data/Sounds/Equipment/mp3_loop1_out";
	
	int	nSoundId = -1;

	public void	OnCreate()
	{
		super.OnCreate();
		
		// The numbered loop chosen here by RandomInt(1, 5) replaces the default, and every later
		// attach in this class uses it, so one instance keeps the same track.
		sMusicWave = new StringBuffer().append("Data/Sounds/Equipment/mp3_loop").append(RandomInt(1, 5)).toString();
	}
	
	void	Explode()
	{
		PlayWave(sExplosionWave);
	}

	public void	Use()
	{
		if(bPlaying)
		{
			StopPlaying();
		}
		else
		{
			Play();
		}
	}
	
	public void	Play()
	{
		// The guard stops a second loop from being attached over the handle already held in
		// nSoundId.
		if(bPlaying)
			return;

		// When the item is held, the sound goes on the owner so it follows the carrier; otherwise
		// it stays on the item.
		if(Owner != null)
		{
			nSoundId = Owner.AttachSound(sMusicWave, 100.0f, 300.0f);
		}
		else
		{
			nSoundId = AttachSound(sMusicWave, 100.0f, 300.0f);
		}
		
		SetSoundVolume(nSoundId, Music.fMusicVolume);
		
		bPlaying = true;
	}
	
	public void	StopPlaying()
	{
		if(Owner != null)
		{
			Owner.DetachSound(nSoundId);
		}
		else
		{
			DetachSound(nSoundId);
		}
		
		// -1 marks that no sound is attached, which UpdateMusicVolume checks before touching the
		// volume.
		nSoundId = -1;
		
		bPlaying = false;
	}

	public void	UpdateMusicVolume()
	{
		if(bPlaying && nSoundId != -1)
		{
			SetSoundVolume(nSoundId, Music.fMusicVolume);
		}
	}		

	public void	OnRemoveFromInventory()
	{
		if(bPlaying)
		{
			Owner.DetachSound(nSoundId);

			// After leaving the inventory, the loop moves from the owner onto the item itself with
			// a larger last argument, 1000 instead of 300.
			nSoundId = AttachSound(sMusicWave, 100.0f, 1000.0f);
			
		}
	}

	public void	AddedToInventory()
	{
		if(bPlaying)
		{
			// Moves a running loop from the item to the new owner; the handle is replaced by the
			// owner's new id.
			DetachSound(nSoundId);
			nSoundId = -1;
			nSoundId = Owner.AttachSound(sMusicWave, 100.0f, 300.0f);
		}
	}

	public void	Unacquire()
	{
		StopPlaying();
		// Clearing the flag keeps InGameMovieEnd from restarting music after the item has been
		// given up.
		_bPlayingBeforeMovie = false;
	}

	boolean	_bPlayingBeforeMovie = false;

	void	InGameMovieStart()
	{
		// The state is captured before StopPlaying resets bPlaying to false.
		_bPlayingBeforeMovie = bPlaying;
		StopPlaying();
	}

	void	InGameMovieEnd()
	{
		if(_bPlayingBeforeMovie)
		{
			Play();
		}
	}

	public void	SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[PortablePlayer.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 0x651)
		{
			super.SGLoadChunk(cFC);

			// Any current loop is stopped first, and playback restarts after 0.1 s through
			// CallMethodIn, invoking Play by name.
			StopPlaying();
			if(cFC.LoadBool())
				CallMethodIn("Play", 0.1f);
		}
		cFC.delete();
	}

	public void	SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[PortablePlayer.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(0x651, cFCParent);
			super.SGSaveChunk(cFC);
			// The saved flag is whether the sound id is above zero, not bPlaying itself.
			cFC.SaveBool(nSoundId > 0);
		cFC.delete();
	}
	
	//--------------------------------------------------------------------------------------------------------
	public void	OnAudioReinitialize()
	{
		// Only a playing item re-attaches after audio reinitialization; nSoundId takes the new
		// handle and the volume is applied again.
		if(bPlaying)
		{
			if(Owner != null)
				CrashLog("[DUPA-OnAudioReinitialize] = Name = <" + Owner.GetName() + "> Class = <" + Owner.getClass().getName() + ">");

			if(Owner != null)
			{
				nSoundId = Owner.AttachSound(sMusicWave, 100.0f, 300.0f);
			}
			else
			{
				nSoundId = AttachSound(sMusicWave, 100.0f, 300.0f);
			}

			SetSoundVolume(nSoundId, Music.fMusicVolume);
		}
	}
	//--------------------------------------------------------------------------------------------------------
}
