/**
 * Free-flying projectile actor. Init stores the owner, then Start sets the direction and enters
 * the Flying state, where collisions with actors deal bullet damage and Die triggers Explode.
 * Explode gives blast damage to each Actor strictly inside fBlastRadius, falling linearly to zero
 * at the edge, pushes each one outward at fBlastSpeed, then deactivates the projectile and
 * requests its deletion. fBlastCoeff is computed once in OnCreate, so blast values changed after
 * that point do not affect it. Flying saves its fSpeed in chunk 1639.
 */
public class AmmoBulletFree extends Actor
{
	public float fStartSpeed = 1000.0f;
	public float fDamage = 100.0f;
	public float fPhysicsSimDamage = 100.0f;
	public float fBlastDamage = 1000.0f;
	public float fPhysicsSimBlastDamage = 1000.0f;
	public float fBlastRadius = 100.0f;
	public float fBlastSpeed = 10000000.0f;
	public float fSpeedUpdateTime = 0.1f;
	public GameObject cOwner = null;
	
	public boolean bExploded = false;
	public String sFXHitName = "FXAITakeDamage";
	public String sSoundExplodeName = "";

	float fBlastCoeff;
	
	AmmoBulletFree()
	{
		super();
		sName = "Bulletus Freedomus";
        MeshName = "Data/Meshes/Weapons/Pocisk.3DA";
	}

    public void OnCreate()
    {
        super.OnCreate();
        SetCollType(1);
        SetCollAction(0);
        SetCollHandler(768);	
        // With the defaults this is 1000 / 100 = 10, so a victim 40 units from the centre takes
        // (100 - 40) * 10 = 600.
        fBlastCoeff = fBlastDamage / fBlastRadius;
        bActiveTrigger = false;
    }

	public void Init(GameObject cBulletOwner)
	{
		cOwner = cBulletOwner;
	}
	
	void Start(float fForce, Vector vDirection)
	{
		SetDir(vDirection);
		
		SetState("Flying");
	}

	public class Flying extends State
	{
		float fSpeed = 0.0f;
		
		public void OnEnter()
		{
			AmmoBulletFree.LogD("\n");
		}
		
		void OnFrame()
		{
			
		}
		
		void SpeedUpdate()
		{
			AmmoBulletFree.LogD("\n");
			
		}
		
		void CheckExtents()
		{
			
		}
		
		public void OnTakeDamage(float flocalDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
		{
			Damage(flocalDamage);
		}
		
		public void Die()
		{
			Explode();
		}

		public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
		{
			if (Col instanceof Actor)
			{
				// The collision normal is reversed in place before it is passed to TakeDamage as
				// the hit direction, which changes the caller's vector.
				vNormal.Negate();
				Col.TakeDamage(fDamage, fPhysicsSimDamage, cOwner, vPoint, vNormal, -1, EnumDamageType._BULLET);
			}
		}
		
		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[AmmoBulletFree$Flying] : SGLoad\n");
			
			FileChunk cFC = GameObject.LoadChunk(cParentFC);
			
			if (cFC.GetID() == 1639)
			{
				// The base state data comes first, then fSpeed, matching the order SGSave writes;
				// a chunk with any other ID is skipped.
				super.SGLoad(cFC);

				fSpeed = cFC.LoadFloat();
			}
			
			cFC.delete();
		}
		
		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[AmmoBulletFree$Flying] : SGSave\n");

			FileChunk cFC = AmmoBulletFree.NewChunk(1639, cParentFC);
			
				super.SGSave(cFC);

				cFC.SaveFloat(fSpeed);
			
			cFC.delete();
		}
	}

	void Explode()
	{
		Vector vMyPos = GetPosition();
		ExecuteFX(sFXHitName, vMyPos);
		PlaySound(sSoundExplodeName, vMyPos);
		GameObject[] aVictim = GetObjectsInRadiusFromClass(fBlastRadius, "Actor");
		if (aVictim != null)
		{
			for (int index = 0; index < aVictim.length; index++)
			{
				Vector vVictimPos = ((ControlObject)aVictim[index]).GetPosition();
				float fDis = vVictimPos.Distance(vMyPos);
				// The exact-distance test skips an actor exactly on the edge, whose damage would
				// be zero.
				if (fDis < fBlastRadius)
				{
					Vector vFromCenter = new Vector(vVictimPos);
					vFromCenter.Sub(vMyPos);
					vFromCenter.Normalize();
					vFromCenter.Mul(fBlastSpeed);
					float fDam = (fBlastRadius - fDis) * fBlastCoeff;
					((ControlObject)aVictim[index]).TakeDamage(fDam, fDam, cOwner, vVictimPos, vFromCenter, -1, EnumDamageType._BLAST);
				}
			}
		}

		DeactivateOnModuleAlways();

		bExploded = true;

		CallMethodIn("delete", 0.0f);
	}

}
