/**
 * Gathers static helpers used across the game. They pick and play a random animation or sound,
 * nudge a point or object with key codes and a shared step, and show text on one shared
 * full-screen sprite. They also keep helper meshes per owner in two parallel lists, create laser
 * pointers, interpolate and spline values, and project points onto lines and sections. Several
 * members keep state between calls: the step g_fDelta, the info sprite with its module, the helper
 * mesh lists, and two work vectors reused by the geometry methods.
 */
public class Tools
{
	static int PlayRandomAnim(MeshObject obj,String[] sAnims){
		if(sAnims != null){
			// The draw is reduced modulo the array length to pick an index, e.g. a draw of 57 with
			// 3 entries picks index 0. A null entry at that index is not retried, so the method
			// returns -1, the same as for a null or empty array.
			int rnd = GameObject.RandomInt(100);
			if(sAnims.length > 0){
				rnd %= sAnims.length;
				if(sAnims[rnd] != null){
					return obj.PlayAnim(sAnims[rnd],1);
				}
			}
		}
		return -1;
	}
	
	static float PlayRandomSound(GameObject obj,String[] sSounds){
		if(sSounds != null){
			int rnd = GameObject.RandomInt(100);
			if(sSounds.length > 0){
				rnd %= sSounds.length;
				if(sSounds[rnd] != null){
					// Returns the wave's duration rather than a play result, so a caller can time
					// what follows; -1 means nothing was played.
					obj.PlaySound(sSounds[rnd]);
					return obj.GetWaveDuration(sSounds[rnd]);
				}
			}
		}
		return -1f;
	}

	static int PlayRandomWave(GameObject obj,String []sSounds){
		if(sSounds != null){
			int rnd = GameObject.RandomInt(100);
			if(sSounds.length > 0){
				rnd %= sSounds.length;
				if(sSounds[rnd] != null){
					// Same index choice as PlayRandomAnim, but returns PlayWave's int result
					// instead of a duration.
					return obj.PlayWave(sSounds[rnd]);
				}
			}
		}
		return -1;
	}
	
	///////////////////////////////////////////////////////////////////////////
	
	//TOOLS FOR VECTOR MANIPULATIONS WITH KEYBOARD
	//consts

	static float g_fDelta = 10f;
	
	//manipulate vector
	static void MovePointByKeys(Vector vPos, int nKeyCode, float fDelta)
	{
		// A zero argument means use the shared step. It is read here, before the switch, so a key
		// that rescales g_fDelta doesn't move the point in the same call.
		if (fDelta == 0f)
			fDelta = g_fDelta;

		//keypressed
		switch (nKeyCode) {
			
			//g_fDelta
			case 81:
				// Each of these keys changes the step by a factor of ten, e.g. 10 becomes 100, and
				// the other key brings it back to about 10 (float rounding). Key 80 resets it to
				// 1.
				g_fDelta *= 10f;
				break;
			case 79:
				g_fDelta *= 0.1f;
				break;
			case 80:
				g_fDelta = 1f;
				break;
			case 156:
				GameObject.CrashLog("Tools.g_fDelta " + g_fDelta + "\n");
				break;
				
			//move	
			case 71:	//forward
				// Each pair of keys moves one axis by the step in opposite directions. Any key not
				// listed leaves vPos unchanged.
				vPos.fZ -= fDelta;
				break;
			case 73:		//backward
				vPos.fZ += fDelta;
				break;
			
			case 75:
				vPos.fX -= fDelta;
				break;
			case 77:
				vPos.fX += fDelta;
				break;
				
			case 72:
				vPos.fY += fDelta;
				break;
			case 76:
				vPos.fY -= fDelta;
				break;
		}		
	}
		
	//manipulate vector
	static void MoveObjectByKeys(ControlObject cObj, int nKeyCode, float fDelta)
	{
		// The same key handling as MovePointByKeys, applied to a copy of the position that is
		// written back by SetPosition at the end, even when no movement key was pressed.
		Vector vNewPos = cObj.GetPosition();

		if (fDelta == 0f)
			fDelta = g_fDelta;

		//keypressed
		switch (nKeyCode) {
			
			//g_fDelta
			case 81:
				g_fDelta *= 10f;
				break;
			case 79:
				g_fDelta *= 0.1f;
				break;
			case 80:
				g_fDelta = 1f;
				break;
			case 156:
				GameObject.CrashLog("Tools.g_fDelta " + g_fDelta + "\n");
				break;
				
			//move	
			case 71:	//forward
				vNewPos.fZ -= fDelta;
				break;
			case 73:		//backward
				vNewPos.fZ += fDelta;
				break;
			
			case 75:
				vNewPos.fX -= fDelta;
				break;
			case 77:
				vNewPos.fX += fDelta;
				break;
				
			case 72:
				vNewPos.fY += fDelta;
				break;
			case 76:
				vNewPos.fY -= fDelta;
				break;
		}		

		cObj.SetPosition(vNewPos);
	}
	
