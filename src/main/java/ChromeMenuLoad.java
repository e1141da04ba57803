/*
 * Drives the save/load menu, which has ten manual save slots and four quick-save slots kept as
 * files under the save directory. Init builds both lists with placeholder items, then LoadList
 * fills each item with a label and, for occupied slots, the slot's file path as item data.
 * OnUICommand turns button and list clicks into LoadGame, SaveGame or RemoveSave, and refreshes
 * the buttons and preview picture. Replacing and deleting use two passes: the first call opens a
 * yes/no dialog, and OnYesFromDlg sets bOverwrite or bRemove and calls the method again 0.1
 * seconds later. Each save is a .sav file plus a .lev text file holding the level's save name and
 * a .tga screenshot.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChromeMenuLoad extends ChromeMenuWindow
{
/**
 * Fields that SaveOnFrameEnd passes to cSG.Save start out null here.
 */
public ChromeMenuLoad() {
	nMovieIn = -1;
    nMovieLoop = -1;
    nMovieOut = -1;
	sSaveNameSG = null;
	cModuleSG = null;
	cPreObjectSG = null;
}

/**
 * Ids passed to ShowYesNoDialog and handed back to OnYesFromDlg and OnNoFromDlg, which use them to
 * tell which question was answered.
 */
static final int ID_BTN_SAVE_ITEM		= 1000;
static final int ID_BTN_SAVE_REPLACE	= 1001;
static final int ID_BTN_SAVE_DELETE		= 1002;

static final int ID_BTN_LOAD			= 1003;


static final int ID_DIALOG_OK			= 1010;

UIButton btnLoad = null;
UIButton btnSave = null;
UIButton btnDelete = null;
UIButton btnBack = null;
UIButton btnMissons = null;
/**
 * Each item's data is the slot's file path, or null while the slot is empty; selection, loading,
 * deletion and the preview all read it.
 */
UIListBox lbMenuSaves = null;
UIListBox lbQuickSaves = null;
UIWindow wndPicture = null;

static String sSaveDir = "Save";

/**
 * Set only by a yes answer to the replace or delete question, so that the next SaveGame or
 * RemoveSave skips the question; the action or a no answer resets it.
 */
boolean bOverwrite = false;
boolean bRemove = false;

String sSaveNameSG;
Module cModuleSG;
SGPreObject cPreObjectSG;

void Init(MenuBackground cBack) {
	MenuModule = (ChromeMenuModule)GetModule();

	// These lookups must run before InitLists and UpdateButtons, which use the fields without null
	// checks.
	lbMenuSaves = (UIListBox)GetElem( "ID_LISTBOX_MENU_SAVES" );
	lbQuickSaves = (UIListBox)GetElem( "ID_LISTBOX_QUICK_SAVES" );

    btnLoad = (UIButton)GetElem( "ID_BTN_LOAD" );
	btnSave = (UIButton)GetElem( "ID_BTN_SAVE" );
    btnDelete = (UIButton)GetElem( "ID_BTN_DELETE" );
	btnBack = (UIButton)GetElem( "ID_BTN_BACK" );
	btnMissons = (UIButton)GetElem("ID_BTN_MISSIONS");
    btnSave.SetDisabled( true );
	wndPicture = GetElem("ID_PICTURE");
    
	// Items must exist before LoadList, because LoadList takes them by index with GetItem.
	InitLists();
    LoadList();
    UpdateButtons();

	ShowPicture(null);
}

/**
 * For example, slot 3 gives "Save\Save03.sav". Only slots 0 to 9 are used, so the name always has
 * two digits.
 */
static String GetMenuSaveFileName(int nSlot) {
	String sNum = (new StringBuffer().append("0").append(String.valueOf(nSlot))).toString();
	return (new StringBuffer().append(String.valueOf(sSaveDir)).append("\\Save").append(sNum).append(".sav")).toString();
}

static String GetQuickSaveFileName(int nSlot) {
	String sNum = (new StringBuffer().append("0").append(String.valueOf(nSlot))).toString();
	return (new StringBuffer().append(String.valueOf(sSaveDir)).append("\\Quick").append(sNum).append(".sav")).toString();
}

/**
 * Builds the list label from the first line of the matching .lev file, then ", " and the file's
 * modification date. If the read fails, the error is logged and the date is still appended.
 */
