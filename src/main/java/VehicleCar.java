/**
 * Marks the vehicle type as 1. While the vehicle moves faster than its crawl speed, it spawns dust
 * effects behind its rear wheels, chosen by speed band. The scheduled dust call stops on
 * destruction or once the wreck is shown.
 */
public class VehicleCar extends Vehicle
{

  VehicleCar()
  {
    nVehicleType = 1;
  }

  @Override
  void OnDestroy()
  {
    super.OnDestroy();
    DisableCallMethod("MakeSomeDust");
  }

  /**
   * Scratch vectors that are overwritten for every wheel, so they only ever hold the last wheel
   * processed.
   */
  Vector	vTmpWheelPos	= new Vector(Vector.Zero);
  Vector	vTmpRearDir		= new Vector(Vector.Zero);

  public void MakeSomeDust()
  {
    if (m_bWreckVisible)
    {
      DisableCallMethod("MakeSomeDust");
      return;
    }
    if (this.m_Physics.m_fCurrSpeed <= fSpeed2Crawl)
      return;
    vTmpRearDir.Set(GetForwardVector().Mul2(-1));
    // Starts at wheel index 2, so the first two wheels never raise dust.
    for (int i = 2; i < this.m_Physics.m_nWheelCnt; i++)
    {
      vTmpWheelPos.Set(GetElementPos(this.m_Physics.m_Wheels[i]));
      Vector vEnd = new Vector(vTmpWheelPos);
      vTmpWheelPos.fY += 50;
      vEnd.fY -= 250;
      TraceTerrain(vTmpWheelPos, vEnd);
      Collision cCol = TraceObjectsExclude(vTmpWheelPos, vEnd, this);
      String sFX = new String("");
      if (cCol != null)
      {
        // A hit on any wheel ends the whole call, so the remaining wheels get no dust this time.
        return;
      }

      if (this.m_Physics.m_fCurrSpeed <= fSpeed3Duck)
      {
        sFX = "DustJararakaDuck";
      }
      else if (this.m_Physics.m_fCurrSpeed <= fSpeed4Walk)
        sFX = "DustJararakaWalk";
      else
        sFX = "DustJararakaRun";
      ExecuteFX(sFX, this.m_Physics.GetWheelFXPos(i), vTmpRearDir);
    }
  }
}
