/**
 * Editing and debugging tool for a navigation graph whose data lives in the native
 * PathGraphEditor, with Java mirroring each graph node as a PathNode in vWaypoints at the index
 * equal to its ID. A selection box (m_SelectionStart/m_SelectionEnd) bounds most edits: nodes are
 * generated by sampling terrain and tracing for collisions, sent to the native side for IDs, and
 * then registered. Edges come back from the native side and are kept only if TraceEdge passes both
 * ways. Rejected edges are reported back to the native side. Almost all state is static and routed
 * through sm_Instance, so an instance must be constructed before the static entry points are used.
 * Further helpers draw an agent's current path, scale the game timer, and log validation reports
 * through CrashLog.
 */
public class GAIMDebug extends GameObject
{
	static{	System.loadLibrary("GAIM");	}
	/**
	 * Registers this object as the shared instance that the static helpers route engine calls
	 * through, fills the node-trace offsets for a 40-unit radius, and empties the bounding-box
	 * marker slots.
	 */
	public GAIMDebug()
	{
		sm_Instance = this;
		// MIN_DIST_TO_OBSTACLE starts at -1, so this first call always passes the equality guard
		// and fills all nine entries of m_aNodeTraces.
		SetMinDistToObstacle(40.0f);
		for(int i=0; i<m_aBoxNodes.length; i++)
		{	m_aBoxNodes[i] = null;	}
	}

	/**
	 * Flat x, y, z triples of the path drawn by InternalShowPath; its length is three times the
	 * point count.
	 */
	public static float[] aPoints;

	/**
	 * Set by the constructor and again by InternalShowPath; static helpers dereference it, so they
	 * throw a NullPointerException until an instance exists.
	 */
	public static GAIMDebug sm_Instance = null;

	/**
	 * Lowest corner of the selection box after SetSelection has ordered the axes; null when the
	 * selection was cleared.
	 */
	public static Vector m_SelectionStart = new Vector();
	/**
	 * Highest corner of the selection box; null together with m_SelectionStart.
	 */
	public static Vector m_SelectionEnd = new Vector();
	/**
	 * IDs of the selected nodes, each an index into vWaypoints; null means no visual selection.
	 */
	public static int[] m_aSelectedNodes = null;

	/**
	 * ShowPath draws nothing while this is false.
	 */
	public static boolean sm_bShowPath = false;
	public static void EnableShowPath(boolean bShow){	sm_bShowPath = bShow;	}
	public static boolean m_bMeshesVisible = true;

	/**
	 * Marker mesh for an agent's active enemy, created on first use by MarkActiveEnemy and moved
	 * on later calls.
	 */
	public static MeshObject sm_ActiveEnemy = null;

	/**
	 * Lets GetPathGraphData pull the graph from the native side only once.
	 */
	static boolean sm_bLoaded = false;

	/**
	 * Sends terrain size and the current STEP to the native editor only on the first call, because
	 * bWorldParamsSet is never reset. A STEP set afterwards is not resent.
	 */
	public static void SetWorldParams()
	{
		if(bWorldParamsSet)
			return;
		vSize.Set( sm_Instance.GetModule().GetTerrainSize() );
		PathGraphEditor.SetWorldParams(vSize.fX, vSize.fY, vSize.fZ, STEP);
		bWorldParamsSet = true;
	}
	/**
	 * Only redraws for the agent last passed to ShowNewAIPath. Calls for any other agent, or with
	 * showing disabled, return at once.
	 */
	public void ShowPath( NewAI agent )
	{
		if(!sm_bShowPath || sm_Agent != agent)		return;

		ShowNewAIPath(agent);
	}
	/**
	 * Replaces the drawn path with one marker mesh per triple in aPoints, so a 9-float array
	 * yields 3 markers. ShowNewAIPath fills aPoints before calling this, and each mesh is kept in
	 * vPath so ClearPathShowed can remove it.
	 */
	protected void InternalShowPath()
	{
		sm_Instance = this;
		ClearPathShowed();

		Vector vPos;
		for(int i=0; i<aPoints.length; i+=3)
		{
			vPos = new Vector(aPoints[i], aPoints[i+1], aPoints[i+2]);

			MeshObject mesh = (MeshObject)sm_Instance.GetModule().CreateObject("MeshObject");
			mesh.LoadMesh("Data/interface/choragiewka.3DA");
			mesh.ClearFlag(1);
			mesh.FromUpForwardPos(Vector.Up, Vector.Forward, vPos);
			mesh.EnableGameRendering(true);
			mesh.ActivateOnModule();
			vPath.add(mesh);
		}
	}
	/**
	 * Hides, detaches and deactivates every mesh in vPath, then empties the list so a new path
	 * does not stack on the old markers.
	 */
	private void ClearPathShowed()
	{
		MeshObject mesh;
		for(int k=0; k<vPath.size(); k++)
		{
			mesh = (MeshObject)vPath.get(k);
			if(null != mesh)
			{
				mesh.EnableGameRendering(false);
				mesh.DetachFromParent();
				mesh.DeactivateOnModuleAlways();
			}
		}
		vPath.removeAllElements();
	}


	/**
	 * Eight corner markers of the box last drawn by ShowBoundingBox, linked into a loop through
	 * m_Neighbour.
	 */
	static protected SelectionNode[] m_aBoxNodes = new SelectionNode[8];
	/**
	 * With both nodes present, selects the box between their positions. Otherwise both corners
	 * become null, which makes IsInSelection accept every point and makes GenerateNodes return
	 * without work.
	 */
	public static void SetSelection( SelectionNode node, SelectionNode nodeEnd )
	{
		if(node != null && nodeEnd != null)
			SetSelection(node.GetPosition(), nodeEnd.GetPosition());
		else
		{	m_SelectionEnd = null; m_SelectionStart = null;	}
	}
	/**
	 * A null corner leaves the current selection untouched. Otherwise the old selection is
	 * dropped, new corner vectors are built from the arguments, and the native side returns the
	 * IDs inside the box. Those IDs are then marked.
	 */
	public static void SetSelection(Vector vStart, Vector vEnd)
	{
		if(vStart == null || vEnd == null)
			return;

		Deselect();


		m_SelectionStart = new Vector(vStart);
		m_SelectionEnd = new Vector(vEnd);

		// order the corners so that start holds the minimum on every axis
		float fTmp;
		// Example: start (500, 0, 100) and end (100, 50, 300) become start (100, 0, 100) and end
		// (500, 50, 300); only X was swapped.
		if(m_SelectionStart.fX > m_SelectionEnd.fX)
		{	fTmp = m_SelectionStart.fX; m_SelectionStart.fX = m_SelectionEnd.fX; m_SelectionEnd.fX = fTmp;	}
		if(m_SelectionStart.fY > m_SelectionEnd.fY)
		{	fTmp = m_SelectionStart.fY; m_SelectionStart.fY = m_SelectionEnd.fY; m_SelectionEnd.fY = fTmp;	}
		if(m_SelectionStart.fZ > m_SelectionEnd.fZ)
		{	fTmp = m_SelectionStart.fZ; m_SelectionStart.fZ = m_SelectionEnd.fZ; m_SelectionEnd.fZ = fTmp;	}

		SelectNodes(PathGraphEditor.SetSelection(m_SelectionStart, m_SelectionEnd));
	}
	/**
	 * Clears only the selected flag on each node and forgets the ID list. The native selection
	 * stays, unlike in Deselect.
	 */
	public static void DeselectVis()
	{
		if(m_aSelectedNodes != null)
		{
			for(int i=0; i<m_aSelectedNodes.length; i++)
				((PathNode)vWaypoints.get(m_aSelectedNodes[i])).SetSelected(false);
			m_aSelectedNodes = null;
		}
	}
	public static void Deselect()
	{
		DeselectVis();
		PathGraphEditor.ClearSelection();
	}
	/**
	 * Sets each selected node's flag off and then on again, so the node runs its selection change
	 * once more. GenerateEdges and EditorForceEdges call this after they change neighbours.
	 */
	public static void Reselect()
	{
		if(m_aSelectedNodes != null)
		{
			for(int i=0; i<m_aSelectedNodes.length; i++)
			{
				((PathNode)vWaypoints.get(m_aSelectedNodes[i])).SetSelected(false);
				((PathNode)vWaypoints.get(m_aSelectedNodes[i])).SetSelected(true);
			}
		}
	}
	/**
	 * Null or empty input keeps the previous selection. Every ID must index a non-null PathNode in
	 * vWaypoints, or the cast or the call fails.
	 */
	public static void SelectNodes(int[] aSelectedNodes)
	{
		if(aSelectedNodes == null || aSelectedNodes.length <= 0)
			return;

		m_aSelectedNodes = new int[aSelectedNodes.length];
		System.arraycopy(aSelectedNodes, 0, m_aSelectedNodes, 0, aSelectedNodes.length);

		for(int i=0; i<m_aSelectedNodes.length; i++)
		{	((PathNode)vWaypoints.get(m_aSelectedNodes[i])).SetSelected(true);		}
	}
	/**
	 * For each given ID, removes that node from the neighbour list of every non-null node. The
	 * cost is the number of IDs times the size of vWaypoints.
	 */
	public void RemoveNeighbours(int[] aSelectedNodes)
	{
		int i, j;
		PathNode neighbour;
		for( i=0; i<aSelectedNodes.length; i++)
		{
			neighbour = (PathNode)vWaypoints.get(aSelectedNodes[i]);
			for(j=0; j <vWaypoints.size(); j++)
				if(vWaypoints.get(j) != null)
					((PathNode)vWaypoints.get(j)).RemoveNeighbour(neighbour);
		}
	}
	/**
	 * The native graph is changed first. Each Java node then loses its links, its selection and
	 * its engine object.
	 */
	public void DeleteSelected()
	{
		if(m_aSelectedNodes == null || m_aSelectedNodes.length <= 0)
			return;

		PathGraphEditor.DeleteSelection();
		PathNode node;

		for(int i=0; i<m_aSelectedNodes.length; i++)
		{
			node = (PathNode)vWaypoints.get(m_aSelectedNodes[i]);
			node.RemoveAllNeighbours();
			node.SetSelected(false);
			node.Delete();
			// The slot is set to null rather than removed, so every other node keeps the index
			// that matches its ID.
			vWaypoints.set(m_aSelectedNodes[i], null);
		}
		m_aSelectedNodes = null;
		((ChromeModuleSingle)GetModule()).EnableGameRendering(true);
	}
	/**
	 * Lifts the caller's vector by 20 units in place, then skips the insert if TraceNode hits an
	 * obstacle. The native side supplies the ID for the new node.
	 */
	public void InsertNode(Vector vPos)
	{
		vPos.fY += 20.0f;
		if(!TraceNode(vPos))
			return;
		PathNode node = CreateNode(vPos, PathGraphEditor.CreateNode(vPos.fX, vPos.fY, vPos.fZ, STEP));
		node.fDensity = STEP;

		AddNodeToList( node );

		// A node that lands inside the box is appended to the selection: the ID array grows by
		// one, e.g. 3 selected IDs become 4 with the new ID last, and the native selection gets
		// the same ID.
		if(IsInSelection(vPos))
		{
			node.SetSelected(true);
			int nSelected = (m_aSelectedNodes != null) ? m_aSelectedNodes.length : 0;
			int[] aSelectedNodes = new int[nSelected + 1];
			if(nSelected > 0)
				System.arraycopy(m_aSelectedNodes, 0, aSelectedNodes, 0, nSelected);
			aSelectedNodes[aSelectedNodes.length-1] = node.m_nID;
			m_aSelectedNodes = aSelectedNodes;
			PathGraphEditor.AddToSelection(node.m_nID);
		}
	}

