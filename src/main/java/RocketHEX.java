/**
 * Defines a fast, unguided projectile with no visible mesh. Flying turns rendering off, and any
 * collision except with the owner explodes it. Actors that are hit also take direct bullet damage
 * when Role is 4. FXUpdate lays smoke puffs at fixed spacing along the path travelled since the
 * last update.
 */
public class RocketHEX extends Rocket
{
	RocketHEX()
	{
		super();

		// Bullet properties

		bNoLight		    = true;
    fFXUpdateTime = 0.01f;
    bNoLight			= true;
		MeshName			= "Data/interface/Zarowka.3DA";

		fHealth				= 1.0f;

    fStartSpeed			= 7000.0f;

    fDamage				= 300.0f;
		fPhysicsSimDamage	= 1000.0f;
    fBlastDamage		= 400.0f;
    // A direct hit uses the blast value, 400.
    fDirectHitDamage = fBlastDamage;
		fPhysicsSimBlastDamage = 1000.0f;
    fBlastRadius		= 600.0f;
		
		fExplosionNoiseDistance = 2000.0f;
		fTimeToLive			= 2.0f;

		// Visible properties
    sFXHitName		= "FXBlowRocketHEX";
    sFXSmokeName	= "FXRocketHEXSmoke";
		sSoundExplodeName = "Data/Sounds/weapons/RocketExplosion.wav";
		
		fSpeedUpdateTimer	= 0.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();
	}

	public class Flying extends Rocket.Flying
	{
		public void OnEnter()
		{
			super.OnEnter();

			EnableRendering(false);//No mesh seen
		}

		public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
		{
			if (Col == Owner) return;//nie ma strzallow samobojkow

			if (Col instanceof Actor)
			{
  				// The normal is negated in place before it is passed as the damage direction.
  				vNormal.Negate();
				if (Role == 4)
				{
					Col.TakeDamage(fDamage, fPhysicsSimDamage, Owner, vPoint, vNormal, -1, EnumDamageType._BULLET);
				}
			}

			Explode();
		}

		void FXUpdate()
		{
			float fTime = GetTime();
			// Several calls within the same time step produce only one update.
			if (fLastFxTime == fTime) return; // Avoiding multiple calls

			fLastFxTime = fTime;

			Vector vPos = GetPosition();
			Vector vDir = new Vector(vPos);
			vDir.Sub(vLastUpdatePos);
			float fLen = vDir.Len();
			vDir.Normalize();
			vDir.Mul(fFXUpdateDist);

			// Example with a spacing of 100 and 250 units travelled: puffs appear at the old
			// position and 100 beyond it, vLastUpdatePos advances 200, and the remaining 50
			// carries over.
			while (fLen > fFXUpdateDist)
			{
				ExecuteFX(sFXSmokeName, vLastUpdatePos);
				fLen -= fFXUpdateDist;
				vLastUpdatePos.Add(vDir);
			}

			// The chain stops once the rocket has exploded.
			if (!bExploded) CallMethodIn("FXUpdate", fFXUpdateTime);
		}
	}

	void ExplosionSpecialEffects()
	{
		Vector vPos = GetPosition();
		ExecuteFX(sFXHitName, vPos);

		PlaySound(sSoundExplodeName, vPos);
	}
}
