/**
 * Plantable explosive inventory item. Use traces from the player camera, and if the trace hits
 * something that is not a Pawn, the bomb is planted by one of two paths. With bUseDefaultTimer it
 * is planted at once with fDefaultTimer. Otherwise the bomb hands itself to the HUD timer window.
 * Planting places and orients the bomb, may parent it to the hit mesh, removes it from the
 * inventory and schedules Explode after fDetonationDelay. Explode is guarded by bDead, damages
 * Actors within fBlastRange with linear fall-off, plays effects and leaves the module. m_Collision
 * and m_vEnd carry the trace result from Use to PlantBomb.
 */
public class Explosive extends InvObjectInst
{
	Explosive() 
	{ 
		MeshName = "Data/Meshes/Weapons/bomba_zdalna.3DA"; 

		// ExplosiveSpecialPlace looks the pawn's explosive up by this index 511, so the two values
		// must stay equal.
		nInvIndex	= 511; 
		nInvType	= 3;	// EXPLOSIVE
		sName		= "&E_N_EXPLOSIVES&";

		sTexFileName	= "Data/Textures/CH_I_Weapons2.png";
		nCellsWidth		= 2;
		nCellsHeight	= 2;

		nOnTexPosX		= 160;	
		nOnTexPosY		= 180;
		nTexSizeX		= 256;
		nTexSizeY		= 256;

		fHealth			= 1.0f;
 	}

	/**
	 * Delay handed to CallMethodIn when the countdown starts; SetTimer replaces it, and it is
	 * saved and loaded with the game.
	 */
	public float	fDetonationDelay	= 20.0f;

	public float	fBlastRange			= 500.0f;
	public float	fBlastDamage		= 300.0f;

	public String	sBlowFX				= "FXBlowEnergy";
	public String	sBlowSound			= "Data/Sounds/weapons/ExplosiveExplosion.wav";
	public String	sActiveSound		= "Data/Sounds/anims/BombClick.wav";
	float			fMinSoundDist			= 200.0f;
	float			fMaxSoundDist			= 1000.0f;
	/**
	 * Handle of the attached ticking sound, 0 meaning none; it is detached on explode, load and
	 * Acquire, and restarted by Appear.
	 */
	int				nActiveSound_id			= 0;

	float			fDistance			= 350.0f;

	public boolean bUseDefaultTimer	= false;		// ex: claymore
	public float	fDefaultTimer	= 15.0f;

	public boolean	bAttachToTarget = true;

	Collision		m_Collision = null;
	Vector			m_vEnd		= null;	

	public EnumDamageType cDamageType = new EnumDamageType( EnumDamageType._BLAST );

	public void OnCreate()
	{
		super.OnCreate();
		ClearFlag( 32 );
		bActiveTrigger = true;

		fDamageThreshold	= 100000000.0f;		// invulnerable
	}

	public void Use() 
	{
		CrashLog("Use na klasie Explosive");

		Vector vStart = ((ChromeModuleSingle)GetModule()).MainPlayer.Camera.GetPosition();
		// m_vEnd is the camera position plus the forward vector scaled by -fDistance, so with the
		// default 350 it lies 350 units along the negated forward vector.
		m_vEnd = ((ChromeModuleSingle)GetModule()).MainPlayer.Camera.GetForwardVector(); 
		m_vEnd.Mul( -fDistance );						 
		m_vEnd.Add( vStart );

		Collision	coll;
		m_Collision = null;

		// Each later non-null trace overwrites the earlier one, so an object hit wins over a tree
		// hit, which wins over terrain, whatever the distances.
		coll = TraceTerrain( vStart, m_vEnd );
		if( coll != null ) m_Collision = coll;

		coll = TraceTrees( vStart, m_vEnd );
		if( coll != null ) m_Collision = coll;

		coll = TraceObjectsExclude( vStart, m_vEnd, Owner );
		if( coll != null ) m_Collision = coll;

		// With no hit or a Pawn hit, Plant is never reached, so the explosive stays in the
		// inventory.
		if( m_Collision == null || m_Collision.Obstacle instanceof Pawn )
		{
			Owner.TextMessage("&BOMB_CANNOT_PLANTED_POSITION&");
		}
		else
		{
			// timer
			RetrieveTimeToExplode();
		}
	}

