/**
 * Twin-barrel cannon controller that alternates shots between the elements "Barrel" and "BarrelA",
 * looking up their element IDs on init, re-init and save-game update. Each bullet plays the firing
 * animation and flips m_nCurrBarrel, which selects the fire origin and muzzle effect and is saved
 * in chunk 1678.
 */
public class CannonControllerPBR extends CannonController{
	
	String[] m_asElementBarrelExit = { "Barrel", "BarrelA" };

	String[] m_asShotAnim = { "strzal", "strzalA" };
	
	/**
	 * Element IDs matching m_asElementBarrelExit by index; -1 until InitController resolves them.
	 */
	int[] m_anElementBarrelExit = {-1,-1};
	int m_nCurrBarrel = 0;
	
	public void InitController(ICannonMesh cOwnerMesh)
	{
		// Assigned before super.InitController runs, so that call already sees this value.
		m_sElementH = "Gun_ramie";
		super.InitController(cOwnerMesh);

		for( int i=0; i<m_asElementBarrelExit.length; i++ )
			m_anElementBarrelExit[i] = m_OwnerMesh.GetElementID(m_asElementBarrelExit[i]);
		
		SetAnimMorphTime(0,0.0f,true);
	}

	public void OnCreate()
	{
		super.OnCreate();
		
		sSoundShoot = "Data/Sounds/weapons/M2";
		sSoundShootPlayer = "Data/Sounds/weapons/M2p.wav";

		sFXCombName = "FXGrzebienM60b";
		sFXCombNamePlayer = "FXGrzebienM60Playerb";
	}


	public Vector GetFireOrigin()
	{
		return m_OwnerMesh.GetElementPos(m_anElementBarrelExit[m_nCurrBarrel]);
	}
	

	public void ExecuteFXBarrel()
	{
		if (Owner == ((ChromeModuleSingle)GetModule()).GetMainPlayer() )
		{
			if(sFXCombNamePlayer!=null && sFXCombNamePlayer!="")
				m_OwnerMesh.ExecuteFX((MeshObject)m_OwnerMesh,m_asElementBarrelExit[m_nCurrBarrel],sFXCombNamePlayer,new Vector(0.0f,0.0f,0.0f));
		}
		else
		{
			if(sFXCombName!=null && sFXCombName!="")
				m_OwnerMesh.ExecuteFX((MeshObject)m_OwnerMesh,m_asElementBarrelExit[m_nCurrBarrel],sFXCombName,new Vector(0.0f,0.0f,0.0f));
		}
	}
	
	void ReInit()
	{
		super.ReInit();
		for( int i=0; i<m_asElementBarrelExit.length; i++ )
			m_anElementBarrelExit[i] = m_OwnerMesh.GetElementID(m_asElementBarrelExit[i]);
	}
	
	float FireBullet(Vector vBarrel, Vector vDir)
	{
		float fRet = super.FireBullet(vBarrel, vDir);
		((MeshObject)m_OwnerMesh).PlayAnim("strzal",10);
		// Alternates 0, 1, 0, ...; the modulo is fixed at 2, matching the two barrel entries.
		m_nCurrBarrel = (m_nCurrBarrel+1)%2;
		return fRet;
	}
	
	public void StopFire()
	{
		super.StopFire();
		((MeshObject)m_OwnerMesh).StopAnim(0);
		((MeshObject)m_OwnerMesh).PlayAnim("strzal",1);
	}
	
	public boolean OverrideOnFrame()
	{
		return true;
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only a 1678 chunk restores the barrel index; any other ID leaves it at its current
		// value.
		if(cFC.GetID() == 1678)
		{
			super.SGLoadChunk(cFC);
			m_nCurrBarrel = cFC.LoadInt();
		}
		cFC.delete();
	}	
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk cFC = NewChunk(1678,cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nCurrBarrel);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
		// Element IDs are looked up again after a load, since they are not saved.
		for( int i=0; i<m_asElementBarrelExit.length; i++ )
			m_anElementBarrelExit[i] = m_OwnerMesh.GetElementID(m_asElementBarrelExit[i]);
	}

	
	protected float GetDamageModiffier(int nBodyPart)
	{
		return 1.0f;
	}
}
