/*
 * Shows a full-screen loading sprite with centered text while the level is precached, then starts
 * the game. Start stores the player camera, stops the module timer and mutes sounds. The next
 * OnFrame loads weapon and registered meshes, renders from a grid of camera points and clears the
 * camera, and the frame after that calls StartGame. StartGame restarts the timer, and one second
 * later DelayedStartGame unmutes sounds, removes the sprite, starts the level action for
 * single-player modules and deletes the object. Preloaded mesh objects stay in static lists until
 * ModuleDestroys deletes them.
 */
import java.util.ArrayList;

//========================
// Ekran "precache"
//========================
public class Precache extends Sprite
{
	//================================================================
	// Zmienne do rysowania ekranu precache
	//================================================================
	boolean bSimplePrecacheMode = true;
	/**
	 * Texture handle, released in OnDestroy and in SwitchScreens.
	 */
	int     nTexture            = 0;

	Sprite cText                 = null;

  String sBackGround = "Data/Textures/CH_M_Keysmenu.png";
                                        // Jaki ekran ma byc rysowany po 1 razie
                                      
	static String sAdditionalScreen = null;
	                                      // Jaki ekran ma byc rysowany przy edycji
	                                      // zmienic przed startem levela
	                                      // xxx: to przy wychodzeniu z levela nie jest resetowane
	
	//----------------------------------------------------------------
	String m_sPrecachingText = "&PRECACHING&";

	//================================================================
	// Kontrola
	//================================================================
	static boolean bPrecaching = false;