	public void RetrieveTimeToExplode()
	{
		if( bUseDefaultTimer )
		{
			// ustaw od razu domyslny czas
			PlantBomb();
			// PlantBomb places the bomb first; SetTimer then stores the delay and calls Plant,
			// which starts the countdown.
			SetTimer( fDefaultTimer );
		}
		else
		{
			// otw¾rz okno ustawienia czasu
			PlayerHUD cPlayer = ((ChromeModuleSingle)GetModule()).MainPlayer;
			cPlayer.HUD.GetHUDTimer().SetExplosive( this );
			cPlayer.HUD.GetHUDTimer().Activate(); 
			// (wywola SetTimer gdy user potwierdzi)
			if( cPlayer.HUD.GetHUDTimer().bActiveFlag ) PlantBomb();
		}
	}

	

	public void SetTimer( float fTime )
	{
		fDetonationDelay = fTime;

		Plant();
	}

	public void Disarm()
	{
		if( bAttachToTarget ) DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
	}

	void PlantBomb()
	{
		Vector vNormal = m_Collision.vNormal;
		vNormal.Normalize();

		// gdy bomba bêdzie lezeæ mamy zmodyfikowa kierunek na prost¹ która jest wektorem do przedu gracza i nowego UPa  
		if( Math.abs( vNormal.Dot( Vector.Up ) ) > 0.999f )
		{
			// A normal within about 2.6 degrees of straight up or down (|dot| > 0.999) is instead
			// oriented from the owner's right vector crossed with world up.
			Vector vUp = Owner.GetRightVector();
			vUp = vUp.Cross( Vector.Up );
			FromUpForwardPos( vUp, vNormal, m_vEnd );
		}
		else
		{
			SetPosition( m_vEnd );
			SetDir( vNormal );
		}

		ActivateOnModule();
		EnableRendering( true );
		
		if( bAttachToTarget && m_Collision.Obstacle instanceof MeshObject )
		{
			// An ObstacleElement of -1 makes the bomb attach to element 0 instead.
			if (m_Collision.ObstacleElement != -1) 
				((MeshObject)m_Collision.Obstacle).AttachChildAndKeepWorldPos(this, m_Collision.ObstacleElement);
			else
				((MeshObject)m_Collision.Obstacle).AttachChildAndKeepWorldPos(this, 0);
		}
	}

	public void Plant()
	{
		// pokaz efekt/animacje
		Owner.TextMessage("&BOMB_PLANTED&");

		// usun z ekwipunku
		Owner.cInventory.RemoveInvObject(this);

		// odpal odliczanie
		StartCountDown();
		
		if( sActiveSound != null )
			PlaySound( sActiveSound, fMinSoundDist, fMaxSoundDist);

		bActiveTrigger = false;
	}

	/**
	 * ExplosiveClaymore and ExplosiveSpecialNoTimer override this to suppress or gate the
	 * scheduled Explode.
	 */
	protected void StartCountDown()
	{
		CallMethodIn("Explode", fDetonationDelay);	
	}

	void Explode()
	{
		if( !bDead )
		{
			// super.Die() rather than Die(), because this class's Die calls Explode and would
			// recurse.
			super.Die();

			if( nActiveSound_id != 0 ) 
			{
				DetachSound( nActiveSound_id );
				nActiveSound_id = 0;
			}

			// damage w ofiarach
			if( fBlastRange > 0.0f || fBlastDamage > 0.0f ) Blast();

			// odpal efekt (dzwiek i efekt)
			SpawnFX();

			// wyrzuc z module
			DetachFromParentAndKeepWorldPos();
			EnableRendering(false);
			DeactivateOnModuleAlways();
		}
	}

