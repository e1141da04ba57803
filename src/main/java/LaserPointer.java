/**
 * A straight beam effect (m_sFXBeamName) drawn from a point along a direction over m_fRange units,
 * as thick as SetSize makes it. A single-beam pointer shows only its latest beam; an other one keeps the earlier
 * beams, so repeated shots leave a trail of lines.
 */
public class LaserPointer extends ControlObject
{
	public boolean		m_bSingleBeam	= true;
	public float		m_fRange		= 1000.0f;
	public String		m_sFXBeamName	= "LaserBeamRed";

	java.util.Vector	m_aBeams		= new java.util.Vector();

	public void SetRange( float fRange )
	{
		m_fRange = fRange;
	}

	public void SetSize( int nSize )
	{
		// x and y are scaled by nSize; z stays 1.
		SetScale( new Vector( nSize, nSize, 1.0f ) );
	}

	/**
	 * Beam from vFrom to vTo; the range becomes their distance.
	 */
	public void PointFromTo( Vector vFrom, Vector vTo )
	{
		Vector vDir = vTo.Sub2( vFrom );
		float fLen = vDir.Len();
		// Coinciding points draw nothing and keep the old range.
		if( fLen <= 0.0f )
			return;

		// The new range also holds for later PointFromTowards calls.
		m_fRange = fLen;
		vDir.Mul( 1.0f / fLen );
		PointFromTowards( vFrom, vDir );
	}

	/**
	 * Beam from vFrom along vDir over the current range.
	 */
	public void PointFromTowards( Vector vFrom, Vector vDir )
	{
		Vector vBeam = new Vector( vDir );
		// A zero direction draws nothing and leaves the earlier beams in place.
		if( vBeam.Len() <= 0.0f )
			return;

		vBeam.Normalize();
		vBeam.Mul( m_fRange );

		// Earlier beams go before the new one is added, so a single-beam pointer shows one beam.
		RemoveOldBeams();
		// The handle is kept so the beam can be deleted later.
		m_aBeams.addElement( new Integer( ExecuteFXTrace( m_sFXBeamName, vFrom, vBeam ) ) );
	}

	/**
	 * Beam along the pointer's own forward axis over fRange units; it moves with the pointer and
	 * whatever it is attached to.
	 */
	public void PointForwardAttach( float fRange )
	{
		m_fRange = fRange;

		RemoveOldBeams();
		// Given in the pointer's own space, from its origin forward by fRange.
		m_aBeams.addElement( new Integer( ExecuteFXTrace( this, m_sFXBeamName, Vector.Zero, Vector.Forward.Mul2( fRange ) ) ) );
	}

	void RemoveOldBeams()
	{
		if( !m_bSingleBeam )
			return;

		RemoveAllBeams();
	}

	void RemoveAllBeams()
	{
		for( int i = 0; i < m_aBeams.size(); i++ )
			DeleteFXTrace( ( (Integer)m_aBeams.elementAt( i ) ).intValue() );
		m_aBeams.removeAllElements();
	}

	void OnDestroy()
	{
		// Every beam is deleted, single-beam or not, before the base class is destroyed.
		RemoveAllBeams();
		super.OnDestroy();
	}
}
