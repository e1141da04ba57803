/**
 * Explosive mine that its user plants, and that a laser beam or nearby actors then set off. In
 * laser mode OnCreate builds a laser pointer and a collision volume. Use traces from the camera to
 * a surface, PlantBomb places the mine there and aims the beam at its first hit, and Activate arms
 * the beam after a delay. Once armed, a hit on the collision volume, a missing beam hit or a jump
 * in the beam's hit distance calls Explode, which also deletes the laser objects. Without the
 * laser, SeekTarget polls for living actors instead. Placement and beam state are saved in chunk
 * 1617.
 */
public class LaserMine extends Explosive
{
	/**
	 * Delay in seconds between a hand planting and arming; a mine armed on creation arms at once.
	 */
	public float m_fActivationTime			= 3.0f;
	public float m_fSeekTargetTime			= 0.075f;
	public float m_fSeekTargetRange			= 250f;
	public float m_fLaserRange				= 500f;
	/**
	 * Chooses between laser mode and actor polling; OnCreate, PlantBomb and Activate each read it.
	 */
	public boolean m_bLaserTriggered		= true;
	/**
	 * Beam reference point in mine-local space, which CheckLaserEndPoint traces toward; Acquire
	 * clears it.
	 */
	public Vector m_vLaserTarget			= null;
	public Vector m_vLaserPos				= null;
	/**
	 * When set, OnCreate plants the mine at its current pose, and it arms with no delay and no
	 * beep.
	 */
	public boolean m_bArmOnCreate			= false;
	LaserMineCollision 	m_cLaserCollision	= null;
	
	String m_sLaserFX						= "FXLaserMine";
	LaserPointer m_cLaser					= null;
	
        LaserMine()       
        {
                      
        	MeshName = "Data/Meshes/Weapons/LaserMine.3DA";
        	nInvIndex = 524;
            nInvType = 3;
            sName = "&E_N_LASERMINE&";
            sTexFileName = "er_t_Red.png";
            nCellsWidth = 2;
            nCellsHeight = 2;
            nOnTexPosX	= 160;
            nOnTexPosY	= 180;
            nTexSizeX	= 256;
            nTexSizeY	= 256;
            
        	fHealth = 1.0f;
        	m_fActivationTime	= 3.0f;
        	fBlastRange			= 500.0f;
        	fBlastDamage		= 300.0f;
        	sBlowFX				= "FXBlowGrenade";
        	sBlowSound			= "Data/Sounds/Weapon/GrenadeExplosion.wav";
        	sActiveSound	= "Data/Sounds/BombBeep.wav";
        	nActiveSound_id = -1;
        	
        	fDistance = 200;
        	bAttachToTarget = true;
        }
        
    	public void OnCreate()
    	{
    		super.OnCreate();
    		if (m_bLaserTriggered)
    		{
    			m_cLaser	= Tools.CreateLaserPointer(this.GetModule(), m_sLaserFX, 1, m_fLaserRange, true);
    			m_cLaser.SetPosition(Vector.Zero);
    			
    			// The collision object joins the module, but Init takes it off again until
    			// Activate puts it back.
    			m_cLaserCollision = (LaserMineCollision)CreateObject("LaserMineCollision");
    			GetModule().AddControlObject(m_cLaserCollision);
    			m_cLaserCollision.Init(this);
    		}
    		
    		if (m_bArmOnCreate)
    			PlantBomb();
    	}
    	
    	// attach the laser and its collision volume to the mine, keeping their world positions
    	void OnRemoveFromInventory()
    	{
    		super.OnRemoveFromInventory();
    		if (m_cLaser != null)
    			m_cLaser.AttachAsChildToAndKeepWorldPos(this);
    		if (m_cLaserCollision != null)
    			m_cLaserCollision.AttachAsChildToAndKeepWorldPos(this);
    	}
    	
    	void LaserCollision(ControlObject cObj, Vector vPoint)
    	{
			Explode();
    	}

