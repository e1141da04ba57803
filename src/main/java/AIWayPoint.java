import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One point of an AI's indoor waypoint map: its position and the indices of the neighbouring
 * points it can walk to directly. The map is saved as all positions first, then all neighbour
 * lists.
 */
public class AIWayPoint
{
	/**
	 * Points closer than this on X and on Z count as the same point.
	 */
	static final float _IDENTITY_DIST_2 = 25.0f;

	Vector m_vPos = null;

	short[] m_Neighbours = null;

	AIWayPoint()
	{
		m_vPos = new Vector();
	}

	AIWayPoint(Vector vPos)
	{
		m_vPos = new Vector(vPos);
	}

	/**
	 * Same test as the waypoint generation uses: X and Z within _IDENTITY_DIST_2, Y within the
	 * generation correction.
	 */
	static boolean Equals(Vector vA, Vector vB)
	{
		// The comparisons are strict: a difference of exactly 25 on X or Z makes two points
		// different.
		return Math.abs(vA.fX - vB.fX) < _IDENTITY_DIST_2
			&& Math.abs(vA.fY - vB.fY) < WaypointSystem._CORRECTION
			&& Math.abs(vA.fZ - vB.fZ) < _IDENTITY_DIST_2;
	}

	/**
	 * A neighbour already listed is not added twice.
	 */
	void AddNeighbour(short nIndex)
	{
		// A point with no neighbours keeps a null array until the first one is added.
		if (m_Neighbours == null)
		{
			m_Neighbours = new short[] { nIndex };
			return;
		}
		for (int i = 0; i < m_Neighbours.length; i++)
		{
			if (m_Neighbours[i] == nIndex)
				return;
		}
		// Grows by one element per new neighbour and keeps them in the order they were added.
		short[] aNew = new short[m_Neighbours.length + 1];
		System.arraycopy(m_Neighbours, 0, aNew, 0, m_Neighbours.length);
		aNew[m_Neighbours.length] = nIndex;
		m_Neighbours = aNew;
	}

	short GetNeighbour(int i)
	{
		// i must be below the neighbour count; with no neighbours the array is null.
		return m_Neighbours[i];
	}

	void Save(DataOutputStream out) throws IOException
	{
		if (!m_vPos.WriteToDisk(out))
			throw new IOException("AIWayPoint position not written");
	}

	void Load(DataInputStream in) throws IOException
	{
		if (!m_vPos.ReadFromDisk(in))
			throw new IOException("AIWayPoint position not read");
	}

	/**
	 * The neighbour count, then each neighbour index.
	 */
	void SaveReferences(DataOutputStream out) throws IOException
	{
		// A null list is written as count 0 and loads back as an empty array, not as null.
		int nCount = m_Neighbours == null ? 0 : m_Neighbours.length;
		out.writeInt(nCount);
		for (int i = 0; i < nCount; i++)
			out.writeShort(m_Neighbours[i]);
	}

	void LoadReferences(DataInputStream in) throws IOException
	{
		// Read in the order SaveReferences writes: an int count, then one short per neighbour.
		int nCount = in.readInt();
		m_Neighbours = new short[nCount];
		for (int i = 0; i < nCount; i++)
			m_Neighbours[i] = in.readShort();
	}
}
