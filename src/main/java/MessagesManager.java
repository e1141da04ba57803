/**
 * Shows one centred on-screen message over a 40% opaque black backing sprite, and can blink it,
 * hide it after a set time, fade it out and save or restore it. DisplayText stores the pending
 * text and duration. TryToDisplayText shows the text only while no movie or scene is playing and
 * the manager is active; otherwise it retries every 0.5 s. Every delay runs through timer handles
 * registered in OnCreate, so OnCreate must run before any display call. sTextToDisplay and
 * m_bActive are shared by the display, Activate/Deactivate and save paths.
 */
public class MessagesManager extends GameObject
{
	boolean	m_bActive = false;

	protected Sprite	m_cText = null;
	protected Sprite	m_cTextBkg = null;
	protected int	m_nTextDownMargin = 150;

   boolean    m_bBlinking = true;
   static final float	_BLINKING_ON_TIME  = 0.15f;
   static final float	_BLINKING_OFF_TIME = 0.15f;
   /**
    * Number of hide/show cycles for each shown message; at zero or below, InitBlinking schedules
    * no blink at all.
    */
   static int	_BLINKING_CNT = 3;
	boolean		m_bBlinkingOn = false;
	int		m_nBlinkingCnt = 0;

	boolean	m_bBlendingHide = false;
	static final float	_BLEND_TIME = 5.0f;	// sekundy
	float		m_fBlendStartTime = 0;

	/**
	 * Timer handles set by RegisterCallMethod in OnCreate; they stay 0 until then.
	 */
	int     METHOD_DeactivateText = 0;
   int     METHOD_BlinkText      = 0;
   int     METHOD_BlendText      = 0;
   int     METHOD_TryToDisplayText = 0;

	/**
	 * TryToDisplayText reads movie and scene state from this module and casts it to
	 * ChromeModuleSingle, so the module must be of that type.
	 */
	ChromeModule	cModule = null;

	void OnCreate()
	{
		// ----------------
		// Background sprite
		// ----------------
		m_cTextBkg = (Sprite) CreateObject("Sprite");
		m_cTextBkg.SetTexture(  m_cTextBkg.AddTexture( "er_t_black.png" ), new Rect(0.0f,0.0f,1f,1f) ); 
		m_cTextBkg.SetAlpha(0.4f);
		m_cTextBkg.ProcessMouse(false);
		m_cTextBkg.SetSize(new  Vector( 1024.0f, 768.0f , 0.0f ) );
     	m_cTextBkg.SetPos( new Vector( 10.0f, 455.0f, 0.0f ) );
		AddSprite( m_cTextBkg );
		m_cTextBkg.MoveTop();

		// ----------------
		// Text
		// ----------------
   	m_cText = (Sprite) CreateObject("Sprite");
      m_cText.ProcessMouse(false);
      m_cText.SetTextColor( 1,1,1,1 );
		m_cText.SetSize(new  Vector( 1024.0f, 768.0f , 0.0f ) );
     	m_cText.SetPos( new Vector( 10.0f, 455.0f, 0.0f ) );
      m_cText.Show();
      AddSprite( m_cText );
      m_cText.MoveTop();

		// Both sprites start hidden and appear only once a message is shown.
		m_cTextBkg.Hide();
		m_cText.Hide();

		// Timers registration
		METHOD_TryToDisplayText   = RegisterCallMethod("TryToDisplayText");
		METHOD_DeactivateText = RegisterCallMethod("DeactivateText");
		METHOD_BlinkText    = RegisterCallMethod("BlinkText");
		METHOD_BlendText    = RegisterCallMethod("BlendText");

		cModule = (ChromeModule)(GetModule());
	}

   void OnDestroy()
   {
      // Pending timers are cancelled before the sprites are deleted, so no callback runs against a
      // sprite set to null.
      DisableCallMethods();

      if ( m_cText != null )
      {
      	RemoveSprite(m_cText);
        	m_cText.delete();
        	m_cText = null;
      }

      if ( m_cTextBkg != null )
      {
      	RemoveSprite(m_cTextBkg);
        	m_cTextBkg.delete();
        	m_cTextBkg = null;
      }
   }

	// jesli podamy ujemny czas ekranowania (np. -1) to tekst nie zgasnie sam
	void DisplayText( String sText, float fDisplayTime )
	{
		DisplayText( sText, fDisplayTime, true );
	}

