// Stand-in for the game engine, which can't be had here: the dispatcher of the game's native methods.
package engine;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every native method of the game's classes comes here (the agent writes the calls). The natives
 * that the game's jobs run on do what the engine does; every other one
 * answers its default: 0, false, null or nothing.
 */
public final class Engine
{
	static final int WIDTH = 1024, HEIGHT = 768;
	static final boolean TRACE = System.getenv("ENGINE_TRACE") != null;

	interface H
	{
		Object on(Object self, Object[] a) throws Exception;
	}

	static final Map<String, H> table = new HashMap<>();
	static final Set<String> traced = new HashSet<>();
	static final Map<String, Class<?>> classes = new HashMap<>();
	static ClassLoader loader;

	/** The call that the agent writes into each native method of the game's classes. */
	public static Object dispatch(Object self, Class<?> owner, String name, String desc, Object[] a)
	{
		if (loader == null)
			loader = owner.getClassLoader();
		H h = table.get(owner.getName() + "." + name + desc);
		if (h == null)
			h = table.get(name + desc);
		if (h == null)
		{
			if (TRACE && traced.add(owner.getName() + "." + name + desc))
				out("[engine] default: " + owner.getName() + "." + name + desc + "\n");
			// A native with no handler answers its default here, whereas the JVM throws
			// UnsatisfiedLinkError for a native method with no linked code.
			return null;
		}
		try
		{
			return h.on(self, a);
		}
		catch (Throwable t)
		{
			fail(owner.getName() + "." + name, t);
			return null;
		}
	}

	/** Clears the engine's world (for tests that start the game more than once in one JVM). */
	public static void reset()
	{
		World.reset();
	}

	// the primitive answers of natives: null gives the default
	public static int asI(Object o)
	{
		return o instanceof Number ? ((Number) o).intValue() : o instanceof Boolean ? ((Boolean) o ? 1 : 0) : o instanceof Character ? (Character) o : 0;
	}

	public static boolean asZ(Object o)
	{
		return o instanceof Boolean ? (Boolean) o : o instanceof Number && ((Number) o).intValue() != 0;
	}

	public static float asF(Object o)
	{
		return o instanceof Number ? ((Number) o).floatValue() : 0;
	}

	public static double asD(Object o)
	{
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public static long asJ(Object o)
	{
		return o instanceof Number ? ((Number) o).longValue() : 0;
	}

	public static short asS(Object o)
	{
		return (short) asI(o);
	}

	public static byte asB(Object o)
	{
		return (byte) asI(o);
	}

	public static char asC(Object o)
	{
		return o instanceof Character ? (Character) o : (char) asI(o);
	}

	// ------------------------------------------------------------------ helpers

	static void out(String s)
	{
		System.out.print(s);
		System.out.flush();
	}

	/** Logs a Throwable that a callback threw, and goes on. */
	static void fail(String where, Throwable t)
	{
		StringBuilder b = new StringBuilder("[engine] exception in " + where + ": ");
		for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause())
		{
			if (c != t)
				b.append("Caused by: ");
			b.append(c).append('\n');
			int n = 0;
			for (StackTraceElement e : c.getStackTrace())
			{
				if (e.getClassName().startsWith("jdk.internal.reflect") || e.getClassName().startsWith("java.lang.reflect") || ++n > 40)
					break;
				b.append("\tat ").append(e).append('\n');
			}
		}
		out(b.toString());
	}

	static Class<?> clsOrNull(String name)
	{
		if (classes.containsKey(name))
			return classes.get(name);
		Class<?> k = null;
		try
		{
			k = Class.forName(name, true, loader != null ? loader : ClassLoader.getSystemClassLoader());
		}
		catch (ClassNotFoundException | NoClassDefFoundError e)
		{
			// no such class
		}
		catch (ExceptionInInitializerError e)
		{
			fail("static initializer of " + name, e.getCause());
		}
		classes.put(name, k);
		return k;
	}

	static Class<?> cls(String name)
	{
		Class<?> k = clsOrNull(name);
		if (k == null)
			throw new IllegalStateException("no class " + name);
		return k;
	}

	/** A data file by its game path ('\' or '/', any letter case), or null. */
	static File file(String name)
	{
		if (name == null)
			return null;
		String path = name.replace('\\', '/');
		File f = new File(path);
		if (f.isFile())
			return f;
		File dir = path.startsWith("/") ? new File("/") : new File(".");
		for (String part : path.split("/"))
		{
			if (part.isEmpty() || part.equals("."))
				continue;
			File next = new File(dir, part);
			if (!next.exists())
			{
				String[] names = dir.list();
				next = null;
				for (int i = 0; names != null && i < names.length; i++)
					if (names[i].equalsIgnoreCase(part))
						next = new File(dir, names[i]);
				if (next == null)
					return null;
			}
			dir = next;
		}
		return dir.isFile() ? dir : null;
	}

	/**
	 * A file name of the game, which runs on Windows: '\\' or '/' between the parts and any case.
	 * The path here: '/' between the parts, each part that exists in its folder in some case taken
	 * as it is there (of two that differ only in case, the first in name order), the rest as
	 * written. The agent puts this call into the game's java.io file constructors.
	 */
	public static String path(String name)
	{
		if (name == null)
			return null;
		String[] parts = name.replace('\\', '/').split("/", -1);
		File dir = parts[0].isEmpty() ? new File("/") : new File(".");
		boolean found = true;
		for (int i = 0; i < parts.length && found; i++)
		{
			String part = parts[i];
			if (part.isEmpty() || part.equals(".") || part.equals(".."))
			{
				if (part.equals(".."))
					dir = new File(dir, part);
				continue;
			}
			String[] names = dir.list();
			String match = null;
			for (int j = 0; names != null && j < names.length; j++)
				if (names[j].equalsIgnoreCase(part) && (match == null || names[j].compareTo(match) < 0))
					match = names[j];
			if (match == null)
				found = false;
			else
			{
				parts[i] = match;
				dir = new File(dir, match);
			}
		}
		return String.join("/", parts);
	}

	static char ascii(int code)
	{
		String row1 = "1234567890-=", row2 = "qwertyuiop[]", row3 = "asdfghjkl;'`", row4 = "\\zxcvbnm,./";
		if (code >= 2 && code <= 13)
			return row1.charAt(code - 2);
		if (code >= 16 && code <= 27)
			return row2.charAt(code - 16);
		if (code >= 30 && code <= 41)
			return row3.charAt(code - 30);
		if (code >= 43 && code <= 53)
			return row4.charAt(code - 43);
		if (code == 57)
			return ' ';
		if (code == 28)
			return '\r';
		return 0;
	}

	static Obj st(Object o)
	{
		return World.st(o);
	}

