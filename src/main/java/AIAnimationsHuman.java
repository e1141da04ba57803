/**
 * Maps a human character's animation slots (the A_ constants) to animation IDs held by its owner
 * mesh. InitializeImmutableAnimations calls UpdateAvailableAnims to learn which weapon-class idle
 * sets exist, fills fixed slots by animation name, and registers numeric user sequence IDs for
 * each weapon type, speed, aiming and pump combination, each built as BuildSeqID plus a slot
 * offset. SetupAnimations, called with the current motion state, recomputes those same IDs from
 * the active weapon, speed and aiming to refill the motion-dependent slots. Where a sequence is
 * missing, it falls back to the rifle set or the weapon's main class.
 */
public class AIAnimationsHuman extends AIAnimations
{
    /**
     * Each constant is an index into m_aAnims, so that array must reach index 175 (A_SIT_C).
     * Values 0 to 12 and 16 to 24 also serve as the offset added to a BuildSeqID result when a
     * per-weapon sequence is registered or looked up.
     */
    public static final int A_STAND = 0; /* sterczy                  */
    public static final int A_FORWARD = 1; /* idzie do przodu          */
    public static final int A_BACKWARD = 2; /* idzie do tylu            */
    public static final int A_STRAFE_LEFT = 3; /* side stepuje w lewo      */
    public static final int A_STRAFE_RIGHT = 4; /* side stepuje w prawo     */
    public static final int A_ROTATE_LEFT = 5;
    public static final int A_ROTATE_RIGHT = 6;
    public static final int A_BACK_ROTATE_LEFT = 7;
    public static final int A_BACK_ROTATE_RIGHT = 8;
    /**
     * Slots 9 to 12 are refilled on every SetupAnimations call from the sequences named with the
     * suffixes "c2d", "c2s", "d2c" and "s2c", in that order.
     */
    public static final int A_CRAWL2DUCK = 9;
    public static final int A_CRAWL2STAND = 10; /* zmiana static na dynamic */
    public static final int A_DUCK2CRAWL = 11; /* zmiana dynamic na krawl  */
    public static final int A_STAND2CRAWL = 12; /* zmiana dynamic na krawl  */
    /**
     * Slots 13 to 15 are filled once, by name ("getin", "drive", "getout"), and are not touched by
     * SetupAnimations.
     */
    public static final int A_GET_IN = 13; /* get inside cart/boat     */
    public static final int A_DRIVE = 14; /* jedzie                   */
    public static final int A_GET_OUT = 15; /* wychodzi                 */
    /**
     * Slot 16 is resolved on the torso element, not the root element. Slots 17 to 20 come from the
     * reload, get, put-away and grenade sequences of the current weapon set.
     */
    public static final int A_WEAPON_FIRE = 16;
    public static final int A_WEAPON_RELOAD = 17;
    public static final int A_WEAPON_GET = 18;
    public static final int A_WEAPON_PUTAWAY = 19;
    public static final int A_THROW_GRENADE = 20;
    /**
     * Slots 21 to 24 take the "sh_f", "sh_b", "sh_l" and "sh_r" sequences of the current weapon,
     * speed and aiming combination.
     */
    public static final int A_TAKE_HIT_FRONT = 21;
    public static final int A_TAKE_HIT_BACK = 22;
    public static final int A_TAKE_HIT_LEFT = 23;
    public static final int A_TAKE_HIT_RIGHT = 24;
    public static final int A_DIE_FRONT = 25;
    public static final int A_DIE_BACK = 26;
    public static final int A_DIE_LEFT = 27;
    public static final int A_DIE_RIGHT = 28;
    public static final int A_DIE_DUCK = 29;
    /**
     * Slots 34 to 41 are filled from rifle-prefixed names no matter which weapon is held.
     */
    public static final int A_DIE_CRAWL = 30;
    public static final int A_FORWARD_SEARCH = 31;
    public static final int A_SIGN1 = 32;
    public static final int A_SIGN2 = 33;

    public static final int A_LEAN_LEFT            = 34;
    public static final int A_LEAN_LEFT_RET        = 35;
    public static final int A_LEAN_RIGHT           = 36;
    public static final int A_LEAN_RIGHT_RET       = 37;
    public static final int A_BACK_LEAN_LEFT       = 38;
    public static final int A_BACK_LEAN_LEFT_RET   = 39;
    public static final int A_BACK_LEAN_RIGHT      = 40;
    public static final int A_BACK_LEAN_RIGHT_RET  = 41;

    public static final int A_WONDERING           = 42;
    public static final int A_LOOK_AROUND         = 43;
    public static final int A_HEARD_SHOT1         = 44;
    public static final int A_HEARD_SHOT1_UP      = 45;
    public static final int A_HEARD_SHOT2         = 46;
    public static final int A_HEARD_SHOT2_UP      = 47;
    public static final int A_HEARD_SHOT3         = 48;
    public static final int A_HEARD_SHOT3_UP      = 49;
    public static final int A_GET_DOWN            = 50;
    public static final int A_CHEER_LOOP1         = 51;
    public static final int A_CHEER_LOOP2         = 52;
    public static final int A_CHEER_LOOP3         = 53;
    public static final int A_IDLE_STAND          = 54;
    public static final int A_IDLE_LOOK_AROUND    = 55;
    public static final int A_IDLE_SCRATCH        = 56;
    public static final int A_SMOKE_START         = 57;
    public static final int A_SMOKE_LOOP          = 58;
    public static final int A_SMOKE_END           = 59;
    public static final int A_TALK                = 60;
    public static final int A_KEYBOARD            = 61;
    public static final int A_IDLE01              = 62;
    public static final int A_IDLE02              = 63;
    public static final int A_IDLE03              = 64;
    public static final int A_IDLE04              = 65;
    public static final int A_IDLE05              = 66;
    public static final int A_IDLE06              = 67;
    public static final int A_JUMPING_LOOP        = 68;
    public static final int A_PUMP_START          = 69;
    public static final int A_PUMP_LOOP           = 70;
    public static final int A_PUMP_END            = 71;
    public static final int A_GUN_IDLE_START      = 72;
    public static final int A_GUN_IDLE_LOOP1      = 73;
    public static final int A_GUN_IDLE_LOOP2      = 74;
    public static final int A_GUN_IDLE_STOP       = 75;
    public static final int A_BOX_LOOK_AROUND     = 76;
    public static final int A_BOX_SMOKE_START     = 77;
    public static final int A_BOX_SMOKE_LOOP      = 78;
    public static final int A_BOX_SMOKE_END       = 79;
    public static final int A_BOX_JUMP_OUT        = 80;
    /**
     * Both names share slot 81. The init code also stores the same animation ID into slot 146
     * (A_BUTT_HIT2), so all three constants resolve to one sequence.
     */
    public static final int A_BUTT_HIT			  = 81; //jest rowniez rekoma
    public static final int A_MELEE_KICK		  = 81; 
    public static final int A_FRIGHTENED		  = 82;
    public static final int A_DIE_DRIVE_F		  = 83;
    public static final int A_DIE_DRIVE_B		  = 84;
    public static final int A_DIE_DRIVE_L		  = 85;
    public static final int A_DIE_DRIVE_R		  = 86;
    public static final int A_DIE_RIDE_F		  = 87;
    public static final int A_DIE_RIDE_B		  = 88;
    public static final int A_DIE_RIDE_L		  = 89;
    public static final int A_DIE_RIDE_R		  = 90;
    /**
     * This slot is looked up on the "Eyelids" element rather than the root element. That element's
     * animation is then blocked at the end of init.
     */
    public static final int A_EYES_BLINK          = 91;
    public static final int A_SPEEDER_DRIVE       = 92; // To ma specjalny status, pokazuje animację jazdy cywila podczas motocykla
    public static final int A_KOOKA_START		     = 93; // Specjalna animacja startowa dla kooki.
    public static final int A_KOOKA_L_START       = 94;
    public static final int A_KOOKA_L_LOOP        = 95;
    public static final int A_KOOKA_L_END         = 96;
    public static final int A_KOOKA_R_START       = 97;
    public static final int A_KOOKA_R_LOOP        = 98;
    public static final int A_KOOKA_R_END         = 99;
    public static final int A_KOOKA_SHOOT_R_START = 100;
    public static final int A_KOOKA_SHOOT_R_LOOP  = 101;
    public static final int A_KOOKA_SHOOT_R_END   = 102;
    public static final int A_KOOKA_SHOOT_L_START = 103;
    public static final int A_KOOKA_SHOOT_L_LOOP  = 104;
    public static final int A_KOOKA_SHOOT_L_END   = 105;
    public static final int A_BLINDSHOOTING_SHOW  = 106; //pojawienie sie zza rogu z broniacym sie
    public static final int A_BLINDSHOOTING_SHOOT = 107; //animacja kucniecia i strzalu
    public static final int A_BLINDSHOOTING_HIDE  = 108; //schowanie sie w rogu
    public static final int A_CRAWL_ROLL_LEFT		  = 109; //uniki w czolganiu
    public static final int A_CRAWL_ROLL_RIGHT	  = 110;
    public static final int A_DUCK_ROLL_LEFT		  = 111; //uniki w kucaniu
    public static final int A_DUCK_ROLL_RIGHT	    = 112;
    public static final int A_RUN_ROLL_FORWARD	    = 113; //lot przez siebie
    public static final int A_ROPE_SHOOTING			= 114; // Poruszanie się w linie.
    public static final int A_ROPE_LANDING			= 115;

