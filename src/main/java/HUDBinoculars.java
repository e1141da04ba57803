/**
 * Base of the binoculars view: the binoculars in use, and the hiding and showing of the view by
 * the HUD manager (HideAll / UnhideAll), which leaves the binoculars in use.
 */
public class HUDBinoculars extends HUDComponent
{
	Binoculars m_Binoculars = null;

	public void ActivateByHUD()
	{
		// Goes to the plain Activate and Deactivate, leaving m_Binoculars untouched.
		super.Activate();
	}

	public void DeactivateByHUD()
	{
		super.Deactivate();
	}
}
