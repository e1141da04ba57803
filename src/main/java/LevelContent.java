   /**
    * Holds one level's settings, including its type, camera and animation values, starting gear,
    * objectives, description texts, backgrounds and texture paths. The constructor sets the type
    * to _MAP and creates each list empty, so callers can append without null checks.
    * AddTexturePaths and RemoveTexturePaths register and then unregister each entry of
    * aLevelTexturesPaths, logging each one, and are used as a pair around the level. GetMapPath
    * and GetLevelName read sLevelName as a file path.
    */
   public class LevelContent extends NetObjectContainer
   {
	  /**
	   * Values for nLevelType; the constructor picks _MAP.
	   */
	  final static int _MAP = 0;
	  final static int _MODULE = 1;
	  final static int _MOVIES_TH = 2;
	  final static int _MOVIES_S = 3;

	  int nLevelType;

	  String sCameraName = null;

	  String sPhat3DA = null;
	  String sPhatWAV = null;
	  String sTrackingMeshElementName = null;
	  int nLastAnimFrame = 0;    // Ostatnia klatka animacji
	  float fFOV = 90.0f;
	  float fFadingTime = 0.5f;

	  boolean bPrepareToMission = false;
	  String sMoviesScr = null;
	  String sLevelName = null;
	  /**
	   * Default save name until a level sets its own.
	   */
	  String sSaveName = "Level??";

	  // Broń, z którą heros rozpoczyna poziom
	  String sStartWithWeapon = null;
	  java.util.Vector aStartItems = null;
	  java.util.Vector aActionPaths = null;
	  java.util.Vector aInventoryRoomModifiers = null;
	  java.util.Vector aImplantModifiers = null;

	  java.util.Vector aDefaultWeapons = null;
	  java.util.Vector aObjectives = null;
	  java.util.Vector m_Objectives = null;
	  java.util.Vector m_Locations = null;

	  String  sLevelMapTexture = "Data/Textures/mapa.png";
	  void SetLevelMapTexture(String sName)
	  {
		 sLevelMapTexture = sName;
	  }

     void AddTexturePaths()
     {
        // Registers in list order; an empty list does nothing.
        for (int i = 0; i < aLevelTexturesPaths.size(); i++ )
        {
           String sTexturePath = (String)aLevelTexturesPaths.elementAt(i);

           GameObject.CrashLog("Add '" + sTexturePath + "'\n");

           GameObject.AddTexturePath(sTexturePath);
        }
     }

     void RemoveTexturePaths()
     {
        // Walks the same list, so it undoes AddTexturePaths only if the list has not changed in
        // between.
        for (int i = 0; i < aLevelTexturesPaths.size(); i++ )
        {
           String sTexturePath = (String)aLevelTexturesPaths.elementAt(i);

           GameObject.CrashLog("Remove '" + sTexturePath + "'\n");

           GameObject.RemoveTexturePath(sTexturePath);
        }
     }

     /**
      * Starts with capacity 1 and grows as paths are added.
      */
     java.util.Vector aLevelTexturesPaths = new java.util.Vector(1);


     boolean bImplantsChanged = false;
     boolean bLeaveInventory = false;
     float m_fHackMovesMult = 0.9f;
     int   m_nHackElemsMin  = 5;
     int   m_nHackElemsMax  = 10;
     int   m_nHackCombo     = 2;
     boolean bDisableDetector = true;
     String sDescriptionLevel = null;
     String sDescriptionTitleLevel = null;
     String sDescriptionObjectivesLevel = null;
	 String sDescriptionLevelB = null;
	  float fDescriptionY = 0.0f;
	  float fObjectivesY  = 0.0f;
	  String sBriefing = null;
	  String sWeather = null;
	 String sDescriptionLevelBackground = "ER_T_Black.png";

	  void SetDescriptionLevelBackground(String sName)
	  {
		 sDescriptionLevelBackground = sName;
	  }
	  String sLoadingBackground = null;

	  Vector vSize = null;
  Rect rCoords = null;


  private int m_nNetGameType;

  LevelContent()
  {
	 nLevelType = _MAP;

	 aInventoryRoomModifiers = new java.util.Vector(0);
	 aImplantModifiers = new java.util.Vector(0);
	 aObjectives = new java.util.Vector(0);
	 aDefaultWeapons = new java.util.Vector(0);
	 m_Objectives = new java.util.Vector(0);
	 m_Locations = new java.util.Vector(0);
	 aStartItems = new java.util.Vector(0);
	 aActionPaths = new java.util.Vector(0);
  }

  void SetNetGameType (int nGameType) {m_nNetGameType = nGameType;}

  String GetMapPath()
  {
	 // Keeps the part before the last slash, e.g. "Data/Levels/L1/L1.map" gives "Data/Levels/L1";
	 // with no slash, index -1 makes substring throw.
	 int nSlashPos = sLevelName.lastIndexOf("/");
	 return new String(sLevelName.substring(0,nSlashPos));
  }

  String  GetLevelName()
  {
	 int nSlashPos = sLevelName.lastIndexOf("/");
	 // Takes the text between the last slash and ".map", e.g. "L1"; ".map" must follow the slash.
	 int nExtPos = sLevelName.lastIndexOf(".map");
	 return new String( sLevelName.substring(nSlashPos+1,nExtPos) );
  }

  int GetNetGameType ()
  {
	  return m_nNetGameType;
  }

  /**
   * Defaults to false.
   */
  private boolean m_bReceivedFromServer = false;

  boolean IsReceivedFromServer () {return m_bReceivedFromServer;}
}
