// Stand-in for the game engine, which can't be had here: the engine's .scr keyword-file parser.
package engine;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * ParseFile: reads a .scr file into a tree of ParseKeyword nodes (built through reflection).
 * Format: {@code Name(p1, "p2", 3.0)} with an optional {@code { children }} block, {@code //} and
 * {@code /* *}{@code /} comments, {@code !Name(...)} declarations skipped, {@code !include("file")}
 * spliced in. Parameters are kept as text, strings without their quotes.
 */
final class Scr
{
	static Constructor<?> ctor;
	static Field fName, fParams, fChild, fNext;

	final String text;
	final File file;
	int p;

	Scr(String text, File file)
	{
		this.text = text;
		this.file = file;
	}

	/** The first top-level keyword of the file, or null for a missing or empty file. */
	static Object parseFile(String name)
	{
		File f = Engine.file(name);
		if (f == null)
			return null;
		try
		{
			List<Object> items = parse(f, 0);
			return items.isEmpty() ? null : items.get(0);
		}
		catch (Exception e)
		{
			Engine.fail("ParseFile " + name, e);
			return null;
		}
	}

	static List<Object> parse(File f, int depth) throws Exception
	{
		Scr s = new Scr(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), f);
		return s.items(false, depth);
	}

	/** Keywords up to the end of the text or a closing brace, linked as siblings. */
	List<Object> items(boolean inBlock, int depth) throws Exception
	{
		List<Object> list = new ArrayList<>();
		while (true)
		{
			skip();
			if (p >= text.length())
				break;
			char c = text.charAt(p);
			if (c == '}')
			{
				if (inBlock)
				{
					p++;
					break;
				}
				p++;
				continue;
			}
			if (c == ',' || c == ';' || c == ')' || c == '{')
			{
				p++;
				continue;
			}
			boolean decl = false;
			if (c == '!')
			{
				decl = true;
				p++;
				skip();
			}
			String name = word();
			if (name.isEmpty())
			{
				p++;
				continue;
			}
			skip();
			String[] params = new String[0];
			if (p < text.length() && text.charAt(p) == '(')
				params = params();
			skip();
			List<Object> children = null;
			if (p < text.length() && text.charAt(p) == '{')
			{
				p++;
				children = items(true, depth);
			}
			if (decl)
			{
				if (name.equalsIgnoreCase("include") && params.length > 0 && depth < 16)
				{
					File inc = Engine.file(params[0]);
					if (inc == null && file.getParentFile() != null)
						inc = Engine.file(new File(file.getParentFile(), params[0]).getPath());
					if (inc != null)
						list.addAll(parse(inc, depth + 1));
				}
				continue;
			}
			Object k = node(name, params);
			if (children != null && !children.isEmpty())
				fChild.set(k, link(children));
			list.add(k);
		}
		link(list);
		return list;
	}

	static Object link(List<Object> list) throws Exception
	{
		for (int i = 0; i + 1 < list.size(); i++)
			fNext.set(list.get(i), list.get(i + 1));
		if (!list.isEmpty())
			fNext.set(list.get(list.size() - 1), null);
		return list.isEmpty() ? null : list.get(0);
	}

	String[] params()
	{
		p++; // (
		List<String> list = new ArrayList<>();
		while (true)
		{
			skip();
			if (p >= text.length())
				break;
			char c = text.charAt(p);
			if (c == ')')
			{
				p++;
				break;
			}
			if (c == ',')
			{
				p++;
				continue;
			}
			if (c == '"')
			{
				int end = text.indexOf('"', p + 1);
				if (end < 0)
					end = text.length();
				list.add(text.substring(p + 1, end));
				p = Math.min(end + 1, text.length());
				continue;
			}
			int start = p;
			while (p < text.length() && ",)\"".indexOf(text.charAt(p)) < 0 && !Character.isWhitespace(text.charAt(p)) && !text.startsWith("//", p))
				p++;
			list.add(text.substring(start, p));
		}
		return list.toArray(new String[0]);
	}

	String word()
	{
		int start = p;
		while (p < text.length())
		{
			char c = text.charAt(p);
			if (Character.isWhitespace(c) || "(){},;\"!".indexOf(c) >= 0 || text.startsWith("//", p) || text.startsWith("/*", p))
				break;
			p++;
		}
		return text.substring(start, p);
	}

	/** Skips white space and comments. */
	void skip()
	{
		while (p < text.length())
		{
			char c = text.charAt(p);
			if (Character.isWhitespace(c) || c == '\uFEFF')
				p++;
			else if (text.startsWith("//", p))
			{
				int end = text.indexOf('\n', p);
				p = end < 0 ? text.length() : end + 1;
			}
			else if (text.startsWith("/*", p))
			{
				int end = text.indexOf("*/", p + 2);
				p = end < 0 ? text.length() : end + 2;
			}
			else
				break;
		}
	}

	static Object node(String name, String[] params) throws Exception
	{
		if (ctor == null)
		{
			Class<?> k = Engine.cls("ParseKeyword");
			Constructor<?> c = k.getDeclaredConstructor();
			c.setAccessible(true);
			fName = field(k, "sName");
			fParams = field(k, "aParams");
			fChild = field(k, "cChild");
			fNext = field(k, "cNext");
			ctor = c;
		}
		Object k = ctor.newInstance();
		fName.set(k, name);
		fParams.set(k, params);
		return k;
	}

	static Field field(Class<?> k, String name) throws NoSuchFieldException
	{
		Field f = k.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