	//INFO
	static Sprite g_cInfoSprite = null;
	static Module g_cInfoSpriteModule = null;

	/**
	 * Text position flags that ShowInfoTop, ShowInfoBottom and ShowInfoCenter pass to ShowInfo:
	 * top, bottom or middle vertically, always centred horizontally.
	 */
	final static int _INFO_POS_TOP = ESpriteText.VERT_TOP | ESpriteText.HORIZ_MIDDLE;
	final static int _INFO_POS_BOTTOM = ESpriteText.VERT_BOTTOM | ESpriteText.HORIZ_MIDDLE;
	final static int _INFO_POS_CENTER = ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE;
	
	static void ShowInfo(String sInfo, Module mod, int nPosition)
	{
		if (mod == null)
			return;

		// If the shared Module.fonts is missing, it is created and initialised with this module,
		// so the sprite can use its font below.
		if (Module.fonts == null) {
			CrashLogWarning("Tools.ShowInfo: w module brak fontow, tworze wlasne");
			Module.fonts = new Fonts();
			Module.fonts.Init(mod);
		}
		
		// Only one info sprite exists. It is created once, sized to the screen, and remembered
		// with the module it was added to.
		if (g_cInfoSprite == null) {
			
			g_cInfoSprite = (Sprite) mod.CreateObject("Sprite");
			g_cInfoSprite.SetSize(new Vector(Module.GetScreenWidth(), Module.GetScreenHeight(), 0f));
			g_cInfoSprite.SetPos(new Vector());
			g_cInfoSprite.SetTextPosFlags(nPosition);
			
			mod.AddSprite(g_cInfoSprite);
			g_cInfoSpriteModule = mod;
			g_cInfoSprite.Show();
			g_cInfoSprite.MoveTop();
			g_cInfoSprite.SetFont("MSSansSerif12");
			
		} else if (mod != g_cInfoSpriteModule) {

			// When a different module asks, the existing sprite is added to that module and
			// becomes remembered with it.
			mod.AddSprite(g_cInfoSprite);
			g_cInfoSpriteModule = mod;
		}
		
		// Null text is shown as an empty string, which is how callers can blank the message.
		if (sInfo == null)
			sInfo = "";
		
		g_cInfoSprite.SetName("InfoSprite");
		// The flags are applied on every call, not just at creation, so each call can move the
		// text.
		g_cInfoSprite.SetTextPosFlags(nPosition);
		g_cInfoSprite.DisplayText(sInfo);
		// Raising the sprite is also scheduled through CallMethodIn with no delay, on top of the
		// MoveTop done at creation.
		g_cInfoSprite.CallMethodIn("MoveTop", 0f);
	}

	static void ShowInfoTop(String sInfo, Module mod)
	{
		ShowInfo(sInfo, mod, _INFO_POS_TOP);
	}

	static void ShowInfoBottom(String sInfo, Module mod)
	{
		ShowInfo(sInfo, mod, _INFO_POS_BOTTOM);
	}

	static void ShowInfoCenter(String sInfo, Module mod)
	{
		ShowInfo(sInfo, mod, _INFO_POS_CENTER);
	}

	//HELPER MESHES

	//lista meshy i ich wlascicieli (te same indeksy)
	static java.util.Vector m_vHelperMeshes = new java.util.Vector();
	/**
	 * Owner list for helper meshes. Index i of this list owns the mesh at index i of
	 * m_vHelperMeshes, so both lists must always grow together.
	 */
	static java.util.Vector m_vHelperMeshesOwners = new java.util.Vector();

