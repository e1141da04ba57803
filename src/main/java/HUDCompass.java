/**
 * Drives a HUD compass made of a scrolling direction strip, a pointer toward waypoint 0, a frame
 * and a zoomable map texture that follows the player. OnInit loads the elements and reads the
 * player's position, terrain size and heading. It then creates the waypoint manager, computes the
 * map radius and texture window, and schedules SetPlayerPos every 0.084 s. SetPlayerPos, zooming
 * and mouse-axis input each recompute the heading-dependent state and move the strip and pointer,
 * with m_bWaypointsAreUpdated set around those refreshes and reset afterwards. Waypoints are added
 * per location, and both destination vectors are saved and restored in chunk 1179.
 */
public class HUDCompass extends HUDComponent
{
	String m_sDirection = "ID_DIRECTION";
	String m_sPointer = "ID_POINTER";
	String m_sFrame = "ID_FRAME";
	
//widgets:
	UIStatic m_cDirection = null;
	UIStatic m_cPointer = null;
	UIStatic m_cFrame = null;
	
// Stale i zmienne:
	protected final static int _NUMBER_OF_ELEMENTS = 3;
	protected final static String _ELEM_ID = "ID_PYR_";
	/**
	 * Returned by GetDestPosition and written and read back by the save-game chunk methods.
	 */
	protected Vector DestPosition = new Vector();

// Stale:
	protected final static String _MAP_L1 = "Data/HUD/map_l00.png";
	protected final static int _RING = 1;
	protected final static int _MAP = 2;
	protected final static int _LEVEL_0 = 0;
	protected final static int _LEVEL_1 = 1;
	protected final static int _LEVEL_2 = 2;
	protected final static int _LEVEL_3 = 3;
	protected final static float _ZOOM_MIN = 0.2f;
	protected final static float _ZOOM_NORMAL = 0.4f;
	protected final static float _ZOOM_MAX = 0.7f;
	protected final static float _L0_MAP_WIDTH = 256.0f;
	protected final static float _L0_MAP_HEIGHT = 256.0f;
	final static float _MAP_IN_RADIUS = 63;
	protected final static int _DISTANCE_CHR = 4;
	protected final static float _DISTANCE_GRAIN = 999.0f;

	/**
	 * Added, after dividing by the map texture size, to the left and top of the map window in
	 * CalculateMapCoords.
	 */
	static float _MARGIN = 0;
	
	/**
	 * Step added to or subtracted from m_fCurrentZoom by each zoom call.
	 */
	protected float m_fZoomCoef = 0.1f;

// Zmienne:
	protected int m_nCurrentLevel = -1;
	protected int m_nTexId = -1;
	/**
	 * Side length of the visible map window as a fraction of the texture, kept between 0.2 and 0.7
	 * by the zoom methods.
	 */
	protected float m_fCurrentZoom = _ZOOM_NORMAL;
	protected HUDWaypointsManager m_cWaypointsManager = null;
	protected UIStatic m_cDistance = null;
	protected boolean m_bMapInited = false;
	/**
	 * Horizontal distance to the waypoint last passed to CalculateWaypointAngle.
	 */
	protected float m_fDistance = -1.0f;
	protected Vector m_vDistance = null;
	protected Vector m_vRight = null;
	/**
	 * Heading in degrees from +Z, from 0 up to 360, written by GetPlayerAngle.
	 */
	protected float m_fMapAngle = 0.0f;

	// zmienna pomocnicza, niestety :P
	boolean m_bWaypointsAreUpdated = false;

	public static EnemyTracer cEnemyTracer = null;
	protected Vector m_vPlayerPos = null;
	protected Vector m_vPlayerForward = null;
	protected Vector m_vDestPos = null;
	protected Vector m_vNorth = null;
	protected Vector m_vLevelSize = null;
	protected Rect m_cMapCoords = new Rect();
	protected Vector m_vMapTexSize = new Vector();
	protected float m_fMapRadius = -1.0f;
	/**
	 * Index of the first waypoint ever added; later additions leave it unchanged.
	 */
	protected int m_nPlayerWaypointID = -1;

	float m_fMarginMapScale = 1.0f;	//MAGIC NUMBERS!!!
	
	String m_sScriptName = "Data/HUD/HUDCompass.scr";
	
