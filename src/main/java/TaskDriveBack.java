public class TaskDriveBack extends Task
{
	public void Perform()
	{
		super.Perform();

		// play animation according to vehicle kind
		if( m_cAI.GetDrivenVehicle() instanceof Speeder )
			m_cAI.GetMesh().PlayAIAnim( 92, 1000000 );
		else
			m_cAI.GetMesh().PlayAIAnim( 14, 1000000 );

		// only the driver drives back
		if( m_cAI.GetMesh().cGetInAs.GetValue() == EnumGetInType._DRIVER )
			m_cAI.DriveBack();
	}
	
	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );

		switch( nNotice )
		{
		case 106:
			m_cAI.Notify( 100 );
			break;
		}
	}
}
