/**
 * Manages the menu backdrop window loaded from Data/menu/ChromeMenuBackground.scr. OnCreate loads
 * the script and hides the frame, and OnInit caches the child elements that the other methods use.
 * The cached fields stay null until OnInit runs, and FullView dereferences them without checks.
 * Show calls UpdateBlackness, which shows the shared 3D scene and hides the blackness overlay when
 * a scene exists and GetMenu3dBack is true, and otherwise hides the scene and shows the overlay.
 */
public class ChromeMenuBackground extends MenuBackground
{
	UIWindow m_cBlackness = null;
	UIWindow m_cChrome = null;
	UIWindow m_cRingOut = null;
	UIWindow m_cRingIn = null;
	UIWindow m_cBackFade = null;
	UIWindow m_cRingSmall = null;
	UIStatic m_cGameVersion = null;
	
	public void OnCreate()
	{
		super.OnCreate();
		Load(GetModule(), "Data/menu/ChromeMenuBackground.scr", true);
		HideFrame();
	}
	
	public void OnInit()
	{
		super.OnInit();
		// Child
		m_cBlackness = GetElem("ID_BLACKNESS");
		m_cChrome = GetElem("ID_CHROME");
		m_cRingOut = GetElem("ID_RING_OUT");
		m_cRingIn = GetElem("ID_RING_IN");
		m_cRingSmall = GetElem("ID_RING_SMALL");
		m_cBackFade = GetElem("ID_BACKGROUND_LEFT");
		m_cGameVersion = (UIStatic)GetElem("ID_GAME_VERSION");		
	}

	public void FullView(boolean bFull)
	{
		// The chrome and ring layers are set fully opaque either way; only the left background
		// fade depends on bFull.
		float fAlpha = 1.0f;
		
		m_cChrome.SetAlpha(fAlpha);
		m_cRingOut.SetAlpha(fAlpha);
		m_cRingIn.SetAlpha(fAlpha);
		m_cRingSmall.SetAlpha(fAlpha);
		if (bFull)
		{
			m_cBackFade.Hide();
		}
		else
		{
			m_cBackFade.Show();
		}
	}
	
	public void ShowFrame()
	{
		GetElem("ID_FRAME").Show();
	}

	public void ShowGameVersion()
	{
		if (m_cGameVersion != null)		
			m_cGameVersion.Show();
	}

	public void HideFrame()
	{
		GetElem("ID_FRAME").Hide();
	}

	public void HideCaption()
	{
		((UIStatic)GetElem("ID_CAPTION")).Hide();
	}
	
	public void SetCaption(String sCaption)
	{
		((UIStatic)GetElem("ID_CAPTION")).SetText(sCaption);
	}

	// Manually update blackness element 
	public void UpdateBlackness()
	{
		if ( m_cBlackness != null )
		{
            Chrome3DSceneModule c3DScene = ChromeMenuModule.m_c3DSceneModule;
            
			if ( c3DScene != null && GetMenu3dBack() )
			{
				if ( c3DScene != null )
					c3DScene.Show();
				
				// Disable it
				m_cBlackness.SetVisible( false );
			}
			else
			{
				if ( c3DScene != null )
					c3DScene.Hide();
				
				// Enable again
				m_cBlackness.SetVisible( true );
			}	
		}
	}
		
	public void Show()
	{	
		super.Show();
		UpdateBlackness();
	}    
}
