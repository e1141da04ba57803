/**
 * Defines three lens flares through the FX builder. Each one sets a glow texture, a lens count,
 * fade, range and lens size, then an always camera-facing additive element with its own texture
 * and size. The v() calls after a property give its values.
 */
public class FXFlares extends FX
{
	FXFlares()
	{
		LensFlare("TestFlare2");
		Texture("FXTexFlaryGlow");
		Position();			v(0,0,0);
			// Eight lenses; this flare's element lasts 1 and is 85 in size.
			FlareLensCount(8);	FlareFade(100,100);	FlareRange(700,500);  FlareLensSize(55,55);
		Expl();		Duration(1);
			Texture("FlareTex");
			TextureRepeat(1);
			TowardsToCamera(_TRUE);
			BlendMode(_BLEND_ADDITIVE);
			Position();		v(0,0,0);
			Rotation();		v(0,0,0);
			Size();			v(85,85);
	
		LensFlare("TestFlare");
		Texture("FXTexFlaryGlow");
		Position();			v(0,0,0);
			// A single lens with a much larger first FlareRange value (450000) than the others,
			// and a bigger element (125).
			FlareLensCount(1); FlareFade(100,100);	FlareRange(450000,600);  FlareLensSize(75,75);
		Expl();		Duration(1);
			Texture("FlareTex2");
			TextureRepeat(1);
			TowardsToCamera(_TRUE);
			BlendMode(_BLEND_ADDITIVE);
			Position();		v(0,0,0);
			Rotation();		v(0,0,0);
			Size();			v(125,125);
				 
		    LensFlare("TestFlare3");  		
		Texture("FXTexFlaryGlow");				
		Position();			v(0,0,0);
			FlareLensCount(8);	FlareFade(100,100);	FlareRange(15000,1000);  FlareLensSize(225,225);
		// The only flare whose element lasts 1500 and has an alpha track: three values, 1, then
		// 0.3, then back to 1.
		Expl();		Duration(1500);
			Texture("FlareTex3");
			TextureRepeat(1);
			TowardsToCamera(_TRUE);
			BlendMode(_BLEND_ADDITIVE);
			Position();		v(0,0,0);
			Rotation();		v(0,0,0);
			Size();			v(100,100);	
			Alpha();        v(1);   v(0.3);   v(1);
	}
}
