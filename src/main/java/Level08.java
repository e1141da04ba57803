/**
 * Scrolls a ring of eleven trail meshes and three platform meshes along Z on a 0.01 s timer, so
 * the scene moves past the player while speed eases toward a target. Each tick moves every trail
 * and window platform by speed times elapsed time. It then shifts the trail back by one segment
 * length, or recycles the platforms through a pool, so the player stays over the middle of them.
 * It kills the player on a moving trail, below trail 0 or parented to a platform. Most state is
 * static, and save, load and SGUpdate must run in that order to rebuild positions.
 */
public class Level08 extends ChromeModuleSingle 
{
	static String	m_ssTrailName 			= "Tory";		//nazwa schodów
	static String	m_ssTrainName 			= "Wagon";		//nazwa wagonu
	static String	m_ssPlatformName			= "Platform";		//nazwa pomostu
	/**
	 * Eleven slots, Tory00 to Tory10, filled by SetRails; every tick reads all eleven, so each
	 * must exist in the scene.
	 */
	MeshObject		m_cTrail[]			= new MeshObject[11]; //tablica schodów
	/**
	 * Window of visible platforms: slot 0 is dropped when the window advances, and slot 2 receives
	 * the newly placed one.
	 */
	MeshObject		m_cPlatforms[]		= new MeshObject[3]; //tablica obecnie używanych pomostow
	MeshObject		m_cPlatformsTmp[]	= new MeshObject[3]; //tablica używana do przestawiania pomostow
	/**
	 * Pool indexed by the two-digit name suffix, so Platform13 lands in slot 13.
	 */
	MeshObject		m_cAllPlatforms[]	= new MeshObject[20]; //tablica wszystkich pomostow
	java.util.Vector m_lstLoadHelper		= null; //wykorzystywane przy wczytywaniu pozycji elementów
	PlatformData	m_aPlatformScript[]	= new PlatformData[1024];

	int m_nMainPlatformIndex	= 2;
	/**
	 * Wrapped modulo 8 when advancing, so only pool slots 0 to 7 are cycled.
	 */
	static int m_nsPlatformIndex		= 3;			//indeks ostatnio dołączonego pomostu

	/**
	 * Pool slots of the current window, saved so a load can rebuild it.
	 */
	int m_aPlatformIndexes[]	= {0, 1, 2};
	int m_aPlatformIndexesTmp[]	= {0, 1, 2};
	/**
	 * Copy of the loaded window indexes that SGUpdate uses to refill m_cPlatforms.
	 */
	int m_aLoadPlatformIndexes[]  = {0, 1, 2};

	/**
	 * Zero marks "not started": the first tick then sets it to now, so that tick moves nothing.
	 */
	static float	m_sfLastTrailUpdate		= 0.0f; 	//czas ostatniej aktualizacji pozycji
	static float	m_sfTotalDistance			= 0.0f; 	//łączny przebyty dystans
	static float	m_sfSpeed					= 0.0f; 	//aktualna prędkość
	static float	m_sfTargetSpeed			= 0.0f; 	//docelowa prędkość
	static float	m_sfAcceleration			= 50.0f; 	//przyśpieszenie

	static int		 m_snLastTrailindex				= 0;
	static float	 m_sfTrailLenght				= 0;
	
	static int		 m_snLastPlatformindex			= 0;
	static float	 m_sfPlatformLenght				= 0;
	
	Vector vTmp = new Vector(Vector.Zero);
	
	void OnCreate()
	{
		super.OnCreate();
		Initialize();
		// Lengths are the Z gaps between the first two trail and first two window platforms, e.g.
		// z=0 and z=-40 give 40; the recentring shifts use these values, so Initialize must run
		// first.
		m_sfTrailLenght = Math.abs(m_cTrail[0].GetPosition().fZ -  m_cTrail[1].GetPosition().fZ);
		m_sfPlatformLenght = Math.abs(m_cPlatforms[0].GetPosition().fZ -  m_cPlatforms[1].GetPosition().fZ);
	}

