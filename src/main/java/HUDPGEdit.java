	/**
	 * An in-game editor panel for a graph of nodes and edges held by GAIMDebug. Panel buttons and
	 * key presses forward commands to GAIMDebug and report the outcome in a message box. While
	 * Shift is held, mouse input casts a ray from the screenshot camera. It can inspect what the
	 * ray hits, insert nodes, or drag out a four-corner selection rectangle. The rectangle's
	 * corners are created in OnLBDown, reshaped in OnMouseMove while the left button is down, and
	 * committed in OnLBUp. Activate takes over the camera, input handling and game time, and
	 * Deactivate hands each of them back.
	 */
	public class	HUDPGEdit	extends	HUDComponent {
		UIButton		m_cGenerateNodes=null;
		UIButton		m_cGenerateNodesAtGroundLevel=null;
		UIButton		m_cGenerateSpecialNodes=null;
		UIButton		m_cGenerateEdges=null;
		UIButton		m_cForceEdge=null;
		UIButton		m_cRemoveEdge=null;
		UIButton		m_cCustomEdge=null;
		UIButton		m_cSelectSpecials=null;
		UIButton		m_cToggleMeshes=null;
		UIButton		m_cEliminateSingles=null;
		UIButton		m_cApplyStep=null;
		UIButton		m_cSave=null;
		UIButton		m_cRaport=null;
		UIButton		m_cUpdateMap=null;
		UIButton		m_cExit=null;

		UIEdit					m_cStepEdit=null;
		UIEdit					m_cMinDistEdit=null;
		UIStatic				m_cMessageBox=null;
		UIStatic				m_cMouseCoords=null;
		UIStatic				m_cTargetName=null;

		/**
		 * Input handler that was active when Activate ran; Deactivate reinstates it.
		 */
		HUDComponent				m_PrevInputHandler=null;

		/**
		 * Filled in OnInit; ActivateCroshair switches mouse processing on or off for every
		 * non-null entry.
		 */
		UIButton				m_aButtons[]=null;

		/**
		 * Set and cleared by presses and releases of left Shift and left Control in OnInputKey;
		 * the mouse handlers act or choose their mode from these flags.
		 */
		protected	boolean			m_bShift=false;
		protected	boolean			m_bCtrl=false;

		/**
		 * True from a Shift+left-click until the left button is released; OnMouseMove reshapes the
		 * rectangle only while it is set.
		 */
		protected	boolean			m_bLBDown=false;
		protected	boolean			m_bRBDown=false;

		/**
		 * Rectangle corners linked as a ring 0→1→2→3→0; corners 0 and 2 are opposite and are the
		 * pair handed to GAIMDebug.SetSelection. Entries are null when no rectangle exists.
		 */
		SelectionNode			m_aSelectionNodes[]=new SelectionNode[4];


		public		void		OnCreate()
		{
			super.OnCreate();

			//	Load our GUI from GUI editor script file
			Load(GetModule(), "Data/HUD/HUDPGEdit.scr", false);

			//	Setup special mouse cursor
			cCursor = (Cursor)CreateObject("Cursor");
			cCursor.SetCursorTex(cModule, sCursorTex);
			cCursor.Hide();

			ProcessMouse(false);
		}

		public		void		OnInit()
		{
			super.OnInit();

			// Each element is looked up by its ID from the script loaded in OnCreate and cast to
			// the type this panel expects.
			m_cGenerateNodes=(UIButton)GetElem("ID_GENERATE_NODES");
			m_cGenerateNodesAtGroundLevel=(UIButton)GetElem("ID_GENERATE_AT_GROUND_LEVEL");
			m_cGenerateSpecialNodes=(UIButton)GetElem("ID_GENERATE_WAYPOINTS_AND_SO_NODES");
			m_cGenerateEdges=(UIButton)GetElem("ID_GENERATE_EDGES");
			m_cForceEdge=(UIButton)GetElem("ID_FORCE_EDGE");
			m_cRemoveEdge=(UIButton)GetElem("ID_REMOVE_EDGE");
			m_cCustomEdge=(UIButton)GetElem("ID_CREATE_CUSTOM_EDGE");
			m_cSelectSpecials=(UIButton)GetElem("ID_SELECT_SPECIALS");
			m_cToggleMeshes=(UIButton)GetElem("ID_TOGGLE_MESHES");
			m_cEliminateSingles=(UIButton)GetElem("ID_ELIMINATE_SINGLES");
			m_cApplyStep=(UIButton)GetElem("ID_APPLY_STEP");
			m_cStepEdit=(UIEdit)GetElem("IDD_EDIT_STEP");
			m_cMinDistEdit=(UIEdit)GetElem("IDD_EDIT_MINDIST");
			m_cUpdateMap=(UIButton)GetElem("ID_UPDATEMAP");
			m_cRaport=(UIButton)GetElem("ID_RAPORT");
			m_cSave=(UIButton)GetElem("ID_SAVE");
			m_cExit=(UIButton)GetElem("ID_EXIT");
			m_cMessageBox=(UIStatic)GetElem("ID_MESSAGE_BOARD");
			m_cMouseCoords=(UIStatic)GetElem("ID_MOUSE_COORDS");
			m_cTargetName=(UIStatic)GetElem("ID_TARGET_NAME");


			m_aButtons=new	UIButton[]	{
											m_cGenerateNodes,
											m_cGenerateNodesAtGroundLevel,
											m_cGenerateSpecialNodes,
											m_cGenerateEdges,
											m_cForceEdge,
											m_cRemoveEdge,
											m_cCustomEdge,
											m_cSelectSpecials,
											m_cEliminateSingles,
											m_cApplyStep,
											m_cToggleMeshes,
											m_cStepEdit,
											m_cMinDistEdit,
											m_cUpdateMap,
											m_cRaport,
											m_cSave,
											m_cExit
										};
		}

		public	void		Message(String	msg)
		{
			m_cMessageBox.SetText(msg);
		}

		public		void		OnDestroy()
		{
			super.OnDestroy();
		}

		void	OnUICommand(UIWindow cSender, int	nCommand)
		{
			super.OnUICommand(cSender, nCommand);

			// Only command codes 0 and 1 run an action; any other code reaches only the base
			// handler.
			if	(nCommand==0
			||	 nCommand==1)	{
				if		(cSender.m_sId.equals("ID_EXIT"))	{
					Deactivate();
				}	else	if	(cSender.m_sId.equals("ID_GENERATE_NODES"))	{
					Message("Generating nodes...");
					GAIMDebug.EditorGenerateNodes();
					Message("Finished generating nodes");
				}	else	if	(cSender.m_sId.equals("ID_GENERATE_AT_GROUND_LEVEL"))	{
					Message("Generating nodes...");
					GAIMDebug.EditorGenerateNodesAtGroundLevel();
					Message("Finished generating nodes at ground level");
				}	else	if	(cSender.m_sId.equals("ID_GENERATE_WAYPOINTS_AND_SO_NODES"))	{
					GAIMDebug.sm_Instance.PutSpecialNodes();
					Message("Creating special nodes: done");
				}	else	if	(cSender.m_sId.equals("ID_GENERATE_EDGES"))	{
					Message("Generating nodes...");
					GAIMDebug.EditorGenerateEdges();
					Message("Finished generating edges");
				}	else	if	(cSender.m_sId.equals("ID_FORCE_EDGE"))	{
					GAIMDebug.EditorForceEdges();
					Message("Force edges: done");
				}	else	if	(cSender.m_sId.equals("ID_REMOVE_EDGE"))	{
					GAIMDebug.EditorRemoveEdges();
					Message("Edges removed");
				}	else	if	(cSender.m_sId.equals("ID_CREATE_CUSTOM_EDGE"))	{
					GAIMDebug.CreateCustomEdge();
				}	else	if	(cSender.m_sId.equals("ID_SELECT_SPECIALS"))	{
					GAIMDebug.sm_Instance.SelectSpecials();
					Message("Special nodes selected");
				}	else	if	(cSender.m_sId.equals("ID_TOGGLE_MESHES"))	{
					GAIMDebug.ToggleMeshesOnOff();
					// The flag is read after the toggle, so the message reports the new state.
					Message("Meshes "+(GAIMDebug.m_bMeshesVisible?"on":"off"));
				}	else	if	(cSender.m_sId.equals("ID_ELIMINATE_SINGLES"))	{
					GAIMDebug.EliminateSingles();
					Message("Singles eliminated");
				}	else	if	(cSender.m_sId.equals("ID_APPLY_STEP"))	{
					GAIMDebug.sm_Instance.ApplyStep();
					Message("Apply step: done");
				}	else	if	(cSender.m_sId.equals("ID_SAVE"))	{
					Save();
				}	else	if	(cSender.m_sId.equals("ID_RAPORT"))	{
					GAIMDebug.sm_Instance.Raport();
					Message("Raporting: done");
				}	else	if	(cSender.m_sId.equals("ID_UPDATEMAP"))	{
					GAIMDebug.UpdateMap();
					Message("Map updated");
				}
			}
		}

		void	OnMouseMove(float fMouseX, float fMouseY, int	iButtonsFlags)	{
			if	(m_bShift)	{
				Vector	vCameraPos=Game.cSingleton.GetScreenshotCamera().GetPosition();
				Vector	vPos=new	Vector(vCameraPos);
				// The far end of the pick ray is the camera position plus the forward vector times
				// -100000. The point picked after each trace is read back from vPos.
				vPos.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));

				if	(m_bLBDown)	{
					if	(m_bCtrl)	{
						//	Terrain
						TraceTerrain(vCameraPos, vPos);
						// Markers are lifted 20 units above the hit surface.
						vPos.fY+=20.0f;

						m_aSelectionNodes[2].SetPositionWorld(vPos);
						// Corner 1 takes the cursor's X and corner 0's Z, and corner 3 takes
						// corner 0's X and the cursor's Z, which keeps the rectangle aligned to
						// the X/Z axes. For example, corner 0 at X 100, Z 200 and a cursor hit at
						// X 400, Z 500 give corner 1 at (400, 200) and corner 3 at (100, 500).
						// Each side corner is found by a vertical trace from camera height down to
						// Y -10000.
						Vector	vChildPos=new	Vector(vPos.fX, -10000.0f, m_aSelectionNodes[0].GetPosition().fZ);
						Vector	vTop=new	Vector(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
						TraceTerrain(vTop, vChildPos);

						vChildPos.fY+=20.0f;
						m_aSelectionNodes[1].SetPositionWorld(vChildPos);
						vChildPos.Set(m_aSelectionNodes[0].GetPosition().fX,
									  -10000.0f,
									  vPos.fZ);
						vTop.Set(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
						TraceTerrain(vTop, vChildPos);

						vChildPos.fY+=20.0f;
						m_aSelectionNodes[3].SetPositionWorld(vChildPos);
					}	else	{
						//	Objects
						TraceForCollision(vCameraPos, vPos, null);

						vPos.fY+=20.0f;

						m_aSelectionNodes[2].SetPositionWorld(vPos);
						Vector	vChildPos=new	Vector(vPos.fX, -10000.0f, m_aSelectionNodes[0].GetPosition().fZ);
						Vector	vTop=new	Vector(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
						TraceForCollision(vTop, vChildPos, null);

						vChildPos.fY+=20.0f;
						m_aSelectionNodes[1].SetPositionWorld(vChildPos);
						vChildPos.Set(m_aSelectionNodes[0].GetPosition().fX,
									  -10000.0f,
									  vPos.fZ);
						vTop.Set(vChildPos.fX, vCameraPos.fY, vChildPos.fZ);
						TraceForCollision(vTop, vChildPos, null);

						vChildPos.fY+=20.0f;
						m_aSelectionNodes[3].SetPositionWorld(vChildPos);
					}
				}	else	{
					Collision	col;
					// With no drag in progress, the ray only shows the picked point and the name
					// and class of the hit object, or a blank when nothing is hit.
					col=TraceForCollision(vCameraPos, vPos, null);

					m_cMouseCoords.SetText("("+" "+vPos.fX+", "+vPos.fY+", "+vPos.fZ+")");

					if	(col!=null && col.Obstacle!=null)	{
						m_cTargetName.SetText(col.Obstacle.GetName()+" ("+col.Obstacle.getClass()+")");
					}	else	{
						m_cTargetName.SetText(" ");
					}
				}
			}
		}

		/**
		 * Hides and deactivates each corner marker, drops the array references, and then clears
		 * the selection inside GAIMDebug.
		 */
		void	ClearSelection()	{
			int	i;
			for(i=0; i<m_aSelectionNodes.length; i++)	{
				if	(m_aSelectionNodes[i]!=null)	{
					m_aSelectionNodes[i].EnableGameRendering(false);
					m_aSelectionNodes[i].DeactivateOnModuleAlways();
					m_aSelectionNodes[i]=null;
				}
			}
			GAIMDebug.Deselect();
		}

		void	OnLBDown(float fMouseX, float fMouseY) {
			Vector	vMousePos=GetMousePos();

			if	(m_bShift)	{
				// A new Shift+click always discards the previous rectangle first.
				ClearSelection();

				m_bLBDown=true;

				Vector	vCameraPos=Game.cSingleton.GetScreenshotCamera().GetPosition();
				Vector	vPos=new	Vector(vCameraPos);
				vPos.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));

				vMousePos.Set(Game.cSingleton.GetScreenshotCamera().ScreenToPoint(vMousePos));
				if	(m_bCtrl)	{
					//	Terrain
					TraceTerrain(vCameraPos, vPos);
				}	else	{
					//	Objects
					TraceForCollision(vCameraPos, vPos, null);
				}

				vPos.fY+=20.0f;
				int	i;
				// All four corners start on the same picked point, so a click without a drag
				// leaves corners 0 and 2 together, and OnLBUp treats that as no selection.
				for(i=0; i<4; i++)	{
					m_aSelectionNodes[i]=(SelectionNode)GetModule().CreateObject("SelectionNode");
					m_aSelectionNodes[i].Create(vPos);
					m_aSelectionNodes[i].ActivateOnModule();
				}

				for(i=0; i<4; i++)	{
					// (i+1)%4 closes the ring, linking corner 3 back to corner 0.
					m_aSelectionNodes[i].SetNeighbour(m_aSelectionNodes[(i+1)%4]);
				}

			}
		}

		void	OnRBDown(float fMouseX, float fMouseY) {
			Vector	vMousePos=GetMousePos();

			if	(m_bShift)	{

				Vector	vCameraPos=Game.cSingleton.GetScreenshotCamera().GetPosition();
				Vector	vPos=new	Vector(vCameraPos);
				vPos.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));

				vMousePos.Set(Game.cSingleton.GetScreenshotCamera().ScreenToPoint(vMousePos));
				Collision	col;
				col=TraceForCollision(vCameraPos, vPos, null);


				// If the ray hits no obstacle, nothing is done, and that includes the Ctrl terrain
				// branch.
				if	(col==null || col.Obstacle==null)	{
					return;
				}

				if	(m_bCtrl)	{
					GAIMDebug.TerrainSpotSelected(vPos);
				}	else	{
					// Only NewAI and MeshObject hits are reported; obstacles of any other type are
					// ignored.
					if		(col.Obstacle instanceof	NewAI)	{
						GAIMDebug.RaportAIStatus((NewAI)col.Obstacle);
					}	else	if	(col.Obstacle instanceof	MeshObject)	{
						GAIMDebug.RaportMesh((MeshObject)col.Obstacle);
					}
				}

			}
		}

		void	OnLBUp(float fMouseX, float fMouseY) {
			// Cleared whether or not Shift is still held, so releasing Shift first cannot leave a
			// drag running.
			m_bLBDown=false;

			if	(m_aSelectionNodes==null || m_aSelectionNodes[0]==null)	return;
			// When the opposite corners are less than 100 apart by Distance2, the gesture counts
			// as a plain click. The markers are hidden and the selection is cleared.
			if	(m_aSelectionNodes[0].GetPosition().Distance2(m_aSelectionNodes[2].GetPosition())<100.0f)	{
				RemoveSelectionVis();
				GAIMDebug.SetSelection((SelectionNode)null, (SelectionNode)null);
			}	else	{
				GAIMDebug.SetSelection(m_aSelectionNodes[0], m_aSelectionNodes[2]);
			}
		}

		/**
		 * Deactivates and unlinks the markers but keeps them in the array, unlike ClearSelection;
		 * m_aSelectionNodes[0] stays non-null until ClearSelection or Activate runs.
		 */
		public		void	RemoveSelectionVis()	{
			int	i;
			for(i=0; i<4; i++)	{
				if	(m_aSelectionNodes[i]!=null)	{
					m_aSelectionNodes[i].DeactivateOnModuleAlways();
					m_aSelectionNodes[i].m_Neighbour=null;
				}
			}
		}

		/**
		 * Moves existing markers to the terrain's X/Z extent at Y 0, without tracing.
		 * GAIMDebug.SelectAll runs even when no markers exist.
		 */
		public		void	SelectAll()	{
			Vector	vSize=GetModule().GetTerrainSize();

			if	(m_aSelectionNodes[0]!=null)	{
				m_aSelectionNodes[0].SetPositionWorld(new	Vector(0, 0, 0));
				m_aSelectionNodes[1].SetPositionWorld(new	Vector(0, 0, vSize.fZ));
				m_aSelectionNodes[2].SetPositionWorld(new	Vector(vSize.fX, 0, vSize.fZ));
				m_aSelectionNodes[3].SetPositionWorld(new	Vector(vSize.fX, 0, 0));
			}
			GAIMDebug.SelectAll();
		}


		/**
		 * With the crosshair on, the cursor is hidden and the buttons stop taking the mouse, so
		 * clicks go to world picking. Turning it off reverses each step.
		 */
		public		void		ActivateCroshair(boolean	bEnable)	{
			HUDCompCrossHair	cross=cHUDManager.GetHUDCrossHair();

			if	(bEnable)	{
				cross.Activate();
				cross.MoveTop();
				cCursor.Hide();
			}	else	{
				cross.Deactivate();
				cCursor.Show();
			}

			int	i;
			for(i=0; i<m_aButtons.length; i++)	{
				UIButton	b=m_aButtons[i];
				if	(b!=null)	{
					b.ProcessMouse(!bEnable);
				}
			}
		}


		void	OnInputKey(int	nKeyCode, boolean	bKeyState, char	nKeyAscii) {
			Vector	vSize=GetSize();
			Vector	vPos=GetPos();

			// Reads the edit fields on every key event, both press and release. Text that is not a
			// number is left as typed and not applied.
			UpdateEdits();

			if (bKeyState) {
				boolean	bRatio=false;
				int		nStep=1;
				switch (nKeyCode) {
					case	DIK_LCONTROL:	{
						m_bCtrl=true;
					} break;

					// Several raw key codes map to the same time-speed action.
					case	2:
					case	13:
					case	78:	{
						GAIMDebug.TimeSpeedUp();
						Message("Time speed: "+GAIMDebug.GetTimeSpeed());
					}	break;

					case	3:
					case	12:
					case	74:	{
						GAIMDebug.TimeSlowDown();
						Message("Time speed: "+GAIMDebug.GetTimeSpeed());
					}	break;

					case	4:
					case	156:	{
						GAIMDebug.TimePause();
						Message("Time paused");
					}	break;

					case	DIK_A:	{
						if	(m_bCtrl)	{
							SelectAll();
						}

					}	break;

					case	DIK_S:	{
						if	(m_bCtrl)	{
							Save();
						}
					}	break;

					case	DIK_LEFT:	{
						bRatio = false;
						nStep = 1;

						vSize.fX -= nStep;
						vPos.fX -= nStep;
						if (bRatio)	vSize.fY -= nStep;
					} break;

					case	DIK_UP:	{
						bRatio = false;
						nStep = 1;

						vSize.fY -= nStep;
						vPos.fY -= nStep;

						if (bRatio)	vSize.fX -= nStep;
					} break;

					case	DIK_RIGHT:	{
						bRatio = false;
						nStep = 1;

						vSize.fX += nStep;
						vPos.fX += nStep;
						if (bRatio)	vSize.fY += nStep;
					} break;

					case	DIK_DOWN:	{
						bRatio = false;
						nStep = 1;

						vSize.fY += nStep;
						vPos.fY += nStep;
						if (bRatio)	vSize.fX += nStep;
					} break;

					// This key code inserts a node without needing Shift, unlike Space.
					case	210:		{
						InsertNode();
					} break;

					case	DIK_LSHIFT:	{
						m_bShift=true;
						ActivateCroshair(m_bShift);
						// The camera turns with mouse movement only while Shift is held; Activate
						// starts it with mouse look off.
						Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(m_bShift);
					}	break;

					case	DIK_SPACE:	{
						if	(m_bShift)	{
							InsertNode();
						}
					}	break;

					case	DIK_Z:	{
						if	(m_bCtrl)	{
							GAIMDebug.sm_Instance.Undo();
							Message("Undo");
						}
					}	break;


				}
			}	else	{
				switch (nKeyCode) {
					// Deletion runs on key release, not on press.
					case	DIK_DELETE:	{
						Message("Deleting nodes...");
						GAIMDebug.sm_Instance.DeleteSelected();
						Message("Finished deleting nodes");
					}	break;
					case	DIK_LCONTROL:	{
						m_bCtrl=false;
					} break;
					case	DIK_LSHIFT:	{
						m_bShift=false;
						ActivateCroshair(m_bShift);
						Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(m_bShift);
					}	break;
				}
			}

		}

		private	void	InsertNode()	{

			Vector	vCameraPos=Game.cSingleton.GetScreenshotCamera().GetPosition();
			Vector	vPos2=new	Vector(vCameraPos);
			vPos2.Add(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));

			Vector	vTmp=null;
			Collision	col=TraceForCollision(vCameraPos, vPos2, null);
			//	Keep tracing past obstacles that the graph ignores
			while	(col!=null && (GAIMDebug.sm_Instance.IsTransparentForGraph(col.Obstacle)))	{
				vTmp=new	Vector(vPos2);
				vPos2=vCameraPos.Add2(Game.cSingleton.GetScreenshotCamera().GetForwardVector().Mul2(-100000.0f));
				col=TraceForCollision(vTmp, vPos2, null);
			}

			GAIMDebug.sm_Instance.InsertNode(vPos2);
		}

		public		void	UpdateEdits()	{
			try	{
				// If either value fails to parse, the method returns before the edits are
				// rewritten. STEP may already be set when only the second value is bad.
				GAIMDebug.STEP=Float.valueOf(m_cStepEdit.m_sEditText).floatValue();
				GAIMDebug.sm_Instance.SetMinDistToObstacle(Float.valueOf(m_cMinDistEdit.m_sEditText).floatValue());
			}	catch	(NumberFormatException	e)	{
				return;
			}
			// On success, both edits show the values read back from GAIMDebug, so typed text is
			// normalised; for example "5" becomes "5.0".
			m_cStepEdit.SetText(""+GAIMDebug.STEP);
			m_cMinDistEdit.SetText(""+GAIMDebug.MIN_DIST_TO_OBSTACLE);
		}

		public	void	Activate()
		{
			// A repeat call while the panel is active does nothing, so the saved input handler is
			// not overwritten with this panel.
			if	(bActiveFlag)	return;

			super.Activate();


			GAIMDebug.sm_Instance.GetPathGraphData();

			int	i;
			// Markers from an earlier session are forgotten here without being deactivated.
			for(i=0; i<m_aSelectionNodes.length; i++)	{
				m_aSelectionNodes[i]=null;
			}

			Game.cSingleton.ActivateScreenshotCamera();
			Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(false);
			// Camera movement speed is raised for editing; Deactivate sets it back to 100.
			Game.cSingleton.GetScreenshotCamera().fAddSpeedDelta=5000.0f;

			Vector	vFront=new	Vector(((ChromeModuleSingle)GetModule()).GetMainPlayer().GetCameraForwardVector());
			// The X and Z components are negated and Y is kept, and the new forward vector is
			// placed at the player's camera position.
			vFront.fX*=-1.0f;
			vFront.fZ*=-1.0f;
			Game.cSingleton.GetScreenshotCamera().FromForwardUpPos(vFront,
																   Vector.Up,
																   ((ChromeModuleSingle)GetModule()).GetMainPlayer().GetCameraPos());

			m_cStepEdit.SetText(""+GAIMDebug.STEP);
			m_cMinDistEdit.SetText(""+GAIMDebug.MIN_DIST_TO_OBSTACLE);


			Draw();
			PositionHUDComponent(0,0);

			// The same menu number 7 is passed to HudMenuDeactivated, and the two calls must
			// match.
			cHUDManager.HudMenuActivated(7);
			// The current handler has to be read before SetInputHandler(this), or the panel would
			// save itself as the previous handler.
			m_PrevInputHandler=cHUDManager.m_InputHandler;
			cHUDManager.SetInputHandler(this);
			SetRenderDebugVis(true);
			// Game time stays paused while editing until Deactivate calls TimeReset.
			GAIMDebug.TimePause();
		}

		public	void	ActivateSlow()
		{
			Activate();
		}

		public		void	ComponentMoved()
		{
			// When the panel is inactive, moving it clears the HUD manager's user-HUD flag and
			// hides the panel.
			if	(!bActiveFlag)	{
				cHUDManager.m_bIsUserHUDActive=false;
				HideAll();
				return;
			}
		}

		public	void	Deactivate()
		{
			// Returns early when already inactive, so the input handler and camera are restored
			// only once per activation.
			if	(!bActiveFlag)	return;

			super.Deactivate();

			cCursor.Hide();
			ProcessMouse(false);
			HideAll();

			// Gives mouse-driven turning back to the screenshot camera before the camera itself is
			// deactivated.
			Game.cSingleton.GetScreenshotCamera().ProcessMouseMove(true);
			Game.cSingleton.GetScreenshotCamera().fAddSpeedDelta=100.0f;

			SetRenderDebugVis(false);
			Game.DeactivateScreenshotCamera();
			cHUDManager.SetInputHandler(m_PrevInputHandler);
			cHUDManager.HudMenuDeactivated(7);
			GAIMDebug.TimeReset();
		}

		public	void	DeactivateSlow()
		{
			Deactivate();
		}

		void	DrawDoUnderCursor()
		{
		}


		public	void	DrawDo()
		{
			// On each draw while active, the panel is re-shown and the cursor is raised above it.
			if (bActiveFlag)	{
				//	Draw our background
				Show();
				//	Draw dynamic items
				DrawDoUnderCursor();
				cCursor.MoveTop();
				cCursor.Show();
			}
		}


		public	void	PositionHUDComponent(int relX, int relY)
		{
			super.PositionHUDComponent(relX, relY);
			// Redraws after the base class repositions the panel, so the new position takes effect
			// at once.
			Draw();
		}

		/**
		 * Called by both the Save button and Ctrl+S.
		 */
		public	void	Save()
		{
			Message("Saving...");
			GAIMDebug.sm_Instance.Save();
			Message("Save done");
		}

	}
