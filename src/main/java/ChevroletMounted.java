/**
 * Sets up a pickup-based armored transporter. The constructor gives it engine sounds, a mesh and a
 * wreck mesh, a six-step speed table and cannon angle limits. OnCreate lets the base class build
 * first, then replaces the seats with one driver seat and tunes physics and cannon sound range.
 */
public class ChevroletMounted extends ArmoredTransporter
{
  ChevroletMounted()
  {
    m_sSoundStartName = "Data/Sounds/vehicles/PickupEngineStart";
    m_sSoundLoopName = "Data/Sounds/vehicles/PickupEngineLoop";
    m_sSoundStopName = "Data/Sounds/vehicles/PickupEngineStop";
    // These six values equal fSpeed0Still through fSpeed5Run below, so keep the array and the
    // fields in step when changing either.
    m_aSpeeds = new float[]{0, 210, 630, 1050, 1575, 2100};

    fSpeed0Still = 0;
    fSpeed1Swim = 210;
    fSpeed2Crawl = 630;
    fSpeed3Duck = 1050;
    fSpeed4Walk = 1575;
    fSpeed5Run = 2100;

    m_fAIControlledCannonHAngle = 180;
    m_iStampSize = 21;
    m_fCannonMinVAngle = -30.00f;
    m_fCannonMaxVAngle = 7.00f;
    MeshName = "Data/Meshes/Vehicles/Chevrolet M1008.3DA";
    m_sWreckMeshName = "Data/Meshes/Vehicles/Chevrolet M1008_Wreck.3DA";

    m_fCannonHorizAngSpeed = 200;
  }

  void OnCreate()
  {
    // Base creation runs first, and the seat reset and physics values below then override what it
    // set.
    super.OnCreate();

    DeleteAllSeatsInfos();
    SeatInfo seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140, 0.00f, 0.00f));
    seat.m_fBeginPosRadius = 1000.00f;
    AddSeatInfo(seat);

    // With no physics object the tuning is skipped and the seat setup still applies.
    if (m_Physics != null) {
      m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS = 0.2F;
      m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS = 0.1F;
      m_Physics.m_Params._SLIDE_COEF = 1800.00F;
      m_Physics.m_Params._SLIDE_SUPRESS = 1000.00F;
      m_Physics.m_Params._ACCELERATION_COEF = 1800.00F;
      m_Physics.m_Params._BRAKE_COEF = 3000.00F;
      m_Physics.m_Params._TREE_HIT_SUPR = 0.20F;
      m_Physics.m_Params._TURNING_SPEED = 2000.00F;
      m_Physics.m_Params._MAX_TURN_ANGLE = 90.00F;
      m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 1.00F;
      m_Physics.m_Params._HORIZ_DEV_ACCEL = 50.00F;
      m_Physics.sWheelSmokeFX = "SmokeJeep";
    }

    m_fAIControlledCannonVMaxAngle = 2.00f;

    // The shot sound range is set only when a cannon exists.
    if (cCannon != null)
      cCannon.SetShotSoundRange(1000.00F, 15000.00F);
  }
}
