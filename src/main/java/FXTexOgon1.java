/**
 * Registers FXTexOgon1 from CH_FX_ogony.png and FXTexOdrzut from tfxnGunFire1.PNG, whose
 * 0,0,256,128 area FXTexGrzebienBok also uses.
 */
public class FXTexOgon1 extends FXTexture
{
  FXTexOgon1()
    {
			Texture("FXTexOgon1");
			File("Data/Textures/FX/CH_FX_ogony.png");
      Rect(0,0,128,128);
			Texture("FXTexOdrzut");
			File("Data/Textures/FX/tfxnGunFire1.PNG");
      Rect(0,0,256,128);
		} // END OF FXTex
}
