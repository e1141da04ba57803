//==============================================================================================
public class GrenadeProjectile extends Grenade 
{
	/**
	 * When the owner is an aiming Player, Start lifts the direction by this Y amount and moves the
	 * spawn point this far along the aim direction.
	 */
	private static float 	sm_fFireDirDisplaceY		= 0.05f;
	private static float 	sm_fFireStartDisplaceForward= 5.0f;


	String sFXSmokeName = "FXRocketSmoke2";	
	Vector vLastUpdatePos = new Vector();
	
	float	fFXUpdateTime  = 0.05f;
	/**
	 * Spacing of smoke puffs along the path. fFXUpdateTime is the interval between FXUpdate runs.
	 */
	float	fFXUpdateDist  = 20.0f;
	float	fLastFxTime    = 0.0f;
	/**
	 * Handle from RegisterCallMethod, used to reschedule FXUpdate. It is set in Start and in
	 * SGUpdate, and reset to zero on save and load.
	 */
	int		METHOD_FXUpdate = 0;
	
	//===============================================================================================
	GrenadeProjectile()
	{
		sName				= "GrenadeProjectiles";
	
		MeshName 			= "Data/Meshes/Weapons/grenade_m79_fly.3DA";
		fStartSpeed 		= 300; //force on start
		fReduceSpeed		= 40;
		fBlastRadius 		= 1500;
		
		fBlastDamage = 1000.0f;
		fSpeedReductionOnHitMult = 0.1f;
		
		bHUDReport =false;
		
		sFXHitName			= "FXBlowGrenadeNew";
		sFXHitName2			= "FXBlowGrenadeNew2";
	}

	//===============================================================================================
	void Start(float fForce, Vector vPos, Vector vDir, float fTime )
	{
		Vector vNewDir = new Vector();
		vNewDir.Set( vDir );

		Vector vNewPos = new Vector();
		vNewPos.Set( vPos );
		
		if ( Owner != null 
			&& Owner instanceof Player
			&& ((Player)Owner).AmIAiming() )
		{
			// Normalizing before and after adding the Y offset gives the same lift for any input
			// length and keeps the result unit length; for example, (1,0,0) becomes about
			// (0.9988,0.0499,0).
			vNewDir.Normalize();
			vNewDir.fY += sm_fFireDirDisplaceY;
			vNewDir.Normalize();

			vNewPos.Add( ((Player)Owner).GetAimDir().Mul2( sm_fFireStartDisplaceForward ) );
		}
				
		// The base Start receives the constant 15 as its force in place of fForce.
		super.Start(15, vNewPos, vNewDir, fTime);
		
		// The first FXUpdate is scheduled by name before the handle exists, and later runs
		// reschedule through METHOD_FXUpdate. vLastUpdatePos is read after the base Start so the
		// trail begins at the launch point.
		CallMethodIn("FXUpdate", 0.0f );
		vLastUpdatePos = GetPosition();
		
		METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
	}

	//===============================================================================================
	public class Flying extends Grenade.Flying
	{
		public void OnCollisionFullInfo( ControlObject Col, Vector vPos,Vector vNormal ) 
		{
			super.OnCollisionFullInfo(Col,vPos,vNormal);
			// Any collision, with or without a ControlObject, queues Explode for the end of the
			// frame.
			CallOnFrameEnd("Explode");
		}
		public void OnFrame()
		{
			super.OnFrame();
		}
	}
	
	void FXUpdate()
	{
		float fTime = GetTime();
		
		if ( fLastFxTime == fTime )
			return;
			
		fLastFxTime = fTime;
		
		Vector vPos = GetPosition();
		Vector vDir = new Vector( vPos ); 
		vDir.Sub( vLastUpdatePos ); 
		float fLen = vDir.Len();
		
		// vDir becomes one step of fFXUpdateDist along the travel direction. For example, 65 units
		// travelled gives puffs at 0, 20 and 40, moves the anchor 60 units and leaves 5 units for
		// the next run.
		vDir.Normalize();
		vDir.Mul( fFXUpdateDist );
		
		// lay a smoke puff every fFXUpdateDist units along the travelled path
		while ( fLen > fFXUpdateDist )
		{
			ExecuteFX( sFXSmokeName, vLastUpdatePos );
			vLastUpdatePos.Add( vDir );
			
			fLen -= fFXUpdateDist;
		}
		
		// Rescheduling stops once the grenade has exploded, which ends the trail loop.
		if ( !bExploded )
			CallMethodIn(METHOD_FXUpdate, fFXUpdateTime );
	} 



   public void SGLoadChunk(FileChunk cParentFC)
   {
   	FileChunk.Log("[GrenadeProjectile.SGLoadChunk]\n");   
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
    // Only a chunk with ID 1671, the one SGSaveChunk writes, is read. Java evaluates the arguments
    // left to right, so the floats come back in the X, Y, Z order they were saved in. A chunk with
    // another ID is skipped but still deleted.
    if(cFC.GetID() == 1671)
    {
        super.SGLoadChunk(cFC);
              
		vLastUpdatePos.Set(cFC.LoadFloat(), cFC.LoadFloat(), cFC.LoadFloat());
		METHOD_FXUpdate = 0;
	}
   	cFC.delete();
   }
   //============================================================   
   
   public void SGSaveChunk(FileChunk cFCParent)
   {
   	FileChunk.Log("[GrenadeProjectile.SGSaveChunk]\n");       
   	FileChunk cFC = NewChunk(1671, cFCParent);
   	super.SGSaveChunk(cFC);
   	cFC.SaveFloat( vLastUpdatePos.fX );
   	cFC.SaveFloat( vLastUpdatePos.fY );
   	cFC.SaveFloat( vLastUpdatePos.fZ );
	METHOD_FXUpdate = 0;
   	cFC.delete();
   }
   //=====================================================
    public void SGUpdate()
    {
    	super.SGUpdate();
		FileChunk.Log("[GrenadeProjectile.SGUpdate]\n");   
		// After a load, the guard time is set to now and the FXUpdate handle is registered again,
		// because load and save both reset it to zero.
		fLastFxTime = GetTime();
		METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
		
     }
}
//==================================================================================================
