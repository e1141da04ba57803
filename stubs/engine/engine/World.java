// Stand-in for the game engine, which can't be had here: objects, modules, clocks, call-methods, input.
package engine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The engine's world: the object registry and everything that runs frame by frame. */
final class World
{
	static final Class<?>[] NONE = {};
	static final float DT = 1 / 30f;
	static final Object UNSET = new Object();

	static Map<Object, Obj> states;
	static List<Obj> objects;
	static Object game;
	static int nextId, nextView, nextTexture;
	static long nextSeq, nextZ;
	static double abs;
	static float globalSpeed;
	static boolean timersStopped, quit, breakInput;
	static Map<String, Integer> methodIds = new HashMap<>();
	static List<String> methodNames = new ArrayList<>(List.of(""));
	static Set<Obj> withCalls;
	static ArrayDeque<Object[]> frameEnd;
	static Set<Obj> inputs;
	static Set<Integer> keysDown;
	static int mouseX, mouseY, buttons;
	static Obj captured, hover;
	static List<Object[]> pendingSpawns;
	static Object level;
	static float[] terrain;
	static Map<Object, String> modulePaths;
	static Random random;
	static Set<String> missing = new HashSet<>();
	static Map<String, Method> methods = new HashMap<>();
	static Map<String, Float> movies;

	static
	{
		reset();
	}

	/** A fresh world: no objects, clocks at 0, the cursor in the middle of the screen. */
	static void reset()
	{
		states = new IdentityHashMap<>();
		objects = new ArrayList<>();
		game = null;
		nextId = nextView = nextTexture = 0;
		nextSeq = nextZ = 0;
		abs = 0;
		globalSpeed = 1;
		timersStopped = quit = breakInput = false;
		withCalls = new LinkedHashSet<>();
		frameEnd = new ArrayDeque<>();
		inputs = new LinkedHashSet<>();
		keysDown = new HashSet<>();
		mouseX = Engine.WIDTH / 2;
		mouseY = Engine.HEIGHT / 2;
		buttons = 0;
		captured = hover = null;
		pendingSpawns = new ArrayList<>();
		level = null;
		terrain = new float[3];
		modulePaths = new IdentityHashMap<>();
		random = new Random(0);
		movies = new HashMap<>();
	}

	// ------------------------------------------------------------------ objects

	static Obj st(Object o)
	{
		Obj s = states.get(o);
		if (s == null)
		{
			s = new Obj(o);
			s.z = ++nextZ;
			states.put(o, s);
		}
		return s;
	}

	static boolean is(Object o, String cls)
	{
		Class<?> k = Engine.clsOrNull(cls);
		return o != null && k != null && k.isInstance(o);
	}

	static int id(Object o)
	{
		Obj s = st(o);
		if (s.id == 0)
			s.id = ++nextId;
		return s.id;
	}

	static Obj reg(Object o, Object module, Object creator)
	{
		Obj s = st(o);
		id(o);
		s.module = module;
		s.creator = creator;
		if (!s.registered)
		{
			s.registered = true;
			objects.add(s);
		}
		return s;
	}

	static Object newInstance(Class<?> k)
	{
		try
		{
			Constructor<?> c = k.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		}
		catch (InvocationTargetException e)
		{
			Engine.fail("constructor of " + k.getName(), e.getCause());
		}
		catch (Throwable t)
		{
			Engine.fail("constructor of " + k.getName(), t);
		}
		return null;
	}

	/** The module that owns what o creates: o itself for a module. */
	static Object homeOf(Object o)
	{
		if (o == null)
			return null;
		return is(o, "Module") ? o : st(o).module;
	}

	/** CreateObject / CreateObjectNoInit. */
	static Object create(Object creator, String name, boolean init)
	{
		Class<?> k = Engine.clsOrNull(name);
		if (k == null || !Engine.cls("GameObject").isAssignableFrom(k))
		{
			Engine.out("[engine] CreateObject: no object class <" + name + ">\n");
			return null;
		}
		Object o = newInstance(k);
		if (o == null)
			return null;
		reg(o, is(o, "Module") ? o : homeOf(creator), creator);
		if (init)
			init(o);
		return o;
	}

