//################################################################################
//act_TankControll
//################################################################################

public class act_TankControll extends Action
{
	/**
	 * Aim target, horizontal and vertical angles and the fire flag are copied into the tank's
	 * cannon controller; the -1 angle defaults are passed on unchanged, so the controller decides
	 * what they mean.
	 */
	public ChromeActor cAngleTarget = null;
	public float	   fAngleHoriz = -1;
	public float	   fAngleVerti = -1;
	public boolean	   bFire = false;
	public VehicleAttacker cTargetTank = null;
	
	//==================================================================================
	// act_TankControll.InvokeAction
	//==================================================================================
	public void InvokeAction()
	{
		// Without a target tank the action does nothing. All four values are written before
		// SetState, so the new state finds them already set.
		if(cTargetTank != null)
		{
			((CannonController)cTargetTank.GetCannonController()).m_ECS_cAngleTarget = cAngleTarget;
			((CannonController)cTargetTank.GetCannonController()).m_ECS_fAngleHoriz  = fAngleHoriz;
			((CannonController)cTargetTank.GetCannonController()).m_ECS_fAngleVerti  = fAngleVerti;
			((CannonController)cTargetTank.GetCannonController()).m_ECS_bFire  = bFire;

			((CannonController)cTargetTank.GetCannonController()).SetState("EditorControllingState");
		}
	}
}
