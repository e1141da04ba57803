/*
 * Implements a binoculars inventory item. When used, it sets up a smooth sniper zoomer and hands
 * itself to the owning player's HUD. It then scans nearby active ChromeActors for those inside a
 * view cone that narrows as zoom grows. Use clears the scan timers and buffers, the BeingUsed
 * state drives HUD updates and ends use on the fire key, and Idle clears the using flag.
 * GetIdentifiedObjects must run before IsFirstObjectInFocus, because the latter reads the sorted
 * aObjectsInfos buffer the former fills. Each of the two is throttled by its own timestamp, and
 * Acquire, ClearData and save-game restore reset this shared state.
 */
import java.util.Arrays;

public class Binoculars extends InvObjectInst
{
	/**
	 * Created lazily by InitializeZoomer and deleted in Acquire; its GetZoom value narrows the
	 * identification cone.
	 */
	ZoomerSniperSmooth	cZoomer		= null;
	
	/**
	 * Zoom limits handed to the zoomer as initial and maximum zoom each time use begins.
	 */
	float	fMinZoom	= 2.0F;
	float	fMaxZoom	= 10.0F;
	
	/**
	 * Cleared in Acquire; EndUse, SGUpdate and GetIdentifiedObjects test it for null before use.
	 */
	HUDComponent cBinocularsHUD = null;

	public String sExplosionWave = "Data/Sounds/ai/sgshot";
	
	InvObject thisInvObject =  this;




	/**
	 * Radius of the candidate query around the player.
	 */
	public float    _IDENTIFICATION_RANGE = 25000.0f;
	/**
	 * Minimum seconds between line-of-sight traces in IsFirstObjectInFocus.
	 */
	public float	_BTW_TRACE_TIME = 0.30f;
	public float	_BASE_IDENTIFICATION_ANGLE = 15.0f; //deg
	public float	_BASE_IDENTIFICATION_TAN = 0.0f;
	public float	fIdentificationUpdateTime = 0.50f;
	public float	fTrackedIdentificationAngle = 10.0f; //deg
	
	
	public ChromeActor 	m_TrackedObject = null; //tracked by trace object
	/**
	 * aIdentifiedObjects holds the sorted actors, while aObjectsInfos is a pool of TargetObjects
	 * reused across scans; only its first m_iNofValidObjectInfos entries are current.
	 */
	java.util.Vector	aIdentifiedObjects = new java.util.Vector();
	java.util.Vector	aObjectsInfos = new java.util.Vector();
	int m_iNofValidObjectInfos = 0;
	float fLastIdentificationUpdateTime = 0.0f;

	/**
	 * Cached focus result, returned unchanged between traces.
	 */
	boolean m_bIsFristObjectSpecial = false;
	float	m_fLastCheckTraceTime=  0.0f;
	
	/**
	 * When true, Use activates the item independently of the module grid.
	 */
	boolean m_bSetOutOfGrid = true;

	

	Binoculars()
	{	
		bHidden = true;
		MeshName = "Data/Meshes/Weapons/luger.3DA";
		nInvIndex = 504;
		nInvType = -1;
		sTexFileName = "CH_I_Weapons2.png";
		nCellsWidth = 2;
		nCellsHeight = 2;
		
		nOnTexPosX = 200.0f;
		nOnTexPosY = 180.0f;
		nTexSizeX = 256.0f;
		nTexSizeY = 256.0f;
		
		
		m_bCanUseWhileAiming = false;
		
		sName  = "&E_N_BINOCULARS&";
		
		
		//calc identification trace tan - used to check if given object is within range
		_BASE_IDENTIFICATION_TAN = (float)Math.tan(_BASE_IDENTIFICATION_ANGLE / 180.0f * Math.PI);
	}
	
	public void OnCreate() {
		super.OnCreate();
		RegisterMouseButtonRequest();
	}


	void InitializeZoomer()
	{
		if (cZoomer == null)
		{
			// Created only once; later calls reuse it and only reapply limits before Reset.
			cZoomer =(ZoomerSniperSmooth)CreateObject("ZoomerSniperSmooth");
		}
		cZoomer.cOwner = this;
		cZoomer.fInitialZoom = fMinZoom;
		cZoomer.fZoomMax = fMaxZoom;
		cZoomer.Reset();
	}
		
