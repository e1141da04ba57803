public abstract class InvObject extends ChromeActor
{

	/**
	 * Values from 1 up identify weapon kinds in nInvIndex; GetGunType folds them into slot groups,
	 * and AutoPick and Execute compare against them.
	 */
	static final int	_W_KNIFE												= 1;

	static final int	_W_PISTOL												= 2;

	static final int	_W_PISTOL_SILENCED									= 3;

	static final int	_W_PISTOL_HEAVY									= 4;

	static final int	_W_RIFLE_SHOTGUN									= 5;

	static final int	_W_RIFLE_SHORT										= 6;

	static final int	_W_RIFLE_SHORT_SILENCED							= 7;

	static final int	_W_RIFLE_STANDARD									= 8;

	static final int	_W_RIFLE_SNIPER									= 9;

	static final int	_W_RIFLE_SNIPER_HEAVY							= 10;

	static final int	_W_RIFLE_HEAVY										= 11;

	static final int	_W_RIFLE_MACHINE_GUN								= 12;

	static final int	_W_HEAVY_HEX										= 13;

	static final int	_W_HEAVY_ROCKET_LAUNCHER						= 14;

	static final int	_W_HEAVY_ELECTRO									= 15;

	static final int	_W_GRENADE											= 16;

	static final int	_W_GRENADE_CLUSTER								= 17;

	static final int	_W_GRENADE_EMP										= 18;

	static final int	_W_HAND												= 19;

	static final int	_W_BINOCULARS										= 20;

	static final int	_W_MACHETE											= 21;

	/**
	 * Values from 500 up identify equipment kinds in nInvIndex; AutoPick, Execute and
	 * ScheduleAnnihilateIfNotUsed test them together with nInvType 3.
	 */
	static final int	_E_DRUG_NEURALHEALTH								= 500;

	static final int	_E_DRUG_HEALTH										= 501;

	static final int	_E_BINOCULARS											= 504;

	static final int	_E_BOOK												= 505;

	static final int	_E_CDPLAYER											= 506;

	static final int	_E_CHIPSG											= 507;

	static final int	_E_CHIPSO											= 508;

	static final int	_E_CIGARS											= 509;

	static final int	_E_CIGARSL											= 510;

	static final int	_E_EXPLOSIVE										= 511;

	static final int	_E_KEY												= 512;

	static final int	_E_MP3PLAYER											= 513;

	static final int	_E_NANOCHIP											= 514;

	static final int	_E_POWERCELL										= 515;

	static final int	_E_REDBOX											= 516;

	static final int	_E_TIMEBOMB										= 517;

	static final int	_E_VODKAL											= 518;

	static final int	_E_VODKAS											= 519;

	static final int	_E_W_RACK											= 520;

	static final int	_E_W_RACK_CTRL										= 521;

	static final int	_E_W_BURBOT											= 522;

	static final int	_E_RADIO											= 523;

	static final int	_E_PROXIMITY_MINE									= 524;

	static final int	_E_CLOAKING_DEVICE									= 525;

	static final int	_E_BULLETPROOF_JACKET								= 526;

	static final int	_E_NET_CTF_FLAG									= 600;

	static final int	_E_UNIFORM											= 666;

	/**
	 * Selects AutoPick's duplicate rule. When true, a same-class weapon already carried only takes
	 * the ammo from this one. When false, any carried weapon of the same gun group blocks the auto
	 * pickup.
	 */
	public static boolean sm_bAllowMultipleWeaponsAtOneSlot = true;

	/**
	 * Played by Execute on the machine that owns the executor, and by AutoPick when it strips ammo
	 * from a duplicate weapon.
	 */
	String				sTakeObjectSound									= "Data/Sounds/others/take_default.wav";

	/**
	 * Draw shows the sprite only when both this and bHiddenButUsable are false; both travel in
	 * inventory state messages, and SetInborn sets this one.
	 */
	public boolean		bHidden												= false;

	public boolean		bHiddenButUsable									= false;

	public boolean		bMissionCritical									= true;

	/**
	 * True only while the four-argument Execute runs, so that AddToInventory calls
	 * AddInvObjectInPlace with nGrid/nCellX/nCellY.
	 */
	boolean				bPlaceAtGivenCells									= false;

	/**
	 * When set, and bPlaceAtGivenCells is not, AddToInventory uses AddInvObjectNearest; it also
	 * suppresses the JustAddedToInventory hook.
	 */
	boolean				bNearestCell										= false;

	/**
	 * Result of the latest placement attempt in AddToInventory; it is cleared at the start of
	 * every retry.
	 */
	boolean				bJustTakenToInventory								= false;

	public boolean		bLocked												= false;

	/**
	 * When false, AutoPick traces from the item to the executor's camera and gives up if anything
	 * other than a Player is in the way.
	 */
	public boolean		m_bCanBePickedUpFromBehindObstacle					= false;

	protected String	sName												= "";

	protected String	sInfo												= "";

	/**
	 * Up vector PhysicsDrop uses to orient the item as it lands; weapons get a random Z tilt. The
	 * vector is kept in save games.
	 */
	Vector				vUpOnGround											= new Vector(
																					0.0f,
																					1.f,
																					0.f);

	/**
	 * Pawn currently holding the item. Its cInventory is used to remove the item on every state
	 * change, and Clean resets it to null.
	 */
	Pawn				Owner												= null;

	/**
	 * -1 until set. Code below casts to Weapon for 0, to Ammo for 1, and checks equipment indices
	 * for 3.
	 */
	int					nInvType											= -1;

	int					nInvIndex											= 0;

	/**
	 * 0 on ground, 1 in inventory, 2 in hands, 4 spare, as the ChangeInvState cases label them; it
	 * is packed into every state message.
	 */
	int					nInvState											= 0;

	/**
	 * Created in OnCreate only when sTexFileName is set. Draw, SetInvObjPos and SetInvObjCells use
	 * it without a null check, so they need an item that has a texture.
	 */
	SpriteInvObj		cInvObjSprite										= null;

	int					nInvObjSpriteTex									= 0;

	String				sTexFileName										= null;

	String				sObjTakenSound										= "Data/Sounds/others/take_default.wav";

	String				sObjNotTakenSound									= "Data/Sounds/others/notused.wav";

	/**
	 * Top-left corner of the icon inside the texture, in texels; OnCreate divides it by the
	 * texture size to get UV coordinates.
	 */
	float				nOnTexPosX											= 0.f;

	float				nOnTexPosY											= 0.f;

	/**
	 * Replaced by the real texture size in OnCreate; the 256 default only matters for items with
	 * no texture.
	 */
	float				nTexSizeX											= 256.f;

	float				nTexSizeY											= 256.f;

	/**
	 * Footprint in grid cells, 3 by 1 by default. It sets the sprite size, the UV span and the
	 * cells marked free or taken in an InvGrid.
	 */
	int					nCellsWidth											= 3;

	int					nCellsHeight										= 1;

	/**
	 * Cell position within grid nGrid; bytes, and a grid of -1 makes SetInvObjCellsGrid put the
	 * sprite at the origin.
	 */
	byte				nCellX												= 0;

	byte				nCellY												= 0;

	byte				nGrid												= 0;

	Inventory			cInventory											= null;

	float				fLastForceFieldCollision							= 0.f;

	/**
	 * When true, ThrowAway attaches the dropped item to the owner's parent object and polls
	 * WatchFallingDown.
	 */
	boolean				bAttachToMovingPlatformAfterDrop					= true;

	/**
	 * Derives collision radii from the mesh bounds: half width, full height and half height, with
	 * width capped at 10. For example, a 14-wide, 4-tall mesh gives radii 5, 4, 2.
	 */
	public void AdjustEllipsoid()
	{
		Vector vMin = new Vector();
		Vector vMax = new Vector();
		GetMeshExtents( vMin, vMax );
		Vector vSize = vMax.Sub2( vMin );

		if ( vSize.fX > 10.0f )
			vSize.fX = 10.0f;

		SetEllipsoidNoExtents( vSize.fX / 2.0f, vSize.fY, vSize.fY / 2.0f );
	}

	public void ReplicationInit()
	{
	}

	public boolean DeleteIfNotRelevant()
	{
		return false;
	}

	public void OnReplicateServer()
	{
		super.OnReplicateServer();
	}

	public void OnReplicateClient()
	{
	}

	/**
	 * Every instance starts with Role 4, the value later tested before sending state, reacting to
	 * collisions or throwing away.
	 */
	InvObject()
	{
		Role = 4;
	}
	
	/**
	 * Handle for AnnihilateIfNotUsedDo, 0 until OnCreate or Acquire registers it; the schedule and
	 * cancel methods use it.
	 */
	int	METHOD_AnnihilateIfNotUsedDo = 0;
	
	public void OnCreate()
	{
		// Items that fail the validity check stay invisible and skip all later setup, including
		// sprite creation and method registration.
		if ( !CheckObjectValidity() )
		{
			EnableRendering( false );

			return;
		}
		
		bSG = true;
		
		METHOD_AnnihilateIfNotUsedDo = RegisterCallMethod( "AnnihilateIfNotUsedDo" );
		
		METHOD_ShowFromUnderGround = RegisterCallMethod( "ShowFromUnderGround" );

		ClearFlag( 32 );

		SetFlag( 2048 );

		ClearFlag( 8192 );

		SetLighting( true );

		if ( sTexFileName != null )
		{
			// The HUD sprite shows one cell-aligned region of the texture; the sprite keeps a
			// back-reference to this item through SetInvObj.
			cInvObjSprite = (SpriteInvObj)CreateObject( "SpriteInvObj" );

			nInvObjSpriteTex = cInvObjSprite.AddTexture( sTexFileName );

			nTexSizeX = cInvObjSprite.GetTextureWidth( nInvObjSpriteTex );

			nTexSizeY = cInvObjSprite.GetTextureHeight( nInvObjSpriteTex );

			// UV rectangle = icon origin and origin plus footprint, each divided by the texture
			// size. With a 512-wide texture, nOnTexPosX 64, three cells and 32 texels per cell, u
			// runs from 0.125 to (64+96)/512 = 0.3125.
			cInvObjSprite.SetTexture( nInvObjSpriteTex, new Rect( nOnTexPosX / nTexSizeX, nOnTexPosY / nTexSizeY, ( nOnTexPosX + (float)nCellsWidth * EHudInvParams.GetCellTexWidth() ) / nTexSizeX, ( nOnTexPosY + (float)nCellsHeight * EHudInvParams.GetCellTexHeight() ) / nTexSizeY ) );

			cInvObjSprite.ProcessMouse( false );

			cInvObjSprite.SetInvObj( this );
		} else
			cInvObjSprite = null;

		// No inventory is set yet, so this parks the sprite at the origin with cell 0,0 and sizes
		// it to the footprint.
		SetInvObjCellsGrid( (byte)0, (byte)0, (byte)0 );

		SetInventory( null );
		
		SetMass(80);

		// New items start on the ground, which activates them in the module and makes them render.
		ChangeInvState( null, 0 );
		
		bIsActiveTarget = false;
		
		InitOriginalMaterials();
		
		AdjustEllipsoid();
	}

	/**
	 * Moves the item, and when present its sprite and the sprite's back sprite, into module mod,
	 * then registers the annihilate handle again. With an owner the sprites are added to the
	 * module and, for a PlayerHUD, parented under its inventory grid sprite. Without an owner they
	 * are only removed from display.
	 */
	void Acquire( Module mod, Pawn owner )
	{
		LogD( "Acquiring: " + sName + " for " + owner + "\n" );
		
        mod.AcquireObjectModule( this );
        
        METHOD_AnnihilateIfNotUsedDo = RegisterCallMethod( "AnnihilateIfNotUsedDo" );

        Owner = owner;
        if ( owner != null )
        {
	        if ( cInvObjSprite != null )
	        {
	        mod.AcquireObjectModule( cInvObjSprite );
	        
	        mod.AcquireObjectModule( cInvObjSprite.cSprBack );
	        
	        mod.AddSprite( cInvObjSprite );
	
	        mod.AddSprite( cInvObjSprite.cSprBack );
	        }

	        if( owner instanceof PlayerHUD )
	        {
        		PlayerHUD playerHUD = ( PlayerHUD )owner;
	    		
	    		if( playerHUD.HUD != null
	    			&& playerHUD.HUD.GetHudCompInvPl() != null )
	    		{
	    			if(playerHUD.HUD.GetHudCompInvPl().cInvGridSprite != null
	    				&& cInvObjSprite != null )
	    				playerHUD.HUD.GetHudCompInvPl().cInvGridSprite.AddChild( cInvObjSprite );
	    		}
	        }

        } else
        {
        	RemoveSprite( cInvObjSprite );
        	
	        if ( cInvObjSprite != null )
	        {
	        RemoveSprite( cInvObjSprite.cSprBack );
	        
	        mod.AcquireObjectModule( cInvObjSprite );
	        
	        mod.AcquireObjectModule( cInvObjSprite.cSprBack );
	        }
        }
	}

	/**
	 * Reverses the HUD side of Acquire: sprites off screen, item detached from its parent and
	 * deactivated.
	 */
	void Unacquire()
	{
		RemoveSprite( cInvObjSprite );

		if ( cInvObjSprite != null )
			RemoveSprite( cInvObjSprite.cSprBack );

		DetachFromParent();

		DeactivateOnModuleAlways();
	}

	public void Initialize( String name )
	{
		sName = new String( name );
	}

	public void SetInventory( Inventory clocalInventory )
	{
		cInventory = clocalInventory;
	}

	public Inventory GetInventory()
	{
		return cInventory;
	}

	public boolean IsInInventory()
	{
		if ( cInventory != null )
			return true;
		return false;
	}

	/**
	 * sName is a lookup key for Text, not display text.
	 */
	public String GetInvName()
	{
		return Text.Get( sName );
	}
	
	/**
	 * Returns "" when sInfo is null or empty, otherwise the Text entry for it.
	 */
	String GetInfoString()
	{
		if ( sInfo != null
				&& sInfo.length() > 0 )
			return Text.Get( sInfo );
		
		return "";
	}

	void ChangeInvState( Pawn owner, int nInvState )
	{
		// Leaving the hands state always starts by detaching from the hand bone, whatever the new
		// state is.
		if ( this.nInvState == 2 )
			DetachFromParent();

		switch ( nInvState )
		{
			case 0: // on ground
				// Ground state: active, rendered, with the RemovedOnGround hook called for
				// subclasses.
				ActivateOnModule();

				EnableRendering( true );
				SetFlag( 8 );
				SetFlag( 1 );
				RemovedOnGround();
				
				SetFlag( 1048576 );
				
				break;

			case 1: // in inventory
				// For an item already deleted in the engine, only the state value is recorded and
				// no engine calls are made.
				if( bDeletedInEngine )
				{
					this.nInvState = nInvState;
					return;
				}
				ClearFlag( 1048576 );
				
				// Inventory state hides the item, stops physics, detaches it while keeping its
				// world position and cancels the timed deletion, so carried items are never
				// annihilated.
				DeleteAttachedFXes();
				ClearFlag( 8 );
				StopFallingDown();
				DetachFromParentAndKeepWorldPos();
				DeactivateOnModuleAlways();
				EnableRendering( false );
				AddedToInventory();
				CancelAnnihilateIfNotUsed();
				break;

			case 2: // in hands
				// Hands state clears physics and effects and then attaches the item to the owner's
				// hand.
				SetPosition( new Vector( 0, 0, 0 ) );
				StopFallingDown();
				ClearFlag( 8 );
				DeleteAttachedFXes();

				SetFlag( 1048576 );
				
				if ( owner != null )
				{
					// Prefers a "Right_hand" element and falls back to the biped bone name when
					// GetElementID reports none (negative).
					if ( owner.GetElementID( "Right_hand" ) < 0 )
						owner.AttachChild( this, "Bip01 R Hand" );
					else
						owner.AttachChild( this, "Right_hand" );
					// Zeroes the offset after attaching so the item sits exactly at the hand
					// element.
					SetPosition( Vector.Zero );
				} else
					CrashLog( "ERROR: Null Owner during changing InvObj state to HANDS (object:" + GetNetInfo() + ")" );

				ActivateOnModule();
				EnableRendering( true );
				ClearFlag( 8 );
				CancelAnnihilateIfNotUsed();
				break;

			case 4: // spare
				// Spare state hides the item like the inventory state, but Clean also drops the
				// owner and all pending timers.
				ClearFlag( 1048576 );

				DeleteAttachedFXes();
				ClearFlag( 8 );
				StopFallingDown();
				DetachFromParentAndKeepWorldPos();
				DeactivateOnModuleAlways();
				EnableRendering( false );
				Clean();
				break;
		}
		// Any other value, such as 3, is recorded without engine changes.
		this.nInvState = nInvState;
	}
	
	/**
	 * Maps nInvIndex to a slot group: knife 1, pistols 2, short/standard/heavy/machine-gun rifles
	 * 3, sniper rifles 4, shotgun 5, heavy weapons 6, and 0 for everything else. For example,
	 * _W_RIFLE_SNIPER_HEAVY (10) gives 4 and _W_RIFLE_HEAVY (11) gives 3, while grenades, hand,
	 * binoculars and machete give 0.
	 */
	private final int GetGunType()
	{
		int index = nInvIndex;
		
		if (index == _W_KNIFE )
			return 1;
		if (index >= _W_PISTOL && index <= _W_PISTOL_HEAVY )
			return 2;
		if (index >= _W_RIFLE_SHORT && index <= _W_RIFLE_STANDARD)
			return 3;
		if (index == _W_RIFLE_HEAVY)
			return 3;
		if (index >= _W_RIFLE_MACHINE_GUN && index <= _W_RIFLE_MACHINE_GUN)
			return 3;
		if (index >= _W_RIFLE_SNIPER && index <= _W_RIFLE_SNIPER_HEAVY)
			return 4;
		if (index == _W_RIFLE_SHOTGUN )
			return 5;
		if ( index >= _W_HEAVY_HEX && index <= _W_HEAVY_ELECTRO)
			return 6;
		return 0;
	}
	
	/**
	 * Set just before Execute by AutoPick; Execute reads and clears it first, so it only ever
	 * affects one call.
	 */
	boolean execute_auto = false;

	/**
	 * Decides whether walking onto this item picks it up automatically, and if so runs Execute
	 * with execute_auto set.
	 */
	void AutoPick( Player executor )
	{
		if( !m_bCanBePickedUpFromBehindObstacle )
		{
			Collision stCollObjects = TraceForCollision( GetPosition(), executor.GetCameraPos(), this );

			if ( stCollObjects != null )
			{
				if ( !(stCollObjects.Obstacle instanceof Player) )
					return;
			}
		}
		
		// Only items lying on the ground are auto-picked.
		if ( nInvState == 0 )
		{
			// Health drugs are taken only while the executor is below maximum health.
			if ( nInvType == 3 && nInvIndex == _E_DRUG_HEALTH && executor.fHealth < executor.fMaxHealth )
			{
				execute_auto = true;
				Execute( executor );
			}

			if ( nInvType == 3 && nInvIndex == _E_BULLETPROOF_JACKET )
			{
				// A jacket is taken only while the executor's jacket health is below 1.0.
				if ( executor.fBPJacketHealth < 1.0f )
				{
					execute_auto = true;
					Execute( executor );
				}
			} else if( nInvType == 3 && nInvIndex == _E_EXPLOSIVE )
			{
				execute_auto = true;
				Execute( executor );
			} else if ( nInvType == 1 )
			{
				execute_auto = true;
				Execute( executor );
			} else if ( nInvType == 0 && nInvIndex == _W_GRENADE)
			{
				execute_auto = true;
				Execute( executor );
			}
			else if ( nInvType == 0 )
			{
				// Weapons in gun group 0 (grenades aside, which the branch above takes) are never
				// auto-picked.
				int this_gun_type = GetGunType();
				if ( this_gun_type != 0 )
				{
					Inventory inv = executor.cInventory;
					if ( inv != null )
					{
						if ( sm_bAllowMultipleWeaponsAtOneSlot )
						{
							// Duplicate check by exact runtime class, not by gun group.
							Class cWeaponClass = getClass();

							for ( int i = 0 ; i < inv.aInvObjects.size() ; i ++ )
							{
								InvObject obj = ( InvObject )inv.aInvObjects.elementAt( i );
								Class cTmpWeaponClass = obj.getClass();

								if ( cTmpWeaponClass == cWeaponClass )
								{
									Weapon cWeapon = ( Weapon )this;
									
									if ( executor instanceof Player )
									{
										// A duplicate weapon gives its ammo to the player and
										// stays on the ground emptied, rendered and deactivated.
										if ( cWeapon.nAmmo > 0 )
										{
											executor.GiveAmmo( NewAI.GetAmmoClassName( cWeapon ), cWeapon.nAmmo );
											cWeapon.nAmmo = 0;
											cWeapon.EnableRendering( true );
											cWeapon.DeactivateOnModule();
											PlaySound( sTakeObjectSound );
										}
									}

									// Stops at the first same-class match even when it has no ammo
									// left, so duplicates are never taken.
									return;
								}
							}

							if ( executor instanceof Player )
							{
								// A new weapon whose pickup priority beats the active weapon is
								// taken and switched to at once; with no active weapon it falls
								// through to the plain pickup below.
								if ( executor.ActiveWeapon != null && executor.ActiveWeapon.nPickupPriority < ( ( Weapon )this ).nPickupPriority) 
								{
									execute_auto = true;
									Execute( executor );
									executor.ChangeWeapon( ( Weapon )this );

									return;
								}
							}
						} else
						{
							// Strict mode: any carried weapon of the same gun group blocks the
							// pickup.
							for ( int i = 0 ; i < inv.aInvObjects.size() ; i ++ )
							{
								InvObject obj = ( InvObject )inv.aInvObjects.elementAt( i );
								int other_gun_type = obj.GetGunType();
								if ( other_gun_type != 0 )
									if ( other_gun_type == this_gun_type )
										return;
							}
						}
					}
					
					execute_auto = true;
					Execute( executor );
				}
			}
		}
	}
	
	void Execute( Actor executor )
	{
		// Captures and clears the auto flag first, so early returns cannot leave it set for a
		// later call.
		boolean auto = execute_auto;
		execute_auto = false;

		if ( bDeleted )
		{
			CrashLog( "ERROR: " + GetNetInfo() + " deleted!\n" );
			
			return;
		}
		
		if ( executor == null )
		{
			CrashLog( "ERROR: " + GetNetInfo() + " executor == null\n" );
			
			return;
		}
		
		// Items held by a weapon rack are not taken this way.
		if ( Owner instanceof WeaponRackPawn )
			return;
		
		AddToAutoRespawnIfNeeded();
		
		// Only Player executors run the inventory logic; other actors go straight to
		// super.Execute.
		if ( executor instanceof Player )
		{
			// Health drugs and jackets are used at once and removed, never stored.
			if ( nInvType == 3 && nInvIndex == _E_DRUG_HEALTH  )
			{
				Owner = ( Pawn )executor;
				Use();
				Disappear( this );
			} else if ( nInvType == 3 && nInvIndex == _E_BULLETPROOF_JACKET )
			{
				Owner = ( Pawn )executor;
				Use();
				Disappear( this );
			} else if ( nInvType == 0 )
			{
				// Before storing a gun, the player drops each carried weapon with the same gun
				// group, slot and category.
				Pawn pawn = (Pawn)executor;
				if ( pawn.cInventory != null )
				{
					// throw away owned guns of the same type and slot
					Inventory inv = pawn.cInventory;
					for ( int i = 0 ; i < inv.aInvObjects.size() ; i ++ )
					{
						InvObject cInvObj = ( InvObject )inv.aInvObjects.elementAt( i );

						if ( !( cInvObj instanceof Weapon ) )
							continue;

						Weapon cWeaponOld = ( Weapon )cInvObj;
						Weapon cWeaponNew = ( Weapon )this;
			            cWeaponNew.ResetParams();
						int otherGunType = cInvObj.GetGunType();
						int thisGunType = GetGunType();
						if( otherGunType != 0 && otherGunType == thisGunType )
						{
							if( cWeaponOld.nWeaponSlot == cWeaponNew.nWeaponSlot )
							{
								if( cWeaponOld.nCategoryIndex == cWeaponNew.nCategoryIndex )
								{
									cInvObj.ActionThrowAway();
								}
							}
						}
					}
				}
				
				// Caps grenades: it counts inventory weapons with bullet type 8. With 10 or more
				// the new grenade disappears; with 9 it is added.
				if( nInvIndex == _W_GRENADE)
				{
					int nCountAmmo = 0;
					java.util.Vector ammoVec = ((Player)executor).cInventory.GetInvObjects( 0 );
					
					for( int i = 0; i < ammoVec.size(); i++ )
					{
						if( ((Weapon)ammoVec.elementAt( i )).eBulletType == 8 )
							nCountAmmo++;
					}
					if( nCountAmmo > 9 )
					{
						Disappear( this );
					}
					else
					{
						AddToInventory( executor, false );
					}
				}
				else	
					AddToInventory( executor, false );

				// On a manual pickup any gun becomes the weapon to use; on auto pickup only sniper
				// rifles and the rocket launcher do.
				if ( GetGunType() != 0
						&& ( !auto
								|| nInvIndex == _W_RIFLE_SNIPER
								|| nInvIndex == _W_RIFLE_SNIPER_HEAVY
								|| nInvIndex == _W_HEAVY_ROCKET_LAUNCHER ) )
				{
					( ( Player )executor ).WeaponToUse = ( Weapon )this;
					( ( Player )executor ).ActionChangeWeaponState();
				}
				
			} else if ( nInvType == 1 )
			{
				// check if there is too much ammo in inventory
				Player cPlayer = ( Player )executor;
				Ammo cAmmo = ( Ammo )this;
				// Ammo stacks are limited by nMaxAmmo. With nMaxAmmo 100 and nCapacity 30: a
				// player holding 60 takes the whole stack (60 < 70); one holding 80 gets a stack
				// trimmed to 20; one holding 100 makes it disappear.
				if ( cPlayer.GetAmmoCount( cAmmo.eAmmoType ) < cAmmo.nMaxAmmo - cAmmo.nCapacity )
				{
					AddToInventory( executor, false );
				} else if ( cPlayer.GetAmmoCount( cAmmo.eAmmoType ) < cAmmo.nMaxAmmo )
				{
					cAmmo.nCount = cAmmo.nMaxAmmo - cPlayer.GetAmmoCount( cAmmo.eAmmoType );
					AddToInventory( executor, false );
				} else
					Disappear( this );
			} else
				AddToInventory( executor, false );
		}

		// The base action runs after the inventory handling for every executor.
		super.Execute( executor );

		// The pickup sound plays only on the machine that owns the executor and only while the
		// item still exists in the engine.
		if ( executor.bNetIsOwner && !bDeletedInEngine )
			PlaySound( sTakeObjectSound );
	}

	boolean AddToInventory( Actor executor )
	{
		return AddToInventory( executor, false );
	}

	/**
	 * Places the item in the pawn's inventory with the placement mode chosen by bPlaceAtGivenCells
	 * or bNearestCell. On success it switches to state 1 and wires the HUD; on failure it plays
	 * the not-taken sound and can show the no-room message. Returns whether the item was placed.
	 */
	boolean AddToInventory( Actor executor, boolean bLoud )
	{
		if ( executor instanceof Pawn )
		{
			Pawn pawn = ( Pawn )executor;

			InvObject cLastConflictedObj = null;
			
			// Caps retries at 20 attempts so a run of grid conflicts cannot loop for ever.
			int nSafetyCnt = 20;
			
			boolean bRepeat = false;
			
			do
			{
				bJustTakenToInventory = false;
				
				bRepeat = false;
				
				if ( pawn != null && pawn.cInventory != null )
					if ( bPlaceAtGivenCells )
						bJustTakenToInventory = pawn.cInventory.AddInvObjectInPlace( this );
					else
						if ( bNearestCell )
						{
							bJustTakenToInventory = pawn.cInventory.AddInvObjectNearest( this );
						} else
							bJustTakenToInventory = pawn.cInventory.AddInvObject( this );	
				
				// on server actions, overlapping items are put on the ground
				if ( m_bActionFromServer
						&& !bJustTakenToInventory )
				{
					// During a server-driven sync the item blocking the requested cells is dropped
					// to the ground where it is and announced, then placement is retried. Meeting
					// the same blocker twice ends the loop.
					InvObject cConflictedObj = pawn.cInventory.GetGridConflictedObject( this );
					if ( cConflictedObj != null
							&& cConflictedObj != cLastConflictedObj )
					{
						cLastConflictedObj = cConflictedObj;
						cConflictedObj.m_vReqPos = cConflictedObj.GetPosition();
						cConflictedObj.SetStateOnGround();
						cConflictedObj.MsgSendServerStateRequest();

						bRepeat = true;
					}
				}
			} while ( bRepeat && --nSafetyCnt > 0 );
			
			if ( bJustTakenToInventory )
			{
				PlayerHUD player = null;
				if ( executor instanceof PlayerHUD )
					player = ( PlayerHUD )executor;

				// HUD sprite parenting happens only for a live item inside a ChromeModuleSingle
				// module.
				if ( !bDeletedInEngine
						&& player != null
						&& GetModule() != null
						&& GetModule() instanceof ChromeModuleSingle )
				{
					if( player.HUD != null
						&& player.HUD.GetHudCompInvPl() != null
						&& player.HUD.GetHudCompInvPl().cInvGridSprite != null
						&& cInvObjSprite != null )
					{
						player.HUD.GetHudCompInvPl().cInvGridSprite.AddChild( cInvObjSprite );
					}

					// The item is no longer on the ground, so it cannot stay the player's active
					// trigger.
					if ( player.GetActiveTrigger() == this )
						player.SetActiveTrigger( null );
				}

				if ( bLoud && pawn.bNetIsOwner )
					PlaySound( sObjTakenSound );

				Owner = pawn;
				// State 1 is entered only after Owner is set, because ChangeInvState and later
				// removals go through it.
				ChangeInvState( pawn, 1 );
				if ( !bNearestCell && !bPlaceAtGivenCells )
					JustAddedToInventory();

				if ( player != null
						&& player.HUD != null )
				{
					// If the player had no usable item selected, the first usable one is selected
					// and shown in HUD component 28.
					if ( player.cInventory != null 
							&& player.HUD.aHUDComponent[ 28 ] != null 
							&& player.cInventory.cActualUsableInvObj == null )
					{
						player.cInventory.SetFirstUsableInvObj();

						InvObject obj = player.cInventory.GetActualUsableInvObj();

						HUDCompPlayer hudInvUse = ( HUDCompPlayer )player.HUD.aHUDComponent[ 28 ];
						hudInvUse.ShowUsableInvObj( obj );
					}

					// the inventory HUD component may be missing; fall back to the inventory menu
					if ( player.HUD.aHUDComponent[ 2 ] != null )
					{
						if ( cInvObjSprite != null )
							cInvObjSprite.SetHUDInvPl( ( HUDCompInvPl )player.HUD.aHUDComponent[ 2 ] );
					}
					else
						if ( player.HUD.GetInventoryMenu() != null )
						{
							if ( cInvObjSprite != null )
								cInvObjSprite.SetInvMenu( player.HUD.GetInventoryMenu() );
						}
						else
						{
							if ( cInvObjSprite != null )
							{
								cInvObjSprite.SetHUDInvPl( null );
								cInvObjSprite.SetInvMenu( null );
							}
						}
				}
			} else
			{
				// Failure feedback: a sound for the owning machine and, when enabled, the no-room
				// message for a PlayerHUD.
				if ( bLoud && executor.bNetIsOwner )
					PlaySound( sObjNotTakenSound );
		
				if ( executor instanceof PlayerHUD )
				{
					if ( sm_bShowMsgNoInvRoom )
						( ( PlayerHUD )executor ).NotEnoughRoomInInventory();
				}
			}
			
			return bJustTakenToInventory;
		} 

		LogR( "Obiekt " + executor + " is not instanceof Pawn\n" );

		return false;
	}
	
	static boolean sm_bShowMsgNoInvRoom = true;

	/**
	 * Raises bPlaceAtGivenCells only around this call, so the nested AddToInventory uses the given
	 * grid and cells.
	 */
	void Execute( Actor me, byte nG, byte nCX, byte nCY )
	{
		nGrid = nG;
		nCellX = nCX;
		nCellY = nCY;
		bPlaceAtGivenCells = true;
		Execute( me );
		bPlaceAtGivenCells = false;
	}

	/**
	 * Network-action copy of a cell placement, set by the ActionExecute overloads, carried by
	 * MessagePackData and consumed by ExecuteDo.
	 */
	boolean	m_bActionPlaceAtGivenCells	= false;

	byte	m_nActionGrid				= -1;

	byte	m_nActionCellX				= -1;

	byte	m_nActionCellY				= -1;

	/**
	 * Message ids; each MsgSend* method below starts one of these and the matching MsgRecv* reads
	 * it back.
	 */
	static final int	MSG_CLIENT_STATE				= 10;

	static final int	MSG_SERVER_THROW_AWAY_REQ	= 20;

	static final int	MSG_CLIENT_THROW_AWAY		= 21;

	static final int	MSG_SERVER_NEW_GRID_POS		= 22;

	static final int	MSG_CLIENT_NEW_GRID_POS		= 23;

	static final int	MSG_SERVER_DELETE_REQ		= 24;

	static final int	MSG_SERVER_STATE_REQ		= 25;

	static final int	MSG_CLIENT_VERIFY_POS		= 26;

	static final int	MSG_SERVER_VERIFY_RESULTS	= 27;

	void ActionExecute( Actor cExecutor )
	{
		// A plain action clears any cell placement left from an earlier action.
		m_bActionPlaceAtGivenCells = false;

		super.ActionExecute( cExecutor );
	}

	void ActionExecute( Actor cExecutor, byte nlocalGrid, byte nlocalCellX, byte nlocalCellY )
	{
		m_bActionPlaceAtGivenCells = true;
		m_nActionGrid = nlocalGrid;
		m_nActionCellX = nlocalCellX;
		m_nActionCellY = nlocalCellY;

		super.ActionExecute( cExecutor );
	}

	/**
	 * On top of the base check, only items on the ground may be executed.
	 */
	boolean ServerVerifyActionExecute( Actor cExecutor, float fMaxDistance )
	{
		if ( super.ServerVerifyActionExecute( cExecutor, fMaxDistance ) )
		{
			if ( nInvState == 0 )
				return true;
		}

		return false;
	}

	void ExecuteDo()
	{
		if ( m_bActionPlaceAtGivenCells )
		{
			// m_cActionExecutor comes from the base action machinery; the flag is cleared so the
			// next action uses default placement.
			Execute( m_cActionExecutor, m_nActionGrid, m_nActionCellX, m_nActionCellY );
			m_bActionPlaceAtGivenCells = false;
		} else
			super.ExecuteDo();
	}

	/**
	 * Layout: one boolean, then grid, cell X and cell Y bytes only when it is true;
	 * MessageUnPackData must read the same order.
	 */
	void MessagePackData()
	{
		super.MessagePackData();
		MessagePackBoolean( m_bActionPlaceAtGivenCells );
		if ( m_bActionPlaceAtGivenCells )
		{
			MessagePackByte( m_nActionGrid );
			MessagePackByte( m_nActionCellX );
			MessagePackByte( m_nActionCellY );
		}
	}

	void MessageUnPackData()
	{
		super.MessageUnPackData();
		m_bActionPlaceAtGivenCells = MessageUnPackBoolean();
		if ( m_bActionPlaceAtGivenCells )
		{
			m_nActionGrid = MessageUnPackByte();
			m_nActionCellX = MessageUnPackByte();
			m_nActionCellY = MessageUnPackByte();
		}
	}
	
	/**
	 * Only items on the ground count as active for activation.
	 */
	public boolean IsActive( ControlObject Activator )
	{
		if ( nInvState == 0 )
			return true;

		return false;
	}
		
	/**
	 * Changes footprint and cells without touching the sprite; SetInvObjCells or
	 * SetInvObjCellsGrid rescale and move it.
	 */
	public void SetInvObjParams( int cellsWidth, int cellsHeight, byte cellX, byte cellY )
	{
		nCellsWidth = cellsWidth;
		nCellsHeight = cellsHeight;
		nCellX = cellX;
		nCellY = cellY;
	}

	/**
	 * Leaves the inventory, releases the sprite texture and schedules the sprite's deletion with
	 * no delay before the base teardown.
	 */
	public void OnDestroy()
	{
		if ( cInventory != null )
			cInventory.RemoveInvObject( this );

		if ( cInvObjSprite != null )
		{
			RemoveSprite( cInvObjSprite );
			cInvObjSprite.ReleaseTexture( nInvObjSpriteTex );
			cInvObjSprite.CallMethodIn( "delete", 0 );
			cInvObjSprite = null;
		}
		cInventory = null;
		DeleteAttachedFXes();

		super.OnDestroy();
	}

	void delete()
	{
		super.delete();
	}

	void OnRemoveFromInventory()
	{
	}

	
	public void Draw()
	{
		// Needs a sprite; MoveTop raises it above sibling sprites and mouse handling is switched
		// on so it can be dragged.
		if ( !bHidden && !bHiddenButUsable )
		{
			cInvObjSprite.Show();
			cInvObjSprite.CallMethodIn( "MoveTop", 0 );
			cInvObjSprite.ProcessMouse( true );
		}
	}

	public void Hide()
	{
		if ( cInvObjSprite != null )
		{
			// Any drag in progress is cancelled before hiding.
			cInvObjSprite.bDrag = false;
			cInvObjSprite.Hide();
			cInvObjSprite.ProcessMouse( false );
		}
	}

	public void SetInvObjPos( int x, int y )
	{
		cInvObjSprite.SetPos( new Vector( x, y, 0.f ) );
	}

	/**
	 * Sets a position relative to the parent sprite: cell index times cell size, so with 32-unit
	 * cells cell X 2 gives x 64.
	 */
	public void SetInvObjCells( byte cellX, byte cellY )
	{
		nCellX = cellX;
		nCellY = cellY;
		ScaleTexture();
		cInvObjSprite.SetRelativePos( new Vector( EHudInvParams.GetCellWidth() * nCellX, EHudInvParams.GetCellHeight() * nCellY, 0.f ) );
	}

	/**
	 * Sets an absolute sprite position as the grid origin plus cell offset. For a grid at (100,
	 * 40) with 32-unit cells, cell (2, 1) gives (164, 72). With no inventory, grid -1 or an
	 * unknown grid the sprite goes to the origin.
	 */
	public void SetInvObjCellsGrid( byte cellX, byte cellY, byte grid )
	{
		if ( cInvObjSprite == null )
			return;

		nCellX = cellX;
		nCellY = cellY;
		nGrid = grid;
		ScaleTexture();
		if ( cInventory != null
				&& nGrid != (byte)-1 )
		{

			InvGrid cGrid;

			cGrid = cInventory.GetInvGrid( nGrid );

			if ( cGrid != null )
			{
				cInvObjSprite.SetPos( new Vector( cGrid.nGridPosX + EHudInvParams.GetCellWidth() * nCellX,
						cGrid.nGridPosY + EHudInvParams.GetCellHeight() * nCellY, 0.f ) );
			} else
			{
				cInvObjSprite.SetPos( new Vector( 0.f, 0.f, 0.f ) );
			}

		} else
		{
			cInvObjSprite.SetPos( new Vector( 0.f, 0.f, 0.f ) );
		}
	}

	/**
	 * Sprite size is footprint times cell size, for example 3×1 cells of 32 units gives 96 by 32.
	 */
	public void ScaleTexture()
	{
		if ( cInvObjSprite != null )
			cInvObjSprite.SetSize( new Vector( EHudInvParams.GetCellWidth() * nCellsWidth, EHudInvParams.GetCellHeight() * nCellsHeight, 0 ) );

	}

	public void DropOnTerrain( Vector pos )
	{
		SetPosition( pos );
	}

	/**
	 * Starts a physics fall from vFrom at vSpeed, facing a random horizontal direction built from
	 * per-axis 1 - RandomFloat(2) values. A zero-length pick falls back to Vector.Forward.
	 */
	public void PhysicsDrop( Vector vFrom, Vector vSpeed )
	{
		SetPhysicsType( 4 );
		SetCollAction( 0 );
		SetCollHandler( 512 );
		SetCollType( 1 );

		SetSpeed( vSpeed );

		SetPhysicsActive( true );

		Vector vDir = new Vector();
		vDir.fX = 1 - RandomFloat( 2.f );
		vDir.fZ = 1 - RandomFloat( 2.f );
		vDir.fY = 0.f;
		if( vDir.Len() > 0.f )
			vDir.Normalize();
		else
			vDir = new Vector( Vector.Forward );

		// weapons land with a random tilt and a fixed forward direction
		if ( this instanceof Weapon )
		{
			vUpOnGround.fZ = 1 - RandomFloat( 2.f );
			vUpOnGround.Normalize();
			vDir = Vector.Forward;
		}

		// Orientation is applied last so it uses the final up vector and direction.
		FromUpForwardPos( vUpOnGround, vDir, vFrom );
	}

	public void SetPositionOnGroundDrop( Vector vPos, Vector vDroppingPawnPos )
	{
		SetPositionWorld( vPos );

		TuneOnGroundDropPos();
	}

	protected void TuneOnGroundDropPos()
	{
	}

	/**
	 * Freezes the item and stops any WatchFallingDown polling.
	 */
	public void StopFallingDown()
	{
		SetSpeed( new Vector() );
		SetPhysicsActive( false );

		DisableCallMethod( "WatchFallingDown" );
	}

	/**
	 * Walks the parent chain from cObj and is true when cParent is cObj itself or one of its
	 * ancestors. A null cParent is always matched because the walk ends at null.
	 */
	boolean IsObjectAttachedTo( ControlObject cObj, ControlObject cParent )
	{
		ControlObject cCurrObject = cObj;

		while ( cCurrObject != null && cCurrObject != cParent )
			cCurrObject = cCurrObject.GetParent();

		if ( cCurrObject == cParent )
			return true;

		return false;
	}

	/**
	 * Polled every 0.5 s after a drop onto a moving parent. It traces from 50 above to 250 below
	 * the item, and when nothing is hit, or the hit object is not part of the parent, the item
	 * detaches, keeps its speed and stops polling.
	 */
	void WatchFallingDown()
	{
		Vector vStart = GetPosition();
		Vector vEnd = new Vector( vStart );
		vStart.fY += 50.f;
		vEnd.fY -= 250.f;

		TraceTerrain( vStart, vEnd );
		TraceTrees( vStart, vEnd );

		Collision cCol = TraceObjectsExclude( vStart, vEnd, this );
		if ( cCol == null 
			 || !IsObjectAttachedTo( cCol.Obstacle, GetParent() ) )
		{
			Vector vSpeed = GetAbsoluteSpeed();
			DetachFromParentAndKeepWorldPos();

			SetSpeed( vSpeed );

			DisableCallMethod( "WatchFallingDown" );
		}
	}

	/**
	 * A landing stops the fall, makes the authority broadcast the new state, and detaches the item
	 * unless it hit part of the object it is attached to.
	 */
	public void OnCollisionObject( ControlObject Col )
	{
		// objects fly through force fields
		if ( Col instanceof ForceFieldFence )
			return;
		
		StopFallingDown();
		
		if ( Role == 4 )
			MsgSendClientState();

		if ( !IsObjectAttachedTo( Col, GetParent() ) )
			DetachFromParentAndKeepWorldPos();
	}

	String GetTip()
	{
		return "";
	}

	public void UseSpecial( Pawn owner )
	{ /*Nothing by default*/
	}

	public void Use()
	{ /*Nothing by default*/
	}

	public void EndUse()
	{ /*Nothing by default*/
	}

	public void RemovedOnGround()
	{ /*Nothing by default*/
	}

	public void AddedToInventory()
	{
		DeleteAttachedFXes();
	}

	/**
	 * Packs the place into a vector as cell X, cell Y and grid index.
	 */
	public Vector GetCurrentPlace()
	{
		Vector retVect = new Vector( nCellX, nCellY, nGrid );

		return retVect;
	}

	/**
	 * Requested values unpacked from the latest state message and applied later by the
	 * ChangeState* methods; m_vReqPos must be set before ApplyPosition runs.
	 */
	Vector	m_vReqPos			= null;

	int		m_nReqInvState		= -1;

	int		m_nReqOwnerId		= -1;

	int		m_nReqInvIndex		= -1;

	byte	m_nReqGrid			= -1;

	byte	m_nReqCellX			= -1;

	byte	m_nReqCellY			= -1;

	boolean	m_bReqHidden		= false;

	boolean	m_bReqHiddenButUsable = false;

	boolean	m_bReqLocked		= false;

	boolean	m_bLocalObj		= false;

	// send state from the server or local PCs 
	void MsgSendClientState()
	{
		MsgSendClientState( false, -1 );
	}

	void MsgSendClientStateToHost( int nHostId )
	{
		MsgSendClientState( true, nHostId );
	}

	/**
	 * Only Role 4 or higher sends; otherwise it dumps the stack and stops. The layout is the state
	 * int, subclass data, then per state: position for the ground; owner id, grid, cells and three
	 * flags for inventory and hands; nothing for spare.
	 */
	private void MsgSendClientState( boolean bOnlyOneHost, int nHostId )
	{
		if ( Role < 4 )
		{
			Thread.dumpStack();

			return;
		}

		MessageNew( MSG_CLIENT_STATE );
		MessagePackInt( nInvState );

		PackAdditionalData();

		LogD( " " + getClass().getName() + " netid:" + GetNetId() + " state" + nInvState + "\n" );
		switch ( nInvState )
		{
			case 0:
				PackStateOnGround();

				break;

			case 1:
				PackStateInventory();

				break;

			case 2:
				PackStateHands();

				break;
		}

		if ( bOnlyOneHost )
			MessageSendHost( nHostId );
		else
			MessageSend();
	}

	/**
	 * True only while MsgRecvClientState runs, which makes AddToInventory evict grid conflicts and
	 * ChangeStateInventory call AmIInInventory. A deferred retry runs with it false.
	 */
	boolean	m_bActionFromServer	= false;

	// receive state data to sync 
	void MsgRecvClientState()
	{
		// Reads one int ahead of the state and ignores it, matching the order of a received
		// MSG_CLIENT_STATE.
		m_bActionFromServer = true;

		MessageUnPackInt();
		m_nReqInvState = MessageUnPackInt();

		UnPackAdditionalData();
		
		boolean bVerified = true;
		
		if ( bVerified )
			DisableAllWaitingMethod();

		ApplyAdditionalData( bVerified );

		// Each case unpacks its fields and ends the message before applying the state, so the read
		// order matches PackState*.
		switch ( m_nReqInvState )
		{
			case 0:
				UnPackStateOnGround();
				MessageEnd();
				if ( bVerified )
					SetStateOnGround();

				break;

			case 1:
				UnPackStateInventory();
				MessageEnd();
				if ( bVerified )
					SetStateInventory();

				break;

			case 2:
				UnPackStateHands();
				MessageEnd();
				if ( bVerified )
					SetStateHands();
				if ( Owner != null )
				{
					Log( " " + this + " OwnerWeapon " + ( ( Pawn )Owner ).ActiveWeapon + "\n" );
				}
				else
				{
					LogR( "ERROR: " + this + " SetStateHands() Owner == null!!!!\n" );
				}

				break;
			case 4:
				MessageEnd();
				if ( bVerified )
					SetStateSpare();
				break;
		}

		m_bActionFromServer = false;
	}

	/**
	 * Cancels the deferred ChangeState* retries scheduled while an owner pawn was not yet known.
	 */
	void DisableAllWaitingMethod()
	{
		DisableCallMethod( "ChangeStateInventory" );

		DisableCallMethod( "ChangeStateHands" );

		DisableCallMethod( "ChangeStateOnGround" );
	}

	/**
	 * Hooks for subclass data carried in state messages; Pack and UnPack must handle the same
	 * fields in the same order.
	 */
	void PackAdditionalData()
	{
	}

	void UnPackAdditionalData()
	{
	}

	void ApplyAdditionalData( boolean bVerified )
	{
	}

	void PackStateOnGround()
	{
		MessagePackVector( GetPosition() );
	}

	void UnPackStateOnGround()
	{
		m_vReqPos = MessageUnPackVector();
	}

	void SetStateOnGround()
	{
		DisableAllWaitingMethod();
		ChangeStateOnGround();
	}

	/**
	 * Removes the item from its owner's inventory, puts it on the ground and moves it to
	 * m_vReqPos.
	 */
	void ChangeStateOnGround()
	{
		if ( Owner != null )
			Owner.cInventory.RemoveInvObject( this );

		ChangeInvState( null, 0 );

		ApplyPosition();
	}

	void ApplyPosition()
	{
		SetPosition( m_vReqPos );
	}
	
	void SetStateSpare()
	{
		DisableAllWaitingMethod();
		ChangeStateSpare();
	}

	void ChangeStateSpare()
	{
		if( Owner != null )
			Owner.cInventory.RemoveInvObject( this );
		
		ChangeInvState( null, 4 );
	}
	
	void PackStateInventory()
	{
		// -1 stands for no owner; the receiver's GetPawnByNetId lookup then keeps deferring.
		int nOwnerId = Owner != null ? Owner.GetNetId() : -1;
		MessagePackInt( nOwnerId );
		MessagePackByte( nGrid );
		MessagePackByte( nCellX );
		MessagePackByte( nCellY );
		MessagePackBoolean( bHidden );
		MessagePackBoolean( bHiddenButUsable );
		MessagePackBoolean( bLocked );
	}

	void UnPackStateInventory()
	{
		m_nReqOwnerId = MessageUnPackInt();
		m_nReqGrid = MessageUnPackByte();
		m_nReqCellX = MessageUnPackByte();
		m_nReqCellY = MessageUnPackByte();
		m_bReqHidden = MessageUnPackBoolean();
		m_bReqHiddenButUsable = MessageUnPackBoolean();
		m_bReqLocked = MessageUnPackBoolean();
	}

	void SetStateInventory()
	{
		DisableAllWaitingMethod();
		ChangeStateInventory();
	}

	/**
	 * Retries every 0.1 s until the requested owner exists locally. It then leaves the old owner's
	 * inventory, applies the hidden and locked flags and re-adds the item at the requested cells.
	 */
	void ChangeStateInventory()
	{
		Pawn pawn = GetPawnByNetId( m_nReqOwnerId );

		if ( pawn == null )
		{
			CallMethodIn( "ChangeStateInventory", 0.1f );

			return;
		}

		if ( Owner != null )
			Owner.cInventory.RemoveInvObject( this );

		bHidden = m_bReqHidden;
		bHiddenButUsable = m_bReqHiddenButUsable;
		bLocked = m_bReqLocked;

		Execute( pawn, m_nReqGrid, m_nReqCellX, m_nReqCellY );
		
		if ( m_bActionFromServer )
			AmIInInventory( pawn );
	}

	/**
	 * The hands state uses the inventory layout, since a held item also keeps its grid cells.
	 */
	void PackStateHands()
	{
		PackStateInventory();
	}

	void UnPackStateHands()
	{
		UnPackStateInventory();
	}

	void SetStateHands()
	{
		DisableAllWaitingMethod();
		ChangeStateHands();
	}

	/**
	 * Re-adds the item only when the owner changes, then makes a weapon the owner's active one if
	 * it is not already.
	 */
	void ChangeStateHands()
	{
		Pawn pawn = GetPawnByNetId( m_nReqOwnerId );

		if ( pawn == null )
		{
			CallMethodIn( "ChangeStateHands", 0.1f );

			return;
		}

		if ( pawn != Owner )
		{
			if ( Owner != null )
				Owner.cInventory.RemoveInvObject( this );

			Execute( pawn, m_nReqGrid, m_nReqCellX, m_nReqCellY );
		}

		if ( this instanceof Weapon )
		{
			if ( this != pawn.ActiveWeapon )
				pawn.UseWeapon( ( Weapon )this );
		}
	}

	boolean AmIInInventory( Pawn cPawn )
	{
		if ( cPawn != null )
		{
			if ( cPawn.IsObjectInInventory( this ) )
				return true;
		}

		return false;
	}

	// player requests throw away 
	void ActionThrowAway()
	{
		LogLine( "ActionThrowAway" );

		if ( Role == 4 )
			ThrowAway();
	}

	void ThrowAway()
	{
		Pawn owner = Owner;
		
		if ( owner == null )
			return;
		
		// A reload in progress is cancelled before the weapon leaves.
		if ( owner instanceof Player )
		{
			( ( Player )owner ).BreakWeaponReload();
			( ( Player )owner ).ForceWeaponGot();	
		}
		
		// Read before ChangeInvState, which overwrites nInvState.
		boolean bInHands = nInvState == 2;
		
		owner.cInventory.RemoveInvObject( this );
		ChangeInvState( owner, 0 );
		
		if ( bAttachToMovingPlatformAfterDrop
				&& owner.GetParent() != null )
		{
			// Keeps the dropped item riding on the owner's moving platform until WatchFallingDown
			// finds no support under it.
			AttachAsChildToAndKeepWorldPos( owner.GetParent() );
			CallMethodEvery( "WatchFallingDown", 0.5f );
		}
		
		PhysicsDrop( owner.ComputePhysicsDropPosition(), owner.ComputePhysicsDropSpeed() );

		// If the thrown item was the held one and nothing is active now, the player switches to
		// the best remaining weapon.
		if ( bInHands 
		      && owner.ActiveWeapon == null )
		{
			LogD( " bInHands\n" );
			if ( owner instanceof Player )
			{
				Player player = ( Player )owner;
				player.WeaponToUse = player.GetBestWeapon();
				player.SetState( "ChangeWeaponState" );
			}
		}
	}

	/**
	 * Expects Owner to be set whenever nInvState is 2; it drops the held weapon through the
	 * owner's WeaponThrowAway.
	 */
	void RemoveFromHands() // only drops the weapon from the hands
	{
		Pawn owner = Owner;
		
		if ( nInvState == 2 )
		{
			if ( owner instanceof Player )
			{
				( ( Player )owner ).BreakWeaponReload();
				( ( Player )owner ).ForceWeaponGot();	
			}
		
			owner.WeaponThrowAway();
			if ( owner.ActiveWeapon == null && owner instanceof Player )
			{
				Player player = ( Player )owner;
				player.WeaponToUse = player.GetBestWeapon();
				player.SetState( "ChangeWeaponState" );
			}
		}
	}

	// net messages 
	void MsgSendServerThrowAwayRequest()
	{
		MessageNew( MSG_SERVER_THROW_AWAY_REQ );
		MessageSend();
	}

	void MsgRecvServerThrowAwayRequest()
	{
		// Acts only on an owned item and only on the authority, because ActionThrowAway checks the
		// role.
		MessageEnd();

		if ( Owner != null )
			ActionThrowAway();
	}

	void MsgSendClientThrowAway()
	{
		MessageNew( MSG_CLIENT_THROW_AWAY );
		MessageSend();
	}

	void MsgRecvClientThrowAway()
	{
		MessageUnPackInt();
		MessageEnd();

		boolean bVerified = true;

		if ( bVerified )
			ThrowAway();
	}

	void MsgSendServerNewGridPos()
	{
		MessageNew( MSG_SERVER_NEW_GRID_POS );
		MessagePackByte( nGrid );
		MessagePackByte( nCellX );
		MessagePackByte( nCellY );
		MessageSend();
	}

	/**
	 * Authority side of a grid move. The old cells are freed first so the move may overlap the
	 * item's own footprint: a 3×1 item at cell 0 moving to cell 1 finds cells 1 to 3 free. The
	 * item then takes the new cells if free, otherwise its old ones, and the result is broadcast.
	 * Needs cInventory set.
	 */
	void MsgRecvServerNewGridPos()
	{
		byte nG = MessageUnPackByte();
		byte nX = MessageUnPackByte();
		byte nY = MessageUnPackByte();
		MessageEnd();

		byte nOldG = nGrid;
		byte nOldX = nCellX;
		byte nOldY = nCellY;

		InvGrid cGrid = cInventory.GetInvGrid( nGrid );
		if ( cGrid != null )
		{
			cGrid.SetFreeCells( nCellY, nCellsHeight, nCellX, nCellsWidth );
			cGrid.PrintFreeCells();
		}
		cGrid = cInventory.GetInvGrid( nG );
		if ( cGrid != null
				&& cGrid.AreCellsFree( nY, nCellsHeight, nX, nCellsWidth ) )
			SetNewGridPos( cInventory, nX, nY, nG );
		else
			SetNewGridPos( cInventory, nOldX, nOldY, nOldG );

		MsgSendClientNewGridPos();
	}

	void MsgSendClientNewGridPos()
	{
		MessageNew( MSG_CLIENT_NEW_GRID_POS );
		MessagePackByte( nGrid );
		MessagePackByte( nCellX );
		MessagePackByte( nCellY );
		MessageSend();
	}

	/**
	 * Applies the authority's verdict: frees the current cells and takes the new ones without
	 * checking them.
	 */
	void MsgRecvClientNewGridPos()
	{
		MessageUnPackInt();
		byte nG = MessageUnPackByte();
		byte nX = MessageUnPackByte();
		byte nY = MessageUnPackByte();
		MessageEnd();

		boolean bVerified = true;

		if ( bVerified )
		{
			InvGrid cGrid = cInventory.GetInvGrid( nGrid );
			if ( cGrid != null )
			{
				cGrid.SetFreeCells( nCellY, nCellsHeight, nCellX, nCellsWidth );
				cGrid.PrintFreeCells();
			}
			
			SetNewGridPos( cInventory, nX, nY, nG );
		}

	}

	void MsgSendServerDeleteRequest()
	{
		MessageNew( MSG_SERVER_DELETE_REQ );
		MessageSend();
	}

	void MsgRecvServerDeleteRequest()
	{
		MessageEnd();
	}
	
	void MsgSendServerStateRequest()
	{
	}

	
	void JustAddedToInventory()
	{
	}
	
	/**
	 * Applies the move locally, then the authority broadcasts it while other roles ask the
	 * authority to validate it.
	 */
	void ActionSetNewGridPos( Inventory clocalInventory, byte nX, byte nY, byte nZ )
	{
		SetNewGridPos( clocalInventory, nX, nY, nZ );

		if ( Role == 4 )
			MsgSendClientNewGridPos();
		else
			MsgSendServerNewGridPos();
	}

	/**
	 * Marks the new cells taken but never frees the old ones, so callers free them first; nG
	 * indexes aInvGrids directly and must be a valid grid.
	 */
	void SetNewGridPos( Inventory clocalInventory, byte nX, byte nY, byte nG )
	{
		SetInvObjCellsGrid( nX, nY, nG );
		clocalInventory.aInvGrids[ nG ].SetTakenCells( nY, nCellsHeight, nX, nCellsWidth );
	}

	boolean CanUseWhileAiming()
	{
		return m_bCanUseWhileAiming;
	}

	boolean	m_bCanUseWhileAiming = true;
	
	private boolean m_bDeleteOnLevelRestart = false;
	
	void EnableDeleteOnLevelRestart()
	{
		m_bDeleteOnLevelRestart = true;
	}
	
	boolean DeleteOnLevelRestartEnabled()
	{
		return m_bDeleteOnLevelRestart;
	}
	
	public boolean m_bRespawnOnLevelRestart = false;
	
	boolean RespawnOnLevelRestartEnabled()
	{
		return m_bRespawnOnLevelRestart;
	}
	
	private boolean m_bAutoRespawn = false;

	void EnableAutoRespawn()
	{
		m_bAutoRespawn = true;
	}
	
	void DisableAutoRespawn()
	{
		m_bAutoRespawn = false;
	}

	/**
	 * Needs the flag, a respawn time of at least 0 and a count other than 0, so the default count
	 * of -1 passes and 0 does not.
	 */
	boolean AutoRespawnEnabled()
	{
		if ( m_bAutoRespawn 
				&& GetAutoRespawnTime() >= 0
				&& GetAutoRespawnCnt() != 0 )
			return true;
		
		return false;
	}
	
	public float m_fAutoRespawnTime = 60.f;
	
	float GetAutoRespawnTime()
	{
		return m_fAutoRespawnTime;
	}
	
	void SetAutoRespawnTime( float fTime )
	{
		m_fAutoRespawnTime = fTime;
	}
	
	public int m_nAutoRespawnCnt = -1;
	
	int GetAutoRespawnCnt()
	{
		return m_nAutoRespawnCnt;
	}
	
	void SetAutoRespawnCnt( int nCnt )
	{
		m_nAutoRespawnCnt = nCnt;
	}
		
	void AddToAutoRespawnIfNeeded()
	{
	}
	
	/**
	 * Items spawned on the level also auto-respawn; those spawned into an inventory only get
	 * level-restart deletion and the unused-item timer.
	 */
	void RespawnedOnLevel()
	{
		EnableDeleteOnLevelRestart();
		
		EnableAnnihilateIfNotUsed();
		
		EnableAutoRespawn();
	}

	void RespawnedInInventory()
	{
		EnableDeleteOnLevelRestart();
		
		EnableAnnihilateIfNotUsed();
	}
	
	private boolean m_bAnnihilateIfNotUsed = true;

	void EnableAnnihilateIfNotUsed()
	{
		m_bAnnihilateIfNotUsed = true;
	}
	
	public float m_fTimeToAnnihilateIfNotUsed = 300.f;
	
	public float m_fTimeToAnnihilateIfNotUsedHealth = 600.f;
	
	/**
	 * Replaces any pending deletion. Health drugs wait m_fTimeToAnnihilateIfNotUsedHealth (600 by
	 * default), others 300. A negative time or a disabled flag schedules nothing. Returns whether
	 * a deletion was scheduled.
	 */
	boolean ScheduleAnnihilateIfNotUsed()
	{
		DisableCallMethod( METHOD_AnnihilateIfNotUsedDo );
		
		float fTime = m_fTimeToAnnihilateIfNotUsed;
		
		if ( nInvType == 3
				&& nInvIndex == _E_DRUG_HEALTH )
			fTime = m_fTimeToAnnihilateIfNotUsedHealth;
		
		if ( m_bAnnihilateIfNotUsed
				 && fTime >= 0.f )
		{
			CallMethodIn( METHOD_AnnihilateIfNotUsedDo, fTime );
			
			return true;
		}
		
		return false;
	}
	
	void CancelAnnihilateIfNotUsed()
	{
		DisableCallMethod( METHOD_AnnihilateIfNotUsedDo );
	}
	
	void AnnihilateIfNotUsedDo()
	{
		delete();
	}

	/**
	 * Applies the spare state locally and then broadcasts it.
	 */
	void AddedToSpareList()
	{
		SetStateSpare();
		MsgSendClientState();
	}
	
	/**
	 * Drops the owner and cancels every deferred state change, the unused-item timer and any
	 * scheduled delete.
	 */
	void Clean()
	{
		Owner = null;
		DisableAllWaitingMethod();
		CancelAnnihilateIfNotUsed();
		DisableCallMethod( "delete" );
	}
	
	void InGameMovieStart()
	{
	}

	void InGameMovieEnd()
	{
	}

	/**
	 * Reads only a chunk with id 1132, in the order SGSaveChunk wrote it; the cell bytes come back
	 * as ints and are narrowed again. The inventory link is rebuilt from the loaded owner.
	 */
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[InvObject.SGLoadChunk]\n" );

		FileChunk cFC = LoadChunk( cParentFC );
		if ( cFC.GetID() == 1132 )
		{
			super.SGLoadChunk( cFC );

			vUpOnGround = cFC.LoadVector();

			nInvIndex = cFC.LoadInt();
			nInvState = cFC.LoadInt();
			nCellX = (byte)cFC.LoadInt();
			nCellY = (byte)cFC.LoadInt();
			nGrid = (byte)cFC.LoadInt();

			Owner = (Pawn)cFC.LoadObjectRef();
			if ( Owner != null )
				cInventory = Owner.cInventory;
			else
				cInventory = null;
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[InvObject.SGSaveChunk]\n" );

		// The id and field order must match SGLoadChunk.
		FileChunk cFC = NewChunk( 1132, cFCParent );
		super.SGSaveChunk( cFC );

		cFC.SaveVector( vUpOnGround );

		cFC.SaveInt( nInvIndex );
		cFC.SaveInt( nInvState );
		cFC.SaveInt( nCellX );
		cFC.SaveInt( nCellY );
		cFC.SaveInt( nGrid );
		cFC.SaveObjectRef( Owner );

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log( "[InvObject.SGUpdate]\n" );

		super.SGUpdate();

		// After loading, a player's item reapplies its saved state to restore attachment and
		// rendering, except while the player's camera mode is 1.
		if ( Owner instanceof Player )
		{
			Player player = ( Player )Owner;
			if ( player.nCameraGameMode != 1 )
				ChangeInvState( Owner, nInvState );
		}
			
		if ( cInvObjSprite != null )
			cInvObjSprite.SGUpdate();
			
		fLastForceFieldCollision = 0.f;
	}

	private boolean	m_bInborn				= false;
	
	boolean IsInborn()
	{
		return m_bInborn;
	}

	/**
	 * Inborn items are also locked and hidden from the inventory display.
	 */
	void SetInborn()
	{
		m_bInborn = true;
		bLocked = true;
		bHidden = true;
	}

	boolean m_bThrowAwayOnRemoveFromInventory = false;

	boolean ThrowAwayOnRemoveFromInventory()
	{
		return m_bThrowAwayOnRemoveFromInventory;
	}

	String GetNetInfo()
	{
		return super.GetNetInfo()
				+ " state:" + EInvObjState.GetName( nInvState )
				+ ( Owner != null ? " owner:" + Owner.GetNetInfo() : "" )
				+ ( bDeleted ? " DELETED!" : "" );
	}
	
	void CrashLogDumpStack()
	{
		Thread.dumpStack();
	}
	
	void MsgSendClientVerifyPos()
	{
		MessageNew( MSG_CLIENT_VERIFY_POS );
		MessagePackVector( GetPosition() );
		MessageSend();
	}
	
	/**
	 * Sends a failure result when the reported position differs from ours by more than 0.1 as
	 * measured by Distance2; a success is never sent from here.
	 */
	void MsgRecvClientVerifyPos()
	{
		Vector vPos = MessageUnPackVector();
		MessageEnd();
		
		if ( vPos.Distance2( GetPosition() ) > 0.1f )
			MsgSendServerVerifyResults( false );
	}
	
	void MsgSendServerVerifyResults( boolean bSuccess )
	{
		MessageNew( MSG_SERVER_VERIFY_RESULTS );
		MessagePackBoolean( bSuccess );
		MessageSend();
	}
	
	void MsgRecvServerVerifyResults()
	{
		boolean bSuccess = MessageUnPackBoolean();
		MessageEnd();
		
		// A failed verification keeps the item from being deleted by the unused-item timer.
		if ( !bSuccess )
			CancelAnnihilateIfNotUsed();
	}
}
