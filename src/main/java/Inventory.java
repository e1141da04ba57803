/**
 * Keeps a pawn's carried objects in one ordered java.util.Vector and places them on an array of
 * cell grids, with grid 7 kept for mission-critical objects. InternalAddInvObject first merges
 * ammo into existing stacks, then inserts the object sorted by index within its type, finds cells
 * by one of three modes and marks them taken; the remove methods free those cells again. Two
 * cursors share the list: the nIterator fields drive the typed first/next/prev/last walk, and
 * nActualUsableObjIdx and cActualUsableInvObj track the object picked for use, which a removal
 * moves on. bActive is set by ShowAllInvObjects and cleared by HideAllInvObjects, and it decides
 * whether newly added objects are drawn. Saving and loading cover bActive, the object references,
 * every grid and the usable selection, but not the iterator cursors.
 */
public class Inventory extends GameObject 
{
	/**
	 * Indices into aInvGrids; _SLOT_MISSION matches the literal 7 that the placement and
	 * free-space searches treat as the mission-critical grid.
	 */
	static final int _SLOT_01			= 0;
	static final int _SLOT_02			= 1;
	static final int _SLOT_03			= 2;
	static final int _SLOT_04			= 3;
	static final int _SLOT_05			= 4;
	static final int _SLOT_06			= 5;
	static final int _SLOT_07			= 6;
	static final int _SLOT_MISSION		= 7;
	static final int _AI_GRID			= 8;
	
	/**
	 * Wektor obiektow w Inventory
	*/ 
	java.util.Vector aInvObjects = new java.util.Vector(10); 
	
	/**
	 * Set by Acquire, copied onto every added object, and used for ammo recounts, HUD refreshes
	 * and using objects.
	 */
	Pawn Owner = null;
	/**
	 * Starts empty, so every loop over grids does nothing until a real array is assigned.
	 */
	InvGrid[] aInvGrids = new InvGrid[0]; 
	/**
	 * Cleared by Acquire and by loading, set by InitInvGrid, so the grids must be initialised
	 * again after either of those.
	 */
	boolean bGridInited = false;
	
	/**
	* Aktualnie uzywany obiekt 
	*/
	int nActualUsableObjIdx = -1;
	/**
	 * The object picked for use. nActualUsableObjIdx is a separate list index:
	 * GetFirst/Next/PrevUsableObj read and write it, while SetNext/PrevUsableInvObj overwrite it
	 * with the index of this object.
	 */
	InvObject cActualUsableInvObj = null;
	
	/**
	 * True between ShowAllInvObjects and HideAllInvObjects; while false, added objects are not
	 * drawn and IsOutOfInventory reports every object as outside.
	 */
	boolean bActive = false;
	
	/**
	 * Owner is stored even when mod is null, but then the module and the contained objects are not
	 * acquired; bGridInited is reset only on the non-null path.
	 */
	void Acquire( Module mod, Pawn owner )
	{
		LogD( "\n" );
		
		Owner = owner;
		
		if( mod == null )
			return;
			
		mod.AcquireObjectModule( this );
			
		if( aInvObjects != null )
		{
			LogD( "aInvObjects.length" + aInvObjects.size() + "\n" );
			for( int i = 0; i < aInvObjects.size(); i++ )
			{
				InvObject cObject = (InvObject)aInvObjects.elementAt( i );
				cObject.Acquire( mod, owner );
			}
		}
		
		bGridInited = false;
	}
	
	/**
	 * Only forwards to the contained objects; Owner and the list stay as they are.
	 */
	void Unacquire()
	{
		if( aInvObjects != null )
		{
			for( int i = 0; i < aInvObjects.size(); i++ )
				((InvObject)aInvObjects.elementAt( i )).Unacquire();
		}
	}
	
	public void OnCreate()
	{
		bSG = false;
	}
	
	public void Initialize()
	{

	}
	
	/**
	 * Each grid receives its own array index and the window, and only afterwards is bGridInited
	 * set.
	 */
	public void InitInvGrid( UIWindow cInvWindow )
	{
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			aInvGrids[i].InitializeGrid( i, cInvWindow );
		}
		