	public void OnInit() {
		super.OnInit();
		
		LoadElements(_NUMBER_OF_ELEMENTS, _ELEM_ID);
		
		// Must run before the map steps below, because it fills m_vLevelSize and m_vPlayerPos,
		// which those steps read and divide by.
		GetPosAndSizes();
		RegisterMouseAxisRequest();
		
		m_cDirection = (UIStatic)GetElem(m_sDirection);
		m_cPointer = (UIStatic)GetElem(m_sPointer);
		m_cFrame = (UIStatic)GetElem(m_sFrame);

		m_cFrame.MoveTop();
		
		// The manager has to exist before RotateMap(true), because UpdateWaypointPos reads its
		// waypoint list without a null check.
		m_cWaypointsManager = CreateWaypointsManager();

		LoadLevelMap();						// wczytaj mapke!
		
		UpdateMapRadiusLength();				// przelicza promien mapy
		CalculateMapCoords();					// oblicza koordynaty teksturki na mapie
		
		RotateMap(true);						// tutaj ustawia tez pozycje waypointow

		m_bMapInited = true;

		CallMethodEvery("SetPlayerPos", 0.084f);
	}

	HUDWaypointsManager CreateWaypointsManager()
	{
		return new HUDWaypointsManager();
	}
	
	/**
	 * Swaps the material of the map element (id "ID_PYR_" + 2) between mapMask.mat when on and
	 * Mask.mat when off.
	 */
	public void SetDisortion(boolean bOn)
	{
		if (bOn)
		{
			GetElem(_ELEM_ID+_MAP).SetSpriteMaterial("mapMask.mat");
		} else
		{
			GetElem(_ELEM_ID+_MAP).SetSpriteMaterial("Mask.mat");
		}
	}
	
	/**
	 * Extra angle added to m_fMapAngle when RotateMap picks the strip window; it stays 0 in this
	 * class.
	 */
	float fAnglePlus = 0.0f;
	
	/**
	 * Slides a 119 by 37 pixel window across a 1024 by 512 texture. At angle 90 the offset is 452
	 * * 270 / 360 = 339, giving pixels 719 to 838. At angle 0 the left edge is 832.
	 */
	void RotateMap(boolean bUpdate)	{
		GetPlayerAngle();
		float left = 380;
		float fOffset = 452;
		// przesuniecie paska kierunkow proporcjonalne do kata obrotu
		fOffset *= (360.0f - (m_fMapAngle + fAnglePlus)) / 360.0f;
		Rect cCoords = new Rect(left + fOffset, 182, left + fOffset + 119, 219);
		cCoords.ToTextureSize(1024, 512);

		m_cDirection.SetTextureCoords(cCoords);

		if (bUpdate)
			UpdateWaypointPos(); // przesun aktywnego waypointa
	}
	
	// zwieksz zoom na mapie
	void MapZoomIn() {

		// Zooming in shrinks the visible fraction, for example 0.4 to 0.3, and clamps it at 0.2.
		m_fCurrentZoom -= m_fZoomCoef;
		if (m_fCurrentZoom < _ZOOM_MIN)
			m_fCurrentZoom = _ZOOM_MIN;

		UpdateMapCoords();
		UpdateMapRadiusLength();		// przelicza promien mapy
		
		// The pointer is refreshed only when no other refresh has set the flag; the flag is
		// cleared either way.
		if(!m_bWaypointsAreUpdated)//normalna kolejnosc
		{
			m_bWaypointsAreUpdated = true;
			UpdateWaypointPos();
		}
		m_bWaypointsAreUpdated = false;
	}

	// Zmniejsz zoom na mapie
	void MapZoomOut() {
		// Zooming out widens the visible fraction, capped at 0.7.
		m_fCurrentZoom += m_fZoomCoef;

		if (m_fCurrentZoom > _ZOOM_MAX)
			m_fCurrentZoom = _ZOOM_MAX;

		UpdateMapCoords();
		UpdateMapRadiusLength();		// przelicza promien mapy
		
		if(!m_bWaypointsAreUpdated)//normalna kolejnosc
		{
			m_bWaypointsAreUpdated = true;
			UpdateWaypointPos();
		}
		m_bWaypointsAreUpdated = false;

	}
	
	protected void GetPosAndSizes() {
		// Pobierz wskaznik na MainPlayera:
		if( cPlayer == null)
			cPlayer = ((ChromeModuleSingle)GetModule()).MainPlayer;
			
		// Ustaw wektor North:
		m_vNorth = new Vector(0, 0, 1);
		// Must exist before GetPlayerAngle runs, because GetPlayerForward writes into it with Set
		// instead of replacing it.
		m_vPlayerForward = new Vector(0, 0, 1);

		//Pobierz rozmiary mapy:
		m_vLevelSize = new Vector(cPlayer.GetTerrainSize());

		//Pobierz pozycje gracza
		m_vPlayerPos = cPlayer.GetPosition();
		m_vDestPos = new Vector();

		GetPlayerAngle();
	}

