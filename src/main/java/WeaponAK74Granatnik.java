/**
 * Rifle with a secondary grenade mode. Primary fire goes through the inherited bullet path. When
 * bGrenadeMode is set, Fire routes to FireSecondary, which launches a projectile object created by
 * CreateRocket and configured from static blast defaults. Grenade ammo is counted from inventory
 * items whose type matches eBulletType2, which also drives a two-digit HUD counter. After each
 * grenade shot the weapon prepares the next projectile and resets itself to primary mode.
 */
public class WeaponAK74Granatnik extends WeaponBullet
{
	private static float sm_fDefaultDamage = 55.0f;
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange = 20000.0f;
	private static float sm_fDefaultBulletSpeed = 100000.0f;
	private static float sm_fDefaultRateOfFire = 500.0f;
	private static int sm_nDefaultCapacity = 30;
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio = 1.0f;

	static public void SetDamage(float fVal) { sm_fDefaultDamage = fVal; }
	static public void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage = fVal; }
	static public void SetRange(float fVal) { sm_fDefaultRange = fVal; }
	static public void SetBulletSpeed(float fVal) { sm_fDefaultBulletSpeed = fVal; }
	static public void SetFireRate(float fVal) { sm_fDefaultRateOfFire = fVal; }
	static public void SetMagCapacity(int nVal) { sm_nDefaultCapacity = nVal; }
	static public void SetEffectiveRange(float fVal) { sm_fDefaultEffectiveRange = fVal; }
	static public void SetDamageDropRatio(float fVal) { sm_fDefaultDamageDropRatio = fVal; }

	/**
	 * The burst delay and burst time defaults here differ from those of the sibling rifles.
	 */
	private static float sm_fAIBurstFireDelayDefault = 2.0f;
	private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	private static float sm_fAIBurstTimeDefault = 1.0f;
	private static float sm_fAIRandomBurstTimeDefault = 0.2f;

	static public void setaiburstfiredelay(float fVal) { sm_fAIBurstFireDelayDefault = fVal; }
	static public void setairandomburstfiredelay(float fVal) { sm_fAIRandomBurstFireDelayDefault = fVal; }
	static public void setaibursttime(float fVal) { sm_fAIBurstTimeDefault = fVal; }
	static public void setairandombursttime(float fVal) { sm_fAIRandomBurstTimeDefault = fVal; }


	private static float sm_fDefaultBulletDamage = 10.0f;
	private static float sm_fDefaultBulletDirectHitDamage = 0;
	/**
	 * Copied once at class load, so SetBulletDamage later does not change it.
	 */
	private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;
	private static float sm_fDefaultBulletBlastDamage = 1000.0f;
	/**
	 * Derived at class load as half the blast damage, 1000 / 2 = 500. Calling SetBulletBlastDamage
	 * afterwards does not update it.
	 */
	private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage/2f;
	private static float sm_fDefaultBulletBlastRadius = 1500.0f;

	static public void SetBulletDamage(float fVal) { sm_fDefaultBulletDamage = fVal; }
	static public void SetBulletDirectHitDamage(float fVal) { sm_fDefaultBulletDirectHitDamage = fVal; }
	static public void SetBulletPhysicsSimDamage(float fVal) { sm_fDefaultBulletPhysicsSimDamage = fVal; }
	static public void SetBulletBlastDamage(float fVal) { sm_fDefaultBulletBlastDamage = fVal; }
	static public void SetBulletPhysicsSimBlastDamage(float fVal) { sm_fDefaultBulletPhysicsSimBlastDamage = fVal; }
	static public void SetBulletBlastRadius(float fVal) { sm_fDefaultBulletBlastRadius = fVal; }

