/*
 * Base class for engine-backed game objects. It declares the native bridge to the engine (logging,
 * object creation, timers, effects, networking messages, sound, video and audio settings,
 * profiling) and adds Java logic on top of it. The state machine lives in CurrentState: SetState
 * either hands the name to the engine or, reflectively, builds a named inner class of the current
 * state or of this object's class chain, reports it with StateChanged and then calls OnEnter. Save
 * games write a chunk holding native data and the current state's class name; loading rebuilds the
 * state through SetStateNoEnter without calling OnEnter. Helpers pack booleans and nullable
 * strings into messages, draw seeded random numbers, split file paths and read field values by
 * reflection.
 */
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;

/**
 * Sorting uses compareTo, which casts its argument to GameObject, so a sorted collection that
 * mixes in other types throws ClassCastException; JDC_GetValue supplies this object's text for
 * attribute views.
 */
public class GameObject implements Comparable, ISaveGame, IJDC_AttrValue
{
	String			sEditorComment = "";
	
	/**
	 * Active state instance, null until a state is created. The reflective switches first look for
	 * the named state as an inner class of this state's class, so this field is both the lookup
	 * scope and the outer instance for nested states.
	 */
	State			CurrentState = null;

	public boolean	m_bDynamicalyCreated = false;


	private int		ThisID = 0;
	
	void SetThisID(int ID) { ThisID = ID; }
	int GetThisID() { return ThisID; }
	/**
	 * True exactly when SetThisID stored a nonzero ID; the default 0 and an explicit SetThisID(0)
	 * both read as not created from the engine.
	 */
	public boolean IsCreatedFromEngine()
	{
		if (ThisID != 0) return true;
		return false;
	}

	/**
	 * When set, SGSaveChunk returns at once, so the object writes no save chunk at all.
	 */
	public boolean bDeletedInEngine = false;
	
	public int Role = 4;
	
	public boolean bNetInit;

	public boolean bNetIsOwner = true;

	public float fNetRelevantLevel = 1.0f;
	
	float GetNetRelevant() { return fNetRelevantLevel; }

	float fNetForceRelevantLevel = -1.0f;
	
	void SetForceRelevantLevel(float fLevel) {  fNetForceRelevantLevel = fLevel; }
	
	
	/**
	 * Called by CreateStateObject, SetStateOld and SetStateNoEnter after the new state object is
	 * stored in CurrentState and before any OnEnter, so the engine learns of the new state first;
	 * CreateState does not call it.
	 */
	native void StateChanged(State newState);

	native void IgnoreHandler(String sHandlerName);

	static native void Log(String sText);

	static synchronized native void LogR(String sText);

	static native void LogD(String sText);
	
	static native void LogDL(String sText);
	
	static native void LogLine(String sText);
	
	static synchronized native void CrashLog(String sText);

	static synchronized void CrashLogD(String Text)
	{
	}
	
	static String GetPrevDebugLocation()
	{

		return "[Unknown] ";
	}	

	
	static native void LogFile(String sFileName, String sText);

	/**
	 * Writes the text with a trailing newline through LogR, then prints the current thread's stack
	 * trace to standard error via Thread.dumpStack.
	 */
	static void printStackTrace(String Text)
	{
		LogR(Text + "\n");
		Thread.dumpStack();
	}

	public static native String GetEngineVersion();
			 
	public static native boolean IsLeaning_();

	public static native boolean IsLeaning2_();

	public static native boolean IsLeaning3_();


	public native int GetUsedMemSize();

	static native void DumpMemory(String sFileName);

	static native void DumpTextures(String sFileName);
	
	static native void DumpMeshes(String sFileName);
	
	static native boolean DoesFileExist(String sFileName);

	native void delete();

	native String GetName();

	native void SetName(String sName);

	public native void SetStateNew(String sStateName);
	/**
	 * Selects the SetState path: true (the default) passes the state name to the engine through
	 * SetStateNew, false uses the reflective SetStateOld.
	 */
	boolean bNewSetState = true;
	
	/**
	 * Exactly one implementation runs per call; the native branch returns at once and the
	 * reflective branch simply falls through to the end.
	 */
	public void SetState(String sStateName)
	{
		if (bNewSetState) {
			SetStateNew(sStateName);
			return;
		} else {
			SetStateOld(sStateName);
		}		
	}
	
	/**
	 * Builds InnerClass through its public constructor that takes OuterClass, passing this as the
	 * outer instance, so this object must be assignable to OuterClass. On success the state
	 * becomes CurrentState, the engine is told, and OnEnter runs. Any Throwable (missing
	 * constructor, failed cast to State, or an exception from OnEnter) is swallowed and reported
	 * as false; when only OnEnter failed, CurrentState has already been replaced.
	 */
	public boolean CreateStateObject(Class InnerClass, Class OuterClass)	
	{
		try{
			Class[] paramTypes = {OuterClass};
			Constructor innerConstr = InnerClass.getConstructor(paramTypes);

			Object[] initArgs = {this};
			
			CurrentState = (State) innerConstr.newInstance(initArgs);
			
			StateChanged(CurrentState);

			CurrentState.OnEnter();
			
			return true;
		}
		catch(Throwable eee) {}
		
		return false;
	}
	
	/**
	 * Profile ID shared by all instances; 0 means not yet registered, so the first SetStateOld
	 * call registers it with ProfileAdd and later calls reuse the same ID.
	 */
	static int iSetStateProfile = 0;
	
	public void SetStateOld(String sStateName)
	{
		if (iSetStateProfile == 0)
		{
			iSetStateProfile = ProfileAdd("SetState", "Old JAVA");
		}
		
		// The try and its catch below handle every Throwable raised by the lookup, so control
		// normally reaches the matching ProfileEnd at the end of the method.
		ProfileBegin(iSetStateProfile);

		// Local switch for the lookup trace; while it is false none of the search-step messages
		// are written.
		boolean bLogs = false;

		
		Class InnerClass = null;
		// The first attempt treats the new state as nested inside the current state's class, so
		// the current state object is its outer instance; the fallback replaces it with this.
		Object Outer = CurrentState;
		
		try
		{
			if (bLogs)
			{
				LogR("Szukamy stanu w stanie <");
				LogR(sStateName);
				LogR(">\n");
			}
		
			// A null CurrentState throws here on purpose, which jumps straight to the class-chain
			// search in the catch block.
			if (CurrentState == null) throw new Throwable();
			
			// Inner classes have binary names of the form Outer$Inner. Example: with a current
			// state of class Guard$Patrol and name Alert, this loads Guard$Patrol$Alert and
			// constructs it with the Guard$Patrol instance as outer.
			InnerClass = Class.forName(CurrentState.getClass().getName() + "$" + sStateName);
			Class[] paramTypes = {CurrentState.getClass()};
			Object[] initArgs = {Outer};
			// getConstructor finds only public constructors, so the state class and its
			// constructor must be public for this stage to succeed.
			Constructor innerConstr = InnerClass.getConstructor(paramTypes);
			CurrentState = (State) innerConstr.newInstance(initArgs);
			StateChanged(CurrentState);
			// If OnEnter throws here, the catch below still runs the class-chain search even
			// though CurrentState was already replaced, so a second state may be built from this
			// object's class chain.
			CurrentState.OnEnter();
		}
		catch (Throwable e)
		{

			// Walks from the runtime class up through its superclasses, trying Class$Name at each
			// level; the first level that declares the state wins, so a subclass can override a
			// parent's state by declaring one with the same name. Example: for Tank extends
			// Vehicle and name Idle, Tank$Idle is tried before Vehicle$Idle.
			boolean bFoundState = false;
			Class someClass = getClass();
			Class[] paramTypes = {someClass};
			
			while (!bFoundState && someClass != null)
			{
				try
				{
					if (bLogs)
					{
						LogR("Szukamy stanu <");
						LogR(sStateName);
						LogR("> w klasie <");
						LogR(someClass.getName());
						LogR(">\n");
					}
				
					InnerClass = Class.forName(someClass.getName() + "$" + sStateName);
					paramTypes = new Class[1];
					paramTypes[0] = someClass;
					bFoundState = true;
				}
				catch (Throwable ee)
				{
					// Each miss moves one level up; above java.lang.Object getSuperclass returns
					// null, which ends the loop with someClass null.
					someClass = someClass.getSuperclass();
				}
			}
			
			// someClass is non-null only when a level declared the state, because the loop leaves
			// it null only after exhausting the chain.
			if (someClass != null)
			{
				
				// A state found on the class chain is an inner class of that level, so this object
				// serves as the outer instance; paramTypes holds that level, which this object is
				// always an instance of.
				Outer = this;
				
				try
				{
					Object[] initArgs = {Outer};
					Constructor innerConstr = InnerClass.getConstructor(paramTypes);
					
					CurrentState = (State) innerConstr.newInstance(initArgs);
					
					StateChanged(CurrentState);

					CurrentState.OnEnter();
				
				}
				catch (Throwable eee)
				{
					// Failures while constructing or entering are logged with the state name and a
					// stack trace but not rethrown; CurrentState keeps whatever value it had when
					// the failure happened.
					LogR("Blad przy przelaczaniu do stanu <");
					LogR(sStateName);
					LogR(">\n");
					eee.printStackTrace();
				}
			}
			else
			{
				// No level of the class chain declares the state; this path does not replace
				// CurrentState.
				LogR("No such state <" + sStateName + "> in class tree <" + getClass().getName() + ">\n");
			}
		}		
		
		ProfileEnd(iSetStateProfile);
	}

	
	/**
	 * Uses the same two-stage lookup as SetStateOld (nested in the current state first, then the
	 * class chain) and the same StateChanged notification, but never calls OnEnter, so SGLoadChunk
	 * can restore a saved state without rerunning its entry logic. A null CurrentState makes the
	 * first stage throw NullPointerException, which the catch turns into the class-chain search.
	 */
	public void SetStateNoEnter(String sStateName)
	{
		Class InnerClass = null;
		Object Outer = CurrentState;
		try
		{
			InnerClass = Class.forName(CurrentState.getClass().getName() + "$" + sStateName);
			Object[] initArgs = {Outer};
			Constructor innerConstr = InnerClass.getConstructor(new Class[] {CurrentState.getClass()});
			CurrentState = (State) innerConstr.newInstance(initArgs);
			StateChanged(CurrentState);
			
			Class[] paramTypes = {getClass()};
		}
		catch (Throwable e)
		{
		
			boolean bFoundState = false;
			Class someClass = getClass();
			Class[] paramTypes = {someClass};

			while (!bFoundState && someClass != null)
			{
				try
				{
					InnerClass = Class.forName(someClass.getName() + "$" + sStateName);
					paramTypes = new Class[1];
					paramTypes[0] = someClass;					
					bFoundState = true;
				}
				catch (Throwable ee)
				{
					someClass = someClass.getSuperclass();
				}
			}
			
			if (someClass != null)
			{
				Outer = this;
			}
			else
			{
				// Returns here without touching CurrentState when no level of the chain declares
				// the state.
				LogR("No such state <> in class tree <>");
				return;
			}
						
			try
			{
				Object[] initArgs = {Outer};
				Constructor innerConstr = InnerClass.getConstructor(paramTypes);
				CurrentState = (State) innerConstr.newInstance(initArgs);
				
				StateChanged(CurrentState);								
			}
			catch (Throwable ee)
			{
				e.printStackTrace();
			}
		}
		
	}
	

