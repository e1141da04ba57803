/**
 * Plays the named effect at this object's position on a repeating schedule: creation hides the
 * mesh, registers UpdateFX as a callable method and, if auto-start is set, begins calling it every
 * fFXUpdateTime.
 */
public class FXGenerator extends MeshObject
{
   public float fFXUpdateTime = 0.5f;

   public String sFXName = "Smoke1";

   public boolean bAutoStart = true;

   public float RandomTime = 0.0f;

   int METHOD_UpdateFX = 0;

   void OnCreate()
   {
      super.OnCreate();

      ClearFlag(4393);
      SetFlag(4);
      EnableRendering(false);

      // Start and stop both use this handle, so it must be stored before either runs.
      METHOD_UpdateFX = RegisterCallMethod("UpdateFX");

      if (bAutoStart)
         StartFXUpdate();
   }

   void StartFXUpdate()
   {
      CallMethodEvery(METHOD_UpdateFX, fFXUpdateTime);
   }

   void StopFXUpdate()
   {
      DisableCallMethod(METHOD_UpdateFX);
   }

   void UpdateFX()
   {
      ExecuteFX(sFXName, GetPosition());
   }
}
