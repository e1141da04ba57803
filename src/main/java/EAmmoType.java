/*
 * Numbers the ammo types and lazily loads Data/Ammo.scr into three static tables: ammo names by
 * index, and for each ammo, parallel lists of hit-effect and sound names with one entry per
 * material line in file order. Every getter calls ReadData first if loading has not run. GetFXName
 * and GetSoundName index by ammo and then by material; GetFXHitWater takes the last effect listed
 * for an ammo. GetAmmoName resolves the stored name through Text.Get.
 */
import java.util.Vector;

public class EAmmoType
{
	static final byte _9mmShort = 0;
	static final byte _12mmShort = 1;
	static final byte _8mmLong = 2;
	static final byte _14mmLong = 3;
	static final byte _Energy = 4;
	static final byte _HEX = 5;
	static final byte _Shotgun = 6;
	static final byte _Rocket = 7;
	static final byte _Grenades = 8;
	static final byte _Unlimited = 9;
	static final byte _Cannon = 10;
	static final byte _EnergyRocket = 11;	
	static final byte _Bolt = 12;	
	static final byte _9mmParabellum = 13;	
	static final byte _GrenadesLaun = 14;
	static final byte _AmmoAATModF1 = 15;
	static final byte _AmmoAK74 = 16;
	static final byte _AmmoFamas = 17;
	static final byte _AmmoFRF2 = 18;
	static final byte _AmmoHKPSG1 = 19;
	static final byte _AmmoHKUSP = 20;
	static final byte _AmmoLRAC89 = 21;
	static final byte _AmmoM1911 = 22;
	static final byte _AmmoMilkorMGL140 = 23;
	static final byte _AmmoMP5sd6 = 24;
	static final byte _AmmoRPG7 = 25;
	static final byte _AmmoSPAS12 = 26;
	static final byte _AmmoAK74Granat = 27;
	static final byte _AmmoM16 = 28;
	static final byte _AmmoM60 = 29;
	static final byte _AmmoAK47 = 30;
	static final byte _AmmoM16A1 = 31;
	static final byte _AmmoM14 = 32;
	static final byte _AmmoSnWmod39 = 33;
	static final byte _AmmoM40Remi700 = 34;
	static final byte _AmmoPPSh41 = 35;
	static final byte _AmmoRPK = 36;
	static final byte _AmmoM79CAW = 37;
	static final byte _AmmoClaymore	= 38;
	static final byte _AmmoLuger = 39;
	static final byte _AmmoSten = 40;
	static final byte _AmmoSchmeisserMP40 = 41;
	static final byte _AmmoGranatStiHgr24 = 42;
	static final byte _AmmoBren = 43;
	static final byte _AmmoMauser98KS = 44;
	static final byte _AmmoMauser98K = 45;
	static final byte _AmmoTrenchGun = 46;
	static final byte _AmmoPanzerfaust = 47;
	/**
	 * The count of constants, 0 through 47.
	 */
	static final byte	_count = 48;
		
	private static Vector		AmmoName		= new Vector();
	private static Vector		AmmoFxName		= new Vector();
	private static Vector		AmmoSoundName	= new Vector();
	static boolean				s_bInited		= false;

	static void ReadData()
	{
		// Set before parsing, so a failed parse is not retried and the tables stay empty.
		s_bInited = true;

		ParseKeyword Root = GameObject.ParseFile("Data/Ammo.scr");
		ParseKeyword Key;
		int nIndex = 0;
		String sAmmoName = "";
		
		Vector vFx = new Vector();
		Vector vSo = new Vector();
		
		if(Root != null)
		{
			for(Key = Root;Key != null; Key = Key.GetNext())
			{
				if(Key.Equals("Ammo"))
				{
					nIndex = Key.GetIParam(0);
					sAmmoName = Key.GetSParam(1);
					
					// Inserts at nIndex, which must not exceed the current size, so Ammo entries
					// are expected in ascending order from 0.
					AmmoName.add(nIndex, sAmmoName);
					
					// Each Ammo line flushes the material lists gathered since the previous Ammo
					// line; the lists before index 0 are dropped. Example: Ammo 0, Ground, Wood,
					// Ammo 1, Metal gives [[Ground, Wood], [Metal]] after the final flush below.
					if(nIndex > 0)
					{
						AmmoFxName.add(vFx);
						AmmoSoundName.add(vSo);
					}

					vFx = new Vector();
					vSo = new Vector();	
				}
				else if (Key.Equals("Ground")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Wood")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Metal")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Plastic")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Glass")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Concrete")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Plexi")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Body")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Armor")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
				else if (Key.Equals("Water")){vFx.add(Key.GetSParam(0));vSo.add(Key.GetSParam(1));}
			}
			// Flushes the lists of the last Ammo entry, which no later Ammo line would flush.
			AmmoFxName.add(vFx);	
			AmmoSoundName.add(vSo);	
		}
		else GameObject.CrashLog("Mega kurwa error");		

		if (Root != null)
			Root.delete();
	}
	
	static String GetFXName(int nBulletType, int nMaterial)
	{
		if (!s_bInited)
			ReadData();

		// A negative material index returns "" without touching the tables.
		if(nMaterial > -1)
		{
			String sFX = (String)((Vector)AmmoFxName.get(nBulletType)).get(nMaterial);
			
			return sFX;
		}
		return "";
	}
	
	static String GetSoundName(int nBulletType, int nMaterial)
	{
		if (!s_bInited)
			ReadData();

		if(nMaterial > -1)
		{
			// Appends "0" plus RandomInt(1, 4), so a base name "hit" becomes something like
			// "Data/Sounds/weapons/hit02"; no extension is added.
			String sStr =  "Data/Sounds/weapons/"+(String)((Vector)AmmoSoundName.get(nBulletType)).get(nMaterial)+"0"+GameObject.RandomInt(1, 4);
			
			return sStr;
		}
		return "";
	}
	
	static String GetAmmoName(int nAmmo)
	{
		if (!s_bInited)
			ReadData();

		// Indices past the loaded names return "N/A"; otherwise the stored name is wrapped in &
		// for Text.Get.
		if (nAmmo >= AmmoName.size())
		{
			return "N/A";
		}

		return Text.Get("&" + (String)AmmoName.get(nAmmo) + "&");
	}
	
	static String GetFXHitWater(byte nAmmoType)
	{
		if (!s_bInited)
			ReadData();

		// Takes the last effect listed for this ammo; an ammo with no material lines gives index
		// -1, and get throws.
		int nWater = ((Vector)AmmoFxName.get(nAmmoType)).size() - 1;
		return (String)((Vector)AmmoFxName.get(nAmmoType)).get(nWater);
	}
}
