/**
 * Repairs nearby objects instead of hurting them. A short delay after each swing, MakeDamage adds
 * fDamage health to every Vehicle and RepairableObject within fRange whose flat direction lies
 * within fRangeDir degrees of the aim. It clamps health at fMaxHealth and reports progress to the
 * main player's HUD. Fire resets nDamageTrial and schedules the pass through MakeDamageInTime,
 * which keeps copies of the aim vectors for the parameterless MakeDamage. Only one repair pass
 * follows each swing, because MakeDamage never reschedules itself.
 */
public class WeaponKombinery extends Weapon
{
	static float _DAMAGE_DELAY = 0.1f;
	static int _DAMAGE_TRIALS = 5;
	
	int nDamageTrial = 0;
	
	float fRangeDir = 120f;
	float fRangeDirCos = 120f;
	
	float m_fDamageDelay = -1f;
	
	public boolean CanShootToFriends()
	{
		return true;
	}
	
	WeaponKombinery()
	{
		MeshName = "Data/Meshes/Weapons/luger.3DA";
		m_nFireMode = 2;
		m_bCanSecondaryFire = false;
		m_bCanSwitchFireMode = false;
		
		nType = 4;
		nWeaponSlot = 0;
		sVisibleSlot = "ID_WEAPON_GROUP_1_0";			//melee - 1 slot
		nCategoryIndex = 1;
		

				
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

		fDamage = 20f;
		fPhysicsSimDamage = 0f;
		fRange = 350f;
		fRateOfFire = 180f;
		eBulletType = 9;

		fNoiseShot = 300f;
		fNoiseHit = 500f;

		sFPPHandsClass = "FPPHandsKombinery";
		sSoundShoot = "Data/Sounds/weapons/knife_slash1.wav";
		sFXCombName = "FXGrzebienH01";
		bLocked = false;
		
		m_fDamageDelay = _DAMAGE_DELAY;
		m_bShowFXBeam = false;
		
		// 120 degrees gives a cosine of -0.5, so the accepted wedge spans 120 degrees either side
		// of the aim, 240 degrees in all; only targets roughly behind the owner are missed.
		fRangeDirCos = (float) Math.cos(Math.toRadians(fRangeDir));
		m_bAimEnabled = false;
		m_bReloadEnabled = false;
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		
		// Runs for every instance right after base creation, so each new object of this class
		// raises the message box.
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}

	String GetInfoString()
	{
		// Range shows as 3m here, since 350/100 truncates to 3.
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
		nDamageTrial = 0;
		super.Fire(vBarrel, vDir);
		nAmmo++;
		AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
		Owner.MakeNoise(fNoiseShot, 2);
		
		MakeDamageInTime(m_fDamageDelay, vBarrel, vDir);
	} // Fire
	
	void MakeDamageInTime(float fTimeDelay, Vector vBarrel, Vector vDir) 
	{
		// The stored copies keep the caller's vectors from being changed by the in-place
		// flattening in MakeDamage.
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
		// Passes run while the count stays at or below _DAMAGE_TRIALS. Since a repair pass never
		// reschedules, one pass runs per swing.
		nDamageTrial++;
		if (nDamageTrial <= _DAMAGE_TRIALS)
			MakeDamage(m_vBarrel, m_vDir);
	}
	
	// repairs vehicles and repairable objects in front of the owner
	void MakeDamage(Vector vBarrel, Vector vDir) 
	{
		ControlObject[] aVictims = GetObjectsInRadiusFromClass(fRange, "Vehicle");
		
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
				
				if (vDir.Dot(vDirToVictim) > fRangeDirCos)
				{
					bHit = true;
					
					Vehicle cVehicle = (Vehicle) aVictims[i];
					
					// The end-of-repair chain fires only on the pass that crosses max health. For
					// example, health 90, max 100 and fDamage 20 give 110, so the chain runs and
					// health is clamped to 100. A target already at 100 does not trigger it again.
					if (cVehicle.fHealth < cVehicle.fMaxHealth && 
						cVehicle.fHealth + fDamage >= cVehicle.fMaxHealth)
						cVehicle.InvokeActionChain(cVehicle.aOnRepairingEnd);

					
					cVehicle.fHealth += fDamage;

					if (cVehicle.fMaxHealth < cVehicle.fHealth) cVehicle.fHealth = cVehicle.fMaxHealth;
					
					// The module is cast to ChromeModuleSingle and its main player to PlayerHUD.
					// The progress bar ends up showing the health of the last target repaired in
					// this pass.
					ChromeModuleSingle cMod = (ChromeModuleSingle) GetModule();
					
					((PlayerHUD)cMod.GetMainPlayer()).HUD.GetHUDPlayer().UpdateRepairProgress(cVehicle.fHealth, cVehicle.fMaxHealth);					
				}
			}
		}
		
		// RepairableObject targets go through the same cone test, end-of-repair chain and clamp as
		// vehicles, so one swing can repair both kinds.
		ControlObject[] aObjects = GetObjectsInRadiusFromClass(fRange, "RepairableObject");
		
		// get flat direction vector
		vBarrel.fY = 0.0f;
		vDir.fY = 0.0f;
		vDir.Normalize();
		for (int i = 0; i < aObjects.length; i++)
		{
			if (aObjects[i]!= Owner)
			{
				Vector vDirToVictim = aObjects[i].GetPosition();
				vDirToVictim.fY = 0.0f;
				vDirToVictim.Sub(vBarrel);
				vDirToVictim.Normalize();
				
				if (vDir.Dot(vDirToVictim) > fRangeDirCos)
				{
					bHit = true;
					
					RepairableObject cRepairable = (RepairableObject) aObjects[i];
					
					if (cRepairable.fHealth < cRepairable.fMaxHealth && 
						cRepairable.fHealth + fDamage >= cRepairable.fMaxHealth)
						cRepairable.InvokeActionChain(cRepairable.aOnRepairingEnd);

					
					cRepairable.fHealth += fDamage;

					if (cRepairable.fMaxHealth < cRepairable.fHealth) cRepairable.fHealth = cRepairable.fMaxHealth;
					
					ChromeModuleSingle cMod = (ChromeModuleSingle) GetModule();
					
					((PlayerHUD)cMod.GetMainPlayer()).HUD.GetHUDPlayer().UpdateRepairProgress(cRepairable.fHealth, cRepairable.fMaxHealth);					
				}
			}
		}		
	} //MakeDamage
	

	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();
		// Cancels a repair pass still pending when the tool leaves the inventory.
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
        // Reads base data and then nDamageTrial, matching the write order in SGSaveChunk. A chunk
        // with another id is skipped but still released.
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
} // class WeaponKombinery
