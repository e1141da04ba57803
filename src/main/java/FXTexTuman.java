/**
 * Registers fourteen effect textures in the constructor, using the same Texture, File and Rect
 * call groups as FXTexPuszkaSmoke, with every file under FilePathInfo.TEXTURES_FX.
 */
public class FXTexTuman extends FXTexture
{
	FXTexTuman()
	{
		Texture			( "FXTexTuman" );
		File			( FilePathInfo.TEXTURES_FX + "CH_FX_Tuman.png" );
		// This is the only texture here registered with MultiRect and its six arguments instead of
		// Rect, so its region setup differs from the single-rectangle form used below.
		MultiRect		( 0, 0, 64, 64, 256, 256 );
		
		// From here on each PNG is named exactly after its texture.
		Texture	( "FXTexNewFire" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewFire.png" );
		Rect	( 0,0, 256,256 );

		// Region sizes differ per texture: the entries from FXTexNewFireEMP through
		// FXTexNewConcrete use 128 by 128, the rest 256 by 256.
		Texture	( "FXTexNewFireEMP" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewFireEMP.png" );
		Rect	( 0,0, 128,128 );

		Texture	( "FXTexNewSmoke" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewSmoke.png" );
		Rect	( 0,0, 128,128 );

		Texture	( "FXTexNewPart" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewPart.png" );
		Rect	( 0,0, 128,128 );

		Texture	( "FXTexNewWater" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewWater.png" );
		Rect	( 0,0, 128,128 );

		Texture	( "FXTexNewWaterGrenade" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewWaterGrenade.png" );
		Rect	( 0,0, 128,128 );

		Texture	( "FXTexNewConcrete" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewConcrete.png" );
		Rect	( 0,0, 128,128 );

		Texture	( "FXTexNewDirt" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewDirt.png" );
		Rect	( 0,0, 256,256 );

		Texture	( "FXTexNewDirtEMP" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewDirtEMP.png" );
		Rect	( 0,0, 256,256 );

		Texture	( "FXTexNewGround" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewGround.png" );
		Rect	( 0,0, 256,256 );

		Texture	( "FXTexNewPebbles" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewPebbles.png" );
		Rect	( 0,0, 256,256 );

		Texture	( "FXTexNewWood" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewWood.png" );
		Rect	( 0,0, 256,256 );

		Texture	( "FXTexNewRing" );
		File	( FilePathInfo.TEXTURES_FX + "FXTexNewRing.png" );
		Rect	( 0,0, 256,256 );

	}
}
