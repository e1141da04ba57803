/**
 * Produces two sine offsets for a Lissajous-style motion, where X runs at the base frequency with
 * a phase of _fOffset degrees and Y runs _fOffsetMul times faster. SetAmpl starts a linear blend
 * of both amplitudes over _fAmplFade seconds, timed by the parent object's clock. Update must be
 * called each frame with the current time before GetSinX or GetSinY is read. Only the two timing
 * values are saved.
 */
class Lissajouxer implements ISaveGame
{

 boolean bUpdateWychyl = false;


 float _fAmplX = 50.0f;
 float _fAmplY = 20.0f;
 float _fOffset = 90.0f;
 float _fOffsetMul = 2.0f;

 float fFadeInInterval  = 1.0f;
 float fFadeOutInterval = 1.0f;

 float _fSinX = 0.0f;
 float _fSinY = 0.0f;

 float _fLastTime = 0.0f;
 float _fSinTime = 0.0f;

 float _fAmplFade;
 float _fPeriod = 0.5f;

 boolean bInterpAmpl = false;
 float   fInterpAmplStart = 0.0f;
 float   fInterpAmplXSrc = 0.0f;
 float   fInterpAmplYSrc = 0.0f;
 float   fInterpAmplXDst = 0.0f;
 float   fInterpAmplYDst = 0.0f;

 GameObject cGO = null;

 /**
  * cParent supplies GetTime for the amplitude blend, so it must be non-null before SetAmpl or
  * Update.
  */
 Lissajouxer(GameObject cParent, float fAmplX, float fAmplY, float fOffset, float fOffsetMul, float fPeriod, float fAmplFade)
 {
  cGO = cParent;
  Set(fAmplX, fAmplY, fOffset, fOffsetMul, fPeriod, fAmplFade);
 }

 void Set(float fAmplX, float fAmplY, float fOffset, float fOffsetMul, float fPeriod, float fAmplFade)
 {
  _fAmplX      = fAmplX;
  _fAmplY      = fAmplY;
  _fOffset     = fOffset;
  _fOffsetMul  = fOffsetMul;
  _fPeriod     = fPeriod;
  _fAmplFade   = fAmplFade;
 }

 void SetAmpl(float fAmplX, float fAmplY, float fTime)
 {
  bInterpAmpl = true;
  fInterpAmplXSrc = _fAmplX;
  fInterpAmplYSrc = _fAmplY;

  fInterpAmplXDst = fAmplX;
  fInterpAmplYDst = fAmplY;

  fInterpAmplStart = cGO.GetTime();
  // The blend starts from the current amplitudes, and fTime becomes its length.
  _fAmplFade = fTime;
 }

 void SetPeriod(float fPeriod)
 {
  _fPeriod = fPeriod;
 }

 float GetSinX()
 {
  return _fSinX;
 }
 float GetSinY()
 {
  return _fSinY;

 }

 void Update(float fNow)
 {
  // Phase time advances seven times faster than the given clock.
  float fDeltaTime = (fNow - _fLastTime) * 7.0f;
  float fTime = _fSinTime;

  float fDelta = cGO.GetTime() - fInterpAmplStart;
  if (fDelta < _fAmplFade)
  {
   // E.g. source 50, target 20, fade 2 s and 1 s elapsed give 35; after the fade the target is
   // used.
   fDelta /= _fAmplFade;
   _fAmplX = fInterpAmplXSrc + (fInterpAmplXDst - fInterpAmplXSrc) * fDelta;
   _fAmplY = fInterpAmplYSrc + (fInterpAmplYDst - fInterpAmplYSrc) * fDelta;
  }
  else
  {
   _fAmplX = fInterpAmplXDst;
   _fAmplY = fInterpAmplYDst;
   bInterpAmpl = false;
  }

  // Angles are in degrees, e.g. time 0.125, period 0.5 and offset 90 give 180, so sine 0.
  float fFracX = 360.f * fTime / _fPeriod + _fOffset;
  _fSinX = _fAmplX * (float)Math.sin(3.14159265f * fFracX / 180.0f);

  float fFracY = 360.f * fTime / _fPeriod;
  // With _fOffsetMul 2, Y completes two cycles per X cycle.
  _fSinY = _fAmplY * (float)Math.sin(_fOffsetMul * 3.14159265f * fFracY / 180.0f);

  // The sines above used the time from before this step, so they lag by one step.
  _fSinTime += fDeltaTime;
  _fLastTime = fNow;
 }

 public void SGSaveChunk(FileChunk cFC)
 {
   cFC.SaveFloat(_fLastTime);
   cFC.SaveFloat(_fSinTime);
 }

 public void SGLoadChunk(FileChunk cFC)
 {
   _fLastTime = cFC.LoadFloat();
   _fSinTime = cFC.LoadFloat();
 }

 public void SGUpdate(){;}
}
