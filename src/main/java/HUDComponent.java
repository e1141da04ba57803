/**
 * Base for HUD widgets that keeps an active flag, shows or hides itself through the inherited
 * pyramid methods, and can slide its relative position over time. Activate sets the flag and calls
 * Draw. Draw asks GetStatus whether to show the widget through DrawDo, skip it, or retry later.
 * Deactivate clears the flag, cancels any pending Draw and hides. MoveComponent records the start,
 * end and duration, then a repeating UpdateMove eases m_vCurrRelPos toward the end and calls
 * ComponentMoved once the time runs out. Save-game support writes the active flag and move timing
 * into chunk 1172, and SGUpdate reconciles the loaded flag with the live one.
 */
public class HUDComponent extends UserInterfacePyramid 
{
	int nHUDCompPosX = 0;
	int nHUDCompPosY = 0;
	
	int nHUDCompWidth = 0;
	int nHUDCompHeight = 0;
	
	/**
	 * Default text colour from the forced-text constants; subclasses read its three components
	 * when they set up their text sprites.
	 */
	Vector vFontColor = new Vector (_FORCED_TEXT_COLOR_R,_FORCED_TEXT_COLOR_G,_FORCED_TEXT_COLOR_B);
	
	public boolean bActiveFlag = false;
	Module cModule = null;
	
	PlayerHUD cPlayer = null;
	HUDManager cHUDManager = null;
	
	Cursor cCursor = null;
	String sCursorTex = new String("Data/Textures/Cursor.png");
    
	static final int _STATUS_OWNER  		= 0;
	static final int _STATUS_NOTOWNER   	= 1;
	static final int _STATUS_UNKNOWN		= 2;
	
	public void OnCreate()
	{
		bSG = false;
		super.OnCreate();
		
		cModule = (Module)GetModule();
	}
	
	int GetStatus()
	{	
		// A component disabled in net games reports not-owner, so Draw neither shows it nor
		// schedules a retry.
		if (m_bDisableInNetGame)
			return _STATUS_NOTOWNER;	
		
		return _STATUS_OWNER;	
	}
	
	boolean m_bDisableInNetGame = false;
	
	boolean Load(Module mod,String sName,boolean bShow)
	{
		// The caller's bShow is ignored; false is always passed to the base loader.
		return super.Load(mod, sName, false);
	}
	
	public void Activate()
	{
		bActiveFlag = true;
		Draw();
		
		MoveTop();
	}
	
	public void ActivateSlow()
	{
		bActiveFlag = true;
		Draw();
	}
	
	public void Deactivate()
	{
		bActiveFlag = false;
		
		DisableCallMethod("Draw");
		Hide();
	}
	
	public void ForceDeactivate()
	{
		bActiveFlag = true; // Ensure deactivating flag is set
		Deactivate();
	}
	
	public void DeactivateSlow()
	{
		// Only clears the flag; unlike Deactivate it does not hide the component or cancel a
		// scheduled Draw.
		bActiveFlag = false;
	}
	
	public void Draw()
	{
		int nStatus =  GetStatus();
		
		// GetStatus here returns only owner or not-owner. The unknown case re-queues Draw after
		// 0.1 s, and not-owner does nothing.
		switch(nStatus)
		{
			case(_STATUS_OWNER):
				DrawDo();
				break;
			case(_STATUS_UNKNOWN):
				CallMethodIn("Draw", 0.1f);
				break;
			
		}		 
	}	
	
	public void DrawDo()
	{
		Show();	
	}
	
	public void HideAll()
	{
		DisableCallMethod("Draw");
		Hide();
	}
	
	public void OnDestroy()
	{
		Remove();
		((Module)GetModule()).RemoveSprite(this);
		
		if (cCursor != null)
			cCursor.delete();
		
		cCursor = null;
	}
		
	public void SetParams(PlayerHUD player,HUDManager manager)
	{
		cPlayer = player;
		cHUDManager = manager;  
	}
	
	public void PositionHUDComponent(int relX,int relY)
	{
		m_vCurrRelPos.fX = relX;
		m_vCurrRelPos.fY = relY;
	}
	
	float _UPDATE_MOVE_GRAN = 0.05f;
	
	float m_fStartMoveTime = 0;
	float m_fMoveTime = 0;
	Vector m_vStartPos = null;
	Vector m_vEndPos = null;
	
	Vector m_vCurrRelPos = new Vector();
	
	public void MoveComponent(Vector vStartPos,Vector vEndPos,float fTimeToMove)
	{	
		// Cancels a move already in progress, so only one UpdateMove timer runs at a time.
		DisableCallMethod("UpdateMove");
		m_fMoveTime = fTimeToMove;
		m_fStartMoveTime = GetTime();
		m_vStartPos = vStartPos;
		m_vEndPos = vEndPos;
		
		// Snaps to the start position at once; the first timed step follows 0.05 s later.
		PositionHUDComponent((int)vStartPos.fX,(int)vStartPos.fY);
		CallMethodEvery("UpdateMove",_UPDATE_MOVE_GRAN);
	}
	
