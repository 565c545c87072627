package com.evrinex.util;

import com.evrinex.mapGuide.locale.Res;

import java.io.IOException;

/**
 *Miscellaneous String manipulations
 */
public class StringUtil
{
    /**
     * Test bed
     */
    public static void main (String args[])
    {
        System.out.println(StringUtil.format(Res.noXlt("XXX%cXXX%%"), Res.noXlt('c')));
        System.out.println(StringUtil.format(Res.noXlt("XXX%sXXX%sXXX%s"), Res.noXlt("Huey"), Res.noXlt("Dooey"), Res.noXlt("Looey")));
        System.out.println(StringUtil.format(Res.noXlt("XXX%dXXX%?XXX"), new Integer(555), System.out));
        System.out.println(StringUtil.format(Res.noXlt("%s-%?-%%-%d"), Res.noXlt("Fooey"), new Double(1.234), new Integer(777)));
        System.out.println(Res.noXlt("press ENTER to continue"));
        try
        {
            System.in.read();
        }
        catch (IOException e)
        {
        }
    }
    /**
     * java's error correct indexOf doesn't allow character lists.
     * returns first occurrance of any of the characters from toFind contained in
     * sourece string.  Searching straarts at start and we stop at first find.
     */
    static public int indexOfOneOf(String source, int start, String toFind)
    {
        for (int i = start; i < source.length(); ++i)
        {
            if (toFind.indexOf(source.charAt(i)) != -1)
                return i;
        }
        return -1;
    }

    /**
     *a somewhat simplified version of C's "printf" (e.g. there are no field width specs)
     *specifiers can be one of "%c", "%d", "%s", "%?"
     * It's either that or try to get C's format to work with no need to specify an argument
     * whose types reflects the format string's specifier, which may be a problem
     * if the format string is supplied at runtime.
     *So what's the ? for?  I needed a way to simply go through the args and attempt to
     * get their Strings, which I can't do if I don't know they are strings exactly. The "?"
     * argument will use Object.toString()
     */
    static public String format(String format, Object[] args)
    {
        try
        {
            StringBuffer buffer = new StringBuffer(format.length());
            int fromLast = 0;
            int i = 0;
            while (i < args.length)
            {
                // find the next specifier
                int nextSpecifier = format.indexOf(Res.noXlt("%"), fromLast);
                if (nextSpecifier == -1)
                {
                    // no more. all done.
                    break;
                }

                buffer.append(format.substring(fromLast, nextSpecifier));
                // substitute this argument for the specifier
                if (format.charAt(nextSpecifier + 1) == Res.noXlt('%'))
                {
                    buffer.append(Res.noXlt("%"));
                }
                else
                {
                    // "%c", "%d", "%s" or "%?"
                    buffer.append(String.valueOf(args[i]));
                    ++i;
                }
                //ready to go around again
                fromLast = nextSpecifier + 2;
                if (fromLast >= format.length())
                    return buffer.toString();
            }
            //get the rest
            buffer.append(format.substring(fromLast));
            return buffer.toString();
        }
        catch (IndexOutOfBoundsException e)
        {
            return Res.noXlt("Error in StringUtil.format()");
        }
    }
    //Some convenience wrappers so that we can pass variable number of args
    // (Only to 8 args but that should be enough)
    static public String format(String format, Object oneArg)
    { return format(format, oneArg, null, null, null, null); }
    static public String format(String format, Object oneArg1, Object oneArg2)
    { return format(format, oneArg1, oneArg2, null, null, null); }
    static public String format(String format, Object oneArg1, Object oneArg2, Object oneArg3)
    { return format(format, oneArg1, oneArg2, oneArg3, null, null); }
    static public String format(String format, Object oneArg1, Object oneArg2, Object oneArg3, Object oneArg4)
    { return format(format, oneArg1, oneArg2, oneArg3, oneArg4, null); }
    static public String format(String format, Object oneArg1, Object oneArg2, Object oneArg3, Object oneArg4, Object oneArg5)
    {
        Object[] args = new Object[5];
        args[0] = oneArg1;
        args[1] = oneArg2;
        args[2] = oneArg3;
        args[3] = oneArg4;
        args[4] = oneArg5;
        return format(format, args);
    }
    static public String format(String format, Object oneArg1, Object oneArg2, Object oneArg3, Object oneArg4, Object oneArg5, Object oneArg6)
    {
        Object[] args = new Object[6];
        args[0] = oneArg1;
        args[1] = oneArg2;
        args[2] = oneArg3;
        args[3] = oneArg4;
        args[4] = oneArg5;
        args[5] = oneArg6;
        return format(format, args);
    }
    static public String format(String format, Object oneArg1, Object oneArg2, Object oneArg3, Object oneArg4, Object oneArg5, Object oneArg6, Object oneArg7)
    {
        Object[] args = new Object[7];
        args[0] = oneArg1;
        args[1] = oneArg2;
        args[2] = oneArg3;
        args[3] = oneArg4;
        args[4] = oneArg5;
        args[5] = oneArg6;
        args[6] = oneArg7;
        return format(format, args);
    }
    static public String format(String format, Object oneArg1, Object oneArg2, Object oneArg3, Object oneArg4, Object oneArg5, Object oneArg6, Object oneArg7, Object oneArg8)
    {
        Object[] args = new Object[8];
        args[0] = oneArg1;
        args[1] = oneArg2;
        args[2] = oneArg3;
        args[3] = oneArg4;
        args[4] = oneArg5;
        args[5] = oneArg6;
        args[6] = oneArg7;
        args[7] = oneArg8;
        return format(format, args);
    }

