/*
 * Screen sprite whose drawing, texture, font, input and video calls are native. The Java code adds
 * helpers on top. GetTextJustify greedily wraps words to a width and records the line count in a
 * static shared by all sprites, and DisplayTextJustify shows that text as multiline.
 * DisplayTextFitSizeWithMargin resizes the sprite to its text, and ShowObjectName draws a label
 * with name, position and size on tall sprites.
 */
import java.util.StringTokenizer;

public class Sprite extends GameObject
{
public native boolean HasTexture(); 
public native boolean IsVisible(); 
public native boolean IsActuallyVisible(); 
public native void Hide();	
public native void CallOnFrameWhileHidden(boolean bCall);
public native void Show();	
public native Vector GetPos();	
public native void SetRotation(float fRotation);
public native float GetRotation();
public native void SetPos(Vector vPos);	
public native void SetRelativePos(Vector vPos);
public native Vector GetSize();	
public String GetSizeString() { return GetSize().toString(); }
public String GetPosString() { return GetPos().toString(); }
public native void SetSize(Vector vSize);
public native void AddChild(Sprite cChild);
public native void DetachFromParent(); 
public native int AddTexture(String sFileName);
public native int AddTexture(String sFileName,boolean bMipMaps,boolean bSetFilter);
public native int AddTexture(String sFileName,boolean bMipMaps,boolean bSetFilter,int nFilterMethod);
public native boolean SetBackground(String sFileName);
public native void ReleaseBackground();
public native void SetBackgroundAlpha(float fAlpha);
public native float GetBackgroundAlpha();
public native int GetBackgroundWidth();
public native int GetBackgroundHeight();
public native boolean SetTexture(int nTexture,Rect rCoords);
public native void SetTextureCoords(Rect rCoords);	
public native boolean SetFrameTexture(int nTexture,Rect rCoords, int nFramesX, int nFramesY);	
public native void SetFrameTextureCoords(Rect rCoords, int nFramesX, int nFramesY);	
public native void SetNoTexture();
public native void ReleaseTexture(int nTexture);	
public native float GetTextureWidth(int nTexture);
public native float GetTextureHeight(int nTexture);
public native void ProcessKb(boolean bProcess);
public native void ProcessMouse(boolean bProcess);
public native void ProcessJoy(boolean bProcess);
public native boolean ProcessingKb();
public native boolean ProcessingMouse();
public native boolean ProcessingJoy();
public native void MoveTop();
public native boolean SetFont(String sFont);
public native String GetFont();
public native void SetFontScale(float fScale);
public native float GetFontScale();
public native void SetFontCharactersShiftV(float fShift);
public native void DisplayText(String sText);
public native void DisplayTextFromKeyCode(int nKeyCode);
public native Vector GetTextExtent(String sText);
public native Vector GetTextExtent();
public native void ChangeFontCharMapping(String sFont,char cChar,boolean positive,int mappedChar);
public native void SetTextColor(float fR, float fG, float fB, float fA);

static float _FORCED_TEXT_COLOR_R		= 0.11328125f;
static float	_FORCED_TEXT_COLOR_G	= 0.1640625f;
static float	_FORCED_TEXT_COLOR_B	= 0.19140625f;

/**
 * The vector's x, y and z become red, green and blue, and alpha is fixed at 1.
 */
public void SetTextColorV(Vector color)		{ SetTextColor(color.fX, color.fY, color.fZ, 1.0f); }

public native void SetAlpha(float fAlpha);
public native float GetAlpha();
public native void SetColor(float fR, float fG, float fB);	
public native Vector GetColor();
public native void SetTextPos(float fX, float fY);
public native Vector GetTextPos();
public native void SetTextPosFlags(int nFlags);
public native String[] GetTextLines(String sText);
public native int[] GetTextBreakings(String sText,float fLineSize);

int[] aTmpTab = new int[512];
public int[] GetTextBreakingsJava(String sText,float fLineSize)		{ CrashLog("!!!!!!!!!!!!!! Sprite.GetTextBreakingsJava() TEJ METODY JUZ NIE MA UZYJ GetTextLines(String sText)\n"); return null; }

public native Vector GetMousePos();
public native void CaptureMouse();
public native void ClearCaptureMouse();
public native boolean CanProcessCapturedMouse();
public native void ProcessCapturedMouseMove(boolean bProcess);
public native void PlayAVI(String sFileName,int nFlags);
public native void StopAVI();
public native void SetBlendingMode(int nMode);

void DisplayTextFitSize(String sText)		{ DisplayTextFitSizeWithMargin(sText, new Vector()); }
/**
 * The text is measured, the margin is added on both sides and the sprite is resized. The text is
 * then displayed again at the new size. For example, a 120×20 extent with a 5×3 margin gives a
 * 130×26 sprite.
 */
void DisplayTextFitSizeWithMargin(String sText, Vector vMargin)
	{
	DisplayText(sText);
	Vector vTextSize = GetTextExtent(sText);
	vTextSize.fX += 2 * vMargin.fX;
	vTextSize.fY += 2 * vMargin.fY;
	SetSize(vTextSize);
	DisplayText(sText);
	}

public final native void MaskSetPosition(float fX, float fY);
public final native void MaskSetRotation(float fRotation);
public final native void MaskSetScale(float fX, float fY);
// return texture_id
public final native int AddMask(String sFileName);
public final native boolean SetMask(int nTexture, Rect rCoords);

public final native void SetSpriteMaterial(String sMaterial);
public final native void SetBackgroundMaterial(String sMaterial);
public final native void SetTextMaterial(String sMaterial);

static final int _MOVIE_MODE_FITTOSPRITE = 0;
static final int _MOVIE_MODE_CENTER = 1;
static final int SMOOTH = 0;
static final int ADD = 1;


public int DisplayTextJustify(String sText, float fMaxLineWidth)
	{
	String sTextToDisplay = GetTextJustify(sText, fMaxLineWidth);
	SetTextPosFlags(ESpriteText.MULTILINE);
	DisplayText(sTextToDisplay);
	// This is the static count just written by GetTextJustify. It is shared by all sprites, so it
	// is only meaningful right after that call.
	return m_nLineCnt;
	}
	
public String GetTextJustify(String sText, float fMaxLineWidth)
	{
	float fLine = 0;
	String sResult = "";
	int nLineCnt = 0;
	// With delimiters returned, each space is its own token. The spaces are measured and can cause
	// a wrap like words.
	StringTokenizer cTokenizer = new StringTokenizer(sText, " ", true);
	while (cTokenizer.hasMoreTokens())
		{
		String sNextToken = cTokenizer.nextToken();
		float fWordWidth = GetTextExtent(sNextToken).fX;
		// A wrap happens only when the line already has content, so a word wider than
		// fMaxLineWidth still sits alone on its own line.
		if (fLine + fWordWidth > fMaxLineWidth && fLine > 0)
			{
			sResult += "\n";
			fLine = 0;
			}
		
		// A space that would start a line is not added to the text.
		if (fLine > 0 || !sNextToken.equals(" "))
			{
			sResult += sNextToken;
			}
		
		// The count goes up on the first token of each line. For example, with width 100 and
		// tokens "aaa"(60), " "(10), "bbb"(60), "bbb" would reach 130, so it wraps: the result is
		// "aaa \nbbb" with 2 lines. An empty text gives "" and 0.
		if (fLine == 0)	nLineCnt++;
		fLine += fWordWidth;
		}
	m_nLineCnt = nLineCnt;
	return sResult;
	}


/**
 * This is a static, so it holds the line count of the most recent GetTextJustify call on any
 * sprite.
 */
static int m_nLineCnt = 1;

void ShowObjectName()
	{
	// The label appears only on sprites at least 600 units tall. String.valueOf turns a null name
	// into "null".
	if (GetSize().fY >= 600)
		{
		SetFont(Fonts.GetDefaultFont());
		SetTextPosFlags(ESpriteText.HORIZ_RIGHT);
		SetTexture(AddTexture("er_t_white.png"),new Rect(0,0,1,1));
		SetAlpha(0.4f);
		DisplayText(new StringBuffer(String.valueOf(GetName())).append(" ").append(GetPos().toString()).append(" ").append(GetSize().toString()).toString());
		}
	}

}