	static native void RegisterField(String sName, 
			String sTypeName, String sSignature,
			boolean bAbstract, 
			boolean bArray,	
			boolean bEnum, 
			boolean bStatic);
			
			
	/**
	 * Cache for the class named Enum, loaded on first use by RegisterFields and reused by every
	 * later call.
	 */
	static Class cEnumClass = null;
											
	/**
	 * Reports each public field of c (getFields includes inherited public fields) to the engine
	 * with its name, type text, an optional signature and flags. The signature is a descriptor
	 * built with dotted names, only for reference types: a Weapon field gives LWeapon; and a
	 * Weapon[] field gives [LWeapon;, while primitives, String, Object and the types named Vector,
	 * GameObject and ObjectRefList get null unless they are Enum subclasses.
	 */
	public static void RegisterFields(Class c)
	{
		Field[] fields = c.getFields();
		
		for(int i = 0; i < fields.length; i++)
		{
			Class FieldType = fields[i].getType();
			
			String sSignature = null;
			
			boolean bAbstract = false;
			
			Class enumClass = cEnumClass;
			
			if (enumClass == null)
			{
				try
				{
					// A missing Enum class becomes a NoClassDefFoundError, which stops
					// registration of all remaining fields.
					enumClass = Class.forName("Enum");
				}
				catch(ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				
				cEnumClass = enumClass;
			}
			
			// True for the Enum class itself and any subclass; an enum-typed field always gets a
			// signature, even when its name is in the exclusion list below.
			boolean bEnum = enumClass.isAssignableFrom(FieldType);
			boolean bArray = FieldType.isArray();
			boolean bStatic = java.lang.reflect.Modifier.isStatic(fields[i].getModifiers());
			boolean bInterface = FieldType.isInterface();

			if (!bArray)
			{				
				if (
						(!FieldType.isPrimitive()
								&& !FieldType.getName().equals("java.lang.String")
								&& !FieldType.getName().equals("Vector")
								&& !FieldType.getName().equals("GameObject")
								&& !FieldType.getName().equals("java.lang.Object")
								&& !FieldType.getName().equals("ObjectRefList"))
								|| bEnum)
				{
					sSignature = "L" + FieldType.getName() + ";";
				}
					
				// For non-array fields bAbstract follows the field type's abstract modifier;
				// interfaces also carry that modifier, which the bInterface check below clears
				// again.
				bAbstract = java.lang.reflect.Modifier.isAbstract(FieldType.getModifiers());
			}
			else
			{
				
				Class ArrayElemType = FieldType.getComponentType();
				
				if (!ArrayElemType.isPrimitive())
				{
					sSignature = "[L" + ArrayElemType.getName() + ";";
				}
					
				// For arrays, the element type must be abstract and also not an interface to count
				// as abstract.
				if (java.lang.reflect.Modifier.isAbstract(ArrayElemType.getModifiers())
						&& !java.lang.reflect.Modifier.isInterface(ArrayElemType.getModifiers()))
				{
					bAbstract = true;
				}					
			}
			
			// Interface-typed fields are reported as not abstract, overriding the result of the
			// checks above.
			if(bInterface)
				bAbstract = false;
							
			// FieldType.toString() gives text such as "int", "class Weapon" or "class [I", not
			// just the bare class name.
			RegisterField(fields[i].getName(), FieldType.toString(), sSignature,
					bAbstract, bArray, bEnum, bStatic);
		}
	}
	
	
	/**
	 * Searches declared fields of every visibility, starting at cFieldClass and recursing into
	 * each superclass until a name matches, so a subclass field hides a same-named field higher
	 * up. A null class, reached above java.lang.Object, or a null name yields null.
	 */
	Field JDC_GetDeclaredField(Class cFieldClass, String sFieldName) {
		if (cFieldClass == null)
		{
			return null;
		}
		
		if (sFieldName == null) {
			return null;
		}
		
		Field[] fields = cFieldClass.getDeclaredFields();
		
		for(int i = 0; i < fields.length; i++)
		{
			if (fields[i].getName().equals(sFieldName)) 
				return fields[i];
		}
		
		return JDC_GetDeclaredField(cFieldClass.getSuperclass(), sFieldName);
	}
	
	/**
	 * Returns a descriptive string and never lets a lookup failure escape: unknown names and
	 * primitive fields each return a fixed message, and a value that cannot be read reports as
	 * "null" because cValue stays null. Values implementing IJDC_AttrValue format themselves,
	 * which for another GameObject means its toString plus name, unique ID and net ID.
	 */
	public String JDC_GetFieldValue(String sFieldName){
		
		Field cField = JDC_GetDeclaredField(this.getClass(), sFieldName);
		if (cField == null) return "No such field";
		
		Class cType = cField.getType();
		if (cType.isPrimitive()) return "PRIVMITVE TYPE, VALUE UNKNOWN";
		
		
		Object cValue = null;
		
		try {
			cValue = cField.get(this);
		}
		catch(IllegalAccessException e) {}
		
		if (cValue instanceof IJDC_AttrValue) {
			IJDC_AttrValue cAV = (IJDC_AttrValue)cValue;
			return cAV.JDC_GetValue();
		}
		else {
			return (cValue == null) ? "null" : cValue.toString();
		}
		
	}

	
	/**
	 * Example: an object named Door with unique ID 12 and net ID 3 yields its toString followed by
	 * " <Door:12:3>"; all three values come from native calls.
	 */
	public String JDC_GetValue() {
		return 	 toString() + " " +
				"<"+GetName()+":"+GetUniqueID()+":"+GetNetId()+">";
	}
	

	final native void CallHandler(String sHandlerName, HandlerParams cParams);

	final native int GetHandlerID(String sHandlerName);

	final native void CallHandler(String sHandlerName);

	final native void CallHandler(int nHandlerID);

	final native void CallEnterHotSpot(Actor cActor, HotSpot cHotSpot);

	final native void CallLeaveHotSpot(Actor cActor, HotSpot cHotSpot);
	
	/**
	 * Default accepts any creation ID; subclasses can override it to return false.
	 */
	public boolean PreCreate(int nID)
	{
		return true;
	}

	/**
	 * Lifecycle and load hooks with empty bodies at this level; subclasses override the ones they
	 * need.
	 */
	void OnCreate()
	{
	}

	void OnCreate(GameObject creator)
	{
	}
	
	void OnPostCreate()
	{
	}

	void OnDestroy()
	{
	}

	void SetDefaultAttributes()
	{
	}

	void OnLoadChunk(int chunk, int datasize, MapInputStream stream)
	{
	}

	static native int GetScreenWidth();

	static native int GetScreenHeight();

	final native int RegisterCallMethod(String sMethodName);

	public final native void CallOnFrameEnd(String sMethodName);
	
	public final native void CallOnFrameEnd(int nMethodID);
	
	final native void CallMethodIn(String sMethodName, float fTime);

	final native void CallMethodIn(int nMethodID, float fTime);

	final native void CallMethodInMinMax(String sMethodName, float fTime, float fMax);

	final native void CallMethodInMinMax(int nMethodID, float fTime, float fMax);

	final native void CallMethodEvery(String sMethodName, float fPeriod);

	final native void CallMethodEvery(String sMethodName, float fPeriod, float fStart);

	final native void CallMethodEveryMinMax(String sMethodName, float fPeriod, float fMin);

	final native void CallMethodEveryMinMax(String sMethodName, float fPeriod, float fMin, float fMax);

	final native void CallMethodEvery(int nMethodID, float fPeriod);

	final native void CallMethodEvery(int nMethodID, float fPeriod, float fStart);

	final native void CallMethodEveryMinMax(int nMethodID, float fPeriod, float fMin);

	final native void CallMethodEveryMinMax(int nMethodID, float fPeriod, float fMin, float fMax);

	final native void DisableCallMethod(String sMethodName);

	final native void DisableCallMethod(int nMethodID);

	final native void DisableCallMethods();

	final native void EnableCallMethods();

	final native void FreezeCallMethods();

	final native void UnfreezeCallMethods();

	final native void FreezeCallMethod(int nMethodID);

	final native void UnfreezeCallMethod(int nMethodID);

	final native Vector GetOnScreenPoint(Camera cCamera, int nX, int nY);

	final native Vector GetOnScreenVector(Camera cCamera, int nX, int nY);

	native final Vector PointToScreen(Camera cCamera, Vector vPoint);
	
	public final native void SetObjectsVisibilityRange(float fRange, float fFade);

	public final native float GetObjectsVisibilityRangeBlend();

	public final native float GetObjectsVisibilityRangeFade();

	final native GameObject CreateObject(String sClassName);

	final native GameObject CreateObject(int nClassID);

	final native GameObject CreateObjectNet(String sClassName, int nNetId);

	
	final native GameObject CreateObjectNet(int nClassID, int nNetId);

	
	final native GameObject CreateObjectLocal(String sClassName);

	final native int GetClassID(String sClassName);

	final native GameObject CreateObjectNoInit(String sClassName);

	final native GameObject CreateObjectNoInit(String sClassName, int nNetId);

	final native GameObject CreateObjectNoInitNet(String sClassName, int nNetId);
	
	public final native int GetUniqueID();

	public final native int SetUniqueID();

	final native void InitObject();

	final native void AcquireObjectModule(GameObject cObject);

	final native Module LoadModule(String sModuleName);

	public native int ExecuteFX(String sFXName, Vector vPos);

	public native int ExecuteFX(ControlObject cObject, String sFXName, Vector vPos);

	public native int ExecuteFX(ControlObject cObject, int nBone, String sFXName, Vector vPos);

	public native int ExecuteFX(ControlObject cObject, String sBone, String sFXName, Vector vPos);

	public native int ExecuteFX(String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFX(ControlObject cObject, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFX(ControlObject cObject, int nBone, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFX(ControlObject cObject, String sBone, String sFXName, Vector vPos, Vector vDir);

	public native boolean DeleteFXSequence(int nFXID);

	public native int ExecuteFXTrace(String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFXTrace(ControlObject cObject, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFXTrace(ControlObject cObject, int nBone, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFXTrace(ControlObject cObject, String sBone, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFXTraceProjected(ControlObject cObject, int nBone, String sFXName, Vector vPos, Vector vDir);
	
	public native int ExecuteFXTraceProjected(ControlObject cObject, int nBone, int nBone2, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFXTraceProjected(ControlObject cObject, String sBone, int nBone2, String sFXName, Vector vPos, Vector vDir);

	public native int ExecuteFXTerrainTraceProjected(String sFXName, Vector vPos, Vector vDir);

	public native boolean DeleteFXTrace(int nFXID);

	public native int ExecuteFXBlind(String sFXName, float fTime);

	public native boolean DeleteFXBlind(int nFXID);

	public native void AddRain(String sRainName);

	public native void StartRain(String sRainName);

	public native void StopRain(String sRainName);

	public native void FXRainSetSortDrops(String sRainName, boolean bSort);

	public native void FXRainSetDrawMode(String sRainName, int nMode);

	public native void FXRainSetDensity(String sRainName, double dDensity);

	public native void FXRainSetCapacity(String sRainName, int nCapacity);

	public native void FXRainSetMinVelocity(String sRainName, double dVelocity);

	public native void FXRainSetMaxVelocity(String sRainName, double dVelocity);

	public native void FXRainSetDropsRotation(String sRainName, double dMin, double dMax);

	public native void FXRainSetDirection(String sRainName, Vector vDir);

	public native void FXRainSetDirVariationAngle(String sRainName, double dAngle);

	public native void FXRainSetDropSize(String sRainName, double dMin, double dMax);

	public native void FXRainSetAlpha(String sRainName, double dAlpha);

	public native void FXRainSetFadeDistanceStart(String sRainName, double dDistance);

	public native void FXRainSetTurbulencyAmplitude(String sRainName, double dAmplitude);

	public native void FXRainSetTurbulencySpeed(String sRainName, double dSpeed);

	public native void FXRainSetCubeSize(String sRainName, double dSize);

	public native void FXRainSetMaterial(String sRainName, String sMaterial);

	public native void FXRainSetTextureFrames(String sRainName, int nFramesX, int nFramesY);

	public native void FXRainSetSplashProbability(String sRainName, double dProbability);

	public native void FXRainSetWaterSplash(String sRainName, String sSplash);

	public native void FXRainSetConcreteSplash(String sRainName, String sSplash);

	public native float FXRainHMapGetHeight(float fX, float fZ);

	public native float FXRainHMapGetMinimalHeight(float fX, float fZ, float fFrom, float fTo);

	public native int ExecuteParticleSystem(String sSystemName, Vector vPos, Vector vDir);

	public native int ExecuteParticleSystem(ControlObject cObject, String sSystemName, Vector vPos, Vector vDir);

	public native int ExecuteParticleSystem(ControlObject cObject, int nBone, String sSystemName, Vector vPos, Vector vDir);

	public native int ExecuteParticleSystem(ControlObject cObject, String sBone, String sSystemName, Vector vPos, Vector vDir);

	public native int ExecuteParticleSystem(String sSystemName, Vector vPos, Vector vDir, Vector vDir2, Vector vDir3);

	public native int ExecuteParticleSystem(ControlObject cObject, String sSystemName, Vector vPos, Vector vDir, Vector vDir2,
			Vector vDir3);

	public native int ExecuteParticleSystem(ControlObject cObject, int nBone, String sSystemName, Vector vPos, Vector vDir,
			Vector vDir2, Vector vDir3);

	public native int ExecuteParticleSystem(ControlObject cObject, String sBone, String sSystemName, Vector vPos, Vector vDir,
			Vector vDir2, Vector vDir3);

	public native int ExecuteFXMeshPart(ControlObject cObject, int nBone, Vector vPos, float fScale, String sMesh, Vector vDir,
			Vector vDir2);

	public native int ExecuteFXMeshPart(ControlObject cObject, ControlObject cObject2, int nBone, Vector vPos, float fScale,
			String sMesh, Vector vDir, Vector vDir2);

	public native int ExecuteFXMeshPart(ControlObject cObject, int nBone, ControlObject cObject2, int nBone2, Vector vPos,
			float fScale, String sMesh, Vector vDir, Vector vDir2);

	public native int ExecuteFXMeshPart(ControlObject cObject, String sBone, ControlObject cObject2, int nBone2, Vector vPos,
			float fScale, String sMesh, Vector vDir, Vector vDir2);

	public native boolean DeleteFXMeshPart(int nFXID);

	public native int ExecuteFXLensFlare(String sFXName, Vector vPos);

	public native int ExecuteFXLensFlare(ControlObject cObject, String sFXName, Vector vPos);

	public native int ExecuteFXLensFlare(ControlObject cObject, int nBone, String sFXName, Vector vPos);

	public native int ExecuteFXLensFlare(ControlObject cObject, String sBone, String sFXName, Vector vPos);

	public native boolean DeleteFXLensFlare(int nFXID);

	public native void RelinkFX(ControlObject cObject, ControlObject cObject2);

	public native void RelinkFX(ControlObject cObject);

	public native void FXTerrainTraceSetCapacity(int nCapacity);

	public native int FXTerrainTraceGetCapacity();

	public native void FXTerrainTraceClearAll();

	public native void FXTerrainTraceSetPolygonOffset(float fOffset);

	public native float FXTerrainTraceGetPolygonOffset();
	
	public native int FXTerrainTraceBegin(String sMaterial, float fU, float fV);

	public native void FXTerrainTraceEnd(int nTraceID);

	public native void FXTerrainTraceSetURemap(int nTraceID, float fRemap);

	public native void FXTerrainTraceSetVRemap(int nTraceID, float fRemap);

	public native void FXTerrainTraceSetWidth(int nTraceID, float fWidth);

	public native void FXTerrainTraceSetColor(int nTraceID, float fR, float fG, float fB, float fA);

	public native void FXTerrainTraceAddPoint(int nTraceID, Vector vPoint);

	public native void ActivateOnModule();

	public native void DeactivateOnModule();
	
	public native void DeactivateOnModuleAlways();

	public final native boolean IsActiveOnModule();

	public static native void SetDefaultClipping(float fNear, float fFar);

	public native void MakeNoise(Vector vPos, float fRange, int nType);
	
	static final native boolean IsDedicatedServer();
	
	final native void ForceRender();
	
	static final native void LogLoadingMeshes();
	
	static final native void ExitGame();
	
	final native Module GetModule();
	
	static final native float GetLastSimTime();
	static final native float GetLastRenderTime();
	static final native float GetLastFrameTime();
	
	native void RegisterKeyRequest();
	native void UnregisterKeyRequest();
	final native boolean IsRegisteredKeyRequest();
	final native void RegisterKeyRequestExclusive();
	final native void UnregisterKeyRequestExclusive();
	final native boolean IsRegisteredKeyRequestExclusive();
	final native void RegisterMouseAxisRequest();
	final native boolean IsRegisteredMouseAxisRequest();
	static final native void ClearInputQueue();
	final native void RegisterMouseButtonRequest();
	final native boolean IsRegisteredMouseButtonRequest();
	final native void UnregisterMouseAxisRequest();
	final native void UnregisterMouseButtonRequest();
	native void BreakInputProcessing();
	
	final native int GetJoysticksCount();
	final native void RegisterJoyAxisRequest();
	final native void RegisterJoyButtonRequest();
	final native void UnregisterJoyAxisRequest();
	final native void UnregisterJoyButtonRequest();
	
	final native void CallOnInputKey(int nKey, int nState, int nFlags);
	final native boolean GetKeyState(int nKey);
	static final native char GetKeyAscii(int nKey);
	final native int GetMousePos(int nAxis);	
	final native int GetJoyPos(int nAxis);
		
	static final native GameObject[] GetObjectsFromClass(String sClassName);

	static final native GameObject[] GetObjectsFromClassModule(String sClassName, Module cModule);

	static final native GameObject[] GetObjectsOfClass(String sClassName);

	final native GameObject[] GetObjectsByName(String sName);

	static final native GameObject GetObjectByName(String sName);

	final native ControlObject[] GetObjectsInExtents(Vector vMin, Vector vMax);

	public final native ControlObject GetObjectInExtentsOfClass(Vector vMin, Vector vMax, int nClassID);

	final native ControlObject[] GetObjectsInRadiusOfClass(Vector vCenter, float fRadius, String sClassName);

	public final native ControlObject[] GetObjectsInRadiusFromClass(Vector vCenter, float fRadius, String sClassName);

	public final native ControlObject[] GetObjectsInRadiusOfFlagsFromClass(Vector vCenter, float fRadius, int nFlags, String sClassName);
	
	final native ControlObject[] GetObjectsInRadiusFromClass(Vector vCenter, float fRadius, int nClassID);

	public final native ControlObject[] GetObjectsInFrustum(Camera cCamera, float fRange);

	public final native boolean AreTerrainFacesInExtents(Vector vMin, Vector vMax);

	final native GameObject GetObjectByNetId(int nNetId);
	
	public static native Class[] GetClassesFromClass(String sClassName);

	public final native int GetNetId();

	public final native Collision TraceTerrain(Vector vStart, Vector vEnd);

	public final native Collision TraceObjects(Vector vStart, Vector vEnd);

	public final native Collision TraceObjectsExclude(Vector vStart, Vector vEnd, ControlObject cExclude);

	public final native Collision TraceObjectsWithFlags(Vector vStart, Vector vEnd, int nFlags);

	public final native Collision TraceObjectsWithFlagsExclude(Vector vStart, Vector vEnd, ControlObject cExclude, int nFlags);

	public final native Collision TraceTrees(Vector vStart, Vector vEnd);

	public final native boolean TraceObjectsWithFaceFlags(Collision cColl, Vector vStart, Vector vEnd, int nFlags, int nFlags2);

	public final native boolean TraceObjectsWithFaceFlags(Collision cColl, Vector vStart, Vector vEnd, ControlObject cExclude, int nFlags, int nFlags2);

	
	/**
	 * All three traces always run, but the result is picked by fixed priority: an object hit wins
	 * over a tree hit, which wins over a terrain hit, whichever lies nearer to vStart; null when
	 * none of them hit. cExclude is honoured by the object trace only.
	 */
	Collision TraceForCollision(Vector vStart, Vector vEnd, ControlObject cExclude)
	{
		Collision stCollTerrain = TraceTerrain(vStart,vEnd);
		Collision stCollTrees = TraceTrees(vStart,vEnd);
		
		Collision stCollObjects = null;
		
		if (cExclude != null)
			stCollObjects = TraceObjectsExclude( vStart, vEnd, cExclude);
		else
			stCollObjects = TraceObjects(vStart, vEnd);
		
		if(stCollObjects != null)
			return stCollObjects;
		if(stCollTrees != null)
			return stCollTrees;
		if(stCollTerrain != null)
			return stCollTerrain;

		return null;
	}
	
	final native void TerrainSetQuality(int nQuality);

	final native float TerrainHeight(float fX, float fZ);

	final native float TerrainHeightNormal(float fX, float fZ, Vector vNormal);

	final native Vector GetTerrainSize();

	final native float GetTime();

	static final native float GetAbsoluteTime();

	final native void SetMaxTimerUpdate(int nMax);

	/**
	 * Same value as GetAbsoluteTime, kept as a separate static entry point.
	 */
	static final float GetTimeNow()
	{
		return GetAbsoluteTime();
	}

	/**
	 * Wall-clock milliseconds from System.currentTimeMillis, unrelated to the engine clock used by
	 * GetTime and GetAbsoluteTime.
	 */
	static final long GetSystemTime()
	{
		return java.lang.System.currentTimeMillis();
	}

	static native void SetGlobalTimerSpeedUp(float fSpeed);

	static final native ParseKeyword ParseFile(String sFileName);
	
	static final native ParseKeyword ParseFileDef(String sFileName, String sDefines);

	final native void ConfigurePathFinder(int nMode, boolean bEnable);

	final native Vector[] FindPath(Vector vStart, Vector vEnd);

	final native boolean IsPlaceMoveable(Vector vPos);

	final native boolean IsPlaceMoveable(Vector vPos, int nFlags);


	native int NewReplicationSet(String sName);

	native void SetReplicationSetModeReliable(int nSet);

	native void SetReplicationSetModeAlways(int nSet);

	native void SetReplicationSetMaxPeriod(int nSet, float fPeriod);

	native void SetReplicationSetMaxPeriodUnrelevantMul(int nSet, float fMul);

	native void SetReplicationSetMinPeriod(int nSet, float fPeriod);

	native void SetReplicationSetMinPeriodUnrelevantMul(int nSet, float fMul);

	native void Replicate(int nSet);

	native void ForceReplicate(int nSet);
	
	native void ChangeNetOwner(GameObject cOwner);

	native void SetNetPriority(float fPriority);

	native void SetMinRelevantLevel(float fLevel);

	native float GetLastIncomingReplicationTime(int nSet);

	native void FlushReplicationManagerBuffers();

	native int GetClientLatency(int nClientID);

	native void ForceKickClient(int nClientID);

	native void SetClientsBandwidth(int nBandwidth);

	native void MessageNew(int nMessageID);
	
	native void MessageNewUnreliable(int nMessageID);
	
	native void MessagePackByte(byte nValue);

	native void MessagePackInt(int nValue);

	native void MessagePackFloat(float fValue);

	native void MessagePackVector(Vector vValue);
	
	native Vector MessageUnPackVector();
	
	/**
	 * Encodes a boolean as one byte, 1 or 0; MessageUnPackBoolean reads it back with any nonzero
	 * byte meaning true, so pack and unpack calls must run in the same order on both sides.
	 */
	final void MessagePackBoolean(boolean bValue)
	{
		MessagePackByte(bValue ? (byte)1:(byte)0);
	}
	
	final boolean MessageUnPackBoolean()
	{
		if(MessageUnPackByte() != 0) return true;
		return false;
	}

	native void MessagePackString(String sValue);

	/**
	 * Writes a presence flag before the string so a null survives the trip: null packs only a
	 * false byte, otherwise a true byte followed by the string. MessageUnPackStringBool mirrors
	 * this and substitutes sNullReplace when the flag is false.
	 */
	void MessagePackStringBool(String sText)
	{
		MessagePackBoolean(sText != null);
		if(sText != null)
		{
			MessagePackString(sText);
		}
	}
	
	String MessageUnPackStringBool(String sNullReplace)
	{
		if(MessageUnPackBoolean()) return MessageUnPackString();
		else return sNullReplace;
	}

	void MessagePackStringBoolTable(String[] aTexts)
	{
		// Passes -1 as the limit, which means every entry of the array is packed.
		MessagePackStringBoolTable(aTexts, -1);
	}
	
	void MessagePackStringBoolTable(String[] aTexts,
		int nMax)
	{
		// A null or empty array packs a count of 0 and no entries. nMax above -1 caps the count:
		// five texts with nMax 3 send count 3 and only the first three entries, and nMax 0 sends
		// count 0.
		int nCnt = (aTexts != null) && (aTexts.length > 0) ? aTexts.length : 0;
		
		if(nMax > -1
			&& nCnt > nMax)
		{
			nCnt = nMax;
		}
		
		MessagePackInt(nCnt);
		
		for(int i = 0;
			i < nCnt;
			i++)
		{
			MessagePackStringBool(aTexts[i]);
		}
	}
	
	/**
	 * Reads the count written by MessagePackStringBoolTable, then that many flagged strings. A
	 * count of zero or less returns null rather than an empty array, so an empty array on the
	 * sending side arrives as null; each missing entry becomes sNullReplace.
	 */
	String[] MessageUnPackStringBoolTable(String sNullReplace)
	{
		String[] aTexts = null;
		int nCnt = MessageUnPackInt();
		
		if( nCnt > 0 ) 
		{
			aTexts = new String[ nCnt ];
			for(int i = 0;
				i < nCnt;
				i++)
			{
				aTexts[ i ] = MessageUnPackStringBool(sNullReplace);
			}
			return aTexts;
		}
		else
		{
			return aTexts;
		}
	}
	
	native void MessageSend();

	native void MessageSend(int nClientID);

	native void MessageSendHost(int nMessageID);

	native void MessageSendNotHost(int nMessageID);

	native int MessageGetId();	
	
	native int MessageGetSenderId();	

	native byte MessageUnPackByte();

	native int MessageUnPackInt();

	native float MessageUnPackFloat();
	
	native String MessageUnPackString();
	
	native void MessageEnd();
	
	native void MessageSkipData();
	
	/**
	 * Handles a message that nobody consumed: logs its ID and this object, then skips the unread
	 * data before MessageEnd so the rest of the incoming data is not read as part of it.
	 */
	void MessageCancel()
	{
		LogR("Komunikat " + MessageGetId() + " obiektu " + this +  " nie zostal obsluzony!" + "\n");		
		MessageSkipData();
		MessageEnd();
	}
	
	/**
	 * Sets bit nBitNumber (0 to 7) of nFlags when bValue is true; false leaves the byte as it was,
	 * so this can set bits but never clear them. Example: flags 0x01, bit 3, true gives 0x09; bit
	 * 7 on 0x00 gives 0x80, which reads as -128 in a signed byte. Bit numbers outside 0 to 7
	 * return nFlags unchanged.
	 */
	byte PackBooleanToByte(byte nFlags, int nBitNumber, boolean bValue)
	{
		byte nValue = bValue ? (byte)1:(byte)0;
		
		if(nBitNumber == 0)
		{
			nFlags |= nValue;
		}
		else if(nBitNumber == 1)
		{
			nFlags |= (nValue * 2);
		}
		else if(nBitNumber == 2)
		{
			nFlags |= (nValue * 4);
		}
		else if(nBitNumber == 3)
		{
			nFlags |= (nValue * 8);
		}
		else if(nBitNumber == 4)
		{
			nFlags |= (nValue * 16);
		}
		else if(nBitNumber == 5)
		{
			nFlags |= (nValue * 32);
		}
		else if(nBitNumber == 6)
		{
			nFlags |= (nValue * 64);
		}
		else if(nBitNumber == 7)
		{
			nFlags |= (nValue * 128);
		}
		
		return nFlags;
	}
	
	/**
	 * Tests the single bit nBitNumber; numbers outside 0 to 7 report false. Example: flags 0x09
	 * reads true for bits 0 and 3 and false for the other six.
	 */
	boolean UnpackBooleanFromByte(byte nFlags, int nBitNumber)
	{
		if(nBitNumber == 0)
		{
			if((nFlags & 0x1) != 0) return true;
			return false;
		}
		else if(nBitNumber == 1)
		{
			if((nFlags & 0x2) != 0) return true;
			return false;
		}
		else if(nBitNumber == 2)
		{
			if((nFlags & 0x4) != 0) return true;
			return false;
		}
		else if(nBitNumber == 3)
		{
			if((nFlags & 0x8) != 0) return true;
			return false;
		}
		else if(nBitNumber == 4)
		{
			if((nFlags & 0x10) != 0) return true;
			return false;
		}
		else if(nBitNumber == 5)
		{
			if((nFlags & 0x20) != 0) return true;
			return false;
		}
		else if(nBitNumber == 6)
		{
			if((nFlags & 0x40) != 0) return true;
			return false;
		}
		else if(nBitNumber == 7)
		{
			if((nFlags & 0x80) != 0) return true;
			return false;
		}
		
		return false;
	}
	
	
	native void StartCompensingTime();
	native void StopCompensingTime();
	native boolean IsCompensingTime();
	native float GetTimeToCompense();
	native float GetLastTimeToCompense();
	
	native  boolean IsServerResponding();

	native void EnableCheckRelevant(boolean bEnable);
	native boolean IsCheckRelevantEnabled();

	native void EnableIncomingReplication(boolean bEnable);
	native boolean IsIncomingReplicationEnabled();
	
	native void ReplicationManagerMsg(int nMsg);
	
	static native void PerformConsoleCommand(String sCommand);
	
	
	String GetNetInfo()
	{
		return "" + this + " NetId:" + GetNetId();
	}

	native void ProfileNetJavaBegin(); 
	native void ProfileNetJavaEnd();
	
	

	native void RegisterMessager();
	native void UnregisterMessager();
	
	native void FreeMessageNew(int nMessageID);
	native void FreeMessagePackByte(byte nValue);
	native void FreeMessagePackInt(int nValue);
	native void FreeMessagePackFloat(float fValue);
	native void FreeMessagePackString(String sValue);
	/**
	 * Uses the same one-byte encoding as MessagePackBoolean, but on the separate FreeMessage
	 * channel whose messages are sent to an explicit host and port.
	 */
	void FreeMessagePackBoolean(boolean bValue)
	{
		FreeMessagePackByte(bValue ? (byte)1:(byte)0);		
	}
	
	native void FreeMessageSend(int nMessageID, String sHost, int nPort);
	native int FreeMessageGetId();

	native String FreeMessageGetHost();
	native int FreeMessageGetPort(); 

	native byte FreeMessageUnPackByte();
	native int FreeMessageUnPackInt();
	native float FreeMessageUnPackFloat();
	native String FreeMessageUnPackString();
	/**
	 * Any nonzero byte reads as true, matching FreeMessagePackBoolean's 1 or 0 encoding.
	 */
	boolean FreeMessageUnPackBoolean()
	{
		if(FreeMessageUnPackByte() != 0) return true;
		return false;
	}

	native void FreeMessageEnd();

	native void SetPacketLossPercent(int nPercent);
	native void SetReadPacketLossPercent(int nPercent);
	native void SetAdditionalLatency(float fLatency);
	
	
	native int GetCurrentClientHostId();
		
	public boolean IsRelevantConstans()
	{
		return true;
	}

	

	native void SetClientMainObject(int nClientID, ControlObject cObject);
	native Vector GetCurrentClientPosition();
	native float GetCurrentClientDistance();
	native void SetClientCamera(int nClientID, GameObject cCamera);
	
	
	static final native int CreateServer(String sName, int nPort, int nMaxClients, String sPassword, int nFlags);

	static final native void SetServerState( int nState, String sInfo );
	static final native void CheckServerStateStart( String sInfo );
	static final native int CheckServerState();
	static final native void ShutdownServer();
	static final native int CreateClient(int nPort);
	static final native void DeleteClient();
	static final native boolean AmIClient();
	static final native boolean AmIServer();
	static final native int InitClientHost(String sHost, int nPort);
	static final native void SetClientConnectionData(String sHost, int nPort);
	static final native int Join(String sHost, String sPassword, int nPort, int nRetry);
	static final native int GetConnectingStatus();
	static final native void DisconnectFromServer();

	static final native void SetNetworkBandwidth(int nBandwidth);
	static final native int GetNetworkBandwidth();
	static final native String GetLocalHostIP();
	static final native void SendClientAliveSignal();
	static final native void EnableLogSum(boolean bEnable );
	
	static final native String GetSelectedNetworkInterface();
	

	public static native float GetDisconnectTime();

	public native float GetPacketLoss();
	
	public native float GetPacketLoss(int nClientID);
	
	native void AddSprite(Sprite cSprite);
	
	native void RemoveSprite(Sprite cSprite);
	
	public final native void SpriteClearScreen(boolean bClear);

	public final native void SpriteClearColor(float fR, float fG, float fB);
	
	public final native void SetNumSpriteSurfaces(int nCount);
	
	public native void PlaySound(String sSoundName);

	public native void PlaySound(String sSoundName, float fVolume, float fPitch);
	
	public native void PlaySound(String sSoundName, float fVolume);

	public native void PlaySound(String sSoundName, Vector vPos);

	public native void PlaySound(String sSoundName, Vector vPos, float fMin, float fMax);
	void PlaySoundAtTime(String sSoundName, Vector vPos, float fTime)
	{
		PlaySound(sSoundName, vPos);
	}
	
	public native void PlaySound(String sSoundName, float fVolume, Vector vPos);
	
	public native void PurgeSound(String sSoundName);
	
	public native void LoadSoundTemplates(String sFileName);
	
	public native boolean SetDefaultSoundRanges(float fMin, float fMax);
	
	
	public native int PlayWave(String sWaveName);
	public native int PlayWaveFromPos(String sWaveName, long nPos);
	public native long GetPlayingWavePos(int nWaveID);
	public native double GetPlayingWaveTimePos(int nWaveID);
	public native void SetPlayingWavePos(int nWaveID, long nPos);
	public native long GetPlayingWaveLen(int nWaveID);
	public native void StopWave(int nWaveID);
	public native void PauseWave(int nWaveID);
	public native void UnPauseWave(int nWaveID); 
	public native boolean IsPlayingWave(int nWaveID);
	public static native void SetWaveVolume(int nWaveID, float fVolume);
	public static native float GetWaveVolume(int nWaveID);
	public static native float GetWaveDuration(int nWaveID);
	
	public native float GetWaveDuration(String sWaveName); 
	
	

	public native void PlayMusic(String sMusicName);
	
	public native void StopMusic();
	
	public native int SetSoundEnvironment(int nEnvironment, float fSize);
	
	public native void SoundSaveState(FileChunk cFC);
	
	public native void SoundLoadState(FileChunk cFC);

	public native void TerrainBlocksMove(boolean bBlock);

	public native void TreesBlockMove(boolean bBlock);

	public native void ObjectsBlockMove(boolean bBlock);

	public native int GetFacesTerrain();

	public native int GetFacesTrees();

	public native int GetFacesGrass();

	public native int GetFacesObjects();

	public native int GetFacesObjectsNoLOD();

	public native void SetCursorPos(Vector vPos);
	
	public native String EnumResolution(int nIndex, int nBpp);	
	
	public native boolean IsResolutionPresent(int nWidth, int nHeight, int nBpp);
	
	public native boolean Is16bppPresent();
	public native boolean Is24bppPresent();	

	public native void SetResolution(int nWidth, int nHeight);
	
	public native void SetResolutionMode(int nWidth, int nHeight);	

	public native void SetBPP(int bpp);

	public native void SetTextureBPP(int bpp);	
	
	public native void SetFXQuality(int nQuality);	

	public native void SetMaterialQuality(int nQuality);	
	
	public native void SetTextureQuality(int nQuality);	
	
	public native void SetTextureFiltering(int nFiltering);	

	public native void SetFullscreen(boolean bFullscreen);
	
	public native void SetLowestDisplayFreq(boolean bLowest);
	
	public native void SetGamma(int nGamma);
	
	
	public native void SetShadows(int nShadows);

	public native void SetMenu3dBack(boolean bEnable);
	
	public native int GetResolutionMode();
	
	public native int GetBPP();
	
	public native int GetTextureBPP();

	public native int GetFXQuality();

	public native int GetMaterialQuality();	

	public native int GetTextureQuality();
	
	public native int GetTextureFiltering();
	
	public native boolean GetFullscreen();
		
	public native int GetGamma();
	
	public native int GetShadows();	
	
	public native boolean GetMenu3dBack();
	
	public native void ApplyVideoSettings();
	

	public native void SaveVideoSettings(String sFileName);

	
	public native void SetAudioAPI(int nAPI);
	
	public native void SetAudioMixFrequency(int nFrequency);
	
	public native void SetAudioChannels(int nChannels);
	
	public native void AudioUseEAX(boolean bUse);
	
	public native void AudioSetExtraSounds01(boolean bEnable);
	
	public native int GetAudioAPI();
	
	public native int GetAudioMixFrequency();
	
	public native int GetAudioChannels();
	
	public native boolean IsAudioUsingEAX();

	public native boolean IsAudioPlayingExtraSounds01();
	
	public native void SetAudioFXVolume(int vol);
	public native int GetAudioFXVolume();
	
	public native void SetAudioWaveVolume(int vol);
	public native int GetAudioWaveVolume();
	
	public static native void SetAudioCDVolume(int vol);
	public static native int GetAudioCDVolume();
	
	public static native void ForceNoEAX();
	
	public native boolean ApplyAudioSettings();
	
	public native void SaveAudioSettings(String sFileName);
	
	public native void SetControllerMouseSensitivity(int nValue);
	
	public native int GetControllerMouseSensitivity();
	
	public native float GetControllerMouseSensitivityModifier();
	
	public native void SaveControllerSettings(String sFileName);
	

	
	public native boolean LoadFont(String sFontID, String sTTFName,
		int iHeight, int nStyle, String sCharset, boolean bFlag);
	
	/**
	 * Shorter forms fill in the missing arguments: style 0 for the three-argument form, a null
	 * charset and false for the final flag in both.
	 */
	boolean LoadFont(String sFontID, String sTTFName,
			int iHeight, int nStyle)
	{
		return LoadFont(sFontID, sTTFName, iHeight, nStyle, null, false);
	}
	
	boolean LoadFont(String sFontID, String sTTFName,
		int iHeight)
	{
		return LoadFont(sFontID, sTTFName, iHeight, 0, null, false);
	}
	
	public native void ReleaseFont(String sFontID);
	
	public native void ReleaseFontTexture(String sFontID);
	
	public native void ReleaseFontsTextures();
	
	public native void ForceFontCharacterWidth(String sFontID, int nChar, int nWidth);
	
	
	public native boolean BlockGameRendering();
	public static native void UnblockGameRendering();

	public native boolean CDCheckForCD(String sName);
	
	public native boolean CDIsInitialized();
	
	public native void CDInitialize();	
	
	public native void CDAddTrack(String sTrack, int nIndex);
	
	public native void CDPlayGroup(String sGroup);
	
	public native void CDStop();
	
	public native void CDPause();
	
	public native void CDResume();
	
	public native void CDRegisterNotificationObject(GameObject cObject);
	
	public native boolean InitGLRenderer(int nResolutionMode);
	
	
	public native void DisableTrees();
	
	public native void StartAVIRecording();

	public native void StopAVIRecording();

	native void StartInputRecording(String sFileName);
	native void StopInputRecording();

	native void StartInputPlaying(String sFileName);
	native void StopInputPlaying();
	
	native void SetLightmapEnable(boolean bEnable);
	native boolean GetLightmapEnable();
	native void ShutdownLightmapMgr();
	
	native void Precache();

	native void SetRenderGrass(boolean bEnable);
	
	final native void SetRenderSpritesOnly(boolean bEnable);
	
	final native boolean GetRenderSpritesOnly();
	
	final native void EnableGameRendering(boolean bEnable);
	final native boolean IsGameRenderingEnabled();

	/**
	 * Shared generator seeded with 0, so every run produces the same sequence until ResetRandom
	 * reseeds it.
	 */
	private static Random cRand = new Random(0);

	/**
	 * The seed is the absolute engine time truncated to a whole number by the long cast, so two
	 * calls within the same whole time unit give identical sequences.
	 */
	public static void ResetRandom()
	{
		cRand.setSeed((long)GetAbsoluteTime());
	}

	/**
	 * Takes the absolute value of a raw int and reduces it modulo nMax; nMax 0 returns 0 instead
	 * of dividing by zero. Example: raw -17 with nMax 5 becomes 17 % 5 = 2.
	 */
	public static int RandomInt(int nMax)
	{
		if (nMax == 0) return 0;
		int nRand = cRand.nextInt();
		if (nRand < 0) nRand = -nRand;
		return nRand % nMax;
	}

	/**
	 * Offsets into the span from nMin up to but excluding nMax; equal bounds return nMin, which
	 * also avoids a zero modulus. Example: nMin 10, nMax 15 and raw 23 give 10 + 23 % 5 = 13, and
	 * because the remainder's size stays below the span, 15 itself is never produced.
	 */
	public static int RandomInt(int nMin, int nMax)
	{
		int nRand = cRand.nextInt();
		if (nRand < 0) nRand = -nRand;
		if (nMin == nMax) return nMin;
		return  nMin + nRand % (nMax - nMin);
	}

	/**
	 * nextFloat lies in [0, 1), so for positive fMax the result runs from 0 up to but excluding
	 * fMax.
	 */
	public static float RandomFloat(float fMax)
	{
		return cRand.nextFloat() * fMax;
	}

	/**
	 * Linear mapping of [0, 1) onto the span; fMin 2 and fMax 6 with a draw of 0.25 give 3.
	 */
	public static float RandomFloat(float fMin, float fMax)
	{
		return fMin + cRand.nextFloat() * (fMax - fMin);
	}
	
	public native void SetDefaultLight(Vector vDir, Vector vColor, boolean bEnable);
	public native void SetDefaultLightColor(Vector vColor);
	/**
	 * Packs the three components into a Vector in R, G, B order for the native overload.
	 */
	public void SetDefaultLightColor(float fR, float fG, float fB)
	{
		SetDefaultLightColor(new Vector(fR, fG, fB));
	}
	public native int AddLight(Vector vPos, Vector vColor, boolean bLastCreated);
	public native void RemoveLight(int nID);

	public native Vector RotateVector(Vector vVector, float fAngle, Vector vAxis);
	public native void RotateVector(Vector vVector, float fAngle, Vector vAxis, Vector vResult);
	
	/**
	 * Instantiates the class through entry 0 of getDeclaredConstructors with no arguments, so that
	 * entry must take no parameters; when a class declares several constructors, that array lists
	 * them in no particular order. Any failure is printed and the method returns null.
	 */
	Object GetObjectOfClass(String sClassName) {

		Object cReturing = null;
		try	
		{
			Class cWeaponClass = Class.forName(sClassName);
			Constructor[] aConstructors = cWeaponClass.getDeclaredConstructors();
			cReturing = aConstructors[0].newInstance(null);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return cReturing;
	}
	
	public native void DeleteAllSounds();

	public native float GetCPUTime();

	public native float GetMemTime();
	
	public native float GetVideoTime();
	
	public final native int ProfileAdd(String sSection, String sName);
	
	public final native void ProfileRemove(int nProfileID);
	
	public final native void ProfileBegin(int nProfileID);
	
	public final native float ProfileEnd(int nProfileID);
	
	public final native void ProfileIntervalStart();
	
	public final native float ProfileIntervalEnd();
	
	public static final native void IndependentLevelRendering(boolean bEnable);
	
	public static final native boolean GetIndependentLevelRendering();
	
	public static final native void AddTexturePath(String sPath);
	public static final native void RemoveTexturePath(String sPath);

	public static final native int MaterialLoad(String sName);
	public static final native void MaterialFree(int nMaterialID);
	public static final native void MaterialFreeAll();
	public static final native int MaterialGetID(String sName);
	public final native boolean MaterialSetTexture(String sNew, int nLayer, int nStage, String sMaterial);
	
	public final native boolean MaterialSetCubemap(String sMaterial, int nLayer, int nStage, String sFront,
	String sBack, String sLeft, String sRight, String sUp, String sDown);
	
	public final native void MaterialReplaceTextures(String sOld, String sNew);
	
	public final native void MaterialReplaceCubemaps(String sOld, String sNew,
		String sFront, String sBack, String sLeft, String sRight, String sUp, String sDown,
		String sFrontA, String sBackA, String sLeftA, String sRightA);
	
	public final native boolean PlayMovie(String sMovieName, boolean bLevelLogicEnabled, boolean bRestoreViews);
	
	/**
	 * Short alias that forwards all three arguments to PlayMovie unchanged.
	 */
	public boolean PMov(String sMovieName, boolean bLevelLogicEnabled, boolean bRestoreViews)
	{
		return PlayMovie(sMovieName, bLevelLogicEnabled, bRestoreViews);
	}
	
	public final native boolean PlayMovieNoStop(String sMovieName, boolean bLevelLogicEnabled, boolean bRestoreViews);
	
	public native void StopMovie();
	
	public final native void StopMovieUpdateToEnd();
	
	public final native void PauseMovie();

	public final native boolean IsMoviePlaying();
	
	public final native float GetMovieLength(String sMovieName);
	
	public final native void SetMovieView(int nView);
	
	public static native FileChunk NewFile(String sFileName);
	
	public static native FileChunk NewChunk(int nID, FileChunk cParent);
	
	public static native FileChunk OpenFile(String sFileName);
	
	public static native FileChunk LoadChunk(FileChunk cParent);
	
	public static final native void SetPreCreateMode(boolean bEnable);	
	
	/**
	 * Save-game flags: SGLoadChunk sets bSGLoaded when it reads a matching chunk, and SGSaveChunk
	 * sets bSGRepeated after the first save of this object.
	 */
	public boolean bSG					= false;
	public boolean bSGLoaded			= false;
	public boolean bSGRepeated			= false;
	public boolean bLoadingSG			= false;
	
	static SGController cSG = null;	
	
	

	/**
	 * Uses Class.newInstance, so the class needs an accessible no-argument constructor. Each of
	 * the three checked failures is logged to CrashLog, followed by a second message because the
	 * object stays null; exceptions thrown by the constructor itself are not caught here.
	 */
	public static Object CreateJavaObject(String sClassName)
	{
		Object object = null;
		
		try {
			Class classDefinition = Class.forName(sClassName);
			object = classDefinition.newInstance();
		}
		catch(InstantiationException e){
			GameObject.CrashLog("[GameObject.CreateJavaObject] = ERROR! " + e + "\n");
		}
		catch(IllegalAccessException e){
			GameObject.CrashLog("[GameObject.CreateJavaObject] = ERROR! " + e + "\n");
		}
		catch(ClassNotFoundException e){
			GameObject.CrashLog("[GameObject.CreateJavaObject] = ERROR! " + e + "\n");
		}
		if (object == null)
			GameObject.CrashLog("[GameObject.CreateJavaObject] Object is null !\n");
		return object;
	}	
	
	/**
	 * Unlike the SetState methods, this takes a fully qualified binary class name, as written by
	 * SGSaveState (for example Guard$Patrol), and returns the new state without storing it,
	 * notifying the engine or calling OnEnter; null on any failure.
	 */
	public State CreateState(String sStateName)
	{
		GameObject.CrashLog("[GameObject.CreateState()] : State = <" + sStateName + "> \n");
		
		State myState = null;
		
		Class InnerClass = null;
		
		Class someClass = getClass();
		Class[] paramTypes = {someClass};
		try
		{
			InnerClass = Class.forName(sStateName);
			paramTypes = new Class[1];
			paramTypes[0] = someClass;					
		}
		catch (Throwable ee)
		{
			GameObject.CrashLog("[GameObject.CreateState()] : Error! State = <" + sStateName + "> not found !\n");
			someClass = null;
		}
		
		
		if (someClass != null)
		{
			// An inner class's constructor takes its declaring class. If this object is an
			// instance of that class it becomes the outer instance; otherwise CurrentState is
			// passed. Example: Guard$Patrol$Alert is declared by Guard$Patrol, which a Guard
			// object is not, so CurrentState must be a Guard$Patrol. A top-level class has no
			// declaring class and needs a public constructor taking exactly this object's runtime
			// class.
			Class cDeclaring = InnerClass.getDeclaringClass();
			if (cDeclaring != null) paramTypes[0] = cDeclaring;
			Object Outer = this;
			if (cDeclaring != null && !cDeclaring.isInstance(this)) Outer = CurrentState;
			try
			{
				Object[] initArgs = {Outer};
				Constructor innerConstr = InnerClass.getConstructor(paramTypes);
				myState = (State) innerConstr.newInstance(initArgs);
			}
			catch (Throwable eee)
			{
				LogR("Blad przy przelaczaniu do stanu <");
				LogR(sStateName);
				LogR(">\n");
				eee.printStackTrace();
			}
		}
		else
		{
			LogR("No such state <" + sStateName + "> in class tree <" + getClass().getName() + ">\n");
		}
		return myState;
	}
	
	/**
	 * Reads the layout written by SGSaveState: an int marker, where -1 means no state, otherwise
	 * the class name followed by the state's own data. The state's SGLoad runs only if CreateState
	 * succeeded; when it fails, that state's data is left unread in the chunk.
	 */
	public State SGLoadState(FileChunk cFC)
	{
		if (cFC.LoadInt() == -1)
		{
			FileChunk.Log("[SGLoadState] = null \n");
			return null;	
		}
		String sStateName = cFC.LoadString();
		FileChunk.Log("[SGLoadState] " + sStateName + "\n");
		State s = CreateState(sStateName);
		if (s != null)
			s.SGLoad(cFC);
		return s;
	}
	
	/**
	 * Writes -1 for a null state, otherwise 1, the state's binary class name and the state's own
	 * SGSave data; SGLoadState reads back the same sequence.
	 */
	public void SGSaveState(FileChunk cFC, State s)
	{
		if (s == null)
		{
			cFC.SaveInt(-1);
			FileChunk.Log("[SGSaveState] = null \n");
		}
		else
		{
			cFC.SaveInt(1);
			FileChunk.Log("[SGSaveState] " + s.getClass().getName() + "\n");
			String sCurrentState = s.getClass().getName();
			cFC.SaveString(sCurrentState);
			s.SGSave(cFC);
		}
	}
	
	/**
	 * Reads the next child chunk of cParentFC. Only a chunk carrying the ID that SGSaveChunk
	 * writes is parsed; any other chunk is released without touching this object. The reads must
	 * follow SGSaveChunk's order: native-data flag, native data when flagged, state marker, then
	 * state class name and state data.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[GameObject.SGLoadChunk] Name = <" + GetName() + "> ClassName = <" + getClass().getName() + "> \n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 0x6E)
		{
			bSGLoaded = true;
			if (cFC.LoadBool())
			{
				NativeSGLoad(cFC);
			}
			
			if (cFC.LoadInt() == -1)
			{
				cFC.delete();
				// A -1 marker means no state was saved, so the current state is cleared; this
				// early return deletes the chunk itself because it skips the common cleanup at the
				// end.
				CurrentState = null;
				FileChunk.Log("[GameObject.SGLoadChunk] - END\n");
				return;
			}
			
			String sStateName = cFC.LoadString();
			if (sStateName == null)
			{
				CrashLog("<" + GetName() + ":" + GetUniqueID() + "> state null!!\n");
			}
			else
			{
				FileChunk.Log("[SGLoadChunk].CurrentState = <" + sStateName + ">\n");

				// keep only the inner state class name, without the outer class prefix
				int nDolar = sStateName.indexOf('$');
				// indexOf finds the first '$', so Guard$Patrol$Alert becomes Patrol$Alert; with no
				// '$' indexOf returns -1 and substring(0) keeps the whole name.
				sStateName = sStateName.substring(nDolar+1);				
				
				// The state is rebuilt without OnEnter so its entry logic does not rerun, and the
				// saved state data is then loaded into whatever state CurrentState holds
				// afterwards.
				SetStateNoEnter(sStateName);
				if (CurrentState != null)
				{
					CurrentState.SGLoad(cFC);
				}
			}
		}
		cFC.delete();
		FileChunk.Log("[GameObject.SGLoadChunk] - END\n");
	}
	
	/**
	 * Writes one child chunk for this object: a flag saying whether native data follows (only when
	 * the unique ID is not -1), that native data, then the current state via SGSaveState.
	 * bSGRepeated stays set after the first save, so a later save of the same object logs a
	 * warning but still writes a full chunk.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		if (bDeletedInEngine) return;
		
		int nUniqueID = GetUniqueID();
		if (nUniqueID != -1)
			FileChunk.Log("[GameObject.SGSaveChunk] Name = <" + GetName() + "> ClassName = <" + getClass().getName() + "> \n");
		else
			FileChunk.Log("[GameObject.SGSaveChunk] Object with UniqueID = <-1> ClassName = <" + getClass().getName() + "> \n");
		
		// This chunk ID must match the one SGLoadChunk checks, or the loader skips the chunk.
		FileChunk cFC = NewChunk(0x6E, cFCParent);
		if (bSGRepeated)
			FileChunk.Log("[GameObject.SGSaveChunk] SG-WARNING! Object was already saved ! \n");
		bSGRepeated = true;
		cFC.SaveBool(nUniqueID != -1);
		if (nUniqueID != -1)
			NativeSGSave(cFC);
		
		SGSaveState(cFC, CurrentState);

	
		cFC.delete();
		FileChunk.Log("[GameObject.SGSaveChunk] - END\n");
		FileChunk.Log(" \n\n");
	}
	
	public native boolean NativeSGLoad(FileChunk cFC);
	
	public native boolean NativeSGSave(FileChunk cFC);
	
	public native void SaveMovieState(FileChunk cFC);	

	public native void LoadMovieState(FileChunk cFC);	

	public native void UpdateMovieState();

	/**
	 * Forwards to the current state's SGUpdate, except on Module instances and when no state is
	 * set.
	 */
	public void SGUpdate()
	{
		if (CurrentState != null &&  !(this instanceof Module))
		{
			CurrentState.SGUpdate();
		}
	}
	
	public final native void SetMaxUpdateInterval(float fInterval);
	
	public final native void SetMaxPhysicsUpdateInterval(float fInterval);	
	
	native void DeleteUnusedMeshes();
	
	public native void EnableWater(boolean bEnable);
	

	/**
	 * Counts live instances through GetObjectsOfClass, treating a null array as 0; CountFromClass
	 * below differs only in using GetObjectsFromClass.
	 */
	String CountMe()
	{
		GameObject[] tab = GameObject.GetObjectsOfClass(getClass().getName());
		if(tab == null)
			return "" + getClass().getName() + ": 0";
		else
			return "" + getClass().getName() + ": " + tab.length;
	}
	
	String CountOfClass(String sClass)
	{
		GameObject[] tab = GameObject.GetObjectsOfClass(sClass);
		if(tab == null)
			return "" + sClass + ": 0";
		else
			return "" + sClass + ": " + tab.length;
	}
	
	String CountFromClass(String sClass)
	{
		GameObject[] tab = GameObject.GetObjectsFromClass(sClass);
		if(tab == null)
			return "" + sClass + ": 0";
		else
			return "" + sClass + ": " + tab.length;
	}
	
	
	public final native ControlObject GetMovieObject(String sObjectName);
	
	public native boolean SetEditorAttribute(String sName, GameObject cValue);

	public native boolean IsAssignable(String sName);

	public void OnEditorObjectAdd(ControlObject[] aSelectedObject)
	{
	}

	public void OnEditorObjectDel()
	{
	}
	
	public static native int EvaluateExpression(Script cScript);
	
	public static native boolean PreEvaluate();
	
	/**
	 * Wraps the expression text in a Script and returns the native evaluator's integer result.
	 */
	public int Eval(String sExpression)
	{
		Script cScript = new Script(sExpression);
		return EvaluateExpression(cScript);
	}
	
	public static native int GetVariableValue(String sName);
	
	public static native void SetVariableValue(String sName, int nValue);
	
	
	/**
	 * Links the non-null entries into a singly linked list through cNext, skipping nulls, makes
	 * this object each action's default target, and invokes only the first one; the last linked
	 * action gets a null cNext. Example: [A, null, B] links A to B and calls A.Invoke. Links are
	 * rebuilt on every call, so an action reused in another chain carries its latest links.
	 */
	public void InvokeActionChain(Action[] aChain) {
		
		if (aChain==null) return;
		Action cFirst = null;
		
		for (int i=0; i<aChain.length; i++) {
			Action cAct = aChain[i];
			if (cAct!=null) {
				if (cFirst==null)  cFirst = cAct;
				
				cAct.cNext = null;
				cAct.m_cDefaultTarget = this;
				
				if (i+1<aChain.length) {
					for (int j=i+1; j<aChain.length; j++)  
						if (aChain[j]!=null) { cAct.cNext = aChain[j]; break; }
				}
			}
		}
		
		if (cFirst!=null)
			cFirst.Invoke();
	}
	
	/**
	 * Returns the name of the first public static field whose int value equals nValue and whose
	 * name starts with sNamePrefix, or any name when the prefix is null. getInt on a static field
	 * not convertible to int throws IllegalArgumentException, which this method does not catch.
	 * getFields lists fields in no particular order, so with duplicate values either name may come
	 * back.
	 */
	public static String GetFieldNameForIntValue(Class cClass, int nValue, String sNamePrefix) {
		
		Field[] aFields = cClass.getFields();
		
		for (int i=0; i<aFields.length; i++) {
			try {
				if (Modifier.isStatic(aFields[i].getModifiers())
					&&
					(sNamePrefix!=null?aFields[i].getName().startsWith(sNamePrefix):true) 
					&&
					aFields[i].getInt(null)==nValue
					) return aFields[i].getName();
			}
			catch(IllegalAccessException e) {
			}
		}
		// The not-found result is a message string rather than null, so callers always receive
		// text.
		return "field with value "+nValue+" not found";
	}
	

	/**
	 * Derivative with respect to T of a Catmull-Rom segment running from B to C, with A and D as
	 * the outer control values: it returns 3*fa*T^2 + 2*fb*T + fc. Example: A=0, B=1, C=2, D=3
	 * gives fa=0, fb=0, fc=1, so the slope is 1 for every T.
	 */
	static float CalcSplineD(float A,float B,float C,float D, float T)	{
		float fa = 0.5f * ( 3.0f*B + D-A-3.0f*C );
		float fb = A + 2.0f*C - 0.5f*( 5.0f*B + D );
		float fc = 0.5f * ( C-A );	
						
		return 3.0f*T*T*fa+2.0f*T*fb+fc;    
	}
	
	public native void SetRenderDebugVis(boolean bEnable);
	
	public static native void DefineDebugLine(String sName, Vector vPos);
	public static native void DefineDebugLine(String sName, String sAttachName, Vector vPos);
	public static native void DefineDebugLineArray(String sName, Vector vPos);

	public static native void DefineDebugArrow(String sName, Vector vPos, boolean bRotate);
	public static native void DefineDebugArrow(String sName, String sAttachName, Vector vPos, boolean bRotate);
	public static native void DefineDebugArrowArray(String sName, Vector vPos, boolean bRotate);
	
	public static native String TextToUpperCase(String sText);	
	
	public static native String TextToLowerCase(String sText);	

	public final native void UseColorMips(int nMode);
	
	/**
	 * DEBUG and ShowInfo write only while this is set; it starts true for every object.
	 */
	boolean m_bDebug = true;
	
	void SetDebug(boolean bSet)
	{
		m_bDebug = bSet;
	}

	void DEBUG(String sText) 
	{
		if(m_bDebug)
		{
			CrashLog("[" + getClass().getName() + "->DEBUG] " + sText + "\n");
		}
	}

	/**
	 * Global variants depend on Game._bDbg instead of this object's m_bDebug flag.
	 */
	static void DEBUG_GLOBAL(String sText) 
	{
		if(Game._bDbg)
		{
			CrashLog("[DEBUG] " + sText + "\n");
		}
	}
	
	static void DEBUG_GLOBAL(String sSource, String sText) 
	{
		if(Game._bDbg)
		{
			CrashLog("[" + sSource + "->DEBUG] " + sText + "\n");
		}
	}
	
	/**
	 * Does nothing when debug output is off or the object has no module; nPos selects the screen
	 * position constant passed to Tools.ShowInfo.
	 */
	void ShowInfo(String sText, int nPos) 
	{
		if(!m_bDebug) return;
		Module cModule = GetModule();
		if (cModule != null)
		{
			Tools.ShowInfo(sText, cModule, nPos);
		}
	}	
	
	void ShowCenterInfo(String sText)
	{
		ShowInfo(sText, Tools._INFO_POS_CENTER);
	}

	void ShowTopInfo(String sText)
	{
		ShowInfo(sText, Tools._INFO_POS_TOP);
	}

	void ShowBottomInfo(String sText)
	{
		ShowInfo(sText, Tools._INFO_POS_BOTTOM);
	}
	
	/**
	 * Only logs through CrashLog while Game.m_bAssertOn is set; execution always continues.
	 */
	static void ASSERT(String sText) 
	{
		if(Game.m_bAssertOn)
		{
			CrashLog("[ASSERTION] " + sText + " \n");
		}
	}
	
	static void ASSERT(String sSource, String sText) 
	{
		if(Game.m_bAssertOn)
		{
			CrashLog("[" + sSource + "->ASSERTION] " + sText + " \n");
		}		
	}
	
	/**
	 * cSource must be non-null; its runtime class name becomes the source prefix of the message.
	 */
	static void ASSERT(Object cSource, String sText)
	{
		ASSERT(cSource.getClass().getName(), sText);
	}
	
	/**
	 * While assertions are on, logs the text and then ends the JVM with status 0; while they are
	 * off, returns without logging.
	 */
	static void ASSERT_EXIT(String sText)
	{
		if(!Game.m_bAssertOn) return;
		ASSERT(sText);
		System.exit(0);
	}

	static void ASSERT_EXIT(String sSource, String sText)
	{
		if(!Game.m_bAssertOn) return;
		ASSERT(sSource, sText);
		System.exit(0);
	}
	
	static void ASSERT_EXIT(Object cSource, String sText)
	{
		ASSERT_EXIT(cSource.getClass().getName(), sText);
}
	
	/**
	 * Splits only on backslash and keeps the trailing separator: dir\sub\a.txt gives dir\sub\. A
	 * name without a backslash yields null, and forward slashes are not treated as separators.
	 */
	public static String GetPathFromFilename(String sFilename) {
		
		if (sFilename == null) return null;
	
	    int lastSlash = sFilename.lastIndexOf('\\');
		if (lastSlash != -1) {
	        return sFilename.substring(0, lastSlash + 1);
	    }
		return null;
	}

	/**
	 * Returns the text between the last backslash and the last dot. Examples: dir\a.b.txt gives
	 * a.b; dir.v1\file gives file, because a dot before the last backslash is ignored; a name
	 * without a dot is returned whole; a string ending in a backslash gives null.
	 */
	public static String GetNameFromFilename(String sFilename) {
		if (sFilename == null) return null;
		
	    int lastDot = sFilename.lastIndexOf('.');
	    
	    int lastSlash = sFilename.lastIndexOf('\\');
	    
	    int nameStart = lastSlash + 1;
        int nameEnd = lastDot - 1;
        
        if (nameStart < 0) return null;
        if (nameStart >= sFilename.length()) return null;
        if (nameEnd < 0 || lastDot < lastSlash) nameEnd = sFilename.length() - 1;
        
	    return sFilename.substring(nameStart, nameEnd + 1);			
	}
	
	/**
	 * Returns the text from the last dot on, dot included: a.b.txt gives .txt. Backslashes are not
	 * considered, so dir.v1\file gives .v1\file; no dot gives null.
	 */
	public static String GetExtFromFilename(String sFilename) {
		if (sFilename == null) return null;
	
	    int lastDot = sFilename.lastIndexOf('.');
	    
		if (lastDot != -1)	                return sFilename.substring(lastDot);
        return null;
	}

	/**
	 * Returns the text after the last backslash, the whole string when it has none, and null for
	 * an empty string or one ending in a backslash.
	 */
	public static String GetNameExtFromFilename(String sFilename) {
		if (sFilename == null) return null;
	
	    int lastSlash = sFilename.lastIndexOf('\\');
	    int nameStart = lastSlash + 1;
        if (nameStart < sFilename.length())
        	return sFilename.substring(nameStart);
        return null;
	}	
	
	public native void SetTerrainType(float fX, float fY, int nType);
	
	public native int GetTerrainType(float fX, float fY);
	
	public native int GetTerrainTypeSmooth(float fX, float fY, int nRadius);
	
	public native int GetNearestTreesInRadius(Vector vPos, float fRadius, int aTreeID[], int nMaxResult);
	
	public native void GetTreePos(int nTreeID, Vector vPos);
	
	public native void GetTreeExtents(int nTreeID, Vector vMin, Vector vMax);
	
	public native boolean RaytraceTree(int nTreeID, Vector vStart, Vector vEnd, Collision cResult);

	public native int GetNearestObjectsInRadius(Vector vPos, float fRadius, ControlObject aObjects[], int nMaxResult, ControlObject cExclude);
	
	public native boolean IsCreatedDuringLoading();
	
	public String GetDescription()
	{
		return "GameObject::GetDescription()";
	}
	
    /**
     * Orders by engine unique ID in ascending order; two objects with the same ID compare as
     * equal.
     */
    @SuppressWarnings("unchecked")
	public int compareTo(Object o) {
    	
    	GameObject obj = (GameObject)o;
    	
    	int nID = GetUniqueID();
    	int nObjID = obj.GetUniqueID();
    	
    	if (nID == nObjID) return 0;
    	else if (nID < nObjID) return -1;
    	else return 1;
	}
    
	native String RegKeyReadString(String sSection, String sKey);
	
    public static native int FileCRC32(String sFileName, int nCRC, int nFirstExclude);
   	public static native int GetClassGUID(String sClassName);
   	public static native String GetClassByGUID(int nGuid);
   	
   	public static native String GetLocale();
   	public static native String GetLocaleID();   	
   	/**
   	 * Instance alias for the static GetLocale.
   	 */
   	public String GetLoc() {
   		return GetLocale();
   	}   	
   	
   	public native void SetSafeMode(boolean bEnable);   	
   	
   	public native int ASEQuery_Initialize(boolean bEnable);
   	public native void ASEQuery_Shutdown();
   	public native void ASEQuery_Status(String sName, String sMap, String sMapType, String sInfo, boolean bPassword, int nCurrentPlayers, int nMaxPlayers);
   	public native void ASEQuery_AddRule(String sRuleName, String sRuleValue);
   	public native void ASEQuery_AddPlayer(String sName, String sTeam, String sSkin, String sScore, String sPing, String sTime);
   	
    
    /**
     * Base factor for this class, chosen by bIsPlayer alone: 0.2 for players, 0.49 otherwise.
     */
    public float GetDamageModiffier( boolean bIsPlayer, int nBodyPart )
    {
    	return ( bIsPlayer ? 0.2f : 0.49f );
    }
    
    /**
     * Neutral factor of 1 at any distance; it pairs with HasDistanceDamageModiffiers, which
     * reports false here.
     */
    protected float GetDamageDistanceModiffier(float fDistance) {
    	return 1f;
    }
    
    public boolean HasDistanceDamageModiffiers() {
    	return false;
    }
    
    /**
     * Reports true at this level while plain distance modifiers report false; subclasses can
     * override either flag.
     */
    public boolean HasBlastDistanceDamageModiffiers() {
    	return true;
    }
}
