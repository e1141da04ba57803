/**
 * Zawiera zasadnicz¹ list metod wywo³ywanych za pomoc¹ cheat'ów.
 */
public class Cheat extends GameObject
{
	private ChromeModule GetLevelModule()
	{
		return ((ChromeGame)ChromeGame.cSingleton).Menu.ActiveLevelModule;
	}

	/**
	 * W³¹czenie trybu bohatera niezniszczalnego. Zwraca napis opisuj¹cy w³¹czenie jeœli zosta³o ono
	 * prawid³owe dokonane.
	 * @return String
	 */
	public String GodMode()
	{
		if ((GetLevelModule() != null) && (GetLevelModule() instanceof ChromeModuleSingle))
		{
			// The toggle reads the static Player.sm_bImmortal flag rather than a field on the main
			// player, so its state is shared by every player. Immortality and infinite stamina are
			// always switched together.
			if (Player.sm_bImmortal)
			{
				GetLevelModule().GetMainPlayer().ClearImmortal();
				GetLevelModule().GetMainPlayer().m_bInfiniteStamina = false;

				CrashLog("CHEAT: GodMode 0\n");
				return "GodMode 0";
			}
			else
			{
				GetLevelModule().GetMainPlayer().SetImmortal();
				GetLevelModule().GetMainPlayer().m_bInfiniteStamina = true;

				CrashLog("CHEAT: GodMode 1\n");
				return "GodMode 1";
			}
		}
		// An empty string means the cheat was not applied because no single-player level is
		// active.
		return "";
	}

	// Dzia³a tak samo jak GodMode
	public String JestemCieniasem()
	{
		// This does the same as GodMode and must stay in step with it, including the returned text
		// and the log line.
		if ((GetLevelModule() != null) && (GetLevelModule() instanceof ChromeModuleSingle))
		{
			if (Player.sm_bImmortal)
			{
				GetLevelModule().GetMainPlayer().ClearImmortal();
				GetLevelModule().GetMainPlayer().m_bInfiniteStamina = false;

				CrashLog("CHEAT: GodMode 0\n");
				return "GodMode 0";
			}
			else
			{
				GetLevelModule().GetMainPlayer().SetImmortal();
				GetLevelModule().GetMainPlayer().m_bInfiniteStamina = true;

				CrashLog("CHEAT: GodMode 1\n");
				return "GodMode 1";
			}
		}
		return "";
	}

	/**
	 * Daje amunicjê do ka¿dej broni postaci w grze.
	 */
	public void AddAmmo()
	{
		if ((GetLevelModule() != null) && (GetLevelModule() instanceof ChromeModuleSingle))
		{
			// Every Weapon object found by class gets ammo, not only those the main player holds.
			// A null result is allowed, and then the loop does nothing.
			GameObject tWeapons[] = GetObjectsFromClass("Weapon");

			for (int i = 0; (tWeapons != null) && (i < tWeapons.length); i++)
			{
				((Weapon)tWeapons[i]).CheatGiveAmmo();
			}

			// Uaktualnienie GUI z iloœci¹ amunicji
			((PlayerHUD)GetLevelModule().GetMainPlayer()).RefreshAmmoLeft();

			CrashLog("CHEAT: AddAmmo\n");
		}
	}

	/**
	 * Przywraca ca³¹ wartoœæ ¿ycia/zdrowia.
	 */
	public void FullHealth()
	{
		if ((GetLevelModule() != null) && (GetLevelModule() instanceof ChromeModuleSingle))
		{
			GetLevelModule().GetMainPlayer().fHealth = GetLevelModule().GetMainPlayer().fMaxHealth;

			// Uaktualnienie GUI z iloœci¹ ¿ycia gracza
			((PlayerHUD)GetLevelModule().GetMainPlayer()).RefreshHealth();

			CrashLog("CHEAT: FullHealth\n");
		}
	}

	// Pozwala graczowi dodaæ noó do ekwipunku
	public void GiveKnife()
	{
		if (IsObjectInInventory("WeaponKnife") == false)  { GiveObject("WeaponKnife"); }
	}

	// Pozwala graczowi dodaæ maczetê do ekwipunku
	public void GiveMachete()
	{
		if (IsObjectInInventory("WeaponMachete") == false) { GiveObject("WeaponMachete"); }
	}

