/**
 * Flies a camera through the scene from keyboard and mouse input. The input handlers only record
 * state: direction flags, accumulated mouse deltas, and Shift/Ctrl speed and rotation rates.
 * OnPostUpdate consumes that state once per frame, scaled by the frame's elapsed time. Key 25
 * turns on an observe mode that collects the Actors in the view frustum; keys 26 and 27 then cycle
 * through them as the target, which replaces free rotation with aiming from the target and briefly
 * shows a box around it. SGSaveChunk and SGLoadChunk must write and read the same fields in the
 * same order inside chunk 0x75.
 */
class FreeCamera extends Camera
{
    /**
     * Created lazily by GetObjectNameModule and shared through this static field by every
     * FreeCamera. ShowObjectsNames activates it while names are shown and deactivates it when they
     * are hidden.
     */
    private static Module _cObjectNameModule = null;

    public static Module GetObjectNameModule()
    {
        // The module is created only while the field is null, so every later call returns the same
        // object.
        if (_cObjectNameModule == null)
            _cObjectNameModule = (Module)Game.cSingleton.CreateObject("Module");
        return _cObjectNameModule;
    }

    /**
     * Shared cache filled by GetCamera on its first call.
     */
    static FreeCamera cCam = null;

    public ControlObject target = null;	// объект за которым осуществляется наблюдение в данный момент

    /**
     * Direction flags of -1, 0 or 1, set on key down and cleared on key up. Each frame they are
     * multiplied by fSpeed and the elapsed time.
     */
    int iFwd;
    int iSide;

    /**
     * Also -1, 0 or 1 flags. Each one changes fRotZ or fFOV by 20 per time unit while its key is
     * held.
     */
    int iRotZ;
    int iFOV;

    /**
     * Mouse deltas multiplied by sensitivity accumulate here until the next frame, which applies
     * them divided by 10 and then zeroes them. Example: a delta of 5 at sensitivity 2 gives 10,
     * which becomes a rotation of 1.
     */
    float fRotH; // mouse, horizontal
    float fRotV; // mouse, vertical
    float fRotZ; // spin of the camera
    float fSpeed = 500.0f; // FreeCamera speeds.
    float fFOV = 60.0f; // FreeCamera FOV
    float m_fMouseSensitivity = 2.0f; // mouse sensitivity

    /**
     * Standing velocities that are not reset on key release. Each Shift press adds or subtracts
     * fAddSpeedDelta, so two presses give 200 units per time unit. Code 83 zeroes both.
     */
    float fAddSpeedX = 0, fAddSpeedZ = 0; // учитывает нажатие клавиш Shift + стрелки/WASD
    float fAddSpeedDelta = 100.0f;

    /**
     * Rotation applied in full every frame and not scaled by time. Example: three presses give
     * 0.15 per frame.
     */
    float fAddRotV = 0, fAddRotH = 0; // учитывает нажатие клавиш Ctrl + стрелки
    float fAddRotDelta = 0.05f;

    boolean bShiftL = false, bShiftR = false; // активность клавиш Shift
    boolean bControlL = false, bControlR = false; // активность клавиш Control

    /**
     * When false, OnInputMouseAxis ignores all axes, including the wheel.
     */
    boolean m_bProcessMouseMove = true;

    public void ProcessMouseMove(boolean bProcess)
    {
        m_bProcessMouseMove = bProcess;
    }

    // --------------------------------------------------------------------------------

    public static FreeCamera GetCamera(GameObject cObj)
    {
        // Only the first call creates the camera, through cObj. On later calls cObj is ignored.
        if (cCam == null)
            cCam = (FreeCamera)cObj.CreateObject("FreeCamera");
        return cCam;
    }

    public void OnCreate()
    {
        // Only when a module exists, the camera is lifted to 10 units above its water level; X and
        // Z are kept.
        if (GetModule() != null)
        {
            Vector vPos = GetPosition();
            vPos.fY = GetModule().GetWaterLevel() + 10.0f;
            SetPosition(vPos);
        }
    }
    // --------------------------------------------------------------------------------

