/**
 * Invisible collision volume that reports hits to the mine it belongs to. Init must run before any
 * collision, because OnCollisionFullInfo calls the stored parent. Init also keeps the volume off
 * the module until the mine activates it.
 */
public class LaserMineCollision extends MeshObject
	{
        public void OnCreate()
        {
        	LoadMesh("Data/Meshes/Weapons/LaserCollision.3da");
        	this.SetFlag(1);
        	this.SetFlag(1048576);
        	this.SetCollHandler(768);
        	this.SetCollType(2);
        	this.ClearFlag(8);
        	this.SetCollFlags(131072);
        	this.EnableRendering(false);
        }
       
		LaserMine m_cParent	= null;
		
		void Init(LaserMine cParent)
		{
			m_cParent	= cParent;
			this.DeactivateOnModuleAlways();
		}

		public void OnCollisionFullInfo(ControlObject Col,Vector vPoint, Vector vNormal)
		{
				// Each hit is forwarded to the parent mine, which explodes.
				m_cParent.LaserCollision(Col, vPoint);
				ClearFlag(32);
		}
        
        boolean bSet	= false;
		
		// stretches the collision mesh along Z to the given length
		void SetLength(float fLen)
		{
			Vector vMin = new Vector();
            Vector vMax = new Vector();
            this.GetMeshExtents(vMin,vMax);
            float fCurLen	= vMax.fZ;
			// The Z scale is the wanted length divided by the mesh's max Z, e.g. a max Z of 2 and
			// a length of 300 give a scale of 150.
			this.SetScale(1f, 1f, fLen/fCurLen);
		}
	}
