// Stand-in for the game engine, which can't be had here: vectors, transforms and the ray test.
package engine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** The game's Vector through reflection, and the few lines of maths the natives need. */
final class Maths
{
	static Constructor<?> vecCtor;
	static Field fx, fy, fz;

	static void load() throws Exception
	{
		if (vecCtor != null)
			return;
		Class<?> v = Engine.cls("Vector");
		Constructor<?> c = v.getDeclaredConstructor(float.class, float.class, float.class);
		c.setAccessible(true);
		fx = Scr.field(v, "fX");
		fy = Scr.field(v, "fY");
		fz = Scr.field(v, "fZ");
		vecCtor = c;
	}

	/** A new game Vector. */
	static Object vec(float[] a)
	{
		try
		{
			load();
			return vecCtor.newInstance(a[0], a[1], a[2]);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The three floats of a game Vector, or null. */
	static float[] get(Object v)
	{
		if (v == null)
			return null;
		try
		{
			load();
			return new float[] { fx.getFloat(v), fy.getFloat(v), fz.getFloat(v) };
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Writes a into the game Vector v (an out-parameter). */
	static void put(Object v, float[] a)
	{
		if (v == null)
			return;
		try
		{
			load();
			fx.setFloat(v, a[0]);
			fy.setFloat(v, a[1]);
			fz.setFloat(v, a[2]);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	static float[] copy(float[] a)
	{
		return new float[] { a[0], a[1], a[2] };
	}

	static float[] add(float[] a, float[] b)
	{
		return new float[] { a[0] + b[0], a[1] + b[1], a[2] + b[2] };
	}

	static float[] sub(float[] a, float[] b)
	{
		return new float[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] };
	}

	static float[] mul(float[] a, float f)
	{
		return new float[] { a[0] * f, a[1] * f, a[2] * f };
	}

	static float dot(float[] a, float[] b)
	{
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	static float[] cross(float[] a, float[] b)
	{
		return new float[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	static float len(float[] a)
	{
		return (float) Math.sqrt(dot(a, a));
	}

	static float[] norm(float[] a)
	{
		float l = len(a);
		return l > 1e-9f ? mul(a, 1 / l) : copy(a);
	}

	/** Right vector of a left-handed basis: forward (0,0,1) and up (0,1,0) give right (1,0,0). */
	static float[] right(Obj s)
	{
		return norm(cross(s.up, s.fwd));
	}

	/** Sets forward and makes up perpendicular to it, starting from the wanted up. */
	static void orient(Obj s, float[] fwd, float[] up)
	{
		float[] f = norm(fwd);
		if (len(f) < 1e-9f)
			return;
		float[] u = up == null ? s.up : up;
		float[] r = cross(u, f);
		if (len(r) < 1e-6f)
			r = cross(Math.abs(f[1]) < 0.9f ? new float[] { 0, 1, 0 } : new float[] { 0, 0, 1 }, f);
		s.fwd = f;
		s.up = norm(cross(f, norm(r)));
	}

	static float[] localToWorld(Obj s, float[] v)
	{
		float[] r = right(s);
		return add(add(mul(r, v[0]), mul(s.up, v[1])), mul(s.fwd, v[2]));
	}

	static float[] worldToLocal(Obj s, float[] v)
	{
		return new float[] { dot(v, right(s)), dot(v, s.up), dot(v, s.fwd) };
	}

	/** v turned by deg degrees about the axis k (Rodrigues); +90 about up turns forward to right. */
	static float[] rotate(float[] v, float deg, float[] k)
	{
		float[] n = norm(k);
		double t = Math.toRadians(deg);
		float c = (float) Math.cos(t), s = (float) Math.sin(t);
		return add(add(mul(v, c), mul(cross(n, v), s)), mul(n, dot(n, v) * (1 - c)));
	}

	/** Distance along the ray a->b to the sphere, or -1; a ray that starts inside misses it. */
	static float ray(float[] a, float[] b, float[] c, float r)
	{
		float[] d = sub(b, a);
		float l = len(d);
		float[] ac = sub(c, a);
		if (l < 1e-6f || dot(ac, ac) <= r * r)
			return -1;
		float[] u = mul(d, 1 / l);
		float proj = dot(ac, u);
		float d2 = dot(ac, ac) - proj * proj;
		if (proj < 0 || d2 > r * r)
			return -1;
		float t = proj - (float) Math.sqrt(r * r - d2);
		return t <= l ? t : -1;
	}
}
