/**
 * Opens the level's automatic doors: the player (every 0.1 s) and moving or dying AI report
 * themselves, and every DoorsObject within its open distance of them is told someone is near.
 */
public class DoorControler extends GameObject
{
	DoorsObject[] aDoors = null;

	public DoorControler()
	{
	}

	void OnCreate()
	{
		super.OnCreate();

		// The doors are collected once, so doors created later are never opened.
		GameObject[] aObjs = GetObjectsFromClass("DoorsObject");
		aDoors = new DoorsObject[aObjs.length];
		for (int i = 0; i < aObjs.length; i++)
			aDoors[i] = (DoorsObject)aObjs[i];
	}

	/**
	 * Returns true when the pawn is near any doors.
	 */
	boolean IsNearDoorable(Pawn cPawn)
	{
		boolean bNear = false;
		for (int i = 0; i < aDoors.length; i++)
		{
			// Every near door is told, not only the first one found.
			if (aDoors[i].IsNear(cPawn))
			{
				aDoors[i].SomeoneNear(cPawn);
				bNear = true;
			}
		}
		return bNear;
	}
}
