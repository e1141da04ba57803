/**
 * Describes one seat on a TriggerObject: the element the occupant is pinned to, the seat's role
 * and get-in animation type, and which Pawn has reserved or occupies it. The constructors chain
 * down to the no-argument one for defaults, then look up the seat element by name. A failed lookup
 * leaves -1 ids, so the guarded getters return null. The get-in start point and facing come from
 * m_iToSeatID when it is set; otherwise they come from the seat element, offset by m_vMoveDir or
 * by the object's right vector times the radius. SGSaveChunk and SGLoadChunk persist the state as
 * one chunk, and SGUpdate then reattaches the occupant.
 */
public class SeatInfo implements ISaveGame
{
	/**
	 * Used as a distance only when m_vMoveDir is zero; the default of 600 puts the start point 600
	 * units sideways from the seat element.
	 */
	float m_fBeginPosRadius;  // promieñ, na którym jest Actor, kiedy dochodzi do wsiadania do pojazdu

	int m_iRole;	  // ID roli, jak¹ model spe³nia w tym siedzeniu
	
	TriggerObject m_ObjectToOccupy; // pojazd, do którego prowadzi to miejsce
	int m_iSeatID;  // ID elementu, do którego model ma byæ przypiêty we wsiadaniu
	/**
	 * When this is not -1, GetStartPos and GetStartDir use this element's position and forward
	 * vector and ignore the seat element and the move direction.
	 */
	int m_iToSeatID;	// ID elementu, do którego ma przej¹æ we wsiadaniu

	int m_iAnimType; // rodzaj animacji wsiadania
	/**
	 * A non-zero vector replaces the sideways-radius rule in GetStartPos, and its own length then
	 * sets the distance instead of m_fBeginPosRadius.
	 */
	Vector m_vMoveDir;	// lokalny kierunek, z którego nast¹pi ruch w trakcie wsiadania
	Pawn m_Occupant; // okcupant miejsca
	Pawn m_Reserver; // rezerwuj¹cy miejsce
	
	boolean m_bWaitForNoticeBeforeGetOut; // czy na pewno powiadomiæ gracza przed wysiadaniem

	int m_iDieAnimType;

	boolean m_bCanGetOut;   // czy ktoœ mo¿e siê z niego zwlec

	public SeatInfo()
	{
		m_vMoveDir = new Vector( 0, 0, 0 );
		m_fBeginPosRadius = 600.0f;
		m_ObjectToOccupy = null;
		// -1 marks an unresolved seat; while it stays -1 the guarded getters return null and
		// AttachOccupant returns false.
		m_iSeatID = -1;
		m_iToSeatID = -1;
		m_iAnimType = EGetInOutAnimType._UNKNOWN;
		m_Occupant = null;
		m_Reserver = null;
		m_iRole = -1;
		m_iDieAnimType = 84;
		m_bWaitForNoticeBeforeGetOut = true;
		m_bCanGetOut = true;
	}

	public SeatInfo( TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType )
	{
		this( occupyObject, sSeatName, iRole, iAnimType, true );
	}	

	/**
	 * Each failed check logs and returns early, leaving the defaults of seat id -1, role -1 and
	 * unknown animation type. The tip is set before the object check, so it exists even when the
	 * object is null.
	 */
	public SeatInfo( TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType, boolean bWaitForNoticeBeforeGetOut )
	{
		this();

		if( sSeatName == null )
		{
			GameObject.CrashLog( "SeatInfo: sSeatName == null\n" );
			return;
		}

		m_sTip = EPassengerRole.GetRoleNameForTip( iRole );

		if( occupyObject == null )
		{
			GameObject.CrashLog( "SeatInfo: vehicleObject == null\n" );
			return;
		}

		m_ObjectToOccupy = occupyObject;
		m_iSeatID = m_ObjectToOccupy.GetElementID( sSeatName );
		
		if( m_iSeatID == -1 )
		{
			GameObject.CrashLog( new StringBuffer().append( "SeatInfo: nie istnieje element o nazwie:" ).append( sSeatName ).append( " w " ).append( m_ObjectToOccupy ).append( "\n" ).toString() );
			return;
		}

		m_iAnimType = iAnimType;
		m_iRole = iRole;
		m_bWaitForNoticeBeforeGetOut = bWaitForNoticeBeforeGetOut;
	}