	/**
	 * Stores the node at the index equal to its ID and turns on its rendering.
	 */
	private void AddNodeToList(PathNode node)
	{
		ControlObject parent = ((ChromeModuleSingle)GetModule()).GetMainPlayer().GetParent();
		if(parent == null)
		{
			ControlObject[] ar = GetAllInstancesOf("ControlObject");
			parent = ar[ar.length-1];
		}
		// the node ID is its index in vWaypoints; pad missing slots with null
		if(node.m_nID >= vWaypoints.size())
		{
			// Example: with size 3 and ID 6, three nulls fill slots 3 to 5 and the node goes to
			// slot 6. An ID below the size overwrites its slot instead.
			for(int nToNull=node.m_nID - vWaypoints.size(); nToNull>0; nToNull--)
				vWaypoints.add(null);
			vWaypoints.add( node );
		}
		else
			vWaypoints.setElementAt(node, node.m_nID);
		node.EnableRendering(true);
	}


	public void Save()
	{
		PathGraphEditor.Save();
	}
	public void SaveAs(String sFileName)
	{
		PathGraphEditor.SaveAs(sFileName);
	}
	/**
	 * Reads the graph through the native loader, then rebuilds every Java node from the returned
	 * record array.
	 */
	public void Load(String sFileName)
	{
		int[] data = PathGraphEditor.LoadFromFile(sFileName);
		VisualizeData(data);
	}
	/**
	 * Only the first call pulls the graph. Each step is logged before and after it runs.
	 */
	public void GetPathGraphData()
	{
		if(sm_bLoaded)
			return;
		sm_bLoaded = true;
		CrashLog("!--> PathGraphEditor.GetPathGraphData();");
		int[] data = PathGraphEditor.GetPathGraphData();
		CrashLog("!--> VisualizeData");
		VisualizeData(data);
		CrashLog("!--> Done");
	}
	/**
	 * Drops every existing Java node, then rebuilds nodes from the flat int records. A null array
	 * leaves the current nodes untouched.
	 */
	private void VisualizeData(int[] data)
	{
		if(data == null)
			return;
		int i, k, j, nID, nNeighbours;
		float fDensity;
		Vector vPos = new Vector();
		PathNode mesh = null;
		for (k=0; k<vWaypoints.size(); k++)
		{
			mesh = (PathNode)vWaypoints.get(k);
			if(mesh == null)
				continue;
			// Starting at k, removes the node from its own list and from every later entry before
			// deleting it.
			for(j = k; j < vWaypoints.size(); j++)
				if( vWaypoints.get(j) != null )
					((PathNode)vWaypoints.get(j)).RemoveNeighbour(mesh);
			mesh.Delete();
		}
		vWaypoints.removeAllElements();

		// each record: (-1 - id), x, y, z, density, neighbour count, neighbour ids
		for(i=0; i<data.length;)
		{
			// Example record {-4, 100, 50, 200, 200, 2, 1, 5}: ID 3 at (100, 50, 200), density
			// 200, and neighbours 1 and 5. The neighbours are first kept as raw IDs.
			nID = (-1 - data[i++]);
			vPos.Set(data[i++], data[i++], data[i++]);
			fDensity = data[i++];
			mesh = CreateNode(vPos, nID);
			mesh.fDensity = fDensity;
			nNeighbours = data[i++];
			mesh.SetTmpNeighbourSize( nNeighbours );
			for(j=0; j<nNeighbours; j++, i++)
				mesh.AddNeighbour(data[i]);
			AddNodeToList(mesh);
		}
		// A record can name a neighbour whose record comes later. The IDs saved in
		// m_anTmpNeighbours are therefore turned into PathNode links only after every node is in
		// vWaypoints.
		for (i=0; i < vWaypoints.size(); i++)
		{
			mesh = (PathNode)vWaypoints.get(i);
			if(mesh !=null)
			{
				for(j=0; j< mesh.m_nTmpNeighboursCount; j++)
					mesh.AddNeighbour((PathNode)vWaypoints.get(mesh.m_anTmpNeighbours[j]));
			}
		}
		EnableGameRendering(true);

		CrashLog( "!--> Load successful" );
	}




	/**
	 * Flips the visibility flag, then finds every MeshObject within max(width, depth) of the
	 * terrain centre. Each one that is not a NewAI gets the range 10000 to 15000 when shown, or
	 * -150000 to 100000 otherwise.
	 */
	public static void ToggleMeshesOnOff()
	{
		m_bMeshesVisible = !m_bMeshesVisible;

		vSize.Set( sm_Instance.GetModule().GetTerrainSize() );
		float fRadius = Math.max(vSize.fX, vSize.fZ);
		Vector vSizeLoc = vSize.Mul2(0.5f);

		ControlObject[] ar = sm_Instance.GetObjectsInRadiusFromClass(vSizeLoc, fRadius, "MeshObject");
		int i;
		if( m_bMeshesVisible )
		{
			for(i=0; i<ar.length; i++)
				if( !(ar[i] instanceof NewAI) )
					((MeshObject)ar[i]).SetMeshVisibilityRange(10000.0f, 15000.0f);
		}else{
			for(i=0; i<ar.length; i++)
				if( !(ar[i] instanceof NewAI) )
					((MeshObject)ar[i]).SetMeshVisibilityRange( -150000.0f, 100000.0f);
		}
	}


	/**
	 * Needs at least two selected nodes. Edges are made on the native side only, and no Java
	 * neighbour list is changed here.
	 */
	static public void CreateCustomEdge()
	{
		if(m_aSelectedNodes == null || m_aSelectedNodes.length <= 1)
			return;
		PathGraphEditor.CreateCustomEdges();
	}

	/**
	 * The native side returns the IDs of nodes it dropped. Each Java node is unlinked from every
	 * other node, unselected and deleted, and then the selection is rebuilt from the stored box.
	 */
	static public void EliminateSingles()
	{
		int[] aToBeRemoved = PathGraphEditor.EliminateSingles();
		if(aToBeRemoved == null || aToBeRemoved.length < 1)
			return;
		int i, j;
		PathNode neighbour;
		for( i=0; i<aToBeRemoved.length; i++)
		{
			neighbour = (PathNode)vWaypoints.get(aToBeRemoved[i]);
			for(j=0; j <vWaypoints.size(); j++)
				if(vWaypoints.get(j) != null)
					((PathNode)vWaypoints.get(j)).RemoveNeighbour(neighbour);
			neighbour.SetSelected(false);
			neighbour.Delete();
		}
		((ChromeModuleSingle)sm_Instance.GetModule()).EnableGameRendering(true);
		SetSelection(m_SelectionStart, m_SelectionEnd);
	}

