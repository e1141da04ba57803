/**
 * The terrain picture of the HUD map; a left click on it sets the compass destination there
 * (HUDMap.SetDestPoint).
 */
public class SpriteHUDMap extends Sprite
{
	HUDMap cHUDMapRef = null;

	void OnLBDown(float fMouseX, float fMouseY)
	{
		// Clicks are ignored while the map is not linked or not active.
		if (cHUDMapRef != null && cHUDMapRef.bActiveFlag)
			cHUDMapRef.SetDestPoint(fMouseX, fMouseY);
	}
}
