/*
 * Maps abstract animation slots to clip IDs on one mesh and plays them. The constructor stores the
 * bone names and loads a few fixed clips. SetupAnims must then run whenever motion or weapon
 * changes: it builds clip names from a weapon letter, a speed letter and an aim letter, fills the
 * shared Anims table, and finishes through RandomFireAnim, which picks a numbered fire variant.
 * Reset and NoAmmoAnims overwrite slots for an empty crossbow until the next SetupAnims. The play
 * and stop methods read that table and do nothing while Lock is in effect, and
 * WriteAnimIniTemplate writes a text listing of clip names.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class BaseAnimations 
{
	MeshObject	cMesh = null;
	Class 		cOwnerClass = null;
	String 		ROOT_BONE = "";
	String 		TORSO_BONE = "Spine";
	String 		UPPERTORSO_BONE = "Spine1";
	
	static byte A_NONE 				= 0;
	static byte A_STAND 			= 1;
	static byte A_FORWARD 			= 2;
	static byte A_BACKWARD 			= 3;
	static byte A_STRAFE_LEFT 		= 4;
	static byte A_STRAFE_RIGHT 		= 5;
	static byte A_JUMP 				= 6;
	static byte A_JUMP_FORWARD 		= 7;
	static byte A_BUTT_HIT 			= 8;
	static byte A_CRAWL2DUCK 		= 9;
	static byte A_CRAWL2STAND 		= 10;
	static byte A_DUCK2CRAWL 		= 11;
	static byte A_STAND2CRAWL 		= 12;
	static byte A_DIE 				= 13;
	static byte A_KICK 				= 14;
	static byte A_PUNCH 			= 15;
	static byte A_WEA_FIRE 			= 16;
	static byte A_WEA_RELOAD 		= 17;
	static byte A_WEA_GET 			= 18;
	static byte A_WEA_PUTAWAY 		= 19;
	static byte A_WEA_SETMODE 		= 44;
	static byte A_WEA_NO_AMMO 		= 45;
	static byte A_WEA_MELEE_READY 	= 46;
	static byte A_WEA_MELEE_HOLD	= 47; 
	static byte A_WEA_MELEE_ATTACK	= 48;
	static byte A_WEA_GET2 			= 49;
	static byte A_WEA_PUTAWAY2 		= 50;
    static byte A_SWIM2DUCK 		= 20;
    static byte A_SWIM2STAND 		= 21;
    static byte A_DUCK2SWIM 		= 22;
    static byte A_STAND2SWIM 		= 23;
	static byte A_DRIVE 			= 24;
	static byte A_BINOCULARS_ON		= 25;
	static byte A_DRIVE_SPEEDER		= 26;
	static byte A_RIDE				= 27;
	static byte A_TAKE_HIT_FRONT 	= 28;
	static byte A_TAKE_HIT_BACK	 	= 29;
	static byte A_TAKE_HIT_LEFT 	= 30;
	static byte A_TAKE_HIT_RIGHT 	= 31;
	static byte A_DEATH_FRONT	 	= 32;
	static byte A_DEATH_BACK	 	= 33;
	static byte A_DEATH_LEFT	 	= 34;
	static byte A_DEATH_RIGHT	 	= 35;
	static byte A_DEATH_DUCK	 	= 36;
	static byte A_DEATH_CRAWL	 	= 37;
	static byte A_GLADDEN_1		 	= 38;
	static byte A_GLADDEN_2		 	= 39;
	static byte A_GLADDEN_12	 	= 40;
	static byte A_IDLE			 	= 41;
	static byte A_WEA_FIRE2 		= 42;
	static byte A_DRIVE_WALKER		= 43;
	static byte A_WEA_RELOADA 		= 51;
	static byte A_WEA_RELOADC 		= 52;

	static byte A_CNT 				= 53;
	
	/**
	 * Indexed by the A_* constants; A_CNT is 53, one above the highest constant (52), so every
	 * slot fits. Each entry holds an ID from GetAnimID, or -1 where a slot was cleared.
	 */
	public int[] Anims = new int[A_CNT];

	/**
	 * Blend time set on the mesh at construction and restored after each PlayNoMorph.
	 */
	public float fAnimMorphTime = 0.15f;

	BaseAnimations( MeshObject mesh, String sRootBone, String sTorsoBone, String sUpperTorsoBone, Class ownerClass )
	{	
		cMesh = mesh;
		cOwnerClass = ownerClass;	
		ROOT_BONE = sRootBone;
		TORSO_BONE = sTorsoBone;
		UPPERTORSO_BONE = sUpperTorsoBone;
		
		// Only clips that do not depend on weapon or motion are loaded here; every other slot
		// stays unset until SetupAnims runs.
		cMesh.SetAnimMorphTime( fAnimMorphTime );
				
		Anims[A_NONE]		 	  = cMesh.GetAnimID( ROOT_BONE, "none" );		
		Anims[A_KICK]		 	  = cMesh.GetAnimID( ROOT_BONE, "kick" );		
		Anims[A_PUNCH]		 	  = cMesh.GetAnimID( ROOT_BONE, "punch" );		
		Anims[A_DIE]		 	  = cMesh.GetAnimID( ROOT_BONE, "Dhbra" );
		
		if( mesh instanceof FPPHandsGrenade )
		{
			FPPHandsGrenade cGrenade = (FPPHandsGrenade) mesh;
			cGrenade.nFireID = Anims[A_WEA_FIRE];
		}
	}
	
	/**
	 * Remembered so RandomFireAnim can rebuild the fire prefix without arguments.
	 */
	Weapon cLastWeapon = null;
	MotionState cLastMotion = null;

	void SetupAnims( MotionState motion, Weapon ActiveWeapon ) 
	{	
		boolean bLogAnims = false;
		cLastWeapon = ActiveWeapon;
		cLastMotion = motion;

		// Logging is enabled only when the mesh is a Player with its bLogAnims flag set.
		if( cMesh instanceof Player )
		{
			if( ((Player)cMesh).bLogAnims == true )
				bLogAnims = true;
		}
		
		if( bLogAnims )
			GameObject.CrashLog( "----> SetupAnims: motion=<"+motion.toString()+">\n" );
		
		int weaponType;
		boolean bPumpAction = false;
		
		// A null weapon is treated as type 0 and never uses the pump-action clip.
		if( ActiveWeapon != null )
		{
			weaponType = ActiveWeapon.nType;
			bPumpAction = ActiveWeapon.bPumpAction;
		}	
		else
			weaponType = 0;
		
		String prefix ="";
		
		switch( weaponType )
		{
		case 0 : prefix = "K"; break;	// none
		case 4 : prefix = "K"; break;	// gun1
		case 1 : prefix = "P"; break;	// pis
		// Type 2 uses "H", the same letter as type 3, when the weapon is a WeaponHEX.
		case 2 : 
			if( ActiveWeapon instanceof WeaponHEX )
				prefix = "H";
			else
				prefix = "R"; 
			break;	// rif
		case 3 : prefix = "H"; break;	// hvr
		case 5 : prefix = "G"; break;
		case 6 : prefix = "L"; break;
		default: prefix = "U"; break;
		}
		
		// Transition clips are looked up while the prefix is still the weapon letter alone, before
		// the speed letter is appended. The swim slots reuse the same names as the crawl
		// transitions.
		Anims[A_BUTT_HIT]		 	  = cMesh.GetAnimID( ROOT_BONE, prefix+"b" );		
		Anims[A_CRAWL2DUCK] 	      = cMesh.GetAnimID( ROOT_BONE, prefix+"c2d" );
        Anims[A_CRAWL2STAND] 	      = cMesh.GetAnimID( ROOT_BONE, prefix+"c2s" );
        Anims[A_DUCK2CRAWL] 	      = cMesh.GetAnimID( ROOT_BONE, prefix+"d2c" );
        Anims[A_STAND2CRAWL] 	      = cMesh.GetAnimID( ROOT_BONE, prefix+"s2c" );		
        Anims[A_SWIM2DUCK] 	        = cMesh.GetAnimID( ROOT_BONE, prefix+"c2d" );
        Anims[A_SWIM2STAND] 	      = cMesh.GetAnimID( ROOT_BONE, prefix+"c2s" );
        Anims[A_DUCK2SWIM] 	        = cMesh.GetAnimID( ROOT_BONE, prefix+"d2c" );
        Anims[A_STAND2SWIM] 	      = cMesh.GetAnimID( ROOT_BONE, prefix+"s2c" );		

		// Speeds 1 and 2 both add "c"; any other value adds nothing, so names fall back to the
		// weapon letter alone.
		switch( motion.iSpeed )
		{
		case 1 : prefix += "c"; break;
		case 2 : prefix += "c"; break;
		case 3 : prefix += "d"; break;
		case 4 : prefix += "w"; break;
		case 5 : prefix += "r"; break;
		}

		Anims[A_JUMP]		 	  = cMesh.GetAnimID( ROOT_BONE, prefix+"j" );
		Anims[A_JUMP_FORWARD]	  = cMesh.GetAnimID( ROOT_BONE, prefix+"jf" );
		
		// Reload, get and putaway play on the torso bone and use the weapon+speed prefix with no
		// aim letter. Example: rifle at speed 4 gives "Rwre", "Rwg" and "Rwp".
		Anims[A_WEA_RELOAD]		 	  = cMesh.GetAnimID( TORSO_BONE, prefix+"re" );
		Anims[A_WEA_RELOADA]		 	  = cMesh.GetAnimID( TORSO_BONE, prefix+"reA" );
		Anims[A_WEA_RELOADC]		 	  = cMesh.GetAnimID( TORSO_BONE, prefix+"reC" );
		Anims[A_WEA_GET]		 	  = cMesh.GetAnimID( TORSO_BONE, prefix+"g" );
		Anims[A_WEA_PUTAWAY]	  = cMesh.GetAnimID( TORSO_BONE, prefix+"p" );				
		Anims[A_WEA_GET2]		  = cMesh.GetAnimID( TORSO_BONE, prefix+"g2" );
		Anims[A_WEA_PUTAWAY2]	  = cMesh.GetAnimID( TORSO_BONE, prefix+"p2" );				
		
		// The aim letter is appended last, so every slot below carries it. Example: rifle, speed
		// 4, not aiming gives "Rwn", so stand is "Rwns", forward is "Rwn" and strafe left is
		// "Rwnsl".
		if( motion.bAiming == true )					
			prefix += "a";
		else
			prefix += "n";
				
		if( bLogAnims )
			GameObject.CrashLog( "----> prefix="+prefix+"\n" );
		
		// Pump-action fire uses the "fS" clip on the torso bone; other weapons use "f" on the
		// upper torso bone.
		if( bPumpAction )
			Anims[A_WEA_FIRE]		 	  = cMesh.GetAnimID( TORSO_BONE, prefix+"fS" );			
		else
			Anims[A_WEA_FIRE]		 	  = cMesh.GetAnimID( UPPERTORSO_BONE, prefix+"f" );
		
		Anims[A_WEA_FIRE2]		 	  = cMesh.GetAnimID( UPPERTORSO_BONE, prefix+"f2" );
				
		Anims[A_STAND]		 	  = cMesh.GetAnimID( ROOT_BONE, prefix+"s" );
		Anims[A_FORWARD]		 	  = cMesh.GetAnimID( ROOT_BONE, prefix );
		Anims[A_BACKWARD]		 	  = cMesh.GetAnimID( ROOT_BONE, prefix+"b" );
		Anims[A_STRAFE_LEFT]	  = cMesh.GetAnimID( ROOT_BONE, prefix+"sl" );
		Anims[A_STRAFE_RIGHT]	  = cMesh.GetAnimID( ROOT_BONE, prefix+"sr" );		
		
		// Only FPPHands meshes get no-ammo and melee clips. Other meshes set these slots to -1, so
		// Play and PlayLoop skip them.
		if( cMesh instanceof FPPHands )
		{			
			Anims[A_WEA_NO_AMMO]		= cMesh.GetAnimID( TORSO_BONE, prefix+"s2" );
			Anims[A_WEA_MELEE_READY]	= cMesh.GetAnimID( TORSO_BONE, "Melee_ready_bagnet" );		
			Anims[A_WEA_MELEE_HOLD]		= cMesh.GetAnimID( TORSO_BONE, "Melee_hold_bagnet" );		
			Anims[A_WEA_MELEE_ATTACK]	= cMesh.GetAnimID( TORSO_BONE, "Melee_attack_bagnet" );		
				
			Anims[A_WEA_MELEE_READY]	= cMesh.GetAnimID( TORSO_BONE, "Melee_ready" );		
			Anims[A_WEA_MELEE_HOLD]		= cMesh.GetAnimID( TORSO_BONE, "Melee_hold" );		
			Anims[A_WEA_MELEE_ATTACK]	= cMesh.GetAnimID( TORSO_BONE, "Melee_attack" );		
		}
		else
		{
			// Chained assignment sets all four slots to -1.
			Anims[A_WEA_NO_AMMO]		= Anims[A_WEA_MELEE_ATTACK] = Anims[A_WEA_MELEE_HOLD] = Anims[A_WEA_MELEE_READY] = -1;
		} 
		
		// These slots use fixed clip names that do not depend on weapon, speed or aim.
		Anims[A_BINOCULARS_ON]  = cMesh.GetAnimID( ROOT_BONE, "lornetka" );		
		Anims[A_DRIVE]  = cMesh.GetAnimID( ROOT_BONE, "drive" );		
		Anims[A_RIDE]  = cMesh.GetAnimID( ROOT_BONE, "ride_gun_operate" );		
	    Anims[A_DRIVE_SPEEDER]  = cMesh.GetAnimID( ROOT_BONE, "fly" );		
		Anims[A_DRIVE_WALKER]  = cMesh.GetAnimID( ROOT_BONE, "walker" );		

	    // A claymore with nAmmo 0 gets a single stand clip for every movement slot, plus fixed
	    // fire, get and putaway clips on the upper torso bone. The second fire, get and putaway
	    // slots copy the first.
	    if( ActiveWeapon instanceof WeaponClaymore && ActiveWeapon.nAmmo == 0 )
		{
			// Claymore - overwrite anims
			Anims[A_STAND]  = cMesh.GetAnimID( ROOT_BONE, "DetStand" );
			Anims[A_FORWARD]  = 		Anims[A_STAND];
			Anims[A_BACKWARD]  = 		Anims[A_STAND];		
			Anims[A_STRAFE_LEFT]  = 	Anims[A_STAND];		
			Anims[A_STRAFE_RIGHT]  = 	Anims[A_STAND];			
			Anims[A_WEA_FIRE]  = cMesh.GetAnimID( UPPERTORSO_BONE, "DetFire" );		
			Anims[A_WEA_FIRE2]  =  			Anims[A_WEA_FIRE];					
			Anims[A_WEA_PUTAWAY]  = cMesh.GetAnimID( UPPERTORSO_BONE, "DetPut" );							
			Anims[A_WEA_PUTAWAY2]  =  Anims[A_WEA_PUTAWAY];								
			Anims[A_WEA_GET]  = cMesh.GetAnimID( UPPERTORSO_BONE, "DetGrab" );									
			Anims[A_WEA_GET2]  =  Anims[A_WEA_GET];									    		
		}
		
		// Runs last. For non-aimed states it replaces A_WEA_FIRE with a numbered variant, except
		// for weapon type 5, where it returns first.
		RandomFireAnim();
	}

	/**
	 * Rebuilds the weapon and speed prefix the same way SetupAnims does, using the remembered
	 * weapon and motion. It returns early with no weapon, for type 5, or while aiming, which keeps
	 * the aimed fire clip. Otherwise it appends "n", then "fS0" or "f0" and the value of
	 * RandomInt(5)+1. Example: non-pump rifle at speed 5 looks up "Rrnf0" followed by that number
	 * on the upper torso bone.
	 */
	public void RandomFireAnim()
	{
		if( cLastWeapon == null )
			return;
		
		int weaponType = cLastWeapon.nType;
		boolean bPumpAction = cLastWeapon.bPumpAction;
		
		String prefix ="";
		
		switch( weaponType )
		{
		case 0 : prefix = "K"; break;	// none
		case 4 : prefix = "K"; break;	// gun1
		case 1 : prefix = "P"; break;	// pis
		case 2 : 
			if( cLastWeapon instanceof WeaponHEX )
				prefix = "H";
			else
				prefix = "R"; 
			break;	// rif
		case 3 : prefix = "H"; break;	// hvr
		case 5 : 
			prefix = "G"; 
			return;
		case 6 : prefix = "L"; break;
		default: prefix = "U"; break;
		}

		switch( cLastMotion.iSpeed )
		{
		case 1 : prefix += "c"; break;
		case 2 : prefix += "c"; break;
		case 3 : prefix += "d"; break;
		case 4 : prefix += "w"; break;
		case 5 : prefix += "r"; break;
		}
		
		if( cLastMotion.bAiming == true )					
			return;
		
		prefix += "n";
		
		if( bPumpAction )			
		{
			prefix += "fS0"+( GameObject.RandomInt( 5 )+1 );			
			Anims[A_WEA_FIRE]		 	  = cMesh.GetAnimID( TORSO_BONE, prefix );						
		}
		else		
		{
			prefix += "f0"+( GameObject.RandomInt( 5 )+1 );			
			Anims[A_WEA_FIRE]		 	  = cMesh.GetAnimID( UPPERTORSO_BONE, prefix );						
		}
	}
	
	/**
	 * Acts only for crossbow hands, and expects cPlayer to be a PlayerHUD so the reserve ammo can
	 * be counted.
	 */
	public void Reset( Player cPlayer )
	{
		int nClipAmmo;
		int nBackpackAmmo;
		
		if( cMesh instanceof FPPHandsCrossbow )
		{
			
			nClipAmmo   = cPlayer.ActiveWeapon.nAmmo;
			nBackpackAmmo = ((PlayerHUD) cPlayer).GetTotalAmmoCount( cPlayer.ActiveWeapon );
			
			// No-ammo clips apply when the clip is empty and either the reserve is also empty or
			// no reload is running. Example: clip 0, reserve 5, reloading keeps the normal clips.
			if( nClipAmmo == 0 && nBackpackAmmo == 0 )
				NoAmmoAnims();		
			else
				if( nClipAmmo == 0 && !cPlayer.motion.bReloading )
					NoAmmoAnims();		
		}		
	}
	
	/**
	 * Points the movement, fire and second get/putaway slots at the no-ammo clip. On non-FPPHands
	 * meshes that value is -1, so those slots stop playing. The change lasts until SetupAnims
	 * rebuilds the table.
	 */
	public void NoAmmoAnims()
	{
		Anims[A_STAND]				=   Anims[A_WEA_NO_AMMO];							
		Anims[A_FORWARD]			=   Anims[A_WEA_NO_AMMO];										
		Anims[A_BACKWARD]			=   Anims[A_WEA_NO_AMMO];										
		Anims[A_STRAFE_LEFT]		=   Anims[A_WEA_NO_AMMO];											
		Anims[A_STRAFE_RIGHT]		=   Anims[A_WEA_NO_AMMO];	
		Anims[A_WEA_FIRE]			=   Anims[A_WEA_NO_AMMO];	
		Anims[A_WEA_FIRE2]			=   Anims[A_WEA_NO_AMMO];	
		Anims[A_WEA_GET2]			=   Anims[A_WEA_NO_AMMO];	
		Anims[A_WEA_PUTAWAY2]		=   Anims[A_WEA_NO_AMMO];	
	}
	
	/**
	 * While true, Play, PlayNoMorph, PlayLoop, Stop and StopAll return without effect. SetupAnims
	 * and GetLength still run.
	 */
	boolean bLock = false;
	
	/**
	 * nID is an A_* slot index, not a clip ID. Slots holding -1 are skipped.
	 */
	void Play( int nID )
	{
		if( bLock )
			return;
		
		if( Anims[nID] > -1 )
			cMesh.PlayAnim( Anims[nID], 1 );	
	}
	

	void PlayNoMorph( int nID )
	{
		if( bLock )
			return;
		
		if( Anims[nID] > -1 )
		{		
			// Morph time is zeroed only for this start and then restored to fAnimMorphTime, so
			// later plays blend again.
			cMesh.SetAnimMorphTime( 0.0f );
			cMesh.PlayAnim( Anims[nID], 1 );	
			cMesh.SetAnimMorphTime( fAnimMorphTime );
		}	
	}
	
	/**
	 * Differs from Play only in passing -1 instead of 1 as the second argument to PlayAnim.
	 */
	void PlayLoop( int nID )
	{
		if( bLock )
			return;
		
		if( Anims[nID] > -1 )
			cMesh.PlayAnim( Anims[nID], -1 );		
	}
	
	/**
	 * Has no lock check and no -1 guard, so the slot value goes straight to the mesh.
	 */
	float GetLength( int nID )
	{
		return cMesh.GetAnimLength( Anims[nID] );
	}
	
	void Stop( String bone )
	{
		if( bLock )
			return;
		
		cMesh.StopAnim( bone );
	}
	
	void StopAll()
	{
		if( bLock )
			return;
		
		// An empty bone name is what StopAll passes in place of a specific bone.
		cMesh.StopAnim( "" );
	}
	
	void Lock()
	{
		bLock = true;
	}
	
	void Unlock()
	{
		bLock = false;		
	}
		
	/**
	 * Moves the putaway clip to its last frame.
	 */
	void SetLastChangeWeaponFrame()
	{
		cMesh.SetFrame( Anims[A_WEA_PUTAWAY], cMesh.GetLastFrame( Anims[A_WEA_PUTAWAY] ), -1 );
	}	
	
	/**
	 * Meshes that are not FPPHands make the cast throw, and null is returned.
	 */
	Vector GetBarrelDummyPos()
	{
		try 
		{
			FPPHands cHands = (FPPHands) cMesh;
			Vector vPos = cHands.GetBarrelPos();
			return vPos;
		}
		catch( ClassCastException e )
		{
			return null;		
		}
	}
	
	/**
	 * Returns null in the same way when the mesh is not FPPHands.
	 */
	String GetBarrelDummyName( )
	{
		try 
		{
			FPPHands cHands = (FPPHands) cMesh;
			return cHands.sBarrelDummyName;
		}
		catch( ClassCastException e )
		{
			return null;		
		}
	}
	
	/**
	 * Each of these tables has codes in its first half and matching labels in its second, so index
	 * i pairs with i+length/2. Here 5 weapon codes pair with 5 labels.
	 */
	static String[] aPrefixWeapon = 
	{
		"N", "P", "R", "H", "G", "None", "Pistol", "Rifle", "Heavy Rifle", "Grenade"
	};
	
	static String[] aPrefixMotion = 
	{
		"r", "w", "d", "c", "run", "walk", "duck", "crawl" 
	};
	
	static String[] aPrefixMode = 
	{
		"n", "a", "normal", "aimed"
	};
	
	/**
	 * Overwrites the file with one "name<TAB>(0 0)" line per clip name, grouped under comment
	 * headers by weapon, motion and mode. On an IOException it logs the file name and prints the
	 * stack trace.
	 */
	public void WriteAnimIniTemplate( String filename )
	{
		int i, j, k;
		
		try
		{
			BufferedWriter out = new BufferedWriter( new FileWriter( filename, false ) );	
			
			for( i = 0; i<aPrefixWeapon.length/2; i++ )
			{
				out.write( "\n" );
				out.write( "#======== WEAPON TYPE: "+aPrefixWeapon[i+aPrefixWeapon.length/2]+" ========\n" );	
			
				out.write( aPrefixWeapon[i]+"b\t(0 0)\n" );
				out.write( aPrefixWeapon[i]+"c2d\t(0 0)\n" );
				out.write( aPrefixWeapon[i]+"c2s\t(0 0)\n" );
				out.write( aPrefixWeapon[i]+"d2c\t(0 0)\n" );
				out.write( aPrefixWeapon[i]+"s2c\t(0 0)\n" );
					
				for( j = 0; j<aPrefixMotion.length/2; j++ )
				{
					out.write( "#-------- MOTION TYPE: "+aPrefixMotion[j+aPrefixMotion.length/2]+" --------\n" );	
					
					// Crawl gets no jump entries.
					if( aPrefixMotion[j].compareTo( "c" ) != 0 )
					{
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+"j\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+"jf\t(0 0)\n" );
					}
				
					// Weapon "N" gets no reload, get or putaway entries.
					if( aPrefixWeapon[i].compareTo( "N" ) != 0 )
					{
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+"re\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+"g\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+"p\t(0 0)\n" );					
					}
				
					for( k = 0; k<aPrefixMode.length/2; k++ )
					{			
						// The aimed mode is skipped for crawl, for run, and for weapon "N".
						if( ( aPrefixMotion[j].compareTo( "c" ) == 0 || aPrefixMotion[j].compareTo( "r" ) == 0 || aPrefixWeapon[i].compareTo( "N" ) == 0 ) && aPrefixMode[k].compareTo( "a" ) == 0 )
							continue;
						
						out.write( "#. . . .  MOTION MODE: "+aPrefixMode[k+aPrefixMode.length/2]+" . . . . \n" );	
						
						if( aPrefixWeapon[i].compareTo( "N" ) != 0 )
							{
								// Only "R" also gets the pump-action "fS" entry, and "N" gets no
								// fire entries at all.
								if( aPrefixWeapon[i].compareTo( "R" ) == 0 )
									out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"fS\t(0 0)\n" );
								
								out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"f\t(0 0)\n" );
							}
						
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"s\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"b\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"sl\t(0 0)\n" );
						out.write( aPrefixWeapon[i]+aPrefixMotion[j]+aPrefixMode[k]+"sr\t(0 0)\n" );
					}
				}
			}
			out.close();
		} catch (IOException e) {
			GameObject.CrashLog( "Error creating/writing to file"+filename+"\n" );
			e.printStackTrace();
		}
	}	
}