    	public void Use()
    	{
    		Vector vStart	= ((ChromeModuleSingle)this.GetModule()).MainPlayer.Camera.GetPosition();
    		m_vEnd 			= ((ChromeModuleSingle)this.GetModule()).MainPlayer.Camera.GetForwardVector();
    		// The end point is the camera position plus the forward vector scaled by -fDistance,
    		// which is 200 units by default.
    		m_vEnd.Mul(-fDistance);
    		m_vEnd.Add(vStart);
    		
    		m_Collision 	= null;
			    	    	
	    	// Traces run terrain, then trees, then objects, and each later hit replaces the
	    	// earlier one, so an object beats a tree and a tree beats terrain.
	    	Collision coll = TraceTerrain(vStart, m_vEnd);
	    	if(coll != null)
	    	{
	    		m_Collision = coll;
	    	}
	    	coll = TraceTrees(vStart, m_vEnd);
	    	if(coll != null)
	    	{
	    		m_Collision = coll;
	    	}
	    	// The owner is excluded, so the user's own body never becomes the hit.
	    	coll = TraceObjectsExclude(vStart, m_vEnd, Owner);
	    	if(coll != null)
	    	{
	    		m_Collision = coll;
	    	}
	    	
	    	// Nothing is planted when no surface was hit or when the hit is a pawn.
	    	if (m_Collision != null && !(m_Collision.Obstacle instanceof Pawn))
	    	{
	            PlantBomb();
	    	}
    	}
    	
    	void PlantBomb()
    	{
    		if (m_bLaserTriggered)
    		{
    			if (!PlantBombLaser())
    			{
    				// A failed laser placement clears the flag, so this call ends without arming
    				// the mine.
    				m_bArmOnCreate	= false;
    				return;
    			}
    		}
    		else
    		{
    			super.PlantBomb();
    		}
    		// A mine planted by hand arms after m_fActivationTime, 3 s by default, and leaves the
    		// owner's inventory; a mine armed on creation arms after zero delay.
    		if (!m_bArmOnCreate)
    		{
    			CallMethodIn("Activate", m_fActivationTime);
    			Owner.cInventory.RemoveInvObject(this);
    		}
    		else
    			CallMethodIn("Activate", 0f);
    		bActiveTrigger = false;
    	}
    	
    	boolean PlantBombLaser()
    	{
    		// A mine armed on creation keeps its current pose, since only Use sets m_Collision and
    		// m_vEnd.
    		if (!m_bArmOnCreate)
    		{
				Vector vNormal = m_Collision.vNormal;
	            vNormal.Normalize();
	 	        // For a floor or ceiling normal (dot with up beyond 0.999) the pose gets an
	 	        // explicit up axis: the owner's right vector crossed with world up, which is
	 	        // horizontal and so not parallel to the normal.
	 	        if(Math.abs(vNormal.Dot(Vector.Up)) > 0.999f)
	 	        {
	 	        	Vector vUp = Owner.GetRightVector();
	 	        	vUp = vUp.Cross(Vector.Up);
	 	        	this.FromUpForwardPos(vUp, vNormal, m_vEnd);
	 	        }
	 	        else
	 	        {
	 	            this.SetPosition(m_vEnd);
	 	            this.SetDir(vNormal);
	 	        }
    		}
            Vector vDir		= this.GetForwardVectorVolatile();
			Vector vOrigin	= this.GetPositionVectorVolatile();
			// The beam end is the origin plus forward times m_fLaserRange, 500 units ahead by
			// default.
			Vector vEnd		= new Vector(vDir);
			vEnd.Mul(m_fLaserRange);
			vEnd.Add(vOrigin);
			Collision stColl = null;
			
			Collision stCollTerrain	= this.TraceTerrain(vOrigin, vEnd);
			Collision stCollTrees	= this.TraceTrees(vOrigin, vEnd);
			Collision stCollObjects	= this.TraceObjectsExclude(vOrigin, vEnd, Owner);
			// Object hits win over tree hits and tree hits over terrain; with no hit in range the
			// placement fails and PlantBomb returns early.
			if (stCollObjects != null)
			{
				stColl				= stCollObjects;
			}
			else
			{
				if (stCollTrees != null)
				{
					stColl				= stCollTrees;
				}
				else
				{
					if (stCollTerrain != null)
					{
						stColl				= stCollTerrain;
					}
					else
					{
						return false;
					}
				}
			}
			ActivateOnModule();
            EnableRendering(true);
            // A mine planted by hand moves with the mesh it hit, attached at the hit element, or
            // at element 0 when none was reported.
            if (bAttachToTarget && !m_bArmOnCreate)
            {
    			if (m_Collision.Obstacle instanceof MeshObject)
    			{
    				if (m_Collision.ObstacleElement != -1)
    					((MeshObject)m_Collision.Obstacle).AttachChildAndKeepWorldPos(this,  m_Collision.ObstacleElement);
    				else
    					((MeshObject)m_Collision.Obstacle).AttachChildAndKeepWorldPos(this,  0);
    		    }
            }
            
            // The visible beam stops at the chosen hit.
            m_cLaser.SetRange(stColl.fDistance);
            m_cLaser.SetDir(this.GetForwardVector());
            
            // The reference point lies vDir scaled by 3 beyond the range end; it is stored
            // mine-local, so it moves with the mine.
            m_vLaserTarget = this.PointWorldToLocal(vEnd.Add2(vDir.Mul2(3.f)));
            m_vLaserPos			= this.GetPosition();
           	    		
    		return true;
    	}
    	
