    /**
     * Extends the binoculars HUD with an aiming reticle, a second focus reticle, random screen
     * distortions, two digit readouts and a distance and size readout for the tracked object.
     * OnCreate builds the sprites and digit displays. While the HUD is active, UpdateHUD runs each
     * frame and drives UpdateDisortion, UpdateDigits and PositionActive, which glides the watch
     * point toward the first identified object or back to screen centre. m_fCurrTime and
     * m_fLastUpdateTime are shared by every per-frame step, and their difference is the frame step
     * used for movement and rotation. The deactivate paths and SGUpdate detach the focus sound
     * handle nFocusSound, and OnAudioReinitialize reattaches it.
     */
    public class HUDBinocularsExtended extends HUDBinoculars {

	/**
	 * Minimum seconds between digit readout refreshes in UpdateDigits.
	 */
	static float	_UPDATE_DIGITS_TIME		= 0.1f;
	/**
	 * Watch point speed as a fraction of screen size per second. With a 1920-pixel-wide screen and
	 * a 0.016 s frame, the horizontal step is the normalized direction's X times 30.72 pixels.
	 */
	static float	_POINT_MOVE_SPEED		= 1f;
    /**
     * Degrees of aiming reticle rotation per unit of zoom above the binoculars' minimum zoom.
     */
    static float	_ROTATION_SPEED			= 35;
	/**
	 * Bounds for the random swing limit of the focus reticle, chosen in ReverseTurn.
	 */
	static float	_MIN_FOCUS_ROTATION			= 5;
	static float	_MAX_FOCUS_ROTATION			= 30;
	/**
	 * Bounds for the random swing speed of the focus reticle, in degrees per second.
	 */
	static float	_MIN_FOCUS_ROTATION_SPEED	= 20;
	static float	_MAX_FOCUS_ROTATION_SPEED	= 80;
	/**
	 * Bounds, in seconds, for a random pause of the focus reticle at the end of a swing.
	 */
	static float   _MIN_STOP_FOCUS_ROTATION_TIME = 2 ;
	static float   _MAX_STOP_FOCUS_ROTATION_TIME = 4 ;
	/**
	 * Range of the random delay before a stripe distortion appears.
	 */
	static float	_MIN_TIME_BTW_DISORTIONS	= 0.1f;
	static float	_MAX_TIME_BTW_DISORTIONS = 3.0f;
	/**
	 * How long a stripe distortion stays visible.
	 */
	static float	_DISORTION_TIME			= 0.05f;
	/**
	 * Time per frame of the full-screen animation. It has four frames, so it lasts about 0.2 s.
	 */
	static float	_FRAME_DISORTION_TIME	= 0.05f;
	/**
	 * Eight stripe sprites plus one full-screen sprite, matching RandomInt(9) in UpdateDisortion.
	 */
	static int  _MAX_DISORTIONS			= 9;

	String	m_sDisortionSound		= "Data/Sounds/BinocularsDistortion.wav";
	String	m_sFocusSound			= "Data/Sounds/BinocularsFocus.wav";


	String	m_Disorder1TexName		= "CH_zaklocenia.png";
	String	m_Disorder2TexName		= "CH_zaklocenia2.png";

    /**
     * Texture handles parallel to m_DisorderSprites. A handle of 0 is skipped when textures are
     * released.
     */
    int		m_DisorderTextures[]	= null;
	Sprite  m_DisorderSprites[]		= null;
    /**
     * Stripe height in both screen pixels and texture rows. Eight 32-row stripes cover a 256-row
     * texture.
     */
    int     m_iDisorderTexHeight    = 32;

	/**
	 * When true, the next UpdateDisortion picks a new distortion instead of advancing the current
	 * one.
	 */
	boolean m_bUpdateDisortion		= true;
	float	m_fNextDisortionTime	= 0;
	boolean m_bShowingDisortion		= false;
	/**
	 * Index of the current distortion in m_DisorderSprites, where 8 selects the animated
	 * full-screen one.
	 */
	int		m_iNextDistortionNum	= 0;
	float   m_fDisortionTime		= 0f;

	/**
	 * Current animation frame, from 0 to 3.
	 */
	int		m_iCurrFrame			= 0;
	int		m_iFrameTextures[]		= new int[4];


	String	m_ActiveFieldTexName	= "CH_fokus.png";
	Sprite	m_ActiveField			= null;
    int		m_iActiveFieldTex		= 0;
	Vector	m_vActiveFieldSize		= new Vector(256, 256, 0);

	String	m_FocusFieldTexName		= "CH_fokus2.png";
	Sprite	m_FocusField			= null;
    int		m_iFocusFieldTex		= 0;
	Vector	m_vFocusFieldSize		= new Vector(256, 256, 0);

	/**
	 * Screen-space centre of the reticles. It moves gradually toward its target rather than
	 * jumping.
	 */
	Vector	m_vCurrWatchPoint		= new Vector();

	float	m_fCurrTime				= 0;
	/**
	 * Set at the end of UpdateHUD, so during PositionActive the difference m_fCurrTime minus this
	 * value is the frame duration.
	 */
	float	m_fLastUpdateTime		= 0;


	/**
	 * Set by PositionActive. It decides whether the focus field follows the watch point and
	 * rotates.
	 */
	boolean m_bIsObjectTracked			= false;
	float   m_fCurrMaxFocusRotation		= _MAX_FOCUS_ROTATION;
	float   m_fFocusRotation			= 0;
	float   m_fFocusRotationSpeed		= 10;	// degrees per second
	/**
	 * Either +1 or -1. ReverseTurn flips it.
	 */
	int     m_iFocusRotationDir			= 1; 
	float   m_fStopRotationLen			= 0;
	/**
	 * While true, the focus reticle holds its angle until m_fStopRotationTime plus
	 * m_fStopRotationLen has passed.
	 */
	boolean m_bStopRotation			= false;
	float   m_fStopRotationTime			= 0;

	HUDAdditionalCompass  m_Compass			= null;

	Digits	m_DigitsLeft		= null;
	Digits	m_DigitsRight		= null;

	float	m_fLastDigitsUpdateTime =0;


	public void OnCreate() {

        super.OnCreate();

		// In a net game nothing below is built. UpdateHUD checks the same flag, so the per-frame
		// code never touches the absent sprites.
		if( m_bDisableInNetGame )
			return;

        m_ActiveField		= (Sprite) CreateObject("Sprite");
        m_iActiveFieldTex	= m_ActiveField.AddTexture(m_ActiveFieldTexName, true, false);
        m_ActiveField.SetTexture(m_iActiveFieldTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_ActiveField.ProcessMouse(false);

		// The additive material lets the reticle brighten the view instead of covering it.
		m_ActiveField.SetSpriteMaterial("sprite_blend_add.mat");
        m_ActiveField.SetSize(m_vActiveFieldSize);
        AddSprite(m_ActiveField);

        m_FocusField = (Sprite) CreateObject("Sprite");
        m_iFocusFieldTex = m_FocusField.AddTexture(m_FocusFieldTexName, true, false);
        m_FocusField.SetTexture(m_iFocusFieldTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_FocusField.ProcessMouse(false);

		m_FocusField.SetSpriteMaterial("sprite_blend_add.mat");
        m_FocusField.SetSize(m_vFocusFieldSize);
        AddSprite(m_FocusField);

		InitDisortions();

        m_ActiveField.Hide();

		m_DigitsLeft	= new Digits(GetModule(), 4, 15,  0.1f);
		m_DigitsRight	= new Digits(GetModule(), 10, 15, 0.8f);

		m_DigitsLeft.HideAll();
		m_DigitsRight.HideAll();

		if( m_Compass != null )
			m_Compass.Deactivate();

		// This call needs the sprites created above. It also centres the watch point and sizes the
		// distortion sprites to the screen.
		PositionHUDComponent(0, 0);
	}


	Binoculars GetBinoculars() { return m_Binoculars; }

	void SetCompass(HUDAdditionalCompass compass) { m_Compass = compass; }

	/**
	 * Called from PositionHUDComponent, so a layout change re-centres the watch point.
	 */
	public void InitWatchPoint() {

			m_vCurrWatchPoint.Set(GetScreenWidth()/2f, GetScreenHeight()/2f, 0);
	}

	// Sprites 0..7 are horizontal stripes of one texture, sprite 8 is the full-screen animated distortion
    void InitDisortions() {

		m_DisorderTextures	= new int[_MAX_DISORTIONS];
		m_DisorderSprites	= new Sprite[_MAX_DISORTIONS];

		for( int i=0; i<8; ++i ) {

			m_DisorderSprites[i] = (Sprite) CreateObject("Sprite");
			m_DisorderTextures[i] = m_DisorderSprites[i].AddTexture(m_Disorder2TexName);
			// Stripe i samples texture rows i*32 to (i+1)*32 of 256. For example, stripe 2 uses V
			// from 0.25 to 0.375.
			m_DisorderSprites[i].SetTexture(m_DisorderTextures[i], new Rect(0.0f, i*m_iDisorderTexHeight*(1f/256f), 1.0f, (i+1)*m_iDisorderTexHeight*(1f/256f)));
			m_DisorderSprites[i].ProcessMouse(false);
			m_DisorderSprites[i].SetPos(new Vector());
			AddSprite(m_DisorderSprites[i]);
			m_DisorderSprites[i].SetBlendingMode(25344);
			m_DisorderSprites[i].Hide();
		}

		m_DisorderSprites[8] = (Sprite) CreateObject("Sprite");
		m_DisorderTextures[8] = m_DisorderSprites[8].AddTexture(m_Disorder1TexName);
		m_DisorderSprites[8].SetTexture(m_DisorderTextures[8], new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_DisorderSprites[8].ProcessMouse(false);
		m_DisorderSprites[8].SetPos(new Vector());
		AddSprite(m_DisorderSprites[8]);
		m_DisorderSprites[8].SetBlendingMode(25344);
		m_DisorderSprites[8].Hide();

		InitDisortionsSizes();
	}

	/**
	 * Re-run on each layout so every stripe spans the full width and sprite 8 covers the whole
	 * screen.
	 */
	void InitDisortionsSizes() {

		for( int i=0; i<8; ++i )
			m_DisorderSprites[i].SetSize(new Vector(GetScreenWidth(), m_iDisorderTexHeight, 0));

		m_DisorderSprites[8].SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0));
	}

    public void SetStaticText(String text) {
		// With a compass and its static text display present, that display is set to an empty
		// string. Otherwise nothing happens.
		if( m_Compass != null && m_Compass.m_StaticTextInfo != null ) {
			text = "";
			m_Compass.m_StaticTextInfo.DisplayText(text);
			return;
		}
    }

    public void SetObjectText(String text) {
		// Sends the distance and size readout to the compass object text display. The call is
		// skipped when the compass or its static text display is absent.
		if( m_Compass != null && m_Compass.m_StaticTextInfo != null) {
	        m_Compass.m_ObjectTextInfo.DisplayText(text);
			return;
		}
    }

    public void SetBinoculars(Binoculars binoculars) {
        m_Binoculars = binoculars;
        // The owner is assigned only when both the binoculars and the player exist.
        if (m_Binoculars != null && cPlayer != null)
            m_Binoculars.Owner = cPlayer;
    }

    public void OnDestroy() {

       super.OnDestroy();

       if (m_ActiveField != null) {

            if (m_iActiveFieldTex != 0)
                m_ActiveField.ReleaseTexture(m_iActiveFieldTex);

            RemoveSprite(m_ActiveField);
            m_ActiveField.delete();
            m_ActiveField = null;
        }

		if (m_DisorderSprites != null) {

			// Walks the texture handles by the sprite array's length, so both arrays must keep the
			// same size.
			for( int i=0; i<m_DisorderSprites.length; ++i ) {

				 if (m_DisorderTextures[i] != 0)
					 m_DisorderSprites[i].ReleaseTexture(m_DisorderTextures[i]);

				 RemoveSprite(m_DisorderSprites[i]);
				 m_DisorderSprites[i].delete();
				 m_DisorderSprites[i] = null;
			 }
		 }

       if (m_FocusField != null) {

            if (m_iFocusFieldTex != 0)
                m_FocusField.ReleaseTexture(m_iFocusFieldTex);

            RemoveSprite(m_FocusField);
            m_FocusField.delete();
            m_FocusField = null;
        }

		if( m_DigitsLeft != null )
			m_DigitsLeft.Destroy();

		if( m_DigitsRight != null )
			m_DigitsRight.Destroy();
    }

    public void Activate() {

		// The guards run in order: already active, user HUD open, then the manager's CanActivate
		// check. Only after all pass is the current menu closed.
		if( bActiveFlag )
			return;

		if(cHUDManager.m_bIsUserHUDActive)
			return;

		if (!cHUDManager.CanActivate(12))
			return;

		cHUDManager.DeactivateCurMenu();

		super.Activate();

		Draw();
    }

    public void ActivateByHUD() {

		if( bActiveFlag)
			return;

		if(cHUDManager.m_bIsUserHUDActive)
			return;

		// Unlike Activate, this depends on the manager's allow flag and leaves the current menu
		// open.
		if (!cHUDManager.m_bActivateAllowed)
			return;

		super.ActivateByHUD();

		Draw();
    }

    public void Draw() {

        super.Draw();
        // Hints are moved to the top after drawing so the binocular sprites do not hide them.
        cHUDManager.HintsMoveTop();
    }

    public void Deactivate() {

		if( !bActiveFlag )
			return;

        super.Deactivate();
		// Hides the extra sprites, digits and compass, and then the focus sound is detached so it
		// does not outlive the view.
		RestoreElements();

		if( nFocusSound != 0 ) {

			cPlayer.DetachSound(nFocusSound);
			nFocusSound = 0;
		}
     }

    public void DeactivateByHUD() {

		if( !bActiveFlag )
			return;

		super.DeactivateByHUD();

		RestoreElements();

		if( nFocusSound != 0 ) {

			cPlayer.DetachSound(nFocusSound);
			nFocusSound = 0;
		}
	}

	public void DrawDo() {

        super.DrawDo();

        m_ActiveField.Show();
        m_ActiveField.Hide();

		if( m_Compass == null ) {

			// Falls back to the manager's compass when SetCompass was never called.
			m_Compass = cHUDManager.GetHUDAddCompass();
			CrashLog("[HUDBinocularsExtended] ERROR! Compass was not created !");
			Thread.dumpStack();
		}

		if( m_DigitsLeft != null ) {

			m_DigitsLeft.HideAll();
			m_DigitsRight.HideAll();

		} else {

			CrashLog("[HUDBinocularsExtended] ERROR! Digits not created !");
			Thread.dumpStack();
		}
		// Forces a new distortion pick on the next UpdateHUD after the view is drawn.
		m_bUpdateDisortion = true;
    }

    public void RestoreElements() {

        m_ActiveField.Hide();
        m_FocusField.Hide();

		m_DigitsLeft.HideAll();
		m_DigitsRight.HideAll();

		// Only the current distortion sprite is hidden, since UpdateDisortion shows at most one at
		// a time.
		m_DisorderSprites[m_iNextDistortionNum].Hide();

		if( m_Compass != null )
			m_Compass.Deactivate();
    }

	/**
	 * Handle returned by AttachSound. A value of 0 means no focus sound is attached.
	 */
	int nFocusSound					= 0;

	/**
	 * Localized labels resolved when the object is constructed.
	 */
	String	m_sTargetDistance		= Text.Get("&BINOCULARS_TARGET_DIST&");
	String	m_sDistanceUnit			= Text.Get("&BINOCULARS_DIST_UNIT&");
	String	m_sTargetSize			= Text.Get("&BINOCULARS_TARGET_SIZE&");

	public void UpdateHUD() {

		if( GetBinoculars() != null && !m_bDisableInNetGame ) {

            if( bActiveFlag ) {

                m_fCurrTime = GetTime();
				UpdateDisortion();
				UpdateDigits();

				java.util.Vector aSecObjs = GetBinoculars().GetIdentifiedObjects();

				// The readout and focus sound are used only when the first object is in focus and
				// at least one identified object exists.
				if( GetBinoculars().IsFirstObjectInFocus() && aSecObjs.size() > 0 ) {

					// Attached once per focus period. The else branch detaches it when focus is
					// lost.
					if( nFocusSound == 0 )
						nFocusSound = cPlayer.AttachSound(m_sFocusSound);

					PositionActive((ChromeActor)aSecObjs.elementAt(0));

					Vector vTemp = GetBinoculars().GetTrackedObject().GetPosition();
					vTemp.Sub(cPlayer.GetPosition());

					// The distance is truncated to whole units and then scaled. For example,
					// 1234.7 becomes 1234 and then 12.34.
					float fDist = (int)vTemp.Len();
					fDist *= 0.01f;

					Vector vAnotherTemp = new Vector();

					// Fills vTemp and vAnotherTemp with two extent corners, overwriting the offset
					// stored in vTemp. The Y difference between them gives the height.
					GetBinoculars().GetTrackedObject().GetMeshExtentsInWorld(vTemp, vAnotherTemp);

					float fSize = (int)Math.abs(vTemp.fY - vAnotherTemp.fY);
					fSize *= 0.01f;

					SetObjectText(new StringBuffer(String.valueOf(m_sTargetDistance)).append("\n").
								append(GetStringFromFloat(fDist, 2)).append(" ").append(m_sDistanceUnit).append("\n").
								append(m_sTargetSize).append("\n").
								append(GetStringFromFloat(fSize, 2)).append(" ").append(m_sDistanceUnit).toString());

				} else {

					if( nFocusSound != 0 ) {

						cPlayer.DetachSound(nFocusSound);
						nFocusSound = 0;
					}
					PositionActive(null);
					SetObjectText("");

				}
				// Must come after PositionActive so that the next frame's time difference equals
				// one frame.
				m_fLastUpdateTime = m_fCurrTime;
			}
        }
    }

	void UpdateDisortion() {

		if( m_bUpdateDisortion ) {

			m_fNextDisortionTime = m_fCurrTime + GameObject.RandomFloat(_MIN_TIME_BTW_DISORTIONS, _MAX_TIME_BTW_DISORTIONS);
			// Values 0 to 7 pick a stripe and 8 picks the full-screen animation.
			m_iNextDistortionNum = GameObject.RandomInt(9);
			m_bUpdateDisortion = false;

			m_DisorderSprites[m_iNextDistortionNum].SetAlpha(GameObject.RandomFloat(0.1f, 0.5f));

			if( m_iNextDistortionNum != 8 ) {

				// Each stripe appears at a random height on the screen.
				m_DisorderSprites[m_iNextDistortionNum].SetPos(new Vector(0, GetScreenHeight()*GameObject.RandomFloat(1f), 0));

			} else {

				// The animated distortion restarts at frame 0, and its sound plays when it is
				// picked, not when it is shown.
				m_iCurrFrame = 0;

				SetDisortionAnimTexture(m_iCurrFrame);

				cPlayer.AttachOneShotSound(m_sDisortionSound);
			}

		} else {

			if( m_iNextDistortionNum != 8 ) {

				// A stripe waits for its scheduled time, shows for _DISORTION_TIME, then hides and
				// requests the next pick.
				if( m_fCurrTime > m_fNextDisortionTime ) {

					if( m_bShowingDisortion ) {

						if( m_fDisortionTime+_DISORTION_TIME > m_fCurrTime )
							return;

						m_DisorderSprites[m_iNextDistortionNum].Hide();

						m_bShowingDisortion = false;
						m_bUpdateDisortion = true;

					} else {

						m_bShowingDisortion = true;
						m_DisorderSprites[m_iNextDistortionNum].Show();
						m_fDisortionTime = m_fCurrTime;

						cPlayer.AttachOneShotSound(m_sDisortionSound);
					}
				}

			} else {

				// The animation ignores m_fNextDisortionTime and shows on the frame after it is
				// picked.
				if( m_bShowingDisortion ) {

					if( m_fDisortionTime+_FRAME_DISORTION_TIME > m_fCurrTime )
						return;

					m_fDisortionTime = m_fCurrTime;

					// Once frame 3 has been held for one frame time, the sprite hides and a new
					// pick is requested.
					if( m_iCurrFrame == 3 ) {

						m_DisorderSprites[m_iNextDistortionNum].Hide();

						m_bShowingDisortion = false;

						m_bUpdateDisortion = true;
						return;
					}

					++m_iCurrFrame;
					SetDisortionAnimTexture(m_iCurrFrame);

				} else {

					m_bShowingDisortion = true;
					m_DisorderSprites[m_iNextDistortionNum].Show();
				}
			}
		}
	}

	void SetDisortionAnimTexture(int iTexture) {

		// The texture holds four 128-row frames in 512 rows, so frame 2 maps to V from 0.5 to
		// 0.75. The fixed alpha replaces the random alpha set at pick time.
		m_DisorderSprites[8].SetTexture(m_DisorderTextures[8], new Rect(0.0f, iTexture*128f*(1f/512f), 1.0f, (iTexture+1)*128f*(1f/512f)));
		m_DisorderSprites[8].SetAlpha(0.1f);
	}

    static String GetStringFromFloat(float fValue, int iDigitsAfterDot) {

		// Truncates rather than rounds. For example, 12.345 with 2 digits gives 12, then 0.345 *
		// 100 = 34.5, which becomes 34, giving "12.34".
		int iBeforeDot = (int)fValue;

		if( iDigitsAfterDot == 0 )
			return new StringBuffer().append(iBeforeDot).toString();

		float fAfterDot = fValue-iBeforeDot;

		fAfterDot *= (float)Math.pow(10f, iDigitsAfterDot);

		// keep leading zeros of the fractional part
		String sAfterDot = String.valueOf((int)fAfterDot);
		while( sAfterDot.length() < iDigitsAfterDot )
			sAfterDot = "0" + sAfterDot;

		return new StringBuffer().append(iBeforeDot).append(".").append(sAfterDot).toString();
	}

	public void PositionActive(ChromeActor actor) {

		float fScreenWidth = (float)GetScreenWidth();
		float fScreenHeight = (float)GetScreenHeight();
		Vector vTemp = null;

		// Both branches move the watch point toward a target by a per-axis step of screen size
		// times frame time. Without a tracked actor the target is the screen centre.
		if( actor == null ) {

			m_bIsObjectTracked = false;
			vTemp = new Vector(GetScreenWidth()/2f, GetScreenHeight()/2f, 0);
			vTemp.Sub(m_vCurrWatchPoint);

			float fDistanceToDest = vTemp.Len();
			vTemp.Normalize();

			float fCoef = m_fCurrTime-m_fLastUpdateTime;

			vTemp.fX *= (fScreenWidth*fCoef)*_POINT_MOVE_SPEED;
			vTemp.fY *= (fScreenHeight*fCoef)*_POINT_MOVE_SPEED;

			// Clamps the step so the point never overshoots. For example, 10 pixels left with a
			// 30-pixel step moves exactly 10.
			if( vTemp.Len() > fDistanceToDest ) {

				vTemp.Normalize();
				vTemp.Mul(fDistanceToDest);
			}

			m_vCurrWatchPoint.Add(vTemp);
			m_FocusField.Hide();

		} else {

			m_bIsObjectTracked = true;
			vTemp = Binoculars.GetMeshPoint(actor);

			// The target is the actor's mesh point projected through the player's camera.
			Vector vMin = PointToScreen(cPlayer.Camera, vTemp);
			vMin.Sub(m_vCurrWatchPoint);

			float fDistanceToDest = vMin.Len();
			vMin.Normalize();

			float fCoef = m_fCurrTime-m_fLastUpdateTime;
			vMin.fX *= (fScreenWidth*fCoef)*_POINT_MOVE_SPEED;
			vMin.fY *= (fScreenHeight*fCoef)*_POINT_MOVE_SPEED;

			if( vMin.Len() > fDistanceToDest ) {

				vMin.Normalize();
				vMin.Mul(fDistanceToDest);
			}

			m_vCurrWatchPoint.Add(vMin);
			m_FocusField.Show();
		}

		// Sprite positions are top-left corners, so the reticle is offset by half its size, 128
		// pixels for a 256-pixel field.
		Vector vPos = new Vector(m_vCurrWatchPoint.fX-m_vActiveFieldSize.fX/2, m_vCurrWatchPoint.fY-m_vActiveFieldSize.fY/2, 0);
		m_ActiveField.SetPos(vPos);

		if( m_bIsObjectTracked )
			m_FocusField.SetPos(vPos);

        // For example, zoom 3 with minimum zoom 1 gives (3 - 1) * 35 = 70 degrees.
        float fZoomRotation = (m_Binoculars.cZoomer.GetZoom()-m_Binoculars.fMinZoom)*_ROTATION_SPEED;
        m_ActiveField.SetRotation(fZoomRotation);

		if( m_bIsObjectTracked )
			SetFocusRotation(fZoomRotation);
    }

	void SetFocusRotation(float fBaseRotation) {

		// During a pause the angle is left unchanged. StartRotatingFocus only ends the pause once
		// its time has run out.
		if( m_bStopRotation ) {

			StartRotatingFocus();
			return;
		}

		// For example, direction 1, speed 40 and a 0.02 s frame add 0.8 degrees.
		m_fFocusRotation += m_iFocusRotationDir*(m_fCurrTime-m_fLastUpdateTime)*m_fFocusRotationSpeed;

		if( m_iFocusRotationDir < 0 ) {

			if( m_fFocusRotation < -m_fCurrMaxFocusRotation ) {

				// Clamps to the old limit before ReverseTurn picks a new limit and speed and
				// reverses the direction.
				m_fFocusRotation = -m_fCurrMaxFocusRotation;
				ReverseTurn();

				StopRotatingFocus();
			}

		} else if( m_iFocusRotationDir > 0 ) {

			if( m_fFocusRotation > m_fCurrMaxFocusRotation ) {

				m_fFocusRotation = m_fCurrMaxFocusRotation;
				ReverseTurn();

				StopRotatingFocus();
			}
		}

		m_FocusField.SetRotation(m_fFocusRotation);
	}

	void ReverseTurn(){

		m_fCurrMaxFocusRotation = GameObject.RandomFloat(_MIN_FOCUS_ROTATION, _MAX_FOCUS_ROTATION);
		m_fFocusRotationSpeed = GameObject.RandomFloat(_MIN_FOCUS_ROTATION_SPEED, _MAX_FOCUS_ROTATION_SPEED);

		m_iFocusRotationDir *= -1;
	}

	void StopRotatingFocus() {

		if( m_bStopRotation )
			return;

		// Gives a 30% chance of a pause at each turn. The pause length is taken from the stop-time
		// bounds.
		if( GameObject.RandomFloat(1) < 0.3f ) {

			m_bStopRotation = true;
			m_fStopRotationLen = GameObject.RandomFloat(_MIN_STOP_FOCUS_ROTATION_TIME, _MAX_STOP_FOCUS_ROTATION_TIME);
			m_fStopRotationTime = m_fCurrTime;
		}
	}

	void StartRotatingFocus() {

		if( m_bStopRotation == false )
			return;

		// The pause ends only once the elapsed time exceeds its length.
		if( m_fStopRotationTime + m_fStopRotationLen < m_fCurrTime )
			 m_bStopRotation = false;
	}

    public void PositionHUDComponent(int RelX, int RelY) {

        super.PositionHUDComponent(RelX, RelY);

        // Both reticles are placed 25 pixels above centre, and both use the active field's size.
        m_ActiveField.SetPos(new Vector((GetScreenWidth() - m_vActiveFieldSize.fX) / 2, (GetScreenHeight()  - m_vActiveFieldSize.fY) / 2-25, 0));
		m_FocusField.SetPos(new Vector((GetScreenWidth() - m_vActiveFieldSize.fX) / 2, (GetScreenHeight() - m_vActiveFieldSize.fY) / 2-25, 0));

		InitWatchPoint();
		InitDisortionsSizes();
    }

	void UpdateDigits() {

		// The digit readouts refresh at most once per _UPDATE_DIGITS_TIME, not every frame.
		if( m_fLastDigitsUpdateTime+_UPDATE_DIGITS_TIME < m_fCurrTime ) {

			m_DigitsLeft.UpdateText();
			m_DigitsRight.UpdateText();
			m_fLastDigitsUpdateTime = m_fCurrTime;
		}
	}

	public void SGUpdate() {

		super.SGUpdate();

		m_fCurrTime					= GetTime();
		// Clears the stored times, so a pending stripe distortion can appear at once, and forces
		// the HUD closed after dropping the focus sound.
		m_fLastUpdateTime			= 0;
		m_fNextDisortionTime		= 0;


		if( nFocusSound != 0 ) {

			cPlayer.DetachSound(nFocusSound);
			nFocusSound = 0;
		}
		ForceDeactivate();
	}

	public void OnAudioReinitialize() {

		// Replaces a handle lost during the audio reset, but only if a focus sound was attached
		// before it.
		if( nFocusSound != 0 )
			nFocusSound = cPlayer.AttachSound(m_sFocusSound);
	}
}