	static Object vec(float[] a)
	{
		return Maths.vec(a);
	}

	static float[] v(Object o)
	{
		float[] a = Maths.get(o);
		return a == null ? new float[3] : a;
	}

	static float f(Object o)
	{
		return asF(o);
	}

	static int i(Object o)
	{
		return asI(o);
	}

	static String s(Object o)
	{
		return (String) o;
	}

	static void on(String key, H h)
	{
		table.put(key, h);
	}

	/** The same handler for several descriptors of one name. */
	static void on(String name, String[] descs, H h)
	{
		for (String d : descs)
			table.put(name + d, h);
	}

	static float[] elementLocal(Object o, int id)
	{
		Obj s = st(o);
		return id >= 0 && id < s.elementPos.size() ? Maths.copy(s.elementPos.get(id)) : new float[3];
	}

	/** An element's world position: the object's, moved by the element's local position. */
	static float[] elementWorld(Object o, int id)
	{
		return Maths.add(world(o), Maths.localToWorld(st(o), elementLocal(o, id)));
	}

	/**
	 * An object's world position. The position of an object attached to a parent is kept in the
	 * parent's frame (SetPosition, GetLocalPosition), as the engine keeps a child's local matrix.
	 */
	static float[] world(Object o)
	{
		Obj s = st(o);
		if (s.parent == null)
			return Maths.copy(s.pos);
		return Maths.add(world(s.parent), Maths.localToWorld(st(s.parent), s.pos));
	}

	/** A world position in the frame of o's parent (itself without a parent). */
	static float[] toLocal(Object o, float[] p)
	{
		Obj s = st(o);
		if (s.parent == null)
			return p;
		return Maths.worldToLocal(st(s.parent), Maths.sub(p, world(s.parent)));
	}

	static int methodId(Object m)
	{
		return m instanceof String ? World.methodId((String) m) : asI(m);
	}

	static Object callFileChunk(String name, Object[] a) throws Exception
	{
		Class<?> fc = cls("FileChunk");
		for (Method m : fc.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == a.length && java.lang.reflect.Modifier.isStatic(m.getModifiers()))
			{
				m.setAccessible(true);
				try
				{
					return m.invoke(null, a);
				}
				catch (InvocationTargetException e)
				{
					fail("FileChunk." + name, e.getCause());
					return null;
				}
			}
		out("[engine] FileChunk has no static " + name + "\n");
		return null;
	}

	static Object chunk(Object fc, String name, Object arg) throws Exception
	{
		for (Class<?> c = fc.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == (arg == null ? 0 : 1)
						&& (arg == null || m.getParameterTypes()[0] == cls("Vector")))
				{
					m.setAccessible(true);
					return arg == null ? m.invoke(fc) : m.invoke(fc, arg);
				}
		return null;
	}

	/** A FileChunk Save* call with one value (boxed int, float, boolean or a String). */
	static Object put(Object fc, String name, Object arg) throws Exception
	{
		Class<?> t = arg instanceof Integer ? int.class : arg instanceof Float ? float.class : arg instanceof Boolean ? boolean.class : String.class;
		Method m = fc.getClass().getDeclaredMethod(name, t);
		m.setAccessible(true);
		return m.invoke(fc, arg);
	}

	static Object collision(Object cont, Object obstacle, float dist, float[] normal) throws Exception
	{
		Object c = cont != null ? cont : World.newInstance(cls("Collision"));
		setIf(c, "Obstacle", obstacle);
		setIf(c, "ObstacleElement", -1);
		setIf(c, "fDistance", dist);
		setIf(c, "vNormal", vec(normal));
		setIf(c, "nMaterial", 0);
		setIf(c, "nMaterialFlags", 0);
		return c;
	}

