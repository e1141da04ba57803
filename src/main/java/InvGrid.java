/**
 * One grid of an inventory: nWidth x nHeight cells, each free or taken. Objects take blocks of
 * nCellsWidth x nCellsHeight cells; cell arguments come as (row, height, column, width). On
 * screen the grid's top-left corner is (nGridPosX, nGridPosY), nOffsetX/nOffsetY from the
 * inventory view's corner, and each cell is EHudInvParams.GetCellWidth/Height pixels.
 */
public class InvGrid
{
	int			nIndex		= 0;

	int			nWidth		= 0;
	int			nHeight		= 0;
	/**
	 * Indexed [row][column] as aTaken[y][x]: nHeight rows of nWidth cells.
	 */
	boolean[][]	aTaken		= null;

	int			nOffsetX	= 0;
	int			nOffsetY	= 0;
	int			nGridPosX	= 0;
	int			nGridPosY	= 0;

	InvGrid( int nlocalWidth, int nlocalHeight, int nlocalOffsetX, int nlocalOffsetY )
	{
		nWidth		= nlocalWidth;
		nHeight		= nlocalHeight;
		nOffsetX	= nlocalOffsetX;
		nOffsetY	= nlocalOffsetY;
		// Until InitializeGrid runs, the screen corner is just the offset, as if the window sat at
		// 0,0.
		nGridPosX	= nOffsetX;
		nGridPosY	= nOffsetY;
		aTaken		= new boolean[nHeight][nWidth];
	}

	/**
	 * Places the grid on the inventory window: an element "ID_GRID<n>" of the window, when there
	 * is one, gives the grid's corner.
	 */
	public void InitializeGrid( int nGrid, UIWindow cInvWindow )
	{
		nIndex = nGrid;

		// With no window only the index changes.
		if( cInvWindow == null )
			return;

		Vector vWndPos = cInvWindow.GetPos();
		// An element of this name replaces the constructor offsets; without one they are kept.
		UIWindow cElem = cInvWindow.GetElem( "ID_GRID" + nGrid );
		if( cElem != null )
		{
			Vector vPos = cElem.GetPos();
			// The cast truncates, so an element 10.7 pixels in gives an offset of 10.
			nOffsetX = (int)( vPos.fX - vWndPos.fX );
			nOffsetY = (int)( vPos.fY - vWndPos.fY );
		}

		nGridPosX = (int)vWndPos.fX + nOffsetX;
		nGridPosY = (int)vWndPos.fY + nOffsetY;
	}

	/**
	 * Moves the grid with the inventory view, whose corner is now (nInvX, nInvY).
	 */
	public void UpdateInventoryGridsPos( int nGrid, int nInvX, int nInvY, HUDCompInvPl cHudInv )
	{
		nIndex = nGrid;
		// Only the offsets are kept from before; the corner follows the view.
		nGridPosX = nInvX + nOffsetX;
		nGridPosY = nInvY + nOffsetY;
	}

	public void ClearGrid()
	{
		for( int y = 0; y < nHeight; y++ )
			for( int x = 0; x < nWidth; x++ )
				aTaken[y][x] = false;
	}

	public void SetTakenCells( byte nCellY, int nCellsHeight, byte nCellX, int nCellsWidth )
	{
		// Byte row and column widen to int; a block partly outside the grid sets only its inside
		// cells.
		SetCells( nCellY, nCellsHeight, nCellX, nCellsWidth, true );
	}

	public void SetFreeCells( byte nCellY, int nCellsHeight, byte nCellX, int nCellsWidth )
	{
		SetCells( nCellY, nCellsHeight, nCellX, nCellsWidth, false );
	}

	/**
	 * Cells outside the grid are left alone.
	 */
	void SetCells( int nCellY, int nCellsHeight, int nCellX, int nCellsWidth, boolean bTaken )
	{
		// For example row 2, height 3 in a 3-row grid touches only row 2.
		for( int y = nCellY; y < nCellY + nCellsHeight; y++ )
			for( int x = nCellX; x < nCellX + nCellsWidth; x++ )
				if( y >= 0 && y < nHeight && x >= 0 && x < nWidth )
					aTaken[y][x] = bTaken;
	}

	/**
	 * True when the whole block lies inside the grid and none of its cells is taken.
	 */
	public boolean AreCellsFree( byte nCellY, int nCellsHeight, byte nCellX, int nCellsWidth )
	{
		return IsBlockFree( nCellY, nCellsHeight, nCellX, nCellsWidth );
	}

	boolean IsBlockFree( int nCellY, int nCellsHeight, int nCellX, int nCellsWidth )
	{
		// Unlike SetCells, a block reaching outside counts as not free; a zero-sized block inside
		// the bounds is free.
		if( nCellX < 0 || nCellY < 0 || nCellX + nCellsWidth > nWidth || nCellY + nCellsHeight > nHeight )
			return false;

		for( int y = nCellY; y < nCellY + nCellsHeight; y++ )
			for( int x = nCellX; x < nCellX + nCellsWidth; x++ )
				if( aTaken[y][x] )
					return false;

		return true;
	}

