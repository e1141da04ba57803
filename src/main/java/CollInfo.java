/**
 * Result of a vehicle's track test (PhysicsVehicle.TestTrack): the collision, or null for a free
 * move, and the point where the move ends.
 */
public class CollInfo
{
	Collision coll = null;
	/**
	 * Starts as a zero vector, never null.
	 */
	Vector vEnd = new Vector();
}
