/**
 * Controller of a scripted vehicle drive: the vehicle reports each checkpoint passed and the end
 * of the drive to it.
 */
public interface IVehiclePassenger
{
	/**
	 * Called once for each checkpoint passed; MovingEnd ends the drive.
	 */
	void Checkpoint();

	void MovingEnd();
}
