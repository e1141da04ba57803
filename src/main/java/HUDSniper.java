/**
 * Shows a scope overlay for a zoomed weapon. OnCreate builds a square background sprite as tall as
 * the screen, with two margin sprites that fill the width left on each side. SetWeapon picks the
 * background texture and the zoom turn per zoom unit from the weapon's inventory index.
 * PositionActive shows or hides m_cFocusField and sets a target angle that UpdateZoomRotation
 * eases m_cActiveField toward. It also swings m_cActiveFieldRot back and forth between random
 * limits, with random pauses. UpdateDisortion runs a timed cycle that flashes noise strips or a
 * four-frame full-screen noise animation, and SGUpdate resets the stored timestamps so elapsed
 * times restart from now.
 */
public class HUDSniper extends HUDComponent
{
	/**
	 * Distortion timing in GetTime units: the gap before the next distortion lies between the
	 * first two values, a strip stays visible for _DISORTION_TIME, and the animated sprite changes
	 * frame every _FRAME_DISORTION_TIME.
	 */
	static float _MIN_TIME_BTW_DISORTIONS = 0.1f;
	static float _MAX_TIME_BTW_DISORTIONS = 3.0f;
	static float _DISORTION_TIME = 0.05f;
	static float _FRAME_DISORTION_TIME = 0.05f;
	/**
	 * Nine distortion sprites: indexes 0 to 7 are thin strips and index 8 is the full-screen
	 * animated one, so any chosen index must stay within 0..8.
	 */
	static int _MAX_DISORTIONS = 9;

	//The time between position and rotation update
	float _UPDATE_TIME = 0.1f;

	/**
	 * Static, like _ZOOM_ROTATION_STEP, so the last SetWeapon call on any instance sets both
	 * values for all instances.
	 */
	static int m_nWeaponId = 0;

	//Each zoom rotation is this long
	static float _ZOOM_ROTATION_STEP = 0.0f;

	/**
	 * ReverseTurn draws each new swing limit from this range, applied on either side of zero.
	 */
	static float _MIN_FOCUS_ROTATION = 5.0f;
	static float _MAX_FOCUS_ROTATION = 30.0f;

	/**
	 * Rotation added per unit of elapsed time; for each swing, ReverseTurn draws a new speed from
	 * this range.
	 */
	static float _MIN_FOCUS_ROTATION_SPEED = 20.0f;
	static float _MAX_FOCUS_ROTATION_SPEED = 80.0f;

	/**
	 * Length of a pause that StopRotatingFocus may start, during which the focus rotation holds
	 * still.
	 */
	static float _MIN_STOP_FOCUS_ROTATION_TIME = 2.0f;
	static float _MAX_STOP_FOCUS_ROTATION_TIME = 4.0f;

	//Sounds
	String m_sDisortionSound = "Data/Sounds/BinocularsDistortion.wav";
	String m_sFocusSound = "Data/Sounds/BinocularsFocus.wav";

	/**
	 * Handles from cPlayer.AttachSound, where zero means nothing is attached; Deactivate and
	 * OnAudioReinitialize test for zero.
	 */
	int nFocusSound = 0;
	int nBreathSound = 0;

	Weapon m_cWeaponSniper = null;

	//Disortionss
	String m_Disorder1TexName = "CH_zaklocenia.png";
	String m_Disorder2TexName = "CH_zaklocenia2.png";
	int[] m_DisorderTextures = null;
	Sprite[] m_DisorderSprites = null;
	/**
	 * Each strip takes this many rows of a 256-row texture, so eight strips of 32 fill it exactly.
	 */
	int m_iDisorderTexHeight = 32;

	/**
	 * m_bUpdateDisortion asks for the next distortion to be scheduled, m_bShowingDisortion marks
	 * one as on screen, and m_fDisortionTime holds when it was shown or last changed frame.
	 */
	boolean m_bUpdateDisortion = true;
	float m_fNextDisortionTime = 0.0f;
	boolean m_bShowingDisortion = false;
	int m_iNextDistortionNum = 0;
	float m_fDisortionTime = 0.0f;

	int m_iCurrFrame = 0;
	int[] m_iFrameTextures = new int[4];

