/**
 * Sets up a mounted machine gun: the constructor picks meshes, animation script and controller
 * class, and OnCreate parses a sound script into instance fields, then hands the sound paths,
 * audible range and effect names to that controller. When a pawn mounts or leaves, players get the
 * heat bar, ammo text and crosshair texture switched, and the gun model is shown or hidden through
 * flag 1. CanFire gates shooting on a friendly target, remaining ammo and the overheat flag.
 */
public class WeaponMG42 extends StationaryCannon
{
	public float m_fWeaponHeat = 0;

	/**
	 * Read once in OnCreate; when true the shot sound range is sent as 0 to 0, so it must be set
	 * before OnCreate to take effect.
	 */
	public boolean bDoNotPlayFireSound = false;

	WeaponMG42()
	{
		MeshName = "Data/Meshes/Weapons/MG42.3da";
		m_cMeshName = "Data/Meshes/Weapons/MG42.3da";
		m_sWreckMeshName = "Data/Meshes/Weapons/MG42_destro.3da ";
		m_cAnimSeqFile = "Data/Meshes/Weapons/MG42.scr";
		// OnCreate casts GetCannonController() to CannonControllerMG42 for the loop sound setters,
		// so a different controller class here makes those casts throw ClassCastException.
		m_cCannonControllerClass = CannonControllerMG42.class;
	}
	
	void OnCreate()
	{
		super.OnCreate();
		
		// Must run before the setters below, which read the fields it fills; if the script is
		// missing they receive empty strings and a 0 to 0 range.
		LoadSoundAndFXParams();
		
		// player sounds fall back to the normal ones when not given
		GetCannonController().SetShotSound(m_sInitialShotSound);
		if (m_sInitialShotSoundPlayer.equalsIgnoreCase(""))
			GetCannonController().SetShotSoundPlayer(m_sInitialShotSound);
		else
			GetCannonController().SetShotSoundPlayer(m_sInitialShotSoundPlayer);
		((CannonControllerMG42)GetCannonController()).SetShotSoundLoop(m_sInitialShotSoundLoop);
		if (m_sInitialShotSoundLoopPlayer.equalsIgnoreCase(""))
			((CannonControllerMG42)GetCannonController()).SetShotSoundLoopPlayer(m_sInitialShotSoundLoop);
		else
			((CannonControllerMG42)GetCannonController()).SetShotSoundLoopPlayer(m_sInitialShotSoundLoopPlayer);
		((CannonControllerMG42)GetCannonController()).SetShotSoundLoopEnd(m_sInitialShotSoundLoopEnd);
		if (m_sInitialShotSoundLoopEndPlayer.equalsIgnoreCase(""))
			((CannonControllerMG42)GetCannonController()).SetShotSoundLoopEndPlayer(m_sInitialShotSoundLoopEnd);
		else
			((CannonControllerMG42)GetCannonController()).SetShotSoundLoopEndPlayer(m_sInitialShotSoundLoopEndPlayer);

		// Distances arrive already scaled by 100 in LoadSoundAndFXParams, e.g. MaxDistance 50 in
		// the script is sent here as 5000.
		GetCannonController().SetShotSoundRange(bDoNotPlayFireSound ? 0 : m_fMinDistance, bDoNotPlayFireSound ? 0 : m_fMaxDistance);

		GetCannonController().SetCombFX(m_sFXCombName);
		GetCannonController().SetCombFXPlayer(m_sFXCombNamePlayer);
	}
	//default params
	String m_sInitialShotSound = "";
	String m_sInitialShotSoundPlayer = "";
	String m_sInitialShotSoundLoop = "";
	String m_sInitialShotSoundLoopPlayer = "";
	String m_sInitialShotSoundLoopEnd = "";
	String m_sInitialShotSoundLoopEndPlayer = "";
	String m_sInitialOverHeatSound = "";
	String m_sInitialReloadSound = "";
	String m_sInitialEmptySound = "";
	float  m_fMinDistance = 0.0f;
	float  m_fMaxDistance = 0.0f;

