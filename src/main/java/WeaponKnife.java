/**
 * Implements a melee strike that lands a short delay after each swing. Fire resets nDamageTrial
 * and schedules MakeDamage through MakeDamageInTime, which keeps copies of the aim vectors.
 * MakeDamage hurts every Pawn other than the owner that lies within fRange and within fRangeDir
 * degrees of the flattened aim. A pass that hits nobody is rescheduled after m_fDamageDelay. The
 * parameterless MakeDamage counts the passes, so at most _DAMAGE_TRIALS of them run per swing.
 */
public class WeaponKnife extends Weapon
{
	static float _DAMAGE_DELAY = 0.1f;
	static int _DAMAGE_TRIALS = 5;
	
	int nDamageTrial = 0;
	
	float fRangeDir = 20f;
	float fRangeDirCos = 20f;
	
	float m_fDamageDelay = -1f;
	
	WeaponKnife()
	{
		MeshName = "Data/Meshes/Weapons/luger.3DA";
		m_nFireMode = 2;
		m_bCanSecondaryFire = true;
		m_bCanSwitchFireMode = false;
		
		nType = 4;
		nWeaponSlot = 0;
		sVisibleSlot = "ID_WEAPON_GROUP_1_0";			//melee - 1 slot
		nCategoryIndex = 0;
		

				
		nInvIndex = 1;
		sName = "&W_N_KNIFE&";
		sInfo = "&W_D_KNIFE&";
		
		sTexFileName = null;
		nOnTexPosX = 560 * 0.25f;
		nOnTexPosY = 0;
		nTexSizeX  = 256f;
		nTexSizeY  = 256f;
		nCellsHeight = 1;
		nCellsWidth  = 4;		
		SetBaseAcc(1f);
		fRunJumpAccChange = 0;
		fDuckSnakeAccChange = 0;
		fWalkSnakeAccChange = 0;
		
		SetAimAcc(0f);
		SetRecoilAccChange(0f);
		
		vRecoilShift = new Vector(0,0,0);

		fDamage = 150f;
		fPhysicsSimDamage = 10f;
		fRange = 180f;
		fRateOfFire = 50.f;
		eBulletType = 9;

		fNoiseShot = 300f;
		fNoiseHit = 500f;

		sFPPHandsClass = "FPPHandsKnife";
		sSoundShoot = "Data/Sounds/weapons/knife_slash1.wav";
		sFXCombName = "FXGrzebienH01";
		bLocked = false;
		
		m_fDamageDelay = _DAMAGE_DELAY;
		m_bShowFXBeam = false;
		
		// The cosine is stored so MakeDamage can compare a dot product directly. 20 degrees gives
		// about 0.94, so only targets within 20 degrees either side of the aim count.
		fRangeDirCos = (float) Math.cos(Math.toRadians(fRangeDir));
		m_bAimEnabled = false;
		m_bReloadEnabled = false;
	}

	String GetInfoString()
	{
		// Range is shown in whole metres as fRange/100 truncated, so 180 becomes 1m.
		return (Text.Get("&W_D_AMMO&")+
				"N/A"+"\n"+
				Text.Get("&W_D_CAPACITY&")+
				"N/A"+"\n"+
				Text.Get("&W_D_DAMAGE&")+
				String.valueOf((int)(fDamage))+"\n"+
				Text.Get("&W_D_RANGE&")+
				String.valueOf((int)(fRange/100f))+"m"
				);
	}
	
	void Fire(Vector vBarrel, Vector vDir)
	{
		// Each swing starts a fresh retry budget; without this reset, a counter left above
		// _DAMAGE_TRIALS would let no pass run.
		nDamageTrial = 0;
		super.Fire(vBarrel, vDir);
		nAmmo++;
		AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
		Owner.MakeNoise(fNoiseShot, 2);
		
		MakeDamageInTime(m_fDamageDelay, vBarrel, vDir);
	} // Fire
	
	void MakeDamageInTime(float fTimeDelay, Vector vBarrel, Vector vDir) 
	{
		// A negative delay applies damage at once to fresh copies. Otherwise copies are kept in
		// m_vBarrel and m_vDir, because MakeDamage flattens its vectors in place and the caller's
		// vectors must stay unchanged.
		if (fTimeDelay < 0.0f)
			MakeDamage(new Vector(vBarrel), new Vector(vDir));
		else
		{
			m_vBarrel = new Vector(vBarrel);
			m_vDir = new Vector(vDir);
			CallMethodIn("MakeDamage", fTimeDelay);
		}
	} // MakeDamageInTime
	
	Vector m_vBarrel = null;
	Vector m_vDir = null; 
	
	void MakeDamage()
	{
		DisableCallMethod("MakeDamage");
		// The count is raised before the check, so passes 1 to 5 run. With a 0.1 s delay, the last
		// pass runs about 0.5 s after the swing.
		nDamageTrial++;
		if (nDamageTrial <= _DAMAGE_TRIALS)
			MakeDamage(m_vBarrel, m_vDir);
	}
	
	void MakeDamage(Vector vBarrel, Vector vDir) 
	{
		ControlObject[] aVictims = GetObjectsInRadiusFromClass(fRange, "Pawn");
		
		// get flat direction vector
		vBarrel.fY = 0.0f;
		vDir.fY = 0.0f;
		vDir.Normalize();
		boolean bHit = false;
		for (int i = 0; i < aVictims.length; i++)
		{
			if (aVictims[i]!= Owner)
			{
				Vector vDirToVictim = aVictims[i].GetPosition();
				vDirToVictim.fY = 0.0f;
				vDirToVictim.Sub(vBarrel);
				vDirToVictim.Normalize();
				
				// Both vectors are unit length in the horizontal plane, so the dot product is the
				// cosine of the angle between aim and target; height differences are ignored.
				if (vDir.Dot(vDirToVictim) > fRangeDirCos)
				{
					bHit = true;
					((Pawn) aVictims[i]).TakeDamage(fDamage,
							fPhysicsSimDamage,
							Owner, 
							null, 
							Owner.GetForwardVector(),
							1,
							EnumDamageType._KNIFE
					);					
				}
			}
		}
		
		// nobody hit yet - retry after the delay
		if (!bHit)
			CallMethodIn("MakeDamage", m_fDamageDelay);
	} //MakeDamage

	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();
		// Cancels any pending pass, so a knife removed mid-swing cannot still strike.
		DisableCallMethod("MakeDamage");
	}
	
	// chunk id: 0x0679
	//---------------------------------------------------------
	// Save game functions
	//---------------------------------------------------------
    public void SGLoadChunk(FileChunk cParentFC)
    {
    	FileChunk.Log("[WeaponKnife.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk(cParentFC);
        // Base data and nDamageTrial are read only when the chunk id matches, in the same order
        // SGSaveChunk writes them; the chunk is released either way.
        if (cFC.GetID() == 0x0679)
        {
            super.SGLoadChunk(cFC);
           
            nDamageTrial    = cFC.LoadInt();
        }
        cFC.delete();
    } // SGLoadChunk
	
	//---------------------------------------------------------
	public void SGSaveChunk(FileChunk cFCParent)
	{
    	FileChunk.Log("[WeaponKnife.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(0x0679, cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveInt(nDamageTrial);

        cFC.delete();
    } // SGSaveChunk

	void CheatGiveAmmo() {};
	void ApplyNetParams() {};
	
	protected float GetDamageModiffier(int nBodyPart) 
	{
		// nBodyPart must be a valid index into the inherited sm_aDammageMods table, or Java throws
		// an index exception.
		return sm_aDammageMods[nBodyPart];
	} // GetDamageModiffier
} // class WeaponKnife