	/**
	 * Applies the current STEP as density to the selected native nodes, then rebuilds and
	 * validates their edges.
	 */
	public void ApplyStep( )
	{
		PathGraphEditor.ApplyDensityToSelection( STEP );
		GenerateEdges();
	}

	public void Undo()
	{
	}

	/**
	 * Gathers a point 20 units above every waypoint, AI and fight point inside the selection, then
	 * asks the native side to create graph nodes there and mirrors them.
	 */
	public void PutSpecialNodes()
	{
		Waypoint[] aWaypoints = GetAllWaypoints();
		NewAI[] aNewAIs = GetAllNewAIs();
		NodeFightPoint[] aFightPoints = GetAllFightPoints();
		FightPoint[] aOldFightPoints = GetAllOldFightPoints();

		java.util.Vector nodes = new java.util.Vector();
		vSize.Set( sm_Instance.GetModule().GetTerrainSize() );
		Vector vPos, vTmpPos = new Vector();
		if(aWaypoints != null && aWaypoints.length > 0)
		{
			for(int i=0; i<aWaypoints.length; i++)
			{
				vPos = aWaypoints[i].GetPosition().Add2(new Vector(0,20,0));
				// A waypoint outside the terrain box from the origin to the terrain size is
				// skipped.
				if(!IsInBox3D(vPos, Vector.Zero, vSize))
					continue;

				// The trace runs from the point toward the same point with Y negated. Afterwards
				// vTmpPos is taken as the hit, and the waypoint is skipped if the hit is more than
				// Distance2 20000 away.
				vTmpPos.Set(vPos);
				vTmpPos.fY = -vTmpPos.fY;
				TraceForCollision(vPos, vTmpPos, aWaypoints[i]);
				if(vPos.Distance2(vTmpPos) > 20000.0f || !IsInSelection(vPos) || aWaypoints[i] instanceof NodeFightPoint)
					continue;
				nodes.add(vPos);
			}
		}
		if(aNewAIs != null && aNewAIs.length > 0)
		{
			for(int i=0; i<aNewAIs.length; i++)
			{
				vPos = aNewAIs[i].GetPosition().Add2(new Vector(0,20,0));
				if(IsInSelection(vPos))
					nodes.add(vPos);
			}
		}
		if(aFightPoints != null && aFightPoints.length > 0)
		{
			for(int i=0; i<aFightPoints.length; i++)
			{
				vPos = aFightPoints[i].GetPosition().Add2(new Vector(0,20,0));
				if(IsInSelection(vPos))
					nodes.add(vPos);
			}
		}
		if(aOldFightPoints != null && aOldFightPoints.length > 0)
		{
			for(int i=0; i<aOldFightPoints.length; i++)
			{
				vPos = aOldFightPoints[i].GetPosition().Add2(new Vector(0,20,0));
				if(IsInSelection(vPos))
					nodes.add(vPos);
			}
		}
		CrashLog("--> Trying to create: " + nodes.size());
		if(nodes.size() <= 0)
			return;

		// result holds pairs: index into nodes, new node ID
		int[] aIDs = PathGraphEditor.PushNodes(0, 1, nodes);
		if(aIDs == null || aIDs.length <= 0)
			return;

		// The count is half the array length. Example {0, 12, 2, 13}: nodes.get(0) gets ID 12 and
		// nodes.get(2) gets ID 13. A position with no pair gets no PathNode.
		CrashLog("--> Created: " + (aIDs.length / 2));
		PathNode pathNode = null;
		for(int i=0; i<aIDs.length; i+=2)
		{
			pathNode = CreateNode((Vector)nodes.get(aIDs[i]));
			pathNode.m_nID = aIDs[i+1];
			AddNodeToList(pathNode);
		}
		// Re-running the selection marks the new nodes that fall inside the box.
		SetSelection(m_SelectionStart, m_SelectionEnd);
	}

	/**
	 * Gathers the same positions as PutSpecialNodes, but asks the native side which existing nodes
	 * match them and makes those the visual selection.
	 */
	public void SelectSpecials()
	{
		Waypoint[] aWaypoints = GetAllWaypoints();
		NewAI[] aNewAIs = GetAllNewAIs();
		NodeFightPoint[] aFightPoints = GetAllFightPoints();
		FightPoint[] aOldFightPoints = GetAllOldFightPoints();

		java.util.Vector nodes = new java.util.Vector();
		vSize.Set( sm_Instance.GetModule().GetTerrainSize() );
		Vector vPos, vTmpPos = new Vector();
		if(aWaypoints != null && aWaypoints.length > 0)
		{
			for(int i=0; i<aWaypoints.length; i++)
			{
				vPos = aWaypoints[i].GetPosition().Add2(new Vector(0,20,0));
				if(!IsInBox3D(vPos, Vector.Zero, vSize))
					continue;

				vTmpPos.Set(vPos);
				vTmpPos.fY = -vTmpPos.fY;
				TraceForCollision(vPos, vTmpPos, aWaypoints[i]);
				if(vPos.Distance2(vTmpPos) > 20000.0f || !IsInSelection(vPos) || aWaypoints[i] instanceof NodeFightPoint)
					continue;
				nodes.add(vPos);
			}
		}
		if(aNewAIs != null && aNewAIs.length > 0)
		{
			for(int i=0; i<aNewAIs.length; i++)
			{
				vPos = aNewAIs[i].GetPosition().Add2(new Vector(0,20,0));
				if(IsInSelection(vPos))
					nodes.add(vPos);
			}
		}
		if(aFightPoints != null && aFightPoints.length > 0)
		{
			for(int i=0; i<aFightPoints.length; i++)
			{
				vPos = aFightPoints[i].GetPosition().Add2(new Vector(0,20,0));
				if(IsInSelection(vPos))
					nodes.add(vPos);
			}
		}
		if(aOldFightPoints != null && aOldFightPoints.length > 0)
		{
			for(int i=0; i<aOldFightPoints.length; i++)
			{
				vPos = aOldFightPoints[i].GetPosition().Add2(new Vector(0,20,0));
				if(IsInSelection(vPos))
					nodes.add(vPos);
			}
		}
		CrashLog("--> Trying to create: " + nodes.size());
		if(nodes.size() <= 0)
			return;

		int[] aIDs = PathGraphEditor.SelectNodes(0, nodes);
		if(aIDs == null || aIDs.length <= 0)
			return;

		// The old visual marks are cleared only once the native side has returned at least one ID.
		DeselectVis();
		SelectNodes(aIDs);
	}




	/**
	 * Scratch vector that methods refill with the terrain size before they use it.
	 */
	static protected Vector vSize = new Vector();

	public static void EditorGenerateNodes()
	{	sm_Instance.GenerateNodes(false);		}
	public static void EditorGenerateNodesAtGroundLevel()
	{	sm_Instance.GenerateNodes(true);		}


	/**
	 * Samples the selection box on a STEP grid in X and Z, with the end excluded; X from 0 to 400
	 * with STEP 200 gives columns at 0 and 200. Each column gets nodes above the ground and above
	 * every surface stacked over it, and new nodes are registered only after the whole scan.
	 */
	public void GenerateNodes(boolean bGroundLevel)
	{
		Vector vColision;
		PathNode mesh = null;
		Vector vGround, vTop;
		vSize.Set( GetModule().GetTerrainSize() );
		float fHeight, i, j, fGroundHeight;
		java.util.Vector vNewNodes = new java.util.Vector();


		// Without a selection box nothing is generated.
		if(m_SelectionStart == null || m_SelectionEnd == null)
			return;


		for(i=m_SelectionStart.fX; i<m_SelectionEnd.fX; i+=STEP)
			for(j=m_SelectionStart.fZ; j<m_SelectionEnd.fZ; j+=STEP)
			{
				fGroundHeight = GetModule().TerrainHeight(i, j) + 20.0f;
				vGround = new Vector(i, fGroundHeight, j);
				vColision = new Vector(vGround);

				// Sets the height added to the ground point to make the trace start. Ground 100
				// starts the trace at 10100 normally, or at 201 with bGroundLevel set.
				fHeight = bGroundLevel ? fGroundHeight + 1.0f : 10000.0f;


				// trace downwards and place a node above every surface hit above the ground
				Collision col = TraceForCollision(vGround.Add2(new Vector(0,fHeight, 0)), vColision, null);
				// Each hit above the ground is raised 20 units and kept as a node if TraceNode
				// finds it clear. The next trace starts 20 units below the hit and runs down to
				// the ground, so each floor under the previous one is found in turn.
				while(col != null && vColision.fY > fGroundHeight)
				{
					vTop = new Vector();
					vColision.fY += 20.0f;
					if(TraceNode(vColision))	{	mesh = CreateNode(vColision);	vNewNodes.add(mesh);	}
					vColision.fY -= 40.0f;
					vTop.Set( vColision );
					vColision.Set(vGround);
					col = TraceForCollision(vTop, vColision, null);
				}
				// A node at ground level plus 20 is tried for every column, whatever surfaces lay
				// above it.
				if(TraceNode(vGround))	{	mesh = CreateNode(vGround);	vNewNodes.add(mesh);	}
			}
		CrashLog("--> Created " + vNewNodes.size() + " nodes" );
		// The i-th returned ID is assigned to the i-th node in vNewNodes, so both must keep the
		// same order.
		int[] aIDs = PathGraphEditor.PushNodes(1,0, vNewNodes);
		for(int i2=0; i2<vNewNodes.size(); i2++)
		{
			mesh = (PathNode)vNewNodes.get(i2);
			mesh.m_nID = aIDs[i2];
			AddNodeToList(mesh);
		}
		SetSelection(m_SelectionStart, m_SelectionEnd);
	}



