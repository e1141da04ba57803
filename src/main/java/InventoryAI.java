/**
 * An AI's inventory, searched from its body: it keeps everything in the AI grid (_AI_GRID). The
 * slot grids have no cells, and the mission grid takes mission-critical objects as in every
 * inventory.
 */
public class InventoryAI extends Inventory
{
	static final int	_AI_GRID_WIDTH			= 10;
	static final int	_AI_GRID_HEIGHT			= 6;
	static final int	_MISSION_GRID_WIDTH		= 10;
	static final int	_MISSION_GRID_HEIGHT	= 6;

	public void OnCreate()
	{
		super.OnCreate();

		// Sized to _AI_GRID + 1, so _AI_GRID must be the highest grid index.
		aInvGrids = new InvGrid[ _AI_GRID + 1 ];
		// 0 x 0 slot grids have no cells, so nothing is ever found free in them.
		for( int i = _SLOT_01; i <= _SLOT_07; i++ )
			aInvGrids[i] = new InvGrid( 0, 0, 0, 0 );

		aInvGrids[_SLOT_MISSION] = new InvGrid( _MISSION_GRID_WIDTH, _MISSION_GRID_HEIGHT,
												( _AI_GRID_WIDTH + 1 ) * EHudInvParams.GetCellWidth(), 0 );
		aInvGrids[_AI_GRID] = new InvGrid( _AI_GRID_WIDTH, _AI_GRID_HEIGHT, 0, 0 );
	}
}
