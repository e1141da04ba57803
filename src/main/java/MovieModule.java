import java.io.File;

/**
 * Intro sequence shown before the menu. Either streams the videoPaths files through VideoPlayer
 * or, when logo textures exist, cross-fades each logo; both paths end in MenuSpawn.
 */
public class MovieModule extends Module {

    String[] videoPaths = {"Data/logo.mpg", "Data/logo_chrome.mpg", "Data/intro.mpg", "Data/LocalizedData/videobrief.mpg"};
    /**
     * Index of the video now open; -1 so the first switchToNextVideo pre-increments to 0.
     */
    int currentVideo = -1;

    /**
     * Zero means no video is open; every close resets it to 0 so a handle is never closed twice.
     */
    long videoPlayerHandle = 0;
    boolean playVideos = false;

    String m_sTechlandIntro = "Data/menu/Techland.avi";
    String m_sPublisherIntro = "Data/menu/publisher.avi";
    int m_nCurLogo = -1;
    /**
     * Null means there are no logos, which selects the video path in OnCreate; CheckLogoTextures
     * keeps it null or non-empty.
     */
    String m_sLogoTextures[] = null;
    float SPLASH_DURATION = 4.0f;
    IntroMovieWindow m_cScreen = null;

    boolean bMoviePlaying = false;
    int nCurAvi = 0;
    Sprite m_cLogoScreen = null;
    float m_fLogoAlpha = 0;
    float m_fLogoDestAlpha = 0;

    int m_nLogoCurTex = 0;

    float _LOGO_BLEND_TIME = 1.0f;
    float _LOGO_STAY_TIME = 3.5f;

    int m_nBlackTex = 0;

    void OnCreate() {
        // Must run before the null test below, since it can turn the list to null when no listed
        // file exists.
        CheckLogoTextures();

        m_cScreen = (IntroMovieWindow) CreateObject("IntroMovieWindow");
        m_cScreen.SetBackgroundMaterial("avi_sprite.mat");
        AddSprite(m_cScreen);
        m_cScreen.SetSize(new Vector(GetScreenWidth(),
                GetScreenHeight(), 0));

        m_cScreen.Show();

        m_cScreen.SetModule(this);

        m_cScreen.SetPos(new Vector());
        m_cScreen.MoveTop();

        if (m_sLogoTextures == null) {
            TimerStart();
            playVideos = true;
            RegisterKeyRequest();
            switchToNextVideo();
        } else {
            // The logo path draws a black texture under the fading logo sprite.
            m_nBlackTex = m_cScreen.AddTexture("er_t_black.png");
            m_cScreen.SetTexture(m_nBlackTex, Rect.WHOLE_TEX);

            m_cLogoScreen = (Sprite) CreateObject("Sprite");
            AddSprite(m_cLogoScreen);

            m_cLogoScreen.SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0));

            m_cLogoScreen.Show();
            m_cLogoScreen.SetPos(new Vector());

            m_cLogoScreen.MoveTop();

