//--------------------------------------------------------------------------------------------------
// HUDCompCrossHair class
// A simple cross hair.
//--------------------------------------------------------------------------------------------------
public class HUDCompCrossHair extends HUDComponent
{
	/**
	 * Width and height of each of the four arm sprites. DrawDo also uses fTexSizeX as the arm
	 * length when it offsets the arms from the center point.
	 */
	float fTexSizeX			= 16.0f;
	float fTexSizeY			= 2.0f;

	int nCenterPointX		= 0;	// position of the center of the cross hair on the screen
	int nCenterPointY		= 0;	// position of the center of the cross hair on the screen
	int nCrossWidth			= 50;
	int nCrossHeight		= 50;

	String sTextureName		= "celownik.png";
	String sTextureNameCKM	= "celownik_czarny_ckm.png";
	String sBkgTextureName	= "celownik2.png";
	String sAltTextureName	= "celownik2.png";
	String sXTextureName	= "celownik3.png";
	String sCurTextureName	= "";		// adding texture is expensive operation so we're storing link to current tex

	Sprite crossSpriteN		= null;
	/**
	 * Each ...Tex field holds the handle that AddTexture returned for its sprite. SetTexture
	 * treats 0 as no texture loaded yet, and it releases a nonzero handle before it loads a new
	 * one.
	 */
	int crossSpriteNTex		= 0;
	Sprite crossSpriteS		= null;
	int crossSpriteSTex		= 0;
	Sprite crossSpriteE		= null;
	int crossSpriteETex		= 0;
	Sprite crossSpriteW		= null;
	int crossSpriteWTex		= 0;
	Sprite bkg				= null;
	int nBkgTex				= 0;
	Sprite X				= null;
	int nXTex				= 0;

	String sTargetName		= "";
	Sprite cSprTargetName	= null;
	float m_fSprTargetNameAlpha		= 0.7f;
	int nTargetNameSizeX	= 400/2;
	int nTargetNameSizeY	= 240/2;				// powinno byc duze zeby zmiescily sie 2 linie, jak jest tylko 1 to sie nie rozciagnie w dol
	int nTargetNameShiftY	= 40;					// tekst jest ponizej celownika
	/**
	 * Built at construction from the starting center (0, 0) and the 40-pixel shift, so it holds
	 * (0, 40, 0). SetCenterPoint does not update it.
	 */
	Vector m_vTargetNamePos = new Vector( nCenterPointX, nCenterPointY+nTargetNameShiftY, 0 );

	/**
	 * Handle that RegisterCallMethod returns in OnCreate. MoveTop passes it to CallMethodIn to run
	 * itself again while precaching is in progress.
	 */
	int METHOD_MoveTop		= 0;

	public void SetCKMTexture( boolean bEnable )
	{
		// Picks one of the two arm textures. SetTexture returns at once when the chosen name is
		// already the current one, so a repeated call costs only a string compare.
		if( !bEnable )
			SetTexture( sTextureName );
		else
			SetTexture( sTextureNameCKM );
	}