    public static final int A_GUARD_WALK0			= 116; // Dwie animacje chodzenia dla Gwardzistów.
    public static final int A_GUARD_WALK1			= 117; // Dwie animacje chodzenia dla Gwardzistów.
    public static final int A_GUARD_IDLE0			= 118;
    public static final int A_GUARD_IDLE1			= 119;
    public static final int A_GUARD_IDLE2			= 120;
    public static final int A_GUARD_IDLE3			= 121;
    public static final int A_GUARD_IDLE4			= 122;
    public static final int A_GUARD_IDLE5			= 123;
	public static final int A_JUMP_FROM_TRUCK		= 124;

	public static final int A_GUARD_IDLE40		= 125;
	public static final int A_GUARD_IDLE41		= 126;
	public static final int A_GUARD_IDLE42		= 127;
	
	//kierunki umierania
	public static final int A_DIE              = 128;
	/**
	 * A_DIE and A_DIE_AIM_0 both mark slot 128, the first of the short aimed-death block. Code can
	 * index it as A_DIE plus a value below DIE_AIM_ANIM_COUNT.
	 */
	public static final int A_DIE_AIM_0        = 128; /* w lewej gornej opadaniu po skosie*/
	public static final int A_DIE_AIM_1        = 129; /* w losowej opadaniu na brzuch    */
	public static final int A_DIE_AIM_2        = 130; /* w prawej gornej opadaniu na plecy */
	public static final int A_DIE_AIM_3        = 131; /* w prawej gornej opadaniu na brzuch */
	public static final int A_DIE_AIM_4        = 132; /* w prawej gornej opadaniu po skosie */
	public static final int A_DIE_AIM_5        = 133; /* w losowej opadaniu na bok          */
	public static final int A_DIE_AIM_6        = 134;
	public static final int A_DIE_AIM_7        = 135;
	public static final int A_DIE_AIM_8        = 136; /* w lewej gornej stojaco */
	public static final int A_DIE_AIM_9        = 137; /* w losowej stojaco */
	public static final int A_DIE_AIM_10       = 138; /* w prawej gornej stojaco */
	public static final int A_DIE_AIM_11       = 139; /* w losowej z kolana */
	public static final int A_DIE_AIM_12       = 140; /* w lewo w pierdole */
	public static final int A_DIE_AIM_13       = 141; /* w prawo w pierdole */
	/**
	 * Each *_LAST value is one past its block: 142 is already the first run-death slot. The counts
	 * are therefore plain differences, for example 142 − 128 = 14, covering slots 128 to 141.
	 */
	public static final int A_DIE_AIM_LAST     = 142; /* ostatnia animacja */
	public static final int DIE_AIM_ANIM_COUNT = (A_DIE_AIM_LAST - A_DIE_AIM_0);
	
	public static final int A_DIE_RUN          = 142;
	public static final int A_DIE_RUN_0        = 142; /* w lewej gornej opadaniu po skosie*/
	public static final int A_DIE_RUN_1        = 143;
	public static final int A_DIE_RUN_LAST     = 144;
	/**
	 * Works out to 144 − 142 = 2, covering slots 142 and 143, which init fills from "Drra_short"
	 * and "Drrl_short".
	 */
	public static final int DIE_RUN_ANIM_COUNT = (A_DIE_RUN_LAST - A_DIE_RUN);
	
	public static final int A_IDLE07           = 145;
	public static final int A_BUTT_HIT2        = 146; //rzadsza wersja animacji uderzania
	
	public static final int A_DIE_DUCK_         = 147;
	public static final int A_DIE_DUCK_0        = 147; /* w lewej gornej opadaniu po skosie*/
	public static final int A_DIE_DUCK_1        = 148;
	public static final int A_DIE_DUCK_LAST     = 149;
	/**
	 * Works out to 149 − 147 = 2, covering slots 147 and 148.
	 */
	public static final int DIE_DUCK_ANIM_COUNT = (A_DIE_DUCK_LAST - A_DIE_DUCK_);
	
	//dluzsze wersje animacji umierania
	public static final int A_DIE_LONG              = 150;
	/**
	 * The long aimed and run death slots sit exactly 22 above their short counterparts (128 → 150,
	 * 142 → 164). Init fills them with the same names without the "_short" suffix.
	 */
	public static final int A_DIE_AIM_0_LONG        = 150; /* w lewej gornej opadaniu po skosie*/
	public static final int A_DIE_AIM_1_LONG        = 151; /* w losowej opadaniu na brzuch    */
	public static final int A_DIE_AIM_2_LONG        = 152; /* w prawej gornej opadaniu na plecy */
	public static final int A_DIE_AIM_3_LONG        = 153; /* w prawej gornej opadaniu na brzuch */
	public static final int A_DIE_AIM_4_LONG        = 154; /* w prawej gornej opadaniu po skosie */
	public static final int A_DIE_AIM_5_LONG        = 155; /* w losowej opadaniu na bok          */
	public static final int A_DIE_AIM_6_LONG        = 156;
	public static final int A_DIE_AIM_7_LONG        = 157;
	public static final int A_DIE_AIM_8_LONG        = 158; /* w lewej gornej stojaco */
	public static final int A_DIE_AIM_9_LONG        = 159; /* w losowej stojaco */
	public static final int A_DIE_AIM_10_LONG       = 160; /* w prawej gornej stojaco */
	public static final int A_DIE_AIM_11_LONG       = 161; /* w losowej z kolana */
	public static final int A_DIE_AIM_12_LONG       = 162; /* w lewo w pierdole */
	public static final int A_DIE_AIM_13_LONG       = 163; /* w prawo w pierdole */
	public static final int A_DIE_AIM_LONG_LAST     = 164; /* ostatnia animacja */
	/**
	 * Works out to 164 − 150 = 14, the same size as the short aimed-death block.
	 */
	public static final int DIE_AIM_ANIM_LONG_COUNT = (A_DIE_AIM_LONG_LAST - A_DIE_LONG);
	