	//consts - helper mesh files
	final static String _HM_MESH_LIGHTBULB = "Data/interface/zarowka.3da";
	final static String _HM_MESH_EXCLAMATION = "Data/interface/wykrzyknik.3da";
	final static String _HM_MESH_FLAG = "Data/interface/choragiewka.3da";
	final static String _HM_MESH_DOT = "Data/interface/dot.3da";
	final static String _HM_MESH_CAMERA = "Data/interface/Kamera.3da";
	final static String _HM_MESH_CUBE = "Data/interface/KameraTarget.3da";
	final static String _HM_MESH_TUNE = "Data/interface/Nutka.3DA";	

	//consts - helper mesh textures
	final static String _HM_TEX_RED = "Data/interface/er_t_red.png";
	final static String _HM_TEX_BLUE = "Data/interface/er_t_blue.png";
	final static String _HM_TEX_GREEN = "Data/interface/ER_T_Green.png";
	final static String _HM_TEX_WHITE = "Data/interface/ER_T_White.png";
	final static String _HM_TEX_YELLOW = "Data/interface/ER_T_Yellow.png";

	static MeshObject AddHelperMesh(ControlObject cObj, String sMeshName)
	{
		//debug: czy istnieje juz taki mesh w kontenerze
		if (m_vHelperMeshesOwners.contains(cObj)) {
			// A second mesh for the same owner is only warned about and still stored.
			// GetHelperMesh uses indexOf, so it keeps returning the first one.
			CrashLogWarning("Tools.AddHelperMesh: " + cObj + " ma juz helper mesha!");
		}

		//new mesh
		MeshObject cMesh = (MeshObject) cObj.CreateObject("MeshObject");
		cMesh.LoadMesh(sMeshName);
		cMesh.ActivateOnModule();
		// The mesh is created by the owner, loaded, activated, and has flag 1 cleared before
		// lighting is switched on.
		cMesh.ClearFlag(1);
		
		cMesh.SetLighting(true);

		//storage		
		m_vHelperMeshes.addElement(cMesh);
		m_vHelperMeshesOwners.addElement(cObj);
		
		//ret
		return cMesh;
	}
	
	static MeshObject GetHelperMesh(ControlObject cObj)
	{
		MeshObject cRet = null;
		int nIndex = m_vHelperMeshesOwners.indexOf(cObj);
		if (nIndex != -1) {
			// A match at index i in the owner list maps to the mesh at index i. An unknown owner
			// gives null.
			cRet = (MeshObject)m_vHelperMeshes.elementAt(nIndex);
		}
		return cRet;
	}

	static void SetHelperMeshTexture(ControlObject cObj, String sTex, MeshObject cHelperMesh)
	{
		MeshObject cMesh = null;

		// An explicit mesh wins over the lookup. If neither gives a mesh, the call does nothing.
		if (cHelperMesh != null)
			cMesh = cHelperMesh;
		else
			cMesh = GetHelperMesh(cObj);

		if (cMesh != null)
			cMesh.SetSkinElement(sTex, 0);
	}
	
	static void CrashLogError(String sText)
	{
		// Each entry gets a severity prefix and a trailing newline before it goes to
		// GameObject.CrashLog.
		sText = "[ERROR] " + sText + "\n";
		GameObject.CrashLog(sText);
	}
	
	static void CrashLogWarning(String sText)
	{
		sText = "[WARNING] " + sText + "\n";
		GameObject.CrashLog(sText);
	}
	
	//Laser pointers
	static LaserPointer CreateLaserPointer(Module cModule, String sColor, int nSize, float fRange, boolean bSingleBeam)
	{
		//create
		LaserPointer cLaser = CreateLaserPointer(cModule);

		//init
		cLaser.SetSize(nSize);
		// Builds on the one-argument overload, which creates the pointer and registers it with the
		// module, then applies size, range, beam mode and the colour stored as m_sFXBeamName.
		cLaser.SetRange(fRange);
		cLaser.m_bSingleBeam = bSingleBeam;
		cLaser.m_sFXBeamName = sColor;
		
		//ret
		return cLaser;
	}
	
	static LaserPointer CreateLaserPointer(Module cModule)
	{
		//create
		LaserPointer cLaser = (LaserPointer)cModule.CreateObject("LaserPointer");
		cModule.AddControlObject(cLaser);

		//ret
		return cLaser;
	}
	
	static LaserPointer CreateLaserPointer(Module cModule, String sColor)
	{
		//create
		LaserPointer cLaser = (LaserPointer)cModule.CreateObject("LaserPointer");
		cModule.AddControlObject(cLaser);

		cLaser.m_sFXBeamName = sColor;

		//ret
		return cLaser;
	}

