public class HUDMap extends HUDComponent
{
	int					nMapWidth					= 0;	//szerokosc obrazka Mapy w pixelach ekranu
	int					nMapHeight					= 0;	//wysokosc obrazka Mapy w pixelach ekranu
	int					nMapPosX					= 0;	//x startowe Mapy w pixelach ekranu
	int					nMapPosY					= 0;	//y startowe Mapy w pixelach ekranu


	int					nMapSprTex					= 0;

	UIWindow			m_cMapPicture				= null;	// okno z wyrenderowanym tlem (zawiera miniemapke i player point).
	UIWindow			m_cMap						= null;	// jw., bez tla (transparent widow), ostatnie dziecko okna z wyrenderowanym tlem.



	UIStatic			m_cObjectives				= null;

	/** Constants section File composition: Data\HUD\HUDMap.scr */
	final static  String _FILE_COMPOSITION = "Data/HUD/HUDMap.scr";

	// MAPA, i dalej to co na Mapie
	// ##################################################################
	String				sTexHudMapName				= "CH_T_Talk.png";

	int					nHudMapNum					= 0;

	// czas pomiedzy kolejnymi mignieciami punktu gracza
	float				m_fBlinkTime				= 0.3f;

	boolean				m_bPlayerPosVisible			= false;

	String				sTexMapName					= null;

	SpriteHUDMap		cMapSpr						= null;

	String				sTexDestName				= "dest_point.png";
	Sprite				cDestSpr					= null;
	int					nDestSprTex					= 0;
	int					nDestSprSizeX				= 16;
	int					nDestSprSizeY				= 16;

	String				sTexPlayerName				= "player_point.png";
	Sprite				cPlayerSpr					= null;
	int					nPlayerSprTex				= 0;
	int					nPlayerSprSizeX				= 16;
	int					nPlayerSprSizeY				= 16;

	/** Compass object Reference */
	public HUDCompass	cHUDCompasRef				= null;
	/** Wektor bazowy (0,0,1) do obliczania obrotu gracza */
	Vector				vNBase						= null;

	// Bazowy przelicznik d³ugoœci na pixele mapy
	float				nXcmIsPixls					= 0;// = nMapWidth/nTerrainWidth
	float				nZcmIsPixls					= 0;// = nMapHeight/nTerrainHeight

	// wys i szer Roboczego Obszaru terenu sa przelicozne na obszar Mapy
	int					nTerrainWidth				= 70000;
	int					nTerrainHeight				= 70000;

	void SetCompassRef(HUDCompass cCompass) {cHUDCompasRef = cCompass;}

	/** Number of players and vehicles */
	private int m_nPlayersCnt		= 1; void SetPlayersCnt(int nCnt) {m_nPlayersCnt = nCnt;} int  GetPlayersCnt() { return m_nPlayersCnt; }
	private int m_nVehiclesCnt	= 0; void SetVehiclesCnt(int nCnt) {m_nVehiclesCnt = nCnt;} int GetVehiclesCnt() { return m_nVehiclesCnt; }