	public static final int A_DIE_RUN_LONG          = 164;
	public static final int A_DIE_RUN_0_LONG        = 164; /* w lewej gornej opadaniu po skosie*/
	public static final int A_DIE_RUN_1_LONG        = 165;
	public static final int A_DIE_RUN_LONG_LAST     = 166;
	public static final int DIE_RUN_ANIM_LONG_COUNT = (A_DIE_RUN_LONG_LAST - A_DIE_RUN_LONG);
	
	public static final int A_DIE_DUCK_LONG         = 167;
	public static final int A_DIE_DUCK_0_LONG       = 167; /* w lewej gornej opadaniu po skosie*/
	public static final int A_DIE_DUCK_1_LONG       = 168;
	public static final int A_DIE_DUCK_LONG_LAST    = 169;
	/**
	 * Works out to 169 − 167 = 2, matching the short duck-death block.
	 */
	public static final int DIE_DUCK_ANIM_LONG_COUNT = (A_DIE_DUCK_LONG_LAST - A_DIE_DUCK_LONG);
	
	public static final int A_JUMP_FROM_BLITZ = 170;

	public static final int A_SIT_IN_TRAIN = 171;
	public static final int A_STAND_UP_IN_TRAIN = 172;
	public static final int A_SIT_A = 173;
	public static final int A_SIT_B = 174;
	public static final int A_SIT_C = 175;

   /**
    * The four flags stay false until UpdateAvailableAnims runs. Each one tells whether the mesh
    * has the idle sequence for weapon type 0, 1, 2 or 3. They gate both registration in
    * InitializeImmutableAnimations and the rifle fallback in SetupAnimations.
    */
   protected boolean bCanUseHandsAnims = false;
   protected boolean bCanUsePistolAnims = false;
   protected boolean bCanUseRifleAnims = false;
   protected boolean bCanUseHeavyAnims = false;

	/**
	 * Holds the weapon type codes that InitializeImmutableAnimations registers sequences for, in
	 * order. Its codes become bits 6 to 8 of BuildSeqID, so each must fit in three bits (0 to 7).
	 */
	protected byte [] aWeaponTypes;

	/**
	 * Passes nVal straight to the superclass. The constructor then fixes the registration list to
	 * types 0, 1, 2, 3 and 6, so the "K" and "G" prefixes in the init switch are never produced
	 * with this list.
	 */
	public AIAnimationsHuman(int nVal)
	{
		super(nVal);
		aWeaponTypes = new byte [5];
      aWeaponTypes[0] = 0;
      aWeaponTypes[1] = 1;
      aWeaponTypes[2] = 2;
      aWeaponTypes[3] = 3;
      aWeaponTypes[4] = 6;
	}

   /**
    * Each flag becomes true only when the root element has a sequence named with that type's
    * prefix plus "wn", for example "Rwn" for rifles. An ID of 0 or below counts as absent.
    */
   protected void UpdateAvailableAnims()
	{
      bCanUseHandsAnims  = m_OwnerMesh.GetAnimID(m_sRootElementName, "Nwn") > 0;
      bCanUsePistolAnims = m_OwnerMesh.GetAnimID(m_sRootElementName, "Pwn") > 0;
      bCanUseRifleAnims  = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwn") > 0;
      bCanUseHeavyAnims  = m_OwnerMesh.GetAnimID(m_sRootElementName, "Hwn") > 0;
	}

	// bity 6-8: typ broni, 9-11: predkosc, 12: bez celowania, 13: pump action
	public static int BuildSeqID(int nWeaponType, int iSpeed, int nDisableAiming, int nPumpAction)
	{
      // Speed 0 is stored as 4, so idle and walk always produce the same ID. This agrees with the
      // init loop giving both speeds the letter "w", which means both register identical names
      // under identical IDs.
      if (iSpeed == 0)
         iSpeed = 4; //domyslny element bez biegów

		// The low six bits (0 to 63) stay clear for the slot offset callers add, and offsets here
		// go up to 24. Worked example: weapon 2, speed 5, aiming disabled, no pump gives 128 |
		// 2560 | 4096 = 6784, so the rifle run non-aiming forward sequence "Rrn" registers as
		// 6785. A weapon type or speed above 7, or a flag other than 0 or 1, would spill into the
		// next field.
		return (nWeaponType << 6) | (iSpeed << 9) | (nDisableAiming << 12) | (nPumpAction << 13);
	}

