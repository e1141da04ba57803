/**
 * Drives the player's on-screen HUD. It sizes the health, stamina, armor, vehicle, repair and
 * weapon heat bars, pads the ammo counters and rotates dial elements. It attaches and detaches the
 * low-health, overload and ammo warning sounds. It also shows the inventory slot, the grenade
 * strength and direction markers, and the weapon selection and fire mode popups. OnCreate loads
 * the layout script and creates the full-screen hit sprite and trigger frames; OnInit looks up
 * elements by ID, records the full bar widths and calls Init to fill the dial rotation table. The
 * player, held in cPlayer, pushes values in through the public setters, several of which do
 * nothing unless GetStatus() returns 0. Warning state lives in sound handles, where 0 means none
 * attached, and popups hide themselves through methods scheduled by name with CallMethodIn and
 * cancelled with DisableCallMethod.
 */
public class HUDCompPlayer extends HUDComponent {

    /**
     * Passed with _ELEM_ID to LoadElements at the start of Init.
     */
    private final static int _NUMBER_OF_ELEMENTS = 4;
    
    private final static String _ELEM_ID = "ID_PYR_";
    
    static boolean s_bVisualizeWeaponSelection = true;
    /**
     * Set true by ShowWeaponSelectionMenu and false by HideWeaponSelectionMenu.
     */
    boolean m_bIsWeapSelMenuVisible = false;
    
    /**
     * Added to an indicator index in SetIndicatorVal to pick the element to rotate, so health
     * rotates element 2 and overload element 3.
     */
    static final int _INDC_BASE = 2;

    /**
     * Row indices into m_tIndicatorsRot; _INDC_LAST is the row count, and the table is also built
     * with that many columns.
     */
    static final int _INDC_HEALTH = 0;
    static final int _INDC_OVERLOAD = 1;
    static final int _INDC_LAST = 2;

    /**
     * Column indices into m_tIndicatorsRot for the start and end angle of a dial.
     */
    static final int _INDC_MIN = 0;
    static final int _INDC_MAX = 1;

    /**
     * Health dial angles: full health sits at 0 and an empty reading at 90, a span of 90 degrees.
     */
    static final int _HEALTH_ROT_MIN = 90;
    static final int _HEALTH_ROT_MAX = 0;

    /**
     * Overload dial runs from -90 at zero load up to 0 at the grain value, also a 90 degree span.
     */
    static final int _OVERLOAD_ROT_MIN = -90;
    static final int _OVERLOAD_ROT_MAX = 0;

    static final int _AMMO_ROT_MIN = -90;
    static final int _AMMO_ROT_MAX = 0;

    /**
     * Element rotated by OnNextItem and OnPreviousItem in steps of m_fChangeItemCircleAngle.
     */
    static final int _CIRCLE_0 = 0;

    /**
     * Minimum digit counts SetAmmo passes to SetAmmoCounter: three for the reserve counter, two
     * for the clip counter.
     */
    static final int _AMMO_COUNTER_CHR = 3;
    static final int _AMMO_COUNTER_CHR_CLIP = 2;

    private UIStatic m_cAmmoCounterTotal = null;
    private UIStatic m_cAmmoCounter = null;
    public UIStatic m_cSecondCounter = null;
    private UIStatic m_cMainMessage = null;
    private UIStatic m_cAmmoSlash = null;
	
    private UIWindow cBeltHealth = null;
    private UIWindow cBeltHealthVehicle = null;
    private UIWindow cBeltHealthBkg = null;

    private UIWindow cBeltOverload = null;
    private UIWindow cGrenadeGraph = null;
    private int m_nCurrentAmmoBelt = 0;

    /**
     * Full-scale value for the overload dial; SetOverloadIndicatorGrain sets it to 100 before each
     * reading, so a reading of 100 gives the whole 90 degree span.
     */
    private float m_fOverloadGrain = -1;
    /**
     * Largest clip size known, raised by SetAmmo and set from weapon capacity; SetAmmoCounter
     * widens counters to its digit count.
     */
    private float m_fAmmoGrain = -1;
    /**
     * Per-indicator start and end angles, indexed [_INDC_HEALTH or _INDC_OVERLOAD][_INDC_MIN or
     * _INDC_MAX]; filled in Init.
     */
    private int [][] m_tIndicatorsRot;

    /**
     * Weapon cursor; SetWeapon(int) wraps it into 0 to m_nMaxWeapon-1.
     */
    private int m_nMaxWeapon = -1;
    private int m_nCurrWeapon = -1;
    private int m_nCurrRotatedItem = -1;
    /**
     * Degrees per item step, 360 / m_nMaxItem, so 72 for the five items set in Init.
     */
    private float m_fChangeItemCircleAngle = -1;
    private int m_nMaxItem = -1;
    private int m_nCurrItem = -1;
    
    /**
     * Strength level whose icon is shown; starting at 0 means the first level from 1 to 5 counts
     * as a change and shows its icon.
     */
    private int m_nLastGranadeStrengthLevel = 0;

    /**
     * Fractions of the maximum: health at or below a quarter and clip at or below a fifth of
     * capacity start the warnings.
     */
    static float _HEALTH_WARNING_THRESHOLD = 0.25f;
    static float _AMMO_WARNING_THRESHOLD = 0.2f;
    static String _HEALTH_WARNING_SOUND = "Data/Sounds/player/Health_warning.wav";
    static String _OVERLOAD_WARNING_SOUND = "Data/Sounds/player/Overload_warning.wav";
    /**
     * With no sound file, SetTextAmmoLeft skips attaching one and only toggles the blinking flag.
     */
    static String _AMMO_WARNING_SOUND = null;
    /**
     * Handles returned by cPlayer.AttachSound; 0 means nothing attached, and a nonzero value is
     * what makes ClearWarnings and OnAudioReinitialize act.
     */
    int m_nOverloadWarningSound = 0;
    int m_nHealthWarningSound = 0;
    int m_nAmmoWarningSound = 0;
    boolean m_bOverloadBlinking = false;
    float m_fOverloadBlinkingPeriod = 0.4f;
    boolean m_bHealthBlinking = false;
    float m_fHealthBlinkingPeriod = 0.3f;
	boolean m_bAmmoBlinking = false;
    float m_fAmmoBlinkingPeriod = 0.25f;
    ActiveTriggerFrames cActiveTriggerFrames = null;
    
    /**
     * Cap applied to overload values in SetTextOverload and SetOverloadBelt.
     */
    int nMaxOverload = 100;

    String sShowInvObjSound = "Data/Sounds/Menu/showline.wav";
    
    /**
     * Size of the shown inventory object in inventory cells; CalcActualInvObjSizeAndPos multiplies
     * them by the cell size.
     */
    int m_iCurrInvObjectCellX =0;
    int m_iCurrInvObjectCellY =0;
    
    UIStatic cBatteryUsageSprTxt = null;

    String sInvObjTexName=null;
    UIStatic cInvObjSpr =null;
    /**
     * Id of the texture loaded into cInvObjSpr; 0 means none is loaded, which stops
     * CalcActualInvObjSizeAndPos from resizing.
     */
    int nInvObjSprTex = 0;
    Inventory cInventory = null;
    InvObject cActualInvObject = null;
    
    UIStatic cIdEnergy = null;
    UIStatic cIdVehicleEnergy = null;
    /**
     * Full widths of the energy and vehicle energy bars read in OnInit; SetHealth,
     * SetBPJacketHealth and SetHUDVehicle scale them by a fraction.
     */
    float orgX = 0;
    float orgXVeh = 0;
    UIStatic cIdStamina = null;
    float forgstamina = 0;
    
    UIStatic cIdRepairingBox = null;
    UIStatic cIdRepairing = null;
    /**
     * Full width of the repair bar, taken in OnInit before any update shrinks it.
     */
    float fRepairingX = 0.0F;
    
	UIStatic cIStoper = null;
	UIStatic cIWskazowka = null;
	UIStatic cIMinutnik = null;
	UIStatic cIdAmmoBar = null;    
    
	UIStatic cIdBPJacketEnergy = null;
	
	UIStatic cIdGrenadeThrowStrength = null;
	
	UIStatic cIdWeaponHeat = null;
	UIStatic cIdWeaponHeatBox = null;
    /**
     * Full width of the heat bar; UpdateWeaponHeatProgress multiplies it by a 0 to 1 progress.
     */
    float fWeaponHeatWidth = 0.0F;

    /**
     * Full-screen sprite created in OnCreate; m_nHitSpriteTex keeps its texture id so OnDestroy
     * can release it.
     */
    Sprite cHitSprite = null;
	int m_nHitSpriteTex = -1;
	
	UIStatic cVehicleDamage = null;
	
	/**
	 * With an actor, shows the truncated health percentage, e.g. 37.5 of 50 health shows 75%; a
	 * null actor clears the label.
	 */
	public void ShowActorsDamage(Actor cActor)
	{
		if(cActor == null)
			cVehicleDamage.SetText("");
		else
			cVehicleDamage.SetText(Text.Get("&Truck&") + ":" + (int)(cActor.fHealth/cActor.fMaxHealth*100.0f) + "%");
	}
    
