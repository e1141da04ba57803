/**
 * Configures a light vehicle variant of the armored transporter. The constructor loads its sounds,
 * sound script, meshes and cannon limits. OnCreate installs a driver seat and a passenger seat and
 * overwrites the physics tuning. StartControllingCannonByPlayer hands this vehicle's shake
 * strength to the cannon on a player takeover.
 */
public class VehicleKubelwagen extends ArmoredTransporter
{
  /**
   * Read on every player takeover of the cannon; a change takes effect at the next takeover.
   */
  public float								m_fShakeForce	= StationaryCannon._DEFAULT_SHAKE_IMPULSE;

  VehicleKubelwagen()
  {
    this.m_sSoundStartName = "Data/Sounds/vehicles/KubelwagenEngineStart";
    this.m_sSoundLoopName = "Data/Sounds/vehicles/KubelwagenEngineLoop";
    this.m_sSoundStopName = "Data/Sounds/vehicles/KubelwagenEngineStop";
    LoadSoundParams("Data/Sounds/vehicles/Kubelwagen.scr");
    this.m_fAIControlledCannonHAngle = 180.0f;
    this.m_iStampSize = 21;
    this.m_fCannonMinVAngle = -30.0f;
    this.m_fCannonMaxVAngle = 7f;
    MeshName = "Data/Meshes/Vehicles/kubelwagen.3DA";
    this.m_sWreckMeshName = "Data/Meshes/Vehicles/kubelwagen_destro.3DA";
    this.m_fCannonHorizAngSpeed = 200f;
    SetEnginePos(4);
  }

  @Override
  void OnCreate()
  {
    super.OnCreate();
    // Runs after the base setup so that only the driver seat and the passenger seat below remain.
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
    this.m_Physics.m_Params._TURNING_SPEED = 200;
    // Replaces the 50 set inside the null check above, so 80 is the final turn limit.
    this.m_Physics.m_Params._MAX_TURN_ANGLE = 80;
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
    // Only a CannonController receives the shake value; a null cannon or another cannon type is
    // left unchanged.
    if (this.cCannon instanceof CannonController)
    {
      ((CannonController) this.cCannon).fShakeImpulseForce = this.m_fShakeForce;
    }
  }
}
