/**
 * Gracz lodzianin. Zawiera logike akcji w GameMode SINGLE
 * 
 */
public class PlayerSingle extends PlayerHUD
{
	float fAddingHealthFreq = 1.0f;
	float fAddingHealthUnits = 10.0f;
	
    PlayerSingle ()
    {
        super();
        bNetIsOwner = true;        
    }
    
    SpawnPoint spawnPoint = null;
    
	/**
	 * Adds fAddingHealthUnits to fHealth but never past fMaxHealth, then shows the new value on
	 * the HUD. For example, with health 95, a cap of 100 and 10 units, 95 + 10 = 105 is at least
	 * 100, so health becomes exactly 100.
	 */
	public void AddHealthUnit()
	{		
    	if(fHealth + fAddingHealthUnits >= fMaxHealth)
    	{
    		fHealth = fMaxHealth;
    	}
    	else
    	{
    		fHealth += fAddingHealthUnits;
    	}
		HUD.GetHUDPlayer().SetTextHealth(fHealth);	
	}
		
	/**
	 * Returns 1 for every bone, so damage to this player is not scaled by where the hit lands.
	 */
	float GetDamageMultiplier(int nBone)
	{
		return 1.0f;
	}
	
	public void OnTakeDamage (
            float fDamage,
            float fPhSimDamage,
            GameObject Assassin,
            Vector vHitLocation,
            Vector vlocalSpeed,
            int nMeshElementorBoneID,
            int nDamageType )
    {
        // The base class applies the damage first. Only then is the attacker told about the hit
        // (when it is a ChromeActor) and hint 3 sent to the single-player module.
        super.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vlocalSpeed, nMeshElementorBoneID, nDamageType);
        
        if (Assassin instanceof ChromeActor)
        {
            ((ChromeActor)Assassin).NotifyHit(this, nDamageType);
        }
        
