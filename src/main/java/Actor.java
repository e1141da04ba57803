/**
 * A damageable trigger object that keeps health and runs action chains on damage and on death,
 * choosing the zombie chain when m_bZombie is set. MakeBlastDamage applies distance-scaled, partly
 * occluded damage to nearby actors. InitHotSpotSystem builds a table of hot spots of class
 * sHotSpotClass, and CheckHotSpots polls it on a timer to detect when the actor enters or leaves a
 * radius. SGSaveChunk and SGLoadChunk write and read the same fields in the same order inside
 * chunk 115. When bIsNameSprVisible is set, an optional name sprite is refreshed periodically
 * while the camera is near and facing the actor.
 */
public class Actor extends TriggerObject implements ICameraAttached
{
	public Action[] aOnDie = null;
	public Action[] aOnZombieDie = null;
	public int m_nZombieLives = -1;
	public boolean m_bZombie = false;
	
	static final int _NOISE_UNKNOWN = 0;
	
	boolean bDeathFall = false;
	public float fHealth = 150.f;
	/**
	 * Tracks the highest health set through SetHealth and serves as the denominator of
	 * GetHealthPercentage.
	 */
	public float m_fStartingHealth = fHealth;
	public float GetBaseHealth()
	{
		return m_fStartingHealth;
	}
	public float GetHealthPercentage()
	{
		// Returns a fraction, not a percent: 75 health of a 150 base gives 0.5.
		return fHealth / m_fStartingHealth;
	}
	boolean bDead = false;
	public float fMaxHealth = 150.0f;
	
	/**
	 * A value of 0 means the call method is not registered yet.
	 */
	int METHOD_UpdateNameSpritePos = 0;

	Actor()
	{
		bActiveTrigger = false;
	}
	
	public void Appear(ControlObject cDestinationObj)
	{
		super.Appear(cDestinationObj);
		
		// Re-applies health, so the base health is raised if needed.
		SetHealth(fHealth);
	}
	
	public Camera GetCamera(){return null;}
	
	void OnCreate()
	{
		bSG = true;
		super.OnCreate();
		
		InitializeMeshNameSprite();
		
		// Registered before InitHotSpotSystem, which schedules polling with this id.
		METHOD_CheckHotSpots = RegisterCallMethod("CheckHotSpots");
		
		InitHotSpotSystem();
		
		SetHealth(fHealth);
	}
	
	/**
	 * Raises the base but never lowers it. With a base of 150, SetHealth(200) makes both 200,
	 * while SetHealth(50) keeps the base at 150, giving a percentage of about 0.33.
	 */
	public void SetHealth(float fVal)
	{
		fHealth = fVal;
		if(m_fStartingHealth < fHealth)
			m_fStartingHealth = fHealth;
	}

	public Action[] aOnDamage;

	public void Damage(float fDamage)
	{
		// Once the actor is dead, further damage is ignored, so Die fires only once; a Die that
		// clears bDead (Destroyable, Bottle) leaves the object open to a later killing hit.
		if(fHealth >= 0 && !bDead)
		{
			// aOnDamage runs on every accepted hit, including the killing one, and runs before
			// Die.
			fHealth -= fDamage;
			if (aOnDamage != null && !bDead)
				InvokeActionChain(aOnDamage);
			if(fHealth <= 0)
			{
				// Health is clamped to 0, so 10 health taking 25 damage ends at 0, not -15.
				fHealth = 0;
				Die();
			}
		}
	}
	
	public void Damage(float fDamage, int nDamageType)
	{
		// Hits of a non-matching type are dropped before any health change or action.
		if ( !GetsDamageIfType( nDamageType ))
			return;
		
		Damage(fDamage);
	}
	
	public EnumDamageType cDamagingType = new EnumDamageType(EnumDamageType._ALL);
	
	boolean GetsDamageIfType(int nDamageType)
	{
		// _ALL accepts every type; otherwise only an exact type match deals damage.
		if (cDamagingType.GetValue() == EnumDamageType._ALL ||
				nDamageType == cDamagingType.GetValue())
			return true;
		else
			return false;
	}
	
	public void Die()
	{
		// bDead is set before the chain runs, so Damage calls made from inside the chain are
		// ignored.
		bDead = true;
		
		if(m_bZombie)
			InvokeActionChain(aOnZombieDie);
		else
			InvokeActionChain(aOnDie);
	}
	
	public native void MakeNoise(float fNoiseRange, int type);
	
