/**
 * Burnt-out hulk shown in place of a destroyed vehicle. It is created hidden with the vehicle and
 * keeps a reference to the vehicle it belongs to.
 */
public class VehicleWreck extends MeshObject
{
	Vehicle m_cOwner = null;

	public VehicleWreck()
	{
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[VehicleWreck.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// 1652 must match the ID SGSaveChunk writes; in both, the mesh data comes before the owner
		// reference.
		if (cFC.GetID() == 1652)
		{
			super.SGLoadChunk(cFC);
			m_cOwner = (Vehicle)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[VehicleWreck.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1652, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cOwner);
		cFC.delete();
	}
}
