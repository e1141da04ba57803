/*
 * Provides the shared behaviour of a game character: finding the ground under its feet, taking
 * damage and bleeding, choosing and reloading weapons from its inventory, getting in and out of
 * seats, and saving or loading its state. ProcessOnFrame traces downward each frame to pick the
 * floor material used by the step sounds, and for the main player it switches the listener between
 * indoor and outdoor sound. Damage flows from OnTakeDamage through MakeDamage, which scales it per
 * bone and can start a physics death fall, and then to Bleed. Weapon cycling keeps cursor arrays
 * of inventory indices per weapon type and per slot, which OnCreate allocates together with the
 * inventory, so OnCreate must run before any weapon or ammo method. A saved game is read by
 * SGLoadChunk, and the weapons it read are applied later, in SGUpdate.
 */
import java.util.ArrayList;

public class Pawn extends AnimActor implements ipar_StepsNoise {

    /**
     * Shared by every pawn. The value -1 means the locale has not been read yet. Locale 1 turns
     * off blood effects and projected blood traces, and it also skips the physics simulation for
     * hits on a body that is already dead.
     */
    static int s_nLocale = -1;

    /**
     * Extra downward length added to the floor trace on its one retry, when the first trace found
     * nothing and did not cross the terrain.
     */
    static float  MAX_STEP_CHECK_TRACE_LEN2 = 2500;
    /**
     * Default length of the downward floor trace, measured from 10 units above the pawn's
     * position. With the retry the trace reaches 350 + 2500 = 2850 units below its start.
     */
    static float MAX_STEP_CHECK_TRACE_LEN = 350; 

    // body parts  
    boolean bCutBodyParts = true;

    /**
     * Indexed by bone id and holding 22 entries, the same count Respawn loops over. The first four
     * entries are empty.
     */
    public String sCutBodyPartsBlood []    = new String[] {"","","","","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood",
                                                           "CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood",
                                                           "CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood",
                                                           "CutBodyPartBlood","CutBodyPartBlood","CutBodyPartBlood"};

    /**
     * Damage needed to cut each bone's part. Respawn copies these values into the current array,
     * and bones 0 to 3 have 0, so they can never be cut.
     */
    public float fCutBodyPartsCutDamage[] = new float[] {  0.0f,0.0f,0.0f,0.0f, 100.0f,100.0f,100.0f,100.0f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f};
    /**
     * Remaining cut damage for each bone. CanCutBodyPart and CutBodyPart subtract from it, and
     * Respawn refills it from fCutBodyPartsCutDamage.
     */
    public float fCutBodyPartsCurrentDamage[] = new float[] { 0.0f,0.0f,0.0f,0.0f, 100.0f,100.0f,100.0f,100.0f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f,100.f};
    public static boolean bTerrainError = false;

    /**
     * MakeDamage starts the physics death fall only while this is true.
     */
    public boolean bUsePhysicsToDeathFall  = true;
    /**
     * While true, IsActive returns false even for a dead body.
     */
    public boolean bNoBodySearch           = true; 
    
    /**
     * Changed by UseWeapon and cleared by SGUpdate when the pawn does not own it. Its network id
     * is kept in nActiveWeaponId, which holds -1 when no weapon is held.
     */
    Weapon ActiveWeapon    = null;
    Weapon ActiveWeaponTmp = null;
    int nActiveWeaponId    = -1;
    /**
     * Used by WeaponAnnihilate as the fallback replacement weapon, and saved to the game file
     * unless the weapon was deleted in the engine.
     */
    Weapon PreviousActiveWeapon = null;
    public boolean bIsCorpseActive = false;
    public boolean bShowOnMoveDetector = true;

    /**
     * Cursor for each weapon type: the nInvIndex of the weapon last returned for that type. The
     * value 0 makes the next search start again from the first weapon of that type.
     */
    int []nWeaponInvIndex = null;
    /**
     * Same cursor scheme, kept per weapon slot. The array has a fixed size of 10, so slot ids must
     * lie between 0 and 9.
     */
    int []nWeaponSlotIndex = null;

    Inventory cInventory   = null;
    SeatInfo  cSeatInfo    = null;
    
    protected boolean bInWater = false;
    protected boolean bUnderWater = false;
        
    float fStepCheckTraceLen = MAX_STEP_CHECK_TRACE_LEN;

    /**
     * Body part ids index aDamageMultipliers and aPhSimDamageMultipliers, and BODY_PART_COUNT
     * matches their length of 4. UNKNOWN is never used as an index: GetPhSimDamageMultiplier
     * returns 1 for it.
     */
    final static int BODY_PART_UNKNOWN = -1;
    final static int BODY_PART_TORSO   = 0;
    final static int BODY_PART_HEAD    = 1;
    final static int BODY_PART_LEG     = 2;
    final static int BODY_PART_ARM     = 3;
    final static int BODY_PART_COUNT   = 4;  

    // zmienne otrzymane z OB
    public float [] aDamageMultipliers     =new float[] {1.0f, 5.0f, 0.6f, 0.6f};  // toros, glowa, noga, reka
    /**
     * Read by GetPhSimDamageMultiplier only while bLowerPhDamage is true.
     */
    public float [] aPhSimDamageMultipliers=new float[] {0.4f, 0.4f, 0.4f, 0.4f};   // torso, head, leg, arg

    // zmienne glosnosci ruchu
    float [] aStepVirtualNoise    = new float[] {0,1500,0, 0,0,1500};        // propagacja dzwieku w zaleznosci od poruszania sie
    final static int _NOISE_MOTION = 1;                                      // rodzaj dzwieku
    final static int _NOISE_WEAPON_FIRING = 2;
	final static int _NOISE_BULLET_HIT = 3;
    final static int _NOISE_SCREAM = 4;
    final static int _NOISE_DANGEROUS_OBJECT_NEARBY =5;
    final static int _NOISE_BODY_FALL = 6;                     
    final static int _NOISE_EXPLOSION = 7;
    final static int _NOISE_PASSAGE = 8;

    /**
     * Passed to PhysicsCreate in OnCreate, so a change made after OnCreate does not reach the
     * physics body.
     */
    public float fBodyMass = 100;   // waga goscia         

    float [] aStepVolume = new float[] { 1.0f,1.0f,1.0f,1.0f,1.0f,1.0f};          // glosnosc dzwieku kroku w zaleznosci od predkosci peda(0 - energicznie stoi, 
                                                                            // 1 - normalnie bezczynnie stoi, 2 - powoli idzie,3 - energicznie idzie,
                                                                            // 4 - biegnie,5 - sprint )
    int nStandingOnMaterial = 0;
    /**
     * The mesh obstacle the most recent floor trace hit, or null when the trace hit nothing.
     */
    MeshObject cStandingOnObject = null;
    // zmienne fizyki dla ragfall
    public float fPhDropHeight = 100;
    /**
     * Used by ComputePhysicsDropPosition and ComputePhysicsDropSpeed. fPhDropVSpeed is used both
     * as the height offset and as the vertical speed.
     */
    public float fPhDropForward = 1;
    public float fPhDropVSpeed=130;
    public float fPhDropHSpeed=70;

    /**
     * Created by InitDeathCameraEyeDummy and deleted in OnDestroy. GetEyePos and
     * GetEyeForwardVector fall back to the pawn itself while this is null.
     */
    ControlObject m_cDeathCameraEyeDummy = null;

    /**
     * Updated only for the main player, in ProcessOnFrame, and stored in the saved game.
     */
    public boolean m_bPawnInBuilding = false;

    String sFXBlood = "FXBlood";

    public boolean bShowBlood = true; 
    
    /**
     * Holds Integer ids returned by ExecuteFXTraceProjected, so that Respawn can delete every
     * blood trace this pawn left behind.
     */
    ArrayList m_lstBloodTraces = new ArrayList();
        