	int AddWaypoint(String sName, Vector vPos, boolean bActive)
	{
		return AddWaypoint(sName, vPos, bActive, null);
	}

	int AddWaypoint(DefLocation cLocation)
	{
		return AddWaypoint(null, null, false, cLocation);
	}

	/**
	 * Returns -1 without adding anything when the manager already finds a waypoint for cLocation.
	 * Otherwise it returns the new index, whose rotor index is set to 0, and then refreshes the
	 * pointer.
	 */
	int AddWaypoint(String sName, Vector vPos, boolean bActive, DefLocation cLocation) {
		int nIndex = -1;

		if (m_cWaypointsManager == null)
			m_cWaypointsManager = new HUDWaypointsManager();

		if (m_cWaypointsManager.FindWaypoint(cLocation) != null)
			return -1;

		nIndex = m_cWaypointsManager.AddWaypoint(sName, vPos, bActive, cLocation);
		m_cWaypointsManager.SetWaypointRotorIdx(nIndex, 0); 
		
		if (m_nPlayerWaypointID < 0)
			m_nPlayerWaypointID = nIndex;

		SetCurrentWaypoint();
		UpdateWaypointPos();

		return nIndex;
	}

	protected String GetWaypointName(int nIndex)	{
		if (m_cWaypointsManager != null)
			return m_cWaypointsManager.GetWaypointName(nIndex);
		else
		{
			CrashLog("HUDCompass::GetWaypointName - m_cWaypointsManager == null; nie moge pobrac nazwy\n");
			return null;
		}
	}

	protected void SetCurrentWaypoint()
	{
		// In this class it only writes a log line.
		CrashLog("SetCurrentWaypoint");
	}

	//	Ustawia kat obrotu mapy na podstawie kierunku gracza.
	protected void GetPlayerAngle()
	{
		GetPlayerForward();  // ustawia Vector m_vPlayerForward!
		
		if (m_vPlayerForward.fX < 0)
			m_fMapAngle = 360.0f - (Tools.acos(m_vPlayerForward.fZ) * 180.0f / 3.1415927f);  // z obliczeniem kata/180
		else
			m_fMapAngle = (Tools.acos(m_vPlayerForward.fZ) * 180.0f / 3.1415927f);				// z obliczeniem kata/180
	}

	protected void LoadLevelMap()
	{
	}
	/**
	 * A VehicleAttacker seat with role 1 uses the cannon direction, or the vehicle's forward
	 * vector if there is no cannon. Role 2 uses the camera, any other occupied object uses its own
	 * forward vector, and having no seat uses the camera.
	 */
	protected void GetPlayerForward()
	{
		if (cPlayer == null)
			m_vPlayerForward = new Vector();
		else
		{
			if (cPlayer.cSeatInfo != null && cPlayer.cSeatInfo.m_ObjectToOccupy != null)
			{
				if((cPlayer.cSeatInfo.m_ObjectToOccupy instanceof VehicleAttacker) && cPlayer.cSeatInfo.GetRole() == 1)
				{
					VehicleAttacker cAttacker = (VehicleAttacker)cPlayer.cSeatInfo.m_ObjectToOccupy;
					if (cAttacker.cCannon != null)
						m_vPlayerForward.Set(cAttacker.cCannon.GetCannonDir());
					else
						m_vPlayerForward.Set(cPlayer.cSeatInfo.m_ObjectToOccupy.GetForwardVectorVolatile());
				}
				else if ((cPlayer.cSeatInfo.m_ObjectToOccupy instanceof VehicleAttacker) && cPlayer.cSeatInfo.GetRole() == 2)
				{
					cPlayer.GetCameraForwardVector(m_vPlayerForward);
				}
				else
					m_vPlayerForward.Set(cPlayer.cSeatInfo.m_ObjectToOccupy.GetForwardVectorVolatile());
			}
			else
				cPlayer.GetCameraForwardVector(m_vPlayerForward);
		}
		
		// Flattening Y keeps the heading in the XZ plane, so the later acos and dot products work
		// on a horizontal direction.
		m_vPlayerForward.fY = 0;
		m_vPlayerForward.Normalize();
	}
	