	//Default texture
	final String m_sSniperTextureName = "CH_P_Sniper_base.png";
	final String m_sSniperHeavyTextureName = "CH_P_Sniper_base2.png";
	final String m_sSentryRocketLauncher = "CH_P_Sentry_Rocket.png";
	final String m_sMissileLauncher = "CH_P_Sniper_BaseRPG.png";

	String m_sBkgTextureName = "";
	float m_fBkgTexSize = 512.0f;
	Sprite m_cBkg = null;
	int m_iBkgTex = 0;

	Sprite m_cLeftMargin = null;
	Sprite m_cRightMargin = null;
	int m_nLeftTex = 0;
	int m_nRightTex = 0;

	String m_sActiveFieldTexName = "CH_P_Sniper_Zoom.png";
	Sprite m_cActiveField = null;
	int m_iActiveFieldTex = 0;
	Vector m_vActiveFieldSize = new Vector(256, 256, 0);

	String m_sActiveFieldRotTexName = "CH_P_Sniper_rotate.png";
	Sprite m_cActiveFieldRot = null;
	int m_iActiveFieldRotTex = 0;
	Vector m_vActiveFieldRotSize = new Vector(256, 256, 0);

	String m_sFocusFieldTexName = "CH_P_Sniper_FocusOn.png";
	Sprite m_cFocusField = null;
	int m_iFocusFieldTex = 0;
	Vector m_vFocusFieldSize = new Vector(128, 128, 0);

	Vector m_vCurrWatchPoint = new Vector();
	float m_fCurrTime = 0.0f;
	float m_fLastUpdateTime = 0.0f;
	/**
	 * Starts at the widest limit; ReverseTurn replaces it at each turn.
	 */
	float m_fCurrMaxFocusRotation = _MAX_FOCUS_ROTATION;
	float m_fFocusRotation = 0.0f;
	float m_fFocusRotationSpeed = 10.0f;
	/**
	 * Always +1 or -1; ReverseTurn flips the sign.
	 */
	int m_iFocusRotationDir = 1;
	float m_fStopRotationLen  = 0.0f;
	boolean m_bStopRotation = false;
	float m_fStopRotationTime = 0.0f;

	HUDAdditionalCompassSniper m_Compass = null;

	public HUDSniper() {}

	public void OnCreate()
	{
		super.OnCreate();

		if(m_bDisableInNetGame)
			return;

		//Calculate the margin sizes
		float fBoxSize = GetScreenHeight();
		// Example: on a 1280×720 screen the box is 720 wide, each margin is 280, and the right
		// margin starts at x 1000.
		float fMarginSize = (GetScreenWidth() - fBoxSize) / 2.0f;

		//Central icon
		m_cBkg = (Sprite)CreateObject("Sprite");
		m_cBkg.ProcessMouse(false);
		m_cBkg.SetSize(new Vector(fBoxSize, fBoxSize, 0.0f));
		m_cBkg.SetPos(new Vector(fMarginSize, 0.0f, 0.0f));
		m_cBkg.MoveTop();
		AddSprite(m_cBkg);
		m_cBkg.SetBlendingMode(24832);

		m_cLeftMargin = (Sprite)CreateObject("Sprite");
		// The handle is kept so OnDestroy can release this texture.
		m_nLeftTex = m_cLeftMargin.AddTexture("CH_P_Sniper_left.png", true, false);

		m_cLeftMargin.SetTexture(m_nLeftTex, new Rect(0, 0, 1, 1));
		m_cLeftMargin.ProcessMouse(false);
		m_cLeftMargin.SetSize( new Vector(fMarginSize, fBoxSize, 0.0f));
		m_cLeftMargin.SetPos( new Vector(0.0f, 0.0f, 0.0f));
		m_cBkg.AddChild(m_cLeftMargin);
		m_cLeftMargin.Show();

		m_cRightMargin = (Sprite)CreateObject("Sprite");
		m_nRightTex = m_cRightMargin.AddTexture("CH_P_Sniper_right.png", true, false);
		m_cRightMargin.SetTexture(m_nRightTex, new Rect(0, 0, 1, 1));
		m_cRightMargin.ProcessMouse(false);
		m_cRightMargin.SetSize( new  Vector(fMarginSize, fBoxSize, 0.0f));
		m_cRightMargin.SetPos( new Vector(fBoxSize + fMarginSize, 0, 0.0f));
		m_cBkg.AddChild(m_cRightMargin);
		m_cRightMargin.Show();

		ActivateOnModule();

		PositionHUDComponent(0, 0);

		RegisterKeyRequest();
	}