    // ------------------------------------------------------------------------------------
    // OnCreate
    // ------------------------------------------------------------------------------------
    public void OnCreate()
    {
        // Creates seven sprites. The four arms are sized fTexSizeX by fTexSizeY, with N and S
        // rotated by -90 and 90. The multiline target-name sprite has no texture. The 64x64
        // background and X sprites start centered and hidden. The arm positions set here are
        // placeholders that DrawDo replaces with positions around the center point.
        super.OnCreate();

        // add four sprites
        crossSpriteN = (Sprite)CreateObject( "Sprite" );

        crossSpriteN.SetRotation( -90 );

        crossSpriteN.SetSize(new Vector(fTexSizeX, fTexSizeY, 0));
        crossSpriteN.SetPos(new Vector(20,0,0));
        crossSpriteN.ProcessMouse(false);

        crossSpriteS = (Sprite)CreateObject( "Sprite" );

        crossSpriteS.SetRotation( 90 );

        crossSpriteS.SetSize(new Vector(fTexSizeX, fTexSizeY, 0));
        crossSpriteS.SetPos(new Vector(20,20,0));
        crossSpriteS.ProcessMouse(false);

        crossSpriteE = (Sprite)CreateObject( "Sprite" );

        crossSpriteE.SetSize(new Vector(fTexSizeX, fTexSizeY, 0));
        crossSpriteE.SetPos(new Vector(40,10,0));
        crossSpriteE.ProcessMouse(false);

        crossSpriteW = (Sprite)CreateObject( "Sprite" );

        crossSpriteW.SetSize(new Vector(fTexSizeX, fTexSizeY, 0));
        crossSpriteW.SetPos(new Vector(0,10,0));
        crossSpriteW.ProcessMouse(false);

		// Must come after the four arms are created, because SetTexture calls methods on each arm
		// sprite to release and add its texture.
		SetCKMTexture( false );

        cSprTargetName = (Sprite)CreateObject( "Sprite" );
        cSprTargetName.SetNoTexture();
        cSprTargetName.ProcessMouse(false);
        cSprTargetName.SetSize( new Vector(nTargetNameSizeX, nTargetNameSizeY, 0) );
        cSprTargetName.SetTextColor( vFontColor.fX, vFontColor.fY, vFontColor.fZ, 1.f );
        cSprTargetName.SetFont( ChromeFonts.FONT_HUD_BIGGER );
        cSprTargetName.SetTextPosFlags( ESpriteText.MULTILINE );

        bkg = (Sprite) CreateObject("Sprite");
        bkg.SetSize( new Vector( 64, 64, 0 ) );
        // Centers the 64x64 sprite: on an 800x600 screen it goes to (368, 268), so its middle is
        // (400, 300).
        bkg.SetPos( new Vector( GetScreenWidth()/2 - 32, GetScreenHeight()/2 - 32, 0 ) );
        nBkgTex = bkg.AddTexture( sBkgTextureName );
        bkg.SetTexture( nBkgTex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );
        bkg.SetName("CROSS_BK");
        bkg.ProcessMouse(false);
        // Stays hidden until Activate, ShowAim or DrawDo shows it. The X sprite below stays hidden
        // until ShowCzerwonyIks is called.
        bkg.Hide();

        X = (Sprite) CreateObject("Sprite");
        X.SetSize( new Vector( 64, 64, 0 ) );
        X.SetPos( new Vector( GetScreenWidth()/2 - 32, GetScreenHeight()/2 - 32, 0 ) );
        nXTex = X.AddTexture( sXTextureName );
        X.SetTexture( nXTex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );
        X.SetName("CROSS_X");
        X.ProcessMouse(false);
        X.Hide();

        RegisterMouseAxisRequest();

        AddSprite(crossSpriteN);

        AddSprite(crossSpriteS);

        AddSprite(crossSpriteE);

        AddSprite(crossSpriteW);

        AddSprite(bkg);

        AddSprite(X);

        AddSprite(cSprTargetName);

        // set center point
        SetCenterPoint(GetScreenWidth()/2, GetScreenHeight()/2);

        // when the HUD module appers we want to activate this component automatically
        ActivateOnModule();

        // The handle is stored so MoveTop can schedule itself by id rather than by name.
        METHOD_MoveTop = RegisterCallMethod("MoveTop");
    } // OnCreate

