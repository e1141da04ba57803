/** Class containing implementation of
    other ControlObjects visibility detection system */
public class ObjectsSense extends Sense
{
    /** Static constants needed for CalcManager and GridManager */
    static float _MIN_TIME_BTW_CHECK_TARGETS = 4.0f;
    /**
     * Targets are rescanned at a random interval between the min and max, in seconds;
     * GridManager's own period is set to the max.
     */
    static float _MAX_TIME_BTW_CHECK_TARGETS  = 10.0f;
    static float _MIN_TIME_BTW_RECALCULATE_SITUATION = 0.1f;
    /**
     * CalcManager runs at the midpoint of these bounds, (0.1 + 1.0) / 2 = 0.55 seconds.
     */
    static float _MAX_TIME_BTW_RECALCULATE_SITUATION = 1.0f;

    /** Initial AI visibility constants */
    float _AI_SIGHT_RANGE = 0.0f;
    /**
     * Squared ranges let distance checks skip a square root, so they must be kept in step with the
     * plain ranges.
     */
    float _AI_SIGHT_RANGE2 = 0.0f;
    float _AI_RECOGNIZE_RANGE = 0.0f;
    float _AI_RECOGNIZE_RANGE2 = 0.0f;
    float _AI_SIGHT_ANGLE  = 60.0f;
    /**
     * This holds the cosine of the sight angle once SetAISightAngle runs; 60 is only its value
     * before OnCreate.
     */
    float _AI_SIGHT_ANGLE_COS  = 60.0f;

    /** Internal grid manager responsible for locating other
        game objects within defined radius */
    static GridManager m_GridManager = null;

    /** Internal calculations manager responsible for calculating ControlObjects relations */
    static CalcManager m_CalcManager = null;

    /** Creation handler */
    public void OnCreate()
    {
        // The setters run so that the squared and cosine fields are derived from the initial
        // values.
        SetAISightRange(_AI_SIGHT_RANGE);
        SetAISightAngle(_AI_SIGHT_ANGLE);
        SetAISightRecognizeRange(_AI_RECOGNIZE_RANGE);

        // The managers are static and shared by every instance, so one is only respawned when
        // missing, deleted, or on another module.
        if((m_GridManager == null) || m_GridManager.bDeletedInEngine || (m_GridManager.GetModule() != GetModule())){
            // Spawn grid manager on appropriate module
            m_GridManager = (GridManager)CreateObject("GridManager");
            m_GridManager.ActivateOnModule();
            m_GridManager.SetTimePeriod(_MAX_TIME_BTW_CHECK_TARGETS);
        }

        // Spawn calculations manager on appropriate module
        if((m_CalcManager == null) || m_CalcManager.bDeletedInEngine || (m_CalcManager.GetModule() != GetModule())){
            m_CalcManager = (CalcManager)CreateObject("CalcManager");
            m_CalcManager.ActivateOnModule();
            // With the default bounds this gives 0.55 seconds.
            m_CalcManager.SetTimePeriod( (_MAX_TIME_BTW_RECALCULATE_SITUATION + _MIN_TIME_BTW_RECALCULATE_SITUATION)/2.0f );
        }

        // Declare active methods for time management purpose
        CallMethodEveryMinMax("UpdateTargetsInRadius", _MIN_TIME_BTW_CHECK_TARGETS, _MAX_TIME_BTW_CHECK_TARGETS);
        // Each instance asks the managers itself; the managers do the heavy work when they
        // schedule it.
        CallMethodEveryMinMax("UpdateObjectsInformation", _MIN_TIME_BTW_RECALCULATE_SITUATION, _MAX_TIME_BTW_RECALCULATE_SITUATION);
    }

    void SetAISightRange(float fSightRange)
    {
        _AI_SIGHT_RANGE = fSightRange;
        // For example, a range of 100 gives 10000.
        _AI_SIGHT_RANGE2 = _AI_SIGHT_RANGE * _AI_SIGHT_RANGE;
    }

