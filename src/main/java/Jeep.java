/**
 * Sets up a two-seat ground attack vehicle. The constructor fills in assets, sounds, health, fire
 * rate and a six-entry speed table. OnCreate tunes m_Physics parameters when a physics object
 * exists, sets render and collision flags and ends by building the wreck. On a crash, a downward
 * trace decides whether the wreck is shown, and the path map is stamped around it. Save and load
 * use a chunk with ID 1150 that holds the base state, an optional wreck object and its visibility.
 * Seat entry and exit track whether the local player owns the passenger.
 */
public class Jeep extends VehicleAttacker
{	
	Jeep()
	{
        ScreenshotIconPath = "Data/Textures/icons/icon_jeep.png";

        m_sSoundStartName       = "Data/Sounds/vehicles/JeepEngineStart";
        m_sSoundLoopName        = "Data/Sounds/vehicles/JeepEngineLoop";
        m_sSoundStopName        = "Data/Sounds/vehicles/JeepEngineStop";
        m_sSoundAccelName       = "Data/Sounds/vehicles/VehicleAccelBrakeGravel";
        m_sSoundBrakeName       = "Data/Sounds/vehicles/VehicleAccelBrakeGravel";
        m_sSoundSlideName       = "Data/Sounds/vehicles/VehicleSlideGravel";
        m_fSoundVehicleStartDuration = 1.13487530f;

        fBlobMapSize = 220;
		sBlobMaterial = "blobs_jeep.mat";

		MeshName			= "Data/Meshes/Vehicles/Jeep.3da";
        fMaxHealth          = 2000;
        fHealth 			= 2000;
        fDamageThreshold 	= 40;
		fFireDamage			= 100;

		fRateOfFire			= 60 * 10;

		m_fOverCannonHeightShoot = 70;
		m_fFromCannonBackShoot   = 120;
				
        // Each named speed field below copies one entry of this table, so a later change to the
        // array alone does not reach those fields.
        m_aSpeeds = new float[] { 0, 210, 630, 1050, 1575, 2100 };
        fSpeed0Still = m_aSpeeds[0];
        fSpeed1Swim  = m_aSpeeds[1];
        fSpeed2Crawl = m_aSpeeds[2];
        fSpeed3Duck  = m_aSpeeds[3];
        fSpeed4Walk  = m_aSpeeds[4];
        fSpeed5Run   = m_aSpeeds[5];

		m_fCannonMaxVAngle = 20.0f;

		m_iStampSize = 11;

		m_sWreckMeshName = "Data/Meshes/Vehicles/JeepWreck2.3da";

		m_vPositionModifier = new Vector(0.0f, 100.0f, 0.0f);
				
	} // Jeep
	