String GetSaveName(File cFile) {
	BufferedReader cReader = null;	
	String sNameFile = (new StringBuffer().append(String.valueOf(cFile.getPath())).append(".lev")).toString();
	String sBuffer = new String();
	try {
		cReader = new BufferedReader(new FileReader(sNameFile));
		if (cReader != null) {
			sBuffer = cReader.readLine();
			cReader.close();
			cReader = null;
		}
	} catch(IOException e) {
		GameObject.LogD((new StringBuffer().append("ERROR ").append(this).append(" ").append(e.getMessage()).append("\n")).toString());
	}
	return (new StringBuffer().append(String.valueOf(sBuffer)).append(", ").append(GetFileDate(cFile))).toString();
}

/**
 * The counts 10 and 4 must match the loops in LoadList, GetFirstFreeQuickSave and
 * GetActiveQuickSave.
 */
void InitLists(){
	for (int index = 0; index < 10; index++){
		lbMenuSaves.AddItem(Text.Get("&SAVE_SLOT_EMPTY&"), null);
	}
	
	for (int index = 0; index < 4; index++){
		lbQuickSaves.AddItem(Text.Get("&SAVE_SLOT_EMPTY&"), null);
	}	
}

/**
 * Creates the save directory on first use, so saving into it later has a place to write.
 */
void LoadList(){ 
	File fSaveDir = new File(sSaveDir);
    if (fSaveDir.exists() == false)
		fSaveDir.mkdir();
	
	for (int index = 0; index < 10; index++){
		String sName = ChromeMenuLoad.GetMenuSaveFileName(index);
		File sFile = new File(sName);
		UIButton cItem = lbMenuSaves.GetItem(index);
		if (sFile.exists() == true){
			cItem.SetText(GetSaveName(sFile));
			cItem.SetData(sName);
		}else{
			cItem.SetText(Text.Get("&SAVE_SLOT_EMPTY&"));
			cItem.SetData(null);
		}
	}

	for (int index = 0; index < 4; index++){
		String sName = ChromeMenuLoad.GetQuickSaveFileName(index);
		File sFile = new File(sName);
		UIButton cItem = lbQuickSaves.GetItem(index);
		if (sFile.exists() == true){
			cItem.SetText(GetSaveName(sFile));
			cItem.SetData(sName);
		}else{
			cItem.SetText(Text.Get("&SAVE_SLOT_EMPTY&"));
			cItem.SetData(null);
		}
	}
}

/**
 * Save is enabled only in the in-game menu with a manual slot selected. Quick slots can be loaded
 * and deleted but never saved to by hand.
 */
void UpdateButtons() {
	UIButton cSelected = null;

    if (lbMenuSaves.GetSelection() != -1){
		cSelected = lbMenuSaves.GetSelected();
		btnSave.SetDisabled( !MenuModule.bInGameMenuAct || cSelected == null );
	}else{
		btnSave.SetDisabled( true );
		if (lbQuickSaves.GetSelection() != -1){
			cSelected = lbQuickSaves.GetSelected();
		}
	}
    
    // A slot counts as empty when its label equals the localized empty-slot text, so this test
    // depends on LoadList having set that exact text.
    boolean bEmpty = ((cSelected == null) || cSelected.GetText().equals(Text.Get("&SAVE_SLOT_EMPTY&")));
    
	if (!bEmpty){
        btnLoad.SetDisabled( false );
        btnDelete.SetDisabled( false );
	}else{
        // Focus is dropped before disabling, so no focus is left on a button that can't be used.
        btnLoad.SetFocus( false );
        btnLoad.SetDisabled( true );
        btnDelete.SetDisabled( true );
	}
	btnBack.SetDisabled(false);
	if (MenuModule.bInGameMenuAct) {
		btnMissons.SetDisabled(true);

		// Saving is also blocked while the HUD stats screen is shown or the main player is dead.
		if ((MenuModule.ActiveLevelModule != null)
			&& (MenuModule.ActiveLevelModule instanceof ChromeModuleSingle) 
			&& (((ChromeModuleSingle)MenuModule.ActiveLevelModule).IsHudStatsActive()
				|| ((ChromeModuleSingle)MenuModule.ActiveLevelModule).GetMainPlayer().bDead))
			btnSave.SetDisabled(true);
	}else {
		btnMissons.SetDisabled(false);
	}
}

