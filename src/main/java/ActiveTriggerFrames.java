/**
 * Shows a blinking use-cursor frame over the trigger the player is aiming at, with two text tips
 * beside it. DisplayTriggerFrames picks a texture mode, reads the trigger's screen extents, clamps
 * them, places the sprites and activates the object. While active, OnPostUpdate drives
 * AnimateFrames, which advances a ping-pong offset, swaps the frame between its normal and blink
 * textures every 0.2 seconds and replaces the extents with a fixed 64x64 box in the screen centre.
 * HideTriggerFrames hides the sprites and clears the static sm_VISIBLE flag, which every instance
 * shares; AnimateFrames re-displays the frame when it finds that flag false.
 */
public class ActiveTriggerFrames extends GameObject
{
	/**
	 * Corner sprite size in pixels at an 800-pixel-wide reference screen.
	 */
	private static float _CORNER_SPRITE_SIZE = 13.0f;
	
	static int GetCornerSpriteSize()
	{
		// Scales with screen width and truncates to int: a 1600-wide screen gives 13*1600/800 =
		// 26, and 1024 gives 16.64, which becomes 16.
		return (int)(_CORNER_SPRITE_SIZE * Game.GetScreenWidth() / 800.0f);
	}
	
	/**
	 * Offset units per second; at 15 the offset runs from 0 to _FRAMES_MOVEMENT (6) in 0.4
	 * seconds.
	 */
	float m_fFramesMovementSpeed = 15.0f;
	static Vector _TIP_COL = new Vector(1.0f, 1.0f, 1.0f);
	static float _ANIM_SPEED = (1.0f/20.0f);
	static float _FRAMES_MOVEMENT = 6.0f;
	static Vector _TIP_SIZE = new Vector(50.0f, 15.0f, 0.0f);
	
	static boolean sm_VISIBLE = false;

	
	UIWindow m_cTriggerWindow = null;
	
	Sprite m_TriggerTip = null;
	Sprite m_AdditionalTip = null;
	

	/**
	 * Screen-space upper-left and lower-right corners, first written by GetTriggerExtents and then
	 * clamped by FitExtent.
	 */
	Vector m_vTriggerLU = new Vector(0.0f, 0.0f, 0.0f);
	Vector m_vTriggerRD = new Vector(0.0f, 0.0f, 0.0f);
	
	/**
	 * Ping-pong offset and its direction (+1 or -1), reset by DisplayTriggerFrames.
	 */
	float m_fActualFramesMovement = 0.0f;
	float m_fActualMovementDirection = 1.0f;
	
	TriggerObject m_TriggerObject = null;
	Camera m_Camera = null;
	
	float m_fScreenWidth = 0.0f;
	float m_fScreenHeight = 0.0f;

	String m_TipText = "";
	String m_AdditionalTipText = "";
	
	public void OnCreate()
	{
		m_cTriggerWindow = (UIWindow) CreateObject("UIWindow");
		AddSprite(m_cTriggerWindow);
		
		// Slot 2*mode holds the normal texture and 2*mode+1 the blink texture; all three modes
		// currently load the same two images.
		cTextures[2*eTextureModeNormal] = new UITexture("Data/HUD/kursor_use.png", 64.0f, 64.0f, 0.0f, 0.0f, 63.0f, 63.0f);
		cTextures[2*eTextureModeNormal+1] = new UITexture("Data/HUD/kursor_use1.png", 64.0f, 64.0f, 0.0f, 0.0f, 63.0f, 63.0f);
		cTextures[2*eTextureModeLadderUp] = new UITexture("Data/HUD/kursor_use.png", 64.0f, 64.0f, 0.0f, 0.0f, 63.0f, 63.0f);
		cTextures[2*eTextureModeLadderUp+1] = new UITexture("Data/HUD/kursor_use1.png", 64.0f, 64.0f, 0.0f, 0.0f, 63.0f, 63.0f);
		cTextures[2*eTextureModeLadderDown] = new UITexture("Data/HUD/kursor_use.png", 64.0f, 64.0f, 0.0f, 0.0f, 63.0f, 63.0f);
		cTextures[2*eTextureModeLadderDown+1] = new UITexture("Data/HUD/kursor_use1.png", 64.0f, 64.0f, 0.0f, 0.0f, 63.0f, 63.0f);
		
		for ( int i=0; i<cTextures.length; i++ )
			m_cTriggerWindow.LoadTexture(cTextures[i]);

		// Slot 0 is the normal texture of the normal mode.
		m_cTriggerWindow.SetNormalTexture(cTextures[0]);
		m_cTriggerWindow.m_sId = "TRIGGER_FRAME";
		m_cTriggerWindow.m_bInited = true;
		m_cTriggerWindow.OnTextureChange();
		
		m_TriggerTip = (Sprite) CreateObject("Sprite");
		m_TriggerTip.SetNoTexture();
		m_TriggerTip.ProcessMouse(false);
		m_TriggerTip.MoveTop();
		m_TriggerTip.SetTextColor(_TIP_COL.fX, _TIP_COL.fY, _TIP_COL.fZ, 1.0f);
		m_TriggerTip.SetSize(new Vector(50.0f, 50.0f, 0.0f));
		AddSprite(m_TriggerTip);
		
		m_AdditionalTip = (Sprite) CreateObject("Sprite");
		m_AdditionalTip.SetNoTexture();
		m_AdditionalTip.ProcessMouse(false);
		m_AdditionalTip.MoveTop();
		m_AdditionalTip.SetTextColor(_TIP_COL.fX, _TIP_COL.fY, _TIP_COL.fZ, 0.75f);

		m_AdditionalTip.SetSize(new Vector(50.0f, 50.0f, 0.0f));
		m_AdditionalTip.SetTextPosFlags( 273 );
		AddSprite(m_AdditionalTip);
	}
	
