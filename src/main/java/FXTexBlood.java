/**
 * Registers four blood textures, each from its own image file. Two use Rect, and two use
 * MultiRect, which takes six values instead of four.
 */
public class FXTexBlood extends FXTexture
{
  FXTexBlood()
    {
			Texture("FXTexBlood");
			File("Data/Textures/FX/CH_FX_TrafienieWrog1.png");
			Rect(0,0,128,128);
			Texture("FXTexMultiblood");
			File("Data/Textures/FX/CH_FX_Multiblood.png");
			MultiRect(0,0,128,128,256,256);
			Texture("FXTexBloodCloud");
			File("Data/Textures/FX/blood_haze_small.png");
			MultiRect(0,0,128,128,512,512);
			Texture("FXTexBloodClose");
			File("Data/Textures/FX/blood_bayonet.png");
			Rect(0,0,256,256);
		} // END OF FXTex
}
