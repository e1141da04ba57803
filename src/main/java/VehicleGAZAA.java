/**
 * Configures a light truck that has its own speed thresholds and car-like handling. The
 * constructor sets the speed bands and builds the speed table from them. OnCreate installs a
 * single driver seat and, when physics exists, sets faster steering and acceleration values and
 * the wheel smoke effect.
 */
public class VehicleGAZAA extends ArmoredTransporter
{
  VehicleGAZAA()
  {
    this.m_sSoundStartName = "Data/Sounds/vehicles/PickupEngineStart";
    this.m_sSoundLoopName = "Data/Sounds/vehicles/PickupEngineLoop";
    this.m_sSoundStopName = "Data/Sounds/vehicles/PickupEngineStop";
    fSpeed0Still = 0f;
    fSpeed1Swim = 210;
    fSpeed2Crawl = 630;
    fSpeed3Duck = 1050;
    fSpeed4Walk = 1575;
    fSpeed5Run = 2100;
    // Built after the fields are assigned, so each entry holds the new value, in the order still,
    // swim, crawl, duck, walk, run (0, 210, 630, 1050, 1575, 2100). If this line came before the
    // assignments, the array would keep the old values.
    this.m_aSpeeds = new float[] { fSpeed0Still, fSpeed1Swim, fSpeed2Crawl, fSpeed3Duck, fSpeed4Walk, fSpeed5Run };
    this.m_fAIControlledCannonHAngle = 180.0f;
    this.m_iStampSize = 21;
    this.m_fCannonMinVAngle = -30.0f;
    this.m_fCannonMaxVAngle = 7f;
    MeshName = "Data/Meshes/Vehicles/gaz_aa.3DA";
    this.m_sWreckMeshName = "Data/Meshes/Vehicles/gaz_aa_destro.3DA";
    this.m_fCannonHorizAngSpeed = 200f;
    SetEnginePos(1);
  }

  @Override
  void OnCreate()
  {
    super.OnCreate();
    // Only one seat is added afterwards, so this vehicle has no passenger seat.
    DeleteAllSeatsInfos();
    SeatInfo seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140f, 00f, 0f));
    seat.m_fBeginPosRadius = 1000f;
    AddSeatInfo(seat);
    // All these tuning values are skipped when no physics object exists. Parameters not named
    // here, such as the slow coefficient, keep the values set by the base class.
    if (this.m_Physics != null)
    {
      // car physical params
      this.m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS = 0.2f;
      this.m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS = 0.1f;
      this.m_Physics.m_Params._SLIDE_COEF = 1800;
      this.m_Physics.m_Params._SLIDE_SUPRESS = 1000;
      this.m_Physics.m_Params._ACCELERATION_COEF = 1800;
      this.m_Physics.m_Params._BRAKE_COEF = 3000;
      this.m_Physics.m_Params._TREE_HIT_SUPR = 0.2f;
      this.m_Physics.m_Params._TURNING_SPEED = 2000;
      this.m_Physics.m_Params._MAX_TURN_ANGLE = 90;
      this.m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 1.0f;
      this.m_Physics.m_Params._HORIZ_DEV_ACCEL = 50;
      this.m_Physics.sWheelSmokeFX = "SmokeJeep";
    }
    this.m_fAIControlledCannonVMaxAngle = 2f;
    if (this.cCannon != null)
    {
      this.cCannon.SetShotSoundRange(1000f, 15000f);
    }
    this.sBlowUpFX = "FXBlowArmoredTransporter";
    this.sBlowUpSound = "Data/Sounds/explosions/TruckExplosion";
  }

}