	void OnCreate()
	{
        super.OnCreate();

        // Tuning is skipped when no physics object exists, leaving whatever parameters the physics
        // had.
        if(m_Physics != null)
        {
            m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS   = 0.2f;
            m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS   = 0.1f;
	    
            m_Physics.m_Params._SLIDE_COEF                  = 1800.0f;
            m_Physics.m_Params._SLIDE_SUPRESS               = 1000.0f;
	    
            m_Physics.m_Params._ACCELERATION_COEF           = 1800.0f;
            m_Physics.m_Params._BRAKE_COEF                  = 3000.0f;
    
            m_Physics.m_Params._TREE_HIT_SUPR               = 0.2f;
    
            m_Physics.m_Params._TURNING_SPEED               = 2000.0f;
            m_Physics.m_Params._MAX_TURN_ANGLE              = 90.0f;
            m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF       = 1.0f;
    
            m_Physics.m_Params._HORIZ_DEV_ACCEL             = 50.0f;
    
            m_Physics.sWheelSmokeFX                         = "SmokeJeep";
        } //if

        // Each named element that GetElementID finds (ID above -1) gets animation type 0; names
        // missing from the mesh are skipped.
        String[] tab= {"wahacz_LP", "wahacz_LT", "wahacz_PP", "wahacz_PT"};

        for( int i = 0; i < tab.length; i++)
        {
            int iElement = GetElementID(tab[i]);
            if(iElement > -1)
			{
                SetElementAnimType(iElement, (byte)0, true);
			} //if
        } //for

		// Flag 256 follows bShadows: it is set when shadows are on and cleared otherwise.
		if (bShadows)
		{
            SetFlag(256);
		} //if
		else
		{
			ClearFlag(256);
		} //else

        SetBlobMaterial(sBlobMaterial);
        SetBlobMapSize(fBlobMapSize);
        
        ClearFlag(4096);
        
        SetTraceCollType(5);
        SetCollType(2);

        ClearFlag(4);
        SetFlag(8);

        SetFlag(65536);

        m_fAIControlledCannonVMinAngle = -45.0f;
        sBlowUpFX = "FXJeepBlow";

        SetEllipsoidNoExtents(260.0f, 250.0f, 125.0f);

        if(cCannon != null)
		{
            cCannon.SetShotSoundRange(500.0f, 12000.0f);
		} //if

        // The wreck is created last, after the flags and collision setup above.
        CreateWreck();
        
    } //OnCreate

    public void CreateSeats()
    {
        DeleteAllSeatsInfos();

        SeatInfo seat;
        
        // Role 0 is the driver and role 1 the passenger; PawnGotIn and PawnGotOut test role 1 to
        // track the passenger.
        seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._LEFT_SIDE);
        seat.m_fBeginPosRadius = 1000.0f;
        AddSeatInfo(seat);