    	void Blast()
    	{
    		this.MakeBlastDamage(fBlastDamage, fBlastDamage, this.GetPosition(), fBlastRange, true, null, EnumDamageType._BLAST);
    	}
    	
        /**
         * Runs after PlantBomb's delay. In laser mode it aligns the collision volume with the
         * mine, stretches it to the beam range and puts it on the module so hits reach
         * LaserCollision; otherwise it starts SeekTarget every m_fSeekTargetTime seconds.
         */
        void Activate()
        {
        	if (m_bLaserTriggered)
        	{
        		m_cLaser.PointForwardAttach(m_cLaser.m_fRange);
        		m_cLaserCollision.FromUpForwardPos(this.GetUpVector(), this.GetForwardVector(), this.GetPosition());
        		m_cLaserCollision.SetLength(m_cLaser.m_fRange);
        		m_cLaserCollision.ActivateOnModule();        		
        	}
        	else
        	{
        		this.CallMethodEvery("SeekTarget", m_fSeekTargetTime);
        	}
        	// The arming beep plays only for mines planted by hand.
        	if (!m_bArmOnCreate)
        		PlaySound(sActiveSound);
        	
        	// Runs in laser mode only, every 0.25 to 2.0 s.
        	if (m_bLaserTriggered)
        		this.CallMethodEveryMinMax("CheckLaserEndPoint", 0.25f, 2.0f);
        }

        /**
         * Hit distance from the previous check; 0 means no check has recorded one yet.
         */
        float fLastCollDistance	= 0f;
        
        // explodes when nothing is hit along the beam or the hit distance changes noticeably
        void CheckLaserEndPoint()
        {
        	// Traces from the mine toward the stored reference point, ignoring the mine itself.
        	Collision stColl = this.TraceForCollision(this.GetPositionVectorVolatile(), this.PointLocalToWorld(m_vLaserTarget), this);
        	if (stColl == null)
        	{
        		Explode();
        	}
        	else
        	{
        		// A reading that moves more than 10 units explodes the mine, e.g. 120 then 135;
        		// the first reading is only recorded, since the stored value is still 0.
        		if (Math.abs(stColl.fDistance - fLastCollDistance) > 10f && fLastCollDistance != 0f)
        		{
        			Explode();
        		}
        		fLastCollDistance	= stColl.fDistance;
        	}
        		
        }
        