	//-------------------------------------------------------------------------------------------------------------------------------
	//INITIALIZE ELEMENTS
	//-------------------------------------------------------------------------------------------------------------------------------
	void Initialize()
	{
		//schody
		SetRails();
		
		for(int i=0; i<3; i++)
		{
			m_cPlatforms[i] = (MeshObject)GetObjectByName(m_ssPlatformName+"0"+i);
		}
		
		for(int j=0; j<10; j++)
		{
			for(int i=0; i<10; i++)
			{
				if(GetObjectByName(m_ssPlatformName+j+i) != null)
				{
					// Both digits pick the slot, so each name fills the slot matching its number.
					m_cAllPlatforms[i+j*10] = (MeshObject)GetObjectByName(m_ssPlatformName+j+i);
					// The scan ascends, so this ends as the highest found slot; save, load and
					// SGUpdate loop from 0 through it.
					m_snLastPlatformindex = i+j*10;
				}
			}
		}
		
		m_nMainPlatformIndex = 2;
		LoadPlatformsData();
			
		CallMethodEvery("UpdateTrailPosition", 0.01f);
		
		sLevelName = "Level08";
		RegisterKeyRequest();	
	}
	
	protected void SetRails()
	{
		for(int i=0; i<10; i++)
		{
			// Tory00 to Tory09 here; Tory10 is checked separately because "0"+10 would build
			// Tory010.
			if(GetObjectByName( m_ssTrailName+"0"+i) != null)
			{
				m_cTrail[i] = (MeshObject)GetObjectByName( m_ssTrailName+"0"+i);
				m_snLastTrailindex = i;
				m_cTrail[i].EnableRendering(true);
			}
		}
		
		if(GetObjectByName( m_ssTrailName+"10") != null)
		{
			m_cTrail[10] = (MeshObject)GetObjectByName( m_ssTrailName+10);
			m_snLastTrailindex = 10;
			m_cTrail[10].EnableRendering(true);
		}		
	}
	
	//-------------------------------------------------------------------------------------------------------------------------------
	//TRAYLS UPDATE - TRYLE AND TRAIN
	//-------------------------------------------------------------------------------------------------------------------------------
	
