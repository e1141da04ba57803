//==================================================================================================
public class GrenadeClusterPiece extends Grenade
{
	/**
	 * Base detonation delay. The constructor copies it into fExplodeTime, and OnCreate then adds a
	 * random amount per instance.
	 */
	float _LIFE_TIME = 1.75f;
	
	float	fFXUpdateTime  = 0.125f;
	public String 	sFXSmokeName = "FXClusterPieceSmoke";
	
	//===============================================================================================
	GrenadeClusterPiece()
	{
		MeshName 			= "Data/Meshes/Weapons/grenade_cluster_part.3DA";
		fHealth				= 1000;
		fDamage 			= 10;
		// The physics-simulation damage values are copied from the gameplay values at this point,
		// not linked. Changing fDamage or fBlastDamage means moving these copies with them.
		fPhysicsSimDamage 	= fDamage;
		fDirectHitDamage	= 0.0f;
		fBlastDamage 		= 500;
		fPhysicsSimBlastDamage = fBlastDamage;
		fBlastRadius 		= 500;
		
		fStartSpeed 		= 100; //force on start
		sSoundExplodeName 	= "Data/Sounds/weapons/GrenadeExplosion";

		// Spec. explosion fx
		sFXHitName 			= "FXBlowBarrelSmall";
		
		fExplodeTime 		= _LIFE_TIME;
		
		fLightScaleExplosion = 600.0f;
		fLightScaleFlight = 100.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();

		// This is recomputed after super.OnCreate, so each piece gets its own delay; for example,
		// a random amount of 0.3 makes the piece explode at 2.05.
		fExplodeTime = _LIFE_TIME + RandomFloat( 0.5f );
		
		EnableRendering(false);
	}
	
	//===============================================================================================
	public class Flying extends Grenade.Flying
	{
		public void OnCollisionFullInfo( ControlObject Col, Vector vPos,Vector vNormal ) 
		{
			super.OnCollisionFullInfo(Col,vPos,vNormal);
			// Only a collision with a ChromeActor triggers detonation here. Any other collision is
			// left to the base Flying handling.
			if (Col!=null)
				if ( Col instanceof ChromeActor )
				{
					// The explosion is deferred to the end of the frame rather than run inside the
					// collision callback.
					CallOnFrameEnd("Explode");

				}
		}
		public void OnFrame()
		{
			super.OnFrame();

			// Smoke is requested on every flying frame, and FXUpdate is the only place that emits
			// it.
			FXUpdate();
		}
	}
	
	/**
	 * Game time of the last smoke emission. It starts at zero, so a first call at time zero is
	 * skipped.
	 */
	float fLastFxTime  = 0.00f;
	void FXUpdate()
	{
		float fTime = GetTime();
		
		// at most one smoke effect per frame
		if ( fLastFxTime == fTime )
			return;
			
		fLastFxTime = fTime;
		
		ExecuteFX( sFXSmokeName, GetPosition() );			
	}
    void ExplosionSpecialEffects()
    {
        if(!bNoLight)
        {
	    	// The light is detached while keeping its world position, so it stays at the blast
	    	// point. It is then given the explosion scale and deleted after
	    	// fExplosionLightLifeTime.
	    	cDynLight.DetachFromParentAndKeepWorldPos();
	    	cDynLight.SetScale(new Vector(1.0f/fLightScaleFlight, 1.0f/fLightScaleFlight, 1.0f
					/fLightScaleFlight));
	    	cDynLight.SetScale(fLightScaleExplosion, fLightScaleExplosion
					, fLightScaleExplosion);
			cDynLight.CallMethodIn("delete", fExplosionLightLifeTime);
		}
       
		Vector vPos = GetPosition();
        ExecuteFX(sFXHitName, vPos);
		PlaySound(sSoundExplodeName,vPos);

    }
}
//==================================================================================================