    /**
     * Calls super.OnInit first and Init last, so the element fields are set before Init rotates
     * elements and calls SetAmmo.
     */
    public void OnInit()
    {
        super.OnInit ();

        // Each ID here must exist in the loaded layout: several results are used at once, and most
        // setters use the others without null checks.
        cVehicleDamage = (UIStatic) GetElem("ID_VEHICLE_DAMAGE");
        
        m_cAmmoCounterTotal = (UIStatic) GetElem( "ID_AMMO_COUNTER" );
        m_cSecondCounter = (UIStatic) GetElem ("ID_GRENADE_COUNTER");
        cGrenadeGraph = (UIWindow) GetElem ("ID_GRENADE_GRAPH");

        m_cAmmoCounter = (UIStatic) GetElem( "ID_AMMO_COUNTER_CLIP" );
        m_cAmmoSlash = (UIStatic) GetElem("ID_AMMO_SLASH");
        m_cMainMessage = (UIStatic) GetElem( "ID_MAIN_MESSAGE" );
        
        cIStoper = (UIStatic) GetElem( "ID_STOPER" );
        cIWskazowka = (UIStatic) GetElem( "ID_WSKAZOWKA" );		
        cIMinutnik = (UIStatic) GetElem( "ID_MINUTNIK" );

        cBeltOverload = (UIWindow) GetElem( "ID_PYR_1" );
        cBeltHealthBkg = (UIWindow) GetElem ("ID_HEALTH_AND_STAMINA_BKG");

        cInvObjSpr = (UIStatic) GetElem ("ID_INV_OBJECT");
        cBatteryUsageSprTxt = (UIStatic) GetElem ("ID_INV_OBJECT_BATTERY_ON");
        cBatteryUsageSprTxt.SetFont(ChromeFonts.FONT_HUD);
        cInvObjSpr.SetFont( Module.fonts.GetProperFont("Konstrukcyjny32"));
        cInvObjSpr.SetFontScale(0.50f);

        cIdEnergy = (UIStatic) GetElem( "ID_ENERGY" );
        cIdVehicleEnergy = (UIStatic) GetElem( "ID_VEHICLE_ENERGY" );
        // Bar widths are captured here while the bars are still at their layout size; every later
        // resize is a fraction of these values.
        orgX = cIdEnergy.GetLogicSizeX();
        orgXVeh = cIdVehicleEnergy.GetLogicSizeX();
        
        cIdBPJacketEnergy = (UIStatic) GetElem( "ID_BPJACKETHEALTH" );
        
        cIdRepairing = (UIStatic)GetElem("ID_REPAIRING_PROGRESS");
        cIdRepairingBox = (UIStatic)GetElem("ID_REPAIRING_PROGRESS_BOX");		
        fRepairingX = cIdRepairing.GetLogicSizeX();
        
        cIdWeaponHeat = (UIStatic)GetElem("ID_WEAPON_HEAT_PROGRESS");
        cIdWeaponHeatBox = (UIStatic)GetElem("ID_WEAPON_HEAT_BOX");
        fWeaponHeatWidth = cIdWeaponHeat.GetLogicSizeX();    
        
        cIdStamina = (UIStatic) GetElem( "ID_STAMINA" );
        forgstamina = cIdStamina.GetLogicSizeX();

        cIdAmmoBar = (UIStatic)GetElem( "ID_AMMO_BAR" );
        
        cBeltHealth = (UIWindow) GetElem( "ID_HEALTH_AND_STAMINA" );
        cBeltHealthVehicle = (UIWindow)GetElem("ID_VEHICLE_BKG");

        cIdEnergy.MoveTop();
        cIdStamina.MoveTop();
        cBeltHealth.MoveTop();
        cGrenadeGraph.MoveTop();
        
        float fX = GetScreenWidth();
        float fY = GetScreenHeight();
        
        // Stacks all five strength icons at one point an eighth of the screen width from centre;
        // on 1024 by 768 fSize is 128, giving x = 512 - 102.4 = 409.6 and y = 384 - 96 = 288.
        float fSize = fX*0.125f;
        for(int i=1;i<6;i++)
        {
        	cIdGrenadeThrowStrength = (UIStatic)GetElem("ID_GRENADE_THROW_STRENGTH_"+i);
        	cIdGrenadeThrowStrength.SetPos( new Vector((fX/2-0.8f*fSize),(fY/2-0.75f*fSize),0.0f));
        }
        // Cleared so the first SetGrenadeThrowStrength change has no icon to hide.
        cIdGrenadeThrowStrength = null;
        
        Init();
    }

    /**
     * Fills the dial table, sets the grains, then starts the weapon cursor at 0 and the item
     * cursor at 2; the item angle step is computed last.
     */
    void Init ()
    {
        LoadElements( _NUMBER_OF_ELEMENTS, _ELEM_ID );  
                      
        m_tIndicatorsRot = new int[_INDC_LAST][_INDC_LAST];
        // The switch fills only the health and overload rows; any other index is left at 0 by the
        // new array.
        for ( int i = 0; i < _INDC_LAST; i++ )
        {
            switch ( i )
            {
                case _INDC_HEALTH:
                    m_tIndicatorsRot[ _INDC_HEALTH ][ _INDC_MIN ] = _HEALTH_ROT_MIN;
                    m_tIndicatorsRot[ _INDC_HEALTH ][ _INDC_MAX ] = _HEALTH_ROT_MAX;
                    break;
                case _INDC_OVERLOAD:
                    m_tIndicatorsRot[ _INDC_OVERLOAD ][ _INDC_MIN ] = _OVERLOAD_ROT_MIN;
                    m_tIndicatorsRot[ _INDC_OVERLOAD ][ _INDC_MAX ] = _OVERLOAD_ROT_MAX;
                    break;
                default:
                    break;
            }
        }          
    
        SetHealthIndicatorGrain ();
        SetOverloadIndicatorGrain ();

        m_nMaxWeapon = 10;        
        m_nCurrWeapon = 0;        
        
        SetAmmoIndicatorGrain ();
        
        // Runs through SetAmmo, so the ammo counter elements from OnInit must already be set.
        SetWeapon (m_nCurrWeapon);

        m_nMaxItem = 5;
        m_nCurrItem = 2;
        // The rotation counter starts equal to the item index so the first step rotates from the
        // matching angle.
        m_nCurrRotatedItem = m_nCurrItem;
        
        SetItem (m_nCurrItem);

        m_fChangeItemCircleAngle = 360.0f / m_nMaxItem;
    }
 
    /**
     * Stores the ammo type; a repeat of the current type returns early.
     */
    public void SetHudAmmoType( int nType )
    {
        if(m_nCurrentAmmoBelt == nType) return;
        
        m_nCurrentAmmoBelt = nType;
    }
    
    private void SetHealthIndicatorGrain ()
    {
    }

    private void SetOverloadIndicatorGrain ()
    {
        // Makes the overload grain 100 so SetIndicatorVal maps a 0 to 100 reading onto the full
        // span.
        m_fOverloadGrain = 100;
    }

    private void SetAmmoIndicatorGrain ()
    {
        // Default clip scale of 800, which SetAmmoCounter reads as three digits because 800 needs
        // three divisions by 10 to reach 0.
        m_fAmmoGrain = 800.0f;
    }
    
    private void SetAmmoIndicatorGrain(float fVal)
    {
    	m_fAmmoGrain = fVal;
    }
    
    /**
     * Width is orgX times health over maximum, e.g. orgX 0.2 with 50 of 100 health gives 0.1;
     * there is no clamp, so negative or excess health gives a matching width.
     */
    void SetHealth (float fVal)
    {
        SetHealthIndicatorGrain();
        float xs = orgX*(fVal/ cPlayer.fMaxHealth);
    	cIdEnergy.SetLogicSize(new Vector(xs, cIdEnergy.GetLogicSizeY(),0.0f));
        
    	// The same MoveTop sequence as in SetStamina restacks the frames after each resize; keep
    	// the two in step.
    	cBeltHealthBkg.MoveTop();
    	cIdStamina.MoveTop();
    	cIdEnergy.MoveTop();
    	cIdAmmoBar.MoveTop();
    	cBeltHealth.MoveTop();
        cGrenadeGraph.MoveTop();
    }
	
    /**
     * Stamina bar width is forgstamina times stamina over m_fMaxStamina, e.g. 30 of 60 gives half
     * the layout width.
     */
    void SetStamina (float fVal)
    {
        float xs = forgstamina * (fVal/cPlayer.m_fMaxStamina);
    	cIdStamina.SetLogicSize(new Vector(xs, cIdStamina.GetLogicSizeY(),0.0f));
    	
    	cBeltHealthBkg.MoveTop();
    	cIdStamina.MoveTop();
    	cIdEnergy.MoveTop();
    	cIdAmmoBar.MoveTop();
    	cBeltHealth.MoveTop();
        cGrenadeGraph.MoveTop();
    }   
    
    /**
     * Takes a fraction, not a raw value, and scales it against the health bar width orgX, so 0.5
     * gives half of orgX.
     */
    void SetBPJacketHealth( float fVal )
    {
    	float fRange = orgX*fVal;
    	cIdBPJacketEnergy.SetLogicSize(new Vector(fRange, cIdBPJacketEnergy.GetLogicSizeY(), 0.0f));
    }
    