	/** InitObject: OnCreate(creator), OnCreate(), OnPostCreate(), once. */
	static void init(Object o)
	{
		Obj s = st(o);
		if (s.created)
			return;
		s.created = true;
		call(o, "OnCreate", new Class<?>[] { Engine.cls("GameObject") }, s.creator);
		call(o, "OnCreate", NONE);
		call(o, "OnPostCreate", NONE);
	}

	/**
	 * LoadModule: null without the map file; else the module class named like the map file if
	 * there is one, else ChromeModuleSingle.
	 * OnCreate(creator), then the objects the host placed (as a map would), module OnCreate(), their
	 * OnPostCreate(), and the module's OnPostCreate() last.
	 */
	static Object loadModule(Object creator, String map)
	{
		if (Engine.file(map) == null)
		{
			Engine.out("[engine] LoadModule: no map file <" + map + ">\n");
			return null;
		}
		String base = map.replace('\\', '/');
		base = base.substring(base.lastIndexOf('/') + 1);
		if (base.indexOf('.') >= 0)
			base = base.substring(0, base.indexOf('.'));
		Class<?> k = Engine.clsOrNull(base);
		if (k == null || !Engine.cls("Module").isAssignableFrom(k))
			k = Engine.clsOrNull("ChromeModuleSingle");
		if (k == null)
			return null;
		Object m = newInstance(k);
		if (m == null)
			return null;
		Obj s = reg(m, m, creator);
		s.created = true;
		String dir = map.replace('\\', '/');
		modulePaths.put(m, dir.substring(0, dir.lastIndexOf('/') + 1));
		level = m;
		call(m, "OnCreate", new Class<?>[] { Engine.cls("GameObject") }, creator);
		List<Object> placed = new ArrayList<>();
		for (Object[] spec : pendingSpawns)
		{
			Object o = place(m, spec);
			if (o != null)
				placed.add(o);
		}
		pendingSpawns.clear();
		call(m, "OnCreate", NONE);
		for (Object o : placed)
			call(o, "OnPostCreate", NONE);
		call(m, "OnPostCreate", NONE);
		return m;
	}

	/** Host "spawn": into the level that exists now, else into the next one loaded. */
	static void spawn(Object[] spec)
	{
		if (level != null && !st(level).deleted)
		{
			Object o = place(level, spec);
			if (o != null)
				call(o, "OnPostCreate", NONE);
		}
		else
			pendingSpawns.add(spec);
	}

	/** A map object: created in the module, fields set, placed, active, OnCreate run. */
	@SuppressWarnings("unchecked")
	static Object place(Object module, Object[] spec)
	{
		String name = (String) spec[0];
		Class<?> k = Engine.clsOrNull(name);
		if (k == null || !Engine.cls("GameObject").isAssignableFrom(k))
		{
			Engine.out("[engine] spawn: no object class <" + name + ">\n");
			return null;
		}
		Object o = newInstance(k);
		if (o == null)
			return null;
		Obj s = reg(o, module, module);
		s.fromMap = true;
		s.activeOnModule = true;
		s.created = true;
		s.pos = (float[]) spec[1];
		for (Map.Entry<String, String> e : ((Map<String, String>) spec[2]).entrySet())
		{
			if (e.getKey().equals("name"))
				s.name = e.getValue();
			else if (e.getKey().equals("elements"))
				elements(s, e.getValue());
			else if (e.getKey().equals("dir"))
			{
				// the map's orientation of the object: its forward vector x:y:z, upright
				String[] d = e.getValue().split(":");
				Maths.orient(s, new float[] { Float.parseFloat(d[0]), Float.parseFloat(d[1]), Float.parseFloat(d[2]) }, new float[] { 0, 1, 0 });
			}
			else if (e.getKey().equals("parent"))
				Engine.linkKeep(byName(e.getValue()), o); // the map's hierarchy: a child of a placed object, where it was put
			else
				setField(o, e.getKey(), e.getValue());
		}
		call(o, "OnCreate", new Class<?>[] { Engine.cls("GameObject") }, module);
		call(o, "OnCreate", NONE);
		return o;
	}