	// two textures per mode: normal and blinking
	UITexture cTextures[] =  new UITexture[eTextureModesCount*2];

	private static int eTextureModeNormal = 0;
	private static int eTextureModeLadderUp = 1;
	private static int eTextureModeLadderDown = 2;
	private static int eTextureModesCount = 3;
	private int m_nTriggerMode=ActiveTriggerFrames.eTextureModeNormal;
	public void DisplayTriggerFrames(TriggerObject trigger, Camera camera)
	{
		// Ladder triggers select the ladder-up mode and every other trigger the normal mode; the
		// blink step in AnimateFrames indexes textures with this mode.
		if (trigger instanceof Ladder)
			m_nTriggerMode=ActiveTriggerFrames.eTextureModeLadderUp;
		else
			m_nTriggerMode=ActiveTriggerFrames.eTextureModeNormal;
		
		m_cTriggerWindow.SetNormalTexture(cTextures[2*m_nTriggerMode]);
		
		// Restarts the offset at 0 moving upward.
		m_fActualFramesMovement = 0.0f;
		m_fActualMovementDirection = 1.0f;
		
		m_TriggerObject = trigger;
		m_Camera = camera;
		
		m_TriggerObject.GetTriggerExtents(camera, m_vTriggerLU, m_vTriggerRD);
		m_fScreenWidth = GetScreenWidth();
		m_fScreenHeight = GetScreenHeight();
		FitTriggersToScreen();
		m_TriggerTip.SetFont(Module.fonts.GetProperFont(ChromeFonts.FONT_TRIGGER_TIP));
		m_TipText = "";

		m_AdditionalTip.SetFont(Module.fonts.GetProperFont(ChromeFonts.FONT_TRIGGER_TIP));
		m_AdditionalTipText = "";

		// Positions the sprites before activation, so the first visible frame is already in place.
		UpdateFramesPosition();
		ActivateOnModule();
		sm_VISIBLE = true;
	}
	
	
	
	void FitTriggersToScreen()
	{
		FitExtent ( m_vTriggerLU );
		FitExtent ( m_vTriggerRD );
		
	}
	
	/**
	 * Clamps a point into the middle half of the screen; on 800x600, X stays within 200..600 and Y
	 * within 150..450, so X = 50 becomes 200.
	 */
	void FitExtent(Vector vScreenPos)
	{
		if ( vScreenPos.fX < m_fScreenWidth/4 )
			vScreenPos.fX = m_fScreenWidth/4;
		
		if ( vScreenPos.fX > m_fScreenWidth - m_fScreenWidth/4)
			vScreenPos.fX = m_fScreenWidth - m_fScreenWidth/4;

		if ( vScreenPos.fY < m_fScreenHeight/4 )
			vScreenPos.fY = m_fScreenHeight/4;
	
		if ( vScreenPos.fY > m_fScreenHeight - m_fScreenHeight/4)
			vScreenPos.fY = m_fScreenHeight - m_fScreenHeight/4;
	}
	
	
	public void HideTriggerFrames()
	{
		// Clearing sm_VISIBLE means a later AnimateFrames call re-runs DisplayTriggerFrames with
		// the stored trigger and camera.
		DisableCallMethod("AnimateFrames");
		m_cTriggerWindow.Hide();
		m_TriggerTip.Hide();
		m_AdditionalTip.Hide();
		DeactivateOnModule();
		sm_VISIBLE = false;
	}
	
	
	public void OnPostUpdate()
	{
		AnimateFrames();
	}
	
	float m_fPrevTime = 0.0f;
	
