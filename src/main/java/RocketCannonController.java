/**
 * Fires rockets for a stationary cannon. Fire creates a rocket from sRocketClassName, takes its
 * blast damage and range from the owning cannon, launches it from the barrel and adds it to
 * vRocketList. It then plays the comb FX, the shot sound and noise, and shakes the camera when the
 * user is a Player.
 */
public class RocketCannonController extends CannonController
{
	RocketCannonController()
	{
		super();
		eBulletType = 5;
		fShakeImpulseForce = 2000.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();

		// Weapons FX
		sFXCombName = "FXRocketCombSmoke";

		// Weapons sounds
		sSoundShoot =  "Data/Sounds/weapons/karabin_ppanc_fire";
	}

	
	void CreateRocket()
	{
		// A rocket is created only when Role is 4.
		if (Role == 4)
		{
			Rocket cRocket = (Rocket)CreateObject(sRocketClassName);
			if (cRocket != null)
			{
				cRocket.fDamage   = 0.0f;
				// Direct damage is zeroed, so all harm comes from the blast. m_OwnerMesh must be a
				// StationaryCannon, or these casts throw ClassCastException.
				cRocket.fBlastDamage = ((StationaryCannon)m_OwnerMesh).fFireDamage;
				cRocket.fRange = ((StationaryCannon)m_OwnerMesh).fFireRange;
				cRocket.Init(this, (ChromeActor)m_OwnerMesh);
				cBullet = cRocket;
			}
			else
			{
				LogD("ERROR:Rocket not created\n");
			}
		}
	}

	void SetShakeImpulse()
	{
		// Y and Z each get the full force with a random sign from separate coin flips. X is the
		// force divided by 100 (20 for 2000), scaled by a random factor.
		vShakeImpulse.Set(fShakeImpulseForce/100.0f*RandomFloat(-1.0f,2.0f), RandomFloat(1.0f) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce, RandomFloat(1.0f) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce);
	}

	void Fire(Vector vBarrelPos, Vector vDir)
	{
		CreateRocket();
		fLastShotT = GetTime();
		if (cBullet != null) 
		{
		 // Each launched rocket is appended to the list before ActionStart starts it.
		 vRocketList.addElement(cBullet);
		 cBullet.ActionStart(this, 0, vBarrelPos, vDir);
		}
		else CrashLog("[RocketCannonController.Fire] no bullet\n");
		if (sFXCombName != null)
		{
		  // real origin
		  ExecuteFX(sFXCombName, GetFireOrigin());
		}
		m_OwnerMesh.PlaySound(sSoundShoot, fMinShootSound, fMaxShootSound);
		m_OwnerMesh.MakeNoise(fNoiseShot, 2);

		if (m_CannonUser instanceof Player)
		{
			CameraPlayer cCamera = ((Player)m_CannonUser).Camera;
			SetShakeImpulse();
			//--- ShakeImpuls(ShakeImp, Time, Flipped)
			if (cCamera != null)
				cCamera.ShakeImpulse(vShakeImpulse, 7, false);
		}
	}

	java.util.Vector vRocketList = new java.util.Vector();

	String sRocketClassName = "Rocket";
}
