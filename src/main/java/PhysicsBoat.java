/**
 * Physics of a boat: it has no wheels, rides on the water surface, and may only move where the
 * ground under it is below the water level.
 */
public class PhysicsBoat extends PhysicsVehicle
{
	PhysicsBoat()
	{
	}

	PhysicsBoat(HoverVehicle vehicle)
	{
		super(vehicle);

		m_bFlyOverWater = true;
	}

	public void InitWheelsElements()
	{
		// With both counts at zero, the base wheel and spring loops run no times.
		m_nWheelCnt = 0;
		m_nWheelBaseCnt = 0;
	}

	/**
	 * The base test (terrain present around the point) plus water under the point, so the boat
	 * stops at the shore.
	 */
	boolean CanMoveToPosition(Vector vPos)
	{
		if (!super.CanMoveToPosition(vPos))
			return false;
		// Strictly below: ground exactly at the water level counts as shore.
		return m_Vehicle.TerrainHeight(vPos.fX, vPos.fZ) < m_Vehicle.GetModule().GetWaterLevel();
	}
}