    // ------------------------------------------------------------------------------------
    // SetTexture
    // ------------------------------------------------------------------------------------
	void SetTexture( String sTexture )
	{
		// Compares by content, so passing the current name again returns before any texture is
		// released or reloaded.
		if( sCurTextureName.compareTo( sTexture ) == 0 )
			return;

		sCurTextureName = new String( sTexture );

		// A handle of 0 means this arm has no texture yet, so nothing is released for it.
		if( crossSpriteNTex != 0 )
			crossSpriteN.ReleaseTexture( crossSpriteNTex );
		// Each arm loads the same texture file on its own and keeps its own handle, so all four
		// handles are released separately in OnDestroy.
		crossSpriteNTex = crossSpriteN.AddTexture( sTexture, true, false );
		crossSpriteN.SetTexture( crossSpriteNTex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );

		if( crossSpriteWTex != 0 )
			crossSpriteW.ReleaseTexture( crossSpriteWTex );
		crossSpriteWTex = crossSpriteW.AddTexture( sTexture, true, false );
		// mirrored horizontally
		crossSpriteW.SetTexture( crossSpriteWTex, new Rect( 1.0f, 0.0f, 0.0f, 1.0f ) );

		if( crossSpriteETex != 0 )
			crossSpriteE.ReleaseTexture( crossSpriteETex );
		crossSpriteETex = crossSpriteE.AddTexture( sTexture, true, false );
		crossSpriteE.SetTexture( crossSpriteETex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );

		if( crossSpriteSTex != 0 )
			crossSpriteS.ReleaseTexture( crossSpriteSTex );
		crossSpriteSTex = crossSpriteS.AddTexture( sTexture, true, false );
		crossSpriteS.SetTexture( crossSpriteSTex, new Rect( 0.0f, 0.0f, 1.0f, 1.0f ) );
	} // SetTexture

    public void MoveTop()
    {
    	// While Precache.bPrecaching is set, the method schedules itself 0.1 seconds later and
    	// returns. It repeats this until precaching ends, and only then are the sprites raised.
    	if( Precache.bPrecaching )
    	{
    		// HUD juz moze istniec, ale trwa ladowanie leveli
        	CallMethodIn( METHOD_MoveTop, 0.1f );
        	return;
    	}
    	
    	super.MoveTop();

        // move the sprites above any other screen
        crossSpriteN.MoveTop();
        // X.MoveTop is called after the others so that none of the sprites raised here ends up
        // above it.
        crossSpriteS.MoveTop();
        crossSpriteE.MoveTop();
        crossSpriteW.MoveTop();
        bkg.MoveTop();
        cSprTargetName.MoveTop();  
         
        // na samej gorze musi byc czerwony X
        X.MoveTop();         
     } // MoveTop
    

    // ------------------------------------------------------------------------------------
    // OnDestroy
    // ------------------------------------------------------------------------------------
    public void OnDestroy()
    {
        // Each textured sprite gives back its texture handle, is removed from the component,
        // deleted and set to null. The target-name sprite has no texture, so it is only removed
        // and deleted. The null fields let HideAim and ShowAim skip sprites that no longer exist.
        super.OnDestroy();

        crossSpriteN.ReleaseTexture(crossSpriteNTex);
        RemoveSprite(crossSpriteN);
        crossSpriteN.delete();
        crossSpriteN = null;

        crossSpriteS.ReleaseTexture(crossSpriteSTex);
        RemoveSprite(crossSpriteS);
        crossSpriteS.delete();
        crossSpriteS = null;

        crossSpriteE.ReleaseTexture(crossSpriteETex);
        RemoveSprite(crossSpriteE);
        crossSpriteE.delete();
        crossSpriteE = null;

        crossSpriteW.ReleaseTexture(crossSpriteWTex);
        RemoveSprite(crossSpriteW);
        crossSpriteW.delete();
        crossSpriteW = null;

        RemoveSprite(cSprTargetName);
        cSprTargetName.delete();
        cSprTargetName = null;

        bkg.ReleaseTexture(nBkgTex);
        RemoveSprite(bkg);
        bkg.delete();
        bkg = null;

        X.ReleaseTexture(nXTex);
        RemoveSprite(X);
        X.delete();
        X = null;

    } // OnDestroy

