/**
 * Stepped zoom. The current step index is static, so every instance shares it and it carries over
 * between levels.
 */
public class ZoomerSniperStep extends Zoomer
{
	public float [] aZoomFactors = new float [] {2.5f, 2.5f, 2.5f, 2.5f};
	static protected int nCurrentZoomIdx = 0;

	String sZoomInSound = "Data/Sounds/Weapon/zoomIn.wav";
	String sZoomOutSound = "Data/Sounds/Weapon/zoomOut.wav";

   ZoomerSniperStep()
   {
      eAimingType = 3;
		Reset();
   }

	/**
	 * Restores the zoom from the shared index, so the previous step survives a reset.
	 */
	public void Reset()
	{
		//Set truth value of fCurrentZoom to set from level to level
		fCurrentZoom = aZoomFactors[nCurrentZoomIdx];
	}//Reset()

   public void AddZoom(float fZoomChange)
   {
      // A zero change does nothing.
      if (fZoomChange > 0)
      {
         //Start zoom/unzoom
         StartZoomChange((byte)0);
      }
      if (fZoomChange < 0)
      {
         //Start zoom/unzoom
         StartZoomChange((byte)1);
      }
   }

   public void StartZoomChange(byte nZoomType)
   {
      //Start zoom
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
			// The index only moves while there is a sound emitter. Without one, the zoom level
			// stays where it is.
			if (nZoomType == 0 && nCurrentZoomIdx < aZoomFactors.length - 1)
			{
				nCurrentZoomIdx++;
				cSpeaker.AttachOneShotSound(sZoomInSound);
			}
			else if (nZoomType == 1 && nCurrentZoomIdx > 0)
			{
				nCurrentZoomIdx--;
				cSpeaker.AttachOneShotSound(sZoomOutSound);
			}
      }

     	fCurrentZoom = aZoomFactors[nCurrentZoomIdx];
   }

	public float GetBaseZoom()
	{
		return aZoomFactors[0];
	}

	public float GetMaxZoom()
	{
		return aZoomFactors[aZoomFactors.length - 1];
	}

}//class ZoomerSniperStep