	//s poza [0,1] przycinane do a lub b
	static float InterpolacjaLiniowa(float a, float b, float s)
	{
		// s is clamped to [0,1] by returning an endpoint, e.g. a=2, b=6, s=0.25 gives 3.
		if (s<0)
			return a;
		
		if (s>1)
			return b;

		return a + (b-a)*s;
	}
	
	//s poza [0,1] przycinane do a lub b
	static float InterpolacjaPlynna(float a, float b, float s)
	{
		if (s<0)
			return a;
			
		if (s>1)
			return b;

		// Smoothstep easing: with s=0.25, s becomes 0.0625*2.5=0.15625, so a=2, b=6 gives 2.625.
		s = s*s * (3f - 2f*s);

		return a + (b-a)*s;
	}
	
	//interpolacja wektorow
	static void InterpolacjaPlynna(Vector v1, Vector v2, float s, Vector result)
	{
		// Out-of-range s copies an endpoint whole. Otherwise each component is eased separately
		// with the scalar version.
		if (s<0){
			result.Set(v1);
			return;
		}

		if (s>1) {
			result.Set(v2);
			return;
		}

		result.fX = InterpolacjaPlynna(v1.fX, v2.fX, s);
		result.fY = InterpolacjaPlynna(v1.fY, v2.fY, s);
		result.fZ = InterpolacjaPlynna(v1.fZ, v2.fZ, s);
	}

	static float InterpSmoothstep(float a, float b, float x)
	{
		float tmpx;
		
		// Here a and b bound the input and the result is a 0..1 weight, the opposite role to the
		// Interpolacja methods. For example a=10, b=20, x=15 gives t=0.5 and a result of 0.5.
		if( x < a )
			return 0f;
		if( x >= b )
			return 1f;
		
		tmpx = (x-a)/(b-a);
		
		return (tmpx*tmpx * (3f-2f*tmpx));
	}