	void AnimateFrames()
	{
		if (m_TriggerObject != null && m_TriggerObject.bDeletedInEngine)
			return;
		
		// Re-shows the frame after a hide, using the last trigger and camera.
		if ( sm_VISIBLE == false )
			this.DisplayTriggerFrames(m_TriggerObject, m_Camera);
		
		// m_fPrevTime starts at 0, so the first delta is the whole GetTime value; the clamps below
		// limit any large jump to the 0..6 range.
		final float fTime = GetTime();
		final float fTimeDelta = fTime - m_fPrevTime;
		m_fPrevTime = fTime;
		
		m_fActualFramesMovement += fTimeDelta * m_fFramesMovementSpeed * m_fActualMovementDirection;
		
		// Clamps at either bound and reverses. For example, at 5.5 with a 0.1 s step, 5.5 + 1.5 =
		// 7 is clamped to 6 and the direction becomes -1.
		if ( m_fActualFramesMovement > _FRAMES_MOVEMENT )
		{
			m_fActualFramesMovement = _FRAMES_MOVEMENT;
			m_fActualMovementDirection *= -1.0f;
		}
		else
		if ( m_fActualFramesMovement < 0.0f )
		{
			m_fActualFramesMovement = 0.0f;
			m_fActualMovementDirection *= -1.0f;
		}
		
		
		m_TriggerObject.GetTriggerExtents(m_Camera, m_vTriggerLU, m_vTriggerRD);
		FitTriggersToScreen();
		// the frame is drawn as a fixed 64x64 box in the screen centre
		m_vTriggerLU = new Vector( m_fScreenWidth / 2.0f -32.0f, m_fScreenHeight / 2.0f -32.0f, 0.0f );
		m_vTriggerRD = new Vector( m_fScreenWidth / 2.0f +32.0f, m_fScreenHeight / 2.0f +32.0f, 0.0f );
		// A value of 0 means the blink timer has not started yet.
		if (m_fLastChange == 0.0f)
			m_fLastChange = GetModule().GetTime();
				
		float fDelta = GetModule().GetTime() - m_fLastChange;
		// Once more than 0.2 s has passed, the texture alternates between normal and blink, with
		// m_bNormalTexture recording the current one; MoveTop keeps the frame above other sprites.
		if (fDelta>.2f && m_bNormalTexture)
		{
			m_cTriggerWindow.MoveTop();
			m_cTriggerWindow.SetNormalTexture(cTextures[2*m_nTriggerMode+1]);
			m_cTriggerWindow.OnTextureChange();
			m_fLastChange = GetModule().GetTime();
			m_bNormalTexture=false;
		}
		else
			if (fDelta>.2f)
			{
				m_cTriggerWindow.MoveTop();
				m_cTriggerWindow.SetNormalTexture(cTextures[2*m_nTriggerMode]);
				m_cTriggerWindow.OnTextureChange();
				m_fLastChange = GetModule().GetTime();
				m_bNormalTexture=true;
			}
		UpdateFramesPosition();
		
	}
	public float m_fLastChange=0;
	public boolean m_bNormalTexture=true;
	
	/**
	 * Places the main tip at the bottom-left corner and the frame at the top-left. The size is RD
	 * minus LU, raised to at least 2*corner+1: at width 800 the minimum is 27, so a 64 box keeps
	 * 64, while at width 3200 the minimum becomes 105.
	 */
	void UpdateFramesPosition()
	{
		m_TriggerTip.SetPos(new Vector(m_vTriggerLU.fX, m_vTriggerRD.fY, 0.0f));
		
		Vector vPos = new Vector();
		vPos.Set(m_vTriggerLU);
		m_cTriggerWindow.SetPos( vPos );
		Vector vSize = m_vTriggerRD.Sub2( m_vTriggerLU );
		
		if ( vSize.fX < 2*GetCornerSpriteSize()+1 )
			vSize.fX = 2*GetCornerSpriteSize()+1;
		
		if ( vSize.fY < 2*GetCornerSpriteSize()+1 )
			vSize.fY = 2*GetCornerSpriteSize()+1;
		
		// The additional tip sits 22 pixels above the frame's top edge.
		m_AdditionalTip.SetPos(new Vector(m_vTriggerLU.fX, m_vTriggerLU.fY-22, 0.0f));
		m_AdditionalTip.SetSize(vSize);
		
		m_cTriggerWindow.UpdateLogicSizeAndPos( vSize, vPos );
		m_cTriggerWindow.OnSizeAndPos();
		
		
		// Both texts are reset to empty on every call, so the tips show empty strings.
		m_TipText = "";
		m_AdditionalTipText = "";
		m_TriggerTip.DisplayText(m_TipText);
		m_AdditionalTip.DisplayText(m_AdditionalTipText);
		m_cTriggerWindow.Show();
	}
	
	public void OnDestroy()
	{
		// Each sprite is detached from the object before it is deleted, and its field is then set
		// to null.
		m_cTriggerWindow.Remove();
		RemoveSprite(m_cTriggerWindow);
		m_cTriggerWindow.delete();
		m_cTriggerWindow = null;
		
		RemoveSprite(m_TriggerTip);
		m_TriggerTip.delete();
		m_TriggerTip = null;
		
		RemoveSprite(m_AdditionalTip);
		m_AdditionalTip.delete();
		m_AdditionalTip = null;
	}
}
