/**
 * A screen button that locks its linked doors when created. When executed, it unlocks them, or
 * locks them open if bOpenAfterUnlock is set. It then switches to screen 1, plays the accept sound
 * and clears bActiveTrigger, so it acts once.
 */
public class DoorsObjectButton extends AnimatedScreen
{
	/**
	 * Must refer to a DoorsObject; the cast in OnCreate throws for any other type.
	 */
	public Object		cControlledDoors		= null;
	public boolean		bOpenAfterUnlock		= false;

	String				sUseSound				= "Data/Sounds/doors/LockSystemAccept.wav";

	DoorsObject			cDoors					= null;

	DoorsObjectButton()
	{
		sMaterialsList = "Ekran1GreenOff.mat;Ekran1GreenOn.mat";

		nStartupScreenIdx = 0;
	}

	public void OnCreate()
	{
		super.OnCreate();

		cDoors = (DoorsObject)cControlledDoors;
		if (cDoors == null)
			CrashLog("[DoorsObjectButton.OnCreate] No controlled doors selected\n");
		else
			cDoors.Lock();

		SetScreen(0);

		bActiveTrigger = true;
		fHealth = 1000000000.0f;
	}

	String GetTip()
	{
		return "";
	}

	void Execute(Actor executor)
	{
		if (cDoors == null)
			return;

		if (bOpenAfterUnlock)
			cDoors.LockOpened();
		else
			cDoors.Unlock();

		SetScreen(1);

		PlaySound(sUseSound);

		bActiveTrigger = false;
	}
}
