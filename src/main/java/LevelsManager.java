/*
 * Reads a keyword config file into an ordered list of LevelContent entries and keeps a cursor,
 * nCurrent, into that list. Init walks the top-level keywords: difficulty blocks fill the static
 * per-difficulty modifier vectors and static multiplier arrays on other classes; LevelMap,
 * LevelModule, TalkHead and Scenery blocks append entries of type 0, 1, 2 and 3; Weapon blocks are
 * passed on to ChromeGame. PerformLevelMapCommand and InventoryRoomCommand fill one entry from its
 * child keywords. The getters, NextLevel, Restart and RemoveNetLevel read or move the cursor. Most
 * methods use the list, so Init must run before them.
 */
import java.util.Random;

public class LevelsManager
{
	public int			nCurrent;
	
	private java.util.Vector		aLevelsList;
	/**
	 * Static, so all instances share them. Init(String) empties all five, and LoadDiffSettings
	 * refills one per difficulty block. The order matches the indexes 0 to 4 in GetDiffModifiers.
	 */
	static java.util.Vector		m_vDiffModifiersVeryEasy = new java.util.Vector( );
	static java.util.Vector		m_vDiffModifiersEasy	 = new java.util.Vector( );
	static java.util.Vector		m_vDiffModifiersNormal	 = new java.util.Vector( );
	static java.util.Vector		m_vDiffModifiersHard	 = new java.util.Vector( );
	static java.util.Vector		m_vDiffModifiersVeryHard = new java.util.Vector( );
	/**
	 * Any value outside 0..4 falls through the switch and returns null, so callers must check the
	 * result.
	 */
	static java.util.Vector GetDiffModifiers( int nDiff )
	{
		switch( nDiff )
		{
			case 0: return m_vDiffModifiersVeryEasy;
			case 1: return m_vDiffModifiersEasy;
			case 2: return m_vDiffModifiersNormal;
			case 3: return m_vDiffModifiersHard;
			case 4: return m_vDiffModifiersVeryHard;
		}
		return null;
	}
	
	/**
	 * Holds the last file name passed to Init, including appends. It is used only in the
	 * missing-file log message.
	 */
	String				sConfigFileName;	

	/**
	 * The list starts as null, so every method that reads aLevelsList throws NullPointerException
	 * until Init runs.
	 */
	public LevelsManager()
	{
		nCurrent = 0;
		aLevelsList = null;
		sConfigFileName = null;
	}
	