	/**
	 * Scratch vector reused for the pointer's logical position on every refresh.
	 */
	Vector vTmpVector = new Vector(Vector.Zero);

	void UpdateWaypointPos()
	{
		if(m_cWaypointsManager.m_cWaypoints == null || m_cWaypointsManager.m_cWaypoints.size() == 0)
		{
			m_cPointer.Hide();
		}//jesli nie ma nic nie pokazujemy wskaznika
		else
		{
			m_cPointer.Show();
			
			vTmpVector.Set(0.04f, 0.9078125f, 0);	//skrajne pozycje nad kompasem!!!
			
			float maxXpos = 0.1464453f;
			
			//wyliczanie pozycji tylko dla 0 - 1 waypointa nie potrzebujemy wiecej
			float fAngle = (270 - CalculateWaypointAngle(GetWaypointPos(0)));
			
			// Turns 180 to 360 into -180 to 0, so the angle is signed around straight ahead.
			if(fAngle > 180)
				fAngle = -(360 - fAngle);
				
			fAngle *= -1;
			
			float fSrodek = 0.093222655f; //srodek strzalki
			// Each 45 degrees moves the pointer by 0.0532. The clamps below stop it exactly 45
			// degrees either side of the centre, so a waypoint at 90 degrees pins it at maxXpos.
			float fCurr = fSrodek + ((fAngle/45.f) * 0.053222656f);
			
			if(fCurr < 0.04f)
				fCurr = 0.04f;
				
			if(fCurr > maxXpos)
				fCurr = maxXpos;
				
			vTmpVector.fX = fCurr;
			
			m_cPointer.SetLogicPos(vTmpVector);	//wstawiamy nowa pozycje - w x sie zmienia
		}
	}

	protected String GetCurrentMap()
	{
		String sMap = "Data/HUD/map_l00.png";
		// The preset path is overwritten with the module's in-game map name.
		sMap = ((ChromeModule)GetModule()).GetInGameMapName();
			
		return sMap;
	}

	protected void UpdateMapRadiusLength()
	{
		float fArmLen = GetArmLength();
		Vector vSize = GetSize();
		// Example: zoom 0.4, level width 1024, arm 63 at an 800-wide screen and a 128 by 128
		// element give 0.4 * 1024 * 63 / 128 = 201.6.
		m_fMapRadius = (m_fCurrentZoom * m_vLevelSize.fX * fArmLen) / ((vSize.fX + vSize.fY) / 2.0f);
	}


	protected void CalculateMapCoords()
	{
		// Coordinates are measured from 1 minus the player's fraction of the level, which mirrors
		// the map. With margin 0, scale 1, the player at 512 of 1024 and zoom 0.4, left is 0.3 and
		// right is 0.7.
		m_cMapCoords.fLeft = _MARGIN / m_vMapTexSize.fX + (1.0f - m_vPlayerPos.fX / m_vLevelSize.fX - m_fCurrentZoom/2.0f) / m_fMarginMapScale;
		m_cMapCoords.fTop = _MARGIN / m_vMapTexSize.fZ + (1.0f - m_vPlayerPos.fZ / m_vLevelSize.fZ - m_fCurrentZoom/2.0f) / m_fMarginMapScale;
		m_cMapCoords.fRight = m_cMapCoords.fLeft + m_fCurrentZoom / m_fMarginMapScale;
		m_cMapCoords.fBottom = m_cMapCoords.fTop + m_fCurrentZoom / m_fMarginMapScale;
	}
	

	protected float CalculateWaypointAngle(Vector vPos) {
		double kat = 0;

		if (m_vPlayerPos == null)
			return 0;
		if(m_vDistance == null) m_vDistance = new Vector();
		if(m_vRight == null) m_vRight = new Vector();

		// Overwrites m_vPlayerPos with the live position, replacing any clamping done in
		// SetPlayerPos. m_vPlayerForward must already be current.
		m_vPlayerPos.Set(cPlayer.GetPositionVectorVolatile());

		// Only X and Z are written, so the Y of m_vDistance is never set here.
		m_vDistance.fX = vPos.fX - m_vPlayerPos.fX;
		m_vDistance.fZ = vPos.fZ - m_vPlayerPos.fZ;
		
		m_fDistance = m_vDistance.Len();
		m_vDistance.Normalize();								// normalizuj wektor odleglosci
		m_vRight.fX = -m_vPlayerForward.fZ;							// wyznacz prawa wektora forward
		m_vRight.fZ = m_vPlayerForward.fX;

		float fCosAlpha = m_vDistance.Dot(m_vPlayerForward);	// kat pomiedzy ForwardVector a wektorem odleglosci jako cosinus
		float fCosBeta = m_vDistance.Dot(m_vRight);

		
  		double kat_alfa = Tools.acos(fCosAlpha);				// kat w radianach
  		
  		double kat_degree = (kat_alfa*180.0) / (3.141592653589793);

  		// The sign of the dot product with m_vRight picks the side: acos 60 with a negative
  		// cosBeta becomes 300. The final subtraction of 90 yields -90 to 270.
  		if(fCosBeta >= 0)
  			kat = kat_degree;
  		else
  		{
  			kat = 180 + (180 - kat_degree);
  		}
  		
  		return (float)kat - 90.0f;
	}