    /**
     * Reads the shared locale first, because the blood effect depends on it. Then come the base
     * creation, the collision settings, the cursor arrays and the inventory, and last the physics
     * body sized by fBodyMass.
     */
    public void OnCreate(){      
        // The locale is read once and shared by all pawns. It is only fetched when the static is
        // -1, and its initial value is -1.
        if(s_nLocale == -1)
            s_nLocale = ELocale.GetLocale();

        // Players always get the locale-1 result, which is a null blood effect. GetHitFXByLocale
        // also fills aDamageSounds, which GetHitSound depends on.
        if (this instanceof Player)
            sFXBlood = GetHitFXByLocale(1);
        else
            sFXBlood = GetHitFXByLocale(s_nLocale);

        super.OnCreate();
      
        SetTraceCollType(3);

        SetCollType(0);
        ClearFlag(4096);
        ClearFlag(8192);

        // One cursor per weapon type. Every entry starts at 0, so the first GetNextWeapon call for
        // each type begins from the start of the inventory.
        nWeaponInvIndex = new int[ EWeaponType.count ];
        nWeaponSlotIndex = new int[ 10 ];

        // The inventory is created before the physics body. From here on, the weapon and ammo
        // methods can use cInventory.
        InitInventory();
        PhysicsCreate(fBodyMass);
        SetMaxClimbAngle( 65.0f  ); 
    }


    // Cleans up before the actor is deleted.
    void OnDestroy(){
        // Every child is detached before the base cleanup runs. Afterwards the death camera dummy
        // is deleted and the field is set to null.
        ControlObject aChildren[] = GetChildren();
        if( aChildren != null )
            for( int i = 0 ; i < aChildren.length; i++ )
                aChildren[ i ].DetachFromParent();
        super.OnDestroy();
        if( m_cDeathCameraEyeDummy != null ){
            m_cDeathCameraEyeDummy.delete();
            m_cDeathCameraEyeDummy = null;
        }
    }

    void InitInventory(){
        
        // The inventory is created without being initialised, so that its Owner can be set before
        // InitObject runs.
        cInventory = (Inventory)CreateObjectNoInit("Inventory");
        cInventory.Owner = this;
        cInventory.InitObject();
    }

    /**
     * Returns true only when the inventory and the object both exist and the inventory reports
     * that the object belongs to it.
     */
    boolean IsObjectInInventory(InvObject cObj){
        if (cInventory != null && cObj != null && cInventory.BecomeToThisInventory(cObj))
            return true;
        return false;
    }
 
    void TextMessage(String msg){
    }

    // -----------------------------------------------------------
    // --------------------------- HITS --------------------------

    String[] aDamageSounds = null;


    /**
     * The bone is ignored, and one of the sound names is picked at random. aDamageSounds must
     * already be filled by GetHitFXByLocale, which OnCreate calls.
     */
    String GetHitSound(int nBone){
        return aDamageSounds[RandomInt( aDamageSounds.length )];
    }

    String GetHitSound(int nMeshElementorBoneID, int nDamageType) {
        if(nDamageType==EnumDamageType._DROWNING) {
            // Drowning adds 1 to RandomInt(3), so a result of 0 to 2 selects drowning1 to
            // drowning3. Every other damage type falls through to the bone-based choice.
            return "Data/Sounds/player/drowning"+(1+RandomInt(3))+".wav";
        } else{
            return GetHitSound(nMeshElementorBoneID);
        }            
    }    
    
    boolean bSinking = false;
    float fLastSinkingTime = 0;

    // funkcja ladowana podczas respawnu, zat to miejce do zerowani jakis zmiennych
    void Respawn(){
        // Clears the water state and the blood traces, and resets the cut damage, so that the
        // respawned body starts out intact.
        bInWater = false;
        bUnderWater = false;
        bSinking = false;

        // Each stored trace id is deleted in the engine before the list is emptied, so no trace is
        // left without a reference to it.
        for( int i = 0; i < m_lstBloodTraces.size(); i++ ){
            DeleteFXTrace( ( (Integer)m_lstBloodTraces.get( i ) ).intValue() );
        }
        m_lstBloodTraces.clear();

        if( m_cDeathCameraEyeDummy != null )  
            m_cDeathCameraEyeDummy.DeactivateOnModuleAlways();

        // Restores all 22 bone entries from the thresholds, which makes every part cuttable again.
        for (int i = 0; i < 22; i++) {
            fCutBodyPartsCurrentDamage[i] = fCutBodyPartsCutDamage[i];
        }
    }
    
    /**
     * Static, so one value is shared by all pawns. Each pawn's save writes it, and each load
     * overwrites it.
     */
    static boolean bSinkingDisabled = false;

    void CheckIfSwimming(){
    }

    /**
     * Scratch vectors shared by every pawn and reused in each ProcessOnFrame call to avoid
     * allocations. They hold meaningful values only while one call is running.
     */
    static Vector l_vStartPOF = new Vector();
    static Vector l_vEndPOF = new Vector();

    void ProcessOnFrame()
    {
        CheckIfSwimming();

        // The trace starts 10 units above the pawn and ends fStepCheckTraceLen below that start.
        // For example, at y = 0 the trace runs from 10 down to -340.
        GetPosition( l_vStartPOF );
        l_vStartPOF.fY += 10.0f;
        l_vEndPOF.Set( 0.0f, -fStepCheckTraceLen, 0.0f );
        l_vEndPOF.Add( l_vStartPOF );

        // The value -1 marks that no material has been found yet. Inside the loop, a tree hit
        // overrides an object hit.
        nStandingOnMaterial = -1;
        Collision stCollObject = null;
        boolean bNextCheck = false;

        // find the material under the feet; when nothing was hit and the trace
        // did not reach the terrain, repeat once with a longer trace
        do
        {
            stCollObject = TraceObjectsExclude( l_vStartPOF, l_vEndPOF, this );
            if( stCollObject != null && stCollObject.Obstacle != null )
            {
                nStandingOnMaterial = stCollObject.nMaterial;
                cStandingOnObject = (MeshObject) stCollObject.Obstacle;
            }
            else
            {
                cStandingOnObject = null;
            }

            Collision stCollTrees = TraceTrees( l_vStartPOF, l_vEndPOF );
            if( stCollTrees != null )
                nStandingOnMaterial = stCollTrees.nMaterial;

            // When nothing was hit, the terrain height at the end point decides what happens. If
            // the terrain lies between the start and the end, the trace has passed through it, and
            // the loop stops with -1. Otherwise the end is lowered once by 2500 (from -340 to
            // -2840 in the example) and the trace repeats. A second miss stops the loop.
            if( nStandingOnMaterial == -1 )
            {
                float fGroundHeight = TerrainHeight( l_vEndPOF.fX, l_vEndPOF.fZ );
                if( l_vStartPOF.fY > fGroundHeight && l_vEndPOF.fY < fGroundHeight )
                {
                    bNextCheck = false;
                }
                else if( !bNextCheck )
                {
                    l_vEndPOF.fY -= MAX_STEP_CHECK_TRACE_LEN2;
                    bNextCheck = true;
                }
                else
                {
                    bNextCheck = false;
                }
            }
            else
            {
                bNextCheck = false;
            }
        }
        while( bNextCheck );

        // An unresolved material becomes 0, which is also the result when the pawn is standing
        // over terrain.
        if( nStandingOnMaterial == -1 )
            nStandingOnMaterial = 0;

        ChromeModule module = (ChromeModule)GetModule();
        // Only the main player drives whether the sound listener is inside a building.
        if( this == module.GetMainPlayer() )
        {
            if( stCollObject != null && stCollObject.Obstacle instanceof LiftPlatformBase )
            {
                // On a lift platform, the listener counts as inside unless the lift is marked as
                // outdoor.
                SoundEmitter.bListenerInsideBuilding = !( (LiftPlatformBase) stCollObject.Obstacle ).bOutdoorLift;
            }
            else
            {
                // Otherwise the listener counts as inside when the floor obstacle is an Inside,
                // Teleport or DoorsObject, or lies in a portal object. No hit at all counts as
                // outside.
                SoundEmitter.bListenerInsideBuilding = stCollObject != null && ( stCollObject.Obstacle instanceof Inside
                        || stCollObject.Obstacle instanceof Teleport || stCollObject.Obstacle instanceof DoorsObject
                        || stCollObject.Obstacle != null && stCollObject.Obstacle.IsInPortalObject() );
            }

            // The module is told only about changes, compared with the static previous state.
            // Leaving a building sets collision flag 16777216, and entering one clears it again.
            if( !SoundEmitter.bListenerInsideBuilding && bPrevListenerInsideBuilding )
            {
                GetModule().ListenerGoesToOpenSpace();
                m_bPawnInBuilding = false;
                SetCollFlags( 16777216 );
            }
            else if( SoundEmitter.bListenerInsideBuilding && !bPrevListenerInsideBuilding )
            {
                GetModule().ListenerGoesInToBuilding();
                m_bPawnInBuilding = true;
                ClearCollFlags( 16777216 );
            }
            bPrevListenerInsideBuilding = SoundEmitter.bListenerInsideBuilding;
        }
    }

