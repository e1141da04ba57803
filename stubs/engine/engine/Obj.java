// Stand-in for the game engine, which can't be had here: what the engine keeps for each object.
package engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The engine's side of one game object, made on first use. */
final class Obj
{
	final Object o;
	int id;
	String name = "";
	Object module;
	Object creator;
	boolean registered, deleted, created, fromMap, activeOnModule;
	Set<String> ignored = new HashSet<>();

	// module
	boolean active, timerOn;
	float time, speedUp = 1;
	Map<Integer, Object[]> views = new LinkedHashMap<>(); // id -> { camera, Boolean active }
	Object activeCamera;
	Set<Object> liveCameras = new HashSet<>();

	// transform (ControlObject, Camera)
	float[] pos = { 0, 0, 0 }, fwd = { 0, 0, 1 }, up = { 0, 1, 0 }, scale = { 1, 1, 1 };
	Object parent;
	List<Object> children = new ArrayList<>();

	// sprite
	float[] spritePos = { 0, 0, 0 }, spriteSize = { 0, 0, 0 }, relPos, textPos = { 0, 0, 0 };
	float rotation;
	boolean visible = true, frameWhileHidden, mouse, kb;
	long z;
	String text;

	// input: registration order, 0 = not registered
	long keys, keysExclusive, mouseButtons, mouseAxis;

	// call-methods: method id -> call
	Map<Integer, Call> calls = new LinkedHashMap<>();
	boolean frozenAll;
	Set<Integer> frozen = new HashSet<>();

	Obj(Object o)
	{
		this.o = o;
	}

	/** One scheduled call-method. */
	static final class Call
	{
		int method;
		double due;
		float min, max; // max > 0: repeats every min..max
		long seq;
	}
}
