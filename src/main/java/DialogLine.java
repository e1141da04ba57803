/*
 * Resolves and plays the voiced audio for one dialog line, keyed by its text ID. OnCreate looks
 * for a readable voice file in four places in a fixed order, then sets fDuration from that file
 * or, if none is found, from the text length clamped to a 3–15 second range. PlayWave starts the
 * sound, records the start time in fTimeHelp and returns how long the line lasts, and BreakWave
 * stops it. nWavePos carries the playback position across save/load and audio reinitialization; -1
 * means start from the beginning, and any other value makes the next PlayWave resume from there.
 */
import java.io.File;

public abstract class DialogLine extends GameObject
{
	public static float		_DEFAULT_WAVE_DURATION = 3.0f;
	public static float		_MIN_WAVE_DURATION = 3.0f;
	public static float		_MAX_WAVE_DURATION = 15.0f;
	public static float		_DEFAULT_CHAR_DURATION = 0.06f;

	public DialogCharacter	cCharacter;
	public String			sTextID;
	String					sWaveFileName;
	float					fDuration;
	float					fTimeHelp;
	boolean					bWaveValid;
	int						nPlayingWave;
	long					nWavePos;

	public DialogLine()
	{
		sEditorComment = "Dialog text line";
		cCharacter		= new chr_Carrie();
		sTextID			= "";
		sWaveFileName	= null;
		fDuration		= 0.0f;
		fTimeHelp		= 0.0f;
		bWaveValid		= false;
		nPlayingWave	= 0;
		nWavePos		= -1;
	}

	/**
	 * Builds sPath + text ID + sExt and returns the canonical path only if that file can be read,
	 * otherwise null; the first and last characters of the ID are dropped, so "&DLG_01&" with "p/"
	 * and ".wav" becomes "p/DLG_01.wav".
	 */
	static String CheckFile(String sPath, String sTextID, String sExt)
	{
		String	sWaveFileName	= null;
		StringBuffer sbOut = new StringBuffer(sTextID);
		int nPointPos = sbOut.length() - 1;

		if (sbOut.length() == 0)
		{
			sWaveFileName = "";
		}
		else if (nPointPos == -1)
		{
			sWaveFileName = sPath + sbOut + sExt;
		}
		else
		{
			// drop the first and last character of the text ID
			sWaveFileName = sPath + sbOut.substring(1, nPointPos) + sExt;
		}

		File cFile = new File(sWaveFileName);

		String sFileName = null;
		try
		{
			sFileName = cFile.getCanonicalPath();
		}
		catch (Exception e) {}

		return cFile.canRead() ? sFileName : null;
	}

	/**
	 * The first readable candidate wins, tried in this order: module path .wav, lectors .wav,
	 * module path .ogg, lectors .ogg. A name already set skips the search.
	 */
	public void	OnCreate()
	{
		bSG = false;

		try
		{
			// The cast throws ClassCastException outside a ChromeModuleSingle; it is caught below
			// and logged, leaving fDuration unchanged.
			ChromeModuleSingle cModule = (ChromeModuleSingle)GetModule();
			String sWavePath = cModule.GetDialogSoundPath();
			bWaveValid = false;

			if (sTextID != null)
			{
				if (sWaveFileName == null)
				{
					sWaveFileName = CheckFile(sWavePath, sTextID, ".wav");
				}
				if (sWaveFileName == null)
				{
					sWaveFileName = CheckFile("Data/LocalizedData/lectors/", sTextID, ".wav");
				}
				if (sWaveFileName == null)
				{
					sWaveFileName = CheckFile(sWavePath, sTextID, ".ogg");
				}
				if (sWaveFileName == null)
				{
					sWaveFileName = CheckFile("Data/LocalizedData/lectors/", sTextID, ".ogg");
				}
				bWaveValid = (sWaveFileName != null);
			}

			if (bWaveValid)
			{
				fDuration = GetWaveDuration(sWaveFileName);
			}
			else
			{
				// Example: 100 characters gives 6.0 s; 20 characters gives 1.2 s and is raised to
				// 3.0; 300 characters gives 18 s and is cut to 15.0.
				fDuration = _DEFAULT_CHAR_DURATION * Text.Get(sTextID).length();		
				if (fDuration < _MIN_WAVE_DURATION)
					fDuration = _MIN_WAVE_DURATION;
				if (fDuration > _MAX_WAVE_DURATION)
					fDuration = _MAX_WAVE_DURATION;
			}
		}
		catch (ClassCastException e)
		{
			CrashLog("[Dialog.OnCreate] Dialog on non single player module!\n" + e + "\n" + GetModule());
		}
	}

	String GetText()
	{
		return sTextID;
	}

	String GetWave()
	{
		return sWaveFileName;
	}

	/**
	 * With a stored position it resumes there, clears nWavePos so later calls start over, and
	 * returns the remaining time (duration minus the play position). Otherwise it plays from the
	 * start and returns fDuration, even when there is no valid wave.
	 */
	float PlayWave()
	{
		fTimeHelp = GetTime();
		if (bWaveValid)
		{
			if (nWavePos != -1)
			{
				nPlayingWave = PlayWaveFromPos(sWaveFileName, nWavePos);
				nWavePos = -1;
				return GetDuration() - (float)GetPlayingWaveTimePos(nPlayingWave);
			}
			nPlayingWave = PlayWave(sWaveFileName);
		}
		return GetDuration();
	}

	float GetDuration()
	{
		return fDuration;
	}

	void BreakWave()
	{
		if (nPlayingWave != 0 && IsPlayingWave(nPlayingWave))
			StopWave(nPlayingWave);

		// Zero marks "no wave" for SGSaveChunk and OnAudioReinitialize.
		nPlayingWave = 0;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[DialogLine.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// 1536 must match the ID written by SGSaveChunk, and the fields are read in the order they
		// were written. The loaded fTimeHelp holds elapsed time, not a start time.
		if (cFC.GetID() == 1536)
		{
			super.SGLoadChunk(cFC);

			if ((cFC.LoadBool()) == true)
			{
				fTimeHelp = cFC.LoadFloat();
				nWavePos = cFC.LoadLong();
			}
			else
			{
				nWavePos = -1;
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[DialogLine.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1536, cFCParent);

		super.SGSaveChunk(cFC);

		// A finished wave handle is cleared first, so the saved flag is true only for a wave that
		// is still sounding.
		if (nPlayingWave > 0 && !IsPlayingWave(nPlayingWave))
			nPlayingWave = 0;

		cFC.SaveBool(nPlayingWave > 0);
		if (nPlayingWave > 0)
		{
			cFC.SaveFloat(GetTime() - fTimeHelp);
			cFC.SaveLong(GetPlayingWavePos(nPlayingWave));
		}

		cFC.delete();
	}

	/**
	 * Captures the sounding wave's position so that OnAudioReinitialize can resume it through
	 * PlayWave's resume branch.
	 */
	public void OnAudioPreReinitialize()
	{
		if (nPlayingWave != 0 && IsPlayingWave(nPlayingWave))
			nWavePos = GetPlayingWavePos(nPlayingWave);
	}

	public void	OnAudioReinitialize()
	{
		if (nWavePos != -1 && nPlayingWave != 0)
			PlayWave();
	}
}