    // ------------------------------------------------------------------------------------
    // Activate
    // ------------------------------------------------------------------------------------
    public void Activate()
    {
        // Activation is refused when the component is already active, when the HUD manager forbids
        // activation, or when the player's seat targets a Speeder or reports role 2. When refused,
        // no sprite is shown. On success only the arms, the background and the target-name sprite
        // are shown, not X.
        if (bActiveFlag == true) return;
		if( cHUDManager.m_bActivateAllowed == false )	return;

		if( cPlayer != null && cPlayer.cSeatInfo != null &&
			( cPlayer.cSeatInfo.m_ObjectToOccupy instanceof Speeder || cPlayer.cSeatInfo.GetRole() == 2 ) )
			return;

        super.Activate();

        // enable sprites
        crossSpriteN.Show();
        crossSpriteS.Show();
        crossSpriteE.Show();
        crossSpriteW.Show();
        bkg.Show();

        cSprTargetName.Show();

        // update position
        Draw();
    } // Activate

    public void ShowCzerwonyIks()
    {
        X.Show();
    }

    public void HideCzerwonyIks()
    {
        X.Hide();
    }
    
    // ------------------------------------------------------------------------------------
    // Deactivate
    // ------------------------------------------------------------------------------------
    public void Deactivate()
    {
    	// Returns early when inactive, so super.Deactivate and the hide calls run only once per
    	// activation.
    	if( !bActiveFlag )
    		return;
    
        super.Deactivate();

        // Disables the Activate call that ActivateWithDelay schedules by name, so a delayed
        // activation queued earlier should not bring the crosshair back.
        DisableCallMethod( "Activate" );

        // disable sprites
        crossSpriteN.Hide();
        crossSpriteS.Hide();
        crossSpriteE.Hide();
        crossSpriteW.Hide();
        bkg.Hide();

        cSprTargetName.Hide();
    }  // Deactivate
    
    /**
     * Hides the arms, the background and the target-name sprite but not X, which ShowCzerwonyIks
     * and HideCzerwonyIks control on their own. The null checks let it run after OnDestroy has
     * cleared the fields.
     */
    void HideAim()
    {
        if( crossSpriteN != null )
        	crossSpriteN.Hide();

        if( crossSpriteS != null )
        	crossSpriteS.Hide();

        if( crossSpriteE != null )
        	crossSpriteE.Hide();

        if( crossSpriteW != null )
        	crossSpriteW.Hide();

        if( bkg != null )
        	bkg.Hide();

        if( cSprTargetName != null )
        	cSprTargetName.Hide();
    }

    /**
     * Mirror of HideAim: shows the same six sprites, skips any that were destroyed, and leaves X
     * unchanged.
     */
    void ShowAim()
    {
        if( crossSpriteN != null )
        	crossSpriteN.Show();

        if( crossSpriteS != null )
        	crossSpriteS.Show();

        if( crossSpriteE != null )
        	crossSpriteE.Show();

        if( crossSpriteW != null )
        	crossSpriteW.Show();

        if( bkg != null )
        	bkg.Show();

        if( cSprTargetName != null )
        	cSprTargetName.Show();
    }




    // ------------------------------------------------------------------------------------
    // SetCenterPoint
    // ------------------------------------------------------------------------------------
    void SetCenterPoint(int X, int Y)
    {
        // save center point
        nCenterPointX = X;
        // Only stores the center. The arms move on the next DrawDo, which reads these fields; for
        // example, an 800x600 screen gives (400, 300) from PositionHUDComponent.
        nCenterPointY = Y;
    }  // SetCenterPoint

    
    // ------------------------------------------------------------------------------------
    // DrawDo
    // ------------------------------------------------------------------------------------
    static Vector l_vTempDD	= new Vector();
    /**
     * Places the four arms around the center point, pushed outward by the accuracy spread.
     * l_vTempDD is one static scratch vector shared by all instances and refilled before each
     * SetPos. With no main player the spread is 0, so the arms sit closest to the center.
     */
    public void DrawDo()
    {
    	Player cMainPlayer = ((ChromeModule)GetModule()).GetMainPlayer();
    	
    	float fAccuracy;
        int posX, posY;

        if( cMainPlayer == null )
        	fAccuracy = 0;
        else
        {
        	// get accuracy from the active weapon of the player
        	fAccuracy = CalculateCrosshairSize( cMainPlayer, cMainPlayer.GetCurrentAccuracy() );

        	// show the background only when the player is not seated
	        if( cMainPlayer.cSeatInfo == null )
	        	bkg.Show();
        }

        // update cross hair positions 
        posX = (int)(nCenterPointX - fTexSizeX/2);
        // Example with center (400, 300), fTexSizeX 16 and spread 10: N goes to (392, 282), S to
        // (392, 318), E to (410, 300) and W to (374, 300). Each arm sits 10 pixels further out
        // than it would at zero spread.
        posY = nCenterPointY - (int)(  fTexSizeX/2  ) - (int)fAccuracy;
        crossSpriteN.SetPos( l_vTempDD.Set(posX, posY,0) );

        posY = nCenterPointY + (int)(  fTexSizeX/2  ) + (int)fAccuracy;
        crossSpriteS.SetPos( l_vTempDD.Set( posX, posY,0) );

        posX = nCenterPointX + (int)fAccuracy;
        posY = nCenterPointY;
        crossSpriteE.SetPos( l_vTempDD.Set(posX, posY,0) );

        // W is shifted left by the whole arm length plus the spread, while E is shifted only by
        // the spread, so the two arms mirror each other around the center.
        posX = nCenterPointX - (int)fTexSizeX - (int)fAccuracy;
        crossSpriteW.SetPos( l_vTempDD.Set(posX, posY,0) );

        return;

    }  // DrawDo