	public void OnCreate()
	{
		super.OnCreate();

		if(m_bDisableInNetGame) {return;}

		cMapSpr = (SpriteHUDMap) CreateObject("SpriteHUDMap");	// Create sprite
		cMapSpr.ProcessMouse(false);
		AddSprite(cMapSpr);
		cMapSpr.cHUDMapRef = this;

		vNBase = new Vector(0.0f, 0.0f, 1.0f);

		// ------------------------------------------------------------------------------------
		// UIStatic with BackgrounWindow ,  Map with Dest & Player Points ,
		// ------------------------------------------------------------------------------------

		// Tutaj szukac ID = ID_MAP_TOP , ktore bedzie przezroczyste
		// Tutj szukac ID_MAP   -----> tlo na Mapie
		Load(GetModule(), _FILE_COMPOSITION, false);

		// Create Player Position pointers ///////////////////////////////////////////////////////////////
		cPlayerSpr = (Sprite) CreateObject("Sprite");
		nPlayerSprTex = cPlayerSpr.AddTexture(sTexPlayerName);
		cPlayerSpr.SetTexture(nPlayerSprTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		cPlayerSpr.SetSize(new Vector(nPlayerSprSizeX, nPlayerSprSizeY, 0.0f));
		m_cMap.AddChild(cPlayerSpr);
		cPlayerSpr.ProcessMouse(false);
		cPlayerSpr.MoveTop();

		// Create dest point pointers ///////////////////////////////////////////////////////////////
		cDestSpr = (Sprite) CreateObject("Sprite");
		nDestSprTex = cDestSpr.AddTexture(sTexDestName);
		cDestSpr.SetTexture(nDestSprTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		cDestSpr.SetSize(new Vector(nDestSprSizeX, nDestSprSizeY, 0.0f));
		m_cMap.AddChild(cDestSpr);
		cDestSpr.ProcessMouse(false);
		cDestSpr.MoveTop();

		Vector vTerrain = GetTerrainSize();

		// With no terrain size the 70000 defaults stay, so the pixel ratios below are never
		// divided by zero from here.
		if (vTerrain != null)
		{
			nTerrainWidth = (int) vTerrain.fX;
			nTerrainHeight = (int) vTerrain.fZ;
		}

		nMapWidth = (int) m_cMap.GetSize().fX;
		nMapHeight = (int) m_cMap.GetSize().fY;
		nMapPosX = (int) m_cMap.GetPos().fX;
		nMapPosY = (int) m_cMap.GetPos().fY;


		// Przelicznik na pixele spritow mapy
		nXcmIsPixls = (float) nMapWidth / nTerrainWidth;
		nZcmIsPixls = (float) nMapHeight / nTerrainHeight;

		// Create Focus Cursor's field /////////////////////////////////////////////////////////////////////
		cCursor = (Cursor) CreateObject("Cursor");
		cCursor.SetCursorTex(cModule, sCursorTex);
		cCursor.Hide();
		ProcessMouse(false);

		// The destination marker stays hidden until a draw pass brings it back.
		cDestSpr.Hide();
	}

	public void OnInit()
	{
		super.OnInit();

		// "Data\HUD\HUDMap.scr"
		m_cMapPicture	= GetElem("ID_MAP");
		m_cMap			= GetElem("ID_MAP_TOP");
		GetElem("ID_FRAME").MoveTop();

		m_cObjectives	= (UIStatic) GetElem("ID_OBJ_PRIMARY");

		// The map sprite is sized to the transparent top window, so it covers exactly the area the
		// markers are placed in.
		cMapSpr.SetSize(m_cMap.GetSize());
	}

	public void OnDestroy()
	{
		super.OnDestroy();

		// A texture id of 0 means nothing is held, so release happens only once.
		if(nMapSprTex!= 0)
		{
			m_cMapPicture.ReleaseTexture(nMapSprTex);
			nMapSprTex = 0;
		}

		if(cMapSpr == null) {return;}

		RemoveSprite(cMapSpr);
		cMapSpr.delete();
		cMapSpr = null;

		cPlayerSpr.ReleaseTexture(nPlayerSprTex);
		RemoveSprite(cPlayerSpr);
		cPlayerSpr.delete();
		cPlayerSpr = null;

		cDestSpr.ReleaseTexture(nDestSprTex);
		RemoveSprite(cDestSpr);
		cDestSpr.delete();
		cDestSpr = null;
	}

	public void Activate()
	{
		// Activation is refused while already active or while a slide transition is still running,
		// since fStartTime is reset to -1 only when a slide ends.
		if(bActiveFlag) {return;}
		if(fStartTime > -1.0f) {return;}
		if(!cHUDManager.CanActivate(7)) {return;}

		super.Activate();

		CallMethodsAfterActivate();

		Draw();

		PositionHUDComponent(0, 0);

		cHUDManager.HudMenuActivated(7);
	}

	void CallMethodsAfterActivate()
	{
		float fCurrTime = GetModule().GetTime();

		// Player marker is repositioned every 0.05 s and toggled every m_fBlinkTime seconds while
		// the map is active.
		CallMethodEvery("ComputePlayerPos", 0.05f);
		CallMethodEvery("PlayerPosBlink", m_fBlinkTime);

		// Activation Panel Transition
		if(fStartTime < 0.0f)
			fStartTime = fCurrTime;
		else
			fStartTime += fTimeToMoveIn  - (fCurrTime - fStartTime);

		// Stops any outgoing slide so the two timers never move the panel at the same time.
		DisableCallMethod("MoveOutPanel");
		MoveInPanel();

		CallMethodEvery("MoveInPanel", fMoveUpdate);
	}

	public void Deactivate()
	{
		// A deactivation request made while a slide is still running is ignored.
		if(fStartTime > -1.0f) {return;}

		float fCurrTime = GetModule().GetTime();

		// Deactivation Panel Transition
		if(fStartTime < 0.0f)
			fStartTime = GetModule().GetTime();
		else
			fStartTime += fTimeToMoveIn  - (fCurrTime - fStartTime);

		DisableCallMethod("MoveInPanel");
		MoveOutPanel();
		CallMethodEvery("MoveOutPanel", fMoveUpdate);
	}

	void DisableCallMethodsAfterDeactivate()
	{
		DisableCallMethod("ComputePlayerPos");
		DisableCallMethod("PlayerPosBlink");
	}

	//------------------------------------ Translate Window when Enable
	float fTimeToMoveIn = 0.5f;
	float fMoveUpdate = 0.025f;

	float fStartTime = -1.0f;

	Vector vTmpPosition = new Vector(Vector.Zero);
	public void MoveInPanel()
	{
    // Cos part
		float fDelta = GetModule().GetTime() - fStartTime;
		// Past the slide time the panel is snapped to its final on-screen position and the timer
		// is cleared.
		if (fDelta > fTimeToMoveIn)
		{
			DisableCallMethod("MoveInPanel");
			fStartTime = -1.0f;
			vTmpPosition.Set(0.0f, 0.175f, 0.0f);
			m_cMapPicture.SetLogicPos(vTmpPosition);
			return;
		}

		// Progress runs from 1 down to 0, so the horizontal offset eases from -0.33984 to 0; at
		// half time the offset is about -0.10.
		float fProgress = (fTimeToMoveIn - fDelta) / fTimeToMoveIn;
		fProgress = 1.0f - (float) Math.cos(0.5 * Math.PI * fProgress);

		vTmpPosition.Set(-0.33984f * fProgress, 0.175f, 0.0f);
		m_cMapPicture.SetLogicPos(vTmpPosition);
	}

	public void MoveOutPanel()
	{
    // Cos Part
		float fDelta = GetModule().GetTime() - fStartTime;
		// At the end the panel is left off-screen and only then is the component really
		// deactivated.
		if (fDelta > fTimeToMoveIn)
		{
			DisableCallMethod("MoveOutPanel");
			fStartTime = -1.0f;
			vTmpPosition.Set(-0.33984f, 0.175f, 0.0f);
			m_cMapPicture.SetLogicPos(vTmpPosition);
			DeactivateDelayed();
			return;
		}

		// Progress runs from 0 up to 1, the reverse of the slide-in, moving the panel from offset
		// 0 to -0.33984.
		float fProgress = fDelta / fTimeToMoveIn;
		fProgress = 1.0f - (float) Math.cos(0.5 * Math.PI * fProgress);
		vTmpPosition.Set(-0.33984f * fProgress, 0.175f, 0.0f);
		m_cMapPicture.SetLogicPos(vTmpPosition);
	}
	//------------------------------------

	public void ActivateSlow()
	{
		Activate();
	}

	/**
	 * Hides everything if the component was moved while inactive.
	 */
	public void ComponentMoved() {if(!bActiveFlag) {cHUDManager.m_bIsUserHUDActive = false;HideAll();}}

	public void HideAll()
	{
		cMapSpr.ProcessMouse(false);
		cMapSpr.Hide();
		cPlayerSpr.Hide();
		cDestSpr.Hide();
		cCursor.Hide();

		// Wylaczanie widocznosci Objectives
		if(GetModule() instanceof ChromeModule)
			((ChromeModule)GetModule()).m_ObjectivesManager.HideAllTooltips();
	}

	public void DeactivateDelayed()
	{
		// Guards against a second deactivation, which would report the menu as closed twice to the
		// HUD manager.
		if(bActiveFlag == false) {return;}

		super.Deactivate();

		HideAll();

		DisableCallMethodsAfterDeactivate();

		cHUDManager.HudMenuDeactivated(7);
	}

	public void DeactivateSlow()
	{
		Deactivate();
	}

	// ---------------------------------------------------------------------------------------
	/** Wyciaga punkty celu i gracza na wierzch i pokazuje punkt gracza */
	void DrawDoUnderCursor()
	{
		// Deferred to the end of the frame so the destination marker is raised above children
		// added during this frame.
		cDestSpr.CallOnFrameEnd("MoveTop");

		ShowDestPoint();

		cPlayerSpr.MoveTop();

		// Keeps the current blink phase instead of forcing the marker on.
		if(m_bPlayerPosVisible) cPlayerSpr.Show();
	}

	public void DrawDo()
	{
		if(bActiveFlag)
		{
			Show();
			cMapSpr.Show();

			DrawDoUnderCursor();

			// Wlaczanie widocznosci Objectives
			if(GetModule() instanceof ChromeModule)
				((ChromeModule)GetModule()).m_ObjectivesManager.ShowAll();
		}
	}

	/** Metoda realizujaca blinking pozycji playera na mapie    */
	public void PlayerPosBlink()
	{
		// Each call flips visibility, so a full on-off cycle takes twice m_fBlinkTime.
		m_bPlayerPosVisible = !m_bPlayerPosVisible;

		if(m_bPlayerPosVisible)
			cPlayerSpr.Show();
		else
			cPlayerSpr.Hide();
	}

	// ---------------------------------------------------------------------------------------
	/** Ustawia nazwe tekstury mapy terenu i zwalnia poprzednio zaladowana teksture */
	public void SetTerrainMap(String map_texture)
	{
		sTexMapName = map_texture;

		// Only the old texture is released; the new name is just stored here.
		if(nMapSprTex!= 0)
		{
			m_cMapPicture.ReleaseTexture(nMapSprTex);
			nMapSprTex = 0;
		}
	}

	// ---------------------------------------------------------------------------------------
	/** Metoda obliczajaca pozycje i obrot iconki WorkPlayera */
	public void ComputePlayerPos()
	{
		float pl_spr_pos_x = 0.0f, pl_spr_pos_z = 0.0f;
		Vector player_pos = cPlayer.GetPositionVectorVolatile();
		// The axes are mirrored: terrain origin maps to the map's far corner, e.g. x = 0 gives
		// pixel nMapWidth. The sprite is then shifted by half its size so it is centred on the
		// point.
		pl_spr_pos_x = nMapWidth - player_pos.fX * nXcmIsPixls;
		pl_spr_pos_z = nMapHeight - player_pos.fZ * nZcmIsPixls;
		cPlayerSpr.SetRelativePos(new Vector(pl_spr_pos_x - nPlayerSprSizeX / 2.0f, pl_spr_pos_z - nPlayerSprSizeY / 2.0f, 0.0f));

		ComputeRotation();
	}

	public Vector GetOnMapPos(Vector vector)
	{
		Vector vOnMap = new Vector();

		vOnMap.fX = nMapWidth - vector.fX * nXcmIsPixls;
		vOnMap.fY = nMapHeight - vector.fZ * nZcmIsPixls;

		return vOnMap;
	}

	public void ComputeDestPointPos()
	{
		if(cHUDCompasRef == null) {return;}
		// No marker update without a compass or a destination set on it.
		if(cHUDCompasRef.GetDestPosition() == null) {return;}

		float pl_spr_pos_x = 0.0f, pl_spr_pos_z = 0.0f;
		Vector dest_pos = new Vector(cHUDCompasRef.GetDestPosition());

		pl_spr_pos_x = nMapWidth - dest_pos.fX * nXcmIsPixls;
		pl_spr_pos_z = nMapHeight - dest_pos.fZ * nZcmIsPixls;

		cDestSpr.SetRelativePos(new Vector(pl_spr_pos_x - nDestSprSizeX / 2.0f, pl_spr_pos_z - nDestSprSizeY / 2.0f, 0.0f));
	}

	public Vector GetWorldPos(float fX, float fZ)
	{
		Vector vPos = new Vector();

		// Inverse of GetOnMapPos for screen coordinates: the map's screen position is subtracted
		// first, then the mirroring and scaling are undone.
		vPos.fX = (nMapWidth - (fX - nMapPosX)) / nXcmIsPixls;
		vPos.fZ = (nMapHeight - (fZ - nMapPosY)) / nZcmIsPixls;

		return vPos;
	}

	public void SetDestPoint(float xx, float yy)
	{
		// Sub - tlumaczenie kordynatów ekranu na pozycje wzgledem Mapy
		float pos_x = (nMapWidth - (xx - nMapPosX));
		float pos_y = (nMapHeight - (yy - nMapPosY));

		// przeliczenie pozycji na Mapie na wspolrzedne terenu
		float dest_x = (pos_x * nTerrainWidth) / nMapWidth;
		float dest_z = (pos_y * nTerrainHeight) / nMapHeight;

		cDestSpr.SetPos(new Vector(xx - nDestSprSizeX / 2.0f, yy - nDestSprSizeY / 2.0f, 0.0f));
		// Requires a compass reference; the destination is stored there with height 0.
		cHUDCompasRef.SetDestPosition(dest_x, 0.0f, dest_z);
	}

	public void ShowDestPoint() {}

	///////////////////////////////////////////////////////////////////////////////////////////
	/** Metoda obliczaja obrot iconki gracza na Mapie */
	public void ComputeRotation()
	{
		double kat = 0.0;
		Vector PosVect = null;    //wector przod-tyl playera
		Vector RightPosVect = null; //wektor lewo-prawo
		if (cPlayer != null)
		{
			// getting forward vector of player
			PosVect = cPlayer.GetForwardVector();

			// getting right vector of player
			RightPosVect = cPlayer.GetRightVector();

			// Both are cosines against the world Z axis, provided the player vectors are unit
			// length.
			float cos_alfa = PosVect.Dot(vNBase);

			float cos_beta = RightPosVect.Dot(vNBase);

			double kat_alfa = Tools.acos(cos_alfa);

			double kat_degree = kat_alfa * 180 / Math.PI;

			// the sign of cos_beta decides whether the angle lies in 0..180 or 180..360 degrees
			if (cos_beta >= 0.0f)
			{
				kat = kat_degree;
			}
			else
			{
				// Mirrors the angle into 180..360, e.g. 30 degrees with a negative right component
				// gives 330.
				kat = 180 + (180 - kat_degree);
			}

			cPlayerSpr.SetRotation((float) kat);
		}
	}

	public void PositionHUDComponent(int relX, int relY)
	{
		super.PositionHUDComponent(relX, relY);

		cMapSpr.SetPos(new Vector(nMapPosX, nMapPosY, 0.0f));//position terrain background photo
		// The player marker is placed at the given offset here and moved to its real position on
		// the next ComputePlayerPos call.
		cPlayerSpr.SetRelativePos(new Vector(relX, relY, 0.0f));//position player posiion

		this.ComputeDestPointPos();//position dest point
		Draw();
	}

	Sprite GetObjectivesSprite() { return m_cObjectives; }

	void OnUpdateGameSettings()	{}
}