	// Pozwala graczowi dodaæ pistolet Colt do ekwipunku
	public void GiveColt()
	{
		if (IsObjectInInventory("WeaponPistol") == false) { GiveObject("WeaponPistol"); }
	}

	// Dodaje do ekwipunku amunicjê dla pistoletu Colt
	public void GiveColtAmmo()
	{
		// Ammo is never checked against the inventory, so each call adds another pack.
		GiveObject("Ammo9mmShort");
	}

	// Pozwala graczowi dodaæ pistolet Desert Eagle do ekwipunku
	public void GiveDesertEagle()
	{
		if (IsObjectInInventory("WeaponPistolHeavy") == false) { GiveObject("WeaponPistolHeavy"); }
	}

	// Dodaje do ekwipunku amunicjê dla pistoletu Desert Eagle
	public void GiveDesertEagleAmmo()
	{
		GiveObject("Ammo12mmShort");
	}

	// Pozwala graczowi dodaæ SnWmod39 do ekwipunku
	public void GiveSnWmod39()
	{
		if (IsObjectInInventory("WeaponSnWmod39") == false) { GiveObject("WeaponSnWmod39"); }
	}

	// Dodaje do ekwipunku amunicjê dla SnWmod39
	public void GiveSnWmod39Ammo()
	{
		GiveObject("AmmoSnWmod39");
	}

	// Pozwala graczowi dodaæ strzelbê SPAS do ekwipunku
	public void GiveSpas()
	{
		if (IsObjectInInventory("WeaponRifleSpas") == false) { GiveObject("WeaponRifleSpas"); }
	}

	// Dodaje do ekwipunku amunicjê dla strzelby SPAS
	public void GiveSpasAmmo()
	{
		GiveObject("AmmoShotgun");
	}

	// Pozwala graczowi dodaæ karabin szturmowy M16 do ekwipunku
	public void GiveM16()
	{
		if (IsObjectInInventory("WeaponM16") == false) { GiveObject("WeaponM16"); }
	}

	// Dodaje do ekwipunku amunicjê dla M16
	public void GiveM16Ammo()
	{
		GiveObject("AmmoM16");
	}

	// Pozwala graczowi dodaæ karabin AK-47 Kalashnikov do ekwipunku
	public void GiveAK47()
	{
		if (IsObjectInInventory("WeaponAK47") == false) { GiveObject("WeaponAK47"); }
	}

	// Dodaje do ekwipunku amunicjê dla AK-47 Kalashnikov
	public void GiveAK47Ammo()
	{
		GiveObject("AmmoAK47");
	}

	// Pozwala graczowi dodaæ pistolet maszynowy MP5 z t³umikiem do ekwipunku
	public void GiveMP5()
	{
		if (IsObjectInInventory("WeaponSilencedMP5") == false) { GiveObject("WeaponSilencedMP5"); }
	}

	// Dodaje do ekwipunku amunicjê dla MP5
	public void GiveMP5Ammo()
	{
		GiveObject("Ammo9mmParabellum");
	}

	// Pozwala graczowi dodaæ karabin M14 do ekwipunku
	public void GiveM14()
	{
		if (IsObjectInInventory("WeaponM14") == false) { GiveObject("WeaponM14"); }
	}

	// Dodaje do ekwipunku amunicjê dla M14
	public void GiveM14Ammo()
	{
		GiveObject("AmmoM14");
	}

	// Pozwala graczowi dodaæ karabin szturmowy M16A1 do ekwipunku
	public void GiveM16A1()
	{
		if (IsObjectInInventory("WeaponM16A1") == false) { GiveObject("WeaponM16A1"); }
	}

	// Dodaje do ekwipunku amunicjê dla M16A1
	public void GiveM16A1Ammo()
	{
		GiveObject("AmmoM16A1");
	}

	// Pozwala graczowi dodaæ karabin maszynowy M60 do ekwipunku
	public void GiveM60()
	{
		if (IsObjectInInventory("WeaponM60") == false) { GiveObject("WeaponM60"); }
	}

	// Dodaje do ekwipunku amunicjê dla M60
	public void GiveM60Ammo()
	{
		GiveObject("AmmoM60");
	}

	// Pozwala graczowi dodaæ granatnik M79CAW do ekwipunku
	public void GiveM79CAW()
	{
		if (IsObjectInInventory("WeaponM79CAW") == false) { GiveObject("WeaponM79CAW"); }
	}

