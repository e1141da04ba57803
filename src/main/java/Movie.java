/**
 * A film of the level (set in the editor): which one (Film<nMovie>), its fades, whether the player
 * may break it off, the music played with it, and the object and method called when it ends.
 * Play hands it to the level module, which plays it.
 */
public class Movie extends GameObject
{
	public int		nMovie = 0;
	public float	fWorldFadeOut = 0.0f;
	public float	fMovieFadeIn = 0.0f;
	public float	fMovieFadeOut = 0.0f;
	public float	fWorldFadeIn = 0.0f;
	public boolean	bBreakable = true;
	public boolean	bUpdateToEndOnBreak = false;
	public boolean	bNoSubtitles = false;
	public boolean	bFreezeGame = false;
	public boolean	bForceBlackOnEnd = false;
	public boolean	bLeaveLastFrame = false;
	public boolean	bDisableAIRadioCommunication = false;
	public Music	cMusic = null;

	GameObject		cEndObject = null;
	String			sEndMethod = null;

	void OnCreate()
	{
		super.OnCreate();
		// Makes the film part of the saved game.
		bSG = true;
	}

	/**
	 * When the film ends, sMethod of cObject is called (neither may be null for that).
	 */
	void Play(GameObject cObject, String sMethod)
	{
		// Set before the film is handed on, so OnMovieEnd finds them.
		cEndObject = cObject;
		sEndMethod = sMethod;
		((ChromeModule)GetModule()).PlayMovie(this);
	}

	void OnMovieStart()
	{
		if (cMusic != null)
			cMusic.Start();
	}

	void OnMovieEnd()
	{
		if (cMusic != null)
			cMusic.Stop();
		GameObject cObject = cEndObject;
		// Cleared before the call, so a Play started by the called method keeps its own end call.
		String sMethod = sEndMethod;
		cEndObject = null;
		sEndMethod = null;
		if (cObject != null && sMethod != null)
			cObject.CallMethodIn(sMethod, 0.0f);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Movie.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// The id must match SGSaveChunk; a chunk with another id is skipped and the fields keep
		// their values.
		if (cFC.GetID() == 1687)
		{
			super.SGLoadChunk(cFC);
			cEndObject = (GameObject)cFC.LoadObjectRef();
			sEndMethod = cFC.LoadString();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Movie.SGSaveChunk]\n");
		// Written as the parent data, then the object, then the method; SGLoadChunk reads them in
		// that order.
		FileChunk cFC = NewChunk(1687, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(cEndObject);
		cFC.SaveString(sEndMethod);
		cFC.delete();
	}
}