    /**
     * Unescape string -- convert escaped line feed/crs/commas/backslashes
     * to the real ascii chars
     */
    static public String unescapeStr(String s)
    {
        StringBuffer sbuf = new StringBuffer(Res.noXlt(""));
        int length = s.length();
        for (int i = 0; i < length; i++)
        {
            // backslash: see if next either carriage return, newline, comma or backslash
            if (s.charAt(i) == Res.noXlt('\\') && i != length - 1)
            {
                // carriage return case
                if (s.charAt(i + 1) == Res.IDC_JC_CARRIAGE_RETURN)
                {
                    sbuf.append(Res.noXlt('\r'));
                    i++;
                }
                // newline case
                else if (s.charAt(i + 1) == Res.IDC_JC_NEWLINE)
                {
                    sbuf.append(Res.noXlt('\n'));
                    i++;
                }
                // comma case
                else if (s.charAt(i + 1) == Res.IDC_JC_COMMA)
                {
                    sbuf.append(Res.noXlt(','));
                    i++;
                }
                // backslash case
                else if (s.charAt(i + 1) == Res.IDC_JC_BACKSLASH)
                {
                    sbuf.append(Res.noXlt('\\'));
                    i++;
                }
                // A single slash
                else
                    sbuf.append(Res.noXlt('\\'));
            }
            else sbuf.append(s.charAt(i));
        }
        return sbuf.toString();
    }
    /**
    * Extracts two (possibly blank) strings from string, separated by U+0000
    *
    * @param  string Possibly double-strng as described above
    *
    * @return                Array of two items
    */
    public static String[] extractTwoStrings(String string)
    {
        int separatorPos;

        String[] strings = new String[2];

        separatorPos = string.indexOf(0);

        if (separatorPos == -1)            // No second item
        {
            strings[0] = strings[1] = Res.noXlt(""); // So deal with missing data
            return strings;
		}

		strings[0] = string.substring(0, separatorPos);

		string = string.substring(separatorPos + 1); // Advance past separator

		separatorPos = string.indexOf(0);

		if (separatorPos == -1)            // No separator means blank string
			strings[1] = Res.noXlt("");          // So deal with missing data

		else
			strings[1] = string.substring(0, separatorPos);

		return strings;
	}
    /**
     * Extracts substrings delimited by U+0000 (null char) from start
     * of string
     *
     * @param  string Set of nr substrings separated by U+0000
     *
     * @param  nr     number of substrings to break out
     *
     * @return        array of n substrings
     */
    public static String[] extractSubstrings(String string, int nr)
    {
	String[] strings = new String[nr];

	// Clean the slate
	for (int i = 0; i < nr; i++)
	    strings[i] = Res.noXlt("");

	int separatorPos = 0;
	int startPos     = 0;
	int item         = 0;

	while (separatorPos != -1 && item < nr)
	{
	    separatorPos = string.indexOf('\u0000', separatorPos);

	    if (separatorPos == -1)            // No separator means failure
	    {
		if (startPos < string.length())
		    strings[item++] = string.substring(startPos);

		break;
	    }

	    strings[item++] = string.substring(startPos, separatorPos);
	    startPos        = ++separatorPos;
	}

	return strings;
    }
    /**
     *Replace all occurrances of "target" in source with "replacement"
     */
    static public String swapString(String source, String target, String replacement)
    {
        int pos = 0;
        int targetLength = target.length();
        StringBuffer buffer = new StringBuffer(Res.noXlt(""));
        // do repalcements
        while (pos != -1)
        {
            pos = source.indexOf(target);
            if (pos == -1)
                break;
            buffer.append(source.substring(0, pos));
            buffer.append(replacement);
            source = source.substring(pos+targetLength);
        }
        // append anything left
        if (buffer.length() == 0)
            return source;
        return buffer.append(source).toString();
    }

    /**
     * Change any CR-like characters to a replace string
     */
    static public String mgReplaceCR(String source, String replace)
    {
        String temp;
        temp = swapString(source, Res.noXlt("\n"), replace);
        return (swapString(temp, Res.noXlt("\\n"), replace));
    }

    //------------------------------------- map

    /**
     * Determine if name has map extension
     */
    static public boolean mgContainsMwfExtension(String name)
    {
        return (name.toLowerCase()).lastIndexOf(Res.noXlt(".mwf")) >= 0;
    }

}