	public static void EditorGenerateEdges()
	{	sm_Instance.GenerateEdges();		}
	/**
	 * Needs a selection. The native side returns candidate edges, and each candidate becomes a
	 * two-way Java link only if TraceEdge passes in both directions.
	 */
	public void GenerateEdges()
	{
		if(m_aSelectedNodes == null)	return;

		int[] aEdges = PathGraphEditor.CreateEdges();
		if(aEdges == null)
			return;

		int nNodeID = -1;

		CrashLog("--> Edges size: " + aEdges.length);

		PathNode node = null;
		vEdgesToDelete.clear();
		// Example {-3, 5, 7, -6, 2}: node 2 is cleared and linked to 5 and 7, then node 5 is
		// cleared and linked to 2. The array must start with a negative entry, or node is still
		// null.
		for(int k=0; k<aEdges.length; k++)
		{
			// a negative entry starts the edge list of node (-entry - 1)
			if(aEdges[k] < 0)
			{
				nNodeID = -aEdges[k] - 1;
				node = (PathNode)vWaypoints.get(nNodeID);
				node.ClearNeighbours();
			}
			else
			{
				if(TraceEdge(node, (PathNode)vWaypoints.get(aEdges[k])) && TraceEdge((PathNode)vWaypoints.get(aEdges[k]), node))
				{
					node.AddNeighbour((PathNode)vWaypoints.get(aEdges[k]));
					((PathNode)vWaypoints.get(aEdges[k])).AddNeighbour(node);
				}
				else
				{
					// Rejected pairs are queued as two IDs each and sent to the native side in one
					// call after the loop, so it drops the same edges.
					vEdgesToDelete.add(new Integer(node.m_nID));
					vEdgesToDelete.add(new Integer(((PathNode)vWaypoints.get(aEdges[k])).m_nID));
				}
			}
		}

		if(vEdgesToDelete.size() > 0)
			PathGraphEditor.RemoveEdges(vEdgesToDelete);

		Reselect();
	}
	/**
	 * Offsets from a node's position: index 0 is 160 up, 1 is the base, 2 is 80 up, 3 to 7 are the
	 * centre and four sides 30 out at height 130, and 8 to 11 are the four sides at height 50.
	 */
	static Vector[] sm_aPostureTracePoints = new Vector[] {
		new Vector(0, 160, 0), new Vector(0,0,0),
			new Vector(0, 80, 0),
			new Vector(0, 130, 	0), new Vector(30, 130, 	0), new Vector(-30, 130, 	0), new Vector(0, 130, 	30), new Vector(0, 130, 	-30),
			new Vector(30, 50, 	0), new Vector(-30, 50, 	0), new Vector(0, 50,  		30), new Vector(0, 50, 	-30)
	};
	/**
	 * Three checks, all failing on a hit by anything but a NewAI. First, every offset is traced
	 * from start to end with flags 32, also ignoring hits on nodeEnd. Second, a vertical trace
	 * from 160 above each node down to it. Third, at each node, each side point at 130 is traced
	 * down to the matching one at 50, e.g. (30,130,0) to (30,50,0).
	 */
	private boolean TraceEdge(PathNode nodeStart, PathNode nodeEnd)
	{
		int nCount = sm_aPostureTracePoints.length -1;
		Collision col = null;
		Vector tmpPos;
		Vector vPosStart = nodeStart.GetPosition();
		Vector vPosEnd =	nodeEnd.GetPosition();

		for(; nCount >= 0; nCount--)
		{
			col = TraceObjectsWithFlags(vPosStart.Add2(sm_aPostureTracePoints[nCount]), vPosEnd.Add2(sm_aPostureTracePoints[nCount]), 32);
			if( col == null || col.Obstacle == nodeEnd || col.Obstacle instanceof NewAI )
				continue;
			return false;
		}


		tmpPos = new Vector(vPosStart);
		col = TraceForCollision(vPosStart.Add2(sm_aPostureTracePoints[0]), tmpPos, nodeStart);
		if(col == null || col.Obstacle instanceof NewAI)
		{
			tmpPos.Set(vPosEnd);
			col = TraceForCollision(vPosEnd.Add2(sm_aPostureTracePoints[0]), tmpPos, nodeEnd);
			if(col ==null || col.Obstacle instanceof NewAI)
			{
				int i;
				for(i=0; i<4; i++)
				{
					col = TraceForCollision( vPosStart.Add2(sm_aPostureTracePoints[4+i]), vPosStart.Add2(sm_aPostureTracePoints[8+i]), nodeStart);
					if( col != null && !(col.Obstacle instanceof NewAI) )	return false;

					col = TraceForCollision( vPosEnd.Add2(sm_aPostureTracePoints[4+i]), vPosEnd.Add2(sm_aPostureTracePoints[8+i]), nodeEnd);
					if( col != null && !(col.Obstacle instanceof NewAI) )	return false;
				}
				return true;
			}else	return false;
		}	else	return false;
	}

	/**
	 * Set once by SetWorldParams and never cleared.
	 */
	static boolean bWorldParamsSet = false;
	/**
	 * The native side returns (from, to) pairs. Each adds only the from-to link on the Java side,
	 * with AddUniqueNeighbour avoiding a duplicate.
	 */
	static public void EditorForceEdges()
	{
		int[] edges = PathGraphEditor.ForceEdgesInSelection();
		int i;
		if(edges == null || edges.length < 0)	return;
		for(i=0; i<edges.length; i+=2)
			((PathNode)vWaypoints.get(edges[i])).AddUniqueNeighbour((PathNode)vWaypoints.get(edges[i+1]));
		Reselect();
	}

	/**
	 * Each returned pair is unlinked in both directions by ID.
	 */
	static public void EditorRemoveEdges()
	{
		int[] edges = PathGraphEditor.RemoveEdgesInSelection();
		int i;
		if(edges == null || edges.length < 0)	return;
		for(i=0; i<edges.length; i+=2)
		{
			((PathNode)vWaypoints.get(edges[i])).RemoveNeighbour(edges[i+1]);
			((PathNode)vWaypoints.get(edges[i+1])).RemoveNeighbour(edges[i]);
		}
	}

	/**
	 * Sets the box to the whole terrain, from the origin to the terrain size, and marks every node
	 * the native side returns. An empty result keeps the previous m_aSelectedNodes.
	 */
	public static void SelectAll()
	{
		vSize.Set( sm_Instance.GetModule().GetTerrainSize() );
		if(m_SelectionStart == null)
			m_SelectionStart = new Vector();
		m_SelectionStart.Set(Vector.Zero);
		if(m_SelectionEnd == null)
			m_SelectionEnd = new Vector();
		m_SelectionEnd.Set(vSize);
		int[] aSelectedNodes = PathGraphEditor.SelectAll();

		if(aSelectedNodes == null || aSelectedNodes.length <= 0)
			return;

		m_aSelectedNodes = new int[aSelectedNodes.length];
		System.arraycopy(aSelectedNodes, 0, m_aSelectedNodes, 0, aSelectedNodes.length);

		for(int i=0; i<m_aSelectedNodes.length; i++)
		{	((PathNode)vWaypoints.get(m_aSelectedNodes[i])).SetSelected(true);		}
	}


	/**
	 * Grid spacing for node generation and the density given to new nodes; SetStep replaces it.
	 */
	static float STEP = 200.0f;
	/**
	 * The -1 start makes the first SetMinDistToObstacle call always apply.
	 */
	static float MIN_DIST_TO_OBSTACLE = -1.0f;
	static float SQRT2 = (float)java.lang.Math.sqrt(2.0);
	/**
	 * One PathNode per graph ID at the index equal to that ID, with null in padded or deleted
	 * slots.
	 */
	public static java.util.Vector vWaypoints = new java.util.Vector();
	/**
	 * Meshes drawn for the current agent path, removed by ClearPathShowed.
	 */
	public static java.util.Vector vPath = new java.util.Vector();

