/**
 * Fire controller for the MG42 that adds heat, ammo and a looping shot sound to CannonController.
 * Each Fire heats the weapon, and at full heat it stops and marks it overheated; StopFire then
 * schedules CoolDown every 0.33 s until heat reaches zero. Ammo drops per shot and a deferred
 * Reload refills it. Cover fire runs CoverFireDo at the rate of fire, pausing in bursts.
 */
public class CannonControllerMG42 extends CannonController  {
	public int m_nSoundLoopId = -1;
	String m_sShotLoopSound	= "";
	String m_sShotLoopSoundPlayer = "";
	String m_sShotLoopEndSound = "";
	String m_sShotLoopEndSoundPlayer = "";
	
	WeaponMG42		m_Weapon = null;
	
	protected float GetDamageModiffier(int nBodyPart)
	{
		return 1.0f;
	}
	
	/**
	 * Each call subtracts fCoolDownRatio, clears the overheated flag once heat falls below 0.9,
	 * and unschedules itself when heat reaches zero.
	 */
	public void CoolDown()
	{
		if( m_Weapon==null )
			return;
		
		m_Weapon.m_fWeaponHeat -= m_Weapon.fCoolDownRatio;
		if( m_Weapon.m_fWeaponHeat <= 0.0f ) 
		{
			m_Weapon.m_fWeaponHeat = 0;
			DisableCallMethod("CoolDown");
		}
		else if( m_Weapon.m_fWeaponHeat < 0.9f ) 
			m_Weapon.bOverheated = false;
		
		if(Owner instanceof Player)
			((Player)Owner).GetHud().UpdateWeaponHeatProgress(m_Weapon.m_fWeaponHeat);
	}
 	
	public void HeatUp(){

		// Only a Player owner whose weapon is not already overheated builds heat here.
		if(Owner instanceof Player && !m_Weapon.bOverheated)
			;
		else
			return;
	
		DisableCallMethod("CoolDown");
		m_Weapon.m_fWeaponHeat += m_Weapon.fHeatUpRatio;
		if(m_Weapon.m_fWeaponHeat > 1.0f) m_Weapon.m_fWeaponHeat =1.0f;
		// Heat is clamped to 1.0, and above 0.99 firing halts and the weapon is marked overheated;
		// CoolDown clears that only below 0.9, leaving a band where the weapon stays locked.
		if( m_Weapon.m_fWeaponHeat > 0.99f )
		{
			StopFire();
			m_Weapon.bOverheated = true;
		}
		
		
		if(Owner instanceof Player)
			((Player)Owner).GetHud().UpdateWeaponHeatProgress(m_Weapon.m_fWeaponHeat);
	}
	
	
	protected void FireModeSingle()
	{
		m_Weapon = (WeaponMG42)m_OwnerMesh;
		super.FireModeSingle();
	}
	
	public void Fire(Vector vBarrel, Vector vDir)
	{
		HeatUp();
		
		if( m_CannonUser instanceof Player &&  ((Player)m_CannonUser).bIsFriendOnTarget )
		{
			StopFire();
			return;
		}

		if(m_Weapon.bOverheated){
			PlayOverheatSound();
			StopFire();
			return;
		}
		// While the cover-fire pause flag is set, non-player users skip the shot; a Player clears
		// the flag and fires.
		if(  m_bDoNotFirePleeeez ){
			if(m_CannonUser==null || ! (m_CannonUser instanceof Player) )
				return;
			m_bDoNotFirePleeeez = false;
		}
		
		if (!m_Weapon.m_bInfiniteAmmo)
		{
			m_Weapon.m_nAmmo--;
			
			m_Weapon.UpdateHudAmmo();
			
			// On the shot that empties the clip, no bullet is fired; firing stops and Reload
			// refills to m_nClipSize 0.1 s later.
			if (m_Weapon.m_nAmmo <= 0)
			{
				StopFire();
				CallMethodIn("Reload",0.1f);
				return;
			}
		}
		
		ExecuteFXBarrel();
		PlayShotSound();
		super.FireBullet(vBarrel, vDir);
	}
	
	public void Reload(){
		DisableCallMethod("Reload");
		m_Weapon.m_nAmmo = m_Weapon.m_nClipSize;
		m_Weapon.UpdateHudAmmo();
	}
	
	float FireBullet(Vector vBarrel, Vector vDir)
	{
		if(m_OwnerMesh instanceof ChromeActor)
			cFBMesh = ((ChromeActor)(m_OwnerMesh));
		
		cHitOwner = ((ChromeActor)(m_OwnerMesh));
		
		if (m_CannonUser instanceof Player)
		{
			Player cPlayer = (Player)m_CannonUser;
			CameraPlayer cCamera = cPlayer.Camera;
			SetShakeImpulse();
			if (cCamera != null) cCamera.ShakeImpulse(vShakeImpulse, 6, false); 
		}
		
		// disable shadow cast when shooting
		int iFlags = 0;
		if (m_OwnerMesh!=null)
		{
			iFlags = m_OwnerMesh.GetFlags();
			m_OwnerMesh.ClearFlag(8);
		}

		float fDist = super.FireBullet(vBarrel, vDir);

		if(m_OwnerMesh!=null)
		{
			// Restores the flags saved before the shot, so the cleared bit is off only during
			// super.FireBullet.
			m_OwnerMesh.SetFlags(iFlags);
		}
		
		return fDist;
	}
	
