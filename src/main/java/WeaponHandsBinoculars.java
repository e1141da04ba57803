public class WeaponHandsBinoculars extends WeaponHands
{
	WeaponHandsBinoculars()
	{
		nType = 6;
		sName = "WeaponBinoculars";
		sInfo = "WeaponBinoculars";
		
		// FPP
		sFPPHandsClass = "FPPHandsNoWeapon";					
		
    	MeshName = "Data/Meshes/Weapons/luger.3DA";			
		// Unlike plain hands, the binoculars are allowed to render when the caller enables
		// rendering.
		m_bEnableRendering = true;				
		
		nInvIndex = 20;
		
		// Niewidzialnosc w inventory
		bLocked = true;		
		// Locked and hidden, the binoculars never show up as an entry in the inventory.
		bHidden = true;		
		
		// Bez midlefire
		m_nFireMode = 0;
		eBulletType = 9;
        
        // nie strzelamy z reki
		m_bFireEnabled = false;		
		
		// A nie celujemy e-kierunku
		m_bAimEnabled = false;	
		
		// i nie przeladowujemy.
		m_bReloadEnabled = false;

	}
	
}