	public void UpdateTrailPosition()
	{

		// Idle when stopped with no target, so no movement or death checks happen then.
		if( (m_sfSpeed == 0.0f)&&(m_sfTargetSpeed == 0.0f) ) return;
		if( m_sfLastTrailUpdate == 0.0f ) m_sfLastTrailUpdate = GetTime();
		float fTime 	= GetTime();
		float fTimeDiff = fTime - m_sfLastTrailUpdate;

		//ustawnienie rendering distance
		GetMainPlayer().GetCameraPlayer().m_fMinFarClipDist = 20000.0f;
		GetMainPlayer().GetCameraPlayer().UpdateViewDistance();
		
		for(int i=0; i<11; i++)
		{
			vTmp.Set(m_cTrail[i].GetPosition());
			// Trail and platforms get the same step, so their layout is kept, e.g. speed 50 over
			// 0.01 s moves 0.5.
			vTmp.fZ+=fTimeDiff*m_sfSpeed;
			m_cTrail[i].SetPositionWorld(vTmp);
		}
		
		for(int i=0; i<3; i++)
		{
			vTmp.Set(m_cPlatforms[i].GetPosition());
			vTmp.fZ+=fTimeDiff*m_sfSpeed;
			m_cPlatforms[i].SetPositionWorld(vTmp);
		}

		m_sfTotalDistance += fTimeDiff*m_sfSpeed;
		
		// On the first tick after a load this uses the saved player Z instead of the live one; the
		// value is stored for the next save.
		float fPlayer = bLoad ? m_sfSavedPlayerPos : GetMainPlayer().GetPosition().fZ;
		m_sfSavedPlayerPos = fPlayer;
		
		//przesunięcie schodów o długość segmentu, gdy gracz jest bliżej segmentu 2 lub 4 niż 3,
		//aby te same schody nie kończyły się pod graczem
		if(Math.abs(m_cTrail[2].GetPosition().fZ - fPlayer)<Math.abs(m_cTrail[3].GetPosition().fZ - fPlayer))
		{
			for(int i=0; i<11; i++)
			{
				vTmp.Set(m_cTrail[i].GetPosition());
				vTmp.fZ+=m_sfTrailLenght;
				m_cTrail[i].SetPositionWorld(vTmp);
			}
		}
		else if(Math.abs(m_cTrail[4].GetPosition().fZ - fPlayer)<Math.abs(m_cTrail[3].GetPosition().fZ - fPlayer))
		{
			for(int i=0; i<11; i++)
			{
				vTmp.Set(m_cTrail[i].GetPosition());
				vTmp.fZ-=m_sfTrailLenght;
				m_cTrail[i].SetPositionWorld(vTmp);
			}
		}
		
		//jeśli jesteśmy wystarczająco blisko stacji i jest juz bliża niż dalsza to przestawiamy stacje
		boolean bMove = (Math.abs(m_cPlatforms[0].GetPosition().fZ - fPlayer)<m_sfPlatformLenght/2.0f) || (Math.abs(m_cPlatforms[2].GetPosition().fZ - fPlayer)<m_sfPlatformLenght/2.0f);
		
		// Advance only when the player is nearer slot 2 than slot 0, so the window follows the
		// player's side.
		if(bMove && (Math.abs(m_cPlatforms[2].GetPosition().fZ - fPlayer)<Math.abs(m_cPlatforms[0].GetPosition().fZ - fPlayer)))
		{
			m_cPlatforms[0].EnableRendering(false);
			for(int i=0;i<2;i++)
			{
				m_cPlatformsTmp[i] = m_cPlatforms[i+1];
				m_aPlatformIndexesTmp[i] = m_aPlatformIndexes[i+1];
			}
			
			//sledzenie obecnie utworzonego pomostu
			m_nsPlatformIndex++;
			// E.g. 7 becomes 8, then 0, so the pool wraps after eight platforms.
			m_nsPlatformIndex = m_nsPlatformIndex%8;
				
			m_cPlatformsTmp[2] = m_cAllPlatforms[m_nsPlatformIndex];
			m_aPlatformIndexesTmp[2] = m_nsPlatformIndex;
			
			for(int i=0;i<3;i++) 
			{
				m_cPlatforms[i] = m_cPlatformsTmp[i];
				m_aPlatformIndexes[i] = m_aPlatformIndexesTmp[i];
			}
			
			//set next plathform			
			vTmp.Set(m_cPlatforms[1].GetPosition());
			// The incoming platform is placed one platform length past slot 1 toward -Z and shown.
			vTmp.fZ-=m_sfPlatformLenght;
			m_cPlatforms[2].SetPositionWorld(vTmp);
			m_cPlatforms[2].EnableRendering(true);
		}
		
		//zmiana prędkości w stronę prędkości docelowej
		if( m_sfSpeed != m_sfTargetSpeed )
		{
			// Linear ramp clamped at the target, e.g. speed 0, target 100, acceleration 50, 0.01 s
			// gives 0.5.
			float fDiff = m_sfTargetSpeed - m_sfSpeed;
			if( fDiff > 0 ) 
			{
				m_sfSpeed+=m_sfAcceleration*fTimeDiff;
				if( m_sfSpeed > m_sfTargetSpeed ) m_sfSpeed = m_sfTargetSpeed;
			}
			else
			{
				m_sfSpeed-=m_sfAcceleration*fTimeDiff;
				if( m_sfSpeed < m_sfTargetSpeed ) m_sfSpeed = m_sfTargetSpeed;
			}
		}
		
		//Sprawdź czy jakiś obiekt nie stoi na schodach i nie jest zabity w razie czego to zabij
		for(int i=0; i<11 && ( m_sfSpeed != 0.0f ); i++)
		{
			ControlObject cKids[] = m_cTrail[i].GetChildren();
			// The inner loop stops at the first child that is not a Player.
			for(int j=0; (cKids != null)&&(j<cKids.length) && (cKids[j] instanceof Player); j++)
			{
				PlaySound("Data/Sounds/player/bones_break.wav");
				((Player)cKids[j]).Die();
				// Stopping the timer freezes the scene after the death.
				DisableCallMethod("UpdateTrailPosition");
			}
		}
		//Sprawdz czy Hero nie spadł z pociągu czy nie stoi na pomoście
		if( GetMainPlayer().GetPosition().fY < m_cTrail[0].GetPosition().fY && m_sfSpeed != 0.0f)
		{
			PlaySound("Data/Sounds/player/bones_break.wav");
			GetMainPlayer().Die();
			DisableCallMethod("UpdateTrailPosition");
		}
		// A parent whose name starts with "Platform" means the player is standing on a platform.
		if( (GetMainPlayer().GetParent() != null) && (GetMainPlayer().GetParent().GetName() != null) && ( GetMainPlayer().GetParent().GetName().indexOf("Platform") == 0 ) )
		{
			PlaySound("Data/Sounds/player/bones_break.wav");
			GetMainPlayer().Die();
		    DisableCallMethod("UpdateTrailPosition");
		}		
		// Becomes the base for the next tick's elapsed time.
		m_sfLastTrailUpdate = fTime;
		
		if(bLoad)
		{
			for(int i=0; i<7; i++) {}
			for(int i=0; i<3; i++) {}
			for(int i=0; i<=m_snLastPlatformindex; i++) {}
			// The load flag lasts for one tick, so later ticks use the live player position.
			bLoad = false;
			return;
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------------------
	//Platform Script
	//-------------------------------------------------------------------------------------------------------------------------------
	void Init()
	{
		super.Init();
	}	
	
	public boolean LoadPlatformsData()
	{
		// Wczytaj skrypt pomostów
		ParseKeyword root = GameObject.ParseFile("Data/Levels//Mission_08/Trail.scr");
		// All 1024 entries are created or cleared first, so old data is dropped even when the file
		// is missing.
		for(int i=0; i<m_aPlatformScript.length; i++)
		{
			if(m_aPlatformScript[i] == null) m_aPlatformScript[i] = new PlatformData();
			m_aPlatformScript[i].Clear();
		}
		int nPlatformIndex = 0;
		
		if( root == null )
		{
			GameObject.CrashLog("[ERROR] No platform script file !\n"); 
			return false;
		}
		
		ParseKeyword key = root;
		
		while( key != null )
		{
			// Each "Platform" keyword fills the next entry in file order: parameter 0 is the
			// index, and parameter 1 is stored only when not empty.
			if( key.Equals("Platform") )
			{
				m_aPlatformScript[nPlatformIndex].m_nIndex = key.GetIParam(0);
				if(!key.GetSParam(1).equalsIgnoreCase(""))
					m_aPlatformScript[nPlatformIndex].m_sActionChain = new String(key.GetSParam(1));		
				nPlatformIndex++;
			}
			key = key.GetNext();
		}
		// Frees the parsed keyword tree once the entries are copied.
		root.delete();
		return true;
	}
	
	
	//-------------------------------------------------------------------------------------------------------------------------------
	//SAVE/LOAD
	//-------------------------------------------------------------------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Level08.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with any other ID is skipped, and the fields keep their current values.
		if (cFC.GetID() == 1685)
		{
			super.SGLoadChunk(cFC);
			
			// Reads must follow SGSaveChunk's write order exactly.
			m_sfSpeed 				= cFC.LoadFloat();
			m_sfTotalDistance 		= cFC.LoadFloat(); 
			m_sfSavedPlayerPos      = cFC.LoadFloat();
			m_sfTargetSpeed			= cFC.LoadFloat();
			m_sfAcceleration		= cFC.LoadFloat();
			m_snLastTrailindex		= cFC.LoadInt();
			m_sfTrailLenght			= cFC.LoadFloat();
			m_snLastPlatformindex	= cFC.LoadInt();
			m_sfPlatformLenght		= cFC.LoadFloat();
			m_nsPlatformIndex		= cFC.LoadInt();
			
			// Positions collect here, seven trail ones first and then the pool, for SGUpdate to
			// apply in the same order.
			m_lstLoadHelper = new java.util.Vector();

			// Only the first seven trail segments are stored; SgUpdate's SetRails refetches all
			// eleven by name.
			for(int i=0; i<7; i++)
			{
				m_cTrail[i] = (MeshObject)cFC.LoadObjectRef();
				m_lstLoadHelper.add(	cFC.LoadVector()	);
			}

			for(int i=0; i<3; i++)
			{
				m_aPlatformIndexes[i] = cFC.LoadInt();
				m_aLoadPlatformIndexes[i] = m_aPlatformIndexes[i];
			}
			
			// The count comes from the just-read m_snLastPlatformindex, so it matches what was
			// saved.
			for(int i=0; i<=m_snLastPlatformindex; i++)
			{
				m_cAllPlatforms[i] = (MeshObject)cFC.LoadObjectRef();
				m_lstLoadHelper.add(cFC.LoadVector());
			}
			
		}
		cFC.delete();
	}
	
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Level08.SGSaveChunk]\n");
		// ID 1685 must match the check in SGLoadChunk.
		FileChunk cFC = NewChunk(1685, cFCParent);
        super.SGSaveChunk(cFC);

