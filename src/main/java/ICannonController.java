/**
 * Declares the controller side of a cannon, which is saved with the game through ISaveGame and
 * paired with an ICannonMesh. Its members cover setup values (angle limits and speeds, accuracy,
 * ammo, effects, sounds, fire parameters), aiming and firing, and three ways of driving the
 * cannon: automatic mode, autonomous hunting by conflict side or by a chosen actor, and manual
 * control by a pawn.
 */
public interface ICannonController extends ISaveGame {
    void InitController(ICannonMesh iCannonMesh);

    void ActivateInAutoMode(boolean z);

    void AimAtPoint(Vector vector);

    void ChangeConflictSide(int i);

    void Die();

    ChromeActor GetTarget();

    float GetAimAccChange();

    float GetBaseAccuracy();

    Vector GetCannonDir();

    Vector GetCannonOrigin();

    Vector GetFireDir();

    Vector GetFireOrigin();

    float GetMaxHorizAngle();

    float GetMaxVertAngle();

    float GetMinVertAngle();

    ICannonMesh GetOwnerMesh();

    float GetTargetFindingAngle();

    boolean HasClearShot();

    boolean IsActiveInAutoMode();

    boolean OverrideOnFrame();

    void SetAccuracy(float f, float f2);

    void SetAimMultiplier(float f);

    void SetAmmo(int i);

    void SetBeamFX(String str);

    void SetBeamProbability(float f);

    void SetCombFX(String str);

    void SetCombFXPlayer(String str);

    void SetFXHitName(String str);

    void SetFXSizeX(float f);

    /**
     * Same five-argument shape as ICannonMesh.SetFireParams, whose parameters are named fire mode,
     * starting accuracy, fire time, heat generation and heat dissipation factor.
     */
    void SetFireParams(int i, float f, float f2, float f3, float f4);

    void SetHorizAngSpeed(float f);

    void SetInitialFireDelay(float f);

    void SetIsSecurity();

    void SetMaxHorizAngle(float f);

    void SetMaxVertAngle(float f);

    void SetMinBeamDistance(float f);

    void SetMinVertAngle(float f);

    void SetParticleSystem(String str);

    void SetShotSound(String str);

    void SetShotSoundPlayer(String str);

    void SetShotSoundRange(float f, float f2);

    void SetTargetFindingAngle(float f);

    void SetVertAngSpeed(float f);

    void StartAutonomicHuntingByConflictSide(int i);

    void StartAutonomicHuntingByUser(ChromeActor chromeActor);

    /**
     * The boolean result lets the caller learn whether the pawn took control.
     */
    boolean StartManualControl(Pawn pawn, float f, float f2, float f3, float f4, float f5, float f6, boolean z);

    /**
     * The byte argument has the same type as the fire mode that ICannonMesh.FireStarted receives.
     */
    void StartFire(byte b);

    void SuperStartFire(byte b);
    void StopAutonomicHunting();
    void StopFire();
    void StopManualControl();

    MeshObject GetMesh();

    Vector GetCannonToParentPositionDiff();

    float GetDamageModiffier(boolean z, int dmgType);
}
