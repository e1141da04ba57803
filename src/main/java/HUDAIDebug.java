/**
 * Provides an in-game editing HUD for the AI node-and-edge graph by turning button commands, keys
 * and mouse picks into calls on GAIMDebug and reporting each result through a status line.
 * Activate switches to the screenshot camera, which it places at the player's camera position,
 * takes over the HUD input handler and pauses time; Deactivate restores all of these. Holding left
 * Shift turns the mouse into a picking tool that casts rays from the camera. A Shift+left drag
 * builds a four-node rectangle in m_aSelectionNodes and passes two opposite corners to GAIMDebug
 * on release, and a Shift+right click reports on whatever the ray hits. Left Ctrl makes the drag
 * traces hit terrain only and enables the keyboard shortcuts.
 */
public class HUDAIDebug extends HUDComponent
{
	UIButton	m_cToggleMeshes = null;
	UIButton	m_cExit = null;
	
	UIStatic	m_cMessageBox = null;
	UIStatic	m_cMouseCoords = null;
	UIStatic	m_cTargetName = null;

	
	
	/**
	 * Input handler that was active before Activate took over; Deactivate hands input back to it.
	 */
	HUDComponent m_PrevInputHandler = null;
	
	/**
	 * Buttons whose mouse handling ActivateCroshair switches off during Shift picking; the loop
	 * there skips null entries.
	 */
	UIButton[]   m_aButtons = null;
	
	/**
	 * Set and cleared only by left Shift and left Ctrl press and release in OnInputKey; Shift
	 * gates all mouse picking, and Ctrl selects terrain traces and the shortcuts.
	 */
	protected boolean m_bShift = false;
	protected boolean m_bCtrl = false;
	
	/**
	 * True from a Shift+left press until the left release; while it is true, OnMouseMove drags the
	 * rectangle instead of updating the hover readout.
	 */
	protected boolean m_bLBDown = false;
	protected boolean m_bRBDown = false;
	
	/**
	 * Rectangle corners linked as a ring 0, 1, 2, 3 and back to 0; 0 is the press point, 2 the
	 * drag point, 1 and 3 the other two corners. An entry is null when no selection exists.
	 */
	SelectionNode[] m_aSelectionNodes = new SelectionNode[4];
	
	public void OnCreate()
	{
		super.OnCreate();

		// Builds the UI from the layout script; the element lookups happen later, in OnInit.
		Load(GetModule(), "Data/HUD/HUDAIDebug.scr", false);

		cCursor = (Cursor)CreateObject("Cursor");
		cCursor.SetCursorTex(cModule, sCursorTex);
		// Cursor and mouse input start off; DrawDo shows the cursor once the component is active.
		cCursor.Hide();

		ProcessMouse(false);
	}

	public void OnInit()
	{
		super.OnInit();
		
		m_cToggleMeshes  = (UIButton)GetElem("ID_TOGGLE_MESHES");
		m_cExit  = (UIButton)GetElem("ID_EXIT");
		
		m_cMessageBox = (UIStatic)GetElem("ID_MESSAGE_BOARD");
		m_cMouseCoords = (UIStatic)GetElem("ID_MOUSE_COORDS");
		m_cTargetName = (UIStatic)GetElem("ID_TARGET_NAME");
		
		m_aButtons = new UIButton[] { m_cToggleMeshes, m_cExit };
	}
	
	public void Message(String msg)
	{
		// Single status line: each call replaces the previous text.
		m_cMessageBox.SetText(msg);
	}
	
