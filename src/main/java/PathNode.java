/**
 * Editor-side path-graph node: a mesh object with a density, a sequential ID from a static
 * counter, and a 255-slot neighbour array whose first m_nNeighboursCount entries are in use.
 * AddUniqueNeighbour appends without duplicates, and both RemoveNeighbour forms shift later
 * entries down so the used part stays packed. A separate int list, sized by SetTmpNeighbourSize
 * and then filled by AddNeighbour(int), holds neighbour indices. Selecting a node swaps its mesh
 * and exposes the neighbour array as debug lines registered by DefineVisualisation.
 */
public class PathNode extends MeshObject
{
    /**
     * Next ID to hand out. Each constructor takes the current value and increments it, so after
     * Reset the next nodes are numbered from 0 again.
     */
    public static int sm_Count = 0;
    public static void Reset()
    {
        sm_Count = 0;
    }

    //-- Variables
    public float fDensity;
    public int   m_nID;

    /**
     * Capacity is fixed at 255; AddUniqueNeighbour logs a crash message and refuses to add beyond
     * that.
     */
    public PathNode[] m_aNeighbours  = new PathNode[255];
    /**
     * Is either null or the very same array as m_aNeighbours, not a copy; DefineVisualisation
     * registers this field, so assigning it shows the neighbour lines.
     */
    public PathNode[] m_aNeighboursShowed = null;

    public int[] m_anTmpNeighbours = null;
    public int   m_nTmpNeighboursCount;
    private int m_nNeighboursCount = 0;

    public int GetNeighboursCount() { return m_nNeighboursCount; }

    public boolean m_bSelected = false;
    boolean        m_bDeleted  = false;

    //-- Functions
    public String toString()
    {
        Vector vPos = GetPosition();
        return new String( "id: " + m_nID + ", " + vPos +
                           ", neighbours: " + m_nTmpNeighboursCount );
    }

    public PathNode()
    {
        super();
        m_nID = sm_Count;
        ++sm_Count;

        for( int i = 0; i < 255; ++i )
        {
            m_aNeighbours[i] = null;
        }
    }

    /**
     * Clears only this node's own links; other nodes that list this one keep their references to
     * it.
     */
    public void Delete()
    {
        m_bDeleted = true;
        DeactivateOnModuleAlways();
        EnableGameRendering(false);
        DetachFromParent();
        ClearNeighbours();
    }

    public void Create(Vector vPos, float fDens)
    {
        fDensity = fDens;
        LoadMesh("Data/interface/node_n.3DA");
        SetFlag(2048);
        ClearFlag(8);
        ClearFlag(1);
        FromUpForwardPos( Vector.Up, Vector.Forward, vPos );

        SetLODCoeff(.001f);
        ActivateOnModule();
    }

    public static void DefineVisualisation()
    {
        DefineDebugLineArray("m_aNeighboursShowed", new Vector(0.1f, 1.0f, 0.1f));
    }

    public void ShowNeighbours( boolean bShow )
    {
        if( bShow ) m_aNeighboursShowed = m_aNeighbours;
        else        m_aNeighboursShowed = null;
    }

    public void AddNeighbour( PathNode node )
    {
		// Forwards to AddUniqueNeighbour, so adding the same node twice leaves one entry.
		AddUniqueNeighbour( node );
    }

    /**
     * Uses a linear scan by reference before appending. Example: with neighbours [A, B], adding B
     * changes nothing, while adding C stores it at index 2 and sets the count to 3.
     */
    public void AddUniqueNeighbour( PathNode node )
    {
        if( m_nNeighboursCount >= m_aNeighbours.length )
        {
            CrashLog( "!--> PathNode " + m_nID + " has too much neighbours" );
            return;
        }

        for( int i = 0; i < m_nNeighboursCount; ++i )
        {
            if( m_aNeighbours[i] == node ) return;
        }
        m_aNeighbours[m_nNeighboursCount] = node;
        ++m_nNeighboursCount;
    }
    /**
     * Matches by ID, then shifts the later entries down one slot. Example: [A, B, C] with count 3,
     * removing B gives count 2 and then [A, C, null].
     */
    public void RemoveNeighbour( int nID )
    {
        int i;
        for( i = 0; i < m_nNeighboursCount; ++i )
        {
            if( m_aNeighbours[i].m_nID == nID )
            {
                m_aNeighbours[i] = null;
                --m_nNeighboursCount;
                break;
            }
        }
        for( ; i <= m_nNeighboursCount; ++i )
        {
            m_aNeighbours[i] = m_aNeighbours[i+1];
        }
    }
    /**
     * Asks each neighbour to drop this node by ID before clearing its own slots, so the links are
     * removed in both directions.
     */
    public void RemoveAllNeighbours()
    {
		for( int i = 0; i < m_nNeighboursCount; ++i )
		{
		    m_aNeighbours[i].RemoveNeighbour( m_nID );
		    m_aNeighbours[i] = null;
		}
		m_nNeighboursCount = 0;
    }
    /**
     * A size of zero or less leaves the previous array and count unchanged.
     */
    public void SetTmpNeighbourSize(int nSize)
    {
        if( nSize > 0 )
        {
            m_anTmpNeighbours = new int[nSize];
            m_nTmpNeighboursCount = 0;
        }
    }
    /**
     * Must follow SetTmpNeighbourSize, and calls may not exceed the size given there; otherwise
     * the store throws ArrayIndexOutOfBoundsException.
     */
    public void AddNeighbour( int i )
    {
        m_anTmpNeighbours[m_nTmpNeighboursCount] = i;
        ++m_nTmpNeighboursCount;
    }

    public void  SetSelected( boolean bSelect )
    {
        // Returns early when the state is unchanged, so the mesh is reloaded only on a real
        // change.
        if( m_bSelected == bSelect ) return;

        m_bSelected = bSelect;
        if( m_bSelected ) LoadMesh("Data/interface/node_s.3DA");
        else              LoadMesh("Data/interface/node_n.3DA");
        ShowNeighbours( bSelect );
    }

    /**
     * Scans the whole array by reference, removes the first match and shifts the rest down.
     * Example: [A, B, C] with A removed becomes [B, C, null] with count 2.
     */
    public void RemoveNeighbour( PathNode neighbour )
    {
        if( m_aNeighbours == null ) return;
        for( int i = 0; i < m_aNeighbours.length; ++i )
        {
            if( m_aNeighbours[i] != null )
            {
                if( m_aNeighbours[i] == neighbour )
                {
                    --m_nNeighboursCount;
                    for( ; i < m_nNeighboursCount; ++i )
                    {
                        m_aNeighbours[i] = m_aNeighbours[i+1];
                    }
                    m_aNeighbours[m_nNeighboursCount] = null;
                    break;
                }
            }
        }
    }

    /**
     * Copies the density and ID, including the ID without touching sm_Count, but starts with no
     * neighbours and unselected.
     */
    public void Duplicate( PathNode node )
    {
        fDensity = node.fDensity;
        m_nID = node.m_nID;
        ClearNeighbours();
        m_bSelected = false;
        m_bDeleted  = false;
    }

    public void ClearNeighbours()
    {
        if( m_aNeighbours != null )
        {
            for( int i = 0; i < m_aNeighbours.length; ++i )
                m_aNeighbours[i] = null;
        }
        m_aNeighboursShowed = null;
        m_nNeighboursCount = 0;
    }
}