            TimerStart();
            NextLogo();
            RegisterKeyRequest();
        }
    }

    /**
     * Plays the next video, or spawns the menu if there are no more videos.
     */
    private void switchToNextVideo() {
        if (playVideos) {
            // video is playing
            if (videoPlayerHandle != 0) {
                VideoPlayer.close(videoPlayerHandle);
                videoPlayerHandle = 0;
            }
            // With 4 paths, currentVideo 3 fails this test and the menu spawns instead.
            if (currentVideo + 1 < videoPaths.length) {

                videoPlayerHandle = VideoPlayer.open(videoPaths[++currentVideo]);
                
                if (!GetFullscreen()) {
                    // place non fullscreen video exactly where the chrome3d is playing
                    int x = VideoPlayer.getSystemMetrics(7);
                    int y = VideoPlayer.getSystemMetrics(8) + VideoPlayer.getSystemMetrics(4);
                    int w = GetScreenWidth();
                    int h = GetScreenHeight();
                    VideoPlayer.moveWindow(videoPlayerHandle, x, y, w, h);
                }
            } else {
                // the end! menu is spawning
                MenuSpawn();
            }
        }
    }

    /**
     * Keeps only the logo files that exist on disk, in their original order. An empty result
     * becomes null rather than a zero-length array, so NextLogo never runs on an empty list.
     */
    void CheckLogoTextures() {
        if (m_sLogoTextures == null) {
            return;
        }
        java.util.Vector vTexes = new java.util.Vector();

        for (int i = 0; i < m_sLogoTextures.length; i++) {
            File cFile = new File(m_sLogoTextures[i]);
            if (cFile.exists()) {
                vTexes.addElement(m_sLogoTextures[i]);
            }
        }

        if (vTexes.size() > 0) {
            m_sLogoTextures = new String[vTexes.size()];
            for (int i = 0; i < vTexes.size(); i++) {
                m_sLogoTextures[i] = (String) vTexes.elementAt(i);
            }
        } else {
            m_sLogoTextures = null;
        }
    }

    /**
     * Called both by the timer and by a key press. Cancelling both pending calls first keeps a
     * skipped logo's old fade or advance from firing against the new one.
     */
    public void NextLogo() {
        DisableCallMethod("NextLogo");
        DisableCallMethod("FadeOutCurLogo");

        m_nCurLogo++;
        if (m_nCurLogo >= m_sLogoTextures.length) {
            MenuSpawn();
            return;
        }

        if (m_nLogoCurTex != 0) {
            m_cLogoScreen.ReleaseTexture(m_nLogoCurTex);
        }

        // The previous texture was released above, so only one logo texture is held at a time.
        m_nLogoCurTex = m_cLogoScreen.AddTexture(m_sLogoTextures[m_nCurLogo], true, true, 5);
        m_cLogoScreen.SetTexture(m_nLogoCurTex, Rect.WHOLE_TEX);

        m_cLogoScreen.SetAlpha(0.0f);

        m_fLogoAlpha = 0.0f;
        m_fLogoDestAlpha = 1.0f;
        // A logo fades in over 1.0s, stays 3.5s, then fades out over 1.0s: 5.5s per logo.
        CallMethodIn("FadeOutCurLogo", _LOGO_BLEND_TIME + _LOGO_STAY_TIME);
    }

    public void FadeOutCurLogo() {
        m_fLogoDestAlpha = 0.0f;
        CallMethodIn("NextLogo", _LOGO_BLEND_TIME);
    }
    float m_fLastTime = 0.0f;
    float fTotalTime = 0.0f;

    public void OnFrame() {
        if (playVideos && videoPlayerHandle != 0) {
            if (!VideoPlayer.update(videoPlayerHandle)) {
                // video playing just ended
                switchToNextVideo();
            }
        }
        if (m_cLogoScreen == null) {
            return;
        }

        float fTime = GetTime();
        // A zero last time marks the first frame, which then gets a zero delta instead of the
        // whole elapsed time.
        if (m_fLastTime == 0.0f) {
            m_fLastTime = fTime;
        }
        float fTimeDelta = (fTime - m_fLastTime);

        if (m_fLogoAlpha > m_fLogoDestAlpha) {
            // Alpha changes by delta / blend time per frame, so a full 0-to-1 fade takes
            // _LOGO_BLEND_TIME seconds; e.g. a 0.25s frame moves it by 0.25. The clamp stops it
            // overshooting the target.
            m_fLogoAlpha -= ((1.0f / _LOGO_BLEND_TIME) * fTimeDelta);
            if (m_fLogoAlpha < m_fLogoDestAlpha) {
                m_fLogoAlpha = m_fLogoDestAlpha;
            }
        } else if (m_fLogoAlpha < m_fLogoDestAlpha) {
            m_fLogoAlpha += ((1.0f / _LOGO_BLEND_TIME) * fTimeDelta);
            if (m_fLogoAlpha > m_fLogoDestAlpha) {
                m_fLogoAlpha = m_fLogoDestAlpha;
            }
        }

        fTotalTime += fTimeDelta;

        m_cLogoScreen.SetBackgroundAlpha(m_fLogoAlpha);
        m_cLogoScreen.SetAlpha(m_fLogoAlpha);

        m_fLastTime = fTime;
    }

    /**
     * Frees the native video handle before the sprites, then clears the game's reference to this
     * module.
     */
    void OnDestroy() {
        if (videoPlayerHandle != 0) {
            VideoPlayer.close(videoPlayerHandle);
            videoPlayerHandle = 0;
        }
        DestroySprites();

        ChromeGame.movieModule = null;
    }

    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
        // key released: Escape (1) or Space (57)
        if ((bKeyState == false) && ((nKeyCode == 1)
                || (nKeyCode == 57))) {
            // Skipping follows the active mode: next video, end of the AVI through its callback,
            // or next logo. m_nCurLogo -1 means no logo has started.
            if (playVideos) {
                switchToNextVideo();
            } else if (bMoviePlaying) {
                CallMethodIn(m_cScreen.sCallBackMethod, 0);
            } else if (m_nCurLogo != -1) {
                NextLogo();
            }
        }
    }

    void DestroySprites() {
        if (m_cScreen != null) {
            if (m_nBlackTex != 0) {
                m_cScreen.ReleaseTexture(m_nBlackTex);
            }

            RemoveSprite(m_cScreen);
            m_cScreen.delete();
            m_cScreen = null;
        }

        if (m_cLogoScreen != null) {
            if (m_nLogoCurTex != 0) {
                m_cLogoScreen.ReleaseTexture(m_nLogoCurTex);
            }

            RemoveSprite(m_cLogoScreen);
            m_cLogoScreen.delete();
            m_cLogoScreen = null;
        }
    }

    /**
     * If the file is absent the finish callback still runs next tick, so the chain continues
     * without that movie.
     */
    void PlayAvi(String sAVI, String sMethod, int nMode) {
        File fAVI = new File(sAVI);

        if (!fAVI.exists()) {
            CallMethodIn(sMethod, 0);
            return;
        }
        RegisterKeyRequest();
        bMoviePlaying = true;
        SpriteClearColor(0.0f, 0.0f, 0.0f);
        SpriteClearScreen(true);
        m_cScreen.PlayAVI(sAVI, nMode, sMethod);
    }

    /**
     * Cancels a pending callback so it cannot fire a second time, e.g. after a key skip. Stops the
     * AVI only once, guarded by bMoviePlaying.
     */
    void MovieFinished() {
        DisableCallMethod(m_cScreen.sCallBackMethod);

        if (!bMoviePlaying) {
            return;
        }
        m_cScreen.StopAVI();
        bMoviePlaying = false;
    }

    void PlayTechlandIntro() {
        // Scales the 640x480 movie to the full screen width keeping its 4:3 ratio and centers it
        // vertically; at width 1280 it becomes 1280x960.
        float fSizeCoeff = GetScreenWidth() / (float) 640.0;

        m_cScreen.SetSize(new Vector(GetScreenWidth(),
                fSizeCoeff * 480,
                0));
        m_cScreen.SetPos(new Vector((GetScreenWidth() - m_cScreen.GetSize().fX) / 2.0f,
                (GetScreenHeight() - m_cScreen.GetSize().fY) / 2.0f, 0));


        PlayAvi(m_sTechlandIntro, "MovieFinishedTechland", 0);
    }

    void MovieFinishedTechland() {
        MovieFinished();

        PlayPublisherIntro();
    }

    void PlayPublisherIntro() {
        float fSizeCoeff = GetScreenWidth() / (float) 640.0;

        m_cScreen.SetSize(new Vector(GetScreenWidth(),
                fSizeCoeff * 480,
                0));
        m_cScreen.SetPos(new Vector((GetScreenWidth() - m_cScreen.GetSize().fX) / 2.0f,
                (GetScreenHeight() - m_cScreen.GetSize().fY) / 2.0f, 0));
        PlayAvi(m_sPublisherIntro, "MovieFinishedPublisher", 0);
    }

    void MovieFinishedPublisher() {
        MovieFinished();
        SpriteClearColor(0.0f, 0.0f, 0.0f);
        SpriteClearScreen(false);
        ForceRender();
        MenuSpawn();
    }

    /**
     * Order matters: deactivate and free sprites and input here, delete this module at frame end,
     * then ask the game to build the menu at its frame end.
     */
    void MenuSpawn() {
        Deactivate();
        DestroySprites();
        UnregisterKeyRequest();
        CallOnFrameEnd("delete");

        ((ChromeGame) ChromeGame.cSingleton).CallOnFrameEnd("CreateMenu");
    }
}