	// Dodaje do ekwipunku amunicjê dla granatnika M79CAW
	public void GiveM79CAWAmmo()
	{
		GiveObject("AmmoM79CAW");
	}

	// Pozwala graczowi dodaæ pistolet maszynowy PPSh-41 do ekwipunku
	public void GivePPSh41()
	{
		if (IsObjectInInventory("WeaponPPSh41") == false) { GiveObject("WeaponPPSh41"); }
	}

	// Dodaje do ekwipunku amunicjê dla PPSh-41
	public void GivePPSh41Ammo()
	{
		GiveObject("AmmoPPSh41");
	}

	// Pozwala graczowi dodaæ RPK do ekwipunku
	public void GiveRPK()
	{
		if (IsObjectInInventory("WeaponRPKHand") == false) { GiveObject("WeaponRPKHand"); }
	}

	// Dodaje do ekwipunku amunicjê dla RPK
	public void GiveRPKAmmo()
	{
		GiveObject("AmmoRPK");
	}

	// Pozwala graczowi dodaæ ciê¿ki karabin snajperski do ekwipunku
	public void GiveSniper()
	{
		if (IsObjectInInventory("WeaponRifleSniperHeavy") == false) { GiveObject("WeaponRifleSniperHeavy"); }
	}

	// Dodaje do ekwipunku amunicjê dla ciê¿kiego karabinu snajperskiego
	public void GiveSniperAmmo()
	{
		GiveObject("Ammo14mmLong");
	}

	// Pozwala graczowi dodaæ kusze do ekwipunku
	public void GiveCrossbow()
	{
		if (IsObjectInInventory("WeaponCrossbow") == false) { GiveObject("WeaponCrossbow"); }
	}

	// Dodaje do ekwipunku amunicjê dla kuszy
	public void GiveCrossbowAmmo()
	{
		GiveObject("AmmoBolt");
	}

	// Pozwala graczowi dodaæ karabin snajperski M40/Remington M700 do ekwipunku
	public void GiveM40Remi700()
	{
		if (IsObjectInInventory("WeaponM40Remi700") == false) { GiveObject("WeaponM40Remi700"); }
	}

	// Dodaje do ekwipunku amunicjê dla karabinu snajperskiego M40/Remington M700
	public void GiveM40Remi700Ammo()
	{
		GiveObject("AmmoM40Remi700");
	}

	// Pozwala graczowi dodaæ bazookê do ekwipunku
	public void GiveRocketLauncher()
	{
		if (IsObjectInInventory("WeaponHeavyRocketLauncher") == false) { GiveObject("WeaponHeavyRocketLauncher"); }
	}

	// Dodaje do ekwipunku amunicjê dla bazooki
	public void GiveRocketLauncherAmmo()
	{
		GiveObject("AmmoRockets");
	}

	// Pozwala graczowi dodaæ granatnik do ekwipunku
	public void GiveGrenadeLauncher()
	{
		if (IsObjectInInventory("WeaponGrenadeLauncher") == false) { GiveObject("WeaponGrenadeLauncher"); }
	}

	// Dodaje do ekwipunku amunicjê dla granatnika
	public void GiveGrenadeLauncherAmmo()
	{
		GiveObject("AmmoGrenadelauncher");
	}

	// Dodaje do ekwipunku bazookê RPG-7
	public void GiveRPG7()
	{
		// Unlike GiveWeaponRPG7, this does not check the inventory, so repeated calls add
		// duplicates.
		GiveObject("WeaponRPG7");
	}

	// Dodaje do ekwipunku amunicjê dla bazooki RPG-7
	public void GiveRPG7Ammo()
	{
		GiveObject("AmmoRPG7");
	}

	// Dodaje do ekwipunku zwyk³y granat
	public void GiveGrenade()
	{
		// Throwables are added without an inventory check, so each call adds one more.
		GiveObject("WeaponGrenade");
	}

	// Dodaje do ekwipunku gratane pu³apkowe Claymore
	public void GiveClaymore()
	{
		GiveObject("WeaponClaymore");
	}

	// Pozwala graczowi dodaæ noó do ekwipunku
	public void GiveWeaponKnife()
	{
		if (IsObjectInInventory("WeaponKnife") == false) { GiveObject("WeaponKnife"); }
	}

