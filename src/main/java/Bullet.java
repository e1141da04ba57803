/**
 * Projectile actor that is tied to a weapon and its pawn, launched into the Flying state, and
 * exploded on collision, on damage or when its lifetime timer fires. Init and SetOwner link the
 * weapon and shooter and switch off interaction with them. Start, reached through ActionStart or a
 * network message, places the bullet, turns on physics and enters Flying, whose entry schedules
 * Explode after fTimeToLive seconds. Explode runs its effects once, guarded by bExploded, applies
 * direct and blast damage only where Role is 4, and deletes the object five seconds later. Throws,
 * owner ids and position updates travel as numbered messages, and save games store Bullet and
 * Flying fields in chunks with fixed ids.
 */
public class Bullet extends ChromeActor
{
	//Controls whether the bullet has a light source
	boolean bNoLight = true;
	
	public boolean bPlayerShooter = false;
	
	// Alias used by the inner class
	Bullet cThisBullet=null;
	
	//Second explosion particle emitter
	public boolean m_bSecondEmiter=false;
	/**
	 * Played as a second particle system at the explosion point only when m_bSecondEmiter is true.
	 */
	public String sFXHitName2="FXBlowGrenadeNew2";

	//A dynamic light following the bullet
	LightObject cDynLight=null;
	//How many seconds the explosion light remains visible;
	float fExplosionLightLifeTime=0.1f;
	//Size (scale) of the light in flight and when it explodes
	float fLightScaleFlight=300f,fLightScaleExplosion=2000f;
	//The light color (RGB) of the bullet - default is an orange color
	public Vector vLightColor=new Vector(0.5529412f,0.3647059f,0.13725491f);
	
	/**
	 * Static, so one setting covers every bullet; it gates AttachToOwnerParentIfNeeded.
	 */
	static boolean sm_bAttachToOwnerParent=false;
	
	//Ref. to weapon owner of bullet(shooter)
	Pawn Owner=null;
	
	//Bullet start speed if it is thrown(for example grenade) instead shooted as bullet
	public float fStartSpeed=1000f;

	//Seconds the bullet will remain in the world
	public float fTimeToLive=25f;
	
	//How much damage the bullet will inflict on touch
	public float fDamage=100f;
	
	//How much force the bullet will use for physical simulation
	public float fPhysicsSimDamage=100f;
	
	//How much damage the bullet will inflict when it hits and explodes
	public float fBlastDamage=1000f;
	
	//How much damage the bullet will inflict when its direct vitim in explosion
	public float fDirectHitDamage=fBlastDamage;
	
	//How much force the bullet will use for physical simuation(blast damage)
	public float fPhysicsSimBlastDamage=1000f;
	
	//In what radius the bullet will use blast damage
	public float fBlastRadius=100f;
	
	/**
	 * Peak camera shake, reached by players at the blast centre and scaled down with squared
	 * distance inside fBlastRadius.
	 */
	float fMaxExplCameraShake=200f;
	
	public float fBlastSpeed=1e7f;
	
	//Ref. to weapon that shoots the bullet
	public Weapon cWeaponOwner=null;
	
	//Ref. to weapon mesh that shoots the bullet(mainly used to avoid interacting between bullet and its own weapon mesh)
	public ChromeActor cWeaponMesh=null;

	//Whether it already explodes(used to avoid explode when bullet hits several objects(making explode method being invoked many times)
	public boolean bExploded=false;

	//Bullet hit effect
	public String sFXHitName="FXBlowRocket";

	/**
	 * Played at the explosion position by ExplosionSpecialEffects.
	 */
	public String sSoundExplodeName="";
	
	//Just explosion properties
	float fBlastCoeff;

	//Direct victim of the blast(used for directly hit actor)
	ControlObject m_DirectVictim=null;

	//Whether the owner has already started this bullet
	boolean bOwnerThrown=false;

	/**
	 * Radius passed to Owner.MakeNoiseOnPosition when the bullet explodes.
	 */
	float fExplosionNoiseRange=1000f;

	/**
	 * Set only by SetStarted and restored from save games; it blocks the delayed delete in
	 * ScheduleDeleteOnWeaponDelete.
	 */
	private boolean m_bStarted=false;
	boolean IsStarted() {
		return m_bStarted;
	}