    void SetGrenadeThrowStrength( float fVal )
    {
    	// Maps a strength of 7 to 15 onto levels 1 to 5: 7 gives (int)(-0.01)+1 = 1, 11 gives
    	// (int)2.49+1 = 3 and 15 gives (int)4.99+1 = 5; the 0.01 keeps 15 from becoming 6.
    	int nVal = (int)( ((fVal-7.0f)/8.0f)*5.0f - 0.01f )+1;
    	
    	if( nVal != m_nLastGranadeStrengthLevel )
    	{
    		if( cIdGrenadeThrowStrength != null )
    			cIdGrenadeThrowStrength.SetVisible(false);
    		// Levels outside 1 to 5 name IDs the layout may lack; the null checks then leave
    		// nothing shown while the level is still recorded.
    		cIdGrenadeThrowStrength = (UIStatic)GetElem("ID_GRENADE_THROW_STRENGTH_"+nVal);
    		if( cIdGrenadeThrowStrength != null )
    			cIdGrenadeThrowStrength.SetVisible(true);
    		m_nLastGranadeStrengthLevel = nVal;
    	}
    }
    
    void HideGrenadeThrowStrength()
    {
    	if( cIdGrenadeThrowStrength != null )
			cIdGrenadeThrowStrength.SetVisible(false);
    }
    
    /**
     * Refreshes the grain, then rotates the overload dial; e.g. 25 gives 90*25/100 = 22.5 degrees
     * past -90, so -67.5.
     */
    void SetOverload ( float fVal )
    {        
        SetOverloadIndicatorGrain ();
        SetIndicatorVal ( _INDC_OVERLOAD, fVal, m_fOverloadGrain, true );
    }
    
    /**
     * Sizes the ammo bar for the clip counter only, then writes the counter as zero-padded digits
     * sized by the larger of nCounterDigits and the digits in m_fAmmoGrain.
     */
    private void SetAmmoCounter( float fVal, UIStatic cCounter, int nCounterDigits, float fMax  )
    {
    	float fMaxLen = 0.095094144F;
    	// Bar width is the fraction of fMax, e.g. 15 of 30 gives half the full length and a
    	// texture right edge of 402 + 49 = 451 pixels, converted by ToTextureSize against a 1024
    	// by 512 texture.
    	fMaxLen *= fVal/fMax;
    	// An empty clip hides the bar instead of sizing it to zero width.
    	if( fVal == 0 && m_cAmmoCounterTotal != cCounter)
    		cIdAmmoBar.SetVisible(false);
    	else if( m_cAmmoCounterTotal != cCounter)
    	{
			cIdAmmoBar.SetLogicSize(new Vector(fMaxLen,0.018867176F,0.0f));
			
			Rect cCoords = new Rect(402,404,402+98.f*(fVal/fMax),416);
			cCoords.ToTextureSize( 1024, 512);
			cIdAmmoBar.SetTextureCoords(cCoords);
			cIdAmmoBar.SetVisible(true);
    	}
        if ( cCounter == null )
            return;
        String sCounterText = new String();
        int nMaxCounter = -1;
        // Digits of the grain are counted only when 10 to the nCounterDigits is below it: with two
        // digits and a grain of 800, 100 < 800 and the count becomes 3.
        if(Math.pow( 10, nCounterDigits ) < m_fAmmoGrain )
        {
        	int fTemp = (int)m_fAmmoGrain;
        	nMaxCounter = 0;
        	while( fTemp > 0 )
        	{
        		fTemp = fTemp / 10;
        		nMaxCounter++;
        	}
        }
        else
        	nMaxCounter = nCounterDigits;
        for ( int i = 0; i < nMaxCounter; i++ )
        {
        	if ( Math.pow( 10, i ) > fVal )
				sCounterText = sCounterText + "0";
        }
        if(fVal != 0) sCounterText = sCounterText + (int)fVal;
        cCounter.SetText( sCounterText );
    }
	
	/**
	 * Raises the clip grain when a clip exceeds it, then fills the clip and reserve counters; the
	 * reserve is fTotal minus the clip, so fTotal includes the clip.
	 */
	public void SetAmmo( float fCurrentClip, float fTotal, float fMax)
	{
		if(fCurrentClip > m_fAmmoGrain)
		{
			SetAmmoIndicatorGrain(fCurrentClip);
		}

        // Weapons of nType 4 blank the clip, reserve and slash texts.
        if(cPlayer != null && ((PlayerHUD)cPlayer).ActiveWeapon != null && ((PlayerHUD)cPlayer).ActiveWeapon.nType == 4)
        {
            m_cAmmoCounter.SetText("");
			m_cAmmoCounterTotal.SetText("");
			m_cAmmoSlash.SetText("");
        }
        else
        {
			m_cAmmoSlash.SetText("/");
			if( cPlayer != null )
				cPlayer.SetGrenadesCounter( m_cSecondCounter );
			// For this grenade weapon the clip counter shows the player's grenade count and the
			// reserve shows a dash.
			if ( cPlayer != null && ((PlayerHUD)cPlayer).ActiveWeapon != null && (((PlayerHUD)cPlayer).ActiveWeapon instanceof WeaponGranatStiHgr24))
			{
				SetAmmoCounter( cPlayer.CountGranades(), m_cAmmoCounter, _AMMO_COUNTER_CHR_CLIP, fMax );
				m_cAmmoCounterTotal.SetText("-");
			}
			else
			{
				SetAmmoCounter( fCurrentClip, m_cAmmoCounter, _AMMO_COUNTER_CHR_CLIP, fMax );
				// A total of -1 shows a dash, and a reserve over 999 is shown as 999 so it fits
				// three digits; e.g. 30 in clip with 120 total shows "30" and "090".
				if(fTotal == -1)
					m_cAmmoCounterTotal.SetText("-");
				else if((fTotal-fCurrentClip) > 999.0f)
					SetAmmoCounter( 999.f, m_cAmmoCounterTotal, _AMMO_COUNTER_CHR, fMax );
				else
					SetAmmoCounter( fTotal - fCurrentClip, m_cAmmoCounterTotal, _AMMO_COUNTER_CHR, fMax );
			}
        }
	}

    /**
     * Only out-of-range values are wrapped: 10 or more becomes 0 and below 0 becomes 9; otherwise
     * m_nCurrWeapon keeps what the caller already stored, as the next and previous handlers do.
     */
    void SetWeapon ( int nVal )
    {
    	
    	if ( nVal >= m_nMaxWeapon )
		{
	        m_nCurrWeapon = 0;
		}
        else if( nVal < 0 )
        {
            m_nCurrWeapon = m_nMaxWeapon -1;     
        }
    	
    	SetAmmo(222.0f,1000.f,222.0f);
    }              
     
    /**
     * Steps before wrapping, e.g. 9 becomes 10 and SetWeapon turns it into 0.
     */
    void OnNextWeapon()
    {
        m_nCurrWeapon++;
        SetWeapon (m_nCurrWeapon);
    }
    
    void OnPreviousWeapon()
    {
        m_nCurrWeapon--;
        SetWeapon (m_nCurrWeapon);        
    }
    
    /**
     * Wraps the item cursor the same way: 5 becomes 0 and -1 becomes 4.
     */
    void SetItem ( int nVal )
    {
    	if ( nVal >= m_nMaxItem )
		{
	        m_nCurrItem = 0;
		}
        else if( nVal < 0 )
        {
            m_nCurrItem = m_nMaxItem - 1;     
        }
    }              
     
    /**
     * The rotation counter runs on past the wrapped index so the circle turns forward; at ±5 it is
     * rebased to the new index, e.g. from 5 (360 degrees) with the item wrapping to 1 it goes to
     * 0, then 1, giving 72 degrees.
     */
    void OnNextItem()
    {
        m_nCurrItem++;
        SetItem (m_nCurrItem);    

        if( m_nCurrRotatedItem == m_nMaxItem || m_nCurrRotatedItem == -m_nMaxItem )
            m_nCurrRotatedItem = m_nCurrItem - 1;
        
        m_nCurrRotatedItem++;

        RotateElement ( _CIRCLE_0, m_nCurrRotatedItem * m_fChangeItemCircleAngle );
    }
    
    /**
     * At ±5 the rotation counter restarts at 0 before the decrement, so it continues at -1, that
     * is -72 degrees, instead of jumping back by a full turn.
     */
    void OnPreviousItem()
    {
        m_nCurrItem--;
        SetItem (m_nCurrItem);        
        
        if( m_nCurrRotatedItem == -m_nMaxItem || m_nCurrRotatedItem == m_nMaxItem )
            m_nCurrRotatedItem = 0;
        
        m_nCurrRotatedItem--;
        RotateElement ( _CIRCLE_0, m_nCurrRotatedItem * m_fChangeItemCircleAngle );
    }

    /**
     * Negative readings are ignored; others are scaled by span over grain, then health counts down
     * from its start angle and overload counts up from its own.
     */
    private void SetIndicatorVal ( int nIndex, float fVal, float fIndicatorGrain, boolean bMask )
    {
        if ( fVal < 0 )
            return;
        
        float fDiff = -1;
        boolean bMaskDir = false;
    
        fDiff = Math.abs ( m_tIndicatorsRot[ nIndex ][ _INDC_MIN ] - m_tIndicatorsRot[ nIndex ][ _INDC_MAX ] );
        // e.g. a reading of 50 with grain 100 and span 90 gives 45 degrees, before the
        // per-indicator offset.
        fVal = fDiff * fVal / fIndicatorGrain;
        
        switch ( nIndex )
        {        
            case _INDC_HEALTH:
                fVal = m_tIndicatorsRot[ _INDC_HEALTH ][ _INDC_MIN ] - fVal;                
                bMaskDir = true;
                break;
            case _INDC_OVERLOAD:
                fVal += m_tIndicatorsRot[ _INDC_OVERLOAD ][ _INDC_MIN ];                               
                bMaskDir = false;
                break;
            default:
                break;
        }
                       
        RotateElement( _INDC_BASE + nIndex, fVal, bMask, bMaskDir );
    }
    