        void Explode()
        {
        	// Timers stop first, so CheckLaserEndPoint and SeekTarget cannot call Explode again.
        	this.DisableCallMethods();
        	super.Explode();
        	if (m_cLaser != null)
        	{
        		m_cLaser.DeactivateOnModuleAlways();
        		m_cLaser.CallMethodIn("delete", 0f);
        	}
        	if (m_cLaserCollision != null)
        	{
        		m_cLaserCollision.ClearFlag(32);
        		m_cLaserCollision.DeactivateOnModuleAlways();
        		m_cLaserCollision.CallMethodIn("delete", 0f);
        	}
        	// With these references nulled, a later Explode skips the laser cleanup.
        	m_cLaser				= null;
        	m_cLaserCollision		= null;
    	}
    	
        void SeekTarget()
        {
        	Vector vActorMin	= null;
        	Vector vActorMax	= null;
        	// Only ChromeActor objects within m_fSeekTargetRange, 250 units by default, are
        	// checked.
        	GameObject[] tab = this.GetObjectsInRadiusFromClass(this.GetPositionVectorVolatile(), m_fSeekTargetRange, "ChromeActor");
        	ChromeActor cActor = null;
        	for(int i = 0; i < tab.length; i++)
        	{
        		cActor	= (ChromeActor)tab[i];
        		if (cActor != this)
        		{
        			if (!cActor.bDead)
        			{
        				vActorMin	= new Vector();
        				vActorMax	= new Vector();
        				cActor.GetMeshExtents(vActorMin, vActorMax);
        				// With X and Z zeroed, the samples lie on a vertical line at X and Z zero.
        				vActorMin.fX	= 0;
        				vActorMin.fZ	= 0;
        				int nSamples = 4;
        				// Four samples from the bottom up, e.g. heights 0 to 180 give samples at
        				// 0, 45, 90 and 135; the first that passes CheckTrace explodes the mine.
        				float fStep 	= (vActorMax.fY - vActorMin.fY) / nSamples;
        				for(int j = 0; j < nSamples; j++)
        				{
		        			if(this.CheckTrace(cActor, new Vector(), vActorMin))
		        			{
		        				this.Explode();
		        				return;
		        			}
		        			vActorMin.fY	+= fStep;
        				}
        			}
        		}
        	}
        }

    	public void SGLoadChunk(FileChunk cParentFC)				
		{
			FileChunk.Log("[LaserMine.SGLoadChunk]\n");
			FileChunk cFC	=	GameObject.LoadChunk(cParentFC);
			// Fields are read in the order SGSaveChunk writes them; a chunk with another ID loads
			// nothing but is still deleted.
			if (cFC.GetID() == 1617)
			{
				super.SGLoadChunk(cFC);
				m_vEnd				= cFC.LoadVector();
				m_vLaserTarget		= cFC.LoadVector();
				m_vLaserPos			= cFC.LoadVector();
				fLastCollDistance	= cFC.LoadFloat();
				m_cLaser			= (LaserPointer)cFC.LoadObject(m_cLaser, this);
				m_cLaserCollision	= (LaserMineCollision)cFC.LoadObject(m_cLaserCollision, this);
			}
			cFC.delete();
		}
		
		public void SGSaveChunk(FileChunk cFCParent)				
		{
			FileChunk.Log("[LaserMine.SGSaveChunk]\n");
			FileChunk cFC 	= NewChunk(1617, cFCParent);
			super.SGSaveChunk(cFC);
			cFC.SaveVector(m_vEnd);
			cFC.SaveVector(m_vLaserTarget);
			cFC.SaveVector(m_vLaserPos);
			cFC.SaveFloat(fLastCollDistance);
			cFC.SaveObject(m_cLaser);
			cFC.SaveObject(m_cLaserCollision);
			cFC.delete();
		}
		
		public void SGUpdate()						
		{	
			FileChunk.Log("[LaserMine.SGUpdate]\n");
			super.SGUpdate();
		}

   		void Acquire(Module mod, Pawn owner)
   		{
   			super.Acquire(mod, owner);
   			
   			// On acquisition the beam state is cleared, and the collision volume moves to the
   			// acquiring module too.
   			m_vLaserTarget		= null;
   			m_vLaserPos			= null;

   			if (m_cLaserCollision != null)
   				AcquireObjectModule(m_cLaserCollision);
   		}

}