	/**
	 * Id of the ScheduledDelete method, used to schedule and cancel it without its name; Acquire
	 * fetches it again after a module change.
	 */
	int METHOD_ScheduledDelete=0;

	// Offset shift for damage position
	float fDamgeShiftPos=0f;
	
	/**
	 * Chooses world or parent-relative coordinates when Start and MsgRecvClientUpdate place the
	 * bullet.
	 */
	boolean m_bSetPositionWorld=true;
	
	boolean m_bExecuteParticleSystem=true;
	
	/**
	 * cThisBullet lets the inner Flying state test the concrete subclass, as in the Bolt and
	 * GrenadeAK47 checks.
	 */
	Bullet()
	{
		Role=4;
		cThisBullet=this;
	}

	public void OnCreate()
	{
		// The call method id is registered before super.OnCreate runs.
		METHOD_ScheduledDelete=RegisterCallMethod("ScheduledDelete");
		super.OnCreate();
		bSG=false;
		SetCollType(1);
		SetCollAction(0);
		SetCollHandler(768);
		ClearFlag(12544);
		// Computed once here from the current fields; with the defaults this is 1000 / 100 = 10,
		// so later changes to either field don't update it.
		fBlastCoeff=fBlastDamage/fBlastRadius;

		SetFlag(2048);
		SetUnImportanceFactor(0f);
		// bNoLight defaults to true, so a bullet has no light, and ExplosionSpecialEffects touches
		// none, unless a subclass clears it first.
		if (!bNoLight)
		{
			cDynLight=(LightObject) CreateObject("LightObject");
			GetModule().AddControlObject(cDynLight);
			cDynLight.SetScale(new Vector(fLightScaleFlight,fLightScaleFlight,fLightScaleFlight));
			cDynLight.SetColor(vLightColor.fX,vLightColor.fY,vLightColor.fZ);
			cDynLight.AttachAsChildToAndKeepWorldPos(this);
		}
	}

	public void OnDestroy()
	{
		// The weapon's reference is cleared only when it still points to this bullet, so a newer
		// bullet held by the same weapon is left alone.
		if (cWeaponOwner!=null)
			if (cWeaponOwner.cBullet==this)
				cWeaponOwner.ClearBulletRef();

		Owner=null;
		cWeaponOwner=null;
		cWeaponMesh=null;

		SetCorrectPosOnRender(false);
		UnregisterInInteractionMap();

		super.OnDestroy();
	}

	boolean m_bOwnerRegisteredInInteractMap=false;
	/**
	 * SetOwner runs before the null check, so a null weapon still registers the bullet in the
	 * interaction map but leaves both net ids unchanged.
	 */
	public void Init(Weapon weapon)
	{
		RegisterInInteractionMap();
		SetOwner(weapon);
		if (weapon==null)
			return ;

		cWeaponOwner = weapon;
		Owner = weapon.Owner;
		
		// The weapon and pawn net ids fall back to -1, which CheckOwnerWeapon and CheckOwnerPawn
		// read as "no owner".
		nWeaponNetId=-1;
		if (cWeaponOwner!=null)
		{
			cWeaponOwner.RegisterInInteractionMap();
			SetInteraction(cWeaponOwner,false);
			
			cWeaponOwner.cBullet=this;
			nWeaponNetId=cWeaponOwner.GetNetId();
		}
		nPawnNetId=-1;
		if (Owner!=null)
		{
			nPawnNetId=Owner.GetNetId();
		}
		m_bOwnerRegisteredInInteractMap=false;
	}

	/**
	 * Also switches off interaction with the local weapon mesh, so the bullet does not hit the
	 * model that fired it.
	 */
	public void Init(Weapon weapon,ChromeActor clocalWeaponMesh)
	{
		Init(weapon);
		if (clocalWeaponMesh!=null)
		{
			cWeaponMesh=clocalWeaponMesh;
			clocalWeaponMesh.RegisterInInteractionMap();
			SetInteraction(clocalWeaponMesh,false);
		}
	}
	