		bGridInited = true;
	}
	
	public int GetInvObjSize()
	{
		return aInvObjects.size();
	}
	
	/**
	 * Any index outside the array, including the -1 given to unplaced objects, yields null; the
	 * remove methods rely on this null to skip freeing cells.
	 */
	public InvGrid GetInvGrid( int nGrid )
	{
		if( nGrid < aInvGrids.length && nGrid >= 0 )
			return aInvGrids[nGrid];
		else
			return null;
	}
	
	public boolean AddInvObject( InvObject InvObj )
	{
		return InternalAddInvObject( InvObj, 0 );
	}
	
	public boolean AddInvObjectNearest( InvObject InvObj )
	{
		return InternalAddInvObject( InvObj, 1 );
	}
	
	public boolean AddInvObjectInPlace( InvObject InvObj )
	{
		return InternalAddInvObject( InvObj, 2 );
	}
	
	/**
	 * nMode 0 takes the first free block, 1 takes the block nearest the object's sprite position,
	 * and 2 keeps the object's current place. The result is false only when a placeable object
	 * finds no room; objects already held and fully merged ammo both count as success.
	 */
	private boolean InternalAddInvObject( InvObject InvObj, int nMode )
	{
		// Type 1 is treated as Ammo: AddAmmo returns null once the whole amount has been poured
		// into existing stacks and the incoming object deleted; otherwise the leftover continues
		// as a normal object.
		if( InvObj.nInvType == 1 )
		{
			if( AddAmmo( (Ammo)InvObj ) == null )
			{
				// everything was merged, InvObj was deleted
				Owner.CountAmmo();
				return true;
			}
		}
		else if( InvObj.nInvType == 3 && InvObj instanceof BulletProofJacket )
		{
			// A BulletProofJacket of type 3 is never stored; the result of UseOnGet is the result
			// of the add.
			return ((BulletProofJacket)InvObj).UseOnGet( Owner );
		}
		
		// Only objects that need cells are checked for room; mission-critical and hidden objects
		// go through even when the normal grids are full.
		if( !IsFreeSpaceInInv( InvObj ) && !InvObj.bMissionCritical && !InvObj.bHidden && !InvObj.bHiddenButUsable )
		{
			LogLine( "IsFreeSpaceInInv(InvObj) failed\n" );
			UpdateActualObjCounter();
			return false;
		}
		
		int i = 0;
		
		// Placing a new type: if nothing of the same type exists, no insert happens and the object
		// is appended, so order by index holds only inside a type. Example: type 4 entries with
		// indices 2 and 5; adding index 3 inserts before the 5.
		for( i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject cObj = (InvObject) aInvObjects.elementAt(i);
			
			if( cObj == InvObj )
			{	
				// Already held: the add succeeds without new cells, redraw or counter update.
				return true;
			}
			
			//insert new object in ascending order of InvType+InvIndex
			if( cObj.nInvType == InvObj.nInvType )
			{
				if( InvObj.nInvIndex <= cObj.nInvIndex )
				{
					// InvObj may sit later in the list than i, where the identity test has not
					// reached it yet; indexOf stops a second copy.
					if( aInvObjects.indexOf(InvObj) == -1 )
					{
						aInvObjects.insertElementAt( InvObj, i );
						break;
					}
				}
			}		
		}
		//current max type + index
		if( i == aInvObjects.size() && aInvObjects.indexOf(InvObj) == -1 )
			aInvObjects.addElement ( InvObj );
		
		// Holds column in fX, row in fY and grid index in fZ; null means the object gets no cells.
		Vector cellGrid = null;
		
		if( !InvObj.bMissionCritical && !InvObj.bHidden && !InvObj.bHiddenButUsable )
			switch( nMode )
			{
				// Needs cInvObjSprite to exist, because its current sprite position is the target.
				case 1: cellGrid = FindNearestCellGrid( InvObj.cInvObjSprite.cActualSpritePos, InvObj ); break;
				case 2: cellGrid = InvObj.GetCurrentPlace(); break;
				default: cellGrid = FindCellGrid( InvObj );
			}
		else if( InvObj.bMissionCritical )
			cellGrid = FindCellGridMission( InvObj );
		else if( InvObj.bHidden || InvObj.bHiddenButUsable )
		{
			// Hidden objects are listed but take no cells.
			cellGrid = null;
		}
		
		InvObj.Owner = Owner;
		InvObj.SetInventory( this );
		
		if( cellGrid != null )
		{
			// Coordinates are narrowed to byte, so grid, column and row must each fit in a byte.
			InvObj.SetInvObjCellsGrid( (byte)cellGrid.fX, (byte)cellGrid.fY, (byte)cellGrid.fZ );
			
			// SetTakenCells takes row, height, column, width in that order, unlike
			// SetInvObjCellsGrid, which takes column first.
			aInvGrids[(int)cellGrid.fZ].SetTakenCells( 
														(byte)cellGrid.fY, 
														InvObj.nCellsHeight, 
														(byte)cellGrid.fX, 
														InvObj.nCellsWidth 
													);
		}
		else
		{
			// -1 marks the object as unplaced; UpdateTakenCells skips it and GetInvGrid returns
			// null for it when it is removed.
			InvObj.SetInvObjCellsGrid( (byte)-1, (byte)-1, (byte)-1 );
		}
		
		Owner.CountAmmo();
		
		// Objects added while the inventory is shown become clickable and visible at once;
		// otherwise ShowAllInvObjects draws them later.
		if( bActive )
		{
			InvObj.cInvObjSprite.ProcessMouse( true );
			InvObj.Draw();
		}
		
		UpdateActualObjCounter();
		return true;
	}
	
	/**
	 * Unlike RemoveInvObject, this keeps the object's Owner and inventory link, registers no
	 * interaction, recounts no ammo and notifies no module; it returns false when the object is
	 * not listed.
	 */
	public boolean RemoveDrugFromInventory( InvObject iObj )
	{
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			
			if( InvObj == iObj )
			{
				aInvObjects.removeElementAt( i );
				iObj.OnRemoveFromInventory();
				
				// The object is already out of the list, so SetNextUsableInvObj(true) finds index
				// -1, searches from the start for another object with the same nInvIndex, and
				// otherwise falls back to the first usable object.
				if( cActualUsableInvObj != null )
				{
					if( iObj == cActualUsableInvObj )
					{
						InvObject cPrevActual = cActualUsableInvObj;
						SetNextUsableInvObj( true );
						if( cPrevActual == GetActualUsableInvObj() )
							cActualUsableInvObj = null; //tzn tylko ten jeden
					}
				}
				
				InvObj.Hide();
				if( InvObj.cInvObjSprite != null )
				InvObj.cInvObjSprite.ProcessMouse( false );
				
				// Unplaced objects have nGrid -1, so they take the warning branch instead of
				// freeing cells.
				InvGrid cGrid = GetInvGrid( InvObj.nGrid );
						
				if( cGrid != null )
				{
					cGrid.SetFreeCells( InvObj.nCellY, InvObj.nCellsHeight, InvObj.nCellX, InvObj.nCellsWidth );
				}
				else
				LogR( "WARNING RemoveDrugFromInventory: obiekt " + InvObj + " nie ma grida!!!" );
				
				UpdateActualObjCounter();
				return true;
			}
		}
				// Not found: the HUD counter is still refreshed before returning false.
				UpdateActualObjCounter();
		return false;
	}
	
	public boolean RemoveInvObject( InvObject iObj )
	{
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			
			if( InvObj == iObj )
			{
				aInvObjects.removeElementAt( i );
				iObj.OnRemoveFromInventory();
	
				if( cActualUsableInvObj != null )
				{
					if( iObj == cActualUsableInvObj )
					{
						InvObject cPrevActual = cActualUsableInvObj;
						SetNextUsableInvObj( true );
						if( cPrevActual == GetActualUsableInvObj() )
							cActualUsableInvObj = null; //tzn tylko ten jeden
					}
				}
				
				InvObj.Hide();
				if( InvObj.cInvObjSprite != null )
				InvObj.cInvObjSprite.ProcessMouse( false );
				else
					LogD( " ERROR: InvObj.cInvObjSprite == null \n" );
					
				InvGrid cGrid = GetInvGrid( InvObj.nGrid );
				
				if( cGrid != null )
				{
					cGrid.SetFreeCells( InvObj.nCellY, InvObj.nCellsHeight, InvObj.nCellX, InvObj.nCellsWidth );
				}
				
				// Captured before Owner is cleared, so the ammo recount below reaches the pawn
				// that held the object.
				Pawn OldOwner = InvObj.Owner;
				
				InvObj.SetInventory( null );
				
				// A player's dropped object is made interactive with that player again, and
				// UnregisterInInteractionMap is scheduled through CallMethodIn with 5f.
				if( InvObj.Owner instanceof Player )
				{
					// dropped object becomes interactive again and unregisters itself later
					InvObj.RegisterInInteractionMap();
					InvObj.Owner.RegisterInInteractionMap();
					InvObj.SetInteraction( InvObj.Owner, false );
					InvObj.CallMethodIn( "UnregisterInInteractionMap", 5f );
				}
				
				InvObj.Owner = null;
				
				// Only type 1 objects change the old owner's ammo count.
				if( InvObj.nInvType == 1 && OldOwner != null )			
					OldOwner.CountAmmo();
				
				// A ChromeModule is told about every successful removal, whoever the owner was.
				Module mod = GetModule();
				if( mod instanceof ChromeModule )
					((ChromeModule)mod).OnPlayerInvObjectRemoved( InvObj );
			
				UpdateActualObjCounter();	
				
				return true;
			}
		}
				// Not found: besides the counter, a PlayerHUD owner's HUD is shown the first
				// usable object; GetFirstUsableObj also resets nActualUsableObjIdx and moves
				// nIteratorIndex.
				UpdateActualObjCounter();	
			if( Owner instanceof PlayerHUD )
			{
				PlayerHUD player = (PlayerHUD)Owner;
		
				if( player.HUD != null )
				{
					if( player.HUD.aHUDComponent[28] != null )
					{
						HUDCompPlayer hudInvUse = (HUDCompPlayer)player.HUD.aHUDComponent[28];																
						hudInvUse.ShowUsableInvObj( GetFirstUsableObj() );
					}
				}
			}
			
		return false;
		
	}
	
	public int GetIndex( InvObject invObject )
	{
		return aInvObjects.indexOf( invObject );
	}
	
	/**
	 * No range check; an index outside the list makes elementAt throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public InvObject GetInvObject( int iIndex )
	{
		return (InvObject)aInvObjects.elementAt( iIndex );
	}
	
	/**
	 * Returns the first match in list order; hidden objects and objects not marked as belonging
	 * here can match too.
	 */
	public InvObject GetSpecificInvObject( int nInvIndex )
	{
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			if( ((InvObject)aInvObjects.elementAt( i )).nInvIndex == nInvIndex )
				return (InvObject)aInvObjects.elementAt( i );
		}
		
		return null;
	}
	
	/**
	 * Builds a new vector on every call, holding the same object references in list order.
	 */
	public java.util.Vector GetInvObjects( int nType )
	{
		java.util.Vector objects = new java.util.Vector();
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			if( ( (InvObject)aInvObjects.elementAt(i) ).nInvType == nType )
				objects.addElement( aInvObjects.elementAt(i) );
		}
		
		return objects;
	}
	
	/**
	 * nIteratorType is the type being walked, nIteratorIndex the next forward position and
	 * nIteratorBackIndex the next backward position; they are not saved with the game.
	 */
	int nIteratorType = -1;
	int nIteratorIndex = 0; 
	int nIteratorBackIndex = 0;

	public void ResetIterator()
	{
		nIteratorType = -1;
		nIteratorIndex = 0;
		nIteratorBackIndex = 0;
	}

	/**
	 * Exact, case-sensitive match on sName; returns the first in list order.
	 */
	public InvObject GetByName( String name )
	{
	
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			if( InvObj.sName.compareTo(name) == 0 )
				return InvObj;
		}
		
		return null;
		
	}

	/**
	 * Starts a forward walk: unlike GetNextInvObject it does not skip hidden objects or objects
	 * whose cInventory differs, and it leaves nIteratorBackIndex alone. With no match,
	 * nIteratorIndex ends at size, so GetNextInvObject returns null.
	 */
	public InvObject GetFirstInvObject( int nType )
	{
		
		nIteratorType = nType;
		
		int i;
		
		for( i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			if( InvObj.nInvType == nIteratorType )
			{
				nIteratorIndex = i + 1;
				return InvObj;
			}
		}

		nIteratorIndex = i;
		
		return( null );
	}

	/**
	 * Starts a backward walk and sets only nIteratorBackIndex; with no match it points at the last
	 * element.
	 */
	public InvObject GetLastInvObject( int nType )
	{	
		nIteratorType = nType;
		
		for( int i = aInvObjects.size() - 1; i >= 0; i-- )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			if( InvObj.nInvType == nIteratorType )
			{
				nIteratorBackIndex = i - 1;
				return InvObj;
			}
		}
		
		nIteratorBackIndex = aInvObjects.size() - 1;

		return( null );
	}

	/**
	 * Each hit sets the back cursor to the hit itself, so a GetPrevInvObject right after a hit at
	 * index 4 starts at 4 and returns the same object.
	 */
	public InvObject GetNextInvObject()
	{
		//skip hidden unless iterating type 0
		int i;
		
		for( i = nIteratorIndex; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject) (aInvObjects.elementAt(i));
			if( ( InvObj.bHidden == false || nIteratorType == 0 ) &&
				InvObj.cInventory == this && InvObj.nInvType == nIteratorType )
			{
				nIteratorIndex = i + 1;
				nIteratorBackIndex = i;
				return InvObj;
			}
		}
		
		// When the walk runs out, both cursors sit at size; GetPrevInvObject then clamps to the
		// last index and walks back from the end.
		nIteratorIndex = i;
		nIteratorBackIndex = nIteratorIndex;
		
		return( null );
	}

	/**
	 * After a hit at i, nIteratorIndex is i, so a following GetNextInvObject returns that object
	 * again. When nothing is found, both cursors reset to the last index, so the next call starts
	 * over from the end.
	 */
	public InvObject GetPrevInvObject()
	{
		
		if( nIteratorBackIndex >= aInvObjects.size() )
			nIteratorBackIndex = aInvObjects.size() - 1;

		for( int i = nIteratorBackIndex; i >= 0; i-- )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			//skip hidden unless iterating type 0
			if( ( InvObj.bHidden == false || nIteratorType == 0 ) &&
				InvObj.cInventory == this && InvObj.nInvType == nIteratorType )
			{
				nIteratorBackIndex = i - 1;
				nIteratorIndex = i;
			
				return InvObj;
			}
		}
		
		nIteratorBackIndex = aInvObjects.size() - 1;
		nIteratorIndex = nIteratorBackIndex;
		
		return( null );
	}

	/**
	 * Cells are rebuilt before drawing so the grids match where objects are now. Objects whose
	 * cInventory is another inventory are logged and neither attached nor drawn.
	 */
	public void ShowAllInvObjects( Sprite cParentInvGrid )
	{
		bActive = true;
		
		UpdateTakenCells(); //refresh grids due to out of inventory objects
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			if( ((InvObject)aInvObjects.elementAt( i )).cInventory == this )
			{
				cParentInvGrid.AddChild( ((InvObject)aInvObjects.elementAt( i )).cInvObjSprite );
				
				((InvObject) aInvObjects.elementAt( i )).Draw();
			}
			else
				CrashLog( "ERROR " + aInvObjects.elementAt( i ) + " is in " + this + " but his cInventory is " + ((InvObject)aInvObjects.elementAt( i )).cInventory );
		}
	}
	
	/**
	 * Only hides the objects; grids and list stay as they are.
	 */
	public void HideAllInvObjects()
	{
		bActive = false;
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			((InvObject) aInvObjects.elementAt( i )).Hide();
		}
	}
	
	public void OnDestroy()
	{

	}

	
	/**
	 * Computes InvObj positions with all grids temporarily shifted by relX, relY
	*/
	public void ComputeInvObjPositions( int relX, int relY )
	{
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			aInvGrids[i].nGridPosX += relX;
			aInvGrids[i].nGridPosY += relY;
		}
		
		ComputeInvObjPositions();
		
		// The same offsets are taken off again, so the grids end where they began: with relX 10, a
		// grid at x 100 is at 110 during the computation and at 100 after it.
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			aInvGrids[i].nGridPosX -= relX;
			aInvGrids[i].nGridPosY -= relY;
		}
		
	}
	
	/**
	 * Computes InvObj positions for the current grids
	*/
	public void ComputeInvObjPositions()
	{
		int i_InvObj = 0;
		
		for( i_InvObj = 0; i_InvObj < aInvObjects.size(); i_InvObj++ )
		{
			
			InvObject InvObj = (InvObject) aInvObjects.elementAt( i_InvObj );
			
			if( InvObj.bHidden == false && InvObj.bHiddenButUsable == false && InvObj.cInventory == this )
			{
				if( InvObj.cInventory == null )
				{
					Vector freeCell = FindCellGrid( InvObj );
					InvObj.SetInvObjCellsGrid( (byte)freeCell.fX, (byte)freeCell.fY, (byte)freeCell.fZ );
					CrashLog( "freeCell=" + freeCell.fX + " " + freeCell.fY + "\n" );
					
					aInvGrids[ (int) freeCell.fZ ].SetTakenCells( (byte)freeCell.fY, InvObj.nCellsHeight, (byte)freeCell.fX, InvObj.nCellsWidth );
				}
				else
				{
					// Passes the object's stored column, row and grid back through
					// SetInvObjCellsGrid, so its placement is set again against the grids as they
					// now stand.
					InvObj.SetInvObjCellsGrid( InvObj.nCellX, InvObj.nCellY, InvObj.nGrid );
				}
				
			}
		}
		
	}
	
	/**
	 * Answers false as soon as one grid says the object lies inside it; an empty grid array means
	 * the object is always outside.
	 */
	public boolean IsOutOfInventory( InvObject InvObj )
	{
		if( !bActive )
		{
			return true;
		}
		
		if( InvObj == null )
		{
			return true;
		}
		
		boolean ret = true;
		
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			ret = aInvGrids[i].IsOutOfGrid( InvObj );
			if( !ret ) //jesli InvObj w chociaz jednym gridzie
				return false;
		}
		
		return true;
	}
	
	/**
	 * Each grid's FindNearestCell gives column and row in fX and fY, a distance in fZ, and fX -1
	 * when it finds nothing. The smallest distance wins: grid 0 at 40 and grid 2 at 15 picks grid
	 * 2. max_dist is passed to every grid and also starts min_dist. If no grid finds a cell,
	 * retVect keeps its starting zeros.
	 */
	public Vector FindNearestCellGrid( Vector pos, InvObject obj )
	{
		int nGrid = 0;
		
		Vector Vect_pom = new Vector( 0.f, 0.f, 0.f ); //zwracam w cyklu
		Vector retVect = new Vector( 0.f, 0.f, 0.f ); 
		
		float max_dist = 10000.f;
		
		float min_dist = max_dist;
		
		for( nGrid = 0; nGrid < aInvGrids.length; nGrid++ )
		{
			// Grid 7 is offered only to mission-critical objects.
			if( nGrid == 7 && !obj.bMissionCritical )
				continue;
			
			Vect_pom = aInvGrids[nGrid].FindNearestCell( pos, obj, max_dist );
			
			if( ( Vect_pom.fZ < min_dist ) && Vect_pom.fX != -1 /*znalazl*/ )
			{
				retVect.fX = Vect_pom.fX;
				retVect.fY = Vect_pom.fY;
				retVect.fZ = nGrid;
				
				min_dist = Vect_pom.fZ;
			}
		}
			
		return retVect;
	}
	
	/**
	 * One grid with room is enough; grid 7 is never asked, and an empty array gives false.
	 */
	public boolean IsFreeSpaceInInv( InvObject obj )
	{
		boolean bIsSpace = false;
		
		if( aInvGrids != null )
		{
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			if( i == 7 )
				continue;
				
			bIsSpace = aInvGrids[i].IsSpaceForInvObj( obj );
			
			if( bIsSpace )
			{
				return true; //wystarczy jeden grid z miejscem
			}
		}
		}else
			return false;
		
		return false;
	}
	
	
	
	/**
	 * Grids are tried in index order, skipping 7, and the first block found wins, with its grid
	 * index written into fZ. If none is found, the last grid's result comes back with fX -1.
	 */
	public Vector FindCellGrid( InvObject obj )
	{	
		int nGridIdx = 0;
		
		Vector retVect = new Vector( -1, 0f, 0f );
		
		for( nGridIdx = 0; nGridIdx < aInvGrids.length; nGridIdx ++ )
		{
			if( nGridIdx == 7 )
				continue;
			
			retVect = aInvGrids[nGridIdx].FindFreeCell( obj.nCellsWidth, obj.nCellsHeight );
			
			if( retVect.fX != -1 /*znalazl*/ )
			{
				retVect.fZ = nGridIdx;
				return retVect;
			}
		}
		
		return retVect;
	}
	
	/**
	 * Returns the first listed object on the same grid whose block overlaps cMyObject's block. The
	 * test asks whether the other object's span and this one's span overlap on each axis;
	 * example: this object at x 3 with width 2 spans 3..4, so another starting at 4 overlaps.
	 */
	InvObject GetGridConflictedObject( InvObject cMyObject )
	{
		Vector vMyPlace = cMyObject.GetCurrentPlace();
		int nMyGrid = (int) vMyPlace.fZ;
		int nMyPosX = (int) vMyPlace.fX;
		int nMyPosY = (int) vMyPlace.fY;
		
		int nMyPosXEnd = nMyPosX + cMyObject.nCellsWidth - 1;
		int nMyPosYEnd = nMyPosY + cMyObject.nCellsHeight - 1;
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject cInvObj = (InvObject)aInvObjects.elementAt( i );
			
			if( cInvObj != null )
			{
				Vector vPlace = cInvObj.GetCurrentPlace();
				int nGrid = (int) vPlace.fZ;
				
				// Only objects on the same grid are compared; the spans are inclusive, so the end
				// cell is start plus size minus one.
				if( nGrid == nMyGrid )
				{
					int nPosX = (int) vPlace.fX;
					int nPosY = (int) vPlace.fY;
					
					int nPosXEnd = nPosX + cInvObj.nCellsWidth - 1;
					int nPosYEnd = nPosY + cInvObj.nCellsHeight - 1;
					
					boolean bX = ( nPosX <= nMyPosXEnd && nPosXEnd >= nMyPosX );
					boolean bY = ( nPosY <= nMyPosYEnd && nPosYEnd >= nMyPosY );
					
					if( bX && bY )
					{
						return cInvObj;
					}
					
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Always searches grid 7, so the array needs at least eight grids. fZ is set to 7 even when
	 * FindFreeCell found no cell.
	 */
	public Vector FindCellGridMission( InvObject obj )
	{	
		int nGridIdx = 7;
		
		Vector retVect = aInvGrids[nGridIdx].FindFreeCell( obj.nCellsWidth, obj.nCellsHeight );
		retVect.fZ = nGridIdx;
		
		return retVect;
	}
	
	/**
	 * An object counts as usable when it is not hidden and its type is not 1, 0 or -1. The hit
	 * also moves nIteratorIndex past it; with no hit, nActualUsableObjIdx stays -1.
	 */
	public InvObject GetFirstUsableObj()
	{
		nActualUsableObjIdx = -1;
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject)aInvObjects.elementAt( i );
			//skip hidden and non-usable types
			if( InvObj.bHidden == false && InvObj.nInvType != 1 && 
				InvObj.nInvType != 0 &&
				InvObj.nInvType != -1 )
			{
				nIteratorIndex = i + 1;
		
				nActualUsableObjIdx = i;
		
				return( InvObj );
			}
		}

		return( null );
		
	}
	
	/**
	 * Walks the list as a ring, at most size steps, starting after nActualUsableObjIdx. Example
	 * with 5 objects and index 3: it checks 4, 0, 1, 2, 3, so the current object comes back only
	 * when no other one is usable. From -1 it starts at 0.
	 */
	public InvObject GetNextUsableObj()
	{
		
		if( aInvObjects.size() > 0 )
		{
			int j = aInvObjects.size();
			int i = nActualUsableObjIdx + 1;
			
			for( ; j > 0; j-- )
			{
				i %= aInvObjects.size();
				InvObject InvObj = (InvObject)aInvObjects.elementAt( i );
				//skip hidden and non-usable types
				if( InvObj.bHidden == false && InvObj.nInvType != 1 && 
					InvObj.nInvType != 0 &&
					InvObj.nInvType != -1 )
				{
					nActualUsableObjIdx = i;
			
					return( InvObj );
				}
				
				i++;
			}
				
			return null;
			
		}
		else
		{	
			return null;
		}
		
	}
	
	/**
	 * The mirror ring walk: with 5 objects and index 1 it checks 0, 4, 3, 2, 1. From -1, i is -2
	 * and wraps to the last element.
	 */
	public InvObject GetPrevUsableObj()
	{
		if( aInvObjects.size() > 0 )
		{		
			int j = aInvObjects.size();
			int i = nActualUsableObjIdx - 1;
			
			for( ; j > 0; j-- )
			{
				if( i < 0 )
				{
					i = aInvObjects.size() - 1;
				}
				
				InvObject InvObj = (InvObject)aInvObjects.elementAt( i );
				//skip hidden and non-usable types
				if( InvObj.bHidden == false && InvObj.nInvType != 1 && 
					InvObj.nInvType != 0 &&
					InvObj.nInvType != -1 )
				{
					nActualUsableObjIdx = i;
			
					return( InvObj );
				}
				
				i--;
			}
			
			return null;
		}
		else
		{	
			return null;
		}
		
	}
	
	/**
	 * Same type test as the usable-object walks, but hidden objects pass here.
	 */
	public boolean IsUsableObj( InvObject invObj )
	{
		if( invObj.nInvType != 1 && invObj.nInvType != 0
		&& invObj.nInvType != -1 )
			return true;
		else
			return false;
	}
	
	/**
	 * True only when the object points at this inventory and is also in its list; an object that
	 * points here but is not listed is logged.
	 */
	public boolean BecomeToThisInventory( InvObject cInvObj )
	{
		if( cInvObj.cInventory == this )
		{
			for( int i = 0; i < aInvObjects.size(); i++ )
			{
				if( (InvObject)aInvObjects.elementAt( i ) == cInvObj )
					return true;
			}
			
			Tools.CrashLogWarning( "InvObject ma referencje na inventory w ktorym go juz nie ma" );
			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Clears every grid, then marks cells again for each placed object that belongs here. nGrid is
	 * used without a range check, so placed objects need a valid grid index.
	 */
	public void UpdateTakenCells() //czysci gridy i wstawia aktualne pozycje
	{
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			InvGrid cGrid = aInvGrids[i];	
			if( cGrid != null )
			{
				cGrid.ClearGrid();
			}
		}
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject cObj = (InvObject)aInvObjects.elementAt( i );
			
			if( cObj.cInventory == this )
			{	
				if( cObj.nCellY != -1 && cObj.nCellX != -1 ) //nie wszystkie obiekty maja ustawione pozycje
				aInvGrids[cObj.nGrid].SetTakenCells( cObj.nCellY, cObj.nCellsHeight, cObj.nCellX, cObj.nCellsWidth );
				
			}else
				Tools.CrashLogWarning( cObj + " jest w " + this + " a mysli ze jest w " + cObj.cInventory );
			
		}
	}
	
	/**
	 * RemoveInvObject takes out element 0 each time, so the loop ends when the list is empty. Each
	 * removal also runs the player-drop and module-notify steps, and the selection moves on as
	 * objects leave.
	 */
	public void Clear()
	{
		while( aInvObjects.size() > 0 )
		{
			RemoveInvObject( (InvObject)aInvObjects.elementAt( 0 ) );
		}
		
		for( int i = 0; i < aInvGrids.length; i++ )
		{
			aInvGrids[i].ClearGrid();
		}
		
		nActualUsableObjIdx = -1;
		
		ResetIterator();
	}
	
	/**
	 * Logs one line per object by list position, or an empty notice.
	 */
	public void PrintInventory()
	{
		if( aInvObjects != null )
		{
			if( aInvObjects.size() == 0 )
			{
				Log( "Inventory is EMPTY \n" );
			}
			
			for( int i = 0; i < aInvObjects.size(); i++ )
			{
				String pom = ( (InvObject) aInvObjects.elementAt( i ) ).GetInvName();
				Log( "Invetory obj nr. " + i + " = " + pom + "\n" );
			}
		}
		else
		{
			Log( "Inventory is EMPTY \n" );
		}
	}
	
	public void PrintGridCells()
	{
	}
	
	/**
	 * Only a Player owner can use objects; for any other owner the ClassCastException is caught
	 * and logged.
	 */
	public void UseInvObject()
	{
		if( cActualUsableInvObj != null )
		{
			try
			{
				Player player = (Player)Owner;
				player.UseInvObject( cActualUsableInvObj );
			}catch( java.lang.ClassCastException ex )
			{
				CrashLog( "[Inventory.UseInvObject]: InvObject can be used only by PLAYER \n" );
			}
		}
	}
	
	/**
	 * Finds the first object with that nInvIndex; this cast has no catch, so a ClassCastException
	 * from an owner that is not a Player reaches the caller.
	 */
	public void UseSpecificInvObject( int nInvIndex )
	{
		InvObject cObj = GetSpecificInvObject( nInvIndex );
		
		if( cObj != null )
		{
			Player player = (Player)Owner;
			player.UseInvObject( cObj );
		}
	}
	
	
	/**
	 * Clears the selection first, so it stays null when no owned, visible object of a usable type
	 * exists.
	 */
	public void SetFirstUsableInvObj()
	{
		cActualUsableInvObj = null;
		
		Log( "[Inventory.SetFirstUsableObj] Searching...\n" );
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
			
			//skip hidden and non-usable types
			if( InvObj.bHidden == false && InvObj.cInventory == this && 
				InvObj.nInvType != 1 && 
				InvObj.nInvType != 0 &&
				InvObj.nInvType != -1 )
			{
				cActualUsableInvObj = InvObj;
				
				Log( "[Inventory.GetFirstInvObject] got object:" + InvObj.GetInvName() + "\n" );
				
				return;
			}
		}
	}
	
	/**
	 * With bCanRepeat false, a candidate must have a different nInvIndex, unless it is a
	 * BatteryChargedInvObject with the same one; with true, it must have the same nInvIndex.
	 * Example: A(5), B(5), C(7) with A picked: false picks C, true picks B.
	 */
	public void SetNextUsableInvObj( boolean bCanRepeat )
	{
		nActualUsableObjIdx = 0;
		
		if( cActualUsableInvObj != null )
		{
			nActualUsableObjIdx = aInvObjects.indexOf( cActualUsableInvObj );
			
			// The picked object is last, so the search wraps straight to the start, and the picked
			// object itself is among the candidates.
			if( nActualUsableObjIdx == aInvObjects.size() - 1 )
			{
				for( int i = 0; i < aInvObjects.size(); i++ )
				{
					InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
									
					if( InvObj.bHidden == false && InvObj.cInventory == this && 
						InvObj.nInvType != 1 && 
						InvObj.nInvType != 0 &&
						InvObj.nInvType != -1 &&
						( ( ( InvObj.nInvIndex != cActualUsableInvObj.nInvIndex && !bCanRepeat ) || ( InvObj.nInvIndex == cActualUsableInvObj.nInvIndex && ( bCanRepeat || InvObj instanceof BatteryChargedInvObject ) ) ) )
					)
					{
						cActualUsableInvObj = InvObj;
				
						Log( "[Inventory.GetNextInvObject] got object:" + InvObj.GetInvName() + "\n" );
						
						return;
					}
				}
			}
			else
			{
				for( int i = nActualUsableObjIdx + 1; i < aInvObjects.size(); i++ )
				{
					InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
					
					if( InvObj.bHidden == false && InvObj.cInventory == this && 
						InvObj.nInvType != 1 && 
						InvObj.nInvType != 0 &&
						InvObj.nInvType != -1 &&
						( ( ( InvObj.nInvIndex != cActualUsableInvObj.nInvIndex && !bCanRepeat ) || ( InvObj.nInvIndex == cActualUsableInvObj.nInvIndex && ( bCanRepeat || InvObj instanceof BatteryChargedInvObject ) ) ) )
					)
					{
						cActualUsableInvObj = InvObj;
				
						Log( "[Inventory.GetNextInvObject] got object:" + InvObj.GetInvName() + "\n" );
						
						return;
					}
				}
				// wrap around to the beginning
				for( int i = 0; i <= nActualUsableObjIdx; i++ )
				{
					InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
				
					if( InvObj.bHidden == false && InvObj.cInventory == this && 
						InvObj.nInvType != 1 && 
						InvObj.nInvType != 0 &&
						InvObj.nInvType != -1 &&
						( ( ( InvObj.nInvIndex != cActualUsableInvObj.nInvIndex && !bCanRepeat ) || ( InvObj.nInvIndex == cActualUsableInvObj.nInvIndex && ( bCanRepeat || InvObj instanceof BatteryChargedInvObject ) ) ) )
					)
					{
						cActualUsableInvObj = InvObj;
				
						Log( "[Inventory.GetNextInvObject] got object:" + InvObj.GetInvName() + "\n" );

						return;
					}
				}
			}
			
		}
		else
		{
			SetFirstUsableInvObj();
		}
		// Reached only when no search returned, so a failed search always ends on the first usable
		// object.
		SetFirstUsableInvObj();
	}
	
	/**
	 * Checks only for null, a usable type and presence in the list; hidden objects and cInventory
	 * are not checked.
	 */
	public boolean SetUsableObject( InvObject invObj )
	{
		if( invObj == null ) return false;
		if( IsUsableObj( invObj ) == false ) return false;
		if( aInvObjects.indexOf( invObj ) == -1 ) return false;
		
		cActualUsableInvObj = invObj;
		
		return true;
	}
	
	public void SetPrevUsableInvObj( boolean bCanRepeat )
	{
		nActualUsableObjIdx = 0;
		
		if( cActualUsableInvObj != null )
		{
			nActualUsableObjIdx = aInvObjects.indexOf( cActualUsableInvObj );
			
			// At index 0 the backward search wraps to the end at once and runs down to the picked
			// object itself.
			if( nActualUsableObjIdx == 0 )
			{
				for( int i = aInvObjects.size() - 1; i >= 0; i-- )
				{
					InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
					
					if( InvObj.bHidden == false && InvObj.cInventory == this && 
						InvObj.nInvType != 1 && 
						InvObj.nInvType != 0 &&
						InvObj.nInvType != -1 &&	
						( ( ( InvObj.nInvIndex != cActualUsableInvObj.nInvIndex && !bCanRepeat ) || ( InvObj.nInvIndex == cActualUsableInvObj.nInvIndex && ( bCanRepeat || InvObj instanceof BatteryChargedInvObject ) ) ) )
					)
					{
						cActualUsableInvObj = InvObj;
				
						Log( "[Inventory.GetPrevInvObject] got object:" + InvObj.GetInvName() + "\n" );
						
						return;
					}
				}
			}
			else
			{
				for( int i = nActualUsableObjIdx - 1; i >= 0; i-- )
				{
					InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
					
					if( InvObj.bHidden == false && InvObj.cInventory == this && 
						InvObj.nInvType != 1 && 
						InvObj.nInvType != 0 &&
						InvObj.nInvType != -1 &&
						( ( ( InvObj.nInvIndex != cActualUsableInvObj.nInvIndex && !bCanRepeat  ) || ( InvObj.nInvIndex == cActualUsableInvObj.nInvIndex && ( bCanRepeat || InvObj instanceof BatteryChargedInvObject ) ) ) )
			
					)
					{
						cActualUsableInvObj = InvObj;
				
						Log( "[Inventory.GetNextInvObject] got object:" + InvObj.GetInvName() + "\n" );
						
						return;
					}
				}
			// wrap around to the end
				for( int i = aInvObjects.size() - 1; i >= nActualUsableObjIdx; i-- )
				{
					InvObject InvObj = (InvObject) aInvObjects.elementAt(i);
					
					if( InvObj.bHidden == false && InvObj.cInventory == this && 
						InvObj.nInvType != 1 && 
						InvObj.nInvType != 0 &&
						InvObj.nInvType != -1 &&
						( ( ( InvObj.nInvIndex != cActualUsableInvObj.nInvIndex  && !bCanRepeat )|| ( InvObj.nInvIndex == cActualUsableInvObj.nInvIndex && ( bCanRepeat || InvObj instanceof BatteryChargedInvObject ) ) ) )
			
					)
					{
						cActualUsableInvObj = InvObj;
				
						Log( "[Inventory.GetNextInvObject] got object:" + InvObj.GetInvName() + "\n" );
						
						return;
					}
				}
			}
		}
		else
		{
			SetFirstUsableInvObj();
		}
		SetFirstUsableInvObj();
	}
	
	
	public InvObject GetActualUsableInvObj()
	{
		return cActualUsableInvObj;
	}
	
	/**
	 * Counts every listed object with that nInvIndex, hidden ones included.
	 */
	int GetObjCount( int nInvIndex )
	{
		int nCount = 0;
		
		for( int i = 0; i < aInvObjects.size(); i++ )
		{
			InvObject InvObj = (InvObject)aInvObjects.elementAt( i );
			if( InvObj.nInvIndex == nInvIndex )
				nCount++;
		}
		
		return nCount;
	}
	
	/**
	 * Refreshes only when the owner is a PlayerHUD that has a HUD and HUD component 28.
	 */
	void UpdateActualObjCounter()
	{
		if( Owner instanceof PlayerHUD )
		{
			PlayerHUD player = (PlayerHUD)Owner;
		
			if( player.HUD != null )
			{
				if( player.HUD.aHUDComponent[28] != null )
				{
					HUDCompPlayer hudInvUse = (HUDCompPlayer)player.HUD.aHUDComponent[28];																
					hudInvUse.UpdateActualObjCounter();
				}
			}
		}
	}
	
	// called from inventory when ammo is being added
	Ammo AddAmmo( Ammo cAmmo )
	{
		// Existing type 1 stacks of the same eAmmoType are filled in list order.
		java.util.Vector ammoVec = GetInvObjects( 1 );
		Ammo ammo = null;
		
		for( int i = 0; i < ammoVec.size(); i++ )
		{
			ammo = (Ammo)ammoVec.elementAt( i );
			
			// Example: a stack with capacity 30 and count 22 has 8 free. Incoming 5 gives 27, and
			// the incoming object is deleted, so the result is null. Incoming 12 gives 30 and
			// leaves 4 for the next stack. The remainder is returned to be stored as its own
			// object.
			if( ammo.eAmmoType == cAmmo.eAmmoType )
			{
				int nSpace = ammo.nCapacity - ammo.nCount;
				
				if( nSpace > 0 )
				{
					if( nSpace >= cAmmo.nCount )
					{
						ammo.nCount += cAmmo.nCount;
						cAmmo.nCount = 0;
						cAmmo.DetachFromParent();
						cAmmo.delete();
						Owner.CountAmmo();
						return null;
					}
					else
					{
						ammo.nCount += nSpace;
						cAmmo.nCount -= nSpace;
					}
				}
			}
		}
		
		Owner.CountAmmo();
		
		return cAmmo;
	}
	
	//
	//	SnapGame
	//

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[Inventory.SGLoadChunk]\n" );

		// Fields are read only when the chunk id is 1130, in the order SGSaveChunk writes them;
		// any other id leaves the inventory as it was.
		FileChunk cFC = LoadChunk( cParentFC );

		if( cFC.GetID() == 1130 )
		{
			super.SGLoadChunk( cFC );
			
			// Forces InitInvGrid to run again after loading.
			bGridInited = false;
			bActive = cFC.LoadBool();
			// invobjects
			aInvObjects = cFC.LoadObjectsVectorRef();
			
			// grids
			int nGrids = cFC.LoadInt();
			
			// A count that differs is only logged; the loop still reads nGrids grid chunks into
			// aInvGrids.
			if( aInvGrids.length != nGrids )
			{
				CrashLog( "Different inventory grids num read=" + nGrids + " aInvGrids.length=" + aInvGrids.length + "\n" );
			}
			
			for( int i = 0; i < nGrids; i++ )
				aInvGrids[i].SGLoadChunk( cFC );

			nActualUsableObjIdx = cFC.LoadInt();
			// The flag written before the reference tells whether a usable object was saved.
			if( cFC.LoadBool() )
				cActualUsableInvObj = (InvObject)cFC.LoadObjectRef();
			else
				cActualUsableInvObj = null;
		}

		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