	public native void MakeNoiseOnPosition(Vector vNoisePos, float fNoiseRange, int nOption);
	
	Vector m_vActorMin = new Vector();
	Vector m_vActorMax = new Vector();
	Vector m_vTemp = new Vector();
	
	
	public void MakeBlastDamage(float fBlastDamage,
			float fPhSimDamage,
			Vector vPos,
			float fBlastRange,
			boolean bExcludeActor,
			Actor cExcludeObj)
	{
		Actor cActor = null;
		// Candidates come from a radius around this actor, but the falloff is measured from vPos,
		// so the distance is checked again.
		ControlObject[] aObjects = GetObjectsInRadiusFromClass(fBlastRange, "Actor");
		Vector vSpeed = null;
		for(int i = 0; i < aObjects.length; i++)
		{
			cActor = (Actor)aObjects[i];
			// Skips the excluded object, this actor when bExcludeActor is set, and actors that are
			// already dead.
			if(cExcludeObj == cActor || (bExcludeActor && cActor == this) || cActor.bDead)
				continue;
			float fRange = vPos.Distance(cActor.GetPosition());
			if(fRange < fBlastRange)
			{
				// Linear falloff: with a range of 1000 and a distance of 250, the factor is 0.75,
				// so 100 blast damage becomes 75.
				float fDamage = (fBlastRange - fRange) / fBlastRange;
				
				float fPhDamage = fDamage;
				
				fDamage *= fBlastDamage;
				fPhDamage *= fPhSimDamage;
				
				// The push vector points from the blast toward the actor and is scaled to a length
				// of 100000.
				vSpeed = cActor.GetPosition();
				vSpeed.Sub(vPos);
				vSpeed.Normalize();
				vSpeed.Mul(100000.0f);
				
				//sprawdz czy damage jest zaslaniane przez geometrie
				if(fRange > fBlastRange * 0.3f)
				{
					cActor.GetMeshExtents(m_vActorMin, m_vActorMax);
					// Samples start at the mesh's lowest Y with X and Z zeroed and step up by a
					// quarter of its height. Each failed trace removes a quarter, so 2 blocked
					// samples out of 4 cut 75 to 37.5. Within 30% of the range, no samples are
					// taken.
					m_vActorMin.fX = 0;
					m_vActorMin.fZ = 0;
					int nSamples = 4;
					float fStep = (m_vActorMax.fY - m_vActorMin.fY) / nSamples;
					float fDamageStep = fDamage / nSamples;
					float fPhDamageStep = fPhDamage / nSamples;
					for(int j = 0; j < nSamples; j++)
					{
						if(!CheckTrace(cActor, m_vTemp, m_vActorMin))
						{
							fDamage -= fDamageStep;
							fPhDamage -= fPhDamageStep;
						}
						m_vActorMin.fY += fStep;
					}
				}
				cActor.TakeDamage(fDamage, fPhDamage, this, Vector.Up, vSpeed, 5);
			}
		}
	}
	
	public void InitHotSpotSystem()
	{
		// With no class name, no table is built and aCheckHotSpots stays null.
		if(sHotSpotClass == null)
			return;
		
		GameObject[] objects = GetObjectsFromClass(sHotSpotClass);
		aCheckHotSpots = new CheckHotSpot[objects.length];
		HotSpot cHot;
		
		for(int i = 0; i < aCheckHotSpots.length; i++)
		{
			cHot = (HotSpot)objects[i];
			aCheckHotSpots[i] = new CheckHotSpot();
			aCheckHotSpots[i].cHotSpot = cHot;
			// The huge starting distance counts as outside, so an actor already inside a hot spot
			// gets an enter event on the first check.
			aCheckHotSpots[i].fLastDistance2 = 1E30f;
			aCheckHotSpots[i].nHotSpotID = cHot.GetUniqueID();
			// The squared radius is cached so the checks compare squared distances without a
			// square root.
			cHot.fRadius2 = cHot.fRadius * cHot.fRadius;
			cHot.DeactivateOnModule();
			cHot.EnableRendering(false);
			cHot.SetFlags(4);
		}
		// Polling is scheduled only when Role equals 4.
		if(Role == 4)
		{
			CallMethodEvery(METHOD_CheckHotSpots, fCheckHotSpotsInterval);
		}
	}
	
