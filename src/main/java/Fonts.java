/**
 * Keeps a static list of font descriptions and loads them into a module on demand. Each
 * description is appended by AddFont, and the default font is tracked as an index into the list.
 * Init loads every listed font into a module once for each new module. RemoveFont releases a font
 * from the module and shifts the default index so it keeps pointing at the same entry.
 */
public class Fonts
{
	static final String FONT_MSSANSSERIF_08			= "MSSansSerif8";
	static final String FONT_MSSANSSERIF_10			= "MSSansSerif10";
	static final String FONT_MSSANSSERIF_12			= "MSSansSerif12";

	static final String s_sMainFontFamily = "WarnockPro-Regular"; //Wersja ogólna
	static final String s_sGameFontFamily = "WarnockPro-Regular"; //Wersja ogólna
	static final String s_sBoldFontFamily = "WarnockPro-BoldCapt";

  /**
   * Shared by every Fonts instance, so each constructor call appends another entry.
   */
  static java.util.Vector		m_vFonts = new java.util.Vector();
  static int								m_nDefaultFont = -1;

  Fonts()
  {
	  AddFont(FONT_MSSANSSERIF_08			, s_sMainFontFamily		, 8	);
	  SetDefaultFont(FONT_MSSANSSERIF_08);
  }
  
  Module m_cModule=null;
  
  void Init(Module module)
  {
	  // The same module is not loaded twice; for a null module, m_cModule is cleared and an error
	  // is logged.
	  if(m_cModule==module) return;
	  
	  m_cModule=module;
	  
	  if(m_cModule==null)
	  {
		  GameObject.CrashLog("[Font:AddFont] error: m_cModule==null");
		  return;
	  }

	  for(int i = 0; i < m_vFonts.size(); i++)
  	{
  		Font cFont = (Font)m_vFonts.elementAt(i);
  		m_cModule.LoadFont(cFont.m_sFontID, cFont.m_sTTFName, cFont.m_iHeight, cFont.m_nStyle, cFont.m_sFormatFile, cFont.m_bOldHeightMeasurement);
  	}
  }
  
  static void AddFont(String sFontID, String sTTFName, int iHeight)
  {
	  AddFont(sFontID, sTTFName, iHeight, 0);
  }

  static void AddFont(String sFontID, String sTTFName, int iHeight, int nStyle)
  {
	  AddFont(sFontID, sTTFName, iHeight, nStyle, null, false);
  }
  
  static class Font
  {
  	String     						m_sFontID = null;
  	String								m_sTTFName = null;
  	int                   m_iHeight = -1;
  	int										m_nStyle = 0;
  	String								m_sFormatFile=null;
  	boolean								m_bOldHeightMeasurement = false;
  }
  static void AddFont(String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile, boolean bOldHeightMeasurement)
  {
    Font cFont = new Font();
    cFont.m_sFontID = sFontID;
    cFont.m_sTTFName = sTTFName;
    cFont.m_iHeight = iHeight;
    cFont.m_nStyle = nStyle;
    cFont.m_sFormatFile=sFormatFile;
    cFont.m_bOldHeightMeasurement = bOldHeightMeasurement;
    m_vFonts.addElement(cFont);
  }

  void RemoveFont(String sFontID)
  {
	  m_cModule.ReleaseFont(sFontID);
    int nInd = GetFontVectorInd(sFontID);
    m_vFonts.removeElementAt(nInd);
    // Removing a font below the default shifts the default down: with the default at 3, removing
    // index 1 gives 2, and removing index 3 gives -1.
    if(nInd < m_nDefaultFont)
      m_nDefaultFont--;
    else if(nInd == m_nDefaultFont)
      m_nDefaultFont = -1;
  }

  void SetDefaultFont(String sFontId)
  {
    for(int i = 0; i < m_vFonts.size(); i++)
    {
  	  Font cFont = (Font)m_vFonts.elementAt(i);
      if(cFont.m_sFontID.equals(sFontId))
      {
        m_nDefaultFont = i;
        break;
      }
    }
  }

  static String GetDefaultFont()
  {
    int nFont = m_nDefaultFont;
    // An index out of range falls back to entry 0; for example -1 with two fonts returns the first
    // ID, and an empty list returns null.
    if(nFont < 0  ||  nFont >= m_vFonts.size())
      nFont = 0;
    if(m_vFonts.size() > 0)
    {
  	  Font cFont = (Font)m_vFonts.elementAt(nFont);
      return cFont.m_sFontID;
    }
    return null;
  }

  static int GetFontVectorInd(String sFontInd)
  {
    // Returns the first entry with a matching ID, so a duplicate ID further down the list is never
    // found.
    for(int i = 0; i < m_vFonts.size(); i++)
    {
  	  Font cFont = (Font)m_vFonts.elementAt(i);
  	  if(cFont.m_sFontID.equals(sFontInd))
        return i;
    }

    return -1;
  }

  void UIStaticSetFont(UIStatic cStatic, String sFontID)
  {
    cStatic._SetFont(GetProperFont(sFontID));
  }
	
	String GetProperFont(String sFontID)
	{
		return sFontID;
  }
}
