/**
 * Configures an armored vehicle variant. The constructor sets its sounds, meshes and cannon
 * limits. OnCreate runs the base setup, then installs a driver seat and a passenger seat, caps the
 * turn angle, and sets the cannon's shot sound range and the blow-up effects.
 */
public class VehicleBTR70 extends ArmoredTransporter
{
  VehicleBTR70()
  {
    this.m_sSoundStartName = "Data/Sounds/vehicles/ArmoredEngineStart";
    this.m_sSoundLoopName = "Data/Sounds/vehicles/ArmoredEngineLoop";
    this.m_sSoundStopName = "Data/Sounds/vehicles/ArmoredEngineStop";
    this.m_fAIControlledCannonHAngle = 180.0f;
    this.m_iStampSize = 21;
    this.m_fCannonMinVAngle = -30.0f;
    this.m_fCannonMaxVAngle = 7f;
    MeshName = "Data/Meshes/Vehicles/btr-70.3DA";
    this.m_sWreckMeshName = "Data/Meshes/Vehicles/btr-70_destro.3DA";
    this.m_fCannonHorizAngSpeed = 200f;
  }

  @Override
  void OnCreate()
  {
    super.OnCreate();
    DeleteAllSeatsInfos();
    SeatInfo seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140f, 0f, 0f));
    seat.m_fBeginPosRadius = 1000f;
    AddSeatInfo(seat);
    seat = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-140f, 0f, 0f));
    seat.m_fBeginPosRadius = 1000f;
    AddSeatInfo(seat);
    if (this.m_Physics != null)
    {
      // No later assignment changes this, so 50 is the final turn limit here. It is skipped when
      // no physics object exists.
      this.m_Physics.m_Params._MAX_TURN_ANGLE = 50;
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