	/**
	 * Prefers the weapon's current Owner, but keeps an existing Owner when the weapon has none,
	 * and logs when no shooter can be found.
	 */
	void SetOwner()
	{
		if (cWeaponOwner!=null)
		{
			if (cWeaponOwner.Owner!=null || Owner==null)
				Owner=cWeaponOwner.Owner;
			if (Owner==null)
				CrashLog(""+this+" Bullet.Start Owner = null\n");
		}

		// The shooter is registered and its interaction switched off, so the Flying collision
		// handler also skips it.
		if (!m_bOwnerRegisteredInInteractMap && Owner!=null)
		{
			RegisterInInteractionMap();
			Owner.RegisterInInteractionMap();
			SetInteraction(Owner,false);
		}
	}
	
	/**
	 * Moves the bullet into module mod after checking it has a module now; mod must be non-null,
	 * and the direct victim is reset so no earlier hit carries over.
	 */
	void Acquire(Module mod, Pawn owner)
	{
		if (GetModule()==null)
		{
			CrashLog("ERROR: bezpanski bullet "+this);
			return;
		}
		UnregisterInInteractionMap();
		mod.AcquireObjectModule(this);		
		
		METHOD_ScheduledDelete=RegisterCallMethod("ScheduledDelete");
		m_DirectVictim=null;
		
		RegisterInInteractionMap();
		
	}
	
	/**
	 * Start order: SetStarted cancels any pending delete and detaches from the weapon; the owner
	 * is resolved next; then the bullet is placed, its physics turned on from fTime, and it enters
	 * Flying, which arms the lifetime explosion.
	 */
	void Start(float fForce,Vector vPos,Vector vDir,float fTime)
	{
		SetStarted();
		bSG=true;
		SetOwner();
		if (m_bSetPositionWorld)
			SetPositionWorld(vPos);
		else
			SetPosition(vPos);
		SetDir(vDir);
		SetPhysicsActive(fTime);
		ActivateOnModule();
		
		SetState("Flying");
		AttachToOwnerParentIfNeeded();
		
		SetCorrectPosOnRender(true);
	}

	/**
	 * Starts physics from the current time, for launches with no network timestamp.
	 */
	void Start(float fForce,Vector vPos,Vector vDir)
	{
		Start(fForce,vPos,vDir,GetTime());
	}

	public void NotifyHit(ChromeActor victim,int nDamageType)
	{
		if (Owner!=null)
			Owner.NotifyHit(victim,nDamageType);
	}

	//Flying state where bullet is already shooted
	public class Flying extends State
	{
		//Wanted speed
		float fSpeed=0f;

		//Called when bullet enters this state(when launched in the world)
		public void OnEnter()
		{
			// Lifetime fuse; Explode cancels this call, so a bullet that explodes early does not
			// explode again when it expires.
			CallMethodIn("Explode",fTimeToLive);
		}

		//Hook for subclasses to update the bullet speed
		void SpeedUpdate() { } 

		public void OnTakeDamage(float flocalDamage, float fPhSimDamage, GameObject Assassin,
		Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
		{
			// Damage taken while flying is applied only where Role is 4.
			if( Role==4 )
				Damage(flocalDamage, nDamageType);
		}

		/**
		 * Hits on the shooter are ignored, a Bolt ignores every collision, and a GrenadeAK47
		 * explodes on its first other contact. Other bullets damage an Actor with fDamage and pass
		 * the normal, flipped in place, as the hit direction.
		 */
		public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
		{
			if (Col == Owner )
				return;
			if( cThisBullet instanceof Bolt )
				return;
			if( cThisBullet instanceof GrenadeAK47 )
			{
				Explode();
				return;
			}
			if (Col instanceof Actor)
			{
				vNormal.Negate();
				if( Role==4 )
					Col.TakeDamage(fDamage, fPhysicsSimDamage,
						Owner, vPoint, vNormal, -1, EnumDamageType._BULLET);
			}
		}
		
		public void SGLoad(FileChunk cParentFC)
		{
			// The chunk id must match the one written by SGSave; any other id is skipped and
			// fSpeed keeps its current value.
			FileChunk.Log("[Bullet$Flying] : SGLoad\n");
			FileChunk cFC = LoadChunk(cParentFC);
			int iID = cFC.GetID();
			// chunk id of the Flying state
			if (iID == 1637)
			{
				super.SGLoad(cFC);
				fSpeed = cFC.LoadFloat();
			}
			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[Bullet$Flying] : SGSave\n");
			FileChunk cFC = NewChunk(1637, cParentFC);
			super.SGSave(cFC);
			cFC.SaveFloat(fSpeed);
			cFC.delete();
		}

		public void SGUpdate()
		{
			FileChunk.Log("[Bullet$Flying] : SGUpdate\n");
		}
	}

