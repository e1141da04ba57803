/**
 * Declares what a cannon needs from the mesh that carries it. It covers element lookup by name,
 * with per-element position and up and forward vectors and rotation. It also covers animation
 * morph timing, flag bits, and traces against objects, terrain and trees. Effects, sounds and
 * noise, and fire start and stop notices complete it, and GetCannonController links back to the
 * controller.
 */
public interface ICannonMesh {
    boolean CanFire();

    void FromUpForwardPosElementWorld(int elemId, Vector up, Vector forward, Vector pos);

    ICannonController GetCannonController();

    Vector GetElementForwardVector(int elemId);

    /**
     * The returned int is the elemId that the element position, vector, rotation and
     * FromUpForwardPosElementWorld methods take.
     */
    int GetElementID(String elemName);

    Vector GetElementPos(int elemId);

    Vector GetElementUpVector(int elemId);

    int GetFlags();

    Vector GetForwardVector();

    int GetNetId();

    /**
     * Finds control objects within a radius of a centre point, filtered by a flags value and a
     * class name.
     */
    ControlObject[] GetObjectsInRadiusOfFlagsFromClass(Vector centar, float radijus, int uFlagShlList, String className);

    Vector GetPosition();

    Vector GetPositionVectorVolatile();

    int GetRole();

    Vector GetUpVector();

    void GetRenderPosition(Vector vecPos, Vector vecForward, Vector vecUp);

    void MakeNoise(float fLoudness, int delay);

    void MakeNoiseOnPosition(Vector vNoisePosition, float fLoudness, int delay);

    void PlaySound(String strSound, float fVolume, float fPitch);

    void RotateElement(int elemId, Vector axis, float angle);

    void RotateElementWithAnim(int cannonBoneID, Vector vAxis, float fDelta);

    void RotateElementWithChildren(int ConsolidatedBone, Vector vAxis, float fForward);

    void SetAnimMorphTime(float morphTime);

    void SetAnimMorphTime(String strName, float morphTime);

    void SetAnimMorphTime(int uIndex, float morphTime, boolean uForce);

    void SetElementAnimType(int mainFlapBone, byte revive, boolean uForce);

    void SetFXSizeX(float sizeX);

    void SetFXSizeY(float sizeY);

    void SetFXZero(float amount);

    void SetFXPosY(float y);

    /**
     * Takes the same five values as ICannonController.SetFireParams, with the parameter names
     * given here.
     */
    void SetFireParams(int nFireMode, float fStartingAccuracy, float fFireTime, float fHeatGen, float fHeatDissFactor);

    /**
     * SetFlag and ClearFlag each take a single flag, while SetFlags takes a whole flags value,
     * matching what GetFlags returns.
     */
    void SetFlag(int flag);
    void SetFlags(int flags);
    void ClearFlag(int flag);

    /**
     * All three traces take a start and an end point and return a Collision; this one also takes
     * one ControlObject to leave out of the trace.
     */
    Collision TraceObjectsExclude(Vector vStart, Vector vEnd, ControlObject ctrlExclude);

    Collision TraceTerrain(Vector startPos, Vector endPos);

    Collision TraceTrees(Vector startPos, Vector endPos);

    boolean CheckTraceAbsolute(ControlObject ctrlTarget, Vector vLineStart, Vector vLineEnd);

    /**
     * The overloads differ in whether they take a parent object, an effect type or name, a bone
     * name and an option vector; each returns an int.
     */
    int ExecuteFX(ControlObject parent, int fxType, String boneName, Vector pos);
    int ExecuteFX(ControlObject parent, String fxName, Vector pos);
    int ExecuteFX(ControlObject parent, String fxName, Vector pos, Vector option);
    int ExecuteFX(ControlObject parent, String fxName, String boneName, Vector pos);
    int ExecuteFX(String fxName, Vector pos, Vector option);

    /**
     * VectorWorldToLocal takes a direction and PointWorldToLocal takes a position, both given in
     * world space.
     */
    Vector VectorWorldToLocal(Vector vWorld);
    Vector PointWorldToLocal(Vector pWorld);

    void FireStarted(byte fireMode);
    void FireStopped();
}