	/**
	 * Flat ID pairs of rejected edges, reused across GenerateEdges calls.
	 */
	public static java.util.Vector vEdgesToDelete	= new java.util.Vector();
	public static java.util.Vector vCustomEdges		= new java.util.Vector();







	//								raporting, debug

	public static NewAI sm_Agent = null;
	static void RaportAIStatus(NewAI agent)
	{	sm_Instance.RaportAI(agent);	}

	/**
	 * Logs the agent's state, draws its path, and marks its active enemy.
	 */
	public void RaportAI(NewAI agent)
	{
		PrintNewAIData(agent);
		ShowNewAIPath(agent);
		MarkActiveEnemy(agent);
	}
	/**
	 * Logs the vehicle's path point count, patrol index and current maximum speed.
	 */
	public static void RaportVehicle(Vehicle veh)
	{
		CrashLog("--> \n\t\tm_VehiclePath.length = " + veh.m_VehiclePath.GetPointsNum() +
			"\n\t\tm_iCurrPatrolPoint = " + veh.m_iCurrPatrolPoint +
			"\n\t\tcurrMaxSpeed = " + veh.m_Physics.GetMaxSpeed());
	}

	/**
	 * The marker is created once. It moves only while the agent has an active enemy, and otherwise
	 * stays where it was last placed.
	 */
	public void MarkActiveEnemy(NewAI agent)
	{
		if(sm_ActiveEnemy == null)
		{	sm_ActiveEnemy = CreateMeshOnModule("Data/interface/OrbitPoint.3da", new Vector()); }
		if(agent.GetController().GetActiveEnemy() != null)
		{
			sm_ActiveEnemy.SetPositionWorld(agent.GetController().GetActiveEnemy().GetPosition());
			sm_ActiveEnemy.EnableRendering(true);
		}
	}

	/**
	 * Logs path, motion, controller, weapon and collision fields. The cast requires the agent to
	 * be a NewAIHuman.
	 */
	void PrintNewAIData(NewAI agent)
	{
		AIController controller = agent.GetController();
		CrashLog("--> Agent data: " +
			"\n\t\t name = " + agent.GetName() +
			"\n\t\t m_nAgentID = " + agent.m_nAgentID +
			"\n\t\t m_CurrentPath = " + agent.m_CurrentPath +
			"\n\t\t m_aCurrentGoToPath = " + agent.m_aCurrentGoToPath +
			"\n\t\t m_nCurrentGoToPathIdx = " + agent.m_nCurrentGoToPathIdx +
			"\n\t\t m_vCurrentGoToPoint = " + agent.m_vCurrentGoToPoint +
			"\n\t\t speed vector = " + agent.GetSpeed() +
			"\n\t\t speed next frame = " + agent.GetSpeedNextFrame() +
			"\n\t\t m_bUseGAIMPathFinding = " + agent.m_bUseGAIMPathFinding +
			"\n\t\t m_bFakeShooting = " + ((NewAIHuman)agent).m_bFakeShooting + "\n"+

			"\n\t\t EnemyVisibleFromGun = " + controller.ActiveEnemyVisibleFromGun() +
			"\n\t\t ActiveEnemy = " + controller.GetActiveEnemy() +
			"\n\t\t can fire = " + controller.m_bCanFire +
			"\n\t\t can aim = " + controller.m_bCanAim  +
			"\n\t\t ActiveWeapon = " + agent.ActiveWeapon +
			"\n\t\t scenario = " + controller.GetCurrScenario()+
			"\n\t\t IsFrozen() = " + controller.IsFrozen() + "\n"+

			"\n\t\t parent = " + agent.GetParent() +
			"\n\t\t m_CollidingAgent = " + agent.m_CollidingAgent +
			"\n\t\t m_AnyCollidingObject = " + agent.m_AnyCollidingObject +  "\n" +

			"\n\t\t task queuq = " + controller.TaskListtoString() +
			"\n\t\t cur waypoint = " + (controller.GetCurrWaypoint() == null ? "null" : controller.GetCurrWaypoint().GetName()) +
			"\n\t\t m_CurrActivity = " + controller.m_CurrActivity +
			"\n\t\t m_Motion = " + agent.m_Motion +
			"\n\t\t Velocity = " + agent.m_aMotionVelocity[agent.m_Motion.iSpeed] +
			"\n\t\t m_bEnemyPresenceStated = " + controller.m_bEnemyPresenceStated
		);
		agent.GetController().Tips(true);
	}

	/**
	 * Makes this agent the one ShowPath follows and clears the old markers. With no path it logs
	 * and stops; otherwise it copies the path into aPoints and draws it.
	 */
	void ShowNewAIPath(NewAI agent)
	{
		sm_Agent = agent;
		ClearPathShowed();
		if(agent == null || agent.m_aCurrentGoToPath == null || agent.m_aCurrentGoToPath.length <=0)
		{
			CrashLog("!--> AGENT HAS NO PATH!");
			EnableGameRendering(true);
			return;
		}

		aPoints = new float[3*agent.m_aCurrentGoToPath.length];
		CrashLog("--> m_aCurrentGoToPath: ");
		for(int i=0; i<agent.m_aCurrentGoToPath.length; i++)
		{
			CrashLog("\t\t"+agent.m_aCurrentGoToPath[i]);
			aPoints[3*i] = agent.m_aCurrentGoToPath[i].fX;
			aPoints[(3*i)+1] = agent.m_aCurrentGoToPath[i].fY;
			aPoints[(3*i)+2] = agent.m_aCurrentGoToPath[i].fZ;
		}
		InternalShowPath();

		if(aPoints.length > 0)
		{
			// The current target gets its own marker only while the index is inside the path. The
			// final point always gets one.
			if(agent.m_aCurrentGoToPath.length > agent.m_nCurrentGoToPathIdx)
				vPath.add(CreateMeshOnModule("Data/interface/node.3DA", agent.m_aCurrentGoToPath[agent.m_nCurrentGoToPathIdx]));
			vPath.add(CreateMeshOnModule("Data/interface/hidepoint.3DA", agent.m_aCurrentGoToPath[agent.m_aCurrentGoToPath.length-1]));
		}
		// The closest-node marker is added whenever a path exists.
		vPath.add(CreateMeshOnModule("Data/interface/wykrzyknik.3DA", agent.m_vClosestNode));
	}

	/**
	 * The mesh is placed at vPos with the standard up and forward axes and activated. The caller
	 * keeps it, and ShowNewAIPath puts each one in vPath for cleanup.
	 */
	public MeshObject CreateMeshOnModule(String sMeshName, Vector vPos)
	{
		MeshObject mesh = (MeshObject)sm_Instance.GetModule().CreateObject("MeshObject");
		mesh.LoadMesh(sMeshName);
		mesh.ClearFlag(1);
		mesh.FromUpForwardPos(Vector.Up, Vector.Forward, vPos);
		mesh.EnableGameRendering(true);
		mesh.ActivateOnModule();
		return mesh;
	}

	/**
	 * Sends the agent last set by ShowNewAIPath to the clicked point; with no such agent it only
	 * logs.
	 */
	public static void TerrainSpotSelected(Vector pos)
	{
		if(sm_Agent != null)
			sm_Agent.GoToPosition(pos);
		else CrashLog("--> TerrainSpotSelected idle");
	}

	/**
	 * Logs the mesh's local and world extents and its position, then draws its world box.
	 */
	public static void RaportMesh(MeshObject object)
	{
		Vector vLocalMin = new Vector();
		Vector vLocalMax = new Vector();
		Vector vWorldMin = new Vector();
		Vector vWorldMax = new Vector();

		object.GetMeshExtents(vLocalMin, vLocalMax);
		object.GetMeshExtentsInWorld(vWorldMin, vWorldMax);

		CrashLog("--> "+object.GetName()+
			 "\n\t\textents:" +
			 "\n\t\t\t\t\tlocal(" + vLocalMin + ", " + vLocalMax + ")," +
			 "\n\t\t\t\t\tworld(" + vWorldMin + ", " + vWorldMax + ")" +
			 "\n\t\tposition: " + object.GetPositionString() );
		ShowBoundingBox(object);
	}