        if (GetModule() != null && GetModule() instanceof ChromeModuleSingle)
            ((ChromeModuleSingle)GetModule()).MessageToHints(3);
    }
			
	public void OnCreate()
    {
        Log(new StringBuffer("[PlayerSingle.OnCreate] Inicjalizuje ").append(MeshName).append("\n").toString());
        
        super.OnCreate();
        // Collision flags are applied after the base OnCreate has run.
        SetCollFlags(13107200);
        
		InitHUD();
        
		// Creates the player's camera, points it at this player, sets its mode to 1 and binds its
		// take to this player's motion.
		Camera = (CameraPlayer)this.CreateObject("CameraPlayer");		
		Camera.Target = this;		
		Camera.SetMode((byte) 1);
		Camera.SetTake(motion, false);
        
        SetName("lodzian");
        
        // In film mode the health and its cap are both raised to 100000, so AddHealthUnit also
        // clamps against the raised cap.
        if (ChromeGame.bFilms)
        {
            fHealth = 100000.0f;
            fMaxHealth = 100000.0f;        
        }
        
        // cInventory must already be set at this point, since PrecacheWeaponFPPMeshes reads it
        // without a null check.
        PrecacheWeaponFPPMeshes();
               
        Log("[PlayerSingle.OnCreate] DONE \n");
    }
	
	/**
	 * Walks inventory list 0 and calls FindWeaponByName with each item's class. The result is
	 * discarded, so the call is made only for its side effect.
	 */
	void PrecacheWeaponFPPMeshes()
	{
        java.util.Vector aInvWeapons = cInventory.GetInvObjects(0);
        
        if (aInvWeapons != null)
        {
            for(int i=0;i<aInvWeapons.size();++i)
            {
                InvObject cInvWeapon = (InvObject)aInvWeapons.elementAt(i);
                
                FindWeaponByName(cInvWeapon.getClass());
            }
        }
	}
	
	/**
	 * Filled by InitInventory when the current level names a start weapon. Respawn equips it in
	 * place of the best weapon.
	 */
	Weapon cStartWeapon = null;
    
	/**
	 * Both casts below are guarded. If either fails, the error is logged and the method returns
	 * without touching cInventory or cStartWeapon.
	 */
	void InitInventory()
    {    
        Log("[PlayerSingle.InitInventory] \n");
		
        Module module = this.GetModule();
        ChromeModuleSingle cModule = null;
        GameInitInfoSingle cGameInfoSingle;
        try
        {
        	cModule = (ChromeModuleSingle)module;
        	cGameInfoSingle = null;
        }
        catch (ClassCastException e)
        {
        	Log("[PlayerSingle.InitInventory] Player single created on module not inherited from ChromeModuleSingle!\n");
        	e.printStackTrace();
        	return;
        }
        
        try
        {
			cGameInfoSingle = (GameInitInfoSingle)cModule.cGameInitInfo;
		}
        catch (ClassCastException e)
		{
        	Log("[PlayerSingle.InitInventory] Module created with wrong GameInitInfo class not inherited from GameInitInfoSingle!\n");
        	e.printStackTrace();
        	return;
		}
        
        // An inventory carried over from the previous level is reused and re-acquired for this
        // module and player. A fresh inventory is built only when none was carried over.
        if (cGameInfoSingle.GetInventory() != null)
        {
            Log("[PlayerSingle.InitInventory] Getting inventory from previous level\n");
            cInventory = cGameInfoSingle.GetInventory();
            cInventory.Acquire(GetModule(), this);
        }
        else
        {
            Log("[PlayerSingle.InitInventory] Creating new inventory for player\n");
            cInventory = (InventoryPlayer)this.CreateObjectNoInit("InventoryPlayer");
            // Owner is set before InitObject, because the object was created without initialising
            // it.
            cInventory.Owner = this;
            cInventory.InitObject();
            
            //  Add inborn weapon
            String cWeaponClassName = this.GetInbornWeaponClass().getName();
            Weapon cWeapon = (Weapon)this.CreateObject(cWeaponClassName);
            cWeapon.SetInborn();
            cWeapon.AddToInventory(this);
            
            //  Add start items            
            java.util.Vector aItems = cGameInfoSingle.cLevels.GetCurrent().aStartItems;
            // Start items are class names. Null entries are skipped, and a name for which
            // CreateObject returns null is reported through CrashLog instead of being added.
            if (aItems != null)
            {
            	String slocalName = null;
	            for(int i=0; i < aItems.size(); i++)
	            {
	                slocalName = (String)aItems.elementAt(i);
	                if (slocalName != null)
	                {
	                    InvObject cObj = (InvObject)this.CreateObject(slocalName);
	                    if (cObj != null)
	                        cObj.AddToInventory(this);
	                    else
	                        this.CrashLog(new StringBuffer("[PlayerSingle.InitInventory] <").append(slocalName).append("> no such class!\n").toString());
	                }
	            }                
            }
        }
        
        // The start weapon is matched by fully qualified class name against inventory list 0. The
        // first match wins and ends the method. If nothing matches, cStartWeapon keeps its earlier
        // value.
        String sStartWeapon = cGameInfoSingle.cLevels.GetCurrent().sStartWithWeapon;
        if (sStartWeapon != null)
        {
			for(InvObject cObj=cInventory.GetFirstInvObject(0);cObj!=null;cObj=cInventory.GetNextInvObject())
            {
				if (cObj.getClass().getName().equals(sStartWeapon))
				{
					cStartWeapon = (Weapon)cObj;
					return;
				}
            }
        }        
    }	
	
	/**
	 * The passed vector is changed in place: its Y is set to -10 before the trace. Terrain height
	 * is sampled only strictly inside the terrain bounds; elsewhere it defaults to -1000. The
	 * higher of the terrain level and the vector's Y is returned. For example, a Y of -10 over
	 * terrain height 35 yields a point at 35.
	 */
	Vector GetGround(Vector vPos)
	{
        final Vector vStart = new Vector(vPos);
        vPos.fY = - 10;
        TraceObjects(vStart, vPos);
        final Vector vTerrSize = GetTerrainSize();
        float fTerrainLevel = - 1000.0f;
        if (vPos.fX < vTerrSize.fX && vPos.fX > 0.0f && vPos.fZ < vTerrSize.fZ && vPos.fZ > 0.0f)
        {
            fTerrainLevel = TerrainHeight(vPos.fX, vPos.fZ);
        }
        if (fTerrainLevel > vPos.fY)
        {
            return new Vector(vPos.fX, fTerrainLevel, vPos.fZ);           
        }
        else
        {
            return new Vector(vPos);
        }
    }

    public void Respawn()
    {
        // The position and direction come from the spawn point before the base Respawn runs. The
        // weapon is chosen afterwards.
        if (spawnPoint != null)
        {
        	SetPosition(GetGround(spawnPoint.GetPosition()));
        	SetDir(spawnPoint.GetForwardVector());
        }
    	
        super.Respawn();

        // The level's start weapon takes precedence, and GetBestWeapon is used only when there is
        // none. Accuracy and the HUD are reset last.
        if (cStartWeapon != null)
            UseWeapon(cStartWeapon);
        else
            UseWeapon(GetBestWeapon());
        
        ComputeAccuracy();
        ResetHUD();
    }
    
    void OnDestroy()
    {
        super.OnDestroy();        
        LogD("\n");
        
        //  Detach all inventory items
        for(int i=0;i<cInventory.aInvObjects.size();++i)
        {
            ((InvObject)cInventory.aInvObjects.elementAt(i)).DetachFromParent();
        }        
    }

	public void Die()
	{
        // Repeated calls after death do nothing.
        if (bDead)
            return;     //  Already dead
        
		// bBurbotMode is read before super.Die runs. The module's PlayerDied is therefore decided
		// by the mode in force when death began, and is skipped in burbot mode.
		boolean bBurbotDie = bBurbotMode;
		super.Die();
		
        if (!bBurbotDie)
        {            
		    ((ChromeModuleSingle)GetModule()).PlayerDied();
        }
	}

	/**
	 * Returns true as soon as any living Pawn within fRange has a negative team relation to this
	 * player. Whether that pawn is actually firing is not checked.
	 */
	public boolean IsBeingAttacked(float fRange)
	{
		ControlObject[] aObj = GetObjectsInRadiusFromClass(GetPosition(), fRange, "Pawn");
		for (int i = 0; i < aObj.length; ++i)
		{
			Pawn cPawn = (Pawn)aObj[i];
			if (!cPawn.bDead && GetTeamRelation(cPawn) < 0)
				return true;
		}
		return false;
	}

    void GetIn(SeatInfo seatInfo)
    {
        super.GetIn(seatInfo);
        // Hint 2 is sent only when the seat being entered belongs to a Jeep and the module is
        // single-player.
        if (seatInfo.GetOccupiedObject() != null
            && (seatInfo.GetOccupiedObject() instanceof Jeep)
            && GetModule() != null && GetModule() instanceof ChromeModuleSingle)
        {
            ((ChromeModuleSingle)GetModule()).MessageToHints(2);
        }
    }

    void MessageWeapon(int nState)
    {
        super.MessageWeapon(nState);
        // Hint 5 is sent when bit 2 is set in nState.
        if ((nState & 2) != 0
            && GetModule() != null && GetModule() instanceof ChromeModuleSingle)
        {
            ((ChromeModuleSingle)GetModule()).MessageToHints(5);
        }
    }

    boolean WeaponReload()
    {
        // Hint 6 is sent before the reload is attempted, so it appears even if WeaponReload
        // returns false.
        if (GetModule() != null && GetModule() instanceof ChromeModuleSingle)
            ((ChromeModuleSingle)GetModule()).MessageToHints(6);

        return super.WeaponReload();
    }
    
    /**
     * Inventory room taken from the module's game init info
     */
    InventoryRoom GetInventoryRoom()
    {
        return ((ChromeModuleSingle)GetModule()).cGameInitInfo.cInventoryRoom;
    }

    void RefreshUpVector()
    {
        // While the player has no parent and no movie is playing, the orientation is rebuilt from
        // world up, keeping forward and position, so the player stays upright. UpdateMotion calls
        // this after every base motion update.
        if (GetParent() == null && !((ChromeModuleSingle)GetModule()).IsMoviePlaying())
		{
            FromUpForwardPos(Vector.Up, GetForwardVector(), GetPosition());
		}
    }

    void UpdateMotion()
    {
        super.UpdateMotion();
        RefreshUpVector();
    }

    public Vector GetPointToLookAt(int idx)
    {
        if (Camera.GetMode() == CameraPlayer.CMODE_FPP)
        {
            // In first-person view, others look at the camera, unless the player is leaning inside
            // a safe spot that the AI has not yet seen through.
            if (!IsLeaning() || NewAI.s_bIKnowWhereYouAre || (IsLeaning() && m_bNotInSaveSpotAnymore))
                return Camera.GetPosition();
            else // Leaning while still in a safe spot: look at the body at camera height
            { 
                Vector vPos = GetRenderPosition();
                vPos.fY = Camera.GetPosition().fY;
                return vPos;
            }
        }
        else
            return super.GetPointToLookAt(idx);
    }

    /**
     * These static objects are shared by every instance. CheckBulletTrajectory returns the same
     * Collision each time, so a caller must use it before the next call.
     */
    static Collision l_cCollision = new Collision();
    static Vector l_vNearestPoint = new Vector();
    static Vector l_vNearestPointNormal = new Vector();
    public float _CAMERA_TARGET_SIZE = 150.0f;
    /**
     * This is a squared distance, so it is compared directly with GetDistance2To without a square
     * root.
     */
    public float _MIN_WEAPON_CAMERA_DISTANCE2 = 150.0f * 150.0f;
        
    /**
     * Check if the camera in the first Person view will intersect the bullet trajectory.
     * Assume that camera can be boxed to one point.
     * Assume target radius _CAMERA_TARGET_SIZE.
     * @param weapon The weapon fired that created the trajectory
     * @param vStart The start of the trajectory
     * @param vEnd The end of the trajectory
     * @return Collision object with 'Obstacle' member set to 'this'
     *  or null if there are no intersection.
     */
    public Collision CheckBulletTrajectory(Weapon weapon, Vector vStart, Vector vEnd)
    {
        final Vector vCameraPos = Camera.GetPositionVolatile();
        // Shots from the player's own weapon are ignored, as are shots from any weapon closer than
        // 150 units to the camera.
        if (weapon.Owner == this || weapon.GetDistance2To(vCameraPos) < _MIN_WEAPON_CAMERA_DISTANCE2)
            return null;

        Tools.findNearestPointOnSection(vStart, vEnd, vCameraPos, l_vNearestPoint);

        final float fDist = l_vNearestPoint.Distance(vCameraPos);

        // For example, if the nearest point is 100 units from the camera, that is within 150, so
        // it counts as a hit. The normal is the unit vector from the camera to that point, and the
        // distance is measured from the trajectory start.
        if (fDist <= _CAMERA_TARGET_SIZE)
        {
            l_vNearestPointNormal.Set(l_vNearestPoint);
            l_vNearestPointNormal.Sub(vCameraPos);
            l_vNearestPointNormal.Mul(1.0f / fDist);

            l_cCollision.vNormal = l_vNearestPointNormal;
            l_cCollision.fDistance = vStart.Distance(l_vNearestPoint);
            l_cCollision.Obstacle = this;
            l_cCollision.ObstacleElement = 0;
            l_cCollision.nMaterial = 0;

            return l_cCollision;
        }
        else
        {
            return null;
        }
        
    }
    
	//	Tracks how many safe spots the player is currently in
	public void OnEnterSafespot(sensor_Track spot) {
		// A spot already in the list is ignored, so m_nInSafespots stays equal to the list size.
		if (m_nInSafespots > 0) {
			for (int i = 0; i < m_nInSafespots; ++i) {
				if ((sensor_Track)m_lstSafeSpots.get(i) == spot) {
					return;
				}
			}
		}
		m_lstSafeSpots.add(spot);
		++m_nInSafespots;
	}

	public void OnLeaveSafespot(sensor_Track spot) {
		// When only one spot is counted, the list is cleared whichever spot is passed. Otherwise
		// only a listed spot is removed, and an unknown spot leaves the count unchanged.
		if (m_nInSafespots == 1) {
			m_lstSafeSpots.removeAllElements();
		} else if (m_lstSafeSpots.contains(spot)) {
			m_lstSafeSpots.remove(spot);
		} else {
			return;
		}
		--m_nInSafespots;
	}
	
	// FPS counter: average of the last 20 frames, refreshed every seventh frame
	
	  float fFrameSum = 0.0f;
	  int nFrameCount = 0;
	  boolean m_bEnableFPS = false;
	  /**
	   * Ring buffer of per-frame rates, written at nFrameCount modulo 20. Its slots start at zero,
	   * so early averages read low.
	   */
	  float[] afFrames = new float[20];
	  
	  public void EnableFPSShow( boolean bVal )
	  {
	  	m_bEnableFPS = bVal;
	  }
	  
	  void FrameFinished()
	  {
  		if (m_bEnableFPS) 
        {
	  		// 1000 divided by the last frame time. For example, 16 gives 62.5.
	  		afFrames[nFrameCount % 20] = 1000.0f / this.GetLastFrameTime();
	  		
  		  nFrameCount++;
  		  // Every seventh frame, all 20 slots are averaged and truncated to an int for the debug
  		  // line.
  		  if ( (nFrameCount % 7) == 0 )
  		  {
    			fFrameSum = 0.0f;
    			for (int i = 0; i < 20; ++i )
    			{
    			  fFrameSum += afFrames[i];
    			}
    			final int fps = (int)(fFrameSum / 20.0f);
          HUD.SetConsDebugText(new StringBuffer("FPS = ").append(Integer.toString(fps)).toString(),1);
  		  }
  		}
  		// The base FrameFinished runs whether or not the counter is enabled.
  		super.FrameFinished();
	  }

	 
}
