/**
 * Represents a deployed rack that holds a mountable weapon and lets its user aim and fire it
 * through its own camera. Assembly and disassembly are timed animations whose callbacks set bSet
 * and bAssembling. Execute mounts the executor's active weapon when the rack is set and empty.
 * Otherwise it hands back any mounted weapon and packs the rack into its WeaponRack item through
 * Wrap. ControlledState enters through GetIn and leaves through GetOut, which restores the camera,
 * camera mode and input that GetIn changed.
 */
public class WeaponRackPawn extends Pawn
{      
    WeaponRackPawn()
    {
         MeshName = "Data/Meshes/Weapons/stojak.3DA";
    }
    
    CameraAttachedSlave camera = null;
    Weapon ActiveWeapon = null;
    
    WeaponRackController controller = null;
    WeaponRack rack = null;
    
    PlayerHUD user = null;
    
    /**
     * These stay -1 until OnCreate looks them up, and are negative afterwards if the mesh lacks
     * the named element.
     */
    int nElemHorizRot = -1;
    int nElemVertRot = -1;
    
    Zoomer cZoomer = null;
    
    /**
     * bSet is true from the end of assembly until disassembly finishes. bAssembling is true while
     * either animation runs. bControlled is true between GetIn and GetOut.
     */
    boolean bControlled = false;
    boolean bSet = false;
    boolean bAssembling = false;
    
    public void OnCreate()
    {
        super.OnCreate();
        
        fHealth = 50;
        
        SetPhysicsType(0);
        
        nElemHorizRot = GetElementID("Zaczep");
        nElemVertRot = GetElementID("ZaczepPion");
               
        if((nElemHorizRot < 0)||(nElemVertRot < 0) )
        {
            CrashLog("[WeaponRack:OnCreate] Nie ma takiego obiektu\n");
        }
        
        cZoomer = (ZoomerSniperSmooth)(CreateObject("ZoomerSniperSmooth"));
        
        camera = (CameraAttachedSlave)(CreateObject("CameraAttachedSlave"));
        camera.Target = this;
        // The camera follows nElemVertRot, the same element ("ZaczepPion") the mounted weapon is
        // attached to, so view and weapon turn together.
        camera.nElement = nElemVertRot;
        camera.SetZoom(cZoomer.GetZoom());
        camera.SetClipNear(10);
        
        ClearFlag(4);
        ClearFlag(2);
        SetFlag(8);
        // Both sequences span frames 0 to 64 in opposite directions, so disassembly plays the
        // assembly backwards.
        InitAnimSeq("assemble" , 0, 64);
        InitAnimSeq("disassemble" , 64, 0);
        
        SetState("InactiveState");
    }
    
    float Assemble()
    {
        bSet = false;
        bAssembling = true;
        PlayAnim("", "assemble", 1);
        // Assembled is scheduled for the end of the animation, and the same length is returned so
        // callers can wait for it.
        CallMethodIn("Assembled", GetAnimLength("assemble"));
        return GetAnimLength("assemble");
    }
    
    void Assembled()
    {
        bSet = true;
        bAssembling = false;
        // Assembled turns the element by -90 about X and Disassemble turns it back by +90, so the
        // two must alternate to keep the element's angle consistent.
        RotateElement(nElemVertRot, new Vector(1, 0, 0), -90);
    }
    
    float Disassemble()
    {
        // bSet stays true while the disassemble animation runs and is cleared only by
        // Disassembled.
        bSet = true;
        bAssembling = true;
        RotateElement(nElemVertRot, new Vector(1, 0, 0), 90);
        Disassemble2();
        return GetAnimLength("disassemble");
    }
    
    void Disassemble2()
    {
    	PlayAnim("", "disassemble", 1);
    	CallMethodIn("Disassembled", GetAnimLength("disassemble"));
    }
    
    void Disassembled()
    {
        bSet = false;
        bAssembling = false;
    }
    
    Actor cExecutorGlobal = null;
    
    /**
     * Runs directly or after the disassemble animation, and does nothing unless the user is within
     * 150 of the rack. It executes the WeaponRack item with the stored executor. If that leaves
     * the item in inventory state 1, the pawn is removed from the module.
     */
    private void Wrap()
    {
        Vector pos = GetPosition();
        if(pos.Distance(user.GetPosition()) < 150)
        {
            rack.Execute(cExecutorGlobal);
            if(rack.nInvState == 1)
            {
            	DeactivateOnModuleAlways();
            }
        }
    }
    
    void DetachWeapon()
    {
    	DetachChild(ActiveWeapon);
        ActiveWeapon.EnableRendering(false);
    }
    
