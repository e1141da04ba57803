/**
 * Hands whose mesh has one swappable charge material. OnCreate finds that material's ID, and
 * SetChargeMaterial swaps in one of nine digit materials from the nDigitSet set. When cloaking or
 * thermovision is switched off, the remembered choice is applied again.
 */
public class FPPHandsPlasma extends FPPHands
{ 
       int nChargeMaterial = -1;
       static int nChargeMaterialsCount = 9;
       static String sChargeMatPrefix = "Dzialo3Ammo0";

	   FPPHandsPlasma()
	   {                                            
		   super();
	       MeshName = "Data/Meshes/player/plasma.3DA";      
   	       nDigitSet = Precache._PREMAT_DIGIT_PLASMA;
	   }
       
       public void  OnCreate()
       {   
              super.OnCreate();    
            
  	      // Runs after the base OnCreate; this is the material that ReplaceOriginalMaterial later
  	      // overwrites.
  	      nChargeMaterial = MaterialGetID(sChargeMatPrefix + "0_SI.mat");
       }

       int m_nCurChargeMaterialID = -1;


       void SetChargeMaterial(int nMat)
       {
	   // Valid indexes are 0 to 8, so the initial -1 returns here with no effect.
	   if (nMat<0 || nMat>=nChargeMaterialsCount) return;
           int iMat = Precache.GetDigitMat(nDigitSet, nMat);
	   if (iMat>-1)
	   {
	       m_nCurChargeMaterialID = nMat;
	       // While cloaking or thermovision is on, only the index is stored; the swap waits for
	       // the setters below.
	       if (!m_bCloakingOn && !m_bTermovisionOn) ReplaceOriginalMaterial(nChargeMaterial, iMat);
	   }
       }

       public void SetCloaking(boolean bOn)
       {
	   super.SetCloaking(bOn);
	   // Example: charge 3 is set while cloaked, and SetCloaking(false) then applies digit
	   // material 3.
	   if (!bOn) SetChargeMaterial(m_nCurChargeMaterialID); 
       }
       public void SetTermovision(boolean bOn)
       {
	   super.SetTermovision(bOn);
	   if (!bOn) SetChargeMaterial(m_nCurChargeMaterialID); 
       }

}