	static void setIf(Object o, String name, Object value)
	{
		for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass())
		{
			try
			{
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				f.set(o, value);
				return;
			}
			catch (Exception e)
			{
				// up the chain
			}
		}
	}

	/**
	 * Nearest hit of the ray a->b on the bounding sphere of an object with geometry (a GroupObject:
	 * editor objects such as waypoints have none), or null. Objects whose flag 8
	 * is cleared, and those taken out of the world (deactivated and not drawn), are not hit.
	 */
	static Object[] trace(Object self, Object va, Object vb, Object exclude)
	{
		float[] a = v(va), b = v(vb);
		Object home = World.homeOf(self);
		Object best = null;
		float bestT = 0;
		float[] bestC = null;
		for (Obj s : new ArrayList<>(World.objects))
		{
			if (s.deleted || s.o == exclude || s.parent != null || (s.flags & 8) == 0 || (!s.activeOnModule && !s.rendered) || !World.is(s.o, "GroupObject"))
				continue;
			if (home != null && s.module != home)
				continue;
			float r = 50 * Math.max(s.scale[0], Math.max(s.scale[1], s.scale[2]));
			float t = Maths.ray(a, b, s.pos, r);
			if (t >= 0 && (best == null || t < bestT))
			{
				best = s.o;
				bestT = t;
				bestC = s.pos;
			}
		}
		if (best == null)
			return null;
		float[] hit = Maths.add(a, Maths.mul(Maths.norm(Maths.sub(b, a)), bestT));
		return new Object[] { best, bestT, Maths.norm(Maths.sub(hit, bestC)), element(best, a, b) };
	}

	/** The mesh element of o nearest to the ray a->b (the one the ray hits), or -1 without elements. */
	static int element(Object o, float[] a, float[] b)
	{
		float[] u = Maths.norm(Maths.sub(b, a));
		int found = -1;
		float bestD = 0;
		for (int i = 0; i < st(o).elements.size(); i++)
		{
			float[] ap = Maths.sub(elementWorld(o, i), a);
			float[] off = Maths.sub(ap, Maths.mul(u, Maths.dot(ap, u)));
			float d = Maths.dot(off, off);
			if (found < 0 || d < bestD)
			{
				found = i;
				bestD = d;
			}
		}
		return found;
	}

	/** The objects of a class (any, for null) within r of c that have all the given flags set. */
	static Object[] radius(float[] c, float r, String cls, int flags)
	{
		Object[] in = cls == null ? radius(c, r, "ControlObject", false) : radius(c, r, cls, false);
		List<Object> list = new ArrayList<>();
		for (Object o : in)
			if ((st(o).flags & flags) == flags)
				list.add(o);
		return list.toArray((Object[]) java.lang.reflect.Array.newInstance(cls("ControlObject"), 0));
	}

	static Object[] radius(float[] c, float r, String cls, boolean exact)
	{
		Class<?> k = clsOrNull(cls);
		return World.query("ControlObject", s -> k != null && (exact ? s.o.getClass() == k : k.isInstance(s.o))
				&& World.is(s.o, "ControlObject") && Maths.len(Maths.sub(world(s.o), c)) <= r);
	}

	static List<String> scriptClasses;

	/** The names of the game's script classes: the top-level classes where GameObject was loaded from. */
	static List<String> scriptClasses()
	{
		if (scriptClasses != null)
			return scriptClasses;
		List<String> names = new ArrayList<>();
		try
		{
			File where = new File(cls("GameObject").getProtectionDomain().getCodeSource().getLocation().toURI());
			if (where.isDirectory())
			{
				for (String f : where.list())
					if (f.endsWith(".class") && f.indexOf('$') < 0)
						names.add(f.substring(0, f.length() - 6));
			}
			else
			{
				try (java.util.jar.JarFile jar = new java.util.jar.JarFile(where))
				{
					for (java.util.Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements();)
					{
						String f = e.nextElement().getName();
						if (f.endsWith(".class") && f.indexOf('/') < 0 && f.indexOf('$') < 0)
							names.add(f.substring(0, f.length() - 6));
					}
				}
			}
		}
		catch (Exception e)
		{
			fail("script classes", e);
		}
		java.util.Collections.sort(names);
		scriptClasses = names;
		return names;
	}

	/**
	 * The engine finds every script class at start (it registers their fields and class ids), and
	 * finding a class through JNI initialises it: static initialisers run before the game starts.
	 */
	static void loadScriptClasses()
	{
		for (String n : scriptClasses())
			clsOrNull(n);
	}

	/** The game's script classes that derive from the named one (itself included). */
	static Class<?>[] subclasses(String name)
	{
		Class<?> base = clsOrNull(name);
		List<Class<?>> list = new ArrayList<>();
		for (String n : base == null ? new ArrayList<String>() : scriptClasses())
		{
			Class<?> k = clsOrNull(n);
			if (k != null && base.isAssignableFrom(k))
				list.add(k);
		}
		return list.toArray(new Class<?>[0]);
	}

	static String className(int id)
	{
		String n = World.methodName(id);
		return n == null ? "" : n;
	}

	// ------------------------------------------------------------------ the natives with behaviour

	static final String S = "Ljava/lang/String;", V = "LVector;", GO = "LGameObject;", CO = "LControlObject;", CAM = "LCamera;";

	static
	{
		// log natives
		on("Log", new String[] { "(" + S + ")V" }, (o, a) -> { out(s(a[0])); return null; });
		on("LogR(" + S + ")V", (o, a) -> { out(s(a[0])); return null; });
		on("LogD(" + S + ")V", (o, a) -> { out(s(a[0])); return null; });
		on("LogDL(" + S + ")V", (o, a) -> { out(s(a[0])); return null; });
		on("CrashLog(" + S + ")V", (o, a) -> { out(s(a[0])); return null; });
		on("LogLine(" + S + ")V", (o, a) -> { out(s(a[0]) + "\n"); return null; });
		on("LogFile(" + S + S + ")V", (o, a) -> { out(s(a[1])); return null; });
		on("MsgBox(" + S + ")V", (o, a) -> { out("[MsgBox] " + s(a[0]) + "\n"); return null; });

		// object creation and the registry
		H create = (o, a) -> World.create(o, s(a[0]), true);
		on("CreateObject(" + S + ")" + GO, create);
		on("CreateObjectLocal(" + S + ")" + GO, create);
		on("CreateObjectNet(" + S + "I)" + GO, create);
		on("CreateObject(I)" + GO, (o, a) -> World.create(o, className(i(a[0])), true));
		on("CreateObjectNet(II)" + GO, (o, a) -> World.create(o, className(i(a[0])), true));
		H noInit = (o, a) -> World.create(o, s(a[0]), false);
		on("CreateObjectNoInit(" + S + ")" + GO, noInit);
		on("CreateObjectNoInit(" + S + "I)" + GO, noInit);
		on("CreateObjectNoInitNet(" + S + "I)" + GO, noInit);
		on("GetClassID(" + S + ")I", (o, a) -> {
			Class<?> k = clsOrNull(s(a[0]));
			return k != null && cls("GameObject").isAssignableFrom(k) ? World.methodId(s(a[0])) : 0;
		});
		on("GetClassesFromClass(" + S + ")[Ljava/lang/Class;", (o, a) -> subclasses(s(a[0])));
		on("InitObject()V", (o, a) -> { World.init(o); return null; });
		on("LoadModule(" + S + ")LModule;", (o, a) -> World.loadModule(o, s(a[0])));
		on("GetModule()LModule;", (o, a) -> World.homeOf(o));
		on("GetModulePath()" + S, (o, a) -> World.modulePaths.get(o));
		on("AcquireObjectModule(" + GO + ")V", (o, a) -> { if (a[0] != null) st(a[0]).module = World.homeOf(o); return null; });
		on("delete()V", (o, a) -> { World.delete(o); return null; });
		on("GetUniqueID()I", (o, a) -> World.id(o));
		on("SetUniqueID()I", (o, a) -> World.id(o));
		on("GetObjectByID(I)" + GO, (o, a) -> {
			for (Obj s : World.objects)
				if (s.id == i(a[0]) && !s.deleted)
					return s.o;
			return null;
		});
		on("IsCreatedDuringLoading()Z", (o, a) -> st(o).fromMap);
		on("SetName(" + S + ")V", (o, a) -> { st(o).name = s(a[0]) == null ? "" : s(a[0]); return null; });
		on("GetName()" + S, (o, a) -> st(o).name);
		on("GetObjectsFromClass(" + S + ")[" + GO, (o, a) -> {
			Class<?> k = clsOrNull(s(a[0]));
			return World.query("GameObject", s -> k != null && k.isInstance(s.o));
		});
		on("GetObjectsOfClass(" + S + ")[" + GO, (o, a) -> World.query("GameObject", s -> s.o.getClass().getName().equals(a[0])));
		on("GetObjectsFromClassModule(" + S + "LModule;)[" + GO, (o, a) -> {
			Class<?> k = clsOrNull(s(a[0]));
			return World.query("GameObject", s -> k != null && k.isInstance(s.o) && s.module == a[1]);
		});
		on("GetObjectsByName(" + S + ")[" + GO, (o, a) -> World.query("GameObject", s -> s.name.equals(a[0])));
		on("GetObjectByName(" + S + ")" + GO, (o, a) -> World.byName(s(a[0])));
		on("GetObjectsInRadiusFromClass(" + V + "F" + S + ")[" + CO, (o, a) -> radius(v(a[0]), f(a[1]), s(a[2]), false));
		on("GetObjectsInRadiusOfClass(" + V + "F" + S + ")[" + CO, (o, a) -> radius(v(a[0]), f(a[1]), s(a[2]), true));
		on("GetObjectsInRadiusOfFlagsFromClass(" + V + "FI" + S + ")[" + CO, (o, a) -> radius(v(a[0]), f(a[1]), s(a[3]), i(a[2])));
		on("GetObjectsInRadiusFromClass(" + V + "FI)[" + CO, (o, a) -> radius(v(a[0]), f(a[1]), className(i(a[2])), false));
		on("ControlObject.GetObjectsInRadiusFromClass(F" + S + ")[" + CO, (o, a) -> radius(world(o), f(a[0]), s(a[1]), false));
		on("ControlObject.GetObjectsInRadiusOfClass(F" + S + ")[" + CO, (o, a) -> radius(world(o), f(a[0]), s(a[1]), true));
		on("ControlObject.GetObjectsInRadiusFromClass(FI)[" + CO, (o, a) -> radius(world(o), f(a[0]), className(i(a[1])), false));
		on("ControlObject.GetObjectsInRadiusOfFlagsFromClass(FI" + S + ")[" + CO, (o, a) -> radius(world(o), f(a[0]), s(a[2]), i(a[1])));
		// the objects with geometry of the caller's module whose bounding sphere meets the box
		on("GetObjectsInExtents(" + V + V + ")[" + CO, (o, a) -> {
			float[] lo = v(a[0]), hi = v(a[1]);
			Object home = World.homeOf(o);
			return World.query("ControlObject", s -> {
				if (!World.is(s.o, "GroupObject") || (home != null && s.module != home))
					return false;
				float[] p = world(s.o), d = new float[3];
				for (int k = 0; k < 3; k++)
					d[k] = Math.max(lo[k] - p[k], Math.max(0, p[k] - hi[k]));
				float r = 50 * Math.max(s.scale[0], Math.max(s.scale[1], s.scale[2]));
				return Maths.dot(d, d) <= r * r;
			});
		});
		on("ActivateOnModule()V", (o, a) -> { st(o).activeOnModule = true; return null; });
		on("ActivateOnModuleGridIndependent()V", (o, a) -> { st(o).activeOnModule = true; return null; });
		on("DeactivateOnModule()V", (o, a) -> { st(o).activeOnModule = false; return null; });
		on("DeactivateOnModuleAlways()V", (o, a) -> { st(o).activeOnModule = false; return null; });
		on("DeactivateOnModuleGridIndependent()V", (o, a) -> { st(o).activeOnModule = false; return null; });
		on("IsActiveOnModule()Z", (o, a) -> st(o).activeOnModule);
		on("ExitGame()V", (o, a) -> { World.quit = true; return null; });

		// states and handlers
		on("SetStateNew(" + S + ")V", (o, a) -> { World.setState(o, s(a[0])); return null; });
		on("IgnoreHandler(" + S + ")V", (o, a) -> { st(o).ignored.add(s(a[0])); return null; });
		on("CallHandler(" + S + ")V", (o, a) -> World.call(o, s(a[0]), World.NONE));
		on("GetHandlerID(" + S + ")I", (o, a) -> World.methodId(s(a[0])));
		on("CallHandler(I)V", (o, a) -> World.call(o, World.methodName(i(a[0])), World.NONE));
		on("CallHandler(" + S + "LHandlerParams;)V", (o, a) -> World.call(o, s(a[0]), new Class<?>[] { cls("HandlerParams") }, a[1]));
		on("CallEnterHotSpot(LActor;LHotSpot;)V", (o, a) -> World.call(o, "OnEnterHotSpot", new Class<?>[] { cls("Actor"), cls("HotSpot") }, a));
		on("CallLeaveHotSpot(LActor;LHotSpot;)V", (o, a) -> World.call(o, "OnLeaveHotSpot", new Class<?>[] { cls("Actor"), cls("HotSpot") }, a));
		on("CallOnUICommand(LUIWindow;I)V", (o, a) -> World.call(o, "OnUICommand", new Class<?>[] { cls("UIWindow"), int.class }, a));
		on("CallOnUINotify(LUIWindow;I)V", (o, a) -> World.call(o, "OnUINotify", new Class<?>[] { cls("UIWindow"), int.class }, a));
		on("CallOnUIButton(LUIButton;)V", (o, a) -> World.call(o, "OnUIButton", new Class<?>[] { cls("UIButton") }, a));
		on("CallOnUIButtonDoubleClick(LUIButton;)V", (o, a) -> World.call(o, "OnUIButtonDoubleClick", new Class<?>[] { cls("UIButton") }, a));

		// modules, views and clocks
		on("Module.Activate()V", (o, a) -> { World.activate(o, true); return null; });
		on("Module.Deactivate()V", (o, a) -> { World.activate(o, false); return null; });
		on("TimerStart()V", (o, a) -> { st(o).timerOn = true; return null; });
		on("TimerStop()V", (o, a) -> { st(o).timerOn = false; return null; });
		on("TimerSetSpeedUp(F)V", (o, a) -> { st(o).speedUp = f(a[0]); return null; });
		on("TimersStart()V", (o, a) -> { World.timersStopped = false; return null; });
		on("TimersStop()V", (o, a) -> { World.timersStopped = true; return null; });
		// a screenshot (the stand-in renders none): the engine calls back OnTakeScreenShot with its file's name
		on("TakeScreenshot(" + S + ")V", (o, a) -> { World.call(World.game, "OnTakeScreenShot", new Class<?>[] { String.class }, a[0]); return null; });
		on("SetGlobalTimerSpeedUp(F)V", (o, a) -> { World.globalSpeed = f(a[0]); return null; });
		on("GetTime()F", (o, a) -> (float) World.time(o));
		on("GetAbsoluteTime()F", (o, a) -> (float) World.abs);
		on("GetLastFrameTime()F", (o, a) -> World.DT * 1000);

		// films of the level (the map's, declared by the host's "movie" lines): played on the
		// module's views for their length, or until stopped
		H playMovie = (o, a) -> World.playMovie(World.homeOf(o), s(a[0]), asZ(a[2]));
		on("PlayMovie(" + S + "ZZ)Z", playMovie);
		on("PlayMovieNoStop(" + S + "ZZ)Z", playMovie);
		on("StopMovie()V", (o, a) -> { World.endMovie(World.homeOf(o)); return null; });
		on("StopMovieUpdateToEnd()V", (o, a) -> { World.endMovie(World.homeOf(o)); return null; });
		on("IsMoviePlaying()Z", (o, a) -> World.homeOf(o) != null && st(World.homeOf(o)).movie != null);
		on("GetMovieLength(" + S + ")F", (o, a) -> World.movies.getOrDefault(s(a[0]), 0f));
		on("DisableAllCallMethods()V", (o, a) -> {
			for (Obj s : World.objects)
				if (s.module == o)
					World.disableAll(s);
			return null;
		});
		H addView = (o, a) -> {
			int id = ++World.nextView;
			st(o).views.put(id, new Object[] { a[0], true });
			World.cameras(o);
			return id;
		};
		on("AddView(" + CAM + "IIII)I", addView);
		on("AddView(" + CAM + "FFFF)I", addView);
		on("RemoveView(I)V", (o, a) -> { st(o).views.remove(i(a[0])); World.cameras(o); return null; });
		on("GetViewID(I)I", (o, a) -> {
			List<Integer> ids = new ArrayList<>(st(o).views.keySet());
			return i(a[0]) >= 0 && i(a[0]) < ids.size() ? ids.get(i(a[0])) : -1;
		});
		on("ActivateView(I)V", (o, a) -> { Object[] w = st(o).views.get(i(a[0])); if (w != null) w[1] = true; World.cameras(o); return null; });
		on("DeactivateView(I)V", (o, a) -> { Object[] w = st(o).views.get(i(a[0])); if (w != null) w[1] = false; World.cameras(o); return null; });
		on("SetViewCamera(I" + CAM + ")V", (o, a) -> { Object[] w = st(o).views.get(i(a[0])); if (w != null) w[0] = a[1]; World.cameras(o); return null; });
		on("GetViewCamera(I)" + CAM, (o, a) -> { Object[] w = st(o).views.get(i(a[0])); return w == null ? null : w[0]; });
		on("ActivateCamera(" + CAM + ")V", (o, a) -> { st(o).activeCamera = a[0]; World.cameras(o); return null; });
		on("GetActiveCamera()" + CAM, (o, a) -> {
			if (st(o).activeCamera != null)
				return st(o).activeCamera;
			for (Object[] w : st(o).views.values())
				if (w[0] != null && (Boolean) w[1])
					return w[0];
			return null;
		});

		// call-methods
		on("RegisterCallMethod(" + S + ")I", (o, a) -> World.methodId(s(a[0])));
		H frameEnd = (o, a) -> { World.frameEnd.add(new Object[] { o, methodId(a[0]) }); return null; };
		on("CallOnFrameEnd", new String[] { "(" + S + ")V", "(I)V" }, frameEnd);
		on("CallMethodIn", new String[] { "(" + S + "F)V", "(IF)V" }, (o, a) -> { World.schedule(o, methodId(a[0]), f(a[1]), 0, 0); return null; });
		on("CallMethodInMinMax", new String[] { "(" + S + "FF)V", "(IFF)V" },
				(o, a) -> { World.schedule(o, methodId(a[0]), World.between(f(a[1]), f(a[2])), 0, 0); return null; });
		on("CallMethodEvery", new String[] { "(" + S + "F)V", "(IF)V" },
				(o, a) -> { World.schedule(o, methodId(a[0]), f(a[1]), f(a[1]), Math.max(f(a[1]), 1e-6f)); return null; });
		on("CallMethodEvery", new String[] { "(" + S + "FF)V", "(IFF)V" },
				(o, a) -> { World.schedule(o, methodId(a[0]), f(a[2]), f(a[1]), Math.max(f(a[1]), 1e-6f)); return null; });
		on("CallMethodEveryMinMax", new String[] { "(" + S + "FF)V", "(IFF)V" },
				(o, a) -> { World.schedule(o, methodId(a[0]), World.between(f(a[1]), f(a[2])), f(a[1]), Math.max(f(a[2]), 1e-6f)); return null; });
		on("CallMethodEveryMinMax", new String[] { "(" + S + "FFF)V", "(IFFF)V" },
				(o, a) -> { World.schedule(o, methodId(a[0]), f(a[3]), f(a[1]), Math.max(f(a[2]), 1e-6f)); return null; });
		on("DisableCallMethod", new String[] { "(" + S + ")V", "(I)V" }, (o, a) -> { World.disable(o, methodId(a[0])); return null; });
		on("DisableCallMethods()V", (o, a) -> { World.disableAll(st(o)); return null; });
		on("FreezeCallMethods()V", (o, a) -> { st(o).frozenAll = true; return null; });
		on("UnfreezeCallMethods()V", (o, a) -> { st(o).frozenAll = false; return null; });
		on("FreezeCallMethod(I)V", (o, a) -> { st(o).frozen.add(i(a[0])); return null; });
		on("UnfreezeCallMethod(I)V", (o, a) -> { st(o).frozen.remove(i(a[0])); return null; });

		// input
		on("RegisterKeyRequest()V", (o, a) -> { if (st(o).keys == 0) st(o).keys = ++World.nextSeq; World.inputs.add(st(o)); return null; });
		on("UnregisterKeyRequest()V", (o, a) -> { st(o).keys = 0; return null; });
		on("IsRegisteredKeyRequest()Z", (o, a) -> st(o).keys != 0);
		on("RegisterKeyRequestExclusive()V", (o, a) -> { st(o).keysExclusive = ++World.nextSeq; World.inputs.add(st(o)); return null; });
		on("UnregisterKeyRequestExclusive()V", (o, a) -> { st(o).keysExclusive = 0; return null; });
		on("IsRegisteredKeyRequestExclusive()Z", (o, a) -> st(o).keysExclusive != 0);
		on("RegisterMouseButtonRequest()V", (o, a) -> { if (st(o).mouseButtons == 0) st(o).mouseButtons = ++World.nextSeq; World.inputs.add(st(o)); return null; });
		on("UnregisterMouseButtonRequest()V", (o, a) -> { st(o).mouseButtons = 0; return null; });
		on("IsRegisteredMouseButtonRequest()Z", (o, a) -> st(o).mouseButtons != 0);
		on("RegisterMouseAxisRequest()V", (o, a) -> { if (st(o).mouseAxis == 0) st(o).mouseAxis = ++World.nextSeq; World.inputs.add(st(o)); return null; });
		on("UnregisterMouseAxisRequest()V", (o, a) -> { st(o).mouseAxis = 0; return null; });
		on("IsRegisteredMouseAxisRequest()Z", (o, a) -> st(o).mouseAxis != 0);
		on("BreakInputProcessing()V", (o, a) -> { World.breakInput = true; return null; });
		on("CallOnInputKey(III)V", (o, a) -> World.call(o, "OnInputKey", new Class<?>[] { int.class, boolean.class, char.class }, i(a[0]), i(a[1]) != 0, (char) 0));
		on("GetKeyState(I)Z", (o, a) -> World.keysDown.contains(i(a[0])));
		on("GetKeyAscii(I)C", (o, a) -> ascii(i(a[0])));
		on("GameObject.GetMousePos(I)I", (o, a) -> i(a[0]) == 0 ? World.mouseX : i(a[0]) == 1 ? World.mouseY : 0);
		on("Sprite.GetMousePos()" + V, (o, a) -> vec(new float[] { World.mouseX, World.mouseY, World.mouseY }));
		on("SetCursorPos(" + V + ")V", (o, a) -> { float[] p = v(a[0]); World.moveTo((int) p[0], (int) p[1]); return null; });

		// files
		H parse = (o, a) -> Scr.parseFile(s(a[0]));
		on("ParseFile(" + S + ")LParseKeyword;", parse);
		on("ParseFileDef(" + S + S + ")LParseKeyword;", parse);
		on("DoesFileExist(" + S + ")Z", (o, a) -> file(s(a[0])) != null);
		on("GetLocaleID()" + S, (o, a) -> "EN");
		on("GetLocale()" + S, (o, a) -> "EN");
		on("TextToUpperCase(" + S + ")" + S, (o, a) -> s(a[0]) == null ? null : s(a[0]).toUpperCase());
		on("TextToLowerCase(" + S + ")" + S, (o, a) -> s(a[0]) == null ? null : s(a[0]).toLowerCase());

		// transforms (ControlObject and Camera)
		on("SetPosition(" + V + ")V", (o, a) -> { st(o).pos = v(a[0]); return null; });
		on("SetPositionWorld(" + V + ")V", (o, a) -> { st(o).pos = toLocal(o, v(a[0])); return null; });
		on("GetPosition()" + V, (o, a) -> vec(world(o)));
		on("GetPosition(" + V + ")V", (o, a) -> { Maths.put(a[0], world(o)); return null; });
		on("GetLocalPosition()" + V, (o, a) -> vec(st(o).pos));
		on("GetLocalPosition(" + V + ")V", (o, a) -> { Maths.put(a[0], st(o).pos); return null; });
		on("GetForwardVector()" + V, (o, a) -> vec(st(o).fwd));
		on("GetForwardVector(" + V + ")V", (o, a) -> { Maths.put(a[0], st(o).fwd); return null; });
		on("GetUpVector()" + V, (o, a) -> vec(st(o).up));
		on("GetUpVector(" + V + ")V", (o, a) -> { Maths.put(a[0], st(o).up); return null; });
		on("GetRightVector()" + V, (o, a) -> vec(Maths.right(st(o))));
		on("GetRightVector(" + V + ")V", (o, a) -> { Maths.put(a[0], Maths.right(st(o))); return null; });
		on("SetDir(" + V + ")V", (o, a) -> { Maths.orient(st(o), v(a[0]), new float[] { 0, 1, 0 }); return null; });
		on("SetDirLocal(" + V + ")V", (o, a) -> { Maths.orient(st(o), v(a[0]), new float[] { 0, 1, 0 }); return null; });
		on("FromUpForwardPos(" + V + V + V + ")V", (o, a) -> { Maths.orient(st(o), v(a[1]), v(a[0])); st(o).pos = v(a[2]); return null; });
		on("FromForwardUpPos(" + V + V + V + ")V", (o, a) -> { Maths.orient(st(o), v(a[0]), v(a[1])); st(o).pos = v(a[2]); return null; });
		on("RotateVector(" + V + "F" + V + ")" + V, (o, a) -> vec(Maths.rotate(v(a[0]), f(a[1]), v(a[2]))));
		on("RotateVector(" + V + "F" + V + V + ")V", (o, a) -> { Maths.put(a[3], Maths.rotate(v(a[0]), f(a[1]), v(a[2]))); return null; });
		on("EnableRendering(Z)V", (o, a) -> { st(o).rendered = asZ(a[0]); return null; });
		on("SetFlags(I)V", (o, a) -> { st(o).flags = i(a[0]); return null; });
		on("SetFlag(I)V", (o, a) -> { st(o).flags |= i(a[0]); return null; });
		on("ClearFlag(I)V", (o, a) -> { st(o).flags &= ~i(a[0]); return null; });
		on("GetFlags()I", (o, a) -> st(o).flags);
		on("IsSetFlag(I)Z", (o, a) -> (st(o).flags & i(a[0])) == i(a[0]));
		on("IsClearFlag(I)Z", (o, a) -> (st(o).flags & i(a[0])) == 0);
		on("SetScale(" + V + ")V", (o, a) -> { st(o).scale = v(a[0]); return null; });
		on("GetScale()" + V, (o, a) -> vec(st(o).scale));
		on("VectorLocalToWorld(" + V + ")" + V, (o, a) -> vec(Maths.localToWorld(st(o), v(a[0]))));
		on("VectorWorldToLocal(" + V + ")" + V, (o, a) -> vec(Maths.worldToLocal(st(o), v(a[0]))));
		on("PointLocalToWorld(" + V + ")" + V, (o, a) -> {
			float[] p = v(a[0]), sc = st(o).scale;
			return vec(Maths.add(world(o), Maths.localToWorld(st(o), new float[] { p[0] * sc[0], p[1] * sc[1], p[2] * sc[2] })));
		});
		on("PointWorldToLocal(" + V + ")" + V, (o, a) -> {
			float[] p = Maths.worldToLocal(st(o), Maths.sub(v(a[0]), world(o))), sc = st(o).scale;
			return vec(new float[] { p[0] / (sc[0] == 0 ? 1 : sc[0]), p[1] / (sc[1] == 0 ? 1 : sc[1]), p[2] / (sc[2] == 0 ? 1 : sc[2]) });
		});
		on("GetDistanceTo(" + CO + ")F", (o, a) -> Maths.len(Maths.sub(world(o), world(a[0]))));
		on("GetDistance2To(" + CO + ")F", (o, a) -> { float[] d = Maths.sub(world(o), world(a[0])); return Maths.dot(d, d); });
		on("GetDistanceTo(" + V + ")F", (o, a) -> Maths.len(Maths.sub(world(o), v(a[0]))));
		on("GetDistance2To(" + V + ")F", (o, a) -> { float[] d = Maths.sub(world(o), v(a[0])); return Maths.dot(d, d); });
		// the map's terrain (host "terrain"; none by default): its extents, flat at height 0
		on("GetTerrainSize()" + V, (o, a) -> vec(World.terrain));
		// physics moves nothing here: every object's speed is nil
		on("GetSpeed()" + V, (o, a) -> vec(new float[3]));
		on("GetSpeed(" + V + ")V", (o, a) -> { Maths.put(a[0], new float[3]); return null; });
		// no GAIM library, so the path graph has no nodes: no node is the closest
		on("PathGraphEditor.FindClosestNode(FFF)I", (o, a) -> -1);
		// mesh elements: those the map gave the object (World.elements), else none
		on("GetElementID(" + S + ")I", (o, a) -> st(o).elements.indexOf(s(a[0])));
		on("GetElementName(I)" + S, (o, a) -> i(a[0]) >= 0 && i(a[0]) < st(o).elements.size() ? st(o).elements.get(i(a[0])) : null);
		on("GetElementsNumber()I", (o, a) -> st(o).elements.size());
		on("GetElementLocalPos(I)" + V, (o, a) -> vec(elementLocal(o, i(a[0]))));
		on("GetElementForwardVector(I)" + V, (o, a) -> vec(st(o).fwd));
		on("GetElementUpVector(I)" + V, (o, a) -> vec(st(o).up));
		on("GetElementRightVector(I)" + V, (o, a) -> vec(Maths.right(st(o))));
		// no mesh is loaded: an element has no materials
		on("GetMaterials(I)[" + S, (o, a) -> new String[0]);
		on("GetElementPos(I)" + V, (o, a) -> vec(elementWorld(o, i(a[0]))));
		on("GetElementPos(I" + V + ")Z", (o, a) -> { Maths.put(a[1], elementWorld(o, i(a[0]))); return true; });
		// nor a skeleton: a bone joint is at the object's position
		on("GetBoneJointPos(B)" + V, (o, a) -> vec(world(o)));
		// in the rest pose, along the object's up vector and facing its forward vector
		on("GetBoneDirVector(B)" + V, (o, a) -> vec(st(o).up));
		on("GetBonePerpVector(B)" + V, (o, a) -> vec(st(o).fwd));
		// no map is loaded: nothing stands between two objects
		on("CheckTrace(" + CO + V + V + ")Z", (o, a) -> true);
		on("CheckTraceAbsolute(" + CO + V + V + ")Z", (o, a) -> true);
		on("AttachChild(" + CO + ")V", (o, a) -> link(o, a[0]));
		on("AttachChildAndKeepWorldPos(" + CO + ")V", (o, a) -> linkKeep(o, a[0]));
		// on a mesh element: a child of the object (no element transforms)
		on("AttachChild", new String[] { "(" + CO + S + ")V", "(" + CO + "I)V" }, (o, a) -> link(o, a[0]));
		on("AttachChildAndKeepWorldPos", new String[] { "(" + CO + S + ")V", "(" + CO + "I)V" }, (o, a) -> linkKeep(o, a[0]));
		on("AttachAsChildTo(" + CO + ")V", (o, a) -> link(a[0], o));
		on("AttachAsChildToAndKeepWorldPos(" + CO + ")V", (o, a) -> linkKeep(a[0], o));
		on("DetachChild(" + CO + ")V", (o, a) -> link(null, a[0]));
		on("DetachFromParent()V", (o, a) -> link(null, o));
		on("DetachFromParentAndKeepWorldPos()V", (o, a) -> linkKeep(null, o));
		on("GetParent()" + CO, (o, a) -> st(o).parent);
		on("GetChildren()[" + CO, (o, a) -> {
			Object[] arr = (Object[]) java.lang.reflect.Array.newInstance(cls("ControlObject"), 0);
			return st(o).children.toArray(arr);
		});

		// traces: a ray against the bounding spheres of object positions
		on("TraceObjects(" + V + V + ")LCollision;", (o, a) -> hit(null, trace(o, a[0], a[1], null)));
		on("TraceObjectsExclude(" + V + V + CO + ")LCollision;", (o, a) -> hit(null, trace(o, a[0], a[1], a[2])));
		on("TraceObjectsWithFlags(" + V + V + "I)LCollision;", (o, a) -> hit(null, trace(o, a[0], a[1], null)));
		on("TraceObjectsWithFlagsExclude(" + V + V + CO + "I)LCollision;", (o, a) -> hit(null, trace(o, a[0], a[1], a[2])));
		on("TraceObjectsWithFaceFlags(LCollision;" + V + V + "II)Z", (o, a) -> hit(a[0], trace(o, a[1], a[2], null)) != null);
		on("TraceObjectsWithFaceFlags(LCollision;" + V + V + CO + "II)Z", (o, a) -> hit(a[0], trace(o, a[1], a[2], a[3])) != null);

		// noise: heard by the objects of the module within its range (OnHearNoise), with the
		// distance from the noise
		on("Actor.MakeNoise(FI)V", (o, a) -> noise(o, world(o), f(a[0]), i(a[1])));
		on("Actor.MakeNoiseOnPosition(" + V + "FI)V", (o, a) -> noise(o, v(a[0]), f(a[1]), i(a[2])));
		on("GameObject.MakeNoise(" + V + "FI)V", (o, a) -> noise(o, v(a[0]), f(a[1]), i(a[2])));

		// damage
		on("TakeDamage(FF" + GO + V + V + "I)V", (o, a) -> damage(o, a[0], a[1], a[2], a[3], a[4], -1, a[5]));
		on("TakeDamage(FF" + GO + V + V + "II)V", (o, a) -> damage(o, a[0], a[1], a[2], a[3], a[4], a[5], a[6]));

		// sprites
		on("Show()V", (o, a) -> { st(o).visible = true; return null; });
		on("Hide()V", (o, a) -> { st(o).visible = false; return null; });
		on("IsVisible()Z", (o, a) -> st(o).visible);
		on("IsActuallyVisible()Z", (o, a) -> World.shown(st(o)));
		on("CallOnFrameWhileHidden(Z)V", (o, a) -> { st(o).frameWhileHidden = asZ(a[0]); return null; });
		on("GetPos()" + V, (o, a) -> vec(World.spritePos(st(o))));
		on("SetPos(" + V + ")V", (o, a) -> { st(o).spritePos = v(a[0]); st(o).relPos = null; return null; });
		on("SetRelativePos(" + V + ")V", (o, a) -> { st(o).relPos = v(a[0]); return null; });
		on("GetSize()" + V, (o, a) -> vec(st(o).spriteSize));
		on("SetSize(" + V + ")V", (o, a) -> { st(o).spriteSize = v(a[0]); return null; });
		on("AddChild(LSprite;)V", (o, a) -> link(o, a[0]));
		on("MoveTop()V", (o, a) -> { st(o).z = ++World.nextZ; return null; });
		on("DisplayText(" + S + ")V", (o, a) -> { st(o).text = s(a[0]); return null; });
		on("GetTextExtent(" + S + ")" + V, (o, a) -> vec(new float[] { 8 * (s(a[0]) == null ? 0 : s(a[0]).length()), 16, 0 }));
		on("GetTextExtent()" + V, (o, a) -> vec(new float[] { 8 * (st(o).text == null ? 0 : st(o).text.length()), 16, 0 }));
		on("SetTextPos(FF)V", (o, a) -> { st(o).textPos = new float[] { f(a[0]), f(a[1]), 0 }; return null; });
		on("GetTextPos()" + V, (o, a) -> vec(st(o).textPos));
		on("SetRotation(F)V", (o, a) -> { st(o).rotation = f(a[0]); return null; });
		on("GetRotation()F", (o, a) -> st(o).rotation);
		// textures: the stand-in has no images; each AddTexture loads, as in the game's data, and gets a handle
		H texture = (o, a) -> ++World.nextTexture;
		on("AddTexture(" + S + ")I", texture);
		on("AddTexture(" + S + "ZZ)I", texture);
		on("AddTexture(" + S + "ZZI)I", texture);
		on("SetTexture(ILRect;)Z", (o, a) -> i(a[0]) > 0 && i(a[0]) <= World.nextTexture);
		on("SetFrameTexture(ILRect;II)Z", (o, a) -> i(a[0]) > 0 && i(a[0]) <= World.nextTexture);
		on("ProcessMouse(Z)V", (o, a) -> { st(o).mouse = asZ(a[0]); return null; });
		on("ProcessKb(Z)V", (o, a) -> { st(o).kb = asZ(a[0]); return null; });
		on("ProcessingMouse()Z", (o, a) -> st(o).mouse);
		on("ProcessingKb()Z", (o, a) -> st(o).kb);
		on("CaptureMouse()V", (o, a) -> { World.captured = st(o); return null; });
		on("ClearCaptureMouse()V", (o, a) -> { if (World.captured == st(o)) World.captured = null; return null; });
		on("CanProcessCapturedMouse()Z", (o, a) -> World.captured == st(o));
		on("GetScreenWidth()I", (o, a) -> WIDTH);
		on("GetScreenHeight()I", (o, a) -> HEIGHT);

		// save files: FileChunk is Java; NativeSGSave/Load keep the engine's side of the object:
		// its transform, whether it is active on its module and rendered, its pending call-methods
		// (by name, with the time left) and which of them are frozen
		on("NewFile(" + S + ")LFileChunk;", (o, a) -> callFileChunk("NewFile", a));
		on("NewChunk(ILFileChunk;)LFileChunk;", (o, a) -> callFileChunk("NewChunk", a));
		on("OpenFile(" + S + ")LFileChunk;", (o, a) -> callFileChunk("OpenFile", a));
		on("LoadChunk(LFileChunk;)LFileChunk;", (o, a) -> callFileChunk("LoadChunk", a));
		on("NativeSGSave(LFileChunk;)Z", (o, a) -> {
			Obj s = st(o);
			chunk(a[0], "SaveVector", vec(s.pos));
			chunk(a[0], "SaveVector", vec(s.fwd));
			chunk(a[0], "SaveVector", vec(s.up));
			put(a[0], "SaveBool", s.activeOnModule);
			put(a[0], "SaveBool", s.rendered);
			put(a[0], "SaveBool", s.frozenAll);
			double now = World.time(o);
			put(a[0], "SaveInt", s.calls.size());
			for (Obj.Call c : s.calls)
			{
				put(a[0], "SaveString", World.methodName(c.method));
				put(a[0], "SaveFloat", (float) (c.due - now));
				put(a[0], "SaveFloat", c.min);
				put(a[0], "SaveFloat", c.max);
			}
			put(a[0], "SaveInt", s.frozen.size());
			for (int id : s.frozen)
				put(a[0], "SaveString", World.methodName(id));
			return true;
		});
		on("NativeSGLoad(LFileChunk;)Z", (o, a) -> {
			Obj s = st(o);
			s.pos = v(chunk(a[0], "LoadVector", null));
			float[] fwd = v(chunk(a[0], "LoadVector", null)), up = v(chunk(a[0], "LoadVector", null));
			Maths.orient(s, fwd, up);
			s.activeOnModule = asZ(chunk(a[0], "LoadBool", null));
			s.rendered = asZ(chunk(a[0], "LoadBool", null));
			s.frozenAll = asZ(chunk(a[0], "LoadBool", null));
			s.calls.clear();
			s.frozen.clear();
			double now = World.time(o);
			for (int n = asI(chunk(a[0], "LoadInt", null)); n > 0; n--)
			{
				Obj.Call c = new Obj.Call();
				c.method = World.methodId(s(chunk(a[0], "LoadString", null)));
				c.due = now + asF(chunk(a[0], "LoadFloat", null));
				c.min = asF(chunk(a[0], "LoadFloat", null));
				c.max = asF(chunk(a[0], "LoadFloat", null));
				c.seq = ++World.nextSeq;
				s.calls.add(c);
			}
			for (int n = asI(chunk(a[0], "LoadInt", null)); n > 0; n--)
				s.frozen.add(World.methodId(s(chunk(a[0], "LoadString", null))));
			if (!s.calls.isEmpty())
				World.withCalls.add(s);
			return true;
		});
	}

	/** link, the child keeping its world position (its position is made local to the new parent). */
	static Object linkKeep(Object parent, Object child)
	{
		if (child == null)
			return null;
		float[] w = world(child);
		link(parent, child);
		st(child).pos = toLocal(child, w);
		return null;
	}

	static Object link(Object parent, Object child)
	{
		if (child == null)
			return null;
		Obj c = st(child);
		if (c.parent != null)
			st(c.parent).children.remove(child);
		c.parent = parent;
		if (parent != null && !st(parent).children.contains(child))
			st(parent).children.add(child);
		return null;
	}

	/** A noise of the given range at p, made by o (the noisy actor, if o is one). */
	static Object noise(Object o, float[] p, float range, int type)
	{
		Object home = World.homeOf(o), noisy = World.is(o, "Actor") ? o : null;
		Class<?>[] types = { cls("Actor"), float.class, int.class };
		for (Obj s : new ArrayList<>(World.objects))
		{
			if (s.deleted || s.o == o || s.module != home || !World.is(s.o, "ControlObject"))
				continue;
			float d = Maths.len(Maths.sub(world(s.o), p));
			if (d <= range)
				World.call(s.o, "OnHearNoise", types, noisy, d, type);
		}
		return null;
	}

	static Object hit(Object cont, Object[] t) throws Exception
	{
		if (t == null)
			return null;
		Object c = collision(cont, t[0], (Float) t[1], (float[]) t[2]);
		setIf(c, "ObstacleElement", t[3]);
		return c;
	}

	static Object damage(Object o, Object dmg, Object force, Object attacker, Object pos, Object dir, Object bone, Object type)
	{
		Class<?>[] types = { float.class, float.class, cls("GameObject"), cls("Vector"), cls("Vector"), int.class, int.class };
		World.call(o, "OnTakeDamage", types, f(dmg), f(force), attacker, pos, dir, i(bone), i(type));
		return null;
	}
}