	void InitializeHUD()
	{
	}
	

	void Explode()
	{
		PlayWave(sExplosionWave);
	}
	public class BeingUsed extends State
	{
		boolean bExitAfterNextKey = true;
		public void OnEnter()
		{
			m_bUsing = true;
			
			InitializeZoomer();

			bExitAfterNextKey = false;
			// Any pending SetExitFlag is cancelled before a new one is queued with zero delay, so
			// only one is outstanding and bExitAfterNextKey stays false until it runs.
			DisableCallMethod("SetExitFlag");
			CallMethodIn("SetExitFlag", 0.0f);
			
			
			if (Owner instanceof Player )
				((PlayerHUD)Owner).HUD.GetHUDCrossHair().HideCzerwonyIks();
			
		}
		
		public void OnFrame()
		{

			// The HUD is refreshed only on the network-owning side and only while it is active.
			if( Owner != null )
				if( Owner.bNetIsOwner )
					if( cBinocularsHUD.bActiveFlag )
						((HUDBinocularsExtended)cBinocularsHUD).UpdateHUD();
		}
		
		public void SetExitFlag()
		{
			bExitAfterNextKey = true;
		}
		
		public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)		
		{
			// A fire press closes the HUD; the key is still passed on to OnInputKeyTest, which
			// does nothing here.
			if(nKeyCode == EGameControl.FIRE && bKeyState )
				EndUse();
			
			OnInputKeyTest( nKeyCode , bKeyState ,  nKeyAscii );
		}
		
		
		public void OnInputMouseButton(int nButton, int nState) {
			// mouse buttons are forwarded to OnInputKey
			CallOnInputKey(Player.ConvertMouseButtonToKey(nButton), nState, (char)0x30);
		}
	}	
	
	boolean m_bUsing = false;
	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();
		
		// Use is ended before the HUD link is dropped, while the HUD still points at this item.
		if( m_bUsing )
			EndUse();
		
		if( Owner instanceof PlayerHUD && cBinocularsHUD!= null )
			if( ((HUDBinocularsExtended)cBinocularsHUD).m_Binoculars == this ) // zabezpieczenie przed usunieciem wlasciwych binokli
				((HUDBinocularsExtended)cBinocularsHUD).m_Binoculars = null;
	}
	
	
	
	public void EndUse()
	{
		if (cBinocularsHUD != null)
			cBinocularsHUD.Deactivate();
	}
	
	public class Idle extends State {
		public void OnEnter() {
			m_bUsing = false;
			if( nInvState != 0 )
				DeactivateOnModuleAlways();
		}
	}
	/**
	 * Closes the HUD, returns to Idle, and restores the player view only if the player still has
	 * binoculars assigned.
	 */
	public void InGameMovieEnd()
	{
		EndUse();
		SetState("Idle");
		
        if (Owner != null && Owner instanceof Player && ((Player)Owner).cBinoculars != null)
            ((Player)Owner).RestoreViewAfterBinoculars();
	}

	void OnInputKeyTest(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		
	}

	boolean m_bUsingSG = false; // czy uzywalem bincow przy save
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[Binoculars.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// Only a chunk with ID 1635 is read; the saved flag goes into m_bUsingSG, and the chunk is
		// deleted in either case.
		if (cFC.GetID() == 1635) {
			super.SGLoadChunk(cFC);
			
			m_bUsingSG = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cParentFC) {
		FileChunk.Log("[Binoculars.SGSaveChunk]\n");
		// Writes the ID and order SGLoadChunk expects: parent data first, then the using flag.
		FileChunk cFC = NewChunk(1635, cParentFC);
		super.SGSaveChunk(cFC);
		
		cFC.SaveBool(m_bUsing);
	
		cFC.delete();
	}
	
	public void SGUpdate() {
		FileChunk.Log("[Binoculars.SGUpdate]\n");
		super.SGUpdate();
		
		FileChunk.Log("[Binoculars.SGUpdate] END USE !\n");
		// After a load the binoculars are always closed and set Idle, so a game never resumes
		// mid-use.
		EndUse();
		if( cBinocularsHUD != null )
			cBinocularsHUD.ForceDeactivate();
		FileChunk.Log("[Binoculars.SGUpdate] USE !\n");
		SetState("Idle");
	}
	
	public void Use() {
		// Use is ignored during a fade while a movie plays.
		if(((ChromeModule)GetModule()).bInFadeState && ((ChromeModule)GetModule()).cMoviePlaying != null)
		{
			return;
		}

		
		super.Use();
		
		if( Owner != null && Owner instanceof PlayerHUD ) {
			PlayerHUD player = (PlayerHUD) Owner;
			// With the thermovision implant active, Use returns before UseBinoculars and before
			// the data reset below.
			if( player.IsImplantActive(ImplantSystem._IMPLANT_TERMOVISION_SYSTEM) ) {
				return;
			}
			((PlayerHUD)Owner).UseBinoculars( this );			
		}
		
		// Only the network owner resets scan data.
		if( Owner != null && Owner.bNetIsOwner ) {						
			ClearData();

			if ( m_bSetOutOfGrid )
				ActivateOnModuleGridIndependent();
		}
	}

	void ClearData() {
		// Setting both timestamps to now delays the first rescan by fIdentificationUpdateTime and
		// the first trace by _BTW_TRACE_TIME.
		fLastIdentificationUpdateTime = m_fLastCheckTraceTime = GetTime();
		aIdentifiedObjects.removeAllElements();
		m_iNofValidObjectInfos = 0;
	}
	
	//returns last object that was marked as 'first' object (by tracing - not on angle test)
	public ChromeActor GetTrackedObject()
	{
		return m_TrackedObject;
	}
	
	//returns vector containing ChromeActors that are
	//within binoculars view angle
	//(sorted by angle to the view direction)
	public java.util.Vector GetIdentifiedObjects()
	{
		float fCurrentTime = GetTime();
		// Between updates the same cached vector is returned, so callers holding it see it change
		// in place.
		if( (fCurrentTime - fLastIdentificationUpdateTime) > fIdentificationUpdateTime ) 
		{
			fLastIdentificationUpdateTime = fCurrentTime;
			
			// Without a HUD player the stale list is returned after logging.
			if( cBinocularsHUD == null || cBinocularsHUD.cPlayer == null ) {
				CrashLog("[Binoculars.GetIdentifiedObjects] cBinocularsHUD or it's cPlayer is null!");
				return aIdentifiedObjects;
			}
			
			Player cPlaya = cBinocularsHUD.cPlayer;

			if( cPlaya.Camera == null )
					return aIdentifiedObjects;
			
			ControlObject aObjs[] = cPlaya.GetObjectsInRadiusFromClass( _IDENTIFICATION_RANGE, "ChromeActor" );
			
			aIdentifiedObjects.removeAllElements();
			m_iNofValidObjectInfos = 0;
			//get objects within view angle
			int i;
			//calculate standard identification angle
			float fAngleCos = (float)Math.cos(Math.atan(_BASE_IDENTIFICATION_TAN / cZoomer.GetZoom()) );
			Vector vMainDir = cPlaya.Camera.GetForwardVector();
			vMainDir.Normalize();

			if( aObjs != null )
			for (i=0; i<aObjs.length; i++)
			{
				ChromeActor cChromeActor =(ChromeActor)aObjs[i];
				// Actors not flagged as active targets are skipped.
				if (cChromeActor.bIsActiveTarget!=true)
					continue;
				// Direction runs from the player position, not the camera, and is normalized so
				// the dot product is the cosine of the angle to the view.
				Vector vObjDir =cChromeActor. GetPosition();
				vObjDir.Sub(cPlaya.GetPosition());
					vObjDir.Normalize();
					float fDot = vObjDir.Dot(vMainDir);

					if (fDot > fAngleCos)
					{
							TargetObject target = null;
							// Pool entries are reused; a new TargetObject is added only when the
							// pool is exhausted.
							if( m_iNofValidObjectInfos >= aObjectsInfos.size() ) {
								target = new TargetObject();
								aObjectsInfos.addElement(target);
							} else {
								target = (TargetObject)aObjectsInfos.elementAt(m_iNofValidObjectInfos);
							}
							target.SetValues(cChromeActor,fDot);						
							m_iNofValidObjectInfos++;
					}
			}
		
			
			// The valid prefix is sorted by TargetObject's natural ordering and written back, so
			// index 0 is the entry IsFirstObjectInFocus examines.
			Object aObjInfoArray[] = new Object[m_iNofValidObjectInfos];
			for(i=0; i<m_iNofValidObjectInfos; i++) {
				aObjInfoArray[i] = aObjectsInfos.elementAt(i);
			}
			Arrays.sort(aObjInfoArray);

			for(i=0; i<m_iNofValidObjectInfos; i++ ) {
				TargetObject sorted = (TargetObject)aObjInfoArray[i];
				aObjectsInfos.setElementAt(sorted,i);
				aIdentifiedObjects.addElement(sorted.cObject);
			}

		}
		return aIdentifiedObjects;
	}
	
	
	//CHECKS IF FIRST OBJECT (OF LIST RETURNED BY GetIdentifiedObjects) FUNCTION
	//IS REALLY 'focused' - performs a trace
	public boolean IsFirstObjectInFocus()
	{
		float fCurrentTime = GetTime();
		// Between traces the cached result is returned.
		if( (fCurrentTime - m_fLastCheckTraceTime ) > _BTW_TRACE_TIME)
		{
			m_TrackedObject = null;
			if( aObjectsInfos.size() == 0 || m_iNofValidObjectInfos == 0 ) {
				m_bIsFristObjectSpecial = false;
				return m_bIsFristObjectSpecial;
			}
			TargetObject target = (TargetObject)aObjectsInfos.elementAt(0);
			// cos of 10 degrees is about 0.985; the first target's dot must exceed it to be
			// traced.
			float fAngleCos =  (float)Math.cos((Math.PI/180.0) *fTrackedIdentificationAngle );

			if( target.fDot <= fAngleCos ) {
				m_bIsFristObjectSpecial = false;
				return m_bIsFristObjectSpecial;
			}
			Vector vStart = Owner.GetPosition();
			Vector vEnd = ((ChromeActor)target.cObject).GetPointToLookAt(0);

				if( vStart == null || vEnd == null ) {
					m_bIsFristObjectSpecial = false;
					return m_bIsFristObjectSpecial;
					
				}			
			// trace from above the owner's position
			vStart.fY += 183.0f;
			// The trace ignores glass and the target itself; any hit means the view is blocked.
			if (NewAI.AITrace(Owner, vStart, vEnd,
						NewAI._AITRACE_IGNORE_GLASS,
						new ControlObject[] { target.cObject} ) != null) {
				m_bIsFristObjectSpecial = false;
				return m_bIsFristObjectSpecial;
			}

			// Only a successful trace advances m_fLastCheckTraceTime; after a failure the next
			// call traces again.
			m_TrackedObject = (ChromeActor)target.cObject;

			m_bIsFristObjectSpecial = true;				
			m_fLastCheckTraceTime = fCurrentTime;
			
		}
		
		return m_bIsFristObjectSpecial;
	}
	
	static Vector GetMeshPoint( ChromeActor actor )
	{
		return actor.GetPointToLookAt(0);
	}
	
	/**
	 * A new owner drops the HUD link and the zoomer, so InitializeZoomer builds a fresh one, and
	 * both buffers and focus state are emptied.
	 */
	void Acquire(Module mod, Pawn owner) {
		super.Acquire(mod, owner);
		cBinocularsHUD =  null;
		if(cZoomer != null) {
			cZoomer.delete();
			cZoomer = null;
		}
		aIdentifiedObjects.removeAllElements();
		aObjectsInfos.removeAllElements();
		
		m_TrackedObject = null;		
		m_bIsFristObjectSpecial = false;
		ClearData();
	}
	
    void ChangeInvState(Pawn owner, int newState) 
    {
    	super.ChangeInvState( owner, newState );
        // Flag 1048576 is set after every inventory state change.
        SetFlag(1048576);
    }

}