	/**
	 * Replaces the previous corner markers only when the first slot is filled. The corners are
	 * ordered so that neighbouring entries differ in one axis, making each link of the loop a box
	 * edge.
	 */
	public static void ShowBoundingBox(MeshObject mesh)
	{
		Vector vWorldMin = new Vector();
		Vector vWorldMax = new Vector();
		mesh.GetMeshExtentsInWorld(vWorldMin, vWorldMax);

		if(m_aBoxNodes[0] != null)
		{
			for(int i=0; i<m_aBoxNodes.length; i++)
			{	m_aBoxNodes[i].DeactivateOnModule(); m_aBoxNodes[i] = null;	}
		}

		Vector[] vPoints = new Vector[] {	new Vector(vWorldMin),
							new Vector(vWorldMin.fX, vWorldMax.fY, vWorldMin.fZ),
							new Vector(vWorldMin.fX, vWorldMax.fY, vWorldMax.fZ),
							new Vector(vWorldMax),
							new Vector(vWorldMax.fX, vWorldMax.fY, vWorldMin.fZ),
							new Vector(vWorldMax.fX, vWorldMin.fY, vWorldMin.fZ),
							new Vector(vWorldMax.fX, vWorldMin.fY, vWorldMax.fZ),
							new Vector(vWorldMin.fX, vWorldMin.fY, vWorldMax.fZ)	};
		for(int i=0; i<m_aBoxNodes.length; i++)
		{
			m_aBoxNodes[i] = (SelectionNode)sm_Instance.GetModule().CreateObject("SelectionNode");
			m_aBoxNodes[i].Create(vPoints[i], "glow.3da");
			m_aBoxNodes[i].ActivateOnModule();
			if(i > 0)
				m_aBoxNodes[i-1].m_Neighbour = m_aBoxNodes[i];
		}
		m_aBoxNodes[m_aBoxNodes.length-1].m_Neighbour = m_aBoxNodes[0];
	}


	//								parameters management
	public void SetStep(float fVal)
	{	STEP = fVal;	}
	/**
	 * Equal values return early. Otherwise the nine offsets become four horizontal axis
	 * directions, one straight up and four diagonals.
	 */
	public void SetMinDistToObstacle(float fVal)
	{
		if(fVal == MIN_DIST_TO_OBSTACLE)
			return;
		MIN_DIST_TO_OBSTACLE = fVal;
		m_aNodeTraces[0].Set( fVal,			0,	0 	);
		m_aNodeTraces[1].Set( 0, 			fVal,	0 	);
		m_aNodeTraces[2].Set( 0,			0, 	fVal 	);
		m_aNodeTraces[3].Set( -fVal,		0, 	0 	);
		m_aNodeTraces[4].Set( 0, 			0, 	-fVal	);

		// Diagonals use fVal*SQRT2 on both X and Z, so their length is 2*fVal; 40 gives about
		// (56.6, 0, 56.6), 80 units long.
		m_aNodeTraces[5].Set( fVal*SQRT2,	0, 	fVal*SQRT2 );
		m_aNodeTraces[6].Set( -fVal*SQRT2,	0, 	fVal*SQRT2 );
		m_aNodeTraces[7].Set( fVal*SQRT2,	0, 	-fVal*SQRT2);
		m_aNodeTraces[8].Set( -fVal*SQRT2,	0, 	-fVal*SQRT2);
	}

	static Vector[] m_aNodeTraces = new Vector[]
	{	new Vector(), new Vector(), new Vector(), new Vector(),
	 	new Vector(), new Vector(), new Vector(), new Vector(),
		new Vector()																		};
	/**
	 * Traces from the point along each of the nine offsets. A hit on a NewAI, PathNode or
	 * SelectionNode is ignored, and any other hit rejects the point.
	 */
	private boolean TraceNode(Vector node)
	{
		int nCount = m_aNodeTraces.length-1;
		Collision col = null;
		for(;nCount >= 0; nCount--)
		{
			col = TraceForCollision(node, node.Add2(m_aNodeTraces[nCount]), null);

			if(col == null || IsTransparentForGraph(col.Obstacle))
				continue;
			return false;
		}
		return true;
	}
	public boolean IsTransparentForGraph(ControlObject obstacle)
	{
		if( obstacle instanceof NewAI ||
			obstacle instanceof PathNode ||
			obstacle instanceof SelectionNode)
		return true;
		return false;
	}

	/**
	 * The node is built with the current STEP. Its ID is left for the caller to set.
	 */
	public PathNode CreateNode(Vector vPos)
	{
		PathNode mesh = (PathNode)GetModule().CreateObject("PathNode");
		mesh.Create( vPos, STEP );
		return mesh;
	}
	public PathNode CreateNode(Vector vPos, int nID)
	{
		PathNode node = CreateNode(vPos);
		node.m_nID = nID;
		return node;
	}
	/**
	 * Places a marker mesh on every STEP grid point of the whole terrain at terrain height,
	 * attaching each one to the last MeshObject found near the player.
	 */
	public void GeneratePathMap()
	{
		Vector vPlayerPos = ((ChromeModuleSingle)GetModule()).GetMainPlayer().GetPosition();
		vSize.Set( GetModule().GetTerrainSize() );
		float i, j, fHeight;
		Vector vPos;
		MeshObject mesh;
		ControlObject[] ar = GetObjectsInRadiusFromClass(vPlayerPos, 1000000.0f, "MeshObject");
		MeshObject parent = (MeshObject)ar[ar.length-1];

		for(i=0; i<vSize.fX; i+=STEP)
			for(j=0; j<vSize.fZ; j+=STEP)
			{
				fHeight = GetModule().TerrainHeight(i, j);
				vPos = new Vector(i, fHeight, j);
				mesh = (MeshObject)GetModule().CreateObject("MeshObject");
				mesh.LoadMesh("Data/interface/Glow.3DA");
				mesh.FromUpForwardPos(Vector.Up, Vector.Forward, vPos);
				mesh.EnableGameRendering(true);
				parent.AttachChildAndKeepWorldPos(mesh);
			}
	}



	/**
	 * Speed grows with the square of the step: step 3 gives 1.0, step 6 gives 4.0, and step 1
	 * gives about 0.111.
	 */
	public static float GetTimeSpeed()
	{	return (sm_nTimerStep*sm_nTimerStep) / 9.0f;	}
	/**
	 * Zero means the timer is paused.
	 */
	protected static int sm_nTimerStep = 0;
	public static void TimePause()
	{
		sm_nTimerStep = 0;
		sm_Instance.GetModule().TimerStop();
	}
	/**
	 * Starts a paused timer and sets step 3, which matches speed 1.0.
	 */
	public static void TimeReset()
	{
		if(sm_nTimerStep <= 0)
			sm_Instance.GetModule().TimerStart();
		sm_nTimerStep = 3;
		sm_Instance.GetModule().TimerSetSpeedUp(1.0f);
	}

	/**
	 * From a pause this restarts the timer at step 1, speed 1/9.
	 */
	public static void TimeSpeedUp()
	{
		if(sm_nTimerStep <= 0)
			sm_Instance.GetModule().TimerStart();
		sm_nTimerStep++;
		sm_Instance.GetModule().TimerSetSpeedUp(GetTimeSpeed());
	}

	/**
	 * Dropping to zero or below pauses the timer, which also resets the step to zero.
	 */
	public static void TimeSlowDown()
	{
		sm_nTimerStep--;
		if(sm_nTimerStep <= 0)
			TimePause();
		else    sm_Instance.GetModule().TimerSetSpeedUp(GetTimeSpeed());
	}









	public static void UpdateMap()
	{
		PathGraphEditor.UpdateMapFromEditor();
	}


	public static void DumpStack()
	{
	}


	//								Utils
	private boolean IsInSelection(Vector vPos)
	{	return IsInBox2D(vPos, m_SelectionStart, m_SelectionEnd);	}
	/**
	 * Null corners or corners with zero distance count as no box, and every point is inside.
	 * Otherwise X and Z must lie strictly between the corners, Y is ignored, and a point on the
	 * border is outside.
	 */
	private boolean IsInBox2D(Vector vPos, Vector vStart, Vector vEnd)
	{
		if( null == vStart || null == vEnd || vStart.Distance2(vEnd) == 0)
			return true;
		if( vStart.fX < vPos.fX && vPos.fX < vEnd.fX &&
			vStart.fZ < vPos.fZ && vPos.fZ < vEnd.fZ	)	return true;	else	return false;
	}
	/**
	 * All three axes must be strictly inside; null corners accept every point.
	 */
	private boolean IsInBox3D(Vector vPos, Vector vStart, Vector vEnd)
	{
		if( null == vStart || null == vEnd)
			return true;
		if( vStart.fX < vPos.fX && vPos.fX < vEnd.fX &&
			vStart.fY < vPos.fY && vPos.fY < vEnd.fY &&
			vStart.fZ < vPos.fZ && vPos.fZ < vEnd.fZ	)	return true;	else	return false;
	}
	static public final native void MsgBox(String sMessage);




	/**
	 * Requires the main player to be a PlayerHUD and activates its HUD component 25.
	 */
	public void StartPathEdit()
	{
		((PlayerHUD)((ChromeModuleSingle)GetModule()).GetMainPlayer()).HUD.aHUDComponent[25].Activate();
	}

