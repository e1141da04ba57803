/**
 * Registers seven named textures, each as a Texture name followed by its image file and rectangle.
 * Five of them read FZ_slady_PS.png, and four of those share the rectangle 0,0,32,32, so they draw
 * the same image area.
 */
public class FXTexArmorAmmo extends FXTexture
{
  FXTexArmorAmmo()
    {
			Texture("FXTexArmorBulletEnergy");
      File("Data/Textures/FX/FZ_slady_PS.png");
      Rect(0,0,32,32);
			Texture("FXTexArmorBulletLarge");
      File("Data/Textures/FX/FZ_slady_PS.png");
      Rect(0,0,32,32);
			Texture("FXTexArmorBulletSmall");
      File("Data/Textures/FX/FZ_slady_PS.png");
      // BulletSmall alone takes a different area of that image.
      Rect(64,64,128,128);
			Texture("FXTexNewSpark");
      File("Data/Textures/FX/FXTexNewSpark.png");
      Rect(0,0,32,32);
			Texture("FXTexNewSparks");
      File("Data/Textures/FX/FXTexNewSparks.png");
      Rect(0,0,128,128);
			Texture("FXTexArmorHEX");
      File("Data/Textures/FX/FZ_slady_PS.png");
      Rect(0,0,32,32);
			Texture("FXTexArmorRocket");
      File("Data/Textures/FX/FZ_slady_PS.png");
      Rect(0,0,32,32);
		} // END OF FXTex
}
