/**
 * Inventory item that sets a Player's bullet-proof jacket level to full (1.0) when used or picked
 * up. Use also sends the player's jacket health to the HUD, and Die hides the item and deactivates
 * it on its module.
 */
public class BulletProofJacket extends InvObjectInst
{
	BulletProofJacket()
	{
		MeshName   = "Data/Meshes/Weapons/jacket.3DA";
		nInvIndex    = 526;
		nInvType     = 3;
		nCellsWidth  = 3;
		nCellsHeight = 2;
		sName = "&E_N_BPJACKET&";
		sInfo = "&E_D_BPJACKET&";
		sTexFileName = null;
	}

	public void OnCreate()
	{
		super.OnCreate();
	}
	
	void Clean()
	{
		super.Clean();
		bDead = false;
	}

	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		if ( !bDead && Role >= 4 )
			return;
	}

	public void Die()
	{
		super.Die();
		
		EnableRendering(false);
		DeactivateOnModuleAlways();
	}
	
	public void Use()
	{
		super.Use();
		
		if (Owner != null)
		{
			Player cPlayer = ((Player)Owner);
			cPlayer.SetBPJacketLevel( 1.0f );
			
			//update jacket level indicator
			((PlayerHUD)Owner).HUD.GetHUDPlayer().SetBPJacketLevel( cPlayer.fBPJacketHealth );
		}
	}
	
	/**
	 * Any executor that is not a Player is refused with false and gets no jacket.
	 */
	public boolean UseOnGet(Actor executor)
	{
		// bullet-proof jacket can only be used on player
		if(!(executor instanceof Player))
			return false;
		
		// set the max bp jacket
		((Player)executor).SetBPJacketLevel( 1.0f );
		
		return true;
	}
	
}
