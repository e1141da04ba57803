/**
 * Builder of the visual effects that ExecuteFX and ExecuteParticleSystem start. The engine creates
 * each FX* class once when it sets up its effect system; the constructor declares the effects
 * with these calls, each of which configures the item opened last: a sequence (Sequence, then one
 * layer per Expl()), a trace decal, a particle system with its particles, or a lens flare. A
 * property call such as Position() or Size() is followed by its key values, v(..) or vDyn(..),
 * from the start to the end of the layer's life. Drawing them is the engine's work.
 */
public class FX
{
	/**
	 * For the int flag arguments, such as EmiterContinuous or TowardsToCamera.
	 */
	static final int _FALSE = 0;
	static final int _TRUE = 1;

	/**
	 * Blend modes of BlendMode and ParticleTrailBlendMode: 0 blends by alpha, 1 adds the colour
	 * (the same numbers as Sprite.SMOOTH and Sprite.ADD); _BLEND_DEFAULT keeps the engine's own
	 * choice for the item.
	 */
	static final int _BLEND_DEFAULT = -1;
	static final int _BLEND_ALPHABLEND = 0;
	static final int _BLEND_ADDITIVE = 1;

	/**
	 * Force of ParticleForce(int): the particles fall with gravity.
	 */
	static final int _GRAVITY = 1;

	/**
	 * Particle types of Particle(int): 1 a sprite, 2 a sprite that draws a trail.
	 */
	static final int _PTYPE_TRAIL = 2;

	// what is being declared
	native void Sequence(String sName);
	/**
	 * Each call configures the item opened last, so order matters: open a sequence, then each
	 * Expl() layer, then that layer's properties.
	 */
	native void SeqDuration(double fTime);
	native void Expl();
	native void Delay(float fTime);
	native void Duration(double fTime);
	native void Trace(String sName);
	native void TraceClipped(String sName);
	native void TraceProjected(String sName);
	native void LensFlare(String sName);
	native void Blind(String sName);

	// look of the current layer
	native void Texture(String sTextureName);
	native void BlendMode(int nMode);
	native void TowardsToCamera(int nTowards);
	native void DrawPriority(int nPriority);
	native void TextureRepeat(float fRepeat);
	native void SymCoords(int nSym);
	native void MinScreenSize(float fSize);
	native void MaxScreenSize(float fSize);
	native void MinScreenSizeTreshold(float fSize);
	native void CullOnMinScreenSizeTreshold(boolean bCull);
	native void TextDyn(String sFieldName);
	native void TextFont(String sFont, String sFont2, int nSize);
	native void TextBlendMode(int nMode);

	// animated properties, each followed by its key values
	native void Position();
	/**
	 * A property takes its key values from the v or vDyn calls that follow it, up to the next
	 * property call.
	 */
	native void RandomPosition();
	native void Rotation();
	native void RandomRotation();
	native void RandomRotationFactor(float fMin, float fMax);
	native void RandomAnimRotation();
	native void Size();
	native void RandomSize();
	native void RandomAnimSize();
	native void Alpha();
	native void BlindColor();
	/**
	 * One to four components per key, as many as the property needs.
	 */
	native void v(double fA);
	native void v(double fA, double fB);
	native void v(double fA, double fB, double fC);
	native void v(double fA, double fB, double fC, double fD);

	/**
	 * Key values read from fields of the object that runs the effect, by field name.
	 */
	native void vDyn(String sA, String sB);
	native void vDyn(String sA, String sB, String sC);

	// tails of the layer
	native void ParticleTail();
	native void TailRepeat(float fRepeat);

	// particle systems
	native void ParticleSystem(String sName);
	native void EmiterSize(float fX, float fY);
	native void EmiterLifeTime(float fTime);
	native void EmiterParticleCount(int nCount);
	native void EmiterContinuous(int nContinuous);
	native void ParticleDirVariation(float fH, float fV);
	native void ParticleVelocity(float fVelocity);
	native void ParticleRandomVelocity(float fMin, float fMax);
	native void ParticleLifeTime(float fTime);
	native void ParticleMass(double fMass);
	native void ParticleForce(int nForce);
	/**
	 * The int form takes a named force such as _GRAVITY; this form takes a fixed force vector.
	 */
	native void ParticleForce(Vector vForce);
	native void ParticleTrailLength(int nLength);
	native void ParticleTrailWidth(float fWidth);
	native void ParticleTrailTexture(String sTextureName);
	native void ParticleTrailBlendMode(int nMode);
	native void ParticleTrace(String sTraceName);
	native void ParticleTraceLinkToObject(int nLink);
	/**
	 * Adds one particle kind to the current particle system; _PTYPE_TRAIL makes it draw a trail.
	 */
	native void Particle(int nType);

	// lens flares
	native void FlareLensCount(int nCount);
	native void FlareLensSize(float fMin, float fMax);
	native void FlareRange(float fMin, float fMax);
	native void FlareFade(float fIn, float fOut);
}