    void Execute(Actor executor)
    {
        Pawn pawn;
        // An executor that is not a Pawn is logged and ignored.
        try
        {
            pawn = (Pawn)(executor);
        }
        catch(ClassCastException e)
        {
            LogD("can be executed only by Pawn\n");
            return;
        }
        
        if(bDead == false)
        {
            // This branch covers three cases: the executor has no weapon, the weapon is not
            // mountable, or the rack already holds one. In each case any mounted weapon is handed
            // back and the rack is packed up.
            if((pawn.ActiveWeapon == null) || (!pawn.ActiveWeapon.bMountable) || (ActiveWeapon != null))
            {
            	if(ActiveWeapon != null)
                {
                	DetachChild(ActiveWeapon);
                	ActiveWeapon.Owner = null;
                    // The weapon's Owner is cleared before it is executed. If its nInvState is
                    // still 0 afterwards, it is dropped on the terrain at the executor's dropping
                    // position instead.
                    ActiveWeapon.Execute(executor);
                    if(ActiveWeapon.nInvState == 0)
                    {
                    	ActiveWeapon.SetFlag(8);
                    	ActiveWeapon.DropOnTerrain(((Pawn)executor).ComputeDroppingPosition());
                    }
                    ActiveWeapon = null;
                }
            	if(bSet)
            	{
            		cExecutorGlobal = executor;
            		// Disassemble returns the animation length, so Wrap runs once disassembly
            		// ends. Because Wrap takes no parameters, the executor is stored in
            		// cExecutorGlobal for the delayed call.
            		CallMethodIn("Wrap", Disassemble());
            	}
            	else
            	{
            		Wrap();
            	}
            }
            else if(bSet && (ActiveWeapon == null))
			{
				// Mounting needs an assembled, empty rack and an executor that is a Player. Other
				// Pawns reach the empty catch and nothing happens.
				try
                {
					Player player = (Player)(pawn);
                    ActiveWeapon = player.ActiveWeapon;
                    // The player switches to GetBestWeapon's choice. The mounted weapon then
                    // leaves the inventory, stops falling, and is parented to ZaczepPion at the
                    // element origin, facing local -Z.
                    player.WeaponToUse = player.GetBestWeapon(player.ActiveWeapon);
                    player.SetState("ChangeWeaponState");
                    player.cInventory.RemoveInvObject(ActiveWeapon);
                    ActiveWeapon.ChangeInvState(null, 0);
                    ActiveWeapon.ClearFlag(8);
                    ActiveWeapon.StopFallingDown();
                    ActiveWeapon.Owner = this;
                    AttachChild(ActiveWeapon, "ZaczepPion");
                    ActiveWeapon.SetPosition(new Vector(0, 0, 0));
                    ActiveWeapon.SetDirLocal(new Vector(0, 0, -1));
                }
                catch(ClassCastException e)
                {
                }
			}
        }
        else
        {
            // A dead rack only releases its weapon to the executor; it is not packed up.
            if(ActiveWeapon != null)
            {
            	DetachChild(ActiveWeapon);
                ActiveWeapon.Execute(executor);
                ActiveWeapon = null;
            }
        }
    }
    
    public boolean IsActive(ControlObject Activator)
    {
        return true;
    }
    
    public String GetTip()
    {
        return "";
    }
    
    public void Die()
    {
        LogD("died\n");

        super.Die();
        
        SetState("CrashedState");
    }
    
    WeaponRackPawn This()
    {
    	return this;
    }
    
    Camera oldCamera = null;
    int nPlayerCameraMode;
    
    void GetIn()
    {
    	// Does nothing until assembly has finished.
    	if(!bSet)
    	{
    		return;
    	}
    	
        user.InGameMovieStart();
        // GetIn saves the camera mode and the active camera, then registers key, mouse-axis and
        // mouse-button input. GetOut restores or unregisters each of these.
        nPlayerCameraMode = user.Camera.GetMode();
        user.CameraModeChanged((byte)0);
        
        RegisterKeyRequest();
        RegisterMouseAxisRequest();
        RegisterMouseButtonRequest();

        oldCamera = user.GetModule().GetActiveCamera();
        user.GetModule().ActivateCamera(camera);
        
        if(ActiveWeapon != null)
        {
        	// The mounted weapon is hidden while the user looks through the rack camera, and
        	// GetOut shows it again.
        	ActiveWeapon.EnableRendering(false);
        }
        
        ((HUDCompRack)(user.HUD.aHUDComponent[13])).cRack = This();
        // HUD component 13 is given this rack before it is activated.
        user.HUD.Activate(13);
        user.HUD.Activate(28);
        
        bControlled = true;
    }
    