	// Pozwala graczowi dodaæ karabin szturmowy AK-74 do ekwipunku
	public void GiveWeaponAK74()
	{
		if (IsObjectInInventory("WeaponAK74") == false) { GiveObject("WeaponAK74"); }
	}

	// Dodaje do ekwipunku amunicjê dla karabinu szturmowego AK-74
	public void GiveAmmoAK74()
	{
		GiveObject("AmmoAK74");
	}

	//Pozwala graczowi dodaæ granatnik AK-74 do ekwipunku
	public void GiveWeaponAK74Granatnik()
	{
		if (IsObjectInInventory("WeaponAK74Granatnik") == false) { GiveObject("WeaponAK74Granatnik"); }
	}

	// Dodaje do ekwipunku amunicjê dla granatnika AK-74
	public void GiveAmmoAK74Granatnik()
	{
		GiveObject("AmmoAK74Granat");
	}

	// Pozwala graczowi dodaæ Famas do ekwipunku
	public void GiveWeaponFamas()
	{
		if (IsObjectInInventory("WeaponFamas") == false) { GiveObject("WeaponFamas"); }
	}

	// Dodaje do ekwipunku amunicjê dla karabinu Famas
	public void GiveAmmoFamas()
	{
		GiveObject("AmmoFamas");
	}

	// Pozwala graczowi dodaæ FRF2 do ekwipunku
	public void GiveWeaponFRF2()
	{
		if (IsObjectInInventory("WeaponFRF2") == false) { GiveObject("WeaponFRF2"); }
	}

	// Dodaje do ekwipunku amunicjê dla FRF2
	public void GiveAmmoFRF2()
	{
		GiveObject("AmmoFRF2");
	}

	// Pozwala graczowi dodaæ HKPSG-1 do ekwipunku
	public void GiveWeaponHKPSG1()
	{
		if (IsObjectInInventory("WeaponHKPSG1") == false) { GiveObject("WeaponHKPSG1"); }
	}

	// Dodaje do ekwipunku amunicjê dla HKPSG-1
	public void GiveAmmoHKPSG1()
	{
		GiveObject("AmmoHKPSG1");
	}

	// Pozwala graczowi dodaæ HKUSP do ekwipunku
	public void GiveWeaponHKUSP()
	{
		if (IsObjectInInventory("WeaponHKUSP") == false) { GiveObject("WeaponHKUSP"); }
	}

	// Dodaje do ekwipunku amunicjê dla HKUSP
	public void GiveAmmoHKUSP()
	{
		GiveObject("AmmoHKUSP");
	}

	// Pozwala graczowi dodaæ LRAC89 do ekwipunku
	public void GiveWeaponLRAC89()
	{
		if (IsObjectInInventory("WeaponLRAC89") == false) { GiveObject("WeaponLRAC89"); }
	}

	// Dodaje do ekwipunku amunicjê LRAC89
	public void GiveAmmoLRAC89()
	{
		GiveObject("AmmoLRAC89");
	}

	// Pozwala graczowi dodaæ pistolet M1911 do ekwipunku
	public void GiveWeaponM1911()
	{
		if (IsObjectInInventory("WeaponM1911") == false) { GiveObject("WeaponM1911"); }
	}

	// Dodaje do ekwipunku amunicjê dla pistoletu M1911
	public void GiveAmmoM1911()
	{
		GiveObject("AmmoM1911");
	}

	// Pozwala graczowi dodaæ granatnik Milkor MGL 140 do ekwipunku
	public void GiveWeaponMilkorMGL140()
	{
		if (IsObjectInInventory("WeaponMilkorMGL140") == false) { GiveObject("WeaponMilkorMGL140"); }
	}

	// Dodaje do ekwipunku amunicjê dla granatnika Milkor MGL 140
	public void GiveAmmoMilkorMGL140()
	{
		GiveObject("AmmoMilkorMGL140");
	}

	// Pozwala graczowi dodaæ MP5sd6 do ekwipunku
	public void GiveWeaponMP5sd6()
	{
		if (IsObjectInInventory("WeaponMP5sd6") == false) { GiveObject("WeaponMP5sd6"); }
	}

	// Dodaje do ekwipunku amunicjê dla MP5sd6
	public void GiveAmmoMP5sd6()
	{
		GiveObject("AmmoMP5sd6");
	}

