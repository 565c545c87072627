package com.evrinex.util;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 *Class God has methods that go here. String manipulations that are not
 *found in java.lang.String and so on.
 */
public class StringUtility
{
    /**
     * A localize string for "-"
     */
    private static final String MINUS = SxRes.IDS_JC_MINUS;

    /**
     *Kind of like %L	for strings in C++. Prepads string with param pad so that
     *it is of length param. Returns param "value" if value is more than "len" chars
     *long.
     */
    public static String leftPad(int num, char pad, int len)
    { return leftPad((long)num, pad, len); }

    /**
     * For a negative number the minus sign is written first and the padding goes between the sign
     * and the digits, so -42 padded with '0' to length 5 gives "-0042". The sign counts toward
     * len.
     */
    public static String leftPad(long num, char pad, int len)
    {
        String s = Long.toString(num);
        if (num < 0)
        { // handle negative numbers
            // Drop the '-' from the digits and use the localized MINUS instead. Long.MIN_VALUE
            // also works here, since toString yields the digits without overflow.
            return MINUS + leftPad(s.substring(1), pad, len-1);
        }
        else
        {
            return leftPad(s, pad, len);
        }
    }

    public static String leftPad(String s, char pad, int len)
    {
        // handle longer test strings
        int oLen = s.length();
        // A string already len or longer comes back unchanged, never truncated. A len of zero or
        // less returns s as is.
        if (oLen >= len) return s;

        StringBuffer sb = new StringBuffer(len-oLen);
        int i = 0;
        while (i<(len-oLen)) {
            sb.insert(i++, pad);
        }
        return sb.toString() + s;
    }

    /**
     * Extract substring FOLLOWING first occurrance of string separator
     * If string not within string, returns the empty string.
     */
    public static String getSuffix
	(String string,
	 String separator)
    {
        String		result = SxRes.IDS_JC_EMPTY;
        int        position = string.indexOf(separator);

    	// Note that when separator is empty string, position falls at zero
    	if (position < 0 || (position == 0 && (separator.length() == 0)))
    	    return result;

    	// Only the first occurrence splits: getSuffix("a.b.c", ".") gives "b.c".
    	result = string.substring(position + separator.length());
	    return result;
    }

    /**
     * Return the first token seperated by tokenSep from string buf
     * Return buf itself if no tokenSep in buf
     */
    public static String firstToken(String buf,String tokenSep)
    {
    	int        position = buf.indexOf(tokenSep);

    	// Note that when separator is empty string, position falls at zero
    	if (position < 0 || (position == 0 && (tokenSep.length() == 0)))
    	    return buf;

    	// An empty separator returns the whole buffer; a separator at the very start gives "".
    	return buf.substring(0, position);
    }

    public static String repeat(String s, int times)
    {
      // The loop appends times+1 copies, so repeat("ab", 2) gives "ababab". A negative times gives
      // "".
      StringBuffer sb = new StringBuffer((times+1)*s.length());
      while(0 <= times--)
        sb.append(s);
      return sb.toString();
    }

    public static String strip(String oldString, String stripChars)
    {
      StringBuffer sb = new StringBuffer(oldString.length());
      char[] sc = oldString.toCharArray();
      char c;
      for (int i=0; i<oldString.length(); i++) {
        c = sc[i];
        if(stripChars.indexOf(c) < 0)
          sb.append(c);
      }
      return sb.toString();
    }

    /**
     * for UTF-8 strings length in bytes is not equail to string.length
     * some characters may take 2 or 3 bytes to be represented in UTF.
     * This method returns strings expected size in bytes (add 2 for length)
     */
    public static int UTFSize(String string)
    {
      int sl = string.length();
      int srs = 0;
      char c;
      for(int i=0; i<sl; i++){
        c = string.charAt(i);
        if ((c >= 0x0001) && (c <= 0x007F)){
          srs++;
        } else if (c > 0x07FF){
          srs = srs + 3;
        } else {
          srs = srs + 2;
        }
      }
      srs += 2; // add storage for the 2 byte string length
      return srs;
    }
}