	/** The mesh elements of a placed object: "Name" or "Name:x:y:z" (local position), comma-separated. */
	static void elements(Obj s, String list)
	{
		for (String e : list.split(","))
		{
			String[] w = e.split(":");
			s.elements.add(w[0]);
			s.elementPos.add(w.length == 4 ? new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]) } : new float[3]);
		}
	}

	static void setField(Object o, String name, String value)
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
		{
			Field f;
			try
			{
				f = c.getDeclaredField(name);
			}
			catch (NoSuchFieldException e)
			{
				continue;
			}
			try
			{
				f.setAccessible(true);
				Object v = value(f.getType(), value);
				if (v == UNSET)
				{
					Engine.out("[engine] spawn: cannot set field " + name + " of type " + f.getType().getName() + "\n");
					return;
				}
				f.set(o, v);
			}
			catch (Exception e)
			{
				Engine.fail("spawn field " + name, e);
			}
			return;
		}
		Engine.out("[engine] spawn: no field " + name + " in " + o.getClass().getName() + "\n");
	}

	/** A word as a value of type t (a field's of a spawn line, an argument of a console line); UNSET for a type it can't give. */
	static Object value(Class<?> t, String value) throws Exception
	{
		Object v;
		if (t == int.class || t == Integer.class)
			v = Integer.valueOf(value);
		else if (t == float.class || t == Float.class)
			v = Float.valueOf(value);
		else if (t == double.class || t == Double.class)
			v = Double.valueOf(value);
		else if (t == long.class || t == Long.class)
			v = Long.valueOf(value);
		else if (t == short.class || t == Short.class)
			v = Short.valueOf(value);
		else if (t == byte.class || t == Byte.class)
			v = Byte.valueOf(value);
		else if (t == boolean.class || t == Boolean.class)
			v = value.equals("1") || value.equalsIgnoreCase("true");
		else if (t == char.class || t == Character.class)
			v = value.isEmpty() ? (char) 0 : value.charAt(0);
		else if (t == String.class)
			v = value;
		else if (Engine.cls("Enum").isAssignableFrom(t))
		{
			// an editor enumeration (GameObject.RegisterFields): its value
			Constructor<?> k = t.getDeclaredConstructor(int.class);
			k.setAccessible(true);
			v = k.newInstance(Integer.valueOf(value));
		}
		else if (t.isArray() && !t.getComponentType().isPrimitive())
		{
			// a list of objects by name, a,b,c (none found: null)
			List<Object> list = new ArrayList<>();
			for (String n : value.split(","))
			{
				Object r = byName(n);
				if (t.getComponentType().isInstance(r))
					list.add(r);
			}
			v = list.isEmpty() ? null : list.toArray((Object[]) java.lang.reflect.Array.newInstance(t.getComponentType(), list.size()));
		}
		else if (t.isAssignableFrom(Engine.cls("GameObject")) || Engine.cls("GameObject").isAssignableFrom(t) || t.isInterface())
		{
			// an object reference by name
			Object r = byName(value);
			v = t.isInstance(r) ? r : null;
		}
		else
			v = UNSET;
		return v;
	}

	static Object byName(String name)
	{
		for (Obj s : objects)
			if (!s.deleted && name.equals(s.name))
				return s.o;
		return null;
	}

	/**
	 * Host "console", as the engine's console: calls the method of that name (any access, static
	 * or not) with as many parameters as there are words, each word converted as by value(), on
	 * the object: level the active level module, player the player, else the first object of that
	 * name ("" the unnamed Cheat, GAIMDebug ...) that has such a method. Logs the call and what it
	 * returned, or that there is no such object or method.
	 */
	static void console(String target, String name, String[] words)
	{
		Object[] found = query("GameObject", s -> target.equals("level") ? s.o == level : target.equals("player") ? is(s.o, "Player") : target.equals(s.name));
		for (Object o : found)
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
				for (Method m : c.getDeclaredMethods())
				{
					if (!m.getName().equals(name) || m.getParameterCount() != words.length)
						continue;
					Object[] args = new Object[words.length];
					try
					{
						for (int i = 0; i < args.length; i++)
							if ((args[i] = value(m.getParameterTypes()[i], words[i])) == UNSET)
								throw new IllegalArgumentException();
					}
					catch (Exception e)
					{
						continue; // another overload
					}
					String call = c.getName() + "." + name + "(" + String.join(", ", words) + ")";
					try
					{
						m.setAccessible(true);
						Object r = m.invoke(o, args);
						Engine.out("[engine] console: " + call + (m.getReturnType() == void.class ? "" : " returned " + r) + "\n");
					}
					catch (Throwable t)
					{
						Engine.fail(call, t instanceof InvocationTargetException ? t.getCause() : t);
					}
					return;
				}
		Engine.out("[engine] console: " + (found.length == 0 ? "no object <" + target + ">" : "no method " + name + " with " + words.length + " arguments in <" + target + ">") + "\n");
	}

	/** delete(): OnDestroy, a module's objects after it, then the object is gone. */
	static void delete(Object o)
	{
		Obj s = st(o);
		if (s.deleted)
			return;
		s.deleted = true;
		call(o, "OnDestroy", NONE);
		if (is(o, "Module"))
		{
			for (Obj c : new ArrayList<>(objects))
				if (c.module == o && c.o != o)
					delete(c.o);
			s.active = false;
			s.views.clear();
			s.liveCameras.clear();
			if (level == o)
				level = null;
		}
		s.calls.clear();
		s.keys = s.keysExclusive = s.mouseButtons = s.mouseAxis = 0;
		if (captured == s)
			captured = null;
		if (hover == s)
			hover = null;
		objects.remove(s);
		s.registered = false;
		if (s.parent != null)
			st(s.parent).children.remove(o);
		for (Object c : s.children)
			st(c).parent = null;
		s.children.clear();
		try
		{
			Field f = Engine.cls("GameObject").getDeclaredField("bDeletedInEngine");
			f.setAccessible(true);
			f.setBoolean(o, true);
		}
		catch (Exception e)
		{
			// a game object without the flag
		}
	}

	static Object[] query(String elem, java.util.function.Predicate<Obj> p)
	{
		List<Object> list = new ArrayList<>();
		for (Obj s : objects)
			if (!s.deleted && p.test(s))
				list.add(s.o);
		Object[] a = (Object[]) java.lang.reflect.Array.newInstance(Engine.cls(elem), list.size());
		return list.toArray(a);
	}

	// ------------------------------------------------------------------ handlers

	static Field currentState;

	static Field currentStateField() throws Exception
	{
		if (currentState == null)
		{
			Field f = Engine.cls("GameObject").getDeclaredField("CurrentState");
			f.setAccessible(true);
			currentState = f;
		}
		return currentState;
	}

	static Object currentState(Object o)
	{
		try
		{
			return Engine.cls("GameObject").isInstance(o) ? currentStateField().get(o) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The method declared in c or a superclass (not stop or above) with exactly these parameters. */
	static Method find(Class<?> c, Class<?> stop, String name, Class<?>[] types)
	{
		String key = c.getName() + "|" + (stop == null ? "" : stop.getName()) + "|" + name + Arrays.toString(types);
		if (methods.containsKey(key))
			return methods.get(key);
		Method found = null;
		for (Class<?> k = c; k != null && k != stop && k != Object.class; k = k.getSuperclass())
		{
			try
			{
				found = k.getDeclaredMethod(name, types);
				found.setAccessible(true);
				break;
			}
			catch (NoSuchMethodException e)
			{
				// up the chain
			}
		}
		methods.put(key, found);
		return found;
	}

	/**
	 * Calls handler name on o: the current state's class chain below State first, then the
	 * object's. A Throwable from the handler is logged, as at the engine's JNI boundary. Returns
	 * whether a handler was found.
	 */
	static boolean call(Object o, String name, Class<?>[] types, Object... args)
	{
		if (o == null)
			return false;
		Obj s = states.get(o);
		if (s != null && s.ignored.contains(name))
			return false;
		Object state = currentState(o);
		if (state != null)
		{
			Method m = find(state.getClass(), Engine.clsOrNull("State"), name, types);
			if (m != null)
				return invoke(m, state, args);
		}
		Method m = find(o.getClass(), null, name, types);
		if (m == null)
			return false;
		return invoke(m, o, args);
	}

	static boolean invoke(Method m, Object target, Object[] args)
	{
		try
		{
			m.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			Engine.fail(m.getDeclaringClass().getName() + "." + m.getName(), e.getCause());
		}
		catch (Throwable t)
		{
			Engine.fail(m.getDeclaringClass().getName() + "." + m.getName(), t);
		}
		return true;
	}

	/** SetStateNew: the inner class name of the nearest class, built with this object, then OnEnter(). */
	static void setState(Object o, String name)
	{
		Class<?> base = Engine.cls("State");
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			Class<?> inner = Engine.clsOrNull(c.getName() + "$" + name);
			if (inner == null || !base.isAssignableFrom(inner))
				continue;
			Object state;
			try
			{
				Constructor<?> k;
				try
				{
					k = inner.getDeclaredConstructor(c);
					k.setAccessible(true);
					state = k.newInstance(o);
				}
				catch (NoSuchMethodException e)
				{
					k = inner.getDeclaredConstructor();
					k.setAccessible(true);
					state = k.newInstance();
				}
				currentStateField().set(o, state);
			}
			catch (InvocationTargetException e)
			{
				Engine.fail("state " + inner.getName(), e.getCause());
				return;
			}
			catch (Exception e)
			{
				Engine.fail("state " + inner.getName(), e);
				return;
			}
			Method enter = find(inner, null, "OnEnter", NONE);
			if (enter != null)
				invoke(enter, state, new Object[0]);
			return;
		}
		Engine.out("No such state <" + name + "> in class tree <" + o.getClass().getName() + ">\n");
	}

	// ------------------------------------------------------------------ modules and views

	static void activate(Object m, boolean on)
	{
		Obj s = st(m);
		if (s.active == on || s.deleted)
			return;
		s.active = on;
		call(m, on ? "OnActivate" : "OnDeactivate", NONE);
		cameras(m);
	}

	/** OnActivate/OnDeactivate on cameras that become/stop being the camera of an active view. */
	static void cameras(Object m)
	{
		Obj s = st(m);
		Set<Object> now = new LinkedHashSet<>();
		if (s.active && !s.deleted)
		{
			for (Object[] v : s.views.values())
				if (v[0] != null && (Boolean) v[1])
					now.add(v[0]);
			if (s.activeCamera != null)
				now.add(s.activeCamera);
		}
		Set<Object> before = s.liveCameras;
		s.liveCameras = now;
		for (Object c : before)
			if (!now.contains(c))
				call(c, "OnDeactivate", NONE);
		for (Object c : now)
			if (!before.contains(c))
				call(c, "OnActivate", NONE);
	}

	// ------------------------------------------------------------------ films

	/** PlayMovie: a film of the map (of no length if the map has none) starts on module m's views. */
	static boolean playMovie(Object m, String name, boolean restoreViews)
	{
		if (m == null)
			return false;
		Obj s = st(m);
		endMovie(m);
		s.movie = name;
		s.movieEnd = abs + movies.getOrDefault(name, 0f);
		s.movieRestoresViews = restoreViews;
		call(m, "OnStartMovie", NONE);
		call(m, "OnLevelViewsActivated", new Class<?>[] { boolean.class }, false);
		return true;
	}

	/** The film on module m ends (played out or stopped): the level's views come back, then OnEndMovie. */
	static void endMovie(Object m)
	{
		if (m == null || st(m).movie == null)
			return;
		Obj s = st(m);
		s.movie = null;
		if (s.movieRestoresViews)
			call(m, "OnLevelViewsActivated", new Class<?>[] { boolean.class }, true);
		call(m, "OnEndMovie", NONE);
	}

	// ------------------------------------------------------------------ clocks and call-methods

	/** The object's clock: its module's, or the absolute one without a module. */
	static double time(Object o)
	{
		Object m = homeOf(o);
		return m == null ? abs : st(m).time;
	}

	static int methodId(String name)
	{
		Integer id = methodIds.get(name);
		if (id == null)
		{
			id = methodNames.size();
			methodNames.add(name);
			methodIds.put(name, id);
		}
		return id;
	}

	static String methodName(int id)
	{
		return id > 0 && id < methodNames.size() ? methodNames.get(id) : null;
	}

	/** Schedules method id on o after delay; with max > 0 it repeats every min..max seconds. */
	static void schedule(Object o, int id, float delay, float min, float max)
	{
		if (methodName(id) == null)
			return;
		Obj s = st(o);
		Obj.Call c = new Obj.Call();
		c.method = id;
		c.due = time(o) + delay;
		c.min = min;
		c.max = max;
		c.seq = ++nextSeq;
		// a repeating call is one per method: setting it again replaces it
		if (max > 0)
			s.calls.removeIf(p -> p.method == id && p.max > 0);
		s.calls.add(c);
		withCalls.add(s);
	}

	static float between(float min, float max)
	{
		return max > min ? min + random.nextFloat() * (max - min) : min;
	}

	/**
	 * Fires the due call-methods in due-time order, including those that fall due meanwhile. A
	 * call set during this pass runs from the next frame on (a method that sets itself again with
	 * no delay runs once a frame, not endlessly).
	 */
	static void runCalls()
	{
		long pass = nextSeq;
		for (int guard = 0; guard < 100000; guard++)
		{
			Obj best = null;
			Obj.Call bestCall = null;
			double bestDue = 0;
			for (Obj s : withCalls)
			{
				if (s.deleted || s.frozenAll)
					continue;
				double now = time(s.o);
				for (Obj.Call c : s.calls)
				{
					double due = c.due;
					if (due > now + 1e-9 || c.seq > pass || s.frozen.contains(c.method))
						continue;
					if (bestCall == null || due < bestDue || (due == bestDue && c.seq < bestCall.seq))
					{
						best = s;
						bestCall = c;
						bestDue = due;
					}
				}
			}
			if (bestCall == null)
				break;
			if (bestCall.max > 0)
			{
				float period = between(bestCall.min, bestCall.max);
				double next = bestDue + period;
				if (period < 1e-3f) // "every 0 seconds": once a frame
					next = time(best.o) + DT / 2;
				bestCall.due = next;
			}
			else
			{
				best.calls.remove(bestCall);
			}
			callMethod(best.o, bestCall.method);
		}
		withCalls.removeIf(s -> s.calls.isEmpty() || s.deleted);
	}

	static void callMethod(Object o, int id)
	{
		String name = methodName(id);
		if (name != null && !call(o, name, NONE) && missing.add(o.getClass().getName() + "." + name))
			Engine.out("[engine] call-method <" + name + "> not found in " + o.getClass().getName() + "\n");
	}

	static void disable(Object o, int id)
	{
		Obj s = st(o);
		s.calls.removeIf(c -> c.method == id);
	}

	static void disableAll(Obj s)
	{
		s.calls.clear();
	}

	// ------------------------------------------------------------------ input

	/** Receivers are the Game, objects with no module and objects whose module is active. */
	static boolean receives(Obj s)
	{
		if (s.deleted)
			return false;
		Object m = homeOf(s.o);
		return m == null || st(m).active;
	}

	static List<Obj> receivers(java.util.function.ToLongFunction<Obj> order)
	{
		List<Obj> list = new ArrayList<>();
		for (Obj s : inputs)
			if (order.applyAsLong(s) > 0 && receives(s))
				list.add(s);
		list.sort((a, b) -> Long.compare(order.applyAsLong(a), order.applyAsLong(b)));
		return list;
	}

	static void key(int code, boolean down)
	{
		if (down)
			keysDown.add(code);
		else
			keysDown.remove(code);
		List<Obj> list = receivers(s -> s.keysExclusive);
		if (list.isEmpty())
			list = receivers(s -> s.keys);
		else
			list = List.of(list.get(list.size() - 1));
		breakInput = false;
		char ascii = Engine.ascii(code);
		// the user interface's keyboard sprites first (a key edit binds the key on its release
		// before its key request ends the edit), then the key requests
		for (Obj s : sprites())
			if (s.kb)
				call(s.o, down ? "OnKeyPressed" : "OnKeyReleased", new Class<?>[] { int.class, char.class }, code, ascii);
		for (Obj s : list)
		{
			if (!receives(s) || (s.keys == 0 && s.keysExclusive == 0))
				continue;
			call(s.o, "OnInputKey", new Class<?>[] { int.class, boolean.class, char.class }, code, down, ascii);
			if (breakInput)
				break;
		}
	}

	static void mouseButton(int button, boolean down)
	{
		if (down)
		{
			buttons |= 1 << button;
			keysDown.add(61440 + button);
		}
		else
		{
			buttons &= ~(1 << button);
			keysDown.remove(61440 + button);
		}
		breakInput = false;
		for (Obj s : receivers(s -> s.mouseButtons))
		{
			if (!receives(s) || s.mouseButtons == 0)
				continue;
			// the button as its key code, 61440 + n (as key bindings and the handlers compare it)
			call(s.o, "OnInputMouseButton", new Class<?>[] { int.class, int.class }, 61440 + button, down ? 1 : 0);
			if (breakInput)
				break;
		}
		if (button > 1)
			return;
		String name = (button == 0 ? "OnLB" : "OnRB") + (down ? "Down" : "Up");
		Obj hit = hit();
		Class<?>[] ff = { float.class, float.class };
		if (captured != null && !under(captured))
			call(captured.o, name + "Out", ff, (float) mouseX, (float) mouseY);
		else if (hit != null)
			call(hit.o, name, ff, (float) mouseX, (float) mouseY);
	}

	static void axis(int axis, int delta)
	{
		for (Obj s : receivers(s -> s.mouseAxis))
			call(s.o, "OnInputMouseAxis", new Class<?>[] { int.class, int.class }, axis, delta);
		if (axis == 0)
			mouseX = Math.max(0, Math.min(Engine.WIDTH - 1, mouseX + delta));
		else if (axis == 1)
			mouseY = Math.max(0, Math.min(Engine.HEIGHT - 1, mouseY + delta));
		if (axis < 2)
			mouseMoved();
	}

	static void moveTo(int x, int y)
	{
		int dx = x - mouseX, dy = y - mouseY;
		if (dx != 0)
			axis(0, dx);
		if (dy != 0)
			axis(1, dy);
	}

	static void mouseMoved()
	{
		Class<?>[] ff = { float.class, float.class };
		Class<?>[] ffi = { float.class, float.class, int.class };
		float x = mouseX, y = mouseY;
		Obj hit = hit();
		if (hit != hover)
		{
			if (hover != null)
				call(hover.o, "OnMouseLeave", ff, x, y);
			hover = hit;
			if (hit != null)
				call(hit.o, "OnMouseEnter", ff, x, y);
		}
		if (hit != null)
			call(hit.o, "OnMouseMove", ffi, x, y, buttons);
		if (captured != null && !under(captured))
			call(captured.o, "OnMouseMoveOut", ffi, x, y, buttons);
	}

	/** Whether the cursor is in the rectangle of s (a sprite that captured the mouse gets "Out" events outside it). */
	static boolean under(Obj s)
	{
		float[] r = rect(s);
		return mouseX >= r[0] && mouseY >= r[1] && mouseX <= r[2] && mouseY <= r[3];
	}

	/** Sprites that are shown and may take input now. */
	static List<Obj> sprites()
	{
		List<Obj> list = new ArrayList<>();
		for (Obj s : new ArrayList<>(states.values()))
			if (is(s.o, "Sprite") && receives(s) && shown(s))
				list.add(s);
		return list;
	}

	static boolean shown(Obj s)
	{
		for (int i = 0; s != null && i < 64; i++)
		{
			if (!s.visible || s.deleted)
				return false;
			s = s.parent == null ? null : st(s.parent);
		}
		return true;
	}

	/**
	 * The shown sprite under the cursor that processes the mouse: the topmost (see above) of those
	 * whose rectangle holds no other such sprite (a window does not hide the buttons on it).
	 */
	static Obj hit()
	{
		List<Obj> under = new ArrayList<>();
		for (Obj s : sprites())
		{
			float[] r = rect(s);
			if (s.mouse && mouseX >= r[0] && mouseY >= r[1] && mouseX <= r[2] && mouseY <= r[3])
				under.add(s);
		}
		Obj best = null;
		for (Obj s : under)
		{
			float[] r = rect(s);
			boolean holds = false;
			for (Obj t : under)
			{
				float[] q = rect(t);
				if (t != s && !Arrays.equals(r, q) && r[0] <= q[0] && r[1] <= q[1] && r[2] >= q[2] && r[3] >= q[3])
					holds = true;
			}
			if (!holds && (best == null || above(s, best)))
				best = s;
		}
		return best;
	}

	/**
	 * Whether a is drawn above b: sprites stack with their children (MoveTop raises a window with
	 * all that is on it), so the order is that of the z values from the roots down, a child above
	 * its parent.
	 */
	static boolean above(Obj a, Obj b)
	{
		List<Long> za = zPath(a), zb = zPath(b);
		for (int i = 0; i < za.size() && i < zb.size(); i++)
			if (!za.get(i).equals(zb.get(i)))
				return za.get(i) > zb.get(i);
		return za.size() > zb.size();
	}

	static List<Long> zPath(Obj s)
	{
		List<Long> path = new ArrayList<>();
		for (int i = 0; s != null && i < 64; i++)
		{
			path.add(0, s.z);
			s = s.parent == null ? null : st(s.parent);
		}
		return path;
	}

	/** x0, y0, x1, y1 of a sprite on the screen. */
	static float[] rect(Obj s)
	{
		float[] p = spritePos(s);
		return new float[] { p[0], p[1], p[0] + s.spriteSize[0], p[1] + s.spriteSize[1] };
	}

	static float[] spritePos(Obj s)
	{
		if (s.relPos != null && s.parent != null)
			return Maths.add(spritePos(st(s.parent)), s.relPos);
		return Maths.copy(s.spritePos);
	}

	// ------------------------------------------------------------------ the frame

	/** One frame of the host; the events are the input read for this frame. */
	static void frame(List<Runnable> events)
	{
		abs += DT;
		for (Obj s : new ArrayList<>(objects))
			if (s.timerOn && !timersStopped && is(s.o, "Module"))
				s.time += DT * s.speedUp * globalSpeed;
		for (Obj s : new ArrayList<>(objects))
			if (s.movie != null && !s.deleted && abs >= s.movieEnd - 1e-9)
				endMovie(s.o);
		for (Runnable e : events)
		{
			try
			{
				e.run();
			}
			catch (Throwable t)
			{
				Engine.fail("input", t);
			}
		}
		// OnFrame comes before the due call-methods: a call-method set with delay 0 during a frame
		// finds what the next OnFrame set up (ChromeMenuModule.ShutdownGameAndShowMenu: the new
		// menu window is made by MenuState.OnFrame before ShutdownGame runs)
		List<Obj> set = updated();
		if (game != null)
			call(game, "OnFrame", NONE);
		for (Obj s : set)
			if (!s.deleted)
				call(s.o, "OnFrame", NONE);
		runCalls();
		for (Obj s : set)
			if (!s.deleted)
				call(s.o, "OnPostUpdate", NONE);
		while (!frameEnd.isEmpty())
		{
			Object[] e = frameEnd.poll();
			if (!st(e[0]).deleted)
				callMethod(e[0], (Integer) e[1]);
		}
	}

	/**
	 * Active modules, then objects in them (or in none) that are ActivateOnModule'd or shown sprites,
	 * then the cameras of the active modules' live views (a view camera is updated while it shows).
	 */
	static List<Obj> updated()
	{
		List<Obj> mods = new ArrayList<>(), objs = new ArrayList<>();
		for (Obj s : objects)
		{
			if (s.deleted || s.o == game)
				continue;
			if (is(s.o, "Module"))
			{
				if (s.active)
					mods.add(s);
				continue;
			}
			Object m = s.module;
			if (m != null && !st(m).active)
				continue;
			if (s.activeOnModule || (is(s.o, "Sprite") && (s.frameWhileHidden || shown(s))))
				objs.add(s);
		}
		List<Obj> cams = new ArrayList<>();
		for (Obj m : mods)
			for (Object c : m.liveCameras)
			{
				Obj cs = st(c);
				if (!cs.deleted && !objs.contains(cs) && !cams.contains(cs))
					cams.add(cs);
			}
		mods.addAll(objs);
		mods.addAll(cams);
		return mods;
	}
}