	/**
	 * Chains through the move-direction constructor, which passes true for the notice flag, so the
	 * caller's flag has to be written afterwards to take effect.
	 */
	public SeatInfo( TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType, Vector vMoveDir, boolean bWaitForNoticeBeforeGetOut )
	{
		this( occupyObject, sSeatName, iRole, iAnimType, vMoveDir );
		m_bWaitForNoticeBeforeGetOut = bWaitForNoticeBeforeGetOut;
	}

	public SeatInfo( TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType, Vector vMoveDir )
	{
		this( occupyObject, sSeatName, iRole, iAnimType );
		
		// Runs even when the seat element was not found, so the direction is stored whatever the
		// lookup result was.
		m_vMoveDir.Set( vMoveDir );
	}
	
	/**
	 * Start point for the get-in move, in world space. Example with a zero move direction, radius
	 * 600 and a seat element at (0,0,100) on an object whose right vector is (1,0,0): any type
	 * other than _RIGHT_SIDE gives (600,0,100), while _RIGHT_SIDE negates the vector and gives
	 * (-600,0,100).
	 */
	public Vector GetStartPos()
	{
		if( m_iToSeatID != -1 )
			return m_ObjectToOccupy.GetElementPos( m_iToSeatID );

		if( m_iSeatID != -1 )
		{
			Vector vStartPos = null;

			// Len2 is the squared length, so any non-zero direction takes this branch; the local
			// direction is turned into a world vector and added to the seat position.
			if( m_vMoveDir.Len2() > 0.0f )
			{
				vStartPos = m_ObjectToOccupy
					.VectorLocalToWorld( m_vMoveDir );

				vStartPos.Add( m_ObjectToOccupy.GetElementPos( m_iSeatID ) );

			} else
				{
					vStartPos = m_ObjectToOccupy
						.GetRightVector();

					if( m_iAnimType == EGetInOutAnimType._RIGHT_SIDE )
						vStartPos.Negate();

					vStartPos.Mul( GetMoveInRadius() );

					vStartPos.Add( m_ObjectToOccupy
						.GetElementPos( m_iSeatID ) );
				}

			return vStartPos;
		}
		
		return null;
	}
	
	/**
	 * The same point as GetStartPos, expressed in the occupied object's local frame; null when no
	 * element is resolved.
	 */
	public Vector GetStartLocalPos()
	{
		Vector vStartLocalPos = GetStartPos();

		if( vStartLocalPos != null )
		{
			return m_ObjectToOccupy.PointWorldToLocal( vStartLocalPos );
		}
		
		return null;
	}

	public Vector GetStartDir()
	{
		if( m_iToSeatID != -1 )
			return m_ObjectToOccupy.GetElementForwardVector( m_iToSeatID );

		if( m_iSeatID != -1 )
			return m_ObjectToOccupy.GetElementForwardVector( m_iSeatID );
		
		return null;
	}

	public Vector GetStartLocalDir()
	{
		Vector vStartLocalDir = GetStartDir();

		if( vStartLocalDir != null )
			return m_ObjectToOccupy.VectorWorldToLocal( vStartLocalDir );

		return null;
	}

	/**
	 * The result is also stored in the static s_vSeatPos, which all seats share and which each
	 * call replaces.
	 */
	public Vector GetSeatPos()
	{
		s_vSeatPos = m_ObjectToOccupy.GetElementPos( m_iSeatID );

		return s_vSeatPos;
	}

