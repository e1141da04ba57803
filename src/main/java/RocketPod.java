/**
 * Rocket launcher pod placed in a level or on a vehicle. Each Fire launches one RocketPodRocket
 * from the pod's position along its forward direction; the rockets take their smoke, hit and
 * launch effects from the pod, and home on m_cCurrTarget when m_bFollowers is set.
 */
public class RocketPod extends MeshObject
{
	public boolean		m_bFollowers		= false;
	public MeshObject	m_cCurrTarget		= null;

	public String		sFXSmokeName		= "FXRocketSmoke";
	public String		sFXHitName			= "FXBlowRocket";
	public String		sShootFX			= null;

	public RocketPod()
	{
	}

	public void Fire()
	{
		RocketPodRocket cRocket = (RocketPodRocket)CreateObject("RocketPodRocket");
		cRocket.StartFlight(this);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[RocketPod.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// 1686 is the id SGSaveChunk writes. A chunk of another id is skipped, and the fields keep
		// their values.
		if (cFC.GetID() == 1686)
		{
			super.SGLoadChunk(cFC);
			m_bFollowers = cFC.LoadBool();
			m_cCurrTarget = (MeshObject)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[RocketPod.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1686, cFCParent);
		super.SGSaveChunk(cFC);
		// The order must match SGLoadChunk: the base class, then m_bFollowers, then the target
		// reference.
		cFC.SaveBool(m_bFollowers);
		cFC.SaveObjectRef(m_cCurrTarget);
		cFC.delete();
	}
}
