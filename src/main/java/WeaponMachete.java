//----------------------------------------------------------------
public class WeaponMachete extends Weapon
{
	/**
	 * Delay between damage sweeps, and the most sweeps one swing can trigger through the
	 * no-argument MakeDamage.
	 */
	static float _DAMAGE_DELAY = 0.1f;
	static int _DAMAGE_TRIALS = 5;

	int nDamageTrial = 0;
	
	float fRangeDir = 20.0f;
	/**
	 * Holds the cosine of fRangeDir once the constructor runs: cos 20° is about 0.94, so
	 * MakeDamage hits pawns within 20° either side of the swing direction.
	 */
	float fRangeDirCos = fRangeDir;
	float m_fDamageDelay = -1.0f;
		
	public void OnCreate()	// not meant to be created, only taken from the inventory
	{
		super.OnCreate();

		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}
	
	WeaponMachete()	// constructor
	{
		MeshName = "Data/Meshes/Weapons/Maczeta.3DA";
		m_nFireMode		= 2;
		m_bCanSecondaryFire = true;
		
		m_bCanSwitchFireMode = false;
		
		nType = 4;
		nWeaponSlot = 0;
		sVisibleSlot = "ID_WEAPON_GROUP_1_1";
		nCategoryIndex = 2;
		nInvIndex = 21;
		sName = "&W_N_MACHETE&";
		sInfo = "&W_D_MACHETE&";
		sTexFileName = null;
		nOnTexPosX = 35.0f*4.0f;
		nOnTexPosY = 0.0f;
		nTexSizeX  = 256;
		nTexSizeY  = 256;
		nCellsHeight = 1;
		nCellsWidth = 4;
		
		SetBaseAcc(1.0f);
		fRunJumpAccChange = 0.0f;
		fDuckSnakeAccChange = 0.0f;
		fWalkSnakeAccChange = 0.0f;
		SetAimAcc(0.0f);
		SetRecoilAccChange(0.0f);
		
		vRecoilShift = new Vector(0.0f, 0.0f, 0.0f);
		fDamage = 150.0f;
		fPhysicsSimDamage = 10.0f;
		fRange  = 180.0f;
		fRateOfFire = 50.0f;
		eBulletType = 9;

		fNoiseShot = 300.0f;
		fNoiseHit = 500.0f;
		sFPPHandsClass = "FPPHandsMachete";
		
		sSoundShoot = "Data/Sounds/weapons/knife_slash1.wav";
		sFXCombName = "FXGrzebienH01";
		
		bLocked = false;

		m_fDamageDelay = _DAMAGE_DELAY;

		m_bShowFXBeam = false;

		fRangeDirCos = (float)Math.cos(Math.toRadians(fRangeDir));
		
		// AI Params
		m_bAimEnabled = false;
		m_bReloadEnabled = false;
	}
	
	String GetInfoString()
	{
		// Range is shown in whole meters: fRange 180 / 100 gives 1.8, cut to 1m.
		return Text.Get("&W_D_AMMO&")+"N/A" + "\n" + 
				Text.Get("&W_D_CAPACITY&")+"N/A" + "\n" + 
				Text.Get("&W_D_DAMAGE&")+(int)fDamage + "\n" +
				Text.Get("&W_D_RANGE&")+(int)(fRange/100.0f)+"m";
	}

	void Fire(Vector vBarrel, Vector vDir)
	{
		nDamageTrial = 0;

		super.Fire(vBarrel, vDir);
		nAmmo++;
		AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
		Owner.MakeNoise(fNoiseShot, 2);
		
		MakeDamageInTime(m_fDamageDelay, vBarrel, vDir);
	}

	/**
	 * A negative delay sweeps at once; otherwise the vectors are kept in fields for the
	 * no-argument MakeDamage, which CallMethodIn runs after the delay.
	 */
	void MakeDamageInTime(float fTimeDelay, Vector vBarrel, Vector vDir)
	{
		if (fTimeDelay < 0.0f)
		{
			MakeDamage(new Vector(vBarrel), new Vector(vDir));
		}
		else
		{
			m_vBarrel = new Vector(vBarrel);
			m_vDir = new Vector(vDir);

			CallMethodIn("MakeDamage", fTimeDelay);
		}
	}

	Vector m_vBarrel = null;
	Vector m_vDir = null;

	void MakeDamage()
	{
		// Cancels any still-pending scheduled call before counting. With the 0.1 delay up to five
		// sweeps run, at 0.1, 0.2 ... 0.5 after the swing; the sixth call does nothing, so a swing
		// that keeps missing stops there.
		DisableCallMethod("MakeDamage");
		nDamageTrial++;

		if (nDamageTrial <= _DAMAGE_TRIALS)
		{
			MakeDamage(m_vBarrel, m_vDir);
		}
	}
	
	void MakeDamage(Vector vBarrel, Vector vDir)
	{
		// Only horizontal direction counts: the Y parts are zeroed before normalizing, so height
		// differences within fRange do not change the hit test. The passed vectors are changed in
		// place.
		ControlObject[] aVictims = GetObjectsInRadiusFromClass(fRange, "Pawn");
		vBarrel.fY = 0.0f;
		vDir.fY = 0.0f;
		vDir.Normalize();
		
		boolean bHit = false;

		for (int i = 0; i < aVictims.length; i++)
		{
			if (aVictims[i] == Owner)
				continue;
			
			Vector vDirToVictim = aVictims[i].GetPosition();
			vDirToVictim.fY = 0.0f;
			vDirToVictim.Sub(vBarrel);
			vDirToVictim.Normalize(); 

			// The dot of two unit vectors is the cosine of their angle: a victim 10° off gives
			// 0.98 > 0.94 and is hit, one 30° off gives 0.87 and is missed.
			if (vDir.Dot(vDirToVictim) > fRangeDirCos)
			{
				bHit = true;
				((Pawn)aVictims[i]).TakeDamage(fDamage,
						fPhysicsSimDamage,
						Owner, 
						null,
						Owner.GetForwardVector(), 
						1,
						EnumDamageType._KNIFE);
			}
		}

		// nothing hit yet, try again after the delay
		if (!bHit)
		{
			// A sweep that hits any pawn schedules nothing more, so one swing damages pawns in at
			// most one sweep.
			CallMethodIn("MakeDamage", m_fDamageDelay);
		}
	}
	
	void OnRemoveFromInventory() 
	{
		super.OnRemoveFromInventory();
		// Stops pending sweeps so a removed weapon deals no delayed damage.
		DisableCallMethod("MakeDamage");
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[WeaponKnife.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// Chunk 1657 holds the base data followed by nDamageTrial, the order SGSaveChunk writes; a
		// chunk with another ID loads nothing, not even the base data.
		if(cFC.GetID() == 1657)
		{
			super.SGLoadChunk(cFC);
			nDamageTrial = cFC.LoadInt();
		}

		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WeaponKnife.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1657, cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveInt(nDamageTrial);
		
		cFC.delete();
	}
			
	void CheatGiveAmmo() 
	{		
	}
	
	void ApplyNetParams()
	{
	}

}
//----------------------------------------------------------------
