/*
 * Keeps the player's key bindings, mouse settings and auto-quicksave value in static arrays and
 * fields, reads them from a keyword script, writes them back out and copies them into
 * EGameControl. LoadKeySettings forces a reload through LoadKeySeting, which fills KeyId by
 * matching each ActionKey name against ControlsName, fills unlisted entries from KeyIdDefaults,
 * and falls back to LoadDefaultKeySettings when the script cannot be parsed. SetGameControls must
 * then run for the bindings to reach EGameControl, as LoadSettingsAndApply does. SaveControls
 * writes the same keywords the loader reads, and GetKeyName turns a key code into display text
 * through the KeyName table.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ControlLoadSave extends GameObject
{
	/**
	 * SaveControls and the loaders take their path as a parameter instead of reading this field.
	 */
	static String sm_sUserControlsFile = "Data/UserControls.scr";
	static boolean s_bControlsInited = false;

	/**
	 * Mirrors EGameControl.s_nAutoQuickSave: the loader sets both copies, SetGameControls copies
	 * this one across, and SaveControls writes this one.
	 */
	static int s_nAutoQuickSave=1;

	/**
	 * An action's position here is its index into KeyId, KeyIdDefaults, bLoaded and
	 * ControlsLocalizedName and its slot in the fixed assignment order of SetGameControls, so a
	 * new action must be added at the same position in all of them; script entries must match
	 * these names exactly, including case.
	 */
	static String[] ControlsName = {
						"FORWARD",
						"BACKWARD",
						"STRAFE LEFT",
						"STRAFE RIGHT",
						"LEAN LEFT",
						"LEAN RIGHT",
						"JUMP",
						"SPRINT",
						"CROUCH",
						"CROUCH TOGGLE",
						"PRONE",
						"PRONE TOGGLE",
						"FIRE",
						"MELEE ATTACK",
						"AIM/SPECIAL WEAPON",
						"AIM TOGGLE",
						"RELOAD",
						"ACTION",
						"ZOOM IN",
						"ZOOM OUT",
						"MAP MODE",
						"LOGS MODE",
						"SELECT MELEE WEAPON",
						"SELECT PISTOL",
						"SLECT RIFLE",
						"SELECT HEAVY GUN",
						"SELECT GRENADE",
						"SLOT 6",
						"NEXT WEAPON",
						"PREVIOUS WEAPON",
						"THROW GRENADE",
						"QUICKSAVE",
						"QUICKLOAD",
						"SET FIRE MODE",
						"USE ITEM",
						"NEXT ITEM",
						"PREVIOUS ITEM"
					};
					
	/**
	 * Filled by InitControls with the translated text of each action name, index for index.
	 */
	static String[] ControlsLocalizedName = new String[ControlsName.length];
	
	/**
	 * Set per action when a script supplies it; nothing here clears it, so an action loaded by an
	 * earlier call stays marked and keeps its earlier KeyId when a later script omits it.
	 */
	static boolean[] bLoaded = new boolean[ControlsName.length];	
	/**
	 * Current binding per action; for the three codes the loader remaps it holds 61440 to 61442
	 * rather than 238 to 240.
	 */
	static int[] KeyId = new int[ControlsName.length];
	/**
	 * Read from EGameControl when this class is initialized, so these defaults are the values
	 * EGameControl held then, not values later written by SetGameControls. Its length must equal
	 * ControlsName.length, or the default-filling loop in LoadKeySeting indexes past its end.
	 */
	static int[] KeyIdDefaults = {
								EGameControl.FORWARD,
								EGameControl.BACKWARD,
								EGameControl.STRAFE_LEFT,
								EGameControl.STRAFE_RIGHT,
								EGameControl.LEAN_LEFT,
								EGameControl.LEAN_RIGHT,
								EGameControl.JUMP,        
								EGameControl.SPRINT,      
								EGameControl.DUCK,        
								EGameControl.DUCK_TOGGLE, 
								EGameControl.CRAWL,       
								EGameControl.CRAWL_TOGGLE,
								EGameControl.FIRE,        
								EGameControl.MELEE_ATTACK,
								EGameControl.AIM,         
								EGameControl.AIM_TOGGLE,
								EGameControl.RELOAD,          
								EGameControl.ACTION, 
								EGameControl.ZOOM_IN,         
								EGameControl.ZOOM_OUT, 
								EGameControl.MAP,
								EGameControl.LOGS,
								EGameControl.WEAPON_MELEE,  
								EGameControl.WEAPON_PISTOL, 
								EGameControl.WEAPON_RIFLE, 
								EGameControl.WEAPON_HEAVY, 
								EGameControl.WEAPON_GRENADE, 
								EGameControl.WEAPON_SLOT6,      
								EGameControl.WEAPON_NEXT,  
								EGameControl.WEAPON_PREV, 
								EGameControl.THROW_GRENADE, 
								EGameControl.QUICKSAVE,
								EGameControl.QUICKLOAD,
								EGameControl.SETFIREMODE,
								EGameControl.USE_ITEM,
								EGameControl.NEXT_ITEM,
								EGameControl.PREV_ITEM
								};
	
	static boolean Invert_Mouse			=	false;
	
	/**
	 * Slider step read from and written to the MouseSensitvity entry; SetMouseSens maps it onto
	 * fMouseSensitivity.
	 */
	static int     Mouse_Sensitiviti	=	0;
	/**
	 * Number of steps between fMouseSensMin and fMouseSensMax.
	 */
	static int     Mouse_Sensitiviti_Max=	10;

	static float fMouseSensMin			= 0.001f;	/* Minimum mouse sensitivity */
	static float fMouseSensMax			= 0.01f;	/* Maximum mouse sensitivity */
	static float fMouseSensitivity  	= 0.001f;  /* Current mouse sensitivity */

	//-----------------------------------------------------------------------------------
	
	static void InitControls()
	{
		// LoadKeySeting and LoadDefaultKeySettings test this flag, so translation runs once and
		// only on first use.
		s_bControlsInited = true;

		for (int index = 0; index < ControlsName.length; index++)
		{
			// Each name is wrapped in ampersands before the Text.Get lookup, e.g. FORWARD is
			// looked up as &FORWARD&, the same form the named KeyName entries use.
			ControlsLocalizedName[index] = new String(Text.Get(new StringBuffer().append('&').append(ControlsName[index]).append('&').toString()));
		}
	}
	
	//-----------------------------------------------------------------------------------
	
	static void SetMouseSens(int nSens)
	{
		Mouse_Sensitiviti = nSens;
		// Linear interpolation: with bounds 0.001 and 0.01 and a maximum of 10, nSens 5 gives
		// 0.001 + 0.009 / 10 * 5 = 0.0055; nSens 0 gives the minimum and 10 the maximum, and
		// values outside 0 to 10 are not clamped, so they extrapolate.
		fMouseSensitivity = fMouseSensMin + (fMouseSensMax - fMouseSensMin) / Mouse_Sensitiviti_Max * Mouse_Sensitiviti;
		// Scales by screen width relative to 1024, so 0.0055 stays 0.0055 at width 1024 and
		// becomes 0.011 at width 2048.
		fMouseSensitivity*=((float)GetScreenWidth())/1024.0f;
	};
	
	//-----------------------------------------------------------------------------------
	static String sm_sLastLoadedFile = null;
	/**
	 * Set while LoadDefaultKeySettings runs, so a failed parse of the defaults script, which leads
	 * back into LoadDefaultKeySettings, returns at once instead of recursing.
	 */
	static boolean s_bLoadingDefaults = false;

	static void LoadKeySeting(String sFile)
	{
		int index = 0;

		if (!s_bControlsInited)
			InitControls();
			
		// Reference comparison: only the same String object as the previous call is skipped, and
		// LoadKeySettings clears sm_sLastLoadedFile to force a reload even then.
		if (sFile == sm_sLastLoadedFile)
			return;

		// Recorded before parsing, so a file that fails to parse is still skipped by a later call
		// passing the same reference.
		sm_sLastLoadedFile = sFile;
		ParseKeyword Root = GameObject.ParseFile(sFile), Key;

		if (Root != null)
		{
			for (Key = Root; Key != null; Key = Key.GetNext())
			{
				int nKey;

				if (Key.Equals("ActionKey"))
				{
					// Linear search for the action name; index ends at ControlsName.length when no
					// entry matches.
					for (index = 0;
						 (index < ControlsName.length)
						 && !ControlsName[index].equals(new StringBuffer().append(Key.GetSParam(0)).toString());
						 index++)
						 ;
	
					// Unknown action names are logged and skipped, and their key code is not
					// stored.
					if (index == ControlsName.length)
						GameObject.LogD(new StringBuffer().append("Nie ma takiej akcji: ").append(Key.GetSParam(0)).append('\n').toString());
					else
					{
						nKey = Key.GetIParam(1);
	
						// Codes 238 to 240 are the KeyName positions of the mouse-button entries;
						// they are stored as 61440 to 61442, and GetKeyName maps those back for
						// display. Other codes are stored unchanged, so a saved file already
						// holding 61440 reloads as 61440.
						if (nKey == 238)
							nKey = 61440; /* Mouse button 1 */
	
						if (nKey == 239)
							nKey = 61441; /* Mouse button 2 */
	
						if (nKey == 240)
							nKey = 61442; /* Mouse button 3 */
	
						// Marking the action keeps the default pass below from overwriting it.
						KeyId[index] = nKey;
						bLoaded[index] = true;
					}
	
				}
				else 
					if (Key.Equals("Version"))
					{
						// version entry is ignored
					}
					else 
						if (Key.Equals("InvertMouse"))
						{
							Invert_Mouse = (Key.GetIParam(0) != 0);
						}
						else 
							if (Key.Equals("MouseSensitvity"))
							{
								// Routed through SetMouseSens so fMouseSensitivity is recomputed
								// and scaled by the current screen width.
								SetMouseSens(Key.GetIParam(0));
							}
							else 
								if (Key.Equals("AutoQuickSave"))
								{
									EGameControl.s_nAutoQuickSave = Key.GetIParam(0);
									s_nAutoQuickSave = Key.GetIParam(0);
								}
			}
	
			// Use defaults for keys missing from the file
			for (int nKey = 0; nKey < ControlsName.length; nKey++)
			{
				// Actions missing from this script and never loaded earlier take the value
				// captured in KeyIdDefaults, and each one is logged.
				if (!bLoaded[nKey])
				{
					KeyId[nKey] = KeyIdDefaults[nKey];
					GameObject.LogR(new StringBuffer().append("Setting not loaded key ").append(ControlsName[nKey]).append(" to ").append(KeyIdDefaults[nKey]).toString());
				}
			}
	
			// The parsed keyword list is released only on this path; returning here means the
			// default fallback below runs only when ParseFile returned null.
			Root.delete();
			return;
		}
	
		// Reached when ParseFile returns null; bindings loaded by earlier calls stay in KeyId and
		// the locale's default script is loaded over them.
		LoadDefaultKeySettings();
	};

	static void LoadDefaultKeySettings()
	{
		// Breaks the loop from LoadDefaultKeySettings through LoadKeySettings and LoadKeySeting
		// back to LoadDefaultKeySettings when the defaults script cannot be parsed; the inner call
		// returns and KeyId keeps its prior values.
		if (s_bLoadingDefaults)
			return;

		if (!s_bControlsInited)
			InitControls();

		String sScript = "Data/DefaultControls";

		// Locale 2 selects Data/DefaultControls_cz.scr; every other locale uses
		// Data/DefaultControls.scr.
		switch (ELocale.GetLocale())
		{
		default:
			sScript = new StringBuffer().append(sScript).append(".scr").toString();
			break;

		case 2:
			sScript = new StringBuffer().append(sScript).append("_cz.scr").toString();
			break;
		}
		
		// Loads through LoadKeySettings rather than LoadKeySeting so the last-file check cannot
		// skip the defaults; the finally block clears the guard even if loading throws.
		s_bLoadingDefaults = true;
		try
		{
			LoadKeySettings(sScript);
		}
		finally
		{
			s_bLoadingDefaults = false;
		}
	};
	
	
	static void SaveControls(String sFile)
	{
		File cFile = new File(sFile);
	
		// An existing file that cannot be written is deleted first so the FileWriter below can
		// create it anew.
		if (cFile.exists() && !cFile.canWrite())
		{
			cFile.delete();
		}

		try{
			BufferedWriter Buff = new BufferedWriter(new FileWriter(sFile));

			String sBuffor;

			// The lines starting with ! declare each keyword's parameter layout, matching the
			// loader's reads: ActionKey's first parameter is read with GetSParam and the second
			// with GetIParam.
			sBuffor = "!ActionKey(s,i,i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!ImplantsBindingF1(i,i,i,i,i,i,i,i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!ImplantsBindingF2(i,i,i,i,i,i,i,i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!ImplantsBindingF3(i,i,i,i,i,i,i,i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!ImplantsBindingF4(i,i,i,i,i,i,i,i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!InvertMouse(i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!MouseSensitvity(i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = "!AutoQuickSave(i)";
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			Buff.newLine();

			// AutoQuickSave, ActionKey, InvertMouse and MouseSensitvity are written exactly as
			// LoadKeySeting compares them, so renaming one side stops those values from reloading.
			sBuffor = new StringBuffer().append("AutoQuickSave(").append(s_nAutoQuickSave).append(')').toString();
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			for (int index = 0; index < ControlsName.length; index++)
			{
				// For example an action bound to 61440 is written as ActionKey("FIRE",61440,0)
				// followed by // and its display name from GetKeyName; the third parameter is
				// always 0 and the loader does not read it.
				sBuffor = new StringBuffer().append("ActionKey(\"").append(ControlsName[index]).append("\",").append(KeyId[index]).append(",0)").append("//").append(GetKeyName(KeyId[index])).toString();
				Buff.write(sBuffor,0,sBuffor.length());
				Buff.newLine();
			}

			// The flag is written as 1 or 0, and the loader treats any nonzero value as true.
			sBuffor = new StringBuffer().append("InvertMouse(").append((Invert_Mouse ? 1 : 0)).append(')').toString();
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();

			sBuffor = new StringBuffer().append("MouseSensitvity(").append(Mouse_Sensitiviti).append(')').toString();
			Buff.write(sBuffor,0,sBuffor.length());
			Buff.newLine();
	
			Buff.close();
		}catch (IOException e)
		{
			// Write failures are only logged, and the Controls saved message below is logged in
			// either case.
			GameObject.Log(new StringBuffer().append("ERROR defining sequences").append(e.getMessage()).toString());		
		}
	
		GameObject.LogD("Controls saved\n");	
	};
		
	//-----------------------------------------------------------------------------------
	
	static void SetGameControls()
	{
		// n advances by one per line, so each assignment's position must match the index of its
		// name in ControlsName and KeyIdDefaults; reordering a line binds a control to another
		// action's key.
		int n = 0;

		EGameControl.FORWARD			= KeyId[n++] ;      
		EGameControl.BACKWARD			= KeyId[n++] ;      
		EGameControl.STRAFE_LEFT		= KeyId[n++] ;      
		EGameControl.STRAFE_RIGHT		= KeyId[n++] ;      
		EGameControl.LEAN_LEFT 			= KeyId[n++]  ;
		EGameControl.LEAN_RIGHT 		= KeyId[n++]  ;
		EGameControl.JUMP				= KeyId[n++] ;       
		EGameControl.SPRINT				= KeyId[n++] ;       
		EGameControl.DUCK				= KeyId[n++] ;       
		EGameControl.DUCK_TOGGLE		= KeyId[n++] ;      
		EGameControl.CRAWL				= KeyId[n++] ;          
		EGameControl.CRAWL_TOGGLE 		= KeyId[n++]  ;
		EGameControl.FIRE				= KeyId[n++] ;          
		EGameControl.MELEE_ATTACK 		= KeyId[n++]  ;
		EGameControl.AIM 				= KeyId[n++]  ;
		EGameControl.AIM_TOGGLE 		= KeyId[n++]  ;
		EGameControl.RELOAD 			= KeyId[n++]  ;
		EGameControl.ACTION				= KeyId[n++] ;         
		EGameControl.ZOOM_IN 			= KeyId[n++]  ;
		EGameControl.ZOOM_OUT 			= KeyId[n++]  ;
		EGameControl.MAP				= KeyId[n++] ;
		EGameControl.LOGS				= KeyId[n++] ;
		EGameControl.WEAPON_MELEE 		= KeyId[n++]  ;
		EGameControl.WEAPON_PISTOL 		= KeyId[n++]  ;
		EGameControl.WEAPON_RIFLE 		= KeyId[n++]  ;
		EGameControl.WEAPON_HEAVY 		= KeyId[n++]  ;
		EGameControl.WEAPON_GRENADE 	= KeyId[n++]  ;
		EGameControl.WEAPON_SLOT6		= KeyId[n++] ;       
		EGameControl.WEAPON_NEXT 		= KeyId[n++]  ;
		EGameControl.WEAPON_PREV 		= KeyId[n++]  ;
		EGameControl.THROW_GRENADE 		= KeyId[n++]  ;
		EGameControl.QUICKSAVE 			= KeyId[n++]  ;
		EGameControl.QUICKLOAD 			= KeyId[n++]  ;
		EGameControl.SETFIREMODE 		= KeyId[n++]  ;
		EGameControl.USE_ITEM			= KeyId[n++] ;
		EGameControl.NEXT_ITEM			= KeyId[n++] ;
		EGameControl.PREV_ITEM			= KeyId[n++] ;

		EGameControl.s_nAutoQuickSave	= s_nAutoQuickSave;
	};
		
	//-----------------------------------------------------------------------------------
	
	private static String[] KeyName = new String[] {
/* 0x00 */ ""              ,
/* 0x01 */ "&ESCAPE&"      ,
/* 0x02 */ ""              ,
/* 0x03 */ ""              ,
/* 0x04 */ ""              ,
/* 0x05 */ ""              ,
/* 0x06 */ ""              ,
/* 0x07 */ ""              ,
/* 0x08 */ ""              ,
/* 0x09 */ ""              ,
/* 0x0a */ ""              ,
/* 0x0b */ ""              ,
/* 0x0c */ ""              ,
/* 0x0d */ ""              ,
/* 0x0e */ "&BACKSPACE&"   ,
/* 0x0f */ "&TAB&"         ,
/* 0x10 */ ""              ,
/* 0x11 */ ""              ,
/* 0x12 */ ""              ,
/* 0x13 */ ""              ,
/* 0x14 */ ""              ,
/* 0x15 */ ""              ,
/* 0x16 */ ""              ,
/* 0x17 */ ""              ,
/* 0x18 */ ""              ,
/* 0x19 */ ""              ,
/* 0x1a */ ""              ,
/* 0x1b */ ""              ,
/* 0x1c */ "&ENTER&"       ,
/* 0x1d */ "&LCTRL&"       ,
/* 0x1e */ ""              ,
/* 0x1f */ ""              ,
/* 0x20 */ ""              ,
/* 0x21 */ ""              ,
/* 0x22 */ ""              ,
/* 0x23 */ ""              ,
/* 0x24 */ ""              ,
/* 0x25 */ ""              ,
/* 0x26 */ ""              ,
/* 0x27 */ ""              ,
/* 0x28 */ ""              ,
/* 0x29 */ "&GRAVE&"       ,
/* 0x2a */ "&LSHIFT&"      ,
/* 0x2b */ ""              ,
/* 0x2c */ ""              ,
/* 0x2d */ ""              ,
/* 0x2e */ ""              ,
/* 0x2f */ ""              ,
/* 0x30 */ ""              ,
/* 0x31 */ ""              ,
/* 0x32 */ ""              ,
/* 0x33 */ ""              ,
/* 0x34 */ ""              ,
/* 0x35 */ ""              ,
/* 0x36 */ "&RSHIFT&"      ,
/* 0x37 */ "* &NUMPAD&"    ,
/* 0x38 */ "&LALT&"        ,
/* 0x39 */ "&SPACE&"       ,
/* 0x3a */ "&CAPS LOCK&"   ,
/* 0x3b */ "F1"            ,
/* 0x3c */ "F2"            ,
/* 0x3d */ "F3"            ,
/* 0x3e */ "F4"            ,
/* 0x3f */ "F5"            ,
/* 0x40 */ "F6"            ,
/* 0x41 */ "F7"            ,
/* 0x42 */ "F8"            ,
/* 0x43 */ "F9"            ,
/* 0x44 */ "F10"           ,
/* 0x45 */ "&NUMLOCK&"     ,
/* 0x46 */ "&SCROLL LOCK&" ,
/* 0x47 */ "7 &NUMPAD&"    ,
/* 0x48 */ "8 &NUMPAD&"    ,
/* 0x49 */ "9 &NUMPAD&"    ,
/* 0x4a */ "- &NUMPAD&"    ,
/* 0x4b */ "4 &NUMPAD&"    ,
/* 0x4c */ "5 &NUMPAD&"    ,
/* 0x4d */ "6 &NUMPAD&"    ,
/* 0x4e */ "+ &NUMPAD&"    ,
/* 0x4f */ "1 &NUMPAD&"    ,
/* 0x50 */ "2 &NUMPAD&"    ,
/* 0x51 */ "3 &NUMPAD&"    ,
/* 0x52 */ "0 &NUMPAD&"    ,
/* 0x53 */ ". &NUMPAD&"    ,
/* 0x54 */ ""              ,
/* 0x55 */ ""              ,
/* 0x56 */ ""              ,
/* 0x57 */ "F11"           ,
/* 0x58 */ "F12"           ,
/* 0x59 */ ""              ,
/* 0x5a */ ""              ,
/* 0x5b */ ""              ,
/* 0x5c */ ""              ,
/* 0x5d */ ""              ,
/* 0x5e */ ""              ,
/* 0x5f */ ""              ,
/* 0x60 */ ""              ,
/* 0x61 */ ""              ,
/* 0x62 */ ""              ,
/* 0x63 */ ""              ,
/* 0x64 */ ""              ,
/* 0x65 */ ""              ,
/* 0x66 */ ""              ,
/* 0x67 */ ""              ,
/* 0x68 */ ""              ,
/* 0x69 */ ""              ,
/* 0x6a */ ""              ,
/* 0x6b */ ""              ,
/* 0x6c */ ""              ,
/* 0x6d */ ""              ,
/* 0x6e */ ""              ,
/* 0x6f */ ""              ,
/* 0x70 */ ""              ,
/* 0x71 */ ""              ,
/* 0x72 */ ""              ,
/* 0x73 */ ""              ,
/* 0x74 */ ""              ,
/* 0x75 */ ""              ,
/* 0x76 */ ""              ,
/* 0x77 */ ""              ,
/* 0x78 */ ""              ,
/* 0x79 */ ""              ,
/* 0x7a */ ""              ,
/* 0x7b */ ""              ,
/* 0x7c */ ""              ,
/* 0x7d */ ""              ,
/* 0x7e */ ""              ,
/* 0x7f */ ""              ,
/* 0x80 */ ""              ,
/* 0x81 */ ""              ,
/* 0x82 */ ""              ,
/* 0x83 */ ""              ,
/* 0x84 */ ""              ,
/* 0x85 */ ""              ,
/* 0x86 */ ""              ,
/* 0x87 */ ""              ,
/* 0x88 */ ""              ,
/* 0x89 */ ""              ,
/* 0x8a */ ""              ,
/* 0x8b */ ""              ,
/* 0x8c */ ""              ,
/* 0x8d */ ""              ,
/* 0x8e */ ""              ,
/* 0x8f */ ""              ,
/* 0x90 */ ""              ,
/* 0x91 */ ""              ,
/* 0x92 */ ""              ,
/* 0x93 */ ""              ,
/* 0x94 */ ""              ,
/* 0x95 */ ""              ,
/* 0x96 */ ""              ,
/* 0x97 */ ""              ,
/* 0x98 */ ""              ,
/* 0x99 */ ""              ,
/* 0x9a */ ""              ,
/* 0x9b */ ""              ,
/* 0x9c */ "&ENTER& &NUMPAD&",
/* 0x9d */ "&RCTRL&"       ,
/* 0x9e */ ""              ,
/* 0x9f */ ""              ,
/* 0xa0 */ ""              ,
/* 0xa1 */ ""              ,
/* 0xa2 */ ""              ,
/* 0xa3 */ ""              ,
/* 0xa4 */ ""              ,
/* 0xa5 */ ""              ,
/* 0xa6 */ ""              ,
/* 0xa7 */ ""              ,
/* 0xa8 */ ""              ,
/* 0xa9 */ ""              ,
/* 0xaa */ ""              ,
/* 0xab */ ""              ,
/* 0xac */ ""              ,
/* 0xad */ ""              ,
/* 0xae */ ""              ,
/* 0xaf */ ""              ,
/* 0xb0 */ ""              ,
/* 0xb1 */ ""              ,
/* 0xb2 */ ""              ,
/* 0xb3 */ ""              ,
/* 0xb4 */ ", &NUMPAD&"    ,
/* 0xb5 */ "/ &NUMPAD&"    ,
/* 0xb6 */ ""              ,
/* 0xb7 */ ""              ,
/* 0xb8 */ "&RALT&"        ,
/* 0xb9 */ ""              ,
/* 0xba */ ""              ,
/* 0xbb */ ""              ,
/* 0xbc */ ""              ,
/* 0xbd */ ""              ,
/* 0xbe */ ""              ,
/* 0xbf */ ""              ,
/* 0xc0 */ ""              ,
/* 0xc1 */ ""              ,
/* 0xc2 */ ""              ,
/* 0xc3 */ ""              ,
/* 0xc4 */ ""              ,
/* 0xc5 */ ""              ,
/* 0xc6 */ ""              ,
/* 0xc7 */ "&HOME&"        ,
/* 0xc8 */ "&UP&"          ,
/* 0xc9 */ "&PG UP&"       ,
/* 0xca */ ""              ,
/* 0xcb */ "&LEFT&"        ,
/* 0xcc */ ""              ,
/* 0xcd */ "&RIGHT&"       ,
/* 0xce */ ""              ,
/* 0xcf */ "&END&"         ,
/* 0xd0 */ "&DOWN&"        ,
/* 0xd1 */ "&PG DOWN&"     ,
/* 0xd2 */ "&INSERT&"      ,
/* 0xd3 */ "&DELETE&"      ,
/* 0xd4 */ ""              ,
/* 0xd5 */ ""              ,
/* 0xd6 */ ""              ,
/* 0xd7 */ ""              ,
/* 0xd8 */ ""              ,
/* 0xd9 */ ""              ,
/* 0xda */ ""              ,
/* 0xdb */ ""              ,
/* 0xdc */ ""              ,
/* 0xdd */ ""              ,
/* 0xde */ ""              ,
/* 0xdf */ ""              ,
/* 0xe0 */ ""              ,
/* 0xe1 */ ""              ,
/* 0xe2 */ ""              ,
/* 0xe3 */ ""              ,
/* 0xe4 */ ""              ,
/* 0xe5 */ ""              ,
/* 0xe6 */ ""              ,
/* 0xe7 */ ""              ,
/* 0xe8 */ ""              ,
/* 0xe9 */ ""              ,
/* 0xea */ ""              ,
/* 0xeb */ ""              ,
/* 0xec */ ""              ,
/* 0xed */ ""              ,
/* 0xee */ "&MOUSE BUTTON& 1"      ,
/* 0xef */ "&MOUSE BUTTON& 2"      ,
/* 0xf0 */ "&MOUSE BUTTON& 3"      ,
/* 0xf1 */ "&MOUSE WHEEL UP&"      ,
/* 0xf2 */ "&MOUSE WHEEL DN&"      ,
};
	
	
	/**
	 * True only when the key has an empty KeyName entry and GetKeyAscii maps it to a nonzero
	 * character; named entries and the three stored mouse codes give false. The mouse codes are
	 * tested first because they lie beyond the end of KeyName and would throw on the lookup below.
	 */
	static boolean IsSimpleKeyName(int nKey)
	{
		if(nKey == 61440)	/* 0x_ee */
			return false;
		if(nKey ==  61441)	/* 0x_ef */
			return false;
		if(nKey == 61442)	/* 0x_f0*/
			return false;
		
		// Any code outside 0 to 0xf2, other than the three above, makes this lookup throw
		// ArrayIndexOutOfBoundsException.
		if(!KeyName[nKey].equals(""))
			return false;
	
		char nKeyAscii = GetKeyAscii(nKey);

		if(nKeyAscii == 0)
			return false;
		else
			return true;
	}
	

	static String GetKeyName(int nKey)
	{
		// Maps the stored mouse codes back to their table positions 238 to 240 before indexing
		// KeyName; any other code must lie within the table.
		if(nKey == 61440)	/* 0x_ee */
			nKey=238;
		if(nKey == 61441)	/* 0x_ef */
			nKey=239;
		if(nKey == 61442)	/* 0x_f0*/
			nKey=240;
		
		// Keys without a table entry are named by their character, upper-cased through
		// TextToUpperCase; only when GetKeyAscii gives 0 are the locale-specific cases tried.
		if(KeyName[nKey].equals(""))
		{
			char nKeyAscii = GetKeyAscii(nKey);

			if(nKeyAscii != 0)
			{
				String sKeyName = String.valueOf(nKeyAscii);
				sKeyName = TextToUpperCase(sKeyName);
				return sKeyName;
			}

			// Locale specific names for keys without an ASCII character
			int nLocale = ELocale.GetLocale();
			// Only codes 0xd, 0x1a and 0x28 have locale-specific names, and only in the locales
			// tested; every other case falls through to the table lookup.
			switch(nKey)
			{
			case 0xd: //APOSTROPH
				if(nLocale == 1)
					return "&APOSTROPH&";
				break;
			case 0x1a:
				if(nLocale == 3)
					return "&GUILLEMET&";
				else
					if(nLocale == 5)
						return "&TILDE1&";
				break;
			case 0x28: 
				if(nLocale == 5)
					return "&TILDE2&";
				break;
			}
		}

		// Named entries go through Text.Get, the same lookup InitControls applies to action names;
		// empty entries with no character and no locale case also end here.
		return Text.Get(KeyName[nKey]);
	};
	
	//-----------------------------------------------------------------------------------
	
	static void LoadKeySettings(String sFile)
	{
		// Clearing the cached reference makes LoadKeySeting parse sFile even when it is the same
		// String object as the previous call.
		sm_sLastLoadedFile = null;
		LoadKeySeting(sFile);
	}

	/**
	 * Loading changes only KeyId, the mouse fields and the quicksave values; SetGameControls must
	 * follow for EGameControl to see the new bindings.
	 */
	static void LoadSettingsAndApply(String sFile)
	{
		LoadKeySettings(sFile);
		SetGameControls();
	}
}