// grenade
	String		sRocketClassName = "GrenadeAK47";


	/**
	 * This constructor also turns off aiming and enables secondary fire. It sets the alternate
	 * sound names that FireSecondary plays.
	 */
	WeaponAK74Granatnik()
	{
	
	m_nAmmoHudType = 1;

		MeshName = "Data/Meshes/Weapons/AK74G30.3DA";
		m_nFireMode = 2;

		nType = 2;
		nWeaponSlot = 3;
		nCategoryIndex = 2;

		m_bAimCrossEnabled = false;
		m_bAimEnabled = false;

	nInvIndex = 8;
	sName = "&W_N_AK74Granatnik&";

	SetBaseAcc(1.8f);
	SetAimAcc(0.8f);
	SetRecoilAccChange(0.6f);
	SetAccuracyChangeSpeed(3.6f);

		SetBaseAccSP(1.2f);
		SetAimAccSP(0.4f);
		SetRecoilAccChangeSP(1.0f);
		SetAccuracyChangeSpeedSP(6.0f);
	SetParams();

		sFPPHandsClass = "FPPHandsAK74G30";

		nSoundShoot = 4;
		sSoundShoot = "Data/Sounds/weapons/AK_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/AKp_Fire";

		sSoundReload = "Data/Sounds/weapons/AK_Reload";
		sSoundEmpty = "Data/Sounds/weapons/AK_Click";

		sSoundShoot2 = "Data/Sounds/weapons/AKG_Fire";
		sSoundShootPlayer2 = "Data/Sounds/weapons/AKGp_Fire";

		sSoundReload2 = "Data/Sounds/weapons/AKG_Reload";
		sSoundEmpty2 = "Data/Sounds/weapons/AKG_Click";


		fMinShootSound = 400.0f;
		fMaxShootSound = 20000.0f;

		sFXCombName = "FXGrzebienRifle";
		sFXCombNamePlayer = "FXGrzebienRiflePlayer";

		m_bCanMeleeAttack = true;
		SetAIParams();
		fShootLightScale = 450.0f;

		m_bCanSecondaryFire = true;

	}

	protected void SetParams()
	{
		// recoil
		fRecoilShiftChange = 0.0125f;
		vRecoilShift = new Vector(1.0f, 0.7f, 0);

		fDamage = sm_fDefaultDamage;
		fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
		fRange = sm_fDefaultRange;
		fBulletSpeed = sm_fDefaultBulletSpeed;
		fRateOfFire = sm_fDefaultRateOfFire;
		eBulletType = 16;
		eBulletType2 = 27;
		nCapacity = sm_nDefaultCapacity;

		bMountable = true;

		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

		fNoiseShot = 7000.0f;
		fNoiseHit = 1000.0f;
	}

	private void SetAIParams()
	{
		
		nAIFireModes = 3;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	
	}
 /**
  * Records whether the secondary mode was requested, then delegates to the single-argument
  * StartFire.
  */
 public void StartFire( byte nMode, boolean bSecondary )
 {
	bSecondaryMode = bSecondary;
	StartFire( nMode );
	
 }

 /**
  * Sums nCount over every inventory object of category 1 whose eAmmoType equals eBulletType2. The
  * HUD shows the total as two digits: 7 becomes "07", 42 stays "42", and anything from 100 up
  * shows "99". nAmmoGrenades keeps the unclamped total.
  */
 void  SetGrenadesCounter()
 {		

	int i = 0;

		int nNumber = 0;
		java.util.Vector ammoVec = cInventory.GetInvObjects(1);
		for (i = 0; i < ammoVec.size(); i++)
			{
			if (((Ammo)ammoVec.elementAt(i)).eAmmoType == eBulletType2)
				{
				nNumber += ((Ammo)ammoVec.elementAt(i)).nCount;
				}
			}
		// Assumes the module is a ChromeModuleSingle whose main player is a PlayerHUD. Any other
		// type throws ClassCastException.
		UIStatic cCounter = ((PlayerHUD)((ChromeModuleSingle)GetModule()).GetMainPlayer()).HUD.GetHUDPlayer().m_cSecondCounter;
                if (nNumber < 10)
			cCounter.SetText("0"+nNumber);
		else if (nNumber < 100)
			cCounter.SetText(""+nNumber);
		else
			cCounter.SetText("99");
		
	nAmmoGrenades = nNumber;
 }	

	public void StartFire(byte nMode)
	{
		// Stops any ongoing fire and resets the shot count before looking at the current weapon
		// state.
		StopFire();
		nCurrentMode = nMode;
		nShots = 0;
		int iWeaponState = GetState();
		switch (iWeaponState)
		{
			case 128:
			{ 	// delay firing
				if (nMode == 2)
				{
					// Time left before the next shot is allowed. For example, with fDelay 0.12 and
					// 0.05 seconds since the last shot, the delayed start is scheduled in 0.07
					// seconds. A negative result is clamped to 0 so the call is made immediately.
					float fCoolDownTime = fDelay - (GetTime() - fLastShotT);
					if (fCoolDownTime < 0)
						fCoolDownTime = 0;
					CallMethodIn(METHOD_DelayedStartFire,fCoolDownTime);
				}
				else
					SendWeaponMessage(iWeaponState);
			}
			break;
			case 32:
							// In this state firing begins at once, without any scheduling.
							DelayedStartFire();
				break;

			// Every other state is passed on to SendWeaponMessage.
			default:
				SendWeaponMessage(iWeaponState);
				
		}
	}


	void Fire(Vector vAim)
	{
		if (Owner == null)
		{
			// Without an owner there is no fire origin, so the attempt is logged and cancelled.
			LogR(" " + this + " Fire() Owner == null! (bNetIsOwner:" + bNetIsOwner +")\n");
			CancelFire();
			return;
		}
		Vector vBarrelLocal = GetOwnerFireOrigin();
		Vector vDir = new Vector(vAim);
		vDir.Normalize();
		
		if (bShowFireTrace)
		{
			if (cFireTraceLaser == null)
			{
			// The debug trace is created lazily, on the first traced shot, and reused after that.
			// Each shot it is drawn 10000 units along the normalised aim from the barrel.
			cFireTraceLaser = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
			}
			Vector vEnd = new Vector(vDir);
			vEnd.Mul(10000);
			vEnd.Add(vBarrelLocal);
			cFireTraceLaser.PointFromTo(vBarrelLocal, vEnd);
		}

		// The grenade flag chooses the path. bSoundLastGrenade records which kind of shot was
		// fired last.
		if (!bGrenadeMode)
		{
			Fire(vBarrelLocal, vDir);
			bSoundLastGrenade = false;
		}
		else
		{
		FireSecondary(vBarrelLocal, vDir);
			bSoundLastGrenade = true;
	}
	}

	public String GetBulletClassName()
	{
	 return sRocketClassName;
	}

	/**
	 * Recreates the projectile when none exists or when it is no longer attached to a module.
	 */
	void	FireSecondary(Vector vBarrelPos, Vector vDir)
	{
		if ((cBullet == null) || (cBullet.GetModule() == null))
			{
			CreateRocket();
		}

		// Only one counter is decremented: a rifle round outside grenade mode, or a grenade inside
		// it.
		if (nAmmo > 0 && !bGrenadeMode)
			nAmmo--;
		else
			if (bGrenadeMode && nAmmoGrenades > 0){
			int i=0;
				nAmmoGrenades--;
			java.util.Vector ammoVec = cInventory.GetInvObjects(1);
				for (i = 0; i < ammoVec.size(); i++)
					if ( ((Ammo)ammoVec.elementAt(i)).eAmmoType == eBulletType2 && ((Ammo)ammoVec.elementAt(i)).nCount > 0) {
						((Ammo)ammoVec.elementAt(i)).nCount--;
						// Setting i to the size ends the loop, so only one matching item loses a
						// round. SetGrenadesCounter then recounts nAmmoGrenades from inventory.
						i = ammoVec.size();
					}	
				SetGrenadesCounter();
		}

		fLastShotT = GetTime();

		Vector vEnd = new Vector(vDir);
		vEnd.Add(vBarrelPos);

		if (cBullet != null)
		{
		if (Owner instanceof Player)
			cBullet.bPlayerShooter = true;

			cBullet.SetOwner(this);
			// Launches the prepared projectile from the barrel position along the direction, with
			// this weapon set as its owner.
			cBullet.ActionStart(this, 0, vBarrelPos, vDir);
		}
		else // error
			CrashLog("[WeaponHEX.Fire] no bullet\n");
		
		ChromeModule cModule = ((ChromeModule)GetModule());
		// The main player hears a direct wave when a player sound name is set. Every other case
		// gets a positional one-shot sound limited by the min and max shoot-sound distances.
		if (Owner == cModule.GetMainPlayer() && sSoundShootPlayer2.length() > 0)
		{// sound for player
				cModule.PlayWave(sSoundShootPlayer2+".wav");
		}
		else
		{
				AttachOneShotSound(sSoundShoot2, fMinShootSound, fMaxShootSound);
		}
		
		

		Owner.MakeNoise(fNoiseShot, 2);

		// prepare next bullet ;)
		CreateRocket();
		// After launch a fresh projectile is created, and the weapon returns to primary mode with
		// nCurrentMode 2. When the owner is a Player, the main player's nFiring is zeroed.
		StopFire();
		// reset state
		bSecondaryMode = false;
		bGrenadeMode = false;
		nCurrentMode = 2;
		if (Owner instanceof Player)
			{
				cModule.GetMainPlayer().nFiring = 0;
	}
	}


	boolean CanSecondaryFire(){

		// Returns true only for a Player owner. A null owner or any other owner gets false.
		if (Owner != null && Owner instanceof Player)
			return true;
// don't use for Npc in this weapon		
		return false;
			

	}


		void CreateRocket()
	{
		// A projectile is created only when Role is 4. Otherwise cBullet is left unchanged.
		if (Role == 4)
			{
			cBullet = (Bullet)CreateObject(sRocketClassName);
			if (cBullet != null)
			{
				cBullet.Init(this);
			// The cast requires sRocketClassName to name a GrenadeAK47 class, or it throws
			// ClassCastException.
			SetHEXBulletParams((GrenadeAK47)cBullet);
			}
			else
				LogD("ERROR:Rocket not created\n");
		}
	}
	/**
	 * Copies the six static projectile defaults onto the grenade. Changes made through the static
	 * setters therefore reach each projectile created afterwards.
	 */
	public void SetHEXBulletParams(GrenadeAK47 cProjectile)
	{
		cProjectile.fDamage = sm_fDefaultBulletDamage;
		cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
		cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
		cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
		cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
		cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
	}

	public void OnCreate()
	{
		super.OnCreate();
		// After the base OnCreate, it shows a message box with this object and its Owner on every
		// creation.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
		}




	/**
	 * Multiplier per body-part index: indices 0 to 3 give 0.76, 1.0, 0.34 and 0.34. Any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	private static float[] sm_aDammageMods = { 0.76f, 1.0f, 0.34f, 0.34f };
	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}



}
