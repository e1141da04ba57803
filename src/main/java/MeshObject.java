/**
 * Wraps an engine-side mesh. Most members are native calls for loading, animation, bones,
 * elements, materials, physics and effects, and the Java code adds thin overloads, a name tooltip
 * and save-game handling. Loading goes through MeshName, which the one-argument LoadMesh sets
 * before it calls the native loader. ShowObjectName creates the tooltip window lazily, places it
 * using screen-ray picks from CheckForObjectsOnScreen, and OnDestroy tears it down. SGSaveChunk
 * and SGLoadChunk write and read one chunk with ID 131, their field order must match, and bForceSG
 * decides on both sides whether mesh element data follows.
 */
public class MeshObject extends GroupObject {

    /**
     * When set, OnCreate turns on bSG and the save-game methods also write and read the mesh
     * element data. The flag itself is not stored in the chunk, so it must have the same value
     * when saving and when loading.
     */
    public boolean bForceSG = false;
    public boolean bDetachBeforeSave = false;
    public boolean IfDetachBeforeSave(){
        return bDetachBeforeSave;
    }


    // mesh loading
    native void LoadMesh();
    /**
     * Mesh path used by the native no-argument LoadMesh. LoadMesh(String) sets it, and for
     * dynamically created objects it is restored from the save chunk before the mesh is reloaded.
     */
    public String MeshName = "Data/interface/Wykrzyknik.3da";
    public int MorphType=0;
    public String TargetMorphName;

    /**
     * The native overload takes no parameter, so the name has to be in MeshName before it runs.
     * MeshPreloader relies on this to load many names through one object.
     */
    void LoadMesh(String sMeshName)
    {
        MeshName = sMeshName;
        LoadMesh();
    }

    // loading morph target
    native boolean LoadTargetMorphMesh(String sMorphName);

    //PHYSICS
    public native void PhysicsSetParticlePos(int nParticle, Vector vPos);
    public native void PhysicsParticlesResetForces();
    public native void UpdateAnimations();

    public native void EnableRendering(boolean b);
    public native void EnableRendering(int nView, boolean b);
    public native boolean IsRenderable();
    public native void DisableRenderingAllViews();

    //morphing
    native void ApplyMorphInSphere(Vector vCenter, float fRadius, float fFuel, boolean bNegative);
    native void ApplyMorphToAllVertices(float fDepth, boolean bFreeMorph);
    public native void SetMeshVisibilityRange(float fMinRange,float fMaxRange);
    public native void SetMeshCullSizeEnable(boolean b);
    public native void SetMeshMaterialAmbient(float r,float g,float b);
    public native void SetMeshColor(Vector vColor);
    public String ScreenshotIconPath = "";
    /**
     * Packs the three components into a new Vector for the native overload.
     */
    public void SetMeshColor(float fR, float fG, float fB) {
        SetMeshColor(new Vector(fR, fG, fB));
    }
    public native void SetMeshColorAlpha(float fAlpha);
    public native float GetMeshSize();

    native void GetMeshExtents(Vector vMin, Vector vMax);
    native void GetMeshExtentsInWorld(Vector vMin, Vector vMax);
    native void GetElementExtentsInWorld(Vector vMin, Vector vMax, int nElemID);
    native void GetElementExtentsLocal(Vector vMin, Vector vMax, int nElemID);
    native void GetScreenExtents(Camera cCamera, Vector vMin, Vector vMax);
    native void GetScreenExtents(Camera cCamera, Vector vMin, Vector vMax, int nIgnoreFlags);

    public final native void AttachChild(ControlObject cChild, String sElemName);
    public final native void AttachChildAndKeepWorldPos(ControlObject cChild, String sElemName);
    public final native void AttachChild(ControlObject cChild, int nElemID);
    public final native void AttachChildAndKeepWorldPos(ControlObject cChild, int nElemID);

