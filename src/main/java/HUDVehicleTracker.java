public class HUDVehicleTracker extends HUDComponent
	{
	// during movement of ActiveField and FocusField towards a point
	// the current speed is obtained on this base
	// for details see PositionActive(ChromeActor actor)
	static float _POINT_MOVE_SPEED = 1.0f;

	// movement speed of rotating FocusField
	static float _ROTATION_SPEED = 35.0f;

	// minimum field rotation
	static float _MIN_FOCUS_ROTATION = 5.0f;

	// maximum field rotation
	static float _MAX_FOCUS_ROTATION = 30.0f;

	// minimum rotation speed of FocusField
	static float _MIN_FOCUS_ROTATION_SPEED = 20.0f;

	// maximum rotation speed of FocusField
	static float _MAX_FOCUS_ROTATION_SPEED = 80.0f;

	// time interval in secs in which FocusField stops rotating
	static float _MIN_STOP_FOCUS_ROTATION_TIME = 2.0f;
	static float _MAX_STOP_FOCUS_ROTATION_TIME = 4.0f;

	// temporary target of the target tracker
	public ChromeActor m_TemporaryTarget = null;

	// texture for the ActiveField
	String	m_ActiveFieldTexName = "Romb.png";
	Sprite	m_ActiveField		 = null;
	int		m_iActiveFieldTex	 = 0;

	Vector m_vActiveFieldSize = new Vector( 64.0f, 64.0f, 0.0f );

	// texture for the FocusField
	String	m_FocusFieldTexName = "Kfadrat.png";
	Sprite	m_FocusField		= null;
	Sprite	m_FocusFieldInterior = null;
	int		m_iFocusFieldTex	= 0;

	Vector	m_vFocusFieldSize = new Vector( 64.0f, 64.0f, 0.0f );


	// additional field to show objective
	Sprite m_FocusFieldObjectives = null;

	// the watch point
	Vector	m_vCurrWatchPoint = new Vector();
	Vector	m_vCurrWatchPointObjective = new Vector();

	// time of update
	float	m_fCurrTime = 0.0f;
	float	m_fLastUpdateTime = 0.0f;
	float	m_fLastUpdateTimeObjective = 0.0f;


	// flag indicating whether an object is tracked
	boolean m_bIsObjectTracked = false;

	// the same for objective
	boolean m_bIsObjectTrackedObjective = false;

	// data for rotation of FocusField
	float	m_fCurrMaxFocusRotation = _MAX_FOCUS_ROTATION;
	float	m_fFocusRotation = 0.0f;
	float	m_fFocusRotationSpeed = 10.0f;
	int		m_iFocusRotationDir = 1;

	// rotation of the Focus Field may be stopping in some cases
	float	m_fStopRotationLen = 0.0f;
	boolean	m_bStopRotation = false;
	float	m_fStopRotationTime = 0.0f;

	// target tracker object
	RocketTargetTracker m_TrackerObject = null;

	// set when ActivateByHUD started the tracker module
	boolean m_bActivatedByHUD = false;

	public void OnCreate()
		{
		super.OnCreate();

		if( m_bDisableInNetGame )
			return;

		// active field
		m_ActiveField = (Sprite)CreateObject( "Sprite" );
		m_iActiveFieldTex = m_ActiveField.AddTexture( m_ActiveFieldTexName, true, false );
		m_ActiveField.SetTexture( m_iActiveFieldTex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );
		m_ActiveField.ProcessMouse( false );
		m_ActiveField.SetSize( m_vActiveFieldSize );
		AddSprite( m_ActiveField );

		// Must run after the active field exists, because PositionHUDComponent positions
		// m_ActiveField.
		CreateComponents();
		// With no focus sound name, the sound is never attached, since every AttachSound call
		// checks for null.
		m_sFocusSound = null;
		}

	void CreateComponents()
		{
		// focus field
		m_FocusField = (Sprite)CreateObject( "Sprite" );
		m_iFocusFieldTex = m_FocusField.AddTexture( m_FocusFieldTexName, true, false );
		m_FocusField.SetTexture( m_iFocusFieldTex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );
		m_FocusField.ProcessMouse( false );
		m_FocusField.SetSize( m_vFocusFieldSize );
		AddSprite( m_FocusField );

			m_FocusFieldInterior = (Sprite)CreateObject( "Sprite" );
			// The interior shares the focus field's texture id without adding it, so only the
			// focus field releases it in OnDestroy.
			m_FocusFieldInterior.SetTexture( m_iFocusFieldTex, new Rect( 0.7441406f, 0.671875f, 0.86816406f, 0.9199219f ) );
			m_FocusFieldInterior.ProcessMouse( false );
			m_FocusFieldInterior.Show();
			// set values
			m_FocusFieldInterior.SetName( "FOCUS_FIELD_INTERIOR" );
			m_FocusFieldInterior.SetAlpha( 0.33f );
			m_FocusFieldInterior.SetSize( m_FocusField.GetSize() );

		m_FocusField.AddChild( m_FocusFieldInterior );

		PositionHUDComponent( 0, 0 );

		// init target tracker
		m_TrackerObject = (RocketTargetTracker)CreateObject( "RocketTargetTracker" );
		m_TrackerObject.SetHUDTracker( this );
		}

	public void InitWatchPoint()
		{
		m_vCurrWatchPoint.Set( GetScreenWidth()/2.0f, GetScreenHeight()/2.0f, 0.0f );
		m_vCurrWatchPointObjective.Set( GetScreenWidth()/2.0f, GetScreenHeight()/2.0f, 0.0f );
		}

	public void OnDestroy()
		{
		super.OnDestroy();
		if( m_ActiveField != null )
			{
			// A texture id of 0 means no texture was added, so nothing is released.
			if( m_iActiveFieldTex != 0 )
				m_ActiveField.ReleaseTexture( m_iActiveFieldTex );
			RemoveSprite( m_ActiveField );
			m_ActiveField.delete();
			m_ActiveField = null;
			}

		if( m_FocusFieldInterior != null )
			{
			RemoveSprite( m_FocusFieldInterior );
			m_FocusFieldInterior.delete();
			m_FocusFieldInterior = null;
			}
		if( m_FocusField != null )
			{
			if( m_iFocusFieldTex != 0 )
				m_FocusField.ReleaseTexture( m_iFocusFieldTex );
			RemoveSprite( m_FocusField );
			m_FocusField.delete();
			m_FocusField = null;
			}
		if( m_FocusFieldObjectives != null )
			{
			if( m_iFocusFieldTex != 0 )
				m_FocusFieldObjectives.ReleaseTexture( m_iFocusFieldTex );
			RemoveSprite( m_FocusFieldObjectives );
			m_FocusFieldObjectives.delete();
			m_FocusFieldObjectives = null;
			}
		if( m_TrackerObject != null )
			{
			m_TrackerObject.DeactivateOnModule();
			m_TrackerObject.delete();
			m_TrackerObject = null;
			}
		m_TemporaryTarget = null;
		}

	public void Activate()
		{
		if (bActiveFlag)
			return;

		if( m_bDisableInNetGame )
			return;
		if(cHUDManager.m_bIsUserHUDActive){
			return;
		}
		// Only this path closes the current menu, shows the focus field and calls super.Activate;
		// ActivateByHUD only starts the tracker module and draws.
		cHUDManager.DeactivateCurMenu();

		// show the tracker field
		m_FocusField.Show();
		super.Activate();

		// activate the target tracker module
		if( m_TrackerObject != null )
			m_TrackerObject.ActivateOnModule();

		Draw();
		}

	public void ActivateByHUD()
	{
		if( m_bDisableInNetGame )
		return;

		if (bActiveFlag)
			return;
		if(cHUDManager.m_bIsUserHUDActive)
		{
		return;
		}
		if (!cHUDManager.m_bActivateAllowed)
		return;

		// activate the target tracker module
		if( m_TrackerObject != null )
			m_TrackerObject.ActivateOnModule();
		m_bActivatedByHUD = true;

		Draw();
	}
	RocketTargetTracker GetTrackerObject()
		{
		return m_TrackerObject;
		}

	public void Draw()
		{
		super.Draw();
		cHUDManager.HintsMoveTop();
		}

	public void Deactivate()
		{
		if( !bActiveFlag )
			return;

		super.Deactivate();
		RestoreElements();
		if( m_TrackerObject != null )
			m_TrackerObject.DeactivateOnModule();
		// Detach the focus sound so it does not keep playing after the tracker closes.
		if( nFocusSound != 0 )
			{
			cPlayer.DetachSound( nFocusSound );
			nFocusSound = 0;
			}
		m_TemporaryTarget = null;
		}

	public void DeactivateByHUD()
		{
		if( !bActiveFlag && !m_bActivatedByHUD )
			return;
		m_bActivatedByHUD = false;

		RestoreElements();
		if( m_TrackerObject != null )
			m_TrackerObject.DeactivateOnModule();
		if( nFocusSound != 0 )
			{
			cPlayer.DetachSound( nFocusSound );
			nFocusSound = 0;
			}
		}

	public void DrawDo()
		{
		super.DrawDo();

		m_ActiveField.Show();
		}

	public void RestoreElements()
		{
		if( m_ActiveField != null )
			m_ActiveField.Hide();
		if( m_FocusField != null )
			m_FocusField.Hide();
		if( m_FocusFieldObjectives != null )
			m_FocusFieldObjectives.Hide();
		m_TemporaryTarget = null;

		}

	int nFocusSound = 0;
	String m_sFocusSound = null;

	String m_sTargetDistance = Text.Get( "&BINOCULARS_TARGET_DIST&" );
	String m_sDistanceUnit = Text.Get( "&BINOCULARS_DIST_UNIT&" );
	String m_sTargetSize = Text.Get( "&BINOCULARS_TARGET_SIZE&" );

	public void UpdateHUD()
		{
		if( GetTrackerObject() == null || m_bDisableInNetGame )
			return;
		if (!bActiveFlag) {
			return;
		}

		m_fCurrTime = GetTime();

		// update standart field
		java.util.Vector aSecObjs = GetTrackerObject().GetIdentifiedObjects();
		// The sound is attached once when focus is gained; nFocusSound of 0 means none is
		// attached.
		if (GetTrackerObject().IsFirstObjectInFocus() && aSecObjs.size() > 0) {
			// attach sound
			if( nFocusSound == 0 && m_sFocusSound != null )
			nFocusSound = cPlayer.AttachSound( m_sFocusSound );

			// object is in focus
			PositionActive ((ChromeActor)aSecObjs.elementAt(0));

			// get distance
			Vector vTemp = GetTrackerObject().GetTrackedObject().GetPosition();
			vTemp.Sub (cPlayer.GetPosition());
			// The distance is truncated to whole world units before converting, e.g. 12345.7
			// becomes 12345 and then 123.45 m.
			float fDist = (int)vTemp.Len();
			fDist *= 0.01f; // in meters


			// get object size
			Vector vAnotherTemp = new Vector();
			GetTrackerObject().GetTrackedObject().GetMeshExtentsInWorld(vTemp, vAnotherTemp);

			float fSize = (int)Math.abs(vTemp.fY - vAnotherTemp.fY);
			fSize *= 0.01f; // in meters

		} else {
			// object is not in focus
			// detach sound
			if( nFocusSound != 0 )
				{
				cPlayer.DetachSound( nFocusSound );
				nFocusSound = 0;
				}

			PositionActive ((ChromeActor)null);
		}
		// This is stored only after PositionActive has used the old value, so the next elapsed
		// time covers exactly one UpdateHUD interval.
		m_fLastUpdateTime = m_fCurrTime;
	}

	void UpdateHUDObjectives()
	{
	}

	static String GetStringFromFloat( float fValue, int iDigitsAfterDot )
		{
		return HUDBinocularsExtended.GetStringFromFloat( fValue, iDigitsAfterDot );
		}

	public void PositionActive( ChromeActor actor )
		{
		float fScreenWidth = GetScreenWidth();
		float fScreenHeight = GetScreenHeight();

		// position active field
		if( actor == null )
			{
			m_bIsObjectTracked = false;

			// move the point back to the center of screen
			Vector vTemp = new Vector( GetScreenWidth()/2.0f, GetScreenHeight()/2.0f, 0.0f );
			vTemp.Sub( m_vCurrWatchPoint );

			float fDistanceToDest = vTemp.Len();
			vTemp.Normalize();

			// coef for position update
			float fCoef = m_fCurrTime - m_fLastUpdateTime;

			// multiply by current speed
			vTemp.fX *= fScreenWidth*fCoef*_POINT_MOVE_SPEED;
			// Each axis is scaled by its own screen size, so with _POINT_MOVE_SPEED 1.0 the point
			// moves at most one screen width or height per second; on a 1920-pixel-wide screen a
			// 0.016 s frame allows about 30.7 pixels along X.
			vTemp.fY *= fScreenHeight*fCoef*_POINT_MOVE_SPEED;

			// prevent from passing out over the destination point
			if( vTemp.Len() > fDistanceToDest )
				{
				// Shorten the step to the exact remaining distance so the point stops on the
				// target instead of overshooting and oscillating.
				vTemp.Normalize();
				vTemp.Mul( fDistanceToDest );
				}

			m_vCurrWatchPoint.Add( vTemp );

			m_FocusField.Hide();
			m_TemporaryTarget = null;
			}
		else
			{
			m_bIsObjectTracked = true;

			Vector vMin = PointToScreen( cPlayer.Camera, Binoculars.GetMeshPoint(actor));
			vMin.Sub( m_vCurrWatchPoint );

			float fDistanceToDest = vMin.Len();
			vMin.Normalize();

			// coef for position update
			float fCoef = m_fCurrTime - m_fLastUpdateTime;

			// multiply by current speed
			vMin.fX *= fScreenWidth*fCoef*_POINT_MOVE_SPEED;
			vMin.fY *= fScreenHeight*fCoef*_POINT_MOVE_SPEED;

			// prevent from passing out over the destination point
			if( vMin.Len() > fDistanceToDest )
				{
				vMin.Normalize();
				vMin.Mul( fDistanceToDest );
				}

			m_vCurrWatchPoint.Add( vMin );
		// tint the interior by the target's conflict side
		switch (actor.GetConflictSide())
			{
			// Conflict sides other than 1, 2 and 3 leave the interior with its previous colour.
			case 1:
				m_FocusFieldInterior.SetColor( 0.0f, 1.0f, 0.0f );
				break;
			case 2:
				m_FocusFieldInterior.SetColor( 1.0f, 1.0f, 1.0f );
				break;
			case 3:
				m_FocusFieldInterior.SetColor( 1.0f, 0.0f, 0.0f );
				break;
			}

			m_FocusField.Show();
			m_TemporaryTarget = actor;
			}

		float fBoxSize = GetScreenHeight();
		// The tracking area is a square as tall as the screen, centred horizontally; a 1920x1080
		// screen gives a 420-pixel margin on each side.
		float fMarginSize = (GetScreenWidth() - fBoxSize)/2.0f;
		Vector vPos = new Vector( m_vCurrWatchPoint.fX - m_vActiveFieldSize.fX/2.0f, m_vCurrWatchPoint.fY - m_vActiveFieldSize.fY/2.0f, 0.0f );

		// X is kept between margin+64 and width-margin-128 (for the 64-pixel focus field), e.g.
		// 484 to 1372 on 1920x1080.
		if( m_vCurrWatchPoint.fX - m_vActiveFieldSize.fX/2.0f < fMarginSize + m_vFocusFieldSize.fX )
			vPos.fX = fMarginSize + m_vFocusFieldSize.fX;
		else if( m_vCurrWatchPoint.fX - m_vActiveFieldSize.fX/2.0f > GetScreenWidth() - fMarginSize - m_vFocusFieldSize.fX*2.0f )
			vPos.fX = GetScreenWidth() - fMarginSize - m_vFocusFieldSize.fX*2.0f;

		// Y is kept between 64 and height-128, e.g. 64 to 952 on a 1080-high screen.
		if( m_vCurrWatchPoint.fY - m_vActiveFieldSize.fY/2.0f < m_vFocusFieldSize.fY )
			vPos.fY = m_vFocusFieldSize.fY;
		else if( m_vCurrWatchPoint.fY - m_vActiveFieldSize.fY/2.0f > fBoxSize - m_vFocusFieldSize.fY*2.0f )
			vPos.fY = fBoxSize - m_vFocusFieldSize.fY*2.0f;

		m_ActiveField.SetPos( vPos );

		// While nothing is tracked, the hidden focus field keeps its last position.
		if( m_bIsObjectTracked )
			m_FocusField.SetPos( vPos );
		}

	void PositionActive( EditorLocation cLocation )
		{
		}

	// rotates focus field using fBaseRotation as base
	// uses far-complex algorithm to get pseudo-natural motion
	void SetFocusRotation( float fBaseRotation )
		{
		if( m_FocusField == null )
			return;

		// check whether rotation is stopped
		if( m_bStopRotation )
			{
			StartRotatingFocus();
			return;
			}

		// update angle coef
		m_fFocusRotation += m_iFocusRotationDir*(m_fCurrTime - m_fLastUpdateTime)*m_fFocusRotationSpeed;

		if( m_iFocusRotationDir < 0 )
			{
			if( m_fFocusRotation < -m_fCurrMaxFocusRotation )
				{
				m_fFocusRotation = - m_fCurrMaxFocusRotation;
				// The new limit and speed are drawn first; the angle stays clamped at the old
				// limit and swings toward the opposite new one.
				ReverseTurn();
				StopRotatingFocus();
				}
			}
		else if( m_iFocusRotationDir > 0 )
			{
			if( m_fFocusRotation > m_fCurrMaxFocusRotation )
				{
				// change rotation dir
				m_fFocusRotation = m_fCurrMaxFocusRotation;
				ReverseTurn();
				StopRotatingFocus();
				}
			}

		// set the value
		m_FocusField.SetRotation( m_fFocusRotation );
		}

	// reverse turn function
	void ReverseTurn()
		{
		// change maximum possible rotation of focus field
		m_fCurrMaxFocusRotation = GameObject.RandomFloat( _MIN_FOCUS_ROTATION, _MAX_FOCUS_ROTATION );

		// change rotation speed
		m_fFocusRotationSpeed = GameObject.RandomFloat( _MIN_FOCUS_ROTATION_SPEED, _MAX_FOCUS_ROTATION_SPEED );

		// reverse rotation dir
		m_iFocusRotationDir *= -1;
		}

	// function to stop rotation process
	void StopRotatingFocus()
		{
		// About a 30% chance per reversal of pausing for 2 to 4 seconds; a pause already running
		// is not restarted.
		if( !m_bStopRotation && GameObject.RandomFloat(1.0f) < 0.3f )
			{
			// get time interval
			m_bStopRotation = true;
			m_fStopRotationLen = GameObject.RandomFloat( _MIN_STOP_FOCUS_ROTATION_TIME, _MAX_STOP_FOCUS_ROTATION_TIME );
			m_fStopRotationTime = m_fCurrTime;
			}
		}

	// function to start rotation after stop
	void StartRotatingFocus()
		{
		if( !m_bStopRotation )
			return;

		// While paused, SetFocusRotation returns before SetRotation, so the field holds its angle
		// until the pause has elapsed.
		if( m_fStopRotationTime + m_fStopRotationLen < m_fCurrTime )
			m_bStopRotation = false;
		}

	public void PositionHUDComponent( int relX, int relY )
		{
		super.PositionHUDComponent( relX, relY );
		m_ActiveField.SetPos( new Vector( (GetScreenWidth() - m_vActiveFieldSize.fX)/2.0f, (GetScreenHeight() - m_vActiveFieldSize.fY)/2.0f - 25, 0.0f ) );
		
		InitWatchPoint();
		}

	public void SGUpdate()
		{
		super.SGUpdate();

		// reset the update times
		m_fCurrTime = GetTime();
		// With the last update time at zero, the first elapsed time afterwards is large, and the
		// overshoot clamp in PositionActive turns it into a direct jump to the destination.
		m_fLastUpdateTime = 0.0f;
		m_fLastUpdateTimeObjective = 0.0f;

		if( nFocusSound != 0 )
			{
			cPlayer.DetachSound( nFocusSound );
			nFocusSound = 0;
			}
		ForceDeactivate();
		}
	public void OnAudioReinitialize()
		{
		// Reattach only if a sound was attached before, replacing the stored handle.
		if( nFocusSound != 0 && m_sFocusSound != null )
			nFocusSound = cPlayer.AttachSound( m_sFocusSound );
		}
	} //class