	public Vector GetSeatLocalPos()
	{
		if( m_iSeatID != -1 )
			return m_ObjectToOccupy.PointWorldToLocal( m_ObjectToOccupy.GetElementPos( m_iSeatID ) );

		return null;
	}

	public Vector GetSeatDir()
	{
		if( m_iSeatID != -1 )
			return m_ObjectToOccupy.GetElementForwardVector( m_iSeatID );
		
		return null;
	}

	public Vector GetSeatLocalDir()
	{
		if( m_iSeatID != -1 )
			return m_ObjectToOccupy.VectorWorldToLocal( GetSeatDir() );

		return null;
	}
	
	public Vector GetSeatUpDir()
	{
		if( m_iSeatID != -1 )
			return m_ObjectToOccupy.GetElementUpVector( m_iSeatID );
		
		return null;
	}
	
	int GetSeatElement()
	{
		return m_iSeatID;
	}
	
	public int GetRole()
	{
		return m_iRole;
	}
	
	/**
	 * A second non-null reservation while one is held is logged and ignored, even when it comes
	 * from the same pawn; passing null always clears the reservation.
	 */
	public void Reserve( Pawn reserver )
	{
		if ( m_Reserver != null && reserver != null )
			GameObject.CrashLog( "Nie mozna zarezerwowac: SeatInfo.m_Reserver != null\n" );
		else
			m_Reserver = reserver;
	}

	public Pawn GetReserver()
	{
		return m_Reserver;
	}

	/**
	 * Only the occupant counts; a reservation alone does not make the seat occupied.
	 */
	public boolean IsOccupied()
	{
		if( m_Occupant != null )
			return true;

		return false;
	}

	public Pawn GetOccupant()
	{
		return m_Occupant;
	}

	public TriggerObject GetOccupiedObject()
	{
		return m_ObjectToOccupy;
	}

	public float GetMoveInRadius()
	{
		return m_fBeginPosRadius;
	}

	/**
	 * Needs a resolved seat element and an occupant set through Occupy; otherwise nothing is
	 * attached and false is returned. Both branches keep the pawn's world position, but the role-4
	 * branch first moves the pawn onto the seat element's position.
	 */
	public boolean AttachOccupant()
	{				
		if( m_iSeatID != -1 && m_Occupant != null )
		{
			// centre gunner seat: attach to the whole object instead of the seat element
			if(m_iRole == 4)
			{
				Vector vTmp = new Vector( Vector.Zero );
				
				m_ObjectToOccupy.GetElementPos( m_iSeatID, vTmp);

				m_Occupant.SetPositionWorld( vTmp );
				
				m_ObjectToOccupy.AttachChildAndKeepWorldPos( m_Occupant );
				
				GameObject.CrashLog("Role FLAK35 Center");
			}
			else
			{
				m_ObjectToOccupy.AttachChildAndKeepWorldPos( m_Occupant, m_iSeatID );
			}	
			return true;
		}
		
		return false;
	}

	public boolean WaitForNoticeBeforeGetOut()
	{
		return m_bWaitForNoticeBeforeGetOut;
	}

	public void SetCanGetOut( boolean bCanGetOut )
	{
		m_bCanGetOut = bCanGetOut;
	}
	
	public boolean CanGetOut()
	{
		return m_bCanGetOut;
	}

	/**
	 * Only records the pawn; attaching it to the object is the separate AttachOccupant step.
	 */
	void Occupy( Pawn occupant )
	{
		m_Occupant = occupant;
	}

	public String GetInfo()
	{
		return new StringBuffer().append( "SEAT: " )
			.append( this )	
			.append( "\n" )
			.append( "m_fBeginPosRadius:" )
			.append( m_fBeginPosRadius )
			.append( ", m_iRole:" )
			.append( m_iRole )
			.append( ", m_Occupant:" )
			.append( m_Occupant )
			.append( ", m_Reserver:" )
			.append( m_Reserver ).toString();
	}