	/**
	 * Deletes the hot spot object and nulls its slot; the slot stays in the array and is skipped
	 * from then on.
	 */
	public void DeleteHotSpot(HotSpot cHotSpotToDel)
	{
		for(int i = 0; i < aCheckHotSpots.length; i++)
		{
			if(aCheckHotSpots[i].cHotSpot == cHotSpotToDel)
			{
				cHotSpotToDel.delete();
				aCheckHotSpots[i].cHotSpot = null;
			}
		}
	}
	
	/**
	 * Nulls every slot whose name matches, but leaves the hot spot object itself alone.
	 */
	public void DeleteHotSpot(String sHotSpotToDel)
	{
		for(int i = 0; i < aCheckHotSpots.length; i++)
		{
			HotSpot cHot = aCheckHotSpots[i].cHotSpot;
			if(cHot == null)
				continue;
			if(cHot.GetName().compareTo(sHotSpotToDel) == 0)
			{
				aCheckHotSpots[i].cHotSpot = null;
			}
		}
	}
	
	public void CheckHotSpots()
	{
		Vector vPos = GetPosition();
		for(int i = 0; i < aCheckHotSpots.length; i++)
		{
			if(aCheckHotSpots[i].cHotSpot == null)
				continue;
			float fDistance2 = vPos.Distance2(aCheckHotSpots[i].cHotSpot.GetPosition());
			// Enter fires when the previous distance was outside and the current one is inside,
			// with the boundary counted as inside. For r=100 (r2=10000), a move from 12000 to 9000
			// fires enter.
			if(aCheckHotSpots[i].fLastDistance2 > aCheckHotSpots[i].cHotSpot.fRadius2
					&& fDistance2 <= aCheckHotSpots[i].cHotSpot.fRadius2)
			{
				EnteredHotSpot(i);
				CallEnterHotSpot(this, aCheckHotSpots[i].cHotSpot);
			}
			// the enter handler may have removed the hot spot
			if(aCheckHotSpots[i].cHotSpot == null)
				continue;
			if(aCheckHotSpots[i].fLastDistance2 <= aCheckHotSpots[i].cHotSpot.fRadius2
					&& fDistance2 > aCheckHotSpots[i].cHotSpot.fRadius2)
			{
				LeftHotSpot(i);
				CallLeaveHotSpot(this, aCheckHotSpots[i].cHotSpot);
			}
			// Stored after both checks, so the next poll compares against this distance.
			aCheckHotSpots[i].fLastDistance2 = fDistance2;
		}
	}
	
	/**
	 * Empty here; these hooks receive the table index before the matching CallEnterHotSpot or
	 * CallLeaveHotSpot.
	 */
	void EnteredHotSpot(int nHotSpot)
	{
	}
	
	void LeftHotSpot(int nHotSpot)
	{
	}
	
	float fCheckHotSpotsInterval = 0.1f;
	String sHotSpotClass = null;
	
	int METHOD_CheckHotSpots = 0;
	
	CheckHotSpot[] aCheckHotSpots = null;
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Actor.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Any other chunk id is skipped but still released. The reads must mirror SGSaveChunk's
		// writes field for field.
		if(cFC.GetID() == 115)
		{
			bDead = cFC.LoadBool();
			bDeletedInEngine = cFC.LoadBool();
			// A deleted object skips its mesh and parent state, matching the save side.
			if(!bDeletedInEngine)
			{
				if(bDead)
					LoadMeshElements(cFC);
				super.SGLoadChunk(cFC);
			}
			fHealth = cFC.LoadFloat();
			fMaxHealth = cFC.LoadFloat();
			m_nZombieLives = cFC.LoadInt();
			m_bZombie = cFC.LoadBool();
			cDamagingType = new EnumDamageType( cFC.LoadInt() );
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Actor.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(115, cFCParent);
		cFC.SaveBool(bDead);
		cFC.SaveBool(bDeletedInEngine);
		if(!bDeletedInEngine)
		{
			if(bDead)
				SaveMeshElements(cFC);
			super.SGSaveChunk(cFC);
		}
		cFC.SaveFloat(fHealth);
		cFC.SaveFloat(fMaxHealth);
		cFC.SaveInt( m_nZombieLives );
		cFC.SaveBool( m_bZombie );
		cFC.SaveInt( cDamagingType.GetValue() );
		cFC.delete();
	}
	
	
	// display mesh name
	Sprite cNameSpr = null;
	boolean bIsNameSprVisible = false;
	float fNameSprUpdateTime = .3f;					// how often (in seconds) position of sprite is updated		
	float fNameSprMinDistance = 5000.0f;
	float fNameSprMaxAngle = 40.0f;					// angle spread around camera forward vector (degrees)