void OnUICommand( UIWindow cSender, int nCommand ) {
	super.OnUICommand( cSender, nCommand );

	// 0 = push, 1 = enter (double click / return)
	if( nCommand == 0 ||
		nCommand == 1)
	{
		if( cSender.m_sId.equals("ID_BTN_LOAD") )
		{
			// Asks for confirmation only while a mission is running and unfinished. Otherwise the
			// menu hides and loads at once.
			if( btnLoad.GetCheck() )
                if (IsGameInProgress ())
                    ShowYesNoDialog( ID_BTN_LOAD, "&LOAD GAME&", "&LOAD_GAME_Q&", "&BtnYes&", "&BtnNo&" );
                else
     			{
					Hide();
					LoadGame();
				}
		}else if( cSender.m_sId.equals("ID_BTN_SAVE") )
		{
			if( btnSave.GetCheck() )
				SaveGame();
		}else if( cSender.m_sId.equals("ID_BTN_DELETE") )
		{
			if( btnDelete.GetCheck() )
                RemoveSave();
		}else if( cSender.m_sId.equals("ID_BTN_BACK") )
		{
			if( btnBack.GetCheck() )
				Discard();
		}else if( cSender.m_sId.equals("ID_BTN_MISSIONS")) {
			if(((UIButton)cSender).GetCheck()) {
				ChromeMenuLevelSelection.s_bCheatLevelsMenu=false;
				ChromeMenuLevelSelection.m_bAllMissions = false;
				MenuModule.SetMenu("ChromeMenuLevelSelection");
			}
		}

		// A click on a list item clears the check of the other selected item in the same list and
		// clears the other list's selection, so only one slot across both lists stays selected.
		String sSaveName = null;
		if (cSender instanceof UIButton) {
			if (lbMenuSaves.FindItem((UIButton)cSender)!= -1 ) {
				UIButton btn = (UIButton)lbMenuSaves.GetSelected();
				if (btn != null && btn != cSender) btn.SetCheck(false);
				if (btn != null) sSaveName = (String)btn.GetData();
				lbQuickSaves.SetSelection(-1);
				// Entering or double-clicking an occupied slot loads at once, with no confirmation
				// dialog.
				if (nCommand == 1 && sSaveName != null) {
					LoadGame();
					return;
				}
			}
			else if (lbQuickSaves.FindItem((UIButton)cSender)!= -1 ) {
				UIButton btn = (UIButton)lbQuickSaves.GetSelected();
				if (btn != null && btn != cSender) btn.SetCheck(false);
				if (btn != null) sSaveName = (String)btn.GetData();
				lbMenuSaves.SetSelection(-1);
				if (nCommand == 1 && sSaveName != null) {
					LoadGame();
					return;
				}
			}
		}
		UpdateButtons();

		ShowPicture(sSaveName);
	
	}
}

	/**
	 * A null name hides the preview. If the slot's .tga file is missing, the window is shown and
	 * keeps its current texture.
	 */
	void ShowPicture(String sSaveName) {
		if (sSaveName == null) {
			wndPicture.Hide();
			return;
		}
		wndPicture.Show();
		sSaveName = (new StringBuffer().append(String.valueOf(sSaveName)).append(".tga")).toString();
		File sFile = new File(sSaveName);
		if (sFile.exists() == false)
			return;
		int iOldPictureID = -1;
		if (((UIWindow) (wndPicture)).m_cCurTexture != null)
			iOldPictureID = ((UIWindow) (wndPicture)).m_cCurTexture.m_nId;

		// The new texture is added before the old one is released, and its id is then written into
		// the current texture record so ReleaseSaveImage can free it later.
		int iNewPictureID = wndPicture.AddTexture(sSaveName);
		wndPicture.SetTexture(iNewPictureID, new Rect(0.0F, 0.0F, 1.0F, 1.0F));
		if (iOldPictureID != -1)
			wndPicture.ReleaseTexture(iOldPictureID);
		if (((UIWindow) (wndPicture)).m_cCurTexture != null)
			((UIWindow) (wndPicture)).m_cCurTexture.m_nId = iNewPictureID;
		wndPicture.Show();
	}

	/**
	 * Does nothing when no current texture is set. The id is reset to -1
	 * before it is released.
	 */
	void ReleaseSaveImage() {
		if (((UIWindow) (wndPicture)).m_cCurTexture == null)
			return;
		int iOldPictureID = ((UIWindow) (wndPicture)).m_cCurTexture.m_nId;
		((UIWindow) (wndPicture)).m_cCurTexture.m_nId = -1;
		wndPicture.ReleaseTexture(iOldPictureID);
	}