    void OnActivate()
    {
        // Input arrives only between activation and OnDeactivate, which removes both requests.
        RegisterKeyRequest();
        RegisterMouseAxisRequest();

        // Resetting to 0 makes the first frame after activation hit the skip check below. Without
        // it, that frame would apply a delta spanning the whole inactive time.
        fLastTime = 0;
        fFOV = 60.0f;
    }

    void OnDeactivate()
    {
        UnregisterKeyRequest();
        UnregisterMouseAxisRequest();
    }

    // ---------------------------------------------------------------------------------

    float fLastTime = 0.0f;

    void SetPos(float fX, float fY, float fZ)
    {
        Vector v = new Vector(fX, fY, fZ);
        SetPosition(v);
    }

    void AlignY()
    {
        // Zeroing Y and rebuilding with world up levels the view, which also removes pitch and
        // roll.
        Vector vFwd = GetForwardVector(); // get forward vector
        vFwd.fY = 0;
        FromForwardUpPos(vFwd, Vector.Up, GetPosition());
    }

    void OnPostUpdate()
    {
        float fTime = GetAbsoluteTime();
        float fDeltaTime = fTime - fLastTime;
        fLastTime = fTime;		// remember time
        // Skips the frame while the previous time was still 0, so no delta is applied before a valid
        // previous time exists.
        if (fDeltaTime == fTime)
            return;

        Vector vFwd = GetForwardVector(); // get forward vector
        Vector vRight = GetRightVector(); // get right vector
        Vector vPos = GetPosition();

        // Distance is direction × speed × time. Example: iFwd 1, speed 500 and delta 0.02 give 10
        // units along forward.
        if (iFwd != 0)
            vPos.Add(vFwd.Mul2(iFwd * fSpeed * fDeltaTime));
        if (iSide != 0)
            vPos.Add(vRight.Mul2(iSide * fSpeed * fDeltaTime));

        // Shift velocities are added on top of the key-held movement, independent of iFwd and
        // iSide.
        vPos.Add(vFwd.Mul2(fAddSpeedZ * fDeltaTime));
        vPos.Add(vRight.Mul2(fAddSpeedX * fDeltaTime));

        // меняем позицию и ориентацию

        if (target != null)
            vFwd = vPos.Sub2(target.GetPosition()); // взгляд на цель...
        // Orientation is rebuilt from forward and world up each frame. With a target, forward
        // becomes camera position minus target position.
        FromForwardUpPos(vFwd, Vector.Up, vPos);

        // Only without a target are roll, mouse and Ctrl rotations applied. With a target they are
        // skipped, and mouse deltas keep accumulating.
        if (target == null)
        {
            // fRotZ is a running total that is reapplied every frame. Example: delta 0.5 with
            // iRotZ 1 adds 10.
            fRotZ += fDeltaTime * iRotZ * 20;
            Rotate(fRotZ, 0, 0, 1);

            // Mouse changes
            if (fRotH != 0)
            {
                Rotate(fRotH / 10, 0, 1, 0);
                fRotH = 0;
            }
            if (fRotV != 0)
            {
                Rotate(fRotV / 10, 1, 0, 0);
                fRotV = 0;
            }

            // turn camera - учитывает нажатие клавиш Ctrl + стрелки
            if (fAddRotH != 0)
                Rotate(fAddRotH, 0, 1, 0);
            if (fAddRotV != 0)
                Rotate(fAddRotV, 1, 0, 0);
        }

        // The FOV is clamped to the range 0.1 to 175 before SetFOV, so holding a FOV key cannot
        // push it past either end.
        fFOV += iFOV * fDeltaTime * 20;
        if (fFOV < 0.1f)
            fFOV = 0.1f;
        if (fFOV > 175.0f)
            fFOV = 175.0f;
        SetFOV(fFOV);

        // Removes the observed-object highlight once it has been shown for more than one time
        // unit.
        UpdateHighlight();
    }