        cFC.SaveFloat(m_sfSpeed);
		cFC.SaveFloat(m_sfTotalDistance);
		cFC.SaveFloat(m_sfSavedPlayerPos); 
		cFC.SaveFloat(m_sfTargetSpeed);
		cFC.SaveFloat(m_sfAcceleration);
		cFC.SaveInt(m_snLastTrailindex);
		cFC.SaveFloat(m_sfTrailLenght);
		cFC.SaveInt(m_snLastPlatformindex);
		cFC.SaveFloat(m_sfPlatformLenght);
		cFC.SaveInt(m_nsPlatformIndex);
		
		for(int i=0; i<7; i++)
		{
			cFC.SaveObjectRef(m_cTrail[i]);
			// Each position is written right after its reference, and the load reads them as
			// pairs.
			cFC.SaveVector(m_cTrail[i].GetPositionVectorVolatile());
		}

		for(int i=0; i<3; i++)
		{
			cFC.SaveInt(m_aPlatformIndexes[i]);
		}
		for(int i=0; i<=m_snLastPlatformindex; i++ )
		{
			cFC.SaveObjectRef(m_cAllPlatforms[i]);
			cFC.SaveVector(m_cAllPlatforms[i].GetPositionVectorVolatile());
		}
		
		cFC.delete();
	}
	
	/**
	 * Set by SGUpdate and cleared by the next UpdateTrailPosition tick.
	 */
	static boolean bLoad=false;
	static float	m_sfSavedPlayerPos	= 0.0f; //zapisana pozycja uzywana do wyliczenia czy przestawiac elementy

	public void SGUpdate()
	{
		bLoad=true;
		super.SGUpdate();
		// Reset so the trail tick treats the restore as a fresh start.
		m_sfLastTrailUpdate = 0.0f;
		
		SetRails();
		
		for(int i=0; i<3; i++)
		{
			// Rebuilds the window from the pool using the loaded slot indexes.
			m_cPlatforms[i]=m_cAllPlatforms[m_aLoadPlatformIndexes[i]];
			m_cPlatforms[i].EnableRendering(true);
		}
		
		for(int i=0;i<m_lstLoadHelper.size();i++)
		{
		}
		
		// nTotal walks the helper list, e.g. pool slot 0's position is at index 7, after the seven
		// trail positions.
		int nTotal=0;
		for(int i=0; i<7; i++)
			m_cTrail[i].SetPositionWorld((Vector)m_lstLoadHelper.get(nTotal++));
		for(int i=0; i<=m_snLastPlatformindex; i++)
			m_cAllPlatforms[i].SetPositionWorld((Vector)m_lstLoadHelper.get(nTotal++));
		
		m_lstLoadHelper	= null;
		
		m_sfLastTrailUpdate = GetTime();
		
		// Hide the whole pool, then show only the three window platforms.
		for(int i=0; i<=m_snLastPlatformindex; i++ )
		{
			m_cAllPlatforms[i].EnableRendering(false);
		}
		for(int i=0; i<3; i++)
		{
			m_cPlatforms[i].EnableRendering(true);
		}
	}
}
