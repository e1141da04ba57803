public class Game extends GameObject
{
	static Game cSingleton = null;
	
	Game()
	{
		cSingleton = this;
	}
	
	static boolean _bDbg = false;

	void SetDebug(boolean bSet)
	{
		_bDbg = bSet;
	}
	
	static boolean m_bAssertOn = false;

	static void SetAssertion(boolean bSet) {
		m_bAssertOn = bSet;
	}
	
	/**
	 * @return Returns true if game is running in the editor.
	 */
	public static native boolean IsGameInEditor();

	native void SetScreenParams(int nResX, int nResY, int nBits,
			int nRefreshRate);

	native void SetGameName(String sName);

	native void GoDedicatedServer();

	static native void EnableRecordingAVI(String sFileAVI, float fFPS);

	static native void EnableInputRecording(String sInputFile, float fFPS);

	static native void EnableInputPlaying(String sInputFile, float fFPS);

	static native void EnableConstantGrain(float fFPS);

	public final native void DisableGF3Warning();

	/** This method stops all timers in the game. */
	public final native void TimersStop();

	/** This method starts all timers in the game. */
	public final native void TimersStart();

	/**
	 * This function sets default frozen state of timers.
	 * 
	 * @param bFrozen
	 *            - if set to <code>true</code> then timers are frozen by default
	 */
	public final native void TimersDefaultFrozen(boolean bFrozen);

	/**
	 * This method sets a screenshots slices setting, it means that sets number
	 * of parts to combine into one big screenshot.
	 * 
	 * @param nSlices
	 *            Number of slices to combine into one big image.
	 */
	public final native void SetScreenshotSlices(int nSlices);

	/**
	 * This method takes a screenshot of the current visible frame.
	 */
	public final native void TakeScreenshot();

	/**
	 * This method takes a screenshot of the current visible frame to the
	 * given file.
	 * 
	 * @param sFileName
	 *            A name of the screenshot file.
	 */
	public final native void TakeScreenshot(String sFileName);

	/** Sets the loading percentage for OnCreate objects. */
	public static native void SetLoadingOnCreatePercentage(float fPerc);

	/** Flag for Garbage Collector usage. To manually call GC
	  * use gc method.
	  */
	public boolean bGC = false;
	
	/** Shows vectors per second */
	public boolean bVectorSpeed = false;
	float fLastTime = 0.0f;
	int nLastVectAll = 0, nLastVectAllC=0, nLastVect1 = 0, nLastVect2 = 0, nLastVect3 = 0, nLastVect4 = 0;
	boolean bDumpVectors = false;
	static final String SAFE_MODE = "safemode";
	
	
    /**
     * OnFrame method is called every frame.
     */

	public void OnFrame()
	{
		// vector speed check
		if(bVectorSpeed)
		{
			// Dump is cleared every frame so a requested dump covers exactly one frame; setting
			// bDumpVectors arms it once.
			Vector.dump = false;		
			if(bDumpVectors) {
				Vector.dump = true;		
				bDumpVectors = false;
			}
			Vector.count_all = true;
			// fLastTime starts at 0, so the first frame's rates are measured from time zero rather
			// than from the previous frame.
			float fCurrTime = GetAbsoluteTime();
			float fDeltaTime = fCurrTime - fLastTime;
			fLastTime = fCurrTime;
			// Each rate is the counter's growth since the previous frame divided by elapsed
			// seconds, e.g. 600 new vectors over 0.5 s logs 1200. The last-seen value is stored
			// right after so the next frame measures only its own delta.
			float fSpeedAll = (Vector.num_vectors_all - nLastVectAll) / fDeltaTime; nLastVectAll = Vector.num_vectors_all;
			float fSpeedAllC = (Vector.num_vectors_c - nLastVectAllC) / fDeltaTime; nLastVectAllC = Vector.num_vectors_c;
			float fSpeed1 = (Vector.num_vectors - nLastVect1) / fDeltaTime; nLastVect1 = Vector.num_vectors;
			float fSpeed2 = (Vector.num_vectors2 - nLastVect2) / fDeltaTime; nLastVect2 = Vector.num_vectors2;
			float fSpeed3 = (Vector.num_vectors3 - nLastVect3) / fDeltaTime; nLastVect3 = Vector.num_vectors3;
			float fSpeed4 = (Vector.num_vectors4 - nLastVect4) / fDeltaTime; nLastVect4 = Vector.num_vectors4;
			LogR("Vector all=" + fSpeedAll + " allC=" + fSpeedAllC);
			LogR(" v1=" + fSpeed1);
			LogR(" v2=" + fSpeed2);
			LogR(" v3=" + fSpeed3);
			LogR(" v4=" + fSpeed4);
			LogR("\n");
		}
	}

	/** This method calls a System.gc function - garbage collector.
	  */
	public void gc()
	{
		System.gc();
	}

	/**
	 * This method is used to set screen dimensions and color depth. Also
	 * window caption can be set here.
	 */
	public void OnPreInitialize(String []aParams)
	{
		// These defaults are applied before the command line is parsed, so "safemode" and the
		// other parameters can still override them.
		SetScreenParams(640, 480, 16, 1);		

		SetGameName ("Generic Techland game");
		
		if(aParams != null)
			ReadExecuteParams(aParams);
	}

	static boolean _bSafeMode = false;

	/**
	 * This method is used to check whether or not the name of the parameter
	 * fits the name <code>safemode</code>, <code>sssize</code> or
	 * <code>ssrec</code>.
	 * <p>
	 * <ul>
	 * <li><code>safemode</code> is used to turn the safe mode on.
	 * <li><code>sssize</code> is used to change screenshot slices setting.
	 * <li><code>ssrec</code> is used to enable AVI recording.
	 * 
	 * @param aParams
	 *            A table of the parameters, typically <code>aParams</code> are
	 *            passed from the command line.
	 */
	public void ReadExecuteParams(String[] aParams) {
		String sAVIFile = "SSHOT.avi";
		float fFPS = 25.0f;
		if (aParams.length <= 0)
			return;

		// Every parameter is checked against all three keywords; a value following "ssrec" or
		// "sssize" is itself tested as a keyword on the next pass.
		for (int i = 0; i < aParams.length; i++) {
			if (aParams[i].compareTo("ssrec") == 0) {
				// Without a following value the default "SSHOT.avi" name is used.
				if ((i + 1) < aParams.length)
					sAVIFile = aParams[i+1];

				EnableRecordingAVI(sAVIFile, fFPS);
				// Recording is only allowed by this flag; the actual start happens later through
				// the toggle key.
				_bAVIRecEnabled = true;
				CrashLog("avi recording enabled!\n");
			}

			// screenshot slices
			if (aParams[i].compareTo("sssize") == 0) {
				String sSlices = null;
				if ((i + 1) < aParams.length)
					sSlices = aParams[i + 1];

				// If "sssize" is the last parameter or its value is not a number, the slices setting
				// is left as it is and the remaining parameters are still read.
				try {
					int nSlices = Integer.parseInt(sSlices);

					CrashLog("Slices <" + sSlices + "> " + "<" + nSlices + ">\n");
					SetScreenshotSlices(nSlices);
				} catch (NumberFormatException e) {
				}
			}
			
			if(aParams[i].compareTo(SAFE_MODE) == 0) 
			{
				_bSafeMode = true;
				SetLowestDisplayFreq(true);
				ForceNoEAX();
		    	SetSafeMode(true);
			}
		}
	}

	public static boolean _bScreenshotMode = false;
	private static FreeCamera _cScreenshotCamera = null;
	private static Camera _cOriginalCamera = null;
	static Module _cSShotModule = null;
	private static MeshObject _cSShotCamTarget = null;
	private static int _iScreenshotView = -1;
	private static boolean _bStopTimeMode = false;
	private static boolean _bAVIRecEnabled = false;
	private static boolean _bAVIRecording = false;
	private static boolean _bShowSprites = false;

	/**
	 * This method is used to check if the screenshot mode is on.
	 * @return <code>True</code> if the screenshot mode is on, otherwise
	 * <code>false</code>.
	 */
	boolean IsScreenShotMode() {
		return _bScreenshotMode;
	}

	/**
	 * This method is used to get the screenshot camera which is an object
	 * of a FreeCamera class. 
	 * @return The screenshot camera, whether the screenshot mode is on or off.
	 */
	FreeCamera GetScreenShotCamera() {
		return _cScreenshotCamera;
	}

	/**
	 * This method is used to check whether or not the AVI recording is on.
	 * @return <code>True</code> - if the avi recording is on, 
	 * <code>false</code> - if the avi recording is off.
	 */
	boolean IsAviRecording() {
		return _bAVIRecording;
	}	

	/**
	 * This method sets a screenshot view for the main screenshot camera.
	 * @param cModule A module which in fact is just a world. The screenshot
	 * camera is moved into that module.
	 * @param iView A view of a main camera ( a camera which is normally active)
	 * which the screenshot camera takes over.
	 */
	public void SetScreenshotView(Module cModule, int iView) {
		_cSShotModule = cModule;
		_iScreenshotView = iView;
		// Screenshot mode is reset here, but the camera swap is not undone, so this should be
		// called while the mode is off.
		_bScreenshotMode = false;
		// Requires a camera created in OnInitialize; called earlier, a null camera is passed on.
		_cSShotModule.AcquireObjectModule(_cScreenshotCamera);
	}

	/** This method clears any previously set screenshot view by moving
	 * the screenshot camera back to the name module.
	 */
	public void ClearScreenshotView() {
		FreeCamera.GetObjectNameModule().AcquireObjectModule(_cScreenshotCamera);
	}

	/** This method sets a target for the current screenshot camera.
	 * @param cMesh An object of a MeshObject class, a model
	 * which the screenshot camera targets at.
	 */
	public void SetScreenshotCamTarget(MeshObject cMesh) {
		_cSShotCamTarget = cMesh;
	}

	/**
	 * This method is used to get the screenshot camera. 
	 * @return The current screenshot camera.
	 */
	public FreeCamera GetScreenshotCamera() {
		return _cScreenshotCamera;
	}

	/**
	 * This method gets the original camera - the camera which
	 * was active in a view in which the screenshot camera
	 * was previously activated, no matter if the screenshot mode is on or off.
	 * @return The camera which is active if the screenshot mode is switched off.
	 */
	public Camera GetOriginalCamera() {
		return _cOriginalCamera;
	}

	static Module GetSShotModule() {
		return _cSShotModule;
	}

	boolean bCheats = false;

	/**
	 * Static so callers need no instance; returns false until a Game has been constructed.
	 */
	static boolean CheatsEnabled() {
		if(cSingleton!=null && cSingleton.bCheats)
			return true;
		
		return false;
	}

	/**
	 * This method is used, when the screenshot mode is switched on. Then two cameras
	 * are involved: the active camera in a world and the screenshot camera.
	 * The active camera is replaced with the screenshot camera, which starts
	 * at the position of the active one.
	 */
	public void ActivateScreenshotCamera() {
		// Entering the mode always starts with time stopped and sprites hidden, matching the
		// TimersStop call made by the toggle key.
		_bStopTimeMode = true;
		_bShowSprites = false;
		// The view's current camera is kept so DeactivateScreenshotCamera can put it back; the new
		// camera starts where the old one was.
		_cOriginalCamera = _cSShotModule.GetViewCamera(_iScreenshotView);
		_cSShotModule.SetViewCamera(_iScreenshotView, _cScreenshotCamera);
		_cScreenshotCamera.SetPosition(_cOriginalCamera.GetPosition());
	}

	/**
	 * Handles the keyboard input.  
	 * @param nKeyCode A physical key code of a keyboard key. 
	 * @param bKeyState A state (up=false, down=true) of a keyboard key.
	 * @param nKeyAscii ascii char of a key.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Every debug key is ignored unless cheats are on and a screenshot view and camera exist.
		if(bCheats==false)
			return;
		
		if (_cSShotModule == null || _cScreenshotCamera == null)
			return;

		// Keys act on release only, so holding a key toggles once.
		if (bKeyState == false) {
			switch (nKeyCode) {

			// toggle time stop
			case 67:
				// While recording, time cannot be stopped or started from this key, so the
				// recording keeps a steady clock.
				if (_bAVIRecording == false) {
					if (_bStopTimeMode) {
						TimersStart();
					} else {
						TimersStop();
					}
					_bStopTimeMode = !_bStopTimeMode;
				}
				break;

			// toggle AVI recording
			case 87:
				if (_bAVIRecEnabled) {
					if (!_bAVIRecording) {
						StartAVIRecording();
						// When time was stopped for screenshots, recording runs the timers for its
						// duration and stops them again when it ends.
						if (_bStopTimeMode)
							TimersStart();
					} else {
						if (_bStopTimeMode)
							TimersStop();
						StopAVIRecording();
					}
					_bAVIRecording = !_bAVIRecording;
				}
				break;

			// slow down timers
			case 59: 
				if (_bScreenshotMode) {
					// m_nTimerStep is tenths of normal speed, e.g. 10 means 1.0x and 3 means 0.3x;
					// it never goes below 0, and 0 stops the timers.
					if(m_nTimerStep > 0)
					{
						m_nTimerStep--;
					}
					else
					{
						CrashLog("TimerStep: Stopped");
					}
					if(m_nTimerStep==0)
						TimersStop();
					else
					{	
						_cSShotModule.TimerSetSpeedUp((float) m_nTimerStep / 10.0f);					
						CrashLog("TimerStep: " + m_nTimerStep + "0 %%");
					}
				}
				break;
			// speed up timers
			case 60: 
				if (_bScreenshotMode) {
					{
						m_nTimerStep++;
						CrashLog("TimerStep: " + m_nTimerStep + "0 %%");						
					}

					// Leaving step 0 restarts stopped timers; the speed factor for step 1 is not
					// sent here.
					if(m_nTimerStep==1)
						TimersStart();
					else
					{
						_cSShotModule.TimerSetSpeedUp((float) m_nTimerStep / 10.0f);						
					}
				}
				break;
			// toggle sprites
			case 68:
				if (_cSShotModule != null) {
					_bShowSprites = !_bShowSprites;
					_cSShotModule.ShowSprites(_bShowSprites);
				}
				break;
			// toggle camera target
			case 66: 
				if (_bScreenshotMode && _cScreenshotCamera != null) {
					if (_cScreenshotCamera.target == null)
						_cScreenshotCamera.target = _cSShotCamTarget;
					else
						_cScreenshotCamera.target = null;
				}
				break;
			// toggle screenshot mode
			case 197: 
				if (!_bScreenshotMode) {
					TimersStop();
					ActivateScreenshotCamera();
					_cSShotModule.HideHUD();
				} else {
					// Leaving the mode always restarts timers and ends any recording;
					// _bAVIRecording itself is not cleared here.
					DeactivateScreenshotCamera();
					// restart timers after screenshot mode is off						
					TimersStart();

					if (_bAVIRecording)
						StopAVIRecording();
				}

				_bScreenshotMode = !_bScreenshotMode;
				CrashLog("Game: screenshot support "+ _bScreenshotMode +"\n");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This method is used to deactivate the screenshot camera. When the
	 * screenshot camera is switched off, then the original one is restored
	 * into a view.
	 */
	public static void DeactivateScreenshotCamera() {
		// Restores the camera saved by ActivateScreenshotCamera.
		_cSShotModule.SetViewCamera(_iScreenshotView, _cOriginalCamera);
		_bStopTimeMode = false;
		_bShowSprites = true;
		
		_cSShotModule.ShowHUD();
	}
	
	/**
	 * Starts at 10, i.e. full speed.
	 */
	int m_nTimerStep = 10;
	
    /**
     * This method is called when Game is initialized.
     */
	public void OnInitialize()
	{
		// Must run before SetScreenshotView, which hands this camera to a module.
		_cScreenshotCamera = (FreeCamera) CreateObject("FreeCamera");
		
		RegisterKeyRequest();
		
        ResetRandom();
	}

    public void OnTakeScreenShot (String sFile)
    {
        // This function is called when screenshot is taken
    	LogR("ScreenShot "+sFile+" Taken\n");
    }

	static boolean bCanShowObjectNames = false;

	void SetCanShowObjectNames(boolean bShow) {
		bCanShowObjectNames = bShow;
	}

	void OnWindowActivate(boolean bActive) {
		if (bActive) {
			Game.Log("Game window activated\n");
		} else {
			Game.Log("Game window deactivated\n");
		}
	}
}
