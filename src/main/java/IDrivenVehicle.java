/**
 * Declares waypoint driving for a vehicle: editor patrol or drive back, patrol pause and resume,
 * finishing, armed check.
 */
public interface IDrivenVehicle {
    void ChangeWaypoint(Waypoint waypoint);
    void EditorDriveBack(Waypoint waypoint, IVehiclePassenger editor);
    void EditorPatrol(Waypoint waypoint, IVehiclePassenger editor);
    void FinishDrive();
    boolean IsArmed();
    void PatrolBreak();
    void PatrolResume();
}