	/**
	 * Damage falls linearly from fBlastDamage at the centre to 0 at fBlastRange; with range 500
	 * and damage 300, an actor 125 away takes (1 - 125/500) * 300 = 225.
	 */
	void Blast()
	{
		ControlObject[] aObjects = GetObjectsInRadiusFromClass(fBlastRange, "Actor");

		Vector vPos	= GetPosition();
		
		for( int i=0; i<aObjects.length; i++ )
		{
			ControlObject cObj = aObjects[i];

			float flocalDistance = vPos.Distance( cObj.GetPosition() );

			// damage falls off linearly with distance
			float fDamage = ( 1.0f - flocalDistance / fBlastRange ) * fBlastDamage;
			cObj.TakeDamage(	fDamage, 
								fDamage,		
								this,
								null,		
								cObj.GetForwardVector(),
								-1,	
								cDamageType.GetValue() 
						   );
		}
	}

	public void SpawnFX()
	{
		if( sBlowFX != null )
		{
			ExecuteFX( sBlowFX, GetPosition(), Vector.Up );
			ExecuteParticleSystem( sBlowFX, GetPosition(), Vector.Up );
		}
		if( sBlowSound != null )
		{
			PlaySound(sBlowSound);
		}
	}

	/**
	 * A call to Die detonates the bomb instead of a plain death.
	 */
	public void Die()
	{
		if( !bDead ) Explode();
	}

	public void OnTakeDamage(	float fDamage, 
								float fPhSimDamage, 
								GameObject Assassin, 
								Vector vHitLocation, 
								Vector vSpeed,
								int nMeshElementorBoneID,
								int			   eDamageType )
	{
		if( nInvState == 0 )
		{
			Damage( fDamage, eDamageType );
		}
	}

	boolean bDisappeared = false;

	public void Disappear(ControlObject cDestinationObj)		// zmiana modu³u/prze³adowanie sejwa
	{
		super.Disappear( cDestinationObj );
		if( nActiveSound_id != 0 ) StopSound( nActiveSound_id );

		bDisappeared = true;
	}

	public void Appear(ControlObject cDestinationObj)	// powrót do modu³u
	{
		super.Appear( cDestinationObj );
		if( nActiveSound_id != 0 && !IsPlaying( nActiveSound_id ) )
			PlaySound( nActiveSound_id );

		bDisappeared = false;
	}

	static final int ID_EXPLOSIVE		= 0x0651;

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Explosive.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		if (cFC.GetID() == ID_EXPLOSIVE)
		{
			super.SGLoadChunk(cFC);

			// Reads follow SGSaveChunk's write order: parent data, delay, active flag, disappeared
			// flag.
			fDetonationDelay	= cFC.LoadFloat();

			if( nActiveSound_id != 0 ) 
			{
				DetachSound( nActiveSound_id );
				nActiveSound_id = 0;
			}

			boolean bAct = cFC.LoadBool();
			boolean bDis = cFC.LoadBool();

			// The ticking sound is reattached only if it was active and the bomb had not
			// disappeared when saved.
			if( bAct && !bDis )
				if( sActiveSound != null )
					nActiveSound_id = AttachSound( sActiveSound, fMinSoundDist, fMaxSoundDist );
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Explosive.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(ID_EXPLOSIVE, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveFloat ( fDetonationDelay );

		cFC.SaveBool( nActiveSound_id > 0 );
		cFC.SaveBool( bDisappeared );

		cFC.delete();
	}

	void Acquire(Module mod, Pawn owner)
	{
		if( nActiveSound_id != 0 )
		{
			DetachSound( nActiveSound_id );
			nActiveSound_id = 0;
		}

		super.Acquire(mod, owner);
		
		m_Collision = null;
		m_vEnd = null;
	}

	public void OnAudioReinitialize()
	{
		if( nActiveSound_id != 0 )
			if( sActiveSound != null ) nActiveSound_id = AttachSound( sActiveSound, fMinSoundDist, fMaxSoundDist );
	}
}
