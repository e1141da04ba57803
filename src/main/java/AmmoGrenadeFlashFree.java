/**
 * Grenade whose Explode does the same radius search and falloff as a blast, but passes the result
 * to a camera flash and calls no TakeDamage. It then deactivates itself and requests deletion like
 * the bullet does.
 */
public class AmmoGrenadeFlashFree extends AmmoGrenadeFree		// Flash grenade: blinds players in range instead of damaging them
{
	public float fFlashDuration = 7.0f;
	public float fFlashStrength = 1.4f;
	public float fMaxIntensity = 2.0f;

	AmmoGrenadeFlashFree()
	{
		sName = "Grenades Flashes";
        MeshName = "Data/Meshes/Weapons/granat_zaczepny.3da";
        fHealth = 1.0f;
		fDamage = 5.0f;
		fPhysicsSimDamage = fDamage;
		fBlastDamage = 100.0f;
		fPhysicsSimBlastDamage = fBlastDamage;
		fBlastRadius = 5000.0f;
		fStartSpeed = 100.0f;
		fSpeedUpdateTime = 0.1f;
		sSoundExplodeName = "Data/Sounds/Weapon/FlashGrenadeExplosion";
		sSoundCollisionName = "Data/Sounds/Weapon/FlashGrenadeHitLevel02";
		sFXHitName = "FXBlowBarrel";
	}

    public void OnCreate()
    {
        super.OnCreate();
        SetPhysicsActive(false);
    }

	public void Init(GameObject cBulletOwner)
	{
		super.Init(cBulletOwner);
	}

	void Explode()
	{
		Vector vMyPos = GetPosition();
		ExecuteFX(sFXHitName, vMyPos);
		PlaySound(sSoundExplodeName, vMyPos);
		GameObject[] aVictim = GetObjectsInRadiusFromClass(fBlastRadius, "Actor");
		if (aVictim != null)
		{
			for (int index = 0; index < aVictim.length; index++)
			{
				Vector vVictimPos = ((ControlObject)aVictim[index]).GetPosition();
				float fDis = vVictimPos.Distance(vMyPos);
				if (fDis < fBlastRadius)
				{
					Vector vFromCenter = new Vector(vVictimPos);
					vFromCenter.Sub(vMyPos);
					vFromCenter.Normalize();
					vFromCenter.Mul(fBlastSpeed);
					// If fBlastCoeff is fBlastDamage / fBlastRadius, that is 100 / 5000 = 0.02, so
					// a player 1000 units away gets fDam 80 and a flash strength of 1.4 * 80 / 100
					// = 1.12.
					float fDam = (fBlastRadius - fDis) * fBlastCoeff;
					if (aVictim[index] instanceof Player)
					{
						// The flash goes to the module's active camera, not one tied to the
						// victim, and only when that camera is a CameraExtended; each Player in
						// range triggers its own Flash call.
						Camera cCamera = GetModule().GetActiveCamera();
						if (cCamera instanceof CameraExtended)
						{
							((CameraExtended)cCamera).Flash(1, fFlashDuration, fFlashStrength*fDam/100.0f, fMaxIntensity);
						}
					}
				}
			}
		}

		DeactivateOnModuleAlways();

		bExploded = true;

		CallMethodIn("delete", 0.0f);
	}

}
