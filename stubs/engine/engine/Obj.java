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
	String movie; // the film playing on the module's views
	double movieEnd;
	boolean movieRestoresViews;

	// transform (ControlObject, Camera)
	float[] pos = { 0, 0, 0 }, fwd = { 0, 0, 1 }, up = { 0, 1, 0 }, scale = { 1, 1, 1 };
	Object parent;
	List<Object> children = new ArrayList<>();
	// ControlObject flags; 8: hit by object traces (an object is, until the game clears it)
	int flags = 8;
	boolean rendered = true;

	// mesh elements (the map's "elements=" of a placed object): names and local positions
	List<String> elements = new ArrayList<>();
	List<float[]> elementPos = new ArrayList<>();

	// sprite
	float[] spritePos = { 0, 0, 0 }, spriteSize = { 0, 0, 0 }, relPos, textPos = { 0, 0, 0 };
	float rotation;
	boolean visible = true, frameWhileHidden, mouse, kb;
	long z;
	String text;

	// input: registration order, 0 = not registered
	long keys, keysExclusive, mouseButtons, mouseAxis;

	// call-methods: pending calls in the order they were set; one method may be pending more
	// than once (the game disables a method before it sets it again when it wants one call)
	List<Call> calls = new ArrayList<>();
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