	/**
	 * Builds the visible and audible explosion at the current position, then shakes the camera of
	 * each Player within fBlastRadius. Squared distances are compared with the squared radius, and
	 * shakes of 1 or less are skipped.
	 */
	void ExplosionSpecialEffects()
	{		
		if (!bNoLight)
		{
			cDynLight.DetachFromParentAndKeepWorldPos();	
			cDynLight.SetScale(new Vector(1/fLightScaleFlight,1/fLightScaleFlight,1/fLightScaleFlight));
			cDynLight.SetScale(fLightScaleExplosion,fLightScaleExplosion,fLightScaleExplosion);
			cDynLight.CallMethodIn("delete",fExplosionLightLifeTime);
		}
		
		Vector vPos=GetPosition();
		ExecuteFX(sFXHitName,vPos);
		
		if (m_bExecuteParticleSystem)
			ExecuteParticleSystem(sFXHitName,vPos, Vector.Up);
	
		if (m_bSecondEmiter)
			ExecuteParticleSystem(sFXHitName2,vPos, Vector.Up);
		
		PlaySound(sSoundExplodeName,vPos);
			
		ControlObject[] aPlayers=GetObjectsInRadiusFromClass(fBlastRadius,"Player");
		if (aPlayers!=null)
		{
			for (int i=0;i<aPlayers.length;i++)
			{
				Player player=(Player) aPlayers[i];
				if (player!=null)
				if (player.Camera!=null)
				{
					float dist2=GetDistance2To(player);
					float fShakeVal=fMaxExplCameraShake*(1-Tools.InterpLinear(0f,fBlastRadius*fBlastRadius,dist2));
					if (fShakeVal>1f)
					{
						player.Camera.ShakeImpulse(fShakeVal,fShakeVal,fShakeVal,2);
					}
				}	
			}
		}
	}
	
	float m_fDamageDelay=-1f;
	Vector m_vDamagePos=null;
	/**
	 * A negative delay, such as the default m_fDamageDelay of -1, applies damage at once;
	 * otherwise the position is kept in m_vDamagePos for the parameterless MakeDamage that the
	 * timer calls.
	 */
	void MakeDamageInTime(float fTimeDelay, Vector vPos)
	{
		if (fTimeDelay<0f)
		{
			MakeDamage(vPos);
		}
		else
		{
			m_vDamagePos=vPos;
			CallMethodIn("MakeDamage", fTimeDelay);
		}
	}

	void MakeDamage()
	{
		MakeDamage(m_vDamagePos);
	}
	
	Vector vShift = new Vector();
	
	static final int MSG_CLIENT_OWNERS_ID			= 30;

	static final int MSG_SERVER_THROW				= 31;
	static final int MSG_CLIENT_THROW				= 32;
	static final int MSG_CLIENT_UPDATE				= 33;
	/**
	 * The direct victim is damaged first. A Grenade with no direct victim raises its blast origin
	 * by 50 units; any other bullet blasts at vPos and passes the victim when it is an Actor, else
	 * null.
	 */
	void MakeDamage(Vector vPos)
	{
		MakeDirectHit(m_DirectVictim);
	
		if( this instanceof Grenade && m_DirectVictim == null )
		{
				Vector vTmp = new Vector(vPos);
				vTmp.fY+=50.0f;
				MakeBlastDamage(fBlastDamage,fBlastDamage,vTmp,fBlastRadius,true,null,EnumDamageType._BLAST);
		}
		else
			MakeBlastDamage(fBlastDamage,fBlastDamage,vPos,fBlastRadius,true, (m_DirectVictim instanceof Actor ? (Actor)m_DirectVictim : null)  ,EnumDamageType._BLAST);
	}
	
