/**
 * Plays a list of DialogLine entries one after another, showing each line's text through the
 * speaker's texture, talking head or actor, and echoing it to the HUD log. The static
 * cPlayingDialog lets only one dialog play at a time; a queuing dialog that finds another one
 * playing calls Play again after the rest of that dialog's time. Play works out the total duration
 * and starts PlayLine, which moves nCurrentLine forward and schedules itself after each wave plus
 * fWavePause; ZeroPlayingDialog frees the slot after fDuration. Init must run first because it
 * sets cModule. Stop interrupts playback, and SGUpdate restarts the saved line after a load.
 */
public class Dialog extends GameObject
{
	static Dialog				cPlayingDialog = null;				// there can be only one playing dialog at one moment
	
	/**
	 * Added after every line when scheduling, but the total duration counts only length-1 pauses.
	 */
	public float				fWavePause = 0.5f;

	public DialogLine[]			aLines;								// Dialog lines.
	public boolean				bQueuing = true;					// If there's a different Dialog playing, then will wait
	
	ChromeModuleSingle				cModule = null;						// Powiązany moduł
	int								nCurrentLine = -1;					// Obecnie grana

	String							sWavePath = "";						// do zapamiętania do save/loadów
	float							fDuration = 0;						// how much time the dialogs take to complete
	float							fStartTime = 0;						// time the dialog started playing
	
	
	Dialog() 
	{ 
		bSG = true;
	}
	
    /**
     * Replaces each line's character with the module's UpdateCharacter result; on a module that is
     * not ChromeModuleSingle, the cast fails and the error is logged.
     */
    public void Init()
    {
    	try
    	{
    		cModule = (ChromeModuleSingle)GetModule();
	    	if (aLines!=null)
	    	{
		    	for(int i=0; i<aLines.length; i++)
		    		aLines[i].cCharacter = cModule.UpdateCharacter(aLines[i].cCharacter);
	    	}
	    	else LogR("fucked up lines "+this+" id "+GetName());
    	}
    	catch (ClassCastException e)
    	{
    		CrashLog("[Dialog.Init] Dialog on non single player module!\n"+e+"\n"+GetModule());
    	}
    }
    
    // Duration of the last started playback, 0 if it was not started
    float fPlayDuration = 0f;
    public float GetPlayDuration() { return fPlayDuration; }
    
    /**
     * Compares actors by identity; aLines must be non-null.
     */
    public boolean IsActorInDialog(AnimActor cActor)
    {
    	for (int i=0; i<aLines.length; i++)
    	{
    		if (aLines[i].cCharacter.cActor == cActor)
    			return true;
    	}
    	return false;
    }
    
    public void Play()
    {	
    	// When the mission has ended, fPlayDuration keeps its earlier value.
    	if (GetModule() instanceof ChromeModuleSingle && ((ChromeModuleSingle)GetModule()).m_bMissionEnded) return;
    	fPlayDuration = 0f;
    	if (cPlayingDialog!=null)
    	{
    		if (bQueuing)
    		{
    			// Calculate delay after previous dialog finishes
    			float fCallInterval = cPlayingDialog.fDuration - (GetTime()-cPlayingDialog.fStartTime);
    			CallMethodIn("Play", fCallInterval);
    		}
    		// A non-queuing dialog is dropped, and fPlayDuration stays 0.
    		return;
    	}
    	if (nCurrentLine>-1)
		{
			CrashLog("[Dialog.Play] Dialog already playing!\n");
			return;
		}

    	fStartTime = GetTime();
    	cPlayingDialog = this;
    	fDuration = 0;
    	for(int i=0; i<aLines.length; ++i) fDuration += aLines[i].GetDuration();
    	// Lines of 2s, 3s and 4s with a 0.5 pause give 9 + 1 = 10.
    	fDuration += fWavePause*(aLines.length-1);
    	nCurrentLine = -1;
    	PlayLine();
    	// The slot is freed on this timer whether or not the lines have finished.
    	CallMethodIn("ZeroPlayingDialog", fDuration);
    	fPlayDuration = fDuration;
    }
    
    void ZeroPlayingDialog()
    {
    	cPlayingDialog = null;
    }
    
