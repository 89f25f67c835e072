/*
 * Loads a key=value text resource once, in the static initializer, into a shared table that the
 * typed getters read with defaults. getBytes reads the resource from the classpath root, getFrom
 * splits it into lines, and checkValue parses each line.
 */
package com.android.dazhihui.ui.delegate.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 配置
 */
public class Config
{

	private static Hashtable	values;

	static
	{
		// If the resource cannot be read or decoded, the table is left empty and every getter
		// returns its default.
		values = getFrom("c");
	}

	/**
	 * Skips lines that start with # or have no =. The line is split at the first =, both sides are
	 * trimmed (which also strips a trailing \r), and a repeated key keeps its last value.
	 */
	private static void checkValue(Hashtable hashtable, String value)
	{
		if (value.startsWith("#")) { return; }
		int index = value.indexOf("=");
		if (index == -1) { return; }
		String param = value.substring(0, index).trim();
		value = value.substring(index + 1).trim();
		hashtable.put(param, value);
	}

	public static boolean getBoolean(String key)
	{
		String s = (String) values.get(key);
		// Accepts "true" in any case, or "t" or "T"; any other value, or a missing key, gives
		// false.
		return s == null ? false : s.toLowerCase().equals("true") || s.toUpperCase().equals("T");
	}

	public static byte[] getBytes(String path)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream is = new Config().getClass().getResourceAsStream("/" + path);
			byte[] b = new byte[1024];
			for (int read = -1; (read = is.read(b)) != -1;)
			{
				baos.write(b, 0, read);
			}
			is.close();
			return baos.toByteArray();
		}
		catch (Exception e)
		{}
		return null;

	}

	public static Hashtable getFrom(String name)
	{
		Hashtable hashtable = new Hashtable();
		try
		{
			String spec = new String(getBytes(name), "UTF-8");
			int index = 0;
			for (int next = 0; (next = spec.indexOf("\n", index)) != -1; index = next + 1)
			{
				String value = spec.substring(index, next);
				checkValue(hashtable, value);
			}

			// Picks up the last line when the text does not end with a newline.
			String s = spec.substring(index, spec.length());
			checkValue(hashtable, s);
		}
		catch (Throwable t)
		{

		}
		return hashtable;
	}

	public static int getInt(String key)
	{
		String s = (String) values.get(key);
		// A missing key gives 0; a non-numeric value throws NumberFormatException.
		return s == null ? 0 : Integer.parseInt(s);
	}

	public static String getString(String key)
	{
		String s = (String) values.get(key);
		return s == null ? "" : s;
	}
}