    void SetAISightRecognizeRange(float fSightRecognizeRange) {
        _AI_RECOGNIZE_RANGE = fSightRecognizeRange;
        // This is kept as the square of the recognize range, so the range must be set through this
        // method.
        _AI_RECOGNIZE_RANGE2 = fSightRecognizeRange * fSightRecognizeRange;
    }

    public void SetAISightAngle(float fSightAngle) {

        _AI_SIGHT_ANGLE = fSightAngle;
        // degrees to radians
        _AI_SIGHT_ANGLE_COS = (float)Math.cos(_AI_SIGHT_ANGLE * 0.0174532925);
    }

    /** Called periodically to request a ControlObjects update from GridManager */
    void UpdateTargetsInRadius()
    {
        m_GridManager.Request(this);
    }

    /** Called from GridManager forced scheduling */
    void DoUpdateTargetsInRadius()
    {
        /** Test the actors within sight range */
        m_Controller.GetMesh().ProfileBegin(NewAI.PROFILE_ObjectsMsg);
        Vector vMiddle = m_Controller.GetMesh().GetLookDir();
        // Position in middle of sight distance
        vMiddle.Normalize();
        // The search centre sits 40% of the sight range ahead of the mesh along its look
        // direction.
        vMiddle.Mul(_AI_SIGHT_RANGE * 0.4f);
        vMiddle.Add(m_Controller.GetMesh().GetPositionVectorVolatile());
        /** Range depends of visibility range factor defined in module */
        if (GetModule() instanceof ChromeModuleSingle)
        {
            ChromeModuleSingle module = (ChromeModuleSingle)GetModule();
            // The effective range is the smallest of the module-scaled range, the module threshold
            // and 75% of the sight range.
            float fRange = Math.min(_AI_SIGHT_RANGE * module.GetVisibilityRangeFactor(),
                                 module.GetVisibilityRangeThreshold());
            fRange = Math.min(fRange, _AI_SIGHT_RANGE * 0.75f);
            ControlObject[] aObjs =
            GetObjectsInRadiusFromClass(vMiddle, fRange + 500.0f, "ChromeActor");
            UpdateObjects(aObjs);
        }
        m_Controller.GetMesh().ProfileEnd(NewAI.PROFILE_ObjectsMsg);
    }


    /** Called periodically to request a calculation of Controller
        information and situation awareness from CalcManager */
    void UpdateObjectsInformation()
    {
        m_CalcManager.Request(this);
    }

    /** Called from CalcManager
        to calculate Controller information and situation awareness */
    void DoUpdateObjectsInformation()
    {
        m_Controller.GetMesh().ProfileBegin(NewAI.PROFILE_CalcProfile);
        m_Controller.UpdateObjectsInformation();
        m_Controller.GetMesh().ProfileEnd(NewAI.PROFILE_CalcProfile);
    }

    public void Freeze()
    {
        super.Freeze();
        FreezeCallMethods();
        // Pending manager requests are dropped so a frozen object is not updated.
        m_GridManager.Remove(this);
        m_CalcManager.Remove(this);
    }

    public void Unfreeze()
    {
        super.Unfreeze();
        UnfreezeCallMethods();
    }

    /** Die call handler */
    public void Die()
    {
        super.Die();
        // Do not ask GridManager anymore
        DisableCallMethod("UpdateTargetsInRadius");
        // Do not ask CalcManager anymore
        DisableCallMethod("UpdateObjectsInformation");
    }

    /** Respawn call handler */
    public void Respawn()
    {
        super.Respawn();
        // Ask GridManager again in a random period of time
        CallMethodEveryMinMax("UpdateTargetsInRadius", _MIN_TIME_BTW_CHECK_TARGETS, _MAX_TIME_BTW_CHECK_TARGETS);
        // Ask CalcManager again in a random period of time
        CallMethodEveryMinMax("UpdateObjectsInformation", _MIN_TIME_BTW_RECALCULATE_SITUATION, _MAX_TIME_BTW_RECALCULATE_SITUATION);
    }

    /** Passes the found objects to the controller */
    void UpdateObjects(ControlObject[] aObjs)
    {
        m_Controller.ObjectsListMsg(aObjs);
    }
}
