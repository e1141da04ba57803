/**
 * A point placed in the map with a radius. Actors that watch a class of hot spots
 * (Actor.InitHotSpotSystem) get OnEnterHotSpot/OnLeaveHotSpot when they cross the radius.
 */
public class HotSpot extends MeshObject
{
	/**
	 * Setting this field does not change fRadius2.
	 */
	public float fRadius = 100.0f;

	/**
	 * fRadius squared, filled in by the watching actor.
	 */
	float fRadius2 = 0.0f;
}