    public final native void SetEllipsoid(float fR, float fF, float fL);
    public final native Vector GetEllipsoid();
    public final native void SetEllipsoidNoExtents(float fR, float fF, float fL);
    public final native void SetExtents(Vector vMin, Vector vMax);

    public native boolean InitAnimSeqStr(String sSequence);
    public native boolean InitAnimSeqFile(String sSeqFile);
    public native boolean InitAnimSeq(String sSeqName, int iStartFrame, int iEndFrame);

    public native int GetAnimID(String sPrefix, String sName);
    public native int GetAnimID(int nParent, String sName);
    public native int GetAnimID(int nParent, int nID);
    public native String GetAnimName(int nAnimID);

    public native void SetUserSeqID(String sName, int nID);  // nazwa sekwencji => nID
    public native String GetAnimNameForUserSeqID(int nID);

    public native void SetAnimBlock(String sName, boolean bYes);
    public native float GetNumFrames();

    public native int PlayAnim(int nParent, int iFlags);
    public native int PlayAnimAtTime(int nParent, float fFrame);
    public native int PlayAnimAtTime(String sPrefix, String sName, float fFrame);
    /**
     * Passes an empty prefix to the three-argument native form.
     */
    public int PlayAnimAtTime(String sName, float fFrame) {
        return PlayAnimAtTime("",sName,fFrame);
    }
    public native int PlayAnim(String sPrefix, String sName, int iFlags);
    /**
     * Same empty-prefix forwarding as PlayAnimAtTime(String, float).
     */
    public int PlayAnim(String sName, int iFlags) {
        return PlayAnim("",sName,iFlags);
    }
    /**
     * Defines a sequence named seq0 over the given frame range, then plays it at once with flag 1.
     * Every call reuses the name seq0.
     */
    public void PlayAnimSeq(int mStart, int mEnd) {
        InitAnimSeq("seq0", mStart, mEnd);
        PlayAnim("","seq0",1);
    }

    public native void SetFrame(float fFrameNum, int nFlags);
    public native void SetFrame(String sAnimName, float fFrameNum, int nFlags);
    public native void SetFrame(int nAnimID, float fFrameNum, int nFlags);
    public native int GetFirstFrame(int nAnimID);
    public native int GetLastFrame(int nAnimID);

    public native boolean IsPlaying(String sName);
    public native boolean IsPlaying(int nAnimID);
    public native void StopAnim(String sName);
    public native void StopAnim(int nAnimID);

    public native void StartAnim(String sName);
    public native void StartAnim(int nAnimID);
    public native void SetAnimLength(String sName, float f);
    public native float GetAnimLength(String sName);
    public native float GetAnimLength(int nAnimID);

    public native void SetAnimFreq(String sName, float f);
    public native void SetAnimFreq(int nAnimID, float f);
    public native float GetAnimFreq(String sName);
    public native float GetAnimFreq(int nAnimID);

    public native void SetAnimMorphTime(String sAffects, float fMorphTime, boolean bTimeOverride);
    public native void SetAnimMorphTime(int nAffectsElem, float fMorphTime, boolean bTimeOverride);
    public native float GetAnimMorphTime(String sBoneName);
    public native float GetAnimMorphTime(int nElemID);
    /**
     * Forwards with bTimeOverride false.
     */
    public void SetAnimMorphTime(String sAffectsElem, float fMorphTime) {
        SetAnimMorphTime(sAffectsElem, fMorphTime, false);
    }
    /**
     * Uses an empty element name with bTimeOverride true, unlike the two-argument form.
     */
    public void SetAnimMorphTime(float fMorphTime) {
        SetAnimMorphTime("", fMorphTime, true);
    }

    public native void SetElementAnimType(int nElemID, byte cAnimTypes, boolean bOverride);

    public native boolean IsBiped();
    public native void RotateElementWithAnim(int nElemID, Vector vAxis, float fAngle, boolean bLocal);
    /**
     * Defaults bLocal to false.
     */
    public void RotateElementWithAnim(int nElemID, Vector vAxis, float fAngle) {
        RotateElementWithAnim(nElemID, vAxis, fAngle, false);
    }

