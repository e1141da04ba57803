/**
 * Right-aligned scrolling text console with five rows, plus three debug rows below them when
 * m_bDebugMode is set. OnCreate builds one text sprite per row, stacked 20 pixels apart near the
 * top-right of the screen, and activates the console on the module. AddText appends to aTexts
 * while the console is active, dropping the oldest line when the buffer is full, and then redraws.
 * Every call to AddText also schedules HideFirstRow six seconds later, which shifts the rows up
 * and lowers the visible count. DrawDo writes all five stored texts into the sprites but shows
 * only the first nActualPos rows.
 */
public class HUDConsole extends HUDComponent 
{
	String sTextureName = "Data/Textures/console.png";

	int nArraySize = 5;
	String aTexts[] = null;
	String aDebugTexts[] = null;
	/**
	 * Count of rows in use, from 0 to nArraySize; DrawDo shows exactly this many row sprites.
	 */
	int nActualPos = 0;
	
	int nSprSizeX = 120;
	int nSprSizeY = 20;

	Sprite [] aSprites = null;
	Sprite [] aSpritesDebug = null;
	
	// Debug Mode
	public boolean  m_bDebugMode = true;

	int nYSpace=2;
	int nStartPos = 5;
	/**
	 * Seconds after each AddText before HideFirstRow runs.
	 */
	int nHideTxtTime = 6;
	
	public void OnCreate()
	{
		Log("[HUDConsole.OnCreate]: Creating HUDConsole \n");
		super.OnCreate();
		
		
		// On a 1920-wide screen, x = 1920 - 120 - 15 = 1785, and the sprites sit 5 pixels further
		// right at 1790. y = 64 + 20/2 = 74.
		nHUDCompPosX = GetScreenWidth() - nSprSizeX - 15;
		nHUDCompPosY = 64 + (nSprSizeY / 2);
		nHUDCompWidth = 512;
		nHUDCompHeight = 128;
		
		aTexts = new  String [nArraySize];
		aSprites = new Sprite [nArraySize]; 
		
		for (int i = 0; i < nArraySize; i++)
		{
			aSprites[i] = (Sprite) CreateObject("Sprite");
			aSprites[i].SetNoTexture();
			aSprites[i].ProcessMouse(false);
			aSprites[i].SetFont(ChromeFonts.FONT_HUD_BIGGER);
			aSprites[i].SetFontScale(0.867f);
			aSprites[i].SetTextPosFlags(ESpriteText.HORIZ_RIGHT);
			aSprites[i].SetTextColor(vFontColor.fX,vFontColor.fY,vFontColor.fZ,1.0f);
			aSprites[i].SetSize(new Vector(nSprSizeX,nSprSizeY,0.0f));
			// Row i sits at y = 74 + 5 + i*20, so rows 0 to 4 span y 79 to 159.
			aSprites[i].SetPos(new Vector(nHUDCompPosX + 5 ,(nHUDCompPosY + nStartPos) + (i * (nSprSizeY)),0.0f));
			aSprites[i].MoveTop();
			AddSprite(aSprites[i]);
		}
		
		aSpritesDebug = new Sprite [3];
		aDebugTexts = new  String [aSpritesDebug.length];
		
		// The debug sprites and texts are filled only when debug mode is on; otherwise the array
		// entries stay null.
		for (int i = 0; i < aSpritesDebug.length && m_bDebugMode; i++)
		{
			aDebugTexts[i] = " ";
			aSpritesDebug[i] = (Sprite) CreateObject("Sprite");
			aSpritesDebug[i].SetNoTexture();
			aSpritesDebug[i].ProcessMouse(false);
			aSpritesDebug[i].SetTextColor(255,255,255,1.0f);
			aSpritesDebug[i].SetSize(new Vector(nSprSizeX,nSprSizeY,0.0f));
			// Debug rows start two row slots below the console, so debug row 0 is at 79 + 7*20 =
			// 219.
			aSpritesDebug[i].SetPos(new Vector(nHUDCompPosX + 5 ,(nHUDCompPosY + nStartPos) + ((i + nArraySize + 2 ) * (nSprSizeY)),0.0f));
			aSpritesDebug[i].MoveTop();
			AddSprite(aSpritesDebug[i]);		
		}
		
		for (int j = 0; j < nArraySize ; j++)
		{
			// Placeholder text that stays hidden while nActualPos is 0.
			aTexts[j] = "yo !";
		}
		
		ActivateOnModule();
		Log("[HUDConsole.OnCreate]: Creating HUDConsole DONE. \n");
	}
	 	
