/**
 * Pawn with gravity physics, a MotionState, and per-mode speed and acceleration tables; its inner
 * PlayerState base class tracks state changes by class name. Each PlayerState.OnEnter moves
 * sCurrentState into sLastState and stores the class name with the outer-class prefix removed.
 * SetLastOtherState goes back to the last different state, falling back to FreehandState. A set of
 * flags can block repeated bouncing between states through SetLastOtherState. Motion, mass, aim
 * angle, state names and speed are saved and loaded in one chunk with ID 1120, in the same order
 * in both directions.
 */
public class PawnAnimated extends Pawn
{
    BaseAnimations CharacterAnims = null;

    int nGravityPhysics = 9;
    public MotionState motion = null, oldMotion = null;
    public Vector vSpeed = new Vector(0, 0, 0);

    /**
     * The four tables have seven entries each and share one index, and entry 0 is zero in all of
     * them.
     */
    float aMotionVelocity[] = {0,  225, 110, 225, 400,  600,  170};	// speed
    float aMotionVelocityBack[] = {0,  100, 50, 150, 315,  475,  100};	// speed
    float aStrafeVelocity[] = {0,  125, 110, 225, 250, 525,   50};	// speed
    float aMotionAcceleration[] = {0,   50, 200, 600, 2000, 2500,  800};	// acceleration

    float fMass = 115.0f;

    public void OnCreate()
    {
        LogLine("[PlayerAnimated.OnCreate]");
        super.OnCreate();
        motion = new MotionState();
        oldMotion = motion;
        SetFlag(65536);
        SetPhysicsType(nGravityPhysics);
        SetMaxFallSpeed(new Vector(0.0f, -65000.0f, 0.0f));
        SetMass(fMass);
        CharacterAnims = new BaseAnimations(this, "", "Spine", "Spine1", null);
        CharacterAnims.Play(BaseAnimations.A_NONE);
    }
    float fAimAngleY = 0.0f;

    /**
     * These hold short state names (with the outer-class prefix removed) and start as the text
     * "null".
     */
    protected String sLastOtherState = new String("null"), sLastState = new String("null"), sCurrentState = new String("null");
    public int nCurrentState = -1;
    /**
     * While this stays true, SetLastOtherState never takes the circular-change branch.
     */
    boolean m_bAllowCircularSetLastOtherState = true;
    boolean m_bLastStateChangedBySetLastOtherState = false;
    boolean m_bIsStateChangingBySetLastOtherState = false;

    public class PlayerState extends State
    {
        public boolean CanMove()
        {
            return true;
        }

        /**
         * Example: from state Walk, entering Run sets sLastState to Walk and, because Run differs
         * from Walk, sets sLastOtherState to Walk; entering Walk again while in Walk leaves
         * sLastOtherState unchanged.
         */
        public void OnEnter()
        {
            sLastState = sCurrentState;
            sCurrentState = getClass().getName();
            if( sCurrentState.substring(sCurrentState.indexOf('$') + 1).compareTo(sLastState) != 0 )
            {
                sLastOtherState = sLastState;
            }
            // strip the outer class prefix
            int nDolar = sCurrentState.indexOf('$');
            sCurrentState = sCurrentState.substring(nDolar + 1);

            // Records whether this entry came through SetLastOtherState, then clears the
            // in-progress flag for the next change.
            m_bLastStateChangedBySetLastOtherState = m_bIsStateChangingBySetLastOtherState;
            m_bIsStateChangingBySetLastOtherState  = false;
        }

        /**
         * Falls back to FreehandState when circular changes are disallowed and the last change
         * already came from here, or when the last other state is the current one.
         */
        void SetLastOtherState()
        {
            if (m_bLastStateChangedBySetLastOtherState && !m_bAllowCircularSetLastOtherState)
            {
                CrashLog("ERROR: CircularChangeState  sCurrentState: " + sCurrentState + " sLastOtherState: " + sLastOtherState + " !!!, Setting FreehandState\n");
                PawnAnimated.this.SetState("FreehandState");
            }
            else
            {
                if (sCurrentState.compareTo(sLastOtherState) != 0)
                {
                    // The flag is true only for the duration of this SetState call; OnEnter copies
                    // it into m_bLastStateChangedBySetLastOtherState.
                    m_bIsStateChangingBySetLastOtherState = true;
                    PawnAnimated.this.SetState(sLastOtherState);
                    m_bIsStateChangingBySetLastOtherState = false;
                }
                else
                    PawnAnimated.this.SetState("FreehandState");
            }
        }

        /**
         * Clearing the flag here limits the circular-change check to a SetLastOtherState made
         * before the next SGUpdate.
         */
        public void SGUpdate()
        {
            FileChunk.Log("[PawnAnimated$ModeFPP] : SGUpdate\n");
            // clear the flag
            m_bLastStateChangedBySetLastOtherState = false;
        }

        public void ComputeAccuracy() {PawnAnimated.this.ComputeAccuracy();}
    }
    void ComputeAccuracy(){}

    /**
     * Reapplies the physics type, fall speed and mass after the base respawn, matching OnCreate.
     */
    void Respawn()
    {
        super.Respawn();
        SetPhysicsType(nGravityPhysics);
        SetMaxFallSpeed(new Vector(0.0f, -65000.0f, 0.0f));
        SetMass(fMass);
    }

    void ShowPos()
    {
        LogD(" " + GetPosition() + "\n");
    }





    /** Save/Load */
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[PawnAnimated.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // Fields are read only when the chunk has ID 1120, which SGSaveChunk writes; otherwise the
        // current values stay. The read order must mirror the save order exactly, and the chunk is
        // released in both cases.
        if (cFC.GetID() == 1120)
        {
            super.SGLoadChunk(cFC);
            motion = (MotionState)cFC.LoadObjectRef();
            oldMotion = (MotionState)cFC.LoadObjectRef();
            fMass = cFC.LoadFloat();
            fAimAngleY = cFC.LoadFloat();

            sLastOtherState = cFC.LoadString();
            sLastState = cFC.LoadString();
            sCurrentState = cFC.LoadString();
            nCurrentState = cFC.LoadInt();
            vSpeed = cFC.LoadVector();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[PawnAnimated.SGSaveChunk]\n");

        FileChunk cFC = NewChunk(1120, cFCParent);

        super.SGSaveChunk(cFC);
        cFC.SaveObjectRef(motion);
        cFC.SaveObjectRef(oldMotion);
        cFC.SaveFloat(fMass);
        cFC.SaveFloat(fAimAngleY);
        cFC.SaveString(sLastOtherState);
        cFC.SaveString(sLastState);
        cFC.SaveString(sCurrentState);
        cFC.SaveInt(nCurrentState);
        cFC.SaveVector(vSpeed);
        cFC.delete();
    }
}
