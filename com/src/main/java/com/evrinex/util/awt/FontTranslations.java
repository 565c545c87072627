package com.evrinex.util.awt;

import com.evrinex.mapGuide.locale.Res;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Character translations for symbol fonts. Each typeface named in the list given to
 * {@link #initialize} has an offset that is added to every character of a string drawn in it,
 * e.g. "Symbol,0x0350" turns 'a' into the Greek alpha (0x03B1). A typeface that is not listed
 * has the translation 0: its strings are drawn as given.
 */
public class FontTranslations
{
	/** Offsets (Integer) by upper-cased typeface name */
	private static Hashtable m_translations = new Hashtable();

	/**
	 * Reads a list of typeface, offset pairs separated by commas, e.g.
	 * "Wingdings,0xF000,Symbol,0x0350". Offsets are decoded as Integer.decode reads them.
	 * Returns false, and keeps the translations in use, when the list is not such pairs.
	 */
	public static synchronized boolean initialize(String list)
	{
		if (list == null)
			return false;
		Hashtable translations = new Hashtable();
		StringTokenizer st = new StringTokenizer(list, Res.noXlt(","));
		try
		{
			while (st.hasMoreTokens())
			{
				String typeFace = st.nextToken().trim();
				if (!st.hasMoreTokens())
					return false;
				// An odd number of tokens returns false above. A typeface listed twice keeps the
				// later offset.
				translations.put(typeFace.toUpperCase(), Integer.decode(st.nextToken().trim()));
			}
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		// The table is swapped in only after the whole list has parsed, so a bad pair leaves the
		// previous translations in force.
		m_translations = translations;
		return true;
	}

	/** Returns the offset for the typeface, 0 when it has none. */
	public static int getTranslation(String typeFace)
	{
		if (typeFace == null)
			return 0;
		// Keys are stored upper-cased, so the lookup ignores case.
		Integer offset = (Integer) m_translations.get(typeFace.toUpperCase());
		return offset == null ? 0 : offset.intValue();
	}

	/** Adds the offset to every character of the string (a negative offset takes it back). */
	public static String translate(String s, int offset)
	{
		if (s == null || offset == 0)
			return s;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] + offset);
		return new String(chars);
	}
}
