/**
 * A bullet hit held back until the bullet would have reached its target.
 */
public class DelayedHit
{
	float fDistance;

	ControlObject cObstacle;

	int nObstacleElement;

	Vector vHitPoint;

	Vector vDir;

	Vector vNormal;

	int nMaterial;

	int nMaterialFlags;

	boolean bWaterHit;

	/**
	 * Stores every argument as given, with no null checks; the three Vectors are kept by
	 * reference, not copied, so a caller that changes one later also changes this held hit.
	 */
	DelayedHit(float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bWaterHit)
	{
		this.fDistance = fDistance;
		this.cObstacle = cObstacle;
		this.nObstacleElement = nObstacleElement;
		this.vHitPoint = vHitPoint;
		this.vDir = vDir;
		this.vNormal = vNormal;
		this.nMaterial = nMaterial;
		this.nMaterialFlags = nMaterialFlags;
		this.bWaterHit = bWaterHit;
	}
}
