public class WeaponHands extends WeaponKnife
{
	WeaponHands()
	{
		nType = 0;
		nWeaponSlot = 64;
		sName = "Hands";
		sInfo   ="Hands";				
		
		// FPP
		sFPPHandsClass = "FPPHandsNoWeapon";				
		
    	MeshName = "Data/Meshes/Weapons/luger.3DA";			
		
		m_nFireMode = 2;
		eBulletType = 9;
		nInvIndex = 19;
		
		// uzywane podczas walki wrecz
		fDamage = 20.0f;
		fPhysicsSimDamage = 50.0f;		
			
		sSoundShoot = "Data/Sounds/weapons/knife_slash1.wav";
		
		SetInborn();
		
		// nie strzelamy z reki
		m_bFireEnabled = false;		
		
		// A nie celujemy e-kierunku
		m_bAimEnabled = false;	
		
		// i nie przeladowujemy.
		m_bReloadEnabled = false;
		
		nCapacity = 1;
	}
	
	// rece nie maja amunicji
	void CheatGiveAmmo(){}
	
	void SetInborn()
	{
		super.SetInborn();
	}

	boolean m_bEnableRendering = false;

	/**
	 * Rendering happens only when both the caller and m_bEnableRendering allow it, so hands stay
	 * invisible by default.
	 */
	public void EnableRendering(boolean bEnable)
	{
		super.EnableRendering(bEnable && m_bEnableRendering);
	}
}
