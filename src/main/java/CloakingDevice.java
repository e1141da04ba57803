/**
 * Battery item that cloaks its owner while it is on.
 */
public class CloakingDevice extends BatteryChargedInvObject
{
	CloakingDevice()
	{
		nInvIndex	= _E_CLOAKING_DEVICE;
		nInvType	= 3;
		sName		= "&E_N_CLOAKING_DEVICE&";
	}

	void StartUse()
	{
		super.StartUse();

		// With no owner there is nobody to cloak.
		if( Owner != null )
			Owner.SetCloaking( true );
	}

	public void EndUse()
	{
		// The battery item ends its use first; then the cloak goes off.
		super.EndUse();

		if( Owner != null )
			Owner.SetCloaking( false );
	}
}
