/**
 * Seats an AI in an object: StartActivity asks to get in, and StopActivity completes the entry,
 * setting the AI to drive when needed and flagging seats in driven vehicles.
 */
public class mt_GetIn extends ChromeMotionType
{
	public boolean GetUsePathFinding()
	{
		return false;
	}

	public ISeatVehicle cObjectToGetIn = null;
	public Action[] aActions = null;
	public boolean bImmediate = false;

	public mt_GetIn()
	{
		m_ValidScenarios.SetBit(EditorGetInOut._ID);
	}

	public void OnCreate() {}

	public void StartActivity(AIController ai)
	{
		if(ai.IsDead())
			return;
		// Passes for any object that is not a vehicle or cannon, and for a vehicle or cannon only
		// while it is alive.
		if ( !((cObjectToGetIn instanceof Vehicle) || (cObjectToGetIn instanceof StationaryCannon)) || !((ChromeActor)cObjectToGetIn).bDead)
		{
			ai.SetObjectToGetIn(cObjectToGetIn, ai.GetMesh().GetGetInType());
		}
	}

	public void StopActivity(AIController ai)
	{
        if(ai.IsDead())
            return;
        if ( !((cObjectToGetIn instanceof Vehicle) || (cObjectToGetIn instanceof StationaryCannon)) || !((ChromeActor)cObjectToGetIn).bDead)
		{
			// Only a driver get-in type on a drivable object makes the AI drive it.
			if(ai.GetMesh().GetGetInType().GetValue() == EnumGetInType._DRIVER &&
				cObjectToGetIn instanceof IDrivenVehicle)
				ai.SetObjectToDrive((IDrivenVehicle)cObjectToGetIn);

			ai.GotIn();
			if(cObjectToGetIn instanceof IDrivenVehicle)
				ai.m_bSitsInVehicleOnSeat = true;
		}
	}
}