    /**
     * Toggled by key 25. Keys 26 and 27 act only while it is true.
     */
    boolean m_bObserveObjects = false;

    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {

        // обрабатываем клавиши Shift
        if (nKeyCode == 42)
            bShiftL = bKeyState;
        // Modifier flags follow both presses and releases, so they mirror whether the key is held.
        if (nKeyCode == 54)
            bShiftR = bKeyState;

        // обрабатываем клавиши Control
        if (nKeyCode == 29)
            bControlL = bKeyState;
        if (nKeyCode == 157)
            bControlR = bKeyState;

        // Key state is passed through, so names (49) or coordinates (48) show while the key is
        // held and hide on release.
        if (nKeyCode == 49) // объекты. Имена
        {
            Game.bCanShowObjectNames = true;
            ShowObjectsNames(bKeyState, false);
        }
        if (nKeyCode == 48) // объекты. Координаты
        {
            Game.bCanShowObjectNames = true;
            ShowObjectsNames(bKeyState, true);
        }
        if (nKeyCode == 25) // toggle observing of objects in the frustum
        {
            // Only the press toggles the mode; the release is ignored.
            if (bKeyState)
            {
                m_bObserveObjects = !m_bObserveObjects;
                if (m_bObserveObjects)
                {
                    CrashLog("[FreeCamera.] Frustum object mode on\n");
                    EnableObserveObjects();
                }
                else
                {
                    CrashLog("[FreeCamera.] Frustum object mode off\n");
                    DisableOberveObjects();
                }
            }
        }

        // These keys work only in observe mode, where m_aObjs has been built.
        if (nKeyCode == 26 && bKeyState && m_bObserveObjects) // previous observed object
            PrevObservedObject();

        if (nKeyCode == 27 && bKeyState && m_bObserveObjects) // next observed object
            NextObservedObject();


        if (bKeyState) // down
        {
            // нажаты ли шифты
            if (bShiftL || bShiftR) // shift + стрелки/WASD = перемещение
            {
                // The Shift branch wins when Shift and Ctrl are both held. Each press steps a
                // velocity by fAddSpeedDelta.
                switch (nKeyCode)
                {
                    case 17:
                    case 200:
                        fAddSpeedZ -= fAddSpeedDelta;
                        break;
                    case 31:
                    case 208:
                        fAddSpeedZ += fAddSpeedDelta;
                        break;
                    case 30:
                    case 203:
                        fAddSpeedX -= fAddSpeedDelta;
                        break;
                    case 32:
                    case 205:
                        fAddSpeedX += fAddSpeedDelta;
                        break;
                    case 83:
                        fAddSpeedX = 0;
                        fAddSpeedZ = 0;
                        break;

                }
            } else if (bControlL || bControlR) // ctrl + стрелки = поворот
            {
                // Each press steps a rotation rate by fAddRotDelta.
                switch (nKeyCode)
                {
                    case 200:
                        fAddRotV += fAddRotDelta;
                        break;
                    case 208:
                        fAddRotV -= fAddRotDelta;
                        break;
                    case 203:
                        fAddRotH += fAddRotDelta;
                        break;
                    case 205:
                        fAddRotH -= fAddRotDelta;
                        break;
                    case 83:
                        fAddRotV = 0;
                        fAddRotH = 0;
                        break;

                }
            } else //здесь все остальное
            {
                // With no modifier held, the same codes set the direction flags instead.
                switch (nKeyCode)
                {
                    case 200:	iFwd = -1;					break;
                    case 208:	iFwd = 1;					break;
                    case 203:	iSide = -1;					break;
                    case 205:	iSide = 1;			break;
                }
            }

            // Roll, speed and FOV keys act regardless of modifiers.
            if (nKeyCode == 79) // roll
                iRotZ = 1;
            if (nKeyCode == 81) // roll back
                iRotZ = -1;

            // Example: a speed of 500 becomes 1000 here and goes back to 500 with code 146.
            if (nKeyCode == 51) // increase speed
                fSpeed *= 2;
            if (nKeyCode == 146) // decrease speed
                fSpeed *= 0.5f;

            if (nKeyCode == 12) // decrease FOV
                iFOV = -1;
            if (nKeyCode == 13) // increase FOV
                iFOV = 1;

        } else // key up
        {
            // Flags are cleared only when no Shift is held. A movement key released while Shift is
            // down leaves its flag set.
            if (!bShiftL && !bShiftR)
                switch (nKeyCode)
                {
                    case (200):
                    case (208):
                        iFwd = 0;
                        break;
                    case (203):
                    case (205):
                        iSide = 0;
                        break;
                    case (12):
                    case (13):
                        iFOV = 0;
                        break;

                    case (79):
                    case (81):
                        iRotZ = 0;
                        break;

                }

        }

        // After every key event, the tips of all objects in the frustum up to the far clip
        // distance are refreshed.
        ControlObject[] aObj = GetObjectsInFrustum(this, GetClipFar());
        for (int i = 0; aObj != null && i < aObj.length; i++)
            aObj[i].UpdateTip();
    }