	//								raporting
	private ControlObject[] GetAllInstancesOf(String sClassName)
	{
		// This local vector hides the static vSize. The search covers a 500000 radius around the
		// terrain centre.
		Vector vSize = sm_Instance.GetModule().GetTerrainSize();
		vSize.Mul(0.5f);
		return sm_Instance.GetObjectsInRadiusFromClass(vSize, 500000.0f, sClassName);
	}
	/**
	 * Returns null instead of an empty array when none are found, and logs the count.
	 */
	Waypoint[] GetAllWaypoints()
	{
		ControlObject[] ar = GetAllInstancesOf("Waypoint");
		Waypoint[] aWaypoints = null;
		if(ar != null && ar.length > 0)
		{
			aWaypoints = new Waypoint[ar.length];
			CrashLog("--> Found " + ar.length + " waypoints");
			for(int i=0; i<aWaypoints.length; i++)
			{	aWaypoints[i] = (Waypoint)ar[i];	}
			return aWaypoints;
		}
		else	CrashLog("!--> NO Waypoints FOUND");
		return null;
	}
	NewAI[] GetAllNewAIs()
	{
		NewAI[] aAIs = null;
		ControlObject[] ar = GetAllInstancesOf("NewAI");
		if(ar != null && ar.length > 0)
		{
			aAIs = new NewAI[ar.length];
			CrashLog("--> Found " + ar.length + " NewAIs");
			for(int i=0; i<aAIs.length; i++)
			{	aAIs[i] = (NewAI)ar[i];	}
			return aAIs;
		}
		else	CrashLog("!--> NO NewAIs FOUND");
		return null;
	}
	NodeFightPoint[] GetAllFightPoints()
	{
		NodeFightPoint[] aFightNodes = null;
		ControlObject[] ar = GetAllInstancesOf("NodeFightPoint");
		if(ar != null && ar.length > 0)
		{
			aFightNodes = new NodeFightPoint[ar.length];
			CrashLog("--> Found " + ar.length + " NodeFightPoints");
			for(int i=0; i<aFightNodes.length; i++)
			{	aFightNodes[i] = (NodeFightPoint)ar[i];	}
			return aFightNodes;
		}
		else	CrashLog("!--> NO NodeFightPoints FOUND");
		return null;
	}
	FightPoint[] GetAllOldFightPoints()
	{
		FightPoint[] aFightNodes = null;
		ControlObject[] ar = GetAllInstancesOf("FightPoint");
		if(ar != null && ar.length > 0)
		{
			aFightNodes = new FightPoint[ar.length];
			CrashLog("--> Found " + ar.length + " FightPoints");
			for(int i=0; i<aFightNodes.length; i++)
			{	aFightNodes[i] = (FightPoint)ar[i];	}
			return aFightNodes;
		}
		else	CrashLog("!--> NO FightPoints FOUND");
		return null;
	}


	public void RaportPlayer()
	{
		Player player = ((ChromeModuleSingle)sm_Instance.GetModule()).GetMainPlayer();
		CrashLog("--> Player raport: " +
			"\n\t\t\tparent = " + player.GetParent() +
			"\n\t\t\tparent name = " + player.GetParentName() + "\n" +
			"\n\t\t\tpos = " + player.GetPosition());
	}


	/**
	 * Reports navigation points that have no graph node within 20 units or whose node has no
	 * native neighbours. Waypoints are checked only when inside the terrain and with a Distance2
	 * of at most 200*200 from the trace hit below them.
	 */
	public void Raport()
	{
		Waypoint[] aWaypoints = GetAllWaypoints();
		NewAI[] aNewAIs = GetAllNewAIs();
		NodeFightPoint[] aFightPoints = GetAllFightPoints();
		FightPoint[] aOldFightPoints = GetAllOldFightPoints();

		java.util.Vector lstNoNodes = new java.util.Vector();
		java.util.Vector lstSeparated = new java.util.Vector();
		java.util.Vector lstNoNodesPos = new java.util.Vector();
		java.util.Vector lstSeparatedPos = new java.util.Vector();

		Vector vSize = sm_Instance.GetModule().GetTerrainSize();
		int nID;
		Vector vPos, vTmpPos = new Vector();
		PathNode node = null;
		if(aWaypoints != null && aWaypoints.length > 0)
		{
			for(int i=0; i<aWaypoints.length; i++)
			{
				if( aWaypoints[i] instanceof NodeFightPoint )		continue;

				vPos = aWaypoints[i].GetPosition().Add2(new Vector(0,20,0));
				vTmpPos.Set(vPos);
				vTmpPos.fY = -vTmpPos.fY;

				if(!IsInBox3D(vPos, Vector.Zero, vSize))
					continue;


				TraceForCollision(vPos, vTmpPos, aWaypoints[i]);
				if(vPos.Distance2(vTmpPos) > (200.0f)*(200.0f))
					continue;

				// A negative ID means the native side found no node.
				nID = PathGraphEditor.FindClosestNode(vPos);
				node = (nID >= 0) ? (PathNode)vWaypoints.get(nID) : null;

				// Distance2 is compared against 20*20, so the node must be within 20 units of the
				// lifted point.
				if(nID < 0 || node.GetPosition().Distance2(vPos) > (20.0f)*(20.0f))
				{
					lstNoNodes.add(aWaypoints[i].GetName());
					lstNoNodesPos.add(aWaypoints[i].GetPosition());
				}
				else
				{
					if(PathGraphEditor.GetNeighboursCount(nID) <= 0)
					{
						lstSeparated.add(aWaypoints[i].GetName());
						lstSeparatedPos.add(aWaypoints[i].GetPosition());
					}
					// A mismatch between the Java and native neighbour counts is logged.
					if(node == null)
						CrashLog("--> no node with id " + nID);
					else if(node.GetNeighboursCount() != PathGraphEditor.GetNeighboursCount(nID))
						CrashLog("--> node " + nID + ": invalid neighbours count");
				}
			}
		}
		if(aNewAIs != null && aNewAIs.length > 0)
		{
			for(int i=0; i<aNewAIs.length; i++)
			{
				vPos = aNewAIs[i].GetPosition().Add2(new Vector(0,20,0));
				nID = PathGraphEditor.FindClosestNode(vPos);
				node = (nID >= 0) ? (PathNode)vWaypoints.get(nID) : null;

				if(nID < 0 || node.GetPosition().Distance2(vPos) > (20.0f)*(20.0f))
				{
					lstNoNodes.add(aNewAIs[i].GetName());
					lstNoNodesPos.add(aNewAIs[i].GetPosition());
				}
				else
				{
					if(PathGraphEditor.GetNeighboursCount(nID) <= 0)
					{
						lstSeparated.add(aNewAIs[i].GetName());
						lstSeparatedPos.add(aNewAIs[i].GetPosition());
					}
					node = (PathNode)vWaypoints.get(nID);
					if(node == null)
						CrashLog("--> no node with id " + nID);
					else if(node.GetNeighboursCount() != PathGraphEditor.GetNeighboursCount(nID))
						CrashLog("--> node " + nID + ": invalid neighbours count");
				}
			}
		}
		if(aFightPoints != null && aFightPoints.length > 0)
		{
			for(int i=0; i<aFightPoints.length; i++)
			{
				vPos = aFightPoints[i].GetPosition().Add2(new Vector(0,20,0));
				nID = PathGraphEditor.FindClosestNode(vPos);
				node = (nID >= 0) ? (PathNode)vWaypoints.get(nID) : null;

				if(nID < 0 || node.GetPosition().Distance2(vPos) > (20.0f)*(20.0f))
				{
					lstNoNodes.add(aFightPoints[i].GetName());
					lstNoNodesPos.add(aFightPoints[i].GetPosition());
				}
				else
				{
					if(PathGraphEditor.GetNeighboursCount(nID) <= 0)
					{
						lstSeparated.add(aFightPoints[i].GetName());
						lstSeparatedPos.add(aFightPoints[i].GetPosition());
					}
					node = (PathNode)vWaypoints.get(nID);
					if(node == null)
						CrashLog("--> no node with id " + nID);
					else if(node.GetNeighboursCount() != PathGraphEditor.GetNeighboursCount(nID))
						CrashLog("--> node " + nID + ": invalid neighbours count");
				}
			}
		}
		if(aOldFightPoints != null && aOldFightPoints.length > 0)
		{
			for(int i=0; i<aOldFightPoints.length; i++)
			{
				vPos = aOldFightPoints[i].GetPosition().Add2(new Vector(0,20,0));
				nID = PathGraphEditor.FindClosestNode(vPos);
				node = (nID >= 0) ? (PathNode)vWaypoints.get(nID) : null;

				if(nID < 0 || node.GetPosition().Distance2(vPos) > (20.0f)*(20.0f))
				{
					lstNoNodes.add(aOldFightPoints[i].GetName());
					lstNoNodesPos.add(aOldFightPoints[i].GetPosition());
				}
				else
				{
					if(PathGraphEditor.GetNeighboursCount(nID) <= 0)
					{
						lstSeparated.add(aOldFightPoints[i].GetName());
						lstSeparatedPos.add(aOldFightPoints[i].GetPosition());
					}
					node = (PathNode)vWaypoints.get(nID);
					if(node == null)
						CrashLog("--> no node with id " + nID);
					else if(node.GetNeighboursCount() != PathGraphEditor.GetNeighboursCount(nID))
						CrashLog("--> node " + nID + ": invalid neighbours count");
				}
			}
		}
		CrashLog("-->\n----------------------- Object with no nodes near: ---------------------------------------------");
		if(lstNoNodes.size() > 0)
		{
			for(int i=0; i<lstNoNodes.size(); i++)
				CrashLog("\t\t\t" + (String)lstNoNodes.get(i) + ", pos: " + (Vector)lstNoNodesPos.get(i));
		}
		else	CrashLog("\t\t\t none");
		CrashLog("-->\n----------------------- Object with separated nodes: -------------------------------------------");
		if(lstSeparated.size() > 0)
		{
			for(int i=0; i<lstSeparated.size(); i++)
				CrashLog("\t\t\t" + (String)lstSeparated.get(i) + ", pos: " + (Vector)lstSeparatedPos.get(i));
		}
		else	CrashLog("\t\t\t none");
	}