    /**
     * Frame counter for the friend flag. A friendly hit resets it to 0, and other traced frames
     * raise it by one; when it reaches 10, the flag is cleared.
     */
    public int nPowtorzenia = 0;
    /**
     * Each frame, traces from the weapon's fire origin to find what it points at, and updates
     * bIsFriendOnTarget and bShowX. It then copies the flag to the main player, chooses whether
     * the aim sprites and X are shown, and finally redraws if active. Several branches return
     * early and skip that final Draw.
     */
    public void OnFrame()
    {
    	Player cMainPlayer = ((ChromeModule)GetModule()).GetMainPlayer();

        boolean bShowX = false;

    	// This reads the main player only when one exists; with no main player there is no weapon.
    	Weapon cWeapon = cMainPlayer == null ? null : ((ChromeModuleSingle) GetModule()).GetMainPlayer().ActiveWeapon;

    	// The trace runs only for a weapon that cannot shoot friends. In every other case the flag
    	// and the counter are cleared each frame.
    	if( cWeapon != null && !cWeapon.CanShootToFriends() )
    	{
    		// sprawdz, kogo widzi luf celownik
   			Vector vBarrel = cWeapon.GetOwnerFireOrigin();
   			Vector vDir = new Vector( cWeapon.GetOwnerFireDir() );
    		vDir.Normalize();
    		// Scaling the unit direction to 50000 and adding the origin turns vDir into the end
    		// point of the ray rather than a direction.
    		vDir.Mul( 50000.0f );
    		vDir.Add( vBarrel );
    		Collision stColl = cWeapon.TraceForCollision( vBarrel, vDir, cPlayer );
    		
    		// the friend flag is kept for 10 frames after the last hit
    		if( nPowtorzenia >= 10 )
    		{
    			bIsFriendOnTarget = false;
    			nPowtorzenia = 0;
    		}else
    			nPowtorzenia++;
    		
    		if( stColl != null )
    		{
    			if( stColl.Obstacle != null )
    			{
    				if( stColl.Obstacle instanceof NewAIHuman )
    		    	{
    		             NewAIHuman cAI = (NewAIHuman)stColl.Obstacle;
    		             // Only conflict side value 1 sets the flag. Hits on other humans leave
    		             // the flag to expire through the counter.
    		             if( cAI.cConflictSide.nValue == 1 )
    		            	{
    		            	nPowtorzenia = 0;
   		            		bIsFriendOnTarget = true;
    		            	}
    		    	}
    				else
                    if( stColl.Obstacle instanceof MovableObject )
                    {
                        // show X over movable objects unless the player can pick up items
                        if( !cMainPlayer.m_bCanPickUpItems )
                          bShowX = true;
                    }
    			}
    		}
    	}else
    	{
    		bIsFriendOnTarget = false;
    		nPowtorzenia = 0;
    	}

		// Copies the flag onto the Player, so the player object holds this frame's result.
		if( cMainPlayer != null )
			cMainPlayer.bIsFriendOnTarget = bIsFriendOnTarget;
		
        if( cMainPlayer != null )
        {
            // In a VehiclePBR or StationaryFLAK35 seat, the aim sprites stay hidden and only X
            // follows the friend flag. The checks after this chain still run.
            if (cMainPlayer.cSeatInfo != null && (cMainPlayer.cSeatInfo.GetOccupiedObject() instanceof VehiclePBR || cMainPlayer.cSeatInfo.GetOccupiedObject() instanceof StationaryFLAK35 ))
            {
                HideAim();
                if( bIsFriendOnTarget )
                	ShowCzerwonyIks();
                else
                    HideCzerwonyIks();
            }
            else
            if( cMainPlayer.ActiveWeapon != null )
            {
    			// Every branch below follows the same rule: a friend on target hides the aim and
    			// shows X; otherwise the aim shows and X hides. The one exception is an aiming
    			// player outside the cannon and vehicle seats whose weapon has m_bAimCrossEnabled
    			// false.
    			if( cMainPlayer.motion.bAiming == true )
    			{
	                    if ( cMainPlayer.cSeatInfo != null )
	                    {
	                        if (cMainPlayer.cSeatInfo.GetOccupiedObject() instanceof StationaryCannon || cMainPlayer.cSeatInfo.GetOccupiedObject() instanceof RocketCannon || cMainPlayer.cSeatInfo.GetOccupiedObject() instanceof Vehicle )
	                        {
	                        	// pokazuj czerwony X
		                        if( bIsFriendOnTarget )
		                        {
		                        	HideAim();
		                        	ShowCzerwonyIks();
		                        }else
		                        {
		                        	ShowAim();
		                            HideCzerwonyIks();
		                        }
	                        }
	                        else
	                        {
	                        	if( !((Weapon)cMainPlayer.ActiveWeapon).m_bAimCrossEnabled )	// nie pokazuj celownika, gdy nie mozna z niego strzelac
		                        {
		                        	HideAim();
		                        	// mozna pokazac czerwony X
					                if( bIsFriendOnTarget )
					                	ShowCzerwonyIks();
					                else
					                    HideCzerwonyIks();
				                    // Returning here skips the bShowX and hide checks below, and
				                    // also the final Draw.
				                    return;
		                        }
		                         
			                    if( bIsFriendOnTarget )
			                    {
			                    	HideAim();
			                    	ShowCzerwonyIks();
			                    }
			                    else
			                    {
			                    	ShowAim();
			                        HideCzerwonyIks();
			                    }
	                        }
	                    }else
			            {
			            	if( !((Weapon)cMainPlayer.ActiveWeapon).m_bAimCrossEnabled )	// nie pokazuj celownika, gdy nie mozna z niego strzelac
			                {
			                		HideAim();
			                		// mozna pokazac czerwony X
						                if( bIsFriendOnTarget )
						                	ShowCzerwonyIks();
						                else
						                    HideCzerwonyIks();
						                
					                return;
			                }
			             
			                if( bIsFriendOnTarget )
			                {
			                	HideAim();
			                	ShowCzerwonyIks();
			                }else
			                {
			                	ShowAim();
			                    HideCzerwonyIks();
			                }
			            }
    			}else
    			{
            		// pokazuj czerwony X
	                if( bIsFriendOnTarget )
	                {
	                	HideAim();
	                	ShowCzerwonyIks();
	                }else
	                {
	                	ShowAim();
	                    HideCzerwonyIks();
	                }
    			}
            }

            // bShowX together with ActiveTriggerFrames.sm_VISIBLE puts X above everything and
            // redraws. When bShowX is false, sm_VISIBLE alone leads to the next branch, which
            // hides all sprites.
            if( bShowX && ActiveTriggerFrames.sm_VISIBLE )
            {
                HideAim();
                ShowCzerwonyIks();
                X.MoveTop();
                if (bActiveFlag)   Draw();  // update position
                return;
            }
            else
            if (cMainPlayer.m_cMovableObject != null
                    || cMainPlayer.nCurrentState == 11
                    || cMainPlayer.m_bHideWeapon
                    || ActiveTriggerFrames.sm_VISIBLE
                    || GetModule().IsMoviePlaying() && ((ChromeModule) GetModule()).bHideCursorDurrMovie
                    || cMainPlayer.cSeatInfo != null && cMainPlayer.cSeatInfo.m_ObjectToOccupy instanceof StationaryPak38
                    )
            {
                HideAim();
                HideCzerwonyIks();
                return;
            }
        }
        
        // Also reached when there is no main player, since all the player checks above are skipped
        // then.
        if (bActiveFlag)   Draw();  // update position
    } // OnFrame

