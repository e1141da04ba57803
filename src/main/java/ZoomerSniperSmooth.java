/**
 * Changes zoom smoothly over time. StartZoomChange begins a change and UpdateZoom then reschedules
 * itself through CallMethodIn every fZoomUpdateTime while bUpdateZoom is true. Each run moves
 * fCurrentZoom up for type 0 or down for type 1, clamped to fInitialZoom..fZoomMax. StopZoomChange
 * clears the flag; an already-scheduled UpdateZoom still applies one step but does not reschedule.
 * AddZoom drives scroll input with a fixed step and a timed stop.
 */
public class ZoomerSniperSmooth extends Zoomer
{
	//Zoom Factor settings
	public float fZoomMax = 15;
	public float fZoomMul = 1.0f;
	
	public float fZoomUpdateTime = 0.05f;

	String sZoomInSound = "Data/Sounds/Weapon/R02_Zoom.wav";
	String sZoomOutSound = "Data/Sounds/Weapon/R02_Zoom.wav";

	//Zoom time and speed
	//                         0.2  0.5 1.0 2.0
	public float[] aZoomSpeedTime     = {0.2f, 0.5f, 1.0f, 2.0f};
	public float[] aZoomSpeedValue    = {6.0f, 6.0f, 6.0f, 6.0f};

	protected boolean bScrollerZoom = false;

	ZoomerSniperSmooth()
	{
		eAimingType = 3;
	}

	public void Reset()
	{
		super.Reset();
		bUpdateZoom = false;
	}//Reset()

	int nIDSound = -1;
	protected byte nZoomChangeType;

	public void AddZoom(float fZoomChange)
	{
		// Scroll input is ignored while a change is already running.
		if (!bUpdateZoom)
		{
				//Start zoom/unzoom
				DisableCallMethods();
				if (fZoomChange > 0.0f)
				{
					StartZoomChange((byte)0);
				}
				else
				{
					StartZoomChange((byte)1);
				}

				// Set only after StartZoomChange has already run one UpdateZoom using the time
				// table. The first scroll step is therefore 6.0*0.05=0.3, and later steps are
				// 0.40*fZoomMul.
				bScrollerZoom = true;
				//If controller doest send StopZoomChange, this will stop it
				CallMethodIn("StopZoomChange", 0.25f);
		}
	}

   public void StartZoomChange(byte nZoomType)
   {
      //Start zoom
      nZoomChangeType = nZoomType;
      bScrollerZoom = false;
		ControlObject cSpeaker = null;

		// Find correct sound emitter
		if (cOwner instanceof InvObject &&
			 ((InvObject)cOwner).Owner != null)
		{
			cSpeaker = ((InvObject)cOwner).Owner;
		}
		else
		{
			cSpeaker = cOwner;
		}

      //Attach sound to the owner of Zoomer(Weapon/Item)
		if (cSpeaker != null)
		{
			// A sound plays only if the zoom can still move in the requested direction.
			if (nZoomChangeType == 0 && fCurrentZoom < fZoomMax)
			{
				cSpeaker.AttachOneShotSound(sZoomInSound);
			}
			if (nZoomChangeType == 1 && fCurrentZoom > fInitialZoom)
			{
				cSpeaker.AttachOneShotSound(sZoomOutSound);
			}
      }

      bUpdateZoom = true;
      fZoomingTime = 0.0f;
      //start updating
      UpdateZoom();
   }

   public void StopZoomChange(byte nZoomType)
   {
      // Releasing one direction does not stop a change running in the other direction.
      if (nZoomChangeType == nZoomType)
      {
         StopZoomChange();
      }
   }

   public void StopZoomChange()
   {
      if (nIDSound != -1)
      {
         //Break Sound
         nIDSound = -1;
      }
      bUpdateZoom = false;
   }
   //Call Method
   public void UpdateZoom()
   {
      int nIdx = 0;
      float fZoomSpeed;
      if (!bScrollerZoom)
      {
         //Set zoom step
         for (nIdx = 0; nIdx < aZoomSpeedTime.length - 1; nIdx++)
         {
            // Picks the first index whose time exceeds fZoomingTime, or the last index if none
            // does. For example, at 0.6 the loop passes 0.2 and 0.5 and stops at index 2, giving a
            // step of 6.0*0.05=0.3.
            if (fZoomingTime < aZoomSpeedTime[nIdx])
            {
               break;
            }
         }

         fZoomSpeed = aZoomSpeedValue[nIdx] * fZoomUpdateTime;
      }
      else
      {
			fZoomSpeed = 0.40f * fZoomMul;
	   }

      if (nZoomChangeType == 0)
      {
         fCurrentZoom += fZoomSpeed;
      }
      else
      {
         fCurrentZoom -= fZoomSpeed;
      }

      //Set Borders
      if (fCurrentZoom < fInitialZoom)
      {
         fCurrentZoom = fInitialZoom;
         bUpdateZoom = false;
      }
      if (fCurrentZoom > fZoomMax)
      {
         fCurrentZoom = fZoomMax;
         bUpdateZoom = false;
      }

      fZoomingTime += fZoomUpdateTime;
      //Update zoom
      if (bUpdateZoom)
      {
         //Recursion with controlled discrete time
         CallMethodIn("UpdateZoom", fZoomUpdateTime);
      }
   }

   public float GetBaseZoom()
   {
      return fInitialZoom;
   }
   protected boolean bUpdateZoom = false;

	protected float fZoomingTime;

	public float GetMaxZoom()
	{
		return fZoomMax;
	}
}//class ZoomerSniperSmooth
