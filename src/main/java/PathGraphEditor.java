/**
 * Exposes the engine's path-graph editing to Java through native methods from the GAIM library,
 * plus a few Java wrappers that only convert arguments. Nodes go to the engine as flat float
 * arrays with four entries per node (x, y, z, then density or step), which PushNodes and
 * SelectNodes build from lists of PathNode or Vector. Many engine calls return int arrays. The
 * last file name given to SaveAs or LoadFromFile is kept in a static field, so a later Save writes
 * to that same file.
 */
public class PathGraphEditor
{
    static {
        // Runs once when the class is initialised, so every native method below is bound before
        // its first use; if the library cannot be loaded, class initialisation fails.
        System.loadLibrary("GAIM");
    }

    /**
     * Stays null until SaveAs or LoadFromFile sets it; Save uses it to choose between the named
     * save and the engine's internal save.
     */
    static String sm_sFileName = null;

    // node types
    public static final int VECTOR = 0;
    /**
     * Controls how PushNodes and SelectNodes read list elements: PATHNODE elements give their
     * position and fDensity, and VECTOR elements give their position with GAIMDebug.STEP as the
     * fourth value.
     */
    public static final int PATHNODE = 1;

    // Functions that affect nodes and edges settings
    //  native functions that call engine
    public static final native void SetWorldParams( float fMinX, float fMinY,
                                                    float fMaxX, float fMaxY );

    public static final native void UpdateMapFromEditor();
    public static final native int[] PushNodes( float fNodes[] );
    public static final native int[] PushNodesUnique( float fNodes[] );
    /**
     * A nPushType of UNIQUE goes to PushNodesUnique, and any other value goes to the plain
     * PushNodes. Example: two PATHNODE entries produce the 8-float array [x0, y0, z0, d0, x1, y1,
     * z1, d1].
     */
    public static final int[] PushNodes( int nNodeType, int nPushType, java.util.Vector lstNodes )
    {
        int nSize = lstNodes.size();
        // Node i occupies indices i*4 to i*4+3.
        float[] nodes = new float[nSize*4];
        Vector vector;
        for( int i = 0; i < nSize; ++i )
        {
        	if( nNodeType == PATHNODE )
        		vector = ((PathNode)lstNodes.get(i)).GetPosition();
            else if( nNodeType == VECTOR )
        		vector = (Vector)lstNodes.get(i);
            else // unknown node type
            	break;

            nodes[i*4    ] = vector.fX;
            nodes[i*4 + 1] = vector.fY;
            nodes[i*4 + 2] = vector.fZ;

            if( nNodeType == PATHNODE )
            	nodes[i*4 + 3] = ((PathNode)lstNodes.get(i)).fDensity;
            else if( nNodeType == VECTOR )
            	nodes[i*4 + 3] = GAIMDebug.STEP;
        }
        return ( nPushType == UNIQUE )? PushNodesUnique(nodes) : PushNodes(nodes);
    }

    public static final native void ClearSelection();

    public static final native int[] SelectNodesByPos( float fNodes[] );
    /**
     * Packs the nodes exactly as PushNodes does, then asks the engine to select the nodes at those
     * positions.
     */
    public static final int[] SelectNodes( int nNodeType,
                                           java.util.Vector lstNodes )
    {
        int nSize = lstNodes.size();
        float[] nodes = new float[nSize*4];
        Vector vector;
        for( int i = 0; i < nSize; ++i )
        {
        	if( nNodeType == PATHNODE )
        		vector = ((PathNode)lstNodes.get(i)).GetPosition();
            else if( nNodeType == VECTOR )
        		vector = (Vector)lstNodes.get(i);
            else // unknown node type
            	break;

            nodes[i*4    ] = vector.fX;
            nodes[i*4 + 1] = vector.fY;
            nodes[i*4 + 2] = vector.fZ;

            if( nNodeType == PATHNODE )
            	nodes[i*4 + 3] = ((PathNode)lstNodes.get(i)).fDensity;
            else if( nNodeType == VECTOR )
            	nodes[i*4 + 3] = GAIMDebug.STEP;
        }
        return SelectNodesByPos( nodes );
    }

    /**
     * Push modes for the list form of PushNodes; only UNIQUE is tested, so NORMAL and any other
     * value take the plain path.
     */
    public static final int NORMAL = 0;
    public static final int UNIQUE = 1;
    public static final native int[] CreateEdges();
    public static final native int[] CreateEdgesInSelection();

    public static final native int[] SetSelection( float fStartX, float fStartY, float fStartZ,
                                                   float fEndX  , float fEndY  , float fEndZ);


    /**
     * Unpacks the two corner vectors into the six-float native form.
     */
    public static final int[] SetSelection( Vector vStart, Vector vEnd)
    {
        return SetSelection( vStart.fX, vStart.fY, vStart.fZ,
                             vEnd.fX, vEnd.fY, vEnd.fZ );
    }

    public static final native int[] SelectAll();
    public static final native void AddToSelection( int nNodeID );

    public static final native int[] SetSelection( Vector[] area );
    public static final native void ApplyDensityToSelection( float fDensity );
    public static final native void DeleteSelection();
    public static final native int CreateNode( float fX, float fY, float fZ, float fDensity );

    public static final native void CreateCustomEdges();

    // functions that save or load file
    private static final native void Save( String sFileName );
    private static final native void InternalSave();
    /**
     * When no file name has been remembered yet, the engine's internal save is used instead of a
     * named file.
     */
    public static final void Save()
    {
        if( sm_sFileName != null ) Save( sm_sFileName );
        else                       InternalSave();
    }
    /**
     * The name is stored before saving, so later calls to Save write to this same file.
     */
    public static final void SaveAs( String sFileName )
    {
        sm_sFileName = sFileName;
        Save( sm_sFileName );
    }
    private static final native int[] Load( String sFileName );
    /**
     * The name is remembered even before the load runs, so a later Save targets this file.
     */
    public static final int[] LoadFromFile( String sFileName )
    {
        sm_sFileName = sFileName;
        return Load( sm_sFileName );
    }

    public static final native int[] GetPathGraphData();
    public static final native void PrepareMapForUsage();
    public static final native void RemoveEdges( int[] anEdges );
    /**
     * Each element must be an Integer edge ID; any other element makes the cast throw
     * ClassCastException before anything is removed.
     */
    public static void RemoveEdges( java.util.Vector edgesToDelete )
    {
        int[] aEdgesToRemove = new int[edgesToDelete.size()];
        for( int i = 0; i < edgesToDelete.size(); i++ )
        {
            aEdgesToRemove[i] = ((Integer)edgesToDelete.get(i)).intValue();
        }
        RemoveEdges( aEdgesToRemove );
    }
    public static final native int[] EliminateSingles();

    public static final native int FindClosestNode( float fX, float fY, float fZ );
    public static final int FindClosestNode( Vector vPos )
    {
        return FindClosestNode( vPos.fX, vPos.fY, vPos.fZ );
    }
    public static final native int GetNeighboursCount( int nNodeID );

    public static final native int[] ForceEdgesInSelection();
    public static final native int[] RemoveEdgesInSelection();

    public static final native int[] UnifyNodesInSelection( float fDistance );
}