	static float InterpLinear(float a, float b, float x)
	{
		float tmpx;
		
		if( x < a )
			return 0f;
		if( x >= b )
			return 1f;
		
		// Linear version of the same mapping: a=10, b=20, x=12 gives 0.2.
		tmpx = (x-a)/(b-a);
		
		return tmpx;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//MATHS TOOLS
	
	//consts
	final static float RAD2DEG = 180f / 3.141592653589f;
	final static float DEG2RAD = 3.141592653589f / 180f;

	static float acos(float fCos)
	{
		//przycinam do +/-1
		if (fCos < -1f)
			fCos = -1f;

		// Rounding can push a computed cosine slightly past ±1, and Math.acos would then return
		// NaN. Clamping keeps the result in [0, pi].
		if (fCos > 1f)
			fCos = 1f;

		return (float)Math.acos(fCos);
	}
	
	static float spline(float fT, float fA, float fB, float fC, float fD)
	{
		// Catmull-Rom cubic in Horner form: at fT=0 the result is fB and at fT=1 the coefficients
		// sum to fC, with the tangent at fB being 0.5*(fC-fA).
		float fa = 0.5f *(  3f * fB +  fD - fA - 3f * fC);
		float fb =        fA + 2f * fC - 0.5f * (5f * fB + fD);
		float fc =          0.5f * (fC - fA);

		return fT * (fT * (fT * fa + fb) + fc) + fB;
	}
	
	//vector spline
	static Vector spline(float x, Vector v0,Vector v1,Vector v2,Vector v3) 
	{
		// interpolated function passes through v1 and v2
		// v0 and v3 gives the derivate at these points
		return new Vector(
			spline(x, v0.fX, v1.fX, v2.fX, v3.fX),
			spline(x, v0.fY, v1.fY, v2.fY, v3.fY),
			spline(x, v0.fZ, v1.fZ, v2.fZ, v3.fZ));
	}
	
	static int sign(float v) {
		// Zero gives 0, and so does NaN, because both comparisons are false.
		return (v > 0f) ? 1 : ((v<0f) ? -1 : 0);
	}

	///////////////////////////////////////////////////////////////
	//ANALITYCAL GEOMETRY TOOLS

	//protected work vectors
	protected static Vector l_vVect = new Vector();
	/**
	 * Scratch vectors shared by projectPointOnLine and findNearestPointOnSection. Their contents
	 * change on every call, so callers copy results out before the next call.
	 */
	protected static Vector l_vDir = new Vector();

	//punkt rzuca sie na prosta
	static void projectPointOnLine(Vector start,
								   Vector end,
								   Vector point,
								   Vector result)
	{
		//get unit vector representing section (start - end)
		l_vVect.Set(end);
		l_vVect.Sub(start);
		float vectLen = l_vVect.Len();

		//normalizacja
		l_vVect.Mul(1f / vectLen);
		
		//wektorek na punkt
		//get unit vector representing section (start - section_point)
		l_vDir.Set(point);
		l_vDir.Sub(start);
		float dirLen = l_vDir.Len();

		//punkt w poczatku prostej jest swoim rzutem
		if (dirLen == 0f) {
			result.Set(start);
			return;
		}
		
		//normalizacja
		l_vDir.Mul(1f / dirLen);
		
		//rzut
		//get projection of part vect onto line vect, return (projection + start)
		l_vVect.Mul( l_vDir.Dot(l_vVect) * dirLen );
		l_vVect.Add(start);
		
		//result
		result.Set(l_vVect);
	}
	
	//nearest point

	//punkt rzuca sie na odcinek
    static void findNearestPointOnSection(Vector start,
										   Vector end,
										   Vector point,
										   Vector result)
	{
		//line projection
		projectPointOnLine(start, end, point, l_vVect);

		//if within section return projected point;
		//else return the nearest end
		float startDist2 = start.Distance2(l_vVect);
		// Squared distances avoid square roots. The projection lies outside the section exactly
		// when it is farther than the section's length from either end.
		float endDist2 = end.Distance2(l_vVect);
		float len2 = end.Distance2(start);
		Vector tmpRes;

		// For an outside projection the nearer end is used, e.g. for point (14,3,0) on
		// (0,0,0)-(10,0,0) the projection (14,0,0) has startDist2 196 > 100, so end is returned.
		if( startDist2 > len2 || endDist2 > len2 ){
			if( startDist2 < endDist2 )
				tmpRes = start;
			else
				tmpRes = end;
		}else
			tmpRes = l_vVect;
			
		result.Set(tmpRes);
    }
    
    static void ShowMeshelemOrientation(MeshObject cMesh, int nElemID)
    {
    	// Each call builds a new gizmo mesh, registers it with the mesh's module, attaches it to
    	// element nElemID and aligns it to that element's up, forward and position. The gizmo
    	// isn't stored, so repeated calls stack gizmos.
    	MeshObject cGizmo = (MeshObject)cMesh.CreateObject("MeshObject");
    	cGizmo.LoadMesh("Data/interface/gizmo.3da");
    	cMesh.GetModule().AddControlObject(cGizmo);
    	cMesh.AttachChild(cGizmo, nElemID);
    	cGizmo.FromUpForwardPos(
    		cMesh.GetElementUpVector(nElemID),
    		cMesh.GetElementForwardVector(nElemID),
    		cMesh.GetElementPos(nElemID));
    		
    	cGizmo.SetScale(100f, 100f, 100f);

    	// The three plane elements and three rotation elements of the gizmo are hidden, leaving
    	// its other elements visible.
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_XY"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_YZ"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_XZ"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_X_Rotate"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_Y_Rotate"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_Z_Rotate"));
    	    	
    	cGizmo.SetName("GIZMO");
    }
    
    static void ShowMeshOrientation(MeshObject cMesh)
    {
    	// Same gizmo setup as ShowMeshelemOrientation, but attached to the whole mesh and aligned
    	// to the mesh's own up, forward and position.
    	MeshObject cGizmo = (MeshObject)cMesh.CreateObject("MeshObject");
    	cGizmo.LoadMesh("Data/interface/gizmo.3da");
    	cMesh.GetModule().AddControlObject(cGizmo);
	    	cMesh.AttachChild(cGizmo);
    	cGizmo.FromUpForwardPos(
    		cMesh.GetUpVector(),
    		cMesh.GetForwardVector(),
    		cMesh.GetPosition());
    		
    	cGizmo.SetScale(100f, 100f, 100f);

    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_XY"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_YZ"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_XZ"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_X_Rotate"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_Y_Rotate"));
    	cGizmo.HideElement( cGizmo.GetElementID("AXIS_Z_Rotate"));
    	    	
    	cGizmo.SetName("GIZMO");
    }
}