/**
 * The preview texture is freed before leaving. If a dialog is still open, the menu stays where it
 * is.
 */
void Discard() {
	if (!CanDiscard())
		return;
	ReleaseSaveImage();
	if (m_cYesNoDlg != null)
		return;
	 if( MenuModule.bInGameMenuAct )
		MenuModule.SetMenu("InGameMenu");
	 else
		MenuModule.SetMenu("ChromeMainMenu");
}

void LoadGame(){
	// A manual-slot selection takes priority over a quick-slot selection.
	int nSlot = lbMenuSaves.GetSelection();
	String sSaveName = null;
    ChromeGame cGame = (ChromeGame)ChromeGame.cSingleton;
    ChromeModuleSingle cLevel;
    ChromeModule ActiveLevelModule;
	ActiveLevelModule = cGame.Menu.ActiveLevelModule;
    
	if (nSlot != -1){
		sSaveName = GetMenuSaveFileName(nSlot);
	}else{
		nSlot = lbQuickSaves.GetSelection();
		if (nSlot != -1)
			sSaveName = GetQuickSaveFileName(nSlot);
	}
    
    // A wrong version or failed decompression shows an OK dialog and keeps the menu visible. Any
    // other result goes on to load.
    int nValid = cSG.IsValidSaveVersion(sSaveName, ChromeModuleSingle._SAVE_VERSION_NUMBER);
    if(nValid == SGController._WRONG_SAVE_VERSION_NUMBER)
    {
        ShowOKDialog( ID_DIALOG_OK, "&SAVE_INVALID_VERSION_NUMBER&", "&SAVE_INVALID_VERSION_NUMBER_INFO&", null );
        Show();
    }
    else if (nValid == SGController._DECOMPRESSION_FAILED)
    {
        ShowOKDialog( ID_DIALOG_OK, "&ERROR&", "&SAVE_INVALID_VERSION_NUMBER_INFO&", null );
        Show();
    }
    else
    {
	    if (ActiveLevelModule != null){
	    	cLevel = (ChromeModuleSingle)ActiveLevelModule;
	    	// Before loading, the main player's DropBeforeSave(true) runs and every queued restart
	    	// object is deactivated, detached and deleted, taking items from the head of the list
	    	// until it is empty.
	    	if (cLevel.GetMainPlayer() != null) cLevel.GetMainPlayer().DropBeforeSave(true);
	    	while(cLevel.m_aObjectsToRemoveOnRestart.size()>0) {
	    		ControlObject cObj = (ControlObject)cLevel.m_aObjectsToRemoveOnRestart.get(0);
	    		cObj.DeactivateOnModule();
	    		cObj.DetachFromParent();
	    		cObj.delete();
	    		cLevel.m_aObjectsToRemoveOnRestart.remove(0);
	    	}
	    	cLevel.m_aObjectsToRemoveOnRestart.clear();
	    	CrashLog("Objects to remove removed before load level begins.");
	    }
	    // The menu is hidden and one frame rendered before StartGame, which loads the path just
	    // stored in sSaveGameName.
	    Hide();
	    ForceRender();
	    FileChunk.Log((new StringBuffer().append("Loading <").append(sSaveName).append(">\n")).toString());
	    MenuModule.sSaveGameName = sSaveName;
		ReleaseSaveImage();
	    MenuModule.StartGame();
	    if ((MenuModule.bInGameMenuAct) && (MenuModule.ActiveLevelModule != null))
	    	((ChromeModuleSingle)MenuModule.ActiveLevelModule).DisableMissionEnd();
    }
}

/**
 * Two-pass delete: the first call only asks. OnYesFromDlg sets bRemove and calls this again 0.1
 * seconds later to remove the .sav, .sav.lev and .sav.tga files of the selected slot.
 */