    boolean GetOut()
    {
    	if (ActiveWeapon != null )
        {
        	// Firing stops before input is unregistered, so no later FIRE release can reach the
        	// weapon to stop it.
        	ActiveWeapon.StopFire();   
        }
        
        UnregisterKeyRequest();
        UnregisterMouseAxisRequest();
        UnregisterMouseButtonRequest();
        
        user.InGameMovieEnd();
        
        user.GetModule().ActivateCamera(oldCamera);
        user.CameraModeChanged((byte)nPlayerCameraMode);
        
        if(ActiveWeapon != null)
        {
        	ActiveWeapon.EnableRendering(true);
        }
        user.HUD.Deactivate(13);
        
        bControlled = false;
        		
        SetState("InactiveState");
        
        return true;
    }
    
    public class AssembledState extends State
    { 
    	public void OnEnter()
    	{
    		LogD("\n");
    		Assemble();
    	}
    }
    
    public class DisassembledState extends State
    {
    	public void OnEnter()
    	{
    		LogD("\n");
    		Disassemble();
    	}
    }
    
    public class ControlledState extends State
    {
        public void OnEnter()
        {
        	LogD("\n");
            GetIn();
        } 
        
        void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
        {
            // Pressing ACTION leaves control through GetOut, pressing FIRE starts firing with
            // argument 2, and releasing FIRE stops it.
            if (bKeyState == true)
            {
                if (nKeyCode == EGameControl.ACTION)
                {
                	LogD("use pressed\n");
                    GetOut();
                }
                if (nKeyCode == EGameControl.FIRE)
                {
                    if (ActiveWeapon != null)
                    {
                        ActiveWeapon.StartFire((byte)2);
                    }
                }
            }
            else if (nKeyCode == EGameControl.FIRE)
            {
                if (ActiveWeapon != null)
                {
                    ActiveWeapon.StopFire();
                }
            }
        }
        
        void OnInputMouseAxis(int nAxis, int nDelta)
        {
            float fZoomerModifier = 1.0f;
            
            if (cZoomer != null)
            {
                // Turning is divided by the zoom. For example, at zoom 4 with sensitivity 1, a
                // delta of 3 turns 3 * 1 * 0.25 * 10 = 7.5.
                fZoomerModifier = 1.0f / cZoomer.GetZoom();
            }

            switch (nAxis)
            {
                // Axis 0 turns the horizontal element about -Z and axis 1 the vertical element
                // about X. Axis 2 changes the zoom by the negated delta and passes the new zoom to
                // the camera.
                case 0:
                    RotateElement(nElemHorizRot, new Vector(0, 0, -1), nDelta * ControlLoadSave.fMouseSensitivity * fZoomerModifier * 10);
                    break;
                case 1:
                    RotateElement(nElemVertRot, new Vector(1, 0, 0), nDelta * ControlLoadSave.fMouseSensitivity * fZoomerModifier * 10);
                    break;
                case 2:
                    if (cZoomer != null)
                    {
                        cZoomer.AddZoom(-nDelta);

                        if(camera != null)
                            camera.SetZoom(cZoomer.GetZoom());
                    }
                    break;
            }
        }
        
        public void OnInputMouseButton(int nButton, int nState)
        {
            switch (nButton)
            {
                // This button mirrors the FIRE key: a nonzero state starts firing and zero stops
                // it.
                case 61440:
                    if (ActiveWeapon != null)
                    {
                        if (nState != 0)
                        {
                            ActiveWeapon.StartFire((byte)2);
                        }
                        else
                        {
                            ActiveWeapon.StopFire();
                        }
                    }
                    break;
            }
        }
    }
    
    public Vector GetFireDir()
    {
        Vector fwd = GetElementForwardVector(nElemVertRot);
        // The fire direction is the negated forward vector of the element the weapon hangs from.
        fwd.Negate();
        
        return fwd;
    }

    public Vector GetBarrelPos()
    {
        // A weapon must be mounted, because ActiveWeapon is read without a check.
        return ActiveWeapon.vBarrelElementPos;
    }

    public Vector GetFireOrigin()
    {
        return GetElementPos(nElemVertRot);
    }
    
    void ExecuteFXBarrel(String sFXName)
    {
        ExecuteFX(ActiveWeapon, sFXName, ActiveWeapon.vBarrelElementPos);
    }
    
    public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation,
            Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
    {
    	Damage(fDamage, nDamageType);
    	// The health left after the damage is sent to the rack HUD. If this hit kills the rack
    	// while it is controlled, control is released.
    	user.HUD.GetHudRack().SetDamage(this.fHealth);
        if(this.bDead && bControlled)
        	GetOut();
    }
}