	public void OnDestroy()
	{
		super.OnDestroy();
	}
		
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// This method acts only on command codes 0 and 1 and identifies the sender by its script
		// id string, so buttons that have no field here are still dispatched.
		if(nCommand == 0 ||
		   nCommand == 1)
		{
			if (cSender.m_sId.equals("ID_EXIT"))
				Deactivate();
			else
			if (cSender.m_sId.equals("ID_GENERATE_NODES"))
			{
				Message("Generating nodes...");
				GAIMDebug.EditorGenerateNodes();
				Message("Finished generating nodes");
			}
			else
			if (cSender.m_sId.equals("ID_GENERATE_AT_GROUND_LEVEL"))
			{
				Message("Generating nodes...");
				GAIMDebug.EditorGenerateNodesAtGroundLevel();
				Message("Finished generating nodes at ground level");
			}
			else
			if (cSender.m_sId.equals("ID_GENERATE_WAYPOINTS_AND_SO_NODES"))
			{   
				GAIMDebug.sm_Instance.PutSpecialNodes();
				Message("Creating special nodes: done");
			}
			else
			if (cSender.m_sId.equals("ID_GENERATE_EDGES"))
			{
				Message("Generating nodes...");
				GAIMDebug.EditorGenerateEdges();
				Message("Finished generating edges");
			}
			
			else
			if (cSender.m_sId.equals("ID_FORCE_EDGE"))
			{
				GAIMDebug.EditorForceEdges();
				Message("Force edges: done");
			}            
			else
			if (cSender.m_sId.equals("ID_REMOVE_EDGE"))
			{
				GAIMDebug.EditorRemoveEdges();
				Message("Edges removed");
			}            
			else
			if (cSender.m_sId.equals("ID_CREATE_CUSTOM_EDGE"))
			{
				GAIMDebug.CreateCustomEdge();
			}            
			else
			if (cSender.m_sId.equals("ID_SELECT_SPECIALS"))
			{
				GAIMDebug.sm_Instance.SelectSpecials();
				Message("Special nodes selected");
			}            			
			else
			if (cSender.m_sId.equals("ID_TOGGLE_MESHES"))
			{
				   GAIMDebug.ToggleMeshesOnOff();
				   
				   // State is read back from m_bMeshesVisible after the toggle, so the message
				   // reports the new state.
				   Message("Meshes "+((GAIMDebug.m_bMeshesVisible == true)?"on":"off"));
			}            			
			else
			if (cSender.m_sId.equals("ID_ELIMINATE_SINGLES"))
			{
				   GAIMDebug.EliminateSingles();
				   Message("Singles eliminated");
			}            			
			else
			if (cSender.m_sId.equals("ID_APPLY_STEP"))
			{
				GAIMDebug.sm_Instance.ApplyStep();
				Message("Apply step: done");
			}  
			else
			if (cSender.m_sId.equals("ID_SAVE"))
				Save();
			else
			if (cSender.m_sId.equals("ID_RAPORT")) 
			{ 
				GAIMDebug.sm_Instance.Raport();
				Message("Raporting: done");
			} 
			else
			if (cSender.m_sId.equals("ID_UPDATEMAP"))
			{
				GAIMDebug.UpdateMap();
				Message("Map updated");
			}
		}
	}

	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
	{   
		// Without Shift held, mouse movement traces nothing.
		if(m_bShift == true)
		{
			// Ray runs from the camera for 100000 units along the negated forward vector; vPos, as
			// left by the trace, is used as the picked point.
			Vector vCameraPos = Game.cSingleton.GetScreenshotCamera().GetPosition();
         
			Vector vPos = new Vector(vCameraPos);
         	
			vPos.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));
         
			if(m_bLBDown == true)
			{
				// Ctrl drags trace terrain only; otherwise any collision geometry stops the
				// traces.
				if(m_bCtrl == true)
				{
					TraceTerrain(vCameraPos, vPos);
               
					vPos.fY += 20.0f;
               
					m_aSelectionNodes[2].SetPositionWorld(vPos);
               
					// Corner 1 takes the drag X and corner 0's Z, with its height found by a
					// vertical trace from camera height down to Y -10000 and then raised 20;
					// corner 3 uses corner 0's X and the drag Z. Example: press at x 10, z 50 and
					// drag to x 70, z 90, giving corner 1 at (70, 50) and corner 3 at (10, 90).
					Vector vChildPos = new Vector(vPos.fX, -10000.0f, m_aSelectionNodes[0].GetPosition().fZ);
               
					Vector vTop = new Vector(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
            
					TraceTerrain(vTop, vChildPos);
               
					vChildPos.fY += 20.0f;
					m_aSelectionNodes[1].SetPositionWorld(vChildPos);
               
					vChildPos.Set(m_aSelectionNodes[0].GetPosition().fX, -10000.0f, vPos.fZ);
               
					vTop.Set(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
               
					TraceTerrain(vTop, vChildPos);
               
					vChildPos.fY += 20.0f;
					m_aSelectionNodes[3].SetPositionWorld(vChildPos);
				}
				else
				{
					TraceForCollision(vCameraPos, vPos, null);
            
					vPos.fY += 20.0f;
					m_aSelectionNodes[2].SetPositionWorld(vPos);
            
					Vector vChildPos = new Vector(vPos.fX, -10000.0f, m_aSelectionNodes[0].GetPosition().fZ);
            
					Vector vTop = new Vector(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
            
					TraceForCollision(vTop, vChildPos, null);
            
					vChildPos.fY += 20.0f;
					m_aSelectionNodes[1].SetPositionWorld(vChildPos);
            
					vChildPos.Set(m_aSelectionNodes[0].GetPosition().fX, -10000.0f, vPos.fZ);
            
					vTop.Set(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
            
					TraceForCollision(vTop, vChildPos, null);
            
					vChildPos.fY += 20.0f;
					m_aSelectionNodes[3].SetPositionWorld(vChildPos);
				}
			}
			else
			{
				// Without a drag, shows the picked coordinates and the name and runtime class of
				// the hit obstacle, or a blank when nothing is hit.
				Collision col = TraceForCollision(vCameraPos, vPos, null);
            
				m_cMouseCoords.SetText("( "+vPos.fX+", "+vPos.fY+", "+vPos.fZ+")");

				if(col != null && col.Obstacle != null)
				{
					m_cTargetName.SetText(col.Obstacle.GetName() + " (" + col.Obstacle.getClass() + ")");
				}
				else
					m_cTargetName.SetText(" ");
			}
        }
	}
	
	/**
	 * Hides, deactivates and forgets every existing corner node, then clears the GAIMDebug
	 * selection too; OnLBDown calls this before it builds a new rectangle.
	 */
	void ClearSelection()
	{
		for(int i=0;i<m_aSelectionNodes.length;i++)
		{
			if(m_aSelectionNodes[i] != null)
         {
				m_aSelectionNodes[i].EnableGameRendering(false);
				m_aSelectionNodes[i].DeactivateOnModuleAlways();
				
				m_aSelectionNodes[i] = null;
			}
		}
		
		GAIMDebug.Deselect();
      
	}
	
	void OnLBDown(float fMouseX, float fMouseY)
	{   
		Vector vMousePos = GetMousePos();

		if(m_bShift == true)
		{
			ClearSelection();
         
			m_bLBDown = true;
         
			Vector vCameraPos = Game.cSingleton.GetScreenshotCamera().GetPosition();
         
			Vector vPos = new Vector(vCameraPos);
         	
			vPos.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));

         
			vMousePos.Set(Game.cSingleton.GetScreenshotCamera().ScreenToPoint(vMousePos));
         			
			if(m_bCtrl == true)
         	TraceTerrain(vCameraPos, vPos);
			else
				TraceForCollision(vCameraPos, vPos, null);
         
			vPos.fY += 20.0f;
         
			// All four corners start at the same point, so a click with no drag leaves corners 0
			// and 2 together and OnLBUp discards the selection.
			for(int i=0;i<4;i++)
			{
				m_aSelectionNodes[i] = (SelectionNode)GetModule().CreateObject("SelectionNode");
            
				m_aSelectionNodes[i].Create(vPos);
				m_aSelectionNodes[i].ActivateOnModule();
			}
         
			// Links each node to the next, wrapping 3 back to 0, to close the outline.
			for(int i=0;i<4;i++)
			{
				m_aSelectionNodes[i].SetNeighbour(m_aSelectionNodes[(i+1)%4]);
			}
		}
	}

	
	void OnRBDown(float fMouseX, float fMouseY)
	{   
		Vector vMousePos = GetMousePos();
		   
		if(m_bShift == true)
		{
			Vector vCameraPos = Game.cSingleton.GetScreenshotCamera().GetPosition();
            
			Vector vPos = new Vector(vCameraPos);
            	
			vPos.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));
            
			vMousePos.Set(Game.cSingleton.GetScreenshotCamera().ScreenToPoint(vMousePos));
               
			Collision col = TraceForCollision(vCameraPos, vPos, null);
               
			if(m_bCtrl == true)
			{
				// Ctrl passes the point from the collision trace, not from a terrain-only trace.
				GAIMDebug.TerrainSpotSelected(vPos);
			}
			else
			{
				// Without Ctrl, a ray that hits nothing reports nothing; otherwise the first type
				// check that matches picks the report, and other obstacle types are ignored.
				if(col == null || col.Obstacle == null)
               	return;
               
				if(col.Obstacle instanceof NewAI)
				{
					GAIMDebug.RaportAIStatus((NewAI)col.Obstacle);
				}
				else if(col.Obstacle instanceof Vehicle)
				{
					GAIMDebug.RaportVehicle((Vehicle)col.Obstacle);
				}
				else if(col.Obstacle instanceof MeshObject)
				{
					GAIMDebug.RaportMesh((MeshObject)col.Obstacle);
				}
			}
		}
	}                
	
	void OnLBUp(float fMouseX, float fMouseY)
	{
		m_bLBDown = false;
      
		// Returns when no rectangle was started, for example after a left press without Shift.
		if(m_aSelectionNodes == null || m_aSelectionNodes[0] == null)
			return;
		
		// A rectangle whose corners 0 and 2 have a Distance2 under 100 counts as a click: the
		// outline is removed and GAIMDebug gets a null selection. Larger rectangles pass the two
		// opposite corners.
		if(m_aSelectionNodes[0].GetPosition().Distance2(m_aSelectionNodes[2].GetPosition()) < 100.0f)
		{
			RemoveSelectionVis();
         
			GAIMDebug.SetSelection((SelectionNode)null,(SelectionNode)null);
		}
		else
			GAIMDebug.SetSelection(m_aSelectionNodes[0],m_aSelectionNodes[2]);
	}
	
	/**
	 * Deactivates the corner nodes and breaks the ring but keeps them in the array, so SelectAll
	 * can still move them and ClearSelection still disposes of them.
	 */
	public void RemoveSelectionVis()
	{
		for(int i=0;i<4;i++)
		{
			if(m_aSelectionNodes[i] != null)
			{
				m_aSelectionNodes[i].DeactivateOnModuleAlways();
				m_aSelectionNodes[i].m_Neighbour = null;
			}
		}
	}
	
	/**
	 * Moves any existing corners to the terrain extent at Y 0, with corner 0 at the origin and
	 * corner 2 at (size X, size Z), then asks GAIMDebug to select everything whether corners exist
	 * or not.
	 */
	public void SelectAll()
	{
		Vector vSize = GetModule().GetTerrainSize();
   	
		if(m_aSelectionNodes[0] != null)
   	{
			m_aSelectionNodes[0].SetPositionWorld(new Vector(0.0f,0.0f,0.0f));
			m_aSelectionNodes[1].SetPositionWorld(new Vector(0.0f,0.0f,vSize.fZ));
			m_aSelectionNodes[2].SetPositionWorld(new Vector(vSize.fX,0.0f,vSize.fZ));
			m_aSelectionNodes[3].SetPositionWorld(new Vector(vSize.fX,0.0f,0.0f));
		}
   	
		GAIMDebug.SelectAll();
   }
	
	/**
	 * Crosshair and cursor are exclusive: with the crosshair on, the cursor is hidden and the
	 * buttons stop taking mouse input, so clicks go to picking.
	 */
	public void ActivateCroshair(boolean bEnable)
	{
		HUDCompCrossHair cross = cHUDManager.GetHUDCrossHair();

		if (bEnable)
		{
			cross.Activate();
			cross.MoveTop();

			cCursor.Hide();
		}
		else
		{
			cross.Deactivate();
			cCursor.Show();
		}
			
		for(int i=0;i<m_aButtons.length;i++)
			if(m_aButtons[i] != null)
         	m_aButtons[i].ProcessMouse(!bEnable);
	}
	
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// vSize and vPos are changed only by the arrow keys below.
		Vector vSize = GetSize();
		Vector vPos = GetPos();

		UpdateEdits();

		// Key presses handle time control, the Ctrl shortcuts, teleport and setting the modifiers;
		// key releases handle Delete and clearing the modifiers.
		if (bKeyState)
		{
			boolean bRatio = false;

			int nStep = 1;

			switch (nKeyCode)
			{
				case Keys.DIK_3:
				case Keys.DIK_NUMPADENTER:
					GAIMDebug.TimePause();
					Message("Time paused");
					break;
				case Keys.DIK_ADD: 
				case Keys.DIK_1:
				case Keys.DIK_EQUALS:	
					GAIMDebug.TimeSpeedUp();
					// Speed is read after the change, so the message shows the new value.
					Message("Time speed: "+GAIMDebug.GetTimeSpeed());
					break;
				case Keys.DIK_SUBTRACT:
				case Keys.DIK_2:
				case Keys.DIK_MINUS:
					GAIMDebug.TimeSlowDown();
					Message("Time speed: "+GAIMDebug.GetTimeSpeed());
					break;
			
				case Keys.DIK_A:
					if(m_bCtrl == true)
						SelectAll();
					break;
			
				case Keys.DIK_S:
					if (m_bCtrl)
						Save();
					break;
				case Keys.DIK_Z:
					if(m_bCtrl == true)
					{
						GAIMDebug.sm_Instance.Undo();
						Message("Undo");
					}
					break;
				case Keys.DIK_SPACE:
					if(m_bShift == true)
						TeleportAIAgent();
					break;
				case Keys.DIK_INSERT: 
					TeleportAIAgent();
					break;
				
					
				case Keys.DIK_DOWN:		vSize.fY += nStep; vPos.fY += nStep; 
							if (bRatio)	vSize.fX += nStep;
							break;

				case Keys.DIK_UP:		vSize.fY -= nStep; vPos.fY -= nStep;
							if (bRatio)	vSize.fX -= nStep;
							break;
				// Holding left Shift shows the crosshair and passes mouse movement to the camera;
				// the release case below reverses both.
				case Keys.DIK_LSHIFT:
					m_bShift = true;
					ActivateCroshair(m_bShift);
					Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(m_bShift);
					break;
				case Keys.DIK_LCONTROL: 
					m_bCtrl = true;
					break;
				case Keys.DIK_LEFT:		vSize.fX -= nStep; vPos.fX -= nStep;
							if (bRatio)	vSize.fY -= nStep;
							break;

				case Keys.DIK_RIGHT:	vSize.fX += nStep; vPos.fX += nStep;
							if (bRatio)	vSize.fY += nStep;
							break;
			}

		}
		else
		{
			switch (nKeyCode)
			{
				// Delete acts on key release, unlike every other action.
				case Keys.DIK_DELETE:	
					Message("Deleting nodes...");
					GAIMDebug.sm_Instance.DeleteSelected();
					Message("Finished deleting nodes");
					break;
				case Keys.DIK_LCONTROL: 
					m_bCtrl = false;
					break;
				case Keys.DIK_LSHIFT:
					m_bShift = false;
					ActivateCroshair(m_bShift);
					Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(m_bShift);
					break;
			}	
		}
	}
	
	/**
	 * Moves the GAIMDebug agent to the first point on the camera ray whose obstacle is not
	 * transparent for the graph, or to the ray end when the ray hits nothing; does nothing when
	 * there is no agent.
	 */
	private void TeleportAIAgent()
	{
		if(GAIMDebug.sm_Agent == null)
		return;
            	
		Vector vCameraPos = Game.cSingleton.GetScreenshotCamera().GetPosition();
            
		Vector vPos2 = new Vector(vCameraPos);
            	
		vPos2.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));
            	
		Collision col = TraceForCollision(vCameraPos, vPos2, null);
            	
		// keep tracing past obstacles that the graph treats as transparent
		while(col != null && GAIMDebug.sm_Instance.IsTransparentForGraph(col.Obstacle))
		{
			// Each retry starts at the last picked point and resets the far end, so the search
			// moves forward along the same ray.
			Vector vTmp = new Vector(vPos2);
            	
			vPos2 = vCameraPos.Add2(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));
            	
			col = TraceForCollision(vTmp, vPos2, null);
		}
		GAIMDebug.sm_Agent.SetPositionWorld(vPos2);
	}
	
	public void UpdateEdits()
	{

	}

	public void Activate()
	{
		// Repeated calls while active return early, so m_PrevInputHandler is not overwritten with
		// this component.
		if (bActiveFlag)
			return;

		super.Activate();
		
		Game.cSingleton.ActivateScreenshotCamera();
		Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(false);
		Game.cSingleton.GetScreenshotCamera().fAddSpeedDelta = 5000.0f;
		
		// Screenshot camera takes the player's camera position and the player's forward vector
		// with X and Z negated.
		Vector vFront = 
			new Vector(
				((ChromeModuleSingle)GetModule()).GetMainPlayer().GetCameraForwardVector()
			   );

		vFront.fX *= -1;
		vFront.fZ *= -1;
	   
		Game.cSingleton.GetScreenshotCamera().FromForwardUpPos(
			vFront,
			Vector.Up,
			((ChromeModuleSingle)GetModule()).GetMainPlayer().GetCameraPos()
														  );

   	Draw();

   	// These HUD elements stay hidden while the tool is up; Deactivate reactivates them.
   	cHUDManager.GetHUDElement(0).Deactivate();
   	cHUDManager.GetHUDElement(4).Deactivate();
		cHUDManager.GetHUDElement(28).Deactivate();
		PositionHUDComponent(0, 0);
		
		cHUDManager.HudMenuActivated(7);

		// Previous handler must be read before SetInputHandler(this), because Deactivate restores
		// it.
		m_PrevInputHandler = cHUDManager.m_InputHandler;
		cHUDManager.SetInputHandler(this);
		SetRenderDebugVis(true);
   
		// Time starts paused; Deactivate calls TimeReset.
		GAIMDebug.TimePause();
	}
	
	public void ActivateSlow()
	{
		Activate();
	}
	
	/**
	 * Has no effect while active; otherwise marks the user HUD inactive and hides everything.
	 */
	public void ComponentMoved()
	{
		if (bActiveFlag)
		{
			return;
		}
	
		cHUDManager.m_bIsUserHUDActive = false;
		
		HideAll();
	}

	public void Deactivate()
	{
		// Undoes Activate: restores the cursor, camera mouse handling and speed delta, the HUD
		// elements, the previous input handler and time.
		if (!bActiveFlag)
			return;

		super.Deactivate();
		
		cCursor.Hide();
		ProcessMouse(false);
		HideAll();
		Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(true);
		Game.cSingleton.GetScreenshotCamera().fAddSpeedDelta = 100.0f;
      
		SetRenderDebugVis(false);
		
		cHUDManager.GetHUDElement(0).Activate();
		cHUDManager.GetHUDElement(4).Activate();
		cHUDManager.GetHUDElement(28).Activate();

		Game.DeactivateScreenshotCamera();
		
		cHUDManager.SetInputHandler(m_PrevInputHandler);

		cHUDManager.HudMenuDeactivated(7);		
		
		GAIMDebug.TimeReset();
	}
	
	public void DeactivateSlow()
	{
		Deactivate();
	}
	
	
	void DrawDoUnderCursor()
	{
	}

	public void DrawDo()
	{
		 // While active, each draw shows the component and keeps the cursor on top and visible.
		 if (bActiveFlag)
		 {
		 	Show();
			DrawDoUnderCursor();

			cCursor.MoveTop();
			cCursor.Show();
        }
	}
	
	public void PositionHUDComponent(int relX, int relY)
	{
		super.PositionHUDComponent(relX,relY);
		
		Draw();
	}
	
	/**
	 * Reached from the ID_SAVE button and from Ctrl+S.
	 */
	public void Save()
	{
		Message("Saving...");
		GAIMDebug.sm_Instance.Save();
		Message("Save done");
	}
}
