/**
 * Registers three textures that all read the same 0,0,256,256 area of CH_FX_Grzeb1.png, so they
 * draw identically.
 */
public class FXTexGrzebienP extends FXTexture
{
  FXTexGrzebienP()
    {
			Texture("FXTexGrzebienPistol");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienPistolHeavy");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienSilenced");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
    } // END OF FXTex
}
