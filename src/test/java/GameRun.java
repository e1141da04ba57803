import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Test helper: starts the game through the engine stand-in's host start (engine.Host, loaded as the
 * -javaagent), feeding it input lines, and lets a test run its own code between frames. Steps are
 * input lines ("key 57 down", "wait 30", ...) or Runnables, which run on the host's thread when the
 * host reads that step. Returns what the run printed. The static helpers reach the game of the run
 * from the tests.
 */
final class GameRun
{
	/**
	 * Input lines and Runnables, taken in the order they were added.
	 */
	private final Deque<Object> steps = new ArrayDeque<>();
	private final String[] args;

	GameRun(String... args)
	{
		this.args = args;
	}

	GameRun in(String... lines)
	{
		for (String line : lines)
			steps.add(line);
		return this;
	}

	GameRun then(Runnable step)
	{
		steps.add(step);
		return this;
	}

	/** The key pressed, let go a frame later, then the given frames. */
	GameRun press(int key, int frames)
	{
		// Down, one frame, up, then the given number of frames.
		return in("key " + key + " down", "wait 1", "key " + key + " up", "wait " + frames);
	}

	String run()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The stream autoflushes, so all output up to an exception is kept. The finally block puts
		// the old System.out back even when the host throws.
		System.setOut(new PrintStream(log, true));
		try
		{
			Class.forName("engine.Host").getMethod("run", String[].class, BufferedReader.class).invoke(null, args, new BufferedReader(new StringReader(""))
			{
				@Override
				public String readLine()
				{
					// All Runnables queued before the next line run before that line is returned.
					// Runnables queued after the last line run only if the host asks for one more
					// line.
					while (!steps.isEmpty())
					{
						Object step = steps.poll();
						if (step instanceof String)
							return (String) step;
						((Runnable) step).run();
					}
					// Null tells the host the input is at its end, as BufferedReader.readLine does
					// at end of stream.
					return null;
				}
			});
		}
		catch (ReflectiveOperationException e)
		{
			// Host.run is called through reflection, so whatever it throws, such as an
			// AssertionError from a step, arrives as the cause of an InvocationTargetException. It
			// is unwrapped here so the test fails with that error.
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
		finally
		{
			System.setOut(old);
		}
		return log.toString();
	}

	/** The start with level 0 loaded (the command line "level 0") and the map objects of the spawn lines placed; Space starts it. */
	static GameRun level0(String... spawns)
	{
		// Spawn lines are queued before the five frames, so the objects are placed while the level
		// loads.
		return new GameRun("level", "0").in(spawns).in("wait 5");
	}

	static ChromeGame game()
	{
		return (ChromeGame) Game.cSingleton;
	}

	static ChromeModuleSingle level()
	{
		return (ChromeModuleSingle) game().Menu.ActiveLevelModule;
	}

	static PlayerSingle player()
	{
		return level().MainPlayer;
	}

	@SuppressWarnings("unchecked")
	static <T> T named(String name)
	{
		return (T) GameObject.GetObjectByName(name);
	}

	/** The first object of the class (not of a subclass) in the player's inventory, or null. */
	static <T> T carried(Class<T> cls)
	{
		// The class is compared exactly, so subclasses are skipped.
		for (Object o : player().cInventory.aInvObjects)
			if (o.getClass() == cls)
				return cls.cast(o);
		return null;
	}

	/** A spawn line of a message action on the map, whose invocation is seen through invoked(name). */
	static String message(String name)
	{
		return "spawn act_DisplayMessage 0 0 0 name=" + name + " sText=&" + name + "&";
	}

	static boolean invoked(String action)
	{
		return ((Action) named(action)).bAlreadyInvoked;
	}

	/** Fails with the part of the log from the first exception that the stand-in caught in the game's code. */
	static void noException(String log)
	{
		int i = log.indexOf("[engine] exception");
		// At most 3000 characters from the first exception.
		if (i >= 0)
			throw new AssertionError(log.substring(i, Math.min(log.length(), i + 3000)));
	}

	/** Runs body, then puts the files back as they were before (absent ones are deleted). */
	static void restoring(Runnable body, String... files)
	{
		// Null marks a file that could not be read, and such a file is restored by deleting it.
		byte[][] before = new byte[files.length][];
		for (int i = 0; i < files.length; i++)
		{
			try
			{
				before[i] = Files.readAllBytes(Paths.get(files[i]));
			}
			catch (IOException e)
			{
				before[i] = null;
			}
		}
		try
		{
			body.run();
		}
		finally
		{
			for (int i = 0; i < files.length; i++)
			{
				try
				{
					if (before[i] == null)
						Files.deleteIfExists(Paths.get(files[i]));
					else
						Files.write(Paths.get(files[i]), before[i]);
				}
				catch (IOException e)
				{
					throw new AssertionError(e);
				}
			}
		}
	}

	/** The text of the file, null if there is none. */
	static String read(String file)
	{
		try
		{
			return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Writes the text into the file (restore it with restoring). */
	static void write(String file, String text)
	{
		try
		{
			Files.write(Paths.get(file), text.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}

	static void deleteQuickSaves()
	{
		// Four slots, Quick00 to Quick03, each with three files: 12 paths.
		for (int i = 0; i < 4; i++)
			for (String ext : new String[] { "", ".lev", ".tga" })
				new File("Save/Quick0" + i + ".sav" + ext).delete();
	}
}