    /**
     * In a net game with m_bDisableInNetGame set it returns before loading, so no layout, hit
     * sprite or trigger frames exist; the methods that use them need OnCreate to have run fully.
     */
    public void OnCreate()
    {
            super.OnCreate();

            if ( cHUDManager.m_bDisableInNetGame )
                    return;

            Load( GetModule(), "Data/HUD/HUDPlayer.scr", true );

            Vector vPos = GetLogicPos();
            float fScreenX = GetScreenWidth();
            float fScreenY = GetScreenHeight();

            // Exact float compare that matches 5:4 screens such as 1280 by 1024, where 1024f /
            // 1280f rounds to the same float as 0.8f; only those move the component by 0.066 in Y.
            if(fScreenY / fScreenX == 0.8f)
            {
                vPos.fY += (0.066f);
                SetLogicPos(vPos);
            }

            cActiveTriggerFrames = (ActiveTriggerFrames) CreateObject("ActiveTriggerFrames");

            // The hit sprite covers the whole screen from the origin, and its texture id is kept
            // for OnDestroy.
            cHitSprite = (Sprite) CreateObject("Sprite");
            m_nHitSpriteTex = cHitSprite.AddTexture( "hit_effect.png", true, true );
            cHitSprite.SetTexture( m_nHitSpriteTex, new Rect(0,0,1,1) );
            cHitSprite.ProcessMouse(false);
            cHitSprite.SetSize( new Vector(GetScreenWidth(), GetScreenHeight(),0) );
            cHitSprite.SetPos( new Vector(0,0,0) );
            cHitSprite.SetBlendingMode( 25344 );
            AddSprite( cHitSprite );
    }

