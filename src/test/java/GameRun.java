import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Test helper: starts the game through the engine stand-in's host start (engine.Host, loaded as the
 * -javaagent), feeding it input lines, and lets a test run its own code between frames. Steps are
 * input lines ("key 57 down", "wait 30", ...) or Runnables, which run on the host's thread when the
 * host reads that step. Returns what the run printed.
 */
final class GameRun
{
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

	String run()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try
		{
			Class.forName("engine.Host").getMethod("run", String[].class, BufferedReader.class).invoke(null, args, new BufferedReader(new StringReader(""))
			{
				@Override
				public String readLine()
				{
					while (!steps.isEmpty())
					{
						Object step = steps.poll();
						if (step instanceof String)
							return (String) step;
						((Runnable) step).run();
					}
					return null;
				}
			});
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
		finally
		{
			System.setOut(old);
		}
		return log.toString();
	}
}
