/**
 * Marker mesh loaded from Data/interface/, placed upright and facing forward at a point, and shown
 * in game. m_Neighbour links it to another node, which the visualisation draws as a debug line.
 */
public class SelectionNode extends MeshObject
{
	public SelectionNode	m_Neighbour;

	public SelectionNode()
	{
		super();
		m_Neighbour = null;
	}

	public void Create( Vector vPos )
	{
		Create( vPos, "choragiewka.3DA" );
	}

	public void Create( Vector vPos, String sMesh )
	{
		LoadMesh( new StringBuffer().append( "Data/interface/" ).append( sMesh ).toString() );
		FromUpForwardPos( Vector.Up, Vector.Forward, vPos );
		EnableGameRendering( true );

		ClearFlag( 8 );
		ClearFlag( 1 );
	}

	public static void DefineVisualisation()
	{
		DefineDebugLine( "m_Neighbour", new Vector( 1.0f, 0.1f, 1.0f )  );
	}

	public void SetNeighbour( SelectionNode node )
	{
		m_Neighbour = node;
	}
}
