/*
	nie dziedziczy z Bullet, sztandardowych RocketProjectile
 */
public class GrenadeCannonController extends CannonController
{
	/**
	 * Every bullet fired by Fire is appended here; nothing in this class removes them.
	 */
	java.util.Vector vRocketList = new java.util.Vector();

	String sRocketClassName = "Rocket";

	GrenadeCannonController()
	{
		eBulletType = 5;
		fShakeImpulseForce = 2000;
		m_fHorizAngSpeed = 500;
	}

	public void OnCreate()
	{
		super.OnCreate();

		sFXCombName = "FXRocketCombSmoke";
		sSoundShoot = "Data/Sounds/weapons/karabin_ppanc_fire";
		m_fHorizAngSpeed = 500;
	}

	void CreateRocket()
	{
		// Builds a rocket only when Role is 4. Its blast damage and range come from the owner cast
		// to VehicleAttacker. Otherwise cBullet keeps its earlier value, which Fire then launches
		// again.
		if (Role == 4)
		{
			Rocket cRocket = (Rocket) CreateObject(sRocketClassName);
			if (cRocket != null)
			{
				cRocket.fDamage = 0;
				cRocket.fBlastDamage = ((VehicleAttacker)m_OwnerMesh).fFireDamage;
				cRocket.fRange = ((VehicleAttacker)m_OwnerMesh).fFireRange;

				cRocket.Init(this, (ChromeActor)m_OwnerMesh);
				cBullet = cRocket;
			}
			else
				LogD("ERROR:Rocket not created\n");
		}

		m_fHorizAngSpeed = 500;
	}

	void SetShakeImpulse()
	{
		// Y and Z get the full force with a random sign, ±2000 at the default. X is force / 100,
		// which is 20, times RandomFloat(-1, 2).
		vShakeImpulse.Set
		(
			fShakeImpulseForce / 100 * RandomFloat(-1, 2),
			RandomFloat(1) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce,
			RandomFloat(1) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce
		);
	}

	void Fire(Vector vBarrelPos, Vector vDir)
	{
		// The shot time is recorded even when no bullet exists. The muzzle effect, sound and noise
		// still play in that case.
		CreateRocket();
		fLastShotT = GetTime();

		if (cBullet != null)
		{
			vRocketList.addElement(cBullet);
			cBullet.ActionStart(this, 0, vBarrelPos, vDir);
		}
		else
			CrashLog("[RocketCannonController.Fire] no bullet\n");

		if (sFXCombName != null)
		{
			ExecuteFX(sFXCombName, GetFireOrigin());
		}

		m_OwnerMesh.PlaySound(sSoundShoot, fMinShootSound, fMaxShootSound);

		m_OwnerMesh.MakeNoise(fNoiseShot, 2);

		// Only a Player user gets a camera shake, and only if that player has a camera.
		if (m_CannonUser instanceof Player)
		{
			CameraPlayer cCamera = ((Player)m_CannonUser).Camera;
			SetShakeImpulse();

			if (cCamera != null)
			{
				cCamera.ShakeImpulse(vShakeImpulse, 7, false);
			}
		}
	}
};