	public void ComponentMoved()
	{	
		m_vStartPos = null;
		m_vEndPos = null;
	}
	
	public void UpdateMove()
	{
		// Endpoints cleared by ComponentMoved stop the repeating timer.
		if (m_vEndPos == null || m_vStartPos == null)
		{
			DisableCallMethod("UpdateMove");
			return;
		}	
		
		float fTimePassed = GetTime() - m_fStartMoveTime;
		
		// Past the duration it snaps exactly to the end, so truncated intermediate steps never
		// leave it short of the target.
		if (fTimePassed > m_fMoveTime)
		{
			PositionHUDComponent((int)m_vEndPos.fX,(int)m_vEndPos.fY);
			DisableCallMethod("UpdateMove");
			ComponentMoved();
			return;
		}
		
		// Normalised progress: 0.5 s into a 2 s move gives 0.25, which Smoothstep eases before it
		// scales the offset.
		fTimePassed = fTimePassed / m_fMoveTime;
		
		// Position = start + (end - start) * eased. For example, start (0,0), end (100,40) and
		// eased 0.5 give (50,20), which is truncated to int.
		Vector vCurrPos = new Vector(m_vEndPos);
		vCurrPos.Sub(m_vStartPos);
		vCurrPos.Mul(InterpolatedCameraParameter.Smoothstep(0.0f,1.0f,fTimePassed));
		vCurrPos.Add(m_vStartPos);
		PositionHUDComponent((int)vCurrPos.fX,(int)vCurrPos.fY);
		
	}
	
	Vector GetCurrRelPos()
	{
		// Returns the live field rather than a copy, so callers see later moves.
		return m_vCurrRelPos;
	}
	
	//-----------------------------------------------------------------------
	//									MoveTop
	//-----------------------------------------------------------------------
	public void MoveTop()
	{
		// While precaching, the reorder is postponed and retried every 0.1 s.
		if (Precache.bPrecaching)
		{
			CallMethodIn("MoveTop", 0.1f);
			return;
		}
		super.MoveTop();
		// Both subtitle layers are queued to raise themselves after this component, so they end up
		// above it.
		if (((Module)GetModule()).cSubtitle != null)
			((Module)GetModule()).cSubtitle.CallMethodIn("MoveTop", 0f);
		if ( cPlayer != null && cPlayer. cSubtitle != null)
			cPlayer. cSubtitle.CallMethodIn("MoveTop", 0f);
	}
	
	boolean	bActiveFlagSG = false;
	boolean bLoadSG = false;
	
	public void SGLoadChunk(FileChunk cParentFC)
	{	
		FileChunk.Log("[HUDComponent.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		bLoadSG = true;
								
		switch (cFC.GetID())
		{
		// Only chunk 1172, the ID that SGSaveChunk writes, is read; any other ID is skipped, but
		// the chunk is still deleted.
		case 1172:
				{
				super.SGLoadChunk(cFC);
				// The saved flag goes into bActiveFlagSG rather than bActiveFlag, and SGUpdate
				// applies it later. The read order must match the write order: bool, float, float.
				bActiveFlagSG = cFC.LoadBool();
				m_fStartMoveTime = cFC.LoadFloat();
				m_fMoveTime = cFC.LoadFloat();
				}
				break;	
		}
		cFC.delete();
		FileChunk.Log("[HUDComponent.SGLoadChunk] - END\n");
	}		
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDComponent.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1172,cFCParent);
		
		super.SGSaveChunk(cFC);
		// Field order must mirror SGLoadChunk: flag, start time, duration.
		cFC.SaveBool(bActiveFlag);
		cFC.SaveFloat(m_fStartMoveTime);
		cFC.SaveFloat(m_fMoveTime);
		
		cFC.delete();
		
	}
	
		
	public void SGUpdate()
	{
		FileChunk.Log("[HUDComponent.SGUpdate]\n");
		super.SGUpdate();
		
		// A call is made only on a mismatch, so a component already in its saved state is left
		// alone.
		if (bActiveFlag == true && bActiveFlagSG == false)
			Deactivate();
		
		if (bActiveFlag == false && bActiveFlagSG == true)
			Activate();
		
	}
	
	public void SetCursorPos(Vector vPos)
	{
		if (cCursor != null)
			cCursor.SetPos(vPos);
	}
	
	Vector GetCursorPos()
	{
		// Returns null when no cursor has been created.
		if (cCursor != null)
			return cCursor.GetPointerPos();
		
		return null;
	}
	
	void OnInputKey(int nKeyCode,boolean bKeyState,char nKeyAscii)
	{
	}	
}