	// jesli podamy ujemny czas ekranowania (np. -1) to tekst nie zgasnie sam
	void DisplayText( String sText, float fDisplayTime, boolean bBlink )
	{
		// Text and duration are stored before the empty check, so a later retry or Activate uses
		// them; null or empty text only hides what is showing.
		sTextToDisplay   = sText;
		fTextShowDuration = fDisplayTime;

      // The blink choice also applies when Activate shows the stored text again.
      m_bBlinking = bBlink;

		if ( (sText != null) && (sText.length() != 0) )
		{
			TryToDisplayText();
		}
else
{
DeactivateText();
}
	}

	String   sTextToDisplay  = null;
	float	fTextShowDuration = 5.0f;
	public void TryToDisplayText()
	{
		// Cancels any queued retry, so at most one retry is pending at a time.
		DisableCallMethod(METHOD_TryToDisplayText);

		if (sTextToDisplay == null)
		{
			return;
		}

		// pokaz tylko gdy nie leci film ani scena i manager jest aktywny
		if (
   				( cModule.cMoviePlaying == null )
   			&&	( ((ChromeModuleSingle)cModule).m_bPlayingScene == false )
   			&&	( m_bActive )
   			)
		{
			ShowText(sTextToDisplay);

			// jesli text ma sam zniknac
   		DisableCallMethod(METHOD_DeactivateText);
			if ( fTextShowDuration >= 0.0f )
			{
				CallMethodIn(METHOD_DeactivateText, fTextShowDuration);
			}
		}
		else
		{
  			// Polls every 0.5 s while the text is set and a movie or scene is playing, or while
  			// the manager is inactive.
  			CallMethodIn( METHOD_TryToDisplayText, 0.5f );
		}
	}			

	public void DeactivateText()
	{
		if ( m_bBlendingHide )
		{
			HideTextBlend();
		}
		else
		{
			HideText();
		}
	}

	// dezaktywacja (tzn kiedy wyslano wiadomosc do deaktywacji)
	// bkg i tekst moga byc ciagle widzialne, sa zwykle po prostu hidowane
	void Deactivate()
	{
		// already inactive
		if ( !m_bActive )
		{
			return;
		}

		// The stored text is kept, so a later Activate can show it again.
		m_bActive = false;

		if ( sTextToDisplay == null )
		{
			return;
		}

		HideText();
	}

	// aktywacja (tzn kiedy wyslano wiadomosc do aktywacji(pokazania))
	void Activate()
	{
		// already active
		if ( m_bActive )
		{
			return;
		}

		m_bActive = true;

		if ( sTextToDisplay == null )
		{
			return;
		}

		// Shows the text at once, with no movie or scene check and no auto-hide timer.
		ShowText(sTextToDisplay);
	}

	protected void ShowText( String str )
	{
		// sanity check
		if ( m_cText == null )
		{
			return;
		}
      
		m_cText.SetFont("Verdana22");
    	m_cText.SetTextPosFlags( ESpriteText.MULTILINE | ESpriteText.CENTER );

		// ----------------
		// Rozmiar textu = caly ekran
		// ----------------
      int nSizeX = GetScreenWidth();
      int nSizeY = GetScreenHeight();
		m_cText.SetSize( new Vector(nSizeX,nSizeY,0.0f) );
      m_cText.DisplayText( Text.Get(str) );
		Vector vPos = new Vector( 0.0f, 0.0f, 0.0f );
		m_cText.SetPos( vPos );

		m_cText.MoveTop();
		m_cText.Show();

   	if ( m_bBlinking )
   	{
   		// blinking timer
   		InitBlinking();
   	}
	}

	void InitBlinking()
	{
		m_nBlinkingCnt = _BLINKING_CNT;
		m_bBlinkingOn = true;

		if ( m_nBlinkingCnt > 0 )
		{
   		CallMethodIn(METHOD_BlinkText, _BLINKING_ON_TIME);
		}
	}