	public int GetDieAnimID()
	{
		return m_iDieAnimType;
	}

	/**
	 * Shared by all instances; GetSeatPos overwrites it on every call.
	 */
	static Vector s_vSeatPos;

	/**
	 * Tip text for the role; it is not saved, so SGUpdate rebuilds it from m_iRole after a load.
	 */
	String m_sTip;
	
	//===========================================================================================================================================
	//= ISaveGame ==============================================================================================================================
	//===========================================================================================================================================

	//Wywolywane po load'zie
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[SeatInfo.SGLoadChunk]\n" );
		FileChunk	cFC	= GameObject.LoadChunk( cParentFC );

		// A chunk with any other id is skipped and the fields keep their current values. The reads
		// must stay in exactly the order SGSaveChunk writes, including the second m_bCanGetOut.
		switch( cFC.GetID() )
		{
			case 1200:
				m_Occupant = (Pawn)GameObject.cSG.LoadObjectRef( cFC );
				m_Reserver = (Pawn)GameObject.cSG.LoadObjectRef( cFC );
				m_bCanGetOut = cFC.LoadBool();
				m_iRole = cFC.LoadInt();
				m_ObjectToOccupy = (TriggerObject)GameObject.cSG.LoadObjectRef( cFC );
				m_iSeatID = cFC.LoadInt();
				m_iToSeatID = cFC.LoadInt();
				m_iAnimType = cFC.LoadInt();
				m_bWaitForNoticeBeforeGetOut = cFC.LoadBool();
				m_bCanGetOut = cFC.LoadBool();
				m_vMoveDir = cFC.LoadVector();
				m_fBeginPosRadius = cFC.LoadFloat();
				break;
		}
		FileChunk.Log( "[SeatInfo.SGLoadChunk] - END\n" );

		cFC.delete();
	}

	//Wywolywane przed save'm
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[SeatInfo.SGSaveChunk]\n" );	
		
		// The record layout mirrors SGLoadChunk field by field. m_iDieAnimType and m_sTip are not
		// written, so a loaded seat keeps the constructor's die animation value.
		FileChunk	cFC	= GameObject.NewChunk( 1200, cFCParent );
		GameObject.cSG.SaveObjectRef( cFC,m_Occupant );
		GameObject.cSG.SaveObjectRef( cFC,m_Reserver );
		cFC.SaveBool( m_bCanGetOut );
		cFC.SaveInt ( m_iRole );
		GameObject.cSG.SaveObjectRef( cFC,m_ObjectToOccupy );
		cFC.SaveInt ( m_iSeatID );
		cFC.SaveInt ( m_iToSeatID );
		cFC.SaveInt ( m_iAnimType );
		cFC.SaveBool( m_bWaitForNoticeBeforeGetOut );
		cFC.SaveBool( m_bCanGetOut );
		cFC.SaveVector( m_vMoveDir );
		cFC.SaveFloat( m_fBeginPosRadius );
		FileChunk.Log( "[SeatInfo.SGSaveChunk] - END\n" );
		FileChunk.Log( "\n\n" );

		cFC.delete();
	}

	/**
	 * Reattaches the loaded occupant to its seat element and rebuilds the role tip that the save
	 * record does not hold.
	 */
	public void SGUpdate()
	{
		AttachOccupant();
		m_sTip = EPassengerRole.GetRoleNameForTip( m_iRole );
	}

	/**
	 * Joins the occupant's and the object's network info, each with a leading space. Null parts
	 * are skipped, so a seat with neither yields an empty string.
	 */
	String GetNetInfo()
	{
		return new StringBuffer()
			.append( m_Occupant != null ? new StringBuffer().append( " " ).append( m_Occupant.GetNetInfo() ).toString() : "" )
			.append( m_ObjectToOccupy != null ? new StringBuffer().append( " " ).append( m_ObjectToOccupy.GetNetInfo() ).toString() : "" )
			.toString();
	}

}
