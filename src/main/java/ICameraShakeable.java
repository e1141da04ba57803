/**
 * Camera shake through separate springs, each chosen by one of the integer constants below.
 * Callers give an impulse at a place, as a Vector or three floats, optionally relative to the
 * current shake, and set per-spring attenuation and force factor by a single value or per axis.
 */
public interface ICameraShakeable
{
    public static final int _SHAKE_EARTHQUAKE = 0;
    public static final int _SHAKE_BUMP = 1;
    public static final int _SHAKE_EXPLOSION = 2;
    public static final int _SHAKE_TAKE_HIT = 3;
    public static final int _SHAKE_STEPS = 4;
    public static final int _SHAKE_VEHICLE = 5;
    public static final int _SHAKE_CANNON = 6;
    public static final int _SHAKE_CANNON_2 = 7;
    /**
     * Counts the springs, so valid spring indexes run from 0 to 7.
     */
    public static final int _SHAKE_SPRINGS_NUM = 8;

    public void ShakeImpulse (Vector vPlace, int nSpring);
    public void ShakeImpulse (Vector vPlace, int nSpring, boolean bRelativeToCurrent);
    public void ShakeImpulse (float fX, float fY, float fZ, int nSpring);
    public void ShakeImpulse (float fX, float fY, float fZ, int nSpring, boolean bRelativeToCurrent);
    public void SetShakeAttenuationValue (float fValue, int nSpring);
    public void SetShakeAttenuation (float fX, float fY, float fZ, int nSpring);
    public void SetShakeForceFactorValue (float fValue, int nSpring);
    public void SetShakeForceFactor (float fX, float fY, float fZ, int nSpring);
}