    void Stop()
    {
		// nCurrentLine is -1 when no line is playing, for example after the dialog finished.
		if (nCurrentLine>=aLines.length) 
		{
			nCurrentLine = -1;
			return;
		}
		// At -1, no line or speaker is stopped; only pending calls are cancelled and the slot is
		// freed.
		DialogLine cLine = nCurrentLine>=0 ? aLines[nCurrentLine] : null;
		DialogCharacter cSpeaker = cLine!=null ? cLine.cCharacter : null;
		if (cLine!=null) cLine.BreakWave();
		if (cSpeaker!=null)
		{
			if (cSpeaker.nTexture!=0) cModule.cNiunia.Deactivate();
			else 
			{
				if (cSpeaker.cTalkingHeadModule!=null) cModule.cNiunia.Deactivate();
				if (cSpeaker.cActor!=null) 
				{
					if (cSpeaker.bSimpleText) cSpeaker.cActor.StopText();
					else cSpeaker.cActor.StopSpeak();
				}
			}
		}
		// Cancels pending PlayLine, Play and ZeroPlayingDialog calls.
		DisableCallMethods();
		if (cPlayingDialog==this) ZeroPlayingDialog();
		nCurrentLine = -1;
    }
    
    protected void PlayLine()
    {
    	if (GetModule() instanceof ChromeModuleSingle)
    	{
    		if (((ChromeModuleSingle)GetModule()).m_bMissionEnded) return;
    		// Retries every 0.1s without moving forward while precaching or while the black
    		// loading screen is visible.
    		if (Precache.bPrecaching || ((ChromeModuleSingle)GetModule()).m_cBlackLoading.IsActuallyVisible())
    		{
    			CallMethodIn("PlayLine", 0.1f);
    			return;
    		}
    	}
		nCurrentLine++;
		if (nCurrentLine>=aLines.length) 
		{
			nCurrentLine = -1;
			return;
		}
		
		// Wykonaj linie
		DialogLine cLine = aLines[nCurrentLine];
		// The time PlayWave returns sets both how long the text is shown and when the next line is
		// scheduled.
		float fTime = cLine.PlayWave();
		String sText = cLine.GetText();
		String sWave = cLine.GetWave();
		sText = Text.Get(sText);
		DialogCharacter cSpeaker = cLine.cCharacter;
		if (cSpeaker!=null)
		{
			// A nonzero texture takes the texture-message path; otherwise the frame is shown and
			// the talking head and actor are each used if present.
			if (cSpeaker.nTexture!=0) 
			{
				String sToShowText = sText;
				cModule.cNiunia.Message(cSpeaker.nTexture, sToShowText, fTime);
			}
			else 
			{
				cModule.cNiunia.GetElem("ID_FRAME").Show();
				
				if (cSpeaker.cTalkingHeadModule!=null)
				{
					String sToShowText = sText;
					cModule.cNiunia.Message(sWave, sToShowText, fTime, cSpeaker.cTalkingHeadModule, cLine.nPlayingWave);
				}
				if(cSpeaker.cActor!=null) 
				{
					if (cSpeaker.bSimpleText) cSpeaker.cActor.SpeakText(sText, fTime);
					else {
						cSpeaker.cActor.bPlayWave = false;
						cSpeaker.cActor.Speak(sWave);
						cSpeaker.cActor.SetExternalPlayingWave(cLine.nPlayingWave);
					}
				}
			}
			if(cModule.MainPlayer.HUD.GetHUDLogs()!=null)
				cModule.MainPlayer.HUD.GetHUDLogs().InputText(sText);
			
		}
		// Always true here, because the end case returned above.
		if (nCurrentLine<aLines.length) CallMethodIn("PlayLine", fTime+fWavePause);
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Dialog.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if( cFC.GetID()== 1535)
		{
			super.SGLoadChunk(cFC);
			// Fields are read in the same order SGSaveChunk writes them.
			nCurrentLine = cFC.LoadInt();
			sWavePath = cFC.LoadString();
			fDuration = cFC.LoadFloat();
			fStartTime= cFC.LoadFloat();
			fPlayDuration= cFC.LoadFloat();
			cFC.LoadObjectsTable(aLines);
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Dialog.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1535, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(nCurrentLine);
		cFC.SaveString(sWavePath);
		cFC.SaveFloat(fDuration);
		cFC.SaveFloat(fStartTime);
		cFC.SaveFloat(fPlayDuration);
		cFC.SaveObjectsTable(aLines);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[Dialog.SGUpdate]\n");
		super.SGUpdate();
		if( aLines==null) return;
		for(int i=0; i<aLines.length; i++)
			aLines[i].BreakWave();
		
		// Stops waves and pending calls. If a line was in progress, stepping back one makes
		// PlayLine replay that line from its start, and the release timer restarts at the full
		// fDuration.
		DisableCallMethod("Play");
		DisableCallMethod("PlayLine");
		if (cPlayingDialog==this) ZeroPlayingDialog();
		
		if (nCurrentLine==-1) return;
		cPlayingDialog = this;
		nCurrentLine--;
		CallMethodIn("PlayLine",0);
		CallMethodIn("ZeroPlayingDialog", fDuration);
		fPlayDuration = fDuration;
		
		for(int i=0; i<aLines.length; i++)
			aLines[i].SGUpdate();
	}
}
