/**
 * The level's movie camera (slot CAMERA_PLAYER_DEATH of ChromeModuleSingle): a plain camera that the
 * engine's movie playback moves along the movie's camera path.
 */
public class CameraMovie extends Camera
{
	/**
	 * Adds no state or behaviour to Camera.
	 */
	public CameraMovie()
	{
	}
}
