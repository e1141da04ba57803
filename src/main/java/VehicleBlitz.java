/**
 * Configures a truck-like variant of the armored transporter whose steering and sound choice come
 * from its public fields. The constructor loads its sounds, mesh and cannon limits. OnCreate may
 * swap to the alternate engine sounds, installs the two seats, and copies the turning fields into
 * the physics parameters along with fixed tuning. Player cannon takeover passes on the shake
 * strength.
 */
public class VehicleBlitz extends ArmoredTransporter
{
  public float								m_fShakeForce	           = StationaryCannon._DEFAULT_SHAKE_IMPULSE;
  /**
   * These three turning fields (35, 65 and 0 by default) are read only in OnCreate, so changes
   * made after OnCreate are not picked up.
   */
  public float								_TURNING_SPEED	           = 35.0f;
  public float								_MAX_TURN_ANGLE	           = 65.0f;
  public byte								_TURNING_METHOD	           = 0;
  /**
   * Checked only in OnCreate, so it must be set after construction but before OnCreate for the
   * alternate engine sounds to be used.
   */
  public boolean							bUseAltSounds	           = false;

  VehicleBlitz()
  {
    this.m_sSoundStartName = "Data/Sounds/vehicles/BlitzEngineStart";
    this.m_sSoundLoopName = "Data/Sounds/vehicles/BlitzEngineLoop";
    this.m_sSoundStopName = "Data/Sounds/vehicles/BlitzEngineStop";
    // The sound parameters are loaded from this script even when the alternate sound names are
    // chosen later in OnCreate.
    LoadSoundParams("Data/Sounds/vehicles/Blitz.scr");
    this.m_fAIControlledCannonHAngle = 180f;
    this.m_iStampSize = 21;
    this.m_fCannonMinVAngle = -30f;
    this.m_fCannonMaxVAngle = 7f;
    MeshName = "Data/Meshes/Vehicles/blitz.3da";
    this.m_sWreckMeshName = "Data/Meshes/Vehicles/blitz_destro.3da";
    this.m_fCannonHorizAngSpeed = 200f;
    SetEnginePos(2);
  }

  @Override
  void OnCreate()
  {
    super.OnCreate();
    if (this.bUseAltSounds)
    {
      this.m_sSoundStartName = "Data/Sounds/vehicles/BlitzAltEngineStart";
      this.m_sSoundLoopName = "Data/Sounds/vehicles/BlitzAltEngineLoop";
      this.m_sSoundStopName = "Data/Sounds/vehicles/BlitzAltEngineStop";
    }
    DeleteAllSeatsInfos();
    SeatInfo seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140f, 0f, 0f));
    seat.m_fBeginPosRadius = 1000f;
    AddSeatInfo(seat);
    seat = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-140f, 0f, 0f));
    seat.m_fBeginPosRadius = 1000f;
    AddSeatInfo(seat);
    if (this.m_Physics != null)
    {
      this.m_Physics.m_Params._MAX_TURN_ANGLE = 50;
    }
    this.m_fAIControlledCannonVMaxAngle = 2f;
    if (this.cCannon != null)
    {
      this.cCannon.SetShotSoundRange(1000f, 15000f);
    }
    this.sBlowUpFX = "FXBlowArmoredTransporter";
    this.sBlowUpSound = "Data/Sounds/explosions/TruckExplosion";
    this.m_Physics.m_Params._BRAKE_COEF = 2000;
    this.m_Physics.m_Params._SLOW_COEF = 900;
    this.m_Physics.m_Params._TURNING_SPEED = this._TURNING_SPEED;
    // Overrides the 50 set in the null-checked block above with this vehicle's own field value.
    this.m_Physics.m_Params._MAX_TURN_ANGLE = this._MAX_TURN_ANGLE;
    this.m_Physics.m_Params._TURNING_METHOD = this._TURNING_METHOD;
    this.m_Physics.m_Params._MAX_VIS_TURN_ANGLE = 45;
    this.m_Physics.m_Params._DECREASE_TURNING_SPEED = 360;
    this.m_Physics.m_Params._SLIDE_COEF = 700;
    this.m_Physics.m_Params._SLIDE_SUPRESS = 600;
    this.m_Physics.m_Params._ACCELERATION_COEF = 450;
    this.m_Physics.m_Params._TREE_HIT_SUPR = 15;
    this.m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 0.3f;
    this.m_Physics.m_Params._MAX_VERT_DEV = 0;
    this.m_Physics.m_Params._HORIZ_DEV_ACCEL = 10;
  }

  @Override
  void StartControllingCannonByPlayer(boolean bDriveAndShootMode)
  {
    super.StartControllingCannonByPlayer(bDriveAndShootMode);
    if (this.cCannon instanceof CannonController)
    {
      ((CannonController) this.cCannon).fShakeImpulseForce = this.m_fShakeForce;
    }
  }
}
