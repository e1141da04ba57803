// Stand-in for the game engine, which can't be had here: the host program that starts the game.
package engine;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's part of a start and no more: sets GameObject.cSG, creates ChromeGame, calls
 * OnPreInitialize(args) and OnInitialize(), then runs frames of 1/30 s. Input comes from standard
 * input, one event a line (events before a wait happen in the same frame):
 * <pre>
 * key &lt;scan code&gt; down|up        mouse &lt;button&gt; down|up     move &lt;x&gt; &lt;y&gt;     axis &lt;n&gt; &lt;delta&gt;
 * wait &lt;frames&gt;                   quit                            # comment
 * spawn &lt;Class&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt; [field=value ...]      movie &lt;film name&gt; &lt;seconds&gt;
 * cheats on|off                   console &lt;object&gt; &lt;Method&gt; [argument ...]
 * </pre>
 * A spawn's name=, elements=Name[:x:y:z],... (its mesh's elements), dir=x:y:z (its forward
 * vector) and parent=name (a placed object it hangs on) are the map's; every other pair sets a
 * field. terrain &lt;x&gt; &lt;y&gt; &lt;z&gt; gives the map a terrain of that size (flat, at height 0).
 * cheats sets the engine's cheat switch Game.bCheats. console calls a method of an object as the
 * engine's console does (World.console): the object "" (the unnamed Cheat, GAIMDebug ...), level,
 * player or a placed object's name; the arguments are numbers, true/false or words.
 * The run ends on quit, on ExitGame() or at the end of the input.
 */
public final class Host
{
	public static void main(String[] args) throws IOException
	{
		run(args, new BufferedReader(new InputStreamReader(System.in)));
		System.out.flush();
		System.exit(0);
	}

	public static void run(String[] args, BufferedReader in) throws IOException
	{
		World.reset();
		new File("save").mkdirs();
		new File("Save").mkdirs();
		Engine.loader = Host.class.getClassLoader();
		Engine.loadScriptClasses();
		try
		{
			Class<?> go = Engine.cls("GameObject");
			Field sg = go.getDeclaredField("cSG");
			sg.setAccessible(true);
			sg.set(null, World.newInstance(Engine.cls("SGController")));
		}
		catch (Exception e)
		{
			Engine.fail("GameObject.cSG", e);
		}
		Object game = World.newInstance(Engine.cls("ChromeGame"));
		if (game == null)
			return;
		World.reg(game, null, null).created = true;
		World.game = game;
		World.call(game, "OnPreInitialize", new Class<?>[] { String[].class }, (Object) args);
		World.call(game, "OnInitialize", World.NONE);

		boolean end = false;
		int wait = 0;
		while (!World.quit && !end)
		{
			List<Runnable> events = new ArrayList<>();
			while (wait == 0)
			{
				String line = in.readLine();
				if (line == null)
				{
					end = true;
					break;
				}
				String[] w = words(line);
				if (w.length == 0 || w[0].startsWith("#"))
					continue;
				if (w[0].equals("wait"))
					wait = Integer.parseInt(w[1]);
				else if (w[0].equals("quit"))
				{
					end = true;
					break;
				}
				else
					events.add(event(w, line));
			}
			World.frame(events);
			if (wait > 0)
				wait--;
		}
	}

	static Runnable event(String[] w, String line)
	{
		try
		{
			switch (w[0])
			{
			case "key":
			{
				int code = Integer.parseInt(w[1]);
				boolean down = w[2].equals("down");
				return () -> World.key(code, down);
			}
			case "mouse":
			{
				int button = Integer.parseInt(w[1]);
				boolean down = w[2].equals("down");
				return () -> World.mouseButton(button, down);
			}
			case "move":
			{
				int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
				return () -> World.moveTo(x, y);
			}
			case "axis":
			{
				int axis = Integer.parseInt(w[1]), delta = Integer.parseInt(w[2]);
				return () -> World.axis(axis, delta);
			}
			case "movie":
			{
				// a film of the map (FilmNN) and its length
				String name = w[1];
				float length = Float.parseFloat(w[2]);
				return () -> World.movies.put(name, length);
			}
			case "terrain":
			{
				float[] size = { Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]) };
				return () -> World.terrain = size;
			}
			case "cheats":
			{
				String on = String.valueOf(w[1].equals("on"));
				return () -> World.setField(World.game, "bCheats", on);
			}
			case "console":
			{
				String[] args = Arrays.copyOfRange(w, 3, w.length);
				return () -> World.console(w[1], w[2], args);
			}
			case "spawn":
			{
				float[] pos = { Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]) };
				Map<String, String> fields = new LinkedHashMap<>();
				for (int i = 5; i < w.length; i++)
				{
					int eq = w[i].indexOf('=');
					if (eq > 0)
						fields.put(w[i].substring(0, eq), w[i].substring(eq + 1));
				}
				Object[] spec = { w[1], pos, fields };
				return () -> World.spawn(spec);
			}
			default:
				break;
			}
		}
		catch (RuntimeException e)
		{
			// falls through to the message below
		}
		return () -> Engine.out("[engine] bad input line: " + line + "\n");
	}

	/** Splits on blanks; "double quotes" keep blanks inside a word and are dropped. */
	static String[] words(String line)
	{
		List<String> list = new ArrayList<>();
		StringBuilder b = null;
		boolean quoted = false;
		for (char c : line.trim().toCharArray())
		{
			if (c == '"')
			{
				quoted = !quoted;
				if (b == null)
					b = new StringBuilder();
			}
			else if (Character.isWhitespace(c) && !quoted)
			{
				if (b != null)
					list.add(b.toString());
				b = null;
			}
			else
			{
				if (b == null)
					b = new StringBuilder();
				b.append(c);
			}
		}
		if (b != null)
			list.add(b.toString());
		return list.toArray(new String[0]);
	}
}
