/**
 * Applies one min/max range to the shot sounds of every armed NewAIHuman, to the static scream
 * fade and mute distances, and to every VehicleBlitz's sound loop.
 */
public class act_SetSoundRange  extends Action {
    
    // sound sreaming range
    public float fMin = 1000;
    public float fMax = 4000;
    
    public act_SetSoundRange()
	{
		sEditorComment = "zmienia zasiegi slyszalnosci SI i Blitzow";
	}
	
	public void InvokeAction()
	{
		GameObject cAI[] = GameObject.GetObjectsOfClass("NewAIHuman");
		for (int i = 0; i < cAI.length; i++)
			if ((cAI[i] != null)&&(cAI[i] instanceof NewAIHuman))
			{
				if(((NewAIHuman)cAI[i]).ActiveWeapon!=null)
				{
					((NewAIHuman)cAI[i]).ActiveWeapon.fMinShootSound = fMin;
					((NewAIHuman)cAI[i]).ActiveWeapon.fMaxShootSound = fMax;
				}
				// These are static values, rewritten once for each human found; with no humans
				// they stay unchanged. The casts truncate, so 1000.9 becomes 1000.
				NewAIHuman.SCREEM_STARTFADING_DISTANCE = (int)fMin;
				NewAIHuman.SCREEM_MUTE_DISTANCE = (int)fMax;
			}
		GameObject cVeh[] = GameObject.GetObjectsOfClass("VehicleBlitz");
                for (int i = 0; i < cVeh.length; i++)
                        if ((cVeh[i] != null)&&(cVeh[i] instanceof VehicleBlitz))
                        {
                                ((VehicleBlitz)cVeh[i]).m_fSoundLoopMin = fMin;
                                ((VehicleBlitz)cVeh[i]).m_fSoundLoopMax = fMax;
                        }
	}
}