    /**
     * Search radius around the camera used by ShowObjectsNames.
     */
    float fRadiusObjectNames = 1000;

    void ShowObjectsNames(boolean bShow, boolean bPosition)
    {
        if (bShow)
            GetObjectNameModule().Activate();
        else
            GetObjectNameModule().Deactivate();

        // Without its own module, the camera falls back to Game.GetSShotModule. Only MeshObjects
        // within fRadiusObjectNames are updated.
        Module mod = GetModule();
        if (mod == null)
            mod = Game.GetSShotModule();
        if (mod != null)
        {
            GameObject[] obj = mod.GetObjectsInRadiusFromClass(GetPosition(), fRadiusObjectNames, "MeshObject");
            if (obj != null)
                for (int i = 0; i < obj.length; i++)
                    ((MeshObject)obj[i]).ShowObjectName(bShow, bPosition, this);
        }
    }

    // ----------------------------------------------------------------

    void OnInputMouseAxis(int nAxis, int nDelta)
    {
        // mouse movement processing is switched off
        if (!m_bProcessMouseMove)
            return;

        // The wheel moves the camera by nDelta units along forward immediately, not scaled by
        // fSpeed or time.
        switch (nAxis)
        {
            case 0: // horizontal
                fRotH += nDelta * m_fMouseSensitivity;
                break;
            case 1: // vertical
                fRotV += nDelta * m_fMouseSensitivity;
                break;
            case 2: // wheel
                Vector CameraPos = GetPosition();
                Vector Forward = GetForwardVector();
                Forward.Mul(nDelta);
                CameraPos.Add(Forward);

                FromForwardUpPos(GetForwardVector(), Vector.Up, CameraPos);
                break;
        }
        ControlObject[] aObj = GetObjectsInFrustum(this, GetClipFar());
        for (int i = 0; aObj != null && i < aObj.length; i++)
            aObj[i].UpdateTip();
    }