	public void OnDestroy()
	{
		super.OnDestroy();
		
		aTexts = null;
		aDebugTexts = null;
		
		for (int i = 0; i < nArraySize; i++)
		{
			RemoveSprite(aSprites[i]);
			aSprites[i].delete();
			aSprites[i] = null;
		}
		aSprites = null;
		
		for (int i = 0; i < aSpritesDebug.length; i++)
		{
			RemoveSprite(aSpritesDebug[i]);
			aSpritesDebug[i].delete();
			aSpritesDebug[i] = null;
		}
		aSpritesDebug = null;
		
	}
		
	public void Activate()
	{
		super.Activate();
		Draw();
		
	}
	
		
	public void Deactivate()
	{
		super.Deactivate();
				
		for (int i = 0; i < nArraySize; i++)
		{
			aSprites[i].Hide();
		}
	
		for (int i = 0; i < aSpritesDebug.length && m_bDebugMode; i++)
		{
			aSpritesDebug[i].Hide();
		}
	}
		
		
	public void DrawDo()
	{
		
		SetTexts();
		// Only rows below nActualPos are shown here; rows from nActualPos up are not touched.
		for (int i = 0; i < nActualPos ; i++)
		{
			aSprites[i].Show();
		}
		
		if (m_bDebugMode)
		{
			SetDebugTexts();
				
			for (int i = 0; i < aSpritesDebug.length; i++)
			{
				aSpritesDebug[i].Show();
			}
		}
	}
	
	public void SetTexts()
	{	
		for (int i = 0; i < nArraySize; i++)
		{
			aSprites[i].DisplayText(aTexts[i]);
		}
	}
	
	public void SetDebugTexts()
	{
		for (int i =0; i < aSpritesDebug.length; i++)
		{
			// Font and alignment are applied on every draw because OnCreate sets neither for the
			// debug sprites.
			aSpritesDebug[i].SetFont(ChromeFonts.FONT_HUD_BIGGER);
			aSpritesDebug[i].SetTextPosFlags(ESpriteText.HORIZ_RIGHT);
			aSpritesDebug[i].DisplayText(aDebugTexts[i]);
		}
	}
	
	public void AddText(String txt)
	{
		 if (bActiveFlag)
	     {   
		    // When the buffer is full, every line shifts up one slot and the new one is appended.
		    // For example, A,B,C,D,E plus F becomes B,C,D,E,F, and nActualPos stays 5.
		    if (nActualPos >= nArraySize)
			{
				String [] temp = new String [nArraySize]; 	
				for (int i = 0; i < nArraySize - 1; i++)
					temp[i] = aTexts[i + 1];
				
				temp[nArraySize - 1] = new String (txt);
				
				aTexts = null;
				aTexts = new String[nArraySize];
					
				for (int i = 0; i < nArraySize; i++)
					aTexts[i] = temp[i]; 
			
				temp = null;
			}
			else
			{ 
				aTexts[nActualPos]  = new String(txt);
				nActualPos++;
			}
		 
		 	Draw();
		 }	
		// Scheduled even while inactive, so every call, including ones whose text was ignored,
		// later removes one row.
		CallMethodIn("HideFirstRow",nHideTxtTime);
	}	
		
	public void SetDebugText(String txt,int nPos)
	{
		if (bActiveFlag)
		{   	
			// nPos must be 0 to 2, because aDebugTexts has three entries.
			aDebugTexts[nPos] = new String(txt);
			Draw();
		}
	}
	
	void HideFirstRow()
	{
		int i =0;
		// Shifts the first nActualPos-1 texts up and blanks the last used slot. For example, A,B,C
		// with count 3 becomes B,C,"" with count 2. With count 0 it only blanks row 0.
		for (i = 0; i < nActualPos - 1; i++)
			aTexts[i] = aTexts[i + 1];
		
		aTexts[i] = "";
		
		if (nActualPos > 0)
			nActualPos--;
		
		Draw();
	}
	
	public void MoveTop()
	{
		super.MoveTop();
		
		// Raises each console row sprite; the debug sprites are not raised here.
		for (int i = 0; i < aSprites.length; i++)
			aSprites[i].MoveTop();
	}
	
	public void Clear()
	{
		for (int i = 0; i < nArraySize; i++)
			aTexts[i] = "";
		
		// Draw runs before nActualPos is reset, so the rows still counted are shown with empty
		// text.
		Draw();
		LogR("Clearing console");
		
		nActualPos = 0;		
	}
	
	//------------------------------------------------------------------
	//									SERIALIZATION
	//------------------------------------------------------------------		
	
	public void SGUpdate()
	{
		super.SGUpdate();
		// Console lines are not saved, so after a load the console starts empty.
		Clear();	
	}
		
}