	protected Vector GetWaypointPos(int nIndex)
	{
		return m_cWaypointsManager.GetWaypointPos(nIndex);
	}
	boolean IsWaypointActive(int nIndex)
	{
		return m_cWaypointsManager.IsWaypointActive(nIndex);
	}
	
	protected void SetWaypointPos(int nIndex, Vector vPos)
	{
		m_cWaypointsManager.SetWaypointPos(nIndex, vPos);
	}

	protected void SetDistanceCounter(float fVal)
	{
		// Negative input is clamped to 0 and the rest is divided by 100 before display.
		if (fVal < .0f)
			fVal = .0f;
		fVal /= 100.0f;

		int nVal = (int)fVal;

		String sCounterText = new String();

		int nMaxCounter = -1;

		// 10^4 = 10000 is not below 999, so nMaxCounter is 4.
		if (Math.pow(10, _DISTANCE_CHR) < _DISTANCE_GRAIN)			// jesli 10^_DISTANCE_CHR jest mniejszy niz _DISTANCE_GRAIN
		{
			// to liczymy, ile potrzeba cyfr, zeby dodac je do wyswietlacza
			int fTemp = (int)_DISTANCE_GRAIN;
			nMaxCounter = 0;
			
			while (fTemp > 0)
			{
				fTemp /= 10;
				nMaxCounter++;
			}
		}
		else																	// w przeciwnym wypadku uzywamy standardowej ilosci cyfr
			nMaxCounter = _DISTANCE_CHR;

		// Adds one zero for each power 10^i (i from 0 to 3) that exceeds nVal. 4250 becomes 42,
		// which gets "00" and shows "0042". Zero shows "0000", because nothing is appended after
		// the zeros.
		for (int i = 0; i < nMaxCounter; i++)
		{
			if (Math.pow(10, i) > nVal)
				sCounterText += "0";
		}

		if (nVal != 0)
			sCounterText += nVal;

		m_cDistance.SetText(sCounterText);
	}

	protected int GetCurrentLevelIndex()
	{
		return _LEVEL_0;
	}

	static float GetArmLength()
	{
		float fScreenWidth = GetScreenWidth();
		// Scales 63 from an 800-wide layout; a 1600-wide screen gives 126.
		return _MAP_IN_RADIUS * fScreenWidth / 800.0f;
	}
	
	void SetPlayerPos() {
		if(m_vPlayerPos == null)
		{
			m_vPlayerPos = new Vector();
		}
		
		GetPlayerForward();							//	ustawia m_vPlayerForward i normalizuje sie
		m_vPlayerPos.Set(cPlayer.GetPositionVectorVolatile());

		//ustawienie poprawnej pozycji
		if(m_vPlayerPos.fX < m_vLevelSize.fX / m_vMapTexSize.fX)
			m_vPlayerPos.fX = m_vLevelSize.fX / m_vMapTexSize.fX;
		// Keeps the position at least one map texel (level size / texture size) from each edge. A
		// 1024 level with a 256 texture limits X to 4 through 1020.
		if(m_vPlayerPos.fX > m_vLevelSize.fX - m_vLevelSize.fX / m_vMapTexSize.fX)
			m_vPlayerPos.fX = m_vLevelSize.fX - m_vLevelSize.fX / m_vMapTexSize.fX;
		
		if(m_vPlayerPos.fZ < m_vLevelSize.fZ / m_vMapTexSize.fZ)
			m_vPlayerPos.fZ = m_vLevelSize.fZ / m_vMapTexSize.fZ;
		if(m_vPlayerPos.fZ > m_vLevelSize.fZ - m_vLevelSize.fZ / m_vMapTexSize.fZ)
			m_vPlayerPos.fZ = m_vLevelSize.fZ - m_vLevelSize.fZ / m_vMapTexSize.fZ;
		
		UpdateMapCoords();

		if(!m_bWaypointsAreUpdated)//normalna kolejnosc
		{
			m_bWaypointsAreUpdated = true;
			UpdateWaypointPos();

			// Passing false avoids a second pointer update right after the one above.
			RotateMap(false); //nie update'j waypointa bo juz ustawiles nowa pozycje
		}

		m_bWaypointsAreUpdated = false;

	}
	
