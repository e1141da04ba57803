/**
 * Charge-beam weapon that fires an instant hitscan ray instead of a travelling bullet. Fire traces
 * repeatedly along the aim direction, damaging each object it passes through, then starts a 0.01 s
 * periodic UpdateChargeSounds. While the weapon is in hand, that method raises a looping charge
 * sound's frequency and steps the first-person mesh's charge material with the time since the last
 * shot. Inventory state changes detach the sound and, at frame end, run Hands, Inventory or
 * OnGround, which start or stop that periodic call and set or clear the cached first-person mesh.
 */
public class WeaponHeavyElectro extends Weapon
{
    boolean _bShowHitMeshes = false;
    public void OnCreate()
    {
        super.OnCreate();
        
        GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
    }

	WeaponHeavyElectro()
	{
        MeshName = "Data/Meshes/Weapons/TPPplasma.3DA";
		// zachowanie
		m_nFireMode = 1;
		
		nType = 3;
		nInvIndex = 15;
		sName = "&W_N_ELECTRO&";
		
		sTexFileName = null;
		nOnTexPosX = 0;   
		nOnTexPosY = 100; 
		nTexSizeX = 256;  
		nTexSizeY = 256;  
		nCellsHeight = 3; 
		nCellsWidth = 9;  
		
		fRecoilShiftChange = 0.03f;
		vRecoilShift = new Vector(0, 0.7f, 0);
		
		// FX
		m_bShowFXBeam = false;
		
		SetBaseAcc(0.9f);
		
		eBulletType = 4;
		fDamage = 250;
		fPhysicsSimDamage = 50;
		fRange = 3000;
		fBulletSpeed = 100000;
		fRateOfFire = 20;
		eBulletType = 4;
		nCapacity = 10;
		fNoiseShot = (float)1000.0;
		fNoiseHit = 300;
		// dzwieki
		sSoundShoot = "Data/Sounds/Weapon/EnergyFire";
		sSoundReload = "Data/Sounds/Weapon/H03_Reload";
		fMinShootSound = (float)1000.0;
		fMaxShootSound = (float)9000.0;
		sFXCombName = "FXGrzebienHeavyElectro";
		
						
		// strzelasze
		sFPPHandsClass = "FPPHandsPlasma";		
		
		// efekty
		fShootLightScale = 1000;
		vShootLightColor = new Vector(0.5f,0.5f, 1);			
	}

	/**
	 * Overwrites part of the constructor setup with different values: damage 210 instead of 250,
	 * range 5000 instead of 3000, and fire rate 30 instead of 20.
	 */
	void ApplyNetParams()
	{
		vRecoilShift = new Vector(0, 0.7f, 0);
		m_bShowFXBeam = false;
		eBulletType = 4;
		fDamage = 210;
		fPhysicsSimDamage = 50;
		fRange = 5000;
		fBulletSpeed = 100000;
		fRateOfFire = 30;		
		eBulletType = 4;
		nCapacity = 10;
	}


	public String sBeamName = "FXBeamElectro";
	String m_ChargeSoundName = "Data/Sounds/Weapon/EnergyCharge";
	int m_iChargeSoundId = 0;
	float m_fMinChargeFreq = 0.7f;
	float m_fMaxChargeFreq = 2;
	float m_fStartTime = 0;
	/**
	 * An id of 0 means no sound is attached, so this returns early if a sound is already attached,
	 * no sound name is set or the weapon has no owner.
	 */
	void AttachChargeSound()
	{
		if(m_ChargeSoundName==null || m_iChargeSoundId!=0 || Owner==null) return;

		if(Owner!=null)
			m_iChargeSoundId = Owner.AttachSound(m_ChargeSoundName, 1000, 5000);
	}
	/**
	 * Resets the id to 0 so that a later AttachChargeSound can attach again.
	 */
	void DetachChargeSound()
	{
		if(m_iChargeSoundId==0) return;

		if(Owner!=null)
			Owner.DetachSound(m_iChargeSoundId);
		m_iChargeSoundId=0;
	}
	FPPHandsPlasma m_cFppMesh = null;
	public void UpdateChargeSounds() // in every 0.01s
	{
		if(nAmmo<=0)
		{
			if(m_cFppMesh!=null)
				m_cFppMesh.SetChargeMaterial(0);
			return;
		}
		// Time since the last shot, clamped below to fDelay, is the charge progress.
		float fTime = GetTime() - fLastShotT;
		// On the first update after a draw, the elapsed time equals GetTime(), so the last shot
		// time is set to now minus fDelay and the next update sees a full charge.
		if(fLastShotT==0)        // still holstering
		{
			fLastShotT = fTime-fDelay;
		    return;
		}
		if(fTime>fDelay)
			fTime = fDelay;
		if (m_iChargeSoundId==0) AttachChargeSound();
		if(m_iChargeSoundId!=0)
		{
			// Linear from 0.7 to 2; for example, fDelay 2 and fTime 1 give 0.7 + 1.3 × 0.5 = 1.35.
			float fFreq = m_fMinChargeFreq + (m_fMaxChargeFreq-m_fMinChargeFreq)*fTime/fDelay;
			if(Owner!=null)
				Owner.SetSoundFreq(m_iChargeSoundId, fFreq);
			else
				SetSoundFreq(m_iChargeSoundId, fFreq);
		}
		if(m_cFppMesh==null)
		{
			DetachChargeSound();
			return;
		}
		// Truncated to an integer, so the last index is reached only when fTime equals fDelay;
		// with 5 materials and half charge this gives (int)(4 × 0.5) = 2.
		int nMat = (int)((FPPHandsPlasma.nChargeMaterialsCount-1) *(fTime/fDelay));
		// At full charge, the last material is shown and updates stop only in state 32; in every
		// other state the index steps back one and updates continue.
		if(nMat==FPPHandsPlasma.nChargeMaterialsCount-1)
		{
			if(GetState()!=32)
			    nMat--;
			else
			{
				DetachChargeSound();
				DisableCallMethod("UpdateChargeSounds");
			}
		}
		m_cFppMesh.SetChargeMaterial(nMat);
	}
	public void OnRemoveFromInventory()
	{
		DetachChargeSound();
		super.OnRemoveFromInventory();
	}
	void Reload(int nCount)
	{
      // Reloading an empty weapon restarts the charge from zero.
      if ((nAmmo==0) && (nCount>0))
          fLastShotT = GetTime();
      super.Reload(nCount);
	}
	
