/**
 * The debug marker meshes that show the waypoint system of one AI (WaypointSystem
 * VisualizeWaypointSystem / DevisualizeWaypointSystem).
 */
public class VisibleWaypointsHolder
{
	NewAI				m_cAI		= null;
	/**
	 * Holds only MeshObjects, since AddMesh takes no other type; GetMesh casts them back.
	 */
	java.util.Vector	m_vMeshes	= new java.util.Vector();

	VisibleWaypointsHolder(NewAI cAI)
	{
		m_cAI = cAI;
	}

	NewAI GetAI()
	{
		return m_cAI;
	}

	void AddMesh(MeshObject cMesh)
	{
		m_vMeshes.addElement(cMesh);
	}

	int GetMeshesNum()
	{
		return m_vMeshes.size();
	}

	/**
	 * nIndex runs from 0 to GetMeshesNum() - 1.
	 */
	MeshObject GetMesh(int nIndex)
	{
		return (MeshObject)m_vMeshes.elementAt(nIndex);
	}

	/**
	 * Drops the references; the meshes themselves are deleted by the caller.
	 */
	void delete()
	{
		m_vMeshes.removeAllElements();
		m_cAI = null;
	}
}