	//Exlodes the bullet - first makes the special efects and then applies damage in blast radius
	void Explode()
	{
		// Rocket subclasses stop their fire effect before exploding.
		if ( this instanceof RocketPodRocket)
			((RocketPodRocket)this).StopMakeFire();
		if ( this instanceof RocketRPG7 )
			((RocketRPG7)this).StopMakeFire();
		if ( this instanceof RocketPanzerfaust )
			((RocketPanzerfaust)this).StopMakeFire();

		UnregisterInInteractionMap();
		DisableCallMethod("Explode");
		// bExploded limits effects, noise and damage to the first call, even when several
		// collisions call Explode.
		if (!bExploded)
		{
			/****** AI NOISE ***********/
			Vector vMyPos=GetPosition();
			ExplosionSpecialEffects();
			if( Owner!=null )
				Owner.MakeNoiseOnPosition(vMyPos, fExplosionNoiseRange, 7);
			/***************************/
			if (Role==4)
			{
				// Damage is dealt only where Role is 4, at a point raised by fDamgeShiftPos; the
				// effects above run on every copy.
				Vector vPos=GetPosition();
				vPos.fY+=fDamgeShiftPos;
				MakeDamageInTime(m_fDamageDelay, vPos);
			}
			// Physics is turned off at once, but the object stays five seconds before it is
			// deleted.
			DeactivateOnModuleAlways();
			bExploded=true;
			
			CallMethodIn("delete",5f);
		}
	}

	//Makes a direct feft damage to the hit victim
	public void MakeDirectHit(ControlObject victim)
	{
		// The victim must be a MeshObject or the casts throw. Bipeds are hit at bone joint 2;
		// other meshes at their position, raised to the middle of their world extents, for example
		// to 100 for extents from 0 to 200 in Y.
		if (victim==null) return;
		Vector vHitPos=null;
			if( ((MeshObject)victim).IsBiped() )
			{
				vHitPos=((MeshObject)victim).GetBoneJointPos((byte)2);
			}
			else
			{
				Vector vMin = new Vector();
				Vector vMax = new Vector();
				((MeshObject)victim).GetMeshExtentsInWorld(vMin, vMax);
				vHitPos = victim.GetPosition();
				vHitPos.fY=(vMax.fY+vMin.fY)/2.0f;
			}

		TraceObjectsExclude(GetPosition(), vHitPos, this);
		// The damage direction is the unit vector from the bullet to the hit point.
		Vector vDir=vHitPos.Sub2(GetPosition()).Normalize2();

		victim.TakeDamage(fDirectHitDamage, fPhysicsSimBlastDamage, Owner, vHitPos, vDir, -1, EnumDamageType._BLAST);
	}
	/**
	 * Passes the throw on to every peer except the owner through MsgSendClientThrow.
	 */
	void InitReplicate(float fForce,Vector vPos,Vector vDir,float fTime)
	{
		MsgSendClientThrow(fForce,vPos,vDir,fTime);
	}
	
	void SendClientUpdate()
	{
		MsgSendClientUpdate(GetPosition(),GetSpeed(),GetTime());
	}
	
	/**
	 * The owner side links the weapon, starts the bullet and sets bOwnerThrown. A non-owner where
	 * Role is 4 starts it only if no owner throw has arrived yet, so MsgRecvServerThrow and this
	 * method don't both start it.
	 */
	void ActionStart(Weapon weapon,float fForce,Vector vPos,Vector vDir)
	{
		float fTime=GetTime();
		if (bNetIsOwner)
		{
			bOwnerThrown=true;
			Init(weapon);
			Start(fForce,vPos,vDir,fTime);
		}
		else
		{
			if( Role==4 && !bOwnerThrown )
			{
				Start(fForce,vPos,vDir,fTime);
			}
		}
	}
	
	void BulletStarted(){}

	
	public void OnReplicateServer()
	{
		super.OnReplicateServer();
		// On initial replication, peers get the weapon and pawn net ids so they can resolve the
		// bullet's owners.
		if (bNetInit)
		{
			MsgSendClientOwnersId();
		}
	}
	