	/**
	 * Each of the three handled states detaches the charge sound and defers the matching handler
	 * to frame end; then the base class applies the change.
	 */
	void ChangeInvState(Pawn owner, int newState)
	{
		switch(newState)
		{
        	case 1: DetachChargeSound(); CallOnFrameEnd("Inventory"); break;
	        case 2: DetachChargeSound(); CallOnFrameEnd("Hands"); break;
	        case 0: DetachChargeSound(); CallOnFrameEnd("OnGround"); break;
		}
		super.ChangeInvState(owner, newState);
	}
	void OnGround()
	{
		DisableCallMethod("UpdateChargeSounds");
		m_cFppMesh = null;
	}
	void Hands()
	{
		m_cFppMesh = null;
		// Caches the mesh only for a player whose first-person hands are FPPHandsPlasma; otherwise
		// UpdateChargeSounds detaches the sound and returns before touching any material.
		if(Owner instanceof Player && ((Player)Owner).HandsAnims!=null)
		{
		    FPPHands cHands = (FPPHands)((Player)Owner).HandsAnims.cMesh;
		    if(cHands instanceof FPPHandsPlasma)
			m_cFppMesh = (FPPHandsPlasma)cHands;
		}
		CallMethodEvery("UpdateChargeSounds", 0.01f);
	}
	void Inventory()
	{
		DisableCallMethod("UpdateChargeSounds");
		m_cFppMesh = null;
	}

    java.util.Vector vMeshes=new java.util.Vector();
	void Fire(Vector vBarrel, Vector vDir)
	{
		// Helper meshes left from the previous shot are deleted before a new trace.
		for(int i=0;i<vMeshes.size();i++)
			((ControlObject)vMeshes.elementAt(i)).CallMethodIn("delete", 0);
		vMeshes.removeAllElements();
		
		super.Fire(vBarrel,vDir);

		//  hitscan, instant damage
    	Vector vStart = new Vector(vBarrel);  
		Vector vTempEnd = new Vector();    
    	Vector vEnd = new Vector();			
		ControlObject cExclude = Owner;
		float fBeamLength = fRange;

		Vector vBarrelDummyPos = null;
		if (Owner instanceof Player)
		{
			vBarrelDummyPos = ((Player)Owner).GetWeaponBarrelPos();
		}
		else
		{
			vBarrelDummyPos = PointLocalToWorld(vBarrelElementPos);
		}
		ExecuteFX(sBeamName, vBarrelDummyPos, vDir);
		
        // Each hit point becomes the next start, and the hit object is excluded from the next
        // trace, so the ray passes through every obstacle. Each segment spans the full fRange from
        // its new start, and the loop ends when a trace finds nothing.
        while (true)
        {      
            vEnd.Set(vDir);
            vEnd.Mul(fBeamLength);          
            vEnd.Add(vStart);        
            
            vTempEnd.Set(vEnd);  
            
            // Colision przez wszystko.
            Collision stCollObjects = TraceObjectsExclude(vStart, vTempEnd, cExclude);
            if (stCollObjects == null)
                break;
			if(_bShowHitMeshes)
			{
				ControlObject cMesh = Tools.AddHelperMesh(this, "Data/interface/KameraTarget.3da");
				vMeshes.addElement(cMesh);
			    cMesh.SetPosition(vTempEnd);
			}
			
	    	// W nastepnym cyklu wezmie za startowy end i wystartuje z niego.
			vStart.Set(vTempEnd);            
            
            cExclude = stCollObjects.Obstacle;

            // obliczamy wplyw kuli w kazdy trafiony obiekt
            if (stCollObjects.Obstacle != Owner)
            {               
            	Hit(stCollObjects.fDistance, stCollObjects.Obstacle, stCollObjects.ObstacleElement, vTempEnd, vDir,
                	stCollObjects.vNormal, stCollObjects.nMaterial);		
            }              				   			
        }				
        
		Owner.AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
		Owner.ExecuteFXBarrel(sFXCombName);
		
		// Charge Sounds - CallMethodEvery
		CallMethodEvery("UpdateChargeSounds", 0.01f);
	}
	
	void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, 
		Vector vNormal, int nMaterial)
	{
		Vector vSpeed = new Vector(vDir);
		
		if (cObstacle != null)
		{
		
            // The obstacle must be a MeshObject, or this cast throws; its element id is turned
            // into the bone passed to TakeDamage.
            int iBoneId = ((MeshObject)cObstacle).GetBoneIDFromMeshElem(nObstacleElement);
			cObstacle.TakeDamage(fDamage * fDamageMult, fPhysicsSimDamage, Owner, vHitPoint, vSpeed, iBoneId,
					EnumDamageType._BULLET);
    	}							
	}

}
