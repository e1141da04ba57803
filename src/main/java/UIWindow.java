/**
 * A screen-space UI element built on Sprite that keeps its position and size as logical fractions
 * of the screen, or of its parent's pixel rectangle, and converts them to pixels whenever layout
 * runs. Load reads a keyword tree and creates child windows by class name. Each child is filled
 * from its own keywords or copied from a named pattern held by the nearest UIControlObject
 * supervisor, and OnInit must run afterwards before OnFrame starts driving effects. Every engine
 * move or resize passes through SetRealPos or SetRealSize, so the logical values follow the
 * sprite. Inner State classes handle editor dragging, resizing and arrow-key nudging, and timed
 * position, size, alpha and angle effects advance in small steps from OnFrame.
 */
public class UIWindow extends Sprite
{
	/**
	 * Reference-corner codes read by FittPosToSize to decide which point stays fixed while a size
	 * effect runs. FittPosToSize has cases for _CENTER, _BOTTOM_RIGHT, _TOP_RIGHT and
	 * _BOTTOM_LEFT. Any other value, including the default _TOP_LEFT, matches no case, so the
	 * position is left alone and the top-left corner stays put.
	 */
	static final int _CENTER = 1;
	static final int _BOTTOM_RIGHT = 3;
	static final int _BOTTOM_LEFT = 5;
	static final int _TOP_LEFT = 7;
	static final int _TOP_RIGHT = 8;

	/**
	 * Set by the PatternFile keyword. IsAnExternalPatternChild looks for it on the nearest
	 * ancestor that is a pattern.
	 */
	String m_sPatternFile = null;
	boolean m_bSavePatternFile = false;
	boolean m_bPatternFileElem = false;

	/**
	 * Written by LoadPatternableElem on the loading window, not on the child, and holds the
	 * pattern that the most recent Regular child was copied from.
	 */
	UIWindow m_cPattern = null;
	String m_sPatternName = null;
	String m_sSpriteMaterial = null;
	/**
	 * The texture most recently passed to SetTexture. SetNormalTexture compares against it to skip
	 * reapplying the same texture, and SetNoTexture clears it.
	 */
	UITexture m_cCurTexture = null;
	/**
	 * When either component is non-zero, SetTexture draws the texture through SetFrameTexture,
	 * using these corner sizes cast to int, instead of as a plain stretched image.
	 */
	Vector m_vFrameCornerSize = null;
	/**
	 * The alpha that Show reapplies and that alpha effects step from. SetAlphaForAll does not
	 * change it, so a later Show restores this value.
	 */
	float m_fTextureAlpha = 1.0f;
	/**
	 * When true, the angle and position effects drive the mask sprite themselves, rotating it with
	 * the window or sliding it, as set up by SetEffectDestAngle and SetEffectDestPos.
	 */
	boolean m_bDoNotRotateMask =  false;
	boolean m_bDoNotMoveMask =  false;
	UITexture m_cMaskTexture = null;

	boolean m_bLogging = true;
	
	/**
	 * Opaque payload for callers. m_i counts calls to OnSizeAndPos so that only its very first
	 * call runs an extra pass.
	 */
	Object m_cData = null;
	int m_i = 0;

	String m_sId;
	/**
	 * Selects how LoadPatternableElem builds a child. "Specific" and "Pattern" load from the
	 * child's own keywords. "Regular" or "Regular.<name>" first copies a pattern and then applies
	 * the keywords.
	 */
	String m_sDefType = "Specific";
	String m_sClassName = null;

	UIWindow m_wndParent = null;

	/**
	 * Java-side list of child windows, in insertion order unless MoveTopChild reorders it.
	 * AddChild and RemoveChild keep it matched with the engine's own child links.
	 */
	java.util.Vector m_vChildWindows = new java.util.Vector();
	/**
	 * The nearest UIControlObject at or above the parent. It owns the pattern table that Load and
	 * LoadPatternableElem query and register into.
	 */
	UIControlObject m_cSupervisor = null;

	/**
	 * Input modes requested by keywords, Copy or SetProcess*. Hide switches engine input off
	 * without touching these, and Show turns them back on from here.
	 */
	boolean m_bProcessingMouse = false;
	boolean m_bProcessingKb = false;
	boolean m_bProcessingJoy = false;

	boolean m_bVisible = true;

	UITexture m_cNormalTexture = null;
	
	String m_sCursorTex = null;
	UICursor m_currCursor = null;

	boolean m_bCursorVisible = true;

	/**
	 * Logical position and size as fractions of the screen, or of the parent rectangle when parent
	 * positioning or sizing is on. OnCreate seeds 0.1,0.1 and 0.2,0.2, and
	 * SetLogicPos/SetLogicSize store the caller's vector object itself.
	 */
	Vector m_vLogicPos = null;
	Vector m_vLogicSize = null;

	/**
	 * Parent rectangle in pixels, refreshed by UpdateParentPos. GetRealX/GetRealY and GetRealSize
	 * read these cached values without refreshing them.
	 */
	Vector m_vParentPos = null;
	Vector m_vParentSize = null;
	boolean m_bParentPositionig = false;
	boolean m_bParentCenteringX = false;
	boolean m_bParentCenteringY = false;
	boolean m_bParentSizingX = false;
	boolean m_bParentSizingY = false;

	/**
	 * Returns the screen height, except that with bSave43Aspect set two 5:4 modes report a 4:3
	 * height. For example, 1280x1024 reports 960 (1280/960 = 4/3) and 800x640 reports 600. Every
	 * other resolution passes through unchanged, and all logical Y values scale by this height.
	 */
	public float GetScreenHeightAspect(){
		float fX = GetScreenWidth();
		float fY = GetScreenHeight();
		if (bSave43Aspect){
			if(fX == 800.0f && fY == 640.0f)
				fY = 600.0f;
			if(fX == 1280.0f && fY == 1024.0f)
				fY = 960.0f;
		}
		return fY;
	}

	boolean m_bActive = true;

	/**
	 * Stays false until OnInit has run; until then OnFrame skips effect updates.
	 */
	boolean m_bInited = false;

	boolean m_bEditStateOnInit = false;
	boolean m_bEditState = false;

	Sprite m_cEditBorder = null;
	int m_nEditTexture = -1;
	String m_sEditTexName = null;

	float m_fEditBorderWidth = 2;
	float m_fEditBorderSens = 3;

	boolean m_bInitBorder = false;

	String m_sCursorOutsideEditTex = null;
	String m_sCursorSizeTex = null;
	String m_sCursorMoveTex = null;

	/**
	 * Edit pointer zone: 0 outside, 1 on the border band (resize), 2 inside (move). The EditState
	 * mouse handlers write it and OnLBDown reads it to pick the next state.
	 */
	int m_nEditMode = 0;
	String m_sOldCursorTex = null;
	
	/**
	 * Border side under the cursor, written as a side effect of IsCursorInner and read by
	 * EditResizeState.OnMouseMove; -1 means none.
	 */
	int m_nResizeEdge = -1;

	String m_sEditCursorTex = null;

	/**
	 * Dirty flag set by ConfirmEdit through MarkDataUpdated. AreDataUpdated reports it for the
	 * whole subtree and DismissDataUpdate clears it.
	 */
	boolean m_bWasDataUpdate = false;

	/**
	 * Position effect state. The diff vector is a unit direction, the speed is in logical units
	 * per second, and m_fPosEffectLastDiff is the previous distance to the destination, used to
	 * detect overshoot.
	 */
	Vector m_vEffectDestPos = null;
	Vector m_vEffectStartPos = null;
	Vector m_vPosEffectOut = null;
	boolean m_bEffectPos = false;
	float m_fEffectPosTime = 0.0f;
	float m_fEffectPosTolerance = 0.1f;
	Vector m_vEffectPosDiff = null;
	float m_fEffectPosSpeed = 0.0f;
	boolean m_bEffectFirstPos = false;
	/**
	 * m_vPosEffectOut keeps the start point of the last position effect so that SetEffectPosOut
	 * can send the window back there.
	 */
	float m_fPosEffectLastDiff = 00.0f;

	Vector m_vEffectDestSize = null;
	boolean m_bEffectSize = false;
	float m_fEffectSizeTime = 0.0f;
	float m_fEffectSizeTolerance = 0.03f;
	Vector m_vEffectSizeDiff = null;
	float m_fEffectSizeSpeed = 0.0f;
	boolean m_bEffectFirstSize = false;

	int m_nReferPoint = _TOP_LEFT;

	float m_fEffectDestAlpha = 0.0f;
	boolean m_bEffectAlpha = false;
	float m_fEffectAlphaTime = 0.0f;
	float m_fEffectAlphaTolerance = 0.05f;
	float m_fEffectAlphaSpeed = 0.0f;
	boolean m_bEffectFirstAlpha = false;

	float m_fEffectDestAngle = 0.0f;
	boolean m_bEffectAngle = false;
	float m_fEffectAngleTime = 0.0f;
	float m_fEffectAngleTolerance = 5.0f;
	float m_fEffectAngleSpeed = 0.0f;
	boolean m_bEffectFirstAngle = false;

	boolean m_bContinuous = false;

	float m_fLastEffectTime = 0.0f;
	/**
	 * Minimum seconds between effect steps; UpdateEffect returns early until this much time has
	 * passed since the last step.
	 */
	float m_fEffectGrain = 0.03f;

	float m_fRollShowTime = 1.0f;
	int m_nRollShowMode = _BOTTOM_RIGHT;
	float m_fRollShowChildTime = 0.1f;
	/**
	 * Index of the next child for ShowEffectNextChild. It is -1 until ShowEffectChilds resets it
	 * to 0.
	 */
	int m_fRollShowChildCount = -1;

	/**
	 * Reference corner for rolling; FittPosToSize uses it while m_bRolling is true. At -1 it
	 * matches no corner case, so positions are not shifted.
	 */
	int m_nRollHideMode = -1;
	float m_fRollHideTime = 1.0f;

	boolean m_bRollingState = false;
	/**
	 * m_bChildToEffectShow asks the position or size check to reveal children one by one with
	 * effects instead of all at once. m_bAlphaHidingState makes OnEffectAlphaEnd hide the window.
	 */
	boolean m_bChildToEffectShow = false;
	boolean m_bAlphaHidingState = false;

	boolean m_bRolling = true;
	boolean m_bUnrolling = false;
	boolean m_bUnrollingChild = false;

	/**
	 * Fade durations for ShowWithEffect and HideWithEffect; a value of zero or below disables that
	 * fade.
	 */
	float m_fEffectAlphaShowTime = -1.0f;
	float m_fEffectAlphaHideTime = -1.0f;
	float m_fEffectHideAlphaAfter = 0.0f;

	/**
	 * On by default, so ShowWithEffect slides the window in from m_vEffectShowStartPos (the screen
	 * origin) to its logical position over m_fEffectShowStartPosTime seconds.
	 */
	boolean m_bEffectShowStartPos = true;
	Vector m_vEffectShowStartPos = new Vector(0.0f,0.0f,0.0f);
	float m_fEffectShowStartPosTime = 1.0f;

	boolean m_bEffectStartPosState = false;

	/**
	 * Logical position and size saved before a roll-up, restored by CheckEffectSize once the
	 * window has collapsed and been hidden.
	 */
	Vector m_vRollEndPos = null;
	Vector m_vRollEndSize = null;

	/**
	 * Screen dimensions shared by every window as static fields. OnCreate, CalculatePos and
	 * CalculateSize refresh them, and the pixel/logic conversions divide or multiply by them.
	 */
	static float m_fDimX = 0.0f;
	static float m_fDimY = 0.0f;

	/**
	 * Sets default geometry and captures the current screen dimensions, with the adjusted height,
	 * before any keyword loading or layout.
	 */
	void OnCreate() 
	{
		m_vLogicPos = new Vector(0.1f, 0.1f, 0.0f);
		m_vLogicSize = new Vector(0.2f, 0.2f, 0.0f);

		m_vParentPos = new Vector(0.0f,0.0f,0.0f);
		m_vParentSize = new Vector(1.0f, 1.0f, 1.0f);
		
		m_fDimX = GameObject.GetScreenWidth();
		m_fDimY = GetScreenHeightAspect();
	}

	/**
	 * Outside edit state the flag is pushed down to every descendant. In edit state only this
	 * window changes, so the inactive children set by EditState.OnEnter stay inactive.
	 */
	void SetActive(boolean bActive)
	{
		m_bActive = bActive;
		if(!m_bEditState)
		{
			int cnt = m_vChildWindows.size();
			for(int i=0;i<cnt;i++)
			{
				UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
				wnd.SetActive(bActive);
			}
		}
	}


	void SetData(Object cData){m_cData = cData;}
	Object GetData(){return m_cData;}
	/**
	 * Does nothing until OnInit has marked the window initialised. After that, UpdateEffect
	 * applies its own m_fEffectGrain throttle.
	 */
	public void OnFrame()
	{
		if(m_bInited == false)
			return;
		UpdateEffect();
	}