	/**
	 * Both values are derived in InitializeMeshNameSprite.
	 */
	float fNameSprMinDistance2, fNameSprMaxAngleCos;
	int nSprSizeX = 100;
	int nSprSizeY = 50;

	String sName=null;

	/**
	 * Builds the sprite only when bIsNameSprVisible is set, then clears the flag so a second call
	 * does not build another.
	 */
	void InitializeMeshNameSprite()
	{
		if(METHOD_UpdateNameSpritePos == 0)
		{
			METHOD_UpdateNameSpritePos = RegisterCallMethod("UpdateNameSpritePos");
		}
		if (bIsNameSprVisible)
		{
			fNameSprMinDistance2 = fNameSprMinDistance*fNameSprMinDistance;
			// 40 degrees gives a cosine of about 0.766.
			fNameSprMaxAngleCos = (float)Math.cos(fNameSprMaxAngle * Math.PI / 180.0);
			bIsNameSprVisible = false;
			cNameSpr = (Sprite) CreateObject("Sprite");
			cNameSpr.SetNoTexture();
			cNameSpr.ProcessMouse(false);
			m_vTemp.Set( nSprSizeX, nSprSizeY, 0.0f );
			cNameSpr.SetSize( m_vTemp );
			cNameSpr.SetPos( m_v2002000 );
			cNameSpr.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
			cNameSpr.SetFont("MSSansSerif8");
			cNameSpr.SetTextPosFlags(ESpriteText.MULTILINE);
			AddSprite(cNameSpr);
			CrashLog("METHOD_UpdateNameSpritePos activated\n");
			CallMethodEvery(METHOD_UpdateNameSpritePos, fNameSprUpdateTime);
		}
	}

	void DeleteMeshNameSprite()
	{
		if (bIsNameSprVisible)
		{
			RemoveSprite(cNameSpr);
			cNameSpr.delete();
			cNameSpr = null;
			DisableCallMethod(METHOD_UpdateNameSpritePos);
		}
	}

	static Vector m_v2002000 = new Vector( 200.0f, 200.0f, 0.0f );
	boolean bNameSprIsShown = false;
	String sNameSprDisplayedTxt = new String();
	void UpdateNameSpritePos() 
	{
		// Text is pushed only when it changes, and Show or Hide is called only on a state change,
		// tracked by bNameSprIsShown.
		if ( IsInCameraNameSprRange() )
		{
			m_vTemp.Set( 0.0f, -nSprSizeY, 0.0f );
			cNameSpr.SetPos( m_vTemp );

			// update text
			String sTxt = GetInfoText();
			if ( sTxt.compareTo(sNameSprDisplayedTxt) != 0 )
			{
				cNameSpr.DisplayText(sTxt);
				sNameSprDisplayedTxt = sTxt;
			}

			if ( !bNameSprIsShown )
			{
				cNameSpr.Show();
				bNameSprIsShown = true;
			}
		} 
		else 
		{
			if (bNameSprIsShown)
			{
				cNameSpr.Hide();
				bNameSprIsShown = false;
			}
		}
	}

	boolean IsInCameraNameSprRange()
	{
		Camera cCamera = GetModule().GetActiveCamera();
		Vector vCameraPos = cCamera.GetPosition();
		Vector vMeshPos = GetPosition();
		// Compares squared distances: 5000 becomes 25,000,000. The direction is the normalized
		// vector from the mesh toward the camera, and it must lie within fNameSprMaxAngle of the
		// camera's forward vector.
		if (vCameraPos.Distance2(vMeshPos) < fNameSprMinDistance2) {
			Vector vMeshCamVect = vCameraPos;
    		vMeshCamVect.Sub(vMeshPos);
			vMeshCamVect.Normalize();
			if ( vMeshCamVect.Dot(cCamera.GetForwardVector()) > fNameSprMaxAngleCos)
				return true;
		}
		return false;
	}

	String GetInfoText()
	{
		// Returns a fixed header line followed by the object's name.
		String txt = new String(new StringBuffer("nazwa_AI : \n").append(GetName()).toString());
		return txt;
	}
	
	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo )
	{
		// Reports the execution step as done straight back to the trigger.
		trigger.ExecutionStepDone(this, currentExecutionInfo);
	}
	
	boolean ServerVerifyActionExecute(TriggerObject cTrigger)
	{
		// Approves every trigger here.
		return true;
	}
}