    public native void SetAnimType(byte nID, byte eAnimType, boolean bUseParentJoint);
    public native void SetBoneOrientation(byte nID, Vector vDirVector, Vector vPerpVector);
    public native void BoneRotate(byte nID, Vector vAxis, float fAngle, boolean bLocal);
    /**
     * Defaults bLocal to false, as in RotateElementWithAnim.
     */
    public void BoneRotate(byte nID, Vector vAxis, float fAngle) {
        BoneRotate(nID, vAxis, fAngle, false);
    }
    public native Vector GetBoneDirVector(byte nID);
    public native Vector GetBonePerpVector(byte nID);
    public native Vector GetBoneJointPos(byte nID);
    public native byte GetBoneIDFromMeshElem(int nElem);
    public native int GetMeshElemFromBoneID(byte cBoneID);

    public native void PhysicsCreate(float fDensity);
    public native void ODEBipedPhysicsCreate(float fDamping);
    public native void PhysicsCreate(int nElemID, float fDensity);
    public native void PhysicsCreate(int nElemID, String sParticleConfig, float fDensity);
    public native void PhysicsOn();
    public native void PhysicsOff();
    public native void PhysicsHit(byte cBoneID, Vector vHitPos, Vector vDirVector, float fForce, float fRadius);
    public native void PhysicsDirExplosion(Vector vPos, Vector vDir, float fForce, float fRadius, float fEffectRadius);
    public native void PhysicsExplosion(Vector vPos, float fForce, float fRadius, float fEffectRadius);
    public native void ParticlePhysicsHit(Vector vPos, Vector vDir, float fRadius, float fMassMul);
    public native void PhysicsSetParticleForce(int nParticle, Vector vForce, float fDuration);
    public native void PhysicsSetParticleInstantVelocity(int nParticle, Vector vForce);
    public native void PhysicsShiftParticles(Vector vShift);
    public native Vector PhysicsGetParticleSpeed(int pid);
    public native Vector PhysicsGetAvgParticleSpeed(int pid);
    public native Vector PhysicsGetAvgParticleAccel(int pid);
    public native boolean PhysicsParticlePosInited();
    public native Vector PhysicsGetParticlePos(int nParticle);
    public native void PhysicsSetParticleOrientation(int nParticle, Vector vAxis, float fAngle, float fDuration);
    public native void PhysicsClearParticleOrientation(int nParticle);
    public native void PhysicsSetParameterFloat(int nParamID, float fValue);
    public native void PhysicsSetParticleParameterFloat(int nParticle, int nParamID, float fValue);
    public native void PhysicsSimulate();
    public native void PhysicsRecord();
    public native void PhysicsRecord(int nLoop);
    public native int PhysicsGetRecordData();
    public native void PhysicsPlay(float fSpeed, boolean bBackwards);
    /**
     * The default handler ignores its parameters and only writes an empty line to CrashLog.
     */
    public void OnCollisionParticleRigidBody(MeshObject obstacle, int pid, Vector pos, Vector velocity) { CrashLog (""); }
    public native void SetRigidBodyCollisionResponse(int nResponse);
    public native void SetRigidBodyCollisionNotifyFlags(int nFlags);
    public native void ClearRigidBodyCollisionNotifyFlags(int nFlags);
    public native int GetRigidBodyCollisionNotifyFlags();

