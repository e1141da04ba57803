//################################################################################
//act_UpdateTargetIcon
//################################################################################

public class act_UpdateTargetIcon extends Action
{
	/**
	 * These settings are stored on the main player as well as applied to the HUD, so the player
	 * keeps the current icon choice and count.
	 */
	public boolean		bShow					= true;
	public boolean		bTank					= false;
	public boolean		bTNT					= false;
	public boolean		bBomber					= false;
	public int			nNumber					= 0;
	public String		nNumberString			= null;
	
	//==================================================================================
	// act_UpdateTargetIcon.InvokeAction
	//==================================================================================
	public void InvokeAction()
	{

		// The HUD elements are looked up by id on every call, and the cast requires the module to
		// be a ChromeModuleSingle.
		HUDCompPlayer	cHud	= ((ChromeModuleSingle)GetModule()).GetMainPlayer().GetHud();
		UIStatic		cIcon	= (UIStatic) cHud.GetElem( "ID_TARGET_ICON" );
		UIStatic		cText	= (UIStatic) cHud.GetElem( "ID_TARGET_TEXT" );

		((ChromeModuleSingle)GetModule()).GetMainPlayer().nNumber = nNumber; 
		((ChromeModuleSingle)GetModule()).GetMainPlayer().nNumberString = nNumberString; 	
		((ChromeModuleSingle)GetModule()).GetMainPlayer().bTank	  = bTank;
		((ChromeModuleSingle)GetModule()).GetMainPlayer().bTNT	  = bTNT;
		((ChromeModuleSingle)GetModule()).GetMainPlayer().bShowIcon = bShow;
		((ChromeModuleSingle)GetModule()).GetMainPlayer().bBomber	= bBomber;


		// Hiding returns before the text is touched, so only the icon is hidden and the count text
		// keeps whatever it last showed.
		if(bShow == false)
		{
			cIcon.Hide();
			return;
		}

		cIcon.Show();
		cText.Show();

		// The flags are tested in the order TNT, tank, bomber, so if several are set the first one
		// wins; with none set the last region is used. All four regions share the same vertical
		// span and differ only in their horizontal range.
		if(bTNT == true)
		{
			Rect cCoords = new Rect(	0.73535156f, 
										0.23437500f, 
										0.82617188f, 
										0.33789062f);
			cIcon.SetTextureCoords(cCoords);
		}
		else if(bTank == true)
		{
			Rect cCoords = new Rect(	0.63867188f, 
										0.23437500f, 
										0.72949219f, 
										0.33789062f);
			cIcon.SetTextureCoords(cCoords);
		}
		else if(bBomber == true)
		{
			Rect cCoords = new Rect(	0.83593750f, 
										0.23437500f, 
										0.92675781f, 
										0.33789062f);
			cIcon.SetTextureCoords(cCoords);
			
		}
		else
		{
			Rect cCoords = new Rect(	0.54394531f, 
										0.23437500f, 
										0.63476563f, 
										0.33789062f);
			cIcon.SetTextureCoords(cCoords);
		}

		// Negative counts are displayed as 00.
		if(nNumber < 0)
			nNumber = 0;
		
		// Counts below ten get a leading zero so the text has at least two digits, e.g. 7 shows as
		// 07 and 12 as 12.
		if(nNumber < 10)
			cText.SetText("0"+nNumber);
		else
			cText.SetText(""+nNumber);
	}
}