	void SetCompass(HUDAdditionalCompassSniper compass) { m_Compass = compass; }

	public void InitWatchPoint()
	{
		// Example: on 1280×720 the watch point becomes (640, 360).
		m_vCurrWatchPoint.Set(GetScreenWidth() / 2.0f, GetScreenHeight() / 2.0f, 0.0f);
	}

	void InitDisortions()
	{
		m_DisorderTextures = new int[_MAX_DISORTIONS];
		m_DisorderSprites =  new Sprite[_MAX_DISORTIONS];

		//Create sprites
		for(int i = 0;i<8;i++)
		{
			// Every strip loads the same texture and shows only its own 32-row band of it.
			m_DisorderSprites[i] = (Sprite)CreateObject("Sprite");
			m_DisorderTextures[i] = m_DisorderSprites[i].AddTexture(m_Disorder2TexName);
			// Example: strip 2 maps rows 64 to 96, giving v from 0.25 to 0.375.
			m_DisorderSprites[i].SetTexture(m_DisorderTextures[i], new Rect(0, i * m_iDisorderTexHeight * 1.0f / 256.0f ,1, (i+1) * m_iDisorderTexHeight * 1.0f/ 256.0f ));
			m_DisorderSprites[i].ProcessMouse(false);
			m_DisorderSprites[i].SetPos(new Vector());
			AddSprite(m_DisorderSprites[i]);
			m_DisorderSprites[i].SetBlendingMode(25344);
			m_DisorderSprites[i].Hide();
		}


		//One wider sprite with animation
		m_DisorderSprites[8] = (Sprite)CreateObject("Sprite");
		// Shows the whole texture for now; SetDisortionAnimTexture narrows it to one frame when
		// the animation plays.
		m_DisorderTextures[8] = m_DisorderSprites[8].AddTexture(m_Disorder1TexName);
		m_DisorderSprites[8].SetTexture(m_DisorderTextures[8], new Rect(0, 0 ,1,1));
		m_DisorderSprites[8].ProcessMouse(false);
		m_DisorderSprites[8].SetPos(new Vector());
		AddSprite(m_DisorderSprites[8]);
		m_DisorderSprites[8].SetBlendingMode(25344);
		m_DisorderSprites[8].Hide();


		//Size sprites
		InitDisortionsSizes();
	}