	/**
	 * Recomputes pixel geometry, reapplies the normal texture and runs one effect step before
	 * recursing. Parents are therefore placed before the children that read the parent rectangle.
	 */
	public void Reload()
	{
		OnSizeAndPos();
		OnTextureChange();
		OnFrame();
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.Reload();
		}
	}
	/**
	 * Layout-only variant of Reload, parent first, then each child.
	 */
	public void ReloadSizeAndPos()
	{
		OnSizeAndPos();
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.ReloadSizeAndPos();
		}
	}

	/**
	 * A normal texture whose id is 0 has not been loaded, so the sprite keeps whatever texture it
	 * shows. With no normal texture at all the sprite is cleared.
	 */
	public void OnTextureChange()
	{
		if(m_cNormalTexture != null)
		{
			if(m_cNormalTexture.m_nId != 0)
				SetTexture(m_cNormalTexture);
		}
		else
			SetNoTexture();
	}

	/**
	 * Refreshes the static screen dimensions before converting. Example: logic X 0.25 on an
	 * 800-wide screen gives 200 pixels. In parent mode the parent rectangle is refreshed first and
	 * GetRealByParentX/Y place the window inside it, possibly centred.
	 */
	Vector CalculatePos()
	{
		Vector vNewPos = new Vector(0.0f,0.0f,0.0f);
		m_fDimX = GetScreenWidth();
		m_fDimY = GetScreenHeightAspect();
		
		if(!m_bParentPositionig)
		{
			vNewPos.fX = m_vLogicPos.fX * m_fDimX;
			vNewPos.fY = m_vLogicPos.fY * m_fDimY;
			vNewPos.fZ = 0.0f;
		}
		else
		{
			UpdateParentPos();
			vNewPos.fX = GetRealByParentX();
			vNewPos.fY = GetRealByParentY();
			vNewPos.fZ = 0.0f;
		}
		return vNewPos;
	}

	/**
	 * Starts from screen-relative pixels and overrides each axis that is parent-sized. For
	 * example, logic width 0.5 with a 300-pixel-wide parent gives 150, whatever the screen width
	 * is.
	 */
	Vector CalculateSize()
	{
		m_fDimX = GetScreenWidth();
		m_fDimY = GetScreenHeightAspect();
		
		Vector vNewSize = new Vector(
			m_vLogicSize.fX * m_fDimX,
			m_vLogicSize.fY * m_fDimY,
			0.0f);
		if(m_bParentSizingX)
		{
			UpdateParentPos();
			vNewSize.fX = m_vLogicSize.fX * m_vParentSize.fX;
		}
		if(m_bParentSizingY)
		{
			UpdateParentPos();
			vNewSize.fY = m_vLogicSize.fY * m_vParentSize.fY;
		}
		return vNewSize;
	}

	public void OnSizeAndPos()
	{
		{
			// position is set in relation with screen dimensions
			// i.e. when window is 0.1 - 0.1 and 640 x 480 resolution is set
			// absolute size is 64 pixels : 48 pixels accordingly
			SetPos(CalculatePos());
			// SetPos and SetSize route through SetRealPos and SetRealSize, which also write
			// logical values back from the pixels, so layout and the stored fractions stay
			// consistent.
			SetSize(CalculateSize());
		}

		// the first call runs a second pass once
		if(m_i <= 0)
		{
			// m_i becomes 1 here, so the nested call does not recurse again. Every later call
			// performs a single pass.
			m_i++;
			OnSizeAndPos();
		}
	}

	/**
	 * Children are initialised depth-first before their parent is marked initialised. SetVisible
	 * then shows or hides the window, and patterns are never shown. Layout runs last, once
	 * visibility and edit state are settled.
	 */
	public void OnInit()
	{
		if(m_bLogging)
		{
			LogLine(new StringBuffer().append("OnInit: ").append(m_sId).toString());
		}
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.OnInit();
		}
		if(m_bEditStateOnInit)SetEditState();
		m_bInited = true;
		SetVisible(m_bVisible);
		OnSizeAndPos();
	}
	float GetLogicPosX(){return m_vLogicPos.fX;}
	float GetLogicPosY(){return m_vLogicPos.fY;}

	Vector GetLogicPos(){return m_vLogicPos;}
	/**
	 * Stores the given vector object itself, so later SetRealPos updates also change the caller's
	 * vector, and then lays out immediately.
	 */
	void SetLogicPos(Vector vPos)
	{
		m_vLogicPos = vPos;
		OnSizeAndPos();
	}

	float GetLogicSizeX(){return m_vLogicSize.fX;}
	float GetLogicSizeY(){return m_vLogicSize.fY;}

	void SetLogicSize(Vector vSize)
	{
		m_vLogicSize = vSize;
		OnSizeAndPos();
	}

	Vector GetLogicSize(){return m_vLogicSize;}
	Vector vOrigS = new Vector();
	/**
	 * Converts pixels back to logical fractions before anything else. Screen mode: x 200 on an
	 * 800-wide screen gives 0.25. Parent mode: a parent at x 100 and 400 wide with vPos.fX 300
	 * gives (300-100)/400 = 0.5. A zero parent size leaves that axis's old logical value.
	 */
	void SetRealPos(Vector vPos)
	{
		if(m_bParentPositionig)
		{
			float fFromParentBeginX = vPos.fX - m_vParentPos.fX;
			float fFromParentBeginY = vPos.fY - m_vParentPos.fY;

			if(m_vParentSize.fX != 0)
				m_vLogicPos.fX = fFromParentBeginX / m_vParentSize.fX;

			if(m_vParentSize.fY != 0)
				m_vLogicPos.fY = fFromParentBeginY / m_vParentSize.fY;
		}
		else
		{
			m_vLogicPos.fX = vPos.fX / m_fDimX;
			m_vLogicPos.fY = vPos.fY / m_fDimY;
		}
		// vOrigS remembers the last vector sent to the engine. An identical request still updates
		// the logical values above but skips the engine call. Round is then applied to vPos itself
		// before it is sent.
		if (vOrigS.equals(vPos))
		{
			return;
		}
		vOrigS.Set(vPos);
		vPos.Round();
		// Once the engine sprite is gone, only the Java-side logical position is updated.
		if(bDeletedInEngine)
		{
			return;
		}
		super.SetPos(vPos);
	}

	void SetPosition(Vector vPos)
	{
		SetRealPos(vPos);
	}

	/**
	 * Reads the cached parent rectangle or the static screen width without refreshing either.
	 * Callers that need current parent geometry call UpdateParentPos first, as ConfirmEdit does.
	 */
	float GetRealX()
	{
		if(m_bParentPositionig)
		{
			return (m_vParentSize.fX * m_vLogicPos.fX) + m_vParentPos.fX;
		}
		else
		{
			return m_fDimX * m_vLogicPos.fX;
		}
	}

	float GetRealY()
	{
		if(m_bParentPositionig)
		{
			return (m_vParentSize.fY * m_vLogicPos.fY) + m_vParentPos.fY;
		}
		else
		{
			return m_fDimY * m_vLogicPos.fY;
		}
	}
	Vector vOrig = new Vector();
	/**
	 * Mirror of SetRealPos for size, per axis. Example: width 160 on an 800-wide screen gives 0.2,
	 * or 160 against a 320-wide parent gives 0.5. It uses its own vOrig cache, so position and
	 * size de-duplicate independently.
	 */
	void SetRealSize(Vector vSize)
	{
		if(!m_bParentSizingX)
			m_vLogicSize.fX = (vSize.fX/m_fDimX);
		else if(m_bParentSizingX)
			m_vLogicSize.fX = vSize.fX/m_vParentSize.fX;

		if(!m_bParentSizingY)
			m_vLogicSize.fY = (vSize.fY/m_fDimY);
		else if(m_bParentSizingY)
			m_vLogicSize.fY = vSize.fY/m_vParentSize.fY;

		if (vOrig.equals(vSize))
			return;
		vOrig.Set(vSize);
		vSize.Round();
		super.SetSize(vSize);
	}

	/**
	 * After resizing, the mask is rescaled and recentred so that it keeps covering the new size.
	 */
	public void SetSize(Vector vSize)
	{
		SetRealSize(vSize);
		UpdateMaskSizeAndPos();
	}
	
	/**
	 * Pixel size derived from the logical size and the cached dimensions, not read from the engine
	 * sprite. During an edit drag it can therefore differ from GetSize until ConfirmEdit runs.
	 */
	Vector GetRealSize()
	{
		Vector vSize = new Vector(
			m_vLogicSize.fX * m_fDimX,
			m_vLogicSize.fY * m_fDimY,
			0.0f);
			
		if(m_bParentSizingX)
		{
			vSize.fX = m_vLogicSize.fX * m_vParentSize.fX;
		}
		if(m_bParentSizingY)
		{
			vSize.fY = m_vLogicSize.fY * m_vParentSize.fY;
		}
		return vSize;
	}

	void SetParentPos(Vector vPos)
	{
		 m_vParentPos = vPos;
	}
	void SetParentSize(Vector vSize)
	{
		 m_vParentSize = vSize;
	}
	/**
	 * Walks up the parent chain. A parent that is itself parent-positioned is resolved first, so
	 * nested relative windows end up in absolute pixels. The parent's size is its computed
	 * GetRealSize. A window with no parent uses the whole screen, origin 0,0.
	 */
	void UpdateParentPos()
	{
		if(m_wndParent != null)
		{
			if(m_wndParent.m_bParentPositionig == true)
			{
				m_wndParent.UpdateParentPos();
				m_vParentPos = new Vector(m_wndParent.GetRealByParentX(),m_wndParent.GetRealByParentY(), 0.0f);
			}
			else
			{
				m_vParentPos = new Vector(m_wndParent.GetRealX(),m_wndParent.GetRealY(), 0.0f);
			}
			m_vParentSize = new Vector(m_wndParent.GetRealSize().fX,m_wndParent.GetRealSize().fY, 0.0f);
		}
		else
		{
			m_vParentPos = new Vector(0.0f,0.0f, 0.0f);
			m_vParentSize = new Vector(m_fDimX,m_fDimY,0.0f);
		}
	}

	/**
	 * Centred example: parent at x 100 and 400 wide, window 100 wide, gives 100 + 200 - 50 = 250,
	 * and the logical X is ignored. Otherwise the result is the parent origin plus the logical
	 * fraction of the parent width.
	 */
	float GetRealByParentX()
	{
		float fX;
		if(m_bParentCenteringX)
		{
			// We have to search for the center of this window in absolute pixels
			float fMyHalf = GetRealSize().fX/2;
			// We have to search for the center of it's parent in absolute pixels
			float fParentHalf = m_vParentSize.fX/2;

			// The ABS position of this window, if it would be parent-centered properly:
			fX = m_vParentPos.fX + fParentHalf - fMyHalf;
		}
		else
			fX = m_vParentPos.fX + (m_vParentSize.fX * m_vLogicPos.fX);
		return fX;
	}
	float GetRealByParentY()
	{
		float fY;
		if(m_bParentCenteringY)
		{

			// We have to search for the center of this window in absolute pixels
			float fMyHalf = GetRealSize().fY/2;
			// We have to search for the center of it's parent in absolute pixels
			float fParentHalf = m_vParentSize.fY/2;

			// The ABS position of this window, if it would be parent-centered properly:
			fY = m_vParentPos.fY + fParentHalf - fMyHalf;
		}
		else
			fY = m_vParentPos.fY + (m_vParentSize.fY * m_vLogicPos.fY);
		return fY;
	}

	/**
	 * Test against the engine position and size with inclusive edges. It returns false when the
	 * sprite reports no position or size.
	 */
	boolean HitTest(Vector hitpoint)
	{
		Vector p = GetPos();
		Vector s = GetSize();

		if(p==null || s==null)
			return false;

		if (hitpoint.fX < p.fX ||
			hitpoint.fX > p.fX + s.fX ||
			hitpoint.fY < p.fY ||
			hitpoint.fY > p.fY + s.fY)
			return false;

		return true;
	}
	
	/**
	 * Handles each child keyword in order. Keywords it does not recognise are ignored. Geometry
	 * keywords lay out at once, but texture and final layout are applied after the loop, once
	 * every flag has been read. The method always returns true.
	 */
	boolean Load(ParseKeyword wndKey)
	{
		for(ParseKeyword paramKey=wndKey.GetChild(); paramKey!=null; paramKey=paramKey.GetNext())
		{
			if(paramKey.Equals("Id"))
			{
				m_sId = paramKey.GetSParam(0);
				SetName(m_sId);
			}

			// Creates a child of the class named by parameter 0, with id in parameter 1 and
			// definition type in parameter 2. The supervisor is this window if it is a
			// UIControlObject, otherwise the inherited one. The child is added only if
			// LoadPatternableElem succeeds.
			if(paramKey.Equals("Window"))//im a window and i own next windows
			{
				if(m_bLogging)
					LogLine("WYKRYLEM: Window ---");
				String sClassName = paramKey.GetSParam(0);
				UIWindow cWnd = CreateUIObject(sClassName);
				cWnd.m_sClassName = sClassName;

				if(this instanceof UIControlObject)
					cWnd.m_cSupervisor = (UIControlObject)this;
				else
					cWnd.m_cSupervisor = m_cSupervisor;

				cWnd.m_sId = paramKey.GetSParam(1);
				cWnd.SetName(cWnd.m_sId);
				
				cWnd.m_sDefType = paramKey.GetSParam(2);

				if(LoadPatternableElem(paramKey, cWnd, "Window"))
				{
					// An id equal to the keyword itself, or a "Pattern" type, registers the
					// element as a reusable pattern with the supervisor instead of attaching it as
					// a visible child.
					if(cWnd.m_sId.equals("Window") || cWnd.m_sDefType.equals("Pattern"))// add pattern
					{
						if(this instanceof UIControlObject)			
							((UIControlObject)this).AddPattern(cWnd);
						else
							m_cSupervisor.AddPattern(cWnd);
					}
					else							
						AddChild(cWnd);
				}
			}
			if(paramKey.Equals("Static")) // im a box with some stattics
			{
				if(m_bLogging)
					LogLine("Key: Static ---");
				String sClassName = paramKey.GetSParam(0);
				// The class named in parameter 0 must be a UIStatic type, or this cast throws.
				UIWindow cStatic = (UIStatic)CreateUIObject(sClassName);
				cStatic.m_sClassName = sClassName;
				if(this instanceof UIControlObject)			
					cStatic.m_cSupervisor = (UIControlObject)this;
				else
					cStatic.m_cSupervisor = m_cSupervisor;

				cStatic.m_sId = paramKey.GetSParam(1);
				cStatic.SetName(cStatic.m_sId);
				cStatic.m_sDefType = paramKey.GetSParam(2);
				
				if(LoadPatternableElem(paramKey, cStatic, "Static"))
				{
					if(cStatic.m_sId.equals("Static") || cStatic.m_sDefType.equals("Pattern"))// add pattern
					{
						if(this instanceof UIControlObject)			
							((UIControlObject)this).AddPattern(cStatic);
						else
							m_cSupervisor.AddPattern(cStatic);
					}//add child ------------------------
					else								
						AddChild(cStatic);
				}
				else
					LogLine("Zjebany static");
			}
			if(paramKey.Equals("ControlObject"))
			{
				if(m_bLogging)
					LogLine("WYKRYLEM: ControlObject ---");
				String sClassName = paramKey.GetSParam(0);
				UIControlObject cCtl = (UIControlObject)CreateUIObject(sClassName);
				cCtl.m_sClassName = sClassName;
				
				if(this instanceof UIControlObject)			
					cCtl.m_cSupervisor = (UIControlObject)this;
				else
					cCtl.m_cSupervisor = m_cSupervisor;

				cCtl.m_sId = paramKey.GetSParam(1);
				cCtl.SetName(cCtl.m_sId);
				cCtl.m_sDefType = paramKey.GetSParam(2);
								
				if(LoadPatternableElem(paramKey, cCtl, "ControlObject"))
				{
					if(cCtl.m_sId.equals("ControlObject") || cCtl.m_sDefType.equals("Pattern"))// add pattern
					{
						if(this instanceof UIControlObject)			
							((UIControlObject)this).AddPattern(cCtl);
						else
							m_cSupervisor.AddPattern(cCtl);
					}//add child ------------------------
					else								
						AddChild(cCtl);
				}
			}

			if(paramKey.Equals("Button"))
			{
				if(m_bLogging)
					LogLine("WYKRYLEM: Button ---");
				
				String sClassName = paramKey.GetSParam(0);
				UIButton btn = (UIButton)CreateUIObject(sClassName);
				btn.m_sClassName = sClassName;
				if(this instanceof UIControlObject)			
					btn.m_cSupervisor = (UIControlObject)this;
				else
					btn.m_cSupervisor = m_cSupervisor;

				btn.m_sId = paramKey.GetSParam(1);
				btn.SetName(btn.m_sId);

				// Buttons carry a caption in parameter 2, so their definition type moves to
				// parameter 3.
				btn.m_sText = paramKey.GetSParam(2);

				btn.m_sDefType = paramKey.GetSParam(3);
				
				if(LoadPatternableElem(paramKey, btn, "Button"))
				{
					if(btn.m_sId.equals("Button") || btn.m_sDefType.equals("Pattern"))// add pattern
					{
						if(this instanceof UIControlObject)			
							((UIControlObject)this).AddPattern(btn);
						else
							m_cSupervisor.AddPattern(btn);
					}//add child ------------------------
					else								
						AddChild(btn);
				}
			}
			if(paramKey.Equals("Menu"))
			{
				if(m_bLogging)
					LogLine("WYKRYLEM: Menu ---");
				
				String sClassName = paramKey.GetSParam(0);
				UIMenu menu = (UIMenu)CreateUIObject(sClassName);
				menu.m_sClassName = sClassName;
				if(this instanceof UIControlObject)			
					menu.m_cSupervisor = (UIControlObject)this;
				else
					menu.m_cSupervisor = m_cSupervisor;

				menu.m_sId = paramKey.GetSParam(1);
				menu.SetName(menu.m_sId);

				menu.m_sDefType = paramKey.GetSParam(2);
				
				if(LoadPatternableElem(paramKey, menu, "Menu"))
				{
					if(menu.m_sId.equals("Menu") || menu.m_sDefType.equals("Pattern"))// add pattern
					{
						if(this instanceof UIControlObject)			
							((UIControlObject)this).AddPattern(menu);
						else
							m_cSupervisor.AddPattern(menu);
					}//add child ------------------------
					else								
						AddChild(menu);
				}
			}
			// Edits skip LoadPatternableElem. A "Regular" edit whose named pattern is missing
			// falls back to the "Button" pattern, and it is added only if some pattern was found.
			if(paramKey.Equals("Edit"))
			{
				if(m_bLogging)
					LogLine("WYKRYLEM: Edit ---");
				
				String sClassName = paramKey.GetSParam(0);
				UIEdit cEdit = (UIEdit)CreateUIObject(sClassName);
				cEdit.m_sClassName = sClassName;
				if(this instanceof UIControlObject)			
					cEdit.m_cSupervisor = (UIControlObject)this;
				else
					cEdit.m_cSupervisor = m_cSupervisor;

				cEdit.m_sId = paramKey.GetSParam(1);
				cEdit.SetName(cEdit.m_sId);

				cEdit.m_sText = paramKey.GetSParam(2);

				cEdit.m_sDefType = paramKey.GetSParam(3);
				
				if(cEdit.m_sDefType.startsWith("Regular"))
				{
					cEdit.m_sPatternName = ParsePatternName(cEdit);
					UIControlObject cPattOwner = (this instanceof UIControlObject) ? (UIControlObject)this : m_cSupervisor;
					UIButton pattWnd = (UIButton)cPattOwner.GetPattern(cEdit.m_sPatternName);
					if(pattWnd == null)
					{
						CrashLog(new StringBuffer().append(this).append(" couldn't find pattern ").append(cEdit.m_sPatternName).toString());
					}
					if(pattWnd==null)// use button pattern
					{
						pattWnd = (UIButton)cPattOwner.GetPattern("Button");
					}
					if(pattWnd != null)
					{
						pattWnd.Copy(cEdit,pattWnd);
						cEdit.Load(paramKey);
						if(cEdit.m_sId.equals("Edit") || cEdit.m_sDefType.equals("Pattern"))// add pattern
						{
							if(this instanceof UIControlObject)			
								((UIControlObject)this).AddPattern(cEdit);
							else
								m_cSupervisor.AddPattern(cEdit);
						}//add child ------------------------
						else								
							AddChild(cEdit);
					}
				}
				// In this branch a pattern edit is always registered with m_cSupervisor, even when
				// this window is itself a control object.
				if(cEdit.m_sDefType.equals("Specific") || cEdit.m_sDefType.equals("Pattern"))
				{
					cEdit.Load(paramKey);
					if(cEdit.m_sId.equals("Edit") || cEdit.m_sDefType.equals("Pattern"))// add pattern
					{
						m_cSupervisor.AddPattern(cEdit);
					}//add child ------------------------
					else								
						AddChild(cEdit);
				}
			}
			// SetLogicPos lays out at once using whatever parent flags have been read so far. The
			// OnSizeAndPos after the loop recomputes with the final flags.
			if(paramKey.Equals("LogicPos"))
			{
				float fV0 = paramKey.GetFParam(0);
				float fV1 = paramKey.GetFParam(1);
				Vector vPos = new Vector(fV0,fV1,0.0f);
				SetLogicPos(vPos);
			}			
			if(paramKey.Equals("LogicSize"))
			{
				float fV0 = paramKey.GetFParam(0);
				float fV1 = paramKey.GetFParam(1);
				Vector vSize = new Vector(fV0,fV1,0.0f);
				SetLogicSize(vSize);
			}
			// 1 enables mouse input; any other value disables it. The choice is recorded so that
			// Show can restore it after a Hide.
			if(paramKey.Equals("Mouse"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)SetProcessMouse(true);
				else SetProcessMouse(false);
			}
			if(paramKey.Equals("Keyboard"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)SetProcessKb(true);
				else SetProcessKb(false);
			}
			if(paramKey.Equals("Joy"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)SetProcessJoy(true);
				else SetProcessJoy(false);
			}
			// Whole-image texture (null rectangle), loaded into the engine immediately.
			if(paramKey.Equals("Texture"))
			{
				m_cNormalTexture = new UITexture(this);
				m_cNormalTexture.m_sFileName = paramKey.GetSParam(0);
				m_cNormalTexture.m_rRect = null;
				LoadTexture(m_cNormalTexture);
			}
			if(paramKey.Equals("SpriteMaterial"))
			{
				m_sSpriteMaterial = paramKey.GetSParam(0);
				SetSpriteMaterial(m_sSpriteMaterial);
			}
			if(paramKey.Equals("TextureAlpha"))
			{
				SetTextureAlpha(paramKey.GetFParam(0));
			}
			if(paramKey.Equals("TextureRect"))
			{
				// Same as Texture, but parameters 1 to 6 define the sub-rectangle that SetRect
				// stores and SetTexture later reads through GetLogicRect.
				m_cNormalTexture = new UITexture(this);
				m_cNormalTexture.m_sFileName = paramKey.GetSParam(0);
				m_cNormalTexture.SetRect(
					paramKey.GetFParam(1),
					paramKey.GetFParam(2),
					paramKey.GetFParam(3),
					paramKey.GetFParam(4),
					paramKey.GetFParam(5),
					paramKey.GetFParam(6));
				LoadTexture(m_cNormalTexture);
			}
			// Integer corner sizes; non-zero values make SetTexture use framed drawing.
			if(paramKey.Equals("FrameCornerSize"))
			{
				m_vFrameCornerSize = new Vector (
					paramKey.GetIParam(0),
					paramKey.GetIParam(1),
					0.0f
					);
			}
			if(paramKey.Equals("EditStateOnInit"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)m_bEditStateOnInit = true;
				else m_bEditStateOnInit = false;
			}
			if(paramKey.Equals("Visible"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1) m_bVisible = true;
				else m_bVisible = false;
				
			}
			// Same effect as Visible 0; OnInit applies it through SetVisible.
			if(paramKey.Equals("Hidden"))
			{
				m_bVisible = false;
			}			
			if(paramKey.Equals("ParentPositioning"))
			{
				// Only 0 and 1 change this flag; any other value keeps the current setting. The
				// same holds for the centring and sizing keywords below.
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)m_bParentPositionig = true;
				if(nVal == 0)m_bParentPositionig = false;
			}
			if(paramKey.Equals("ParentCenteringX"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)m_bParentCenteringX = true;
				if(nVal == 0)m_bParentCenteringX = false;
			}
			if(paramKey.Equals("ParentCenteringY"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)m_bParentCenteringY = true;
				if(nVal == 0)m_bParentCenteringY = false;
			}
			if(paramKey.Equals("ParentSizingX"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)m_bParentSizingX = true;
				if(nVal == 0)m_bParentSizingX = false;
			}
			if(paramKey.Equals("ParentSizingY"))
			{
				int nVal = paramKey.GetIParam(0);
				if(nVal == 1)m_bParentSizingY = true;
				if(nVal == 0)m_bParentSizingY = false;
			}			
			
			if(paramKey.Equals("MaskTexture"))
			{
				// Mask file in parameter 0 plus six float parameters. AddMaskTexture then
				// registers it and fits it to the window.
				m_cMaskTexture = new UITexture(
						paramKey.GetSParam(0),
						paramKey.GetFParam(1),
						paramKey.GetFParam(2),
						paramKey.GetFParam(3),												
						paramKey.GetFParam(4),
						paramKey.GetFParam(5),
						paramKey.GetFParam(6)					
						);
				AddMaskTexture();
			}			
			if(paramKey.Equals("PatternFile"))
			{
				m_sPatternFile = paramKey.GetSParam(0);
			}
			if(paramKey.Equals("PatternFileElem"))
			{
				m_bPatternFileElem = true;
			}
			// Switches this window to the 4:3 height used by GetScreenHeightAspect. It takes no
			// parameter, and nothing here turns it off again.
			if(paramKey.Equals("Save43Aspect"))
			{
				bSave43Aspect = true;
			}			
		}

		OnTextureChange();
		OnSizeAndPos();

		return true;
	}
	boolean bSave43Aspect = false;
	
	/**
	 * Replaces the sprite material with the mask material, so it overrides any SpriteMaterial
	 * keyword. An id above -1 means the engine accepted the mask file, and only then is the
	 * rectangle set and the mask fitted.
	 */
	void AddMaskTexture()
	{
		if(m_cMaskTexture == null )
			return;
		
		SetSpriteMaterial("Mask.mat");
		
		m_cMaskTexture.m_nId = AddMask(m_cMaskTexture.m_sFileName);
		if(m_cMaskTexture.m_nId > -1)
			if(SetMask(m_cMaskTexture.m_nId,m_cMaskTexture.GetLogicRect())	)
				UpdateMaskSizeAndPos();
	}
	
	/**
	 * The scale stretches the mask over the window, and the position offset is half the size
	 * difference. Example: window 200x100 and mask 100x100 give scale 2,1 and offset 50,0.
	 */
	void UpdateMaskSizeAndPos()
	{
		if(m_cMaskTexture == null )
			return;
		
		MaskSetScale( GetSize().fX/m_cMaskTexture.m_fWidth, GetSize().fY/m_cMaskTexture.m_fHeight);
		MaskSetPosition( (GetSize().fX- m_cMaskTexture.m_fWidth)/2f, (GetSize().fY- m_cMaskTexture.m_fHeight)/2f);	
	}
	
	void SetMaskPos(float fX, float fY)
	{
		SetMaskPos(new Vector(fX, fY, 0));
	}
	/**
	 * Pixel offset added to the centred mask offset; it does nothing without a mask.
	 */
	void SetMaskPos(Vector vPos)
	{        
		if(m_cMaskTexture != null )
			MaskSetPosition( 
					(GetSize().fX- m_cMaskTexture.m_fWidth)/2f + vPos.fX, 
					(GetSize().fY- m_cMaskTexture.m_fHeight)/2f + vPos.fY);
	}
	
	void SetMaskLogicPos(float fX, float fY)
	{
		SetMaskLogicPos(new Vector(fX, fY, 0));
	}	
	/**
	 * Same as SetMaskPos, but the offset is a fraction of the window size. For example, 1,1 shifts
	 * by a full width and height; OnEffectPos and CheckEffectPos use this to slide the mask.
	 */
	void SetMaskLogicPos(Vector vPos)
	{
		if(m_cMaskTexture != null )
			MaskSetPosition( 
					(GetSize().fX- m_cMaskTexture.m_fWidth)/2f + vPos.fX * GetSize().fX, 
					(GetSize().fY- m_cMaskTexture.m_fHeight)/2f + vPos.fY * GetSize().fY);
	}	

	/**
	 * For "Regular..." types the pattern comes from this control object or the supervisor. It is
	 * copied into cWnd first and then cWnd's own keywords override it. A missing pattern is
	 * logged, and because a "Regular..." type equals neither "Specific" nor "Pattern", the method
	 * then returns false. Any other unknown type also returns false.
	 */
	boolean LoadPatternableElem(ParseKeyword paramKey,UIWindow cWnd,String sClass)
	{
		if(m_bLogging)
			LogLine(new StringBuffer().append("Jestem w loadpatternable ").append(cWnd).toString());
		
		if(cWnd.m_sDefType.startsWith("Regular"))
		{
			cWnd.m_sPatternName = ParsePatternName(cWnd);

			UIWindow pattWnd;
			if(this instanceof UIControlObject)
				pattWnd = (UIWindow)((UIControlObject)this).GetPattern(cWnd.m_sPatternName);			
			else // ask supervisor about the pattern
				pattWnd = (UIWindow)m_cSupervisor.GetPattern(cWnd.m_sPatternName);
			
			if(pattWnd!=null)
			{
				m_cPattern = pattWnd;
				cWnd.Copy(cWnd, pattWnd);
				cWnd.Load(paramKey);
				return true;			
			}
			CrashLog(new StringBuffer().append(this).append(" couldn't find pattern ").append(cWnd.m_sPatternName).toString());
		}
		if(cWnd.m_sDefType.equals("Specific"))
		{
			if(m_bLogging)
				LogLine(new StringBuffer().append("bede ladowal  specifica ").append(cWnd).toString()	);
			if(cWnd.Load(paramKey))
			{
				if(m_bLogging)
					LogLine(new StringBuffer().append("Zaladowalem specifica ").append(cWnd).toString()	);
				return true;
			}
			LogLine(new StringBuffer().append("Nie moge zaladowac specifca ").append(cWnd).toString());
		}
		if(cWnd.m_sDefType.equals("Pattern"))
		{
			if(m_bLogging)
				LogLine(new StringBuffer().append("bede ladowal  patterna ").append(cWnd).toString());
			if(cWnd.Load(paramKey))
			{
				if(m_bLogging)
					LogLine(new StringBuffer().append("Zaladowalem patterna ").append(cWnd).toString());
				return true;
			}
			LogLine(new StringBuffer().append("Nie moge zaladowac patterna ").append(cWnd).toString());						
		}
		return false;
	}

	/**
	 * The engine creates the object from the class name, which must be a UIWindow subclass for the
	 * cast to succeed. The class name is stored so that Copy can recreate the same class later.
	 */
	UIWindow CreateUIObject(String sClassName)
	{
		UIWindow cNewWnd = (UIWindow) CreateObject(sClassName);
		cNewWnd.m_sClassName = sClassName;
		return cNewWnd;
	}
	/**
	 * Children are coloured before this window, depth-first through the subtree.
	 */
	void SetTextColorForAll(float r,float g, float b, float a)
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.SetTextColorForAll(r,g,b,a);
		}
		SetTextColor(r,g,b,a);
	}
	/**
	 * Flattens the subtree into vElems in pre-order, parent before children. Along the way each
	 * child is linked to the right supervisor and given the shared cursor through AddMember.
	 */
	void AddToInterface(java.util.Vector vElems)
	{
		vElems.addElement(this);
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			AddMember(wnd);
			wnd.AddToInterface(vElems);
		}
	}
	/**
	 * The cursor and its texture name are handed down only when this window has a cursor, so a
	 * child keeps its own otherwise.
	 */
	void AddMember(UIWindow wnd)
	{
		if(this instanceof UIControlObject)			
			wnd.m_cSupervisor = (UIControlObject)this;
		else
			wnd.m_cSupervisor = m_cSupervisor;
		if(m_currCursor != null)
		{
			wnd.m_currCursor = this.m_currCursor;
			wnd.m_sCursorTex = this.m_sCursorTex;
		}
	}


	/**
	 * Copies edit-border width, sensitivity and cursor textures to the child. A border sprite is
	 * created only when this window has an edit texture and the child has none yet.
	 */
	void FixMemberEditParams(UIWindow wnd)
	{
		wnd.m_fEditBorderWidth = m_fEditBorderWidth;
		wnd.m_fEditBorderSens = m_fEditBorderSens;

		wnd.m_sCursorOutsideEditTex = m_sCursorOutsideEditTex;
		wnd.m_sCursorSizeTex = m_sCursorSizeTex;
		wnd.m_sCursorMoveTex = m_sCursorMoveTex;				

		if(m_sEditTexName != null && wnd.m_sEditTexName == null)
			wnd.CreateEditBorder(this.m_sEditTexName);
	}
	void SetMembersEditState()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			FixMemberEditParams(wnd);
			wnd.SetMembersEditState();
		}
	}

	String g_sCursor = null;
	/**
	 * Without a cursor object this does nothing. A null texture name is logged and ignored rather
	 * than passed on.
	 */
	void SetCursor(String sTex)
	{
		if(m_currCursor == null)
			return;
		if(sTex == null)
		{
			Tools.CrashLogError(new StringBuffer().append("Setting null cursor texture for ").append(this).append(" \n").toString());
			return;
		}
		m_currCursor.SetCursorTex(sTex);
	}

	/**
	 * Depth-first pre-order search that returns the first match and never checks this window
	 * itself. A child with a null id is skipped together with its whole subtree.
	 */
	UIWindow GetElem(String sId)
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(wnd.m_sId != null)
			{
				if(wnd.m_sId.equals(sId)) return wnd;
				UIWindow found = wnd.GetElem(sId);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Applies alpha to this window and every descendant but leaves m_fTextureAlpha unchanged, so a
	 * later Show restores the texture alpha.
	 */
	void SetAlphaForAll(float fAlpha)
	{
		SetAlpha(fAlpha);
		UIWindow wnd = null;
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			wnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(wnd != null)wnd.SetAlphaForAll(fAlpha);
		}
	}

	void SetTextureAlpha(float fTextureAlpha)
	{
		m_fTextureAlpha = fTextureAlpha;
		SetAlpha(m_fTextureAlpha);
	}

	float GetTextureAlpha()
	{
		return m_fTextureAlpha;
	}

	/**
	 * The child must have a non-null id, since equalsIgnoreCase is called on it. Any letter case
	 * of "ID_BELT" is stored in upper case. A window that already has a parent is detached from it
	 * first, so it belongs to only one child list.
	 */
	void AddChild(UIWindow wndNew)
	{
		if (wndNew.m_sId.equalsIgnoreCase("ID_BELT")){
			wndNew.m_sId = "ID_BELT";
		}
		if(wndNew.m_wndParent != null)
			wndNew.m_wndParent.RemoveChild(wndNew);
		m_vChildWindows.addElement(wndNew);
		super.AddChild(wndNew);
		wndNew.m_wndParent = this;
	}

	/**
	 * The engine detach is skipped for a sprite already deleted in the engine, but the Java list
	 * entry is always removed.
	 */
	void RemoveChild(UIWindow wnd)
	{
		if(!wnd.bDeletedInEngine)
			wnd.DetachFromParent();
		m_vChildWindows.removeElement(wnd);
	}

	/**
	 * Depth-first search for the exact object. On a hit, textures are released and the subtree is
	 * torn down before the window is unlinked and deleted. Returns true as soon as one window is
	 * removed.
	 */
	boolean SearchAndRemove(UIWindow cWndToDel)
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(cWndToDel == wnd)
			{
				wnd.ReleaseTextures();
				wnd.Remove();
				RemoveChild(wnd);
				wnd.delete();
				wnd = null;
				cWndToDel = null;
				return true;
			}
			else
			{
				boolean bDeleted = wnd.SearchAndRemove(cWndToDel);
				if(bDeleted)return true;
			}
		}
		return false;
	}

	/**
	 * True when this window is anywhere in cWnd's subtree, at any depth.
	 */
	boolean IsChildOf(UIWindow cWnd)
	{
		return cWnd.IsParentFor(this);
	}
	boolean IsParentFor(UIWindow cChild)
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(cChild == wnd)
				return true;

			boolean bFound = wnd.IsParentFor(cChild);

			if(bFound)
				return true;
			
		}
		return false;
	}

	void Remove()
	{
		UIWindow wnd = null;
		int cnt = m_vChildWindows.size();
		// Always takes element 0. RemoveChild drops it from the list before the recursive
		// teardown, so the loop ends once the list is empty, whatever the recursion does.
		while(m_vChildWindows.size()>0)
		{
			wnd =(UIWindow) m_vChildWindows.elementAt(0);
			RemoveChild(wnd);
			wnd.Remove();
			if(!wnd.bDeletedInEngine)
				wnd.DetachFromParent();
			wnd.delete();
			wnd = null;
		}
		DestroyEditBorder();
		m_cSupervisor = null;
		m_wndParent = null;
		RemoveMaskSprite();
		if(wnd!= null)
		{
			if(!wnd.bDeletedInEngine)
			{
				ReleaseTextures();
			}
		}
		
		if(wnd!= null)
		{
			if(!wnd.bDeletedInEngine)
			{
				RemoveSprite(this);
			}
		}
	}

	/**
	 * Schedules Show for this window at fDelay and hides each child now, with later start times.
	 * Example: delay 0, period 0.1 and three children give 0.1, 0.2 and 0.3. Grandchildren count
	 * on from their own parent's delay, since fDelay accumulates before each child call.
	 */
	void CascadeShow(float fDelay,float fPeriod)
	{
		float fMyDelay = fDelay;
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			fDelay += fPeriod;
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.CascadeShow(fDelay,fPeriod);
			wnd.Hide();
		}
		CallMethodIn("Show",fMyDelay);
	}



	/**
	 * Releases only a mask the engine accepted. ReleaseTexture also skips an id of 0.
	 */
	void RemoveMaskSprite()
	{
		if(m_cMaskTexture != null ) 
			if(m_cMaskTexture.m_nId > -1)
			ReleaseTexture(m_cMaskTexture);
	}

	public native void CallOnUIButton(UIButton cButton);
	public native void CallOnUIButtonDoubleClick(UIButton cButton);
	void OnButtonRB(Button btnSender)
	{
	};

	void OnButtonHighlight(Button btnSender){}

	void OnButton(Button btnSender)
	{
	}
	void OnButtonDoubleClick(Button btnSender)
	{
	}

	void OnRBUp(float fMouseX, float fMouseY)
	{
	};

	public native void CallOnUICommand(UIWindow cWnd, int nCommand);
	public native void CallOnUINotify(UIWindow cWnd, int nNotify);


	boolean CanProcessMouse()
	{
		if(m_bActive == false)
			return false;
		return true;
	}

	UIWindow SetModal()
	{
		return null;
	}

	void ClearModal()
	{
	}

	void OnKeyReleased(int nKey, char nAsci)
	{
		if(m_bActive == false)
			return;
	}

	/**
	 * Inclusive bounds test against the engine rectangle, returning false straight away for an
	 * inactive window.
	 */
	boolean IsCursorInUIWindow()
	{
		if(!CanProcessMouse()) return false;

		Vector vPos = GetPos();
		Vector vSize = GetSize();

		Vector vMousePos = GetMousePos();

		if(vMousePos.fX < vPos.fX || vMousePos.fX > vPos.fX+vSize.fX ) return false;
		if(vMousePos.fZ < vPos.fY || vMousePos.fZ > vPos.fY+vSize.fY ) return false;

		return true;
	}

	/**
	 * Turns engine input off but keeps the m_bProcessing* flags, so a following Show can restore
	 * exactly the requested input modes.
	 */
	public void Hide()
	{
		m_bVisible = false;
		ProcessMouse(false);
		ProcessKb(false);
		ProcessJoy(false);
		if(m_cEditBorder != null)
		{
			if(m_bEditState) HideEditBorder();
		}
		super.Hide();
	}

	/**
	 * Mouse input is not re-enabled while this window or any descendant is being edited;
	 * SetEditMouseProcess manages that. Keyboard, joystick and texture alpha are restored every
	 * time.
	 */
	public void Show()
	{
		m_bVisible = true;
		if(m_cEditBorder != null)
		{
			if(m_bEditState) m_cEditBorder.Show();
		}
		if(!(m_bEditState || IsAnyChildEdited()))
			ProcessMouse(m_bProcessingMouse);
		ProcessKb(m_bProcessingKb);
		ProcessJoy(m_bProcessingJoy);
		SetAlpha(m_fTextureAlpha);
		super.Show();
	}

	public void ProcessMouse(boolean bProcess)
	{
		super.ProcessMouse(bProcess);
	}
	
	/**
	 * Unlike ProcessMouse, this records the choice so Show and Copy can reuse it.
	 */
	void SetProcessMouse(boolean bProcess)
	{
		super.ProcessMouse(bProcess);
		m_bProcessingMouse = bProcess;
	}

	void SetProcessKb(boolean bProcess)
	{
		super.ProcessKb(bProcess);
		m_bProcessingKb = bProcess;
	}

	void SetProcessJoy(boolean bProcess)
	{
		super.ProcessJoy(bProcess);
		m_bProcessingJoy = bProcess;
	}

	void OnMouseEnter(float fMouseX, float fMouseY)
	{
		if(m_bActive == false)
			return;
	}
	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
	{
		if(m_bActive == false)
			return;
	}
	void OnMouseLeave(float fMouseX, float fMouseY)
	{
		if(m_bActive == false)
			return;
	}

	/**
	 * Moves the child to index 0 of the Java list only. Index 0 or a window that is not a child
	 * leaves the list unchanged. Engine draw order is not changed here.
	 */
	public void MoveTopChild(UIWindow cWndToTop)
	{
		int nInd = -1;
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow cWnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(cWnd == cWndToTop)
			{
				nInd = i;
				break;
			}
		}

		if(nInd > 0)
		{
			m_vChildWindows.removeElementAt(nInd);
			m_vChildWindows.insertElementAt(cWndToTop,0);
		}
	}

	/**
	 * An id of 0 means not yet loaded, so any previous engine texture is released before
	 * reloading. A mask the engine already accepted is re-registered afterwards.
	 */
	void LoadTexture(UITexture cTex)
	{
		if(cTex != null)
			if(cTex.m_sFileName != null )
			{
				if(cTex.m_nId != 0 )
					ReleaseTexture(cTex.m_nId);			
				cTex.m_nId = AddTexture(cTex.m_sFileName,true,true);
			}
		if(m_cMaskTexture != null) if(m_cMaskTexture.m_nId > -1)
			AddMaskTexture();		

	}
	
	/**
	 * Releasing the normal texture object also clears the m_cNormalTexture reference. The id is
	 * zeroed so that a later LoadTexture reloads it.
	 */
	void ReleaseTexture(UITexture cTex)
	{
		if(cTex == m_cNormalTexture)
			m_cNormalTexture = null;

		if(cTex != null)
			if(cTex.m_nId != 0)
			{
				ReleaseTexture(cTex.m_nId);
				SetNoTexture();
				cTex.m_nId = 0;
			}
	}

	public void ReleaseTextures()
	{
		ReleaseBackground();
		ReleaseTexture(this.m_cNormalTexture);
	}

	/**
	 * Deep copy from cSrc into cDest. An existing destination id is kept. Input flags, visibility,
	 * frame corners, texture (in its own UITexture), alpha, edit border and cursor names (only
	 * when set), logical geometry and parent flags are copied. Children are recreated by class
	 * name, copied recursively and attached.
	 */
	void Copy(UIWindow cDest, UIWindow cSrc)
	{
		if(cDest.m_sId == null)
		{
			if(cSrc.m_sId != null)
				cDest.m_sId = new String(cSrc.m_sId);
			else
				cDest.m_sId = "UNDEFINED";
		}

		cDest.SetProcessMouse(cSrc.m_bProcessingMouse);
		cDest.SetProcessKb(cSrc.m_bProcessingKb);

		cDest.SetProcessJoy(cSrc.m_bProcessingJoy);
		cDest.m_bVisible = cSrc.m_bVisible;

		cDest.m_bPatternFileElem = cSrc.m_bPatternFileElem;

		if(cSrc.m_vFrameCornerSize != null)
			cDest.m_vFrameCornerSize = new Vector(cSrc.m_vFrameCornerSize);
		else
			cDest.m_vFrameCornerSize = null;

		//normal texture
		if(cSrc.m_cNormalTexture != null)
		{
			cDest.m_cNormalTexture = new UITexture(cDest);
			cDest.m_cNormalTexture.CopyTexture(cSrc.m_cNormalTexture);
			cDest.SetTexture(cDest.m_cNormalTexture);
		}
		else
			cDest.m_cNormalTexture = null;

		cDest.SetTextureAlpha(cSrc.m_fTextureAlpha);

		if(cSrc.m_sEditTexName != null)
		{
			cDest.CreateEditBorder(cSrc.m_sEditTexName);
		}

		if(cSrc.m_sCursorOutsideEditTex != null)
			cDest.m_sCursorOutsideEditTex = cSrc.m_sCursorOutsideEditTex;

		if(cSrc.m_sCursorSizeTex != null)
			cDest.m_sCursorSizeTex = cSrc.m_sCursorSizeTex;

		if(cSrc.m_sCursorMoveTex != null)
			cDest.m_sCursorMoveTex = cSrc.m_sCursorMoveTex;

		cDest.m_fEditBorderWidth = cSrc.m_fEditBorderWidth;
		cDest.m_fEditBorderSens = cSrc.m_fEditBorderSens;

		cDest.m_vLogicPos = new Vector(cSrc.m_vLogicPos);
		cDest.m_vLogicSize = new Vector(cSrc.m_vLogicSize);

		cDest.m_bParentPositionig = cSrc.m_bParentPositionig;
		cDest.m_bParentCenteringX = cSrc.m_bParentCenteringX;
		cDest.m_bParentCenteringY = cSrc.m_bParentCenteringY;
		cDest.m_bParentSizingX = cSrc.m_bParentSizingX;
		cDest.m_bParentSizingY = cSrc.m_bParentSizingY;

		// deep-copy the child windows
		int cnt = cSrc.m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow cSrcChild = (UIWindow) cSrc.m_vChildWindows.elementAt(i);

			UIWindow cWndNew;
			cWndNew = (UIWindow) CreateObject(cSrcChild.m_sClassName);
			cWndNew.m_sClassName = cSrcChild.m_sClassName;

			// The source id is set before the recursive Copy, so the null-id branch there leaves
			// it in place.
			cWndNew.m_sId = cSrcChild.m_sId;
			cSrcChild.Copy(cWndNew,cSrcChild);
			cDest.AddChild(cWndNew);
		}
	}

	// Creates the border sprite shown while editing (only in the editor)
	void CreateEditBorder(String sEditTexFileName)
	{
		if(m_cEditBorder != null)
		{
			if(m_sEditTexName.equals(sEditTexFileName))
				return;
		}
		if(!UserInterface.s_bInEditor)
			return;

		if(m_cEditBorder != null)
			DestroyEditBorder();

		if(sEditTexFileName != null)
		{
			m_cEditBorder = (Sprite) CreateObject("Sprite");
			m_cEditBorder.SetName(new StringBuffer().append("EDITBORDER_FOR_").append(m_sId).toString());

			m_nEditTexture = m_cEditBorder.AddTexture(sEditTexFileName,true,true);
			m_cEditBorder.SetAlpha(0.5f);
			m_sEditTexName = sEditTexFileName;
		}
	}
	/**
	 * Runs once. It attaches the border beside the window under the same parent, or to the module
	 * when there is no parent window, and leaves it hidden until DisplayEditBorder or
	 * ShowEditBorder.
	 */
	void InitBorder()
	{
		if(m_bInitBorder)return;
		m_bInitBorder = true;
		if(m_wndParent !=null)
			m_wndParent.AddChild(m_cEditBorder);
		else if(GetModule() != null)
			GetModule().AddSprite(m_cEditBorder);
		m_cEditBorder.Hide();
	}

	void ShowEditBorder()
	{
		if(m_bInitBorder && m_cEditBorder != null)
			m_cEditBorder.Show();
	}

	void HideEditBorder()
	{
		if(m_bInitBorder && m_cEditBorder != null)
			m_cEditBorder.Hide();
	}

	/**
	 * Frames the window by m_fEditBorderWidth on every side. Example: window at 100,50 of size
	 * 200x80 with width 2 gives a border at 98,48 of size 204x84.
	 */
	void DisplayEditBorder()
	{
		if(m_cEditBorder == null)
			return;

		if(m_nEditTexture == -1)
			return;

		if(!m_bInitBorder)
			InitBorder();

		m_cEditBorder.SetTexture(m_nEditTexture,new Rect(0.0f,0.0f,1.0f,1.0f));

		Vector vWndPos = GetPos();
		Vector vWndSize = GetSize();

		Vector vBorderPos = new Vector(vWndPos.fX - m_fEditBorderWidth,vWndPos.fY - m_fEditBorderWidth,0);
		Vector vBorderSize = new Vector(vWndSize.fX + (2*m_fEditBorderWidth),vWndSize.fY + (2*m_fEditBorderWidth),0);

		m_cEditBorder.SetPos(vBorderPos);
		m_cEditBorder.SetSize(vBorderSize);

		m_cEditBorder.Show();
	}

	void DestroyEditBorder()
	{
		if(m_cEditBorder == null)
			return;

		if(m_nEditTexture != -1)
		{
			m_cEditBorder.ReleaseTexture(m_nEditTexture);
			m_nEditTexture = -1;
		}
		m_cEditBorder.DetachFromParent();
		m_cEditBorder.delete();
		m_cEditBorder = null;
	}

	/**
	 * Switches the window's state machine by class name; the State subclasses below define the
	 * behaviour for each name.
	 */
	public void SetEditState()
	{
		LogLine("SetEditState");
		SetState("EditState");
	}

	boolean IsEditState()
	{
		return m_bEditState;
	}

	void ExitEditState()
	{
		SetState("NoEditState");
	}

	void MarkDataUpdated()
	{
		m_bWasDataUpdate = true;
	}
	void DismissDataUpdate()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.DismissDataUpdate();
		}
		m_bWasDataUpdate = false;
	}
	/**
	 * True if this window or any descendant has been marked since the last DismissDataUpdate.
	 */
	boolean AreDataUpdated()
	{
		if(m_bWasDataUpdate)return true;
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(wnd.AreDataUpdated())
				return true;
		}
		return false;
	}

	void EditUpdated()
	{
		if(m_bEditState)
			if(IsVisible())DisplayEditBorder();
	}

	/**
	 * Idle editing state: tracks whether the pointer is over the border band or the inner area,
	 * switches cursor texture and m_nEditMode, and nudges the window with arrow keys.
	 */
	public class EditState extends State
	{
		boolean bIsInnerFlag = false;
		boolean bLBDown = false;
		boolean bKeyProcessingOnEnter=false;

		public void OnEnter()
		{
			UIWindow.LogR("[EditState.OnEnter]\n");
			// Remembers whether key requests were already registered before claiming them for
			// arrow-key editing.
			bKeyProcessingOnEnter = UIWindow.this.IsRegisteredKeyRequest();
			UIWindow.this.RegisterKeyRequest();
			m_bEditState = true;
			
			UIWindow.this.EditUpdated();
			UIWindow.this.ShowEditBorder();
			// The mouse is enabled on every ancestor, and children are deactivated below so that
			// they no longer react while their parent is edited.
			UIWindow.this.SetEditMouseProcess();
			
			UIWindow wnd = null;
			int nSize = m_vChildWindows.size();
			for(int i=0;i<nSize;i++){
				wnd = (UIWindow)m_vChildWindows.elementAt(i);
				wnd.SetActive(false);
			}
			if(m_currCursor != null){
				m_currCursor.InitToolTip(UIWindow.this.GetModule(),"Data/interface/er_t_blue.png",new Rect(0.0f,0.0f,1.0f,1.0f),"MSSansSerif12",0.5f,0.5f,0.5f,1.0f);
				m_currCursor.DisplayToolTip("");

				if(m_sCursorTex == null)
					m_currCursor.Show();

				// Picks the initial edit cursor from where the pointer is: inner area means move,
				// border band means resize, outside uses the outside texture. IsCursorInner also
				// records the border side.
				if(UIWindow.this.HitTest(m_currCursor.GetPos()))
				{
					if(IsCursorInner())
					{
						m_sEditCursorTex = m_sCursorMoveTex;
					}
					else
					{
						m_sEditCursorTex = m_sCursorSizeTex;
					}
				}
				else
					m_sEditCursorTex = m_sCursorOutsideEditTex;

				UIWindow.this.SetCursor(m_sEditCursorTex);
			}
		}

		/**
		 * Entering always assumes the border band first; the next mouse move switches to move mode
		 * if the pointer is inside.
		 */
		void OnMouseEnter(float fMouseX, float fMouseY)
		{

			m_sEditCursorTex = m_sCursorSizeTex;
			UIWindow.this.SetCursor(m_sEditCursorTex);
			m_nEditMode = 1;
			bIsInnerFlag = false;

		}

		void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
		{

			boolean bIsInner = IsCursorInner();

			// Changes happen only on inside/outside transitions, tracked by bIsInnerFlag, and only
			// while the button is up, so the mode cannot change mid-press.
			if(!bLBDown)
			{
				//If mouse in edited window in inner part
				if(bIsInner && !bIsInnerFlag)
				{
					m_sEditCursorTex = m_sCursorMoveTex;
					UIWindow.this.SetCursor(m_sEditCursorTex);
					bIsInnerFlag = true;
					m_nEditMode = 2;
				}

				//If mouse out edited window inner part
				if(!bIsInner && bIsInnerFlag)
				{
					m_sEditCursorTex = m_sCursorSizeTex;
					UIWindow.this.SetCursor(m_sEditCursorTex);					
					bIsInnerFlag = false;
					m_nEditMode = 1;
				}
			}
		}

		void OnMouseLeave(float fMouseX, float fMouseY)
		{
			if(m_currCursor == null)
				return;

			UIWindow.this.SetCursor(m_sCursorOutsideEditTex);
			bIsInnerFlag = false;
			m_nEditMode = 0;
			bLBDown = false;
		}

		/**
		 * Mode 1 starts resizing, mode 2 starts moving, and mode 0 (outside) only records the
		 * press.
		 */
		void OnLBDown(float fMouseX, float fMouseY)
		{
			bLBDown = true;
			if(m_nEditMode == 1) UIWindow.this.SetState("EditResizeState");
			if(m_nEditMode == 2) UIWindow.this.SetState("EditMoveState");
		}

		void OnLBUp(float fMouseX, float fMouseY)
		{
			bLBDown = false;
		}

		// resize edges: 0 left, 1 right, 2 top, 3 bottom
		boolean IsCursorInner()
		{
			// The inner area is the window shrunk by m_fEditBorderSens on each side. Example: x
			// 100, width 200 and sensitivity 3 give an inner band from 103 to 297, and a cursor at
			// 101 gets edge 0. Top and bottom are tested first, so corners count as those edges.
			Vector vCursorPos = m_currCursor.GetPos();
			Vector vWndPos = UIWindow.this.GetPos();
			Vector vWndSize = UIWindow.this.GetSize();

			float fInnerTop = vWndPos.fY + m_fEditBorderSens;
			float fInnerBottom = vWndPos.fY + vWndSize.fY - m_fEditBorderSens;
			float fInnerLeft = vWndPos.fX + m_fEditBorderSens;
			float fInnerRight = vWndPos.fX + vWndSize.fX - m_fEditBorderSens;

			m_nResizeEdge=-1;
			if (vCursorPos.fY < fInnerTop)			m_nResizeEdge= 2;
			else if (vCursorPos.fY > fInnerBottom)	m_nResizeEdge= 3;
			else if (vCursorPos.fX < fInnerLeft) 	m_nResizeEdge= 0;
			else if (vCursorPos.fX > fInnerRight)	m_nResizeEdge= 1;

			// Strict comparisons, so a cursor exactly on an inner boundary line is not inside.
			if ((vCursorPos.fY > fInnerTop) && (vCursorPos.fY < fInnerBottom) && (vCursorPos.fX > fInnerLeft) && (vCursorPos.fX < fInnerRight))
				return true;
			else
				return false;
		}

		boolean bResize = false;

		int _nKeyCode;
		boolean _bKeyState;
		char _nKeyAscii;

		/**
		 * Each arrow changes position and size together by the step, 1 pixel or 5 with shift, and
		 * control also changes the other dimension. Move mode applies only the position, and
		 * resize mode applies only a size whose parts are both positive. ConfirmEdit then stores
		 * the result as logical values.
		 */
		void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
		{

			Vector vSize = UIWindow.this.GetSize();
			Vector vPos = UIWindow.this.GetPos();

			if(bKeyState)
			{
				boolean bRatio = false;
				int nStep = 1;
				if(UIWindow.this.GetKeyState(42)) nStep = 5;	// left shift
				if(UIWindow.this.GetKeyState(29)) bRatio = true;	// left control

				switch(nKeyCode)
				{
					case 203 :	// left
						vSize.fX-=nStep;vPos.fX-=nStep;
						if(bRatio)vSize.fY-=nStep;
						break;
					case 205 :	// right
						vSize.fX+=nStep;vPos.fX+=nStep;
						if(bRatio)vSize.fY+=nStep;
						break;
					case 200 :	// up
						vSize.fY-=nStep;vPos.fY-=nStep;
						if(bRatio)vSize.fX-=nStep;
						break;
					case 208 :	// down
						vSize.fY+=nStep;vPos.fY+=nStep;
						if(bRatio)vSize.fX+=nStep;
						break;
					case 57 :	// space toggles resize / move
						bResize = !bResize;
						break;
				}
				if(bResize)
				{
					if(vSize.fX>0 && vSize.fY>0)
					UIWindow.this.SetSize(vSize);
				}
				else
					UIWindow.this.SetPos(vPos);

				UIWindow.this.ConfirmEdit();
				UIWindow.this.DisplayEditBorder();

				if(bResize)
					m_currCursor.DisplayToolTip(new StringBuffer().append("[RESIZE] S:(").append((int)UIWindow.this.GetSize().fX).append(",").append((int)UIWindow.this.GetSize().fY).append(") P:(").append((int)UIWindow.this.GetPos().fX).append(",").append((int)UIWindow.this.GetPos().fY).append(")").toString());
				else
					m_currCursor.DisplayToolTip(new StringBuffer().append("[MOVE] S:(").append((int)UIWindow.this.GetSize().fX).append(",").append((int)UIWindow.this.GetSize().fY).append(") P:(").append((int)UIWindow.this.GetPos().fX).append(",").append((int)UIWindow.this.GetPos().fY).append(")").toString());
				// Remembers the key so that _OnInputKey can repeat it every 0.1 seconds while it
				// is held; releasing the key cancels the pending call. Space is not repeated.
				_nKeyCode = nKeyCode;
				_bKeyState = bKeyState;
				_nKeyAscii = nKeyAscii;
				if(nKeyCode != 57)
					UIWindow.this.CallMethodIn("_OnInputKey", 0.1f);
			}
			else
			{
				UIWindow.this.DisableCallMethod("_OnInputKey");
			}

		}

		void _OnInputKey()
		{
			OnInputKey(_nKeyCode,_bKeyState,_nKeyAscii);
		}
	};

	/**
	 * Drag-resizing state entered from EditState on a press over the border band. It works from
	 * the size, position and cursor snapshots taken on entry.
	 */
	public class EditResizeState extends State
	{
		Vector vSizeOnEnter = null;
		Vector vMousePosOnEnter = null;
		Vector vPosOnEnter= null;

		/**
		 * The snapshots make every mouse move relative to the press point, so the size does not
		 * drift across many small moves.
		 */
		public void OnEnter()
		{

			vSizeOnEnter = UIWindow.this.GetSize();
			vPosOnEnter = UIWindow.this.GetPos();
			vMousePosOnEnter = m_currCursor.GetPos();

			m_currCursor.DisplayToolTip(new StringBuffer().append("S:(").append((int)vSizeOnEnter.fX).append(",").append((int)vSizeOnEnter.fY).append(") P:(").append((int)vPosOnEnter.fX).append(",").append((int)vPosOnEnter.fY).append(")").toString());
		}

		void OnLBDown(float fMouseX, float fMouseY)
		{
			UIWindow.this.SetEditState();
		}

		void OnLBUp(float fMouseX, float fMouseY)
		{
			UIWindow.this.ConfirmEdit();

			// Returning to EditState is scheduled with a zero delay rather than done inside this
			// handler.
			UIWindow.this.CallMethodIn("SetEditState",0);

		}

		void OnLBDownOut(float fMouseX, float fMouseY)
		{
			UIWindow.this.SetEditState();
		}

		void OnLBUpOut(float fMouseX, float fMouseY)
		{
			UIWindow.this.ConfirmEdit();

			UIWindow.this.CallMethodIn("SetEditState",0);
		}

		void OnMouseEnter(float fMouseX, float fMouseY)
		{
		}

		/**
		 * For the left edge, moving the mouse 10 pixels left makes the difference +10, so the
		 * width grows by 10 and X moves back 10 while the right edge stays fixed. Right and bottom
		 * edges only change size. With no edge recorded only the snapshot is reapplied.
		 */
		void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
		{
			float fMouseDiffX = vMousePosOnEnter.fX - fMouseX;
			float fMouseDiffY = vMousePosOnEnter.fY - fMouseY;

			float fNewSizeX = vSizeOnEnter.fX;
			float fNewSizeY = vSizeOnEnter.fY;
			float fPosDeltaX= 0.0f;
			float fPosDeltaY= 0.0f;

			switch(m_nResizeEdge)
			{
				case 0:	// left
					fNewSizeX += fMouseDiffX;
					fPosDeltaX -= fMouseDiffX;
					break;
				case 1:	// right
					fNewSizeX -= fMouseDiffX;
					break;
				case 2:	// top
					fNewSizeY += fMouseDiffY;
					fPosDeltaY -= fMouseDiffY;
					break;
				case 3:	// bottom
					fNewSizeY -= fMouseDiffY;
					break;
			}

			UIWindow.this.SetSize(new Vector(fNewSizeX,fNewSizeY,0.0f));
			UIWindow.this.SetPos(new Vector(vPosOnEnter.fX + fPosDeltaX,vPosOnEnter.fY + fPosDeltaY,0.0f));
			m_currCursor.DisplayToolTip(new StringBuffer().append("S:(").append((int)UIWindow.this.GetSize().fX).append(",").append((int)UIWindow.this.GetSize().fY).append(") P:(").append((int)UIWindow.this.GetPos().fX).append(",").append((int)UIWindow.this.GetPos().fY).append(")").toString());
			UIWindow.this.DisplayEditBorder();
		}

		void OnMouseMoveOut(float fMouseX, float fMouseY, int iButtonsFlags)
		{
			OnMouseMove(fMouseX,fMouseY,iButtonsFlags);
		}


		void OnMouseLeave(float fMouseX, float fMouseY)
		{
		}
	};

	/**
	 * Drag-moving state entered from EditState on a press inside the inner area.
	 */
	public class EditMoveState extends State
	{

		Vector vMousePosOnEnter = null;
		Vector vPosOnEnter = null;


		public void OnEnter()
		{
			vPosOnEnter = UIWindow.this.GetPos();
			vMousePosOnEnter = m_currCursor.GetPos();

			m_currCursor.DisplayToolTip(new StringBuffer().append("S:(").append((int)UIWindow.this.GetSize().fX).append(",").append((int)UIWindow.this.GetSize().fY).append(") P:(").append((int)UIWindow.this.GetPos().fX).append(",").append((int)UIWindow.this.GetPos().fY).append(")").toString());
		}

		void OnLBDown(float fMouseX, float fMouseY)
		{
			UIWindow.this.SetState("EditState");
		}

		void OnLBUp(float fMouseX, float fMouseY)
		{
			UIWindow.this.ConfirmEdit();

			UIWindow.this.CallMethodIn("SetEditState",0);

		}

		void OnLBDownOut(float fMouseX, float fMouseY)
		{
			UIWindow.this.SetEditState();
		}

		void OnLBUpOut(float fMouseX, float fMouseY)
		{
			UIWindow.this.ConfirmEdit();

			UIWindow.this.CallMethodIn("SetEditState",0);
		}

		void OnMouseEnter(float fMouseX, float fMouseY)
		{
		}

		/**
		 * Position equals the start position plus the mouse travel. Example: start 100,50 with the
		 * mouse moving from 120,60 to 150,70 gives a difference of -30,-10, so the new position is
		 * 130,60.
		 */
		void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
		{
			float fMouseDiffX = vMousePosOnEnter.fX - fMouseX;
			float fMouseDiffY = vMousePosOnEnter.fY - fMouseY;

			UIWindow.this.SetPos(new Vector(vPosOnEnter.fX - fMouseDiffX,vPosOnEnter.fY - fMouseDiffY,0.0f));
			m_currCursor.DisplayToolTip(new StringBuffer().append("S:(").append((int)UIWindow.this.GetSize().fX).append(",").append((int)UIWindow.this.GetSize().fY).append(") P:(").append((int)UIWindow.this.GetPos().fX).append(",").append((int)UIWindow.this.GetPos().fY).append(")").toString());
			UIWindow.this.DisplayEditBorder();
		}

		void OnMouseMoveOut(float fMouseX, float fMouseY, int iButtonsFlags)
		{
			OnMouseMove(fMouseX,fMouseY,iButtonsFlags);
		}

		void OnMouseLeave(float fMouseX, float fMouseY)
		{
		}
	};

	/**
	 * Leaves edit mode: children are reactivated, the normal cursor texture is restored or the
	 * cursor is hidden when there is none, and the border and tooltip are cleared.
	 */
	public class NoEditState extends State
	{

		public void OnEnter()
		{
			UIWindow.LogR("[NoEditState.OnEnter] \n");
			UIWindow wnd = null;
			int nSize = m_vChildWindows.size();
			for(int i=0;i<nSize;i++){
				wnd = (UIWindow)m_vChildWindows.elementAt(i);
				wnd.SetActive(true);
			}
			if(m_currCursor != null){
				UIWindow.this.HitTest(m_currCursor.GetPos());
				if(m_sEditCursorTex != null){
					m_sEditCursorTex = null;
				}
				if(m_sCursorTex != null){
					UIWindow.this.SetCursor(m_sCursorTex);
				}
				else{
					m_currCursor.ClearTexture();
					m_currCursor.Hide();
				}
			}

			m_bEditState = false;
			if(m_currCursor != null)
				m_currCursor.DisplayToolTip("");
			UIWindow.this.HideEditBorder();
		}
	};

	/**
	 * Turns the engine rectangle produced by dragging into logical values, then relays out the
	 * subtree and marks the data dirty. On a centred axis the position is rebuilt from the stored
	 * logical value through GetRealX/Y, so dragging leaves that axis's logical value unchanged.
	 */
	void ConfirmEdit()
	{
		if(m_bParentPositionig) UpdateParentPos();
		float fX=0.0f;
		float fY=0.0f;
		float fZ=0.0f;

		if(m_bParentCenteringX) fX = GetRealX(); else fX = GetPos().fX;
		if(m_bParentCenteringY) fY = GetRealY(); else fY = GetPos().fY;
		fZ = GetPos().fZ;
		SetRealPos(new Vector(fX,fY,fZ)); // stores the real position as a logical one
		SetRealSize(GetSize());
		ReloadSizeAndPos();
		MarkDataUpdated();
	}
	
	/**
	 * Same conversion as ConfirmEdit, without the subtree relayout or the dirty mark.
	 */
	void ConfirmSizeAndPos()
	{
		if(m_bParentPositionig) UpdateParentPos();
		float fX=0.0f;
		float fY=0.0f;
		float fZ=0.0f;

		if(m_bParentCenteringX) fX = GetRealX(); else fX = GetPos().fX;
		if(m_bParentCenteringY) fY = GetRealY(); else fY = GetPos().fY;
		fZ = GetPos().fZ;
		SetRealPos(new Vector(fX,fY,fZ)); // stores the real position as a logical one
		SetRealSize(GetSize());
	}

	public String toString()
	{
		if(m_sId != null)
			return new StringBuffer().append(new String(m_sId)).append(" [").append(super.toString()).append("]").toString();
		else
			return new StringBuffer().append("<noname> [").append(super.toString()).append("]").toString();
	}

	public void SetNoTexture()
	{
		m_cCurTexture = null;
		super.SetNoTexture();
	}
	
	boolean m_bReloadingTexture=false;
	/**
	 * Skips work when the texture is already current. cTexture must not be null. The current
	 * texture is released, loaded again if its id is 0, and then applied and remembered as the
	 * normal texture.
	 */
	void SetNormalTexture(UITexture cTexture)
	{
				if(cTexture == m_cCurTexture)
					return;

		ReleaseTexture(m_cCurTexture);
		if(cTexture.m_nId == 0)		// not loaded yet
			LoadTexture(cTexture);
		SetTexture(cTexture);
		m_cNormalTexture = cTexture;
	}
	void ReleaseNormalTexture()
	{
		if(m_cCurTexture == m_cNormalTexture)
			SetNoTexture();
		ReleaseTexture(m_cNormalTexture);
	}
	void SetTextureForce(UITexture cTexture)
	{
			SetTexture(cTexture);
	}
	/**
	 * Picks framed or plain drawing. When the engine refuses, it reloads and retries once, and
	 * m_bReloadingTexture blocks a second retry. The flag is cleared at the end of whichever call
	 * gets past the failure check, so a later failure can retry again.
	 */
	void SetTexture(UITexture cTexture)
	{
			m_cCurTexture = cTexture;
			if(cTexture!=null)
			{
				if(cTexture.m_nId != 0)
				{
					Rect cRect = cTexture.GetLogicRect();
					if(cRect==null) cRect = new Rect(0,0,1,1);
	
					if(m_vFrameCornerSize!=null && (m_vFrameCornerSize.fX!=0.0f || m_vFrameCornerSize.fY!= 0.0f))
					{
						if(!SetFrameTexture(cTexture.m_nId,cRect,(int)m_vFrameCornerSize.fX,(int)m_vFrameCornerSize.fY) && !m_bReloadingTexture)
						{
							Tools.CrashLogError(new StringBuffer().append("Unable to set texture ").append(cTexture.m_sFileName).append(" [id ").append(cTexture.m_nId).append("], reloading...").toString());
							// couldn't display texture !
							m_bReloadingTexture = true;
							LoadTexture(cTexture);
							SetTexture(cTexture);
							return;
						}
					}
					else if(!SetTexture(cTexture.m_nId,cRect) && !m_bReloadingTexture)
					{
						Tools.CrashLogError(new StringBuffer().append("Unable to set texture ").append(cTexture.m_sFileName).append(" [id ").append(cTexture.m_nId).append("], reloading...").toString());
						// couldn't display texture !
						m_bReloadingTexture = true;
						LoadTexture(cTexture);
						SetTexture(cTexture);
						return;		
					}
				}
				else
					LogLine("UIWindow: SetTexture: id==0");
				m_bReloadingTexture = false;
			}
			else
				SetNoTexture();
	}
	public boolean SetFrameTexture(int texNum,Rect texRect,int cornerWidth,int cornerHeight)
	{
		return super.SetFrameTexture(texNum,texRect,cornerWidth,cornerHeight);
	}



	/**
	 * Every position change, including those from edit states, passes through SetRealPos, so the
	 * logical position follows the sprite.
	 */
	public void SetPos(Vector vPos)
	{
		SetRealPos(vPos);
	}
	/**
	 * Keeps the cursor sprite above the window that was raised.
	 */
	public void MoveTop()
	{
		super.MoveTop();
		if(m_currCursor != null)
			m_currCursor.MoveTop();
	}

	/**
	 * Raises this window first and then each child, so children end up drawn above their parent.
	 */
	public void MoveTopWithChildren()
	{
		MoveTop();
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.MoveTopWithChildren();
		}
	}

	/**
	 * Patterns are templates and are never shown, even when marked visible.
	 */
	void SetVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
		if(bVisible)
		{
			if(!IsAPattern())
				Show();
		}
		else
		{
			Hide();
		}
	}

 	/**
 	 * Like SetRealPos/SetRealSize combined, but it refreshes the parent rectangle first and writes
 	 * only the logical values, never the engine sprite. There is no zero-size guard here.
 	 */
 	void UpdateLogicSizeAndPos(Vector vRealSize, Vector vRealPos)
	{
		UpdateParentPos();
		if(!m_bParentSizingX)
			m_vLogicSize.fX = vRealSize.fX/m_fDimX;
		else if(m_bParentSizingX)
			m_vLogicSize.fX = vRealSize.fX/m_vParentSize.fX;

		if(!m_bParentSizingY)
			m_vLogicSize.fY = vRealSize.fY/m_fDimY;
		else if(m_bParentSizingY)
			m_vLogicSize.fY = vRealSize.fY/m_vParentSize.fY;

		if(m_bParentPositionig == false)
		{
			m_vLogicPos.fX = vRealPos.fX/m_fDimX;
			m_vLogicPos.fY = vRealPos.fY/m_fDimY;
		}
		else
		{
			float fFromParentBeginX = vRealPos.fX - m_vParentPos.fX;
			float fFromParentBeginY = vRealPos.fY - m_vParentPos.fY;

			m_vLogicPos.fX = fFromParentBeginX / m_vParentSize.fX;
			m_vLogicPos.fY = fFromParentBeginY / m_vParentSize.fY;
		}

	}

	void ShowEditParams()
	{
		CrashLog(new StringBuffer().append("\n  Wnd: ").append(this).append("\n ")
		.append(" -- ").append(this).append(" m_fEditBorderWidth ").append(m_fEditBorderWidth).append("\n ")
		.append(" -- ").append(this).append(" m_fEditBorderSens ").append(m_fEditBorderSens).append("\n ")
		.append(" -- ").append(this).append(" m_sCursorSizeTex ").append(m_sCursorSizeTex).append("\n ")
		.append(" -- ").append(this).append(" m_sCursorMoveTex ").append(m_sCursorMoveTex).append("\n ")
		.append(" -- ").append(this).append(" m_sEditTexName ").append(m_sEditTexName).append("\n ")
		.append(" -- ").append(this).append(" m_nEditTexture ").append(m_nEditTexture).append("\n ")
		.append(" -- ").append(this).append(" m_cEditBorder ").append(m_cEditBorder).append("\n ")
		.toString());

		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.ShowEditParams();
		}
	}

	/**
	 * Counts this window itself as well as every descendant.
	 */
	boolean IsAnyChildEdited()
	{
		if(m_bEditState == true)
			return true;

		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			if(wnd.IsAnyChildEdited())
				return true;
		}
		return false;
	}

	/**
	 * Records the cursor texture name on the whole subtree without changing the cursor currently
	 * shown.
	 */
	void SetCursorForMembers(String sCurTex)
	{
		m_sCursorTex = sCurTex;
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.SetCursorForMembers(sCurTex);
		}
	}
	public String GetPosString()
	{
		return GetPos().toString();
	}
	public String GetSizeString()
	{
		return GetSize().toString();
	}

	void UpdateGSObjectName()
	{
		if(m_sId != null)
			SetName(m_sId);
	}

	/**
	 * Recursion reaches the root first, so the mouse is enabled from the top of the chain down to
	 * this window.
	 */
	void SetEditMouseProcess()
	{
		if(m_wndParent !=null)
			m_wndParent.SetEditMouseProcess();
		ProcessMouse(true);
	}

	/**
	 * Nothing runs until m_fEffectGrain seconds have passed since the last step, and the timestamp
	 * is updated only after a step. Example: grain 0.03 with 0.016-second frames steps every
	 * second frame with about 0.032 elapsed. Continuous rotation skips its end check and keeps
	 * spinning.
	 */
	public void UpdateEffect()
	{
		float fTimeDiff = GetTime() -  m_fLastEffectTime;
		if(fTimeDiff < m_fEffectGrain) 
		   return;
		if(m_bEffectPos)
		{
			OnEffectPos(fTimeDiff);
			CheckEffectPos();
		}
		if(m_bEffectSize)
		{
			OnEffectSize(fTimeDiff);
			CheckEffectSize();
		}
		if(m_bEffectAlpha)
		{
			LogLine(" Update Effect Alpha ");
			OnEffectAlpha(fTimeDiff);
			CheckEffectAlpha();
		}
		if(m_bEffectAngle)
		{
			OnEffectAngle(fTimeDiff);
			if(!m_bContinuous)
				CheckEffectAngle();
		}
		m_fLastEffectTime = GetTime(); 
	}

	void SetEffectDestPos(Vector vEffectDestPos, float fTime)
	{
		 SetEffectDestPos(vEffectDestPos,fTime,false);
	}
	
	void SetEffectDestPos(Vector vEffectDestPos, float fTime,boolean bMask)
	{
		SetEffectDestPos(GetLogicPos(),vEffectDestPos,fTime,0f,bMask);
	}
	
	void SetEffectDestPos(Vector cDestPos, float fTime,float fPauseTime,boolean bMask)
	{
		SetEffectDestPos(GetLogicPos(),cDestPos,fTime,fPauseTime,bMask);	
	}
	
	void SetEffectDestPos(Vector cStartPos, Vector cDestPos, float fTime,float fPauseTime)
	{
		SetEffectDestPos(GetLogicPos(),cDestPos,fTime,fPauseTime,false);
	}
	Vector temp3 = new Vector();
	/**
	 * If a position effect is already running, start and destination are swapped, so a second call
	 * sends the window back to where it set off from. Speed is distance over time. Example: 0,0 to
	 * 0.3,0.4 in 2 seconds gives length 0.5, speed 0.25 per second and direction 0.6,0.8.
	 */
	void SetEffectDestPos(Vector cStartPos, Vector cDestPos,float fTime,float fPauseTime,boolean bMask)
	{
		if(m_cMaskTexture != null )
		{
			m_bDoNotMoveMask = m_cMaskTexture.m_nId > -1 ;
			m_vMaskMovePos = new Vector();
		}
		// a running position effect gets reversed
		if(m_vEffectStartPos != null && m_bEffectPos )
		{
			temp3 = new Vector(m_vEffectStartPos);
			m_vEffectStartPos = new Vector(m_vEffectDestPos);			
		}
		else
			m_vEffectStartPos = new Vector(cStartPos);
		
		if(m_vEffectDestPos != null && m_bEffectPos )
			m_vEffectDestPos = new Vector(temp3);	
		else
			m_vEffectDestPos = new Vector(cDestPos);
				
		m_vEffectPosDiff = new Vector(m_vEffectDestPos);
		m_vEffectPosDiff.Sub(m_vEffectStartPos);
		m_fEffectPosSpeed = m_vEffectPosDiff.Len()/fTime;
		m_vEffectPosDiff.Normalize();
		// The starting distance seeds the overshoot test in CheckEffectPos, and the start point is
		// kept for SetEffectPosOut.
		m_fPosEffectLastDiff = m_vEffectStartPos.Distance(m_vEffectDestPos);
		m_vPosEffectOut = new Vector(m_vEffectStartPos);
		
		m_bEffectPos = true;
		m_bEffectFirstPos = true;
		OnEffectPosStart();
		SetLogicPos(cStartPos);
		OnSizeAndPos();
	}	
	void SetEffectPosOut(float fTime)
	{
		SetEffectPosOut(fTime,false);
	}
	void SetEffectPosOut(float fTime,float fPauseTime)
	{
		SetEffectPosOut(fTime,fPauseTime,false);
	}		
	void SetEffectPosOut(float fTime,boolean bMask)
	{
		SetEffectPosOut(fTime,0f,bMask);
	}
	
	/**
	 * Has no effect until a position effect has run and recorded its start point.
	 */
	void SetEffectPosOut(float fTime,float fPauseTime,boolean bMask)
	{
		if(m_vPosEffectOut == null)
			return;		
		SetEffectDestPos(GetLogicPos(),m_vPosEffectOut,fTime,fPauseTime,bMask);
	}
	
	void SetEffectDestSize(Vector vEffectDestSize, float fTime, int nReferPoint)
	{
		SetEffectDestSize(vEffectDestSize,fTime,nReferPoint,true);
	}
	
	/**
	 * Speed is the logical size distance over time. With bKeepPos the window briefly takes the
	 * final size, FittPosToSize pre-shifts the position by the whole change, and the old pixel
	 * size is restored. The opposite per-step shifts then return it to its first position.
	 * Example: bottom-right, width 0 to 100 at x 50: start at 150, end at 50.
	 */
	void SetEffectDestSize(Vector vEffectDestSize, float fTime, int nReferPoint,boolean bKeepPos)
	{
		m_vEffectDestSize = new Vector(vEffectDestSize);
		m_bEffectSize = true;
		m_bEffectFirstSize = true;
		m_fEffectSizeTime = fTime;
		m_vEffectSizeDiff = new Vector(vEffectDestSize);
		m_vEffectSizeDiff.Sub(GetLogicSize());
		m_fEffectSizeSpeed = m_vEffectSizeDiff.Len()/fTime;
		m_vEffectSizeDiff.Normalize();
		m_nReferPoint = nReferPoint;
		if(bKeepPos)
		{
			Vector vOldSize = GetRealSize();
			SetLogicSize(new Vector(vEffectDestSize));
			FittPosToSize(vOldSize, true);
			SetRealSize(vOldSize);
		}
		OnEffectSizeStart();
	}

	/**
	 * Linear fade with no clamping. Example: alpha 1 to 0 over 0.5 seconds gives a speed of -2 per
	 * second.
	 */
	void SetEffectDestAlpha(float fEffectDestAlpha, float fTime)
	{
		m_fEffectDestAlpha = fEffectDestAlpha;
		m_bEffectAlpha = true;
		m_bEffectFirstAlpha = true;
		m_fEffectAlphaTime = fTime;

		float fDiff = fEffectDestAlpha - m_fTextureAlpha;

		m_fEffectAlphaSpeed = fDiff/fTime;

		OnEffectAlphaStart();
	}
	
	boolean m_bRotateRightLeft = false;
	boolean m_bMaskDirection = false;
	void SetEffectDestAngle(float fEffectDestAngle, float fTime,boolean bContinuous)
	{
		SetEffectDestAngle(fEffectDestAngle,fTime,bContinuous,false,false);
	}
	
	/**
	 * m_bRotateRightLeft is true when the destination lies above the current angle (for example
	 * -30 to 45, or 10 to 90) and false when it lies below (90 to 10). OnEffectAngle snaps only on
	 * a crossing in that direction. With fTime not above zero, the speed and start hook are
	 * skipped.
	 */
	void SetEffectDestAngle(float fEffectDestAngle, float fTime,boolean bContinuous,boolean bMask,boolean bMaskDir)
	{
		float fCurrRot = GetRotation();
		if(m_cMaskTexture != null )
			m_bDoNotRotateMask = m_cMaskTexture.m_nId > -1 && bMask;
	
		// setting directions
		m_bMaskDirection = bMaskDir;
		if(fCurrRot < 0.0f)
		{
			if(fEffectDestAngle < 0.0f)
				if(fEffectDestAngle < fCurrRot)
					m_bRotateRightLeft = false;
				else 
					m_bRotateRightLeft = true;
			else 
				m_bRotateRightLeft = true;
		}
		else if(fCurrRot >= 0.0f)
		{
			if(fEffectDestAngle >0.0f)
				if(fEffectDestAngle > fCurrRot )
					m_bRotateRightLeft = true;
				else
					m_bRotateRightLeft = false;
			else
				m_bRotateRightLeft = false;			
		}
			
		m_bContinuous = bContinuous;
		m_fEffectDestAngle = fEffectDestAngle;
		m_bEffectAngle = true;
		m_bEffectFirstAngle = true;
		m_fEffectAngleTime = fTime;

		float fDiff = fEffectDestAngle - GetRotation();
		if(fTime > 0.0f)  
		{
			m_fEffectAngleSpeed = fDiff/fTime;
			OnEffectAngleStart();		
		}
	}
	
	/**
	 * The first check only clears the start flag, so the elapsed time since an earlier step never
	 * moves the window. Afterwards a growing distance means the destination was passed: the window
	 * snaps there and the mask toggles. Children are revealed unless a size effect is still
	 * running.
	 */
	void CheckEffectPos()
	{
		if(m_bEffectFirstPos)
		{
			m_bEffectFirstPos = false;
			return;
		}
		float fDiff = m_vEffectDestPos.Distance(GetLogicPos());
		// the destination has been passed once the distance starts growing
		if(fDiff > m_fPosEffectLastDiff)
		{
			SetLogicPos(m_vEffectDestPos);
			if(m_bDoNotMoveMask)
			{
				if(m_bMaskOut )
				{
					SetMaskLogicPos(1,1);
					m_bMaskOut = false;
				}
				else
				{
					SetMaskLogicPos(0,0);
					m_bMaskOut = true;					
				}				
			}
			OnSizeAndPos();
			OnEffectPosEnd();
			m_bEffectPos = false;
			if(!m_bEffectSize)
			{
				if(m_bChildToEffectShow)
				{
					m_bChildToEffectShow = false;
					ShowEffectChilds();
				}
				else
					ShowChilds();
			}
		}
		m_fPosEffectLastDiff = fDiff;
	}

	/**
	 * Ends when the logical size is within m_fEffectPosTolerance (0.1 by default) of the target. A
	 * roll-up then restores the saved position and size before hiding, so the window reappears at
	 * full size next time.
	 */
	void CheckEffectSize()
	{
		float fDiff = m_vEffectDestSize.Distance(GetLogicSize());
		if(fDiff < m_fEffectPosTolerance)
		{
			Vector vOldSize = GetRealSize();
			SetLogicSize(m_vEffectDestSize);
			FittPosToSize(vOldSize,false);
			OnSizeAndPos();
			if(!m_bEffectPos)
			{
				if(m_bChildToEffectShow)
				{
					m_bChildToEffectShow = false;
					ShowEffectChilds();
				}
				else
					ShowChilds();
			}
			if(m_bRollingState)
			{
				SetLogicPos(m_vRollEndPos);
				SetLogicSize(m_vRollEndSize);
				OnSizeAndPos();
				
				m_bRollingState = false;
				Hide();
			}
			m_bEffectSize = false;
			OnEffectSizeEnd();
		}
	}

	/**
	 * Stops within tolerance, keeping the alpha reached rather than snapping. Example: tolerance
	 * 0.05 toward 1 can stop at 0.97.
	 */
	void CheckEffectAlpha()
	{
		float fDiff = Math.abs(m_fTextureAlpha - m_fEffectDestAlpha);
		if(fDiff < m_fEffectAlphaTolerance)
		{
			SetTextureAlpha(m_fTextureAlpha);
			m_bEffectAlpha = false;
			OnEffectAlphaEnd();
		}
	}
		
	float lastdiff;
	/**
	 * lastdiff is reset to 0 on the first step, so stopping needs either an exact hit or a
	 * distance that no longer shrinks. The window and, if requested, the mask are then snapped to
	 * the target.
	 */
	void CheckEffectAngle()
	{
		float fDiff = Math.abs(GetRotation() - m_fEffectDestAngle);
		if((fDiff >= lastdiff && lastdiff != 0) || fDiff == 0)
		{
			SetRotation(m_fEffectDestAngle);
			if(m_bDoNotRotateMask)
			{
				if(!m_bMaskDirection) 
					MaskSetRotation(m_fEffectDestAngle);
				else
					MaskSetRotation(-m_fEffectDestAngle);				
			}
			m_bEffectAngle = false;			
			OnEffectAngleEnd();
		}
		lastdiff = fDiff;
	}
	
	Vector m_vMaskMovePos = null;
	boolean m_bMaskOut = false;
	
	/**
	 * Moves speed times elapsed time along the unit direction. Example: speed 0.25 and 0.04
	 * seconds give 0.01 logical units. With a sliding mask, the remaining fraction of the path
	 * (inverted when m_bMaskOut) becomes the mask's horizontal offset.
	 */
	void OnEffectPos(float fTimeDiff)
	{
		if(m_bEffectFirstPos)
			return;
		float fS = fTimeDiff*m_fEffectPosSpeed;
	
		Vector vMove = new Vector(m_vEffectPosDiff);
		vMove.Mul(fS);

		Vector vLogicPos = new Vector(m_vLogicPos);
		vLogicPos.Add(vMove);
		SetLogicPos(vLogicPos);
		OnSizeAndPos();
		if(m_bDoNotMoveMask)
		{
			float fPosX = m_vEffectDestPos.Distance(GetLogicPos()) / m_vEffectDestPos.Distance(m_vEffectStartPos);
			if(m_bMaskOut) fPosX = 1f - fPosX;
			SetMaskLogicPos(fPosX,0);
		}
	}

	/**
	 * The first step only clears its flag. Later steps grow the size along the unit direction and
	 * shift the position so that the reference corner stays fixed.
	 */
	void OnEffectSize(float fTimeDiff)
	{
		if(m_bEffectFirstSize)
		{
			m_bEffectFirstSize = false;
			return;
		}
		float fS = fTimeDiff*m_fEffectSizeSpeed;

		Vector vMove = new Vector(m_vEffectSizeDiff);
		vMove.Mul(fS);

		Vector vLogicSize = new Vector(m_vLogicSize);
		vLogicSize.Add(vMove);
		Vector vOldSize = GetRealSize();
		SetLogicSize(vLogicSize);
		FittPosToSize(vOldSize,false);
		OnSizeAndPos();
	}

	/**
	 * m_bUnrolling, checked second, wins over m_bRolling, and either one replaces the reference
	 * point. Centre example: growing by 20x10 with bInitPos false moves the position by -10,-5, so
	 * the centre stays. bInitPos true applies the opposite pre-shift used by SetEffectDestSize.
	 */
	void FittPosToSize(Vector vOldSize, boolean bInitPos)
	{
		Vector vNewSize = GetRealSize();
		float fSizeDiffX = vNewSize.fX - vOldSize.fX;
		float fSizeDiffY = vNewSize.fY - vOldSize.fY;
		Vector vNewPos = null;
		
		if(m_bRolling) m_nReferPoint = m_nRollHideMode;
		if(m_bUnrolling) m_nReferPoint = m_nRollShowMode;
		
		switch(m_nReferPoint)
		{
		
			case _CENTER:
				if(bInitPos) vNewPos = new Vector(GetRealX() + fSizeDiffX/2.0f,GetRealY() + fSizeDiffY/2.0f,0);
				else vNewPos = new Vector(GetRealX() - fSizeDiffX/2.0f, GetRealY() - fSizeDiffY/2.0f,0);
				SetRealPos(vNewPos);
				break;

			case _BOTTOM_RIGHT:
				if(bInitPos) vNewPos = new Vector(GetRealX() + fSizeDiffX,GetRealY() + fSizeDiffY,0);
				else vNewPos = new Vector(GetRealX() - fSizeDiffX, GetRealY() - fSizeDiffY,0);				
				SetRealPos(vNewPos);
				break;
			
			case _TOP_RIGHT:
				if(bInitPos) vNewPos = new Vector(GetRealX() + fSizeDiffX,GetRealY(),0);
				else vNewPos = new Vector(GetRealX() - fSizeDiffX, GetRealY(),0);								
				SetRealPos(vNewPos);
				break;
			
			case _BOTTOM_LEFT:
				if(bInitPos) vNewPos = new Vector(GetRealX() ,GetRealY() + fSizeDiffY,0);
				else vNewPos = new Vector(GetRealX(), GetRealY() - fSizeDiffY,0);											
				SetRealPos(vNewPos);
				break;
		
		}
	
	}

	/**
	 * The first step only clears its flag; later steps add speed times elapsed time to the stored
	 * alpha.
	 */
	void OnEffectAlpha(float fTimeDiff)
	{
		if(m_bEffectFirstAlpha)
		{
			m_bEffectFirstAlpha = false;
			return;
		}
		float fS = fTimeDiff*m_fEffectAlphaSpeed;
		float fAlpha = m_fTextureAlpha + fS;
		SetTextureAlpha(fAlpha);
	}
	
	/**
	 * Wraps angles outside the range -360 to 360 with a remainder. The mask follows only when
	 * bDontRotateMask is set, negated when bMaskDir is set.
	 */
	void SetAngleNoEffect(float fDestAngle,boolean bDontRotateMask,boolean bMaskDir)
	{
		float fAngle = fDestAngle;
		if(fAngle >= 360.0f || fAngle < -360.0f) 
		{
			SetRotation(0.0f);
			if(m_bDoNotRotateMask) MaskSetRotation(0.0f);
			fAngle = fAngle%360.0f;
			m_fEffectDestAngle = m_fEffectDestAngle%360.0f;
		}
		if(	bDontRotateMask)
		{
			if(!bMaskDir) 
				MaskSetRotation(fAngle);
			else
				MaskSetRotation(-fAngle);									
		}		
		
		SetRotation(fAngle);	
	}
	
	/**
	 * Example: destination 90, current 85, speed 100 per second and 0.1 seconds gives a step to
	 * 95. That passes 90 while rotating upward, so it snaps to 90, and CheckEffectAngle then sees
	 * a zero difference and ends the effect. Angles wrap with a remainder at 360.
	 */
	void OnEffectAngle(float fTimeDiff)
	{
		float fCurrRot = GetRotation();
		if(m_bEffectFirstAngle)
		{
			m_bEffectFirstAngle = false;
			lastdiff = 0f;
			return;
		}
		float fS = fTimeDiff*m_fEffectAngleSpeed;
		float fAngle = GetRotation()  + fS;

		if(fAngle >= 360.0f || fAngle < -360.0f) 
		{
			SetRotation(0.0f);
			if(m_bDoNotRotateMask) MaskSetRotation(0.0f);
			fAngle = fAngle%360.0f;
			m_fEffectDestAngle = m_fEffectDestAngle%360.0f;
		}
		
		// snap to the destination angle when this step would pass it
		if(m_fEffectDestAngle >= 0.0f)
		{
			if(fCurrRot < m_fEffectDestAngle)
			{
					if(fCurrRot + fS >= m_fEffectDestAngle)
						if(m_bRotateRightLeft)
							fAngle = m_fEffectDestAngle;
			}
			else if(fCurrRot > m_fEffectDestAngle)
			{
					if(fCurrRot + fS < m_fEffectDestAngle)
						if(!m_bRotateRightLeft)
							fAngle = m_fEffectDestAngle;
			}
		}
		else
		{
			if(fCurrRot > m_fEffectDestAngle)
			{
					if(fCurrRot + fS <= m_fEffectDestAngle)
						if(!m_bRotateRightLeft)
							fAngle = m_fEffectDestAngle;
			}
			else if(fCurrRot < m_fEffectDestAngle)
			{
					if(fCurrRot + fS >= m_fEffectDestAngle)
						if(m_bRotateRightLeft)
							fAngle = m_fEffectDestAngle;
			}
		}
		if(fAngle >= 360.0f){
			SetRotation(0.0f);
			if(m_bDoNotRotateMask) MaskSetRotation(0.0f);
			fAngle = fAngle%360.0f;					
		}		
		if(m_bDoNotRotateMask)
		{
			if(!m_bMaskDirection) MaskSetRotation(fAngle);
			else
				MaskSetRotation(-fAngle);				
		}	
		SetRotation(fAngle);
	}
	
	public void OnEffectPosStart(){}
	public void OnEffectSizeStart(){}
	public void OnEffectAlphaStart(){}
	public void OnEffectAngleStart(){}

	public void OnEffectPosEnd(){}
	public void OnEffectSizeEnd(){}
	/**
	 * After a fade-out, the window is hidden and the alpha it had before fading is restored, so
	 * the next Show is not invisible.
	 */
	public void OnEffectAlphaEnd()
	{
		if(m_bAlphaHidingState)
		{
			Hide();
			SetTextureAlpha(m_fEffectHideAlphaAfter);
			m_bAlphaHidingState = false;
		}
	}
	public void OnEffectAngleEnd(){}

	/**
	 * Shows the window and then starts each configured effect: a slide in from the start point, an
	 * unroll from zero size, and a fade from 0 to the current texture alpha. Children stay hidden
	 * while a slide or unroll runs and are revealed by the end checks, one by one when
	 * m_bUnrollingChild is set.
	 */
	public void ShowWithEffect()
	{
		Show();
		if(m_bEffectShowStartPos || m_bUnrolling)
		{
			int cnt = m_vChildWindows.size();
			for(int i=0;i<cnt;i++)
			{
				UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
				wnd.Hide();
			}
			if(m_bUnrollingChild)
				m_bChildToEffectShow = true;
		}
		else if(m_bUnrollingChild)
			ShowEffectChilds();

		if(m_bEffectShowStartPos)
		{
			m_bEffectStartPosState = true;
			Vector vDestPos = new Vector(m_vLogicPos);
			SetLogicPos(new Vector(m_vEffectShowStartPos));
			OnSizeAndPos();
			SetEffectDestPos(vDestPos,m_fEffectShowStartPosTime);
		}
		if(m_bUnrolling)
		{
			Vector vDestSize = new Vector(m_vLogicSize);

			SetRealSize(new Vector(0.0f,0.0f,0.0f));
			SetEffectDestSize(vDestSize,m_fRollShowTime,m_nRollShowMode,true);
		}
		if(m_fEffectAlphaShowTime > 0.0f)
		{
			float m_fDestAlpha = m_fTextureAlpha;
			SetTextureAlpha(0.0f);
			SetEffectDestAlpha(m_fDestAlpha,m_fEffectAlphaShowTime);
		}
	}
	public void ShowEffectChilds()
	{
		m_fRollShowChildCount = 0;
		CallMethodIn("ShowEffectNextChild",0.0f);
	}
	/**
	 * Reveals one child with its own effects and reschedules itself after m_fRollShowChildTime
	 * until every child has been shown.
	 */
	public void ShowEffectNextChild()
	{
		if(m_fRollShowChildCount < m_vChildWindows.size())
		{
			((UIWindow) m_vChildWindows.elementAt(m_fRollShowChildCount)).ShowWithEffect();
			m_fRollShowChildCount++;
			CallMethodIn("ShowEffectNextChild",m_fRollShowChildTime);
		}
	}
	public void ShowChilds()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.Show();
		}
	}	
	/**
	 * Children are hidden immediately. Without rolling or a fade the window hides at once;
	 * otherwise the hide comes from OnEffectAlphaEnd or from CheckEffectSize when the roll-up
	 * finishes.
	 */
	public void HideWithEffect()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.Hide();
		}		
		if(!m_bRolling && m_fEffectAlphaHideTime <= 0.0f)
			Hide();
		else  
		{
			if(m_fEffectAlphaHideTime > 0.0f)
			{
				m_bAlphaHidingState = true;
				m_fEffectHideAlphaAfter = m_fTextureAlpha;
				SetEffectDestAlpha(0f,m_fEffectAlphaHideTime);
			}
			if(m_bRolling)
			{
				m_vRollEndPos = new Vector(GetLogicPos());
				m_vRollEndSize = new Vector(GetLogicSize());
				m_bRollingState = true;
				SetEffectDestSize(new Vector(0.0f,0.0f,0.0f),m_fRollHideTime,m_nRollShowMode,false);
			}
		}
	}
	
	void SetEffectsParam(float fGrain)
	{
		m_fEffectGrain  = fGrain;
	}
	
	void SetEffectPosParam(float fTolerance)
	{
		m_fEffectPosTolerance = fTolerance;
	}
	
	/**
	 * FittPosToSize ignores m_nReferPoint whenever the rolling or unrolling flags are set.
	 */
	void SetEffectSizeParam(float fTolerance,int nReferPoint)
	{
		m_fEffectSizeTolerance =  fTolerance;
		m_nReferPoint = nReferPoint;
	}
	
	void SetEffectAlphaParam(float fTolerance)
	{
		m_fEffectAlphaTolerance = fTolerance;
	}
	
	void SetEffectAngleParam(float fTolerance)
	{
		m_fEffectAngleTolerance = fTolerance;
	}
	
	void SetEffectRolling(boolean bSet)
	{
		m_bRolling = bSet;
	}

	void SetEffectUnrolling(boolean bSet)
	{
		m_bUnrolling = bSet;
	}
	
	void SetEffectShowParam(int nRollShowMode,float fRollShowTime,float fRollShowChildTime,float fEffectAlphaShowTime )
	{
		m_fRollShowTime = fRollShowTime;
		m_nRollShowMode = nRollShowMode;
		m_fRollShowChildTime = fRollShowChildTime;
		m_fEffectAlphaShowTime = fEffectAlphaShowTime;		
	}
	
	void SetEffectHideParam(int nRollHideMode,float fEffectAlphaHideTime )	
	{
		m_nRollHideMode = nRollHideMode;
		m_fEffectAlphaHideTime = fEffectAlphaHideTime;
	}
	public void TestAction()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.TestAction();
		}	
	}
	
	public void TestAction1()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.TestAction1();
		}	
	}
		
	public void TestAction2()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.TestAction2();
		}	
	}

	/**
	 * Restarts the effect clock so that the next step measures from now. Windows already deleted
	 * in the engine get 0 instead of an engine time.
	 */
	public void ResetEffectTimeRecursive()
	{
		int cnt = m_vChildWindows.size();
		for(int i=0;i<cnt;i++)
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt(i);
			wnd.ResetEffectTimeRecursive();
		}	
		m_fLastEffectTime = 0;
		if(!bDeletedInEngine)
			m_fLastEffectTime = GetTime() ;
	}
	
	/**
	 * Busy-waits on the calling thread until BlockGameRendering reports success.
	 */
	public boolean WaitBlockGameRendering()
	{
		while(!BlockGameRendering()){}
		return true;    
	}
	
	/**
	 * A window is a pattern when its id equals one of the element keywords or its type is
	 * "Pattern". With a null id only the type decides.
	 */
	boolean IsAPattern()
	{
		if(m_sId != null)
		{
			if(m_sId.equals("Window") ||
				m_sId.equals("Button") ||
				m_sId.equals("ControlObject") ||
				m_sId.equals("Edit") ||
				m_sId.equals("Menu") ||
				m_sId.equals("MenuButton") ||
				m_sId.equals("Static") || 
				m_sDefType.equals("Pattern"))
			{
				return true;
			}
			else
				return false;
		}
		else if(m_sDefType != null)
		{
			return m_sDefType.equals("Pattern");
		}
		else return false;
	}

	/**
	 * Only the nearest pattern ancestor counts: the result is true when that ancestor names a
	 * pattern file.
	 */
	boolean IsAnExternalPatternChild()
	{
		UIWindow cParent = m_wndParent;
		while(cParent != null)
		{
			if(cParent.IsAPattern())
			{
				if(cParent.m_sPatternFile !=null)
					return true;
				return false;
			}
			cParent = cParent.m_wndParent;
		}
		return false;
	}

	/**
	 * Plain "Regular" uses the class default name. Otherwise the name is the text after the first
	 * dot, so "Regular.Big" gives "Big". With no dot, indexOf returns -1 and the whole type string
	 * is used.
	 */
	String ParsePatternName(UIWindow cWnd)
	{
		String sDefType = cWnd.m_sDefType;

		String sPattern = null;

		if(sDefType.equals("Regular")) sPattern = GetStandardPatternName(cWnd);
		else{
			int nComma = sDefType.indexOf(".");
			sPattern = sDefType.substring(nComma+1,sDefType.length());
		}
		return sPattern;
	}
	/**
	 * Checks run in order and the first match wins; UIEdit and UIMenuButton are tested before
	 * UIButton, and anything unmatched gets "Window".
	 */
	String GetStandardPatternName(UIWindow cWnd)
	{
		if(cWnd instanceof UIEdit) return "Edit";
		if(cWnd instanceof UIMenuButton) return "MenuButton";
		if(cWnd instanceof UIButton) return "Button";
		if(cWnd instanceof UIMenu) return "Menu";
		if(cWnd instanceof UIControlObject) return "ControlObject";
		if(cWnd instanceof UIStatic) return "Static";
		return "Window";
	}
};
