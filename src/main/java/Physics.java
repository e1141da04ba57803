/**
 * Applies a physics impulse to a pawn only once its health is zero or below. It chooses a directed
 * hit, a radial explosion or a fixed push from bone joint 5, depending on whether a bone ID and a
 * hit location are given. Damage is capped at 200 by default and scaled by fStrength, using a
 * larger factor while the pawn is not yet marked dead.
 */
public class Physics extends GameObject
{   
    static float fExplosionPosCorrection = 0.0f;
    static float fHitAngleCorrection = 0.0f;    
    
    public static float fHitDuration = .2f;
    public static float fHitRadius = 25.0f;

    static float fExplosionDuration = .25f;
    static float fExplosionRadius = 100.0f;
    
    public static float fStrength = 500000.0f;
    
    static void Simulate(Pawn who, Vector vHitLocation, Vector vDir, float fDamage, int nMeshElementorBoneID)
    {
        Simulate(who, vHitLocation, vDir, fDamage, nMeshElementorBoneID, true);
    }
    
    static void Simulate(Pawn who, Vector vHitLocation, Vector vDir, float fDamage, int nMeshElementorBoneID, boolean bClampDamage)
    {
        // Example: a damage of 350 becomes 200, while 150 is kept.
        if (bClampDamage)
            fDamage = (fDamage < 200) ? fDamage : 200;
        
        if (who.fHealth > 0)
            return;	

        // Example: a damage of 100 gives 100*500000/2 = 25,000,000 while not dead, or
        // 100*500000/100 = 500,000 once dead.
        float fEffectiveStrength;
        if(!who.bDead) {
            fEffectiveStrength=fDamage*fStrength/2.0f;
            Vector vPos = who.GetPosition();
            vPos.Add(new Vector(0.0f, 7.5f, 0.0f));
            who.SetPositionWorld(vPos);
        } else {
            fEffectiveStrength=fDamage*fStrength/100.0f;
        }

        who.SetFlag(1); 
        who.ClearFlag(32); 
        who.ClearFlag(64); 
        who.SetFlag(2); 
        who.ClearFlag(4);

            if (nMeshElementorBoneID != -1)
            {
                if (vDir == null)
                    vDir = new Vector(Vector.Up);
                if (vHitLocation == null)
                    vHitLocation = new Vector(Vector.Up);

                vDir.Normalize();
                // Tilts the direction upward by tan(fHitAngleCorrection); with the default of 0
                // the direction stays as it is.
                vDir.Add(new Vector(0.0f, (float)Math.tan(fHitAngleCorrection), 0.0f));
                who.PhysicsDirExplosion(vHitLocation, vDir, fEffectiveStrength, fHitDuration, fHitRadius);
            }
            else if (vHitLocation != null)
            {
                vHitLocation.Add(new Vector(0.0f, fExplosionPosCorrection, 0.0f));
                // Example: 25,000,000 * 0.016 gives an explosion strength of 400,000.
                fEffectiveStrength *= 0.016f;
                who.PhysicsExplosion(vHitLocation, fEffectiveStrength, fExplosionDuration, fExplosionRadius);
            }
            else
            {
                // Without a bone or a location, pushes from bone joint 5 along the forward vector
                // with a fixed strength; a missing direction makes the push last 3 instead of 0.1.
                if( vDir == null )
                    who.PhysicsDirExplosion(who.GetBoneJointPos((byte)5), who.GetForwardVector(), 200000.0f, 3.f, fHitRadius);
                else
                    who.PhysicsDirExplosion(who.GetBoneJointPos((byte)5), who.GetForwardVector(), 200000.0f, 0.1f, fHitRadius);
            }
    };
}