	/**
	 * First free block in reading order (rows top to bottom, each row left to right), as (column,
	 * row, 0); fX is -1 when the block fits nowhere.
	 */
	public Vector FindFreeCell( int nCellsWidth, int nCellsHeight )
	{
		// The bounds keep the block inside the grid, so an object larger than it, or any object in
		// a 0 x 0 grid, finds nothing.
		for( int y = 0; y + nCellsHeight <= nHeight; y++ )
			for( int x = 0; x + nCellsWidth <= nWidth; x++ )
				if( IsBlockFree( y, nCellsHeight, x, nCellsWidth ) )
					return new Vector( x, y, 0.0f );

		// fY is -1 as well.
		return new Vector( -1.0f, -1.0f, 0.0f );
	}

	/**
	 * The free block for obj whose screen corner is nearest to vPos, as (column, row, distance).
	 * Blocks fMaxDist or farther do not count; with none left fX is -1 and fZ is fMaxDist.
	 */
	public Vector FindNearestCell( Vector vPos, InvObject obj, float fMaxDist )
	{
		// fZ starts at fMaxDist, so only strictly nearer blocks win; on a tie the first in reading
		// order stays.
		Vector vRet = new Vector( -1.0f, -1.0f, fMaxDist );
		float fCellW = EHudInvParams.GetCellWidth();
		float fCellH = EHudInvParams.GetCellHeight();

		for( int y = 0; y + obj.nCellsHeight <= nHeight; y++ )
			for( int x = 0; x + obj.nCellsWidth <= nWidth; x++ )
			{
				if( !IsBlockFree( y, obj.nCellsHeight, x, obj.nCellsWidth ) )
					continue;

				// Measured to the block's top-left corner, not its centre: with 40-pixel cells,
				// column 2 lies 80 pixels right of the grid corner.
				float fDX = nGridPosX + x * fCellW - vPos.fX;
				float fDY = nGridPosY + y * fCellH - vPos.fY;
				float fDist = (float)Math.sqrt( fDX * fDX + fDY * fDY );

				if( fDist < vRet.fZ )
				{
					vRet.fX = x;
					vRet.fY = y;
					vRet.fZ = fDist;
				}
			}

		return vRet;
	}

	/**
	 * True when the centre of obj's sprite lies outside the grid's screen area.
	 */
	public boolean IsOutOfGrid( InvObject obj )
	{
		// An object with no sprite or no sprite position counts as outside.
		if( obj.cInvObjSprite == null || obj.cInvObjSprite.cActualSpritePos == null )
			return true;

		float fCellW = EHudInvParams.GetCellWidth();
		float fCellH = EHudInvParams.GetCellHeight();
		Vector vPos = obj.cInvObjSprite.cActualSpritePos;
		// Half the object's size is added to the sprite's top-left corner: 2 cells of 40 pixels
		// give +40.
		float fX = vPos.fX + obj.nCellsWidth * fCellW * 0.5f;
		float fY = vPos.fY + obj.nCellsHeight * fCellH * 0.5f;

		// The right and bottom edges themselves are outside.
		return fX < nGridPosX || fX >= nGridPosX + nWidth * fCellW
			|| fY < nGridPosY || fY >= nGridPosY + nHeight * fCellH;
	}

	public boolean IsSpaceForInvObj( InvObject obj )
	{
		// An exact compare is enough: FindFreeCell gives -1 or a whole column.
		return FindFreeCell( obj.nCellsWidth, obj.nCellsHeight ).fX != -1.0f;
	}

	public void PrintFreeCells()
	{
		// Each row prints X for a taken cell and . for a free one.
		GameObject.LogD( "InvGrid " + nIndex + " (" + nWidth + "x" + nHeight + "):\n" );
		for( int y = 0; y < nHeight; y++ )
		{
			StringBuffer sRow = new StringBuffer();
			for( int x = 0; x < nWidth; x++ )
				sRow.append( aTaken[y][x] ? 'X' : '.' );
			GameObject.LogD( sRow.append( "\n" ).toString() );
		}
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[InvGrid.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// A chunk of another ID leaves the grid unchanged.
		if( cFC.GetID() == ESGChunksChrome._CHK_INV_GRID )
		{
			nIndex		= cFC.LoadInt();
			nWidth		= cFC.LoadInt();
			nHeight		= cFC.LoadInt();
			nOffsetX	= cFC.LoadInt();
			nOffsetY	= cFC.LoadInt();
			nGridPosX	= cFC.LoadInt();
			nGridPosY	= cFC.LoadInt();

			// The array is rebuilt from the loaded size, which may differ from the constructor's,
			// and read row by row as saved.
			aTaken = new boolean[nHeight][nWidth];
			for( int y = 0; y < nHeight; y++ )
				for( int x = 0; x < nWidth; x++ )
					aTaken[y][x] = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[InvGrid.SGSaveChunk]\n" );

		FileChunk cFC = GameObject.NewChunk( ESGChunksChrome._CHK_INV_GRID, cFCParent );

		// The order of the fields must match SGLoadChunk exactly.
		cFC.SaveInt( nIndex );
		cFC.SaveInt( nWidth );
		cFC.SaveInt( nHeight );
		cFC.SaveInt( nOffsetX );
		cFC.SaveInt( nOffsetY );
		cFC.SaveInt( nGridPosX );
		cFC.SaveInt( nGridPosY );

		for( int y = 0; y < nHeight; y++ )
			for( int x = 0; x < nWidth; x++ )
				cFC.SaveBool( aTaken[y][x] );

		cFC.delete();
	}
}