	public void	OnCreate()
	{
		ActivateOnModule();
		SetPos(new Vector(0.0f, 0.0f, 0.0f));
		
		// In simple mode a black texture covers the screen. Otherwise the screen image uses the
		// 200x150 texel corner of a 256x256 texture, which is UV 0.78 by 0.59.
		if(bSimplePrecacheMode)
		{
			nTexture = AddTexture("Data/interface/ER_T_Black.png");
			SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0));
			SetTexture(nTexture, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		}
		else
		{
			nTexture = AddTexture(sAdditionalScreen != null ? sAdditionalScreen : sBackGround);
			SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0));
			SetTexture(nTexture, new Rect(0.0f, 0.0f, 200.0f / 256.0f, 150.0f / 256.0f));
		}
		GetModule().AddSprite(this);
		MoveTop();
		Show();
		
		// Utworz text
		cText = (Sprite)CreateObject("Sprite");
		// The text sprite is made a child only in simple mode; in the other mode it is shown as a
		// separate sprite.
		if(bSimplePrecacheMode)
			AddChild(cText);
		cText.SetFont("Verdana22");
		cText.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE);
		String sText = m_sPrecachingText;
		cText.DisplayText(sText);
		// Centering example: a text extent of 200x30 on a 1280x720 screen places the text at (540,
		// 345).
		Vector vTemp = cText.GetTextExtent(sText);
		cText.SetSize(vTemp);
		vTemp.fX = (GetScreenWidth()-vTemp.fX)/2.0f;
		vTemp.fY = (GetScreenHeight()-vTemp.fY)/2.0f;
		cText.SetPos(vTemp);
		cText.Show();

		ClearInputQueue();				// Wyczysc kolejke wejsciowa
	}


	void	OnDestroy()
	{
		// Teardown undoes Start: it removes and deletes the text, frees the texture, unmutes
		// sounds and clears bPrecaching.
		RemoveSprite(cText);
		cText.delete();
		cText = null;
		
		ReleaseTexture(nTexture);
		
		RemoveSprite(this);
		
		GetModule().UnMuteAllSounds();
		
		bPrecaching = false;
	}

	//================================================================
	// Precache
	//================================================================
	Camera  cPlayerCamera = null;
	
	/**
	 * Must run after OnCreate because it uses cText; the camera given here is the one OnFrame
	 * moves around during precaching.
	 */
	void	Start(Camera cPlayerCam)
	{
		cPlayerCamera = cPlayerCam;
		GetModule().TimerStop();
		
		MoveTop();
		cText.MoveTop();

		bPrecaching = true;

		GetModule().MuteAllSounds();
	}

	void	PrecacheCamera(Camera cCam)
	{
		// In the editor nothing is rendered; otherwise one forced render loads the resources
		// visible from the current camera.
		if(Game.IsGameInEditor())			// W editorze nie renderuj
			return;
			
		ForceRender();
	}

	/**
	 * Renders four views from vPos, facing forward, right, backward and left, all with the same up
	 * vector.
	 */
	void	Precache4CameraView(Vector vPos)
	{
		// Kamera jest wycentrowana
		Camera cCam = cPlayerCamera;

		cCam.FromForwardUpPos(Vector.Forward, Vector.Up, vPos);
		PrecacheCamera(cCam);

		cCam.FromForwardUpPos(Vector.Right, Vector.Up, vPos);
		PrecacheCamera(cCam);
		
		cCam.FromForwardUpPos(Vector.Backward, Vector.Up, vPos);
		PrecacheCamera(cCam);

		cCam.FromForwardUpPos(Vector.Left, Vector.Up, vPos);
		PrecacheCamera(cCam);
	}

	//================================================================
	// Update'y
	//================================================================
	boolean	bDisableOnFrame = false;
	
	void	OnFrame()
	{
		// Once StartGame has set this, later frames do nothing until the delayed deletion.
		if(bDisableOnFrame)
			return;	// Ostatni frame przed startem gry

		if(Game.IsGameInEditor())
		{
			cPlayerCamera = null;	// W editorze pomin precache
		}

		// Grid example: with nElems 3 and an extent of 3000, x and z each take 0, 1000 and 2000,
		// giving 9 points and 36 renders; a zero extent skips the loop.
		if(cPlayerCamera != null)
		{
			// Precache items
			PrecacheWeapons();
			PrecacheMeshes();
			
			// Cache init
			Module mod = GetModule();
			Vector vExtents = mod.GetTerrainSize();
			Vector vTemp = new Vector();
		
			int nElems = 3;
			float x, z, y;
			for(x = 0.0f; x < vExtents.fX; x += vExtents.fX/nElems)
				for(z = 0.0f; z < vExtents.fZ; z += vExtents.fZ/nElems)
				{
					// The camera sits 200 units above the terrain, or 100 above the water level if
					// that height is still below the water.
					y = mod.TerrainHeight(x, z) + 200.0f;
		
					float fWaterLevel = mod.GetWaterLevel();
		
					if(y < fWaterLevel)
						y = fWaterLevel + 100.0f;
		
					vTemp.Set(x, y, z);
					Precache4CameraView(vTemp);
				}
			// With the camera cleared, the next OnFrame takes the else branch and calls StartGame.
			cPlayerCamera = null;	// Usuwa mnie na nastepnym update'cie
		}
		else
		{
			StartGame();
		}
	}

	void	WaitForUserInput()
	{
		RegisterKeyRequest();	// Czekaj na przycisniecie dowolnego klawisza
	}

	void	StartGame()
	{
		// Sounds are muted again and stay muted for the one-second delay, until DelayedStartGame
		// unmutes them.
		UnregisterKeyRequest();

		Module cMod = GetModule();

		cMod.MuteAllSounds();
		
		cMod.TimerStart();

		bDisableOnFrame = true;

		CallMethodIn("DelayedStartGame", 1.0f);
	}

	void	DelayedStartGame()
	{
		Module cMod = GetModule();
		
		cMod.UnMuteAllSounds();
		
		cMod.RemoveSprite(this);
	
		if(cMod instanceof ChromeModuleSingle)
			((ChromeModuleSingle)cMod).StartLevelAction();
	
		// Deletion is scheduled through CallMethodIn with zero delay rather than done directly
		// inside this call.
		CallMethodIn("delete", 0.0f);
	}

	void	SwitchScreens()
	{
		// Replaces the additional screen with sBackGround and waits 2 s before listening for keys.
		// Because sAdditionalScreen is cleared, the next key press calls StartGame.
		ReleaseTexture(nTexture);
		nTexture = AddTexture(sBackGround);
		SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0));
		SetTexture(nTexture, new Rect(0.0f, 0.0f, 200.0f / 256.0f, 150.0f / 256.0f));

		UnregisterKeyRequest();
		CallMethodIn("WaitForUserInput", 2.0f);

		sAdditionalScreen = null;
	}
	
	//================================================================
	// Reakcje na klawisze
	//================================================================
	public void	OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Only key-down events act; releases are ignored.
		if(bKeyState)
		{
			if(sAdditionalScreen != null)
				SwitchScreens();
			else
				StartGame();
		}
	}

	//================================================================
	// Akcja w ModuleDestroys - destrukcja tych obiektow
	//================================================================
	static void	ModuleDestroys(ChromeModule cMod)
	{
		// Static cleanup run when the module is destroyed; each release is safe to call when its
		// list is null.
		ReleaseDigits(cMod);
		ReleaseWeapons();
		ReleaseMeshes();
	}
	
	//================================================================
	// aPreloadedWeapons
	//================================================================
	static java.util.Vector aPreloadedWeapons = null;
	
	static void	ReleaseWeapons()
	{
		if(aPreloadedWeapons == null)
			return;
	
		for(int i = 0; i < aPreloadedWeapons.size(); i++)
		{
			MeshObject cObj = (MeshObject)aPreloadedWeapons.elementAt(i);
			cObj.delete();
		}
		// Nulling the list lets a later PrecacheWeapons start a fresh one.
		aPreloadedWeapons = null;
	}
	
	void	PrecacheWeapons()
	{
		PrecacheDigits();
		
		ChromeModule cModule = (ChromeModule)GetModule();
		GameObject[] aWeapons = GetObjectsFromClassModule("Weapon", cModule);
	
	
		Player cPlayer = cModule.GetMainPlayer();
		// Asks the main player for each weapon class found in the module; the result is not used
		// here.
		if(cPlayer != null && aWeapons != null)
		{
			for(int i = 0; i < aWeapons.length; i++)
			{
				if(aWeapons[i] != null)
				{
					cPlayer.FindWeaponByName((aWeapons[i].getClass()));
				}
			}	
		}
		// The list must exist before PrecacheWeaponFPP, which reads it to skip duplicates.
		aPreloadedWeapons = new java.util.Vector<MeshObject>(10);

		if(aWeapons != null)
		{
			for(int i = 0; i < aWeapons.length; i++)
			{
				PrecacheWeaponFPP((Weapon)aWeapons[i]);
			}
		}
	}

	//----------------------------------------------------------------
	private static ArrayList m_aMeshesNamesToPrecache = null;
	private static ArrayList m_aMeshesToPrecache = null;
	
	/**
	 * Registers a mesh name for the next PrecacheMeshes. Null is ignored, and names are matched
	 * without regard to case, so "A.3DA" and "a.3da" are stored once.
	 */
	static void	AddMeshToPrecache(String sMeshName)
	{
		if(sMeshName == null)
			return;

		// Lista nie zostala jeszcze utworzona
		if(m_aMeshesNamesToPrecache == null)
			m_aMeshesNamesToPrecache = new ArrayList();

		// Sprawdz czy taki mesh nie istnieje na liscie juz:
		for(int i = 0; i < m_aMeshesNamesToPrecache.size(); i++)
			if(sMeshName.equalsIgnoreCase((String)m_aMeshesNamesToPrecache.get(i)))
				return;

		m_aMeshesNamesToPrecache.add(sMeshName);
	}

	/**
	 * Creates one MeshObject per registered name and keeps it until ReleaseMeshes. The name list
	 * is then dropped, so each name is used once and a later AddMeshToPrecache starts a new list.
	 */
	void	PrecacheMeshes()
	{
		if(m_aMeshesNamesToPrecache == null)
			return;

		if(m_aMeshesToPrecache == null)
			m_aMeshesToPrecache = new ArrayList();
			
		
		for(int i = 0; i < m_aMeshesNamesToPrecache.size(); i++)
		{
			String sMeshName = (String)m_aMeshesNamesToPrecache.get(i);
			
			// MeshName is set between CreateObjectNoInit and InitObject so that initialization
			// loads this mesh.
			MeshObject cObj = (MeshObject)CreateObjectNoInit("MeshObject");
			cObj.MeshName = sMeshName;
			cObj.InitObject();
			
			m_aMeshesToPrecache.add(cObj);
		}
		
		m_aMeshesNamesToPrecache.clear();
		m_aMeshesNamesToPrecache = null;
	}

	static void	ReleaseMeshes()
	{
		if(m_aMeshesToPrecache == null)
			return;
		
		for(int i = 0; i < m_aMeshesToPrecache.size(); i++)
		{
			MeshObject cObj = (MeshObject)m_aMeshesToPrecache.get(i);
			cObj.delete();
		}
		
		m_aMeshesToPrecache.clear();
		m_aMeshesToPrecache = null;
	}
	//----------------------------------------------------------------
	
	
	void	PrecacheWeaponFPP(Weapon cWeaponToPrecache)
	{
		// Create MeshObject and init data:
		String sWeaponMesh = null;
		// The mesh comes from the FPP hands object of the weapon's sFPPHandsClass. Duplicates are
		// found with case-sensitive equals, unlike AddMeshToPrecache.
		FPPHands cHands = (FPPHands)GetObjectOfClass(cWeaponToPrecache.sFPPHandsClass);
		sWeaponMesh = cHands.MeshName;
		
		
		boolean bFound = false;
		// Check if already been processed before:
		for(int k = 0; k < aPreloadedWeapons.size(); k++)
		{
			MeshObject cWeapon = (MeshObject)aPreloadedWeapons.elementAt(k);
			if(cWeapon.MeshName.equals(sWeaponMesh))
			{
				bFound = true;
				break;
			}
		}	
		// If not found model in array it might be loaded into cache:
		if(!bFound)
		{
			MeshObject cObj = (MeshObject)CreateObjectNoInit("MeshObject");
			cObj.MeshName = sWeaponMesh;
			cObj.InitObject();
			aPreloadedWeapons.addElement(cObj);	
		}
	}

	//================================================================
	// Stopien i kolor digitu
	//================================================================
	static int _PREMAT_DIGIT_YELLOW = 0;
	static int _PREMAT_DIGIT_RED = 1;
	static int _PREMAT_DIGIT_PLASMA = 2;

	/**
	 * Returns -1 for any set and digit.
	 */
	static int GetDigitMat(int nSet, int nDigit)
	{
		return	-1;
	}
	
	//================================================================
	// Akcja w ModuleDestroys - destrukcja tych obiektow
	//================================================================
	static void	PrecacheDigits()
	{
	}
	
	/**
	 * The body is empty, so this step of ModuleDestroys does nothing.
	 */
	static void	ReleaseDigits(Module cMod)
	{
	}

	//----------------------------------------------------------------
}