	/**
	 * Alternates two phases 0.15 s apart: hide both sprites, then show only the text and count
	 * down. With a count of 3 this hides at 0.15, 0.45 and 0.75 s and shows at 0.3, 0.6 and 0.9 s,
	 * ending with the text visible and the backing still hidden.
	 */
	void BlinkText()
	{
   	if ( m_bBlinkingOn )
		{
			m_cTextBkg.Hide();
			m_cText.Hide();
   		CallMethodIn(METHOD_BlinkText, _BLINKING_OFF_TIME);
		}
		else
		{
			m_cText.Show();
			m_nBlinkingCnt--;
			if ( m_nBlinkingCnt > 0 )
			{
      			CallMethodIn(METHOD_BlinkText, _BLINKING_ON_TIME);
			}
		}
		
		// Flipping the flag after the branch makes the next call take the other phase.
		m_bBlinkingOn = !m_bBlinkingOn;
	}

	void HideText()
	{
		if ( m_cTextBkg != null )
		{
	   	m_cTextBkg.Hide();
		}
		if ( m_cText != null )
		{
   		m_cText.Hide();
		}
   	// Without this, a late blink callback could show the text again after it was hidden.
   	DisableCallMethod( METHOD_BlinkText ); // stop mrugania (ew reset czasow z blinkingu przy Activate)
   	DisableCallMethod( METHOD_BlendText ); // stop blendu
	}

	void HideTextBlend()
	{
		m_fBlendStartTime = GetTime();

	   // callback na blending
	   CallMethodIn( METHOD_BlendText, 0.0f ); // od razu
	}

	void BlendText()
	{
		// Elapsed time over 5 s gives alpha 1 - 0.5 × coeff. For example, at 2.5 s coeff is 0.5
		// and alpha is 0.75. Once 5 s have passed, the text is hidden outright.
		float fCoeff = (float)( GetTime()-m_fBlendStartTime ) / _BLEND_TIME;

		if ( fCoeff < 1.0f )
		{
			float fAlpha = 1.0f - fCoeff * 0.5f;
			
			if ( m_cText != null )
			{
				m_cText.SetAlpha( fAlpha );
			}

		   // Reschedules itself with no delay, so it runs again on each update until the fade
		   // ends; disabling first keeps only one call pending.
		   DisableCallMethod( METHOD_BlendText ); 
		   CallMethodIn( METHOD_BlendText, 0.0f ); // od razu
		}
		else
		{
		   	HideText();
		}
	}

	void MoveTop()
	{
   	// The backing moves first, so the text stays above it.
   	m_cTextBkg.MoveTop();
   	m_cText.MoveTop();
	}

	void Clear()
	{
		HideText();
		sTextToDisplay	= null;
		// Also cancels any pending retry and auto-hide, so nothing shows again until the next
		// DisplayText.
		DisableCallMethods(); // stop mrugania (ew reset czasow z blinkingu przy Activate)
	}

	/**
	 * Holds the active flag read from a save; SGUpdate applies it once loading is done.
	 */
	boolean m_bActiveSG = false;
	Hint    m_cActiveHintSG = null;

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[HintManager.SGLoadChunk]\n");

		// Forces the inactive state, since Activate returns early when the manager is already
		// active.
		Deactivate();

		FileChunk cFC = LoadChunk(cParentFC);

		// The ID and field order must match SGSaveChunk; with any other ID these fields keep their
		// current values.
		if ( cFC.GetID() == 1002 )
		{
			super.SGLoadChunk(cFC);

			m_bActiveSG = cFC.LoadBool();
			sTextToDisplay = cFC.LoadString();

		  	m_bBlinking = cFC.LoadBool();
			m_bBlinkingOn = cFC.LoadBool();
			m_nBlinkingCnt = cFC.LoadInt();
			m_bBlendingHide = cFC.LoadBool();
			m_fBlendStartTime = cFC.LoadFloat();
		} 
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HintManager.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1002, cFCParent);

		super.SGSaveChunk(cFC);

		// On load this value goes into m_bActiveSG, not m_bActive.
		cFC.SaveBool(m_bActive);
		cFC.SaveString( sTextToDisplay );

	   	cFC.SaveBool( m_bBlinking );
		cFC.SaveBool( m_bBlinkingOn );
		cFC.SaveInt( m_nBlinkingCnt );
		cFC.SaveBool( m_bBlendingHide );
		cFC.SaveFloat( m_fBlendStartTime );

		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		if ( m_bActiveSG )
		{
			Activate();
		}

		// Runs right after any Activate, so restored text is hidden at once or starts fading.
		DeactivateText();
	}
};
