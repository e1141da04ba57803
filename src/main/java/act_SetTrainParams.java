/** 
* Action used to force change train params ...
*/

public class act_SetTrainParams extends Action {

	// new target speed 
	public float m_fTargetSpeed = 0;
	// new acceleration
	public float m_fAcceleration = 50.0f;
	

	/**
	* Invokes the action
	*/
	public void InvokeAction()
	{
		// These are static fields, so they affect every train that reads them.
		Level08.m_sfTargetSpeed = m_fTargetSpeed;
		Level08.m_sfAcceleration = m_fAcceleration;
	}
}