	int nWeaponNetId=-1;
	int nPawnNetId=-1;
		
	/**
	 * Pack order (weapon id, then pawn id) must match the unpacking in MsgRecvClientOwnersId.
	 */
	void MsgSendClientOwnersId()
	{	
		LogD("\n");
	
		MessageNew(MSG_CLIENT_OWNERS_ID);
		MessagePackInt(nWeaponNetId);
		MessagePackInt(nPawnNetId);
		MessageSend();
	}
	
	void MsgRecvClientOwnersId()
	{
		nWeaponNetId=MessageUnPackInt();
		nPawnNetId=MessageUnPackInt();
		
		MessageEnd();
		
		CheckOwnerWeapon();
		CheckOwnerPawn();
	}
		
	/**
	 * Packs force, position, direction and time; MsgRecvServerThrow must unpack them in the same
	 * order.
	 */
	void MsgSendServerThrow(float fForce,Vector vPos,Vector vDir,float fTime)
	{
		MessageNew(MSG_SERVER_THROW);
		MessagePackFloat(fForce);
		MessagePackVector(vPos);
		MessagePackVector(vDir);
		MessagePackFloat(fTime);
		MessageSend();
	}
	
	void MsgRecvServerThrow()
	{
		LogD("\n");
		
		float fForce=MessageUnPackFloat();
		Vector vPos=MessageUnPackVector();
		Vector vDir=MessageUnPackVector();
		float fTime=MessageUnPackFloat();
		
		MessageEnd();
		
		// Marks the throw as done, so ActionStart does not start the bullet again.
		bOwnerThrown=true;
		
		Start(fForce,vPos,vDir,fTime);
		BulletStarted();
		
		// The receiver of the server throw forwards it to the other peers after starting the
		// bullet locally.
		InitReplicate(fForce,vPos,vDir,fTime);
	}
	
	void MsgSendClientThrow(float fForce,Vector vPos,Vector vDir,float fTime)
	{
		LogD("\n");
		
		MessageNew(MSG_CLIENT_THROW);
		// The pawn net id goes first, so receivers can resolve the shooter before starting the
		// bullet.
		MessagePackInt(nPawnNetId);
		
		MessagePackFloat(fForce);
		MessagePackVector(vPos);
		MessagePackVector(vDir);
		MessagePackFloat(fTime);
		
		MessageSend(EMsgSendMode.NOTOWNER);
	}
	
	void MsgRecvClientThrow()
	{
		LogD("\n");
		
		nPawnNetId=MessageUnPackInt();
		
		float fForce=MessageUnPackFloat();
		Vector vPos=MessageUnPackVector();
		Vector vDir=MessageUnPackVector();
		float fTime=MessageUnPackFloat();
		
		MessageEnd();
		
		CheckOwnerPawn();
		// Cancels any retry CheckOwnerPawn just scheduled, so the pawn lookup is tried only once
		// here before the bullet starts.
		DisableCallMethod("CheckOwnerPawn");
		LogD(" fForce:"+fForce+" vPos "+vPos+" vDir "+vDir+" fTime "+fTime+"\n");
		Start(fForce,vPos,vDir,fTime);
	}
	
	void MsgSendClientUpdate(Vector vPos,Vector vSpeed,float fTime)
	{
		LogD("\n");
		
		MessageNew(MSG_CLIENT_UPDATE);
		
		MessagePackVector(vPos);
		MessagePackVector(vSpeed);		
		MessagePackFloat(fTime);
		MessageSend();
	}
	
	/**
	 * Moves the bullet to the sent position and speed and restarts its physics from the sender's
	 * time, correcting drift on receivers.
	 */
	void MsgRecvClientUpdate()
	{
		LogD("\n");
		
		Vector vPos=MessageUnPackVector();
		Vector vSpeed=MessageUnPackVector();		
		float fTime=MessageUnPackFloat();
		
		MessageEnd();

		if (m_bSetPositionWorld)
			SetPositionWorld(vPos);
		else
			SetPosition(vPos);
		
		SetSpeed(vSpeed);
		SetPhysicsActive(fTime);
	}
	