        seat = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._RIGHT_SIDE);
        seat.m_fBeginPosRadius = 1000.0f;
        AddSeatInfo(seat);

    } //CreateSeats

    protected void CreatePhysics()
    {
        // A new PhysicsJeep replaces m_Physics and is initialised before the smoke settings are
        // applied to it.
        m_Physics = new PhysicsJeep(this);
        m_Physics.Init();

        m_Physics.sWheelSmokeFX 	= "SmokeJeep";
        m_Physics.bWheelSmokeFX 	= true;
        m_Physics.bWheelSmokeRearOnly = false;
        m_Physics.fWheelSmokeShiftY = 15.0f;
        m_Physics.m_Params._TIME_BTW_SMOKES = 0.1f;
        
    } //CreatePhysics

	
	void DriverIsDead()
	{
	} //DriverIsDead
	
	void PassengerIsDead()
	{
	} //PassengerIsDead

	/**
	 * nPoint is ignored: every point is the vehicle position raised by 150 on Y.
	 */
	public Vector GetPointToLookAt(int nPoint)
	{
		Vector vReturn = GetPosition();

		vReturn.fY += 150.0;

		return vReturn;

	} // GetPointToLookAt

	// --------------------------------------------
	// -- wreck stuff

    float _MAX_HEIGHT_TO_SHOW_WRECK = 50.0f;

	boolean CanShowWreck()
	{
		// Without physics no trace can be made, so the wreck is always shown.
		if(m_Physics != null)
		{
            Vector vStart = GetPosition();
            Vector vEnd = new Vector(vStart);
            vEnd.fY -= _MAX_HEIGHT_TO_SHOW_WRECK;

            // Traces 50 units straight down. Suppose ground is hit 30 below: the end lies 30 away,
            // which is under 49.5 (0.99 × 50), so the wreck is shown. With no hit, the end stays
            // 50 away and the wreck is hidden because the vehicle is still high up.
            m_Physics.TestTrack(vStart, vEnd);

            vEnd.Set(m_Physics.m_collInfo.vEnd);
            vEnd.Sub(vStart);

            if(vEnd.Len() < 0.99f * _MAX_HEIGHT_TO_SHOW_WRECK)
                return true;
            else
                return false;
		} //if

		return true;

	} //CanShowWreck

	void VehicleCrashed()
	{
        super.VehicleCrashed();

		if (CanShowWreck())
		{
			ShowWreck();
		} //if

		// The path map is restamped only with a positive stamp size and when no rebuild is already
		// running.
		if((m_iStampSize > 0) && (!IsUpdatingPathMap()))
		{
			// Rebuild PathMap
			UpdatePathMap(true, m_iStampSize, true);
			
		} //if

	} // VehicleCrashed

    public class CrashedState extends Vehicle.CrashedState
    {
        public CrashedState()
        {
            super();
        } //CrashedState

        /**
         * Hides the vehicle, stops its module and call updates and its smoke, then schedules
         * DeleteAttachedFXes 10.0 time units later.
         */
        public void DisableAllActivities()
        {
            EnableRendering(false);
            DeactivateOnModuleAlways();
            DisableCallMethods();

            StopFXSmokeUpdate();

            CallMethodIn("DeleteAttachedFXes", 10.0f);
        } //DisableAllActivities

    } //CrashedState


	// --------
	public void SGLoadChunk(FileChunk cParentFC)
	{
        FileChunk.Log("[Jeep.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // Contents are read only for chunk ID 1150, in the same order SGSaveChunk writes them. For
        // any other ID nothing is read, but the chunk is still deleted.
        if(cFC.GetID() == 1150)
		{
            super.SGLoadChunk(cFC);

            if(cFC.LoadBool() == true)
			{
                m_Wreck = (VehicleWreck) cFC.LoadObject(m_Wreck, this);
			} //if

            m_bWreckVisible                = cFC.LoadBool();
	        
		} //if

        cFC.delete();

	} // SGLoadChunk

	public void SGSaveChunk(FileChunk cFCParent)
	{
        FileChunk.Log("[Jeep.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1150, cFCParent);

        super.SGSaveChunk(cFC);

        // The presence flag goes before the object so the loader knows whether a wreck object
        // follows.
        cFC.SaveBool((m_Wreck != null));
		if(m_Wreck != null)
		{
			cFC.SaveObject(m_Wreck);
		} //if

        cFC.SaveBool(m_bWreckVisible);

        cFC.delete();
	} // SGSaveChunk

    public void SGUpdate()
    {
        FileChunk.Log("[Jeep.SGSaveChunk]\n");

        super.SGUpdate();

        // Re-shows the wreck after a load when it was visible at save time.
        if(m_bWreckVisible)
		{
            ShowWreck();
		} //if
    } // SGUpdate

	// -----
	boolean m_bLocalPlayerPassenger = false;

	public void PawnGotIn(SeatInfo info, Pawn pawn)
	{
		super.PawnGotIn(info, pawn);

		if (info.GetRole() == 1)	//passenger ?
		{
			Pawn cPassenger = GetFirstOccupant(1);
			// The flag comes from the first role-1 occupant rather than the arriving pawn, and is
			// true only when that occupant has bNetIsOwner set.
			m_bLocalPlayerPassenger = (cPassenger != null) && (cPassenger.bNetIsOwner);
		} //if
		
		ModifyPhysics(info, pawn);

	} // PawnGotIn

	public void PawnGotOut(SeatInfo info, Pawn pawn)
	{
		super.PawnGotOut(info, pawn);

		if (info.GetRole() == 1)	//passenger ?
		{
			m_bLocalPlayerPassenger = false;
		} //if

		// Modified physics is turned off whenever anyone leaves, whatever the seat.
		UseModifiedPhysics(false);

	} // PawnGotOut

	void ModifyPhysics(SeatInfo info, Pawn pawn)
	{
		// Returns at once when the seat info or the pawn is null.
		if ((info == null) || (pawn == null))
		{
			return;
		} //if

		if (pawn instanceof Player)
		{
			if(info.GetRole() == 0)
			{
			} //if
		} //if

	} //ModifyPhysics
	
} // Jeep