    /**
     * Multiplier on the reported accuracy, kept between 1 and 1.25 across calls. It changes by
     * 0.0125 per call, so 20 calls while moving take it from 1 to 1.25.
     */
    float fVisualAccMod = 1.0f;
    /**
     * Converts an accuracy value into a pixel offset for the arms, scaled by the moving multiplier
     * and the camera's field of view. Each call also steps fVisualAccMod, so the widening and
     * narrowing advance once per call.
     */
    public float CalculateCrosshairSize( Player cMainPlayer, float fCurrentAccuracy )
    {
    	if( cMainPlayer.motion.IsMoving() )
    	{
    		// while moving, widen the crosshair step by step up to 1.25
    		fVisualAccMod += 0.0125f;
    		if( fVisualAccMod > 1.25f )	fVisualAccMod = 1.25f;
    	}else
    	{
    		// when standing, narrow it back to 1
    		fVisualAccMod -= 0.0125f;
    		if( fVisualAccMod < 1 )	fVisualAccMod = 1;
    	}
    	
    	fCurrentAccuracy *= fVisualAccMod;
    	
        // get the active camera
        Camera cViewCamera = ((ChromeModule) GetModule()).GetActiveViewCamera( );

        // calculate the size of the cross hair based on the angle
    	float fFOVHalf = cViewCamera.GetFOV() * 0.5f;
    	float fTangent = (float)Math.tan( fFOVHalf * Math.PI/180 );
    	// Example: accuracy 2 with the multiplier at 1, FOV 90 and width 800. The half FOV is 45
    	// degrees, its tangent is 1, and the size is 0.5 * 2 / 100 * 800 / 1 = 8 pixels. At
    	// multiplier 1.25 it becomes 10, and a narrower FOV gives a smaller tangent and a larger
    	// offset.
    	float fSize = 0.5f * fCurrentAccuracy / 100 * GetScreenWidth() / fTangent;
    	
    	return fSize;
    } // CalculateCrosshairSize
    
    // ------------------------------------------------------------------------------------
    // PositionHUDComponent
    // ------------------------------------------------------------------------------------
    public void PositionHUDComponent(int relX, int relY)
    {
        // relX and relY are ignored. The crosshair is recentered on the middle of the screen, and
        // it is redrawn only while active.
        SetCenterPoint( GetScreenWidth()/2, GetScreenHeight()/2 );
        if (bActiveFlag)   Draw();  // update position
    }  // PositionHUDComponent
    
    //---------------------------------------------------------------------------------------------
    // ActivateWithDelay
    //---------------------------------------------------------------------------------------------
    public void ActivateWithDelay( float fDelay )									  	
    {	
		// Schedules Activate by name after fDelay seconds. Deactivate disables calls under this
		// name, and Activate's own guards still apply when it runs.
		CallMethodIn( "Activate", fDelay );	
    } // ActivateWithDelay
        

    

    /**
     * Public result of the friend trace in OnFrame. It persists between frames, so the counter can
     * keep it set for a while after the friend leaves the line of fire.
     */
    public boolean bIsFriendOnTarget					= false;
     
} // HUDCompCrossHair
