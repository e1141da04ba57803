//==============================================================================================
public class GrenadeEMP extends Grenade 
{
	/**
	 * Damage given to each EMP-vulnerable victim in Explode. The constructor sets fBlastDamage to
	 * zero, and this override never reads it.
	 */
	float fBlastDamageEMP = 3000;
	

	//===============================================================================================
	GrenadeEMP()
	{
		sName				= "Grenades";
	
		MeshName 			= "Data/Meshes/Weapons/TPPGrenadeEMP.3DA";
		fHealth				= 1;
		fDamage 			= 10;
		fPhysicsSimDamage 	= fDamage;
		fBlastDamage 		= 0;
		fPhysicsSimBlastDamage = fBlastDamage;
		fBlastRadius 		= 750;
		
		fStartSpeed 		= 100; //force on start
		sSoundExplodeName 	= "Data/Sounds/weapons/GrenadeExplosion";
		
		// Spec. explosion fx
		sFXHitName 			= "FXGrenadeEMP";
		// This is a static field, so every instance shares it and the static FXs helper reads it.
		sFXHitNameEMP       = "FXEMPHit";
		fExplodeTime		= 3; 
		
	}


	//===============================================================================================
	void Explode()
	{
		Vector vMyPos = GetPosition();

		// Effects play before the role check, so every instance shows them, even one that applies
		// no damage.
		ExplosionSpecialEffects();

		// damage is only applied by the authoritative instance
		if ( Role == 4 )
		{
			MakeDirectHit( m_DirectVictim );

			// Candidates are the ChromeActor objects within fBlastRadius. Only those passing
			// IsVulnerableToEMP are damaged, and the direct victim is skipped so MakeDirectHit and
			// the blast do not both hit it.
			GameObject []aVictim = GetObjectsInRadiusFromClass(fBlastRadius, "ChromeActor");
			if (aVictim != null)
			{
				for (int index = 0; index<aVictim.length;index++ )
				{
					Vector vVictimPos = ((ControlObject)aVictim[index]).GetPosition();
					float fDis = vVictimPos.Distance(vMyPos);
					
					if ( IsVulnerableToEMP(aVictim[index]) 
							&& ( m_DirectVictim == null || m_DirectVictim != (ControlObject)aVictim[index] ) )
					{						
						if ( fDis < fBlastRadius )
							((ControlObject)aVictim[index]).TakeDamage(
								fBlastDamageEMP, //fDamage,
								fBlastDamageEMP, //fPhysicsSimDamage,
								this,	//InstigatorObject,
								Vector.Up,//vSurfaceNormal, 
								((ControlObject)aVictim[index]).GetPosition(),//vVictimPos,
								5, //nBlockPart,
								EnumDamageType._ELECTRIC//eType
								);
					}
				}
			}
		}
		
		// After detonation the grenade is detached, deactivated and flagged as exploded, then
		// deleted after a 5.0 delay.
		DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
		bExploded = true;
		
		CallMethodIn("delete",5.0f);
	}
	
	//===============================================================================================
	static int nFXCount = 0;
	static String sFXHitNameEMP = null;
	
	/**
	 * Spawns nFXCount particle systems named sFXHitNameEMP around the mesh. With nFXCount at its
	 * initial zero, nothing is spawned. sFXHitNameEMP stays null until a GrenadeEMP is
	 * constructed.
	 */
	static void FXs(MeshObject cObj)
	{
		Vector vMin = new Vector(), vMax = new Vector();
		cObj.GetMeshExtents(vMin, vMax);
		Vector vExtents = vMax.Sub2(vMin);
		Vector vPos = cObj.GetPosition();

		for ( int i = 0; i < nFXCount; i++ )
		{
			Vector vFxPos = new Vector();
			// X is random within half the mesh width and is negated when a second draw falls below
			// 0.5. Y starts at half the height plus a random part; for example, a height of 10
			// gives 5 plus RandomFloat(5). Z stays zero, and the offset is added to the object
			// position.
			vFxPos.fX = RandomFloat( vExtents.fX/2 );
			if ( RandomFloat(1.0f) < 0.5f )
				vFxPos.fX *= -1;
				
			vFxPos.fY = vExtents.fY/2 + RandomFloat( vExtents.fY/2 );
			
			Vector vNormal = new Vector(Vector.Up);
			
			cObj.ExecuteParticleSystem(sFXHitNameEMP, vPos.Add2(vFxPos), vNormal);			
		}
	}
	
	//==================================================================================================
    void ExplosionSpecialEffects()
    {
       
		Vector vPos = GetPosition();
        ExecuteFX(sFXHitName, vPos);
        // The same hit name is used both as an FX and as an upward-facing particle system at the
        // blast position.
        ExecuteParticleSystem(sFXHitName,vPos,Vector.Up);
		PlaySound(sSoundExplodeName,vPos);
    }
		//==================================================================================================
	boolean IsVulnerableToEMP(GameObject cObj)
	{
		// Only Vehicle and StationaryCannon instances count as vulnerable. Other ChromeActor
		// objects found by Explode take no EMP damage.
		if ( cObj instanceof Vehicle 
			|| cObj instanceof StationaryCannon )
			return true;
		
		return false;
	}
}
//==================================================================================================