FileChunk.Log( "[Inventory.SGSaveChunk]\n" );

		// The write order here must match the read order in SGLoadChunk: base data, bActive,
		// object references, grid count and grids, index, then flag and optional reference.
		FileChunk cFC = NewChunk( 1130, cFCParent );

		super.SGSaveChunk( cFC );
			
		cFC.SaveBool( bActive );
		// invobjects
		cFC.SaveObjectsVectorRef( aInvObjects );
		
		// grids
		cFC.SaveInt( aInvGrids.length );
		for( int i = 0; i < aInvGrids.length; i++ )
			aInvGrids[i].SGSaveChunk( cFC );

		cFC.SaveInt( nActualUsableObjIdx );
		cFC.SaveBool( cActualUsableInvObj != null );
		if( cActualUsableInvObj != null )
			cFC.SaveObjectRef( cActualUsableInvObj );

		// UWAGA! the iteration info is not saved!
		cFC.delete();
	}
	
	public void SGUpdate() 
	{
		super.SGUpdate();
		// Pushes the current usable selection to the HUD; a Player owner is cast to PlayerHUD to
		// reach it.
		if( Owner instanceof Player )
		{
			HUDCompPlayer hudInvUse = ((PlayerHUD)Owner).HUD.GetHUDPlayer();
			
			hudInvUse.ShowUsableInvObj( cActualUsableInvObj );
		}
	}
	
	public void OwnerDied()
	{
	}
}
