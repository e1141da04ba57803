/**
 * Serves as the base for weapons that fire one pre-created projectile per shot. CreateRocket
 * builds that projectile into cBullet on creation, after Clean and after each Fire, and Fire
 * launches it. Subclasses choose the projectile class through sRocketClassName and set its values
 * through SetHEXBulletParams.
 */
public class WeaponHEX extends Weapon
{
	WeaponHEX()
	{
		m_bShowFXBeam = false;
		nWeaponSlot = 5;
		m_fDefaultDamageModdifier = 1.0f;
	}
	
    public void OnCreate()
	{
		super.OnCreate();
		CreateRocket();
	}

	String sRocketClassName = "Rocket"; 
	void CreateRocket()
	{
		// Projectiles are created only when Role is 4; otherwise cBullet keeps its current value.
		if(Role == 4)
		{
			cBullet = (Rocket) CreateObject(sRocketClassName);
			if(cBullet != null) 
			{
				if( Owner instanceof Player )
					cBullet.bPlayerShooter = true;
				cBullet.Init(this);
				SetHEXBulletParams((Rocket)cBullet);
			}
			else LogD("ERROR:Rocket not created\n");
		}
	}
	
	void Clean()
	{
		super.Clean();
		if( cBullet == null )
			CreateRocket();
	}
		
	void Fire(Vector vBarrelPos, Vector vDir)
	{
		// Recreates the projectile if it is missing or its module is null, so the shot has
		// something to launch.
		if( cBullet==null || cBullet.GetModule()==null )
			CreateRocket();
		super.Fire(vBarrelPos, vDir);
		Vector vEnd = new Vector(vDir);
		vEnd.Add(vBarrelPos);
		if(cBullet != null)
		{
			if( Owner instanceof Player ) 
				cBullet.bPlayerShooter = true;
			cBullet.SetOwner(this); 
			cBullet.ActionStart(this, 0, vBarrelPos, vDir);
		}
		else CrashLog("[WeaponHEX.Fire] no bullet\n");
		if(sFXCombName !=null)
			OwnerExecuteFXBarrel(sFXCombName);
		ChromeModule cModule = (ChromeModule)GetModule();
		// The main player hears the player-specific wave directly when one is set; otherwise a
		// one-shot sound is attached using the min and max shoot-sound values.
		if( Owner==cModule.GetMainPlayer() && sSoundShootPlayer.length()>0 )
			cModule.PlayWave(sSoundShootPlayer+".wav");
		else
			AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
		Owner.MakeNoise(fNoiseShot, 2);
		// Builds the next projectile right after launching this one, ready for the following shot.
		CreateRocket();
		SpawnReloadingSound();
	}   
	
	String m_sReloadingSound = null;
	float m_fReloadingSoundDuration = 0;
	void SpawnReloadingSound()
	{
		if( m_sReloadingSound!=null )
		{
			if( m_fReloadingSoundDuration==0 )
				m_fReloadingSoundDuration = GetWaveDuration(m_sReloadingSound);
			// Schedules the sound so that it ends as fDelay runs out: with fDelay 2.0 and a
			// duration of 0.5, it starts after 1.5. If the sound is as long as fDelay or longer,
			// nothing is scheduled.
			float fSpawn = fDelay - m_fReloadingSoundDuration;
			if( fSpawn>0 )
				CallMethodIn("SpawnReloadingSoundDo", fSpawn);
		}
	}	
	void SpawnReloadingSoundDo()
	{
		if( m_sReloadingSound!=null )
			AttachOneShotSound(m_sReloadingSound);
	}	
	void OwnerExecuteFXBarrel(String slocalFXCombName)
	{
		Owner.ExecuteFXBarrel(slocalFXCombName);
	}
	
	String  GetInfoString() 
	{ 
		if( cBullet==null )
			cBullet = (Bullet) GetObjectOfClass(sRocketClassName);
		String range = "";
		if( cBullet instanceof Rocket )
		{
			float fRange1 = ((Rocket)cBullet).fRange;
			range = Text.Get("&W_D_RANGE&");
			// Range is divided by 100 and truncated, so 30000 becomes "300m"; if cBullet is not a
			// Rocket, the range line stays empty.
			range += String.valueOf((int)(fRange1/100))+"m";
		}
		return Text.Get("&W_D_AMMO&") + EAmmoType.GetAmmoName(eBulletType) +"\n" 
				+Text.Get("&W_D_CAPACITY&") + String.valueOf(nCapacity) +"\n" 
				+Text.Get("&W_D_DAMAGE&") + String.valueOf((int)cBullet.fBlastDamage) +"\n" 
				+range;
	}	    	
	void SetSendClientAmmoMode()	{ bSendClientAmmoReliable = true; }
	void ApplyNetParams() 
	{
	}
    
    public void SetHEXBulletParams(Rocket cProjectile)
	{
		
	}
    protected float GetDamageModiffier(int nBodyPart)
    {
    	return 1.0f;
    }
}
