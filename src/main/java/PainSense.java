/**
 * Pain sense of the human and animal AI: every hit taken while the sense works goes to the
 * controller's pain handling.
 */
public class PainSense extends IAIPainSense
{
	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		// Hits taken while the sense is off are dropped, not kept for later.
		if (IsSensing())
			m_Controller.PainMsg(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
	}
}
