/**
 * Sets up a six-wheel vehicle whose CreatePhysics installs a PhysicsVehicle6Wheels with rear-only
 * wheel smoke and slide tuning, while OnCreate leaves a single driver seat. AttachSound redirects
 * cAttachedSoundObj from the truck to the module's MainPlayer whenever it still points at the
 * truck, falling back to the truck when that is null; DetachSound and SetSoundFreq follow the same
 * target, so ids go back to the object that issued them. The target is saved in chunk 1613. The
 * trigger is active only while enabled, with no seat-0 occupant, health above zero and m_bCanDrive
 * set.
 */
public class Truck6Wheels	extends Vehicle
{
	Truck6Wheels()
	{
		m_sSoundStartName	= "Data/Sounds/Ambient/Vehicles\\MMZ\\start_22.wav";
		m_sSoundLoopName	= "Data/Sounds/Ambient/Vehicles\\MMZ\\MMz_engine_loop_22kHz";
		m_sSoundStopName	= null;
		
		m_fObservedSightVAngle	= 20;
		m_fOverObservedHeight	= 800;
		m_fOverObservedBack		= 800;
	}
	
	void	OnCreate()
	{
		super.OnCreate();
		
		DeleteAllSeatsInfos();
		AddSeatInfo( new SeatInfo( this, "Driver", 0, EGetInOutAnimType._LEFT_SIDE, new Vector(0,-460,280) ) );
		ClearFlag( 4 );
		SetFlag( 2 );	
		m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF	= 0.5f;
	}
	
	protected void			CreatePhysics()
	{
		m_Physics = new PhysicsVehicle6Wheels( this );
		m_Physics.Init();
		m_Physics.sWheelSmokeFX = "SmokeBigTruck";	m_Physics.bWheelSmokeFX = true;
		m_Physics.bWheelSmokeRearOnly = true;	m_Physics.fWheelSmokeShiftY = 15;
		m_Physics.m_fMinDirAngleSlide = 30;
		m_Physics.m_Params._TIME_BTW_SMOKES		 = 0.4f;
		m_Physics.m_Params._SLIDE_SUPRESS		 = 700.0f;		
	}
	
	public void		OnCollisionFullInfoMove( ControlObject obj, Vector vPoint, Vector vNormal, Vector vMove )
	{
	}
	
	/*
	** Attached sound management
	*/
	ControlObject	cAttachedSoundObj = this;
	
	int		AttachSound( String sSoundName, float fPar1, float fPar2 )
	{
		if ( cAttachedSoundObj == this )
			cAttachedSoundObj = ((ChromeModuleSingle)GetModule()).MainPlayer;
		if ( cAttachedSoundObj == null )
			cAttachedSoundObj = this;
		if ( cAttachedSoundObj != this )
		{
			CrashLog( new StringBuffer().append("OK, Truck sound attached to ").append(cAttachedSoundObj).toString() );
			return cAttachedSoundObj.AttachSound( sSoundName, fPar1, fPar2);
		}
		CrashLog( new StringBuffer().append("FAILED, Truck sound attached to ").append(this).toString() );
		return super.AttachSound( sSoundName, fPar1, fPar2);
	}
	
	void	DetachSound( int nSoundId )
	{
		if ( cAttachedSoundObj != this )
			cAttachedSoundObj.DetachSound( nSoundId );
		else
			super.DetachSound( nSoundId );
	}
	
	void	SetSoundFreq( int nSoundId, float fFreq )
	{
		if ( cAttachedSoundObj != this )
			cAttachedSoundObj.SetSoundFreq( nSoundId, fFreq);
		else
			super.SetSoundFreq( nSoundId, fFreq );
	}
	
	void	TryDetachAndAttach()
	{
		if ( cAttachedSoundObj == this )
			cAttachedSoundObj = ((ChromeModuleSingle)GetModule()).MainPlayer;
	}
	
	/*
	** Trigger implementation
	*/
	public boolean IsActive( ControlObject Activator )
    {
		if ( !bActiveTrigger )
			return false;

		if ( GetFirstOccupant( 0 ) == null && fHealth > 0 && m_bCanDrive )
			return true;

        return false;
    }
	    
	public void			SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[Truck6Wheels.SGLoadChunk]\n");
	
		FileChunk cFC = LoadChunk( cParentFC );
		if ( cFC.GetID() == 1613 )
		{
			super.SGLoadChunk( cFC );
			
			cAttachedSoundObj	= (ControlObject)cFC.LoadObjectRef();
		}
		cFC.delete();
	}
	public void			SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[Truck6Wheels.SGSaveChunk]\n");
	
		FileChunk cFC = NewChunk( 1613, cFCParent );
		super.SGSaveChunk( cFC );

		cFC.SaveObjectRef( cAttachedSoundObj );
		cFC.delete();
	}
}