void RemoveSave() {
	if (!bRemove) {
		ShowYesNoDialog(ID_BTN_SAVE_DELETE, "&DELETE&", "&ChromeMenuLoadRemoveQuestion&", "&BtnYes&", "&BtnNo&");
		return;
	}

	bRemove = false;
	String sFile = null;

	int nSelect = lbMenuSaves.GetSelection();

	if (nSelect == -1){
		nSelect = lbQuickSaves.GetSelection();
		if (nSelect == -1)
			return;
		UIButton btn = (UIButton)lbQuickSaves.GetItem(lbQuickSaves.GetSelection());
		if(btn != null)	sFile = (String)btn.GetData();
	}else{
		UIButton btn = (UIButton)lbMenuSaves.GetItem(lbMenuSaves.GetSelection());
		if(btn != null)	sFile = (String)btn.GetData();
	}

	//remove save file
	File fSave = new File(sFile);
	if (fSave.delete()) {
		LogD("Given save was removed !\n");
    }
	//remove text file
	fSave = new File((new StringBuffer().append(String.valueOf(sFile)).append(".lev")).toString());
	if (fSave.delete()) {
		LogD("Given save was removed !\n");
	}
	//remove image file
	fSave = new File((new StringBuffer().append(String.valueOf(sFile)).append(".tga")).toString());
	if (fSave.delete()) {
		LogD("Given save was removed !\n");
	}
	//refresh list
    LoadList();
    UpdateButtons();
}

/**
 * Saves using the paths and objects held in the three SG fields, not the current list selection.
 */
void SaveOnFrameEnd () {
	cSG.Save(sSaveNameSG, cModuleSG, cPreObjectSG);
}

/**
 * Only manual slots can be saved to. An existing file is replaced only after a yes answer has set
 * bOverwrite and this method runs again.
 */
void SaveGame() {
	int nSel = lbMenuSaves.GetSelection();
	if(nSel == -1)
		return;
	String sSaveName = GetMenuSaveFileName( nSel );
	File SaveCheck = new File( sSaveName );

	if(SaveCheck.exists() && !bOverwrite){
		SaveCheck = null;
		ShowYesNoDialog(ID_BTN_SAVE_REPLACE, "&SAVE GAME&", "&SAVE_REPLACE_Q&", "&BtnYes&", "&BtnNo&");
		return;
	}
	bOverwrite = false;
		
    try 		
    {
		MenuModule.StopMenuMusic();
		// save screen shot
        SaveScreenshot(sSaveName);
	    FileOutputStream jMiniSave = new FileOutputStream(sSaveName, false);
		
		BufferedWriter cWriter = null;	
		String sNameFile = (new StringBuffer().append(String.valueOf(sSaveName)).append(".lev")).toString();
		try {
			cWriter = new BufferedWriter(new FileWriter(sNameFile));
		} catch(IOException e) {
			GameObject.LogD((new StringBuffer().append("ERROR ").append(this).append(" ").append(e.getMessage()).append("\n")).toString());
		}

		LevelContent cLevel = MenuModule.cGameInitInfo.cLevels.GetCurrent();
		String sBuffer = cLevel.sSaveName;
		if (cWriter != null) {
			cWriter.write(sBuffer, 0, sBuffer.length());
			cWriter.close();
			cWriter = null;
		}
		// save module
        InfoText(Text.Get("&MENU_SAVE_SAVING&"));
	    // Renders once so the "saving" text shows before cSG.Save runs.
	    ForceRender();
		cSG.Save( sSaveName, MenuModule.ActiveLevelModule, ((ChromeModuleSingle)MenuModule.ActiveLevelModule).cGameInitInfo);
		InfoText("");

	    jMiniSave.close();
		ReleaseSaveImage();
	    MenuModule.SetState( "DuringGame" );
    } catch(IOException e) {
	    LogD((new StringBuffer().append("Error during saving ").append(e.getMessage())).toString());
		bOverwrite = false;
        LoadList();
		ShowPicture(sSaveName);
    }
}

/**
 * True while a level module exists and its mission has not ended. The cast assumes the active
 * module is a ChromeModuleSingle.
 */
boolean IsGameInProgress ()
	{
    if (MenuModule.ActiveLevelModule != null && !((ChromeModuleSingle)MenuModule.ActiveLevelModule).m_bMissionEnded) return true;
	return false;
	}