    public native void ShowCoarseBox(boolean b);
    public native void ShowElementBoxes(boolean b);
    public native void MoveElementBoxSide(int nElemID, int nSide, float fNewPos);
 /*
    skinning
 */
    public native void SetLighting(boolean b);
    public native void SetFacingTowardsObserver(boolean b);
    public native void SetSkinElement(String sElemName, int nNewSkinID);
    public native String GetSkinElement(int nSkinID);
    public native boolean SetSkin(String sSkin);
    public native boolean SetSkinLeavePrevious(String sSkin);
    public native String GetSkin(); // zwraca nazwe aktualnego skina
    public native void PreloadSkin(String sSkin);   //preloaduje zestaw materialow
    public native void UnloadSkin(String sSkin);    //unpreloaduje zestaw materialow
    public native int GetNumMaterials();    //liczba materialow obiektu
    public native String[] GetMaterials(int nMaterial);
    public native void SetMaterialCulling(int nMaterial, int nCulling);
    public native int GetMaterialCulling(int nMaterial);
    public native int GetElementID(String sElemName);
    public native String GetElementName(int nElemID);
    public native String GetMeshElementNameAttachedTo();
    public native Vector GetElementPos(int nElemID);
    public native boolean GetElementPos(int nElemID, Vector vPos);
    public native Vector GetElementLocalPos(int nElemID);
    public native void SetElementLocalPos(int nElemID, Vector vPos);
    public native Vector GetElementForwardVector(int nElemID);
    public native Vector GetElementRightVector(int nElemID);
    public native Vector GetElementUpVector(int nElemID);
    public native int GetElementsNumber();
    public native void RotateElement(int nID, Vector vAxis, float fAngle);
    public native void RotateElementWithChildren(int nElemID, Vector vAxis, float fAngle);
    public native void FromUpForwardPosElement(int nElemID, Vector vUp, Vector vForward, Vector vPos);
    public native void FromUpForwardPosElementWorld(int nElemID, Vector vUp, Vector vForward, Vector vPos);
    public native void ElementSetWorldMatrixFromQuatPos(int nElemID, Vector vAxis, float fAngle, Vector vPos);
    /**
     * Order matters: the child's pivot is taken from nChildElem before AttachChild runs, so the
     * attach uses that pivot.
     */
    public void AttachChildElemToElem(int nParentElem, MeshObject cChild, int nChildElem) {
     // ustawiamy childowi pozycje jego mesh elementu na punkt do ktorego ma byc podpiety
     cChild.SetPivotPointFromElement(nChildElem);
     // podpinamy dziecko
     AttachChild(cChild, nParentElem);    
    }
    
    public native void SetPivotPointFromElement( int nMeshElement );
    
    public native Vector PointLocalToWorld(int nElemID, Vector vPointOnMesh);
    public native Vector PointWorldToLocal(int nElemID, Vector vPointInWorld);
    public native Vector VectorLocalToWorld(int nElemID, Vector vVectorOnMesh);
    public native Vector VectorWorldToLocal(int nElemID, Vector vVectorInWorld);

    public native void SetTraceCollType(int Type);

    /**
     * Collects the ID of the element named exactly sMasked, plus each sMasked followed by an index
     * from 0 to 199. Names for which GetElementID gives -1 are skipped. For the mask Door it
     * probes Door, Door00 to Door09, then Door10 to Door199, which is 201 lookups in all.
     */
    public java.util.Vector GetElementsWithMask(String sMasked) {
        java.util.Vector vID = new java.util.Vector(0);
        int nID = 0;
        String sElemName = null;
        nID = GetElementID(sMasked);
        if(nID != -1) vID.addElement(new Integer(nID));
        for(int i = 0; i < 200; i++) {
            // Indices below 10 get a leading zero, so 5 gives Door05 while 123 gives Door123.
            sElemName = new StringBuffer(String.valueOf(sMasked)).append(i < 10? "0" : "").append(i).toString();
            nID = GetElementID(sElemName);
            if(nID != -1) vID.addElement(new Integer(nID));
        }
        // When nothing matches, callers get null, never an empty vector.
        if(vID.size() == 0) return null;
        return vID;
    }

    public native void SetLODCoeff(float fLODAdjust);
    public native float GetLODCoeff();
    public native void SetLODMeshSize(float fSize);
    public native float GetLODMeshSize();

    public native int LoadStamp();
    public native int FindPortalForDoor(int nDoorID);

    native int AttachSound(int nElemID, String sFileName);
    native int AttachSound(int nElemID, String sFileName, float fMinRange, float fMaxRange);


