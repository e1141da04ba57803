/**
 * Registers seven effect textures when constructed, each as a group of three inherited calls:
 * Texture with a name, File with a PNG path under FilePathInfo.TEXTURES_FX, then Rect with a
 * region starting at the origin.
 */
public class FXTexPuszkaSmoke extends FXTexture
{
	FXTexPuszkaSmoke()
	{
		Texture			( "FXTexBlackSmoke" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_Ogon.png" );
		Rect			( 0, 0, 256, 256 );
	
		Texture			( "FXTexBlackSmoke2" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_Ogon2.png" );
		Rect			( 0, 0, 256, 256 );

		Texture			( "FXTexDamageSmoke" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_OgonBLACK.png" );
		Rect			( 0, 0, 256, 256 );

		Texture			( "FXTexDamageSmoke2" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_OgonBLACK2.png" );
		Rect			( 0, 0, 256, 256 );
	
		Texture			( "FXTexDustSmoke" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_Dust.png" );
		Rect			( 0, 0, 256, 256 );

		Texture			( "FXTexSteamSmoke" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_Para.png" );
		// Only this group uses a 128 by 128 region; the other six use 256 by 256.
		Rect			( 0, 0, 128, 128 );

		Texture			( "FXTexPuszkaSmoke" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_Kurzenie.png" );
		Rect			( 0, 0, 256, 256 );

	}
}