public String 		GetFileDate (File aFile)
	{
	long time = aFile.lastModified();
	// Pattern fields are day, month and four-digit year, then hour without a leading zero and
	// two-digit minutes, localized with the game's locale.
	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, H:mm", ChromeGame.cExeLocale);
	return sdf.format(new Date(time));
	}

static boolean bFirstUse = true;
/**
 * Holds the quick slot index picked by the last GetNextQuickSave call.
 */
static int nActiveSave = 0;

/**
 * Returns the first quick slot with no file. If all four exist, it returns the one with the oldest
 * modification time, and on a tie the lower index is kept.
 */
static int GetFirstFreeQuickSave()
	{
	File fSaveDir = new File(sSaveDir);
	File sFile;
	if (fSaveDir.exists() == false)
		fSaveDir.mkdir();
	long nOldestTime = -1;
	int nOldest = -1;
	String sName;
	for (int index = 0; index < 4; index++)
		{
		sName = ChromeMenuLoad.GetQuickSaveFileName(index);
		sFile = new File(sName);
		if (sFile.exists() == false)
			return index;
		//check oldest
		if ((nOldest == -1) || (nOldestTime > sFile.lastModified()))
			{
			nOldest = index;
			nOldestTime = sFile.lastModified();
			}
		}
    //result oldest save
	return nOldest;
	}

/**
 * For example, slot 2 gives "save/Quick02.sav".
 */
static String GetNextQuickSave()
	{
	nActiveSave = GetFirstFreeQuickSave();
	String sNumber = Integer.toString(nActiveSave);
	if (sNumber.length() == 1)
		sNumber = (new StringBuffer().append("0").append(sNumber)).toString();
	return (new StringBuffer().append("save/Quick").append(sNumber).append(".sav")).toString();
	}

/**
 * Returns the path of the most recently modified quick save, in the same "save/QuickNN.sav" form,
 * or null when no quick save exists.
 */
static String GetActiveQuickSave()
	{
	long nNewestTime = -1;
	int nNewest = -1;
	String sName;
	for (int index = 0; index < 4; index++)
		{
		sName = ChromeMenuLoad.GetQuickSaveFileName(index);
		File sFile = new File(sName);
		if (sFile.exists() == true)
			{
			if ((nNewest == -1) || (nNewestTime < sFile.lastModified()))
				{
				nNewest = index;
				nNewestTime = sFile.lastModified();
				}
			}
		}
	if (nNewest != -1)
		{
		String sNumber = Integer.toString(nNewest);
		if (sNumber.length() == 1)
			sNumber = (new StringBuffer().append("0").append(sNumber)).toString();
		return (new StringBuffer().append("save/Quick").append(sNumber).append(".sav")).toString();
		}
	else
		return null;
	}

/**
 * Any old .tga for the slot is deleted first, then "save.tga" from the working directory is
 * renamed to "<sFile>.tga". If "save.tga" is missing, the slot is left with no picture.
 */
public static void SaveScreenshot(String sFile)
	{
	File fSave = new File((new StringBuffer().append(String.valueOf(sFile)).append(".tga")).toString());
	File file = new File("save.tga");
	if (fSave.exists())
		fSave.delete();
	file.renameTo(fSave);
	}
	
void OnYesFromDlg( int nID )
{
	super.OnYesFromDlg( nID );
	
	switch( nID ) {
	case ID_BTN_SAVE_REPLACE:
		bOverwrite = true;
		// The delayed call re-enters SaveGame with bOverwrite set, so the existence check is
		// skipped.
		CallMethodIn("SaveGame", 0.1f);
		break;
	case ID_BTN_SAVE_DELETE:
		bRemove = true;
		CallMethodIn("RemoveSave", 0.1f);
		break;
	case ID_BTN_LOAD:
		Hide();
		LoadGame();
		break;
	default:
		break;
	}
}

/**
 * A no answer clears the pending flag, so the next Save or Delete click asks again.
 */
void OnNoFromDlg( int nID )
{
	super.OnNoFromDlg( nID );
	
	switch( nID ) {
	case ID_BTN_SAVE_REPLACE:
		bOverwrite = false;
		break;
	case ID_BTN_SAVE_DELETE:
		bRemove = false;
		break;
	default:
		break;
	}
}
}
