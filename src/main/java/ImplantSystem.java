/**
 * Holds the player's implant system state, a GameObject kept out of save games. It stores the
 * implant array, the system overload level and the last update's interval and overload change. It
 * also keeps static implant IDs that UpdateIDs fills from implant class names. Update() passes the
 * current time to Update(float). GetSystemTimeToShutDown turns the overload fields into a time
 * estimate.
 */
public class ImplantSystem extends GameObject {

    public void StartUpdate() {

    }

    public void StopUpdate() {

    }

    public void Update() {
        // Reads the clock once and forwards it, so the timed overload receives the same time value
        // as a caller that passes its own.
        Update(GetTime());
    }

    ImplantSystem() {
        bSG = false; // do not save this object
    }

    Implant[] GetImplants() {
        return m_Implants;
    }

    int GetImplantNumByClass(String name) {
        return -1;
    }

    Implant GetImplant(int iNum) {
        return null;
    }
    
    static String GetImplantName(int nImplant) {
        return "";
    }

    static ParseKeyword ImplantScript = null;
    void InitImplants(Module mod, Player player) {

    }



    //=========================================================
    // Name : UpdateIDs
    // Desc : update _IMPLANT_ IDs
    //=========================================================
    void UpdateIDs(String sImplantClass, int nID) {
        // Matching is an exact, case-sensitive equals on the class name, and only the one matching
        // static field changes. For example, "ImplantSlomo" with 6 sets _IMPLANT_SLOMO to 6, while
        // every ID not yet passed keeps -1. A null name throws from equals.
        if (sImplantClass.equals("ImplantZoom"))
            _IMPLANT_SCOPED_EYES = nID;
        else if (sImplantClass.equals("ImplantArmor"))
            _IMPLANT_DERMAL_ARMOR = nID;
        else if (sImplantClass.equals("ImplantSpeed"))
            _IMPLANT_TENDO_AMPLIFY = nID;
        else if (sImplantClass.equals("ImplantAccuracy"))
            _IMPLANT_TARGETING_ASSISTANCE = nID;
        else if (sImplantClass.equals("ImplantStrength"))
            _IMPLANT_MUSCLE_IMPROVER = nID;
        else if (sImplantClass.equals("ImplantTermovision"))
            _IMPLANT_TERMOVISION_SYSTEM = nID;
        else if (sImplantClass.equals("ImplantSlomo"))
            _IMPLANT_SLOMO = nID;
        else if (sImplantClass.equals("ImplantHack"))
            _IMPLANT_HACK = nID;
        else if (sImplantClass.equals("ImplantCamouflage"))
            _IMPLANT_CAMOUFLAGE = nID;
        else {
            // An unknown class name changes no ID; it only logs an error and prints a stack trace.
            Tools.CrashLogError("UNKNOWN IMPLANT CLASS. PLEASE UPDATE ImplantSystem.UpdateIDs METHOD");
            GameObject.printStackTrace("");
        }
    }

    public void Update(float fNow) {

    }

    void UpdateImplants(float fTime) {

    }

    void ApplyChanges() {

    }

    void UpdateHud() {

    }

    void UpdateHudIndicators() {

    }

    public void Update(float fNow, float fOverload) {

    }

    void Overload() {

    }

    void ConstantOverload() {

    }

    java.util.Vector vHints = new java.util.Vector();
    void ApplyImplantChanges(java.util.Vector implantModifiers) {
        
    }

    void OnInstantActionEnableImplants() {
        
    }

    
    //=========================================================
    // Name : GetSystemOverload
    // Desc : vrat overload v percentach
    //=========================================================
    float GetSystemOverload() {
        return m_fSystemOverload;
    }