	/**
	 * Strips span the full screen width at 32 pixels high, and sprite 8 covers the whole screen,
	 * so InitDisortions must run first to create them.
	 */
	void InitDisortionsSizes()
	{
		for(int i = 0;i<8;i++)
		{
			m_DisorderSprites[i].SetSize(new Vector(GetScreenWidth(), m_iDisorderTexHeight, 0));
		}

		m_DisorderSprites[8].SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0));
	}


	/*---------------------------------------------------------------
	Function used to set and hide additional compass stuff
	---------------------------------------------------------------*/

	public void SetStaticText(String text)
	{
		// Does nothing when no compass is set or the compass lacks this text field.
		if (m_Compass == null || m_Compass.m_StaticTextInfo == null) return;
		m_Compass.m_StaticTextInfo.DisplayText(text);
	}

	public void SetObjectText(String text)
	{
		if (m_Compass == null || m_Compass.m_ObjectTextInfo == null) return;
		m_Compass.m_ObjectTextInfo.DisplayText(text);
	}

	/*---------------------------------------------------------------
	Function used to set particular weapon instance
	---------------------------------------------------------------*/
	public void SetWeapon(Weapon cWeapon)
	{
		m_cWeaponSniper = cWeapon;
		// With no weapon the id is 0, which no case below matches, so the background stays.
		m_nWeaponId = cWeapon != null ? cWeapon.nInvIndex : 0;

		// The owner is set only when both the weapon and cPlayer exist.
		if((m_cWeaponSniper != null) && (cPlayer != null))
		{
			m_cWeaponSniper.Owner = cPlayer;
		}
		

		//Check the weapon
		String sOldTexture = m_sBkgTextureName;
		// Only ids 9, 10 and 14 are handled; any other id keeps the previous texture name and zoom
		// step.
		switch(m_nWeaponId)
		{
		case 9:
			// The step spreads 90 degrees over the zoom range; for example, a base zoom of 2 and a
			// maximum of 8 give 15 degrees per zoom unit, so full zoom turns 90 degrees.
			_ZOOM_ROTATION_STEP = 90.0f / (cWeapon.cZoomer.GetMaxZoom() - cWeapon.cZoomer.GetBaseZoom());
			m_sBkgTextureName = m_sSniperTextureName;
			break;
		case 10:
			_ZOOM_ROTATION_STEP = 180.0f / (cWeapon.cZoomer.GetMaxZoom() - cWeapon.cZoomer.GetBaseZoom());
			m_sBkgTextureName = m_sSniperHeavyTextureName;
			break;
		case 14:
			_ZOOM_ROTATION_STEP = 90.0f / (cWeapon.cZoomer.GetMaxZoom() - cWeapon.cZoomer.GetBaseZoom());
			m_sBkgTextureName = m_sSentryRocketLauncher;
			// An RPG7 shares id 14 but swaps in its own background.
			if(cWeapon instanceof WeaponRPG7)
			{
				m_sBkgTextureName = m_sMissileLauncher;
			}
			break;
		}

		// Releases the loaded texture when the chosen name is a different String reference, so the
		// block below loads the new one.
		if(m_iBkgTex != 0 && m_sBkgTextureName != sOldTexture)
		{
			m_cBkg.ReleaseTexture(m_iBkgTex);
			m_iBkgTex = 0;
		}

		//Reload the texture if needed
		if(m_iBkgTex == 0 && m_cBkg != null)
		{
			// m_cBkg is null when OnCreate returned early in a net game, and then no texture is
			// loaded.
			m_iBkgTex = m_cBkg.AddTexture(m_sBkgTextureName);
			m_cBkg.SetTexture(m_iBkgTex, new Rect(0,0,1,1));
		}
	}

	public void OnDestroy()
	{
		super.OnDestroy();

		//Destroy the textures
		if(m_cActiveField != null)
		{
			// Each sprite is torn down in the same order: release its texture, remove it, delete
			// it, then null the field.
			if(m_iActiveFieldTex != 0)
			{
				m_cActiveField.ReleaseTexture(m_iActiveFieldTex);
			}
			RemoveSprite(m_cActiveField);
			m_cActiveField.delete();
			m_cActiveField = null;
		}

		if(m_cActiveFieldRot != null)
		{
			if(m_iActiveFieldRotTex != 0)
			{
				m_cActiveFieldRot.ReleaseTexture(m_iActiveFieldRotTex);
			}
			RemoveSprite(m_cActiveFieldRot);
			m_cActiveFieldRot.delete();
			m_cActiveFieldRot = null;
		}

		if(m_DisorderSprites != null)
		{
			// InitDisortions fills all nine slots, so this loop expects no null entries.
			for(int i = 0;i<m_DisorderSprites.length;i++)
			{
				if(m_DisorderTextures[i] != 0)
				{
					m_DisorderSprites[i].ReleaseTexture(m_DisorderTextures[i]);
				}
				RemoveSprite(m_DisorderSprites[i]);
				m_DisorderSprites[i].delete();
				m_DisorderSprites[i] = null;
			}
		}

		//Destroy focus texture
		if(m_cFocusField != null)
		{
			if(m_iFocusFieldTex != 0)
			{
				m_cFocusField.ReleaseTexture(m_iFocusFieldTex);
			}
			RemoveSprite(m_cFocusField);
			m_cFocusField.delete();
			m_cFocusField = null;
		}

		if(m_cLeftMargin != null)
		{
			// Margin textures are released without a zero check, because OnCreate loads them
			// whenever it creates the margins.
			m_cLeftMargin.ReleaseTexture(m_nLeftTex);
			RemoveSprite(m_cLeftMargin);
			m_cLeftMargin.delete();
			m_cLeftMargin = null;
		}

		if(m_cRightMargin != null)
		{
			m_cRightMargin.ReleaseTexture(m_nRightTex);
			RemoveSprite(m_cRightMargin);
			m_cRightMargin.delete();
			m_cRightMargin = null;
		}

		if(m_cBkg != null)
		{
			if(m_iBkgTex != 0)
			{
				m_cBkg.ReleaseTexture(m_iBkgTex);
			}
			RemoveSprite(m_cBkg);
			m_cBkg.delete();
			m_cBkg = null;
		}
	}


	/**
	 * Unlike Activate, this skips the user-HUD and CanActivate(11) checks.
	 */
	public void ActivateForMovie()
	{
		//Is this component already active ?
		if(bActiveFlag )
			return;

		// Queues MoveTop on the object from GetHUDNiunia, with a 0.0 delay, before this component
		// activates.
		if(cHUDManager.GetHUDNiunia() != null)
		{
			cHUDManager.GetHUDNiunia().CallMethodIn("MoveTop", 0.0f);
		}

		super.Activate();

		Draw();
	}


	/*---------------------------------------------------------------
	Activation and deactivation
	---------------------------------------------------------------*/
	public void Activate()
	{
		//Is this component already active ?
		if(bActiveFlag )
			return;

		//check if some user hud is active
		if(cHUDManager.m_bIsUserHUDActive == true)
			return;


		// The HUD manager can refuse activation, in which case nothing changes.
		if(cHUDManager.CanActivate(11) == false)
			return;

        if(cHUDManager.GetHUDNiunia() != null)
        {
            cHUDManager.GetHUDNiunia().CallMethodIn("MoveTop", 0.0f);
        }

		super.Activate();

		Draw();
	}

	public void Draw()
	{
		super.Draw();
		// HintsMoveTop runs after the base draw, every time Draw is called.
		cHUDManager.HintsMoveTop();
	}


	public void Deactivate()
	{
		if(bActiveFlag == false)
			return;

		// The base deactivation runs first, then the sprites are hidden, then sounds are detached.
		super.Deactivate();

		RestoreElements();

		//Detach the sounds
		if(nFocusSound != 0)
		{
			// Resetting the handle to zero stops OnAudioReinitialize from reattaching this sound.
			cPlayer.DetachSound(nFocusSound);
			nFocusSound = 0;
		}

		if(nBreathSound != 0)
		{
			cPlayer.DetachSound(nBreathSound);
			nBreathSound = 0;
		}
	}


    public void DrawDo()
    {
        super.DrawDo();
		// Guarded because m_cBkg stays null when OnCreate returns early in a net game.
		if(m_cBkg != null)
            m_cBkg.Show();
    }

	public void RestoreElements()
	{
		if(m_cBkg != null)
		{
			// The compass is deactivated only when the background exists.
			m_cBkg.Hide();
			if(m_Compass != null)
				m_Compass.Deactivate();
		}
	}


	/*---------------------------------------------------------------
	Position update functions
	---------------------------------------------------------------*/
	public void OnFrame()
	{
		// Per-frame work runs only while the component is active.
		if(bActiveFlag == true)
			UpdateHUD();
	}

	public void UpdateHUD()
	{
		//Time update and check
		if(m_cWeaponSniper != null)
		{
			if(m_bDisableInNetGame)
				return;

			m_fCurrTime = GetTime();

			// Throttles updates to _UPDATE_TIME: if the last update was at 1.00, a call at 1.05
			// returns and a call at 1.10 goes on.
			if(m_fCurrTime - m_fLastUpdateTime < _UPDATE_TIME)
				return;
			//Update time
			m_fLastUpdateTime = m_fCurrTime;
		}
	}

	void UpdateDisortion()
	{
		if(m_bUpdateDisortion)
		{
			//Choose the next disortion and its time
			m_fNextDisortionTime = m_fCurrTime + GameObject.RandomFloat(_MIN_TIME_BTW_DISORTIONS, _MAX_TIME_BTW_DISORTIONS);
			// The result indexes m_DisorderSprites, so it must lie within 0..8.
			m_iNextDistortionNum = GameObject.RandomInt(9);
			m_bUpdateDisortion = false;
			// Gives each distortion a random strength; SetDisortionAnimTexture later overrides
			// this for sprite 8.
			m_DisorderSprites[m_iNextDistortionNum].SetAlpha(GameObject.RandomFloat(0.1f, 0.5f));

			if(m_iNextDistortionNum != 8)
			{
				// The strip is placed at a random height, a fraction of the screen height.
				m_DisorderSprites[m_iNextDistortionNum].SetPos(new Vector(0.0f, GetScreenHeight() * GameObject.RandomFloat(1.0f), 0.0f));
			}
			else
			{
				//Start the animated disortion from the first frame
				m_iCurrFrame = 0;
				// The animated distortion plays its sound when scheduled, not when shown.
				SetDisortionAnimTexture(m_iCurrFrame);
				cPlayer.AttachOneShotSound(m_sDisortionSound);
			}
		}
		else
		if(m_iNextDistortionNum != 8)
		{
			// A strip waits for its scheduled time, then shows for _DISORTION_TIME before hiding
			// and asking for a new schedule.
			if(m_fCurrTime > m_fNextDisortionTime)
			{
				if(m_bShowingDisortion)
				{
					// Example: shown at 5.00, the strip stays visible until the time passes 5.05.
					if(m_fDisortionTime + _DISORTION_TIME > m_fCurrTime)
						return;

					m_DisorderSprites[m_iNextDistortionNum].Hide();
					m_bShowingDisortion = false;
					m_bUpdateDisortion = true;
				}
				else
				{
					m_bShowingDisortion = true;
					m_DisorderSprites[m_iNextDistortionNum].Show();
					m_fDisortionTime = m_fCurrTime;
					cPlayer.AttachOneShotSound(m_sDisortionSound);
				}
			}
		}
		else
		if(m_bShowingDisortion)
		{
			//Animated disortion, switch frames
			if(m_fDisortionTime + _FRAME_DISORTION_TIME > m_fCurrTime)
				return;

			// The frame timer restarts at each change, so each frame lasts about
			// _FRAME_DISORTION_TIME.
			m_fDisortionTime = m_fCurrTime;

			// Frames run 0 to 3; frame 3 stays up for one interval, then the sprite hides and the
			// next distortion gets scheduled.
			if(m_iCurrFrame == 3)
			{
				m_DisorderSprites[m_iNextDistortionNum].Hide();
				m_bShowingDisortion = false;
				m_bUpdateDisortion = true;
				return;
			}

			m_iCurrFrame++;
			SetDisortionAnimTexture(m_iCurrFrame);
		}
		else
		{
			// The animated distortion is shown on the call after scheduling, without checking
			// m_fNextDisortionTime.
			m_bShowingDisortion = true;
			m_DisorderSprites[m_iNextDistortionNum].Show();
		}
	}

	void SetDisortionAnimTexture(int iTexture)
	{
		//Frames are 128 pixels high in a 512 pixel texture
		m_DisorderSprites[8].SetTexture(m_DisorderTextures[8],new Rect(0, iTexture * 128.0f/512.0f ,1, (iTexture+1) * 128.0f/512.0f));
		// Sets sprite 8 to a fixed alpha on every frame change, replacing the random one chosen at
		// scheduling.
		m_DisorderSprites[8].SetAlpha(0.1f);

	}




	static String GetStringFromFloat(float fValue, int iDigitsAfterDot)
	{
		// Formatting is delegated to HUDBinocularsExtended.
		return HUDBinocularsExtended.GetStringFromFloat(fValue, iDigitsAfterDot);
	}

	public void PositionActive(ChromeActor cActor)
	{
		if(cActor == null)
		{
			// m_cFocusField must already exist, since it is used without a null check.
			m_cFocusField.Hide();
		}
		else
		{
			m_cFocusField.Show();
		}

		//Set the rotations
		final float fZoomRotation = (m_cWeaponSniper.cZoomer.GetZoom() - m_cWeaponSniper.cZoomer.GetBaseZoom()) * _ZOOM_ROTATION_STEP;
		// Example: with a step of 15 and the zoom 3 above base, the target becomes 45 degrees;
		// UpdateZoomRotation then moves toward it.
		SetZoomRotation(fZoomRotation);

		//Set the focusing rotation
		SetFocusRotation();
	}

	void SetFocusRotation()
	{
		// During a pause this only checks whether the pause has ended, and it leaves the sprite
		// rotation unchanged.
		if(m_bStopRotation)
		{
			StartRotatingFocus();
			return;
		}

		m_fFocusRotation += m_iFocusRotationDir * (m_fCurrTime - m_fLastUpdateTime) *  m_fFocusRotationSpeed ;

		// The angle just moved by direction × elapsed × speed; for example, +1 × 0.1 × 40 adds 4
		// degrees.
		if(m_iFocusRotationDir < 0)
		{
			if(m_fFocusRotation < -m_fCurrMaxFocusRotation)
			{
				// Clamps at the limit, then flips direction with a new limit and speed, and may
				// start a pause.
				m_fFocusRotation  =-m_fCurrMaxFocusRotation;
				ReverseTurn();
				StopRotatingFocus();
			}
		}
		else
		if(m_iFocusRotationDir > 0)
		{
			if(m_fFocusRotation > m_fCurrMaxFocusRotation)
			{
				m_fFocusRotation  = m_fCurrMaxFocusRotation;
				ReverseTurn();
				StopRotatingFocus();
			}
		}

		m_cActiveFieldRot.SetRotation(m_fFocusRotation);
	}

	void ReverseTurn()
	{
		//Choose next turn move parameters
		m_fCurrMaxFocusRotation = GameObject.RandomFloat(_MIN_FOCUS_ROTATION, _MAX_FOCUS_ROTATION);
		m_fFocusRotationSpeed = GameObject.RandomFloat(_MIN_FOCUS_ROTATION_SPEED, _MAX_FOCUS_ROTATION_SPEED);

		// Flipping the sign makes the next swing head back through zero toward the opposite limit.
		m_iFocusRotationDir *= -1;
	}

	void StopRotatingFocus()
	{
		if(m_bStopRotation == true)
			return;

		// A pause starts only when RandomFloat(1) returns below 0.3.
		if(GameObject.RandomFloat(1) < 0.3f)
		{
			//stop
			m_bStopRotation = true;
			m_fStopRotationLen = GameObject.RandomFloat(_MIN_STOP_FOCUS_ROTATION_TIME, _MAX_STOP_FOCUS_ROTATION_TIME);
			m_fStopRotationTime = m_fCurrTime;
		}
	}

	void StartRotatingFocus()
	{
		if(m_bStopRotation == false)
			return;

		// Example: stopped at 10.0 with a length of 3.0, rotation resumes on the first check after
		// 13.0.
		if((m_fStopRotationTime + m_fStopRotationLen) < m_fCurrTime )
		{
			//continue
			m_bStopRotation = false;
		}
	}

	public void PositionHUDComponent(int relX, int relY)
	{
		super.PositionHUDComponent(relX, relY);
	}

	float m_fZoomRotation = 0.0f;
	float m_fDestZoomRotation = 0.0f;
	float m_fLastZoomRUpdateTime = 0.0f;
	float m_fZoomRotationSpeed = 270.0f;

	void SetZoomRotation(float fRotation)
	{
		//Save the dest rotation
		m_fDestZoomRotation = fRotation;
	}

	void UpdateZoomRotation()
	{
		final float fTime = GetTime();
		float fTimeDelta = fTime - m_fLastZoomRUpdateTime;

		// Moves at m_fZoomRotationSpeed and clamps at the target: from 0 toward 45 with 0.1
		// elapsed it reaches 27, and the next step would give 54 but stops at 45.
		if(m_fZoomRotation > m_fDestZoomRotation)
		{
			m_fZoomRotation -= m_fZoomRotationSpeed * fTimeDelta;
			if(m_fZoomRotation < m_fDestZoomRotation)
				m_fZoomRotation = m_fDestZoomRotation;
		}
		else
		if(m_fZoomRotation < m_fDestZoomRotation)
		{
			m_fZoomRotation += m_fZoomRotationSpeed * fTimeDelta;
			if(m_fZoomRotation > m_fDestZoomRotation)
				m_fZoomRotation = m_fDestZoomRotation;
		}


		//Set the rotation
		m_cActiveField.SetRotation(m_fZoomRotation);

		// Storing the time makes the next call's delta cover only the time since this call.
		m_fLastZoomRUpdateTime =  fTime;
	}


	public void SGUpdate()
	{
		//Set as not active to get active flag read
		bActiveFlagSG = false;
		// The base update runs after bActiveFlagSG is cleared.
		super.SGUpdate();

		m_fCurrTime = GetTime();

		//-----------------------
		//Initialize timers
		//-----------------------
		m_fLastZoomRUpdateTime = m_fCurrTime;
		// Both timestamps restart at the current time, so the first focus and zoom steps after
		// this don't use a large elapsed time.
		m_fLastUpdateTime = m_fCurrTime;
	}

	/**
	 * Only the focus sound is reattached, and only when its handle was nonzero.
	 */
	public void OnAudioReinitialize()
	{
		//obs³uga dŸwiêków
		if(nFocusSound != 0)
			nFocusSound = cPlayer.AttachSound(m_sFocusSound);
	}
};
