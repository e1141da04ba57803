/**
 * What a trace hands back (ControlObject.TraceObjects*, TraceTerrain, TraceTrees): the object
 * and mesh element hit (none for terrain), the distance from the trace start, the surface normal
 * and the material. A vehicle keeps its last one in its save game.
 */
public class Collision implements ISaveGame
{
	public ControlObject Obstacle = null;
	/**
	 * -1 when no mesh element was hit, as for terrain.
	 */
	public int ObstacleElement = -1;
	public float fDistance = 0.0f;
	public Vector vNormal = new Vector();
	public int nMaterial = 0;
	public int nMaterialFlags = 0;

	public Collision()
	{
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Collision.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The ID must match SGSaveChunk. The fields load in the same order they are saved.
		if (cFC.GetID() == 1692)
		{
			// Restored as an object reference, not a copy of the object.
			Obstacle = (ControlObject)cFC.LoadObjectRef();
			ObstacleElement = cFC.LoadInt();
			fDistance = cFC.LoadFloat();
			vNormal = cFC.LoadVector();
			nMaterial = cFC.LoadInt();
			nMaterialFlags = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Collision.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1692, cFCParent);
		cFC.SaveObjectRef(Obstacle);
		cFC.SaveInt(ObstacleElement);
		cFC.SaveFloat(fDistance);
		cFC.SaveVector(vNormal);
		cFC.SaveInt(nMaterial);
		cFC.SaveInt(nMaterialFlags);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
