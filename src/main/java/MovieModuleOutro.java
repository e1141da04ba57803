/**
 * Plays one outro video, then hands control back to cCallback, or simply closes when cCallback is
 * null.
 */
public class MovieModuleOutro extends Module {
	String videoPath = "Data/LocalizedData/intro.avi";
    long videoPlayerHandle = 0;

    IntroMovieWindow m_cScreen = null;

    void OnCreate(){
        m_cScreen = (IntroMovieWindow)CreateObject("IntroMovieWindow");
        m_cScreen.SetBackgroundMaterial("avi_sprite.mat");
        AddSprite(m_cScreen);
        m_cScreen.SetSize(new Vector(GetScreenWidth(),
                                           GetScreenHeight(),0));

        m_cScreen.Show();
        int tex = m_cScreen.AddTexture("Data/Textures/black.png");
        m_cScreen.SetTexture(tex, new Rect(0, 0, 1, 1));
        
        m_cScreen.SetModule(this);

        m_cScreen.SetPos(new Vector());
        m_cScreen.MoveTop();

        RegisterKeyRequest();

        videoPlayerHandle = VideoPlayer.open(videoPath);

        if (! GetFullscreen()) {
            // place non fullscreen video exactly where the chrome3d is playing
            int x = VideoPlayer.getSystemMetrics(7);
            int y = VideoPlayer.getSystemMetrics(8) + VideoPlayer.getSystemMetrics(4);
            int w = GetScreenWidth();
            int h = GetScreenHeight();
            VideoPlayer.moveWindow(videoPlayerHandle, x, y, w, h);
        }
    }

    public void OnFrame(){
        // Raised every frame so the window stays above sprites added later.
        MoveTop();
      
        if (videoPlayerHandle != 0) {
            if (!VideoPlayer.update(videoPlayerHandle)) {
                // video playing just ended
                VideoPlayer.close(videoPlayerHandle);
                videoPlayerHandle = 0;
                MenuSpawn();
            }
        }
    }

    void MoveTop(){
        m_cScreen.MoveTop();
    }

    void OnDestroy(){
        if (videoPlayerHandle != 0) {
            VideoPlayer.close(videoPlayerHandle);
            videoPlayerHandle = 0;
        }
        DestroySprites();
    }

    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii){
        // key released: Escape (1) or Space (57)
        if ((bKeyState == false) && ( (nKeyCode == 1)
                                 ||(nKeyCode == 57)) ){
            // The handle test makes a repeated key release do nothing once the video has ended.
            if (videoPlayerHandle != 0) {
                VideoPlayer.close(videoPlayerHandle);
                videoPlayerHandle = 0;
                MenuSpawn();
            }        
        }
    }

   
    void DestroySprites(){
        if (m_cScreen != null){
            RemoveSprite(m_cScreen);
            m_cScreen.delete();
            m_cScreen = null;
        }
    }
    
    public GameObject cCallback = null;

	/**
	 * Restores the callback module's timer and player input before this module removes itself, and
	 * reactivates it last.
	 */
	void MenuSpawn(){
        if(cCallback != null){
            ((ChromeModuleSingle)cCallback).DisableCallMethod("TimerStop");
            ((ChromeModuleSingle)cCallback).GetMainPlayer().RegisterKeyRequest();
            ((ChromeModuleSingle)cCallback).GetMainPlayer().RegisterMouseAxisRequest();

            ((ChromeModuleSingle)cCallback).TimerStart();
        }
        Deactivate();
        DestroySprites();
        UnregisterKeyRequest();
        CallOnFrameEnd("delete");

        if(cCallback != null){            
            ((ChromeModuleSingle)cCallback).Activate();
        }
    }
}
