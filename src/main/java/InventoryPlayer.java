/**
 * The player's inventory: seven slot grids (_SLOT_01.._SLOT_07) one under another, and the mission
 * grid (_SLOT_MISSION) beside them.
 */
public class InventoryPlayer extends Inventory
{
	static final int	_SLOT_GRID_WIDTH		= 10;
	static final int	_SLOT_GRID_HEIGHT		= 3;
	static final int	_MISSION_GRID_WIDTH		= 10;
	static final int	_MISSION_GRID_HEIGHT	= 6;
	static final int	_GRID_SPACING			= 1;

	public void OnCreate()
	{
		super.OnCreate();

		int nCellW = EHudInvParams.GetCellWidth();
		int nCellH = EHudInvParams.GetCellHeight();

		// Sized to _SLOT_MISSION + 1, so _SLOT_MISSION must be the highest grid index.
		aInvGrids = new InvGrid[ _SLOT_MISSION + 1 ];
		for( int i = _SLOT_01; i <= _SLOT_07; i++ )
			aInvGrids[i] = new InvGrid( _SLOT_GRID_WIDTH, _SLOT_GRID_HEIGHT,
										0, i * ( _SLOT_GRID_HEIGHT + _GRID_SPACING ) * nCellH );

		aInvGrids[_SLOT_MISSION] = new InvGrid( _MISSION_GRID_WIDTH, _MISSION_GRID_HEIGHT,
												( _SLOT_GRID_WIDTH + _GRID_SPACING ) * nCellW, 0 );
	}
}