	public void CoverFireStart(float fTime, boolean bContFire, int nBulletsInRow, int nBUlletsInPause)
	{
		m_bContFire = bContFire;
		nPrzerwaPo = nBulletsInRow;
		nPrzerwa = nBUlletsInPause;
		if(m_bContFire)
		{
			nPrzerwaPo = 1000;
			nPrzerwa = 1;
		}
		
		// Cancels any running schedule first; the interval is 60/fRateOfFire seconds, e.g. 600
		// rounds per minute gives 0.1 s, and times under 1 s get no automatic stop.
		CoverFireStop();
		if(fTime<1.0f)
			CallMethodEvery("CoverFireDo", 60.0f/fRateOfFire);
		else
		{
			CallMethodIn("CoverFireStop", fTime);
			CallMethodEvery("CoverFireDo", 60.0f/fRateOfFire);
		}
	}
	
	public void CoverFireStop()
	{
		DisableCallMethod("CoverFireDo");
	}

	int nLicznikSerii = 0;
	int nPrzerwaPo = 20;
	int nPrzerwa = 10;
	public void CoverFireDo()
	{
		if(nLicznikSerii<0 || m_bContFire)
			nLicznikSerii = 0;
		if(m_CannonUser==null || m_CannonUser.bDead)
		{
			CoverFireStop();	
		}
		else
		{
			// With nPrzerwaPo 20 and nPrzerwa 10, counts 0-19 allow fire, count 20 stashes the
			// target waypoint in cTmpWaypointTarget and sets m_bDoNotFirePleeeez, counts up to 30
			// stay paused, and at 31 the counter resets and the target is restored.
			if ( nLicznikSerii<nPrzerwaPo ) 
				m_bDoNotFirePleeeez = false;
			else if(m_TargetWaypoint!=null)
			{
				cTmpWaypointTarget = m_TargetWaypoint;
				m_TargetWaypoint = null;
				m_bDoNotFirePleeeez = true;
			}
			if ( nLicznikSerii>nPrzerwaPo + nPrzerwa ) 
			{
				nLicznikSerii = 0;
				m_bDoNotFirePleeeez = false;
				m_TargetWaypoint = cTmpWaypointTarget;
			}
		}
		nLicznikSerii++;
	}
	
	public void SetShotSoundLoop(String sInitialShotSoundLoop)
	{
		m_sShotLoopSound = sInitialShotSoundLoop;
	}	
	
	public void SetShotSoundLoopPlayer(String sInitialShotSoundLoopPlayer)
	{
		m_sShotLoopSoundPlayer = sInitialShotSoundLoopPlayer;
	}
	
	public void SetShotSoundLoopEnd(String sInitialShotSoundLoop)
	{
		m_sShotLoopEndSound = sInitialShotSoundLoop;
	}
	
	public void SetShotSoundLoopEndPlayer(String sInitialShotSoundLoopPlayer)
	{
		m_sShotLoopEndSoundPlayer= sInitialShotSoundLoopPlayer;
	}
	
	protected void PlayShotSound()
	{
		if(m_nSoundLoopId>=0)
			return;
		if( Owner instanceof Player )
			 m_nSoundLoopId = AttachSound(m_sShotLoopSoundPlayer);
		else   {
			 m_nSoundLoopId = AttachSound(m_sShotLoopSound, fMinShootSound, fMaxShootSound); 
		}
	}
	
	protected void PlayOverheatSound()
	{
		if(m_nSoundLoopId>=0)
			return;
		// For a Player the overheat sound plays once instead of being attached, so m_nSoundLoopId
		// stays unset.
		if( Owner instanceof Player ) 
			PlaySound(m_Weapon.m_sInitialOverHeatSound, fMinShootSound, fMaxShootSound);
		else   {
			 m_nSoundLoopId = AttachSound(m_Weapon.m_sInitialOverHeatSound, fMinShootSound, fMaxShootSound); 
		}
	}
	
	protected void StopShotSound(boolean bPlayLoopEnd)
	{
		if(m_nSoundLoopId<0)
			return;
		
		StopSound(m_nSoundLoopId);
		m_nSoundLoopId = -1;
		if( bPlayLoopEnd )
		{
			if( Owner instanceof Player )
				AttachOneShotSound(m_sShotLoopEndSoundPlayer);
			else
				m_OwnerMesh.PlaySound(m_sShotLoopEndSound, fMinShootSound, fMaxShootSound);
		}
	}
	
	public void StopFire(){
			if(m_Weapon == null)
				m_Weapon = (WeaponMG42)m_OwnerMesh;
	
		super.StopFire();
		// The loop-end sound is skipped when the stop comes from overheating.
		StopShotSound(!m_Weapon.bOverheated);
		
		
		CallMethodEvery("CoolDown", 0.33f);
	}
	
	
	

	public void SGSaveChunk(FileChunk cFCParent)
	{
		StopFire();
		super.SGSaveChunk(cFCParent);
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();

		m_Weapon = (WeaponMG42)m_OwnerMesh;
		m_Weapon.m_nAmmo = 100; 
	}
	
	
}