    /**
     * Static: the listener state before this frame, read and written only on the main player's
     * frames.
     */
    static boolean bPrevListenerInsideBuilding = false;

    public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed,
            int nMeshElementorBoneID, int nDamageType)
    {
        // The hit is applied, with damage clamping on, before the blood effects, so Bleed runs
        // after any death fall has been started.
        MakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType, true);
        Bleed(fDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
    }

    public void Bleed(float fDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID,
            int nDamageType)
    {
        // Players never show blood here, and a hit without both a location and a speed shows none
        // either.
        if( bShowBlood && !( this instanceof Player ) )
        {
            if( vHitLocation != null && vSpeed != null )
            {
                String BloodFX = null;
                // Damage type 0 uses the close-range effect. Every other type uses sFXBlood, which
                // is null for locale 1, so no effect plays then.
                if( nDamageType == 0 )
                    BloodFX = "FXBlood_Close";
                else
                    BloodFX = GetHitFX();

                if( BloodFX != null )
                {
                    // The effect is placed 20 speed lengths along the hit direction. For example,
                    // a hit at (0,0,0) with speed (1,0,0) places it at (20,0,0). The particle
                    // system uses the hit point itself.
                    ExecuteFX( BloodFX, vHitLocation.Add2( vSpeed.Mul2( 20.0f ) ), vSpeed );
                    ExecuteParticleSystem( BloodFX, vHitLocation, vSpeed );
                }

                if( nMeshElementorBoneID != -1 )
                {
                    // A projected blood trace is added only when the bone maps to a mesh element
                    // above 0 and the locale is not 1. Its id is kept for Respawn.
                    int iMeshElement = GetMeshElemFromBoneID( (byte)nMeshElementorBoneID );
                    if( s_nLocale != 1 && iMeshElement > 0 )
                    {
                        m_lstBloodTraces.add( new Integer( ExecuteFXTraceProjected( this, iMeshElement, "TraceBlood",
                                PointWorldToLocal( iMeshElement, vHitLocation ), VectorWorldToLocal( iMeshElement, vSpeed ) ) ) );
                    }
                }
            }
        }
    }

    public void MakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed,
            int nMeshElementorBoneID, int nDamageType)
    {
        // The seven-argument form always passes true for clamping.
        MakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType, true);
    }

    public void MakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed,
            int nMeshElementorBoneID, int nDamageType, boolean bClampDamage)
    {
        float fMultiplier = GetDamageMultiplier( nMeshElementorBoneID );
        float fPhSimMultiplier = GetPhSimDamageMultiplier( nMeshElementorBoneID );

        // The physics impulse is scaled down in three steps: by 0.1 if the pawn was already dead,
        // then by 0.9, then by the body part multiplier. For example, 100 on head bone 4 gives 100
        // × 0.9 × 0.4 = 36 for a live pawn, and 3.6 for a corpse.
        boolean bDeadBeforeDamage = bDead;
        if( bDeadBeforeDamage )
            fPhSimDamage *= 0.1f;

        fPhSimDamage *= 0.9f;
        fPhSimDamage *= fPhSimMultiplier;
        fDamage *= fMultiplier;

        // bDead is read again after Damage, so the blow that kills the pawn takes the death fall
        // path.
        Damage( fDamage, nDamageType );

        // The fall starts only while bDeathFall is false. Blast damage keeps its full speed,
        // vertical part included.
        if( bDead && bUsePhysicsToDeathFall && !bDeathFall )
        {
            if( nDamageType != EnumDamageType._BLAST && nDamageType != EnumDamageType._BLAST_SPECIAL )
            {
                if( nDamageType == EnumDamageType._COLLISION )
                {
                    // A collision flattens the caller's speed vector in place, forces bone 4, and
                    // moves the hit point to that bone's joint.
                    vSpeed.fY = 0.0f;
                    nMeshElementorBoneID = 4;
                    vHitLocation = GetBoneJointPos( (byte)nMeshElementorBoneID );
                }
                else
                {
                    // Every other non-blast hit also has the vertical part of the caller's speed
                    // vector set to zero.
                    fDamage /= 3.0f;
                    vSpeed.fY = 0.0f;
                }
            }

            // The killing hit is always simulated. Hits on a body that was already dead are
            // simulated only when the locale is not 1.
            if( !bDeadBeforeDamage || s_nLocale != 1 )
                Physics.Simulate( this, vHitLocation, vSpeed, fPhSimDamage, nMeshElementorBoneID, false );
        }
    }

    String GetHitFX(){
        return sFXBlood;
    }

    String GetHitFXByLocale(int nLocale){
        // Each call replaces the list of six hit sound names, whatever the locale.
        aDamageSounds = new String[] {"Data/Sounds/player/bhit_flesh-1", "Data/Sounds/player/bhit_flesh-2",
                                      "Data/Sounds/player/bhit_flesh-3", "Data/Sounds/player/HitFleshL_01",
                                      "Data/Sounds/player/HitFleshS_01", "Data/Sounds/player/HitFleshS_02"};
        // Locale 1 returns null, which turns off blood effects in Bleed. Every other value returns
        // the standard blood effect.
        switch( nLocale ) {
            case 1:
                return null;
            default:
                return "FXBlood";
        }
    }

    // Odpalac czesci odciecia
    public boolean CutBodyPart(byte eBone, float fDamage)
    {
        // Subtracts the damage from the part's remaining amount and passes the part to the
        // two-argument overload. It always returns true.
        fCutBodyPartsCurrentDamage [eBone] -= fDamage;

        CutBodyPart( eBone, true );

        return true;
    }
 
    // Sprawdza czy czesc ciala mozna odci¹c.
    protected boolean CanCutBodyPart(byte eBone, float fDamage)
    {
        // Only a dead pawn with cutting enabled can lose parts. A part already at 0 or below
        // returns false without being reduced. For example, bone 5 at 100 hit for 60 drops to 40
        // and gives false, and a second hit of 60 drops it to -20 and gives true.
        if(bCutBodyParts && bDead)
        {
            if(fCutBodyPartsCurrentDamage [eBone] <= 0)
                return false;

            fCutBodyPartsCurrentDamage [eBone] -= fDamage;

            // Bones 0 to 3 are never reported as cuttable, however much damage they take.
            if(eBone != -1 && eBone != 0 && eBone != 1 && eBone != 2 && eBone != 3 && fCutBodyPartsCurrentDamage [eBone] <= 0 )
                return true;  
        }                
        return false;
    }


    // wolane gdy zaliczy³o zderzenie samochod w pawna jako numer bony podajemy -1
    public void OnVehicleCollision(float fDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed){

        // Bone -1 maps to the unknown body part, which gives a physics multiplier of 1. The
        // collision type makes MakeDamage move the hit point to bone 4 if the pawn dies.
        MakeDamage(fDamage, fDamage, Assassin, vHitLocation, vSpeed, -1, EnumDamageType._COLLISION, false);
    }

    public void YouKilledMe(GameObject Victim){
    }
    
    // -----------------------------------------------------------
    // ------------------------- WEAPONS -------------------------
    Weapon GetNextWeapon(byte eWeaponType)
    {        
        Weapon cWeapon = null;

        // A cursor of 0 takes the first weapon of the type through GetNthWeapon, which also moves
        // the cursor to it.
        if(nWeaponInvIndex[eWeaponType] == 0)
        {
            cWeapon = GetNthWeapon(eWeaponType, 1);

            if(cWeapon == null) 
                nWeaponInvIndex[eWeaponType] = 0;
            else // cWeapon != null
                nWeaponInvIndex[eWeaponType] = cWeapon.nInvIndex;
        }
        else // nWeaponInvIndex[eWeaponType] != 0
        {
            // Otherwise the inventory walk starts again at the weapon in hand. If that weapon is
            // not in the inventory, the walk ends at null and the cursor resets.
            cWeapon = (Weapon)cInventory.GetFirstInvObject(0);

            while(cWeapon != null && cWeapon != ActiveWeapon)            
                cWeapon = (Weapon)cInventory.GetNextInvObject();

            while(cWeapon != null)
            {                
                // The match is the first later weapon of the type whose index is not below the
                // cursor and which is not the weapon in hand at the cursor. For type 5 the index
                // must differ from the cursor. For example, with cursor 3 and held weapon 3, the
                // order 1, 3, 4 returns index 4.
                if
                (
                    // interesuje nas broñ która jest w ekwipunku po aktualnie trzymanej broni ...
                    !(cWeapon.nInvIndex < nWeaponInvIndex[eWeaponType]) &&
                    !(cWeapon.nInvIndex == nWeaponInvIndex[eWeaponType] && cWeapon == ActiveWeapon)
                    &&
                    (                        
                        (                                                     
                            (eWeaponType != 5) ||
                            !(cWeapon.nInvIndex == nWeaponInvIndex[eWeaponType])
                        )
                        &&
                        (                            
                            cWeapon.nType == eWeaponType
                        )                                
                    )
                )
                    break;
    
                cWeapon = (Weapon)cInventory.GetNextInvObject();            
            }

            // Reaching the end of the inventory returns null and resets the cursor to 0, so the
            // next call wraps around to the first weapon.
            if(cWeapon == null) 
                nWeaponInvIndex[eWeaponType] = 0;
            else 
                nWeaponInvIndex[eWeaponType] = cWeapon.nInvIndex;
        }        

        return cWeapon;
    }

    Weapon GetNextWeaponFromSlot(byte eWeaponSlot)
    {
        Weapon cWeapon = null;

        // Works like GetNextWeapon but matches by slot and ignores index order. Only the weapon in
        // hand at the cursor index is excluded.
        if(nWeaponSlotIndex[eWeaponSlot] == 0)
        {
            cWeapon = GetNthWeaponFromSlot(eWeaponSlot, 1);
            
            CrashLog("cWeapon:"+cWeapon);

            if(cWeapon == null) 
                nWeaponSlotIndex[eWeaponSlot] = 0;
            else // cWeapon != null
                nWeaponSlotIndex[eWeaponSlot] = cWeapon.nInvIndex;
        }
        else // nWeaponSlotIndex[eWeaponSlot] != 0
        {
            cWeapon = (Weapon) cInventory.GetFirstInvObject(0);

            while(cWeapon != null && cWeapon != ActiveWeapon)
                cWeapon = (Weapon) cInventory.GetNextInvObject();

            while(cWeapon != null)
            {
                if
                (
                    !
                    (
                        // nie pozwalamy, aby zwrocona zostala bron, ktora jest aktualnie trzymana
                        (cWeapon.nInvIndex == nWeaponSlotIndex[eWeaponSlot] && cWeapon == ActiveWeapon)
                    )
                    &&
                    (                        
                        cWeapon.nWeaponSlot == eWeaponSlot
                    )
                )
                    break;

                cWeapon = (Weapon) cInventory.GetNextInvObject();
            }

            if(cWeapon == null) 
                nWeaponSlotIndex[eWeaponSlot] = 0;
            else  
                nWeaponSlotIndex[eWeaponSlot] = cWeapon.nInvIndex;
        }

        return cWeapon;
    }

    // Funkcja zwraca najlepsza bron
    // pawn przekazuje wskazanienie do najlepszej broni lub nul
    Weapon GetBestWeapon() {
        return GetBestWeapon( null );
    }

    /**
     * Weapon types are tried in the order of sm_aBestWeapons. Within each type, the first, second
     * and further weapons are checked until one is found that is not excluded and has loaded or
     * carried ammo. Returns null when no type yields such a weapon.
     */
    Weapon GetBestWeapon(Weapon cExcludeWeapon) {
        Weapon cBestWeapon = null;

        for( int i = 0; i < sm_aBestWeapons.length; i++)
        {
            byte eWeaponType = sm_aBestWeapons[ i ];

            int nCnt = 1;

            do
            {
                // The loop ends either when no nth weapon of the type exists (break) or when an
                // acceptable weapon is found.
                cBestWeapon = FindNthWeapon(eWeaponType, nCnt++);

                if(cBestWeapon == null)
                    break;

                if(cBestWeapon == cExcludeWeapon || GetAllAmmoCount(cBestWeapon) <= 0)
                    cBestWeapon = null;
            }
            while( cBestWeapon == null );

            if( cBestWeapon != null ) {
                return( cBestWeapon );
            }            
        }

        return( cBestWeapon );
    }

    Weapon FindNthWeapon(byte eWeaponType, int n )
    {
        // Counts every weapon of the type, including entries that share an inventory index. An n
        // of 0 or less returns the first match.
        Weapon cWeapon = (Weapon) cInventory.GetFirstInvObject( 0 );

        while( cWeapon != null )
        {
            if( cWeapon.nType == eWeaponType )
                if( --n <= 0 )
                    return( cWeapon );
            cWeapon = (Weapon) cInventory.GetNextInvObject();
        }
        return( null );
    }

    Weapon GetNthWeapon( byte eWeaponType, int n )
    {        
        int i = 0;

        Weapon gun = (Weapon) cInventory.GetFirstInvObject( 0 );

        Weapon prevGun = null;

        while( gun != null )
        {
            // An entry whose index equals that of the item just before it, of any type, is not
            // counted, so consecutive entries with one index count once. The matching weapon also
            // becomes the type cursor.
            if(gun.nType == eWeaponType && !(prevGun != null && gun.nInvIndex == prevGun.nInvIndex)) {
                if( ++i == n )
                {
                    nWeaponInvIndex[ eWeaponType ] = gun.nInvIndex;
                    return( gun );
                }
            }
            prevGun = gun;
            gun = (Weapon) cInventory.GetNextInvObject();
        }
        return ( null );         
    }

    Weapon GetNthWeaponFromSlot( byte eWeaponSlot, int n )
    {
        int i = 0;
        
        Weapon gun = (Weapon) cInventory.GetFirstInvObject( 0 );
        Weapon prevGun = null;

        while( gun != null )
        {
            // Same counting rule as GetNthWeapon, applied to slots and moving the slot cursor.
            if(gun.nWeaponSlot == eWeaponSlot && !(prevGun!=null && gun.nInvIndex == prevGun.nInvIndex)) {
                if(++i == n)
                {
                    nWeaponSlotIndex[ eWeaponSlot ] = gun.nInvIndex;
                    return( gun );
                }
            }
            prevGun = gun;
            gun = (Weapon) cInventory.GetNextInvObject();
        }

        return( null );
    }

    // uzywanie broni - podajemy nazwe brai a nie obiekt
    void UseWeapon( String sWeaponName )
    {
        // Names are compared by their text. An empty name means putting the weapon away.
        if( !"".equals( sWeaponName ) )
        {
            // Takes the first weapon whose name matches, with null matching only a null name. When
            // nothing matches, the held weapon stays unchanged.
            java.util.Vector guns = cInventory.GetInvObjects( 0 );
            
            for( int i = 0; i < guns.size(); i++ )
            {
                if( sWeaponName == null ? ( (Weapon)(guns.elementAt( i ))).sName == null : sWeaponName.equals( ( (Weapon)(guns.elementAt( i ))).sName ) )
                {
                    UseWeapon( (Weapon)(guns.elementAt( i ))  );
                    return;
                }
            }
        }
        else
        {
            // The empty name unequips the current weapon through the object overload.
            UseWeapon( (Weapon)null );
        }
    }

    void ChangeWeapon( Weapon weapon){
    }

    // uzywanie broni - podajemy obiekt broni
    void UseWeapon(Weapon weapon)
    {        
        // Forced parameters on the incoming weapon are reset before it is taken up.
        if(weapon != null)
        {
            // zapisuje zeby po wziciu weapon nie wal³ do post
            weapon.ResetForcedParams();
        }
        // The old weapon has its cloaking turned off. If the pawn owns it, it goes to inventory
        // state 1 and loses flag 256; otherwise it goes to state 0.
        if (ActiveWeapon!=null)
        {
            if(ActiveWeapon instanceof WeaponBullet)
            ActiveWeapon.ResetForcedParams();
            if (m_bCloaking)
                ActiveWeapon.SetCloaking(false);

            if(ActiveWeapon.Owner==this)
            {
                ActiveWeapon.ChangeInvState(this, 1 );
                ActiveWeapon.ClearFlag(256);
            }
            else
            {
                ActiveWeapon.ChangeInvState(this, 0 );
            }

        }
        // When both weapons exist, the previous weapon changes only if their inventory indices
        // differ. Otherwise the old weapon, which may be null, becomes the previous one.
        if (ActiveWeapon!=null && weapon!=null)
        {
            if(weapon.nInvIndex!=ActiveWeapon.nInvIndex)
                PreviousActiveWeapon = ActiveWeapon;
        }
        else
        {
            PreviousActiveWeapon = ActiveWeapon;
        }

        // Only a weapon owned by this pawn becomes active: it gets state 2, flag 256, the pawn's
        // cloaking and a network id. Anything else leaves the pawn empty-handed and is logged.
        if(weapon!=null && weapon.Owner == this)
        {
            weapon.ChangeInvState(this, 2 );
            ActiveWeapon = weapon;
            if (m_bCloaking)
            {
                ActiveWeapon.SetCloaking(m_bCloaking);
            }            
            nActiveWeaponId = weapon.GetNetId();
            ActiveWeapon.SetFlag(256);
            
        }
        else
        {
            ActiveWeapon = null;
            nActiveWeaponId = -1;
            if(weapon != null)
                LogD("ERROR: "+this+" Bron "+weapon+" ma ownera "+weapon.Owner+" zatem nie moze byc ActiveWeapon!"+"\n"); 

        }                      

        // Every change ends with recounting nTotalAmmo for the new weapon.
        WeaponUsed();
    }    

    void WeaponUsed()
    {
        CountAmmo();
    }

    void WeaponThrown(){
        CountAmmo();
    }

    void WeaponThrowAway()
        {
            LogD("\n");

        // Cloaking is turned off on the held weapon, and ammo is recounted through WeaponThrown.
        // ActiveWeapon itself is left as it is here.
        if(ActiveWeapon == null)
            LogD("Cannot throw away NULL weapon\n");

        else
        {
            if (m_bCloaking)
                ActiveWeapon.SetCloaking(false);
        }                        
        WeaponThrown();
    }    

    void WeaponGrenadeThrown(){
    }

    /**
     * The weapon leaves the inventory first, so it can't be chosen as its own replacement. A held
     * weapon is replaced by another item with the same inventory index, then by the previous
     * weapon if it is still in the inventory, then by the best weapon. The replacement may be
     * null.
     */
    void WeaponAnnihilate( Weapon cToAnnihilate){
        if(cToAnnihilate != null)
        {
            // tracimy przedmiot...
            cInventory.RemoveInvObject( cToAnnihilate );
             
            // jesli to co trzymalismy...
            if(cToAnnihilate == ActiveWeapon)
            {
                // to chwytamy w to co mamy w tej samej sloty
                Weapon newWpn = (Weapon)cInventory.GetSpecificInvObject(cToAnnihilate.nInvIndex);
                // a jesli nie mamy takiego... to to co by³o poprzednie
                // a jesli nie bylo poprzednie i nie mamy w tej samej sloty, to najlepszy w innych slotach
                if(newWpn == null)
                {
                    if(PreviousActiveWeapon != null && cInventory.GetIndex(PreviousActiveWeapon) != -1)
                    {
                        newWpn = PreviousActiveWeapon;
                    }
                    else
                    {
                        newWpn = GetBestWeapon();
                    }
                }
                // i chwytamy w to co wygrzebalismy powyzej
                UseWeapon(newWpn);
                PreviousActiveWeapon = null;  
            }
            // kolejno usuwamy dany przedmiot
            cToAnnihilate.CallMethodIn("delete", 0);
        }        
    }

    
    void ExecuteFXBarrel(String sFXName)
    {
        // Needs both an effect name and a held weapon. The beam effect also plays when the
        // weapon's flag asks for it.
        if (sFXName==null)
            return;
        if (ActiveWeapon==null)
            return;

        ExecuteFX(ActiveWeapon, sFXName, ActiveWeapon.vBarrelElementPos);

        if (ActiveWeapon.m_bShowFXBeam)
            ActiveWeapon.ExecuteFX(ActiveWeapon,"WeaponBeam",ActiveWeapon.vBarrelElementPos);
    }

    Vector GetBarrelPos(){    
        return( Vector.Zero );
    }
    
    public Vector GetFireOrigin(){
        
        // Weapon type 5 fires from bone joint 13, other weapons from element 5, and an unarmed
        // pawn from bone joint 2.
        if(ActiveWeapon != null)
            if(ActiveWeapon.nType == 5)
                return( GetBoneJointPos( (byte)13 ) );
            else
                return( GetElementPos( 5 ) );
        else
            return( GetBoneJointPos( (byte)2 ) );
    }
        

    int nTotalAmmo = 0;

    void CountAmmo() {
        // Counts only the carried reserve for the held weapon, not the rounds already loaded, and
        // gives 0 when no weapon is held.
        nTotalAmmo = GetAmmoCount(ActiveWeapon);
    }

    /**
     * Adds nCount over every ammo item whose type matches the weapon's bullet type. For example,
     * packs of 30 and 15 give 45.
     */
    public int GetAmmoCount(Weapon cWeapon) 
    {
        int nCountAmmo = 0;

        if(cWeapon != null) {

           
            java.util.Vector ammoVec = cInventory.GetInvObjects(1);



            for( int i = 0; i < ammoVec.size(); i++ ) 
            {
                if( ( (Ammo)(ammoVec.elementAt( i ))).eAmmoType == cWeapon.eBulletType)                    
                    nCountAmmo += ( (Ammo)(ammoVec.elementAt( i ))).nCount;
            }
            
        
            return nCountAmmo;
        }
        else {
            return nCountAmmo;
        }
    }

    public int GetAmmoCount(int nAmmoType) 
    {
        int nCountAmmo = 0;

      
        java.util.Vector ammoVec = cInventory.GetInvObjects(1);
        
        for( int i = 0; i < ammoVec.size(); i++ ) {
            if( ( (Ammo)(ammoVec.elementAt( i ))).eAmmoType == nAmmoType) {
                nCountAmmo += ( (Ammo)(ammoVec.elementAt( i ))).nCount;
            }
        }
        
        return nCountAmmo;
    }

    int GetAllAmmoCount(Weapon cWeapon) {
        // Loaded plus carried ammo. The weapon must not be null.
        return cWeapon.nAmmo + GetAmmoCount(cWeapon);
    }

    boolean IsAmmoAvailable() {
        if(nTotalAmmo>0)
            return true;
        return false;
    }
    
    boolean WeaponReload()
    {
        if(ActiveWeapon == null)
            return false;

        // Roles below 4 report success without touching ammo or the weapon.
        if(Role < 4)
            return true;

        java.util.Vector ammoVec = cInventory.GetInvObjects( 1 );
        Ammo ammo;
        // Rounds needed to fill the magazine, limited to 1 for single-bullet reloads. For example,
        // capacity 30 with 10 loaded needs 20.
        int need = ( ActiveWeapon.nCapacity - ActiveWeapon.nAmmo );
        
        if( ActiveWeapon.bSingleBulletReload )
            if( need > 1 )
                need = 1;
        
        // Packs are used in inventory order. An emptied pack is removed, detached and reported to
        // clients, then deleted unless it was created during loading. Otherwise the pack only
        // shrinks: with packs of 15 and 30, the first is removed and the second drops to 25.
        for( int i = 0; i < ammoVec.size() && need > 0; i++ ) {
            ammo = (Ammo)(ammoVec.elementAt( i ));
            if( ammo.eAmmoType == ActiveWeapon.eBulletType) {
                if( ammo.nCount <= need )
                {
                    need -= ammo.nCount;
                    cInventory.RemoveInvObject( ammo );
                    ammo.DetachFromParent();
                    ammo.MsgSendClientState();
                    if (!ammo.IsCreatedDuringLoading())
                    {
                        ammo.delete();
                    }
                }
                else
                {                
                    ammo.nCount -= need;
                    need=0;
                }
            }
        }

        // Capacity minus the unfilled need equals the loaded rounds plus those taken, which is 30
        // in the example. For single-bullet reload the value is the loaded count plus one.
        int availableAmmo = ActiveWeapon.nCapacity - need;

        if(ActiveWeapon.bSingleBulletReload)
            availableAmmo = ActiveWeapon.nAmmo + 1;

        // Fails only when this count is 0, which means an empty magazine and no matching ammo.
        if(availableAmmo > 0)
        {
            ActiveWeapon.Reload(availableAmmo);        
            nTotalAmmo -= availableAmmo;
            return true;
        }
        else
        {
            return false;
        }
    }


    void MessageWeapon(int nState){
    }

    // ---------------------------------------------------------------
    // ---------------------------------------------------------------
    // przekazanie do gracza punktu w swiecie do ktorego ma wyciagnac glowe

    public Vector GetPointToLookAt(int nPoint){
        // Point 0 is bone joint 2 and point 1 is bone joint 5. Any other value returns null.
        switch( nPoint ) {
            case 0: // optical scope
                return GetBoneJointPos( (byte)2 );
            case 1: // hip scope
                return GetBoneJointPos( (byte)5 );
        }
        return null;
    }

    // pozycja wyciagniecia glowy z lupy
    Vector GetSniperCameraPos(){                    
        // Needs a held weapon.
        return ActiveWeapon.GetPosition();
    }

    // -----------------------------------------------------------
    // ------------------------ INVENTORY -------------------------
    public Inventory GetInventory(){
        return cInventory;
    }

    // -----------------------------------------------------------
    // ------------------------- THROWING --------------------------

    float fThrowDist = 50;

    /**
     * Aims fThrowDist ahead of a point 100 units above the pawn. The final height comes from the
     * terrain under that point plus 7.5. For example, a pawn at the origin facing +Z gives (0,
     * terrain(0,50) + 7.5, 50). The trace results do not change the point that is returned.
     */
    public Vector ComputeDroppingPosition(){
        Vector pos, pos2, dir;
        Collision col;
        pos = GetPosition();
        pos.fY += 100.0f;
        pos2 = new Vector( pos );
        dir = GetForwardVector();
        dir.Mul( fThrowDist );       
        pos2.Add( dir );
        col = TraceObjectsExclude( pos, pos2, this );
        pos = new Vector( pos2 );
        pos2.fY = TerrainHeight( pos2.fX, pos2.fZ );
        col = TraceObjectsExclude( pos, pos2, this );
        pos2.fY += 7.5f;
        return pos2;
    }
    
    /**
     * Takes the forward vector scaled by fPhDropForward, replaces its Y with fPhDropVSpeed (130
     * units up) and adds the pawn position. Then it shifts sideways along the right vector by
     * RandomFloat(100) minus 50.
     */
    Vector ComputePhysicsDropPosition(){
        Vector vDir,vRight;
        vDir = GetForwardVector();
        vRight = GetRightVector();
        vDir.Mul( fPhDropForward );
        vDir.fY = fPhDropVSpeed;
        vDir.Add( GetPosition() );
        vDir.Add( vRight.Mul2( -50.0f + RandomFloat( 100.0f ) ) );
        return vDir;
    }

    /**
     * Each horizontal component is jittered by 0.9 plus RandomFloat(0.2) and then scaled by
     * fPhDropHSpeed times RandomFloat(1,2). Y is set to fPhDropVSpeed, and the whole vector is
     * multiplied by 0.001. For example, forward (0,0,1) with jitter 1 and factor 1.5 gives (0,
     * 0.13, 0.105).
     */
    Vector ComputePhysicsDropSpeed(){
        Vector vDir;
        vDir = GetForwardVector();
        vDir.fX *= ( 0.9f + RandomFloat( 0.2f ) );
        vDir.fZ *= ( 0.9f + RandomFloat( 0.2f ) );
        vDir.Mul( fPhDropHSpeed * RandomFloat( 1.0f, 2.0f ) );
        vDir.fY = fPhDropVSpeed;
        return vDir.Mul2( 0.001f );
    }

    // -----------------------------------------------------------
    // ------------------------- DAMAGE ----------------------------

    int GetBodyPartFromBone(int eBone){
        // Bones 0 to 3 are torso, 4 and 5 head, 6 to 13 arm, and 14, 15 and 18 to 21 leg. Bones
        // 16, 17 and any other value are unknown.
        switch(eBone) {
            case 0:
            case 1:
            case 2:
            case 3:
                return BODY_PART_TORSO;

            case 4:
            case 5:
                return BODY_PART_HEAD;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return BODY_PART_ARM;

            case 14:
            case 15:
            case 18:
            case 19:
            case 20:
            case 21:
                return BODY_PART_LEG;

        }
        return BODY_PART_UNKNOWN;
    }
    
    float GetDamageMultiplier(int nBone) {
        // Every bone gets 1 in this class, so MakeDamage leaves health damage unscaled.
        return 1.0f;
    }

    boolean bLowerPhDamage = true;

    float GetPhSimDamageMultiplier( int nBone )
    {
        // For example, bone 10 maps to the arm, which gives 0.4 while bLowerPhDamage is true. Bone
        // -1 gives 1.
        int iBodyPart = GetBodyPartFromBone( nBone );

        switch( iBodyPart ) {
            case BODY_PART_UNKNOWN:
                return 1.0f;

            default:
                return ( bLowerPhDamage ? aPhSimDamageMultipliers[ iBodyPart ] : 1.0f );
        }

    }

    // -----------------------------------------------------------
    // ---------------------------- USING ------------------------

    void Execute( Actor executor ) {
        super.Execute( executor );
    }

    public boolean IsActive( ControlObject Activator ) {
        // Only a dead pawn, with health 0 or below, whose body search is allowed can be activated.
        if( fHealth > 0 )
            return false;
        if( bNoBodySearch ) {
            return false;
        }
        return true;
    }

    String GetTip(){
        return "";
    }
    
    SeatInfo m_cSeatToGetInOut = null;
    // obsluga przekazywana od ControlObjecta do wsiadacza do tego majdanu
    void ActionGetIn(SeatInfo seatInfo ){
        // Store info about seat to get in/out.
        m_cSeatToGetInOut = seatInfo;
        // Process GetIn operation.
        ActionGetInDo();
    }

    //------------------------------
    // ActionGetInDo - Process GetIn operation.
    //------------------------------
    void ActionGetInDo(){
        // Uses the seat stored by ActionGetIn.
        GetIn( m_cSeatToGetInOut );
    }


    void GetIn( SeatInfo seatInfo ){

        // The pawn occupies and attaches to the seat. A failed attach is only logged. Speed and
        // physics are then turned off so the pawn rides with the seat.
        cSeatInfo = seatInfo;

        cSeatInfo.Occupy( this );

        if(!cSeatInfo.AttachOccupant())
            CrashLog("[Pawn.GetIn] ERROR attaching to seat!\n");

        SetSpeed( new Vector( 0,0,0 ) );

        SetPhysicsActive( false );

        // An AI human on a cannon whose crew is not rendered is hidden. GetOut shows it again
        // under the same condition.
        if( cSeatInfo.m_ObjectToOccupy instanceof StationaryCannon && ( this instanceof NewAIHuman ) ){
            StationaryCannon cCannon = ( StationaryCannon ) cSeatInfo.m_ObjectToOccupy;
            // Jesli armata ma wyrenderowan¹ za³ogê to jej nie blokujemy.
            if( !cCannon.bVisibleCrew )
                EnableRendering( false );
        }
    }
    
 
    //------------------------------
    // ActionGetOut - Process GetOut operation.
    //------------------------------
    void ActionGetOut(){
        ActionGetOutDo();
    }

    void ActionGetOutDo(){
        GetOut();
    }


 
    boolean GetOut() {
        
        // Needs a seat and the seat's permission to leave. Either failure is logged and returns
        // false.
        if(cSeatInfo == null)
        {
            CrashLog("Pawn.GetOut(): cSeatInfo == null\n");
            return false;
        }

        if(!SeatInfoCanGetOut())
        {
            CrashLog("Pawn.GetOut(): !cSeatInfo.CanGetOut()\n");
            return false;
        }




        if( cSeatInfo.m_ObjectToOccupy instanceof StationaryCannon && ( this instanceof NewAIHuman ) ){
            StationaryCannon cCannon = ( StationaryCannon ) cSeatInfo.m_ObjectToOccupy;
            // Jesli armata ma wyrenderowan¹ za³ogê to jej nie blokujemy.
            if( !cCannon.bVisibleCrew )
                EnableRendering( true );
        }

        // Occupation and reservation are both released before the pawn is detached in world space
        // and its physics is turned back on.
        cSeatInfo.Occupy( null );
        cSeatInfo.Reserve( null );

        DetachFromParentAndKeepWorldPos();
        SetPhysicsActive( true );
        return true;
    }

    boolean SeatInfoCanGetOut() {
        return( cSeatInfo.CanGetOut() );
    }
  
    SeatInfo GetSeat() {
        return( cSeatInfo );
    }

    void PrepareToGetIn( SeatInfo seat ){
    }


    void CheckVehicle() {
        // Traces from 50 units above to 50 units below the pawn. Standing on a vehicle without
        // sitting in it attaches the pawn to that vehicle. Otherwise a pawn parented to a vehicle,
        // but not seated in it, is detached.
        Vector vPos = GetPosition();
        Vector vStart = new Vector( vPos );
        Vector vEnd = new Vector( vPos );
        vStart.fY += 50.0f;
        vEnd.fY -= 50.0f;        
        Collision colObj = TraceObjectsExclude( vStart, vEnd, this );

        if( colObj != null && colObj.Obstacle instanceof Vehicle )
        {            
            Vehicle vehicle = ( (Vehicle) colObj.Obstacle );
            if( vehicle.GetSeatOccupiedBy( this ) != null )
                return;
            AttachAsChildToAndKeepWorldPos( colObj.Obstacle );
        }
        else
        {
            if( GetParent() != null && GetParent() instanceof Vehicle)
            {
                Vehicle vehicle = ((Vehicle) GetParent() );
                if( vehicle.GetSeatOccupiedBy( this ) != null )
                    return;                
                DetachFromParentAndKeepWorldPos();
            }
        }
    }

    Vector GetCarPosition()
    {
        // Without a seat, the error is logged and the pawn's own position is returned.
        if( cSeatInfo != null )
            return cSeatInfo.GetOccupiedObject().GetPosition();
        else
        {
            CrashLog( "[Pawn::GetCarPosition] cVehicle == null" );
            return GetPosition();
        }
    }

    void GetCarRenderPosition(Vector vPos, Vector vDir, Vector vRight )
    {
        if( cSeatInfo != null )
            cSeatInfo.GetOccupiedObject().GetRenderPosition( vPos,vDir,vRight );
        else
        {
            CrashLog( "[Pawn::GetCarPosition] cVehicle == null" );
            GetRenderPosition( vPos,vDir,vRight );
        }
    }

    void VehicleCrashed(){
    }

    //funkcja sprawdzaj¹ca czy dany pawn jest pod wod¹
    boolean IsUnderWater() {
        // Traces 200 units up from bone joint 2. Water surface above that point means the pawn is
        // underwater.
        Vector vStart = GetBoneJointPos( (byte)2 );
        Vector vEnd = new Vector( vStart );
        vEnd.Add( new Vector( 0, 200, 0 ) );
        Collision stCollObject = TraceObjectsExclude( vStart, vEnd, this );
        if( stCollObject != null && stCollObject.Obstacle instanceof WaterSurface) {
            return true;
        }
        return false;
    }

    void SetCloaking(boolean bOn)
    {
        // Acts only on a change, and passes the new state on to the held weapon.
        if(m_bCloaking != bOn) 
        {
            super.SetCloaking(bOn);

            if(ActiveWeapon != null)
            {
                ActiveWeapon.SetCloaking(bOn);
            }
        }
    }

    void PutWeaponInHands(Weapon weapon)
    {
        UseWeapon(weapon);
    }

    Weapon cLastAddedWeapon = null;

    void WeaponAddedToInventory(Weapon weapon) {

        cLastAddedWeapon = weapon;
        // Equipping is deferred through a zero-delay call, and only the last weapon added before
        // that call runs is used.
        CallMethodIn( "PutLastAddedWeaponInHands", 0.0f );
    }

    void PutLastAddedWeaponInHands() {
        // Cancels any further pending call, then equips the weapon unless it is already in hand.
        DisableCallMethod( "PutLastAddedWeaponInHands" );
        if( cLastAddedWeapon != null  && cLastAddedWeapon != ActiveWeapon)
        {
            UseWeapon( cLastAddedWeapon );
        }
    }

    // -----------------------------------------------------------
    // ------------------------- OTHERS --------------------------

     
    public void Die(){
        super.Die();

        // The inventory is told about the death after the base death handling has run.
        if(cInventory != null)
            cInventory.OwnerDied();
    }

    // funkcje z interfejsu ipar_StepsNoise

    public void SetStepsNoiseRange(int iMotionState, float fNoiseRange) {
        // Indices at or beyond the array length are ignored.
        if( aStepVirtualNoise != null && aStepVirtualNoise.length > iMotionState )
            aStepVirtualNoise[iMotionState] = fNoiseRange;
    }

    final static float fMaxStepSoundDist  = 4000.0f;
    /**
     * Square of fMaxStepSoundDist (4000 × 4000), so the distance check needs no square root.
     */
    final static float fMaxStepSoundDist2 = 16000000.0f;

    float   fStepSoundMin = 500.0f;
    float fStepSoundMax = 4000.0f;

    int m_nLastPlayedStepSound = 0;

    /**
     * Priority order of weapon types used by GetBestWeapon.
     */
    static byte[] sm_aBestWeapons = { 4, 2, 1, 5, 4, 0 };

    Weapon ActiveWeaponSG = null;
    Weapon PreviousActiveWeaponSG = null;

    /**
     * Tried in order by InitDeathCameraEyeDummy, and the first element that exists on the mesh
     * counts.
     */
    static String[] sm_aEyeElements = { "Lip_eye_R.Target", "Bip01 Head", "Bip01" };

    void PlayStepSound(MotionState mot, int nMaterial){

        ChromeModule module = ( ChromeModule )GetModule();

        // In single player, a non-player pawn plays steps only within 4000 units of the camera,
        // using a range of 50 to 4000. Everyone else uses fStepSoundMin and fStepSoundMax.
        if( !( this instanceof Player ) && module instanceof ChromeModuleSingle ) {
            Camera cam = module.GetActiveViewCamera();
            float fDist2 = GetDistance2To( cam.GetPositionVolatile() );
            if( fDist2 < fMaxStepSoundDist2 ) {
                PlayStepSound( mot, nMaterial, 50.0f, fMaxStepSoundDist );
            }
        }
        else {
            PlayStepSound( mot, nMaterial, fStepSoundMin, fStepSoundMax );
        }
    }

    void PlayStepSound(MotionState mot, int nMaterial, float fMinDist, float fMaxDist){

        ChromeModule module = (ChromeModule)GetModule();

        int nMotionStepType = 0;
        // A sprinting player starts with type 4. Speed 3 then gives 5, speed 2 gives 1, and
        // otherwise being in water gives 3, overriding the sprint. For example, a sprint at speed
        // 1 on land stays 4.
        if( this instanceof Player && ((Player)this).m_bIsSprintActive )
        {
            nMotionStepType = 4;
        }
        if (mot.iSpeed == 3)
        {
            nMotionStepType = 5;
        }    
        else if (mot.iSpeed == 2)
        {
            nMotionStepType = 1;
        }
        else if (bInWater)
        {
            nMotionStepType = 3;
        }

        // Material 9 always uses type 0.
        if (nMaterial == 9)           
            nMotionStepType = 0;
        if( nMotionStepType != -1 )
        {
            String sStepSound = module.GetStepSound( nMaterial, nMotionStepType, this );
            if( sStepSound != null )
            {
                AttachOneShotSound( sStepSound, fMinDist, fMaxDist );
            }    
        }
    }

    //---------------------------------------------
    // zdarzenie gdy obiekt bedzie sie ladowal ze sg
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[Pawn.SGLoadChunk]\n");

        // Fields are read only if the chunk id is 1106, and in exactly the order SGSaveChunk
        // writes them. The chunk is deleted either way.
        FileChunk cFC = LoadChunk( cParentFC );

        if(cFC.GetID() == 0x00000452 /*1106*/)
        {
            super.SGLoadChunk( cFC );

            bUsePhysicsToDeathFall = cFC.LoadBool();

            // Weapon references are only stored here. SGUpdate applies them after every object has
            // been loaded.
            ActiveWeaponSG = (Weapon) GameObject.cSG.LoadObjectRef( cFC );
            PreviousActiveWeaponSG = (Weapon) GameObject.cSG.LoadObjectRef( cFC );
            cSeatInfo = (SeatInfo) GameObject.cSG.LoadObjectRef( cFC );

            bIsCorpseActive = cFC.LoadBool();

            // This value is static, so the pawn loaded last decides it for all pawns.
            bSinkingDisabled = cFC.LoadBool();
            bSinking = cFC.LoadBool();
            bInWater = cFC.LoadBool();
            bUnderWater = cFC.LoadBool();

            boolean bIsInventory = cFC.LoadBool();

            // When the save holds inventory data, a missing inventory is created first so that the
            // data can be read into it.
            if( bIsInventory )
            {
                if( cInventory == null ) {
                    CrashLog( "Creating inventory for <" + getClass().getName() + "> nID=" + GetUniqueID() + "\n" );
                    InitInventory();
                }

                cInventory.SGLoadChunk( cFC );
            }

            m_bPawnInBuilding = cFC.LoadBool();
        }
        cFC.delete();
    }
    //---------------------------------------------
    // zdarzenie gdy obiekt bedzie sie ze sg zapisywal
    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[Pawn.SGSaveChunk]\n");

        // The chunk id and the order of the writes must match SGLoadChunk.
        FileChunk cFC = NewChunk( 0x00000452/*1106*/, cFCParent );

        super.SGSaveChunk( cFC );

        cFC.SaveBool( bUsePhysicsToDeathFall ); 
        
        // \todo Czy zapisujemy s³oty i indeksy w slotach

        GameObject.cSG.SaveObjectRef( cFC, ActiveWeapon );

        // A previous weapon that was deleted in the engine is saved as a null reference.
        if( PreviousActiveWeapon == null || PreviousActiveWeapon.bDeletedInEngine ) {
            GameObject.cSG.SaveObjectRef( cFC, null );
        }
        else {
            GameObject.cSG.SaveObjectRef( cFC, PreviousActiveWeapon );
        }

        GameObject.cSG.SaveObjectRef( cFC, cSeatInfo );

        
        cFC.SaveBool( bIsCorpseActive );

        cFC.SaveBool( bSinkingDisabled );
        cFC.SaveBool( bSinking );
        cFC.SaveBool( bInWater );
        cFC.SaveBool( bUnderWater );

        
        // The presence flag tells the loader whether inventory data follows.
        cFC.SaveBool( cInventory != null );
        
        if( cInventory == null )
            CrashLog( "ERROR! Object <" + GetName() + ":" + GetUniqueID() + "> has no cInventory\n" );
        else    
            cInventory.SGSaveChunk( cFC );

        cFC.SaveBool( m_bPawnInBuilding );
            
        cFC.delete();
    }
    //---------------------------------------------
    // wywolywane po tym jak wszystko zostalo doladowane
    public void SGUpdate()
    {
        FileChunk.Log("[Pawn.SGUpdate]\n");

        //TODO - naprawic dookoœ³adnie 
        if(ActiveWeapon != null && ActiveWeapon.Owner != this)
            ActiveWeapon = null;

        if( m_cDeathCameraEyeDummy != null )
            m_cDeathCameraEyeDummy.DeactivateOnModuleAlways();
        
        // The saved weapon is taken up through UseWeapon. Its renderability is read before that
        // call and, if it was off, switched off again afterwards.
        if(ActiveWeaponSG != ActiveWeapon)
        {
            boolean bEnableRendering = false;

            if(ActiveWeaponSG != null)
                bEnableRendering = ActiveWeaponSG.IsRenderable();

            UseWeapon( ActiveWeaponSG );

            if(ActiveWeaponSG != null)
            {
                // TODO ! Drastyczny hack ! usunac, jak najszybciej
                ActiveWeaponSG.Owner = this;

                if(!bEnableRendering)
                ActiveWeaponSG.EnableRendering( false );
            }
        }

        // Restores the previous weapon from the loaded reference.
        PreviousActiveWeapon = PreviousActiveWeaponSG;

        super.SGUpdate();
    }

    boolean CanBeShowOnMoveDetector()
    {
        // Only a living pawn with the detector flag set shows up.
        if(bShowOnMoveDetector && !bDead)
        {
            return true;
        }
        return false;
    }



    boolean InitDeathCameraEyeDummy() {

        // Creates a hidden dummy mesh and registers both objects in the interaction map, with
        // interaction between the pawn and its dummy turned off.
        m_cDeathCameraEyeDummy = (ControlObject)CreateObject("MeshObject");
        ((MeshObject)m_cDeathCameraEyeDummy).LoadMesh("Data/Meshes/player/PlayerCameraBox.3DA");
        m_cDeathCameraEyeDummy.DeactivateOnModule();
        ((MeshObject)m_cDeathCameraEyeDummy).EnableRendering(false);        
        m_cDeathCameraEyeDummy.RegisterInInteractionMap();
        RegisterInInteractionMap();
        SetInteraction(m_cDeathCameraEyeDummy, false);
        m_cDeathCameraEyeDummy.SetFlag(1);
        m_cDeathCameraEyeDummy.ClearFlag(8232);
     
        int nEyeId = -1;
        // Stops at the first eye element that exists. When one is found, the dummy takes the
        // pawn's forward direction and the method returns true.
        for( int i = 0; i < sm_aEyeElements.length; i++ )
        {
            nEyeId = GetElementID( sm_aEyeElements[ i ] );
            if( nEyeId != -1 )
               break;
        }

        if( nEyeId > -1 )
            m_cDeathCameraEyeDummy.SetDir( GetForwardVector() );

        if( nEyeId > -1 )
            return true;
        else
            return false;       
    }

    // TODO ?!?!?! nie wiem czy to nie bedzie zabierane meshowi - bo nie powinno byc
    void GetEyePos( Vector vPos ) {
        // Without the dummy, the error is logged and the pawn's own position is used.
        if( m_cDeathCameraEyeDummy != null )
            m_cDeathCameraEyeDummy.GetPosition( vPos );
        else
        {
            Tools.CrashLogError( "GetEyePos uzyte bez zainicjowania m_cDeathCameraEyeDummy" );
            GetPosition( vPos );
        }
    }

    void GetEyeForwardVector( Vector vDir ) {
        // Without the dummy, the error is logged and the pawn's own forward vector is used.
        if( m_cDeathCameraEyeDummy != null )        
            m_cDeathCameraEyeDummy.GetForwardVector( vDir );
        else
        {
            Tools.CrashLogError( "GetEyeForwardVector uzyte bez zainicjowania m_cDeathCameraEyeDummy" );
            GetForwardVector( vDir );
        }        
    }
}