	// Pozwala graczowi dodaæ RPG-7 do ekwipunku
	public void GiveWeaponRPG7()
	{
		if (IsObjectInInventory("WeaponRPG7") == false) { GiveObject("WeaponRPG7"); }
	}

	// Dodaje do ekwipunku amunicjê dla RPG-7
	public void GiveAmmoRPG7()
	{
		GiveObject("AmmoRPG7");
	}

	// Pozwala graczowi dodaæ SPAS12 do ekwipunku
	public void GiveWeaponSPAS12()
	{
		if (IsObjectInInventory("WeaponSPAS12") == false) { GiveObject("WeaponSPAS12"); }
	}

	// Dodaje do ekwipunku amunicjê dla SPAS12
	public void GiveAmmoSPAS12()
	{
		GiveObject("AmmoSPAS12");
	}

	// Pozwala graczowi dodaæ BREN do ekwipunku
	public void GiveWeaponBren()
	{
		if (IsObjectInInventory("WeaponBren") == false) { GiveObject("WeaponBren"); }
	}

	// Dodaje do ekwipunku amunicjê dla BREN
	public void GiveAmmoBren()
	{
		GiveObject("AmmoBren");
	}

	// Pozwala graczowi dodaæ LUGER do ekwipunku
	public void GiveWeaponLuger()
	{
		if (IsObjectInInventory("WeaponLuger") == false) { GiveObject("WeaponLuger"); }
	}

	// Dodaje do ekwipunku amunicjê dla LUGER
	public void GiveAmmoLuger()
	{
		GiveObject("AmmoLuger");
	}

	// Pozwala graczowi dodaæ MAUSER 98K do ekwipunku
	public void GiveWeaponMauser98K()
	{
		if (IsObjectInInventory("WeaponMauser98K") == false) { GiveObject("WeaponMauser98K"); }
	}

	// Dodaje do ekwipunku amunicjê dla MAUSER 98K
	public void GiveAmmoMauser98K()
	{
		GiveObject("AmmoMauser98K");
	}

	// Pozwala graczowi dodaæ MAUSER 98KS do ekwipunku
	public void GiveWeaponMauser98KS()
	{
		if (IsObjectInInventory("WeaponMauser98KS") == false) { GiveObject("WeaponMauser98KS"); }
	}

	// Dodaje do ekwipunku amunicjê dla MAUSER 98KS
	public void GiveAmmoMauser98KS()
	{
		GiveObject("AmmoMauser98KS");
	}

	// Pozwala graczowi dodaæ MP40 do ekwipunku
	public void GiveWeaponSchmeisserMP40()
	{
		if (IsObjectInInventory("WeaponSchmeisserMP40") == false) { GiveObject("WeaponSchmeisserMP40"); }
	}

	// Dodaje do ekwipunku amunicjê dla MP40
	public void GiveAmmoSchmeisserMP40()
	{
		GiveObject("AmmoSchmeisserMP40");
	}

	// Pozwala graczowi dodaæ STEN do ekwipunku
	public void GiveWeaponSten()
	{
		if (IsObjectInInventory("WeaponSten") == false) { GiveObject("WeaponSten"); }
	}

	// Dodaje do ekwipunku amunicjê dla STEN
	public void GiveAmmoSten()
	{
		GiveObject("AmmoSten");
	}

	// Pozwala graczowi dodaæ TRENCH GUN do ekwipunku
	public void GiveWeaponTrenchGun()
	{
		if (IsObjectInInventory("WeaponTrenchGun") == false) { GiveObject("WeaponTrenchGun"); }
	}

	// Dodaje do ekwipunku amunicjê dla TRENCH GUN
	public void GiveAmmoTrenchGun()
	{
		GiveObject("AmmoTrenchGun");
	}

	// Pozwala graczowi dodaæ PANZERFAUST do ekwipunku
	public void GiveWeaponPanzerfaust()
	{
		if (IsObjectInInventory("WeaponPanzerfaust") == false) { GiveObject("WeaponPanzerfaust"); }
	}

	// Dodaje do ekwipunku amunicjê dla PANZERFAUST
	public void GiveAmmoPanzerfaust()
	{
		GiveObject("AmmoPanzerfaust");
	}