	/**
	 * Must run before SetupAnimations. It sets the availability flags, and it registers under
	 * numeric IDs the sequences SetupAnimations later fetches by number. A name the mesh lacks
	 * simply leaves whatever GetAnimID returns for it in the slot.
	 */
	public void InitializeImmutableAnimations()
	{
      // Runs first because the weapon-type filter in the registration loop below reads the flags
      // it sets.
      UpdateAvailableAnims();

      // From here down to the death blocks, slots are filled once by literal animation name and do
      // not depend on weapon, speed or aiming.
      m_aAnims[13] = m_OwnerMesh.GetAnimID(m_sRootElementName, "getin");
      m_aAnims[14] = m_OwnerMesh.GetAnimID(m_sRootElementName, "drive");
		m_aAnims[15] = m_OwnerMesh.GetAnimID(m_sRootElementName, "getout");
		m_aAnims[25] = m_OwnerMesh.GetAnimID(m_sRootElementName, "death_front");
		m_aAnims[26] = m_OwnerMesh.GetAnimID(m_sRootElementName, "death_back");
		m_aAnims[27] = m_OwnerMesh.GetAnimID(m_sRootElementName, "death_left");
		m_aAnims[28] = m_OwnerMesh.GetAnimID(m_sRootElementName, "death_right");
		m_aAnims[29] = m_OwnerMesh.GetAnimID(m_sRootElementName, "death_duck");
		m_aAnims[30] = m_OwnerMesh.GetAnimID(m_sRootElementName, "death_crawl");
		m_aAnims[83] = m_OwnerMesh.GetAnimID(m_sRootElementName, "drive_death_f");
		m_aAnims[84] = m_OwnerMesh.GetAnimID(m_sRootElementName, "drive_death_b");
		m_aAnims[85] = m_OwnerMesh.GetAnimID(m_sRootElementName, "drive_death_l");
		m_aAnims[86] = m_OwnerMesh.GetAnimID(m_sRootElementName, "drive_death_r");
		m_aAnims[87] = m_OwnerMesh.GetAnimID(m_sRootElementName, "ride_death_f");
		m_aAnims[88] = m_OwnerMesh.GetAnimID(m_sRootElementName, "ride_death_b");
		m_aAnims[89] = m_OwnerMesh.GetAnimID(m_sRootElementName, "ride_death_l");
		m_aAnims[90] = m_OwnerMesh.GetAnimID(m_sRootElementName, "ride_death_r");

		m_aAnims[31] = m_OwnerMesh.GetAnimID(m_sRootElementName, "chodzi_patrol");

		//side stepy dla kwicza, karabinka itp
		m_aAnims[34] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwns2dl");
		// The lean names use the rifle prefix with "ns2d…" and "lean180…" stems. Each return ("b"
		// suffix) sits in the slot right after its lean.
		m_aAnims[35] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwns2dlb");
		m_aAnims[36] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwns2dr");
		m_aAnims[37] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwns2drb");
		m_aAnims[38] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwlean180l");
		m_aAnims[39] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwlean180lb");
		m_aAnims[40] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwlean180r");
		m_aAnims[41] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwlean180rb");

		m_aAnims[42] = m_OwnerMesh.GetAnimID(m_sRootElementName, "zastanawia_sie"); // A_WONDERING
		m_aAnims[43] = m_OwnerMesh.GetAnimID(m_sRootElementName, "rozglada_sie");   // A_LOOK_AROUND
		m_aAnims[44] = m_OwnerMesh.GetAnimID(m_sRootElementName, "uslyszal_strzal");// A_HEARD_SHOT1
		m_aAnims[45] = m_OwnerMesh.GetAnimID(m_sRootElementName, "uslyszal_strzal_gora");// A_HEARD_SHOT1_UP
		m_aAnims[46] = m_OwnerMesh.GetAnimID(m_sRootElementName, "uslyszal_strzal2");// A_HEARD_SHOT2
		m_aAnims[47] = m_OwnerMesh.GetAnimID(m_sRootElementName, "uslyszal_strzal2_gora");// A_HEARD_SHOT2_UP
		m_aAnims[48] = m_OwnerMesh.GetAnimID(m_sRootElementName, "uslyszal_strzal3");// A_HEARD_SHOT3
		m_aAnims[49] = m_OwnerMesh.GetAnimID(m_sRootElementName, "uslyszal_strzal3_gora");// A_HEARD_SHOT3_UP
		m_aAnims[50] = m_OwnerMesh.GetAnimID(m_sRootElementName, "pad");            // A_GET_DOWN
		m_aAnims[51] = m_OwnerMesh.GetAnimID(m_sRootElementName, "radosc1_loop");    // A_CHEER_LOOP1
		m_aAnims[52] = m_OwnerMesh.GetAnimID(m_sRootElementName, "radosc2_loop");    // A_CHEER_LOOP2
		m_aAnims[53] = m_OwnerMesh.GetAnimID(m_sRootElementName, "radosc12_loop");    // A_CHEER_LOOP3
		m_aAnims[54] = m_OwnerMesh.GetAnimID(m_sRootElementName, "op_stoi"); // A_IDLE_STAND
		m_aAnims[55] = m_OwnerMesh.GetAnimID(m_sRootElementName, "op_rozglada_sie"); // A_IDLE_LOOK_AROUND
		m_aAnims[56] = m_OwnerMesh.GetAnimID(m_sRootElementName, "op_drapie_sie_po_jajach"); // A_IDLE_SCRATCH
		m_aAnims[57] = m_OwnerMesh.GetAnimID(m_sRootElementName, "fajka_odpala"); // A_SMOKE_START
		m_aAnims[58] = m_OwnerMesh.GetAnimID(m_sRootElementName, "fajka_loop"); // A_SMOKE_LOOP
		m_aAnims[59] = m_OwnerMesh.GetAnimID(m_sRootElementName, "fajka_wyrzuca"); // A_SMOKE_END
		m_aAnims[60] = m_OwnerMesh.GetAnimID(m_sRootElementName, "gadka_loop"); // A_TALK
		m_aAnims[61] = m_OwnerMesh.GetAnimID(m_sRootElementName, "klepie_w_klawiature_loop"); // A_KEYBOARD
		m_aAnims[62] = m_OwnerMesh.GetAnimID(m_sRootElementName, "gapi_sie_w_niebo"); // A_IDLE01
		m_aAnims[63] = m_OwnerMesh.GetAnimID(m_sRootElementName, "grzebie_noga"); // A_IDLE02
		m_aAnims[64] = m_OwnerMesh.GetAnimID(m_sRootElementName, "majstruje_przy_zamku_loop"); // A_IDLE03
		m_aAnims[65] = m_OwnerMesh.GetAnimID(m_sRootElementName, "komar"); // A_IDLE04
		m_aAnims[66] = m_OwnerMesh.GetAnimID(m_sRootElementName, "przeciaga_sie"); // A_IDLE05
		m_aAnims[67] = m_OwnerMesh.GetAnimID(m_sRootElementName, "gimnastyka"); // A_IDLE06
		// The name follows the pattern the registration loop builds for rifle, duck speed, not
		// aiming, idle ("R" + "d" + "n" + "s"). A_IDLE07 therefore reuses that sequence's
		// animation.
		m_aAnims[145] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rdns"); // A_IDLE07
		m_aAnims[68] = m_OwnerMesh.GetAnimID(m_sRootElementName, "pajacyk_loop"); // A_JUMPING_LOOP

		m_aAnims[69] = m_OwnerMesh.GetAnimID(m_sRootElementName, "do_pompki"); // A_PUMP_START
		m_aAnims[70] = m_OwnerMesh.GetAnimID(m_sRootElementName, "pompki_loop"); // A_PUMP_LOOP
		m_aAnims[71] = m_OwnerMesh.GetAnimID(m_sRootElementName, "z_pompki"); // A_PUMP_END

		m_aAnims[72] = m_OwnerMesh.GetAnimID(m_sRootElementName, "do_gun_na_ramieniu");  // A_GUN_IDLE_START
		m_aAnims[73] = m_OwnerMesh.GetAnimID(m_sRootElementName, "gun_na_ramieniu_loop"); // A_GUN_IDLE_LOOP1
		m_aAnims[74] = m_OwnerMesh.GetAnimID(m_sRootElementName, "gun_na_ramieniu2_loop"); // A_GUN_IDLE_LOOP2
		m_aAnims[75] = m_OwnerMesh.GetAnimID(m_sRootElementName, "z_gun_na_ramieniu");  // A_GUN_IDLE_STOP

		m_aAnims[76] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sk_rozglada_sie_loop"); // A_BOX_LOOK_AROUND
		m_aAnims[77] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sk_zapala"); // A_BOX_SMOKE_START
		m_aAnims[78] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sk_pali_loop"); // A_BOX_SMOKE_LOOP
		m_aAnims[79] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sk_wyrzuca"); // A_BOX_SMOKE_END
		m_aAnims[80] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sk_zeskakuje"); // A_BOX_JUMP_OUT
		// The chained assignment stores one lookup into both slot 81 and slot 146.
		m_aAnims[81] = 
			m_aAnims[146] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Atak_kolba_hi"); // A_BUTT_HIT
		m_aAnims[82] = m_OwnerMesh.GetAnimID(m_sRootElementName, "boi_sie"); // A_FRIGHTENED

		// Uses the "Eyelids" element instead of the root element. The SetAnimBlock call further
		// down blocks that element.
		m_aAnims[91] = m_OwnerMesh.GetAnimID("Eyelids", "Eyelids_Blink"); // Mrugniecie okiem.

		m_aAnims[92] = m_OwnerMesh.GetAnimID(m_sRootElementName, "spd_jedzie_idle"); // Jazda na skuterze.


//Specjalna animacja startowa dla kooki.
		m_aAnims[93] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_do sciany"); // Wejście dla Kooki w pozycji przy ścianie.

//Animacje do losowego rozgladania się Kooki w pozycji przy ścianie.
		m_aAnims[94] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_kooka_L_wychylenie"); // A_KOOKA_L_START
		m_aAnims[95] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_kooka_L_patrzy"); // A_KOOKA_L_LOOP
		m_aAnims[96] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_kooka_L_powrot"); // A_KOOKA_L_END
		m_aAnims[97] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_kooka_R_wychylenie"); // A_KOOKA_R_START
		m_aAnims[98] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_kooka_R_patrzy"); // A_KOOKA_R_LOOP
		m_aAnims[99] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_kooka_R_powrot"); // A_KOOKA_R_END

//Animacje z bojową bronią Kooki.
		m_aAnims[100] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_bojowo_R_wychylenie"); // A_KOOKA_SHOOT_R_START         
		m_aAnims[101] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_bojowo_R_wali"); // A_KOOKA_SHOOT_R_LOOP
		m_aAnims[102] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_bojowo_R_powrot"); // A_KOOKA_SHOOT_R_END
		m_aAnims[103] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_bojowo_L_wychylenie"); // A_KOOKA_SHOOT_L_START
		m_aAnims[104] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_bojowo_L_wali"); // A_KOOKA_SHOOT_L_LOOP
		m_aAnims[105] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Kooka_bojowo_L_powrot"); // A_KOOKA_SHOOT_L_END

//Blind shooting
      m_aAnims[106] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rdfb_wystawia"); // A_BLINDSHOOTING_SHOW
      m_aAnims[107] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rdfb_strzela"); // A_BLINDSHOOTING_SHOOT
      m_aAnims[108] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rdfb_wraca"); // A_BLINDSHOOTING_HIDE

//uniki
	   m_aAnims[109] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rcrl"); //A_CRAWL_ROLL_LEFT
	   m_aAnims[110] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rcrr"); //A_CRAWL_ROLL_RIGHT
	   m_aAnims[111] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rdrl"); //A_DUCK_ROLL_LEFT
	   m_aAnims[112] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rdrr"); //A_DUCK_ROLL_RIGHT
	   m_aAnims[113] = m_OwnerMesh.GetAnimID(m_sRootElementName, "RrTygrys"); //A_RUN_ROLL_FORWARD	

	   m_aAnims[114] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rope_fire"); //A_ROPE_SHOOTING
	   m_aAnims[115] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rope_landing"); //A_ROPE_LANDING

	   // Gwardzista ze Szpadlem.
		m_aAnims[116] = m_OwnerMesh.GetAnimID(m_sRootElementName, "RwgA"); // Lewa noga do przodu.
		m_aAnims[117] = m_OwnerMesh.GetAnimID(m_sRootElementName, "RwgB"); // Prawa noga do przodu.
		m_aAnims[118] = m_OwnerMesh.GetAnimID(m_sRootElementName, "RwgsA"); // NP: Pierwszy idle dołem.
		m_aAnims[119] = m_OwnerMesh.GetAnimID(m_sRootElementName, "RwgsB"); // NP: Drugi idle dołem.
		m_aAnims[120] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgw"); // NP: Trzeci idle dołem.
		m_aAnims[121] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgc"); // NP: Czwarty idle dołem. Trzyma szpadel.
		m_aAnims[122] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgf"); // NP: Idle dołem obraca głową w lewo lub w prawo.
		m_aAnims[123] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgd"); // NP: Idle dołem drapie się po dupie.

		m_aAnims[125] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgf1"); // Gwardzista Idle obraca lefciem.
		m_aAnims[126] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgf2"); // Gwardzista Idle obraca rajtem.
		m_aAnims[127] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Rwgf3"); // Gwardzista Idle ziewa i na odm.

	   // Skok z truka.
		m_aAnims[124] = m_OwnerMesh.GetAnimID(m_sRootElementName, "RrJumpTruck");

	   // Skok z Blitza.
		m_aAnims[170] = m_OwnerMesh.GetAnimID(m_sRootElementName, "JumpFromBlitz");

// Sit on train.
	m_aAnims[A_SIT_IN_TRAIN] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sit_train");
	m_aAnims[A_STAND_UP_IN_TRAIN] = m_OwnerMesh.GetAnimID(m_sRootElementName, "standUP_train");
	// Slots 173 (A_SIT_A) and 171 (A_SIT_IN_TRAIN) are both looked up from the name "sit_train",
	// so they hold the same ID.
	m_aAnims[A_SIT_A] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sit_train");
	m_aAnims[A_SIT_B] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sit_trainB");
	m_aAnims[A_SIT_C] = m_OwnerMesh.GetAnimID(m_sRootElementName, "sit_trainC");

		//Blokuje animacje powiek.
		m_OwnerMesh.SetAnimBlock("Eyelids", true);

		m_OwnerMesh.SetAnimType((byte)5, (byte)3, false );
		m_OwnerMesh.SetAnimType((byte)4, (byte)3, false );
		m_OwnerMesh.SetAnimType((byte)1, (byte)3, false );
		m_OwnerMesh.SetAnimType((byte)2, (byte)3, false );
		m_OwnerMesh.SetAnimType((byte)0, (byte)3, false );

      //umieranie
		m_aAnims[A_DIE_AIM_0] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhbra_short");
		// These fourteen assignments fill exactly slots 128 to 141, the range DIE_AIM_ANIM_COUNT
		// spans from A_DIE.
		m_aAnims[A_DIE_AIM_1] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhbrl_short");
		m_aAnims[A_DIE_AIM_2] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhlra_short");
		m_aAnims[A_DIE_AIM_3] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhlrl_short");
		m_aAnims[A_DIE_AIM_4] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhrra_short");
		m_aAnims[A_DIE_AIM_5] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhrrl_short");
		m_aAnims[A_DIE_AIM_6] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwlra_short");
		m_aAnims[A_DIE_AIM_7] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwlrl_short");
		m_aAnims[A_DIE_AIM_8] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwra_short");
		m_aAnims[A_DIE_AIM_9] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwrl_short");
		m_aAnims[A_DIE_AIM_10] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwrra_short");
		m_aAnims[A_DIE_AIM_11] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwrrl_short");
		m_aAnims[A_DIE_AIM_12] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhfra_short");
		m_aAnims[A_DIE_AIM_13] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhfrl_short");
		
		//umieranie biegającego - sa 2 animacje
		m_aAnims[A_DIE_RUN_0] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Drra_short");
		// Fills the two slots counted by DIE_RUN_ANIM_COUNT.
		m_aAnims[A_DIE_RUN_1] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Drrl_short");


      //dluzsze wersje umierania:
		m_aAnims[A_DIE_AIM_0_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhbra");
		// Same fourteen names as the short block, without the "_short" suffix, placed 22 slots
		// higher.
		m_aAnims[A_DIE_AIM_1_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhbrl");
		m_aAnims[A_DIE_AIM_2_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhlra");
		m_aAnims[A_DIE_AIM_3_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhlrl");
		m_aAnims[A_DIE_AIM_4_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhrra");
		m_aAnims[A_DIE_AIM_5_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhrrl");
		m_aAnims[A_DIE_AIM_6_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwlra");
		m_aAnims[A_DIE_AIM_7_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwlrl");
		m_aAnims[A_DIE_AIM_8_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwra");
		m_aAnims[A_DIE_AIM_9_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwrl");
		m_aAnims[A_DIE_AIM_10_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwrra");
		m_aAnims[A_DIE_AIM_11_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dwrrl");
		m_aAnims[A_DIE_AIM_12_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhfra");
		m_aAnims[A_DIE_AIM_13_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Dhfrl");
		
		//umieranie biegającego - sa 2 animacje
		m_aAnims[A_DIE_RUN_0_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Drra");
		m_aAnims[A_DIE_RUN_1_LONG] = m_OwnerMesh.GetAnimID(m_sRootElementName, "Drrl");


		// nUserID is reused at each loop level to hold the BuildSeqID base before a slot offset is
		// added.
		int nUserID = 0;
		byte nWeaponType = 0;
		// Registers one family of sequence names per weapon type code in aWeaponTypes.
		for(int i = 0; i < aWeaponTypes.length; i++)
		{
         nWeaponType = aWeaponTypes[i];
         // A code from 0 to 3 is skipped when the mesh lacks that type's idle set. Any other code,
         // such as 6, is always registered. Example: a mesh that has only "Rwn" gets registrations
         // for types 2 and 6.
         if ((bCanUseHandsAnims || nWeaponType != 0) &&
             (bCanUsePistolAnims || nWeaponType != 1) &&
             (bCanUseRifleAnims  || nWeaponType != 2) &&
             (bCanUseHeavyAnims  || nWeaponType != 3))
         {
            // Codes outside the switch keep an empty prefix, so their names would start directly
            // with the speed letter.
            String prefix = "";
            switch(nWeaponType)
            {
               case 0:
                  prefix = "N";
                  break;

               case 1: 
                  prefix = "P";
                  break;
               
               case 2:
                  prefix = "R";
                  break;
               
               case 3:
                  prefix = "H";
                  break;
					case 4:
						prefix = "K";
						break;
					case 5:
						prefix = "G";
						break;
					case 6:
						prefix = "Rs";
						break;
            }
            
            /* UserSeqIds = 9-12 ( c2d, c2s, d2c, s2c ) */
            nUserID = BuildSeqID( nWeaponType, 0, 0, 0 );
	         // Transitions use speed 0, which BuildSeqID turns into 4. For a rifle the base is 128
	         // | 2048 = 2176, so "Rc2d" registers as 2185 and "Rs2c" as 2188.
	         m_OwnerMesh.SetUserSeqID(prefix + "c2d", 9 + nUserID);
	         m_OwnerMesh.SetUserSeqID(prefix + "c2s", 10 + nUserID);
	         m_OwnerMesh.SetUserSeqID(prefix + "d2c", 11 + nUserID);
	         m_OwnerMesh.SetUserSeqID(prefix + "s2c", 12 + nUserID);
		      // This suffix is the only reload name registered, so slot 17 always points at that
		      // variant.
		      String sReloadPostfix= "re_1";//nr animacji
	         int nSpeed = 0;
				// Letters by speed: 0 and 4 add "w", 1 adds nothing, 2 adds "c", 3 adds "d" and 5
				// adds "r". Speed 1 names are therefore the bare prefix plus the later suffixes,
				// for example "Ras".
				for(nSpeed = 0; nSpeed <= 5; ++nSpeed) //dla kolejnych szybkości
				{
					String prefix1 = new String(prefix);
					switch(nSpeed)
					{
						case 0: //idle
							prefix1 += "w";
							break;
						case 1:
							break;

						case 2:  //crawl
							prefix1 += "c";
							break;
						case 3: //duck
							prefix1 += "d";
							break;
						case 4:
							prefix1 += "w"; //walk
							break;
						case 5:
							prefix1 += "r"; //run
							break;
					}
					// Reload, get and put-away are registered for all six speeds. SetupAnimations,
					// however, asks for speed 4 whenever the character runs.
					nUserID = BuildSeqID( nWeaponType, nSpeed, 0, 0 );
					m_OwnerMesh.SetUserSeqID(prefix1 + sReloadPostfix, 17 + nUserID);
					m_OwnerMesh.SetUserSeqID(prefix1 + "g", 18 + nUserID);
					m_OwnerMesh.SetUserSeqID(prefix1 + "p", 19 + nUserID);

					int nDisableAiming = 0;
					// Pass 0 registers the "a" names and pass 1 the "n" names. The pass number
					// becomes bit 12, matching the nDisableAiming value SetupAnimations computes.
					for( nDisableAiming = 0; nDisableAiming <= 1; ++nDisableAiming ) //i dla celujacych i nie celujacych
					{
						String prefix2 = new String(prefix1);
						if (nDisableAiming == 0)
							prefix2 += "a";
						else
							prefix2 += "n";

						//ruchy - w celujacych i nie celujacych
						nUserID = BuildSeqID( nWeaponType, nSpeed, nDisableAiming, 0 );
						// The offsets mirror A_STAND through A_BACK_ROTATE_RIGHT. The forward
						// sequence is the bare prefix, for example "Rra" → 1 + 128 + 2560 = 2689.
						m_OwnerMesh.SetUserSeqID(prefix2 + "s", 0 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2, 1 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "b", 2 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "sl", 3 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "sr", 4 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "rl", 5 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "rr", 6 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "rlb", 7 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "rrb", 8 + nUserID);

						// Registered for both aiming variants, but SetupAnimations only ever
						// requests the non-aiming one (bit 12 set).
						m_OwnerMesh.SetUserSeqID(prefix2 + "sgrenade", 20 + nUserID);

						m_OwnerMesh.SetUserSeqID(prefix2 + "sh_f", 21 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "sh_b", 22 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "sh_l", 23 + nUserID);
						m_OwnerMesh.SetUserSeqID(prefix2 + "sh_r", 24 + nUserID);
						
					   int nPumpAction = 0;
					   // Pump bit 0 pairs with the "fS" name and bit 1 with the plain "f" name.
					   // Example: "RwafS" → 16 + 2176 = 2192, while "Rwaf" → 16 + 2176 + 8192 =
					   // 10384.
					   for( nPumpAction = 0; nPumpAction <= 1; ++nPumpAction)
					   {
					      String prefix3 = new String(prefix2);
						   if(nPumpAction == 0)
							{
							   prefix3 += "fS";
							   m_OwnerMesh.SetUserSeqID(prefix3, 16 + BuildSeqID( nWeaponType, nSpeed, nDisableAiming, nPumpAction ));
							}
							else
							{
							   prefix3 += "f";
							   m_OwnerMesh.SetUserSeqID(prefix3, 16 + BuildSeqID( nWeaponType, nSpeed, nDisableAiming, nPumpAction ));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Refills slots 0 to 12 and 16 to 24 from the current weapon and cMotion, leaving the
	 * name-based slots alone. Its numeric lookups only succeed for IDs that
	 * InitializeImmutableAnimations registered.
	 */
	public void SetupAnimations(AIMotionState cMotion)
	{
		boolean bPumpAction = false;

		byte weaponType = 0;

		// The owner mesh is cast to NewAI, so an owner of another class throws ClassCastException
		// here. With no active weapon the code uses type 0 with no pump action.
		if(((NewAI)m_OwnerMesh).ActiveWeapon != null)
		{
			weaponType = ((NewAI)m_OwnerMesh).ActiveWeapon.GetComplexWeaponType();
			bPumpAction = ((NewAI)m_OwnerMesh).ActiveWeapon.bPumpAction;
		}
		else
			weaponType = 0;

		// True for types 0 to 3 whenever rifle sequences exist and the type's own idle set is
		// missing. A rifle (type 2) always passes and stays 2. Since the condition already
		// requires bCanUseRifleAnims, the branch sets weaponType to 2. Example: a pistol on a mesh
		// without "Pwn" but with "Rwn" uses the rifle set. Codes 4 and above keep their own type.
		if( weaponType < 4
         && (!bCanUseHandsAnims || weaponType != 0)
         && (!bCanUsePistolAnims || weaponType != 1)
         && (!bCanUseHeavyAnims || weaponType != 3)
         && bCanUseRifleAnims )
		{
         //puknij z RWN
         if (bCanUseRifleAnims)
            weaponType = 2; 
         else if (bCanUseHandsAnims)
            weaponType = 0; 
         else if (bCanUsePistolAnims)
            weaponType = 1; 
         else if (bCanUseHeavyAnims)
            weaponType = 3; 
         else
            weaponType = 2; //cos musi byc!!
		}

		/* UserSeqIds = 9-12 ( c2d, c2s, d2c, s2c ) */
		int nUserID = BuildSeqID( weaponType, 0, 0, 0 );
		// Looks up by root element ID and numeric user ID. The IDs match the transition
		// registrations, for example 2185 to 2188 for rifles.
		m_aAnims[9] = m_OwnerMesh.GetAnimID(m_nRootElementID, 9 + nUserID);
		m_aAnims[10] = m_OwnerMesh.GetAnimID(m_nRootElementID, 10 + nUserID);
		m_aAnims[11] = m_OwnerMesh.GetAnimID(m_nRootElementID, 11 + nUserID);
		m_aAnims[12] = m_OwnerMesh.GetAnimID(m_nRootElementID, 12 + nUserID);

		// For a subclass weapon, any transition slot whose lookup came back negative is retried
		// with the main class's ID. Slots already found are kept.
		if( EWeaponType.IsSubClassWeapon( weaponType ) )
		{
			nUserID = BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), 0, 0, 0 );
			if( m_aAnims[9] < 0 )
				m_aAnims[9] = m_OwnerMesh.GetAnimID(m_nRootElementID, 9 + nUserID);
			if( m_aAnims[10] < 0 )
				m_aAnims[10] = m_OwnerMesh.GetAnimID(m_nRootElementID, 10 + nUserID);
			if( m_aAnims[11] < 0 )
				m_aAnims[11] = m_OwnerMesh.GetAnimID(m_nRootElementID, 11 + nUserID);
			if( m_aAnims[12] < 0 )
				m_aAnims[12] = m_OwnerMesh.GetAnimID(m_nRootElementID, 12 + nUserID);
		}

		int nSpeed = cMotion.GetSpeed();

		/* UserSeqIds = 17-19 ( re_1, g, p ); bieg korzysta z animacji chodu */
		nUserID = BuildSeqID( weaponType, nSpeed != 5 ? nSpeed : 4, 0, 0 );
		// A speed of 5 is replaced by 4 here, so running reuses the walk reload, get and put-away
		// sequences. Speed 0 already becomes 4 inside BuildSeqID.
		m_aAnims[17] = m_OwnerMesh.GetAnimID(m_nRootElementID, 17 + nUserID);
		m_aAnims[18] = m_OwnerMesh.GetAnimID(m_nRootElementID, 18 + nUserID);
		m_aAnims[19] = m_OwnerMesh.GetAnimID(m_nRootElementID, 19 + nUserID);


		if( EWeaponType.IsSubClassWeapon( weaponType ) )
		{
			nUserID = BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), nSpeed != 5 ? nSpeed : 4, 0, 0 );
			if( m_aAnims[17] < 0 )
				m_aAnims[17] = m_OwnerMesh.GetAnimID(m_nRootElementID, 17 + nUserID);
			if( m_aAnims[18] < 0 )
				m_aAnims[18] = m_OwnerMesh.GetAnimID(m_nRootElementID, 18 + nUserID);
			if( m_aAnims[19] < 0 )
				m_aAnims[19] = m_OwnerMesh.GetAnimID(m_nRootElementID, 19 + nUserID);
		}

		int nDisableAiming = 0;

		//zmienna nDisableAiming == 1, gdy sie nie celuje - tzn bedzie uzyta animacja "n" zamiast "a"
		if( cMotion.bAiming && nSpeed != 2 && ( nSpeed != 5 || (nSpeed == 5 && !cMotion.IsMovingLinear()) ))
		{
			  nDisableAiming = 0;
		}
		else
		{
			  nDisableAiming = 1;
		}

		 /* UserSeqIds = 0-6, 21-24 ( s, "", b, sl, sr, rl, rr, sh_f, sh_b, sh_l, sh_r ) */
		 nUserID = BuildSeqID( weaponType, nSpeed, nDisableAiming, 0 );
		 // The idle slot uses the same ID as the movement slots below, so it follows both speed
		 // and aiming.
		 m_aAnims[0] = m_OwnerMesh.GetAnimID(m_nRootElementID, 0 + nUserID); //idle jest jeden

      //reszta jest zalezna od ruchu postaci
		 if (m_OwnerMesh.IsPatroling())
		 {
			// A patrolling character walks with the guard sequences "RwgA" or "RwgB" chosen by
			// GetPatrolingAnim. Its speed multiplier is half the ratio of speed-4 velocity to the
			// velocity at the owner's m_Motion.iSpeed, which is not cMotion. Example: velocities 2
			// and 4 give 0.5 × 2 / 4 = 0.25.
			m_aAnims[1] = m_OwnerMesh.GetAnimID(m_sRootElementName, m_OwnerMesh.GetPatrolingAnim() == 0 ? "RwgA" : "RwgB");
   	   m_OwnerMesh.m_fAnimDependantSpeedMult = 0.5f*m_OwnerMesh.m_aMotionVelocity[4]/m_OwnerMesh.m_aMotionVelocity[m_OwnerMesh.m_Motion.iSpeed];
		 } else
		 {
     		// Resetting here undoes any multiplier left from an earlier patrol setup before the
     		// normal forward sequence is used.
     		m_OwnerMesh.ResetAnimDependantSpeedMult();
			m_aAnims[1] = m_OwnerMesh.GetAnimID(m_nRootElementID, 1 + nUserID);

			// Every link in the waypoint chain is null-checked, so a missing controller, waypoint
			// or motion keeps the numeric forward sequence.
			if (m_OwnerMesh.m_Controller!=null && m_OwnerMesh.m_Controller.GetCurrWaypoint()!=null && m_OwnerMesh.m_Controller.GetCurrWaypoint().cMotion!=null
				&& m_OwnerMesh.m_Controller.GetCurrWaypoint().cMotion instanceof mt_Move)
			{
				boolean bCanShoot=((mt_Move)m_OwnerMesh.m_Controller.GetCurrWaypoint().cMotion).bCanShoot;
				mt_Move cMove=(mt_Move)m_OwnerMesh.m_Controller.GetCurrWaypoint().cMotion;
				if (bCanShoot==false)
				{
					// When the waypoint forbids shooting, walk speed switches to the named "Rwn2"
					// sequence and run to "Rrn". "Rrn" is the same rifle run non-aiming forward
					// name the loop registers. Both names carry the rifle prefix whatever weapon
					// is held.
					if (cMove.cSpeed.GetValue()==4) m_aAnims[1] = m_OwnerMesh.GetAnimID(m_nRootElementID, "Rwn2"); // preferujemy 2-giego
					else if (cMove.cSpeed.GetValue()==5) m_aAnims[1] = m_OwnerMesh.GetAnimID(m_nRootElementID, "Rrn"); // prefer normal run
				}
			}
		 }

		// Backward, strafe and rotate slots share the ID computed for idle and forward.
		m_aAnims[2] = m_OwnerMesh.GetAnimID(m_nRootElementID, 2 + nUserID);
		m_aAnims[3] = m_OwnerMesh.GetAnimID(m_nRootElementID, 3 + nUserID);
		m_aAnims[4] = m_OwnerMesh.GetAnimID(m_nRootElementID, 4 + nUserID);
		m_aAnims[5] = m_OwnerMesh.GetAnimID(m_nRootElementID, 5 + nUserID);
		m_aAnims[6] = m_OwnerMesh.GetAnimID(m_nRootElementID, 6 + nUserID);

		m_aAnims[21] = m_OwnerMesh.GetAnimID(m_nRootElementID, 21 + nUserID);
		m_aAnims[22] = m_OwnerMesh.GetAnimID(m_nRootElementID, 22 + nUserID);
		m_aAnims[23] = m_OwnerMesh.GetAnimID(m_nRootElementID, 23 + nUserID);
		m_aAnims[24] = m_OwnerMesh.GetAnimID(m_nRootElementID, 24 + nUserID);

		/* UserSeqIds = 7, 8, 20 ( rlb, rrb, sgrenade ) */
		m_aAnims[7] = m_OwnerMesh.GetAnimID(m_nRootElementID, 7 + BuildSeqID( weaponType, 4, 1, 0 ));
		// Slots 7 and 8 always use the walk, non-aiming sequences of the weapon, whatever the
		// current speed or aiming state.
		m_aAnims[8] = m_OwnerMesh.GetAnimID(m_nRootElementID, 8 + BuildSeqID( weaponType, 4, 1, 0 ));

		// The grenade slot follows the current speed but always uses the non-aiming variant.
		m_aAnims[20] = m_OwnerMesh.GetAnimID(m_nRootElementID, 20 + BuildSeqID( weaponType, nSpeed, 1, 0 ));

		// The pump flag maps inversely to bit 13. A pump-action weapon asks for bit 0, registered
		// under the "fS" name, and any other weapon asks for bit 1, the plain "f" name. The lookup
		// is on the torso element.
		if(bPumpAction)
		   m_aAnims[16] = m_OwnerMesh.GetAnimID(m_nTorsoElementID, 16 + BuildSeqID( weaponType, nSpeed, nDisableAiming, /* pump_action */ 0 ));
		else
		   m_aAnims[16] = m_OwnerMesh.GetAnimID(m_nTorsoElementID, 16 + BuildSeqID( weaponType, nSpeed, nDisableAiming, /* pump_action */ 1 ));

		if( EWeaponType.IsSubClassWeapon( weaponType ) ) //brakujace animacje bierzemy z glownej klasy broni
		{
			// The fallback ID keeps the current speed and aiming values and swaps only the weapon
			// field for the main class.
			nUserID = BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), nSpeed, nDisableAiming, 0 );
			if( m_aAnims[0] < 0 )
				m_aAnims[0] = m_OwnerMesh.GetAnimID(m_nRootElementID, 0 + nUserID);
			// Retrying slot 1 checks the patrol state again. It does not repeat the no-shoot
			// waypoint override, which only ran on the first lookup.
			if( m_aAnims[1] < 0 )
			{
		 		if (m_OwnerMesh.IsPatroling())
		 		{
					m_aAnims[1] = m_OwnerMesh.GetAnimID(m_sRootElementName, m_OwnerMesh.GetPatrolingAnim() == 0 ? "RwgA" : "RwgB");
   	   			// Same multiplier formula as the first patrol branch, recomputed because this path
   	   			// can be reached on its own.
   	   			m_OwnerMesh.m_fAnimDependantSpeedMult = 0.5f*m_OwnerMesh.m_aMotionVelocity[4]/m_OwnerMesh.m_aMotionVelocity[m_OwnerMesh.m_Motion.iSpeed];
		 		} else
				{
					m_OwnerMesh.ResetAnimDependantSpeedMult();
					m_aAnims[1] = m_OwnerMesh.GetAnimID(m_nRootElementID, 1 + nUserID);
				}
			}
			if( m_aAnims[2] < 0 )
				m_aAnims[2] = m_OwnerMesh.GetAnimID(m_nRootElementID, 2 + nUserID);
			if( m_aAnims[3] < 0 )
				m_aAnims[3] = m_OwnerMesh.GetAnimID(m_nRootElementID, 3 + nUserID);
			if( m_aAnims[4] < 0 )
				m_aAnims[4] = m_OwnerMesh.GetAnimID(m_nRootElementID, 4 + nUserID);
			if( m_aAnims[5] < 0 )
				m_aAnims[5] = m_OwnerMesh.GetAnimID(m_nRootElementID, 5 + nUserID);
			if( m_aAnims[6] < 0 )
				m_aAnims[6] = m_OwnerMesh.GetAnimID(m_nRootElementID, 6 + nUserID);

			// Retries 7 and 8 with the same fixed walk, non-aiming fields as the first lookup,
			// only with the main class.
			if( m_aAnims[7] < 0 )
				m_aAnims[7] = m_OwnerMesh.GetAnimID(m_nRootElementID, 7 + BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), 4, 1, 0 ));
			if( m_aAnims[8] < 0 )
				m_aAnims[8] = m_OwnerMesh.GetAnimID(m_nRootElementID, 8 + BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), 4, 1, 0 ));

			if( m_aAnims[20] < 0 )
				m_aAnims[20] = m_OwnerMesh.GetAnimID(m_nRootElementID, 20 + BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), nSpeed, 1, 0 ));

			// The fire fallback keeps the same inverted pump mapping and still looks up on the
			// torso element.
			if( m_aAnims[16] < 0 )
			{
			   if(bPumpAction)
		         m_aAnims[16] = m_OwnerMesh.GetAnimID(m_nTorsoElementID, 16 + BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), nSpeed, nDisableAiming, /* pump_action */ 0 ));
			   else
		         m_aAnims[16] = m_OwnerMesh.GetAnimID(m_nTorsoElementID, 16 + BuildSeqID( EWeaponType.GetWeaponMainClass( weaponType ), nSpeed, nDisableAiming, /* pump_action */ 1 ));
			}
		}
	}
}