	protected void UpdateMapCoords()
	{
		// Skipped while m_nTexId is still -1.
		if(m_nTexId != -1)
		{
			CalculateMapCoords();
			GetPyramidElem(_MAP).SetTexture(m_nTexId, m_cMapCoords);
		}
	}
	
	void SetDestPosition( float fX, float fY, float fZ )
	{
	}
	
	public void OnCreate()	{
		super.OnCreate();
		
		// The script is loaded only when the net-game disable flag is off.
		if (!cHUDManager.m_bDisableInNetGame)
			Load(GetModule(), m_sScriptName, true);
	}
	
	public void OnDestroy()	{ 
		super.OnDestroy();
	}

	public void Activate() {
		// Activate and ActivateSlow behave the same: they return early if already active or if
		// activation is not allowed, and otherwise activate and draw.
		if (bActiveFlag)
			return;
		
		if (!cHUDManager.m_bActivateAllowed)
			return;
		
		super.Activate();
		
		Draw();
	}

	public void ActivateSlow() {
		if (bActiveFlag)
			return;
		
		if (!cHUDManager.m_bActivateAllowed)
			return;
		
		super.Activate();
		
		Draw();
	}
	
	public void ComponentMoved()	{

		// Hides every element when a move happens while the component is inactive.
		if (!bActiveFlag)
		{
			HideAll();
		}
	}
	
	public void Deactivate() {
		if( !bActiveFlag)
			return;

		super.Deactivate();
		
		HideAll();
	}

	public void DeactivateSlow() {
		if( !bActiveFlag)
			return;

		// Unlike Deactivate, leaves the elements visible, because HideAll is not called.
		super.Deactivate();
	}
	
	void OnInputMouseAxis(int nAxis, int nDelta)	{
 		// The flag is true by this point either way, so RotateMap always updates the pointer here;
 		// the axis and delta arguments are ignored.
 		if(!m_bWaypointsAreUpdated)//normalna kolejnosc
		{
			m_bWaypointsAreUpdated = true;
		}

		RotateMap(m_bWaypointsAreUpdated);							// obrot mapy

		m_bWaypointsAreUpdated = false;								// przywroc
	}
	
	public Vector GetDestPosition()
	{
      return DestPosition;
	}

	public void MoveTop()
	{
		super.MoveTop();
	}

	void ShowLocation(DefLocation cLocation)
	{
		AddWaypoint(cLocation);
	}

	void HideLocation(DefLocation cLocation)
	{
		HUDWaypointsManager.HUDWaypoint cPoint = m_cWaypointsManager.FindWaypoint(cLocation);

		// Removes the waypoint only if the manager finds one for this location.
		if(cPoint != null)
			m_cWaypointsManager.RemoveWaypoint(cLocation);
	}
	
// Save/Restore:
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[HUDCompass.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		// Only a chunk with id 1179, the one SGSaveChunk writes, is read. The reads must follow
		// the save order of base state, DestPosition, then m_vDestPos. Any other id is skipped,
		// but the chunk is still deleted.
		if ( cFC.GetID() == 1179 )
		{
			super.SGLoadChunk( cFC );
	      DestPosition = cFC.LoadVector();
	 	SetDestPosition( DestPosition.fX, DestPosition.fY, DestPosition.fZ );
	 	m_vDestPos = cFC.LoadVector();
		}

		cFC.delete();
	}
	
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[HUDCompass.SGSaveChunk]\n" );

	 	// Writes base state, DestPosition and m_vDestPos in the order that SGLoadChunk reads them
	 	// back.
	 	FileChunk cFC = NewChunk( 1179, cFCParent );

		super.SGSaveChunk( cFC );
	 	cFC.SaveVector( DestPosition );
	 	cFC.SaveVector( m_vDestPos );

		cFC.delete();
	}
}
