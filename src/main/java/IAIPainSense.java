/**
 * Pain sense of an AI: the mesh passes every hit it takes to it. Initialising it on a controller
 * makes it the pain sense of the controller's mesh.
 */
public abstract class IAIPainSense extends Sense
{
	public void Init(AIController controller)
	{
		super.Init(controller);
		// With no mesh the sense is initialised but no mesh passes it the hits it takes.
		if (controller.GetMesh() != null)
			controller.GetMesh().SetPainSense(this);
	}

	public abstract void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType);
}
