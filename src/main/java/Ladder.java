/**
 * Climbable trigger that only players can activate. OnCreate sets up its collision and stores the
 * world-space centre of its mesh bounds. Execute reads the two get-in element positions and hands
 * the ladder to the player. Positions above the centre's height choose the top pose, and all
 * others the bottom.
 */
public class Ladder extends TriggerObject
{
        public static final int UP = 0;
        public static final int DOWN = 1;

        public EnumMaterialType	eMaterial	= new EnumMaterialType(1);

        protected Vector[] m_vGettingInPoses 	= null;            // getting-in poses - up, down
        protected Vector m_vMiddlePos = new Vector();      // determines if actor is under or above the ladder
        protected Vector m_vMinExtent = new Vector();
        protected Vector m_vMaxExtent = new Vector();

        public void OnCreate()
        {
        		super.OnCreate();
                this.SetTraceCollType(5);
                this.SetCollType(1);
                this.SetCollAction(16);
                this.SetCollHandler(768);

                this.SetFlag(1);
                this.SetFlag(8);
               this.GetMeshExtentsInWorld(m_vMinExtent, m_vMaxExtent);
        	   // Midpoint of the world-space box on each axis; for example, Y extents from 0 to 10
        	   // give a middle Y of 5.
        	   m_vMiddlePos.fX = m_vMinExtent.fX + (m_vMaxExtent.fX - m_vMinExtent.fX) * 0.5f;
        	   m_vMiddlePos.fY = m_vMinExtent.fY + (m_vMaxExtent.fY - m_vMinExtent.fY) * 0.5f;
        	   m_vMiddlePos.fZ = m_vMinExtent.fZ + (m_vMaxExtent.fZ - m_vMinExtent.fZ) * 0.5f;
        	             
        	   // From here on the extent fields hold local mesh extents, while m_vMiddlePos keeps
        	   // the world-space centre computed above.
        	   this.GetMeshExtents(m_vMinExtent, m_vMaxExtent);
        }

        void Execute(Actor executor)
        {
        	super.Execute(executor);
            // The get-in poses are read again on each activation; GetGettingInPos needs Execute to
            // have run, since the array is null until then.
            m_vGettingInPoses = new Vector[2];

            m_vGettingInPoses[UP] = this.GetElementPos(this.GetElementID("GetIn_Up"));
            m_vGettingInPoses[DOWN] = this.GetElementPos(this.GetElementID("GetIn_Down"));

            if(executor instanceof Player)
            {
                    ((Player)executor).SetLadder(this);
                    ((Player)executor).CheckClimbEnter();
            }
        }

        /**
         * A start at Y 7 against a middle Y of 5 returns the UP pose; a start exactly at the
         * middle height returns DOWN.
         */
        public Vector GetGettingInPos(Vector vStartingPos) { return m_vGettingInPoses[vStartingPos.fY > m_vMiddlePos.fY ? UP : DOWN]; }
        public boolean GetIsAtBottom(Vector vPos)
        {
                // A point exactly at the middle height does not count as at the bottom.
                if(vPos.fY < m_vMiddlePos.fY)return true;
                return false;
        }

        public boolean IsActive(ControlObject Activator)
        {
                boolean bRet = false;
                if(Activator instanceof Player)bRet = true;
                return bRet;
        }
}
