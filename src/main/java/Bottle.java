/**
 * A glass bottle that shatters with a glass FX and sound without blowing up, because its blast
 * range, damage and bBlowsUp are all off. When it dies it is demolished only on a great hit or
 * when bDeleteAfterDestroy is set; otherwise it stays alive.
 */
public class Bottle extends Destroyable
{
 Bottle()
 {
  MeshName = "Data/Meshes/Handmade/butelki.3da";
  fHealth = 10;
  fBlastRange = 0.0f;
  fBlastDamage = 0.0f;
  fDelayTime = 0.0f;
  fDemolishThreshold = 0.0f;
  fBlowThreshold = 0.0f;
  bBlowsUp = false;

  sBlowFX = "FXGlassBlow";
  sBlowSound = "Data/Sounds/GlassShatter.wav";
 }

 
 public void OnCreate() 
 {
  super.OnCreate();
  
 }

 public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType) 
 {
   super.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
 }
 public void SpawnFX() 
 {
	if(sBlowFX != null) 
	{                       
		ExecuteFX(sBlowFX, GetPosition(), Vector.Up);
		// The same effect name drives the FX, the FX trace and the particle system.
		ExecuteFXTrace(sBlowFX, GetPosition(), Vector.Up);				
		ExecuteParticleSystem(sBlowFX, GetPosition(), Vector.Up);       
	}

	if(sBlowSound != null) 
	{
		PlaySound(sBlowSound);
	}	
 }

  public void Die()
  {
	if(bGreatHit || bDeleteAfterDestroy)
		{
		 bDead = true;
		 Demolish();
		}
	else bDead = false;
  }
}
