/**
 * Inventory item that holds a round count and a capacity, with default mesh, texture rectangle and
 * a 3-by-2 cell footprint that subclasses overwrite in their constructors. OnCreate records the
 * constructed count, and Clean later restores count and capacity to it and clears the exploded and
 * dead flags. Die hides the item, plays the blow-up effect and marks it exploded, after which
 * ServerVerifyActionExecute refuses actions on it. The count is saved in chunk 1133, after the
 * parent class's data.
 */
public class Ammo extends InvObjectInst
{
	byte       eAmmoType = 0;
	public int nCapacity = 100;
	public int nCount    = 100;
	public int nMaxAmmo  = 1000;

    int nDefaultCount = 0;
   
    Ammo()
    {
        super();
        this.MeshName     = "Data/Meshes/Weapons/Pocisk.3DA";
        this.nOnTexPosX   = 0.0f;
        this.nOnTexPosY   = 220.0f;
        this.nTexSizeX    = 256.0f;
        this.nTexSizeY    = 256.0f;
        this.nInvType     = 1;
        this.nCellsWidth  = 3;
        this.nCellsHeight = 2;
        this.sName        = "Generic Ammo";
        this.sTexFileName = null;
    }
 
    public void OnCreate()
    {
        super.OnCreate();
        ClearFlag(1);
        // Constructors have already run by this point, so this captures the subclass's starting
        // count, which Clean later restores.
        nDefaultCount = nCount;
    }
	
	////////////////////////////////////////////////////////////////////////
    void Clean()
	////////////////////////////////////////////////////////////////////////
	{
		super.Clean();
		// Capacity is also set to the default count, so a type built as 50 of 200 comes back as
		// 50/50 after Clean.
		nCount    = nCapacity = nDefaultCount;
		m_bExploded = false;
		bDead = false;
	}

    ////////////////////////////////////////////////////////////////////////
    // GetInvName
    ////////////////////////////////////////////////////////////////////////
    public String GetInvName()
    {
        // The base name is followed by count over capacity, for example " 12/12".
        return super.GetInvName() + " " + nCount + "/" + nCapacity;
    }

	////////////////////////////////////////////////////////////////////////
	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	////////////////////////////////////////////////////////////////////////
	{
		if (!bDead && Role >= 4)
			return; 
	}

	boolean m_bExploded = false;
	final static int MSG_CLIENT_EXPLODE = 50;
	final static int MSG_CLIENT_COUNT   = 51;
	
	////////////////////////////////////////////////////////////////////////
	public void Die()
	////////////////////////////////////////////////////////////////////////
	{
		super.Die();

		EnableRendering(false);
		DeactivateOnModuleAlways();
		
		ExecuteFX(this, "FXBlowAmmo", GetUpVector());
		ExecuteParticleSystem(this, "FXBlowAmmo", new Vector(), GetUpVector());

		// Setting this makes ServerVerifyActionExecute reject any later action on the destroyed
		// item.
		m_bExploded = true;
	}

	boolean ServerVerifyActionExecute(Actor cExecutor, float fMaxDistance)
	{
		if (!super.ServerVerifyActionExecute(cExecutor, fMaxDistance) || m_bExploded)
			return false;

		return true;
	}
	
	int m_nReceivedCountCounter = 0;
	int m_nReceivedCount = 0;

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Ammo.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		// Data is read only when the ID matches the one SGSaveChunk writes; any other chunk loads
		// nothing, including the base data, and nCount keeps its current value.
		if (cFC.GetID() == 1133)
		{
			super.SGLoadChunk(cFC);

			// This is read after the base data, the same order SGSaveChunk writes it.
			nCount = cFC.LoadInt();			
		}
		
		cFC.delete();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Ammo.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1133, cFCParent);
		
		super.SGSaveChunk(cFC);

		cFC.SaveInt(nCount);

		cFC.delete();
	}
}
