/**
 * Keeps the mission's objectives (plain ones, group parents and sub-objectives) and map locations
 * in two vectors, fills them in Init from description lists and from editor objects in the module,
 * and then enables, disables, marks and lays them out on the main player's HUD map. Most
 * operations look up an entry by a number and sub-number pair through FindObjective or
 * FindLocation, which return the first match; a sub-number of 0 addresses the top-level entry. HUD
 * sprites are attached lazily by CheckSpritesAttached once a main player with a HUD map and
 * objectives sprite exists, so earlier calls only change state. Player messages pass through
 * TextMessage, which can be muted and drops repeats within the same player time; that mute flag is
 * the only value the save chunk stores.
 */
public class ObjectivesManager extends NetObjectContainer
implements ISaveGame
{
	/**
	 * Shared by all managers because it is static; each GetNextAutoNumber call hands out the
	 * current value and then raises it by one.
	 */
	static int	_START_AUTO_NUMBER			= 1000000;
	static int	_TEXT_INDENT_X				= 10;
	static int	_TEXT_SUB_INDENT_X			= 10;
	static int	_TEXT_START_INDENT_Y		= 5;
	static int	_TEXT_INDENT_Y				= 5;
	/**
	 * Stays null until Init runs, so Init must come before any method that walks the objectives or
	 * locations.
	 */
	java.util.Vector	m_Objectives=null;
	java.util.Vector	m_Locations=null;
	/**
	 * Static, so every manager shares it; the constructor taking a module overwrites it, and the
	 * no-argument constructor leaves it as it is.
	 */
	static ChromeModule	m_Module=null;
	/**
	 * Together with m_fLastMessageTime, this lets TextMessage drop a repeat of the same text at
	 * the same player time; SGUpdate resets both.
	 */
	String				m_sLastMessage = "";
	float				m_fLastMessageTime = 0.0f;

	/**
	 * Yields null when no module is set or when the module's main player is not a PlayerHUD.
	 */
	PlayerHUD			GetMainPlayer(){ 
							if (m_Module == null)
								return null;
							return m_Module.GetMainPlayer() instanceof PlayerHUD?(PlayerHUD)m_Module.GetMainPlayer():null;
						}

	boolean				m_bSpritesAttached=false;

	/**
	 * Post-increment: the first call returns 1000000, the next 1000001.
	 */
	static int GetNextAutoNumber(){
		return _START_AUTO_NUMBER++;
	}

	/**
	 * Single-number overloads pass sub-number 0, which FindObjective treats as the top-level
	 * objective with that number.
	 */
	void SetAccomplished(int iObjNo){ 
		SetAccomplished(iObjNo, 0);
	}

	void SetAccomplished(int iGroupNo, int iSubObjNo){
		// An unknown pair is ignored silently, and the message is sent only after a match.
		SingleObjective obj=FindObjective(iGroupNo, iSubObjNo);		if (obj!=null) {	obj.SetAccomplished();	TextMessage("&OBJECTIVE_ACCOMPLISHED&");	}				
	}

	void SetUnaccomplished(int iObjNo){ 
		SetUnaccomplished(iObjNo, 0);
	}

	void SetUnaccomplished(int iGroupNo, int iSubObjNo){
		SingleObjective obj=FindObjective(iGroupNo, iSubObjNo);		if (obj!=null) {	obj.SetUnaccomplished();	TextMessage("&OBJECTIVE_UNACCOMPLISHED&");	}
	}

	/**
	 * Sub-objectives are skipped here, and locations that report HasObjective are left alone;
	 * unlike EnableObjective, no position recalculation follows.
	 */
	void EnableAllObjectives()
	{
		CheckSpritesAttached();
		for(int i=0; i<m_Objectives.size(); i++){
			SingleObjective obj=(SingleObjective)m_Objectives.elementAt(i);
			if (!obj.m_bIsSubObjective)
				obj.Enable();
		}
		for(int i=0; i<m_Locations.size(); i++){
			DefLocation loc=(DefLocation)m_Locations.elementAt(i);
			if (!loc.HasObjective())
				EnableLocation(loc.m_iGroupNo, loc.m_iObjectiveNo, false);
		}
	}

	/**
	 * Unlike EnableAllObjectives, this disables sub-objectives too.
	 */
	void DisableAllObjectives()
	{
		CheckSpritesAttached();
		for(int i=0; i<m_Objectives.size(); i++){
			SingleObjective obj=(SingleObjective)m_Objectives.elementAt(i);
			obj.Disable();
		}
		for(int i=0; i<m_Locations.size(); i++){
			DefLocation loc=(DefLocation)m_Locations.elementAt(i);
			if (!loc.HasObjective())
				DisableLocation(loc.m_iGroupNo, loc.m_iObjectiveNo, false);
		}
	}

	void EnableObjective(int iObjNo){ 
		EnableObjective(iObjNo, 0);
	}

	/**
	 * Sprites are attached first so the layout can run; RecalculatePositions runs even when no
	 * objective matched.
	 */
	void EnableObjective(int iGroupNo, int iSubObjNo){
		CheckSpritesAttached();
		SingleObjective obj=FindObjective(iGroupNo, iSubObjNo);
		if (obj!=null){
			obj.Enable();
		}
		RecalculatePositions();
	}

	void DisableObjective(int iObjNo){ 
		DisableObjective(iObjNo, 0);
	}

	void DisableObjective(int iGroupNo, int iSubObjNo){
		CheckSpritesAttached();
		SingleObjective obj=FindObjective(iGroupNo, iSubObjNo);
		if (obj!=null){
			obj.Disable();
		}
		RecalculatePositions();
	}

	boolean IsEnabledObjective(int iGroupNo){ 
		return IsEnabledObjective(iGroupNo, 0);
	}

	/**
	 * Unknown pairs count as not enabled.
	 */
	boolean IsEnabledObjective(int iGroupNo, int iSubObjNo){
		SingleObjective obj=FindObjective(iGroupNo, iSubObjNo);
		return (obj != null) ? obj.IsEnabled() : false;
	}

	void EnableLocation(int iGroupNo) { 
		EnableLocation(iGroupNo, false);
	}

	void EnableLocation(int iGroupNo, boolean bNet) { 
		EnableLocation(iGroupNo, 0, bNet);
	}

	/**
	 * Enabling shows the marker only when CanShow allows it, while DisableLocation always hides
	 * it; bNet is passed straight to the location.
	 */
	void EnableLocation(int iGroupNo, int iSubLocNo, boolean bNet){
		CheckSpritesAttached();
		DefLocation loc = FindLocation(iGroupNo, iSubLocNo);
		if (loc != null){
			loc.Enable(bNet);
			if(loc.CanShow())
				loc.ShowLocation();
		}
	}
	
	void DisableLocation(int iGroupNo){ 
		DisableLocation(iGroupNo, 0, false);
	}

	void DisableLocation(int iGroupNo, boolean bNet){ 
		DisableLocation(iGroupNo, 0, bNet);
	}

	void DisableLocation(int iGroupNo, int iSubLocNo, boolean bNet){
		CheckSpritesAttached();
		DefLocation loc = FindLocation(iGroupNo, iSubLocNo);
		if (loc != null){
			loc.Disable(bNet);
			loc.HideLocation();
		}
	}

	boolean IsEnabledLocation(int iGroupNo){ 
		return IsEnabledLocation(iGroupNo, 0);
	}

	boolean IsEnabledLocation(int iGroupNo, int iSubLocNo){
		DefLocation loc = FindLocation(iGroupNo, iSubLocNo);
		return (loc != null) ? loc.IsEnabled() : false;
	}

	void AccomplishedLocation(int iGroupNo){
		AccomplishedLocation(iGroupNo, 0);
	}

	/**
	 * Marking a location accomplished stops it following its tracked object and swaps its texture;
	 * UnaccomplishedLocation turns tracking back on.
	 */
	void AccomplishedLocation(int iGroupNo, int iSubLocNo){
		DefLocation loc = FindLocation(iGroupNo, iSubLocNo);
		if (loc != null){
			loc.TrackObjectPosition(false);
			loc.SetAccomplishedTex();
		}
	}

	void UnaccomplishedLocation(int iGroupNo){
		UnaccomplishedLocation(iGroupNo, 0);
	}

	void UnaccomplishedLocation(int iGroupNo, int iSubLocNo){
		DefLocation loc = FindLocation(iGroupNo, iSubLocNo);
		if (loc != null){
			loc.TrackObjectPosition(true);
			loc.SetUnaccomplishedTex();
		}
	}

	boolean IsAccomplishedLocation(int iGroupNo){ 
		return IsAccomplishedLocation(iGroupNo, 0);
	}

	/**
	 * Gives false for an unknown location, whereas IsAccomplished gives true for an unknown
	 * objective.
	 */
	boolean IsAccomplishedLocation(int iGroupNo, int iSubLocNo){
		DefLocation loc = FindLocation(iGroupNo, iSubLocNo);
		if(loc != null)
			return loc.IsAccomplished();
		else
			return false;
	}

	ObjectivesManager(ChromeModule mod){
		m_Module=mod;
	}

	ObjectivesManager(){
	}

	/**
	 * Order matters: description objectives come first, then description locations, then editor
	 * Objective and SubObjective objects merged into the sorted list, then editor locations, and
	 * only then the start-up enabling, so that every lookup in that step sees the full lists.
	 */
	void Init(java.util.Vector objectives, java.util.Vector locations){
		
		SingleObjective.SetObjectivesManager(this);
		m_Objectives=new java.util.Vector();
		for(int i=0; i<objectives.size(); i++){
			ObjectiveDescription objDes=(ObjectiveDescription)objectives.elementAt(i);			
			SingleObjective obj=null;
			// Group number 0 makes a plain or group-parent SingleObjective; any other value makes
			// an ObjectiveGroup with that group number.
			if (objDes.m_iObjectiveGroupNo==0){
				if (objDes.m_bIsGroup)
					obj=new SingleObjective(objDes.m_iObjectiveNo, objDes.m_ObjectiveInfo, true);
				else
					obj=new SingleObjective(objDes.m_iObjectiveNo, objDes.m_ObjectiveInfo, false);
				obj.m_bEnableOnStart = true;
			}else{
				obj=new ObjectiveGroup(objDes.m_iObjectiveNo, objDes.m_iObjectiveGroupNo, objDes.m_ObjectiveInfo);
				obj.m_bEnableOnStart = true;
			}
			m_Objectives.addElement(obj);
		}

		m_Locations=new java.util.Vector();

		// Map locations.
		for(int i=0; i<locations.size(); i++) {
			LocationDescription locDes = (LocationDescription)locations.elementAt(i);
			// A location without a tracked name is pinned to a world position; otherwise it is set
			// up to follow the named object.
			if(locDes.m_TrackedName == null) {
				DefLocation location = (DefLocation)m_Module.CreateObject("DefLocation");
				location.m_bEnableOnStart = true;
				location.InitLocation(locDes.m_iLocationGroupNo, locDes.m_iLocationNo, 
									  locDes.m_TextStringID, locDes.m_vWorldPos, locDes.m_ToolTip);
				m_Locations.addElement(location);
			} else {
				DefLocation location = (DefLocation)m_Module.CreateObject("DefLocation");
				location.m_bEnableOnStart = true;
				location.InitLocation(locDes.m_iLocationGroupNo, locDes.m_iLocationNo, 
									  locDes.m_TextStringID, locDes.m_TrackedName, locDes.m_ToolTip);
				m_Locations.addElement(location);
			}
		}

		GameObject objTab[];
		objTab=Module.GetObjectsOfClass("Objective");
		for(int i=0; i<objTab.length; i++){
			SingleObjective obj=null;
			Objective editorObj=(Objective)objTab[i];
			obj=new SingleObjective(editorObj.iObjectiveOrderNumber, editorObj.sTextID, false);
			obj.m_bEnableOnStart = editorObj.bEnableOnStart;
			boolean bInserted=false;

			// Goes in before the first entry whose number is equal or higher, e.g. into [1, 3] a
			// new 2 lands at index 1 and a new 3 lands before the old 3, so parents precede their
			// subs.
			for(int j=0; j<m_Objectives.size(); j++){
				SingleObjective curr=(SingleObjective)m_Objectives.get(j);
				if (obj.m_iObjectiveNo<=curr.m_iObjectiveNo){
					m_Objectives.insertElementAt(obj, j);
					bInserted=true;
					break;
				}
			}
			if (!bInserted)
				m_Objectives.addElement(obj);
		}

		objTab=Module.GetObjectsOfClass("SubObjective");
		for(int i=0; i<objTab.length; i++){
			SubObjective editorObj=(SubObjective)objTab[i];
			if (editorObj.cParent == null) {
				GameObject.CrashLog("ObjectivesManager ERROR: subobjective doesnt have parent !!!\n");
			}else{
				// The parent entry is flagged as a group so that FindObjective then matches it
				// only with sub-number 0.
				FindObjective(editorObj.cParent.iObjectiveOrderNumber, 0).SetAsGroupObjective(true);
				ObjectiveGroup obj=new ObjectiveGroup(editorObj.cParent.iObjectiveOrderNumber, editorObj.iObjectiveOrderNumber, editorObj.sTextID);
				obj.m_bEnableOnStart = editorObj.bEnableOnStart;
				boolean bInserted=false;

adjust:
				for(int j=0; j<m_Objectives.size() && !bInserted; j++){
					SingleObjective curr=(SingleObjective)m_Objectives.get(j);
					if (obj.m_iObjectiveNo==curr.m_iObjectiveNo){
						while(!bInserted){
							j++;
							if (j==m_Objectives.size()){
								m_Objectives.addElement(obj);
								bInserted=true;
								continue adjust;
							}else{
								curr=(SingleObjective)m_Objectives.get(j);
								if (curr instanceof ObjectiveGroup){
									ObjectiveGroup currSubObjective=(ObjectiveGroup)curr;
									if (obj.m_iObjectiveGroupNo<=currSubObjective.m_iObjectiveGroupNo){
										m_Objectives.insertElementAt(obj, j);
										bInserted=true;
										continue adjust;
									}
								}else{
									m_Objectives.insertElementAt(obj, j);
									bInserted=true;
									continue adjust;
								}
							}
						}
					}
				}
			}
		}

		objTab=Module.GetObjectsFromClassModule("EditorLocation", m_Module);
		for(int i=0; i<objTab.length; i++){
			EditorLocation editorLocation=(EditorLocation)objTab[i];

			// A dynamic location without a tracked object is logged and skipped, so it never
			// enters m_Locations.
			if(editorLocation.bTrackDynamic && editorLocation.cTrackedObject == null) {
				GameObject.CrashLog("ObjectivesManager ERROR: location doesnt have target !!!\n");
			} else {
				DefLocation location = (DefLocation)m_Module.CreateObject("DefLocation");
				location.m_bEnableOnStart = editorLocation.bEnableOnStart;
				String m_MeshID =  editorLocation.cPicture.GetStringValue();

				int iNo = 0, iSubNo = 0;
				// A non-zero auto number wins and keeps sub-number 0; a sub-objective gives its
				// parent's number plus its own; otherwise the objective's number is used with
				// sub-number 0.
				if(editorLocation.m_iAutoNumber != 0) {
					iNo = editorLocation.m_iAutoNumber;
				} else if(editorLocation.cObjective instanceof SubObjective) {
					iNo = ((SubObjective)editorLocation.cObjective).cParent.iObjectiveOrderNumber;
					iSubNo = editorLocation.cObjective.iObjectiveOrderNumber;
				} else {
					iNo = editorLocation.cObjective.iObjectiveOrderNumber;
				}
				
				if(!editorLocation.bTrackDynamic) {
					location.InitLocation(iNo, iSubNo, m_MeshID, editorLocation.GetPosition(), editorLocation.sTipID);
				} else {
					location.InitLocation(iNo, iSubNo, m_MeshID, editorLocation.cTrackedObject.GetName(), editorLocation.sTipID);
				}
				m_Locations.addElement(location);
			}
		}
		EnableObjectivesOnStart();
		EnableLocationsOnStart();
	}

	/**
	 * Group entries are addressed by their number and group-number pair, and plain entries by
	 * their number alone, so each call reaches that same entry through FindObjective.
	 */
	void EnableObjectivesOnStart(){
		for (int i=0; i< m_Objectives.size(); i++){
			SingleObjective obj = (SingleObjective)m_Objectives.get(i);
			if (obj instanceof ObjectiveGroup){
				ObjectiveGroup group = (ObjectiveGroup)obj;
				if (obj.m_bEnableOnStart)
					EnableObjective(group.m_iObjectiveNo, group.m_iObjectiveGroupNo);
				else
					DisableObjective(group.m_iObjectiveNo, group.m_iObjectiveGroupNo);
			}else{
				if (obj.m_bEnableOnStart)
					EnableObjective(obj.m_iObjectiveNo);
				else
					DisableObjective(obj.m_iObjectiveNo);
			}
		}
	}

	void EnableLocationsOnStart(){
		for (int i=0; i< m_Locations.size(); i++){
			DefLocation location = (DefLocation)m_Locations.get(i);
			boolean bEnable = location.m_bEnableOnStart;
			// if belongs to objective - enable/disable on objective start
			SingleObjective obj = FindObjective(location.m_iGroupNo, location.m_iObjectiveNo);
			if (obj != null) bEnable = obj.m_bEnableOnStart;

			if (bEnable)
				EnableLocation(location.m_iGroupNo, location.m_iObjectiveNo, false);
			else
				DisableLocation(location.m_iGroupNo, location.m_iObjectiveNo, false);
		}
	}

	void AttachTextsToParent(Sprite parent){
		for(int i=0; i<m_Objectives.size(); i++){
			((SingleObjective)m_Objectives.elementAt(i)).AttachTextToParent(parent);
		}
	}

	void AttachLocationsToParent(Sprite parent){
		for(int i=0; i<m_Locations.size(); i++){
			((DefLocation)m_Locations.elementAt(i)).AttachLocationToParent(parent);
		}
	}

	/**
	 * Stacks objective texts top-down: each objective returns its own height, which advances fY
	 * from _TEXT_START_INDENT_Y. If the main player, its HUD map or the objectives sprite is
	 * missing, the layout is skipped.
	 */
	void RecalculatePositions(){
		float fY=_TEXT_START_INDENT_Y;
		PlayerHUD cPlayer=GetMainPlayer();
		if (cPlayer==null || cPlayer.HUD==null || cPlayer.HUD.GetHUDMap()==null) return;
		Sprite cObjectives=cPlayer.HUD.GetHUDMap().GetObjectivesSprite();
		if (cObjectives==null) return;
		for(int i=0; i<m_Objectives.size(); i++){
			SingleObjective obj=(SingleObjective)m_Objectives.elementAt(i);
			fY+=obj.RecalculatePosition(fY, cObjectives.GetSize());
		}
	}

	/**
	 * The second argument is the sub-number. A super objective matches only when it is 0, a
	 * sub-objective only when its group number equals it, and a plain objective matches any value.
	 * For example, in [3 super, 3/1, 3/2] the call (3,0) gives the parent and (3,2) gives the
	 * second sub.
	 */
	SingleObjective FindObjective(int iObjectiveNo, int iGroupNo)
	{
		for(int i=0; i<m_Objectives.size(); i++){
			SingleObjective objective=(SingleObjective)m_Objectives.elementAt(i);
			if (objective.m_iObjectiveNo==iObjectiveNo){
				if (objective.m_bIsSuperObjective){
					if (iGroupNo==0){
						return objective;
					}
				}else{
					if (objective.m_bIsSubObjective){
						ObjectiveGroup group = (ObjectiveGroup)objective;
						if (group.m_iObjectiveGroupNo == iGroupNo)
							return objective;
					}else{
						return objective;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns a new vector, empty when nothing matches; it also picks up a plain objective with
	 * that number, since only super objectives are excluded.
	 */
	java.util.Vector FindSubObjectives(int iObjectiveNo)
	{
		java.util.Vector vector=new java.util.Vector();
		for(int i=0; i<m_Objectives.size(); i++){
			SingleObjective objective=(SingleObjective)m_Objectives.elementAt(i);
			if (objective.m_iObjectiveNo==iObjectiveNo && !objective.m_bIsSuperObjective)
				vector.addElement(objective);
		}
		return vector;
	}

	/**
	 * Both numbers must match exactly; the first such location in list order is returned.
	 */
	DefLocation FindLocation(int iGroupNo, int iSubLocNo)
	{
		for(int i=0; i<m_Locations.size(); i++){
			DefLocation location=(DefLocation)m_Locations.elementAt(i);
			if (location.m_iGroupNo == iGroupNo && location.m_iObjectiveNo == iSubLocNo){
				return location;
			}
		}
		return null;
	} 

	/**
	 * Collects every location in the group except its top-level one (sub-number 0).
	 */
	java.util.Vector FindSubLocations(int iObjectiveNo)
	{
		java.util.Vector vector=new java.util.Vector();
		for(int i=0; i<m_Locations.size(); i++){
			DefLocation location=(DefLocation)m_Locations.elementAt(i);
			if (location.m_iGroupNo == iObjectiveNo && location.m_iObjectiveNo != 0){
				vector.addElement(location);
			}
		}
		return vector;
	}

	/**
	 * Records whether ShowAll or HideAll ran last; Refresh re-shows content only while this is
	 * true.
	 */
	private boolean m_bVisible=false;

	boolean IsVisible(){
		return m_bVisible;
	}

	/**
	 * Objectives are shown only where CanShow allows, and locations tied to an objective are not
	 * shown directly here.
	 */
	void ShowAll(){
		CheckSpritesAttached();
		m_bVisible=true;
		for(int i=0; i<m_Objectives.size(); i++){
			if (m_Objectives.elementAt(i) instanceof SingleObjective) {
				SingleObjective cObjective = (SingleObjective)m_Objectives.elementAt(i);
				if(cObjective.CanShow()) {
					cObjective.ShowThisOnly();
				}
			}
		}
		for(int i=0; i<m_Locations.size(); i++){
			if (m_Locations.elementAt(i) instanceof DefLocation) {
				DefLocation cLocation = (DefLocation)m_Locations.elementAt(i);
				if(!cLocation.HasObjective() && cLocation.CanShow()) {
					cLocation.ShowLocation();
				}
			}
		}		
	}

	/**
	 * Unlike ShowAll, this hides every location, including those tied to objectives.
	 */
	void HideAll(){
		m_bVisible=false;
		for(int i=0; i<m_Objectives.size(); i++){
			((SingleObjective)m_Objectives.elementAt(i)).HideThisOnly();
		}
		for (int i=0; i<m_Locations.size(); i++){
			DefLocation loc = (DefLocation)m_Locations.elementAt(i);
			loc.HideLocation();
		}
	}

	void HideAllTooltips(){
		for (int i=0; i<m_Locations.size(); i++){
			DefLocation loc = (DefLocation)m_Locations.elementAt(i);
			loc.HideToolTip();
		}
	}

	boolean IsAccomplished(int iObjNo){
		return IsAccomplished(iObjNo, 0);
	}

	/**
	 * An unknown pair counts as accomplished.
	 */
	boolean IsAccomplished(int iGroupNo, int iSubObjNo){
		SingleObjective obj=FindObjective(iGroupNo, iSubObjNo);
		if (obj!=null)
			return obj.IsAccomplished();
		else
			return true;
	}

	/**
	 * Gates TextMessage; ObjectiveUpdated overrides it for one call, and the save chunk persists
	 * it.
	 */
	boolean m_bMesssagesActive = true;

	void SetMessagesActive(boolean bActive){
		m_bMesssagesActive = bActive;
	}

	/**
	 * Update codes dispatched by ObjectiveUpdated.
	 */
	static final int _OBJECTIVE_ACCOMPLISHED = 0;
	static final int _OBJECTIVE_UNACCOMPLISHED = 1;
	static final int _OBJECTIVE_ENABLED = 2;
	static final int _OBJECTIVE_DISABLED = 3;
	static final int _LOCATION_ENABLED = 4;
	static final int _LOCATION_DISABLED = 5;

	void TextMessage(String sText)
	{
		if (!m_bMesssagesActive) return;
		
		PlayerHUD cPlayer = GetMainPlayer();
		if(cPlayer == null) return;

		// Same text at the same player time is dropped, e.g. accomplishing two sub-objectives in
		// one tick gives a single message and sound.
		if (m_sLastMessage.compareTo(sText) == 0 &&	m_fLastMessageTime == cPlayer.GetTime())
			return;
		
		// Only these three keys trigger the change sound; any other text is shown without it.
		if (sText.equals("&OBJECTIVE_UPDATED&") || sText.equals("&OBJECTIVE_ACCOMPLISHED&") ||
			sText.equals("&OBJECTIVE_UNACCOMPLISHED&"))
			cPlayer.TryPlayObjectiveChangeSound();

		m_sLastMessage = new String(sText);
		m_fLastMessageTime = cPlayer.GetTime();

		cPlayer.TextMessage(sText);
		
		// The text is also appended to the HUD log when one exists.
		if (cPlayer.HUD!=null && cPlayer.HUD.GetHUDLogs()!=null){
			cPlayer.HUD.GetHUDLogs().InputText(sText);
		}
	}

	void CheckSpritesAttached()
	{
		// Each missing link returns before the flag is set, so attachment is retried on every
		// later call until the whole chain exists; after that it runs once only.
		if (m_bSpritesAttached) return;
		if (GetMainPlayer()==null) return;
		if (GetMainPlayer().HUD==null) return;
		if (GetMainPlayer().HUD.GetHUDMap()==null) return;
		if (GetMainPlayer().HUD.GetHUDMap().GetObjectivesSprite()==null) return;
		m_bSpritesAttached=true;
		AttachTextsToParent(GetMainPlayer().HUD.GetHUDMap().GetObjectivesSprite());
		AttachLocationsToParent(GetMainPlayer().HUD.GetHUDMap().m_cMap);
		RecalculatePositions();
	}

	void	StartOnServer()
	{
		UpdateEnableNet();
	}	

	void	StartOnClient()
	{				
		UpdateEnableNet();
	}

	/**
	 * Both parameters are ignored; this only reapplies UpdateEnableNet.
	 */
	void	SetEnableNet(boolean bTeamGame, int nPlayerTeam)
	{
		UpdateEnableNet();
	}


	/**
	 * Returns false for every number, so UpdateEnableNet sends Disable(true) to every objective
	 * and every location it checks.
	 */
	boolean CheckEnableNet(int nNumber)
	{
		return false;
	}

	void	UpdateEnableNet()
	{
		{for (int i = 0; i < m_Objectives.size(); i++){
			if (m_Objectives.elementAt(i) instanceof SingleObjective) {
				SingleObjective cObjective = (SingleObjective)m_Objectives.elementAt(i);
				if(CheckEnableNet(cObjective.m_iObjectiveNo))
				{					
					cObjective.Enable(true);					
				} else {
					cObjective.Disable(true);}}}}

		{for(int i=0; i<m_Locations.size(); i++){
			if (m_Locations.elementAt(i) instanceof DefLocation) {
				DefLocation cLocation = (DefLocation)m_Locations.elementAt(i);
				if (!cLocation.HasObjective())
				{
					// A location's own number is used, or its group number when that is 0, e.g.
					// group 4, sub 0 checks 4.
					int nNumber = cLocation.m_iObjectiveNo;
					if(nNumber == 0)
						nNumber = cLocation.m_iGroupNo;

					if(CheckEnableNet(nNumber))
					{					
						cLocation.Enable(true);					
					} else {					
						cLocation.Disable(true);
					}
				}
			}
		}}

		// Layout and visibility are refreshed after the states change, so a visible panel reflects
		// the new enable states.
		RecalculatePositions();

		Refresh();
	}
	
	void CopyDataToContainer(){}

	void	Refresh()
	{
		// Hiding and then showing reapplies CanShow to every entry, so newly disabled items
		// disappear from a visible panel.
		if(m_bVisible)
		{
			HideAll();
			ShowAll();
		}
		
	}

	void ObjectiveUpdated(int nUpdate, int iGroupNo, int iSubObjNo, boolean bForceMesssagesActive) {
		// The caller's flag replaces the mute setting for this one update, and the old value is
		// restored afterwards; an unknown code changes nothing.
		boolean bMesssagesActive = m_bMesssagesActive;
		m_bMesssagesActive = bForceMesssagesActive;
		switch(nUpdate)
		{
		case _OBJECTIVE_ACCOMPLISHED:
			SetAccomplished(iGroupNo, iSubObjNo);
			break;
		case _OBJECTIVE_UNACCOMPLISHED:
			SetUnaccomplished(iGroupNo, iSubObjNo);
			break;
		case _OBJECTIVE_ENABLED:
			EnableObjective(iGroupNo, iSubObjNo);
			break;
		case _OBJECTIVE_DISABLED:
			DisableObjective(iGroupNo, iSubObjNo);
			break;
		case _LOCATION_ENABLED:
			EnableLocation(iGroupNo, iSubObjNo, false);
			break;
		case _LOCATION_DISABLED:
			DisableLocation(iGroupNo, iSubObjNo, false);
			break;
		}
		m_bMesssagesActive = bMesssagesActive;		
	}

	void Destroy() {
		for(int i=0; i<m_Objectives.size(); i++){
			((SingleObjective)m_Objectives.elementAt(i)).Destroy();
		}
		for(int i=0; i<m_Locations.size(); i++){
			((DefLocation)m_Locations.elementAt(i)).Destroy();
		}
	}

    //////////////////////////////////////////////////////////////////////////////////////////
    // ISaveGame Implementation /////////////////////////////////////////////////////////
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[ObjectivesManager.SGLoadChunk]\n");
        // Reads one child chunk; only ID 1624 is understood, other IDs are skipped, and the chunk
        // is deleted either way.
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        switch (cFC.GetID()){
        case 1624:
            m_bMesssagesActive = cFC.LoadBool();
            break;
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[ObjectivesManager.SGSaveChunk]\n");
        // The ID must match the one SGLoadChunk checks for, or the flag is not restored on load.
        FileChunk cFC = GameObject.NewChunk(1624, cFCParent);
        cFC.SaveBool(m_bMesssagesActive);
        cFC.delete();
    }
    public void SGUpdate(){
		// Clears the duplicate-message record so the first message after a load is not suppressed.
		m_sLastMessage = "";
		m_fLastMessageTime = 0.0f;
	}
    // ISaveGame Implementation end///////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
}
