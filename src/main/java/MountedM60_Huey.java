/**
* Machine gun for helicopter
*/
public class MountedM60_Huey extends StationaryCannon
{

   /**
    * Shared by all instances, so the Class.forName lookup happens only the first time one is
    * constructed.
    */
   static Class cachedClass;

   public MountedM60_Huey()
   {
      Class cClass = cachedClass;
      if (cClass == null)
      {
         try
         {
            cClass = Class.forName("CannonControllerMountedM60");
         }
         catch (ClassNotFoundException e)
         {
            // A missing controller class surfaces as NoClassDefFoundError, an Error, instead of a
            // checked exception.
            throw new NoClassDefFoundError(e.getMessage());
         }
         cachedClass = cClass;
      }
      m_cCannonControllerClass = cClass;
      m_bTracerAmmo = true;
   }

   void OnCreate()
   {
      m_cMeshName = "Data/Meshes/Weapons/M60_huey.3da";
      m_cAnimSeqFile = "Data/Meshes/Weapons/M60.scr";
      m_fShakeForce = 500.0f;
      m_fMaxHAngle = 65.0f;
      m_fMinVAngle = -30.0f;
      m_fMaxVAngle = 50.0f;
      super.OnCreate();
   }

   public Vector GetCheckedPosToGetOut(SeatInfo info)
   {
     // The parent must be a Huey or the cast throws ClassCastException; the exit point is its
     // "get_out_pos" element.
     Huey parent = ( Huey )GetParent();
     return parent.GetElementPos(parent.GetElementID( "get_out_pos" ) );
   }

}