    //=========================================================
    // Name : GetSystemTimeToShutDown
    // Desc : ked by ste uz neurobili, kolko trva, kym vam to vypadne
    //=========================================================
    float GetSystemTimeToShutDown() {
        // Extrapolates the last interval's rise to the 100 percent limit. With an interval of
        // 0.25, overload 60 and a change of 10, it gives 0.25 * 40 / 10 = 1.0. A zero or negative
        // change returns 0, which also avoids dividing by zero.
        if (m_fLastUpdateOverloadChange > 0)
            return m_fLastUpdateTimeInterval * (100 - m_fSystemOverload) / m_fLastUpdateOverloadChange;
        else return 0;
    }

    //=========================================================
    // Name : SetHUDToUpdate
    // Desc : poraslo/kleslo mi to, updatni mi o tom HUD
    //=========================================================
    public void SetHUDToUpdate(HUDCompPlayer hud) {
        // Keeps the HUD component in m_HUDOverload.
        m_HUDOverload = hud;
    }

    boolean IsImplantActive(int iNum) {
        return false;
    }

    PlayerHUD GetPlayer() {
        // Both casts must hold, the module as ChromeModule and its main player as PlayerHUD, or a
        // ClassCastException is thrown.
        return (PlayerHUD) ((ChromeModule) GetModule()).GetMainPlayer();
    }

    boolean CanActivateImplant(int iNum) {
        return false;
    }

    void Clean() {
        
    }

    int GetActiveImplantsCount()
    {
        return 0;
    }

    void FreezeImplants() {
        
    }

    void UnFreezeImplants() {
        
    }

    void DeactivateAllImplants() {
        
    }

    void DeactivateAllImplantsByOverload() {
        
    }

    public void OnDestroy() {
        
    }

    void Cheat() {
        
    }

    void Cheat2() {
        
    }

    void Cheat3() {

    }


    public void ActivateImplant(int i) {
    }

    public void DeactivateImplant(int i) {
    }

    public void SGLoadChunk (FileChunk cParentFC) {
    }

    public void SGSaveChunk (FileChunk cFCParent) {
    }

    public void SGUpdate() {
    }

    /**
     * Paths for the implant script and the sound named for implants going out.
     */
    static final String _IMPLANTS_FILENAME = "Data/implants.scr";
    public static final String _IMPLANTS_OUT_SOUND = "Data/Sounds/Menu/implants_out.wav";
    /**
     * Overload warning threshold and overload damage, both as floats.
     */
    static final float _OVERLOAD_WARNING_THRESHOLD = 20.0f;
    static final float _OVERLOAD_DAMAGE = 50.0f;

    // implant IDs, assigned in UpdateIDs
    public static int _IMPLANT_SCOPED_EYES = -1;

    public static int _IMPLANT_DERMAL_ARMOR = -1;

    public static int _IMPLANT_TENDO_AMPLIFY = -1;

    public static int _IMPLANT_TARGETING_ASSISTANCE = -1;

    public static int _IMPLANT_MUSCLE_IMPROVER = -1;

    public static int _IMPLANT_TERMOVISION_SYSTEM = -1;

    public static int _IMPLANT_SLOMO = -1;

    public static int _IMPLANT_HACK = -1;

    public static int _IMPLANT_CAMOUFLAGE = -1;

    public static int _IMPLANTS_NUM = 7;

    boolean m_bConstantOverload = false;

    Implant[] m_Implants = null;
    Implant[] m_tImplantsFreezed = null;

    boolean m_bIsWorking = false;

    //=========================================================
    // Name : m_fSystemOverload
    // Desc : system overload natural/unatural reduction,
    // the control over the time interval
    //=========================================================
    float m_fSystemOverload = 0;
    float m_fNaturalOverloadReduction = 1;
    float m_fLastUpdateTime = 0;
    /**
     * Together with m_fLastUpdateOverloadChange, this is the only overload input that
     * GetSystemTimeToShutDown reads besides the current overload.
     */
    float m_fLastUpdateTimeInterval = 0;
    float m_fLastUpdateOverloadChange = 0;
    boolean m_bSystemOverload = false;

    HUDCompPlayer m_HUDOverload = null;
    static final float _UPDATE_INTERVAL = 0.25f;

    int METHOD_Update = -1;
}