    final native boolean CutBodyPart(byte bodyPart, boolean bCutOff);
    final native boolean UnCutBodyPart(byte bodyPart, boolean bCutOff);

    final native boolean HideElement(int element);
    final native boolean UnhideElement(int element);
    final native boolean IsElementHidden(int element);
    final native boolean EnableCollisionsElement(int element, boolean bEnable);
    final native boolean IsBodyPartCutted(byte bodyPart);
    final native boolean HasBodyCuttedParts();

    public native void CopyElementsPosition(MeshObject cObjectFrom);
    public native void CopyParticleState(MeshObject cObjectFrom);
    public native void MessagePackParticleState();
    public native boolean MessageUnPackParticleState();
    public native boolean ApplyReceivedParticleState();
    public native void ReplicateParticleState();
    public native void ForceParticleSimulate();
    public native void MessagePackElementsPosition();
    public native boolean MessageUnPackElementsPosition();
    public native boolean ApplyReceivedElementsPosition();

    /**
     * Copies bForceSG into bSG, then starts the object with physics type 0 and physics inactive.
     */
    void OnCreate() {
        if (bForceSG)
	        bSG = true;
        SetPhysicsType(0);
        SetPhysicsActive(false);
    }

    /**
     * Created on the first ShowObjectName call and freed in OnDestroy; it stays null until then.
     */
    Window wndToolTip = null;
    /**
     * Index that AddTexture returns for the tooltip background.
     */
    int nWndToolTipTex = 0;
    /**
     * Builds the tooltip sprite in the FreeCamera object-name module with a textured background,
     * centred white text and no mouse input, and moves it to the top. Its size is the text extent
     * plus the margin on each side, so text of 50 by 12 becomes 54 by 16.
     */
    void CreateObjectNameWnd() {
        float fToolTipMargin = 2f;
        String sText = GetTextToShow();
        wndToolTip = (Window) FreeCamera.GetObjectNameModule().CreateObject("Window");
        wndToolTip.SetModule(FreeCamera.GetObjectNameModule());
        nWndToolTipTex = wndToolTip.AddTexture("Data/interface/er_t_blue.png", true, true);
        wndToolTip.SetTexture(nWndToolTipTex, new Rect(0.0F, 0.0F, 1.0F, 1.0F));
        wndToolTip.SetPos(Vector.Zero);
        wndToolTip.ProcessMouse(false);
        FreeCamera.GetObjectNameModule().AddSprite(wndToolTip);
        wndToolTip.MoveTop();
        wndToolTip.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE);
        wndToolTip.SetFont("MSSansSerif12");
        wndToolTip.SetTextColor(1.0F, 1.0F, 1.0F, 1.0F);
        Vector vTextSize = wndToolTip.GetTextExtent(sText);
        wndToolTip.DisplayText(sText);
        vTextSize.fX += 2.0F * fToolTipMargin;
        vTextSize.fY += 2.0F * fToolTipMargin;
        wndToolTip.SetSize(vTextSize);
    }
    /**
     * An object with an empty name shows NONAME with a trailing space, which separates it from
     * position text appended in ShowObjectName.
     */
    String GetTextToShow() {
        String sText = null;
        if(GetName().length() == 0)
            sText = "NONAME ";
        else
            sText = GetName();
        return sText;
    }
    /**
     * Does nothing when object names are disabled globally. The first call only creates the window
     * and returns, so the tip can appear from the second call on. To show the tip, the object must
     * be in a module and be the first thing hit by a ray through one of up to three screen points.
     */
    void ShowObjectName(boolean bShow, boolean bPosition, Camera cCamera)
    {
        if(!Game.bCanShowObjectNames)
            return;
        if(wndToolTip == null) {
            CreateObjectNameWnd();
            return;
        }
        if(!bShow) {
            wndToolTip.Hide();
            return;
        }
        if(GetModule() == null)
            return;
        // First probe: the object's own position projected onto the screen.
        Vector vPosOnScreen = PointToScreen(cCamera, GetPosition());
        Vector vMinExtent = new Vector();
        Vector vMaxExtent = new Vector();
        // Screen-space bounds of the mesh, used for fallback probes when another object covers the
        // projected position.
        GetScreenExtents(cCamera, vMinExtent, vMaxExtent, 0);
        // The projected position is truncated to whole pixels for the ray pick.
        MeshObject goCol = CheckForObjectsOnScreen((int)vPosOnScreen.fX, (int)vPosOnScreen.fY, cCamera);
        // Second probe: the centre of the screen extents, shifted by +10 in x and -10 in y. For
        // extents from 100,200 to 140,260 the centre is 120,230 and the ray goes through 130,220.
        if(goCol != this) {
            vPosOnScreen = new Vector(vMinExtent);
            vMaxExtent.Sub(vMinExtent);
            vMaxExtent.Mul(0.5F);
            vPosOnScreen.Add(vMaxExtent);
            goCol = CheckForObjectsOnScreen((int)vPosOnScreen.fX + 10, (int)vPosOnScreen.fY - 10, cCamera);
        }
        // Third probe, offset by -10 in both axes.
        if(goCol != this) {
            vPosOnScreen = vMaxExtent;
            goCol = CheckForObjectsOnScreen((int)vPosOnScreen.fX - 10, (int)vPosOnScreen.fY - 10, cCamera);
        }
        // The text is measured, resized and redrawn on each call, so an appended position stays
        // current.
        if(goCol == this) {
            String sText = null;
            if(bPosition)
                sText = new StringBuffer(String.valueOf(GetTextToShow())).append(GetPosition().toString()).toString();
            else
                sText = GetTextToShow();
            Vector vTipSize = wndToolTip.GetTextExtent(sText);
            wndToolTip.SetSize(vTipSize);
            wndToolTip.DisplayText(sText);
            // Places the tip centred above the probe point: half its width to the left and its
            // full height up. A 60 by 14 tip at 300,200 goes to 270,186.
            vPosOnScreen.fX -= vTipSize.fX / 2.0F;
            vPosOnScreen.fY -= vTipSize.fY;
            // A tip whose top edge is at or below the screen height is hidden instead of shown.
            if(vPosOnScreen.fY < (float)GetScreenHeight()) {
                wndToolTip.SetPos(vPosOnScreen);
                wndToolTip.Show();
            } else {
                wndToolTip.Hide();
            }
        } else {
            wndToolTip.Hide();
        }
    }
    /**
     * Uses half-open ranges: x from 0 up to but not including the width, y from 0 up to but not
     * including the height.
     */
    boolean IsPointOnScreen(Vector vScreenPoint) {
        if(vScreenPoint.fX >= 0.0F && vScreenPoint.fX < (float)GetScreenWidth() &&
           vScreenPoint.fY >= 0.0F && vScreenPoint.fY < (float)GetScreenHeight())
            return true;
        else
            return false;
    }
    /**
     * Picks by ray: it starts at the camera's on-screen point for the pixel and runs 100000 units
     * along the screen vector. It returns the obstacle only when that is a MeshObject, and null
     * when there is no module, no hit, or a hit of another type.
     */
    MeshObject CheckForObjectsOnScreen(int iXPos, int iYPos, Camera cCamera) {
        Module mod = GetModule();
        if(mod == null)
            return null;
        Vector vStart = GetOnScreenPoint(cCamera, iXPos, iYPos);
        Vector vScreenVector = GetOnScreenVector(cCamera, iXPos, iYPos);
        Vector vEnd = new Vector(vScreenVector);
        vEnd.Mul(100000.0F);
        vEnd.Add(vStart);
        Collision col = TraceObjects(vStart, vEnd);
        if(col == null || col.Obstacle == null)
            return null;
        if((col.Obstacle instanceof MeshObject))
            return (MeshObject)col.Obstacle;
        else
            return null;
    }
    /**
     * Base cleanup runs first. If the tooltip was ever created, its textures are released and it
     * is removed from the object-name module before it is deleted.
     */
    void OnDestroy() {
        super.OnDestroy();
        if(wndToolTip != null) {
            wndToolTip.ReleaseTextures();
            FreeCamera.GetObjectNameModule().RemoveSprite(wndToolTip);
            wndToolTip.delete();
        }
    }
    public native boolean ReplaceMaterial(String sOldMaterial, String sNewMaterial);
    public native boolean ReplaceMaterialOnElement(String sElemName, String sOldMaterial, String sNewMaterial);
    public native boolean ReplaceOriginalMaterial(int nMaterialSlot, String sNewMaterial);
    public native boolean ReplaceOriginalMaterial(int nOldMaterialSlot, int nNewMaterialSlot);
    public native boolean ReplaceOriginalMaterialOnElement(int nElemID, String sNewMaterial, String sOldMaterial);
    public native void SetCubeMapRanges(float fNearRange, float fFarRange);
    public native void SetCubeMapOneFace(boolean bOneFace);
    public native void SetReflectionObject(MeshObject cReflectionObj);

    /**
     * Applies a skin file: each Material keyword replaces the material named by its first
     * parameter with the second, and each HideElement keyword hides the element named by its
     * parameter. Other keywords are skipped, and a file that ParseFile returns as null changes
     * nothing.
     */
    public void LoadSkin(FileName cSkinFile) {
        ParseKeyword Root = ParseFile(cSkinFile.toString());
        if(Root == null)
            return;
        // Walks the keyword chain from the root by GetNext.
        for(ParseKeyword cK = Root; cK != null; cK = cK.GetNext())
            if(cK.Equals("Material")) {
                ReplaceMaterial(cK.GetSParam(0), cK.GetSParam(1));
            } else
            if(cK.Equals("HideElement")) {
                int nElem = GetElementID(cK.GetSParam(0));
                HideElement(nElem);
            }

        // The parse tree is freed only after the whole chain has been applied.
        Root.delete();
    }

    /**
     * Skips everything when this object, or a non-null destination, is already deleted in the
     * engine. Otherwise the base step runs before rendering is turned off.
     */
    public void Disappear(ControlObject cDestinationObj) {
        if(bDeletedInEngine || cDestinationObj != null && cDestinationObj.bDeletedInEngine)
            return;
        super.Disappear(cDestinationObj);
        EnableRendering(false);
    }

    /**
     * Unlike Disappear, this has no deleted-in-engine check.
     */
    public void Appear(ControlObject cDestinationObj) {
        super.Appear(cDestinationObj);
        EnableRendering(true);
    }

    // broken glass
    public final native void FXBrokenGlass_SetDefaultGravity(Vector vDef);
    public final native void FXBrokenGlass_SetGlassGravity(int nGlassID, Vector vGravity);
    public final native int FXBrokenGlass_CreateGlass(int nElemID, float fDamping, float fThick);  // jako ID zwraca ID szkła
    public final native int FXBrokenGlass_GetGlassFromElement(int nElemID);
    public final native void FXBrokenGlass_ShotABullet(int nGlassID, Vector vPos, Vector vFrom, float fForce, float fRadius);
    public final native boolean FXBrokenGlass_ShotABulletToElement(int nElemID, Vector vPos, Vector vFrom, float fForce, float fRadius);
    public final native int FXBrokenGlass_CauseAnExplosion(Vector vPos, float fRadius, float fExplosionForce);
    public final native boolean FXBrokenGlass_CauseAnExplosionToElement(int nElemID, Vector vPos, float fRadius, float fExplosionForce);
    public final native void FXBrokenGlass_RespawnAll();
    public final native void FXBrokenGlass_RespawnGlassAtElement(int nElemID);
    public final native void FXBrokenGlass_BreakAllQuietly();
    public final native void FXBrokenGlass_BreakGlassAtElementQuietly(int nElemID);

    native void LoadMeshElements(FileChunk cFC);
    native void SaveMeshElements(FileChunk cFC);

    //save/load game
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[MeshObject.SGLoadChunk]\n");
        // Reads in exactly the order SGSaveChunk writes: base data, attached element name, dynamic
        // flag, mesh name if dynamic, then mesh elements when bForceSG is set. A chunk with
        // another ID is skipped but still freed.
        FileChunk cFC = LoadChunk(cParentFC);
        if(cFC.GetID() == 131) {
            super.SGLoadChunk(cFC);
	        String sMeshElement = cFC.LoadString();
            // A saved element name means the parent is cast to MeshObject and the attachment to
            // that element is rebuilt.
            if (sMeshElement != null) {
	            ((MeshObject) GetParent()).AttachChild(this, sMeshElement);
		        FileChunk.Log( new StringBuffer("[MeshObject.SGLoadChunk] MeshElement = <").append(sMeshElement).append(">\n").toString() );
	        } else {
		        FileChunk.Log( "[MeshObject.SGLoadChunk] MeshElement = <null>\n" );
	        }
	        m_bDynamicalyCreated = cFC.LoadBool();
			// For a dynamically created object, the saved mesh name is loaded again and the object
			// is queued with AddObjectToRemove. PlayAnim is then started with prefix Lips, name
			// Swing and flags 100.
			if ( m_bDynamicalyCreated ) {
				MeshName = cFC.LoadString();
				LoadMesh(MeshName);
				CrashLog("Dynamically added Mesh data loaded");
				GetModule().AddObjectToRemove(this);
				PlayAnim( "Lips", "Swing", 100 );
			}
            // This must match the bForceSG value used when saving, since the chunk holds no marker
            // for this data.
            if ( bForceSG ) {
	            FileChunk.Log( "[MeshObject.SGSaveChunk] ForceSG !\n" );
    	        LoadMeshElements(cFC);
            }
        }
        cFC.delete();
    }
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[MeshObject.SGSaveChunk]\n");
        // Chunk ID 131 is the one SGLoadChunk checks for.
        FileChunk cFC = NewChunk(131, cFCParent);
        super.SGSaveChunk(cFC);
	    String sMeshElement = GetMeshElementNameAttachedTo();
        // Written unconditionally; the branch below only chooses the log message.
        cFC.SaveString(sMeshElement);
        if (sMeshElement != null) {
	        FileChunk.Log( new StringBuffer("[MeshObject.SGSaveChunk] MeshElement = <").append(sMeshElement).append(">\n").toString() );
        } else {
	        FileChunk.Log( "[MeshObject.SGSaveChunk] MeshElement = <null>\n" );
        }
	    cFC.SaveBool(m_bDynamicalyCreated);
		// MeshName goes into the chunk only for dynamically created objects, which matches the
		// conditional read on load.
		if (m_bDynamicalyCreated) {
			cFC.SaveString(MeshName);
		}
        if ( bForceSG ) {
	        FileChunk.Log( "[MeshObject.SGSaveChunk] ForceSG !\n" );
    	    SaveMeshElements(cFC);
        }
	    // The chunk is freed after writing, as on the load side.
	    cFC.delete();
    }

    /**
     * Alias of GetMeshElementNameAttachedTo.
     */
    public String GetMEAttachedTo() {
	    return GetMeshElementNameAttachedTo();
    }

    // grass
    public native void GrassPusher_DropSphere(Vector vCenter, float fRadius);
    public native void GrassPusher_RegisterPusher(int nPusherID, float fRadius);
    public native void GrassPusher_UnRegisterPusher(int nPusherID);
    public native void GrassPusher_UnRegisterPushersForMesh();

    public native void SetShadowMapParams(float fShadowSize, float fCloseVis, float fFarVis);

    // debug
    public native void DumpCSBipedParticles();

    public native float GetParticlePhysicsDuration();
    public native void SetParticlePhysicsDuration(float fDuration);




};
