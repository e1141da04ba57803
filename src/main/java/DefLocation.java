public class DefLocation extends Sprite {

	// Class to display location on the map

	// (static) Definicje dla trybu jedno-litery-jeden-obrazek
	static 	String 	_DEF_TEXTURE	 = "CH_P_ikonki.png";
	static 	String 	_DEF_TEXTURE2	 = "CH_P_ikonki2.png";	
	static	int		_DEF_SIZE_X		 = 17;
	static	int		_DEF_SIZE_Y		 = 11;
	static	int		_DEF_TEX_SPACE_X = 15;	//odstep miedzy ikonkami
	static	int		_DEF_TEX_SPACE_Y = 5;	//odstep miedzy ikonkami
	static	float	_UPDATE_POS_TIME = 0.2f;// Czas co ile wywoływana jest funkcja sprawdzajaca pozycje śledzonego obiektu

	// Calculated on request variables:
	String	m_TexName			 = _DEF_TEXTURE ;// Tex filename for this location
	Vector	m_vTexSize			 = null;		// Size of texture of the location	
	Rect	m_vTexRect			 = null;		// Rect of texture	
	Rect	m_vTexRectAccomp	 = null;		// Rect of texture when objective accomplished	
	int		m_iTexNo			 = 0;
	// -----------------------------------

	int			m_iGroupNo			= 0;	// Objective group number
	int			m_iObjectiveNo		= 0;	// Objective number

	Vector		m_vWorldPos			= null;	// World coords of where location appear
	String		m_TrackedObjectName = null;	// Name of tracked object
	ControlObject m_TrackedObject	= null;

	String		m_sText				= null;	// Everything that is needed to setup object
	String		m_ToolTip			= null;	// And the tool tip
	Sprite		m_ToolTipSprite		= null;	
	boolean		m_bToolTipVisible	= false;
	Vector		m_vToolTipTextSize 	= null;
	

	private		boolean		m_bEnabled			= false;			
	private		boolean		m_bEnabledNet		= true;			// set from net 
	private		boolean		m_bObjectiveAccomplished = false;

	boolean		m_bEnableOnStart	= true;


	// Constructor 
	DefLocation()
	{
		bSG	= false;// NIE RYSUJ
	}

	public void OnCreate()
	{
		SetSpriteMaterial("sprite_nofiltering.mat");	// Czy to daje jakies efekty???
	}

	void InitLocation(int iGroupNo, int iObjectiveNo, String meshStringID, Vector	vWorldPos, String	toolTip)
	{
		InitLocation(iGroupNo, iObjectiveNo, meshStringID, toolTip);
		InitWorldPosition(vWorldPos);
	}

	void InitLocation(int iGroupNo, int iObjectiveNo, String meshStringID, String	objectName, String	toolTip)
	{
		InitLocation(iGroupNo, iObjectiveNo, meshStringID, toolTip);
		InitWorldPosition(objectName);
	}

	void InitLocation(int iGroupNo, int iObjectiveNo, String meshStringID, String	toolTip)
	{
		if(meshStringID == null)
		{
			CrashLog("Bledna cyfra przy tworzeniu sprite'a na mapie");
			return;
		}

		// Set location
		//..........................
		m_sText = new String(meshStringID);
		m_iGroupNo = iGroupNo;
		m_iObjectiveNo = iObjectiveNo;

		// The first character is the row digit, 1-based; a non-digit makes Float.valueOf throw. An
		// empty string also fails here, since only null is checked above.
		float fRows    = Float.valueOf(meshStringID.substring(0,1)) - 1;
		float fColumns = 0;
		// A one-character ID maps to column 0; a second letter 'a' to 'c' maps to columns 1 to 3,
		// and any other letter logs and returns before a texture is set.
		if(meshStringID.length() == 1) fColumns = 0; // First of designer scheme got no letter
		else
			switch(meshStringID.charAt(1))
			{
			case 'a':
				fColumns = 1;
				break;
			case 'b':
				fColumns = 2;
				break;
			case 'c':
				fColumns = 3;
				break;
			default:
				CrashLog("Bledna cyfra przy tworzeniu sprite'a na mapie");
				return;
			}

			// Texture selection (texture is 256 x 128)
			float fPosX = fColumns*(_DEF_SIZE_X+_DEF_TEX_SPACE_X);
			// Each icon cell is 17+15 = 32 pixels wide and 11+5 = 16 pixels tall, so ID "3b"
			// starts at pixel (64, 32).
			float fPosY = fRows*(_DEF_SIZE_Y+_DEF_TEX_SPACE_Y);

			// Rows 0 to 5 read from the grid; every higher row falls back to the fixed cell at
			// (224, 96), with the accomplished icon at (224, 112).
			if((fRows < 6))//Jak nie ma zadnich ikonek z komunikatami
			{
				m_vTexRect			 = new Rect(
					                     fPosX* (1.f/256), 
										 fPosY* (1.f/128), 
										(fPosX+_DEF_SIZE_X)* (1.f/256), 
										(fPosY+_DEF_SIZE_Y)* (1.f/128));
				// The accomplished icon sits four cells to the right of the normal one, 4*32 = 128
				// pixels, so it stays inside the 256-pixel width only for columns 0 to 3.
				float	fMoveX			= 4*(_DEF_SIZE_X+_DEF_TEX_SPACE_X);//Jest 5 kol w rzedzie
				m_vTexRectAccomp	 = new Rect(
					                     (fPosX+fMoveX)* (1.f/256), 
										 fPosY* (1.f/128), 
										(fPosX+fMoveX+_DEF_SIZE_X)* (1.f/256), 
										(fPosY+_DEF_SIZE_Y)* (1.f/128));
			}
			else
			{
				// Narazie ladujemy tylko dla zadanego pola

				// REAL HACK:(
				fPosX = 224;
				fPosY = 96;

				m_vTexRect			 = new Rect(
										 fPosX* (1.f/256), 
										 fPosY* (1.f/128), 
										 (fPosX+_DEF_SIZE_X)* (1.f/256), 
										 (fPosY+_DEF_SIZE_Y)* (1.f/128));
				fPosY = 112;
				m_vTexRectAccomp	 = new Rect(
										 fPosX* (1.f/256), 
										 fPosY* (1.f/128), 
										 (fPosX+_DEF_SIZE_X)* (1.f/256), 
										 (fPosY+_DEF_SIZE_Y)* (1.f/128));
			}

			// W okolicach fRow == 7 sa ikony innej textury (64 x 64)
			if(fRows == 7)
			{
				fPosX = 23;
				fPosY = 0;
				m_vTexRect			 = new Rect(
										 fPosX* (1.f/64), 
										 fPosY* (1.f/64), 
										 (fPosX+_DEF_SIZE_X)* (1.f/64), 
										 (fPosY+_DEF_SIZE_Y)* (1.f/64));
				fPosX = 46;
				m_vTexRectAccomp	 = new Rect(
										 fPosX* (1.f/64), 
										 fPosY* (1.f/64), 
										 (fPosX+_DEF_SIZE_X)* (1.f/64), 
										 (fPosY+_DEF_SIZE_Y)* (1.f/64));

				m_TexName = _DEF_TEXTURE2;
			}

			m_iTexNo = AddTexture(m_TexName);
			// This must follow AddTexture, because it binds m_iTexNo with the rect just computed.
			SetUnaccomplishedTex();
			MoveTop();



			// Set location size
			m_vTexSize = new Vector(_DEF_SIZE_X, _DEF_SIZE_Y, 0);
			// Icon size is given in 800x600 pixels and scaled to the current screen, so at
			// 1600x1200 the 17x11 icon becomes 34x22.
			SetSize(new Vector(m_vTexSize.fX*GetScreenWidth()/(float)800,m_vTexSize.fY*GetScreenHeight()/(float)600,0));

			// Set location tooltip
			m_ToolTip = toolTip;
			// Mouse events are enabled only when a tooltip exists. The mouse handlers use
			// m_ToolTipSprite without a null check.
			if(m_ToolTip != null)
			{
				ProcessMouse(true);
				InitToolTipSprite();
			}
			else
			{
				ProcessMouse(false);
			}
	}

	void InitToolTipSprite()
	{
		m_ToolTipSprite = (Sprite)CreateObject("Sprite");
		m_ToolTipSprite.SetNoTexture();
		m_ToolTipSprite.SetTextColor(1,1,1,0.99f);
		m_ToolTipSprite.SetFont(ChromeFonts.FONT_HINT);
		m_ToolTipSprite.DisplayText(m_ToolTip);

		m_vToolTipTextSize  = m_ToolTipSprite.GetTextExtent(m_ToolTip);
		Vector	m_Size	   = new Vector(m_vToolTipTextSize);
		m_ToolTipSprite.SetSize(m_Size);
		m_ToolTipSprite.ProcessMouse(false);
		AddChild(m_ToolTipSprite);
		m_ToolTipSprite.MoveTop();
	}

	// Set world position in a map
	void InitWorldPosition(Vector vWorldPos)
	{
		m_vWorldPos = new Vector(vWorldPos);
	}

	// Set tracked object
	void InitWorldPosition(String trackedObjectName)
	{
		if(trackedObjectName != null)
		{
			m_TrackedObjectName = new String(trackedObjectName);
			// The object may not exist yet; UpdateObjectPos retries the lookup by name on each
			// tick.
			m_TrackedObject = (ControlObject) GameObject.GetObjectByName(trackedObjectName);

			// Sprawdz i ustaw pozycje delikwenta na mapie
			TrackObjectPosition(true);		
		}
	}

	void Enable()
	{
		Enable(false);
	}

	void Enable(boolean bNet)
	{
		if(bNet)
		{
			m_bEnabledNet = true;
		}
		else
		{
			m_bEnabled = true;
		}
		// Dodaj do compassa, dupy nie zawraca jak bedzie double add()
		if( (GetHudCompass() != null)
			// Tutaj wymyśl jakieś kryterium dodania lub niedodania do compassa
			&& (!m_bObjectiveAccomplished)		)
		{
			GetHudCompass().ShowLocation(this);
		}
	}

	void Disable()
	{
		Disable(false);
	}

	void Disable(boolean bNet)
	{
		if(bNet)
		{
			m_bEnabledNet = false;
		}
		else
		{
			m_bEnabled = false;
		}
		if(GetHudCompass() != null) 
		{
			GetHudCompass().HideLocation(this);
		}
	}

	boolean CanShow()
	{
		// Both the local flag and the network flag must be set; m_bEnabled starts false and
		// m_bEnabledNet starts true.
		if( m_bEnabled && m_bEnabledNet )
		{
			return true;
		}
		else
			return false;
	}

	boolean IsEnabled()
	{
		return IsEnabled(false);
	}

	boolean IsEnabled(boolean bNet)
	{
		return ( ( bNet) ? m_bEnabledNet : m_bEnabled );
	}

	// Call functions:
	//............................................

	// Takze sprawdza tez pozycje na mapie
	Vector l_vNewPos = new Vector();
	public	void	UpdateObjectPos() //X_CALLFUNCTION
	{
		if(m_TrackedObject == null)
			m_TrackedObject = (ControlObject) GameObject.GetObjectByName(m_TrackedObjectName);

		if(m_TrackedObject != null)
		{
			// Sprawdz czy sie ruszyl
			l_vNewPos.Set(m_TrackedObject.GetPositionVectorVolatile());	
			
			// The map position is recomputed only when the object has moved. While m_vWorldPos is
			// null, this comparison sees a change, so the first position is always applied.
			if( !l_vNewPos.equals(m_vWorldPos) )
			{
				if(m_vWorldPos == null) m_vWorldPos = new Vector();

				m_vWorldPos.Set(l_vNewPos);

				SetOnMapPos();
			}
		}
	}

	// Call method to track position of created locations on the map
	public	void	TrackObjectPosition(boolean bTrack)
	{
		if(m_TrackedObjectName == null)
			return;

		if(bTrack)
		{
			// Natychmiast..
			UpdateObjectPos();

			//..i po zadanym czasie
			DisableCallMethod("UpdateObjectPos");
			CallMethodEvery("UpdateObjectPos", _UPDATE_POS_TIME);	
		}
		else
		{
			// Disable
			DisableCallMethod("UpdateObjectPos");
			// Dropping the reference makes the next tracking start look the object up by name
			// again.
			m_TrackedObject = null;
		}
	}
	//............................................

	void AttachLocationToParent(Sprite parent)
	{
		parent.AddChild(this);
		// A tracked object gets its position from a fresh update; a fixed location uses the stored
		// world position.
		if(m_TrackedObject != null) UpdateObjectPos();	// Narazie to chyba jedyny sposob zeby dostac byl na mapie od razu
		else SetOnMapPos();
	}

	void SetOnMapPos()
	{
		PlayerHUD	player	= (PlayerHUD)( (ChromeModule)GetModule() ).GetMainPlayer();
		// Without a player, a HUD or a world position, the sprite keeps its previous position.
		if( (player == null) || (player.HUD == null) || (m_vWorldPos == null) ) return;

		Vector vPos = player.HUD.GetHUDMap().GetOnMapPos(m_vWorldPos);
		// offset tak żeby środek piktogramu wypadał w pozycji docelowej a nie krawędź
		vPos.fX-=_DEF_SIZE_X/2.0f;
		vPos.fY-=_DEF_SIZE_Y/2.0f;
		SetRelativePos(vPos);
	}

	void SetUnaccomplishedTex()
	{
		m_bObjectiveAccomplished = false;
		SetAlpha(0.99f);
		SetSpriteMaterial("sprite_nofiltering.mat");
		SetBackgroundMaterial("sprite_nofiltering.mat");
		SetTexture(m_iTexNo,m_vTexRect);
	}

	void SetAccomplishedTex()
	{

		if(GetHudCompass() != null)
		{
			GetHudCompass().HideLocation(this);
		}

		m_bObjectiveAccomplished = true;
		SetAlpha(0.5f);
		SetTexture(m_iTexNo,m_vTexRectAccomp);
	}

	boolean IsAccomplished()
	{
		return m_bObjectiveAccomplished;
	}


	boolean HasObjective()
	{
		SingleObjective obj = SingleObjective.m_Manager.FindObjective(m_iGroupNo, m_iObjectiveNo);
		if(obj != null) return true;
		return false;
	}

	void ShowLocation()
	{		
		Show();
		MoveTop();
		if( m_ToolTipSprite != null)ProcessMouse(true);
		TrackObjectPosition(true);
	}

	void HideToolTip()
	{
		if( m_ToolTipSprite != null) 
		{
			ProcessMouse(false);
			m_ToolTipSprite.Hide();
		}
	}

	void HideLocation()
	{
		Hide();
		HideToolTip();
		TrackObjectPosition(false);
	}

	HUDCompass GetHudCompass()
	{
		PlayerHUD	cPlayer  = (PlayerHUD)( (ChromeModule)GetModule() ).GetMainPlayer();
		if( (cPlayer != null) && (cPlayer.HUD != null) )
		{
			// This reads cPlayer.HUD after the same null check that SetOnMapPos performs.
			HUDCompass		cCompass	=	cPlayer.HUD.GetHUDCompass();		
			return cCompass;
		}
		return null;
	}

	//Interface process
	//............................................
	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
	{
		// The tooltip reacts only while the location is shown under both enable flags.
		if( !(m_bEnabled && m_bEnabledNet) )return;

		// The tooltip is drawn above the cursor, raised by its text height.
		if(m_bToolTipVisible) m_ToolTipSprite.SetPos(new Vector(fMouseX , fMouseY - m_vToolTipTextSize.fY, 0 ));
	}

	void OnMouseEnter(float fMouseX, float fMouseY)
	{
		if( !(m_bEnabled && m_bEnabledNet) )return;

		m_bToolTipVisible = true;
		m_ToolTipSprite.SetPos(new Vector(fMouseX , fMouseY - m_vToolTipTextSize.fY, 0 ));
		m_ToolTipSprite.Show();
		m_ToolTipSprite.MoveTop();
	}

	void OnMouseLeave(float fMouseX, float fMouseY)
	{
		if( !(m_bEnabled && m_bEnabledNet) )return;

		m_bToolTipVisible = false;
		m_ToolTipSprite.Hide();
	}
	//............................................


	// Reclaim the memory
	void OnDestroy()
	{

		if( m_ToolTipSprite != null )
		{ 
			GetModule().RemoveSprite(m_ToolTipSprite);
			m_ToolTipSprite.delete();
			m_ToolTipSprite = null;
		}

		// Unload texture
		if(m_iTexNo != 0)
			ReleaseTexture(m_iTexNo);

	}

	// Remove location from scene and destroy it
	void Destroy()
	{
		GetModule().RemoveSprite(this);
	}
}
