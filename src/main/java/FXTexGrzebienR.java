/**
 * Registers nine textures. Seven read the 0,0,256,256 area of CH_FX_Grzeb1.png, the same area used
 * in FXTexGrzebienP.
 */
public class FXTexGrzebienR extends FXTexture
{
  FXTexGrzebienR()
    {
			Texture("FXTexGrzebienRifleShort");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienRifleShortSilenced");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
      Texture("FXTexGrzebienRifle");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienRifleHeavy");
			// RifleHeavy alone reads CH_FX_Grzeb2.png.
			File("Data/Textures/FX/CH_FX_Grzeb2.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienRifleSniper");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienRifleSniperHeavy");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
			Texture("FXTexGrzebienWalker1");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
      Texture("FXTexGrzebienBok");
			// Bok reads tfxnGunFire1.PNG with the rectangle 0,0,256,128, the same file and area as
			// FXTexOdrzut.
			File("Data/Textures/FX/tfxnGunFire1.PNG");
      Rect(0,0,256,128);
      Texture("FXTexGrzebienRobot");
			File("Data/Textures/FX/CH_FX_Grzeb1.png");
      Rect(0,0,256,256);
    } // END OF FXTex
}