	/**
	 * Linear search by exact, case-sensitive name; returns the first match or -1. Requires Init to
	 * have run; a list entry whose name is null never matches.
	 */
	public int GetLevelPos( String sName )
	{
		for( int i = 0; i < aLevelsList.size(); ++i )
		{
			// sName must not be null, or equals throws here.
			if( sName.equals( ((LevelContent)aLevelsList.elementAt(i)).sLevelName ) )
			{
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Full reload. The five static vectors are emptied first because LoadDiffSettings clears only
	 * the difficulties that have a block in the new file; without this, a difficulty missing from
	 * the file would keep its old modifiers.
	 */
	void Init( String sFileName )
	{
		m_vDiffModifiersVeryEasy.removeAllElements( );
		m_vDiffModifiersEasy.removeAllElements( );
		m_vDiffModifiersNormal.removeAllElements( );
		m_vDiffModifiersHard.removeAllElements( );
		m_vDiffModifiersVeryHard.removeAllElements( );
		Init( sFileName, false );
	}
	
	
	/**
	 * When bAdd is false the list is replaced. When bAdd is true the entries are appended to the
	 * existing list, so a prior Init must have created it.
	 */
	void Init( String sFileName, boolean bAdd )
	{
		if( !bAdd )
		{
			aLevelsList = new java.util.Vector(0);
		}
		
		// new String throws NullPointerException on a null argument, so sFileName must not be
		// null.
		sConfigFileName = new String( sFileName );
	
		ParseKeyword Root, Key, SubKey;
		Root = GameObject.ParseFile( sConfigFileName );
	
		if( Root != null )
		{
			// Each top-level key name is tested against every block name. The names are distinct,
			// so at most one branch acts on a key.
			for( Key = Root; Key != null; Key = Key.GetNext() )
			{
				if( Key.Equals("VeryEasy") )
					LoadDiffSettings( Key, m_vDiffModifiersVeryEasy, 0 );
				if( Key.Equals("Easy") )
					LoadDiffSettings( Key, m_vDiffModifiersEasy, 1 );
				if( Key.Equals("Normal") )
					LoadDiffSettings( Key, m_vDiffModifiersNormal, 2 );
				if( Key.Equals("Hard") )
					LoadDiffSettings( Key, m_vDiffModifiersHard, 3 );
				if( Key.Equals("VeryHard") )
					LoadDiffSettings( Key, m_vDiffModifiersVeryHard, 4 );
					
				// Level map
				if( Key.Equals("LevelMap") )
				{
					// With cutscenes skipped, a LevelMap whose name contains "film" in any case is
					// dropped, unless the name also contains "f13-01". For example, "Film_F13-01"
					// lowercases to "film_f13-01" and is kept, while "film02" is skipped.
					if( ChromeGameRunInfo.s_bSkipCutscenes )
					{
						String sLevelName = Key.GetSParam( 0 ).toLowerCase( );
						if( -1 != sLevelName.indexOf( "film" ) )
						{
							if( -1 == sLevelName.indexOf( "f13-01" ) )
							{
								continue;
							}
						}
					}
					
					// The entry is appended before its children are parsed, so it is in the list
					// even if the block has no children. Its name keeps the case from the file,
					// because the lowercase copy above is used only for the test.
					LevelContent cLevel = new LevelContent();
					cLevel.sLevelName = new String(Key.GetSParam( 0 ));
					cLevel.nLevelType = 0;
					aLevelsList.addElement(cLevel);

					for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
					{
						PerformLevelMapCommand( SubKey, cLevel );
					}
				}
				
				// Load single weapon params
				if( Key.Equals("Weapon") )
				{
					// If the class lookup fails, the error is logged and cClass stays null. Each
					// child keyword is still passed on with a null class.
					Class cClass = null;
					try
					{
						cClass = Class.forName( Key.GetSParam( 0 ) );
					}
					catch( Throwable e )
					{
						Pawn.CrashLog( "LoadWeaponParams in mission: unable to find class: " + e );
					}
					for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
					{
						ChromeGame.PerformWeaponCommand( cClass, SubKey );
					}
				}

				if( Key.Equals("TalkHead") )
				{
					// The name comes only from a ScenMap child, so a TalkHead block without one
					// keeps LevelContent's default name. A null name never matches in GetLevelPos.
					LevelContent cLevel = new LevelContent();
					cLevel.nLevelType = 2;
					aLevelsList.addElement(cLevel);
					
					for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
					{
						if( SubKey.Equals("ScenMap") )	cLevel.sLevelName = new String(SubKey.GetSParam( 0 ));
						
						if( SubKey.Equals("ScenScript") )	cLevel.sMoviesScr = new String(SubKey.GetSParam( 0 ));

						if( SubKey.Equals("FadingTime") )	cLevel.fFadingTime = SubKey.GetFParam( 0 );
						
						if( SubKey.Equals("PrepareToMissionMode") )
						{
							cLevel.bPrepareToMission = true;
							InventoryRoomCommand( SubKey.GetChild(), cLevel );
						}
					}
				}
				
				if( Key.Equals("Scenery") )
				{
					// No sLevelName is assigned for Scenery entries. The camera, animation and
					// sound paths come from the child keywords.
					LevelContent cLevel = new LevelContent();
					cLevel.nLevelType = 3;
					aLevelsList.addElement(cLevel);
					
					for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
					{
						if( SubKey.Equals("Camera") )
						{
							cLevel.sCameraName = new String(SubKey.GetSParam( 0 ));
							// The second parameter of Camera is read as a float field of view.
							cLevel.fFOV = SubKey.GetFParam( 1 );
						}
						
						if( SubKey.Equals("Path3DA") )
						{
							cLevel.sPhat3DA = new String(SubKey.GetSParam( 0 ));
							// The second parameter of Path3DA is read as an int last animation
							// frame.
							cLevel.nLastAnimFrame = SubKey.GetIParam( 1 );
						}
						
						if( SubKey.Equals("PathWAV") )	cLevel.sPhatWAV = new String(SubKey.GetSParam( 0 ));
						
						if( SubKey.Equals("TrackingMeshElement") ) cLevel.sTrackingMeshElementName = new String(SubKey.GetSParam( 0 ));

						if( SubKey.Equals("FadingTime") )	cLevel.fFadingTime = SubKey.GetFParam( 0 );

						if( SubKey.Equals("PrepareToMissionMode") )
						{
							cLevel.bPrepareToMission = true;
							InventoryRoomCommand( SubKey.GetChild(), cLevel );
						}
					}
				}
			
				// The child loop is empty, so any children of a LevelModule block have no effect.
				if( Key.Equals("LevelModule") )
				{
					LevelContent cLevel = new LevelContent();
					cLevel.sLevelName = new String(Key.GetSParam( 0 ));
					cLevel.nLevelType = 1;
					aLevelsList.addElement(cLevel);

					for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
					{

					}
				}				
			}
	
			// Runs after every key has been handled. If the file is missing or does not parse,
			// Root is null and only the crash log below runs; the list keeps what it had, which is
			// a new empty list when bAdd was false.
			Root.delete();
			return;
		}
	
		GameObject.CrashLog( "No file "+sConfigFileName+"!\n" );
	}
	
	
	
	void AddLevels( String sName )
	{
		Init( sName, true );
	}

	
	
	/**
	 * Passes bNetwork as false, so the commands after the network cutoff are applied too.
	 */
	void PerformLevelMapCommand( ParseKeyword SubKey, LevelContent cLevel )
	{
		PerformLevelMapCommand( SubKey, cLevel, false );		
	}
	
	
	/**
	 * The seed 0 has no effect on the results, because the generator is reseeded from the clock
	 * before each draw.
	 */
	private static Random cRand = new Random( 0 );

	/**
	 * The keyword is compared with each command name in turn. Commands above the bNetwork return
	 * (map, descriptions, objectives, locations, tooltips) apply in both modes; commands below it
	 * (weapons, implants, inventory, start items, paths) apply only when bNetwork is false.
	 */
	void PerformLevelMapCommand( ParseKeyword SubKey, LevelContent cLevel, boolean bNetwork )
	{
		if( SubKey.Equals("MapTexture") )
		{
			cLevel.SetLevelMapTexture( new String( SubKey.GetSParam( 0 ) ) );
			
			// Logs the texture field as the setter stored it, not the raw parameter.
			GameObject.Log( "Level <"+cLevel.sLevelName+"> map <"+cLevel.sLevelMapTexture+">\n" );
		}
		
		if( SubKey.Equals("DescriptionYPos") ) cLevel.fDescriptionY = SubKey.GetFParam( 0 );
		if( SubKey.Equals("ObjectivesYPos") ) cLevel.fObjectivesY = SubKey.GetFParam( 0 );
		if( SubKey.Equals("Description") )	cLevel.sDescriptionLevel = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("DescriptionB") ) cLevel.sDescriptionLevelB = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("DescriptionTitle") )	cLevel.sDescriptionTitleLevel = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("DescriptionObjectives") )	cLevel.sDescriptionObjectivesLevel = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("Briefing") )			cLevel.sBriefing = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("DescriptionBackground") ) cLevel.SetDescriptionLevelBackground( new String( SubKey.GetSParam( 0 ) ) );
		if( SubKey.Equals("WeatherDescription") )	cLevel.sWeather = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("SaveName") )	cLevel.sSaveName = new String(SubKey.GetSParam( 0 ));
		if( SubKey.Equals("DisableDetector") )cLevel.bDisableDetector = true;
		
		if( SubKey.Equals("LoadingBackground") )
		{
			if( SubKey.GetSParam( 0 ).equalsIgnoreCase( "Data/Levels/Testowy/Testowy_Loader.png" ) )
			{
				// Pick one of the numbered loader images at random
				long time = System.currentTimeMillis( );
				cRand.setSeed( time );
				
				// In Java the sign of % follows the dividend, so this gives -23..23, and the
				// negation on the next line folds it to 0..23. For example, nextInt() = -50 gives
				// -50 % 24 = -2, so nIndex is 2 and the file is "...Testowy_Loader2.png".
				// Integer.MIN_VALUE % 24 is -8, so this cannot overflow.
				int nIndex = cRand.nextInt() % 24;
				if( nIndex < 0 ) nIndex = -nIndex;
				cLevel.sLoadingBackground = new String( "Data/Levels/Testowy/Testowy_Loader"+nIndex+".png" );
			}
			else
			{
				cLevel.sLoadingBackground = new String( SubKey.GetSParam( 0 ) );
			}
			
			// Integer parameters 1 and 2 become the x and y of vSize, with z fixed at 0.
			// Parameters 3 to 6 build rCoords.
			cLevel.vSize = new Vector(
										SubKey.GetIParam( 1 ),
										SubKey.GetIParam( 2 ),
										0.0f );
			cLevel.rCoords = new Rect(
										SubKey.GetIParam( 3 ),
										SubKey.GetIParam( 4 ),
										SubKey.GetIParam( 5 ),
										SubKey.GetIParam( 6 ) );
		}
		
		if( SubKey.Equals("AObjective") )
		{
			// A top-level objective is stored as (number, 0). A group header below is stored as
			// (group, 0) with the choice flag set, so the flag is the only thing that tells the
			// two apart.
			ObjectiveDescription	obj = new ObjectiveDescription(
																	SubKey.GetIParam( 0 ),	// number (1,2,3....)
																	0,
																	false,					// ChoiceFlag
																	SubKey.GetSParam( 1 ) );// Text
			GameObject.LogD( " "+SubKey.GetIParam( 0 )+ " "+SubKey.GetSParam( 1 )+"\n" );
			cLevel.m_Objectives.addElement( obj );
		}
		
		if( SubKey.Equals("DefLocation") )
		{
			// A top-level location is stored as (number, 0), and a grouped one below as (group,
			// number). AddToolTip must use the same pair to find it.
			LocationDescription	loc = new LocationDescription(
																SubKey.GetIParam( 0 ),	// number (1,2,3....)
																0,
																SubKey.GetSParam( 1 ),	// name
																new Vector(
																			SubKey.GetFParam( 2 ),	// x
																			SubKey.GetFParam( 3 ),	// y
																			SubKey.GetFParam( 4 ) )	// z
								);
			cLevel.m_Locations.addElement( loc );
		}
		
		if( SubKey.Equals("DefLocationTrack") )
		{
			LocationDescription	loc = new LocationDescription(
																SubKey.GetIParam( 0 ),	// number (1,2,3....)
																0,
																SubKey.GetSParam( 1 ),	// name
																SubKey.GetSParam( 2 ) // object name
								);
			cLevel.m_Locations.addElement( loc );
		}
		
		if( SubKey.Equals("AddToolTip") )
		{
			// The search covers only locations already added, so AddToolTip must come after its
			// DefLocation or DefLocationTrack in the file. If no location matches, the tooltip is
			// dropped without a log.
			LocationDescription	loc = LocationDescription.FindLocation(
																			SubKey.GetIParam( 0 ),
																			SubKey.GetIParam( 1 ),
																			cLevel.m_Locations );
			if( loc != null )
			{
				loc.SetToolTip( SubKey.GetSParam( 2 ) );
			}
		}
		
		//Objective Group
		if( SubKey.Equals("AObjectiveGroup") )
		{
			int iGroupNo = SubKey.GetIParam( 0 );
			
			ObjectiveDescription	obj = new ObjectiveDescription(
																	iGroupNo,	// number (1,2,3....)
																	0,
																	true,					// ChoiceFlag
																	SubKey.GetSParam( 1 ) );// Text
			cLevel.m_Objectives.addElement( obj );

			// Every child of the group uses iGroupNo as its first field, and its own first
			// parameter becomes the second field.
			for( ParseKeyword SubKey2 = SubKey.GetChild(); SubKey2 != null; SubKey2 = SubKey2.GetNext() )
			{					
				// Objectives				
				if( SubKey2.Equals("AObjective") )
				{
					obj = new ObjectiveDescription(
													iGroupNo,						// group
													SubKey2.GetIParam( 0 ),	// number (1,2,3....)
													false,					// ChoiceFlag
													SubKey2.GetSParam( 1 ) );// Text
										
					cLevel.m_Objectives.addElement( obj );
				}
				
				// Locations				
				if( SubKey2.Equals("DefLocation") )
				{
					LocationDescription	loc = new LocationDescription(
																			iGroupNo,							// group
																			SubKey2.GetIParam( 0 ),	// number (1,2,3....)
																			SubKey2.GetSParam( 1 ),	// name
																			new Vector(
																						SubKey2.GetFParam( 2 ),	// x
																						SubKey2.GetFParam( 3 ),	// y
																						SubKey2.GetFParam( 4 ) )	// z
													);
					cLevel.m_Locations.addElement( loc );
				}
				
				if( SubKey2.Equals("DefLocationTrack") )
				{
					LocationDescription	loc = new LocationDescription(
																			iGroupNo,				// group
																			SubKey2.GetIParam( 0 ),	// number (1,2,3....)
																			SubKey2.GetSParam( 1 ),	// name
																			SubKey2.GetSParam( 2 ) // object name
													);
					cLevel.m_Locations.addElement( loc );
				}
				
				if( SubKey2.Equals("AddToolTip") )
				{
					LocationDescription	loc = LocationDescription.FindLocation(		SubKey2.GetIParam( 0 ),
																					SubKey2.GetIParam( 1 ),
																					cLevel.m_Locations );
					if( loc != null )
					{
						loc.SetToolTip( SubKey2.GetSParam( 2 ) );
					}
				}
			}
		}

		
		// Commands after this line change the player's loadout and inventory. The network path
		// ignores them.
		if( bNetwork ) return;
		
		if( SubKey.Equals("DefaultWeapon") )
			cLevel.aDefaultWeapons.addElement( new String( SubKey.GetSParam( 0 ) ) );
		
		if( SubKey.Equals("ImplantAssimilation") )
			{
			ImplantModifier aModifier = new ImplantModifier( new String( SubKey.GetSParam( 0 ) ), SubKey.GetFParam( 1 ) );
			cLevel.aImplantModifiers.addElement( aModifier );
			}
		
		if( SubKey.Equals("NewImplantAssimilation") )
			{
			ImplantModifier aModifier = new ImplantModifier( new String( SubKey.GetSParam( 0 ) ), SubKey.GetFParam( 1 ),true );
			cLevel.aImplantModifiers.addElement( aModifier );
			}
			
		if( SubKey.Equals("HackMovesMult") )
		{
		}
			
		if( SubKey.Equals("HackSpreentMult") )
		{
		}
			

		if( SubKey.Equals("LeaveInventory") )
			cLevel.bLeaveInventory = true;
		
		if( SubKey.Equals("PrepareToMissionMode") )
		{
			cLevel.bPrepareToMission = true;
			InventoryRoomCommand( SubKey.GetChild(), cLevel );
		}
		
		if( SubKey.Equals("StartLevelWithWeapon") )
			cLevel.sStartWithWeapon = new String( SubKey.GetSParam( 0 ) );
				
		if( SubKey.Equals("StartItem") )
			cLevel.aStartItems.addElement( new String( SubKey.GetSParam( 0 ) ) );
		
		// Calls a global switch instead of setting a field on cLevel.
		if( SubKey.Equals("DebugActions") )
			GAIMDebug.EnableDebugActions( true );
	
		if( SubKey.Equals("ActionPath") )	
			cLevel.aActionPaths.addElement( new String( SubKey.GetSParam( 0 ) ) );
		
		if( SubKey.Equals("TexturesPath") )
			cLevel.aLevelTexturesPaths.addElement( new String( SubKey.GetSParam( 0 ) ) );
	}
	
	
	/**
	 * vList is cleared and then rebuilt from this block alone. The static arrays below are indexed
	 * by nDiff and are not reset here, so a key missing from the block leaves the value already in
	 * that slot.
	 */
	void LoadDiffSettings(ParseKeyword Key, java.util.Vector vList, int nDiff)
	{
		vList.removeAllElements();
		NewAI.ResetModifiers();
		
		ParseKeyword SubKey = null;
		// A key that repeats appends one more modifier to vList each time. For the array-backed
		// keys, the last value wins.
		for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
		{
			if( SubKey.Equals("AccuracyMult") )
			{
				vList.addElement( new AIModAccuracyMult( SubKey.GetFParam( 0 ) ) );			
			}
			if( SubKey.Equals("FiringTimeMult") )
			{
				vList.addElement( new AIModfFiringTimeMult( SubKey.GetFParam( 0 ) ) );
			}
			if( SubKey.Equals("FireDelayMult") )
			{
				vList.addElement( new AIModFireDelayMult( SubKey.GetFParam( 0 ) ) );
			}
			if( SubKey.Equals("SingleHealtexProbability") )
			{
				vList.addElement( new AIModSingleHealtexProbability( SubKey.GetIParam( 0 ) ) );
			}
			if( SubKey.Equals("MaxHealtexesNumber") )
			{
				vList.addElement( new AIModMaxHealtexesNumber( SubKey.GetIParam( 0 ) ) );
			}
			if( SubKey.Equals("SingleGrenadeProbability") )
			{
				vList.addElement( new AIModSingleGrenadeProbability( SubKey.GetIParam( 0 ) ) );
			}
			if( SubKey.Equals("MaxGrenadesNumber") )
			{
				vList.addElement( new AIModMaxGrenadesNumber( SubKey.GetIParam( 0 ) ) );
			}
			if( SubKey.Equals("MinHitRatioMult") )
			{
				vList.addElement( new AIModMinHitRatioMult( SubKey.GetFParam( 0 ) ) );
			}
			if( SubKey.Equals("MaxHitRatioMult") )
			{
				vList.addElement( new AIModMaxHitRatioMult( SubKey.GetFParam( 0 ) ) );
			}
			if( SubKey.Equals("MinSpareAmmoClips") )
			{
				vList.addElement( new AIModMinSpareAmmoClips( SubKey.GetFParam( 0 ) ) );
			}
			if( SubKey.Equals("MaxSpareAmmoClips") )
			{
				vList.addElement( new AIModMaxSpareAmmoClips( SubKey.GetFParam( 0 ) ) );
			}
			if( SubKey.Equals("SpareAmmoProbability") )
			{
				vList.addElement( new AIModSpareAmmoProbability( SubKey.GetIParam( 0 ) ) );
			}
			
			if( SubKey.Equals("HackMovesMult") )
			{
				ChromeGame.m_tHackDiffLevelMult[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("TakeDamageMult") )
			{
				ChromeGame.m_tTakeDamageDiffLevelMult[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("AIDetectionDelayMult") )
			{
				ChromeGame.m_aAIDetectionDelayDiffLevelMult[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("CannonAimingMult") )
			{
				ChromeGame.m_aCannonAimingDiffLevelMult[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("CloakingDeviceRecognitionMult") )
			{
				ChromeGame.m_aAICloakingDeviceRecogMult[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("MediKitHealth") )
			{
				DrugHealthex.fHealthPercentage[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("EnemyDefaultHealth") )
			{
				NewAIHuman.m_nDefaultHealth[nDiff] = SubKey.GetIParam( 0 );
			}
			
			if( SubKey.Equals("PlayerDefaultHealth") )
			{
				Player.m_nDefaultHealth[nDiff] = SubKey.GetIParam( 0 );
			}
			
			if( SubKey.Equals("DuckDamageMultiplier") )
			{
				NewAIHuman.s_fDuckDamageMultiplier[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("CrawlDamageMultiplier") )
			{
				NewAIHuman.s_fCrawlDamageMultiplier[nDiff] = SubKey.GetFParam( 0 );
			}
			
			if( SubKey.Equals("FullDamageDistance") )
			{
				NewAIHuman.s_fFullDamageDistance[nDiff] = SubKey.GetFParam( 0 );
			}
		}
	}
	

	/**
	 * Walks the sibling chain from SubKey, so a null SubKey adds nothing. Modifiers are appended
	 * in file order.
	 */
	void InventoryRoomCommand( ParseKeyword SubKey, LevelContent cLevelContent )
	{
		InventoryRoomModifier aModifier;
		
		// Modifier type codes: 1 = add, 2 = set amount, 3 = remove, 4 = disable object;
		// inventory kinds: 0 = weapon, 1 = ammo, 3 = equipment, -1 = none
		for(;SubKey != null; SubKey = SubKey.GetNext() )
		{
			// Add objects to inventory rooms
			if( SubKey.Equals("DisableInvObject") )
			{
				aModifier = new InventoryRoomModifier( (byte)4,
														-1,
														new String( SubKey.GetSParam( 0 ) ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			if( SubKey.Equals("AddInvWeapon") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)1,
										0,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			if( SubKey.Equals("DelInvWeapon") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)3,
										0,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			if( SubKey.Equals("SetInvWeaponNum") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)2,
										0,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}

			if( SubKey.Equals("AddInvAmmo") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)1,
										1,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			if( SubKey.Equals("DelInvAmmo") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)3,
										1,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			if( SubKey.Equals("SetInvAmmoNum") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)2,
										1,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}

			if( SubKey.Equals("AddInvEquip") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)1,
										3,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			if( SubKey.Equals("DelInvEquip") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)3,
										3,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			if( SubKey.Equals("SetInvEquipNum") )
			{
				aModifier = new InventoryRoomModifier(
										(byte)2,
										3,
										new String( SubKey.GetSParam( 0 ) ),
										SubKey.GetIParam( 1 ) );
				cLevelContent.aInventoryRoomModifiers.addElement( aModifier );
			}
			
			// A DefaultWeapon inside an inventory block also adds to aDefaultWeapons, just as it
			// does at level scope.
			if( SubKey.Equals("DefaultWeapon") )
				cLevelContent.aDefaultWeapons.addElement( new String( SubKey.GetSParam( 0 ) ) );
		}	
	}
	
	
	/**
	 * Leaves the list null, so the same precondition as before Init applies again.
	 */
	void Destroy()
	{
		aLevelsList.removeAllElements();
		aLevelsList = null;
	}
	
	
	/**
	 * Returns null when the cursor is out of range, for example after NextLevel has moved past the
	 * last entry.
	 */
	LevelContent GetCurrent()
	{
		if( aLevelsList.size() == 0
			|| nCurrent >= aLevelsList.size()
			|| nCurrent < 0 )
			return null;
		else
			return (LevelContent)aLevelsList.elementAt( nCurrent );
	}
	
	
	/**
	 * Starts at the current entry itself and returns the first non-null briefing it finds. Returns
	 * an empty string, not null, when there is none.
	 */
	String GetNextLevelBriefing()
	{
		for( int nLevel = nCurrent; nLevel < aLevelsList.size(); ++nLevel )
		{
			if( GetLevel( nLevel ).sBriefing != null )
				return GetLevel( nLevel ).sBriefing;
		}
		
		return "";
	}
	
	
	String GetNextLevelBackground()
	{
		for( int nLevel = nCurrent; nLevel < aLevelsList.size(); ++nLevel )
		{
			if( GetLevel( nLevel ).sDescriptionLevelBackground != null )
				return GetLevel( nLevel ).sDescriptionLevelBackground;
		}
		
		return "";
	}
	
	
	/**
	 * Starts one past the cursor and skips null names and names containing "film" in any case. The
	 * name is returned with its original case. For example, with [A, film1, B] and nCurrent 0, the
	 * result is "B".
	 */
	String GetNextMissionFileName( )
	{
		String sLevelName;
		for( int nLevel = nCurrent+1; nLevel < aLevelsList.size(); ++nLevel )
		{
			if( GetLevel( nLevel ).sLevelName != null )
			{
				sLevelName = GetLevel( nLevel ).sLevelName.toLowerCase( );
				if( -1 == sLevelName.indexOf( "film" ) )
				{
					return GetLevel( nLevel ).sLevelName;
				}
			}
		}
		
		return "";
	}
	
	
	int GetLevelsCnt()
	{
		return aLevelsList.size();
	}
	
	
	LevelContent GetLevel( int nLevel )
	{
		if( aLevelsList.size() == 0
			|| nLevel >= aLevelsList.size()
			|| nLevel < 0 )
			return null;
		else
			return (LevelContent)aLevelsList.elementAt( nLevel );
	}
	
	
	int GetCurrentLevelPos()
	{
		return nCurrent;
	}
	
	
	/**
	 * Changes the caller's cListWeapon. Each element of cListDelete removes the first equal
	 * element only, so a name listed twice in cListDelete removes two copies. A name that is not
	 * found is logged and skipped. The remaining elements must be Strings, or the cast throws.
	 */
	String[] MakeArray( java.util.Vector cListWeapon, java.util.Vector cListDelete )
	{
		for( int i = 0; i < cListDelete.size(); ++i )
		{
			if( !cListWeapon.removeElement( cListDelete.elementAt( i ) ) )
			{
				GameObject.LogLine("Nie ma takiego elementu do usuniecia");
			}
		}
		
		String []tab = new String[ cListWeapon.size() ];
		for( int i = 0; i < cListWeapon.size(); ++i )
		{
			tab[ i ] = new String( (String)cListWeapon.elementAt( i ) );
		}
		
		return tab;
	}
	
	
	/**
	 * Replaces the whole list and resets the cursor to 0. With a null name the list stays empty,
	 * so GetCurrent returns null.
	 */
	LevelContent SetSingleLevel( String sName )
	{
		aLevelsList.removeAllElements();
		Restart();
		
		if( sName != null )
		{
			LevelContent cLevel = new LevelContent();
			cLevel.sLevelName = new String(sName);
			aLevelsList.addElement(cLevel);
			return cLevel;
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * There is no bound check here. GetCurrent and IsCurrentValid report when the cursor has moved
	 * past the end.
	 */
	void NextLevel()
	{
		++nCurrent;

		m_bCurrentValid = true;
	}
	
	void Restart()
	{
		nCurrent = 0;
		m_bCurrentValid = true;
	}
	
	
	/**
	 * Entries received from the server are left unchanged; all others get the same handling as
	 * InventoryRoomCommand.
	 */
	void NetInventoryRoomCommand( ParseKeyword SubKey, LevelContent cLevelContent )
	{
		if( cLevelContent.IsReceivedFromServer() )
			return;
			
		InventoryRoomCommand( SubKey, cLevelContent );
	}
	
	
	/**
	 * Only ImplantAssimilation is handled here. NewImplantAssimilation has no effect on this path.
	 */
	void NetImplantsRoomCommand( ParseKeyword SubKey, LevelContent cLevelContent )
	{
		if( cLevelContent.IsReceivedFromServer() )
			return;
		
		ImplantModifier cModifier;
		
		for(;SubKey != null; SubKey = SubKey.GetNext() )
		{
			if( SubKey.Equals("ImplantAssimilation") )
			{
				cModifier = new ImplantModifier( new String( SubKey.GetSParam( 0 ) ), SubKey.GetFParam( 1 ) );
				cLevelContent.aImplantModifiers.addElement( cModifier );
			}
		}	
	}
	
	
	/**
	 * IsCurrentValid checks this flag first. NextLevel and Restart set it to true.
	 */
	private boolean m_bCurrentValid = true;
	boolean IsCurrentValid()
	{ 
		if( !m_bCurrentValid ) return false;
		if( aLevelsList.size() <= 0
			|| nCurrent >= aLevelsList.size()
			|| nCurrent < 0
			|| aLevelsList.elementAt( nCurrent ) == null )
		{
			return false;			
		}
		return true;
	}
	
	/**
	 * The current entry cannot be removed, and asking for it returns false. Removing an earlier
	 * entry shifts the later ones down by one, so nCurrent is decremented to keep pointing at the
	 * same entry. For example, with nCurrent 3, removing index 1 sets nCurrent to 2. nLevel must
	 * be a valid index.
	 */
	boolean RemoveNetLevel( int nLevel )
	{
		if( nCurrent != nLevel )
		{
			if( nCurrent > nLevel)
			{
				//We remove prev levels
				--nCurrent;
			}
			
			aLevelsList.removeElementAt( nLevel );

			return true;
		}
		
		return false;
	}
}