	// dla komendy FXCombName i FXCombNamePlayer
	String m_sFXCombName = "";
	String m_sFXCombNamePlayer = "";
	/**
	 * Walks the parsed keyword list once; each known keyword overwrites its field, so a duplicate
	 * later in the file wins. Sound names become full paths, e.g. FireSound X gives
	 * Data/Sounds/weapons/X.wav, while effect names are kept exactly as written.
	 */
	void LoadSoundAndFXParams()
	{
		ParseKeyword Root, Key;
		Root = ParseFile("Data/Sounds/weapons/WeaponMG42.scr");
		if (Root == null)
		{
			CrashLog("No sound params file for WeaponMG42.\n");
			return;
		}
		// On level02 only the Level02 distance keywords are used and plain MinDistance/MaxDistance
		// are skipped; on every other level it is the reverse. The module must be a
		// ChromeModuleSingle or the cast throws.
		boolean bLevel02 = ((ChromeModuleSingle)GetModule()).sLevelName.equalsIgnoreCase("level02");
		for (Key = Root; Key != null; Key = Key.GetNext())
		{
			if (Key.Equals("FireSound"))
			{
				m_sInitialShotSound = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("FireSoundPlayer"))
			{
				m_sInitialShotSoundPlayer = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("FireSoundLoop"))
			{
				m_sInitialShotSoundLoop = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("FireSoundLoopPlayer"))
			{
				m_sInitialShotSoundLoopPlayer = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("FireSoundLoopEnd"))
			{
				m_sInitialShotSoundLoopEnd = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("FireSoundLoopEndPlayer"))
			{
				m_sInitialShotSoundLoopEndPlayer = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("OverHeatSound"))
			{
				m_sInitialOverHeatSound = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("ReloadSound"))
			{
				m_sInitialReloadSound = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("EmptySound"))
			{
				m_sInitialEmptySound = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
			}
			else
			if (Key.Equals("MinDistance") && !bLevel02)
			{
				m_fMinDistance = Key.GetFParam(0) * 100.0f;
			}
			else
			if (Key.Equals("MaxDistance") && !bLevel02)
			{
				m_fMaxDistance = Key.GetFParam(0) * 100.0f;
			}
			else
			if (Key.Equals("MinDistanceLevel02") && bLevel02)
			{
				m_fMinDistance = Key.GetFParam(0) * 100.0f;
			}
			else
			if (Key.Equals("MaxDistanceLevel02") && bLevel02)
			{
				m_fMaxDistance = Key.GetFParam(0) * 100.0f;
			}
			else
			if (Key.Equals("FXCombName"))
			{
				m_sFXCombName = Key.GetSParam(0);	
			}
			else
			if (Key.Equals("FXCombNamePlayer"))
			{
				m_sFXCombNamePlayer = Key.GetSParam(0);	
			}
		}
		// Releases the parsed tree after every value has been copied out; skipped on the early
		// return, when Root is null.
		Root.delete();
	}

	protected void SetParams()
	{
	}
	
	void SetAIParams()
	{
	}
	
	/**
	 * These static tuning setters, like SetParams and SetAIParams above, have empty bodies, so
	 * values passed to this class change nothing.
	 */
	static public void SetDamage(float fVal)
	{
   	}
	static public void SetPhysicsSimDamage(float fVal)
	{
   	}
	static public void SetRange(float fVal)
	{
   	}
	static public void SetBulletSpeed(float fVal)
	{
   	}
	static public void SetFireRate(float fVal)
	{
   	}
	static public void SetMagCapacity(int nVal)
	{
   	}
	static public void SetEffectiveRange(float fVal)
	{
   	}
	static public void SetDamageDropRatio(float fVal)
	{
   	}
	static public void setaiburstfiredelay(float fVal)
	{
   	}
	static public void setairandomburstfiredelay(float fVal)
	{
   	}
	static public void setaibursttime(float fVal)
	{
   	}
	static public void setairandombursttime(float fVal)
	{
   	}
	static public void setaireadinesstoaim(int nVal)
	{
   	}

	static public void setaimaxburstdistance(float fVal)
	{
   	}

	
 	public void PawnGotIn(SeatInfo cSeatInfo, Pawn pawn)
	{
		if(pawn instanceof Player)
		{
			((Player)pawn).GetHud().UpdateWeaponHeatProgress(m_fWeaponHeat);
			UpdateHudAmmo();
			
			((HUDCompCrossHair)((PlayerHUD)pawn).HUD.aHUDComponent[0]).SetCKMTexture(true);
		}
		
		super.PawnGotIn(cSeatInfo, pawn);
		
		// show the gun again
		ClearFlag(1);
		
		// Refreshes the ammo display again 0.1 later, after super.PawnGotIn has run, since the
		// direct call above happens before it.
		CallMethodIn("UpdateHudAmmo",0.1F);
	}

	public void PawnGotOut(SeatInfo cSeatInfo, Pawn pawn)
	{
		// usuwanie weapon heat z GUI
		if(pawn instanceof Player)
		{
			((Player)pawn).GetHud().HideWeaponHeatProgress();
			
			// With finite ammo the ammo text goes back to the player's own active weapon; with
			// infinite ammo it is left untouched.
			if(!(m_bInfiniteAmmo))
			{
				((Player)pawn).GetHud().SetTextAmmoLeft(((Player)pawn).ActiveWeapon);
			}
			
			((HUDCompCrossHair)((PlayerHUD)pawn).HUD.aHUDComponent[0]).SetCKMTexture(false);
		}

		super.PawnGotOut(cSeatInfo, pawn);
		
		// hide the gun
		SetFlag(1);

	}

	public void UpdateHudAmmo()
	{
		if(!(m_bInfiniteAmmo) && (m_Owner instanceof Player))
		{
			((Player)m_Owner).GetHud().SetAmmo(m_nAmmo, -1.0f, 100.0f);
		}
	}
	
	/**
	 * Returns false when a player owner has a friend on target, when ammo is finite and m_nAmmo is
	 * 0 or below, or when bOverheated is set; with infinite ammo an empty count does not block
	 * firing.
	 */
	public boolean CanFire()
	{
		if (m_Owner instanceof Player && ((Player)m_Owner).bIsFriendOnTarget)
	        return false;
		if((!(m_bInfiniteAmmo)&&(m_nAmmo<=0))||bOverheated)
			return false;
		
		return true;
	}

	public boolean bOverheated = false;
	
	public float fCoolDownRatio = 0.02f;
	public float fHeatUpRatio = 0.01f;
}