    // ----------------------------------------------------------------
    // ----------------------------------------------------------------

    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[FreeCamera.SGLoadChunk]\n");
        // Fields are read only when the child chunk's ID is 0x75, in the same order SGSaveChunk
        // writes them. For any other ID the state stays unchanged, but the chunk is still deleted.
        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        if (cFC.GetID() == 0x75)
        {
            super.SGLoadChunk(cFC);
            // The saved target reference is cast to MeshObject.
            this.target = (MeshObject)cFC.LoadObjectRef();

            this.iFwd = cFC.LoadInt();
            this.iSide = cFC.LoadInt();

            this.iRotZ = cFC.LoadInt();
            this.iFOV = cFC.LoadInt();

            this.fRotH = cFC.LoadFloat();
            this.fRotV = cFC.LoadFloat();
            this.fRotZ = cFC.LoadFloat();
            this.fSpeed = cFC.LoadFloat();
            this.fFOV = cFC.LoadFloat();

            this.m_fMouseSensitivity = cFC.LoadFloat();

            this.fAddSpeedX = cFC.LoadFloat();
            this.fAddSpeedZ = cFC.LoadFloat();
            this.fAddSpeedDelta = cFC.LoadFloat();

            this.fAddRotV = cFC.LoadFloat();
            this.fAddRotH = cFC.LoadFloat();
            this.fAddRotDelta = cFC.LoadFloat();

            this.bShiftL = cFC.LoadBool();
            this.bShiftR = cFC.LoadBool();
            this.bControlL = cFC.LoadBool();
            this.bControlR = cFC.LoadBool();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[FreeCamera.SGSaveChunk]\n");
        // The parent class data comes first, then this class's fields. Any change here must be
        // mirrored in SGLoadChunk.
        FileChunk cFC = NewChunk(0x75, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveObjectRef(target);

        cFC.SaveInt(iFwd);
        cFC.SaveInt(iSide);

        cFC.SaveInt(iRotZ);
        cFC.SaveInt(iFOV);

        cFC.SaveFloat(fRotH);
        cFC.SaveFloat(fRotV);
        cFC.SaveFloat(fRotZ);
        cFC.SaveFloat(fSpeed);
        cFC.SaveFloat(fFOV);

        cFC.SaveFloat(m_fMouseSensitivity);

        cFC.SaveFloat(fAddSpeedX);
        cFC.SaveFloat(fAddSpeedZ);
        cFC.SaveFloat(fAddSpeedDelta);

        cFC.SaveFloat(fAddRotV);
        cFC.SaveFloat(fAddRotH);
        cFC.SaveFloat(fAddRotDelta);

        cFC.SaveBool(bShiftL);
        cFC.SaveBool(bShiftR);
        cFC.SaveBool(bControlL);
        cFC.SaveBool(bControlR);
        cFC.delete();
    }

    //-----------------------------

    ControlObject[] m_aObjs = null;
    /**
     * Index into m_aObjs of the current target.
     */
    int m_nObserved = 0;
    ControlObject m_cObserved = null;

    public void EnableObserveObjects()
    {
        // The first pass counts the Actors so the second can fill an array of exactly that size.
        // Observation starts at index 0.
        ControlObject[] aObj = GetObjectsInFrustum(this, GetClipFar());
        int nMeshObjects = 0;
        for (int i = 0; i < aObj.length; i++)
            if (aObj[i] instanceof Actor)
                nMeshObjects++;

        m_aObjs = new ControlObject[nMeshObjects];
        int j = 0;
        for (int i = 0; i < aObj.length; i++)
            if (aObj[i] instanceof Actor)
                m_aObjs[j++] = aObj[i];

        m_nObserved = 0;
        UpdateObserved();
    }

    public void DisableOberveObjects()
    {
        // With no list, UpdateObserved sets both m_cObserved and target to null.
        m_nObserved = 0;
        m_aObjs = null;
        UpdateObserved();
        target = null;
    }

    public void UpdateObserved()
    {
        // An empty list or an out-of-range index yields null, so the camera goes back to free
        // rotation.
        if (m_aObjs == null)
            m_cObserved = null;
        else if (m_nObserved >= 0 && m_aObjs.length > m_nObserved)
            m_cObserved = m_aObjs[m_nObserved];
        else
            m_cObserved = null;

        CrashLog("[Freecamera] m_cObserved=" + m_cObserved + "\n");
        target = m_cObserved;

        HighlightObserved();
    }
    
    float m_fHighlightTime = 0;
    MeshObject m_cObservedHighlight = null;

    public void HighlightObserved()
    {
        // The previous highlight is switched off first, so at most one object shows a box. Only
        // MeshObjects get one.
        HighlightObservedOff();
        
        if (m_cObserved instanceof MeshObject)
        {
            m_cObservedHighlight = (MeshObject)m_cObserved;
            m_cObservedHighlight.ShowCoarseBox(true);
            m_fHighlightTime = GetAbsoluteTime();
        }
        else
            m_cObservedHighlight = null;
    }

    public void HighlightObservedOff()
    {
        // A time of 0 means no highlight is active; UpdateHighlight relies on this.
        m_fHighlightTime = 0;
        if (m_cObservedHighlight != null)
        {
            m_cObservedHighlight.ShowCoarseBox(false);
            m_cObservedHighlight = null;
        }
    }

    public void UpdateHighlight()
    {
        float fNow = GetAbsoluteTime();
        // Example: a highlight started at 10.0 is cleared on the first frame after 11.0.
        if (m_fHighlightTime != 0 && fNow - m_fHighlightTime > 1)
            HighlightObservedOff();
    }


    public void PrevObservedObject()
    {
        // The index wraps to the last element. With an empty list it ends at -1 and the target
        // becomes null.
        m_nObserved--;
        if (m_nObserved < 0)
            m_nObserved = m_aObjs.length - 1;
        UpdateObserved();
    }

    public void NextObservedObject()
    {
        // The index wraps to 0 past the end. With an empty list it stays 0 and the target becomes
        // null.
        m_nObserved++;
        if (m_nObserved >= m_aObjs.length)
            m_nObserved = 0;
        UpdateObserved();
    }
}
