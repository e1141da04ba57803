/**
 * Routes each bullet hit through a stored DelayedHit. Hit packs the hit data into cCurrentHit and
 * computes distance over bullet speed capped at fHitDelayClamp, then calls DelayedHit, which
 * applies the stored hit through the base Hit and clears it.
 */
public class WeaponBulletSniper extends WeaponBullet
{
    float fHitDelayClamp = 0.3f;

    public WeaponBulletSniper()
    {
        m_fPlayerDamage = 0.34f;
    }

    DelayedHit cCurrentHit = null;

    void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bWaterHit)
    {
        DelayedHit hit = new DelayedHit(fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal, nMaterial, nMaterialFlags, bWaterHit);
        cCurrentHit = hit;
        float fHitDelay = fDistance / fBulletSpeed;
        if(fHitDelay > fHitDelayClamp)
        {
            fHitDelay = fHitDelayClamp;
        }
        DelayedHit();
    }

    void DelayedHit()
    {
        if(cCurrentHit != null)
        {
            // The stored hit is applied once and then cleared, so a second call does nothing.
            super.Hit(cCurrentHit.fDistance, cCurrentHit.cObstacle, cCurrentHit.nObstacleElement, cCurrentHit.vHitPoint, cCurrentHit.vDir, cCurrentHit.vNormal, cCurrentHit.nMaterial, cCurrentHit.nMaterialFlags, cCurrentHit.bWaterHit);
            cCurrentHit = null;
        }
    }

    void Acquire(Module mod, Pawn newOwner)
    {
        super.Acquire(mod, newOwner);
        // Any pending hit is dropped when the weapon is acquired by a new owner.
        cCurrentHit = null;
    }

	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}
    
}
