/**
 * Extends the base vehicle physics to eight wheels. The constructor sets the axes used to shift
 * wheels up and forward and to rotate them for turning and rolling. The wheel lookup runs the base
 * lookup first, then fills slots 4 to 7 with element IDs found by name.
 */
public class PhysicsVehicle8Wheels extends PhysicsVehicle{
	PhysicsVehicle8Wheels(){
	}
	
	PhysicsVehicle8Wheels(Vehicle vehicle){
		super(vehicle);

		m_vShiftUp       .Set(-1,0, 0);
		m_vShiftForward  .Set( 0,1, 0);
	
		m_vRotateTurn.Set(0,0,1);
		m_vRotateRevolution.Set(0,1,0);
	}
	
	public void		InitWheelsElements(){
		super.InitWheelsElements();

		m_Wheels        [4] = m_Vehicle.GetElementID("kolo_PS");
		m_Wheels        [5] = m_Vehicle.GetElementID("kolo_LS");
		
		m_WheelsBase    [4] = m_Vehicle.GetElementID("kolobase_PS");
		m_WheelsBase    [5] = m_Vehicle.GetElementID("kolobase_LS");
		m_Wheels        [4] = m_Vehicle.GetElementID("kolo_PS");
		m_Wheels        [5] = m_Vehicle.GetElementID("kolo_LS");
		
		m_WheelsBase    [4] = m_Vehicle.GetElementID("kolobase_PS");
		m_WheelsBase    [5] = m_Vehicle.GetElementID("kolobase_LS");

		m_Wheels        [6] = m_Vehicle.GetElementID("kolo_PSS");
		m_Wheels        [7] = m_Vehicle.GetElementID("kolo_LSS");
		
		m_WheelsBase    [6] = m_Vehicle.GetElementID("kolobase_PSS");
		m_WheelsBase    [7] = m_Vehicle.GetElementID("kolobase_LSS");

		// Both counts become 8, so any loop bounded by them also covers slots 4 to 7.
		m_nWheelCnt   =8;
		m_nWheelBaseCnt =8;
	}
	
}