	/**
	 * Message ids not handled here go to the superclass.
	 */
	public void OnMessage()
	{
		switch (MessageGetId())
		{
			case MSG_CLIENT_OWNERS_ID:
				LogD(" MSG_CLIENT_OWNERS_ID\n");
				MsgRecvClientOwnersId();
				break;
								
			case MSG_SERVER_THROW:
				LogD(" MSG_SERVER_THROW\n");
				MsgRecvServerThrow();
				break;
				
			case MSG_CLIENT_THROW:
				LogD(" MSG_CLIENT_THROW\n");
				MsgRecvClientThrow();
				break;
			
			case MSG_CLIENT_UPDATE:
				LogD(" MSG_CLIENT_UPDATE\n");
				MsgRecvClientUpdate();
				break;
			
			default:
				super.OnMessage();
				break;
		}	
	}
	
	/**
	 * A weapon id of -1 means none; an id the lookup can't resolve yet is retried every 0.1
	 * seconds until the weapon appears, and the weapon is then given this bullet.
	 */
	void CheckOwnerWeapon()
	{
		if (nWeaponNetId != -1)
		{
			Weapon weapon = GetWeaponByNetId(nWeaponNetId);

			if (weapon==null)
			{
				// retry until the weapon is known
				CallMethodIn("CheckOwnerWeapon", 0.1f);
				return;
			}

			cWeaponOwner = weapon;
			cWeaponOwner.SetBullet(this);
			LogD(" "+weapon+" found, attached to "+this+"\n");
		}
	}
	
	/**
	 * Like CheckOwnerWeapon: -1 means no pawn, and a pawn not found yet is looked up again every
	 * 0.1 seconds.
	 */
	void CheckOwnerPawn()
	{
		if (nPawnNetId != -1)
		{
			Pawn pawn = GetPawnByNetId(nPawnNetId);
			
			if (pawn==null)
			{
				// retry until the pawn is known
				CallMethodIn("CheckOwnerPawn", 0.1f);
				return;
			}

			Owner = pawn;
			LogD(" "+pawn+" found, attached to "+this+"\n");
		}
	}
	
	void AttachToOwnerParentIfNeeded()
	{
		// Runs only with the static flag set and an owner that has a parent; the bullet then rides
		// with that parent, and CheckExtents is scheduled every half second.
		if (!sm_bAttachToOwnerParent || Owner==null || Owner.GetParent()==null)
			return;
		
		AttachAsChildToAndKeepWorldPos(Owner.GetParent());
		CallMethodEvery("CheckExtents",0.5f);
	}
	
	void CheckExtents()
	{
		boolean bInside = true;
		if (!bInside)
		{
			// Absolute speed is read before detaching, so the bullet keeps its world motion once
			// it leaves the parent; the periodic check then stops.
			Vector vSpeed = GetAbsoluteSpeed();
			
			DetachFromParentAndKeepWorldPos();
			SetSpeed(vSpeed);
			
			DisableCallMethod("CheckExtents");
		}	
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Bullet.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		int iID = cFC.GetID();
		// chunk id of Bullet
		if (iID == 1136)
		{
			super.SGLoadChunk(cFC);
			fTimeToLive = cFC.LoadFloat();
			fBlastSpeed = cFC.LoadFloat();
			bExploded = cFC.LoadBool();
			m_DirectVictim = (ControlObject) cFC.LoadObjectRef();
			bOwnerThrown = cFC.LoadBool();
			m_bStarted = cFC.LoadBool();
			fExplosionNoiseRange = cFC.LoadFloat();
			boolean bOwnerSaved = cFC.LoadBool();
			if( bOwnerSaved )
			{
				LogR("BULLET bOwnerSaved = true "+this);
				bSG = true;
				Owner = (Pawn)cFC.LoadObjectRef();
				cWeaponOwner = null;
				CrashLog("   BULLET Loaded");
			}
			m_bExecuteParticleSystem = cFC.LoadBool();
			
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Bullet.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1136, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fTimeToLive);
		cFC.SaveFloat(fBlastSpeed);
		cFC.SaveBool(bExploded);
		cFC.SaveObjectRef(m_DirectVictim);
		cFC.SaveBool(bOwnerThrown);
		cFC.SaveBool(m_bStarted);
		cFC.SaveFloat(fExplosionNoiseRange);
		// The bSG flag is written before the owner, so the loader knows whether an owner reference
		// follows.
		cFC.SaveBool(bSG);
		if( bSG )
		{
			cFC.SaveObjectRef(Owner);
		}
		cFC.SaveBool(m_bExecuteParticleSystem);
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		// A bullet not yet started and still held by its weapon clears bSG, so the next save
		// writes no owner reference for it.
		if (!IsStarted() && cWeaponOwner!=null && cWeaponOwner.cBullet==this)
		{
			bSG = false;
		}
	}

