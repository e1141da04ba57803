//----------------------------------------------------//
//		Motion Type for getting out of objects			//
//----------------------------------------------------//
public class mt_GetOut extends ChromeMotionType
{
	public mt_GetOut()
	{
		m_ValidScenarios.SetBit( EditorGetInOut._ID );
	}
	public void OnCreate()
	{
	}

	/**
	 * A dead controller is left untouched; otherwise the seat flag is always reset.
	 */
	public void StartActivity( AIController ai )
	{
		//return imediately if dead
		if ( ai.IsDead() )
			return;
		
		//internal flags
		ai.m_bSitsInVehicleOnSeat = false;
	}
    
    public void  StopActivity( AIController ai)
    {
		//return imediately if dead
		if (ai.IsDead())
			return;

        // Pointers are cleared only when the mesh reports the get-out as done; otherwise the
        // object to get in and to drive stay set.
        if(ai.GetMesh().GetOut())
		{
			ai.GotOut();
			
	        //clear pointers used in the get in/out process
			ai.SetObjectToGetIn(null, null);

			ai.SetObjectToDrive(null);
		}
    }

}
