/**
 * Sets up a bombardment that runs through the per-player BombardmentManager. setParameters copies
 * this action's fields into the manager, and bombard then asks the manager for each bomb. The
 * bomb's explosion is scheduled after the swish time and the next bomb after the returned offset.
 * The run is limited by fBombTime when that is positive. The save chunk holds only base data, so
 * SGUpdate copies the settings into the manager again after a load.
 */
public class act_Bombardment extends Action
{	
	public Actor center_actor = null;
	public Waypoint center_waypoint = null;
	
	public boolean bYByTerrain = true;
	
	public float fFrequency = 1.2f;
	public float fFrequencyDev = 0.5f;
	
	public int iQuantity = 15;
	public int iQuantityDev = 3;

	public boolean bIsMakingDamage = true;

	public float fDistanceFromPlayer = 250;

	public float fBombRadius = 2000;
	public float fBlastRadius = 1000;
	public float fBlastDamage = 1000;
	
	/**
	 * Total bombing time in seconds; a value of 0 or less means bombs keep coming without a limit.
	 */
	public float fBombTime = -1;
	
	public String sSwishName = null;
	public String sExplodeSoundName = null;
	
	public act_Bombardment()
	{
		sEditorComment = "Invokes bombardment on vPos with a given fFrequency and iQuantity of bombs.";
	}

	/**
	 * center_actor takes precedence over center_waypoint. With neither set, the manager gets a
	 * null centre.
	 */
	private void setParameters()
	{
		Player p = ((ChromeModule)GetModule()).GetMainPlayer();
		BombardmentManager mgr = BombardmentManager.BombMgr( p );
		
		if ( center_actor != null)
			mgr.vBombCenter = center_actor.GetPosition();
		else
			if ( center_waypoint != null )
				mgr.vBombCenter = center_waypoint.GetPosition();
			else
				mgr.vBombCenter = null;

		mgr.fFrequency = fFrequency;
		mgr.bYByTerrain = bYByTerrain;
		mgr.fFrequencyDeviation = fFrequencyDev;
		mgr.iQuantity = iQuantity;
		mgr.iQuantityDeviation = iQuantityDev;
		mgr.bMakeDamage = bIsMakingDamage;
		mgr.fPlayerRadius = fDistanceFromPlayer;
		mgr.fBombRadius = fBombRadius;
		mgr.fBlastRadius = fBlastRadius;
		mgr.fBlastDamage = fBlastDamage;
		mgr.setSwish( sSwishName );
		mgr.setExplodeSound( sExplodeSoundName );
	}
	
	public void InvokeAction()
	{
		setParameters();
		
		Player p = ((ChromeModule)GetModule()).GetMainPlayer();
		BombardmentManager mgr = BombardmentManager.BombMgr( p );
	
		if ( mgr.prepareBombing() )
		{
			bombard();
		}
		else
			CrashLog( "Bombing failed." );		
	}

	private void bombard()
	{
		Player p = ((ChromeModule)GetModule()).GetMainPlayer();
		BombardmentManager mgr = BombardmentManager.BombMgr( p );

		// The offset is the delay until the next bomb; a negative value ends the chain.
		float offset = mgr.prepareExplosion();
		if ( offset < 0 )
			return;

		float swishtime = mgr.getSwishTime();
		// A negative swish time schedules no explosion, but the next bomb is still scheduled.
		if ( swishtime >= 0 )
			CallMethodIn( "explode", swishtime );
			
		// The time budget shrinks by each delay: 10 s with offsets of 1.2 s allows bombs until the
		// remainder reaches zero or less.
		if ( fBombTime > 0 )
		{
			fBombTime -= offset;
			if ( fBombTime > 0 )
				CallMethodIn( "bombard", offset ); 
		}
		else
			CallMethodIn( "bombard", offset ); 
	}

	void explode()
	{
		Player p = ((ChromeModule)GetModule()).GetMainPlayer();
		BombardmentManager mgr = BombardmentManager.BombMgr( p );

		// Uses whatever state the shared manager holds when the swish time has passed.
		mgr.makeExplosion();		
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
	FileChunk.Log("[act_Bombardment.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		
		if(cFC.GetID() == 1165){
		
			super.SGLoadChunk(cFC);
						
		}
		
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[act_Bombardment.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1165, cFCParent);
		
		super.SGSaveChunk(cFC);
						
		cFC.delete();
	}
	public void SGUpdate()
	{
		FileChunk.Log("[act_Bombardment.SGUpdate]\n");
		super.SGUpdate();
		// Copies the fields into the manager again, since the chunk stores none of them.
		setParameters();
	}	
}