	void DumpState()
	{
		CrashLog("Object <"+GetName()+":"+GetUniqueID()+"> class <"+this.getClass().getName()+">\n");
		CrashLog("Physics active="+GetPhysicsActive()+"\n");
		CrashLog("Pos="+GetPositionVectorVolatile()+"\n");
		CrashLog("Speed="+GetSpeed()+"\n");
	}
	
	/**
	 * Cancels every timed call, including the lifetime explosion, and sets bExploded so later
	 * Explode calls skip effects and damage; deletion follows in five seconds.
	 */
	void RemoveForMovie()
	{
		UnregisterInInteractionMap();
		DisableCallMethods();

		DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
		bExploded=true;

		CallMethodIn("delete",5f);
	}
	
	/**
	 * Called from Start: detaches the bullet from the weapon while keeping its world position,
	 * reports it to the module, and cancels any delete set by ScheduleDeleteOnWeaponDelete.
	 */
	void SetStarted()
	{
		DetachFromParentAndKeepWorldPos();
		((ChromeModule)GetModule()).BulletStarted(this);
		m_bStarted=true;
		DisableCallMethod(METHOD_ScheduledDelete);
	}
	
	void ScheduleDeleteOnWeaponDelete()
	{
		// Only an unstarted bullet is removed, six seconds later; starting it in that time cancels
		// the removal.
		if (!m_bStarted)
		{
			CallMethodIn(METHOD_ScheduledDelete, 6f);
		}	
	}
	
	void ScheduledDelete()
	{		
		delete();
	}
	
	void SetCorrectPosOnRender(boolean bVal)
	{
			super.SetCorrectPosOnRender(bVal);
	}
	
	/**
	 * Before rendering, the bullet is moved to a position extrapolated from its last physics step;
	 * OnPostRender puts back the real position, so the physics state is unchanged.
	 */
	void OnRender()
	{
		if (!m_bCorrectPosOnRender) return;
		
		GetPosition(m_vActuallyPosition);
		m_vRenderPosition.Set(m_vActuallyPosition);
		AdditionalSimulateOnRender(m_vRenderPosition);
		SetPositionWorld(m_vRenderPosition);
		m_bOnRenderPosition=true;
		
		SetRenderTime(GetTime());
	}

	void OnPostRender()
	{
		if (m_bOnRenderPosition)
		{
			SetPositionWorld(m_vActuallyPosition);
			m_bOnRenderPosition=false;
		}
	}
	
	void AdditionalSimulateOnRender(Vector vPos)
	{
		// Extrapolates only for steps under one second; for example a speed of 1000 units per
		// second and a 0.02 second delta add 20 units.
		float fDeltaTime=GetTime()-GetPhysicsLastUpdateTime();
		
		if(fDeltaTime!=0f && Math.abs(fDeltaTime)<1f)
		{
			GetSpeed(sm_vSpeed);
			sm_vSpeed.Mul(fDeltaTime);
		
			MoveByEllipsoidPure(sm_vSpeed);
			vPos.Add(sm_vSpeed);
		}
	}
	
	/**
	 * A null weapon leaves the net owner and both owner fields unchanged.
	 */
	void SetOwner(Weapon cWeapon)
	{
		if(cWeapon!=null)
		{
			ChangeNetOwner(cWeapon);
			cWeaponOwner=cWeapon;
			Owner=cWeapon.Owner;
		}
	}

}