	// Dodaje do ekwipunku granat StiHgr24
	public void GiveGranatStiHgr24()
	{
		GiveObject("WeaponGranatStiHgr24");
	}

	// Dodaje do ekwipunku zestaw broni oraz piêæ granatów StiHgr24
	public void GiveAllWeapons()
	{
		GiveWeaponBren();
		GiveWeaponLuger();
		GiveWeaponMauser98K();
		GiveWeaponMauser98KS();
		GiveWeaponSchmeisserMP40();
		GiveWeaponSten();
		GiveWeaponTrenchGun();
		// Grenades skip the inventory check, so these five calls add five grenades. The weapons
		// above are added only when not already held.
		GiveGranatStiHgr24();
		GiveGranatStiHgr24();
		GiveGranatStiHgr24();
		GiveGranatStiHgr24();
		GiveGranatStiHgr24();
	}

	/**
	 * "Personalizowanie" pocisków broni maszynowej.
	 */
	public void TuneClip()
	{
		// Unlike the other cheats this has no single-player check on the level module. It
		// relies on an active level module having a main player.
		if ((GetLevelModule() != null) && (((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon != null))
		{
			((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon.nCapacity = 99;
			((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon.nAmmo = 99;
		}
	}

	/**
	 * "Personalizowanie" broni maszynowej.
	 */
	public void TuneGun()
	{
		// Like TuneClip, this has no single-player check on the level module.
		if ((GetLevelModule() != null) && (((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon != null))
		{
			((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon.fRateOfFire = 500.0f; // Ogieñ automatyczny
			((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon.m_nFireMode = 2;
			((Player)GetLevelModule().GetMainPlayer()).ActiveWeapon.nRoundShots = 0;
		}
	}

	/**
	 * Personalizowanie magazynka oraz broni.
	 */
	public void Tune()
	{
		// The clip is tuned before the gun; each step touches different fields of the same active
		// weapon.
		TuneClip();
		TuneGun();
	}

	/**
	 * Dziesiêciokrotnie dodaje amunicjê do broni z GiveAllWeapons oraz granaty StiHgr24.
	 */
	public void GiveAllAmmo()
	{
		// Each pass gives one ammo pack per weapon from GiveAllWeapons plus one StiHgr24 grenade,
		// so the result is 10 of each, with 10 grenades in total.
		for(int i = 0; i < 10; i++)
		{
			GiveAmmoBren();
			GiveAmmoLuger();
			GiveAmmoMauser98K();
			GiveAmmoMauser98KS();
			GiveAmmoSchmeisserMP40();
			GiveAmmoSten();
			GiveAmmoTrenchGun();

			GiveGranatStiHgr24();
		}
	}
	/**
	 * Przejœcie do nastêpnej misji.
	 */
	public void NextMission()
	{
		if ((GetLevelModule() != null) && (GetLevelModule() instanceof ChromeModuleSingle))
		{
			CrashLog("CHEAT: NextMission\n");
			GetLevelModule().GetMainPlayer().NextLevel();
		}
	}

	/**
	 * Dodanie danego obiektu do ekwipunku gracza.
	 * @param sClass String
	 */
	private void GiveObject(String sClass)
	{
		// Every item cheat goes through here, so outside single-player no item is given and
		// nothing is logged.
		if ((GetLevelModule() != null) && (GetLevelModule() instanceof ChromeModuleSingle))
		{
			CrashLog("CHEAT: Give " + sClass + "\n");
			GetLevelModule().GetMainPlayer().GiveObject(sClass);
		}
	}

	/**
	 * Matching uses the instance's class name without regard to case, so the name passed in must
	 * equal a class name such as "WeaponKnife". With no level module the object is reported as
	 * absent.
	 */
	private boolean IsObjectInInventory(String sName)
	{
		boolean bInInventory = false;

		// Sprawdzanie
		if (GetLevelModule() == null) { return bInInventory; }
		Player cPlayer = GetLevelModule().GetMainPlayer();

		for(int i = 0; i < cPlayer.cInventory.GetInvObjSize(); i++)
		{
			if(cPlayer.cInventory.GetInvObject(i).getClass().getName().equalsIgnoreCase(sName))
			{
				// The search stops at the first match, so one logged line means the item is
				// already held.
				CrashLog(sName + " juz jest."); bInInventory = true;
				break;
			}
		}

		return bInInventory;
	}
}