	/**
	 * Runs the underground check, the fight-point neighbour check, and the action check.
	 */
	public void ValidityCheck()
	{
		CheckWaypointsUnderGround();
		CheckFightPointsNeighbours();
		DebugActions();
	}


	/**
	 * Logs each point lying more than 10 units below the terrain height at its X and Z.
	 */
	public void CheckWaypointsUnderGround()
	{
		Waypoint[] aWaypoints = GetAllWaypoints();
		NodeFightPoint[] aFightPoints = GetAllFightPoints();
		FightPoint[] aOldFightPoints = GetAllOldFightPoints();

		Module module = GetModule();

		CrashLog("--> Raporting nav-points bellow ground:");
		if(aWaypoints != null && aWaypoints.length > 0)
		{
			for(int i=0; i<aWaypoints.length; i++)
			{
				if( aWaypoints[i] instanceof NodeFightPoint )		continue;

				Vector vPos = aWaypoints[i].GetPosition();
				if((vPos.fY+10) < module.TerrainHeight(vPos.fX, vPos.fZ))
					CrashLog("\t\t\t" + aWaypoints[i].GetName());
			}
		}
		if(aFightPoints != null && aFightPoints.length > 0)
		{
			for(int i=0; i<aFightPoints.length; i++)
			{
				Vector vPos = aFightPoints[i].GetPosition();
				if((vPos.fY+10) < module.TerrainHeight(vPos.fX, vPos.fZ))
					CrashLog("\t\t\t" + aFightPoints[i].GetName());
			}
		}
		if(aOldFightPoints != null && aOldFightPoints.length > 0)
		{
			for(int i=0; i<aOldFightPoints.length; i++)
			{
				Vector vPos = aOldFightPoints[i].GetPosition();
				if((vPos.fY+10) < module.TerrainHeight(vPos.fX, vPos.fZ))
					CrashLog("\t\t\t" + aOldFightPoints[i].GetName());
			}
		}

		CrashLog("--> Raporting nav-points end ----------------------------------");
	}
	/**
	 * Removes null entries from each old fight point's neighbour array and logs the neighbours
	 * that remain. An array of 4 with one null becomes an array of 3 in the same order.
	 */
	public void CheckFightPointsNeighbours()
	{
		FightPoint[] aOldFightPoints = GetAllOldFightPoints();

		FightPoint[] aNeighbours = (FightPoint[])null;
		FightPoint[] aNewNeighbours = (FightPoint[])null;
		int nInvalidIDs = 0;

		CrashLog("--> Raporting invalid neighbour FightPoints:");
		if(aOldFightPoints != null && aOldFightPoints.length > 0)
		{
			for(int i=0; i<aOldFightPoints.length; i++)
			{
				nInvalidIDs = 0;
				aNeighbours = aOldFightPoints[i].aNeighbours;
				if(aNeighbours != null)
				{
					for(int j=0; j<aNeighbours.length; j++)
						if(aNeighbours[j] == null)
							nInvalidIDs++;
					if(nInvalidIDs>0)
					{
						CrashLog("\t\t\t" + aOldFightPoints[i].GetName() + " has " + nInvalidIDs + " invalid neighbours." +
												"\t\t\tvalid are:");
						// keep only the valid neighbours
						aNewNeighbours = new FightPoint[aNeighbours.length - nInvalidIDs];
						int nIndex=0;
						for(int j=0; j<aNeighbours.length; j++)
						{
							if(aNeighbours[j] != null)
							{
								aNewNeighbours[nIndex] = aNeighbours[j];
								nIndex++;
								CrashLog("\t\t\t\t\t" + aNeighbours[j].GetUniqueID() + ": " + aNeighbours[j].GetName());
							}
						}
						aOldFightPoints[i].aNeighbours = aNewNeighbours;
					}
				}
			}
		}
		CrashLog("--> Raporting invalid neighbour FightPoints ----------------------------------");
	}


	/**
	 * Runs only while DebugTool.m_bDebugActions is set. Deleted and unnamed objects are skipped,
	 * and an object can match several branches, each of which checks its own action arrays.
	 */
	public void DebugActions()
	{
		if(!DebugTool.m_bDebugActions)	return;

		CrashLog("------------------------------------------------------------------------------------------------------------");
		CrashLog("--------------------------- 'DA BIG OBJECTS VALIDATION -----------------------------------------------------");
		CrashLog("------------------------------------------------------------------------------------------------------------");
		CrashLog("\t\t Checking " + DebugTool.vRegisteredGameObjects.size() + " elements");
		GameObject obj = null;
		String sName = null;
		for(int i=0; i<DebugTool.vRegisteredGameObjects.size(); i++)
		{
			obj = (GameObject)DebugTool.vRegisteredGameObjects.get(i);
			if(!IsActionUsingType(obj) || obj.bDeletedInEngine)
				continue;

			sName = obj.GetName();
			if(sName == null)
				continue;
			CrashLog("--@@--> Checking " + sName + ": ");

			if(obj instanceof Actor)
			{
				CrashLog("\t\t\taOnZomnieDie");	CheckActionChain(((Actor)obj).aOnZombieDie);
				CrashLog("\t\t\taOnDie");	CheckActionChain(((Actor)obj).aOnDie);
			}

			if(obj instanceof ActionChain)
			{
				CrashLog("\t\t\taChain");		CheckActionChain(((ActionChain)obj).aChain);
			}

			if(obj instanceof act_RandomAction)
			{
				CrashLog("\t\t\taActions");		CheckActionChain(((act_RandomAction)obj).aActions);
			}

			if(obj instanceof Trigger)
			{
				CrashLog("\t\t\taActions");							CheckActionChain(((Trigger)obj).aActions);
			}

			if(obj instanceof TriggerCyclic)
			{
				CrashLog("\t\t\taCyclicActions");						CheckActionChain(((TriggerCyclic)obj).aCyclicActions);
				CrashLog("\t\t\taEndActions");						CheckActionChain(((TriggerCyclic)obj).aEndActions);
			}
		}
	}
	/**
	 * Lists the object types whose action arrays DebugActions inspects.
	 */
	private boolean IsActionUsingType(GameObject obj)
	{
		if( obj != null &&
				(	obj instanceof Actor				|| obj instanceof ActionChain ||
					obj instanceof Trigger				|| obj instanceof TriggerCyclic ||
					obj instanceof AIGroup				||
					obj instanceof Waypoint				||
					obj instanceof ChromeModuleSingle 	||
					obj instanceof sensor_Track			)	)	return true;
		return false;
	}



	/**
	 * A null array is skipped.
	 */
	protected void CheckActionChain(Action[] aActions)
	{
		if(aActions == null)
			return;
		for(int i=0; i<aActions.length; i++)
			CheckAction(aActions[i]);
	}
	protected void CheckAction(Action action)
	{
		if(action == null)		return;

		if( action instanceof act_ChangeWaypoint)
		{
			return;
		}

		if( action instanceof act_ChangeWaypoint )
		{
			return;
		}
	}

	static public void EnableDebugActions(boolean bDebugActions)
	{	DebugTool.m_bDebugActions = bDebugActions;	}

	public void StartAIDebug()
	{	StartAIDebug_internal(true);	}

	/**
	 * Turns on the AI debug tips and path showing, forces tips on every NewAIHuman found, and
	 * activates HUD component 1 of the player.
	 */
	private void StartAIDebug_internal(boolean bStart)
	{
		CrashLog("--> StartAIDebug( " + bStart + ")");

		AIController.m_bDebugTip = bStart;
		EnableShowPath(bStart);

		ControlObject[] ar = GetAllInstancesOf("NewAIHuman");
		for(int i=0; i<ar.length; i++)
		{
			((NewAIHuman)ar[i]).GetController().ForceTips(bStart);
		}

		((PlayerHUD)((ChromeModuleSingle)GetModule()).GetMainPlayer()).HUD.aHUDComponent[1].Activate();
	}
}
