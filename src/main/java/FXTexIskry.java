/**
 * Registers four spark sheets, each from its own file with the same MultiRect values
 * 0,0,128,128,512,256. It also registers one single spark with a 0,0,32,32 Rect.
 */
public class FXTexIskry extends FXTexture
{
  FXTexIskry()
    {
			Texture("FXTexIskry");
			File("Data/Textures/FX/CH_FX_Iskry.png");
      MultiRect(0,0,128,128,512,256);
			Texture("FXTexIskry2");
			File("Data/Textures/FX/CH_FX_Iskry2.png");
      MultiRect(0,0,128,128,512,256);
			Texture("FXTexIskry3");
			File("Data/Textures/FX/CH_FX_Iskry3.png");
      MultiRect(0,0,128,128,512,256);
			Texture("FXTexIskry4");
			File("Data/Textures/FX/CH_FX_Iskry4.png");
      MultiRect(0,0,128,128,512,256);
      Texture("FXTexIskra");
			File("Data/Textures/FX/CH_FX_Iskra.png");
      Rect(0,0,32,32);
		} // END OF FXTex
}
