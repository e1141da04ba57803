/**
 * Defines two camera-facing indicator sequences, blue and red, that differ only in texture, alpha
 * and text font. Both read the same screen-size fields and the m_sTextDyn key, so changing one of
 * those fields changes both sequences.
 */
public class FXPlayerNetIndicator extends FX
{
  static double _DURATION  = 1000.0;
  static float _HEIGHT=190;
  static float _SPOKEN_ADD_HEIGHT=40;
  String m_sTextDyn = "m_sText";
  int m_nFontSize = 24;
  float m_fMinScreenSize = 0.13f;
  float m_fMaxScreenSize = 0.135f;
  float m_fMinScreenSizeThreshold = 0.01f;
  float m_fMinSpokenScreenSize = 0.10f;


  FXPlayerNetIndicator()
  {
    //Blue
    Sequence("FXPlayerNetIndicatorBlue");
    SeqDuration(1000.0);
    Expl();

    // Each sequence holds one element whose Duration of 1000.0 matches its SeqDuration.
    Texture("IndicatorTEXBlueTransparent");
    Duration(1000.0);
    TowardsToCamera(1);
    Size();      v(160.0, 40.0);
    MinScreenSize(m_fMinScreenSize);
    MaxScreenSize(m_fMaxScreenSize);
    MinScreenSizeTreshold(m_fMinScreenSizeThreshold);
    CullOnMinScreenSizeTreshold(true);
    SymCoords(0);
    BlendMode(0);
    Position();  v(0, 0, 0);
    Rotation();  v(0, 0, 0);
    Alpha();     v(0.7f);
    TextDyn(m_sTextDyn);
    // Blue pairs the Verdana22 key with WarnockPro-Regular at 22, while red pairs the same key
    // with Verdana. The 22 passed here is not m_nFontSize, which is 24.
    TextFont("Verdana22", "WarnockPro-Regular", 22);
    TextBlendMode(1);

    //red
    Sequence("FXPlayerNetIndicatorRed");
    SeqDuration(1000.0);
    Expl();

    Texture("IndicatorTEXRedTransparent");
    Duration(1000.0);
    TowardsToCamera(1);
    Size();      v(160.0, 40.0);
    MinScreenSize(m_fMinScreenSize);
    MaxScreenSize(m_fMaxScreenSize);
    MinScreenSizeTreshold(m_fMinScreenSizeThreshold);
    CullOnMinScreenSizeTreshold(true);
    SymCoords(0);
    BlendMode(0);
    Position();  v(0, 0, 0);
    Rotation();  v(0, 0, 0);
    // Red is drawn at alpha 1.0, blue at 0.7.
    Alpha();     v(1.0f);
    TextDyn(m_sTextDyn);
    TextFont("Verdana22", "Verdana", 22);
    TextBlendMode(1);
  }
}