    /**
     * While a key is down, shifts the component position by key, writing a new Vector built from
     * the position back with SetLogicPos; the position and Tools.g_fDelta are printed on every key
     * event, pressed or released.
     */
    void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
        if( bKeyState )
        {
            Vector vPos = new Vector( GetLogicPos() );
            Tools.MovePointByKeys(vPos, nKeyCode, 0.0f);
            SetLogicPos( vPos );
        }
            Tools.ShowInfoTop(GetLogicPos()+" "+" fDelta "+Tools.g_fDelta, GetModule() );    
    }

    /**
     * Logs a null player, then hands this component to the player's implant system after
     * super.SetParams has run.
     */
    public void SetParams(PlayerHUD player, HUDManager manager) {
        if (player == null) {
            CrashLog("[HUDCompPlayer:SetPlayer] NULL Player!");
        }
        super.SetParams(player, manager);
        player.GetImplantSystem().SetHUDToUpdate(this);
    }
    
	/**
	 * Releases the hit sprite texture only for a nonzero id and removes the sprite before deleting
	 * it; the fields are nulled so a second call skips both blocks.
	 */
	public void OnDestroy()
	{
		super.OnDestroy();
		
		if( cHitSprite != null )
        {
			if( m_nHitSpriteTex != 0 )
			{
				cHitSprite.ReleaseTexture( m_nHitSpriteTex );
			}
			
			RemoveSprite(cHitSprite);
			cHitSprite.delete();
			cHitSprite = null;
        }

        if( cActiveTriggerFrames != null )
            cActiveTriggerFrames.delete();
        cActiveTriggerFrames = null;
	}
	
    /**
     * Skips when already active or when the manager forbids activation; needs cHitSprite from
     * OnCreate.
     */
    public void Activate() {
        if (bActiveFlag) {
            return;
        }

        if (!cHUDManager.m_bActivateAllowed) {
            return;
        }

        cHitSprite.Show();
        
        cGrenadeGraph.MoveTop();
        super.Activate();
        if (HUDManager._DETECTOR_IS_AVAILABLE && HUDManager._DETECTOR_ALWAYS_ON) {
            cHUDManager.GetHUDObjDetector().Activate();
        }
        Draw();

        // In single-player, asks the main player to push health, armor, ammo and implant values
        // again so the HUD shows current values.
        if (((ChromeModule) GetModule()).GetMainPlayer() != null && GetModule() instanceof ChromeModuleSingle) {
            PlayerHUD clocalPlayer =  (PlayerHUD) ((ChromeModule) GetModule()).GetMainPlayer();
            clocalPlayer.RefreshHealth();
            clocalPlayer.RefreshBPJacket();
            clocalPlayer.RefreshAmmoLeft();
            if (clocalPlayer.GetImplantSystem() != null) {
                clocalPlayer.GetImplantSystem().UpdateHud();
            }
        }
    }

    void RefreshAmmoLeft() {
    }
        
    /**
     * Activates without showing the hit sprite and slides the component from 61 units down in Y to
     * its place over 1.25.
     */
    public void ActivateSlow() {
        if (bActiveFlag) {
            return;
        }

        if (!cHUDManager.m_bActivateAllowed) {
            return;
        }

        super.Activate();
        Draw();
        MoveComponent(new Vector(0.0f, 61.0f, 0.0f), new Vector(0.0f, 0.0f, 0.0f), 1.25f);
    }
    
    /**
     * Hides everything when the active flag is off; otherwise, with the detector available and
     * always on, also slides the detector in.
     */
    public void ComponentMoved() {
        if (!bActiveFlag) {
            HideAll();
        } else if (HUDManager._DETECTOR_IS_AVAILABLE && HUDManager._DETECTOR_ALWAYS_ON) {
            cHUDManager.GetHUDObjDetector().ActivateSlow();
        }
    }

    /**
     * Besides hiding, turns off trigger detection and clears the active trigger; DrawDo turns
     * detection back on.
     */
    public void Deactivate() {
        if (!bActiveFlag) {
            return;
        }

        super.Deactivate();

        HideAll();

        cPlayer.bDisableTriggerDetection = true;
        cPlayer.SetActiveTrigger(null);
    }

    /**
     * Also stops every attached warning sound and its blinking, which plain Deactivate leaves
     * running.
     */
    void DeactivateForMovie() {
        Deactivate();
        ClearWarnings();
    }

    /**
     * The message stays until HideMainMessage runs, scheduled here for 10 seconds later.
     */
    void SetMainMessage(String s) {
        if (m_cMainMessage == null) {
            return;
        }
        m_cMainMessage.Show();
        m_cMainMessage.SetText(s);
        CallMethodIn("HideMainMessage", 10.0f);
    }

    void HideMainMessage() {
        // Cancels any pending scheduled call first, so hiding early leaves no timer behind.
        DisableCallMethod("HideMainMessage");
        if (m_cMainMessage == null) {
            return;
        }

        m_cMainMessage.Hide();
        m_cMainMessage.SetText("");
    }

	/**
	 * Minutes use integer division of the truncated time and the hand angle uses the remaining
	 * seconds, e.g. 135.5 gives 2 minutes and 15.5 seconds, so 93 degrees.
	 */
	public void SetStoper( float fTime )
	{
		cIStoper.Show();
		cIMinutnik.Show();
		cIWskazowka.Show();
        int nMinutes = (int)fTime/60;
        cIMinutnik.SetText( new StringBuffer().append( nMinutes ).toString());
		float fSekundy =  fTime - nMinutes*60.0f;
        float fRotation = fSekundy/60.0f*360.0f;
        cIWskazowka.SetAngleNoEffect(fRotation, false, false);
	}

	public void HideStoper() {
        cIStoper.Hide();
        cIMinutnik.Hide();
        cIWskazowka.Hide();
    }
    
    /**
     * Needs a non-null vehicle; the bar is its health fraction of orgXVeh, floored at 0 but not
     * capped, e.g. 300 of 400 gives 0.75 of the width.
     */
    public void SetHUDVehicle(Actor cVeh)
    {
        Rect cCoords = new Rect( 0.359375f, 0.480468750f, 0.5654297f, 0.51953125f );

        cBeltHealthVehicle.SetTextureCoords( cCoords );

        float xs = orgXVeh * ( cVeh.fHealth / cVeh.fMaxHealth );
        if( xs < 0 ) xs = 0;
        cIdVehicleEnergy.SetLogicSize(new Vector(xs, cIdVehicleEnergy.GetLogicSizeY(),0.0f));

        cBeltHealthVehicle.SetVisible(true);
        cIdVehicleEnergy.SetVisible(true);
        
        cIdVehicleEnergy.MoveTop();
        cBeltHealthVehicle.MoveTop();
    }
    
    /**
     * Acts only on warnings whose sound handle is nonzero: it detaches the sound, zeroes the
     * handle, stops blinking and shows the frame again.
     */
    void ClearWarnings() {
        if (m_nHealthWarningSound != 0) {
            cPlayer.DetachSound(m_nHealthWarningSound);
            m_nHealthWarningSound = 0;
            m_bHealthBlinking = false;

            StopBlinkHealth();

            if (cBeltHealth != null) {
                cBeltHealth.Show();
                cBeltHealthBkg.Show();
                
                cGrenadeGraph.MoveTop();
            }
        }
        if (m_nOverloadWarningSound != 0) {
            m_bOverloadBlinking = false;
            StopBlinkOverload();
            cPlayer.DetachSound(m_nOverloadWarningSound);
            m_nOverloadWarningSound = 0;
            if (cBeltHealth != null) {
                cBeltOverload.Show();
            }
        }
    }

    /**
     * Clears trigger detection like Deactivate but slides out to 61 in Y over 0.75 without calling
     * HideAll here.
     */
    public void DeactivateSlow() {
        if (!bActiveFlag) {
            return;
        }

        super.Deactivate();
        
        cPlayer.bDisableTriggerDetection = true;
        cPlayer.SetActiveTrigger(null);

        MoveComponent(new Vector(0.0f, 0.0f, 0.0f), new Vector(0.0f, 61.0f, 0.0f), 0.75f);
    }

    public void HideAll() {
        Hide();
    }
    
    public void ShowHelpScreen()
    {
        GetElem("ID_HELP_SCREEN").Show();
    }
    
    public void HideHelpScreen()
    {
        GetElem("ID_HELP_SCREEN").Hide();
    }
    
    /**
     * Only an active component is shown; this also turns trigger detection back on after
     * Deactivate or DeactivateSlow turned it off.
     */
    public void DrawDo()
    {
        if( bActiveFlag )
        {
            Show();
            cPlayer.bDisableTriggerDetection = false;
            
            if( cHitSprite != null )
                cHitSprite.Show();
        }
    }

    /**
     * Overload blinking swaps the belt material; StopBlinkOverload puts back the plain one.
     */
    void BlinkOverload() {
        cBeltOverload.SetSpriteMaterial("mask_pulse.mat");
    }

    void StopBlinkOverload() {
        cBeltOverload.SetSpriteMaterial("mask.mat");
    }

    void BlinkHealth() {
    }

    void StopBlinkHealth() {
    }
    
    /**
     * Empty, so the ammo warning changes only the flag and, when a sound file is set, the sound.
     */
    void BlinkAmmo() {
    }

    void StopBlinkAmmo() {
    }

    /**
     * Only with status 0 does health reach the bar and belt; the belt gets the value truncated to
     * int, so 0.4 health becomes 0 and counts as empty there.
     */
    public void SetTextHealth(float health) {
        float fHealth = (100 * health) / cPlayer.fMaxHealth;
        if (fHealth > 100) {
            fHealth = 100.0f;
        }

        if (fHealth < 1.0f && fHealth > 0.0f) {
            fHealth = 1.0f;
        }
        
        if( GetStatus() == 0 )
        {
            SetHealth(health);
            SetHealthBelt ((int)health);
        }
    }

    public void SetBPJacketLevel(float fLevel)
    {
        if(GetStatus() == 0)
            SetBPJacketHealth(fLevel);
    }
    
    public void SetStringTextHealth(String text) {
    }

    /**
     * Readings over nMaxOverload are capped, e.g. 130 becomes 100 and shows the full dial span.
     */
    public void SetTextOverload(float overload) {
        if (m_bDisableInNetGame) {
            return;
        }
        float overload_pom = overload;


        if (overload_pom > nMaxOverload) {
            overload_pom = nMaxOverload;
        }

        SetOverload(overload_pom );
    }

    public void SetStringTextOverload(String text) {
    }

    /**
     * A weapon's capacity becomes the clip grain so its counters size to it; null passes through,
     * and SetTextAmmoLeft ignores it.
     */
    public void SetWeapon(Weapon weapon) {
        if (weapon != null) {
            SetAmmoIndicatorGrain(weapon.nCapacity);
            SetTextAmmoLeft(weapon);
        } else {
            SetTextAmmoLeft(weapon);
        }
    }

    public void SetStringWeaponType(String text) {
    }

    /**
     * With status 0 and a weapon, fills the counters, then switches the ammo warning only on a
     * change: with capacity 30, 6 rounds (0.2) starts it and 7 (about 0.23) ends it.
     */
    public void SetTextAmmoLeft(Weapon weapon) {
        if (GetStatus() != 0) {
            return;
        }

        if (weapon != null) {
            int nAmmo = cPlayer.GetTotalAmmoCount(weapon);

            SetAmmo( weapon.nAmmo, nAmmo, weapon.nCapacity );

            if (weapon.nCapacity > 0 && (float) weapon.nAmmo / weapon.nCapacity <= _AMMO_WARNING_THRESHOLD && !m_bAmmoBlinking) {
                m_bAmmoBlinking = true;
                if (m_nAmmoWarningSound == 0 && _AMMO_WARNING_SOUND != null) {
                    m_nAmmoWarningSound = cPlayer.AttachSound(_AMMO_WARNING_SOUND);
                }
                BlinkAmmo();
            } else if ((float) weapon.nAmmo / weapon.nCapacity > _AMMO_WARNING_THRESHOLD && m_bAmmoBlinking) {
                m_bAmmoBlinking = false;
                StopBlinkAmmo();
                if (m_nAmmoWarningSound != 0) {
                    cPlayer.DetachSound(m_nAmmoWarningSound);
                    m_nAmmoWarningSound = 0;
                }
            }
        }
    }

    /**
     * Draws frames around the player's active trigger through its camera, or hides them when there
     * is none.
     */
    public void UpdateActiveTrigger()
    {
        if( m_bDisableInNetGame )
            return;

        if( cActiveTriggerFrames != null )
        {
            if ( cPlayer.ActiveTrigger != null )
                cActiveTriggerFrames.DisplayTriggerFrames( cPlayer.ActiveTrigger, cPlayer.Camera );
            else
                cActiveTriggerFrames.HideTriggerFrames();
        }
    }

    /**
     * Attaches the low-health sound once at or below a quarter and detaches it above; e.g. with
     * max 100, 25 warns and 26 does not.
     */
    private void SetHealthBelt( int health )
    {    	
        if ( cPlayer.bDead )
            return;
                   	
        if( GetStatus() != 0 )
            return;
        
    	// The maximum is truncated too, so a maximum of 99.9 is treated as 99.
    	int nMaxHealth = (int) cPlayer.fMaxHealth;

        float health_level = ((float) health) / nMaxHealth;
        if ( health_level > 1.0f )
        {
            health_level = 1.0f;
        }

        // Empty or negative health only drops the sound and returns, leaving loHealth as it was.
        if ( health_level <= 0.0f )
        {
            if ( m_nHealthWarningSound != 0 )
            {
                cPlayer.DetachSound( m_nHealthWarningSound );
                m_nHealthWarningSound = 0;
            }
            return;
        }

        if ( health_level <= _HEALTH_WARNING_THRESHOLD )
        {
            if ( m_nHealthWarningSound == 0 )
            {
                    m_nHealthWarningSound = cPlayer.AttachSound( _HEALTH_WARNING_SOUND );
            }
            
            cPlayer.loHealth = true;
        }
        else if ( health_level > _HEALTH_WARNING_THRESHOLD )
        {
            if ( m_nHealthWarningSound != 0 )
            {
                cPlayer.DetachSound(m_nHealthWarningSound);
                m_nHealthWarningSound = 0;
            }
            
            cPlayer.loHealth = false;
        }
    }


    /**
     * Drops the overload sound when no implant is active, and above 20 ends any overload blinking
     * and shows the belt again.
     */
    public void SetOverloadBelt ( int overload )
    {
        if ( cPlayer.bDead )
            return;

    	if( GetStatus() != 0 )
            return;
    	
        if ( overload > nMaxOverload )
        {
            overload = nMaxOverload;
        }       

        if ( cPlayer != null && cPlayer.GetImplantSystem().GetActiveImplantsCount() == 0 && m_nOverloadWarningSound != 0 )
        {
            cPlayer.DetachSound( m_nOverloadWarningSound );
            m_nOverloadWarningSound = 0;
        }
        
        if ( overload > 20 && m_bOverloadBlinking )
        {
            m_bOverloadBlinking = false;
            StopBlinkOverload();
            
            if ( m_nOverloadWarningSound != 0 )
            {
                cPlayer.DetachSound(m_nOverloadWarningSound);
                m_nOverloadWarningSound = 0;
            }
            cBeltOverload.Show();
        }
    }
    
    public void SetAmmoTypeText (byte ammo_type)
    {
    }

    /**
     * Recomputes the inventory object rect after the base class moves the component.
     */
    public void PositionHUDComponent(int relX,int relY)
    {
        super.PositionHUDComponent(relX, relY);
        CalcActualInvObjSizeAndPos();
    }
    
    /**
     * Stores the inventory and computes its object positions; GetObjCount in
     * UpdateActualObjCounter reads this inventory.
     */
    public void SetPlayerInv( Inventory inv )
    
    {
        if(inv == null) LogD( ": ERROR inv == NULL \n" );
        
        cInventory = inv;
        cInventory.ComputeInvObjPositions();
    }

    /**
     * Replaces the slot texture with the object's region: origin at its texture position, extended
     * by its cell counts times the cell texture size, e.g. 2 by 1 cells of 32 pixels gives 64 by
     * 32.
     */
    public void SetActualInvObj(InvObject obj)
    {
        if(GetStatus() != 0)
            return;
        
        LogD(new StringBuffer().append(obj).append("\n").toString());
        
        if(nInvObjSprTex != 0) 
        {
            cInvObjSpr.ReleaseTexture(cInvObjSpr.m_cNormalTexture);
            nInvObjSprTex = 0;
        }
        
        UITexture cNewTex = new UITexture(obj.sTexFileName,obj.nTexSizeX,obj.nTexSizeY,
                                        obj.nOnTexPosX,obj.nOnTexPosY,
                                        obj.nOnTexPosX+obj.nCellsWidth*EHudInvParams.GetCellTexWidth(),
                                        obj.nOnTexPosY+obj.nCellsHeight*EHudInvParams.GetCellTexHeight());
        
        // The new texture becomes m_cNormalTexture and its id is kept, so the next replacement or
        // ShowUsableInvObj(null) releases it.
        cInvObjSpr.LoadTexture(cNewTex);
        nInvObjSprTex = cNewTex.m_nId;

        cInvObjSpr.ReleaseTexture(cInvObjSpr.m_cNormalTexture); 
        cInvObjSpr.SetTexture(cNewTex);
        cInvObjSpr.m_cNormalTexture = cNewTex;
        cInvObjSpr.ProcessMouse(false);

        m_iCurrInvObjectCellX = obj.nCellsWidth;
        m_iCurrInvObjectCellY = obj.nCellsHeight;

        CalcActualInvObjSizeAndPos();

    }
    
    /**
     * Sizes the sprite to cells times cell size and gives the battery text the same rect so it
     * overlays the object; skipped while no texture is loaded.
     */
    void CalcActualInvObjSizeAndPos()
    {
        if(m_bDisableInNetGame) return;
        
        if(nInvObjSprTex == 0) return;

        float sizeX_pom = m_iCurrInvObjectCellX*EHudInvParams.GetCellWidth() ;
        float sizeY_pom = m_iCurrInvObjectCellY * EHudInvParams.GetCellHeight();

        
        cInvObjSpr.SetSize(new Vector(sizeX_pom,sizeY_pom,0));
        cInvObjSpr.UpdateLogicSizeAndPos(cInvObjSpr.GetSize(), cInvObjSpr.GetPos());
        cInvObjSpr.OnSizeAndPos();
     
        cBatteryUsageSprTxt.UpdateLogicSizeAndPos( cInvObjSpr.GetSize(), cInvObjSpr.GetPos());
        cBatteryUsageSprTxt.OnSizeAndPos();
        
    }
    
    /**
     * Forwards with a direction of -1.
     */
    public void ShowUsableInvObj(InvObject InvObj)
    {
        ShowUsableInvObj(InvObj, -1);
    }

    public void ShowUsableInvObj(InvObject InvObj,int nDirection)
    {
        if( m_bDisableInNetGame ) return;
        
        // Showing the same object again returns early, skipping the texture reload and the sound;
        // null still runs through to clear the slot.
        if(cActualInvObject == InvObj && InvObj != null) 
            return;
        
        cActualInvObject = InvObj;
                        
        if( InvObj != null )
        {
            SetActualInvObj(InvObj);
            PlaySound(sShowInvObjSound);
        }
        else
        {
            if( nInvObjSprTex != 0 )
            {
                cInvObjSpr.ReleaseTexture(cInvObjSpr.m_cNormalTexture);
                cInvObjSpr.SetNoTexture();
                nInvObjSprTex = 0;
            }
        }
        
        UpdateActualObjCounter();
        
        if( InvObj instanceof BatteryChargedInvObject )
        {
            // Cancels any running usage timer before starting a new 0.1 second one, so only one
            // stays scheduled, then updates at once.
            DisableCallMethod("UpdateActualObjUsage");
            CallMethodEvery("UpdateActualObjUsage",0.1f);
            cBatteryUsageSprTxt.SetNormalTexture( ((BatteryChargedInvObject)InvObj).cTextureOn );
            
            UpdateActualObjUsage();
        }
        else
        {
            cBatteryUsageSprTxt.DisplayText("");
            DisableCallMethod("UpdateActualObjUsage");
            cBatteryUsageSprTxt.SetAlpha(0.0f);
        }
    }
    
    /**
     * Shows a count only above 1; battery objects are forced to 1, so they show no number but stay
     * visible, and a count of 0 hides the slot.
     */
    void UpdateActualObjCounter()
    {
        if ( m_bDisableInNetGame)
        {
            return;
        }
        
        int nCount = 0;
        if( cActualInvObject == null ) nCount = 0;
        else
            nCount = cInventory.GetObjCount(cActualInvObject.nInvIndex);

        if(cActualInvObject instanceof BatteryChargedInvObject)
            nCount = 1;

        if( nCount > 1 )
            cInvObjSpr.DisplayText(String.valueOf(nCount));
        else
            cInvObjSpr.DisplayText("");
            
        Vector vSize = cInvObjSpr.GetSize();
        // Text sits 5 units right of the sprite and 5 above its vertical middle, e.g. a 64 by 32
        // sprite puts it at (69, 11).
        float fX = vSize.fX + 5.0f;
        float fY = vSize.fY*0.5f - 5.0f;
        cInvObjSpr.SetTextPos(fX, fY);
            
        if(nCount == 0)    
            cInvObjSpr.Hide();
        else
            cInvObjSpr.Show();
    }
            
    /**
     * Shows a battery's charge as a truncated percentage, e.g. 57.9 shows "57%", visible only
     * while in use; any other object hides the text.
     */
    void UpdateActualObjUsage()
    {
        if ( m_bDisableInNetGame)
        {
            return;
        }
        
        if(cActualInvObject instanceof BatteryChargedInvObject)
        {
            BatteryChargedInvObject cObj = (BatteryChargedInvObject) cActualInvObject;
            
            if(cObj.IsInUse())
                cBatteryUsageSprTxt.SetAlpha(1.0f);
            else
                cBatteryUsageSprTxt.SetAlpha(0.0f);
                
            cBatteryUsageSprTxt.SetText(new StringBuffer().append( (int)(cObj.m_fPower)).append("%").toString());
            
        }
        else
        {
            cBatteryUsageSprTxt.SetAlpha(0.0f);
            cBatteryUsageSprTxt.SetText("");
        }
    }
    
    /**
     * Reattaches each warning whose handle is nonzero and stores the new handle; an ammo handle
     * can only be nonzero when its sound file is set.
     */
    public void OnAudioReinitialize()
    {
        if ( m_nAmmoWarningSound != 0 )
        {
            m_nAmmoWarningSound = cPlayer.AttachSound(_AMMO_WARNING_SOUND);
        }	
        if ( m_nHealthWarningSound != 0 )
        {
            m_nHealthWarningSound = cPlayer.AttachSound(_HEALTH_WARNING_SOUND);
        }
        if ( m_nOverloadWarningSound != 0 )
        {
            m_nOverloadWarningSound = cPlayer.AttachSound(_OVERLOAD_WARNING_SOUND);
        }        
    }

    /**
     * m_fScale must stay declared above the offsets that read it; with 70 they come to about 0.15
     * in X and 0.016 in Y.
     */
    boolean m_bSetScale = false;
    float m_fScale = 70.0f;
    float m_fXOffset = 0.14285f * m_fScale / 100.0f * 1.5f;
    float m_fYOffset = 0.0457f * m_fScale / 100.0f * 0.5f;

    /**
     * Shrinks each group and category button to 70 percent and shifts it by the offsets, e.g. an X
     * of 0.5 becomes 0.35 + 0.15 = 0.5; sub-buttons get width 1.0 and a scaled height.
     */
    void SetWeaponSelectionScale()
    {
        Vector vPos = new Vector();
        Vector vSiz = new Vector();
        Vector vTmp = new Vector();
        // Set before scaling so ShowWeaponSelectionMenu applies it once; running it again would
        // shrink the buttons a second time.
        m_bSetScale = true;
        for( int i = 0; i < 10; i++ )
        {
            UIButton cButton = (UIButton)GetElem("ID_WEAPON_GROUP_" + i);
            vSiz.Set(cButton.GetLogicSize().Mul2(m_fScale / 100.0f));
            cButton.SetLogicSize(vSiz);
            vPos.Set(cButton.GetLogicPos().Mul2(m_fScale / 100.0f));
            vPos.fX += m_fXOffset;
            vPos.fY += m_fYOffset;
            cButton.SetLogicPos(vPos);

            if( (UIButton)GetElem("ID_WEAPON_CAT_" + i) != null )
            {
                cButton = (UIButton)GetElem("ID_WEAPON_CAT_" + i);
                vSiz.Set(cButton.GetLogicSize().Mul2(m_fScale / 100.0f));
                cButton.SetLogicSize(vSiz);
                vPos.Set(cButton.GetLogicPos().Mul2(m_fScale / 100.0f));
                vPos.fX += m_fXOffset;
                vPos.fY += m_fYOffset;
                cButton.SetLogicPos(vPos);
            }

            for( int j = 0; j < 5; j++ )
            {
                if( GetElem("ID_WEAPON_GROUP_" + i + "_" + j) != null )
                {
                    cButton = (UIButton)GetElem("ID_WEAPON_GROUP_" + i + "_" + j);
                    vTmp.Set(cButton.GetLogicSize());
                    cButton.SetLogicSize(new Vector(1.0f, vTmp.fY * (m_fScale / 100.0f), 0.0f));
                }
            }
        }
    }

    /**
     * Cancels a pending hide, recounts the owned weapons, then marks the group whose index minus
     * one equals the weapon's slot; the menu hides itself 2 seconds later unless shown again.
     */
    public void ShowWeaponSelectionMenu(Weapon cWeapon)
    {
        DisableCallMethod("HideWeaponSelectionMenu");
        PlayWave("Data/Sounds/Menu/Out_gren.wav");
        if( !m_bSetScale )
            SetWeaponSelectionScale();
        CalcWeaponTable();
        m_bIsWeapSelMenuVisible = true;

        int nCategory = cWeapon.nWeaponSlot;
        if( m_nLastCategory == nCategory )
        {
            if( ++m_nLastIndex >= m_nWeapCategories[nCategory] )
                m_nLastIndex = 0;
        }
        else
            m_nLastIndex = 0;
        // The highlighted sub-button is the weapon's own category index.
        m_nLastIndex = cWeapon.nCategoryIndex;
        m_nLastCategory = nCategory;
        m_cWeaponToSet = cWeapon;

        for( int i = 1; i < 8; i++ )
        {
            UIButton cButton = (UIButton)GetElem("ID_WEAPON_GROUP_" + i);
            cButton.SetVisible(true);
            int nTexIndex = i - 1;
            if( m_nWeapCategories[nTexIndex] > 0 )
                cButton.SetTextureAlpha(1.0f);
            else
                cButton.SetTextureAlpha(0.3f);

            // the seventh group sits on a separate texture row
            if( nTexIndex != nCategory )
            {
                // Groups 1 to 6 take 148-pixel columns starting at 1029 + 147·k on a 2048-wide
                // texture, e.g. group 3 uses 1323 to 1471; the selected group uses the lower row
                // pair.
                if( i < 7 )
                    cButton.SetTextureCoords(new Rect((1029.0f + nTexIndex * 147) / 2048.0f, 0.0f,
                            (1177.0f + nTexIndex * 147) / 2048.0f, 0.07421875f));
                else
                    cButton.SetTextureCoords(new Rect((1029.0f + (nTexIndex - 6) * 147) / 2048.0f, 0.23828125f,
                            (1177.0f + (nTexIndex - 6) * 147) / 2048.0f, 0.3125f));
                HideCategory(i);
            }
            else
            {
                if( i < 7 )
                    cButton.SetTextureCoords(new Rect((1029.0f + nTexIndex * 147) / 2048.0f, 0.119140625f,
                            (1177.0f + nTexIndex * 147) / 2048.0f, 0.1953125f));
                else
                    cButton.SetTextureCoords(new Rect((1029.0f + (nTexIndex - 6) * 147) / 2048.0f, 0.35742188f,
                            (1177.0f + (nTexIndex - 6) * 147) / 2048.0f, 0.43359375f));
                ShowFullCategory(i);
            }
        }
        CallMethodIn("HideWeaponSelectionMenu", 2.0f);
    }

    /**
     * Shows a group's sub-buttons: owned weapons get their own tile and the one at m_nLastIndex
     * gets a tile 244 pixels lower; unowned slots get a fixed tile.
     */
    public void ShowFullCategory(int nIndex)
    {
        if( GetElem("ID_WEAPON_CAT_" + nIndex) == null )
            return;

        GetElem("ID_WEAPON_CAT_" + nIndex).SetVisible(true);
        for( int i = 0; i < 5; i++ )
        {
            if( GetElem("ID_WEAPON_GROUP_" + nIndex + "_" + i) != null )
            {
                int nCorrInd = nIndex - 1;
                UIButton cButt = (UIButton)GetElem("ID_WEAPON_GROUP_" + nIndex + "_" + i);
                if( m_bWeapons[nCorrInd][i] )
                {
                    cButt.SetAlpha(1.0f);
                    // e.g. group 2, index 1 uses x 147 to 295 of 2048 and y 61 to 123 of 512, or
                    // 305 to 367 when selected.
                    if( i != m_nLastIndex )
                        cButt.SetTextureCoords(new Rect(nCorrInd * 147.0f / 2048.0f, 61 * i / 512.0f,
                                (nCorrInd * 147.0f + 148.0f) / 2048.0f, (61 * i + 62) / 512.0f));
                    else
                        cButt.SetTextureCoords(new Rect(nCorrInd * 147.0f / 2048.0f, (244.0f + 61 * i) / 512.0f,
                                (nCorrInd * 147.0f + 148.0f) / 2048.0f, (244.0f + 61 * i + 62.0f) / 512.0f));
                }
                else
                    cButt.SetTextureCoords(new Rect(0.9277344f, 0.87890625f, 0.9995117f, 0.9980469f));
            }
        }
    }

    /**
     * Bit value 1 of nAIFireModes enables ID_FIRE_MODE_1 and bit value 2 enables ID_FIRE_MODE_3,
     * plus ID_FIRE_MODE_2 when HasTreeBulletBurst; the current mode gets alpha 1, others 0.65,
     * unavailable ones 0.3.
     */
    public void ShowFireMode(Weapon cWeapon)
    {
        PlayWave("Data/Sounds/Menu/Out_gren.wav");
        if( (cWeapon.nAIFireModes & 1) != 0 )
        {
            GetElem("ID_FIRE_MODE_1").SetTextureCoords(new Rect(0.0f, 0.0f, 0.24609375f, 0.8125f));
            if( cWeapon.m_nFireMode == 1 )
                GetElem("ID_FIRE_MODE_1").SetTextureAlpha(1.0f);
            else
                GetElem("ID_FIRE_MODE_1").SetTextureAlpha(0.65f);
        }
        else
        {
            GetElem("ID_FIRE_MODE_1").SetTextureCoords(new Rect(0.75390625f, 0.0f, 1.0f, 0.8125f));
            GetElem("ID_FIRE_MODE_1").SetTextureAlpha(0.3f);
        }

        if( (cWeapon.nAIFireModes & 2) != 0 )
        {
            GetElem("ID_FIRE_MODE_3").SetTextureCoords(new Rect(0.5f, 0.0f, 0.74609375f, 0.8125f));
            // Mode 2 is split by nRoundShots: 3 lights ID_FIRE_MODE_2 and any other count lights
            // ID_FIRE_MODE_3.
            if( cWeapon.m_nFireMode == 2 && cWeapon.nRoundShots != 3 )
                GetElem("ID_FIRE_MODE_3").SetTextureAlpha(1.0f);
            else
                GetElem("ID_FIRE_MODE_3").SetTextureAlpha(0.65f);

            if( cWeapon.HasTreeBulletBurst() )
            {
                GetElem("ID_FIRE_MODE_2").SetTextureCoords(new Rect(0.25f, 0.0f, 0.49609375f, 0.8125f));
                if( cWeapon.m_nFireMode == 2 && cWeapon.nRoundShots == 3 )
                    GetElem("ID_FIRE_MODE_2").SetTextureAlpha(1.0f);
                else
                    GetElem("ID_FIRE_MODE_2").SetTextureAlpha(0.65f);
            }
            else
            {
                GetElem("ID_FIRE_MODE_2").SetTextureCoords(new Rect(0.75390625f, 0.0f, 1.0f, 0.8125f));
                GetElem("ID_FIRE_MODE_2").SetTextureAlpha(0.3f);
            }
        }
        else
        {
            GetElem("ID_FIRE_MODE_3").SetTextureCoords(new Rect(0.75390625f, 0.0f, 1.0f, 0.8125f));
            GetElem("ID_FIRE_MODE_3").SetTextureAlpha(0.3f);
            GetElem("ID_FIRE_MODE_2").SetTextureCoords(new Rect(0.75390625f, 0.0f, 1.0f, 0.8125f));
            GetElem("ID_FIRE_MODE_2").SetTextureAlpha(0.3f);
        }

        GetElem("ID_FIRE_MODE_1").Show();
        GetElem("ID_FIRE_MODE_2").Show();
        GetElem("ID_FIRE_MODE_3").Show();
        DisableCallMethod("HideFireMode");
        CallMethodIn("HideFireMode", 2.0f);
    }

    public void HideFireMode()
    {
        DisableCallMethod("HideFireMode");
        GetElem("ID_FIRE_MODE_1").Hide();
        GetElem("ID_FIRE_MODE_2").Hide();
        GetElem("ID_FIRE_MODE_3").Hide();
    }

    public void HideCategory(int nIndex)
    {
        if( GetElem("ID_WEAPON_CAT_" + nIndex) != null )
            GetElem("ID_WEAPON_CAT_" + nIndex).SetVisible(false);
    }

    /**
     * Resets the last category and index to -1 so the next show starts fresh, and hides groups 1
     * to 8 with their category panels.
     */
    public void HideWeaponSelectionMenu()
    {
        DisableCallMethod("HideWeaponSelectionMenu");
        m_bIsWeapSelMenuVisible = false;
        m_nLastIndex = -1;
        m_nLastCategory = -1;
        GetElem("ID_WEAPON_GROUP_1").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_1") != null )
            GetElem("ID_WEAPON_CAT_1").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_2").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_2") != null )
            GetElem("ID_WEAPON_CAT_2").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_3").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_3") != null )
            GetElem("ID_WEAPON_CAT_3").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_4").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_4") != null )
            GetElem("ID_WEAPON_CAT_4").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_5").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_5") != null )
            GetElem("ID_WEAPON_CAT_5").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_6").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_6") != null )
            GetElem("ID_WEAPON_CAT_6").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_7").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_7") != null )
            GetElem("ID_WEAPON_CAT_7").SetVisible(false);
        GetElem("ID_WEAPON_GROUP_8").SetVisible(false);
        if( GetElem("ID_WEAPON_CAT_8") != null )
            GetElem("ID_WEAPON_CAT_8").SetVisible(false);
    }

    /**
     * Hands the weapon from the last ShowWeaponSelectionMenu to the player and closes the menu.
     */
    public void SelectWeapon()
    {
        cPlayer.WeaponToUse = m_cWeaponToSet;
        cPlayer.ActionChangeWeaponState();
        HideWeaponSelectionMenu();
    }

    public void CancelWeaponSelection()
    {
        HideWeaponSelectionMenu();
    }

    int[] m_nWeapCategories = new int[10];
    boolean[][] m_bWeapons = new boolean[10][5];
    int m_nLastIndex = -1;
    int m_nLastCategory = -1;
    Weapon m_cWeaponToSet = null;

    /**
     * Clears and refills the per-slot counts and owned flags from inventory objects of nInvType 0;
     * slots of 10 or more are skipped, and nCategoryIndex must be 0 to 4 to fit the array.
     */
    public void CalcWeaponTable()
    {
        InvObject InvObj = null;
        for( int i = 0; i < 10; i++ )
        {
            m_nWeapCategories[i] = 0;
            for( int j = 0; j < 5; j++ )
                m_bWeapons[i][j] = false;
        }
        for( int i = 0; i < cPlayer.cInventory.aInvObjects.size(); i++ )
        {
            InvObj = (InvObject)cPlayer.cInventory.aInvObjects.elementAt(i);
            if( InvObj.nInvType == 0 && ((Weapon)InvObj).nWeaponSlot < 10 )
            {
                m_nWeapCategories[((Weapon)InvObj).nWeaponSlot]++;
                m_bWeapons[((Weapon)InvObj).nWeaponSlot][((Weapon)InvObj).nCategoryIndex] = true;
            }
        }
    }

    /**
     * Each update pushes the auto-hide back to 2 seconds and sizes the bar to act over max, e.g. 3
     * of 4 gives three quarters of the width.
     */
    public void UpdateRepairProgress(float act, float max)
    {
        DisableCallMethod("HideRepairProgress");
        CallMethodIn("HideRepairProgress", 2.0f);
        float xs = fRepairingX * (act / max);
        cIdRepairing.SetLogicSize(new Vector(xs, cIdRepairing.GetLogicSizeY(), 0.0f));
        cIdRepairingBox.SetVisible(true);
    }

    public void HideRepairProgress()
    {
        DisableCallMethod("HideRepairProgress");
        cIdRepairingBox.SetVisible(false);
    }

    /**
     * Has no auto-hide; the bar stays until HideWeaponHeatProgress.
     */
    public void UpdateWeaponHeatProgress(float fOverheatProgress)
    {
        float xs = fWeaponHeatWidth * fOverheatProgress;
        cIdWeaponHeat.SetLogicSize(new Vector(xs, cIdWeaponHeat.GetLogicSizeY(), 0.0f));
        cIdWeaponHeatBox.SetVisible(true);
    }

    public void HideWeaponHeatProgress()
    {
        cIdWeaponHeatBox.SetVisible(false);
    }

    int m_nGrenadeSpotIndex = 0;
    Vector vDirToGrenade2D = new Vector(Vector.Zero);
    Vector vPlayerForward2D = new Vector(Vector.Zero);
    Vector vPlayerRight2D = new Vector(Vector.Zero);
    Vector vScreen = new Vector(Vector.Up);

    /**
     * Flattens the player's forward and right vectors and the direction to the grenade onto the
     * horizontal plane, then finds the unsigned angle with acos of their dot product.
     */
    public void AddGrenadePointer(Vector vGrenade, float fDist)
    {
        vDirToGrenade2D.Set(vGrenade.Sub2(cPlayer.GetPosition()));
        vDirToGrenade2D.fY = 0.0f;
        vDirToGrenade2D.Normalize();
        vPlayerForward2D.Set(cPlayer.GetForwardVector());
        vPlayerForward2D.fY = 0.0f;
        vPlayerForward2D.Normalize();
        vPlayerRight2D.Set(cPlayer.GetRightVector());
        vPlayerRight2D.fY = 0.0f;
        vPlayerRight2D.Normalize();
        vScreen.Set(Vector.Forward.Mul2(-1.0f));

        float fDot = vPlayerForward2D.Dot(vDirToGrenade2D);
        // angle between view and grenade direction, in degrees
        float fAngle = (float)(57.29577951308232 * Math.acos(fDot));
        vScreen.Set(cPlayer.RotateVector(vScreen, fAngle, new Vector(0.0f, 1.0f, 0.0f)));
        // The right-vector dot sets the side: a grenade straight left gives 90 from acos, turned
        // into -90 with the screen X mirrored.
        if( vPlayerRight2D.Dot(vDirToGrenade2D) < 0.0f )
        {
            vScreen.fX = -vScreen.fX;
            fAngle = -fAngle;
        }
        // Each marker hides 0.1 seconds after its last update, so it stays up only while it keeps
        // being reported.
        ShowGrenadePointer(m_nGrenadeSpotIndex, vScreen.Mul2(0.2f), fAngle, fDist);
        DisableCallMethod("HideGrenadePointer" + m_nGrenadeSpotIndex);
        CallMethodIn("HideGrenadePointer" + m_nGrenadeSpotIndex, 0.1f);

        // Moves to the next spot and wraps to 0 at the first missing ID, so the layout sets how
        // many markers can show at once.
        m_nGrenadeSpotIndex++;
        if( GetElem("ID_GRENADE_SPOT_" + m_nGrenadeSpotIndex) == null )
            m_nGrenadeSpotIndex = 0;
    }

    /**
     * Places the icon at 1.1 and the arrow at 0.8 times the direction from the centre 0.5, with
     * fixed offsets; e.g. an fX of 0.2 puts the icon at 0.5 + 0.22 - 0.03125 = 0.68875.
     */
    public void ShowGrenadePointer(int nNum, Vector vDir, float fAngle, float fDistance)
    {
        UIStatic cSpot = (UIStatic)GetElem("ID_GRENADE_SPOT_" + nNum);
        UIStatic cIcon = (UIStatic)GetElem("ID_GRENADE_SPOT_ICON_" + nNum);
        UIWindow cArrow = (UIWindow)GetElem("ID_GRENADE_SPOT_ARROW_" + nNum);
        if( cSpot != null && cIcon != null && cArrow != null )
        {
            cSpot.SetLogicPos(new Vector(0.0f, 0.0f, 0.0f));
            cIcon.SetLogicPos(new Vector(vDir.fX * 1.1f + 0.5f - 0.03125f, vDir.fZ * 1.1f + 0.5f - 0.04165f, 0.0f));
            // Alpha is 1 minus the distance, so the distance is read as 0 to 1, with 0 fully
            // opaque.
            cIcon.SetTextureAlpha(1.0f - fDistance);
            cArrow.SetLogicPos(new Vector(vDir.fX * 0.8f + 0.5f - 0.015625f, vDir.fZ * 0.8f + 0.5f - 0.020825f, 0.0f));
            cArrow.SetTextureAlpha(1.0f - fDistance);
            cArrow.SetRotation(-fAngle - 90.0f);
            cSpot.Show();
        }
        else
            CrashLog("NoElements: ID_GRENADE_SPOT_" + nNum);
    }

    /**
     * AddGrenadePointer schedules these by name built from the slot number, so every spot the
     * layout has needs its own no-argument wrapper.
     */
    public void HideGrenadePointer0()
    {
        HideGrenadePointer(0);
    }

    public void HideGrenadePointer1()
    {
        HideGrenadePointer(1);
    }

    public void HideGrenadePointer2()
    {
        HideGrenadePointer(2);
    }

    public void HideGrenadePointer3()
    {
        HideGrenadePointer(3);
    }

    public void HideGrenadePointer4()
    {
        HideGrenadePointer(4);
    }

    public void HideGrenadePointer5()
    {
        HideGrenadePointer(5);
    }

    public void HideGrenadePointer6()
    {
        HideGrenadePointer(6);
    }

    public void HideGrenadePointer7()
    {
        HideGrenadePointer(7);
    }

    public void HideGrenadePointer8()
    {
        HideGrenadePointer(8);
    }

    public void HideGrenadePointer9()
    {
        HideGrenadePointer(9);
    }

    /**
     * Hides one spot; a missing ID is ignored.
     */
    public void HideGrenadePointer(int nNum)
    {
        UIStatic cSpot = (UIStatic)GetElem("ID_GRENADE_SPOT_" + nNum);
        if( cSpot == null )
            return;
        cSpot.Hide();
    }

    /**
     * Needs the hit sprite from OnCreate.
     */
    public void SetHitSpriteAlpha(float fVal)
    {
        cHitSprite.SetAlpha(fVal);
    }
}
